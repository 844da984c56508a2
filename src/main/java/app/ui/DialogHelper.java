package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import strings.StringDecoder;
import app.report.AppHelper;

public class DialogHelper {

    @SuppressLint("")
    public static Dialog createLoadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);

        // Create a root layout
        LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams.setMargins(0, 0, 0, 0);
        layout.setLayoutParams(layoutParams);
        layout.setPadding(16, 20, 16, 20);

        // Set background color
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8); // Set corner radius
        drawable.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, ""))); // Set background color
        layout.setBackground(drawable);

        // Create a ProgressBar
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(progressParams);

        // Create a TextView
        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f); // weight 1
        textParams.gravity = Gravity.CENTER_VERTICAL;
        textParams.leftMargin = 24;
        textView.setLayoutParams(textParams);
        textView.setText(StringDecoder.decode(new byte[]{}, ""));

        // Add views to the layout
        layout.addView(progressBar);
        layout.addView(textView);

        // Set the content view of the dialog
        dialog.setContentView(layout);

        // Set dialog width
        Window window = dialog.getWindow();

        WindowManager.LayoutParams params = window.getAttributes();

        params.width = AppHelper.dpToPx(activity, 280);

        window.setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Display the dialog
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isFinishing() && !activity.isDestroyed()){
                dialog.show();
            }
        } else {
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }

    public static void showToast(Activity activity, String message) {
        // Check if the activity is still valid
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Use isDestroyed() for API level 17 and above
            if (activity.isFinishing() || activity.isDestroyed()) {
                return; // Exit the method if the activity is finishing or destroyed
            }
        } else {
            // Use isFinishing() for API levels below 17
            if (activity.isFinishing()) {
                return; // Exit the method if the activity is finishing
            }
        }

        // Show the Toast message with the specified message
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
