/*
 * Passes lifecycle events on to a BillingClientLifeCycle. ON_CREATE calls create() and ON_DESTROY
 * calls destroy(). When a MethodCallsLogger is given, its approveCall decides whether each call
 * goes ahead. Every other event does nothing.
 */
package com.landeren.photo.inapppurchase;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;


public class BillingClientLifeCycle_LifecycleAdapter implements GeneratedAdapter {

    public final BillingClientLifeCycle billingClient;

    public BillingClientLifeCycle_LifecycleAdapter(BillingClientLifeCycle billingClient) {
        this.billingClient = billingClient;
    }

    @Override
    public final void callMethods(LifecycleOwner source, Lifecycle.Event owner, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger =
                logger != null;
        // Neither method here is bound to every event, so the onAny pass returns at once.
        if (onAny) {
            return;
        }
        if (owner == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("create", 1)) {
                billingClient.create();
            }
            return;
        }
        if (owner == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("destroy", 1)) {
                billingClient.destroy();
            }
        }
    }
}
