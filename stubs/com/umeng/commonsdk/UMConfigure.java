package com.umeng.commonsdk;

import android.content.Context;

/**
 * Plain stand-in for UMeng's analytics SDK set-up (an outside analytics service; its served jar
 * fails bytecode verification under Robolectric). It only records what it was given.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey;
    public static String channel;
    public static boolean initialized;

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        preInit(context, key, channelName);
        initialized = true;
    }
}
