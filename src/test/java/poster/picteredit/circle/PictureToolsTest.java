/*
 * Robolectric tests, run with native graphics, that drive the picture tools reached from the main
 * screen's tools tab and the poster editor. Each tile test writes a picture through TestMedia,
 * taps the tile, picks the first picture and starts the recorded screen. It then works the
 * screen's controls with clicks and synthetic touches and checks the bitmaps left in the static
 * PhotoResources fields. It ends by answering the save screen with RESULT_OK. The poster editor
 * tests start each tool from PsActivity's list and feed the tool's result code back with
 * receiveResult, which is what moves its undo and redo history.
 */
package poster.picteredit.circle;

import static poster.picteredit.circle.TestMedia.dialog;
import static poster.picteredit.circle.TestMedia.idle;
import static poster.picteredit.circle.TestMedia.tab;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.otiu.yaun.ijk.R;
import com.zero.magicshow.stickers.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.util.function.BooleanSupplier;

import poster.picteredit.circle.activty.function.*;
import poster.picteredit.circle.adapter.TypefaceAdapter;
import poster.picteredit.circle.entity.ParamsModel;
import poster.picteredit.circle.fragment.Tab2Frament;
import poster.picteredit.circle.util.PhotoResources;

/** The tools tab's crop, text, matting, space and canvas screens, and the poster editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureToolsTest {

    /**
     * Runs before every test. previewBitmap is cleared because several tests wait for it to become
     * non-null, and a bitmap left over from an earlier test would end that wait at once.
     */
    @Before
    public void setUp() {
        TestMedia.install();
        PhotoResources.previewBitmap = null;
    }

    /**
     * The result type is inferred from the call site, so asking for the wrong view class fails
     * with a ClassCastException where the value is used, not here.
     */
    private static <T extends View> T v(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and are laid
     * out before the test touches them.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Idling after the click runs whatever the click posted to the main looper before the next
     * assertion.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Glide loads off the main thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, sleeping 20 ms each round, so the wait is about 4 seconds at
        // most. Idling each round delivers main-thread callbacks posted by the background load,
        // and the final assert fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Intent opened(Intent intent, Class<?> screen) {
        // Throws a NullPointerException instead of failing cleanly if no activity was started or
        // the intent has no component.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps a tile of the tools tab, picks the first picture and returns the screen it opens. */
    private static Intent openTile(int tile, Class<?> screen) {
        // A fresh main screen is built for every tile, so no tab state carries over between tests.
        MainActivity main = start(MainActivity.class, new Intent());
        tab(main, main.qib1, Tab2Frament.class).requireView().findViewById(tile).performClick();
        idle();
        TestMedia.pick(main, 0);
        idle();
        // A fragment starts screens "for result" with no request code; drop that record.
        shadowOf(main).getNextStartedActivityForResult();
        return opened(shadowOf(main).getNextStartedActivity(), screen);
    }

    private static void touch(View view, float x, int... actions) {
        for (int action : actions) {
            // Each action is a separate event with down and event times of 0, placed at the given
            // x and half the view's height. The view must already be laid out, or y is 0.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, view.getHeight() / 2f, 0));
        }
    }

    private static void tap(View view, float x) {
        // A press and release at the same x, which the colour, shade and size controls read as a
        // pick at that position.
        touch(view, x, ACTION_DOWN, ACTION_UP);
    }

    private static void stroke(View view) {
        // A horizontal drag through the middle of the view, from 30% to 70% of its width.
        touch(view, view.getWidth() * 0.3f, ACTION_DOWN);
        touch(view, view.getWidth() * 0.7f, ACTION_MOVE, ACTION_UP);
    }

    private static void assertCompare(View button, View original, View edited) {
        // Holding the compare button must show the original and hide the edited image, and
        // releasing it must switch them back.
        touch(button, 1, ACTION_DOWN);
        assertEquals(VISIBLE, original.getVisibility());
        assertEquals(GONE, edited.getVisibility());
        touch(button, 1, ACTION_UP);
        assertEquals(GONE, original.getVisibility());
        assertEquals(VISIBLE, edited.getVisibility());
    }

    /** The save screen's RESULT_OK closes the activity. */
    private static void saveScreenClosesIt(Activity activity) {
        // The save screen is started for a result, so its record is taken from the for-result
        // list. Answering RESULT_OK must leave the calling screen finishing.
        Intent save = opened(shadowOf(activity).getNextStartedActivityForResult().intent, PsSaveActivity.class);
        shadowOf(activity).receiveResult(save, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cropTileCutsThePictureToTheChosenRatio() throws Exception {
        // 400 by 300 picture. The expected 240 by 300 result keeps the full height and cuts the
        // width to 0.8 of it, that is 300 × 0.8 = 240.
        TestMedia.picture("crop.png", 400, 300, Color.RED);
        PsCropActivity crop = start(PsCropActivity.class, openTile(R.id.qib6, PsCropActivity.class));
        // The crop screen loads the picture off the main thread. The extra idle lets the loaded
        // preview be laid out before a ratio is picked.
        await(() -> PhotoResources.previewBitmap != null);
        idle();
        click(crop, R.id.rb_crop4);
        click(crop, R.id.qib_confirm);
        assertEquals(240, PhotoResources.resultBitmap.getWidth());
        assertEquals(300, PhotoResources.resultBitmap.getHeight());
        saveScreenClosesIt(crop);
    }

    @Test
    public void textTileAddsStyledTextAndDrawsItOntoThePicture() throws Exception {
        TestMedia.picture("text.png", 300, 200, Color.BLUE);
        Intent intent = openTile(R.id.qib7, PsTxtActivity.class);
        PsTxtActivity txt = start(PsTxtActivity.class, intent);
        RecyclerView typefaces = v(txt, R.id.recycler_typeface);
        TypefaceAdapter fonts = (TypefaceAdapter) typefaces.getAdapter();
        // The font list fills in later, so the test waits for all four items before using position
        // 2.
        await(() -> fonts.getItemCount() == 4);

        click(txt, R.id.ib_add_text);
        // Confirming the dialog with no text shows a toast and leaves the dialog open, which the
        // next two assertions check.
        TestMedia.find(dialog(), Button.class, "确定").performClick();
        assertEquals("请输入文字！", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestMedia.find(dialog(), EditText.class, null).setText("Hello");
        TestMedia.find(dialog(), Button.class, "确定").performClick();
        TextSticker sticker = (TextSticker) ((StickerView) v(txt, R.id.sticker_view)).getCurrentSticker();
        // 155 is the size a new text sticker starts with.
        assertEquals(155, sticker.getTextSize());

        click(txt, R.id.rb_txt2);
        assertEquals(GONE, typefaces.getVisibility());
        // x = 1 taps the far left of the colour strip. The assertion message states the rule that
        // the colour comes from the middle of the shade picker.
        tap(v(txt, R.id.color_picker), 1);
        assertEquals("the shade picker's middle takes the colour", Color.RED, sticker.getTextColor());
        View shade = v(txt, R.id.color_picker_shade);
        // Tapping the shade strip's last pixel gives white.
        tap(shade, shade.getWidth() - 1);
        assertEquals(Color.WHITE, sticker.getTextColor());
        click(txt, R.id.rb_txt3);
        SeekBar size = v(txt, R.id.seek_bar_size);
        // Tapping the right end of the size bar moves it to its top, and the sticker's size
        // follows to 255.
        tap(size, size.getWidth() - 1);
        assertEquals(255, sticker.getTextSize());
        click(txt, R.id.rb_txt1);
        typefaces.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(fonts.getItem(2), sticker.getTypeface());

        click(txt, R.id.ib_save);
        // Saving must give a result bitmap whose pixels differ from the preview's.
        assertFalse("the text is drawn onto the picture", PhotoResources.resultBitmap.sameAs(PhotoResources.previewBitmap));
        // peek rather than get, so the same save-screen record is still there for
        // saveScreenClosesIt below. A cancelled save leaves the text screen open and its sticker
        // still handling touches.
        shadowOf(txt).receiveResult(shadowOf(txt).peekNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        View stickers = v(txt, R.id.sticker_view);
        assertTrue("back from the save screen the text still moves", stickers.dispatchTouchEvent(
                MotionEvent.obtain(0, 0, ACTION_DOWN, stickers.getWidth() / 2f, stickers.getHeight() / 2f, 0)));
        saveScreenClosesIt(txt);

        // A second screen from the same intent, with no sticker added.
        PsTxtActivity empty = start(PsTxtActivity.class, intent);
        click(empty, R.id.ib_save);
        assertTrue("without stickers save just closes", empty.isFinishing());
    }

    @Test
    public void mattingTileKeepsThePaintedAreaAndClearsTheRest() throws Exception {
        // 300 by 300 picture.
        TestMedia.picture("matting.png", 300, 300, Color.GREEN);
        Intent intent = openTile(R.id.qib1, MattingActivity.class);
        MattingActivity matting = start(MattingActivity.class, intent);
        idle();
        RecyclerView modes = v(matting, R.id.rvMatting);
        View view = v(matting, R.id.mattingView), undo = v(matting, R.id.btnUndo), reset = v(matting, R.id.btnReset);
        stroke(view);
        // In the first mode a stroke records nothing, so undo stays disabled.
        assertFalse("the default mode draws nothing", undo.isEnabled());

        // Picking the mode at position 1 makes strokes count.
        modes.findViewHolderForAdapterPosition(1).itemView.performClick();
        stroke(view);
        assertTrue(undo.isEnabled());
        undo.performClick();
        assertFalse(undo.isEnabled());
        click(matting, R.id.btnRight);
        // Going on with no painted area shows a dialog instead of starting the save screen.
        assertNotNull(TestMedia.find(dialog(), TextView.class, "请先绘制抠图区域"));
        stroke(view);
        reset.performClick();
        // Reset clears the strokes and then disables itself.
        assertFalse(reset.isEnabled());
        stroke(view);

        click(matting, R.id.btnRight);
        // The cut-out is computed off the main thread, so the test waits until the save screen has
        // been requested before reading the result.
        await(() -> shadowOf(matting).peekNextStartedActivityForResult() != null);
        Bitmap result = PhotoResources.resultBitmap;
        // The top-left corner, outside the stroke, must be fully transparent, and the centre, on
        // the stroke, opaque black.
        assertEquals(0, Color.alpha(result.getPixel(0, 0)));
        assertEquals(Color.BLACK, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
        saveScreenClosesIt(matting);

        MattingActivity untouched = start(MattingActivity.class, intent);
        click(untouched, R.id.btnRight);
        assertTrue("without a chosen mode next just closes", untouched.isFinishing());
    }

    @Test
    public void spaceTilePadsThePictureAndTheCanvasColoursFramesAndSavesIt() throws Exception {
        TestMedia.picture("space.png", 300, 200, Color.YELLOW);
        SpaceActivity space = start(SpaceActivity.class, openTile(R.id.qib2, SpaceActivity.class));
        await(() -> PhotoResources.previewBitmap != null);
        View container = v(space, R.id.imageContainer);
        ((SeekBar) v(space, R.id.paddingSeekBar)).setProgress(40);
        assertEquals("40", ((TextView) v(space, R.id.paddingValue)).getText().toString());
        // The padding is derived from the image container's shorter side. For a shorter side of
        // 300 px it would be 300 / 600 × 60 = 30 px.
        int padding = (int) (Math.min(container.getWidth(), container.getHeight()) / 600f * 60);
        assertEquals(padding, v(space, R.id.editedImage).getPaddingLeft());
        assertCompare(v(space, R.id.compareButton), v(space, R.id.originalImage), v(space, R.id.editedImage));

        click(space, R.id.topBarRightButton);
        // The canvas screen is started for a result and receives the space settings as a
        // ParamsModel under the extra key "Model".
        Intent next = shadowOf(space).getNextStartedActivityForResult().intent;
        ParamsModel model = next.getParcelableExtra("Model");
        // A model with a ratio and a frame (as the canvas returns it) applies them too.
        model.setRatio("2:1");
        model.setFrame(R.mipmap.ic_edit_frame);
        model.setFramePosition(0);
        SpaceCanvasActivity canvas = start(SpaceCanvasActivity.class, next.putExtra("Model", model));
        idle();
        // The canvas keeps the padding chosen on the space screen.
        assertEquals(padding, v(canvas, R.id.canvasContentPlaceholder).getPaddingTop());
        assertEquals(VISIBLE, v(canvas, R.id.frameImageView).getVisibility());
        View frame = v(canvas, R.id.canvasFrame);
        // A 2:1 ratio makes the frame twice as wide as it is high, within a 1 px rounding margin.
        assertEquals(2 * frame.getHeight(), frame.getWidth(), 1);

        View mask = v(canvas, R.id.canvasMaskingPlaceholderLayer);
        // Tapping the left end of the colour widget gives red and the right end of the shade strip
        // gives white. Both are read back from the mask layer's background colour.
        tap(v(canvas, R.id.colorPickerWidget), 1);
        assertEquals(Color.RED, ((ColorDrawable) mask.getBackground()).getColor());
        View shade = v(canvas, R.id.canvasImageBorderColorPicker);
        tap(shade, shade.getWidth() - 1);
        assertEquals(Color.WHITE, ((ColorDrawable) mask.getBackground()).getColor());

        View background = v(canvas, R.id.backgroundImageView);
        click(canvas, R.id.imageEnhanceButton);
        TestMedia.pick(canvas, 0);
        // The background picture loads asynchronously. Once it is visible, the mask is dimmed to
        // 0.3 alpha.
        await(() -> background.getVisibility() == VISIBLE);
        assertEquals(0.3f, mask.getAlpha(), 0.001f);
        click(canvas, R.id.imageEnhanceButton);
        ((View) TestMedia.find(dialog(), TextView.class, "移除当前背景").getParent()).performClick();
        assertEquals(GONE, background.getVisibility());

        click(canvas, R.id.canvasDoneButton);
        // The rendered result must be exactly as wide as the canvas frame.
        assertEquals(frame.getWidth(), PhotoResources.resultBitmap.getWidth());
        saveScreenClosesIt(canvas);
        // After the save screen returns RESULT_OK, the canvas passes code 1 to its caller. That
        // code and the canvas's result intent must make the space screen finish as well.
        assertEquals(1, shadowOf(canvas).getResultCode());
        shadowOf(space).receiveResult(next, 1, shadowOf(canvas).getResultIntent());
        assertTrue(space.isFinishing());
    }

    @Test
    public void posterEditorAndFilterWaitForTheirPicture() {
        // The path points at no file, so the picture never loads.
        Intent intent = new Intent().putExtra("Picture", "/missing.png");
        PsActivity ps = start(PsActivity.class, intent);
        idle();
        ((RecyclerView) v(ps, R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.qib_item).performClick();
        click(ps, R.id.qib_save);
        // Neither the tool tap nor the save started another screen, because no picture is loaded.
        assertNull(shadowOf(ps).getNextStartedActivityForResult());
        PsFilterActivity filter = start(PsFilterActivity.class, intent);
        click(filter, R.id.qib_save);
        assertNull(shadowOf(filter).getNextStartedActivityForResult());
    }

    private static Bitmap shown(PsActivity ps) {
        // Throws a ClassCastException if the photo view holds any drawable other than a
        // BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) v(ps, R.id.photo_view)).getDrawable()).getBitmap();
    }

    private static Intent tool(PsActivity ps, int position, Class<?> screen) {
        ((RecyclerView) v(ps, R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.qib_item).performClick();
        return opened(shadowOf(ps).getNextStartedActivityForResult().intent, screen);
    }

    /** Crops to 2:1 on the crop screen. */
    private static void cropInEditor(PsActivity ps) {
        // On the 300 by 200 poster picture, a 2:1 crop keeps the width and gives 300 / 2 = 150 px
        // of height, the value the test checks.
        Intent intent = tool(ps, 0, PsCropActivity.class);
        PsCropActivity crop = start(PsCropActivity.class, intent);
        idle();
        click(crop, R.id.rb_crop6);
        click(crop, R.id.qib_confirm);
        assertTrue(crop.isFinishing());
        // Only the result code is passed back. The editor reads the cropped bitmap itself.
        shadowOf(ps).receiveResult(intent, shadowOf(crop).getResultCode(), null);
    }

    @Test
    public void posterEditorKeepsAHistoryOfToolResults() throws Exception {
        String path = TestMedia.picture("poster.png", 300, 200, Color.CYAN);
        PsActivity ps = start(PsActivity.class, new Intent().putExtra("Picture", path));
        // Waits for the editor to show the loaded picture before taking it as the original.
        await(() -> ((ImageView) v(ps, R.id.photo_view)).getDrawable() != null);
        idle();
        Bitmap original = shown(ps);
        View undo = v(ps, R.id.qib_undo), redo = v(ps, R.id.qib_redo);

        // The filter intent is only checked and never started, so the filter screen returns
        // nothing.
        tool(ps, 1, PsFilterActivity.class);
        Intent intent = tool(ps, 2, PsTxtActivity.class);
        // The tool must receive a different Bitmap object with the same pixels, so a tool's edits
        // cannot change the editor's original.
        assertTrue("tools get a copy", PhotoResources.previewBitmap != original && PhotoResources.previewBitmap.sameAs(original));
        PsTxtActivity txt = start(PsTxtActivity.class, intent);
        click(txt, R.id.ib_add_text);
        TestMedia.find(dialog(), EditText.class, null).setText("Hi");
        TestMedia.find(dialog(), Button.class, "确定").performClick();
        click(txt, R.id.ib_save);
        saveScreenClosesIt(txt);
        shadowOf(ps).receiveResult(intent, shadowOf(txt).getResultCode(), null);
        assertFalse("the text comes back", shown(ps).sameAs(original));
        // Undoing the text result brings the original back, so the crop that follows starts from
        // the original.
        undo.performClick();
        cropInEditor(ps);
        assertEquals(150, shown(ps).getHeight());
        // After a new result, undo is available and redo is not.
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());

        undo.performClick();
        assertEquals(original, shown(ps));
        // Back at the first entry of the history, undo disables itself.
        assertFalse(undo.isEnabled());
        // A new result drops the redo branch: undo goes straight back to the original.
        cropInEditor(ps);
        assertFalse(redo.isEnabled());
        undo.performClick();
        assertEquals(original, shown(ps));
        // With the original shown, holding compare still swaps the original and edited views.
        assertCompare(v(ps, R.id.qib_compare), v(ps, R.id.iv_original), v(ps, R.id.photo_view));

        redo.performClick();
        // Redo brings back the 150 px crop, and that is what the editor saves.
        click(ps, R.id.qib_save);
        assertEquals(150, PhotoResources.resultBitmap.getHeight());
        saveScreenClosesIt(ps);
    }
}
