// Stand-in for the Fyber SDK's request callback: only the answer the program handles.
package com.fyber.requesters;

import android.content.Intent;

public interface RequestCallback {

    void onAdAvailable(Intent intent);
}
