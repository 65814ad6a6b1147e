/*
 * Static helpers shared across the app: mapping the stored subscription to the ads flag, creating
 * cache and picture folders, one shared progress dialog, date-string comparison, bitmap scaling,
 * file URIs and a persistent device id. Several results are built once and kept in static fields
 * (blend modes, mode index map, config, unique id), so later calls return the same object and
 * ignore their arguments. getModeIndexMap values are positions in the getXfermodes list, so the
 * two must change together. isOlderThanOneDay parses strings in the format getTodayDate writes,
 * and showProgress closes any dialog held in progressDialog before opening another.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.landeren.photo.InterstitialAdHelper;
import com.landeren.photo.LandeRenApplication;
import com.landeren.photo.model.CategoryBackground;
import com.story.storymaker.R;

import config.AppConfig;
import imagepicker.ImageFormat;
import billing.SubscriptionRecord;
import billing.SubscriptionStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class AppUtils {
    /**
     * Mirror of cachedUniqueId, written whenever getUniqueId resolves a value; stays "" until
     * then.
     */
    public static String uniqueId = "";
    public static String fontsDir = "backgrounds/fonts";
    public static String fontDir = "Font";
    public static String categoryDir = "Stickers/Category";
    public static String waterMarkDir = "backgrounds/waterMark";
    public static String filterDir = "backgrounds/filter";
    /**
     * Filled on the first getXfermodes call and null before it.
     */
    public static java.util.ArrayList<PorterDuffXfermode> xfermodes;
    /**
     * Raw map filled by getModeIndexMap; each value is an index into xfermodes.
     */
    public static java.util.HashMap modeIndexMap;
    public static String videoWaterMarkFlagKey = "is_video_show_water_Add_Again";
    /**
     * Set by the first getSharedConfig call and returned by every later one.
     */
    public static AppConfig appConfig;
    /**
     * The one dialog showProgress opens; dismissProgress closes it and sets the field back to
     * null.
     */
    public static Dialog progressDialog;
    /**
     * Backing value for getUniqueId; null means no id has been resolved yet in this process.
     */
    public static String cachedUniqueId;

    /**
     * Picks one stored subscription, checking lifelong, then yearly, then monthly, and stops at
     * the first that exists, so a lifelong record wins over a monthly one. Purchase state 1 or 2
     * turns ads off and 0 turns them on, and in those three cases the cached interstitial is
     * dropped. Any other state leaves isAdsDisabled as it was. With no record at all, ads are
     * turned on and the interstitial is kept.
     */
    public static void updateSubscriptionState(Context context) {
        SubscriptionRecord monthlyPrefrence = null;
        if (SubscriptionStore.getSubscription(context, "lifelong_ps") != null)
            monthlyPrefrence = (SubscriptionRecord) SubscriptionStore.getSubscription(context, "lifelong_ps");
        else if (SubscriptionStore.getSubscription(context, "yearly_ps") != null)
            monthlyPrefrence = (SubscriptionRecord) SubscriptionStore.getSubscription(context, "yearly_ps");
        else if (SubscriptionStore.getSubscription(context, "monthly_ps") != null)
            monthlyPrefrence = (SubscriptionRecord) SubscriptionStore.getSubscription(context, "monthly_ps");
        if (monthlyPrefrence != null) {
            if (monthlyPrefrence.purchaseState == 1) {
                InterstitialAdHelper.getInstance().interstitialAd = null;
                LandeRenApplication.isAdsDisabled = true;
            } else if (monthlyPrefrence.purchaseState == 2) {
                InterstitialAdHelper.getInstance().interstitialAd = null;
                LandeRenApplication.isAdsDisabled = true;
            } else if (monthlyPrefrence.purchaseState == 0) {
                InterstitialAdHelper.getInstance().interstitialAd = null;
                LandeRenApplication.isAdsDisabled = false;
            }
        } else {
            LandeRenApplication.isAdsDisabled = false;
        }

    }


    /**
     * Builds the path as the parent of the cache directory plus "/" plus subDir, creating the
     * folders when missing. The same string is returned whether or not mkdirs succeeds, so callers
     * must not take the result as proof that the directory exists.
     */
    public static String getCacheSubDir(Context context, String subDir) {
        if (fileExists(context.getCacheDir().getParent() + "/" + subDir)) {
            return context.getCacheDir().getParent() + "/" + subDir;
        }
        File stickers = new File(context.getCacheDir().getParent() + "/" + subDir);
        stickers.mkdirs();
        return context.getCacheDir().getParent() + "/" + subDir;
    }


    /**
     * Creates a subfolder of the shared public Pictures directory when it is absent. Any exception
     * from the check or from mkdirs is only printed, and the File is returned either way.
     */
    public static File getLandeRenFolder() {
        File fold = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/LandeRen");
        try {
            if (!(fold.exists()))
                fold.mkdirs();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fold;
    }


    /**
     * Works like getCacheSubDir, but takes a full path as given; the input string is returned
     * unchanged even when creation fails.
     */
    public static String ensureDir(String dirPath) {
        if (fileExists(dirPath)) {
            return dirPath;
        }
        File stickers = new File(dirPath);
        stickers.mkdirs();
        return dirPath;
    }

    /**
     * Both branches null the field, so the next showProgress always builds a fresh dialog; dismiss
     * is called only while the dialog is showing.
     */
    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        } else if (progressDialog != null) {
            progressDialog = null;
        }
    }

    /**
     * Formats the current time in the default time zone as a two-digit day, a two-digit month and
     * a four-digit year separated by spaces. For example, the fifth day of the third month gives a
     * string that starts "05 03 ".
     */
    public static String getTodayDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MM yyyy");
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * Returns the first config ever built. The Activity is read only on that first call, and later
     * callers get the same instance whatever they pass. The config gets a fixed name and two false
     * flags.
     */
    public static AppConfig getSharedConfig(Activity a) {
        if (appConfig != null) return appConfig;
        AppConfig.AppConfigBuilder builder = new AppConfig.AppConfigBuilder(a);
        builder.enabled = false;
        appConfig = new AppConfig(builder.context, "LandeRen", false, false);
        return appConfig;
    }

    /**
     * The result keeps the leading dot: "a/b.png" gives ".png". A file name with no dot, or a url
     * whose only dot is at index 0, gives "". A null url throws.
     */
    public static String getFileExtension(String url) {
        int i = url.lastIndexOf(".");
        String s = "";
        if (i > 0 && i > url.lastIndexOf("/")) {
            s = url.substring(url.lastIndexOf("."), url.length());
        }

        return s;
    }

    /**
     * Builds a new mutable set on each call, so a caller may change its set without affecting
     * others; it holds JPEG, PNG and WEBP.
     */
    public static Set<ImageFormat> getSupportedFormats() {
        Set<ImageFormat> supportedFormats = new HashSet<>();
        supportedFormats.add(ImageFormat.JPEG);
        supportedFormats.add(ImageFormat.PNG);
        supportedFormats.add(ImageFormat.WEBP);

        return supportedFormats;
    }

    /**
     * Built once and reused. Index 0 is null, which passed to Paint.setXfermode clears any blend
     * mode. Indices 1 to 5 are DARKEN, MULTIPLY, LIGHTEN, SCREEN and OVERLAY, 6 to 10 are the SRC
     * modes and 11 to 15 the DST modes. They are followed by XOR at 16, ADD at 17 and CLEAR at 18,
     * 19 entries in all. Inserting or reordering entries shifts every later index.
     */
    public static java.util.ArrayList<PorterDuffXfermode> getXfermodes() {
        if (xfermodes != null) {
            return xfermodes;
        }
        xfermodes = new java.util.ArrayList<PorterDuffXfermode>();

        xfermodes.add(null);
        xfermodes.add(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        xfermodes.add(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        xfermodes.add(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));

        xfermodes.add(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        xfermodes.add(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));

        xfermodes.add(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        xfermodes.add(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        xfermodes.add(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        xfermodes.add(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        xfermodes.add(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        xfermodes.add(new PorterDuffXfermode(PorterDuff.Mode.DST));
        xfermodes.add(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        xfermodes.add(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        xfermodes.add(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        xfermodes.add(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        xfermodes.add(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        xfermodes.add(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        xfermodes.add(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        return xfermodes;
    }

    /**
     * Maps a mode number to a position in getXfermodes. Numbers 0 to 5 map to themselves and 6
     * maps to 17, so mode 6 selects ADD. A number not in the map gives null from get.
     */
    public static java.util.Map<Integer, Integer> getModeIndexMap() {
        if (modeIndexMap != null) {
            return modeIndexMap;
        }
        modeIndexMap = new java.util.HashMap<Integer, Integer>();

        modeIndexMap.put(0, 0);
        modeIndexMap.put(1, 1);
        modeIndexMap.put(2, 2);
        modeIndexMap.put(3, 3);
        modeIndexMap.put(4, 4);
        modeIndexMap.put(5, 5);
        modeIndexMap.put(6, 17);
        return modeIndexMap;
    }

    /**
     * Picks the category name for a language code from the object's per-language getters. A code
     * not in the switch, or one whose getter returns "", falls back to the English name. A null
     * code makes the String switch throw NullPointerException.
     */
    public static String getLocalizedBackground(String langCodeOriginal,
                                                CategoryBackground obj) {
        String langCode = langCodeOriginal;
        String name = "";
        switch (langCode) {
            case "ar":
                name = obj.getAr();
                break;
            case "da":
                name = obj.getDa();
                break;
            case "de":
                name = obj.getDe();
                break;
            case "el":
                name = obj.getEl();
                break;
            case "en":
                name = obj.getEn();
                break;
            case "es":
                name = obj.getEs();
                break;
            case "fa":
                name = obj.getFa();
                break;
            case "fr":
                name = obj.getFr();
                break;
            case "hi":
                name = obj.getHi();
                break;
            case "in":
                name = obj.getIn();
                break;
            case "it":
                name = obj.getIt();
                break;
            case "iw":
                name = obj.getIw();
                break;
            case "ja":
                name = obj.getJa();
                break;
            case "ko":
                name = obj.getKo();
                break;
            case "ms":
                name = obj.getMs();
                break;
            case "nl":
                name = obj.getNl();
                break;
            case "pl":
                name = obj.getPl();
                break;
            case "pt":
                name = obj.getPt();
                break;
            case "ro":
                name = obj.getRo();
                break;
            case "ru":
                name = obj.getRu();
                break;
            case "sk":
                name = obj.getSk();
                break;
            case "sv":
                name = obj.getSv();
                break;
            case "th":
                name = obj.getTh();
                break;
            case "tr":
                name = obj.getTr();
                break;
            case "zh":
                name = obj.getZh();
                break;
        }
        if (name.equals("")) {
            return obj.getEn();
        } else
            return name;

    }

    /**
     * Returns true only when prevDate is at least one whole calendar day before today, both
     * strings being "dd MM yyyy" as getTodayDate writes them. Both parse to midnight and TimeUnit
     * truncates, so yesterday gives 1 and true while today gives 0 and false. A date in the future
     * gives a negative count and false.
     */
    public static boolean isOlderThanOneDay(String prevDate) {
        String currentDate = getTodayDate();
        // An empty string returns false before any parsing is tried.
        if (prevDate.equals("")) return false;

        SimpleDateFormat myFormat = new SimpleDateFormat("dd MM yyyy");
        java.util.Date date1 = null;
        long daysBetween = 0;
        java.util.Date date2 = null;
        try {
            date1 = myFormat.parse(currentDate);
            date2 = myFormat.parse(prevDate);
            long diff = date1.getTime() - date2.getTime();
            daysBetween = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

        } catch (Exception e) {
            // A string that fails to parse is only printed; daysBetween stays 0, so the result is
            // false.
            e.printStackTrace();
        }
        if (daysBetween >= 1) {
            return true;
        } else {
            return false;
        }
    }

    public static Uri getFileUri(Context context, File file) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        } else {
            return FileProvider.getUriForFile(context,
                    context.getPackageName() + ".provider", file);
        }
    }

    /**
     * Resolves a device id once per process and keeps it across launches. A saved preference value
     * wins, then the platform ANDROID_ID, then a random UUID. Only a newly resolved value is
     * written back, so later launches read the same string from preferences. The method is
     * synchronized, so two threads cannot both generate and save different UUIDs on the first
     * call.
     */
    public synchronized static String getUniqueId(Context context) {
        if (null == cachedUniqueId) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    "PREF_UNIQUE_ID", Context.MODE_PRIVATE);
            cachedUniqueId = sharedPrefs.getString("PREF_UNIQUE_ID", null);
            uniqueId = cachedUniqueId;
            if (cachedUniqueId == null || cachedUniqueId.equals("")) {
                cachedUniqueId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                uniqueId = cachedUniqueId;
                if (cachedUniqueId == null || cachedUniqueId.equals("")) {
                    // Reached only when ANDROID_ID is null or empty.
                    cachedUniqueId = UUID.randomUUID().toString();
                    uniqueId = cachedUniqueId;
                }
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("PREF_UNIQUE_ID", cachedUniqueId);
                editor.apply();
            }
        }
        return cachedUniqueId;
    }

    public static boolean fileExists(String fname) {
        File file = new File(fname);
        if (file.exists())
            return true;
        return false;
    }

    /**
     * Returns false when there is no active network, and also when one exists but is not
     * connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connectivity.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Draws bm through a scaling matrix into a new ARGB_8888 bitmap with filtering on, and leaves
     * bm itself unchanged; a null input returns null. The factor may exceed 1, so a small bitmap
     * is enlarged. Example: 400 x 200 fitted into 100 x 100 gives min(0.25, 0.5) = 0.25 and a 100
     * x 50 result.
     */
    public static Bitmap scaleBitmap(Bitmap bm, float maxWidth, float maxHeight) {
        if (bm != null) {
            float width = bm.getWidth();
            float height = bm.getHeight();

            // Fit inside maxWidth x maxHeight, keeping the aspect ratio
            float scale = Math.min(maxWidth / width, maxHeight / height);

            Bitmap scaleBitmap = Bitmap.createBitmap(Math.round(width * scale), Math.round(height * scale), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaleBitmap);
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(scale, scale);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            canvas.drawBitmap(bm, scaleMatrix, paint);
            return scaleBitmap;
        } else {
            return null;
        }
    }


    /**
     * Opens the shared progress dialog with an animated spinner. The context must be an Activity,
     * since it is cast to one. A null context or a finishing activity returns without showing
     * anything. adPosition 0 shows the ads text view, and any other value hides it.
     */
    public static void showProgress(Context context, int adPosition) {

        if (context != null) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) return;

        } else return;
        // An earlier dialog still showing is closed first, so no window is left behind.
        dismissProgress();
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        progressDialog.setContentView(R.layout.progressbar_view);
        ImageView img = (ImageView) progressDialog.findViewById(R.id.ivProgress);
        TextView txt_ads = (TextView) progressDialog.findViewById(R.id.txt_ads);
        img.setBackgroundResource(R.drawable.small_progress);

        if (adPosition == 0) {
            txt_ads.setVisibility(View.VISIBLE);
        } else {
            txt_ads.setVisibility(View.GONE);
        }
        // The background set from R.drawable.small_progress must be an animation list for this
        // cast to hold; start begins its frames.
        AnimationDrawable BackgroundAnimation = (AnimationDrawable) img.getBackground();
        BackgroundAnimation.start();
        // The back key can close the dialog. progressDialog then still points at it until
        // dismissProgress runs.
        progressDialog.setCancelable(true);

        // A transparent window background leaves only the layout's content visible, without the
        // default dialog frame.
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        progressDialog.show();
    }

    /**
     * Converts with the system display density and truncates toward zero: 10 dp at density 2.75
     * gives 27.5 and returns 27.
     */
    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        int px = (int) (dp * density);
        return px;
    }

}
