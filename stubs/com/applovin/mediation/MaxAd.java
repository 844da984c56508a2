// Stand-in for the AppLovin MAX ad description passed to the listeners: only the members the program reads.
package com.applovin.mediation;

public class MaxAd {

    private final String adUnitId;
    private final MaxAdFormat format;
    private final String placement;
    private final double revenue;

    public MaxAd(String adUnitId, MaxAdFormat format, String placement, double revenue) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.placement = placement;
        this.revenue = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getPlacement() {
        return placement;
    }

    public double getRevenue() {
        return revenue;
    }

    // The stand-in mediates no third-party network.
    public String getNetworkName() {
        return "";
    }

    public String getNetworkPlacement() {
        return "";
    }
}
