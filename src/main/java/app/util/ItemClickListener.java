package app.util;

import android.view.View;

import com.landeren.photo.LandeRenApplication;
import com.landeren.photo.LandeRenFirstActivity;

/**
 * position is fixed when the listener is built, so it must be rebuilt if the adapter's list
 * changes.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final LandeRenFirstActivity.BackgroundRowAdapter holder;
    public final int position;

    @Override
    public final void onClick(View it) {
        LandeRenFirstActivity.BackgroundRowAdapter hold = holder;
        int p = position;
        // The selection is recorded even when the permission check fails.
        hold.activity.selectedCategory = hold.category;
        hold.activity.selectedId = hold.backgrounds.get(p).getId();
        LandeRenFirstActivity activity = hold.activity;
        // This is an assignment, not a comparison: the check result is stored in the global flag
        // and also decides whether to continue.
        if (LandeRenApplication.isStoragePermissionGranted = activity.checkStoragePermission()) {
            activity.initBackgroundPaths();
            activity.openTemplateSelection();
        }
    }

    public ItemClickListener(LandeRenFirstActivity.BackgroundRowAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }
}
