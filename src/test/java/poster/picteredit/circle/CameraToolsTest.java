package poster.picteredit.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.animation.Transformation;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.otiu.yaun.ijk.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.zero.magicshow.b.b.c.b;
import com.zero.magicshow.core.widget.MagicCameraView2;

import poster.picteredit.circle.activty.CameraActivity;
import poster.picteredit.circle.activty.CompassActivity;
import poster.picteredit.circle.activty.MagnifierActivity;
import poster.picteredit.circle.adapter.CameraFilterAdapter;
import poster.picteredit.circle.activty.function.PsFilterActivity;
import poster.picteredit.circle.entity.RefreshWorkEvent;
import poster.picteredit.circle.fragment.CamerFragment;
import poster.picteredit.circle.view.MagnifierView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraToolsTest {

    private final List<RefreshWorkEvent> events = new ArrayList<>();

    @Subscribe
    public void onRefresh(RefreshWorkEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the camera tab of the main screen and taps the tool; the screen it starts is the next started one. */
    private static MainActivity tapTool(int id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.qib5.performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CamerFragment) {
                f.requireView().findViewById(id).performClick();
                idle();
            }
        }
        return main;
    }

    /** Taps the button of the latest dialog that shows the text. */
    private static void tapDialog(String text) {
        TestMedia.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, text).performClick();
        idle();
    }

    /** Answers the activity's last permission request as the user granting it. */
    private static void grantRequested(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    private static SharedPreferences cameraPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp_camear", Context.MODE_PRIVATE);
    }

    @Test
    public void filterCameraAsksPermissionThenFiltersFlashesSwitchesAndShootsIntoTheEditor() {
        Intent intent = shadowOf(tapTool(R.id.start_camer)).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.layout_content).getVisibility());
        TestMedia.find(camera.findViewById(R.id.empty_view), TextView.class, "去授权").performClick();
        grantRequested(camera);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.layout_content).getVisibility());
        assertEquals(1, ((ViewGroup) camera.findViewById(R.id.camera_container)).getChildCount());

        camera.findViewById(R.id.btn_panel).performClick();
        RecyclerView filters = camera.findViewById(R.id.recycler_filter);
        later(300);
        filters.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, cameraPrefs().getInt("camera_filter", -1));
        assertEquals(View.GONE, camera.findViewById(R.id.iv_filter_none_checked).getVisibility());
        camera.onBackPressed();
        assertEquals(View.GONE, camera.findViewById(R.id.layout_panel).getVisibility());
        assertFalse(camera.isFinishing());

        View flash = camera.findViewById(R.id.btn_flash);
        flash.performClick();
        assertTrue(flash.isSelected());
        camera.findViewById(R.id.btn_switch_camera).performClick();
        assertFalse(flash.isSelected());
        assertFalse(cameraPrefs().getBoolean("camera_is_back", true));
        flash.performClick();
        assertFalse("the front lens has no flash", flash.isSelected());

        camera.findViewById(R.id.btn_countdown).performClick();
        TextView countdown = camera.findViewById(R.id.countdown_view);
        camera.findViewById(R.id.btn_take_photo).performClick();
        later(1000);
        assertEquals("2", countdown.getText().toString());
        assertTrue(events.isEmpty());
        later(2100);
        assertEquals("3", countdown.getText().toString());
        assertEquals(1, events.size());
        Intent editor = shadowOf(camera).getNextStartedActivity();
        assertEquals(PsFilterActivity.class.getName(), editor.getComponent().getClassName());
        File photo = new File(editor.getStringExtra("Picture"));
        assertEquals(new File(App.getInstance().getPicturesDirectory()), photo.getParentFile());
        assertTrue(photo.getName().endsWith(".jpg"));
        assertNotNull(BitmapFactory.decodeFile(photo.getPath()));
        assertTrue(camera.isFinishing());
    }

    /** Opens the filter camera with camera and storage granted and the prefs given. */
    private static CameraActivity openCamera(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        later(300);
        return camera;
    }

    @Test
    public void nextOpenRestoresTheLensAndTheSavedFilterWhichTheNoneButtonClears() {
        cameraPrefs().edit().putInt("camera_filter", 2).putBoolean("camera_is_back", false).commit();
        CameraActivity camera = openCamera(new Intent());
        MagicCameraView2 view = (MagicCameraView2) ((ViewGroup) camera.findViewById(R.id.camera_container)).getChildAt(0);
        assertTrue(view.getCameraEngine2().isFront());
        camera.findViewById(R.id.btn_take_photo).performClick();
        Bitmap photo = BitmapFactory.decodeFile(shadowOf(camera).getNextStartedActivity().getStringExtra("Picture"));
        int pixel = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        assertEquals("position 2 is the grey filter", Color.red(pixel), Color.blue(pixel), 8);

        camera = openCamera(new Intent());
        camera.findViewById(R.id.iv_filter_none).performClick();
        assertEquals(-1, cameraPrefs().getInt("camera_filter", 0));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.iv_filter_none_checked).getVisibility());
    }

    @Test
    public void filterTypeExtraPreselectsItsFilterAndAPickedPictureOpensTheEditor() throws Exception {
        CameraActivity camera = openCamera(new Intent().putExtra("filterType", b.SEPIA));
        CameraFilterAdapter adapter = (CameraFilterAdapter) ((RecyclerView) camera.findViewById(R.id.recycler_filter)).getAdapter();
        assertEquals(adapter.getItemPosition(b.SEPIA), adapter.getCheckPosition());

        TestMedia.install();
        String picture = TestMedia.picture("shot.png", 60, 40, Color.RED);
        camera.findViewById(R.id.btn_gallery).performClick();
        TestMedia.pick(camera, 0);
        Intent editor = shadowOf(camera).getNextStartedActivity();
        assertEquals(PsFilterActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(picture, editor.getStringExtra("Picture"));
        assertTrue(camera.isFinishing());
    }

    /** Presses the view, holds it for holdMillis (a move at the end) and lets go. */
    private static void press(View view, long holdMillis) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        if (holdMillis > 0) {
            Thread.sleep(holdMillis);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 0, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static int flashLevel(Activity activity) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle();
        }
        return ((android.widget.ImageView) activity.findViewById(R.id.btnFlash)).getDrawable().getLevel();
    }

    @Test
    public void magnifierOpensAfterTheGrantAndZoomsLightsFreezesAndTurns() throws Exception {
        Camera device = Camera.open();
        device.getParameters().set("max-zoom", 30);
        device.release();
        MainActivity main = tapTool(R.id.qib1);
        tapDialog("去授权");
        grantRequested(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MagnifierActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<MagnifierActivity> controller =
                Robolectric.buildActivity(MagnifierActivity.class, intent).setup();
        MagnifierActivity magnifier = controller.get();
        idle();
        MagnifierView view = (MagnifierView) ((ViewGroup) magnifier.findViewById(R.id.cameraContainer)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(shadowOf(view).getFakeSurfaceHolder());
        }
        Camera camera = MagnifierActivity.getCamera(magnifier);
        ShadowCamera shadow = shadowOf(camera);
        assertTrue(shadow.isPreviewing());

        for (int i = 0; i < 11; i++) {
            magnifier.findViewById(R.id.btnZoomIn).performClick();
        }
        assertEquals(30, camera.getParameters().getZoom());
        magnifier.findViewById(R.id.btnZoomOut).performClick();
        assertEquals(27, camera.getParameters().getZoom());
        assertEquals(2, flashLevel(magnifier));
        magnifier.findViewById(R.id.btnFlash).performClick();
        assertEquals(1, flashLevel(magnifier));
        assertEquals("torch", camera.getParameters().getFlashMode());

        View rotateRight = magnifier.findViewById(R.id.btnRotateRight);
        View rotateLeft = magnifier.findViewById(R.id.btnRotateLeft);
        press(rotateRight, 0);
        press(rotateRight, 0);
        assertEquals(270, shadow.getDisplayOrientation());
        press(rotateRight, 0);
        assertEquals(0, shadow.getDisplayOrientation());
        press(rotateLeft, 600);
        assertEquals(360f, view.getRotation(), 0f);
        press(rotateRight, 600);
        assertEquals(0f, view.getRotation(), 0f);

        View freeze = magnifier.findViewById(R.id.btnFreeze);
        freeze.performClick();
        assertFalse(shadow.isPreviewing());
        assertEquals(R.mipmap.ic_magnifier3_1, shadowOf(freeze.getBackground()).getCreatedFromResId());
        magnifier.findViewById(R.id.btnZoomOut).performClick();
        magnifier.findViewById(R.id.btnFlash).performClick();
        press(rotateLeft, 0);
        assertEquals(27, camera.getParameters().getZoom());
        assertEquals(1, flashLevel(magnifier));
        assertEquals(0, shadow.getDisplayOrientation());
        freeze.performClick();
        assertTrue(shadow.isPreviewing());
        assertEquals(R.mipmap.ic_magnifier3, shadowOf(freeze.getBackground()).getCreatedFromResId());

        magnifier.findViewById(R.id.btnBack).performClick();
        controller.destroy();
        assertTrue(shadow.isReleased());
    }

    /** The device's sensor manager, holding sensors of the given types. */
    private static ShadowSensorManager sensors(int... types) {
        ShadowSensorManager manager = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        for (int type : types) {
            manager.addSensor(ShadowSensor.newInstance(type));
        }
        return manager;
    }

    /** Sends an orientation reading and returns the angle the needle ends at and the text shown. */
    private static String turn(ShadowSensorManager manager, CompassActivity compass, float azimuth) {
        Sensor sensor = manager.getSensorList(Sensor.TYPE_ORIENTATION).get(0);
        manager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{azimuth, 0f, 0f}).build());
        android.view.animation.Animation animation = compass.findViewById(R.id.ivCompass).getAnimation();
        animation.initialize(100, 100, 100, 100);
        animation.setStartTime(0);
        Transformation end = new Transformation();
        animation.getTransformation(1000, end);
        float[] m = new float[9];
        end.getMatrix().getValues(m);
        long degrees = Math.round(Math.toDegrees(Math.atan2(m[android.graphics.Matrix.MSKEW_Y], m[android.graphics.Matrix.MSCALE_X])));
        return degrees + " " + ((TextView) compass.findViewById(R.id.tvDirection)).getText();
    }

    @Test
    public void compassListensWhileResumedTurningTheNeedleAndNamingTheSector() {
        ShadowSensorManager manager = sensors(Sensor.TYPE_ORIENTATION, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
        Intent intent = shadowOf(tapTool(R.id.qib2)).getNextStartedActivity();
        ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class, intent).setup();
        CompassActivity compass = controller.get();
        assertEquals("指南针", ((com.qmuiteam.qmui.widget.QMUITopBarLayout) compass.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        assertTrue(manager.hasListener(compass));
        assertEquals("-90 90°东", turn(manager, compass, 90f));
        assertEquals("45 315°西北", turn(manager, compass, 315f));
        assertEquals("-30 30°北", turn(manager, compass, 30f));
        assertEquals("-45 45°东北", turn(manager, compass, 45f));
        assertEquals("150 210°南", turn(manager, compass, 210f));
        controller.pause().stop();
        assertFalse(manager.hasListener(compass));
        controller.start().resume();
        compass.findViewById(R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(compass.isFinishing());
    }

    @Test
    public void compassWithoutAllThreeSensorsShowsTheNoticeAndNeverListens() {
        ShadowSensorManager manager = sensors(Sensor.TYPE_ORIENTATION, Sensor.TYPE_ACCELEROMETER);
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(TestMedia.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "未检测到相关的传感器，指南针无法运作！"));
        assertFalse(manager.hasListener(compass));
    }

    /** The colour at the middle of the view as it draws. */
    private static int middle(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void mirrorPanelsAreExclusiveAndSetBeautyBrightnessAndFilter() {
        android.provider.Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 102);
        MainActivity main = tapTool(R.id.qib3);
        tapDialog("去授权");
        grantRequested(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        poster.picteredit.circle.activty.MirrorActivity mirror = Robolectric.buildActivity(poster.picteredit.circle.activty.MirrorActivity.class, intent).setup().get();
        MagicCameraView2 view = (MagicCameraView2) ((ViewGroup) mirror.findViewById(R.id.fl_camera)).getChildAt(0);
        assertTrue(view.getCameraEngine2().isFront());
        View panel = mirror.findViewById(R.id.fl_tool_panel);
        View beauty = mirror.findViewById(R.id.ib_beauty);
        View brightness = mirror.findViewById(R.id.ib_brightness);
        View filter = mirror.findViewById(R.id.ib_filter);

        beauty.performClick();
        later(100);
        assertEquals(View.VISIBLE, panel.getVisibility());
        mirror.findViewById(R.id.rb_beauty_level4).performClick();
        assertEquals(3, com.zero.magicshow.a.b.c.b);

        brightness.performClick();
        later(100);
        assertFalse(beauty.isSelected());
        android.widget.SeekBar slider = mirror.findViewById(R.id.sb_brightness);
        assertEquals(40, slider.getProgress());
        slider.setProgress(75);
        assertEquals(0.75f, mirror.getWindow().getAttributes().screenBrightness, 0f);
        brightness.performClick();
        assertEquals(View.GONE, panel.getVisibility());

        filter.performClick();
        later(100);
        RecyclerView items = mirror.findViewById(R.id.r1);
        items.findViewHolderForAdapterPosition(3).itemView.performClick();
        int pixel = middle(view);
        assertEquals("item 3 is the grey filter", Color.red(pixel), Color.blue(pixel), 8);
        items.findViewHolderForAdapterPosition(4).itemView.performClick();
        pixel = middle(view);
        assertTrue("item 4 applies after the ad step", Math.abs(Color.red(pixel) - Color.blue(pixel)) > 8);
        filter.performClick();
        assertEquals(View.GONE, panel.getVisibility());

        beauty.performClick();
        later(100);
        mirror.findViewById(R.id.ib_flip).performClick();
        assertTrue(mirror.findViewById(R.id.ib_flip).isSelected());
        assertFalse(beauty.isSelected());
        assertEquals(View.GONE, panel.getVisibility());
        mirror.findViewById(R.id.ib_switch_camera).performClick();
        assertFalse(view.getCameraEngine2().isFront());
    }
}
