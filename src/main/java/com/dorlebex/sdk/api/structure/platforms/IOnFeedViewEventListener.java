package com.dorlebex.sdk.api.structure.platforms;

// The SDK's billing callbacks to the game side (DorlebexSDK maps app.core2.BillingListener onto them).
public interface IOnFeedViewEventListener {

    void requestBiliBuyInfoFinish();

    void biliBuyResult(int result);

    void subsBiliBuy(String data);

    void iapBiliBuy(String productId, String data);
}
