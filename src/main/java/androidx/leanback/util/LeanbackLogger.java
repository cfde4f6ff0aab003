/*
 * Writes messages to the Android log at info level, under a fixed tag unless the caller supplies
 * one.
 */
package androidx.leanback.util;

import android.util.Log;

public class LeanbackLogger {
    public static final String TAG = "leanback_tag";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
