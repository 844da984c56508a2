// Stand-in for the AdColony SDK: only the version the program reports.
package com.adcolony.sdk;

public class AdColony {

    public static String getSDKVersion() {
        return "0.0.0-standin";
    }
}
