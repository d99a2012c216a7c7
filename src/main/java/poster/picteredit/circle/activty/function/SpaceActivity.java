/*
 * Adjusts the inset of a picture, whose path arrives in the "Picture" extra, and then hands the
 * settings on to SpaceCanvasActivity. Glide decodes the path into a bitmap that fills both the
 * original and edited image views. The seek bar turns its value into equal pixel padding on both
 * views and keeps it in a ParamsModel. The top-right button passes that model to
 * SpaceCanvasActivity through a result launcher registered during initView. Undo, redo and compare
 * step through or reveal entries of the bitmaps list, using index as the current position.
 */
package poster.picteredit.circle.activty.function;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;

import com.otiu.yaun.ijk.R;
import poster.picteredit.circle.ad.AdActivity;
import poster.picteredit.circle.entity.ParamsModel;
import poster.picteredit.circle.util.PhotoResources;

/**
 * 空间调节界面
 */
public final class SpaceActivity extends AdActivity {

    public static final Companion Companion = new Companion();
    /**
     * History of bitmaps for undo and redo; index points at the entry shown in editedImage.
     */
    private final ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private int index;
    /**
     * Padding settings sent to SpaceCanvasActivity under the "Model" extra.
     */
    private ParamsModel params = new ParamsModel();
    private ActivityResultLauncher<Intent> turnLauncher;

    @Override
    protected int getLayoutId() {
        return com.otiu.yaun.ijk.R.layout.activity_space;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.topBarTitle)).setText("大小调整");
        ((QMUIAlphaImageButton) findViewById(R.id.topBarBackButton)).setOnClickListener(view -> onBackClick(this, view));
        ((QMUIAlphaImageButton) findViewById(R.id.topBarRightButton)).setOnClickListener(view -> onTurnClick(this, view));
        // The key must match the one used by Companion.start; an absent or empty path closes the
        // screen before any loading starts.
        String stringExtra = getIntent().getStringExtra("Picture");
        if (stringExtra == null || stringExtra.length() == 0) {
            finish();
            return;
        }
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
        requestBuilder.load(stringExtra);
        // The decoded bitmap is delivered asynchronously to this target, so the image views stay
        // empty until onResourceReady runs.
        requestBuilder.into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable drawable) {

            }

            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                bitmaps.add(bitmap);
                // The same bitmap is also published through the static
                // PhotoResources.previewBitmap.
                PhotoResources.previewBitmap = bitmap;
                ((ImageView) findViewById(R.id.originalImage)).setImageBitmap(bitmaps.get(index));
                ((ImageView) findViewById(R.id.editedImage)).setImageBitmap(bitmaps.get(index));
            }
        });
        // Listeners are set up immediately, without waiting for the image to load.
        initListeners();
        showBannerAd((FrameLayout) findViewById(R.id.bannerContainer), (ViewGroup) findViewById(com.otiu.yaun.ijk.R.id.bannerView2));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        ((QMUIAlphaImageButton) findViewById(R.id.undoButton)).setEnabled(false);
        ((QMUIAlphaImageButton) findViewById(R.id.redoButton)).setEnabled(false);
        ((QMUIAlphaImageButton) findViewById(R.id.undoButton)).setOnClickListener(view -> onPrevClick(this, view));
        ((QMUIAlphaImageButton) findViewById(R.id.redoButton)).setOnClickListener(view -> onNextClick(this, view));
        ((QMUIAlphaImageButton) findViewById(R.id.compareButton)).setOnTouchListener((view, motionEvent) -> onTouchCompare(this, view, motionEvent));
        ((SeekBar) findViewById(R.id.paddingSeekBar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                ((TextView) findViewById(R.id.paddingValue)).setText(String.valueOf(i));
                params.setPaddingPercentage(i);
                // Padding shrinks as the percentage grows. For example, a 1200×900 container with
                // progress 40 gives 900 / 600 × 60 = 90 px; at 100 it is 0; at 0 it is one sixth
                // of the shorter side.
                params.setPaddingV((int) (((float) Math.min(((FrameLayout) findViewById(R.id.imageContainer)).getWidth(), ((FrameLayout) findViewById(R.id.imageContainer)).getHeight())) / 600.0f * ((float) (100 - params.getPaddingPercentage()))));
                // Horizontal padding copies the vertical value, so the inset is equal on all four
                // sides.
                params.setPaddingH(params.getPaddingV());
                ((ImageView) findViewById(R.id.editedImage)).setPadding(params.getPaddingH(), params.getPaddingV(), params.getPaddingH(), params.getPaddingV());
                ((ImageView) findViewById(R.id.originalImage)).setPadding(params.getPaddingH(), params.getPaddingV(), params.getPaddingH(), params.getPaddingV());
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // registerForActivityResult must run before the activity is started, which is why it sits
        // on the initView path and not in a click handler.
        ActivityResultLauncher<Intent> registerForActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), activityResult -> onTurnResult(this, activityResult));
        // Kept in a field so onTurnClick can launch SpaceCanvasActivity and have the result routed
        // to onTurnResult.
        turnLauncher = registerForActivityResult;
    }

    private static final void onBackClick(SpaceActivity spaceActivity, View view) {
        spaceActivity.onBackPressed();
    }

    private static final void onTurnClick(SpaceActivity spaceActivity, View view) {
        Intent intent = new Intent(spaceActivity, SpaceCanvasActivity.class);
        // The whole ParamsModel, with percentage and pixel padding, travels as an intent extra.
        intent.putExtra("Model", spaceActivity.params);
        ActivityResultLauncher<Intent> activityResultLauncher = spaceActivity.turnLauncher;
        activityResultLauncher.launch(intent);
    }

    /**
     * Moves one step back in the history; reaching index 0 disables undo, and redo is always
     * re-enabled because a later entry now exists.
     */
    private static final void onPrevClick(SpaceActivity spaceActivity, View view) {
        spaceActivity.index--;
        if (spaceActivity.index == 0) {
            ((QMUIAlphaImageButton) spaceActivity.findViewById(R.id.undoButton)).setEnabled(false);
        }
        ((QMUIAlphaImageButton) spaceActivity.findViewById(R.id.redoButton)).setEnabled(true);
        ((ImageView) spaceActivity.findViewById(R.id.editedImage)).setImageBitmap(spaceActivity.bitmaps.get(spaceActivity.index));
    }

    /**
     * Moves one step forward; reaching the last index disables redo, and undo is re-enabled.
     */
    private static final void onNextClick(SpaceActivity spaceActivity, View view) {
        spaceActivity.index++;
        if (spaceActivity.index == spaceActivity.bitmaps.size() - 1) {
            ((QMUIAlphaImageButton) spaceActivity.findViewById(R.id.redoButton)).setEnabled(false);
        }
        ((QMUIAlphaImageButton) spaceActivity.findViewById(R.id.undoButton)).setEnabled(true);
        ((ImageView) spaceActivity.findViewById(R.id.editedImage)).setImageBitmap(spaceActivity.bitmaps.get(spaceActivity.index));
    }

    /**
     * Action 0 (ACTION_DOWN) shows the original and action 1 (ACTION_UP) shows the edited image
     * again; other actions change nothing. False is returned every time, so the event is never
     * consumed here.
     */
    private static final boolean onTouchCompare(SpaceActivity spaceActivity, View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            ((ImageView) spaceActivity.findViewById(R.id.originalImage)).setVisibility(View.VISIBLE);
            ((ImageView) spaceActivity.findViewById(R.id.editedImage)).setVisibility(View.GONE);
            return false;
        } else if (motionEvent.getAction() != 1) {
            return false;
        } else {
            ((ImageView) spaceActivity.findViewById(R.id.originalImage)).setVisibility(View.GONE);
            ((ImageView) spaceActivity.findViewById(R.id.editedImage)).setVisibility(View.VISIBLE);
            return false;
        }
    }

    private static final void onTurnResult(SpaceActivity spaceActivity, ActivityResult activityResult) {
        // Only result code 1 closes this screen as well; any other code leaves the adjustment
        // screen open.
        if (activityResult.getResultCode() == 1) {
            spaceActivity.finish();
        }
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Opens SpaceActivity with the picture path under the "Picture" key; a null context makes
         * this call do nothing.
         */
        public final void start(Context context, String str) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, SpaceActivity.class, new Pair[]{TuplesKt.to("Picture", str)});
            }
        }
    }
}
