package logging;

import android.util.Log;

public class LogUtils {
    /** Logs message followed by value at debug level, e.g. debug("selectPage: ", 3, TAG). */
    public static void debug(String message, Object value, String tag) {
        Log.d(tag, message + value);
    }
}
