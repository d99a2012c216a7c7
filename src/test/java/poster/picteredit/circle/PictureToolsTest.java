package poster.picteredit.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.otiu.yaun.ijk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import poster.picteredit.circle.activty.function.PsCropActivity;
import poster.picteredit.circle.activty.function.PsSaveActivity;
import poster.picteredit.circle.fragment.Tab2Frament;
import poster.picteredit.circle.util.PhotoResources;

/** The picture tools of the second tab (crop, text, matting, space and canvas) and the poster editor. */
@RunWith(RobolectricTestRunner.class)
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
        return shadowOf(main).getNextStartedActivity();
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
}
