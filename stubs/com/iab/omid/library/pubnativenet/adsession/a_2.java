// Stand-in for the OM SDK (pubnative build) ad session, under the obfuscated name the program imports:
// only the members ads/task/ImpressionTask and ReportTask call.
package com.iab.omid.library.pubnativenet.adsession;

public class a_2 {

    private final String adSessionId;
    private final AdSessionStatePublisher publisher = new AdSessionStatePublisher();

    public a_2(String adSessionId) {
        this.adSessionId = adSessionId;
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return publisher;
    }
}
