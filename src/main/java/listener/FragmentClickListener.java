package listener;

import android.view.View;

import app.fragment.OverlayFragment;

/**
 * A tap on the overlay offline panel; kind 5 fetches the list again.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final OverlayFragment fragment;
    public final int kind;

    public FragmentClickListener(OverlayFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 5) fragment.fetchOverlays();
    }
}
