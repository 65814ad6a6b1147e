/*
 * Shows the finished picture, saves it to the shared gallery and lets the user share, delete or
 * unwatermark it. onCreate reads the full picture and an optional watermark from the application's
 * bitmap store, then posts showImage one second later. showImage builds a rounded preview scaled
 * to targetWidth and starts a SaveTask with the picture. The task writes a PNG through MediaStore
 * on Q and above, or to a plain file below Q, then hands the resulting Uri back into savedUri.
 * Sharing, re-saving and deleting all act on that savedUri, so they see nothing until the first
 * save has finished.
 */
package com.landeren.photo;

import androidx.core.content.ContextCompat;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;
import app.util.AppUtils;
import app.util.BannerAds;
import app.util.DialogClickListener;
import app.util.DismissClickListener;
import app.util.ImageTouchListener;
import app.util.PrefsUtils;

import com.story.storymaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.NoSuchElementException;

public class SaveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The full-size picture read in onCreate under the key "SavedFinal". It is the source for both
     * the preview and every saved file, including the screen-width copy made in showImage.
     */
    public Bitmap savedBitmap;

    /**
     * Overlay drawn at the bottom-right corner. A null value means no watermark: overlayBitmap
     * then returns the picture as is, and showImage skips the dashed box and arrow, so every path
     * that removes the watermark must clear this field before calling showImage.
     */
    public Bitmap watermarkBitmap;

    public ImageView imageView;
    public RelativeLayout displayLayout;
    public LinearLayout adContainer;
    public LinearLayout watchVideoLayout;
    public ProgressBar progressBar;
    public TextView savedText;
    /**
     * Last share button pressed. It starts empty, which matches no case in shareClick's switch,
     * and it keeps its value between clicks.
     */
    public String shareTarget = "";
    /**
     * Uri of the most recent saved copy, set by SaveTask.onPostExecute. It stays null until a save
     * completes and is null again after a failed one; showImage deletes the copy it points to
     * before saving again.
     */
    public Uri savedUri;
    /**
     * Width in pixels the preview is scaled to, set once in onCreate.
     */
    public int targetWidth;
    public ActivityResultLauncher<IntentSenderRequest> deleteActionLauncher;
    /**
     * While true, the next result from deleteActionLauncher records the "is_video_show_water"
     * preference and clears this flag, whatever result code the system returned.
     */
    public boolean pendingFlag = false;
    public boolean finishing = false;
    /**
     * Returns base itself, not a copy, when overlay is null. Otherwise it draws both onto a new
     * ARGB_8888 bitmap of base's size, with the overlay 8 px from the right edge and 5 px from the
     * bottom. For example, a 1080x1920 base and a 200x80 overlay give left 872 and top 1835. An
     * overlay bigger than base gets negative offsets and is clipped by the canvas.
     */
    public final Bitmap overlayBitmap(Bitmap base, Bitmap overlay) {
        if (overlay == null) {
            return base;
        }
        Bitmap combined = Bitmap.createBitmap(
                base.getWidth(),
                base.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);
        canvas.drawBitmap(base, 0f, 0f, null);

        int overlayMargin = 8;
        float left = base.getWidth() - overlay.getWidth() - overlayMargin;
        float top = base.getHeight() - overlay.getHeight() - 5;
        canvas.drawBitmap(overlay, left, top, null);

        return combined;
    }
    @Override
    public void onClick(View v) {
        // Each clickable view is told apart by its id; a view with any other id does nothing here.
        if (v.getId() == R.id.ivback) {
            onBackPressed();
        } else if (v.getId() == R.id.ivhome) {
            // Home shows an interstitial and leaves the next step to SaveInterstitialListener,
            // which is handed this activity. The true flag differs from the false passed in
            // onBackPressed.
            InterstitialAdHelper.getInstance().showAd(SaveActivity.this, new SaveInterstitialListener(this), true);
        } else if (v.getId() == R.id.llwatchvideo) {
            // The rewarded ad runs only while ads are enabled and no reward has been recorded.
            // SaveRewardListener drops the watermark and saves again once the reward is earned.
            if (!LandeRenApplication.isAdsDisabled && !PrefsUtils.getBoolean(getApplicationContext(), "is_video_show_water")) {
                RewardedAdManager.getInstance().showRewardedAd(getApplicationContext(), new SaveRewardListener(this));
            } else {
                // The field is cleared before both calls because showImage reads watermarkBitmap
                // itself. With it null, overlayBitmap returns savedBitmap unchanged and showImage
                // takes the plain branch. Each call also starts a new SaveTask, which writes
                // another file with a fresh timestamp name in place of the earlier one.
                watermarkBitmap = null;
                watchVideoLayout.setVisibility(View.GONE);
                showImage(overlayBitmap(savedBitmap, watermarkBitmap));
            }
        } else if (v.getId() == R.id.ivhomedelete) {
            // Deletion is only confirmed here; the positive button hands the work to
            // DialogClickListener with code 1, and the negative one just dismisses the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            builder.setMessage(R.string.delete_alert);
            builder.setPositiveButton(R.string.yes, new DialogClickListener(this, 1));
            builder.setNegativeButton(R.string.no, DismissClickListener.dismissSaveActivity);
            builder.create().show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saveactivity);

        // Screen width minus two dimension resources. For example, if they come to 130 px on a
        // 1080 px screen, the preview is 950 px wide.
        targetWidth = getResources().getDisplayMetrics().widthPixels - Math.round(getResources().getDimension(R.dimen.onezerozero) + getResources().getDimension(R.dimen.threezero));
        // Either bitmap may be absent from the store. A missing watermark simply means none is
        // drawn.
        savedBitmap = LandeRenApplication.instance.getBitmap("SavedFinal");
        watermarkBitmap = LandeRenApplication.instance.getBitmap("Watermark") ;

        imageView = findViewById(R.id.ivImage);
        ImageView premiumIcon = findViewById(R.id.iv_premium);
        displayLayout = findViewById(R.id.rl_display_img);
        watchVideoLayout = findViewById(R.id.llwatchvideo);
        progressBar = findViewById(R.id.progressbar);
        savedText = findViewById(R.id.txt_saved);
        adContainer = findViewById(R.id.ll_adView);
        ImageView btnDelete = findViewById(R.id.ivhomedelete);
        ImageView btnBack = findViewById(R.id.ivback);
        ImageView btnHome = findViewById(R.id.ivhome);

        btnBack.setOnClickListener(this);
        btnHome.setOnClickListener(this);
        watchVideoLayout.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        // The watermark is dropped up front when the reward preference is already set, unless the
        // AppUtils flag key is also set. Hiding the watch-video button then stops the user from
        // asking for it again.
        if (PrefsUtils.getBoolean(this.getApplicationContext(), "is_video_show_water") && !PrefsUtils.getBoolean(getApplicationContext(), AppUtils.videoWaterMarkFlagKey)) {
            watermarkBitmap = null;
            watchVideoLayout.setVisibility(View.GONE);
        }
        // The spinner stays visible until SaveTask.onPostExecute hides it, or until showImage
        // finds no picture.
        progressBar.setVisibility(View.VISIBLE);
        Handler handler  = new Handler(Looper.getMainLooper());
        // The preview and the first save start on the main thread one second after onCreate, so
        // savedUri is null for at least that long.
        handler.postDelayed(()->{
            Bitmap finalBitmap = overlayBitmap(savedBitmap, watermarkBitmap);
            showImage(finalBitmap);
        },1000);


        // With ads disabled, the lock icon and grey background are shown and no banner is
        // requested. Otherwise the banner unit id is read from remote config under "banner".
        if (LandeRenApplication.isAdsDisabled) {
            premiumIcon.setImageResource(R.drawable.locktop);
            watchVideoLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rounded_grey));
        } else {
            watchVideoLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rounded_watch));
            BannerAds.getInstance().loadBanner(
                    this,
                    adContainer,
                    LandeRenApplication.remoteConfig.getString("banner")
            );
        }
       // registerForActivityResult has to run during onCreate, before the activity is started,
       // which is why both launchers are created here rather than when a delete happens.
       deleteActionLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartIntentSenderForResult(),
                        result->{
                            if (pendingFlag){
                                PrefsUtils.putBoolean(this.getApplicationContext(), "is_video_show_water", true);
                                pendingFlag = false;
                            }
                        });
        ActivityResultContracts.StartIntentSenderForResult contract = new ActivityResultContracts.StartIntentSenderForResult();
        // A launcher whose result is ignored, for callers that only need the system prompt.
        intentSenderLauncher = registerForActivityResult(contract, result -> { });
    }
    public ActivityResultLauncher<IntentSenderRequest> intentSenderLauncher;

    /**
     * Tries a direct delete first. If that throws SecurityException, it asks the system for user
     * consent and launches the consent prompt through the given launcher, so the outcome arrives
     * only in that launcher's callback. Exceptions other than SecurityException are not caught.
     */
    public final void deleteImage(ActivityResultLauncher<IntentSenderRequest> deleteResultLauncher, Uri imageUri) {
        // محاولة حذف فوري أولاً
        ContentResolver contentResolver = this.getContentResolver();
        try {
            contentResolver.delete(imageUri, null, null);

        } catch (SecurityException e) {
            // الحذف فشل بسبب الصلاحيات
            PendingIntent pendingIntent = null;
            // Android 11 (R) وما بعده
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On R and above, a system delete request for this single Uri is built whether or
                // not the exception was recoverable.
                ArrayList<Uri> uriList = new ArrayList<>();
                uriList.add(imageUri);
                pendingIntent = MediaStore.createDeleteRequest(contentResolver, uriList);
            }
            // Android 10 (Q) عبر RecoverableSecurityException
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q, only a RecoverableSecurityException carries an action the user can
                // approve; any other SecurityException leaves pendingIntent null.
                if (e instanceof RecoverableSecurityException) {
                    RecoverableSecurityException recoverableException = (RecoverableSecurityException) e;
                    pendingIntent = recoverableException.getUserAction().getActionIntent();
                }
            }
            // With no pending intent (below Q, or a non-recoverable error on Q), the image is left
            // in place and nothing tells the user.
            if (pendingIntent != null) {
                IntentSender intentSender = pendingIntent.getIntentSender();
                deleteResultLauncher.launch(new IntentSenderRequest.Builder(intentSender).build());
            }
        }
    }
    /**
     * Builds the preview from finalBitmap, shows it, then saves finalBitmap, not the preview. A
     * null finalBitmap only shows a toast, and savedUri keeps its previous value.
     */
    public final void showImage(Bitmap finalBitmap) {
        if (finalBitmap != null) {
            Bitmap bit;
            if (watermarkBitmap != null) {
                int imageWidth = finalBitmap.getWidth();
                int imageHeight = finalBitmap.getHeight();
                int padding = 30;
                // The canvas is 30 px wider than the picture. That transparent strip on the right
                // gives the arrow icon room to stick out past the image edge.
                bit = Bitmap.createBitmap(imageWidth + padding,imageHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bit);
                canvas.drawColor(getResources().getColor(android.R.color.transparent));
                Rect rect = new Rect(0,0, imageWidth,imageHeight);
                RectF rectF = new RectF(rect);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                // The rounded rectangle is drawn first and the picture is then drawn with SRC_IN,
                // so only pixels inside the rounded shape keep the picture and the corners stay
                // transparent.
                canvas.drawRoundRect(rectF,getResources().getDimension(R.dimen.eight),getResources().getDimension(R.dimen.eight),paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(finalBitmap, 0f,0f,paint);
                int watermarkWidth  = watermarkBitmap.getWidth();
                int watermarkHeight = watermarkBitmap.getHeight();
                int watermarkX1 = imageWidth - watermarkWidth;
                int watermarkY1 = imageHeight - watermarkHeight;
                int borderPadding= 60;
                int borderThickness = 3;
                Paint dottedPaint = new Paint();
                dottedPaint.setColor(Color.WHITE);
                dottedPaint.setStyle(Paint.Style.STROKE);
                dottedPaint.setStrokeWidth(borderThickness);
                // Dashed box around the watermark corner, 60 px beyond the watermark's size on the
                // top and left and 2 px inside the picture edge. With a 1080x1920 picture and a
                // 200x80 watermark it runs from (820, 1780) to (1078, 1918).
                RectF Dotborder_rect = new RectF(
                        watermarkX1 - borderPadding,
                        watermarkY1 - borderPadding,
                        imageWidth - 2,
                        imageHeight - 2
                );
                float[] dashPattern = {10, 10};
                dottedPaint.setPathEffect(new DashPathEffect(dashPattern, 0));
                canvas.drawRect(Dotborder_rect,dottedPaint) ;
                Bitmap arrowIcon = BitmapFactory.decodeResource(getResources(), R.drawable.remove_water_mark);
                int targetWidth = 60;
                int targetHeight = 60;
                int arrowOffset = 90;
                Bitmap scaledArrowIcon = AppUtils.scaleBitmap(arrowIcon, targetWidth, targetHeight);
                // The 60x60 arrow starts at imageWidth minus 30, so half of it falls in the
                // padding strip, and it sits 90 px above the watermark's top. In the example above
                // that is x 1050, y 1750.
                canvas.drawBitmap(scaledArrowIcon,imageWidth - padding,watermarkY1 - arrowOffset,null );
            } else {
                // Same rounded, 30 px-padded preview without the watermark marks.
                bit = Bitmap.createBitmap(finalBitmap.getWidth() + 30, finalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bit);
                canvas.drawColor(getResources().getColor(android.R.color.transparent));
                Rect rect = new Rect(0, 0, finalBitmap.getWidth(), finalBitmap.getHeight());
                RectF rectF = new RectF(rect);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                canvas.drawRoundRect(rectF, getResources().getDimension(R.dimen.eight), getResources().getDimension(R.dimen.eight), paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(finalBitmap, 0, 0, paint);
            }Bitmap b = bit;
            int desiredWidth = targetWidth;
            final ImageView iv = imageView;
            int baseW;
            try {
                // عند التعامل مع bitmap مباشر
                if (b != null) {
                    baseW = b.getWidth();
                } else {
                    baseW = 1;
                }
            } catch (NullPointerException e) {
                throw new NoSuchElementException("Can't find bitmap on given view/drawable");
            }
            int baseH = b.getHeight();
            // The scale comes from the padded width, so the picture itself ends up slightly
            // narrower than targetWidth. For example, a 1110 px padded preview scaled to 950 px
            // gives about 0.856, and the same factor on the height keeps the aspect ratio.
            float scale = (float) desiredWidth / baseW;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // إنشاء Bitmap جديد بعد التحجيم
            Bitmap scaledBitmap = Bitmap.createBitmap(b, 0, 0, baseW, baseH, matrix, true);
            iv.setImageBitmap(scaledBitmap);

            // The touch listener is attached each time showImage runs, replacing the earlier one.
            this.imageView.setOnTouchListener(new ImageTouchListener(this));
            this.displayLayout.setVisibility(View.VISIBLE);
            // Regular resolution ("IsResolution" false) saves the picture no wider than the
            // screen, with the watermark placed on it as on the full-size one.
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            if (!PrefsUtils.getBoolean(getApplicationContext(), "IsResolution") && savedBitmap.getWidth() > screenWidth) {
                // The height keeps the aspect ratio, e.g. 2160x3840 on a 1080 px screen becomes
                // 1080x1920. The watermark is applied at its own size, so it covers a larger share
                // of the smaller picture.
                finalBitmap = overlayBitmap(Bitmap.createScaledBitmap(savedBitmap, screenWidth, Math.round((float) savedBitmap.getHeight() * screenWidth / savedBitmap.getWidth()), true), watermarkBitmap);
            }
            // The file is saved from finalBitmap, not from the preview. It therefore carries the
            // watermark when one was overlaid, but none of the preview's rounded corners, 30 px
            // padding, dashed box or arrow.
            // Saving again replaces the copy saved before, e.g. the one with the watermark.
            if (savedUri != null) {
                getContentResolver().delete(savedUri, null, null);
            }
            // Each task gets its own copy of finalBitmap as its single parameter, and its result
            // reaches the activity only through onPostExecute.
            new SaveTask(this).execute(finalBitmap);
        } else {
            // Without a picture, no save starts, so the spinner has to be hidden here.
            Toast.makeText(getApplicationContext(), R.string.image_not_found, Toast.LENGTH_LONG).show();
            this.progressBar.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Static and holding the activity only weakly, so a pending save does not keep a closed
     * activity in memory. The String result is always null; the outcome travels in savedUri
     * instead.
     */
    public static final class SaveTask extends AsyncTask<Bitmap, Void, String> {
        public final WeakReference<SaveActivity> activityRef;
        public Uri savedUri;

        public SaveTask(SaveActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();  // Ensure super is called first
        }

        @Override
        public final String doInBackground(Bitmap... params) {
            Context context = activityRef.get();  // Get the context from the WeakReference
            File mediaStorageDir = AppUtils.getLandeRenFolder(); // Folder used on API levels below Q
            Bitmap bitmap = params[0];
            // The name comes from the millisecond clock, so each save creates a new entry instead
            // of overwriting the last one.
            String filename = "LandeRenPhoto".concat(Long.toString(System.currentTimeMillis())).concat(".png");

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // Define the path where we'll save the image
                String saveLocation = Environment.DIRECTORY_PICTURES + "/LandeRen";
                File storageDir = new File(saveLocation);
                if (storageDir.exists()) {
                    storageDir.mkdir();
                }

                // Prepare content values for MediaStore
                ContentValues values = new ContentValues();
                // On Q and above the file goes through MediaStore with a relative path under the
                // Pictures directory, so no direct file access is needed.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, saveLocation);

                ContentResolver contentResolver = activityRef.get().getContentResolver();
                Uri uri = null;
                OutputStream outputStream = null;

                try {
                    // Insert the image into the MediaStore
                    uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    outputStream = contentResolver.openOutputStream(uri);
                    // Compress the bitmap into a PNG and write to output stream
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                } catch (IOException | NullPointerException e) {
                    // No row (a null uri) or a failed write. Removes the inserted MediaStore row so a
                    // failed write leaves no empty entry behind, and keeps no uri.
                    if (uri != null) {
                        contentResolver.delete(uri, null, null);  // Clean up if writing fails
                        uri = null;
                    }
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();  // Ensure the output stream is closed
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Null after any failure, which onPostExecute turns into the "try again" toast.
                this.savedUri = uri;  // Store the URI of the saved image
            } else {
                // Legacy method for saving images on API levels below Android Q
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }

                File mediaFile = new File(mediaStorageDir, filename);
                if (mediaFile.exists()) {
                    mediaFile.delete();
                }

                try {
                    if (!mediaFile.exists()) {
                        mediaFile.createNewFile();
                    }

                    FileOutputStream out = new FileOutputStream(mediaFile);
                    // Compress the bitmap to PNG format
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();

                    // Get the URI for the saved file
                    this.savedUri = AppUtils.getFileUri(activityRef.get(), mediaFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public final void onPostExecute(String s) {
            // The result is applied only while the activity is alive and not finishing. Otherwise
            // the file stays saved, but no activity learns its Uri.
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                // Update the UI after saving
                SaveActivity activity = activityRef.get();
                Uri uri = savedUri;
                // The scan broadcast asks the media scanner to pick up the new image so that
                // gallery apps list it.
                Intent scanFileIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                scanFileIntent.setData(uri);
                activity.sendBroadcast(scanFileIntent);
                // Sharing and the next re-save rely on this hand-off; until it happens they still
                // see the previous Uri or null.
                activity.savedUri = uri;
                activity.progressBar.setVisibility(View.INVISIBLE);
                // With no saved file the user is told to try again instead.
                activity.savedText.setVisibility(uri != null ? View.VISIBLE : View.INVISIBLE);
                if (uri == null) {
                    Toast.makeText(activity, R.string.please_try_again, Toast.LENGTH_LONG).show();
                }
                activity.imageView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Maps the tapped button to a target, then sends ACTION_SEND with savedUri as the stream. If
     * the save has not finished or failed, the stream extra is null.
     */
    public void shareClick(View view) {
        if (view.getId() == R.id.ivWhats) {
            shareTarget = "WhatsApp";
        } else if (view.getId() == R.id.ivShare) {
            shareTarget = "share";
        } else if (view.getId() == R.id.ivfacebook) {
            shareTarget = "Facebook";
        } else if (view.getId() == R.id.ivstory) {
            shareTarget = "instagram";
        }

        Uri imageUri = savedUri;
        // The targets tied to one app use a fixed package, so when that app is missing
        // startActivity throws and the catch shows the "activity not found" toast. The plain share
        // goes through a chooser.
        switch (shareTarget) {
            case "instagram":
                try {
                    Intent instagram = new Intent(Intent.ACTION_SEND);
                    instagram.setType("image/png");
                    instagram.putExtra(Intent.EXTRA_STREAM, imageUri);
                    instagram.setPackage("com.instagram.android");
                    startActivity(instagram);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.actvity_not_found, Toast.LENGTH_LONG).show();
                }
                break;
            case "share":
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, imageUri);
                    share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject));
                    // The share text is the message resource followed by the link read from remote
                    // config under "ShortLink".
                    share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message) + LandeRenApplication.remoteConfig.getString("ShortLink"));
                    startActivity(Intent.createChooser(share, "Email:"));
                } catch (Exception e) {
                    Toast.makeText(this, R.string.actvity_not_found, Toast.LENGTH_LONG).show();
                }
                break;
            case "Facebook":
                try {
                    Intent facebook = new Intent(Intent.ACTION_SEND);
                    facebook.setType("image/png");
                    facebook.putExtra(Intent.EXTRA_STREAM, imageUri);
                    facebook.setPackage("com.facebook.katana");
                    startActivity(facebook);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.actvity_not_found, Toast.LENGTH_LONG).show();
                }
                break;
            case "WhatsApp":
                try {
                    Intent whatsapp = new Intent(Intent.ACTION_SEND);
                    whatsapp.setType("image/png");
                    whatsapp.putExtra(Intent.EXTRA_STREAM, imageUri);
                    whatsapp.setPackage("com.whatsapp");
                    startActivity(whatsapp);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.actvity_not_found, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    @Override
    public final void onBackPressed() {
        // Leaving waits on the interstitial. finish is called only from onAdClosed, so the
        // activity stays open until the helper reports the ad closed.
        InterstitialAdHelper.getInstance().showAd(
                SaveActivity.this,
                new InterstitialAdHelper.InterstitialCloseListener() {
                    @Override
                    public void onAdClosed() {
                        finishing = false;
                        finish(); // Finish SaveActivity
                    }
                },
                false
        );
    }



    /**
     * Both lifecycle hooks only forward to the base class. Nothing is saved on pause, so a
     * recreated activity reads its bitmaps from the application store again in onCreate.
     */
    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

}
