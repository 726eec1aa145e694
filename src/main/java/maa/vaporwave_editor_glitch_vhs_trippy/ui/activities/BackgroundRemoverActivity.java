/*
 * Lets the user erase the background of one image and returns the result as a PNG. The image at
 * the "imagePath" extra is loaded through Glide with a 1280×1280 target. Unless "isTransparent" is
 * set, it is first passed to ImageSelfieSegmentation for automatic removal. The user then edits a
 * DrawingView that is built in code and placed inside mainRelLayout. Three mutually exclusive tool
 * modes (touch, magic, zoom) each enable their own seek bars and set the canvas MODE. Saving
 * writes the canvas output to a new file and finishes with result code -1 (RESULT_OK), passing the
 * path in the "noBgBackground" extra.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import tasks.Callback;
import tasks.Emitter;
import tasks.Task;

import dialogs.LoadingDialog;

import scheduling.Schedulers;
import drawing.DrawingView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.movableimageview.ZoomTouchListener;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AppHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.BitmapUtilsKtn;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FileUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ImageSelfieSegmentation;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ScrollHelper;

import target.CustomTarget;

import transition.Transition;

import pl.droidsonroids.gif.GifImageView;

import locale.LocaleHelper;

import common.DrawableUtils;
import common.Prefs;
import common.StringUtils;

public class BackgroundRemoverActivity extends AppCompatActivity {
    private HorizontalImageTextButton autoButton, magicButton, touchButton, zoomButton;
    private ImageView resetView;
    private RelativeLayout mainRelLayout;
    private GifImageView progressGif;
    private String imagePath;
    /**
     * Set true only when segmentation returns a non-empty bitmap; onResetClick reads it to decide
     * whether the auto button may be shown again.
     */
    private boolean autoSucceeded = false;
    private LinearLayout offsetSeekLayout, thresholdSeekLayout;
    private SeekBar radiusSeekBar, offsetSeekBar, secondOffsetSeekBar, thresholdSeekBar;
    /**
     * The original image from Glide, or from ImageUtils.getBitmap when that is still null.
     * Segmentation output is never stored here, so displaying this field always shows the
     * unsegmented picture.
     */
    private Bitmap sourceBitmap;
    private ImageView transparentBgView;
    /**
     * Captured from magicButton in initViews, before any mode switch swaps button backgrounds, and
     * reapplied by applyButtonPadding.
     */
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private HorizontalScrollView itemsScrollView;
    private LoadingDialog loadingDialog;
    /**
     * Created in code rather than inflated; it only becomes visible once displayBitmap adds it to
     * mainRelLayout.
     */
    private DrawingView canvasView;
    private ImageSelfieSegmentation segmenter;
    private boolean isRetrowave = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped before it reaches super, so the activity is built on the context
        // returned by LocaleHelper.wrap.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    /**
     * Builds a new segmenter over sourceBitmap and handles its callbacks. Both the completed and
     * the failed paths wait 1500 ms, then dismiss the loading dialog, hide the auto button and
     * close the segmenter. An empty result is handled like a failure.
     */
    private void startAutoRemoval() {
        if (sourceBitmap == null) {
            sourceBitmap = ImageUtils.getBitmap(imagePath);
        }

        segmenter = new ImageSelfieSegmentation(sourceBitmap, new ImageSelfieSegmentation.ImageSelfieSegmentationCallback() {
            @Override
            public void onMLStart() {
                loadingDialog.show(R.string.removingBg, R.string.loading_3dots);
            }

            @Override
            public void onMLCompleted(final Bitmap originalBitmap) {
                new Handler().postDelayed(() -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    // No usable segmentation result: fall back to the original image
                    if (BitmapUtils.isEmptyBitmap(originalBitmap)) {
                        autoSucceeded = false;
                        resetView.setVisibility(View.GONE);
                        ToastUtils.s(StringUtils.getString(R.string.toast_auto_not_working));
                        autoButton.setVisibility(View.GONE);

                        if (sourceBitmap == null) {
                            sourceBitmap = ImageUtils.getBitmap(imagePath);
                        }
                        displayBitmap(sourceBitmap);
                    } else {
                        autoSucceeded = true;
                        // View.post queues this on the UI thread through the view. displayBitmap
                        // reads mainRelLayout's width and height, which stay zero until the view
                        // has been laid out.
                        mainRelLayout.post(() -> displayBitmap(originalBitmap));
                        autoButton.setVisibility(View.GONE);
                    }
                    segmenter.closeSegmenter();
                }, 1500);
            }

            @Override
            public void onMLFailed(Exception e) {
                new Handler().postDelayed(() -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    autoSucceeded = false;
                    autoButton.setVisibility(View.GONE);

                    if (sourceBitmap == null) {
                        sourceBitmap = ImageUtils.getBitmap(imagePath);
                    }
                    displayBitmap(sourceBitmap);

                    resetView.setVisibility(View.GONE);
                    segmenter.closeSegmenter();
                    ToastUtils.s(StringUtils.getString(R.string.toast_auto_not_working));
                }, 1500);

                // Logged at once, before the delayed fallback above has run.
                Log.e("VAPORGRAM", "MLAutoBackgroundRemover throw error : " + e.getMessage());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_remover);

        imagePath = getIntent().getStringExtra("imagePath");
        // When true, the image is shown as-is and segmentation is never started, so the auto and
        // reset controls are hidden.
        final boolean isTransparent = getIntent().getBooleanExtra("isTransparent", false);
        isRetrowave = getIntent().getBooleanExtra("isRetrowave", false);

        initViews();

        // Loading is asynchronous, so the seek bar listeners below are normally attached before
        // onResourceReady runs.
        Glide.with(getApplicationContext()).b().load(imagePath).h().into(new CustomTarget<Bitmap>(1280, 1280) {

            @Override
            public void onResourceReady(Bitmap theBitmap, Transition transition) {
                sourceBitmap = theBitmap;
                transparentBgView.setVisibility(View.VISIBLE);
                progressGif.setVisibility(View.INVISIBLE);

                if (!isTransparent) {
                    mainRelLayout.post(() -> startAutoRemoval());
                } else {
                    mainRelLayout.post(() -> {
                        if (sourceBitmap == null) {
                            sourceBitmap = ImageUtils.getBitmap(imagePath);
                        }
                        displayBitmap(sourceBitmap);
                    });
                    autoButton.setVisibility(View.GONE);
                    resetView.setVisibility(View.GONE);
                }

                // Offset bars are centred at 300 (offset 0); radius and threshold start at 10
                offsetSeekBar.setProgress(300);
                // Progress 20 maps to a radius of 20 + 10 = 30 and a threshold of 30. The canvas
                // setters are also called directly so it gets these values even if no listener
                // fires.
                radiusSeekBar.setProgress(20);
                thresholdSeekBar.setProgress(20);

                canvasView.setOffset(offsetSeekBar.getProgress() - 300);
                canvasView.invalidate();
                canvasView.setRadius(radiusSeekBar.getProgress() + 10);
                canvasView.invalidate();
                canvasView.setThreshold(thresholdSeekBar.getProgress() + 10);
                canvasView.invalidate();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });

        resetView.setOnClickListener(this::onResetClick);
        autoButton.setOnClickListener(this::onAutoClick);

        magicButton.setActivated(false);
        magicButton.setOnClickListener(this::onMagicClick);

        // Left inactive so that the click below runs the touch-mode setup.
        touchButton.setActivated(false);
        touchButton.setOnClickListener(this::onTouchClick);
        touchButton.performClick();

        zoomButton.setActivated(false);
        zoomButton.setOnClickListener(this::onZoomClick);

        // Shared by both offset bars, so they drive the same canvas offset. Progress is shifted by
        // 300: for example, progress 250 gives offset -50 and progress 300 gives 0.
        SeekBar.OnSeekBarChangeListener offsetListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                canvasView.setOffset(progress - 300);
                canvasView.invalidate();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtils.i("SEEKB", "setOffset : " + seekBar.getProgress());
            }
        };

        secondOffsetSeekBar.setOnSeekBarChangeListener(offsetListener);
        offsetSeekBar.setOnSeekBarChangeListener(offsetListener);

        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Radius is progress plus 10, so the smallest radius is 10 at progress 0. It
                // updates live while dragging.
                canvasView.setRadius(progress + 10);
                canvasView.invalidate();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtils.i("SEEKB", "setRadius : " + seekBar.getProgress());
            }
        });

        thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Unlike radius and offset, the threshold reaches the canvas only when the drag
                // ends, not on each progress change.
                canvasView.setThreshold(seekBar.getProgress() + 10);
                canvasView.invalidate();
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            }
        });


    }

    private void initViews() {
        autoButton = findViewById(R.id.auto);
        resetView = findViewById(R.id.reset);

        mainRelLayout = findViewById(R.id.main_rel);
        // Must exist before setupUndoRedo below registers its listener on it, and before
        // onCreate's performClick runs the touch-mode setup.
        canvasView = new DrawingView(this);
        progressGif = findViewById(R.id.topIndeterminateProgressBar);

        loadingDialog = new LoadingDialog(this);

        transparentBgView = findViewById(R.id.bg_transparent);

        magicButton = findViewById(R.id.magic);
        touchButton = findViewById(R.id.touch);
        zoomButton = findViewById(R.id.zoom);

        offsetSeekLayout = findViewById(R.id.lay_offset_seek);

        radiusSeekBar = findViewById(R.id.radius_seekbar);
        offsetSeekBar = findViewById(R.id.offset_seekbar);
        thresholdSeekLayout = findViewById(R.id.lay_threshold_seek);
        thresholdSeekBar = findViewById(R.id.threshold_seekbar);
        secondOffsetSeekBar = findViewById(R.id.offset_seekbar1);
        canvasView.setAnimationView(progressGif);

        // The undo and redo buttons start disabled and rely on the canvas to enable them.
        setupUndoRedo();

        TextView title = findViewById(R.id.title);
        title.setTypeface(FontUtils.getTypeface(getApplicationContext()));

        ImageView save = findViewById(R.id.save);
        save.setOnClickListener(this::onSaveClick);

        paddingLeft = magicButton.getPaddingLeft();
        paddingTop = magicButton.getPaddingTop();
        paddingRight = magicButton.getPaddingRight();
        paddingBottom = magicButton.getPaddingBottom();

        itemsScrollView = findViewById(R.id.bgRemoverItems);

        // Hint animation is shown only once
        if (!Prefs.getInstance().getBoolean("isRemoveBGAnimationDone", false)) {
            new Handler().postDelayed(() -> playResetAnimation(save), 250);
            Prefs.getInstance().put("isRemoveBGAnimationDone", true);
        }
    }

    private void onSaveClick(View v) {
        saveAndFinish();
    }

    private void playResetAnimation(ImageView save) {
        ScrollHelper.animateScroll(itemsScrollView);
        YoYo.with(Techniques.Shake).repeat(1).playOn(save);
    }

    /**
     * Discards the canvas edits by showing sourceBitmap again, which never holds the segmented
     * image. The auto button comes back only if segmentation had succeeded.
     */
    private void onResetClick(View v) {
        if (autoSucceeded) {
            autoButton.setVisibility(View.VISIBLE);
        }

        if (sourceBitmap == null) {
            sourceBitmap = ImageUtils.getBitmap(imagePath);
        }
        displayBitmap(sourceBitmap);
    }

    private void onAutoClick(View v) {
        startAutoRemoval();
    }

    private void onMagicClick(View v) {
        // The guard stops a repeated tap from rerunning the setup and resetting the bar positions
        // while the mode is already active.
        if (!magicButton.isActivated())
            enableMagicMode();
    }

    private void onTouchClick(View v) {
        if (!touchButton.isActivated())
            enableTouchMode();
    }

    private void onZoomClick(View v) {
        if (!zoomButton.isActivated())
            enableZoomMode();
    }

    /**
     * The task is subscribed on a background scheduler, but saveOnUiThread moves the real work
     * back to the UI thread because it reads canvasView. The result is observed on the main
     * thread, where the dialog and activity calls are made.
     */
    private void saveAndFinish() {
        loadingDialog.show(R.string.saving_image, R.string.loading_3dots);

        Task.create(this::saveOnUiThread)
                .subscribeOn(Schedulers.background())
                .observeOn(Schedulers.mainThread())
                .subscribe(new Callback<String>() {

                    @Override
                    public void onSuccess(String destPath) {
                        postFinish(destPath);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("VAPORGRAM", "saveAndGo throw error : " + e.getMessage());
                        loadingDialog.dismiss();
                        ToastUtils.r(R.string.toast_something_went_wrong);
                    }

                    public void postFinish(final String path) {
                        // The 1500 ms delay keeps the saving dialog on screen before the result is
                        // set and the activity closes.
                        new Handler().postDelayed(() -> {
                            loadingDialog.dismiss();

                            Intent intent = new Intent();
                            intent.putExtra("noBgBackground", path);
                            setResult(-1, intent);

                            finish();
                        }, 1500);
                    }
                });
    }

    /**
     * runOnUiThread queues the save when called from the background scheduler, so this usually
     * returns before saveBitmapToFile runs. The emitter is then completed from that method.
     */
    private void saveOnUiThread(Emitter<String> emitter) {
        try {
            runOnUiThread(() -> saveBitmapToFile(emitter));
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    private void saveBitmapToFile(final Emitter<String> emitter) {
        String dirPath = FileUtils.newFilePath(getApplicationContext(), ".png");

        // Prefers the canvas's final bitmap and falls back to capturing the whole view when it has
        // none.
        Bitmap finalImg = (canvasView.getFinalBitmap() == null) ? BitmapUtilsKtn.Companion.captureDrawingView(canvasView) : canvasView.getFinalBitmap();
        // PNG keeps the alpha channel, which holds the erased areas. If the write fails, onError
        // is emitted and the early return stops onSuccess from also being sent.
        if (!ImageUtils.save(BitmapUtils.prepareForSave(finalImg), dirPath, Bitmap.CompressFormat.PNG, true)) {
            emitter.onError(new IllegalStateException("Failed to save PNG"));
            return;
        }

        emitter.onSuccess(dirPath);
    }

    private void onRedoClick(View v) {
        canvasView.redo(v);
    }

    private void onUndoClick(View v) {
        canvasView.undo(v);
    }

    /**
     * Scales the bitmap to fit mainRelLayout's current size, so it must run after layout. A null
     * bitmap only raises a toast.
     */
    private void displayBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            Bitmap scaledBitmap = BitmapUtils.scaleToFit(bitmap, mainRelLayout.getWidth(), mainRelLayout.getHeight());

            canvasView.setImageBitmap(scaledBitmap);
            canvasView.invalidate();

            RelativeLayout relativeLayout1 = findViewById(R.id.main_rel_parent);
            // Fixes main_rel_parent at its current pixel size, read before the child views are
            // replaced.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(relativeLayout1.getWidth(), relativeLayout1.getHeight());

            // Removing every child and resetting scale to 1 clears any earlier canvas placement
            // and any scaling of the container before the canvas is added back.
            mainRelLayout.removeAllViews();
            mainRelLayout.setScaleX(1.0f);
            mainRelLayout.setScaleY(1.0f);
            mainRelLayout.addView(canvasView);

            relativeLayout1.setLayoutParams(layoutParams);
            canvasView.invalidate();

            // The reset tooltip is tied to the "resetKey" key on each successful display.
            AppHelper.showTooltip(this, resetView, StringUtils.getString(R.string.tooltip_reset_message), "resetKey", 80);
        } else {
            ToastUtils.r(R.string.toast_something_went_wrong);
        }
    }

    /**
     * Magic mode sets MODE 2. It shows the threshold layout with the second offset bar and hides
     * the first offset bar's layout.
     */
    private void enableMagicMode() {
        // Syncs this bar from the canvas first. Setting its progress fires the shared offset
        // listener, which writes back the same value: offset -50 gives progress 250, then 250 -
        // 300 = -50.
        secondOffsetSeekBar.setProgress(canvasView.getOffset() + 300);
        canvasView.setDrawingEnabled(true);
        // Removes zoom mode's touch listener so touches reach the drawing again.
        canvasView.setOnTouchListener(null);
        canvasView.setMODE(2);
        canvasView.invalidate();

        offsetSeekLayout.setVisibility(View.GONE);

        thresholdSeekLayout.setVisibility(View.VISIBLE);
        thresholdSeekBar.setEnabled(true);
        thresholdSeekBar.setAlpha(1.0f);
        secondOffsetSeekBar.setEnabled(true);
        secondOffsetSeekBar.setAlpha(1.0f);

        offsetSeekBar.setEnabled(false);
        offsetSeekBar.setAlpha(0.3f);
        radiusSeekBar.setEnabled(false);
        radiusSeekBar.setAlpha(0.3f);

        magicButton.setActivated(true);
        touchButton.setActivated(false);
        zoomButton.setActivated(false);

        touchButton.setBackground(DrawableUtils.getDrawable(R.drawable.windows_button_background));
        magicButton.setBackground(DrawableUtils.getDrawable(R.drawable.inner_button_windows_background));
        zoomButton.setBackground(DrawableUtils.getDrawable(R.drawable.windows_button_background));

        // Called after each setBackground because swapping a background drawable can replace a
        // view's padding with the drawable's own.
        applyButtonPadding();
    }

    /**
     * Touch mode sets MODE 1. It enables the radius and first offset bars and dims the magic-mode
     * bars.
     */
    private void enableTouchMode() {
        offsetSeekLayout.setVisibility(View.VISIBLE);
        thresholdSeekLayout.setVisibility(View.GONE);

        radiusSeekBar.setEnabled(true);
        radiusSeekBar.setAlpha(1.0f);
        offsetSeekBar.setEnabled(true);
        offsetSeekBar.setAlpha(1.0f);
        thresholdSeekBar.setEnabled(false);
        thresholdSeekBar.setAlpha(0.3f);
        secondOffsetSeekBar.setEnabled(false);
        secondOffsetSeekBar.setAlpha(0.3f);

        // Keeps this bar consistent with an offset last changed through the magic-mode bar, since
        // both bars write to the same canvas offset.
        offsetSeekBar.setProgress(canvasView.getOffset() + 300);
        canvasView.setDrawingEnabled(true);
        // Drops the zoom mode's listener, so touches reach the drawing again.
        canvasView.setOnTouchListener(null);
        canvasView.setMODE(1);
        canvasView.invalidate();

        touchButton.setActivated(true);
        magicButton.setActivated(false);
        zoomButton.setActivated(false);

        touchButton.setBackground(DrawableUtils.getDrawable(R.drawable.inner_button_windows_background));
        magicButton.setBackground(DrawableUtils.getDrawable(R.drawable.windows_button_background));
        zoomButton.setBackground(DrawableUtils.getDrawable(R.drawable.windows_button_background));

        applyButtonPadding();
    }

    /**
     * Zoom mode sets MODE 0. It turns drawing off and hands touches to ZoomTouchListener. All four
     * bars are disabled, but neither bar layout's visibility changes.
     */
    private void enableZoomMode() {
        radiusSeekBar.setEnabled(false);
        radiusSeekBar.setAlpha(0.3f);
        offsetSeekBar.setEnabled(false);
        offsetSeekBar.setAlpha(0.3f);
        thresholdSeekBar.setEnabled(false);
        thresholdSeekBar.setAlpha(0.3f);
        secondOffsetSeekBar.setEnabled(false);
        secondOffsetSeekBar.setAlpha(0.3f);

        canvasView.setDrawingEnabled(false);
        canvasView.setOnTouchListener(new ZoomTouchListener());
        // The ZoomTouchListener stays on the canvas until touch or magic mode sets the listener
        // back to null.
        canvasView.setMODE(0);
        canvasView.invalidate();

        zoomButton.setActivated(true);
        touchButton.setActivated(false);
        magicButton.setActivated(false);

        touchButton.setBackground(DrawableUtils.getDrawable(R.drawable.windows_button_background));
        magicButton.setBackground(DrawableUtils.getDrawable(R.drawable.windows_button_background));
        zoomButton.setBackground(DrawableUtils.getDrawable(R.drawable.inner_button_windows_background));

        applyButtonPadding();
    }

    /**
     * Both buttons start disabled at 0.3 alpha. From then on their state follows only what the
     * canvas reports through this listener.
     */
    private void setupUndoRedo() {
        HorizontalImageTextButton undoButton = findViewById(R.id.undo);
        undoButton.setEnabled(false);
        undoButton.setAlpha(0.3f);
        undoButton.setOnClickListener(this::onUndoClick);

        HorizontalImageTextButton redoButton = findViewById(R.id.redo);
        redoButton.setEnabled(false);
        redoButton.setAlpha(0.3f);
        redoButton.setOnClickListener(this::onRedoClick);

        canvasView.setUndoRedoListener(new DrawingView.UndoRedoListener() {

            @Override
            public void onRedoStateChanged(final boolean isEnabled) {
                // Wrapped in runOnUiThread so the button changes apply on the UI thread whichever
                // thread the canvas calls from.
                runOnUiThread(() -> {
                    redoButton.setEnabled(isEnabled);
                    redoButton.setAlpha(isEnabled ? 1.0f : 0.3f);
                });
            }

            @Override
            public void onUndoStateChanged(final boolean isEnabled) {
                runOnUiThread(() -> {
                    undoButton.setEnabled(isEnabled);
                    undoButton.setAlpha(isEnabled ? 1.0f : 0.3f);
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses a dialog that is still showing so it is not left attached to the destroyed
        // activity's window.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Gives all three mode buttons the padding first captured from magicButton, undoing any
     * padding change caused by their new backgrounds.
     */
    public void applyButtonPadding() {
        touchButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        magicButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        zoomButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
}
