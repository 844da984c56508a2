/*
 * Singleton that layers a container of web view panels beneath the Unity player view and bridges
 * the two. attach puts a HotspotLayout under the player and sends touches from the player's
 * surface to both the container and Unity. openWebView and loadUrlFor create, switch to or reload
 * panels keyed by integer tag. Page events from the panels go back to Unity through
 * UnitySendMessage. addHotRect records rectangles that HotspotLayout reads to decide which touches
 * the web layer claims. attach must run first, because openWebView adds panels to the container it
 * creates.
 */
package overlay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.core.AppContext;
import strings.StringDecoder;
import com.fenrotor.appgamebox.coalman.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnityWebManager {
    private static UnityWebManager instance;
    protected UnityPlayer mUnityPlayer;
    protected FrameLayout webContainer = null;
    private boolean touchEnabled = true;
    /**
     * Keyed by tag; adding a rectangle under an existing tag replaces the old one.
     */
    private SparseArray<RectF> hotRects = new SparseArray<>();
    /**
     * One panel per tag; each one is also a child of webContainer.
     */
    private Map<Integer, WebViewPanel> webViews = new HashMap<Integer, WebViewPanel>();
    /**
     * The most recently opened panel; addHotRect does nothing until this is set.
     */
    private WebViewPanel currentWebView = null;

    public SparseArray<RectF> getHotRects() {
        return hotRects;
    }

    public static UnityWebManager getInstance() {
        if (instance == null) {
            instance = new UnityWebManager();
        }
        return instance;
    }

    private UnityWebManager() {
    }

    // 和 Unity 内的按钮位置建立热区联系，中间的区域 Android 不会拦截触屏事件。
    public void addHotRect(int tag, int width, int height, int ltx, int lty) {
        // Calls made before any panel is opened are dropped. Example: width 200, height 80, ltx
        // 10, lty 20 gives rect (10,20)-(210,100).
        if (currentWebView != null && currentWebView.getContext() != null) {
            RectF rect = new RectF(ltx, lty, ltx + width, lty + height);
            hotRects.put(tag, rect);
        }
    }

    // 网页容器放在 UnityPlayer 下方，Unity 画面的触屏事件同时转发给网页容器。
    public void attach(FrameLayout parent, UnityPlayer mUnityPlayer) {
        // Destroys the panels from any earlier attach and detaches the old container and player,
        // because a view with a parent cannot be added to another.
        recycle();
        this.mUnityPlayer = mUnityPlayer;
        webContainer = new HotspotLayout(UnityPlayer.currentActivity);
        // Added before the player so it sits beneath it; -1 is MATCH_PARENT for both width and
        // height.
        parent.addView(webContainer, -1, -1);
        parent.addView(this.mUnityPlayer);
        // Only the player's first child is checked; if it is not a SurfaceView, touches are not
        // forwarded to the web layer.
        View surfaceView = this.mUnityPlayer.getChildAt(0);
        if (surfaceView != null && surfaceView instanceof SurfaceView) {
            surfaceView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The web layer gets the event only while touch is enabled and the container
                    // is visible. Unity then receives it in every case, and returning true keeps
                    // the gesture.
                    if (touchEnabled && webContainer != null && webContainer.getVisibility() == View.VISIBLE) {
                        webContainer.dispatchTouchEvent(event);
                    }
                    UnityWebManager.this.mUnityPlayer.injectEvent(event);
                    return true;
                }
            });
        }
    }

    // 参数均为像素值
    public void setPadding(int topPadding, int bottomPadding, int leftPadding, int rightPadding) {
        if (webContainer != null) {
            // Arguments are reordered into FrameLayout's left, top, right, bottom order.
            webContainer.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        }
    }

    // 隐藏所有
    private void hideAll() {
        // INVISIBLE keeps each panel's layout and page state, unlike removal.
        if (webContainer != null) {
            for (int i = 0; i < webContainer.getChildCount(); i++) {
                View child = webContainer.getChildAt(i);
                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showView(WebViewPanel view) {
        if (webContainer != null) {
            for (int i = 0; i < webContainer.getChildCount(); i++) {
                // Casts every child to WebViewPanel, so the container must hold only panels.
                WebViewPanel child = (WebViewPanel) webContainer.getChildAt(i);
                if (child == view) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * One listener is shared by all panels and reports each event to Unity as a string. JSON
     * building failures are swallowed.
     */
    private WebViewPanel.WebViewListener webListener = new WebViewPanel.WebViewListener() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            try {
                JSONObject json = new JSONObject();
                json.put(StringDecoder.decode(new byte[]{}, ""), errorCode);
                json.put(StringDecoder.decode(new byte[]{}, ""), description);
                json.put(StringDecoder.decode(new byte[]{}, ""), failingUrl);
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), json.toString());
            } catch (Exception e) {

            }

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                JSONObject json = new JSONObject();
                json.put(StringDecoder.decode(new byte[]{}, ""), view.getUrl());
                json.put(StringDecoder.decode(new byte[]{}, ""), newProgress);
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), json.toString());
            } catch (Exception e) {

            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                String url = request.getUrl().toString();
                // URLs with one of these prefixes are handed to another activity through an
                // intent, and true stops the WebView loading them. Any other URL returns false and
                // loads normally.
                if (!TextUtils.isEmpty(url) && (url.startsWith(StringDecoder.decode(new byte[]{}, ""))
                        || url.startsWith(StringDecoder.decode(new byte[]{}, ""))
                        || url.startsWith(StringDecoder.decode(new byte[]{}, "")))) {
                    Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
                    intent.setData(Uri.parse(url));
                    AppContext.activity.startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };

    public void openWebView(int tag, String url) {
        // An empty URL returns before anything is hidden, so the current panel stays visible.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        hideAll();
        // A new tag creates a panel and loads the URL. An existing tag is only made visible again
        // and the URL is ignored, so reopening tag 1 with a different URL still shows its old
        // page.
        if (!webViews.containsKey(tag)) {
            WebViewPanel pull = new WebViewPanel(UnityPlayer.currentActivity);
            pull.loadUrl(url);
            webContainer.addView(pull);
            webViews.put(tag, pull);
            currentWebView = pull;
            pull.setWebViewListener(webListener);
        } else {
            WebViewPanel pull = webViews.get(tag);
            if (pull != null) {
                pull.setVisibility(View.VISIBLE);
                currentWebView = pull;
            }
        }

    }

    /**
     * Reloads only an existing tag. With visible set, openWebView then just reshows that panel
     * without loading a second time. Unity gets the report either way, including whether the tag
     * exists.
     */
    public void loadUrlFor(int tag, String url, boolean visible) {
        WebViewPanel webView = webViews.get(tag);
        if (webView != null) {
            webView.loadUrl(url);
            if (visible) {
                openWebView(tag, url);
            }
        }
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, ""), url);
            json.put(StringDecoder.decode(new byte[]{}, ""), tag);
            json.put(StringDecoder.decode(new byte[]{}, ""), webViews.containsKey(tag));
            UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the script in every panel; the results are discarded.
     */
    public void evaluateJs(String script) {
        if (webViews != null && webViews.size() > 0) {
            for (Map.Entry<Integer, WebViewPanel> pair : webViews.entrySet()) {
                WebViewPanel webViewPanel = pair.getValue();
                if (webViewPanel != null) {
                    webViewPanel.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            }
        }

    }

    /**
     * Each panel receives the same key event.
     */
    public void dispatchKeyEvent(KeyEvent event) {
        if (webViews != null && webViews.size() > 0) {
            for (Map.Entry<Integer, WebViewPanel> pair : webViews.entrySet()) {
                WebViewPanel webViewPanel = pair.getValue();
                if (webViewPanel != null)
                    webViewPanel.dispatchKeyEvent(event);
            }
        }

    }

    private void recycle() {
        if (webViews != null) {
            for (Map.Entry<Integer, WebViewPanel> pair : webViews.entrySet()) {
                WebViewPanel webViewPanel = pair.getValue();
                removeFromParent(webViewPanel);
                // Each panel is removed from its parent before destroy, and the map is cleared so
                // old tags cannot be reused.
                webViewPanel.destroy();
            }
            webViews.clear();
        }
        removeFromParent(webContainer);
        removeFromParent(mUnityPlayer);
    }

    private void removeFromParent(View view) {
        try {
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } catch (Exception e) {

        }
    }

    public void setVisibility(int enable) {
        if (webContainer == null) return;
        // 1 shows the container; any other value hides it.
        if (enable == 1) {
            webContainer.setVisibility(View.VISIBLE);
        } else {
            webContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only gates forwarding to the web container; Unity keeps receiving touch events.
     */
    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }
}
