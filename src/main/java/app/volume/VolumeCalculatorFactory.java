package app.volume;

public class VolumeCalculatorFactory {

    public VideoRewardView createCalculator() {
        return new VideoRewardView();
    }
}
