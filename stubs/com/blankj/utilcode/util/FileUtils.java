// Stand-in for blankj utilcode's FileUtils: delete, create directories, copy and size files.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Asked before an existing destination is overwritten.
     */
    public interface OnReplaceListener {
        boolean onReplace();
    }

    /**
     * Deletes a file, or a directory with all it holds (CodePresenter clears its project
     * directory this way). True when nothing is left.
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        // Utilcode's deleteFile deletes only plain files and gives false for a directory; this
        // stub empties and deletes directories too.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return !file.exists() || file.delete();
    }

    public static boolean createOrExistsDir(String dirPath) {
        return dirPath != null && createOrExistsDir(new File(dirPath));
    }

    public static boolean createOrExistsDir(File file) {
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * Copies a file, creating the destination's directory. An existing destination is kept when
     * the listener is non-null and refuses; with a null listener it is overwritten.
     */
    public static boolean copyFile(String srcFilePath, String destFilePath, OnReplaceListener listener) {
        File src = new File(srcFilePath);
        File dest = new File(destFilePath);
        if (!src.isFile() || src.equals(dest)) {
            return false;
        }
        if (dest.exists() && listener != null && !listener.onReplace()) {
            return true;
        }
        if (!createOrExistsDir(dest.getParentFile())) {
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The size as text, for example "1.500KB"; "" when the file does not exist.
     */
    public static String getFileSize(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        long size = file.length();
        // Under 1024 bytes this stub prints whole bytes, such as 512B, where utilcode prints three
        // decimals.
        if (size < 1024) {
            return String.format(Locale.US, "%dB", size);
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.3fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.3fMB", size / (1024.0 * 1024));
    }
}
