/*
 * Path helpers that accept null: getFileSize falls back to the caller's default, and the existence
 * and delete checks return false. readFile reads a whole file into a string in the given charset
 * and lets I/O errors reach the caller.
 */
package com.evberio.clm.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static long getFileSize(String path, long defaultValue) {
        File file = path == null ? null : new File(path);
        // For a directory this is File.length of the directory entry, not the total size of its
        // files.
        return file != null && file.exists() ? file.length() : defaultValue;
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        // Also returns false when the file is missing or is a non-empty directory.
        return path != null && new File(path).delete();
    }

    public static String readFile(String path, String charset) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString(charset);
        } finally {
            // Closing in finally releases the stream even when a read or the decoding throws. An
            // unknown charset name throws UnsupportedEncodingException.
            in.close();
        }
    }
}
