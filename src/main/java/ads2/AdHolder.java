/*
 * Holds the on-screen state for one ad id: a transparent full-screen overlay added to the
 * Activity, an AdCardView button placed inside it, and, for one ad type, an AdContainer taken from
 * AdManager's shared map. display() builds or moves the button and records an impression only when
 * the button is first attached. A click picks an action by info.type: open a URL, open a store
 * listing, or attach the container's web view. The click is then reported. AdManager fills info
 * and limiter before display runs, and container callbacks are routed back to AdManager's report
 * methods.
 */
package ads2;

import static strings.StringDecoder.decode;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.ui.AdCardView;
import ad.ui.RewardWebView;
import device.info.DeviceUtils;

public class AdHolder {

    /**
     * Set and later overwritten in place by AdManager.parseResponse.
     */
    AdInfo info;
    AdCardView adButton;
    FrameLayout overlay;
    AdContainer containerView;
    /**
     * Created by AdManager.parseResponse. Checked by AdManager.showAd and updated by recordShown.
     */
    FrequencyLimiter limiter;
    private Activity activity;
    private final String TAG = decode(new byte[]{},"");


    /**
     * onDismissed detaches this callback, so a container that has been removed stops reporting to
     * this holder.
     */
    private final AdContainer.Callback listener = new AdContainer.Callback() {
        @Override
        public void onShown() {
            AdHolder.this.onAdShown();
        }

        @Override
        public void onReward() {
            AdHolder.this.onAdRewarded();
        }

        @Override
        public void onDismissed() {
            containerView.setListener(null);
        }
    };

    /**
     * x and y are applied with setX and setY on the button inside the overlay. width and height
     * size the button only when it is created and first attached.
     */
    public void display(Activity context,int width,int height,int x,int y) {
        Log.v(TAG,decode(new byte[]{},"")+width+
                decode(new byte[]{},"")+height+ decode(new byte[]{},"")+x+ decode(new byte[]{},"")+y);

        // If the Activity changed or is finishing, the existing views belong to the old window.
        // They are all removed and then rebuilt on context.
        if (activity != null && (activity.isFinishing() || activity != context)) {
            Log.v(TAG,decode(new byte[]{},""));
            removeViews();
        }

        activity = context;

        if (overlay == null) {
            Log.v(TAG,decode(new byte[]{},""));
            try {
                overlay = new FrameLayout(activity);
                overlay.setBackgroundColor(Color.TRANSPARENT);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                activity.addContentView(overlay, lp);
            } catch (Exception e) {
                Log.v(TAG,decode(new byte[]{},""));
                e.printStackTrace();
            }
        }

        // The button is created once, with the first width and height; later calls reuse it.
        if (adButton == null) {
            adButton = new AdCardView(context,info,width,height);
        }

        // When the button is already attached it is only moved, with no new impression. Otherwise
        // it is added and recordShown counts the show.
        if (adButton.getParent() != null) {
            Log.v(TAG,decode(new byte[]{},""));
            adButton.setX(x);
            adButton.setY(y);
        } else {
            Log.v(TAG,decode(new byte[]{},""));
            try {
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                        width, height
                );
                adButton.setX(x);
                adButton.setY(y);
                overlay.addView(adButton, flp);
                recordShown();
            } catch (Exception e) {
                Log.v(TAG,decode(new byte[]{},""));
                e.printStackTrace();
            }
        }


        // The click listener is replaced on every call, so only one is ever active.
        adButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked();
            }
        });
    }

    /**
     * Each view reference is cleared only after it has been detached without error.
     * releaseContainer runs last, so the container is recycled and dropped from the shared map.
     */
    public void removeViews() {
        if (adButton != null) {
            try {
                if (adButton.getParent() != null) {
                    ViewGroup g = (ViewGroup) adButton.getParent();
                    g.removeView(adButton);
                }
                adButton = null;
            } catch (Exception e) {
                Log.v(TAG, decode(new byte[]{}, ""));
                e.printStackTrace();
            }
        }

        if (overlay != null) {
            try {

                if (overlay.getParent() != null) {
                    ViewGroup g = (ViewGroup) overlay.getParent();
                    g.removeView(overlay);
                }

                overlay = null;

            } catch (Exception e) {
                Log.v(TAG,decode(new byte[]{},""));
                e.printStackTrace();
            }
        }

        releaseContainer();
    }


    public void releaseContainer() {
        if (containerView != null) {
            containerView.recycle();
            // Removal goes through the map's values view, so the entry holding this container is
            // dropped whatever its key.
            AdManager.getInstance().getAdViews().values().remove(containerView);
            containerView = null;
        }
    }

    public void showContainer() {
        if (containerView != null) {
            containerView.show();
        }
    }

    public void hideContainer() {
        if (containerView != null) {
            containerView.hide();
        }
    }

    /**
     * Returns without reporting when info is missing or the Activity is gone. Otherwise every
     * path, including a type that matches no branch, ends in reportClick.
     */
    public void onAdClicked() {

        if (info == null) {
            Log.v(TAG, decode(new byte[]{},""));
            return;
        } else if (activity == null || activity.isFinishing()) {
            Log.v(TAG, decode(new byte[]{},""));
            return;
        }

        if (TextUtils.equals(info.type, decode(new byte[]{},""))) {
            if (!TextUtils.isEmpty(info.url)) {
                DeviceUtils.openUrl(activity,info.url);
            }
        } else if (TextUtils.equals(info.type, decode(new byte[]{},""))) {
            if (!TextUtils.isEmpty(info.packageName)) {
                DeviceUtils.openMarket(activity,info.packageName,info.url);

            }
        } else if (TextUtils.equals(info.type, decode(new byte[]{},""))) {

            // First click for the container type: fetch the container AdManager.showAd created for
            // this id, route its callbacks here, add its web view to the Activity and start the
            // countdown. If the map has no entry, nothing is shown but the click is still
            // reported.
            if (containerView == null) {

                containerView = AdManager.getInstance().getAdViews().get(info.id);

                if (containerView != null) {
                    containerView.setListener(listener);
                    RewardWebView view = containerView.getAdView();
                    if (view != null && view.getParent() == null) {
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                        activity.addContentView(view, lp);
                        containerView.load();
                    }
                }

            } else {

                // Later clicks reuse the held container. show() re-adds its view if detached and
                // reloads it.
                containerView.show();

                if (containerView.getAdView() != null) {
                    containerView.setListener(listener);
                }

            }
        }

        AdManager.getInstance().reportClick(this);
    }

    /**
     * Increments the persisted show count and the last-show time that canShow checks, then reports
     * the impression.
     */
    public void recordShown() {

        if (limiter != null) {
            limiter.recordShow();
        }

        AdManager.getInstance().reportImpression(this);
    }

    public void onAdShown() {
        AdManager.getInstance().reportPageShown(this);
    }

    public void onAdRewarded() {
        AdManager.getInstance().reportReward(this);
    }
}
