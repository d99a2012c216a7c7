/*
 * Replaces com.zero.magicshow.core.widget.TwoLineSeekBar (not served): a slider over a range whose
 * second line runs from the start value to the thumb.
 */
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TwoLineSeekBar extends View {

    public interface OnSeekChangeListener {
        /** While the thumb moves. */
        void onSeekChanged(float value, float step);

        /** When the thumb is let go. */
        void onSeekStopped(float value, float step);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float min = 0f;
    private float max = 100f;
    private float start = 0f;
    private float step = 1f;
    private float value = 0f;
    private OnSeekChangeListener listener;

    public TwoLineSeekBar(Context context) {
        this(context, null);
    }

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Puts the thumb back on the start value. */
    public void reset() {
        value = start;
        invalidate();
    }

    /** Sets the range min..max, the start value the second line runs from, and the step. */
    public void setSeekLength(int min, int max, int start, float step) {
        this.min = min;
        this.max = max;
        this.start = start;
        this.step = step > 0f ? step : 1f;
        value = clamp(value);
        invalidate();
    }

    public void setValue(float value) {
        this.value = clamp(value);
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    private float clamp(float v) {
        v = min + Math.round((v - min) / step) * step;
        return Math.max(min, Math.min(max, v));
    }

    private float padding() {
        return 12f * density;
    }

    private float xOf(float v) {
        float width = getWidth() - 2 * padding();
        return padding() + (max > min ? (v - min) / (max - min) : 0f) * width;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float width = getWidth() - 2 * padding();
        float v = width > 0 ? clamp(min + (event.getX() - padding()) / width * (max - min)) : value;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (v != value) {
                    value = v;
                    invalidate();
                    if (listener != null) {
                        listener.onSeekChanged(value, step);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                value = v;
                invalidate();
                if (listener != null) {
                    listener.onSeekStopped(value, step);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        paint.setStrokeWidth(2f * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(padding(), y, getWidth() - padding(), y, paint);
        paint.setStrokeWidth(3f * density);
        paint.setColor(Color.WHITE);
        canvas.drawLine(xOf(start), y, xOf(value), y, paint);
        canvas.drawCircle(xOf(value), y, 8f * density, paint);
    }
}
