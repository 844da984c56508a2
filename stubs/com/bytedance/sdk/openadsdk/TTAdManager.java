// Stand-in for the bytedance open ad SDK ad manager: only the version the program reports.
package com.bytedance.sdk.openadsdk;

public interface TTAdManager {
    String getSDKVersion();
}
