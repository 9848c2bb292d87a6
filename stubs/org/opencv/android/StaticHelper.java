// Stand-in for org.opencv.android.StaticHelper (native only: the OpenCV Android AAR ships bionic .so files): loads
// the OpenCV natives of the served org.openpnp:opencv jar with nu.pattern.OpenCV.loadLocally().
package org.opencv.android;

import android.util.Log;

import org.opencv.core.Core;

public class StaticHelper {
    private static final String TAG = "OpenCV/StaticHelper";
    private static boolean sOpenCvLoaded;

    /** Loads the OpenCV natives; true when OpenCV answers afterwards. */
    public static boolean initOpenCV(boolean initCuda) {
        return loadLibrary("opencv_java4");
    }

    /** There is no opencv_info library to list dependencies: the list is empty. */
    public static String getLibraryList() {
        return "";
    }

    /** An opencv_java* name loads the openpnp natives; any other name goes to System.loadLibrary. */
    public static synchronized boolean loadLibrary(String name) {
        try {
            if (!name.startsWith("opencv_java")) {
                System.loadLibrary(name);
                return true;
            }
            if (!sOpenCvLoaded) {
                nu.pattern.OpenCV.loadLocally();
                Log.d(TAG, "Loaded OpenCV " + Core.getVersionString()); // a native call: fails if nothing loaded
                sOpenCvLoaded = true;
            }
            return true;
        } catch (Throwable e) {
            Log.e(TAG, "Cannot load library \"" + name + "\": " + e);
            return false;
        }
    }
}
