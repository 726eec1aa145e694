/*
 * Turns a still image into a filtered video. The image named by the "uri" extra is loaded and
 * passed to setupPreview, which builds the render pipeline on renderView in ProcessingTask and
 * fills a horizontal list of filters. Choosing a filter calls applyFilter, which rebuilds
 * filterPipeline with the shared outputPath and stores the chosen node in activeFilter. The record
 * button toggles startRecording and stopRecording only while activeFilter is set, and stopping
 * hands the work to EncodeThread behind a dialog that cannot be cancelled. Touch and seek bar
 * input go to FilterManager for filter 5 and to FilterOptions for every other filter.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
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

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a.a.a.u0.l.Dimensions;

import cn.garlavik.ezfilter.core.environment.TextureFitView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import e.a.k.BaseActivity;

import f.a.a.c.d_2;
import f.a.a.c.f_2;
import f.a.a.e.a.c;
import f.a.a.e.a.h_2;

import g.d.a.j_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import k.a.a.a.LocaleHelper;

import maa.jaltefen.R;

import n.a.t.EncodeThread;
import n.a.t.FadeThread;
import n.a.t.LoadTarget;
import n.a.v.g.FilterManager;
import n.a.v.j.a.FilterAdapter;
import n.a.v.j.c.FilterOptions;
import n.a.v.m.Tutorial;
import n.a.v.m.o.TutorialTarget;

/**
 * Single screen that owns all state for one session: the folders, the output path, the source
 * bitmap, the pipeline and the recording flag.
 */
public class VideoMaker extends BaseActivity {

    public File videoDir;
    /**
     * Index of the filter last passed to applyFilter; the touch and seek bar handlers read it to
     * route adjustments.
     */
    public int filterType = 0;
    public Button recordButton;
    public ImageView backButton;
    public TextureFitView renderView;
    public List<String> filterNames;
    public LinearLayout introLayout;
    public TextView loadingText;
    public Dialog processingDialog;
    public LinearLayout configLayout;
    public ImageView doneButton;
    public RecyclerView recyclerView;
    public int screenWidth;
    public String appFolderPath;
    public File appFolder;
    public int touchX, touchY;
    public String videoFolderName;
    public File outputFile;
    public String outputPath;
    public Bitmap sourceBitmap;
    public String uriString;
    /**
     * Replaced on every applyFilter call; applyFilter first calls b() on the previous instance.
     */
    public f_2 filterPipeline;
    public RelativeLayout motherLayout;
    public Dialog exitDialog;
    /**
     * Set by applyFilter and cleared when building a filter fails; while it is null the record
     * button does nothing.
     */
    public c activeFilter;
    public AdRequest adRequest;
    public InterstitialAd interstitialAd;
    /**
     * Thumbnail resources for the filter list, 25 entries, handed to FilterAdapter together with
     * filterNames.
     */
    public int[] filterThumbnails = {
            R.drawable.none, R.drawable.crt1, R.drawable.magnitude, R.drawable.shampain, R.drawable.spectrum, R.drawable.redbeam,
            R.drawable.glitch, R.drawable.glitch2, R.drawable.nightwave,
            R.drawable.plaza, R.drawable.sinwave, R.drawable.lines,
            R.drawable.vaporglitch,
            R.drawable.vhspause, R.drawable.hotline, R.drawable.wave,R.drawable.ripple, R.drawable.inter, R.drawable.clones,
            R.drawable.colorize,  R.drawable.fall2,  R.drawable.compression,R.drawable.slicer,R.drawable.oldmobile,R.drawable.data};


    /**
     * Decides which of startRecording and stopRecording the record button calls next.
     */
    public boolean isRecording = false;
    public LinearLayout recordLayout;

    /**
     * Requests an interstitial and registers a listener that shows it once it has loaded, so the
     * ad appears whenever loading finishes rather than straight away.
     */
    public void displayAd()
    {
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                }
            }
        });
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context is wrapped before super so the resources this activity resolves come
        // from the context LocaleHelper returns.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
    @Override
    public void onBackPressed() {

        // Back does not close the screen directly; the exit dialog asks first.
        showExitDialog();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_maker);
        // One AdRequest is built here and reused by every displayAd call.
        adRequest = new AdRequest.Builder().build();
        interstitialAd= new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTITIAL));

        ImageButton ezfilterButton = findViewById(R.id.ezfilter);
        configLayout = findViewById(R.id.EZConfig);
        backButton = findViewById(R.id.EZBack);
        doneButton = findViewById(R.id.EZDone);
        recyclerView = findViewById(R.id.EZrecyclerView);
        introLayout = findViewById(R.id.swipIntro);
        motherLayout = findViewById(R.id.RelativeLayoutMother);
        loadingText = findViewById(R.id.gifloading);
        renderView = (TextureFitView) findViewById(R.id.render_view);
        TextView devTextView = findViewById(R.id.dev);
        CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorLayout);
        // Hidden at the start; the filter click handler shows it later for filters outside the
        // hasAdjustment set.
        introLayout.setVisibility(View.GONE);


        Bundle intent = getIntent().getExtras();
        // Without extras no image is requested, so setupPreview is not reached along this path and
        // the filter list stays empty.
        if (intent != null) {
            uriString = intent.getString("uri");

            // load the image at the given uri as a bitmap
            String path = uriString;
            j_2 rb = g.d.a.c.a(this).a();
            rb.H = path;
            rb.N = true;
            ((j_2) rb.c()).a(new LoadTarget(this, 720, 1280));

        }


        // Files go to the app folder under external storage, with a video subfolder inside it, and
        // each folder is created if it does not exist.
        appFolderPath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_folder);
        videoFolderName = getResources().getString(R.string.video_folder);
        appFolder = new File(appFolderPath);

        if (!appFolder.exists()) {

            appFolder.mkdir();

        }

        videoDir = new File(appFolder, videoFolderName);

        if (!videoDir.exists()) {

            videoDir.mkdir();
        }
        // Must come after videoDir is set, because createOutputPath builds its path inside that
        // folder.
        createOutputPath();
        recordButton = findViewById(R.id.record);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               showExitDialog();

            }
        });

        recordLayout = findViewById(R.id.llrecord);

        // Done hides the filter configuration, shows the record controls and points a tutorial
        // hint at the record button.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                configLayout.setVisibility(View.GONE);
                recordLayout.setVisibility(View.VISIBLE);
                showTutorialHint(recordButton, "Click here to start record", "startID", 2000);


            }
        });

        recordButton.setText("START RECORDING");
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stop hint is requested on every press, before the state toggles.
                showTutorialHint(recordButton, "Click here to stop record & create video", "stopID", 5000);

                // The press is ignored until applyFilter has found an active filter node.
                if (activeFilter != null) {

                    if (isRecording)
                        stopRecording();
                    else
                        startRecording();

                }
            }
        });

        ImageButton closeAll = findViewById(R.id.closeall);

        closeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showExitDialog();
            }
        });

        Button proButton = findViewById(R.id.pro);
        proButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(VideoMaker.this, ProActivity.class);
                startActivity(intent);

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs still showing are dismissed here so none of them outlives the activity window.
        if (processingDialog != null && processingDialog.isShowing()) {
            processingDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    /**
     * Builds a new dialog on each call and overwrites exitDialog. It reuses the shared bottom
     * dialog layout: the progress image is hidden, the "share" button becomes YES and finishes the
     * activity, and the "delete" button becomes NO and only dismisses.
     */
    public final void showExitDialog() {

        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog cannot be cancelled, so it closes only through YES, NO or the close button.
        exitDialog.setCancelable(false);
        exitDialog.setContentView(R.layout.bottomdialog);

        ImageView progressBar = exitDialog.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        LinearLayout buttonLayout = exitDialog.findViewById(R.id.buttons);
        buttonLayout.setVisibility(View.VISIBLE);
        TextView textView = exitDialog.findViewById(R.id.text);
        textView.setText("Are you sure you want to exit?");
        ImageButton closeButton = exitDialog.findViewById(R.id.close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });


        Button shareButton = exitDialog.findViewById(R.id.share);
        shareButton.setText("YES");

        Button deleteGif = exitDialog.findViewById(R.id.delete);


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                exitDialog.dismiss();
                finish();


            }
        });

        deleteGif.setText("NO");

        deleteGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                exitDialog.dismiss();

            }
        });


        exitDialog.show();

    }
    /**
     * Makes sure videoDir exists and names the file "VAPORGRAM" plus the current time in
     * milliseconds plus ".mp4", for example VAPORGRAM1700000000000.mp4. Any file that already has
     * that name is deleted, and the absolute path is stored in outputPath and returned. onCreate
     * calls it once, so every filter applied in that session writes to the same path.
     */
    public String createOutputPath() {

        String outputFileName;
        File folder = new File(videoDir.getAbsolutePath());
        File[] listOfFiles = folder.listFiles();

        if (folder.exists()) {

            outputFileName = "VAPORGRAM" + System.currentTimeMillis() + ".mp4";
        } else {
            folder.mkdir();
            outputFileName = "VAPORGRAM" + System.currentTimeMillis() + ".mp4";
        }

        outputFile = new File(videoDir, outputFileName);

        if (outputFile.exists())
            outputFile.delete();
        outputPath = outputFile.getAbsolutePath();

        return outputPath;
    }

    /**
     * The button text changes even when activeFilter is null, but isRecording becomes true only
     * after l() is called on the active node.
     */
    public final void startRecording() {

        Toast.makeText(this, "Recording started ...", Toast.LENGTH_SHORT).show();
        recordButton.setText("STOP RECORDING");
        if (activeFilter != null) {

            ((h_2) activeFilter).l();
            isRecording = true;
        }

    }

    /**
     * Puts the screen back into filter selection first, then calls m() on the active node. It then
     * shows a progress dialog that cannot be cancelled and starts EncodeThread with this activity.
     */
    public final void stopRecording() {
        Toast.makeText(this, "Recording stopped ...", Toast.LENGTH_SHORT).show();
        resetRecordUi();
        recordButton.setText("START RECORDING");
        if (activeFilter != null) {

            ((h_2) activeFilter).m();
            isRecording = false;
            processingDialog = new Dialog(this);
            processingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            processingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            processingDialog.setCancelable(false);
            processingDialog.setContentView(R.layout.bottomdialog);

            ImageView progressBar = processingDialog.findViewById(R.id.progress);
            progressBar.setVisibility(View.VISIBLE);
            LinearLayout buttonLayout = processingDialog.findViewById(R.id.buttons);
            buttonLayout.setVisibility(View.GONE);
            TextView textView = processingDialog.findViewById(R.id.text);
            textView.setText("Creating Video ...");

            processingDialog.show();
            EncodeThread encodeThread = new EncodeThread(VideoMaker.this);
            encodeThread.start();

        }
    }

    /**
     * Reverses the Done button: the record controls are hidden and the filter configuration is
     * shown again.
     */
    public void resetRecordUi() {
        recordLayout.setVisibility(View.GONE);
        configLayout.setVisibility(View.VISIBLE);
        recordButton.setText("START RECORDING");
    }

    /**
     * Broadcasts a media scanner request for the file at path so the system media index picks it
     * up.
     */
    public final void scanMediaFile(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Shows a masked tutorial overlay on view with an OK dismiss text and the given delay. The id
     * is passed to singleUse, so each hint is keyed separately: for example "startID" on Done and
     * "stopID" on record.
     */
    public void showTutorialHint(View view, String infoString, String id, int duration) {

        Tutorial.Builder builder = new Tutorial.Builder(VideoMaker.this);

        builder.config.setTarget(new TutorialTarget(view));
        Tutorial.setDismissText(builder.config, "OK");

        Tutorial.setTargetTouchable(builder.config, true);
        Tutorial.setDismissTextColor(builder.config, Color.WHITE);
        int black = getResources().getColor(R.color.transparent_black);

        Tutorial.setMaskColor(builder.config, black);
        Tutorial.setContentText(builder.config, infoString);
        Tutorial.setDelay(builder.config, (long) duration);

        builder.singleUse(id);
        builder.show();

    }

    /**
     * Builds the first pipeline for the source bitmap: the UI is prepared on the main thread, the
     * pipeline is built in the background, and the preview is revealed when it finishes.
     */
    public class ProcessingTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            processingDialog = new Dialog(VideoMaker.this);
            processingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            processingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            // Unlike the dialog in stopRecording, this one can be cancelled.
            processingDialog.setCancelable(true);
            processingDialog.setContentView(R.layout.bottomdialog);

            ImageView progressBar = processingDialog.findViewById(R.id.progress);
            progressBar.setVisibility(View.VISIBLE);
            LinearLayout buttonLayout = processingDialog.findViewById(R.id.buttons);
            buttonLayout.setVisibility(View.GONE);
            TextView textView = processingDialog.findViewById(R.id.text);
            textView.setText("Processing ...");

            renderView.setScaleType(f.a.a.c.h.b_2.a.FIT_CENTER);

            processingDialog.show();

        }

        @Override
        public Object doInBackground(Object... objects) {

            // setupPreview passes a Bitmap[] to the raw varargs execute, and that array arrives
            // here unchanged, so the cast succeeds and element 0 is the image.
            Bitmap bitmap = ((Bitmap[]) objects)[0];
            sourceBitmap = bitmap;
            // This f_2 is configured with the Dimensions size but is then replaced by the result
            // of builder.a on renderView.
            filterPipeline = new f_2();

            filterPipeline.a((int) Dimensions.WIDTH, (int) Dimensions.HEIGHT);

            f.a.a.d.a builder = f.a.a.b_2.a(sourceBitmap);

            builder.a((f.a.a.c.c) null);

            filterPipeline = builder.a(getRenderView(VideoMaker.this));
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            // o is always null because doInBackground returns null, so the Void cast cannot fail.
            super.onPostExecute((Void) o);
            processingDialog.dismiss();

            showRenderView();

        }
    }

    /**
     * Static accessor that lets the inner task reach renderView through the outer instance.
     */
    public static TextureFitView getRenderView(VideoMaker videoMaker) {

        return videoMaker.renderView;


    }

    /**
     * Needs filterPipeline and sourceBitmap to have been set by ProcessingTask beforehand. It
     * calls b() on the old pipeline, builds a new one for the chosen FilterOptions filter and
     * outputPath, and attaches it to renderView.
     */
    public void applyFilter(int filter) {

        filterPipeline.b();
        try {
            filterType = filter;
            f.a.a.d.a builder = f.a.a.b_2.a(sourceBitmap);
            FilterOptions filterOptions = new FilterOptions();
            builder.a(filterOptions.createFilter(filter));
            builder.d = outputPath;
            builder.b = true;
            builder.c = false;
             filterPipeline = builder.a(renderView);

            // Goes through all nodes and keeps the last one that is an instance of c; if no node
            // matches, activeFilter keeps its previous value.
            for (d_2 node : filterPipeline.g) {

                if (node instanceof c) {

                    activeFilter = (c) node;

                }
            }
        } catch (Exception e) {

            // Any failure while building clears activeFilter, so recording stays disabled until a
            // filter builds successfully.
            activeFilter = null;
            Toast.makeText(getApplicationContext(), "Filter Not Available For Image",
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Reveals the preview and the filter configuration and hides the loading text; ProcessingTask
     * calls this on the main thread when it finishes.
     */
    public void showRenderView() {

        renderView.setVisibility(View.VISIBLE);
        motherLayout.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
        configLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Entry point once the bitmap is ready. It sizes the seek bar to the screen width, starts
     * ProcessingTask and wires the filter list, the touch handler and the seek bar handler, all of
     * which read filterType.
     */
    public void setupPreview(final Bitmap bitmap) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;

        final SeekBar dynamicSeekBar = findViewById(R.id.seekbarAdjustX);
        // The seek bar runs from 0 to the screen width in pixels and starts at one third: on a
        // 1080 px wide screen that is a maximum of 1080 and a start value of 360.
        dynamicSeekBar.setMax(screenWidth);
        dynamicSeekBar.setProgress(screenWidth / 3);


        filterNames = FilterOptions.getFilterNames();

        renderView.setRenderMode(1);

        Handler handler = new Handler();

        new ProcessingTask().execute(new Bitmap[]{bitmap});


        dynamicSeekBar.setVisibility(View.GONE);


        FilterAdapter adapter = new FilterAdapter(this, filterNames, filterThumbnails, new FilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {


                applyFilter(position);

                // Picking the filter at position 2, 4, 11, 15 or 21 also requests an interstitial
                // ad.
                ArrayList<Integer> arrayList = new ArrayList<>();
                arrayList.add(2);
                arrayList.add(4);
                arrayList.add(11);
                arrayList.add(15);
                arrayList.add(21);
                if (arrayList.contains(position))
                    displayAd();

                // Positions for which hasAdjustment returns true (0 and 5) hide the seek bar and
                // the intro. Any other position shows the seek bar and fades the intro in if it is
                // hidden.
                if (hasAdjustment(position)) {

                    dynamicSeekBar.setVisibility(View.GONE);
                    introLayout.setVisibility(View.GONE);

                } else {

                    dynamicSeekBar.setVisibility(View.VISIBLE);


                    if (introLayout.getVisibility() == View.GONE) {

                        introLayout.setVisibility(View.VISIBLE);
                        new FadeThread(VideoMaker.this, introLayout).start();
                    }

                }


            }
        });

        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                VideoMaker.this,
                LinearLayoutManager.HORIZONTAL,
                false
        );

        recyclerView.setLayoutManager(layoutManager);

        // Returning true consumes the touch so that the move events of the same gesture keep
        // arriving here.
        renderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                touchX = (int) event.getX();
                touchY = (int) event.getY();

                // Filter 5 takes scaled values: x/5 × 0.012, so a touch at x = 500 sends 1.2.
                // Other filters receive the raw pixel coordinates.
                if (filterType == 5){

                    FilterManager.adjust(filterType,touchX/5f * 0.012f, touchY/5f * 0.012f);
                }
                else
                FilterOptions.adjust(filterType, touchX, touchY);

                return true;
            }
        });


        dynamicSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener()
                {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Values of 10 or below are ignored. The same value is sent for both axes,
                        // and filter 5 gets the same scaling as for touch: a progress of 360
                        // becomes 0.864.
                        if (progress > 10)
                        {
                            if (filterType == 5)
                                FilterManager.adjust(filterType,progress/5f * 0.012f, progress/5f * 0.012f);
                            else
                                FilterOptions.adjust(filterType, progress, progress);
                        }



                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                }
        );


    }

    /**
     * Returns true only for positions 0 and 5; the filter click handler hides the seek bar for
     * those.
     */
    public boolean hasAdjustment(int position) {

        ArrayList<Integer> filterWithSeekBar = new ArrayList<>();

        filterWithSeekBar.add(0);
        filterWithSeekBar.add(5);

        return filterWithSeekBar.contains(position);
    }

    /**
     * Static accessor so other classes can call toJpeg through an instance.
     */
    public static Bitmap jpegCopyOf(VideoMaker videoMaker, Bitmap bitmap) {

        return videoMaker.toJpeg(bitmap);
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 70 and decodes it again, giving a new bitmap that
     * carries the compression artifacts and no alpha channel.
     */
    public final Bitmap toJpeg(Bitmap bitmap) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        byte[] bytestring = stream.toByteArray();
        return BitmapFactory.decodeStream(new ByteArrayInputStream(bytestring));

    }

}
