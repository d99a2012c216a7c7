/*
 * Stand-in for OpenCV's Android glue class OpenCVLoader. The image functions come from the served org.openpnp:opencv jar; its bundled native library
 * is loaded here through nu.pattern.OpenCV.
 */
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public class OpenCVLoader {

    private static boolean loaded;

    /**
     * Loads the native library in this process. Returns false when it cannot be
     * loaded.
     */
    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable t) {
                Log.e("OpenCVLoader", "OpenCV native library not loaded", t);
            }
        }
        return loaded;
    }

    /**
     * There is no OpenCV Manager to ask, so the library is loaded in process and the
     * callback gets the result as its status.
     */
    public static boolean initAsync(String version, Context context, LoaderCallbackInterface callback) {
        boolean ok = initDebug();
        callback.onManagerConnected(ok ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
        return ok;
    }
}
