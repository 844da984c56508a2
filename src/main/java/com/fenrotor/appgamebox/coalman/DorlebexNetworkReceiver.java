package com.fenrotor.appgamebox.coalman;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import strings.StringDecoder;
import app.util.AppHelper;
import app.util.Logger;

import com.unity3d.player.UnityPlayer;

/**
 * Broadcast receiver that registers itself for one decoded action when it is constructed. On each
 * broadcast it checks network availability, prints and logs the result, and passes it as "true" or
 * "false" to a Unity object method through UnitySendMessage.
 */
public class DorlebexNetworkReceiver extends BroadcastReceiver {
    public DorlebexNetworkReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, ""));
        // Registration happens in the constructor, so each new instance adds another registration
        // with the given context.
        context.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any exception is printed and dropped, so a failed check or send never escapes onReceive.
        try {
            boolean isNetworkAvailable = AppHelper.isNetworkAvailable(context);
            System.out.println(StringDecoder.decode(new byte[]{}, "")+isNetworkAvailable);
            Logger.v(StringDecoder.decode(new byte[]{}, "")+isNetworkAvailable);
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""),String.valueOf(isNetworkAvailable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
