package poster.picteredit.circle;

import static org.junit.Assert.assertEquals;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import poster.picteredit.circle.fragment.Tab4Fragment;
import poster.picteredit.circle.fragment.TestFragment;

@RunWith(RobolectricTestRunner.class)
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
}
