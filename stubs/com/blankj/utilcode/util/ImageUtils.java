// Stand-in for blankj utilcode's ImageUtils (save only).
package com.blankj.utilcode.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Compresses src into filePath at quality 100; recycles src afterwards when recycle is true.
     */
    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format, boolean recycle) {
        if (src == null || src.isRecycled()) {
            return false;
        }
        File file = new File(filePath);
        boolean ok = false;
        if (FileUtils.createOrExistsDir(file.getParentFile())) {
            try (OutputStream out = new FileOutputStream(file)) {
                ok = src.compress(format, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (recycle) {
            src.recycle();
        }
        return ok;
    }
}
