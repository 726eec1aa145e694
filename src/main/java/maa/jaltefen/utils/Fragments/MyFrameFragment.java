/*
 * Lists saved frame images from the app's external cache folder in a two-column grid and lets the
 * user upload or delete each one. When the view is created, the fragment checks a storage
 * permission. Once it is granted, GettingData scans the folder off the main thread and binds the
 * results to MyCreationsAdapter. Tapping a tile stores its index in position and opens an action
 * dialog. Delete removes the file, its media-store row and the adapter item at that index, while
 * upload sends the file through ApiClient, pushes the returned link to the "Frames" database node
 * and then loads an interstitial ad. The shared DialogHelper loading dialog spans the upload and
 * is dismissed on success, on failure or in onDestroy.
 */
package maa.jaltefen.Utils.Fragments;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import id.zelory.compressor.ImageUtil;

import network.upload.api.ApiClient;
import network.upload.api.model.UploadResult;
import network.upload.api.model.ApiResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import maa.jaltefen.R;
import maa.jaltefen.utils.models.ImageDetails;

import app.ui.utils.PermissionHelper;
import app.ui.utils.DialogHelper;
import app.ui.utils.PhotoItem;
import app.ui.utils.adapters.MyCreationsAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class MyFrameFragment extends Fragment {

    /**
     * Built once at class load by shifting each letter of the literal 13 places with shiftMessage;
     * other characters pass through unchanged.
     */
    public static final String URL_DATA = MyFrameFragment.shiftMessage("tf://incbetnz.nccfcbg.pbz/",13);
    public DatabaseReference mDatabase;
    public TextView textView;

    public RecyclerView recyclerView;
    public ImageView gifImageView;
    public RecyclerView.LayoutManager mLayoutManager;
    public ArrayList<PhotoItem> photo;
    public MyCreationsAdapter myCreationsAdapter;
    public InterstitialAd mInterstitialAd;
    public AdRequest adRequest;
    public Dialog dialog;
    public Dialog dialogLoading;
    /**
     * Adapter index of the last tapped tile, set by the click callback in setAdapter and read by
     * refreshRecyclerView after a delete.
     */
    public int position;

    /**
     * Builds the per-item action dialog: the progress view is hidden, the buttons are shown, the
     * share button is relabelled for upload, and each action dismisses the dialog before running.
     * It returns early when the fragment is detached, since the dialog needs a live activity
     * context.
     */
    private void DisplayBottomDialog(final Uri uri) {

        if (getActivity() == null || !isAdded()) {
            return;
        }

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.bottomdialog);

        ImageView progress = dialog.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        LinearLayout buttons = dialog.findViewById(R.id.buttons);
        buttons.setVisibility(View.VISIBLE);

        ImageButton close = dialog.findViewById(R.id.close);
        close.setOnClickListener(view -> dialog.dismiss());

        final Button uploadButton = dialog.findViewById(R.id.share);
        Button deleteButton = dialog.findViewById(R.id.delete);

        uploadButton.setText("Upload");
        uploadButton.setOnClickListener(view -> {
            dialog.dismiss();
            uploadFromFile(uri);
        });

        deleteButton.setOnClickListener(view -> {
            dialog.dismiss();

            // uri.getPath() is used as a filesystem path, which matches the file-scheme URIs that
            // GettingData builds.
            if (uri.getPath() != null) {
                File fdelete = new File(uri.getPath());
                if (fdelete.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    fdelete.delete();
                    if (getActivity() != null && isAdded()) {
                        // The media-store row is removed after the file itself so that gallery
                        // listings drop the image; this needs an attached activity for its
                        // ContentResolver.
                        deleteOperation(getActivity().getContentResolver(), fdelete);
                    }
                }

                Toast.makeText(getActivity(), "Delete Successfully..", Toast.LENGTH_SHORT).show();
                // Runs whenever the path is non-null, even if the file was already gone, so the
                // tile at position is removed in either case.
                refreshRecyclerView();
            }
        });
        dialog.show();
    }

    /**
     * Pushes a new child with a generated key under databaseReference holding an ImageDetails for
     * the link. Both listeners close the shared loading dialog opened by uploadFromFile, and only
     * success triggers the ad.
     */
    private void addUrlToDataBase(final String Url, DatabaseReference databaseReference) {
        ImageDetails things = new ImageDetails(Url);
        databaseReference.push().setValue(things)
                .addOnSuccessListener(aVoid -> {
                    if (DialogHelper.loadingDialog != null && DialogHelper.loadingDialog.isShowing())
                        DialogHelper.loadingDialog.dismiss();
                    // The listener can fire after the fragment is detached, so the toast and ad
                    // are skipped then.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "Done !, Your frame has been successfully uploaded to the database", Toast.LENGTH_SHORT).show();
                    showAd();

                })
                .addOnFailureListener(e -> {
                    if (DialogHelper.loadingDialog != null && DialogHelper.loadingDialog.isShowing())
                        DialogHelper.loadingDialog.dismiss();
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Ops !,Something went wrong", Toast.LENGTH_SHORT).show();
                });
    }

    // Compresses the image as PNG into the compressor's destination directory
    private Uri compressBitmapProcess(Uri iamgeUri) {
        FragmentActivity activity = getActivity();
        id.zelory.compressor.Compressor compressor = new id.zelory.compressor.Compressor(activity);
        compressor.quality = 90;
        compressor.compressFormat = Bitmap.CompressFormat.PNG;
        File imageFile = new File(iamgeUri.getPath());

        // Only the Compressor's settings are used here; scaling and writing are done below through
        // ImageUtil.
        Context context = compressor.context;
        Uri fileUri = Uri.fromFile(imageFile);
        float maxWidth = compressor.maxWidth;
        float maxHeight = compressor.maxHeight;
        Bitmap.CompressFormat compressFormat = compressor.compressFormat;
        Bitmap.Config bitmapConfig = compressor.bitmapConfig;
        int quality = compressor.quality;
        String destinationPath = compressor.destinationDirectoryPath;
        String prefix = compressor.fileNamePrefix;
        String fileName = compressor.fileName;
        // The extension comes from the format name, so PNG yields "png".
        String extension = compressFormat.name().toLowerCase();

        File destinationDirectory = new File(destinationPath);
        if (!destinationDirectory.exists()) {
            destinationDirectory.mkdirs();
        }
        if (TextUtils.isEmpty(prefix)) {
            prefix = "";
        }
        // With no configured file name, the output is named after the source's display name or its
        // last path segment, minus the extension, with prefix prepended. For example,
        // /x/cache/a.b.jpg gives a.b and then a.b.png.
        if (TextUtils.isEmpty(fileName)) {
            String name = null;
            // Uri.fromFile gives a file scheme, so for fileUri the content-resolver lookup is
            // skipped and the path fallback below names the output.
            if (fileUri.getScheme().equals("content")) {
                Cursor cursor = context.getContentResolver().query(fileUri, null, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            name = cursor.getString(cursor.getColumnIndex("_display_name"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        cursor.close();
                    }
                }
            }
            if (name == null) {
                name = fileUri.getPath();
                int separatorIndex = name.lastIndexOf(File.separator);
                if (separatorIndex != -1) {
                    name = name.substring(separatorIndex + 1);
                }
            }
            // drop the original extension
            int dotIndex = name.lastIndexOf(".");
            if (dotIndex != -1) {
                name = name.substring(0, dotIndex);
            }
            fileName = prefix + name;
        }

        String compressedPath = destinationDirectory.getAbsolutePath() + File.separator + fileName + "." + extension;
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(compressedPath);
            // The bitmap is scaled within the compressor's maxWidth and maxHeight before being
            // compressed into the stream.
            ImageUtil.getScaledBitmap(context, fileUri, maxWidth, maxHeight, bitmapConfig).compress(compressFormat, quality, outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The URI of the target path is returned whether or not the write above succeeded.
        return Uri.fromFile(new File(compressedPath));
    }

    /**
     * Removes the media-store entry whose DATA column equals the file's canonical path. When that
     * matches no rows and the absolute path differs, for example through a symlink, it retries
     * with the absolute path.
     */
    public static void deleteOperation(ContentResolver contentResolver, File oldPath) {
        String path;
        try {
            path = oldPath.getCanonicalPath();
        } catch (IOException e) {
            path = oldPath.getAbsolutePath();
        }

        // The "external" files collection spans all media types, so one delete reaches the image
        // without choosing a specific table.
        Uri uri = MediaStore.Files.getContentUri("external");

        int result = contentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        if (result == 0) {
            String absolutePath = oldPath.getAbsolutePath();
            if (!absolutePath.equals(path)) {
                contentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Removes the adapter entry at position with an item-removed animation, and swaps the grid for
     * the empty-state text when none remain.
     */
    private void refreshRecyclerView() {
        if (myCreationsAdapter != null) {
            myCreationsAdapter.items.remove(position);
            myCreationsAdapter.notifyItemRemoved(position);

            if (myCreationsAdapter.getItemCount() == 0) {
                recyclerView.setVisibility(View.GONE);
                textView.setText("No frame found");
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The click callback records the tapped index before opening the dialog, so a later delete
     * knows which item to drop.
     */
    private void setAdapter(ArrayList<PhotoItem> MCPhotoGrids) {
        myCreationsAdapter = new MyCreationsAdapter(getActivity(), MCPhotoGrids, (type, iamgeUri, position) -> {
            this.position = position;
            if (isAdded() && getActivity() != null) {
                DisplayBottomDialog(iamgeUri);
            }
        });
        recyclerView.setAdapter(myCreationsAdapter);
    }

    // Moves ASCII letters forward by the given shift, wrapping within the alphabet
    public static String shiftMessage(String message, int shift) {
        // Codes 65–90 are A–Z and 97–122 are a–z, and a single subtraction of 26 wraps correctly
        // for shifts from 0 to 26. For example, shift 13 turns A (65) into N (78), and z (122)
        // becomes 135, which wraps to 109, m.
        String result = "";
        char item;
        for (int counter = 0; counter < message.length(); counter++) {
            item = message.charAt(counter);
            if (item >= 65 && item <= 90) {
                item = (char) (item + shift);
                if (item > 90) {
                    item = (char) (item - 26);
                }
            } else if (item >= 97 && item <= 122) {
                item = (char) (item + shift);
                if (item > 122) {
                    item = (char) (item - 26);
                }
            }
            result += item;
        }
        return result;
    }

    /**
     * Scans the cache folder on a background thread and hands the matching files to the UI thread;
     * as an inner class it reads and writes the fragment's views and photo list directly.
     */
    public class GettingData extends AsyncTask<Void, Void, ArrayList<PhotoItem>> {
        private GettingData() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // before executing doInBackground
            // update you views
            textView.setText("Loading ...");
            textView.setVisibility(View.VISIBLE);
            gifImageView.setVisibility(View.GONE);
        }

        @Override
        public ArrayList<PhotoItem> doInBackground(Void... voids) {

            // A fresh list is built on each run, so a rescan after the permission grant does not
            // duplicate entries.
            photo = new ArrayList<>();

            File targetDirectory = new File
                    (Environment.getExternalStorageDirectory().getPath() + "/Android/data/maa.jaltefen/cache/");

            if (targetDirectory.exists()) {

                File[] files = targetDirectory.listFiles();

                if (files != null) {
                    for (File file : files) {
                        PhotoItem photoItem = new PhotoItem();

                        // Only names containing VAPORGRAMFRAME count as saved frames; for any
                        // other file the new PhotoItem is simply discarded.
                        if (file.getName().contains("VAPORGRAMFRAME")) {
                            String fileName = file.getName();
                            photoItem.uri = Uri.fromFile(file);
                            photo.add(photoItem);
                        }
                    }

                }
            }

            // Reverses the order returned by listFiles, which Java leaves unspecified, so the
            // final order depends on the file system.
            Collections.reverse(photo);
            return photo;
        }

        @Override
        public void onPostExecute(ArrayList<PhotoItem> aVoid) {
            super.onPostExecute(aVoid);
            // here your final event will be called
            // so update your views with data that you have from doinbackground
            if (aVoid.size() == 0) {
                textView.setText("No frame found");
                textView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                gifImageView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.GONE);
                gifImageView.setVisibility(View.GONE);
                // The adapter is created only for a non-empty list, so myCreationsAdapter stays
                // null when nothing is found, which refreshRecyclerView checks for.
                setAdapter(aVoid);
            }
        }
    }

    /**
     * Requests an interstitial and shows it from the load callback, because show is only attempted
     * once isLoaded reports true.
     */
    private void showAd() {
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
    }

    /**
     * Opens a non-cancellable loading dialog, then sends the file as a typed part with a title and
     * description. Success forwards the returned link to verification, and failure closes the
     * dialog with a toast.
     */
    private void uploadFromFile(Uri uri) {

        if (getActivity() == null || !isAdded()) return;

        // init must run before loadingDialog is touched, since that static field is shared with
        // the upload callbacks and onDestroy.
        DialogHelper.init(getActivity());
        DialogHelper.loadingDialog.setCancelable(false);
        DialogHelper.loadingDialog.show();

        if (uri.getPath() != null) {

            TypedFile typedFile = new TypedFile("image/*", new File(uri.getPath()));

            ApiClient.getService().uploadImage(typedFile, "Frame", "Frame created by user using Vaporgram app", new Callback<ApiResponse<UploadResult>>() {
                @Override
                public void success(ApiResponse<UploadResult> uploadResultApiResponse, Response response) {
                    verification(uploadResultApiResponse.data.getLink());
                }

                @Override
                public void failure(RetrofitError error) {
                    if (DialogHelper.loadingDialog != null && DialogHelper.loadingDialog.isShowing())
                        DialogHelper.loadingDialog.dismiss();
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Ops !,Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Inflates the layout and prepares the ads, the database reference and a two-column grid. It
     * then starts the scan at once when storage access is already held or not needed at runtime,
     * and otherwise requests it with code 1812.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_creation, container, false);

        textView = view.findViewById(R.id.txt);
        recyclerView = view.findViewById(R.id.myCreationRecyclerView);

        adRequest = new AdRequest.Builder().build();

        if (getActivity()!= null && isAdded()) {
            mInterstitialAd = new InterstitialAd(getActivity());
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTITIAL));
        }

        mDatabase = FirebaseDatabase.getInstance().getReference().child("Frames");

        if (getActivity() != null) {
            mLayoutManager = new GridLayoutManager(getActivity(), 2);
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);

        gifImageView = view.findViewById(R.id.progress);

        final PermissionHelper permissionHelper = new PermissionHelper(getActivity());

        // Runtime permissions exist only from API 23; below that, install-time grants let the scan
        // start immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionHelper.checkPermission(1812)) {
                new GettingData().execute();
            } else {
                permissionHelper.requestPermission(1812);
            }
        } else {
            new GettingData().execute();
        }
        return view;
    }

    /**
     * Starts the scan once request 1812 is granted; a denial or an empty result, such as a
     * cancelled prompt, leaves the grid unfilled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1812: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new GettingData().execute();
                }
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // All dialogs are dismissed so that no window outlives the activity that created it.
        if (dialog != null) {
            dialog.dismiss();
        }

        if (dialogLoading != null) {
            dialogLoading.dismiss();
        }

        if (DialogHelper.loadingDialog != null && DialogHelper.loadingDialog.isShowing()) {
            DialogHelper.loadingDialog.dismiss();
        }
        // Clearing the static field drops its reference to this activity's dialog, so the null
        // checks in later callbacks skip it.
        DialogHelper.loadingDialog = null;
    }

    /**
     * Forwards the uploaded image's link to the "Frames" database reference created in
     * onCreateView.
     */
    private void verification(String url) {
        addUrlToDataBase(url, mDatabase);
    }

}
