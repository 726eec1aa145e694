/*
 * Loads an image from the path in the launching intent, shows it on a SurfaceFitView, lets the
 * user try one effect at a time, and returns the rendered result as a JPEG file path. onCreate
 * reads the path and size limit, and Glide loads the bitmap. onImageLoaded sizes the seek bar,
 * then builds a filterless pipeline on a background scheduler and fills the effects list. Picking
 * an effect rebuilds imageProcessor and records selectedEffect, which the touch and seek bar
 * handlers use to choose how raw numbers scale into EffectRegistry.setParams. Done captures the
 * pipeline at the source size, writes the file off the main thread and finishes with RESULT_OK and
 * the path under "ezFilter".
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.garlavik.ezfilter.core.environment.SurfaceFitView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.x;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import media.filter.core.ImageFilters;
import media.filter.core.pipeline.RenderPipeline;

import maa.vaporwave_editor_glitch_vhs_trippy.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ads.control.AdController;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ActivityUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AdManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.EffectConfig;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FileStorage;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.LayoutManagers;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.adapters.FilterAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.effects.EffectRegistry;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.effects.EffectState;

import tasks.async.core.api.AsyncTask2;
import tasks.async.core.api.Emitter;
import tasks.async.core.api.TaskCallback;
import tasks.async.core.api.scheduling.Schedulers;

import wrapper.context.base.core.BaseContextWrapper;

/**
 * Implements FilterRendererListener so that the AdController held in renderer can report back
 * through onAdFinished.
 */
public class EZEffectActivity extends AppCompatActivity implements AdController.FilterRendererListener {

   /**
    * selectedEffect is an index into filterNames, and 0 means no effect to onDoneClicked and
    * hidesAdjuster. imageSizeLimit comes from the IMG_SIZE extra, and touchX and touchY hold the
    * last touch in view pixels.
    */
   private int  imageWidth, imageHeight,maxDimension,   selectedEffect = 0,  imageSizeLimit, touchX, touchY;
    private LinearLayout  configLayout;
    private ArrayList<String> filterNames;
    /**
     * Set only by the Glide callback. applyEffect and onDoneClicked dereference it, so they depend
     * on the image having loaded.
     */
    private Bitmap sourceBitmap;
    private  RelativeLayout motherLayout;
    private ImageView doneButton, backButton;
    private ImageButton closeButton;
    /**
     * Replaced by every pipeline build. The instance made in initViews only receives setRenderSize
     * before prepareImage swaps it out.
     */
    private RenderPipeline imageProcessor;
    private RecyclerView effectsRecycler;
    private SeekBar adjusterSeekBar;
    private FrameLayout loadingLayout;
    private ProgressBar loadingProgress;
    private SurfaceFitView renderView;
    private AdController renderer;
    private PreferenceStore prefs;
    /**
     * Mirrors the "swipeState" preference so the swipe hint appears only once across launches.
     */
    private boolean swipeHintShown = false;
    private AdManager adManager;

    /**
     * Must run after setContentView because it looks views up by id. The order of filterNames
     * fixes the effect indices that every handler compares against.
     */
    private void initViews() {
        renderView = findViewById(R.id.render_view);
        configLayout = findViewById(R.id.ezConfig);
        backButton = findViewById(R.id.ezBack);
        doneButton = findViewById(R.id.ezDone);
        imageProcessor = new RenderPipeline();
        loadingLayout = findViewById(R.id.contentLoading);
        filterNames = EffectRegistry.names();
        adjusterSeekBar = findViewById(R.id.seekBarAdjuster);
        effectsRecycler = findViewById(R.id.ezRecyclerView);
        effectsRecycler.setHasFixedSize(true);
        motherLayout = findViewById(R.id.RelativeLayoutMother);
        effectsRecycler.setLayoutManager(LayoutManagers.create(getApplicationContext()));
        closeButton = findViewById(R.id.closeAll);
        renderer = new AdController(getApplicationContext(), this);
        renderer.setListener(this);
        renderView.setRenderMode(1);
        prefs = new PreferenceStore(getApplicationContext());

        // Restores whether the hint was already shown in an earlier session.
        swipeHintShown = prefs.getBoolean("swipeState");

        loadingProgress = findViewById(R.id.loadingProgress);
        adManager = new AdManager(this);
    }

    /**
     * Locked effects are applied from either ad callback. Free effects are applied at once. The
     * seek bar visibility and the hint update immediately, without waiting for the ad.
     */
    private void onEffectClicked(View view, final int index) {

        if (AdManager.isLocked(index)) {
            adManager.showAd(new AdManager.AdCallback() {
                @Override
                public void onAdShown() {
                    applyEffect(index);
                }

                @Override
                public void onAdClosed() {
                    applyEffect(index);
                }
            });
        } else {
            applyEffect(index);
        }

        if (hidesAdjuster(index)) {
            adjusterSeekBar.setVisibility(View.INVISIBLE);
        } else {
            adjusterSeekBar.setVisibility(View.VISIBLE);
        }

        showSwipeHint();

    }

    private void onRenderedBitmap(Bitmap bitmap) {
        saveAndFinish(bitmap);
    }

    /**
     * Turns the touch position into effect parameters, with a scale chosen per effect. For
     * example, a touch at (200, 300) gives (4.0, 3.0) for CHROMA, (0.48, 0.72) for REDBEAM and
     * (300, 450) for any unlisted effect. Returning true consumes the event, so move events keep
     * arriving while the finger drags.
     */
    private boolean onRenderTouch(View v, MotionEvent e) {
        touchX = (int) e.getX();
        touchY = (int) e.getY();
        if (selectedEffect == filterNames.indexOf("NIGHTVISION")) {
            // night vision does not react to touch
        } else if (selectedEffect == filterNames.indexOf("CHROMA")) {
            EffectRegistry.setParams(selectedEffect, touchX / 50f, touchY / 100f);
        } else if (selectedEffect == filterNames.indexOf("CHROMA2")) {
            EffectRegistry.setParams(selectedEffect, touchX / 100f, touchY / 100f);
        } else if (selectedEffect == filterNames.indexOf("SINWAVE1")) {
            EffectRegistry.setParams(selectedEffect, touchX / 100f, touchY / 100f);
        } else if (selectedEffect == filterNames.indexOf("SINWAVE2")) {
            EffectRegistry.setParams(selectedEffect, touchX / 100f, touchY / 100f);
        } else if (selectedEffect == filterNames.indexOf("REDBEAM")) {
            EffectRegistry.setParams(selectedEffect, touchX / 5f * .012f, touchY / 5f * .012f);
        } else {
            EffectRegistry.setParams(selectedEffect, touchX * 1.5f, touchY * 1.5f);
        }

        return true;
    }

    /**
     * With no effect chosen, this acts like Back and finishes without a result. Otherwise it
     * captures at the source bitmap's full size, and the result reaches saveAndFinish.
     */
    private void onDoneClicked(View v) {
        if (selectedEffect == 0) {
            backButton.performClick();
        } else {
            renderPreview(sourceBitmap.getWidth(), sourceBitmap.getHeight());
        }
        adjusterSeekBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Finishes without setResult, so the caller receives the default RESULT_CANCELED.
     */
    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Calls show on the renderer only while isLoaded reports false, and does nothing when renderer
     * is null.
     */
    private void onCloseAllClicked(View v) {
        if (renderer != null) {
            if (!renderer.isLoaded()) {
                renderer.show();
            }
        }
    }

    /**
     * Runs on the background scheduler. The image size is published to EffectState before any
     * filter is built. The pipeline starts with a null filter as a plain preview. Any exception
     * goes to emitter.onError, so the caller only logs it and the effects list is never shown.
     */
    private void prepareImage(Bitmap imageBitmap, Emitter emitter) {
        try {
            EffectState.height = imageBitmap.getHeight();

            EffectState.width = imageBitmap.getWidth();

            imageProcessor.setRenderSize((int) EffectState.width, (int) EffectState.height);
            imageProcessor = ImageFilters.fromBitmap(imageBitmap).addFilter(null).into(renderView);
            emitter.onSuccess(true);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * saveAndFinish changes view visibility, so the capture result is moved onto the UI thread
     * first.
     */
    private void showRenderedBitmap(Bitmap result) {
        runOnUiThread(() -> onRenderedBitmap(result));
    }

    /**
     * Requests the bitmap with a target of imageSizeLimit in both dimensions. On success it stores
     * sourceBitmap and continues in onImageLoaded. On failure it only logs, so the loading overlay
     * stays on screen.
     */
    private void loadImageFromPath(final String path) {
        com.bumptech.glide.b.u(this).f().x0(path).a0(true).e(com.bumptech.glide.load.n.j.b).g()
                .o0(new com.bumptech.glide.q.l.c<Bitmap>(imageSizeLimit, imageSizeLimit) {
                    @Override
                    public void b(Bitmap resource, com.bumptech.glide.q.m.b<? super Bitmap> glideAnimation) {
                        // Stored before onImageLoaded, because later effect builds and the Done
                        // capture read this field.
                        sourceBitmap = resource;
                        onImageLoaded(sourceBitmap);

                    }

                    @Override
                    public void h(Drawable placeholder) {

                    }

                    @Override
                    public void e(Drawable errorDrawable) {
                        super.e(errorDrawable);
                        Log.e("VAPORGRAM", "loadImageFromPath image not loaded");
                    }
                });
    }

    /**
     * The flag is set and persisted before the hint is shown, so a second call in the same
     * session, or a later launch, skips it. A null prefs skips it too.
     */
    public void showSwipeHint(){

        if(null != prefs &&  !swipeHintShown) {
            swipeHintShown = true;
            prefs.putBoolean("swipeState",swipeHintShown);
            ActivityUtils.showHint(this, x.c(R.string.effects).toUpperCase(),
                    "android.resource://" + getPackageName() + "/2131689515", x.c(R.string.movefinger ), "effects");
        }
    }

    /**
     * Returns true for index 0 and for the listed effects, whose controls ignore the seek bar. Any
     * name missing from filterNames adds -1, which can only match an index of -1.
     */
    public boolean hidesAdjuster(int filterIndex) {
        ArrayList<Integer> indicies = new ArrayList<Integer>();
        indicies.add(0);
        indicies.add(filterNames.indexOf("CRT1"));
        indicies.add(filterNames.indexOf("_3x3"));
        indicies.add(filterNames.indexOf("RADIAL"));
        indicies.add(filterNames.indexOf("OLD_TV"));
        indicies.add(filterNames.indexOf("EDGE"));
        indicies.add(filterNames.indexOf("COLLAGE"));
        indicies.add(filterNames.indexOf("VHSPAUSE"));
        indicies.add(filterNames.indexOf("TAPE2"));
        indicies.add(filterNames.indexOf("WAVE2"));
        indicies.add(filterNames.indexOf("NIGHTVISION"));
        indicies.add(filterNames.indexOf("PARALLAX"));
        return indicies.contains(filterIndex);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so every later resource lookup goes
        // through BaseContextWrapper.
        super.attachBaseContext(BaseContextWrapper.wrap(newBase));
    }

    /**
     * Writes to the fixed name "Ez_filtered.jpg", so each run replaces the previous output; an
     * existing file is removed first. With a null bitmap the stream still creates an empty file,
     * and its path is still reported.
     */
    public void saveAndFinish(final Bitmap bitmap) {
        loadingLayout.setVisibility(View.VISIBLE);
        AsyncTask2<String> actionTask = AsyncTask2.create(emitter -> {
            try {
                File file = FileStorage.getFile("Ez_filtered.jpg");

                if (file.exists()) {
                    com.blankj.utilcode.util.j.e(file);
                }

                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    if (bitmap != null) {
                        // Quality 100 is the highest JPEG quality that Bitmap.compress accepts.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    throw e;
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

                // Reached only after the stream is closed, so the caller receives a path to a
                // complete file.
                emitter.onSuccess(file.getAbsolutePath());
            } catch (Exception e) {
                emitter.onError(e);
            }
        });

        // The file write runs off the main thread, and callbacks return to the main thread so they
        // can change views.
        actionTask.subscribeOn(Schedulers.background());
        actionTask.observeOn(Schedulers.mainThread());

        actionTask.subscribe(new TaskCallback<String>() {
            @Override
            public void onError(Throwable e) {
                Log.e("VAPORGRAM", "resize throw error");
                loadingLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(String filePath) {
                // The bitmap is recycled only after a successful write. The path goes back to the
                // caller under the "ezFilter" extra.
                if (filePath != null) {
                    BitmapUtils.recycle(bitmap);
                    loadingLayout.setVisibility(View.INVISIBLE);

                    Intent intent = new Intent();
                    intent.putExtra("ezFilter", filePath);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.configure(this);
        setContentView(R.layout.activity_ez_effect);
        initViews();
        loadingLayout.setVisibility(View.VISIBLE);

        String path = getIntent().getStringExtra("path");

        imageSizeLimit = getIntent().getIntExtra("IMG_SIZE", 2000);

        if (path != null) {
            loadImageFromPath(path);
        }

        renderView.setOnTouchListener((v, e) -> onRenderTouch(v, e));

        adjusterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress of 10 or less is ignored. Above that, scaling follows the touch handler
                // with different factors. For example, progress 500 gives (5.0, 5.0) for CHROMA,
                // (1.2, 1.2) for REDBEAM and (500, 500) for any other effect.
                if (progress > 10) {
                    if (selectedEffect == filterNames.indexOf("CHROMA")) {
                        EffectRegistry.setParams(selectedEffect, progress / 100f, progress / 100f);
                    } else if (selectedEffect == filterNames.indexOf("CHROMA2")) {
                        EffectRegistry.setParams(selectedEffect, progress / 100f, progress / 100f);
                    } else if (selectedEffect == filterNames.indexOf("SINWAVE1")) {
                        EffectRegistry.setParams(selectedEffect, progress / 100f, progress / 100f);
                    } else if (selectedEffect == filterNames.indexOf("SINWAVE2")) {
                        EffectRegistry.setParams(selectedEffect, progress / 100f, progress / 100f);
                    } else if (selectedEffect == filterNames.indexOf("REDBEAM")) {
                        EffectRegistry.setParams(selectedEffect, progress / 5f * .012f, progress / 5f * .012f);
                    } else {
                        EffectRegistry.setParams(selectedEffect, progress * 1f, progress * 1f);
                    }
                }
            }
        });
        doneButton.setOnClickListener(v -> onDoneClicked(v));
        backButton.setOnClickListener(v -> onBackClicked(v));
        closeButton.setOnClickListener(v -> onCloseAllClicked(v));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (renderer != null) {
            if (renderer.isLoaded()) {
                renderer.destroy();
            }
        }
    }

    /**
     * Final step of loading. It binds effect clicks to onEffectClicked, hides the progress views
     * and reveals the preview and controls.
     */
    void setupEffectList(List<String> options) {
        FilterAdapter adapter = new FilterAdapter(this, options, EffectConfig.icons, (v, i) -> onEffectClicked(v, i), FilterAdapter.LayoutMode.STATIC);
        loadingLayout.setVisibility(View.INVISIBLE);
        effectsRecycler.setAdapter(adapter);
        loadingProgress.setVisibility(View.GONE);
        renderView.setVisibility(View.VISIBLE);
        motherLayout.setVisibility(View.VISIBLE);
        configLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFinished(boolean finished) {
        if (finished) {
            startActivity(new Intent(EZEffectActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * The seek bar range follows the larger image side. For example, a 1200x800 bitmap gives a
     * maximum of 1200 and a starting progress of 400.
     */
    public void onImageLoaded(Bitmap decodedBitmap) {
        imageWidth = decodedBitmap.getWidth();
        imageHeight = decodedBitmap.getHeight();
        maxDimension = Math.max(imageWidth, imageHeight);
        adjusterSeekBar.setMax(maxDimension);
        adjusterSeekBar.setProgress(maxDimension / 3);

        AsyncTask2<Boolean> task = AsyncTask2.create(emitter -> prepareImage(decodedBitmap, emitter));

        task.subscribeOn(Schedulers.background());
        task.observeOn(Schedulers.mainThread());

        task.subscribe(new TaskCallback<Boolean>() {
            @Override
            public void onError(Throwable e) {
                Log.e("VAPORGRAM", "resize throw error");
            }

            @Override
            public void onSuccess(Boolean prepared) {
                if (prepared) {
                    setupEffectList(filterNames);
                }
            }
        });
    }

    /**
     * Captures at the requested size, and the bitmap goes through showRenderedBitmap to
     * saveAndFinish.
     */
    public void renderPreview(int w, int h) {
        imageProcessor.capture(bitmap -> showRenderedBitmap(bitmap), w, h, true);
        renderView.b();
    }

    /**
     * Releases the current pipeline before building a new one from sourceBitmap with the chosen
     * filter. If the build throws, a toast appears, and selectedEffect keeps the new index even
     * though the old pipeline is already released.
     */
    public void applyEffect(int index) {
        imageProcessor.release();
        try {
            selectedEffect = index;
            imageProcessor = ImageFilters.fromBitmap(sourceBitmap).addFilter(EffectRegistry.createFilter(selectedEffect)).into(renderView);
        } catch (Exception e) {
            ToastUtils.r(x.c(R.string.filter_not_available));
        }
    }
}
