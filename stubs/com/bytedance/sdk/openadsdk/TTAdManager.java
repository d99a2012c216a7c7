/*
 * Plain stand-in for TTAdManager of the ByteDance Pangle (CSJ) ad SDK, which can't be had.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
