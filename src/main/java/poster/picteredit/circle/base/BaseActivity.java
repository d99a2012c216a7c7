package poster.picteredit.circle.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.SwipeBackLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yalantis.ucrop.UCrop;


/**
 * Base of every screen. onCreate sets the layout from getLayoutId, binds the ButterKnife fields,
 * then calls initView once, still inside onCreate, so initView may register activity results.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final long TIP_MS = 1500;

    /**
     * This activity, for code that needs it as a Context or Activity. Set before initView runs.
     */
    protected AppCompatActivity context;

    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * Puts the layout inside a SwipeBackLayout, so a swipe from the left edge closes the screen.
     */
    @Override
    public void setContentView(int layoutResID) {
        SwipeBackLayout swipeBackLayout = new SwipeBackLayout(this);
        getLayoutInflater().inflate(layoutResID, swipeBackLayout, true);
        super.setContentView(swipeBackLayout);
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    /**
     * Back key and back buttons end here. Screens override it and call super for the normal back.
     */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            onCropResult(UCrop.getOutput(data));
        }
    }

    /**
     * Receives the image a UCrop started from this activity saved.
     */
    protected void onCropResult(Uri uri) {
    }

    public void showLoading(String msg) {
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    /**
     * May be called from any thread; the dialog is dismissed on the UI thread.
     */
    public void hideLoading() {
        runOnUiThread(() -> {
            if (loadingDialog != null) {
                dismiss(loadingDialog);
                loadingDialog = null;
            }
        });
    }

    public void showTip(View anchor, String msg) {
        showTipDialog(this, anchor, QMUITipDialog.Builder.ICON_TYPE_NOTHING, msg);
    }

    public void showErrorTip(View anchor, String msg) {
        showTipDialog(this, anchor, QMUITipDialog.Builder.ICON_TYPE_FAIL, msg);
    }

    public void showWarningTip(View anchor, String msg) {
        showTipDialog(this, anchor, QMUITipDialog.Builder.ICON_TYPE_INFO, msg);
    }

    public void showSuccessTip(View anchor, String msg) {
        showTipDialog(this, anchor, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, msg);
    }

    /**
     * Shows a short tip; the anchor view's queue dismisses it after TIP_MS.
     */
    static void showTipDialog(Context context, View anchor, int iconType, String msg) {
        QMUITipDialog tip = new QMUITipDialog.Builder(context)
                .setIconType(iconType)
                .setTipWord(msg)
                .create();
        tip.show();
        anchor.postDelayed(() -> dismiss(tip), TIP_MS);
    }

    /**
     * Dismisses the dialog unless its window is already gone, as it is once the activity it was
     * shown on has been destroyed.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog.getWindow().getDecorView().isAttachedToWindow()) {
            dialog.dismiss();
        }
    }
}
