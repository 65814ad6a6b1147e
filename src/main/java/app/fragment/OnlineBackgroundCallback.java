package app.fragment;

import android.view.View;

import com.landeren.photo.model.BackgroundModel;


import java.util.ArrayList;

/**
 * A callback listener which receives the list of fonts
 * and shows it in the fragment's list.
 */
public final class OnlineBackgroundCallback implements h7.o_2 {
    public final FontListFragment fragment;

    public OnlineBackgroundCallback(FontListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Replaces fragment.fonts with every child of the snapshot. The adapter is built only for a
     * non-empty list, so an empty result leaves the progress bar showing.
     */
    @Override
    public final void a(h7.a_2 dataSnapshot) {
        fragment.fonts = new ArrayList<>();

        for (h7.a_2 child : dataSnapshot.a()) {
            // convert children into objects
            final BackgroundModel model = child.c(BackgroundModel.class);

            fragment.fonts.add(model);
        }

        if (fragment.fonts != null && fragment.fonts.size() > 0) {
            fragment.progressBar.setVisibility(View.INVISIBLE);
            fragment.adapter = fragment.new FontAdapter(fragment.fonts);
            fragment.fontList.setAdapter(fragment.adapter);
        }
    }

    /**
     * Cancellation changes nothing on screen.
     */
    @Override
    public final void b(h7.b_2 databaseError) {
    }
}
