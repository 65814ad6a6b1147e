/*
 * Runs the app's home screen: a banner pager fed from the remote-config key "banners" and advanced
 * by a timer, above a vertical feed of template categories. Categories come from the Firebase
 * "Template" node or from a serialized copy kept in TemplatePrefs. The network copy is used once
 * the saved one is a day old or missing. Data flows refreshCategories → fetchTemplates or
 * loadCachedCategories → applyCategories → loadPage → HomeFeedAdapter. categoryList holds the full
 * sorted feed, displayedCategories the rows shown so far in pages of ten, and backgroundMap the
 * thumbnails for each category name. Marker rows "nads" and "creation" add a native ad and the
 * user's saved images, and storage permission gates both that image row and opening a template
 * from a banner.
 */
package com.landeren.photo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import callbacks.Callbacks;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.landeren.photo.inapppurchase.AppPurchaseActivity;
import com.landeren.photo.inapppurchase.BillingClientLifeCycle;
import com.landeren.photo.inapppurchase.PurchaseInfoActivity;
import com.landeren.photo.instatemplate.TemplateSelectionActivity;
import com.landeren.photo.model.BackgroundModel;
import com.landeren.photo.model.BannerModel;
import com.landeren.photo.model.CategoryBackground;
import com.landeren.photo.model.HomeScreenModel;
import com.landeren.photo.model.NativeAdsModel;
import com.landeren.photo.tutorial.HelpListActivity;
import com.story.storymaker.R;

import decoration.SpacingItemDecoration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import data.ObjectSerializer;

import listener.DialogButtonListener;
import listener.GalleryItemClickListener;

import app.sticker.TemplatePrefs;

import app.base.BaseActivity;

import hotchemi.android.rate.AppRate;

import review.ReviewFlowListener;

import app.util.AppUtils;
import app.util.ConsentActivityHandler;
import app.util.DismissAndExitListener;
import app.util.ItemClickListener;
import app.util.PrefsUtils;
import app.util.ViewClickListener;

/**
 * Also serves as the click listener for the buy icon and the no-internet view, both wired in
 * onCreate.
 */
public class LandeRenFirstActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Back never finishes the activity directly, since super is not called: it opens a bottom
     * sheet whose tvExit view gets a DismissAndExitListener for this activity and sheet. Unless
     * ads are disabled, a native ad is requested for the same sheet before it is shown; the
     * home/up menu item routes here too.
     */
    @Override
    public final void onBackPressed() {
        final BottomSheetDialog exitdropDialog = new BottomSheetDialog(this);
        exitdropDialog.setContentView(R.layout.item_exit_dropdown);
        if (!LandeRenApplication.isAdsDisabled) {
            NativeAdHelper.getInstance().requestAd(
                    this,
                    new BottomSheetNativeAdListener(this, exitdropDialog),
                    false);
        }
        TextView txtExit = (TextView)exitdropDialog.findViewById(R.id.tvExit);

        txtExit.setOnClickListener(new DismissAndExitListener(this,exitdropDialog));

        exitdropDialog.show();
    }

    /**
     * Tapping the no-internet view hides it and runs the whole cache-or-download decision again
     * through refreshCategories, which shows the view again if there is still no network and no
     * cache.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivbuyitem) {

            openPurchase();

        } else if (v.getId() == R.id.no_internet_fragment) {
            noInternetView.setVisibility(View.GONE);
            refreshCategories();
        }
    }


    /**
     * Used below Android Q to list saved images off the main thread. The activity is held weakly
     * so a pending task does not keep a destroyed activity alive; results collect in the task's
     * own list and reach setGalleryImages on the main thread.
     */
    public static final class LocalImageLoadTask extends AsyncTask<Void, Void, String> {

        public final WeakReference<LandeRenFirstActivity> activityRef;
        public ArrayList<Uri> images = new ArrayList<>();

        public LocalImageLoadTask(final LandeRenFirstActivity activity) {

            this.activityRef = new WeakReference<>(activity);
        }

        // Collects the files of the output folder as URIs
        @Override
        public final String doInBackground(Void... voids) {
            LandeRenFirstActivity activity = activityRef.get();
            // A collected activity ends the task early, and onPostExecute then also finds nothing
            // to update.
            if (activity == null) {
                return null;
            }
            // listFiles gives null when outputDir is not a readable directory; null and an empty
            // folder both leave images empty, which setGalleryImages then stores as an empty
            // selection.
            File[] arr = activity.outputDir.listFiles();
            if (arr != null && arr.length > 0) {
                for (File temp : arr) {
                    images.add(Uri.fromFile(temp));
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(String s) {
            // Results are dropped once the activity is finishing or gone.
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().setGalleryImages(this.images);
            }
        }
    }

    public ProgressBar progressBar;

    public RecyclerView feedRecycler;
    public LinearLayoutManager feedLayoutManager;
    /**
     * Display width in pixels, read once in onCreate; BackgroundRowAdapter sizes every thumbnail
     * from it.
     */
    public int screenWidth;
    //Controls
    public ViewPager viewPager;
    public LinearLayout noInternetView;
    public Menu optionsMenu;
    /**
     * Set only by loadGalleryImages below Android Q, right before LocalImageLoadTask starts and
     * reads it.
     */
    public File outputDir;

    public int pageOffset = 0;
    public int pageCount = 0;

    /**
     * Bound into the "nads" row when present; while it is null, getItemViewType keeps asking
     * NativeAdHelper for an ad and binding leaves the row's views as inflated.
     */
    public NativeAd nativeAd;

    public ActivityResultLauncher<Intent> purchaseLauncher;

    // Template
    public CategoryBackground selectedCategory;
    /**
     * Set together by a banner tap and read by openTemplateSelection; selectedId is only ever
     * assigned "0" in this class.
     */
    public String selectedId;

    public ActivityResultLauncher<String> permissionLauncher;

    //Banner
    public Timer timer;
    /**
     * Banner count captured in onResume and used as the modulus in BannerAutoScrollTask; the timer
     * is scheduled only when it is at least 1, so the modulus is never zero.
     */
    public int count;
    /**
     * Parsed in onCreate from remote config; onResume reads its size, so it must be set before the
     * first resume.
     */
    public ArrayList<BannerModel> banners;
    //InApp purchase
    public BillingClientLifeCycle mBillingClientHandler;
    /**
     * Drives paged loading of the feed through its onScrolled callback.
     */
    public RecyclerView.OnScrollListener scrollListener;

    /**
     * Consent state from the User Messaging Platform, refreshed on each creation of the activity.
     */
    public ConsentInformation consentInfo;
    public ConsentForm consentForm;

    @SuppressLint("ResourceType")
    @SuppressWarnings("deprecation")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below.
        setContentView(R.layout.start_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because the toolbar was just installed by
        // setSupportActionBar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;

        viewPager = findViewById(R.id.view_pager);
        ImageView ivbuyitem = findViewById(R.id.ivbuyitem);
        noInternetView = findViewById(R.id.no_internet_fragment);
        progressBar = findViewById(R.id.progressbar);

        ivbuyitem.setOnClickListener(this);
        noInternetView.setOnClickListener(this);

        //Category Recycler View
        feedRecycler = findViewById(R.id.rv_home_feed);
        feedLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        feedLayoutManager.isAutoMeasureEnabled();
        feedRecycler.setLayoutManager(feedLayoutManager);
        feedRecycler.setHasFixedSize(false);

        // Infinite scroll: when the last row in the adapter becomes visible, the next page of ten
        // starts at the current row count. Example: after loadPage(0) shows rows 0..9, seeing row
        // 9 calls loadPage(10). isLoadingMore blocks repeat triggers from further scroll events
        // until loadPage clears it, and hasMorePages stops them once the list is exhausted.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Despite its name this is the layout manager's total item count, not the number
                // of rows on screen.
                int visibleItemCount = feedLayoutManager.getItemCount();

                // Requiring more than nine rows keeps paging off while the feed holds less than
                // one full page.
                if (!isLoadingMore && hasMorePages && (feedLayoutManager.findLastVisibleItemPosition() == visibleItemCount - 1) && (visibleItemCount > 9)) {
                    isLoadingMore = true;
                    // Reached bottom → load more
                    int nextoffest = feedAdapter.getItemCount();
                    loadPage(nextoffest);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        feedRecycler.addOnScrollListener(scrollListener);

        // Runs only after progressBar and noInternetView are found, because every path through it
        // may change their visibility.
        refreshCategories();

        //Banner View Pager
        Gson gson = new Gson();
        // Remote config holds the banner list as one JSON string; the type token keeps the generic
        // element type so Gson builds BannerModel objects rather than maps.
        String bannerList = LandeRenApplication.remoteConfig.getString("banners");
        banners = gson.fromJson(bannerList, new BannerListTypeToken().getType());

        BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(banners);
        viewPager.setAdapter(bannerAdapter);
        viewPager.addOnPageChangeListener(new EmptyPageChangeListener());

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsingToolbarLayout);
        collapsingToolbar.setTitle("LandeRen");
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // Switches the first two menu icons to their red variants once the app bar is fully
        // collapsed and back when it opens. verticalOffset runs from 0 when expanded down to minus
        // the total scroll range, so with a range of 400 an offset of -400 sums to 0 and counts as
        // collapsed. The range is read once, on the first callback.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            public int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset <= 0) {
                    // The icon change is posted to run after the current layout pass and checks
                    // for null because the menu may not be inflated yet.
                    appBarLayout.post(new Runnable() {
                        public void run() {
                            if (optionsMenu != null) {
                                optionsMenu.getItem(0).setIcon(R.drawable.crown_red);
                                optionsMenu.getItem(1).setIcon(R.drawable.settings_red);
                            }
                        }
                    });
                } else {
                    appBarLayout.post(new Runnable() {
                        public void run() {
                            if (optionsMenu != null) {
                                optionsMenu.getItem(0).setIcon(R.drawable.locktop);
                                optionsMenu.getItem(1).setIcon(R.drawable.settings);
                            }
                        }
                    });
                }
            }
        });

        // The billing handler comes from the application and may be null; it is created here and
        // destroyed in onDestroy, both steps skipped when null.
        mBillingClientHandler = LandeRenApplication.instance.getBillingClientLifeCycle(this);
        if (mBillingClientHandler != null)
            mBillingClientHandler.create();

        //Purchase
        purchaseLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ConsentActivityHandler(this));

        //Rate App
        // The prompt is allowed from the second launch on, with no waiting days and no forcing.
        AppRate appRate = AppRate.with(this).setInstallDays(0).setLaunchTimes(2);
        // Sets the install date on the first run and counts this creation as a launch.
        appRate.monitor();
        // When AppRate says the prompt is due, the Play in-app review flow is started instead of
        // AppRate's own dialog, and setAgreeShowDialog(false) stops AppRate from reporting it due
        // on later launches. The isFinishing check avoids starting the flow for an activity that
        // is already closing.
        if (appRate.shouldShowRateDialog()) {
            if (!isFinishing()) {
                ReviewManager reviewManager = ReviewManagerFactory.create(this);
                reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewFlowListener(reviewManager, this));
                appRate.setAgreeShowDialog(false);
            }
        }

        //For Consent Form
        ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder();
        // Requests are not tagged as under the age of consent. The same ConsentActivityHandler
        // used for purchase results receives a successful update; failures go to
        // Callbacks.consentUpdateFailure.
        paramsBuilder.setTagForUnderAgeOfConsent(false);
        ConsentRequestParameters params = paramsBuilder.build();

        consentInfo = UserMessagingPlatform.getConsentInformation(this);
        consentInfo.requestConsentInfoUpdate(
                this,
                params,
                new ConsentActivityHandler(this),
                Callbacks.consentUpdateFailure);

        // Activity result launchers must be registered before the activity reaches STARTED, which
        // is why this happens in onCreate even though launch may come much later.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                Callbacks.notificationPermissionResult);

        // The "notifcation_permi" flag is false on the very first launch, which only sets it. From
        // the second launch on, storage permission is checked and requested if missing, and on
        // Android 13 and up notification permission is sought as well.
        if (PrefsUtils.getBoolean(getApplicationContext(), "notifcation_permi")) {
            LandeRenApplication.isStoragePermissionGranted = checkStoragePermission();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    // When the system says an explanation is due, a bottom sheet asks first: its
                    // okay view gets ViewClickListener with code 0 and its no view
                    // DialogButtonListener with code 1. Otherwise the system prompt is launched
                    // directly and its answer goes to Callbacks.notificationPermissionResult.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        final BottomSheetDialog exitdropDialog = new BottomSheetDialog(this);
                        exitdropDialog.setContentView(R.layout.notification_permi_dialog);

                        LinearLayout llNo = (LinearLayout) exitdropDialog.findViewById(R.id.ll_no);
                        LinearLayout llyes = (LinearLayout) exitdropDialog.findViewById(R.id.ll_okay);

                        llyes.setOnClickListener(new ViewClickListener(this, exitdropDialog, 0));
                        llNo.setOnClickListener(new DialogButtonListener(exitdropDialog, 1));

                        exitdropDialog.show();
                    } else {
                        permissionLauncher.launch(
                                Manifest.permission.POST_NOTIFICATIONS);
                    }
                }
            }
        } else {
            PrefsUtils.putBoolean(getApplicationContext(), "notifcation_permi", true);
        }

    }

    /**
     * Decides between cache and network. With a saved date, both it and today are parsed with the
     * pattern dd MM yyyy and the whole-day difference decides: 0 days keeps the cache, 1 or more
     * downloads. An empty saved date, including when TemplatePrefs had to be initialised first,
     * always downloads; a string that fails to parse skips the download.
     */
    public final void refreshCategories(){
        Context context = getApplicationContext();
        SharedPreferences preferences = TemplatePrefs.preferences;
        String savedDate;
        if (preferences != null) {
            savedDate = preferences.getString("CATEGORYTEMPLATETDATE", "");
        } else {
            TemplatePrefs.initPreferences(context);
            savedDate = "";
        }
        String today = AppUtils.getTodayDate();
        boolean downloadCategory = true;
        // Templates are downloaded again at most once a day
        if (!savedDate.equals("")) {
            DateFormat format = new SimpleDateFormat("dd MM yyyy");
            try {
                Date todayDate = format.parse(today);
                Date lastDate = format.parse(savedDate);
                long difference = todayDate.getTime() - lastDate.getTime();
                if (TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS) < 1L) {
                    downloadCategory = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                downloadCategory = false;
            }
        }
        // Downloading with a cache shows the cached feed at once and lets the fetch replace it;
        // without a cache the spinner shows until the fetch ends. Not downloading still fetches
        // when nothing is cached.
        if(downloadCategory) {
            if(TemplatePrefs.getCategoryTemplate(getApplicationContext()) != null) {
                loadCachedCategories();
            }else{
                progressBar.setVisibility(View.VISIBLE);
            }
            fetchTemplates();
        } else if(TemplatePrefs.getCategoryTemplate(getApplicationContext()) == null) {
            fetchTemplates();
        }else{
            loadCachedCategories();
        }
    }

    /**
     * Shows the serialized copy saved by fetchTemplates; a missing or empty copy leaves the feed
     * as it is.
     */
    public final void loadCachedCategories(){
        ArrayList<HomeScreenModel> categories = (ArrayList<HomeScreenModel>) TemplatePrefs.getCategoryTemplate(getApplicationContext());
        if(categories != null && categories.size() >= 1){
            applyCategories(categories);
        }
    }

    public final void fetchTemplates(){
        if (AppUtils.isNetworkConnected(getApplicationContext())) {

            // addValueEventListener stays attached, so besides the first result every later change
            // under Template reruns parsing, caching and applyCategories. The child named
            // "Category" holds the category rows as CategoryBackground values; every other child
            // is a list of BackgroundModel values stored under its own name.
            LandeRenApplication.database.child("Template").orderByKey().addValueEventListener(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot snap) {
                                    ArrayList<HomeScreenModel> categories = new ArrayList<>();
                                    noInternetView.setVisibility(View.GONE);
                                    for (DataSnapshot categorySnap : snap.getChildren()) {
                                        HomeScreenModel category = new HomeScreenModel();
                                        category.setCat_name(categorySnap.getKey());
                                        //Children.
                                        if(category.getCat_name().equals("Category")) {
                                            ArrayList<CategoryBackground> categoryBackgrounds = new ArrayList<>();
                                            for (DataSnapshot categorySnapCat : categorySnap.getChildren()) {
                                                CategoryBackground background = categorySnapCat.getValue(CategoryBackground.class);
                                                categoryBackgrounds.add(background);
                                            }
                                            category.setCategoryBackgrounds(categoryBackgrounds);
                                        }else{
                                            ArrayList<BackgroundModel> backgroundModels = new ArrayList<>();
                                            for (DataSnapshot categorySnapCat : categorySnap.getChildren()) {
                                                BackgroundModel bg = categorySnapCat.getValue(BackgroundModel.class);
                                                backgroundModels.add(bg);
                                            }
                                            category.setBackgroundModels(backgroundModels);
                                        }
                                        categories.add(category);
                                    }
                                    // An empty result is neither cached nor applied, and the saved
                                    // date is left unchanged, so the next refresh tries again; the
                                    // spinner ends.
                                    if (categories.size() >= 1){
                                        // The list is cached under CATEGORYTEMPLATE and today's
                                        // date under CATEGORYTEMPLATETDATE, the key
                                        // refreshCategories compares against. If
                                        // TemplatePrefs.preferences is still null it is only
                                        // initialised and nothing is saved this time, but the feed
                                        // is still applied.
                                        Context applicationContext = getApplicationContext();
                                        SharedPreferences templatePreferences = TemplatePrefs.preferences;
                                        if (templatePreferences != null) {
                                            try {
                                                SharedPreferences.Editor editor = templatePreferences.edit();
                                                editor.putString("CATEGORYTEMPLATE", ObjectSerializer.serialize(categories));
                                                editor.apply();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            TemplatePrefs.initPreferences(applicationContext);
                                        }
                                        String today = AppUtils.getTodayDate();
                                        SharedPreferences datePreferences = TemplatePrefs.preferences;
                                        if (datePreferences != null) {
                                            SharedPreferences.Editor editor = datePreferences.edit();
                                            editor.putString("CATEGORYTEMPLATETDATE", today);
                                            editor.apply();
                                        } else {
                                            TemplatePrefs.initPreferences(applicationContext);
                                        }
                                        applyCategories(categories);
                                    } else {
                                        progressBar.setVisibility(View.INVISIBLE);
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError e) {
                                    // On a cancelled read the no-internet view appears only when
                                    // no cached copy exists; with a cache, the cached feed stays
                                    // in place.
                                    progressBar.setVisibility(View.INVISIBLE);
                                    if (TemplatePrefs.getCategoryTemplate(getApplicationContext()) == null) {
                                        noInternetView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
            );
        } else {
            // Being offline is handled like a cancelled read: the spinner hides and the retry view
            // shows only without a cache.
            progressBar.setVisibility(View.INVISIBLE);
            if(TemplatePrefs.getCategoryTemplate(getApplicationContext()) == null){
                noInternetView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Splits the downloaded or cached list into categoryList, taken from the "Category" entry, and
     * backgroundMap, holding every other entry by name. It then sorts the categories by name,
     * inserts marker rows and restarts paging from 0. A later "Category" entry replaces an earlier
     * one.
     */
    public final void applyCategories(ArrayList<HomeScreenModel> categories){
        backgroundMap = new HashMap<>();
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getCat_name().equals("Category")) {
                categoryList = categories.get(i).getCategoryBackgrounds();
            }else{
                backgroundMap.put(categories.get(i).getCat_name(), categories.get(i).getBackgroundModels());
            }
        }

        // String.compareTo orders by character code, so uppercase names sort before lowercase
        // ones.
        Collections.sort(categoryList, (first, second) -> first.getCat_name().compareTo(second.getCat_name()));

        NativeAdsModel nativeAdsModel = null;

        // The last native-ad model of type "home_native" wins, since the loop keeps overwriting
        // without stopping.
        if (!LandeRenApplication.isAdsDisabled) {
            if (LandeRenApplication.nativeAds.size() > 0) {
                for (NativeAdsModel model : LandeRenApplication.nativeAds) {
                    if (model.getType().equals("home_native")) {
                        nativeAdsModel = model;
                    }
                }
            }

            // Inserts a "nads" marker after every P categories, where P is the model's position,
            // and requests an ad each time; the loop bound is re-read as the list grows. Example
            // with P = 3: indices 0 to 2 count up, index 3 matches and gets the marker, and the
            // counter resets to -1 and steps to 0 on the same pass, so the next marker lands at
            // index 7, then 11.
            if (nativeAdsModel != null && nativeAdsModel.isStart()) {
                int position = 0;
                for (int index = 0; index < categoryList.size(); index++) {
                    if (position == nativeAdsModel.getPosition()) {
                        CategoryBackground bg = new CategoryBackground();
                        bg.setCat_name("nads");
                        categoryList.add(index, bg);
                        position = -1;

                        NativeAdHelper.getInstance().requestAd(
                                this,
                                new FirstActivityNativeAdListener(LandeRenFirstActivity.this),
                                true);
                    }
                    position++;
                }
            }
        }


        // The "creation" row goes in after the ad markers, so it sits first and shifts every
        // marker down by one.
        if(LandeRenApplication.selectedUris != null && LandeRenApplication.selectedUris.size() != 0){
            CategoryBackground bg = new CategoryBackground();
            bg.setCat_name("creation");
            categoryList.add(0,bg);
        }

        // A fresh displayedCategories is required before loadPage(0), which clears it and hands it
        // to a new adapter.
        displayedCategories = new ArrayList<>();
        progressBar.setVisibility(View.GONE);
        hasMorePages = true;
        loadPage(0);
    }

    public ArrayList<CategoryBackground> displayedCategories = null;
    public ArrayList<CategoryBackground> categoryList = null;
    public boolean isLoadingMore = false;
    public boolean hasMorePages = true;

    /**
     * Appends categoryList items offset to offset+9, capped at the list size, to
     * displayedCategories. Offset 0 clears first and installs a new HomeFeedAdapter over that same
     * list; other offsets notify the existing adapter. Example with 23 categories: 0 shows 0 to 9,
     * 10 adds 10 to 19, 20 adds 20 to 22, and 23 finds nothing, so hasMorePages turns false.
     */
    public final void loadPage(int offset) {

        if(offset == 0){
            displayedCategories.clear();
        }

        if(categoryList.size() > offset) {
            int end = offset + 10;
            if(categoryList.size() < end){
                end = categoryList.size();
            }
            for(int i = offset; i < end; i++){
                displayedCategories.add(categoryList.get(i));
            }

            if(offset == 0) {
                feedAdapter= new HomeFeedAdapter(displayedCategories, backgroundMap);
                feedRecycler.setAdapter(feedAdapter);
            }else{
                // Clearing the flag lets the scroll listener trigger the following page.
                isLoadingMore = false;
                notifyAdapterChanged();
            }

        }else{
            isLoadingMore = false;
            hasMorePages = false;
            notifyAdapterChanged();
        }
    }

    /**
     * The menu is kept so the app bar listener can swap its icons; until this runs, that listener
     * skips the swap.
     */
    @Override
    //Inflating the menu
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        optionsMenu = menu;
        return true;
    }


    @Override
    public final void onDestroy() {
        // Sets the app-wide app-open-ad flag to the opposite of the remote-config value
        // StartSplash.
        LandeRenApplication.appOpenAdEnabled = !LandeRenApplication.remoteConfig.getBoolean("StartSplash");

        if (mBillingClientHandler != null) {
            mBillingClientHandler.destroy();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    //When an item is selected
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up button opens the exit sheet through onBackPressed, and every item also reaches
        // super.
        switch (item.getItemId()) {
            case R.id.nav_buyitem:
                openPurchase();
                break;
            case R.id.nav_setting:
                startActivity(new Intent(getApplicationContext(), SettingActivity.class));
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When ads are already disabled, the purchase info screen opens; otherwise the purchase screen
     * opens through purchaseLauncher, whose result goes to ConsentActivityHandler.
     */
    public final void openPurchase(){
        if(LandeRenApplication.isAdsDisabled){
            startActivity(new Intent(this, PurchaseInfoActivity.class));
        }else{
            purchaseLauncher.launch(new Intent(this, AppPurchaseActivity.class));
        }
    }

    /**
     * Stores the saved-image list app-wide in every case. A non-empty list with a built feed adds
     * the "creation" row at the top when it is missing and restarts paging from 0; when the row
     * already exists, only a refresh is posted. Before the feed exists, applyCategories adds the
     * row itself from selectedUris.
     */
    public final void setGalleryImages(ArrayList<Uri> uris) {
        if (uris.size() > 0) {
            LandeRenApplication.selectedUris = uris;
            if (categoryList != null && uris.size() > 0) {
                if (!categoryList.get(0).getCat_name().equals("creation")) {
                    CategoryBackground bg = new CategoryBackground();
                    bg.setCat_name("creation");
                    categoryList.add(0, bg);
                    hasMorePages = true;
                    loadPage(0);
                }else{
                    notifyAdapterChanged();
                }
            }

        }else{
            LandeRenApplication.selectedUris = uris;
        }
    }

    @Override
    public final void onActivityResult(@SuppressWarnings("SameParameterValue") int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onRequestPermissionsResult(@SuppressWarnings("SameParameterValue") int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //Storage Permission
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LandeRenApplication.isStoragePermissionGranted = true;
                    initBackgroundPaths();
                    loadGalleryImages();
                    // Only a tap that chose a template waits for this answer.
                    if (selectedCategory != null) {
                        openTemplateSelection();
                    }
                } else {
                    LandeRenApplication.isStoragePermissionGranted = false;
                }
            }
        }
    }

    //AutoScrollBanners
    public final class BannerAutoScrollTask extends TimerTask {

        /**
         * Runs on the Timer's thread, so the page change is posted to the main thread. The modulus
         * wraps from the last banner to the first: with 3 banners, page 2 moves to 0.
         */
        @Override
        public final void run() {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);

                }
            });
        }
    }

    @Override
    public final void onPause() {

        // A cancelled Timer cannot be scheduled again, so it is dropped and onResume builds a new
        // one; this also stops banner rotation while the screen is hidden.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {

        // Starts the banner rotation at once and repeats it every 3000 ms when there is at least
        // one banner. Saved images are reloaded on each resume so newly saved pictures appear.
        if (timer == null) {
            count = banners.size();
            if (timer == null && banners.size() >= 1) {
                timer = new Timer();
                timer.scheduleAtFixedRate(new BannerAutoScrollTask(), 0, 3000);
            }
        }
        loadGalleryImages();

        super.onResume();

    }

    /**
     * Each page shows one BannerModel; a tap opens the tutorials, the purchase screen, or the
     * category named by the banner's redirect.
     */
    public final class BannerPagerAdapter extends PagerAdapter {
        public final ArrayList<BannerModel> banners;

        public BannerPagerAdapter(ArrayList<BannerModel> bannerList) {
            this.banners = bannerList;
        }

        @Override
        public final int getCount() {
            return this.banners.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so identity is the match.
            return view == o;
        }

        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {
            // The page is inflated without attaching and then added by hand, as the PagerAdapter
            // contract expects; destroyItem removes the same view.
            View inflatedLayout = LayoutInflater.from(container.getContext()).inflate(R.layout.row_slider_image, container, false);

            ImageView ivtopImage = (ImageView) inflatedLayout.findViewById(R.id.ivtopImage);
            TextView txt_title = (TextView) inflatedLayout.findViewById(R.id.txt_title);
            ProgressBar progressbar = (ProgressBar) inflatedLayout.findViewById(R.id.progressbar);

            // GlideProgressListener hides this page's spinner whether the image loads or fails.
            Glide.with(getApplicationContext())
                    .load(banners.get(position).getUrl())
                    .listener(new GlideProgressListener(progressbar))
                    .into(ivtopImage);
            txt_title.setText(banners.get(position).getTitle());
            ivtopImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(banners.get(position).getRedirect().equals("tutorial")){
                        startActivity(new Intent(LandeRenFirstActivity.this, HelpListActivity.class));
                    }else if(banners.get(position).getRedirect().equals("purchase")){
                        purchaseLauncher.launch(new Intent(LandeRenFirstActivity.this, AppPurchaseActivity.class));
                    }else{
                        // Any other redirect is taken as a category name, and the first match in
                        // categoryList is opened; no match, or no feed yet, does nothing. When
                        // permission is missing, checkStoragePermission asks for it and
                        // onRequestPermissionsResult continues from selectedCategory.
                        CategoryBackground categoryBackground = null;
                        String categoryName = banners.get(position).getRedirect();
                        if(categoryList != null) {
                            for (int i = 0; i < categoryList.size(); i++) {
                                if (categoryList.get(i).getCat_name().equals(categoryName)) {
                                    categoryBackground = categoryList.get(i);
                                    break;
                                }
                            }
                        }
                        if(categoryBackground != null){
                            selectedCategory = categoryBackground;
                            selectedId = "0";
                            LandeRenApplication.isStoragePermissionGranted = checkStoragePermission();
                            if (LandeRenApplication.isStoragePermissionGranted) {
                                initBackgroundPaths();
                                openTemplateSelection();
                            }
                        }
                    }
                }
            });

            container.addView(inflatedLayout);

            return inflatedLayout;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object item) {
            View view = (View) item;
            container.removeView(view);
        }
    }

    /**
     * Feed adapter with three view types: 0 for a category row, 1 for the "nads" marker and 2 for
     * the "creation" row. Its list is displayedCategories, which loadPage appends to and
     * notifyAdapterChanged re-points.
     */
    public final class HomeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<CategoryBackground> categories;
        public HashMap<String, ArrayList<BackgroundModel>> backgroundMap;

        public HomeFeedAdapter(ArrayList<CategoryBackground> categoryBackgrounds, HashMap<String, ArrayList<BackgroundModel>> backgroundModelMap) {
            categories = categoryBackgrounds;
            backgroundMap = backgroundModelMap;
        }

        @Override
        public final int getItemViewType(int position) {
            if (categories.get(position).getCat_name().equals("nads")) {
                // While no ad is loaded, every type lookup for this row asks NativeAdHelper for
                // one.
                if (LandeRenFirstActivity.this.nativeAd == null) {
                    NativeAdHelper.getInstance().requestAd(
                            LandeRenFirstActivity.this,
                            new FirstActivityNativeAdListener(LandeRenFirstActivity.this),
                            true);
                }
                return 1;
            } else if (categories.get(position).getCat_name().equals("creation")) {
                return 2;
            }
            return 0;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoryRowHolder) {
                CategoryRowHolder categoryRowHolder = (CategoryRowHolder) holder;
                CategoryBackground category = categories.get(position);

                // The title is localized with the "local" preference. A new thumbnail adapter is
                // built on every bind from the backgroundMap entry for the category name, with the
                // category's w and h truncated to int to set the thumbnail shape.
                String local = PrefsUtils.getString(getApplicationContext(), "local");
                categoryRowHolder.titleView.setText(AppUtils.getLocalizedBackground(local, category));

                BackgroundRowAdapter adapter = new BackgroundRowAdapter(backgroundMap.get(category.getCat_name()), category, (int)category.getW(), (int)category.getH());
                categoryRowHolder.recyclerView.setAdapter(adapter);
            } else if (holder instanceof CreationRowHolder) {
                CreationRowHolder creationRowHolder = (CreationRowHolder) holder;
                creationRowHolder.titleView.setText(getResources().getString(R.string.my_creation));

                // The gallery row shows whatever selectedUris holds at bind time.
                GalleryAdapter galleryAdapter = new GalleryAdapter(LandeRenApplication.selectedUris);
                creationRowHolder.recyclerView.setAdapter(galleryAdapter);
            } else if (holder instanceof NativeAdHolder) {
                NativeAdHolder adHolder = (NativeAdHolder) holder;

                // Assets are filled before setNativeAd so the registered views already hold the
                // ad's content; a missing icon or body is made INVISIBLE, which keeps its space.
                // Without an ad, the placeholder is left as inflated.
                if (nativeAd != null) {
                    adHolder.placeholderText.setVisibility(View.GONE);

                    NativeAd ad = nativeAd;
                    NativeAdView adView = adHolder.adView;
                    ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
                    ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
                    adView.getCallToActionView().setVisibility(View.VISIBLE);

                    NativeAd.Image icon = ad.getIcon();

                    if (icon == null) {
                        adView.getIconView().setVisibility(View.INVISIBLE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }

                    if (ad.getBody() == null) {
                        adView.getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getBodyView()).setText(ad.getBody());
                        adView.getBodyView().setVisibility(View.VISIBLE);
                    }

                    adView.setNativeAd(ad);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Types 0 and 2 share the same row layout; any other type gets the native ad layout.
            if (viewType == 0) {
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homescreenmodel, parent, false);
                return new CategoryRowHolder(layoutView);
            } else if (2 == viewType) {
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homescreenmodel, parent, false);
                return new CreationRowHolder(layoutView);
            } else {
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_home, parent, false);
                return new NativeAdHolder(layoutView);
            }
        }

        @Override
        public final int getItemCount() {
            return categories.size();
        }

        /**
         * The layout manager and spacing are set once per holder, not per bind, so recycling never
         * stacks decorations.
         */
        public final class CategoryRowHolder extends RecyclerView.ViewHolder {

            public final TextView titleView;
            public final RecyclerView recyclerView;

            public CategoryRowHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.txt_title);
                recyclerView = itemView.findViewById(R.id.rv_childview);
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.one), (int) getResources().getDimension(R.dimen.onezero), (int) getResources().getDimension(R.dimen.onezero)));

            }
        }

        /**
         * Built like a category row, except that the first spacing value uses the onezero
         * dimension.
         */
        public final class CreationRowHolder extends RecyclerView.ViewHolder {

            public final TextView titleView;
            public final RecyclerView recyclerView;

            public CreationRowHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.txt_title);
                recyclerView = itemView.findViewById(R.id.rv_childview);
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.onezero), (int) getResources().getDimension(R.dimen.onezero), (int) getResources().getDimension(R.dimen.onezero)));

            }
        }

        public final class NativeAdHolder extends RecyclerView.ViewHolder {

            public NativeAdView adView;
            public TextView placeholderText;

            /**
             * Asset views are registered with the NativeAdView once here; binding only fills them.
             */
            public NativeAdHolder(View itemView) {
                super(itemView);
                adView = itemView.findViewById(R.id.ad_view);

                // Set the media view.
                adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

                placeholderText = (TextView) adView.findViewById(R.id.txtplaceholder);

                // Set other ad assets.
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_icon));
            }
        }
    }

    /**
     * Horizontal strip of saved images; each tap goes to GalleryItemClickListener with this
     * adapter and the position.
     */
    public final class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<Uri> imagePaths;

        public GalleryAdapter(ArrayList<Uri> imagePath) {
            imagePaths = imagePath;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GalleryImageHolder) {
                GalleryImageHolder imageHolder = (GalleryImageHolder) holder;
                imageHolder.imageView.setOnClickListener(new GalleryItemClickListener(this, position));

                // Thumbnails are decoded at the fixed onezerozero by onetwozero dimension size.
                Glide.with(getApplicationContext())
                        .load(imagePaths.get(position))
                        .override((int) getResources().getDimension(R.dimen.onezerozero), (int) getResources().getDimension(R.dimen.onetwozero)).into(imageHolder.imageView);

            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_image, parent, false);
            return new GalleryImageHolder(layoutView);
        }

        @Override
        public final int getItemCount() {
            return imagePaths.size();
        }

        public final class GalleryImageHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;

            public GalleryImageHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.imggallery);
            }
        }
    }

    public HomeFeedAdapter feedAdapter;

    /**
     * Posted to feedRecycler because it can run from onScrolled through loadPage, and RecyclerView
     * refuses data-set notifications while it is scrolling or laying out. It re-points the adapter
     * at the current lists and then redraws all rows; feedAdapter must exist by the time it runs.
     */
    public final void notifyAdapterChanged(){
        feedRecycler.post(new Runnable() {
            @Override
            public void run() {
                feedAdapter.categories = displayedCategories;
                feedAdapter.backgroundMap = backgroundMap;
                feedAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Background lists keyed by category name, replaced wholesale in applyCategories and shared
     * with the feed adapter.
     */
    public HashMap<String, ArrayList<BackgroundModel>> backgroundMap;

    /**
     * Horizontal row of background thumbnails for one category, all the same size.
     */
    public final class BackgroundRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final LandeRenFirstActivity activity = LandeRenFirstActivity.this;
        public final ArrayList<BackgroundModel> backgrounds;
        public final CategoryBackground category;
        public final int thumbWidth;
        public final int thumbHeight;

        public BackgroundRowAdapter(ArrayList<BackgroundModel> backgroundPreviews, CategoryBackground categoryPreview, int width, int height) {

            backgrounds = backgroundPreviews;
            category = categoryPreview;
            // Width is screenWidth / 2.5 truncated, minus the twozero dimension: with 1080 px the
            // first term is 432. Height keeps the category's shape with integer math: width 1080
            // and height 1920 with a thumbWidth of 392 give 752640 / 1080 = 696. A width of 0
            // falls back to the onefivezero dimension instead of dividing by zero.
            thumbWidth = Math.round(((int) (screenWidth / 2.5)) - (int) getResources().getDimension(R.dimen.twozero));
            if(width != 0){
                thumbHeight= Math.round((thumbWidth * height) / width);
            }else {
                thumbHeight = (int) getResources().getDimension(R.dimen.onefivezero);
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BackgroundThumbnailHolder) {
                BackgroundThumbnailHolder thumbnailHolder = (BackgroundThumbnailHolder) holder;
                thumbnailHolder.thumbnail.setOnClickListener(new ItemClickListener(this, position));
                Glide.with(getApplicationContext())
                        .load(backgrounds.get(position).getTurl())
                        .centerCrop()
                        .override(thumbWidth, thumbHeight)
                        .into(thumbnailHolder.thumbnail);

                // isads 1 marks a premium background: with ads disabled the crown shows on the
                // unlock icon, otherwise the try-buy lock shows. Both icons are set on every bind
                // because holders are recycled.
                if (backgrounds.get(position).getIsads() == 1) {
                    if (LandeRenApplication.isAdsDisabled) {
                        thumbnailHolder.lockIcon.setVisibility(View.INVISIBLE);
                        thumbnailHolder.unlockIcon.setVisibility(View.VISIBLE);
                        thumbnailHolder.unlockIcon.setImageResource(R.drawable.crown_red);
                    } else {
                        thumbnailHolder.lockIcon.setVisibility(View.VISIBLE);
                        thumbnailHolder.unlockIcon.setVisibility(View.INVISIBLE);
                        thumbnailHolder.lockIcon.setImageResource(R.drawable.try_buy);
                    }
                } else {
                    thumbnailHolder.lockIcon.setVisibility(View.INVISIBLE);
                    thumbnailHolder.unlockIcon.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hom_child, parent, false);
            return new BackgroundThumbnailHolder(layoutView);
        }

        @Override
        public final int getItemCount() {
            return backgrounds.size();
        }

        public final class BackgroundThumbnailHolder extends RecyclerView.ViewHolder {

            public final ImageView thumbnail;
            public final ImageView lockIcon;
            public final ImageView unlockIcon;

            public BackgroundThumbnailHolder(View itemView) {
                super(itemView);
                CardView cardView = itemView.findViewById(R.id.card_view);
                // The card takes the adapter's size, which the constructor fixes before any holder
                // exists.
                cardView.getLayoutParams().height = thumbHeight;
                cardView.getLayoutParams().width = thumbWidth;
                cardView.requestLayout();

                thumbnail = itemView.findViewById(R.id.ivImage);
                lockIcon = itemView.findViewById(R.id.iv_lock);
                unlockIcon = itemView.findViewById(R.id.iv_unlock);
            }
        }
    }

    /**
     * Points the app-wide overlay, effect, template, watermark, font and filter paths at cache
     * subfolders; both callers run it only once storage permission is held.
     */
    public final void initBackgroundPaths(){
        LandeRenApplication.instance.overlayDirPath = AppUtils.getCacheSubDir(getApplicationContext(), "backgrounds/overlay");
        LandeRenApplication.instance.effectDirPath = AppUtils.getCacheSubDir(getApplicationContext(), "backgrounds/effect");
        LandeRenApplication.instance.templateDirPath = AppUtils.getCacheSubDir(getApplicationContext(), "backgrounds/template");
        LandeRenApplication.instance.waterMarkDirPath = AppUtils.getCacheSubDir(getApplicationContext(), AppUtils.waterMarkDir);
        LandeRenApplication.instance.fontsDirPath = AppUtils.getCacheSubDir(getApplicationContext(), AppUtils.fontsDir);
        LandeRenApplication.instance.filterDirPath = AppUtils.getCacheSubDir(getApplicationContext(), AppUtils.filterDir);
    }

    /**
     * Returns true when access is already granted; otherwise it requests access with code 1 and
     * returns false, so a call can open the system dialog. Android 13 and up needs images and
     * camera, M through 12L needs write and read storage, and earlier versions grant at install.
     */
    public final boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(LandeRenFirstActivity.this, Manifest.permission.READ_MEDIA_IMAGES ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(LandeRenFirstActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    String[] permissionsList = {Manifest.permission.READ_MEDIA_IMAGES , Manifest.permission.CAMERA};
                    ActivityCompat.requestPermissions(this, permissionsList, 1);
                    return false;
                }
            } else {
                if (ContextCompat.checkSelfPermission(LandeRenFirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(LandeRenFirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    String[] permissionsList = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(this, permissionsList, 1);
                    return false;
                }
            }
        }
        return true;
    }

    public final void loadGalleryImages(){
        // Without storage permission nothing is loaded and selectedUris keeps its value.
        if (LandeRenApplication.isStoragePermissionGranted) {
            // From Q on, saved images are found through MediaStore in the "LandeRen" bucket,
            // newest first, as content URIs. Below Q the folder is listed by LocalImageLoadTask.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                // Only _ID is read from each row, and it is turned into a content URI under the
                // external images collection.
                ArrayList<Uri> allImagesuri = new ArrayList<>();
                String orderBy = MediaStore.Images.Media.DATE_MODIFIED;

                String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?";
                String[] selectionArgs = new String[]{"LandeRen"};

                String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};

                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, orderBy + " DESC");

                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    allImagesuri.add(contentUri);
                }
                cursor.close();

                setGalleryImages(allImagesuri);

            } else {
                // Below Q, a missing folder skips the task and leaves the previous selection.
                outputDir = AppUtils.getLandeRenFolder();
                if (outputDir.exists()) {
                    new LocalImageLoadTask(LandeRenFirstActivity.this).execute();
                }
            }
        }
    }

    /**
     * The category travels as an intent extra under "categoryBackground", together with selectedId
     * under "id".
     */
    public final void openTemplateSelection() {
        Intent intent = new Intent(getApplicationContext(), TemplateSelectionActivity.class);
        intent.putExtra("categoryBackground", selectedCategory);
        intent.putExtra("id", selectedId);
        startActivity(intent);
    }
}
