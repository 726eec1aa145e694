/*
 * Shows the image held in BaseActivity.currentBitmap, lets the user pick one of 35 filter entries
 * and an intensity, and previews the result in a GPUImage view. The selectedFilter and intensity
 * fields are the shared state: the list click handler and the seek bar write them, then call
 * applyFilters, which rebuilds the whole filter chain from them. Tapping done passes the view's
 * current bitmap to SaveFilteredImageTask, which writes a PNG off the UI thread, then returns its
 * path to the caller with RESULT_OK. Close and back finish with no result set.
 */
package maa.jaltefen.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import e.a.k.m_2;

import editor.app.listeners.BackgroundPreDrawListener;
import editor.app.listeners.FilterAdListener;
import editor.app.ui.adapters.FilterAdapter;
import editor.app.ui.adapters.FilterItem;
import editor.app.ui.filters.FilterMode;
import editor.app.ui.filters.FilterUtils;

import g.d.a.o.m.k_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import m.a.a.a.a.f.d_2;
import m.a.a.a.a.f.e_2;
import m.a.a.a.a.f.h_2;
import m.a.a.a.a.f.i_2;
import m.a.a.a.a.f.n_2;
import m.a.a.a.a.f.o_2;
import m.a.a.a.a.f.p_2;
import m.a.a.a.a.f.q_2;
import m.a.a.a.a.f.r_2;
import m.a.a.a.a.f.s_2;
import m.a.a.a.a.f.t_2;
import m.a.a.a.a.f.u;
import m.a.a.a.a.f.v;
import m.a.a.a.a.f.y;

import maa.jaltefen.R;

public class FilterGPU extends m_2 {
    /**
     * Maps a 0–100 percentage linearly onto [min, max]; for example scaleToRange(50, 3000, 7000) =
     * 4000 * 50 / 100 + 3000 = 5000. min may exceed max, which inverts the mapping:
     * scaleToRange(0, 1.0, 0.0) = 1.0. Percentages outside 0–100 are not clamped and give values
     * outside the range.
     */
    public static float scaleToRange(int percentage, float min, float max) {
        return ((max - min) * (float) percentage / 100.0f) + min;
    }

    public RecyclerView galleryRecycler;
    public GPUImageView gpuImageView;
    public List<FilterItem> filterItems = new ArrayList<>();
    public ImageView backgroundImage, backButton, doneButton;
    public Dialog progressDialog;
    public RelativeLayout rootLayout;
    public SeekBar intensitySeekBar;
    public ImageButton closeButton;
    /**
     * Index into the switch in applyFilters; 0 is the starting choice, and values 0 to 34 line up
     * with the 35 list entries.
     */
    public int selectedFilter = 0;
    /**
     * Seek bar progress read by applyFilters; it starts at 100 to match the seek bar's initial
     * progress set in onCreate.
     */
    public int intensity = 100;
    public TextView loadingText;
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(k.a.a.a.g_2.a(newBase));
    }

    /**
     * Must run right after setContentView, because every findViewById here needs the inflated
     * layout; onCreate sets listeners on these fields straight after. The interstitial is only
     * configured here and is not loaded until a save finishes.
     */
    public void initViews() {
        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(this.getResources().getString(R.string.INTERSTITIAL));
        FrameLayout frm=(FrameLayout)findViewById(R.id.frm);
        closeButton = (ImageButton) findViewById(R.id.closeall);
        backButton = (ImageView) findViewById(R.id.controloneBack);
        doneButton = (ImageView) findViewById(R.id.controloneDone);
        galleryRecycler = (RecyclerView) findViewById(R.id.Gallary_recycler_view);
        intensitySeekBar = (SeekBar) findViewById(R.id.seekBarAdjust);
        gpuImageView = (GPUImageView) findViewById(R.id.Adj_imageV);
        rootLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutMother);
        loadingText = (TextView) findViewById(R.id.gifloading);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_gpu);
        initViews();

        // Only the view set up outside initViews; it receives the loaded bitmap as a plain
        // backdrop behind the GPU view.
        backgroundImage = (ImageView) findViewById(R.id.BG_imgV);
        // The GPU view starts hidden; nothing in this class makes it visible again, so that is
        // left to the pre-draw listener or other code.
        gpuImageView.setVisibility(View.GONE);
        // With no shared bitmap nothing is loaded, and the screen keeps whatever state the layout
        // gives it.
        if (BaseActivity.currentBitmap != null) {
            g.d.a.c.c(getApplicationContext())
                    .a()
                    .a(k_2.b)
                    .a(true)
                    .a(BaseActivity.currentBitmap)
                    .c()

                    .a(new g.d.a.s.j.c(1800, 1800) {
                        // Load-success callback: the same bitmap feeds both the backdrop ImageView
                        // and the GPUImage view, so the preview and the saved output start from
                        // one source.
                        @Override
                        public void a(Object resource, g.d.a.s.k.b_2 transition) {
                            Bitmap bitmap = (Bitmap) resource;
                            backgroundImage.setImageBitmap(bitmap);
                            rootLayout.setVisibility(View.VISIBLE);
                            gpuImageView.setScaleType(m.a.a.a.a.b_2.e_2.CENTER_INSIDE);
                            ViewTreeObserver vto = backgroundImage.getViewTreeObserver();
                            // Inside this callback, this is the anonymous load target, not the
                            // activity, so the listener receives the target object.
                            vto.addOnPreDrawListener(new BackgroundPreDrawListener(this));
                            rootLayout.setVisibility(View.VISIBLE);
                            // applyFilters has already run at the end of onCreate by the time this
                            // callback fires, so the image is drawn through the filter chain set
                            // then.
                            gpuImageView.setImage(bitmap);
                        }

                        @Override
                        public void c(Drawable placeholder) {
                            // Failure callback: the loading text is the only error signal, and the
                            // GPU view is left without an image.
                            loadingText.setText("Something went wrong");
                        }
                    });
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult hands the caller Activity.RESULT_CANCELED.
                FilterGPU.this.finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterGPU.this.finish();
            }
        });


        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bitmap comes from the view's GPUImage at tap time, so it reflects the filter
                // chain currently set. It is wrapped in a Bitmap array because doInBackground
                // casts its params to Bitmap[].
                new SaveFilteredImageTask(FilterGPU.this).execute(new Bitmap[]{gpuImageView.getGPUImage().b()});
            }
        });


        //// Gallary Recycler View
        galleryRecycler = (RecyclerView) findViewById(R.id.Gallary_recycler_view);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, giving a sideways strip of filter
        // thumbnails that is not reversed.
        LinearLayoutManager manager = new LinearLayoutManager(this, 0, false);
        galleryRecycler.setLayoutManager(manager);
        galleryRecycler.setNestedScrollingEnabled(true);
        galleryRecycler.setHasFixedSize(true);

        // The adapter gets the same list instance that the loop below fills. A click stores the
        // position as the filter index, rebuilds the chain at once, and scrolls the strip so the
        // picked entry is in view.
        FilterAdapter mAdapter = new FilterAdapter(filterItems, (view, position) -> {
            selectedFilter = position;
            applyFilters();
            galleryRecycler.smoothScrollToPosition(position);
        }, this);
        galleryRecycler.setItemAnimator(new e.s.d.g_2());
        galleryRecycler.setAdapter(mAdapter);
        // The count of 35 matches switch cases 0 through 34 in applyFilters; adding entries
        // without new cases makes them fall to the default branch.
        int noItems = 35;
        for (int i = 0; i < noItems; i++)
            filterItems.add(new FilterItem());


        // This runs before the listener is attached, so it triggers no applyFilters call; the
        // explicit call at the end of onCreate makes the first render.
        intensitySeekBar.setProgress(100);
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Every progress step rebuilds and resets the full filter chain with the new
                // intensity, and keeps the selected filter.
                int intensity = i;
                FilterGPU.this.intensity = intensity;
                applyFilters();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Sets the initial chain, filter 0 at intensity 100, before any image has loaded, so that
        // the image set later in the load callback is filtered from the start.
        applyFilters();

    }

    /**
     * Writes the given bitmap as a PNG into the app's external cache folder and returns the file
     * path, or null if the folder could not be made or the image could not be written.
     */
    public class SaveFilteredImageTask extends AsyncTask {

        /**
         * The context argument is ignored; the inner class reaches the activity through
         * FilterGPU.this for the dialog, the ad and the result.
         */
        public SaveFilteredImageTask(Context context) {

        }

        /**
         * Runs on the UI thread before doInBackground. The dialog is stored in the activity field
         * so onPostExecute can dismiss it, and it cannot be cancelled, so the user waits for the
         * write to end.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new Dialog(FilterGPU.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.bottomdialog);
            ImageView processImage = (ImageView) progressDialog.findViewById(R.id.progress);
            processImage.setVisibility(View.VISIBLE);
            LinearLayout buttonLayout = (LinearLayout) progressDialog.findViewById(R.id.buttons);
            buttonLayout.setVisibility(View.GONE);
            TextView textView = (TextView) progressDialog.findViewById(R.id.text);
            textView.setText("Applying Filter ...");
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Relies on execute having been given a Bitmap array, as the done button does; any
            // other array type throws ClassCastException here.
            Bitmap bitmap = (Bitmap) ((Bitmap[]) params)[0];
            String pathOfInputImage = null;

            // Fixed folder under external storage named after the app package; mkdirs only runs
            // when it is missing, and a false return skips the write and yields null.
            File dir = new File(android.os.Environment.getExternalStorageDirectory().getPath() + "/Android/data/maa.jaltefen/cache/");

            boolean success = true;
            if (!dir.exists()) {
                success = dir.mkdirs();
            }
            if (success) {
                // The file name is fixed and has no extension, so each save overwrites the
                // previous output.
                File imageFile = new File(dir, "FilteredImage");
                pathOfInputImage = imageFile.getAbsolutePath();
                OutputStream fout = null;
                try {
                    fout = new FileOutputStream(imageFile);
                    // PNG is lossless, so the quality value of 100 has no effect; a false return
                    // from compress turns the result into null, although the file may already
                    // exist.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout)) {
                        pathOfInputImage = null;
                    }
                    fout.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while opening, writing or closing gives a null path, which
                    // onPostExecute treats as failure.
                    pathOfInputImage = null;
                }

            }
            return pathOfInputImage;
        }


        @Override
        public void onPostExecute(Object o) {
            String result = (String) o;
            // holds filtered image path
            super.onPostExecute(result);
            progressDialog.dismiss();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new FilterAdListener(FilterGPU.this));

            // The result is sent back only if the path is non-null and the file exists. The caller
            // reads it from the "bitmapFilter" extra. On failure the activity stays open and shows
            // no message.
            if (result != null && new File(result).exists()) {
                progressDialog.dismiss();
                Intent i = new Intent();
                i.putExtra("bitmapFilter", result);
                setResult(RESULT_OK, i);
                finish();
            }

        }
    }

    /**
     * Applying selected filter and Intensity to GPUImage View
     */
    public final void applyFilters() {
        // Each call builds brand-new filter groups and hands them to the view, so no filter object
        // from an earlier call is reused.
        GPUImageView imageView = gpuImageView;
        final m.a.a.a.a.f.m_2 filterGroup = new m.a.a.a.a.f.m_2();

        // Copies the fields into locals so the whole chain is built from one consistent selection
        // and intensity.
        int filter = selectedFilter, intensity = this.intensity;
        Resources resources = getResources();
        FilterUtils.enabled = true;

        // s1 gathers the per-filter work: three fixed entries built from FilterUtils.scale(50,
        // ...) come first, and the switch then appends to it. It is added to filterGroup only
        // after the switch.
        final m.a.a.a.a.f.m_2 s1 = new m.a.a.a.a.f.m_2();
        s1.a(new d_2(FilterUtils.scale(50, 0.5f, 1.5f)));
        s1.a(new h_2(FilterUtils.scale(50, -2.0f, 2.0f)));
        s1.a(new s_2(FilterUtils.scale(50, 0.0f, 2.0f)));
        // The cases run from 0 to 34, one per list entry; case 0 appends a single i_2 that takes
        // no arguments.
        switch (filter) {
            case 0:
                s1.a(new i_2());
                break;
            case 1: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                // In the nested pattern used here and in most later cases, the inner helper call's
                // return value is cast to int and passed as the outer call's integer argument.
                // Both calls get the same blend group and the raw intensity, and the outer call
                // also gets s1 and blend.
                g.c.a.a.a.a("eadbff", v.class,
                        (int) g.c.a.a.a.a("fcdbff", r_2.class, (int) FilterUtils.scale(intensity, 0.0f, 128.0f), blend, intensity, 0.0f, 255.0f),
                        blend, s1, blend);
                break;
            }
            // Cases 2 through 5 share one structure and one inner call, and differ only in the
            // first string passed to the outer call.
            case 2: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("432261", t_2.class,
                        (int) g.c.a.a.a.a("c0c0c0", m.a.a.a.a.f.b_2.class, (int) FilterUtils.scale(intensity, 0.0f, 102.0f), blend, intensity, 0.0f, 200.0f),
                        blend, s1, blend);
                break;
            }
            case 3: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("614022", t_2.class,
                        (int) g.c.a.a.a.a("c0c0c0", m.a.a.a.a.f.b_2.class, (int) FilterUtils.scale(intensity, 0.0f, 102.0f), blend, intensity, 0.0f, 200.0f),
                        blend, s1, blend);
                break;
            }
            case 4: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("61223e", t_2.class,
                        (int) g.c.a.a.a.a("c0c0c0", m.a.a.a.a.f.b_2.class, (int) FilterUtils.scale(intensity, 0.0f, 102.0f), blend, intensity, 0.0f, 200.0f),
                        blend, s1, blend);
                break;
            }
            case 5: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("22614a", t_2.class,
                        (int) g.c.a.a.a.a("c0c0c0", m.a.a.a.a.f.b_2.class, (int) FilterUtils.scale(intensity, 0.0f, 102.0f), blend, intensity, 0.0f, 200.0f),
                        blend, s1, blend);
                break;
            }
            case 6: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                // A three-level chain: the innermost result feeds the middle call, whose result
                // feeds the outer one, all on the same blend group.
                g.c.a.a.a.a("612222", t_2.class,
                        (int) g.c.a.a.a.a("432261", p_2.class,
                                (int) g.c.a.a.a.a("c0c0c0", m.a.a.a.a.f.b_2.class, (int) FilterUtils.scale(intensity, 0.0f, 102.0f), blend, intensity, 0.0f, 200.0f),
                                blend, intensity, 0.0f, 200.0f),
                        blend, s1, blend);
                break;
            }
            case 7: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("dfc59c", e_2.class,
                        (int) g.c.a.a.a.a("c0c0c0", m.a.a.a.a.f.b_2.class, (int) FilterUtils.scale(intensity, 0.0f, 102.0f), blend, intensity, 0.0f, 200.0f),
                        blend, s1, blend);
                break;
            }
            case 8: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("73aec1", v.class,
                        (int) g.c.a.a.a.a("efbeeb", e_2.class,
                                (int) g.c.a.a.a.a("c0c0c0", m.a.a.a.a.f.b_2.class, (int) FilterUtils.scale(intensity, 0.0f, 102.0f), blend, intensity, 0.0f, 200.0f),
                                blend, intensity, 0.0f, 200.0f),
                        blend, s1, blend);
                break;
            }
            case 9: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("908867", r_2.class,
                        (int) g.c.a.a.a.a("c0c0c0", m.a.a.a.a.f.b_2.class, (int) FilterUtils.scale(intensity, 0.0f, 102.0f), blend, intensity, 0.0f, 200.0f),
                        blend, s1, blend);
                break;
            }
            case 10: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("a1945c", e_2.class,
                        (int) g.c.a.a.a.a("512a4a", p_2.class,
                                (int) g.c.a.a.a.a("c0c0c0", m.a.a.a.a.f.b_2.class, (int) FilterUtils.scale(intensity, 0.0f, 102.0f), blend, intensity, 0.0f, 200.0f),
                                blend, intensity, 0.0f, 200.0f),
                        blend, s1, blend);
                break;
            }
            case 11: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("f6bdec", q_2.class,
                        (int) g.c.a.a.a.a("2f314d", p_2.class,
                                (int) g.c.a.a.a.a("c0c0c0", m.a.a.a.a.f.b_2.class, (int) FilterUtils.scale(intensity, 0.0f, 102.0f), blend, intensity, 0.0f, 200.0f),
                                blend, intensity, 0.0f, 200.0f),
                        blend, s1, blend);
                break;
            }
            case 12: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("2f314d", p_2.class,
                        (int) g.c.a.a.a.a("2f314d", m.a.a.a.a.f.g_2.class, (int) FilterUtils.scale(intensity, 0.0f, 255.0f), blend, intensity, 0.0f, 255.0f),
                        blend, s1, blend);
                break;
            }
            case 13: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                // Single helper call with no nesting; intensity 0–100 through
                // FilterUtils.scale(intensity, 0, 255) supplies its integer argument.
                g.c.a.a.a.a("4d3c2f", m.a.a.a.a.f.b_2.class, (int) FilterUtils.scale(intensity, 0.0f, 255.0f), blend, s1, blend);
                break;
            }
            case 14: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("4d3c2f", m.a.a.a.a.f.g_2.class, (int) FilterUtils.scale(intensity, 0.0f, 255.0f), blend, s1, blend);
                break;
            }
            case 15:
                m.a.a.a.a.f.m_2 secondArane = new m.a.a.a.a.f.m_2();
                // Adds its group straight to s1 with no helper call; intensity maps to 0–0.9 and
                // is combined with FilterMode.SECONDARY.
                secondArane.a(new m.a.a.a.a.f.c(FilterUtils.scale(intensity, 0.0f, 0.9f), FilterMode.SECONDARY));
                s1.a(secondArane);
                break;
            case 16:
                m.a.a.a.a.f.m_2 saturation = new m.a.a.a.a.f.m_2();
                saturation.a(new s_2(1.0f));
                // s_2 is given a fixed 1.0 before the c entry, so only the c entry follows
                // intensity, mapped to 0–1 with FilterMode.PRIMARY.
                saturation.a(new m.a.a.a.a.f.c(FilterUtils.scale(intensity, 0.0f, 1.0f), FilterMode.PRIMARY));
                s1.a(saturation);
                break;
            case 17:
                m.a.a.a.a.f.m_2 saturationOr2 = new m.a.a.a.a.f.m_2();
                saturationOr2.a(new s_2(1.0f));
                saturationOr2.a(new m.a.a.a.a.f.c(FilterUtils.scale(intensity, 0.0f, 1.0f), FilterMode.PRIMARY));
                // Builds the same group as case 16, then passes that group as both group arguments
                // of one helper call alongside s1.
                g.c.a.a.a.a("3a2c22", t_2.class, (int) FilterUtils.scale(intensity, 0.0f, 255.0f), saturationOr2, s1, saturationOr2);
                break;
            case 18: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("8c245f", m.a.a.a.a.f.g_2.class, (int) FilterUtils.scale(intensity, 0.0f, 130.0f), blend, s1, blend);
                break;
            }
            case 19: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("7b009e", m.a.a.a.a.f.g_2.class, (int) FilterUtils.scale(intensity, 0.0f, 100.0f), blend, s1, blend);
                break;
            }
            case 20: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("5e8100", m.a.a.a.a.f.g_2.class, (int) FilterUtils.scale(intensity, 0.0f, 100.0f), blend, s1, blend);
                break;
            }
            case 21: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("c468ff", m.a.a.a.a.f.f_2.class,
                        (int) g.c.a.a.a.a("c468ff", r_2.class, (int) FilterUtils.scale(intensity, 0.0f, 130.0f), blend, intensity, 0.0f, 130.0f),
                        blend, s1, blend);
                break;
            }
            case 22: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("866453", r_2.class,
                        (int) g.c.a.a.a.a("e8f1c8", e_2.class, (int) FilterUtils.scale(intensity, 0.0f, 200.0f), blend, intensity, 0.0f, 170.0f),
                        blend, s1, blend);
                break;
            }
            case 23: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("c0c0c0", m.a.a.a.a.f.b_2.class,
                        (int) g.c.a.a.a.a("7a6a10", r_2.class, (int) FilterUtils.scale(intensity, 0.0f, 102.0f), blend, intensity, 0.0f, 102.0f),
                        blend, s1, blend);
                break;
            }
            case 24: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("104c7a", m.a.a.a.a.f.b_2.class,
                        (int) g.c.a.a.a.a("7a6a10", r_2.class,
                                (int) g.c.a.a.a.a("c0c0c0", m.a.a.a.a.f.b_2.class, (int) FilterUtils.scale(intensity, 0.0f, 102.0f), blend, intensity, 0.0f, 85.0f),
                                blend, intensity, 0.0f, 85.0f),
                        blend, s1, blend);
                break;
            }
            case 25: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("104c7a", m.a.a.a.a.f.b_2.class,
                        (int) g.c.a.a.a.a("5783a5", p_2.class,
                                (int) g.c.a.a.a.a("c0c0c0", m.a.a.a.a.f.b_2.class, (int) FilterUtils.scale(intensity, 0.0f, 102.0f), blend, intensity, 0.0f, 70.0f),
                                blend, intensity, 0.0f, 130.0f),
                        blend, s1, blend);
                break;
            }
            case 26: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("c3c3c3", o_2.class, (int) FilterUtils.scale(intensity, 0.0f, 255.0f), blend, s1, blend);
                break;
            }
            case 27: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("c3c3c3", r_2.class,
                        (int) g.c.a.a.a.a("c3c3c3", o_2.class, (int) FilterUtils.scale(intensity, 0.0f, 255.0f), blend, intensity, 0.0f, 255.0f),
                        blend, s1, blend);
                break;
            }
            case 28: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("393939", p_2.class,
                        (int) g.c.a.a.a.a("c3c3c3", o_2.class, (int) FilterUtils.scale(intensity, 0.0f, 255.0f), blend, intensity, 0.0f, 255.0f),
                        blend, s1, blend);
                break;
            }
            case 29: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("0f407b", m.a.a.a.a.f.b_2.class, (int) FilterUtils.scale(intensity, 0.0f, 127.0f), blend, s1, blend);
                break;
            }
            case 30: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("944791", m.a.a.a.a.f.b_2.class, (int) FilterUtils.scale(intensity, 0.0f, 127.0f), blend, s1, blend);
                break;
            }

            case 31: {
                m.a.a.a.a.f.m_2 blend = new m.a.a.a.a.f.m_2();
                g.c.a.a.a.a("cdac9f", o_2.class,
                        (int) g.c.a.a.a.a("475694", m.a.a.a.a.f.b_2.class, (int) FilterUtils.scale(intensity, 0.0f, 127.0f), blend, intensity, 0.0f, 127.0f),
                        blend, s1, blend);
                break;
            }
            case 32: {
                m.a.a.a.a.f.m_2 texture = new m.a.a.a.a.f.m_2();
                // Cases 32 to 34 differ only in the drawable resource passed to
                // FilterUtils.textureFilter; the group is appended to s1 directly.
                texture.a(FilterUtils.textureFilter(resources, R.drawable.texture5, t_2.class, (int) FilterUtils.scale(intensity, 0.0f, 255.0f), false));
                s1.a(texture);
                break;
            }
            case 33: {
                m.a.a.a.a.f.m_2 texture = new m.a.a.a.a.f.m_2();
                texture.a(FilterUtils.textureFilter(resources, R.drawable.texture2, t_2.class, (int) FilterUtils.scale(intensity, 0.0f, 255.0f), false));
                s1.a(texture);
                break;
            }
            case 34: {
                m.a.a.a.a.f.m_2 texture = new m.a.a.a.a.f.m_2();
                texture.a(FilterUtils.textureFilter(resources, R.drawable.texture4, t_2.class, (int) FilterUtils.scale(intensity, 0.0f, 255.0f), false));
                s1.a(texture);
                break;
            }
            // An index outside 0–34 leaves s1 with only its three fixed entries.
            default:
                break;
        }
        // s1 is added first, so everything after it is applied after the selected filter.
        filterGroup.a(s1);

        // Fixed adjustments applied on top of the selected filter
        filterGroup.a(new d_2(scaleToRange(50, 0.5f, 1.5f)));

        // Gets scaleToRange(0, 0, 1) = 0.0 and scaleToRange(0, 1, 0) = 1.0; both values are fixed
        // and ignore intensity.
        filterGroup.a(new n_2(scaleToRange(0, 0.0f, 1.0f), scaleToRange(0, 1.0f, 0.0f)));

        // scaleToRange(50, -0.4, 0.4) = 0.8 * 0.5 - 0.4 = 0.0.
        filterGroup.a(new m.a.a.a.a.f.a(scaleToRange(50, -0.4f, 0.4f)));

        // scaleToRange(50, 0, 2) = 1.0, and scaleToRange(0, 0, 2) on the next entry is 0.0.
        filterGroup.a(new s_2(scaleToRange(50, 0.0f, 2.0f)));

        filterGroup.a(new u(scaleToRange(0, 0.0f, 2.0f)));

        y vignette = new y(5000.0f, 0.0f);
        // scaleToRange(50, 3000, 7000) = 5000, the same value as the constructor's first argument.
        vignette.a(scaleToRange(50, 3000.0f, 7000.0f));
        filterGroup.a(vignette);
        // Replaces the view's whole chain, so each seek bar step or list click shows only the
        // newest group.
        imageView.setFilter(filterGroup);
    }


}
