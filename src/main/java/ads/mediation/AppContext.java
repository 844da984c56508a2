/*
 * Adds access to the current activity on top of app.report.AppContext by reading and writing the
 * activity held in app.core.AppContext.
 */
package ads.mediation;

import android.app.Activity;

// init(Context), getContext() and getHandler() come from app.report.AppContext.
public class AppContext extends app.report.AppContext {

    public static Activity getActivity() {
        return app.core.AppContext.activity;
    }

    public static void setCurrentActivity(Activity activity) {
        app.core.AppContext.setActivity(activity);
    }
}
