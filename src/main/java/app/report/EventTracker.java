/*
 * Collects app analytics events and passes each one to a single sender object that init creates
 * once, picking one of two implementations. Most public log methods follow the same path: if the
 * sender is null they log an error and return, otherwise they reject an empty name, wrap the data
 * in an Event subclass and hand it to enqueueEventFlag with an immediate/critical flag, and some
 * also forward the name to attribution tracking. A session tracker created during init calls back
 * into onResume/onPause and reports session and period durations through the same sender. init
 * must run first; until then the logging calls do nothing but log an error.
 */
package app.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.attribution.AttributionTracker;
import app.net.ErrorLogger;
import app.session.SessionListener;
import app.session.SessionTracker;
import strings.StringDecoder;
import event.AdEvent;
import event.CountEvent;
import event.DefaultEvent;
import event.Event;
import event.InviteEvent;
import event.JsonEvent;
import event.JsonStringEvent;
import event.MapEvent;
import event.PageEvent;
import event.ValueEvent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventTracker {

    /**
     * Assigned in init; while it is null, onAppStart does nothing at all.
     */
    private static SessionTracker lifecycleMonitor;

    /**
     * Null until init finishes; it is the guard checked by almost every method, and init also uses
     * it as its "already initialised" marker.
     */
    private static LifecycleCallback sender;

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Exceptions from attribution tracking are printed and swallowed, so they never undo or
     * interrupt the enqueue the caller has already done.
     */
    private static void trackEvent(String name) {
        try {
            AttributionTracker.trackEventByName(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Intentionally empty; the real setup is in init(Application, String).
     */
    public static void init() {
    }


    /**
     * Reads the configured uid and substitutes a built-in value when it is null or empty before
     * delegating to init.
     */
    public static void initAuto(Application app) {
        // Falls back to a built-in uid when none is configured
        String UID = ReportConstants.getUid();
        if (TextUtils.isEmpty(UID)) {
            UID = StringDecoder.decode(new byte[]{}, "");
        }

        init(app, UID);
    }

    public static void init(Application application, String uid) {


        // Runs before the sender check, so a repeated init still refreshes the application context
        // even though the rest of the setup runs only once.
        AppContext.init(application);

        // A second init returns here, which keeps one session tracker and one sender for the
        // process.
        if (sender != null) {
            return;
        }

        // The uid is stored before isAlternateEngine is called further down, because that choice
        // reads ReportConstants.
        ReportConstants.setUid(uid);

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + uid);

        // Load-then-save keeps the first value: if loadLong returns its default when nothing is
        // stored, a first init at time T1 saves T1, and a later init at T2 loads T1 and saves T1
        // again.
        long installTime = AppHelper.loadLong(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
        AppHelper.saveLong(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), installTime);


        try {

            // The tracker is created before the sender is assigned, so its callbacks have to cope
            // with sender still being null.
            lifecycleMonitor = new SessionTracker();
            lifecycleMonitor.init(application, new SessionListener() {
                @Override
                public void onSessionStarted() {
                    // A session can start before the sender exists, so resuming is skipped until
                    // it does.
                    if (sender != null) {
                        onResume();
                    }
                }

                @Override
                public void onTrackingPaused() {
                    // onPause logs an error rather than failing if the sender is not ready yet.
                    onPause();
                }


                @Override
                public void onSessionEnded(String sessionId, long startTime, long duration) {
                    try {
                        // The duration is cast to int, so a value above Integer.MAX_VALUE wraps
                        // around to a negative count.
                        ErrorLogger.logEventWithCount(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), new HashMap<>(), (int) duration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onPeriodReported(String sessionId, long startTime, long periodStartTime, long periodDuration) {
                    try {
                        // The same narrowing cast applies to the period duration here.
                        ErrorLogger.logEventWithCount(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), new HashMap<>(), (int) periodDuration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A failure from this message is ignored without printing, so the map event
                    // below is still sent.
                    try {
                        ErrorLogger.logMessage(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
                    } catch (Exception e) {
                    }


                    // The session details are nested in a JSON object under one key;
                    // periodDuration / 1000. uses double division, so 1500 becomes 1.5.
                    try {
                        Map<String, Object> params = new HashMap<>();
                        JSONObject json = new JSONObject();
                        json.put(StringDecoder.decode(new byte[]{}, ""), sessionId);
                        json.put(StringDecoder.decode(new byte[]{}, ""), startTime);
                        json.put(StringDecoder.decode(new byte[]{}, ""), periodStartTime);
                        json.put(StringDecoder.decode(new byte[]{}, ""), periodDuration / 1000.);
                        params.put(StringDecoder.decode(new byte[]{}, ""), json);
                        // Sent immediately and with trackEvent false, so the period report never
                        // reaches attribution tracking.
                        EventTracker.sendMapEvent(StringDecoder.decode(new byte[]{}, ""), params, true, false);
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + (periodDuration / 1000.));
                    } catch (Exception e) {
                    }

                }


                // Activity-level callbacks are accepted but ignored.
                @Override
                public void onActivityPaused(Activity value) {
                }


                @Override
                public void onActivityResumed(Activity value) {
                }


                // Per-activity reports are also ignored.
                @Override
                public void onActivityReported(String activityName, long startTime, String lastActivity, long endTime, long durationSeconds) {
                }
            });
        } catch (Exception e) {
        }

        try {
            // Picks between the two sender implementations based on the uid stored above.
            if (isAlternateEngine()) {
                sender = new SafeEventSender();
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + uid);
            } else {
                sender = new EventUploader();
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + uid);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing unless init created the session tracker. It starts the tracker and then sends
     * two map events and a logger message; the map events still need the sender and are dropped
     * with an error log if it is null.
     */
    public static void onAppStart(Context context) {
        if (lifecycleMonitor != null) {
            lifecycleMonitor.start(context);

            try {
                // Double-brace initialisation makes an anonymous HashMap subclass holding two
                // fixed entries.
                HashMap<String, Object> params = new HashMap<String, Object>() {{
                    put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }};


                // Not immediate and not forwarded to attribution.
                sendMapEvent(StringDecoder.decode(new byte[]{}, ""), params, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null extras are passed on to MapEvent unchanged; this event is flagged immediate.
            sendMapEvent(StringDecoder.decode(new byte[]{}, ""), null, true, false);

            try {
                ErrorLogger.logMessage(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Thin overloads of logAd with the four extras set to null.
     */
    public static void logAdRevenue(String provider, String adId, String format, String adType, String adNetwork, double revenue) {
        logAd(provider, adId, format, adType, adNetwork, revenue, null, null, null, null);
    }

    public static void logAdRevenue(String provider, String adId, String format, String adType, String adNetwork, float revenue) {
        // The float is widened to double, so for example 0.1f arrives as 0.10000000149011612.
        logAd(provider, adId, format, adType, adNetwork, revenue, null, null, null, null);
    }

    /**
     * Each ad impression goes out twice: as a JSON event built by sendAdEvent (not immediate) and
     * as an AdEvent passed to enqueueEvent (immediate).
     */
    public static void logAd(String provider, String adId, String format, String adType, String adNetwork, double revenue, String extra1, String extra2, String extra3, String extra4) {
        if (sender == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + provider + StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + adNetwork + StringDecoder.decode(new byte[]{}, "") + revenue);

        // The fifth and sixth extras are null here, so sendAdEvent leaves out those two keys.
        sendAdEvent(adId, adNetwork, revenue, extra1, extra2, extra3, extra4, null, null);
        enqueueEvent(StringDecoder.decode(new byte[]{}, ""), new AdEvent(provider, adId, format, adType, adNetwork, revenue, extra1, extra2, extra3, extra4));
    }

    /**
     * Same as logAd, but also carries extra5 and extra6 into both the JSON event and the AdEvent.
     */
    public static void logAdWithExtras(String provider, String adId, String format, String adType, String adNetwork, double revenue, String extra1, String extra2, String extra3, String extra4, String extra5, String extra6) {
        if (sender == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + provider + StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + adNetwork + StringDecoder.decode(new byte[]{}, "") + revenue + StringDecoder.decode(new byte[]{}, "") + extra1 + StringDecoder.decode(new byte[]{}, "") + extra5);
        sendAdEvent(adId, adNetwork, revenue, extra1, extra2, extra3, extra4, extra5, extra6);
        enqueueEvent(StringDecoder.decode(new byte[]{}, ""), new AdEvent(provider, adId, format, adType, adNetwork, revenue, extra1, extra2, extra3, extra4, extra5, extra6));
    }

    /**
     * The caller's extra1 to extra6 arrive here as placement, advertiser, publisher, site, rowId
     * and order, in that order. org.json drops a key whose value is null, and put(double) throws
     * for NaN or infinite revenue; that exception is caught, so no JSON event is sent, but the
     * caller still enqueues the AdEvent.
     */
    static private void sendAdEvent(String adId, String adNetwork, double revenue, String placement, String advertiser, String publisher, String site, String rowId, String order) {
        try {
            JSONObject rootJson = new JSONObject();


            JSONObject adEventJson = new JSONObject();
            adEventJson.put(StringDecoder.decode(new byte[]{}, ""), adNetwork);
            adEventJson.put(StringDecoder.decode(new byte[]{}, ""), adId);
            adEventJson.put(StringDecoder.decode(new byte[]{}, ""), placement);
            adEventJson.put(StringDecoder.decode(new byte[]{}, ""), advertiser);
            adEventJson.put(StringDecoder.decode(new byte[]{}, ""), publisher);
            adEventJson.put(StringDecoder.decode(new byte[]{}, ""), site);
            adEventJson.put(StringDecoder.decode(new byte[]{}, ""), revenue);
            adEventJson.put(StringDecoder.decode(new byte[]{}, ""), rowId);
            adEventJson.put(StringDecoder.decode(new byte[]{}, ""), order);


            rootJson.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            rootJson.put(StringDecoder.decode(new byte[]{}, ""), adEventJson);

            // Goes through sendJsonEvent, which uses the non-immediate flag.
            sendJsonEvent(StringDecoder.decode(new byte[]{}, ""), rootJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Convenience form that is not flagged important.
     */
    public static void logEventWithCount(String eventName, int count) {
        logEventCount(eventName, count, false);
    }

    /**
     * The sender check runs before the empty-name check, so the verbose log line is written even
     * for an empty name that is then dropped.
     */
    public static void logEventCount(String eventName, int count, boolean isImportant) {
        if (sender == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventName);

        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        enqueueEventFlag(StringDecoder.decode(new byte[]{}, ""), new CountEvent(eventName, count), isImportant);

        // Attribution tracking runs only after the event was handed to the sender.
        trackEvent(eventName);
    }

    /**
     * Convenience form that is not flagged important.
     */
    public static void logEventWithValue(String categoryName, String dimensions) {
        logEventValue(categoryName, dimensions, false);
    }

    public static void logEventValue(String categoryName, String dimensions, boolean isImportant) {
        if (sender == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + categoryName);

        if (TextUtils.isEmpty(categoryName)) {
            return;
        }

        enqueueEventFlag(StringDecoder.decode(new byte[]{}, ""), new ValueEvent(categoryName, dimensions), isImportant);
        // Only names with a specific suffix are forwarded to attribution tracking; other value
        // events are only enqueued.
        if (categoryName.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
            trackEvent(categoryName);
        }
    }

    /**
     * Public map logging always forwards to attribution; internal callers use sendMapEvent with
     * trackEvent false.
     */
    public static void logMapEvent(String eventType, Map<String, Object> eventData) {
        logMapEventFlag(eventType, eventData, false);
    }

    public static void logMapEventFlag(String name, Map<String, Object> params, boolean necessary) {
        sendMapEvent(name, params, necessary, true);
    }

    /**
     * extras may be null (onAppStart passes null); an empty category is dropped after the sender
     * check.
     */
    public static void sendMapEvent(String category, Map<String, Object> extras, boolean immediate, boolean trackEvent) {
        if (sender == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        if (TextUtils.isEmpty(category)) {
            return;
        }

        enqueueEventFlag(StringDecoder.decode(new byte[]{}, ""), new MapEvent(category, extras), immediate);

        if (trackEvent) {
            trackEvent(category);
        }
    }

    /**
     * No sender check here, because sendJsonEventFlag performs it. A null payload leaves that key
     * out and only the category is sent.
     */
    public static void logJsonEvent(String category, JSONObject payload) {

        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, ""), category);
            if (payload != null) {
                json.put(StringDecoder.decode(new byte[]{}, ""), payload);
            }

            sendJsonEvent(StringDecoder.decode(new byte[]{}, ""), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendJsonEvent(String action, JSONObject fields) {
        sendJsonEventFlag(action, fields, false);
    }

    /**
     * Unlike the other log methods, an empty name is not rejected here.
     */
    public static void sendJsonEventFlag(String name, JSONObject properties, boolean immediate) {
        if (sender == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        enqueueEventFlag(StringDecoder.decode(new byte[]{}, ""), new JsonEvent(name, properties), immediate);
    }

    public static void logPageEvent(String key, String params) {
        logPageEventFlag(key, params, false);
    }

    /**
     * properties may be null or empty; only the category is required.
     */
    public static void logPageEventFlag(String category, String properties, boolean immediate) {
        if (sender == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        if (TextUtils.isEmpty(category)) {
            return;
        }

        enqueueEventFlag(StringDecoder.decode(new byte[]{}, ""), new PageEvent(category, properties), immediate);
    }

    public static void logJsonStringEvent(String type, String jsonString) {
        logJsonStringFlag(type, jsonString, false);
    }

    /**
     * The string is parsed first; malformed JSON throws, the exception is printed and nothing is
     * enqueued.
     */
    public static void logJsonStringFlag(String eventType, String eventJson, boolean immediate) {
        if (sender == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        try {
            sendJsonEventFlag(eventType, new JSONObject(eventJson), immediate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Transactions skip the flag parameter and are always sent as critical.
     */
    public static void logTransactionEvent(String categoryName, String dimensions) {
        if (sender == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + categoryName);

        if (TextUtils.isEmpty(categoryName)) {
            return;
        }

        enqueueEventFlag(StringDecoder.decode(new byte[]{}, ""), new JsonStringEvent(categoryName, dimensions), true);
    }

    /**
     * Invites are always critical, and the service name must be non-empty.
     */
    public static void logUserInvite(String service, String invitationData) {
        if (sender == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + service);

        if (TextUtils.isEmpty(service)) {
            return;
        }

        enqueueEventFlag(StringDecoder.decode(new byte[]{}, ""), new InviteEvent(service, invitationData), true);
    }

    /**
     * Sends a DefaultEvent with no arguments, flagged critical.
     */
    public static void logDefaultEvent() {
        if (sender == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        enqueueEventFlag(StringDecoder.decode(new byte[]{}, ""), new DefaultEvent(), true);
    }

    /**
     * Used only for ad events, always with critical true.
     */
    private static void enqueueEvent(String type, Event data) {
        enqueueEventFlag(type, data, true);
    }

    /**
     * Single hand-off point to the sender; the null check is repeated so internal callers are
     * protected too.
     */
    private static void enqueueEventFlag(String type, Event data, boolean critical) {
        if (sender == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        sender.onEvent(type, data, critical);
    }

    /**
     * Silently ignored before init; otherwise it makes the same sender.onCreate call that the
     * server setters make after they save.
     */
    public static void flushEvents() {
        if (sender == null) {
            return;
        }

        sender.onCreate();
    }

    /**
     * Validation runs on the caller's thread, and storage runs later on the app handler. The
     * non-empty check guarantees that charAt(length - 1) below has at least one character to read.
     */
    public static void setServerUrl(String customId, String customServerUrl) {
        if (sender == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (TextUtils.isEmpty(customId) || TextUtils.isEmpty(customServerUrl)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + customId + StringDecoder.decode(new byte[]{}, "") + customServerUrl);

                // Drop a trailing slash before storing the url
                String trimmedUrl = customServerUrl;
                // Only one trailing slash is removed: "a/b/" becomes "a/b", but "a//" becomes
                // "a/".
                if (trimmedUrl.charAt(trimmedUrl.length() - 1) == '/') {
                    trimmedUrl = trimmedUrl.substring(0, trimmedUrl.length() - 1);
                }

                // The trimmed url is what gets stored, while the log lines and ErrorLogger below
                // receive the untrimmed customServerUrl.
                AppHelper.saveString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), trimmedUrl);

                Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + customServerUrl);

                AppHelper.saveString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), customId);


                // Called after both values are saved, so the sender runs only once the new
                // settings are in storage.
                sender.onCreate();

                try {
                    ErrorLogger.logWithTag(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), customServerUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * owner must be positive, and token and url non-empty, before anything is posted to the
     * handler.
     */
    public static void setCustomServer(long owner, String token, String customUrl) {
        if (sender == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (owner <= 0 || TextUtils.isEmpty(token) || TextUtils.isEmpty(customUrl)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The token is written as a fixed mask so it never reaches the log.
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + owner + StringDecoder.decode(new byte[]{}, "") + "***" + StringDecoder.decode(new byte[]{}, "") + customUrl);

                // Drop a trailing slash, then normalise the host part
                String serverUrl = customUrl;
                // The same single trailing-slash trim as in setServerUrl; the empty check above
                // guarantees there is a last character.
                if (serverUrl.charAt(serverUrl.length() - 1) == '/') {
                    serverUrl = serverUrl.substring(0, serverUrl.length() - 1);
                }

                // Two string replacements follow the trim, so the stored url can differ from what
                // the caller passed beyond the slash.
                serverUrl = serverUrl.replace(StringDecoder.decode(new byte[]{}, ""), "");
                serverUrl = serverUrl.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

                Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + serverUrl);

                AppHelper.saveString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), serverUrl);
                // owner is stored twice, once as a long and once as its decimal string, for
                // example 42 and "42".
                AppHelper.saveLong(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), owner);
                AppHelper.saveString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "" + owner);
                AppHelper.saveString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), token);

                // Runs only after all four values are saved.
                sender.onCreate();
            }
        });
    }

    /**
     * The requested state is logged before the sender check, so it shows up even when the call is
     * then dropped.
     */
    public static void setEnabled(boolean enabled) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + enabled);

        if (sender == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        sender.onVisibilityChanged(enabled);
    }

    public static void setCollectionEnabled(boolean en) {
        // Writes a shared static flag directly, so it works before init and does not need the
        // sender.
        FeatureFlags.featureEnabled = en;
    }


    private static void onResume() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // Called from the session callback; unlike onPause it does nothing quietly when the sender
        // is missing.
        if (sender != null) {
            sender.onResume();
        }
    }

    private static void onPause() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // Pausing before the sender exists is logged as an error and skipped.
        if (sender == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        sender.onPause();
    }


    /**
     * Decides which sender init builds; its result depends on the uid that init stores first.
     */
    public static boolean isAlternateEngine() {
        return ReportConstants.isUidMatchesAppKey();
    }

    public static void setUserId(String userId) {
        // Stored in app storage with no sender check, so it can be called before init.
        AppHelper.saveString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), userId);
    }

    public static String getStoredId() {
        // Returns an empty string when nothing is stored under this key.
        return AppHelper.loadString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static String getUid() {
        // Read from AccountInfo, not from ReportConstants where init stores the uid.
        return AccountInfo.getUid();
    }

    /**
     * Accepts the flag and ignores it.
     */
    public static void setLegacyFlag(boolean isLegacy) {
    }

}
