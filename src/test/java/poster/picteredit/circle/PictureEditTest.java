package poster.picteredit.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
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
import com.quexin.pickmedialib.PickerMediaActivity;
import com.quexin.pickmedialib.a0;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import poster.picteredit.circle.activty.PictureEditActivity;
import poster.picteredit.circle.entity.RefreshWorkEvent;
import poster.picteredit.circle.fragment.Tab4Fragment;
import poster.picteredit.circle.fragment.TestFragment;
import poster.picteredit.circle.util.PhotoResources;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureEditTest {
    private int refreshed;

    @Subscribe
    public void onRefresh(RefreshWorkEvent event) {
        refreshed++;
    }

    @Before
    public void setUp() {
        TestMedia.install();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work on other threads). */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** Hosts the fragment on the main screen, over its tabs, as MainActivity hosts a tab. */
    private static View host(Fragment fragment) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment.requireView();
    }

    private static String title(View root, int topBarId) {
        return ((QMUITopBarLayout) root.findViewById(topBarId)).getTopBar().getTitle().toString();
    }

    /** The picker request the last tap started: type, max, request code. */
    private static String request(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(PickerMediaActivity.class.getName(), intent.getComponent().getClassName());
        return Arrays.toString(new int[]{intent.getIntExtra(PickerMediaActivity.EXTRA_TYPE, 0),
                intent.getIntExtra(PickerMediaActivity.EXTRA_MAX, 0), intent.getIntExtra(PickerMediaActivity.EXTRA_REQUEST_CODE, 0)});
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the action on the dialog shown last, after checking its message (when given). */
    private static void answer(String message, String action) {
        assertTrue(message, message == null || TestMedia.find(dialog(), TextView.class, message) != null);
        TestMedia.find(dialog(), TextView.class, action).performClick();
        idle();
    }

    private static PictureEditActivity open(String picture, int type, int pos) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PictureEditActivity.Companion.start(main, picture, type, pos);
        PictureEditActivity edit = Robolectric.buildActivity(PictureEditActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> edit.isFinishing() || ((ImageView) edit.findViewById(R.id.iv_original)).getDrawable() != null);
        return edit;
    }

    private static View row(Activity edit, int list, int position) {
        RecyclerView recycler = edit.findViewById(list);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 400);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(Activity edit, int id) {
        edit.findViewById(id).performClick();
        idle();
    }

    private static int shown(Activity edit, int id) {
        return edit.findViewById(id).getVisibility();
    }

    /** Drags the bar's thumb to the fraction of its track (pad: the track's inset on each side). */
    private static void drag(View bar, float fraction, float pad) {
        float x = pad + fraction * (bar.getWidth() - 2 * pad);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void testPageOpensThePickerForEachKindAndTellsThePick() throws Exception {
        TestMedia.picture("a.png", 40, 30, 0xFFFF0000);
        Thread.sleep(20);
        String newest = TestMedia.picture("b.png", 40, 30, 0xFF00FF00);
        View view = host(new TestFragment());
        Activity main = (Activity) view.getContext();
        assertEquals(main.getString(R.string.app_name), title(view, R.id.topBar));
        int[][] expected = {{a0.PICTURE, 1, 1}, {a0.PICTURE, 9, 2}, {a0.VIDEO, 9, 3}, {a0.AUDIO, 9, 4}};
        int[] buttons = {R.id.btnImage, R.id.btnImages, R.id.btnVideo, R.id.btnAudio};
        for (int i = 0; i < 4; i++) {
            view.findViewById(buttons[i]).performClick();
            assertEquals(Arrays.toString(expected[i]), request(main));
            shadowOf(main).getNextStartedActivityForResult();
        }
        view.findViewById(R.id.btnImage).performClick();
        TestMedia.pick(main, 0);
        idle();
        assertEquals(newest, TestMedia.find(dialog(), TextView.class, null).getText().toString());
        view.findViewById(R.id.btnImages).performClick();
        TestMedia.pick(main, 0, 1);
        idle();
        assertTrue(TestMedia.find(dialog(), TextView.class, "选择了2张图片") != null);
    }

    @Test
    public void quotesPageOpensThePickerForAPicture() {
        View view = host(new Tab4Fragment());
        assertEquals("语录", title(view, R.id.topbar));
        view.findViewById(R.id.topbar_right_btn).performClick();
        assertEquals("[1, 1, 1]", request((Activity) view.getContext()));
    }

    @Test
    public void pictureEditorAppliesFilterAndTextThenSavesTheResult() throws Exception {
        PictureEditActivity edit = open(TestMedia.picture("photo.png", 60, 40, 0xFFFF0000), 1, -1);
        assertEquals("图片编辑", title(edit.getWindow().getDecorView(), R.id.topbar));
        assertEquals(View.VISIBLE, shown(edit, R.id.cl_filter_panel));
        row(edit, R.id.recycler_filter, 2).performClick(); // grey
        row(edit, R.id.recycler_edit, 2).findViewById(R.id.qib_item).performClick();
        idle();
        answer("是否应用当前滤镜？", "应用");
        await(() -> edit.findViewById(R.id.qib_undo).isEnabled());
        MagicImageView image = edit.findViewById(R.id.magic_image);
        tap(edit, R.id.qib_undo);
        assertEquals(0xFFFF0000, image.getBitmap().getPixel(1, 1));
        assertFalse(edit.findViewById(R.id.qib_undo).isEnabled());
        tap(edit, R.id.qib_redo);
        int grey = image.getBitmap().getPixel(1, 1);
        assertTrue(Color.red(grey) == Color.blue(grey) && Color.red(grey) < 200);
        assertEquals(View.GONE, shown(edit, R.id.cl_filter_panel));
        assertEquals(View.VISIBLE, shown(edit, R.id.cl_text_panel));

        tap(edit, R.id.tv_text);
        TestMedia.find(dialog(), EditText.class, null).setText("Hi");
        answer(null, "确定");
        await(() -> ((RecyclerView) edit.findViewById(R.id.recycler_typeface)).getAdapter().getItemCount() > 1);
        row(edit, R.id.recycler_typeface, 1).performClick();
        row(edit, R.id.recycler_text_color, 5).performClick();
        ((SeekBar) edit.findViewById(R.id.seek_bar_text_alpha)).setProgress(55);
        tap(edit, R.id.qib_text_add);
        assertEquals(View.GONE, shown(edit, R.id.cl_text_panel));
        TextSticker text = (TextSticker) ((StickerView) edit.findViewById(R.id.sticker_view)).getCurrentSticker();
        assertEquals(200, text.getTextAlpha());
        assertEquals(PhotoResources.getColors().get(5).intValue(), text.getTextColor());
        assertTrue(text.getTypeface() != null && text.getTypeface() != Typeface.DEFAULT);

        View compare = edit.findViewById(R.id.qib_compare);
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, shown(edit, R.id.iv_original));
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.GONE, shown(edit, R.id.iv_original));

        // Save asks to merge the text onto the filtered picture and saves that third entry.
        shadowOf(edit.getApplication()).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        EventBus.getDefault().register(this);
        tap(edit, R.id.topbar_right_btn);
        answer("是否应用当前文字？", "应用");
        await(edit::isFinishing);
        EventBus.getDefault().unregister(this);
        assertEquals(1, refreshed);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(App.getInstance().getPicturesDirectory()).listFiles();
        Bitmap result = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals("60x40", result.getWidth() + "x" + result.getHeight());
        int corner = result.getPixel(1, 1);
        assertTrue(Math.abs(Color.red(corner) - Color.blue(corner)) < 12);
        boolean reddish = false;
        for (int i = 0; i < 60 * 40; i++) {
            int pixel = result.getPixel(i % 60, i / 60);
            reddish |= Color.red(pixel) - Color.green(pixel) > 40;
        }
        assertTrue(reddish);
    }

    @Test
    public void pictureEditorFramesThePictureWithAPickedFrameAndLeavesThroughBack() throws Exception {
        PictureEditActivity broken = open("/nowhere/missing.png", -1, -1);
        assertEquals("图片错误", ShadowToast.getTextOfLatestToast());
        assertTrue(broken.isFinishing());

        PictureEditActivity edit = open(TestMedia.picture("photo.png", 60, 40, 0xFFFF0000), 0, 3);
        assertEquals(View.VISIBLE, shown(edit, R.id.fl_frame_container));
        assertFalse(edit.findViewById(R.id.qib_compare).isEnabled());
        assertEquals(View.VISIBLE, row(edit, R.id.recycler_frame, 3).findViewById(R.id.iv_item2).getVisibility());
        TestMedia.picture("frame.png", 50, 50, 0xFF0000FF);
        row(edit, R.id.recycler_frame, 0).performClick();
        assertEquals("[1, 1, 1]", request(edit));
        TestMedia.pick(edit, 0);
        ImageView frame = edit.findViewById(R.id.iv_frame);
        Drawable builtIn = frame.getDrawable();
        await(() -> frame.getDrawable() != builtIn);
        tap(edit, R.id.qib_frame_confirm);
        assertEquals(View.GONE, shown(edit, R.id.fl_frame_container));
        Bitmap framed = ((MagicImageView) edit.findViewById(R.id.magic_image)).getBitmap();
        assertTrue(framed.getWidth() > 60 && framed.getHeight() > 40);
        assertEquals(0xFF0000FF, framed.getPixel(0, 0));
        assertEquals(0xFFFF0000, framed.getPixel(framed.getWidth() / 2 - 25, framed.getHeight() / 2));

        row(edit, R.id.recycler_edit, 1).findViewById(R.id.qib_item).performClick();
        idle();
        assertEquals(View.VISIBLE, shown(edit, R.id.cl_filter_panel));
        edit.onBackPressed();
        assertEquals(View.GONE, shown(edit, R.id.cl_filter_panel));
        edit.onBackPressed();
        answer("确定退出图片编辑？", "确定");
        assertTrue(edit.isFinishing());
    }

    @Test
    public void pictureEditorPanelsKeepTheirControlsWorking() throws Exception {
        PictureEditActivity edit = open(TestMedia.picture("photo.png", 60, 40, 0xFFFF0000), -1, -1);
        // The main list opens none of these panels; the test shows them all to use them.
        ViewGroup column = (ViewGroup) edit.findViewById(R.id.recycler_edit).getParent();
        for (int i = 0; i < column.getChildCount(); i++) {
            column.getChildAt(i).setVisibility(View.VISIBLE);
        }
        View root = edit.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 6000);

        // Graffiti: the slider shows the width of the tool in use, less 5, and sets it.
        GraffitiView graffiti = edit.findViewById(R.id.graffiti_view);
        SeekBar width = edit.findViewById(R.id.seek_bar_graffiti);
        tap(edit, R.id.qib_graffiti_eraser);
        assertEquals(15, width.getProgress());
        drag(width, 0.5f, width.getPaddingLeft());
        assertEquals(15f, graffiti.getEraserWidth(), 0f);
        tap(edit, R.id.qib_graffiti_brush);
        assertEquals(5, width.getProgress());

        // Adjust: brightness 50 brightens by a quarter; each slider keeps its own value.
        TwoLineSeekBar adjust = edit.findViewById(R.id.seek_bar_adjust);
        ((CompoundButton) edit.findViewById(R.id.rb_adjust_brightness)).setChecked(true);
        drag(adjust, 0.75f, 12 * edit.getResources().getDisplayMetrics().density);
        assertEquals("50", ((TextView) edit.findViewById(R.id.tv_adjust_value)).getText().toString());
        assertEquals(64, Color.green(((MagicImageView) edit.findViewById(R.id.magic_image)).getBitmap().getPixel(1, 1)), 1);
        ((CompoundButton) edit.findViewById(R.id.rb_adjust_contrast)).setChecked(true);
        assertEquals(-50f, adjust.getValue(), 0f);
        ((CompoundButton) edit.findViewById(R.id.rb_adjust_brightness)).setChecked(true);
        assertEquals(50f, adjust.getValue(), 0f);

        // Stickers: groups 2 and 6, a sticker of group 6, then a picked picture.
        RecyclerView stickers = edit.findViewById(R.id.recycler_sticker);
        tap(edit, R.id.qib_sticker_group2);
        assertEquals(13, stickers.getAdapter().getItemCount());
        tap(edit, R.id.qib_sticker_group6);
        assertEquals(20, stickers.getAdapter().getItemCount());
        row(edit, R.id.recycler_sticker, 0).performClick();
        StickerView stickerView = edit.findViewById(R.id.sticker_view);
        Sticker first = stickerView.getCurrentSticker();
        assertTrue(first instanceof DrawableSticker);
        tap(edit, R.id.qib_sticker_picture);
        assertEquals("[1, 1, 2]", request(edit));
        TestMedia.pick(edit, 0);
        await(() -> stickerView.getCurrentSticker() != first);
        assertTrue(stickerView.getCurrentSticker() instanceof DrawableSticker);

        // Effects: group 3 holds 15, a tap shows one; "none" hides it.
        ((CompoundButton) edit.findViewById(R.id.rb_special_effects3)).setChecked(true);
        assertEquals(15, ((RecyclerView) edit.findViewById(R.id.recycler_special_effects)).getAdapter().getItemCount());
        row(edit, R.id.recycler_special_effects, 0).performClick();
        assertTrue(((ImageView) edit.findViewById(R.id.special_effects_view)).getDrawable() != null);
        ((CompoundButton) edit.findViewById(R.id.cb_special_effects_none)).setChecked(true);
        assertEquals(View.GONE, shown(edit, R.id.special_effects_view));
    }
}
