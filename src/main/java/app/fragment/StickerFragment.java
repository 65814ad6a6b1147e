/*
 * Shows the stickers of one category, named by the "page_number" argument, in a four-column grid
 * of square cells. showStickers reuses the list saved under "Stickers" plus the category, or calls
 * loadStickers to read "Stickers/<category>" once from Firebase. In that read, each child key
 * becomes an id and the child's value as a string becomes a URL. A non-empty result is saved with
 * today's date and shown. A failed read or no network shows the retry layout instead. Tapping a
 * sticker goes back through MainActivity and hands the sticker's URL to Glide, with an
 * ImageLoadCallback for that activity.
 */
package app.fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.fragment2.ImageLoadCallback;
import image.ImageTransformation;
import app.util.AppUtils;
import app.util.ViewClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landeren.photo.LandeRenApplication;
import com.landeren.photo.editphoto.MainActivity;
import com.landeren.photo.model.CategoryModel;
import com.story.storymaker.R;

import java.util.ArrayList;

public class StickerFragment extends Fragment {

    public String pageNumber = null;
    /**
     * Side length in pixels of each square cell. It is also passed to ImageTransformation for each
     * thumbnail.
     */
    public int itemSize;

    public ArrayList<CategoryModel> stickers;

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public LinearLayout noInternetLayout;


    public final void loadStickers(final String category) {
        // Offline, the retry layout is shown and the progress bar is not touched.
        if (AppUtils.isNetworkConnected(getContext())) {
            noInternetLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            LandeRenApplication.database.child("Stickers/" + category).orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot raw)
                {
                    // A non-empty earlier list is cleared in place. A missing or empty one is
                    // replaced with a new list.
                    if (stickers != null && stickers.size() > 0) {
                        stickers.clear();
                    } else {
                        stickers = new ArrayList<>();
                    }

                    for (DataSnapshot dataSnapshot : raw.getChildren())
                    {
                        CategoryModel category = new CategoryModel();
                        category.setId(dataSnapshot.getKey());
                        // The value is stored as its string form, whatever type the database
                        // holds.
                        category.setUrl(dataSnapshot.getValue().toString());
                        stickers.add(category);
                    }

                    // The progress bar is hidden even when the result is empty. An empty result
                    // then shows no adapter and saves nothing.
                    progressBar.setVisibility(View.GONE);

                    if (stickers != null && stickers.size() > 0) {
                        SpiralPreferences.putString(getActivity(), "Stickers" + category + "date", AppUtils.getTodayDate());
                        SpiralPreferences.putObject(getActivity(), "Stickers" + category, stickers);
                        CategoryAdapter adapter = new CategoryAdapter(stickers, getActivity());
                        recyclerView.setAdapter(adapter);
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    progressBar.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                    // The retry listener gets the category, so a tap can repeat the same request.
                    noInternetLayout.setOnClickListener(new ViewClickListener(StickerFragment.this, category, 2));
                }

            });

        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            noInternetLayout.setOnClickListener(new ViewClickListener(this, category, 2));
        }
    }

    public final void showStickers(String category) {
        // The cached list is used until its saved date is older than a day
        String date = SpiralPreferences.getString(requireActivity(), "Stickers" + category + "date");
        if (AppUtils.isOlderThanOneDay(date)) {
            loadStickers(category);
        } else {
            if (SpiralPreferences.getObject(getActivity(), "Stickers" + category) != null) {
                stickers = new ArrayList<>();
                // The stored object is copied into a new list rather than used directly.
                stickers.addAll((ArrayList<CategoryModel>) SpiralPreferences.getObject(getActivity(), "Stickers" + category));
                // An empty cached list shows nothing and does not fall back to a fetch.
                if (stickers.size() >= 1) {
                    CategoryAdapter adapter = new CategoryAdapter(stickers, getActivity());
                    recyclerView.setAdapter(adapter);
                }
            } else {
                loadStickers(category);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page_layout, container, false);

        progressBar = view.findViewById(R.id.pbSubCategory);
        noInternetLayout = view.findViewById(R.id.no_internet_fragment);
        recyclerView = view.findViewById(R.id.rvSubCategory);
        if (getArguments() != null) {
            pageNumber = getArguments().getString("page_number");
            // One quarter of the width per column, minus the "four" margin in pixels. For example,
            // width 1080 gives 270 px, and a margin of 12 px leaves 258 px cells. Without
            // arguments, itemSize stays 0.
            itemSize = (getArguments().getInt("deviceWidth") / 4) - (int) getResources().getDimension(R.dimen.four);
        }
        // Four vertical columns, matching the quarter-width cell size worked out above.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setLayoutManager(layoutManager);

        if (pageNumber != null)
            showStickers(pageNumber);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Binds each CategoryModel's URL to a square thumbnail. The activity it is given must be a
     * MainActivity, because clicks cast it to that type.
     */
    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<CategoryModel> categories;
        public Activity activity;

        public CategoryAdapter(ArrayList<CategoryModel> categories, Activity activity) {
            this.categories = categories;
            this.activity = activity;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            CategoryModel categoryModel = categories.get(position);

            RequestCreator requestBuilder = Picasso.get().load(categoryModel.getUrl());
            requestBuilder.noFade();
            requestBuilder.transform(new ImageTransformation(itemSize));
            requestBuilder.into(categoryViewHolder.thumbnail, null);

            categoryViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity mainActivity = (MainActivity) activity;
                    // The position is read when the tap happens, so it matches the holder's
                    // current place rather than the position it was bound at.
                    String stkrurl = categories.get(categoryViewHolder.getAdapterPosition()).getUrl();
                    // The screen is closed before the sticker loads. Glide is given the
                    // application context, so the request is tied to the app's lifetime rather
                    // than to a screen.
                    mainActivity.onBackPressed();
                    com.bumptech.glide.Glide.with(mainActivity.getApplicationContext()).load(stkrurl).listener(new ImageLoadCallback(mainActivity)).submit();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_category, parent, false);

            return new CategoryViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        public final class CategoryViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public CategoryViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.ivSubCategory);
                // Width and height are both set to itemSize, which makes the cell square.
                thumbnail.getLayoutParams().height = itemSize;
                thumbnail.getLayoutParams().width = itemSize;
                thumbnail.requestLayout();
            }
        }
    }
}
