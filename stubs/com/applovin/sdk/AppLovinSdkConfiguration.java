// Stand-in for the AppLovin MAX SDK configuration handed to the init listener (the program reads no member of it).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
