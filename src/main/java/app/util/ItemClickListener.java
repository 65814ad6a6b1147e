/*
 * Handles a tap on one background in a row. It stores the row's category and the tapped
 * background's id on the activity, then opens template selection only when storage permission is
 * granted.
 */
package app.util;

import android.view.View;

import com.landeren.photo.LandeRenApplication;
import com.landeren.photo.LandeRenFirstActivity;

public final class ItemClickListener implements View.OnClickListener {
    public final LandeRenFirstActivity.BackgroundRowAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View it) {
        adapter.activity.selectedCategory = adapter.category;
        adapter.activity.selectedId = adapter.backgrounds.get(position).getId();
        LandeRenFirstActivity activity = adapter.activity;
        // The assignment saves the permission check into the global flag, and the if tests that
        // same value. Background paths are prepared before template selection opens.
        if (LandeRenApplication.isStoragePermissionGranted = activity.checkStoragePermission()) {
            activity.initBackgroundPaths();
            activity.openTemplateSelection();
        }
    }

    public ItemClickListener(LandeRenFirstActivity.BackgroundRowAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
