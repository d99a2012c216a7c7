/*
 * Offers four buttons that open the camera, magnifier, compass or mirror screen, each after an ad.
 * A click stores the button id in pendingViewId and calls showAd; when onViewReady runs, a task
 * posted on iv_top reads that id, starts the matching activity and then clears the id. The
 * magnifier and mirror open directly when camera permission is granted; otherwise a dialog offers
 * to cancel or to ask for the permission, and the screen then opens from the permission callback.
 * A feed ad is placed in fl when the view is set up.
 */
package poster.picteredit.circle.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.permissions.XXPermissions;
import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import poster.picteredit.circle.activty.CameraActivity;
import poster.picteredit.circle.activty.CompassActivity;
import poster.picteredit.circle.activty.MagnifierActivity;
import poster.picteredit.circle.activty.MirrorActivity;
import poster.picteredit.circle.ad.AdFragment;
import poster.picteredit.circle.util.PermissionUtils;

public class CamerFragment extends AdFragment {
    @BindView(R.id.iv_top)
    ImageView iv_top;
    @BindView(R.id.fl_feed)
    FrameLayout fl;

    /**
     * -1 marks that no button is waiting; it matches no case, so an onViewReady with no click
     * before it opens nothing.
     */
    private int pendingViewId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_canmer;
    }

    @Override
    protected void initView() {


        // The feed ad goes into the fl_feed container each time initView runs.
        showFeedAd(this.fl);

    }

    @Override
    protected void onViewReady() {
        // The posted task runs later on the UI thread and reads pendingViewId only then, so the id
        // stored by the last click decides the screen.
        iv_top.post(new Runnable() {
            @Override
            public void run() {
                switch (pendingViewId) {
                    case R.id.start_camer:
                        startActivity(new Intent(CamerFragment.this.mActivity, CameraActivity.class));
                        break;
                    case R.id.qib1:
                        // Checked when the task runs, so a permission granted earlier skips the
                        // dialog.
                        if (XXPermissions.isGranted(CamerFragment.this.mActivity, "android.permission.CAMERA")) {
                            new QMUIDialog.MessageDialogBuilder(getActivity()).show()
                                    .dismiss();
                            startActivity(new Intent(CamerFragment.this.mActivity, MagnifierActivity.class));
                        } else {
                            // The builder is typed as the base class and cast back where
                            // message-specific calls are needed; builder and builder1 are one
                            // object, so both actions land in the same dialog.
                            com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getActivity());
                            builder.setTitle("提示：");
                            QMUIDialog.MessageDialogBuilder builder1 = (QMUIDialog.MessageDialogBuilder) builder;
                            builder1.setMessage("未授予相机权限权限，无法使用放大镜功能！相机权限用于放大镜功能。");
                            builder1.addAction("取消", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            });
                            builder = builder1;
                            builder.addAction("去授权", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    // MagnifierActivity is started only from onComplete, so the
                                    // screen opens after PermissionUtils reports the request
                                    // finished, not when the dialog closes.
                                    PermissionUtils.requestPermissions(getActivity(), new PermissionUtils.PermissionCallback() {
                                        @Override
                                        public void onComplete() {
                                            startActivity(new Intent(CamerFragment.this.mActivity, MagnifierActivity.class));
                                        }
                                    }, "android.permission.CAMERA");
                                }
                            });
                            ((QMUIDialog.MessageDialogBuilder) builder).show();
                        }

                        break;

                    case R.id.qib2:
                        startActivity(new Intent(CamerFragment.this.mActivity, CompassActivity.class));
                        break;
                    case R.id.qib3:
                        // Same flow as the magnifier branch, with the mirror's message and
                        // MirrorActivity as the target.
                        if (XXPermissions.isGranted(CamerFragment.this.mActivity, "android.permission.CAMERA")) {
                            new QMUIDialog.MessageDialogBuilder(getActivity()).show()
                                    .dismiss();
                            startActivity(new Intent(CamerFragment.this.mActivity, MirrorActivity.class));
                        } else {
                            com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getActivity());
                            builder.setTitle("提示：");
                            QMUIDialog.MessageDialogBuilder builder2 = (QMUIDialog.MessageDialogBuilder) builder;
                            builder2.setMessage("未授予相机权限权限，无法使用镜子功能！相机权限用于镜子功能。");
                            builder2.addAction("取消", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            });
                            builder = builder2;
                            builder.addAction("去授权", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    PermissionUtils.requestPermissions(getActivity(), new PermissionUtils.PermissionCallback() {
                                        @Override
                                        public void onComplete() {
                                            startActivity(new Intent(CamerFragment.this.mActivity, MirrorActivity.class));
                                        }
                                    }, "android.permission.CAMERA");
                                }
                            });
                            ((QMUIDialog.MessageDialogBuilder) builder).show();
                        }


                        break;
                }
                // Cleared after every run whatever the case, so a later onViewReady doesn't reopen
                // the same screen; the dialog callbacks don't read it, so clearing it while a
                // dialog is open does not affect them.
                pendingViewId = -1;
            }
        });

    }

    @OnClick({R.id.start_camer, R.id.qib1, R.id.qib2, R.id.qib3})
    public void onClick(View view) {

        // The id is stored before showAd, because the screen is chosen later, from this id, when
        // onViewReady runs.
        pendingViewId =view.getId();
        showAd();
    }
}
