package poster.picteredit.circle.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the live preview of a legacy Camera that the activity opened. The activity owns the
 * camera (zoom, torch, orientation, release); this view only binds the preview to its surface.
 */
public class MagnifierView extends SurfaceView implements SurfaceHolder.Callback {

    private final Camera camera;

    /** While frozen a surface change leaves the preview stopped, so the still frame stays. */
    private boolean frozen;

    public MagnifierView(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        // Portrait, matching the activity's starting orientation of 90.
        camera.setDisplayOrientation(90);
        getHolder().addCallback(this);
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null || frozen) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            if (!frozen) {
                camera.startPreview();
            }
        } catch (Exception e) {
            // A released camera throws here; the activity reopens it when needed.
            e.printStackTrace();
        }
    }
}
