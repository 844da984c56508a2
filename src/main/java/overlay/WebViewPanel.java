/*
 * A transparent WebView with JavaScript and DOM storage turned on. It forwards page start, finish,
 * error, progress and url-loading decisions to one listener. The listener can be set or replaced
 * at any time. Each forwarded callback checks it when the event arrives, so events that come
 * before it is set are dropped.
 */
package overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// A web page UnityWebManager shows over the game (acrobox_webUrlRequest); its page events go to the game
// through the WebViewListener.
public class WebViewPanel extends WebView {
    /**
     * Null until setWebViewListener is called; every client callback reads it.
     */
    private WebViewListener webViewListener;

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewPanel(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Transparent so the game stays visible wherever the page paints nothing.
        setBackgroundColor(Color.TRANSPARENT);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (webViewListener != null) webViewListener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webViewListener != null) webViewListener.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This is the older error callback, which passes an int code and the failing url.
                if (webViewListener != null) webViewListener.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Without a listener this returns false, so the WebView loads the url itself; a
                // listener returning true stops that load.
                return webViewListener != null && webViewListener.shouldOverrideUrlLoading(view, request);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webViewListener != null) webViewListener.onProgressChanged(view, newProgress);
            }
        });
    }

    public void setWebViewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    /**
     * The callbacks the panel forwards, each with the same arguments its WebView client received.
     */
    public interface WebViewListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onProgressChanged(WebView view, int newProgress);

        boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);
    }
}
