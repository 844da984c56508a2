/*
 * Abstract base for offer walls. Subclasses implement start and show and share a loading dialog
 * tied to the activity from AppHolder. showLoading does nothing when there is no live activity and
 * rebuilds the dialog when the current activity has changed.
 */
package dorlebex.ads.offerwall;

import android.app.Dialog;

import com.dorlebex.sdk.api.structure.AppHolder;

import app.ui.DialogHelper;

import strings.StringDecoder;

public abstract class OfferWallBase {

    public static final String TAG = StringDecoder.decode(new byte[]{}, "");

    public abstract void start();

    public abstract void show();

    private Dialog dialog;

    public void showLoading() {

        try {
            if (AppHolder.getActivity() == null)
                return;
            if (AppHolder.getActivity().isFinishing())
                return;
            if (AppHolder.getActivity().isDestroyed())
                return;
            // A dialog stays bound to the activity it was built with, so a new one is made when
            // AppHolder returns a different activity.
            if (dialog == null || dialog.getOwnerActivity() != AppHolder.getActivity()) {
                dialog = DialogHelper.createLoadingDialog(AppHolder.getActivity());
                dialog.setOwnerActivity(AppHolder.getActivity());
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoading() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
