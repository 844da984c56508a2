// Stand-in for the private "misc" mediation SDK's MiscVideoWaterfallCtrl: only the members the program calls;
// with no ad network behind it, it takes the settings without effect.
package com.unity3d.sdk.core.ads.mediation.misc.ad;

import org.json.JSONArray;

import java.util.Map;

public class MiscVideoWaterfallCtrl {

    private static final MiscVideoWaterfallCtrl instance = new MiscVideoWaterfallCtrl();

    public static MiscVideoWaterfallCtrl getInstance() {
        return instance;
    }

    public void init(Map<String, String> settings) {
    }

    public void setWaterfallVideoAdConfig(JSONArray config) {
    }
}
