/*
 * Static fields that share a status string, the current activity and a billing listener across the
 * process.
 */
package app.core2;

import android.app.Activity;

public class AppState {
    public static String statusText = "";
    public static Activity currentActivity;
    public static BillingListener stateListener;

}
