/*
 * Keeps three ordered lists of ad units (rewarded, interstitial and native), rebuilds them from a
 * configuration map or from JSON arrays, and chooses which unit to show when the app asks. Each
 * unit is built with a shared forwarder listener that relays its callbacks to whichever listener
 * the caller last registered and, on close or failure, may reset every unit's loop count.
 * Interstitial and native shows walk their list in order, while rewarded shows pick the highest
 * priced unit that holds a valid bid. When a list is empty or nothing can be shown, the calls fall
 * through to RewardedAdManager, InterstitialAdManager or AppOpenAdManager. All state lives in one
 * shared instance, so a parse or init call must run before the show calls can use anything but
 * those fallbacks.
 */
package app.ads3;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import app.ads.AnalyticsHolder;
import app.ads2.AppOpenAdManager;
import app.ads2.InterstitialAdManager;
import app.ads2.RewardedAdManager;
import app.text.AdConfig;
import adunits.DefaultInterstitialAd;
import adunits.DefaultNativeAd;
import adunits.DefaultRewardedAd;
import adunits.FallbackRewardedAd;
import adunits.OptionalInterstitialAd;
import adunits.OptionalNativeAd;
import adunits.WaterfallRewardedAd;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ad.core.ActionAd;
import ad.core.AdEventListener;
import ad.core.AdLoadCallback;
import ad.core.BiddingAd;
import ad.core.BiddingAdListener;
import ad.core.OfferAd;

/**
 * Single shared holder of the ad lists; getInstance is the only way to reach it because the
 * constructor is private.
 */
public class AdManager {
    private static AdManager instance;
    /**
     * Log tag passed to every Log.v call in this class.
     */
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Listener registered by the app for native events; may be null, in which case the forwarder
     * still runs its loop reset.
     */
    private AdEventListener nativeListener = null;
    private BiddingAdListener videoListener;
    private AdLoadCallback interstitialListener;
    /**
     * Native units in show priority order: showNativeAd tries index 0 first.
     */
    private List<ActionAd> nativeAds = null;
    private AdEventListener nativeForwarder = null;
    private List<BiddingAd> rewardedAds = null;
    /**
     * Gate read by resetRewardedLoops; while false, a rewarded close relays the event but resets
     * nothing.
     */
    private boolean rewardedResetPending = false;
    /**
     * Set by showNativeAd to whether its last pass reset all loop counts, so the next native
     * failure or close resets them once more.
     */
    private boolean nativeResetPending = false;
    private List<OfferAd> interstitialAds = null;
    /**
     * Same role as the native flag, for interstitials: set by showInterstitial and read by
     * resetInterstitialLoops.
     */
    private boolean interstitialResetPending = false;
    private BiddingAdListener videoForwarder;
    private AdLoadCallback interstitialForwarder;

    /**
     * Created on the first call and reused afterwards, so every caller shares the same lists,
     * flags and listeners.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Creates the three lists and the three forwarders once; later methods only clear and refill
     * the lists, so units built at any time share these same forwarder objects.
     */
    private AdManager() {
        this.rewardedAds = new ArrayList();
        this.videoForwarder = new BiddingAdListener() {
            @Override
            public void onBidReady(BiddingAd rewardedAd) {
                // The listener is fetched through the getter at each event, so a listener set
                // after the units were built still receives events, and a null one is skipped.
                if (AdManager.this.getVideoListener() != null) {
                    AdManager.this.getVideoListener().onBidReady(rewardedAd);
                }
            }

            @Override
            public void onAdShown(BiddingAd rewardedAd) {
                if (AdManager.this.getVideoListener() != null) {
                    AdManager.this.getVideoListener().onAdShown(rewardedAd);
                }
            }

            @Override
            public void onBidFailed(BiddingAd rewardedAd) {
                if (AdManager.this.getVideoListener() != null) {
                    AdManager.this.getVideoListener().onBidFailed(rewardedAd);
                }
            }

            @Override
            public void onAdClosed(BiddingAd rewardedAd) {
                if (AdManager.this.getVideoListener() != null) {
                    AdManager.this.getVideoListener().onAdClosed(rewardedAd);
                }
                // Runs after the relay so the app sees the close before loop counts may be reset
                // for every rewarded unit.
                AdManager.this.resetRewardedLoops();
            }
        };
        this.interstitialAds = new ArrayList();
        this.interstitialForwarder = new AdLoadCallback() {
            @Override
            public void onDisplayed(OfferAd offerAd) {
                if (AdManager.this.getInterstitialListener() != null) {
                    AdManager.this.getInterstitialListener().onDisplayed(offerAd);
                }
            }

            @Override
            public void onLoadSuccess(OfferAd offerAd) {
                if (AdManager.this.getInterstitialListener() != null) {
                    AdManager.this.getInterstitialListener().onLoadSuccess(offerAd);
                }
            }

            @Override
            public void onLoadFailed(OfferAd offerAd) {
                if (AdManager.this.getInterstitialListener() != null) {
                    AdManager.this.getInterstitialListener().onLoadFailed(offerAd);
                }
                // Interstitials reset on load failure rather than on close; the reset only happens
                // while interstitialResetPending is true.
                AdManager.this.resetInterstitialLoops();
            }
        };
        this.nativeAds = new ArrayList();
        this.nativeForwarder = new AdEventListener() {
            @Override
            public void onAdReady(ActionAd actionAd) {
                if (AdManager.this.nativeListener != null) {
                    AdManager.this.nativeListener.onAdReady(actionAd);
                }
            }

            @Override
            public void onAdFailed(ActionAd actionAd) {
                if (AdManager.this.nativeListener != null) {
                    AdManager.this.nativeListener.onAdFailed(actionAd);
                }
                // Native units reset both on failure and on close, each time only if the last
                // showNativeAd pass left nativeResetPending set.
                AdManager.this.resetNativeLoops();
            }

            @Override
            public void onAdShown(ActionAd actionAd) {
                if (AdManager.this.nativeListener != null) {
                    AdManager.this.nativeListener.onAdShown(actionAd);
                }
            }

            @Override
            public void onAdClosed(ActionAd actionAd) {
                if (AdManager.this.nativeListener != null) {
                    AdManager.this.nativeListener.onAdClosed(actionAd);
                }
                AdManager.this.resetNativeLoops();
            }
        };
    }

    /**
     * Rebuilds the rewarded and interstitial lists from scratch with one default unit each,
     * dropping any units a parse method had added.
     */
    public void initAds(Map<String, String> configs) {
        this.rewardedAds.clear();
        BiddingAd defaultRewardedAd = new DefaultRewardedAd(AnalyticsHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
        defaultRewardedAd.setListener(this.videoForwarder);
        this.rewardedAds.add(defaultRewardedAd);
        // A null map or a disabled secondary network leaves the rewarded list with the single
        // default unit.
        if (AdConfig.isSecondaryNetworkEnabled() && configs != null) {
            String placementId = configs.get(StringDecoder.decode(new byte[]{}, ""));
            String key = configs.get(StringDecoder.decode(new byte[]{}, ""));
            // TextUtils.isEmpty is true for both null and empty text, so a missing key or an empty
            // value for either entry skips the waterfall unit.
            if (!(TextUtils.isEmpty(placementId) || TextUtils.isEmpty(key))) {
                BiddingAd waterfallRewardedAd = new WaterfallRewardedAd(AnalyticsHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
                waterfallRewardedAd.setListener(this.videoForwarder);
                // The waterfall unit goes after the default one; parseRewardedAds later keeps it
                // when it rebuilds the list.
                this.rewardedAds.add(waterfallRewardedAd);
            }
        }
        this.interstitialAds.clear();
        OfferAd defaultInterstitialAd = new DefaultInterstitialAd(AnalyticsHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
        defaultInterstitialAd.setCallback(this.interstitialForwarder);
        this.interstitialAds.add(defaultInterstitialAd);
        // When native ads are disabled the native list is not touched, so it keeps whatever an
        // earlier parseNativeAds call put there.
        if (AdConfig.isNativeEnabled()) {
            this.nativeAds.clear();
            ActionAd defaultNativeAd = new DefaultNativeAd(AnalyticsHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
            defaultNativeAd.setCallback(this.nativeForwarder);
            this.nativeAds.add(defaultNativeAd);
        }
    }

    /**
     * The forwarders read this field at each event, so a new listener takes effect at the next
     * relayed callback without rebuilding any unit.
     */
    public void setNativeListener(AdEventListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    public void setVideoListener(BiddingAdListener videoListener) {
        this.videoListener = videoListener;
    }

    public AdLoadCallback getInterstitialListener() {
        return this.interstitialListener;
    }

    public BiddingAdListener getVideoListener() {
        return this.videoListener;
    }

    public void setInterstitialListener(AdLoadCallback interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    /**
     * Replaces the whole rewarded list with one unit per map entry, in entry order, and with one
     * default unit when the input is null or empty.
     */
    public void loadRewardedAds(List<Map<String, Object>> preloadinfo) {
        Log.v(this.TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            if (preloadinfo == null || preloadinfo.size() <= 0) {
                this.rewardedAds.clear();
                BiddingAd defaultRewardedAd = new DefaultRewardedAd(AnalyticsHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
                defaultRewardedAd.setListener(this.videoForwarder);
                this.rewardedAds.add(defaultRewardedAd);
            } else {
                this.rewardedAds.clear();
                // Each entry always adds exactly one unit: the two named networks get their own
                // type and any other name becomes a DefaultRewardedAd.
                for (int i = 0; i < preloadinfo.size(); i++) {
                    Map<String, Object> adInfo = preloadinfo.get(i);
                    String networkName = StringDecoder.decode(new byte[]{}, "");
                    // Both values stay -1 when the key is missing, when parsing fails, or when
                    // reading the entry throws before reaching them.
                    int networkPrice = -1;
                    int loop = -1;
                    // A malformed entry is logged and still added with the values read so far
                    try {
                        networkName = (String) adInfo.get(StringDecoder.decode(new byte[]{}, ""));
                        Object networkPriceObj = adInfo.get(StringDecoder.decode(new byte[]{}, ""));
                        if (networkPriceObj != null) {
                            String priceText = networkPriceObj.toString();
                            try {
                                // Parsed as a double and then truncated toward zero, so "12.9"
                                // gives 12 and "-0.7" gives 0; "NaN" gives 0 and any value above
                                // Integer.MAX_VALUE is clamped to it.
                                networkPrice = (int) Double.parseDouble(priceText);
                            } catch (Exception e) {
                                networkPrice = -1;
                            }
                        }
                        Object loopObj = adInfo.get(StringDecoder.decode(new byte[]{}, ""));
                        if (loopObj != null) {
                            String loopText = loopObj.toString();
                            try {
                                loop = (int) Double.parseDouble(loopText);
                            } catch (Exception e2) {
                                loop = -1;
                            }
                        }
                        Log.v(this.TAG, StringDecoder.decode(new byte[]{}, "") + networkName + StringDecoder.decode(new byte[]{}, "") + networkPrice + StringDecoder.decode(new byte[]{}, "") + loop);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Name comparison uses TextUtils.equals, which is null-safe, so a null name
                    // falls to the final branch.
                    if (TextUtils.equals(networkName, StringDecoder.decode(new byte[]{}, ""))) {
                        BiddingAd defaultRewardedAd = new DefaultRewardedAd(AnalyticsHolder.getContext(), networkName);
                        defaultRewardedAd.setPrice(networkPrice);
                        defaultRewardedAd.setLoopLimit(loop);
                        defaultRewardedAd.setListener(this.videoForwarder);
                        this.rewardedAds.add(defaultRewardedAd);
                    } else if (TextUtils.equals(networkName, StringDecoder.decode(new byte[]{}, ""))) {
                        BiddingAd fallbackRewardedAd = new FallbackRewardedAd(AnalyticsHolder.getContext(), networkName);
                        fallbackRewardedAd.setPrice(networkPrice);
                        fallbackRewardedAd.setLoopLimit(loop);
                        fallbackRewardedAd.setListener(this.videoForwarder);
                        this.rewardedAds.add(fallbackRewardedAd);
                    } else {
                        // Unrecognised names are still loaded as default rewarded units under
                        // their own network name rather than dropped.
                        BiddingAd defaultAd = new DefaultRewardedAd(AnalyticsHolder.getContext(), networkName);
                        defaultAd.setPrice(networkPrice);
                        defaultAd.setLoopLimit(loop);
                        defaultAd.setListener(this.videoForwarder);
                        this.rewardedAds.add(defaultAd);
                    }
                }
            }
        } catch (Exception e3) {
            // Reached when something outside the per-entry reads throws, such as a unit
            // constructor or setter; all units built so far are discarded and one default unit
            // remains.
            this.rewardedAds.clear();
            BiddingAd defaultRewardedAd2 = new DefaultRewardedAd(AnalyticsHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
            defaultRewardedAd2.setListener(this.videoForwarder);
            this.rewardedAds.add(defaultRewardedAd2);
        }
        // Counters are reset only with preloading on, and after whichever branch built the list,
        // including the error fallback.
        if (isPreloadEnabled() && this.rewardedAds != null && this.rewardedAds.size() > 0) {
            for (int i2 = 0; i2 < this.rewardedAds.size(); i2++) {
                this.rewardedAds.get(i2).resetCounters();
            }
        }
    }

    /**
     * Replaces the native list from a JSON array; unlike the rewarded parsers, entries whose name
     * matches neither network are dropped, so the list can end up empty.
     */
    public void parseNativeAds(JSONArray preloadinfo) {
        Log.v(this.TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            if (preloadinfo == null || preloadinfo.length() <= 0) {
                this.nativeAds.clear();
                ActionAd defaultNativeAd = new DefaultNativeAd(AnalyticsHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
                defaultNativeAd.setCallback(this.nativeForwarder);
                this.nativeAds.add(defaultNativeAd);
            } else {
                this.nativeAds.clear();
                for (int i = 0; i < preloadinfo.length(); i++) {
                    // optJSONObject returns null for an entry that is not an object; the read
                    // below then throws inside the inner try, and the entry is judged on its
                    // initial name with price and loop at -1.
                    JSONObject adInfo = preloadinfo.optJSONObject(i);
                    String networkName = StringDecoder.decode(new byte[]{}, "");
                    int networkPrice = -1;
                    int loop = -1;
                    // A malformed entry is logged and still added with the values read so far
                    try {
                        // opt returns null for a missing key; a value that is not a String,
                        // including JSONObject.NULL, throws ClassCastException and is caught
                        // below.
                        networkName = (String) adInfo.opt(StringDecoder.decode(new byte[]{}, ""));
                        Object networkPriceObj = adInfo.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (networkPriceObj != null) {
                            String priceText = networkPriceObj.toString();
                            try {
                                // JSON numbers reach here through toString, so an integer 5 parses
                                // as 5 and a double 2.5 becomes 2.
                                networkPrice = (int) Double.parseDouble(priceText);
                            } catch (Exception e) {
                                networkPrice = -1;
                            }
                        }
                        Object loopObj = adInfo.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (loopObj != null) {
                            String loopText = loopObj.toString();
                            try {
                                loop = (int) Double.parseDouble(loopText);
                            } catch (Exception e2) {
                                loop = -1;
                            }
                        }
                        Log.v(this.TAG, StringDecoder.decode(new byte[]{}, "") + networkName + StringDecoder.decode(new byte[]{}, "") + networkPrice + StringDecoder.decode(new byte[]{}, "") + loop);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (TextUtils.equals(networkName, StringDecoder.decode(new byte[]{}, ""))) {
                        ActionAd defaultNativeAd2 = new DefaultNativeAd(AnalyticsHolder.getContext(), networkName);
                        defaultNativeAd2.setPrice(networkPrice);
                        defaultNativeAd2.setLoopLimit(loop);
                        defaultNativeAd2.setCallback(this.nativeForwarder);
                        this.nativeAds.add(defaultNativeAd2);
                    } else if (AdConfig.isSecondaryNetworkEnabled() && TextUtils.equals(networkName, StringDecoder.decode(new byte[]{}, ""))) {
                        ActionAd optionalNativeAd = new OptionalNativeAd(AnalyticsHolder.getContext(), networkName);
                        optionalNativeAd.setPrice(networkPrice);
                        optionalNativeAd.setLoopLimit(loop);
                        optionalNativeAd.setCallback(this.nativeForwarder);
                        this.nativeAds.add(optionalNativeAd);
                    }
                }
            }
        } catch (Exception e3) {
            this.nativeAds.clear();
            ActionAd defaultNativeAd3 = new DefaultNativeAd(AnalyticsHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
            defaultNativeAd3.setCallback(this.nativeForwarder);
            this.nativeAds.add(defaultNativeAd3);
        }
        // Counters are reset only when native ads and preloading are both enabled and at least one
        // unit survived parsing.
        if (!AdConfig.isNativeEnabled() || !isPreloadEnabled() || this.nativeAds == null || this.nativeAds.size() <= 0) {
            return;
        }
        for (int i2 = 0; i2 < this.nativeAds.size(); i2++) {
            this.nativeAds.get(i2).resetCounters();
        }
    }

    /**
     * Rebuilds the rewarded list from JSON while keeping any waterfall units already present, so a
     * unit added by initAds survives repeated parses without being duplicated.
     */
    public void parseRewardedAds(JSONArray preloadinfo) {
        Log.v(this.TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            if (preloadinfo == null || preloadinfo.length() <= 0) {
                // With no entries, the default unit is inserted at index 0, ahead of the kept
                // waterfall units; for example [Default, Waterfall] from initAds becomes [Default,
                // Waterfall] again with a fresh default.
                retainVideoAds();
                BiddingAd defaultRewardedAd = new DefaultRewardedAd(AnalyticsHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
                defaultRewardedAd.setListener(this.videoForwarder);
                this.rewardedAds.add(0, defaultRewardedAd);
            } else {
                // Parsed units are appended after the kept waterfall units: [Default, Waterfall]
                // plus two entries A and B becomes [Waterfall, A, B].
                retainVideoAds();
                for (int i = 0; i < preloadinfo.length(); i++) {
                    JSONObject adInfo = preloadinfo.optJSONObject(i);
                    String networkName = StringDecoder.decode(new byte[]{}, "");
                    int networkPrice = -1;
                    int loop = -1;
                    // A malformed entry is logged and still added with the values read so far
                    try {
                        networkName = (String) adInfo.opt(StringDecoder.decode(new byte[]{}, ""));
                        Object networkPriceObj = adInfo.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (networkPriceObj != null) {
                            String priceText = networkPriceObj.toString();
                            try {
                                networkPrice = (int) Double.parseDouble(priceText);
                            } catch (Exception e) {
                                networkPrice = -1;
                            }
                        }
                        Object loopObj = adInfo.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (loopObj != null) {
                            String loopText = loopObj.toString();
                            try {
                                loop = (int) Double.parseDouble(loopText);
                            } catch (Exception e2) {
                                loop = -1;
                            }
                        }
                        Log.v(this.TAG, new StringBuilder().append(StringDecoder.decode(new byte[]{}, "")).append(networkName).append(StringDecoder.decode(new byte[]{}, "")).append(networkPrice).append(StringDecoder.decode(new byte[]{}, "")).append(loop).toString());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (TextUtils.equals(networkName, StringDecoder.decode(new byte[]{}, ""))) {
                        BiddingAd defaultRewardedAd2 = new DefaultRewardedAd(AnalyticsHolder.getContext(), networkName);
                        defaultRewardedAd2.setPrice(networkPrice);
                        defaultRewardedAd2.setLoopLimit(loop);
                        defaultRewardedAd2.setListener(this.videoForwarder);
                        this.rewardedAds.add(defaultRewardedAd2);
                    } else if (AdConfig.isSecondaryNetworkEnabled() && TextUtils.equals(networkName, StringDecoder.decode(new byte[]{}, ""))) {
                        BiddingAd fallbackRewardedAd = new FallbackRewardedAd(AnalyticsHolder.getContext(), networkName);
                        fallbackRewardedAd.setPrice(networkPrice);
                        fallbackRewardedAd.setLoopLimit(loop);
                        fallbackRewardedAd.setListener(this.videoForwarder);
                        this.rewardedAds.add(fallbackRewardedAd);
                    } else {
                        BiddingAd defaultRewardedAd3 = new DefaultRewardedAd(AnalyticsHolder.getContext(), networkName);
                        defaultRewardedAd3.setPrice(networkPrice);
                        defaultRewardedAd3.setLoopLimit(loop);
                        defaultRewardedAd3.setListener(this.videoForwarder);
                        this.rewardedAds.add(defaultRewardedAd3);
                    }
                }
            }
        } catch (Exception e3) {
            // On an unexpected exception, partly added units are removed again, since only
            // waterfall units are kept, and a default unit goes to the front.
            retainVideoAds();
            BiddingAd defaultRewardedAd4 = new DefaultRewardedAd(AnalyticsHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
            defaultRewardedAd4.setListener(this.videoForwarder);
            this.rewardedAds.add(0, defaultRewardedAd4);
        }
        if (isPreloadEnabled() && this.rewardedAds != null && this.rewardedAds.size() > 0) {
            for (int i2 = 0; i2 < this.rewardedAds.size(); i2++) {
                this.rewardedAds.get(i2).resetCounters();
            }
        }
    }

    // Drops every rewarded ad except the waterfall ones
    private void retainVideoAds() {
        // Matches are gathered into a separate list before clearing, which keeps their relative
        // order and avoids changing the list while iterating it; an empty list is left as it is.
        List<BiddingAd> retainedAds = new ArrayList();
        if (this.rewardedAds != null && this.rewardedAds.size() > 0) {
            for (BiddingAd rewardedAd : this.rewardedAds) {
                if (rewardedAd instanceof WaterfallRewardedAd) {
                    retainedAds.add(rewardedAd);
                }
            }
            this.rewardedAds.clear();
            this.rewardedAds.addAll(retainedAds);
        }
    }

    /**
     * Replaces the interstitial list from JSON; like loadRewardedAds, every entry adds one unit,
     * and unrecognised names become default interstitial units.
     */
    public void parseInterstitialAds(JSONArray preloadinfo) {
        Log.v(this.TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            if (preloadinfo == null || preloadinfo.length() <= 0) {
                this.interstitialAds.clear();
                OfferAd defaultInterstitialAd = new DefaultInterstitialAd(AnalyticsHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
                defaultInterstitialAd.setCallback(this.interstitialForwarder);
                this.interstitialAds.add(defaultInterstitialAd);
            } else {
                this.interstitialAds.clear();
                for (int i = 0; i < preloadinfo.length(); i++) {
                    // A non-object entry yields null here and is still added, under the initial
                    // name with price and loop at -1.
                    JSONObject adInfo = preloadinfo.optJSONObject(i);
                    String networkName = StringDecoder.decode(new byte[]{}, "");
                    int price = -1;
                    int loop = -1;
                    // A malformed entry is logged and still added with the values read so far
                    try {
                        networkName = (String) adInfo.opt(StringDecoder.decode(new byte[]{}, ""));
                        Object networkPriceObj = adInfo.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (networkPriceObj != null) {
                            String priceText = networkPriceObj.toString();
                            try {
                                price = (int) Double.parseDouble(priceText);
                            } catch (Exception e) {
                                price = -1;
                            }
                        }
                        Object loopObj = adInfo.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (loopObj != null) {
                            String loopText = loopObj.toString();
                            try {
                                loop = (int) Double.parseDouble(loopText);
                            } catch (Exception e2) {
                                loop = -1;
                            }
                        }
                        Log.v(this.TAG, StringDecoder.decode(new byte[]{}, "") + networkName + StringDecoder.decode(new byte[]{}, "") + price + StringDecoder.decode(new byte[]{}, "") + loop);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (TextUtils.equals(networkName, StringDecoder.decode(new byte[]{}, ""))) {
                        OfferAd defaultAd = new DefaultInterstitialAd(AnalyticsHolder.getContext(), networkName);
                        defaultAd.setPrice(price);
                        defaultAd.setLoopLimit(loop);
                        defaultAd.setCallback(this.interstitialForwarder);
                        this.interstitialAds.add(defaultAd);
                    } else if (TextUtils.equals(networkName, StringDecoder.decode(new byte[]{}, ""))) {
                        OfferAd optionalAd = new OptionalInterstitialAd(AnalyticsHolder.getContext(), networkName);
                        optionalAd.setPrice(price);
                        optionalAd.setLoopLimit(loop);
                        optionalAd.setCallback(this.interstitialForwarder);
                        this.interstitialAds.add(optionalAd);
                    } else {
                        OfferAd defaultAd2 = new DefaultInterstitialAd(AnalyticsHolder.getContext(), networkName);
                        defaultAd2.setPrice(price);
                        defaultAd2.setLoopLimit(loop);
                        defaultAd2.setCallback(this.interstitialForwarder);
                        this.interstitialAds.add(defaultAd2);
                    }
                }
            }
        } catch (Exception e3) {
            // Any exception outside the per-entry reads leaves a single default interstitial in
            // place of everything parsed.
            this.interstitialAds.clear();
            OfferAd defaultOfferAd = new DefaultInterstitialAd(AnalyticsHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
            defaultOfferAd.setCallback(this.interstitialForwarder);
            this.interstitialAds.add(defaultOfferAd);
        }
        if (isPreloadEnabled() && this.interstitialAds != null && this.interstitialAds.size() > 0) {
            for (int i2 = 0; i2 < this.interstitialAds.size(); i2++) {
                this.interstitialAds.get(i2).resetCounters();
            }
        }
    }

    /**
     * Returns true at the first unit whose isAdLoaded is true, and false for an empty list; it
     * does not consult isReady, which showNativeAd uses when it holds several units.
     */
    public boolean isNativeAdReady() {
        if (this.nativeAds == null || this.nativeAds.size() <= 0) {
            return false;
        }
        boolean isReady = false;
        for (int i = 0; i < this.nativeAds.size(); i++) {
            ActionAd actionAd = this.nativeAds.get(i);
            if (actionAd.isAdLoaded()) {
                isReady = true;
            }
            if (isReady) {
                return isReady;
            }
        }
        return isReady;
    }

    /**
     * Walks the native list once, asks the first usable unit for an ad, falls back to
     * AppOpenAdManager when none was used, and may reset every unit's loop count afterwards.
     */
    public void showNativeAd() {
        if (this.nativeAds != null && this.nativeAds.size() > 0) {
            boolean isShowAd = false;
            boolean isResetAll = false;
            int adCount = this.nativeAds.size();
            // With one unit the reset is unconditional and the unit is judged by isAdLoaded; with
            // several, each unit is judged by isReady.
            if (adCount != 1) {
                // Shows the first ad that can be shown
                for (int i = 0; i < adCount; i++) {
                    ActionAd actionAd = this.nativeAds.get(i);
                    if (actionAd.isReady()) {
                        // Reaching the last unit while it is about to hit its limit also forces a
                        // full reset, so the rotation starts over after this show.
                        if (actionAd.isAboutToLimit() && i == adCount - 1) {
                            isResetAll = true;
                        }
                        actionAd.requestAd();
                        isShowAd = true;
                        break;
                    } else if (!actionAd.isLimited() || i == adCount - 1) {
                        isResetAll = true;
                    }
                }
            } else {
                isResetAll = true;
                ActionAd actionAd2 = this.nativeAds.get(0);
                if (actionAd2.isAdLoaded()) {
                    actionAd2.requestAd();
                    isShowAd = true;
                }
            }
            // When no native unit was used, the app-open ad is shown in its place.
            if (!isShowAd) {
                AppOpenAdManager.getInstance().show();
            }
            // The pending flag is cleared on every pass and set again only when loop counts were
            // just reset, so the forwarder repeats the reset only after such a pass.
            this.nativeResetPending = false;
            if (isResetAll) {
                this.nativeResetPending = true;
                for (int i2 = 0; i2 < this.nativeAds.size(); i2++) {
                    this.nativeAds.get(i2).resetLoopCount();
                }
            }
        } else {
            AppOpenAdManager.getInstance().show();
        }
    }

    /**
     * With an empty list the answer comes from RewardedAdManager for the given placement;
     * otherwise placement is not consulted and the result is true if any unit holds a valid bid.
     */
    public boolean hasRewardedVideo(String placement) {
        boolean isReady = false;
        if (this.rewardedAds == null || this.rewardedAds.size() <= 0) {
            return RewardedAdManager.getInstance().hasRewardedVideo(placement);
        }
        for (int i = 0; i < this.rewardedAds.size(); i++) {
            if (this.rewardedAds.get(i).hasValidBid()) {
                isReady = true;
            }
        }
        return isReady;
    }

    /**
     * Shows the first unit, in list order, that holds a valid bid and returns; if none does,
     * RewardedAdManager shows for the placement.
     */
    private void tryShowRewarded(Activity activity, String placement) {
        boolean isshowMopub = false;
        if (this.rewardedAds != null && this.rewardedAds.size() > 0) {
            for (int i = 0; i < this.rewardedAds.size(); i++) {
                BiddingAd rewardedAd = this.rewardedAds.get(i);
                if (rewardedAd.hasValidBid()) {
                    isshowMopub = true;
                    rewardedAd.showAd(activity, placement);
                }
                if (isshowMopub) {
                    return;
                }
            }
        }
        if (!isshowMopub) {
            RewardedAdManager.getInstance().show(activity, placement);
        }
    }

    /**
     * With one unit it is shown only if it holds a valid bid; with several, the highest priced
     * valid bid is shown; an empty list delegates to RewardedAdManager.
     */
    public void showRewardedVideo(Activity activity, String placement) {
        if (this.rewardedAds != null && this.rewardedAds.size() > 0) {
            int count = this.rewardedAds.size();
            // A single unit without a valid bid means nothing is shown by this call.
            if (count == 1) {
                BiddingAd rewardedAd = this.rewardedAds.get(0);
                if (rewardedAd.hasValidBid()) {
                    rewardedAd.showAd(activity, placement);
                }
            } else {
                List<BiddingAd> rewardedBidList = new ArrayList();
                for (int i = 0; i < count; i++) {
                    BiddingAd rewardedAd2 = this.rewardedAds.get(i);
                    if (rewardedAd2.hasValidBid()) {
                        rewardedBidList.add(rewardedAd2);
                    }
                }
                // The price comparison is strict, so ties keep the earlier unit: bids priced 5, 8,
                // 8 show the first of the two 8s.
                if (rewardedBidList.size() > 1) {
                    BiddingAd maxTmpAd = rewardedBidList.get(0);
                    for (int i2 = 1; i2 < rewardedBidList.size(); i2++) {
                        BiddingAd tmp = rewardedBidList.get(i2);
                        if (maxTmpAd.getPrice() < tmp.getPrice()) {
                            maxTmpAd = tmp;
                        }
                    }
                    maxTmpAd.showAd(activity, placement);
                } else if (rewardedBidList.size() == 1) {
                    rewardedBidList.get(0).showAd(activity, placement);
                }
                // Runs after the show, on the local bid list only, so the stored rewardedAds order
                // is unchanged; its effect is the price hand-off to waterfall units.
                sortByRevenue(rewardedBidList);
            }
        } else {
            RewardedAdManager.getInstance().show(activity, placement);
        }
    }

    /**
     * Sorts the given units by price, highest first, then lets the first unit of a known type hand
     * price information to a matching unit below it, and stops.
     */
    private void sortByRevenue(List<BiddingAd> ads) {
        if (ads != null && ads.size() > 0) {
            Collections.sort(ads, new Comparator<BiddingAd>() {
                @Override
                public int compare(BiddingAd o1, BiddingAd o2) {
                    int i = 0;
                    // Returns -1 when o1 is pricier and 1 when o2 is, giving descending order;
                    // equal prices return 0, and Collections.sort is stable, so ties keep their
                    // input order.
                    double diff = o2.getPrice() - o1.getPrice();
                    if (diff < 0.0d) {
                        return -1;
                    }
                    if (diff > 0.0d) {
                        i = 1;
                    }
                    return i;
                }
            });
            // Passes the price of the competing ad on to the first waterfall ad found
            if (ads.size() > 1) {
                for (int i = 0; i < ads.size(); i++) {
                    // The last unit is never examined as the source, since it has nothing after it
                    // to pair with; the loop returns when it reaches it.
                    if (i <= ads.size() - 2) {
                        BiddingAd adTmp = ads.get(i);
                        int j;
                        BiddingAd ad2;
                        // A waterfall unit on top receives the price and network name of the
                        // highest DefaultRewardedAd after it as its competitor.
                        if (adTmp instanceof WaterfallRewardedAd) {
                            WaterfallRewardedAd waterfallRewardedAd = (WaterfallRewardedAd) adTmp;
                            for (j = i; j < ads.size(); j++) {
                                ad2 = ads.get(j);
                                if (ad2 instanceof DefaultRewardedAd) {
                                    DefaultRewardedAd defaultRewardedAd = (DefaultRewardedAd) ad2;
                                    waterfallRewardedAd.setCompetitorPrice(defaultRewardedAd.getPrice(), defaultRewardedAd.getNetworkName());
                                    return;
                                }
                            }
                            return;
                        } else if (adTmp instanceof DefaultRewardedAd) {
                            DefaultRewardedAd rewardedAd = (DefaultRewardedAd) adTmp;
                            for (j = i; j < ads.size(); j++) {
                                ad2 = ads.get(j);
                                if (ad2 instanceof WaterfallRewardedAd) {
                                    WaterfallRewardedAd waterfallRewardedAd = (WaterfallRewardedAd) ad2;
                                    waterfallRewardedAd.setWinnerPrice(rewardedAd.getPrice(), rewardedAd.getNetworkName(), 102);
                                    return;
                                }
                            }
                            return;
                        } else if (adTmp instanceof FallbackRewardedAd) {
                            FallbackRewardedAd fallbackRewardedAd = (FallbackRewardedAd) adTmp;
                            for (j = i; j < ads.size(); j++) {
                                ad2 = ads.get(j);
                                if (ad2 instanceof WaterfallRewardedAd) {
                                    ((WaterfallRewardedAd) ad2).setWinnerPrice(fallbackRewardedAd.getPrice(), StringDecoder.decode(new byte[]{}, ""), 102);
                                    return;
                                }
                            }
                            return;
                        }
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Walks the interstitial list in order like showNativeAd, displaying the first ready unit;
     * with an empty list InterstitialAdManager shows for the placement.
     */
    public void showInterstitial(Activity activity, String placement) {
        boolean isShowAd = false;
        boolean isResetAll = false;
        if (this.interstitialAds == null || this.interstitialAds.size() <= 0) {
            InterstitialAdManager.getInstance().showAd(activity, placement);
            return;
        }
        int adCount = this.interstitialAds.size();
        if (adCount != 1) {
            // Shows the first ad that can be shown
            for (int i = 0; i < adCount; i++) {
                OfferAd offerAd = this.interstitialAds.get(i);
                // The same reset rules as the native walk apply: reaching an about-to-limit last
                // unit, or meeting a unit that is neither ready nor limited, resets every loop
                // count afterwards.
                if (offerAd.isReady()) {
                    if (offerAd.isAboutToLimit() && i == adCount - 1) {
                        isResetAll = true;
                    }
                    offerAd.display(activity, placement);
                    isShowAd = true;
                    break;
                } else if (!offerAd.isLimited() || i == adCount - 1) {
                    isResetAll = true;
                }
            }
        } else {
            // A single interstitial unit always triggers the reset and is judged by isAvailable
            // rather than isReady.
            isResetAll = true;
            OfferAd interstitial = this.interstitialAds.get(0);
            if (interstitial.isAvailable()) {
                isShowAd = true;
                interstitial.display(activity, placement);
            }
        }
        if (!isShowAd) {
            // When no unit was displayed, a second pass can still show a unit that is available
            // but was not ready, before handing over to InterstitialAdManager.
            tryShowInterstitial(activity, placement);
        }
        // The pending flag mirrors whether this pass reset loop counts, so the forwarder repeats
        // the reset only after a load failure that follows such a pass.
        this.interstitialResetPending = false;
        if (isResetAll) {
            this.interstitialResetPending = true;
            for (int i2 = 0; i2 < this.interstitialAds.size(); i2++) {
                this.interstitialAds.get(i2).resetLoopCount();
            }
        }
    }

    /**
     * With an empty list the answer comes from InterstitialAdManager for the placement; otherwise
     * placement is not consulted and any available unit makes the result true.
     */
    public boolean isInterstitialReady(String placement) {
        boolean isReady = false;
        if (this.interstitialAds == null || this.interstitialAds.size() <= 0) {
            return InterstitialAdManager.getInstance().isAdReady(placement);
        }
        for (int i = 0; i < this.interstitialAds.size(); i++) {
            if (this.interstitialAds.get(i).isAvailable()) {
                isReady = true;
            }
        }
        return isReady;
    }

    /**
     * Displays the first available unit in list order and returns; if none is available,
     * InterstitialAdManager shows for the placement.
     */
    private void tryShowInterstitial(Activity activity, String placement) {
        boolean isshow = false;
        if (this.interstitialAds != null && this.interstitialAds.size() > 0) {
            for (int i = 0; i < this.interstitialAds.size(); i++) {
                OfferAd interstitial = this.interstitialAds.get(i);
                if (interstitial.isAvailable()) {
                    isshow = true;
                    interstitial.display(activity, placement);
                }
                if (isshow) {
                    return;
                }
            }
        }
        if (!isshow) {
            InterstitialAdManager.getInstance().showAd(activity, placement);
        }
    }

    /**
     * Called from the native forwarder on failure and close; resets only while the last
     * showNativeAd pass left its flag set.
     */
    private void resetNativeLoops() {
        if (this.nativeResetPending && this.nativeAds != null && this.nativeAds.size() > 0) {
            for (int i = 0; i < this.nativeAds.size(); i++) {
                this.nativeAds.get(i).resetLoopCount();
            }
        }
    }

    /**
     * Called from the rewarded forwarder on close; does nothing unless rewardedResetPending is
     * true.
     */
    private void resetRewardedLoops() {
        if (this.rewardedResetPending && this.rewardedAds != null && this.rewardedAds.size() > 0) {
            for (int i = 0; i < this.rewardedAds.size(); i++) {
                this.rewardedAds.get(i).resetLoopCount();
            }
        }
    }

    /**
     * Called from the interstitial forwarder on load failure, gated by the flag set in
     * showInterstitial.
     */
    private void resetInterstitialLoops() {
        if (this.interstitialResetPending && this.interstitialAds != null && this.interstitialAds.size() > 0) {
            for (int i = 0; i < this.interstitialAds.size(); i++) {
                this.interstitialAds.get(i).resetLoopCount();
            }
        }
    }

    /**
     * Read on every call, so a change in the preload setting applies to the next parse or load.
     */
    private boolean isPreloadEnabled() {
        return AnalyticsHolder.shouldPreload();
    }
}
