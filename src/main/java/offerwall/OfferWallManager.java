/*
 * Starts three offer-wall SDKs with keys read from the ConfigManager settings and shows each wall
 * on request. initialize must run before any show call, and it ties each network to App.UID. Fyber
 * and Tapjoy show only once their request returns content, while ironSource is told to show
 * directly.
 */
package offerwall;

import android.app.Activity;
import android.content.Intent;

import com.fenrotor.appgamebox.coalman.App;
import com.fyber.Fyber;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.ironsource.mediationsdk.IronSource;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.Map;

import app.settings.ConfigManager;

/**
 * The third-party offer walls (Fyber, ironSource, Tapjoy) opened from the game screen for the
 * signed-in player (App.UID); each network's key comes from the settings.
 */
public class OfferWallManager {

    public static final String FYBER_APP_ID = "fyber_app_id";
    public static final String IRONSOURCE_APP_KEY = "ironsource_app_key";
    public static final String TAPJOY_SDK_KEY = "tapjoy_sdk_key";
    public static final String TAPJOY_PLACEMENT = "tapjoy_offerwall_placement";

    private final Activity activity;

    /**
     * The activity is held for the manager's whole life; it starts the SDKs and launches the Fyber
     * wall.
     */
    public OfferWallManager(Activity activity) {
        this.activity = activity;
    }

    public void initialize() {
        // A key missing from the settings comes back null and is passed to the SDK as it is.
        Map<String, String> settings = ConfigManager.getInstance().getSettings();
        Fyber.with(settings.get(FYBER_APP_ID), activity).withUserId(App.UID).start();
        IronSource.setUserId(App.UID);
        IronSource.init(activity, settings.get(IRONSOURCE_APP_KEY));
        Tapjoy.setUserID(App.UID);
        Tapjoy.connect(activity.getApplicationContext(), settings.get(TAPJOY_SDK_KEY));
    }

    public void showFyber() {
        // Only the available callback is handled, so when no offers come back nothing starts.
        OfferWallRequester.create(new RequestCallback() {
            @Override
            public void onAdAvailable(Intent intent) {
                activity.startActivity(intent);
            }
        }).request(activity);
    }

    public void showIronsource() {
        IronSource.showOfferwall();
    }

    public void showTapjoy() {
        String placement = ConfigManager.getInstance().getSettings().get(TAPJOY_PLACEMENT);
        // The placement name is read from the settings on each call, and the content shows as soon
        // as it is ready.
        Tapjoy.getPlacement(placement, new TJPlacementListener() {
            @Override
            public void onContentReady(TJPlacement p) {
                p.showContent();
            }
        }).requestContent();
    }
}
