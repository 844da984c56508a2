/*
 * Holds app-wide settings as public static fields that are read and assigned directly, with no
 * accessors or synchronization.
 */
package com.fenrotor.appgamebox.coalman;

import strings.StringDecoder;

public class AppConfig {

    public static final String FIXED_VALUE = StringDecoder.decode(new byte[]{}, "");
    public static String configValue1 = StringDecoder.decode(new byte[]{}, "");
    public static String configValue2 = StringDecoder.decode(new byte[]{}, "");

    public static String configValue3 = StringDecoder.decode(new byte[]{}, "");
    public static String configValue4 = StringDecoder.decode(new byte[]{}, "");


    /**
     * The only boolean setting, true unless reassigned.
     */
    public static boolean useWebOverlay = true;
    public static String feedbackEmail = StringDecoder.decode(new byte[]{}, "");

    /**
     * Unlike the fields above, these three start as literal empty strings rather than decoded
     * values.
     */
    public static String configValue6 = "";

    public static String configValue7 = "";

    public static String features = "";

}
