package app.ads2;

// Receives the ad revenue JSON that AdMediationManager.dispatchEvent hands on (see ads3.AdEventTracker).
public interface AdEventListener {

    void onRevenue(String content);
}
