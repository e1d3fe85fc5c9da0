// Stand-in for blankj utilcode's FileIOUtils (writeFileFromString only).
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public final class FileIOUtils {

    private FileIOUtils() {
    }

    /**
     * Replaces the file's content with content in UTF-8, creating its directory.
     */
    public static boolean writeFileFromString(File file, String content) {
        if (file == null || content == null || !FileUtils.createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            out.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
