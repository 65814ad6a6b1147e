/*
 * Handles taps on locked Light FX or overlay items. The holder's current position picks the item
 * from the cast adapter, and MainActivity.unlockItem applies it at once or after a rewarded video.
 */
package app.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.fragment.BackgroundListFragment;
import app.fragment.OverlayFragment;

import com.landeren.photo.editphoto.MainActivity;
import com.landeren.photo.model.BackgroundModel;

/**
 * A tap on a locked item: kind 2 a Light FX item, kind 3 an overlay. It is applied once unlocked.
 */
public final class HolderClickListener implements View.OnClickListener {
    public final Object adapter;
    public final RecyclerView.ViewHolder holder;
    public final int kind;

    public HolderClickListener(Object adapter, RecyclerView.ViewHolder holder, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = MainActivity.instance;
        int position = holder.getAdapterPosition();
        // A holder at NO_POSITION is no longer bound, so the tap is dropped.
        if (position == RecyclerView.NO_POSITION) return;
        if (kind == 2) {
            // The item is taken at tap time, so the later apply uses the tapped item even if the
            // list changes before the reward.
            BackgroundModel item = ((BackgroundListFragment.BackgroundAdapter) adapter).items.get(position);
            activity.unlockItem(() -> activity.applyLightFx(item));
        } else {
            BackgroundModel item = ((OverlayFragment.OverlayAdapter) adapter).items.get(position);
            activity.unlockItem(() -> activity.applyOverlay(item));
        }
    }
}
