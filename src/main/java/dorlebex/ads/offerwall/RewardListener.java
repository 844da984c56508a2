/*
 * Single callback that delivers a reward as a string.
 */
package dorlebex.ads.offerwall;

public interface RewardListener {

    void onReward(String reward);
}
