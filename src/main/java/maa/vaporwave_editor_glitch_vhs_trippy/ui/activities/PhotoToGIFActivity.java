/*
 * Loads the image named by the "filePath" intent extra and builds a filter pipeline that renders
 * it into a texture view. The enabled effects are loaded on a background task and shown in a
 * horizontal list. Picking an effect, sometimes after an interstitial ad, resets the pipeline to
 * that effect's filter and shows the strength slider, color picker or drag hint that the effect
 * supports. Saving chains captureFrame and RenderTask so that one frame is captured every 500 ms
 * into the shared frames list. encodeGif then writes those frames to a GIF file off the main
 * thread, and frames is cleared on success or on error.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.waynejo.androidndkgif.GifEncoder;

import adapters.EffectsAdapter;
import capture.FrameCapture;
import dialogs.ExitDialog;
import dialogs.LoadingDialog;
import effects.EffectsLoader;
import effects.FilterColor;
import effects.PipelineBuilder;
import filters.EffectFilter;
import filters.FilterPipeline;
import helpers.ColorResources;
import helpers.Preferences;
import helpers.StringResources;

import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.ColorSeekBar;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.FloatSeekBar;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.RotateLayout;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.movableimageview.MainTextureFitView;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AdManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AppHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.CenterLayoutManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FileUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.GravitySnapHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.VibrationUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment.SurfaceScaling;

import models.EffectItem;
import models.ImageSize;

import pl.droidsonroids.gif.GifImageView;

import schedulers.TaskSchedulers;
import target.SizedTarget;
import tasks.BackgroundTask;
import tasks.TaskEmitter;
import tasks.TaskObserver;
import transition.TargetTransition;
import wrappers.AppContextWrapper;

public class PhotoToGIFActivity extends AppCompatActivity {

    /**
     * Replaced by createPipeline once effects load. From then on resetPipeline keeps only the
     * selected effect's filter in it.
     */
    private FilterPipeline pipeline;
    private EffectFilter filterController, initialFilter;
    private EffectItem effectsSession;
    private RotateLayout colorPickerHolder;
    private ImageView effectsDoneButton, effectsBackButton, handGesture, doneButton;
    private LinearLayout effectsPanel, seekBarLayout, moveFingerTextLayout;
    private String filePath;
    private float touchX, touchY;
    private RelativeLayout noneActionLayout;
    /**
     * Package-private because AdCloseListener reads it directly to show the dialog before capture
     * starts.
     */
    LoadingDialog progressDialog;
    /**
     * Square bound, in pixels, for the Glide load. It comes from AppHelper and is chosen by
     * whether the device counts as low-end.
     */
    private int targetSize;
    private GifImageView topProgressBar, loadingBar;
    private RecyclerView filtersRecycler, categoriesRecycler;
    private FloatSeekBar strengthSlider;
    /**
     * Raw list of EffectItem. The first loaded effect is always added; later ones are added only
     * if enabled. Its positions are the ones passed to selectCategory.
     */
    private ArrayList effectList;
    private TextView strengthValue;
    private EffectsAdapter filterAdapter;
    MainTextureFitView renderView;
    private ColorSeekBar colorLineSeekBar;
    /**
     * originalBitmap supplies the size used for effects and touch mapping. scaledBitmap is the
     * copy the pipeline renders.
     */
    private Bitmap originalBitmap, scaledBitmap;
    /**
     * Size of the original bitmap, not of the view or the scaled copy. onRenderTouch maps touches
     * into this space.
     */
    private int imageWidth, imageHeight;
    private AdManager interstitialAds;
    private RelativeLayout container;
    private ExitDialog exitAdController;
    private boolean vibrationEnabled = true;
    /**
     * Position of the last selected effect. Position 0 hides the save button.
     */
    private int selectedCategory = 0;

    // gif
    private int currentFrame;
    /**
     * Raw list of captured Bitmaps, filled by RenderTask callbacks. currentFrame above is the
     * encode loop index, and updateGifProgress reads it from the UI thread.
     */
    private ArrayList frames = new ArrayList<>();

    private void hideCategories() {
        categoriesRecycler.setVisibility(View.GONE);
    }

    /**
     * Sets the slider to the selected effect's range and stored strength. It also pushes that
     * strength into the filter, so the preview matches the slider.
     */
    private void updateStrengthSlider() {
        strengthSlider.setRange(effectsSession.getMinStrength(), effectsSession.getMaxStrength());
        strengthSlider.setValue(effectsSession.getStrength());
        // The label is strength as a percent of the larger of max and min, truncated. Example:
        // strength 0.5 with max 1.0 shows "50".
        int progress = (int) (effectsSession.getStrength() / Math.max(effectsSession.getMaxStrength(), effectsSession.getMinStrength()) * 100);
        strengthValue.setText("" + progress);
        filterController.setStrength(effectsSession.getStrength());
    }

    /**
     * The filter gets the default pink at once. The seek bar's matching color is set later,
     * through post.
     */
    private void showColorPicker() {
        colorPickerHolder.setVisibility(View.VISIBLE);
        colorLineSeekBar.setVisibility(View.VISIBLE);
        // Deferred with post so it runs later on the UI thread, after the bar has just been made
        // visible.
        colorLineSeekBar.post(new Runnable() {
            @Override
            public void run() {
                applyDefaultColor();
            }
        });
        filterController.setColor(new FilterColor(ColorResources.getColor(R.color.target_pink)));
    }

    /**
     * Shows the drag hint and swings the hand icon 150 px right and back every 500 ms, without
     * end.
     */
    private void showMoveFingerHint() {
        moveFingerTextLayout.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnim = new TranslateAnimation(0, 150, 0, 0);
        translateAnim.setDuration(500);
        translateAnim.setRepeatMode(Animation.REVERSE);
        translateAnim.setRepeatCount(Animation.INFINITE);
        handGesture.startAnimation(translateAnim);
    }

    private void showSeekBarLayout() {
        seekBarLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoadingBar() {
        loadingBar.setVisibility(View.GONE);
        // stop indicator
        loadingBar.setFreezesAnimation(true);
    }

    private void hideColorPicker() {
        colorPickerHolder.setVisibility(View.GONE);
        colorLineSeekBar.setVisibility(View.GONE);
    }

    private void hideMoveFingerHint() {
        moveFingerTextLayout.setVisibility(View.GONE);
    }

    private void hideSeekBarLayout() {
        seekBarLayout.setVisibility(View.GONE);
    }

    /**
     * Must run before loadSourceImage and the listener setup in onCreate, because both use the
     * fields assigned here.
     */
    private void initViews() {
        effectList = new ArrayList<>();
        TextView title = findViewById(R.id.title);
        this.interstitialAds = new AdManager(this);
        title.setTypeface(FontUtils.getTitleFont(getApplicationContext()));
        title.setText(StringResources.getString(R.string.photo_to_gif));
        // The low-end flag only picks the target size. The vibration setting defaults to on when
        // no preference is stored.
        boolean isLowResolutionDevice = VibrationUtils.isLowEndDevice(this);
        vibrationEnabled = Preferences.getInstance().getBoolean("isVibrationOn", true);
        this.filePath = getIntent().getStringExtra("filePath");
        this.targetSize = AppHelper.getTargetSize(isLowResolutionDevice);
        this.container = findViewById(R.id.container);
        this.renderView = findViewById(R.id.renderView);
        this.progressDialog = new LoadingDialog(this);
        this.pipeline = new FilterPipeline();
        this.renderView.setRenderMode(1);
        this.renderView.setScaleType(SurfaceScaling.ScaleMode.FIT_CENTER);
        this.filtersRecycler = findViewById(R.id.filtersRecyclerView);
        this.filtersRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        GravitySnapHelper snapHelperStart = new GravitySnapHelper(Gravity.START);
        snapHelperStart.attachToRecyclerView(filtersRecycler);
        this.filtersRecycler.setHasFixedSize(true);
        this.effectsBackButton = findViewById(R.id.effectsBack);
        this.effectsPanel = findViewById(R.id.effectsPanel);
        this.loadingBar = findViewById(R.id.loadingBar);
        this.effectsDoneButton = findViewById(R.id.effectsDone);
        this.handGesture = findViewById(R.id.handGesture);
        this.noneActionLayout = findViewById(R.id.noneAction);
        this.strengthSlider = findViewById(R.id.strengthSlider);
        this.strengthValue = findViewById(R.id.strengthValue);
        this.strengthValue.setTextColor(Color.BLACK);
        this.colorPickerHolder = findViewById(R.id.colorPickerHolder);
        this.colorLineSeekBar = findViewById(R.id.colorLineSeekBar);
        this.moveFingerTextLayout = findViewById(R.id.moveFingerTextHolder);
        this.seekBarLayout = findViewById(R.id.seekBarLayout);
        this.categoriesRecycler = findViewById(R.id.categoriesRecyclerView);
        this.categoriesRecycler.setLayoutManager(new CenterLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        this.doneButton = findViewById(R.id.done);
        this.doneButton.setVisibility(View.GONE);
        this.topProgressBar = findViewById(R.id.topIndeterminateProgressBar);

        // stop indicator
        this.topProgressBar.setFreezesAnimation(true);
        this.exitAdController = new ExitDialog(this.getApplicationContext(), this);

        findViewById(R.id.timer).setVisibility(View.GONE);
    }


    /**
     * The bitmap is delivered asynchronously into a target bounded by targetSize on both sides.
     */
    private void loadSourceImage() {
        Glide.with(this)
                .asBitmap()
                .load(filePath)
                .h()
                .into(new SizedTarget(targetSize, targetSize) {
                    @Override
                    public void onResourceReady(Object bitmap, TargetTransition transition) {
                        onBitmapLoaded((Bitmap) bitmap, transition);
                    }

                    // keep the loaded bitmap and prepare the effects for it
                    public void onBitmapLoaded(Bitmap bitmap, TargetTransition transition) {
                        // Width and height are taken from the unscaled bitmap. Only the scaled
                        // copy goes on to initEffects, with a fresh EffectFilter as the pipeline's
                        // first filter.
                        originalBitmap = bitmap;
                        initialFilter = new EffectFilter();

                        imageWidth = originalBitmap.getWidth();
                        imageHeight = originalBitmap.getHeight();
                        scaledBitmap = BitmapUtils.scale(originalBitmap);
                        initEffects(scaledBitmap, initialFilter, true);
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {

                    }
                });
    }

    private void applyDefaultColor() {
        colorLineSeekBar.setColor(ColorResources.getColor(R.color.target_pink));
    }

    /**
     * Runs inside a background task. Every failure, including an empty effect list where get(0)
     * throws, is passed to the emitter's onError and then logged on the main thread.
     */
    private void loadEffects(Bitmap scaledBitmap, EffectFilter initialFilter, TaskEmitter emitter) {
        try {
            EffectsLoader effect = new EffectsLoader();
            ArrayList allEffects = effect.load(getApplicationContext(), new ImageSize(imageWidth, imageHeight));
            // The first effect is kept even when disabled, so position 0 always exists when
            // effects load.
            this.effectList.add(allEffects.get(0));

            for (int i = 1; i < allEffects.size(); i++) {
                if (((EffectItem) allEffects.get(i)).isEnabled()) {
                    this.effectList.add(allEffects.get(i));
                }
            }

            // The pipeline is built only after the list is ready. Its initial filter shows the
            // plain image until an effect is chosen.
            createPipeline(scaledBitmap, initialFilter);
            emitter.onSuccess(true);

        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * refreshUiState runs first and relies on effectsSession and filterController already set by
     * onEffectClicked.
     */
    private void selectCategory(int position) {
        refreshUiState();
        selectedCategory = position;
        // The save button appears only for a position other than 0.
        doneButton.setVisibility((selectedCategory == 0) ? View.GONE : View.VISIBLE);
    }

    /**
     * Wires the scaled bitmap through the initial filter into renderView and replaces the current
     * pipeline.
     */
    private void createPipeline(Bitmap sourceBitmap, EffectFilter initialFilter) {
        this.pipeline = PipelineBuilder
                .input(sourceBitmap)
                .addFilter(initialFilter)
                .into(renderView);
    }

    /**
     * Leaves the selected effect's filter as the only filter in the pipeline. It stays inactive
     * and stopped until refreshUiState reactivates it at its end.
     */
    public void resetPipeline() {
        pipeline.clearFilters();
        pipeline.addFilter(filterController);
        filterController.setActive(false);
        filterController.stop();
    }

    /**
     * Rebuilds the controls for the newly selected effect. Exactly one of the eight blocks below
     * matches, one for each combination of strength, movable and color support.
     */
    private void refreshUiState() {
        VibrationUtils.vibrate(getApplicationContext(), vibrationEnabled);
        resetPipeline();
        boolean hasFilterResource = effectsSession.hasStrength();
        boolean hasSelectedRegion = effectsSession.isMovable();
        // A color of -1 means the effect has no color to pick.
        boolean hasEffectColor = effectsSession.getColor() != -1;
        // With no strength, drag or color control, the none-action notice is shown instead.
        if (!hasFilterResource && !hasSelectedRegion && !hasEffectColor) {
            hideSeekBarLayout();
            hideMoveFingerHint();
            hideColorPicker();
            noneActionLayout.setVisibility(View.VISIBLE);
        }

        if (hasFilterResource && !hasSelectedRegion && !hasEffectColor) {
            hideColorPicker();
            hideMoveFingerHint();
            noneActionLayout.setVisibility(View.GONE);
            showSeekBarLayout();
        }

        if (hasFilterResource && !hasSelectedRegion && hasEffectColor) {
            hideMoveFingerHint();
            noneActionLayout.setVisibility(View.GONE);
            showSeekBarLayout();
            showColorPicker();
        }

        if (hasFilterResource && hasSelectedRegion && !hasEffectColor) {
            noneActionLayout.setVisibility(View.GONE);
            hideColorPicker();
            hideMoveFingerHint();
            showSeekBarLayout();
        }

        if (!hasFilterResource && hasSelectedRegion && !hasEffectColor) {
            hideSeekBarLayout();
            hideColorPicker();
            noneActionLayout.setVisibility(View.GONE);
            showMoveFingerHint();
        }

        if (!hasFilterResource && hasSelectedRegion && hasEffectColor) {
            hideSeekBarLayout();
            noneActionLayout.setVisibility(View.GONE);
            showColorPicker();
            showMoveFingerHint();
        }

        if (hasFilterResource && hasSelectedRegion && hasEffectColor) {
            noneActionLayout.setVisibility(View.GONE);
            showSeekBarLayout();
            showColorPicker();
            showMoveFingerHint();
        }

        if (!hasFilterResource && !hasSelectedRegion && hasEffectColor) {
            noneActionLayout.setVisibility(View.VISIBLE);
            hideSeekBarLayout();
            hideMoveFingerHint();
            showColorPicker();
        }

        // Movable effects start at the image centre. Example: a 1000x800 image gives the position
        // (500, 400).
        if (hasSelectedRegion) {
            filterController.setPosition(imageWidth / 2.0F, imageHeight / 2.0F);
            // Touches on the preview then move the effect, through onRenderTouch.
            renderView.setOnTouchListener((v, event) -> onRenderTouch(v, event));
        }

        updateStrengthSlider();

        // Turns the strength controls back on and fully opaque if they are disabled. The slider is
        // updated even when its layout is hidden.
        if (!seekBarLayout.isEnabled()) {
            // enable the strength controls
            seekBarLayout.setAlpha(1f);
            seekBarLayout.setEnabled(true);
            seekBarLayout.setActivated(true);

            strengthSlider.setEnabled(true);
            strengthSlider.setActivated(true);
        }

        // Reactivates the filter that resetPipeline stopped, so the new effect is rendered.
        filterController.setActive(true);
        filterController.start();
    }

    /**
     * Loads effects off the main thread and builds the adapter on the main thread. When
     * showEffects is true, the panel appears after 1500 ms and the loading bar is hidden;
     * otherwise it appears at once.
     */
    public void initEffects(Bitmap thumbnail, EffectFilter initialFilter, boolean showEffects) {
        BackgroundTask
                .create(emitter -> loadEffects(thumbnail, initialFilter, emitter))
                .subscribeOn(TaskSchedulers.background())
                .observeOn(TaskSchedulers.mainThread()).subscribe(new TaskObserver() {
                    public void onEffectsLoaded(Boolean s) {
                        filterAdapter = new EffectsAdapter(true, imageWidth,
                                imageHeight, effectList, getApplicationContext(), (effect, pos) -> {
                            onEffectClicked(effect, pos);
                        });

                        filtersRecycler.setAdapter(filterAdapter);
                        hideCategories();

                        // The flag both chooses the delay and decides whether the loading bar is
                        // hidden.
                        new Handler().postDelayed(() -> showEffects((showEffects ? true : false)), (showEffects ? 1500 : 0));
                    }

                    private void showEffects(boolean showLoading) {
                        if (showLoading) {
                            hideLoadingBar();
                        }
                        container.setVisibility(View.VISIBLE);
                        effectsPanel.setVisibility(View.VISIBLE);
                        container.setVisibility(View.VISIBLE);

                        YoYo.with(Techniques.Landing).playOn(container);
                    }

                    // Sets the session and filter before selectCategoryWithAd. selectCategory and
                    // refreshUiState read both.
                    private void onEffectClicked(EffectItem item, int pos) {
                        effectsSession = item;
                        filterController = effectsSession.getFilter();
                        selectCategoryWithAd(pos);
                    }

                    // Errors are only logged, so the effects panel stays hidden.
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.i("VAPORGRAM", "prepareEffects throw error : " + throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(Object item) {
                        onEffectsLoaded((Boolean) item);
                    }
                });
    }

    // gif converter
    public class RenderTask implements Runnable {

        /**
         * Index of the frame this task captures. Its FrameCallback passes index + 1 to the next
         * step.
         */
        int frameIndex;
        LoadingDialog progressDialog;

        public RenderTask(int frameIndex, LoadingDialog progressDialog) {
            this.frameIndex = frameIndex;
            this.progressDialog = progressDialog;
        }

        /**
         * Runs on the main thread after captureFrame's 500 ms delay and grabs the pipeline's
         * current output as a bitmap.
         */
        @Override
        public void run() {
            pipeline.capture(new FrameCallback(), true);
        }

        final PhotoToGIFActivity activity() {
            return PhotoToGIFActivity.this;
        }

        class FrameCallback implements FrameCapture.Callback {
            @Override
            public void onFrameCaptured(Bitmap bitmap) {
                // Each captured frame is appended to the shared list. The next captureFrame call
                // is then posted to the UI thread, which keeps the capture loop going.
                int nextFrame = frameIndex + 1;
                activity().frames.add(bitmap);
                runOnUiThread(new FrameUpdate(nextFrame));
            }

            class FrameUpdate implements Runnable {
                final int frameIndex;

                FrameUpdate(int frameIndex) {
                    this.frameIndex = frameIndex;
                }

                @Override
                public void run() {
                    final PhotoToGIFActivity activity = activity();
                    activity.captureFrame(progressDialog, activity.renderView, frameIndex);
                }
            }
        }
    }

    /**
     * The index sets the progress, (index + 1) * 5, capped at 99. Indices 0 to 18 give 5 to 95 and
     * each schedules a capture, so 19 frames are taken. Index 19 gives 100, capped to 99, which
     * starts encoding.
     */
    final void captureFrame(LoadingDialog progressDialog, MainTextureFitView renderView, int frameIndex) {
        int progress = ((frameIndex + 1) * 5);
        progress = (progress >= 99) ? 99 : progress;

        if (progress < 99) {
            progressDialog.setMessage(StringResources.getString(R.string.preparing_3dots));
            new Handler().postDelayed(new RenderTask(frameIndex, progressDialog), 500);
        } else {
            // finish capturing frames, start creating gif
            String filePath = (FileUtils.getOutputFile("VAPORGRAM_GIF_" + System.currentTimeMillis() + ".gif")
                    .getAbsolutePath());

            // create gif in background
            progressDialog.setMessage("0%");
            // The output name carries the current time in milliseconds, so each save gets its own
            // file. Encoding runs in the background and the result is handled on the main thread.
            BackgroundTask
                    .create(emitter -> encodeGif(filePath, progressDialog, emitter))
                    .subscribeOn(TaskSchedulers.background())
                    .observeOn(TaskSchedulers.mainThread())
                    .subscribe(new TaskObserver() {
                        @Override
                        public void onSuccess(Object s) {
                            // frames is cleared on both success and error, so the next save starts
                            // with an empty list.
                            frames.clear();
                            onGifSaved((String) s);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            frames.clear();
                            progressDialog.dismiss();
                            LogUtils.k("VAPORGRAM",
                                    "createGifAndSaveOldSDK throw error : " + throwable.getMessage(), throwable);
                        }

                        public void onGifSaved(String gifPath) {
                            // If the dialog is no longer showing, the toast and the saved-file
                            // screen are skipped, though the file is already written.
                            if (!progressDialog.isShowing()) return;
                            progressDialog.dismiss();
                            ToastUtils.r(R.string.GIF_saved);
                            com.blankj.utilcode.util.FileUtils.y(gifPath);
                            AppHelper.showSavedFile(PhotoToGIFActivity.this, gifPath);
                        }
                    });
        }
    }

    /**
     * Shows the encode percent, computed from currentFrame. Example: currentFrame 9 of 19 frames
     * gives (10 / 19) * 100 = 52.
     */
    private void updateGifProgress(LoadingDialog progressDialog) {
        int progress = (int) (((float) (currentFrame + 1) / frames.size()) * 100);
        // The posted update reads currentFrame when it runs, which may be after the loop has moved
        // on. At loop end the value is 20 / 19 * 100 = 105. After frames is cleared, the float
        // division by zero casts to Integer.MAX_VALUE. This check skips both cases.
        if (progress < 101) {
            progressDialog.setMessage(progress + "%");
        }
    }

    /**
     * Runs on a background thread and returns the file path through the emitter. Any exception,
     * such as a list with fewer than two frames, goes to onError.
     */
    private void encodeGif(String filePath, LoadingDialog progressDialog, TaskEmitter emitterD) {
        try {
            GifEncoder gifEncoder = new GifEncoder();
            // The GIF size is taken from the second captured frame.
            Bitmap bitmap = (Bitmap) frames.get(1);
            gifEncoder.init(bitmap.getWidth(), bitmap.getHeight(), filePath, GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST);

            for (currentFrame = 0; currentFrame < frames.size(); currentFrame++) {
                // Each frame is compressed to a JPEG at quality 70 in a cache file named after its
                // index, then decoded back before encoding.
                ImageUtils.j((Bitmap) frames.get(currentFrame),
                        FileUtils.getCacheFile(getApplicationContext(), "tmp" + currentFrame + ".jpg"),
                        Bitmap.CompressFormat.JPEG,
                        70);

                Bitmap image = ImageUtils.f(FileUtils.getCacheFile(getApplicationContext(), "tmp" + currentFrame + ".jpg"));
                if (image != null) {
                    // Frames that fail to decode are skipped without stopping the loop. 100 is
                    // passed as the frame delay argument.
                    gifEncoder.encodeFrame(image, 100);
                    runOnUiThread(() -> updateGifProgress(progressDialog));
                }

                // The temporary JPEG is deleted and the decoded bitmap recycled on every pass, so
                // only one temporary file exists at a time.
                com.blankj.utilcode.util.FileUtils.d(FileUtils.getCacheFile(getApplicationContext(), "tmp" + currentFrame + ".jpg"));
                BitmapUtils.recycle(image);
            }

            gifEncoder.close();
            emitterD.onSuccess(filePath);

        } catch (Exception error) {
            emitterD.onError(error);
        }
    }

    /**
     * Wraps the picked int color and applies it to the current filter. Needs an effect to be
     * selected.
     */
    private void applyColor(int color) {
        FilterColor selectedColor = new FilterColor(color);
        filterController.setColor(selectedColor);
    }

    /**
     * Saving always goes through the ad manager. AdCloseListener starts capture whether the ad
     * closes or fails.
     */
    private void onSaveClicked(View view) {
        interstitialAds.show(new AdCloseListener(this));
    }

    /**
     * Moves the effect to the touched point. The point is scaled from view pixels to
     * original-image pixels, and the event is always consumed.
     */
    private boolean onRenderTouch(View v, MotionEvent event) {
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();
        // Example: a 540 px wide image shown in a 1080 px wide view maps a touch at x = 200 to
        // 100.
        touchX = (1f * (eventX) * (1.0f * imageWidth / renderView.getWidth()));
        touchY = (1f * (eventY) * (1.0f * imageHeight / renderView.getHeight()));
        filterController.setPosition(touchX, touchY);
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppContextWrapper.wrap(newBase));
    }

    /**
     * Back shows the exit dialog instead of closing the screen directly.
     */
    @Override
    public void onBackPressed() {
        exitAdController.show(false);
    }

    /**
     * The order here matters: views are set up, the image load starts, and then listeners are
     * wired to the fields initViews assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_to_video);
        initViews();
        loadSourceImage();

        strengthSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                if (fromUser) {
                    // Only user drags change the filter. Programmatic setValue calls from
                    // updateStrengthSlider pass fromUser as false.
                    float strength = (float) strengthSlider.getValue();
                    // Uses the same percent formula as updateStrengthSlider.
                    int progress = (int) (strength / Math.max(effectsSession.getMaxStrength(), effectsSession.getMinStrength()) * 100);
                    int effectProgress = (int) (effectsSession.getStrength() / Math.max(effectsSession.getMaxStrength(), effectsSession.getMinStrength()) * 100);
                    strengthValue.setText("" + progress);
                    // The phone vibrates when the dragged percent equals the percent of the effect
                    // item's stored strength.
                    if (progress == effectProgress)
                        VibrationUtils.vibrate(getApplicationContext(), vibrationEnabled);

                    filterController.setStrength(strength);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Every color change from the bar is applied straight to the current filter.
        colorLineSeekBar.setOnColorChangeListener(color -> applyColor(color));

        effectsDoneButton.setVisibility(View.GONE);
        effectsBackButton.setVisibility(View.GONE);

        doneButton.setOnClickListener(view -> onSaveClicked(view));
    }

    /**
     * Dismisses any showing dialog and destroys the ad manager when the activity goes away. A GIF
     * finishing later then sees a dialog that is not showing and skips its follow-up.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (exitAdController != null && exitAdController.isShowing()) {
            exitAdController.dismiss();
        }
        if (interstitialAds != null) interstitialAds.destroy();
    }

    /**
     * Pause and resume are passed on to the ad manager whenever it exists.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (interstitialAds != null)
            interstitialAds.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (interstitialAds != null)
            interstitialAds.resume();
    }

    /**
     * AdManager.shouldShowAd decides from the position whether an ad comes first. Whether the ad
     * closes or fails, the same position is still selected.
     */
    public void selectCategoryWithAd(int position) {
        if (AdManager.shouldShowAd(position)) {
            interstitialAds.show(new AdManager.AdListener() {
                @Override
                public void onAdFailed() {
                    selectCategory(position);
                }

                @Override
                public void onAdClosed() {
                    selectCategory(position);
                }
            });
        } else {
            selectCategory(position);
        }
    }

}
