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
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.otiu.yaun.ijk.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zero.magicshow.stickers.StickerView;
import com.zero.magicshow.widget.GraffitiView;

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
import java.io.FileOutputStream;
import java.time.Duration;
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

    /** The editor as the app starts it, on a 300x400 foreground: clear around a black square. */
    private static EditActivity editor(int type) throws Exception {
        Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.TRANSPARENT);
        new android.graphics.Canvas(picture).drawRect(100, 100, 200, 300, new android.graphics.Paint());
        File file = new File(App.getInstance().getCachePath(), "fg.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        android.app.Activity from = Robolectric.setupActivity(android.app.Activity.class);
        EditActivity.Companion.start(from, file.getPath(), type, PhotoResources.queryPhotoModels(1).get(0));
        Intent intent = shadowOf(from).getNextStartedActivity();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return edit;
    }

    /** Waits for the preview to show a new picture and returns it. */
    private static Bitmap preview(EditActivity edit, Bitmap old) throws InterruptedException {
        ImageView view = edit.findViewById(R.id.iv_preview);
        await(() -> view.getDrawable() != null && ((BitmapDrawable) view.getDrawable()).getBitmap() != old);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void tapInDialog(String text) {
        View view = TestMedia.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, text);
        while (!view.hasOnClickListeners() && !(view instanceof com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void editorShowsSizesFillsBackgroundsSketchesAndSavesAtTheElectronicSize() throws Exception {
        EditActivity edit = editor(1);
        assertEquals("295px", text(edit.getWindow().getDecorView(), R.id.tv_electronic_width));
        assertEquals("35mm", text(edit.getWindow().getDecorView(), R.id.tv_printing_height));
        Bitmap shown = preview(edit, null);
        assertEquals(Color.WHITE, shown.getPixel(5, 5));
        int[] buttons = {R.id.qib_bg_blue, R.id.qib_bg_red, R.id.qib_bg_gray, R.id.qib_bg_white};
        int[] colors = {0xFF2196F3, 0xFFF44336, 0xFF9E9E9E, Color.WHITE};
        for (int i = 0; i < 4; i++) {
            edit.findViewById(buttons[i]).performClick();
            shown = preview(edit, shown);
            assertEquals(colors[i], shown.getPixel(5, 5));
            assertEquals(Color.BLACK, shown.getPixel(150, 200));
        }
        SeekBar sketch = edit.findViewById(R.id.sb_sketch);
        sketch.setProgress(150);
        shadowOf(sketch).getOnSeekBarChangeListener().onStopTrackingTouch(sketch);
        shown = preview(edit, shown);
        assertTrue(Color.red(shown.getPixel(150, 200)) > 0);

        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.qib_save).performClick();
        idle();
        tapInDialog("JPG");
        await(edit::isFinishing);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(App.getInstance().getSavePath()).listFiles((dir, name) -> name.endsWith(".jpg"));
        Bitmap file = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(295, file.getWidth());
        assertEquals(413, file.getHeight());
    }

    @Test
    public void cropOpensUCropWithItsOptionsAndTheCutReplacesThePicture() throws Exception {
        EditActivity edit = editor(0);
        Bitmap shown = preview(edit, null);
        edit.findViewById(R.id.qib_gesture).performClick();
        Intent request = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertTrue(request.getBooleanExtra(UCrop.Options.EXTRA_FREE_STYLE_CROP, false));
        assertEquals("PNG", request.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME));
        assertEquals(Color.WHITE, request.getIntExtra(UCrop.Options.EXTRA_UCROP_ROOT_VIEW_BACKGROUND_COLOR, 0));
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, request).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        View frame = root.getChildAt(1);
        frame.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 300, 400);
        drag(frame, 0, 0, 100, 100);
        TestMedia.find(root, TextView.class, "完成").performClick();
        shadowOf(edit).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shown = preview(edit, shown);
        assertEquals(200, shown.getWidth());
        assertEquals(300, shown.getHeight());
    }

    @Test
    public void outfitsGraffitiAndFiltersAreMergedIntoThePicture() throws Exception {
        EditActivity edit = editor(2);
        Bitmap shown = preview(edit, null);
        edit.findViewById(R.id.qib_change).performClick();
        RecyclerView women = edit.findViewById(R.id.rv_woman);
        item(women, 0).performClick();
        StickerView stickers = edit.findViewById(R.id.sticker_view);
        assertTrue(!stickers.r());
        // Opening graffiti asks to apply the outfit first.
        edit.findViewById(R.id.qib_graffiti).performClick();
        tapInDialog("应用");
        shown = preview(edit, shown);
        assertTrue(stickers.r());

        GraffitiView graffiti = edit.findViewById(R.id.graffiti_view);
        drag(graffiti, 10, 10, 200, 200);
        assertTrue(graffiti.c());
        edit.findViewById(R.id.qib_graffiti_clear).performClick();
        assertTrue(!graffiti.c());
        drag(graffiti, 10, 10, 200, 200);
        edit.findViewById(R.id.qib_graffiti).performClick();
        tapInDialog("应用");
        Bitmap drawn = preview(edit, shown);
        assertTrue(!drawn.sameAs(shown));

        RecyclerView filters = edit.findViewById(R.id.rv_filter);
        item(filters, 3).performClick();
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.qib_save).performClick();
        idle();
        tapInDialog("PNG");
        tapInDialog("应用");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(edit::isFinishing);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
    }
}
