package app.report;

import android.content.Context;

import app.core2.AppUtils;

// The prefs and net helpers of app.core2.AppUtils under the names the report classes use (dpToPx is AppUtils' own).
public class AppHelper extends AppUtils {

    public static void saveString(Context context, String key, String value) {
        putString4(context, key, value);
    }

    public static String loadString(Context context, String key, String defaultValue) {
        return getString5(context, key, defaultValue);
    }

    // a value saved in the prefs, such as the server address the game set (EventTracker)
    public static String getConfigString(Context context, String key, String defaultValue) {
        return getString5(context, key, defaultValue);
    }

    public static void saveLong(Context context, String key, long value) {
        putLong4(context, key, value);
    }

    public static long loadLong(Context context, String key, long defaultValue) {
        return getLong5(context, key, defaultValue);
    }

    public static String httpPost(String url, String body) {
        return requestWithBody(url, body);
    }

    public static int getCurrentTimeSeconds() {
        return getUnixTime();
    }

    public static String normalizeWhitespace(String s) {
        return collapseSpaces(s);
    }

    public static String getActiveNetworkName(Context context) {
        return getNetworkName(context);
    }
}
