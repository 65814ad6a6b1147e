package app.fragment;

import android.widget.Toast;

import app.util.AppUtils;

import com.story.storymaker.R;

import download.DownloadListener;
import download.DownloadResponse;

/**
 * Listener which handles the result of the font file download.
 */
public final class FontSaveCallback extends DownloadListener {
    /**
     * Complete, error and cancel each dismiss the progress dialog that downloadFont shows.
     */
    public final FontListFragment fragment;

    public FontSaveCallback(FontListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(DownloadResponse response) {
        AppUtils.dismissProgress();

        if (fragment.adapter != null) {
            // Rebinding runs the file check again, so the saved font's download label is hidden.
            fragment.adapter.notifyDataSetChanged();
        }

        Toast.makeText(fragment.requireActivity(), fragment.getResources().getString(R.string.fontsave), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onError(Throwable e) {
        Toast.makeText(fragment.requireActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        AppUtils.dismissProgress();
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onProgress() {
    }

    @Override
    public final void onCancel() {
        AppUtils.dismissProgress();
    }
}
