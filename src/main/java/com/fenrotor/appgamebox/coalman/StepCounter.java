/*
 * Today's step count lives in a private prefs file: the sensor callback rewrites it and
 * getStepCount reads it. start must run first, because it opens the prefs and registers this
 * object on the step counter sensor. getStepCount returns 0 until the prefs exist and the stored
 * day is today. Each sensor event works out the day's base again and stores the steps as the total
 * less that base, so the value survives restarts of the app and of the device.
 */
package com.fenrotor.appgamebox.coalman;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Today's steps for the game (acrobox_startStep, acrobox_stepToday). The step counter sensor counts from the
// device's boot, so the first count seen each day is kept and today's steps are the count less that one.
public class StepCounter implements SensorEventListener {
    private static final String KEY_DAY = "day";
    private static final String KEY_BASE = "base";
    private static final String KEY_STEPS = "steps";
    private static StepCounter instance;
    private SharedPreferences prefs;
    private boolean started = false;

    public static StepCounter getInstance() {
        if (instance == null) {
            instance = new StepCounter();
        }
        return instance;
    }

    /**
     * Returns at once after a listener is registered; if the device has no step counter sensor or
     * registration fails, started stays false and a later call tries again.
     */
    public void start(Activity activity, Application application) {
        if (started) {
            return;
        }
        prefs = application.getSharedPreferences("step_counter", Context.MODE_PRIVATE);
        SensorManager sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public int getStepCount() {
        // Before the first sensor event of a new day, the stored count belongs to an earlier day,
        // so this reads 0 rather than yesterday's steps.
        if (prefs == null || !today().equals(prefs.getString(KEY_DAY, ""))) {
            return 0;
        }
        return prefs.getInt(KEY_STEPS, 0);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the running count since boot, reported as a float.
        int total = (int) event.values[0];
        String day = today();
        // With no stored base, the first total becomes the base, which gives 0 steps.
        int base = prefs.getInt(KEY_BASE, total);
        int steps = prefs.getInt(KEY_STEPS, 0);
        // On a new day the current total becomes the base; e.g. a first total of 12000 stores 0
        // steps, and a later total of 12500 stores 500.
        if (!day.equals(prefs.getString(KEY_DAY, ""))) {
            base = total;
            steps = 0;
        } else if (total - base < steps) {
            // the device restarted and the sensor counts again from 0
            base = -steps;
        }
        // Restart case, traced: base 12000 and steps 500 are stored, and after a reboot the total
        // is 30; 30 - 12000 < 500, so base becomes -500 and the stored steps are 30 + 500 = 530.
        prefs.edit().putString(KEY_DAY, day).putInt(KEY_BASE, base).putInt(KEY_STEPS, total - base).apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private static String today() {
        // An eight-digit year-month-day key in the device's time zone, so the day rolls over at
        // local midnight.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
