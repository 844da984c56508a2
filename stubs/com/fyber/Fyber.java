// Stand-in for the Fyber offer-wall SDK entry point: only the start-up chain the program calls.
package com.fyber;

import android.app.Activity;

public class Fyber {

    public static Fyber with(String appId, Activity activity) {
        return new Fyber();
    }

    public Fyber withUserId(String userId) {
        return this;
    }

    public void start() {
    }
}
