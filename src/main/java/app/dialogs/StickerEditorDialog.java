/*
 * Shows a full-height bottom sheet that turns a source bitmap into a tinted sticker, with a live
 * preview and a save step. showDialog stores the bitmap, wires the size slider, scale slider,
 * colour picker and buttons, and records the preview's laid-out size. The sliders and picker
 * update sizeOffset, scaleFactor and tintColor, and reshape or tint the preview. saveSticker reads
 * those same fields, builds the final bitmap and writes it as a PNG on an IO thread, then reports
 * the file path on the main thread and closes the sheet. The setup methods need binding, so they
 * only work after showDialog has inflated it.
 */
package app.dialogs;

import androidx.core.view.ViewKt;

import kotlin.Unit;
import com.blankj.utilcode.util.ScreenUtils;

import app.ui.binding.EffectPanelBinding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.blankj.utilcode.util.ImageUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import async.AsyncCallback;
import async.AsyncTask2;

import schedulers.Schedulers;

import app.jaltefen.utils.BitmapProcessor;
import app.jaltefen.utils.FilePaths;
import app.jaltefen.utils.Fonts;
import app.jaltefen.utils.UiHelper;

public class StickerEditorDialog {

    private Context context;
    private Activity activity;
    private BottomSheetDialog dialog;
    private EffectPanelBinding binding;
    /**
     * Bitmap set by showDialog; saveSticker and the scale slider read it, so it must be set before
     * either runs.
     */
    private Bitmap sourceBitmap;
    /**
     * Preview size in pixels, captured after the first layout; it stays 0 until then, so a size
     * change before layout sizes the preview from 0.
     */
    private int baseWidth = 0;
    private int baseHeight = 0;
    /**
     * Extra pixels added to both width and height, taken straight from the size slider.
     */
    private float sizeOffset = 0.0f;
    /**
     * Height multiplier from the scale slider; wherever it is applied, the width is halved.
     */
    private float scaleFactor = 1.0f;
    private int tintColor = Color.WHITE;

    public StickerEditorDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    // Purpose: Configure scale adjustment slider
    public void setupScaleSeekBar() {
        this.binding.scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binding.scaleText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Purpose: Update scale factor based on slider value
                scaleFactor = (float) seekBar.getProgress();
                // Progress 0 would give a zero height, so it falls back to 1; e.g. progress 3
                // makes the preview half as wide and three times as tall as the source.
                if (scaleFactor == 0.0f) {
                    scaleFactor = 1.0f;
                }

                // Purpose: Apply processed bitmap to preview
                binding.previewImage.setImageBitmap(ImageUtils.scale(sourceBitmap, 0.5f, scaleFactor));
            }
        });
    }

    // Purpose: Configure size adjustment slider
    public void setupSizeSeekBar() {
        this.binding.sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sizeOffset = (float) progress;

                // Purpose: Enlarge overlay image as slider value increases
                if (sizeOffset > 1.0f) {
                    if (binding.previewImage.getVisibility() == View.INVISIBLE) {
                        binding.previewImage.setVisibility(View.VISIBLE);
                    }

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.previewImage.getLayoutParams();
                    params.width = (int) ((float) baseWidth + sizeOffset);
                    params.height = (int) ((float) baseHeight + sizeOffset);

                    binding.previewImage.setLayoutParams(params);
                    // Purpose: Refresh layout after updating size
                    binding.previewImage.invalidate();
                } else {
                    if (binding.previewImage.getVisibility() == View.VISIBLE) {
                        binding.previewImage.setVisibility(View.INVISIBLE);
                    }

                }

                if (sizeOffset > 1.0f) {
                    binding.sizeText.setText(String.valueOf(progress));
                } else {
                    binding.sizeText.setText(String.valueOf(0));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    // Purpose: Apply transformations and save processed bitmap
    public void saveSticker(StickerSavedListener listener) {
        // All bitmap work and the file write run on the IO scheduler, and the result is delivered
        // on the main thread, so the listener and the dismiss run on the UI thread.
        AsyncTask2.create(emitter -> {
                    try {
                        // Purpose: Resize source bitmap by the size offset
                        Bitmap resizedHole = BitmapProcessor.scaleToFit(
                                sourceBitmap,
                                (int) ((float) sourceBitmap.getWidth() + sizeOffset),
                                (int) ((float) sourceBitmap.getHeight() + sizeOffset)
                        );

                        // The same 0.5 width and scaleFactor height scaling as the preview,
                        // applied after the size offset.
                        Bitmap scaledRound = ImageUtils.scale(resizedHole, 0.5f, scaleFactor);

                        // Purpose: Apply tint color
                        Bitmap tint = BitmapProcessor.tintBitmap(tintColor, scaledRound);

                        Bitmap tint2 = BitmapProcessor.tintBitmap(tintColor, tint);

                        // Purpose: Center tinted image over source image
                        Bitmap overlay = BitmapProcessor.overlayCentered(tint2, this.sourceBitmap);

                        // Purpose: Save overlay image to storage
                        String savedPath = FilePaths.createStickerMadeFile(context, ".png");
                        // A failed write becomes an exception, so it reaches onError instead of
                        // reporting the path of a file that was not written.
                        if (!ImageUtils.save(overlay, savedPath, Bitmap.CompressFormat.PNG)) {
                            throw new IllegalStateException("Sticker image could not be written");
                        }
                        emitter.onSuccess(savedPath);
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new AsyncCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // Purpose: Callback with saved image path
                        String savedPath = (String) result;
                        listener.onSaved(savedPath);
                        // Purpose: Close dialog
                        if (activity != null && !activity.isFinishing() && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Purpose: Log failure if saving process throws an error
                        Log.e("VAPORGRAM", "Save sticker throw error : " + t.getMessage());
                    }
                });
    }

    public void showDialog(Bitmap sourceBitmap, StickerSavedListener listener) {
        dialog = new BottomSheetDialog(activity);
        binding = EffectPanelBinding.inflate(activity.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);

        binding.titleText.setTypeface(Fonts.loadTahomaBoldFont(this.context));

        this.sourceBitmap = sourceBitmap;
        this.binding.previewImage.setImageBitmap(sourceBitmap);
        this.binding.sourceImage.setImageBitmap(sourceBitmap);

        // Purpose: Setup size slider
        setupSizeSeekBar();

        // Purpose: Setup scale slider
        setupScaleSeekBar();

        // Purpose: Capture preview image dimensions after layout
        ViewKt.doOnLayout(this.binding.previewImage, view -> {
            // doOnLayout runs once the view has been laid out, so these are real sizes rather than
            // 0.
            baseWidth = binding.previewImage.getWidth();
            baseHeight = binding.previewImage.getHeight();
            return Unit.INSTANCE;
        });

        // The chosen colour is kept for saveSticker and tinted onto the preview at once.
        this.binding.colorPicker.setOnColorChangeListener(color -> {
            tintColor = color;
            // Purpose: Apply selected color as tint over preview image
            UiHelper.setTintColor(binding.previewImage, color);
        });

        // Purpose: Handle Back button tap
        binding.closeButton.setOnClickListener(v -> {
            if (activity != null && !activity.isFinishing() && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        // Purpose: Save sticker on tap
        binding.saveButton.setOnClickListener(v -> saveSticker(listener));

        // setContentView placed the root inside the sheet container, and that container carries
        // the behaviour. A peek height equal to the screen height makes the sheet open at full
        // height instead of half collapsed.
        View parent = (View) binding.getRoot().getParent();
        BottomSheetBehavior.from(parent).setPeekHeight(ScreenUtils.getScreenHeight());

        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface StickerSavedListener {
        void onSaved(String path);
    }
}
