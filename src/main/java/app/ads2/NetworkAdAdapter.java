package app.ads2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import strings.StringDecoder;

// Adapter of the extra ad network: AdMediationManager hands it the network's app key from the settings,
// AdStrategyManager starts it with the game's activity and container. The code names
// no SDK for this network, so starting it only checks that a key was given.
public class NetworkAdAdapter {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final NetworkAdAdapter instance = new NetworkAdAdapter();
    private String appKey = "";

    public static NetworkAdAdapter getInstance() {
        return instance;
    }

    private NetworkAdAdapter() {
    }

    public NetworkAdAdapter setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public void initAds(Activity activity, ViewGroup container) {
        if (TextUtils.isEmpty(appKey)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }
}
