package com.landeren.photo;

import androidx.lifecycle.e_2;
import androidx.lifecycle.g_2.b_2;

public class LandeRenApplication_LifecycleAdapter implements e_2 {

    public final LandeRenApplication mReceiver;

    public LandeRenApplication_LifecycleAdapter(LandeRenApplication receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public final void a(b_2 event, boolean onAny, u.d logger) {
        // Events dispatched to every observer are ignored. With a logger, the call happens only
        // when logger.c returns true for the method name.
        boolean hasLogs = logger != null;
        if (!onAny) {
            if (event == b_2.ON_START) {
                if (!hasLogs || logger.c("onMoveToForeground")) {
                    this.mReceiver.onMoveToForeground();
                    return;
                }
            }
        }
    }
}
