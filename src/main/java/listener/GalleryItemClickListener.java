package listener;

import android.content.Intent;
import android.view.View;

import com.landeren.photo.ImageSliderView;
import com.landeren.photo.LandeRenFirstActivity;

/**
 * A tap on a saved creation opens the slider over all creations at the tapped one.
 */
public final class GalleryItemClickListener implements View.OnClickListener {
    public final LandeRenFirstActivity.GalleryAdapter adapter;
    public final int position;

    public GalleryItemClickListener(LandeRenFirstActivity.GalleryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), ImageSliderView.class);
        intent.putExtra("position", position);
        v.getContext().startActivity(intent);
    }
}
