// Stand-in for com.quexin.pickmedialib.z (maker's picker library, not served): PermissionRequester
// under its obfuscated name.
package com.quexin.pickmedialib;

import android.app.Activity;

public class z {
    public static void d(Activity activity, Runnable onGranted, String[] permissions) {
        PermissionRequester.request(activity, onGranted, permissions);
    }
}
