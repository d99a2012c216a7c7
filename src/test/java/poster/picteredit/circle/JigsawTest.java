/*
 * Drives the jigsaw flow under Robolectric: the Edit tab's tile opens the template screen, a
 * two-piece template and two picked pictures start the jigsaw screen, and saving goes through the
 * save screen to a file in the app's pictures directory. Both tests call openTemplates, then
 * chooseTwoPieceTemplate, then collageShown, and each step builds the next activity from the
 * intent the previous screen recorded. Each test first adds two 200x100 pictures, one red and one
 * blue, through TestMedia. Picker positions 0 and 1 therefore refer to these two pictures.
 */
package poster.picteredit.circle;

import static poster.picteredit.circle.TestMedia.idle;
import static poster.picteredit.circle.TestMedia.await;
import static poster.picteredit.circle.TestMedia.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.quexin.pickmedialib.PickerMediaActivity;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import poster.picteredit.circle.activty.function.JigsawActivity;
import poster.picteredit.circle.activty.function.JigsawModelActivity;
import poster.picteredit.circle.activty.function.PsSaveActivity;
import poster.picteredit.circle.adapter.JigsawModelAdapter;
import poster.picteredit.circle.fragment.Tab2Frament;

/**
 * Native graphics mode gives the puzzle view and decoded files real pixels, which the colour
 * assertions read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JigsawTest {

    /**
     * Runs before each test: starts TestServer, installs TestMedia and grants
     * MANAGE_EXTERNAL_STORAGE to the application, so later flows find that permission already
     * granted.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestMedia.install();
        shadowOf(App.getInstance()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    /** Opens the jigsaw template screen from the Edit tab's jigsaw tile. */
    private static JigsawModelActivity openTemplates() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tab(main, main.qib1, Tab2Frament.class) yields the fragment whose qib3 view is clicked;
        // idle then runs the posted work so the start gets recorded.
        tab(main, main.qib1, Tab2Frament.class).requireView().findViewById(R.id.qib3).performClick();
        idle();
        // Plain starts are recorded as starts for a result too; both records are taken here.
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).getNextStartedActivity();
        assertEquals(JigsawModelActivity.class.getName(), next.getComponent().getClassName());
        // The template screen is built from the recorded intent, so any extras it carried reach
        // it.
        JigsawModelActivity model = Robolectric.buildActivity(JigsawModelActivity.class, next).setup().get();
        idle();
        return model;
    }

    /** Selects the first two-piece template of the given kind and confirms it. */
    private static void chooseTwoPieceTemplate(JigsawModelActivity model, boolean slant) {
        RecyclerView grid = model.findViewById(R.id.rvModel);
        List<PuzzleLayout> layouts = ((JigsawModelAdapter) grid.getAdapter()).getData();
        int position = 0;
        // Scans from index 0 for the first layout with exactly two areas whose slant type matches
        // the flag; instanceof binds tighter than !=, so the type check is compared with slant.
        // With no match the index runs past the end and get throws, failing the test.
        while (layouts.get(position).getAreaCount() != 2 || layouts.get(position) instanceof SlantPuzzleLayout != slant) {
            position++;
        }
        // Scrolling and idling first lets the list bind a holder at the position;
        // findViewHolderForAdapterPosition gives null for positions that are not laid out.
        grid.scrollToPosition(position);
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // tvRight confirms the selection, which the tests then see as a picker started for a
        // result.
        model.findViewById(R.id.tvRight).performClick();
    }

    /** The jigsaw screen's puzzle view as drawn, once both pictures are in. */
    private static Bitmap collageShown(JigsawActivity jigsaw) throws InterruptedException {
        View puzzle = jigsaw.findViewById(R.id.puzzle_view);
        // The bitmap has the view's laid-out size; await redraws into it until both pictures
        // appear.
        Bitmap shown = Bitmap.createBitmap(puzzle.getWidth(), puzzle.getHeight(), Bitmap.Config.ARGB_8888);
        await(() -> {
            puzzle.draw(new Canvas(shown));
            // Done when the pixels near both left corners are non-white, so each area has had its
            // picture drawn.
            return shown.getPixel(3, 3) != Color.WHITE && shown.getPixel(3, shown.getHeight() - 3) != Color.WHITE;
        });
        return shown;
    }

    @Test
    public void twoPieceTemplateAndTwoPicturesSaveACollageWithBothInTheirHalves() throws Exception {
        TestMedia.picture("red.png", 200, 100, Color.RED);
        TestMedia.picture("blue.png", 200, 100, Color.BLUE);
        JigsawModelActivity model = openTemplates();

        // Confirming with no template selected only shows a tip.
        model.findViewById(R.id.tvRight).performClick();
        // The latest dialog's window is searched for the tip text, and no picker request may be
        // recorded.
        QMUITipDialog tip = (QMUITipDialog) ShadowDialog.getLatestDialog();
        assertNotNull(TestMedia.find(tip.getWindow().getDecorView(), TextView.class, "请先选择模板"));
        assertNull(shadowOf(model).peekNextStartedActivityForResult());

        // A straight two-piece template: two rows, one above the other.
        chooseTwoPieceTemplate(model, false);
        // peek reads the picker request without removing it from the shadow's record; min and max
        // of 2 match the template's two areas.
        Intent request = shadowOf(model).peekNextStartedActivityForResult().intent;
        assertEquals(2, request.getIntExtra(PickerMediaActivity.EXTRA_MIN, 0));
        assertEquals(2, request.getIntExtra(PickerMediaActivity.EXTRA_MAX, 0));
        // Newest first: blue, then red.
        TestMedia.pick(model, 0, 1);
        // Once the pictures come back, the template screen finishes and starts the jigsaw screen
        // with a plain start.
        assertTrue(model.isFinishing());
        Intent jigsawIntent = shadowOf(model).getNextStartedActivity();
        assertEquals(JigsawActivity.class.getName(), jigsawIntent.getComponent().getClassName());

        JigsawActivity jigsaw = Robolectric.buildActivity(JigsawActivity.class, jigsawIntent).setup().get();
        collageShown(jigsaw);
        jigsaw.findViewById(R.id.qib_save).performClick();
        idle();
        // The save screen is started for a result, and the same intent is reused below to deliver
        // RESULT_OK.
        Intent saveIntent = shadowOf(jigsaw).getNextStartedActivityForResult().intent;
        assertEquals(PsSaveActivity.class.getName(), saveIntent.getComponent().getClassName());

        PsSaveActivity save = Robolectric.buildActivity(PsSaveActivity.class, saveIntent).setup().get();
        save.findViewById(R.id.saveButton).performClick();
        await(save::isFinishing);
        File[] saved = new File(App.getInstance().getPicturesDirectory()).listFiles();
        // Exactly one file may be in the pictures directory after the save.
        assertEquals(1, saved.length);
        Bitmap collage = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        // For height h the upper area covers rows 0 to h/2, so rows h/4 and 3h/4 are the centres
        // of the top and bottom halves; e.g. h = 400 checks rows 100 and 300.
        int w = collage.getWidth(), h = collage.getHeight();
        // Each half shows its whole picture: its colour at the sides, the black square in the middle.
        assertEquals(Color.BLUE, collage.getPixel(3, h / 4));
        assertEquals(Color.BLACK, collage.getPixel(w / 2, h / 4));
        assertEquals(Color.RED, collage.getPixel(3, 3 * h / 4));
        assertEquals(Color.BLACK, collage.getPixel(w / 2, 3 * h / 4));

        // The save screen's OK closes the jigsaw screen too.
        shadowOf(jigsaw).receiveResult(saveIntent, Activity.RESULT_OK, null);
        assertTrue(jigsaw.isFinishing());
    }

    @Test
    public void cancelledPickerKeepsTemplatesAndASlantTemplateComesBackSlanted() throws Exception {
        TestMedia.picture("red.png", 200, 100, Color.RED);
        TestMedia.picture("blue.png", 200, 100, Color.BLUE);
        JigsawModelActivity model = openTemplates();
        chooseTwoPieceTemplate(model, true);
        // Cancelling the picker must leave the template screen open with its selection.
        shadowOf(model).receiveResult(shadowOf(model).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(model.isFinishing());
        // The last screen started is still the picker: no jigsaw screen.
        assertEquals(PickerMediaActivity.class.getName(), shadowOf(model).getNextStartedActivity().getComponent().getClassName());

        // Confirming again reuses the slant template chosen before, and the new picker request is
        // answered with the same two pictures.
        model.findViewById(R.id.tvRight).performClick();
        TestMedia.pick(model, 0, 1);
        Intent jigsawIntent = shadowOf(model).getNextStartedActivity();
        // Reading with a default of -1 makes a missing PuzzleType extra fail the check instead of
        // passing as 0.
        assertEquals(0, jigsawIntent.getIntExtra("PuzzleType", -1));
        // The cut falls from left to right: left of the middle, just above the middle line is
        // already the lower picture; right of it, just below the line is still the upper one.
        Bitmap shown = collageShown(Robolectric.buildActivity(JigsawActivity.class, jigsawIntent).setup().get());
        int w = shown.getWidth(), h = shown.getHeight();
        // With h = 1000 the checks read row 450 at the left edge and row 550 at the right edge, 50
        // rows either side of the middle line.
        assertEquals(Color.RED, shown.getPixel(3, h * 45 / 100));
        assertEquals(Color.BLUE, shown.getPixel(w - 3, h * 55 / 100));
    }
}
