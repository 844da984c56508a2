/*
 * Builds and shows small pieces of UI feedback on an Activity: a loading dialog built in code,
 * with an indeterminate spinner beside a text label on a rounded coloured card, and a short toast.
 * Both skip showing when the activity is finishing, and on API 17 and above also when it is
 * destroyed, because isDestroyed only exists from that level. The dialog is returned even when it
 * was not shown, so the caller owns dismissing it.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import strings.StringDecoder;

public class UiHelper {

    @SuppressLint("")
    public static Dialog showLoadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        LinearLayout dialogLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        dialogLayout.setOrientation(LinearLayout.HORIZONTAL);
        params.setMargins(0, 0, 0, 0);
        dialogLayout.setLayoutParams(params);
        // Padding and margins here are raw pixel values, not dp, unlike the dialog width set
        // below, so they look smaller on denser screens.
        dialogLayout.setPadding(16, 20, 16, 20);


        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8);
        background.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));
        dialogLayout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);

        LinearLayout.LayoutParams progressParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        progressBar.setLayoutParams(progressParams);


        TextView title = new TextView(activity);
        // Weight 1 lets the label take the row space left after the spinner; the 24 left margin is
        // also in raw pixels.
        LinearLayout.LayoutParams textParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        textParams.leftMargin = 24;

        title.setLayoutParams(textParams);
        title.setText(StringDecoder.decode(new byte[]{}, ""));

        dialogLayout.addView(progressBar);
        dialogLayout.addView(title);

        dialog.setContentView(dialogLayout);

        // Overrides only the window width, set to 280 dp converted to pixels by
        // SystemUtils.dpToPx; the height keeps the window default.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params1 = window.getAttributes();
        params1.width = SystemUtils.dpToPx(activity, 280);
        window.setAttributes(params1);

        // A transparent window background lets the rounded GradientDrawable corners show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
            }
        } else {
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }

        return dialog;
    }

    /**
     * Returns silently when the activity is going away, so callers get no signal that the toast
     * was dropped.
     */
    public static void showToast(Activity activity, String message) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        } else {
            if (activity.isFinishing()) {
                return;
            }
        }

        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
