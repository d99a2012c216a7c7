/*
 * Plain stand-in for TTNativeExpressAd of the ByteDance Pangle (CSJ) ad SDK, which can't be had:
 * a loaded banner or feed ad. The stand-in SDK fills no request, so nothing implements it.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {

    View getExpressAdView();

    void render();
}
