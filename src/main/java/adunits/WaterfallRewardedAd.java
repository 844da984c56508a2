package adunits;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import ad.core.BiddingAd;
import ad.core.UnitCallbacks;
import app.ads2.SecondaryRewardedAdManager;

/**
 * Rewarded unit served by the secondary MAX rewarded ad (app.ads2.SecondaryRewardedAdManager).
 * The waterfall tells it the price of the ad it competes with, or of the ad that won.
 */
public class WaterfallRewardedAd extends BiddingAd {

    public WaterfallRewardedAd(Context context, String network) {
        super(context, network);
        setNetwork(network);
    }

    @Override
    public boolean hasValidBid() {
        return SecondaryRewardedAdManager.getInstance().hasRewardedVideo(getPlacementId());
    }

    @Override
    public void showAd(Activity act, String scene) {
        SecondaryRewardedAdManager.getInstance().setAdListener(UnitCallbacks.of(this)).showRewardedVideo(act, scene);
    }

    public void setCompetitorPrice(double price, String network) {
        Log.v(TAG, network + price);
    }

    public void setWinnerPrice(double price, String network, int reason) {
        Log.v(TAG, network + price + reason);
    }
}
