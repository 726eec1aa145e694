/*
 * Hosts the video filter editor. A path and URI arrive in the intent and the video is probed; if
 * limitResolution returns a new size, the video is first transcoded to a smaller cached copy.
 * loadPlayerAndFilters then builds the preset list and the preview pipeline on an I/O thread, and
 * ResizeCallback reveals the controls and wires up both strips. Picking a preset, sometimes behind
 * an interstitial, installs its filter as the shared renderer and rebuilds the panels for its
 * intensity, touch and color options. Saving exports on a background thread, and after a failure
 * it re-encodes the source once and tries again.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.video;

import types.Category;

import shader.BaseShaderFilter;
import render.BaseFilter;
import render.RenderPipeline;
import render.VideoInput;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

import app.adapters.EffectAdapter;
import app.adapters.FilterTypeAdapter;

import app.filter.TextureWaveEffect;

import app.imaging.ImageLoader;
import app.imaging.PresetLibrary;
import app.imaging.RgbColor;

import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.resize.ExactResizer;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;

import exporter.VideoExporter;

import android.media.MediaPlayer;

import app.ui.binding.ColorAdjustBinding;
import app.ui.binding.PanelBinding;

import app.dialogs.LoadingDialog;
import app.dialogs.ResultDialog;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import models.FilterPreset;
import models.FilterSettings;
import display.ScreenSize;
import model.MediaSize;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;

import async.AsyncCallback;
import async.AsyncTask2;

import schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import app.jaltefen.utils.AppHelper;
import app.jaltefen.utils.CenterLayoutManager;
import app.jaltefen.utils.DeviceUtils;
import app.jaltefen.utils.FilePaths;
import app.jaltefen.utils.Fonts;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import app.jaltefen.utils.ImageSizeUtils;
import app.jaltefen.utils.InterstitialAdManager;
import app.scroll.ScrollItemHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment.FitViewHelper;

public class FiltersOnVideoActivity extends AppCompatActivity {
    /**
     * Set when the source's shorter side is under 720 px and passed to PresetLibrary.createFilter
     * at save time; nothing sets it back to false.
     */
    private boolean isLowRes;
    /**
     * Render dimensions after limitResolution. Width and height are swapped for 90° or 270°
     * rotation, so they describe the picture as it is displayed.
     */
    private int height;
    private int width;
    /**
     * Playback length in milliseconds, taken from the MediaPlayer or from
     * AppHelper.getVideoDuration when the player reports 0. While it is 0, the export shows no
     * percentage.
     */
    private long duration;
    /**
     * The shader that drives the preview. It starts as a plain BaseShaderFilter and is replaced by
     * each selected preset's filter. The color bar, touch handler, seek bar and animation toggle
     * all act on whatever it holds at the time.
     */
    private BaseShaderFilter renderer;
    private MediaPlayer mediaPlayer;
    /**
     * Created empty in initViews and replaced by the pipeline that loadPlayerAndFilters builds
     * from the video URI.
     */
    private RenderPipeline player;
    private boolean hasFeature;
    private ResultDialog exitAdHelper;
    private InterstitialAdManager adManager;
    /**
     * Package-private so EncodeProgressListener can repoint it at a re-encoded file;
     * downscaleVideo repoints it at the downscaled copy. VideoExporter reads it on every save.
     */
    String videoPath;
    /**
     * Source for the preview and for both transcodes. After a successful downscale it points at
     * the cached copy.
     */
    private Uri videoUri;
    private boolean vibrationOn = true;
    /**
     * Shared by the downscale, re-encode and save flows; the listener classes reach it directly.
     */
    LoadingDialog progressDialog;
    private boolean downscaledFlag = false;
    /**
     * Tint chosen with the color bar. It is reset to the primary color on each filter change and
     * handed to FilterSettings when saving.
     */
    private RgbColor backgroundColor = new RgbColor(ColorUtils.getColor(R.color.colorPrimary));
    /**
     * Set by ResizeCallback once the pipeline is ready; onResume restarts playback only after
     * this.
     */
    boolean resized = false;
    ColorAdjustBinding binding;

    PanelBinding toolbarBinding;
    private FilterTypeAdapter optionAdapter;
    /**
     * Raw list of FilterPreset built by PresetLibrary.buildPresets on the I/O thread, so every
     * reader casts its elements. It stays null until loadPlayerAndFilters runs, which is why
     * selectFilter checks it.
     */
    ArrayList filters;
    /**
     * Four labels cycled by the textView4 button. modeIndex indexes this array, so it must stay
     * within 0..3.
     */
    private final int[] modeLabelIds = {
            R.string.vapor_text_philly_film,
            R.string.vapor_text_lite,
            R.string.vapor_text_live_action,
            R.string.vapor_text_boogie_down
    };
    private int modeIndex = 0;
    /**
     * Set only by selectFilter. The save icon becomes visible only through selectFilter, so any
     * save follows a selection.
     */
    private FilterPreset currentFilter;
    /**
     * Touch point in render pixels, not view pixels. It is reset to the centre on each filter
     * change and saved with the export.
     */
    private float touchX, touchY;
    /**
     * Limits the animation tooltip to one showing per activity instance.
     */
    private boolean hintShown = false;
    /**
     * Allows a single re-encode-and-retry per save. It is cleared on a successful save and after
     * the final failed attempt.
     */
    private boolean retrying = false;

    /**
     * null means "not captured yet for this save". saveVideo2 reads it once from the renderer, so
     * a retry reuses the value taken before performClick stopped the animation. It is cleared in
     * onSaved and after the final failed attempt.
     */
    private Boolean audioTrackFlag = null;

    /**
     * Builds the category strip. Tapping a category scrolls the filter strip to the first preset
     * of that category, found by a linear scan: with filters [A: COLOR, B: COLOR, C: TEXTURE],
     * tapping TEXTURE scrolls to 2. If no preset matches, indexOf stays 0 and the strip returns to
     * the start.
     */
    final void setupOptionAdapter() {
        FiltersOnVideoActivity mainActivity = this;
        mainActivity.optionAdapter = new FilterTypeAdapter(mainActivity.getApplicationContext(), (category, position) -> {
            int indexOf = 0;
            int index = 0;
            while (true) {
                if (index >= mainActivity.filters.size()) {
                    break;
                } else if (((FilterPreset) mainActivity.filters.get(index)).getCategory() == category) {
                    indexOf = index;
                    break;
                } else {
                    index++;
                }
            }
            ScrollItemHelper.scrollToPosition(mainActivity.toolbarBinding.recyclerView, indexOf);
        });
        mainActivity.toolbarBinding.recyclerView2.setAdapter(mainActivity.optionAdapter);
    }

    /**
     * Builds the filter strip over the shared filters list. Taps go through onFilterSelected, so
     * the ad gate applies, and the scroll listener that syncs the category strip is attached
     * afterwards.
     */
    final void setupFilterAdapter() {
        FiltersOnVideoActivity context = this;
        context.toolbarBinding.recyclerView.setAdapter(new EffectAdapter(false, context.filters, context.getApplicationContext(), (preset, i) -> context.onFilterSelected(i)));
        attachScrollListener();
    }

    private void attachScrollListener() {
        toolbarBinding.recyclerView.addOnScrollListener(new FilterScrollListener(this));
    }

    /**
     * Sets the seek bar to the preset's range and default value. The label shows the default as a
     * percent of the larger bound: a default of 0.5 with max 1.0 shows 50, and 0.5 with max 2.0
     * shows 25, truncated. The renderer gets the same default so the preview matches the slider.
     */
    private void updateIntensityUi() {
        this.toolbarBinding.floatSeekBar.setRange(this.currentFilter.getMinValue(), this.currentFilter.getMaxValue());
        this.toolbarBinding.floatSeekBar.setValue(this.currentFilter.getDefaultValue());
        this.toolbarBinding.textView3.setText(String.valueOf((int) ((this.currentFilter.getDefaultValue() / Math.max(this.currentFilter.getMaxValue(), this.currentFilter.getMinValue())) * 100.0f)));
        this.renderer.setIntensity(this.currentFilter.getDefaultValue());
    }

    /**
     * Shows the color bar and resets both the bar and the renderer to the primary color, matching
     * the backgroundColor that resetFilterValues restores. The bar's setColor is posted, so it
     * runs on a later pass of the message loop after the visibility change.
     */
    private void showColorControls() {
        this.binding.rotateLayout.setVisibility(View.VISIBLE);
        this.binding.colorSeekBar.setVisibility(View.VISIBLE);
        this.binding.colorSeekBar.post(() -> this.binding.colorSeekBar.setColor(ColorUtils.getColor(R.color.colorPrimary)));
        this.renderer.setColor(new RgbColor(ColorUtils.getColor(R.color.colorPrimary)));
    }

    /**
     * Reveals the touch hint and slides its arrow 150 px to the right and back every 500 ms, with
     * no repeat limit.
     */
    private void showArrowHint() {
        this.toolbarBinding.layout1.setVisibility(View.VISIBLE);
        Animation trans = new TranslateAnimation(0,150,0,0);
        trans.setDuration(500);
        trans.setRepeatMode(Animation.REVERSE);
        trans.setRepeatCount(Animation.INFINITE);
        this.toolbarBinding.imageView3.startAnimation(trans);
    }

    private void showAdjustPanel() {
        this.toolbarBinding.layout3.setVisibility(View.VISIBLE);
    }

    /**
     * Called from ResizeCallback on both success and failure.
     */
    final void hideSpinner() {
        binding.loadingGif.setVisibility(View.GONE);
        this.binding.loadingGif.setFreezesAnimation(true);
    }

    /**
     * Checks both that the dialog exists and that it is showing, so onDestroy and
     * EncodeProgressListener can call this whatever state the dialog is in.
     */
    final void dismissProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isDialogShowing()) {
            progressDialog.dismissDialog();
        }
    }

    private void hideColorControls() {
        this.binding.rotateLayout.setVisibility(View.GONE);
        this.binding.colorSeekBar.setVisibility(View.GONE);
    }

    private void hideArrowHint() {
        this.toolbarBinding.layout1.setVisibility(View.GONE);
    }

    private void hideAdjustPanel() {
        this.toolbarBinding.layout3.setVisibility(View.GONE);
    }

    /**
     * Probes the source and sets the render size. It must run after initViews, because
     * downscaleVideo and loadPlayerAndFilters use the bindings and the progress dialog.
     */
    private void prepareVideo() {
        MediaSize original = AppHelper.getVideoSize(videoPath);
        // All three values at -1 mark a video that AppHelper could not read, and the screen
        // closes.
        if (original.getWidth() == -1 && original.getHeight() == -1 && original.getRotation() == -1) {
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.no_video);
            finish();
            return;
        }
        // A 1280x640 source has a shorter side of 640, so it is flagged as low-res.
        if (Math.min(original.getWidth(), original.getHeight()) < 720) {
            isLowRes = true;
        }
        MediaSize newSize = AppHelper.limitResolution(original);
        // A 1920x1080 frame tagged 90° gives width 1080 and height 1920.
        if (newSize.getRotation() == 270 || newSize.getRotation() == 90) {
            height = newSize.getWidth();
            width = newSize.getHeight();
        } else {
            height = newSize.getHeight();
            width = newSize.getWidth();
        }
        // This is a reference comparison. The source is used as-is only when limitResolution
        // returns the very same object; any other object, even with equal dimensions, goes through
        // downscaleVideo.
        if (original == newSize) {
            renderer = new BaseShaderFilter();
            loadPlayerAndFilters();
        } else {
            downscaleVideo();
        }
    }

    /**
     * Restores the tint and centres the touch point: a 1080x1920 render gives (540, 960). It runs
     * on every filter change, so settings don't carry over between presets.
     */
    public void resetFilterValues() {
        backgroundColor = new RgbColor(ColorUtils.getColor(R.color.colorPrimary));
        touchX = (float) (width / 2.0);
        touchY = (float) (height / 2.0);
    }

    /**
     * Creates the dialogs, the ad helpers and the empty pipeline, and configures both strips. It
     * hides the preview controls and the save icon until ResizeCallback and selectFilter show
     * them. The vibration preference defaults to on.
     */
    private void initViews() {
        this.toolbarBinding = PanelBinding.bind(this.binding.controlsLayout);
        this.adManager = new InterstitialAdManager(this);
        this.exitAdHelper = new ResultDialog(getApplicationContext(), this);
        this.binding.valueText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));
        hasFeature = DeviceUtils.isLowMemoryDevice(this);
        this.vibrationOn = SPUtils.getInstance().getBoolean("isVibrationOn", true);
        this.progressDialog = new LoadingDialog(this);
        this.player = new RenderPipeline();
        this.binding.surfaceView.setRenderMode(1);
        this.binding.surfaceView.setScaleType(FitViewHelper.ScaleType.FIT_CENTER);
        this.toolbarBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        new GravitySnapHelper(Gravity.START).attachToRecyclerView(this.toolbarBinding.recyclerView);
        this.toolbarBinding.recyclerView.setHasFixedSize(true);
        this.toolbarBinding.textView3.setTextColor(Color.BLACK);
        this.toolbarBinding.recyclerView2.setLayoutManager(new CenterLayoutManager(getApplicationContext(), 0, false));
        this.binding.progressGif.setFreezesAnimation(true);
        this.toolbarBinding.imageView.setVisibility(View.GONE);
        this.toolbarBinding.imageView2.setVisibility(View.GONE);
        this.binding.iconImage.setVisibility(View.GONE);
        this.toolbarBinding.layout.setVisibility(View.GONE);
        this.binding.controlsLayout.setVisibility(View.GONE);
    }

    /**
     * The bounds check logs and ignores stale adapter positions, including taps that arrive before
     * filters exists.
     */
    private void selectFilter(int position) {
        if (filters == null || filters.isEmpty() || position < 0 || position >= filters.size()) {
            Log.w("PhotoEditor", "Invalid adapter position: " + position + " (filters size = " + (filters != null ? filters.size() : -1) + ")");
            return;
        }
        // store current filter
        currentFilter = (FilterPreset) filters.get(position);
        // The preset's filter becomes the shared renderer before applyCurrentFilter runs, whose
        // resetPlayback installs it in the pipeline.
        renderer = currentFilter.getFilter();
        int categoryIndex = java.util.Arrays.asList(Category.values()).indexOf(currentFilter.getCategory());
        toolbarBinding.recyclerView2.post(() -> toolbarBinding.recyclerView2.smoothScrollToPosition(categoryIndex));
        applyCurrentFilter();
        // The mode button appears only for TEXTURE and LIGHT presets, and its click handler relies
        // on that when it casts the renderer to TextureWaveEffect.
        if (currentFilter.getCategory() == Category.TEXTURE || currentFilter.getCategory() == Category.LIGHT) {
            if (toolbarBinding.textView4.getVisibility() != View.VISIBLE) {
                toolbarBinding.textView4.setVisibility(View.VISIBLE);
            }
        } else {
            if (toolbarBinding.textView4.getVisibility() != View.GONE) {
                toolbarBinding.textView4.setVisibility(View.GONE);
            }
        }
        // Position 0 hides the save icon; any other preset shows it.
        binding.iconImage.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Reconfigures the preview and panels for currentFilter. The pipeline is reset and the touch
     * point centred before the render size and panels are set. updateControlsState runs last, so
     * an animated preset ends with its animation started and the intensity controls disabled.
     */
    private void applyCurrentFilter() {
        DeviceUtils.vibrate(getApplicationContext(), vibrationOn);
        resetPlayback();
        resetFilterValues();
        this.currentFilter.getFilter().setRenderSize(width, height);
        boolean hasIntensity = this.currentFilter.hasIntensity();
        boolean hasTouch = this.currentFilter.hasTouchPoint();
        // A color of -1 means the preset takes no tint.
        boolean hasColor = this.currentFilter.getColor() != -1;
        if (currentFilter.isAnimated()) {
            binding.titleText.setVisibility(View.VISIBLE);
            if (!hintShown) {
                hintShown = true;
                AppHelper.showTutorialTooltip(this, binding.titleText, getResources().getString(R.string.vapor_tooltip_slideshow), "animationOptionKey", Gravity.BOTTOM);
            }
        } else {
            binding.titleText.setVisibility(View.GONE);
        }
        // The eight blocks below each cover one combination of intensity, touch and color, and
        // together they cover all eight, so exactly one runs. layout2 is shown only when the
        // preset has none of the three.
        if (!hasIntensity && !hasTouch && !hasColor) {
            hideAdjustPanel();
            hideArrowHint();
            hideColorControls();
            toolbarBinding.layout2.setVisibility(View.VISIBLE);
        }
        if (hasIntensity && !hasTouch && !hasColor) {
            hideColorControls();
            hideArrowHint();
            toolbarBinding.layout2.setVisibility(View.GONE);
            showAdjustPanel();
        }
        if (hasIntensity && !hasTouch && hasColor) {
            hideArrowHint();
            toolbarBinding.layout2.setVisibility(View.GONE);
            showAdjustPanel();
            showColorControls();
        }
        if (hasIntensity && hasTouch && !hasColor) {
            toolbarBinding.layout2.setVisibility(View.GONE);
            hideColorControls();
            showArrowHint();
            showAdjustPanel();
        }
        if (!hasIntensity && hasTouch && !hasColor) {
            hideAdjustPanel();
            hideColorControls();
            toolbarBinding.layout2.setVisibility(View.GONE);
            showArrowHint();
        }
        if (!hasIntensity && hasTouch && hasColor) {
            hideAdjustPanel();
            toolbarBinding.layout2.setVisibility(View.GONE);
            showColorControls();
            showArrowHint();
        }
        if (hasIntensity && hasTouch && hasColor) {
            toolbarBinding.layout2.setVisibility(View.GONE);
            showAdjustPanel();
            showColorControls();
            showArrowHint();
        }
        if (!hasIntensity && !hasTouch && hasColor) {
            toolbarBinding.layout2.setVisibility(View.GONE);
            hideAdjustPanel();
            hideArrowHint();
            showColorControls();
        }
        // Touch presets start centred and then follow taps. The listener scales view pixels to
        // render pixels: on a 540-px-wide view over a 1080-px render, a tap at x=100 sets touchX
        // to 200.
        if (hasTouch) {
            renderer.setCenter(width / 2.0f, height / 2.0f);
            binding.surfaceView.setOnTouchListener((view, motionEvent) -> {
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                float scalex = this.width * 1.0f / binding.surfaceView.getWidth();
                this.touchX = x * scalex;
                float scaley = this.height * 1.0f / binding.surfaceView.getHeight();
                this.touchY = y * scaley;
                renderer.setCenter(this.touchX, this.touchY);
                return true;
            });
        }
        updateIntensityUi();
        // An earlier animated preset may have left the intensity panel disabled. It is re-enabled
        // here, and updateControlsState disables it again if this preset is animated too.
        if (!toolbarBinding.layout3.isEnabled()) {
            toolbarBinding.layout3.setAlpha(1.0F);
            toolbarBinding.layout3.setEnabled(true);
            toolbarBinding.layout3.setActivated(true);
            toolbarBinding.floatSeekBar.setEnabled(true);
            toolbarBinding.floatSeekBar.setActivated(true);
        }
        updateControlsState();
    }
    /**
     * Transcodes videoUri into a cache file whose size calculateScaledSize derives from width and
     * height with a bound of 1080. It is used by saveVideo2's error path: EncodeProgressListener
     * repoints videoPath and reports back through the callback. If the save dialog is up, its
     * title becomes the encoding label with the ellipsis removed.
     */
    private void reencodeVideo(ReencodeCallback callback) {
        if (progressDialog != null && progressDialog.isDialogShowing()) {
            progressDialog.setTitle(StringUtils.getString(R.string.vapor_text_encoding).replace("…", ""));
        }
        String reencodedPath = FilePaths.getVideoCacheFile(
                getApplicationContext(),
                "VAPORGRAM_" + System.currentTimeMillis() + ".mp4"
        ).getAbsolutePath();
        MediaSize scaledSize = ImageSizeUtils.calculateScaledSize(width, height, 1080);
        DefaultVideoStrategy config = new DefaultVideoStrategy.Builder()
                .addResizer(new ExactResizer(scaledSize.getWidth(), scaledSize.getHeight()))
                .build();

        Transcoder.into(reencodedPath)
                .addDataSource(getApplicationContext(), videoUri)
                .setVideoTrackStrategy(config)
                .setListener(new EncodeProgressListener(this, reencodedPath, callback))
                .transcode();
    }

    /**
     * Outcome of reencodeVideo: on success saveVideo2 runs again, and on error the save is
     * abandoned.
     */
    interface ReencodeCallback {
        void onSuccess();
        void onError(Throwable throwable);
    }

    /**
     * Exports the current preset to a new file in the movies folder. The slider value is read on
     * the calling thread, the work runs on an I/O thread, and the result comes back on the main
     * thread. The first failure triggers one re-encode and a second call; because the retrying
     * flag is then set, a later failure is treated as final.
     */
    final void saveVideo2() {
        float intensity = (float) toolbarBinding.floatSeekBar.getValue();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // Capturing only when the value is null matters on the retry. The first call's
        // performClick has already stopped the animation, so reading isRunning again would record
        // false, and clicking again would restart it.
        if (audioTrackFlag == null) {
            audioTrackFlag = renderer.isRunning();
            if (audioTrackFlag) {
                // The title's click handler stops the renderer and re-enables the slider, exactly
                // as a user tap would.
                binding.titleText.performClick();
            }
        }
        String outputPath = FilePaths.getVaporgramMoviesFile(
                "VAPORGRAM_VIDEO_" + System.currentTimeMillis() + ".mp4"
        ).getAbsolutePath();

        progressDialog.show(R.string.vapor_text_saving, R.string.vaporgram_label_wait);

        AsyncTask2.create(emitter -> {
            try {
                VideoExporter transcoder = new VideoExporter(videoPath);
                FilterSettings settings = new FilterSettings(
                        intensity,
                        backgroundColor,
                        touchX,
                        touchY,
                        audioTrackFlag,
                        modeIndex
                );
                BaseFilter filter = PresetLibrary.createFilter(
                        getApplicationContext(),
                        currentFilter,
                        settings,
                        isLowRes
                );
                transcoder.addFilter(filter);
                transcoder.setProgressListener(timeNanos -> {
                    // Progress is elapsed time over duration. For example, 2,500,000,000 ns is
                    // 2500 ms, and against a 10000 ms duration, 2501 / 10000 × 100 truncates to
                    // 25. Values over 100 are not shown.
                    if (duration != 0) {
                        long currentTime = TimeUnit.MILLISECONDS.convert(timeNanos, TimeUnit.NANOSECONDS);
                        long progress = (int) ((currentTime + 1) / (float) duration * 100);
                        if (progress <= 100) {
                            runOnUiThread(() -> progressDialog.setMessage(progress + "%"));
                        }
                    }
                });
                transcoder.export(outputPath);
                emitter.onSuccess(outputPath);
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new AsyncCallback<String>() {
                    @Override
                    public void onSuccess(String outputVideoPath) {
                        onSaved(outputVideoPath);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // retrying is still true during the retried call, so a failure there lands
                        // in the else branch instead of re-encoding again.
                        if (!retrying) {
                            retrying = true;
                            reencodeVideo(new ReencodeCallback() {
                                @Override
                                public void onSuccess() {
                                    // The flags are left as they are, so the retry keeps the
                                    // animation state captured by the first call.
                                    saveVideo2();
                                }

                                @Override
                                public void onError(Throwable t) {
                                    // Both per-save flags are reset so the next save starts fresh.
                                    audioTrackFlag = null;
                                    retrying = false;
                                    if (progressDialog != null && progressDialog.isDialogShowing()) {
                                        progressDialog.dismissDialog();
                                    }
                                    android.util.Log.e("VAPORGRAM",
                                            "Re-encoding failed: " + t.getMessage(), t);
                                }
                            });
                        } else {
                            audioTrackFlag = null;
                            retrying = false;
                            if (progressDialog != null && progressDialog.isDialogShowing()) {
                                progressDialog.dismissDialog();
                            }
                            android.util.Log.e("VAPORGRAM",
                                    "Final saveVideo() attempt failed: " + throwable.getMessage(), throwable);
                        }
                    }

                    // Resets the per-save flags and asks the media scanner to index the new file.
                    // It then closes the dialog and opens the share screen with the output path.
                    private void onSaved(String outputVideoPath) {
                        audioTrackFlag = null;
                        retrying = false;
                        com.blankj.utilcode.util.ToastUtils.showShort(R.string.vaporgram_saved_ok);
                        com.blankj.utilcode.util.FileUtils.notifySystemToScan(outputVideoPath);
                        progressDialog.dismissDialog();
                        AppHelper.openShareActivity(FiltersOnVideoActivity.this,
                                outputVideoPath);
                    }
                });
    }

    /**
     * Leaves the pipeline with the current renderer as its only filter, in a stopped state;
     * updateControlsState starts animated presets again.
     */
    public void resetPlayback() {
        this.player.clearFilters();
        this.player.addFilter(renderer);
        this.renderer.stop();
    }
    /**
     * Wraps the context with ViewPump so its inflation interceptors apply to this screen's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Mirrors the title toggle. Animated presets start running, with the slider and its label
     * dimmed to 0.2 alpha and disabled; other presets get them fully enabled.
     */
    public void updateControlsState() {
        if (currentFilter.isAnimated()) {
            binding.titleText.setText(getResources().getString(R.string.vaporgram_label_animation));
            renderer.start();
            toolbarBinding.layout3.setEnabled(false);
            toolbarBinding.layout3.setActivated(false);
            toolbarBinding.floatSeekBar.setEnabled(false);
            toolbarBinding.floatSeekBar.setActivated(false);
            toolbarBinding.floatSeekBar.setAlpha(0.2f);
            toolbarBinding.textView3.setAlpha(0.2f);
        } else {
            toolbarBinding.layout3.setEnabled(true);
            toolbarBinding.layout3.setActivated(true);
            toolbarBinding.floatSeekBar.setEnabled(true);
            toolbarBinding.floatSeekBar.setActivated(true);
            toolbarBinding.floatSeekBar.setAlpha(1f);
            toolbarBinding.textView3.setAlpha(1f);
        }
    }

    /**
     * The exit dialog replaces the default back behaviour, and super is not called here.
     */
    @Override
    public void onBackPressed() {
        exitAdHelper.show(false);
    }

    /**
     * System bars are configured before super.onCreate, and views are built before the intent is
     * read, because prepareVideo may start the downscale or the pipeline load, which need the
     * bindings. Listeners are attached afterwards. The save icon shows an interstitial first, then
     * saves through SaveAfterAdListener whether the ad closes or fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppHelper.configureSystemBars(this);
        super.onCreate(savedInstanceState);
        binding = ColorAdjustBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        AppHelper.applyWindowInsets(this);
        initViews();
        // Retrieve the video path from the intent extras
        videoPath = getIntent().getStringExtra("videoPath");
        videoUri = Uri.parse(getIntent().getStringExtra("videoUri"));
        if (FilePaths.isValidFile(videoPath)) {
            prepareVideo();
        } else {
            com.blankj.utilcode.util.ToastUtils.showShort(getResources().getString(R.string.no_video));
            finish();
        }
        //  color
        binding.colorSeekBar.setOnColorChangeListener(integer -> {
            backgroundColor = new RgbColor(integer);
            renderer.setColor(backgroundColor);
        });
        // Cycles modeIndex 0→1→2→3→0: from 3 the increment gives 4, which wraps to 0. The label is
        // updated and the index is passed to the texture wave filter.
        toolbarBinding.textView4.setOnClickListener(view -> {
            modeIndex++;
            if (modeIndex == 4) {
                modeIndex = 0;
            }
            toolbarBinding.textView4.setText(getResources().getString(modeLabelIds[modeIndex]));
            ((TextureWaveEffect) renderer).setCenter(modeIndex);
        });

        // Start/stop toggle for animated presets. While the animation runs, the slider and its
        // label are dimmed to 0.2 and disabled. saveVideo2 triggers this through performClick to
        // stop the animation before exporting.
        binding.titleText.setOnClickListener(view -> {
            if (renderer.isRunning()) {
                binding.titleText.setText(getResources().getString(R.string.vaporgram_label_slideshow));
                renderer.stop();
                toolbarBinding.floatSeekBar.setAlpha(1f);
                toolbarBinding.textView3.setAlpha(1f);
                toolbarBinding.layout3.setEnabled(true);
                toolbarBinding.layout3.setActivated(true);
                toolbarBinding.floatSeekBar.setEnabled(true);
                toolbarBinding.floatSeekBar.setActivated(true);
            } else {
                binding.titleText.setText(getResources().getString(R.string.vaporgram_label_animation));
                renderer.start();
                toolbarBinding.floatSeekBar.setAlpha(0.2f);
                toolbarBinding.textView3.setAlpha(0.2f);
                toolbarBinding.layout3.setEnabled(false);
                toolbarBinding.layout3.setActivated(false);
                toolbarBinding.floatSeekBar.setEnabled(false);
                toolbarBinding.floatSeekBar.setActivated(false);
            }
        });

        toolbarBinding.floatSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count; programmatic changes reported with fromUser false are
                // ignored.
                if (fromUser) {
                    float value = (float) toolbarBinding.floatSeekBar.getValue();
                    int v = (int) ((value / Math.max(currentFilter.getMaxValue(),
                            currentFilter.getMinValue())) * 100);
                    // f is the default value as a percent, computed as in updateIntensityUi. The
                    // device vibrates whenever v equals it: with max 2.0 and default 1.0, f is 50,
                    // reached when the value is 1.0.
                    int f = (int) ((currentFilter.getDefaultValue() / Math.max(currentFilter.getMaxValue(),
                            currentFilter.getMinValue())) * 100);

                    toolbarBinding.textView3.setText(String.valueOf(v));
                    if (v == f) {
                        DeviceUtils.vibrate(getApplicationContext(), vibrationOn);
                    }
                    renderer.setIntensity(value);
                }
            }
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        // save
        binding.iconImage.setOnClickListener(view ->  adManager.showInterstitial(new SaveAfterAdListener(this)));
    }

    /**
     * Closes the progress and exit dialogs if they are showing and releases the interstitial.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        if (exitAdHelper != null && exitAdHelper.isDialogShowing()) {
            exitAdHelper.dismissDialog();
        }
        if (adManager != null) {
            adManager.destroyAd();
        }
    }

    /**
     * Pauses the MediaPlayer and the pipeline's VideoInput source, and calls the ad manager's
     * pause hook.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            if (player.getSource() != null) {
                ((VideoInput) player.getSource()).pause();
            }
        }
        if (adManager != null) {
            adManager.pauseIronSource();
        }
    }

    /**
     * Playback restarts only after ResizeCallback has set resized, so a resume during loading
     * leaves the pipeline alone.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (resized) {
            if (player != null) {
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
                if (player.getSource() != null) {
                    ((VideoInput) player.getSource()).start();
                }
            }
        }
        if (adManager != null) {
            adManager.resumeIronSource();
        }
    }

    /**
     * Positions for which InterstitialAdManager.isQuadruplesUpTo396 is true are shown behind an
     * interstitial. The selection runs whether the ad closes or fails; other positions are
     * selected at once.
     */
    public void onFilterSelected(int i) {
        if (InterstitialAdManager.isQuadruplesUpTo396(i)) {

            adManager.showInterstitial(new InterstitialAdManager.InterstitialCallback() {
                @Override
                public void onAdClosed() {
                    selectFilter(i);
                }
                @Override
                public void onAdFailed() {
                    selectFilter(i);
                }
            });
        } else {
            selectFilter(i);
        }
    }

    /**
     * Builds the presets and the preview pipeline on an I/O thread and passes the outcome to
     * ResizeCallback on the main thread. Callers must assign renderer first, because the pipeline
     * is built around it; both callers set a fresh BaseShaderFilter.
     */
    public void loadPlayerAndFilters() {
        AsyncTask2.create(emitter -> {
            try {
                PresetLibrary accessor = new PresetLibrary();
                // Presets are sized to the render dimensions computed in prepareVideo.
                filters = accessor.buildPresets(getApplicationContext(), new ScreenSize(width, height));
                player = ImageLoader.fromUri(videoUri)
                        .addFilter(renderer)
                        .onReady(mp -> {
                            // Keeps the ready player for pause and resume, and takes its duration
                            // for export progress, falling back to AppHelper when it reports 0.
                            mediaPlayer = mp;
                            duration = mp.getDuration();
                            if (duration == 0) {
                                duration = AppHelper.getVideoDuration(getApplicationContext(), videoUri, videoPath);
                            }
                        })
                        .apply(binding.surfaceView);
                // Square renders keep the pipeline's own size; any other shape gets the explicit
                // render size.
                if (height != width) {
                    player.setRenderSize(width, height);
                }
                // filters and player are assigned before success is signalled, so ResizeCallback
                // can build the adapters over them.
                emitter.onSuccess(true);
            } catch (Exception e) {
                emitter.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new ResizeCallback(this));
    }

    /**
     * Transcodes the source to the width and height set in prepareVideo, writing a cache file and
     * showing progress in subtitleText. The editor loads either way: on success from the smaller
     * copy, on failure from the original after a toast.
     */
    public void downscaleVideo() {
        String downscaledVideoPath = FilePaths.getVideoCacheFile(
                getApplicationContext(), "downscaledVideo_" + System.currentTimeMillis() + ".mp4"
        ).getAbsolutePath();

        DefaultVideoStrategy config = new DefaultVideoStrategy.Builder()
                .addResizer(new ExactResizer(width, height))
                .build();

        binding.subtitleText.setVisibility(View.VISIBLE);

        Transcoder.into(downscaledVideoPath)
                .addDataSource(getApplicationContext(), videoUri)
                .setVideoTrackStrategy(config)
                .setListener(new TranscoderListener() {
                    @Override
                    public void onTranscodeCompleted(int result) {
                        progressDialog.dismissDialog();
                        // From here on, the preview, export and re-encode all use the downscaled
                        // copy.
                        videoPath = downscaledVideoPath;
                        videoUri = UriUtils.file2Uri(FileUtils.getFileByPath(videoPath));
                        renderer = new BaseShaderFilter();
                        downscaledFlag = true;
                        loadPlayerAndFilters();
                    }

                    @Override
                    public void onTranscodeCanceled() { }

                    @Override
                    public void onTranscodeProgress(double progress) {
                        binding.subtitleText.setText((int)(progress * 100) + "%");
                    }

                    @Override
                    public void onTranscodeFailed(Throwable exception) {
                        progressDialog.dismissDialog();
                        LogUtils.i("VAPORGRAM", "=> " + exception.getMessage());
                        com.blankj.utilcode.util.ToastUtils.showShort(R.string.oom_downscale);
                        renderer = new BaseShaderFilter();
                        loadPlayerAndFilters();
                    }
                }).transcode();
    }

}
