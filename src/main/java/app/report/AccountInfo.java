/*
 * Reads three account values from storage through AppHelper, using the shared AppContext context.
 * A missing uid or access token comes back as an empty string, and a missing last report time
 * comes back as -1.
 */
package app.report;

import strings.StringDecoder;

/**
 * Account Status
 *
 **/
public class AccountInfo {
    public static String getUid() {
        return AppHelper.loadString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }
    public static long getLastReportTime() {
        return AppHelper.loadLong(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), -1L);
    }
    public static String getAccessToken() {
        return AppHelper.loadString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }
}
