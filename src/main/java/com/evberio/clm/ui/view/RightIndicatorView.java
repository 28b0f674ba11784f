/*
 * A frame layout that inflates an indicator text and icon and fills both from the
 * RightIndicatorView styleable attributes at construction. Both the text and the icon can be
 * replaced afterwards.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;

public class RightIndicatorView extends FrameLayout {

    private TextView mIndicatorText;
    private ImageView mIndicatorIcon;

    public RightIndicatorView(Context context) {
        this(context, null);
    }

    public RightIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the text and icon, so findViewById resolves them.
        View.inflate(getContext(), R.layout.right_indicator_view, this);
        mIndicatorText = (TextView) findViewById(R.id.indicator_text);
        mIndicatorIcon = (ImageView) findViewById(R.id.indicator_icon);

        // defStyleAttr is also passed as the style attribute to read from the theme. The
        // one-argument constructor arrives here with null attrs.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RightIndicatorView, defStyleAttr, 0);

        // 第0个属性为文本, 第1个属性为图标
        setIndicatorText(typedArray.getString(0));
        mIndicatorIcon.setImageDrawable(typedArray.getDrawable(1));

        // Returns the array to the framework, so it must not be read after this line.
        typedArray.recycle();
    }

    public void setIndicatorText(CharSequence indicatorText) {
        mIndicatorText.setText(indicatorText);
    }

    /**
     * Takes a drawable resource id.
     */
    public void setIndicatorIcon(int resId) {
        mIndicatorIcon.setImageResource(resId);
    }
}
