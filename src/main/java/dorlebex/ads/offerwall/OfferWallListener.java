/*
 * Callbacks for a completed offer, with a user id, or a failed offer, with an error string.
 */
package dorlebex.ads.offerwall;

public interface OfferWallListener {

    void onOfferCompleted(String userId);

    void onOfferFailed(String error);
}
