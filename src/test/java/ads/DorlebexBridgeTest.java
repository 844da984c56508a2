/*
 * Tests the game screen's bridge calls end to end under Robolectric. A fresh Application is
 * started, optionally with a saved engine config, and UnityPlayerActivity is launched. Each test
 * then calls the activity's bridge methods or fires captured SDK listeners, and counts what
 * UnityPlayer.sentMessages recorded. setUp clears the static singletons first, because they
 * outlive each test's application. Every test needs the order startApp, then gameScreen, then its
 * own calls, so that only its own messages are counted.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.sdk.api.structure.AppUtils;
import com.dorlebex.sdk.api.structure.DorlebexSDK;
import com.dorlebex.sdk.api.structure.platforms.DorlebexPlayerListener;
import com.fenrotor.appgamebox.coalman.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads3.AdStrategyManager;
import app.core2.AppState;
import app.seltera.SelteRaManager;
import app.settings.ConfigManager;
import bridge.BridgeListener;
import dorlebex.ads.offerwall.OfferWallListener;
import dorlebex.ads.offerwall.OfferWallManager;

// The game's calls on UnityPlayerActivity through DorlebexBridge and DorlebexSDK (issue 9). Every hidden string is "":
// the settings are saved under the key "" (so one value there sets every switch and id), and every message to the game
// goes to the object "" and method "", so the tests count them and read their content.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DorlebexBridgeTest {

    /**
     * startApp hands this to DorlebexSDK.setEngineConfig before the bridge starts, so tests using
     * it run as if a previous session had saved a fully enabled config.
     */
    private static final String ALL_ON = "{\"\":\"1\"}";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Robolectric builds a new Application per test, but static singletons and fields survive
     * between tests in one JVM. Without these resets, listeners registered by an earlier test
     * would receive this test's events, and message counts would include earlier sends.
     */
    @Before
    public void setUp() {
        // what the start registers and the prefs are one per process: start afresh in each test's application (no App)
        ReflectionHelpers.setStaticField(com.fenrotor.appgamebox.coalman.App.class, "instance", null);
        // Dropping the prefs cache makes the next read go to this test's application rather than a
        // cached instance from before.
        ReflectionHelpers.setStaticField(app.core2.AppUtils.class, "prefsCache", null);
        ReflectionHelpers.setField(SelteRaManager.getInstance(), "listeners", new ArrayList<>());
        // Counts in every test start from zero here, and gameScreen clears the list again after
        // the activity starts.
        UnityPlayer.sentMessages.clear();
        ReflectionHelpers.setField(AdStrategyManager.getInstance(), "rewardedCallback", null);
        ReflectionHelpers.setField(ads2.AdManager.getInstance(), "listener", null);
        ReflectionHelpers.setField(OfferWallManager.getInstance(), "listener", null);
        AppState.stateListener = null;
    }

    // App.onCreate, after an earlier run where the game set its engine config (null: none)
    private void startApp(String savedEngineConfig) {
        // With null, nothing is saved, so init sees a first run with no engine config.
        if (savedEngineConfig != null) {
            AppUtils.setApplication(app);
            DorlebexSDK.getInstance().setEngineConfig(savedEngineConfig);
        }
        // Bridge init comes after the config is saved, so it reads that config the way
        // App.onCreate would on a later start.
        DorlebexBridge.getInstance().init(app);
    }

    private ActivityController<UnityPlayerActivity> gameScreen() {
        // setup() drives the activity through create, start and resume.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The activity's start posts work to the main looper. Running it and then clearing the
        // messages leaves only those caused by the test's own calls.
        idle();
        UnityPlayer.sentMessages.clear();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> messagesToGame() {
        List<String> contents = new ArrayList<>();
        for (String[] message : UnityPlayer.sentMessages) {
            // Index 2 is the message content; indexes 0 and 1 are the target object and method,
            // which are the same for every message here.
            contents.add(message[2]);
        }
        return contents;
    }

    // the SDK's own start in App.onCreate stops at its main-process check (the process name is read under hidden
    // names); the game screen still starts billing
    @Test
    public void gameScreenStartsBilling() {
        startApp(ALL_ON);

        assertTrue(gameScreen().get().acrobox_isSuccBili());
    }

    @Test
    public void adAndPurchaseCallbacksReachTheGame() throws Exception {
        startApp(ALL_ON);
        gameScreen();
        // The rewarded callback AdStrategyManager received during startup, read by reflection so
        // the test can fire its events directly.
        AdCallback rewarded = ReflectionHelpers.getField(AdStrategyManager.getInstance(), "rewardedCallback");

        // closed without a reward: shown and closed only
        rewarded.onAdShow("video");
        rewarded.onAdClosed("video");
        assertEquals(2, messagesToGame().size());

        rewarded.onAdShow("video");
        rewarded.onAdRewarded("video");
        rewarded.onAdClosed("video");
        AppState.stateListener.onPurchase("gem_pack", "token");

        List<String> contents = messagesToGame();
        // Six messages in all: two from the first round, three from the second, and one for the
        // purchase. So index 3 is the reward message carrying the placement, and index 5 is the
        // purchase JSON.
        assertEquals(6, contents.size());
        assertEquals("video", contents.get(3));
        JSONObject purchase = new JSONObject(contents.get(5));
        // The purchase message carries the app's package name.
        assertEquals(app.getPackageName(), purchase.getString(""));
    }

    @Test
    public void netOptimisationToggleFromTheGameIsTakenWhenSwitchedOn() {
        startApp(ALL_ON);
        UnityPlayerActivity activity = gameScreen().get();

        activity.acrobox_selteRaToggle(1);
        // The toggle takes effect through work posted to the main looper, so it must run before
        // the result is read.
        idle();

        assertTrue(activity.acrobox_selteRaSuccUsed());
    }

    @Test
    public void engineConfigFromTheGameIsSaved() {
        startApp(null);
        UnityPlayerActivity activity = gameScreen().get();

        activity.acrobox_setEngineConfig("{\"region\":\"eu\"}");
        idle();

        // A fresh init re-reads the stored config, proving the value was persisted rather than
        // only held in memory.
        ConfigManager.getInstance().init(); // as the next start reads it
        assertEquals("eu", ConfigManager.getInstance().getSettings().get("region"));
    }

    @Test
    public void deviceFactsComeAsJson() throws Exception {
        startApp(null);
        UnityPlayerActivity activity = gameScreen().get();

        // acrobox_facility returns a string, which must parse as a JSON object.
        JSONObject facts = new JSONObject(activity.acrobox_facility());

        assertTrue(facts.has(""));
    }

    @Test
    public void iconAdsAndTheirCallbacksReachTheGame() {
        startApp(ALL_ON);
        UnityPlayerActivity activity = gameScreen().get();

        activity.acrobox_smallStepShowIconAd("icon", 10, 10, 0, 0, true);
        activity.acrobox_showFatAds("fat", 10, 10, 0, 0);
        activity.acrobox_mediationLoadIconAd("mediation");
        activity.acrobox_mediationShowIconAd("mediation", 0, 0, 10, 10);
        activity.acrobox_hideFatAds("fat");
        // Runs everything the show, load and hide calls posted to the main looper before the
        // listener is read.
        idle();

        // The bridge listener that ads2.AdManager received once the icon calls set it up.
        BridgeListener icons = ReflectionHelpers.getField(ads2.AdManager.getInstance(), "listener");
        icons.onReward("icon");
        icons.onImpression("icon");
        assertEquals(2, messagesToGame().size());
        // The two events produce one message each, and each carries the placement as its content.
        assertEquals("icon", messagesToGame().get(1));
    }

    // the sponsor card is shown again on a new screen while the first one still lives
    @Test
    public void sponsorCardMovesToTheNewScreen() {
        android.app.Activity first = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.app.Activity second = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ads2.AdHolder card = new ads2.AdHolder();

        // Both activities stay alive, so the second display must move the card's view rather than
        // fail because it already has a parent.
        card.display(first, 100, 50, 0, 0);
        card.display(second, 100, 50, 20, 30);

        android.view.View shown = ReflectionHelpers.getField(card, "adButton");
        // Comparing the root view with the second activity's decor view shows that the card now
        // sits in that window.
        assertTrue(shown.getRootView() == second.getWindow().getDecorView());
    }

    @Test
    public void webOverlayPaddingLandsOnTheSidesTheGameGives() {
        startApp(null);
        UnityPlayerActivity activity = gameScreen().get();

        activity.acrobox_webActivate(1, 2, 3, 4); // top, left, right, bottom
        idle();

        // Walks from the content frame to its first child, then to that child's first child, which
        // is the view that received the padding.
        View web = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Converting the four paddings to one string checks all sides and their order in a single
        // assertion.
        assertEquals("[1, 2, 3, 4]", Arrays.toString(new int[]{web.getPaddingTop(), web.getPaddingLeft(),
                web.getPaddingRight(), web.getPaddingBottom()}));
    }

    @Test
    public void offerWallResultsReachTheGameAndAFailureIsNoReward() {
        startApp(ALL_ON);
        gameScreen();
        // registered after the GSpace listener, which must not throw
        OfferWallListener offerWall = ReflectionHelpers.getField(OfferWallManager.getInstance(), "listener");
        offerWall.onOfferCompleted("wall");
        offerWall.onOfferFailed("wall");
        // Completion and failure each send one message to the game.
        assertEquals(2, messagesToGame().size());

        final List<String> seen = new ArrayList<>();
        // With an SDK-level offer-wall listener set, the same events also reach it as player
        // callbacks.
        DorlebexSDK.getInstance().setOfferWallListener(new DorlebexPlayerListener() {
            @Override public void onAdLoaded(String data) {}
            @Override public void onAdLoadFailed(String data) { seen.add("failed " + data); }
            @Override public void onAdShow(String data) {}
            @Override public void onAdClicked(String data) {}
            @Override public void onAdRewarded(String data) { seen.add("rewarded " + data); }
            @Override public void onAdClosed(String data) {}
        });
        offerWall.onOfferFailed("wall");
        // Only the failure entry appears, which shows a failed offer calls onAdLoadFailed and
        // never onAdRewarded.
        assertEquals("[failed wall]", seen.toString());
    }
}
