package app.seltera;

/**
 * 监听网络状态变化的回调接口
 */
public interface NetStateListener {
    /**
     * 网络状态发生变化
     * @param isConnected 网络状态
     */
    void onStateChanged(boolean isConnected);
}
