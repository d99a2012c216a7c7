/*
 * Replaces com.zero.magicshow.core.widget.MagicCameraView2 (not served; a GL camera preview in
 * the library). Stand-in: the preview shows frames from CameraEngine2 (a stand-in camera)
 * through the chosen filter (MagicFilter), the beauty level (MagicParams.beautyLevel) and the
 * mirror setting; a photo is that processed frame. The front lens is open until told otherwise.
 */
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zero.magicshow.common.utils.MagicParams;
import com.zero.magicshow.core.filter.utils.MagicFilterType;
import com.zero.magicshow.core.camera.CameraEngine2;
import com.zero.magicshow.core.filter.MagicFilter;

public class MagicCameraView2 extends View {

    /** Called once the preview is ready to take a filter. */
    public interface InitFilterListener {
        void onInitFilter();
    }

    /** Receives each photo taken. */
    public interface TakePhotoListener {
        void onTakePhoto(Bitmap bitmap);
    }

    private final CameraEngine2 engine = new CameraEngine2(this);
    private final MagicFilter filter = new MagicFilter();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float ratio = 4f / 3f;
    /** Turned over left to right; like a phone, the front lens's preview shows a mirror image. */
    private boolean mirrorX = true;
    private boolean mirrorY;
    private Bitmap preview;
    private InitFilterListener initFilterListener;
    private TakePhotoListener takePhotoListener;

    public MagicCameraView2(Context context) {
        super(context);
    }

    public MagicCameraView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Kept for the callers: this view draws in the window's own layer, so there is no order to set. */
    public void setZOrderOnTop(boolean onTop) {
    }

    /** @param ratio height divided by width of the frames */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        invalidatePreview();
    }

    public void setIsBackCamera(boolean back) {
        engine.setFront(!back);
        mirrorX = !back;
        mirrorY = false;
        invalidatePreview();
    }

    public void setInitFilterListener(InitFilterListener listener) {
        initFilterListener = listener;
    }

    public void setTakePhotoListener(TakePhotoListener listener) {
        takePhotoListener = listener;
    }

    public void setFilter(MagicFilterType type) {
        filter.setType(type);
        invalidatePreview();
    }

    public CameraEngine2 getCameraEngine2() {
        return engine;
    }

    /**
     * Changes to the other lens.
     *
     * @return true when the front lens is in use now
     */
    public boolean switchCamera() {
        engine.setFront(!engine.isFront());
        mirrorX = engine.isFront();
        mirrorY = false;
        invalidatePreview();
        return engine.isFront();
    }

    /**
     * Sets how the preview is turned over: mirrored left to right, upside down (until the lens
     * changes). front names the lens the setting is for; the stand-in's lenses both deliver frames
     * the right way round, so it needs no correction of its own.
     */
    public void setMirror(boolean mirrorX, boolean mirrorY, boolean front) {
        this.mirrorX = mirrorX;
        this.mirrorY = mirrorY;
        invalidatePreview();
    }

    /** Applies the beauty level now held in MagicParams.beautyLevel. */
    public void onBeautyLevelChanged() {
        invalidatePreview();
    }

    /** Hands the current processed frame, lit by the flash when it is on, to the photo listener (CameraEngine2.takePhoto()). */
    public void deliverPhoto() {
        Bitmap photo = preview().copy(Bitmap.Config.ARGB_8888, true);
        if (engine.isFlashOn()) {
            new Canvas(photo).drawColor(Color.argb(60, 255, 255, 255));
        }
        if (takePhotoListener != null) {
            takePhotoListener.onTakePhoto(photo);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        invalidatePreview();
        post(() -> {
            if (initFilterListener != null) {
                initFilterListener.onInitFilter();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.BLACK);
        Bitmap preview = preview();
        // Fills the view, cutting off what sticks out (centre crop).
        float scale = Math.max((float) getWidth() / preview.getWidth(), (float) getHeight() / preview.getHeight());
        int w = Math.round(getWidth() / scale);
        int h = Math.round(getHeight() / scale);
        int left = (preview.getWidth() - w) / 2;
        int top = (preview.getHeight() - h) / 2;
        canvas.drawBitmap(preview, new Rect(left, top, left + w, top + h), new Rect(0, 0, getWidth(), getHeight()), paint);
    }

    /** Drops the processed frame; the next draw or photo makes it anew from the current settings. */
    private void invalidatePreview() {
        preview = null;
        invalidate();
    }

    private Bitmap preview() {
        if (preview != null) {
            return preview;
        }
        Bitmap frame = filter.apply(engine.captureFrame(ratio));
        frame = beautify(frame, MagicParams.beautyLevel);
        if (mirrorX || mirrorY) {
            Matrix m = new Matrix();
            m.setScale(mirrorX ? -1f : 1f, mirrorY ? -1f : 1f);
            frame = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), m, false);
        }
        preview = frame;
        return frame;
    }

    /** Smooths and brightens the frame a little more at each level (0 leaves it as it is, 5 is the most). */
    private static Bitmap beautify(Bitmap frame, int level) {
        if (level <= 0) {
            return frame;
        }
        level = Math.min(level, 5);
        int w = frame.getWidth();
        int h = frame.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(frame, Math.max(1, w / 8), Math.max(1, h / 8), true);
        Bitmap soft = Bitmap.createScaledBitmap(small, w, h, true);
        Bitmap out = frame.isMutable() ? frame : frame.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
        p.setAlpha(level * 25);
        canvas.drawBitmap(soft, 0f, 0f, p);
        canvas.drawColor(Color.argb(level * 6, 255, 255, 255));
        return out;
    }
}
