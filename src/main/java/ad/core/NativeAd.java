package ad.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import strings.StringDecoder;
import prefs.PrefsHelper;

public abstract class NativeAd extends BiddingAd {

    private static String keyPrefix = StringDecoder.decode(new byte[]{}, "");

    private int checkTime = 0;
    private int templateType = 1;
    private String url = null;

    private int clickCount = 0;

    private int clickLimit = -1;

    /**
     * @return Int inventory interval check.
     */
    public int getCheckTime() {
        return checkTime;
    }

    /**
     * Set interval inventory check.
     * @param checkTime int
     */
    public void setCheckTime(int checkTime) {
        this.checkTime = checkTime;
    }

    /**
     * @return Int template type.
     */
    public int getTemplateType() {
        return templateType;
    }

    /**
     * Set template type.
     * @param templateType int
     */
    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    /**
     * Get url or null.
     * @return String
     */
    public String getUrl() {
        return url;
    }

    /**
     * Set url.
     * @param url String
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public int getClickLimit() {
        return this.clickLimit;
    }

    /** Sets the click limit. -1 to disable. */
    public void setClickLimit(int clickLimit) {
        this.clickLimit = clickLimit;
    }

    @Override
    String getPrefsKey() {
        return keyPrefix + this.placementId;
    }

    /**
     * @return true if this ad has reached its click limit.
     */
    public boolean isClickLimitReached() {
        return (clickCount >= clickLimit && clickLimit != -1);
    }

    /**
     * @return true if this ad has reached any configured limit.
     */
    @Override
    public boolean isLimited() {
        boolean loopLimitReached = loopLimit > 0 && loopCount >= loopLimit;
        boolean showLimitReached = showLimit > 0 && showCount >= showLimit;
        boolean clickLimitReached = clickCount >= clickLimit && clickLimit != -1;
        boolean isLimited = loopLimitReached || showLimitReached || clickLimitReached;

        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + this.getAdType() + StringDecoder.decode(new byte[]{}, "")
                + this.placementId + StringDecoder.decode(new byte[]{}, "") + isLimited + StringDecoder.decode(new byte[]{}, "")
                + loopCount + StringDecoder.decode(new byte[]{}, "") + loopLimit + StringDecoder.decode(new byte[]{}, "") + showCount + StringDecoder.decode(new byte[]{}, "") + showLimit + StringDecoder.decode(new byte[]{}, "") + this.clickLimit + StringDecoder.decode(new byte[]{}, "") + this.clickCount);

        return isLimited;
    }

    /**
     * @return true if this ad is about to reach a limit.
     */
    @Override
    public boolean isAboutToLimit() {
        boolean loopLimitReached = loopLimit > 0 && loopCount >= (loopLimit - 1);
        boolean showLimitReached = showLimit > 0 && showCount >= (showLimit - 1);
        boolean clickLimitReached = clickCount >= clickLimit && clickLimit != -1;
        boolean isLimited = loopLimitReached || showLimitReached || clickLimitReached;
        Log.v(StringDecoder.decode(new byte[]{}, ""), this.placementId + StringDecoder.decode(new byte[]{}, "") + isLimited);
        return isLimited;
    }

    public NativeAd(Context context, String placementId) {
        super(context, placementId);

        setAdType(StringDecoder.decode(new byte[]{}, ""));
        this.clickCount = PrefsHelper.getInt(context, getPlacementKey(), 0);
    }

    @Override
    public abstract boolean hasValidBid();

    @Override
    public abstract void showAd(Activity activity, String zone);

    /**
     * @return true if the ad can be shown to the user.
     * Checks for ad limits and inventory availability.
     */
    @Override
    public boolean isReady() {
        return hasValidBid() && !isLimited();
    }

    @Override
    protected void onShown() {
        super.onShown();
        this.clickCount++;
        PrefsHelper.putInt(com.dorlebex.sdk.api.structure.AppHolder.getContext(), getPlacementKey(), this.clickCount);
    }

    public String getPlacementKey() {
        return StringDecoder.decode(new byte[]{}, "") + this.placementId;
    }
}
