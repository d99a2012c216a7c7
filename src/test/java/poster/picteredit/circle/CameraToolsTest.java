/*
 * Tests the four tools reached from MainActivity's fifth tab: filter camera, magnifier, compass
 * and mirror. The helpers share one pattern: tool opens a fresh MainActivity and taps a tool,
 * grant presses 去授权 and feeds a grant back, next checks and builds whichever activity was started,
 * and later advances the main looper clock. The camera state under test persists in the
 * "sp_camear" preferences, in camera_filter (filter position, -1 for none) and camera_is_back. The
 * events field counts RefreshWorkEvent posts while this test object is registered on the default
 * EventBus.
 */
package poster.picteredit.circle;

import static poster.picteredit.circle.TestMedia.dialog;
import static poster.picteredit.circle.TestMedia.tab;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.*;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.core.filter.utils.MagicFilterType;
import com.zero.magicshow.core.filter.MagicFilter;
import com.zero.magicshow.core.widget.MagicCameraView2;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import poster.picteredit.circle.activty.*;
import poster.picteredit.circle.activty.function.PsFilterActivity;
import poster.picteredit.circle.adapter.CameraFilterAdapter;
import poster.picteredit.circle.entity.RefreshWorkEvent;
import poster.picteredit.circle.fragment.CamerFragment;

/** The camera tab's tools: filter camera, magnifier, compass and mirror. */
@RunWith(RobolectricTestRunner.class)
public class CameraToolsTest {

    /**
     * Only counts while this object is registered, between register and unregister in the filter
     * camera test.
     */
    private int events;

    @Subscribe
    public void onRefresh(RefreshWorkEvent event) {
        events++;
    }

    /**
     * Moves the looper clock forward by millis and runs every task that falls due. 0 runs only
     * what is due now.
     */
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static MainActivity tool(int id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the camera tab and clicks the tool with the given id inside that tab's view.
        // later(0) then runs the work posted by the click.
        tab(main, main.qib5, CamerFragment.class).requireView().findViewById(id).performClick();
        later(0);
        return main;
    }

    /** Taps 去授权 (on the latest dialog when root is null) and grants what is then asked for. */
    private static void grant(View root, Activity activity) {
        // The permission button lives either in the activity's own empty view or in the latest
        // dialog, such as the one shown over MainActivity.
        root = root != null ? root : dialog();
        TestMedia.find(root, TextView.class, "去授权").performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(App.getInstance()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, which is PERMISSION_GRANTED, so every asked permission is
        // reported as granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        later(0);
    }

    private static <T extends Activity> ActivityController<T> next(Class<T> type, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if a different activity was started, before anything is built from the intent.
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
        return App.getInstance().getSharedPreferences("sp_camear", 0);
    }

    private static <T extends View> T child(Activity activity, int container) {
        // Unchecked cast: the caller's expected type decides what the first child is taken as.
        return (T) ((ViewGroup) v(activity, container)).getChildAt(0);
    }

    private static MagicFilterType filter(Activity activity, int container) {
        // The camera view's current filter is read from its private "filter" field by reflection.
        return ((MagicFilter) ReflectionHelpers.getField(child(activity, container), "filter")).getType();
    }

    @Test
    public void filterCameraAfterTheGrantFiltersFlashesSwitchesAndShootsIntoTheEditor() {
        CameraActivity cam = next(CameraActivity.class, tool(R.id.start_camer)).get();
        // The camera content stays invisible until the permission is granted.
        assertEquals(INVISIBLE, v(cam, R.id.layout_content).getVisibility());
        grant(v(cam, R.id.empty_view), cam);
        assertEquals(VISIBLE, v(cam, R.id.layout_content).getVisibility());

        tap(cam, R.id.btn_panel);
        // Gives the panel time to open and lay out its list, so that view holders exist.
        later(300);
        ((RecyclerView) v(cam, R.id.recycler_filter)).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, prefs().getInt("camera_filter", -1));
        assertEquals(MagicFilterType.GRAYSCALE, filter(cam, R.id.camera_container));
        // Back first closes the open panel and leaves the activity running.
        cam.onBackPressed();
        assertEquals(GONE, v(cam, R.id.layout_panel).getVisibility());
        assertFalse(cam.isFinishing());

        View flash = v(cam, R.id.btn_flash);
        flash.performClick();
        assertTrue(flash.isSelected());
        tap(cam, R.id.btn_switch_camera);
        // Switching to the front lens turns the flash off and stores camera_is_back as false.
        assertFalse(flash.isSelected() || prefs().getBoolean("camera_is_back", true));
        flash.performClick();
        assertFalse("the front lens has no flash", flash.isSelected());

        EventBus.getDefault().register(this);
        // The countdown is turned on, so the shot waits for it to finish.
        tap(cam, R.id.btn_countdown);
        tap(cam, R.id.btn_take_photo);
        later(1000);
        // One second in, the countdown shows 2 and nothing has been saved yet.
        assertEquals("2 0", ((TextView) v(cam, R.id.countdown_view)).getText() + " " + events);
        later(2100);
        EventBus.getDefault().unregister(this);
        // After a further 2.1 s, the photo has been saved and exactly one refresh event has been
        // posted.
        assertEquals(1, events);
        File photo = new File(next(PsFilterActivity.class, cam).get().getIntent().getStringExtra("Picture"));
        assertEquals(App.getInstance().getPicturesDirectory(), photo.getParent());
        // The shot opens the editor with a non-empty .jpg in the pictures directory, and the
        // camera finishes.
        assertTrue(photo.getName().endsWith(".jpg") && photo.length() > 0 && cam.isFinishing());
    }

    private static CameraActivity camera(Intent intent) {
        // Grants both permissions up front, so the camera skips the grant screen. The 300 ms wait
        // lets it finish starting.
        shadowOf(App.getInstance()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        CameraActivity cam = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        later(300);
        return cam;
    }

    @Test
    public void reopenedCameraRestoresLensAndFilterAndTakesExtraNoneAndGallery() throws Exception {
        // Seeds a stored filter of 2 (GRAYSCALE) and the front lens.
        prefs().edit().putInt("camera_filter", 2).putBoolean("camera_is_back", false).commit();
        CameraActivity late = Robolectric.buildActivity(CameraActivity.class, new Intent().putExtra("filterType", MagicFilterType.SEPIA)).setup().get();
        later(300);
        grant(v(late, R.id.empty_view), late);
        // Even when the grant comes later, the filterType extra wins over the stored filter.
        assertEquals("a camera ready after the list keeps its mark", MagicFilterType.SEPIA, filter(late, R.id.camera_container));

        CameraActivity cam = camera(new Intent());
        // Without an extra, the stored front lens and the stored filter 2 are restored.
        assertTrue(((MagicCameraView2) child(cam, R.id.camera_container)).getCameraEngine2().isFront());
        assertEquals(MagicFilterType.GRAYSCALE, filter(cam, R.id.camera_container));

        cam = camera(new Intent().putExtra("filterType", MagicFilterType.SEPIA));
        CameraFilterAdapter adapter = (CameraFilterAdapter) ((RecyclerView) v(cam, R.id.recycler_filter)).getAdapter();
        // The SEPIA extra both applies the filter and checks position 3 in the list.
        assertEquals("SEPIA 3", filter(cam, R.id.camera_container) + " " + adapter.getCheckPosition());
        tap(cam, R.id.iv_filter_none);
        // Choosing no filter stores -1 and leaves no position checked.
        assertEquals("-1 -1", prefs().getInt("camera_filter", 0) + " " + adapter.getCheckPosition());

        // A shot with a file where the folder belongs is not saved: the camera says so and stays.
        File folder = new File(App.getInstance().getPicturesDirectory());
        // delete succeeds only on an empty directory, and a plain file then takes the directory's
        // path.
        assertTrue(folder.delete() && folder.createNewFile());
        tap(cam, R.id.btn_take_photo);
        later(100);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(cam.isFinishing());

        TestMedia.install();
        String picture = TestMedia.picture("shot.png", 60, 40, Color.RED);
        tap(cam, R.id.btn_gallery);
        TestMedia.pick(cam, 0);
        // The picked image's path is passed on unchanged as the "Picture" extra.
        assertEquals(picture, shadowOf(cam).getNextStartedActivity().getStringExtra("Picture"));
    }

    private static void press(View view, long holdMillis) throws InterruptedException {
        // The down, move and up all land at (0, 0). The hold after the down is real time through
        // Thread.sleep, not looper time.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
            Thread.sleep(action == MotionEvent.ACTION_DOWN ? holdMillis : 0);
        }
    }

    /** Zoom, flash, icon level (once the torch thread has set it), orientation, view turn. */
    private static String state(Activity mag, Camera lens, int level) throws InterruptedException {
        ImageView flash = v(mag, R.id.btnFlash);
        // Polls up to 250 times at 20 ms, about 5 s in all, running due looper tasks each time,
        // until the flash icon shows the expected level.
        for (int i = 0; i < 250 && flash.getDrawable().getLevel() != level; i++) {
            Thread.sleep(20);
            later(0);
        }
        // The five values are joined by single spaces, for example "30 auto 2 90 0".
        return lens.getParameters().getZoom() + " " + lens.getParameters().getFlashMode() + " " + flash.getDrawable().getLevel()
                + " " + shadowOf(lens).getDisplayOrientation() + " " + Math.round(child(mag, R.id.cameraContainer).getRotation());
    }

    @Test
    public void magnifierAfterTheGrantZoomsLightsFreezesAndTurns() throws Exception {
        // Gives the shadow camera a max zoom of 30, so zooming stops there.
        Camera.open().getParameters().set("max-zoom", 30);
        MainActivity main = tool(R.id.qib1);
        grant(null, main);
        ActivityController<MagnifierActivity> ctl = next(MagnifierActivity.class, main);
        MagnifierActivity mag = ctl.get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) child(mag, R.id.cameraContainer)).getFakeSurfaceHolder();
        // The surface callbacks are invoked by hand, because the fake holder does not create a
        // surface on its own.
        holder.getCallbacks().forEach(callback -> callback.surfaceCreated(holder));
        Camera lens = MagnifierActivity.getCamera(mag);
        assertTrue(shadowOf(lens).isPreviewing());

        // Eleven zoom-in taps reach the cap of 30, and a single zoom-out then gives 27.
        for (int i = 0; i < 11; i++) {
            tap(mag, R.id.btnZoomIn);
        }
        assertEquals("30 auto 2 90 0", state(mag, lens, 2));
        tap(mag, R.id.btnZoomOut);
        tap(mag, R.id.btnFlash);
        // The flash tap sets the torch and icon level 1, while auto showed level 2.
        assertEquals("27 torch 1 90 0", state(mag, lens, 1));
        for (int i = 0; i < 3; i++) {
            press(v(mag, R.id.btnRotateRight), 0);
        }
        press(v(mag, R.id.btnRotateLeft), 600);
        // Three short right presses take the display orientation from 90 to 0. A 600 ms hold on
        // left then turns the view to 360 and leaves the orientation at 0.
        assertEquals("27 torch 1 0 360", state(mag, lens, 1));
        press(v(mag, R.id.btnRotateRight), 600);
        // A 600 ms hold on right brings the view's turn back to 0.
        assertEquals("27 torch 1 0 0", state(mag, lens, 1));

        View freeze = v(mag, R.id.btnFreeze);
        freeze.performClick();
        // Freezing stops the preview and swaps the button to its frozen image.
        assertFalse(shadowOf(lens).isPreviewing());
        assertEquals(R.mipmap.ic_magnifier3_1, shadowOf(freeze.getBackground()).getCreatedFromResId());
        tap(mag, R.id.btnZoomOut);
        tap(mag, R.id.btnFlash);
        press(v(mag, R.id.btnRotateLeft), 0);
        assertEquals("nothing moves while frozen", "27 torch 1 0 0", state(mag, lens, 1));
        freeze.performClick();
        // Unfreezing starts the preview again.
        assertTrue(shadowOf(lens).isPreviewing());

        tap(mag, R.id.btnBack);
        ctl.destroy();
        // Destroying the activity releases the camera.
        assertTrue(shadowOf(lens).isReleased());
    }

    private static ShadowSensorManager sensors(int... types) {
        // The sensor manager is shared for the whole test, so each call adds to the sensors
        // already present.
        ShadowSensorManager manager = shadowOf((SensorManager) App.getInstance().getSystemService("sensor"));
        for (int type : types) {
            manager.addSensor(ShadowSensor.newInstance(type));
        }
        return manager;
    }

    /** Sends an orientation reading; gives the needle's end angle and the text. */
    private static String turn(ShadowSensorManager manager, Activity compass, float azimuth) {
        Sensor sensor = manager.getSensorList(Sensor.TYPE_ORIENTATION).get(0);
        // The reading's first value is the azimuth. The other two are zero.
        manager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{azimuth, 0f, 0f}).build());
        later(300); // the needle stays at the end of its 200 ms turn
        return ReflectionHelpers.getField(v(compass, R.id.ivCompass).getAnimation(), "mToDegrees") + " "
                + ((TextView) v(compass, R.id.tvDirection)).getText();
    }

    @Test
    public void compassNeedsThreeSensorsThenTurnsTheNeedleAndNamesTheSector() {
        ShadowSensorManager manager = sensors(Sensor.TYPE_ORIENTATION, Sensor.TYPE_ACCELEROMETER);
        CompassActivity without = Robolectric.buildActivity(CompassActivity.class).setup().get();
        assertNotNull(TestMedia.find(dialog(), TextView.class, "未检测到相关的传感器，指南针无法运作！"));
        // With only two of the three sensors present, a dialog explains the failure and no
        // listener is registered.
        assertFalse(manager.hasListener(without));

        // Adding the magnetic field sensor completes the three needed types.
        sensors(Sensor.TYPE_MAGNETIC_FIELD);
        ActivityController<CompassActivity> ctl = next(CompassActivity.class, tool(R.id.qib2));
        CompassActivity compass = ctl.get();
        assertEquals("指南针", ((QMUITopBarLayout) v(compass, R.id.topBar)).getTopBar().getTitle().toString());
        assertTrue(manager.hasListener(compass));
        // The needle turns opposite to the azimuth: 90 gives -90 and the sector 东, while 315 gives
        // -315 and 西北.
        assertEquals("-90.0 90°东", turn(manager, compass, 90f));
        assertEquals("-315.0 315°西北", turn(manager, compass, 315f));
        ctl.pause().stop();
        // Pausing and stopping unregisters the sensor listener.
        assertFalse(manager.hasListener(compass));
        tap(compass, R.id.qmui_topbar_item_left_back);
        assertTrue(compass.isFinishing());
    }

    @Test
    public void mirrorPanelsAreExclusiveAndSetBeautyBrightnessAndFilter() {
        // A system brightness of 102 out of 255 is 40 %.
        Settings.System.putInt(App.getInstance().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        MainActivity main = tool(R.id.qib3);
        grant(null, main);
        MirrorActivity mirror = next(MirrorActivity.class, main).get();
        MagicCameraView2 view = child(mirror, R.id.fl_camera);
        View panel = v(mirror, R.id.fl_tool_panel);

        tap(mirror, R.id.ib_beauty);
        later(100);
        assertEquals(VISIBLE, panel.getVisibility());
        tap(mirror, R.id.rb_beauty_level4);
        // The fourth level button sets the beauty level to 3.
        assertEquals(3, com.zero.magicshow.common.utils.MagicParams.beautyLevel);

        tap(mirror, R.id.ib_brightness);
        later(100);
        // Opening the brightness panel deselects beauty, so only one tool panel is active at a
        // time.
        assertFalse(v(mirror, R.id.ib_beauty).isSelected());
        SeekBar slider = v(mirror, R.id.sb_brightness);
        int start = slider.getProgress();
        slider.setProgress(75);
        // The slider starts at 40, from 102/255, and setting it to 75 gives the window a
        // brightness of 0.75.
        assertEquals("40 0.75", start + " " + mirror.getWindow().getAttributes().screenBrightness);
        tap(mirror, R.id.ib_brightness);
        // Tapping the open tool's button again hides the panel.
        assertEquals(GONE, panel.getVisibility());

        tap(mirror, R.id.ib_filter);
        later(100);
        RecyclerView items = v(mirror, R.id.r1);
        items.findViewHolderForAdapterPosition(3).itemView.performClick();
        // In the mirror's filter list, position 3 is GRAYSCALE.
        assertEquals(MagicFilterType.GRAYSCALE, filter(mirror, R.id.fl_camera));
        items.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals("after the ad step", MagicFilterType.SEPIA, filter(mirror, R.id.fl_camera));

        tap(mirror, R.id.ib_flip);
        // Flip is selected, the filter tool is deselected, the panel is hidden and the camera
        // turns to the front lens.
        assertTrue(v(mirror, R.id.ib_flip).isSelected() && !v(mirror, R.id.ib_filter).isSelected() && panel.getVisibility() == GONE);
        assertTrue(view.getCameraEngine2().isFront());
        tap(mirror, R.id.ib_switch_camera);
        // Switching the camera goes back to the rear lens.
        assertFalse(view.getCameraEngine2().isFront());
    }
}
