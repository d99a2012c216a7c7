/*
 * Wraps XXPermissions requests for an Activity or a Fragment with one policy. The caller's
 * callback runs only when every requested permission is granted; otherwise a dialog offers to send
 * the user off to grant them. Each requestPermissions overload uses the showPermissionDialog
 * overload for the same host type. The Activity and Fragment paths are the same apart from where
 * the dialog gets its Context.
 */
package poster.picteredit.circle.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

public class PermissionUtils {

    /**
     * The callback may be null. In onGranted, isAll true runs the callback. When isAll is false,
     * and on any call of onDenied, the dialog is shown instead. The dialog appears at most once per request,
     * because dialogShown lives in this anonymous object and each call gets a new one.
     */
    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {

            // Both callbacks check and set this flag, so whichever one fires first for this
            // request shows the dialog and the other stays silent.
            boolean dialogShown = false;

            @Override
            public void onGranted(List<String> denied, boolean isAll) {
                // A partial grant arrives with isAll false, so the callback is held back even
                // though some permissions were granted.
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
            public void onDenied(List<String> denied, boolean isAll) {
                if (!dialogShown) {
                    showPermissionDialog(activity, denied);
                    dialogShown = true;
                }
            }
        });
    }

    /**
     * Same flow as the Activity overload, with the Fragment hosting both the request and the
     * dialog.
     */
    public static void requestPermissions(Fragment fragment, PermissionCallback callback, String... permissions) {
        XXPermissions.with(fragment).permission(permissions).request(new OnPermissionCallback() {

            boolean dialogShown = false;

            @Override
            public void onGranted(List<String> denied, boolean isAll) {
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
            public void onDenied(List<String> denied, boolean isAll) {
                if (!dialogShown) {
                    showPermissionDialog(fragment, denied);
                    dialogShown = true;
                }
            }
        });
    }

    /**
     * The first button only dismisses the dialog. The second one dismisses it and passes the
     * denied list to XXPermissions.startPermissionActivity.
     */
    private static void showPermissionDialog(final Activity activity, List<String> denied) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
        builder.setMessage("未授予相关权限，功能无法正常使用，是否去授权？");
        // The actions are No and then Yes, and neither uses the index argument.
        builder.addAction("否", (dialog, index) -> dialog.dismiss());
        builder.addAction("是", (dialog, index) -> {
            dialog.dismiss();
            XXPermissions.startPermissionActivity(activity, denied);
        });
        builder.show();
    }

    private static void showPermissionDialog(Fragment fragment, List<String> denied) {
        // getContext returns null while the fragment is detached, so the fragment should still be
        // attached when the result arrives.
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(fragment.getContext());
        builder.setMessage("未授予相关权限，功能无法正常使用，是否去授权？");
        builder.addAction("否", (dialog, index) -> dialog.dismiss());
        builder.addAction("是", (dialog, index) -> {
            dialog.dismiss();
            XXPermissions.startPermissionActivity(fragment, denied);
        });
        builder.show();
    }

    /**
     * onComplete runs only after every requested permission has been granted.
     */
    public interface PermissionCallback {
        void onComplete();
    }

}
