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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.zero.magicshow.b.b.c.b;
import com.zero.magicshow.core.widget.MagicCameraView2;

import poster.picteredit.circle.activty.CameraActivity;
import poster.picteredit.circle.adapter.CameraFilterAdapter;
import poster.picteredit.circle.activty.function.PsFilterActivity;
import poster.picteredit.circle.entity.RefreshWorkEvent;
import poster.picteredit.circle.fragment.CamerFragment;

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

    /** Opens the camera tab of the main screen, taps the tool and returns the screen it starts. */
    private static Intent startTool(int id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.qib5.performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CamerFragment) {
                f.requireView().findViewById(id).performClick();
                idle();
            }
        }
        return shadowOf(main).getNextStartedActivity();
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
        Intent intent = startTool(R.id.start_camer);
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
}
