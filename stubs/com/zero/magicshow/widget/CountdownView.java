/*
 * Replaces com.zero.magicshow.widget.CountdownView (not served): a label that counts seconds down
 * and tells its listener when it reaches zero.
 */
package com.zero.magicshow.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountdownView extends TextView {

    public interface Listener {
        void onCountdownEnd();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Shows the number of seconds the next countdown has ("" for none). */
    public void setSecond(String second) {
        setText(second);
    }

    /** Shows seconds, then one less each second; at zero the label empties and the listener is told. */
    public void startCountdown(int seconds) {
        handler.removeCallbacksAndMessages(null);
        tick(seconds);
    }

    private void tick(int left) {
        if (left <= 0) {
            setText("");
            if (listener != null) {
                listener.onCountdownEnd();
            }
            return;
        }
        setText(String.valueOf(left));
        handler.postDelayed(() -> tick(left - 1), 1000L);
    }
}
