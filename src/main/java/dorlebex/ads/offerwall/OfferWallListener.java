package dorlebex.ads.offerwall;

public interface OfferWallListener {

    void onOfferCompleted(String str);

    void onOfferFailed(String str);
}
