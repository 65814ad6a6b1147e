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

import java.util.Objects;

/**
 * The type of extra depends on kind: a BottomSheetDialog for 0, an AlertDialog for 1, a category
 * String for 2, and a ViewHolder otherwise.
 */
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
                LandeRenFirstActivity someActivitySplash = (LandeRenFirstActivity) target;
                BottomSheetDialog bta = (BottomSheetDialog) extra;
                int defaultPosition = LandeRenFirstActivity.defaultPosition;
                Objects.requireNonNull(someActivitySplash);
                // The sheet is dismissed before the permission prompt appears.
                bta.dismiss();
                someActivitySplash.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                break;
            case 1:
                SaveActivity save = (SaveActivity) target;
                AlertDialog dd = (AlertDialog) extra;
                // finishing is cleared before the rewarded ad is shown.
                save.finishing = false;
                dd.dismiss();
                RewardedAdManager.getInstance()
                        .showRewardedAd(save.getApplicationContext(),
                                new SaveRewardListener(save));
                break;
            case 2:
                StickerFragment view = (StickerFragment) target;
                String category = (String) extra;
                int DEFAULT_PAGE = StickerFragment.DEFAULT_PAGE;
                view.showStickers(category);
                break;
            default:
                OverlayListFragment.ModelAdapter townsAdapter = (OverlayListFragment.ModelAdapter) target;
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) extra;
                Objects.requireNonNull(townsAdapter);
                int position = holder.getAdapterPosition();
                // -1 means the holder is not currently bound to an adapter position. That case and
                // an empty list both show a load-failure toast.
                if (position == -1 || townsAdapter.items.size() <= 0) {
                    Toast.makeText(townsAdapter.fragment.getActivity(), R.string.dataloadfailed, Toast.LENGTH_LONG).show();
                } else if (position == 0 && townsAdapter.items.get(position).getUrl().equals("original")) {
                    CategoryFilterFragment filterFragment = (CategoryFilterFragment) townsAdapter.fragment.callback;
                    filterFragment.previewView.setImageBitmap(filterFragment.sourceBitmap);
                } else if (!townsAdapter.items.get(position).getUrl().equals(""))
                    ((CategoryFilterFragment) townsAdapter.fragment.callback).onBackgroundSelectListener(townsAdapter.items.get(position), 0,
                            townsAdapter.fragment.filterKey);
                break;
        }
    }
}
