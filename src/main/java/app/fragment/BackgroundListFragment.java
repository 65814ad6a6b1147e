/*
 * Shows a horizontal strip of background thumbnails for one category. The data comes from the
 * Firebase path "LightFx/" plus the category name and is cached in SpiralPreferences. onCreateView
 * reads the arguments and calls setCategory, which uses the stored fetch date to choose between
 * the cached list and a network read. Both paths end in setupAdapter, which on page 0 puts a
 * default item first and builds a new BackgroundAdapter. The adapter picks one of two row layouts
 * from each model's isads flag, and both layouts load thumbnails with Picasso at the cell size.
 */
package app.fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.HolderClickListener;

import com.landeren.photo.LandeRenApplication;
import com.landeren.photo.model.BackgroundModel;
import com.story.storymaker.R;


import listeners.ClickHandler;

import java.util.ArrayList;

public class BackgroundListFragment extends Fragment {

    /**
     * Set from the "category_id" argument and passed to setCategory as the category name, so it
     * forms both the database path and the cache keys; while it is null nothing is loaded.
     */
    public String categoryId = null;

    public RecyclerView recyclerView;
    public ProgressBar progressBar;

    /**
     * Offline notice: fetchOnlineBackgrounds shows it when there is no network and hides it before
     * a read.
     */
    public LinearLayout linearLayout;

    /**
     * Rebuilt by every setupAdapter call; its items field is the same list object that
     * mbackgrounds held at that moment, not a copy.
     */
    public BackgroundAdapter mAdapter;
    /**
     * Only page 0 gets the default item that setupAdapter inserts at index 0.
     */
    public int pagePosition;

    public ArrayList<BackgroundModel> mbackgrounds;

    /**
     * Both values come from the same dimension in onCreateView, so cells are square. They size
     * each cell and the Picasso resize, and they stay 0 when the fragment has no arguments.
     */
    public int itemWidth;
    public int itemHeight;

    public String categoryName = "";

    /**
     * The list is cached under "LightFx" plus the name and the fetch day under the same key plus
     * "date", so "Neon" uses "LightFxNeon" and "LightFxNeondate". A stale date or a missing list
     * leads to a network read; otherwise the cached list is shown.
     */
    public final void setCategory(String categoryName) {
        this.categoryName = categoryName;
        // The result is discarded; the call throws when the fragment is not attached, before any
        // preference is read.
        requireActivity();
        // Until SpiralPreferences is initialised, its first getString call only initialises and
        // returns "", so the date check on the very first call sees an empty string.
        if (AppUtils.isOlderThanOneDay(SpiralPreferences.getString(requireActivity(), "LightFx" + this.categoryName + "date"))) {
            fetchOnlineBackgrounds();
        } else if (SpiralPreferences.getObject(getActivity(), "LightFx" + this.categoryName) != null) {
            // fetch from cache here
            mbackgrounds = new ArrayList<>();
            // The unchecked cast relies on the stored object being the ArrayList written by
            // fetchOnlineBackgrounds.
            mbackgrounds.addAll((ArrayList<BackgroundModel>) SpiralPreferences.getObject(getActivity(), "LightFx" + this.categoryName));
            // An empty cached list builds no adapter and leaves the progress bar as it was.
            if (mbackgrounds.size() >= 1) {
                setupAdapter();
            }
        } else {
            fetchOnlineBackgrounds();
        }
    }

    /**
     * Offline, only the notice is shown and made tappable. Online, the current rows are emptied,
     * the progress bar is shown and one ordered read of the category path starts.
     */
    public final void fetchOnlineBackgrounds() {
        if (AppUtils.isNetworkConnected(getActivity())) {
            linearLayout.setVisibility(View.GONE);

            if (mAdapter != null) {
                // Empties the shown list at once so old thumbnails do not stay on screen while the
                // read runs.
                mAdapter.items.clear();
                mAdapter.notifyDataSetChanged();
            }

            progressBar.setVisibility(View.VISIBLE);

            DatabaseReference database = LandeRenApplication.database;
            // A single-value listener fires once with the current data and does not follow later
            // changes; orderByKey delivers the children in key order.
            database.child("LightFx/" + categoryName).orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public final void onDataChange(DataSnapshot dataSnapshot) {
                    // A new list for each result, so the list held by the earlier adapter is not
                    // changed.
                    mbackgrounds = new ArrayList<>();

                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        // convert children into objects
                        BackgroundModel model = child.getValue(BackgroundModel.class);
                        mbackgrounds.add(model);
                    }
                    // An empty result caches nothing and ends the progress.
                    if (mbackgrounds.size() >= 1) {
                        // cache the backgrounds and the date they were fetched
                        SpiralPreferences.putString(getActivity(), "LightFx" + categoryName + "date", AppUtils.getTodayDate());
                        // The list is serialized here, before setupAdapter adds the default item.
                        // The cache therefore never holds that item, and a cache load on page 0
                        // adds it once again.
                        SpiralPreferences.putObject(getActivity(), "LightFx" + categoryName, mbackgrounds);
                        setupAdapter();
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public final void onCancelled(DatabaseError databaseError) {
                    // A failed read leaves the list as it was emptied above and only reports the
                    // failure.
                    Toast.makeText(getActivity(), getString(R.string.dataloadfailed), Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.setOnClickListener(new ClickHandler(this, 4));
        }
    }

    /**
     * Hides the progress bar and attaches a fresh adapter over mbackgrounds, which must already be
     * set. On page 0 a default item with id "0", isads 0 and url "original" goes to index 0, so it
     * comes first and binds as a plain item.
     */
    public final void setupAdapter() {
        progressBar.setVisibility(View.GONE);
        if (pagePosition == 0) {
            BackgroundModel model = new BackgroundModel();
            model.setId("0");
            model.setIsads(0);
            model.setUrl("original");
            model.setTurl("file:///android_asset/none_icon.png");
            mbackgrounds.add(0, model); // default "none" item at the start of the list
        }

        mAdapter = new BackgroundAdapter(mbackgrounds);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Row type 1 (viewTypeOnline) uses the onlineitemlist layout with lock and buy icons; any
     * other type uses image_item.
     */
    public final class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<BackgroundModel> items;

        public int viewTypeOnline = 1;

        public BackgroundAdapter(ArrayList<BackgroundModel> listsicker) {
            this.items = listsicker;
        }

        @Override
        public final int getItemViewType(int position) {
            // Only isads equal to 1 picks the online row. 0 or any other value gives type 2, so
            // the default item with isads 0 becomes an ItemViewHolder.
            if (items.get(position).getIsads() == 1) {
                return viewTypeOnline;
            } else {
                return 2;
            }
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BackgroundModel model = items.get(position);
            // The holder class follows the mapping in onCreateViewHolder, which is why the cast in
            // the else branch holds for type 2.
            if (holder instanceof OnlineViewHolder) {
                OnlineViewHolder onlineViewHolder = (OnlineViewHolder) holder;
                // noFade turns off Picasso's fade-in, and resize scales the image to the cell size
                // before display.
                RequestCreator load = Picasso.get().load(model.getTurl());
                load.noFade();
                load.resize(itemWidth, itemHeight);
                load.into(onlineViewHolder.imageView, null);

                // The lock and buy icons swap on the app-wide isAdsDisabled flag; INVISIBLE keeps
                // the space of both icons in the row.
                if (LandeRenApplication.isAdsDisabled) {
                    onlineViewHolder.iv_lock.setVisibility(View.INVISIBLE);
                    onlineViewHolder.iv_buy.setVisibility(View.VISIBLE);
                } else {
                    onlineViewHolder.iv_buy.setVisibility(View.INVISIBLE);
                    onlineViewHolder.iv_lock.setVisibility(View.VISIBLE);
                }
                // Online rows go to HolderClickListener with code 2; plain rows go to
                // EditorItemClickListener with code 3.
                onlineViewHolder.imageView.setOnClickListener(new HolderClickListener(this, holder, 2));
            } else {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                RequestCreator load = Picasso.get().load(model.getTurl());
                load.noFade();
                load.resize(itemWidth, itemHeight);
                load.into(itemViewHolder.imageView, null);

                itemViewHolder.imageView.setOnClickListener(new EditorItemClickListener(this, holder, 3));
            }

        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            if (viewTypeOnline == viewType) {
                return new OnlineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.onlineitemlist, parent, false));

            } else {
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false));
            }
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        /**
         * Sizes the rl_top container to itemWidth by itemHeight when the holder is built;
         * requestLayout makes the changed params take effect.
         */
        public final class OnlineViewHolder extends RecyclerView.ViewHolder {

            public final ImageView iv_lock;
            public final ImageView iv_buy;
            public final ImageView imageView;

            public OnlineViewHolder(View itemView) {
                super(itemView);

                iv_lock = itemView.findViewById(R.id.iv_lock);
                iv_buy = itemView.findViewById(R.id.iv_buy);
                final RelativeLayout layout = itemView.findViewById(R.id.rl_top);
                layout.getLayoutParams().height = itemHeight;
                layout.getLayoutParams().width = itemWidth;
                layout.requestLayout();
                imageView = itemView.findViewById(R.id.ivImage);
                final ImageView ivdownload = itemView.findViewById(R.id.ivsetting);
            }
        }

        /**
         * Same cell sizing as OnlineViewHolder, without the lock and buy icons.
         */
        public final class ItemViewHolder extends RecyclerView.ViewHolder {

            public final ImageView imageView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                final RelativeLayout layout = itemView.findViewById(R.id.rl_top);
                layout.getLayoutParams().height = itemHeight;
                layout.getLayoutParams().width = itemWidth;
                layout.requestLayout();
                imageView = itemView.findViewById(R.id.ivImage);
                final ImageView ivdownload = itemView.findViewById(R.id.ivsetting);
            }
        }

    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.overlay_fragment, container, false);


        progressBar = view.findViewById(R.id.pboverlayCategory);
        recyclerView = view.findViewById(R.id.rvoverlayimage);
        linearLayout = view.findViewById(R.id.no_internet_fragment);
        Bundle args = getArguments();
        // Without arguments, categoryId stays null, so setCategory is skipped and both sizes stay
        // 0.
        if (args != null) {
            categoryId = args.getString("category_id");
            pagePosition = getArguments().getInt("pagePosition");
            itemWidth = (int) getResources().getDimension(R.dimen.sevenzero);
            itemHeight = (int) getResources().getDimension(R.dimen.sevenzero);
        }

        // setHasFixedSize tells RecyclerView that changes to its items do not change its own size,
        // which avoids a full relayout on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Must come after the findViewById calls, because setCategory and fetchOnlineBackgrounds
        // use the progress bar, the list and the notice.
        if (categoryId != null)
            setCategory(categoryId);

        return view;
    }
}
