package com.dorlebex.sdk.api.structure;

import ads.mediation.AdMediationManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Forwards each ON_START event of the lifecycle it is registered on to the static
 * AdMediationManager.onStart, and keeps no state of its own.
 */
public class AppLifecycleObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        AdMediationManager.onStart();
    }

}
