/*
 * Lets the user pick a lookup-table filter for sourceBitmap and shows the filtered preview.
 * refreshCategories loads the category list from the preferences cache or from the Firebase node
 * Filter/Category, and setupPager then builds one OverlayListFragment page and one tab per
 * category. A tapped item arrives in onBackgroundSelectListener, which finds the lookup image on
 * disk or downloads it. applyFilterToFile then decodes it and runs ImageFilterTask, which filters
 * on a worker thread and masks the result by the source alpha on the main thread. The save button
 * hands whatever the preview shows to the hosting MainActivity.
 */
package ui.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.landeren.photo.LandeRenApplication;
import com.landeren.photo.editphoto.MainActivity;
import com.landeren.photo.model.BackgroundModel;
import com.landeren.photo.model.CategoryBackground;
import com.story.storymaker.R;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import app.fragment.SpiralPreferences;
import app.util.AppUtils;

/**
 * Serves as the BackgroundSelectListener that CategoryPagerAdapter gives every page, so a tap in
 * any category list lands in onBackgroundSelectListener here.
 */
public class CategoryFilterFragment extends Fragment implements BackgroundSelectListener {
    /**
     * Has no members; the save handler uses host only by casting it to MainActivity.
     */
    public interface FilterHost {
    }

    /**
     * The input is the decoded lookup bitmap, while the image to filter is read from sourceBitmap,
     * so that field must be set before any filter is picked.
     */
    public final class ImageFilterTask extends AsyncTask<Bitmap, Void, Bitmap> {
        public void onPreExecute() {
        }

        /**
         * Runs off the main thread: GPUImageLookupFilter maps each color of sourceBitmap through
         * the lookup image bitmapArr[0], and the filtered bitmap is handed on to onPostExecute.
         */
        public Bitmap doInBackground(Bitmap... bitmapArr) {
            // reqGlEsVersion keeps the major version in the upper 16 bits, so 131072 (0x20000)
            // means ES 2.0. Older devices stop here with an exception.
            // GPUImage itself refuses a device without OpenGL ES 2.0.
            GPUImage gpuImage = new GPUImage(getActivity());
            gpuImage.setImage(sourceBitmap);
            GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
            lookupFilter.setBitmap(bitmapArr[0]);
            gpuImage.setFilter(lookupFilter);
            Bitmap outputBitmap = gpuImage.getBitmapWithFilterApplied(sourceBitmap);
            return outputBitmap;
        }

        /**
         * Runs on the main thread, which is why the preview can be updated and the progress
         * dismissed here.
         */
        public void onPostExecute(Bitmap raw) {
            Paint paint = new Paint();
            // ARGB_8888 keeps an alpha channel, which the SRC_IN step needs so that a transparent
            // area of the source stays transparent and doesn't take the filter's color.
            Bitmap fullBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(fullBitmap);
            canvas.drawColor(Color.TRANSPARENT);
            canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, (Paint) null);
            // Keep the filtered pixels only where the source bitmap is drawn
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(raw, 0.0f, 0.0f, paint);
            previewView.setImageBitmap(fullBitmap);
            AppUtils.dismissProgress();
        }
    }

    public static final int DEFAULT_POSITION = 0;

    // The input bitmap to apply filters on
    public Bitmap sourceBitmap;

    // Internal state
    public int selectedIndex = 0;
    public ImageView previewView;
    public FilterHost host;
    public ViewPager2 viewPager;
    public ProgressBar progressBar;
    public LinearLayout noInternetLayout;
    /**
     * Set from the cache or from Firebase, and read by setupPager for the adapter and the tab
     * titles, so it must be non-null before setupPager runs.
     */
    public ArrayList<CategoryBackground> categories;
    public TabLayout tabLayout;
    /**
     * Null means no pager has been built for the current view. refreshCategories, fetchCategories
     * and setupPager all test it so that the adapter and the tab mediator are attached only once,
     * and onDestroyView resets it.
     */
    public CategoryPagerAdapter pagerAdapter;

    /**
     * Apply the selected filter on the provided source bitmap using GPUImage logic.
     * The filtered bitmap will replace the displayed preview.
     */
    public void applyFilterToFile(String localImagePath) {
        // decodeFile returns null for a missing file or one that isn't an image, such as a broken
        // download; then only the progress is dismissed and the preview stays as it was.
        Bitmap selected = BitmapFactory.decodeFile(localImagePath);
        if (selected != null) {
            // A new task is made for each call, because an AsyncTask instance can be executed only
            // once.
            new ImageFilterTask().execute(selected);
        } else {
            AppUtils.dismissProgress();
        }
    }

    /**
     * Callback from an adapter when a filter is chosen.
     */
    @Override
    public void onBackgroundSelectListener(BackgroundModel item, int position, String folderName) {
        // This progress is dismissed later by onPostExecute, by applyFilterToFile on a failed
        // decode, or by the download listener on error or pause.
        AppUtils.showProgress(getActivity(), 1);
        // Images are cached under filterDirPath/folderName/itemId. An existing file is filtered
        // directly, without downloading again.
        String dir = LandeRenApplication.instance.filterDirPath + "/" + folderName;

        if (AppUtils.fileExists(dir)) {
            // The item's position in its category list; the save button reads it later.
            selectedIndex = position;
            // For example, folder Warm and id 12 give filterDirPath/Warm/12, the same path
            // downloadImage writes to, so a second tap on the same item skips the download.
            String filePath = dir + "/" + item.getId();
            if (AppUtils.fileExists(filePath)) {
                applyFilterToFile(filePath);
            } else {
                downloadImage(item.getUrl(), dir, item.getId());
            }
        } else {
            selectedIndex = position;
            // The folder must exist before FileDownloader writes into it.
            AppUtils.ensureDir(dir);
            downloadImage(item.getUrl(), dir, item.getId());
        }
    }

    /**
     * Picks one of three sources: a stale or missing date fetches from Firebase; a fresh date with
     * a cached list reuses the cache; a fresh date with no cache fetches only when online and
     * otherwise shows the retry layout.
     */
    public void refreshCategories() {
        progressBar.setVisibility(View.VISIBLE);
        // The date string is the one fetchCategories stores after a successful read.
        boolean shouldRefresh = AppUtils.isOlderThanOneDay(
                SpiralPreferences.getString(getActivity(), "FILTERCATEGORYDATAPORTDATE"));
        if (shouldRefresh) {
            fetchCategories();
        } else {
            Object catObj = SpiralPreferences.getObject(getActivity(), "CATEGORYDATAFILTER");
            if (catObj != null) {
                // The pager is built once per view. Later refreshes just hide the progress bar.
                if (pagerAdapter == null) {
                    categories = new ArrayList<>();
                    // The list made just above is replaced at once by the cached object, cast back
                    // to the list type that fetchCategories stored.
                    categories = (ArrayList<CategoryBackground>) SpiralPreferences.getObject(getActivity(), "CATEGORYDATAFILTER");
                    setupPager();
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            } else {
                boolean show = AppUtils.isNetworkConnected(getActivity());
                if (!show) {
                    progressBar.setVisibility(View.INVISIBLE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                } else {
                    noInternetLayout.setVisibility(View.GONE);
                }
                if (show) {
                    fetchCategories();
                }
            }
        }
    }

    public void fetchCategories() {
        // A one-shot read, ordered by priority, so the tabs follow the priority order kept in the
        // database.
        LandeRenApplication.database.child("Filter/Category").orderByPriority().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                categories = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    CategoryBackground categoryBackground =
                            child.getValue(CategoryBackground.class);
                    categories.add(categoryBackground);
                }
                // An empty result is neither shown nor cached, and the stored date is not updated,
                // so the next refresh fetches again; the progress ends.
                if (categories.size() >= 1) {
                    // getActivity() is null once the fragment is detached, for example when the
                    // reply arrives after the screen has closed; then nothing is built or cached.
                    if (getActivity() != null && pagerAdapter == null) {
                        setupPager();
                    }
                    if (getActivity() != null) {
                        SpiralPreferences.putObject(getActivity(), "CATEGORYDATAFILTER", categories);
                        // Stamping today's date lets refreshCategories use the cache until the
                        // date is more than a day old.
                        SpiralPreferences.putString(getActivity(), "FILTERCATEGORYDATAPORTDATE", AppUtils.getTodayDate());
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A failed or refused read shows the retry layout; tapping it calls
                // refreshCategories again.
                progressBar.setVisibility(View.INVISIBLE);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setupPager() {
        // The progress is hidden first, so a call made while an adapter already exists only hides
        // it.
        progressBar.setVisibility(View.INVISIBLE);
        if (pagerAdapter == null) {
            pagerAdapter = new CategoryPagerAdapter(getActivity(), categories);
            viewPager.setAdapter(pagerAdapter);
            // With autoRefresh and smoothScroll both true, tabs and pages stay in step; each tab
            // title is the cat_name of the category at the same index.
            new TabLayoutMediator(tabLayout, viewPager, true, true, (tab, position) -> {
                tab.setText(categories.get(position).getCat_name());
            }).attach();
        }
    }

    /**
     * FragmentStateAdapter creates pages on demand and may destroy and rebuild them, so
     * createFragment builds a fresh page on each call.
     */
    public final class CategoryPagerAdapter extends FragmentStateAdapter {
        public final ArrayList<CategoryBackground> categories;

        public CategoryPagerAdapter(FragmentActivity fa, ArrayList<CategoryBackground> list) {
            super(fa);
            categories = list;
        }

        @Override
        public Fragment createFragment(int position) {
            String categoryName = categories.get(position).getCat_name();
            final CategoryFilterFragment parent = CategoryFilterFragment.this;
            OverlayListFragment fragment = new OverlayListFragment();
            // The page reads these fields in its onCreateView; position 0 makes it put the
            // original entry first.
            fragment.position = position;
            fragment.callback = parent;
            fragment.categoryName = categoryName;
            return fragment;
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }

    public void downloadImage(String imageUrl, String storePath, String imageId) {
        if (storePath != null) {
            // The file is named imageId inside storePath, which is the path the cache check in
            // onBackgroundSelectListener looks for.
            String destination = FileDownloadUtils.generateFilePath(storePath, imageId);
            BaseDownloadTask request = FileDownloader.getImpl().create(imageUrl);
            request.setPath(destination);
            // Asks for up to 300 progress callbacks; the progress callbacks here do nothing.
            request.setCallbackProgressTimes(300);
            request.setListener(new FileDownloadListener() {
                @Override
                public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {}

                @Override
                public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {}

                @Override
                public void error(BaseDownloadTask task, Throwable ex) {
                    // Shows the exception message and ends the progress; no filter is applied.
                    Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    AppUtils.dismissProgress();
                }

                @Override
                public void completed(BaseDownloadTask task) {
                    // getPath returns the destination set above, so the file that was just
                    // downloaded is decoded and filtered.
                    applyFilterToFile(task.getPath());
                }

                @Override
                public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    // A paused download only ends the progress; no filter is applied until the
                    // item is tapped again.
                    AppUtils.dismissProgress();
                }

                @Override
                public void warn(BaseDownloadTask task) {}
            });
            request.start();
        } else {
            // Without a folder nothing is downloaded and the user is asked to try again.
            Toast.makeText(getActivity(), R.string.please_try_again, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clg_filter_layout, container, false);
        viewPager = view.findViewById(R.id.filterPager);
        progressBar = view.findViewById(R.id.progressbar_filter);
        noInternetLayout = view.findViewById(R.id.no_internet_filter);

        previewView = view.findViewById(R.id.preview);
        // The preview starts with the unfiltered source, so saving without picking a filter keeps
        // the original.
        previewView.setImageBitmap(sourceBitmap);

        tabLayout = view.findViewById(R.id.tab_filter_view);

        // Buttons to finalize or cancel
        view.findViewById(R.id.imgSave).setOnClickListener((v) -> {
            FilterHost target = host;
            // The preview holds a BitmapDrawable because setImageBitmap was used on it. It shows
            // sourceBitmap or the masked result from the last onPostExecute.
            Bitmap bitmap = ((BitmapDrawable) previewView.getDrawable()).getBitmap();
            int position = selectedIndex;
            // The host must be a MainActivity; its fields are set before updateEditor so the
            // editor sees the new bitmap.
            MainActivity activity = (MainActivity) target;
            activity.editState = 1;
            activity.editedBitmap = bitmap;
            activity.stickerView.replaceUserBitmap(bitmap);
            // true only when selectedIndex is 1; for example 0 or 2 give false.
            activity.filterFlag = 1 == position;
            activity.updateEditor();
            ((MainActivity) getActivity()).onBackPressed();
        });
        view.findViewById(R.id.imgClose).setOnClickListener((v) -> {
            ((MainActivity) getActivity()).onBackPressed();
        });
        // The retry layout runs the full refresh again, cache check included.
        noInternetLayout.setOnClickListener((v) -> refreshCategories());

        // Load categories of filters to show in the pager
        refreshCategories();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** A new view gets a new pager, so the adapter of the old one goes with it. */
    @Override
    public void onDestroyView() {
        pagerAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
