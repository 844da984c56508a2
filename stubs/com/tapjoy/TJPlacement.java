// Stand-in for the Tapjoy SDK's placement: requestContent answers onContentReady, showContent
// opens the (stand-in) offer wall from the context given to Tapjoy.connect.
package com.tapjoy;

import android.content.Intent;

public class TJPlacement {

    public static final String ACTION_OFFER_WALL = "com.tapjoy.standin.OFFER_WALL";

    private final TJPlacementListener listener;

    TJPlacement(TJPlacementListener listener) {
        this.listener = listener;
    }

    public void requestContent() {
        listener.onContentReady(this);
    }

    public void showContent() {
        if (Tapjoy.context != null) {
            Tapjoy.context.startActivity(new Intent(ACTION_OFFER_WALL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
