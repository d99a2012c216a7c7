/*
 * Replaces com.zero.magicshow.matting.MattingView (not served): shows a picture on which the user
 * paints the area to keep (MODE_PAINT) or wipes it away again (MODE_CLEAR); in the default mode
 * touches draw nothing. Each stroke can be undone; getMattingImage() is the picture with
 * everything outside the kept area made transparent.
 */
package com.zero.magicshow.matting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MattingView extends View {

    /** No tool: touches draw nothing. */
    public static final int MODE_DEFAULT = -1;
    /** Wipes kept area away. */
    public static final int MODE_CLEAR = -2;
    /** Paints the area to keep. */
    public static final int MODE_PAINT = 1;

    /** Told after each stroke. */
    public interface OnActionListener {
        void onAction(View view);
    }

    /** One stroke, in picture coordinates. */
    private static class Stroke {
        final Path path = new Path();
        final boolean clear;
        final float width;

        Stroke(boolean clear, float width) {
            this.clear = clear;
            this.width = width;
        }
    }

    private final List<Stroke> strokes = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /** Round strokes, for the mask and for the stroke being drawn. */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private final Matrix imageMatrix = new Matrix();
    private final float brushWidth;
    private Bitmap bitmap;
    /** Kept area: opaque where kept, clear elsewhere; the picture's size. */
    private Bitmap mask;
    private Stroke drawing;
    private int mode = MODE_DEFAULT;
    private OnActionListener onActionListener;

    public MattingView(Context context) {
        this(context, null);
    }

    public MattingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushWidth = 24f * getResources().getDisplayMetrics().density;
        overlayPaint.setAlpha(110);
        overlayPaint.setColorFilter(new PorterDuffColorFilter(Color.rgb(236, 159, 235), PorterDuff.Mode.SRC_IN));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        strokes.clear();
        drawing = null;
        mask = bitmap == null ? null : Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        updateMatrix();
        invalidate();
    }

    public void setOnActionListener(OnActionListener listener) {
        onActionListener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDefaultMode() {
        setMode(MODE_DEFAULT);
    }

    public void setClearMode() {
        setMode(MODE_CLEAR);
    }

    /** @return true while no tool is chosen */
    public boolean isIdle() {
        return mode == MODE_DEFAULT;
    }

    /** Drops everything drawn and goes back to the default mode. */
    public void cancelEdit() {
        reset();
        setDefaultMode();
    }

    public boolean canUndo() {
        return !strokes.isEmpty();
    }

    public boolean canReset() {
        return !strokes.isEmpty();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            redrawMask();
        }
    }

    /** Drops every stroke. */
    public void reset() {
        strokes.clear();
        drawing = null;
        redrawMask();
    }

    /** @return true when some part of the picture is marked to keep */
    public boolean hasMattingPath() {
        if (mask == null) {
            return false;
        }
        int[] row = new int[mask.getWidth()];
        for (int y = 0; y < mask.getHeight(); y++) {
            mask.getPixels(row, 0, row.length, 0, y, row.length, 1);
            for (int pixel : row) {
                if (pixel >>> 24 != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** @return the picture, transparent outside the kept area (null without a picture) */
    public Bitmap getMattingImage() {
        if (bitmap == null || mask == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(mask, 0f, 0f, null);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        return out;
    }

    /** Frees the view's own bitmaps; the picture given belongs to the caller. */
    public void release() {
        if (mask != null) {
            mask.recycle();
            mask = null;
        }
        bitmap = null;
        strokes.clear();
        drawing = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        imageMatrix.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        imageMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || mask == null || mode == MODE_DEFAULT) {
            return false;
        }
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawing = new Stroke(mode == MODE_CLEAR, inverse.mapRadius(brushWidth));
                drawing.path.moveTo(p[0], p[1]);
                drawing.path.lineTo(p[0] + 0.1f, p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing != null) {
                    drawing.path.lineTo(p[0], p[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing != null) {
                    drawing.path.lineTo(p[0], p[1]);
                    strokes.add(drawing);
                    drawStroke(new Canvas(mask), drawing);
                    drawing = null;
                    if (onActionListener != null) {
                        onActionListener.onAction(this);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void redrawMask() {
        if (mask != null) {
            mask.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(mask);
            for (Stroke stroke : strokes) {
                drawStroke(canvas, stroke);
            }
        }
        invalidate();
    }

    private void drawStroke(Canvas canvas, Stroke stroke) {
        strokePaint.setStrokeWidth(stroke.width);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setXfermode(stroke.clear ? clearMode : null);
        canvas.drawPath(stroke.path, strokePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || mask == null) {
            return;
        }
        canvas.save();
        canvas.concat(imageMatrix);
        canvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint);
        canvas.drawBitmap(mask, 0f, 0f, overlayPaint);
        if (drawing != null) {
            strokePaint.setStrokeWidth(drawing.width);
            strokePaint.setColor(drawing.clear ? Color.argb(110, 255, 255, 255) : Color.argb(110, 236, 159, 235));
            strokePaint.setXfermode(null);
            canvas.drawPath(drawing.path, strokePaint);
        }
        canvas.restore();
    }
}
