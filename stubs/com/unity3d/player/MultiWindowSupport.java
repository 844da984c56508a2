// Stand-in for the Unity multi-window helper: the app runs as a full-screen game, its window is not resizable.
package com.unity3d.player;

import android.app.Activity;

public class MultiWindowSupport {

    public static boolean getAllowResizableWindow(Activity activity) {
        return false;
    }
}
