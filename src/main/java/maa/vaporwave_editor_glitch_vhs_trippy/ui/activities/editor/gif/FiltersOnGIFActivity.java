/*
 * Turns a GIF into a filtered GIF. The GIF from the "filePath" extra is first compressed into a
 * cache MP4, sized, and transcoded down when needed. It is then played through a shader render
 * pipeline while the user picks a preset from a horizontal list. Each selection swaps the active
 * shader into the pipeline and rebuilds the play/pause button, intensity bar, color bar, label
 * button and touch handling from the preset's flags. Export rebuilds the same filter from the
 * stored intensity, color, touch point, animation state and label index, renders an MP4,
 * re-encodes it frame by frame into a GIF, then opens a share screen. Setup runs in a fixed chain:
 * compression, size check, optional transcode, background preset loading, then adapter setup after
 * a delay.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.gif;

import types.Category;

import app.filter.TextureWaveEffect;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SPUtils;

import app.ui.binding.ColorAdjustBinding;
import app.ui.binding.PanelBinding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import models.FilterPreset;
import models.FilterSettings;
import display.ScreenSize;
import model.MediaSize;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;

import app.dialogs.LoadingDialog;
import app.dialogs.ResultDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.imaging.PresetLibrary;
import app.imaging.ImageLoader;
import app.imaging.RgbColor;

import app.adapters.EffectAdapter;
import app.adapters.FilterTypeAdapter;

import async.AsyncCallback;
import async.AsyncTask2;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import app.jaltefen.utils.AppHelper;
import app.jaltefen.utils.BitmapProcessor;
import app.jaltefen.utils.CenterLayoutManager;
import app.jaltefen.utils.DeviceUtils;
import app.jaltefen.utils.FilePaths;
import app.jaltefen.utils.Fonts;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import app.jaltefen.utils.InterstitialAdManager;
import app.scroll.ScrollItemHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.gifdecoderencoder.GifEncoder;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment.FitViewHelper;

import shader.BaseShaderFilter;
import render.RenderPipeline;
import render.VideoInput;

import frames.Frame;
import frames.FrameCallback;
import frames.FrameConverter;
import frames.FrameExtractor;

import schedulers.Schedulers;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import exporter.VideoExporter;

import compressor.CompressListener;
import compressor.CompressTask;
import compressor.VideoCompressor;

import source.VideoSource;

import encoder.EncoderOptions;

import transforms.ContrastFilter;
import transforms.SharpenFilter;

import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.resize.ExactResizer;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;

/**
 * Editing state lives in fields shared by the UI listeners and both background tasks. After each
 * preset change, updateFilterPipeline keeps filterController as the one shader sitting in
 * filterRenderer.
 */
public class FiltersOnGIFActivity extends AppCompatActivity {

    /**
     * Active shader. It is replaced by a fresh BaseShaderFilter before loading and by the preset's
     * own filter on each selection, so every control listener acts on whatever effect is currently
     * shown.
     */
    private BaseShaderFilter filterController;
    private FilterTypeAdapter typeAdapter;
    /**
     * Render and filter size, taken from the limited resolution with the sides swapped for 90 or
     * 270 degree rotation. Touch points are also expressed in this coordinate space.
     */
    private int outputHeight, outputWidth;
    /**
     * Set in checkVideoSize when the shorter side is under 720 pixels, and handed to
     * PresetLibrary.createFilter at export. Nothing clears it again.
     */
    private boolean needsDownscale;
    private MediaPlayer player;
    ColorAdjustBinding binding;
    PanelBinding views;

    private RenderPipeline filterRenderer;
    /**
     * filePath is the source GIF, still read at export for frame timing. videoPath is the MP4
     * being edited, and it becomes the downscaled copy after a successful transcode.
     */
    private String filePath, videoPath;
    /**
     * Duration in milliseconds, taken from the MediaPlayer or from AppHelper when the player
     * reports 0. Export progress is divided by it.
     */
    private long videoDuration;
    /**
     * Touch point in output-size coordinates, reset to the center on every preset selection and
     * passed into FilterSettings at export.
     */
    private float touchX, touchY;
    private Uri videoUri;
    /**
     * Color picked on the color bar, kept so export uses the same color as the preview. Defaults
     * to black.
     */
    private RgbColor overlayColor = new RgbColor(ColorUtils.getColor(R.color.black));
    /**
     * Becomes true only after loadFilters succeeds. onResume checks it so nothing is resumed
     * before a player and source exist.
     */
    boolean resized = false;
    /**
     * Raw list of FilterPreset entries. It stays null until the loadFilters background task
     * finishes, which is why adapters are built only afterwards and applyFilterAt checks it.
     */
    ArrayList filters;
    private LoadingDialog progressDialog;

    /**
     * Four label strings. The index into this array is also the value passed to
     * TextureWaveEffect.setCenter and stored in FilterSettings.
     */
    private final int[] labelResIds = {R.string.vapor_text_philly_film, R.string.vapor_text_lite, R.string.vapor_text_live_action, R.string.vapor_text_boogie_down};
    private int labelIndex = 0;
    private ResultDialog exitDialog;
    /**
     * vibrationEnabled is overwritten in setupViews from the "isVibrationOn" preference, which
     * defaults to true.
     */
    private boolean hasVibrator, vibrationEnabled = true, downscaled = false;
    private FilterPreset currentFilter;
    private InterstitialAdManager adManager;

    /**
     * Incremented once for each GIF frame encoded during export. It is a field because the
     * anonymous frame callback cannot change a local.
     */
    int framesWritten = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump interceptors act on every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Syncs the play/pause button and intensity controls with the preset's animation flag.
     * Animated presets must be started here because updateFilterPipeline stops the controller just
     * before this is called.
     */
    public void updateControls() {
        if (currentFilter.isAnimated()) {
            // the effect is animated
            binding.titleText.setText(getResources().getString(R.string.pause));
            // start animation
            filterController.start();
            // disable the seekbar
            views.layout3.setEnabled(false);
            views.layout3.setActivated(false);
            views.floatSeekBar.setEnabled(false);
            views.floatSeekBar.setActivated(false);
            views.floatSeekBar.setAlpha(0.2F);
            views.textView3.setAlpha(0.2F);
        } else {
            // Static presets get the seek bar back at full opacity so their intensity can be
            // adjusted.
            views.layout3.setEnabled(true);
            views.layout3.setActivated(true);
            views.floatSeekBar.setEnabled(true);
            views.floatSeekBar.setActivated(true);
            views.floatSeekBar.setAlpha(1F);
            views.textView3.setAlpha(1F);
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit dialog instead of closing the editor directly.
        exitDialog.show(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppHelper.configureSystemBars(this);
        super.onCreate(savedInstanceState);
        binding = ColorAdjustBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        AppHelper.applyWindowInsets(this);
        // setupViews must run before the listeners below because it assigns views, the
        // PanelBinding that those listeners use.
        setupViews();
        filePath = getIntent().getStringExtra("filePath");

        // Options for converting the GIF to MP4: a sharpen pass, a contrast pass at 1.0, and 30
        // frames per second.
        EncoderOptions encodingOptions = new EncoderOptions.Builder().addFilter(new SharpenFilter()).addFilter(new ContrastFilter(1.0F)).setFrameRate(30).build();
        // The timestamp in the name gives each session its own cache file.
        videoPath = FilePaths.getVideoCacheFile(getApplicationContext(), "VAPORGRAM_CACHE_VIDEO_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        CompressTask.Builder taskBuilder = VideoCompressor.create(new VideoSource(videoPath));
        taskBuilder.setInput(this, filePath);

        taskBuilder.setListener(new CompressListener() {
            @Override
            public void onProgress(double percent) {
            }

            @Override
            public void onCancel() {
                LogUtils.i("FILTERS_GIF", "==> onGIFCompressionCanceled");
                // Without a converted video there is nothing to edit, so cancel and error both
                // close the activity.
                finish();
            }

            @Override
            public void onError(Throwable error) {
                LogUtils.i("FILTERS_GIF", "==> onGIFCompressionFailed : " + error.getMessage());
                finish();
            }

            @Override
            public void onDone() {
                progressDialog.dismissDialog();
                // From here on, videoUri and videoPath point at the converted MP4 instead of the
                // GIF.
                videoUri = UriUtils.file2Uri(FileUtils.getFileByPath(videoPath));
                // The rest of setup continues from here: size check, optional transcode, then
                // loadFilters.
                checkVideoSize();
            }
        }).setOptions(encodingOptions).setStartFrame(0).setScale(1.0F).start();

        binding.colorSeekBar.setOnColorChangeListener(color -> {
            // Kept in the field as well as sent to the shader, so the export filter gets the last
            // picked color.
            overlayColor = new RgbColor(color);
            filterController.setColor(overlayColor);
        });

        views.textView4.setOnClickListener(v -> {
            // Cycles 0, 1, 2, 3, then back to 0. For example, a tap at index 3 goes to 4, is reset
            // to 0, and shows the first label.
            labelIndex++;
            // The wrap value 4 matches the length of labelResIds, so the array index never goes
            // out of range.
            if (labelIndex == 4) {
                labelIndex = 0;
            }
            views.textView4.setText(getResources().getString(labelResIds[labelIndex]));
            ((TextureWaveEffect) this.filterController).setCenter(labelIndex);
        });

        binding.titleText.setOnClickListener(view -> {
            // One button both pauses and resumes. Stopping an animation hands control back to the
            // seek bar, and starting one locks the bar again.
            if (((BaseShaderFilter) this.filterController).isRunning()) {
                binding.titleText.setText(getResources().getString(R.string.play));
                // pause animation
                ((BaseShaderFilter) this.filterController).stop();
                // enable the seekbar
                views.floatSeekBar.setAlpha(1F);
                views.textView3.setAlpha(1F);
                views.layout3.setEnabled(true);
                views.layout3.setActivated(true);
                views.floatSeekBar.setEnabled(true);
                views.floatSeekBar.setActivated(true);
            } else {
                binding.titleText.setText(getResources().getString(R.string.pause));
                // start animation
                ((BaseShaderFilter) this.filterController).start();
                // disable the seekbar
                views.floatSeekBar.setAlpha(0.2F);
                views.textView3.setAlpha(0.2F);
                views.layout3.setEnabled(false);
                views.layout3.setActivated(false);
                views.floatSeekBar.setEnabled(false);
                views.floatSeekBar.setActivated(false);
            }
        });

        views.floatSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are handled, so setValue calls made in updateSeekBar do not
                // trigger a vibration or a second intensity update.
                if (fromUser) {
                    // Reads the float value from the bar rather than the integer progress
                    // argument.
                    float intensity = (float) views.floatSeekBar.getValue();
                    // The label shows a percentage of the larger range bound. For example, max
                    // 2.0, min 0 and value 1.0 give (1.0 / 2.0) * 100 = 50. The cast truncates, so
                    // 0.999 shows as 49.
                    float max = Math.max(currentFilter.getMaxValue(), currentFilter.getMinValue());
                    int currentIntensity = (int) ((intensity / max) * 100);
                    int defaultIntensity = (int) ((currentFilter.getDefaultValue() / max) * 100);
                    views.textView3.setText(String.valueOf(currentIntensity));

                    // A short vibration marks the point where the truncated percentage equals the
                    // preset's default.
                    if (currentIntensity == defaultIntensity) {
                        DeviceUtils.vibrate(getApplicationContext(), vibrationEnabled);
                    }

                    // The shader receives the raw range value, not the percentage shown in the
                    // label.
                    filterController.setIntensity(intensity);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });

        View.OnClickListener exportListener =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Export waits for the interstitial, and both a failed ad and a closed ad
                        // lead to exportGif, so the ad never blocks saving.
                        adManager.showInterstitial(new InterstitialAdManager.InterstitialCallback() {
                            @Override
                            public void onAdFailed() {
                                exportGif();
                            }

                            @Override
                            public void onAdClosed() {
                                exportGif();
                            }
                        });
                    }
                };

        // The export button stays hidden until applyFilterAt selects a preset other than the
        // first.
        binding.iconImage.setOnClickListener(exportListener);
    }

    private void setupViews() {
        // views is bound to a child of the main binding, and the later lines of this method rely
        // on it.
        views = PanelBinding.bind(binding.controlsLayout);
        binding.valueText.setText(getResources().getString(R.string.title_filters_on_gif));
        adManager = new InterstitialAdManager(this);
        binding.valueText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));
        hasVibrator = DeviceUtils.hasVibrator(this);
        vibrationEnabled = SPUtils.getInstance().getBoolean("isVibrationOn", true);
        progressDialog = new LoadingDialog(this);
        filterRenderer = new RenderPipeline();
        binding.surfaceView.setRenderMode(1);
        // FIT_CENTER keeps the whole video frame visible inside the surface view.
        binding.surfaceView.setScaleType(FitViewHelper.ScaleType.FIT_CENTER);
        views.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Snaps the filter list so an item always rests at the start edge, which the scroll
        // listener reads as the first visible item.
        new GravitySnapHelper(Gravity.START).attachToRecyclerView(views.recyclerView);
        views.recyclerView.setHasFixedSize(true);
        views.textView3.setTextColor(Color.BLACK);
        views.recyclerView2.setLayoutManager(new CenterLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        binding.progressGif.setFreezesAnimation(true);
        views.imageView.setVisibility(View.GONE);
        views.imageView2.setVisibility(View.GONE);
        binding.iconImage.setVisibility(View.GONE);
        // Created once here and shown by onBackPressed.
        exitDialog = new ResultDialog(getApplicationContext(), this);
        views.layout.setVisibility(View.GONE);
        // Controls stay hidden until onResized reveals them after presets and the renderer are
        // ready.
        binding.controlsLayout.setVisibility(View.GONE);
    }

    private void checkVideoSize() {
        MediaSize videoSize = AppHelper.getVideoSize(videoPath);
        // Width, height and rotation all at -1 are treated as an unreadable video, so the activity
        // closes.
        if (videoSize.getWidth() == -1 && videoSize.getHeight() == -1 && videoSize.getRotation() == -1) {
            ToastUtils.showShort(R.string.no_video);
            finish();
            return;
        }
        // For example, 480x640 has a shorter side of 480, which is under 720, so the flag is set.
        // 1080x1920 leaves it false.
        if (Math.min(videoSize.getWidth(), videoSize.getHeight()) < 720) {
            needsDownscale = true;
        }
        MediaSize adjustedSize = AppHelper.limitResolution(videoSize);
        // swap the sides of a rotated video
        if (adjustedSize.getRotation() != 270 && adjustedSize.getRotation() != 90) {
            // For example, a limited size of 1280x720 at rotation 0 gives outputWidth 1280 and
            // outputHeight 720. At rotation 90 the values swap to 720 and 1280.
            outputHeight = adjustedSize.getHeight();
            outputWidth = adjustedSize.getWidth();
        } else {
            outputHeight = adjustedSize.getWidth();
            outputWidth = adjustedSize.getHeight();
        }
        // This is an identity check, so it passes only when limitResolution returns the very same
        // object. Any other returned object, even one with equal sides, goes to downscaleVideo.
        if (videoSize == adjustedSize) {
            // A fresh controller is attached before loading so the renderer starts with a neutral
            // filter.
            filterController = new BaseShaderFilter();
            loadFilters();
            return;
        }
        downscaleVideo();
    }

    private void showArrowHint() {
        views.layout1.setVisibility(View.VISIBLE);
        // Moves the hint arrow 150 pixels right over 500 ms and back, repeating until the view is
        // hidden.
        TranslateAnimation translate = new TranslateAnimation(0, 150, 0, 0);
        translate.setDuration(500);
        translate.setRepeatMode(Animation.REVERSE);
        translate.setRepeatCount(Animation.INFINITE);
        views.imageView3.startAnimation(translate);
    }

    private void showColorPicker() {
        binding.rotateLayout.setVisibility(View.VISIBLE);
        binding.colorSeekBar.setVisibility(View.VISIBLE);
        // Posted to the view's queue so it runs after the bar has become visible and been laid
        // out.
        binding.colorSeekBar.post(
                () -> binding.colorSeekBar.setColor(ColorUtils.getColor(R.color.black)));
        // Matches the black that resetFocusPoint stored in overlayColor, so the preview and the
        // later export begin with the same color.
        filterController.setColor(new RgbColor(ColorUtils.getColor(R.color.black)));
    }

    private void showAdjustPanel() {
        views.layout3.setVisibility(View.VISIBLE);
    }

    final void hideLoadingView() {
        binding.loadingGif.setVisibility(View.GONE); // close loading view
        binding.loadingGif.setFreezesAnimation(true); // stop gif animation
    }

    private void hideColorPicker() {
        binding.rotateLayout.setVisibility(View.GONE);
        binding.colorSeekBar.setVisibility(View.GONE);
    }

    private void hideArrowHint() {
        views.layout1.setVisibility(View.GONE);
    }

    private void hideAdjustPanel() {
        views.layout3.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dialogs that are still showing are dismissed so they are not left attached to the
        // destroyed activity's window.
        if (progressDialog != null && progressDialog.isDialogShowing()) {
            progressDialog.dismissDialog();
        }

        if (this.exitDialog != null && this.exitDialog.isDialogShowing()) {
            this.exitDialog.dismissDialog();
        }
        if (adManager != null) {
            adManager.destroyAd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (filterRenderer != null) {
            // The player and the render source are paused together so audio and frames stop at the
            // same point.
            if (player != null && player.isPlaying()) {
                player.pause();
            }

            if (filterRenderer.getSource() != null) {
                ((VideoInput) filterRenderer.getSource()).pause();
            }
        }
        if (adManager != null) {
            adManager.pauseIronSource();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before loadFilters succeeds there is no player or source to resume, so nothing is
        // started.
        if (resized && filterRenderer != null) {
            if (player != null && !player.isPlaying()) {
                player.start();
            }

            if (filterRenderer.getSource() != null) {
                ((VideoInput) filterRenderer.getSource()).start();
            }
        }
        if (adManager != null) {
            adManager.resumeIronSource();
        }
    }

    public void resetFocusPoint() {
        overlayColor = new RgbColor(ColorUtils.getColor(R.color.black));
        // Centers the focus point. For example, an output of 720x1280 gives touchX 360 and touchY
        // 640.
        touchX = (float) (outputWidth / 2.0);
        touchY = (float) (outputHeight / 2.0);
    }

    public void onFilterSelected(int adapterPosition) {
        // When the static check on the position returns true, the selection waits for an
        // interstitial. Both ad outcomes then apply the preset.
        if (InterstitialAdManager.isQuadruplesUpTo396(adapterPosition)) {
            adManager.showInterstitial(new InterstitialAdManager.InterstitialCallback() {
                @Override
                public void onAdFailed() {
                    applyFilterAt(adapterPosition);
                }

                @Override
                public void onAdClosed() {
                    applyFilterAt(adapterPosition);
                }
            });
        } else {
            applyFilterAt(adapterPosition);
        }
    }

    public void loadFilters() {
        AsyncTask2.create(emitter -> {
            try {
                filters = new PresetLibrary().buildPresets(getApplicationContext(), new ScreenSize(outputWidth, outputHeight));
                filterRenderer = ImageLoader.fromUri(videoUri)
                        .addFilter(filterController)
                        .onReady(mediaPlayer -> {
                            player = mediaPlayer;
                            videoDuration = mediaPlayer.getDuration();
                            if (videoDuration == 0L) {
                                videoDuration = AppHelper.getVideoDuration(getApplicationContext(), videoUri, videoPath);
                            }
                        })
                        .apply(binding.surfaceView);
                if (outputHeight != outputWidth) {
                    filterRenderer.setRenderSize(outputWidth, outputHeight);
                }
                emitter.onSuccess(Boolean.TRUE);
            } catch (Exception exception) {
                emitter.onError(exception);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(
                new AsyncCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onResized((Boolean) result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.i("VAPORGRAM", "resize throw error : " + throwable.getMessage());
                        hideLoadingView();
                        ToastUtils.showShort(R.string.no_video);
                        finish();
                    }

                    public void onResized(Boolean done) {
                        resized = true;
                        new Handler().postDelayed(() -> {
                            views.layout.setVisibility(View.VISIBLE);
                            binding.controlsLayout.setVisibility(View.VISIBLE);
                            binding.toolbarLayout.setVisibility(View.VISIBLE);
                            hideLoadingView();
                            setupTypeAdapter();
                            setupFilterAdapter();
                            binding.subtitleText.setVisibility(View.GONE);
                        }, 1500L);
                    }
                }
        );
    }

    public void downscaleVideo() {
        String downscaledPath = FilePaths.getVideoCacheFile(getApplicationContext(), "downscaledVideo_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        DefaultVideoStrategy options = new DefaultVideoStrategy.Builder().addResizer(new ExactResizer(outputWidth, outputHeight)).build();
        binding.subtitleText.setVisibility(View.VISIBLE);
        Transcoder.into(downscaledPath).addDataSource(getApplicationContext(), videoUri).setVideoTrackStrategy(options).setListener(new TranscoderListener() {
            @Override
            public void onTranscodeCompleted(int code) {
                progressDialog.dismissDialog();
                videoPath = downscaledPath;
                videoUri = UriUtils.file2Uri(FileUtils.getFileByPath(downscaledPath));
                filterController = new BaseShaderFilter();
                downscaled = true;
                loadFilters();
            }

            @Override
            public void onTranscodeCanceled() {
            }

            @Override
            public void onTranscodeProgress(double progress) {
                binding.subtitleText.setText((int) (progress * 100.0) + "%");
            }

            @Override
            public void onTranscodeFailed(Throwable error) {
                progressDialog.dismissDialog();
                LogUtils.i("VAPORGRAM", "=> " + error.getMessage());
                ToastUtils.showShort(R.string.toast_something_went_wrong);
                filterController = new BaseShaderFilter();
                loadFilters();
            }
        }).transcode();
    }

    private void applyFilterAt(int adapterPosition) {
        // Guards against taps before presets are loaded or against stale positions. The log shows
        // -1 as the size when the list is null.
        if (filters == null || filters.isEmpty() || adapterPosition < 0 || adapterPosition >= filters.size()) {
            // the filters are missing or the position is out of bounds
            android.util.Log.w("PhotoEditor", "Invalid adapter position: " + adapterPosition + " (filters size = " + (filters != null ? filters.size() : -1) + ")");
            return;
        }
        currentFilter = (FilterPreset) filters.get(adapterPosition);
        // Only the field changes here. applyCurrentFilter then puts this shader into the renderer.
        filterController = currentFilter.getFilter();
        // Index of the preset's category in Category.values(), used to scroll the category bar so
        // it follows the chosen preset.
        int typePosition = Arrays.asList(Category.values()).indexOf(currentFilter.getCategory());
        views.recyclerView2.post(() -> views.recyclerView2.smoothScrollToPosition(typePosition));
        applyCurrentFilter();

        // The label button is shown only for TEXTURE and LIGHT presets, and the visibility is
        // changed only when it differs.
        if (currentFilter.getCategory() == Category.TEXTURE || currentFilter.getCategory() == Category.LIGHT) {
            int visibilityLabelButton = views.textView4.getVisibility();
            if (visibilityLabelButton != View.VISIBLE) {
                views.textView4.setVisibility(View.VISIBLE);
            }
        } else {
            int visibilityLabelButton = views.textView4.getVisibility();
            if (visibilityLabelButton != View.GONE) {
                views.textView4.setVisibility(View.GONE);
            }
        }
        // the first filter has nothing to export
        binding.iconImage.setVisibility(adapterPosition == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops the animation tooltip from showing more than once in this activity instance. The
     * tooltip helper also receives a key.
     */
    private boolean tooltipShown = false;

    private void applyCurrentFilter() {
        DeviceUtils.vibrate(getApplicationContext(), vibrationEnabled);
        // The pipeline must hold the new controller before its render size, center and intensity
        // are set below.
        updateFilterPipeline();
        resetFocusPoint();
        FilterPreset filterWrapper = currentFilter;
        // Render size is set on the preset's filter, which is the same object as filterController
        // after applyFilterAt.
        filterWrapper.getFilter().setRenderSize(outputWidth, outputHeight);
        boolean isAnimated = filterWrapper.isAnimated();
        boolean needsTouch = filterWrapper.hasTouchPoint();
        // A preset color of -1 means the preset has no color option.
        boolean hasColor = (filterWrapper.getColor() != -1);

        if (currentFilter.isAnimated()) {
            // the effect can be played and paused
            binding.titleText.setVisibility(View.VISIBLE);
            // The flag is set before the helper is called, so later animated presets skip the
            // tooltip.
            if (!tooltipShown) {
                tooltipShown = true;
                AppHelper.showTutorialTooltip(this, binding.titleText, getResources().getString(R.string.tip_animation), "animationOptionKey", Gravity.BOTTOM);
            }
        } else {
            binding.titleText.setVisibility(View.GONE);
        }

        // not animated, no touch, no color: only the tip
        if (!isAnimated && !needsTouch && !hasColor) {
            hideAdjustPanel();
            hideArrowHint();
            hideColorPicker();
            // layout2 is the only panel shown for presets with no adjustable option.
            views.layout2.setVisibility(View.VISIBLE);
        }
        // animated, no touch, no color: only the adjust panel
        if (isAnimated && !needsTouch && !hasColor) {
            hideColorPicker();
            hideArrowHint();
            views.layout2.setVisibility(View.GONE);
            showAdjustPanel();
        }
        // animated, no touch, with a color
        if (isAnimated && !needsTouch && hasColor) {
            hideArrowHint();
            views.layout2.setVisibility(View.GONE);
            // show adjust panel and color picker
            showAdjustPanel();
            showColorPicker();
        }

        // animated, needs touch, no color
        if (isAnimated && needsTouch && !hasColor) {
            views.layout2.setVisibility(View.GONE);
            hideColorPicker();
            showArrowHint();
            showAdjustPanel();
        }

        // not animated, needs touch, no color
        if (!isAnimated && needsTouch && !hasColor) {
            hideAdjustPanel();
            hideColorPicker();
            views.layout2.setVisibility(View.GONE);
            showArrowHint();
        }

        // not animated, needs touch, with a color
        if (!isAnimated && needsTouch && hasColor) {
            hideAdjustPanel();
            views.layout2.setVisibility(View.GONE);
            showColorPicker();
            // show arrow hint
            showArrowHint();
        }

        // animated, needs touch, with a color
        if (isAnimated && needsTouch && hasColor) {
            views.layout2.setVisibility(View.GONE);
            showAdjustPanel();
            showColorPicker();
            showArrowHint();
        }

        // not animated, no touch, with a color
        if (!isAnimated && !needsTouch && hasColor) {
            views.layout2.setVisibility(View.GONE);
            hideAdjustPanel();
            hideArrowHint();
            showColorPicker();
        }

        if (needsTouch) {
            // Touch presets start from the center so their first frame matches the point that
            // resetFocusPoint stored.
            filterController.setCenter((float) (outputWidth / 2.0), (float) (outputHeight / 2.0));
            // map the touch from view coordinates to video coordinates
            binding.surfaceView.setOnTouchListener((view, motionEvent) -> {
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();

                // Scales view pixels to output pixels. For example, a 1080x1920 view with a
                // 720x1280 output gives a factor of about 0.667, so a tap at (540, 960) becomes
                // (360, 640).
                float scaleX = outputWidth * 1.0F / (float) binding.surfaceView.getWidth();
                float scaleY = outputHeight * 1.0F / (float) binding.surfaceView.getHeight();
                touchX = (float) x * scaleX;
                touchY = (float) y * scaleY;
                filterController.setCenter(touchX, touchY);
                return true;
            }
            );
        }

        // Resets the range, value, label and shader intensity to the new preset's defaults.
        updateSeekBar();

        // Re-enables the panel after an earlier animated preset disabled it.
        if (!views.layout3.isEnabled()) {
            views.layout3.setAlpha(1F);
            views.layout3.setEnabled(true);
            views.layout3.setActivated(true);
            views.floatSeekBar.setEnabled(true);
            views.floatSeekBar.setActivated(true);
        }

        // Runs last so animated presets end up started, with their intensity controls locked.
        updateControls();
    }

    private void updateSeekBar() {
        // Range first, then value, so the default value always lies inside the new range.
        views.floatSeekBar.setRange(currentFilter.getMinValue(), currentFilter.getMaxValue());
        views.floatSeekBar.setValue(currentFilter.getDefaultValue());

        // Same percentage rule as the seek bar listener. For example, a default of 0.5 with a max
        // of 1.0 shows 50.
        int value = (int) ((currentFilter.getDefaultValue() / Math.max(currentFilter.getMaxValue(), currentFilter.getMinValue())) * 100);
        views.textView3.setText(String.valueOf(value));

        // Applies the default so the shader matches the value the bar displays.
        filterController.setIntensity((float) currentFilter.getDefaultValue());
    }

    final void exportGif() {
        float progressFull = 100F;
        // Animation state and intensity are captured before anything is paused, because the
        // performClick below stops the controller.
        boolean animated = filterController.isRunning();
        float intensity = (float) views.floatSeekBar.getValue();
        if (player != null && player.isPlaying()) {
            player.pause();
        }

        if (filterController.isRunning()) {
            // Goes through the title listener, so the button switches to Play and the seek bar is
            // re-enabled as well as the animation stopped.
            binding.titleText.performClick();
        }

        // Each file gets its own timestamp. The MP4 is an intermediate file and is deleted once
        // the GIF is saved.
        String outputFilePath = FilePaths.getVaporgramMoviesFile("VAPORGRAM_VIDEO_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        String outputVideoPath = FilePaths.getVaporgramPicturesFile("VAPORGRAM_GIF_" + System.currentTimeMillis() + ".gif").getAbsolutePath();

        progressDialog.show(R.string.processing, R.string.export_video_to_gif);

        AsyncTask2.create(emitter -> {
            try {

                VideoExporter converter = new VideoExporter(videoPath);
                // Snapshots every user choice so the export filter reproduces the preview.
                FilterSettings params = new FilterSettings(intensity, overlayColor, touchX, touchY, animated, labelIndex);
                // A separate filter instance is built for export, so the preview controller stays
                // attached to the on-screen renderer.
                converter.addFilter(PresetLibrary.createFilter(getApplicationContext(), currentFilter, params, needsDownscale));
                converter.setProgressListener(progressInNanos -> {
                    if (videoDuration != 0) {
                        // Adds 1 ms so the first report is never zero. For example, a 4000 ms
                        // duration and 2,000,000,000 ns give 2001 ms, which shows 50%.
                        long progressInMillis = TimeUnit.NANOSECONDS.toMillis(progressInNanos) + 1;
                        long progress = (int) (((float) progressInMillis / videoDuration) * progressFull);
                        // Reports above 100% are dropped instead of being shown.
                        if (progress <= progressFull) {
                            runOnUiThread(() -> progressDialog.setMessage(progress + "%"));
                        }
                    }
                });
                converter.export(outputFilePath);

                // Convert the filtered VAPORGRAM_VIDEO_*.mp4 to a GIF.
                runOnUiThread(() -> progressDialog.setMessage(getResources().getString(R.string.setup)));
                // The source GIF is opened only to read its frame timing, and the drawable is
                // recycled right after.
                pl.droidsonroids.gif.GifDrawable gifDrawable = new pl.droidsonroids.gif.GifDrawable(filePath);
                Bitmap bitmap = AppHelper.getVideoFrame(videoPath);
                // Reads the delay of the second frame when there is more than one frame, otherwise
                // the first. Every output frame reuses that single delay.
                int frameDuration = gifDrawable.getFrameDuration(gifDrawable.getNumberOfFrames() > 1 ? 1 : 0);
                gifDrawable.recycle();

                GifEncoder encoder = new GifEncoder();
                // The GIF size comes from a frame of videoPath, which is the downscaled file when
                // a transcode succeeded. That bitmap is only needed for its size.
                encoder.init(bitmap.getWidth(), bitmap.getHeight(), outputVideoPath, GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST);
                BitmapProcessor.recycleBitmap(bitmap);

                new FrameExtractor(new FrameCallback() {
                    @Override
                    public void onFrame(Frame frame) {
                        // Each decoded frame becomes a bitmap, is encoded with the shared delay,
                        // and is recycled at once to limit memory use.
                        Bitmap creatorBitmap = FrameConverter.INSTANCE.toBitmap(frame.getData(), frame.getWidth(), frame.getHeight());
                        encoder.encodeFrame(creatorBitmap, frameDuration);
                        framesWritten++;
                        BitmapProcessor.recycleBitmap(creatorBitmap);
                    }

                    @Override
                    public void onComplete(int totalFrames, long totalDurationMillis) {
                        // The encoder is closed before success is emitted, so the GIF file is
                        // complete when the share screen opens.
                        encoder.close();
                        emitter.onSuccess(outputVideoPath);
                    }
                }).extract(outputFilePath);

            } catch (Exception exception) {
                emitter.onError(exception);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(
                new AsyncCallback() {
                    @Override
                    public void onSuccess(Object file) {
                        onSaved((String) file);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.i("VAPORGRAM", "saveVideo throw error : " + throwable.getMessage(), throwable.getCause());
                        progressDialog.dismissDialog();
                        ToastUtils.showShort(R.string.toast_something_went_wrong);
                    }

                    public void onSaved(String path) {
                        // Removes the intermediate MP4 before announcing the saved GIF.
                        FileUtils.delete(outputFilePath);
                        ToastUtils.showShort(R.string.msg_save_succeed);
                        // Asks the system to scan the new GIF so gallery apps can find it.
                        FileUtils.notifySystemToScan(path);
                        progressDialog.dismissDialog(); // close the progress view once the gif is saved.
                        AppHelper.openShareActivity(FiltersOnGIFActivity.this, path);
                    }
                }
        );
    }

    private void setupScrollListener() {
        views.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        // The first visible item, which the start-edge snap places at the left,
                        // decides which category is highlighted.
                        int centerPosition = layoutManager.findFirstVisibleItemPosition();
                        if (centerPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        FilterPreset item = (FilterPreset) filters.get(centerPosition);
                        Category category = item.getCategory();
                        int categoryIndex = Arrays.asList(Category.values()).indexOf(category);
                        // Posted so the category bar scrolls after the current layout pass.
                        views.recyclerView2.post(() -> ScrollItemHelper.scrollToPosition(views.recyclerView2, categoryIndex));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    final void setupTypeAdapter() {
        typeAdapter = new FilterTypeAdapter(getApplicationContext(), (filterType, index) -> {
            // Jumps to the first preset of the tapped category. If no preset matches, the list
            // scrolls to position 0.
            int position = 0;
            for (int i = 0; i < filters.size(); i++) {
                FilterPreset item = (FilterPreset) filters.get(i);
                if (item.getCategory() == filterType) {
                    position = i;
                    break;
                }
            }
            ScrollItemHelper.scrollToPosition(this.views.recyclerView, position);
        });
        views.recyclerView2.setAdapter(typeAdapter);
    }

    final void setupFilterAdapter() {
        // Each tap in the filter list goes through onFilterSelected, so the ad gate applies to
        // every selection.
        EffectAdapter adapter = new EffectAdapter(false, filters, getApplicationContext(), (v, clicked) -> onFilterSelected(clicked));
        views.recyclerView.setAdapter(adapter);
        // The scroll listener is attached only after the adapter and filters exist, because it
        // indexes into filters.
        setupScrollListener();
    }

    public void updateFilterPipeline() {
        // Clearing first leaves the new controller as the only filter in the renderer.
        filterRenderer.clearFilters();
        filterRenderer.addFilter(filterController);
        // Every selection starts out stopped, and updateControls starts it again only for animated
        // presets.
        filterController.stop();
    }
}
