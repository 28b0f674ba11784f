/*
 * Draws a star rating as a row of ImageViews, one per star, each showing an empty, full or half
 * image. The constructor reads size, spacing, star count, indicator mode and an initial rating
 * from the RatingBar styleable, then builds the stars. setTotalNum rebuilds the children, and
 * clicking star i sets the rating to i + 1. setRating redraws every star, notifies the listener
 * and updates an optional bound TextView. While isIndicator is true, which is the default, the
 * layout intercepts touches so the stars' click listeners do not run.
 */
package com.evberio.clm.ui.course.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;

/**
 * 星星评分
 */
public class RatingView extends LinearLayout {
    /**
     * Star state codes passed to showStar.
     */
    private static final int STAR_EMPTY = 0;
    private static final int STAR_FULL = 1;
    private static final int STAR_HALF = 2;

    private int mNumStars;
    private float starWidth;
    private float starHeight;
    private float starSpace;
    private int mEmptyResId = R.mipmap.icon_star_none;
    private int mFullResId = R.mipmap.icon_star_all;
    private int mHalfResId = R.drawable.star_half;
    private double ratingIndex;
    private LinearLayout.LayoutParams params;
    private TextView textView;

    private OnChangeRatingListener onChangeRatingListener;

    //是否只显示，默认:true
    private boolean isIndicator;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        // -2 is LayoutParams.WRAP_CONTENT, so stars wrap their image when no size is given.
        starWidth = ta.getDimension(0, -2);
        starHeight = ta.getDimension(1, -2);
        starSpace = ta.getDimension(2, 0);
        // Attributes are read by position within R.styleable.RatingBar, so these indexes must
        // follow that styleable's order.
        mNumStars = ta.getInt(3, 0);
        isIndicator = ta.getBoolean(4, true);
        int rating = ta.getInt(5, 0);

        // init must run before setTotalNum, because it builds the LayoutParams the stars use.
        init();
        if (mNumStars > 0) {
            setTotalNum(mNumStars);
        }
        if (rating > 0) {
            setRating(rating);
        }
        ta.recycle();
    }

    private void init() {
        // A single LayoutParams instance is shared by all stars, with the spacing applied as the
        // right margin.
        params = new LinearLayout.LayoutParams((int) starWidth, (int) starHeight);
        params.setMargins(0, 0, (int) starSpace, 0);
    }

    public void setTotalNum(int nums) {
        this.mNumStars = nums;
        removeAllViews();
        // Each star's tag holds its index. Tapping the third star (tag 2) sets a rating of 3.
        for (int i = 0; i < nums; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(mEmptyResId);
            imageView.setLayoutParams(params);
            imageView.setTag(i);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int n = (int) v.getTag() + 1;
                    setRating(n);
                }
            });
            addView(imageView);
        }
    }

    public int getTotalNum() {
        return mNumStars;
    }

    public void setRating(double n) {
        // Splits the rating into whole and fractional parts. For 3.5, fullNum is 3 and decimal is
        // 0.5, so stars 0 to 2 are full, the rest are empty, and star 3 is half. A value of 2.0
        // shows no half star.
        int fullNum = (int) n;
        double decimal = n - fullNum;

        ratingIndex = n;

        for (int i = 0; i < mNumStars; i++) {
            if (i <= fullNum - 1) {
                showStar(i, STAR_FULL);
            } else {
                showStar(i, STAR_EMPTY);
            }
        }
        // Any nonzero fraction shows a half star. If fullNum equals the star count, getChildAt
        // returns null and showStar does nothing.
        if (decimal != 0) {
            showStar(fullNum, STAR_HALF);
        }
        if (onChangeRatingListener != null) {
            onChangeRatingListener.onChange(ratingIndex, this);
        }
        if (textView != null) {
            // The text is a double joined with "分", so setRating(3) shows "3.0分".
            textView.setText(ratingIndex + "分");
        }
    }

    /**
     * 设置星星图片
     *
     * @param full  满星
     * @param empty 空星
     * @param half  半星
     */
    public void setStarImages(int full, int empty, int half) {
        // Only positive resource ids replace the current images. Stars already drawn keep their
        // look until the next setRating.
        if (full > 0) this.mFullResId = full;
        if (empty > 0) this.mEmptyResId = empty;
        if (half > 0) this.mHalfResId = half;
    }

    private void showStar(int position, int starType) {
        // Positions outside the children give null and are skipped.
        ImageView imageView = (ImageView) getChildAt(position);
        if (imageView != null) {
            switch (starType) {
                case STAR_FULL:
                    if (mFullResId > 0)
                        imageView.setImageResource(mFullResId);
                    break;
                case STAR_EMPTY:
                    if (mEmptyResId > 0)
                        imageView.setImageResource(mEmptyResId);
                    break;
                case STAR_HALF:
                    if (mHalfResId > 0)
                        imageView.setImageResource(mHalfResId);
                    break;
            }
        }
    }


    public double getRating() {
        return ratingIndex;
    }

    public void bindTextView(TextView textView) {
        this.textView = textView;
    }

    public void setImageSize(int width, int height) {
        this.starWidth = width;
        this.starHeight = height;
        // Replaces the shared params. Stars that setTotalNum creates later also use these new
        // params.
        this.params = new LinearLayout.LayoutParams(width, height);

        for (int i = 0; i < getChildCount(); i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setLayoutParams(params);
        }
    }

    public void setStarSpace(int space) {
        this.starSpace = space;
        for (int i = 0; i < getChildCount(); i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            if (i == getChildCount()) {
                continue;
            }
            // Spacing is applied here as right padding on each star.
            imageView.setPadding(0, 0, (int) starSpace, 0);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        setVisibility(View.GONE);
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }

    public void setIsIndicator(boolean isIndicator) {
        this.isIndicator = isIndicator;
    }

    public void setOnChangeRatingListener(OnChangeRatingListener onChangeRatingListener) {
        this.onChangeRatingListener = onChangeRatingListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Indicator mode takes every touch, so clicks never reach the stars.
        return isIndicator ? true : super.onInterceptTouchEvent(ev);
    }

    public interface OnChangeRatingListener {
        void onChange(double rating, View view);
    }
}
