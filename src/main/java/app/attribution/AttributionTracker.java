/*
 * Sets up Adjust attribution for the app, saves the first attribution network and timing data in
 * shared preferences, and reports attribution details through EventTracker. It also offers a
 * name-based event API, where a settings map turns a caller's event name into an Adjust event
 * token. init must run first. It stores the Application in TrackingConfig, and nearly every other
 * method reads it back from there. init then configures Adjust with a listener that saves and
 * reports attribution, replays stored data, starts a background advertising-id lookup and logs two
 * fixed map events. Shared state lives in TrackingConfig, SharedPrefs keys and two static
 * blocklist sets that are filled on first use.
 */
package app.attribution;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.oaid.AdjustOaid;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.report.EventTracker;

import strings.StringDecoder;

import org.json.JSONObject;

/**
 * Attribution tracker built on the Adjust SDK.
 * Exposes Adjust-style helper methods and mapped event APIs.
 */
public class AttributionTracker {

    /**
     * Log tag used by most log calls in this class.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");


    /**
     * Single caller-supplied listener, forwarded from inside the internal Adjust callback after
     * this class has stored the network; a later setter call replaces it.
     */
    private static OnAttributionChangedListener onAttributionChangedListener = null;
    /**
     * Filled only on the first isBlockedNetwork call and compared against lowercased input, so
     * entries match only if they are themselves lowercase.
     */
    private static final Set<String> blockedNetworks = new HashSet<>(); // 需要过滤的网络
    /**
     * Filled lazily like blockedNetworks and compared against the lowercased result of
     * getLocaleCountry, not against anything in the attribution.
     */
    private static final Set<String> blockedCountries = new HashSet<>(); // 需要过滤的国家

    // ========== Adjust integration helpers ==========

    private static boolean trackAdjustEvent(String eventName, String adjustEventId, double eventValue, String currency, String orderId) {
        // Revenue is attached only when eventValue >= 0 and currency is non-empty. For example,
        // trackEventByName passes -1 and null and sends no revenue, while 0.0 with a currency
        // attaches a revenue of zero.
        AdjustEvent adjustEvent = new AdjustEvent(adjustEventId);
        if (eventValue >= 0 && !TextUtils.isEmpty(currency)) {
            adjustEvent.setRevenue(eventValue, currency);
        }
        // The revenue-only and name-only variants pass a null order id, which skips this step.
        if (!TextUtils.isEmpty(orderId)) {
            adjustEvent.setOrderId(orderId);
        }
        Adjust.trackEvent(adjustEvent);
        // Debug logging depends on a flag read through the stored Application, so init must
        // already have run.
        if (SharedPrefs.isDebug(TrackingConfig.getApplication())) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventName
                    + StringDecoder.decode(new byte[]{}, "") + adjustEventId
                    + StringDecoder.decode(new byte[]{}, "") + eventValue
                    + StringDecoder.decode(new byte[]{}, "") + currency
                    + StringDecoder.decode(new byte[]{}, "") + orderId);
        }
        // Always true once reached; a false result comes only from the mapped-event callers when
        // the name has no mapping.
        return true;
    }

    /**
     * 获取区域代码
     *
     * @param context context
     * @return 区域代码
     */
    public static String getLocaleCountry(Context context) {
        // Takes the configuration locale's toString, substitutes one decoded substring for another
        // and splits on a decoded separator. When more than two parts result, only the first two
        // are rejoined and the rest are dropped. An empty locale string is returned unchanged.
        String locale = context.getResources().getConfiguration().locale.toString(); // ja_JP, en_US
        if (!TextUtils.isEmpty(locale)) {
            locale = locale.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            String[] s = locale.split(StringDecoder.decode(new byte[]{}, ""));
            if (s.length > 2) {
                locale = s[0] + StringDecoder.decode(new byte[]{}, "") + s[1];
            }
        }

        return locale;
    }

    private static boolean isBlockedNetwork(String network) {
        // A null or empty network counts as blocked, so callers never record it as a network
        // value.
        if (TextUtils.isEmpty(network))
            return true;

        // Lowercased once so that both set lookups below are case-insensitive for the caller.
        String lowerNetwork = network.toLowerCase();

        // The isEmpty check makes this fill run only once. The ten adds collapse if any decoded
        // values repeat.
        if (blockedNetworks.isEmpty()) {
            blockedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            blockedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            blockedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            blockedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            blockedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            blockedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            blockedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            blockedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            blockedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            blockedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
        }

        // A network match returns here, before the country set is built or the locale is read.
        if (blockedNetworks.contains(lowerNetwork)) {
            return true;
        }

        // The country check ignores the network itself: any network is treated as blocked when the
        // device locale matches an entry in this set.
        if (blockedCountries.isEmpty()) {
            blockedCountries.add(StringDecoder.decode(new byte[]{}, ""));
            blockedCountries.add(StringDecoder.decode(new byte[]{}, ""));
            blockedCountries.add(StringDecoder.decode(new byte[]{}, ""));
            blockedCountries.add(StringDecoder.decode(new byte[]{}, ""));
            blockedCountries.add(StringDecoder.decode(new byte[]{}, ""));
        }

        // The locale is read from the Application stored by init. If none has been stored,
        // getLocaleCountry dereferences null and throws, which the callers here catch.
        String localeCountry = getLocaleCountry(TrackingConfig.getApplication());
        if (!TextUtils.isEmpty(localeCountry)) {
            String lowerCountry = localeCountry.toLowerCase();
            if (blockedCountries.contains(lowerCountry))
                return true;
        }

        return false;
    }

    /**
     * Initialize Adjust integration and attribution listener.
     */
    public static void init(Application app, String adjustToken) {
        // The start time is captured before Adjust setup so that the attribution listener, which
        // closes over it, can measure how long attribution took to arrive.
        long start = System.currentTimeMillis();
        // Stored first because the listener, getStoredNetwork, isBlockedNetwork and the
        // SharedPrefs calls below all fetch the Application through TrackingConfig.
        TrackingConfig.setApplication(app);
        EventTracker.initAuto(app);

        // With a null token the whole Adjust setup is skipped, but the rest of init still runs and
        // still queries Adjust.getAttribution.
        if (null != adjustToken) {
            // 读取OAID
            AdjustOaid.readOaid(app);

            // 初始化Adjust
            boolean isDebug = SharedPrefs.isDebug(app);
            // The debug flag chooses both the Adjust environment string and verbose SDK logging.
            String env = isDebug ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "");
            AdjustConfig config = new AdjustConfig(app, adjustToken, env);
            if (isDebug) {
                config.setLogLevel(LogLevel.VERBOSE);
            }
            config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    // Runs each time Adjust reports an attribution change, which can be after init
                    // has returned.
                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + attribution.network);
                    try {
                        if (!TextUtils.isEmpty(attribution.network)) {
                            Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + attribution.network);

                            // This key is overwritten on every callback with a non-empty network.
                            // The key checked below is written only once.
                            SharedPrefs.putString(TrackingConfig.getApplication(), StringDecoder.decode(new byte[]{}, ""), attribution.network);
                            // 记录网络
                            String lowerNetwork = attribution.network.toLowerCase();
                            if (!TextUtils.isEmpty(lowerNetwork) && !isBlockedNetwork(lowerNetwork)) {
                                // The second key is written only while it is still empty, so the
                                // first unblocked network wins and its event is logged a single
                                // time. Later networks update only the first key.
                                if (TextUtils.isEmpty(SharedPrefs.getString(TrackingConfig.getApplication(), StringDecoder.decode(new byte[]{}, ""), ""))) {
                                    SharedPrefs.putString(TrackingConfig.getApplication(), StringDecoder.decode(new byte[]{}, ""), attribution.network);
                                    EventTracker.logEventValue(StringDecoder.decode(new byte[]{}, ""), attribution.network, true);
                                }
                            }
                        }
                        // The caller's listener is in the same try block as the storage step, so
                        // an exception while storing skips it. Its own exceptions are caught and
                        // do not stop the report below.
                        if (null != onAttributionChangedListener) {
                            onAttributionChangedListener.onAttributionChanged(attribution);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This is a separate try block, so the attribution report is still sent when
                    // the storage step above failed.
                    try {
                        JSONObject json = new JSONObject();
                        SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.trackerName);
                        SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.trackerToken);
                        SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.adgroup);
                        SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.network);
                        SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.campaign);
                        SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.clickLabel);
                        SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.creative);
                        SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.costType);
                        SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.adid);
                        SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.costCurrency);
                        SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.fbInstallReferrer);
                        SharedPrefs.putJsonDouble(json, StringDecoder.decode(new byte[]{}, ""), attribution.costAmount);

                        // Milliseconds from the start of init to this callback. For example, start
                        // 1000 and end 4500 give 3500, which is both saved and sent; a
                        // non-positive value is sent but not saved.
                        long end = System.currentTimeMillis();
                        long used = end - start;
                        if (used > 0) {
                            SharedPrefs.putLong(TrackingConfig.getApplication(), StringDecoder.decode(new byte[]{}, ""), used);
                        }

                        // The outer object wraps the duration and the nested attribution object
                        // into a single flagged event.
                        JSONObject jb = new JSONObject();
                        SharedPrefs.putJsonLong(jb, StringDecoder.decode(new byte[]{}, ""), used);
                        SharedPrefs.putJsonValue(jb, StringDecoder.decode(new byte[]{}, ""), json);
                        EventTracker.sendJsonEventFlag(StringDecoder.decode(new byte[]{}, ""), jb, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Adjust is started only after the config, including its listener, is fully built.
            Adjust.onCreate(config);
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // 记录网络
        String network = getStoredNetwork();
        if (!TextUtils.isEmpty(network)) {
            EventTracker.logEventValue(StringDecoder.decode(new byte[]{}, ""), network, true);
        } else {
            try {
                // getAttribution can return null before attribution is known. adjustNetwork then
                // stays empty and nothing is logged.
                AdjustAttribution attribution = Adjust.getAttribution();
                String adjustNetwork = "";
                if (attribution != null) {
                    adjustNetwork = attribution.network;
                }
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adjustNetwork);
                if (!TextUtils.isEmpty(adjustNetwork)) {
                    if (!isBlockedNetwork(adjustNetwork)) {
                        EventTracker.logEventValue(StringDecoder.decode(new byte[]{}, ""), adjustNetwork, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            AdjustAttribution adjustAttribution = Adjust.getAttribution();
            // The report is replayed only when a positive duration was saved by an earlier
            // callback and Adjust already has a network. On a first launch before the callback,
            // the value is 0 and this step is skipped.
            long used = SharedPrefs.getLong(TrackingConfig.getApplication(), StringDecoder.decode(new byte[]{}, ""), 0L);
            if (adjustAttribution != null && !TextUtils.isEmpty(adjustAttribution.network) && used > 0) {
                JSONObject json = new JSONObject();
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.network);
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.trackerToken);
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.trackerName);
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.adgroup);
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.clickLabel);
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.campaign);
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.creative);
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.costType);
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.adid);
                SharedPrefs.putJsonDouble(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.costAmount);
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.fbInstallReferrer);
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.costCurrency);

                JSONObject jb = new JSONObject();
                // Carries the same attribution fields and duration as the listener's report, built
                // from the current Adjust attribution and the saved duration.
                SharedPrefs.putJsonValue(jb, StringDecoder.decode(new byte[]{}, ""), json);
                SharedPrefs.putJsonLong(jb, StringDecoder.decode(new byte[]{}, ""), used);
                EventTracker.sendJsonEventFlag(StringDecoder.decode(new byte[]{}, ""), jb, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 获取广告id
        fetchAdvertisingId();

        // Double-brace initialization creates an anonymous HashMap subclass holding two fixed
        // decoded pairs.
        HashMap<String, Object> vmp = new HashMap<String, Object>() {
            {
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }
        };
        EventTracker.logMapEvent(StringDecoder.decode(new byte[]{}, ""), vmp);

        // 记录SDK
        HashMap<String, Object> smp = new HashMap<String, Object>() {
            {
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                // The Adjust SDK version is read at runtime, so the logged value follows whichever
                // SDK is bundled.
                put(StringDecoder.decode(new byte[]{}, ""), com.adjust.sdk.Adjust.getSdkVersion());

            }
        };
        EventTracker.logMapEvent(StringDecoder.decode(new byte[]{}, ""), smp);
    }

    /**
     * Reads the saved network with an empty default. It needs the Application stored by init.
     */
    public static String getStoredNetwork() {
        return SharedPrefs.getString(TrackingConfig.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Returns a cached id immediately if one exists. Otherwise it starts a new thread on every
     * call and returns an empty string at once; the result shows up later through
     * getStoredAdvertisingId.
     */
    private static String fetchAdvertisingId() {
        try {
            String id = SharedPrefs.getString(TrackingConfig.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
            if (!TextUtils.isEmpty(id)) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + id);
                return id;
            }
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // This lookup blocks, which is why it runs on its own thread. A failure is
                        // logged at info level and leaves nothing stored, so a later init tries
                        // again.
                        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(TrackingConfig.getApplication());
                        if (null != info) {
                            String adId = info.getId();
                            Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + adId);
                            // Stores whatever getId returned, including a null id.
                            SharedPrefs.putString(TrackingConfig.getApplication(), StringDecoder.decode(new byte[]{}, ""), adId);
                        }
                    } catch (Exception e) {
                        Log.i(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + e.toString());
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Also reached when starting the thread threw an exception.
        return "";
    }

    /**
     * Empty until the background lookup in fetchAdvertisingId has stored a value.
     */
    public static String getStoredAdvertisingId() {
        return SharedPrefs.getString(TrackingConfig.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Pass-through to the Adjust session lifecycle call.
     */
    public static void onResume() {
        Adjust.onResume();
    }

    public static void onPause() {
        Adjust.onPause();
    }

    /**
     * 注册属性变化监听器
     * @param l 监听器
     */
    public static void setOnAttributionChangedListener(OnAttributionChangedListener l) {
        // Replaces any previous listener; passing null stops forwarding.
        onAttributionChangedListener = l;
    }

    // ========== Mapped event tracking ==========

    /**
     * Track an event that relies on global params mapping `name -> adjustEventId` and include
     * revenue/currency and optional orderId.
     */
    public static boolean trackMappedEventWithOrder(final String name, double revenue, String currency, String orderId) {
        // The caller's name is looked up in the TrackingConfig settings, and the mapped value is
        // used as the Adjust event token. An unmapped name logs at debug level and returns false
        // without sending anything.
        if (TrackingConfig.getSettings().containsKey(name)) {
            final String adjustEventId = TrackingConfig.getSettings().get(name);
            return trackAdjustEvent(name, adjustEventId, revenue, currency, orderId);
        } else {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + name);
            return false;
        }
    }

    public static boolean trackMappedEventWithRevenue(final String name, double revenue, String currency) {
        // Passes a null order id, so only the revenue and currency apply.
        return trackMappedEventWithOrder(name, revenue, currency, null);
    }

    public static boolean trackEventByName(final String name) {
        // A revenue of -1 falls below the >= 0 check in trackAdjustEvent, so the event is sent
        // without revenue.
        return trackMappedEventWithOrder(name, -1, null, null);
    }

    public static void setGlobalParams(Map<String, String> params) {
        // A null map is replaced with an empty one, so later containsKey lookups find nothing
        // instead of dereferencing null.
        TrackingConfig.setSettings(params == null ? new HashMap<String, String>() : params);
    }

    public static boolean logMappedEventWithOrder(final String name, double revenue, String currency, String orderId) {
        // Behaves the same as trackMappedEventWithOrder, except that an unmapped name is logged at
        // info level instead of debug.
        if (TrackingConfig.getSettings().containsKey(name)) {
            final String adjustEventId = TrackingConfig.getSettings().get(name);
            return trackAdjustEvent(name, adjustEventId, revenue, currency, orderId);
        } else {
            Log.i(TAG, StringDecoder.decode(new byte[]{}, "") + name);
            return false;
        }
    }

    public static boolean logMappedEventWithRevenue(final String name, double revenue, String currency) {
        return logMappedEventWithOrder(name, revenue, currency, null);
    }

    public static boolean logEventByName(final String name) {
        return logMappedEventWithOrder(name, -1, null, null);
    }

    /**
     * 根据adjust获取RD type
     */
    public static String getRdType() {
        // A previously saved result is returned before any attribution is inspected.
        String rd = SharedPrefs.getString(TrackingConfig.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
        if (!TextUtils.isEmpty(rd)) {
            return rd;
        }

        // The flag list is rebuilt on every call that finds no saved result; its order sets the
        // precedence below.
        String[] RD_FLAGS = new String[]{StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")};
        // The first flag, in array order, found as a substring of the lowercased creative wins and
        // is saved. When several flags match, the earliest one is used.
        try {
            AdjustAttribution attribution = Adjust.getAttribution();
            if (null != attribution) {
                String creative = attribution.creative;
                if (!TextUtils.isEmpty(creative)) {
                    String lowerCreative = creative.toLowerCase();
                    for (int i = 0; i < RD_FLAGS.length; i++) {
                        if (lowerCreative.contains(RD_FLAGS[i])) {
                            rd = RD_FLAGS[i];
                            SharedPrefs.putString(TrackingConfig.getApplication(), StringDecoder.decode(new byte[]{}, ""), rd);
                            return rd;
                        }
                    }
                }


                String network = attribution.network;
                if (!TextUtils.isEmpty(network)) {
                    String lowerNetwork = network.toLowerCase();
                    // Otherwise the network decides: a network containing none of three decoded
                    // substrings gets one value, any other network gets another, and either value
                    // is saved.
                    if (!lowerNetwork.contains(StringDecoder.decode(new byte[]{}, ""))
                            && !lowerNetwork.contains(StringDecoder.decode(new byte[]{}, ""))
                            && !lowerNetwork.contains(StringDecoder.decode(new byte[]{}, ""))) {
                        rd = StringDecoder.decode(new byte[]{}, "");
                    } else {
                        rd = StringDecoder.decode(new byte[]{}, "");
                    }
                    SharedPrefs.putString(TrackingConfig.getApplication(), StringDecoder.decode(new byte[]{}, ""), rd);
                } else {
                    // An empty network or a null attribution gives a fallback that is not saved,
                    // so a later call can compute and save a result once attribution is known.
                    rd = StringDecoder.decode(new byte[]{}, "");
                }
            } else {
                rd = StringDecoder.decode(new byte[]{}, "");
            }
        } catch (Exception e) {
        }

        // Exceptions above are swallowed, so rd keeps whatever it last held, which may be the
        // empty value read from preferences.
        return rd;
    }

    /**
     * 获取关联数据
     */
    public static String getAttributionJson() {
        // Builds the JSON from Adjust's live attribution rather than from saved preferences. It
        // returns an empty string when there is no attribution or serialization throws.
        try {
            AdjustAttribution adjustAttribution = Adjust.getAttribution();
            if (null != adjustAttribution) {
                JSONObject json = new JSONObject();
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.trackerToken);
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.trackerName);
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.network);
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.campaign);
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.adgroup);
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.creative);
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.clickLabel);
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.adid);
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.costType);
                SharedPrefs.putJsonDouble(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.costAmount);
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.costCurrency);
                SharedPrefs.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.fbInstallReferrer);
                return json.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
