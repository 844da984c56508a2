/*
 * Vibrates or stops vibration through the system Vibrator service, and does nothing on a device
 * without one.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrationUtils {

    // intensity is the amplitude (1-255); any other value takes the device's default
    public static void vibrate(Context context, long duration, int intensity) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // VibrationEffect with an amplitude needs API 26. Older devices vibrate for the duration
        // at fixed strength and ignore intensity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Example: 128 is used as given, while 0 or 300 fall back to DEFAULT_AMPLITUDE.
            int amplitude = intensity >= 1 && intensity <= 255 ? intensity : VibrationEffect.DEFAULT_AMPLITUDE;
            vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude));
        } else {
            vibrator.vibrate(duration);
        }
    }

    public static void cancelVibration(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
