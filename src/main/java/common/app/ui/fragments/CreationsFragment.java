/*
 * Lists the app's saved results as a two-column grid. onCreateView asks for storage permission. On
 * grant, a GettingData task scans the two folders on a worker thread, then on the main thread
 * either shows the empty message or installs a MyCreationsAdapter. Without permission only a
 * message shows and no scan runs.
 */
package common.app.ui.fragments;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.jaltefen.utils.AppHelper;
import app.jaltefen.utils.StoragePermissionHelper;
import app.ui.utils.PhotoItem;
import app.ui.utils.adapters.MyCreationsAdapter;
import callbacks.PermissionCallback;
import maa.jaltefen.R;

/**
 * MyCreations' first list: the pictures, GIFs and videos that the app saved in its own folders
 * (Pictures/VAPORGRAM and Movies/VAPORGRAM, see FilePaths), newest first. A tap opens the share
 * screen with the file.
 */
public class CreationsFragment extends Fragment {

    public TextView textView;
    public RecyclerView recyclerView;
    /**
     * The progress view, hidden once the scan finishes or permission is refused.
     */
    public ImageView gifImageView;
    public MyCreationsAdapter myCreationsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_creation, container, false);

        textView = view.findViewById(R.id.txt);
        recyclerView = view.findViewById(R.id.myCreationRecyclerView);
        gifImageView = view.findViewById(R.id.progress);

        // Tells RecyclerView that its own size does not depend on the adapter's contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        StoragePermissionHelper.requestStoragePermission(requireContext(), new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                new GettingData().execute();
            }

            @Override
            public void onPermissionPermanentlyDenied() {
                gifImageView.setVisibility(View.GONE);
                textView.setText(R.string.creations_no_permission);
            }
        });
        return view;
    }

    private void setAdapter(ArrayList<PhotoItem> photoItems) {
        // The tap opens sharing with uri.getPath(), which is the plain file path because every Uri
        // here comes from Uri.fromFile. The isAdded check skips taps that arrive after the
        // fragment has left its activity.
        myCreationsAdapter = new MyCreationsAdapter(getActivity(), photoItems, (type, uri, position) -> {
            if (isAdded() && getActivity() != null) {
                AppHelper.openShareActivity(getActivity(), uri.getPath());
            }
        });
        recyclerView.setAdapter(myCreationsAdapter);
    }

    public class GettingData extends AsyncTask<Void, Void, ArrayList<PhotoItem>> {

        @Override
        public void onPreExecute() {
            // Runs on the main thread before the scan, so the loading text shows until
            // onPostExecute replaces or hides it.
            textView.setText(R.string.creations_loading);
            textView.setVisibility(View.VISIBLE);
        }

        @Override
        public ArrayList<PhotoItem> doInBackground(Void... voids) {
            // The folders that FilePaths saves results into; every result is named VAPORGRAM_*.
            List<File> files = new ArrayList<>();
            for (String folder : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES}) {
                // listFiles gives null when the folder is missing or unreadable, so such a folder
                // simply adds nothing.
                File[] saved = Environment.getExternalStoragePublicDirectory(folder + "/VAPORGRAM").listFiles();
                if (saved != null) {
                    files.addAll(Arrays.asList(saved));
                }
            }
            // Newest first.
            Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));

            ArrayList<PhotoItem> photo = new ArrayList<>();
            // Filtering happens after the sort, so dropping subfolders and files with other names
            // leaves the newest-first order of the rest unchanged.
            for (File file : files) {
                if (file.isFile() && file.getName().startsWith("VAPORGRAM_")) {
                    PhotoItem photoItem = new PhotoItem();
                    photoItem.uri = Uri.fromFile(file);
                    photo.add(photoItem);
                }
            }
            return photo;
        }

        @Override
        public void onPostExecute(ArrayList<PhotoItem> photoItems) {
            gifImageView.setVisibility(View.GONE);
            // An empty result (no folders, or no matching files) hides the grid and leaves the
            // message view showing the empty text. Otherwise the message is hidden and the adapter
            // is set.
            if (photoItems.isEmpty()) {
                textView.setText(R.string.creations_empty);
                recyclerView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.GONE);
                setAdapter(photoItems);
            }
        }
    }
}
