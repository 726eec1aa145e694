/*
 * Lets the user preview filters on a video and export a filtered copy. onCreate binds the views
 * and reads the path and URI from the intent. prepareVideo then measures the video, and when
 * AppHelper.getScaledVideoInfo returns a different object it first transcodes a resized copy.
 * initEditor builds the filter list and the live pipeline on a background task and then reveals
 * the panels. Picking a filter, after an ad when AdManager.requiresAd says so, re-attaches that
 * item's filter and shows strength, color and move controls according to its flags. Saving, again
 * after an ad, re-renders videoPath through an export filter built from currentItem plus the
 * strength, overlayColor, touch point, animation state and textureIndex held in fields.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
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

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;

import common.ColorHelper;
import common.PrefsHelper;
import common.StringHelper;

import dialogs.ExitDialog;
import dialogs.LoadingDialog;

import effects.TextureFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import locale.LocaleHelper;

import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.ColorSeekBar;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.FloatSeekBar;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.RotateLayout;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AdManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AppHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.CenterLayoutManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FileUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.GravitySnapHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.RecyclerScroller;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.VibrationUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment.SurfaceFitView;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment.SurfaceScaling;

import models.FilterItem;
import models.FilterSize;
import models.VideoInfo;
import models.VideoResizer;

import pl.droidsonroids.gif.GifImageView;

public class FiltersOnVideoActivity extends AppCompatActivity {

    private RecyclerView filtersRecyclerView;
    private RecyclerView categoriesRecyclerView;
    private GifImageView topProgressBar;
    private adapters.CategoryAdapter categoryAdapter;
    private ImageView handGestureView;
    /**
     * Effect center in video pixel coordinates. handleTouch sets it, resetCenter puts it back at
     * the frame midpoint, and renderVideo passes it to the export.
     */
    private float touchX, touchY;
    /**
     * Display-oriented size: prepareVideo swaps width and height for 90 and 270 degree rotations,
     * and touch mapping, filter sizing and downscaling all use these values.
     */
    private int videoWidth, videoHeight;
    private Uri videoUri;
    private String videoPath;
    private GifImageView loadingBar;
    private FloatSeekBar strengthSlider;
    private TextView strengthValue;
    private ColorSeekBar colorLineSeekBar;
    private LinearLayout moveFingerTextHolder;
    private LinearLayout seekBarLayout;
    private LinearLayout effectsPanel;
    private TextView animationOptionText;
    private TextView textureTypeText;
    /**
     * Pipeline that draws the preview into renderView. bindViews creates an empty one so lifecycle
     * callbacks have an object, and prepareFilters replaces it with the pipeline bound to the
     * video.
     */
    private pipeline.FilterPipeline player;
    /**
     * Filter attached to the preview pipeline. After a selection it is the chosen item's filter,
     * and all live strength, color, center and animation changes go to it.
     */
    private pipeline.VideoFilter renderer;
    private FilterItem currentItem;
    /**
     * FilterItem list whose positions match the filter adapter positions and the indexes passed to
     * selectFilter. It stays null until prepareFilters has run.
     */
    private ArrayList filterItems;
    private ExitDialog exitDialog;
    private LoadingDialog loadingDialog;
    private AdManager adManager;
    private RotateLayout colorPickerHolder;
    private ImageView doneButton;
    /**
     * Treated as milliseconds by onVideoProgress. It comes from the player, or from AppHelper when
     * the player reports 0.
     */
    private long videoDuration;
    private boolean isTablet;
    /**
     * Color handed to the export. It starts as target pink, resetCenter restores it on every
     * selection, and applyColor replaces it.
     */
    private filters.GlColor overlayColor = new filters.GlColor(ColorHelper.getColor(maa.vaporwave_editor_glitch_vhs_trippy.R.color.target_pink));
    private SurfaceFitView renderView;
    private RelativeLayout container;
    /**
     * Set once the transcoded copy has replaced the source video.
     */
    private boolean isResized = false;
    /**
     * True when the shorter side of the source is under 720 pixels. It is passed to the export
     * filter factory.
     */
    private boolean lowResolution;
    private RelativeLayout noneActionLayout;
    private boolean vibrationOn = true;
    /**
     * Becomes true once the pipeline is built. Until then onResume does not try to restart
     * playback.
     */
    private boolean isReady = false;
    private TextView animationPercentage;
    /**
     * Labels for the texture blend modes. The array position is the same number passed to
     * setBlendMode and exported as textureIndex.
     */
    private final int[] textureNames = {
        maa.vaporwave_editor_glitch_vhs_trippy.R.string.overlay,
        maa.vaporwave_editor_glitch_vhs_trippy.R.string.imageAdd,
        maa.vaporwave_editor_glitch_vhs_trippy.R.string.soft_light,
        maa.vaporwave_editor_glitch_vhs_trippy.R.string.imageColor,
    };
    /**
     * Cycles through 0..3 and is not reset when the filter changes, so the last chosen mode
     * carries into later texture items and the export.
     */
    private int textureIndex = 0;
    private media.VideoPlayer videoPlayer;
    /**
     * Keeps the animation tooltip call to at most once per activity instance.
     */
    private boolean tooltipShown = false;

    /**
     * Makes the item at index the current filter, syncs the category bar and the UI with it, and
     * shows the texture toggle and save button only where they apply.
     */
    private void selectFilter(int index) {
        currentItem = (FilterItem) filterItems.get(index);
        renderer = currentItem.getFilter();
        // The category's position in the enum's declaration order is also its position in the
        // category bar.
        List filterList = Arrays.asList(enums.FilterCategory.values());
        int categoryIndex = filterList.indexOf(
            currentItem.getCategory()
        );
        // Posting defers the scroll until the category RecyclerView has processed pending layout.
        categoriesRecyclerView.post(() -> scrollToCategory(categoryIndex));
        updateFilterUi();
        // The blend-mode toggle appears only for TEXTURE and LIGHT items, and cycleTextureType
        // casts the renderer on that basis.
        if (
            currentItem.getCategory() == enums.FilterCategory.TEXTURE ||
            currentItem.getCategory() == enums.FilterCategory.LIGHT
        ) {
            if (textureTypeText.getVisibility() != View.VISIBLE) {
                textureTypeText.setVisibility(View.VISIBLE);
            }
        } else {
            if (textureTypeText.getVisibility() != View.GONE) {
                textureTypeText.setVisibility(View.GONE);
            }
        }
        // Saving is offered only once an item other than the first in the list is selected.
        doneButton.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Rebuilds the preview and the control panel for currentItem. Order matters: resetRenderer
     * attaches the new renderer before the center, strength and animation calls below go to it.
     */
    private void updateFilterUi() {
        VibrationUtils.vibrate(getApplicationContext(), vibrationOn);
        resetRenderer();
        resetCenter();
        currentItem.getFilter().setVideoSize(videoWidth, videoHeight);
        boolean hasStrength = currentItem.hasStrength();
        boolean movable = currentItem.isMovable();
        // A color of -1 marks an item whose color cannot be changed.
        boolean changeableColor = currentItem.getColor() != -1;
        if (currentItem.isAnimated()) {
            animationOptionText.setVisibility(View.VISIBLE);
            if (!tooltipShown) {
                tooltipShown = true;
                AppHelper.showTooltip(
                    FiltersOnVideoActivity.this,
                    animationOptionText,
                    StringHelper.getString(
                        maa.vaporwave_editor_glitch_vhs_trippy.R.string.tooltip_animation_filter_message
                    ),
                    "animationOptionKey",
                    Gravity.BOTTOM
                );
            }
        } else {
            animationOptionText.setVisibility(View.GONE);
        }
        // The eight blocks below cover every combination of strength, movable and color, so
        // exactly one runs. The "no action" layout is shown only when none of the three applies.
        if (hasStrength == false && movable == false && !changeableColor) {
            hideMoveFingerHint();
            hideColorPicker();
            hideSeekBarLayout();
            noneActionLayout.setVisibility(View.VISIBLE);
        }
        if (hasStrength == true && movable == false && !changeableColor) {
            hideColorPicker();
            hideMoveFingerHint();
            noneActionLayout.setVisibility(View.GONE);
            showSeekBarLayout();
        }
        if (hasStrength == true && movable == false && changeableColor) {
            hideMoveFingerHint();
            noneActionLayout.setVisibility(View.GONE);
            showSeekBarLayout();
            showColorPicker();
        }
        if (hasStrength == true && movable == true && !changeableColor) {
            noneActionLayout.setVisibility(View.GONE);
            hideColorPicker();
            showMoveFingerHint();
            showSeekBarLayout();
        }
        if (hasStrength == false && movable == true && !changeableColor) {
            hideSeekBarLayout();
            hideColorPicker();
            noneActionLayout.setVisibility(View.GONE);
            showMoveFingerHint();
        }
        if (hasStrength == false && movable == true && changeableColor) {
            hideSeekBarLayout();
            noneActionLayout.setVisibility(View.GONE);
            showColorPicker();
            showMoveFingerHint();
        }
        if (hasStrength == true && movable == true && changeableColor) {
            noneActionLayout.setVisibility(View.GONE);
            showSeekBarLayout();
            showColorPicker();
            showMoveFingerHint();
        }
        if (hasStrength == false && movable == false && changeableColor) {
            noneActionLayout.setVisibility(View.GONE);
            hideSeekBarLayout();
            hideMoveFingerHint();
            showColorPicker();
        }
        // For movable items the center starts at the frame midpoint, matching touchX/touchY from
        // resetCenter, and drags on the preview move it.
        if (movable) {
            renderer.setCenter(videoWidth / 2f, videoHeight / 2f);
            renderView.setOnTouchListener((view, event) ->
                handleTouch(view, event)
            );
        }
        updateStrengthSlider();
        // Re-enables the strength controls in case a frozen animation left them disabled.
        // updateAnimationControls runs afterwards and disables them again for animated items.
        if (!seekBarLayout.isEnabled()) {
            seekBarLayout.setAlpha(1f);
            seekBarLayout.setEnabled(true);
            seekBarLayout.setActivated(true);
            strengthSlider.setEnabled(true);
            strengthSlider.setActivated(true);
        }
        updateAnimationControls();
    }

    /**
     * Exports the current effect to a new MP4 on a background task and opens the result when done.
     * The slider value and animation state are read first, because the steps below change them.
     */
    final void saveVideo() {
        float strength = (float) strengthSlider.getValue();
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
        // Records whether the preview was animating. The performClick then routes through
        // toggleAnimation to stop the preview animation before rendering, and the recorded value
        // is what the export receives as isFrozen.
        boolean isFrozen = renderer.isAnimationEnabled();
        if (renderer.isAnimationEnabled()) {
            animationOptionText.performClick();
        }
        // The file name is made unique by the current time in milliseconds.
        String outputPath = FileUtils.getOutputFile(
            "VAPORGRAM_VIDEO_" +
            System.currentTimeMillis() +
            ".mp4"
        ).getAbsolutePath();
        loadingDialog.show(
            maa.vaporwave_editor_glitch_vhs_trippy.R.string.saving_video,
            maa.vaporwave_editor_glitch_vhs_trippy.R.string.loading_3dots
        );
        // renderVideo runs on a background executor, and its result is delivered on the main
        // thread. onSuccess receives the path that renderVideo passed to emitter.onSuccess.
        tasks.Task
            .create(emitter ->
                renderVideo(strength, isFrozen, outputPath, emitter)
            )
            .runOn(executors.TaskExecutors.background())
            .deliverOn(executors.TaskExecutors.mainThread())
            .subscribe(
                new tasks.TaskObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        showSaved((String) o);
                    }

                    public void showSaved(String file) {
                        ToastUtils.t(
                            maa.vaporwave_editor_glitch_vhs_trippy.R.string.video_saved
                        );
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        com.blankj.utilcode.util.FileUtils.notifySystemToScan(file);
                        loadingDialog.dismiss();
                        AppHelper.openVideo(
                            FiltersOnVideoActivity.this,
                            file
                        );
                    }

                    @Override
                    public void onError(Throwable error) {
                        loadingDialog.dismiss();
                        ToastUtils.r(
                            maa.vaporwave_editor_glitch_vhs_trippy.R.string.toast_something_went_wrong
                        );
                        LogUtils.i(
                            "VAPORGRAM",
                            "saveVideo throw error : " +
                            error.getMessage()
                        );
                    }
                }
            );
    }

    private void setupCategoryAdapter() {
        adapters.CategoryAdapter adapter = new adapters.CategoryAdapter(
            getApplicationContext(),
            (category, index) ->
                onCategorySelected(category, index)
        );
        categoryAdapter = adapter;
        categoriesRecyclerView.setAdapter(categoryAdapter);
    }

    /**
     * Filter thumbnails use the current videoWidth and videoHeight. Tapping one goes through
     * onFilterClick to the ad gate in onFilterSelected.
     */
    private void setupFiltersAdapter() {
        adapters.FilterAdapter adapter = new adapters.FilterAdapter(
            false,
            videoWidth,
            videoHeight,
            filterItems,
            getApplicationContext(),
            (item, index) -> onFilterClick(item, index)
        );
        filtersRecyclerView.setAdapter(adapter);
        setupFiltersScrollListener();
    }

    /**
     * When the filter strip stops scrolling, the category bar is centred on the category of the
     * first visible filter, keeping the two lists in step.
     */
    private void setupFiltersScrollListener() {
        filtersRecyclerView.addOnScrollListener(
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(
                    RecyclerView recyclerView,
                    int newState
                ) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        LinearLayoutManager layoutManager = ((LinearLayoutManager)recyclerView.getLayoutManager());
                        if (layoutManager != null) {
                            int visibleItem =
                                layoutManager.findFirstVisibleItemPosition();
                            // NO_POSITION is returned when no item is visible, for example when
                            // the list is empty. The lookup is skipped then.
                            if (visibleItem != RecyclerView.NO_POSITION) {
                                List filterList = Arrays.asList(
                                    enums.FilterCategory.values()
                                );
                                int categoryIndex = filterList.indexOf(
                                    ((FilterItem)filterItems.get(visibleItem)).getCategory()
                                );
                                categoriesRecyclerView.post(() ->
                                    scrollCategory(
                                        categoryIndex
                                    )
                                );
                            }
                        }
                    }
                }

                private void scrollCategory(int index) {
                    helpers.CategoryScroller.scrollToCenter(
                        categoriesRecyclerView,
                        index
                    );
                }

                @Override
                public void onScrolled(
                    RecyclerView recyclerView,
                    int dx,
                    int dy
                ) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            }
        );
    }

    /**
     * Sets the slider to the item's range and default and applies that default to the renderer.
     * The label shows the default as a percentage of the larger bound; for example, a default of
     * 0.5 with bounds 0 and 1 shows 50.
     */
    private void updateStrengthSlider() {
        strengthSlider.setRange(
            currentItem.getMinStrength(),
            currentItem.getMaxStrength()
        );
        strengthSlider.setValue(currentItem.getDefaultStrength());
        int progress = (int) ((currentItem.getDefaultStrength() /
                Math.max(
                    currentItem.getMaxStrength(),
                    currentItem.getMinStrength()
                )) *
            100f);
        strengthValue.setText(String.valueOf(progress));
        renderer.setStrength(currentItem.getDefaultStrength());
    }

    /**
     * Shows the color controls and resets the live color to target pink, the same value
     * resetCenter gives overlayColor for the export.
     */
    private void showColorPicker() {
        colorPickerHolder.setVisibility(View.VISIBLE);
        colorLineSeekBar.setVisibility(View.VISIBLE);
        // Posting lets the color bar finish laying out before its color is set.
        colorLineSeekBar.post(() ->
            setDefaultColor()
        );
        renderer.setColor(
            new filters.GlColor(
                ColorHelper.getColor(maa.vaporwave_editor_glitch_vhs_trippy.R.color.target_pink)
            )
        );
    }

    private void showMoveFingerHint() {
        moveFingerTextHolder.setVisibility(View.VISIBLE);
        // Moves the hand icon 150 pixels to the right over 500 ms and back, repeating without end.
        TranslateAnimation animation = new TranslateAnimation(0f, 150f, 0f, 0f);
        animation.setDuration(500L);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        handGestureView.startAnimation(animation);
    }

    private void showSeekBarLayout() {
        seekBarLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoadingBar() {
        loadingBar.setVisibility(View.GONE);
        // Freezing the GIF stops it from animating while hidden.
        loadingBar.setFreezesAnimation(true);
    }

    private void hideColorPicker() {
        colorPickerHolder.setVisibility(View.GONE);
        colorLineSeekBar.setVisibility(View.GONE);
    }

    private void hideMoveFingerHint() {
        moveFingerTextHolder.setVisibility(View.GONE);
    }

    private void hideSeekBarLayout() {
        seekBarLayout.setVisibility(View.GONE);
    }

    private void prepareVideo() {
        // Get the file data
        VideoInfo videoInfoOriginal = AppHelper.getVideoInfo(
            videoPath
        );

        // Check if it exists
        if (videoInfoOriginal.getWidth() == -1 && videoInfoOriginal.getHeight() == -1 && videoInfoOriginal.getRotation() == -1) {
            // All three values being -1 marks video info that could not be read. The activity
            // closes.
            ToastUtils.t(maa.vaporwave_editor_glitch_vhs_trippy.R.string.toast_file_not_found);
            finish();
        } else {
            // Low resolution (<720p) checker
            if (Math.min(videoInfoOriginal.getWidth(), videoInfoOriginal.getHeight()) < 720) {
                lowResolution = true;
            }

            // Get the actual video size
            VideoInfo rotatedVideoDimensions = AppHelper.getScaledVideoInfo(videoInfoOriginal);

            // Verify orientation
            if (rotatedVideoDimensions.getRotation() == 270 || rotatedVideoDimensions.getRotation() == 90) {
                // Rotated by a quarter turn, the displayed width is the stored height. For
                // example, a stored 1920x1080 frame with rotation 90 gives videoWidth 1080 and
                // videoHeight 1920.
                videoHeight =
                    rotatedVideoDimensions.getWidth();
                videoWidth =
                    rotatedVideoDimensions.getHeight();
            } else {
                videoHeight =
                    rotatedVideoDimensions.getHeight();
                videoWidth =
                    rotatedVideoDimensions.getWidth();
            }

            // Start editor
            if (videoInfoOriginal == rotatedVideoDimensions) {
                // Reference comparison: if getScaledVideoInfo hands back the same object, the
                // source is used as is. Any other object sends it through downscaleVideo to
                // videoWidth x videoHeight first.
                renderer = new pipeline.VideoFilter();
                initEditor();
            } else {
                downscaleVideo();
            }
        }

    }

    /**
     * Looks up the views and creates the helpers: ad manager, dialogs, and a placeholder pipeline.
     * It must run before anything else in onCreate touches a view.
     */
    private void bindViews() {
        handGestureView = findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.handGesture
        );
        adManager = new AdManager(this);
        loadingBar = findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.loadingBar
        );
        animationOptionText = findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.animationOptionText
        );
        TextView titleView = findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.title
        );
        textureTypeText = findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.textureType
        );
        animationPercentage = findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.animationPercentage
        );
        exitDialog = new ExitDialog(
            getApplicationContext(),
            this
        );
        titleView.setTypeface(FontUtils.getTypeface(
                getApplicationContext()
            )
        );
        isTablet = VibrationUtils.isTablet(
            this
        );
        // Haptic feedback on selection and at the default strength follows this preference, which
        // is on when unset.
        vibrationOn = PrefsHelper.getInstance().getBoolean("isVibrationOn", true);
        container = findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.container
        );
        renderView = findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.renderView
        );
        loadingDialog = new LoadingDialog(
            FiltersOnVideoActivity.this
        );
        player = new pipeline.FilterPipeline();
        // Continuous mode redraws the surface every frame, so animated filters keep moving without
        // explicit render requests.
        renderView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        renderView.setScaleType(SurfaceScaling.ScaleMode.FIT_CENTER);
        filtersRecyclerView = findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.filtersRecyclerView
        );
        filtersRecyclerView.setLayoutManager(
            new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        );
        // Snaps the filter strip so that an item aligns to its start edge after a fling.
        new GravitySnapHelper(
            Gravity.START
        ).attachToRecyclerView(filtersRecyclerView);
        filtersRecyclerView.setHasFixedSize(true);
        effectsPanel = findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.effectsPanel
        );
        seekBarLayout = findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.seekBarLayout
        );
        noneActionLayout = findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.noneAction
        );
        strengthSlider = findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.strengthSlider
        );
        strengthValue = findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.strengthValue
        );
        strengthValue.setTextColor(
            Color.BLACK
        );
        colorPickerHolder = findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.colorPickerHolder
        );
        colorLineSeekBar = findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.colorLineSeekBar
        );
        moveFingerTextHolder = findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.moveFingerTextHolder
        );
        seekBarLayout = findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.seekBarLayout
        );
        categoriesRecyclerView = findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.categoriesRecyclerView
        );
        categoriesRecyclerView.setLayoutManager(
            new CenterLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false)
        );
        topProgressBar = findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.topIndeterminateProgressBar
        );
        topProgressBar.setFreezesAnimation(true);
        // The panel's own back and done buttons are hidden. Saving is done only through
        // doneButton, which stays hidden until a non-first filter is chosen.
        findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.effectsBack
        ).setVisibility(View.GONE);
        findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.effectsDone
        ).setVisibility(View.GONE);
        doneButton = findViewById(
            maa.vaporwave_editor_glitch_vhs_trippy.R.id.done
        );
        doneButton.setVisibility(View.GONE);
    }

    /**
     * Stores the picked color for the export and applies it to the live preview at once.
     */
    private void applyColor(int color) {
        filters.GlColor glColor =
            new filters.GlColor(color);
        overlayColor = glColor;
        renderer.setColor(glColor);
    }

    /**
     * Advances the blend mode and wraps after the fourth. For example, index 3 becomes 4 and then
     * resets to 0. The view is clickable only while visible, which selectFilter allows only for
     * TEXTURE and LIGHT items, so the renderer is cast to TextureFilter.
     */
    private void cycleTextureType(View view) {
        if (
            ++textureIndex ==
            4
        ) textureIndex = 0;
        textureTypeText.setText(
            StringHelper.getString(textureNames[textureIndex])
        );
        ((TextureFilter)renderer).setBlendMode(
            textureIndex
        );
    }

    /**
     * Flips the preview animation. While it runs, the strength slider is dimmed to 0.2 alpha and
     * disabled; when it stops, full alpha and input return.
     */
    private void toggleAnimation(View view) {
        if (renderer.isAnimationEnabled()) {
            animationOptionText.setText(
                StringHelper.getString(
                    maa.vaporwave_editor_glitch_vhs_trippy.R.string.animate
                )
            );
            renderer.setAnimationEnabled(false);
            renderer.stopAnimation();
            strengthSlider.setAlpha(1f);
            strengthValue.setAlpha(1f);
            seekBarLayout.setEnabled(true);
            seekBarLayout.setActivated(true);
            strengthSlider.setEnabled(true);
            strengthSlider.setActivated(true);
        } else {
            animationOptionText.setText(
                StringHelper.getString(
                    maa.vaporwave_editor_glitch_vhs_trippy.R.string.freeze
                )
            );
            renderer.setAnimationEnabled(true);
            renderer.startAnimation();
            strengthSlider.setAlpha(0.2f);
            strengthValue.setAlpha(0.2f);
            seekBarLayout.setEnabled(false);
            seekBarLayout.setActivated(false);
            strengthSlider.setEnabled(false);
            strengthSlider.setActivated(false);
        }
    }

    /**
     * The save runs through AdCloseCallback, after the ad closes or fails to show.
     */
    private void onSaveClick(View view) {
        adManager.showAd(
            new AdCloseCallback(
                FiltersOnVideoActivity.this
            )
        );
    }

    private void scrollToCategory(int position) {
        categoriesRecyclerView.smoothScrollToPosition(position);
    }

    /**
     * Converts a touch from view pixels to video pixels by scaling each axis by video size over
     * view size. For example, x 270 in a 540-wide view on a 1080-wide video becomes 540. Returning
     * true consumes the gesture, so the move events that follow keep arriving here.
     */
    private boolean handleTouch(View view, MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();

        touchX = x * (videoWidth * 1f / renderView.getWidth());
        touchY = y * (videoHeight * 1f / renderView.getHeight());

        renderer.setCenter(touchX, touchY);

        return true;
    }

    /**
     * Invoked by the pipeline's player listener with the playback player. A reported duration of 0
     * falls back to AppHelper.getVideoDuration so that export progress can be computed.
     */
    private void setPlayer(media.VideoPlayer vPlayer) {
        videoPlayer = vPlayer;
        videoDuration = videoPlayer.getDuration();
        if (videoDuration == 0) {
            videoDuration = AppHelper.getVideoDuration(
                getApplicationContext(),
                videoUri,
                videoPath
            );
        }
    }

    /**
     * Runs on a background task. It builds the filter items for the video size and a pipeline that
     * reads videoUri through renderer into renderView. Any exception goes to the emitter, and
     * initEditor's onError then closes the activity.
     */
    private void prepareFilters(tasks.TaskEmitter e) {
        try {
            filterItems =
                (new filters.FilterFactory().createFilterItems(
                        getApplicationContext(),
                        new FilterSize(videoWidth, videoHeight)
                    ));
            player =
                (
                    (filters.FilterEngine.input(
                            videoUri
                        ).addFilter(
                            renderer
                        ).setPlayerListener(vPlayer ->
                            setPlayer(vPlayer)
                        )).into(
                        renderView
                    )
                );
            // An explicit render size is set only when the frame is not square.
            if (videoHeight != videoWidth) {
                player.setRenderSize(
                    videoWidth,
                    videoHeight
                );
            }
            e.onSuccess(true);
        } catch (Exception ex) {
            e.onError(ex);
        }
    }

    private void updateProgressText(long progress) {
        loadingDialog.setMessage(
            progress + "%"
        );
    }

    /**
     * Called from the export with a presentation time in nanoseconds, and turns it into a
     * percentage of videoDuration. For example, 5,000,000,000 ns is 5000 ms, plus 1 gives 5001,
     * and over a 10000 ms duration that shows 50. Values above 100 are dropped, and nothing is
     * shown while the duration is 0.
     */
    private void onVideoProgress(long timeNanos) {
        if (videoDuration != 0) {
            long progress = (int) (
                    (float) (TimeUnit.MILLISECONDS.convert(timeNanos, TimeUnit.NANOSECONDS) + 1) /
                    videoDuration *
                    100f
                );
            if (progress <= 100) {
                // The listener is called off the main thread, so the dialog text is updated
                // through runOnUiThread.
                runOnUiThread(() ->
                    updateProgressText(progress)
                );
            }
        }
    }

    /**
     * Runs on the background task. It exports videoPath, which is the downscaled copy when
     * transcoding succeeded, through a fresh export filter made from currentItem and the captured
     * settings rather than through the live renderer.
     */
    private void renderVideo(float strength, boolean isFrozen, String path, tasks.TaskEmitter e) {
        try {
            export.VideoExporter movie = new export.VideoExporter(videoPath);
            // overlayColor is whatever resetCenter or applyColor last set.
            models.ExportParams effect = new models.ExportParams(
                strength,
                overlayColor,
                touchX,
                touchY,
                isFrozen,
                textureIndex
            );
            movie.setFilter(
                filters.FilterFactory.createExportFilter(
                    getApplicationContext(),
                    currentItem,
                    effect,
                    lowResolution
                )
            );
            movie.setProgressListener(timeNanos ->
                onVideoProgress(timeNanos)
            );
            movie.export(path);
            e.onSuccess(path);
        } catch (Exception ex) {
            e.onError(ex);
        }
    }

    /**
     * Scrolls the filter strip to the first item of the tapped category. If no item matches,
     * filterIndex stays 0 and the strip goes to the start.
     */
    private void onCategorySelected(enums.FilterCategory category, int position) {
        int filterIndex = 0;
        for ( int i = 0; i < filterItems.size(); i++ ) {
            if (
                ((FilterItem)filterItems.get(i)).getCategory() ==
                category
            ) {
                filterIndex = i;
                break;
            }
        }
        new RecyclerScroller().smoothScrollTo(
            getApplicationContext(),
            filtersRecyclerView,
            filterIndex
        );
    }

    private void onFilterClick(FilterItem filterItem, int index) {
        onFilterSelected(index);
    }

    private void setDefaultColor() {
        colorLineSeekBar.setColor(
            ColorHelper.getColor(maa.vaporwave_editor_glitch_vhs_trippy.R.color.target_pink)
        );
    }

    /**
     * Applies a filter selection, first showing an ad when AdManager.requiresAd asks for one for
     * that index. The filter is applied whether the ad closes or fails, so a missing ad never
     * blocks the choice.
     */
    public void onFilterSelected(
        final int index
    ) {
        if (
            AdManager.requiresAd(index)
        ) {
            adManager.showAd(
                new AdManager.AdListener() {
                    @Override
                    public void onAdFailed() {
                        selectFilter(index);
                    }

                    @Override
                    public void onAdClosed() {
                        selectFilter(index);
                    }
                }
            );
        } else {
            selectFilter(index);
        }
    }

    /**
     * Builds the pipeline in the background, then reveals the editor on the main thread. Errors
     * are logged and reported, and the activity closes.
     */
    public void initEditor() {
        tasks.Task.create(emitter ->
                prepareFilters(emitter)
            ).runOn(executors.TaskExecutors.background()).deliverOn(executors.TaskExecutors.mainThread()).subscribe(
                new tasks.TaskObserver() {
                    @Override
                    public void onSuccess(Object readyResult) {
                        onReady((Boolean) readyResult);
                    }

                    public void onReady(Boolean ready) {
                        // isReady is set before the delay, so from this point onResume may restart
                        // playback even though the panels are not visible yet.
                        isReady = true;
                        // Handler with no argument uses the current thread's looper, which here is
                        // the main thread. The editor appears 1.5 seconds after the pipeline is
                        // ready.
                        new Handler().postDelayed(() ->
                            showEditor(), 1500);
                    }

                    private void showEditor() {
                        container.setVisibility(View.VISIBLE);
                        effectsPanel.setVisibility(View.VISIBLE);
                        container.setVisibility(View.VISIBLE);
                        hideLoadingBar();
                        // The adapters are created only now because they read filterItems, which
                        // prepareFilters fills.
                        setupCategoryAdapter();
                        setupFiltersAdapter();
                        animationPercentage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.i(
                            "VAPORGRAM",
                            "resize throw error : " +
                            throwable.getMessage()
                        );
                        ToastUtils.r(
                            maa.vaporwave_editor_glitch_vhs_trippy.R.string.toast_something_went_wrong
                        );
                        finish();
                    }
                }
            );
    }

    /**
     * Transcodes the source into the cache at videoWidth x videoHeight, showing percent progress,
     * then starts the editor on the result.
     */
    public void downscaleVideo() {
        final String outputPath = FileUtils.getCacheFile(
            getApplicationContext(),
            "downscaledVideo_" +
            System.currentTimeMillis() +
            ".mp4"
        ).getAbsolutePath();
        strategy.DefaultVideoStrategy gpuVideoFilter =
            new strategy.DefaultVideoStrategy.Builder()
            .addResizer(
                new VideoResizer(
                    videoWidth,
                    videoHeight
                )
            )
            .build();
        // The percentage label stays visible until showEditor hides it.
        animationPercentage.setVisibility(View.VISIBLE);
        transcoder.Transcoder
            .into(outputPath)
            .addDataSource(getApplicationContext(), videoUri)
            .setVideoTrackStrategy(gpuVideoFilter)
            .setListener(
                new transcoder.TranscoderListener() {
                    @Override
                    public void onTranscodeCompleted(int requestId) {
                        loadingDialog.dismiss();
                        // From here on, the preview and the export both use the downscaled copy.
                        videoPath = outputPath;
                        videoUri =
                            UriUtils.file2Uri(
                                com.blankj.utilcode.util.FileUtils.getFileByPath(
                                    outputPath
                                )
                            );
                        renderer = new pipeline.VideoFilter();
                        isResized = true;
                        initEditor();
                    }

                    @Override
                    public void onTranscodeCanceled() {
                    }

                    @Override
                    public void onTranscodeProgress(double relativeProgress) {
                        // relativeProgress runs from 0 to 1. For example, 0.423 shows as 42%.
                        animationPercentage.setText(
                            ((int)(relativeProgress * 100)) + "%"
                        );
                    }

                    @Override
                    public void onTranscodeFailed(Throwable error) {
                        loadingDialog.dismiss();
                        LogUtils.i(
                            "VAPORGRAM",
                            "=> " + error.getMessage()
                        );
                        ToastUtils.r(
                            maa.vaporwave_editor_glitch_vhs_trippy.R.string.toast_something_went_wrong
                        );
                        // On failure the editor still opens, on the original videoPath and
                        // videoUri.
                        renderer = new pipeline.VideoFilter();
                        initEditor();
                    }
                }
            )
            .transcode();
    }

    /**
     * Leaves the renderer as the pipeline's only filter and stops any animation.
     * updateAnimationControls restarts it for animated items.
     */
    public void resetRenderer() {
        player.clearFilters();
        player.addFilter(renderer);
        renderer.setAnimationEnabled(false);
        renderer.stopAnimation();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper so that resource lookups in this activity
        // use the locale it provides.
        super.attachBaseContext(
            LocaleHelper.wrap(
                newBase
            )
        );
    }

    /**
     * Animated items start animating as soon as they are selected, with the strength controls
     * dimmed and disabled. Other items get full, enabled controls. The label and states match
     * toggleAnimation.
     */
    public void updateAnimationControls() {
        if (currentItem.isAnimated()) {
            animationOptionText.setText(
                StringHelper.getString(
                    maa.vaporwave_editor_glitch_vhs_trippy.R.string.freeze
                )
            );
            renderer.setAnimationEnabled(true);
            renderer.startAnimation();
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
     * Restores the export defaults for each new selection: target pink, and the frame midpoint,
     * such as 540 and 960 for a 1080x1920 video. The live renderer's center is set separately in
     * updateFilterUi.
     */
    public void resetCenter() {
        overlayColor = new filters.GlColor(ColorHelper.getColor(maa.vaporwave_editor_glitch_vhs_trippy.R.color.target_pink));
        touchX = (float)(videoWidth / 2.0);
        touchY = (float)(videoHeight / 2.0);
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit dialog instead of finishing directly.
        exitDialog.show(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(
            maa.vaporwave_editor_glitch_vhs_trippy.R.layout.activity_filters_on_video
        );
        bindViews();
        // The intent must carry both the file path and the URI: the path is checked and measured,
        // and the URI feeds the pipeline and the transcoder.
        videoPath = getIntent().getStringExtra("videoPath");
        videoUri = Uri.parse(
            getIntent().getStringExtra("videoUri")
        );
        if (!FileUtils.exists(videoPath)) {
            ToastUtils.s(
                StringHelper.getString(
                    maa.vaporwave_editor_glitch_vhs_trippy.R.string.toast_file_not_found
                )
            );
            finish();
        } else {
            prepareVideo();
        }
        colorLineSeekBar.setOnColorChangeListener(pos ->
            applyColor(pos)
        );
        textureTypeText.setOnClickListener(view ->
            cycleTextureType(view)
        );
        animationOptionText.setOnClickListener(view ->
            toggleAnimation(view)
        );
        // Only user drags are handled, so the programmatic setValue in updateStrengthSlider does
        // not re-trigger this.
        strengthSlider.setOnSeekBarChangeListener(
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        float sliderValue = (float) strengthSlider.getValue();
                        // Both values are percentages of the larger bound. The device vibrates
                        // when the drag reaches the default's percentage; for example, with a
                        // default of 0.5 and max 1, passing 50 vibrates.
                        int currentProgress = (int) (
                                (
                                    sliderValue /
                                    Math.max(
                                        currentItem.getMaxStrength(),
                                        currentItem.getMinStrength()
                                    )
                                ) *
                                100f
                            );
                        int newProgress = (int) ((currentItem.getDefaultStrength() /
                                Math.max(
                                    currentItem.getMaxStrength(),
                                    currentItem.getMinStrength()
                                )) *
                            100f);
                        strengthValue.setText(String.valueOf(currentProgress));
                        if (currentProgress == newProgress) {
                            VibrationUtils.vibrate(getApplicationContext(), vibrationOn);
                        }
                        renderer.setStrength(sliderValue);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        doneButton.setOnClickListener(this::onSaveClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open dialogs are dismissed so they do not outlive the activity's window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (adManager != null) {
            adManager.destroy();
        }
    }

    /**
     * Pauses both the player and the pipeline input so preview playback stops while the activity
     * is hidden. The input is cast to VideoInput.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                videoPlayer.pause();
            }
            if (player.getInput() != null) {
                ( (input.VideoInput)player.getInput()).pausePlayback();
            }
        }
        if (adManager != null) adManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only once the pipeline is ready, because before that there is no video
        // player or input to restart.
        if (isReady && player != null) {
            if (videoPlayer != null && !videoPlayer.isPlaying()) {
                videoPlayer.start();
            }
            if (player.getInput() != null) {
                ( (input.VideoInput)player.getInput()).resumePlayback();
            }
        }
        if (adManager != null) adManager.resume();
    }
}
