/*
 * Stand-in for OpenCV's Android glue class BaseLoaderCallback. The app overrides
 * onManagerConnected for SUCCESS and hands every other status here, which tells the user OpenCV
 * could not be loaded and closes the screen.
 */
package org.opencv.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {

    protected Context mAppContext;

    public BaseLoaderCallback(Context context) {
        mAppContext = context;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status == SUCCESS) {
            return;
        }
        Log.e("OpenCVLoader", "OpenCV loading failed, status " + status);
        if (mAppContext instanceof Activity) {
            final Activity activity = (Activity) mAppContext;
            new AlertDialog.Builder(activity)
                    .setTitle("OpenCV error")
                    .setMessage("OpenCV was not loaded. The application will be shut down.")
                    .setCancelable(false)
                    .setPositiveButton("OK", (dialog, which) -> {
                        dialog.dismiss();
                        activity.finish();
                    })
                    .show();
        }
    }
}
