/*
 * Shows one category's filter items as a horizontal row of thumbnails and passes taps on to click
 * listeners. loadFilter uses the list cached in preferences under Filter plus the category name
 * while it is less than a day old. Otherwise fetchFromNetwork reads Filter/<category> from
 * Firebase once, ordered by key, and caches a non-empty result with today's date. populateList
 * puts an original entry first on page 0 and installs ModelAdapter, which picks one of two row
 * layouts per item from getIsads. The parent sets position, callback and categoryName before the
 * view is created.
 */
package ui.filter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landeren.photo.LandeRenApplication;
import com.landeren.photo.model.BackgroundModel;
import com.story.storymaker.R;

import java.util.ArrayList;

import app.fragment.EditorItemClickListener;
import app.fragment.SpiralPreferences;
import app.util.AppUtils;
import app.util.ViewClickListener;

/**
 * CategoryPagerAdapter fills position, callback and categoryName directly after construction;
 * onCreateView does nothing if categoryName is still null.
 */
public class OverlayListFragment extends Fragment {
    public int position;
    public ProgressBar progressBar;
    public LinearLayout noInternetLayout;
    /**
     * Width and height both come from the same dimension, so thumbnails are square; they size each
     * row box and the Picasso resize.
     */
    public int thumbWidth;
    public int thumbHeight;
    public ArrayList<BackgroundModel> models;
    /**
     * filterKey stays empty until loadFilter runs, and every preference key and the Firebase path
     * are built from it.
     */
    public String categoryName, filterKey = "";
    public BackgroundSelectListener callback;
    public ModelAdapter adapter;
    public RecyclerView recyclerView;

    public void loadFilter(String categoryName) {
        filterKey = categoryName;
        // Called for its check alone: it throws IllegalStateException when the fragment is not
        // attached, before any preference is read.
        requireActivity();
        // For the category Warm, the date is kept under FilterWarmdate and the list under
        // FilterWarm.
        boolean olderOneDay = AppUtils.isOlderThanOneDay(SpiralPreferences.getString(requireActivity(), "Filter" + filterKey + "date"));
        if (olderOneDay) {
            fetchFromNetwork();
        } else {
            if (SpiralPreferences.getObject(getActivity(), "Filter" + filterKey) != null) {
                models = new ArrayList<>();
                models.addAll((ArrayList<BackgroundModel>) SpiralPreferences.getObject(getActivity(), "Filter" + filterKey));
                // A cached empty list shows nothing and doesn't fetch, though fetchFromNetwork
                // never stores an empty list.
                if (models.size() >= 1) {
                    populateList();
                }
            } else {
                fetchFromNetwork();
            }
        }
    }

    public void fetchFromNetwork() {
        boolean connection = AppUtils.isNetworkConnected(getActivity());
        if (connection) {
            noInternetLayout.setVisibility(View.GONE);
            // adapter.items is the same list as the old models, so clearing it empties the row on
            // screen while the new read is pending.
            if (adapter != null) {
                adapter.items.clear();
                adapter.notifyDataSetChanged();
            }
            progressBar.setVisibility(View.VISIBLE);
            // ordered by key, so items appear in the order of their database keys.
            LandeRenApplication.database.child("Filter/" + filterKey).orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    models = new ArrayList<>();
                    for (DataSnapshot child : snapshot.getChildren()) {
                        BackgroundModel model = child
                                .getValue(BackgroundModel.class);
                        models.add(model);
                    }

                    // The list and its date are cached only when at least one model came back. An
                    // empty result leaves the previous cache in place and ends the progress.
                    if (models.size() >= 1) {
                        // The date and list are written before populateList, which then adds the
                        // original entry to the same models list on page 0.
                        SpiralPreferences.putString(getActivity(),"Filter" + filterKey + "date", AppUtils.getTodayDate());
                        SpiralPreferences.putObject(getActivity(), ("Filter" + filterKey), models);
                        populateList();
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    // A failed read keeps whatever cache exists and only ends the progress.
                    Toast.makeText(getActivity(), getString(R.string.dataloadfailed), Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
        else {
            noInternetLayout.setVisibility(View.VISIBLE);
            // The retry click runs this method again, network check included.
            noInternetLayout.setOnClickListener(v -> fetchFromNetwork());
        }
    }

    public void populateList() {
        progressBar.setVisibility(View.GONE);
        // The first page starts with an entry that keeps the original image
        if (position == 0) {
            // Id 0 and isads 0 make this a type 2 row with no lock or buy icon; its url is the
            // marker original.
            BackgroundModel blank = new BackgroundModel();
            blank.setId("0");
            blank.setIsads(0L);
            blank.setUrl("original");
            blank.setTurl("file:///android_asset/none_icon.png");
            models.add(0, blank);
        }
        // A new adapter is created on each call, replacing the one from an earlier load.
        adapter = new ModelAdapter(models);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.overlay_fragment, container, false);

        progressBar = view.findViewById(R.id.pboverlayCategory);
        recyclerView = view.findViewById(R.id.rvoverlayimage);
        noInternetLayout = view.findViewById(R.id.no_internet_fragment);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // A horizontal, non-reversed list; nested scrolling is off so the row scrolls without
        // passing the scroll to the parent pager.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

        thumbWidth = (int) getResources().getDimension(R.dimen.sixzero);
        thumbHeight = (int) getResources().getDimension(R.dimen.sixzero);

        // Without a category name nothing is loaded and the list stays empty.
        if (categoryName != null) {
            loadFilter(categoryName);
        }
        return view;
    }

    public final class ModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final OverlayListFragment fragment = OverlayListFragment.this;
        public ArrayList<BackgroundModel> items;
        /**
         * Type 1 is the online row with lock and buy icons; any other item gets type 2.
         */
        public int viewTypeOnline = 1;

        public final class OnlineViewHolder extends RecyclerView.ViewHolder {
            public final ImageView image, lockIcon, buyIcon;

            public OnlineViewHolder(View view) {
                super(view);

                lockIcon = view.findViewById(R.id.iv_lock);
                buyIcon = view.findViewById(R.id.iv_buy);
                RelativeLayout rlout = (RelativeLayout) view.findViewById(R.id.rl_top);
                // Each row box is forced to the thumbnail size before the first layout.
                rlout.getLayoutParams().height = thumbHeight;
                rlout.getLayoutParams().width = thumbWidth;
                rlout.requestLayout();

                image = (ImageView) view.findViewById(R.id.ivImage);
                ImageView setting = view.findViewById(R.id.ivsetting);
            }
        }

        public final class ImageViewHolder extends RecyclerView.ViewHolder {
            public final ImageView image;

            public ImageViewHolder(View view) {
                super(view);
                RelativeLayout rlout = (RelativeLayout) itemView.findViewById(R.id.rl_top);
                rlout.getLayoutParams().height = thumbHeight;
                rlout.getLayoutParams().width = thumbWidth;
                rlout.requestLayout();
                image = (ImageView) view.findViewById(R.id.ivImage);
                ImageView setting = view.findViewById(R.id.ivsetting);
            }
        }

        public ModelAdapter(ArrayList<BackgroundModel> list) {
            this.items = list;
        }

        @Override
        public int getItemViewType(int position) {
            // Only isads equal to 1 gives the online row; any other value, such as 0 on the
            // original entry, gives type 2.
            if (items.get(position).getIsads() == 1L) {
                return viewTypeOnline;
            } else {
                return 2;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
            if (viewTypeOnline == viewType) {
                View view = LayoutInflater.from(group.getContext()).inflate(R.layout.onlineitemlist, group, false);
                OnlineViewHolder holder = new OnlineViewHolder(view);
                return holder;
            } else {
                View view = LayoutInflater.from(group.getContext()).inflate(R.layout.image_item, group, false);
                ImageViewHolder holder = new ImageViewHolder(view);
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final BackgroundModel item = items.get(position);
            if (holder instanceof OnlineViewHolder) {
                OnlineViewHolder view = (OnlineViewHolder) holder;
                {
                    // noFade and resize to the thumbnail size keep each image at the box size and
                    // show it without a fade.
                    RequestCreator request = Picasso.get().load(item.getTurl());
                    request.noFade();
                    request.resize(thumbWidth, thumbHeight);
                    request.into(view.image, null);
                }
                // When ads are disabled the buy icon shows instead of the lock; both are set every
                // time because holders are reused.
                if (LandeRenApplication.isAdsDisabled) {
                    view.lockIcon.setVisibility(View.INVISIBLE);
                    view.buyIcon.setVisibility(View.VISIBLE);
                }
                else {
                    view.buyIcon.setVisibility(View.INVISIBLE);
                    view.lockIcon.setVisibility(View.VISIBLE);
                }
                // Taps on online items go to EditorItemClickListener with this adapter and holder;
                // other rows use ViewClickListener below.
                view.image.setOnClickListener(new EditorItemClickListener(this, holder, 6));
            } else {
                ImageViewHolder view = (ImageViewHolder) holder;
                {
                    RequestCreator request = Picasso.get().load(item.getTurl());
                    request.noFade();
                    request.resize(thumbWidth, thumbHeight);
                    request.into(view.image, null);
                }
                view.image.setOnClickListener(new ViewClickListener(this, holder, 3));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
