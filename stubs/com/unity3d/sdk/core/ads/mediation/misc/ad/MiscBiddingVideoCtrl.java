// Stand-in for the private "misc" mediation SDK's MiscBiddingVideoCtrl: only the members the program calls;
// with no ad network behind it, it takes the settings without effect.
package com.unity3d.sdk.core.ads.mediation.misc.ad;

import java.util.Map;

public class MiscBiddingVideoCtrl {

    private static final MiscBiddingVideoCtrl instance = new MiscBiddingVideoCtrl();

    public static MiscBiddingVideoCtrl getInstance() {
        return instance;
    }

    public void init(Map<String, String> settings) {
    }
}
