package com.umeng.analytics;

/** Plain stand-in for UMeng's analytics agent (an outside analytics service): keeps the page mode. */
public class MobclickAgent {
    public enum PageMode { AUTO }

    public static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
