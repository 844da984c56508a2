/*
 * Singleton that starts the OfferWallClient from two init parameters and relays its completion and
 * failure callbacks to a listener set through setListener. Opening and removing act only when the
 * given place id matches the stored placement, ignoring case.
 */
package dorlebex.ads.offerwall;

import android.app.Application;
import android.text.TextUtils;

import java.util.Map;

import app.offerwall.OfferWallClient;
import strings.StringDecoder;

public class OfferWallManager {
    private static String placement = StringDecoder.decode(new byte[]{}, "");
    private static final OfferWallManager INSTANCE = new OfferWallManager();

    private OfferWallManager() {
    }

    public static OfferWallManager getInstance() {
        return INSTANCE;
    }

    private OfferWallListener listener;

    /**
     * With null params, or when either value is empty or equals the fixed excluded value, the
     * client is not started and no relay is registered.
     */
    public void init(Application application, Map<String, String> params) {
        if (params != null) {
            String pubId = params.get(StringDecoder.decode(new byte[]{}, ""));
            String sigKey = params.get(StringDecoder.decode(new byte[]{}, ""));

            if (!TextUtils.isEmpty(pubId) && !TextUtils.equals(pubId, StringDecoder.decode(new byte[]{}, ""))
                    && !TextUtils.isEmpty(sigKey) && !TextUtils.equals(sigKey, StringDecoder.decode(new byte[]{}, ""))) {

                OfferWallClient.getInstance().setPubId(pubId).setSigKey(sigKey).setApplication(application).start();
                // The relay reads the listener field at event time, so a listener set after init
                // still receives events. While the field is null, events are dropped.
                OfferWallClient.getInstance().setListener(new OfferWallListener() {
                    @Override
                    public void onOfferCompleted(String userId) {
                        if (listener != null)
                            listener.onOfferCompleted(userId);
                    }

                    @Override
                    public void onOfferFailed(String error) {
                        if (listener != null)
                            listener.onOfferFailed(error);
                    }
                });
            }
        }
    }

    /**
     * A null or non-matching place id does nothing.
     */
    public void openOfferWall(String placeId, boolean isFullScreen) {
        if (placement.equalsIgnoreCase(placeId)) {
            OfferWallClient.getInstance().setFullScreen(isFullScreen).show();
        }
    }

    public void setListener(OfferWallListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the same place-id check as openOfferWall.
     */
    public void removeOfferWall(String placeId) {
        if (placement.equalsIgnoreCase(placeId)) {
            OfferWallClient.getInstance().close();
        }
    }
}
