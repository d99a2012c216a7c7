/*
 * Lets the user tune brightness, contrast, hue, saturation, sharpening and exposure of the shared
 * PhotoResources.previewBitmap, then hands the result on to PsSaveActivity. A radio group picks
 * which parameter the single seek bar edits. Releasing the bar stores the raw slider value in the
 * matching field and passes a converted value to the MagicImageView filter. Confirm finishes at
 * once when every field still holds its default; otherwise it shows an ad, and only when that ad
 * closes is the filtered image rendered off the UI thread, copied to PhotoResources.resultBitmap
 * and the save screen opened, whose RESULT_OK closes this screen too.
 */
package poster.picteredit.circle.activty.function;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.zero.magicshow.core.filter.utils.MagicFilterType;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.core.widget.TwoLineSeekBar;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.math.MathKt;

import poster.picteredit.circle.R$id;
import poster.picteredit.circle.util.PhotoResources;
import poster.picteredit.circle.ad.AdActivity;

/**
 * Adjust activity to modify image parameters
 */
public final class PsAdjustActivity extends AdActivity {
    /**
     * Raw slider values, in slider units (-100..100, hue 0..360). The confirm check compares them
     * to their defaults, and a tab switch puts the stored value back on the seek bar.
     */
    private float brightness;
    /**
     * Starts at -50 to match the contrast slider default set in setupListeners, which
     * updateAdjustment maps to a filter contrast of 1.0. Changing one without the other makes an
     * untouched image count as edited.
     */
    private float contrast = -50f;
    private float exposure;
    private float hue;
    private float saturation;
    private float sharpening;
    private ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Filter parameter that seek bar releases apply to; the radio group's listener keeps it in
     * step with the checked button.
     */
    private MagicFilterType adjustType = MagicFilterType.BRIGHTNESS;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_adjust;
    }
    
    @Override
    protected void initView() {
        initToolbar();
        
        // Every later step reads this bitmap, so without it the screen closes before any listener
        // or ad is set up.
        if (PhotoResources.previewBitmap == null) {
            finish();
            return;
        }
        
        ((MagicImageView) findViewById(R$id.magic_image)).setZOrderOnTop(false);
        setupImageView();
        showBannerAd((FrameLayout) findViewById(R$id.fl_ad_container), (ViewGroup) findViewById(R.id.bannerView2));
        setupListeners();
    }
    
    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        // Start image processing when layout is ready
        findViewById(R$id.root_layout).post(() -> prepareImage(this));
    }
    
    private void initToolbar() {
        ((TextView) findViewById(R$id.tv_title)).setText("调整");
        
        ((QMUIAlphaImageButton) findViewById(R$id.qib_back)).setOnClickListener(v -> finish());
        
        ((QMUIAlphaImageButton) findViewById(R$id.qib_confirm)).setOnClickListener(v -> {
            // Each default here must equal the field's initial value. With nothing changed the
            // screen closes with no ad, no render and no result bitmap.
            boolean isUnchanged = contrast == -50f && exposure == 0f && saturation == 0f 
                    && sharpening == 0f && brightness == 0f && hue == 0f;
            
            if (isUnchanged) {
                finish();
            } else {
                showAd();
            }
        });
    }
    
    /**
     * Fits the image view inside the container at the bitmap's aspect ratio, then shows it with
     * the adjust filter; posted so the container reports laid-out sizes. Example: a 1200x800
     * bitmap (ratio 1.5) in a 1000x1000 container (ratio 1.0) is wider, so it gets width 1000 and
     * height 1000/1.5 = 666.
     */
    private void setupImageView() {
        ((FrameLayout) findViewById(R$id.fl_container)).post(() -> {
            ViewGroup.LayoutParams params = ((MagicImageView) findViewById(R$id.magic_image)).getLayoutParams();
            float ratio = (float) PhotoResources.previewBitmap.getWidth() / PhotoResources.previewBitmap.getHeight();
            float containerRatio = (float) ((FrameLayout) findViewById(R$id.fl_container)).getWidth() / ((FrameLayout) findViewById(R$id.fl_container)).getHeight();
            
            if (ratio > containerRatio) {
                params.width = ((FrameLayout) findViewById(R$id.fl_container)).getWidth();
                params.height = (int) (((FrameLayout) findViewById(R$id.fl_container)).getWidth() / ratio);
            } else {
                params.width = (int) (ratio * ((FrameLayout) findViewById(R$id.fl_container)).getHeight());
                params.height = ((FrameLayout) findViewById(R$id.fl_container)).getHeight();
            }
            
            ((MagicImageView) findViewById(R$id.magic_image)).setLayoutParams(params);
            ((MagicImageView) findViewById(R$id.magic_image)).setImageBitmap(PhotoResources.previewBitmap);
            ((MagicImageView) findViewById(R$id.magic_image)).setFilter(MagicFilterType.IMAGE_ADJUST);
        });
    }
    
    private void setupListeners() {
        // AndroidX requires launchers to be registered before the activity is started. This one
        // closes the screen once the save screen returns RESULT_OK.
        this.resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        finish();
                    }
                }
        );
        
        ((RadioGroup) findViewById(R$id.rg_adjust)).setOnCheckedChangeListener((group, checkedId) -> {
            // Each case resets the bar to that parameter's range and default, then restores the
            // value last stored for it, so switching tabs keeps earlier adjustments.
            switch (checkedId) {
                case R.id.rb_adjust_brightness:
                    adjustType = MagicFilterType.BRIGHTNESS;
                    ((TwoLineSeekBar) findViewById(R$id.seek_bar)).reset();
                    ((TwoLineSeekBar) findViewById(R$id.seek_bar)).setSeekLength(-100, 100, 0, 1.0f);
                    ((TwoLineSeekBar) findViewById(R$id.seek_bar)).setValue(brightness);
                    ((TextView) findViewById(R$id.tv_value)).setText(String.valueOf(brightness));
                    break;
                    
                case R.id.rb_adjust_contrast:
                    adjustType = MagicFilterType.CONTRAST;
                    ((TwoLineSeekBar) findViewById(R$id.seek_bar)).reset();
                    ((TwoLineSeekBar) findViewById(R$id.seek_bar)).setSeekLength(-100, 100, -50, 1.0f);
                    ((TwoLineSeekBar) findViewById(R$id.seek_bar)).setValue(contrast);
                    ((TextView) findViewById(R$id.tv_value)).setText(String.valueOf(contrast));
                    break;
                    
                case R.id.rb_adjust_hue:
                    adjustType = MagicFilterType.HUE;
                    ((TwoLineSeekBar) findViewById(R$id.seek_bar)).reset();
                    ((TwoLineSeekBar) findViewById(R$id.seek_bar)).setSeekLength(0, 360, 0, 1.0f);
                    ((TwoLineSeekBar) findViewById(R$id.seek_bar)).setValue(hue);
                    ((TextView) findViewById(R$id.tv_value)).setText(String.valueOf(hue));
                    break;
                    
                case R.id.rb_adjust_saturation:
                    adjustType = MagicFilterType.SATURATION;
                    ((TwoLineSeekBar) findViewById(R$id.seek_bar)).reset();
                    ((TwoLineSeekBar) findViewById(R$id.seek_bar)).setSeekLength(-100, 100, 0, 1.0f);
                    ((TwoLineSeekBar) findViewById(R$id.seek_bar)).setValue(saturation);
                    ((TextView) findViewById(R$id.tv_value)).setText(String.valueOf(saturation));
                    break;
                    
                case R.id.rb_adjust_sharpening:
                    adjustType = MagicFilterType.SHARPEN;
                    ((TwoLineSeekBar) findViewById(R$id.seek_bar)).reset();
                    ((TwoLineSeekBar) findViewById(R$id.seek_bar)).setSeekLength(-100, 100, 0, 1.0f);
                    ((TwoLineSeekBar) findViewById(R$id.seek_bar)).setValue(sharpening);
                    ((TextView) findViewById(R$id.tv_value)).setText(String.valueOf(sharpening));
                    break;
                    
                case R.id.rb_adjust_exposure:
                    adjustType = MagicFilterType.EXPOSURE;
                    ((TwoLineSeekBar) findViewById(R$id.seek_bar)).reset();
                    ((TwoLineSeekBar) findViewById(R$id.seek_bar)).setSeekLength(-100, 100, 0, 1.0f);
                    ((TwoLineSeekBar) findViewById(R$id.seek_bar)).setValue(exposure);
                    ((TextView) findViewById(R$id.tv_value)).setText(String.valueOf(exposure));
                    break;
            }
        });
        
        ((RadioGroup) findViewById(R$id.rg_adjust)).check(R.id.rb_adjust_brightness);
        
        ((TwoLineSeekBar) findViewById(R$id.seek_bar)).setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
            // The filter changes only when the bar is released, while the label follows every
            // move. computeValue also records the raw value in the field for the checked
            // parameter.
            @Override
            public void onSeekStopped(float progress, float fromUser) {
                ((MagicImageView) findViewById(R$id.magic_image)).adjustFilter(
                        computeValue(PsAdjustActivity.this, progress),
                        getAdjustType(PsAdjustActivity.this)
                );
            }

            @Override
            public void onSeekChanged(float progress, float fromUser) {
                ((TextView) findViewById(R$id.tv_value)).setText(String.valueOf(progress));
            }
        });
    }
    
    /**
     * Static bridges for the listener and worker thread; computeValue converts through
     * updateAdjustment, which also stores the raw value.
     */
    public static final float computeValue(PsAdjustActivity receiver, float raw) {
        return receiver.updateAdjustment(raw);
    }
    
    public static final ActivityResultLauncher getResultLauncher(PsAdjustActivity receiver) {
        return receiver.resultLauncher;
    }
    
    public static final MagicFilterType getAdjustType(PsAdjustActivity receiver) {
        return receiver.adjustType;
    }
    
    public static final void hideLoading(PsAdjustActivity receiver) {
        receiver.hideLoading();
    }
    
    /**
     * Shows a loading indicator, then on a new thread renders the filtered image, waits one second
     * and copies the view's bitmap into PhotoResources.resultBitmap. It then returns to the UI
     * thread to open the save screen.
     */
    private static final void prepareImage(PsAdjustActivity receiver) {
        receiver.showLoading("");
        
        // Start at once, not a daemon, default class loader and name; -1 leaves the priority
        // unset.
        ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                try {
                    ((MagicImageView) receiver.findViewById(R$id.magic_image)).renderBitmap();
                    Thread.sleep(1000L);
                    PhotoResources.resultBitmap = ((MagicImageView) receiver.findViewById(R$id.magic_image)).getBitmap();
                    receiver.runOnUiThread(() -> {
                        hideLoading(receiver);
                        ActivityResultLauncher launcher = PsAdjustActivity.getResultLauncher(receiver);
                        // resultLauncher is still null when initView returned early for a missing
                        // preview bitmap, so no save screen opens in that case.
                        if (launcher != null) {
                            Intent intent = new Intent(receiver, PsSaveActivity.class);
                            launcher.launch(intent);
                        }
                    });
                    return Unit.INSTANCE;
                } catch (Throwable th) {
                    // Any failure, including an InterruptedException from the sleep, propagates
                    // and ends the worker thread, so the UI callback is never posted.
                    throw rethrow(th);
                }
            }
            
            // Rethrows checked exceptions unchanged without wrapping them
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
                throw (T) th;
            }
        });
    }
    
    /**
     * Linear map of a 0..100 percentage onto [min, max]: 0 gives min, 50 the midpoint, 100 max.
     */
    private final float scaleValue(int percentage, float min, float max) {
        float range = max - min;
        float scaled = range * percentage / 100.0F + min;
        return scaled;
    }
    
    /**
     * Stores the raw value in the field for the checked button and converts it to the filter's
     * scale. A -100..100 value is rounded to a whole percentage by (value+100)/2, so the filter
     * moves in steps of 1% of its range. Example: brightness 40 gives 70%, so -0.5 + 1.0*0.7 =
     * 0.2; contrast -50 gives 25%, so 4.0*0.25 = 1.0.
     */
    private final float updateAdjustment(float value) {
        float result;
        
        int checkedId = ((RadioGroup) findViewById(R$id.rg_adjust)).getCheckedRadioButtonId();
        
        switch (checkedId) {
            case R.id.rb_adjust_brightness:
                brightness = value;
                int progress = MathKt.roundToInt((value + 100) / 2);
                result = scaleValue(progress, -0.5F, 0.5F);
                break;
                
            case R.id.rb_adjust_contrast:
                contrast = value;
                int contrastProgress = MathKt.roundToInt((value + 100) / 2);
                result = scaleValue(contrastProgress, 0.0F, 4.0F);
                break;
                
            case R.id.rb_adjust_hue:
                hue = value;
                // Hue uses 100*value/360, so 180 gives 50% and back to 180 degrees. Rounding makes
                // hue move in 3.6-degree steps, and a value of 1 maps to 0.
                int hueProgress = MathKt.roundToInt(100 * value / 360.0F);
                result = scaleValue(hueProgress, 0.0F, 360.0F);
                break;
                
            case R.id.rb_adjust_saturation:
                saturation = value;
                // Saturation 0 gives 50%, which is 1.0 on the 0..2 scale. Sharpening and exposure
                // 0 land on 0 because their ranges are centred on zero.
                int satProgress = MathKt.roundToInt((value + 100) / 2);
                result = scaleValue(satProgress, 0.0F, 2.0F);
                break;
                
            case R.id.rb_adjust_sharpening:
                sharpening = value;
                int sharpProgress = MathKt.roundToInt((value + 100) / 2);
                result = scaleValue(sharpProgress, -4.0F, 4.0F);
                break;
                
            case R.id.rb_adjust_exposure:
                exposure = value;
                int expProgress = MathKt.roundToInt((value + 100) / 2);
                result = scaleValue(expProgress, -2.0F, 2.0F);
                break;
                
            default:
                // With no button checked the filter gets 0 and no field changes.
                result = 0.0F;
        }
        
        return result;
    }
}
