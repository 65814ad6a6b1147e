/*
 * Glide listener that, once an image drawable is ready, posts an AddStickerRunnable built from
 * this callback, the drawable and the value 10 to the UI thread. Load failures get no handling
 * here.
 */
package app.fragment2;


import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.landeren.photo.editphoto.MainActivity;

public final class ImageLoadCallback implements RequestListener<Drawable> {

	@NonNull public final MainActivity activity;

	public ImageLoadCallback(@NonNull MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
		// Returning false leaves Glide's normal failure handling in place, so the target still
		// gets the error.
		return false;
	}

	@Override
	public final boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
		activity.runOnUiThread(new AddStickerRunnable(this, resource, 10));
		// Returning false also lets Glide deliver the drawable to its target as usual, alongside
		// the posted runnable.
		return false;
	}
}
