/*
 * Rewarded unit that shows through AdManager, whose callbacks use the BiddingAdListener form. It
 * converts them back into AdCallback events so that UnitCallbacks can apply the same routing as
 * the other rewarded units.
 */
package adunits;

import android.app.Activity;
import android.content.Context;

import ad.core.BiddingAd;
import ad.core.BiddingAdListener;
import ad.core.UnitCallbacks;
import ads.AdCallback;
import ads4.AdManager;

/**
 * Rewarded unit served by the program's own interactive reward ads (ads4.AdManager).
 */
public class FallbackRewardedAd extends BiddingAd {

    public FallbackRewardedAd(Context context, String network) {
        super(context, network);
        setNetwork(network);
    }

    @Override
    public boolean hasValidBid() {
        return AdManager.getInstance().isAdAvailable(getPlacementId());
    }

    @Override
    public void showAd(Activity act, final String scene) {
        // Built once per show and captured by the bridge below. Events from this show therefore
        // reach this unit even if another unit is shown later.
        final AdCallback events = UnitCallbacks.of(this);
        // Each bridge method sends the matching event with the scene of this show. Example:
        // onBidReady becomes onAdRewarded(scene), which is REWARDED, which calls onBidReady on
        // this unit's own listener after its zone is set to scene.
        AdManager.getInstance().setListener(new BiddingAdListener() {
            @Override
            public void onBidReady(BiddingAd ad) {
                events.onAdRewarded(scene);
            }

            @Override
            public void onBidFailed(BiddingAd ad) {
                events.onAdLoadFailed(scene);
            }

            @Override
            public void onAdShown(BiddingAd ad) {
                events.onAdShow(scene);
            }

            @Override
            public void onAdClosed(BiddingAd ad) {
                events.onAdClosed(scene);
            }
        });
        // Called only after the bridge is installed, so events from the start of the show are not
        // missed.
        AdManager.getInstance().showAd(act, scene);
    }
}
