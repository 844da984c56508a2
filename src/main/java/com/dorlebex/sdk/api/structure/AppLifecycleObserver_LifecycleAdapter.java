package com.dorlebex.sdk.api.structure;

import strings.StringDecoder;
import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Dispatches lifecycle events to the wrapped AppLifecycleObserver without reflection. The on-any
 * pass is ignored and only ON_START reaches the receiver.
 */
public class AppLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {

    final AppLifecycleObserver mReceiver;

    AppLifecycleObserver_LifecycleAdapter(AppLifecycleObserver receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger, onStart runs only if approveCall accepts the decoded key with call
            // type 1, which stops a repeated dispatch; with no logger it always runs.
            if (!hasLogger || logger.approveCall(StringDecoder.decode(new byte[]{}, ""), 1)) {
                    mReceiver.onStart();
            }
            return;
        }
    }
}
