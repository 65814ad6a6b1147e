/*
 * Lets the user page through one category's templates, then download, unzip and open the chosen
 * one and pick a photo for it. onCreate finds the category's BackgroundModel list among the saved
 * categories and shows it in a ViewPager, starting at the intent's id. The replace button checks
 * for the template folder. A missing folder goes through downloadAndExtract, whose success path
 * calls openTemplate again. openTemplate calls tryShow on the shared config and picks an image
 * itself only when that returns false. The picked image goes to the main editor or the cut-out
 * screen depending on isCut, together with templatePath, categoryName and isAds.
 */
package com.landeren.photo.instatemplate;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import common.StringUtils;


import filepicker.PickListener;
import filepicker.PickedFile;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.hzy.libp7zip.P7ZipApi;
import com.landeren.photo.LandeRenApplication;
import com.landeren.photo.cutcut.CutOutActivity;
import com.landeren.photo.editphoto.MainActivity;
import com.landeren.photo.model.BackgroundModel;
import com.landeren.photo.model.CategoryBackground;
import com.landeren.photo.model.HomeScreenModel;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.story.storymaker.R;

import imagepicker.ImageFormat;
import imagepicker.PickError;
import imagepicker.PickedImage;
import imagepicker.PickerBuilder;

import pickercallback.ImagePickListener;

import pickersettings.PickerConfig;

import app.sticker.TemplatePrefs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

import ui.ImageEngine;
import ui.PageEffect;
import ui.ResizeTransformation;

import app.util.AppUtils;
import app.util.PrefsUtils;

public class TemplateSelectionActivity extends AppCompatActivity {


    /**
     * Stays null until a category with the intent's name is found. The pager, its listener and the
     * download callback index it by page position.
     */
    public ArrayList<BackgroundModel> backgrounds = null;
    public ViewPager viewPager;
    public String categoryName;
    /**
     * The page at this index hides the replace button and size text. At -1 it matches no page.
     */
    public int selectedIndex = -1;
    public LinearLayout replaceBtnLayout;
    public LinearLayout adContainer;
    public AdView adView;
    /**
     * Target size for page thumbnails, worked out in onCreate from the screen size minus margins.
     */
    public int itemWidth, itemHeight;
    /**
     * Set by openTemplate before it checks the file exists. Sent to both editors as "filePath".
     */
    public String templatePath;
    /**
     * Follows the current page's model. 0 sends the picked image to MainActivity, and any other
     * value sends it to CutOutActivity.
     */
    public long isCut = 0;
    /**
     * Copied from the model only once the extracted template is found.
     */
    public long isAds;
    public static final int DEFAULT_INT = 0;

    /**
     * Keeps the backup banner to a single retry.
     */
    public boolean usingFallbackAd = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.templateselection_activity);
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int margin = Math.round(this.getResources().getDimension(R.dimen.fourzero));
        // Screen width minus two "fourzero" margins. If that dimension is 40 px, a 1080 px wide
        // screen gives 1000.
        itemWidth = screenWidth - (margin + Math.round(this.getResources().getDimension(R.dimen.fourzero)));
        // The width variable is reused here to hold the screen height.
        screenWidth = displayMetrics.heightPixels;
        margin = Math.round(this.getResources().getDimension(R.dimen.onetwozero));
        itemHeight = screenWidth - (margin + Math.round(this.getResources().getDimension(R.dimen.sixzero)));
        replaceBtnLayout = (LinearLayout) findViewById(R.id.llreplace_btn);
        TextView txtSaved = (TextView) findViewById(R.id.txt_saved);
        adContainer = findViewById(R.id.ll_adView);
        viewPager = (ViewPager) findViewById(R.id.pagerSelectionTemplate);
        TextView txtCutOut = (TextView) findViewById(R.id.txtdownload);
        // The flag is reset before loading, so a failed load can still fall back once.
        if (!LandeRenApplication.isAdsDisabled) {
            usingFallbackAd = false;
            String homeBannerId = LandeRenApplication.remoteConfig.getString("banner");
            loadBannerAd(homeBannerId);
        }

        ArrayList<HomeScreenModel> homeScreenModels = (ArrayList<HomeScreenModel>) TemplatePrefs.getCategoryTemplate(getApplicationContext());
        CategoryBackground categoryBackground = (CategoryBackground) getIntent().getSerializableExtra("categoryBackground");
        if (categoryBackground != null) {

            txtSaved.setText(AppUtils.getLocalizedBackground(PrefsUtils.getString(getApplicationContext(), "local"), categoryBackground));

            categoryName = categoryBackground.getCat_name();
            categoryBackground.getW();
            categoryBackground.getH();
        }
        String selectedId = getIntent().getStringExtra("id");

        int currentItem = 0;
        if (homeScreenModels != null && categoryBackground != null) {
            // The first category with an equal cat_name wins. If none match, backgrounds stays
            // null and the pager gets no pages.
            for (int i = 0; i < homeScreenModels.size(); i++) {
                if (homeScreenModels.get(i).getCat_name().equals(categoryBackground.getCat_name())) {
                    backgrounds = homeScreenModels.get(i).getBackgroundModels();
                    break;
                }
            }
            // If ids repeat, the last match wins. An id that isn't found leaves the start page at
            // 0.
            for (int i = 0; backgrounds != null && i < backgrounds.size(); i++) {
                if (backgrounds.get(i).getId().equals(selectedId)) {
                    currentItem = i;
                }
            }
            // The start page's size text and isCut are set here, because the listener is added
            // after setCurrentItem and only reports later page changes.
            if (backgrounds != null && backgrounds.size() > 0) {
                txtCutOut.setText(String.format("%s %s", getResources().getString(R.string.download_size), backgrounds.get(currentItem).getSize()));
                isCut = backgrounds.get(currentItem).getIscut();
            }
            BackgroundPagerAdapter adapter = new BackgroundPagerAdapter(backgrounds);
            PageEffect pageEffect = new PageEffect(viewPager, adapter);

            viewPager.setAdapter(adapter);
            viewPager.setPageTransformer(false, pageEffect);
            viewPager.setCurrentItem(currentItem);
            // Keeps up to 3 pages on each side alive, so nearby pages are not rebuilt on every
            // swipe.
            viewPager.setOffscreenPageLimit(3);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Updated before the picker runs, so the picked image goes to the right editor
                    // for this page.
                    isCut = backgrounds.get(i).getIscut();
                    if (selectedIndex == i) {
                        replaceBtnLayout.setVisibility(View.INVISIBLE);
                        txtCutOut.setVisibility(View.INVISIBLE);
                    } else {
                        txtCutOut.setText(String.format("%s %s", getResources().getString(R.string.download_size), backgrounds.get(i).getSize()));
                        replaceBtnLayout.setVisibility(View.VISIBLE);
                        txtCutOut.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            replaceBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress shown here is closed by openTemplate, by the refusal check in
                    // downloadAndExtract, or by the download callbacks.
                    if (backgrounds != null && backgrounds.get(viewPager.getCurrentItem()) != null) {
                        final BackgroundModel bgItem = backgrounds.get(viewPager.getCurrentItem());
                        String catName = categoryName;
                        AppUtils.showProgress(TemplateSelectionActivity.this, 1);
                        // The template folder is <templateDirPath>/<category>/<id>; openTemplate then
                        // looks for <id> inside it.
                        String templateDir = LandeRenApplication.instance.templateDirPath + "/" + catName + "/" + bgItem.getId();
                        // An existing folder goes straight to openTemplate. That method downloads
                        // again if the inner <id> entry is missing.
                        if (AppUtils.fileExists(templateDir)) {
                            openTemplate(bgItem, catName);
                        } else {
                            AppUtils.ensureDir(templateDir);
                            downloadAndExtract(bgItem.getUrl(), templateDir, bgItem.getId() + ".zip");
                        }
                    }
                }
            });

        }
        findViewById(R.id.ivback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateSelectionActivity.this.onBackPressed();
            }
        });
        boolean isSplashShow = LandeRenApplication.isStoragePermissionGranted;

        PrefsUtils.putBoolean(getApplicationContext(), "is_video_show", false);
        PrefsUtils.putBoolean(getApplicationContext(), "is_video_show_water", false);


    }

    /**
     * Builds one page per BackgroundModel. A model whose url is "nads" gets the native ad layout;
     * every other model gets a thumbnail with an optional badge.
     */
    public final class BackgroundPagerAdapter extends PagerAdapter {

        public final ArrayList<BackgroundModel> backgrounds;

        public BackgroundPagerAdapter(ArrayList<BackgroundModel> backgrounds) {
            this.backgrounds = backgrounds;
        }

        @Override
        public final int getCount() {
            // No category matched: an empty pager.
            return backgrounds == null ? 0 : backgrounds.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a plain identity check
            // is enough.
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View layout = null;
            // A "nads" page has no thumbnail or badge.
            if (backgrounds.get(position).getUrl().equals("nads")) {
                layout = StringUtils.inflate(container, R.layout.nativeviewtemplate, container, false);
            } else {
                layout = StringUtils.inflate(container, R.layout.pagerselection_item, container, false);
                ImageView imageView = layout.findViewById(R.id.img_display);
                ImageView icUnlock = layout.findViewById(R.id.iv_unlock);

                // Loads the thumbnail url (turl), resized to itemWidth by itemHeight.
                Glide.with(getApplicationContext()).load(backgrounds.get(position).getTurl())
                        .transform(new ResizeTransformation(itemWidth, itemHeight)).listener(new ImageLoadListener()).into(imageView);
                // Only isads == 1 shows a badge: a red crown when ads are off, try_buy otherwise.
                // Other pages hide the badge but keep its space.
                if (backgrounds.get(position).getIsads() == 1) {
                    if (LandeRenApplication.isAdsDisabled) {
                        icUnlock.setImageResource(R.drawable.crown_red);
                    } else
                        icUnlock.setImageResource(R.drawable.try_buy);
                    icUnlock.setVisibility(View.VISIBLE);
                } else {
                    icUnlock.setVisibility(View.INVISIBLE);
                }


            }
            // The view must be added to the container and returned as the key. destroyItem removes
            // that same view.
            container.addView(layout);
            return layout;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Also closes any progress still shown by a template download that hasn't finished.
        AppUtils.dismissProgress();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public final void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    /**
     * Builds a new AdView on every call; the fallback load destroys the previous one and replaces
     * it in the container.
     */
    public final void loadBannerAd(String bannerAdId) {
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(this);
        adView.setAdUnitId(bannerAdId);
        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The ad width in dp. For example, 1080 px at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size for setting on the ad view.
        AdSize adSize =
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        // When ads are off, the container keeps height 0 and so collapses.
        int height = 0;
        ViewGroup.LayoutParams params = adContainer.getLayoutParams();
        if (!LandeRenApplication.isAdsDisabled) {
            // The adaptive banner height in dp is turned into px, plus the "five" dimension as
            // padding.
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adSize.getHeight(), getResources().getDisplayMetrics());
            height += Math.round(getResources().getDimension(R.dimen.five));
        }
        params.height = height;
        adContainer.requestLayout();
        // Drops the earlier AdView, so after a fallback only the new banner remains in the
        // container.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        // The size and unit id must be set before loadAd.
        adView.setAdSize(adSize);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // The flag is set before the retry, so a failure of the backup unit ("GG_p_banner"
                // from remote config) ends the chain.
                if (!usingFallbackAd) {
                    usingFallbackAd = true;
                    String backupAd = LandeRenApplication.remoteConfig.getString("GG_p_banner");
                    loadBannerAd(backupAd);
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
        adView.loadAd(adRequest);
    }

    public final void pickImage() {
        ImageEngine engine = new ImageEngine();
        PickerBuilder builder = new PickerBuilder(engine);
        PickerConfig config = builder.config;
        // Configures one still image, no GIF or video, with the camera allowed and no crop.
        config.pickSource = 1;
        config.maxLimit = 4;
        config.allowGif = false;
        Set<ImageFormat> formats = AppUtils.getSupportedFormats();
        // An empty format set leaves the picker's own format filter in place.
        if (formats.size() != 0) {
            config.formatFilter = formats;
        }
        config.filterMaxWidth = 0;
        config.allowVideo = false;
        config.showOriginal = false;
        config.multipleSelection = false;
        config.useCamera = true;
        config.cropImage = false;
        config.returnSingle = true;
        builder.start(TemplateSelectionActivity.this, new ImagePickListener() {
                    @Override
                    public void onImagesPicked(ArrayList<PickedImage> pickImages) {
                        // Uses the first image only. Its Uri is preferred, and a file Uri is built
                        // from its path when the Uri is null.
                        PickedImage pickImage = pickImages.get(0);
                        if (isCut == 0) {
                            if (pickImage.getUri() != null)
                                openMainEditor(pickImage.getUri());
                            else
                                openMainEditor(Uri.fromFile(new File(pickImage.path)));
                        } else {
                            if (pickImage.getUri() != null)
                                openCutOut(pickImage.getUri());
                            else
                                openCutOut(Uri.fromFile(new File(pickImage.path)));
                        }
                    }

                    @Override
                    public void onPickError(PickError pickError) {
                        // A cancel stays silent; any other error shows its message.
                        if (pickError.code != PickError.CANCEL) {
                            Toast.makeText(TemplateSelectionActivity.this, pickError.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The shared config handles the result. Files picked here take the same isCut routing as
        // the picker callback.
        AppUtils.getSharedConfig(this).handleActivityResult(requestCode, resultCode, data, this, new PickListener() {

            @Override
            public void onCanceled() {
            }

            @Override
            public void onFilesPicked(PickedFile[] files) {
                int imageCount = files.length;
                // An empty result shows image_not_found instead of opening an editor.
                if (imageCount > 0) {
                    if (isCut == 0) {
                        openMainEditor(Uri.fromFile(files[0].file));
                    } else {
                        openCutOut(Uri.fromFile(files[0].file));
                    }
                } else {
                    Toast.makeText(TemplateSelectionActivity.this, R.string.image_not_found, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPickFailed(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public final void openMainEditor(Uri uri) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("filePath", templatePath);
        intent.putExtra("category", categoryName);
        intent.putExtra("isads", isAds);
        intent.putExtra("iscut", isCut);
        intent.putExtra("uri", uri.toString());
        startActivity(intent);
    }

    /**
     * Unlike openMainEditor, this sends no "iscut" extra and uses the application context.
     */
    public final void openCutOut(Uri uri) {
        Intent intent = new Intent(getApplicationContext(), CutOutActivity.class);
        intent.putExtra("imageUri", uri.toString());
        intent.putExtra("filePath", templatePath);
        intent.putExtra("category", categoryName);
        intent.putExtra("isads", isAds);
        startActivity(intent);
    }

    /**
     * The extracted template must exist at <templateDirPath>/<category>/<id>/<id>; otherwise the zip
     * is downloaded and this method runs again after extraction.
     */
    public final void openTemplate(final BackgroundModel bgItem, String categoryName) {
        // The extracted template is the entry named <id> inside the <category>/<id> folder.
        String extractedTemplate = LandeRenApplication.instance.templateDirPath + "/" + categoryName + "/" + bgItem.getId() + "/" + bgItem.getId();
        templatePath = extractedTemplate;
        if (AppUtils.fileExists(extractedTemplate)) {
            isAds = bgItem.getIsads();
            AppUtils.dismissProgress();
            // Below Android Q, tryShow runs only when the shared config is enabled. On Q and later
            // it is always tried.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (AppUtils.getSharedConfig(this).isEnabled()) {
                    // App-open is blocked while tryShow may show something. It is allowed again
                    // only when nothing was shown, and in that case the picker opens here.
                    LandeRenApplication.appOpenAllowed = false;
                    boolean isAdShown = AppUtils.getSharedConfig(this).tryShow(TemplateSelectionActivity.this);
                    if (!isAdShown) {
                        LandeRenApplication.appOpenAllowed = true;
                        pickImage();
                    }

                } else {
                    pickImage();
                }
            } else {
                LandeRenApplication.appOpenAllowed = false;
                boolean isAdShown = AppUtils.getSharedConfig(this).tryShow(TemplateSelectionActivity.this);
                if (!isAdShown) {
                    LandeRenApplication.appOpenAllowed = true;
                    pickImage();
                }
            }

        } else {
            // The folder exists but the extracted entry does not, so the zip is fetched and
            // unpacked again.
            String templateDir = LandeRenApplication.instance.templateDirPath + "/" + categoryName + "/" + bgItem.getId();
            AppUtils.ensureDir(templateDir);
            downloadAndExtract(bgItem.getUrl(), templateDir, bgItem.getId() + ".zip");
        }
    }

    public final void downloadAndExtract(String url, final String dirPath, final String zipFilePath) {


        if (dirPath != null) {

            // Joins the folder and the file name. ".../cat/12" and "12.zip" give
            // ".../cat/12/12.zip".
            final String zipFile = FileDownloadUtils.generateFilePath(dirPath, zipFilePath);

            // Both paths go inside single quotes in the 7z command, so a quote would end the
            // argument early. Paths outside the template folder are refused as well.
            if (!isInsideTemplateFolder(dirPath) || !isInsideTemplateFolder(zipFile)
                    || dirPath.indexOf('\'') >= 0 || zipFile.indexOf('\'') >= 0) {
                AppUtils.dismissProgress();
                Toast.makeText(getApplicationContext(), R.string.please_try_again, Toast.LENGTH_LONG).show();
                return;
            }

            BaseDownloadTask request = FileDownloader.getImpl().create(url);
            request.setPath(zipFile);
            // Sets progress callbacks to as many as 300, though progress itself does nothing.
            request.setCallbackProgressTimes(300);

            request.setListener(new FileDownloadListener() {
                @Override
                public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                }

                @Override
                public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                }

                @Override
                public void completed(BaseDownloadTask task) {
                    // Extract the downloaded archive into the template folder
                    if (P7ZipApi.executeCommand(String.format("7z x '%s' '-o%s' ", zipFile, dirPath)) == 0) {
                        AppUtils.dismissProgress();
                        // Reopens the template for the page showing when the download finishes,
                        // which then finds the extracted entry.
                        openTemplate(backgrounds.get(viewPager.getCurrentItem()), categoryName);
                    } else {
                        AppUtils.dismissProgress();
                        Toast.makeText(getApplicationContext(), R.string.please_try_again, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                public void error(BaseDownloadTask task, Throwable error) {
                    // Shows the download error's message and closes the progress.
                    Toast.makeText(getApplicationContext(), error.getMessage(),
                            Toast.LENGTH_LONG).show();
                    AppUtils.dismissProgress();
                }

                @Override
                public void warn(BaseDownloadTask task) {
                    AppUtils.dismissProgress();
                }
            });
            request.start();
        } else {
            // Without a folder there is nowhere to save the zip, so only a retry message is shown.
            Toast.makeText(getApplicationContext(), R.string.please_try_again, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Canonical paths resolve ".." and links before the prefix test. With base "/data/t",
     * "/data/t/cat/1" passes, while "/data/t2/x" and "/data/t/../x" fail. The base itself fails
     * too, because a trailing separator is required.
     */
    private static boolean isInsideTemplateFolder(String path) {
        try {
            // String.valueOf turns a null templateDirPath into "null" instead of throwing.
            String base = new File(String.valueOf(LandeRenApplication.instance.templateDirPath) + "/").getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return new File(path).getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            // A path that can't be resolved counts as outside.
            return false;
        }
    }
}
