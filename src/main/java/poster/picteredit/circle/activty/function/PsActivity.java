/*
 * Provides a poster editor that keeps a linear history of bitmaps with undo and redo. The picture
 * named by the "Picture" extra loads through Glide as entry 0. Each tool screen gets the shown
 * entry through PhotoResources.previewBitmap, and on RESULT_OK its previewBitmap becomes a new
 * entry. Any entries after the shown one are dropped first. Undo and redo only move currentIndex.
 * A held compare button shows the original. Save hands the shown entry to PsSaveActivity through
 * PhotoResources.resultBitmap.
 */
package poster.picteredit.circle.activty.function;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.view.photoview.PhotoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

import poster.picteredit.circle.R$id;
import poster.picteredit.circle.util.PhotoResources;
import poster.picteredit.circle.ad.AdActivity;
import poster.picteredit.circle.adapter.PsAdapter;

public final class PsActivity extends AdActivity {



    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps;
    }

    /**
     * Entry 0 is the loaded picture and every later entry is a tool result, kept in order.
     */
    private final ArrayList<Bitmap> historyBitmaps = new ArrayList<>();

    private PsAdapter adapter;

    /**
     * The entry shown in the photo view; it stays within 0 and size minus one.
     */
    private int currentIndex;

    private ActivityResultLauncher<Intent> turnLauncher;

    private void openTool(int position) {
        // Until the picture has loaded there is no entry to copy, and no tool opens.
        if (historyBitmaps.isEmpty()) return;
        // Tool screens read their input from this static field instead of from the intent.
        PhotoResources.previewBitmap = Bitmap.createBitmap(historyBitmaps.get(currentIndex));
        // Positions follow the icon order in getToolIcons: 0 crop, 1 filter, 2 text. Any other
        // position launches nothing.
        switch (position) {
            case 0:
                turnLauncher.launch(new Intent(this, PsCropActivity.class));
                break;
            case 1:
                turnLauncher.launch(new Intent(this, PsFilterActivity.class));
                break;
            case 2:
                turnLauncher.launch(new Intent(this, PsTxtActivity.class));
                break;
        }
    }

    /**
     * Three icons, matching the three cases in openTool and the three columns of the grid.
     */
    private ArrayList<Integer> getToolIcons() {
        return CollectionsKt.arrayListOf(
                R.mipmap.ic_ps_btn01,
                R.mipmap.ic_ps_btn03,
                R.mipmap.ic_ps_btn05
        );
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R$id.tv_title)).setText("海报");

        ((QMUIAlphaImageButton) findViewById(R$id.qib_back)).setOnClickListener(view -> finish());


        // Registered before the "Picture" check so it exists whenever the save button can be
        // tapped.
        ActivityResultLauncher<Intent> saveTurn = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) finish();
                });
        ((QMUIAlphaImageButton) findViewById(R$id.qib_save)).setOnClickListener(view -> {
            // The save screen gets a copy of the shown entry, once the picture has loaded. Its
            // RESULT_OK closes this editor too.
            if (historyBitmaps.isEmpty()) return;
            PhotoResources.resultBitmap = Bitmap.createBitmap(historyBitmaps.get(currentIndex));
            saveTurn.launch(new Intent(this, PsSaveActivity.class));
        });


        adapter = new PsAdapter(getToolIcons());
        adapter.addChildClickViewIds(R.id.qib_item);
        adapter.setOnItemChildClickListener((quickAdapter, view, position) ->

                openTool(position));
        RecyclerView recyclerView = (RecyclerView) findViewById(R$id.recycler_view);
        recyclerView.setLayoutManager(
                new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        adapter.addSpacing(
                34
        );

        // A missing or empty picture closes the editor before the controls are bound.
        String picture = getIntent().getStringExtra("Picture");
        if (picture == null || picture.isEmpty()) {
            finish();
            return;
        }

        RequestBuilder<Bitmap> builder = Glide.with(this).asBitmap();
        builder.load(picture);
        builder.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(
                    Bitmap resource,
                    Transition<? super Bitmap> transition
            ) {

                // Load happens while currentIndex is still 0, so the original view and the editor
                // both show entry 0.
                historyBitmaps.add(resource);

                ((ImageView) findViewById(R$id.iv_original)).setImageBitmap(historyBitmaps.get(currentIndex));
                ((PhotoView) findViewById(R$id.photo_view)).setImageBitmap(historyBitmaps.get(currentIndex));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });


        // Also registers turnLauncher, which openTool needs before any tool can open.
        bindControls();

        showBannerAd(
                (FrameLayout) findViewById(R$id.bannerView),
                (ViewGroup) findViewById(R.id.bannerView2)
        );
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindControls() {

        QMUIAlphaImageButton undoButton = (QMUIAlphaImageButton) findViewById(R$id.qib_undo);
        undoButton.setEnabled(false);
        undoButton.setOnClickListener(view -> {
            // Undo is enabled only while currentIndex is above 0. From [A,B,C] at 2, one undo
            // shows B and a second shows A, which disables undo; redo becomes enabled each time.
            --currentIndex;
            if (currentIndex == 0) {
                undoButton.setEnabled(false);
            }
            ((QMUIAlphaImageButton) findViewById(R$id.qib_redo)).setEnabled(true);
            ((PhotoView) findViewById(R$id.photo_view)).setImageBitmap(historyBitmaps.get(currentIndex));

        });
        QMUIAlphaImageButton redoButton = (QMUIAlphaImageButton) findViewById(R$id.qib_redo);
        redoButton.setEnabled(false);
        redoButton.setOnClickListener(view -> {
            // Redo is enabled only after an undo. Stepping forward to the last index, 2 in a
            // three-entry history, disables it again.
            ++currentIndex;
            if (currentIndex == historyBitmaps.size() - 1) {
                redoButton.setEnabled(false);
            }
            ((QMUIAlphaImageButton) findViewById(R$id.qib_undo)).setEnabled(
                    true);
            ((PhotoView) findViewById(R$id.photo_view)).setImageBitmap(historyBitmaps.get(currentIndex));

        });
        // 按住显示原图
        ((QMUIAlphaImageButton) findViewById(R$id.qib_compare)).setOnTouchListener((view, event) -> {
            // While the button is held, the original picture replaces the edited view; lifting the
            // finger swaps them back.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ((PhotoView) findViewById(R$id.photo_view)).getAttacher().update();
                ((ImageView) findViewById(R$id.iv_original)).setVisibility(View.VISIBLE);
                ((PhotoView) findViewById(R$id.photo_view)).setVisibility(View.GONE);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                ((ImageView) findViewById(R$id.iv_original)).setVisibility(View.GONE);
                ((PhotoView) findViewById(R$id.photo_view)).setVisibility(View.VISIBLE);
            }
            // Returning false leaves the touch unconsumed, so the button's other handlers still
            // receive it.
            return false;
        });
        turnLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

                    // For example, [A,B,C] undone to index 0 plus a new result D drops B and C,
                    // stores D, and leaves [A,D] at index 1. Undo is then on and redo off, since
                    // nothing follows the new entry.
                    if (result.getResultCode() == Activity.RESULT_OK && PhotoResources.previewBitmap != null) {
                        // 丢弃当前位置之后的记录
                        if (currentIndex < historyBitmaps.size() - 1) historyBitmaps.removeAll(
                                historyBitmaps.subList(
                                        currentIndex + 1,
                                        historyBitmaps.size()
                                )
                        );
                        historyBitmaps.add(PhotoResources.previewBitmap);
                        currentIndex = historyBitmaps.size() - 1;
                        ((PhotoView) findViewById(R$id.photo_view)).setImageBitmap(historyBitmaps.get(currentIndex));

                        ((QMUIAlphaImageButton) findViewById(R$id.qib_undo)).setEnabled(
                                true);
                        ((QMUIAlphaImageButton) findViewById(R$id.qib_redo)).setEnabled(false);

                    }
                });
    }

}
