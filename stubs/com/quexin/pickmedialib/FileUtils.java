// Stand-in for com.quexin.pickmedialib.FileUtils (maker's picker library, not served).
package com.quexin.pickmedialib;

import java.io.File;

public class FileUtils {
    /** Creates the folder with its parents; true when it exists afterwards. */
    public static boolean makeDirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
