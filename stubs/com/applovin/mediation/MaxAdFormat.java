// Stand-in for the AppLovin MAX ad format: the formats the stand-in ads use and the display name the program reads.
package com.applovin.mediation;

public class MaxAdFormat {

    public static final MaxAdFormat BANNER = new MaxAdFormat("Banner");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("Interstitial");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("Rewarded");
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("App Open");

    private final String displayName;

    private MaxAdFormat(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
