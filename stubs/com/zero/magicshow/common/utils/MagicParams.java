/*
 * Replaces com.zero.magicshow.common.utils.MagicParams (not served): context is the context the
 * camera runs in, beautyLevel the beauty level (0 to 5) that
 * MagicCameraView2.onBeautyLevelChanged() applies to the preview.
 */
package com.zero.magicshow.common.utils;

import android.content.Context;

public class MagicParams {
    public static Context context;
    public static int beautyLevel;
}
