/*
 * Converts Chinese text to plain Latin letters through an ICU transliterator chain.
 */
package com.evberio.util;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音
 */
public class CharacterParser {
    /**
     * Han-Latin yields toned pinyin and Latin-ASCII strips the marks, so 中国 becomes "zhong guo"
     * before the spaces are removed.
     */
    private final Transliterator mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public CharacterParser() {
    }

    /**
     * 小写拼音，不含空格
     */
    public String getSelling(String chinese) {
        // Null gives an empty string rather than an exception.
        if (chinese == null) {
            return "";
        }
        return mTransliterator.transliterate(chinese).replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
