/*
 * Central table of event-name strings used for analytics reporting, grouped into launch flow, push
 * notifications, and request, impression and click stages for video, interstitial and banner ads.
 * Most entries are public static final and are computed once during class initialization. The last
 * three fields are mutable statics with no synchronization, so any code can overwrite them to
 * record a pending event name and value or the most recent event name.
 */
package app.util;

import strings.StringDecoder;

public class AnalyticsEvents {

    public static final String initLauncherPage = StringDecoder.decode(new byte[]{}, "");

    public static final String newUserInitLauncherPage = StringDecoder.decode(new byte[]{}, "");

    public static final String launcherTime = StringDecoder.decode(new byte[]{}, "");

    public static final String newUserLauncherTime = StringDecoder.decode(new byte[]{}, "");

    public static final String newUserOnResume = StringDecoder.decode(new byte[]{}, "");

    public static final String pushClick = StringDecoder.decode(new byte[]{}, "");

    public static final String pushReceiver = StringDecoder.decode(new byte[]{}, "");

    public static final String emptyEvent = StringDecoder.decode(new byte[]{}, "");


    public static final String videoSdkRequest = StringDecoder.decode(new byte[]{}, "");
    public static final String videoSdkImpression = StringDecoder.decode(new byte[]{}, "");
    public static final String videoSdkRewarded = StringDecoder.decode(new byte[]{}, "");

    public static final String videoSdkClick = StringDecoder.decode(new byte[]{}, "");


    public static final String interstitialSdkRequest = StringDecoder.decode(new byte[]{}, "");
    public static final String interstitialSdkImpression = StringDecoder.decode(new byte[]{}, "");

    public static final String interstitialSdkClick = StringDecoder.decode(new byte[]{}, "");


    public static final String bannerSdkRequest = StringDecoder.decode(new byte[]{}, "");
    public static final String bannerSdkImpression = StringDecoder.decode(new byte[]{}, "");

    public static final String bannerSdkClick = StringDecoder.decode(new byte[]{}, "");


    public static final String osArch = StringDecoder.decode(new byte[]{}, "");

    public static final String userLauncherStep = StringDecoder.decode(new byte[]{}, "");
    public static final String userLauncherAppStart = StringDecoder.decode(new byte[]{}, "");

    public static final String userLauncherAppGameStart = StringDecoder.decode(new byte[]{}, "");

    /**
     * Pending name and value are separate fields written independently, so code that changes one
     * must also set the other to keep them matched.
     */
    public static String pendingEventName = StringDecoder.decode(new byte[]{}, "");
    public static String pendingEventValue = StringDecoder.decode(new byte[]{}, "");

    /**
     * Shared by every caller; each write replaces the previous name, so it holds only the most
     * recent event name.
     */
    public static String lastEventName = StringDecoder.decode(new byte[]{}, "");

}
