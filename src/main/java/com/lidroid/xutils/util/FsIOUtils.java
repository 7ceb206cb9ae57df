/*
 * Small file checks for paths given as strings.
 */
package com.lidroid.xutils.util;

import android.text.TextUtils;

import java.io.File;

/**
 * File system helpers.
 */
public class FsIOUtils {

    public static boolean isFileExist(String path) {
        // A null or empty path is false without touching the disk; directories count as existing
        // too.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
