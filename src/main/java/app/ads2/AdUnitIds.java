package app.ads2;

import strings.StringDecoder;

public class AdUnitIds {
    /**
     * Max BannerId
     */
    public static final String MAX_UNIT_ID_BANNER = StringDecoder.decode(new byte[]{}, "");
    /**
     * Max InterstitialId
     */
    public static final String MAX_UNIT_ID_INTERSTITIAL = StringDecoder.decode(new byte[]{}, "");
    /**
     * Max App Open Id
     */
    public static final String MAX_UNIT_ID_APP_OPEN = StringDecoder.decode(new byte[]{}, "");
    /**
     * Max Rewarded Id
     */
    public static final String MAX_UNIT_ID_REWARD = StringDecoder.decode(new byte[]{}, "");
    /* 中介 */
    /**
     * Max InterstitialId
     */
    public static final String MEDIATION_MAX_UNIT_ID_INTERSTITIAL = StringDecoder.decode(new byte[]{}, "");
    /**
     * Max BannerId
     */
    public static final String MEDIATION_MAX_UNIT_ID_BANNER = StringDecoder.decode(new byte[]{}, "");
    /**
     * Max Rewarded Id
     */
    public static final String MEDIATION_MAX_UNIT_ID_REWARD = StringDecoder.decode(new byte[]{}, "");
    /**
     * Max App Open Id
     */
    public static final String MEDIATION_MAX_UNIT_ID_APP_OPEN = StringDecoder.decode(new byte[]{}, "");
    /* ------------------------------------------------ max net opt ------------------------------------ */
    /**
     * Max BannerId
     */
    public static final String NET_OPT_MAX_UNIT_ID_BANNER = StringDecoder.decode(new byte[]{}, "");
    /**
     * Max Rewarded Id
     */
    public static final String NET_OPT_MAX_UNIT_ID_REWARD = StringDecoder.decode(new byte[]{}, "");
    /**
     * Max App Open Id
     */
    public static final String NET_OPT_MAX_UNIT_ID_APP_OPEN = StringDecoder.decode(new byte[]{}, "");
    /**
     * Max InterstitialId
     */
    public static final String NET_OPT_MAX_UNIT_ID_INTERSTITIAL = StringDecoder.decode(new byte[]{}, "");
}
