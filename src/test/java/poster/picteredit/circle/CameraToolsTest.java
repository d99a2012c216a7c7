package poster.picteredit.circle;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.hardware.Camera;
import android.hardware.*;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.view.animation.*;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.b.b.c.b;
import com.zero.magicshow.core.widget.MagicCameraView2;

import org.greenrobot.eventbus.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.time.Duration;

import poster.picteredit.circle.activty.*;
import poster.picteredit.circle.activty.function.PsFilterActivity;
import poster.picteredit.circle.adapter.CameraFilterAdapter;
import poster.picteredit.circle.entity.RefreshWorkEvent;
import poster.picteredit.circle.fragment.CamerFragment;

/** The camera tab's tools: filter camera, magnifier, compass and mirror. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraToolsTest {

    private int events;

    @Subscribe
    public void onRefresh(RefreshWorkEvent event) {
        events++;
    }

    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the main screen's camera tab and taps the tool there. */
    private static MainActivity tool(int id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.qib5.performClick();
        later(0);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CamerFragment) {
                f.requireView().findViewById(id).performClick();
            }
        }
        later(0);
        return main;
    }

    /** Taps 去授权 under root (the latest dialog's by default) and grants what is then asked for. */
    private static void grant(View root, Activity activity) {
        root = root != null ? root : ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestMedia.find(root, TextView.class, "去授权").performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        later(0);
    }

    private static <T extends Activity> ActivityController<T> next(Class<T> type, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static <T extends View> T v(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static void tap(Activity activity, int id) {
        v(activity, id).performClick();
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp_camear", 0);
    }

    private static <T extends View> T child(Activity activity, int container) {
        return (T) ((ViewGroup) v(activity, container)).getChildAt(0);
    }

    private static boolean grey(Bitmap bitmap) {
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Math.abs(Color.red(pixel) - Color.blue(pixel)) < 8;
    }

    @Test
    public void filterCameraAsksPermissionThenFiltersFlashesSwitchesAndShootsIntoTheEditor() {
        CameraActivity camera = next(CameraActivity.class, tool(R.id.start_camer)).get();
        assertEquals(INVISIBLE, v(camera, R.id.layout_content).getVisibility());
        grant(v(camera, R.id.empty_view), camera);
        assertEquals(VISIBLE, v(camera, R.id.layout_content).getVisibility());

        tap(camera, R.id.btn_panel);
        later(300);
        ((RecyclerView) v(camera, R.id.recycler_filter)).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, prefs().getInt("camera_filter", -1));
        camera.onBackPressed();
        assertEquals(GONE, v(camera, R.id.layout_panel).getVisibility());
        assertFalse(camera.isFinishing());

        View flash = v(camera, R.id.btn_flash);
        flash.performClick();
        assertTrue(flash.isSelected());
        tap(camera, R.id.btn_switch_camera);
        assertFalse(flash.isSelected() || prefs().getBoolean("camera_is_back", true));
        flash.performClick();
        assertFalse("the front lens has no flash", flash.isSelected());

        EventBus.getDefault().register(this);
        tap(camera, R.id.btn_countdown);
        tap(camera, R.id.btn_take_photo);
        later(1000);
        assertEquals("2 0", ((TextView) v(camera, R.id.countdown_view)).getText() + " " + events);
        later(2100);
        EventBus.getDefault().unregister(this);
        assertEquals(1, events);
        File photo = new File(next(PsFilterActivity.class, camera).get().getIntent().getStringExtra("Picture"));
        assertEquals(App.getInstance().getPicturesDirectory(), photo.getParent());
        assertTrue(photo.getName().endsWith(".jpg") && photo.length() > 0 && camera.isFinishing());
    }

    private static CameraActivity camera(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        later(300);
        return camera;
    }

    @Test
    public void nextOpenRestoresLensAndFilterTheExtraPreselectsNoneClearsAndGalleryPicks() throws Exception {
        prefs().edit().putInt("camera_filter", 2).putBoolean("camera_is_back", false).commit();
        CameraActivity camera = camera(new Intent());
        assertTrue(((MagicCameraView2) child(camera, R.id.camera_container)).getCameraEngine2().isFront());
        tap(camera, R.id.btn_take_photo);
        String photo = shadowOf(camera).getNextStartedActivity().getStringExtra("Picture");
        assertTrue("position 2 is the grey filter", grey(BitmapFactory.decodeFile(photo)));

        camera = camera(new Intent().putExtra("filterType", b.SEPIA));
        CameraFilterAdapter adapter = (CameraFilterAdapter) ((RecyclerView) v(camera, R.id.recycler_filter)).getAdapter();
        assertEquals(adapter.getItemPosition(b.SEPIA), adapter.getCheckPosition());
        tap(camera, R.id.iv_filter_none);
        assertEquals("-1 -1", prefs().getInt("camera_filter", 0) + " " + adapter.getCheckPosition());

        TestMedia.install();
        String picture = TestMedia.picture("shot.png", 60, 40, Color.RED);
        tap(camera, R.id.btn_gallery);
        TestMedia.pick(camera, 0);
        assertEquals(picture, shadowOf(camera).getNextStartedActivity().getStringExtra("Picture"));
    }

    /** Presses the view, holds it for holdMillis and lets go. */
    private static void press(View view, long holdMillis) throws InterruptedException {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
            Thread.sleep(action == MotionEvent.ACTION_DOWN ? holdMillis : 0);
        }
    }

    /** Zoom, torch, flash icon level (once the torch thread has set the one expected), orientation, view turn. */
    private static String state(Activity magnifier, Camera camera, int level) throws InterruptedException {
        ImageView flash = v(magnifier, R.id.btnFlash);
        for (int i = 0; i < 50 && flash.getDrawable().getLevel() != level; i++) {
            Thread.sleep(20);
            later(0);
        }
        return camera.getParameters().getZoom() + " " + camera.getParameters().getFlashMode() + " " + flash.getDrawable().getLevel()
                + " " + shadowOf(camera).getDisplayOrientation() + " " + Math.round(child(magnifier, R.id.cameraContainer).getRotation());
    }

    @Test
    public void magnifierOpensAfterTheGrantAndZoomsLightsFreezesAndTurns() throws Exception {
        Camera device = Camera.open();
        device.getParameters().set("max-zoom", 30);
        device.release();
        MainActivity main = tool(R.id.qib1);
        grant(null, main);
        ActivityController<MagnifierActivity> controller = next(MagnifierActivity.class, main);
        MagnifierActivity magnifier = controller.get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) child(magnifier, R.id.cameraContainer)).getFakeSurfaceHolder();
        holder.getCallbacks().forEach(callback -> callback.surfaceCreated(holder));
        Camera camera = MagnifierActivity.getCamera(magnifier);
        assertTrue(shadowOf(camera).isPreviewing());

        for (int i = 0; i < 11; i++) {
            tap(magnifier, R.id.btnZoomIn);
        }
        assertEquals("30 auto 2 90 0", state(magnifier, camera, 2));
        tap(magnifier, R.id.btnZoomOut);
        tap(magnifier, R.id.btnFlash);
        assertEquals("27 torch 1 90 0", state(magnifier, camera, 1));
        for (int i = 0; i < 3; i++) {
            press(v(magnifier, R.id.btnRotateRight), 0);
        }
        press(v(magnifier, R.id.btnRotateLeft), 600);
        assertEquals("27 torch 1 0 360", state(magnifier, camera, 1));
        press(v(magnifier, R.id.btnRotateRight), 600);
        assertEquals("27 torch 1 0 0", state(magnifier, camera, 1));

        View freeze = v(magnifier, R.id.btnFreeze);
        freeze.performClick();
        assertFalse(shadowOf(camera).isPreviewing());
        assertEquals(R.mipmap.ic_magnifier3_1, shadowOf(freeze.getBackground()).getCreatedFromResId());
        tap(magnifier, R.id.btnZoomOut);
        tap(magnifier, R.id.btnFlash);
        press(v(magnifier, R.id.btnRotateLeft), 0);
        Thread.sleep(200);
        assertEquals("nothing moves while frozen", "27 torch 1 0 0", state(magnifier, camera, 1));
        freeze.performClick();
        assertTrue(shadowOf(camera).isPreviewing());

        tap(magnifier, R.id.btnBack);
        controller.destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    private static ShadowSensorManager sensors(int... types) {
        ShadowSensorManager manager = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService("sensor"));
        for (int type : types) {
            manager.addSensor(ShadowSensor.newInstance(type));
        }
        return manager;
    }

    /** Sends an orientation reading; gives the angle the needle ends at and the text shown. */
    private static String turn(ShadowSensorManager manager, Activity compass, float azimuth) {
        Sensor sensor = manager.getSensorList(Sensor.TYPE_ORIENTATION).get(0);
        manager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{azimuth, 0f, 0f}).build());
        Animation animation = v(compass, R.id.ivCompass).getAnimation();
        animation.initialize(100, 100, 100, 100);
        animation.setStartTime(0);
        Transformation end = new Transformation();
        animation.getTransformation(1000, end);
        float[] m = new float[9];
        end.getMatrix().getValues(m);
        return Math.round(Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]))) + " "
                + ((TextView) v(compass, R.id.tvDirection)).getText();
    }

    @Test
    public void compassListensWhileResumedTurningTheNeedleAndNamingTheSector() {
        ShadowSensorManager manager = sensors(Sensor.TYPE_ORIENTATION, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
        ActivityController<CompassActivity> controller = next(CompassActivity.class, tool(R.id.qib2));
        CompassActivity compass = controller.get();
        assertEquals("指南针", ((QMUITopBarLayout) v(compass, R.id.topBar)).getTopBar().getTitle().toString());
        assertTrue(manager.hasListener(compass));
        assertEquals("-90 90°东", turn(manager, compass, 90f));
        assertEquals("45 315°西北", turn(manager, compass, 315f));
        controller.pause().stop();
        assertFalse(manager.hasListener(compass));
        tap(compass, R.id.qmui_topbar_item_left_back);
        assertTrue(compass.isFinishing());
    }

    @Test
    public void compassWithoutAllThreeSensorsShowsTheNoticeAndNeverListens() {
        ShadowSensorManager manager = sensors(Sensor.TYPE_ORIENTATION, Sensor.TYPE_ACCELEROMETER);
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class).setup().get();
        assertNotNull(TestMedia.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "未检测到相关的传感器，指南针无法运作！"));
        assertFalse(manager.hasListener(compass));
    }

    @Test
    public void mirrorPanelsAreExclusiveAndSetBeautyBrightnessAndFilter() {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        MainActivity main = tool(R.id.qib3);
        grant(null, main);
        MirrorActivity mirror = next(MirrorActivity.class, main).get();
        MagicCameraView2 view = child(mirror, R.id.fl_camera);
        assertTrue(view.getCameraEngine2().isFront());
        View panel = v(mirror, R.id.fl_tool_panel);

        tap(mirror, R.id.ib_beauty);
        later(100);
        assertEquals(VISIBLE, panel.getVisibility());
        tap(mirror, R.id.rb_beauty_level4);
        assertEquals(3, com.zero.magicshow.a.b.c.b);

        tap(mirror, R.id.ib_brightness);
        later(100);
        assertFalse(v(mirror, R.id.ib_beauty).isSelected());
        SeekBar slider = v(mirror, R.id.sb_brightness);
        assertEquals(40, slider.getProgress());
        slider.setProgress(75);
        assertEquals(0.75f, mirror.getWindow().getAttributes().screenBrightness, 0f);
        tap(mirror, R.id.ib_brightness);
        assertEquals(GONE, panel.getVisibility());

        tap(mirror, R.id.ib_filter);
        later(100);
        RecyclerView items = v(mirror, R.id.r1);
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        items.findViewHolderForAdapterPosition(3).itemView.performClick();
        view.draw(new Canvas(shown));
        assertTrue("item 3 is the grey filter", grey(shown));
        items.findViewHolderForAdapterPosition(4).itemView.performClick();
        view.draw(new Canvas(shown));
        assertFalse("item 4 applies after the ad step", grey(shown));

        tap(mirror, R.id.ib_flip);
        assertTrue(v(mirror, R.id.ib_flip).isSelected());
        assertFalse(v(mirror, R.id.ib_filter).isSelected());
        assertEquals(GONE, panel.getVisibility());
        tap(mirror, R.id.ib_switch_camera);
        assertFalse(view.getCameraEngine2().isFront());
    }
}
