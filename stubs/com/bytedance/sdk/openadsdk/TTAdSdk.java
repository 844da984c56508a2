// Stand-in for the bytedance open ad SDK: only the member the program calls.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static final TTAdManager adManager = new TTAdManager() {
        @Override
        public String getSDKVersion() {
            return "0.0.0-standin";
        }
    };

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
