/*
 * Each callback either updates ads.mediation.AppContext's current activity and forwards to
 * AdMediationManager's hook of the same name, or only forwards, or does nothing. Started and
 * resumed both set the current activity, so it follows whichever activity came to the front last.
 */
package com.dorlebex.sdk.api.structure;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.mediation.AdMediationManager;
import ads.mediation.AppContext;

// Registered by DorlebexSDK.init: keeps the current activity and hands the activity lifecycle to the ad mediation.
public class LifecycleListener implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        AppContext.setCurrentActivity(activity);
        AdMediationManager.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        AppContext.setCurrentActivity(activity);
        AdMediationManager.onActivityResumed(activity);
    }

    /**
     * Pausing does not clear the current activity, so it keeps the paused one until another
     * activity starts or resumes.
     */
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        AdMediationManager.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Only the mediation hears of the destruction; the current activity reference is not
        // cleared here.
        AdMediationManager.onActivityDestroyed(activity);
    }
}
