/*
 * Keeps one shared instance that takes remote ad configuration strings, parses them as JSON and
 * passes the arrays on to the ad, strategy and mediation managers. It also routes show requests
 * and ad callbacks between those managers and the listeners the app sets. Each config setter
 * returns on null or empty input and has its own applied flag. Once that flag is true, later calls
 * to that setter are dropped. The relays that feed the app's listeners are installed by initAds,
 * and each relay reads its listener field when an event arrives, so listeners may be set before or
 * after it. Interstitial display and load-failure events also record the current time in
 * lastAdTime.
 */
package app.ads3;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.unity3d.sdk.core.ads.mediation.misc.MediationMiscSdk;
import com.unity3d.sdk.core.ads.mediation.misc.ad.MiscSplashWaterfallCtrl;
import com.unity3d.sdk.core.ads.mediation.misc.ad.MiscVideoWaterfallCtrl;

import java.util.Date;

import ads.AdCallback;
import app.ads2.BannerAdManager;
import app.ads2.InterstitialAdManager;
import app.ads2.RewardedAdManager;
import app.ads.AnalyticsHolder;
import strings.StringDecoder;
import app.text.AdConfig;
import ad.core.ActionAd;
import ad.core.AdEventListener;
import ad.core.AdLoadCallback;
import ad.core.OfferAd;
import ad.core.BiddingAd;
import ad.core.BiddingAdListener;
import listeners.VideoAdListener;
import ads.mediation.AdMediationManager;
import app.report.EventTracker;
import app.report.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsManager {
    /**
     * Created eagerly in the static block, so getInstance never returns null and needs no locking
     * or lazy check.
     */
    private static final AdsManager instance;
    /**
     * Assigned in the static initializer before the instance is built, then used as the log tag by
     * every Log and Logger call in the class.
     */
    private static String TAG = "";

    /**
     * Each applied flag is set by its own setter once that setter has applied its config, and
     * after that the setter returns at once. None of the flags is ever cleared, and they are plain
     * fields with no synchronization.
     */
    private boolean waterfallConfigApplied = false;
    private boolean strategyConfigApplied = false;
    private boolean videoConfigApplied = false;
    private boolean iconMediationConfigApplied = false;
    private boolean iconConfigApplied = false;
    private boolean interstitialConfigApplied = false;

    /**
     * Private so that the static block is the only place an instance is created.
     */
    private AdsManager() {}

    static {
        TAG = StringDecoder.decode(new byte[] {}, "");
        instance = new AdsManager();
    }

    public static AdsManager getInstance() {
        return instance;
    }

    /**
     * Target of the interstitial relay and of the show methods. It stays null until set, and every
     * use checks for null first.
     */
    private VideoAdListener interstitialListener = null;
    public void setInterstitialListener(VideoAdListener listener) {
        interstitialListener = listener;
    }

    /**
     * Receives rewarded events relayed by registerRewardedCallbacks. It is read at event time, so
     * it can be replaced after initAds.
     */
    private BiddingAdListener rewardedListener = null;
    public void setRewardedListener(BiddingAdListener listener) {
        rewardedListener = listener;
    }

    /**
     * Receives native ad events relayed by registerNativeCallbacks.
     */
    private AdEventListener nativeListener = null;
    public void setNativeListener(AdEventListener listener) {
        nativeListener = listener;
    }

    /**
     * Receives the banner manager events relayed by the callback installed in initIconAd.
     */
    private AdCallback iconListener = null;
    public void setIconListener(AdCallback listener) {
        iconListener = listener;
    }

    /**
     * Builds an event with its parameters and hands it to the event tracker.
     * Empty optional parameters are left out.
     */
    private void reportEvent(String action, String category, String label, String value) {
        try {
            // The outer object holds one fixed decoded name and value pair plus the nested
            // parameters object.
            JSONObject eventJson = new JSONObject();
            JSONObject paramsJson = new JSONObject();

            // The action is put even when null. org.json treats put with a null value as removing
            // the key, so a null action simply yields no entry.
            paramsJson.put(StringDecoder.decode(new byte[] {}, ""), action);
            if (!TextUtils.isEmpty(category))
                paramsJson.put(StringDecoder.decode(new byte[] {}, ""), category);
            if (!TextUtils.isEmpty(label))
                paramsJson.put(StringDecoder.decode(new byte[] {}, ""), label);
            if (!TextUtils.isEmpty(value))
                paramsJson.put(StringDecoder.decode(new byte[] {}, ""), value);
            eventJson.put(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
            eventJson.put(StringDecoder.decode(new byte[] {}, ""), paramsJson);
            // Any JSON error or exception thrown by the tracker is caught and printed, so
            // reporting never throws into the show methods that call it.
            EventTracker.sendJsonEvent(StringDecoder.decode(new byte[] {}, ""), eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setWaterfallConfig(String config) {
        Log.v(TAG, StringDecoder.decode(new byte[] {}, ""));
        // The raw config is logged through the app logger before any check, including for input
        // that is later rejected.
        Logger.v(TAG, StringDecoder.decode(new byte[] {}, "") + config);

        if (TextUtils.isEmpty(config))
            return;

        // Waterfall config applies only in extended mode. Otherwise it is logged and dropped with
        // the flag still false, so a later call in extended mode can still apply it.
        if (!AdConfig.isExtendedModeEnabled()) {
            Logger.v(TAG, StringDecoder.decode(new byte[] {}, ""));
            return;
        }

        if (waterfallConfigApplied) {
            return;
        }

        try {
            JSONObject load = new JSONObject(config);
            // One specific key must be present. Without it nothing is parsed, even if the native
            // or splash arrays exist under their own keys.
            if (!load.has(StringDecoder.decode(new byte[] {}, "")))
                return;

            JSONArray nativeArray = load.optJSONArray(StringDecoder.decode(new byte[] {}, ""));

            JSONArray splashArray = load.optJSONArray(StringDecoder.decode(new byte[] {}, ""));

            // Only a non-empty native array sets the flag. A config that carries only splash data
            // leaves the flag false, so its splash part is passed on again on each later call.
            if (nativeArray != null && nativeArray.length() > 0) {
                AdManager.getInstance().parseNativeAds(nativeArray);
                waterfallConfigApplied = true;
            }

            // The splash waterfall is passed on only when misc mediation is enabled. This happens
            // whether or not native parsing ran.
            if (AdConfig.isMiscMediationEnabled() && splashArray != null && splashArray.length() > 0) {
                MiscSplashWaterfallCtrl.getInstance().setWaterfallSplashAdConfig(splashArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each strategy array falls back to the shared one when it is missing or empty.
     */
    public void setAdsStrategyConfig(String config) {
        Log.v(TAG, StringDecoder.decode(new byte[] {}, ""));
        Logger.v(TAG, StringDecoder.decode(new byte[] {}, "") + config);

        if (TextUtils.isEmpty(config))
            return;
        if (strategyConfigApplied) {
            return;
        }
        try {
            JSONObject load = new JSONObject(config);
            // loadStrategy is the shared fallback. Each of the other four arrays targets one ad
            // slot, named by the decoded type string passed with it.
            JSONArray loadStrategy = load.optJSONArray(StringDecoder.decode(new byte[] {}, ""));
            JSONArray swipeClickStrategy = load.optJSONArray(StringDecoder.decode(new byte[] {}, ""));
            JSONArray slideStaticStrategy = load.optJSONArray(StringDecoder.decode(new byte[] {}, ""));
            JSONArray interstitialStrategy = load.optJSONArray(StringDecoder.decode(new byte[] {}, ""));
            JSONArray videoStrategy = load.optJSONArray(StringDecoder.decode(new byte[] {}, ""));

            // For example, if the swipe-click array is empty and the shared array has three
            // entries, those three entries are parsed under the swipe-click type. If the shared
            // array is also missing, parseAdConfig receives null.
            if (swipeClickStrategy != null && swipeClickStrategy.length() > 0) {
                AdStrategyManager.getInstance().parseAdConfig(swipeClickStrategy, StringDecoder.decode(new byte[] {}, ""));
            } else {
                AdStrategyManager.getInstance().parseAdConfig(loadStrategy, StringDecoder.decode(new byte[] {}, ""));
            }

            if (slideStaticStrategy != null && slideStaticStrategy.length() > 0) {
                AdStrategyManager.getInstance().parseAdConfig(slideStaticStrategy, StringDecoder.decode(new byte[] {}, ""));
            } else {
                AdStrategyManager.getInstance().parseAdConfig(loadStrategy, StringDecoder.decode(new byte[] {}, ""));
            }

            if (interstitialStrategy != null && interstitialStrategy.length() > 0) {
                AdStrategyManager.getInstance().parseAdConfig(interstitialStrategy, StringDecoder.decode(new byte[] {}, ""));
            } else {
                AdStrategyManager.getInstance().parseAdConfig(loadStrategy, StringDecoder.decode(new byte[] {}, ""));
            }

            // The video strategy is parsed only in extended mode. Outside that mode this call
            // applies neither the video array nor the shared fallback for video.
            if (AdConfig.isExtendedModeEnabled()) {
                if (videoStrategy != null && videoStrategy.length() > 0) {
                    AdStrategyManager.getInstance().parseAdConfig(videoStrategy, StringDecoder.decode(new byte[] {}, ""));
                } else {
                    AdStrategyManager.getInstance().parseAdConfig(loadStrategy, StringDecoder.decode(new byte[] {}, ""));
                }
            }

            // Reached after all parses, even when every array was missing, so the first JSON that
            // parses cleanly wins. An exception in any parse skips this line, so a later call runs
            // again from the start, including the slots already parsed.
            strategyConfigApplied = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVideoConfig(String config) {
        Log.v(TAG, StringDecoder.decode(new byte[] {}, ""));
        Logger.v(TAG, StringDecoder.decode(new byte[] {}, "") + config);

        if (TextUtils.isEmpty(config))
            return;

        if (videoConfigApplied) {
            return;
        }

        try {
            JSONObject load = new JSONObject(config);
            // Parsing goes ahead if either of the two keys is present. Only when both are absent
            // does the method return without applying anything.
            if (!load.has(StringDecoder.decode(new byte[] {}, "")) && !load.has(StringDecoder.decode(new byte[] {}, "")))
                return;

            JSONArray videoArray = load.optJSONArray(StringDecoder.decode(new byte[] {}, ""));
            JSONArray agileAdsRule = load.optJSONArray(StringDecoder.decode(new byte[] {}, ""));
            JSONArray splashArray = load.optJSONArray(StringDecoder.decode(new byte[] {}, ""));

            // Only the rewarded array decides videoConfigApplied. The mediation branches below
            // never set it.
            if (videoArray != null && videoArray.length() > 0) {
                Log.v(TAG, StringDecoder.decode(new byte[] {}, ""));
                AdManager.getInstance().parseRewardedAds(videoArray);
                videoConfigApplied = true;
            }

            // The two mediation branches exclude each other. A non-empty splashArray goes to the
            // video waterfall and the priority rule is then ignored. The rule is applied only when
            // that array is missing or empty.
            if (AdConfig.isMiscMediationEnabled()) {
                if (splashArray != null && splashArray.length() > 0) {
                    Log.v(TAG, StringDecoder.decode(new byte[] {}, ""));
                    MiscVideoWaterfallCtrl.getInstance().setWaterfallVideoAdConfig(splashArray);
                } else if (agileAdsRule != null && agileAdsRule.length() > 0) {
                    Log.v(TAG, StringDecoder.decode(new byte[] {}, ""));
                    MediationMiscSdk.setSdkPriority(agileAdsRule);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setInterstitialConfig(String config) {
        Log.v(TAG, StringDecoder.decode(new byte[] {}, ""));
        Logger.v(TAG, StringDecoder.decode(new byte[] {}, "") + config);

        if (TextUtils.isEmpty(config))
            return;

        if (interstitialConfigApplied) {
            return;
        }

        try {
            JSONObject load = new JSONObject(config);
            // When misc mediation is disabled nothing is parsed, not even the interstitial array,
            // so the flag stays false and a later call can apply the config.
            if (AdConfig.isMiscMediationEnabled()) {
                // Unlike setVideoConfig, this needs both keys. If either one is absent, the method
                // returns without applying anything.
                if (!load.has(StringDecoder.decode(new byte[] {}, "")) || !load.has(StringDecoder.decode(new byte[] {}, "")))
                    return;

                JSONArray interstitialArray = load.optJSONArray(StringDecoder.decode(new byte[] {}, ""));
                JSONArray agileAdsInterstitialRule = load.optJSONArray(StringDecoder.decode(new byte[] {}, ""));

                if (interstitialArray != null && interstitialArray.length() > 0) {
                    Log.v(TAG, StringDecoder.decode(new byte[] {}, ""));
                    AdManager.getInstance().parseInterstitialAds(interstitialArray);
                    // Only the interstitial array sets the flag.
                    interstitialConfigApplied = true;
                }

                // The priority rule is applied whenever it is non-empty, whether or not the
                // interstitial array was. It is applied again on each call until the flag becomes
                // true.
                if (agileAdsInterstitialRule != null && agileAdsInterstitialRule.length() > 0) {
                    Log.v(TAG, StringDecoder.decode(new byte[] {}, ""));
                    MediationMiscSdk.setAdsInterstitialPriority(agileAdsInterstitialRule);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setIconConfig(String config) {
        Log.v(TAG, StringDecoder.decode(new byte[] {}, ""));
        Logger.v(TAG, StringDecoder.decode(new byte[] {}, "") + config);

        if (TextUtils.isEmpty(config))
            return;

        if (iconConfigApplied) {
            return;
        }

        try {
            // Exceptions in this method are discarded with no stack trace or log line, unlike the
            // other setters.
            JSONObject load = new JSONObject(config);
            // With misc mediation disabled the icon config is skipped entirely and the flag stays
            // false.
            if (AdConfig.isMiscMediationEnabled()) {
                if (!load.has(StringDecoder.decode(new byte[] {}, "")))
                    return;

                JSONArray agileIconAdsRule = load.optJSONArray(StringDecoder.decode(new byte[] {}, ""));

                if (agileIconAdsRule != null && agileIconAdsRule.length() > 0) {
                    Log.v(TAG, StringDecoder.decode(new byte[] {}, ""));
                    MediationMiscSdk.setIconAdConfig(agileIconAdsRule);
                    // The flag is set only after a non-empty rule has been passed to the mediation
                    // SDK.
                    iconConfigApplied = true;
                }
            }

        } catch (Exception ignore) {
        }

    }

    public void setAdsIconMediationConfig(String config) {
        Log.v(TAG, StringDecoder.decode(new byte[] {}, ""));
        Logger.v(TAG, StringDecoder.decode(new byte[] {}, "") + config);

        if (TextUtils.isEmpty(config))
            return;

        if (iconMediationConfigApplied) {
            return;
        }

        try {
            if (AdConfig.isMiscMediationEnabled()) {
                // Here the whole config string must be a JSON array, not an object. A string that
                // is not an array throws, and only its message is logged.
                JSONArray agileIconAdsPriority = new JSONArray(config);

                if (agileIconAdsPriority.length() > 0) {
                    Log.v(TAG, StringDecoder.decode(new byte[] {}, ""));
                    MediationMiscSdk.setAdsIconMediationConfig(agileIconAdsPriority);
                    iconMediationConfigApplied = true;
                }
            }

        } catch (Exception e) {
            Log.v(TAG, StringDecoder.decode(new byte[] {}, "") + e.getMessage());
        }
    }

    public void initAds(Activity activity, ViewGroup iconView) {
        // The mediation SDK is initialized first. Then the native, rewarded and interstitial
        // relays are installed, and finally the banner manager is attached to iconView.
        AdMediationManager.initAppLovin(activity);

        registerNativeCallbacks(activity);

        registerRewardedCallbacks(activity);

        registerInterstitialCallbacks(activity);

        initIconAd(activity, iconView);
    }

    /**
     * Reports native readiness only. Rewarded and interstitial readiness have their own checks
     * below.
     */
    public boolean isAvailable() {
        return AdManager.getInstance().isNativeAdReady();
    }
    public void showIfAvailable() {
        if (isAvailable()) {
            AdManager.getInstance().showNativeAd();
        }
    }

    /**
     * True when either a rewarded video or an interstitial is ready for the kind, the same order
     * the rewarded show methods try.
     */
    public boolean hasRewardedVideo(String adsKind) {
        return AdManager.getInstance().hasRewardedVideo(adsKind)
                || hasInterstitialAd(adsKind);
    }

    public void reportRewardedRequest(String kind) {
        // Only the kind is sent, as the value. Category and label are passed as null.
        reportEvent(StringDecoder.decode(new byte[] {}, ""), null, null, kind);
    }

    public void reportRewardedShow(String kind) {
        reportEvent(StringDecoder.decode(new byte[] {}, ""), null, null, kind);
    }

    /**
     * Reports an event, then shows a rewarded video, or an interstitial when none is ready.
     * @param kind
     */
    public void showRewardedVideo(String kind){
        // The event is sent before readiness is checked, so it is recorded even when neither ad
        // type ends up shown.
        reportEvent(StringDecoder.decode(new byte[] {}, ""), null, null, kind);
        if (AdManager.getInstance().hasRewardedVideo(kind)) {
            AdManager.getInstance().showRewardedVideo(AnalyticsHolder.getCurrentActivity(), kind);
        } else  {
            // onAdRequested(true) tells the listener that an interstitial is being shown in place
            // of a rewarded video. The plain interstitial show methods pass false.
            if(interstitialListener!=null) {
                interstitialListener.onAdRequested(true);
            }
            AdManager.getInstance().showInterstitial(AnalyticsHolder.getCurrentActivity(), kind);
        }
    }

    /**
     * Shows a rewarded video, or an interstitial when none is ready, without reporting.
     * @param kind
     */
    public void showRewardedVideoSafe(String kind){
        // Uses the activity held by AnalyticsHolder. showRewardedVideoAt does the same with a
        // caller-supplied activity.
        if (AdManager.getInstance().hasRewardedVideo(kind)) {
            AdManager.getInstance().showRewardedVideo(AnalyticsHolder.getCurrentActivity(), kind);
        } else  {
            if(interstitialListener!=null) {
                interstitialListener.onAdRequested(true);
            }
            AdManager.getInstance().showInterstitial(AnalyticsHolder.getCurrentActivity(), kind);
        }
    }

    public void hideBannerAt(int position) {
        BannerAdManager.getInstance().destroy();
    }

    public void hideBanner(){
        BannerAdManager.getInstance().destroy();
    }



    /**
     * @param kind
     * @return whether an interstitial ad is ready for this kind
     */
    public boolean hasInterstitialAd(String kind){
        return AdManager.getInstance().isInterstitialReady(kind);
    }

    /**
     * @param kind
     */
    public void showInterstitialAd(String kind){
        // The listener is told false before the show, and interstitial readiness is not checked
        // first.
        if(interstitialListener!=null) {
            interstitialListener.onAdRequested(false);
        }
        AdManager.getInstance().showInterstitial(AnalyticsHolder.getCurrentActivity(), kind);
     }

    /**
     * Wall-clock milliseconds of the last interstitial display or interstitial load failure. It is
     * 0 until either event happens.
     */
    private long lastAdTime = 0;

    public long getLastAdTime() {
        return lastAdTime;
    }

    private void updateLastAdTime() {
        // new Date().getTime() gives the same epoch-millisecond value as System.currentTimeMillis.
        lastAdTime = new Date().getTime();
    }

    private void registerNativeCallbacks(Activity activity) {
        // Each callback forwards to nativeListener only if it is non-null at that moment. Events
        // that arrive while it is null are dropped, not queued.
        AdManager.getInstance().setNativeListener(new AdEventListener() {
            @Override
            public void onAdReady(ActionAd ad) {
                if (nativeListener != null) {
                    nativeListener.onAdReady(ad);
                }
            }

            @Override
            public void onAdFailed(ActionAd ad) {
                if (nativeListener != null) {
                    nativeListener.onAdFailed(ad);
                }
            }

            @Override
            public void onAdShown(ActionAd ad) {
                if (nativeListener != null) {
                    nativeListener.onAdShown(ad);
                }
            }

            @Override
            public void onAdClosed(ActionAd ad) {
                if (nativeListener != null) {
                    nativeListener.onAdClosed(ad);
                }
            }
        });
    }

    private void registerRewardedCallbacks(Activity activity) {
        // The rewarded manager is initialized before the relay is installed on AdManager.
        RewardedAdManager.getInstance().init(activity);

        AdManager.getInstance().setVideoListener(new BiddingAdListener() {
            @Override
            public void onBidReady(BiddingAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onBidReady(ad);
                }
            }
            @Override
            public void onAdShown(BiddingAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdShown(ad);
                }
            }
            @Override
            public void onBidFailed(BiddingAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onBidFailed(ad);
                }
            }
            @Override
            public void onAdClosed(BiddingAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdClosed(ad);
                }

                // Closing a rewarded ad also updates the interstitial manager's last-shown time,
                // whether or not an app listener is set.
                InterstitialAdManager.getInstance().updateLastShownTime();
            }
        });
    }

    private void registerInterstitialCallbacks(Activity activity) {
        // The interstitial manager is initialized before its relay is installed on AdManager.
        InterstitialAdManager.getInstance().initialize(activity);

        AdManager.getInstance().setInterstitialListener(new AdLoadCallback() {
            @Override
            public void onDisplayed(OfferAd ad) {
                if (interstitialListener != null) {
                    interstitialListener.onDisplayed(ad);
                }
                // lastAdTime moves on display and on load failure, but not on load success.
                updateLastAdTime();
            }
            @Override
            public void onLoadSuccess(OfferAd ad) {
                if (interstitialListener != null) {
                    interstitialListener.onLoadSuccess(ad);
                }
            }
            @Override
            public void onLoadFailed(OfferAd ad) {
                if (interstitialListener != null) {
                    interstitialListener.onLoadFailed(ad);
                }
                updateLastAdTime();
            }
        });

    }
    private void initIconAd(Activity activity, ViewGroup iconView) {
        // setListener returns the manager, so attach is chained onto it and binds it to the
        // activity and the iconView passed to initAds.
        BannerAdManager.getInstance().setListener(new AdCallback() {
            @Override
            public void onAdLoaded(String kind) {
                if (iconListener != null) {
                    iconListener.onAdLoaded(kind);
                }
            }
            @Override
            public void onAdLoadFailed(String kind) {
                if (iconListener != null) {
                    iconListener.onAdLoadFailed(kind);
                }
            }
            @Override
            public void onAdShow(String kind) {
                if (iconListener != null) {
                    iconListener.onAdShow(kind);
                }
            }
            @Override
            public void onAdClicked(String kind) {
                if (iconListener != null) {
                    iconListener.onAdClicked(kind);
                }
            }

            @Override
            public void onAdRewarded(String kind) {
                if (iconListener != null) {
                    iconListener.onAdRewarded(kind);
                }
            }

            @Override
            public void onAdClosed(String kind) {
                if (iconListener != null) {
                    iconListener.onAdClosed(kind);
                }
            }
        }).attach(activity, iconView);
    }

    public void showBanner(Activity activity, int position){
        // The position is passed straight through to the banner manager.
        BannerAdManager.getInstance().show(activity, position);
    }

    public void showInterstitial(Activity activity, String kind){
        // Same as showInterstitialAd, except the caller supplies the activity instead of
        // AnalyticsHolder.
        if(interstitialListener!=null) {
            interstitialListener.onAdRequested(false);
        }
        AdManager.getInstance().showInterstitial(activity, kind);
     }

    /**
     * Shows a rewarded video, or an interstitial when none is ready, without reporting.
     */
    public void showRewardedVideoAt(Activity activity, String kind){
        // Same rewarded-then-interstitial order as showRewardedVideoSafe, and no event is
        // reported.
        if (AdManager.getInstance().hasRewardedVideo(kind)) {
            AdManager.getInstance().showRewardedVideo(activity, kind);
        } else {
            if (interstitialListener != null) {
                interstitialListener.onAdRequested(true);
            }
            AdManager.getInstance().showInterstitial(activity, kind);
        }
    }

    /**
     * Reports an event, then shows a rewarded video, or an interstitial when none is ready.
     */
    public void showRewardedVideoReported(Activity activity, String kind){
        // Counterpart of showRewardedVideo that takes an explicit activity. The event is sent
        // before the readiness check.
        this.reportEvent(StringDecoder.decode(new byte[] {}, ""), null, null, kind);

        if (AdManager.getInstance().hasRewardedVideo(kind)) {
            AdManager.getInstance().showRewardedVideo(activity, kind);
        } else  {
            if(interstitialListener!=null) {
                interstitialListener.onAdRequested(true);
            }
            AdManager.getInstance().showInterstitial(activity, kind);
        }
    }
}
