/*
 * Routes a tap on an editor list item to MainActivity.instance. The holder's current adapter
 * position picks the item, and the kind decides how the adapter is cast. A tap on a holder that is
 * no longer bound is dropped.
 */
package app.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.landeren.photo.editphoto.MainActivity;

import ui.filter.CategoryFilterFragment;
import ui.filter.OverlayListFragment;

/**
 * The editor's item taps: kind 3 applies a Light FX item, kind 4 an overlay, and kind 6 a locked
 * filter, once unlocked.
 */
public final class EditorItemClickListener implements View.OnClickListener {
    public final Object adapter;
    public final RecyclerView.ViewHolder holder;
    public final int kind;

    public EditorItemClickListener(Object adapter, RecyclerView.ViewHolder holder, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = MainActivity.instance;
        int position = holder.getAdapterPosition();
        // NO_POSITION means the holder is detached or its data changed since layout; indexing
        // items with it would fail.
        if (position == RecyclerView.NO_POSITION) return;
        if (kind == 3) {
            activity.applyLightFx(((BackgroundListFragment.BackgroundAdapter) adapter).items.get(position));
        } else if (kind == 4) {
            activity.applyOverlay(((OverlayFragment.OverlayAdapter) adapter).items.get(position));
        } else {
            OverlayListFragment.ModelAdapter filters = (OverlayListFragment.ModelAdapter) adapter;
            CategoryFilterFragment filterFragment = (CategoryFilterFragment) filters.fragment.callback;
            // The item is read inside the runnable, when the unlock completes, not at tap time;
            // the filter key is sent along with mode 1.
            activity.unlockItem(() -> filterFragment.onBackgroundSelectListener(filters.items.get(position), 1, filters.fragment.filterKey));
        }
    }
}
