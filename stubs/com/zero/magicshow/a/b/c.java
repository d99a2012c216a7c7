/*
 * Replaces the parameter holder of com.zero.magicshow (not served), under the obfuscated name
 * MirrorActivity uses: a is the context the camera runs in, b the beauty level (0 to 5) that
 * MagicCameraView2.p() applies to the preview.
 */
package com.zero.magicshow.a.b;

import android.content.Context;

public class c {
    public static Context a;
    public static int b;
}
