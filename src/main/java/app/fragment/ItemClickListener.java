package app.fragment;

import android.view.View;

/**
 * Starts the download of the font at the clicked position.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final FontListFragment.FontAdapter adapter;
    public final int position; // position of the item clicked

    public ItemClickListener(FontListFragment.FontAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Any exception, such as a position no longer in items, is printed and the click is ignored.
     */
    @Override
    public final void onClick(final View v) {
        try {
            adapter.fragment.downloadFont(adapter.items.get(position));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
