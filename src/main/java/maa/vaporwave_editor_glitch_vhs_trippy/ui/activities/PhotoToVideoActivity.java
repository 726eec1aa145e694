/*
 * Loads the image named by the "filePath" intent extra, runs it through a chain of effect renders
 * shown live in a texture view, and records that output to an mp4 for a chosen number of seconds.
 * Glide delivers the bitmap to loadSourceImage, and prepareEffects then builds the effect list and
 * the render chain off the caller. applyFilters finds the VideoRecorder stage in that chain.
 * Picking an effect in the adapter runs applySession, then onAdOrApply, applyMode and updateUi,
 * which replace filterState and renderSession. The slider, colour and touch callbacks all read
 * that pair, so they act only after an effect has been picked. Done shows an ad, then
 * RecordAfterAdListener calls startRecording, which exports and stops after durationMs.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import adapters.EffectsAdapter;

import dialogs.ExitDialog;
import dialogs.LoadingDialog;

import effects.Effect;
import effects.EffectSize;

import filters.ColorValue;
import filters.EffectFactory;
import filters.Filters;

import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.ColorSeekBar;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.FloatSeekBar;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.RotateLayout;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.movableimageview.MainTextureFitView;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AdManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AppHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.CenterLayoutManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FileUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.GravitySnapHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.VibrationUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment.SurfaceScaling;

import pl.droidsonroids.gif.GifImageView;

import record.RecordListener;
import record.VideoRecorder;

import render.EffectRender;
import render.RenderChain;
import render.RenderStage;

import u1.n_2;
import u1.q_2;

public class PhotoToVideoActivity extends AppCompatActivity {

    // region Properties

    private int thumbnailSize;
    private TextView timerView;
    private String filePath;
    private ExitDialog adController;
    private boolean vibrationOn = true;
    private Bitmap sourceBitmap;
    private MainTextureFitView renderView;
    private RenderChain renderer;
    private EffectsAdapter filtersAdapter;
    private Effect filterState;
    private RecyclerView filtersRecyclerView;
    private ArrayList<Effect> filterList;
    private Bitmap scaledBitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    private RelativeLayout container;
    private GifImageView loadingBar;
    private ImageView effectsBackView;
    private ImageView effectsDoneView;
    private TextView strengthValueView;
    private FloatSeekBar strengthSlider;
    private ImageView handGestureView;
    private RelativeLayout noneActionLayout;
    private RotateLayout colorPickerHolder;
    private ColorSeekBar colorLineSeekBar;
    private LinearLayout moveFingerTextHolder;
    private LinearLayout effectsPanel;
    private LinearLayout seekBarLayout;
    private RecyclerView categoriesRecyclerView;
    /**
     * Mode of the last applied effect; 0 hides the Done button and the timer, any other value
     * shows both.
     */
    private int currentMode = 0;
    private ImageView doneButton;
    /**
     * Set by applyFilters from the render chain; it stays null until prepareEffects has run.
     */
    private VideoRecorder recorder;
    /**
     * Render of the currently picked effect, created fresh on every pick; the slider, colour bar
     * and touch handler write to it.
     */
    private EffectRender renderSession;
    /**
     * Empty render that is placed in the chain when it is first built, before any effect is
     * picked.
     */
    private EffectRender renderSessionCopy;
    /**
     * Set by exportVideo; stopRecording acts only when it is true.
     */
    private boolean recording = false;
    private LoadingDialog progressDialog;
    private String outputPath;
    /**
     * Recording length in ms; the timer view cycles it through the values in durations.
     */
    private long durationMs=5000L; //5 second
    private int durationIndex = 0;
    private AdManager adManager;
    /**
     * Raw list that holds Integer millisecond values; showDuration casts each one back when it
     * reads it.
     */
    private ArrayList durations=new ArrayList();
    private GifImageView topProgressBar;
    /**
     * Last touch position, converted into bitmap pixels by onTouchRender.
     */
    private float touchX;
    private float touchY;
    /**
     * Keeps the timer tooltip to once per activity instance.
     */
    private boolean timerTipShown=false;

    // endregion

    final void startRecording() {

        // Export starts first so the recorder is running; the stop is scheduled afterwards.
        exportVideo();

        // Reads durationMs now, so changing the timer after Done has no effect on this recording;
        // with the default, recording stops after 5000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRecording();
            }
        }, durationMs);

    }

    // region Override methods (attachBaseContext, onCreate, onDestroy, onResume, onPause)

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(s3.g_2.c(newBase));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back shows the exit dialog instead of closing the activity.
        adController.show(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_to_video);

        initViews();

        //prepare video bitmap
        loadSourceImage();

        // Stays hidden until applyMode applies an effect with a non-zero mode.
        timerView.setVisibility(View.GONE);

        // i runs from 1 to 6, which gives six entries: 5000, 10000, ... 30000 ms.
        for (int i=1;i<7;i++){
            durations.add(5000*i);
        }

        // Puts the seconds into the "$" placeholder; the default 5000 ms shows as 5.
        timerView.setText(q_2.c(R.string.x_seconds).replace("$",String.valueOf(durationMs/1000L)));

        timerView.setOnClickListener(this::onTimerClick);

        strengthSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user reach this branch, so the setValue call in
                // updateStrengthSlider does not feed back into the render here.
                if (fromUser) {
                    float sliderValue = (float) strengthSlider.getValue();
                    // Shows the value as a percentage of the larger range bound; for example,
                    // range 0 to 2 and value 1 gives 1/2*100 = 50.
                    int strengthValue = (int) ((sliderValue / (float) Math.max(filterState.getMaxStrength(), filterState.getMinStrength())) * 100F);

                    final int inComingValue = strengthValue;
                    final int currentValue = (int) (filterState.getStrength() / (float) Math.max(filterState.getMaxStrength(), filterState.getMinStrength()) * 100F);

                    strengthValueView.setText(String.valueOf(strengthValue));

                    // Vibrates when the drag passes back through the effect's stored strength,
                    // since the slider changes only renderSession and never filterState.
                    if (inComingValue == currentValue)
                        VibrationUtils.vibrate(getApplicationContext(), vibrationOn);

                    renderSession.setStrength(sliderValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        colorLineSeekBar.setOnColorChangeListener(this::onColorChanged);

        // The back and done icons of the effects panel are not used in this screen.
        effectsDoneView.setVisibility(View.GONE);
        effectsBackView.setVisibility(View.GONE);
        doneButton.setOnClickListener(this::onDoneClick);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Dismisses any open dialogs before the window goes away.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        if (adController != null && adController.isShowing()) {
            adController.dismiss();
        }
        // Passes the lifecycle on to the ad manager; onPause and onResume do the same below.
        if (adManager!=null){
            adManager.destroy();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adManager!=null){
            adManager.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(adManager!=null){
            adManager.resume();
        }

    }

    // endregion

    // region Helpers (long methods)

    public void prepareEffects(final Bitmap bitmap, final EffectRender copySession, boolean showLoadingBar) {

        // Builds the effect list and the render chain inside the reactive block. Success emits
        // true; any exception goes to the error callback, which only logs it.
        d3.a_2.<Boolean>c(emitter -> {

                try {

                    EffectFactory core = new EffectFactory();
                    EffectSize model = new EffectSize(bitmapWidth, bitmapHeight);
                    ArrayList<Effect> initFilters = core.createEffects(getApplicationContext(), model);

                    // The first effect is added even when disabled, and the rest only when
                    // enabled. An empty result makes get(0) throw, so the panel never appears.
                    filterList.add(initFilters.get(0));

                    // filterList is not cleared, so a second call would append the same effects
                    // again.
                    for (int iFilter = 1; iFilter < initFilters.size(); iFilter++) {
                        if (initFilters.get(iFilter).isEnabled()) {
                            filterList.add(initFilters.get(iFilter));
                        }
                    }

                    // Builds the chain around copySession and picks up the recorder from it.
                    applyFilters(bitmap, copySession);
                    emitter.c(true);

                } catch (Exception e) {
                    emitter.b(e);
                }

        })
                .f(e3.c_2.a())
                .e(e3.c_2.b())
                .d(new d3.d_2<Boolean>() {

                    // Adapter callback: makes the picked effect current, creates a fresh render
                    // for it, then goes through the ad check before applying.
                    private void applySession(Effect filter, int currentMode) {

                        filterState = filter;
                        renderSession = filterState.createRender();

                        onAdOrApply(currentMode);
                    }

                    private void showResult(boolean showLoading) {

                        if (showLoading)
                            hideLoading();

                        container.setVisibility(View.VISIBLE);
                        effectsPanel.setVisibility(View.VISIBLE);
                        container.setVisibility(View.VISIBLE);

                        // Plays an entry animation on the container once it is visible.
                        YoYo.with(Techniques.Landing).playOn(container);

                    }

                    @Override
                    public void a(Boolean aBoolean) {

                        // The block only ever emits true, so aBoolean is always true here.
                        onPrepared(aBoolean);

                    }

                    public void onPrepared(Boolean isFirstRun) {

                        filtersAdapter = new EffectsAdapter(true, bitmapWidth, bitmapHeight, filterList, getApplicationContext(), (filter, currentMode) -> applySession(filter, currentMode));

                        filtersRecyclerView.setAdapter(filtersAdapter);

                        hideCategories();

                        // Keeps the loading animation on screen for another 1500 ms when it was
                        // shown, and shows the result at once otherwise.
                        new Handler().postDelayed(() -> showResult(showLoadingBar), showLoadingBar ? 1500 : 0);

                    }

                    @Override
                    public void b(Throwable e) {
                        // On error the panel and container stay hidden; nothing is retried.
                        LogUtils.i("VAPORGRAM", "prepareEffects throw error : " + e.getMessage());

                    }

                });

    }

    public void exportVideo() {

        // Each export installs a new listener that replaces the previous one.
        recorder.setRecordListener(new RecordListener() {
            @Override
            public void onStart() {
                // Shows the progress dialog only if it is not already open, so repeated starts do
                // not stack dialogs.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show(R.string.saving_video, R.string.loading_3dots);
                }
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onFinish() {
                // Moves to the UI thread, then waits 1500 ms before dismissing the dialog and
                // opening the result.
                runOnUiThread(() -> new Handler().postDelayed(showSavedToast, 1500));
            }

            private Runnable showSavedToast = () -> {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                com.blankj.utilcode.util.f_2.y(outputPath);

                ToastUtils.t(R.string.video_saved);

                // Opens the saved file at the same outputPath that the chain was recording to.
                AppHelper.openVideo(PhotoToVideoActivity.this, outputPath);

            };
        });

        recording = true;

        if (recorder != null) {
            recorder.startRecording();
        }

    }

    private void onTimerClick(View view) {
        // Cycles through the six durations; from index 5, the step to 6 exceeds size-1 = 5, so it
        // wraps to 0, which is 5 s.
        ++durationIndex;
        if (durationIndex<=durations.size()-1){
            showDuration(durationIndex);
        }else {
            durationIndex=0;
            showDuration(durationIndex);
        }
    }

    private void showDuration(int position){
        // The stored Integer is unboxed to int and then widened into the long field.
        durationMs = (int) durations.get(position);
        timerView.setText(q_2.c(R.string.x_seconds).replace("$",String.valueOf(durationMs/1000L)));
    }

    private void onColorChanged(int color) {
        ColorValue target = new ColorValue(color);
        // The picked colour goes straight to the current render; filterState keeps its own colour.
        renderSession.setColor(target);
    }

    private void onDoneClick(View view) {

        // Recording starts only through the ad listener, which calls startRecording whether the ad
        // was closed or skipped.
        adManager.showAd(new RecordAfterAdListener(PhotoToVideoActivity.this));

    }

    private boolean onTouchRender(View view, MotionEvent motionEvent) {

        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();

        // Scales view coordinates to bitmap pixels using the full view size; with a bitmap 1000
        // wide and a view 500 wide, x = 100 becomes 200.
        float ratioX = x * (1.0F * bitmapWidth / renderView.getWidth());
        float ratioY = y * (1.0F * bitmapHeight / renderView.getHeight());

        touchX = ratioX;
        touchY = ratioY;

        renderSession.setPosition(touchX, touchY);

        // Returning true consumes the down event, so the following move events also reach this
        // handler and the effect follows the finger.
        return true;
    }

    private void stopRecording() {
        // Does nothing if no recorder was found or exportVideo never ran.
        if (recorder != null && recording) {
            LogUtils.i("SAMDOE", "==> : mSupportRecord.stopRecording()");
            recorder.stopRecording();
        }
    }

    private void updateStrengthSlider() {

        // Range and value come from the effect's own defaults; the label uses the same percentage
        // formula as the slider listener.
        strengthSlider.setRange(filterState.getMinStrength(), filterState.getMaxStrength());
        strengthSlider.setValue(filterState.getStrength());

        int sliderValue = (int) (filterState.getStrength() / (float) Math.max(filterState.getMaxStrength(), filterState.getMinStrength()) * 100f);

        strengthValueView.setText(String.valueOf(sliderValue));

        // The render was just created by applySession, so it needs the starting strength pushed
        // into it.
        renderSession.setStrength(filterState.getStrength());

    }

    private void showSeekBarLayout() {
        seekBarLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingBar.setVisibility(View.GONE);
        // Stops the GIF from animating once it is hidden.
        loadingBar.setFreezesAnimation(true);
    }

    private void showColorPicker() {

        colorPickerHolder.setVisibility(View.VISIBLE);
        colorLineSeekBar.setVisibility(View.VISIBLE);

        // Posted so that the bar's colour is set after the current UI work finishes, once the bar
        // is visible.
        colorLineSeekBar.post(this::setPinkColor);

        // Starts the render on the same pink that the colour bar shows.
        ColorValue targetValue = new ColorValue(u1.c_2.a(R.color.target_pink));
        renderSession.setColor(targetValue);

    }

    private void hideColorPicker() {
        colorPickerHolder.setVisibility(View.GONE);
        colorLineSeekBar.setVisibility(View.GONE);
    }

    private void hideMoveFingerText() {
        moveFingerTextHolder.setVisibility(View.GONE);
    }

    private void hideSeekBarLayout() {
        seekBarLayout.setVisibility(View.GONE);
    }

    private void initViews() {

        // Created here before prepareEffects fills it from the background block.
        filterList = new ArrayList<>();

        TextView titleTextView = findViewById(R.id.title);
        adManager = new AdManager(this);

        Typeface typeface = FontUtils.getTitleTypeface(getApplicationContext());
        titleTextView.setTypeface(typeface);

        boolean isTablet = VibrationUtils.isTablet(this);

        // Vibration preference, on by default.
        vibrationOn = n_2.b().a("isVibrationOn", true);

        // The source image path; loadSourceImage passes it to Glide as it is.
        filePath = getIntent().getStringExtra("filePath");
        thumbnailSize = AppHelper.getImageSize(isTablet);
        container = findViewById(R.id.container);
        renderView = findViewById(R.id.renderView);
        timerView=findViewById(R.id.timer);

        progressDialog = new LoadingDialog(this);
        renderer = new RenderChain();

        renderView.setRenderMode(1);
        renderView.setScaleType(SurfaceScaling.ScaleMode.FIT_CENTER);

        filtersRecyclerView = findViewById(R.id.filtersRecyclerView);
        RecyclerView.LayoutManager filtersLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filtersRecyclerView.setLayoutManager(filtersLayoutManager);

        // Start snap helper
        GravitySnapHelper filterSnapHelper = new GravitySnapHelper(Gravity.START);
        filterSnapHelper.attachToRecyclerView(filtersRecyclerView);

        filtersRecyclerView.setHasFixedSize(true);

        effectsBackView = findViewById(R.id.effectsBack);
        effectsPanel = findViewById(R.id.effectsPanel);
        loadingBar = findViewById(R.id.loadingBar);
        effectsDoneView = findViewById(R.id.effectsDone);
        handGestureView = findViewById(R.id.handGesture);
        noneActionLayout = findViewById(R.id.noneAction);
        strengthSlider = findViewById(R.id.strengthSlider);
        strengthValueView = findViewById(R.id.strengthValue);
        strengthValueView.setTextColor(Color.BLACK);
        colorPickerHolder = findViewById(R.id.colorPickerHolder);
        colorLineSeekBar = findViewById(R.id.colorLineSeekBar);
        moveFingerTextHolder = findViewById(R.id.moveFingerTextHolder);
        seekBarLayout = findViewById(R.id.seekBarLayout);
        categoriesRecyclerView = findViewById(R.id.categoriesRecyclerView);
        RecyclerView.LayoutManager categoriesLayoutManager = new CenterLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        categoriesRecyclerView.setLayoutManager(categoriesLayoutManager);

        doneButton = findViewById(R.id.done);
        doneButton.setVisibility(View.GONE);

        topProgressBar = findViewById(R.id.topIndeterminateProgressBar);
        topProgressBar.setFreezesAnimation(true);

        StringBuilder videoFileNameBuilder = new StringBuilder();
        // The timestamp is taken once, when the activity is created, so every recording made by
        // this instance is written to this single path.
        videoFileNameBuilder.append("VAPORGRAM_VIDEO_").append(System.currentTimeMillis()).append(".mp4");

        String videoFileName = videoFileNameBuilder.toString();

        outputPath = FileUtils.getOutputFile(videoFileName).getAbsolutePath();

        // Exit dialog used by onBackPressed.
        adController = new ExitDialog(getApplicationContext(), this);

    }

    private void setPinkColor() {
        colorLineSeekBar.setColor(u1.c_2.a(R.color.target_pink));
    }

    /**
     * Rebuilds the chain with only the current render, inactive and reset; updateUi activates and
     * starts it after the controls are configured.
     */
    public void resetRenderer() {

        renderer.clear();
        renderer.addRender(renderSession);

        renderSession.setActive(false);
        renderSession.reset();

    }

    private void applyFilters(Bitmap bitmap, EffectRender filter) {

        // The chain feeds the bitmap through the filter render and a recording stage that writes
        // to outputPath, and draws into renderView.
        renderer = Filters.input(bitmap).addRender(filter).enableRecord(outputPath, true, false).into(renderView);

        // Looks for the recording stage among the chain's stages; if there were several, the last
        // one would win.
        for (RenderStage ff : renderer.getRenders()) {
            if (ff instanceof VideoRecorder) {
                recorder = (VideoRecorder) ff;
            }
        }
    }

    private void hideCategories() {
        categoriesRecyclerView.setVisibility(View.GONE);
    }

    private void loadSourceImage() {

        Glide.with(this).b()
                .load(filePath)
                .h()
                .into(new o2.c_2<Bitmap>(thumbnailSize, thumbnailSize) {

                    @Override
                    public void onResourceReady(Bitmap bitmap, p2.d_2<? super Bitmap> transition) {

                        sourceBitmap = bitmap;

                        renderSessionCopy = new EffectRender();

                        // Width and height come from the unscaled bitmap, while the chain is fed
                        // the scaled one; touch and centre positions use these unscaled sizes.
                        bitmapWidth = sourceBitmap.getWidth();
                        bitmapHeight = sourceBitmap.getHeight();
                        scaledBitmap = BitmapUtils.scaleBitmap(sourceBitmap);

                        prepareEffects(scaledBitmap, renderSessionCopy, true);

                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                });

    }

    // endregion

    public void onAdOrApply(final int currentMode) {

        // Ad or not, the effect is always applied, because both ad callbacks also call applyMode.
        if(AdManager.shouldShowAd(currentMode)){
            adManager.showAd(new AdManager.AdListener() {

                @Override
                public void onAdClosed() {
                    applyMode(currentMode);
                }

                @Override
                public void onAdSkipped() {
                    applyMode(currentMode);
                }

            });
        }else{
            applyMode(currentMode);
        }

    }

    private void applyMode(int currentMode) {

        // updateUi runs before currentMode is stored, so it reads only filterState.
        updateUi();

        this.currentMode = currentMode;

        // Done is reachable only after an effect with a non-zero mode is applied, so recording
        // needs such an effect.
        doneButton.setVisibility(currentMode==0 ? View.GONE : View.VISIBLE);
        timerView.setVisibility(currentMode!=0 ? View.VISIBLE : View.GONE);

        // The tooltip can also fire when mode is 0 and the timer is hidden.
        if (!timerTipShown){
            AppHelper.showTooltip(this,timerView,q_2.c(R.string.tooltip_timer_message),"timerKey", Gravity.BOTTOM);
            timerTipShown=true;
        }

    }

    private void updateUi() {

        VibrationUtils.vibrate(getApplicationContext(), vibrationOn);

        // Reset renderer
        resetRenderer();

        // Update control bars
        boolean hasStrength = filterState.hasStrength();
        boolean hasMove = filterState.isMovable();
        // A colour of -1 means the effect takes no colour.
        boolean hasColor = filterState.getColor() != -1;

        // The following eight blocks cover every combination of the three flags, so exactly one of
        // them runs.
        if (!hasStrength && !hasMove && !hasColor) {
            hideSeekBarLayout();
            hideMoveFingerText();
            hideColorPicker();

            noneActionLayout.setVisibility(View.VISIBLE);
        }

        if (hasStrength && !hasColor && !hasMove) {
            hideColorPicker();
            hideMoveFingerText();
            noneActionLayout.setVisibility(View.GONE);
            showSeekBarLayout();
        }

        if (hasStrength && !hasMove && hasColor) {
            hideMoveFingerText();
            noneActionLayout.setVisibility(View.GONE);
            showSeekBarLayout();
            showColorPicker();
        }

        // The move hint is not hidden here because showHandAnimation makes it visible.
        if (hasStrength && hasMove && !hasColor) {
            noneActionLayout.setVisibility(View.GONE);
            hideColorPicker();
            showHandAnimation();
            showSeekBarLayout();
        }

        if (!hasStrength && hasMove && !hasColor) {
            hideSeekBarLayout();
            hideColorPicker();
            noneActionLayout.setVisibility(View.GONE);
            showHandAnimation();
        }

        if (!hasStrength && hasMove && hasColor) {
            hideSeekBarLayout();
            noneActionLayout.setVisibility(View.GONE);
            showColorPicker();
            showHandAnimation();
        }

        if (hasStrength && hasMove && hasColor) {
            noneActionLayout.setVisibility(View.GONE);
            showSeekBarLayout();
            showColorPicker();
            showHandAnimation();
        }

        if (!hasStrength && !hasMove && hasColor) {
            noneActionLayout.setVisibility(View.GONE);
            hideSeekBarLayout();
            hideMoveFingerText();
            showColorPicker();
        }

        // Movable effects start at the bitmap centre; for example, 800x600 gives (400, 300). The
        // touch listener then moves the effect to where the finger is.
        if (hasMove) {
            renderSession.setPosition(bitmapWidth / 2.0F, bitmapHeight / 2.0F);

            // The listener is not removed when a later effect cannot be moved.
            renderView.setOnTouchListener((view, motionEvent) -> onTouchRender(view, motionEvent));
        }

        // Runs even for effects without strength, so the render always gets its starting strength.
        updateStrengthSlider();

        if (!seekBarLayout.isEnabled()) {

            seekBarLayout.setAlpha(1.0F);
            seekBarLayout.setEnabled(true);
            seekBarLayout.setActivated(true);

            strengthSlider.setEnabled(true);
            strengthSlider.setActivated(true);

        }

        // Activates the render only after the controls and starting values have been set.
        renderSession.setActive(true);
        renderSession.start();

    }

    private void showHandAnimation() {

        moveFingerTextHolder.setVisibility(View.VISIBLE);

        // Moves the hand 150 px right over 500 ms, then back, forever.
        Animation leftRightAnimation = new TranslateAnimation(0, 150, 0, 0);
        leftRightAnimation.setDuration(500);
        leftRightAnimation.setRepeatMode(Animation.REVERSE);
        leftRightAnimation.setRepeatCount(Animation.INFINITE);

        handGestureView.startAnimation(leftRightAnimation);

    }

}
