// Stand-in for the AppLovin MAX SDK settings: only the member the program calls.
package com.applovin.sdk;

public class AppLovinSdkSettings {

    private boolean verboseLogging = false;

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
