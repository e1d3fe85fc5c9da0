// Stand-in for blankj utilcode's CacheUtils: clears the app's cache directory.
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
        // This stub uses the whole app cache directory, while utilcode's instance keeps to its own
        // subfolder of it.
        return new CacheUtils(Utils.getApp().getCacheDir());
    }

    /**
     * Deletes everything under the cache directory; true when all of it went.
     */
    public boolean clear() {
        File[] children = cacheDir.listFiles();
        boolean all = true;
        if (children != null) {
            for (File child : children) {
                all &= FileUtils.deleteFile(child);
            }
        }
        return all;
    }
}
