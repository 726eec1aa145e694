/*
 * Lets the user pick an animated shader filter for a still image and export the result as a GIF.
 * Glide loads the image, and the filter list is built off the main thread. PrepareEffectsCallback
 * then builds the adapter; its clicks set currentFilter and filterController before
 * onFilterSelected and refreshControls adjust the panels and the pipeline. Exporting is a chain:
 * exportGif posts a FrameCaptureTask, whose capture callback stores the bitmap in frames and calls
 * exportGif again on the UI thread with the next index. When enough frames exist, exportGif
 * encodes them on an IO thread into a GIF file.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.gif;


import app.adapters.EffectAdapter;
import app.dialogs.LoadingDialog;
import app.dialogs.ResultDialog;
import app.imaging.ImageLoader;
import app.imaging.PresetLibrary;
import app.ui.binding.PanelBinding;
import app.ui.binding.RotateColorLayoutBinding;

import shader.BaseShaderFilter;
import render.BitmapOutput;
import render.RenderPipeline;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import models.FilterPreset;
import display.ScreenSize;

import async.AsyncCallback;
import async.AsyncTask2;

import app.imaging.RgbColor;

import schedulers.Schedulers;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.movableimageview.MainTextureFitView;

import app.jaltefen.utils.AppHelper;
import app.jaltefen.utils.BitmapProcessor;
import app.jaltefen.utils.CenterLayoutManager;
import app.jaltefen.utils.DeviceUtils;
import app.jaltefen.utils.FilePaths;
import app.jaltefen.utils.Fonts;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import app.jaltefen.utils.InterstitialAdManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.gifdecoderencoder.GifEncoder;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment.FitViewHelper;

public class PhotoToGIFActivity extends AppCompatActivity {

    /**
     * Captures one rendered frame at the source image size. Its callback stores the bitmap and
     * hands the next index back to exportGif on the UI thread, so each capture starts only after
     * the previous one has delivered its bitmap.
     */
    public class FrameCaptureTask implements Runnable {
        int frameIndex ;
        LoadingDialog dialog;

        public FrameCaptureTask(int frameIndex, LoadingDialog dialog) {
            this.frameIndex = frameIndex;
            this.dialog = dialog;
        }

        @Override
        public void run() {
            renderer.capture(new FrameCallback(), imageWidth, imageHeight, true);
        }

        // Frame capture callback
        class FrameCallback implements BitmapOutput.BitmapOutputCallback {
            @Override
            public void bitmapOutput(Bitmap bitmap) {
                int nextIndex = frameIndex + 1;
                // Bitmaps accumulate in capture order; exportGif clears the list when an export
                // starts again at index 0.
                frames.add(bitmap);
                // Continue with next frame
                runOnUiThread(new FrameUiUpdater(nextIndex));
            }

            class FrameUiUpdater implements Runnable {
                final int index;

                FrameUiUpdater(int index) {
                    this.index = index;
                }

                @Override
                public void run() {
                    // Re-enters exportGif, which either schedules another capture or, once the
                    // count is reached, encodes the collected frames.
                    exportGif(dialog, binding.textureImage, index);
                }
            }
        }
    }

    // Progress UI
    LoadingDialog progressDialog ;
    /**
     * Shows interstitials before export and before some filter selections; its lifecycle follows
     * onPause, onResume and onDestroy.
     */
    private InterstitialAdManager adManager;
    private ResultDialog adHelper;

    // Source data
    private String filePath;
    /**
     * Bitmap made by BitmapProcessor.copyBitmap from sourceBitmap; it is the image the preview
     * pipeline renders.
     */
    private Bitmap thumbnailBitmap;
    private Bitmap sourceBitmap;
    /**
     * Size of the loaded bitmap after Glide's fit-center scaling. It is used as the capture size
     * of each GIF frame and to map touches from view to image coordinates.
     */
    private int imageWidth;
    private int imageHeight;

    // Rendering
    private RenderPipeline renderer;
    /**
     * Last touch point in image coordinates, passed to the filter as its center.
     */
    private float touchX;
    private float touchY;

    private boolean vibrationOn = true ;
    /**
     * Square bound in pixels for the Glide load, chosen by whether the device reports low memory.
     */
    private int targetSize;
    /**
     * Preset last clicked in the adapter; filterController is its shader. PrepareEffectsCallback
     * sets both before onFilterSelected runs, and the seek-bar and color listeners dereference
     * them.
     */
    FilterPreset currentFilter;

    EffectAdapter filterAdapter;
    RotateColorLayoutBinding binding;
    PanelBinding panelBinding;
    /**
     * Holds the first preset followed by every animated preset, filled by loadFilters. The adapter
     * shows this list, and index 0 is the entry for which the export button stays hidden.
     */
    ArrayList filters ;
    BaseShaderFilter filterController;
    /**
     * Plain shader given to the pipeline when the image first loads, before any preset is chosen.
     */
    private BaseShaderFilter previewController;

    private void hideColorPanel() {
        binding.rotateLayout.setVisibility(View.GONE);
        binding.colorSeekBar.setVisibility(View.GONE);
    }

    private void hideHintView() {
        panelBinding.layout1.setVisibility(View.GONE);
    }

    private void hideApplyButton() {
        panelBinding.layout3.setVisibility(View.GONE);
    }

    /**
     * Runs after binding is inflated and before loadSourceBitmap, which reads filePath and
     * targetSize set here. The export button and filter panels start hidden;
     * PrepareEffectsCallback and selectFilterAt reveal them later.
     */
    private void initViews() {
        filters = new ArrayList();
        panelBinding = PanelBinding.bind(binding.listLayout);
        adManager = new InterstitialAdManager(this) ;
        binding.subtitleText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));
        binding.subtitleText.setText(getResources().getString(R.string.title_pick_frames_for_gif));
        boolean isLowResource = DeviceUtils.isLowMemoryDevice(this);
        // The vibration preference defaults to on when it was never stored.
        vibrationOn = SPUtils.getInstance().getBoolean("isVibrationOn", true) ;
        filePath = getIntent().getStringExtra("filePath");
        targetSize = AppHelper.getTargetVideoSide(isLowResource);
        progressDialog = new LoadingDialog(this);
        renderer = new RenderPipeline();
        binding.textureImage.setRenderMode(1);
        binding.textureImage.setScaleType(FitViewHelper.ScaleType.FIT_CENTER);
        panelBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        new GravitySnapHelper(Gravity.START).attachToRecyclerView(panelBinding.recyclerView);

        panelBinding.recyclerView.setHasFixedSize(true);

        panelBinding.textView3.setTextColor(Color.BLACK);
        panelBinding.recyclerView2.setLayoutManager(new CenterLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.previewImage.setVisibility(View.GONE);
        binding.animatedGif.setFreezesAnimation(true);
        adHelper = new ResultDialog(getApplicationContext(), this);
        binding.optionsLayout.setVisibility(View.GONE);
        panelBinding.layout.setVisibility(View.GONE);
        binding.listLayout.setVisibility(View.GONE);
    }

    /**
     * Loads filePath scaled to fit inside a targetSize square. It then records the bitmap's size,
     * makes the preview bitmap and starts loadFilters with the animated entrance enabled.
     */
    private void loadSourceBitmap() {
        Glide.with(this)
                .asBitmap()
                .load(this.filePath)
                .fitCenter()
                .into(new CustomTarget(this.targetSize, this.targetSize) {
                    public void onBitmapLoaded(Bitmap bitmap, Transition imageTransition) {
                        PhotoToGIFActivity.this.sourceBitmap = bitmap;
                        PhotoToGIFActivity.this.previewController = new BaseShaderFilter();
                        PhotoToGIFActivity.this.imageWidth = PhotoToGIFActivity.this.sourceBitmap.getWidth();
                        PhotoToGIFActivity.this.imageHeight = PhotoToGIFActivity.this.sourceBitmap.getHeight();
                        PhotoToGIFActivity.this.thumbnailBitmap = BitmapProcessor.copyBitmap(PhotoToGIFActivity.this.sourceBitmap);
                        loadFilters(PhotoToGIFActivity.this.thumbnailBitmap, PhotoToGIFActivity.this.previewController, true);
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                    }

                    @Override
                    public void onResourceReady(Object obj, Transition imageTransition) {
                        // The cast holds because the request was built with asBitmap.
                        onBitmapLoaded((Bitmap) obj, imageTransition);
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so view inflation passes through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
       // Shows the ResultDialog instead of running the default back handling, so back does not
       // finish the activity here.
       adHelper.show(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // System bar setup runs before super.onCreate. The binding is inflated before initViews
        // because initViews reads it.
        AppHelper.configureSystemBars(this);
        super.onCreate(savedInstanceState);
        binding = RotateColorLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppHelper.applyWindowInsets(this);
        initViews();
        loadSourceBitmap();
        panelBinding.floatSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int seekValue, boolean fromUser) {
                // Only user drags change the filter; programmatic value changes are ignored.
                if (fromUser) {
                    float currentValue = (float) PhotoToGIFActivity.this.panelBinding.floatSeekBar.getValue();
                    // The label shows the value as a percent of the larger of max and min. For
                    // example, value 0.5 with max 1.0 and min 0 gives 50. A vibration tick fires
                    // when that percent equals the default's percent.
                    int percentage = (int) ((currentValue / Math.max(PhotoToGIFActivity.this.currentFilter.getMaxValue(), PhotoToGIFActivity.this.currentFilter.getMinValue())) * 100.0f);
                    int defaultPercentage = (int) ((PhotoToGIFActivity.this.currentFilter.getDefaultValue() / Math.max(PhotoToGIFActivity.this.currentFilter.getMaxValue(), PhotoToGIFActivity.this.currentFilter.getMinValue())) * 100.0f);

                    PhotoToGIFActivity.this.panelBinding.textView3.setText(String.valueOf(percentage));
                    if (percentage == defaultPercentage) {
                        DeviceUtils.vibrate(PhotoToGIFActivity.this.getApplicationContext(), PhotoToGIFActivity.this.vibrationOn);
                    }
                    PhotoToGIFActivity.this.filterController.setIntensity(currentValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Each picked color goes straight to the current filter.
        binding.colorSeekBar.setOnColorChangeListener(color -> {
            RgbColor rgb = new RgbColor(color);
            this.filterController.setColor(rgb);
        });
        panelBinding.imageView.setVisibility(View.GONE);
        panelBinding.imageView2.setVisibility(View.GONE);
        // The export button first shows an interstitial; ExportAdListener starts the export when
        // the ad closes or fails.
        binding.previewImage.setOnClickListener(v ->
                adManager.showInterstitial(new ExportAdListener(this))
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dialogs are dismissed so none stays attached to a destroyed activity, and then the ad is
        // destroyed.
        if (this.progressDialog != null && this.progressDialog.isDialogShowing()) {
            this.progressDialog.dismissDialog();
        }
        if (adHelper != null && adHelper.isDialogShowing()) {
            adHelper.dismissDialog();
        }
        if (adManager != null) {
            adManager.destroyAd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad manager pauses and resumes together with the activity.
        if(adManager != null) {
            adManager.pauseIronSource();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(adManager != null) {
            adManager.resumeIronSource();
        }
    }

    /**
     * Called first with index 0 and then once per captured frame. The percent is (index + 1) * 5,
     * capped at 99. While it is below 99, another capture is scheduled 500 ms later. So indices 0
     * to 18 (5% to 95%) each capture a frame, and index 19 (100, capped to 99) encodes the 19
     * collected frames. Frames are therefore taken at least 500 ms apart.
     */
    void exportGif(LoadingDialog dialog, MainTextureFitView tempView, int currentFrame) {
        if (currentFrame == 0) frames.clear(); // an export starts without an earlier one's frames
        int percent = (currentFrame + 1) * 5;
        if (percent >= 99) {
            percent = 99;
        }

        if (percent < 99) {
            dialog.setMessage(getResources().getString(R.string.loading_dialog_save_to_gif));
            new Handler().postDelayed(new FrameCaptureTask(currentFrame, dialog), 500L);
            return;
        }

        // Build a GIF out of the generated frames.
        String outputPath = FilePaths.getVaporgramPicturesFile("VAPORGRAM_GIF_" + System.currentTimeMillis() + ".gif").getAbsolutePath();

        // The message switches from the capture text to an encoding percent.
        dialog.setMessage("0%");

        AsyncTask2.create((e) -> {
            try {
                GifEncoder encoder = new GifEncoder();

                // The encoder size comes from the second captured frame; every frame was captured
                // at imageWidth by imageHeight, so all frames share it.
                Bitmap sampleFrame = (Bitmap) this.frames.get(1);

                encoder.init(
                        sampleFrame.getWidth(),
                        sampleFrame.getHeight(),
                        outputPath,
                        GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST
                );

                // frameIndex is a field, so the progress lambda posted below reads its value when
                // it runs on the UI thread, not when it is posted.
                this.frameIndex = 0;
                while (this.frameIndex < this.frames.size()) {
                    // Each frame is written to a JPEG cache file at quality 70 and read back
                    // before encoding. At the end of each pass, the temporary file is deleted and
                    // the reloaded bitmap recycled, whether or not it loaded.
                    ImageUtils.save(
                            (Bitmap) this.frames.get(this.frameIndex),
                            FilePaths.getImageCacheFile(this.getApplicationContext(), (new StringBuilder("tmp")).append(this.frameIndex).append(".jpg").toString()),
                            Bitmap.CompressFormat.JPEG,
                            70
                    );
                    Bitmap bitmap = BitmapProcessor.loadBitmap(
                            this.getApplicationContext(),
                            FilePaths.getImageCacheFile(this.getApplicationContext(), (new StringBuilder("tmp")).append(this.frameIndex).append(".jpg").toString()).getAbsolutePath(),
                            false
                    );
                    // A frame that fails to reload is skipped, but the loop still advances.
                    if (bitmap != null) {
                        encoder.encodeFrame(bitmap, 100);
                        this.runOnUiThread(() -> {
                            // For example, after frame 9 of 19, (9 + 1) / 19 * 100 gives 52%.
                            int progress = (int) (((float) this.frameIndex + 1.0f) / (float) this.frames.size() * 100.0f);

                            if (progress < 101) {
                                dialog.setMessage(progress + "%");
                            }

                        });
                    }
                    FileUtils.delete(FilePaths.getImageCacheFile(this.getApplicationContext(), (new StringBuilder("tmp")).append(this.frameIndex).append(".jpg").toString()));
                    BitmapProcessor.recycleBitmap(bitmap);
                    ++this.frameIndex;
                }

                // Closing the encoder finishes the file before its path is reported.
                encoder.close();
                e.onSuccess(outputPath);

            } catch (Exception throwable) {
                e.onError(throwable);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new AsyncCallback() {
            @Override
            public void onSuccess(Object result) {
                this.onResult((String) result);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the dialog closes and the error is logged; the user gets no toast.
                dialog.dismissDialog();
                LogUtils.e("VAPORGRAM", "createGifAndSaveOldSDK throw error : " + e.getMessage(), e);
            }

            public void onResult(String result) {
                // The result is acted on only if the dialog still shows. The file is then
                // announced to the media scanner and the share screen opens.
                if (dialog.isDialogShowing()) {
                    dialog.dismissDialog();
                    ToastUtils.showShort(R.string.success_saved);
                    FileUtils.notifySystemToScan(result);
                    AppHelper.openShareActivity(PhotoToGIFActivity.this, result);
                }

            }
        });
    }

    /**
     * Ids accepted by isTriplesUpTo24 get an interstitial first. Either ad outcome, or the no-ad
     * path, ends in selectFilterAt.
     */
    public void onFilterSelected( int id) {
        if (InterstitialAdManager.isTriplesUpTo24(id)) {
            adManager.showInterstitial(new InterstitialAdManager.InterstitialCallback() {
                @Override
                public void onAdFailed() {
                    PhotoToGIFActivity.this.selectFilterAt(id);
                }

                @Override
                public void onAdClosed() {
                    PhotoToGIFActivity.this.selectFilterAt(id);
                }
            });
        } else {
            this.selectFilterAt(id);
        }
    }

    private void selectFilterAt(int index) {
        // Empty lists and out-of-range indices are logged and ignored. The index only validates
        // and toggles the export button; the adapter callback has already set the filter itself.
        if (filters == null || filters.isEmpty() || index < 0 || index >= filters.size()) {
            Log.w("PhotoEditor", "Invalid adapter position: " + index + " (filters size = " + (filters != null ? filters.size() : -1) + ")");
            return;
        }

        refreshControls();
        // Export is offered only for entries after the first one in filters.
        binding.previewImage.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the preset list and the preview pipeline on an IO thread. PrepareEffectsCallback then
     * builds the adapter on the main thread. filters is appended to, not replaced.
     */
    public void loadFilters(Bitmap bitmapImage, BaseShaderFilter filterController, boolean toGif) {
        AsyncTask2.create((e) -> {
            try {
                ArrayList presets = (new PresetLibrary()).buildPresets(getApplicationContext(), new ScreenSize(this.imageWidth, this.imageHeight));
                // The first preset always heads the list even if it is not animated; if it is
                // animated, the loop below adds it again.
                this.filters.add((FilterPreset) presets.get(0));

                for (int index = 0; index < presets.size(); ++index) {
                    if (((FilterPreset) presets.get(index)).isAnimated()) {
                        this.filters.add((FilterPreset) presets.get(index));
                    }
                }

                // renderer is replaced here, on the IO thread, before the success signal.
                applyPreview(bitmapImage, filterController);
                e.onSuccess(true);
            } catch (Exception throwable) {
                e.onError(throwable);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new PrepareEffectsCallback(this, toGif));
    }

    private void applyPreview(Bitmap bitmapImage, BaseShaderFilter filterController) {
        // Builds the pipeline that draws bitmapImage through the shader onto textureImage. It
        // becomes the renderer used for captures and by resetGpuImage.
        this.renderer = ImageLoader.fromBitmap(bitmapImage).addFilter(filterController).apply(binding.textureImage);
    }

    final void hideFilterList() {
        panelBinding.recyclerView2.setVisibility(View.GONE);
    }

    /**
     * Resets the slider, its percent label and the shader intensity to the preset's default. For
     * example, default 0.6 with max 1.2 gives the label 50.
     */
    private void syncSeekBar() {
        panelBinding.floatSeekBar.setRange(currentFilter.getMinValue(), currentFilter.getMaxValue());
        panelBinding.floatSeekBar.setValue(currentFilter.getDefaultValue());
        int percentage = (int) ((currentFilter.getDefaultValue() / Math.max(currentFilter.getMaxValue(), currentFilter.getMinValue())) * 100.0f);
        panelBinding.textView3.setText(String.valueOf(percentage));
        filterController.setIntensity(currentFilter.getDefaultValue());
    }

    private void showColorPanel() {
        binding.rotateLayout.setVisibility(View.VISIBLE);
        binding.colorSeekBar.setVisibility(View.VISIBLE);
        // The bar's color is set after layout via post, while the shader gets black at once, so
        // both start at black.
        binding.colorSeekBar.post(() -> binding.colorSeekBar.setColor(ColorUtils.getColor(R.color.black)));
        filterController.setColor(new RgbColor(ColorUtils.getColor(R.color.black)));
    }

    private void showHintAnimation() {
        panelBinding.layout1.setVisibility(View.VISIBLE);
        // Slides imageView3 150 px to the right and back, each leg lasting 500 ms, repeating
        // without end.
        Animation translate = new TranslateAnimation(0.0f, 150.0f, 0.0f, 0.0f);
        translate.setDuration(500L);
        translate.setRepeatMode(Animation.REVERSE);
        translate.setRepeatCount(Animation.INFINITE);
        panelBinding.imageView3.startAnimation(translate);
    }

    private void showApplyButton() {
        panelBinding.layout3.setVisibility(View.VISIBLE);
    }

    final void hideOverlay() {
        binding.overlayGif.setVisibility(View.GONE);
        binding.overlayGif.setFreezesAnimation(true);
    }

    /**
     * Leaves filterController as the pipeline's only filter, disabled and reset, so the previous
     * preset's shader and settings no longer draw.
     */
    public void resetGpuImage() {
        this.renderer.clearFilters();
        this.renderer.addFilter(this.filterController);
        this.filterController.setEnabled(false);
        this.filterController.reset();
    }

    /**
     * Reconfigures the panels and pipeline for currentFilter, which must already be set. The eight
     * combinations of intensity, touch point and color are disjoint, so exactly one branch below
     * runs. The apply button shows exactly when intensity is needed, and the color panel exactly
     * when color is needed. layout2 shows only when neither intensity nor touch point is needed.
     * The hint animation shows for touch-point filters, except the
     * intensity-and-point-without-color case.
     */
    private void refreshControls() {
        DeviceUtils.vibrate(getApplicationContext(), vibrationOn);
        resetGpuImage();
        boolean needsIntensity = this.currentFilter.hasIntensity();
        boolean needsPosition = this.currentFilter.hasTouchPoint();
        // getColor returning NO_COLOR (-1) marks a preset without a color setting.
        boolean needsColor = this.currentFilter.getColor() != PhotoToGIFActivity.NO_COLOR;

        if (!needsIntensity && !needsPosition && !needsColor) {
            hideApplyButton();
            hideHintView();
            hideColorPanel();
            panelBinding.layout2.setVisibility(View.VISIBLE);
        }
        if (needsIntensity && !needsPosition && !needsColor) {
            hideColorPanel();
            hideHintView();
            panelBinding.layout2.setVisibility(View.GONE);
            showApplyButton();
        }
        if (needsIntensity && !needsPosition && needsColor) {
            hideHintView();
            panelBinding.layout2.setVisibility(View.GONE);
            showApplyButton();
            showColorPanel();
        }
        if (needsIntensity && needsPosition && !needsColor) {
            panelBinding.layout2.setVisibility(View.GONE);
            hideColorPanel();
            hideHintView();
            showApplyButton();
        }
        if (!needsIntensity && needsPosition && !needsColor) {
            hideApplyButton();
            hideColorPanel();
            panelBinding.layout2.setVisibility(View.GONE);
            showHintAnimation();
        }
        if (!needsIntensity && needsPosition && needsColor) {
            hideApplyButton();
            panelBinding.layout2.setVisibility(View.GONE);
            showColorPanel();
            showHintAnimation();
        }
        if (needsIntensity && needsPosition && needsColor) {
            panelBinding.layout2.setVisibility(View.GONE);
            showApplyButton();
            showColorPanel();
            showHintAnimation();
        }
        if (!needsIntensity && !needsPosition && needsColor) {
            panelBinding.layout2.setVisibility(View.VISIBLE);
            hideApplyButton();
            hideHintView();
            showColorPanel();
        }
        if (needsPosition) {
            // Touch-point filters start centered; for example, a 720 x 960 image gives (360, 480).
            filterController.setCenter(imageWidth / 2.0f, imageHeight / 2.0f);
            binding.textureImage.setOnTouchListener((v, event) -> {
                int localX = (int) event.getX();
                int localY = (int) event.getY();
                // Touches are scaled from view pixels to image pixels. With an image 720 wide in a
                // view 360 wide, x = 100 becomes 200.
                touchX = localX * ((imageWidth * 1.0f) / binding.textureImage.getWidth());
                touchY = localY * ((imageHeight * 1.0f) / binding.textureImage.getHeight());
                filterController.setCenter(touchX, touchY);
                return true;
            });
        }
        // Intensity is synced before the filter is re-enabled and updated, so the filter comes
        // back already carrying the default intensity.
        syncSeekBar();
        // Re-enables the apply panel and slider if they were disabled.
        if (!panelBinding.layout3.isEnabled()) {
            panelBinding.layout3.setAlpha(1.0f);
            panelBinding.layout3.setEnabled(true);
            panelBinding.layout3.setActivated(true);
            panelBinding.floatSeekBar.setEnabled(true);
            panelBinding.floatSeekBar.setActivated(true);
        }
        this.filterController.setEnabled(true);
        this.filterController.update();
    }

    // Holds generated frames
    private final ArrayList frames = new ArrayList();
    /**
     * Loop counter of the encoding pass, shared with its progress updates.
     */
    private int frameIndex;
    /**
     * Value of getColor for presets that have no color.
     */
    private static final int NO_COLOR = -1;
}
