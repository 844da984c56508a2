// Stand-in for the ironSource mediation SDK utilities: only the version the program reports.
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {

    public static String getSDKVersion() {
        return "0.0.0-standin";
    }
}
