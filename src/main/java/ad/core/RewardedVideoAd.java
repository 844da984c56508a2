package ad.core;

import android.app.Activity;
import android.content.Context;
import strings.StringDecoder;

public abstract class RewardedVideoAd extends BaseAd {

    private BaseAdListener callback;

    /**
     * @see BaseAdListener
     */
    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
        setAdType(StringDecoder.decode(new byte[]{}, ""));
    }

    public void setCallback(BaseAdListener callback) {
        this.callback = callback;
    }

    public BaseAdListener getCallback() {
        return this.callback;
    }

    public abstract boolean hasRewardedVideo(String placement_name);

    public abstract boolean showRewardedVideo(Activity activity, String placement_name);

    /**
     * @return true if the ad can be shown to the user.
     * Checks for ad limits and if not limited it is ready.
     */
    public boolean canShow() {
        return !isLimited();
    }
}
