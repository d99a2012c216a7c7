/*
 * Plain stand-in for TTFullScreenVideoAd of the ByteDance Pangle (CSJ) ad SDK, which can't be
 * had: a loaded full-screen (interstitial) ad. The stand-in SDK fills no request, so nothing
 * implements it.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    interface FullScreenVideoAdInteractionListener {
        void onAdClose();
    }
}
