package poster.picteredit.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.PickerMediaActivity;
import com.quexin.pickmedialib.a0;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.stickers.StickerView;
import com.zero.magicshow.stickers.TextSticker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import poster.picteredit.circle.activty.PictureEditActivity;
import poster.picteredit.circle.entity.RefreshWorkEvent;
import poster.picteredit.circle.util.PhotoResources;
import poster.picteredit.circle.fragment.Tab4Fragment;
import poster.picteredit.circle.fragment.TestFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureEditTest {

    @Before
    public void setUp() {
        TestMedia.install();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hosts the fragment on the main screen, over its tabs, as MainActivity hosts a tab. */
    private static <T extends Fragment> T host(MainActivity main, T fragment) {
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    private static String title(View root, int topBarId) {
        return ((QMUITopBarLayout) root.findViewById(topBarId)).getTopBar().getTitle().toString();
    }

    /** The request the last tap handed to the picker: type, max, request code. */
    private static int[] request(MainActivity main) {
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(PickerMediaActivity.class.getName(), intent.getComponent().getClassName());
        return new int[]{intent.getIntExtra(PickerMediaActivity.EXTRA_TYPE, 0),
                intent.getIntExtra(PickerMediaActivity.EXTRA_MAX, 0),
                intent.getIntExtra(PickerMediaActivity.EXTRA_REQUEST_CODE, 0)};
    }

    private static String tip() {
        return TestMedia.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, null).getText().toString();
    }

    @Test
    public void testPageOpensThePickerForEachKindAndTellsThePick() throws Exception {
        TestMedia.picture("a.png", 40, 30, 0xFFFF0000);
        Thread.sleep(20);
        String first = TestMedia.picture("b.png", 40, 30, 0xFF00FF00);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = host(main, new TestFragment()).requireView();
        assertEquals(main.getString(R.string.app_name), title(view, R.id.topBar));

        int[][] expected = {{a0.PICTURE, 1, 1}, {a0.PICTURE, 9, 2}, {a0.VIDEO, 9, 3}, {a0.AUDIO, 9, 4}};
        int[] buttons = {R.id.btnImage, R.id.btnImages, R.id.btnVideo, R.id.btnAudio};
        for (int i = 0; i < 4; i++) {
            view.findViewById(buttons[i]).performClick();
            assertEquals(java.util.Arrays.toString(expected[i]), java.util.Arrays.toString(request(main)));
            shadowOf(main).getNextStartedActivityForResult();
        }

        view.findViewById(R.id.btnImage).performClick();
        TestMedia.pick(main, 0);
        idle();
        assertEquals(first, tip());
        view.findViewById(R.id.btnImages).performClick();
        TestMedia.pick(main, 0, 1);
        idle();
        assertEquals("选择了2张图片", tip());
    }

    @Test
    public void quotesPageOpensThePickerForAPicture() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = host(main, new Tab4Fragment()).requireView();
        assertEquals("语录", title(view, R.id.topbar));
        view.findViewById(R.id.topbar_right_btn).performClick();
        assertEquals("[1, 1, 1]", java.util.Arrays.toString(request(main)));
    }

    /** Runs the main looper and sleeps a little until the condition holds (work on other threads). */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** Taps the action with the given text on the dialog shown last, after checking its message. */
    private static void answer(String message, String action) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(message, message == null || TestMedia.find(root, TextView.class, message) != null);
        TestMedia.find(root, TextView.class, action).performClick();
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

    private static View row(PictureEditActivity edit, int list, int position) {
        RecyclerView recycler = edit.findViewById(list);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 400);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pictureEditorAppliesFilterAndTextThenSavesTheResult() throws Exception {
        String path = TestMedia.picture("photo.png", 60, 40, 0xFFFF0000);
        PictureEditActivity edit = open(path, 1, 3);
        assertEquals("图片编辑", title(edit.getWindow().getDecorView(), R.id.topbar));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.cl_filter_panel).getVisibility());
        row(edit, R.id.recycler_filter, 2).performClick();
        idle();
        row(edit, R.id.recycler_edit, 2).findViewById(R.id.qib_item).performClick();
        idle();
        answer("是否应用当前滤镜？", "应用");
        await(() -> edit.findViewById(R.id.qib_undo).isEnabled());
        MagicImageView image = edit.findViewById(R.id.magic_image);
        edit.findViewById(R.id.qib_undo).performClick();
        assertEquals(0xFFFF0000, image.getBitmap().getPixel(1, 1));
        assertFalse(edit.findViewById(R.id.qib_undo).isEnabled());
        edit.findViewById(R.id.qib_redo).performClick();
        assertFalse(edit.findViewById(R.id.qib_redo).isEnabled());
        int grey = image.getBitmap().getPixel(1, 1);
        assertTrue(Color.red(grey) == Color.blue(grey) && Color.red(grey) < 200);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.cl_text_panel).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.cl_filter_panel).getVisibility());

        // Text: typed through the dialog, in the sixth colour, the second typeface, alpha 200.
        edit.findViewById(R.id.tv_text).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestMedia.find(dialog, EditText.class, null).setText("Hi");
        answer(null, "确定");
        RecyclerView fonts = edit.findViewById(R.id.recycler_typeface);
        await(() -> fonts.getAdapter().getItemCount() > 1);
        row(edit, R.id.recycler_typeface, 1).performClick();
        row(edit, R.id.recycler_text_color, 5).performClick();
        ((SeekBar) edit.findViewById(R.id.seek_bar_text_alpha)).setProgress(55);
        edit.findViewById(R.id.qib_text_add).performClick();
        assertEquals(View.GONE, edit.findViewById(R.id.cl_text_panel).getVisibility());
        TextSticker text = (TextSticker) ((StickerView) edit.findViewById(R.id.sticker_view)).getCurrentSticker();
        assertEquals(200, text.getTextAlpha());
        assertEquals(PhotoResources.getColors().get(5).intValue(), text.getTextColor());
        assertTrue(text.getTypeface() != null && text.getTypeface() != Typeface.DEFAULT);

        // Compare shows the original only while pressed.
        View compare = edit.findViewById(R.id.qib_compare);
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.iv_original).getVisibility());
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.GONE, edit.findViewById(R.id.iv_original).getVisibility());

        // Save asks to merge the text, which makes a third history entry, and saves that entry.
        shadowOf(edit.getApplication()).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        EventBus.getDefault().register(this);
        edit.findViewById(R.id.topbar_right_btn).performClick();
        idle();
        answer("是否应用当前文字？", "应用");
        await(edit::isFinishing);
        EventBus.getDefault().unregister(this);
        assertEquals(1, refreshed);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(App.getInstance().getPicturesDirectory()).listFiles();
        assertEquals(1, saved.length);
        Bitmap result = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(60, result.getWidth());
        assertEquals(40, result.getHeight());
        // Grey (the filter) with a reddish text in it.
        int corner = result.getPixel(1, 1);
        assertTrue(Math.abs(Color.red(corner) - Color.blue(corner)) < 12);
        boolean reddish = false;
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 40; y++) {
                reddish |= Color.red(result.getPixel(x, y)) - Color.green(result.getPixel(x, y)) > 40;
            }
        }
        assertTrue(reddish);
    }

    private int refreshed;

    @Subscribe
    public void onRefresh(RefreshWorkEvent event) {
        refreshed++;
    }
}
