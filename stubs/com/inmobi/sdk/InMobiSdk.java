// Stand-in for the InMobi SDK: only the version the program reports.
package com.inmobi.sdk;

public class InMobiSdk {

    public static String getVersion() {
        return "0.0.0-standin";
    }
}
