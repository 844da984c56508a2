package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppHelper {

    // The store's page of a package, or null when no app on the device opens it.
    public static Intent createDetailsIntent(Context context, String packageName, boolean newTask) {
        return createStoreIntent(context, "market://details?id=" + packageName, newTask);
    }

    // The store's page of a package with an install referrer, or null when no app on the device opens it.
    public static Intent createInviteIntent(Context context, String packageName, String referrer, boolean newTask) {
        return createStoreIntent(context, "market://details?id=" + packageName + "&referrer=" + Uri.encode(referrer), newTask);
    }

    private static Intent createStoreIntent(Context context, String uri, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent.resolveActivity(context.getPackageManager()) == null ? null : intent;
    }

    public static boolean isNetworkAvailable(Context context) {
        return app.report.DeviceInfo.isNetworkConnected(context);
    }
}
