// Stand-in for the private net-optimisation ("netopt") SDK controller: only the members the program calls.
// It optimises nothing; the state is the one the game last set through selteRaCtrl (0 = off, else on),
// reported to the state listener on the main looper and by isSuccessUsed(). Off until set.
package com.unity3d.sdk.core.netopt.netopt;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.sdk.core.netopt.netopt.listener.NetOptListener;

public class NetOptCtrl {

    private static final NetOptCtrl instance = new NetOptCtrl();

    private NetOptListener listener;
    private NetOptListener realListener;
    private boolean on = false;

    public static NetOptCtrl getInstance() {
        return instance;
    }

    public void init(Application application, String param) {
    }

    public void setSelteRaListener(NetOptListener listener) {
        this.listener = listener;
    }

    // Listener for the real network state; the stand-in watches no network, so it is never called.
    public void setRealSelteRaListener(NetOptListener listener) {
        this.realListener = listener;
    }

    public void setSelteRaConfig(String dataType, String jsonString) {
    }

    public void selteRaCtrl(int mode) {
        on = mode != 0;
        final boolean state = on;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.n(state);
            }
        });
    }

    public boolean isSuccessUsed() {
        return on;
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
