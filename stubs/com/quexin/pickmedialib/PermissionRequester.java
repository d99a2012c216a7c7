// Stand-in for com.quexin.pickmedialib.PermissionRequester (maker's picker library, not served):
// runs the action once all permissions are granted, asking for the missing ones first.
package com.quexin.pickmedialib;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.concurrent.atomic.AtomicInteger;

public class PermissionRequester {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    public static void request(Activity activity, Runnable onGranted, String... permissions) {
        // Registered without a lifecycle, so it may be done at any time; dropped after the answer.
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "pickmedialib_permission_" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        onGranted.run();
                    }
                });
        launcher[0].launch(permissions);
    }
}
