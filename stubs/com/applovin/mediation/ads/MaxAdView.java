// Stand-in for the AppLovin MAX banner view: an empty FrameLayout. loadAd answers onAdLoaded on the main looper;
// starting auto-refresh on a loaded banner (the program does it when the banner is shown) answers onAdDisplayed
// and onAdRevenuePaid.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean loaded = false;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.onAdLoaded(new MaxAd(adUnitId, MaxAdFormat.BANNER, null, 0.0));
            }
        });
    }

    public void startAutoRefresh() {
        if (!loaded) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.BANNER, null, 0.0);
                if (listener != null) listener.onAdDisplayed(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    // The stand-in does not refresh on its own.
    public void stopAutoRefresh() {
    }
}
