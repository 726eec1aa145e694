/*
 * Hosts a photo adjustment screen with sliders for brightness, contrast, saturation, shadow,
 * temperature, vignette and sharpen, applied to the bitmap held in BaseActivity.currentBitmap.
 * onCreate loads that bitmap into both a plain ImageView and the GPUImageView. Picking an entry in
 * the horizontal adapter list reveals the matching slider. Each slider change stores its 0–100
 * progress in a field and rebuilds the whole filter chain from all stored values through
 * applyFilterChain and mapProgress. The done button hands the GPU image's output to
 * SaveBitmapTask, which writes it to a cache file and returns the path to the caller as the
 * "bitmapAdjust" result extra.
 */
package maa.jaltefen.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import e.a.k.m_2;

import editor.core.adapters.adjust.AdjustAdapter;
import editor.core.adapters.adjust.AdjustType;
import editor.core.ui.BackgroundPreDrawListener;

import g.d.a.o.m.k_2;
import g.d.a.s.j.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import k.a.a.a.g_2;

import m.a.a.a.a.f.n_2;
import m.a.a.a.a.f.s_2;
import m.a.a.a.a.f.u;
import m.a.a.a.a.f.x;
import m.a.a.a.a.f.y;

import maa.jaltefen.R;

/**
 * Keeps one field per slider value, and every filter rebuild reads all of them, so moving one
 * slider reapplies every other slider's current setting as well.
 */
public class Adjust extends m_2 {
    public  ImageView closeButton;
    /**
     * All seven bars share the single valueText label, and at most one bar is made visible by a
     * selection, so the label always shows whichever bar was touched last.
     */
    public SeekBar contrastSeekBar, saturationSeekBar, brightnessSeekBar, vignetteSeekBar, shadowSeekBar, sharpenSeekBar, temperatureSeekBar;
    /**
     * Raw slider progress on a 0–100 scale, not filter strength; mapProgress converts each one
     * when the chain is rebuilt. The defaults match the initial setProgress calls in onCreate, so
     * the first rebuild reproduces the sliders' starting positions.
     */
    public float contrastValue = 50f, saturationValue = 50f, sharpenValue = 0f,
            vignetteValue = 0f, temperatureValue = 50f, brightnessValue = 50f;

    /**
     * Filled with (0.5, 0.5) in the image-load callback and then passed to the vignetteFilter
     * constructor.
     */
    public PointF vignetteCenter = new PointF();
    public TextView loadingText, valueText;
    /**
     * Replaced by a new instance on every applyFilterChain call rather than updated in place.
     */
    public m.a.a.a.a.f.m_2 filterGroup;
    public GPUImageView gpuImageView;
    public  ImageView backgroundImage;

    /**
     * Created only inside the image-load callback and reused across rebuilds. applyFilterChain
     * dereferences it, so it must exist before any slider change reaches that method.
     */
    public x vignetteFilter;
    public RelativeLayout motherLayout, seekBarLayout;
    public LinearLayout controlLayout;

    /**
     * Declared as an int, unlike the float slider fields, because it is passed straight to
     * mapProgress(int, ...) without a cast.
     */
    public int shadowValue = 0;

    public RecyclerView recyclerView;
    /**
     * Created in SaveBitmapTask.onPreExecute; it stays null until the first save, which is why
     * onDestroy checks for null.
     */
    public Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust);

        // Initialize views
        initViews();
        // initViews must run first, since these fields are null until it looks them up; every
        // slider starts hidden until an adjustment is picked.
        contrastSeekBar.setVisibility(View.GONE);
        vignetteSeekBar.setVisibility(View.GONE);
        sharpenSeekBar.setVisibility(View.GONE);
        brightnessSeekBar.setVisibility(View.GONE);
        temperatureSeekBar.setVisibility(View.GONE);
        saturationSeekBar.setVisibility(View.GONE);
        shadowSeekBar.setVisibility(View.GONE);


        // Set initial seek bar values
        shadowSeekBar.setProgress(0);
        shadowSeekBar.setMax(100);

        // A SeekBar's default maximum is already 100, so setting progress 50 before setMax(100)
        // still lands on 50.
        brightnessSeekBar.setProgress(50);

        brightnessSeekBar.setMax(100);
        contrastSeekBar.setMax(100);
        saturationSeekBar.setMax(100);
        vignetteSeekBar.setMax(100);
        sharpenSeekBar.setMax(100);
        temperatureSeekBar.setMax(100);


        // No change listeners are attached yet, so these setProgress calls only position the bars
        // and trigger no filter rebuild, which would otherwise need vignetteFilter before it
        // exists.
        contrastSeekBar.setProgress(50);
        saturationSeekBar.setProgress(50);

        vignetteSeekBar.setProgress(0);
        sharpenSeekBar.setProgress(0);
        temperatureSeekBar.setProgress(50);
        controlLayout.setVisibility(View.VISIBLE);
        // Set up close button
        closeButton = findViewById(R.id.closeall);

        // Set up close button click listener
        closeButton.setOnClickListener(v -> finish());

        FrameLayout frameLayout = findViewById(R.id.frm);

        // Hide the seek bar container until an adjustment is chosen
        seekBarLayout.setVisibility(View.GONE);

        // Set up RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The list's own size does not depend on its contents, so item changes need no full
        // relayout.
        recyclerView.setHasFixedSize(true);

        // Initialize background image
        backgroundImage = findViewById(R.id.BG_imgV);
        gpuImageView.setVisibility(View.GONE);
        // With no current bitmap nothing is loaded, vignetteFilter is never created and the list
        // is never made visible by this code.
        if (BaseActivity.currentBitmap != null) {
            g.d.a.c.c(getApplicationContext())
                    .a()
                    .a(k_2.b).a(true)
                    .a(BaseActivity.currentBitmap)
                    .c()
                    .a(new c(1800, 1800) {
                        @Override
                        public void a(Object result, g.d.a.s.k.b_2 transition) {
                            // The callback's result is cast straight to Bitmap; any other result
                            // type would throw ClassCastException here.
                            Bitmap resource = (Bitmap) result;
                            // Set background image
                            backgroundImage.setImageBitmap(resource);
                          motherLayout.setVisibility(View.VISIBLE);
                          gpuImageView.setScaleType(m.a.a.a.a.b_2.e_2.CENTER_INSIDE);
                            ViewTreeObserver vto = backgroundImage.getViewTreeObserver();
                            // Inside this anonymous class, this refers to the callback object, not
                            // to the Adjust activity.
                            vto.addOnPreDrawListener(new BackgroundPreDrawListener(this));

                            vignetteCenter.x = 0.5f;
                            vignetteCenter.y = 0.5f;

                            // This is the only place vignetteFilter is assigned, so slider-driven
                            // rebuilds depend on this callback having run.
                            vignetteFilter = new x(vignetteCenter, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);

                            // Set image for GPU filters
                            gpuImageView.setImage(resource);

                            PointF center = new PointF();
                            center.x = 0.5f;
                            center.y = 0.5f;

                            // The adjustment list becomes visible only on this success path; on
                            // failure it keeps its layout visibility.
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void c(Drawable placeholder) {
                            // On failure only the loading text changes; all other views keep their
                            // state.
                            loadingText.setText("Something went wrong");
                        }
                    });
        }

        // Set up click listeners for done and back buttons
        ImageView backButton = findViewById(R.id.controloneBack);
        backButton.setOnClickListener(v -> finish());

        ImageView doneButton = findViewById(R.id.controloneDone);

        doneButton.setOnClickListener(v -> {

            // Whatever b() returns becomes bitmaps[0] in doInBackground. SaveBitmapTask then saves
            // it and finishes the activity with the path.
            new SaveBitmapTask(this).execute(gpuImageView.getGPUImage().b());

        });
        // Each branch shows the slider container, makes only the chosen bar visible and hides the
        // rest, then shows that bar's current progress. The enum value matches at most one of
        // these independent if blocks, and an unmatched type leaves the views unchanged.
        AdjustAdapter.OnAdjustSelectedListener listener = galleryFilter -> {
            // Like every branch below, the label turns white only when the bar sits at one
            // specific progress value and is black otherwise; that value is written separately in
            // each branch and each listener.
            if (galleryFilter.type == AdjustType.Brightness) {
                // Handle brightness adjustment
                seekBarLayout.setVisibility(View.VISIBLE);
                brightnessSeekBar.setVisibility(View.VISIBLE);
                vignetteSeekBar.setVisibility(View.GONE);
                contrastSeekBar.setVisibility(View.GONE);
                saturationSeekBar.setVisibility(View.GONE);
                sharpenSeekBar.setVisibility(View.GONE);
                shadowSeekBar.setVisibility(View.GONE);
                temperatureSeekBar.setVisibility(View.GONE);
                // Display value text
                valueText.setVisibility(View.VISIBLE);
                valueText.setText(String.valueOf(brightnessSeekBar.getProgress()));
                // Set value text color based on progress
                if (brightnessSeekBar.getProgress() == 100) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.parseColor("#000000"));
                }
            }

            if (galleryFilter.type == AdjustType.Contract) {
                seekBarLayout.setVisibility(View.VISIBLE);
                vignetteSeekBar.setVisibility(View.GONE);
                contrastSeekBar.setVisibility(View.VISIBLE);
                saturationSeekBar.setVisibility(View.GONE);
                sharpenSeekBar.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                temperatureSeekBar.setVisibility(View.GONE);
                shadowSeekBar.setVisibility(View.GONE);
                // Display value text
                valueText.setVisibility(View.VISIBLE);
                valueText.setText(String.valueOf(contrastSeekBar.getProgress()));
                // Set value text color based on progress
                if (contrastSeekBar.getProgress() == 0) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.parseColor("#000000"));
                }
            }
            if (galleryFilter.type == AdjustType.Shadow) {
                seekBarLayout.setVisibility(View.VISIBLE);
                vignetteSeekBar.setVisibility(View.GONE);
                shadowSeekBar.setVisibility(View.VISIBLE);
                contrastSeekBar.setVisibility(View.GONE);
                saturationSeekBar.setVisibility(View.GONE);
                sharpenSeekBar.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                temperatureSeekBar.setVisibility(View.GONE);

                // Display value text
                valueText.setVisibility(View.VISIBLE);
                valueText.setText(String.valueOf(shadowSeekBar.getProgress()));

                // Set value text color based on progress
                if (shadowSeekBar.getProgress() == 0) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.parseColor("#000000"));
                }
            }


            if (galleryFilter.type == AdjustType.Temperate) {
                // Handle temperature adjustment
                seekBarLayout.setVisibility(View.VISIBLE);
                vignetteSeekBar.setVisibility(View.GONE);
                contrastSeekBar.setVisibility(View.GONE);
                sharpenSeekBar.setVisibility(View.GONE);
                temperatureSeekBar.setVisibility(View.VISIBLE);
                shadowSeekBar.setVisibility(View.GONE);
                saturationSeekBar.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);

                // Display value text
                valueText.setVisibility(View.VISIBLE);
                valueText.setText(String.valueOf(temperatureSeekBar.getProgress()));

                // Set value text color based on progress
                if (temperatureSeekBar.getProgress() == 9) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.parseColor("#000000"));
                }
            }
            if (galleryFilter.type == AdjustType.Saturation) {
                // Handle saturation adjustment
                seekBarLayout.setVisibility(View.VISIBLE);
                contrastSeekBar.setVisibility(View.GONE);
                shadowSeekBar.setVisibility(View.GONE);
                vignetteSeekBar.setVisibility(View.GONE);
                sharpenSeekBar.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                temperatureSeekBar.setVisibility(View.GONE);
                saturationSeekBar.setVisibility(View.VISIBLE);
                // Display value text
                valueText.setVisibility(View.VISIBLE);
                valueText.setText(String.valueOf(saturationSeekBar.getProgress()));
                // Set value text color based on progress
                if (saturationSeekBar.getProgress() == 10) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.parseColor("#000000"));
                }
            }
            if (galleryFilter.type == AdjustType.Vignette) {
                // Handle vignette adjustment
                seekBarLayout.setVisibility(View.VISIBLE);
                contrastSeekBar.setVisibility(View.GONE);
                saturationSeekBar.setVisibility(View.GONE);
                sharpenSeekBar.setVisibility(View.GONE);
                shadowSeekBar.setVisibility(View.GONE);
                temperatureSeekBar.setVisibility(View.GONE);
                vignetteSeekBar.setVisibility(View.VISIBLE);
                // Display value text
                valueText.setVisibility(View.VISIBLE);
                valueText.setText(String.valueOf(vignetteSeekBar.getProgress()));
                brightnessSeekBar.setVisibility(View.GONE);
                // Set value text color based on progress
                if (vignetteSeekBar.getProgress() == 0) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.parseColor("#000000"));
                }
            }
            if (galleryFilter.type == AdjustType.Sharpen) {
                // Handle sharpen adjustment
                shadowSeekBar.setVisibility(View.GONE);
                seekBarLayout.setVisibility(View.VISIBLE);
                contrastSeekBar.setVisibility(View.GONE);
                saturationSeekBar.setVisibility(View.GONE);
                // Display value text
                valueText.setVisibility(View.VISIBLE);
                valueText.setText(String.valueOf(sharpenSeekBar.getProgress()));
                sharpenSeekBar.setVisibility(View.VISIBLE);
                temperatureSeekBar.setVisibility(View.GONE);
                vignetteSeekBar.setVisibility(View.GONE);

                brightnessSeekBar.setVisibility(View.GONE);


                // Set value text color based on progress
                if (sharpenSeekBar.getProgress() == 0) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.parseColor("#000000"));
                }
            }
        };

        // Set up adapter for RecyclerView
        RecyclerView.Adapter<AdjustAdapter.AdjustViewHolder> adapter = new AdjustAdapter(this, listener);
        // The listener passed here is what the adapter calls when a list entry is picked, which
        // drives the slider-visibility logic above.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Set listener for shadow seek bar
        shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stores the raw progress first so that the rebuild below reads the new value
                // along with every other slider's current value.
                shadowValue = progress;
                valueText.setText(String.valueOf(progress));

                // Set value text color based on progress
                if (shadowSeekBar.getProgress() == 0) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.parseColor("#000000"));
                }

                // applyFilters rebuilds the entire chain and catches any exception, so a change
                // made before the image loads only logs an error.
                applyFilters();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Set listener for brightness seek bar
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                brightnessValue = progress;
                valueText.setText(String.valueOf(progress));

                // Set value text color based on progress
                if (brightnessSeekBar.getProgress() == 50) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.parseColor("#000000"));
                }

                applyFilters();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Set listener for contrast seek bar
        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress from 0 to 11 snaps to 0. For example, 8 stores contrastValue 0, which
                // maps to contrast 0, while 12 stays 12 and maps to (2 − 0) × 12 / 100 = 0.24.
                if (progress <= 11) {
                    contrastValue = 0;
                    valueText.setText(String.valueOf(0));
                    valueText.setTextColor(Color.parseColor("#000000"));
                    // Snapping calls back into this listener with progress 0, which takes the same
                    // branch. The bar is then already at 0, so no further change event follows.
                    contrastSeekBar.setProgress(0);
                } else {
                    contrastValue = progress;
                    valueText.setText(String.valueOf(progress));

                    // Set value text color based on progress
                    if (contrastSeekBar.getProgress() == 50) {
                        valueText.setTextColor(Color.WHITE);
                    } else {
                        valueText.setTextColor(Color.parseColor("#000000"));
                    }
                }

                // refreshFilters simply forwards to applyFilters on the given activity, so this
                // has the same effect as the other listeners.
                refreshFilters(Adjust.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Set listener for saturation seek bar
        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                saturationValue = progress;
                valueText.setText(String.valueOf(progress));

                // Set value text color based on progress
                if (saturationSeekBar.getProgress() == 50) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.parseColor("#000000"));
                }

                applyFilters();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Set listener for vignette seek bar
        vignetteSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                vignetteValue = progress;
                valueText.setText(String.valueOf(progress));

                // Set value text color based on progress
                if (vignetteSeekBar.getProgress() == 0) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.parseColor("#000000"));
                }

                applyFilters();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // No implementation needed
            }
        });

        temperatureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                temperatureValue = progress;
                valueText.setText(String.valueOf(progress));

                // Set value text color based on progress
                if (temperatureSeekBar.getProgress() == 50) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.parseColor("#000000"));
                }

                applyFilters();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // No implementation needed
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // No implementation needed
            }
        });
        // Unlike the other sliders, this listener calls applyFilterChain directly with the stored
        // values instead of going through applyFilters, so anything thrown there propagates out of
        // the change callback.
        sharpenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Update the sharpenValue based on the progress changes
                sharpenValue = progress;
                valueText.setText(String.valueOf(progress));

                // Set value text color based on progress
                if (sharpenSeekBar.getProgress() == 0) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.parseColor("#000000"));
                }

                // Call a method to apply the updated filters
                applyFilterChain(contrastValue, brightnessValue, saturationValue, vignetteValue, temperatureValue, sharpenValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // No implementation needed
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // No implementation needed
            }
        });

    }

    // Method to attach base context
    @Override
    public void attachBaseContext(Context newBase) {
        // Every Context the activity uses is derived from the wrapped base returned by g_2.a.
        super.attachBaseContext(g_2.a(newBase));
    }

    // Method to initialize views
    public void initViews() {
        // Each ID must exist in activity_adjust, or findViewById returns null and the first use in
        // onCreate throws.
        valueText = findViewById(R.id.txtValue);
        shadowSeekBar = findViewById(R.id.seekbar_shadow);
        seekBarLayout = findViewById(R.id.relativeSeekBar);
        recyclerView = findViewById(R.id.adjustRecyclerView);
        brightnessSeekBar = findViewById(R.id.seekbar_brightness);
        contrastSeekBar = findViewById(R.id.seekbar_contrast);
        saturationSeekBar = findViewById(R.id.seekbar_saturation);
        vignetteSeekBar = findViewById(R.id.seekbar_Vigette);
        temperatureSeekBar = findViewById(R.id.seekBarTemperature);
        sharpenSeekBar = findViewById(R.id.seekBarSharpen);
        gpuImageView = findViewById(R.id.Adj_imageV);
        motherLayout = findViewById(R.id.RelativeLayoutMother);
        loadingText = findViewById(R.id.gifloading);
        controlLayout = findViewById(R.id.controloneConfig);

    }

    // Method to refresh all filters
    public static void refreshFilters(Adjust photoEditActivity) {
        // Static entry point so the anonymous listener can trigger a rebuild on a given activity
        // instance.
        photoEditActivity.applyFilters();
    }



    // Method to apply filter chain
    public final void applyFilterChain(float contrast, float brightness,
                                  float saturation, float vignette,
                                  float temperature, float sharpen) {

        // Building a fresh group each time means filters are never stacked twice; the order of the
        // calls below is the order in which they are added to the group.
        filterGroup = new m.a.a.a.a.f.m_2();
        // Contrast progress maps onto 0 to 2, so the default 50 gives 1.0 and the snapped 0 gives
        // 0.
        filterGroup.a(new m.a.a.a.a.f.d_2(mapProgress((int) contrast, 0,2)));
        // Brightness maps onto −0.5 to 0.5: (0.5 − (−0.5)) × 50 / 100 − 0.5 = 0 at the default 50,
        // and 100 gives 0.5.
        filterGroup.a(new m.a.a.a.a.f.a(mapProgress((int) brightness,-0.5f,0.5f)));

        // Saturation maps onto 0 to 2, giving 1.0 at the default 50.
        filterGroup.a(new s_2(mapProgress((int) saturation,0,2)));
        // The shadow value maps onto 0 to 1. The second argument is mapProgress(0, 1, 0), which
        // always evaluates to (0 − 1) × 0 / 100 + 1 = 1.
        filterGroup.a(new n_2(mapProgress(shadowValue, 0, 1), mapProgress(0, 1, 0)));

        // Temperature maps onto 4000 to 8000, giving 6000 at 50. The second argument reuses the
        // saturation progress mapped onto 0 to −2, giving −1 at 50.
        filterGroup.a(new y(mapProgress((int) temperature,4000,8000), mapProgress((int) saturation, 0, -2)));
        // The vignette range is reversed: progress 0 gives 0.75 and 100 gives (0 − 0.75) × 100 /
        // 100 + 0.75 = 0. A null vignetteFilter throws here, before setFilter runs.
        vignetteFilter.a(mapProgress((int) vignette,0.75f,0));
        filterGroup.a(vignetteFilter);

        // Inside the applyFilterChain method
        filterGroup.a(new u(mapProgress((int) sharpen, 0, 2)));

        // Only this call hands the rebuilt group to the view; an exception earlier in the method
        // leaves the previous group displayed.
        gpuImageView.setFilter(filterGroup);
    }
    /**
     * Writes the bitmap to a fixed PNG file and returns its path, or null if the cache directory
     * can't be created or writing fails.
     */
    public class SaveBitmapTask extends AsyncTask<Bitmap, Void, String> {

        /**
         * The context argument is ignored; the task reaches the activity through its enclosing
         * instance (Adjust.this).
         */
        public SaveBitmapTask(Context context) {}

        @Override
        public String doInBackground(Bitmap... bitmaps) {
            // Only the first bitmap is used, so the caller must pass at least one, or indexing
            // throws.
            Bitmap bitmap = bitmaps[0];
            // The directory comes from the external storage root plus a fixed relative path, not
            // from a Context cache API.
            String file_path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/maa.jaltefen/cache/";

            File dir = new File(file_path);
            // mkdirs is attempted only when the directory is missing; it returns false both on
            // failure and when it creates nothing.
            boolean isDirectoryCreated = dir.exists() || dir.mkdirs();
            if (isDirectoryCreated) {
                // The file name is fixed and has no extension, so each save overwrites the
                // previous output.
                File file = new File(dir, "AdjustableImage");
                String customImagePath = file.getAbsolutePath();
                try {
                    // PNG is lossless, so the quality argument 100 does not affect the output.
                    OutputStream fOut = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning null on a write error makes onPostExecute skip setting a result,
                    // so the activity stays open.
                    return null;
                }
                // The path is returned only if writing succeeded; onPostExecute also checks that
                // the file exists before using it.
                return customImagePath;
            }
            // Reached only when the directory neither exists nor can be created.
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the dialog is shown
            // before writing starts.
            progressDialog=new Dialog(Adjust.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so back presses cannot dismiss it while the file is being written.
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.bottomdialog);
            ImageView progressImg = progressDialog.findViewById(R.id.progress);
            progressImg.setVisibility(View.VISIBLE);
            LinearLayout btnLayout = progressDialog.findViewById(R.id.buttons);
            btnLayout.setVisibility(View.GONE);
            TextView progressText = progressDialog.findViewById(R.id.text);
            progressText.setText("Appalying...");
            progressDialog.show();
        }
        @Override
        public void onPostExecute(String result) {
            // Handle the file path here
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Both a non-null path and an existing file are required; otherwise the dialog is
            // dismissed and the activity stays open with no result set.
            if (result != null && new File(result).exists()) {
                progressDialog.dismiss();
                Intent intent = new Intent();
                // The caller receives only the file path under "bitmapAdjust", not the bitmap
                // itself.
                intent.putExtra("bitmapAdjust", result);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
    // Method to apply filters
    public final void applyFilters() {
        // All exceptions from the rebuild, including a null vignetteFilter before the image loads,
        // are caught here and only logged.
        try {
            applyFilterChain(
                    contrastValue,
                    brightnessValue, saturationValue,
                    vignetteValue, temperatureValue,
                    sharpenValue
            );
        } catch (Exception e) {
            Log.e("ops", "ops");
        }
    }


    // Method to map progress to a range
    public float mapProgress(int progress, float min, float max) {
        // Linear map from 0–100 to min–max with no clamping, so values outside 0–100 extrapolate
        // beyond the range. Dividing by 100.0f keeps the result fractional; for example, 25 on 0
        // to 2 gives 2 × 25 / 100 = 0.5 rather than being truncated to 0.
        return (max - min) * progress / 100.0f + min;
    }

    // Release resources when activity is destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog exists only if a save was started; dismissing it here keeps it from outliving
        // the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }
}
