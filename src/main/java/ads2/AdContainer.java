/*
 * Wraps one full-screen RewardWebView for an ad, attaches it to an Activity's content view, runs
 * its countdown, and passes the page's reward, close and dismiss events to one Callback. The
 * Activity is held through a WeakReference, so show() skips attaching once that Activity has been
 * collected. Callers construct it, set a listener, then call load() or show(). hide() only makes
 * the view invisible, while recycle() detaches it and drops the view, after which the null-guarded
 * methods do nothing.
 */
package ads2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import ad.ui.RewardWebView;

public class AdContainer {

    public interface Callback {
        void onShown();
        void onDismissed();
        void onReward();
    }

    /**
     * Null after recycle(); every public method except recycle checks it before use.
     */
    private RewardWebView adView;
    private WeakReference<Activity> activityRef;
    private Callback listener;

    public AdContainer(Activity activity,AdInfo info) {
        if (adView == null) {
            activityRef = new WeakReference<>(activity);
            adView = new RewardWebView(activity, info);
            // Close and dismiss from the page both run remove(), so either one detaches the view
            // and reports onDismissed.
            adView.setH5Listener(new RewardWebView.H5Listener() {
                @Override
                public void onReward() {
                    AdContainer.this.onReward();
                }

                @Override
                public void onClose() {
                    AdContainer.this.remove();
                }

                @Override
                public void onDismiss() {
                    AdContainer.this.remove();
                }
            });
        }
    }

    public void setListener(Callback l) {
        listener = l;
    }

    /**
     * remove() runs first, while adView is still set, so the view is detached and the listener
     * notified before the references are cleared. Clearing h5Listener cuts the link from the web
     * view back to this container.
     */
    public void recycle() {
        remove();

        adView.h5Listener = null;
        adView = null;

        listener = null;
    }

    /**
     * Only starts the countdown. The caller must already have added the view to a window, as
     * AdHolder does before calling this.
     */
    public void load() {
        if (adView != null) {
            adView.startCountdown();
        }
    }

    /**
     * Keeps the view attached so a later show() reuses it without adding it again. Cancelling the
     * countdown stops it while hidden.
     */
    public void hide() {
        if (adView != null) {
            adView.setVisibility(View.INVISIBLE);
            adView.cancelCountdown();
        }
    }

    public void show() {
       if (adView != null) {
           // Adds the view only when it has no parent, so repeated show() calls never attach it
           // twice. It is then made visible, reloaded and reset on every call.
           if (adView.getParent() == null) {
               if (activityRef != null && activityRef.get() != null) {
                   ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                           ViewGroup.LayoutParams.MATCH_PARENT,
                           ViewGroup.LayoutParams.MATCH_PARENT
                   );
                   activityRef.get().addContentView(adView, lp);
               }

           }
           adView.setVisibility(View.VISIBLE);
           adView.reload();
           adView.reset();
       }
    }

    /**
     * Failures while detaching are only printed. The listener is told of the dismissal even when
     * adView is already null.
     */
    private void remove() {
        if (adView != null) {
            try {
                if (adView.getParent() != null) {
                    ViewGroup g = (ViewGroup)adView.getParent();
                    g.removeView(adView);
                }
                adView.cancelCountdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (listener != null) {
            listener.onDismissed();
        }
    }

    public RewardWebView getAdView() {
        return adView;
    }

    private void onReward() {
        if (listener != null) {
            listener.onReward();
        }
    }

    private void notifyShown() {
        if (listener != null) {
            listener.onShown();
        }
    }

}
