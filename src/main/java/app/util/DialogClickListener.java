/*
 * Handles a confirming dialog button for three screens, chosen by kind. Kind 0 deletes the image
 * currently shown in ImageSliderView, 1 deletes the image SaveActivity saved, and any other kind
 * opens the app's store page from SplashScreen. target must be the type its kind expects, or the
 * cast throws ClassCastException. Each branch dismisses the dialog.
 */
package app.util;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.landeren.photo.ImageSliderView;
import com.landeren.photo.ImageSliderView.SliderDeleteAction;
import com.landeren.photo.LandeRenApplication;
import com.landeren.photo.SaveActivity;
import com.landeren.photo.SplashScreen;
import com.story.storymaker.R;

import java.io.File;
import java.io.IOException;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                SliderDeleteAction action = (SliderDeleteAction) target;
                ImageSliderView imageSliderView = action.imageSlider;
                // With no selected images nothing is deleted, and the dialog just closes.
                if (LandeRenApplication.selectedUris.size() > 0) {
                    try {
                        // From Android 10 (Q) the deletion goes through the slider's deleteImage
                        // with its IntentSender launcher. Below it, the MediaStore row is deleted
                        // directly by file path.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                            imageSliderView.deleteImage(imageSliderView.intentSenderLauncher, LandeRenApplication.selectedUris.get(imageSliderView.viewPager.getCurrentItem()));
                        } else {
                            String path = LandeRenApplication.selectedUris.get(imageSliderView.viewPager.getCurrentItem()).getPath();
                            // A URI with no path skips the MediaStore delete, but its entry is
                            // still removed from the list below.
                            if (path != null) {
                                ContentResolver contentResolver = imageSliderView.getContentResolver();
                                File file = (new File(path));
                                String canonicalPath;
                                try {
                                    // The canonical path resolves symbolic links and "." or ".."
                                    // parts. If resolving throws, the absolute path is used
                                    // instead.
                                    canonicalPath = file.getCanonicalPath();
                                } catch (IOException e) {
                                    canonicalPath = file.getAbsolutePath();
                                }
                                // When no row matches the canonical path and the absolute path
                                // differs from it, a second delete tries the absolute path, so a
                                // file reached through a symbolic link can still match.
                                if (contentResolver.delete(android.provider.MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath}) == 0) {
                                    String absolutePath = file.getAbsolutePath();
                                    if (!absolutePath.equals(canonicalPath)) {
                                        contentResolver.delete(android.provider.MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                                    }
                                }
                            }
                        }
                        // The entry is removed at the same current index that picked the URI. This
                        // must run after the delete and before the adapter is notified. A delete
                        // that throws skips this step and leaves the list as it was.
                        LandeRenApplication.selectedUris.remove(imageSliderView.viewPager.getCurrentItem());
                        // Notify the slider that its data changed
                        imageSliderView.sliderAdapter.notifyDataSetChanged();
                        // Removing the last image shows the empty view and leaves the slider
                        // screen.
                        if (LandeRenApplication.selectedUris.size() == 0) {
                            imageSliderView.emptyView.setVisibility(View.VISIBLE);
                            imageSliderView.onBackPressed();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Any failure is printed and shown as a long toast; the dialog still
                        // closes below.
                        Toast.makeText(imageSliderView, R.string.please_try_again, Toast.LENGTH_LONG).show();
                    }
                }
                dialog.dismiss();
                break;
            case 1:
                SaveActivity saveActivity = (SaveActivity) target;
                try {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        // Uses the same split as the slider: deleteImage with the launcher from
                        // Android 10, and a direct ContentResolver delete of savedUri below it.
                        // Failures are only printed.
                        saveActivity.deleteImage(saveActivity.intentSenderLauncher, saveActivity.savedUri);
                    } else {
                        saveActivity.getContentResolver().delete(saveActivity.savedUri, null, null);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                dialog.dismiss();
                break;
            default:
                SplashScreen splashScreen = (SplashScreen) target;
                // The dialog is closed before the store intent starts.
                dialog.dismiss();
                try {
                    // The market scheme opens an installed store app. When no app handles it, the
                    // ActivityNotFoundException falls back to the web page for the same package
                    // id.
                    splashScreen.startActivity(new Intent(
                            Intent.ACTION_VIEW, Uri
                            .parse("market://details?id="
                                    + splashScreen.getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    splashScreen.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + splashScreen.getPackageName())));
                }
                break;
        }
    }
}
