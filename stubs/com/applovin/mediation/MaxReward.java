// Stand-in for the AppLovin MAX reward passed to onUserRewarded (the program reads no member of it).
package com.applovin.mediation;

public class MaxReward {
}
