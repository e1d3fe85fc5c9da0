// Stand-in for blankj utilcode's ZipUtils: zips files and directory trees.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Writes zipFile holding each of srcFiles at its root under its own name (a directory with its
     * whole tree). False when one of them does not exist.
     */
    public static boolean zipFiles(Collection<File> srcFiles, File zipFile) throws IOException {
        if (srcFiles == null || zipFile == null) {
            return false;
        }
        for (File file : srcFiles) {
            if (!file.exists()) {
                return false;
            }
        }
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : srcFiles) {
                add(file, "", zos);
            }
        }
        return true;
    }

    private static void add(File file, String parent, ZipOutputStream zos) throws IOException {
        String name = parent + file.getName();
        File[] children = file.listFiles();
        if (children != null) {
            // Every directory gets its own entry here, where the library writes a directory entry
            // only for an empty directory and otherwise only entries for the files beneath it.
            zos.putNextEntry(new ZipEntry(name + "/"));
            zos.closeEntry();
            for (File child : children) {
                add(child, name + "/", zos);
            }
            return;
        }
        zos.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                zos.write(buf, 0, n);
            }
        }
        zos.closeEntry();
    }
}
