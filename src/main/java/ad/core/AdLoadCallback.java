package ad.core;

/**
 * 广告加载回调接口
 */
public interface AdLoadCallback {
    /**
     * 广告加载成功回调
     *
     * @param info 广告加载信息
     */
    void onLoadSuccess(OfferAd info);

    /**
     * 广告加载失败回调
     *
     * @param info 广告加载信息
     */
    void onLoadFailed(OfferAd info);

    /**
     * 广告展示回调
     *
     * @param info 广告加载信息
     */
    void onDisplayed(OfferAd info);
}
