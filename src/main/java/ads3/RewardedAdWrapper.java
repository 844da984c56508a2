/*
 * Wraps one MaxRewardedAd for an ad unit and forwards each of its callbacks to a listener that can
 * be swapped. It also reports display, click, hide and paid revenue to AdEventTracker. The MAX
 * listeners are installed once, in the constructor. After that, setListener only changes where
 * events are forwarded.
 */
package ads3;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import strings.StringDecoder;

// The rewarded sibling of InterstitialAdWrapper: relays MaxRewardedAd's callbacks and tracks its events and revenue.
public class RewardedAdWrapper {
    /**
     * Created in the constructor and kept for the life of the wrapper. isReady, showAd and loadAd
     * all act on it.
     */
    private MaxRewardedAd rewardedAd;
    /**
     * Null until setListener is called. Callbacks that arrive before then are not forwarded,
     * though display, click and hide are still tracked.
     */
    private MaxRewardedAdListener adListener;

    public static RewardedAdWrapper create(String adUnitId, Activity activity) {
        return new RewardedAdWrapper(adUnitId, activity);
    }

    private RewardedAdWrapper(String adUnitId, Activity activity) {
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        // One fixed MAX listener guards each forward with a null check, so the outer listener can
        // be replaced or cleared while a load or show is running.
        rewardedAd.setListener(new MaxRewardedAdListener() {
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
                // The event is tracked after the outer listener has run. Only display, click, hide
                // and revenue are tracked. Load results, display failures, rewards and video start
                // or end are only forwarded.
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
                if (adListener != null) adListener.onAdDisplayFailed(ad, error);
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (adListener != null) adListener.onUserRewarded(ad, reward);
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                if (adListener != null) adListener.onRewardedVideoStarted(ad);
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                if (adListener != null) adListener.onRewardedVideoCompleted(ad);
            }
        });

        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Revenue is recorded through trackAdRevenue first, then logged as an event like
                // the other tracked callbacks.
                AdEventTracker.trackAdRevenue(ad);
                AdEventTracker.trackAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });
    }

    public boolean isReady() {
        return rewardedAd.isReady();
    }

    public void showAd(Activity activity, String placement) {
        // The placement string is handed to MAX so it is attached to this show.
        rewardedAd.showAd(placement);
    }

    public void setListener(MaxRewardedAdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        rewardedAd.loadAd();
    }
}
