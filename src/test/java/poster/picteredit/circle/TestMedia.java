package poster.picteredit.circle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.quexin.pickmedialib.PickerMediaActivity;

/**
 * Test media: pictures written to the device's shared Pictures folder, and a "media" provider that
 * lists the shared folders the way MediaStore does, since Robolectric ships none.
 */
public final class TestMedia {

    /** Registers the provider and grants the read permissions; call once per test before the picker opens. */
    public static void install() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_MEDIA_AUDIO);
        Robolectric.setupContentProvider(Provider.class, MediaStore.AUTHORITY);
    }

    /** Writes a w x h picture of one colour, with a black square in its middle, to shared Pictures. */
    public static String picture(String name, int w, int h, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        for (int x = w / 3; x < 2 * w / 3; x++) {
            for (int y = h / 3; y < 2 * h / 3; y++) {
                bitmap.setPixel(x, y, Color.BLACK);
            }
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Answers the picker that `from` started for a result: opens it, taps the items at the given
     * positions, confirms, and hands the picker's result back to `from`.
     */
    public static void pick(Activity from, int... positions) {
        ShadowActivity shadow = shadowOf(from);
        Intent request = shadow.peekNextStartedActivityForResult().intent;
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, request).setup().get();
        android.view.View root = picker.getWindow().getDecorView();
        android.widget.GridView grid = find(root, android.widget.GridView.class, null);
        for (int position : positions) {
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        }
        find(root, android.widget.TextView.class, "确定").performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Runs the tasks due on the main looper. */
    public static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work from other threads); tells whether it does. */
    public static boolean await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        return done.getAsBoolean();
    }

    /** Taps a tab button of the main screen and returns that tab's fragment. */
    public static <T extends androidx.fragment.app.Fragment> T tab(MainActivity main,
            android.view.View button, Class<T> type) {
        button.performClick();
        idle();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** The root view of the dialog shown last. */
    public static android.view.View dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The first view of the given class (and text, when given) under root. */
    public static <T extends android.view.View> T find(android.view.View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.contentEquals(((android.widget.TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lists files of the shared folder that matches the queried table, newest first. */
    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String folder = uri.getPath().contains("/video/") ? Environment.DIRECTORY_MOVIES
                    : uri.getPath().contains("/audio/") ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_PICTURES;
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            File[] files = Environment.getExternalStoragePublicDirectory(folder).listFiles();
            if (files != null) {
                java.util.Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                for (File file : files) {
                    if (file.isFile()) {
                        cursor.addRow(new Object[]{file.getAbsolutePath()});
                    }
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
