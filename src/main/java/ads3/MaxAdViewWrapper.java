/*
 * Wraps a MaxAdView and installs its own ad and revenue listeners once, in the constructor. Each
 * callback is forwarded to the optional delegates supplied later through setListener and
 * setRevenueListener. Display, click and paid-revenue callbacks are also reported through
 * AdEventTracker, and paid revenue goes to trackAdRevenue before the delegate sees it. Auto
 * refresh follows attachment: a load on a view with no parent stops refresh, and a later load
 * after attaching restarts it. recycle stops refresh and detaches the view.
 */
package ads3;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import strings.StringDecoder;

public class MaxAdViewWrapper{
    private MaxAdView adView = null;
    private MaxAdRevenueListener revenueListener;
    private MaxAdViewAdListener adListener;
    /**
     * Records the last start or stop made through this wrapper. It starts true, so a load on an
     * attached view calls startAutoRefresh only after an earlier stop.
     */
    private boolean autoRefresh = true;

    /**
     * Because the listeners are installed here only once, setListener and setRevenueListener
     * merely swap the delegate. Callbacks that arrive while a delegate is null are not forwarded,
     * but the tracking calls still run.
     */
    public MaxAdViewWrapper(String adUnitId, Activity activity){
        adView = new MaxAdView(adUnitId, activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {
                if (adListener!=null)
                    adListener.onAdExpanded(maxAd);
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                if (adListener!=null)
                    adListener.onAdCollapsed(maxAd);
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // Example: a load before addToLayout stops refresh and sets the flag false. The
                // next load after attaching finds a parent and a false flag, so it restarts
                // refresh. A load on a view that is attached and already refreshing changes
                // nothing.
                if (!isVisible())
                    stopAutoRefresh();
                else if (!autoRefresh){
                    startAutoRefresh();
                }

                if (adListener!=null)
                    adListener.onAdLoaded(maxAd);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                if (adListener!=null)
                    adListener.onAdLoadFailed(adUnitId, maxError);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener!=null)
                    adListener.onAdDisplayed(ad);

                // Tracking runs after the delegate, so an exception thrown by the delegate skips
                // this report.
                AdEventTracker.trackAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (adListener!=null)
                    adListener.onAdHidden(maxAd);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (adListener!=null)
                    adListener.onAdClicked(maxAd);

                AdEventTracker.trackAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), maxAd);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                if (adListener!=null)
                    adListener.onAdDisplayFailed(maxAd, maxError);
            }
        });

        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                // Order is Adjust revenue first, then the delegate, then the event report.
                AdEventTracker.trackAdRevenue(maxAd);

                if (revenueListener!=null)
                    revenueListener.onAdRevenuePaid(maxAd);

                AdEventTracker.trackAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), maxAd);
            }
        });
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Android's addView throws IllegalStateException if the view already has a parent, so call
     * recycle before re-adding the view elsewhere.
     */
    public void addToLayout(FrameLayout adContainer, int width, int height){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        adContainer.addView(adView, params);
    }


    public void setListener(MaxAdViewAdListener listener){
        this.adListener = listener;
    }

    /**
     * "Visible" here means only that the view has a parent; on-screen state is not checked.
     */
    private boolean isVisible() {
        try {
            if (adView != null && adView.getParent() != null)
                return true;
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public void stopAutoRefresh(){
        if (adView!=null) {
            adView.stopAutoRefresh();
            autoRefresh = false;
        }
    }

    public void startAutoRefresh(){
        if (adView!=null){
            adView.startAutoRefresh();
            autoRefresh = true;
        }
    }

    public void loadAd() {
        if (adView!=null) {
            adView.loadAd();
        }
    }

    public ViewParent getParent(){
        return adView.getParent();
    }

    public View getView() {
        return adView;
    }

    /**
     * Stops refresh before detaching. Errors from removal are swallowed. The same adView stays in
     * the wrapper and can be added to a layout again.
     */
    public void recycle(){
        stopAutoRefresh();
        if (adView!=null){
            try {
                if (adView.getParent()!=null){
                    ((ViewGroup)adView.getParent()).removeView(adView);
                }
            }catch (Exception ignored){}
        }
    }


    public void clean(){

    }
}
