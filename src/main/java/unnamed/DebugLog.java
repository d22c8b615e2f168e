/*
 * Each method maps a null tag to DEFAULT_TAG. It also turns a null message into the text "null"
 * through String.valueOf, so Log never gets a null from here.
 */
package unnamed;

import android.util.Log;

/**
 * Logcat output by level; a missing tag is logged under "DebugLog".
 */
public final class DebugLog {
    private static final String DEFAULT_TAG = "DebugLog";

    private DebugLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }
}
