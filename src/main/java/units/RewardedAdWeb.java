package units;

import android.app.Activity;
import android.content.Context;

import ad.core.RewardedVideoAd;
import app.ads3.AdsManager;

/**
 * Rewarded unit served by the program's lower waterfall (app.ads3.AdsManager: bidding units, MAX,
 * or an interstitial standing in); its events come back through WaterfallEvents.
 */
public class RewardedAdWeb extends RewardedVideoAd {

    public RewardedAdWeb(Context context, String network) {
        super(context, network);
        setNetwork(network);
    }

    @Override
    public boolean hasRewardedVideo(String placement_name) {
        return AdsManager.getInstance().hasRewardedVideo(placement_name);
    }

    @Override
    public boolean showRewardedVideo(Activity activity, String placement_name) {
        WaterfallEvents.rewarded = this;
        AdsManager.getInstance().showRewardedVideoAt(activity, placement_name);
        return true;
    }
}
