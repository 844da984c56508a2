/*
 * Keeps a lazily created singleton that turns per-impression ad revenue into Firebase Analytics
 * events. Every revenue JSON is logged as an event. When tracking is enabled and a threshold
 * config has been accepted, its value is also accumulated in device preferences as a window total,
 * a pending amount and one running amount per weight. All of these are reset when a 24-hour window
 * rolls over. Crossing a configured threshold with the total, or bringing pending or a weighted
 * amount to 0.01 or more, logs an event and clears that amount. Firebase events are only sent
 * after init, and accumulation needs an accepted config from updateConfig.
 */
package app.analytics.revenue;

import app.attribution.AttributionTracker;
import app.text.AdConfig;
import device.info.DeviceUtils;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlebex.sdk.api.structure.AppHolder;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tracks ad revenue and logs Firebase events for accumulated revenue,
 * revenue thresholds and weighted revenue shares.
 */
public class AdRevenueTracker {

    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AdRevenueTracker instance;

    // preference keys
    private static String keyPrefix =
        StringDecoder.decode(new byte[]{}, "");
    /**
     * Preference key for the start of the current 24-hour window, in epoch milliseconds, where 0
     * means no window has started yet.
     */
    private static String dayStartKey =
        StringDecoder.decode(new byte[]{}, "");
    /**
     * Preference key for the revenue total of the current window, stored as a float.
     */
    private static String totalRevenueKey =
        StringDecoder.decode(new byte[]{}, "");
    /**
     * Preference key for revenue carried over until it reaches 0.01 and is logged.
     */
    private static String pendingRevenueKey =
        StringDecoder.decode(new byte[]{}, "");

    /**
     * Maps each weight name to the ratio of revenue it accumulates. Each name gets its own
     * preference key through prefixedKey.
     */
    private final Map<String, Double> weights = new HashMap<>();
    private FirebaseAnalytics firebaseAnalytics = null;
    /**
     * Stays empty until updateConfig accepts a config. trackRevenue treats a non-empty value as
     * the signal to start accumulating.
     */
    private String currentThresholdsJson = "";
    private boolean debuggable = false;
    /**
     * Thresholds stored in reverse order of how parseThresholds reads them. While all entries are
     * 0, no threshold event fires, because any non-negative old total already counts as past them.
     */
    private double[] revenueThresholds = new double[5];

    private AdRevenueTracker() {}

    public static AdRevenueTracker getInstance() {
        if (instance == null) {
            instance = new AdRevenueTracker();
        }
        return instance;
    }

    /**
     * Must run before any Firebase event can be sent, since every logging path returns early while
     * firebaseAnalytics is null. It also fills the five weights, 0.9 down to 0.5.
     */
    public void init() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(AppHolder.getContext());
        debuggable = (AppHolder.getContext()
                              .getApplicationInfo()
                              .flags &
                      ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        weights.put(StringDecoder.decode(new byte[]{}, ""), 0.9);
        weights.put(StringDecoder.decode(new byte[]{}, ""), 0.8);
        weights.put(StringDecoder.decode(new byte[]{}, ""), 0.7);
        weights.put(StringDecoder.decode(new byte[]{}, ""), 0.6);
        weights.put(StringDecoder.decode(new byte[]{}, ""), 0.5);
    }

    public void updateConfig(String thresholdsJson) {
        if (!isEnabled()) return;

        if (debuggable) {
            Log.v(TAG,
                  StringDecoder.decode(new byte[]{}, "") +
                      thresholdsJson);
        }

        if (TextUtils.isEmpty(thresholdsJson)) return;
        if (TextUtils.equals(thresholdsJson,
                             StringDecoder.decode(new byte[]{}, ""))) return;

        // The config is stored before it is parsed. A config that fails to parse still enables
        // accumulation, using whatever thresholds were set before.
        currentThresholdsJson = thresholdsJson;
        parseThresholds(thresholdsJson);
    }

    /**
     * The revenue event is logged even when tracking is disabled. Accumulation happens only when
     * tracking is enabled, a config is set and the parsed value is above 0. Zero, negative or
     * malformed input is skipped, and malformed input has its exception printed.
     */
    public void trackRevenue(String adRevenueJson) {
        logRevenueEvent(adRevenueJson);
        if (!isEnabled()) return;
        if (TextUtils.isEmpty(currentThresholdsJson)) return;

        try {
            JSONObject json = new JSONObject(adRevenueJson);
            double val = json.getDouble(
                StringDecoder.decode(new byte[]{}, ""));
            if (val > 0) {
                accumulateRevenue(val);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing fields do not abort the event: optString yields an empty string and optDouble yields
     * NaN. Only unparsable JSON drops the event.
     */
    private void logRevenueEvent(String adRevenueJson) {
        try {
            if (firebaseAnalytics == null) return;
            JSONObject json = new JSONObject(adRevenueJson);
            Bundle params = new Bundle();
            params.putString(
                StringDecoder.decode(new byte[]{}, ""),
                json.optString(
                    StringDecoder.decode(new byte[]{}, "")));
            params.putString(
                StringDecoder.decode(new byte[]{}, ""),
                json.optString(
                    StringDecoder.decode(new byte[]{}, "")));
            params.putString(
                StringDecoder.decode(new byte[]{}, ""),
                json.optString(
                    StringDecoder.decode(new byte[]{}, "")));
            params.putString(
                StringDecoder.decode(new byte[]{}, ""),
                json.optString(
                    StringDecoder.decode(new byte[]{}, "")));
            params.putDouble(
                StringDecoder.decode(new byte[]{}, ""),
                json.optDouble(
                    StringDecoder.decode(new byte[]{}, "")));
            params.putString(
                StringDecoder.decode(new byte[]{}, ""),
                json.optString(
                    StringDecoder.decode(new byte[]{}, "")));

            firebaseAnalytics.logEvent(
                StringDecoder.decode(new byte[]{}, ""),
                params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isEnabled() {
        return AdConfig.isTrackingEnabled();
    }

    /**
     * All five reads happen before any write. If one key is missing, getDouble throws and the
     * previous thresholds stay intact instead of being half-replaced.
     */
    private void parseThresholds(String thresholdsJson) {
        if (!isEnabled()) return;

        try {
            JSONObject json = new JSONObject(thresholdsJson);
            double t1 = json.getDouble(
                StringDecoder.decode(new byte[]{}, ""));
            double t2 = json.getDouble(
                StringDecoder.decode(new byte[]{}, ""));
            double t3 = json.getDouble(
                StringDecoder.decode(new byte[]{}, ""));
            double t4 = json.getDouble(
                StringDecoder.decode(new byte[]{}, ""));
            double t5 = json.getDouble(
                StringDecoder.decode(new byte[]{}, ""));
            revenueThresholds[0] = t5;
            revenueThresholds[1] = t4;
            revenueThresholds[2] = t3;
            revenueThresholds[3] = t2;
            revenueThresholds[4] = t1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares whole hours since the epoch, so a window started at 10:30 rolls over at 10:00 the
     * next day. After 50 hours, day is 2 and the new start is start plus 48 hours, which keeps
     * windows aligned. With no saved start, the window begins now.
     */
    private static boolean rolloverDay() {
        long start = DeviceUtils.getLong(AppHolder.getContext(), dayStartKey, 0L);
        long now = System.currentTimeMillis();
        int hoursPassed =
            (int)(now / (60 * 60 * 1000)) - (int)(start / (60 * 60 * 1000));
        if (hoursPassed < 24) return false;

        int day = hoursPassed / 24;
        long newTs = start + day * 24 * 60 * 60 * 1000L;
        if (start == 0) newTs = now;

        DeviceUtils.saveLong(AppHolder.getContext(), dayStartKey, newTs);
        return true;
    }

    private void accumulateRevenue(double value) {
        if (!isEnabled()) return;
        if (debuggable) {
            Log.v(TAG,
                  StringDecoder.decode(new byte[]{}, "") +
                      value);
        }

        // The reset comes before the new value is added, so the revenue that triggers the rollover
        // counts toward the new window.
        if (rolloverDay()) {
            Log.v(TAG,
                  StringDecoder.decode(new byte[]{}, ""));
            DeviceUtils.saveFloat(AppHolder.getContext(), totalRevenueKey, 0f);
            DeviceUtils.saveFloat(AppHolder.getContext(), pendingRevenueKey, 0f);
            for (String key : weights.keySet()) {
                DeviceUtils.saveFloat(AppHolder.getContext(), prefixedKey(key), 0f);
            }
        }

        updateTotalRevenue(value);
        updatePendingRevenue(value);
        logWeightedEvents(value);
    }

    private void updateTotalRevenue(double revenue) {
        double oldTotal =
            DeviceUtils.getFloat(AppHolder.getContext(), totalRevenueKey, 0f);
        // The total is kept as a float in preferences, so repeated small additions lose precision
        // compared with double arithmetic.
        float newTotal = (float)(revenue + oldTotal);
        DeviceUtils.saveFloat(AppHolder.getContext(), totalRevenueKey, newTotal);

        checkThresholds(oldTotal, newTotal);
    }

    private void updatePendingRevenue(double revenue) {
        float pending = DeviceUtils.getFloat(AppHolder.getContext(), pendingRevenueKey, 0f);
        pending += revenue;
        if (debuggable) {
            Log.v(TAG,
                  StringDecoder.decode(new byte[]{}, "") +
                      pending);
        }

        // Small amounts are carried over instead of being logged. For example, 0.004 is stored as
        // pending, and a later 0.007 raises it to 0.011, which is logged and reset to 0.
        if (pending >= 0.01f) {
            logRevenueValue(pending);
            DeviceUtils.saveFloat(AppHolder.getContext(), pendingRevenueKey, 0f);
        } else {
            DeviceUtils.saveFloat(AppHolder.getContext(), pendingRevenueKey, pending);
        }
    }

    private void logWeightedEvents(double revenue) {
        if (firebaseAnalytics == null) return;

        // Each weight accumulates independently, and an exception for one entry is caught so the
        // remaining weights are still processed.
        for (Map.Entry<String, Double> entry : weights.entrySet()) {
            try {
                String name = entry.getKey();
                double ratio = entry.getValue();
                String key = prefixedKey(name);
                float stored = DeviceUtils.getFloat(AppHolder.getContext(), key, 0f);
                // Example: revenue 0.03 with ratio 0.5 and nothing stored gives 0.015. That
                // reaches 0.01, so the event is logged with 0.015 and the stored amount is
                // cleared.
                float finalVal = (float)(revenue * ratio + stored);
                if (debuggable) {
                    Log.v(TAG,
                          StringDecoder.decode(new byte[]{}, "") +
                              finalVal);
                }

                if (finalVal >= 0.01f) {
                    Bundle params = new Bundle();
                    params.putDouble(
                        StringDecoder.decode(new byte[]{}, ""),
                        finalVal);
                    params.putString(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                    firebaseAnalytics.logEvent(
                        eventName(StringDecoder.decode(new byte[]{}, "") +
                            name),
                        params);
                    if (debuggable) {
                        Log.v(TAG,
                              StringDecoder.decode(new byte[]{},
                                         "") +
                                  name);
                    }
                    DeviceUtils.saveFloat(AppHolder.getContext(), key, 0f);
                } else {
                    DeviceUtils.saveFloat(AppHolder.getContext(), key, finalVal);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String prefixedKey(String name) {
        return keyPrefix + name;
    }

    /**
     * The same pending value goes to both Firebase and AttributionTracker, but only once
     * firebaseAnalytics is set.
     */
    private void logRevenueValue(double value) {
        if (firebaseAnalytics == null) return;
        Bundle params = new Bundle();
        params.putDouble(
            StringDecoder.decode(new byte[]{}, ""), value);
        params.putString(
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""));
        firebaseAnalytics.logEvent(
            eventName(StringDecoder.decode(new byte[]{}, "")),
            params);
        if (debuggable) {
            Log.v(TAG,
                  StringDecoder.decode(new byte[]{}, ""));
        }

        AttributionTracker.trackMappedEventWithRevenue(
            StringDecoder.decode(new byte[]{}, ""),
            value,
            StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * A threshold fires only when this addition crosses it: old total below it and new total at or
     * above it. Example: old 0.4 and new 0.6 fire a threshold of 0.5 but not one of 0.4. Several
     * thresholds can fire in one call, each with its own event type, and index 4 falls to the
     * default case.
     */
    private void checkThresholds(double oldTotal, double newTotal) {
        if (firebaseAnalytics == null) return;

        for (int i = 0; i < revenueThresholds.length; i++) {
            if (oldTotal >= revenueThresholds[i] || newTotal < revenueThresholds[i]) continue;

            Bundle params = new Bundle();
            params.putDouble(
                StringDecoder.decode(new byte[]{}, ""), revenueThresholds[i]);
            params.putString(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
                           
            String eventType;
            switch (i) {
                case 0:
                    eventType = StringDecoder.decode(new byte[]{}, "");
                    break;
                case 1:
                    eventType = StringDecoder.decode(new byte[]{}, "");
                    break;
                case 2:
                    eventType = StringDecoder.decode(new byte[]{}, "");
                    break;
                case 3:
                    eventType = StringDecoder.decode(new byte[]{}, "");
                    break;
                default:
                    eventType = StringDecoder.decode(new byte[]{}, "");
                    break;
            }
            
            firebaseAnalytics.logEvent(eventName(eventType), params);
            if (debuggable) {
                Log.v(TAG,
                      StringDecoder.decode(new byte[]{},
                                 "") +
                          eventType);
            }
        }
    }

    /**
     * Every event name is built by joining the prefix from AdConfig, a fixed separator and the
     * given type.
     */
    private String eventName(String type) {
        return AdConfig.getEventPrefix() +
            StringDecoder.decode(new byte[]{}, "") + type;
    }
}
