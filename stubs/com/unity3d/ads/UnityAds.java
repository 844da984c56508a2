// Stand-in for the Unity Ads SDK: only the version the program reports.
package com.unity3d.ads;

public class UnityAds {

    public static String getVersion() {
        return "0.0.0-standin";
    }
}
