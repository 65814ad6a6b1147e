/*
 * Glide listener that ends the progress display whether an image load succeeds or fails. On
 * failure it also shows a short "try later" toast. Both steps are posted with runOnUiThread
 * because they touch the UI.
 */
package app.fragment2;


import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.util.AppUtils;

import com.landeren.photo.editphoto.MainActivity;
import com.story.storymaker.R;

public final class ImageLoadFailureCallback implements RequestListener<Drawable> {

	@NonNull public final MainActivity activity;

	public ImageLoadFailureCallback(@NonNull MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The qualified this is needed because a plain this inside the anonymous Runnable
				// refers to the Runnable itself.
				ImageLoadFailureCallback callback = ImageLoadFailureCallback.this;
				AppUtils.dismissProgress();
				Toast.makeText(callback.activity.getApplicationContext(), R.string.try_later, Toast.LENGTH_SHORT).show();
			}
		});
		// Returning false keeps Glide's default failure handling, so the target still receives the
		// error.
		return false;
	}

	@Override
	public final boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppUtils.dismissProgress();
			}
		});
		// Returning false lets the target receive the drawable normally after progress is
		// dismissed.
		return false;
	}
}
