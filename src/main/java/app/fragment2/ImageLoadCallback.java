package app.fragment2;

import a3.s_2;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import app.image.ImageLoadListener;

import com.landeren.photo.editphoto.MainActivity;

import e.w_2;

public final class ImageLoadCallback implements ImageLoadListener<Drawable> {

	@NonNull public final MainActivity activity;

	public ImageLoadCallback(@NonNull MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadFailed(@androidx.annotation.Nullable s_2 e) {}

	@Override
	public final void onResourceReady(@NonNull Drawable resource) {
		// The drawable is handed over on the UI thread, since views may only be touched there.
		activity.runOnUiThread(new w_2(this, resource, 10));
	}
}
