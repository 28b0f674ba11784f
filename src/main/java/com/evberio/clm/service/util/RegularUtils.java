package com.evberio.clm.service.util;

/**
 * Pattern checks on text.
 */
public class RegularUtils {
    private static final RegularUtils sInstance = new RegularUtils();

    public static RegularUtils getInstate() {
        return sInstance;
    }

    /**
     * Digits only, with an optional leading "-"; null gives false.
     */
    public boolean isNumber(String text) {
        return text != null && text.matches("-?\\d+");
    }
}
