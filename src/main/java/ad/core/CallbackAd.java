package ad.core;

import android.content.Context;
import strings.StringDecoder;

/**
 * Abstract base for ads that are requested before they are shown.
 *
 */
public abstract class CallbackAd extends BaseAd {

    public CallbackAd(Context context, String placementId) {
        super(context, placementId);
        setAdType(StringDecoder.decode(new byte[]{}, ""));
    }

    public abstract void requestAd();

    public abstract boolean isAdLoaded();

    private AdInstanceListener callback;

    public AdInstanceListener getCallback() {
        return this.callback;
    }

    public void setCallback(AdInstanceListener callback) {
        this.callback = callback;
    }

    /**
     * @return true if the ad can be shown to the user.
     * Checks for ad limits.
     */
    public boolean canShow() {
        return !isLimited();
    }
}
