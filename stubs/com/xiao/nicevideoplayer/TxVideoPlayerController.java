/*
 * Replaces com.xiao.nicevideoplayer.TxVideoPlayerController of NiceVideoPlayer (not served): the
 * controls over the video, a title, a play/pause button with a loading/error line, and a full
 * screen toggle.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Unlike the library's controller, this one has no cover image, seek bar, or position and duration
 * text. Playback cannot be seeked or timed from it.
 */
public class TxVideoPlayerController extends FrameLayout {

    private final TextView title;
    private final TextView status;
    private final ImageView playButton;
    private final ImageView fullScreenButton;
    private NiceVideoPlayer player;

    public TxVideoPlayerController(Context context) {
        super(context);
        int dp = Math.round(getResources().getDisplayMetrics().density);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setPadding(12 * dp, 8 * dp, 12 * dp, 8 * dp);
        title.setBackgroundColor(0x66000000);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        playButton = new ImageView(context);
        playButton.setOnClickListener(this::onPlayClicked);
        addView(playButton, new LayoutParams(56 * dp, 56 * dp, Gravity.CENTER));
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        addView(status, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fullScreenButton = new ImageView(context);
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullScreenButton.setOnClickListener(v -> {
            if (player.isFullScreen()) {
                player.exitFullScreen();
            } else {
                player.enterFullScreen();
            }
        });
        addView(fullScreenButton, new LayoutParams(40 * dp, 40 * dp, Gravity.BOTTOM | Gravity.END));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    void onPlayStateChanged(int state) {
        playButton.setImageResource(state == NiceVideoPlayer.STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        playButton.setVisibility(state == NiceVideoPlayer.STATE_PREPARING || state == NiceVideoPlayer.STATE_ERROR ? GONE : VISIBLE);
        status.setText(state == NiceVideoPlayer.STATE_PREPARING ? "正在准备..."
                : state == NiceVideoPlayer.STATE_ERROR ? "播放错误，请重试" : "");
    }

    private void onPlayClicked(View view) {
        int state = player.getState();
        if (state == NiceVideoPlayer.STATE_IDLE) {
            player.start();
        } else if (state == NiceVideoPlayer.STATE_PLAYING) {
            player.pause();
        } else {
            player.restart();
        }
    }
}
