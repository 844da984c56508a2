/*
 * Hosts a rewarded ad page as a vertical stack: a top bar, a WebView that fills the leftover
 * height, and, for one layout, a bottom bar. The constructors only set the orientation. setup
 * stores the target type, countdown time, layout type and URL and only then builds the children,
 * so it must be called before startCountdown or resetAll can act on anything. Close requests from
 * the timer, close button, back key and exit dialog all end in the listener's onRewardedAdClosed,
 * with a confirmation dialog when the countdown has not finished. Links tapped in the page either
 * stay in the WebView or leave as intents, depending on the target type and the URL.
 */
package ad.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.dorlebex.sdk.api.R;

import ads4.RewardedAdListener;
import app.report.EventTracker;
import device.info.DeviceUtils;
import strings.StringDecoder;

public class RewardAdView extends LinearLayout {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    public RewardAdView(Context context) {
        this(context, null);
    }

    public RewardAdView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Value 1 builds a timer in the top bar and a sound button in a bottom bar. Value 2 builds
     * sound and close buttons in the top bar and a progress bar below the page. Any other value
     * builds only the title, the page and no countdown widget.
     */
    private int layoutType = 1;
    private String url = null;
    /**
     * Held here until startCountdown passes it to whichever countdown widget exists.
     */
    private int checkTime = 0;
    private RewardTimerView timerView;
    private ImageView soundButton;
    private ImageView closeButton;
    private RewardProgressBar progressBar;
    private WebView webView;
    private String targetType;
    private RewardedAdListener interactListener;

    /**
     * Each call adds another full set of bars and another WebView rather than replacing the
     * existing ones, so it is expected once per view.
     */
    public void setup(String targetType, int time, int layoutType, String url) {
        this.targetType = targetType;
        this.checkTime = time;
        this.layoutType = layoutType;
        this.url = url;
        initView();
    }

    /**
     * The listener can be set before or after setup. Widgets that already exist get it here, and
     * widgets created later receive the current field value from initTopBar and initBottomBar.
     */
    public void setInteractVideoListener(RewardedAdListener interactListener) {
        this.interactListener = interactListener;
        if (timerView != null) {
            timerView.setInteractVideoListener(interactListener);
        }
        if (progressBar != null) {
            progressBar.setInteractVideoListener(interactListener);
        }
    }


    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }


    /**
     * The add order fixes the on-screen order from top to bottom. Listeners are bound last because
     * bindClickListeners only attaches to the widgets that now exist.
     */
    private void initView() {
        initTopBar(getContext());
        initWebView(getContext());
        initBottomBar(getContext());

        bindClickListeners();
    }

    private void bindClickListeners() {
        if (soundButton != null) {
            soundButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Drawable disabledSound = ContextCompat.getDrawable(getContext(), R.drawable.w3w0);

                    // The icon is toggled by comparing drawable constant states. The bar starts
                    // with mjtxasm, so the first tap switches to w3w0 and the next tap switches
                    // back.
                    if (disabledSound != null && soundButton.getDrawable().getConstantState().equals(disabledSound.getConstantState())) {
                        soundButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.mjtxasm));
                    } else {
                        soundButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.w3w0));
                    }
                }
            });
        }

        if (timerView != null) {
            timerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once the timer has finished, a tap closes the ad and resets the timer.
                    // Before that, the tap only asks for confirmation.
                    if (timerView.getFinishState()) {
                        if (interactListener != null) {
                            interactListener.onRewardedAdClosed();
                        }
                        timerView.reset();
                    } else {
                        showExitDialog();
                    }
                }
            });
        }

        // Only layout 2 creates a close button, and that layout also creates the progress bar this
        // listener reads.
        if (closeButton != null && progressBar != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (progressBar.getFinishState()) {
                        if (interactListener != null) {
                            interactListener.onRewardedAdClosed();
                        }
                    } else {
                        showExitDialog();
                    }
                }
            });
        }
    }


    private void showExitDialog() {
        // AlertDialog needs a context that can host a window, so this view must live inside an
        // Activity.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setMessage(StringDecoder.decode(new byte[]{}, ""));

        // The negative button has an empty handler, so it only dismisses the dialog and the ad
        // keeps running.
        dialog.setNegativeButton(StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        dialog.setPositiveButton(StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (interactListener != null) {
                    interactListener.onRewardedAdClosed();
                }
            }
        });
        dialog.show();
    }


    private void initWebView(Context context) {
        webView = new WebView(context);
        // A weight of 1 makes the page take whatever height is left after the fixed 50 dp bars,
        // including a bottom bar added after it.
        LayoutParams mViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        webView.setLayoutParams(mViewParams);
        addView(webView);
        // When the URL is empty, setupWebView returns at once, leaving a blank page with no
        // client, key handling or load.
        setupWebView(context);
    }

    private void initBottomBar(Context context) {
        if (layoutType == 1) {
            RelativeLayout bottomBar = new RelativeLayout(context);
            // dip2px converts 50 dp at density 2.0 to 50 * 2 + 0.5 = 100.5, which truncates to 100
            // px.
            LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 50));
            bottomBar.setLayoutParams(bottomParams);
            bottomBar.setBackgroundResource(R.drawable.fvkj13pn02c);
            addView(bottomBar);
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            buttonParams.leftMargin = dip2px(context, 6);
            soundButton = new ImageView(context);
            soundButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.mjtxasm));
            bottomBar.addView(soundButton, buttonParams);
        } else if (layoutType == 2) {
            LayoutParams progressBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            progressBar = new RewardProgressBar(context);
            addView(progressBar, progressBarParams);
            // The listener passed here may still be null; setInteractVideoListener forwards it
            // again later.
            progressBar.setInteractVideoListener(interactListener);
        }
    }

    private void setupWebView(final Context context) {
        if (webView == null || TextUtils.isEmpty(url))
            return;

        webView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    // For the matching target type, handleScheme decides. Otherwise, URLs starting
                    // with one of three prefixes are sent out as an intent. Returning true stops
                    // the WebView from loading the link itself.
                    if (StringDecoder.decode(new byte[]{}, "").equals(targetType)) {
                        if (handleScheme(request.getUrl())) {
                            return true;
                        }
                    } else {
                        String url = request.getUrl().toString();
                        if (!TextUtils.isEmpty(url) && (url.startsWith(StringDecoder.decode(new byte[]{}, "")) || url.startsWith(StringDecoder.decode(new byte[]{}, "")) || url.startsWith(StringDecoder.decode(new byte[]{}, "")))) {
                            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, for example no activity to handle the intent, also returns
                    // true, so the failing link is never loaded in the page.
                    return true;
                }
                // Links not consumed above fall through to the default handling, which loads them
                // in this WebView.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + view.getUrl());
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        if (StringDecoder.decode(new byte[]{}, "").equals(targetType)) {
            // The placeholder token is replaced with the stored id before loadUrl. This rewrites
            // the url field itself, so the replaced URL is what later reloads use.
            url = url.replace(StringDecoder.decode(new byte[]{}, ""), EventTracker.getStoredId());
        }

        settings.setDomStorageEnabled(true);
        webView.loadUrl(url);
        webView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is acted on, so the matching ACTION_UP falls through to return
                // false. Back first walks the page history and closes the ad only when there is no
                // history left; both paths consume the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (interactListener != null)
                            interactListener.onRewardedAdClosed();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * @param uri 用户点击触发的uri地址
     * @return true表示处理了该uri, false表示不处理.
     */
    private boolean handleScheme(Uri uri) {
        // A URL with no scheme returns false and is left to the WebView. Lowercasing makes the
        // match case-insensitive, so "HTTPS" compares equal to a lowercase entry.
        String scheme = uri.getScheme();
        if (scheme != null) {
            scheme = scheme.toLowerCase();
        } else {
            return false;
        }

        if (scheme.equals(StringDecoder.decode(new byte[]{}, "")) ||
                scheme.equals(StringDecoder.decode(new byte[]{}, "")) ||
                scheme.equals(StringDecoder.decode(new byte[]{}, "")) ||
                scheme.equals(StringDecoder.decode(new byte[]{}, "")) ||
                scheme.equals(StringDecoder.decode(new byte[]{}, "")) ||
                scheme.equals(StringDecoder.decode(new byte[]{}, "")) ||
                scheme.equals(StringDecoder.decode(new byte[]{}, "")) ||
                scheme.equals(StringDecoder.decode(new byte[]{}, ""))) {
            // Schemes in this list are loaded inside the WebView, and every other scheme is handed
            // to openExternal and reported as handled.
            return false;

        } else {
            openExternal(uri);
            return true;
        }
    }

    public void openExternal(Uri uri) {
        try {
            Intent intent;

            // On API 22 and above, the URL is parsed as an intent URI. Adding BROWSABLE and
            // clearing the component and selector means any component or selector named in the URI
            // is dropped, and only activities declared browsable are matched. NEW_TASK replaces
            // all other flags and is needed because the start comes from a view's context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                intent = parseIntentUri(uri.toString());
                if (intent == null) {
                    return;
                }
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                // Older devices build a plain intent from an action string with the raw URI as
                // data.
                intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(null);
                intent.setData(uri);
            }
            // For one scheme, the intent is restricted to a single package. A URI with no scheme
            // throws a NullPointerException here, which the catch below absorbs.
            if (uri.getScheme().toLowerCase().equals(StringDecoder.decode(new byte[]{}, ""))) {
                intent.setPackage(StringDecoder.decode(new byte[]{}, ""));
            }

            // A failed start, such as no matching activity, is only printed; the caller still gets
            // true from handleScheme.
            this.getContext().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }


    /**
     * When the marker is found, the string keeps everything before it, skips the three characters
     * starting at the marker, and turns every '&' after that into ';'. With the marker at index 6,
     * "xxxxxx123k=v&p=q" becomes "xxxxxxk=v;p=q". A parse failure returns null, and openExternal
     * then stops.
     */
    public Intent parseIntentUri(String intentUri) {
        Intent intent = null;
        try {
            int schemeStart = intentUri.indexOf(StringDecoder.decode(new byte[]{}, ""));
            if (schemeStart != -1) {
                intentUri = intentUri.substring(0, schemeStart) + "" + intentUri.substring(schemeStart + 3).replace('&', ';');
            }
            intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return intent;
    }

    /**
     * dip转为PX
     */
    private int dip2px(Context context, float dipValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; 6 dp at density 2.75 gives
        // 16.5 + 0.5 = 17 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    private void initTopBar(Context context) {
        RelativeLayout topBar = new RelativeLayout(context);
        topBar.setBackground(ContextCompat.getDrawable(context, R.drawable.fvkj13pn02c));
        LayoutParams topParams = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 50));
        topBar.setLayoutParams(topParams);
        addView(topBar);

        if (layoutType == 1) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            timerView = new RewardTimerView(context);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = dip2px(context, 6);
            topBar.addView(timerView, layoutParams);
            timerView.setInteractVideoListener(interactListener);
        } else if (layoutType == 2) {
            RelativeLayout.LayoutParams leftButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            leftButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
            leftButtonParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            leftButtonParams.leftMargin = dip2px(context, 6);
            soundButton = new ImageView(context);
            soundButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.mjtxasm));
            topBar.addView(soundButton, leftButtonParams);

            RelativeLayout.LayoutParams rightButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rightButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
            rightButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightButtonParams.rightMargin = dip2px(context, 6);
            closeButton = new ImageView(context);
            closeButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ub7l));
            topBar.addView(closeButton, rightButtonParams);
        }

        // The title is added after the buttons and is centered in the whole bar, independent of
        // which buttons exist.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView textView = new TextView(context);
        textView.setText(StringDecoder.decode(new byte[]{}, ""));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
        // would abort building the top bar.
        textView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));
        textView.setGravity(Gravity.CENTER);

        topBar.addView(textView, titleParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Destroying the WebView on detach releases its resources; it is not recreated if the view
        // is attached again.
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Both widgets receive the time before either starts. Only the widget for the current layout
     * type exists, so before setup, or with another layout type, nothing happens.
     */
    public void startCountdown() {
        if (timerView != null) {
            timerView.setCheckTime(checkTime);
        }
        if (progressBar != null) {
            progressBar.setCheckTime(checkTime);
        }

        if (timerView != null) {
            timerView.startTimer();
        }
        if (progressBar != null) {
            progressBar.startTimer();
        }
    }

    /**
     * Stops whichever countdown widgets exist and reloads the page. The countdown does not
     * restart, so startCountdown must be called again.
     */
    public void resetAll() {
        if (timerView != null) {
            timerView.stopTimer();
        }
        if (progressBar != null) {
            progressBar.stopTimer();
        }
        if (timerView != null) {
            timerView.stopTimer();
        }
        if (progressBar != null) {
            progressBar.stopTimer();
        }

        if (webView != null) {
            webView.reload();
        }
    }
}
