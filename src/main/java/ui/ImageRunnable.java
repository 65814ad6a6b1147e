package ui;

import android.view.View;

import com.landeren.photo.tutorial.HelpListActivity;

/**
 * Runs on the UI thread once an image of a list row has loaded; kind 11 hides the row's spinner.
 */
public final class ImageRunnable implements Runnable {
    public final Object owner;
    public final HelpListActivity.HelpAdapter.HelpViewHolder holder;
    public final int kind;

    public ImageRunnable(Object owner, HelpListActivity.HelpAdapter.HelpViewHolder holder, int kind) {
        this.owner = owner;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 11) holder.progressBar.setVisibility(View.INVISIBLE);
    }
}
