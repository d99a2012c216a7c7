/*
 * Replaces com.xiao.nicevideoplayer.NiceVideoPlayerManager of NiceVideoPlayer (not served), under
 * the obfuscated names the app calls: keeps the player that plays now, so that starting another
 * one or leaving the screen releases it.
 */
package com.xiao.nicevideoplayer;

public class f_2 {

    private static f_2 instance;
    private NiceVideoPlayer current;

    /** instance() */
    public static synchronized f_2 a() {
        if (instance == null) {
            instance = new f_2();
        }
        return instance;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current != player) {
            b();
            current = player;
        }
    }

    /** releaseNiceVideoPlayer() */
    public void b() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
