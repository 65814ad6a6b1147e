/*
 * On a successful result, refreshes the activity's premium state and then tells the color,
 * gradient and style lists to redraw. It also titles tabs for a tab mediator from the editor tab
 * titles, localized by the stored "local" preference.
 */
package app.fragment2;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsUtils;
import app.util.AppUtils;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.landeren.photo.editphoto.MainActivity;

import java.util.Objects;

public final class EditorResultCallback implements ActivityResultCallback<ActivityResult>, TabLayoutMediator.TabConfigurationStrategy {

	@NonNull public final MainActivity activity;

	public EditorResultCallback(@NonNull MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onActivityResult(ActivityResult result) {
		if (result.getResultCode() == Activity.RESULT_OK) {
			// The premium state is refreshed before any adapter is notified, so rebinding sees the
			// new state.
			activity.refreshPremiumState();
			// A list whose item field is null is skipped. Otherwise its recycler view must already
			// have an adapter, or requireNonNull throws NullPointerException.
			if (activity.colorItems != null) {
				RecyclerView.Adapter<?> adapter = activity.colorRecyclerView.getAdapter();
				Objects.requireNonNull(adapter);
				adapter.notifyDataSetChanged();
			}
			if (activity.gradientItems != null) {
				RecyclerView.Adapter<?> adapter = activity.gradientRecyclerView.getAdapter();
				Objects.requireNonNull(adapter);
				adapter.notifyDataSetChanged();
			}
			if (activity.styleItems != null) {
				RecyclerView.Adapter<?> adapter = activity.styleRecyclerView.getAdapter();
				Objects.requireNonNull(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public final void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
		// The position indexes editorTabTitles, so that list needs an entry for every tab the
		// mediator creates.
		tab.setText(AppUtils.getLocalizedBackground(
			PrefsUtils.getString(activity.getApplicationContext(), "local"),
			activity.editorTabTitles.get(position)
		));
	}
}
