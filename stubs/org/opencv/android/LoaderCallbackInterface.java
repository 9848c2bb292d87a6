// Stand-in for org.opencv.android.LoaderCallbackInterface (not served on Maven Central: no OpenCV artifact has it): the answer of an
// OpenCV initialisation.
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    /** no OpenCV Manager could be installed */
    int MARKET_ERROR = 2;
    int INIT_FAILED = 0xFF;

    void onManagerConnected(int status);
}
