// Stand-in for the ironSource SDK's offer wall: init keeps the activity, showOfferwall opens the
// (stand-in) offer wall from it.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Intent;

public class IronSource {

    public static final String ACTION_OFFER_WALL = "com.ironsource.standin.OFFER_WALL";

    private static Activity activity;

    public static void setUserId(String userId) {
    }

    public static void init(Activity a, String appKey) {
        activity = a;
    }

    public static void showOfferwall() {
        if (activity != null) {
            activity.startActivity(new Intent(ACTION_OFFER_WALL));
        }
    }
}
