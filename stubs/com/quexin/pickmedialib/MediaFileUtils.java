// Stand-in for com.quexin.pickmedialib.MediaFileUtils (maker's picker library, not served).
package com.quexin.pickmedialib;

import java.io.File;
import java.nio.file.Files;

public class MediaFileUtils {
    /** The whole file, or null when it cannot be read. */
    public static byte[] readBytes(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
