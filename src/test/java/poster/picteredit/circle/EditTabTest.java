package poster.picteredit.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import poster.picteredit.circle.activty.function.JigsawModelActivity;
import poster.picteredit.circle.activty.function.MattingActivity;
import poster.picteredit.circle.activty.function.PsAdjustActivity;
import poster.picteredit.circle.activty.function.PsCropActivity;
import poster.picteredit.circle.activty.function.PsFilterActivity;
import poster.picteredit.circle.activty.function.PsSaveActivity;
import poster.picteredit.circle.activty.function.PsTxtActivity;
import poster.picteredit.circle.activty.function.SpaceActivity;
import poster.picteredit.circle.fragment.Tab2Frament;
import poster.picteredit.circle.util.PhotoResources;

/** The Edit tab: its tiles, the picker, the save screen, Filter and Adjust. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTabTest {
    private static final int COLOR = Color.rgb(100, 150, 200);
    private MainActivity main;
    private String picture;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestMedia.install();
        picture = TestMedia.picture("photo.png", 1280, 960, COLOR);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Taps the Edit tab's tile (qib1 to qib7). */
    private void tapTile(int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Tab2Frament) {
                f.requireView().findViewById(id).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("Edit tab not shown");
    }

    /** The next screen the activity opened, past the picker. */
    private static Intent opened(Activity from) {
        Intent found = null;
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (found == null && (next.getComponent() == null
                    || !PickerMediaActivity.class.getName().equals(next.getComponent().getClassName()))) {
                found = next;
            }
        }
        return found;
    }

    private static Intent awaitOpened(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = opened(from)) != null);
        return next[0];
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void pickerListsSharedPicturesPicksOneAndCancelOpensNothing() throws Exception {
        TestMedia.picture("second.png", 64, 64, Color.GREEN);
        tapTile(R.id.qib6);
        ShadowActivity shadow = shadowOf(main);
        Intent request = shadow.peekNextStartedActivityForResult().intent;
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, request).setup().get();
        View root = picker.getWindow().getDecorView();
        GridView grid = TestMedia.find(root, GridView.class, null);
        assertEquals(2, grid.getAdapter().getCount());
        TestMedia.find(root, TextView.class, "确定").performClick();
        assertEquals("请至少选择1个", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // With one allowed, a second tap replaces the first pick.
        for (int position = 0; position < 2; position++) {
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        }
        assertNotNull(TestMedia.find(root, TextView.class, "选择图片 (1/1)"));
        TestMedia.find(root, TextView.class, "确定").performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent crop = opened(main);
        assertEquals(PsCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(grid.getAdapter().getItem(1), crop.getStringExtra("Picture"));

        tapTile(R.id.qib6);
        request = shadow.peekNextStartedActivityForResult().intent;
        picker = Robolectric.buildActivity(PickerMediaActivity.class, request).setup().get();
        TestMedia.find(picker.getWindow().getDecorView(), TextView.class, "取消").performClick();
        assertTrue(picker.isFinishing());
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertNull(opened(main));
    }

    @Test
    public void eachTileHandsThePickedPictureToItsEditor() {
        int[] tiles = {R.id.qib1, R.id.qib2, R.id.qib4, R.id.qib5, R.id.qib6, R.id.qib7};
        Class<?>[] editors = {MattingActivity.class, SpaceActivity.class, PsFilterActivity.class,
                PsAdjustActivity.class, PsCropActivity.class, PsTxtActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            PhotoResources.previewBitmap = null;
            tapTile(tiles[i]);
            TestMedia.pick(main, 0);
            Intent next = opened(main);
            assertEquals(editors[i].getName(), next.getComponent().getClassName());
            boolean byPath = i == 1 || i == 2 || i == 4;
            assertEquals(byPath ? picture : null, next.getStringExtra("Picture"));
            // The others get the picture decoded for half the screen (320 x 470): 1280 x 960 / 4.
            assertEquals(byPath ? null : 320, PhotoResources.previewBitmap == null ? null : PhotoResources.previewBitmap.getWidth());
        }
        tapTile(R.id.qib3);
        // Straight to the jigsaw screen, no picker first.
        assertEquals(JigsawModelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveScreenSavesToPicturesThenSharesAndSavesOnlyOnce() throws Exception {
        String storage = "android.permission.MANAGE_EXTERNAL_STORAGE";
        File dir = new File(App.getInstance().getPicturesDirectory());
        assertTrue(dir.getPath().endsWith("/Pictures/海报拼图编辑"));
        // Shared Pictures lies in external storage, as on a device (the FileProvider's external-path).
        ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().getParentFile().toPath());
        PhotoResources.resultBitmap = null;
        assertTrue(Robolectric.buildActivity(PsSaveActivity.class).setup().get().isFinishing());

        PhotoResources.resultBitmap = BitmapFactory.decodeFile(picture);
        PsSaveActivity save = Robolectric.buildActivity(PsSaveActivity.class).setup().get();
        assertSame(PhotoResources.resultBitmap, ((BitmapDrawable) ((ImageView) save.findViewById(R.id.resultImage)).getDrawable()).getBitmap());
        save.findViewById(R.id.saveButton).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(save).getLastRequestedPermission();
        assertEquals(storage, asked.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(save).getNextStartedActivity().getAction());
        assertEquals(0, dir.listFiles().length);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        save.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        await(save::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertEquals(1280, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());

        PsSaveActivity share = Robolectric.buildActivity(PsSaveActivity.class).setup().get();
        share.findViewById(R.id.shareButton).performClick();
        Intent chooser = awaitOpened(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(2, dir.listFiles().length);
        assertFalse(share.isFinishing());
        // Saved already: share shares at once and save only closes, neither writes again.
        share.findViewById(R.id.shareButton).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());
        share.findViewById(R.id.saveButton).performClick();
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertEquals(2, dir.listFiles().length);
    }

    @Test
    public void filterAppliesTypesComparesUndoesAndSaves() throws Exception {
        tapTile(R.id.qib4);
        TestMedia.pick(main, 0);
        PsFilterActivity filter = open(opened(main), PsFilterActivity.class);
        MagicImageView image = filter.findViewById(R.id.magic_image);
        await(() -> image.getBitmap() != null);
        assertEquals(COLOR, image.getBitmap().getPixel(0, 0));
        RecyclerView list = filter.findViewById(R.id.recycler_filter);
        assertEquals(7, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        int warm = image.getBitmap().getPixel(0, 0);
        assertNotEquals(COLOR, warm);
        // Later filters come after the ad step.
        list.scrollToPosition(4);
        await(() -> list.findViewHolderForAdapterPosition(4) != null);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        await(() -> image.getBitmap().getPixel(0, 0) != warm);
        int sepia = image.getBitmap().getPixel(0, 0);
        assertEquals(Color.red(sepia) > Color.green(sepia), Color.green(sepia) > Color.blue(sepia));

        View original = filter.findViewById(R.id.iv_original);
        touch(filter.findViewById(R.id.qib_original), MotionEvent.ACTION_DOWN, 1);
        assertEquals(View.VISIBLE, original.getVisibility());
        touch(filter.findViewById(R.id.qib_original), MotionEvent.ACTION_UP, 1);
        assertEquals(View.GONE, original.getVisibility());

        filter.findViewById(R.id.qib_save).performClick();
        assertEquals(PsSaveActivity.class.getName(), awaitOpened(filter).getComponent().getClassName());
        assertEquals(sepia, PhotoResources.resultBitmap.getPixel(0, 0));
        View undo = filter.findViewById(R.id.qib_undo);
        View redo = filter.findViewById(R.id.qib_redo);
        assertTrue(undo.isEnabled());
        undo.performClick();
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());
        assertEquals(sepia, image.getBitmap().getPixel(0, 0));
        redo.performClick();
        assertFalse(redo.isEnabled());

        // From previewBitmap: the filtered picture goes back in it.
        Bitmap source = BitmapFactory.decodeFile(picture);
        PhotoResources.previewBitmap = source;
        PsFilterActivity inner = Robolectric.buildActivity(PsFilterActivity.class).setup().get();
        assertEquals(View.GONE, inner.findViewById(R.id.qib_undo).getVisibility());
        RecyclerView innerList = inner.findViewById(R.id.recycler_filter);
        await(() -> ((MagicImageView) inner.findViewById(R.id.magic_image)).getBitmap() != null);
        innerList.findViewHolderForAdapterPosition(2).itemView.performClick();
        inner.findViewById(R.id.qib_save).performClick();
        await(inner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(inner).getResultCode());
        assertNotEquals(source, PhotoResources.previewBitmap);
        assertNotEquals(COLOR, PhotoResources.previewBitmap.getPixel(0, 0));
    }

    @Test
    public void adjustAppliesEachSliderAndConfirmSavesOnlyAChange() throws Exception {
        tapTile(R.id.qib5);
        TestMedia.pick(main, 0);
        Intent intent = opened(main);
        PsAdjustActivity unchanged = open(intent, PsAdjustActivity.class);
        unchanged.findViewById(R.id.qib_confirm).performClick();
        assertTrue(unchanged.isFinishing());
        assertNull(shadowOf(unchanged).getNextStartedActivity());

        PsAdjustActivity adjust = open(intent, PsAdjustActivity.class);
        MagicImageView image = adjust.findViewById(R.id.magic_image);
        TwoLineSeekBar seek = adjust.findViewById(R.id.seek_bar);
        TextView value = adjust.findViewById(R.id.tv_value);
        await(() -> image.getBitmap() != null && seek.getWidth() > 0);
        assertEquals(COLOR, image.getBitmap().getPixel(0, 0));
        // Brightness up to its end (100 -> +0.5): lighter.
        touch(seek, MotionEvent.ACTION_DOWN, seek.getWidth());
        assertEquals("100.0", value.getText().toString());
        assertEquals(COLOR, image.getBitmap().getPixel(0, 0));
        touch(seek, MotionEvent.ACTION_UP, seek.getWidth());
        int light = image.getBitmap().getPixel(0, 0);
        assertEquals(Color.rgb(228, 255, 255), light);

        adjust.findViewById(R.id.rb_adjust_contrast).performClick();
        assertEquals(-50f, seek.getValue(), 0f);
        assertEquals("-50.0", value.getText().toString());
        // Saturation down to its start (-100 -> 0): grey, still lighter.
        adjust.findViewById(R.id.rb_adjust_saturation).performClick();
        touch(seek, MotionEvent.ACTION_DOWN, 0);
        touch(seek, MotionEvent.ACTION_UP, 0);
        int grey = image.getBitmap().getPixel(0, 0);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        assertTrue(Color.red(grey) > 150);
        adjust.findViewById(R.id.rb_adjust_brightness).performClick();
        assertEquals("100.0", value.getText().toString());

        adjust.findViewById(R.id.qib_confirm).performClick();
        assertEquals(PsSaveActivity.class.getName(), awaitOpened(adjust).getComponent().getClassName());
        assertEquals(grey, PhotoResources.resultBitmap.getPixel(0, 0));
    }
}
