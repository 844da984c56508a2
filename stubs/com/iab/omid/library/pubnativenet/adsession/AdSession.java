// Stand-in for the OM SDK (pubnative build) ad session, com.iab.omid.library.pubnativenet.adsession.AdSession:
// only the members ads/task/ImpressionTask and ReportTask call.
package com.iab.omid.library.pubnativenet.adsession;

import com.iab.omid.library.pubnativenet.publisher.AdSessionStatePublisher;

public class AdSession {

    private final String adSessionId;
    private final AdSessionStatePublisher publisher = new AdSessionStatePublisher();

    public AdSession(String adSessionId) {
        this.adSessionId = adSessionId;
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return publisher;
    }
}
