/*
 * Shows a vertical list of tutorial entries, each with a thumbnail loaded through Glide and a
 * title picked by the stored language code. On create it either fetches the "Tutorial" node from
 * the Firebase database or, when AppUtils does not report the stored "HELPDATE" as older than one
 * day, reads a serialized list from shared preferences under "HELPDATA". A non-empty fetch is
 * shown, serialized back to "HELPDATA" and stamped with today's date, so those two keys act as a
 * one-day cache. Both paths fill the shared helpItems field before showHelpList wraps it in
 * HelpAdapter. Offline, empty or failed fetches show a retry layout, and a banner ad loads unless
 * ads are disabled.
 */
package com.landeren.photo.tutorial;

import actions.RetryClickListener;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment2.TutorialOrAdClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.landeren.photo.LandeRenApplication;
import com.landeren.photo.model.HelpViewModel;
import com.story.storymaker.R;

import data.ObjectSerializer;

import java.util.ArrayList;

import ui.ImageRunnable;
import ui.ResizeTransformation;

import app.util.AppUtils;
import app.util.BannerAds;
import app.util.PrefsUtils;

public class HelpListActivity extends AppCompatActivity {

    public final static int INITIAL_INDEX = 0;
    public RecyclerView helpRecyclerView;
    /**
     * Backing list for the adapter; each fetch or cache read replaces it with a new list instead
     * of appending.
     */
    public ArrayList<HelpViewModel> helpItems;
    public LinearLayout noInternetLayout;
    public ProgressBar progressBar;
    public LinearLayout adViewContainer;
    /**
     * Target size passed to ResizeTransformation for every thumbnail, computed once in onCreate.
     */
    public int itemWidth, itemHeight;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpview_activity);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Screen width minus the twozero dimension on each side, each rounded separately; for
        // example, 1080 px minus 60 + 60 px gives 960.
        itemWidth = (metrics.widthPixels - (Math.round(getResources().getDimension(R.dimen.twozero)) + Math.round(getResources().getDimension(R.dimen.twozero))));
        // Screen height minus the onefivezero dimension, so on a 2340 px screen where that
        // dimension resolves to 450 px the height is 1890.
        itemHeight = metrics.heightPixels - Math.round(getResources().getDimension(R.dimen.onefivezero));
        adViewContainer =  findViewById(R.id.ll_adview);

        progressBar = findViewById(R.id.progressbar);
        noInternetLayout = findViewById(R.id.no_internet_help);
        helpRecyclerView = findViewById(R.id.rv_helpview);

        findViewById(R.id.ivback).setOnClickListener(v -> onBackPressed());

        helpRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        // A stale or missing-date check goes straight to the network; otherwise the cached list is
        // tried first.
        if (AppUtils.isOlderThanOneDay(PrefsUtils.getString(getApplicationContext(), "HELPDATE"))) {

            loadHelpList();

        } else {

            Object savedData;
            // PrefsUtils.preferences is static and can be null; in that case it is initialised and
            // the cache counts as missing, so a fetch follows.
            if (PrefsUtils.preferences != null) {
                savedData = ObjectSerializer.deserialize(PrefsUtils.preferences.getString("HELPDATA", ""));
            } else {
                PrefsUtils.init(getApplicationContext());
                savedData = null;
            }

            // An unreadable or absent cache falls back to the same network load as a stale date.
            if (savedData == null) {

                loadHelpList();

            } else {
                helpItems = new ArrayList<>();
                Object storedItems = null;
                if (PrefsUtils.preferences != null) {
                    storedItems = ObjectSerializer.deserialize(PrefsUtils.preferences.getString("HELPDATA", ""));
                } else {
                    PrefsUtils.init(getApplicationContext());
                }
                // The unchecked cast relies on HELPDATA holding what loadHelpList serializes, an
                // ArrayList of HelpViewModel.
                this.helpItems = (ArrayList<HelpViewModel>) storedItems;
                // Only a non-empty cached list gets an adapter; a null or empty one leaves the
                // list unset and starts no fetch.
                if (helpItems != null) {
                    if (helpItems.size() >= 1) {
                        showHelpList();
                    }
                }
            }

        }

        // The banner loads whichever path filled the list, using the remote config value "banner"
        // as its ad unit.
        if (!LandeRenApplication.isAdsDisabled){
            BannerAds.getInstance().loadBanner(this, adViewContainer, LandeRenApplication.remoteConfig.getString("banner"));
        }

    }

    // actionbar home back press
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The superclass result is returned even after the home item is handled.
        return super.onOptionsItemSelected(item);
    }

    // show thumblist
    public final void showHelpList() {

        // Hides the screen spinner, which loadHelpList shows while fetching.
        progressBar.setVisibility(View.GONE);

        // The adapter keeps the helpItems list itself, so it sees that exact list rather than a
        // copy.
        HelpAdapter helpAdapter = new HelpAdapter(helpItems);
        helpRecyclerView.setAdapter(helpAdapter);
    }

    // adapter
    public final class HelpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<HelpViewModel> items;
        public final HelpListActivity helpListActivity = HelpListActivity.this;

        public HelpAdapter(ArrayList<HelpViewModel> items) {
            this.items = items;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_item_view, parent, false);
            return new HelpViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final HelpViewHolder viewHolder = (HelpViewHolder) holder;
            final HelpViewModel helpViewModel = items.get(position);
            // Each row loads its image URL from getTurl into the thumbnail, resized to itemWidth
            // by itemHeight.
            Glide.with(getApplicationContext()).load(helpViewModel.getTurl())
                    .transform(new ResizeTransformation(itemWidth, itemHeight))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Success posts an ImageRunnable with code 11 for this row to the UI
                            // thread; returning false lets Glide still set the drawable on the
                            // target.
                            runOnUiThread(new ImageRunnable(this, viewHolder, 11));
                            return false;
                        }

                        @Override
                        public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Failure hides only this row's spinner and shows a toast; returning
                            // false leaves Glide's own failure handling in place.
                            viewHolder.progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(getApplicationContext(), R.string.image_not_found, Toast.LENGTH_LONG).show();
                            return false;
                        }
                    })
                    .into(viewHolder.thumbnail);
            // The stored "local" code selects the matching translation getter; a code with no case
            // leaves helpTitle empty.
            String local = PrefsUtils.getString(getApplicationContext(), "local");
            HelpViewModel helpList = items.get(position);
            String helpTitle = "";
            switch (local) {
                case "en":
                    helpTitle = helpList.getEn();
                    break;
                case "ar":
                    helpTitle = helpList.getAr();
                    break;
                case "in":
                    helpTitle = helpList.getIn();
                    break;
                case "zh":
                    helpTitle = helpList.getZh();
                    break;
                case "fa":
                    helpTitle = helpList.getFa();
                    break;
                case "es":
                    helpTitle = helpList.getEs();
                    break;
                case "fr":
                    helpTitle = helpList.getFr();
                    break;
                case "iw":
                    helpTitle = helpList.getIw();
                    break;
                case "it":
                    helpTitle = helpList.getIt();
                    break;
                case "ja":
                    helpTitle = helpList.getJa();
                    break;
                case "ko":
                    helpTitle = helpList.getKo();
                    break;
                case "ms":
                    helpTitle = helpList.getMs();
                    break;
                case "ro":
                    helpTitle = helpList.getRo();
                    break;
                case "de":
                    helpTitle = helpList.getDe();
                    break;
                case "ru":
                    helpTitle = helpList.getRu();
                    break;
                case "pt":
                    helpTitle = helpList.getPt();
                    break;
                case "hi":
                    helpTitle = helpList.getHi();
                    break;
                case "tr":
                    helpTitle = helpList.getTr();
                    break;
                case "nl":
                    helpTitle = helpList.getNl();
                    break;
                case "da":
                    helpTitle = helpList.getDa();
                    break;
                case "th":
                    helpTitle = helpList.getTh();
                    break;
                case "pl":
                    helpTitle = helpList.getPl();
                    break;
                case "sk":
                    helpTitle = helpList.getSk();
                    break;
                case "sv":
                    helpTitle = helpList.getSv();
                    break;
                case "el":
                    helpTitle = helpList.getEl();
                    break;
            }
            // An unmatched code or an empty translation falls back to English; for example "vi"
            // hits no case, stays "" and shows getEn().
            if (helpTitle.equals("")) {
                helpTitle = helpList.getEn();
            }
            viewHolder.titleText.setText(helpTitle);
            // The click handler receives the adapter, the row position and code 1.
            viewHolder.thumbnail.setOnClickListener(new TutorialOrAdClickListener(this, position, 1));
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        /**
         * Caches the three views of help_item_view so binding does no lookups.
         */
        public final class HelpViewHolder extends RecyclerView.ViewHolder {

            public TextView titleText;
            public ImageView thumbnail;
            public ProgressBar progressBar;

            public HelpViewHolder(View itemView) {

                super(itemView);
                thumbnail = itemView.findViewById(R.id.iv_help);
                progressBar = itemView.findViewById(R.id.progressbar);
                titleText = itemView.findViewById(R.id.txt_help);

            }
        }
    }

    /**
     * The lifecycle overrides only forward to the superclass.
     */
    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches the list only when AppUtils reports a connection; otherwise it shows the retry
     * layout without touching the database.
     */
    public final void loadHelpList() {

        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            progressBar.setVisibility(View.VISIBLE);

            DatabaseReference database = LandeRenApplication.database;

            // addValueEventListener keeps the listener registered, so onDataChange runs on the
            // first load and again whenever the "Tutorial" node changes; orderByKey fixes the row
            // order to key order.
            database.child("Tutorial").orderByKey().addValueEventListener(new ValueEventListener() {
                @Override
                public final void onDataChange(DataSnapshot dataSnapshot) {
                    helpItems = new ArrayList<>();
                    noInternetLayout.setVisibility(View.GONE);
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        // Each child is mapped to a HelpViewModel by Firebase's bean mapping.
                        helpItems.add(postSnapshot.getValue(HelpViewModel.class));
                    }
                    // An empty result leaves the cache and date untouched, so the next open
                    // fetches again, and offers the retry layout.
                    if (helpItems.size() >= 1) {
                        showHelpList();
                        // The list is written only when preferences already exist; otherwise they
                        // are initialised and this result is not cached.
                        SharedPreferences preferences = PrefsUtils.preferences;
                        if (preferences != null) {
                            try {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("HELPDATA", ObjectSerializer.serialize(helpItems));
                                editor.apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            PrefsUtils.init(getApplicationContext());
                        }
                        // The date is stamped on every non-empty result, even when the list write
                        // was skipped; the null check in onCreate then falls back to fetching.
                        PrefsUtils.putString(getApplicationContext(), "HELPDATE", AppUtils.getTodayDate());
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        noInternetLayout.setVisibility(View.VISIBLE);
                        // RetryClickListener gets this activity and code 5.
                        noInternetLayout.setOnClickListener(new RetryClickListener(HelpListActivity.this, 5));
                    }

                }

                // An error offers the retry layout, as offline does.
                @Override
                public final void onCancelled(DatabaseError anError) {
                    progressBar.setVisibility(View.INVISIBLE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                    noInternetLayout.setOnClickListener(new RetryClickListener(HelpListActivity.this, 5));
                }
            });
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            noInternetLayout.setVisibility(View.VISIBLE);
            // Offline gives the same retry layout as an empty result or a database error.
            noInternetLayout.setOnClickListener(new RetryClickListener(this, 5));
        }
    }
}
