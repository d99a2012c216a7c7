/*
 * Crops a bitmap with a free or fixed aspect ratio, in one of two modes chosen by the "Picture"
 * intent extra that Launcher.start sets. With a path, Glide loads the image into
 * PhotoResources.previewBitmap; after confirm and the ad, the crop goes to
 * PhotoResources.resultBitmap and PsSaveActivity opens, and a RESULT_OK from it closes this
 * screen. Without a path, the existing previewBitmap is cropped in place and RESULT_OK goes back
 * to the caller. In both modes the crop view is sized only after its container is laid out.
 */
package poster.picteredit.circle.activty.function;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.zero.magicshow.crop.CropImageView;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.anko.internals.AnkoInternals;

import poster.picteredit.circle.R$id;
import poster.picteredit.circle.util.PhotoResources;
import poster.picteredit.circle.ad.AdActivity;

/**
 * Image crop activity with multiple aspect ratio options
 */
public final class PsCropActivity extends AdActivity {
    
    /**
     * Entry point that starts this screen in path mode.
     */
    public static final Launcher Companion = new Launcher(null);
    private ActivityResultLauncher<Intent> resultLauncher;
    /**
     * True when a non-empty "Picture" path was passed. It decides how initView gets the image and
     * what onSaveClick does with the crop.
     */
    private boolean hasPicture;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_crop;
    }
    
    @Override
    protected void initView() {
        initToolbar();
        
        // Must run before the check below because it sets hasPicture. In path mode the crop view
        // is set up later, from the Glide callback.
        loadPicture();
        
        if (!hasPicture) {
            if (PhotoResources.previewBitmap == null) {
                finish();
                return;
            }
            setupCropView();
        }
        
        setupRatioSelector();
        showBannerAd((FrameLayout) findViewById(R$id.fl_ad_container), (ViewGroup) findViewById(R.id.bannerView2));
    }
    
    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        // Start crop processing when layout is ready
        findViewById(R$id.root_layout).post(() -> onSaveClick(this));
    }
    
    private void initToolbar() {
        ((TextView) findViewById(R$id.tv_title)).setText("裁剪");
        
        ((QMUIAlphaImageButton) findViewById(R$id.qib_back)).setOnClickListener(v -> finish());
        
        ((QMUIAlphaImageButton) findViewById(R$id.qib_confirm)).setOnClickListener(v -> showAd());
    }
    
    public static final void hideLoading(PsCropActivity receiver) {
        receiver.hideLoading();
    }
    
    public static final void showMessage(PsCropActivity receiver, View anchor, String text) {
        receiver.showTip(anchor, text);
    }
    
    public static final void onImageLoaded(PsCropActivity receiver) {
        receiver.setupCropView();
    }
    
    /**
     * Reached only after the ad closes. Path mode leaves previewBitmap alone and sends the crop to
     * the save screen; the other mode overwrites previewBitmap so the calling screen sees the
     * cropped image.
     */
    private static final void onSaveClick(PsCropActivity receiver) {
        if (receiver.hasPicture) {
            PhotoResources.resultBitmap = ((CropImageView) receiver.findViewById(R$id.crop_image_view)).getCroppedImage();
            ActivityResultLauncher<Intent> launcher = receiver.resultLauncher;
            if (launcher != null) {
                Intent intent = new Intent(receiver, PsSaveActivity.class);
                launcher.launch(intent);
            }
        } else {
            PhotoResources.previewBitmap = ((CropImageView) receiver.findViewById(R$id.crop_image_view)).getCroppedImage();
            receiver.setResult(RESULT_OK);
            receiver.finish();
        }
    }
    
    private static final void onResult(PsCropActivity receiver, ActivityResult actResult) {
        if (actResult.getResultCode() == RESULT_OK) {
            receiver.finish();
        }
    }
    
    private final void loadPicture() {
        // Check if an image path was passed in
        String imagePath = getIntent().getStringExtra("Picture");
        // Null and empty strings both count as no picture.
        hasPicture = !(imagePath == null || imagePath.length() == 0);
        
        if (hasPicture) {
            // The launcher exists only in path mode, the only mode in which onSaveClick uses it.
            resultLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> onResult(this, result)
            );
            
            showLoading("");
            
            RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
            requestBuilder.load(imagePath);
            requestBuilder.into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    hideLoading(PsCropActivity.this);
                    // On failure the crop view gets no image, and the screen stays open showing an
                    // error tip.
                    showMessage(PsCropActivity.this, findViewById(R$id.root_layout), "图片错误");
                }
                
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    hideLoading(PsCropActivity.this);
                    // The loaded bitmap replaces whatever previewBitmap held, and sizeCropView
                    // reads it from there.
                    PhotoResources.previewBitmap = resource;
                    onImageLoaded(PsCropActivity.this);
                }
                
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
    }
    
    private void setupCropView() {
        ((FrameLayout) findViewById(R$id.fl_container)).post(() -> sizeCropView(this));
    }
    
    private void setupRatioSelector() {
        ((RadioGroup) findViewById(R$id.rg_crop)).setOnCheckedChangeListener((group, checkedId) -> {
            // rb_crop1 frees the crop frame. The others fix it width to height at 1:1 (given as
            // 10,10), 4:3, 4:5, 3:2 or 2:1.
            switch (checkedId) {
                case R.id.rb_crop1:
                    ((CropImageView) findViewById(R$id.crop_image_view)).setFixedAspectRatio(false);
                    break;
                    
                case R.id.rb_crop2:
                    ((CropImageView) findViewById(R$id.crop_image_view)).setFixedAspectRatio(true);
                    ((CropImageView) findViewById(R$id.crop_image_view)).setAspectRatio(10, 10);
                    break;
                    
                case R.id.rb_crop3:
                    ((CropImageView) findViewById(R$id.crop_image_view)).setFixedAspectRatio(true);
                    ((CropImageView) findViewById(R$id.crop_image_view)).setAspectRatio(4, 3);
                    break;
                    
                case R.id.rb_crop4:
                    ((CropImageView) findViewById(R$id.crop_image_view)).setFixedAspectRatio(true);
                    ((CropImageView) findViewById(R$id.crop_image_view)).setAspectRatio(4, 5);
                    break;
                    
                case R.id.rb_crop5:
                    ((CropImageView) findViewById(R$id.crop_image_view)).setFixedAspectRatio(true);
                    ((CropImageView) findViewById(R$id.crop_image_view)).setAspectRatio(3, 2);
                    break;
                    
                case R.id.rb_crop6:
                    ((CropImageView) findViewById(R$id.crop_image_view)).setFixedAspectRatio(true);
                    ((CropImageView) findViewById(R$id.crop_image_view)).setAspectRatio(2, 1);
                    break;
            }
        });
    }
    
    /**
     * Same fit rule as the adjust screen. Example: an 800x1200 bitmap (ratio 0.67) in a 1000x1000
     * container is narrower, so it gets height 1000 and width 0.67*1000 = 666.
     */
    private static final void sizeCropView(PsCropActivity receiver) {
        ViewGroup.LayoutParams params = ((CropImageView) receiver.findViewById(R$id.crop_image_view)).getLayoutParams();
        float ratio = (float) PhotoResources.previewBitmap.getWidth() / PhotoResources.previewBitmap.getHeight();
        float containerRatio = (float) ((FrameLayout) receiver.findViewById(R$id.fl_container)).getWidth() / ((FrameLayout) receiver.findViewById(R$id.fl_container)).getHeight();
        
        if (ratio > containerRatio) {
            params.width = ((FrameLayout) receiver.findViewById(R$id.fl_container)).getWidth();
            params.height = (int) (((FrameLayout) receiver.findViewById(R$id.fl_container)).getWidth() / ratio);
        } else {
            params.width = (int) (ratio * ((FrameLayout) receiver.findViewById(R$id.fl_container)).getHeight());
            params.height = ((FrameLayout) receiver.findViewById(R$id.fl_container)).getHeight();
        }
        
        ((CropImageView) receiver.findViewById(R$id.crop_image_view)).setLayoutParams(params);
        ((CropImageView) receiver.findViewById(R$id.crop_image_view)).setImageBitmap(PhotoResources.previewBitmap);
    }

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * The marker is ignored; this only delegates to the private constructor so Companion can
         * be created.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
        
        /**
         * A null context starts nothing. Otherwise the path travels as the "Picture" extra read by
         * loadPicture, so a null or empty path opens the no-picture mode.
         */
        public final void start(Context context, String imagePath) {
            if (context != null) {
                Pair[] params = new Pair[]{TuplesKt.to("Picture", imagePath)};
                AnkoInternals.internalStartActivity(context, PsCropActivity.class, params);
            }
        }
    }
}
