package app.ads3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ads.AdCallback;
import ads.mediation.AdMediationManager;
import app.ads2.BannerAdManager;
import app.settings.ConfigManager;
import ads3.MaxAdViewWrapper;
import prefs.PrefsHelper;

// The ad waterfalls (issue 7) from the facade the game's calls reach (ads.AdsManager) down to the AppLovin
// stand-in. Every hidden string is "": the settings give every MAX unit id under "", the configs name their
// arrays and fields under "", and every strategy type reads as the banner one, so AdStrategyManager holds a banner pool
// only and falls back to app.ads3.AdsManager for the other formats. A unit counts its shows under its network
// name (the hidden prefix is "").
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdWaterfallTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ads.AdsManager facade = ads.AdsManager.getInstance();
    private Activity activity;

    // Records what reaches one of the game's listeners, as "callback:placement".
    static class Calls implements AdCallback {
        final List<String> got = new ArrayList<>();
        public void onAdLoaded(String p) { got.add("loaded:" + p); }
        public void onAdLoadFailed(String p) { got.add("failed:" + p); }
        public void onAdShow(String p) { got.add("show:" + p); }
        public void onAdClicked(String p) { got.add("clicked:" + p); }
        public void onAdRewarded(String p) { got.add("rewarded:" + p); }
        public void onAdClosed(String p) { got.add("closed:" + p); }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int shows(String network) {
        return PrefsHelper.getInt(app, network, 0);
    }

    @Before
    public void startAds() {
        // what ads.AdsManager.init does with the settings in the Application (AdManager.initAds throws there: its
        // default units read their show count under "", where the settings' text is), then the game screen's start
        // (ads.AdsManager.showBannerAd) as far as the waterfalls go
        ConfigManager.getInstance().overwriteValue("{\"\":\"unit-a\"}"); // every switch of AdConfig is off
        Map<String, String> settings = ConfigManager.getInstance().getSettings();
        AdMediationManager.initFromConfig(app, settings, false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdStrategyManager.getInstance().start(activity, new FrameLayout(activity));
        idle();
    }

    @Test
    public void rewardedVideoRewardsTheGameAndAnInterstitialStandsInWhenNoneIsReady() {
        Calls rewarded = new Calls();
        Calls interstitial = new Calls();
        facade.setRewardedCallback(rewarded);
        facade.setInterstitialCallback(interstitial);

        assertTrue(facade.hasRewardedVideo("level"));
        facade.showRewardedVideo("level");
        facade.showRewardedVideo("bonus");
        idle();

        assertEquals(Arrays.asList("show:level", "rewarded:level", "closed:level", "rewarded:bonus", "closed:bonus"), rewarded.got);
        assertEquals(Arrays.asList("show:bonus", "closed:bonus"), interstitial.got);
    }

    @Test
    public void interstitialShowsThroughThePoolAndMax() {
        Calls rewarded = new Calls();
        Calls interstitial = new Calls();
        facade.setRewardedCallback(rewarded);
        facade.setInterstitialCallback(interstitial);

        assertTrue(facade.isInterstitialReady("menu"));
        facade.showInterstitialAd("menu");
        idle();

        assertEquals(Arrays.asList("show:menu", "closed:menu"), interstitial.got);
        assertEquals(Collections.emptyList(), rewarded.got);
    }

    @Test
    public void bannerShowsAndHidesThroughThePool() {
        Calls banner = new Calls();
        facade.setBannerCallback(banner);
        // from a closed banner: the MAX banner keeps the popup of an earlier game screen while it is up
        facade.destroyBanners();
        idle();

        facade.showBanner(2);
        idle();
        View view = ((MaxAdViewWrapper) ReflectionHelpers.getStaticField(BannerAdManager.class, "bannerView")).getView();
        assertTrue(view.isAttachedToWindow());
        assertTrue(banner.got.contains("show:"));

        facade.destroyBanners();
        idle();
        assertFalse(view.isAttachedToWindow());
    }

    private MaxAdViewWrapper banner() {
        return (MaxAdViewWrapper) ReflectionHelpers.getStaticField(BannerAdManager.class, "bannerView");
    }

    @Test
    public void bannerStaysUpWhenShownAgainAndMovesToTheNewScreen() {
        BannerAdManager banners = BannerAdManager.getInstance();
        facade.destroyBanners();
        idle();
        banners.show(activity, 2);
        banners.show(activity, 2);
        idle();
        View view = banner().getView();
        assertTrue(view.isAttachedToWindow());

        PopupWindow first = ReflectionHelpers.getField(banners, "popup");
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        banners.show(next, 2);
        idle();
        assertTrue(view.isAttachedToWindow());
        assertSame(next, view.getRootView().getContext());
        assertFalse(first.isShowing());
    }

    @Test
    public void aNewBannerPlacementBuildsANewBannerAndHideBannerAtTakesItDown() {
        BannerAdManager banners = BannerAdManager.getInstance();
        facade.destroyBanners();
        idle();
        MaxAdViewWrapper old = banner();
        banners.changePlacement("unit-b");
        idle();
        assertNotSame(old, banner());
        assertEquals("unit-b", ReflectionHelpers.getField(banner().getView(), "adUnitId"));

        AdsManager.getInstance().showBanner(activity, 2);
        idle();
        View view = banner().getView();
        assertTrue(view.isAttachedToWindow());
        AdsManager.getInstance().hideBannerAt(2);
        idle();
        assertFalse(view.isAttachedToWindow());
    }

    @Test
    public void videoConfigBuildsTheBiddingUnitsAndTheHighestPriceShows() {
        facade.setVideoConfig("{\"\":[{\"\":\"5\"},{\"\":\"9\"},{\"\":\"7\"}]}");

        facade.showRewardedVideo("level");
        idle();

        assertEquals(Arrays.asList(0, 1, 0), Arrays.asList(shows("5"), shows("9"), shows("7")));
    }

    @Test
    public void loopCapsStopAUnitAndAllLoopsResetWhenEveryUnitIsLimited() throws Exception {
        AdManager.getInstance().parseInterstitialAds(new JSONArray("[{\"\":\"1\"},{\"\":\"2\"}]"));

        List<String> counts = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            facade.showInterstitialAd("menu");
            idle();
            counts.add(shows("1") + "," + shows("2"));
        }

        assertEquals(Arrays.asList("1,0", "1,1", "1,2", "2,2"), counts);
    }
}
