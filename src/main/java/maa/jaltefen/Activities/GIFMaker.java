/*
 * Loads one picture named by the "uri" extra, shows it through a continuously rendering view with
 * a selectable effect, and turns a run of rendered frames into an animated GIF. setupEditor, given
 * the bitmap to edit, starts ProcessImageTask, which stores sourceBitmap and the initial
 * unfiltered pipeline in filter and then reveals the preview. Picking an effect rebuilds that
 * pipeline through applyFilter, while touches and the seek bar pass values to the effect at
 * filterIndex. Done starts CompressGifTask, which reads frameCount frames from renderView, encodes
 * them with frameDelay, saves the file and opens GIFViewer with savedPath. Dialogs are kept in
 * fields so onDestroy can dismiss any that are still showing.
 */
package maa.jaltefen.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.helpers.DelaySeekBarListener;
import app.editor.helpers.EditorBitmapTarget;
import app.editor.helpers.FpsSeekBarListener;
import app.editor.helpers.GifEncoder;
import app.editor.helpers.SwipeIntroTask;
import app.editor.tools.effects.FilterManager;
import app.editor.tools.filters.adapter.FilterAdapter;
import app.editor.tools.filters.control.FilterAdjuster;
import app.editor.tools.tutorial.Tutorial;
import app.editor.tools.tutorial.target.TutorialTarget;

import b.a.a.a.u0.l.s0;

import cn.garlavik.ezfilter.core.environment.TextureFitView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import e.a.k.m_2;

import f.a.a.c.f_2;

import g.d.a.j_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import k.a.a.a.g_2;

import maa.jaltefen.R;

public class GIFMaker extends m_2 {

    /**
     * Static, so it keeps the last saved GIF path across tasks and activity instances;
     * CompressGifTask sets it and passes it to GIFViewer.
     */
    public static String savedPath;
    /**
     * Static, and replaced by ProcessImageTask and by each applyFilter call; applyFilter calls b()
     * on the current value before replacing it, so it must already be set by then.
     */
    public static f_2 filter;
    /**
     * Passed to FilterAdapter with filterNames; the click position p the adapter reports is used
     * directly as the filter index by applyFilter, isNoAdjustFilter and the adjust calls.
     */
    public int[] filterIcons = {
            R.drawable.none, R.drawable.crt1, R.drawable.magnitude,
            R.drawable.shampain, R.drawable.spectrum, R.drawable.redbeam,
            R.drawable.glitch, R.drawable.glitch2, R.drawable.nightwave, R.drawable.plaza,
            R.drawable.sinwave, R.drawable.lines, R.drawable.vaporglitch, R.drawable.vhspause,
            R.drawable.hotline, R.drawable.wave, R.drawable.ripple, R.drawable.inter, R.drawable.clones,
            R.drawable.colorize, R.drawable.fall2, R.drawable.compression, R.drawable.slicer,
            R.drawable.oldmobile, R.drawable.data
    };
    public List<String> filterNames;
    public ImageView settingButton, backButton, doneButton;
    public Dialog settingDialog, processingDialog, compressDialog;
    public TextView loadingText;
    public LinearLayout swipeIntroLayout, configLayout;
    public RelativeLayout motherLayout;
    public RecyclerView filterRecycler;
    public TextureFitView renderView;
    /**
     * frameCount is how many frames CompressGifTask captures and frameDelay sets the encoder
     * delay; both start at 15 and change only through OK in the settings dialog. filterIndex holds
     * the last picked filter, which routes touch and seek bar input.
     */
    public int frameCount = 15, frameDelay = 15, screenWidth, touchX, touchY, filterIndex = 0;
    /**
     * CompressGifTask sets it to false before capture and to true once capture ends, to choose
     * which progress label is shown.
     */
    public boolean generatingGif = false;
    public String uri;
    public Dialog exitDialog;
    public AdRequest adRequest;
    public InterstitialAd interstitialAd;
    public Bitmap sourceBitmap;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(g_2.a(newBase));
    }

    /**
     * Each call loads a fresh request. The ad is shown only from onAdLoaded and only if isLoaded
     * confirms it, so a failed load shows nothing.
     */
    public void displayAd() {
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifmaker);

        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(GIFMaker.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTITIAL));

        settingButton = (ImageView) findViewById(R.id.setting);
        ImageButton filterButton = (ImageButton) findViewById(R.id.ezfilter);
        configLayout = (LinearLayout) findViewById(R.id.EZConfig);
        backButton = (ImageView) findViewById(R.id.EZBack);
        doneButton = (ImageView) findViewById(R.id.EZDone);
        filterRecycler = (RecyclerView) findViewById(R.id.EZrecyclerView);
        swipeIntroLayout = (LinearLayout) findViewById(R.id.swipIntro);
        motherLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutMother);
        loadingText = (TextView) findViewById(R.id.gifloading);
        renderView = findViewById(R.id.render_view);

        TextView textView = findViewById(R.id.dev);

        swipeIntroLayout.setVisibility(View.GONE);

        // Without extras, uri stays null and no image request is made.
        Bundle mediaURI = getIntent().getExtras();

        if (mediaURI != null) {
            uri = mediaURI.getString("uri");
            // The uri string is set on the request obtained from g.d.a.c, and its result goes to
            // an EditorBitmapTarget built with this activity and 1800 by 1800.
            j_2 request = g.d.a.c.a(this).a();
            request.H = uri;
            request.N = true;
            ((j_2) request.c()).a(new EditorBitmapTarget(this, 1800, 1800));
        }

        backButton.setOnClickListener(view -> showExitDialog());

        // Each tap starts a new CompressGifTask. Its non-cancelable dialog covers the screen while
        // it runs.
        doneButton.setOnClickListener(view -> new CompressGifTask().execute());

        ImageButton closeButton = (ImageButton) findViewById(R.id.closeall);
        closeButton.setOnClickListener(view -> showExitDialog());

        // A new dialog is built on every tap and kept in settingDialog so onDestroy can dismiss
        // it.
        settingButton.setOnClickListener(view -> {

            settingDialog = new Dialog(this);
            settingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            settingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            settingDialog.setCancelable(true);
            settingDialog.setContentView(R.layout.gifsetting);

            SeekBar seekFPS = (SeekBar) settingDialog.findViewById(R.id.seekbarfps);
            SeekBar seekDelay = (SeekBar) settingDialog.findViewById(R.id.seekbardelay);
            TextView fpsText = (TextView) settingDialog.findViewById(R.id.fps);
            TextView delayText = (TextView) settingDialog.findViewById(R.id.delay);

            // The seek bars open at the current values. The listeners only receive the label
            // views, and the values are copied back only on OK, so Cancel or dismissing the dialog
            // keeps the old ones.
            seekFPS.setProgress(frameCount);
            seekDelay.setProgress(frameDelay);

            seekFPS.setOnSeekBarChangeListener(new FpsSeekBarListener(this, fpsText));
            seekDelay.setOnSeekBarChangeListener(new DelaySeekBarListener(this, delayText));

            Button okButton = settingDialog.findViewById(R.id.ok);
            Button cancelButton = settingDialog.findViewById(R.id.close);

            okButton.setOnClickListener(v -> {
                frameDelay = seekDelay.getProgress();
                frameCount = seekFPS.getProgress();
                settingDialog.dismiss();
            });

            cancelButton.setOnClickListener(v -> settingDialog.dismiss());

            settingDialog.show();

        });

        showSettingsTip(settingButton);

        Button proButton = findViewById(R.id.pro);
        proButton.setOnClickListener(v -> startActivity(new Intent(GIFMaker.this, ProActivity.class)));

    }

    @Override
    public void onDestroy() {
        // Dismissing dialogs that are still showing keeps them from outliving the activity's
        // window.
        super.onDestroy();
        if (settingDialog != null && settingDialog.isShowing())
            settingDialog.dismiss();
        if (processingDialog != null && processingDialog.isShowing())
            processingDialog.dismiss();
        if (compressDialog != null && compressDialog.isShowing())
            compressDialog.dismiss();
        if (exitDialog != null && exitDialog.isShowing())
            exitDialog.dismiss();
    }

    /**
     * Each call rebuilds the pipeline from the unfiltered sourceBitmap with FilterAdjuster's
     * filter for the index, so effects replace each other and do not stack. filterIndex changes
     * before the build, so if it fails the toast appears but touch and seek bar input still go to
     * the new index.
     */
    public void applyFilter(int currentFilter) {
        filter.b();
        try {
            filterIndex = currentFilter;
            f.a.a.d.a process = f.a.a.b_2.a(sourceBitmap);
            process.a(new FilterAdjuster().getFilter(currentFilter));
            filter = process.a(renderView);
        } catch (Exception exception) {
            Toast.makeText(getApplicationContext(), "Filter Not Available For Image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a new dialog on each call from the shared bottomdialog layout. The progress image is
     * hidden, the button row is shown, and the share and delete buttons are relabelled YES and NO.
     * Only YES finishes the activity; close, NO and back just dismiss the dialog.
     */
    public final void showExitDialog() {
        exitDialog = new Dialog(GIFMaker.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.setCancelable(true);
        exitDialog.setContentView(R.layout.bottomdialog);
        ImageView loading = exitDialog.findViewById(R.id.progress);
        LinearLayout buttons = exitDialog.findViewById(R.id.buttons);
        TextView sellyText = exitDialog.findViewById(R.id.text);
        loading.setVisibility(View.GONE);
        buttons.setVisibility(View.VISIBLE);
        sellyText.setText("Are you sure you want to exit?");

        ImageButton exitButton = exitDialog.findViewById(R.id.close);
        exitButton.setOnClickListener(view -> exitDialog.dismiss());

        Button yesButton = exitDialog.findViewById(R.id.share);
        yesButton.setText("YES");
        yesButton.setOnClickListener(v -> {
            exitDialog.dismiss();
            finish();
        });

        Button noButton = exitDialog.findViewById(R.id.delete);
        noButton.setText("NO");
        noButton.setOnClickListener(v -> exitDialog.dismiss());

        exitDialog.show();
    }

    /**
     * Called from ProcessImageTask.onPostExecute once the pipeline is attached. It swaps the
     * loading text for the render view and controls.
     */
    public void showPreview() {
        renderView.setVisibility(View.VISIBLE);
        motherLayout.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
        configLayout.setVisibility(View.VISIBLE);

    }


    /**
     * Starts the background setup, then wires the filter list, touch input and the seek bar. The
     * seek bar maximum is the screen width in pixels, so its values are on the same pixel scale as
     * touch coordinates.
     */
    public void setupEditor(Bitmap editBitmap) {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        SeekBar effectPower = findViewById(R.id.seekbarAdjustX);
        effectPower.setProgress(screenWidth / 3);
        effectPower.setMax(screenWidth);

        filterNames = FilterAdjuster.getFilterNames();
        renderView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        Handler handler = new Handler();

        // The task runs in the background while the rest of this method continues on the UI
        // thread.
        new ProcessImageTask().execute(editBitmap);

        // Hidden at first because the initial pipeline has no filter; it appears only after an
        // adjustable filter is picked.
        effectPower.setVisibility(View.GONE);

        // A pick at position p rebuilds the pipeline; picks 2, 4, 11, 15 and 21 also start an
        // interstitial load.
        FilterAdapter filterAdapter = new FilterAdapter(GIFMaker.this, filterNames, filterIcons, (v, p) -> {
            applyFilter(p);
            ArrayList<Integer> advertisedFilters = new ArrayList<>();
            advertisedFilters.add(2);
            advertisedFilters.add(4);
            advertisedFilters.add(11);
            advertisedFilters.add(15);
            advertisedFilters.add(21);
            if (advertisedFilters.contains(p))
                displayAd();

            // Indices 0 and 5 hide the seek bar and the swipe intro. Other indices show the seek
            // bar, and the intro task starts only if the intro is hidden, so picking another
            // adjustable filter while it is visible does not start a second task.
            if (isNoAdjustFilter(p)) {
                effectPower.setVisibility(View.GONE);
                swipeIntroLayout.setVisibility(View.GONE);
            } else {
                effectPower.setVisibility(View.VISIBLE);
                if (swipeIntroLayout.getVisibility() == View.GONE) {
                    swipeIntroLayout.setVisibility(View.VISIBLE);
                    new SwipeIntroTask(this, swipeIntroLayout).start();
                }
            }
        });
        filterRecycler.setAdapter(filterAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(layoutManager);

        // Every touch event passes its position as filter parameters. For index 5 the coordinates
        // are scaled: touchX 500 gives 500 / 5 × 0.012 = 1.2. Other indices get raw pixels.
        // Returning true consumes the event.
        renderView.setOnTouchListener((v, m) -> {
            touchX = (int) m.getX();
            touchY = (int) m.getY();
            if (filterIndex == 5) {
                FilterManager.adjust(filterIndex, touchX / 5f * 0.012f, touchY / 5f * 0.012f);
            } else
                FilterAdjuster.adjust(filterIndex, touchX, touchY);
            return true;
        });


        effectPower.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress of 10 or less is ignored. Above that, the value goes to both parameters
                // and is scaled as touches are for index 5, so 250 gives 0.6.
                if (i > 10) {
                    if (filterIndex == 5) {
                        FilterManager.adjust(filterIndex, i / 5f * 0.012f, i / 5f * 0.012f);
                    } else
                        FilterAdjuster.adjust(filterIndex, i, i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Builds the list on each call; it returns true only for 0 and 5.
     */
    public boolean isNoAdjustFilter(int f) {
        ArrayList<Integer> noAdjust = new ArrayList<>();
        noAdjust.add(0);
        noAdjust.add(5);
        return noAdjust.contains(f);
    }

    /**
     * Sends the media scanner broadcast for the saved GIF so that it gets indexed.
     */
    public final void scanMediaFile(String path) {
        Intent mediaScanIntent = new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri contentUri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * The tip points at the given view and is set up with a 2000 ms delay and the single-use id
     * "settingsID".
     */
    public void showSettingsTip(View view) {

        Tutorial.Builder builder = new Tutorial.Builder(this);

        builder.tutorial.setTarget(new TutorialTarget(view));
        Tutorial.setButtonText(builder.tutorial, "OK");
        Tutorial.setDismissOnTouch(builder.tutorial, true);
        Tutorial.setButtonTextColor(builder.tutorial, Color.WHITE);
        int color = getResources().getColor(R.color.transparent_black);
        Tutorial.setButtonBackgroundColor(builder.tutorial, color);
        Tutorial.setContent(builder.tutorial, "Click here to adjust Frame rate & Delay between each frame of GIF");
        builder.setDelay(2000);
        builder.setSingleUseId("settingsID");
        builder.show();

    }

    /**
     * Runs in three stages: it captures frames, encodes them by setting GifEncoder's fields and
     * calling its writers directly, then writes the file. The progress label changes with
     * generatingGif.
     */
    public class CompressGifTask extends AsyncTask<Void, Integer, String> {

        public TextView statusText;
        /**
         * The name is fixed when the task object is built, and the millisecond timestamp gives
         * separate runs different names.
         */
        public String gifFileName = "VAPORGRAM" + System.currentTimeMillis() + ".gif";

        @Override
        public String doInBackground(Void... Voids) {

            // GENERATE FRAMES

            ArrayList<Bitmap> gifImages = new ArrayList<>();

            // Each pass reads whatever renderView shows at that moment. A null bitmap skips the
            // pass, which leaves fewer frames than frameCount.
            for (int i = 0; i < frameCount; i++) {
                Bitmap renderedFrame = renderView.getBitmap();
                if (renderedFrame != null) {
                    // Frames go through JPEG at quality 80, so the list holds the re-decoded JPEG
                    // image, not the bitmap that was read.
                    ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                    renderedFrame.compress(Bitmap.CompressFormat.JPEG, 80, outstr);
                    byte[] compressedFrame = outstr.toByteArray();
                    gifImages.add(BitmapFactory.decodeByteArray(compressedFrame, 0, compressedFrame.length));
                    // With frameCount 15, the first frame reports 1 / 15 × 100 = 6 and the last
                    // reports 100.
                    int progress = (int) ((float) (i + 1) / (float) frameCount * 100f);
                    publishProgress(progress);
                }
            }


            // Switches the label to "Generating" and restarts the count at 0.
            generatingGif = true;
            publishProgress(0);

            // COMPRESS INTO GIF

            GifEncoder gifEncoder = new GifEncoder();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            gifEncoder.quality = 15;
            // Sets the delay from the frame rate: with 15 frames it is round(100 / 15) = 7.
            float frameRate = frameCount;
            if (frameRate != 0f) {
                gifEncoder.delay = Math.round(100f / frameRate);
            }
            // This sets the delay from frameDelay: the default 15 gives round(1.5) = 2, and 5
            // gives 1.
            gifEncoder.delay = Math.round(frameDelay / 10f);
            gifEncoder.repeat = 0;
            // Keeping closeStream false leaves bos open, so it can still be read at the end.
            gifEncoder.closeStream = false;
            gifEncoder.out = bos;
            // If the header write fails, started stays false. The loop then adds no frames and the
            // trailer is skipped, so an empty file is saved.
            boolean headerWritten = false;
            try {
                gifEncoder.writeString("GIF89a");
                headerWritten = true;
            } catch (IOException e) {
                // the encoder stays unstarted and no frames are added
            }
            gifEncoder.started = headerWritten;

            int p = 0;
            for (Bitmap im : gifImages) {
                if (im != null && gifEncoder.started) {
                    try {
                        // The size is taken once, from the first frame that gets here. A width or
                        // height below 1 is replaced by 320 or 240, and later frames keep this
                        // size in their descriptors.
                        if (!gifEncoder.sizeSet) {
                            int width = im.getWidth();
                            int height = im.getHeight();
                            if (!gifEncoder.started || gifEncoder.firstFrame) {
                                gifEncoder.width = width;
                                gifEncoder.height = height;
                                if (gifEncoder.width < 1) {
                                    gifEncoder.width = 320;
                                }
                                if (gifEncoder.height < 1) {
                                    gifEncoder.height = 240;
                                }
                                gifEncoder.sizeSet = true;
                            }
                        }
                        gifEncoder.image = im;
                        int width = gifEncoder.image.getWidth();
                        int height = gifEncoder.image.getHeight();
                        // pixel data is stored as blue, green, red
                        gifEncoder.pixels = new byte[width * height * 3];
                        for (int y = 0; y < height; y++) {
                            // For width 100, row 2 starts at 600, so x 5 lands at index 615.
                            int rowOffset = width * 3 * y;
                            for (int x = 0; x < width; x++) {
                                int pixel = gifEncoder.image.getPixel(x, y);
                                int index = x * 3 + rowOffset;
                                byte[] pixels = gifEncoder.pixels;
                                // Pixel 0xFF336699 is stored as 0x99, 0x66, 0x33, and the alpha
                                // byte is dropped.
                                pixels[index] = (byte) (pixel & 0xff);
                                pixels[index + 1] = (byte) ((pixel & 0xff00) >> 8);
                                pixels[index + 2] = (byte) ((pixel & 0xff0000) >> 16);
                            }
                        }
                        // Runs once pixels is filled, before the palette and pixel writers that
                        // follow.
                        gifEncoder.analyzePixels();
                        // Only the first frame writes the logical screen descriptor, the global
                        // palette and the loop extension.
                        if (gifEncoder.firstFrame) {
                            // logical screen descriptor
                            gifEncoder.writeShort(gifEncoder.width);
                            gifEncoder.writeShort(gifEncoder.height);
                            // The 0xf0 bits set the global table flag and colour resolution, the
                            // low three bits carry paletteSize, and the two zero bytes that follow
                            // are the background index and aspect ratio.
                            gifEncoder.out.write(gifEncoder.paletteSize | 0xf0);
                            gifEncoder.out.write(0);
                            gifEncoder.out.write(0);
                            gifEncoder.writePalette();
                            // repeat is set to 0 above, so this branch writes the loop extension
                            // for every first frame.
                            if (gifEncoder.repeat >= 0) {
                                gifEncoder.writeNetscapeExtension();
                            }
                        }
                        // Each frame gets its graphic control extension before its image
                        // descriptor.
                        gifEncoder.writeGraphicControlExtension();
                        // image descriptor
                        gifEncoder.out.write(44);
                        gifEncoder.writeShort(0);
                        gifEncoder.writeShort(0);
                        gifEncoder.writeShort(gifEncoder.width);
                        gifEncoder.writeShort(gifEncoder.height);
                        // The first frame writes flags of 0 and uses the global palette. Later
                        // frames set the local table flag 0x80 with paletteSize and write their
                        // own palette right after it.
                        if (gifEncoder.firstFrame) {
                            gifEncoder.out.write(0);
                        } else {
                            gifEncoder.out.write(gifEncoder.paletteSize | 0x80);
                        }
                        if (!gifEncoder.firstFrame) {
                            gifEncoder.writePalette();
                        }
                        gifEncoder.writePixels();
                        // Cleared only after the frame's pixels are written.
                        gifEncoder.firstFrame = false;
                    } catch (IOException e) {
                        // the frame is skipped
                    }
                }
                // p counts every list entry, including skipped ones, against frameCount. If fewer
                // frames were captured, the progress ends below 100.
                int progress = (int) ((float) ++p / (float) frameCount * 100f);
                publishProgress(progress);
            }

            // Writes the trailer and flushes, then resets the encoder fields. bos is not closed
            // because closeStream is false.
            if (gifEncoder.started) {
                gifEncoder.started = false;
                try {
                    // GIF trailer
                    gifEncoder.out.write(59);
                    gifEncoder.out.flush();
                    if (gifEncoder.closeStream) {
                        gifEncoder.out.close();
                    }
                } catch (IOException e) {
                    // the encoder is reset anyway
                }
                gifEncoder.transparentIndex = 0;
                gifEncoder.out = null;
                gifEncoder.image = null;
                gifEncoder.pixels = null;
                gifEncoder.indexedPixels = null;
                gifEncoder.colorTable = null;
                gifEncoder.closeStream = false;
                gifEncoder.firstFrame = true;
            }

            byte[] gifBytes = bos.toByteArray();

            // SAVE COMPRESSED GIF

            File dirFile = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/maa.jaltefen/cache/");
            boolean saveSuccess = true;
            // If mkdirs fails, nothing is written and savedPath keeps its earlier value, which is
            // returned.
            if (!dirFile.exists()) {//Making directories if they do not exists.
                saveSuccess = dirFile.mkdirs();
            }

            if (saveSuccess) {
                File gifFile = new File(dirFile, gifFileName);
                // Set before the write, so a failed write leaves it holding the new name even
                // though null is returned.
                savedPath = gifFile.getAbsolutePath();

                try (FileOutputStream fos = new FileOutputStream(gifFile)) {
                    fos.write(gifBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning null stops onPostExecute from opening the viewer.
                    return null;
                }

                scanMediaFile(savedPath);
            }

            return savedPath;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Reset so that the first progress updates read "Compressing".
            generatingGif = false;
            compressDialog = new Dialog(GIFMaker.this);
            compressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            compressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            // The dialog cannot be cancelled, and it is shown only while the activity is not
            // finishing.
            compressDialog.setCancelable(false);
            compressDialog.setContentView(R.layout.bottomdialog);
            ImageView loading = compressDialog.findViewById(R.id.progress);
            LinearLayout buttons = compressDialog.findViewById(R.id.buttons);
            statusText = compressDialog.findViewById(R.id.text);
            loading.setVisibility(View.VISIBLE);
            buttons.setVisibility(View.GONE);
            statusText.setText("Compressing Images (0%) ...");
            if (!isFinishing())
                compressDialog.show();
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            // Each publishProgress call sends one value, read here as progress[0].
            if (generatingGif)
                statusText.setText("Generating GIF (" + String.valueOf(progress[0]) + "%) ...");
            else
                statusText.setText("Compressing Images (" + String.valueOf(progress[0]) + "%) ...");

        }

        @Override
        public void onPostExecute(String path) {
            super.onPostExecute(path);

            // The viewer opens only if the dialog is still showing and path is non-null. If
            // onDestroy has already dismissed the dialog, nothing is started.
            if (compressDialog != null && compressDialog.isShowing()) {
                compressDialog.dismiss();
                if (path != null) {
                    Intent finishIntent = new Intent(GIFMaker.this, GIFViewer.class);
                    finishIntent.putExtra("path", savedPath);
                    startActivity(finishIntent);
                }
            }

        }
    }

    /**
     * Builds the first pipeline for the loaded bitmap behind a blocking dialog, then reveals the
     * preview.
     */
    public class ProcessImageTask extends AsyncTask<Bitmap, Void, Void> {

        @Override
        public Void doInBackground(Bitmap... strings) {
            // strings[0] must be non-null. sourceBitmap stays the unfiltered base that every later
            // applyFilter call starts from.
            sourceBitmap = strings[0];
            filter = new f_2();
            // Writes the bitmap's height and width into static fields of s0, then passes width and
            // height to filter.a.
            s0.a_4 = sourceBitmap.getHeight();
            s0.b_5 = sourceBitmap.getWidth();
            filter.a((int) s0.b_5, (int) s0.a_4);
            f.a.a.d.a process = f.a.a.b_2.a(sourceBitmap);
            // No filter is set, so the first preview shows the plain image, which matches the
            // starting filterIndex of 0.
            process.a((f.a.a.c.c) null);
            // The result replaces the f_2 created above.
            filter = process.a(renderView);
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            processingDialog = new Dialog(GIFMaker.this);
            processingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            processingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            processingDialog.setCancelable(false);
            processingDialog.setContentView(R.layout.bottomdialog);
            ImageView loading = processingDialog.findViewById(R.id.progress);
            LinearLayout buttons = processingDialog.findViewById(R.id.buttons);
            TextView sellyText = processingDialog.findViewById(R.id.text);
            loading.setVisibility(View.VISIBLE);
            buttons.setVisibility(View.GONE);
            sellyText.setText("Processing ...");
            // FIT_CENTER is set on the UI thread before the background work attaches the pipeline
            // to renderView.
            renderView.setScaleType(f.a.a.c.h.b_2.a.FIT_CENTER);
            processingDialog.show();
        }

        @Override
        public void onPostExecute(Void r) {
            super.onPostExecute(r);
            // The dialog is dismissed before showPreview, so the preview appears only after the
            // pipeline exists.
            processingDialog.dismiss();
            showPreview();
        }
    }

}
