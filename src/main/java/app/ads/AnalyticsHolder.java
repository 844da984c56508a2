/*
 * Serves the current activity from AppHolder, lazily built Facebook and Firebase loggers, and
 * flags read from AppHolder.isDebuggable(). It uses the context and handler inherited from
 * app.report.AppContext.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.dorlebex.sdk.api.structure.AppHolder;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

// getContext() and getHandler() come from app.report.AppContext.
public class AnalyticsHolder extends app.report.AppContext {

    private static AppEventsLogger eventLogger;

    public static Activity getActivity() {
        return AppHolder.getActivity();
    }

    public static Activity getCurrentActivity() {
        return AppHolder.getActivity();
    }

    public static AppEventsLogger getEventLogger() {
        // The logger is created once, on the first call made after a context exists. Before that
        // the method returns null, and it keeps retrying on later calls.
        if (eventLogger == null && getContext() != null) {
            eventLogger = AppEventsLogger.newLogger(getContext());
        }
        return eventLogger;
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        // Returns null while there is no context. Otherwise the Firebase instance is fetched on
        // each call.
        return getContext() == null ? null : FirebaseAnalytics.getInstance(getContext());
    }

    public static boolean isDebug(Context context) {
        return app.core2.AppUtils.isDebug(context);
    }

    /**
     * isEnabled, shouldPreload and shouldResetCount all return the same AppHolder.isDebuggable()
     * value.
     */
    public static boolean isEnabled() {
        return AppHolder.isDebuggable();
    }

    public static boolean shouldPreload() {
        return AppHolder.isDebuggable();
    }

    public static boolean shouldResetCount() {
        return AppHolder.isDebuggable();
    }
}
