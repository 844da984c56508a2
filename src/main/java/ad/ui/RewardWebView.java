/*
 * Builds a vertical ad screen: a colored title bar with a close icon and title on top, and a
 * JavaScript-enabled WebView below that loads config.url. For one format value the bar grows
 * taller and gains a progress bar, icon and countdown label that startCountdown drives with a
 * CountDownTimer; when it finishes, rewarded becomes true and the listener's onReward fires. Back
 * presses walk the WebView history first, then report onDismiss, as does the close icon, while
 * tapping the countdown row reports onClose only after the reward. reset and cancelCountdown
 * restart or stop the timer.
 */
package ad.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import ads2.AdInfo;
import strings.StringDecoder;

import com.dorlebex.sdk.api.R;

public class RewardWebView extends LinearLayout {
    /**
     * Set by startCountdown and cleared by cancelCountdown, so a restart can stop the timer it
     * replaces.
     */
    private CountDownTimer countDownTimer;
    /**
     * Receives reward, close and dismiss events; each dispatch method checks it for null, so
     * events raised before it is set are dropped.
     */
    public H5Listener h5Listener;
    private WebView webView;
    private AdInfo config;
    /**
     * Created only in buildTitleBar's countdown branch, so this and progressBar stay null for
     * other formats; the timer callbacks check for that.
     */
    private TextView countdownText;
    private ProgressBar progressBar;
    /**
     * Becomes true only when the countdown finishes and returns to false in reset; it gates the
     * countdown row's onClose.
     */
    private boolean rewarded = false;

    /**
     * Builds nothing: config and webView stay null, which is why reload checks webView.
     */
    public RewardWebView(Context context) {
        super(context);
    }

    public RewardWebView(Context context, AdInfo config) {
        super(context);
        this.config = config;
        init(context);
    }

    private void init(final Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        // The title bar is added before the WebView so it sits above it in this vertical layout,
        // and the WebView takes the remaining height.
        buildTitleBar(context);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView = new WebView(context);
        this.addView(webView, layoutParams);

        webView.setWebViewClient(new WebViewClient() {
            // The WebResourceRequest overload exists only from API 21, hence the annotation.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    String url = request.getUrl().toString();
                    // URLs starting with any of the three decoded prefixes are handed to another
                    // activity instead of loading here; returning true stops the WebView from
                    // loading them.
                    if (!TextUtils.isEmpty(url) && (url.startsWith(StringDecoder.decode(new byte[] {}, ""))
                            || url.startsWith(StringDecoder.decode(new byte[] {}, ""))
                            || url.startsWith(StringDecoder.decode(new byte[] {}, "")))) {
                        Intent intent = new Intent(StringDecoder.decode(new byte[] { }, ""));
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // Any failure, such as no activity able to handle the intent, also returns
                    // true, so the URL is neither loaded nor allowed to crash the view.
                    e.printStackTrace();
                    return true;
                }
                // Other URLs fall through to the default, which lets the WebView load them itself.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = webView.getSettings();
        // Pages that rely on scripts or DOM storage need both settings to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl(config.url);
        webView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is acted on, so the matching key-up does not trigger a second
                // step.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Back first walks the page history; only with no history left does it report
                    // onDismiss, and both cases consume the key.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dispatchBack();
                        return true;
                    }
                }
                // Other keys and actions are not consumed and reach the WebView.
                return false;
            }
        });
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    private int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: at density 2.75, 63 dp gives 173.25 + 0.5 = 173.75,
        // truncated to 173.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void buildTitleBar(final Context context) {
        int height;
        // The matching format gets a 153 dp bar to fit the countdown row placed 60 dp down; other
        // formats get 63 dp.
        if (TextUtils.equals(config.format, StringDecoder.decode(new byte[] { }, ""))) {
            height = dpToPx(context, 153);
        } else {
            height = dpToPx(context, 63);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[] { }, "")));
        this.addView(layout, layoutParams);

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        closeParams.leftMargin = dpToPx(context, 10);
        closeParams.topMargin = dpToPx(context, 10);

        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.e9ml61xjr);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon reports onDismiss whether or not the reward was earned.
                dispatchBack();
            }
        });
        layout.addView(close, closeParams);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams.topMargin = dpToPx(context, 15);
        TextView title = new TextView(context);
        title.setText(StringDecoder.decode(new byte[] { }, ""));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        layout.addView(title, textParams);

        // Only this branch assigns progressBar and countdownText.
        if (TextUtils.equals(config.format, StringDecoder.decode(new byte[] { }, ""))) {
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.topMargin = dpToPx(context, 60);
            ConstraintLayout constraintLayout = new ConstraintLayout(context);
            layout.addView(constraintLayout, layoutParams1);
            constraintLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps before the timer finishes are ignored.
                    if (rewarded) {
                        dispatchClose();
                    }
                }
            });

            ConstraintLayout.LayoutParams clParams1 = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            clParams1.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            clParams1.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            clParams1.rightMargin = dpToPx(context, 10);
            ImageView iconView = new ImageView(context);
            // Constraint rules refer to views by id, so the icon and bar need generated ids before
            // the rules below use them.
            iconView.setId(View.generateViewId());
            iconView.setImageResource(R.drawable.bmqz8r);
            constraintLayout.addView(iconView, clParams1);

            // Width 0 means match constraints: the bar stretches from the parent's left edge with
            // a 40 dp margin to the icon's left edge with a 10 dp margin, and is centered
            // vertically on the icon.
            ConstraintLayout.LayoutParams clParams2 = new ConstraintLayout.LayoutParams(
                    0, dpToPx(context, 15));
            clParams2.leftMargin = dpToPx(context, 40);
            clParams2.rightMargin = dpToPx(context, 10);
            clParams2.topToTop = iconView.getId();
            clParams2.bottomToBottom = iconView.getId();
            clParams2.rightToLeft = iconView.getId();
            clParams2.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setId(View.generateViewId());
            // Max is in milliseconds to match the timer's progress values, so 15 seconds gives
            // 15000.
            if (config.countdownSeconds > 0) {
                progressBar.setMax((int) (config.countdownSeconds * 1000));
            }
            Drawable progressDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.wp1qia, null);
            progressBar.setProgressDrawable(progressDrawable);
            constraintLayout.addView(progressBar, clParams2);

            ConstraintLayout.LayoutParams clParams3 = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // Tying both sides to the bar centers the label beneath it.
            clParams3.leftToLeft = progressBar.getId();
            clParams3.rightToRight = progressBar.getId();
            clParams3.topToBottom = progressBar.getId();
            clParams3.topMargin = dpToPx(context, 10);
            countdownText = new TextView(context);
            countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            countdownText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            countdownText.setTextColor(Color.WHITE);
            // The label joins two decoded strings around the full second count; reset restores the
            // same text.
            countdownText.setText(StringDecoder.decode(new byte[] { }, "") + config.countdownSeconds + StringDecoder.decode(new byte[] { }, ""));
            constraintLayout.addView(countdownText, clParams3);
        }
    }

    public void startCountdown() {
        // Without a positive duration or the countdown format nothing runs, so rewarded stays
        // false and the countdown row never sends onClose.
        if (config.countdownSeconds <= 0) {
            return;
        }
        if (!TextUtils.equals(config.format, StringDecoder.decode(new byte[] { }, ""))) {
            return;
        }
        // Ticks every 50 ms over countdownSeconds * 1000 ms in total.
        countDownTimer = new CountDownTimer(config.countdownSeconds * 1000, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // progress is the elapsed time in milliseconds
                int progress = (int) (config.countdownSeconds * 1000 - millisUntilFinished);
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
            }
            @Override
            public void onFinish() {
                if (countdownText != null) {
                    countdownText.setText(StringDecoder.decode(new byte[] { }, ""));
                }
                if (progressBar != null) {
                    // The last tick can land before zero, so the bar is filled to its max
                    // explicitly.
                    progressBar.setProgress(progressBar.getMax());
                }
                // rewarded is set before onReward, so a listener reacting to the reward already
                // finds the countdown row's close tap enabled.
                rewarded = true;
                onReward();
            }
        };
        countDownTimer.start();
    }

    public void reset() {
        rewarded = false;
        // Cancelling first keeps the old timer from also finishing and firing onReward a second
        // time.
        cancelCountdown();
        if (countdownText != null) {
            countdownText.setText(StringDecoder.decode(new byte[] { }, "") + config.countdownSeconds + StringDecoder.decode(new byte[] { }, ""));
        }
        // startCountdown applies the same duration and format checks, so on other formats reset
        // only clears the flag.
        startCountdown();
    }

    public void setH5Listener(H5Listener h5Listener) {
        this.h5Listener = h5Listener;
    }

    private void onReward() {
        if (h5Listener != null) {
            h5Listener.onReward();
        }
    }

    private void dispatchClose() {
        if (h5Listener != null) {
            h5Listener.onClose();
        }
    }

    /**
     * Called by both the back key and the close icon.
     */
    private void dispatchBack() {
        if (h5Listener != null) {
            h5Listener.onDismiss();
        }
    }

    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the field makes repeated calls do nothing.
            countDownTimer = null;
        }
    }

    /**
     * onReward comes from the timer finishing, onClose from the countdown row after the reward,
     * onDismiss from back or the close icon.
     */
    public interface H5Listener {
        void onReward();

        void onClose();

        void onDismiss();
    }
}
