/*
 * Routes the events of AdsManager's four listener slots (rewarded, interstitial, native used for
 * splash, and banner) to one current unit per kind. Each incoming event is wrapped with
 * UnitCallbacks and forwarded to whatever unit the matching static field holds at that moment. The
 * fields start as fallback units carrying the caller's listeners, and the Web units replace them
 * when they show. register must run before AdsManager reports events, or there is no unit to
 * forward to.
 */
package units;

import android.content.Context;

import ad.core.ActionAd;
import ad.core.AdEventListener;
import ad.core.AdInstanceListener;
import ad.core.BaseAdEventListener;
import ad.core.BaseAdListener;
import ad.core.BiddingAd;
import ad.core.BiddingAdListener;
import ad.core.CallbackAd;
import ad.core.FullscreenAd;
import ad.core.OfferAd;
import ad.core.RewardedVideoAd;
import ad.core.ShowableAd;
import ad.core.UnitCallbacks;
import ads.AdCallback;
import app.ads.AnalyticsHolder;
import app.ads3.AdsManager;
import listeners.VideoAdListener;

/**
 * Receives the events of app.ads3.AdsManager (the lower waterfall and the MAX managers behind it) and hands
 * them to the top unit that fell back to it; when AdStrategyManager's pool of that kind is empty, AdStrategyManager falls
 * back itself and a unit standing for it carries the events to AdStrategyManager's listeners.
 */
public class WaterfallEvents {

    /**
     * Package-private, so the Web units in this package can point it at themselves when they show
     * or request. The events that follow then reach that unit instead of the fallback one built in
     * register.
     */
    static RewardedVideoAd rewarded;
    static FullscreenAd interstitial;
    static CallbackAd splash;
    static ShowableAd banner;

    /**
     * Builds the four fallback units and installs one listener per ad kind on AdsManager. Calling
     * it again replaces both the units and the listeners.
     */
    public static void register(BaseAdListener rewardedListener, BaseAdEventListener interstitialListener,
                                AdInstanceListener splashListener, AdCallback bannerListener) {
        Context context = AnalyticsHolder.getContext();
        // The fallback units get an empty network name and carry only the listeners passed in.
        rewarded = new RewardedAdWeb(context, "");
        rewarded.setCallback(rewardedListener);
        interstitial = new InterstitialAdWeb(context, "");
        interstitial.setListener(interstitialListener);
        splash = new SplashAdWeb(context, "");
        splash.setCallback(splashListener);
        banner = new BannerAdWeb(context, "");
        banner.setCallback(bannerListener);

        // the rewarded units of app.ads3.AdManager
        AdsManager.getInstance().setRewardedListener(new BiddingAdListener() {
            // Each listener reads the static field when the event fires, not when it is
            // registered. A later reassignment of rewarded therefore redirects the rest of the
            // events.
            @Override
            public void onBidReady(BiddingAd ad) {
                UnitCallbacks.of(rewarded).onAdRewarded(ad.getZoneId());
            }

            @Override
            public void onBidFailed(BiddingAd ad) {
                UnitCallbacks.of(rewarded).onAdLoadFailed(ad.getZoneId());
            }

            @Override
            public void onAdShown(BiddingAd ad) {
                UnitCallbacks.of(rewarded).onAdShow(ad.getZoneId());
            }

            @Override
            public void onAdClosed(BiddingAd ad) {
                UnitCallbacks.of(rewarded).onAdClosed(ad.getZoneId());
            }
        });

        // the interstitial units of app.ads3.AdManager, and whether an interstitial stands in for a rewarded ad
        AdsManager.getInstance().setInterstitialListener(new VideoAdListener() {
            @Override
            public void onAdRequested(boolean reward) {
                // One flag answers two questions: it becomes the interstitial unit's loaded state,
                // and it is the result of the rewarded callback's availability check. Both kinds
                // therefore see the same answer.
                interstitial.loaded = reward;
                rewarded.getCallback().onAdCheckResult(rewarded, reward);
            }

            @Override
            public void onLoadSuccess(OfferAd ad) {
                UnitCallbacks.of(interstitial).onAdClicked(ad.getZoneId());
            }

            @Override
            public void onLoadFailed(OfferAd ad) {
                UnitCallbacks.of(interstitial).onAdClosed(ad.getZoneId());
            }

            @Override
            public void onDisplayed(OfferAd ad) {
                UnitCallbacks.of(interstitial).onAdShow(ad.getZoneId());
            }
        });

        // the native (splash) units of app.ads3.AdManager
        AdsManager.getInstance().setNativeListener(new AdEventListener() {
            @Override
            public void onAdReady(ActionAd ad) {
                // Splash and the other waterfall kinds report by the ad's zone id, while the
                // banner listener below passes its placement string straight through.
                UnitCallbacks.of(splash).onAdLoaded(ad.getZoneId());
            }

            @Override
            public void onAdFailed(ActionAd ad) {
                UnitCallbacks.of(splash).onAdLoadFailed(ad.getZoneId());
            }

            @Override
            public void onAdShown(ActionAd ad) {
                UnitCallbacks.of(splash).onAdShow(ad.getZoneId());
            }

            @Override
            public void onAdClosed(ActionAd ad) {
                UnitCallbacks.of(splash).onAdClosed(ad.getZoneId());
            }
        });

        // the MAX banner
        AdsManager.getInstance().setIconListener(new AdCallback() {
            @Override
            public void onAdLoaded(String placement) {
                // All six banner callbacks map one to one onto the same-named UnitCallbacks method
                // for the current banner unit.
                UnitCallbacks.of(banner).onAdLoaded(placement);
            }

            @Override
            public void onAdLoadFailed(String placement) {
                UnitCallbacks.of(banner).onAdLoadFailed(placement);
            }

            @Override
            public void onAdShow(String placement) {
                UnitCallbacks.of(banner).onAdShow(placement);
            }

            @Override
            public void onAdClicked(String placement) {
                UnitCallbacks.of(banner).onAdClicked(placement);
            }

            @Override
            public void onAdRewarded(String placement) {
                UnitCallbacks.of(banner).onAdRewarded(placement);
            }

            @Override
            public void onAdClosed(String placement) {
                UnitCallbacks.of(banner).onAdClosed(placement);
            }
        });
    }
}
