/*
 * One shared instance is configured through chained setters. start must run after the settings are
 * loaded, because it only copies the page url from ConfigManager. Each show builds a fresh WebView
 * and Dialog. The loaded flag connects the page callbacks to the dismiss listener, and wallDialog
 * lets close dismiss the open dialog.
 */
package app.offerwall;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlebex.sdk.api.structure.AppHolder;

import app.report.EventTracker;
import app.settings.ConfigManager;
import dorlebex.ads.offerwall.OfferWallBase;
import dorlebex.ads.offerwall.OfferWallListener;

/**
 * Client of the outside offer-wall service: shows the provider's page (named by the settings)
 * in the program's own web view, over the current activity, and reports to the listener:
 * completed when the wall is closed after its page loaded, failed when it cannot be shown or loaded.
 */
public class OfferWallClient extends OfferWallBase {

    /** The setting that names the provider's offer-wall page. */
    public static final String PAGE_SETTING = "offerwall_url";

    private static final OfferWallClient INSTANCE = new OfferWallClient();

    private String pubId;
    private String sigKey;
    private Application application;
    /**
     * Chooses the full-screen, title-less theme for the dialog.
     */
    private boolean fullScreen;
    private OfferWallListener listener;
    private String pageUrl;
    private Dialog wallDialog;
    /**
     * Set by onPageFinished; cleared when show starts and on a main-frame error. It is read only
     * when the dialog is dismissed.
     */
    private boolean loaded;

    private OfferWallClient() {
    }

    public static OfferWallClient getInstance() {
        return INSTANCE;
    }

    public OfferWallClient setPubId(String pubId) {
        this.pubId = pubId;
        return this;
    }

    public OfferWallClient setSigKey(String sigKey) {
        this.sigKey = sigKey;
        return this;
    }

    public OfferWallClient setApplication(Application application) {
        this.application = application;
        return this;
    }

    public OfferWallClient setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public void setListener(OfferWallListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        // A missing setting leaves pageUrl null, and show then fails.
        pageUrl = ConfigManager.getInstance().getSettings().get(PAGE_SETTING);
    }

    @Override
    public void show() {
        Activity activity = AppHolder.getActivity();
        if (TextUtils.isEmpty(pageUrl) || activity == null || activity.isFinishing()) {
            failed("offer wall not ready");
            return;
        }
        // Reset so that a page loaded during an earlier show does not count as a completion.
        loaded = false;
        showLoading();

        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
                loaded = true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a main-frame error closes the wall; a failing image or script does not.
                // loaded is cleared before close, so the dismiss handler reports no completion
                // before the failure is sent.
                if (request.isForMainFrame()) {
                    loaded = false;
                    close();
                    failed(String.valueOf(error.getDescription()));
                }
            }
        });

        final Dialog dialog = fullScreen
                ? new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                : new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(webView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                hideLoading();
                // Cleared only when this dialog is still the current one, so dismissing an older
                // dialog cannot drop a newer one.
                if (wallDialog == dialog) {
                    wallDialog = null;
                }
                if (loaded && listener != null) {
                    // The completion carries the same stored user id that was sent in the page's
                    // query.
                    listener.onOfferCompleted(EventTracker.getStoredId());
                }
            }
        });
        wallDialog = dialog;
        dialog.show();

        // Uri.Builder encodes and appends pub_id and user_id to any query the page url already
        // has. The load starts after the dialog is shown.
        webView.loadUrl(Uri.parse(pageUrl).buildUpon()
                .appendQueryParameter("pub_id", pubId)
                .appendQueryParameter("user_id", EventTracker.getStoredId())
                .build().toString());
    }

    public void close() {
        if (wallDialog != null) {
            wallDialog.dismiss();
        }
    }

    private void failed(String error) {
        hideLoading();
        // With no listener the failure only hides the loading indicator.
        if (listener != null) {
            listener.onOfferFailed(error);
        }
    }
}
