/*
 * Base listener whose app-init, activity-pause and activity-resume hooks do nothing until a
 * subclass overrides them.
 */
package com.fenrotor.appgamebox.coalman;

import android.app.Activity;

public class AppLifecycleListener {
    public void onAppInit(App app) {

    }

    public void onActivityPaused(Activity activity) {

    }

    public void onActivityResumed(Activity activity) {

    }
}
