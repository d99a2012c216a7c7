// Stand-in for camera.face.Camera2HelperFace, a Camera2 helper with face detection (a device
// helper, not served). Its "camera" is a generated frame (a plain figure on a plain background):
// the preview draws it onto the texture view when that has a surface, a face is reported once the
// preview runs, and takePicture writes the frame as a JPEG into the app cache.
package camera.face;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.TextureView;

import java.io.File;
import java.io.FileOutputStream;

import poster.picteredit.circle.view.camera2.AutoFitTextureView;

public class Camera2HelperFace {

    public interface ErrorCallback {
        void onTakePictureError();
    }

    public interface FaceCallback {
        void onPictureTaken(String path);

        /** state 1: a face is in the frame. */
        void onFaceDetected(boolean face, int state);
    }

    private static final int FRAME_WIDTH = 480;
    private static final int FRAME_HEIGHT = 640;

    private final Activity activity;
    private final AutoFitTextureView textureView;
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    private ErrorCallback errorCallback;
    private FaceCallback faceCallback;
    private boolean opened;
    private boolean previewing;
    private boolean front = true;

    public Camera2HelperFace(Activity activity, AutoFitTextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
        textureView.setAspectRatio(FRAME_WIDTH, FRAME_HEIGHT);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                drawPreview();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                drawPreview();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        // The camera opens by itself; posted so the callbacks set after construction are in place.
        new Handler(Looper.getMainLooper()).post(() -> {
            opened = true;
            startPreview();
        });
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void setFaceCallback(FaceCallback faceCallback) {
        this.faceCallback = faceCallback;
    }

    public void startPreview() {
        if (!opened) {
            return;
        }
        previewing = true;
        drawPreview();
        if (faceCallback != null) {
            faceCallback.onFaceDetected(true, 1);
        }
    }

    public void stopPreview() {
        previewing = false;
    }

    public void switchCamera() {
        front = !front;
        startPreview();
    }

    /** Writes the current frame to the cache and reports its path, or reports an error. */
    public void takePicture() {
        if (!previewing) {
            if (errorCallback != null) {
                errorCallback.onTakePictureError();
            }
            return;
        }
        File file = new File(activity.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame().compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            if (errorCallback != null) {
                errorCallback.onTakePictureError();
            }
            return;
        }
        if (faceCallback != null) {
            faceCallback.onPictureTaken(file.getAbsolutePath());
        }
    }

    public void closeCamera() {
        previewing = false;
        opened = false;
    }

    public void stopBackgroundThread() {
        if (backgroundThread != null) {
            backgroundThread.quitSafely();
            backgroundThread = null;
            backgroundHandler = null;
        }
    }

    private void drawPreview() {
        Handler handler = backgroundHandler;
        if (!previewing || handler == null || !textureView.isAvailable()) {
            return;
        }
        Bitmap frame = frame();
        handler.post(() -> {
            Canvas canvas = textureView.lockCanvas();
            if (canvas != null) {
                canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                textureView.unlockCanvasAndPost(canvas);
            }
        });
    }

    /** A head-and-shoulders figure, lighter background for the front camera. */
    private Bitmap frame() {
        Bitmap bitmap = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(front ? 0xFFDCE6F0 : 0xFFD0D0D0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF2F3E5C);
        canvas.drawRoundRect(new RectF(60, 430, 420, 760), 120, 120, paint);
        paint.setColor(0xFFF1C7A1);
        canvas.drawRect(205, 330, 275, 450, paint);
        canvas.drawOval(new RectF(160, 150, 320, 360), paint);
        paint.setColor(0xFF3A2A20);
        canvas.drawArc(new RectF(155, 140, 325, 300), 180, 180, true, paint);
        canvas.drawCircle(205, 255, 8, paint);
        canvas.drawCircle(275, 255, 8, paint);
        return bitmap;
    }
}
