package poster.picteredit.circle.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import d.c.a.d_2;
import d.c.a.j;

import java.util.List;

public class PermissionUtils {

    /**
     * The callback may be null. In b, isAll true runs the callback. When isAll is false, and on
     * any call of a, the dialog is shown instead. The dialog appears at most once per request,
     * because dialogShown lives in this anonymous object and each call gets a new one.
     */
    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        j request = j.o(activity);
        request.g(permissions);
        request.h(new d_2() {

            boolean dialogShown = false;

            @Override
            public void b(List<String> denied, boolean isAll) {
                if (isAll) {
                    if (null != callback) {
                        callback.onComplete();
                    }
                } else {
                    if (!dialogShown) {
                        showPermissionDialog(activity, denied);
                        dialogShown = true;
                    }
                }
            }

            @Override
            public void a(List<String> denied, boolean isAll) {
                if (!dialogShown) {
                    showPermissionDialog(activity, denied);
                    dialogShown = true;
                }
            }
        });
    }

    /**
     * Same flow as the Activity overload, except the dialog is built from the fragment.
     */
    public static void requestPermissions(Fragment fragment, PermissionCallback callback, String... permissions) {
        j request = j.p(fragment);
        request.g(permissions);
        request.h(new d_2() {

            boolean dialogShown = false;

            @Override
            public void b(List<String> denied, boolean isAll) {
                if (isAll) {
                    if (null != callback) {
                        callback.onComplete();
                    }
                } else {
                    if (!dialogShown) {
                        showPermissionDialog(fragment, denied);
                        dialogShown = true;
                    }
                }
            }

            @Override
            public void a(List<String> denied, boolean isAll) {
                if (!dialogShown) {
                    showPermissionDialog(fragment, denied);
                    dialogShown = true;
                }
            }
        });
    }

    /**
     * The first button only dismisses the dialog. The second one dismisses it and passes the
     * denied list to j.j.
     */
    private static void showPermissionDialog(final Activity activity, List<String> denied) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
        builder.setMessage("未授予相关权限，功能无法正常使用，是否去授权？");
        builder.addAction("否", (dialog, index) -> dialog.dismiss());
        builder.addAction("是", (dialog, index) -> {
            dialog.dismiss();
            j.j(activity, denied);
        });
        builder.show();
    }

    /**
     * The fragment has to be attached, because getContext() returns null otherwise.
     */
    private static void showPermissionDialog(Fragment fragment, List<String> denied) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(fragment.getContext());
        builder.setMessage("未授予相关权限，功能无法正常使用，是否去授权？");
        builder.addAction("否", (dialog, index) -> dialog.dismiss());
        builder.addAction("是", (dialog, index) -> {
            dialog.dismiss();
            j.m(fragment, denied);
        });
        builder.show();
    }

    public interface PermissionCallback {
        void onComplete();
    }

}
