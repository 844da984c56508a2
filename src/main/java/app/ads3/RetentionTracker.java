/*
 * Records app launches in preferences and turns them into Firebase and attribution events.
 * trackLaunch is the entry point for each launch. It stores the first-run time, resets a per-day
 * launch counter whenever a 24-hour window has passed, and bumps both the daily and total
 * counters. Those counts then drive one-off events at set daily launch numbers, a bundled Firebase
 * event on every launch from the eighth onward, and day-based events. On the first day,
 * trackMilestones counts launches. On the second day, it sends one event per reached threshold
 * once. checkMilestones runs only that second-day step.
 */
package app.ads3;

import app.attribution.AttributionTracker;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashSet;
import java.util.Set;

import app.report.EventTracker;
import app.ads.AnalyticsHolder;
import device.info.DeviceUtils;
import strings.StringDecoder;

public class RetentionTracker {

    private static String firstRunKey = StringDecoder.decode(new byte[]{}, "");
    private static String launchCountKey = StringDecoder.decode(new byte[]{}, "");
    private static String lastDayKey = StringDecoder.decode(new byte[]{}, "");
    /**
     * Public so other code can read the lifetime launch total stored under this key.
     */
    public static String launchTotalKey = StringDecoder.decode(new byte[]{}, "");
    private static String milestoneCountKey = StringDecoder.decode(new byte[]{}, "");
    private static String milestoneSentKey = StringDecoder.decode(new byte[]{}, "");


    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    private FirebaseAnalytics analytics = null;
    /**
     * Daily launch counts that logDayEvent reacts to. The set stays null until prepare runs, so
     * logDayEvent does nothing before the first trackLaunch.
     */
    private Set<Integer> milestoneDays;

    private static final RetentionTracker instance = new RetentionTracker();
    public static RetentionTracker getInstance() {  return instance; }

    private RetentionTracker() {
    }

    public void init()
    {
        if(analytics==null)
            analytics = FirebaseAnalytics.getInstance(AnalyticsHolder.getContext());
    }


    public void checkMilestones() {
        // Passes false so this call never counts a launch. Only the second-day send can happen
        // here.
        trackMilestones(false);
    }

    private void prepare() {

        // Stores the first-run time once. Later calls keep the original value, which
        // daysSinceFirstRun measures from.
        long firstRun = DeviceUtils.getLong(AnalyticsHolder.getContext(), firstRunKey, 0);
        if (firstRun == 0)
            DeviceUtils.saveLong(AnalyticsHolder.getContext(), firstRunKey, System.currentTimeMillis());

        if (milestoneDays == null) {
            milestoneDays = new HashSet<>();
            milestoneDays.add(3);
            milestoneDays.add(5);
            milestoneDays.add(10);
            milestoneDays.add(15);
        }

        init();
    }

    /**
     * days is the daily launch count, not a day number. Events fire only when that count hits a
     * member of milestoneDays. In the first 24-hour window after first run, this can be 3, 5, 10
     * or 15. In the third window, it can be 3, 5 or 10. The second window and any later ones log
     * nothing here.
     */
    private void logDayEvent(int days) {
        if (analytics == null || milestoneDays == null)
            return;

        if (!milestoneDays.contains(days))
            return;

        long dayCount = daysSinceFirstRun();
        if (dayCount == 0) {
            if (days == 3) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AttributionTracker.trackEventByName(StringDecoder.decode(new byte[]{}, ""));
            } else if (days == 5) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AttributionTracker.trackEventByName(StringDecoder.decode(new byte[]{}, ""));
            } else if (days == 10) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AttributionTracker.trackEventByName(StringDecoder.decode(new byte[]{}, ""));
            } else if (days == 15) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AttributionTracker.trackEventByName(StringDecoder.decode(new byte[]{}, ""));
            }
        } else if (dayCount == 2) {
            if (days == 3) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AttributionTracker.trackEventByName(StringDecoder.decode(new byte[]{}, ""));
            } else if (days == 5) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AttributionTracker.trackEventByName(StringDecoder.decode(new byte[]{}, ""));
            } else if (days == 10) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AttributionTracker.trackEventByName(StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }

    public void trackLaunch() {
        try {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            // first init tracker
            prepare();

            // A true result means a new daily window started. The counter is zeroed so the
            // increment below makes this launch number 1 of the day.
            boolean dayChanged = advanceDayIfDue();
            if (dayChanged)
                DeviceUtils.saveInt(AnalyticsHolder.getContext(), launchCountKey, 0);

            int current = DeviceUtils.getInt(AnalyticsHolder.getContext(), launchCountKey, 0);
            current++;
            DeviceUtils.saveInt(AnalyticsHolder.getContext(), launchCountKey, current);

            int total = DeviceUtils.getInt(AnalyticsHolder.getContext(), launchTotalKey, 0);
            total++;
            DeviceUtils.saveInt(AnalyticsHolder.getContext(), launchTotalKey, total);

            // The counter only rises within a day, so each of these fires at most once per daily
            // window.
            if (current == 5)
                AttributionTracker.trackEventByName(StringDecoder.decode(new byte[]{}, ""));
            if (current == 8)
                AttributionTracker.trackEventByName(StringDecoder.decode(new byte[]{}, ""));

            try {
                // Uses the holder's shared Firebase instance, not this tracker's own field. Once
                // the total reaches 8, the event is logged on every launch. The inner try keeps a
                // failure here from skipping logDayEvent and trackMilestones.
                if (total >= 8 && AnalyticsHolder.getFirebaseAnalytics() != null) {

                    // The float is read from preferences with a default of 0 and scaled by 7.85.
                    // For example, 2.0 becomes 15.7.
                    float lc = DeviceUtils.getFloat(AnalyticsHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), 0);
                    float rand = lc * 7.85f;
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    bundle.putFloat(StringDecoder.decode(new byte[]{}, ""), rand);
                    bundle.putString(StringDecoder.decode(new byte[]{}, ""), EventTracker.getStoredId());
                    bundle.putString(StringDecoder.decode(new byte[]{}, ""), EventTracker.getUid());
                    bundle.putLong(StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
                    AnalyticsHolder.getFirebaseAnalytics().logEvent(StringDecoder.decode(new byte[]{}, ""), bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            logDayEvent(current);
            trackMilestones(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns at once after the second 24-hour window from first run. While analytics is null,
     * nothing is counted or sent.
     */
    private void trackMilestones(boolean advanceCount) {

        long dayCount = daysSinceFirstRun();

        if (dayCount > 1)
            return;
        if (analytics == null)
            return;

        int milestoneCount = DeviceUtils.getInt(AnalyticsHolder.getContext(), milestoneCountKey, 0);

        // In the first window, a launch only increments the count and returns. The count therefore
        // equals the first-window launches made while analytics was set.
        if (dayCount == 0 && advanceCount) {
            milestoneCount++;
            DeviceUtils.saveInt(AnalyticsHolder.getContext(), milestoneCountKey, milestoneCount);
            return;
        }

        // Fewer than 3 first-window launches means no milestone event is ever sent.
        if (milestoneCount < 3)
            return;

        boolean sent = DeviceUtils.getBoolean(AnalyticsHolder.getContext(), milestoneSentKey, false);
        if (dayCount == 1 && !sent) {
            // Every threshold at or below the count logs its own event. For example, a count of 9
            // passes 3, 5 and 8 and logs three events. The flag saved after the loop blocks any
            // repeat.
            int[] milestones = {3, 5, 8, 12, 15, 20, 25};
            for (int i = 0; i < milestones.length; i++) {
                if (milestoneCount >= milestones[i]) {
                    String event = "";

                    switch (i) {
                        case 0:
                            event = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 1:
                            event = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 2:
                            event = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 3:
                            event = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 4:
                            event = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 5:
                            event = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 6:
                            event = StringDecoder.decode(new byte[]{}, "");
                            break;
                    }

                    analytics.logEvent(event, null);
                }
            }

            DeviceUtils.saveBoolean(AnalyticsHolder.getContext(), milestoneSentKey, true);
        }
    }

    private boolean advanceDayIfDue() {
        // A stored value of 0 means no window has been recorded yet. hourLast is then 0, so the
        // difference is far above 24 and the branch runs.
        long lastDay = DeviceUtils.getLong(AnalyticsHolder.getContext(), lastDayKey, 0);
        long now = System.currentTimeMillis();
        int hourNow = (int) (now / (1000 * 3600));
        int hourLast = (int) (lastDay / (1000 * 3600));
        int hoursSinceLastDay = hourNow - hourLast;
        if (hoursSinceLastDay >= 24) {
            int daysPassed = hoursSinceLastDay / 24;

            // Advances by whole days so window boundaries stay aligned to the original start time.
            // For example, a start at hour 1000 checked at hour 1050 gives 2 days passed, and the
            // new start is hour 1048.
            long next = lastDay + daysPassed * 24 * 60 * 60 * 1000L;

            // On the first call there is no start time to align to, so the current time starts the
            // first window.
            if (lastDay == 0)
                next = now;

            DeviceUtils.saveLong(AnalyticsHolder.getContext(), lastDayKey, next);
            return true;
        }
        return false;
    }

    private long daysSinceFirstRun() {
        long firstRun = DeviceUtils.getLong(AnalyticsHolder.getContext(), firstRunKey, 0);
        if (firstRun == 0)
            return 0;
        long now = System.currentTimeMillis();
        long millis = now - firstRun;
        // Counts whole 24-hour periods since first run, not calendar days. For example, 30 hours
        // elapsed gives 1.
        return millis / (1000 * 60 * 60 * 24);
    }
}
