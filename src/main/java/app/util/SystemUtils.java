/*
 * Each method forwards to exactly one inherited AppUtils helper and adds no logic of its own.
 * Defaults, missing keys and errors therefore behave as that helper decides. ConfigManager stores
 * and reloads its settings JSON through saveString and getString.
 */
package app.util;

import android.content.Context;

import app.core2.AppUtils;

// The prefs and device helpers of app.core2.AppUtils under the names their callers use
// (dpToPx, isProxy, launchApp and isAppInstalled are AppUtils' own).
public class SystemUtils extends AppUtils {

    public static void saveString(Context context, String key, String value) {
        putString4(context, key, value);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getString5(context, key, defaultValue);
    }

    public static void saveInt(Context context, String key, int value) {
        putInt4(context, key, value);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getInt5(context, key, defaultValue);
    }

    public static void saveLong(Context context, String key, long value) {
        putLong4(context, key, value);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getLong5(context, key, defaultValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        putBoolean4(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getBoolean5(context, key, defaultValue);
    }

    /**
     * The network name comes unchanged from AppUtils.getNetworkName, the same helper
     * app.report.AppHelper.getActiveNetworkName uses.
     */
    public static String getNetworkType(Context context) {
        return getNetworkName(context);
    }

    public static boolean isVpnActive() {
        return hasMatchingNetworkInterface();
    }

    /**
     * Same helper as app.report.AppHelper.normalizeWhitespace, so both names give the same result.
     */
    public static String normalizeSpaces(String s) {
        return collapseSpaces(s);
    }

    public static void unlockHiddenApis() {
        enableFlagViaReflection();
    }
}
