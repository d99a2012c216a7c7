/*
 * Plain stand-in for CSJAdError of the ByteDance Pangle (CSJ) ad SDK, which can't be had: why a
 * splash ad failed.
 */
package com.bytedance.sdk.openadsdk;

public final class CSJAdError {

    private final int code;
    private final String message;

    CSJAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
