// Stand-in for the Fyber SDK's offer-wall requester: request answers onAdAvailable with an
// intent that opens the (stand-in) offer wall.
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

public class OfferWallRequester {

    public static final String ACTION_OFFER_WALL = "com.fyber.standin.OFFER_WALL";

    private final RequestCallback callback;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public void request(Context context) {
        callback.onAdAvailable(new Intent(ACTION_OFFER_WALL));
    }
}
