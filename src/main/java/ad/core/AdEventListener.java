/*
 * Callback contract reporting ready, failed, shown and closed events for an ActionAd.
 */
package ad.core;

/**
 * 广告事件回调接口
 */
public interface AdEventListener {

    void onAdReady(ActionAd info);

    void onAdFailed(ActionAd info);

    void onAdShown(ActionAd info);

    void onAdClosed(ActionAd info);
}
