/*
 * Robolectric tests for the ID-photo flow. They cover TypeFragment's size list and tab pages, the
 * permission prompt before PhotographActivity, the shutter's face check, and a counter stored
 * under "times" in the "sp" preferences. They also cover the album route and EditActivity's size
 * labels, backgrounds, sketch, crop, filter panels, outfit, graffiti and saving. The helpers
 * gather visible text depth-first, tap dialog entries by label, and lay views out at fixed sizes
 * so RecyclerViews create view holders for the positions being checked. EditActivity is opened the
 * way the app opens it, through EditActivity.Companion.start, from a 300x400 foreground file.
 */
package poster.picteredit.circle;

import static poster.picteredit.circle.TestMedia.idle;
import static poster.picteredit.circle.TestMedia.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zero.magicshow.core.filter.utils.MagicFilterType;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.widget.GraffitiView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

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
        // Only the server is started for every test; the album test installs the test media
        // itself.
        TestServer.start();
    }

    /** Every text under root (the latest dialog's when null), a line each. */
    private static String texts(View root) {
        // With a null root it reads the latest dialog, or returns "" when no dialog has been
        // shown.
        if (root == null) {
            return ShadowDialog.getLatestDialog() == null ? "" : texts(TestMedia.dialog());
        }
        // A TextView adds its own text before its children's, so text appears in depth-first tree
        // order. For example, the first size item gives "一寸\n25mm*\n35mm\n". Groups that are not
        // TextViews add nothing of their own.
        StringBuilder all = new StringBuilder(root instanceof TextView ? ((TextView) root).getText() + "\n" : "");
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all.append(texts(((ViewGroup) root).getChildAt(i)));
        }
        return all.toString();
    }

    private static void tapInDialog(String text) {
        View view = TestMedia.find(TestMedia.dialog(), TextView.class, text);
        // The matching text is often a child of the clickable view. The loop climbs to the first
        // ancestor that has a click listener or is a dialog menu item view, which handles clicks
        // at that level.
        while (!view.hasOnClickListeners() && !(view instanceof QMUIDialogMenuItemView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static <T extends View> T lay(T view, int w, int h) {
        // Exact measure specs and a layout at (0,0) give the view a fixed size whatever its parent
        // did.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        return view;
    }

    private static View item(RecyclerView list, int position) {
        // The 1080x1920 layout makes the list bind the positions the tests ask for;
        // findViewHolderForAdapterPosition returns null for a position that was not laid out.
        return lay(list, 1080, 1920).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int attempts() {
        // The counter defaults to 1 when it has never been written. The tests expect each accepted
        // shot or album pick to raise it by one.
        return App.getInstance().getSharedPreferences("sp", Context.MODE_PRIVATE).getInt("times", 1);
    }

    private static PhotographActivity photograph() {
        // Uses the first model from queryPhotoModels(1), which the tests below show is titled
        // "一寸".
        Intent intent = new Intent(App.getInstance(), PhotographActivity.class).putExtra("IdPhotoModel", PhotoResources.queryPhotoModels(1).get(0));
        return Robolectric.buildActivity(PhotographActivity.class, intent).setup().get();
    }

    /** The page of the given type in the type fragment's pager. */
    private static Fragment page(Fragment type, int paramsType) {
        // Picks the MoreFragment whose "paramsType" argument matches. get() throws if the pager
        // has no such page.
        return type.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MoreFragment && f.getArguments().getInt("paramsType") == paramsType).findFirst().get();
    }

    @Test
    public void sizeListsThenPermissionPromptThenPhotographScreen() {
        TypeFragment type = new TypeFragment();
        // Hosted in the main screen's fragment manager, as its tabs are.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // commitNow creates the fragment's view right away, so it can be read before the next line
        // runs.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, type).commitNow();
        idle();
        RecyclerView sizes = type.getView().findViewById(R.id.recyclerType);
        assertEquals(8, sizes.getAdapter().getItemCount());
        assertEquals("一寸\n25mm*\n35mm\n", texts(item(sizes, 0)));
        // Tab views that have empty TextViews leave blank lines, and replaceAll collapses them so
        // the labels compare one per line.
        assertEquals("常用尺寸\n考试证件照\n护照签证\n个人证件\n", texts(type.getView().findViewById(R.id.tabLayout)).replaceAll("\n+", "\n"));
        // The exam page lists type 2, sorted by title in Chinese collation.
        RecyclerView exams = page(type, 2).getView().findViewById(R.id.recycler_view);
        assertTrue(texts(item(exams, 0)).startsWith("公务员考试\n") && texts(item(exams, 7)).startsWith("执业医师考试\n"));

        // Without camera and storage permissions, tapping a size shows a prompt dialog. Cancelling
        // it starts nothing.
        item(sizes, 1).performClick();
        idle();
        assertTrue(texts(null).contains("提示：") && texts(null).contains("去授权"));
        tapInDialog("取消");
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once both are granted, the same tap starts PhotographActivity with item 1's model, "二寸".
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        item(sizes, 1).performClick();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotographActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("二寸", ((IdPhotoModel) next.getParcelableExtra("IdPhotoModel")).getTitle());

        // Rebuilt, as after a rotation or a process restore, the screen brings the pages back.
        screen.recreate();
        idle();
        // recreate() makes new fragment instances, so the TypeFragment is looked up again instead
        // of reusing the old reference.
        type = (TypeFragment) screen.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TypeFragment).findFirst().get();
        assertTrue(texts(item(page(type, 2).getView().findViewById(R.id.recycler_view), 0)).startsWith("公务员考试\n"));
    }

    @Test
    public void shutterWaitsForAFaceThenForegroundGoesToEditor() throws Exception {
        // Started without the "IdPhotoModel" extra, the screen finishes.
        assertTrue(Robolectric.buildActivity(PhotographActivity.class).setup().destroy().get().isFinishing());
        PhotographActivity shot = photograph();
        // With a detection that reports 0, the shutter shows the no-face tip and the counter stays
        // at 1.
        shot.onFaceDetected(true, 0);
        shot.findViewById(R.id.qib_take).performClick();
        idle();
        assertTrue(texts(null).contains("未检测到人脸，请保持正脸看向镜头"));
        assertEquals(1, attempts());

        // With a detection that reports 1, the shutter goes on: the screen finishes, EditActivity
        // starts with Type 0 and the same model, and the counter moves to 2.
        shot.onFaceDetected(true, 1);
        shot.findViewById(R.id.qib_take).performClick();
        await(shot::isFinishing);
        Intent edit = shadowOf(shot).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(0, edit.getIntExtra("Type", -1));
        assertEquals("一寸", ((IdPhotoModel) edit.getParcelableExtra("IdPhotoModel")).getTitle());
        assertEquals(2, attempts());
        // The camera frame's plain background is removed; the figure in its middle stays.
        Bitmap foreground = BitmapFactory.decodeFile(edit.getStringExtra("path"));
        // The unsigned shift by 24 leaves only the alpha byte, 0 for the transparent corner and
        // 255 for the opaque centre.
        assertEquals(0, foreground.getPixel(2, 2) >>> 24);
        assertEquals(255, foreground.getPixel(foreground.getWidth() / 2, foreground.getHeight() / 2) >>> 24);
    }

    @Test
    public void albumPictureErrorTipAndFifthAttemptRefused() throws Exception {
        TestMedia.install();
        // Writes text bytes under a .png name into the shared Pictures folder, so the picker
        // offers a file that cannot be decoded.
        File broken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "broken.png");
        broken.getParentFile().mkdirs();
        Files.write(broken.toPath(), "not a picture".getBytes());
        PhotographActivity shot = photograph();
        shot.findViewById(R.id.tv_album).performClick();
        TestMedia.pick(shot, 0);
        // This await comes from TestMedia and returns a boolean, unlike the local helper in
        // EditTabTest.
        assertTrue(await(() -> texts(null).contains("request body_seg is null")));
        // The failed pick still raises the counter, from 1 to 2.
        assertEquals(2, attempts());
        // The preview runs again, so the shutter goes on to the editor.
        shot.findViewById(R.id.qib_take).performClick();
        assertTrue(await(shot::isFinishing));
        assertEquals(3, attempts());

        // Setting the stored counter to 5 makes the next shot be refused with a toast before
        // anything starts.
        App.getInstance().getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putInt("times", 5).commit();
        // Started-activity records are kept app-wide, so the EditActivity launch from the earlier
        // shot is cleared first; otherwise the null check at the end would see it.
        shadowOf(shot).clearNextStartedActivities();
        PhotographActivity limited = photograph();
        limited.findViewById(R.id.qib_take).performClick();
        idle();
        assertEquals("网络繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(limited).getNextStartedActivity());
    }

    /** The editor as the app starts it, on a 300x400 foreground: clear around a black square. */
    private static EditActivity editor(int type) throws Exception {
        // Written as fg.png at 300x400; the checks below expect a black centre at (150,200) and a
        // clear area near (5,5).
        String path = TestMedia.picture("fg.png", 300, 400, Color.TRANSPARENT);
        Activity from = Robolectric.setupActivity(Activity.class);
        // The plain Activity only records the intent that the companion start builds, and
        // EditActivity is then built from that intent.
        EditActivity.Companion.start(from, path, type, PhotoResources.queryPhotoModels(1).get(0));
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Runs delayed main-thread work for 100 ms so the first preview can be posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Granted up front so the save tests write without a permission prompt.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        return edit;
    }

    /** Waits for the preview to show a new picture. */
    private static Bitmap preview(EditActivity edit, Bitmap old) throws InterruptedException {
        ImageView view = edit.findViewById(R.id.iv_preview);
        // Compares by identity, so the view must show a different Bitmap object. Pass null to
        // accept the first picture shown.
        await(() -> view.getDrawable() != null && ((BitmapDrawable) view.getDrawable()).getBitmap() != old);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // Down, move and up at event times 0, 10 and 20 ms: one straight stroke from (x0,y0) to
        // (x1,y1).
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void editorSizesBackgroundsSketchAndSaveAtElectronicSize() throws Exception {
        EditActivity edit = editor(1);
        String sizes = texts(edit.getWindow().getDecorView());
        // Type 1 shows both the pixel size 295x413 and the print size 25mm by 35mm.
        assertTrue(sizes.contains("295px\n") && sizes.contains("413px\n") && sizes.contains("25mm\n") && sizes.contains("35mm\n"));
        Bitmap shown = preview(edit, null);
        // (5,5) lies in the clear area, which shows the background, while (150,200) is the centre
        // of the 300x400 picture, inside the black square.
        assertEquals(Color.WHITE, shown.getPixel(5, 5));
        int[] buttons = {R.id.qib_bg_blue, R.id.qib_bg_red, R.id.qib_bg_gray, R.id.qib_bg_white};
        // Each colour is paired with the button at the same index. The centre stays black after
        // every background change.
        int[] colors = {0xFF2196F3, 0xFFF44336, 0xFF9E9E9E, Color.WHITE};
        for (int i = 0; i < 4; i++) {
            edit.findViewById(buttons[i]).performClick();
            shown = preview(edit, shown);
            assertEquals(colors[i], shown.getPixel(5, 5));
            assertEquals(Color.BLACK, shown.getPixel(150, 200));
        }
        SeekBar sketch = edit.findViewById(R.id.sb_sketch);
        sketch.setProgress(150);
        // setProgress alone does not call the stop-tracking callback, so the test calls it
        // directly. Afterwards the black centre gains some red.
        shadowOf(sketch).getOnSeekBarChangeListener().onStopTrackingTouch(sketch);
        assertTrue(Color.red(preview(edit, shown).getPixel(150, 200)) > 0);

        edit.findViewById(R.id.qib_save).performClick();
        idle();
        // Choosing JPG in the format dialog starts the save, which finishes the screen and toasts.
        tapInDialog("JPG");
        assertTrue(await(edit::isFinishing));
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(App.getInstance().getSavePath()).listFiles((dir, name) -> name.endsWith(".jpg"));
        Bitmap file = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved file has the 295x413 size listed above, not the 300x400 of the source.
        assertEquals("295x413", file.getWidth() + "x" + file.getHeight());
    }

    @Test
    public void cropResultReplacesThePicture() throws Exception {
        EditActivity edit = editor(0);
        Bitmap shown = preview(edit, null);
        edit.findViewById(R.id.qib_gesture).performClick();
        Intent request = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The crop request allows free-style cropping and PNG output.
        assertTrue(request.getBooleanExtra(UCrop.Options.EXTRA_FREE_STYLE_CROP, false));
        assertEquals("PNG", request.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME));
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, request).setup().get();
        // The crop screen's root view is the first child of the content frame, and its child at
        // index 1 is the crop area that gets laid out and dragged.
        ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        // Dragging from the corner (0,0) to (100,100) trims 100 px from the width and from the
        // height.
        drag(lay(root.getChildAt(1), 300, 400), 0, 0, 100, 100);
        TestMedia.find(root, TextView.class, "完成").performClick();
        // The crop result is passed back to the editor as if the crop screen had returned it.
        shadowOf(edit).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shown = preview(edit, shown);
        // 300 - 100 by 400 - 100 gives 200x300.
        assertEquals("200x300", shown.getWidth() + "x" + shown.getHeight());
    }

    @Test
    public void backClosesAPanelWithItsTabAndNoFilterStaysOff() throws Exception {
        // Type -1.
        EditActivity edit = editor(-1);
        Bitmap shown = preview(edit, null);
        edit.findViewById(R.id.qib_bg).performClick();
        edit.onBackPressed();
        // Back hides the background panel that qib_bg opened.
        assertEquals(View.GONE, edit.findViewById(R.id.cl_bg).getVisibility());
        edit.findViewById(R.id.qtv_filter).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.cl_filter).getVisibility());

        // Choosing filter 3 and then the no-filter button, followed by a background change that
        // redraws the preview, must leave the filter type at NONE.
        item(edit.findViewById(R.id.rv_filter), 3).performClick();
        edit.findViewById(R.id.qiv_filter_none).performClick();
        edit.findViewById(R.id.qib_bg_blue).performClick();
        preview(edit, shown);
        assertEquals(MagicFilterType.NONE, ((MagicImageView) edit.findViewById(R.id.magic_image_view)).getFilterType());
    }

    @Test
    public void outfitGraffitiAndFilterAreMerged() throws Exception {
        EditActivity edit = editor(2);
        Bitmap shown = preview(edit, null);
        // Opens the outfit panel and picks the first item in the rv_woman list.
        edit.findViewById(R.id.qib_change).performClick();
        item(edit.findViewById(R.id.rv_woman), 0).performClick();
        // Opening graffiti asks to apply the outfit first.
        edit.findViewById(R.id.qib_graffiti).performClick();
        tapInDialog("应用");
        Bitmap dressed = preview(edit, shown);
        // Applying the outfit changes the picture.
        assertTrue(!dressed.sameAs(shown));

        GraffitiView graffiti = edit.findViewById(R.id.graffiti_view);
        drag(graffiti, 10, 10, 200, 200);
        // Clearing removes the stroke, and a new stroke is drawn before graffiti is applied.
        edit.findViewById(R.id.qib_graffiti_clear).performClick();
        assertTrue(!graffiti.hasDrawing());
        drag(graffiti, 10, 10, 200, 200);
        edit.findViewById(R.id.qib_graffiti).performClick();
        tapInDialog("应用");
        // Applying the graffiti changes the picture again.
        assertTrue(!preview(edit, dressed).sameAs(dressed));

        // With filter 3 chosen, saving as PNG asks once more for the "应用" confirmation before it
        // writes.
        item(edit.findViewById(R.id.rv_filter), 3).performClick();
        edit.findViewById(R.id.qib_save).performClick();
        idle();
        tapInDialog("PNG");
        tapInDialog("应用");
        // Runs 2 s of delayed main-thread work so the merge and save can complete before the
        // finishing check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(await(edit::isFinishing));
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
    }
}
