package com.fenrotor.appgamebox.coalman;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

// The cover over the game while it loads: UnityPlayerActivity shows it over the player at start and dismisses it
// after 10 s or when the game calls acrobox_splashPageToHide.
public class LaunchOverlay {
    private static LaunchOverlay instance;
    private View cover;

    public static LaunchOverlay getInstance() {
        if (instance == null) {
            instance = new LaunchOverlay();
        }
        return instance;
    }

    public void show(Activity activity, ViewGroup player) {
        dismiss();
        cover = new View(activity);
        cover.setBackgroundColor(Color.BLACK);
        cover.setClickable(true);
        player.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (cover != null && cover.getParent() != null) {
            ((ViewGroup) cover.getParent()).removeView(cover);
        }
        cover = null;
    }
}
