/*
 * The photo is decoded and its background removed on TaskExecutors' thread pool through
 * TaskRunner, so the main thread is not blocked. Two completion listeners are then registered on
 * the same task, each wrapped with TaskExecutors' executor. One passes the bitmap to onCutOut and
 * the other reports failure to onCutOutFailed. Both callbacks end by finishing the activity.
 */
package com.landeren.photo.cutcut;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import app.base.BaseActivity;
import app.task.TaskExecutors;
import cutout.CutOutFailureListener;
import cutout.CutOutSuccessListener;
import segmentation.BackgroundRemover;
import tasks.core.ActivityCompleteListener;
import tasks.core.CompletionTask;
import tasks.core.ResultDeliveryListener;
import tasks.core.TaskRunner;

import com.landeren.photo.LandeRenApplication;
import com.landeren.photo.editphoto.MainActivity;
import com.story.storymaker.R;

/**
 * Cuts the photo of "imageUri" out of its background off the main thread and puts the result in
 * the bitmap cache as "CutCut". Opened for a result (the editor's edit handle) it returns there;
 * opened from a cut template it opens the editor with the template's extras.
 */
public class CutOutActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cutout_activity);
        Uri imageUri = Uri.parse(getIntent().getStringExtra("imageUri"));
        // TaskRunner.submit's result must be a CompletionTask for this cast to hold; the callable
        // runs on the pool, not on the main thread.
        CompletionTask<Bitmap> task = (CompletionTask<Bitmap>) new TaskRunner().submit(TaskExecutors.instance.threadPool, () -> {
            Bitmap photo;
            // try-with-resources closes the stream even when decoding throws.
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                photo = BitmapFactory.decodeStream(in);
            }
            // decodeStream returns null for undecodable data instead of throwing. Turning that
            // into an IOException sends it down the failure path rather than passing null to
            // removeBackground.
            if (photo == null) throw new IOException("The photo can't be read");
            return BackgroundRemover.removeBackground(photo);
        });
        // The two listeners share one task, and each decides from the finished task whether its
        // callback applies.
        task.addOnCompleteListener(new ResultDeliveryListener<>(TaskExecutors.instance.executor, new CutOutSuccessListener(this)));
        task.addOnCompleteListener(new ActivityCompleteListener<>(TaskExecutors.instance.executor, new CutOutFailureListener(this)));
    }

    public final void onCutOut(Bitmap cutOut) {
        // Left by Back while cutting: nothing more to start.
        if (isFinishing()) return;
        LandeRenApplication.instance.putBitmap("CutCut", cutOut);
        ((ImageView) findViewById(R.id.ivImage)).setImageBitmap(cutOut);
        // getCallingActivity is non-null only when the activity was started for a result, as
        // MainActivity.startEdit does through cutoutLauncher.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("filePath", getIntent().getStringExtra("filePath"));
            intent.putExtra("category", getIntent().getStringExtra("category"));
            intent.putExtra("isads", getIntent().getLongExtra("isads", 0L));
            // iscut 1 makes MainActivity.openTemplate take the cached "CutCut" bitmap instead of
            // reading "uri".
            intent.putExtra("iscut", 1L);
            intent.putExtra("uri", getIntent().getStringExtra("imageUri"));
            startActivity(intent);
        }
        // Both branches finish, so Back from the editor does not return to this screen.
        finish();
    }

    /**
     * Shows a retry message and closes. With no result set, a caller that asked for one gets
     * RESULT_CANCELED.
     */
    public final void onCutOutFailed() {
        Toast.makeText(getApplicationContext(), R.string.please_try_again, Toast.LENGTH_LONG).show();
        finish();
    }
}
