/*
 * Turns a GIF, passed as a file path in the "path" intent extra, into a temporary video, previews
 * it through a filter pipeline on a SurfaceFitView, and saves the chosen effect back out as a GIF.
 * Control runs from onCreate to initViews and loadVideo; when the conversion succeeds,
 * prepareVideo and setupSeekBar follow, whose async task runs processVideo, and a true result lets
 * showFilters fill the effect list. Picking an effect goes through onFilterSelected, possibly an
 * interstitial ad, and applyFilter, which rebuilds the pipeline; touch and seek bar input then
 * tune the effect's parameters through EffectRegistry. The video size is kept in the static
 * EffectState.width and height, which prepareVideo must set before processVideo or applyFilter
 * read them. Export runs from the done button through ExportDialog to saveGif.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.gif;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import m.a.a.c.f;

import maa.vaporwave_editor_glitch_vhs_trippy.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.views.dialogs.AdController;
import maa.vaporwave_editor_glitch_vhs_trippy.views.dialogs.ExportDialog;
import maa.vaporwave_editor_glitch_vhs_trippy.views.dialogs.LoadingDialog;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.essential.ProActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ActivityUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AdManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.EffectConfig;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FileSaver;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.GifSaver;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.LayoutManagers;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.adapters.FilterAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.effects.EffectRegistry;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.effects.EffectState;

import n.d.a.a.d;

import o.a.a.a.g;

/**
 * Both the AdController and the ExportDialog created in initViews get this activity as their
 * listener, so their events come back to onUpgradeRequested, onSaveConfirmed and onExportFinished.
 */
public class EditGIF extends AppCompatActivity implements AdController.FilterRendererListener, ExportDialog.SaveOption {

    private RelativeLayout motherLayout;
    private ImageView backButton, doneButton;
    private SurfaceFitView renderView;

    private LoadingDialog progressHelper;
    private AdController effectsLoader;
    private RecyclerView recyclerView;

    private LinearLayout configLayout;
    private ProgressBar loadingProgress;
    private ArrayList<String> filterNames;

    private TextView proButton;
    private SeekBar adjusterSeekBar;
    /**
     * Replaced by EffectRegistry.getFilter in applyFilter and handed to GifSaver on save, so the
     * saved GIF uses whatever config was last applied.
     */
    private m.a.a.c.c filterConfig;

    /**
     * Starts as a fresh instance in initViews so applyFilter and processVideo can call it before
     * any video is built; each of them then replaces it with the object built on renderView.
     */
    private f filterPipeline;
    /**
     * selectedFilter is the index into filterNames of the applied effect and stays 0 until one is
     * picked; touchX and touchY hold the last touch position in view pixels.
     */
    private int selectedFilter, touchX, touchY;
    private ImageButton closeAllButton;

    /**
     * gifPath is the source GIF from the intent and is also what GifSaver reads on export;
     * tempPath is where loadVideo writes the converted file that metadata is read from.
     */
    private String gifPath, tempPath;
    private Uri videoUri;

    private FrameLayout loadingLayout;

    private PreferenceStore prefs;
    /**
     * Mirrors the "swipeState" preference so the effects tip appears only once across launches.
     */
    private boolean swipeTipShown;
    /**
     * Set by updateDuration; when the pipeline reports 0, the value from the video metadata is
     * used instead.
     */
    private long videoDuration;
    private ExportDialog exportDialog;
    private AdManager adHelper;

    /**
     * Stores the converted video's height and width in EffectState and returns them with the
     * duration, each value coming from getVideoMetadata on videoUri and tempPath.
     */
    private ActivityUtils.VideoInfo readVideoInfo() {
        EffectState.height = ActivityUtils.getVideoMetadata(getApplicationContext(), videoUri, tempPath).getHeight();
        EffectState.width = ActivityUtils.getVideoMetadata(getApplicationContext(), videoUri, tempPath).getWidth();
        long duration = ActivityUtils.getVideoMetadata(getApplicationContext(), videoUri, tempPath).getDuration();
        return new ActivityUtils.VideoInfo((int) EffectState.width, (int) EffectState.height, duration);
    }

    /**
     * The size must be in EffectState before setupSeekBar runs, because the async processVideo
     * that setupSeekBar starts reads those static fields.
     */
    private void prepareVideo() throws IOException {
        EffectState.height = ActivityUtils.getVideoMetadata(getApplicationContext(), videoUri, tempPath).getHeight();
        EffectState.width = ActivityUtils.getVideoMetadata(getApplicationContext(), videoUri, tempPath).getWidth();
        setupSeekBar((int) EffectState.width, (int) EffectState.height);
    }

    private void initViews() {

        adHelper = new AdManager(this);

        configLayout = findViewById(R.id.ezConfig);

        renderView = findViewById(R.id.render_view);

        renderView.setScaleType(cn.garlavik.ezfilter.core.environment.b.a.FIT_CENTER);
        renderView.setRenderMode(1);

        backButton = findViewById(R.id.ezBack);
        doneButton = findViewById(R.id.ezDone);

        filterPipeline = new f();
        loadingLayout = findViewById(R.id.contentLoading);
        filterNames = EffectRegistry.getFilterNames();

        adjusterSeekBar = findViewById(R.id.seekBarAdjuster);

        recyclerView = findViewById(R.id.ezRecyclerView);
        recyclerView.setHasFixedSize(true);
        motherLayout = findViewById(R.id.RelativeLayoutMother);

        recyclerView.setLayoutManager(LayoutManagers.createLayoutManager(getApplicationContext()));

        closeAllButton = findViewById(R.id.closeAll);
        effectsLoader = new AdController(getApplicationContext(), this);
        effectsLoader.setListener(this);

        progressHelper = new LoadingDialog(getApplicationContext(), this);
        filterConfig = new m.a.a.c.c();
        prefs = new PreferenceStore(getApplicationContext());

        // Read before any effect is picked so showEffectsTip knows whether the tip was already
        // shown.
        swipeTipShown = prefs.getBoolean("swipeState");
        loadingProgress = findViewById(R.id.loadingProgress);

        LayoutManagers.tintProgressBar(loadingProgress, Color.BLACK);

        proButton = findViewById(R.id.proButton);

        proButton.setTypeface(FontUtils.getTypeface(getApplicationContext()));

        // Stays hidden until an effect other than index 0 is applied; applyFilter toggles it.
        doneButton.setVisibility(View.GONE);
        exportDialog = new ExportDialog(getApplicationContext(), this);
        exportDialog.setListener(this);
    }

    /**
     * Called by FilterAdapter with the tapped position. For positions AdManager marks as needing
     * an ad, applyFilter runs only after the interstitial closes or is unavailable, while the seek
     * bar visibility and the tip below are updated at once, before the effect actually changes.
     */
    private void onFilterSelected(View itemView, int position) {

        if (AdManager.requiresAd(position)) {
            adHelper.showInterstitial(new AdManager.AdCallback() {
                @Override
                public void onAdUnavailable() {
                    applyFilter(position);
                }

                @Override
                public void onAdClosed() {
                    applyFilter(position);
                }
            });
        } else {
            applyFilter(position);
        }

        if (isNoAdjustFilter(position)) {
            adjusterSeekBar.setVisibility(View.INVISIBLE);
        } else {
            adjusterSeekBar.setVisibility(View.VISIBLE);
        }

        // Index 0 never triggers the tip; the first pick of any other index shows it.
        if (position != 0)
            showEffectsTip();
    }

    /**
     * Receives the file object from the handler set in processVideo; a duration of 0 falls back to
     * readVideoInfo, which also stores the size in EffectState again.
     */
    private void updateDuration(m.a.a.f.g.e videoFile) {
        videoDuration = videoFile.getDuration();
        if (videoDuration == 0)
            videoDuration = readVideoInfo().getDuration();
    }


    /**
     * Maps the touch point to the selected effect's two parameters with a scale per effect, and
     * NIGHTVISION gets no update. A touch at x 250 gives 250 / 5 * 0.012 = 0.6 on REDBEAM, 2.5 on
     * CHROMA2, and 375 on an effect without its own case. Returning true keeps the following move
     * events coming to this listener.
     */
    private boolean onRenderTouch(View v, MotionEvent event) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();

        if (selectedFilter != filterNames.indexOf("NIGHTVISION"))
            if (selectedFilter == filterNames.indexOf("CHROMA"))
                EffectRegistry.setFilterParams(selectedFilter, touchX / 50f, touchY / 100f);
            else if (selectedFilter == filterNames.indexOf("CHROMA2"))
                EffectRegistry.setFilterParams(selectedFilter, touchX / 100f, touchY / 100f);
            else if (selectedFilter == filterNames.indexOf("SINWAVE1"))
                EffectRegistry.setFilterParams(selectedFilter, touchX / 100f, touchY / 100f);
            else if (selectedFilter == filterNames.indexOf("SINWAVE2"))
                EffectRegistry.setFilterParams(selectedFilter, touchX / 100f, touchY / 100f);
            else if (selectedFilter == filterNames.indexOf("REDBEAM"))
                EffectRegistry.setFilterParams(selectedFilter, touchX / 5f * 0.012f, touchY / 5f * 0.012f);
            else
                EffectRegistry.setFilterParams(selectedFilter, touchX * 1.5f, touchY * 1.5f);
        return true;
    }

    /**
     * Guards against a null dialog or opening it twice; the save itself starts only from
     * onSaveConfirmed.
     */
    private void onDoneClick(View view) {
        if (exportDialog == null || exportDialog.isShowing()) return;
        exportDialog.show(ExportDialog.ExportMode.SAVE_ANIMATION_OPTION);
    }

    /**
     * Back reuses the close button's handler, so both open the same AdController dialog.
     */
    private void onBackClick(View view) {
        closeAllButton.performClick();
    }

    private void onCloseClick(View view) {
        if (effectsLoader == null || effectsLoader.isShowing())
            return;
        effectsLoader.show();
    }

    private void onProClick(View view) {
        startActivity(new Intent(this, ProActivity.class));
    }

    /**
     * Body of the async task started in setupSeekBar: it passes true to the callback once the
     * pipeline is built on renderView, and hands any exception to callback.b instead.
     */
    private void processVideo(n.d.a.a.c callback) {
        try {
            filterPipeline.q((int) EffectState.width, (int) EffectState.height);
            // Passes null where applyFilter passes filterConfig, so no effect config is attached
            // until an effect is picked.
            m.a.a.f.e videoFile = m.a.a.b.c(videoUri).g(null);

            videoFile.h(this::updateDuration);

            this.filterPipeline = videoFile.e(renderView);
            callback.c(true);
        } catch (Exception e) {
            callback.b(e);
        }


    }

    /**
     * Shows the loading dialog and runs a task that reads gifPath and writes tempPath. The
     * callback that takes a Throwable and d() both close the dialog and finish the activity, so a
     * failed load leaves the editor; only c() continues, turning tempPath into videoUri and
     * calling prepareVideo.
     */
    private void loadVideo() {
        progressHelper.show(StringUtils.getString(R.string.loading));
        n.e.a.h.b.b_2 config = new n.e.a.h.b.b_2();
        config.a(new n.e.a.h.d.e());
        config.a(new n.e.a.h.d.c(1.0f));
        config.d(30);
        n.e.a.h.b mConversionConfig = config.c();

        // A fresh temp path on each load; readVideoInfo and prepareVideo read metadata from it
        // through videoUri.
        tempPath = FileSaver.createTempPath(getApplicationContext());
        n.e.a.c.b task = n.e.a.a.e(new n.e.a.f.b(tempPath));

        task.a(this, gifPath);

        task.e(new n.e.a.b() {
            @Override
            public void b(Throwable throwable) {
                progressHelper.dismiss();
                finish();
            }

            @Override
            public void c() {
                progressHelper.dismiss();
                // videoUri must be set before prepareVideo, since the metadata lookup and every
                // later pipeline build use it.
                videoUri = UriUtils.file2Uri(FileUtils.getFileByPath(tempPath));
                try {
                    prepareVideo();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void d() {
                progressHelper.dismiss();
                finish();
            }

            // Progress values are ignored; the dialog shows only the loading text.
            @Override
            public void a(double v) {

            }
        });

        task.h(mConversionConfig);
        task.f(0);

        task.g(1.0f);
        task.d();


    }

    /**
     * Reapplies the selected effect so filterConfig matches it, hides the editor layouts, and
     * hands the original gifPath and filterConfig to GifSaver with a new output path; the saving
     * dialog is passed along rather than dismissed here.
     */
    private void saveGif() {

        applyFilter(selectedFilter);
        configLayout.setVisibility(View.GONE);
        motherLayout.setVisibility(View.GONE);

        if (filterPipeline != null)
            ((m.a.a.f.f) filterPipeline.j()).W();


        progressHelper.show(StringUtils.getString(R.string.saving));
        String outputPath = FileSaver.createOutputPath(getApplicationContext());
        new GifSaver().save(this, gifPath, outputPath, filterConfig, progressHelper);

    }

    /**
     * Updates selectedFilter and filterConfig first, then calls h() on the previous pipeline and
     * rebuilds it from videoUri with that config on renderView. If the rebuild throws, only a
     * toast is shown, and selectedFilter and filterConfig keep the new values, so a later save
     * still uses them.
     */
    public void applyFilter(int position) {
        filterPipeline.h();
        selectedFilter = position;
        filterConfig = EffectRegistry.getFilter(selectedFilter);

        // Index 0 hides the done button, so nothing can be exported until another effect is
        // applied.
        if (selectedFilter == 0) {
            doneButton.setVisibility(View.GONE);
        } else {
            doneButton.setVisibility(View.VISIBLE);
        }

        try {
            filterPipeline.q((int) EffectState.width, (int) EffectState.height);
            filterPipeline = m.a.a.b.c(videoUri).g(filterConfig).e(renderView);
        } catch (Exception e) {
            ToastUtils.r(StringUtils.getString(R.string.filter_not_available));
        }

    }

    /**
     * Sets and stores the flag before showing the tip, so later calls, in this session or after a
     * relaunch, skip it.
     */
    public void showEffectsTip() {
        if (prefs != null && !this.swipeTipShown) {
            this.swipeTipShown = true;
            prefs.putBoolean("swipeState", this.swipeTipShown);
            ActivityUtils.showTip(this, StringUtils.getString(R.string.effects).toUpperCase(), "android.resource://" + getPackageName() + "/2131689515", StringUtils.getString(R.string.movefingerVideo), "effects");
        }
    }

    /* filters that have no adjustable parameter, so the seek bar is hidden */

    public boolean isNoAdjustFilter(int selectedFilter) {
        // Rebuilt on every call from current indexOf lookups; a name missing from filterNames adds
        // -1, which no tapped position matches. Index 0 is always in the list, so picking it hides
        // the seek bar.
        ArrayList<Integer> filters = new ArrayList<>();
        filters.add(0);
        filters.add(filterNames.indexOf("CRT1"));
        filters.add(filterNames.indexOf("_3x3"));
        filters.add(filterNames.indexOf("RADIAL"));
        filters.add(filterNames.indexOf("OLD_TV"));
        filters.add(filterNames.indexOf("EDGE"));
        filters.add(filterNames.indexOf("COLLAGE"));
        filters.add(filterNames.indexOf("VHSPAUSE"));
        filters.add(filterNames.indexOf("TAPE2"));
        filters.add(filterNames.indexOf("WAVE2"));
        filters.add(filterNames.indexOf("NIGHTVISION"));
        filters.add(filterNames.indexOf("PARALLAX"));
        return filters.contains(selectedFilter);

    }

    /**
     * Confirm callback from ExportDialog; all of the save work is done in saveGif.
     */
    @Override
    public void onSaveConfirmed() {
        saveGif();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(g.b(newBase));
    }

    /**
     * With no "path" extra, loadVideo is skipped and the loading layout stays visible, since only
     * showFilters hides it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this);
        setContentView(R.layout.activity_edit_gif);
        initViews();
        loadingLayout.setVisibility(View.VISIBLE);
        gifPath = getIntent().getStringExtra("path");
        if (gifPath != null)
            loadVideo();

        // Until an effect is chosen, touches update the parameters of index 0 through the default
        // branch of onRenderTouch.
        renderView.setOnTouchListener((v, event) -> onRenderTouch(v, event));

        adjusterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int percent, boolean fromUser) {
                // The value named percent goes up to the max set in setupSeekBar, the larger video
                // side, not 100, and values of 10 or less are ignored. Progress 160 sets both
                // parameters to 1.6 on CHROMA, to 160 / 5 * 0.012 = 0.384 on REDBEAM, and to 160
                // on effects without their own case.
                if (percent > 10) {
                    if (selectedFilter == filterNames.indexOf("CHROMA"))
                        EffectRegistry.setFilterParams(selectedFilter, percent / 100f, percent / 100f);
                    else if (selectedFilter == filterNames.indexOf("CHROMA2"))
                        EffectRegistry.setFilterParams(selectedFilter, percent / 100f, percent / 100f);
                    else if (selectedFilter == filterNames.indexOf("SINWAVE1"))
                        EffectRegistry.setFilterParams(selectedFilter, percent / 100f, percent / 100f);
                    else if (selectedFilter == filterNames.indexOf("SINWAVE2"))
                        EffectRegistry.setFilterParams(selectedFilter, percent / 100f, percent / 100f);
                    else if (selectedFilter == filterNames.indexOf("REDBEAM"))
                        EffectRegistry.setFilterParams(selectedFilter, percent / 5f * 0.012f, percent / 5f * 0.012f);
                    else
                        EffectRegistry.setFilterParams(selectedFilter, percent, percent);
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

        backButton.setOnClickListener(this::onBackClick);

        closeAllButton.setOnClickListener(this::onCloseClick);

        proButton.setOnClickListener(this::onProClick);

    }

    /**
     * Dismisses dialogs that are still showing so they do not outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (effectsLoader != null && effectsLoader.isShowing())
            effectsLoader.dismiss();

        if (progressHelper != null && progressHelper.isShowing())
            progressHelper.dismiss();
    }

    @Override
    public void onUpgradeRequested() {
        startActivity(new Intent(this, ProActivity.class));
    }

    /**
     * Only a shared result goes back to MainActivity and closes the editor; otherwise the user
     * stays in the editor.
     */
    @Override
    public void onExportFinished(boolean shared) {
        if (shared) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Runs once the pipeline is ready: it sets the adapter, whose taps go to onFilterSelected, and
     * swaps the loading views for the preview and the controls.
     */
    void showFilters(List<String> filters) {
        FilterAdapter mAdapter = new FilterAdapter(this, filters, EffectConfig.previews, this::onFilterSelected, FilterAdapter.LayoutMode.STATIC);

        loadingLayout.setVisibility(View.INVISIBLE);
        recyclerView.setAdapter(mAdapter);
        loadingProgress.setVisibility(View.GONE);
        renderView.setVisibility(View.VISIBLE);
        motherLayout.setVisibility(View.VISIBLE);
        configLayout.setVisibility(View.VISIBLE);

    }

    /**
     * The seek bar range follows the video size: for 480 x 360 the max is 480 and progress starts
     * at 160. The async pipeline build below starts only here, after the size is known.
     */
    public void setupSeekBar(int w, int h) {
        int maxWH = Math.max(w, h);

        adjusterSeekBar.setMax(maxWH);
        adjusterSeekBar.setProgress(maxWH / 3);

        // Builds the filter pipeline through an async task. The filter list is shown only when
        // processVideo reports true. On error a message is shown and the editor is closed.
        n.d.a.a.a task = n.d.a.a.a.c(this::processVideo);
        task.f(n.d.a.a.f.c.a());
        task.e(n.d.a.a.f.c.b());
        task.d(new d<Boolean>() {

            @Override
            public void c(Throwable thr) {
                Log.e("VAPORGRAM", "resize throw error : " + thr.getMessage());
                ToastUtils.r(StringUtils.getString(R.string.filter_not_available));
                finish();
            }

            @Override
            public void a(Boolean result) {

                // processVideo passes only true, on success; a false result would leave the
                // loading layout showing.
                if (result)
                    showFilters(filterNames);
            }
        });


    }


}
