package app.fragment;

import android.view.View;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.landeren.photo.model.BackgroundModel;
import com.story.storymaker.R;


import java.util.ArrayList;

/**
 * A callback listener which receives the list of fonts
 * and shows it in the fragment's list.
 */
public final class OnlineBackgroundCallback implements ValueEventListener {
    public final FontListFragment fragment;

    public OnlineBackgroundCallback(FontListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Replaces fragment.fonts with every child of the snapshot. The adapter is built only for a
     * non-empty list, and the progress ends either way.
     */
    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        fragment.fonts = new ArrayList<>();

        for (DataSnapshot child : dataSnapshot.getChildren()) {
            // convert children into objects
            final BackgroundModel model = child.getValue(BackgroundModel.class);

            fragment.fonts.add(model);
        }

        fragment.progressBar.setVisibility(View.INVISIBLE);
        if (fragment.fonts != null && fragment.fonts.size() > 0) {
            fragment.adapter = fragment.new FontAdapter(fragment.fonts);
            fragment.fontList.setAdapter(fragment.adapter);
        }
    }

    /**
     * A failed read ends the progress and says so.
     */
    @Override
    public final void onCancelled(DatabaseError databaseError) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(fragment.getActivity(), R.string.dataloadfailed, Toast.LENGTH_LONG).show();
    }
}
