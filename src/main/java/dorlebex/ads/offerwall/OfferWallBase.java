package dorlebex.ads.offerwall;

import android.app.Dialog;

import com.dorlebex.sdk.api.structure.b_2;

import app.ui.DialogHelper;

import strings.StringDecoder;

public abstract class OfferWallBase {

    public static final String TAG = StringDecoder.decode(new byte[]{}, "");

    public abstract void start();

    public abstract void show();

    private Dialog dialog;

    public void showLoading() {

        try {
            if (b_2.bd() == null)
                return;
            if (b_2.bd().isFinishing())
                return;
            if (b_2.bd().isDestroyed())
                return;
            if (dialog == null || dialog.getOwnerActivity() != b_2.bd()) {
                dialog = DialogHelper.createLoadingDialog(b_2.bd());
                dialog.setOwnerActivity(b_2.bd());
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
