/*
 * Stand-in for OpenCV's Android glue (org.opencv.android.LoaderCallbackInterface), which the
 * served desktop OpenCV jar does not carry. Holds the status codes the loader reports; the
 * method is called b(int) here, the name the app's callback overrides (onManagerConnected).
 */
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    int INIT_FAILED = 255;

    void b(int status);
}
