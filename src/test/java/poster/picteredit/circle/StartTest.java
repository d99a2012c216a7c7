/*
 * Robolectric tests of the startup path. On a first start, StartActivity asks for consent;
 * confirming starts LauncherActivity and closes itself. The launcher fetches its config from the
 * TestServer and then starts MainActivity, whose five tab buttons each switch the ViewPager to
 * their page and show the matching fragment. A later start, with the consent flag already saved in
 * the "privacy" preferences, skips the dialog and goes straight to the launcher.
 */
package poster.picteredit.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import poster.picteredit.circle.activty.LauncherActivity;
import poster.picteredit.circle.activty.StartActivity;
import poster.picteredit.circle.base.BaseFragment;
import poster.picteredit.circle.ad.AdActivity;
import poster.picteredit.circle.ad.AdSettings;
import poster.picteredit.circle.fragment.CamerFragment;
import poster.picteredit.circle.fragment.SettingFragment;
import poster.picteredit.circle.fragment.Tab2Frament;
import poster.picteredit.circle.fragment.Tab3Frament;
import poster.picteredit.circle.fragment.XKFrament;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Starts the stub server that the launcher's config request is answered from.
        TestServer.start();
    }

    /** Runs the main looper, with the clock moving on, until the activity starts another one. */
    static Intent awaitNextStarted(Activity activity) throws InterruptedException {
        // Up to 200 rounds. Each round advances the main looper's clock by 100 ms, so delayed
        // posts fire, then sleeps 20 ms to let background requests finish. It returns null when
        // nothing starts, and callers assert on that.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void firstStartAsksConsentThenConfigLeadsToMainWithFiveTabs() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The preferences are fresh in this test, so the consent dialog is shown at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent launcherIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launcherIntent.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // A zero delay lets the launcher move on without waiting. The server's config then
        // replaces it, and the assertion below checks 5 × 60 × 1000 = 300000 ms.
        AdActivity.adDelay = 0;
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launcherIntent).setup().get();
        Intent mainIntent = awaitNextStarted(launcher);
        assertNotNull("the launcher goes on to the main screen", mainIntent);
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        // Values from the server's config (stubs/server-data) are applied.
        assertEquals(5 * 60 * 1000, AdActivity.adDelay);
        assertEquals(1, AdSettings.adMode);
        assertFalse(AdSettings.adClosed);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        ViewPager pager = main.viewPager;
        // The tab bar's own buttons (fragments in the pager reuse some of these ids).
        View[] buttons = {main.qib1, main.qib2, main.qib3, main.qib4, main.qib5};
        Class<?>[] tabs = {Tab2Frament.class, XKFrament.class, Tab3Frament.class, SettingFragment.class, CamerFragment.class};
        // Walks the tabs from the last back to the first. Each tap must move the pager to that
        // tab's index.
        for (int i = buttons.length - 1; i >= 0; i--) {
            buttons[i].performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            Fragment shown = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The shown tab is taken to be the resumed BaseFragment whose user-visible hint is
                // set. If several match, the last one wins, and if none matches, getClass below
                // throws.
                if (f instanceof BaseFragment && f.isResumed() && f.getUserVisibleHint()) {
                    shown = f;
                }
            }
            assertEquals(tabs[i], shown.getClass());
            assertNotNull(shown.getView());
        }
    }

    @Test
    public void laterStartsGoStraightToTheLauncher() {
        // commit() writes the consent flag synchronously, so it is saved before StartActivity
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("privacy", Context.MODE_PRIVATE)
                .edit().putBoolean("agreed", true).commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // No dialog is shown, and the launcher is started directly from onCreate's path.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
