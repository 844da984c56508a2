/*
 * Base for activity-bound helpers that show and hide a single, lazily created loading dialog.
 * Subclasses supply the attach and detach hooks.
 */
package loading;

import android.app.Activity;
import android.app.Dialog;

import app.util.UiHelper;

public abstract class LoadingHelper {
    public abstract void onAttached();

    public abstract void onDetached();

    public Activity activity;
    private Dialog mDialog;

    public LoadingHelper(Activity activity) {
        this.activity = activity;
    }


    /**
     * The dialog is created once and reused; show is skipped while it is already showing.
     */
    public void showLoading() {
        if (mDialog == null) {
            mDialog = UiHelper.showLoadingDialog(activity);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Does nothing before the first showLoading call.
     */
    public void hideLoading() {
        if (mDialog != null) {
            if (mDialog.isShowing())
                mDialog.dismiss();
        }
    }

}
