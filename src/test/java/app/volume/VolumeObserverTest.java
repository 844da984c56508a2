/*
 * Checks VolumeObserver against Robolectric's audio and settings shadows. The music stream is set
 * to its maximum and the observer is registered with a main-looper handler. Settings.System change
 * notifications are then sent by hand, idling the main looper each time so the observer's posted
 * work runs. The listener must hear exactly 1 then 0, which covers the value given at
 * registration, a real change, a repeated notification with no change, and a change after
 * unregistering.
 */
package app.volume;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolumeObserverTest {

    /** Job 5: the music volume, as a ratio, reaches the listener when observing starts and each time it changes. */
    @Test
    public void volumeChangesReachTheListenerOnlyWhenTheyChange() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Starting at the stream's maximum makes the ratio at registration 1 (max / max), whatever
        // maximum the shadow reports.
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        final List<Float> heard = new ArrayList<>();
        VolumeObserver observer = new VolumeObserver(new Handler(Looper.getMainLooper()), context,
                new VolumeCalculatorFactory().createCalculator(), new VolumeListener() {
                    @Override
                    public void onVolumeChanged(float volume) {
                        heard.add(volume);
                    }
                });

        observer.register();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // Setting the volume alone notifies nobody; this settings notification is what the
        // observer reacts to, and its work goes through the handler, so the looper must be idled
        // before anything is heard.
        context.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The volume is still 0, so this second notification must add nothing to the list.
        context.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        observer.unregister();
        // After unregister the observer must stay silent, so this change back to the maximum is
        // never heard.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        context.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();

        List<Float> expected = new ArrayList<>();
        expected.add(1f);
        expected.add(0f);
        assertEquals(expected, heard);
    }
}
