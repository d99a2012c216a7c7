/*
 * Stand-in for OpenCV's Android glue class OpenCVLoader, kept under the name the app calls.
 * The image functions come from the served org.openpnp:opencv jar; its bundled native library
 * is loaded here through nu.pattern.OpenCV.
 */
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public class i_2 {

    private static boolean loaded;

    /**
     * initDebug: loads the native library in this process. Returns false when it cannot be
     * loaded.
     */
    public static synchronized boolean b() {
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
     * initAsync: there is no OpenCV Manager to ask, so the library is loaded in process and the
     * callback gets the result as its status.
     */
    public static boolean a(String version, Context context, LoaderCallbackInterface callback) {
        boolean ok = b();
        callback.b(ok ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
        return ok;
    }
}
