// Stand-in for the Fyber (Inneractive) SDK: only the version the program reports.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {

    public static String getVersion() {
        return "0.0.0-standin";
    }
}
