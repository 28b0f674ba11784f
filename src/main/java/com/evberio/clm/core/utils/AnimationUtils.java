/*
 * Builds scale animations that grow or shrink around the view's own centre: the pivot sits at 0.5
 * of the view's width and height.
 */
package com.evberio.clm.core.utils;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 动画工具
 */
public final class AnimationUtils {

    private AnimationUtils() {
    }

    /**
     * 以自身中心为轴点的缩放动画
     */
    public static Animation createSelfCenterScaleAnimation(float fromX, float toX, float fromY, float toY) {
        // For example, 1f to 0f on both axes shrinks the view to a point in its middle.
        return new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    }
}
