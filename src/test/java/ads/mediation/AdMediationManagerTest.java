/*
 * Tests the MAX side of mediation through its managers: start-up, rewarded, interstitial, banner
 * and app-open flows, retry timing, revenue reporting and privacy reloads. Each test starts MAX
 * from a settings map via startMax, attaches a Calls recorder as the manager's listener, and idles
 * the main looper so posted loads and callbacks run. Then it asserts on the recorded event order,
 * on views and window params, or on the revenue Adjust tracked.
 */
package ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;
import com.dorlebex.sdk.api.structure.AppLifecycleObserver;
import com.dorlebex.sdk.api.structure.LifecycleListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.AdCallback;
import app.ads2.AppOpenAdManager;
import app.ads2.BannerAdManager;
import app.ads2.InterstitialAdManager;
import app.ads2.RewardedAdManager;
import app.ads3.AdsManager;

// The MAX side of the ad mediation (issue 6), on the AppLovin stand-in. Every hidden settings key reads as "",
// so one entry under "" gives every unit id.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdMediationManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A new mutable map per call, because the privacy test later changes the same map startMax was
     * given.
     */
    private static Map<String, String> settings(String unitId) {
        Map<String, String> settings = new HashMap<>();
        settings.put("", unitId);
        return settings;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Order matters: the config is read first, then MAX is started with a real activity, and
     * idling runs the initialization and the first loads it posts.
     */
    private Activity startMax(Map<String, String> settings) {
        AdMediationManager.initFromConfig(app, settings, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdMediationManager.initAppLovin(activity);
        idle();
        return activity;
    }

    // Records what reaches an AdCallback, as "callback:placement".
    static class Calls implements AdCallback {
        final List<String> got = new ArrayList<>();
        public void onAdLoaded(String p) { got.add("loaded:" + p); }
        public void onAdLoadFailed(String p) { got.add("failed:" + p); }
        public void onAdShow(String p) { got.add("show:" + p); }
        public void onAdClicked(String p) { got.add("clicked:" + p); }
        public void onAdRewarded(String p) { got.add("rewarded:" + p); }
        public void onAdClosed(String p) { got.add("closed:" + p); }
        /**
         * A live view from index n on, used to skip the load events recorded before the step under
         * test.
         */
        List<String> after(int n) { return got.subList(n, got.size()); }
    }

    @Test
    public void maxStartsWithTheSettingsUnitIdsOnceTheGameActivityExists() {
        AdMediationManager.initFromConfig(app, settings("unit-a"), false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // initAds receives the activity and a container; after idling, the SDK, the current
        // activity and both full-screen units must be ready.
        AdsManager.getInstance().initAds(activity, new FrameLayout(activity));
        idle();

        assertTrue(AppLovinSdk.getInstance(app).isInitialized());
        assertSame(activity, AppContext.getActivity());
        assertTrue(RewardedAdManager.getInstance().hasRewardedVideo("level"));
        assertTrue(InterstitialAdManager.getInstance().isAdReady("menu"));
    }

    @Test
    public void rewardedAdLoadsShowsRewardsAndCloses() {
        Activity activity = startMax(settings("unit-a"));
        Calls calls = new Calls();
        RewardedAdManager.getInstance().setListener(calls).init(activity);
        idle();
        assertTrue(RewardedAdManager.getInstance().hasRewardedVideo("level"));

        RewardedAdManager.getInstance().show(activity, "level");
        idle();

        // after(1) skips the initial load. Closing triggers a reload, so loaded comes last, after
        // show, reward and close.
        assertEquals(Arrays.asList("show:level", "rewarded:level", "closed:level", "loaded:level"), calls.after(1));
        assertTrue(calls.got.get(0).startsWith("loaded:"));
    }

    @Test
    public void interstitialShowsClosesReloadsAndKeepsLastShownTime() {
        Activity activity = startMax(settings("unit-a"));
        Calls calls = new Calls();
        InterstitialAdManager manager = InterstitialAdManager.getInstance().setAdListener(calls).initialize(activity);
        idle();

        long before = System.currentTimeMillis();
        manager.showAd(activity, "menu");
        idle();

        // Same pattern as the rewarded case without a reward step: show, close, then the reload's
        // loaded event.
        assertEquals(Arrays.asList("show:menu", "closed:menu", "loaded:menu"), calls.after(1));
        // The show time is bracketed between the clock before the show and the clock now, so it
        // must have been stamped during this show.
        assertTrue(manager.getLastShownTime() >= before && manager.getLastShownTime() <= System.currentTimeMillis());
        assertTrue(manager.isAdReady("menu"));
    }

    @Test
    public void interstitialRetriesFailedLoadsAfterDoublingDelaysUpTo512Seconds() {
        Activity activity = startMax(settings("unit-a"));
        InterstitialAdManager manager = InterstitialAdManager.getInstance().initialize(activity);
        // The stand-in always fills, so the test answers "no fill" through the manager's own MAX listener.
        Object wrapper = ReflectionHelpers.getField(manager, "interstitialAd");
        // The manager's own MAX listener, taken from its ad wrapper by reflection, so failures can
        // be reported straight to it.
        MaxAdListener listener = ReflectionHelpers.getField(wrapper, "adListener");
        // Lets the first load and everything scheduled in the first 30 seconds run, so the tasks
        // scheduled next are the retries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        List<Long> delays = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            listener.onAdLoadFailed("unit-a", new MaxError(204, "no fill"));
            // Each delay is the retry's scheduled time minus the current uptime, giving how far
            // ahead that failure pushed the next load.
            delays.add(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
        }

        // Each failure doubles the delay from one second: 1000 × 2^9 = 512000 on the tenth
        // failure, and the eleventh and twelfth stay at that cap.
        assertEquals(Arrays.asList(1000L, 2000L, 4000L, 8000L, 16000L, 32000L, 64000L, 128000L, 256000L, 512000L,
                512000L, 512000L), delays);

        // Waiting out the last delay lets the retry load succeed, and the next failure starts
        // again at one second, so success resets the doubling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(512));
        assertTrue(manager.isAdReady("menu"));
        listener.onAdLoadFailed("unit-a", new MaxError(204, "no fill"));
        assertEquals(1000L, shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
    }

    @Test
    public void bannerShowsAtTopOrBottomOfTheCurrentActivityRefreshesOnlyWhileShownAndIsRebuiltOnDestroy() {
        Activity activity = startMax(settings("unit-a"));
        Calls calls = new Calls();
        BannerAdManager banner = BannerAdManager.getInstance().setListener(calls);
        banner.attach(activity, new FrameLayout(activity));
        idle();
        // Loads counted before showing, so the rebuild after destroy can be checked as exactly one
        // more.
        int loads = count(calls, "loaded:");

        banner.show(activity, 2);
        idle();
        View view = bannerView();
        assertTrue(view.isAttachedToWindow());
        // Position 2 puts the banner window at y = 0, the top of the screen.
        assertEquals(0, ((WindowManager.LayoutParams) view.getRootView().getLayoutParams()).y);
        assertEquals(1, count(calls, "show:"));

        banner.destroy();
        idle();
        assertFalse(view.isAttachedToWindow());
        // Destroy reloads once but fires no new show, so hidden banners do not produce show
        // events.
        assertEquals(loads + 1, count(calls, "loaded:"));
        assertEquals(1, count(calls, "show:"));

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        banner.show(next, 1);
        idle();
        View rebuilt = bannerView();
        assertNotSame(view, rebuilt);
        // The rebuilt banner's window uses the new activity's window token, so it belongs to the
        // current activity.
        assertSame(next.getWindow().getDecorView().getWindowToken(),
                ((WindowManager.LayoutParams) rebuilt.getRootView().getLayoutParams()).token);
        android.util.DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // Position 1 puts the banner at the bottom: its height is the width divided by 6.4, the
        // 32:5 ratio. For example, a width of 320 gives a 50 px banner, so y = heightPixels − 50.
        assertEquals(screen.heightPixels - (int) (screen.widthPixels / (32 / 5f)), ((WindowManager.LayoutParams) rebuilt.getRootView().getLayoutParams()).y);
        assertEquals(2, count(calls, "show:"));
    }

    private static View bannerView() {
        // The banner view is held in a static field of BannerAdManager, read here by reflection.
        return ((ads3.MaxAdViewWrapper) ReflectionHelpers.getStaticField(BannerAdManager.class, "bannerView")).getView();
    }

    private static int count(Calls calls, String prefix) {
        int n = 0;
        for (String s : calls.got) if (s.startsWith(prefix)) n++;
        return n;
    }

    @Test
    public void appOpenAdLoadsOnForegroundAndShowsOnTheCurrentActivity() {
        startMax(settings("unit-a"));
        // Android creates the manifest's startup provider, which starts ProcessLifecycleOwner; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // The lifecycle callbacks track the current activity, and the observer reacts to the
        // process coming to the foreground, which is what starts the app-open load.
        app.registerActivityLifecycleCallbacks(new LifecycleListener());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());
        Calls calls = new Calls();
        AppOpenAdManager.getInstance().setListener(calls);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        idle();

        // RESUMED shows the process counts as in the foreground, the condition this test relies on
        // for the load.
        assertSame(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        assertSame(controller.get(), AppContext.getActivity());
        assertTrue(AppOpenAdManager.getInstance().isAdReady());
        AppOpenAdManager.getInstance().show();
        idle();
        // The list holds only show and close; no loaded entry appears even though the ad is ready.
        assertEquals(Arrays.asList("show:", "closed:"), calls.got);
    }

    @Test
    public void adRevenueGoesToAdjustAndThroughTheEventListener() throws Exception {
        Activity activity = startMax(settings("unit-a"));
        final List<String> revenues = new ArrayList<>();
        AdMediationManager.setEventListener(new app.ads2.AdEventListener() {
            @Override
            public void onRevenue(String content) {
                revenues.add(content);
            }
        });
        InterstitialAdManager manager = InterstitialAdManager.getInstance().initialize(activity);
        idle();
        // Revenues are looked up by position, so the size before the show marks where this show's
        // entry lands.
        int before = Adjust.getTrackedAdRevenues().size();

        manager.showAd(activity, "menu");
        idle();

        AdjustAdRevenue revenue = Adjust.getTrackedAdRevenues().get(before);
        // The unit id comes from the settings, and the placement is the one passed to showAd.
        assertEquals("unit-a", revenue.getAdRevenueUnit());
        assertEquals("menu", revenue.getAdRevenuePlacement());
        assertFalse(revenues.isEmpty());
        // The content handed to the event listener must parse as JSON.
        assertNotNull(new org.json.JSONObject(revenues.get(0)));
    }

    @Test
    public void privacySwitchReloadsWithTheAlternateIdsOnlyWhenTheyChange() {
        Map<String, String> settings = settings("unit-a");
        Activity activity = startMax(settings);
        Calls calls = new Calls();
        InterstitialAdManager manager = InterstitialAdManager.getInstance().setAdListener(calls).initialize(activity);
        idle();

        AdMediationManager.applyPrivacySettings(true);
        idle();
        // Switching privacy with unchanged ids leaves only the initial load recorded, so no reload
        // happens.
        assertEquals(1, calls.got.size());

        // startMax kept this same map, so a new value here changes the ids the managers read, and
        // the next switch reloads and adds one event.
        settings.put("", "unit-eu");
        AdMediationManager.applyPrivacySettings(true);
        idle();
        assertEquals(2, calls.got.size());

        int before = Adjust.getTrackedAdRevenues().size();
        manager.showAd(activity, "menu");
        idle();
        // A show after the reload reports revenue under the new unit id.
        assertEquals("unit-eu", Adjust.getTrackedAdRevenues().get(before).getAdRevenueUnit());
    }
}
