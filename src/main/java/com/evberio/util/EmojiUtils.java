/*
 * Scans a string char by char and reports emoji at the first surrogate or symbol found in the
 * range.
 */
package com.evberio.util;

/**
 * 表情字符检测
 */
public final class EmojiUtils {

    private EmojiUtils() {
    }

    /**
     * 含代理对字符或U+2600–U+27BF符号时视为含表情
     */
    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            // Any surrogate half matches, so every character outside the Basic Multilingual Plane
            // counts, not only emoji.
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
                return true;
            }
        }
        return false;
    }
}
