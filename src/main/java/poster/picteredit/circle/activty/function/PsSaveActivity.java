/*
 * Shows the edited picture held in the static PhotoResources.resultBitmap, then saves it to the
 * app's pictures directory or shares it. Save and share clicks share one path while no file exists
 * yet: storage permission is requested, the clicked button is remembered in previewView, and an ad
 * is shown. When the ad closes, onAdClosed starts a background save, and onSaveComplete picks
 * toast-and-finish or share by comparing previewView with the save button. Once savePath is set,
 * later clicks skip the permission and ad and act on the saved file directly.
 */
package poster.picteredit.circle.activty.function;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.quexin.pickmedialib.MediaUtils;

import java.util.Objects;

import poster.picteredit.circle.App;
import com.otiu.yaun.ijk.R;
import poster.picteredit.circle.ad.AdActivity;
import poster.picteredit.circle.util.PermissionUtils;
import poster.picteredit.circle.util.PhotoResources;
import poster.picteredit.circle.util.ShareHelper;

/**
 * 保存图片
 */
public final class PsSaveActivity extends AdActivity {

    /**
     * Path returned by MediaUtils.saveBitmap; while null or empty, save and share clicks go
     * through the permission and ad steps first.
     */
    private String savePath;

    /**
     * Button that started the pending save, compared in onSaveComplete and reset to null after
     * each save.
     */
    private View previewView;

    @Override
    protected int getLayoutId() {
        return com.otiu.yaun.ijk.R.layout.activity_ps_save;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.topBarTitle)).setText("保存");
        ((QMUIAlphaImageButton) findViewById(R.id.topBarRightButton)).setVisibility(View.GONE);
        ((QMUIAlphaImageButton) findViewById(R.id.topBarBackButton)).setOnClickListener(view -> onBackClick(this, view));
        // Without a result bitmap there is nothing to show or save, so the screen closes; the
        // return keeps the buttons and banner from being wired up.
        if (PhotoResources.resultBitmap == null) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.resultImage)).setImageBitmap(PhotoResources.resultBitmap);
        ((QMUIAlphaTextView) findViewById(R.id.saveButton)).setOnClickListener(view -> onSaveClick(this, view));
        ((QMUIAlphaTextView) findViewById(R.id.shareButton)).setOnClickListener(view -> onShareClick(this, view));
        this.showBannerAd((FrameLayout) findViewById(R.id.bannerContainer), (ViewGroup) findViewById(com.otiu.yaun.ijk.R.id.bannerView2));
    }

    @Override
    protected void onAdClosed() {
        // The save is posted to contentLayout's message queue, so it runs after the current UI
        // work of closing the ad.
        super.onAdClosed();
        (findViewById(R.id.contentLayout)).post(() -> savePictureOnStart(this));
    }


    /**
     * The loading indicator is raised on the UI thread, the bitmap is written on a new thread, and
     * the result is handed back through runOnUiThread.
     */
    private void savePicture() {
        showLoading("");
        // 在后台线程保存图片，完成后回到主线程处理
        new Thread(() -> {
            savePath = MediaUtils.saveBitmap(PsSaveActivity.this, PhotoResources.resultBitmap, App.getInstance().getPicturesDirectory());
            PsSaveActivity.this.runOnUiThread(() -> onSaveComplete(PsSaveActivity.this));
        }).start();
    }

    private static final void onSaveComplete(PsSaveActivity psSaveActivity) {
        psSaveActivity.hideLoading();
        // Any value other than the save button, including null, takes the share branch with the
        // path just written.
        if (Objects.equals(psSaveActivity.previewView, psSaveActivity.findViewById(R.id.saveButton))) {
            Toast.makeText(psSaveActivity.context, "保存成功", Toast.LENGTH_SHORT).show();
            psSaveActivity.setResult(RESULT_OK);
            psSaveActivity.finish();
        } else {
            ShareHelper.share(psSaveActivity, psSaveActivity.savePath);
        }
        psSaveActivity.previewView = null;
    }

    private static final void savePictureOnStart(PsSaveActivity psSaveActivity) {
        psSaveActivity.savePicture();
    }

    private static final void onSaveGranted(PsSaveActivity psSaveActivity) {
        psSaveActivity.previewView = psSaveActivity.findViewById(R.id.saveButton);
        psSaveActivity.showAd();
    }

    private static final void onShareGranted(PsSaveActivity psSaveActivity) {
        psSaveActivity.previewView = psSaveActivity.findViewById(R.id.shareButton);
        psSaveActivity.showAd();
    }

    private static final void onBackClick(PsSaveActivity psSaveActivity, View view) {
        psSaveActivity.finish();
    }

    /**
     * Saving only ever writes one file; once savePath is set, a further click just returns
     * RESULT_OK.
     */
    private static final void onSaveClick(PsSaveActivity psSaveActivity, View view) {
        if (psSaveActivity.savePath == null || psSaveActivity.savePath.length() == 0) {
            PermissionUtils.requestPermissions(psSaveActivity, () -> onSaveGranted(psSaveActivity), "android.permission.MANAGE_EXTERNAL_STORAGE");
        } else {
            psSaveActivity.setResult(RESULT_OK);
            psSaveActivity.finish();
        }
    }

    private static final void onShareClick(PsSaveActivity psSaveActivity, View view) {
        if (psSaveActivity.savePath == null || psSaveActivity.savePath.length() == 0) {
            PermissionUtils.requestPermissions(psSaveActivity, () -> onShareGranted(psSaveActivity), "android.permission.MANAGE_EXTERNAL_STORAGE");
        } else {
            ShareHelper.share(psSaveActivity, psSaveActivity.savePath);
        }
    }
}
