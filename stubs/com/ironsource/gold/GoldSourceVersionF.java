// Stand-in for the ironSource "gold source" module: only the member the program calls; it starts nothing.
package com.ironsource.gold;

public class GoldSourceVersionF {

    private static final GoldSourceVersionF instance = new GoldSourceVersionF();

    public static GoldSourceVersionF getInstance() {
        return instance;
    }

    public void initializeForOnline(String key, String config) {
    }
}
