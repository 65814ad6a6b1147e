package actions;

import android.view.View;

import com.landeren.photo.tutorial.HelpListActivity;

/**
 * A tap on an offline panel tries again; kind 5 reloads the help list.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final HelpListActivity activity;
    public final int kind;

    public RetryClickListener(HelpListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 5) activity.loadHelpList();
    }
}
