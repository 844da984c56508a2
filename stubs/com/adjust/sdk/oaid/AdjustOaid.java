// Stand-in for the Adjust OAID plugin: there is no OAID provider here, so reading it does nothing.
package com.adjust.sdk.oaid;

import android.content.Context;

public class AdjustOaid {
    public static void readOaid(Context context) {
    }
}
