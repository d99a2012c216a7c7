/*
 * Walks the real activities in order under Robolectric with native graphics, so views are rendered
 * to real pixels. Each step builds the next activity from the intent that the previous one
 * started. The main looper is idled after each click, so posted work runs before the next read. A
 * screenshot draws a root view into an ARGB_8888 bitmap of its laid-out size and writes it as a
 * PNG, and the path is printed next to a description of what it shows.
 */
package poster.picteredit.circle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import poster.picteredit.circle.activty.LauncherActivity;
import poster.picteredit.circle.activty.StartActivity;
import poster.picteredit.circle.base.BaseFragment;

/**
 * The start command (see README): starts the app as the launcher would, with the local server
 * standing in for the config API, agrees to the privacy dialog, follows the launcher to the main
 * screen and writes a screenshot of each of its five tabs under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Starts the local server first, since the activities reached below depend on it, and
        // prints the port it listens on.
        System.out.println("Local server on port " + TestServer.start());
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The latest dialog is the privacy dialog that StartActivity showed during setup. Its
        // decor view is captured, because the dialog has its own window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        screenshot(dialog.getWindow().getDecorView(), "0-privacy-dialog", "StartActivity, privacy dialog");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the agree handler, so the next activity's intent is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(start).getNextStartedActivity();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
        System.out.println("Showing " + launcher.getClass().getSimpleName() + ", fetching the ad config");
        // The launcher's next intent is obtained through StartTest.awaitNextStarted, then used to
        // set up MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartTest.awaitNextStarted(launcher)).setup().get();
        View[] tabs = {main.qib1, main.qib2, main.qib3, main.qib4, main.qib5};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The shown tab is found as the BaseFragment whose user-visible hint is set. If none
            // has it set, get() throws and fails the run.
            String tab = main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof BaseFragment && f.getUserVisibleHint()).findFirst().get().getClass().getSimpleName();
            screenshot(main, (i + 1) + "-tab", "MainActivity, tab " + (i + 1) + ": " + tab);
        }
    }

    private static void screenshot(Activity activity, String name, String what) throws Exception {
        screenshot(activity.getWindow().getDecorView(), name, what);
    }

    private static void screenshot(View root, String name, String what) throws Exception {
        // createBitmap throws if the root has not been laid out and its width or height is still
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // The folder is relative to the working directory and is created on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing " + what + " -> " + file);
    }
}
