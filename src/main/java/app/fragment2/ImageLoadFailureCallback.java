package app.fragment2;

import a3.s_2;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.image.ImageLoadListener;
import app.util.AppUtils;

import com.landeren.photo.editphoto.MainActivity;
import com.story.storymaker.R;

public final class ImageLoadFailureCallback implements ImageLoadListener<Drawable> {

	@NonNull public final MainActivity activity;

	public ImageLoadFailureCallback(@NonNull MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadFailed(@androidx.annotation.Nullable s_2 e) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ImageLoadFailureCallback callback = ImageLoadFailureCallback.this;
				Toast.makeText(callback.activity.getApplicationContext(), R.string.try_later, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public final void onResourceReady(@NonNull Drawable resource) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppUtils.dismissProgress();
			}
		});
	}
}
