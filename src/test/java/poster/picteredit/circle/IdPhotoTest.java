package poster.picteredit.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.otiu.yaun.ijk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import poster.picteredit.circle.activty.function.EditActivity;
import poster.picteredit.circle.activty.function.PhotographActivity;
import poster.picteredit.circle.entity.IdPhotoModel;
import poster.picteredit.circle.fragment.MoreFragment;
import poster.picteredit.circle.fragment.TypeFragment;
import poster.picteredit.circle.util.PhotoResources;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdPhotoTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and sleeps a little until the condition holds (work from other threads). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static int attempts() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE).getInt("times", 1);
    }

    /** The photograph screen for the first common size. */
    private static PhotographActivity photograph(IdPhotoModel model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotographActivity.class).putExtra("IdPhotoModel", model);
        return Robolectric.buildActivity(PhotographActivity.class, intent).setup().get();
    }

    /** Hosts the fragment on the main screen, in the activity's own fragment manager as its tabs are. */
    private static MainActivity host(Fragment fragment) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return main;
    }

    private static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every text under root, one per line. */
    private static String texts(View root) {
        StringBuilder all = new StringBuilder();
        if (root instanceof TextView) {
            all.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void sizeListsAndTappingASizeChecksPermissionsThenOpensThePhotographScreen() {
        TypeFragment type = new TypeFragment();
        MainActivity main = host(type);
        RecyclerView sizes = type.getView().findViewById(R.id.recyclerType);
        assertEquals(8, sizes.getAdapter().getItemCount());
        View first = item(sizes, 0);
        assertEquals("一寸", text(first, R.id.tv));
        assertEquals("25mm*\n35mm", text(first, R.id.tv2));

        SlidingTabLayout tabs = type.getView().findViewById(R.id.tabLayout);
        String[] titles = {"常用尺寸", "考试证件照", "护照签证", "个人证件"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTitleView(i).getText().toString());
        }
        // The exam page lists type 2, sorted by title in Chinese collation.
        MoreFragment exams = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoreFragment && f.getArguments().getInt("paramsType") == 2) {
                exams = (MoreFragment) f;
            }
        }
        RecyclerView examList = exams.getView().findViewById(R.id.recycler_view);
        assertEquals(8, examList.getAdapter().getItemCount());
        assertEquals("公务员考试", text(item(examList, 0), R.id.tv_item1));
        assertEquals("执业医师考试", text(item(examList, 7), R.id.tv_item1));

        // Without camera and storage permission the prompt comes instead of the screen.
        item(sizes, 1).performClick();
        idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        View promptView = prompt.getWindow().getDecorView();
        assertTrue(texts(promptView), texts(promptView).contains("提示：") && texts(promptView).contains("去授权"));
        TestMedia.find(promptView, TextView.class, "取消").performClick();
        idle();
        assertTrue(!prompt.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        item(sizes, 1).performClick();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotographActivity.class.getName(), next.getComponent().getClassName());
        IdPhotoModel model = next.getParcelableExtra("IdPhotoModel");
        assertEquals("二寸", model.getTitle());
        assertEquals(413, model.getElectronicWidth());
        assertEquals(49, model.getPrintingHeight());
    }

    @Test
    public void photographShutterWaitsForAFaceThenTheForegroundGoesToTheEditor() throws Exception {
        assertTrue(Robolectric.buildActivity(PhotographActivity.class).setup().get().isFinishing());

        IdPhotoModel model = PhotoResources.queryPhotoModels(1).get(0);
        PhotographActivity shot = photograph(model);
        assertTrue(!shot.isFinishing());
        shot.onFaceDetected(true, 0);
        shot.findViewById(R.id.qib_take).performClick();
        idle();
        assertTrue(latestDialogText().contains("未检测到人脸，请保持正脸看向镜头"));
        assertNull(shadowOf(shot).getNextStartedActivity());
        assertEquals(1, attempts());

        shot.onFaceDetected(true, 1);
        shot.findViewById(R.id.qib_take).performClick();
        await(() -> shot.isFinishing());
        Intent edit = shadowOf(shot).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(0, edit.getIntExtra("Type", -1));
        assertEquals(model.getTitle(), ((IdPhotoModel) edit.getParcelableExtra("IdPhotoModel")).getTitle());
        assertEquals(2, attempts());
        // The camera frame's plain background is removed; the figure in its middle stays.
        String path = edit.getStringExtra("path");
        assertTrue(path.startsWith(App.getInstance().getCachePath()));
        Bitmap foreground = BitmapFactory.decodeFile(path);
        assertEquals(0, foreground.getPixel(2, 2) >>> 24);
        assertEquals(255, foreground.getPixel(foreground.getWidth() / 2, foreground.getHeight() / 2) >>> 24);
    }

    @Test
    public void albumPictureGoesTheSameWayErrorsShowAsTipsAndTheFifthAttemptIsRefused() throws Exception {
        TestMedia.install();
        File broken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "broken.png");
        broken.getParentFile().mkdirs();
        Files.write(broken.toPath(), "not a picture".getBytes());
        PhotographActivity shot = photograph(PhotoResources.queryPhotoModels(1).get(0));
        shot.findViewById(R.id.tv_album).performClick();
        TestMedia.pick(shot, 0);
        await(() -> latestDialogText().contains("request body_seg is null"));
        assertTrue(latestDialogText().contains("request body_seg is null"));
        assertTrue(!shot.isFinishing());
        assertEquals(2, attempts());

        // The preview runs again, so the shutter goes on to the editor.
        shot.findViewById(R.id.qib_take).performClick();
        await(() -> shot.isFinishing());
        assertEquals(EditActivity.class.getName(), shadowOf(shot).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, attempts());

        RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putInt("times", 5).commit();
        shadowOf(shot).clearNextStartedActivities();
        PhotographActivity limited = photograph(PhotoResources.queryPhotoModels(1).get(0));
        limited.findViewById(R.id.qib_take).performClick();
        idle();
        assertEquals("网络繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(limited).getNextStartedActivity());
        assertEquals(5, attempts());
    }
}
