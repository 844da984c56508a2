package app.util;

import android.content.Context;

import app.net.ErrorLogger;

// The game's events and timings, under the names UnityPlayerActivity, App and AdsSdk use for app.net.ErrorLogger's.
public class ElapsedTimer extends ErrorLogger {

    public static void startTimer(Context context, String key) {
        markTime(context, key);
    }

    public static long stopTimer(Context context, String key) {
        return getElapsed(context, key);
    }

    public static void logEvent(Context context, String eventName) {
        logMessage(context, eventName);
    }

    public static void logEventValue(Context context, String eventName, String value) {
        logWithTag(context, eventName, value);
    }
}
