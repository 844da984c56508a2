package com.dorlebex.sdk.api.structure;

import android.app.Activity;
import android.content.Context;

// The program's one application context (app.report.AppContext) and current activity (app.core.AppContext).
public class AppHolder {

    public static Context getContext() {
        return app.report.AppContext.getContext();
    }

    public static Activity getActivity() {
        return app.core.AppContext.activity;
    }

    // In a debuggable build the show counters start again each time the ad settings are read.
    public static boolean isDebuggable() {
        return getContext() != null && app.core2.AppUtils.isDebug(getContext());
    }
}
