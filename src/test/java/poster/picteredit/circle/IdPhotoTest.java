package poster.picteredit.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.otiu.yaun.ijk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import poster.picteredit.circle.activty.function.PhotographActivity;
import poster.picteredit.circle.entity.IdPhotoModel;
import poster.picteredit.circle.fragment.MoreFragment;
import poster.picteredit.circle.fragment.TypeFragment;

@RunWith(RobolectricTestRunner.class)
public class IdPhotoTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hosts the fragment on the main screen, in the activity's own fragment manager as its tabs are. */
    private static MainActivity host(Fragment fragment) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return main;
    }

    private static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every text under root, one per line. */
    private static String texts(View root) {
        StringBuilder all = new StringBuilder();
        if (root instanceof TextView) {
            all.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void sizeListsAndTappingASizeChecksPermissionsThenOpensThePhotographScreen() {
        TypeFragment type = new TypeFragment();
        MainActivity main = host(type);
        RecyclerView sizes = type.getView().findViewById(R.id.recyclerType);
        assertEquals(8, sizes.getAdapter().getItemCount());
        View first = item(sizes, 0);
        assertEquals("一寸", text(first, R.id.tv));
        assertEquals("25mm*\n35mm", text(first, R.id.tv2));

        SlidingTabLayout tabs = type.getView().findViewById(R.id.tabLayout);
        String[] titles = {"常用尺寸", "考试证件照", "护照签证", "个人证件"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTitleView(i).getText().toString());
        }
        // The exam page lists type 2, sorted by title in Chinese collation.
        MoreFragment exams = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoreFragment && f.getArguments().getInt("paramsType") == 2) {
                exams = (MoreFragment) f;
            }
        }
        RecyclerView examList = exams.getView().findViewById(R.id.recycler_view);
        assertEquals(8, examList.getAdapter().getItemCount());
        assertEquals("公务员考试", text(item(examList, 0), R.id.tv_item1));
        assertEquals("执业医师考试", text(item(examList, 7), R.id.tv_item1));

        // Without camera and storage permission the prompt comes instead of the screen.
        item(sizes, 1).performClick();
        idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        View promptView = prompt.getWindow().getDecorView();
        assertTrue(texts(promptView), texts(promptView).contains("提示：") && texts(promptView).contains("去授权"));
        TestMedia.find(promptView, TextView.class, "取消").performClick();
        idle();
        assertTrue(!prompt.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        item(sizes, 1).performClick();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotographActivity.class.getName(), next.getComponent().getClassName());
        IdPhotoModel model = next.getParcelableExtra("IdPhotoModel");
        assertEquals("二寸", model.getTitle());
        assertEquals(413, model.getElectronicWidth());
        assertEquals(49, model.getPrintingHeight());
    }
}
