// Stand-in for the Tapjoy SDK's placement listener: only the answer the program handles.
package com.tapjoy;

public interface TJPlacementListener {

    void onContentReady(TJPlacement placement);
}
