/*
 * Stand-in for OpenCV's Android glue (org.opencv.android.LoaderCallbackInterface), which the
 * served desktop OpenCV jar does not carry: the status codes the loader reports, and the method
 * the app's callback overrides.
 */
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    int INIT_FAILED = 255;

    void onManagerConnected(int status);
}
