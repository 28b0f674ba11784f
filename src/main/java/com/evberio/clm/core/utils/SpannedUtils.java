/*
 * Builds colored text, either as a SpannableString carrying one foreground-color span or as an
 * HTML font fragment for the caller to render.
 */
package com.evberio.clm.core.utils;

import android.support.annotation.ColorInt;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 富文本工具
 */
public final class SpannedUtils {

    private SpannedUtils() {
    }

    /**
     * 将[start, end)的文字设为color
     */
    public static CharSequence convertSpanned(String text, @ColorInt int color, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        // With "Total 12", start 6 and end 8, only "12" is colored; EXCLUSIVE_EXCLUSIVE keeps text
        // inserted later at either edge uncolored.
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 生成带颜色的html片段，由调用方经Html.fromHtml显示
     */
    public static String convertHtmStringNoPrefixSuffix(String colorHex, int number) {
        return "<font color='" + colorHex + "'>" + number + "</font>";
    }
}
