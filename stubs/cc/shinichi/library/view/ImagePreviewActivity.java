/*
 * Replaces cc.shinichi.library.view.ImagePreviewActivity of BigImageViewPager (not served): shows
 * the chosen image zoomable on black, with a close button and a download button that saves it into
 * the folder given to ImagePreview (under Pictures unless it is an absolute path). Images are read
 * from file:///android_asset/ paths, local files, content:// and http(s) URLs.
 */
package cc.shinichi.library.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import cc.shinichi.library.view.photoview.PhotoView;

public class ImagePreviewActivity extends Activity {

    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_SHOW_DOWN = "showDown";
    public static final String EXTRA_SHOW_CLOSE = "showClose";
    public static final String EXTRA_FOLDER = "folder";
    public static final String EXTRA_DURATION = "duration";

    private String image;
    private volatile byte[] bytes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        if (images == null || index >= images.size()) {
            finish();
            return;
        }
        // Only the image at the index is shown, and the other entries serve only the n/total
        // indicator; the library's preview activity lets the user page through all images in a
        // ViewPager.
        image = images.get(index);
        int dp = Math.round(getResources().getDisplayMetrics().density);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        PhotoView photoView = new PhotoView(this);
        photoView.getAttacher().setZoomTransitionDuration(getIntent().getIntExtra(EXTRA_DURATION, 200));
        photoView.setOnClickListener(v -> finish());
        root.addView(photoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (images.size() > 1) {
            TextView indicator = new TextView(this);
            indicator.setTextColor(Color.WHITE);
            indicator.setText((index + 1) + "/" + images.size());
            root.addView(indicator, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CLOSE, false)) {
            root.addView(button(android.R.drawable.ic_menu_close_clear_cancel, 16 * dp, v -> finish()),
                    new FrameLayout.LayoutParams(48 * dp, 48 * dp, Gravity.TOP | Gravity.START));
        }
        if (getIntent().getBooleanExtra(EXTRA_SHOW_DOWN, true)) {
            root.addView(button(android.R.drawable.ic_menu_save, 16 * dp, v -> save()),
                    new FrameLayout.LayoutParams(48 * dp, 48 * dp, Gravity.BOTTOM | Gravity.END));
        }
        setContentView(root);

        new Thread(() -> {
            try {
                bytes = read(this, image);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                runOnUiThread(() -> photoView.setImageBitmap(bitmap));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    private ImageView button(int icon, int padding, android.view.View.OnClickListener listener) {
        ImageView button = new ImageView(this);
        button.setImageResource(icon);
        button.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
        button.setOnClickListener(listener);
        return button;
    }

    private void save() {
        byte[] data = bytes;
        if (data == null) {
            Toast.makeText(this, "图片未加载完成", Toast.LENGTH_SHORT).show();
            return;
        }
        String folderName = getIntent().getStringExtra(EXTRA_FOLDER);
        File folder = new File(folderName);
        if (!folder.isAbsolute()) {
            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        }
        String name = Uri.parse(image).getLastPathSegment();
        if (name == null || !name.contains(".")) {
            name = System.currentTimeMillis() + ".jpg";
        }
        File file = new File(folder, name);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
        Toast.makeText(this, "已保存到 " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
    }

    private static byte[] read(Context context, String source) throws IOException {
        InputStream in;
        if (source.startsWith("file:///android_asset/")) {
            in = context.getAssets().open(source.substring("file:///android_asset/".length()));
        } else if (source.startsWith("http://") || source.startsWith("https://")) {
            in = new URL(source).openStream();
        } else if (source.startsWith("content://")) {
            in = context.getContentResolver().openInputStream(Uri.parse(source));
        } else {
            in = new FileInputStream(source.startsWith("file://") ? Uri.parse(source).getPath() : source);
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
