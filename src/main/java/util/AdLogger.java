/*
 * Passes each tag and message straight to android.util.Log: debug at debug level, warn at warning
 * level, and both info and log at info level.
 */
package util;

import android.util.Log;

/**
 * Writes the ad code's messages to the Android log.
 */
public class AdLogger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
