/*
 * Callback contract reporting ready, failed and shown events for a BaseAd.
 */
package ad.core;

/**
 * 基础广告监听器接口
 */
public interface BaseAdEventListener {
    void onAdReady(BaseAd ad);

    void onAdFailed(BaseAd ad);

    void onAdShown(BaseAd ad);
}
