package config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.landeren.photo.InterstitialAdHelper;
import com.landeren.photo.LandeRenApplication;
import com.landeren.photo.instatemplate.TemplateSelectionActivity;

import filepicker.PickListener;
import filepicker.PickedFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The template screen's shared config: the interstitial shown before the picker, and the result
 * of the EasyImage chooser (request code 34961), copied into the app's folder.
 */
public final class AppConfig {
    public static final int CHOOSER_REQUEST = 34961;
    public final Context context;
    public final String folderName;

    public AppConfig(Context context, String folderName, boolean allowMultiple, boolean copyToGallery) {
        this.context = context;
        this.folderName = folderName;
    }

    /** Whether interstitials may show before the picker. */
    public boolean isEnabled() {
        return !LandeRenApplication.isAdsDisabled;
    }

    /**
     * Shows the interstitial when one is loaded and returns true; the picker then opens once the
     * ad closes. Returns false when no ad shows.
     */
    public boolean tryShow(Activity activity) {
        InterstitialAdHelper helper = InterstitialAdHelper.getInstance();
        if (helper.interstitialAd == null || LandeRenApplication.isAdsDisabled) return false;
        helper.showAd(activity, () -> {
            LandeRenApplication.appOpenAllowed = true;
            ((TemplateSelectionActivity) activity).pickImage();
        }, false);
        return true;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, PickListener listener) {
        if (requestCode != CHOOSER_REQUEST) return;
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            listener.onCanceled();
            return;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            File folder = new File(activity.getCacheDir(), folderName);
            folder.mkdirs();
            File file = new File(folder, System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) out.write(buffer, 0, n);
            }
            listener.onFilesPicked(new PickedFile[]{new PickedFile(file)});
        } catch (Exception e) {
            listener.onPickFailed(e);
        }
    }

    public static class AppConfigBuilder {
        public boolean enabled;
        public final Context context;

        public AppConfigBuilder(Activity activity) {
            this.context = activity;
        }
    }
}
