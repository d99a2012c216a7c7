/*
 * Stand-in for the camera engine of com.zero.magicshow (not served; the type that
 * MagicCameraView2.getCameraEngine2() returns). There is no camera device here: the engine plays
 * a plain camera with a back lens (with flash) and a front lens (without), whose frames are
 * drawn pictures, and it does what the app asks of a camera: take a photo, focus, flash.
 */
package com.zero.magicshow.core.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;

import com.zero.magicshow.core.widget.MagicCameraView2;

public class CameraEngine2 {

    private static final int FRAME_WIDTH = 720;
    /** How long the stand-in lens takes to focus. */
    private static final long FOCUS_MILLIS = 300L;

    private final MagicCameraView2 view;
    /** True for the front lens (the first one opened). */
    private boolean front = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean flashOn;

    public CameraEngine2(MagicCameraView2 view) {
        this.view = view;
    }

    public boolean isFront() {
        return front;
    }

    /** Opens the other lens; the flash goes off. */
    public void setFront(boolean front) {
        this.front = front;
        flashOn = false;
    }

    /** Takes a photo: the preview's current (filtered) frame goes to the view's photo listener. */
    public void takePhoto() {
        view.deliverPhoto();
    }

    /** Focuses on the point given and calls done once the lens has settled. */
    public void focusOnPoint(float x, float y, Runnable done) {
        handler.postDelayed(done, FOCUS_MILLIS);
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    /**
     * Asks for the flash on or off (it fires when a photo is taken).
     *
     * @return whether the flash is on now; the front lens has none
     */
    public boolean switchFlash(boolean on) {
        flashOn = on && !front;
        return flashOn;
    }

    /**
     * @param ratio height divided by width of the frame
     * @return a frame from the lens in use: a drawn scene, different for each lens
     */
    public Bitmap captureFrame(float ratio) {
        int width = FRAME_WIDTH;
        int height = Math.max(1, Math.round(width * (ratio > 0f && !Float.isInfinite(ratio) ? ratio : 4f / 3f)));
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int top = front ? Color.rgb(236, 200, 170) : Color.rgb(110, 170, 230);
        int bottom = front ? Color.rgb(120, 80, 60) : Color.rgb(70, 140, 70);
        paint.setShader(new LinearGradient(0, 0, 0, height, top, bottom, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, paint);
        paint.setShader(null);
        paint.setColor(front ? Color.rgb(250, 220, 190) : Color.rgb(255, 220, 80));
        canvas.drawCircle(width * (front ? 0.5f : 0.7f), height * (front ? 0.45f : 0.25f), width * (front ? 0.28f : 0.12f), paint);
        return frame;
    }
}
