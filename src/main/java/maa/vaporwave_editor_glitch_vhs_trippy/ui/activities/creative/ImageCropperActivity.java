/*
 * Shows an image in a crop view where the user can rotate, flip, cycle aspect ratios and, for
 * free-ratio sticker crops, switch to an oval mask. The crop button saves the result and forwards
 * its path. onCreate must run readIntentExtras before loadSourceImage and the listeners, because
 * they use the binding, imagePath, ratio fields and dialog it sets up. The crop result passes
 * through CropResultCallback, which calls proceedWithCroppedPath. That method either opens the
 * photo editor or returns the path to the caller, depending on isSticker and the ratio extras.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.blankj.utilcode.util.SPUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.LoadingDialog;
import app.ui.binding.CropLayoutBinding;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import maa.jaltefen.utils.models.AspectRatio;

import async.AsyncTask2;

import schedulers.Schedulers;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import shapes.ShapeType;

import masks.ShapeMasker;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.photo.PhotoEditorActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.cropper.CropImageOptions;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.cropper.CropImageView;
import app.jaltefen.utils.AppHelper;
import app.jaltefen.utils.BitmapProcessor;
import app.jaltefen.utils.DeviceUtils;
import app.jaltefen.utils.FilePaths;
import app.jaltefen.utils.Fonts;

public class ImageCropperActivity extends AppCompatActivity {

    private CropImageOptions cropOptions;
    /**
     * Package-private so CropResultCallback can dismiss it when the delayed result arrives.
     */
    LoadingDialog loadingDialog;
    private Bitmap originalBitmap;
    private int maxImageSize;
    /**
     * Holds DeviceUtils.isLowMemoryDevice, not a layout direction; it only feeds
     * AppHelper.getMaxImageSide.
     */
    private boolean isRtl = false;
    private CropLayoutBinding binding;
    /**
     * Package-private: CropResultCallback and the skip button fall back to this uncropped path.
     */
    String imagePath;
    private boolean isVibrationOn = true ;
    private boolean isSticker = false;
    /**
     * RECTANGLE saves the cropped bitmap as is; any other value routes it through
     * ShapeMasker.DEFAULT.
     */
    private ShapeType cropShape = ShapeType.RECTANGLE;
    /**
     * Index into aspectRatios for title taps; it starts at 0, so the first tap moves to 16 : 9.
     */
    private int aspectIndex = 0;
    /**
     * Both default to 1; -1 in both marks a free-ratio crop, which enables the shape toggle and
     * returns a sticker path.
     */
    private int aspectRatioX;
    private int aspectRatioY;
    private final AspectRatio[] aspectRatios = {
            new AspectRatio(1, 1, "1 : 1"),
            new AspectRatio(16, 9, "16 : 9"),
            new AspectRatio(9, 16, "9 : 16"),
            new AspectRatio(4, 3, "4 : 3"),
            new AspectRatio(3, 4, "3 : 4"),
            new AspectRatio(3, 2, "3 : 2"),
            new AspectRatio(2, 3, "2 : 3"),
            new AspectRatio(0, 0, "FREE")
    };

    /**
     * Must run after binding is inflated because it sets visibility, typeface and the crop ratio,
     * and it creates cropOptions and loadingDialog for later listeners. With no ratio extras the
     * defaults 1 and 1 give a square crop; if either is -1 the view's ratio is left alone.
     */
    private void readIntentExtras() {
        imagePath = getIntent().getStringExtra("filePath");
        isSticker = getIntent().getBooleanExtra("isSticker", false);
        aspectRatioX = getIntent().getIntExtra("aspectRatioX", 1);
        aspectRatioY = getIntent().getIntExtra("aspectRatioY", 1);
        if (getIntent().getBooleanExtra("isMainPage", false)) {
            binding.titleText.setVisibility(View.VISIBLE);
        } else {
            binding.titleText.setVisibility(View.GONE);
        }
        cropOptions = new CropImageOptions();
        isRtl = DeviceUtils.isLowMemoryDevice(this);
        isVibrationOn = SPUtils.getInstance().getBoolean("isVibrationOn", true);
        maxImageSize = AppHelper.getMaxImageSide(isRtl);
        binding.captionText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));

        if (aspectRatioX != -1 && aspectRatioY != -1) {
            this.binding.cropImageView.setAspectRatio(aspectRatioX, aspectRatioY);
        }

        loadingDialog = new LoadingDialog(this);
        // Stickers have no skip button, so their path reaches the caller only through the crop
        // button.
        binding.actionButton.setVisibility((isSticker) ? View.GONE : View.VISIBLE);
    }

    /**
     * Glide decodes imagePath into a bitmap bounded by maxImageSize on each side. It is kept in
     * originalBitmap, which the oval mask uses when the view returns no crop, and is shown with a
     * landing animation.
     */
    private void loadSourceImage() {
        Glide.with(this)
                .asBitmap()
                .load(imagePath)
                .dontAnimate()
                .into(new CustomTarget(maxImageSize, maxImageSize) {
                    public void setImage(Bitmap bitmap, Transition mImageTransition) {
                        originalBitmap = bitmap;
                        binding.cropImageView.setImageBitmap(originalBitmap);
                        YoYo.with(Techniques.Landing).playOn(binding.cropImageView);
                    }

                    @Override
                    public void onResourceReady(Object resource, Transition mImageTransition) {
                        setImage((Bitmap) resource, mImageTransition);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    private void rotateCropView(int cropDegree) {
        binding.cropImageView.rotateImage(cropDegree);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppHelper.configureSystemBars(this);
        super.onCreate(savedInstanceState);
        binding = CropLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppHelper.applyWindowInsets(this);
        // Order matters: loadSourceImage needs imagePath and maxImageSize from readIntentExtras.
        readIntentExtras();
        loadSourceImage();

        // Each tap rotates by the fixed step in cropOptions.rotationDegrees.
        binding.closeImage.setOnClickListener(view -> rotateCropView(cropOptions.rotationDegrees));

        binding.centerImage.setOnClickListener(view -> binding.cropImageView.flipImageHorizontally());

        binding.rightImage.setOnClickListener(view -> binding.cropImageView.flipImageVertically());

        binding.imageTextButton.setOnClickListener(view -> {
            loadingDialog.show(R.string.processing, R.string.crop_image_msg);

            AsyncTask2.create(callback -> {
                try {
                    // Although subscribed on the io scheduler, the crop and save run on the main
                    // thread here; the outer catch only sees failures while posting.
                    runOnUiThread(() -> {
                        try {
                        // For OVAL the crop is masked, or originalBitmap if the view returns no
                        // crop; getCroppedImage may be called up to three times.
                        Bitmap bitmapToSave = (cropShape == ShapeType.RECTANGLE) ? binding.cropImageView.getCroppedImage() : ShapeMasker.DEFAULT.apply(binding.cropImageView.getCroppedImage() == null ? originalBitmap : binding.cropImageView.getCroppedImage());
                        if (bitmapToSave == null) {
                            BitmapProcessor.loadBitmap(this.getApplicationContext(), this.imagePath, true);
                        }
                        if (bitmapToSave != null) {
                            String fileName = "VAPORGRAM_CROPPED_IMG" + System.currentTimeMillis();
                            String storagePath = null;
                            boolean saved;
                            // Stickers are written as PNG, which keeps an alpha channel; other
                            // crops reuse the source file's extension and compress format in the
                            // image cache.
                            if (this.isSticker) {
                                storagePath = FilePaths.createStickerMadeFile(this.getApplicationContext(), fileName + ".png");
                                saved = ImageUtils.save(bitmapToSave, storagePath, Bitmap.CompressFormat.PNG, true);
                            } else {
                                storagePath = FilePaths.getImageCacheFile(this.getApplicationContext(), fileName + AppHelper.getImageExtension(this.imagePath)).getAbsolutePath();
                                saved = ImageUtils.save(bitmapToSave, storagePath, AppHelper.getCompressFormat(this.imagePath), true);
                            }
                            // A failed write becomes an exception, so the inner catch reports
                            // onError and the uncropped image is used instead.
                            if (!saved) {
                                throw new IllegalStateException("Could not save cropped image");
                            }
                            callback.onSuccess(storagePath);
                            return;
                        }
                        // No bitmap also ends in the uncropped path, since CropResultCallback maps
                        // null to imagePath.
                        callback.onSuccess(null);
                        } catch (Exception e) {
                            callback.onError(e);
                        }
                    });
                } catch (Exception e2) {
                    callback.onError(e2);
                }
            }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new CropResultCallback(this));
        });


        binding.actionButton.setOnClickListener(view -> proceedWithCroppedPath(imagePath));


        // The shape toggle is only offered for free-ratio sticker crops
        if (isSticker && aspectRatioY == -1 && aspectRatioX == -1) {
            binding.leftImage.setVisibility(View.VISIBLE);
        } else {
            binding.leftImage.setVisibility(View.GONE);
        }

        // Toggles RECTANGLE and OVAL; the oval locks the current aspect ratio, the rectangle
        // releases it, and the icon shows the active shape.
        binding.leftImage.setOnClickListener(view -> {
            if (cropShape == ShapeType.RECTANGLE){
                cropShape = ShapeType.OVAL;
                binding.cropImageView.setFixedAspectRatio(true);
                binding.leftImage.setImageResource(R.drawable.ic_crop_circle);
                binding.cropImageView.setCropShape(CropImageView.CropShape.OVAL);
            } else {
                cropShape = ShapeType.RECTANGLE;
                binding.cropImageView.setFixedAspectRatio(false);
                binding.leftImage.setImageResource(R.drawable.ic_crop_outline);
                binding.cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
            }
        });

        // Each tap vibrates if enabled and advances through aspectRatios, wrapping after FREE:
        // from index 7 the increment gives 8, past the last index, so it resets to 0 and applies 1
        // : 1.
        binding.titleText.setOnClickListener(view -> {
            DeviceUtils.vibrate(getApplicationContext(), isVibrationOn);
            aspectIndex++;
            if (aspectIndex <= aspectRatios.length - 1) {
                binding.cropImageView.setAspectRatio(aspectRatios[aspectIndex].getAspectRatioX(), aspectRatios[aspectIndex].getAspectRatioY());
                binding.titleText.setText(aspectRatios[aspectIndex].getAspectRatioName());
            } else {
                aspectIndex = 0;
                binding.cropImageView.setAspectRatio(aspectRatios[0].getAspectRatioX(), aspectRatios[0].getAspectRatioY());
                binding.titleText.setText(aspectRatios[0].getAspectRatioName());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still open when the activity is destroyed, for instance while the crop
        // result is pending.
        if (loadingDialog != null && loadingDialog.isDialogShowing()) {
            loadingDialog.dismissDialog();
        }
    }

    /**
     * Called by the skip button and CropResultCallback. Non-sticker crops open PhotoEditorActivity
     * and leave this activity open. Sticker crops return the path under one of two result keys and
     * finish.
     */
    public void proceedWithCroppedPath(String editedPath) {
        if (!isSticker) {
            Intent intent = new Intent(this, PhotoEditorActivity.class);
            intent.putExtra("filePath", editedPath);
            startActivity(intent);
        } else {
            // Free-ratio crops are stickers; fixed-ratio crops are backgrounds
            if (aspectRatioX == -1 && aspectRatioY == -1) {
                Intent intent = new Intent();
                intent.putExtra("croppedStickerPath", editedPath);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("croppedBackgroundPath", editedPath);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }
}
