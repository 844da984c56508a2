/*
 * Callbacks for when a rewarded ad grants its reward, finishes and closes.
 */
package ads4;

public interface RewardedAdListener {
    void onAdRewarded();
    void onAdFinished();
    void onRewardedAdClosed();
}
