/*
 * Runs the video effect editor: onCreate reads the "path" and "videoUri" extras, checks the file,
 * and loadVideoUri leads through initVideoSize and initFilterSeekBar to loadFilter, which binds an
 * unfiltered preview to renderView before setupEffects fills the effect list. Picking an effect
 * goes through onEffectSelected to applyEffect, which rebuilds the preview session. Touches and
 * the seek bar then push parameters into EffectManager.EffectRegistry for the effect at
 * selectedEffect. The done button renders the file through a VideoEncoder or VideoTrimmer in an
 * n.d.a.a.a task and hands the resulting path to MediaSaver. selectedEffect, currentFilter,
 * filterSession and durationMs are the state these steps share.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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
import com.blankj.utilcode.util.j;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import m.a.a.c.f;
import m.a.a.f.e;

import maa.vaporwave_editor_glitch_vhs_trippy.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.essential.ProActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ActivityUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AdManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AudioExtractor;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AudioMuxer;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.EffectManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FileSaver;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FilterResources;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.LayoutManagers;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.MediaSaver;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.VideoEncoder;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.VideoTrimmer;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.adapters.FilterAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.views.dialogs.AdController;
import maa.vaporwave_editor_glitch_vhs_trippy.views.dialogs.LoadingDialog;

import n.d.a.a.d;

import o.a.a.a.g;

public class EditVideo extends AppCompatActivity implements AdController.FilterRendererListener {
    private PreferenceStore preferences;
    private AdManager adManager;
    private RelativeLayout motherLayout;
    private LinearLayout configLayout;
    private TextView titleView;
    private ImageView backButton;
    private ImageView doneButton;
    private FrameLayout loadingFrame;
    private RecyclerView effectsList;
    private SeekBar adjusterSeekBar;
    /**
     * Session that drives the live preview; applyEffect replaces it each time an effect is picked.
     */
    private f filterSession;
    private SurfaceFitView renderView;
    private ArrayList<String> filterNames;
    /**
     * Filter handed to the encoder or trimmer when saving; onDoneClicked sets it again from the
     * registry just before rendering.
     */
    private m.a.a.c.c currentFilter;
    private ProgressBar loadingProgress;
    private AdController adController;
    private LoadingDialog progressDialog;
    private Uri videoUri;
    private String videoUriString;
    /**
     * Clip length in milliseconds, set by onPlayerPrepared and read by the three progress
     * callbacks; it stays 0 until the player reports.
     */
    private long durationMs;
    /**
     * Last touch coordinates on the preview in view pixels, truncated to int.
     */
    private int touchX;
    private int touchY;
    /**
     * Index into filterNames of the active effect; the touch handler, the seek bar and the save
     * path all key off it.
     */
    private int selectedEffect;
    /**
     * File path from the intent, used for validation, metadata, audio detection and as the render
     * source.
     */
    private String inputPath;
    /**
     * Target file for the rendered video, created in onCreate; with audio remuxing it holds the
     * intermediate silent render.
     */
    private String outputPath;
    private int videoWidth;
    private int videoHeight;
    private ImageButton closeButton;
    private TextView proButton;
    /**
     * In-memory copy of the "swipeState" preference so the tutorial is shown at most once.
     */
    private boolean swipeShown;

    /**
     * Shows the AdController dialog only when it is not already showing, so repeated taps do not
     * stack it; the back button reaches here too.
     */
    private void onCloseClicked(View view) {
        if (this.adController != null && !this.adController.isShowing()) {
            this.adController.show();
        }
    }

    private void onProClicked(View view) {
        startActivity(new Intent(EditVideo.this, ProActivity.class));
    }

    /**
     * Builds a player for videoUri with a null filter, registers onPlayerPrepared to capture the
     * duration, and binds it to renderView. Success is reported with c(true), which the observer
     * in initFilterSeekBar reads; any exception goes to b so the error callback runs instead.
     */
    private void loadFilter(n.d.a.a.c emitter) {
        try {
            e filterPlayer = m.a.a.b.c(this.videoUri).g(null);
            filterPlayer.h(EditVideo.this::onPlayerPrepared);

            filterSession = filterPlayer.e(renderView);
            emitter.c(true);
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    /**
     * Chooses between two pipelines. When ActivityUtils.needsAudioRemux is false, a VideoTrimmer
     * writes outputPath in one pass. Otherwise the encoder writes a silent render to outputPath,
     * the audio track is extracted to a temp .aac, and both are muxed into a new output path. The
     * emitted path is the muxed file on success and the silent render if muxing fails.
     */
    private void renderVideoWithAudio(n.d.a.a.c emitter) {
        try {
            // The trimmer path reports through onMuxProgress and emits outputPath directly, with
            // no extraction or muxing.
            if (!ActivityUtils.needsAudioRemux()) {
                VideoTrimmer trimmer = new VideoTrimmer(inputPath);
                trimmer.setFilter(currentFilter);
                trimmer.setProgressListener(EditVideo.this::onMuxProgress);
                trimmer.save(outputPath);

                emitter.c(outputPath);
                return;
            }

            // Render the filtered video, then mux the original audio track back into it
            VideoEncoder encoder = new VideoEncoder(inputPath);
            encoder.setFilter(this.currentFilter);
            encoder.setProgressListener(EditVideo.this::onAudioSaveProgress);
            encoder.save(outputPath);

            // Temp file for the extracted audio; an IOException from extraction is only printed,
            // and muxing is still tried with whatever the file holds.
            String audioOutputPath = FileSaver.createTempPath(getApplicationContext(), ".aac");

            try {
                new AudioExtractor().extract(inputPath, audioOutputPath, -1, -1, true, false);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.d("VAPORGRAM", "AUDIO SIZE = " + j.v(audioOutputPath));

            String finalOutputPath = FileSaver.createOutputPath(getApplicationContext());
            // The muxer reads the silent render and the audio file and writes finalOutputPath; its
            // boolean result decides which path is emitted.
            boolean success = new AudioMuxer().mux(outputPath, audioOutputPath, finalOutputPath);
            Log.d("VAPORGRAM", success ? "YES" : "NO");
            j.f(audioOutputPath);
            // Only on success is outputPath passed to j.f and replaced by finalOutputPath; on
            // failure the silent render at outputPath is returned so the user still gets a file.
            if (success) {
                j.f(outputPath);
                emitter.c(finalOutputPath);
            } else {
                emitter.c(outputPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            emitter.b(e);
        }
    }

    /**
     * Single-pass render for sources without audio: the encoder writes outputPath with
     * currentFilter and reports through onVideoSaveProgress.
     */
    private void renderVideoWithoutAudio(n.d.a.a.c emitter) {
        try {
            VideoEncoder encoder = new VideoEncoder(inputPath);
            encoder.setFilter(currentFilter);
            encoder.setProgressListener(EditVideo.this::onVideoSaveProgress);
            encoder.save(outputPath);

            emitter.c(outputPath);
        } catch (Exception e) {
            e.printStackTrace();
            emitter.b(e);
        }
    }

    /**
     * videoUri has to be parsed before initVideoSize, because the metadata lookup and the preview
     * player both use it.
     */
    private void loadVideoUri() {
        videoUri = Uri.parse(videoUriString);
        initVideoSize();
    }

    /**
     * Does nothing when inputPath is empty. Otherwise it shows the saving dialog, hides the main
     * layout, and runs renderVideoWithAudio as an n.d.a.a.a task.
     */
    private void saveVideoWithAudio() {
        if (!inputPath.isEmpty()) {
            progressDialog.show(com.blankj.utilcode.util.x.c(R.string.saving));
            motherLayout.setVisibility(View.GONE);

            n.d.a.a.a saveTask = n.d.a.a.a.c(EditVideo.this::renderVideoWithAudio);
            saveTask.f(n.d.a.a.f.c.a());
            saveTask.e(n.d.a.a.f.c.b());
            saveTask.d(new d<String>() {
                @Override
                public void c(Throwable error) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    motherLayout.setVisibility(View.VISIBLE);
                    configLayout.setVisibility(View.VISIBLE);
                    ToastUtils.r(error.toString());
                    Log.e("VAPORGRAM", "saveVideo throw error : " + error.getMessage(), error);
                }

                @Override
                public void a(String path) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    MediaSaver.handleSaved(path, EditVideo.this);
                }
            });
        }
    }

    /**
     * Same flow as saveVideoWithAudio, but runs renderVideoWithoutAudio.
     */
    private void saveVideoWithoutAudio() {
        if (!inputPath.isEmpty()) {
            progressDialog.show(com.blankj.utilcode.util.x.c(R.string.saving));
            motherLayout.setVisibility(View.GONE);
            n.d.a.a.a saveTask = n.d.a.a.a.c(EditVideo.this::renderVideoWithoutAudio);
            saveTask.f(n.d.a.a.f.c.a());
            saveTask.e(n.d.a.a.f.c.b());
            saveTask.d(new d<String>() {
                @Override
                public void c(Throwable error) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    motherLayout.setVisibility(View.VISIBLE);
                    configLayout.setVisibility(View.VISIBLE);
                    ToastUtils.r(error.toString());
                    Log.e("VAPORGRAM", "saveVideo throw error : " + error.getMessage(), error);
                }

                @Override
                public void a(String path) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    MediaSaver.handleSaved(path, EditVideo.this);
                }
            });
        }
    }

    /**
     * Despite the parameter name, the argument is the whole file name placed in the VAPORGRAM
     * folder of the public Movies directory; onCreate passes "VAPORGRAM_<millis>.mp4".
     */
    private String createOutputFile(String fileExtension) {
        File moviesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/VAPORGRAM");
        File outputFile = new File(moviesDir, fileExtension);
        j.d(outputFile);
        return outputFile.getAbsolutePath();
    }

    /**
     * Reads height, width and duration from ActivityUtils.getVideoInfo, stores width and height in
     * fields, and returns them together; onPlayerPrepared uses only the duration.
     */
    private ActivityUtils.VideoInfo readVideoInfo() {
        videoHeight = ActivityUtils.getVideoInfo(getApplicationContext(), this.videoUri, this.inputPath).getHeight();
        videoWidth = ActivityUtils.getVideoInfo(getApplicationContext(), this.videoUri, this.inputPath).getWidth();
        long timestamp = ActivityUtils.getVideoInfo(getApplicationContext(), this.videoUri, this.inputPath).getDuration();

        return new ActivityUtils.VideoInfo(videoWidth, videoHeight, timestamp);
    }

    /**
     * Writes the clip size into the static EffectManager.VideoSize, which other code can read,
     * then sizes the seek bar from it and starts loading the preview.
     */
    private void initVideoSize() {
        EffectManager.VideoSize.height = ActivityUtils.getVideoInfo(getApplicationContext(), EditVideo.this.videoUri, EditVideo.this.inputPath).getHeight();
        EffectManager.VideoSize.width = ActivityUtils.getVideoInfo(getApplicationContext(), EditVideo.this.videoUri, EditVideo.this.inputPath).getWidth();
        this.initFilterSeekBar((int) EffectManager.VideoSize.width, (int) EffectManager.VideoSize.height);
    }

    /**
     * Binds views and creates helpers; it must run before anything else in onCreate, since every
     * later step uses these fields.
     */
    private void initViews() {
        adManager = new AdManager(this);
        configLayout = (LinearLayout) findViewById(R.id.ezConfig);
        titleView = (TextView) findViewById(R.id.title);
        renderView = (SurfaceFitView) findViewById(R.id.render_view);
        renderView.setScaleType(cn.garlavik.ezfilter.core.environment.b.a.FIT_CENTER);
        renderView.setRenderMode(1);
        backButton = (ImageView) findViewById(R.id.ezBack);
        doneButton = (ImageView) findViewById(R.id.ezDone);
        filterSession = new f();
        loadingFrame = (FrameLayout) findViewById(R.id.contentLoading);
        filterNames = EffectManager.EffectRegistry.getNames();
        adjusterSeekBar = (SeekBar) findViewById(R.id.seekBarAdjuster);
        effectsList = (RecyclerView) findViewById(R.id.ezRecyclerView);
        effectsList.setHasFixedSize(true);
        motherLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutMother);
        effectsList.setLayoutManager(LayoutManagers.create(getApplicationContext()));
        closeButton = (ImageButton) findViewById(R.id.closeAll);
        adController = new AdController(getApplicationContext(), this);
        adController.setListener(this);
        progressDialog = new LoadingDialog(getApplicationContext(), this);
        currentFilter = new m.a.a.c.c();
        preferences = new PreferenceStore(getApplicationContext());
        // Restores whether the swipe tutorial was already shown, from the "swipeState" preference
        // key that showSwipeTutorial writes.
        swipeShown = preferences.getBoolean("swipeState");
        loadingProgress = (ProgressBar) findViewById(R.id.loadingProgress);
        LayoutManagers.setProgressColor(loadingProgress, Color.BLACK);
        proButton = (TextView) findViewById(R.id.proButton);
        proButton.setTypeface(FontUtils.getTypeface(getApplicationContext()));
        // The done button stays hidden until applyEffect selects an index other than 0.
        doneButton.setVisibility(View.GONE);
    }

    /**
     * Null and empty paths are rejected before j.z and j.t are called; the last check needs j.t to
     * return more than zero.
     */
    private boolean isValidVideoFile(String videoPath) {
        return videoPath != null && !videoPath.isEmpty() && j.z(videoPath) && j.t(videoPath) > 0;
    }

    /**
     * Adapter click handler. Effects gated by AdManager.requiresAd are applied once the ad closes
     * or fails to load, so a failed ad never blocks the effect. Seek bar visibility and the
     * tutorial are updated at once, without waiting for the ad.
     */
    private void onEffectSelected(View view, final int filterIndex) {
        if (AdManager.requiresAd(filterIndex)) {
            adManager.showAd(new AdManager.AdCallback() {
                @Override
                public void onAdFailed() {
                    applyEffect(filterIndex);
                }

                @Override
                public void onAdClosed() {
                    applyEffect(filterIndex);
                }
            });
        } else {
            applyEffect(filterIndex);
        }

        if (shouldHideSeekBar(filterIndex)) {
            adjusterSeekBar.setVisibility(View.INVISIBLE);
        } else {
            adjusterSeekBar.setVisibility(View.VISIBLE);
        }

        // Index 0 never triggers the swipe tutorial; showSwipeTutorial still runs it only once in
        // total.
        if (filterIndex != 0) {
            showSwipeTutorial();
        }
    }

    /**
     * Turns the saving text into a percentage message: if the string reads "Saving…", progress 25
     * gives "Saving (25%)…".
     */
    private void showAudioSaveProgress(long progress) {
        String message = com.blankj.utilcode.util.x.c(R.string.saving).replace("…", " (");
        progressDialog.setMessage(message + progress + "%)…");
    }

    /**
     * Converts the encoder's nanosecond timestamp to a percentage of durationMs and posts it to
     * the UI thread. For example 2,500,000,000 ns is 2500 ms, plus 1 is 2501; divided by 10000 ms
     * that is 0.2501, times 100 gives 25.
     */
    private void onAudioSaveProgress(long currentTimeNs) {
        if (durationMs != 0) {
            final long progress = (int) (((float) (TimeUnit.MILLISECONDS.convert(currentTimeNs, TimeUnit.NANOSECONDS) + 1) / durationMs) * 100);
            // Values past 100, possible near the end because of the +1 ms, are dropped rather than
            // shown.
            if (progress <= 100) {
                runOnUiThread(() -> showAudioSaveProgress(progress));
            }
        }
    }

    /**
     * When the player reports a duration of 0, the value from file metadata is used, so the
     * progress callbacks have a nonzero divisor.
     */
    private void onPlayerPrepared(m.a.a.f.g.e player) {
        durationMs = player.getDuration();
        if (durationMs == 0) {
            durationMs = readVideoInfo().getDuration();
        }
    }

    private void showVideoSaveProgress(long progress) {
        String message = com.blankj.utilcode.util.x.c(R.string.saving).replace("…", " (");
        progressDialog.setMessage(message + progress + "%)…");
    }

    /**
     * Same percentage calculation as onAudioSaveProgress, used by the silent render pipeline.
     */
    private void onVideoSaveProgress(long currentTimeNs) {
        if (durationMs != 0) {
            final long progress = (int) (((float) (TimeUnit.MILLISECONDS.convert(currentTimeNs, TimeUnit.NANOSECONDS) + 1) / durationMs) * 100);
            if (progress <= 100) {
                runOnUiThread(() -> showVideoSaveProgress(progress));
            }
        }
    }

    private void showMuxProgress(long progress) {
        String message = com.blankj.utilcode.util.x.c(R.string.saving).replace("…", " (");
        progressDialog.setMessage(message + progress + "%)…");
    }

    /**
     * Same percentage calculation, used by the VideoTrimmer pipeline.
     */
    private void onMuxProgress(long currentTimeNs) {
        if (durationMs != 0) {
            final long progress = (int) (((float) (TimeUnit.MILLISECONDS.convert(currentTimeNs, TimeUnit.NANOSECONDS) + 1) / durationMs) * 100);
            if (progress <= 100) {
                runOnUiThread(() -> showMuxProgress(progress));
            }
        }
    }

    /**
     * Maps the touch position to two effect parameters, scaled per effect by name. Returning true
     * consumes the event, so Android keeps delivering the move events that follow.
     */
    private boolean onVideoTouch(View view, MotionEvent event) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();

        // NIGHTVISION records the coordinates but gets no parameter update.
        if (selectedEffect == filterNames.indexOf("NIGHTVISION")) {
            return true;
        }

        // CHROMA divides x by 50 and y by 100: a touch at (200, 300) gives (4.0, 3.0). CHROMA2 and
        // both SINWAVE effects divide both axes by 100.
        if (selectedEffect == filterNames.indexOf("CHROMA")) {
            EffectManager.EffectRegistry.setParams(selectedEffect, (float) touchX / 50.0F, (float) touchY / 100.0F);
        } else if (selectedEffect == filterNames.indexOf("CHROMA2")) {
            EffectManager.EffectRegistry.setParams(selectedEffect, (float) touchX / 100.0F, (float) touchY / 100.0F);
        } else if (selectedEffect == filterNames.indexOf("SINWAVE1")) {
            EffectManager.EffectRegistry.setParams(selectedEffect, (float) touchX / 100.0F, (float) touchY / 100.0F);
        } else if (selectedEffect == filterNames.indexOf("SINWAVE2")) {
            EffectManager.EffectRegistry.setParams(selectedEffect, (float) touchX / 100.0F, (float) touchY / 100.0F);
        } else if (selectedEffect == filterNames.indexOf("REDBEAM")) {
            // REDBEAM divides by 5 and multiplies by 0.012: x = 250 gives 50 × 0.012 = 0.6.
            EffectManager.EffectRegistry.setParams(selectedEffect, (touchX / 5.0F) * 0.012F, (touchY / 5.0F) * 0.012F);
        } else {
            // All other effects take 1.5 times the pixel position, so x = 100 gives 150.
            EffectManager.EffectRegistry.setParams(selectedEffect, touchX * 1.5F, touchY * 1.5F);
        }

        return true;
    }

    /**
     * Applies the chosen effect once more, hides the controls, calls W on the session's j result,
     * then asks the registry again for the filter that the render methods will use. Whether the
     * file has audio decides which save flow runs.
     */
    private void onDoneClicked(View view) {
        final int currentEffect = selectedEffect;
        applyEffect(currentEffect);
        configLayout.setVisibility(View.GONE);

        if (filterSession != null) {
            ((m.a.a.f.f) filterSession.j()).W();
        }

        if (currentFilter != null) {
            currentFilter = EffectManager.EffectRegistry.createFilter(currentEffect);
        }

        if (ActivityUtils.hasAudio(inputPath)) {
            saveVideoWithAudio();
        } else {
            saveVideoWithoutAudio();
        }
    }

    /**
     * Routes back through the close button, so both show the same AdController dialog.
     */
    private void onBackClicked(View view) {
        closeButton.performClick();
    }

    /**
     * Builds the effect adapter with onEffectSelected as its click handler and
     * FilterResources.previews as thumbnails, then swaps the loading spinner for the preview and
     * controls.
     */
    void setupEffects(List<String> filters) {
        FilterAdapter filterAdapter = new FilterAdapter(
                this,
                filters,
                FilterResources.previews,
                this::onEffectSelected,
                FilterAdapter.LayoutMode.STATIC
        );

        loadingFrame.setVisibility(View.INVISIBLE);
        effectsList.setAdapter(filterAdapter);
        loadingProgress.setVisibility(View.GONE);
        renderView.setVisibility(View.VISIBLE);
        motherLayout.setVisibility(View.VISIBLE);
        configLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called from initVideoSize with the video width and height, so the seek bar maximum is the
     * longer side. For 1920×1080 the max is 1920 and the start value is 640. onCreate sets the
     * seek bar listener only after this runs, so this initial setProgress pushes no effect
     * parameters.
     */
    public void initFilterSeekBar(int mProgress, int mMaxProgress) {
        int max = Math.max(mProgress, mMaxProgress);
        adjusterSeekBar.setMax(max);
        adjusterSeekBar.setProgress(max / 3);

        n.d.a.a.a loadTask = n.d.a.a.a.c(EditVideo.this::loadFilter);
        loadTask.f(n.d.a.a.f.c.a());
        loadTask.e(n.d.a.a.f.c.b());
        loadTask.d(new d<Boolean>() {
            @Override
            public void c(Throwable error) {
                Log.e("VAPORGRAM", "resize throw error : " + error.getMessage());
                loadingFrame.setVisibility(View.INVISIBLE);
                loadingProgress.setVisibility(View.GONE);
                ToastUtils.r(com.blankj.utilcode.util.x.c(R.string.filter_not_available));
            }

            @Override
            public void a(Boolean data) {
                if (data) {
                    // The effects list is only filled after the filter session has loaded. On a load
                    // error the spinner is hidden, a toast is shown, and the list stays empty.
                    setupEffects(filterNames);
                }
            }
        });
    }

    public void applyEffect(int filterIndex) {
        // The old session's h is called before the field is replaced, and selectedEffect is
        // updated before the filter is created from it.
        filterSession.h();
        selectedEffect = filterIndex;
        currentFilter = EffectManager.EffectRegistry.createFilter(selectedEffect);

        // Index 0 is the only index that hides the done button, so saving needs some other effect
        // to be picked first.
        if (selectedEffect == 0) {
            doneButton.setVisibility(View.GONE);
        } else {
            doneButton.setVisibility(View.VISIBLE);
        }

        try {
            // The preview is rebuilt from videoUri with the new filter; on failure a toast is
            // shown and filterSession still refers to the previous session.
            filterSession = m.a.a.b.c(videoUri).g(currentFilter).e(renderView);
        } catch (Exception e) {
            ToastUtils.r(com.blankj.utilcode.util.x.c(R.string.filter_not_available));
        }
    }

    /**
     * Runs only when the preferences exist and the tutorial has not been shown. The flag is set
     * both in memory and in preferences before the tutorial opens, so it is never shown twice.
     */
    public void showSwipeTutorial() {
        if (preferences != null && !swipeShown) {
            swipeShown = true;
            preferences.putBoolean("swipeState", true);
            String demoTitle = com.blankj.utilcode.util.x.c(R.string.effects).toUpperCase();
            // Demo media is addressed as an android.resource URL under this app's package.
            String demoUrl = "android.resource://" + getPackageName() + "/2131689515";
            String demoContent = com.blankj.utilcode.util.x.c(R.string.movefingerVideo);
            ActivityUtils.showTutorial(this, demoTitle, demoUrl, demoContent, "effects");
        }
    }

    /**
     * Builds the list of effects that have no adjustable parameter, by name. A name missing from
     * filterNames adds -1, which no non-negative index matches, so it hides nothing.
     */
    public boolean shouldHideSeekBar(int filterIndex) {
        List<Integer> hiddenFilters = new ArrayList<>();
        hiddenFilters.add(0);
        hiddenFilters.add(filterNames.indexOf("CRT1"));
        hiddenFilters.add(filterNames.indexOf("_3x3"));
        hiddenFilters.add(filterNames.indexOf("RADIAL"));
        hiddenFilters.add(filterNames.indexOf("OLD_TV"));
        hiddenFilters.add(filterNames.indexOf("EDGE"));
        hiddenFilters.add(filterNames.indexOf("COLLAGE"));
        hiddenFilters.add(filterNames.indexOf("VHSPAUSE"));
        hiddenFilters.add(filterNames.indexOf("TAPE2"));
        hiddenFilters.add(filterNames.indexOf("WAVE2"));
        hiddenFilters.add(filterNames.indexOf("NIGHTVISION"));
        hiddenFilters.add(filterNames.indexOf("PARALLAX"));
        return hiddenFilters.contains(filterIndex);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(g.b(context));
    }

    /**
     * After an invalid file, finish is called and a toast shown, but setup below still runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.prepareWindow(this);
        setContentView(R.layout.activity_edit_video);
        initViews();
        loadingFrame.setVisibility(View.VISIBLE);
        titleView.setText(com.blankj.utilcode.util.x.c(R.string.video_editor_exe));
        inputPath = getIntent().getStringExtra("path");
        videoUriString = getIntent().getStringExtra("videoUri");

        if (isValidVideoFile(inputPath)) {
            loadVideoUri();
        } else {
            ToastUtils.r(com.blankj.utilcode.util.x.c(R.string.file_not_exist));
            finish();
        }

        // The output name uses the current time in milliseconds, so repeated saves get distinct
        // files.
        final String fileName = "VAPORGRAM_" + System.currentTimeMillis() + ".mp4";
        outputPath = createOutputFile(fileName);

        renderView.setOnTouchListener((view, motionEvent) -> onVideoTouch(view, motionEvent));

        adjusterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress values of 10 or less are ignored. Above that, CHROMA, CHROMA2 and the
                // SINWAVE effects get progress/100 on both axes, so 640 gives 6.4.
                if (progress > 10) {
                    if (selectedEffect == filterNames.indexOf("CHROMA")) {
                        EffectManager.EffectRegistry.setParams(selectedEffect, (float) progress / 100, (float) progress / 100);
                    } else if (selectedEffect == filterNames.indexOf("CHROMA2")) {
                        EffectManager.EffectRegistry.setParams(selectedEffect, (float) progress / 100, (float) progress / 100);
                    } else if (selectedEffect == filterNames.indexOf("SINWAVE1")) {
                        EffectManager.EffectRegistry.setParams(selectedEffect, (float) progress / 100, (float) progress / 100);
                    } else if (selectedEffect == filterNames.indexOf("SINWAVE2")) {
                        EffectManager.EffectRegistry.setParams(selectedEffect, (float) progress / 100, (float) progress / 100);
                    } else if (selectedEffect == filterNames.indexOf("REDBEAM")) {
                        // REDBEAM uses the same scale as the touch handler: 640 gives 128 × 0.012
                        // = 1.536.
                        EffectManager.EffectRegistry.setParams(selectedEffect, (progress / 5.0F) * 0.012F, (progress / 5.0F) * 0.012F);
                    } else {
                        // All other effects receive the raw progress value on both axes.
                        EffectManager.EffectRegistry.setParams(selectedEffect, (float) progress, (float) progress);
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        doneButton.setOnClickListener(view -> onDoneClicked(view));
        backButton.setOnClickListener(view -> onBackClicked(view));
        closeButton.setOnClickListener(view -> onCloseClicked(view));
        proButton.setOnClickListener(view -> onProClicked(view));
    }

    /**
     * Dismisses any dialog still showing so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adController != null && adController.isShowing()) {
            adController.dismiss();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * AdController callback: true opens MainActivity and closes this editor; false leaves the
     * editor open.
     */
    @Override
    public void onHomeRequested(boolean state) {
        if (state) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
