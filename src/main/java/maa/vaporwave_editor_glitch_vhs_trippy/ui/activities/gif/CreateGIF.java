/*
 * Lets the user apply an effect to one image, then records a short run of rendered preview frames
 * and encodes them into a GIF saved to the gallery. The image path comes in the "path" intent
 * extra. Once the image is loaded, its size goes into EffectState and the render pipeline is
 * prepared; the filter list is shown only after that succeeds. Picking a filter, sometimes after
 * an ad, rebuilds the pipeline through selectFilter, and touch or seek-bar input sends adjustments
 * to FilterManager for the current filterIndex. Recording is a chain of captureAndEncode calls:
 * each waits 500 ms, grabs one frame through FrameCapture, appends it to frames and schedules the
 * next index, and encodeGif runs once the index reaches 19.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.gif;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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

import cn.garlavik.ezfilter.core.environment.TextureFitView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.j;
import com.blankj.utilcode.util.k_2;
import com.blankj.utilcode.util.x;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.waynejo.androidndkgif.GifEncoder;

import java.util.ArrayList;
import java.util.List;

import m.a.a.c.f;

import maa.vaporwave_editor_glitch_vhs_trippy.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.views.dialogs.AdController;
import maa.vaporwave_editor_glitch_vhs_trippy.views.dialogs.LoadingDialog;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.essential.ProActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AdManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ActivityUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.EffectConfig;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FileSaver;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.LayoutManagers;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.MediaSaver;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.adapters.FilterAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.effects.EffectState;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.effects.FilterManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.files.FileNameUtils;

import n.d.a.a.d;

import pl.droidsonroids.gif.GifImageView;

/**
 * create a gif and add effects
 */

public class CreateGIF extends AppCompatActivity implements AdController.FilterRendererListener {

    private RecyclerView recyclerView;
    private List<String> filterNames;
    private TextureFitView renderView;
    /**
     * Holds the current render pipeline. selectFilter and prepareFilter call methods on the old
     * object and then replace it with the one returned by the chain ending in e(renderView).
     */
    private f filterRender;
    private AdController asyncTask;
    /**
     * The filter that FilterManager.createFilter builds for filterIndex; selectFilter hands it to
     * the pipeline.
     */
    private m.a.a.c.c currentFilter;
    private FrameLayout loadingLayout;
    private ProgressBar loadingProgress;
    private LinearLayout configLayout;
    private SeekBar adjusterSeekBar;
    private Bitmap sourceBitmap;

    private ImageView doneButton, backButton;
    private ImageButton closeButton;
    private GifImageView progressGif;
    /**
     * filterIndex is the selected position in filterNames. Position 0 means no effect: the done
     * button and seek bar are hidden, and back acts as close.
     */
    private int filterIndex, touchX, touchY;

    //Int variable
    private int frameIndex = 0;
    /**
     * Set to 1000 in initViews and used for both Glide target bounds, so initViews must run before
     * loadImage.
     */
    private int maxSize;

    //Created Array
    private ArrayList<Bitmap> frames = new ArrayList<>();

    private RelativeLayout motherLayout;
    private LinearLayout recordLayout, recordButton,recordButtonWrapper;
    private ImageButton filterButton;

    private TextView proButton;
    private LoadingDialog progressDialog;
    private AdManager adManager;
    private PreferenceStore preferences;
    private String filePath;
    /**
     * Mirrors the "swipeState" preference so the swipe tip is shown at most once across launches.
     */
    private boolean swipeShown;

    /**
     * With an effect selected, back confirms it the same way as the done button; with position 0
     * it goes through the close path instead.
     */
    private void handleBackButton(View v) {
        if (filterIndex != 0) {
            doneButton.performClick();
        } else closeButton.performClick();
    }

    /**
     * End step of fadeInPreview: hides the loading views and shows the main layout. The record
     * controls appear only when visible is true, and the record button wrapper shakes once to draw
     * attention.
     */
    private void showRecordUi(boolean visible, Animator animator) {
        loadingProgress.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.INVISIBLE);
        motherLayout.setVisibility(View.VISIBLE);
        if (visible)
            recordLayout.setVisibility(View.VISIBLE);

        YoYo.with(Techniques.Shake)
                .repeat(1)
                .playOn(recordButtonWrapper);
    }

    /**
     * Start step of fadeInPreview: shows the loading views while the main layout is gone.
     */
    private void showLoadingUi(Animator animator) {
        loadingProgress.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        motherLayout.setVisibility(View.GONE);
    }

    /**
     * Prepares the pipeline for the first preview with no filter (g(null)) at the EffectState
     * size. loadPreview builds the filter list only when its a handler receives the true passed to
     * callback.c; an exception goes to callback.b instead.
     */
    private void prepareFilter(n.d.a.a.c callback) {
        try {
            filterRender.q((int) EffectState.width, (int) EffectState.height);
            filterRender = m.a.a.b.b(sourceBitmap).g(null).e(renderView);
            callback.c(true);
        } catch (Exception ex) {
            callback.b(ex);
        }
    }

    /**
     * load the image
     */

    private void loadImage(String path) {
        // Glide loads the path as a Bitmap bounded by maxSize on both sides and delivers it to b.
        // The placeholder hook h does nothing.
        com.bumptech.glide.b.u(this)
                .f()
                .x0(path)
                .o0(new com.bumptech.glide.q.l.c<Bitmap>(maxSize, maxSize) {
                    @Override
                    public void b(Bitmap bitmap, com.bumptech.glide.q.m.b<? super Bitmap> transition) {
                        onImageLoaded(bitmap);
                    }

                    @Override
                    public void h(Drawable placeholder) {
                        // Not used in this implementation
                    }
                });
    }

    /**
     * Plays a fade-in on the main layout after 60 ms, showing the loading state at the start and
     * the record or config state at the end.
     */
    private void fadeInPreview(boolean visible) {
        YoYo.with(Techniques.FadeIn)
                .delay(60)
                .onStart(animator -> showLoadingUi(animator))
                .onEnd(animator -> showRecordUi(visible, animator))
                .playOn(motherLayout);
    }

    /**
     * Re-applies the current filter to reset the renderer, then hides the controls and the main
     * layout before the capture chain begins.
     */
    private void startRender() {
        selectFilter(filterIndex);
        filterButton.setVisibility(View.GONE);
        recordLayout.setVisibility(View.INVISIBLE);
        progressGif.setVisibility(View.INVISIBLE);
        motherLayout.setVisibility(View.GONE);
        FileSaver.newFileName(this.getApplicationContext());
        frames.clear(); // a new recording starts without an earlier one's frames
        // Shown here because the result is saved only while this dialog is showing.
        progressDialog.show(x.c(R.string.preparing_) + "0%)…");
        // The chain starts at index 0. Each step schedules the next, so nothing else needs to
        // drive it.
        captureAndEncode(progressDialog, renderView, 0);
    }

    /**
     * The bitmap size is kept in EffectState's static fields. selectFilter and prepareFilter read
     * it there, so the image must be loaded before either one runs.
     */
    private void onImageLoaded(Bitmap bitmap) {
        sourceBitmap = bitmap;
        EffectState.height = bitmap.getHeight();
        EffectState.width = sourceBitmap.getWidth();
        loadPreview((int) EffectState.width, (int) EffectState.height);
    }

    private void initViews() {
        maxSize = 1000;
        configLayout = findViewById(R.id.ezConfig);
        renderView = findViewById(R.id.render_view);
        renderView.setScaleType(cn.garlavik.ezfilter.core.environment.b.a.FIT_CENTER);
        renderView.setRenderMode(1);
        backButton = findViewById(R.id.ezBack);
        doneButton = findViewById(R.id.ezDone);
        filterRender = new f();
        loadingLayout = findViewById(R.id.contentLoading);
        filterNames = FilterManager.getFilterNames();
        adjusterSeekBar = findViewById(R.id.seekBarAdjuster);
        recyclerView = findViewById(R.id.ezRecyclerView);
        recyclerView.setHasFixedSize(true);
        motherLayout = findViewById(R.id.RelativeLayoutMother);
        recyclerView.setLayoutManager(LayoutManagers.createLayoutManager(getApplicationContext()));
        closeButton = findViewById(R.id.closeAll);
        // This activity is registered as the AdController's listener, so its onFinished callbacks
        // arrive here.
        asyncTask = new AdController(this.getApplicationContext(),this);
        asyncTask.setListener(this);
        currentFilter = new m.a.a.c.c();
        progressDialog = new LoadingDialog(this.getApplicationContext(), this);
        recordLayout = findViewById(R.id.recordLayout);
        progressGif = findViewById(R.id.horizontalProgressBar);
        recordButton = findViewById(R.id.recordButton);
        filterButton = findViewById(R.id.ezFilter);
        preferences = new PreferenceStore(getApplicationContext());
        swipeShown = preferences.getBoolean("swipeState");
        recordButtonWrapper = findViewById(R.id.recordButtonWrapper);
        loadingProgress = findViewById(R.id.loadingProgress);
        LayoutManagers.tintProgress(loadingProgress, Color.BLACK);
        proButton = findViewById(R.id.proButton);
        proButton.setTypeface(FontUtils.loadTypeface(getApplicationContext()));
        adManager = new AdManager(this);
        // Hidden at start because no effect is selected yet; selectFilter shows it for any
        // non-zero position.
        doneButton.setVisibility(View.GONE);
    }

    /**
     * Encodes every captured frame into a GIF at path. Success hands the path to callback.c and
     * any exception to callback.b, which reach the handlers set up in captureAndEncode.
     */
    private void encodeGif(String path, LoadingDialog dialog, n.d.a.a.c callback) {
        try {
            GifEncoder encoder = new GifEncoder();
            // The GIF size is taken from the second captured frame, so at least two frames must
            // exist, or the resulting exception goes to callback.b.
            Bitmap bitmap = frames.get(1);
            encoder.c(bitmap.getWidth(), bitmap.getHeight(), path, GifEncoder.a.ENCODING_TYPE_SIMPLE_FAST);
            // each frame goes through a temporary JPEG file before it is encoded
            for (frameIndex = 0; frameIndex < frames.size(); frameIndex++) {
                // Uses the outer frameIndex field as the loop counter, so updateEncodeProgress can
                // read how far the loop has got.
                k_2.h(frames.get(frameIndex),
                        FileNameUtils.getCacheFile("tmp" + frameIndex + ".jpg"),
                        Bitmap.CompressFormat.JPEG, 70);
                Bitmap frame = k_2.e(FileNameUtils.getCacheFile("tmp" + frameIndex + ".jpg"));
                // A frame that fails to decode back from its file is skipped: it is not encoded
                // and no progress update is posted.
                if (frame != null) {
                    encoder.b(frame, 100);
                    // The posted update reads frameIndex when it runs, which may be after the loop
                    // has moved on; updateEncodeProgress discards values above 100.
                    runOnUiThread(() -> updateEncodeProgress(dialog));
                }
                // Each temp file is deleted and its decoded copy recycled on every pass, so at
                // most one extra decoded bitmap exists at a time.
                j.f(FileNameUtils.getCacheFile("tmp" + frameIndex + ".jpg"));
                BitmapUtils.recycle(frame);
            }
            encoder.a();
            callback.c(path);
        } catch (Exception ex) {
            callback.b(ex);
        }
    }

    /**
     * For positions where AdManager.shouldShow is true, the filter is applied only once the ad
     * completes or is closed. The seek-bar visibility and the swipe tip are updated straight away
     * either way.
     */
    private void onFilterSelected(View v, int position) {
        if (AdManager.shouldShow(position)) {
            adManager.showAd(new AdManager.AdCallback() {
                @Override
                public void onAdComplete() {
                    selectFilter(position);
                }

                @Override
                public void onAdClosed() {
                    selectFilter(position);
                }
            });
        } else selectFilter(position);

        if (shouldHideSeekBar(position)) adjusterSeekBar.setVisibility(View.INVISIBLE);
        else adjusterSeekBar.setVisibility(View.VISIBLE);
        // The tip is offered for any real effect, not for position 0, and showSwipeHint itself
        // limits it to one showing.
        if (position != 0) {
            showSwipeHint();
        }
    }

    /**
     * Percentage of frames encoded, using frameIndex + 1 over the frame count. With 19 frames and
     * frameIndex 9: 10 / 19 × 100 = 52.6, truncated to 52. An update that runs after the loop ends
     * reads frameIndex 19, giving 20 / 19 × 100 = 105, which the < 101 check drops.
     */
    private void updateEncodeProgress(LoadingDialog dialog) {
        int progress = (int) (((float) (frameIndex + 1) / frames.size()) * 100);
        if (progress < 101) dialog.updateMessage(x.c(R.string.generating_gif) + progress + "%)…");
    }

    private void openProPage(View v) {
        startActivity(new Intent(this, ProActivity.class));
    }

    /**
     * Maps the touch point in the render view to two filter parameters, with a scale that depends
     * on the effect. For a touch at (200, 300): CHROMA gets (4.0, 3.0), CHROMA2 and both SINWAVEs
     * get (2.0, 3.0), REDBEAM gets (0.48, 0.72), and any other effect gets (300, 450).
     */
    private boolean onRenderTouch(View v, MotionEvent event) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        // NIGHTVISION ignores touch. A name missing from filterNames gives indexOf -1, which never
        // equals a selected position, so that branch is simply skipped.
        if (filterIndex != filterNames.indexOf("NIGHTVISION")) {
            if (filterIndex == filterNames.indexOf("CHROMA")) {
                FilterManager.applyAdjustment(filterIndex, (touchX / 50f), (touchY / 100f));
            } else if (filterIndex == filterNames.indexOf("CHROMA2")) {
                FilterManager.applyAdjustment(filterIndex, (touchX / 100f), (touchY / 100f));
            } else if (filterIndex == filterNames.indexOf("SINWAVE1")) {
                FilterManager.applyAdjustment(filterIndex, (touchX / 100f), (touchY / 100f));
            } else if (filterIndex == filterNames.indexOf("SINWAVE2")) {
                FilterManager.applyAdjustment(filterIndex, (touchX / 100f), (touchY / 100f));
            } else if (filterIndex == filterNames.indexOf("REDBEAM")) {
                FilterManager.applyAdjustment(filterIndex, ((touchX / 5f) * 0.012f), ((touchY / 5f) * 0.012f));
            } else {
                FilterManager.applyAdjustment(filterIndex, touchX * 1.5f, touchY * 1.5f);
            }
        }
        // Returns true to consume the touch, so move events keep arriving and adjust the effect
        // continuously while the finger drags.
        return true;
    }

    /**
     * Confirms the effect by rebuilding the pipeline with it, then swaps the config panel for the
     * record controls.
     */
    private void onDoneClicked(View v) {
        selectFilter(filterIndex);
        fadeInPreview(true);
        configLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the close ad only if it is not already showing, so repeated taps do not stack ads.
     * Leaving the screen happens later, in onFinished.
     */
    private void onCloseClicked(View v) {
        if (asyncTask != null && !asyncTask.isShowing()) {
            asyncTask.showAd();
        }
    }

    /**
     * Returns to filter choice: fadeInPreview(false) keeps the record controls hidden and brings
     * back the config panel.
     */
    private void onFilterButtonClicked(View v) {
        fadeInPreview(false);
        configLayout.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.GONE);
    }

    /**
     * Recording starts after the ad, whether it completes or is closed.
     */
    private void onRecordClicked(View v) {
        adManager.showAd(new AdManager.AdCallback() {
            @Override
            public void onAdComplete() {
                progressGif.setVisibility(View.VISIBLE);
                startRender();
            }

            @Override
            public void onAdClosed() {
                progressGif.setVisibility(View.VISIBLE);
                startRender();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setupActivity(this);
        setContentView(R.layout.activity_create_gif);
        // initViews must come before any listener setup and before loadImage, because those use
        // the views and maxSize it assigns.
        initViews();
        proButton.setOnClickListener(v -> openProPage(v));
        loadingLayout.setVisibility(View.VISIBLE);
        filePath = getIntent().getStringExtra("path");
        // With no path extra, no image is loaded and the loading layout set just above stays on
        // screen.
        if (filePath != null) loadImage(filePath);
        renderView.setOnTouchListener((v, event) -> onRenderTouch(v, event));
        adjusterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values of 10 and below are ignored. With a 900 × 600 image the max is 900: a
                // progress of 300 sends (3.0, 3.0) for SINWAVE1, (0.72, 0.72) for REDBEAM, and
                // (300, 300) for others.
                if (progress > 10) {
                    if (filterIndex == filterNames.indexOf("SINWAVE1")) {
                        FilterManager.applyAdjustment(filterIndex, (progress / 100f), (progress / 100f));
                    } else if (filterIndex == filterNames.indexOf("REDBEAM")) {
                        FilterManager.applyAdjustment(filterIndex, ((progress / 5f) * 0.012f), ((progress / 5f) * 0.012f));
                    } else FilterManager.applyAdjustment(filterIndex, progress, progress);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        doneButton.setOnClickListener(v -> onDoneClicked(v));
        closeButton.setOnClickListener(v -> onCloseClicked(v));
        filterButton.setOnClickListener(v -> onFilterButtonClicked(v));
        recordButton.setOnClickListener(v -> onRecordClicked(v));
        backButton.setOnClickListener(v -> handleBackButton(v));
    }

    /**
     * reset the renderer and set the new filter
     *
     */
    public void selectFilter(int position) {
        // h is called on the old pipeline before filterIndex and currentFilter change and before
        // the pipeline is rebuilt below.
        filterRender.h();
        filterIndex = position;
        currentFilter = FilterManager.createFilter(this.getApplicationContext(), filterIndex);
        // The done button is shown only while a real effect is selected.
        if (filterIndex==0) this.doneButton.setVisibility(View.GONE);
        else this.doneButton.setVisibility(View.VISIBLE);

        try {
            filterRender.q((int) EffectState.width, (int) EffectState.height);
            filterRender = m.a.a.b.b(sourceBitmap).g(currentFilter).e(renderView);
        } catch (Exception e) {
            // If the pipeline cannot be rebuilt, the user gets a toast, and filterIndex and
            // currentFilter keep the new position.
            ToastUtils.r(x.c(R.string.filter_not_available));
        }
    }

    /**
     * set up the recyclerView of filters
     */
    void setupFilterList(List<String> filterList) {
        // Runs once the preview pipeline is ready. It binds the effect thumbnails, replaces the
        // loading state with the preview and the config panel, and sends taps to onFilterSelected.
        FilterAdapter filterAdapter = new FilterAdapter(this,
                filterList, EffectConfig.thumbnails,
                (v, position) -> onFilterSelected(v, position),
                FilterAdapter.LayoutMode.MOVABLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        recyclerView.setAdapter(filterAdapter);
        loadingProgress.setVisibility(View.GONE);
        renderView.setVisibility(View.VISIBLE);
        motherLayout.setVisibility(View.VISIBLE);
        configLayout.setVisibility(View.VISIBLE);

    }

    /**
     * set up the preview for displaying and rendering the gif
     */

    public void loadPreview(int width, int height) {
        // The seek bar's range is the larger image side, and it starts at one third of it. A 900 ×
        // 600 image gives max 900 and progress 300.
        int max = width > height ? width : height;
        adjusterSeekBar.setMax(max);
        adjusterSeekBar.setProgress(max / 3);
        // Prepares the pipeline through prepareFilter. Errors are only logged; the a handler shows
        // the filter list when the result is true.
        n.d.a.a.a answer = n.d.a.a.a.c(this::prepareFilter);
        answer.f(n.d.a.a.f.c.a());
        answer.e(n.d.a.a.f.c.b());
        answer.d(new d<Boolean>() {
            @Override
            public void c(Throwable throwable) {
                Log.e("VAPORGRAM", "resize throw error : " + throwable.getMessage());
            }

            @Override
            public void a(Boolean result) {
                if (result) {
                    setupFilterList(filterNames);
                }
            }
        });
    }

    /**
     * show a tutorial to the user
     */
    public void showSwipeHint() {
        // Shows the effects tip only once. The flag is set in memory and in preferences before the
        // tip appears, so a second call does nothing.
        if (preferences != null && !swipeShown) {
            swipeShown = true;
            preferences.putBoolean("swipeState", true);
            final String link = "android.resource://" + getPackageName() + "/2131689515";
            ActivityUtils.showTip(this, x.c(R.string.effects).toUpperCase(), link, x.c(R.string.movefingerVideo), "effects");
        }
    }

    /**
     * whether the seekbar is hidden for the given filter
     */

    public boolean shouldHideSeekBar(int position) {
        // Position 0 and the listed effects hide the seek bar. A name absent from filterNames adds
        // -1, which matches no selected position.
        ArrayList<Integer> filtersToHide = new ArrayList<>();
        filtersToHide.add(0);
        filtersToHide.add(filterNames.indexOf("CRT1"));
        filtersToHide.add(filterNames.indexOf("OLD_TV"));
        filtersToHide.add(filterNames.indexOf("COLLAGE"));
        filtersToHide.add(filterNames.indexOf("VHSPAUSE"));
        filtersToHide.add(filterNames.indexOf("TAPE2"));
        filtersToHide.add(filterNames.indexOf("WAVE2"));
        filtersToHide.add(filterNames.indexOf("NIGHTVISION"));
        return filtersToHide.contains(position);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(o.a.a.a.g.b(base));
    }

    /**
     * capture the frame in a rendered preview and add the frame to the frame ArrayList,
     * then encode the frames into the gif
     */

    public void captureAndEncode(LoadingDialog progressBar, TextureFitView glView, int index) {
        // Maps the frame index to a percentage at 5 per frame, capped at 99. Indices 0 to 18 give
        // 5 to 95 and each captures one frame; index 19 gives 100, which is capped to 99 and leads
        // to encoding. So a recording holds at most 19 frames.
        int progressUI = (index + 1) * 5;
        if (progressUI >= 99) progressUI = 99;

        if (progressUI < 99) {
            progressBar.updateMessage(x.c(R.string.preparing_) + progressUI + "%)…");
            // Calls b on the view first, and the capture is posted 500 ms later so the frames are
            // spaced in time.
            glView.b();
            Handler handler = new Handler();
            handler.postDelayed(new FrameCapture(index, progressBar), 500);
        } else {
            // The GIF is written to a newly generated file name, and the dialog switches to
            // encoding progress.
            String path = FileSaver.newFileName(this.getApplicationContext());
            progressBar.updateMessage(x.c(R.string.generating_gif) + "0%)…");
            n.d.a.a.a answer = n.d.a.a.a.c(callback ->
                    encodeGif(path, progressBar, callback));
            answer.f(n.d.a.a.f.c.a());
            answer.e(n.d.a.a.f.c.b());
            answer.d(new d<String>() {
                @Override
                public void c(Throwable throwable) {
                    // On failure the temp files are cleared and the dialog closed, with the error
                    // logged.
                    FileNameUtils.clearCache();
                    progressBar.dismiss();
                    Log.e("VAPORGRAM", "createGifAndSaveOldSDK throw error" + " : " + throwable.getMessage(), throwable);
                }

                @Override
                public void a(String s) {
                    // The result is saved only if the dialog is still showing. In either case the
                    // temp cache stays until it is cleared in onDestroy.
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                        FileNameUtils.clearCache();
                        MediaSaver.saveToGallery(s, CreateGIF.this);
                    }
                }
            });
        }
    }

    /**
     * One capture step for a given index. It holds the dialog so that the next step can pass it
     * on.
     */
    public class FrameCapture implements Runnable {
        /**
         * Shadows the outer frameIndex field. This one is the capture index, not the encoding
         * counter.
         */
        int frameIndex;
        LoadingDialog progressDialog;

        public FrameCapture(int index, LoadingDialog progressBar) {
            frameIndex = index;
            progressDialog = progressBar;
        }

        final CreateGIF getCreateGif() {
            return CreateGIF.this;
        }

        @Override
        public void run() {
            // Asks filterRender for a bitmap through FrameListener, with b called on the view just
            // before and after the request.
            CreateGIF.this.renderView.b();
            CreateGIF.this.filterRender.o(new FrameListener(), true);
            CreateGIF.this.renderView.b();
        }

        /**
         * Receives a captured bitmap, appends it to the shared frames list and posts the next
         * capture step to the UI thread. This keeps the frames in index order, one step at a time.
         */
        class FrameListener implements m.a.a.c.h.a.a_2 {
            FrameListener() {
            }

            @Override
            public void a(Bitmap bitmap) {
                FrameCapture capture = FrameCapture.this;
                int nextIndex = capture.frameIndex + 1;
                CreateGIF createGif = capture.getCreateGif();
                createGif.frames.add(bitmap);
                CreateGIF.this.runOnUiThread(new FrameRunnable(nextIndex));
            }

            /**
             * Runs on the UI thread and continues the chain by calling captureAndEncode with the
             * next index.
             */
            class FrameRunnable implements Runnable {
                final int frameIndex;

                FrameRunnable(int index) {
                    frameIndex = index;
                }

                @Override
                public void run() {
                    FrameCapture capture = FrameCapture.this;
                    CreateGIF createGif = capture.getCreateGif();
                    createGif.captureAndEncode(capture.progressDialog, createGif.renderView, frameIndex);
                }
            }
        }
    }

    @Override
    public void onFinished(boolean closeAll) {
        if (closeAll) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases a showing ad and dismisses an open progress dialog so neither outlives the
        // activity, then clears the temp cache.
        super.onDestroy();
        if (asyncTask != null && asyncTask.isShowing()) {
            asyncTask.release();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        FileNameUtils.clearCache();
    }
}
