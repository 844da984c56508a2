package com.dorlebex.sdk.api.structure.platforms;

// The SDK's ad callbacks to the game side (banner, interstitial, video, icon, GSpace, offer wall, SelteRa state).
public interface DorlebexPlayerListener {

    void onAdLoaded(String data);

    void onAdLoadFailed(String data);

    void onAdShow(String data);

    void onAdClicked(String data);

    void onAdRewarded(String data);

    void onAdClosed(String data);
}
