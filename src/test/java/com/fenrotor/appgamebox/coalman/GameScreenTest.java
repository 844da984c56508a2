package com.fenrotor.appgamebox.coalman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import app.core.AppContext;
import app.core2.AppState;

/**
 * The game's acrobox_* calls on the game screen, one test a job. Under the hidden-string stand-in the screen never gets
 * through onCreate: DeviceUtils.isFirstLaunch saves a boolean under the pref key "" (DeviceUtils.java:377) and
 * UnityPlayerActivity.java:86 reads a string under the same key, a ClassCastException. So the calls are made on the
 * screen as Android builds and attaches it, with the activity handed to AppContext as onCreate's line 70 does; the calls
 * that need the screen's later set-up (player, launch cover, web overlay, lifecycle) are not tested here.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GameScreenTest {
    private App app;
    private UnityPlayerActivity game;

    @Before
    public void attachGameScreen() {
        app = ProgramStart.app();
        game = Robolectric.buildActivity(UnityPlayerActivity.class).get();
        AppContext.setActivity(game);
    }

    // Job 3
    @Test
    public void gameReadsTheDeviceFacts() {
        assertEquals(7, game.acrobox_ver_value());
        assertEquals(7, game.acrobox_ver_code());
        assertEquals(Build.VERSION.SDK_INT, game.acrobox_sdk_int());
        assertEquals(Build.VERSION.RELEASE, game.acrobox_os_ver());
        assertEquals(Locale.getDefault().toString(), game.acrobox_lang());
        assertEquals(Locale.getDefault().getCountry(), game.acrobox_getCountry());
        assertEquals(Build.VERSION.SDK_INT >= 31, game.acrobox_aboveSystem12());
        assertEquals(0, game.acrobox_altitudeNotch());
        assertEquals(app.getString(R.string.app_name), game.acrobox_gotAppStr());
        assertFalse(game.acrobox_debug());
    }

    // Job 4
    @Test
    public void copyAndMessageCallsReachTheDevice() {
        game.acrobox_ctrlC("CODE-1", "");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        game.acrobox_infoFrame("saved");
        ProgramStart.idleFor(0);
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    // Job 5
    @Test
    public void storeLinksAndShareOpenTheirScreens() {
        game.acrobox_gotoWeb("https://example.test/help");
        assertEquals("https://example.test/help", shadowOf(game).getNextStartedActivity().getDataString());

        game.acrobox_fengxiang("{\"message\":\"join me\"}");
        Intent chooser = shadowOf(game).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("join me", share.getStringExtra(Intent.EXTRA_TEXT));

        game.acrobox_gotoMarket("com.other.game", "ref1"); // no store app here: the link's hidden parts are ""
        assertEquals("com.other.gameref1", shadowOf(game).getNextStartedActivity().getDataString());
    }

    // Job 6
    @Test
    public void feedbackMailCarriesTheDeviceDetails() {
        // a mail app answering the mail intent, whose action and scheme are hidden strings
        ComponentName mailApp = new ComponentName("mail.app", "mail.app.Compose");
        IntentFilter mail = new IntentFilter("");
        mail.addDataScheme("");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailApp, mail);

        App.INVITE_CODE = "INV-8";
        game.acrobox_sendfeed("", "player 9");
        ProgramStart.idleFor(0);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        String body = Uri.decode(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        assertTrue(body.startsWith(app.getString(R.string.app_name) + " "));
        assertTrue(body.contains(app.getString(R.string.feedback_text)));
        for (String detail : new String[]{"player 9", "INV-8", Build.MODEL, Build.VERSION.RELEASE, app.getPackageName()}) {
            assertTrue(detail, body.contains(detail));
        }
    }

    // Job 7
    @Test
    public void vibrationStartsAndStops() throws Exception {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        game.acrobox_openvibrate(300, 128);
        for (int i = 0; i < 500 && shadowOf(vibrator).getMilliseconds() == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        game.acrobox_closevibrate();
        assertTrue(shadowOf(vibrator).isCancelled());
    }

    // Job 8
    @Test
    public void stepsCountFromTheFirstReadingOfTheDay() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(stepSensor);
        // acrobox_startStep asks for the permission, whose name is a hidden string (see the report); the player's
        // answer comes back here
        game.onRequestPermissionsResult(321, new String[]{""}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(stepSensor).setValues(new float[]{1000}).build());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(stepSensor).setValues(new float[]{1250}).build());
        assertEquals(250, game.acrobox_stepToday());
        // the device restarted: its counter starts again from 0, today's steps go on
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(stepSensor).setValues(new float[]{30}).build());
        assertEquals(280, game.acrobox_stepToday());
    }

    // Job 10
    @Test
    public void loginHandsTheUserToTheGame() {
        game.acrobox_onProfileSignIn("INV-3");
        assertEquals("INV-3", App.INVITE_CODE);
        game.acrobox_giveUID("uid-5");
        assertEquals("uid-5", App.UID);
        assertEquals("uid-5", AppState.statusText); // billing's user
    }
}
