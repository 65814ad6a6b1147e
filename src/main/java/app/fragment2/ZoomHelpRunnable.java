/*
 * Shows a zoom help overlay once. The first run adds a help fragment to the activity's text editor
 * container and saves the "HelpZoomEdit" flag, so later runs do nothing.
 */
package app.fragment2;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fragment.HelpHandFragment;
import app.util.PrefsUtils;

import com.landeren.photo.editphoto.MainActivity;
import com.story.storymaker.R;

public final class ZoomHelpRunnable implements Runnable {

	@NonNull public final MainActivity activity;

	public ZoomHelpRunnable(@NonNull MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// the zoom help is shown only once
		if (!PrefsUtils.getBoolean(activity.getApplicationContext(), "HelpZoomEdit")) {
			FragmentManager fragmentManager = activity.getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.fl_texteditorfragment, new HelpHandFragment(), null);
			// Putting the transaction on the back stack lets the back button remove the overlay.
			transaction.addToBackStack(HelpHandFragment.class.getName());
			transaction.commit();
			// commit schedules the transaction rather than running it at once, so the flag can be
			// saved before the fragment appears.
			PrefsUtils.putBoolean(activity.getApplicationContext(), "HelpZoomEdit", true);
		}
	}
}
