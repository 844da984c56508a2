/*
 * Package-private wrapper over android.util.Log. Its three methods drop messages while the static
 * DEBUG switch, on by default, is off, and setDebug changes that switch for the whole process.
 */
package app.core2;

import android.util.Log;

class Logger {
    private static boolean DEBUG = true;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static void d(String s, String content) {
        if (!DEBUG) {
            return;
        }
        Log.d(s, content);
    }


    public static void v(String s, String content) {
        if (!DEBUG) {
            return;
        }
        Log.v(s, content);
    }

    public static void e(String s, String content) {
        if (!DEBUG) {
            return;
        }
        Log.e(s, content);
    }
}
