/*
 * Callbacks for ad lifecycle events, each receiving the name of the ad network involved.
 */
package ads;

public interface AdCallback {

    void onAdLoaded(String networkName);

    void onAdLoadFailed(String networkName);

    void onAdShow(String networkName);

    void onAdClicked(String networkName);

    void onAdRewarded(String networkName);

    void onAdClosed(String networkName);
}
