/*
 * Picks a single image or video and hands the result to a MediaResultListener. Callers must first
 * call attachActivity, which builds the picker, crop helper and loading dialog, then
 * setRequestCode, then setMediaType, which opens the picker at once. The activity's result goes to
 * handleResultWithListener. Images are reported directly from the ImagePicker callback. A video's
 * URI is remembered and passed to CropHelper, whose onCropResult reports it later. The loading
 * dialog shows when cropping starts and is dismissed when cropping finishes or delivers a result.
 */
package app.jaltefen.utils;

import crop.CropHelper;
import crop.CropListener;

import app.dialogs.LoadingDialog;

import imagepicker.ImagePicker;
import imagepicker.PickSource;
import imagepicker.PickerMode;

import listeners.MediaResultListener;

import media.MediaSource;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.util.ArrayList;

import maa.jaltefen.R;

import pl.aprilapps.easyphotopicker.MediaFile;

public class MediaPickerHelper implements CropListener {
    /**
     * Holds the source URI handed to CropHelper, so onCropResult can report it together with the
     * output path.
     */
    private Uri pendingUri;
    /**
     * This code is echoed back to the listener on every result, instead of the code passed to
     * handleActivityResult.
     */
    private int requestCode;
    private MediaSource mediaType;
    private Activity activity;
    private ImagePicker picker;
    private CropHelper cameraHelper;
    private LoadingDialog loadingDialog;
    private MediaResultListener resultListener;

    private void launchVideoPicker(Activity activity, int requestCode) {
        Intent intent;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.INTERNAL_CONTENT_URI);
        }
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra("return-data", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The result returns to the activity's onActivityResult under requestCode, and the
        // activity must forward it to handleResultWithListener.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCropProgress(int i) {

    }

    @Override
    public void onCropFinished() {
        if (loadingDialog != null && loadingDialog.isDialogShowing()){
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onCropStarted() {
        // The dialog is shown only if it isn't already up, so repeated start events don't open it
        // twice.
        if (loadingDialog != null && ! loadingDialog.isDialogShowing()) {
            loadingDialog.show(R.string.cropping, R.string.cropping_message);
        }
    }

    @Override
    public void onCropResult(String croppedImagePath, boolean isCropped, boolean isFaceDetected, boolean hasFace, String originalImagePath) {
        // A null or empty path yields a null File, while the path and the pending URI are still
        // reported.
        File imageFile = (croppedImagePath == null || croppedImagePath.isEmpty())
                ? null
                : FileUtils.getFileByPath(croppedImagePath);
        if (resultListener != null) {
            resultListener.onMediaReady(
                    imageFile,
                    pendingUri,
                    croppedImagePath,
                    requestCode
            );
        }
        if (loadingDialog != null && loadingDialog.isDialogShowing()){
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onCropResults(ArrayList croppedOriginalUris, boolean hasFaceInSelection, String errorMessage) {

    }

    public void handleActivityResult(int requestCode, int resultCode, Intent intent, Activity activity) {
        // mediaType decides the route, so setMediaType must have run before the result arrives.
        if (mediaType == MediaSource.PICTURES) {
            picker.handleActivityResult(requestCode, resultCode, intent, activity, new ImagePicker.Callbacks() {
                @Override
                public void onPicked(MediaFile[] mediaFiles, PickSource mediaSource) {
                    // Only the first file is used, since the picker is built with
                    // allowMultiple(false).
                    File imageFile = mediaFiles[0].getFile();
                    // A missing or zero-length file is rejected with a toast and the listener is
                    // not called. On this path the listener is used without a null check, so it
                    // must be set through handleResultWithListener.
                    if (imageFile.exists() && FileUtils.getLength(imageFile) > 0L) {
                        Uri uri = UriUtils.file2Uri(imageFile);
                        resultListener.onMediaReady(
                                imageFile,
                                uri,
                                imageFile.getAbsolutePath(),
                                MediaPickerHelper.this.requestCode
                        );
                    } else {
                        Log.e("MediaPicker", "File does not exist or is null: " + imageFile);
                        ToastUtils.showShort(R.string.fileNotFound);
                    }
                }

                @Override
                public void onError(Throwable error, PickSource mediaSource) {

                }

                @Override
                public void onCanceled(PickSource mediaSource) {

                }
            });
        } else {
            // Non-picture results need a data URI and an attached crop helper; otherwise nothing
            // is reported.
            Uri sourceUri = intent != null ? intent.getData() : null;
            if (sourceUri != null && cameraHelper != null) {
                // Stored before startCrop so that onCropResult can pair it with the output path.
                pendingUri = sourceUri;
                cameraHelper.startCrop(sourceUri, Build.VERSION.SDK_INT);
            }
        }
    }

    public MediaPickerHelper setMediaType(MediaSource newMediaSource) {
        mediaType = newMediaSource;
        if (mediaType == MediaSource.PICTURES){
            // If opening the chooser throws, the plain gallery opens instead.
            if (picker.canOpenChooser()){
                try{
                    picker.openChooser(activity);
                }
                catch (Exception e){
                    picker.openGallery(activity);
                }
            } else {
                picker.openGallery(activity);
            }
        }
        else {
            launchVideoPicker(activity, requestCode);
        }
        return this;
    }

    public void handleResultWithListener(int requestCode, int resultCode, Intent data, Activity activity, MediaResultListener listener) {
        // The listener is replaced on each call, so only the latest one receives results.
        this.resultListener = listener;
        handleActivityResult(requestCode, resultCode, data, activity);
    }

    public void setRequestCode(int newRequestCode) {
        this.requestCode = newRequestCode;
    }

    public MediaPickerHelper attachActivity(Activity activity) {
        this.activity = activity;
        // The crop helper gets the application context and the activity, and it reports back
        // through this object's CropListener methods.
        cameraHelper = new CropHelper(activity.getApplicationContext(), this, activity);
        loadingDialog = new LoadingDialog(activity);
        picker = new ImagePicker.Builder(this.activity)
                .setChooserTitle(this.activity.getResources().getString(R.string.tag_picker))
                .copyToPublicGallery(true)
                .setMode(PickerMode.CAMERA_AND_GALLERY)
                .setFolderName(this.activity.getResources().getString(R.string.mainAppName))
                .allowMultiple(false)
                .build();
        return this;
    }
}
