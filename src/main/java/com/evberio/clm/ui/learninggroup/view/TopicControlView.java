/*
 * Compound horizontal widget that inflates an icon-plus-text layout into itself and sets it up
 * from the TopicControlView styleable: left icon, title text and text color. After construction,
 * callers can change the title, color or icon through setters or reach the icon view directly.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;

public class TopicControlView extends LinearLayout {
    private TextView mTitleView;
    private ImageView mLeftIconView;
    private Drawable mLeftIcon;

    public TopicControlView(Context context) {
        this(context, null);
    }

    public TopicControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.HORIZONTAL);

        // Inflating with this as root attaches the layout's children directly, so the findViewById
        // lookups below resolve inside this view.
        LayoutInflater.from(context).inflate(R.layout.icon_text_layout, this);
        mTitleView = (TextView) findViewById(R.id.title);
        mLeftIconView = (ImageView) findViewById(R.id.left_icon);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TopicControlView);

        // 属性下标：0 左侧图标，1 文字，2 文字颜色
        mTitleView.setText(typedArray.getText(1));

        // Only a color read as non-negative is applied here; the default -1 means no plain color
        // was taken.
        int color = typedArray.getColor(2, -1);
        if (color >= 0) {
            mTitleView.setTextColor(color);
        }

        // Applied after the plain color, so a color or selector given for the attribute overrides
        // it and supports state-dependent text colors.
        ColorStateList colorStateList = typedArray.getColorStateList(2);
        if (colorStateList != null) {
            mTitleView.setTextColor(colorStateList);
        }

        mLeftIcon = typedArray
                .getDrawable(0);
        mLeftIconView.setImageDrawable(mLeftIcon);

        // The TypedArray must be recycled once all attributes have been read; no reads may follow
        // this call.
        typedArray.recycle();
    }

    public ImageView getLeftIconView() {
        return mLeftIconView;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    public void setLeftIcon(int drawableId) {
        mLeftIconView.setImageResource(drawableId);
    }

}
