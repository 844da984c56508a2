package ad.core;

import android.app.Activity;
import android.content.Context;
import strings.StringDecoder;

/**
 * Handles various functionality for the FullScreen Ads.
 * To display a FullScreen Ad, first use 'hasAd' method to check the ad is ready for view.
 *
 */
public abstract class FullscreenAd extends BaseAd {

    public FullscreenAd(Context context, String placementId) {
        super(context, placementId);
        setAdType(StringDecoder.decode(new byte[]{}, ""));
        setSubType(StringDecoder.decode(new byte[]{}, ""));
    }

    public boolean loaded = false;

    private BaseAdEventListener listener;

    /**
     * Set FullScreen Event Listener.
     * @param listener BaseAdEventListener
     */
    public void setListener(BaseAdEventListener listener) {
        this.listener = listener;
    }

    public BaseAdEventListener getListener() {
        return this.listener;
    }

    public abstract boolean hasAd(String placement_name);
    public abstract boolean showAd(Activity activity, String placement_name);

    /**
     * @return true if the ad can be shown to the user.
     * Checks for ad limits and if not limited it is ready.
     */
    public boolean canShow() {
        return !isLimited();
    }
}
