// Stand-in for the OM SDK ad session state publisher returned by AdSession.getAdSessionStatePublisher():
// a(...) publishes an impression, b(...) an event. The stand-in has no measurement web view to publish to.
package com.iab.omid.library.pubnativenet.publisher;

public class AdSessionStatePublisher {

    public void a(String data, long timestamp) {
    }

    public void b(String data, long timestamp) {
    }
}
