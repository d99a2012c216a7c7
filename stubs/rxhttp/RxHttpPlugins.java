/*
 * Replaces rxhttp.RxHttpPlugins of RxHttp (not served): the answer cache of RxHttp (a folder of
 * answer bodies, one file per request, kept under a size limit).
 */
package rxhttp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import rxhttp.wrapper.cahce.CacheMode;

public class RxHttpPlugins {

    private static File cacheDir;
    private static long maxSize;
    private static CacheMode cacheMode;
    private static final Set<String> excludedKeys = new HashSet<>();

    public static void setCache(File directory, long maxSize, CacheMode cacheMode) {
        RxHttpPlugins.cacheDir = directory;
        RxHttpPlugins.maxSize = maxSize;
        RxHttpPlugins.cacheMode = cacheMode;
    }

    /** Params left out of the cache key. */
    public static void setExcludeCacheKeys(String... keys) {
        excludedKeys.addAll(Arrays.asList(keys));
    }

    public static boolean isExcluded(String key) {
        return excludedKeys.contains(key);
    }

    /** The cache file for a request key, or null when no cache is set. */
    public static File cacheFile(String key) {
        return cacheMode == null || cacheDir == null ? null : new File(cacheDir, key);
    }

    /** Writes an answer, then drops the oldest answers while the folder is over its size. */
    public static void store(File file, String body) throws IOException {
        File dir = file.getParentFile();
        dir.mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
        File[] files = dir.listFiles();
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; total > maxSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
