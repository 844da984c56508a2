// Stand-in for the Unity player view the activity hosts: a FrameLayout whose first child is the (empty) game
// surface, with the members UnityPlayerActivity and the web overlay call. There is no game engine behind it:
// UnitySendMessage records the messages sent to the game so a caller can see them.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    // Messages sent to the game, oldest first: {gameObject, method, message}; only the last 100 are kept.
    public static final List<String[]> sentMessages = new ArrayList<>();

    public UnityPlayer(Activity activity, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(activity);
        currentActivity = activity;
        addView(new SurfaceView(activity), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(new String[]{gameObject, method, message});
        if (sentMessages.size() > 100) {
            sentMessages.remove(0);
        }
    }

    // No engine runs behind the stand-in: the lifecycle and system calls have nothing to do.
    public void newIntent(Intent intent) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    // The player takes every input event handed to it.
    public boolean injectEvent(InputEvent event) {
        return true;
    }
}
