/*
 * Receives FileDownloader events for a font download started by FontListFragment.downloadFont.
 * completed closes the progress dialog, rebinds the list so the saved font loses its download
 * label, has MainActivity reload its fonts and shows a toast. error shows the exception message
 * and warn only closes the dialog, while pending, paused and progress do nothing.
 */
package app.fragment;

import android.widget.Toast;

import app.util.AppUtils;

import com.landeren.photo.editphoto.MainActivity;
import com.story.storymaker.R;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * Listener which handles the result of the font file download.
 */
public final class FontSaveCallback extends FileDownloadListener {
    public final FontListFragment fragment;

    public FontSaveCallback(FontListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void completed(BaseDownloadTask task) {
        AppUtils.dismissProgress();

        if (fragment.adapter != null) {
            // notifyDataSetChanged reruns onBindViewHolder, whose file check now finds the saved
            // font.
            fragment.adapter.notifyDataSetChanged();
        }
        // The text panel offers the saved font from now on.
        ((MainActivity) fragment.requireActivity()).loadFonts();

        // requireActivity throws if the fragment was detached before the download finished.
        Toast.makeText(fragment.requireActivity(), fragment.getResources().getString(R.string.fontsave), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void error(BaseDownloadTask task, Throwable e) {
        Toast.makeText(fragment.requireActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        AppUtils.dismissProgress();
    }

    @Override
    public final void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public final void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public final void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public final void warn(BaseDownloadTask task) {
        AppUtils.dismissProgress();
    }
}
