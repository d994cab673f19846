/*
 * Each method passes tag and message unchanged to one android.util.Log call, so log and debug are
 * interchangeable, and filtering by tag in logcat works as it does for direct Log calls.
 */
package editor.free.ephoto.vn.ephoto.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log: log and debug write at debug level, info at info level and
 * error at error level.
 */
public class LogUtils {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
