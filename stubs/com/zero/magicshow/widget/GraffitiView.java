/*
 * Stand-in for the graffiti view the layouts activity_edit and activity_picture_edit hold as
 * graffiti_view (the code names no class for it; it came with com.zero.magicshow, not served):
 * the user draws over the picture with a pen, or wipes with an eraser, each with a width of its
 * own. getPaintBit() is the drawing on a clear bitmap the size of the view; clear() clears it and
 * hasDrawing() tells whether anything was drawn.
 */
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GraffitiView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap paintBit;
    private Canvas paintCanvas;
    private final PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private boolean eraser;
    private float graffitiWidth = 10f;
    private float eraserWidth = 20f;
    private int color = Color.WHITE;
    private boolean drawn;
    private float lastX;
    private float lastY;

    public GraffitiView(Context context) {
        this(context, null);
    }

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public float getGraffitiWidth() {
        return graffitiWidth;
    }

    public void setGraffitiWidth(float width) {
        graffitiWidth = width;
    }

    public float getEraserWidth() {
        return eraserWidth;
    }

    public void setEraserWidth(float width) {
        eraserWidth = width;
    }

    /** Colour of the pen. */
    public void setColor(int color) {
        this.color = color;
    }

    /** @return the drawing on a clear bitmap the size of the view */
    public Bitmap getPaintBit() {
        ensureBitmap();
        return paintBit.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Clears the drawing. */
    public void clear() {
        if (paintBit != null) {
            paintBit.eraseColor(Color.TRANSPARENT);
        }
        drawn = false;
        invalidate();
    }

    /** @return true when something was drawn with the pen since the last clear */
    public boolean hasDrawing() {
        return drawn;
    }

    private void ensureBitmap() {
        int w = Math.max(1, getWidth());
        int h = Math.max(1, getHeight());
        if (paintBit == null || paintBit.getWidth() != w || paintBit.getHeight() != h) {
            Bitmap old = paintBit;
            paintBit = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            paintCanvas = new Canvas(paintBit);
            if (old != null) {
                paintCanvas.drawBitmap(old, 0f, 0f, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureBitmap();
        if (eraser) {
            paint.setXfermode(clearMode);
            paint.setStrokeWidth(eraserWidth);
        } else {
            paint.setXfermode(null);
            paint.setColor(color);
            paint.setStrokeWidth(graffitiWidth);
            drawn = true;
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            paintCanvas.drawPoint(x, y, paint);
        } else {
            paintCanvas.drawLine(lastX, lastY, x, y, paint);
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paintBit != null) {
            canvas.drawBitmap(paintBit, 0f, 0f, null);
        }
    }
}
