/*
 * Turns any string key into a fixed-length hex name for a disk cache file.
 */
package com.evberio.clm.core.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具
 */
public final class MD5Utils {

    private MD5Utils() {
    }

    /**
     * 生成磁盘缓存文件名：小写十六进制MD5
     */
    public static String hashKeyForDisk(String key) {
        try {
            // getBytes uses the platform default charset, so for non-ASCII keys the hash depends
            // on that charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff drops sign extension, so each of the 16 bytes gives exactly
                // two hex digits, 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Fallback when MD5 is unavailable: the decimal String.hashCode, which may be negative
            // and is shorter than 32 characters.
            return String.valueOf(key.hashCode());
        }
    }
}
