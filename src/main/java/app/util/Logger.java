/*
 * Thin gate around android.util.Log: every method logs only when DEBUG is true, and DEBUG stays
 * false until init turns it on.
 */
package app.util;

import android.util.Log;

import strings.StringDecoder;

public class Logger {
    private static boolean DEBUG = false;
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Sets the default tag used only by the single-argument v overload, and turns logging on or
     * off for every method.
     */
    public static void init(String tag, boolean debug) {
        TAG = tag;
        DEBUG = debug;
    }

    public static void v(String message) {
        if (DEBUG)
            Log.v(TAG, message);
    }

    public static void v(String tag, String message) {
        if (DEBUG)
            Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        if (DEBUG)
            Log.d(tag, message);
    }

    /**
     * Unlike v(message), the single-argument d and e overloads do not use the configured TAG.
     */
    public static void d(String message) {
        if (DEBUG)
            Log.d("", message);
    }

    public static void e(String message) {
        if (DEBUG)
            Log.e("", message);
    }

    public static void e(String tag, String message) {
        if (DEBUG)
            Log.e(tag, message);
    }
}
