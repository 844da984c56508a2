/*
 * Wraps a single AppLovin MAX interstitial ad so that callers can attach and replace their own
 * listeners while the wrapper's own listeners stay permanently registered with the SDK ad. The
 * constructor installs an ad listener and a revenue listener. Each one forwards every callback to
 * whichever caller listener is stored at that moment. Display, click, hide and revenue callbacks
 * are also reported to AdEventTracker. Loading, readiness checks and showing pass straight through
 * to the underlying MaxInterstitialAd.
 */
package ads3;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import strings.StringDecoder;

public class InterstitialAdWrapper {
    private MaxInterstitialAd interstitialAd;
    /**
     * Caller's ad listener, read at each callback. While null, callbacks still reach
     * AdEventTracker but nothing else.
     */
    private MaxAdListener adListener;
    /**
     * Caller's revenue listener, read at each revenue callback. It is null until
     * setRevenueListener is called.
     */
    private MaxAdRevenueListener revenueListener;

    public InterstitialAdWrapper(String adUnitId, Activity activity) {
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
                        // Installed once for the ad's lifetime. Forwarding through the adListener
                        // field means setListener can swap listeners without re-registering
                        // anything with the SDK.
                        interstitialAd.setListener(new MaxAdListener() {
                            @Override
                            public void onAdLoaded(MaxAd ad) {
                if (adListener != null) adListener.onAdLoaded(ad);
                            }

                            @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (adListener != null) adListener.onAdLoadFailed(adUnitId, error);
                }

                            @Override
                            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) adListener.onAdDisplayed(ad);
                // Tracking runs after the caller's listener, so an exception thrown by that
                // listener skips the tracking call.
                AdEventTracker.trackAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
                            }

                            @Override
                            public void onAdClicked(MaxAd ad) {
                if (adListener != null) adListener.onAdClicked(ad);
                AdEventTracker.trackAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
                            }

                            @Override
                            public void onAdHidden(MaxAd ad) {
                if (adListener != null) adListener.onAdHidden(ad);
                AdEventTracker.trackAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
                            }

                            @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Load and display failures are only forwarded and never reported to
                // AdEventTracker.
                if (adListener != null) adListener.onAdDisplayFailed(ad, error);
                }
        });
        
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
                        @Override
                        public void onAdRevenuePaid(MaxAd ad) {
                // The revenue is recorded with AdEventTracker before the caller's revenue listener
                // runs, and a tracker event follows afterwards.
                AdEventTracker.trackAdRevenue(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                AdEventTracker.trackAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
                        }
        });
    }

    public boolean isReady() {
        return interstitialAd.isReady();
    }

    public void showAd() {
        interstitialAd.showAd();
    }

    public void showAd(String placement) {
        interstitialAd.showAd(placement);
    }

    public void showAdAt(Activity activity, String placement) {
        showAd(placement);
    }

    /**
     * The listener is only stored, not handed to the SDK, so it takes effect from the next
     * callback. Passing null stops forwarding.
     */
    public void setListener(MaxAdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        interstitialAd.loadAd();
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }
}
