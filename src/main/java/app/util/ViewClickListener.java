/*
 * Click listener whose kind picks the action, with target and extra cast to the types that kind
 * expects. Kind 0 closes a bottom sheet and requests the notification permission, 1 closes a
 * dialog and shows a rewarded ad for saving, 2 shows stickers for a category, and any other kind
 * applies a tapped filter item.
 */
package app.util;

import android.Manifest;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment.StickerFragment;
import ui.filter.CategoryFilterFragment;
import ui.filter.OverlayListFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.landeren.photo.LandeRenFirstActivity;
import com.landeren.photo.RewardedAdManager;
import com.landeren.photo.SaveActivity;
import com.landeren.photo.SaveRewardListener;
import com.story.storymaker.R;

public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final Object extra;
    public final int kind;

    public ViewClickListener(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View it) {
        switch (kind) {
            case 0:
                LandeRenFirstActivity activity = (LandeRenFirstActivity) target;
                BottomSheetDialog sheet = (BottomSheetDialog) extra;
                sheet.dismiss();
                // The permission result arrives through the activity's registered launcher
                // callback, not here.
                activity.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                break;
            case 1:
                SaveActivity save = (SaveActivity) target;
                AlertDialog dialog = (AlertDialog) extra;
                // finishing is cleared before the dialog closes. The ad is requested with the
                // application context and a SaveRewardListener built on this SaveActivity.
                save.finishing = false;
                dialog.dismiss();
                RewardedAdManager.getInstance()
                        .showRewardedAd(save.getApplicationContext(),
                                new SaveRewardListener(save));
                break;
            case 2:
                StickerFragment stickers = (StickerFragment) target;
                String category = (String) extra;
                stickers.showStickers(category);
                break;
            default:
                OverlayListFragment.ModelAdapter filters = (OverlayListFragment.ModelAdapter) target;
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) extra;
                // The position is read at click time. Position 0 with the url "original" restores
                // the unfiltered source bitmap in the preview. Any other item with a non-empty
                // url, including position 0 with a different url, goes to
                // onBackgroundSelectListener with 0 and the fragment's filter key. An empty url
                // does nothing. The fragment's callback must be a CategoryFilterFragment.
                int position = holder.getAdapterPosition();
                // A holder not bound to an adapter position and an empty list both show a
                // load-failure toast.
                if (position == RecyclerView.NO_POSITION || filters.items.size() <= 0) {
                    Toast.makeText(filters.fragment.getActivity(), R.string.dataloadfailed, Toast.LENGTH_LONG).show();
                } else if (position == 0 && filters.items.get(position).getUrl().equals("original")) {
                    CategoryFilterFragment filterFragment = (CategoryFilterFragment) filters.fragment.callback;
                    filterFragment.previewView.setImageBitmap(filterFragment.sourceBitmap);
                } else if (!filters.items.get(position).getUrl().equals(""))
                    ((CategoryFilterFragment) filters.fragment.callback).onBackgroundSelectListener(filters.items.get(position), 0,
                            filters.fragment.filterKey);
                break;
        }
    }
}
