package app.volume;

/**
 * Receives the volume, as a ratio of the maximum, each time it changes.
 */
public interface VolumeListener {
    void onVolumeChanged(float volume);
}
