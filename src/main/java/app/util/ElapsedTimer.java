package app.util;

import android.content.Context;

import java.util.Map;

import app.net.ErrorLogger;

// The game's events and timings, under the names UnityPlayerActivity, App and AdsSdk use for app.net.ErrorLogger's.
public class ElapsedTimer extends ErrorLogger {

    public static void startTimer(Context context, String key) {
        markTime(context, key);
    }

    public static long stopTimer(Context context, String key) {
        return getElapsed(context, key);
    }

    public static void clearTimer(Context context, String key) {
        logMessage(context, key);
    }

    public static void logTimerValue(Context context, String key, String value) {
        logWithTag(context, key, value);
    }

    public static void logTimerEvent(Context context, String key, Map<String, String> params) {
        logEvent(context, key, params);
    }

    public static void reportTimer(Context context, String key, Map<String, String> params, int value) {
        logEventWithCount(context, key, params, value);
    }
}
