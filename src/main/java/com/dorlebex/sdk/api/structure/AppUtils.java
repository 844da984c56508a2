/*
 * Setters used at start-up: setApplication initialises the inherited app.report.AppContext with
 * the application, and setActivity records the activity in app.core.AppContext.
 */
package com.dorlebex.sdk.api.structure;

import android.app.Activity;
import android.app.Application;

// getContext(), getHandler() and init(Context) come from app.report.AppContext.
public class AppUtils extends app.report.AppContext {

    public static void setApplication(Application application) {
        init(application);
    }

    public static void setActivity(Activity activity) {
        app.core.AppContext.setActivity(activity);
    }
}
