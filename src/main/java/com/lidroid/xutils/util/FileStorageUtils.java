/*
 * Turns a byte count into a short text with one decimal place, using 1024 as the step between
 * units.
 */
package com.lidroid.xutils.util;

import java.util.Locale;

/**
 * File size texts.
 */
public class FileStorageUtils {

    /**
     * "512B", "1.5KB", "2.0MB", "1.2GB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        // 1536 gives 1.5 and stays at KB. The loop stops at TB, so 2^50 bytes gives "1024.0TB".
        // Negative sizes take the byte branch above, e.g. "-5B".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
