/*
 * Shows one AppLovin MAX banner at the top or bottom of the current activity inside a
 * non-focusable, transparent PopupWindow. attach records the activity, starts a load and derives
 * the popup size from the screen width. show moves the banner view into a popup on the given
 * activity, rebuilding the popup when the activity changes, and starts auto refresh. After a
 * failed load, the next show calls destroy, which recycles the banner and, once an activity has
 * been recorded, loads a new one. The banner view lives in a static field and is reused until
 * destroy clears it.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import ads.mediation.AppContext;
import ads3.MaxAdViewWrapper;
import ads.AdCallback;
import strings.StringDecoder;

public class BannerAdManager {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final BannerAdManager instance = new BannerAdManager();
    private PopupWindow popup = null;
    /**
     * Stays set until destroy recycles it; loadAd returns early while it is non-null, so only one
     * banner exists at a time.
     */
    private static MaxAdViewWrapper bannerView;
    private Activity activity = null;
    private AdCallback listener = null;
    /**
     * The activity the popup belongs to; isAvailable only checks that it is non-null, and this
     * class sets it but never clears it.
     */
    private Activity lastActivity = null;
    private String placementId = "";

    private int width;
    private int height;
    private int topMargin;
    // 标记广告是否加载失败
    private boolean adLoadFailed = false;

    public static BannerAdManager getInstance() {
        return instance;
    }

    // 关联activity
    public void attach(Activity activity, ViewGroup rootView) {
        this.activity = activity;
        this.lastActivity = activity;
        // 创建Banner
        loadAd();
        // 计算屏幕参数
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = (int) (width / (32 / 5f));
        topMargin = activity.getResources().getDisplayMetrics().heightPixels - height;
    }

    private BannerAdManager() {
    }

    /**
     * Each failed guard logs and returns without touching the existing banner.
     */
    private void loadAd() {
        // 验证广告ID
        if (TextUtils.isEmpty(placementId)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (TextUtils.equals(placementId, StringDecoder.decode(new byte[]{}, ""))){
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // 检查activity是否为空或已结束
        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // 重置加载失败标志
        adLoadFailed = false;

        // 如果Banner已经存在，不重复创建
        if (bannerView != null) {
            return;
        }

        bannerView = new MaxAdViewWrapper(placementId, this.activity);
        // 设置广告监听器
        bannerView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                if (null != listener) {
                    listener.onAdLoaded("");
                }
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // 标记广告加载失败
                adLoadFailed = true;
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                if (null != listener) {
                    listener.onAdLoadFailed("");
                }
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                if (null != listener) {
                    listener.onAdShow("");
                }
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                if (null != listener) {
                    listener.onAdClosed("");
                }
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                if (null != listener) {
                    listener.onAdClicked("");
                }
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            }

            @Override
            public void onAdExpanded(final MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
            }
        });
        bannerView.loadAd();
    }

    private boolean isAvailable() {
        return lastActivity != null;
    }

    // 显示广告
    public void show(Activity activity, int gravity) {
        // After a failed load this call shows nothing; destroy recycles the banner and starts a
        // fresh load for a later show.
        if (adLoadFailed) {
            destroy();
            return;
        }

        // 检查参数的有效性
        if (activity == null || activity.isFinishing() || bannerView == null || !isAvailable() || bannerView.getView() == null) {
            return;
        }

        // 从父容器中解除绑定（弹窗已在本页显示时保留）
        if (popup == null || !popup.isShowing() || activity.hashCode() != lastActivity.hashCode()) {
            detachBannerView();
        }

        // 适配异常情况
        if (activity.hashCode() != lastActivity.hashCode() && popup != null) {
            popup.dismiss();
            this.lastActivity = activity;
            createPopup();
        }
        this.lastActivity = activity;

        if (popup == null) {
            createPopup();
        }

        // 显示广告
        if (!popup.isShowing()) {
            // 获取activity的根视图
            ViewGroup rootView = lastActivity.findViewById(android.R.id.content);
            // Gravity 2 places the popup at y = 0 (top). Any other value uses topMargin plus a
            // system dimension offset, which pushes the popup to the bottom.
            popup.showAtLocation(rootView, Gravity.TOP, 0, gravity == 2 ? 0 : topMargin + getSystemOffset(activity));
        }

        // Auto refresh is started on every pass that reaches here, including when the popup was
        // already showing.
        bannerView.startAutoRefresh();
    }

    private void createPopup() {
        // No popup is created for a missing or finishing activity.
        if (lastActivity == null || lastActivity.isFinishing()) {
            return;
        }

        popup = new PopupWindow(lastActivity);
        popup.setWidth(width);
        popup.setHeight(height);
        popup.setFocusable(false);
        popup.setOutsideTouchable(false);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setContentView(bannerView.getView());
    }

    // 设置广告ID
    public BannerAdManager setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    /**
     * Order matters. Detaching and recycling first leaves bannerView null, so loadAd builds a new
     * banner instead of returning early. The old popup is then dismissed and dropped, so the next
     * show builds one around the new view.
     */
    public void destroy() {
        detachBannerView();
        if (bannerView != null) {
            bannerView.recycle();
            bannerView = null;
        }

        // 是否需要加载广告
        if (isAvailable()) {
            loadAd();
        }

        // 隐藏弹窗
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    // 从父容器中解绑
    private void detachBannerView() {
        if (bannerView != null && isAvailable()) {
            if (bannerView.getView().getParent() != null) {
                View view = bannerView.getView();
                ViewGroup parent = (ViewGroup) bannerView.getView().getParent();
                // 从父容器移除view
                parent.removeView(view);
            }
        }
    }

    // 设置监听器
    public BannerAdManager setListener(AdCallback listener) {
        this.listener = listener;
        return this;
    }

    // 广告id切换
    public BannerAdManager changePlacement(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        } else if (TextUtils.equals(placementId, this.placementId)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        } else {
            this.placementId = placementId;
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            AppContext.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    destroy();
                }
            });
        }
        return this;
    }


    /**
     * Looks up a dimension resource by name; getIdentifier returns 0 when it is absent, and the
     * offset then stays 0.
     */
    private int getSystemOffset(Context context) {
        int offset = 0;
        int id = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        if (id > 0) {
            offset = context.getResources().getDimensionPixelOffset(id);
        }
        return offset;
    }
}
