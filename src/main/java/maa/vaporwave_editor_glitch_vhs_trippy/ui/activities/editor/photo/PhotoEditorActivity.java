package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.photo;

import enums.Category;
import enums.TextAlignment;
import enums.FilterStyle;
import enums.AdjustmentType;

import helpers.DrawableHelper;
import helpers.ViewLayoutHelper;
import helpers.AppPreferences;
import helpers.ColorFormatter;

import S0.j_2;

import app.ui.binding.ButtonGridBinding;
import app.ui.binding.EffectsPanelBinding;
import app.ui.binding.ColorPanelLayoutBinding;
import app.ui.binding.ParamSliderBinding;
import app.ui.binding.PanelBinding;
import databinding.FilterPanelBinding;
import databinding.SideBarBinding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.dialogs.LoadingDialog;
import dialogs.ExitDialog;
import dialogs.PopupChooserDialog;
import dialogs.StampDialog;
import dialogs.NoteDialog;
import dialogs.TextStickerDialog;
import app.dialogs.ConfirmDialog;
import dialogs.TextureDialog;
import app.dialogs.StickersChooserDialog;
import app.dialogs.DatePickerDialogHelper;
import app.dialogs.StickerEditorDialog;

import dragdrop.SnapItemDecoration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.adapters.StickerAdapter;
import app.adapters.ThumbnailAdapter;
import app.adapters.FilterTypeAdapter;
import app.adapters.EffectAdapter;

import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative.BackgroundRemoverActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative.FrameCreatorActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative.ImageCropperActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative.PopupActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.StickerView;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.Sticker;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.movableimageview.MovableImageHelper;
import app.jaltefen.utils.BitmapUtilsKtn;
import app.jaltefen.utils.CenterLayoutManager;
import app.jaltefen.utils.MediaPickerHelper;
import app.jaltefen.utils.StringKeyTables;
import app.jaltefen.utils.InterstitialAdManager;
import app.jaltefen.utils.DisplayDimens;
import app.jaltefen.utils.VhsDate;
import app.jaltefen.utils.FilePaths;
import app.jaltefen.utils.Fonts;
import app.jaltefen.utils.StartSnapHelper;
import app.jaltefen.utils.DeviceUtils;
import app.jaltefen.utils.BitmapProcessor;
import app.jaltefen.utils.AppHelper;
import app.jaltefen.utils.ViewAnimations;
import app.jaltefen.utils.FilterSelector;

import app.imaging.ImageLoader;
import app.imaging.PresetLibrary;
import effects.FilterColor;
import shaders.AdjustFilter;
import shaders.BlendModeFilter;
import render.RenderPipeline;
import render.BaseShaderFilter;
import app.sticker.ImageSticker;
import app.sticker.BitmapHelper;
import app.sticker.MatrixBitmapTask;

import models.FilterPreset;
import models.ScreenSize;
import models.TextSpec;
import models.TransformState;

import media.GifResult;
import notes.NoteRenderer;

import async.AsyncTask2;
import async.AsyncCallback;
import async.TaskEmitter;

import schedulers.TaskSchedulers;

import recorder.VideoRecorder;

import locale.LocaleContextWrapper;

import pl.droidsonroids.gif.GifDrawable;

import carousel.ScrollItemHelper;

public class PhotoEditorActivity extends AppCompatActivity implements Drawable.Callback, StickerView.OnNoStickerFoundListener {

    private TransformState savedTransform;
    ColorPanelLayoutBinding binding;
    PanelBinding bottomBinding;
    private String filePath;
    private FilterPanelBinding datePanelBinding;
    private int targetSize;
    private ParamSliderBinding adjustBinding;
    private EffectsPanelBinding stickerBinding;
    RenderPipeline filterRenderer;
    private SideBarBinding frameOverlayBinding;
    FilterPreset currentFilter;
    private ButtonGridBinding toolbarBinding;
    BaseShaderFilter currentFilterState;
    BaseShaderFilter baseFilterState;
    ArrayList filters;
    private Bitmap originalBitmap;
    Bitmap workingBitmap;
    private Bitmap processedBitmap;
    EffectAdapter effectAdapter;
    private ArrayList frameFilePaths;
    private float touchX;
    private float touchY;
    private FilterTypeAdapter filterAdapter;
    LoadingDialog progressDialog;
    private int imageWidth;
    private int imageHeight;
    private int videoWidth;
    private int videoHeight;
    private String selectedDate;
    private DatePickerDialogHelper datePicker;
    private AdjustFilter adjustFilter;
    StickersChooserDialog stickersDialog;
    private StickerAdapter stickerAdapter;
    MediaPickerHelper mediaPickerHelper;
    private ThumbnailAdapter frameAdapter;
    private String currentFramePath;
    BaseShaderFilter emptyFilterState;
    private StampDialog stampDialog;
    private TextureDialog textureDialog;
    private TextStickerDialog textStickerDialog;
    private NoteDialog noteDialog;
    private PopupChooserDialog popupChooserDialog;
    private StickerSaveTask saveTask;
    private ExitDialog exitDialog;
    ConfirmDialog confirmDialog;
    private InterstitialAdManager adManager;
    TransformState initialTransform;
    private boolean vibrationOn = true;
    private int selectedFrameIndex = 0;
    private int blendModeIndex = 0;
    /**
     * Indexed by blendModeIndex, 0 to 3.
     */
    private final int[] labelIds = {2131755334, 2131755184, 2131755405, 2131755185};
    private FilterStyle selectedLutType = FilterStyle.VHS;
    private AdjustmentType adjustmentType = AdjustmentType.BRIGHTNESS;
    private boolean editorModeActive = false;
    private String selectedEffectPath = null;
    private boolean isPhotoMode = true;
    private boolean stickerListVisibleFlag = false;
    private int stickerWidth;
    /**
     * Both sizes start at STICKER_SIZE. Editing, cropping or background removal later overwrite
     * them with the current sticker's bitmap size.
     */
    private int stickerHeight = stickerWidth = DisplayDimens.STICKER_SIZE;

    /**
     * Position 0 is the no-frame slot. Choosing it leaves frame mode, and any other position
     * enters frame mode and loads that frame.
     */
    public static void onFrameChanged(PhotoEditorActivity activity, ThumbnailAdapter.ViewHolder holder, int position) {
        activity.selectedFrameIndex = position;
        activity.currentFramePath = (String) activity.frameFilePaths.get(position);
        if (activity.selectedFrameIndex != 0) {
            activity.enterFrameMode();
            activity.showLoadingView();
            // Locked frames load only after FrameAdCallback runs, and unlocked frames load at
            // once.
            if (InterstitialAdManager.isLockedFrame(position)) {
                activity.adManager.showInterstitial(new FrameAdCallback(activity));
            } else {
                activity.loadSelectedFrame();
            }
        } else {
            activity.exitFrameMode();
        }
        String framePath = activity.currentFramePath;
        if (framePath != null) {
            // Paths containing "/Frames" highlight the user tab, and all other paths highlight the
            // default tab.
            if (framePath.contains("/Frames")) {
                activity.frameOverlayBinding.userFramesTab.setBackground(DrawableHelper.getDrawable(2131165453));
                activity.frameOverlayBinding.defaultFramesTab.setBackground(DrawableHelper.getDrawable(2131165577));
                return;
            }
            activity.frameOverlayBinding.userFramesTab.setBackground(DrawableHelper.getDrawable(2131165577));
            activity.frameOverlayBinding.defaultFramesTab.setBackground(DrawableHelper.getDrawable(2131165453));
        }
    }

    /**
     * useLargeSize chooses LARGE_STICKER_SIZE instead of STICKER_SIZE, square in both cases. The
     * loading view hides on success and on clear.
     */
    private void loadImageAsSticker(String imagePath, boolean prepareSticker, boolean useLargeSize) {
        showLoadingView();
        com.bumptech.glide.b_2.t(getApplicationContext()).b().N0(imagePath).f(j_2.b).l0(true).i()
                .E0(new j1.c_2(useLargeSize ? DisplayDimens.LARGE_STICKER_SIZE : DisplayDimens.STICKER_SIZE,
                        useLargeSize ? DisplayDimens.LARGE_STICKER_SIZE : DisplayDimens.STICKER_SIZE) {
            public void onBitmapReady(Bitmap resource, k1.d_2 transition) {
                addBitmapSticker(resource, imagePath, prepareSticker);
                hideLoadingIndicator();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                hideLoadingIndicator();
            }

            @Override
            public void onResourceReady(Object resource, k1.d_2 transition) {
                onBitmapReady((Bitmap) resource, transition);
            }
        });
    }

    final void loadImageFromUrl(String filePath, boolean prepareSticker) {
        com.bumptech.glide.b_2.t(getApplicationContext()).b().N0(filePath)
                .E0(new j1.c_2(DisplayDimens.STICKER_SIZE, DisplayDimens.STICKER_SIZE) {
            public void onBitmapReady(Bitmap resource, k1.d_2 transition) {
                addBitmapSticker(resource, filePath, prepareSticker);
            }

            @Override
            public void onResourceReady(Object resource, k1.d_2 transition) {
                onBitmapReady((Bitmap) resource, transition);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Renders the note off the UI thread and writes it as a PNG in the cache. The file is then
     * loaded as an unprepared sticker of normal size.
     */
    private void addNoteSticker(String text, TextAlignment alignment) {
        showLoadingView();
        AsyncTask2.create(emitter -> {
            try {
                Bitmap noteBitmap = NoteRenderer.render(getApplicationContext(), text, alignment);
                Bitmap backgroundBitmap = com.blankj.utilcode.util.h_2.e(2131165566);
                // A note shorter than the background bitmap is fitted onto it. A taller note is
                // used as it is.
                Bitmap resultBitmap = noteBitmap.getHeight() < backgroundBitmap.getHeight()
                        ? BitmapProcessor.fitToBackground(backgroundBitmap, noteBitmap) : noteBitmap;
                String outputPath = FilePaths.newCachePath(getApplicationContext(), ".png");
                com.blankj.utilcode.util.h_2.k(resultBitmap, outputPath, Bitmap.CompressFormat.PNG);
                emitter.onSuccess(outputPath);
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).subscribeOn(TaskSchedulers.background()).observeOn(TaskSchedulers.mainThread()).subscribe(new AsyncCallback() {
            @Override
            public void onSuccess(Object outputPath) {
                addNoteImage((String) outputPath);
            }

            @Override
            public void onError(Throwable e) {
                com.blankj.utilcode.util.k_2.k("VAPORGRAM", "makeRanNote, throw error : " + e.getMessage());
            }

            public void addNoteImage(String path) {
                loadImageAsSticker(path, false, false);
            }
        });
    }

    private void selectFilter(int position) {
        // Rejects a position outside filters, including when filters is still null or was emptied
        // by resetFilterState.
        if (filters == null || filters.isEmpty() || position < 0 || position >= filters.size()) {
            Log.w("PhotoEditor", "Invalid adapter position: " + position + " (filters size = " + (filters != null ? filters.size() : -1) + ")");
            return;
        }
        currentFilter = (FilterPreset) filters.get(position);
        currentFilterState = currentFilter.getFilter();
        // Scrolls the category strip to the category's ordinal. The strip must list
        // Category.values() in declaration order for the right item to appear.
        int adapterPosition = Arrays.asList(Category.values()).indexOf(currentFilter.getCategory());
        bottomBinding.categoryList.post(() -> bottomBinding.categoryList.smoothScrollToPosition(adapterPosition));
        updateFilterUi();
        if (currentFilter.getCategory() == Category.TEXTURE || currentFilter.getCategory() == Category.LIGHT) {
            if (bottomBinding.blendModeButton.getVisibility() != View.VISIBLE) {
                bottomBinding.blendModeButton.setVisibility(View.VISIBLE);
            }
        } else if (bottomBinding.blendModeButton.getVisibility() != View.GONE) {
            bottomBinding.blendModeButton.setVisibility(View.GONE);
        }
    }

    private void updateFilterUi() {
        DeviceUtils.vibrate(getApplicationContext(), vibrationOn);
        refreshFilterState();
        boolean hasIntensity = currentFilter.hasIntensity();
        boolean hasTouchPoint = currentFilter.hasTouchPoint();
        // A color of -1 means the preset has no color, and the color tools stay hidden.
        boolean hasColor = currentFilter.getColor() != -1;
        // Eight branches cover every combination of intensity, touch point and color. The
        // placeholder is visible only when there is neither intensity nor a touch point.
        if (!hasIntensity && !hasTouchPoint && !hasColor) {
            hideIntensityPanel();
            hideTouchHint();
            hideBackgroundTools();
            bottomBinding.placeholderLayout.setVisibility(View.VISIBLE);
        }
        if (hasIntensity && !hasTouchPoint && !hasColor) {
            hideBackgroundTools();
            hideTouchHint();
            bottomBinding.placeholderLayout.setVisibility(View.GONE);
            showIntensityPanel();
        }
        if (hasIntensity && !hasTouchPoint && hasColor) {
            hideTouchHint();
            bottomBinding.placeholderLayout.setVisibility(View.GONE);
            showIntensityPanel();
            showBackgroundColorTools();
        }
        if (hasIntensity && hasTouchPoint && !hasColor) {
            bottomBinding.placeholderLayout.setVisibility(View.GONE);
            hideBackgroundTools();
            hideTouchHint();
            showIntensityPanel();
        }
        if (!hasIntensity && hasTouchPoint && !hasColor) {
            hideIntensityPanel();
            hideBackgroundTools();
            bottomBinding.placeholderLayout.setVisibility(View.GONE);
            showTouchHint();
        }
        if (!hasIntensity && hasTouchPoint && hasColor) {
            hideIntensityPanel();
            bottomBinding.placeholderLayout.setVisibility(View.GONE);
            showBackgroundColorTools();
            showTouchHint();
        }
        if (hasIntensity && hasTouchPoint && hasColor) {
            bottomBinding.placeholderLayout.setVisibility(View.GONE);
            showIntensityPanel();
            showBackgroundColorTools();
            showTouchHint();
        }
        if (!hasIntensity && !hasTouchPoint && hasColor) {
            bottomBinding.placeholderLayout.setVisibility(View.VISIBLE);
            hideIntensityPanel();
            hideTouchHint();
            showBackgroundColorTools();
        }
        // The touch point starts at the image centre, in image pixels. For example, a 1200x800
        // image starts at (600, 400).
        if (hasTouchPoint) {
            currentFilterState.setTouchPoint(imageWidth / 2.0f, imageHeight / 2.0f);
            // map touches on the preview to image coordinates
            binding.glImageView.setOnTouchListener((v, ev) -> {
                // Scales view pixels to image pixels per axis. For example, with a 600 px wide
                // view and a 1200 px wide image, a touch at x = 150 maps to x = 300.
                int toX = (int) ev.getX();
                int toY = (int) ev.getY();
                touchX = toX * (imageWidth * 1.0f / binding.glImageView.getWidth());
                touchY = toY * (imageHeight * 1.0f / binding.glImageView.getHeight());
                currentFilterState.setTouchPoint(touchX, touchY);
                return true;
            });
        }
        updateFilterIntensity();
        // Turns the intensity controls back on if something left them disabled, so every selection
        // starts with a usable slider.
        if (!bottomBinding.intensityLayout.isEnabled()) {
            bottomBinding.intensityLayout.setAlpha(1.0f);
            bottomBinding.intensityLayout.setEnabled(true);
            bottomBinding.intensityLayout.setActivated(true);
            bottomBinding.intensitySeekBar.setEnabled(true);
            bottomBinding.intensitySeekBar.setActivated(true);
        }
    }

    /**
     * Acts only while the main tools panel is visible. Locked stickers lose background removal,
     * edit and crop.
     */
    private void updateStickerControls(Sticker selected) {
        if (binding.toolsPanel.getVisibility() == View.VISIBLE) {
            showStickerTools();
            if (selected.isLocked()) {
                stickerBinding.removeBgButton.setVisibility(View.GONE);
                stickerBinding.editButton.setVisibility(View.GONE);
                stickerBinding.cropButton.setVisibility(View.GONE);
                return;
            }
            stickerBinding.removeBgButton.setVisibility(View.VISIBLE);
            stickerBinding.editButton.setVisibility(View.VISIBLE);
            stickerBinding.cropButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts with a guess of 1080 on the framed side or the image size, then replaces both values
     * with captureLayout's measured size once it is laid out.
     */
    private void recordVideo() {
        com.blankj.utilcode.util.k_2.i("MERUADMA", "==> : recordAndSaveAsVideo");
        videoWidth = binding.frameImage.getVisibility() == View.VISIBLE ? 1080 : imageWidth;
        videoHeight = binding.frameImage.getVisibility() != View.VISIBLE ? imageHeight : 1080;
        prepareSaveOverlay();
        progressDialog.show(2131755386, 2131755353);
        // The recorder is built only after layout, so setVideoSize receives the size of the view
        // that setSourceView records.
        ViewLayoutHelper.doOnLayout(binding.captureLayout, frame -> {
            videoWidth = frame.getWidth();
            videoHeight = frame.getHeight();
            String outputPath = FilePaths.videoFile("VAPORGRAM_VIDEO_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            VideoRecorder recorder = new VideoRecorder();
            AsyncTask2.create(emitter -> {
                try {
                    recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                    recorder.setOutputFormat(2);
                    recorder.setVideoFrameRate(30);
                    recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                    recorder.setVideoSize(videoWidth, videoHeight);
                    // 8,000,000 bits per second at 30 frames per second, H.264.
                    recorder.setVideoEncodingBitRate(8000000);
                    recorder.setOutputFile(outputPath);
                    // Recorder errors arrive off the UI thread, so the toast is posted with
                    // runOnUiThread.
                    recorder.setOnErrorListener((mr, what, extra) -> runOnUiThread(() -> ToastUtils.u(getResources().getString(2131755430))));
                    recorder.setSourceView(binding.captureLayout);
                    recorder.prepare();
                    recorder.start();
                    emitter.onSuccess(Boolean.TRUE);
                } catch (Exception ex) {
                    emitter.onError(ex);
                }
            }).subscribeOn(TaskSchedulers.background()).observeOn(TaskSchedulers.mainThread())
                    .subscribe(new RecordVideoCallback(this, recorder, outputPath));
        });
    }

    private void refreshStickerList(StickerAdapter adapter) {
        if (adapter != null) {
            adapter.j();
            for (Sticker sticker : binding.stickerView.getStickers()) {
                // Reattaches the activity as callback on GIF drawables, but only while a sticker
                // is current.
                if (binding.stickerView.getCurrentSticker() != null && sticker.getDrawable() instanceof GifDrawable) {
                    sticker.getDrawable().setCallback(this);
                }
            }
            binding.stickerView.invalidate();
        }
    }

    /**
     * Replaces the current sticker rather than adding one. It loads at stickerWidth x
     * stickerHeight, which callers set from the sticker being replaced.
     */
    private void addCutoutSticker(String path) {
        showLoadingView();
        com.bumptech.glide.b_2.t(getApplicationContext()).b().N0(path).i()
                .E0(new j1.c_2(stickerWidth, stickerHeight) {
            public void onBitmapReady(Bitmap resource, k1.d_2 transition) {
                Sticker sticker = new ImageSticker(getApplicationContext(),
                        com.blankj.utilcode.util.h_2.a(BitmapProcessor.prepareSticker(resource)));
                sticker.setAnimated(false);
                sticker.setPath(path);
                hideLoadingIndicator();
                binding.stickerView.replace(sticker);
            }

            @Override
            public void onResourceReady(Object resource, k1.d_2 transition) {
                onBitmapReady((Bitmap) resource, transition);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private void enterFrameMode() {
        // The editorModeActive guard stops MovableImageHelper from being attached more than once.
        if (!editorModeActive) {
            binding.stickerView.setVisibility(View.GONE);
            binding.frameImage.setVisibility(View.VISIBLE);
            binding.captureLayout.setDynamicFrameLayoutActive(true);
            MovableImageHelper.attach(getApplicationContext(), binding.glImageView, binding.frameImage);
            binding.glImageView.setRotateEnabled(true);
            fitImageToScreen();
            editorModeActive = true;
        }
    }

    private void exitFrameMode() {
        // Does nothing to the views unless a frame is showing. The landing animation below always
        // plays.
        if (binding.frameImage.getVisibility() == View.VISIBLE) {
            editorModeActive = false;
            updateStickerLayout(true);
            binding.captureLayout.setDynamicFrameLayoutActive(false);
            binding.stickerView.setVisibility(View.VISIBLE);
            binding.frameImage.setVisibility(View.GONE);
            // Puts the image back to initialTransform, the state it had before any frame moved or
            // rotated it.
            MovableImageHelper.restore(binding.glImageView, initialTransform);
        }
        YoYo.with(Techniques.Landing).playOn(binding.editorContainer);
    }

    final void saveEditedImage() {
        // Deselects first, so the capture does not include a selected sticker.
        binding.stickerView.deselect();
        // Decides how to save. Frame shown with no animated stickers: PNG capture of
        // captureLayout. Animated stickers, with or without a frame: video. No frame with only
        // static stickers: StickerSaveTask. No frame and no stickers: workingBitmap as it is.
        if (binding.frameImage.getVisibility() == View.VISIBLE && !binding.stickerView.hasAnimatedStickers()) {
            saveCapturedFrame();
        } else if (binding.frameImage.getVisibility() == View.VISIBLE && binding.stickerView.getStickerCount() == 0) {
            saveCapturedFrame();
        } else if (binding.frameImage.getVisibility() == View.VISIBLE && binding.stickerView.hasAnimatedStickers()) {
            // animated stickers are saved as a video
            recordVideo();
        } else if (binding.frameImage.getVisibility() == View.GONE && !binding.stickerView.hasAnimatedStickers() && binding.stickerView.getStickerCount() > 0) {
            saveImageWithStickers();
        } else if (binding.frameImage.getVisibility() == View.GONE && binding.stickerView.hasAnimatedStickers()) {
            recordVideo();
        } else {
            saveBitmapToFile(workingBitmap);
        }
    }

    /**
     * Records glImageView's transform when a frame is applied. restoreTransform and the frame
     * cancel path depend on it.
     */
    private void saveTransformState() {
        savedTransform = null;
        savedTransform = new TransformState(
                binding.glImageView.getScaleX(),
                binding.glImageView.getScaleY(),
                binding.glImageView.getX(),
                binding.glImageView.getY(),
                binding.glImageView.getTranslationX(),
                binding.glImageView.getTranslationY(),
                binding.glImageView.getRotation());
    }

    private void saveImageWithStickers() {
        prepareSaveOverlay();
        // Waits 1.5 s and then for the next message on previewImage. prepareSaveOverlay has just
        // changed its size and bitmap, and getImageMatrix is read only after that.
        new Handler().postDelayed(() -> binding.previewImage.post(() -> {
            // Cancels any save still running, so only one StickerSaveTask writes a file at a time.
            if (saveTask != null) {
                saveTask.cancel(true);
            }
            if (binding.stickerView.getStickerCount() > 0) {
                binding.stickerView.deselect();
            }
            Log.d("fezrezrz", "==> save saveImageWithStickers : " + workingBitmap.getWidth() + " - " + workingBitmap.getHeight());
            saveTask = new StickerSaveTask(binding.previewImage.getImageMatrix());
            saveTask.execute(new Bitmap[]{workingBitmap});
        }), 1500L);
    }

    final void showFilteredPreview(Bitmap src, BaseShaderFilter filter) {
        if (src == null) {
            ToastUtils.s(getResources().getString(2131755430));
            return;
        }
        filterRenderer = ImageLoader.from(src).addFilter(filter).into(binding.glImageView);
    }

    final void setupFilterAdapter() {
        filterAdapter = new FilterTypeAdapter(getApplicationContext(), (type, position) -> {
            // Finds the first preset of the tapped category. If no preset matches, it falls back
            // to index 0.
            int filterIndex = 0;
            for (int i = 0; i < filters.size(); i++) {
                if (((FilterPreset) filters.get(i)).getCategory() == type) {
                    filterIndex = i;
                    break;
                }
            }
            new FilterSelector().apply(getApplicationContext(), bottomBinding.filterList, filterIndex);
        });
        bottomBinding.categoryList.setAdapter(filterAdapter);
    }

    private void applyAdjustments() {
        progressDialog.show(2131755063, 2131755196);
        AsyncTask2.create(emitter -> {
            try {
                // The task runs on the background scheduler, but the render is posted back to the
                // UI thread. AdjustRenderCallback gets the bitmap that renderFilteredBitmap emits.
                runOnUiThread(() -> renderFilteredBitmap(emitter));
            } catch (Exception ex) {
                emitter.onError(ex);
            }
        }).subscribeOn(TaskSchedulers.background()).observeOn(TaskSchedulers.mainThread()).subscribe(new AdjustRenderCallback(this));
    }

    private void applyFilter() {
        // Appends emptyFilterState after the chosen filter before the pipeline is captured.
        filterRenderer.addFilter(emptyFilterState);
        progressDialog.show(2131755064, 2131755196);
        AsyncTask2.create(emitter -> {
            try {
                runOnUiThread(() -> renderFilteredBitmap(emitter));
            } catch (Exception ex) {
                emitter.onError(ex);
            }
        }).subscribeOn(TaskSchedulers.background()).observeOn(TaskSchedulers.mainThread()).subscribe(new FilterRenderCallback(this));
    }

    final void addFilterScrollListener() {
        bottomBinding.filterList.addOnScrollListener(new FilterScrollListener(this));
    }

    final void loadSelectedFrame() {
        com.bumptech.glide.b_2.t(getApplicationContext()).m(currentFramePath).S0(b1.k_2.i()).J0(new i1.g_2() {
            public boolean onDrawableReady(Drawable drawable, Object model, j1.i_2 target, Q0.a_2 dataSource, boolean isFirstResource) {
                hideLoadingIndicator();
                return false;
            }

            @Override
            public boolean onLoadFailed(S0.q_2 e, Object model, j1.i_2 target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, j1.i_2 target, Q0.a_2 dataSource, boolean isFirstResource) {
                return onDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
            }
        }).H0(binding.frameImage);
    }

    private void saveCapturedFrame() {
        progressDialog.show(2131755385, 2131755196);
        prepareSaveOverlay();
        AsyncTask2.create(emitter -> {
            try {
                runOnUiThread(() -> {
                    String savePath = FilePaths.imageFile("VAPORGRAM_IMG_" + System.currentTimeMillis() + ".png")
                            .getAbsolutePath();
                    com.blankj.utilcode.util.h_2.k(BitmapUtilsKtn.Companion.captureFrameWrapper(binding.captureLayout),
                            savePath, Bitmap.CompressFormat.PNG);
                    emitter.onSuccess(savePath);
                });
            } catch (Exception ex) {
                emitter.onError(ex);
            }
        }).subscribeOn(TaskSchedulers.background()).observeOn(TaskSchedulers.mainThread()).subscribe(new CaptureFrameCallback(this));
    }

    private void showSelectedFrame() {
        if (binding.frameImage.getVisibility() != View.VISIBLE) {
            binding.frameImage.setVisibility(View.VISIBLE);
        }
        enterFrameMode();
        restoreTransform();
        com.bumptech.glide.b_2.u(this).m(selectedEffectPath).H0(binding.frameImage);
    }

    private boolean hasSavedFrames() {
        return !com.blankj.utilcode.util.f_2.w(FilePaths.userFramesDir(getApplicationContext())).isEmpty();
    }

    private void highlightAdjustmentTab(LinearLayout selected) {
        adjustBinding.brightnessTab.setBackground(DrawableHelper.getDrawable(2131165577));
        adjustBinding.saturationTab.setBackground(DrawableHelper.getDrawable(2131165577));
        adjustBinding.contrastTab.setBackground(DrawableHelper.getDrawable(2131165577));
        adjustBinding.balanceTab.setBackground(DrawableHelper.getDrawable(2131165577));
        adjustBinding.vignetteTab.setBackground(DrawableHelper.getDrawable(2131165577));
        selected.setBackground(DrawableHelper.getDrawable(2131165453));
    }

    final void resetFilterState() {
        // The adapter is detached before filters.clear(), so the list never binds rows from the
        // emptied list.
        baseFilterState = new BaseShaderFilter();
        filterRenderer.clearFilters();
        filterRenderer.addFilter(baseFilterState);
        bottomBinding.filterList.setAdapter(null);
        bottomBinding.filterList.removeAllViewsInLayout();
        filters.clear();
        // Blend mode starts again at index 0 for the next texture or light preset.
        blendModeIndex = 0;
        bottomBinding.blendModeButton.setText(getResources().getString(2131755184));
    }

    private void fitImageToScreen() {
        // Scales the view by the long side over the short side. For example, 1200x800 gives 1.5 on
        // both axes. A zero side makes this float division give Infinity.
        float value = (float) Math.max(imageWidth, imageHeight) / Math.min(imageWidth, imageHeight);
        binding.glImageView.setScaleX(value);
        binding.glImageView.setScaleY(value);
        binding.glImageView.invalidate();
    }

    private void updateFilterIntensity() {
        bottomBinding.intensitySeekBar.setRange(currentFilter.getMinValue(), currentFilter.getMaxValue());
        bottomBinding.intensitySeekBar.setValue(currentFilter.getDefaultValue());
        // Shows the default as a percentage of the larger range end. For example, range 0 to 1
        // with default 0.5 shows 50. Range -1 to 1 with default -0.5 shows -50.
        int progress = (int) (currentFilter.getDefaultValue() / Math.max(currentFilter.getMaxValue(), currentFilter.getMinValue()) * 100.0f);
        bottomBinding.intensityValue.setText(String.valueOf(progress));
        currentFilterState.setIntensity(currentFilter.getDefaultValue());
    }

    final void showStickerControls(boolean pulse) {
        binding.toolsPanel.setVisibility(View.VISIBLE);
        binding.toggleToolsButton.setVisibility(View.VISIBLE);
        if (pulse) {
            YoYo.with(Techniques.Shake).repeat(1).playOn(binding.toggleToolsButton);
        }
    }

    private void openStickerCropper() {
        String stickerPath = binding.stickerView.getCurrentSticker().getPath();
        Intent intent = new Intent(this, ImageCropperActivity.class);
        intent.putExtra("filePath", stickerPath);
        intent.putExtra("isSticker", true);
        intent.putExtra("aspectRatioX", -1);
        intent.putExtra("aspectRatioY", -1);
        intent.putExtra("isMainPage", false);
        startActivityForResult(intent, 20142);
    }

    private void showBackgroundColorTools() {
        binding.colorPickerLayout.setVisibility(View.VISIBLE);
        binding.colorPicker.setVisibility(View.VISIBLE);
        binding.colorPicker.post(() -> binding.colorPicker.setColor(ColorFormatter.getColor(2131034921)));
        currentFilterState.setColor(new FilterColor(ColorFormatter.getColor(2131034921)));
    }

    private void resetLutSelection() {
        selectedLutType = FilterStyle.VHS;
        datePanelBinding.dateButton.setText(VhsDate.today());
        datePanelBinding.vhsTab.setBackground(DrawableHelper.getDrawable(2131165324));
        datePanelBinding.fujiTab.setBackground(DrawableHelper.getDrawable(2131165572));
    }

    private void showTouchHint() {
        bottomBinding.touchHintLayout.setVisibility(View.VISIBLE);
        TranslateAnimation scroll = new TranslateAnimation(0.0f, 150.0f, 0.0f, 0.0f);
        scroll.setDuration(500L);
        scroll.setRepeatMode(TranslateAnimation.REVERSE);
        scroll.setRepeatCount(TranslateAnimation.INFINITE);
        bottomBinding.touchHintIcon.startAnimation(scroll);
    }

    /**
     * Asset frames come first and user frames follow, so the first user frame sits at index
     * FRAMES.length. userFramesTab scrolls to that index.
     */
    private ArrayList buildFrameList() {
        ArrayList frames = new ArrayList<>(Arrays.asList(StringKeyTables.FRAMES));
        List files = com.blankj.utilcode.util.f_2.w(FilePaths.userFramesDir(getApplicationContext()));
        ArrayList userFrames = new ArrayList<>();
        for (File file : (List<File>) files) {
            if (com.blankj.utilcode.util.f_2.q(file) && com.blankj.utilcode.util.f_2.m(file) > 0L) {
                userFrames.add(file.getAbsolutePath());
            }
        }
        // User frames are added in the reverse of the order f_2.w returns them.
        Collections.reverse(userFrames);
        frames.addAll(userFrames);
        return frames;
    }

    private void showIntensityPanel() {
        bottomBinding.intensityLayout.setVisibility(View.VISIBLE);
    }

    final void hideToolsPanel() {
        binding.toolsPanel.setVisibility(View.GONE);
        binding.toggleToolsButton.setVisibility(View.GONE);
    }

    final void showStickerView() {
        if (binding.stickerView.getVisibility() != View.VISIBLE) {
            binding.stickerView.setVisibility(View.VISIBLE);
        }
    }

    private void hideBackgroundTools() {
        binding.colorPickerLayout.setVisibility(View.GONE);
        binding.colorPicker.setVisibility(View.GONE);
    }

    private void hideTouchHint() {
        bottomBinding.touchHintLayout.setVisibility(View.GONE);
    }

    private void initStickerRecycler() {
        refreshStickerList(stickerAdapter = new StickerAdapter(getApplicationContext(), binding.stickerView.getStickers(), binding.stickerView, this::onBackPressed));
        SnapItemDecoration itemDecoration = new SnapItemDecoration();
        itemDecoration.setBackground(2131231015);
        // Moves a sticker by removing it and inserting it at the target. For example, [A, B, C]
        // moved from 0 to 2 gives [B, C, A].
        itemDecoration.setOnItemSelected((from, to) -> {
            Sticker moved = stickerAdapter.getSticker(from);
            stickerAdapter.removeSticker(from);
            stickerAdapter.insertSticker(to, moved);
            refreshStickerList(stickerAdapter);
            DeviceUtils.vibrate(getApplicationContext(), vibrationOn);
        });
        binding.stickerList.addItemDecoration(itemDecoration);
        binding.stickerList.addOnItemTouchListener(itemDecoration);
        binding.stickerList.addOnScrollListener(itemDecoration.getScrollListener());
        binding.stickerList.setAdapter(stickerAdapter);
        toggleStickerList();
    }

    private void hideIntensityPanel() {
        bottomBinding.intensityLayout.setVisibility(View.GONE);
    }

    final void hideHintAnimation() {
        binding.hintAnimation.setVisibility(View.GONE);
        binding.hintAnimation.setFreezesAnimation(true);
    }

    private void hideStickerView() {
        if (binding.stickerView.getVisibility() != View.GONE) {
            binding.stickerView.setVisibility(View.GONE);
        }
    }

    private void hideEditControls() {
        if (bottomBinding.placeholderLayout.getVisibility() != View.VISIBLE) {
            bottomBinding.placeholderLayout.setVisibility(View.VISIBLE);
        }
        if (bottomBinding.placeholderLayout.getVisibility() == View.VISIBLE) {
            bottomBinding.touchHintLayout.setVisibility(View.GONE);
        }
        if (bottomBinding.placeholderLayout.getVisibility() == View.VISIBLE) {
            bottomBinding.intensityLayout.setVisibility(View.GONE);
        }
        if (binding.colorPickerLayout.getVisibility() == View.VISIBLE) {
            binding.colorPickerLayout.setVisibility(View.GONE);
        }
        if (binding.colorPicker.getVisibility() == View.VISIBLE) {
            binding.colorPicker.setVisibility(View.GONE);
        }
    }

    private void setupStickerControls() {
        binding.stickerView.setAllStickersLocked(false);
        binding.stickerView.setConstrained(true);
        binding.stickerView.setShowBorder(true);
        binding.stickerView.initIcons();
        binding.stickerView.setNeedToScale(true);
        binding.stickerView.setNoStickerFound(this);
        stickerBinding.opacityButton.setOnClickListener(v -> {
            stickerBinding.mainToolsLayout.setVisibility(View.GONE);
            stickerBinding.opacityLayout.setVisibility(View.VISIBLE);
        });
        stickerBinding.closeOpacityButton.setOnClickListener(v -> {
            stickerBinding.opacityLayout.setVisibility(View.GONE);
            stickerBinding.mainToolsLayout.setVisibility(View.VISIBLE);
        });
        stickerBinding.cropButton.setOnClickListener(v -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                openStickerCropper();
            }
        });
        stickerBinding.deleteButton.setOnClickListener(v -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                binding.stickerView.removeCurrentSticker();
            }
        });
        stickerBinding.lockButton.setOnClickListener(v -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                if (binding.stickerView.getCurrentSticker().isLocked()) {
                    binding.stickerView.unlockCurrentSticker();
                } else {
                    binding.stickerView.lockCurrentSticker();
                }
            }
        });
        stickerBinding.resetButton.setOnClickListener(v -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                if (binding.stickerView.getCurrentSticker().isLocked()) {
                    binding.stickerView.resetLockedSticker();
                } else {
                    binding.stickerView.resetCurrentSticker();
                }
            }
        });
        stickerBinding.removeBgButton.setOnClickListener(v -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                Intent intent = new Intent(this, BackgroundRemoverActivity.class);
                intent.putExtra("imagePath", binding.stickerView.getCurrentSticker().getPath());
                intent.putExtra("isTransparent", binding.stickerView.getCurrentSticker().getBitmap().hasAlpha());
                intent.putExtra("isRetrowave", false);
                startActivityForResult(intent, 3154);
            }
        });
        stickerBinding.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (binding.stickerView.getCurrentSticker() != null) {
                    // Treats progress as an alpha from 0 to 255 and shows it as a percent. For
                    // example, 255 shows 100 and 128 shows 50.
                    stickerBinding.opacityValue.setText(String.valueOf((int) (seekBar.getProgress() / 2.55)));
                    // Drawable.setAlpha takes 0 to 255, so progress is passed straight through.
                    binding.stickerView.getCurrentSticker().getDrawable().setAlpha(seekBar.getProgress());
                    binding.stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        stickerBinding.flipHorizontalButton.setOnClickListener(v -> binding.stickerView.flipHorizontally());
        stickerBinding.flipVerticalButton.setOnClickListener(v -> binding.stickerView.flipVertically());
        binding.sortStickersButton.setOnClickListener(v -> {
            binding.stickerView.deselect();
            RecyclerView.h_2 adapter = stickerAdapter;
            if (adapter != null) {
                adapter.j();
                toggleStickerList();
                return;
            }
            initStickerRecycler();
        });
        stickerBinding.editButton.setOnClickListener(v -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                Bitmap src = binding.stickerView.getCurrentSticker().getBitmap();
                if (src != null) {
                    stickerWidth = src.getWidth();
                    stickerHeight = src.getHeight();
                }
                new StickerEditorDialog(getApplicationContext(), this).show(src, path -> {
                    if (binding.stickerView.getCurrentSticker() != null) {
                        addCutoutSticker(path);
                    }
                });
            }
        });
        binding.stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerDeleted(Sticker sticker, boolean all) {
                sticker.release();
                binding.stickerView.invalidate();
                // A single deletion closes the sticker tools. Deleting all stickers leaves that to
                // onAllStickersHidden.
                if (!all && binding.stickerToolsPanel.getVisibility() == View.VISIBLE) {
                    hideStickerControls();
                }
                if (binding.stickerView.getStickerCount() == 0) {
                    binding.sortStickersButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStickerTouched(Sticker sticker) {
                // Animated stickers do not refresh the selection or open the tools here.
                if (!sticker.isAnimated()) {
                    binding.stickerView.refreshSelection();
                    hideStickerList();
                    updateStickerControls(sticker);
                }
            }

            @Override
            public void onStickerDragEnded(Sticker sticker) {
            }

            @Override
            public void onStickerRotateEnded(Sticker sticker) {
            }

            @Override
            public void onStickerScaleEnded(Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
            }

            @Override
            public void onStickerSelected(Sticker sticker) {
            }

            @Override
            public void onAllStickersHidden() {
                if (binding.stickerToolsPanel.getVisibility() == View.VISIBLE) {
                    hideStickerControls();
                    return;
                }
                if (binding.stickerView.getCurrentSticker() != null
                        && !binding.stickerView.getCurrentSticker().isAnimated()) {
                    hideStickerControls();
                }
            }

            @Override
            public void onStickerUnlocked(Sticker sticker) {
                if (binding.stickerView.getCurrentSticker() != null) {
                    if (binding.stickerView.getCurrentSticker().isLocked()) {
                        binding.stickerView.unlockCurrentSticker();
                        return;
                    }
                    binding.stickerView.lockCurrentSticker();
                }
            }

            @Override
            public void onStickerTapped(Sticker sticker) {
                updateStickerControls(sticker);
                if (!sticker.isAnimated()) {
                    binding.stickerView.refreshSelection();
                    if (binding.stickerView.getCurrentSticker() != null) {
                        stickerBinding.opacitySeekBar.setProgress(binding.stickerView.getCurrentSticker().getAlpha());
                    }
                    hideStickerList();
                }
            }

            @Override
            public void onStickerStateReset() {
                if (binding.stickerToolsPanel.getVisibility() == View.VISIBLE) {
                    hideStickerControls();
                    return;
                }
                if (binding.stickerView.getCurrentSticker() != null
                        && !binding.stickerView.getCurrentSticker().isAnimated()) {
                    hideStickerControls();
                }
            }

            @Override
            public void onStickerTouchEnded(Sticker sticker) {
            }

            @Override
            public void onStickerAdded(Sticker sticker) {
                binding.stickerView.refreshSelection();
                // The sort button is shown once there is at least one sticker, and its tooltip is
                // keyed by "sortStickersKey".
                binding.sortStickersButton.setVisibility(binding.stickerView.getStickerCount() < 1 ? View.GONE : View.VISIBLE);
                if (binding.sortStickersButton.getVisibility() == View.VISIBLE) {
                    AppHelper.showTooltip(PhotoEditorActivity.this, binding.sortStickersButton,
                            getResources().getString(2131755436), "sortStickersKey", 80);
                }
                if (binding.stickerView.getCurrentSticker() != null) {
                    stickerBinding.opacitySeekBar.setProgress(binding.stickerView.getCurrentSticker().getAlpha());
                }
                updateStickerControls(sticker);
            }

            @Override
            public void onStickerZoomed(Sticker sticker) {
            }
        });
    }

    private void initViews() {
        bottomBinding = PanelBinding.bind(binding.filterPanel);
        datePanelBinding = FilterPanelBinding.bind(binding.datePanel);
        adjustBinding = ParamSliderBinding.bind(binding.adjustPanel);
        stickerBinding = EffectsPanelBinding.bind(binding.stickerToolsPanel);
        frameOverlayBinding = SideBarBinding.bind(binding.framesPanel);
        toolbarBinding = ButtonGridBinding.bind(binding.toolsPanel);
        emptyFilterState = new BaseShaderFilter();
        mediaPickerHelper = new MediaPickerHelper();
        frameFilePaths = new ArrayList<>();
        adManager = new InterstitialAdManager(this);
        noteDialog = new NoteDialog(getApplicationContext(), this);
        textureDialog = new TextureDialog(getApplicationContext(), this);
        popupChooserDialog = new PopupChooserDialog(getApplicationContext(), this);
        textStickerDialog = new TextStickerDialog(getApplicationContext(), this);
        stampDialog = new StampDialog(getApplicationContext(), this);
        binding.titleText.setTypeface(Fonts.defaultTypeface(getApplicationContext()));
        datePicker = new DatePickerDialogHelper(this);
        // Low-end devices get a smaller targetSize for the loaded image.
        boolean lowEndDevice = DeviceUtils.isLowEndDevice(this);
        vibrationOn = AppPreferences.getInstance().getBoolean("isVibrationOn", true);
        filePath = getIntent().getStringExtra("filePath");
        targetSize = AppHelper.targetImageSize(lowEndDevice);
        stickersDialog = StickersChooserDialog.newInstance();
        progressDialog = new LoadingDialog(this);
        filterRenderer = new RenderPipeline();
        // Draws only on request until an editing panel switches to continuous mode.
        binding.glImageView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        binding.glImageView.setScaleType(maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment.FitViewHelper.ScaleType.FIT_CENTER);
        bottomBinding.filterList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        new StartSnapHelper(8388611).attachToRecyclerView(bottomBinding.filterList);
        binding.stickerList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        binding.stickerList.setItemAnimator(new androidx.recyclerview.widget.c_2());
        binding.stickerView.setVisibility(View.GONE);
        bottomBinding.filterList.setHasFixedSize(true);
        bottomBinding.intensityValue.setTextColor(Color.BLACK);
        bottomBinding.categoryList.setLayoutManager(new CenterLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        binding.loadingView.setFreezesAnimation(true);
        selectedDate = VhsDate.today();
        setupStickerControls();
        frameOverlayBinding.framePicker.setSlideOnFling(true);
        frameOverlayBinding.framePicker.setItemTransitionTimeMillis(ScrollItemHelper.getTransitionTime());
        frameOverlayBinding.framePicker.setItemTransformer(new s3.c_2.a_2().b(0.8f).a());
        frameOverlayBinding.framePicker.setHasFixedSize(true);
        exitDialog = new ExitDialog(getApplicationContext(), this);
        confirmDialog = new ConfirmDialog(getApplicationContext(), this);
    }

    private void setupFrameList() {
        frameAdapter = new ThumbnailAdapter(getApplicationContext(), frameFilePaths, (path, position) -> {
            selectedFrameIndex = position;
            currentFramePath = path;
            ScrollItemHelper.smoothScrollToPosition(frameOverlayBinding.framePicker, position);
        }, workingBitmap);
        frameOverlayBinding.framePicker.setAdapter(frameAdapter);
        // Keeps one offscreen item per path, so every frame thumbnail stays built.
        frameOverlayBinding.framePicker.setOffscreenItems(frameFilePaths.size());
        hideToolsPanel();
        binding.framesPanel.setVisibility(View.VISIBLE);
        frameOverlayBinding.framePicker.l((holder, position) -> onFrameChanged(this, (ThumbnailAdapter.ViewHolder) holder, position));
        YoYo.with(Techniques.Landing).playOn(binding.editorContainer);
    }

    final void addGifSticker(GifResult result) {
        Sticker gifSticker = new ImageSticker();
        try {
            Drawable gifDrawable = new GifDrawable(result.getSource());
            gifSticker.setAnimated(true);
            gifDrawable.setCallback(this);
            binding.stickerView.addSticker(new ImageSticker(getApplicationContext(), gifDrawable));
        } catch (IOException ex) {
            Log.e("loadGifSticker", "==> : " + ex.getMessage());
            ToastUtils.s(getResources().getString(2131755430));
        }
    }

    private void loadOriginalImage() {
        // targetSize depends on whether the device counts as low-end (see initViews).
        com.bumptech.glide.b_2.u(this).b().N0(filePath).i().E0(new j1.c_2(targetSize, targetSize) {
            public void onBitmapReady(Bitmap resource, k1.d_2 transition) {
                originalBitmap = resource;
                baseFilterState = new BaseShaderFilter();
                imageWidth = originalBitmap.getWidth();
                imageHeight = originalBitmap.getHeight();
                workingBitmap = BitmapProcessor.copy(originalBitmap);
                // workingBitmap is a copy, so later edits leave originalBitmap untouched.
                // imageWidth and imageHeight come from the decoded bitmap, which is limited by
                // targetSize, not from the file.
                applyFilterChain(workingBitmap, baseFilterState, true);
            }

            @Override
            public void onResourceReady(Object resource, k1.d_2 transition) {
                onBitmapReady((Bitmap) resource, transition);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private void addGifStickerFromFile(String imagePath) {
        Sticker gifSticker = new ImageSticker();
        try {
            Drawable gifDrawable = new GifDrawable(imagePath);
            gifSticker.setAnimated(true);
            gifDrawable.setCallback(this);
            binding.stickerView.addSticker(new ImageSticker(getApplicationContext(), gifDrawable));
        } catch (IOException e) {
            ToastUtils.s(getResources().getString(2131755430));
        }
    }

    private void addGifFromPath(String path) {
        addGifStickerFromFile(path);
    }

    private void addImageFromSearch(String imagePath) {
        showLoadingView();
        com.bumptech.glide.b_2.t(getApplicationContext()).b().N0(imagePath).f(j_2.a).i()
                .E0(new j1.c_2(DisplayDimens.STICKER_SIZE, DisplayDimens.STICKER_SIZE) {
            public void onBitmapReady(Bitmap resource, k1.d_2 transition) {
                addBitmapSticker(resource, imagePath, true);
                hideLoadingIndicator();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                hideLoadingIndicator();
            }

            @Override
            public void onResourceReady(Object resource, k1.d_2 transition) {
                onBitmapReady((Bitmap) resource, transition);
            }
        });
    }

    void addBitmapSticker(Bitmap bmp, String path, boolean prepareSticker) {
        Sticker sticker = new ImageSticker(getApplicationContext(),
                prepareSticker ? com.blankj.utilcode.util.h_2.a(BitmapProcessor.prepareSticker(bmp)) : com.blankj.utilcode.util.h_2.a(bmp));
        sticker.setPath(path);
        sticker.setAnimated(false);
        binding.stickerView.addSticker(sticker);
    }

    public void onFilterSelected(int position) {
        // Locked filters are applied both when the ad closes and when no ad is available, so the
        // user always gets the filter.
        if (InterstitialAdManager.isLockedFilter(position)) {
            adManager.showInterstitial(new InterstitialAdManager.InterstitialCallback() {
                @Override
                public void onAdUnavailable() {
                    selectFilter(position);
                }

                @Override
                public void onAdClosed() {
                    selectFilter(position);
                }
            });
            return;
        }
        selectFilter(position);
    }

    public void showStickerList() {
        if (binding.stickerList.getVisibility() == View.GONE) {
            YoYo.with(Techniques.SlideInRight).duration(250L).onStart(animator -> binding.stickerList.setVisibility(View.VISIBLE))
                    .onEnd(animator -> {
                binding.sortStickersButton.setVisibility(View.GONE);
                binding.toggleToolsButton.setImageDrawable(DrawableHelper.getDrawable(2131165383));
            }).playOn(binding.stickerList);
            // The flag changes at once, while the list's visibility changes only when the 250 ms
            // animation starts. onBackPressed and toggleToolsButton read the flag.
            stickerListVisibleFlag = true;
        }
    }

    public void applyFilterChain(Bitmap src, BaseShaderFilter filter, boolean firstLoad) {
        AsyncTask2.create(emitter -> {
            try {
                // Rebuilds the whole preset list for the current image size on every call.
                filters = new PresetLibrary().buildPresets(getApplicationContext(), new ScreenSize(imageWidth, imageHeight));
                showFilteredPreview(src, filter);
                emitter.onSuccess(Boolean.TRUE);
            } catch (Exception ex) {
                emitter.onError(ex);
            }
        }).subscribeOn(TaskSchedulers.background()).observeOn(TaskSchedulers.mainThread()).subscribe(new FilterPresetsCallback(this, firstLoad));
    }

    /**
     * Copies glImageView's size, pivot, scale, translation and rotation onto previewImage, then
     * hides the GL view. GLSurfaceView content is not drawn by ordinary view drawing, so the save
     * paths capture this ImageView in its place.
     */
    public void prepareSaveOverlay() {
        binding.previewImage.setVisibility(View.VISIBLE);
        binding.previewImage.setImageBitmap(workingBitmap);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.previewImage.getLayoutParams();
        params.width = binding.glImageView.getWidth();
        params.height = binding.glImageView.getHeight();
        binding.previewImage.setLayoutParams(params);
        float scaleX = binding.glImageView.getScaleX();
        float scaleY = binding.glImageView.getScaleY();
        float rotation = binding.glImageView.getRotation();
        float rotationX = binding.glImageView.getRotationX();
        float rotationY = binding.glImageView.getRotationY();
        float translateX = binding.glImageView.getTranslationX();
        float translateY = binding.glImageView.getTranslationY();
        float pivotX = binding.glImageView.getPivotX();
        float pivotY = binding.glImageView.getPivotY();
        binding.previewImage.setPivotX(pivotX);
        binding.previewImage.setPivotY(pivotY);
        binding.previewImage.setScaleX(scaleX);
        binding.previewImage.setScaleY(scaleY);
        binding.previewImage.setTranslationX(translateX);
        binding.previewImage.setTranslationY(translateY);
        binding.previewImage.setRotation(rotation);
        binding.previewImage.setRotationX(rotationX);
        binding.previewImage.setRotationY(rotationY);
        // The GL view stays GONE after this call. Nothing in this method brings it back.
        binding.glImageView.setVisibility(View.GONE);
    }

    /**
     * Sizes stickerView to the image view, or to the whole captureLayout when fitToImage is false.
     * Callers pass !editorModeActive, so in frame mode stickers can cover the frame area.
     */
    public void updateStickerLayout(boolean fitToImage) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.stickerView.getLayoutParams();
        View source = fitToImage ? binding.glImageView : binding.captureLayout;
        // Waits for layout so the copied width and height are measured values, not zero.
        ViewLayoutHelper.doOnLayout(source, v -> {
            params.width = v.getWidth();
            params.height = v.getHeight();
            binding.stickerView.setLayoutParams(params);
        });
    }

    public void saveBitmapToFile(Bitmap bitmap) {
        progressDialog.show(2131755385, 2131755196);
        AsyncTask2.create(emitter -> {
            try {
                String savePath = FilePaths.imageFile("VAPORGRAM_IMG_" + System.currentTimeMillis() + ".png").getAbsolutePath();
                com.blankj.utilcode.util.h_2.k(bitmap, savePath, Bitmap.CompressFormat.PNG);
                emitter.onSuccess(savePath);
            } catch (Exception ex) {
                emitter.onError(ex);
            }
        }).subscribeOn(TaskSchedulers.background()).observeOn(TaskSchedulers.mainThread()).subscribe(new SaveImageCallback(this));
    }

    public void refreshFilterState() {
        filterRenderer.clearFilters();
        filterRenderer.addFilter(currentFilterState);
        currentFilterState.setPaused(false);
        currentFilterState.restart();
    }

    /**
     * savedTransform must be set first. It is set only by saveTransformState, when a frame other
     * than index 0 is applied, and isPhotoMode turns false only on that path.
     */
    public void restoreTransform() {
        binding.glImageView.setScaleX(savedTransform.getScaleX());
        binding.glImageView.setScaleY(savedTransform.getScaleY());
        binding.glImageView.setX(savedTransform.getX());
        binding.glImageView.setY(savedTransform.getY());
        binding.glImageView.setTranslationX(savedTransform.getTranslationX());
        binding.glImageView.setTranslationY(savedTransform.getTranslationY());
        binding.glImageView.setRotation(savedTransform.getRotation());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    public void clearFrameAdapter() {
        if (frameAdapter != null) {
            frameOverlayBinding.framePicker.setAdapter(null);
            frameOverlayBinding.framePicker.removeAllViewsInLayout();
            frameAdapter.release();
        }
    }

    public void hideStickerList() {
        if (binding.stickerList.getVisibility() == View.VISIBLE) {
            YoYo.with(Techniques.SlideOutRight).duration(250L).onEnd(animator -> {
                binding.stickerList.setVisibility(View.GONE);
                binding.sortStickersButton.setVisibility(binding.stickerView.getStickerCount() > 0 ? View.VISIBLE : View.GONE);
                binding.toggleToolsButton.setImageDrawable(DrawableHelper.getDrawable(2131165426));
            }).playOn(binding.stickerList);
            // Cleared at once, while the list becomes GONE only when the slide-out animation ends.
            stickerListVisibleFlag = false;
        }
    }

    @Override
    public void onNoStickerFound() {
        if (binding.sortStickersButton.getVisibility() == View.VISIBLE) {
            binding.sortStickersButton.setVisibility(View.GONE);
        }
    }

    /**
     * Must run on the UI thread, because it changes views. The emitter completes only when capture
     * calls back, not when this method returns.
     */
    public void renderFilteredBitmap(TaskEmitter emitter) {
        // INVISIBLE rather than GONE, so the container keeps its layout while the capture runs.
        binding.editorContainer.setVisibility(View.INVISIBLE);
        // RENDERMODE_WHEN_DIRTY draws only on request. Continuous mode keeps frames coming while
        // capture waits for one.
        binding.glImageView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        // Captures at imageWidth x imageHeight, the size of the loaded bitmap, not the size of the
        // view. The result is written to the same cachedImage.jpg each time and read back.
        filterRenderer.capture(bitmap -> {
            String tempPath = FilePaths.cacheFile(getApplicationContext(), "cachedImage.jpg").getAbsolutePath();
            com.blankj.utilcode.util.h_2.m(bitmap, tempPath, Bitmap.CompressFormat.JPEG, false);
            emitter.onSuccess(BitmapProcessor.loadBitmap(getApplicationContext(), tempPath, false));
        }, imageWidth, imageHeight, true);
    }

    public void showStickerTools() {
        hideToolsPanel();
        binding.stickerToolsPanel.setVisibility(View.VISIBLE);
        ViewAnimations.animateIn(binding.stickerToolsPanel);
        if (stickerBinding.opacityLayout.getVisibility() == View.VISIBLE) {
            stickerBinding.closeOpacityButton.performClick();
        }
        if (binding.stickerView.getCurrentSticker() != null && !binding.stickerView.getCurrentSticker().isLocked()) {
            ViewAnimations.animateHighlight(stickerBinding.mainToolsLayout);
        }
    }

    /**
     * GIF stickers call back here. The redraw is posted and limited to the drawable's bounds, and
     * is skipped unless an animated sticker is present.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        if (binding.stickerView.getStickerCount() > 0 && binding.stickerView.hasAnimatedStickers()) {
            new Handler().post(() -> binding.stickerView.invalidate(who.getBounds()));
            com.blankj.utilcode.util.k_2.i("VAPORGRAM", "invalidateDrawable");
        }
    }

    public void showLoadingView() {
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.loadingView.setFreezesAnimation(false);
    }

    public void toggleStickerList() {
        if (binding.stickerList.getVisibility() == View.GONE) {
            showStickerList();
        } else if (binding.stickerList.getVisibility() == View.VISIBLE) {
            hideStickerList();
        }
        if (binding.stickerToolsPanel.getVisibility() == View.VISIBLE) {
            hideStickerControls();
        }
    }

    public void hideStickerControls() {
        if (binding.stickerToolsPanel.getVisibility() == View.VISIBLE) {
            binding.stickerToolsPanel.setVisibility(View.GONE);
            showStickerControls(false);
            ViewAnimations.animateIn(binding.toolsPanel);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 20142 is the cropper and 9647 is the frame creator. 13495 is the popup
        // and 3154 is the background remover. 2804 only refreshes the stamp dialog, and any other
        // code goes to mediaPickerHelper.
        if (resultCode == RESULT_OK) {
            if (requestCode == 20142) {
                if (data != null && data.getExtras() != null) {
                    String croppedPath = (String) data.getExtras().get("croppedStickerPath");
                    // Uses the current sticker's size, so the replacement from addCutoutSticker
                    // loads at the same size.
                    if (binding.stickerView.getCurrentSticker() != null) {
                        Bitmap src = binding.stickerView.getCurrentSticker().getBitmap();
                        if (src != null) {
                            stickerWidth = src.getWidth();
                            stickerHeight = src.getHeight();
                        }
                    }
                    addCutoutSticker(croppedPath);
                }
            } else if (requestCode == 9647) {
                if (data != null && data.getExtras() != null) {
                    String addedFrame = (String) data.getExtras().get("FrameByUserPath");
                    // Adds the new path at the end, then scrolls to the last index where it now
                    // sits.
                    frameFilePaths.add(addedFrame);
                    RecyclerView.h_2 adapter = frameAdapter;
                    if (adapter != null) {
                        adapter.l(frameFilePaths.indexOf(addedFrame));
                    } else {
                        ToastUtils.s(getResources().getString(2131755430));
                    }
                    ScrollItemHelper.scrollToPosition(frameOverlayBinding.framePicker, frameFilePaths.size() - 1);
                    if (frameOverlayBinding.userFramesTab.getVisibility() == View.GONE) {
                        frameOverlayBinding.userFramesTab.setVisibility(View.VISIBLE);
                    }
                }
            } else if (requestCode == 36214) {
                if (data != null && data.getExtras() != null) {
                    String imagePath = (String) data.getExtras().get("searchedItemPath");
                    if (imagePath != null) {
                        if (!imagePath.endsWith(".gif")) {
                            addImageFromSearch(imagePath);
                        } else {
                            addGifFromPath(imagePath);
                        }
                    }
                }
            } else if (requestCode == 13495) {
                if (data != null && data.getExtras() != null) {
                    showStickerView();
                    updateStickerLayout(!editorModeActive);
                    String popupPath = (String) data.getExtras().get("popupSticker");
                    com.bumptech.glide.b_2.t(getApplicationContext()).b().N0(popupPath).i()
                            .E0(new j1.c_2(1280, 1280) {
                        public void onBitmapReady(Bitmap resource, k1.d_2 transition) {
                            addBitmapSticker(resource, popupPath, true);
                        }

                        @Override
                        public void onResourceReady(Object resource, k1.d_2 transition) {
                            onBitmapReady((Bitmap) resource, transition);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                }
            } else if (requestCode == 2804) {
                stampDialog.refresh();
            } else if (requestCode != 3154) {
                mediaPickerHelper.handleResult(requestCode, resultCode, data, this, (file, uri, path, type) -> {
                    // Only type 102 results become stickers. GIF paths become animated stickers
                    // and others become large prepared stickers.
                    if (type == 102) {
                        if (!path.endsWith("gif")) {
                            loadImageAsSticker(path, true, true);
                            return;
                        }
                        addGifStickerFromFile(path);
                    }
                });
            } else if (data != null && data.getExtras() != null) {
                String imagePath = (String) data.getExtras().get("noBgBackground");
                if (binding.stickerView.getCurrentSticker() != null) {
                    Bitmap src = binding.stickerView.getCurrentSticker().getBitmap();
                    if (src != null) {
                        stickerWidth = src.getWidth();
                        stickerHeight = src.getHeight();
                    }
                }
                addCutoutSticker(imagePath);
            }
        } else if (requestCode == 0) {
            ToastUtils.u(getResources().getString(2131755426));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first deselects a sticker, then closes the sticker list, and only then asks to
        // exit.
        if (binding.stickerToolsPanel.getVisibility() == View.VISIBLE) {
            binding.stickerView.deselect();
        } else if (stickerListVisibleFlag) {
            hideStickerList();
        } else {
            exitDialog.show(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the window and the inflated views use it.
        AppHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        binding = ColorPanelLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppHelper.setupWindow(this);
        // initViews sets filePath and targetSize, which loadOriginalImage reads.
        initViews();
        loadOriginalImage();

        bottomBinding.intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                if (fromUser) {
                    float value = (float) bottomBinding.intensitySeekBar.getValue();
                    // Percent of the current value against the larger range end, using the same
                    // formula as updateFilterIntensity.
                    int currentNotch = (int) (value / Math.max(currentFilter.getMaxValue(), currentFilter.getMinValue()) * 100.0f);
                    int neutral = (int) (currentFilter.getDefaultValue() / Math.max(currentFilter.getMaxValue(), currentFilter.getMinValue()) * 100.0f);
                    bottomBinding.intensityValue.setText(String.valueOf(currentNotch));
                    // Vibrates when the slider passes the preset's default, as a tactile notch.
                    if (currentNotch == neutral) {
                        DeviceUtils.vibrate(getApplicationContext(), vibrationOn);
                    }
                    currentFilterState.setIntensity(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
            }
        });

        binding.colorPicker.setOnColorChangeListener(selectedColor -> {
            FilterColor filterColor = new FilterColor(selectedColor);
            currentFilterState.setColor(filterColor);
        });

        toolbarBinding.filtersButton.setOnClickListener(v -> {
            binding.glImageView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            resetFilterState();
            hideStickerView();
            applyFilterChain(workingBitmap, baseFilterState, false);
            hideEditControls();
        });

        bottomBinding.applyButton.setOnClickListener(v -> {
            binding.glImageView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            binding.toggleToolsButton.setVisibility(View.VISIBLE);
            applyFilter();
        });

        bottomBinding.cancelButton.setOnClickListener(v -> {
            binding.glImageView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            showStickerView();
            hideLoadingIndicator();
            binding.toggleToolsButton.setVisibility(View.VISIBLE);
            showFilteredPreview(workingBitmap, baseFilterState);
            YoYo.with(Techniques.Landing).playOn(binding.editorContainer);
            binding.filterPanel.setVisibility(View.GONE);
            binding.colorPicker.setVisibility(View.GONE);
            showStickerControls(true);
            resetFilterState();
            hideEditControls();
        });

        bottomBinding.blendModeButton.setOnClickListener(v -> {
            // Cycles 0, 1, 2, 3, then back to 0.
            if (++blendModeIndex == 4) {
                blendModeIndex = 0;
            }
            // labelIds has four entries, one for each blendModeIndex value 0 to 3. The index wraps
            // at 4, so the array length must stay 4.
            bottomBinding.blendModeButton.setText(getResources().getString(labelIds[blendModeIndex]));
            ((BlendModeFilter) currentFilterState).setBlendMode(blendModeIndex);
        });

        toolbarBinding.dateButton.setOnClickListener(v -> {
            resetLutSelection();
            hideStickerView();
            hideToolsPanel();
            binding.datePanel.setVisibility(View.VISIBLE);
            // A null or recycled workingBitmap leaves processedBitmap at its old value, which may
            // be null. showFilteredPreview then shows a toast instead.
            if (workingBitmap != null && !workingBitmap.isRecycled()) {
                processedBitmap = BitmapProcessor.applyVhsDate(getApplicationContext(), workingBitmap, VhsDate.currentVhsStamp());
            } else {
                ToastUtils.s(getResources().getString(2131755430));
            }
            showFilteredPreview(processedBitmap, baseFilterState);
            YoYo.with(Techniques.Landing).playOn(binding.editorContainer);
        });

        datePanelBinding.vhsTab.setOnClickListener(v -> {
            if (datePanelBinding.vhsTab.getBackground() != DrawableHelper.getDrawable(2131165324)) {
                datePanelBinding.vhsTab.setBackground(DrawableHelper.getDrawable(2131165324));
                datePanelBinding.fujiTab.setBackground(DrawableHelper.getDrawable(2131165572));
                if (workingBitmap != null && !workingBitmap.isRecycled()) {
                    processedBitmap = BitmapProcessor.applyVhsDate(getApplicationContext(), workingBitmap, VhsDate.vhsStamp(selectedDate));
                } else {
                    ToastUtils.s(getResources().getString(2131755430));
                }
                showFilteredPreview(processedBitmap, baseFilterState);
                YoYo.with(Techniques.Landing).playOn(binding.editorContainer);
                selectedLutType = FilterStyle.VHS;
            }
        });

        datePanelBinding.fujiTab.setOnClickListener(v -> {
            if (datePanelBinding.fujiTab.getBackground() != DrawableHelper.getDrawable(2131165324)) {
                datePanelBinding.fujiTab.setBackground(DrawableHelper.getDrawable(2131165324));
                datePanelBinding.vhsTab.setBackground(DrawableHelper.getDrawable(2131165572));
                if (workingBitmap != null && !workingBitmap.isRecycled()) {
                    processedBitmap = BitmapProcessor.applyFujiDate(getApplicationContext(), workingBitmap, VhsDate.fujiStamp(selectedDate));
                } else {
                    ToastUtils.s(getResources().getString(2131755430));
                }
                showFilteredPreview(processedBitmap, baseFilterState);
                YoYo.with(Techniques.Landing).playOn(binding.editorContainer);
                selectedLutType = FilterStyle.FUJI;
            }
        });

        datePanelBinding.applyButton.setOnClickListener(v -> {
            showStickerView();
            // Keeps the dated bitmap as the new working image. Cancel recycles it instead.
            workingBitmap = processedBitmap;
            YoYo.with(Techniques.Landing).playOn(binding.editorContainer);
            binding.datePanel.setVisibility(View.GONE);
            showStickerControls(true);
        });

        datePanelBinding.cancelButton.setOnClickListener(v -> {
            showStickerView();
            BitmapProcessor.recycle(processedBitmap);
            showFilteredPreview(workingBitmap, baseFilterState);
            YoYo.with(Techniques.Landing).playOn(binding.editorContainer);
            binding.datePanel.setVisibility(View.GONE);
            showStickerControls(true);
        });

        datePanelBinding.vhsLabel.setOnClickListener(v -> datePanelBinding.vhsTab.performClick());

        datePanelBinding.fujiLabel.setOnClickListener(v -> datePanelBinding.fujiTab.performClick());

        datePanelBinding.dateButton.setOnClickListener(v -> {
            if (datePicker != null && !datePicker.isShowing()) {
                // After a date is picked, the active tab is clicked again to redraw the stamp with
                // the new date.
                datePicker.show(date -> {
                    selectedDate = date;
                    datePanelBinding.dateButton.setText(date);
                    if (selectedLutType == FilterStyle.VHS) {
                        datePanelBinding.vhsTab.performClick();
                    } else {
                        datePanelBinding.fujiTab.performClick();
                    }
                });
            }
        });

        adjustBinding.applyButton.setOnClickListener(v -> {
            binding.glImageView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            applyAdjustments();
        });

        adjustBinding.cancelButton.setOnClickListener(v -> {
            binding.glImageView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            showStickerView();
            // Removes only the adjustment filter. Filters added earlier stay in the pipeline.
            filterRenderer.removeFilter(adjustFilter);
            binding.adjustPanel.setVisibility(View.GONE);
            showStickerControls(true);
            YoYo.with(Techniques.Landing).playOn(binding.editorContainer);
        });

        toolbarBinding.adjustButton.setOnClickListener(v -> {
            binding.glImageView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            hideStickerView();
            // A new AdjustFilter is created on each open, so earlier slider values are not kept.
            // Cancel removes only this instance.
            adjustFilter = new AdjustFilter(new ScreenSize(imageWidth, imageHeight));
            filterRenderer.addFilter(adjustFilter);
            hideToolsPanel();
            binding.adjustPanel.setVisibility(View.VISIBLE);
            // Clicking the brightness tab loads its range and value into the slider for the new
            // AdjustFilter.
            adjustBinding.brightnessTab.performClick();
            YoYo.with(Techniques.Landing).playOn(binding.editorContainer);
        });

        adjustBinding.brightnessTab.setOnClickListener(v -> {
            adjustmentType = AdjustmentType.BRIGHTNESS;
            adjustBinding.adjustSeekBar.setRange(adjustFilter.getBrightnessMin(), adjustFilter.getBrightnessMax());
            adjustBinding.adjustSeekBar.setValue(adjustFilter.getBrightness());
            highlightAdjustmentTab(adjustBinding.brightnessTab);
            int n = (int) (adjustFilter.getBrightness() / Math.max(adjustFilter.getBrightnessMax(), adjustFilter.getBrightnessMin()) * 100.0f);
            adjustBinding.adjustValue.setText(String.valueOf(n));
        });

        adjustBinding.saturationTab.setOnClickListener(v -> {
            adjustmentType = AdjustmentType.SATURATION;
            adjustBinding.adjustSeekBar.setRange(adjustFilter.getSaturationMin(), adjustFilter.getSaturationMax());
            adjustBinding.adjustSeekBar.setValue(adjustFilter.getSaturation());
            highlightAdjustmentTab(adjustBinding.saturationTab);
            int n = (int) (adjustFilter.getSaturation() / Math.max(adjustFilter.getSaturationMax(), adjustFilter.getSaturationMin()) * 100.0f);
            adjustBinding.adjustValue.setText(String.valueOf(n));
        });

        adjustBinding.contrastTab.setOnClickListener(v -> {
            adjustmentType = AdjustmentType.CONTRAST;
            adjustBinding.adjustSeekBar.setRange(adjustFilter.getContrastMin(), adjustFilter.getContrastMax());
            adjustBinding.adjustSeekBar.setValue(adjustFilter.getContrast());
            highlightAdjustmentTab(adjustBinding.contrastTab);
            int n = (int) (adjustFilter.getContrast() / Math.max(adjustFilter.getContrastMax(), adjustFilter.getContrastMin()) * 100.0f);
            adjustBinding.adjustValue.setText(String.valueOf(n));
        });

        adjustBinding.balanceTab.setOnClickListener(v -> {
            adjustmentType = AdjustmentType.BALANCE;
            adjustBinding.adjustSeekBar.setRange(adjustFilter.getBalanceMin(), adjustFilter.getBalanceMax());
            adjustBinding.adjustSeekBar.setValue(adjustFilter.getBalance());
            highlightAdjustmentTab(adjustBinding.balanceTab);
            int n = (int) (adjustFilter.getBalance() / Math.max(adjustFilter.getBalanceMax(), adjustFilter.getBalanceMin()) * 100.0f);
            adjustBinding.adjustValue.setText(String.valueOf(n));
        });

        adjustBinding.vignetteTab.setOnClickListener(v -> {
            adjustmentType = AdjustmentType.VIGNETTE;
            adjustBinding.adjustSeekBar.setRange(adjustFilter.getVignetteMin(), adjustFilter.getVignetteMax());
            adjustBinding.adjustSeekBar.setValue(adjustFilter.getVignette());
            highlightAdjustmentTab(adjustBinding.vignetteTab);
            int n = (int) (adjustFilter.getVignette() / Math.max(adjustFilter.getVignetteMax(), adjustFilter.getVignetteMin()) * 100.0f);
            adjustBinding.adjustValue.setText(String.valueOf(n));
        });

        adjustBinding.adjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                float value = (float) adjustBinding.adjustSeekBar.getValue();
                if (fromUser) {
                    if (adjustmentType == AdjustmentType.BRIGHTNESS) {
                        // Each adjustment uses the same percent formula with its own range. The
                        // slider vibrates when it reaches that adjustment's default.
                        int currentNotch = (int) (value / Math.max(adjustFilter.getBrightnessMax(), adjustFilter.getBrightnessMin()) * 100.0f);
                        int neutral = (int) (adjustFilter.getBrightnessDefault() / Math.max(adjustFilter.getBrightnessMax(), adjustFilter.getBrightnessMin()) * 100.0f);
                        adjustBinding.adjustValue.setText(String.valueOf(currentNotch));
                        if (currentNotch == neutral) {
                            DeviceUtils.vibrate(getApplicationContext(), vibrationOn);
                        }
                        adjustFilter.setBrightness(value);
                    } else if (adjustmentType == AdjustmentType.CONTRAST) {
                        int currentNotch = (int) (value / Math.max(adjustFilter.getContrastMax(), adjustFilter.getContrastMin()) * 100.0f);
                        int neutral = (int) (adjustFilter.getContrastDefault() / Math.max(adjustFilter.getContrastMax(), adjustFilter.getContrastMin()) * 100.0f);
                        adjustBinding.adjustValue.setText(String.valueOf(currentNotch));
                        if (currentNotch == neutral) {
                            DeviceUtils.vibrate(getApplicationContext(), vibrationOn);
                        }
                        adjustFilter.setContrast(value);
                    } else if (adjustmentType == AdjustmentType.SATURATION) {
                        int currentNotch = (int) (value / Math.max(adjustFilter.getSaturationMax(), adjustFilter.getSaturationMin()) * 100.0f);
                        int neutral = (int) (adjustFilter.getSaturationDefault() / Math.max(adjustFilter.getSaturationMax(), adjustFilter.getSaturationMin()) * 100.0f);
                        adjustBinding.adjustValue.setText(String.valueOf(currentNotch));
                        if (currentNotch == neutral) {
                            DeviceUtils.vibrate(getApplicationContext(), vibrationOn);
                        }
                        adjustFilter.setSaturation(value);
                    } else if (adjustmentType == AdjustmentType.BALANCE) {
                        int currentNotch = (int) (value / Math.max(adjustFilter.getBalanceMax(), adjustFilter.getBalanceMin()) * 100.0f);
                        int neutral = (int) (adjustFilter.getBalanceDefault() / Math.max(adjustFilter.getBalanceMax(), adjustFilter.getBalanceMin()) * 100.0f);
                        adjustBinding.adjustValue.setText(String.valueOf(currentNotch));
                        if (currentNotch == neutral) {
                            DeviceUtils.vibrate(getApplicationContext(), vibrationOn);
                        }
                        adjustFilter.setBalance(value);
                    } else {
                        int currentNotch = (int) (value / Math.max(adjustFilter.getVignetteMax(), adjustFilter.getVignetteMin()) * 100.0f);
                        int neutral = (int) (adjustFilter.getVignetteDefault() / Math.max(adjustFilter.getVignetteMax(), adjustFilter.getVignetteMin()) * 100.0f);
                        adjustBinding.adjustValue.setText(String.valueOf(currentNotch));
                        if (currentNotch == neutral) {
                            DeviceUtils.vibrate(getApplicationContext(), vibrationOn);
                        }
                        adjustFilter.setVignette(value);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
            }
        });

        frameOverlayBinding.createFrameButton.setOnClickListener(v ->
                startActivityForResult(new Intent(this, FrameCreatorActivity.class), 9647));

        frameOverlayBinding.userFramesTab.setOnClickListener(v -> {
            // Index of the first user frame, because buildFrameList puts user frames after the
            // asset frames.
            int assetFrameCount = Arrays.asList(StringKeyTables.FRAMES).size();
            if (hasSavedFrames()) {
                ScrollItemHelper.smoothScrollToPosition(frameOverlayBinding.framePicker, assetFrameCount);
            } else {
                ToastUtils.t(2131755425);
            }
        });

        // Index 1 is the first asset frame. Index 0 is the no-frame slot.
        frameOverlayBinding.defaultFramesTab.setOnClickListener(v -> ScrollItemHelper.smoothScrollToPosition(frameOverlayBinding.framePicker, 1));

        binding.glImageView.setOnClickListener(v -> {
            if (binding.stickerView.getVisibility() == View.VISIBLE && binding.stickerView.getStickerCount() > 0) {
                hideStickerControls();
            }
        });

        toolbarBinding.framesButton.setOnClickListener(v -> {
            frameOverlayBinding.userFramesTab.setBackground(DrawableHelper.getDrawable(2131165577));
            frameOverlayBinding.defaultFramesTab.setBackground(DrawableHelper.getDrawable(2131165453));
            binding.stickerView.removeAllStickers();
            binding.sortStickersButton.setVisibility(View.GONE);
            binding.stickerView.setVisibility(View.GONE);
            hideStickerView();
            if (com.blankj.utilcode.util.f_2.w(FilePaths.userFramesDir(getApplicationContext())).isEmpty()) {
                frameOverlayBinding.userFramesTab.setVisibility(View.GONE);
            } else {
                frameOverlayBinding.userFramesTab.setVisibility(View.VISIBLE);
            }
            // Appends to frameFilePaths. clearFrameAdapter does not empty this list.
            frameFilePaths.addAll(buildFrameList());
            setupFrameList();
        });

        frameOverlayBinding.cancelButton.setOnClickListener(v -> {
            hideLoadingIndicator();
            // In photo mode, cancelling leaves frame mode. Otherwise it shows the last applied
            // frame again with its saved transform.
            if (isPhotoMode) {
                binding.framesPanel.setVisibility(View.GONE);
                showStickerControls(true);
                clearFrameAdapter();
                exitFrameMode();
                return;
            }
            binding.framesPanel.setVisibility(View.GONE);
            showStickerControls(true);
            clearFrameAdapter();
            showSelectedFrame();
            MovableImageHelper.restore(binding.glImageView, savedTransform);
            YoYo.with(Techniques.Landing).playOn(binding.editorContainer);
        });

        frameOverlayBinding.applyButton.setOnClickListener(v -> {
            selectedEffectPath = currentFramePath;
            // Index 0 keeps the photo without a frame. The panel closes only if no frame image is
            // showing.
            if (selectedFrameIndex == 0) {
                if (binding.frameImage.getVisibility() == View.GONE) {
                    binding.framesPanel.setVisibility(View.GONE);
                    showStickerControls(true);
                    clearFrameAdapter();
                }
                isPhotoMode = true;
            } else {
                // Saves the transform before showSelectedFrame, which restores it.
                saveTransformState();
                showSelectedFrame();
                isPhotoMode = false;
                binding.framesPanel.setVisibility(View.GONE);
                showStickerControls(true);
                clearFrameAdapter();
            }
            MovableImageHelper.finish(binding.glImageView);
            YoYo.with(Techniques.Landing).playOn(binding.editorContainer);
        });

        binding.toggleToolsButton.setOnClickListener(v -> {
            // While the sticker list is open, this button only closes it. Otherwise it goes
            // through the interstitial first.
            if (stickerListVisibleFlag) {
                hideStickerList();
                return;
            }
            adManager.showInterstitial(new ToolsAdCallback(this));
        });

        toolbarBinding.stickersButton.setOnClickListener(v -> {
            showStickerView();
            updateStickerLayout(!editorModeActive);
            if (stickersDialog != null && !stickersDialog.isShowing()) {
                stickersDialog.show(getSupportFragmentManager(), "stickersChooserDialog");
                stickersDialog.setListener(new StickerChooserListener(this));
            }
        });

        binding.editorContainer.setOnClickListener(v -> binding.stickerView.deselect());

        toolbarBinding.stampButton.setOnClickListener(v -> {
            showStickerView();
            updateStickerLayout(!editorModeActive);
            if (stampDialog != null && !stampDialog.isShowing()) {
                stampDialog.show(new StampListener(this));
            }
        });

        toolbarBinding.textureButton.setOnClickListener(v -> {
            showStickerView();
            updateStickerLayout(!editorModeActive);
            if (textureDialog != null && !textureDialog.isShowing()) {
                textureDialog.show(new TextureListener(this));
            }
        });

        toolbarBinding.textButton.setOnClickListener(v -> {
            showStickerView();
            updateStickerLayout(!editorModeActive);
            if (textStickerDialog != null && !textStickerDialog.isShowing()) {
                textStickerDialog.show((text, font, size) -> {
                    TextSpec spec = new TextSpec();
                    spec.setText(text);
                    spec.setTypeface(Fonts.fromAsset(getApplicationContext(), "fonts/" + font));
                    spec.setTextColor(Color.BLACK);
                    spec.setAlignment(Layout.Alignment.ALIGN_CENTER);
                    binding.stickerView.addTextSticker(this, getApplicationContext(), spec, size, binding.loadingView,
                            path -> loadImageFromUrl(path, text.length() > 20));
                });
            }
        });

        toolbarBinding.noteButton.setOnClickListener(v -> {
            showStickerView();
            updateStickerLayout(!editorModeActive);
            if (noteDialog != null && !noteDialog.isShowing()) {
                noteDialog.show((text, alignment) -> addNoteSticker(text, alignment));
            }
        });

        toolbarBinding.popupButton.setOnClickListener(v -> popupChooserDialog.show(position -> {
            Intent intent = new Intent(this, PopupActivity.class);
            intent.putExtra("popupItemPosition", position);
            startActivityForResult(intent, 13495);
        }));
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog still showing, so none outlives the activity's window.
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (stickersDialog != null && stickersDialog.isShowing()) {
            stickersDialog.dismissDialog();
        }
        if (datePicker != null && datePicker.isShowing()) {
            datePicker.dismiss();
        }
        if (stampDialog != null && stampDialog.isShowing()) {
            stampDialog.dismiss();
        }
        if (textStickerDialog != null && textStickerDialog.isShowing()) {
            textStickerDialog.dismiss();
        }
        if (noteDialog != null && noteDialog.isShowing()) {
            noteDialog.dismiss();
        }
        if (textureDialog != null && textureDialog.isShowing()) {
            textureDialog.dismiss();
        }
        if (popupChooserDialog != null && popupChooserDialog.isShowing()) {
            popupChooserDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (adManager != null) {
            adManager.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adManager != null) {
            adManager.resume();
        }
    }

    public void hideLoadingIndicator() {
        binding.loadingView.setVisibility(View.INVISIBLE);
        binding.loadingView.setFreezesAnimation(true);
    }

    /**
     * Forwards frame scheduling to stickerView only while animated stickers exist.
     */
    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (binding.stickerView.getStickerCount() > 0 && binding.stickerView.hasAnimatedStickers()) {
            binding.stickerView.scheduleDrawable(who, what, when);
            com.blankj.utilcode.util.k_2.i("VAPORGRAM", "scheduleDrawable");
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        if (binding.stickerView.getStickerCount() > 0 && binding.stickerView.hasAnimatedStickers()) {
            binding.stickerView.unscheduleDrawable(who, what);
            com.blankj.utilcode.util.k_2.i("VAPORGRAM", "unscheduleDrawable");
        }
    }

    /**
     * Draws every sticker over the image through the preview's image matrix, restores each
     * sticker's matrix when done, and hands the result to saveBitmapToFile.
     */
    private final class StickerSaveTask extends MatrixBitmapTask {
        Bitmap resultBitmap;
        ArrayList stickerMatrices = new ArrayList<>();

        /**
         * Keeps one matrix per sticker, in getStickers() order. onResult pairs them back by index,
         * so the sticker list must not gain or lose entries while the task runs, or the indices no
         * longer line up.
         */
        StickerSaveTask(Matrix imageMatrix) {
            super(imageMatrix);
            for (Sticker sticker : binding.stickerView.getStickers()) {
                stickerMatrices.add(sticker.getMatrix());
            }
        }

        @Override
        public void drawWithMatrix(Canvas canvas, Matrix matrix) {
            for (Sticker sticker : binding.stickerView.getStickers()) {
                // postConcat changes the sticker's own matrix, moving it from view space into the
                // space of the matrix handed in here. onResult then replaces it with the entry
                // kept in the constructor.
                sticker.getMatrix().postConcat(matrix);
                canvas.drawBitmap(BitmapHelper.withAlpha(com.blankj.utilcode.util.h_2.b(sticker.getDrawable()), sticker.getAlpha()),
                        sticker.getMatrix(), null);
            }
        }

        @Override
        public void onResult(Bitmap result) {
            resultBitmap = result;
            // Loops over the current sticker count but reads stickerMatrices by the same index. A
            // sticker added after construction would read past the end of stickerMatrices.
            for (int i = 0; i < binding.stickerView.getStickers().size(); i++) {
                ((Matrix) stickerMatrices.get(i)).postConcat(binding.previewImage.getImageMatrix());
                ((Sticker) binding.stickerView.getStickers().get(i)).setMatrix((Matrix) stickerMatrices.get(i));
            }
            binding.stickerView.invalidate();
            saveBitmapToFile(resultBitmap);
        }
    }
}
