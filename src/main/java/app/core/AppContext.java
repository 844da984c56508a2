/*
 * Holds process-wide static state shared across the app: a set of string keys fixed at class load,
 * the current Activity and its class, one Gson instance and a result callback. The fields are
 * plain statics with no synchronization, so the last call to setActivity or setCallback wins, and
 * readers see null until those setters have run.
 */
package app.core;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import strings.StringDecoder;
import app.callback.ResultCallback;

public class AppContext {
    public static final String facebookUidKey = StringDecoder.decode(new byte[]{}, "");
    public static final String adwordsReferrerKey = StringDecoder.decode(new byte[]{}, "");
    public static final String launcherTypeKey = StringDecoder.decode(new byte[]{}, "");
    public static final String firebaseTokenKey = StringDecoder.decode(new byte[]{}, "");
    public static final String firstInstallKey = StringDecoder.decode(new byte[]{}, "");
    public static final String idfaKey = StringDecoder.decode(new byte[]{}, "");
    public static final String emptyValue = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_UID = StringDecoder.decode(new byte[]{}, "");
    public static final String reportErrorKey = StringDecoder.decode(new byte[]{}, "");
    public static final String adflyDayTimeKey = StringDecoder.decode(new byte[]{}, "");
    public static final String adflyVideoCountKey = StringDecoder.decode(new byte[]{}, "");
    public static Activity activity;
    public static Class activityClass = null;
    public static Gson GSON = new GsonBuilder().create();
    public static ResultCallback callback;

    /**
     * Caches the runtime class beside the activity; a null argument throws NullPointerException at
     * getClass after the activity field has already been set to null.
     */
    public static void setActivity(Activity activity) {
        AppContext.activity = activity;
        activityClass = activity.getClass();
    }

    public static void setCallback(ResultCallback callback) {
        AppContext.callback = callback;
    }
}
