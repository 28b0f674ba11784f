/*
 * TabLayout whose tabs use the tablayout_item layout and restyle themselves on selection. An
 * internal listener, added in every constructor, makes the selected tab's title bold in the theme
 * colour with the round indicator drawable, and reverts unselected tabs to black text with no
 * indicator. Each selection is also forwarded to at most one
 * MyRoundTabLayout.OnTabSelectedListener. setTitle adds one tab per title and selects the
 * requested position, which runs the same styling.
 */
package com.evberio.clm.service.weight;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.clmbusiness.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：圆形TabLayout
 */
public class MyRoundTabLayout extends TabLayout {

    /**
     * setTitle replaces this reference with the caller's list rather than copying it.
     */
    List<String> titles;
    /**
     * Only one external listener is held; setting another replaces it, and null stops forwarding.
     */
    private MyRoundTabLayout.OnTabSelectedListener onTabSelectedListener;

    public MyRoundTabLayout(Context context) {
        super(context);
        init();
    }

    public MyRoundTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyRoundTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        titles = new ArrayList<>();
        // Registered during construction, so it is already in place when setTitle's addTab(tab,
        // true) selects a tab and triggers the styling.
        addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // The external listener is called before the styling and is called even for tabs
                // without a custom view.
                if (onTabSelectedListener != null)
                    onTabSelectedListener.onTabSelcted(tab);

                if (tab != null && tab.getCustomView() != null) {

                    TextView tab_text = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                    TextPaint tp = tab_text.getPaint();
                    tp.setFakeBoldText(true);
                    tab_text.setTextColor(getResources().getColor(R.color.color_theme));
                    ImageView tab_layout_indicator = (ImageView) tab.getCustomView().findViewById(R.id.iv_tabindicator);
                    tab_layout_indicator.setBackgroundResource(R.drawable.tablayout_round_tabindicator);
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {

                if (tab != null && tab.getCustomView() != null) {
                    TextView tab_text = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                    tab_text.setTextColor(getResources().getColor(R.color.color_black));
                    TextPaint tp = tab_text.getPaint();
                    tp.setFakeBoldText(false); //不加粗
                    ImageView tab_indicator = (ImageView) tab.getCustomView().findViewById(R.id.iv_tabindicator);
                    // Resource id 0 removes the background, hiding the indicator.
                    tab_indicator.setBackgroundResource(0);
                }
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }

    /**
     * Existing tabs are not removed, so each call appends another set of tabs after any already
     * present.
     */
    public void setTitle(List<String> titles, int seletdPosition) {
        this.titles = titles;
        for (int i = 0; i < titles.size(); i++) {
            Tab tab = newTab();
            tab.setCustomView(R.layout.tablayout_item);
            if (tab.getCustomView() != null) {
                TextView tab_text = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                tab_text.setText(titles.get(i));
            }

            if (i == seletdPosition) {
                addTab(tab, true);
            } else {
                // Unselected tabs have their indicator background cleared; the selected one gets
                // the round indicator from onTabSelected.
                ImageView tab_layout_indicator = (ImageView) tab.getCustomView().findViewById(R.id.iv_tabindicator);
                tab_layout_indicator.setBackgroundResource(0);
                addTab(tab);
            }
        }
    }

    /**
     * Replaces any previous listener.
     */
    public void setOnTabSelectedListener(MyRoundTabLayout.OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    public interface OnTabSelectedListener {
        void onTabSelcted(Tab tab);
    }

}
