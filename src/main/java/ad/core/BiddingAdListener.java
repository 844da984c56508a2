/*
 * Callback contract reporting bid ready, bid failed, shown and closed events for a BiddingAd.
 */
package ad.core;

public interface BiddingAdListener {
    void onBidReady(BiddingAd ad);

    void onBidFailed(BiddingAd ad);

    void onAdShown(BiddingAd ad);

    void onAdClosed(BiddingAd ad);
}
