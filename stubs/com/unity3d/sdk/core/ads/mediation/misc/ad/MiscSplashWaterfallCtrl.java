// Stand-in for the private "misc" mediation SDK's MiscSplashWaterfallCtrl: only the members the program calls;
// with no ad network behind it, it takes the settings without effect.
package com.unity3d.sdk.core.ads.mediation.misc.ad;

import android.app.Activity;
import android.view.ViewGroup;

import org.json.JSONArray;

import java.util.Map;

public class MiscSplashWaterfallCtrl {

    private static final MiscSplashWaterfallCtrl instance = new MiscSplashWaterfallCtrl();

    public static MiscSplashWaterfallCtrl getInstance() {
        return instance;
    }

    public void init(Map<String, String> settings) {
    }

    public void init(Activity activity, ViewGroup container) {
    }

    public void setWaterfallSplashAdConfig(JSONArray config) {
    }
}
