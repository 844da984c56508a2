/*
 * Exposes one facade that app code calls to set up and drive its ad stack, forwarding each request
 * to the singletons that do the work: AdStrategyManager for banners, interstitials and rewarded
 * video, app.ads3.AdsManager for config strings and reports, SdkBridge for sponsor and interactive
 * views, OfferWallManager, and MediationMiscSdk for icon ads. init must run before the other
 * calls, since it hands the loaded settings to every subsystem. Calls to MediationMiscSdk are made
 * only while AdConfig.isMiscSdkEnabled() is true; otherwise those methods do nothing. Methods
 * without an Activity parameter use the one held by AnalyticsHolder.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.ironsource.gold.GoldSourceVersionF;
import com.unity3d.sdk.core.ads.mediation.misc.MediationMiscSdk;
import com.unity3d.sdk.core.ads.mediation.misc.ad.MiscBiddingVideoCtrl;
import com.unity3d.sdk.core.ads.mediation.misc.ad.MiscSplashWaterfallCtrl;
import com.unity3d.sdk.core.ads.mediation.misc.ad.MiscVideoWaterfallCtrl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ads.mediation.AdMediationManager;

import app.seltera.SelteRaManager;
import app.seltera.NetStateListener;
import app.settings.ConfigManager;
import app.text.AdConfig;
import app.ads3.ActiveTimeTracker;
import app.ads3.AdManager;
import app.ads3.AdStrategyManager;
import app.ads3.RetentionTracker;
import app.ads.AnalyticsHolder;

import bridge.BridgeListener;
import bridge.SdkBridge;

import callback.StatusListener;

import strings.StringDecoder;

import dorlebex.ads.offerwall.OfferWallListener;
import dorlebex.ads.offerwall.OfferWallManager;

import org.json.JSONObject;

import gspace.GSpaceListener;

public class AdsManager {
    /**
     * Decoded once at class load and used as the log tag when init finds no settings.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created eagerly during class initialization; with the private constructor below, getInstance
     * always returns this one object.
     */
    private static final AdsManager instance = new AdsManager();
    private boolean initialized = false;

    private AdsManager() {}

    public static AdsManager getInstance() {
        return instance;
    }

    public void setBannerCallback(AdCallback listener) {
        AdStrategyManager.getInstance().setCallback(listener);
    }

    public void setRewardedCallback(AdCallback listener) {
        AdStrategyManager.getInstance().setRewardedCallback(listener);
    }

    public void setInterstitialCallback(AdCallback listener) {
        AdStrategyManager.getInstance().setInterstitialCallback(listener);
    }

    /**
     * Reads the settings map from ConfigManager; when it is null, mediation, user id, SDK setup
     * and the listener are all skipped and only an error is logged. The final gold-source block
     * runs in both cases.
     */
    public void init(Application application) {
        Map<String, String> settings = ConfigManager.getInstance().getSettings();
        if (settings != null) {
            boolean selteRaEnabled = AdConfig.isSelteRaEnabled();
            // Mediation is configured first, so the user id and SDK setup that follow run against
            // an initialized AdMediationManager.
            AdMediationManager.initFromConfig(application, settings, selteRaEnabled);
            if (AdConfig.isUserIdEnabled()) {
                AdMediationManager.setUserId(StringDecoder.decode(new byte[]{}, ""));
            }
            initSdks(application, settings);
            if (selteRaEnabled) {
                // Forward state changes to the mediation layer on the handler's thread
                SelteRaManager.getInstance().addListener(new NetStateListener() {
                    @Override
                    public void onStateChanged(final boolean state) {
                        // Any exception while getting the handler or posting is printed and that
                        // state change is dropped; it never reaches the caller.
                        try {
                            AnalyticsHolder.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    AdMediationManager.applyPrivacySettings(state);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
        // Kept in its own try so a failing gold-source setup cannot throw out of init after the ad
        // SDKs are already running.
        try {
            if (AdConfig.isGoldSourceEnabled()) {
                GoldSourceVersionF.getInstance().initializeForOnline(StringDecoder.decode(new byte[]{}, ""), AdConfig.getGoldSourceConfig());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trackers are initialized before the ad managers, then the optional misc SDK, then the offer
     * wall, which is set up whatever the misc flag says. The same settings map goes to every
     * component.
     */
    private void initSdks(Application application, Map<String, String> settings) {
        RetentionTracker.getInstance().init();
        ActiveTimeTracker.getInstance().init();
        AdManager.getInstance().initAds(settings);
        if (AdConfig.isMiscSdkEnabled()) {
            // MediationMiscSdk.init runs before the three waterfall and bidding controllers
            // receive the settings.
            MediationMiscSdk.init(application, settings, com.dorlebex.sdk.api.structure.AppHolder.isDebuggable());
            MiscVideoWaterfallCtrl.getInstance().init(settings);
            MiscSplashWaterfallCtrl.getInstance().init(settings);
            MiscBiddingVideoCtrl.getInstance().init(settings);
        }
        OfferWallManager.getInstance().init(application, settings);
    }

    /**
     * Turns a flat JSON object into a string map. Null or empty input, or any JSON exception,
     * gives null rather than a partial map.
     */
    private Map<String, String> parseConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(config);
            Map<String, String> result = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Empty keys are skipped before their value is read.
                if (!TextUtils.isEmpty(key)) {
                    String string = json.has(key) ? json.getString(key) : "";
                    // A value equal to the decoded string is left out, so its key is missing from
                    // the result rather than mapped to that value.
                    if (!TextUtils.equals(string, StringDecoder.decode(new byte[]{}, ""))) {
                        result.put(key, string);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setAdsStrategyConfig(String adFilterConfig) {
        // Fully qualified because that class has the same simple name as this one; each setter
        // below passes its raw string through unparsed.
        app.ads3.AdsManager.getInstance().setAdsStrategyConfig(adFilterConfig);
    }

    public void setWaterfallConfig(String waterfallConfig) {
        app.ads3.AdsManager.getInstance().setWaterfallConfig(waterfallConfig);
    }

    public void setVideoConfig(String videoConfig) {
        app.ads3.AdsManager.getInstance().setVideoConfig(videoConfig);
    }

    public void setIconConfig(String iconConfig) {
        app.ads3.AdsManager.getInstance().setIconConfig(iconConfig);
    }

    public void setAdsIconMediationConfig(String adsIconMediationConfig) {
        app.ads3.AdsManager.getInstance().setAdsIconMediationConfig(adsIconMediationConfig);
    }

    public void setInterstitialConfig(String interstitialConfig) {
        app.ads3.AdsManager.getInstance().setInterstitialConfig(interstitialConfig);
    }

    /**
     * The strategy manager is started with the activity and container first, then the misc SDK
     * receives the activity, and the splash controller receives the same container. Retention and
     * active-time checks run after those steps on each call.
     */
    public void showBannerAd(Activity activity, ViewGroup viewGroup) {

        AdStrategyManager.getInstance().start(activity, viewGroup);
        if (AdConfig.isMiscSdkEnabled()) {
            MediationMiscSdk.init(activity);
            MiscSplashWaterfallCtrl.getInstance().init(activity, viewGroup);
        }
        RetentionTracker.getInstance().checkMilestones();
        ActiveTimeTracker.getInstance().checkActiveEvents();
    }

    /**
     * Reports readiness for the placement as the strategy manager sees it; no ad is shown.
     */
    public boolean hasRewardedVideo(String placementId) {
        return AdStrategyManager.getInstance().hasRewardedVideo(placementId);
    }

    public void reportRewardedShow(String adsConfig) {
        app.ads3.AdsManager.getInstance().reportRewardedShow(adsConfig);
    }

    public void reportRewardedRequest(String adsConfig) {
        app.ads3.AdsManager.getInstance().reportRewardedRequest(adsConfig);
    }

    /**
     * Takes the activity from AnalyticsHolder; showRewardedVideo below makes the same call.
     */
    public void showVideoAd(String mediationType) {
        AdStrategyManager.getInstance().showRewardedAd(AnalyticsHolder.getActivity(), mediationType);
    }

    public boolean isInterstitialReady(String placementId) {
        return AdStrategyManager.getInstance().hasInterstitial(placementId);
    }

    public void showRewardedVideo(String mediationType) {
        AdStrategyManager.getInstance().showRewardedAd(AnalyticsHolder.getActivity(), mediationType);
    }

    /**
     * Gravity is passed unchanged to the strategy manager; the overload further down takes an
     * explicit Activity instead.
     */
    public void showBanner(int gravity) {
        AdStrategyManager.getInstance().showBanner(AnalyticsHolder.getActivity(), gravity);
    }

    public void showInterstitialAd(String mediationType) {
        AdStrategyManager.getInstance().showInterstitialAd(AnalyticsHolder.getActivity(), mediationType);
    }

    public void destroyBanners() {
        AdStrategyManager.getInstance().destroyBanners();
    }

    /**
     * Does nothing when the misc SDK is disabled, as do all the icon methods that follow.
     */
    public void hideAdFlyIcon(String placement) {
        if (AdConfig.isMiscSdkEnabled()) {
            MediationMiscSdk.adFlyHideIconAd(placement);
        }
    }

    /**
     * Position and size are forwarded as given, with no bounds checks here.
     */
    public void showAdFlyIcon(String type, int x, int y, int width, int height, boolean b) {
        if (AdConfig.isMiscSdkEnabled()) {
            MediationMiscSdk.adFlyShowIconAd(AnalyticsHolder.getActivity(), type, x, y, width, height, b);
        }
    }

    /**
     * The listener must also implement GSpaceListener, or the cast throws ClassCastException; when
     * the misc flag is off it is ignored and never cast.
     */
    public void setGSpaceListener(StatusListener listener) {
        if (AdConfig.isMiscSdkEnabled()) {
            MediationMiscSdk.setGSpaceListener((GSpaceListener) listener);
        }
    }

    public void showFlatAdsIcon(String mediationType, int x, int y, int width, int height) {
        if (AdConfig.isMiscSdkEnabled()) {
            MediationMiscSdk.flatAdsShowIconAd(AnalyticsHolder.getActivity(), mediationType, x, y, width, height);
        }
    }

    public void hideFlatAdsIcon(String type) {
        if (AdConfig.isMiscSdkEnabled()) {
            MediationMiscSdk.flatAdsHideIconAd(type);
        }
    }

    /**
     * The config string reaches SdkBridge unparsed.
     */
    public void setNbAdsConfig(String config) {
        SdkBridge.getInstance().setNbAdsConfig(config);
    }

    public void setOfferWallListener(OfferWallListener listener) {
        OfferWallManager.getInstance().setListener(listener);
    }

    public void setBridgeListener(BridgeListener listener) {
        SdkBridge.getInstance().setListener(listener);
    }

    /**
     * The sponsor ad is drawn through SdkBridge.showBanner at the given rectangle, keyed by extra.
     */
    public void showSponsorAd(Activity activity, String extra, int x, int y, int width, int height) {
        SdkBridge.getInstance().showBanner(activity, extra, x, y, width, height);
    }

    /**
     * The extra passed to showSponsorAd is handed back here to SdkBridge.hideBanner.
     */
    public void hideSponsorAd(String extra) {
        SdkBridge.getInstance().hideBanner(extra);
    }

    /**
     * Routed to SdkBridge.showAdView; hideInteractiveAd passes its key to hideAdView.
     */
    public void showInteractiveAd(String extra) {
        SdkBridge.getInstance().showAdView(extra);
    }

    public void hideInteractiveAd(String extra) {
        SdkBridge.getInstance().hideAdView(extra);
    }

    /**
     * The delay stays a String here and OfferWallManager receives it as is.
     */
    public void openOfferWall(String delay, boolean touchable) {
        OfferWallManager.getInstance().openOfferWall(delay, touchable);
    }

    public void removeOfferWall(String adsConfig) {
        OfferWallManager.getInstance().removeOfferWall(adsConfig);
    }

    /**
     * Only loads the icon; showing it takes a later call to mediationShowIconAd or
     * showMediationIcon.
     */
    public void mediationLoadIconAd(String id) {
        if (AdConfig.isMiscSdkEnabled()) {
            MediationMiscSdk.mediationLoadIconAd(id);
        }
    }

    public void mediationShowIconAd(String placement, int x, int y, int width, int height) {
        if (AdConfig.isMiscSdkEnabled()) {
            MediationMiscSdk.mediationShowIconAd(AnalyticsHolder.getActivity(), placement, x, y, width, height);
        }
    }

    public void mediationHideIconAd(String placement) {
        if (AdConfig.isMiscSdkEnabled()) {
            MediationMiscSdk.mediationHideIconAd(placement);
        }
    }

    /**
     * This overload and the three below take the Activity from the caller instead of
     * AnalyticsHolder.
     */
    public void showBanner(Activity context, int gravity) {
        AdStrategyManager.getInstance().showBanner(context, gravity);
    }

    public void showInterstitial(Activity activity, String mediationType) {
        AdStrategyManager.getInstance().showInterstitialAd(activity, mediationType);
    }

    public void showVideo(Activity activity, String mediationType) {
        AdStrategyManager.getInstance().showRewardedAd(activity, mediationType);
    }

    /**
     * Handled exactly as a rewarded ad; no separate offer path is used here.
     */
    public void showOfferVideo(Activity activity, String mediationType) {
        AdStrategyManager.getInstance().showRewardedAd(activity, mediationType);
    }

    /**
     * Same SDK call as mediationShowIconAd, with a caller-supplied activity.
     */
    public void showMediationIcon(Activity activity, String id, int x, int y, int width, int height) {
        if (AdConfig.isMiscSdkEnabled()) {
            MediationMiscSdk.mediationShowIconAd(activity, id, x, y, width, height);
        }
    }

    /**
     * The boolean is passed unchanged as the last argument to adFlyShowIconAd.
     */
    public void showAdFlyIconAt(Activity activity, String id, int x, int y, int width, int height, boolean end) {
        if (AdConfig.isMiscSdkEnabled()) {
            MediationMiscSdk.adFlyShowIconAd(activity, id, x, y, width, height, end);
        }
    }

    public void showFlatAdsIconAt(Activity activity, String placementId, int x, int y, int width, int height) {
        if (AdConfig.isMiscSdkEnabled()) {
            MediationMiscSdk.flatAdsShowIconAd(activity, placementId, x, y, width, height);
        }
    }
}
