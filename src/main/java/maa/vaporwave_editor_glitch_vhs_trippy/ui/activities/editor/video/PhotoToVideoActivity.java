/*
 * Turns one photo into a short video clip that carries an animated shader effect, recorded from
 * the preview surface. Glide loads the photo at a device-capped size. prepareEffects then builds
 * the preset list off the main thread, and setupRecorder wires the photo, a shader filter and a
 * VideoRecorder into a RenderPipeline that draws into textureImage. Tapping a preset stores it in
 * settings and renderer. Then refreshState resets the pipeline's filter and shows only the panels
 * (intensity, color, touch point) that preset uses. Tapping the record button runs
 * recordForDuration, which writes a fresh file, stops after durationMs, and then the file is
 * scanned and shared.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.video;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.ui.binding.PanelBinding;
import app.ui.binding.RotateColorLayoutBinding;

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
import androidx.recyclerview.widget.RecyclerView;

import models.FilterPreset;
import display.ScreenSize;

import com.bumptech.glide.Glide;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import shader.BaseShaderFilter;
import render.BaseFilter;
import render.RenderPipeline;

import app.imaging.ImageLoader;
import app.imaging.PresetLibrary;
import app.imaging.RgbColor;

import app.dialogs.LoadingDialog;
import app.dialogs.ResultDialog;

import app.adapters.EffectAdapter;

import async.AsyncCallback;
import async.AsyncTask2;

import schedulers.Schedulers;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import recording.RecordingListener;
import recording.VideoRecorder;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import app.jaltefen.utils.AppHelper;
import app.jaltefen.utils.BitmapProcessor;
import app.jaltefen.utils.CenterLayoutManager;
import app.jaltefen.utils.DeviceUtils;
import app.jaltefen.utils.FilePaths;
import app.jaltefen.utils.Fonts;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import app.jaltefen.utils.InterstitialAdManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment.FitViewHelper.ScaleType;

import java.util.ArrayList;
import java.util.List;

public class PhotoToVideoActivity extends AppCompatActivity {

    /**
     * The photo exactly as Glide delivered it; scaledBitmap is a copy of it, and that copy is what
     * every pipeline is built from.
     */
    private Bitmap sourceBitmap;
    private Bitmap scaledBitmap;
    /**
     * Filter of the currently selected preset; refreshState, the seek bar, the color bar and the
     * touch listener all drive it.
     */
    BaseShaderFilter renderer;
    /**
     * A fresh BaseShaderFilter that drives the first preview pipeline, before any preset is
     * picked.
     */
    private BaseShaderFilter tempRenderer;
    EffectAdapter filterAdapter;
    /**
     * Holds FilterPreset items; position 0 is always the first preset from the library, followed
     * by the animated ones.
     */
    ArrayList filters;
    private InterstitialAdManager adManager;
    private int imageWidth;
    private int imageHeight;
    private int imageSize;
    private String photoPath;
    private float touchX;
    private float touchY;

    private RenderPipeline effectRunner;
    private VideoRecorder recorder;
    /**
     * Preset chosen last in the adapter; refreshState and updateProgress read its flags and value
     * range.
     */
    FilterPreset settings;
    LoadingDialog progressDialog;
    private boolean vibrationOn = true;
    private ResultDialog interstitialHelper;
    /**
     * Set to true by startRecording; the delayed stop in recordForDuration only calls
     * recorder.stop() while this is true.
     */
    private boolean recording = false;
    String outputPath;
    private long durationMs = 5000;
    private int durationIndex = 0;
    /**
     * Filled in onCreate with the six durations 5000 to 30000 ms; durationIndex points into it.
     */
    private ArrayList durationOptions = new ArrayList();
    RotateColorLayoutBinding binding;
    PanelBinding contentBinding;
    /**
     * Keeps the duration tooltip to one showing per activity instance.
     */
    private boolean hintShown = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so that view inflation for this activity passes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    
    public void onFilterSelected(int position) {
        // When InterstitialAdManager.isTriplesUpTo24 accepts the position, the filter is applied
        // only after the ad closes or fails to load, so both callbacks lead to the same
        // selectFilter call.
        if (InterstitialAdManager.isTriplesUpTo24(position)) {
            adManager.showInterstitial(new InterstitialAdManager.InterstitialCallback() {
                @Override
                public void onAdFailed() {
                    selectFilter(position);
                }
                @Override
                public void onAdClosed() {
                    selectFilter(position);
                }
            });

        } else {
            selectFilter(position);
        }
    }

    
    public void prepareEffects(final Bitmap bitmap, final BaseShaderFilter renderer, final boolean hasBanner) {
        AsyncTask2.create(emitter -> {
            try {

                // Runs on the io scheduler, because building every preset for the image size is
                // too heavy for the main thread.
                List<FilterPreset> list = new PresetLibrary().buildPresets(getApplicationContext(), new ScreenSize(imageWidth, imageHeight));
                // The first preset is added unconditionally, so index 0 in the adapter is that
                // preset; selectFilter treats position 0 specially. An empty preset list throws
                // here, goes to onError, and the list is never shown.
                filters.add(list.get(0));
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isAnimated()) {
                        filters.add(list.get(i));
                    }
                }
                emitter.onSuccess(Boolean.TRUE);
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new AsyncCallback() {
            @Override
            public void onSuccess(Object data) {
                onPrepared((Boolean) data);
            }

            @Override
            public void onError(Throwable t) {
                LogUtils.i("VAPORGRAM", "prepareEffects throw error : " + t.getMessage());
            }


            // Runs on the main thread after the presets are built. It first builds the preview
            // pipeline with the passed bitmap and filter, then attaches the adapter and reveals
            // the panels.
            public void onPrepared(Boolean aBoolean) {
                setupRecorder(bitmap, renderer);
                // The adapter callback must set settings and renderer before onFilterSelected,
                // because refreshState reads both of them.
                filterAdapter = new EffectAdapter(true, filters, getApplicationContext(), (hybridFilter, position) -> {
                    settings = hybridFilter;
                    PhotoToVideoActivity.this.renderer = settings.getFilter();
                    onFilterSelected(position);
                });
                contentBinding.recyclerView.setAdapter(filterAdapter);
                hideFilterList();
                // loadImage passes hasBanner as true, so the animated banner stays on screen for
                // 1500 ms before it is hidden and the editing panels land; otherwise they show at
                // once.
                new Handler().postDelayed(() -> {
                    if (hasBanner)
                        hideBanner();
                    contentBinding.layout.setVisibility(View.VISIBLE);
                    binding.listLayout.setVisibility(View.VISIBLE);
                    binding.frameLayout.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.Landing).playOn(binding.frameLayout);
                }, hasBanner ? 1500 :0 );
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back press itself does not finish the activity; the
        // ResultDialog is shown instead.
        interstitialHelper.show(false);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, so the system bar setup is in place before the window
        // content is set.
        AppHelper.configureSystemBars(this);

        super.onCreate(savedInstanceState);
        binding = RotateColorLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AppHelper.applyWindowInsets(this);

        // initViews must come before loadImage, because loadImage reads photoPath and imageSize,
        // which initViews sets.
        initViews();

        loadImage();
        binding.titleText.setVisibility(View.GONE);

        // Builds the six duration steps 5000, 10000, 15000, 20000, 25000 and 30000 ms.
        for (int i = 1; i < 7; i++) {
            durationOptions.add(i * 5000);
        }

        binding.titleText.setText(getResources().getString(R.string.seconds_number).replace("$", String.valueOf(durationMs / 1000L)));

        // Cycles through the available recording durations.
        binding.titleText.setOnClickListener(v -> {
            // Example: starting at index 5 (30000 ms), a click makes the index 6, which is past
            // the last index, so it wraps to 0 and the duration becomes 5000 ms.
            durationIndex++;
            if (durationIndex <= durationOptions.size() - 1) {
                setDuration(durationIndex);
            } else {
                durationIndex = 0;
                setDuration(durationIndex);
            }
        });

        contentBinding.floatSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser) {
                    float absoluteValue = (float) contentBinding.floatSeekBar.getValue();
                    // The percentage is the seek value divided by the larger of max and min,
                    // truncated to an int. For example, a value of 1.0 with a max of 2.0 shows 50.
                    int valueInPercentage = (int) ((absoluteValue / Math.max(settings.getMaxValue(), settings.getMinValue())) * 100.0f);
                    int currentPercentage = (int) ((settings.getDefaultValue() / Math.max(settings.getMaxValue(), settings.getMinValue())) * 100.0f);
                    contentBinding.textView3.setText(String.valueOf(valueInPercentage));
                    // The phone vibrates when the slider passes the preset's default percentage,
                    // so the user can feel the default position.
                    if (valueInPercentage == currentPercentage) {
                        DeviceUtils.vibrate(getApplicationContext(), vibrationOn);
                    }
                    renderer.setIntensity(absoluteValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.colorSeekBar.setOnColorChangeListener(color -> {
            // Each color picked is converted to an RgbColor and applied to the current renderer at
            // once.
            final RgbColor opencvColor = new RgbColor(color);
            renderer.setColor(opencvColor);
        });
        contentBinding.imageView.setVisibility(View.GONE);
        contentBinding.imageView2.setVisibility(View.GONE);
        binding.previewImage.setOnClickListener(v -> {

            // Each record tap first tries an interstitial; recording starts whether the ad closes
            // or fails.
            adManager.showInterstitial(new InterstitialAdManager.InterstitialCallback() {
                @Override
                public void onAdClosed() {
                    recordForDuration();
                }

                @Override
                public void onAdFailed() {
                    recordForDuration();
                }
            });

        });
    }

    private void initViews() {
        filters = new ArrayList<>();
        // The panel binding is bound to listLayout, which is part of the main layout, so both
        // bindings share one view tree.
        contentBinding = PanelBinding.bind(binding.listLayout);
        adManager = new InterstitialAdManager(this);
        binding.subtitleText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));
        // On low-memory devices getMaxImageSide is given true, which bounds the Glide target size
        // held in imageSize.
        boolean isLowEndDevice = DeviceUtils.isLowMemoryDevice(this);
        vibrationOn = SPUtils.getInstance().getBoolean("isVibrationOn", true);

        photoPath = getIntent().getStringExtra("filePath");
        imageSize = AppHelper.getMaxImageSide(isLowEndDevice);
        progressDialog = new LoadingDialog(this);
        effectRunner = new RenderPipeline();
        binding.textureImage.setRenderMode(1);
        binding.textureImage.setScaleType(ScaleType.FIT_CENTER);
        contentBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        GravitySnapHelper gravitySnapHelper = new GravitySnapHelper(Gravity.START);
        gravitySnapHelper.attachToRecyclerView(contentBinding.recyclerView);
        contentBinding.recyclerView.setHasFixedSize(true);
        contentBinding.textView3.setTextColor(Color.BLACK);
        contentBinding.recyclerView2.setLayoutManager(new CenterLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        binding.previewImage.setVisibility(View.GONE);
        // The overlay GIF is frozen up front; hideBanner likewise freezes the animated banner when
        // it hides it.
        binding.overlayGif.setFreezesAnimation(true);
        // The first pipeline records here; startRecording gives each recording its own file name.
        outputPath = FilePaths.getVaporgramMoviesFile("VAPORGRAM_VIDEO_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        interstitialHelper = new ResultDialog(getApplicationContext(), this);
        // The panels start hidden; onPrepared reveals them once the presets and the pipeline are
        // ready.
        contentBinding.layout.setVisibility(View.GONE);
        binding.listLayout.setVisibility(View.GONE);
    }

    private void loadImage() {
        // The target asks for a square of imageSize on each side. Together with fitCenter, this
        // bounds the loaded bitmap by imageSize while keeping its aspect ratio.
        CustomTarget t = new CustomTarget(imageSize, imageSize) {

            
            public void onBitmapLoaded(Bitmap resource, Transition glideAnimation) {
                sourceBitmap = resource;
                tempRenderer = new BaseShaderFilter();
                imageWidth = sourceBitmap.getWidth();
                imageHeight = sourceBitmap.getHeight();
                // Pipelines are built from this copy, so sourceBitmap itself is never handed to
                // the renderer.
                scaledBitmap = BitmapProcessor.copyBitmap(sourceBitmap);
                prepareEffects(scaledBitmap, tempRenderer, true);
            }

            @Override
            public void onResourceReady(Object resource, Transition glideAnimation) {
                // Glide hands over the resource untyped; it is a Bitmap because the request uses
                // asBitmap.
                onBitmapLoaded((Bitmap) resource, glideAnimation);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        };
        Glide.with(this).asBitmap().load(photoPath).fitCenter().into(t);
    }

    private void selectFilter(int position) {
        // Guards against stale adapter positions. When filters is null, -1 is logged as its size.
        if (filters == null || filters.isEmpty() || position < 0 || position >= filters.size()) {
            Log.w("PhotoEditor", "Invalid adapter position: " + position + " (filters size = " + (filters != null ? filters.size() : -1) + ")");
            return;
        }

        refreshState();
        // The record button and duration label stay hidden for position 0, so recording is only
        // offered once another preset is chosen.
        binding.previewImage.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        binding.titleText.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        if (!hintShown) {
            AppHelper.showTutorialTooltip(this,
                    binding.titleText,
                    getResources().getString(R.string.repeat_recording),
                    "timerKey",
                    Gravity.BOTTOM);
            hintShown = true;
        }
    }

    private void refreshState() {

        DeviceUtils.vibrate(getApplicationContext(), vibrationOn);
        // The old filter is cleared and the new renderer is disabled first. Each panel and the
        // touch listener are set up against it, and only the end of this method re-enables it and
        // calls update.
        resetEffects();
        final boolean hasValue = settings.hasIntensity();
        final boolean hasImageTouchedListener = settings.hasTouchPoint();
        // A color of -1 marks a preset without a color option.
        final boolean hasColors = settings.getColor() != -1;

        // The eight branches cover each combination of the three flags once, so exactly one branch
        // runs. layout2 is visible only when the preset has no intensity, touch point or color.
        if (!hasValue && !hasImageTouchedListener && !hasColors) {
            hideSaveButton();
            hideArrowHint();
            hideColorPanel();
            contentBinding.layout2.setVisibility(View.VISIBLE);
        }
        if (hasValue && !hasImageTouchedListener && !hasColors) {
            hideColorPanel();
            hideArrowHint();
            contentBinding.layout2.setVisibility(View.GONE);
            showSaveButton();
        }
        if (hasValue && !hasImageTouchedListener && hasColors) {
            hideArrowHint();
            contentBinding.layout2.setVisibility(View.GONE);
            showSaveButton();
            showColorPanel();
        }
        if (hasValue && hasImageTouchedListener && !hasColors) {
            contentBinding.layout2.setVisibility(View.GONE);
            hideColorPanel();
            showArrowHint();
            showSaveButton();
        }

        if (!hasValue && hasImageTouchedListener && !hasColors) {
            hideSaveButton();
            hideColorPanel();
            contentBinding.layout2.setVisibility(View.GONE);
            showArrowHint();
        }

        if (!hasValue && hasImageTouchedListener && hasColors) {
            hideSaveButton();
            contentBinding.layout2.setVisibility(View.GONE);
            showColorPanel();
            showArrowHint();
        }

        if (hasValue && hasImageTouchedListener && hasColors) {
            contentBinding.layout2.setVisibility(View.GONE);
            showSaveButton();
            showColorPanel();
            showArrowHint();
        }
        if (!hasValue && !hasImageTouchedListener && hasColors) {
            contentBinding.layout2.setVisibility(View.GONE);
            hideSaveButton();
            hideArrowHint();
            showColorPanel();
        }

        if (hasImageTouchedListener) {
            // The effect center starts at the image middle, for example (360, 640) for a 720 by
            // 1280 image, until the user touches the preview.
            renderer.setCenter(imageWidth / 2.0f, imageHeight / 2.0f);
            // Maps the touch point from view coordinates to image coordinates.
            binding.textureImage.setOnTouchListener((v, event) -> {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                // For example, a 720 px wide image shown in a 1080 px wide view gives a scale of
                // 0.667, so a touch at x 540 becomes touchX 360.
                touchX = x * (imageWidth * 1.0f / binding.textureImage.getWidth());
                touchY = y * (imageHeight * 1.0f / binding.textureImage.getHeight());
                renderer.setCenter(touchX, touchY);
                return true;
            });
        }
        // Sets the seek bar and the renderer to the preset's default intensity, so a newly chosen
        // preset always starts at its default.
        updateProgress();

        // Re-enables the intensity panel and seek bar only if they are currently disabled.
        if (!contentBinding.layout3.isEnabled()) {
            contentBinding.layout3.setAlpha(1.0f);
            contentBinding.layout3.setEnabled(true);
            contentBinding.layout3.setActivated(true);
            contentBinding.floatSeekBar.setEnabled(true);
            contentBinding.floatSeekBar.setActivated(true);
        }
        renderer.setEnabled(true);
        renderer.update();
    }

    // Records and stops after the selected duration.
    void recordForDuration() {

        // startRecording returns early while no recorder exists; the delayed stop then does
        // nothing, because its check on recorder and recording fails.
        startRecording();
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (recorder != null && recording) {
                LogUtils.i("JANEDOE", "==> : mSupportRecord.stopRecording()");
                recorder.stop();
            }
        }, durationMs);
    }

    private void setupRecorder(final Bitmap sourceBitmap, final BaseShaderFilter effect) {


        // Builds a new RenderPipeline that draws the bitmap through the one filter into
        // textureImage, with recording enabled to the current outputPath; the result replaces
        // effectRunner.
        effectRunner = ImageLoader.fromBitmap(sourceBitmap)
                .addFilter(effect).enableRecord(outputPath, true, false).apply(binding.textureImage);


        // Picks the recorder out of the pipeline's outputs. If several outputs are VideoRecorders,
        // the last one wins; if none is, recorder keeps its previous value.
        for (final BaseFilter filter : effectRunner.getOutputs()) {
            if (filter instanceof VideoRecorder) {
                recorder = (VideoRecorder) filter;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open dialogs are dismissed here, so no dialog window outlives the activity.
        if (progressDialog != null && progressDialog.isDialogShowing())
            progressDialog.dismissDialog();
        if (interstitialHelper != null && interstitialHelper.isDialogShowing())
            interstitialHelper.dismissDialog();
        if (adManager != null) {
            adManager.destroyAd();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adManager != null) {
            // Ad SDK pausing and resuming follow the activity's own onPause and onResume.
            adManager.pauseIronSource();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adManager != null) {
            adManager.resumeIronSource();
        }
    }

    void hideFilterList() {
        contentBinding.recyclerView2.setVisibility(View.GONE);
    }

    private void hideColorPanel() {
        binding.rotateLayout.setVisibility(View.GONE);
        binding.colorSeekBar.setVisibility(View.GONE);
    }

    private void setDuration(int index) {
        // The list holds Integers that were autoboxed in onCreate, so the cast unboxes the value
        // and widens it into the long durationMs.
        durationMs = (Integer) durationOptions.get(index);
        binding.titleText.setText(getResources().getString(R.string.seconds_number).replace("$", String.valueOf(durationMs / 1000L)));

    }

    void hideBanner() {
        binding.animatedGif.setVisibility(View.GONE);
        binding.animatedGif.setFreezesAnimation(true);
    }

    public void startRecording() {
        if (recorder == null) {
            return;
        }
        // Each recording writes its own file, so a second one keeps the video already shared.
        outputPath = FilePaths.getVaporgramMoviesFile("VAPORGRAM_VIDEO_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        // The pipeline is rebuilt with the selected renderer and the new outputPath. This must
        // happen before setListener and start, because it replaces the recorder these calls act
        // on.
        setupRecorder(scaledBitmap, renderer);
        recorder.setListener(new RecordingListener() {
            @Override
            public void onStart() {
                if (progressDialog != null && !progressDialog.isDialogShowing()) {
                    // The export dialog is shown only if it is not already up, so a repeated
                    // onStart does not stack dialogs.
                    progressDialog.show(R.string.exporting, R.string.please_wait);
                }
            }

            @Override
            public void onFinish() {

                // onFinish is moved to the UI thread because it touches the dialog, a toast and an
                // activity start. The 1500 ms delay comes before the file is scanned into the
                // gallery and shared.
                runOnUiThread(() -> {
                    new Handler().postDelayed(() -> {

                        if (progressDialog != null && progressDialog.isDialogShowing())
                            progressDialog.dismissDialog();
                        FileUtils.notifySystemToScan(outputPath);
                        ToastUtils.showShort(R.string.saved_gallery);
                        AppHelper.openShareActivity(PhotoToVideoActivity.this, outputPath);
                    }, 1500);

                });
            }

            @Override
            public void onStop() {

            }
        });
        recording = true;
        if (recorder != null) {
            recorder.start();
        }
    }

    private void showSaveButton() {
        contentBinding.layout3.setVisibility(View.VISIBLE);
    }

    private void hideSaveButton() {
        contentBinding.layout3.setVisibility(View.GONE);
    }

    private void updateProgress() {
        // Example: with a range of 0 to 4 and a default of 2, the seek bar sits at 2 and the label
        // reads 50.
        contentBinding.floatSeekBar.setRange(settings.getMinValue(), settings.getMaxValue());
        contentBinding.floatSeekBar.setValue(settings.getDefaultValue());
        int valueInPercentage = (int) ((settings.getDefaultValue() / Math.max(settings.getMaxValue(), settings.getMinValue())) * 100.0f);
        contentBinding.textView3.setText(String.valueOf(valueInPercentage));
        renderer.setIntensity(settings.getDefaultValue());
    }

    private void hideArrowHint() {
        contentBinding.layout1.setVisibility(View.GONE);
    }

    private void showArrowHint() {
        contentBinding.layout1.setVisibility(View.VISIBLE);
        // Slides the arrow 150 px to the right over 500 ms, then back, repeating without end, to
        // hint that the effect can be moved by touch.
        final Animation enterAnimation = new TranslateAnimation(0, 150, 0, 0);
        enterAnimation.setDuration(500);
        enterAnimation.setRepeatMode(Animation.REVERSE);
        enterAnimation.setRepeatCount(Animation.INFINITE);
        contentBinding.imageView3.startAnimation(enterAnimation);
    }

    private void showColorPanel() {
        binding.rotateLayout.setVisibility(View.VISIBLE);
        binding.colorSeekBar.setVisibility(View.VISIBLE);
        // The slider color is posted so that it applies after the bar has been laid out. The
        // renderer gets the same pinkish grey right away, so the preview matches the slider's
        // starting color.
        binding.colorSeekBar.post(()-> binding.colorSeekBar.setColor(ColorUtils.getColor(R.color.pinkish_grey)));
        renderer.setColor(new RgbColor(ColorUtils.getColor(R.color.pinkish_grey)));
    }

    public void resetEffects() {
        // The pipeline is left holding only the current renderer. It is then disabled and reset,
        // so no setting from the previous preset carries over before refreshState configures it.
        effectRunner.clearFilters();
        effectRunner.addFilter(renderer);
        renderer.setEnabled(false);
        renderer.reset();
    }
}
