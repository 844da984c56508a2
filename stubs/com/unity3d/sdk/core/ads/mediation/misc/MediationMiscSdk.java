// Stand-in for the private "misc" mediation SDK (icon ads and waterfall priorities): only the members the
// program calls. It has no ad network behind it, so it shows no icon ad and takes the settings without effect.
package com.unity3d.sdk.core.ads.mediation.misc;

import android.app.Activity;
import android.app.Application;

import org.json.JSONArray;

import java.util.Map;

public class MediationMiscSdk {

    public static void init(Application application, Map<String, String> settings, boolean preload) {
    }

    public static void init(Activity activity) {
    }

    // The program hands a gspace.GSpaceListener; the stand-in never calls it back.
    public static void setGSpaceListener(Object listener) {
    }

    public static void setSdkPriority(JSONArray rule) {
    }

    public static void setAdsInterstitialPriority(JSONArray rule) {
    }

    public static void setIconAdConfig(JSONArray rule) {
    }

    public static void setAdsIconMediationConfig(JSONArray priority) {
    }

    public static void adFlyShowIconAd(Activity activity, String type, int x, int y, int width, int height, boolean end) {
    }

    public static void adFlyHideIconAd(String id) {
    }

    public static void flatAdsShowIconAd(Activity activity, String placementId, int x, int y, int width, int height) {
    }

    public static void flatAdsHideIconAd(String type) {
    }

    public static void mediationLoadIconAd(String id) {
    }

    public static void mediationShowIconAd(Activity activity, String id, int x, int y, int width, int height) {
    }

    public static void mediationHideIconAd(String id) {
    }
}
