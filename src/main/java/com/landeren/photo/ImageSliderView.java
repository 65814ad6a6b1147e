/*
 * Pages through the Uris in LandeRenApplication.selectedUris with one Glide-loaded ImageView per
 * page, starting at the "position" extra. The delete button opens a confirmation whose yes answer
 * goes to DialogClickListener. deleteImage removes a MediaStore item directly; when the resolver
 * refuses with a SecurityException, it launches a system deletion request through the given
 * launcher. The adapter reads the shared list on every call, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.landeren.photo;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.story.storymaker.R;

import java.util.ArrayList;

import app.base.BaseActivity;
import app.util.DialogClickListener;
import app.util.DismissClickListener;

/**
 * The saved creations, one a page, opened at the tapped one; the delete button removes the shown
 * one after a confirmation.
 */
public class ImageSliderView extends BaseActivity {
    public ActivityResultLauncher<IntentSenderRequest> intentSenderLauncher;
    public ViewPager viewPager;
    public PagerAdapter sliderAdapter;
    public View emptyView;

    /** The delete button's confirmation. */
    public static final class SliderDeleteAction implements View.OnClickListener {
        public final ImageSliderView imageSlider;

        public SliderDeleteAction(ImageSliderView imageSlider) {
            this.imageSlider = imageSlider;
        }

        @Override
        public void onClick(View v) {
            // Yes goes to DialogClickListener kind 0 with this action; no only dismisses.
            new AlertDialog.Builder(imageSlider, R.style.AlertDialogTheme)
                    .setMessage(R.string.delete_alert)
                    .setPositiveButton(R.string.yes, new DialogClickListener(this, 0))
                    .setNegativeButton(R.string.no, DismissClickListener.dismissOnly)
                    .show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageslider_activity);
        // Registered in onCreate, as the result API requires before the activity starts. Its
        // callback is empty, so nothing follows the system dialog.
        intentSenderLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> { });
        viewPager = findViewById(R.id.view_pager);
        emptyView = findViewById(R.id.txt_title);
        // The list is held by reference, not copied, so the pager sees later changes to the shared
        // list.
        ArrayList<Uri> images = LandeRenApplication.selectedUris;
        sliderAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the ImageViews themselves, so a view matches its key object by
                // identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                Glide.with(ImageSliderView.this).load(images.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE marks every page as stale. After notifyDataSetChanged, the pager
                // destroys and rebuilds the shown pages, so removals from the list appear, at the
                // cost of reloading each image.
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(sliderAdapter);
        // Defaults to the first page when no position is passed; ViewPager clamps an index past
        // the last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        findViewById(R.id.ivhomedelete).setOnClickListener(new SliderDeleteAction(this));
        findViewById(R.id.ivback).setOnClickListener(v -> onBackPressed());
    }

    /**
     * Deletes at once where the app may; otherwise asks the system, through the launcher, to
     * delete this one image.
     */
    public final void deleteImage(ActivityResultLauncher<IntentSenderRequest> launcher, Uri imageUri) {
        ContentResolver contentResolver = getContentResolver();
        try {
            // If the resolver lets this app delete the item, it is removed here and no system
            // dialog is shown.
            contentResolver.delete(imageUri, null, null);
        } catch (SecurityException e) {
            PendingIntent pendingIntent = null;
            // At API level R and above, createDeleteRequest builds a confirmation intent for the
            // listed Uri. Below R, only a RecoverableSecurityException carries one. In any other
            // case pendingIntent stays null and nothing further happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ArrayList<Uri> uris = new ArrayList<>();
                uris.add(imageUri);
                pendingIntent = MediaStore.createDeleteRequest(contentResolver, uris);
            } else if (e instanceof RecoverableSecurityException) {
                pendingIntent = ((RecoverableSecurityException) e).getUserAction().getActionIntent();
            }
            if (pendingIntent != null) {
                IntentSender intentSender = pendingIntent.getIntentSender();
                launcher.launch(new IntentSenderRequest.Builder(intentSender).build());
            }
        }
    }
}
