/*
 * Measures and empties the internal and external cache directories by walking them recursively.
 * The two directories themselves are kept; only their contents are removed.
 */
package com.melrirex.dimension.dimension.base.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class CleanCacheUtil {

    /** The cache size in megabytes, e.g. "0.00M". */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        // Converts bytes to megabytes with two decimals, for example 1,572,864 bytes gives
        // "1.50M"; Locale.US keeps the decimal separator a dot.
        return String.format(Locale.US, "%.2fM", size / 1024.0 / 1024.0);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            // A missing external cache counts as zero, since getExternalCacheDir can return null.
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for an unreadable folder or on an I/O error, and such a folder is
        // skipped.
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied first because File.delete fails on a directory that is not
                // empty; failed deletes are ignored.
                deleteContents(child);
                child.delete();
            }
        }
    }
}
