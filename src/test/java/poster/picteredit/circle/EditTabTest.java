/*
 * Robolectric tests that drive the Edit tab hosted under MainActivity's qib1 tab. They tap its
 * tiles, work through the picker activity by hand, and check which editor starts and whether it
 * receives the picture as a "Picture" path extra or as PhotoResources.previewBitmap. They also
 * cover the save screen's permission, save and share steps, and the Filter and Adjust editors.
 * Each test starts from a fresh 1280x960 picture in one flat COLOR, so the pixel at (0,0) shows
 * whether an effect was applied. The static PhotoResources bitmaps and the application's queue of
 * started activities are shared, and opened() empties that queue so each check sees only newer
 * launches.
 */
package poster.picteredit.circle;

import static poster.picteredit.circle.TestMedia.idle;
import static poster.picteredit.circle.TestMedia.tab;
import static org.junit.Assert.*;
import static android.app.Activity.RESULT_OK;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.otiu.yaun.ijk.R;
import com.quexin.pickmedialib.PickerMediaActivity;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.core.widget.TwoLineSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.function.BooleanSupplier;

import poster.picteredit.circle.activty.function.*;
import poster.picteredit.circle.fragment.Tab2Frament;
import poster.picteredit.circle.util.PhotoResources;

/** The Edit tab: its tiles, the picker, the save screen, Filter and Adjust. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTabTest {
    /**
     * The single colour of the test picture, so any filter or adjustment shows up as a different
     * pixel at (0,0).
     */
    private static final int COLOR = Color.rgb(100, 150, 200);
    private MainActivity main;
    /**
     * Path returned by TestMedia.picture for the 1280x960 picture; editors that take the picture
     * by path must get exactly this string.
     */
    private String picture;

    @Before
    public void setUp() throws Exception {
        // The server and media are set up before MainActivity is built, so the activity sees them
        // from its first create.
        TestServer.start();
        TestMedia.install();
        picture = TestMedia.picture("photo.png", 1280, 960, COLOR);
        main = start(MainActivity.class, null);
    }

    /**
     * Checks the condition before each round and returns at once if it already holds; otherwise it
     * runs idle() and sleeps 20 ms per round, failing with "timed out" after 300 rounds (about 6 s
     * of sleep).
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 300);
            idle();
            Thread.sleep(20);
        }
    }

    private void tapTile(int id) {
        // Finds the Tab2Frament under the qib1 tab and clicks the view with the given id. The
        // idle() afterwards runs whatever the click posted, such as launching the picker.
        tab(main, main.qib1, Tab2Frament.class).requireView().findViewById(id).performClick();
        idle();
    }

    /** The last screen started (the picker aside). */
    private static Intent opened() {
        // Drains the whole started-activity queue and keeps only the first non-picker intent. An
        // intent with no component, such as a share chooser, counts. Later intents in the queue
        // are dropped, and null is returned when only the picker was started.
        Intent found = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (found == null && (next.getComponent() == null || !next.getComponent().getClassName().endsWith("PickerMediaActivity"))) {
                found = next;
            }
        }
        return found;
    }

    private static Intent awaitOpened(Class<?> type) throws InterruptedException {
        // A one-element array lets the lambda store the intent it found, because a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = opened()) != null);
        // Callers pass null when the expected intent has no component to compare, such as the
        // chooser.
        if (type != null) {
            assertEquals(type.getName(), next[0].getComponent().getClassName());
        }
        return next[0];
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so views are laid
        // out and ready to click.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static int pixel(MagicImageView image) {
        return image.getBitmap().getPixel(0, 0);
    }

    private static void touch(View view, int action, float x) {
        // Sends a single touch at the view's vertical centre with downTime and eventTime both 0.
        // Only x varies, which is all a horizontal seek bar reads.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void pickerListsPicturesPicksOneOrCancels() throws Exception {
        // A second picture makes two grid entries, so the test can show that a second tap replaces
        // the first.
        TestMedia.picture("second.png", 64, 64, Color.GREEN);
        tapTile(R.id.qib6);
        ShadowActivity shadow = shadowOf(main);
        // Robolectric does not launch the picker itself. The test builds it from the peeked
        // request, which stays queued so receiveResult below can take it.
        PickerMediaActivity picker = start(PickerMediaActivity.class, shadow.peekNextStartedActivityForResult().intent);
        View root = picker.getWindow().getDecorView();
        GridView grid = TestMedia.find(root, GridView.class, null);
        assertEquals(2, grid.getAdapter().getCount());
        // With one allowed, a second tap replaces the first pick.
        for (int position = 0; position < 2; position++) {
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        }
        TestMedia.find(root, TextView.class, "确定").performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The editor receives item 1, the later tap, as its "Picture" extra.
        assertEquals(grid.getAdapter().getItem(1), awaitOpened(PsCropActivity.class).getStringExtra("Picture"));

        tapTile(R.id.qib6);
        picker = start(PickerMediaActivity.class, shadow.peekNextStartedActivityForResult().intent);
        // Cancelling finishes the picker. Passing its result back starts no editor, so opened()
        // finds nothing.
        TestMedia.find(picker.getWindow().getDecorView(), TextView.class, "取消").performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(picker.isFinishing());
        assertNull(opened());
    }

    @Test
    public void tilesHandThePictureToTheirEditors() throws Exception {
        // Tiles and editors are paired by index.
        int[] tiles = {R.id.qib1, R.id.qib2, R.id.qib4, R.id.qib5, R.id.qib6, R.id.qib7};
        Class<?>[] editors = {MattingActivity.class, SpaceActivity.class, PsFilterActivity.class,
                PsAdjustActivity.class, PsCropActivity.class, PsTxtActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // Cleared each round so a bitmap left by the previous tile cannot satisfy the check.
            PhotoResources.previewBitmap = null;
            tapTile(tiles[i]);
            TestMedia.pick(main, 0);
            // Indices 1, 2 and 4 are SpaceActivity, PsFilterActivity and PsCropActivity, which get
            // the path. The other three get previewBitmap instead.
            boolean byPath = i == 1 || i == 2 || i == 4;
            assertEquals(byPath ? picture : null, awaitOpened(editors[i]).getStringExtra("Picture"));
            // The others get it decoded for half the screen (320 x 470): 1280 x 960 / 4.
            assertEquals(byPath ? null : 320, PhotoResources.previewBitmap == null ? null : PhotoResources.previewBitmap.getWidth());
        }
        // The qib3 tile.
        tapTile(R.id.qib3);
        // Straight to the jigsaw screen, no picker first.
        assertEquals(JigsawModelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveScreenSavesOnceThenShares() throws Exception {
        String storage = android.Manifest.permission.MANAGE_EXTERNAL_STORAGE;
        File dir = new File(App.getInstance().getPicturesDirectory());
        // Saved files go to the app's own Pictures subfolder. Its grandparent is used below as the
        // external storage root.
        assertTrue(dir.getPath().endsWith("/Pictures/海报拼图编辑"));
        // Shared Pictures lies in external storage, as on a device (the FileProvider's external-path).
        ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().getParentFile().toPath());
        PhotoResources.resultBitmap = null;
        // With no resultBitmap there is nothing to show, so the save screen finishes at once.
        assertTrue(start(PsSaveActivity.class, null).isFinishing());

        PhotoResources.resultBitmap = BitmapFactory.decodeFile(picture);
        PsSaveActivity save = start(PsSaveActivity.class, null);
        // The screen shows the very same Bitmap object, not a copy.
        assertSame(PhotoResources.resultBitmap, ((BitmapDrawable) ((ImageView) save.findViewById(R.id.resultImage)).getDrawable()).getBitmap());
        tap(save, R.id.saveButton);
        // The first save tap only asks for MANAGE_EXTERNAL_STORAGE, and no file is written until
        // it is granted.
        ShadowActivity.PermissionsRequest asked = shadowOf(save).getLastRequestedPermission();
        assertEquals(storage, asked.requestedPermissions[0]);
        assertEquals(0, dir.listFiles().length);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Granting in the shadow and then calling the callback by hand stands for the user
        // accepting the dialog.
        save.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The write finishes asynchronously, so the test polls until the screen closes.
        await(save::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(RESULT_OK, shadowOf(save).getResultCode());
        // The file keeps the full 1280 width of resultBitmap.
        assertEquals(1280, BitmapFactory.decodeFile(dir.listFiles()[0].getPath()).getWidth());
        // Empties the started-activity queue so the share check below sees only its own chooser.
        opened();

        PsSaveActivity share = start(PsSaveActivity.class, null);
        tap(share, R.id.shareButton);
        // A fresh screen has not saved yet, so sharing first writes a second file and then opens a
        // chooser whose inner intent carries a content: URI.
        Intent chooser = awaitOpened(null);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content:"));
        assertEquals(2, dir.listFiles().length);
        // Saved already: share shares at once and save only closes, neither writes again.
        tap(share, R.id.shareButton);
        // A second share on the same screen opens another chooser without writing.
        assertEquals(Intent.ACTION_CHOOSER, opened().getAction());
        tap(share, R.id.saveButton);
        assertTrue(share.isFinishing());
        assertEquals(RESULT_OK, shadowOf(share).getResultCode());
        assertEquals(2, dir.listFiles().length);
    }

    @Test
    public void filterAppliesComparesUndoesSaves() throws Exception {
        tapTile(R.id.qib4);
        TestMedia.pick(main, 0);
        // The filter screen is built from the intent the tile and picker produced.
        PsFilterActivity filter = start(PsFilterActivity.class, awaitOpened(PsFilterActivity.class));
        MagicImageView image = filter.findViewById(R.id.magic_image);
        // The picture loads asynchronously.
        await(() -> image.getBitmap() != null);
        assertEquals(COLOR, pixel(image));
        RecyclerView list = filter.findViewById(R.id.recycler_filter);
        // Seven entries are expected.
        assertEquals(7, list.getAdapter().getItemCount());

        // Position 1 applies at once, so the pixel changes without waiting.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        int warm = pixel(image);
        assertNotEquals(COLOR, warm);
        // Later filters come after the ad step.
        list.scrollToPosition(4);
        await(() -> list.findViewHolderForAdapterPosition(4) != null);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Position 4 applies only after some delay, so the test waits for the pixel to move away
        // from the first filter's value.
        await(() -> pixel(image) != warm);
        int sepia = pixel(image);

        View original = filter.findViewById(R.id.iv_original), compare = filter.findViewById(R.id.qib_original);
        // Holding the compare button shows the original image view, and releasing hides it again.
        touch(compare, MotionEvent.ACTION_DOWN, 1);
        assertEquals(View.VISIBLE, original.getVisibility());
        touch(compare, MotionEvent.ACTION_UP, 1);
        assertEquals(View.GONE, original.getVisibility());

        tap(filter, R.id.qib_save);
        awaitOpened(PsSaveActivity.class);
        // The save screen receives the last filter's result through PhotoResources.resultBitmap.
        assertEquals(sepia, PhotoResources.resultBitmap.getPixel(0, 0));
        View undo = filter.findViewById(R.id.qib_undo), redo = filter.findViewById(R.id.qib_redo);
        // One undo disables undo. One redo then disables redo and enables undo again.
        undo.performClick();
        assertFalse(undo.isEnabled());
        redo.performClick();
        assertFalse(redo.isEnabled());
        assertTrue(undo.isEnabled());

        // From previewBitmap: the filtered picture goes back in it.
        PhotoResources.previewBitmap = BitmapFactory.decodeFile(picture);
        // With no intent, the screen reads the picture from previewBitmap.
        PsFilterActivity inner = start(PsFilterActivity.class, null);
        await(() -> ((MagicImageView) inner.findViewById(R.id.magic_image)).getBitmap() != null);
        ((RecyclerView) inner.findViewById(R.id.recycler_filter)).findViewHolderForAdapterPosition(2).itemView.performClick();
        tap(inner, R.id.qib_save);
        // In this mode save finishes with RESULT_OK and writes the filtered picture back into
        // previewBitmap instead of opening the save screen.
        await(inner::isFinishing);
        assertEquals(RESULT_OK, shadowOf(inner).getResultCode());
        assertNotEquals(COLOR, PhotoResources.previewBitmap.getPixel(0, 0));
    }

    @Test
    public void adjustAppliesSlidersAndSavesAChange() throws Exception {
        tapTile(R.id.qib5);
        TestMedia.pick(main, 0);
        Intent intent = awaitOpened(PsAdjustActivity.class);
        // Confirming with no change just finishes, and no save screen is started.
        PsAdjustActivity unchanged = start(PsAdjustActivity.class, intent);
        tap(unchanged, R.id.qib_confirm);
        assertTrue(unchanged.isFinishing());
        assertNull(opened());

        // A second screen is built from the same intent.
        PsAdjustActivity adjust = start(PsAdjustActivity.class, intent);
        MagicImageView image = adjust.findViewById(R.id.magic_image);
        TwoLineSeekBar seek = adjust.findViewById(R.id.seek_bar);
        TextView value = adjust.findViewById(R.id.tv_value);
        // The seek bar needs a laid-out width before touches can be placed at its end.
        await(() -> image.getBitmap() != null && seek.getWidth() > 0);
        // Brightness to its end (100 -> +0.5); the picture changes when the thumb is let go.
        touch(seek, MotionEvent.ACTION_DOWN, seek.getWidth());
        // While the thumb is held, only the label moves; the picture stays COLOR.
        assertEquals("100.0", value.getText().toString());
        assertEquals(COLOR, pixel(image));
        touch(seek, MotionEvent.ACTION_UP, seek.getWidth());
        // Traced from the asserted value, 128 is added to each channel and the result is capped at
        // 255: 100 becomes 228, while 150 and 200 both cap at 255.
        assertEquals(Color.rgb(228, 255, 255), pixel(image));

        // Saturation to its start (-100 -> 0): grey, still lighter.
        tap(adjust, R.id.rb_adjust_saturation);
        touch(seek, MotionEvent.ACTION_DOWN, 0);
        touch(seek, MotionEvent.ACTION_UP, 0);
        int grey = pixel(image);
        // Red equals blue means the saturation change removed the colour, and red above 150 shows
        // the earlier brightening still holds.
        assertTrue(Color.red(grey) == Color.blue(grey) && Color.red(grey) > 150);

        tap(adjust, R.id.qib_confirm);
        awaitOpened(PsSaveActivity.class);
        // Confirming after a change opens the save screen with the adjusted picture as
        // resultBitmap.
        assertEquals(grey, PhotoResources.resultBitmap.getPixel(0, 0));
    }
}
