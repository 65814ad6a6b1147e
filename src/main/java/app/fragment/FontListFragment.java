/*
 * Lists the fonts stored under AppUtils.fontDir in Firebase and downloads one on request.
 * onCreateView starts a single read, and its OnlineBackgroundCallback fills fonts and sets a
 * FontAdapter. Each row shows a Glide preview and a download label that is visible only while the
 * font file is missing. Tapping the label runs downloadFont through ItemClickListener, and
 * FontSaveCallback then closes the progress dialog, rebinds the rows and reloads the host's fonts.
 * The dialog opened by AppUtils.showProgress is also dismissed by FontSaveCallback and onDestroy.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DatabaseReference;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.landeren.photo.LandeRenApplication;
import com.landeren.photo.editphoto.MainActivity;
import com.landeren.photo.model.BackgroundModel;
import com.story.storymaker.R;


import java.util.ArrayList;

/**
 * A Fragment which lists the online fonts and downloads
 * the one whose download button is clicked.
 */
public class FontListFragment extends Fragment implements View.OnClickListener {

    // instance of the online FontsAdapter
    public FontAdapter adapter;
    // UI Elements
    public RecyclerView fontList;
    /**
     * Visible while the font list is read; OnlineBackgroundCallback hides it on success and on
     * failure.
     */
    public ProgressBar progressBar;
    // an array of font models
    public ArrayList<BackgroundModel> fonts;

    /**
     * Saves the model's url to fontsDirPath joined with the id plus the url's file extension. No
     * network, or a null fontsDirPath, shows a toast and starts no download.
     */
    public final void downloadFont(final BackgroundModel model) {
        // The progress dialog opens only when online, so the null-path branch below has to close
        // it again.
        if (AppUtils.isNetworkConnected(requireActivity())) {

            AppUtils.showProgress(requireActivity(), 1);

            final String targetPath = LandeRenApplication.instance.fontsDirPath;
            // Holds the model's url, which is the download source given to FileDownloader.
            final String family = model.getUrl();
            // The name is the model id followed by AppUtils.getFileExtension of the url, which
            // matches the path that onBindViewHolder checks.
            final String filename = model.getId() + AppUtils.getFileExtension(model.getUrl());

            if (targetPath != null) {
                // Joins targetPath and filename into the full destination path.
                final String pathname = FileDownloadUtils.generateFilePath(targetPath, filename);

                BaseDownloadTask request = FileDownloader.getImpl().create(family);
                request.setPath(pathname);
                request.setCallbackProgressTimes(300);
                // The callback closes the dialog on completed, error and warn; its pending, paused
                // and progress methods do nothing.
                request.setListener(new FontSaveCallback(this));
                request.start();

            } else {
                AppUtils.dismissProgress();
                Toast.makeText(requireActivity(), R.string.please_try_again, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();

        // Back navigation goes through the host, which must be a MainActivity or the cast throws.
        if (id == R.id.imgclseddfontlist) {
            ((MainActivity) requireActivity()).onBackPressed();
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // hide the status bar
        requireActivity().getWindow().getDecorView().setSystemUiVisibility(0x00000004);

        View view = inflater.inflate(R.layout.online_text_layout, container, false);

        fontList = view.findViewById(R.id.rlFontList);
        progressBar = view.findViewById(R.id.mPbTextOnline);

        view.findViewById(R.id.imgclseddfontlist).setOnClickListener(this);

        fontList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Offline, only a toast appears: there is no progress bar and no read, and the list has no
        // adapter until the view is created again.
        if (AppUtils.isNetworkConnected(requireActivity())) {
            progressBar.setVisibility(View.VISIBLE);

            DatabaseReference database = LandeRenApplication.database;

            // A one-time read ordered by key; OnlineBackgroundCallback builds the adapter only for
            // a non-empty result.
            database.child(AppUtils.fontDir).orderByKey().addListenerForSingleValueEvent(new OnlineBackgroundCallback(this));

        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    @Override
    public final void onDestroy() {
        // Closes the dialog first, so a dialog opened by downloadFont does not stay after the
        // fragment is destroyed.
        AppUtils.dismissProgress();
        super.onDestroy();
    }

    /**
     * Binds one row per BackgroundModel; the fragment field lets ItemClickListener reach
     * downloadFont.
     */
    public final class FontAdapter extends RecyclerView.Adapter {

        public ArrayList<BackgroundModel> items;

        // the fragment that holds this adapter
        final FontListFragment fragment = FontListFragment.this;

        public FontAdapter(ArrayList<BackgroundModel> items) {
            this.items = items;
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            FontViewHolder holder = (FontViewHolder) viewHolder;

            // The label is hidden and given its click listener first; the file check below then
            // decides whether it shows.
            holder.downloadText.setVisibility(View.INVISIBLE);
            // The position is captured at bind time, and the click looks up items at that index.
            holder.downloadText.setOnClickListener(new ItemClickListener(this, position));

            // Must name the same file downloadFont writes, fontsDirPath plus id plus extension,
            // or downloaded fonts keep showing the label.
            String fontFilepath = LandeRenApplication.instance.fontsDirPath;
            fontFilepath += "/" + items.get(position).getId() + AppUtils.getFileExtension(items.get(position).getUrl());
            // check whether the font is already downloaded
            if (AppUtils.fileExists(fontFilepath)) {
                holder.downloadText.setVisibility(View.INVISIBLE);
            } else {
                holder.downloadText.setVisibility(View.VISIBLE);
            }

            // Glide ties the load to the activity's lifecycle; ImageLoadListener returns false, so
            // Glide still shows the image itself.
            Glide
                    .with(requireActivity())
                    .load(items.get(position).getTurl())
                    .listener(new ImageLoadListener()) // listener
                    .into(holder.preview);
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_ttf, parent, false));
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final long getItemId(int position) {
            return 0L;
        }

        /**
         * preview shows the image from the model's Turl, and downloadText is the download label.
         */
        public final class FontViewHolder extends RecyclerView.ViewHolder {
            // ViewHolder class containing all its
            // bindable views
            public ImageView preview;
            public TextView downloadText;

            public FontViewHolder(View itemView) {
                super(itemView);

                preview = itemView.findViewById(R.id.ivFirst);
                downloadText = itemView.findViewById(R.id.txtDownload);
            }
        }

    }

}
