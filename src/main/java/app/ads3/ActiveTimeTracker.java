/*
 * Singleton that sends, once per install, a Firebase retention event and an attribution reminder
 * event when the app is checked 25 to 48 hour buckets after its first recorded launch.
 * checkActiveEvents runs both checks. Each check reads the first-launch time through
 * hoursSinceFirstLaunch, which stores the current time on its first call. A separate boolean
 * preference per event keeps it to one send. The Firebase event needs init to have run, but the
 * reminder does not.
 */
package app.ads3;

import app.attribution.AttributionTracker;

import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlebex.sdk.api.structure.AppHolder;

import app.ads.AnalyticsHolder;
import device.info.DeviceUtils;
import strings.StringDecoder;

public class ActiveTimeTracker {

    private final String TAG = StringDecoder.decode(new byte[]{}, "");

    public boolean active = false;
    /**
     * Preference keys: firstLaunchKey holds the epoch millis of the first launch, and the other
     * two hold the one-shot sent flags.
     */
    private static String firstHoursKey = StringDecoder.decode(new byte[]{}, "");
    private static String reminderSentKey = StringDecoder.decode(new byte[]{}, "");
    private static String firstLaunchKey = StringDecoder.decode(new byte[]{}, "");
    private FirebaseAnalytics analytics = null;

    private static final ActiveTimeTracker instance = new ActiveTimeTracker();

    public static ActiveTimeTracker getInstance() {
        return instance;
    }

    private ActiveTimeTracker() {
    }

    public void init()
    {
        if(analytics==null)
            analytics = FirebaseAnalytics.getInstance(AnalyticsHolder.getContext());
    }

    public void checkActiveEvents()
    {
        logRetentionEvent();
        sendReminder();
    }

    public void sendReminder() {
        // Both calls read the same stored time. A check outside the window leaves the flag unset,
        // so the event can still fire on a later check inside it.
        if (hoursSinceFirstLaunch() > 24 && hoursSinceFirstLaunch() <= 48) {
            boolean sent = DeviceUtils.getBoolean(AppHolder.getContext(), reminderSentKey, false);
            if (!sent) {
                AttributionTracker.logEventByName(StringDecoder.decode(new byte[]{}, ""));

                DeviceUtils.saveBoolean(AppHolder.getContext(), reminderSentKey, true);
            }
        }
    }

    private void logRetentionEvent() {

        if(analytics==null)
            return;

        if (hoursSinceFirstLaunch() > 24 && hoursSinceFirstLaunch() <= 48) {
            boolean sent = DeviceUtils.getBoolean(AppHolder.getContext(), firstHoursKey, false);
            if (!sent) {
                String event = StringDecoder.decode(new byte[]{}, "");
                analytics.logEvent(event, null);
                DeviceUtils.saveBoolean(AppHolder.getContext(), firstHoursKey, true);
            }
        }
    }

    private int hoursSinceFirstLaunch()
    {
        long firstLaunch = DeviceUtils.getLong(AppHolder.getContext(), firstLaunchKey, 0);
        long now = System.currentTimeMillis();

        // Both times are floored to whole epoch hours before subtracting, so the result counts
        // hour boundaries crossed. A first launch at 10:59 and a check at 11:01 the next day give
        // 25, which passes the > 24 test.
        int hourNow = (int)(now / (1000*3600));
        int hourLast = (int)(firstLaunch / (1000*3600));

        // first call records the launch time
        if(firstLaunch==0)
        {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            DeviceUtils.saveLong(AppHolder.getContext(), firstLaunchKey, now);
            return 0;
        }

        return hourNow - hourLast;
    }


}
