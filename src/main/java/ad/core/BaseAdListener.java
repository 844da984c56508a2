/*
 * Callback contract for BaseAd events, including a check callback that delivers a boolean result.
 */
package ad.core;

public interface BaseAdListener {
    void onAdReady(BaseAd ad);

    void onAdCheckResult(BaseAd ad, boolean result);

    void onAdShown(BaseAd ad);

    void onAdClosed(BaseAd ad);

    void onAdClicked(BaseAd ad);
}
