// Stand-in for the Chartboost SDK: only the version the program reports.
package com.chartboost.sdk;

public class Chartboost {

    public static String getSDKVersion() {
        return "0.0.0-standin";
    }
}
