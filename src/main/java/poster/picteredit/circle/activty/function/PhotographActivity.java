/*
 * Runs a camera screen that takes a face photo, or picks one from the album, removes its
 * background and opens the editor with the result. initView needs an IdPhotoModel extra, binds the
 * camera helper to the texture view and registers this screen as its callbacks. A shot reaches
 * onPictureTaken and an album pick reaches onPickResult; both store the path and call showAd.
 * onAdClosed then hands that path to takePicture. The segmenter's success saves the image, starts
 * EditActivity and finishes; its error restarts the preview.
 */
package poster.picteredit.circle.activty.function;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;

import camera.face.Camera2HelperFace;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaPickerParameter;
import com.quexin.pickmedialib.MediaPickerResult;
import com.quexin.pickmedialib.MediaUtils;
import com.quexin.pickmedialib.PickerMediaContract;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import poster.picteredit.circle.App;
import poster.picteredit.circle.R$id;
import poster.picteredit.circle.ad.AdActivity;
import poster.picteredit.circle.entity.IdPhotoModel;
import poster.picteredit.circle.util.PreferenceHelper;
import poster.picteredit.circle.bodyseg.BodySegCallback;
import poster.picteredit.circle.bodyseg.BodySegmenter;
import poster.picteredit.circle.view.camera2.AutoFitTextureView;

/**
 * The helper calls onTakePictureError, onPictureTaken and onFaceDetected once initView has set
 * this screen as its error and face callback.
 */
public final class PhotographActivity extends AdActivity
        implements Camera2HelperFace.ErrorCallback, Camera2HelperFace.FaceCallback {

    public static final Companion Companion = new Companion();

    /**
     * The "times" counter starts from a default of 1 and grows by one each time it is let through.
     * With no other writer, reads of 1, 2, 3 and 4 go ahead and store 2 to 5, so the fifth call
     * reads 5 and only shows the busy toast.
     */
    private void takePicture(String path) {
        // 使用次数限制
        PreferenceHelper helper = new PreferenceHelper(context, "sp");
        if (helper.getInt2("times", 1) >= 5) {
            helper.showBusyToast();
            return;
        } else {
            helper.putInt2("times", helper.getInt2("times", 1) + 1);
        }

        showLoading("");
        // The preview stays frozen while segmentation runs; only the error path restarts it.
        mCamera2HelperFace.stopPreview();
        BodySegmenter.removeBackground(
                this, new BodySegCallback() {
                    @Override
                    public void onSuccess(String result) {
                        hideLoading();

                        // The segmenter's result string is decoded to an image and written under
                        // the app cache path, and EditActivity receives that file path with the
                        // same model.
                        String resultPath = MediaUtils.saveImage(context, MediaUtils.decodeImage(result),
                                App.getInstance().getCachePath());
                        EditActivity.Companion.start(context, resultPath, 0, mIdPhotoModel);
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        hideLoading();
                        showTip((QMUIAlphaImageButton) findViewById(R$id.qib_close), msg);
                        mCamera2HelperFace.startPreview();
                    }
                },
                path
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photograph;
    }

    private IdPhotoModel mIdPhotoModel;

    @Override
    protected void initView() {
        // Without a model there is nothing to hand on to the editor, so the screen closes before
        // any camera is created.
        IdPhotoModel model = getIntent().getParcelableExtra("IdPhotoModel");
        if (model == null) {
            finish();
            return;
        }
        mIdPhotoModel = model;
        mCamera2HelperFace = new Camera2HelperFace(
                this,
                (AutoFitTextureView) findViewById(R$id.auto_fit_texture_view)
        );
        mCamera2HelperFace.setErrorCallback(
                this
        );
        mCamera2HelperFace.setFaceCallback(
                this
        );
        // The album picker reuses the same path as a camera shot, so both end in onAdClosed.
        pickLauncher = registerForActivityResult(new PickerMediaContract(), result -> onPickResult(result));
    }

// 广告

    @Override
    protected boolean shouldShowAd() {
        return false;
    }

// 相机

    private Camera2HelperFace mCamera2HelperFace;

// 图片
    private ActivityResultLauncher<? super MediaPickerParameter> pickLauncher;

    /**
     * The picker is limited to one picture, so only the first result is read; a cancelled pick
     * leaves the stored path untouched.
     */
    private void onPickResult(MediaPickerResult result) {

        if (result.isPicked()) {
            MediaModel media = result.getResultData().get(0);
            mTakePicturePath = media.getPath();
            showAd();
        }

    }

    private String mTakePicturePath;
    /**
     * Starts at 0, so the shutter is refused until the helper first reports on face detection.
     */
    private int faceState;

// ui

    @Override
    public void onTakePictureError() {

        showTip((QMUIAlphaImageButton) findViewById(R$id.qib_close), "拍摄异常！");

    }

    @Override
    public void onPictureTaken(String path) {
        mTakePicturePath = path;
        showAd();
    }

    @Override
    public void onFaceDetected(boolean face, int state) {
        // A report with no face stores 1, and a face stores the helper's state; photographBtnClick
        // blocks the shutter only when the value is 0.
        faceState = face ? state : 1;
    }

    @Override
    protected void onAdClosed() {
        super.onAdClosed();

        ((FrameLayout) findViewById(R$id.bannerView)).post(() -> {
            // If nothing was shot or picked there is no path, and no segmentation starts.
            if (TextUtils.isEmpty(mTakePicturePath)) {
                return;
            }
            takePicture(mTakePicturePath);

        });
    }


// 生命周期

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed in initView without a model: no camera was opened.
        if (mCamera2HelperFace == null) {
            return;
        }
        mCamera2HelperFace.closeCamera();

        mCamera2HelperFace.stopBackgroundThread();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clicking the selected flash button runs its own handler, as a user tap would, before the
        // camera is paused. The camera switch below does the same first.
        if (((QMUIAlphaImageButton) findViewById(R$id.qib_flash)).isSelected()) {
            ((QMUIAlphaImageButton) findViewById(R$id.qib_flash)).performClick();
        }
    }

// 控制

    public final void photographBtnClick(View v) {
        // The shared click handler picks its action by comparing the tapped view with each button.
        if (v.equals((QMUIAlphaImageButton) findViewById(R$id.qib_close))) {
            finish();
        } else if (v.equals((QMUIAlphaImageButton) findViewById(R$id.qib_switch))) {
            if (((QMUIAlphaImageButton) findViewById(R$id.qib_flash)).isSelected()) {
                ((QMUIAlphaImageButton) findViewById(R$id.qib_flash)).performClick();
            }
            mCamera2HelperFace.switchCamera();
        } else if (v.equals((TextView) findViewById(R$id.tv_album))) {

            MediaPickerParameter parameter = new MediaPickerParameter();
            parameter.picture();
            parameter.max(1);
            // Asks the picker for at most one picture; its result comes back through onPickResult.
            pickLauncher.launch(parameter);

        } else if (v.equals((QMUIAlphaImageButton) findViewById(R$id.qib_take))) {

            if (faceState == 0) {
                showWarningTip(
                        (QMUIAlphaImageButton) findViewById(
                                R$id.qib_close
                        ),
                        "未检测到人脸，请保持正脸看向镜头"
                );

            } else {
                mCamera2HelperFace.takePicture();
            }
        }
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Passes the model under the "IdPhotoModel" key that initView reads.
         */
        public final void start(ComponentActivity context, IdPhotoModel IdPhotoModel) {
            AnkoInternals.internalStartActivity(context, PhotographActivity.class,
                    new Pair[]{TuplesKt.to("IdPhotoModel", IdPhotoModel)});
        }

    }

}
