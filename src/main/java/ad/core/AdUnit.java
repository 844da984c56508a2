package ad.core;

import android.content.Context;
import android.util.Log;
import strings.StringDecoder;
import prefs.PrefsHelper;

/**
 * Abstract base class for all ad types.
 */
public abstract class AdUnit {

    /** Logging tag. */
    protected final String TAG = StringDecoder.decode(new byte[]{}, "");

    /** Maximum number of times to show the ad. */
    protected int showLimit = -1;

    /** Maximum number of display loops. */
    protected int loopLimit = -1;

    /** Current display loop count. */
    protected int loopCount = 0;

    /** Persisted display count. */
    protected int showCount = 0;

    /** Placement ID. */
    protected String placementId = "";

    /** Network name for the current provider. */
    private String network = "";

    /** Zone identifier used by the provider. */
    private String zoneId = "";

    /** Short code describing the ad type. */
    private String adType = "";

    /** Price of the ad, as the waterfall config gives it. */
    private double price;

    /** Flag that forces a loop reset on the next impression. */
    private boolean resetPending = false;

    private Context context;

    /**
     * Creates a new ad unit for the given placement.
     *
     * @param placementId placement ID
     */
    public AdUnit(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        this.showCount = PrefsHelper.getInt(context, getPrefsKey(), 0);
    }

    /** Sets the provider zone ID. */
    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    /** Returns the provider zone ID. */
    public String getZoneId() {
        return zoneId;
    }

    /** Returns the placement ID. */
    public String getPlacementId() {
        return this.placementId;
    }

    /** Sets the network name. */
    public void setNetwork(String network) {
        this.network = network;
    }

    /** Returns the network name. */
    public String getNetwork() {
        return network;
    }

    /** Returns the price. */
    public double getPrice() {
        return price;
    }

    /** Sets the price. */
    public void setPrice(double price) {
        this.price = price;
    }

    /** Returns the ad type code. */
    public String getAdType() {
        return adType;
    }

    /** Sets the ad type code. */
    protected void setAdType(String adType) {
        this.adType = adType;
    }

    /** Persists the show count. */
    private void saveShowCount() {
        PrefsHelper.putInt(this.context, getPrefsKey(), this.showCount);
    }

    /**
     * @return true if the show limit has been reached
     */
    public boolean isShowLimitReached() {
        return (showLimit > 0 && showCount >= showLimit);
    }

    /**
     * @return true if this ad has reached any configured limit.
     */
    public boolean isLimited() {
        boolean loopLimitReached = loopLimit > 0 && loopCount >= loopLimit;
        boolean showLimitReached = showLimit > 0 && showCount >= showLimit;
        boolean isLimited = loopLimitReached || showLimitReached;

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adType + StringDecoder.decode(new byte[]{}, "")
                + placementId + StringDecoder.decode(new byte[]{}, "") + isLimited + StringDecoder.decode(new byte[]{}, "")
                + loopCount + StringDecoder.decode(new byte[]{}, "") + loopLimit + StringDecoder.decode(new byte[]{}, "") + showCount + StringDecoder.decode(new byte[]{}, "") + showLimit);

        return isLimited;
    }

    /**
     * @return true if this ad is about to reach a limit.
     */
    public boolean isAboutToLimit() {
        boolean loopLimitReached = loopLimit > 0 && loopCount >= (loopLimit-1);
        boolean showLimitReached = showLimit > 0 && showCount >= (showLimit-1);
        boolean isLimited = loopLimitReached || showLimitReached;
        Log.v(TAG, placementId + StringDecoder.decode(new byte[]{}, "") + isLimited);
        return isLimited;
    }

    /** Clears the loop and show counters. */
    public void resetCounters() {
        this.loopCount = 0;
        this.showCount = 0;
        this.saveShowCount();
    }

    /** Clears the loop counter. */
    public void resetLoopCount() {
        this.loopCount = 0;
    }

    /** Sets the maximum number of displays. */
    public void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }

    /** Sets the maximum number of display loops. */
    public void setLoopLimit(int loopLimit) {
        this.loopLimit = loopLimit;
    }

    /** Arms a deferred loop-count reset to apply on the next impression. */
    public void setResetPending(boolean pending) {
        this.resetPending = pending;
    }

    /** Increments counters and applies deferred reset on impression. */
    protected void onShown() {
        loopCount++;
        showCount++;
        if (resetPending) {
            resetLoopCount();
            resetPending = false;
        }
        saveShowCount();
    }

    abstract String getPrefsKey();
}
