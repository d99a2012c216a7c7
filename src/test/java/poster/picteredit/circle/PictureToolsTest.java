package poster.picteredit.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.otiu.yaun.ijk.R;
import com.zero.magicshow.stickers.StickerView;
import com.zero.magicshow.stickers.TextInputDialog;
import com.zero.magicshow.stickers.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import poster.picteredit.circle.activty.function.MattingActivity;
import poster.picteredit.circle.activty.function.PsActivity;
import poster.picteredit.circle.activty.function.PsCropActivity;
import poster.picteredit.circle.activty.function.PsFilterActivity;
import poster.picteredit.circle.activty.function.PsSaveActivity;
import poster.picteredit.circle.activty.function.PsTxtActivity;
import poster.picteredit.circle.activty.function.SpaceActivity;
import poster.picteredit.circle.activty.function.SpaceCanvasActivity;
import poster.picteredit.circle.entity.ParamsModel;
import poster.picteredit.circle.adapter.TypefaceAdapter;
import poster.picteredit.circle.fragment.Tab2Frament;
import poster.picteredit.circle.util.PhotoResources;

/** The picture tools of the second tab (crop, text, matting, space and canvas) and the poster editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureToolsTest {

    @Before
    public void setUp() {
        TestMedia.install();
        PhotoResources.previewBitmap = null;
        PhotoResources.resultBitmap = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and sleeps a little until the condition holds (Glide loads off the main thread). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps a tile of the tools tab, picks the first picture and returns the intent of the screen it opens. */
    private static Intent openTile(int tile) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.qib1.performClick();
        idle();
        Fragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Tab2Frament) {
                tab = f;
            }
        }
        tab.requireView().findViewById(tile).performClick();
        idle();
        TestMedia.pick(main, 0);
        idle();
        // A fragment starts screens "for result" with no request code; drop that record.
        shadowOf(main).getNextStartedActivityForResult();
        return shadowOf(main).getNextStartedActivity();
    }

    /** A tap (down, then up) at x across the middle of the view. */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger stroke across the middle of the view, from 30% to 70% of its width. */
    private static void stroke(View view) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() * 0.3f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, view.getWidth() * 0.5f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, view.getWidth() * 0.7f, y, 0));
    }

    /** Checks that the activity opened the save screen, answers it with RESULT_OK and checks that the activity closed. */
    private static void saveScreenClosesIt(Activity activity) {
        Intent save = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PsSaveActivity.class.getName(), save.getComponent().getClassName());
        shadowOf(activity).receiveResult(save, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cropTileCutsThePictureToTheChosenRatio() throws Exception {
        TestMedia.picture("crop.png", 400, 300, Color.RED);
        Intent intent = openTile(R.id.qib6);
        assertEquals(PsCropActivity.class.getName(), intent.getComponent().getClassName());
        PsCropActivity crop = Robolectric.buildActivity(PsCropActivity.class, intent).setup().get();
        await(() -> PhotoResources.previewBitmap != null);
        idle();
        crop.findViewById(R.id.rb_crop4).performClick();
        crop.findViewById(R.id.qib_confirm).performClick();
        idle();
        Bitmap result = PhotoResources.resultBitmap;
        assertNotNull(result);
        assertEquals(240, result.getWidth());
        assertEquals(300, result.getHeight());
        saveScreenClosesIt(crop);
    }

    @Test
    public void textTileAddsStyledTextAndDrawsItOntoThePicture() throws Exception {
        TestMedia.picture("text.png", 300, 200, Color.BLUE);
        Intent intent = openTile(R.id.qib7);
        assertEquals(PsTxtActivity.class.getName(), intent.getComponent().getClassName());
        PsTxtActivity txt = Robolectric.buildActivity(PsTxtActivity.class, intent).setup().get();
        RecyclerView typefaces = txt.findViewById(R.id.recycler_typeface);
        TypefaceAdapter fonts = (TypefaceAdapter) typefaces.getAdapter();
        await(() -> fonts.getItemCount() == 4);
        assertEquals(Typeface.DEFAULT, fonts.getItem(0));

        txt.findViewById(R.id.ib_add_text).performClick();
        TextInputDialog dialog = (TextInputDialog) ShadowDialog.getLatestDialog();
        TestMedia.find(dialog.getWindow().getDecorView(), android.widget.Button.class, "确定").performClick();
        assertEquals("请输入文字！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        TestMedia.find(dialog.getWindow().getDecorView(), EditText.class, null).setText("Hello");
        TestMedia.find(dialog.getWindow().getDecorView(), android.widget.Button.class, "确定").performClick();
        assertFalse(dialog.isShowing());
        StickerView stickers = txt.findViewById(R.id.sticker_view);
        TextSticker sticker = (TextSticker) stickers.getCurrentSticker();
        assertEquals(155, sticker.getTextSize());
        assertEquals(Color.rgb(0, 255, 255), sticker.getTextColor());
        assertEquals(Typeface.DEFAULT, sticker.getTypeface());

        // Each tab shows its own controls: typefaces, colours, size.
        txt.findViewById(R.id.rb_txt2).performClick();
        assertEquals(View.GONE, typefaces.getVisibility());
        assertEquals(View.VISIBLE, txt.findViewById(R.id.ll_color).getVisibility());
        idle();
        View colours = txt.findViewById(R.id.color_picker);
        tap(colours, 1);
        assertEquals("the shade picker's middle takes the picked colour", Color.RED, sticker.getTextColor());
        View shade = txt.findViewById(R.id.color_picker_shade);
        tap(shade, shade.getWidth() - 1);
        assertEquals(Color.WHITE, sticker.getTextColor());
        txt.findViewById(R.id.rb_txt3).performClick();
        SeekBar size = txt.findViewById(R.id.seek_bar_size);
        assertEquals(View.VISIBLE, size.getVisibility());
        assertEquals(View.GONE, txt.findViewById(R.id.ll_color).getVisibility());
        idle();
        tap(size, size.getWidth() - 1);
        assertEquals(100, size.getProgress());
        assertEquals(255, sticker.getTextSize());
        txt.findViewById(R.id.rb_txt1).performClick();
        assertEquals(View.VISIBLE, typefaces.getVisibility());
        idle();
        typefaces.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(fonts.getItem(2), sticker.getTypeface());

        txt.findViewById(R.id.ib_save).performClick();
        idle();
        Bitmap result = PhotoResources.resultBitmap;
        assertEquals(PhotoResources.previewBitmap.getWidth(), result.getWidth());
        int white = 0;
        for (int x = 0; x < result.getWidth(); x++) {
            for (int y = 0; y < result.getHeight(); y++) {
                white += result.getPixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        assertTrue("the white text is drawn onto the picture", white > 0);
        saveScreenClosesIt(txt);

        // Without stickers, save just closes the screen.
        PsTxtActivity empty = Robolectric.buildActivity(PsTxtActivity.class, intent).setup().get();
        empty.findViewById(R.id.ib_save).performClick();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void mattingTileKeepsThePaintedAreaAndClearsTheRest() throws Exception {
        TestMedia.picture("matting.png", 300, 300, Color.GREEN);
        Intent intent = openTile(R.id.qib1);
        assertEquals(MattingActivity.class.getName(), intent.getComponent().getClassName());
        MattingActivity matting = Robolectric.buildActivity(MattingActivity.class, intent).setup().get();
        idle();
        RecyclerView modes = matting.findViewById(R.id.rvMatting);
        View view = matting.findViewById(R.id.mattingView);
        View undo = matting.findViewById(R.id.btnUndo);
        View reset = matting.findViewById(R.id.btnReset);
        assertEquals(3, modes.getAdapter().getItemCount());
        stroke(view);
        assertFalse("the default mode draws nothing", undo.isEnabled());

        modes.findViewHolderForAdapterPosition(1).itemView.performClick();
        stroke(view);
        assertTrue(undo.isEnabled());
        assertTrue(reset.isEnabled());
        undo.performClick();
        assertFalse(undo.isEnabled());
        matting.findViewById(R.id.btnRight).performClick();
        idle();
        assertNotNull(TestMedia.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "请先绘制抠图区域"));
        stroke(view);
        reset.performClick();
        assertFalse(reset.isEnabled());
        stroke(view);

        matting.findViewById(R.id.btnRight).performClick();
        await(() -> shadowOf(matting).peekNextStartedActivityForResult() != null);
        Bitmap result = PhotoResources.resultBitmap;
        assertEquals(PhotoResources.previewBitmap.getWidth(), result.getWidth());
        assertEquals(0, Color.alpha(result.getPixel(0, 0)));
        assertEquals(Color.BLACK, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
        saveScreenClosesIt(matting);

        // Without a chosen mode, next just closes the screen.
        MattingActivity untouched = Robolectric.buildActivity(MattingActivity.class, intent).setup().get();
        untouched.findViewById(R.id.btnRight).performClick();
        idle();
        assertTrue(untouched.isFinishing());
    }

    @Test
    public void spaceTilePadsThePictureAndTheCanvasColoursFramesAndSavesIt() throws Exception {
        TestMedia.picture("space.png", 300, 200, Color.YELLOW);
        Intent intent = openTile(R.id.qib2);
        assertEquals(SpaceActivity.class.getName(), intent.getComponent().getClassName());
        SpaceActivity space = Robolectric.buildActivity(SpaceActivity.class, intent).setup().get();
        await(() -> PhotoResources.previewBitmap != null);
        View container = space.findViewById(R.id.imageContainer);
        View edited = space.findViewById(R.id.editedImage);
        View original = space.findViewById(R.id.originalImage);
        ((SeekBar) space.findViewById(R.id.paddingSeekBar)).setProgress(40);
        assertEquals("40", ((TextView) space.findViewById(R.id.paddingValue)).getText().toString());
        int padding = (int) (Math.min(container.getWidth(), container.getHeight()) / 600f * 60);
        assertTrue(padding > 0);
        assertEquals(padding, edited.getPaddingLeft());
        assertEquals(padding, original.getPaddingBottom());
        View compare = space.findViewById(R.id.compareButton);
        long now = SystemClock.uptimeMillis();
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, original.getVisibility());
        assertEquals(View.GONE, edited.getVisibility());
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.GONE, original.getVisibility());
        assertEquals(View.VISIBLE, edited.getVisibility());

        space.findViewById(R.id.topBarRightButton).performClick();
        Intent next = shadowOf(space).getNextStartedActivityForResult().intent;
        ParamsModel model = next.getParcelableExtra("Model");
        assertEquals(40, model.getPaddingPercentage());
        // A model with a ratio and a frame (as the canvas returns it) applies them too.
        model.setRatio("2:1");
        model.setFrame(R.mipmap.ic_edit_frame);
        model.setFramePosition(0);
        next.putExtra("Model", model);
        SpaceCanvasActivity canvas = Robolectric.buildActivity(SpaceCanvasActivity.class, next).setup().get();
        idle();
        assertEquals(padding, canvas.findViewById(R.id.canvasContentPlaceholder).getPaddingTop());
        assertEquals(View.VISIBLE, canvas.findViewById(R.id.frameImageView).getVisibility());
        View frame = canvas.findViewById(R.id.canvasFrame);
        assertEquals(2 * frame.getHeight(), frame.getWidth(), 1);

        View mask = canvas.findViewById(R.id.canvasMaskingPlaceholderLayer);
        tap(canvas.findViewById(R.id.colorPickerWidget), 1);
        assertEquals(Color.RED, ((ColorDrawable) mask.getBackground()).getColor());
        View shade = canvas.findViewById(R.id.canvasImageBorderColorPicker);
        tap(shade, shade.getWidth() - 1);
        assertEquals(Color.WHITE, ((ColorDrawable) mask.getBackground()).getColor());

        View background = canvas.findViewById(R.id.backgroundImageView);
        canvas.findViewById(R.id.imageEnhanceButton).performClick();
        TestMedia.pick(canvas, 0);
        await(() -> background.getVisibility() == View.VISIBLE);
        assertEquals(0.3f, mask.getAlpha(), 0.001f);
        canvas.findViewById(R.id.imageEnhanceButton).performClick();
        View remove = TestMedia.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "移除当前背景");
        ((View) remove.getParent()).performClick();
        idle();
        assertEquals(View.GONE, background.getVisibility());
        assertEquals(1f, mask.getAlpha(), 0.001f);

        canvas.findViewById(R.id.canvasDoneButton).performClick();
        idle();
        Bitmap result = PhotoResources.resultBitmap;
        assertEquals(frame.getWidth(), result.getWidth());
        assertEquals(frame.getHeight(), result.getHeight());
        saveScreenClosesIt(canvas);
        assertEquals(1, shadowOf(canvas).getResultCode());
        Intent back = shadowOf(canvas).getResultIntent();
        assertEquals(40, ((ParamsModel) back.getParcelableExtra("Model")).getPaddingPercentage());
        shadowOf(space).receiveResult(next, 1, back);
        assertTrue(space.isFinishing());
    }

    /** The bitmap the poster editor shows. */
    private static Bitmap shown(PsActivity ps) {
        return ((BitmapDrawable) ((ImageView) ps.findViewById(R.id.photo_view)).getDrawable()).getBitmap();
    }

    /** Taps the poster editor's tool at position and returns the screen it opened (for a result). */
    private static Intent tool(PsActivity ps, int position) {
        RecyclerView tools = ps.findViewById(R.id.recycler_view);
        tools.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.qib_item).performClick();
        return shadowOf(ps).getNextStartedActivityForResult().intent;
    }

    /** Crops the poster editor's current picture to 2:1 through the crop screen and returns its result. */
    private static void cropInEditor(PsActivity ps) {
        Intent intent = tool(ps, 0);
        assertEquals(PsCropActivity.class.getName(), intent.getComponent().getClassName());
        PsCropActivity crop = Robolectric.buildActivity(PsCropActivity.class, intent).setup().get();
        idle();
        crop.findViewById(R.id.rb_crop6).performClick();
        crop.findViewById(R.id.qib_confirm).performClick();
        idle();
        assertTrue(crop.isFinishing());
        shadowOf(ps).receiveResult(intent, shadowOf(crop).getResultCode(), null);
    }

    @Test
    public void posterEditorKeepsAHistoryOfToolResults() throws Exception {
        String path = TestMedia.picture("poster.png", 300, 200, Color.CYAN);
        PsActivity ps = Robolectric.buildActivity(PsActivity.class, new Intent().putExtra("Picture", path)).setup().get();
        await(() -> ((ImageView) ps.findViewById(R.id.photo_view)).getDrawable() != null);
        idle();
        Bitmap original = shown(ps);
        View undo = ps.findViewById(R.id.qib_undo);
        View redo = ps.findViewById(R.id.qib_redo);
        assertFalse(undo.isEnabled());

        assertEquals(PsFilterActivity.class.getName(), tool(ps, 1).getComponent().getClassName());
        assertEquals(PsTxtActivity.class.getName(), tool(ps, 2).getComponent().getClassName());
        assertTrue("tools get a copy", PhotoResources.previewBitmap != original && PhotoResources.previewBitmap.sameAs(original));
        cropInEditor(ps);
        assertEquals(300, shown(ps).getWidth());
        assertEquals(150, shown(ps).getHeight());
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());

        undo.performClick();
        assertEquals(original, shown(ps));
        assertFalse(undo.isEnabled());
        redo.performClick();
        assertEquals(150, shown(ps).getHeight());
        undo.performClick();
        // A new result drops the redo branch: undo goes straight back to the original.
        cropInEditor(ps);
        assertFalse(redo.isEnabled());
        undo.performClick();
        assertEquals(original, shown(ps));
        assertFalse(undo.isEnabled());

        View compare = ps.findViewById(R.id.qib_compare);
        long now = SystemClock.uptimeMillis();
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, ps.findViewById(R.id.iv_original).getVisibility());
        assertEquals(View.GONE, ps.findViewById(R.id.photo_view).getVisibility());
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.GONE, ps.findViewById(R.id.iv_original).getVisibility());
        assertEquals(View.VISIBLE, ps.findViewById(R.id.photo_view).getVisibility());

        redo.performClick();
        ps.findViewById(R.id.qib_save).performClick();
        assertEquals(150, PhotoResources.resultBitmap.getHeight());
        saveScreenClosesIt(ps);
    }
}
