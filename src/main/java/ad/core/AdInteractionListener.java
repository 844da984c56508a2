package ad.core;

/**
 * 广告交互回调接口
 */
public interface AdInteractionListener {
    /**
     * 广告点击回调
     */
    void onAdClicked();

    /**
     * 广告曝光回调
     */
    void onAdImpression();

    /**
     * 广告关闭回调
     */
    void onAdClosed();

    /**
     * 广告跳过回调
     */
    void onAdSkipped();

    /**
     * 广告播放完成回调
     */
    void onAdFinished();
}
