/*
 * Replaces com.qmuiteam.qmui.arch.SwipeBackLayout of QMUI's arch module (not served): the frame
 * BaseActivity puts around each screen's layout. A drag that starts at the left edge moves the
 * screen to the right; let go past a third of the width, the activity finishes, otherwise the
 * screen slides back. It works only while swipe-back is enabled and an activity lies below this
 * one (see QMUISwipeBackActivityManager).
 */
package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    private static final int EDGE_DP = 24;
    private static final long SETTLE_MS = 200;

    private final int edgeSize;
    private final int touchSlop;
    private boolean enableSwipeBack = true;
    private boolean dragging;
    private float downX;
    private float downY;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (EDGE_DP * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableSwipeBack(boolean enableSwipeBack) {
        this.enableSwipeBack = enableSwipeBack;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Keeps the gesture when no child takes it, so a drag from the edge can still start.
            track(ev);
            return downX <= edgeSize;
        }
        if (!track(ev)) {
            return false;
        }
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(Math.max(0, ev.getX() - downX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle(content);
                break;
        }
        return true;
    }

    /**
     * Records where a gesture starts, and reports once it has become a drag to the right that
     * began at the left edge of a screen that can be swiped back.
     */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && enableSwipeBack && downX <= edgeSize && dx > touchSlop
                        && dx > Math.abs(ev.getY() - downY)
                        && getContext() instanceof Activity
                        && QMUISwipeBackActivityManager.hasPrevious((Activity) getContext())) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    private void settle(View content) {
        dragging = false;
        if (content.getTranslationX() > getWidth() / 3f) {
            content.animate().translationX(getWidth()).setDuration(SETTLE_MS).withEndAction(() -> {
                Activity activity = (Activity) getContext();
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }).start();
        } else {
            content.animate().translationX(0).setDuration(SETTLE_MS).start();
        }
    }
}
