/*
 * Routes ad requests for four formats (banner, interstitial, rewarded and splash) through ordered
 * pools of network units built from remote JSON config, and hands off to AdsManager when a pool is
 * empty. parseAdConfig rebuilds one pool from a JSON array, and ensureFallback adds a web unit to
 * a pool that ends up empty. The show methods walk a pool in order, pick the first unit that can
 * serve, keep the first web unit as backup, and clear all counters once the last unit is exhausted
 * or almost limited. Listeners built in the constructor are attached to every unit and relay
 * events to app callbacks, analytics and the retry flags that clear counters again after an ad
 * closes or fails.
 */
package app.ads3;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import units.BannerAdNative;
import units.BannerAdWeb;
import units.InterstitialAdNative;
import units.InterstitialAdWeb;
import units.RewardedAdNative;
import units.RewardedAdWeb;
import units.SplashAdWeb;
import units.SplashAdNative;
import units.WaterfallEvents;

import java.util.ArrayList;
import java.util.List;

import app.report.EventTracker;

import org.json.JSONArray;
import org.json.JSONObject;

import ad.core.AdInstanceListener;
import ad.core.BaseAd;
import ad.core.BaseAdEventListener;
import ad.core.BaseAdListener;
import ad.core.CallbackAd;
import ad.core.FullscreenAd;
import ad.core.RewardedVideoAd;
import ad.core.ShowableAd;

import app.ads.AnalyticsHolder;
import app.ads2.NetworkAdAdapter;
import app.ads2.SecondaryAppOpenAdManager;
import app.ads2.SecondaryRewardedAdManager;
import app.text.AdConfig;
import strings.StringDecoder;
import ads.AdCallback;

public class AdStrategyManager {
    /**
     * Created eagerly in the static block, so getInstance never returns null and every caller
     * shares the same pools and callbacks.
     */
    private static final AdStrategyManager instance;
    /**
     * Static initializers run in source order, so this is assigned before the static block builds
     * the instance and before parseAdConfig can log with it.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Pools are ordered by the position of each entry in the config array, and the show methods
     * rely on that order as priority. These lists are only assigned here, so they are never null.
     */
    private List<ShowableAd> bannerAds = new ArrayList<>();
    private List<FullscreenAd> interstitialAds = new ArrayList<>();
    private List<RewardedVideoAd> rewardedAds = new ArrayList<>();
    private List<CallbackAd> splashAds = new ArrayList<>();

    /**
     * Set once in init and attached to every banner unit; it forwards banner events to the general
     * callback field.
     */
    private AdCallback bannerListener;
    private AdCallback interstitialCallback;
    private AdCallback rewardedCallback;
    private AdInstanceListener splashListener;

    /**
     * Each retry flag records that the last show pass hit the end of its pool. The matching
     * listener then clears that pool's counters again on close or failure, so capped units become
     * eligible on the next request.
     */
    private boolean interstitialRetry = false;
    private boolean rewardedRetry = false;
    private boolean splashRetry = false;

    /**
     * Receives banner events through bannerListener; it may be null until setCallback is called,
     * and events arriving before that are dropped.
     */
    private AdCallback callback;
    private BaseAdListener rewardedListener;
    private BaseAdEventListener interstitialListener;
    /**
     * Set true when a splash unit reports ready and false on failure or dismissal; while true,
     * showSplash returns at once so two splash requests cannot overlap.
     */
    private boolean splashShowing = false;

    private AdStrategyManager() {
        // Runs during class initialization, because the static block calls this constructor.
        init();
    }

    public static AdStrategyManager getInstance() {
        return instance;
    }

    static {
        instance = new AdStrategyManager();
    }

    /**
     * Listeners must be built before preloadAds, because ensureFallback attaches them to the
     * fallback units it creates; reversing the order would leave those units with null callbacks.
     * The same four objects are also registered with WaterfallEvents.
     */
    private void init() {
        initRewardedListener();
        initInterstitialListener();
        initBannerListener();
        initSplashListener();
        WaterfallEvents.register(rewardedListener, interstitialListener, splashListener, bannerListener);
        preloadAds();
    }

    /**
     * Seeds pools with a single web unit each before any config arrives, so the show methods have
     * something to use from the start. The last call runs only when AdConfig.isExtraEnabled() is
     * true.
     */
    private void preloadAds() {
        ensureFallback(StringDecoder.decode(new byte[]{}, ""));
        ensureFallback(StringDecoder.decode(new byte[]{}, ""));
        ensureFallback(StringDecoder.decode(new byte[]{}, ""));
        if (AdConfig.isExtraEnabled()) {
            ensureFallback(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * AdsManager is initialized first because every show method delegates to it when its own pool
     * is empty. The secondary managers and banner adapter follow.
     */
    public void start(Activity activity, ViewGroup viewGroup) {
        AdsManager.getInstance().initAds(activity, viewGroup);
        initSdks(activity, viewGroup);
    }

    private void initSdks(Activity activity, ViewGroup viewGroup) {
        initSecondaryRewarded(activity);
        initSecondaryAppOpen(activity);
        attachBanner(activity, viewGroup);
    }

    private void initSecondaryAppOpen(Activity activity) {
        SecondaryAppOpenAdManager.getInstance().initialize(activity);
    }

    private void initSecondaryRewarded(Activity activity) {
        SecondaryRewardedAdManager.getInstance().initialize(activity);
    }

    /**
     * Replaces any earlier rewarded callback; a null argument silences rewarded events, since each
     * listener checks for null before forwarding.
     */
    public void setRewardedCallback(AdCallback adListener) {
        this.rewardedCallback = adListener;
    }

    public void setInterstitialCallback(AdCallback adListener) {
        this.interstitialCallback = adListener;
    }

    public void setCallback(AdCallback adListener) {
        this.callback = adListener;
    }

    /**
     * Rebuilds the pool for one type. The pool is cleared only when the array is non-empty, so a
     * null or empty array keeps the existing units and just ensures a fallback. The type string
     * picks which pool is built; a type matching no key builds nothing but is still logged.
     */
    public void parseAdConfig(JSONArray adArray, String type) {
        int maxShow;
        String network;

        // maxShow and network are declared outside the loop, but every iteration assigns both
        // before use.
        if (adArray != null && adArray.length() > 0) {
            // Clearing happens once, before any entries are parsed, so a config with three valid
            // entries yields exactly three units in array order.
            clearPool(type);
            for (int idx = 0; idx < adArray.length(); idx++) {
                // optJSONObject returns null for a non-object entry; the next dereference then
                // throws, and the catch adds a fallback unit instead of failing the whole array.
                JSONObject adItem = adArray.optJSONObject(idx);
                try {
                    // Missing or unparsable numbers fall back to -1
                    Object impObj = adItem.opt(StringDecoder.decode(new byte[]{}, ""));
                    int impression;
                    try {
                        // Values go through Double.parseDouble and are truncated toward zero, so
                        // both a numeric 12.7 and a string "12.7" become 12. A missing key gives
                        // -1, and a non-numeric string such as "abc" throws and also gives -1.
                        impression = impObj != null ? (int) Double.parseDouble(impObj.toString()) : -1;
                    } catch (Exception e) {
                        impression = -1;
                    }
                    Object timeObj = adItem.opt(StringDecoder.decode(new byte[]{}, ""));
                    int time;
                    try {
                        time = timeObj != null ? (int) Double.parseDouble(timeObj.toString()) : -1;
                    } catch (Exception e) {
                        time = -1;
                    }
                    Object maxShowObj = adItem.opt(StringDecoder.decode(new byte[]{}, ""));
                    try {
                        maxShow = maxShowObj != null ? (int) Double.parseDouble(maxShowObj.toString()) : -1;
                    } catch (Exception e) {
                        maxShow = -1;
                    }
                    // A non-string value throws ClassCastException, which the outer catch turns
                    // into a fallback for this type. A missing key gives null, which selects the
                    // web variant below because equals on the key returns false for null.
                    network = (String) adItem.opt(StringDecoder.decode(new byte[]{}, ""));

                    // Zero is folded into -1, the value fallback units use, so a 0 in config
                    // behaves like an absent cap. maxShow is not remapped, so a 0 there stays 0.
                    if (impression == 0) impression = -1;
                    if (time == 0) time = -1;

                    // Each type has a native and a web variant: a network equal to the native key
                    // builds the native class, and any other network, null included, builds the
                    // web class with that network name.
                    if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
                        ShowableAd banner;
                        if (StringDecoder.decode(new byte[]{}, "").equals(network)) {
                            banner = new BannerAdNative(AnalyticsHolder.getContext(), network);
                        } else {
                            banner = new BannerAdWeb(AnalyticsHolder.getContext(), network);
                        }
                        banner.setImpressionCap(impression);
                        banner.setTimeCapSeconds(time);
                        banner.setCallback(bannerListener);
                        bannerAds.add(banner);

                    } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
                        FullscreenAd inter;
                        if (StringDecoder.decode(new byte[]{}, "").equals(network)) {
                            inter = new InterstitialAdNative(AnalyticsHolder.getContext(), network);
                            // Only native units take maxShows; web units ignore the parsed value.
                            inter.setMaxShows(maxShow);
                        } else {
                            inter = new InterstitialAdWeb(AnalyticsHolder.getContext(), network);
                        }
                        inter.setImpressionCap(impression);
                        inter.setTimeCapSeconds(time);
                        inter.setListener(interstitialListener);
                        interstitialAds.add(inter);

                    } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
                        RewardedVideoAd rewarded;
                        if (StringDecoder.decode(new byte[]{}, "").equals(network)) {
                            rewarded = new RewardedAdNative(AnalyticsHolder.getContext(), network);
                            rewarded.setMaxShows(maxShow);
                        } else {
                            rewarded = new RewardedAdWeb(AnalyticsHolder.getContext(), network);
                        }
                        rewarded.setImpressionCap(impression);
                        rewarded.setTimeCapSeconds(time);
                        rewarded.setCallback(rewardedListener);
                        rewardedAds.add(rewarded);

                    } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
                        CallbackAd splash;
                        if (StringDecoder.decode(new byte[]{}, "").equals(network)) {
                            splash = new SplashAdNative(AnalyticsHolder.getContext(), network);
                            splash.setMaxShows(maxShow);
                        } else {
                            splash = new SplashAdWeb(AnalyticsHolder.getContext(), network);
                        }
                        // Unlike the other three types, the listener is attached before the caps
                        // are set; no step here reads the caps, so the order has no visible
                        // effect.
                        splash.setCallback(splashListener);
                        splash.setImpressionCap(impression);
                        splash.setTimeCapSeconds(time);
                        splashAds.add(splash);
                    }

                    Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + type + StringDecoder.decode(new byte[]{}, "") + network + StringDecoder.decode(new byte[]{}, "") + impression + StringDecoder.decode(new byte[]{}, "") + time);

                } catch (Exception ex) {
                    // A bad entry adds a fallback only if the pool is still empty at this point,
                    // so units parsed from earlier entries are kept and nothing extra is appended.
                    ensureFallback(type);
                }
            }
        }

        // Guarantees at least one unit in the pool even when every entry failed or the array was
        // null.
        ensureFallback(type);

        // When analytics is enabled, counters are reset in all four pools, not only the one just
        // parsed. Each loop is skipped when isEnabled() is false.
        if (isEnabled() && bannerAds != null && bannerAds.size() > 0) {
            for (int i = 0; i < bannerAds.size(); i++) {
                bannerAds.get(i).resetCounters();
            }
        }

        if (isEnabled() && interstitialAds != null && interstitialAds.size() > 0) {
            for (int i = 0; i < interstitialAds.size(); i++) {
                interstitialAds.get(i).resetCounters();
            }
        }

        if (isEnabled() && rewardedAds != null && rewardedAds.size() > 0) {
            for (int i = 0; i < rewardedAds.size(); i++) {
                rewardedAds.get(i).resetCounters();
            }
        }

        if (isEnabled() && splashAds != null && splashAds.size() > 0) {
            for (int i = 0; i < splashAds.size(); i++) {
                splashAds.get(i).resetCounters();
            }
        }
    }

    // Adds a default unit when the pool for the given type is empty
    private void ensureFallback(String type) {
        if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
            if (bannerAds.size() == 0) {
                ShowableAd fallbackBanner = new BannerAdWeb(AnalyticsHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
                fallbackBanner.setImpressionCap(-1);
                fallbackBanner.setTimeCapSeconds(-1);
                fallbackBanner.setCallback(bannerListener);
                bannerAds.add(fallbackBanner);
            }
        } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
            if (interstitialAds.size() == 0) {
                FullscreenAd fallbackInter = new InterstitialAdWeb(AnalyticsHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
                fallbackInter.setImpressionCap(-1);
                fallbackInter.setTimeCapSeconds(-1);
                fallbackInter.setListener(interstitialListener);
                interstitialAds.add(fallbackInter);
            }
        } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
            if (rewardedAds.size() == 0) {
                RewardedVideoAd fallbackRewarded = new RewardedAdWeb(AnalyticsHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
                fallbackRewarded.setImpressionCap(-1);
                fallbackRewarded.setTimeCapSeconds(-1);
                fallbackRewarded.setCallback(rewardedListener);
                rewardedAds.add(fallbackRewarded);
            }
        } else if (StringDecoder.decode(new byte[]{}, "").equals(type) && splashAds.size() == 0) {
            CallbackAd fallbackSplash = new SplashAdWeb(AnalyticsHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
            fallbackSplash.setImpressionCap(-1);
            fallbackSplash.setTimeCapSeconds(-1);
            fallbackSplash.setCallback(splashListener);
            splashAds.add(fallbackSplash);
        }
    }

    private boolean isEnabled() {
        return AnalyticsHolder.isEnabled();
    }

    /**
     * Only the pool for the matching type is emptied; an unknown type leaves all four pools
     * untouched.
     */
    private void clearPool(String type) {
        if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
            if (bannerAds != null) bannerAds.clear();
        } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
            if (interstitialAds != null) interstitialAds.clear();
        } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
            if (rewardedAds != null) rewardedAds.clear();
        } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
            if (splashAds != null) splashAds.clear();
        }
    }

    // Tries the units in order; the first web unit serves as fallback
    public void showSplash() {
        if (splashShowing) return;

        if (splashAds != null && splashAds.size() > 0) {
            SplashAdWeb fallbackWeb = null;
            int totalCount = splashAds.size();
            boolean requested = false;
            boolean lastRetry = false;

            // A single unit is requested without checking canShow, so its own caps decide whether
            // anything appears.
            if (totalCount == 1) {
                splashAds.get(0).requestAd();
                requested = true;
            } else {
                // The first web unit in pool order becomes the backup for native units that cannot
                // serve.
                for (int i = 0; i < totalCount; i++) {
                    CallbackAd ad = splashAds.get(i);
                    if (ad instanceof SplashAdWeb) {
                        fallbackWeb = (SplashAdWeb) ad;
                        break;
                    }
                }

                for (int i = 0; i < totalCount; i++) {
                    CallbackAd ad = splashAds.get(i);

                    // Native units must both pass canShow and have a loaded ad. Example: pool
                    // [native A loaded, web B]. A can show and is loaded, so A is requested and
                    // the loop stops. If A were not loaded, B would be requested instead. If there
                    // were no web unit, the loop would continue to the next entry.
                    if (ad instanceof SplashAdNative) {
                        if (ad.canShow()) {
                            if (ad.isAdLoaded()) {
                                // lastRetry is raised only when the serving unit is the last entry
                                // and almost limited, signalling that the pool is close to running
                                // out.
                                if (ad.isAlmostLimited() && i == totalCount - 1) lastRetry = true;
                                ad.requestAd();
                            } else if (fallbackWeb != null) {
                                fallbackWeb.requestAd();
                            } else {
                                continue;
                            }
                            requested = true;
                            break;
                        } else if (i == totalCount - 1) {
                            lastRetry = true;
                            if (fallbackWeb != null) {
                                fallbackWeb.requestAd();
                                requested = true;
                                break;
                            }
                        }
                    } else {
                        if (ad.canShow()) {
                            if (ad.isAlmostLimited() && i == totalCount - 1) lastRetry = true;
                            ad.requestAd();
                            requested = true;
                            break;
                        } else if (i == totalCount - 1) {
                            lastRetry = true;
                            if (fallbackWeb != null) {
                                fallbackWeb.requestAd();
                                requested = true;
                                break;
                            }
                        }
                    }
                }
            }

            if (!requested && fallbackWeb != null) {
                fallbackWeb.requestAd();
            }

            // Reset on every pass so that a retry left over from an earlier pass does not keep
            // clearing counters.
            splashRetry = false;

            // Counters are cleared now and, because splashRetry stays true, again when the splash
            // later fails or is dismissed. This lets capped units rotate back in after the pool is
            // exhausted.
            if (lastRetry) {
                splashRetry = true;
                if (splashAds != null && splashAds.size() > 0) {
                    for (CallbackAd ad : splashAds) {
                        ad.clearCounters();
                    }
                }
            }

        } else {
            // With an empty pool, which only happens when no fallback has been added for this
            // type, the request goes to AdsManager.
            AdsManager.getInstance().showIfAvailable();
        }
    }

    /**
     * Same selection scheme as showSplash, except native readiness is hasRewardedVideo(viewName).
     * Example: pool [native N with caps spent, native M without a video, web W]. N fails canShow
     * and is not last, so it is skipped. M can show but has no video, so W is shown.
     */
    public void showRewardedAd(Activity activity, String viewName) {
        if (rewardedAds != null && rewardedAds.size() > 0) {
            int adCount = rewardedAds.size();
            RewardedAdWeb webAd = null;
            boolean shown = false;
            boolean retry = false;

            if (adCount == 1) {
                // A single unit is shown without any canShow or availability check.
                rewardedAds.get(0).showRewardedVideo(activity, viewName);
                shown = true;
            } else {
                for (int i = 0; i < adCount; i++) {
                    RewardedVideoAd ad = rewardedAds.get(i);
                    if (ad instanceof RewardedAdWeb) {
                        webAd = (RewardedAdWeb) ad;
                        break;
                    }
                }

                for (int i = 0; i < adCount; i++) {
                    RewardedVideoAd ad = rewardedAds.get(i);

                    if (ad instanceof RewardedAdNative) {
                        if (ad.canShow()) {
                            if (ad.hasRewardedVideo(viewName)) {
                                if (ad.isAlmostLimited() && i == adCount - 1) retry = true;
                                ad.showRewardedVideo(activity, viewName);
                            } else if (webAd != null) {
                                webAd.showRewardedVideo(activity, viewName);
                            } else {
                                continue;
                            }
                            shown = true;
                            break;
                        } else if (i == adCount - 1) {
                            retry = true;
                            if (webAd != null) {
                                webAd.showRewardedVideo(activity, viewName);
                                shown = true;
                                break;
                            }
                        }
                    } else {
                        if (ad.canShow()) {
                            if (ad.isAlmostLimited() && i == adCount - 1) retry = true;
                            ad.showRewardedVideo(activity, viewName);
                            shown = true;
                            break;
                        } else if (i == adCount - 1) {
                            retry = true;
                            if (webAd != null) {
                                webAd.showRewardedVideo(activity, viewName);
                                shown = true;
                                break;
                            }
                        }
                    }
                }
            }

            // Covers the case where every native unit could show but had no video and the loop
            // found no web unit in its own branch, or where no unit could serve before the last
            // entry.
            if (!shown && webAd != null) {
                webAd.showRewardedVideo(activity, viewName);
            }

            // Cleared before the check so that resumeRewardedRetry only clears counters after a
            // pass that actually exhausted the pool.
            rewardedRetry = false;

            if (retry) {
                rewardedRetry = true;
                if (rewardedAds != null && rewardedAds.size() > 0) {
                    for (RewardedVideoAd ad : rewardedAds) {
                        ad.clearCounters();
                    }
                }
            }

        } else {
            AdsManager.getInstance().showRewardedVideoAt(activity, viewName);
        }
    }

    /**
     * Mirrors showRewardedAd with hasAd(viewName) as the native readiness test and showAd as the
     * action; interstitialRetry plays the role of rewardedRetry.
     */
    public void showInterstitialAd(Activity activity, String viewName) {
        if (interstitialAds != null && interstitialAds.size() > 0) {
            int count = interstitialAds.size();
            InterstitialAdWeb webAd = null;
            boolean shown = false;
            boolean retry = false;

            // With one unit, showAd runs whether or not it can show or has an ad.
            if (count == 1) {
                interstitialAds.get(0).showAd(activity, viewName);
                shown = true;
            } else {
                for (int i = 0; i < count; i++) {
                    FullscreenAd ad = interstitialAds.get(i);
                    if (ad instanceof InterstitialAdWeb) {
                        webAd = (InterstitialAdWeb) ad;
                        break;
                    }
                }

                for (int i = 0; i < count; i++) {
                    FullscreenAd ad = interstitialAds.get(i);

                    if (ad instanceof InterstitialAdNative) {
                        if (ad.canShow()) {
                            if (ad.hasAd(viewName)) {
                                if (ad.isAlmostLimited() && i == count - 1) retry = true;
                                ad.showAd(activity, viewName);
                            } else if (webAd != null) {
                                webAd.showAd(activity, viewName);
                            } else {
                                continue;
                            }
                            shown = true;
                            break;
                        } else if (i == count - 1) {
                            retry = true;
                            if (webAd != null) {
                                webAd.showAd(activity, viewName);
                                shown = true;
                                break;
                            }
                        }
                    } else {
                        if (ad.canShow()) {
                            if (ad.isAlmostLimited() && i == count - 1) retry = true;
                            ad.showAd(activity, viewName);
                            shown = true;
                            break;
                        } else if (i == count - 1) {
                            retry = true;
                            if (webAd != null) {
                                webAd.showAd(activity, viewName);
                                shown = true;
                                break;
                            }
                        }
                    }
                }
            }

            // Shows the web backup when the loop ended without showing anything, such as when
            // every entry was skipped by continue.
            if (!shown && webAd != null) {
                webAd.showAd(activity, viewName);
            }

            interstitialRetry = false;

            if (retry) {
                interstitialRetry = true;
                if (interstitialAds != null && interstitialAds.size() > 0) {
                    for (FullscreenAd ad : interstitialAds) {
                        ad.clearCounters();
                    }
                }
            }

        } else {
            AdsManager.getInstance().showInterstitial(activity, viewName);
        }
    }

    /**
     * Shows the first ready banner in pool order. If none is ready by the last entry, counters on
     * every banner are cleared and the first web banner is shown. Example: [native not ready, web
     * not ready] clears both, then shows the web one.
     */
    public void showBanner(Activity activity, int gravity) {
        if (bannerAds != null && bannerAds.size() > 0) {
            int count = bannerAds.size();

            // A single banner is shown without checking isReady.
            if (count == 1) {
                bannerAds.get(0).show(activity, gravity);
            } else {
                ShowableAd fallbackBanner = null;
                for (int i = 0; i < count; i++) {
                    if (bannerAds.get(i) instanceof BannerAdWeb) {
                        fallbackBanner = bannerAds.get(i);
                        break;
                    }
                }

                for (int i = 0; i < count; i++) {
                    ShowableAd banner = bannerAds.get(i);
                    if (banner.isReady()) {
                        banner.show(activity, gravity);
                        return;
                    }

                    // This runs only on the final iteration when no earlier banner was ready,
                    // because a ready banner returns out of the method first.
                    if (i == count - 1) {
                        for (ShowableAd b : bannerAds) {
                            b.clearCounters();
                        }
                        if (fallbackBanner != null) {
                            fallbackBanner.show(activity, gravity);
                        }
                    }
                }
            }
        } else {
            AdsManager.getInstance().showBanner(activity, gravity);
        }
    }

    /**
     * Calls load on each banner in the pool and does nothing when the pool is empty.
     */
    public void destroyBanners() {
        if (bannerAds != null && bannerAds.size() > 0) {
            for (ShowableAd b : bannerAds) {
                b.load();
            }
        }
    }

    /**
     * Every banner event is forwarded unchanged to the general callback; when that callback is
     * null the event is dropped.
     */
    private void initBannerListener() {
        this.bannerListener = new AdCallback() {
            @Override
            public void onAdLoadFailed(String placement) {
                if (callback != null) {
                    callback.onAdLoadFailed(placement);
                }
            }

            @Override
            public void onAdLoaded(String placement) {
                if (callback != null) {
                    callback.onAdLoaded(placement);
                }
            }

            @Override
            public void onAdClicked(String placement) {
                if (callback != null) {
                    callback.onAdClicked(placement);
                }
            }

            @Override
            public void onAdShow(String placement) {
                if (callback != null) {
                    callback.onAdShow(placement);
                }
            }

            @Override
            public void onAdRewarded(String placement) {
                if (callback != null) {
                    callback.onAdRewarded(placement);
                }
            }

            @Override
            public void onAdClosed(String placement) {
                if (callback != null) {
                    callback.onAdClosed(placement);
                }
            }
        };
    }

    private void initSplashListener() {
        // Only splashShowing and the retry flag are touched here; no app callback receives splash
        // events, and onAdShown does nothing.
        this.splashListener = new AdInstanceListener() {
            @Override
            public void onAdReady(CallbackAd callbackAd) {
                splashShowing = true;
            }

            @Override
            public void onAdFailed(CallbackAd callbackAd) {
                splashShowing = false;
                // Clearing the flag before resumeSplashRetry lets the next showSplash call go
                // ahead whether or not counters were reset.
                resumeSplashRetry();
            }

            @Override
            public void onAdDismissed(CallbackAd callbackAd) {
                splashShowing = false;
                resumeSplashRetry();
            }

            @Override
            public void onAdShown(CallbackAd callbackAd) {
            }
        };
    }

    private void initRewardedListener() {
        // Both onAdReady and onAdShown send an analytics event built from the unit's subtype,
        // network and extra info before notifying rewardedCallback, so analytics is sent even when
        // no callback is set.
        this.rewardedListener = new BaseAdListener() {
            @Override
            public void onAdReady(BaseAd baseAd) {
                String type = StringDecoder.decode(new byte[]{}, "");
                reportEvent(type, baseAd.getSubType(), baseAd.getNetwork(), baseAd.getExtraInfo());
                if (rewardedCallback != null) {
                    rewardedCallback.onAdRewarded(baseAd.getExtraInfo());
                }
            }

            @Override
            public void onAdShown(BaseAd baseAd) {
                String type = StringDecoder.decode(new byte[]{}, "");
                reportEvent(type, baseAd.getSubType(), baseAd.getNetwork(), baseAd.getExtraInfo());
                if (rewardedCallback != null) {
                    rewardedCallback.onAdShow(baseAd.getExtraInfo());
                }
            }

            @Override
            public void onAdClosed(BaseAd baseAd) {
                if (rewardedCallback != null) {
                    rewardedCallback.onAdClosed(baseAd.getExtraInfo());
                }
                // Runs after the app is notified of the close, so counters are cleared only once
                // the ad has ended.
                resumeRewardedRetry();
            }

            @Override
            public void onAdClicked(BaseAd baseAd) {
                if (rewardedCallback != null) {
                    rewardedCallback.onAdClicked(baseAd.getExtraInfo());
                }
            }

            @Override
            public void onAdCheckResult(BaseAd baseAd, boolean result) {
                if (interstitialAds != null) {
                    for (int i = 0; i < interstitialAds.size(); i++) {
                        interstitialAds.get(i).loaded = result;
                    }
                }
            }
        };
    }

    private void initInterstitialListener() {
        this.interstitialListener = new BaseAdEventListener() {
            @Override
            public void onAdReady(BaseAd baseAd) {
                if (interstitialCallback != null) {
                    interstitialCallback.onAdClicked(baseAd.getExtraInfo());
                }
            }

            @Override
            public void onAdFailed(BaseAd baseAd) {
                // The rewarded-style handling runs only for fullscreen units whose loaded flag was
                // set by the rewarded listener's check result. interstitialCallback is still
                // closed and counters resumed in every case.
                if (baseAd instanceof FullscreenAd && ((FullscreenAd) baseAd).loaded) {
                    String type = StringDecoder.decode(new byte[]{}, "");
                    String networkType = StringDecoder.decode(new byte[]{}, "");
                    reportEvent(type, networkType, baseAd.getNetwork(), baseAd.getExtraInfo());

                    if (rewardedCallback != null) {
                        rewardedCallback.onAdRewarded(baseAd.getExtraInfo());
                        rewardedCallback.onAdClosed(baseAd.getExtraInfo());
                    }
                }

                if (interstitialCallback != null) {
                    interstitialCallback.onAdClosed(baseAd.getExtraInfo());
                }

                // Called last so that the app callbacks have all run before interstitial counters
                // may be cleared.
                resumeInterstitialRetry();
            }

            @Override
            public void onAdShown(BaseAd baseAd) {
                // Analytics is sent only when the unit's loaded flag is true; the show event
                // reaches interstitialCallback either way.
                if (baseAd instanceof FullscreenAd && ((FullscreenAd) baseAd).loaded) {
                    String type = StringDecoder.decode(new byte[]{}, "");
                    String networkType = StringDecoder.decode(new byte[]{}, "");
                    reportEvent(type, networkType, baseAd.getNetwork(), baseAd.getExtraInfo());
                }

                if (interstitialCallback != null) {
                    interstitialCallback.onAdShow(baseAd.getExtraInfo());
                }
            }
        };
    }

    private void attachBanner(Activity activity, ViewGroup viewGroup) {
        NetworkAdAdapter.getInstance().initAds(activity, viewGroup);
    }

    /**
     * Does nothing unless the last showRewardedAd pass set rewardedRetry. The flag is not cleared
     * here, so each later close clears counters until the next show pass resets it.
     */
    private void resumeRewardedRetry() {
        if (rewardedRetry && rewardedAds != null && rewardedAds.size() > 0) {
            for (int i = 0; i < rewardedAds.size(); i++) {
                rewardedAds.get(i).clearCounters();
            }
        }
    }

    private void resumeSplashRetry() {
        if (splashRetry && splashAds != null && splashAds.size() > 0) {
            for (int i = 0; i < splashAds.size(); i++) {
                splashAds.get(i).clearCounters();
            }
        }
    }

    private void resumeInterstitialRetry() {
        if (interstitialRetry && interstitialAds != null && interstitialAds.size() > 0) {
            for (int i = 0; i < interstitialAds.size(); i++) {
                interstitialAds.get(i).clearCounters();
            }
        }
    }

    /**
     * Builds a nested JSON event: the inner object always has the ad type, and subtype, network
     * and tag are added only when non-empty. TextUtils.isEmpty also treats null as empty, so null
     * values are skipped rather than stored.
     */
    private void reportEvent(String adType, String subType, String network, String tag) {
        try {
            JSONObject root = new JSONObject();
            JSONObject ad = new JSONObject();

            ad.put(StringDecoder.decode(new byte[]{}, ""), adType);
            if (!TextUtils.isEmpty(subType)) {
                ad.put(StringDecoder.decode(new byte[]{}, ""), subType);
            }
            if (!TextUtils.isEmpty(network)) {
                ad.put(StringDecoder.decode(new byte[]{}, ""), network);
            }
            if (!TextUtils.isEmpty(tag)) {
                ad.put(StringDecoder.decode(new byte[]{}, ""), tag);
            }

            root.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            root.put(StringDecoder.decode(new byte[]{}, ""), ad);

            EventTracker.sendJsonEvent(StringDecoder.decode(new byte[]{}, ""), root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty pool answers alone: the result is true if any unit has a video for the
     * placement, and AdsManager is never asked even when all units say false.
     */
    public boolean hasRewardedVideo(String placement) {
        if (rewardedAds != null && rewardedAds.size() > 0) {
            boolean result = false;
            for (RewardedVideoAd ad : rewardedAds) {
                if (ad.hasRewardedVideo(placement)) {
                    result = true;
                    break;
                }
            }
            return result;
        }
        return AdsManager.getInstance().hasRewardedVideo(placement);
    }

    /**
     * Same rule for interstitials: AdsManager is consulted only when the pool is empty.
     */
    public boolean hasInterstitial(String placement) {
        if (interstitialAds != null && interstitialAds.size() > 0) {
            boolean result = false;
            for (FullscreenAd ad : interstitialAds) {
                if (ad.hasAd(placement)) {
                    result = true;
                    break;
                }
            }
            return result;
        }
        return AdsManager.getInstance().hasInterstitialAd(placement);
    }
}
