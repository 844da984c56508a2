// Stand-in for the Facebook Audience Network SDK's BuildConfigApi: there is no Audience Network here; it names
// itself as the stand-in.
package com.facebook.ads.internal.api;

import android.content.Context;

public class BuildConfigApi {
    public static String getVersionName(Context context) {
        return "stand-in";
    }
}
