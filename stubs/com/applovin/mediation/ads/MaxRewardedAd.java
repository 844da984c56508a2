// Stand-in for the AppLovin MAX rewarded ad (behaviour in FullscreenAdStandIn; a show also answers onUserRewarded).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends FullscreenAdStandIn {

    private MaxRewardedAdListener rewardedListener;

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    /**
     * A new ad each call; AppLovin returns one shared instance per ad unit id.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        rewardedListener = listener;
        setAdListener(listener);
    }

    @Override
    void onShown(MaxAd ad) {
        if (rewardedListener != null) rewardedListener.onUserRewarded(ad, new MaxReward());
    }
}
