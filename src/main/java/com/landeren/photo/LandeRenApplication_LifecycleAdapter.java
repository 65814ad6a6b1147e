package com.landeren.photo;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle.Event;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LandeRenApplication_LifecycleAdapter implements GeneratedAdapter {

    public final LandeRenApplication mReceiver;

    public LandeRenApplication_LifecycleAdapter(LandeRenApplication receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public final void callMethods(LifecycleOwner source, Event event, boolean onAny, MethodCallsLogger logger) {
        // Events dispatched to every observer are ignored. With a logger, the call happens only
        // when logger.approveCall returns true for the method name.
        boolean hasLogs = logger != null;
        if (!onAny) {
            if (event == Event.ON_START) {
                if (!hasLogs || logger.approveCall("onMoveToForeground", 1)) {
                    this.mReceiver.onMoveToForeground();
                    return;
                }
            }
        }
    }
}
