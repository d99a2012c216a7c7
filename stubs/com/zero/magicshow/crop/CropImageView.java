/*
 * Replaces com.zero.magicshow.crop.CropImageView (not served): shows a picture with a crop window
 * the user moves and resizes by its corners, free or held to an aspect ratio;
 * getCroppedImage() cuts the window out of the picture.
 */
package com.zero.magicshow.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Matrix imageMatrix = new Matrix();
    private final float handleRadius;
    private Bitmap bitmap;
    /** The window, in picture pixels. */
    private final RectF window = new RectF();
    private boolean fixedAspectRatio;
    private int aspectX = 1;
    private int aspectY = 1;
    private int dragging = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 24f * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2f * density);
        shadePaint.setColor(Color.argb(130, 0, 0, 0));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetWindow();
        updateMatrix();
        invalidate();
    }

    /** With true the window keeps the ratio set by setAspectRatio(w, h) (1:1 until then). */
    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        if (fixed) {
            resetWindow();
        }
        invalidate();
    }

    /** Sets the aspect ratio of the window to w:h. */
    public void setAspectRatio(int w, int h) {
        aspectX = w;
        aspectY = h;
        if (fixedAspectRatio) {
            resetWindow();
        }
        invalidate();
    }

    /** @return the part of the picture inside the window, held to the ratio when it is fixed
     *     (null without a picture) */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.round(window.left);
        int top = Math.round(window.top);
        int width = Math.max(1, Math.min(Math.round(window.width()), bitmap.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(window.height()), bitmap.getHeight() - top));
        if (fixedAspectRatio) {
            int ratioHeight = Math.round((float) width * aspectY / aspectX);
            if (ratioHeight <= bitmap.getHeight() - top) {
                height = Math.max(1, ratioHeight);
            } else {
                width = Math.max(1, Math.round((float) height * aspectX / aspectY));
            }
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /** The whole picture, or the largest window of the ratio in its middle. */
    private void resetWindow() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        if (fixedAspectRatio) {
            float ratio = (float) aspectX / aspectY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float left = (bitmap.getWidth() - w) / 2f;
        float top = (bitmap.getHeight() - h) / 2f;
        window.set(left, top, left + w, top + h);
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

    private float scale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        RectF shown = new RectF(window);
        imageMatrix.mapRect(shown);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = near(x, y, shown.left, shown.top) ? LEFT_TOP
                        : near(x, y, shown.right, shown.top) ? RIGHT_TOP
                        : near(x, y, shown.left, shown.bottom) ? LEFT_BOTTOM
                        : near(x, y, shown.right, shown.bottom) ? RIGHT_BOTTOM
                        : shown.contains(x, y) ? MOVE : NONE;
                lastX = x;
                lastY = y;
                return dragging != NONE;
            case MotionEvent.ACTION_MOVE:
                float dx = (x - lastX) / scale();
                float dy = (y - lastY) / scale();
                lastX = x;
                lastY = y;
                if (dragging == MOVE) {
                    dx = Math.max(-window.left, Math.min(bitmap.getWidth() - window.right, dx));
                    dy = Math.max(-window.top, Math.min(bitmap.getHeight() - window.bottom, dy));
                    window.offset(dx, dy);
                } else if (dragging != NONE) {
                    resize(dx, dy);
                }
                invalidate();
                return true;
            default:
                dragging = NONE;
                return true;
        }
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) <= handleRadius && Math.abs(y - py) <= handleRadius;
    }

    /** Moves the dragged corner by dx, dy (picture pixels); the opposite corner stays. */
    private void resize(float dx, float dy) {
        float min = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
        boolean left = dragging == LEFT_TOP || dragging == LEFT_BOTTOM;
        boolean top = dragging == LEFT_TOP || dragging == RIGHT_TOP;
        float anchorX = left ? window.right : window.left;
        float anchorY = top ? window.bottom : window.top;
        float w = window.width() + (left ? -dx : dx);
        float h = window.height() + (top ? -dy : dy);
        float maxW = left ? anchorX : bitmap.getWidth() - anchorX;
        float maxH = top ? anchorY : bitmap.getHeight() - anchorY;
        if (fixedAspectRatio) {
            float ratio = (float) aspectX / aspectY;
            w = Math.max(min, Math.min(w, Math.min(maxW, maxH * ratio)));
            h = w / ratio;
        } else {
            w = Math.max(min, Math.min(w, maxW));
            h = Math.max(min, Math.min(h, maxH));
        }
        window.set(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY,
                left ? anchorX : anchorX + w, top ? anchorY : anchorY + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        RectF shown = new RectF(window);
        imageMatrix.mapRect(shown);
        RectF picture = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(picture);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(picture, Path.Direction.CW);
        shade.addRect(shown, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(shown, linePaint);
        float r = handleRadius / 3f;
        canvas.drawCircle(shown.left, shown.top, r, linePaint);
        canvas.drawCircle(shown.right, shown.top, r, linePaint);
        canvas.drawCircle(shown.left, shown.bottom, r, linePaint);
        canvas.drawCircle(shown.right, shown.bottom, r, linePaint);
    }
}
