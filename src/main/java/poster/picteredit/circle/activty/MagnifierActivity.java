/*
 * Implements a camera magnifier on the legacy android.hardware.Camera API. After the camera
 * permission is granted, initCamera opens the default camera, places a MagnifierView preview in
 * cameraContainer, and reads its parameters and maximum zoom. Button handlers change zoom, toggle
 * the torch on a worker thread, freeze or resume the preview, and rotate either the camera output
 * or the view. Every change goes through the shared cameraParameters object and is pushed back
 * with setParameters, and all of them are ignored while the preview is frozen. The camera is
 * released in onDestroy and reopened if autofocus fails when the window regains focus.
 */
package poster.picteredit.circle.activty;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.quexin.pickmedialib.PermissionRequester;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.Calendar;

import com.otiu.yaun.ijk.R;
import poster.picteredit.circle.ad.AdActivity;
import poster.picteredit.circle.view.MagnifierView;

public final class MagnifierActivity extends AdActivity implements View.OnTouchListener {
    // Switches the torch on a background thread, then updates the button icon on the UI thread
    private final class FlashToggleTask extends Lambda implements Function0 {

        FlashToggleTask() {
            // Arity 0 matches Function0, since invoke takes no arguments.
            super(0);
        }

        public final void toggle() {
            // The flash button's drawable level holds the torch state: 1 means on, 2 means off
            // (the starting level set in initView).
            int h = ((QMUIAlphaImageButton) MagnifierActivity.this.findViewById(R.id.btnFlash)).getDrawable().getLevel();
            // z is true when the torch is currently on, so this branch switches it off.
            boolean z = h == 1;
            Camera.Parameters p = MagnifierActivity.getCameraParameters(MagnifierActivity.this);
            if (z) {
                if (p != null) {
                    p.setFlashMode("off");
                }
                Camera g3 = MagnifierActivity.getCamera(MagnifierActivity.this);
                if (g3 != null) {
                    // p is the same object as cameraParameters, so the flash mode set above is
                    // what gets applied.
                    g3.setParameters(MagnifierActivity.getCameraParameters(MagnifierActivity.this));
                }
            } else {
                if (p != null) {
                    p.setFlashMode("torch");
                }
                Camera g4 = MagnifierActivity.getCamera(MagnifierActivity.this);
                if (g4 != null) {
                    g4.setParameters(MagnifierActivity.getCameraParameters(MagnifierActivity.this));
                }
            }
            Camera g5 = MagnifierActivity.getCamera(MagnifierActivity.this);
            if (g5 != null) {
                // Refocuses after the flash change; null means no focus callback.
                g5.autoFocus(null);
            }
            // The old state is passed: FlashIconUpdate maps "was on" to level 2 (off) and "was
            // off" to level 1 (on).
            MagnifierActivity.this.runOnUiThread(new FlashIconUpdate(MagnifierActivity.this, z));
        }

        @Override
        public Object invoke() {
            toggle();
            return Unit.INSTANCE;
        }
    }

    private static final class FlashIconUpdate implements Runnable {

        private final MagnifierActivity activity;

        private final boolean flash;

        FlashIconUpdate(MagnifierActivity activity, boolean flash) {
            this.activity = activity;
            this.flash = flash;
        }

        @Override
        public void run() {
            ImageButton button;
            int level;
            if (this.flash) {
                button = (QMUIAlphaImageButton) this.activity.findViewById(R.id.btnFlash);
                level = 2;
            } else {
                button = (QMUIAlphaImageButton) this.activity.findViewById(R.id.btnFlash);
                level = 1;
            }
            button.setImageLevel(level);
        }
    }

    /**
     * True while the preview is stopped by the freeze button; zoom, flash and both rotations
     * return early while it is set.
     */
    private boolean frozen;

    /**
     * Time of ACTION_DOWN on a rotate button, used to tell a tap from a hold.
     */
    private long lastTouchTime;

    /**
     * View rotation in degrees, changed in 5-degree steps and wrapped between 0 and 360.
     */
    private float viewRotation;

    private Camera camera;

    private MagnifierView magnifierView;

    private Camera.Parameters cameraParameters;

    /**
     * Read once in initCamera; zoom moves in steps of maxZoom / 10.
     */
    private int maxZoom;

    private int zoomLevel;

    /**
     * Camera display orientation in degrees, always 0, 90, 180 or 270, starting at 90.
     */
    private int orientation;

    public MagnifierActivity() {
        this.orientation = 90;
    }

    /**
     * Wraps in 90-degree steps, so 270 clockwise becomes 0 and 0 counter-clockwise becomes 270.
     * The same value is set on the preview display and as the capture rotation in the parameters.
     */
    private final void rotateOrientation(boolean clockwise) {
        Camera r = this.camera;
        if (r != null && !this.frozen) {

            if (clockwise) {
                this.orientation += 90;
                if (this.orientation > 270) {
                    this.orientation = 0;
                }
            } else {
                int orient = this.orientation - 90;
                this.orientation = orient;
                if (orient < 0) {
                    this.orientation = 270;
                }
            }

            if (r != null) {
                r.setDisplayOrientation(this.orientation);
            }
            Camera.Parameters p1 = this.cameraParameters;
            if (p1 != null) {
                p1.setRotation(this.orientation);
            }
            Camera r1 = this.camera;
            if (r1 != null) {
                r1.setParameters(this.cameraParameters);
            }
        }
    }

    /**
     * Wraps after the limit is passed, so 355 goes to 360, then the next step gives 365 and
     * becomes 0. Going down, 0 goes to -5 and becomes 360.
     */
    private final void rotateView(boolean clockwise) {
        if (this.camera == null) {
            return;
        }
        if (this.frozen) {
            return;
        }

        if (clockwise) {
            this.viewRotation += 5;
            if (this.viewRotation > 360) {
                this.viewRotation = 0;
            }
        } else {
            this.viewRotation -= 5;
            if (this.viewRotation < 0) {
                this.viewRotation = 360;
            }
        }
        MagnifierView magnifierView = this.magnifierView;
        if (magnifierView != null) {
            magnifierView.setRotation(this.viewRotation);
        }
    }

    /**
     * Returns null when opening fails, for example when the camera is in use. initCamera then
     * leaves every camera field unset.
     */
    private final Camera openCamera() {
        Camera camera = null;
        try {
            camera = Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return camera;
    }

    /**
     * Integer division sets the step: maxZoom 99 gives 9 per press, clamped to 0 and 99. Any
     * maxZoom below 10 gives a step of 0, so zoom never changes.
     */
    private final void changeZoom(boolean zoomIn) {
        if (this.camera == null) {
            return;
        }
        if (this.frozen) {
            return;
        }

        if (zoomIn) {
            this.zoomLevel += this.maxZoom / 10;
            if (this.zoomLevel > this.maxZoom) {
                this.zoomLevel = this.maxZoom;
            }
        } else {
            this.zoomLevel -= this.maxZoom / 10;
            if (this.zoomLevel < 0) {
                this.zoomLevel = 0;
            }
        }

        Camera.Parameters p = this.cameraParameters;
        if (p != null) {
            p.setZoom(this.zoomLevel);
        }

        Camera r = this.camera;
        if (r != null) {
            r.setParameters(this.cameraParameters);
        }

        Camera r2 = this.camera;
        if (r2 != null) {
            r2.autoFocus(null);
        }
    }

    /**
     * Static accessors let FlashToggleTask read the private camera fields.
     */
    public static final Camera getCamera(MagnifierActivity activity) {
        return activity.camera;
    }

    public static final Camera.Parameters getCameraParameters(MagnifierActivity activity) {
        return activity.cameraParameters;
    }

    private final void toggleFlash() {
        if (this.camera == null) {
            return;
        }
        if (this.frozen) {
            return;
        }
        // Starts a non-daemon thread at once, with default priority and name, running
        // FlashToggleTask.invoke.
        kotlin.concurrent.ThreadsKt.thread(true, false, null, null, -1, new FlashToggleTask());
    }

    private final void checkCameraPermission() {
        PermissionRequester.request(this, () -> {
            MagnifierActivity.this.initCamera();
        }, new String[]{"android.permission.CAMERA"});
    }

    private final void initCamera() {
        this.camera = openCamera();
        if (this.camera == null) {
            return;
        }
        // Old children are removed first, so a reopened camera does not stack a second preview.
        this.magnifierView = new MagnifierView(this, this.camera);
        ((FrameLayout) findViewById(R.id.cameraContainer)).removeAllViews();
        ((FrameLayout) findViewById(R.id.cameraContainer)).addView(this.magnifierView);
        Camera camera3 = this.camera;
        Camera.Parameters parameters;
        if (camera3 == null) {
            parameters = null;
        } else {
            parameters = camera3.getParameters();
        }
        this.cameraParameters = parameters;
        Integer maxZoom;
        if (parameters == null) {
            maxZoom = null;
        } else {
            maxZoom = parameters.getMaxZoom();
        }
        // The camera is non-null here, so the parameters and max zoom exist; this check throws
        // otherwise.
        Intrinsics.checkNotNull(maxZoom);
        this.maxZoom = maxZoom;
    }

    @Override
    protected int getLayoutId() {
        return com.otiu.yaun.ijk.R.layout.activity_magnifier;
    }

    @Override
    protected void initView() {
        showBannerAd((FrameLayout) findViewById(R.id.bannerContainer), (ViewGroup) findViewById(com.otiu.yaun.ijk.R.id.bannerView2));
        ((QMUIAlphaImageButton) findViewById(R.id.btnBack))
                .setOnClickListener((v) -> {

                    this.finish();
                });
        ((QMUIAlphaImageButton) findViewById(R.id.btnFlash))
                .setOnClickListener((v) -> {

                    this.toggleFlash();
                });
        ((QMUIAlphaImageButton) findViewById(R.id.btnZoomOut))
                .setOnClickListener((v) -> {
                    // These bounds checks skip a changeZoom call that would only clamp and
                    // refocus.
                    if (this.zoomLevel > 0) {
                        this.changeZoom(false);
                    }
                });
        ((QMUIAlphaImageButton) findViewById(R.id.btnZoomIn))
                .setOnClickListener((v) -> {
                    if (this.zoomLevel < this.maxZoom) {
                        this.changeZoom(true);
                    }
                });


        ((QMUIAlphaImageButton) findViewById(R.id.btnFreeze))
                .setOnClickListener((v) -> {
                    boolean z;
                    // Freezing stops the camera preview and tells MagnifierView, and the button
                    // background shows the current state. Pressing again restarts the preview.
                    if (this.frozen) {
                        if (this.camera != null) {
                            this.camera.startPreview();
                        }
                        ((QMUIAlphaImageButton) this.findViewById(R.id.btnFreeze))
                                .setBackgroundResource(com.otiu.yaun.ijk.R.mipmap.ic_magnifier3);
                        z = false;
                    } else {
                        if (this.camera != null) {
                            this.camera.stopPreview();
                        }
                        ((QMUIAlphaImageButton) this.findViewById(R.id.btnFreeze))
                                .setBackgroundResource(com.otiu.yaun.ijk.R.mipmap.ic_magnifier3_1);
                        z = true;
                    }
                    this.frozen = z;
                    MagnifierView magnifierView = this.magnifierView;
                    if (magnifierView != null) {
                        magnifierView.setFrozen(z);
                    }
                });

        ((QMUIAlphaImageButton) findViewById(R.id.btnRotateRight)).setOnTouchListener(this);
        ((QMUIAlphaImageButton) findViewById(R.id.btnRotateLeft)).setOnTouchListener(this);

        ((QMUIAlphaImageButton) findViewById(R.id.btnFlash)).setImageLevel(2);

        // The permission request runs last, after every listener is in place.
        checkCameraPermission();
    }

    @Override
    protected boolean shouldShowAd() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Camera r = this.camera;
        if (r != null) {
            // Releases the camera so other apps can open it after this screen is gone.
            r.release();
        }
        this.camera = null;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event) {
        if (this.camera == null) {
            // Touches are consumed even without a camera, so the buttons get no default handling.
            return true;
        }
        boolean clockwise = Intrinsics.areEqual(v, (QMUIAlphaImageButton) findViewById(R.id.btnRotateRight));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                this.lastTouchTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);

                // A release within 500 ms of the press counts as a tap and turns the camera
                // orientation by 90 degrees.
                if (Calendar.getInstance().getTimeInMillis() - this.lastTouchTime < 500) {
                    rotateOrientation(clockwise);
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // After 500 ms held, each move event turns the view by 5 degrees, so a long press
                // with movement rotates it smoothly.
                if (Calendar.getInstance().getTimeInMillis() - this.lastTouchTime > 500) {
                    rotateView(clockwise);
                }
                break;
        }

        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            try {
                Camera camera = this.camera;
                if (camera != null) {
                    camera.autoFocus(null);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                try {
                    Camera camera2 = this.camera;
                    if (camera2 != null) {
                        camera2.release();
                    }
                    this.camera = null;
                    initCamera();
                    Camera camera3 = this.camera;
                    if (camera3 != null) {
                        camera3.autoFocus(null);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }


}
