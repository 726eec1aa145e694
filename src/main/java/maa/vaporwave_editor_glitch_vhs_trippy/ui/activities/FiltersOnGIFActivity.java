/*
 * Turns a GIF, passed as the "filePath" intent extra, into a cached MP4 and lets the user preview
 * it with one filter at a time before saving the result as a GIF. Setup is a fixed chain: onCreate
 * starts the GIF-to-video conversion, its completion calls validateInputVideo, which either calls
 * setupAfterResize directly or first runs downscaleVideo. setupAfterResize builds the filter list
 * and render pipeline in a background job and shows the editor panels 1500 ms later. Filter
 * selection updates the shared filter, currentFilterItem, touch point, color and texture index,
 * which the live preview uses and saveGif later packs into VideoEditingInfo. Saving exports a
 * filtered MP4 in the background, then extracts its frames and encodes them into a GIF file.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.CategoryAdapter;
import adapters.FilterAdapter;

import catalog.FilterCategory;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.waynejo.androidndkgif.GifEncoder;

import compression.CompressOptions;

import conversion.ConversionOptions;

import dialogs.ExitDialog;
import dialogs.LoadingDialog;

import effects.FilterColor;
import effects.FilterFactory;
import effects.VideoPipelineBuilder;

import export.VideoExporter;

import frames.Frame;
import frames.FrameConverter;
import frames.FrameExtractor;
import frames.FrameListener;

import gifconverter.GifConversion;
import gifconverter.GifConversionListener;
import gifconverter.GifConverter;

import glfilters.FrameFilter;
import glfilters.IntensityFilter;

import helpers.ColorHelper;
import helpers.PreferenceHelper;
import helpers.StringHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jobs.BackgroundJob;
import jobs.JobEmitter;
import jobs.JobObserver;

import locale.LocaleHelper;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.ColorSeekBar;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.FloatSeekBar;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.RotateLayout;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AdManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AppHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.CenterLayoutManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FileUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.GravitySnapHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.RecyclerScroller;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.VibrationUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment.SurfaceFitView;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment.SurfaceScaling;

import models.FilterItem;
import models.PreviewSize;
import models.TargetSize;
import models.VideoEditingInfo;
import models.VideoInfo;

import outputs.FileOutput;

import pipeline.GlFilter;
import pipeline.RenderPipeline;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import playback.VideoPlayer;

import render.VideoInputRender;

import selection.CategorySelector;

import textures.TextureFilter;

import threads.JobThreads;

import transcoder.TranscodeListener;
import transcoder.Transcoder;

public class FiltersOnGIFActivity extends AppCompatActivity {

    /**
     * Blend-mode labels in the order of the index that textureIndex walks through; the same index
     * goes to TextureFilter.setBlendMode and to VideoEditingInfo on export.
     */
    private final int[] textureTypes = {
            R.string.overlay,
            R.string.imageAdd,
            R.string.soft_light,
            R.string.imageColor
    };
    /**
     * Stays within 0..3, because onTextureTypeClick wraps it back to 0 when it reaches 4.
     */
    private int textureIndex = 0;
    private RenderPipeline renderer;
    private VideoPlayer player;
    private ImageView doneButton;
    /**
     * Holds FilterItem objects, cast on every read; it is filled by prepareVideo, so selecting
     * filters or building the filter adapter before that job succeeds has nothing to read.
     */
    private ArrayList filterItems;
    private RecyclerView categoriesRecyclerView;
    private SurfaceFitView renderView;
    private LoadingDialog loadingDialog;
    /**
     * Set only when preparation succeeds; onResume restarts playback only after this is true, so
     * an early resume does not touch a pipeline that is still being built.
     */
    private boolean isResized = false;
    private FilterItem currentFilterItem;
    private RelativeLayout noneActionLayout;
    private LinearLayout seekBarLayout;
    private RecyclerView filtersRecyclerView;
    private GlFilter filter;
    private FloatSeekBar strengthSlider;
    private TextView strengthValue;
    private RotateLayout colorPickerHolder;
    private ColorSeekBar colorSeekBar;
    /**
     * Touch point in video pixel coordinates, not view coordinates; onPreviewTouch converts it,
     * and resetTouchPosition puts it back at the frame centre.
     */
    private float touchX;
    private float touchY;
    private RelativeLayout containerLayout;
    private LinearLayout effectsPanel;
    private LinearLayout moveFingerTextHolder;
    private ImageView handGesture;
    private TextView titleText;
    /**
     * Path of the source GIF; saveGif reopens it only to read a frame delay, while all pixel work
     * uses cacheVideoPath.
     */
    private String filePath;
    private int videoHeight;
    private GifImageView loadingBar;
    /**
     * Computed from the unscaled size in validateInputVideo and passed to
     * FilterFactory.createExportFilter when saving.
     */
    private boolean isSmallVideo;
    private int videoWidth;
    private GifImageView topProgressBar;
    private TextView animationOptionText;
    private Uri videoUri;
    /**
     * Starts as the MP4 converted from the GIF and is replaced by the downscaled file when
     * downscaling succeeds; export always reads whichever path is current.
     */
    private String cacheVideoPath;
    private TextView textureTypeText;
    private boolean vibrationEnabled;
    private AdManager adManager;
    /**
     * Incremented once per encoded GIF frame from the frame extractor callback.
     */
    int processedFrames = 0;
    private ExitDialog backPressHandler;
    private boolean vibrationOn = true;
    private CategoryAdapter categoryAdapter;
    private TextView percentageText;
    private boolean hasVideoLoaded = false;
    /**
     * Used as the denominator in onExportProgress, where the elapsed value has already been
     * converted to milliseconds.
     */
    private long videoDuration;
    /**
     * Sent to the export filter through VideoEditingInfo; resetTouchPosition resets it to the
     * default pink on each filter change.
     */
    private FilterColor targetColor = new FilterColor(ColorHelper.getColor(R.color.target_pink));

    /**
     * Despite the name, it makes the animation tooltip appear at most once per activity instance.
     */
    private boolean vibrationHinted = false;

    /**
     * Called once the MP4 export returns, so the dialog text switches from percentages to the
     * GIF-encoding message.
     */
    private void showLoadingGifDialog() {
        loadingDialog.setMessage(StringHelper.getString(R.string.generating_gif_3dots));
    }

    /**
     * Runs on a background thread in two stages: render the filtered MP4 to outputVideoPath, then
     * decode that MP4 frame by frame into the GIF at gifFilePath. The result or any caught
     * exception is reported through emitter.
     */
    private void saveGif(float strength, boolean isStaticValue, String outputVideoPath, String gifFilePath, JobEmitter emitter) {
        try {
            String inPath = cacheVideoPath;
            VideoExporter videoEditor = new VideoExporter(inPath);
            String outPath = outputVideoPath;
            // Captures the preview's current strength, color, touch point, animation flag and
            // blend index so the export matches what the user sees.
            VideoEditingInfo videoEditingInfo = new VideoEditingInfo(strength, targetColor, touchX, touchY, isStaticValue, textureIndex);
            videoEditor.setFilter(FilterFactory.createExportFilter(getApplicationContext(), currentFilterItem, videoEditingInfo, isSmallVideo));
            // Progress is reported through onExportProgress, which updates the dialog as a
            // percentage.
            videoEditor.setProgressListener(this::onExportProgress);
            // The GIF stage reads outPath right after this call, so it depends on the export
            // having written the file by the time this returns.
            videoEditor.export(outPath);
            // Dialog changes must run on the UI thread because this method runs on the background
            // job thread.
            runOnUiThread(this::showLoadingGifDialog);

            GifDrawable gif = new GifDrawable(filePath);
            // The first frame of the cached video sets the encoder's width and height, so the GIF
            // takes the converted video's size, not the source GIF's size.
            Bitmap thumb = AppHelper.getFirstFrame(inPath);
            // The delay of the source GIF's frame at index 1 (index 0 for a single-frame GIF) is
            // reused for every encoded frame, so per-frame timing of the source is not kept.
            int delay = gif.getFrameDuration(gif.getNumberOfFrames() > 1 ? 1 : 0);
            // The drawable is needed only for the delay, so it is released before encoding starts.
            gif.recycle();
            GifEncoder gifEncoder = new GifEncoder();
            gifEncoder.init(thumb.getWidth(), thumb.getHeight(), gifFilePath, GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST);

            // Every exported video frame becomes one GIF frame with the source GIF's frame delay
            new FrameExtractor(new FrameListener() {
                @Override
                public void onFrame(Frame f) {
                    // The raw frame pixels are turned into a Bitmap because the encoder takes
                    // bitmaps.
                    Bitmap bitmap = FrameConverter.INSTANCE.toBitmap(f.getPixels(), f.getWidth(), f.getHeight());
                    gifEncoder.encodeFrame(bitmap, delay);
                    processedFrames++;

                    // Each bitmap is released right after encoding, so at most one converted frame
                    // is kept in memory at a time.
                    BitmapUtils.recycle(bitmap);
                }

                @Override
                public void onFinished(int c, long length) {
                    // The encoder is closed before success is reported, so the GIF file is
                    // finished when the observer opens it.
                    gifEncoder.close();
                    // The GIF path reaches JobObserver.onSuccess on the main thread and is then
                    // passed to onSaved.
                    emitter.onSuccess(gifFilePath);
                }
            }).extract(outPath);
        } catch (Exception e) {
            // Failures from the export, the GIF reading or the encoder setup go here and end up in
            // the observer's onError, which dismisses the dialog.
            emitter.onError(e);
        }


    }

    /**
     * Scrolls the filter list to the first item whose category matches the tapped one. If no item
     * matches, firstPosition stays 0 and the list scrolls to the start.
     */
    private void onCategoryClick(FilterCategory category, int position) {
        int firstPosition = 0;

        for (int i = 0; i < filterItems.size(); i++) {
            FilterItem filterItem = (FilterItem) filterItems.get(i);
            if (filterItem.getCategory() == category) {
                firstPosition = i;
                break;
            }
        }

        RecyclerScroller recyclerScroller = new RecyclerScroller();
        recyclerScroller.scrollTo(getApplicationContext(), this.filtersRecyclerView, firstPosition);
    }

    /**
     * Only the position is used; the filter item is looked up again inside selectFilter.
     */
    private void onFilterItemClick(FilterItem item, int position) {

        selectFilterWithAd(position);
    }

    private void resetColorPicker() {
        colorSeekBar.setColor(ColorHelper.getColor(R.color.target_pink));
    }

    /**
     * Makes the item at filterPosition current and points the shared filter at its GL filter.
     * updateUiForFilter then puts that filter into the renderer and sets up the controls. The
     * filter must be assigned first because resetFilterRenderer adds this.filter.
     */
    private void selectFilter(int filterPosition) {
        currentFilterItem = (FilterItem) filterItems.get(filterPosition);
        filter = currentFilterItem.getFilter();

        List<FilterCategory> categories = Arrays.asList(FilterCategory.values());
        // Category positions are ordinals in FilterCategory.values(), the same mapping the scroll
        // listener uses.
        int categoryPosition = categories.indexOf(currentFilterItem.getCategory());
        // Posted so the scroll runs after the current layout pass of the category list.
        categoriesRecyclerView.post(() -> scrollCategoriesTo(categoryPosition));


        updateUiForFilter();

        // onTextureTypeClick casts the filter to TextureFilter, and the label that triggers it is
        // shown only for TEXTURE and LIGHT items.
        if (currentFilterItem.getCategory() == FilterCategory.TEXTURE || currentFilterItem.getCategory() == FilterCategory.LIGHT) {

            if (textureTypeText.getVisibility() != View.VISIBLE)
                textureTypeText.setVisibility(View.VISIBLE);
        } else
            if (textureTypeText.getVisibility() != View.GONE)
                textureTypeText.setVisibility(View.GONE);

        // Position 0 hides the save button; any other position shows it.
        doneButton.setVisibility(filterPosition == 0 ? View.GONE : View.VISIBLE);

    }

    /**
     * Rebuilds the preview and the controls for currentFilterItem. Order matters: the renderer and
     * touch point are reset first, the panels chosen from three flags, then the slider reset and
     * finally re-locked if the item animates.
     */
    private void updateUiForFilter() {
        VibrationUtils.vibrate(getApplicationContext(), vibrationOn);

        // Swaps the renderer's filter chain for the new filter, so only one filter is applied to
        // the preview at a time.
        resetFilterRenderer();
        resetTouchPosition();
        // Tells the filter the video's pixel size, so that touch points given in video pixels map
        // onto the frame.
        currentFilterItem.getFilter().setFrameSize(videoWidth, videoHeight);

        boolean hasAnimation = currentFilterItem.hasStrength();
        boolean hasTouch = currentFilterItem.isTouchable();
        // A picker colour of -1 means the item has no colour control.
        boolean hasPicker = currentFilterItem.getPickerColor() != -1;


        if (currentFilterItem.isAnimated()) {
            animationOptionText.setVisibility(View.VISIBLE);

            // The tooltip key is passed with the tooltip, and the flag stops it being requested
            // again in this instance.
            if (!vibrationHinted) {
                vibrationHinted = true;
                AppHelper.showTooltip(this, this.animationOptionText, StringHelper.getString(R.string.tooltip_animation_filter_message), "animationOptionKey", android.view.Gravity.BOTTOM);
            }
        } else
            animationOptionText.setVisibility(View.GONE);

        // The eight blocks below cover every combination of strength, touch and picker flags, so
        // exactly one runs. The "none" panel is shown only when there is neither a slider nor a
        // touch hint.
        if (!hasAnimation && !hasTouch && !hasPicker) {
            hideSeekBar();
            hideMoveFingerHint();
            hideColorPicker();
            noneActionLayout.setVisibility(View.VISIBLE);
        }

        if (hasAnimation && !hasTouch && !hasPicker) {
            hideColorPicker();
            hideMoveFingerHint();
            noneActionLayout.setVisibility(View.GONE);
            showSeekBar();
        }

        if (hasAnimation && !hasTouch && hasPicker) {
            hideMoveFingerHint();
            noneActionLayout.setVisibility(View.GONE);
            showSeekBar();
            showColorPicker();
        }

        if (hasAnimation && hasTouch && !hasPicker) {
            noneActionLayout.setVisibility(View.GONE);
            hideColorPicker();
            hideMoveFingerHint();
            showSeekBar();
        }

        if (!hasAnimation && hasTouch && !hasPicker) {
            hideSeekBar();
            hideColorPicker();
            noneActionLayout.setVisibility(View.GONE);
            showMoveFingerHint();
        }

        if (!hasAnimation && hasTouch && hasPicker) {
            hideSeekBar();
            noneActionLayout.setVisibility(View.GONE);
            showColorPicker();
            showMoveFingerHint();
        }

        if (hasAnimation && hasTouch && hasPicker) {
            noneActionLayout.setVisibility(View.GONE);
            showSeekBar();
            showColorPicker();
            showMoveFingerHint();
        }

        // A colour picker alone still shows the "none" panel, because there is no slider or finger
        // hint to fill that space.
        if (!hasAnimation && !hasTouch && hasPicker) {
            noneActionLayout.setVisibility(View.VISIBLE);
            hideSeekBar();
            hideMoveFingerHint();
            showColorPicker();
        }

        // Touchable filters start at the frame centre, e.g. 720x1280 gives (360, 640), and preview
        // touches are routed to onPreviewTouch from then on.
        if (hasTouch) {
            filter.setTouchPoint(videoWidth / 2f, videoHeight / 2f);
            renderView.setOnTouchListener(this::onPreviewTouch);
        }

        // The slider is reset to the item's default and force-enabled here; updateSeekBarState
        // then disables it again for animated items.
        updateStrengthUi();
        if (!seekBarLayout.isEnabled()) {
            seekBarLayout.setAlpha(1);
            seekBarLayout.setEnabled(true);
            seekBarLayout.setActivated(true);
            strengthSlider.setEnabled(true);
            strengthSlider.setActivated(true);
        }
        updateSeekBarState();
    }

    /**
     * Starts saving: pauses playback, freezes the animation toggle, picks timestamped output
     * paths, and runs saveGif on a background job with results delivered on the main thread.
     */
    final void saveVideo() {

        // Read on the UI thread before the job starts, so later slider moves cannot change the
        // export.
        float strength = (float) strengthSlider.getValue();
        VideoPlayer player = this.player;
        if (player != null && player.isPlaying())
            player.pause();
        // The animating state is recorded before the toggle below switches animation off in the
        // preview, so the export still receives whether it was animating.
        boolean isStaticValue = filter.isAnimating();
        if (filter.isAnimating()) animationOptionText.performClick();
        // The MP4 is an intermediate file; the GIF path is what the observer gets back and opens.
        String filePath = FileUtils.getVideoFile("VAPORGRAM_VIDEO_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        String gifFilePath = FileUtils.getGifFile("VAPORGRAM_GIF_" + System.currentTimeMillis() + ".gif").getAbsolutePath();

        // The dialog first shows export percentages, then switches to the GIF message through
        // showLoadingGifDialog.
        loadingDialog.show(R.string.saving_gif, R.string.loading_3dots);

        BackgroundJob.create(emitter -> saveGif(strength, isStaticValue, filePath, gifFilePath, emitter))
                .subscribeOn(JobThreads.background())
                .observeOn(JobThreads.mainThread())
                .subscribe(new JobObserver() {
                    public void onSaved(String uri) {
                        com.blankj.utilcode.util.FileUtils.e(filePath);
                        ToastUtils.t(R.string.GIF_saved);
                        com.blankj.utilcode.util.FileUtils.y(uri);
                        loadingDialog.dismiss();
                        // Opens the saved GIF once the dialog is gone.
                        AppHelper.openFile(FiltersOnGIFActivity.this, uri);
                    }

                    @Override
                    public void onSuccess(Object uri) {
                        onSaved((String) uri);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged, the dialog is dismissed and a message is shown.
                        LogUtils.i("VAPORGRAM", "saveVideo throw error : " + e.getMessage(), e.getCause());
                        loadingDialog.dismiss();
                        ToastUtils.r(R.string.toast_something_went_wrong);
                    }
                });

    }

    private void setupCategoriesAdapter() {
        categoryAdapter = new CategoryAdapter(getApplicationContext(), this::onCategoryClick);
        categoriesRecyclerView.setAdapter(categoryAdapter);
    }

    /**
     * Needs filterItems and the video size from prepareVideo, which is why it is called only from
     * showEditor.
     */
    private void setupFiltersAdapter() {

        FilterAdapter adapter = new FilterAdapter(false, videoWidth, videoHeight, this.filterItems, getApplicationContext(), this::onFilterItemClick);
        this.filtersRecyclerView.setAdapter(adapter);

        addFilterScrollListener();
    }

    /**
     * When the filter list stops scrolling, highlights the category of the item found through the
     * layout manager. The category list then follows manual swipes through the filter list.
     */
    private void addFilterScrollListener() {
        this.filtersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int oldPosition = layoutManager.s();
                        // The category lookup is skipped when the layout manager reports
                        // NO_POSITION.
                        if (oldPosition != RecyclerView.NO_POSITION) {
                            List<FilterCategory> categories = Arrays.asList(FilterCategory.values());
                            int categoryPosition = categories.indexOf(((FilterItem) filterItems.get(oldPosition)).getCategory());
                            categoriesRecyclerView.post(() -> scrollCategories(categoryPosition));

                        }
                    }
                }
            }

            // Selection here goes through CategorySelector, while selectFilter uses a smooth
            // scroll of the category list.
            private void scrollCategories(int categoryPosition) {
                CategorySelector.select(categoriesRecyclerView, categoryPosition);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Sets the slider to the item's range and default, and pushes the default into the filter. The
     * percent label divides by the larger bound, e.g. min 0, max 2, default 1 gives (1 / 2) * 100
     * = 50.
     */
    private void updateStrengthUi() {
        strengthSlider.setRange(currentFilterItem.getMinValue(), currentFilterItem.getMaxValue());
        strengthSlider.setValue(currentFilterItem.getDefaultValue());
        int progressInt = (int) ((currentFilterItem.getDefaultValue() / Math.max(currentFilterItem.getMaxValue(), currentFilterItem.getMinValue())) * 100);
        strengthValue.setText(String.valueOf(progressInt));
        filter.setStrength(currentFilterItem.getDefaultValue());
    }

    /**
     * The filter colour is reset right away, while the picker's own colour is reset through post
     * so it runs after the view is laid out.
     */
    private void showColorPicker() {
        this.colorPickerHolder.setVisibility(View.VISIBLE);
        this.colorSeekBar.setVisibility(View.VISIBLE);
        this.colorSeekBar.post(this::resetColorPicker);
        filter.setColor(new FilterColor(ColorHelper.getColor(R.color.target_pink)));
    }

    /**
     * The hand icon slides 150 px right and back every 500 ms, repeating until the view is hidden
     * or another animation replaces it.
     */
    private void showMoveFingerHint() {
        moveFingerTextHolder.setVisibility(View.VISIBLE);

        Animation animation = new TranslateAnimation(0, 150, 0, 0);
        animation.setDuration(500);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        handGesture.startAnimation(animation);
    }

    private void showSeekBar() {
        seekBarLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoadingBar() {
        loadingBar.setVisibility(View.GONE);
        // Freezes the GIF animation of the hidden loading bar.
        loadingBar.setFreezesAnimation(true);
    }

    private void hideColorPicker() {
        colorPickerHolder.setVisibility(View.GONE);
        colorSeekBar.setVisibility(View.GONE);
    }

    private void hideMoveFingerHint() {
        this.moveFingerTextHolder.setVisibility(View.GONE);
    }

    private void hideSeekBar() {

        seekBarLayout.setVisibility(View.GONE);
    }

    /**
     * Reads the cached video's size and rotation and sets videoWidth and videoHeight in display
     * orientation. Then it either prepares the pipeline directly or downscales first. A result of
     * -1 for width, height and rotation means the file could not be read, and the activity closes.
     */
    private void validateInputVideo() {
        VideoInfo size = AppHelper.getVideoInfo(this.cacheVideoPath);
        if (size.getWidth() == -1 && size.getHeight() == -1 && size.getRotation() == -1) {
            ToastUtils.t(R.string.toast_file_not_found);
            finish();
        } else {
            int width = size.getWidth();
            int height = size.getHeight();

            // Judged on the unscaled size, e.g. 480x854 has a shorter side of 480, which is under
            // 720, so it counts as small.
            if (Math.min(width, height) < 720)
                this.isSmallVideo = true;

            VideoInfo scaledSize = AppHelper.limitSize(size);
            // A 90 or 270 degree rotation swaps the stored dimensions, so a stored 1920x1080 at
            // rotation 90 becomes 1080 wide and 1920 high.
            if (scaledSize.getRotation() == 270 || scaledSize.getRotation() == 90) {
                videoHeight = scaledSize.getWidth();
                videoWidth = scaledSize.getHeight();
            } else {
                videoHeight = scaledSize.getHeight();
                videoWidth = scaledSize.getWidth();
            }

            // The same instance back means no downscaling is needed
            if (size == scaledSize) {
                // A fresh pass-through filter is needed before preparation because prepareVideo
                // adds this.filter to the new pipeline.
                filter = new GlFilter();
                setupAfterResize();
            } else
                downscaleVideo();

        }
    }

    private void initViews() {

        handGesture = findViewById(R.id.handGesture);
        loadingBar = findViewById(R.id.loadingBar);
        animationOptionText = findViewById(R.id.animationOptionText);
        titleText = findViewById(R.id.title);
        titleText.setText(StringHelper.getString(R.string.filters_on_gif));

        adManager = new AdManager(this);
        textureTypeText = findViewById(R.id.textureType);
        percentageText = findViewById(R.id.animationPercentage);
        titleText.setTypeface(FontUtils.getTypeface(getApplicationContext()));
        vibrationEnabled = VibrationUtils.isVibrationEnabled(this);
        // The on/off switch comes from preferences, defaulting to true, and is what
        // VibrationUtils.vibrate receives throughout.
        vibrationOn = PreferenceHelper.getInstance().getBoolean("isVibrationOn", true);
        containerLayout = findViewById(R.id.container);
        renderView = findViewById(R.id.renderView);
        loadingDialog = new LoadingDialog(this);

        renderer = new RenderPipeline();
        renderView.setRenderMode(1);
        renderView.setScaleType(SurfaceScaling.ScaleMode.FIT_CENTER);

        filtersRecyclerView = findViewById(R.id.filtersRecyclerView);
        filtersRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Snaps the filter list so the nearest item lines up with the start edge.
        GravitySnapHelper snapHelper = new GravitySnapHelper(android.view.Gravity.START);
        snapHelper.attachToRecyclerView(filtersRecyclerView);
        effectsPanel = findViewById(R.id.effectsPanel);
        filtersRecyclerView.setHasFixedSize(true);
        seekBarLayout = findViewById(R.id.seekBarLayout);
        noneActionLayout = findViewById(R.id.noneAction);
        strengthSlider = findViewById(R.id.strengthSlider);
        strengthValue = findViewById(R.id.strengthValue);
        strengthValue.setTextColor(Color.BLACK);
        colorPickerHolder = findViewById(R.id.colorPickerHolder);
        colorSeekBar = findViewById(R.id.colorLineSeekBar);
        moveFingerTextHolder = findViewById(R.id.moveFingerTextHolder);
        seekBarLayout = findViewById(R.id.seekBarLayout);
        categoriesRecyclerView = findViewById(R.id.categoriesRecyclerView);
        categoriesRecyclerView.setLayoutManager(new CenterLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));

        topProgressBar = findViewById(R.id.topIndeterminateProgressBar);
        topProgressBar.setFreezesAnimation(true);

        findViewById(R.id.effectsBack).setVisibility(View.GONE);
        findViewById(R.id.effectsDone).setVisibility(View.GONE);

        doneButton = (ImageView) findViewById(R.id.done);
        doneButton.setVisibility(View.GONE);
        // Shown from onBackPressed instead of closing the activity directly.
        backPressHandler = new ExitDialog(getApplicationContext(), this);
    }

    /**
     * The picked colour goes only to the live preview filter; saveGif passes targetColor, which is
     * set in resetTouchPosition.
     */
    private void applyColor(int color) {
        FilterColor pickerColor = new FilterColor(color);
        this.filter.setColor(pickerColor);
    }

    /**
     * Cycles the blend index, e.g. 3 goes to 4 and wraps to 0, then updates the label and the
     * texture filter.
     */
    private void onTextureTypeClick(View v) {
        if (++textureIndex == 4)
            textureIndex = 0;
        textureTypeText.setText(StringHelper.getString(textureTypes[textureIndex]));
        ((TextureFilter) this.filter).setBlendMode(textureIndex);
    }

    /**
     * Toggles filter animation. While animating, the slider is disabled and dimmed to 20% alpha,
     * because the animation drives the strength instead of the user.
     */
    private void onAnimationOptionClick(View v) {
        if (filter.isAnimating()) {
            animationOptionText.setText(StringHelper.getString(R.string.animate));
            filter.setAnimating(false);
            filter.stopAnimation();
            strengthSlider.setAlpha(1f);
            strengthValue.setAlpha(1f);
            seekBarLayout.setEnabled(true);
            seekBarLayout.setActivated(true);
            strengthSlider.setEnabled(true);
            strengthSlider.setActivated(true);
        } else {
            animationOptionText.setText(StringHelper.getString(R.string.freeze));
            filter.setAnimating(true);
            filter.startAnimation();
            strengthSlider.setAlpha(0.2f);
            strengthValue.setAlpha(0.2f);
            seekBarLayout.setEnabled(false);
            seekBarLayout.setActivated(false);
            strengthSlider.setEnabled(false);
            strengthSlider.setActivated(false);
        }
    }

    /**
     * Saving runs after the interstitial whether it was shown and closed or not shown at all.
     */
    private void onDoneClick(View v) {
        adManager.showInterstitial(new AdManager.AdListener() {
            @Override
            public void onAdNotShown() {
                saveVideo();
            }

            @Override
            public void onAdClosed() {
                saveVideo();
            }
        });

    }

    private void scrollCategoriesTo(int categoryPosition) {
        categoriesRecyclerView.smoothScrollToPosition(categoryPosition);
    }

    /**
     * Scales view coordinates to video pixels, e.g. a touch at x 540 on a 1080-wide view with a
     * 720-wide video gives 540 * (720 / 1080) = 360. Returning true keeps move events coming, so
     * dragging updates the point.
     */
    private boolean onPreviewTouch(View v, MotionEvent event) {
        int columnIndex = (int) event.getX();
        int rowIndex = (int) event.getY();

        touchX = columnIndex * (1f * videoWidth / renderView.getWidth());
        touchY = rowIndex * (1f * videoHeight / renderView.getHeight());
        filter.setTouchPoint(touchX, touchY);
        return true;
    }

    /**
     * Keeps the player for pause and resume, and falls back to reading the duration from the file
     * when the player reports 0.
     */
    private void onPlayerReady(VideoPlayer player) {
        this.player = player;
        videoDuration = player.getDuration();
        if (videoDuration == 0L)
            videoDuration = AppHelper.getVideoDuration(getApplicationContext(), videoUri, cacheVideoPath);
    }

    /**
     * Runs on a background thread. It builds the filter list at the video's preview size and wires
     * the video into the render view through a pipeline holding the current filter. The output
     * size is set only when width and height differ.
     */
    private void prepareVideo(JobEmitter emitter) {

        try {
            this.filterItems = new FilterFactory().getFilterItems(getApplicationContext(), new PreviewSize(videoWidth, videoHeight));
            this.renderer = VideoPipelineBuilder.input(this.videoUri).addFilter(this.filter).setPlayerListener(this::onPlayerReady).into(this.renderView);

            if (videoHeight != videoWidth)
                this.renderer.setOutputSize(videoWidth, videoHeight);

            // The TRUE value is what the observer receives as the argument to onResized.
            emitter.onSuccess(Boolean.TRUE);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    private void showProgressPercent(long percent) {
        loadingDialog.setMessage(percent + "%");
    }

    /**
     * Treats the incoming value as nanoseconds, converts it to milliseconds and adds 1 before
     * dividing by the duration. For example, 2,000,000,000 ns becomes 2000 ms, then 2001 / 4000 *
     * 100 gives 50. Results over 100 are not shown, and nothing is shown while the duration is 0.
     */
    private void onExportProgress(long timeUs) {
        if (this.videoDuration != 0) {
            long percentage = (int) (((float) (TimeUnit.MILLISECONDS.convert(timeUs, TimeUnit.NANOSECONDS) + 1L) / this.videoDuration) * 100f);
            if (percentage <= 100)
                this.runOnUiThread(() -> this.showProgressPercent(percentage));
        }
    }

    /**
     * AdManager.requiresAd decides by position whether an interstitial comes first; either way the
     * filter is selected in the end.
     */
    public void selectFilterWithAd(int filterPosition) {
        if (AdManager.requiresAd(filterPosition))
            adManager.showInterstitial(new AdManager.AdListener() {
                @Override
                public void onAdNotShown() {
                    selectFilter(filterPosition);
                }

                @Override
                public void onAdClosed() {
                    selectFilter(filterPosition);
                }
            });
        else
            selectFilter(filterPosition);
    }

    /**
     * Prepares the pipeline in the background, then on the main thread marks the activity as
     * resized and shows the editor after 1500 ms. On failure the editor panels stay hidden.
     */
    public void setupAfterResize() {
        BackgroundJob.create(this::prepareVideo)
                .subscribeOn(JobThreads.background())
                .observeOn(JobThreads.mainThread())
                .subscribe(new JobObserver() {
                    @Override
                    public void onSuccess(Object aBoolean) {
                        onResized((Boolean) aBoolean);
                    }

                    public void onResized(Boolean aBoolean) {
                        isResized = true;
                        // Created on the main thread, since results are observed there, so
                        // showEditor runs on the UI thread.
                        final Handler handler = new Handler();

                        handler.postDelayed(new Runnable() {
                            public void run() {
                                showEditor();
                            }

                            // Builds both adapters only now, because they need the filterItems
                            // made by prepareVideo.
                            private void showEditor() {
                                containerLayout.setVisibility(View.VISIBLE);
                                effectsPanel.setVisibility(View.VISIBLE);
                                containerLayout.setVisibility(View.VISIBLE);
                                hideLoadingBar();
                                setupCategoriesAdapter();
                                setupFiltersAdapter();
                                percentageText.setVisibility(View.GONE);
                            }
                        }, 1500);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed preparation leaves the editor panels hidden; the loading bar is
                        // hidden and a message is shown.
                        LogUtils.i("VAPORGRAM", "resize throw error : " + e.getMessage());
                        hideLoadingBar();
                        ToastUtils.r(R.string.toast_something_went_wrong);
                    }
                });
    }

    /**
     * Transcodes the current video to videoWidth x videoHeight, the limited size found in
     * validateInputVideo, into a timestamped cache file, showing progress as a percentage.
     */
    public void downscaleVideo() {
        String out = FileUtils.getCacheFile(getApplicationContext(), "downscaledVideo_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        CompressOptions videoCompressor = new CompressOptions.Builder().setSize(new TargetSize(videoWidth, videoHeight)).build();

        percentageText.setVisibility(View.VISIBLE);
        Transcoder.into(out)
                .addInput(getApplicationContext(), this.videoUri)
                .setOptions(videoCompressor)
                .setListener(new TranscodeListener() {
                    @Override
                    public void onCompleted(int tx) {
                        loadingDialog.dismiss();
                        // Later steps read the downscaled file: the pipeline through videoUri and
                        // the export through cacheVideoPath.
                        cacheVideoPath = out;
                        videoUri = UriUtils.file2Uri(com.blankj.utilcode.util.FileUtils.getFileByPath(out));
                        filter = new GlFilter();
                        hasVideoLoaded = true;
                        setupAfterResize();
                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onProgress(double v) {
                        // Progress arrives as a fraction, e.g. 0.37 is shown as "37%".
                        percentageText.setText((int) (v * 100) + "%");
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        // On failure the original cacheVideoPath and videoUri stay in use and
                        // preparation still continues.
                        loadingDialog.dismiss();
                        LogUtils.i("VAPORGRAM", "=> " + t.getMessage());
                        ToastUtils.r(R.string.toast_something_went_wrong);
                        filter = new GlFilter();
                        setupAfterResize();
                    }
                }).start();

    }


    /**
     * Leaves only the current filter in the renderer and stops its animation; updateSeekBarState
     * restarts it for animated items.
     */
    public void resetFilterRenderer() {
        renderer.clearFilters();
        this.renderer.addFilter(this.filter);
        filter.setAnimating(false);
        filter.stopAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filters_on_video);

        initViews();
        // Read before the conversion below, which takes it as input.
        this.filePath = getIntent().getStringExtra("filePath");

        FrameFilter videoFilter = new FrameFilter();
        IntensityFilter videoFilter1 = new IntensityFilter(1.0f);
        // The GIF is converted at 30 frames per second through a frame filter and an intensity
        // filter set to 1.0.
        ConversionOptions options =
                new ConversionOptions.Builder()
                        .addFilter(videoFilter)
                        .addFilter(videoFilter1)
                        .setFrameRate(30)
                        .build();

        this.cacheVideoPath = FileUtils.getCacheFile(this.getApplicationContext(), "VAPORGRAM_CACHE_VIDEO_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();

        GifConversion.Builder gifToVideo = GifConverter.into(new FileOutput(cacheVideoPath));
        gifToVideo.addInput(this, this.filePath);
        gifToVideo.setListener(new GifConversionListener() {
                    @Override
                    public void onProgress(double progress) {

                    }

                    @Override
                    public void onCanceled() {
                        LogUtils.i("ORVANE", "==> onGIFCompressionCanceled");
                        // A cancelled or failed conversion closes the activity, since there is no
                        // video to edit.
                        finish();
                    }

                    @Override
                    public void onFailed(Throwable exception) {
                        LogUtils.i("ORVANE", "==> onGIFCompressionFailed : " + exception.getMessage());
                        finish();
                    }

                    @Override
                    public void onCompleted() {
                        // The cached MP4 path becomes a URI for the pipeline before validation
                        // decides whether to downscale.
                        loadingDialog.dismiss();
                        videoUri = UriUtils.file2Uri(com.blankj.utilcode.util.FileUtils.getFileByPath(cacheVideoPath));
                        validateInputVideo();
                    }
                })
                .setOptions(options)
                .setStartOffset(0)
                .setSpeed(1.0f)
                .start();

        colorSeekBar.setOnColorChangeListener(this::applyColor);
        textureTypeText.setOnClickListener(this::onTextureTypeClick);
        animationOptionText.setOnClickListener(this::onAnimationOptionClick);
        strengthSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are handled; the percent uses the same formula as
                // updateStrengthUi. The device vibrates when the percent matches the default's,
                // e.g. min 0, max 1, default 0.5 gives 50, and a drag to 0.503 also gives 50.
                if (fromUser) {
                    float progressFloat = (float) strengthSlider.getValue();
                    int progressInt = (int) ((progressFloat / Math.max(currentFilterItem.getMaxValue(), currentFilterItem.getMinValue())) * 100);
                    int progressOld = (int) ((currentFilterItem.getDefaultValue() / Math.max(currentFilterItem.getMaxValue(), currentFilterItem.getMinValue())) * 100);
                    strengthValue.setText(String.valueOf(progressInt));
                    if (progressInt == progressOld) {
                        VibrationUtils.vibrate(getApplicationContext(), vibrationOn);
                    }
                    // The filter gets the raw slider value, not the percent shown in the label.
                    filter.setStrength(progressFloat);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        doneButton.setOnClickListener(this::onDoneClick);
    }

    /**
     * Animated items start animating immediately with a locked, dimmed slider; other items get a
     * fully enabled slider.
     */
    public void updateSeekBarState() {
        if (currentFilterItem.isAnimated()) {
            animationOptionText.setText(StringHelper.getString(R.string.freeze));
            filter.setAnimating(true);
            filter.startAnimation();
            seekBarLayout.setEnabled(false);
            seekBarLayout.setActivated(false);
            strengthSlider.setEnabled(false);
            strengthSlider.setActivated(false);
            strengthSlider.setAlpha(0.2f);
            strengthValue.setAlpha(0.2f);
        } else {
            seekBarLayout.setEnabled(true);
            seekBarLayout.setActivated(true);
            strengthSlider.setEnabled(true);
            strengthSlider.setActivated(true);
            strengthSlider.setAlpha(1f);
            strengthValue.setAlpha(1f);
        }
    }

    /**
     * Centres the touch point, e.g. 720x1280 gives (360, 640), and resets the export colour to the
     * default pink.
     */
    public void resetTouchPosition() {
        targetColor = new FilterColor(ColorHelper.getColor(R.color.target_pink));
        touchX = (float) (videoWidth / 2.0);
        touchY = (float) (videoHeight / 2.0);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the exit dialog instead of finishing the activity.
        backPressHandler.show(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing as the activity is destroyed.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        if (backPressHandler != null && backPressHandler.isShowing()) backPressHandler.dismiss();
        if (adManager != null) {
            adManager.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback and the input render are paused only when a renderer exists.
        if (renderer != null) {
            if (player != null && player.isPlaying())
                player.pause();

            if (renderer.getInputRender() != null)
                ((VideoInputRender) renderer.getInputRender()).onPause();

        }
        if (adManager != null) {
            adManager.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only after preparation has completed, so a resume during conversion
        // does not start an unprepared player.
        if (isResized && renderer != null) {
            if (player != null && !player.isPlaying())
                player.start();
            if (renderer.getInputRender() != null)
                ((VideoInputRender) renderer.getInputRender()).onResume();
        }
        if (adManager != null) {
            adManager.resume();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context through LocaleHelper so resources load in the chosen locale.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
}
