package app.ads;

import android.app.Activity;
import android.content.Context;

import com.dorlebex.sdk.api.structure.b_2;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

// getContext() and getHandler() come from app.report.AppContext.
public class AnalyticsHolder extends app.report.AppContext {

    private static AppEventsLogger eventLogger;

    public static Activity getActivity() {
        return b_2.bd();
    }

    public static Activity getCurrentActivity() {
        return b_2.bd();
    }

    public static AppEventsLogger getEventLogger() {
        if (eventLogger == null && getContext() != null) {
            eventLogger = AppEventsLogger.newLogger(getContext());
        }
        return eventLogger;
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return getContext() == null ? null : FirebaseAnalytics.getInstance(getContext());
    }

    public static boolean isDebug(Context context) {
        return app.core2.AppUtils.isDebug(context);
    }

    public static boolean isEnabled() {
        return b_2.bb();
    }

    public static boolean shouldPreload() {
        return b_2.bb();
    }

    public static boolean shouldResetCount() {
        return b_2.bb();
    }
}
