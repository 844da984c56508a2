/*
 * Walks through the program's start in a single Robolectric test, printing each step instead of
 * asserting. The steps are: the application and its main-process check, the advertising-id wait,
 * the launcher and the intent it starts, and the game screen built from that intent. A few of the
 * game's calls on that screen follow. If the screen's setup throws, the exception and the fields
 * set so far are printed, and the later calls are made on the unfinished screen object. Steps
 * needing a started screen run only when setup succeeded.
 */
package com.fenrotor.appgamebox.coalman;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import app.core.AppContext;

/**
 * The program's start, step by step, printed: Robolectric builds App from the manifest, the launcher AppActivity
 * starts, the intent it starts is followed to UnityPlayerActivity, and the game's first calls are made on it.
 * Run: mvn test -Dtest=StartTry (not part of the plain test run). Stand-ins used: stubs/com/unity3d/player (the
 * player view, recording UnitySendMessage), the advertising-id, install-referrer and Adjust clients, strings/StringDecoder
 * (every hidden string is "", so each step prints what the program really does with that).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTry {

    private static void say(String step) {
        System.out.println("[start] " + step);
    }

    /** The exception and the program's own frames down to the game screen's method it came through. */
    private static String where(Throwable e) {
        // Starts from the exception's toString, then appends only frames outside the platform, JDK
        // and library prefixes, so the program's own path shows. It stops after the first
        // UnityPlayerActivity frame, so the test and runner frames beneath it are dropped.
        // Example: a DeviceUtils frame then an UnityPlayerActivity.onCreate frame gives two lines,
        // then stops.
        StringBuilder s = new StringBuilder(e.toString());
        for (StackTraceElement f : e.getStackTrace()) {
            String c = f.getClassName();
            if (c.startsWith("android.") || c.startsWith("java.") || c.startsWith("jdk.") || c.startsWith("org.")
                    || c.startsWith("com.google.") || c.startsWith("com.android.") || c.startsWith("sun.")) continue;
            s.append("\n[start]      at ").append(f);
            if (c.equals(UnityPlayerActivity.class.getName())) break;
        }
        return s.toString();
    }

    @Test
    public void start() throws Exception {
        // The list is static, so clearing it first keeps messages from an earlier test out of the
        // counts printed below.
        UnityPlayer.sentMessages.clear();
        App app = ProgramStart.app();
        say("1. Android built " + app.getClass().getName() + " from the manifest; App.onCreate ran (App.instance set: "
                + (App.instance == app) + ")");
        // The same check App.onCreate makes, called again to report whether onCreate went past it.
        boolean main = DeviceUtils.isMainProcess(app);
        say("   main process: " + main + (main ? "" : " (the process name is read under a hidden path, \"\" here):"
                + " App.onCreate returned at its main-process check, before the id fetch and the SDK start"));
        // Waits at most about 2 s (100 tries of 20 ms) for App.isfetchedIDFA; the idle then runs
        // whatever is already due on the main looper.
        ProgramStart.awaitIdFetch();
        ProgramStart.idleFor(0);
        say("2. advertising id fetched: " + App.isfetchedIDFA + ", kept as \"" + DeviceUtils.getCachedDeviceId() + "\"");

        // the launcher's intent names a hidden action (see step 3): the game screen is registered for it here
        ComponentName gameScreen = new ComponentName(app, UnityPlayerActivity.class);
        // Registers UnityPlayerActivity for the empty action with the default category, so the
        // launcher's intent resolves to the game screen rather than to nothing.
        IntentFilter hiddenAction = new IntentFilter("");
        hiddenAction.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gameScreen, hiddenAction);

        AppActivity launcher = Robolectric.buildActivity(AppActivity.class).setup().get();
        // 2000 ms covers the launcher's 10 retries 200 ms apart, so any activity it starts has
        // been started by now.
        ProgramStart.idleFor(2000);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        say("3. AppActivity (launcher) started " + next + (launcher.isFinishing() ? " and closed itself" : "")
                + (App.isfetchedIDFA ? "" : ", after its 10 retries waiting for the id"));
        // Without an intent there is no screen to follow, so the walk ends after step 3.
        if (next == null) {
            return;
        }
        ResolveInfo answer = app.getPackageManager().resolveActivity(next, 0);
        say("   this runs as a test build (the build-type strings are hidden, both \"\" here): that intent names a hidden"
                + " action, answered here by " + (answer == null ? "no activity" : answer.activityInfo.name)
                + " (registered for it by the try)");

        // Building the screen from the launcher's own intent gives it exactly what the launcher
        // sent.
        ActivityController<UnityPlayerActivity> screen = Robolectric.buildActivity(UnityPlayerActivity.class, next);
        UnityPlayerActivity game = screen.get();
        boolean up = false;
        // setup drives the lifecycle up to visible; a RuntimeException from any stage is caught so
        // the walk can still print what the screen object holds.
        try {
            screen.setup();
            up = true;
        } catch (RuntimeException e) {
            say("4. UnityPlayerActivity.onCreate threw " + where(e));
            say("   before that it had set: AppContext.activity is the screen: " + (AppContext.activity == game)
                    + ", network receiver made: " + (game.networkChangedReceiver != null)
                    + ", Unity player made: " + (game.mUnityPlayer != null)
                    + "; the first-launch flag (a boolean) and the user id (a string) are both kept under the pref key \"\""
                    + " here; on a device the app stops here and the game never starts");
        }
        if (up) {
            ViewGroup content = game.findViewById(android.R.id.content);
            View root = content.getChildAt(0);
            // The player's child count minus one is printed as the launch cover, taking one child
            // as the game surface; step 6 checks for more than one child after the cover is
            // hidden.
            say("4. UnityPlayerActivity is up: content " + root.getClass().getSimpleName() + " holding "
                    + ((ViewGroup) root).getChildCount() + " views; the player shows "
                    + (game.mUnityPlayer.getChildCount() - 1) + " launch cover over the game surface");
        }
        say("   messages sent to the game so far: " + UnityPlayer.sentMessages.size());

        // These calls are made whether setup succeeded or not; the step's wording tells which case
        // ran.
        say("5. " + (up ? "the game asks" : "asked directly on the screen object (the player never ran)")
                + ": acrobox_ver_code=" + game.acrobox_ver_code() + ", acrobox_sdk_int=" + game.acrobox_sdk_int()
                + ", acrobox_lang=" + game.acrobox_lang() + ", acrobox_gotAppStr=" + game.acrobox_gotAppStr()
                + ", acrobox_isNetSuccess=" + game.acrobox_isNetSuccess() + ", acrobox_testPattern=" + game.acrobox_testPattern());
        if (up) {
            game.acrobox_splashPageToHide();
            say("6. acrobox_splashPageToHide: launch cover shown now: " + (game.mUnityPlayer.getChildCount() > 1));
        }
        // The step number continues from the last printed one: 7 when step 6 ran, otherwise 6.
        // Idling first lets anything this call posted run before App.UID is read.
        game.acrobox_giveUID("player-1");
        ProgramStart.idleFor(0);
        say((up ? "7" : "6") + ". acrobox_giveUID(player-1): App.UID=" + App.UID);
        say("   messages sent to the game in all: " + UnityPlayer.sentMessages.size());
    }
}
