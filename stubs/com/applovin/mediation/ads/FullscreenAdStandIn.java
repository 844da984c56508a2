// Shared part of the AppLovin MAX full-screen ad stand-ins (interstitial, app open, rewarded):
// loadAd answers onAdLoaded on the main looper and makes the ad ready; showAd answers onAdDisplayed,
// onAdRevenuePaid, the subclass's extra step, then onAdHidden, and the ad is no longer ready.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAdStandIn {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready = false;

    FullscreenAdStandIn(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) listener.onAdLoaded(new MaxAd(adUnitId, format, null, 0.0));
            }
        });
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        final MaxAd ad = new MaxAd(adUnitId, format, placement, 0.0);
        if (!ready) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdDisplayFailed(ad, new MaxError(-1, "ad not ready"));
                }
            });
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdDisplayed(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                onShown(ad);
                if (listener != null) listener.onAdHidden(ad);
            }
        });
    }

    // Step between the revenue and the hide callbacks (the reward for rewarded ads).
    void onShown(MaxAd ad) {
    }
}
