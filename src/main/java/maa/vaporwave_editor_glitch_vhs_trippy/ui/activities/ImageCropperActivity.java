/*
 * Lets the user crop an image whose path arrives in the intent, then either returns the cropped
 * path to the caller or opens the photo editor with it. onCreate reads the intent extras, wires
 * the buttons and loads the image asynchronously into the crop view at a square preview size.
 * Pressing crop shows a loading dialog and runs cropAndSave on a background scheduler. Its emitted
 * path reaches CropCallback on the main thread, which calls returnResult. The sticker flag and the
 * two aspect extras together decide the output format, which controls are visible and which result
 * key is used.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import common.SharedPrefs;

import dialogs.LoadingDialog;

import enums.CropperShape;

import imaging.OvalCropper;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.cropper.CropImageOptions;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.cropper.CropImageView;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FileUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.VibrationUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AppHelper;

import models.AspectRatio;

import schedulers.Schedulers;

import tasks.Emitter;
import tasks.Task;

import wrappers.ContextWrapperFactory;

public class ImageCropperActivity extends AppCompatActivity {
    private CropImageView cropView;
    private ImageView rotateButton, flipHorizontalButton, flipVerticalButton;
    private HorizontalImageTextButton cropButton, keepOriginalSizeButton;

    private ImageView cropperShapeButton;

    /**
     * The crop window initial cropping shape rectangle or circle
     */
    private CropperShape cropShape;

    /**
     * Side length of the square target the image is decoded into for the crop view; AppHelper
     * chooses it from the dark-mode flag.
     */
    private int previewSize;

    /**
     * Path of the image to crop
     */
    String filePath;

    /**
     * Handle the width aspect ratio of the cropping frame
     */
    private int aspectRatioX;

    /**
     * Handle the height aspect ratio of the cropping frame
     */
    private int aspectRatioY;

    /**
     * Show loading indicator while processing image operations
     */
    LoadingDialog progressDialog;
    /**
     * Shows the label of the current aspect ratio
     */
    private TextView aspectRatioText;

    /**
     * Index of the currently selected aspect ratio
     */
    private int aspectRatioIndex;

    /**
     * Aspect ratios cycled through on each click
     */
    private final AspectRatio[] aspectRatios;

    /**
     * show if it's dark mode or not
     */
    private boolean darkMode;

    /**
     * show if vibration enabled
     */
    boolean vibrationEnabled;

    /**
     * Handling on sticker crop operation
     */
    private boolean isSticker;
    /**
     * Created in initViews; its Z value is the amount passed to rotateCropBy on each rotate click.
     */
    private CropImageOptions cropOptions;


    {
        /* Default values */
        darkMode = false;
        // These are only starting values: initViews later overwrites the vibration and dark-mode
        // flags from settings and isSticker from the intent.
        vibrationEnabled = true;
        isSticker = false;
        cropShape = CropperShape.RECTANGLE;
        aspectRatioIndex = 0;
        // The label click cycles through these eight entries in order; the last has 0 by 0 and is
        // labelled FREE.
        aspectRatios = new AspectRatio[]{
                new AspectRatio(1, 1, "1 : 1"),
                new AspectRatio(16, 9, "16 : 9"),
                new AspectRatio(9, 16, "9 : 16"),
                new AspectRatio(4, 3, "4 : 3"),
                new AspectRatio(3, 4, "3 : 4"),
                new AspectRatio(3, 2, "3 : 2"),
                new AspectRatio(2, 3, "2 : 3"),
                new AspectRatio(0, 0, "FREE")
        };
    }

    private void initViews() {
        // All extras are read here. aspectRatioX and aspectRatioY default to 1 when absent. A
        // caller passing -1 for both marks a free sticker crop, which unlocks the shape toggle and
        // the croppedStickerPath result.
        filePath = getIntent().getStringExtra("filePath");
        isSticker = getIntent().getBooleanExtra("isSticker", false);
        aspectRatioX = getIntent().getIntExtra("aspectRatioX", 1);
        aspectRatioY = getIntent().getIntExtra("aspectRatioY", 1);
        boolean isMainPage = getIntent().getBooleanExtra("isMainPage", false);

        aspectRatioText = findViewById(R.id.aspectRatio);
        // The aspect ratio label, which also cycles ratios on click, is shown only when the caller
        // set isMainPage.
        if (isMainPage) {
            aspectRatioText.setVisibility(View.VISIBLE);
        } else {
            aspectRatioText.setVisibility(View.GONE);
        }

        /* Crop image default options */
        cropOptions = new CropImageOptions();

        darkMode = VibrationUtils.isDarkMode(this);
        vibrationEnabled = SharedPrefs.getInstance().getBoolean("isVibrationOn", true);
        previewSize = AppHelper.getPreviewSize(darkMode);

        ((TextView) findViewById(R.id.title)).setTypeface(FontUtils.getTypeface(getApplicationContext()));
        cropView = findViewById(R.id.cropImageView);

        // The initial ratio is applied only when neither value is -1, so the -1 pair leaves the
        // crop view at its own default.
        if (aspectRatioX != -1 && aspectRatioY != -1) {
            cropView.l(aspectRatioX, aspectRatioY);
        }

        rotateButton = findViewById(R.id.rotation);
        flipHorizontalButton = findViewById(R.id.flipHorizontal);
        flipVerticalButton = findViewById(R.id.flipVertical);
        cropButton = findViewById(R.id.crop);
        cropperShapeButton = findViewById(R.id.cropperShape);
        keepOriginalSizeButton = findViewById(R.id.keepOriginalSize);
        progressDialog = new LoadingDialog(this);
        // Stickers get no keep-original option, so they always go through cropping or back out.
        keepOriginalSizeButton.setVisibility(isSticker ? View.GONE : View.VISIBLE);
    }

    private void onRotateClick(View view) {
        rotateCropBy(cropOptions.Z);
    }

    private void onFlipHorizontalClick(View view) {
        cropView.e();
    }

    private void onFlipVerticalClick(View view) {
        cropView.f();
    }

    /**
     * Runs on the background scheduler. The oval shape still crops the rectangle first and then
     * passes that bitmap to OvalCropper. Stickers are written as PNG under the app file path.
     * Other images go to the output folder using the source file's extension and compress format.
     * A null bitmap is emitted as a null path rather than an error, and CropCallback then falls
     * back to filePath.
     */
    private void cropAndSave(Emitter emitter) {
        Bitmap cropped;
        if (cropShape == CropperShape.RECTANGLE) {
            cropped = cropView.getCroppedImage();
        } else {
            cropped = OvalCropper.INSTANCE.crop(cropView.getCroppedImage());
        }
        if (cropped != null) {
            String newFilePath;
            if (isSticker) {
                newFilePath = FileUtils.getAppFilePath(getApplicationContext(), "VAPORGRAM_CROPPED_IMG" + System.currentTimeMillis() + ".png");
                ImageUtils.n(cropped, newFilePath, Bitmap.CompressFormat.PNG, true);
            } else {
                newFilePath = FileUtils.getOutputFile("VAPORGRAM_CROPPED_IMG" + System.currentTimeMillis() + AppHelper.getFileExtension(filePath)).getAbsolutePath();
                ImageUtils.n(cropped, newFilePath, AppHelper.getCompressFormat(filePath), true);
            }
            emitter.onSuccess(newFilePath);
        } else {
            emitter.onSuccess(null);
        }
    }

    /**
     * Any exception from cropping or saving is routed to the emitter's error path, so CropCallback
     * returns the original file after its delay.
     */
    private void cropInBackground(Emitter emitter) {
        try {
            cropAndSave(emitter);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    private void onCropClick(View view) {
        // The dialog stays up until CropCallback dismisses it about 1.5 seconds after the task
        // ends.
        progressDialog.show(R.string.image_cropper, R.string.loading_3dots);
        Task
                .create(this::cropInBackground)
                .subscribeOn(Schedulers.background())
                .observeOn(Schedulers.mainThread())
                .subscribe(new CropCallback(this));
    }

    /**
     * Skips cropping and hands the untouched path straight to returnResult.
     */
    private void onKeepOriginalClick(View view) {
        returnResult(filePath);
    }

    /**
     * Toggles between rectangle and oval: oval locks the crop window's aspect ratio and rectangle
     * releases it, and the button icon shows the current shape. cropShape is what cropAndSave
     * reads to decide on the oval pass.
     */
    private void onCropShapeClick(View view) {
        if (cropShape == CropperShape.RECTANGLE) {
            cropShape = CropperShape.OVAL;
            cropView.setFixedAspectRatio(true);
            cropperShapeButton.setImageResource(R.drawable.icon_circle);
            cropView.setCropShape(CropImageView.CropShape.OVAL);
        } else {
            cropShape = CropperShape.RECTANGLE;
            cropView.setFixedAspectRatio(false);
            cropperShapeButton.setImageResource(R.drawable.icon_square);
            cropView.setCropShape(CropImageView.CropShape.RECTANGLE);
        }
    }

    /**
     * Each click vibrates if enabled and advances one entry, wrapping past the end. From FREE at
     * index 7 the index becomes 8, which exceeds length - 1 = 7, so it resets to 0 and applies 1 :
     * 1. The first click from the default index 0 therefore shows 16 : 9.
     */
    private void onAspectRatioClick(View view) {
        VibrationUtils.vibrate(getApplicationContext(), vibrationEnabled);
        aspectRatioIndex++;
        if (aspectRatioIndex <= aspectRatios.length - 1) {
            cropView.l(aspectRatios[aspectRatioIndex].getWidth(), aspectRatios[aspectRatioIndex].getHeight());
            aspectRatioText.setText(aspectRatios[aspectRatioIndex].getName());
        } else {
            aspectRatioIndex = 0;
            cropView.l(aspectRatios[aspectRatioIndex].getWidth(), aspectRatios[aspectRatioIndex].getHeight());
            aspectRatioText.setText(aspectRatios[aspectRatioIndex].getName());
        }
    }

    /**
     * Loads filePath asynchronously into a previewSize by previewSize target. When the bitmap is
     * ready it is set on the crop view and a landing animation plays; clearing the load does
     * nothing.
     */
    private void loadImage() {
        Glide.u(this)
                .b()
                .load(filePath)
                .h()
                .into(new o2.c_2<Bitmap>(previewSize, previewSize) {
                    @Override
                    public void onResourceReady(Bitmap resource, p2.d_2<? super Bitmap> transition) {
                        cropView.setImageBitmap(resource);
                        YoYo.with(Techniques.Landing).playOn(cropView);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    private void rotateCropBy(int degree) {
        cropView.k(degree);
    }

    /**
     * Routes the final path by mode. A sticker with both aspect values -1 returns it as
     * croppedStickerPath, and any other sticker as croppedBackgroundPath, each with RESULT_OK
     * followed by finish. Non-sticker images open PhotoEditorActivity with the path as filePath,
     * and this activity is not finished.
     */
    public void returnResult(String newUri) {
        if (isSticker) {
            if (aspectRatioX == -1 && aspectRatioY == -1) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("croppedStickerPath", newUri);
                setResult(RESULT_OK, returnIntent);
                finish();
            } else {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("croppedBackgroundPath", newUri);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        } else {
            Intent photoEditorIntent = new Intent(this, PhotoEditorActivity.class);
            photoEditorIntent.putExtra("filePath", newUri);
            startActivity(photoEditorIntent);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ContextWrapperFactory.wrap(base));
    }

    /**
     * The main entry point of the ImageCropperActivity that initializes the views and options for the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before any listener is set, since it looks up every view the
        // listeners attach to; loadImage also needs the filePath and previewSize it sets.
        setContentView(R.layout.activity_image_cropper);
        initViews();
        loadImage();
        rotateButton.setOnClickListener(this::onRotateClick);
        flipHorizontalButton.setOnClickListener(this::onFlipHorizontalClick);
        flipVerticalButton.setOnClickListener(this::onFlipVerticalClick);
        cropButton.setOnClickListener(this::onCropClick);
        keepOriginalSizeButton.setOnClickListener(this::onKeepOriginalClick);
        // The shape toggle is offered only for free sticker crops, where both aspect values are
        // -1; in every other mode the shape stays rectangular.
        if (isSticker && aspectRatioY == -1 && aspectRatioX == -1) {
            cropperShapeButton.setVisibility(View.VISIBLE);
        } else {
            cropperShapeButton.setVisibility(View.GONE);
        }
        cropperShapeButton.setOnClickListener(this::onCropShapeClick);
        aspectRatioText.setOnClickListener(this::onAspectRatioClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog left showing would outlive this activity's window, so it is dismissed on
        // destroy.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
