/*
 * A native ad unit whose show places a full-screen RewardAdView over the activity and reports back
 * through the base class listener. The listener gets onAdShown as soon as the view is attached. It
 * gets onBidReady when the view reports the reward, and onAdClosed after the view has been reset
 * and removed.
 */
package nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import ad.core.NativeAd;
import ad.ui.RewardAdView;
import ads4.RewardedAdListener;

/**
 * Interactive native reward unit: shows the unit's page in a RewardAdView over the activity, with the
 * unit's check time (countdown) and template; the end of the countdown is the reward.
 */
public class NativeAdImpl extends NativeAd {

    public NativeAdImpl(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public boolean hasValidBid() {
        // The unit counts as ready only when its url is non-empty.
        return !TextUtils.isEmpty(getUrl());
    }

    @Override
    public void showAd(Activity activity, String zone) {
        final RewardAdView view = new RewardAdView(activity);
        view.setInteractVideoListener(new RewardedAdListener() {
            @Override
            public void onAdRewarded() {
                // The reward reaches the listener as onBidReady.
                getListener().onBidReady(NativeAdImpl.this);
            }

            @Override
            public void onAdFinished() {
            }

            @Override
            public void onRewardedAdClosed() {
                // Reset before detaching; the parent check skips removal when the view is already
                // detached.
                view.resetAll();
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                getListener().onAdClosed(NativeAdImpl.this);
            }
        });
        // Setup must come before attaching the view and starting the countdown.
        view.setup(getPlacementId(), getCheckTime(), getTemplateType(), getUrl());
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.startCountdown();
        onShown();
        getListener().onAdShown(this);
    }
}
