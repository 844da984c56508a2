package com.fenrotor.appgamebox.coalman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import ads.DorlebexBridge;
import strings.StringDecoder;

/**
 * Launch screen that waits for App's advertising-ID fetch. It checks App.isfetchedIDFA every 200
 * ms and moves on when the flag is true or after ten checks, whichever comes first. It then starts
 * the next screen and finishes itself.
 */
public class AppActivity extends Activity {

    private final Handler handler = new Handler();
    private  Runnable runnable;
    private int retryCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runnable =new Runnable() {
            @Override
            public void run() {
                if(!App.isfetchedIDFA){
                    retryCount++;
                    // The first check runs 200 ms after onCreate, so the tenth unset check comes
                    // at about 2000 ms and launches anyway.
                    if(retryCount>=10) {
                        launchNextScreen();
                        return;
                    }
                    handler.postDelayed(runnable,200);
                }else{
                    launchNextScreen();
                }
            }
        };
        // Called only for its side effects; the result is ignored.
        DorlebexBridge.getInstance().isBillingTestPackName(this);


        if(App.isfetchedIDFA){
            launchNextScreen();
        }else{
            handler.postDelayed(runnable,200);
        }
    }

    private void launchNextScreen() {
        if (DeviceUtils.isTestBuild()) {
            // Test builds start an implicit intent with a decoded action, limited to this package
            // so that only this app's own activity can match.
            startActivity(new Intent(StringDecoder.decode(new byte[]{}, "")).setPackage(getPackageName()));
            finish();
        } else {
            startActivity(new Intent(AppActivity.this, UnityPlayerActivity.class));
            finish();
        }

    }
}
