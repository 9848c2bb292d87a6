// Stand-in for org.opencv.android.BaseLoaderCallback (not served on Maven Central: no OpenCV artifact has it): the callback base
// MainActivity extends; a status other than SUCCESS is logged.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    private static final String TAG = "OpenCVLoader/BaseLoaderCallback";
    protected Context mAppContext;

    public BaseLoaderCallback(Context appContext) {
        mAppContext = appContext;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS)
            Log.e(TAG, "OpenCV initialization failed, status " + status + " (" + mAppContext + ")");
    }
}
