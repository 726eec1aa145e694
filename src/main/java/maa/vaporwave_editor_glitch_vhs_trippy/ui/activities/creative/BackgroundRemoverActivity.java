/*
 * Runs a background-removal editor for one image. The image path and a transparency flag arrive as
 * intent extras, and Glide loads the image. Unless the flag is set, an ImageSelfieSegmentation
 * pass produces a cutout, and SegmentationCallback checks it and hands it back. showBitmap fits
 * the chosen bitmap to the canvas and passes it, through ResizedBitmapTarget, to displayBitmap,
 * which sizes DrawingView and resets the sliders. The tool buttons switch DrawingView between
 * modes 0, 1 and 2, and the seek bar listeners feed it offset, radius and threshold. saveResult
 * masks the original image on a background thread and returns the PNG path through
 * SaveResultCallback, and the helper classes read and write this activity's package-private fields
 * directly.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.blankj.utilcode.util.ResourceUtils;
import androidx.core.view.ViewKt;
import kotlin.Unit;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.ui.binding.DrawingScreenBinding;
import app.ui.binding.FxControlsBinding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import async.AsyncTask2;

import schedulers.Schedulers;

import app.dialogs.LoadingDialog;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.DrawingView;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.movableimageview.DefaultTouchListener;
import app.jaltefen.utils.ImageSelfieSegmentation;
import app.jaltefen.utils.ResultCallback;
import app.jaltefen.utils.BitmapProcessor;
import app.jaltefen.utils.FilePaths;
import app.jaltefen.utils.AppHelper;

public class BackgroundRemoverActivity extends AppCompatActivity {

    DrawingView drawingView;
    /**
     * Image as loaded by Glide. Segmentation runs on it, the overlay click and a failed
     * segmentation show it again, and saveResult masks it at its own width and height.
     */
    Bitmap originalBitmap;
    ImageSelfieSegmentation segmenter;
    FxControlsBinding contentBinding;
    LoadingDialog loadingDialog;
    /**
     * Set true only after a segmentation that found an object; the overlay click then shows
     * leftButton again so segmentation can be rerun.
     */
    boolean needsManualEdit = false;
    private String imagePath;
    private Context appContext;
    private DrawingScreenBinding binding;
    /**
     * Padding read once from modeButton in initViews and reapplied to all three tool buttons by
     * restorePadding.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    /**
     * Resets all three tool buttons to the normal background, highlights the chosen one, then
     * restores padding, because setting a background drawable can replace a view's padding with
     * the drawable's own.
     */
    private void selectTool(HorizontalImageTextButton selectedButton) {
        contentBinding.rightButton.setBackground(ResourceUtils.getDrawable(R.drawable.gradient_button1_background));
        contentBinding.modeButton.setBackground(ResourceUtils.getDrawable(R.drawable.gradient_button1_background));
        contentBinding.secondToggleButton.setBackground(ResourceUtils.getDrawable(R.drawable.gradient_button1_background));
        selectedButton.setBackground(ResourceUtils.getDrawable(R.drawable.ic_gradient_button_clicked_background));
        restorePadding();
    }

    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isDialogShowing()) {
            loadingDialog.dismissDialog();
        }
    }

    private void startSegmentation() {
        // Segmentation needs a loaded, non-recycled bitmap. Otherwise the loading dialog is
        // dismissed, an error toast is shown and no segmenter is created.
        if (originalBitmap == null || originalBitmap.isRecycled()) {
            hideLoading();
            ToastUtils.showShort(R.string.error_remove_background);
            return;
        }

        // Kept in a field because SegmentationCallback closes this segmenter once its result or
        // error has been handled.
        segmenter = new ImageSelfieSegmentation(this.originalBitmap, new SegmentationCallback(this));
    }


    /**
     * Must run before loadImage and setupSeekBars: it sets appContext, which Glide uses, and
     * contentBinding, which the seek bars and tool buttons use.
     */
    private void initViews() {
        appContext = getApplicationContext();

        contentBinding = FxControlsBinding.bind(binding.headerLayout);
        paddingLeft = contentBinding.modeButton.getPaddingLeft();
        paddingTop = contentBinding.modeButton.getPaddingTop();
        paddingRight = contentBinding.modeButton.getPaddingRight();
        paddingBottom = contentBinding.modeButton.getPaddingBottom();
        loadingDialog = new LoadingDialog(this);

        drawingView = binding.drawingView;
        drawingView.setAnimationView(binding.loadingGif);
    }

    private void loadImage(String path, final boolean showTrans) {
        // Glide decodes the file for a 1280 x 1280 target size, so the working bitmap is sized
        // from those bounds rather than taken at the file's full size.
        Glide.with(appContext)
                .asBitmap()
                .load(path)
                .dontAnimate()
                .into(new CustomTarget(1280, 1280) {
                    public void onBitmapReady(Bitmap bitmap, Transition transition) {
                        originalBitmap = bitmap;
                        // With the transparency flag the image is shown as is in manual mode, with
                        // the retry button and overlay hidden; otherwise segmentation starts under
                        // the loading dialog.
                        if (showTrans) {
                            contentBinding.leftButton.setVisibility(View.GONE);
                            binding.overlayImage.setVisibility(View.GONE);
                            showBitmap(originalBitmap, true);
                        } else {
                            showLoadingAndSegment();
                        }
                        // Undo and redo start disabled on both paths; the listener enables them as
                        // DrawingView reports history.
                        setupUndoRedo();
                    }

                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        onBitmapReady((Bitmap) resource, transition);
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {

                    }
                });
    }

    final void showBitmap(final Bitmap image, final boolean forceManual) {
        // doOnLayout defers the sizing until the canvas has a measured width and height, which are
        // zero before layout.
        ViewKt.doOnLayout(binding.canvasFrame, view -> {
            int targetW = view.getWidth();
            int targetH = view.getHeight();

            // Fit the bitmap inside the canvas while keeping its aspect ratio
            float ratio = (float) image.getHeight() / (float) image.getWidth();
            int w = targetW;
            int h = Math.round(w * ratio);

            // Example: a 960 x 1280 image in a 1080 x 1200 canvas has ratio 1.333; width 1080
            // gives height 1440, which is too tall, so height becomes 1200 and width round(1200 /
            // 1.333) = 900.
            if (h > targetH) {
                h = targetH;
                w = Math.round(h / ratio);
            }

            final int finalW = w;
            final int finalH = h;

            // The in-memory bitmap goes through Glide again so it is resized to the fitted size;
            // ResizedBitmapTarget then calls displayBitmap with that same size for the view.
            Glide.with(appContext)
                    .asBitmap()
                    .load(image)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new ResizedBitmapTarget(this, finalW, finalH, forceManual, finalW, finalH, image));
            // doOnLayout takes a Kotlin lambda, so the Java block must return Unit.
            return Unit.INSTANCE;
        });
    }


    /**
     * Puts the sliders back to their start values after each new bitmap: 300 maps to offset 0
     * (progress - 300), and 20 maps to radius and threshold 30 (progress + 10). The percentage
     * labels are then set to fixed strings.
     */
    private void resetControls() {

        contentBinding.primarySeekBar.setProgress(300);
        contentBinding.secondarySeekBar.setProgress(300);

        contentBinding.tertiarySeekBar.setProgress(20);
        contentBinding.quaternarySeekBar.setProgress(20);

        drawingView.setOffset(contentBinding.primarySeekBar.getProgress() - 300);
        drawingView.setRadius(contentBinding.tertiarySeekBar.getProgress() + 10);
        drawingView.setThreshold(contentBinding.quaternarySeekBar.getProgress() + 10);

        contentBinding.valueText.setText("50%");
        contentBinding.amountText.setText("50%");

        contentBinding.titleText.setText("50%");
        contentBinding.statusText.setText("25%");

        // Plays a repeated fade-in on iconImage, the view whose click calls saveResult.
        YoYo.with(Techniques.FadeIn)
                .repeat(2)
                .playOn(binding.iconImage);
    }

    private void showLoadingAndSegment() {
        // The dialog is shown only when not already visible, so a retry from leftButton does not
        // open it twice.
        if (loadingDialog != null && !loadingDialog.isDialogShowing()) {
            loadingDialog.show(R.string.processing, R.string.please_wait);
        }
        startSegmentation();
    }

    /**
     * Shows the dialog and takes the mask from DrawingView. On an IO thread the mask is scaled,
     * applied to originalBitmap and written as PNG to a new file, and the path or error reaches
     * SaveResultCallback on the main thread.
     */
    private void saveResult() {

        if (loadingDialog != null && !loadingDialog.isDialogShowing()) {
            loadingDialog.show(R.string.loading_gif_text, R.string.please_wait);
        }

        final Bitmap mask = drawingView.getFinalBitmap();

        // A null mask ends the save here with the dialog dismissed and only a log entry; nothing
        // is returned to the calling activity.
        if (mask == null) {
            hideLoading();
            Log.e("saveToGallery", "getFinalBitmap returned null");
            return;
        }

        AsyncTask2
                .create(emitter -> {
                    try {
                        // The mask from the view may differ in size from originalBitmap, so it is
                        // scaled to originalBitmap's width and height before applyMask combines
                        // them.
                        Bitmap croppedMask = BitmapProcessor.scaleBitmap(mask, originalBitmap.getWidth(), originalBitmap.getHeight());
                        Bitmap result = BitmapProcessor.applyMask(originalBitmap, croppedMask);
                        String path = FilePaths.createStickerMadeFile(getApplicationContext(), ".png");

                        // A false return from ImageUtils.save is turned into an exception so it
                        // takes the same onError path as any other failure.
                        if (!ImageUtils.save(result, path, Bitmap.CompressFormat.PNG)) {
                            throw new IllegalStateException("Failed to save PNG");
                        }

                        emitter.onSuccess(path);
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new SaveResultCallback(this));
    }

    /**
     * Three bars apply their value on every change through listener classes. The threshold bar
     * only updates its label while moving and applies progress + 10 to DrawingView on release, so
     * progress 40 gives threshold 50.
     */
    private void setupSeekBars() {
        contentBinding.primarySeekBar.setOnSeekBarChangeListener(new OffsetSeekBarListener(this));
        contentBinding.tertiarySeekBar.setOnSeekBarChangeListener(new RadiusSeekBarListener(this));
        contentBinding.secondarySeekBar.setOnSeekBarChangeListener(new SecondOffsetSeekBarListener(this));
        contentBinding.quaternarySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateProgressLabel(progress,
                        contentBinding.quaternarySeekBar.getMax(),
                        contentBinding.statusText,
                        null);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                drawingView.setThreshold(seekBar.getProgress() + 10);
                drawingView.postInvalidate();
            }
        });
    }

    private void setControlsEnabled(boolean isEnabled) {
        // Disabled controls are dimmed to 30% opacity.
        float alpha = isEnabled ? 1.0f : 0.3f;

        setViewEnabled(contentBinding.topRow, isEnabled, true, alpha);
        setViewEnabled(contentBinding.bottomRow, isEnabled, true, alpha);

        setViewEnabled(contentBinding.primarySeekBar, isEnabled, false, alpha);
        setViewEnabled(contentBinding.tertiarySeekBar, isEnabled, false, alpha);
        setViewEnabled(contentBinding.secondarySeekBar, isEnabled, false, alpha);
        setViewEnabled(contentBinding.quaternarySeekBar, isEnabled, false, alpha);
    }


    /**
     * isSelected marks the rows, whose activated state follows the enabled flag; the seek bars
     * only change enabled state and alpha.
     */
    private void setViewEnabled(View view, boolean isEnable, boolean isSelected, float alpha) {
        view.setEnabled(isEnable);
        view.setAlpha(alpha);

        if (isSelected) view.setActivated(isEnable);
    }

    /**
     * Called from ResizedBitmapTarget with the fitted size. The view gets exactly that size,
     * centered in the canvas, and forceManual is passed on to DrawingView.setBitmap.
     */
    final void displayBitmap(Bitmap bitmap, boolean forceManual, int width, int height) {
        drawingView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        drawingView.setBitmap(bitmap, forceManual);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        drawingView.setLayoutParams(params);
        resetControls();
    }


    /**
     * actionButton undoes and firstToggleButton redoes; both stay disabled at 30% opacity until
     * UndoRedoStateListener hears DrawingView report history.
     */
    private void setupUndoRedo() {
        contentBinding.actionButton.setEnabled(false);
        contentBinding.actionButton.setAlpha(0.3f);
        contentBinding.firstToggleButton.setEnabled(false);
        contentBinding.firstToggleButton.setAlpha(0.3f);

        drawingView.setUndoRedoListener(new UndoRedoStateListener(this));
    }

    /**
     * Writes progress as a whole percentage of maxProgress, truncated, so 150 of 600 gives 25 and
     * 1 of 3 gives 33. The callback, if given, then receives the raw progress, not the percentage.
     */
    final void updateProgressLabel(
            int progress,
            int maxProgress,
            TextView progressLabel,
            ResultCallback resultCallback
    ) {

        int percent = (int) ((progress / (float) maxProgress) * 100);
        progressLabel.setText(percent + "%");

        if (resultCallback == null) {
            return;
        }

        resultCallback.apply(progress);
    }



    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so views inflated by this activity pass through its
        // interceptors.
        Context contextWithLocale = ViewPumpContextWrapper.wrap(newBase);
        super.attachBaseContext(contextWithLocale);
    }

    public void restorePadding() {
        contentBinding.rightButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        contentBinding.modeButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        contentBinding.secondToggleButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppHelper.configureSystemBars(this);

        binding = DrawingScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());

        AppHelper.applyWindowInsets(this);

        // Extras: imagePath for the file to load, and isTransparent, false when absent, to skip
        // segmentation.
        imagePath = getIntent().getStringExtra("imagePath");
        final boolean showTrans = getIntent().getBooleanExtra("isTransparent", false);

        // Order matters: initViews sets up the bindings and context that loadImage and
        // setupSeekBars use.
        initViews();
        loadImage(imagePath, showTrans);
        setupSeekBars();

        // The overlay puts the original image back into DrawingView in manual mode, and shows the
        // retry button when an earlier segmentation had found an object.
        binding.overlayImage.setOnClickListener(v -> {
            if (needsManualEdit) {
                contentBinding.leftButton.setVisibility(View.VISIBLE);
            }
            drawingView.setBitmap(originalBitmap, true);
        });

        binding.iconImage.setOnClickListener(v -> saveResult());
        contentBinding.firstToggleButton.setOnClickListener(v -> drawingView.redo());

        // rightButton selects mode 1 and shows topRow; modeButton below selects mode 2 and shows
        // bottomRow.
        contentBinding.rightButton.setOnClickListener(v -> {
            setControlsEnabled(true);
            contentBinding.topRow.setVisibility(View.VISIBLE);
            contentBinding.bottomRow.setVisibility(View.GONE);
            drawingView.setDrawingEnabled(true);
            // Drawing tools use modes 1 and 2. secondToggleButton uses mode 0, turns drawing off
            // and hands touches to DefaultTouchListener, which the drawing tools take back.
            drawingView.setOnTouchListener(null);
            drawingView.setCurrentMode(1);
            drawingView.invalidate();
            selectTool(contentBinding.rightButton);
        });

        // Retry clears needsManualEdit and runs segmentation on originalBitmap again.
        contentBinding.leftButton.setOnClickListener(v -> {
            needsManualEdit = false;
            showLoadingAndSegment();
        });

        // Mode 0 dims the controls, stops drawing and gives touches to DefaultTouchListener.
        contentBinding.secondToggleButton.setOnClickListener(v -> {
            setControlsEnabled(false);
            drawingView.setDrawingEnabled(false);
            drawingView.setOnTouchListener(new DefaultTouchListener());
            drawingView.setCurrentMode(0);
            drawingView.invalidate();
            selectTool(contentBinding.secondToggleButton);
        });

        contentBinding.modeButton.setOnClickListener(v -> {
            setControlsEnabled(true);
            contentBinding.topRow.setVisibility(View.GONE);
            contentBinding.bottomRow.setVisibility(View.VISIBLE);
            drawingView.setDrawingEnabled(true);
            drawingView.setOnTouchListener(null);
            drawingView.setCurrentMode(2);
            drawingView.invalidate();
            selectTool(contentBinding.modeButton);
        });

        contentBinding.actionButton.setOnClickListener(v -> drawingView.undo());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down so it does not stay attached to
        // the destroyed window.
        hideLoading();
        super.onDestroy();
    }
}
