/*
 * Runnable that tells a PurchaseAdapter a block of items was added at the end of its list.
 */
package com.landeren.photo.inapppurchase;

import java.util.ArrayList;

public final class InsertNotifier implements Runnable {

    public final AppPurchaseActivity.PurchaseAdapter adapter;

    public final ArrayList items;

    @Override
    public final void run() {
        // Assumes the items are already appended: 5 models after adding 2 gives start 3, count 2.
        this.adapter.notifyItemRangeInserted(this.adapter.purchaseModels.size() - this.items.size(), this.items.size());
    }

    public InsertNotifier(AppPurchaseActivity.PurchaseAdapter adapter, ArrayList items) {
        this.adapter = adapter;
        this.items = items;
    }
}
