/*
 * Turns one picture into a filtered video. onCreate reads the "path" extra, Glide decodes it in
 * loadImage, and onBitmapLoaded stores the size in the static EffectState before resizeOutput
 * builds videoPipeline and fills the filter list. Every later filter change goes through
 * applyFilter, which rebuilds videoPipeline from sourceBitmap, outputFileName and the chosen
 * filter and looks for recordFilter among its members again. Touches on renderView and moves of
 * the seek bar send parameters to FilterManager for the current filterIndex. The record button
 * toggles between startRecordVideo and stopRecording, and showAdThenExport saves the file from its
 * ad callbacks ten seconds after a stop.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.video;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.garlavik.ezfilter.core.environment.SurfaceFitView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.x;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.List;

import m.a.a.c.d;
import m.a.a.c.f;

import maa.vaporwave_editor_glitch_vhs_trippy.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.views.dialogs.AdController;
import maa.vaporwave_editor_glitch_vhs_trippy.views.dialogs.LoadingDialog;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.essential.ProActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AdManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.EffectConfig;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.LayoutManagers;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.MediaSaver;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ActivityUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.adapters.FilterAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.effects.EffectState;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.effects.FilterManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.files.FileNameUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 * CreateVideo — applies animated filters to a picture and records the preview as a video.
 */
public class CreateVideo extends AppCompatActivity implements AdController.FilterRendererListener {

    // ── State ─────────────────────────────────────────────────────────────────

    private boolean isIdle = true;
    /**
     * Mirrors the stored "swipeState" preference, so showSwipeTutorial offers its tip once, even
     * across launches.
     */
    private boolean swipeHintShown;

    /**
     * Position in filterNames of the applied filter. Index 0 hides the done icon, counts as having
     * no intensity and skips the swipe tip.
     */
    private int filterIndex;
    /**
     * Last touch point on renderView in view pixels, rescaled per filter in onTouchFilter.
     */
    private int touchX;
    private int touchY;
    private int rotation;

    /**
     * Value of the "path" intent extra. When it is null no image is loaded and the pipeline is
     * never built.
     */
    private String inputPath;
    /**
     * Passed to h() on each pipeline build and later to MediaSaver.save. onCreate and every
     * startRecording give it a fresh timestamped name.
     */
    private String outputFileName;

    private List<String> filterNames;

    /**
     * Decoded picture that every pipeline rebuild starts from. It stays null until Glide delivers
     * it.
     */
    private Bitmap sourceBitmap;

    // ── Core video pipeline ───────────────────────────────────────────────────

    private m.a.a.c.c  currentFilter;
    /**
     * Created in initViews, then replaced by each build in prepareFilterPipeline and applyFilter.
     * q() and h() are called on the outgoing instance before it is replaced.
     */
    private f videoPipeline;
    /**
     * Stays null until a build yields a matching member. While it is null the record button only
     * flips isIdle and the export callbacks do nothing.
     */
    private m.a.a.e.a.c recordFilter;

    // ── Views ─────────────────────────────────────────────────────────────────

    private RecyclerView filterList;

    /**
     * Switched between ic_play and ic_pause to match the recording state.
     */
    private ImageView recordIcon;
    private ImageView backIcon;
    private ImageView doneIcon;

    private TextView titleText;
    private TextView proButton;

    private ProgressBar  loadingProgress;
    private FrameLayout  loadingContainer;

    private ImageButton closeButton;
    private ImageButton filterButton;

    private SurfaceFitView renderView;

    /**
     * Its range depends on the picture size and is set in resizeOutput.
     */
    private SeekBar  adjusterSeekBar;

    /**
     * Visible only between a successful start and the next stop.
     */
    private GifImageView recordingIndicator;

    private LinearLayout recordPanel;
    private LinearLayout recordButtonWrapper;
    private LinearLayout recordButton;
    private LinearLayout configPanel;

    private Chronometer timer;

    private RelativeLayout motherLayout;

    // ── Managers ──────────────────────────────────────────────────────────────

    private AdManager    adHelper;
    /**
     * Gets this activity as its FilterRendererListener in initViews. onCloseClicked only loads it.
     */
    private AdController recorder;
    private LoadingDialog loadingDialog;
    private PreferenceStore prefs;

    // ── Animations ────────────────────────────────────────────────────────────

    private void showLoading(Animator anim) {
        // Hides the editor and shows the spinner when the fade of fadeInControls starts.
        loadingProgress.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.VISIBLE);
        motherLayout.setVisibility(View.GONE);
    }

    /**
     * Reverses showLoading when the fade ends, reveals the record panel only when asked, then
     * shakes recordButtonWrapper.
     */
    private void showEditor(boolean showRecordPanel, Animator anim) {
        loadingProgress.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.INVISIBLE);
        motherLayout.setVisibility(View.VISIBLE);

        if (showRecordPanel) recordPanel.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.Shake)
                .repeat(1)
                .playOn(recordButtonWrapper);
    }

    /**
     * First build of the pipeline, run from resizeOutput. Unlike applyFilter it passes null to g()
     * and keeps any member of type m.a.a.e.a.c as recordFilter.
     */
    private void prepareFilterPipeline(n.d.a.a.c emitter) {
        try {
            videoPipeline.q(
                    (int) EffectState.width,
                    (int) EffectState.height);

            videoPipeline = m.a.a.b.b(sourceBitmap)
                    .g(null)
                    .h(outputFileName, true, false)
                    .e(renderView);

            // If several members match, the last one wins. If none match, recordFilter keeps its
            // earlier value.
            for (d filter : videoPipeline.i()) {
                if (filter instanceof m.a.a.e.a.c) {
                    recordFilter = (m.a.a.e.a.c) filter;
                }
            }

            Log.d("mSupportRecord",
                    (int) EffectState.width + " | "
                            + (int) EffectState.height);

            // Success is signalled with Boolean.TRUE through c, and any exception is handed to b
            // instead.
            emitter.c(Boolean.TRUE);
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    private void recordInBackground(n.d.a.a.c emitter) {
        try {
            startRecording();
            emitter.c(Boolean.TRUE);
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    /**
     * Glide decodes the file at path into a Bitmap and hands it to onBitmapLoaded. onLoadCleared
     * does nothing.
     */
    private void loadImage(String path) {
        Glide.with(this)
                .asBitmap()
                .load(path)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        onBitmapLoaded(bitmap);
                    }
                    @Override public void onLoadCleared(Drawable placeholder) { }
                });
    }

    /**
     * Plays a fade-in on motherLayout after a 60 ms delay, with the loading spinner shown while it
     * runs. showRecordPanel is passed on to showEditor at the end.
     */
    private void fadeInControls(boolean showRecordPanel) {
        YoYo.with(Techniques.FadeIn)
                .delay(60)
                .onStart(animator -> showLoading(animator))
                .onEnd(animator -> showEditor(showRecordPanel, animator))
                .playOn(motherLayout);
    }

    /**
     * Both ad outcomes lead to the same export: the saving dialog is closed and MediaSaver.save
     * stores outputFileName, but only when recordFilter exists.
     */
    private void showAdThenExport() {
        adHelper.showAd(new AdManager.AdCallback() {
            @Override public void onAdSkipped() {
                if (recordFilter != null) {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    // outputFileName here is the name set by the latest startRecording.
                    MediaSaver.save(outputFileName, CreateVideo.this);
                }
            }
            @Override public void onAdClosed() {
                if (recordFilter != null) {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    MediaSaver.save(outputFileName, CreateVideo.this);
                }
            }
        });
    }

    /**
     * Runs recordInBackground as a task. The UI switches to recording mode only when the task
     * reports true, and errors are only logged under the "VAPORGRAM" tag.
     */
    private void startRecordVideo() {
        n.d.a.a.a task = n.d.a.a.a.c(emitter -> recordInBackground(emitter));
        task.f(n.d.a.a.f.c.a());
        task.e(n.d.a.a.f.c.b());
        task.d(new n.d.a.a.d<Boolean>() {
            @Override public void c(Throwable error) {
                Log.e("VAPORGRAM", "startRecordVideo method throw error : " + error.getMessage());
            }
            @Override public void a(Boolean result) {
                if (result) {
                    filterButton.setVisibility(View.GONE);
                    configPanel.setVisibility(View.GONE);
                    recordIcon.setImageResource(R.drawable.ic_pause);
                    recordingIndicator.setVisibility(View.VISIBLE);
                    // Setting the base to the current elapsed time makes the chronometer count
                    // from 00:00 for each recording.
                    timer.setBase(SystemClock.elapsedRealtime());
                    timer.start();
                }
            }
        });
    }

    /**
     * Order matters. The new name must be set before applyFilter, because applyFilter passes
     * outputFileName to h() when it rebuilds the pipeline, and e() is then called on recordFilter
     * as it stands after that rebuild.
     */
    private void startRecording() {
        // Each recording gets its own file, so a second one keeps the video already saved.
        outputFileName = FileNameUtils.generateName("VAPORGRAM" + System.currentTimeMillis() + ".mp4");
        applyFilter(filterIndex);
        recordFilter.e();
    }

    /**
     * Returns the UI to its idle look and shows the saving dialog, which stays open until
     * showAdThenExport dismisses it.
     */
    private void stopRecording() {
        timer.stop();
        loadingDialog.show(getString(R.string.saving));
        recordingIndicator.setVisibility(View.INVISIBLE);
        recordIcon.setImageResource(R.drawable.ic_play);
        if (recordFilter != null) {
            recordFilter.c();
            // Export after a fixed 10 s delay
            new CountDownTimer(10_000, 1) {
                // onTick is empty, so only onFinish matters once the 10 000 ms have passed.
                @Override public void onTick(long millis) { }
                @Override public void onFinish() { showAdThenExport(); }
            }.start();
        }
    }

    /**
     * Example: a 1080×1920 bitmap sets EffectState.width to 1080 and height to 1920 and calls
     * resizeOutput(1080, 1920). Every later pipeline build reads these static fields.
     */
    private void onBitmapLoaded(Bitmap bitmap) {
        sourceBitmap = bitmap;
        EffectState.height = sourceBitmap.getHeight();
        EffectState.width  = sourceBitmap.getWidth();
        resizeOutput(
                (int) EffectState.width,
                (int) EffectState.height);
    }

    // ── Init ──────────────────────────────────────────────────────────────────

    private void initViews() {
        // Rotation of the picture named by the "path" extra, read through
        // EffectConfig.readRotation.
        rotation = EffectConfig.readRotation(getIntent().getStringExtra("path"));

        configPanel = findViewById(R.id.ezConfig);

        titleText = findViewById(R.id.title);

        renderView = findViewById(R.id.render_view);
        renderView.setScaleType(cn.garlavik.ezfilter.core.environment.b.a.FIT_CENTER);
        renderView.setRenderMode(1);

        backIcon = findViewById(R.id.ezBack);
        doneIcon = findViewById(R.id.ezDone);

        // An initial instance, so the first q() call in prepareFilterPipeline has a non-null
        // target.
        videoPipeline  = new f();
        loadingContainer = findViewById(R.id.contentLoading);

        filterNames   = FilterManager.getFilterNames();
        adjusterSeekBar     = findViewById(R.id.seekBarAdjuster);
        filterList    = findViewById(R.id.ezRecyclerView);
        filterList.setHasFixedSize(true);

        motherLayout = findViewById(R.id.RelativeLayoutMother);

        filterList.setLayoutManager(LayoutManagers.create(getApplicationContext()));

        closeButton = findViewById(R.id.closeAll);

        recorder = new AdController(getApplicationContext(), this);
        recorder.setListener(this);

        currentFilter = new m.a.a.c.c();

        loadingDialog = new LoadingDialog(getApplicationContext(), this);

        recordPanel        = findViewById(R.id.recordLayout);
        recordingIndicator = findViewById(R.id.horizontalProgressBar);
        timer              = findViewById(R.id.timer);
        recordButton       = findViewById(R.id.recordButton);
        filterButton       = findViewById(R.id.ezFilter);
        timer.setText("00:00");
        recordIcon = findViewById(R.id.icon);

        prefs        = new PreferenceStore(getApplicationContext());
        // Read once here. showSwipeTutorial writes true back, so later launches skip the tip.
        swipeHintShown   = prefs.getBoolean("swipeState");
        recordButtonWrapper = findViewById(R.id.recordButtonWrapper);

        loadingProgress = findViewById(R.id.loadingProgress);
        LayoutManagers.applyTint(loadingProgress, Color.BLACK);

        proButton = findViewById(R.id.proButton);
        proButton.setTypeface(FontUtils.getTypeface(getApplicationContext()));

        adHelper = new AdManager(this);
        // The done icon starts hidden and appears once applyFilter selects a filter other than
        // index 0.
        doneIcon.setVisibility(View.GONE);
    }

    // ── Click handlers ────────────────────────────────────────────────────────

    private void onFilterSelected(View view, int index) {
        // Filters that need an ad are applied only from the ad callbacks. The intensity bar and
        // the swipe tip below update at once, before any ad ends.
        if (AdManager.shouldShowAd(index)) {
            adHelper.showAd(new AdManager.AdCallback() {
                @Override public void onAdSkipped() { applyFilter(index); }
                @Override public void onAdClosed()  { applyFilter(index); }
            });
        } else {
            applyFilter(index);
        }

        if (hasNoIntensity(index)) {
            adjusterSeekBar.setVisibility(View.INVISIBLE);
        } else {
            adjusterSeekBar.setVisibility(View.VISIBLE);
        }

        if (index != 0) showSwipeTutorial();
    }

    private void openPro(View view) {
        startActivity(new Intent(this, ProActivity.class));
    }

    private boolean onTouchFilter(View view, MotionEvent event) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();

        // Touches on NIGHTVISION change nothing. Example with a touch at (250, 400): CHROMA gets
        // 5.0 and 4.0, CHROMA2 and both SINWAVE filters get 2.5 and 4.0, REDBEAM gets 0.6 and
        // 0.96, and any other filter gets 375 and 600. A name missing from filterNames gives -1
        // from indexOf, which matches no valid filterIndex.
        if (filterIndex != filterNames.indexOf("NIGHTVISION")) {
            if (filterIndex == filterNames.indexOf("CHROMA")) {
                FilterManager.setParam(filterIndex, touchX / 50.0F, touchY / 100.0F);
            } else if (filterIndex == filterNames.indexOf("CHROMA2")) {
                FilterManager.setParam(filterIndex, touchX / 100.0F, touchY / 100.0F);
            } else if (filterIndex == filterNames.indexOf("SINWAVE1")) {
                FilterManager.setParam(filterIndex, touchX / 100.0F, touchY / 100.0F);
            } else if (filterIndex == filterNames.indexOf("SINWAVE2")) {
                FilterManager.setParam(filterIndex, touchX / 100.0F, touchY / 100.0F);
            } else if (filterIndex == filterNames.indexOf("REDBEAM")) {
                FilterManager.setParam(filterIndex,
                        (touchX / 5.0F) * 0.012F, (touchY / 5.0F) * 0.012F);
            } else {
                FilterManager.setParam(filterIndex, touchX * 1.5F, touchY * 1.5F);
            }
        }

        // Returning true consumes the event, so the later move events of the same gesture keep
        // arriving here.
        return true;
    }

    /**
     * Confirms the choice: the filter is applied again, the config panel closes and the fade ends
     * with the record panel visible.
     */
    private void onDoneClicked(View view) {
        applyFilter(filterIndex);
        fadeInControls(true);
        configPanel.setVisibility(View.GONE);
    }

    /**
     * Loads recorder only if it is not loaded yet. This handler does not leave the screen itself.
     */
    private void onCloseClicked(View view) {
        if (recorder != null && !recorder.isLoaded()) {
            recorder.load();
        }
    }

    /**
     * The opposite of onDoneClicked: fades back to the editor with the config panel open and the
     * record panel hidden.
     */
    private void onFilterButtonClicked(View view) {
        fadeInControls(false);
        configPanel.setVisibility(View.VISIBLE);
        recordPanel.setVisibility(View.GONE);
    }

    /**
     * isIdle flips on every tap. A tap starts recording when idle and stops it otherwise, and
     * neither does anything while recordFilter is null.
     */
    private void onRecordClicked(View view) {
        if (isIdle) {
            isIdle = false;
            if (recordFilter != null) startRecordVideo();
        } else {
            isIdle = true;
            if (recordFilter != null) stopRecording();
        }
    }

    /**
     * With a filter chosen, back acts as the done icon. On index 0 it acts as the close button.
     */
    private void onBackClicked(View view) {
        if (filterIndex != 0) doneIcon.performClick();
        else closeButton.performClick();
    }

    // ── Filter list ───────────────────────────────────────────────────────────

    void setupFilterList(List<String> filterNames) {
        // Each tap in the list goes to onFilterSelected with the item position, which becomes
        // filterIndex. The adapter order must therefore match filterNames.
        FilterAdapter adapter = new FilterAdapter(
                this,
                filterNames,
                EffectConfig.filterItems,
                (view, position) -> onFilterSelected(view, position),
                FilterAdapter.LayoutMode.MOVABLE);

        // Ends the loading state set in onCreate and opens the editor with the config panel
        // showing.
        loadingContainer.setVisibility(View.INVISIBLE);
        filterList.setAdapter(adapter);
        loadingProgress.setVisibility(View.GONE);
        renderView.setVisibility(View.VISIBLE);
        motherLayout.setVisibility(View.VISIBLE);
        configPanel.setVisibility(View.VISIBLE);
    }

    // ── Filter engine ─────────────────────────────────────────────────────────

    public void resizeOutput(int width, int height) {
        // The seek bar spans the larger side and starts at a third of it. For example, 1080×1920
        // gives a max of 1920 and a progress of 640.
        int maxDim = Math.max(width, height);
        adjusterSeekBar.setMax(maxDim);
        adjusterSeekBar.setProgress(maxDim / 3);

        // The pipeline build runs as a task. The filter list appears only after it reports true,
        // and errors are only logged.
        n.d.a.a.a task = n.d.a.a.a.c(emitter -> prepareFilterPipeline(emitter));
        task.f(n.d.a.a.f.c.a());
        task.e(n.d.a.a.f.c.b());
        task.d(new n.d.a.a.d<Boolean>() {
            @Override public void c(Throwable error) {
                Log.e("VAPORGRAM", "resize throw error : " + error.getMessage());
            }
            @Override public void a(Boolean result) {
                if (result) setupFilterList(filterNames);
            }
        });
    }

    /**
     * Every filter pick, done tap and recording start passes through here. h() is called on the
     * old pipeline before the new one replaces it.
     */
    public void applyFilter(int index) {
        videoPipeline.h();
        // filterIndex is set before the build, so after a failure the new index stays in place and
        // only a toast reports the problem.
        filterIndex = index;

        currentFilter = FilterManager.createFilter(getApplicationContext(), filterIndex);

        if (filterIndex == 0) doneIcon.setVisibility(View.GONE);
        else                  doneIcon.setVisibility(View.VISIBLE);

        try {
            videoPipeline.q(
                    (int) EffectState.width,
                    (int) EffectState.height);

            videoPipeline = m.a.a.b.b(sourceBitmap)
                    .h(outputFileName, true, false)
                    .g(currentFilter)
                    .e(renderView);

            // recordFilter is replaced only when a member matches. Otherwise the one from the
            // earlier build stays.
            for (d filter : videoPipeline.i()) {
                if (filter instanceof m.a.a.e.a.h) {
                    recordFilter = (m.a.a.e.a.c) filter;
                }
            }

            Log.d("mSupportRecord",
                    (int) EffectState.width + " | "
                            + (int) EffectState.height);

        } catch (Exception e) {
            ToastUtils.r(x.c(R.string.filter_not_available));
        }
    }

    /**
     * Shows the tip once. The flag is set in memory and in prefs before the tip appears, so a
     * second non-zero selection skips it.
     */
    public void showSwipeTutorial() {
        if (prefs != null && !swipeHintShown) {
            swipeHintShown = true;
            prefs.putBoolean("swipeState", true);
            ActivityUtils.showSwipeTip(
                    this,
                    x.c(R.string.effects).toUpperCase(),
                    "android.resource://" + getPackageName() + "/2131689515",
                    x.c(R.string.movefingerVideo),
                    "effects");
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    public boolean hasNoIntensity(int filter) {
        // Lists the filters that ignore the seek bar: index 0 plus the named ones. The list is
        // rebuilt on each call, and a name absent from filterNames adds -1, which no valid index
        // matches.
        List<Integer> noIntensityFilters = new ArrayList<>();
        noIntensityFilters.add(0);
        noIntensityFilters.add(filterNames.indexOf("CRT1"));
        noIntensityFilters.add(filterNames.indexOf("COLLAGE"));
        noIntensityFilters.add(filterNames.indexOf("VHSPAUSE"));
        noIntensityFilters.add(filterNames.indexOf("TAPE2"));
        noIntensityFilters.add(filterNames.indexOf("WAVE2"));
        noIntensityFilters.add(filterNames.indexOf("OLD_TV"));
        noIntensityFilters.add(filterNames.indexOf("NIGHTVISION"));
        return noIntensityFilters.contains(filter);
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by o.a.a.a.g.b before the activity uses it.
        super.attachBaseContext(o.a.a.a.g.b(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setFullScreen(this);
        setContentView(R.layout.activity_create_video);

        // initViews must run first, since every view and manager used below is assigned there.
        initViews();

        proButton.setOnClickListener(view -> openPro(view));
        loadingContainer.setVisibility(View.VISIBLE);

        inputPath = getIntent().getStringExtra("path");

        titleText.setText(x.c(R.string.video_maker_exe));

        // The timestamp gives each activity instance a separate output file. startRecording gives
        // each recording a new one.
        outputFileName = FileNameUtils.generateName(
                "VAPORGRAM" + System.currentTimeMillis() + ".mp4");

        // Loading the image starts the chain onBitmapLoaded, resizeOutput, setupFilterList.
        // Without a path the loading view stays up.
        if (inputPath != null) loadImage(inputPath);

        renderView.setOnTouchListener((view, event) -> onTouchFilter(view, event));

        adjusterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress of 10 or less is ignored. Example at 640: SINWAVE1 gets 6.4 for both
                // values, REDBEAM gets 1.536 and any other filter gets 640.
                if (progress > 10) {
                    if (filterIndex == filterNames.indexOf("SINWAVE1")) {
                        FilterManager.setParam(
                                filterIndex, progress / 100.0F, progress / 100.0F);
                    } else if (filterIndex == filterNames.indexOf("REDBEAM")) {
                        FilterManager.setParam(
                                filterIndex,
                                (progress / 5.0F) * 0.012F,
                                (progress / 5.0F) * 0.012F);
                    } else {
                        FilterManager.setParam(
                                filterIndex, (float) progress, (float) progress);
                    }
                }
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        doneIcon.setOnClickListener(view -> onDoneClicked(view));
        closeButton.setOnClickListener(view -> onCloseClicked(view));
        filterButton.setOnClickListener(view -> onFilterButtonClicked(view));
        recordButton.setOnClickListener(view -> onRecordClicked(view));
        backIcon.setOnClickListener(view -> onBackClicked(view));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recorder is destroyed only when loaded, and an open saving dialog is dismissed so it
        // does not outlive the activity.
        if (recorder != null && recorder.isLoaded()) recorder.destroy();
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    public void onExitRequested(boolean requested) {
        if (requested) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
