// Stand-in for blankj utilcode's CacheUtils: measures the app's cache directory.
package com.blankj.utilcode.util;

import java.io.File;

public final class CacheUtils {

    private final File cacheDir;

    private CacheUtils(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * The cache over the app's cache directory.
     */
    public static CacheUtils getInstance() {
        return new CacheUtils(Utils.getApp().getCacheDir());
    }

    /**
     * Bytes held by all files under the cache directory.
     */
    public long getCacheSize() {
        return sizeOf(cacheDir);
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
