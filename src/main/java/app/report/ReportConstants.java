/*
 * Static configuration: the app key, the channel, four endpoint paths, and DEFAULT_PRIORITY.
 * EventReporter uses DEFAULT_PRIORITY as the Handler message code that triggers a flush. A uid is
 * also held here in memory, separate from the stored uid that AccountInfo reads.
 */
package app.report;

import android.text.TextUtils;

import strings.StringDecoder;

/**
 * Config file
 *
 **/
public class ReportConstants {

    public static String appKey = StringDecoder.decode(new byte[]{}, "");
    public static final String appChannel = StringDecoder.decode(new byte[]{}, "");
    private static String uid = "";
    public static final String REPORT_EVENTS_PATH=StringDecoder.decode(new byte[]{}, "");
    public static final String MSGID_PATH=StringDecoder.decode(new byte[]{}, "");
    public static final String USER_MSGID_PATH=StringDecoder.decode(new byte[]{}, "");
    public static final String USER_REPORT_PATH=StringDecoder.decode(new byte[]{}, "");
    public static final int DEFAULT_PRIORITY=1;
    /**
     * TextUtils.equals treats two nulls as equal. Since uid starts as an empty string, the result
     * depends on what appKey holds.
     */
    public static boolean isUidMatchesAppKey(){
        return TextUtils.equals(uid,appKey);
}

    public static void setUid(String uid) {
        ReportConstants.uid = uid;
    }

    public static String getUid() {
        return uid;
    }
}
