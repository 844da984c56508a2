package app.volume;

/**
 * Calculates the volume ratio from the current and maximum stream volume.
 */
public class VolumeCalculator {

    public float getVolumeRatio(int current, int max) {
        if (max <= 0) {
            return 0f;
        }
        return (float) current / max;
    }
}
