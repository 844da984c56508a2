package app.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

/**
 * Listens for changes to the device's Music Volume to calculate it as a percentage.
 */
public final class VolumeObserver extends ContentObserver {

    /** Cached value - makes sure we don't send unneeded notifications */
    private float volume;

    private final Context context;
    private final AudioManager audioManager;
    private final VolumeCalculator volumeCalculator;
    private final VolumeListener listener;

    /**
     * Creates a new VolumeObserver with the need context dependencies
     *
     * @param handler           The handler to run the observer on.
     * @param context           The calling context.
     * @param volumeCalculator  Calculates the volume ratio from the current and maximum stream volume.
     * @param listener          An instance of VolumeListener to receive events.
     */
    public VolumeObserver(final Handler handler, final Context context, final VolumeCalculator volumeCalculator, final VolumeListener listener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.volumeCalculator = volumeCalculator;
        this.listener = listener;
    }

    /**
     * Helper method to extract the volume.
     *
     * @return The calculated volume.
     */
    private float computeVolume() {
        final int current = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final int max = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return this.volumeCalculator.getVolumeRatio(current, max);
    }

    /**
     * Helper method to decide whether the volume has changed.
     *
     * @param volume The new volume.
     * @return Whether the volume is changed.
     */
    private boolean isVolumeChanged(float volume) {
        return volume != this.volume;
    }

    /**
     * Helper method to send a notification of this volume change.
     */
    private void notifyListener() {
        this.listener.onVolumeChanged(this.volume);
    }

    public void register() {
        // Set the initial value
        this.volume = this.computeVolume();
        this.notifyListener();

        // Start observing the system settings
        this.context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void unregister() {
        // Stop observing the system settings
        this.context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        float volume = this.computeVolume();

        // Only fire an event if the volume actually changed
        if (this.isVolumeChanged(volume)) {
            this.volume = volume;
            this.notifyListener();
        }
    }
}
