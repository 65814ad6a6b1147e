/*
 * Shows a horizontal strip of overlay thumbnails for the one category named by the "category_id"
 * argument. onCreateView binds the progress bar, list and no-internet views first, because
 * loadCategory and everything after it use them. loadCategory reuses the list saved under
 * "Overlay" plus the category, or calls fetchOverlays to read "Overlay/<category>" once from
 * Firebase and save it with today's date. Both paths end in setupAdapter, which hides the progress
 * bar, adds a leading "none" entry when pagePosition is 0, and installs an OverlayAdapter. The
 * adapter picks one of two item layouts for each entry from its isads value.
 */
package app.fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import listener.FragmentClickListener;
import app.util.AppUtils;
import app.util.HolderClickListener;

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

public class OverlayFragment extends Fragment {

    /**
     * Stays null without arguments, and then onCreateView loads nothing.
     */
    public String categoryId = null;
    /**
     * Width and height in pixels for each thumbnail cell and for Picasso's resize. They stay 0
     * unless arguments are present.
     */
    public int itemWidth;
    public int itemHeight;
    /**
     * Index of this page; only page 0 gets the "none" entry.
     */
    public int pagePosition;


    public String category = "";
    /**
     * The list that was last loaded or fetched. setupAdapter hands this same list object to the
     * adapter.
     */
    public ArrayList<BackgroundModel> backgrounds;

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public LinearLayout noInternetLayout;
    public OverlayAdapter adapter;

    /**
     * Remembers the category for the cache keys and the Firebase path that fetchOverlays builds
     * from the field.
     */
    public final void loadCategory(String category) {

        this.category = category;

        // The cached list is used until its saved date is older than a day
        String date = SpiralPreferences.getString(requireActivity(), "Overlay" + this.category + "date");
        if (AppUtils.isOlderThanOneDay(date)) {
            fetchOverlays();
        } else {
            if (SpiralPreferences.getObject(getActivity(), "Overlay" + this.category) != null) {
                backgrounds = new ArrayList<>();
                // The stored object is copied into a fresh list, so the "none" entry that
                // setupAdapter may add goes into this copy.
                backgrounds.addAll((ArrayList<BackgroundModel>) SpiralPreferences.getObject(getActivity(), "Overlay" + this.category));
                // An empty cached list sets no adapter and does not fall back to a fetch.
                if (backgrounds.size() >= 1) {
                    setupAdapter();
                }
            } else {
                fetchOverlays();
            }
        }
    }

    public final void fetchOverlays() {
        // When offline, no read starts and only the retry layout is shown.
        if (AppUtils.isNetworkConnected(getActivity())) {
            noInternetLayout.setVisibility(View.GONE);
            // The adapter's items are the same list as backgrounds, so clearing them empties the
            // old list and blanks the strip while the new read runs.
            if (this.adapter != null) {
                this.adapter.items.clear();
                this.adapter.notifyDataSetChanged();
            }
            progressBar.setVisibility(View.VISIBLE);
            // A single read ordered by key, so entries keep their key order. The listener is not
            // kept after the result arrives.
            LandeRenApplication.database.child("Overlay/" + category).orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A new list is built each time, so the old list the adapter held is not
                    // reused.
                    backgrounds = new ArrayList<>();

                    for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {

                        // Each child is mapped onto BackgroundModel fields and added in key order.
                        BackgroundModel backgroundModel = dataSnapshot1.getValue(BackgroundModel.class);
                        backgrounds.add(backgroundModel);
                    }
                    // Only a non-empty result is cached and shown. An empty result writes nothing
                    // and ends the progress.
                    if (backgrounds.size() >= 1) {
                        // The date and the list are saved before setupAdapter runs, so the "none"
                        // entry for page 0 is added afterwards.
                        SpiralPreferences.putString(getActivity(), "Overlay" + category + "date", AppUtils.getTodayDate());
                        SpiralPreferences.putObject(getActivity(), "Overlay" + category, backgrounds);
                        setupAdapter();
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Shows a toast and hides the progress bar. Unlike the offline path, no retry
                    // listener is set here.
                    Toast.makeText(getActivity(), getString(R.string.dataloadfailed), Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            // Tapping the layout goes to FragmentClickListener with this fragment and the value 5.
            noInternetLayout.setOnClickListener(new FragmentClickListener(this, 5));

        }
    }

    public final void setupAdapter() {
        progressBar.setVisibility(View.GONE);
        // The first page starts with a "none" entry
        if (pagePosition == 0) {
            BackgroundModel bgm = new BackgroundModel();
            bgm.setId("0");
            bgm.setIsads(0L);
            bgm.setUrl("original");
            bgm.setTurl("file:///android_asset/none_icon.png");
            // Inserted at index 0 so it is shown first. Its isads of 0 gives it the plain image
            // layout.
            backgrounds.add(0, bgm);
        }
        // A new adapter is built on each call rather than updating the old one.
        adapter = new OverlayAdapter(backgrounds);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.overlay_fragment, container, false);

        progressBar = view.findViewById(R.id.pboverlayCategory);
        recyclerView = view.findViewById(R.id.rvoverlayimage);
        noInternetLayout = view.findViewById(R.id.no_internet_fragment);
        if (getArguments() != null) {
            categoryId = getArguments().getString("category_id");
            pagePosition = getArguments().getInt("pagePosition");
            // Both sides come from the same dimension, so every cell is square.
            itemWidth = (int) getResources().getDimension(R.dimen.sevenzero);
            itemHeight = (int) getResources().getDimension(R.dimen.sevenzero);
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Horizontal, not reversed, so the first entry is at the start.
        LinearLayoutManager linearlayout = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearlayout);
        if (categoryId != null) {
            loadCategory(categoryId);
        }

        return view;
    }

    /**
     * Binds BackgroundModel entries to two holder types. Type 1 (isads equal to 1) uses the online
     * layout with lock and buy icons, and every other entry uses the plain image layout.
     */
    public final class OverlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<BackgroundModel> items;

        public int adsViewType = 1;

        public OverlayAdapter(ArrayList<BackgroundModel> items) {
            this.items = items;
        }


        @Override
        public int getItemViewType(int position) {
            // Any isads value other than 1 maps to type 2, which onCreateViewHolder treats as the
            // plain image layout.
            if (items.get(position).getIsads() == 1) {
                return adsViewType;
            } else {
                return 2;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final BackgroundModel monline = items.get(position);
            // The holder class follows the view type chosen in onCreateViewHolder, so the cast in
            // the else branch matches the plain layout.
            if (holder instanceof OnlineViewHolder) {
                final OnlineViewHolder onlineViewHolder = (OnlineViewHolder) holder;
                RequestCreator requestBuilder = Picasso.get().load(monline.getTurl());
                requestBuilder.noFade();
                requestBuilder.resize(itemWidth, itemHeight);
                requestBuilder.into(onlineViewHolder.image, null);

                // The global flag decides which one of the two icons is visible. The other is set
                // INVISIBLE, so it still keeps its space.
                if (LandeRenApplication.isAdsDisabled) {
                    onlineViewHolder.lockIcon.setVisibility(View.INVISIBLE);
                    onlineViewHolder.buyIcon.setVisibility(View.VISIBLE);
                } else {
                    onlineViewHolder.buyIcon.setVisibility(View.INVISIBLE);
                    onlineViewHolder.lockIcon.setVisibility(View.VISIBLE);
                }

                // Clicks go to HolderClickListener with the adapter, the holder and the value 3.
                // Plain items instead use EditorItemClickListener with 4.
                onlineViewHolder.image.setOnClickListener(new HolderClickListener(this, holder, 3));

            } else {
                final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                RequestCreator requestBuilder = Picasso.get().load(monline.getTurl());
                requestBuilder.noFade();
                requestBuilder.resize(itemWidth, itemHeight);
                requestBuilder.into(imageViewHolder.image, null);

                imageViewHolder.image.setOnClickListener(new EditorItemClickListener(this, holder, 4));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (adsViewType == viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.onlineitemlist, parent, false);
                return new OnlineViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
                return new ImageViewHolder(itemView);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        public final class OnlineViewHolder extends RecyclerView.ViewHolder {
            public final ImageView image;
            public final ImageView lockIcon;
            public final ImageView buyIcon;

            public OnlineViewHolder(View itemView) {
                super(itemView);
                lockIcon = itemView.findViewById(R.id.iv_lock);
                buyIcon = itemView.findViewById(R.id.iv_buy);
                RelativeLayout topLayout = itemView.findViewById(R.id.rl_top);
                // The layout params are changed in place, so requestLayout is needed for the new
                // size to be measured.
                topLayout.getLayoutParams().height = itemHeight;
                topLayout.getLayoutParams().width = itemWidth;
                topLayout.requestLayout();

                image = itemView.findViewById(R.id.ivImage);
                ImageView ivsetting = itemView.findViewById(R.id.ivsetting);
            }
        }

        public final class ImageViewHolder extends RecyclerView.ViewHolder {
            public final ImageView image;

            public ImageViewHolder(View itemView) {
                super(itemView);
                final RelativeLayout relativeLayout = itemView.findViewById(R.id.rl_top);
                relativeLayout.getLayoutParams().height = itemHeight;
                relativeLayout.getLayoutParams().width = itemWidth;
                relativeLayout.requestLayout();

                image = itemView.findViewById(R.id.ivImage);

                ImageView ivsetting = itemView.findViewById(R.id.ivsetting);
            }
        }
    }

}
