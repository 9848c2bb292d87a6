// Stand-in for org.opencv.android.AsyncServiceHelper (not served on Maven Central: no OpenCV artifact has it): MainActivity's fallback
// through the OpenCV Manager service. There is no manager here: once bound, the connection loads the openpnp
// natives itself; installing the manager is not possible (MARKET_ERROR).
package org.opencv.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public class AsyncServiceHelper {
    protected final String mOpenCVersion;
    protected final Context mAppContext;
    protected final LoaderCallbackInterface mUserAppCallback;

    public final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mUserAppCallback.onManagerConnected(StaticHelper.initOpenCV(false)
                    ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public AsyncServiceHelper(String version, Context appContext, LoaderCallbackInterface callback) {
        mOpenCVersion = version;
        mAppContext = appContext;
        mUserAppCallback = callback;
    }

    /** No store offers the OpenCV Manager in this build: reports MARKET_ERROR and returns false. */
    public static boolean InstallService(Context appContext, LoaderCallbackInterface callback) {
        callback.onManagerConnected(LoaderCallbackInterface.MARKET_ERROR);
        return false;
    }
}
