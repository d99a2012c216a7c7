// Stand-in for com.quexin.pickmedialib.PickerMediaActivity (maker's picker library, not served): a
// grid of the device's pictures, videos or audio from MediaStore; the user picks between min and
// max items and confirms. Built in code, no layout files.
package com.quexin.pickmedialib;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickerMediaActivity extends ComponentActivity {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MIN = "min";
    public static final String EXTRA_MAX = "max";
    public static final String EXTRA_REQUEST_CODE = "requestCode";
    public static final String EXTRA_PATHS = "paths";

    private final List<String> paths = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();
    private int type;
    private int min;
    private int max;
    private int requestCode;
    private TextView title;
    private BaseAdapter adapter;

    // Without the read permission MediaStore still lists the app's own files, so load either way.
    private final ActivityResultLauncher<String> readPermission =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> loadMedia());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra(EXTRA_TYPE, PickerMediaParameter.PICTURE);
        min = getIntent().getIntExtra(EXTRA_MIN, 1);
        max = getIntent().getIntExtra(EXTRA_MAX, 1);
        requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        // Leaving by back or cancel answers "nothing picked" with the request code.
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_REQUEST_CODE, requestCode));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(this);
        back.setText("取消");
        back.setOnClickListener(v -> finish());
        title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(17);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> confirm());
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);

        int columns = type == PickerMediaParameter.AUDIO ? 1 : 4;
        int cellHeight = type == PickerMediaParameter.AUDIO ? ViewGroup.LayoutParams.WRAP_CONTENT
                : getResources().getDisplayMetrics().widthPixels / columns;
        GridView grid = new GridView(this);
        grid.setNumColumns(columns);
        grid.setAdapter(adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View cell, ViewGroup parent) {
                if (cell == null) {
                    FrameLayout frame = new FrameLayout(PickerMediaActivity.this);
                    frame.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
                    ImageView image = new ImageView(PickerMediaActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    TextView label = new TextView(PickerMediaActivity.this);
                    label.setTextColor(Color.WHITE);
                    label.setBackgroundColor(0x88000000);
                    label.setPadding(12, 12, 12, 12);
                    frame.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                    cell = frame;
                }
                FrameLayout frame = (FrameLayout) cell;
                String path = paths.get(position);
                int index = picked.indexOf(path);
                if (type != PickerMediaParameter.AUDIO) {
                    Glide.with(PickerMediaActivity.this).load(path).into((ImageView) frame.getChildAt(0));
                }
                String text = (index >= 0 ? "✓" + (index + 1) + " " : "") + (type == PickerMediaParameter.AUDIO ? new File(path).getName() : "");
                TextView label = (TextView) frame.getChildAt(1);
                label.setText(text);
                label.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
                int pad = index >= 0 ? 8 : 0;
                frame.setPadding(pad, pad, pad, pad);
                frame.setBackgroundColor(index >= 0 ? 0xFF2196F3 : Color.TRANSPARENT);
                return frame;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(paths.get(position)));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateTitle();
        readPermission.launch(readPermissionName());
    }

    private String readPermissionName() {
        if (Build.VERSION.SDK_INT < 33) {
            return Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        return type == PickerMediaParameter.VIDEO ? Manifest.permission.READ_MEDIA_VIDEO
                : type == PickerMediaParameter.AUDIO ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_MEDIA_IMAGES;
    }

    private void loadMedia() {
        Uri uri = type == PickerMediaParameter.VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : type == PickerMediaParameter.AUDIO ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        paths.clear();
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    paths.add(cursor.getString(0));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void toggle(String path) {
        if (!picked.remove(path)) {
            if (picked.size() >= max) {
                if (max > 1) {
                    Toast.makeText(this, "最多选择" + max + "个", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With max 1 a new tap replaces the earlier pick.
                picked.clear();
            }
            picked.add(path);
        }
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void updateTitle() {
        String kind = type == PickerMediaParameter.VIDEO ? "视频" : type == PickerMediaParameter.AUDIO ? "音频" : "图片";
        title.setText("选择" + kind + " (" + picked.size() + "/" + max + ")");
    }

    private void confirm() {
        if (picked.size() < Math.max(min, 1)) {
            Toast.makeText(this, "请至少选择" + Math.max(min, 1) + "个", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_REQUEST_CODE, requestCode).putStringArrayListExtra(EXTRA_PATHS, picked));
        finish();
    }
}
