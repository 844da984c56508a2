package listeners;

import ad.core.AdLoadCallback;

/**
 * Listener app.ads3.AdsManager hands the interstitial events of its waterfall to; onAdRequested tells
 * whether the interstitial about to show stands in for a rewarded ad.
 */
public interface VideoAdListener extends AdLoadCallback {

    void onAdRequested(boolean reward);
}
