/*
 * Replaces com.zero.magicshow.stickers.StickerView (not served): a layout that draws stickers over
 * its children and lets the user pick one and move it with a finger. isNoneSticker() is
 * isStickerEmpty().
 */
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    /** Told which sticker the user picked (null when the touch hit none). */
    public interface OnCheckStickerListener {
        void onCheckSticker(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker currentSticker;
    private boolean locked;
    private OnCheckStickerListener onCheckStickerListener;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setOnCheckStickerListener(OnCheckStickerListener listener) {
        onCheckStickerListener = listener;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /** A locked view takes no touches and draws no frame round the picked sticker. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public boolean isStickerEmpty() {
        return stickers.isEmpty();
    }

    public boolean isNoneSticker() {
        return isStickerEmpty();
    }

    public void removeAllStickers() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    /** @return the stickers alone, drawn on a clear bitmap the size of this view */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        drawStickers(new Canvas(bitmap), false);
        return bitmap;
    }

    /** Shows drawable in place of the sticker at index, in the same place and box. */
    public void replaceSticker(int index, Drawable drawable) {
        Sticker old = stickers.get(index);
        DrawableSticker sticker = new DrawableSticker(drawable);
        sticker.matrix.set(old.matrix);
        sticker.matrix.preScale((float) old.getWidth() / sticker.getWidth(), (float) old.getHeight() / sticker.getHeight());
        stickers.set(index, sticker);
        if (currentSticker == old) {
            currentSticker = sticker;
        }
        invalidate();
    }

    /** Adds sticker in the middle of the view (scaled down to fit) and picks it. */
    void addSticker(Sticker sticker) {
        float scale = 1f;
        if (getWidth() > 0 && getHeight() > 0) {
            float limit = sticker instanceof TextSticker ? 1f : 0.5f;
            scale = Math.min(1f, limit * Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()));
        }
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        stickers.add(sticker);
        pick(sticker);
    }

    private void pick(Sticker sticker) {
        currentSticker = sticker;
        invalidate();
        if (onCheckStickerListener != null) {
            onCheckStickerListener.onCheckSticker(sticker);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Sticker hit = null;
                for (int i = stickers.size() - 1; i >= 0 && hit == null; i--) {
                    if (stickers.get(i).contains(event.getX(), event.getY())) {
                        hit = stickers.get(i);
                    }
                }
                pick(hit);
                lastX = event.getX();
                lastY = event.getY();
                return hit != null;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker != null) {
                    currentSticker.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            default:
                return currentSticker != null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawStickers(canvas, !locked);
    }

    private void drawStickers(Canvas canvas, boolean withFrame) {
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (withFrame && currentSticker != null) {
            RectF bounds = currentSticker.getMappedBounds();
            canvas.drawRect(bounds, borderPaint);
        }
    }
}
