// Stand-in for the Adjust attribution SDK (com.adjust.sdk.Adjust): not the real service, nothing is sent anywhere.
// It keeps what it is given (the config, the events and ad revenues tracked) so the program's behaviour can be
// observed, and on onCreate it answers the attribution listener once, on the main looper, with an attribution
// that holds only what the stand-in has: its per-process adid; network, campaign and the rest stay unset.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Adjust {

    private static final String ADID = UUID.randomUUID().toString();

    private static AdjustConfig config;
    private static AdjustAttribution attribution;
    private static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    private static final List<AdjustAdRevenue> trackedAdRevenues = new ArrayList<>();

    public static void onCreate(final AdjustConfig adjustConfig) {
        config = adjustConfig;
        attribution = new AdjustAttribution();
        attribution.adid = ADID;
        final OnAttributionChangedListener listener = adjustConfig.getOnAttributionChangedListener();
        if (listener != null) {
            final AdjustAttribution current = attribution;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAttributionChanged(current);
                }
            });
        }
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        trackedAdRevenues.add(adRevenue);
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    public static String getAdid() {
        return attribution == null ? null : attribution.adid;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    // stand-in only: what the program gave it
    public static AdjustConfig getConfig() {
        return config;
    }

    public static List<AdjustEvent> getTrackedEvents() {
        return trackedEvents;
    }

    public static List<AdjustAdRevenue> getTrackedAdRevenues() {
        return trackedAdRevenues;
    }
}
