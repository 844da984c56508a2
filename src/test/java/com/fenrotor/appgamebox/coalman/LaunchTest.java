package com.fenrotor.appgamebox.coalman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaunchTest {

    // Job 1: Android builds App from the manifest; AppActivity retries every 200 ms until the advertising id is fetched
    // and opens the next screen at the 10th try. (App.onCreate stops before the id fetch: the main-process check reads
    // the process name under a hidden path, so the launcher waits out its retries.)
    @Test
    public void appActivityWaitsTenRetriesForTheId() throws Exception {
        App app = ProgramStart.app();
        assertSame(app, App.instance);
        // the hidden build-type strings are both "" here, so this runs as a test build: AppActivity starts the intent the
        // code names for it, a hidden action in this package, here answered by the game screen
        ComponentName gameScreen = new ComponentName(app, UnityPlayerActivity.class);
        IntentFilter hiddenAction = new IntentFilter("");
        hiddenAction.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gameScreen, hiddenAction);

        AppActivity launcher = Robolectric.buildActivity(AppActivity.class).setup().get();
        ProgramStart.idleFor(1900);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(launcher.isFinishing());
        ProgramStart.idleFor(100);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(app.getPackageName(), next.getPackage());
        assertEquals(gameScreen, next.resolveActivity(app.getPackageManager()));
        assertTrue(launcher.isFinishing());
    }
}
