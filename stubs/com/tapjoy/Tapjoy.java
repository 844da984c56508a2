// Stand-in for the Tapjoy SDK: the version the program reports, and connect, user id and
// placements for the offer wall.
package com.tapjoy;

import android.content.Context;

public class Tapjoy {

    static Context context;

    public static void connect(Context c, String sdkKey) {
        context = c;
    }

    public static void setUserID(String userId) {
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(listener);
    }

    public static String getVersion() {
        return "0.0.0-standin";
    }
}
