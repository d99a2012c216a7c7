/*
 * Exercises the picture editor and two picker-driven pages under Robolectric with native graphics,
 * reading real pixels of edited and saved bitmaps. open starts PictureEditActivity through
 * Companion.start from a fresh main screen and keeps it in edit, which the view helpers all read.
 * For that reason open must run first in each editor test. Dialogs are found by their visible
 * text, and picker requests are compared as a type, max and request-code triple. While a save
 * runs, this instance is registered with EventBus so it can count RefreshWorkEvent posts.
 */
package poster.picteredit.circle;

import static poster.picteredit.circle.TestMedia.idle;
import static poster.picteredit.circle.TestMedia.await;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.core.widget.TwoLineSeekBar;
import com.zero.magicshow.stickers.DrawableSticker;
import com.zero.magicshow.stickers.Sticker;
import com.zero.magicshow.stickers.StickerView;
import com.zero.magicshow.stickers.TextSticker;
import com.zero.magicshow.widget.GraffitiView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import poster.picteredit.circle.activty.PictureEditActivity;
import poster.picteredit.circle.ad.AdActivity;
import poster.picteredit.circle.entity.RefreshWorkEvent;
import poster.picteredit.circle.fragment.Tab4Fragment;
import poster.picteredit.circle.fragment.TestFragment;
import poster.picteredit.circle.util.PhotoResources;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureEditTest {
    /**
     * Holds the editor from the last open call and is replaced on each call.
     */
    private PictureEditActivity edit;
    /**
     * Counts RefreshWorkEvent posts while this instance is registered, which happens only around
     * the first editor test's save.
     */
    private int refreshed;

    @Subscribe
    public void onRefresh(RefreshWorkEvent event) {
        refreshed++;
    }

    @Before
    public void setUp() {
        // Only TestMedia.install runs before each test; the tests that save grant the storage
        // permission themselves.
        TestMedia.install();
    }

    /** Hosts the fragment on the main screen, as MainActivity hosts a tab. */
    private static View host(Fragment fragment) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow adds the fragment synchronously over the content root, so requireView works
        // right after idle.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment.requireView();
    }

    private static String title(View topBar) {
        return ((QMUITopBarLayout) topBar).getTopBar().getTitle().toString();
    }

    /** The picker request last started: type (1 picture, 2 video, 3 audio), max, request code. */
    private static String request(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        // Reads 0 for any missing extra; e.g. a single-picture request with code 1 gives "[1, 1,
        // 1]". peek leaves the request recorded.
        return "[" + intent.getIntExtra("type", 0) + ", " + intent.getIntExtra("max", 0) + ", " + intent.getIntExtra("requestCode", 0) + "]";
    }

    /** The view with the text on the dialog shown last (its EditText for null). */
    private static TextView dialog(String text) {
        View root = TestMedia.dialog();
        // null selects the dialog's EditText; otherwise the TextView with that text is returned,
        // or null when none is found.
        return text == null ? TestMedia.find(root, EditText.class, null) : TestMedia.find(root, TextView.class, text);
    }

    private void open(String picture, int type, int pos) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PictureEditActivity.Companion.start(main, picture, type, pos);
        edit = Robolectric.buildActivity(PictureEditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Returns once the editor either finishes, as it does for a missing file, or shows the
        // original picture.
        await(() -> edit.isFinishing() || ((ImageView) v(R.id.iv_original)).getDrawable() != null);
    }

    private <T extends View> T v(int id) {
        return edit.findViewById(id);
    }

    private int vis(int id) {
        return v(id).getVisibility();
    }

    private void tap(int id) {
        v(id).performClick();
        idle();
    }

    private void answer(String message, String action) {
        // Fails with the expected message as the text when the dialog lacks it, and otherwise
        // clicks the action.
        assertTrue(message, dialog(message) != null);
        dialog(action).performClick();
        idle();
    }

    private static void lay(View view, int height) {
        // Measures the view at 1000 px wide and the given height exactly, then lays it out at the
        // origin, so lists bind holders and bars get a width for drag.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, height);
    }

    private View row(int list, int position) {
        RecyclerView recycler = v(list);
        // A 400 px tall layout gives holders to the positions near the start.
        lay(recycler, 400);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private void check(int id) {
        ((CompoundButton) v(id)).setChecked(true);
    }

    private static void touch(View view, int action, float x) {
        // The event has time 0 and meta state 0, and lands at x, half way down the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, view.getHeight() / 2f, 0));
    }

    /** Drags the thumb to the fraction of the track (pad: its inset on each side). */
    private static void drag(View bar, float fraction, float pad) {
        // For a 200 px bar with 10 px pad and fraction 0.5, x = 10 + 0.5 × 180 = 100, the middle
        // of the track.
        float x = pad + fraction * (bar.getWidth() - 2 * pad);
        touch(bar, MotionEvent.ACTION_DOWN, x);
        touch(bar, MotionEvent.ACTION_UP, x);
    }

    private int pixel(int x, int y) {
        // Reads from the editor's current working bitmap, not from the original.
        return ((MagicImageView) v(R.id.magic_image)).getBitmap().getPixel(x, y);
    }

    @Test
    public void testPageOpensThePickerForEachKindAndTellsThePick() throws Exception {
        TestMedia.picture("a.png", 40, 30, Color.RED);
        // The pause separates the two files' times, so b.png is the newest and sits at picker
        // position 0.
        Thread.sleep(20);
        String newest = TestMedia.picture("b.png", 40, 30, Color.GREEN);
        View view = host(new TestFragment());
        Activity main = (Activity) view.getContext();
        assertEquals(main.getString(R.string.app_name), title(view.findViewById(R.id.topBar)));
        // One triple per button in order: single image code 1, up to nine images code 2, video
        // code 3, audio code 4.
        String[] expected = {"[1, 1, 1]", "[1, 9, 2]", "[2, 9, 3]", "[3, 9, 4]"};
        int[] buttons = {R.id.btnImage, R.id.btnImages, R.id.btnVideo, R.id.btnAudio};
        for (int i = 0; i < 4; i++) {
            view.findViewById(buttons[i]).performClick();
            assertEquals(expected[i], request(main));
            // Removing each request makes the next button's request the one peeked.
            shadowOf(main).getNextStartedActivityForResult();
        }
        view.findViewById(R.id.btnImage).performClick();
        TestMedia.pick(main, 0);
        idle();
        // A single pick must show the path returned for the newest picture.
        assertTrue(dialog(newest) != null);
        view.findViewById(R.id.btnImages).performClick();
        TestMedia.pick(main, 0, 1);
        idle();
        assertTrue(dialog("选择了2张图片") != null);
    }

    @Test
    public void quotesPageOpensThePickerForAPicture() {
        View view = host(new Tab4Fragment());
        assertEquals("语录", title(view.findViewById(R.id.topbar)));
        view.findViewById(R.id.topbar_right_btn).performClick();
        assertEquals("[1, 1, 1]", request((Activity) view.getContext()));
    }

    @Test
    public void pictureEditorAppliesFilterAndTextThenSavesTheResult() throws Exception {
        open(TestMedia.picture("photo.png", 60, 40, Color.RED), 1, -1);
        assertEquals("图片编辑", title(v(R.id.topbar)));
        assertEquals(VISIBLE, vis(R.id.cl_filter_panel));
        // Filter row 2 is chosen first, and the edit list's third item then asks whether to apply
        // it.
        row(R.id.recycler_filter, 2).performClick(); // grey
        row(R.id.recycler_edit, 2).findViewById(R.id.qib_item).performClick();
        idle();
        answer("是否应用当前滤镜？", "应用");
        // Undo is enabled only after the filter has been applied, which finishes later, so await
        // waits for it.
        await(() -> v(R.id.qib_undo).isEnabled());
        tap(R.id.qib_undo);
        // Undo gives back pure red, and redo must bring grey back: equal red and blue, with red
        // below 200.
        assertEquals(Color.RED, pixel(1, 1));
        tap(R.id.qib_redo);
        assertTrue(Color.red(pixel(1, 1)) == Color.blue(pixel(1, 1)) && Color.red(pixel(1, 1)) < 200);
        assertEquals(VISIBLE, vis(R.id.cl_text_panel));

        tap(R.id.tv_text);
        // dialog(null) is the text dialog's EditText.
        dialog(null).setText("Hi");
        dialog("确定").performClick();
        // The typeface list fills later, and more than one item means position 1 exists to click.
        await(() -> ((RecyclerView) v(R.id.recycler_typeface)).getAdapter().getItemCount() > 1);
        row(R.id.recycler_typeface, 1).performClick();
        row(R.id.recycler_text_color, 5).performClick();
        ((SeekBar) v(R.id.seek_bar_text_alpha)).setProgress(55);
        // With the alpha bar at 55, adding the text must give the sticker a text alpha of 200 and
        // hide the text panel.
        tap(R.id.qib_text_add);
        assertEquals(GONE, vis(R.id.cl_text_panel));
        TextSticker text = (TextSticker) ((StickerView) v(R.id.sticker_view)).getCurrentSticker();
        assertEquals(200, text.getTextAlpha());
        // Colour row 5 maps to entry 5 of PhotoResources.getColors.
        assertEquals(PhotoResources.getColors().get(5).intValue(), text.getTextColor());

        // Holding compare shows the original over the edit, and releasing it hides it.
        touch(v(R.id.qib_compare), MotionEvent.ACTION_DOWN, 1);
        assertEquals(VISIBLE, vis(R.id.iv_original));
        touch(v(R.id.qib_compare), MotionEvent.ACTION_UP, 1);
        assertEquals(GONE, vis(R.id.iv_original));

        // Save (permission, ad) asks to merge the text onto the grey picture and saves that entry.
        shadowOf(edit.getApplication()).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        EventBus.getDefault().register(this);
        // Resetting to 0 lets the check below prove the save showed an ad by setting the time.
        AdActivity.lastShowTime = 0;
        tap(R.id.topbar_right_btn);
        assertTrue(AdActivity.lastShowTime > 0);
        answer("是否应用当前文字？", "应用");
        await(edit::isFinishing);
        EventBus.getDefault().unregister(this);
        // One save must post exactly one RefreshWorkEvent.
        assertEquals(1, refreshed);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        Bitmap saved = BitmapFactory.decodeFile(new File(App.getInstance().getPicturesDirectory()).listFiles()[0].getPath());
        assertEquals("60x40", saved.getWidth() + "x" + saved.getHeight());
        // Red and blue within 12 of each other at (1, 1) show that the saved picture is still
        // grey.
        assertTrue(Math.abs(Color.red(saved.getPixel(1, 1)) - Color.blue(saved.getPixel(1, 1))) < 12);
        boolean reddish = false;
        // Scans all 2400 pixels with x = i % 60 and y = i / 60 for any whose red exceeds green by
        // more than 40, which only the merged text can supply on grey.
        for (int i = 0; i < 60 * 40; i++) {
            reddish |= Color.red(saved.getPixel(i % 60, i / 60)) - Color.green(saved.getPixel(i % 60, i / 60)) > 40;
        }
        assertTrue(reddish);
    }

    @Test
    public void pictureEditorFramesThePictureWithAPickedFrameAndLeavesThroughBack() throws Exception {
        // A path with no file makes the editor toast and finish, and open's await returns on
        // finishing.
        open("/nowhere/missing.png", -1, -1);
        assertEquals("图片错误", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());

        open(TestMedia.picture("photo.png", 60, 40, Color.RED), 0, 3);
        assertEquals(VISIBLE, vis(R.id.fl_frame_container));
        // Position 3 marks frame row 3 with a visible iv_item2.
        assertEquals(VISIBLE, row(R.id.recycler_frame, 3).findViewById(R.id.iv_item2).getVisibility());
        TestMedia.picture("frame.png", 50, 50, Color.BLUE);
        // Frame row 0 asks the picker for one picture with request code 1.
        row(R.id.recycler_frame, 0).performClick();
        assertEquals("[1, 1, 1]", request(edit));
        TestMedia.pick(edit, 0);
        ImageView frame = v(R.id.iv_frame);
        // The built-in drawable is kept so await can see the picked picture replace it.
        Drawable builtIn = frame.getDrawable();
        await(() -> frame.getDrawable() != builtIn);
        tap(R.id.qib_frame_confirm);
        assertEquals(GONE, vis(R.id.fl_frame_container));
        Bitmap framed = ((MagicImageView) v(R.id.magic_image)).getBitmap();
        // The frame enlarges the bitmap past 60x40; the corner is the blue frame, and 25 px left
        // of centre lies inside the 60 px wide red picture.
        assertTrue(framed.getWidth() > 60 && framed.getHeight() > 40);
        assertEquals(Color.BLUE, framed.getPixel(0, 0));
        assertEquals(Color.RED, framed.getPixel(framed.getWidth() / 2 - 25, framed.getHeight() / 2));
        shadowOf(edit.getApplication()).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // With a file where the folder belongs nothing is written: the screen says so and stays.
        File folder = new File(App.getInstance().getPicturesDirectory());
        assertTrue(folder.delete() && folder.createNewFile());
        tap(R.id.topbar_right_btn);
        // Here the boolean returned by await is asserted, so a timeout fails this line.
        assertTrue(await(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(edit.isFinishing());
        // Removing the file lets the next save write into the pictures directory.
        folder.delete();
        // Save after the closed frame panel saves the framed picture without asking again.
        tap(R.id.topbar_right_btn);
        await(edit::isFinishing);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        Bitmap saved = BitmapFactory.decodeFile(new File(App.getInstance().getPicturesDirectory()).listFiles()[0].getPath());
        assertEquals(framed.getWidth() + "x" + framed.getHeight(), saved.getWidth() + "x" + saved.getHeight());

        // A built-in frame fills the whole band around the picture.
        open(TestMedia.picture("photo.png", 60, 40, Color.RED), 0, 3);
        tap(R.id.qib_frame_confirm);
        Bitmap built = ((MagicImageView) v(R.id.magic_image)).getBitmap();
        // (width - 60) / 2 - 1 is the last column left of the centred picture; e.g. width 100
        // gives column 19, which must match the corner and be fully opaque.
        int band = built.getPixel((built.getWidth() - 60) / 2 - 1, built.getHeight() / 2);
        assertEquals(built.getPixel(0, 0), band);
        assertEquals(255, Color.alpha(band));
        // Edit item 1 opens the filter panel; the first back closes it, and the second asks to
        // leave.
        row(R.id.recycler_edit, 1).findViewById(R.id.qib_item).performClick();
        idle();
        assertEquals(VISIBLE, vis(R.id.cl_filter_panel));
        edit.onBackPressed();
        assertEquals(GONE, vis(R.id.cl_filter_panel));
        edit.onBackPressed();
        answer("确定退出图片编辑？", "确定");
        assertTrue(edit.isFinishing());
    }

    @Test
    public void pictureEditorPanelsKeepTheirControlsWorking() throws Exception {
        open(TestMedia.picture("photo.png", 60, 40, Color.RED), -1, -1);
        // The main list opens none of these panels; the test shows them all to use them.
        ViewGroup column = (ViewGroup) v(R.id.recycler_edit).getParent();
        for (int i = 0; i < column.getChildCount(); i++) {
            column.getChildAt(i).setVisibility(VISIBLE);
        }
        // Laying out the whole window 6000 px tall gives every shown panel a size, so clicks and
        // drags reach it.
        lay(edit.getWindow().getDecorView(), 6000);

        // Graffiti: the slider shows the width of the tool in use, less 5, and sets it.
        SeekBar width = v(R.id.seek_bar_graffiti);
        tap(R.id.qib_graffiti_eraser);
        // Progress 15 for the eraser means a width of 20, and progress 5 for the brush means a
        // width of 10.
        assertEquals(15, width.getProgress());
        drag(width, 0.5f, width.getPaddingLeft());
        assertEquals(15f, ((GraffitiView) v(R.id.graffiti_view)).getEraserWidth(), 0f);
        tap(R.id.qib_graffiti_brush);
        assertEquals(5, width.getProgress());

        // Adjust: brightness 50 adds a quarter; contrast starts at -50.
        TwoLineSeekBar adjust = v(R.id.seek_bar_adjust);
        check(R.id.rb_adjust_brightness);
        // The adjust bar's track is inset 12 dp on each side, so pad is 12 times density; three
        // quarters of the track reads 50.
        drag(adjust, 0.75f, 12 * edit.getResources().getDisplayMetrics().density);
        assertEquals("50", ((TextView) v(R.id.tv_adjust_value)).getText().toString());
        // Pure red has green 0, and adding a quarter of 255 gives about 64, checked within 1.
        assertEquals(64, Color.green(pixel(1, 1)), 1);
        check(R.id.rb_adjust_contrast);
        assertEquals(-50f, adjust.getValue(), 0f);

        // Stickers: a sticker of group 6, then a picked picture.
        tap(R.id.qib_sticker_group2);
        tap(R.id.qib_sticker_group6);
        // Group 6 holds 20 stickers, and tapping the first makes a DrawableSticker current.
        assertEquals(20, ((RecyclerView) v(R.id.recycler_sticker)).getAdapter().getItemCount());
        row(R.id.recycler_sticker, 0).performClick();
        StickerView stickerView = v(R.id.sticker_view);
        Sticker first = stickerView.getCurrentSticker();
        assertTrue(first instanceof DrawableSticker);
        tap(R.id.qib_sticker_picture);
        // The picture-sticker request uses code 2, while the frame picker uses 1.
        assertEquals("[1, 1, 2]", request(edit));
        TestMedia.pick(edit, 0);
        // Waits until the picked picture replaces the first sticker as the current one.
        await(() -> stickerView.getCurrentSticker() != first);
        assertTrue(stickerView.getCurrentSticker() instanceof DrawableSticker);

        // Effects: group 3 holds 15; a tap shows one.
        check(R.id.rb_special_effects3);
        assertEquals(15, ((RecyclerView) v(R.id.recycler_special_effects)).getAdapter().getItemCount());
        row(R.id.recycler_special_effects, 0).performClick();
        // Tapping an effect must put a drawable in special_effects_view.
        assertTrue(((ImageView) v(R.id.special_effects_view)).getDrawable() != null);
    }
}
