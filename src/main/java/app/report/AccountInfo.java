package app.report;

import strings.StringDecoder;

/**
 * Account Status
 *
 **/
public class AccountInfo {
    public static String getUid() {
        return AppHelper.getString4(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }
    public static long getLastReportTime() {
        return AppHelper.getLong4(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), -1L);
    }
    public static String getAccessToken() {
        return AppHelper.getString4(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }
}
