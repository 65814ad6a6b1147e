package listeners;

import android.view.View;

import app.fragment.BackgroundListFragment;

/**
 * A tap on the Light FX offline panel; kind 4 fetches the list again.
 */
public final class ClickHandler implements View.OnClickListener {
    public final BackgroundListFragment fragment;
    public final int kind;

    public ClickHandler(BackgroundListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 4) fragment.fetchOnlineBackgrounds();
    }
}
