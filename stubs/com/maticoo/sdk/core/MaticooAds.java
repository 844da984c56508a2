// Stand-in for the maticoo ads SDK: only the lifecycle calls the program makes; no ad runs behind it.
package com.maticoo.sdk.core;

import android.app.Activity;

public class MaticooAds {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
