package poster.picteredit.circle.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.b;

import d.c.a.j;

import poster.picteredit.circle.activty.CameraActivity;
import poster.picteredit.circle.activty.CompassActivity;
import poster.picteredit.circle.activty.MagnifierActivity;
import poster.picteredit.circle.activty.MirrorActivity;
import poster.picteredit.circle.ad.AdFragment;
import poster.picteredit.circle.util.PermissionUtils;

public class CamerFragment extends AdFragment {
    @BindView
    ImageView iv_top;
    @BindView
    FrameLayout fl;

    /**
     * Id of the view clicked before the ad was shown; -1 means there is no pending click.
     */
    private int pendingViewId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_canmer;
    }

    @Override
    protected void init() {


        showFeedAd(this.fl);

    }

    @Override
    protected void dispatchPendingClick() {
        // Posted to run on the UI thread, after the current work on the view queue, so starting
        // activities and showing dialogs happen outside the ad callback.
        iv_top.post(new Runnable() {
            @Override
            public void run() {
                switch (pendingViewId) {
                    case R.id.start_camer:
                        startActivity(new Intent(CamerFragment.this.context, CameraActivity.class));
                        break;
                    case R.id.qib1:
                        if (j.d(CamerFragment.this.context, "android.permission.CAMERA")) {
                            new QMUIDialog.d_2(getActivity()).w()
                                    .dismiss();
                            startActivity(new Intent(CamerFragment.this.context, MagnifierActivity.class));
                        } else {
                            // Without the camera permission, a dialog offers cancel or grant, and
                            // the magnifier opens only from the permission callback.
                            com.qmuiteam.qmui.widget.dialog.c builder = new QMUIDialog.d_2(getActivity());
                            builder.v("提示：");
                            QMUIDialog.d_2 builder1 = (QMUIDialog.d_2) builder;
                            builder1.C("未授予相机权限权限，无法使用放大镜功能！相机权限用于放大镜功能。");
                            builder1.c("取消", new b.b_2() {
                                @Override
                                public void a(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            });
                            builder = builder1;
                            builder.c("去授权", new b.b_2() {
                                @Override
                                public void a(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    // The magnifier starts only when the permission request
                                    // completes.
                                    PermissionUtils.requestPermissions(getActivity(), new PermissionUtils.PermissionCallback() {
                                        @Override
                                        public void onComplete() {
                                            startActivity(new Intent(CamerFragment.this.context, MagnifierActivity.class));
                                        }
                                    }, "android.permission.CAMERA");
                                }
                            });
                            ((QMUIDialog.d_2) builder).w();
                        }

                        break;

                    case R.id.qib2:
                        startActivity(new Intent(CamerFragment.this.context, CompassActivity.class));
                        break;
                    case R.id.qib3:
                        if (j.d(CamerFragment.this.context, "android.permission.CAMERA")) {
                            new QMUIDialog.d_2(getActivity()).w()
                                    .dismiss();
                            startActivity(new Intent(CamerFragment.this.context, MirrorActivity.class));
                        } else {
                            // Same flow as qib1, but it leads to the mirror screen.
                            com.qmuiteam.qmui.widget.dialog.c builder = new QMUIDialog.d_2(getActivity());
                            builder.v("提示：");
                            QMUIDialog.d_2 builder2 = (QMUIDialog.d_2) builder;
                            builder2.C("未授予相机权限权限，无法使用镜子功能！相机权限用于镜子功能。");
                            builder2.c("取消", new b.b_2() {
                                @Override
                                public void a(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            });
                            builder = builder2;
                            builder.c("去授权", new b.b_2() {
                                @Override
                                public void a(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    PermissionUtils.requestPermissions(getActivity(), new PermissionUtils.PermissionCallback() {
                                        @Override
                                        public void onComplete() {
                                            startActivity(new Intent(CamerFragment.this.context, MirrorActivity.class));
                                        }
                                    }, "android.permission.CAMERA");
                                }
                            });
                            ((QMUIDialog.d_2) builder).w();
                        }


                        break;
                }
                // Cleared after handling, so a later dispatch without a new click starts nothing.
                pendingViewId = -1;
            }
        });

    }

    @OnClick
    public void onClick(View view) {

        // The id is stored before showAd, because the screen is chosen later, from this id, when
        // dispatchPendingClick runs.
        pendingViewId =view.getId();
        showAd();
    }
}
