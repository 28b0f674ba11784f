/*
 * Static helpers that give a TitleBarLayout one of two looks, the default one or a blue one in the
 * theme color. Each sets the back icon, the right menu and back text color selectors, the bar
 * background and title color, and hides the bottom line. The two applyBlueTitleStyle overloads
 * differ only in the activity type they accept and in passing an extra 0 to setTitleBarColor.
 */
package com.evberio.clm.ui.base;

import android.content.res.Resources;

import com.evberio.clm.R;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;

public class StyleHelper {

    public static void applyGlobalTitleStyle(BaseActivity activity, TitleBarLayout titleView) {
        Resources res = activity.getResources();
        titleView.setBackIcon(R.drawable.icon_back_selector);
        // Color state lists let the text change color by state, as the selector resource defines,
        // instead of using one fixed color.
        titleView.setRightMenuTextColor(res.getColorStateList(R.color.common_title_bar_text_selector));
        // A color resource id works as a background resource, so no color needs resolving here.
        titleView.setBackgroundResource(R.color.common_title_bar_background);
        titleView.setBackTextColor(res.getColorStateList(R.color.common_title_bar_text_selector));
        int titleColor = res.getColor(R.color.common_title_bar_text_color_normal);
        titleView.setTitleColor(titleColor);
        titleView.hideBottomLine();
    }

    public static void applyBlueTitleStyle(BaseActivity activity, TitleBarLayout titleView) {
        Resources res = activity.getResources();
        titleView.setBackIcon(R.drawable.icon_back_white_selector);
        titleView.setRightMenuTextColor(res.getColorStateList(R.color.common_blue_titlebar_text_selector));
        int colorId = R.color.color_theme;
        // Passes the resource id itself, not a resolved color.
        titleView.setTitleBarColor(colorId);
        titleView.setBackTextColor(res.getColorStateList(R.color.common_blue_titlebar_text_selector));
        int titleColor = res.getColor(R.color.common_blue_title_bar_text_color_normal);
        titleView.setTitleColor(titleColor);
        titleView.hideBottomLine();
    }

    public static void applyBlueTitleStyle(BaseCommActivity activity, TitleBarLayout titleView) {
        Resources res = activity.getResources();
        titleView.setBackIcon(R.drawable.icon_back_white_selector);
        titleView.setRightMenuTextColor(res.getColorStateList(R.color.common_blue_titlebar_text_selector));
        int color = R.color.color_theme;
        // Same as the BaseActivity overload except for the extra 0 argument.
        titleView.setTitleBarColor(color, 0);
        titleView.setBackTextColor(res.getColorStateList(R.color.common_blue_titlebar_text_selector));
        int titleColor = res.getColor(R.color.common_blue_title_bar_text_color_normal);
        titleView.setTitleColor(titleColor);
        titleView.hideBottomLine();
    }
}
