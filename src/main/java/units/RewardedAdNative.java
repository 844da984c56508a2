/*
 * Wraps the secondary rewarded manager, a shared singleton, as a RewardedVideoAd. Availability is
 * asked per placement, and the video is shown only when the manager says that placement has one.
 */
package units;

import android.app.Activity;
import android.content.Context;

import ad.core.RewardedVideoAd;
import ad.core.UnitCallbacks;
import app.ads2.SecondaryRewardedAdManager;
import device.info.DeviceUtils;

/**
 * Rewarded unit served by the secondary MAX rewarded ad (app.ads2.SecondaryRewardedAdManager), which AdStrategyManager loads.
 */
public class RewardedAdNative extends RewardedVideoAd {

    public RewardedAdNative(Context context, String network) {
        super(context, network);
        setNetwork(network);
        // Reads the persisted shown count under this unit's cache key, with 0 as the value for a
        // fresh install.
        setShownCount(DeviceUtils.getInt(context, getCacheKey(), 0));
    }

    @Override
    public boolean hasRewardedVideo(String placement_name) {
        return SecondaryRewardedAdManager.getInstance().hasRewardedVideo(placement_name);
    }

    @Override
    public boolean showRewardedVideo(Activity activity, String placement_name) {
        if (!hasRewardedVideo(placement_name)) {
            return false;
        }
        // Setting the listener right before the show routes this show's events, including the
        // reward, to this unit. Returning true only confirms the hand-off; a failure after this
        // point is reported through the callbacks, not the return value.
        SecondaryRewardedAdManager.getInstance().setAdListener(UnitCallbacks.of(this)).showRewardedVideo(activity, placement_name);
        return true;
    }
}
