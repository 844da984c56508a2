package adunits;

import android.app.Activity;
import android.content.Context;

import ad.core.BiddingAd;
import ad.core.UnitCallbacks;
import app.ads2.RewardedAdManager;

/**
 * Rewarded unit served by the primary MAX rewarded ad (app.ads2.RewardedAdManager).
 */
public class DefaultRewardedAd extends BiddingAd {

    public DefaultRewardedAd(Context context, String network) {
        super(context, network);
        setNetwork(network);
    }

    @Override
    public boolean hasValidBid() {
        return RewardedAdManager.getInstance().hasRewardedVideo(getPlacementId());
    }

    @Override
    public void showAd(Activity act, String scene) {
        RewardedAdManager.getInstance().setListener(UnitCallbacks.of(this)).show(act, scene);
    }

    /** @return the network that filled the loaded MAX ad */
    public String getNetworkName() {
        return RewardedAdManager.getInstance().getNetworkName();
    }
}
