/*
 * Sets up the app's ad stack. It reads placement and ad unit ids from a string map and hands them
 * to the singleton managers for rewarded, interstitial, banner, app-open and secondary ads. It
 * also initializes AppLovin with a user identifier. init or initFromConfig must run before the
 * rest: initCoreSdks is where AppContext is initialized, and the stored config map is what
 * applyPrivacySettings later rereads to move the four primary managers between two id sets.
 * Lifecycle callbacks go to the app-open manager and MaticooAds, and revenue actions go to one
 * replaceable listener; all state is static and shared by every caller.
 */
package ads.mediation;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chartboost.sdk.Chartboost;
import com.facebook.ads.internal.api.BuildConfigApi;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.maticoo.sdk.core.MaticooAds;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;

import ads3.AdEventTracker;

import app.ads2.AdEventListener;
import app.ads2.AppOpenAdManager;
import app.ads2.SecondaryAppOpenAdManager;
import app.ads2.BannerAdManager;
import app.ads2.InterstitialAdManager;
import app.ads2.NetworkAdAdapter;
import app.ads2.RewardedAdManager;
import app.ads2.SecondaryRewardedAdManager;

import app.report.AccountInfo;
import app.report.EventTracker;

import java.util.HashMap;
import java.util.Map;

import strings.StringDecoder;

public class AdMediationManager {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    private static String defaultUserId = StringDecoder.decode(new byte[]{}, "");
    /**
     * Set by init and initFromConfig and read only by applyPrivacySettings, which does nothing
     * while this is still null.
     */
    private static Map<String, String> config = null;
    private static String userId = StringDecoder.decode(new byte[]{}, "");

    /**
     * Static, and the shown code never resets it, so every scheduling of the retry task draws on
     * the same budget.
     */
    private static int retryCount = 0;

    // Retries setting the AppLovin user identifier until a uid is available, giving up after 8 attempts.
    private static final Runnable userIdRetryTask = new Runnable() {
        @Override
        public void run() {
            // The counter is incremented before the check, so runs one to seven look up the uid
            // and the eighth returns at once. At 2000 ms apart, that is about fourteen seconds of
            // retrying.
            retryCount++;
            if (retryCount >= 8) {
                return;
            }

            String uid = AccountInfo.getUid();
            if (!TextUtils.isEmpty(uid)) {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                AppLovinSdk.getInstance(AppContext.getContext()).setUserIdentifier(uid);
            } else {
                // Reschedules itself on AppContext's handler; the chain stops only when a uid
                // appears or the counter limit is reached.
                AppContext.getHandler().postDelayed(userIdRetryTask, 2000L);
            }
        }
    };

    public static void init(Application app, Map<String, String> config) {
        // Kept so that applyPrivacySettings can later reread the same map.
        AdMediationManager.config = config;

        // A key missing from the map yields null here, and that null is passed through unchanged
        // to the managers.
        String rewardedPlacementId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String interAdUnitId       = config.get(StringDecoder.decode(new byte[]{}, ""));
        String bannerPlacementId   = config.get(StringDecoder.decode(new byte[]{}, ""));
        String adapterKey          = config.get(StringDecoder.decode(new byte[]{}, ""));
        String secondaryRewardedId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String secondaryAppOpenId  = config.get(StringDecoder.decode(new byte[]{}, ""));
        String networkAppKey       = config.get(StringDecoder.decode(new byte[]{}, ""));
        String appOpenAdUnitId     = config.get(StringDecoder.decode(new byte[]{}, ""));

        // extraId and extraKey are passed as null, so they appear only as the text "null" in the
        // debug log line.
        initCoreSdks(app, rewardedPlacementId, interAdUnitId, bannerPlacementId, adapterKey, null, null);
        // Must come after initCoreSdks. Both call AppOpenAdManager.setAdUnitId, first with
        // adapterKey and then with appOpenAdUnitId, so this later call is the one applied last.
        initAdSdks(app, secondaryRewardedId, secondaryAppOpenId, networkAppKey, appOpenAdUnitId);
    }

    public static void initFromConfig(Application app, Map<String, String> config, boolean hasIds) {
        AdMediationManager.config = config;

        String rewardedPlacementId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String interAdUnitId       = config.get(StringDecoder.decode(new byte[]{}, ""));
        String bannerPlacementId   = config.get(StringDecoder.decode(new byte[]{}, ""));
        String adapterKey          = config.get(StringDecoder.decode(new byte[]{}, ""));
        String secondaryRewardedId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String secondaryAppOpenId  = config.get(StringDecoder.decode(new byte[]{}, ""));
        String networkAppKey       = config.get(StringDecoder.decode(new byte[]{}, ""));
        String appOpenAdUnitId     = config.get(StringDecoder.decode(new byte[]{}, ""));

        // The four primary ids switch to the alternate keys only when the caller passes hasIds and
        // at least one alternate id is set. The secondary ids, network key and app-open id are
        // read the same way either way.
        if (hasIds && hasConfiguredIds(config)) {
            rewardedPlacementId = config.get(StringDecoder.decode(new byte[]{}, ""));
            interAdUnitId       = config.get(StringDecoder.decode(new byte[]{}, ""));
            bannerPlacementId   = config.get(StringDecoder.decode(new byte[]{}, ""));
            adapterKey          = config.get(StringDecoder.decode(new byte[]{}, ""));
        }

        initCoreSdks(app, rewardedPlacementId, interAdUnitId, bannerPlacementId, adapterKey, null, null);
        initAdSdks(app, secondaryRewardedId, secondaryAppOpenId, networkAppKey, appOpenAdUnitId);
    }

    public static void readConfig(Application application, Map<String, String> config, boolean hasIds) {
        String rewardedPlacementId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String interAdUnitId       = config.get(StringDecoder.decode(new byte[]{}, ""));
        String bannerPlacementId   = config.get(StringDecoder.decode(new byte[]{}, ""));
        String adapterKey          = config.get(StringDecoder.decode(new byte[]{}, ""));
        String secondaryRewardedId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String secondaryAppOpenId  = config.get(StringDecoder.decode(new byte[]{}, ""));
    }

    // True when any of the alternate ids is set to something other than its placeholder value.
    private static boolean hasConfiguredIds(Map<String, String> config) {
        // A key absent from the map gives null, which TextUtils.isEmpty treats as empty, so absent
        // keys count as unset.
        String firstId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String secondId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String thirdId = config.get(StringDecoder.decode(new byte[]{}, ""));

        // Checks stop at the first id that is non-empty and differs from its comparison value; the
        // order of the three checks does not change the result.
        if (!TextUtils.isEmpty(firstId) && !TextUtils.equals(firstId, StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }

        if (!TextUtils.isEmpty(secondId) && !TextUtils.equals(secondId, StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }

        if (!TextUtils.isEmpty(thirdId) && !TextUtils.equals(thirdId, StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }

        return false;
    }

    public static void initCoreSdks(Application app, String rewardedPlacementId, String interAdUnitId, String bannerPlacementId,
                                    String adapterKey, String extraId, String extraKey) {
        boolean debug = BuildInfo.isDebug(app);

        // Runs before anything that needs AppContext, such as logSdkVersions reading
        // AppContext.getContext() and initAppLovin posting to its handler.
        AppContext.init(app);
        EventTracker.initAuto(app);

        // The four ids go into the singleton managers as given, including null.
        RewardedAdManager.getInstance().setPlacementId(rewardedPlacementId);
        InterstitialAdManager.getInstance().setAdUnitId(interAdUnitId);
        BannerAdManager.getInstance().setPlacementId(bannerPlacementId);
        AppOpenAdManager.getInstance().init(app).setAdUnitId(adapterKey);

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // Debug builds log every id and turn on verbose AppLovin logging. Release builds log only
        // a prefix of the rewarded id.
        if (debug) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + rewardedPlacementId + StringDecoder.decode(new byte[]{}, "") + interAdUnitId + StringDecoder.decode(new byte[]{}, "") + bannerPlacementId + StringDecoder.decode(new byte[]{}, "") + extraId + StringDecoder.decode(new byte[]{}, "") + extraKey);

            AppLovinSdk.getInstance(app).getSettings().setVerboseLogging(true);
        } else if (!TextUtils.isEmpty(rewardedPlacementId) && rewardedPlacementId.length() > 6) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + rewardedPlacementId.substring(0, 5));
        }

        logSdkVersions();
    }

    public static void initAdSdks(Application app, String secondaryRewardedId, String secondaryAppOpenId, String networkAppKey, String appOpenUnitId) {
        // Calls init(app) again on the app-open manager before setting its unit id.
        AppOpenAdManager.getInstance().init(app).setAdUnitId(appOpenUnitId);
        NetworkAdAdapter.getInstance().setAppKey(networkAppKey);
        SecondaryRewardedAdManager.getInstance().setAdUnitId(secondaryRewardedId);
        SecondaryAppOpenAdManager.getInstance().setAdUnitId(secondaryAppOpenId);
    }

    public static void initAppLovin(Activity app) {
        // The activity is recorded before the SDK calls, so it is stored even if they throw.
        AppContext.setCurrentActivity(app);

        try {
            AppLovinSdk sdk = AppLovinSdk.getInstance(app);
            sdk.setMediationProvider(StringDecoder.decode(new byte[]{}, ""));

            AppLovinSdk.initializeSdk(app, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration appLovinSdkConfiguration) {
                    // The initialization callback only logs; nothing here waits for it before
                    // setting the user identifier below.
                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }
            });

            String uid = AccountInfo.getUid();
            if (!TextUtils.isEmpty(uid)) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                sdk.setUserIdentifier(uid);
            } else {
                // If the uid is not ready yet, the retry task tries again every 2000 ms; see
                // retryCount for the limit.
                AppContext.getHandler().postDelayed(userIdRetryTask, 2000L);
            }
        } catch (Exception e) {}
    }

    private static void logSdkVersions() {
        // All reports share one try block. If a version lookup throws, the reports before it have
        // already been sent and none after it run.
        try {
            reportVersion(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            reportVersion(StringDecoder.decode(new byte[]{}, ""), AppLovinSdk.VERSION);

            String releaseVersion = BuildConfigApi.getVersionName(AppContext.getContext());
            reportVersion(StringDecoder.decode(new byte[]{}, ""), releaseVersion);

            reportVersion(StringDecoder.decode(new byte[]{}, ""), AppLovinSdk.VERSION);

            reportVersion(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            reportVersion(StringDecoder.decode(new byte[]{}, ""), IronSourceUtils.getSDKVersion());
            reportVersion(StringDecoder.decode(new byte[]{}, ""), UnityAds.getVersion());
            reportVersion(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            reportVersion(StringDecoder.decode(new byte[]{}, ""), AdColony.getSDKVersion());
            reportVersion(StringDecoder.decode(new byte[]{}, ""), InneractiveAdManager.getVersion());
            reportVersion(StringDecoder.decode(new byte[]{}, ""), Tapjoy.getVersion());
            reportVersion(StringDecoder.decode(new byte[]{}, ""), Chartboost.getSDKVersion());
            reportVersion(StringDecoder.decode(new byte[]{}, ""), InMobiSdk.getVersion());

            reportVersion(StringDecoder.decode(new byte[]{}, ""), TTAdSdk.getAdManager().getSDKVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void reportVersion(final String key, final String version) {
        // The double-brace initializer creates an anonymous HashMap subclass on each call. Inside
        // a static method it captures only key and version, with no outer instance.
        HashMap<String, Object> props = new HashMap<String, Object>() {
            {
                put(StringDecoder.decode(new byte[]{}, ""), key);
                put(StringDecoder.decode(new byte[]{}, ""), version);
            }
        };

        // Each call sends exactly one event carrying the name and version pair.
        EventTracker.logMapEvent(StringDecoder.decode(new byte[]{}, ""), props);
    }

    public static String mediationSdk() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    public static void showMediationDebugger(Activity activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    /**
     * Passes the arguments straight to AdEventTracker without filtering them.
     */
    public static void logEvent(String eventName, String network, Object value) {
        AdEventTracker.trackAdEvent(eventName, network, value);
    }

    private static AdEventListener eventListener = null;

    /**
     * Holds one listener at a time. A new call replaces the previous listener, and passing null
     * stops dispatch.
     */
    public static void setEventListener(AdEventListener listener) {
        eventListener = listener;
    }

    public static void dispatchEvent(String action) {
        // Reads the field once into a local, so the null check and the call use the same listener
        // even if setEventListener runs in between.
        AdEventListener listener = eventListener;
        if (listener != null) {
            listener.onRevenue(action);
        }
    }

    public static void onStart() {
        AppOpenAdManager.getInstance().onStart();
    }

    public static void onActivityStarted(@NonNull Activity activity) {
        AppOpenAdManager.getInstance().onActivityStarted(activity);
    }

    public static void onActivityResumed(@NonNull Activity activity) {
        AppOpenAdManager.getInstance().onActivityResumed(activity);
    }

    /**
     * Does nothing; the app-open manager gets no pause callback.
     */
    public static void onActivityPaused(@NonNull Activity activity) {
    }

    public static void onActivityDestroyed(@NonNull Activity activity) {
        AppOpenAdManager.getInstance().onActivityDestroyed(activity);
    }

    public static void onResume(Activity activity) {
        // Forwards only to MaticooAds; the app-open manager is driven by the onActivity callbacks
        // above instead.
        MaticooAds.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MaticooAds.onPause(activity);
    }

    public static void setUserId(String newUserId) {
        userId = newUserId;
        // The new id is logged in full on every change.
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + userId);
    }

    public static boolean isUserIdDefault() {
        // TextUtils.equals handles null, so two null values compare as equal here.
        return TextUtils.equals(userId, defaultUserId);
    }

    public static void applyPrivacySettings(boolean isEuUser) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + isEuUser);

        // Without a stored config, neither init path has run and there are no ids to apply.
        if (config == null) {
            return;
        }

        String rewardedPlacementId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String interAdUnitId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String bannerPlacementId = config.get(StringDecoder.decode(new byte[]{}, ""));
        String adapterKey = config.get(StringDecoder.decode(new byte[]{}, ""));

        // For EU users the alternate ids are used, but only if at least one is configured.
        // Otherwise the method returns and the managers keep whatever they have. For other users
        // the primary ids are reapplied.
        if (isEuUser) {
            if (!hasConfiguredIds(config)) {
                return;
            }

            rewardedPlacementId = config.get(StringDecoder.decode(new byte[]{}, ""));
            interAdUnitId = config.get(StringDecoder.decode(new byte[]{}, ""));
            bannerPlacementId = config.get(StringDecoder.decode(new byte[]{}, ""));
            adapterKey = config.get(StringDecoder.decode(new byte[]{}, ""));
        }

        // Uses the change and update calls rather than the set calls from initCoreSdks, applied to
        // the running managers. The secondary managers are left unchanged.
        RewardedAdManager.getInstance().changePlacement(rewardedPlacementId);
        InterstitialAdManager.getInstance().updateAdUnitId(interAdUnitId);
        BannerAdManager.getInstance().changePlacement(bannerPlacementId);
        AppOpenAdManager.getInstance().changeAdUnitId(adapterKey);
    }
}
