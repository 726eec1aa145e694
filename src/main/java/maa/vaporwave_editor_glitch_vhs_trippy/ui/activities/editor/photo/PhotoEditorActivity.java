/*
 * Runs a photo editor that loads one image from the "filePath" intent extra and shows it on a GL
 * view through a RenderPipeline. The user can add shader presets, tone adjustments, a printed
 * date, overlay frames and stickers. Each toolbar button opens a panel. Its apply button bakes the
 * result into workingBitmap, through a GL capture and a callback object, and its cancel button
 * puts back a preview of the current workingBitmap. Many handlers share state such as
 * workingBitmap, currentFilterState, editorModeActive and the sticker size fields, so initViews
 * and loadOriginalImage must run before the panels. Saving produces one of four outputs, chosen by
 * whether a frame overlay is visible and whether an animated sticker exists: a PNG of
 * workingBitmap, a capture of the framed layout, a sticker-merged bitmap, or an MP4 recording.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.photo;

import types.Category;
import maa.vaporwave_editor_glitch_vhs_trippy.R;
import app.types.TextAlignment;
import enums.FilterStyle;
import enums.AdjustmentType;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import app.ui.binding.ButtonGridBinding;
import app.ui.binding.EffectsPanelBinding;
import app.ui.binding.ColorPanelLayoutBinding;
import app.ui.binding.ParamSliderBinding;
import app.ui.binding.PanelBinding;
import app.ui.binding.FilterPanelBinding;
import app.ui.binding.SideBarBinding;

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
import app.dialogs.ResultDialog;
import app.dialogs.CarouselPickerDialog;
import app.dialogs.TextStyleDialog;
import app.dialogs.TextEntryDialog;
import app.dialogs.FontTextDialog;
import app.dialogs.ConfirmDialog;
import app.dialogs.StylishTextDialog;
import app.dialogs.StickersChooserDialog;
import app.dialogs.DatePickerDialogHelper;
import app.dialogs.StickerEditorDialog;

import dragdrop.DragSortHelper;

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
import maa.jaltefen.ui.activities.creative.FrameCreatorActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative.ImageCropperActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative.PopupActivity;
import maa.jaltefen.ui.views.sticker.StickerView;
import maa.jaltefen.ui.views.sticker.Sticker;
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
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import app.jaltefen.utils.DeviceUtils;
import app.jaltefen.utils.BitmapProcessor;
import app.jaltefen.utils.AppHelper;
import app.jaltefen.utils.ViewAnimations;

import app.imaging.ImageLoader;
import app.imaging.PresetLibrary;
import app.imaging.RgbColor;
import shaders.AdjustFilter;
import app.filter.TextureWaveEffect;
import render.RenderPipeline;
import shader.BaseShaderFilter;
import app.sticker.ImageSticker;
import app.sticker.BitmapHelper;
import app.sticker.MatrixBitmapTask;

import models.FilterPreset;
import display.ScreenSize;
import model.TextSpec;
import models.TransformState;

import render.NoteRenderer;

import async.AsyncTask2;
import async.AsyncCallback;
import async.TaskEmitter;

import schedulers.Schedulers;

import recorder.ViewRecorder;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import pl.droidsonroids.gif.GifDrawable;

import app.scroll.ScrollItemHelper;

import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.transform.ScaleTransformer;

import maa.jaltefen.ui.activities.editor.photo.AdDismissHandler;
import maa.jaltefen.ui.activities.editor.photo.AdRetryListener;
import maa.jaltefen.ui.activities.editor.photo.AdapterSetupCallback;
import maa.jaltefen.ui.activities.editor.photo.CaptureImageCallback;
import maa.jaltefen.ui.activities.editor.photo.PrepareEffectsCallback;
import maa.jaltefen.ui.activities.editor.photo.PrepareEffectsDelayedCallback;
import maa.jaltefen.ui.activities.editor.photo.RecordVideoCallback;
import maa.jaltefen.ui.activities.editor.photo.RenderModeScrollListener;
import maa.jaltefen.ui.activities.editor.photo.SaveImageCallback;
import maa.jaltefen.ui.activities.editor.photo.StickerPickerListener;
import maa.jaltefen.ui.activities.editor.photo.TextAddListener;
import maa.jaltefen.ui.activities.editor.photo.TextInputListener;

/**
 * Implements Drawable.Callback so that GIF sticker drawables, which get this activity as their
 * callback, pass their frame invalidations and schedules on to the sticker view. The
 * OnNoStickerFoundListener side hides the sort badge when the sticker view reports no stickers.
 */
public class PhotoEditorActivity extends AppCompatActivity implements Drawable.Callback, StickerView.OnNoStickerFoundListener {

    /**
     * Snapshot of fitImage's scale, position, translation and rotation, taken by
     * saveTransformState when a non-empty frame is applied. restoreTransform dereferences it, so
     * it may only be called after a frame has been applied. The frame cancel path reaches it only
     * when isPhotoMode is false, and that flag is cleared only right after the snapshot is taken.
     */
    private TransformState savedTransform;
    public ColorPanelLayoutBinding binding;
    public PanelBinding bottomBinding;
    private String filePath;
    private FilterPanelBinding datePanelBinding;
    /**
     * Longest side, in pixels, that Glide decodes the source image to. It comes from
     * AppHelper.getMaxImageSide and depends on whether DeviceUtils reports a low-memory device.
     */
    private int targetSize;
    private ParamSliderBinding adjustBinding;
    private EffectsPanelBinding stickerBinding;
    public RenderPipeline filterRenderer;
    private SideBarBinding frameOverlayBinding;
    public FilterPreset currentFilter;
    private ButtonGridBinding toolbarBinding;
    /**
     * Shader of the selected preset. The intensity slider, color bar, touch centering and blend
     * label all write into this object, so it must be set by selectFilter before any of those
     * controls are shown.
     */
    public BaseShaderFilter currentFilterState;
    /**
     * Plain BaseShaderFilter used whenever a preview must show workingBitmap without a preset, for
     * example after cancel or while a date stamp is previewed. resetFilterState and
     * loadOriginalImage replace it with a fresh instance.
     */
    public BaseShaderFilter baseFilterState;
    /**
     * FilterPreset list rebuilt by PresetLibrary on each applyFilterChain call and emptied by
     * resetFilterState. Between those two calls selectFilter may see an empty list, which is why
     * it checks bounds.
     */
    public ArrayList filters;
    /**
     * originalBitmap is the image as decoded. workingBitmap is the current edited result that
     * every save and preview reads. processedBitmap holds a date-stamped candidate that becomes
     * workingBitmap only when the date panel's apply button is pressed.
     */
    private Bitmap originalBitmap;
    public Bitmap workingBitmap;
    private Bitmap processedBitmap;
    public EffectAdapter effectAdapter;
    /**
     * Frame entries shown by the frame picker: the built-in keys from StringKeyTables.keyTable34
     * first, then user frame file paths. Position 0 is treated by onFrameChanged as "no frame" and
     * leaves frame mode.
     */
    private ArrayList frameFilePaths;
    private float touchX;
    private float touchY;
    private FilterTypeAdapter filterAdapter;
    public LoadingDialog progressDialog;
    /**
     * Size of the decoded bitmap. Touch mapping, preset building, AdjustFilter and GL capture all
     * use it, and it stays 0 until loadOriginalImage finishes.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Output size for recordVideo. It is first guessed from the overlay state and then replaced by
     * the measured size of dynamicFrame.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Date last picked in the date dialog. It starts as today's date and is used by the VHS and
     * FUJI tabs when they restamp processedBitmap.
     */
    private String selectedDate;
    private DatePickerDialogHelper datePicker;
    private AdjustFilter adjustFilter;
    public StickersChooserDialog stickersDialog;
    private StickerAdapter stickerAdapter;
    public MediaPickerHelper mediaPickerHelper;
    private ThumbnailAdapter frameAdapter;
    private String currentFramePath;
    public BaseShaderFilter emptyFilterState;
    private TextStyleDialog stampDialog;
    private StylishTextDialog textureDialog;
    private FontTextDialog textStickerDialog;
    private TextEntryDialog noteDialog;
    private CarouselPickerDialog popupChooserDialog;
    private StickerSaveTask saveTask;
    private ResultDialog exitDialog;
    public ConfirmDialog confirmDialog;
    private InterstitialAdManager adManager;
    /**
     * Transform that exitFrameMode hands to MovableImageHelper.restore when the overlay is
     * removed.
     */
    public TransformState initialTransform;
    /**
     * Read from the "isVibrationOn" preference in initViews and passed to each DeviceUtils.vibrate
     * call, which receives it as its on/off argument.
     */
    private boolean vibrationOn = true;
    /**
     * Picker position of the highlighted frame. The apply button checks it against 0 to decide
     * between removing and applying a frame.
     */
    private int selectedFrameIndex = 0;
    /**
     * Index into labelIds, cycled 0, 1, 2, 3 and back to 0 by the blend label click. It is also
     * passed to the TextureWaveEffect shader.
     */
    private int blendModeIndex = 0;
    private final int[] labelIds = {R.string.vapor_text_philly_film, R.string.vapor_text_lite, R.string.vapor_text_live_action, R.string.vapor_text_boogie_down};
    private FilterStyle selectedLutType = FilterStyle.VHS;
    private AdjustmentType adjustmentType = AdjustmentType.BRIGHTNESS;
    /**
     * True while frame mode is active: the overlay is shown and fitImage can be moved under it.
     * enterFrameMode uses it to avoid setting up twice. Sticker tools call
     * updateStickerLayout(!editorModeActive), so stickers are sized to fitImage outside frame mode
     * and to dynamicFrame inside it.
     */
    private boolean editorModeActive = false;
    /**
     * Frame path committed by the frame apply button. showSelectedFrame reloads it when the frame
     * panel is cancelled later.
     */
    private String selectedEffectPath = null;
    /**
     * True while no frame is committed. The frame cancel button uses it to choose between leaving
     * frame mode and restoring the committed frame.
     */
    private boolean isPhotoMode = true;
    /**
     * Mirrors whether the sticker order list is shown. It is set when the slide-in starts, not
     * when the animation ends, and back press and the icon button read it.
     */
    private boolean stickerListVisibleFlag = false;
    private int stickerWidth;
    /**
     * The chained assignment starts both fields at DisplayDimens.smallSize. Before
     * addCutoutSticker replaces a sticker, callers overwrite both fields with the current sticker
     * bitmap's size, so the replacement is decoded at matching dimensions.
     */
    private int stickerHeight = stickerWidth = DisplayDimens.smallSize;

    /**
     * Handles a change of the centered item in the frame picker. It records the position and path.
     * A non-zero position enters frame mode and loads the frame, possibly after an interstitial.
     * Position 0 leaves frame mode without loading anything. Last, it highlights the user or
     * default tab depending on whether the path contains "/Frames".
     */
    public static void onFrameChanged(PhotoEditorActivity activity, ThumbnailAdapter.ThumbnailHolder holder, int position) {
        activity.selectedFrameIndex = position;
        activity.currentFramePath = (String) activity.frameFilePaths.get(position);
        if (activity.selectedFrameIndex != 0) {
            activity.enterFrameMode();
            activity.showLoadingView();
            // Locked frames load only after AdDismissHandler runs, and unlocked frames load at
            // once.
            if (InterstitialAdManager.isTriplesUpTo60(position)) {
                activity.adManager.showInterstitial(new AdDismissHandler(activity));
            } else {
                activity.loadSelectedFrame();
            }
        } else {
            activity.exitFrameMode();
        }
        // The tab highlight runs for position 0 as well, as long as a path exists. The early
        // return keeps the default-tab branch from overwriting the user-tab highlight.
        String framePath = activity.currentFramePath;
        if (framePath != null) {
            if (framePath.contains("/Frames")) {
                activity.frameOverlayBinding.userFramesTab.setBackground(ResourceUtils.getDrawable(R.drawable.editor_tab_on));
                activity.frameOverlayBinding.defaultFramesTab.setBackground(ResourceUtils.getDrawable(R.drawable.editor_tab_off));
                return;
            }
            activity.frameOverlayBinding.userFramesTab.setBackground(ResourceUtils.getDrawable(R.drawable.editor_tab_off));
            activity.frameOverlayBinding.defaultFramesTab.setBackground(ResourceUtils.getDrawable(R.drawable.editor_tab_on));
        }
    }

    /**
     * Decodes an image file into a square target of largeSize or smallSize and adds it as a
     * sticker. Disk and memory caching are off, so a file written again at the same path is read
     * from disk each time rather than from a cached copy. The loading view shown here is hidden
     * when the bitmap arrives or when the target is cleared.
     */
    private void loadImageAsSticker(String imagePath, boolean prepareSticker, boolean useLargeSize) {
        showLoadingView();
        Glide.with(getApplicationContext()).asBitmap().load(imagePath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate()
                .into(new CustomTarget(useLargeSize ? DisplayDimens.largeSize : DisplayDimens.smallSize,
                        useLargeSize ? DisplayDimens.largeSize : DisplayDimens.smallSize) {
            // CustomTarget is used raw here, so onResourceReady receives an Object and casts it to
            // Bitmap before calling this helper. The same pattern repeats in the other Glide
            // targets in this class.
            public void onBitmapReady(Bitmap resource, Transition transition) {
                addBitmapSticker(resource, imagePath, prepareSticker);
                hideLoadingIndicator();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                hideLoadingIndicator();
            }

            @Override
            public void onResourceReady(Object resource, Transition transition) {
                onBitmapReady((Bitmap) resource, transition);
            }
        });
    }

    /**
     * Loads a rendered text sticker at smallSize with Glide's default caching. It does not touch
     * the loading view, because exportStickerBitmap is given binding.loadingGif to manage itself.
     */
    public final void loadImageFromUrl(String filePath, boolean prepareSticker) {
        Glide.with(getApplicationContext()).asBitmap().load(filePath)
                .into(new CustomTarget(DisplayDimens.smallSize, DisplayDimens.smallSize) {
            public void onBitmapReady(Bitmap resource, Transition transition) {
                addBitmapSticker(resource, filePath, prepareSticker);
            }

            @Override
            public void onResourceReady(Object resource, Transition transition) {
                onBitmapReady((Bitmap) resource, transition);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Renders note text to a bitmap on the io scheduler and saves it as a PNG in a new sticker
     * file. It then loads that file as a sticker on the main thread. For example, a 300 px tall
     * note over a 500 px tall transparent background is centered on the background, while a 600 px
     * note is used as it is. A failed save throws, so onError logs it, hides the loading view and
     * shows a toast instead of adding an empty sticker.
     */
    private void addNoteSticker(String text, TextAlignment alignment) {
        showLoadingView();
        AsyncTask2.create(emitter -> {
            try {
                Bitmap noteBitmap = NoteRenderer.render(getApplicationContext(), text, alignment);
                Bitmap backgroundBitmap = ImageUtils.getBitmap(R.drawable.transparent_background);
                Bitmap resultBitmap = noteBitmap.getHeight() < backgroundBitmap.getHeight()
                        ? BitmapProcessor.overlayCentered(backgroundBitmap, noteBitmap) : noteBitmap;
                String outputPath = FilePaths.createStickerMadeFile(getApplicationContext(), ".png");
                if (!ImageUtils.save(resultBitmap, outputPath, Bitmap.CompressFormat.PNG)) {
                    throw new IllegalStateException("Could not save note sticker");
                }
                emitter.onSuccess(outputPath);
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new AsyncCallback() {
            @Override
            public void onSuccess(Object outputPath) {
                addNoteImage((String) outputPath);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("VAPORGRAM", "makeRanNote, throw error : " + e.getMessage());
                hideLoadingIndicator();
                ToastUtils.showShort(getResources().getString(R.string.toast_something_went_wrong));
            }

            // Loads the saved note untrimmed at smallSize. The loading view shown by
            // addNoteSticker stays up until loadImageAsSticker's target hides it.
            public void addNoteImage(String path) {
                loadImageAsSticker(path, false, false);
            }
        });
    }

    /**
     * Applies the preset at an adapter position, ignoring positions outside the current list. The
     * category strip scrolls to the category's ordinal in Category.values(): a preset whose
     * category is the third constant scrolls it to position 2. The scroll is posted so it runs
     * after pending layout. The blend-mode label is shown only for TEXTURE and LIGHT presets,
     * because its click handler casts currentFilterState to TextureWaveEffect.
     */
    private void selectFilter(int position) {
        if (filters == null || filters.isEmpty() || position < 0 || position >= filters.size()) {
            Log.w("PhotoEditor", "Invalid adapter position: " + position + " (filters size = " + (filters != null ? filters.size() : -1) + ")");
            return;
        }
        currentFilter = (FilterPreset) filters.get(position);
        currentFilterState = currentFilter.getFilter();
        int adapterPosition = Arrays.asList(Category.values()).indexOf(currentFilter.getCategory());
        bottomBinding.recyclerView2.post(() -> bottomBinding.recyclerView2.smoothScrollToPosition(adapterPosition));
        updateFilterUi();
        if (currentFilter.getCategory() == Category.TEXTURE || currentFilter.getCategory() == Category.LIGHT) {
            if (bottomBinding.textView.getVisibility() != View.VISIBLE) {
                bottomBinding.textView.setVisibility(View.VISIBLE);
            }
        } else if (bottomBinding.textView.getVisibility() != View.GONE) {
            bottomBinding.textView.setVisibility(View.GONE);
        }
    }

    /**
     * Installs currentFilterState in the pipeline through refreshFilterState, then picks which
     * controls to show from three preset properties. A color of -1 counts as "no color". It then
     * resets the slider to the preset's default and turns the intensity panel back on if it was
     * disabled.
     */
    private void updateFilterUi() {
        DeviceUtils.vibrate(getApplicationContext(), vibrationOn);
        refreshFilterState();
        boolean hasIntensity = currentFilter.hasIntensity();
        boolean hasTouchPoint = currentFilter.hasTouchPoint();
        boolean hasColor = currentFilter.getColor() != -1;
        // Eight branches cover every combination of intensity, touch point and color. The
        // placeholder is visible only when there is no intensity, touch point or color.
        if (!hasIntensity && !hasTouchPoint && !hasColor) {
            hideIntensityPanel();
            hideTouchHint();
            hideBackgroundTools();
            bottomBinding.layout2.setVisibility(View.VISIBLE);
        }
        if (hasIntensity && !hasTouchPoint && !hasColor) {
            hideBackgroundTools();
            hideTouchHint();
            bottomBinding.layout2.setVisibility(View.GONE);
            showIntensityPanel();
        }
        if (hasIntensity && !hasTouchPoint && hasColor) {
            hideTouchHint();
            bottomBinding.layout2.setVisibility(View.GONE);
            showIntensityPanel();
            showBackgroundColorTools();
        }
        if (hasIntensity && hasTouchPoint && !hasColor) {
            bottomBinding.layout2.setVisibility(View.GONE);
            hideBackgroundTools();
            showTouchHint();
            showIntensityPanel();
        }
        if (!hasIntensity && hasTouchPoint && !hasColor) {
            hideIntensityPanel();
            hideBackgroundTools();
            bottomBinding.layout2.setVisibility(View.GONE);
            showTouchHint();
        }
        if (!hasIntensity && hasTouchPoint && hasColor) {
            hideIntensityPanel();
            bottomBinding.layout2.setVisibility(View.GONE);
            showBackgroundColorTools();
            showTouchHint();
        }
        if (hasIntensity && hasTouchPoint && hasColor) {
            bottomBinding.layout2.setVisibility(View.GONE);
            showIntensityPanel();
            showBackgroundColorTools();
            showTouchHint();
        }
        if (!hasIntensity && !hasTouchPoint && hasColor) {
            bottomBinding.layout2.setVisibility(View.GONE);
            hideIntensityPanel();
            hideTouchHint();
            showBackgroundColorTools();
        }
        // Touch-point presets start centered on the image. For a 1080x1350 image the center is
        // (540, 675) until the user touches the preview.
        if (hasTouchPoint) {
            currentFilterState.setCenter(imageWidth / 2.0f, imageHeight / 2.0f);
            // map touches on the preview to image coordinates
            binding.fitImage.setOnTouchListener((v, ev) -> {
                int toX = (int) ev.getX();
                int toY = (int) ev.getY();
                // The preview's view coordinates are scaled by the ratio of image size to view
                // size. With a 1080 px wide image shown in a 540 px wide view, a touch at x = 100
                // becomes 100 * 2 = 200 in image pixels.
                touchX = toX * (imageWidth * 1.0f / binding.fitImage.getWidth());
                touchY = toY * (imageHeight * 1.0f / binding.fitImage.getHeight());
                currentFilterState.setCenter(touchX, touchY);
                return true;
            });
        }
        updateFilterIntensity();
        if (!bottomBinding.layout3.isEnabled()) {
            bottomBinding.layout3.setAlpha(1.0f);
            bottomBinding.layout3.setEnabled(true);
            bottomBinding.layout3.setActivated(true);
            bottomBinding.floatSeekBar.setEnabled(true);
            bottomBinding.floatSeekBar.setActivated(true);
        }
    }

    /**
     * Swaps the main toolbar for the sticker tool panel, but only if the main toolbar is currently
     * shown. For a locked sticker it hides the editor, crop and background-removal buttons
     * (buttonOne, buttonThree, buttonFour), so a locked sticker's content cannot be replaced.
     * Unlocked stickers get all three buttons back.
     */
    private void updateStickerControls(Sticker selected) {
        if (binding.topLinearLayout.getVisibility() == View.VISIBLE) {
            showStickerTools();
            if (selected.isLocked()) {
                stickerBinding.buttonFour.setVisibility(View.GONE);
                stickerBinding.buttonOne.setVisibility(View.GONE);
                stickerBinding.buttonThree.setVisibility(View.GONE);
                return;
            }
            stickerBinding.buttonFour.setVisibility(View.VISIBLE);
            stickerBinding.buttonOne.setVisibility(View.VISIBLE);
            stickerBinding.buttonThree.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records dynamicFrame, including animated stickers, into a timestamped MP4.
     * prepareSaveOverlay first puts an ordinary ImageView copy in place of the GL view. The
     * recorder is configured and started on the io scheduler, and RecordVideoCallback receives the
     * recorder and path to finish the recording.
     */
    private void recordVideo() {
        LogUtils.i("MERUADMA", "==> : recordAndSaveAsVideo");
        // These provisional sizes are 1080x1080 when a frame overlay is visible and the image size
        // otherwise. forceGetViewSize replaces them with the measured dynamicFrame size before the
        // recorder reads them.
        videoWidth = binding.overlayImage.getVisibility() == View.VISIBLE ? 1080 : imageWidth;
        videoHeight = binding.overlayImage.getVisibility() != View.VISIBLE ? imageHeight : 1080;
        prepareSaveOverlay();
        progressDialog.show(R.string.editor_saving_video, R.string.video_save_wait);
        SizeUtils.forceGetViewSize(binding.dynamicFrame, frame -> {
            videoWidth = frame.getWidth();
            videoHeight = frame.getHeight();
            String outputPath = FilePaths.getVaporgramMoviesFile("VAPORGRAM_VIDEO_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            ViewRecorder recorder = new ViewRecorder();
            AsyncTask2.create(emitter -> {
                try {
                    recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                    // The value 2 matches MediaRecorder.OutputFormat.MPEG_4, which fits the .mp4
                    // extension. The settings below give 30 fps H.264 at 8,000,000 bits per
                    // second.
                    recorder.setOutputFormat(2);
                    recorder.setVideoFrameRate(30);
                    recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                    recorder.setVideoSize(videoWidth, videoHeight);
                    recorder.setVideoEncodingBitRate(8000000);
                    recorder.setOutputFile(outputPath);
                    // The recorder reports errors on its own thread, so the toast is posted to the
                    // UI thread.
                    recorder.setOnErrorListener((mr, what, extra) -> runOnUiThread(() -> ToastUtils.showLong(getResources().getString(R.string.toast_something_went_wrong))));
                    recorder.setRecordedView(binding.dynamicFrame);
                    recorder.prepare();
                    recorder.start();
                    emitter.onSuccess(Boolean.TRUE);
                } catch (Exception ex) {
                    emitter.onError(ex);
                }
            }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread())
                    .subscribe(new RecordVideoCallback(this, recorder, outputPath));
        });
    }

    /**
     * Redraws the sticker order list after a change and points every GIF sticker's drawable back
     * at this activity, so its frame callbacks keep reaching the sticker view. The callback pass
     * runs only while some sticker is selected. A null adapter does nothing.
     */
    private void refreshStickerList(StickerAdapter adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            for (Sticker sticker : binding.stickerView.getStickers()) {
                if (binding.stickerView.getCurrentSticker() != null && sticker.getDrawable() instanceof GifDrawable) {
                    sticker.getDrawable().setCallback(this);
                }
            }
            binding.stickerView.invalidate();
        }
    }

    /**
     * Replaces the selected sticker with an edited image file, such as a crop or
     * background-removal result. It decodes at the last stored stickerWidth x stickerHeight and
     * passes the bitmap through BitmapProcessor.trimBitmap. replaceCurrentStickerWithState keeps
     * the old sticker's placement on the sticker view.
     */
    private void addCutoutSticker(String path) {
        showLoadingView();
        Glide.with(getApplicationContext()).asBitmap().load(path).dontAnimate()
                .into(new CustomTarget(stickerWidth, stickerHeight) {
            public void onBitmapReady(Bitmap resource, Transition transition) {
                Sticker sticker = new ImageSticker(getApplicationContext(),
                        ImageUtils.bitmap2Drawable(BitmapProcessor.trimBitmap(resource)));
                sticker.setGif(false);
                sticker.setPath(path);
                hideLoadingIndicator();
                binding.stickerView.replaceCurrentStickerWithState(sticker);
            }

            @Override
            public void onResourceReady(Object resource, Transition transition) {
                onBitmapReady((Bitmap) resource, transition);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Switches into frame mode once. The sticker view is hidden and the overlay shown, and
     * MovableImageHelper lets the user move and rotate fitImage beneath the overlay.
     * fitImageToScreen scales the photo up to cover the frame. Later calls return at once while
     * editorModeActive is true.
     */
    private void enterFrameMode() {
        if (!editorModeActive) {
            binding.stickerView.setVisibility(View.GONE);
            binding.overlayImage.setVisibility(View.VISIBLE);
            binding.dynamicFrame.setDynamicFrameLayoutActive(true);
            MovableImageHelper.attach(getApplicationContext(), binding.fitImage, binding.overlayImage);
            binding.fitImage.setRotateEnabled(true);
            fitImageToScreen();
            editorModeActive = true;
        }
    }

    /**
     * Leaves frame mode only if the overlay is visible. It resizes the sticker view back to
     * fitImage, turns off the dynamic frame layout and restores initialTransform. The toolbar
     * animation plays in both cases.
     */
    private void exitFrameMode() {
        if (binding.overlayImage.getVisibility() == View.VISIBLE) {
            editorModeActive = false;
            updateStickerLayout(true);
            binding.dynamicFrame.setDynamicFrameLayoutActive(false);
            binding.stickerView.setVisibility(View.VISIBLE);
            binding.overlayImage.setVisibility(View.GONE);
            MovableImageHelper.restore(binding.fitImage, initialTransform);
        }
        YoYo.with(Techniques.Landing).playOn(binding.toolbarLayout);
    }

    /**
     * Chooses the save path by overlay visibility and sticker content. Overlay visible without
     * GIFs, or with no stickers at all, gives a PNG capture of the framed layout. Overlay visible
     * with a GIF gives a video. No overlay, stickers and no GIF merges the stickers into
     * workingBitmap. No overlay with a GIF gives a video. Anything else, such as no overlay and no
     * stickers, saves workingBitmap directly. An INVISIBLE overlay matches none of the GONE
     * checks, so it also reaches the last case.
     */
    public final void saveEditedImage() {
        binding.stickerView.hideBorderAndIcons();
        if (binding.overlayImage.getVisibility() == View.VISIBLE && !binding.stickerView.hasGifSticker()) {
            saveCapturedFrame();
        } else if (binding.overlayImage.getVisibility() == View.VISIBLE && binding.stickerView.getStickerCount() == 0) {
            saveCapturedFrame();
        } else if (binding.overlayImage.getVisibility() == View.VISIBLE && binding.stickerView.hasGifSticker()) {
            // animated stickers are saved as a video
            recordVideo();
        } else if (binding.overlayImage.getVisibility() == View.GONE && !binding.stickerView.hasGifSticker() && binding.stickerView.getStickerCount() > 0) {
            saveImageWithStickers();
        } else if (binding.overlayImage.getVisibility() == View.GONE && binding.stickerView.hasGifSticker()) {
            recordVideo();
        } else {
            saveBitmapToFile(workingBitmap);
        }
    }

    /**
     * Records fitImage's current transform so showSelectedFrame and the frame cancel path can put
     * the photo back where the user left it under the frame.
     */
    private void saveTransformState() {
        savedTransform = null;
        savedTransform = new TransformState(
                binding.fitImage.getScaleX(),
                binding.fitImage.getScaleY(),
                binding.fitImage.getX(),
                binding.fitImage.getY(),
                binding.fitImage.getTranslationX(),
                binding.fitImage.getTranslationY(),
                binding.fitImage.getRotation());
    }

    /**
     * Merges the stickers into workingBitmap off the GL view. prepareSaveOverlay sizes and
     * transforms previewImage first. The 1500 ms delay plus the post means previewImage's image
     * matrix is read only after it has been laid out with those values. Any merge still running is
     * cancelled, so at most one StickerSaveTask is active.
     */
    private void saveImageWithStickers() {
        prepareSaveOverlay();
        new Handler().postDelayed(() -> binding.previewImage.post(() -> {
            if (saveTask != null) {
                saveTask.cancel(true);
            }
            if (binding.stickerView.getStickerCount() > 0) {
                binding.stickerView.hideBorderAndIcons();
            }
            Log.d("fezrezrz", "==> save saveImageWithStickers : " + workingBitmap.getWidth() + " - " + workingBitmap.getHeight());
            saveTask = new StickerSaveTask(binding.previewImage.getImageMatrix());
            saveTask.execute(new Bitmap[]{workingBitmap});
        }), 1500L);
    }

    /**
     * Builds a new RenderPipeline from a bitmap and one filter, attaches it to fitImage and stores
     * it as filterRenderer. Any filters added to the previous pipeline are not carried over. A
     * null bitmap shows a toast and leaves the current pipeline in place.
     */
    public final void showFilteredPreview(Bitmap src, BaseShaderFilter filter) {
        if (src == null) {
            ToastUtils.showShort(getResources().getString(R.string.toast_something_went_wrong));
            return;
        }
        filterRenderer = ImageLoader.fromBitmap(src).addFilter(filter).apply(binding.fitImage);
    }

    /**
     * Creates the category strip. Tapping a category scrolls the preset list to the first preset
     * of that category. For presets ordered [VHS, VHS, GLITCH, ...], tapping GLITCH scrolls to
     * index 2. A category with no presets scrolls to index 0.
     */
    public final void setupFilterAdapter() {
        filterAdapter = new FilterTypeAdapter(getApplicationContext(), (type, position) -> {
            int filterIndex = 0;
            for (int i = 0; i < filters.size(); i++) {
                if (((FilterPreset) filters.get(i)).getCategory() == type) {
                    filterIndex = i;
                    break;
                }
            }
            ScrollItemHelper.scrollToPosition(bottomBinding.recyclerView, filterIndex);
        });
        bottomBinding.recyclerView2.setAdapter(filterAdapter);
    }

    /**
     * Bakes the adjustment pipeline into a bitmap. renderFilteredBitmap captures the GL output and
     * emits the reloaded bitmap, and PrepareEffectsCallback handles it on the main thread.
     */
    private void applyAdjustments() {
        progressDialog.show(R.string.editor_applying_adjustments, R.string.please_wait);
        AsyncTask2.create(emitter -> {
            try {
                // The task runs on the background scheduler, but the render is posted back to the
                // UI thread. PrepareEffectsCallback gets the bitmap that renderFilteredBitmap emits.
                runOnUiThread(() -> renderFilteredBitmap(emitter));
            } catch (Exception ex) {
                emitter.onError(ex);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new PrepareEffectsCallback(this));
    }

    /**
     * Bakes the selected preset. emptyFilterState is appended to the pipeline before the capture,
     * and PrepareEffectsDelayedCallback receives the result instead of PrepareEffectsCallback.
     */
    private void applyFilter() {
        filterRenderer.addFilter(emptyFilterState);
        progressDialog.show(R.string.editor_applying_filter, R.string.please_wait);
        AsyncTask2.create(emitter -> {
            try {
                runOnUiThread(() -> renderFilteredBitmap(emitter));
            } catch (Exception ex) {
                emitter.onError(ex);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new PrepareEffectsDelayedCallback(this));
    }

    /**
     * Attaches RenderModeScrollListener to the preset list. It receives this activity, so it can
     * act on the editor while the list scrolls.
     */
    public final void addFilterScrollListener() {
        bottomBinding.recyclerView.addOnScrollListener(new RenderModeScrollListener(this));
    }

    /**
     * Loads currentFramePath into the overlay with a cross-fade. Both listener methods return
     * false, so Glide still puts the drawable into overlayImage itself. The loading view is hidden
     * whether the load succeeds or fails.
     */
    public final void loadSelectedFrame() {
        Glide.with(getApplicationContext()).load(currentFramePath).transition(DrawableTransitionOptions.withCrossFade()).listener(new RequestListener() {
            public boolean onDrawableReady(Drawable drawable, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                hideLoadingIndicator();
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                hideLoadingIndicator();
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return onDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
            }
        }).into(binding.overlayImage);
    }

    /**
     * Saves the framed composition as a PNG. prepareSaveOverlay runs first, so the capture of
     * dynamicFrame draws an ordinary ImageView copy of the photo in place of fitImage. The capture
     * and file write are posted to the UI thread because they read views. CaptureImageCallback
     * receives the path.
     */
    private void saveCapturedFrame() {
        progressDialog.show(R.string.editor_saving_image, R.string.please_wait);
        prepareSaveOverlay();
        AsyncTask2.create(emitter -> {
            try {
                runOnUiThread(() -> {
                    String savePath = FilePaths.getVaporgramPicturesFile("VAPORGRAM_IMG_" + System.currentTimeMillis() + ".png")
                            .getAbsolutePath();
                    ImageUtils.save(BitmapUtilsKtn.Companion.captureFrameWrapper(binding.dynamicFrame),
                            savePath, Bitmap.CompressFormat.PNG);
                    emitter.onSuccess(savePath);
                });
            } catch (Exception ex) {
                emitter.onError(ex);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new CaptureImageCallback(this));
    }

    /**
     * Re-shows the committed frame. It makes the overlay visible, enters frame mode if needed,
     * restores the saved photo transform and reloads selectedEffectPath. It needs savedTransform
     * to be set.
     */
    private void showSelectedFrame() {
        if (binding.overlayImage.getVisibility() != View.VISIBLE) {
            binding.overlayImage.setVisibility(View.VISIBLE);
        }
        enterFrameMode();
        restoreTransform();
        Glide.with(this).load(selectedEffectPath).into(binding.overlayImage);
    }

    /**
     * True when the user frames directory lists at least one file. Empty files count here,
     * although buildFrameList skips them.
     */
    private boolean hasSavedFrames() {
        return !FileUtils.listFilesInDir(FilePaths.getFramesDir(getApplicationContext())).isEmpty();
    }

    /**
     * Turns the five adjustment tabs off and then the chosen one on, so exactly one tab looks
     * active.
     */
    private void highlightAdjustmentTab(LinearLayout selected) {
        adjustBinding.brightnessTab.setBackground(ResourceUtils.getDrawable(R.drawable.editor_tab_off));
        adjustBinding.saturationTab.setBackground(ResourceUtils.getDrawable(R.drawable.editor_tab_off));
        adjustBinding.contrastTab.setBackground(ResourceUtils.getDrawable(R.drawable.editor_tab_off));
        adjustBinding.balanceTab.setBackground(ResourceUtils.getDrawable(R.drawable.editor_tab_off));
        adjustBinding.vignetteTab.setBackground(ResourceUtils.getDrawable(R.drawable.editor_tab_off));
        selected.setBackground(ResourceUtils.getDrawable(R.drawable.editor_tab_on));
    }

    /**
     * Returns the preview to the unfiltered image. The pipeline is reduced to a fresh base filter,
     * the preset list is detached and emptied, and the blend label is reset. Callers that need
     * presets again must call applyFilterChain, which rebuilds filters.
     */
    public final void resetFilterState() {
        baseFilterState = new BaseShaderFilter();
        filterRenderer.clearFilters();
        filterRenderer.addFilter(baseFilterState);
        bottomBinding.recyclerView.setAdapter(null);
        bottomBinding.recyclerView.removeAllViewsInLayout();
        filters.clear();
        blendModeIndex = 0;
        bottomBinding.textView.setText(getResources().getString(R.string.vapor_text_lite));
    }

    /**
     * Scales fitImage by the long side over the short side, so the photo covers a square frame. A
     * 1080x1350 image gives 1350 / 1080 = 1.25, and a square image gives 1. It needs a decoded
     * image, because both sides are 0 before loadOriginalImage completes.
     */
    private void fitImageToScreen() {
        float value = (float) Math.max(imageWidth, imageHeight) / Math.min(imageWidth, imageHeight);
        binding.fitImage.setScaleX(value);
        binding.fitImage.setScaleY(value);
        binding.fitImage.invalidate();
    }

    /**
     * Resets the intensity slider to the preset's range and default and pushes the default into
     * the shader. The label is the default as a percentage of the larger bound, truncated. A
     * default of 0.5 with bounds 0 and 1.0 shows 50.
     */
    private void updateFilterIntensity() {
        bottomBinding.floatSeekBar.setRange(currentFilter.getMinValue(), currentFilter.getMaxValue());
        bottomBinding.floatSeekBar.setValue(currentFilter.getDefaultValue());
        int progress = (int) (currentFilter.getDefaultValue() / Math.max(currentFilter.getMaxValue(), currentFilter.getMinValue()) * 100.0f);
        bottomBinding.textView2.setText(String.valueOf(progress));
        currentFilterState.setIntensity(currentFilter.getDefaultValue());
    }

    /**
     * Shows the main toolbar and the sticker icon. With pulse set, the icon shakes once more after
     * the first play, drawing attention after a panel closes.
     */
    public final void showStickerControls(boolean pulse) {
        binding.topLinearLayout.setVisibility(View.VISIBLE);
        binding.iconImage.setVisibility(View.VISIBLE);
        if (pulse) {
            YoYo.with(Techniques.Shake).repeat(1).playOn(binding.iconImage);
        }
    }

    /**
     * Opens the cropper for the selected sticker's source file with request code 20142.
     * onActivityResult reads the crop back from "croppedStickerPath". Callers must check that a
     * sticker is selected, because getCurrentSticker is dereferenced here.
     */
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

    /**
     * Shows the color tools and resets both the color bar and the shader to the default tool
     * color, so the bar and the shader start in agreement. The bar update is posted to run after
     * the visibility change is handled.
     */
    private void showBackgroundColorTools() {
        binding.rotateLayout.setVisibility(View.VISIBLE);
        binding.colorSeekBar.setVisibility(View.VISIBLE);
        binding.colorSeekBar.post(() -> binding.colorSeekBar.setColor(ColorUtils.getColor(R.color.editor_color_tool_default)));
        currentFilterState.setColor(new RgbColor(ColorUtils.getColor(R.color.editor_color_tool_default)));
    }

    /**
     * Puts the date panel in its starting state each time it opens: VHS style, today's date on the
     * button and the VHS tab highlighted. selectedDate is not reset here.
     */
    private void resetLutSelection() {
        selectedLutType = FilterStyle.VHS;
        datePanelBinding.dateButton.setText(VhsDate.getTodayDate());
        datePanelBinding.vhsTab.setBackground(ResourceUtils.getDrawable(R.drawable.editor_date_tab_on));
        datePanelBinding.fujiTab.setBackground(ResourceUtils.getDrawable(R.drawable.editor_date_tab_off));
    }

    /**
     * Shows the touch hint and slides its icon 150 px to the right and back. Each way takes 500
     * ms, and the REVERSE, INFINITE repeat makes it loop until the view is hidden.
     */
    private void showTouchHint() {
        bottomBinding.layout1.setVisibility(View.VISIBLE);
        TranslateAnimation scroll = new TranslateAnimation(0.0f, 150.0f, 0.0f, 0.0f);
        scroll.setDuration(500L);
        scroll.setRepeatMode(TranslateAnimation.REVERSE);
        scroll.setRepeatCount(TranslateAnimation.INFINITE);
        bottomBinding.imageView3.startAnimation(scroll);
    }

    /**
     * Builds the frame picker list from the built-in keys followed by non-empty user frame files.
     * With 40 built-in keys and 3 user files, the list has 43 entries and the user frames take
     * indexes 40 to 42. The user tab click depends on this order, because it scrolls to the
     * built-in count.
     */
    private ArrayList buildFrameList() {
        ArrayList frames = new ArrayList<>(Arrays.asList(StringKeyTables.keyTable34));
        List files = FileUtils.listFilesInDir(FilePaths.getFramesDir(getApplicationContext()));
        ArrayList userFrames = new ArrayList<>();
        for (File file : (List<File>) files) {
            if (FileUtils.isFileExists(file) && FileUtils.getLength(file) > 0L) {
                userFrames.add(file.getAbsolutePath());
            }
        }
        // User frames are added in the reverse of the order listFilesInDir returns them.
        Collections.reverse(userFrames);
        frames.addAll(userFrames);
        return frames;
    }

    private void showIntensityPanel() {
        bottomBinding.layout3.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the main toolbar and the sticker icon. Package-private, like hideHintAnimation, so
     * other classes in this package can call it.
     */
    final void hideToolsPanel() {
        binding.topLinearLayout.setVisibility(View.GONE);
        binding.iconImage.setVisibility(View.GONE);
    }

    public final void showStickerView() {
        if (binding.stickerView.getVisibility() != View.VISIBLE) {
            binding.stickerView.setVisibility(View.VISIBLE);
        }
    }

    private void hideBackgroundTools() {
        binding.rotateLayout.setVisibility(View.GONE);
        binding.colorSeekBar.setVisibility(View.GONE);
    }

    private void hideTouchHint() {
        bottomBinding.layout1.setVisibility(View.GONE);
    }

    /**
     * Creates the sticker order list once. Dragging an item by its first_image handle moves it by
     * removing and reinserting it in the adapter, then redraws and vibrates. The list is shown at
     * the end. Later badge clicks reuse this adapter.
     */
    private void initStickerRecycler() {
        refreshStickerList(stickerAdapter = new StickerAdapter(getApplicationContext(), binding.stickerView.getStickers(), binding.stickerView, this::onBackPressed));
        DragSortHelper itemDecoration = new DragSortHelper();
        itemDecoration.setViewHandleId(R.id.first_image);
        itemDecoration.setOnItemMovedListener((from, to) -> {
            Sticker moved = stickerAdapter.getItem(from);
            stickerAdapter.removeItem(from);
            stickerAdapter.insertItem(to, moved);
            refreshStickerList(stickerAdapter);
            DeviceUtils.vibrate(getApplicationContext(), vibrationOn);
        });
        binding.recyclerView.addItemDecoration(itemDecoration);
        binding.recyclerView.addOnItemTouchListener(itemDecoration);
        binding.recyclerView.addOnScrollListener(itemDecoration.getScrollListener());
        binding.recyclerView.setAdapter(stickerAdapter);
        toggleStickerList();
    }

    private void hideIntensityPanel() {
        bottomBinding.layout3.setVisibility(View.GONE);
    }

    /**
     * Hides the hint GIF and freezes its animation, so the hidden view stops animating.
     */
    final void hideHintAnimation() {
        binding.gifImage.setVisibility(View.GONE);
        binding.gifImage.setFreezesAnimation(true);
    }

    private void hideStickerView() {
        if (binding.stickerView.getVisibility() != View.GONE) {
            binding.stickerView.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the filter side controls. layout2 is made visible first, so both following layout2
     * checks pass, and layout1 and layout3 end up hidden. The color tools are then hidden if
     * shown.
     */
    private void hideEditControls() {
        if (bottomBinding.layout2.getVisibility() != View.VISIBLE) {
            bottomBinding.layout2.setVisibility(View.VISIBLE);
        }
        if (bottomBinding.layout2.getVisibility() == View.VISIBLE) {
            bottomBinding.layout1.setVisibility(View.GONE);
        }
        if (bottomBinding.layout2.getVisibility() == View.VISIBLE) {
            bottomBinding.layout3.setVisibility(View.GONE);
        }
        if (binding.rotateLayout.getVisibility() == View.VISIBLE) {
            binding.rotateLayout.setVisibility(View.GONE);
        }
        if (binding.colorSeekBar.getVisibility() == View.VISIBLE) {
            binding.colorSeekBar.setVisibility(View.GONE);
        }
    }

    /**
     * Configures the sticker view and wires every sticker tool. Sticker events from the view
     * switch between the toolbar and the sticker tool panel, keep the alpha slider matched to the
     * selected sticker, and show or hide the sort badge as stickers appear and disappear.
     */
    private void setupStickerControls() {
        binding.stickerView.setAllStickersLocked(false);
        binding.stickerView.setConstrained(true);
        binding.stickerView.setShowBorder(true);
        binding.stickerView.addDefaultIcons();
        binding.stickerView.setNeedToScale(true);
        binding.stickerView.setNoStickerFound(this);
        // buttonNine and imageButton switch the sticker panel between its scrolling button row and
        // its controls layout.
        stickerBinding.buttonNine.setOnClickListener(v -> {
            stickerBinding.scrollView.setVisibility(View.GONE);
            stickerBinding.controlsLayout.setVisibility(View.VISIBLE);
        });
        stickerBinding.imageButton.setOnClickListener(v -> {
            stickerBinding.controlsLayout.setVisibility(View.GONE);
            stickerBinding.scrollView.setVisibility(View.VISIBLE);
        });
        stickerBinding.buttonThree.setOnClickListener(v -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                openStickerCropper();
            }
        });
        stickerBinding.buttonEight.setOnClickListener(v -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                binding.stickerView.removeCurrentSticker();
            }
        });
        stickerBinding.buttonTwo.setOnClickListener(v -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                if (binding.stickerView.getCurrentSticker().isLocked()) {
                    binding.stickerView.unlockCurrentSticker();
                } else {
                    binding.stickerView.lockCurrentSticker();
                }
            }
        });
        stickerBinding.buttonSeven.setOnClickListener(v -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                if (binding.stickerView.getCurrentSticker().isLocked()) {
                    binding.stickerView.resetLockedSticker();
                } else {
                    binding.stickerView.resetCurrentSticker();
                }
            }
        });
        // Sends the selected sticker's file to background removal with request code 3154. It also
        // passes whether the sticker bitmap already has an alpha channel. The result comes back
        // through the "noBgBackground" extra.
        stickerBinding.buttonFour.setOnClickListener(v -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                Intent intent = new Intent(this, BackgroundRemoverActivity.class);
                intent.putExtra("imagePath", binding.stickerView.getCurrentSticker().getPath());
                intent.putExtra("isTransparent", binding.stickerView.getCurrentSticker().getBitmap().hasAlpha());
                intent.putExtra("isRetrowave", false);
                startActivityForResult(intent, 3154);
            }
        });
        stickerBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (binding.stickerView.getCurrentSticker() != null) {
                    // Progress is used directly as the drawable alpha, which Drawable takes in the
                    // range 0 to 255. The label divides it by 2.55 and truncates: 128 shows 50 and
                    // 255 shows 100.
                    stickerBinding.labelText.setText(String.valueOf((int) (seekBar.getProgress() / 2.55)));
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
        stickerBinding.buttonFive.setOnClickListener(v -> binding.stickerView.flipHorizontally());
        stickerBinding.buttonSix.setOnClickListener(v -> binding.stickerView.flipVertically());
        // The first badge click creates the order list. Later clicks reuse the adapter, refresh it
        // and toggle the list.
        binding.badgeImage.setOnClickListener(v -> {
            binding.stickerView.hideBorderAndIcons();
            RecyclerView.Adapter adapter = stickerAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                toggleStickerList();
                return;
            }
            initStickerRecycler();
        });
        // Opens the sticker editor on the selected sticker's bitmap after storing its size, so the
        // returned cutout is decoded at the same size. The selection is checked again when the
        // path returns, because the user may have deselected the sticker meanwhile.
        stickerBinding.buttonOne.setOnClickListener(v -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                Bitmap src = binding.stickerView.getCurrentSticker().getBitmap();
                if (src != null) {
                    stickerWidth = src.getWidth();
                    stickerHeight = src.getHeight();
                }
                new StickerEditorDialog(getApplicationContext(), this).showDialog(src, path -> {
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
                if (!all && binding.listLinearLayout.getVisibility() == View.VISIBLE) {
                    hideStickerControls();
                }
                if (binding.stickerView.getStickerCount() == 0) {
                    binding.badgeImage.setVisibility(View.GONE);
                }
            }

            // GIF stickers do not get the border, icons or sticker tools on touch. Other stickers
            // close the order list and open the tools.
            @Override
            public void onStickerTouched(Sticker sticker) {
                if (!sticker.isGif()) {
                    binding.stickerView.showBorderAndIcons();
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

            // Returns to the main toolbar when the sticker tools are open. Otherwise it does so
            // only if a non-GIF sticker is still selected. onStickerStateReset below repeats the
            // same rule.
            @Override
            public void onAllStickersHidden() {
                if (binding.listLinearLayout.getVisibility() == View.VISIBLE) {
                    hideStickerControls();
                    return;
                }
                if (binding.stickerView.getCurrentSticker() != null
                        && !binding.stickerView.getCurrentSticker().isGif()) {
                    hideStickerControls();
                }
            }

            // Toggles the lock of the selected sticker, whichever sticker the event names.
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

            // Unlike onStickerTouched, a tap updates the tool panel even for GIF stickers. Only
            // the border and the alpha sync are limited to non-GIF stickers.
            @Override
            public void onStickerTapped(Sticker sticker) {
                updateStickerControls(sticker);
                if (!sticker.isGif()) {
                    binding.stickerView.showBorderAndIcons();
                    if (binding.stickerView.getCurrentSticker() != null) {
                        stickerBinding.seekBar.setProgress(binding.stickerView.getCurrentSticker().getAlpha());
                    }
                    hideStickerList();
                }
            }

            @Override
            public void onStickerStateReset() {
                if (binding.listLinearLayout.getVisibility() == View.VISIBLE) {
                    hideStickerControls();
                    return;
                }
                if (binding.stickerView.getCurrentSticker() != null
                        && !binding.stickerView.getCurrentSticker().isGif()) {
                    hideStickerControls();
                }
            }

            @Override
            public void onStickerTouchEnded(Sticker sticker) {
            }

            // After an addition the badge shows whenever at least one sticker exists, and a
            // tooltip under the key "sortStickersKey" points at it. The alpha slider and the tool
            // buttons are matched to the new selection.
            @Override
            public void onStickerAdded(Sticker sticker) {
                binding.stickerView.showBorderAndIcons();
                binding.badgeImage.setVisibility(binding.stickerView.getStickerCount() < 1 ? View.GONE : View.VISIBLE);
                if (binding.badgeImage.getVisibility() == View.VISIBLE) {
                    AppHelper.showTutorialTooltip(PhotoEditorActivity.this, binding.badgeImage,
                            getResources().getString(R.string.editor_tooltip_sort_stickers), "sortStickersKey", 80);
                }
                if (binding.stickerView.getCurrentSticker() != null) {
                    stickerBinding.seekBar.setProgress(binding.stickerView.getCurrentSticker().getAlpha());
                }
                updateStickerControls(sticker);
            }

            @Override
            public void onStickerZoomed(Sticker sticker) {
            }
        });
    }

    /**
     * Binds the six sub-panels to their container layouts and creates the dialogs, helpers and an
     * empty pipeline. It reads the vibration preference, the "filePath" extra and the decode size.
     * It also configures the GL view and the lists. It must run before loadOriginalImage, which
     * reads filePath and targetSize.
     */
    private void initViews() {
        bottomBinding = PanelBinding.bind(binding.panelLinearLayout);
        datePanelBinding = FilterPanelBinding.bind(binding.groupLayout);
        adjustBinding = ParamSliderBinding.bind(binding.middleLinearLayout);
        stickerBinding = EffectsPanelBinding.bind(binding.listLinearLayout);
        frameOverlayBinding = SideBarBinding.bind(binding.sideLinearLayout);
        toolbarBinding = ButtonGridBinding.bind(binding.topLinearLayout);
        emptyFilterState = new BaseShaderFilter();
        mediaPickerHelper = new MediaPickerHelper();
        frameFilePaths = new ArrayList<>();
        adManager = new InterstitialAdManager(this);
        noteDialog = new TextEntryDialog(getApplicationContext(), this);
        textureDialog = new StylishTextDialog(getApplicationContext(), this);
        popupChooserDialog = new CarouselPickerDialog(getApplicationContext(), this);
        textStickerDialog = new FontTextDialog(getApplicationContext(), this);
        stampDialog = new TextStyleDialog(getApplicationContext(), this);
        binding.titleText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));
        datePicker = new DatePickerDialogHelper(this);
        boolean lowEndDevice = DeviceUtils.isLowMemoryDevice(this);
        vibrationOn = SPUtils.getInstance().getBoolean("isVibrationOn", true);
        filePath = getIntent().getStringExtra("filePath");
        targetSize = AppHelper.getMaxImageSide(lowEndDevice);
        stickersDialog = StickersChooserDialog.newInstance();
        progressDialog = new LoadingDialog(this);
        filterRenderer = new RenderPipeline();
        // WHEN_DIRTY redraws the GL view only on request. Panels that change a shader live switch
        // to CONTINUOUSLY and switch back when they close.
        binding.fitImage.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        binding.fitImage.setScaleType(maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment.FitViewHelper.ScaleType.FIT_CENTER);
        bottomBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        new GravitySnapHelper(8388611).attachToRecyclerView(bottomBinding.recyclerView);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        binding.recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        binding.stickerView.setVisibility(View.GONE);
        bottomBinding.recyclerView.setHasFixedSize(true);
        bottomBinding.textView2.setTextColor(Color.BLACK);
        bottomBinding.recyclerView2.setLayoutManager(new CenterLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        binding.loadingGif.setFreezesAnimation(true);
        selectedDate = VhsDate.getTodayDate();
        setupStickerControls();
        frameOverlayBinding.framePicker.setSlideOnFling(true);
        frameOverlayBinding.framePicker.setItemTransitionTimeMillis(ScrollItemHelper.getTransitionTime());
        frameOverlayBinding.framePicker.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.8f).build());
        frameOverlayBinding.framePicker.setHasFixedSize(true);
        exitDialog = new ResultDialog(getApplicationContext(), this);
        confirmDialog = new ConfirmDialog(getApplicationContext(), this);
    }

    /**
     * Attaches the frame adapter over frameFilePaths, with workingBitmap passed for its
     * thumbnails, and opens the frame panel. Every item is kept offscreen so none is recycled.
     * Tapping an item only scrolls to it. The centered item change then goes through
     * onFrameChanged, which loads or removes the frame.
     */
    private void setupFrameList() {
        frameAdapter = new ThumbnailAdapter(getApplicationContext(), frameFilePaths, (path, position) -> {
            selectedFrameIndex = position;
            currentFramePath = path;
            ScrollItemHelper.scrollToPosition(frameOverlayBinding.framePicker, position);
        }, workingBitmap);
        frameOverlayBinding.framePicker.setAdapter(frameAdapter);
        frameOverlayBinding.framePicker.setOffscreenItems(frameFilePaths.size());
        hideToolsPanel();
        binding.sideLinearLayout.setVisibility(View.VISIBLE);
        frameOverlayBinding.framePicker.addOnItemChangedListener((holder, position) -> onFrameChanged(this, (ThumbnailAdapter.ThumbnailHolder) holder, position));
        YoYo.with(Techniques.Landing).playOn(binding.toolbarLayout);
    }

    /**
     * Turns a Glide GIF result into a sticker by rebuilding it from its raw buffer as a
     * GifDrawable. This activity becomes the drawable's callback so each frame redraws the sticker
     * view. On IOException it logs and shows a toast and adds no sticker.
     */
    public final void addGifSticker(com.bumptech.glide.load.resource.gif.GifDrawable result) {
        Sticker gifSticker = new ImageSticker();
        try {
            Drawable gifDrawable = new GifDrawable(result.getBuffer());
            gifSticker = new ImageSticker(getApplicationContext(), gifDrawable);
            gifSticker.setGif(true);
            gifDrawable.setCallback(this);
            binding.stickerView.addSticker(gifSticker);
        } catch (IOException ex) {
            Log.e("loadGifSticker", "==> : " + ex.getMessage());
            ToastUtils.showShort(getResources().getString(R.string.toast_something_went_wrong));
        }
    }

    /**
     * Decodes the source image to at most targetSize on each side and keeps a copy as
     * workingBitmap, so edits never change originalBitmap. It records the image size and starts
     * the first preset build and preview with firstLoad set.
     */
    private void loadOriginalImage() {
        Glide.with(this).asBitmap().load(filePath).dontAnimate().into(new CustomTarget(targetSize, targetSize) {
            public void onBitmapReady(Bitmap resource, Transition transition) {
                originalBitmap = resource;
                baseFilterState = new BaseShaderFilter();
                imageWidth = originalBitmap.getWidth();
                imageHeight = originalBitmap.getHeight();
                workingBitmap = BitmapProcessor.copyBitmap(originalBitmap);
                applyFilterChain(workingBitmap, baseFilterState, true);
            }

            @Override
            public void onResourceReady(Object resource, Transition transition) {
                onBitmapReady((Bitmap) resource, transition);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Adds an animated sticker straight from a GIF file path. This activity is its drawable
     * callback. On read failure it shows a toast and adds nothing.
     */
    private void addGifStickerFromFile(String imagePath) {
        Sticker gifSticker = new ImageSticker();
        try {
            Drawable gifDrawable = new GifDrawable(imagePath);
            gifSticker = new ImageSticker(getApplicationContext(), gifDrawable);
            gifSticker.setGif(true);
            gifDrawable.setCallback(this);
            binding.stickerView.addSticker(gifSticker);
        } catch (IOException e) {
            ToastUtils.showShort(getResources().getString(R.string.toast_something_went_wrong));
        }
    }

    private void addGifFromPath(String path) {
        addGifStickerFromFile(path);
    }

    /**
     * Adds a searched image as a trimmed sticker at smallSize. Unlike loadImageAsSticker, it
     * allows Glide's disk cache.
     */
    private void addImageFromSearch(String imagePath) {
        showLoadingView();
        Glide.with(getApplicationContext()).asBitmap().load(imagePath).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                .into(new CustomTarget(DisplayDimens.smallSize, DisplayDimens.smallSize) {
            public void onBitmapReady(Bitmap resource, Transition transition) {
                addBitmapSticker(resource, imagePath, true);
                hideLoadingIndicator();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                hideLoadingIndicator();
            }

            @Override
            public void onResourceReady(Object resource, Transition transition) {
                onBitmapReady((Bitmap) resource, transition);
            }
        });
    }

    /**
     * Wraps a bitmap in a non-GIF ImageSticker. With prepareSticker set the bitmap is trimmed
     * first. The path is stored so the crop, editor and background-removal tools can reopen the
     * source file.
     */
    public void addBitmapSticker(Bitmap bmp, String path, boolean prepareSticker) {
        Sticker sticker = new ImageSticker(getApplicationContext(),
                prepareSticker ? ImageUtils.bitmap2Drawable(BitmapProcessor.trimBitmap(bmp)) : ImageUtils.bitmap2Drawable(bmp));
        sticker.setPath(path);
        sticker.setGif(false);
        binding.stickerView.addSticker(sticker);
    }

    /**
     * Positions for which isQuadruplesUpTo396 holds show an interstitial first. The preset is
     * applied whether the ad closes or fails, so the choice is never lost.
     */
    public void onFilterSelected(int position) {
        if (InterstitialAdManager.isQuadruplesUpTo396(position)) {
            adManager.showInterstitial(new InterstitialAdManager.InterstitialCallback() {
                @Override
                public void onAdFailed() {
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

    /**
     * Slides the order list in over 250 ms. The list becomes visible when the animation starts. At
     * the end the badge hides and the icon changes to a close icon. The flag is set at once,
     * before the animation ends.
     */
    public void showStickerList() {
        if (binding.recyclerView.getVisibility() == View.GONE) {
            YoYo.with(Techniques.SlideInRight).duration(250L).onStart(animator -> binding.recyclerView.setVisibility(View.VISIBLE))
                    .onEnd(animator -> {
                binding.badgeImage.setVisibility(View.GONE);
                binding.iconImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.editor_close_list));
            }).playOn(binding.recyclerView);
            stickerListVisibleFlag = true;
        }
    }

    /**
     * Rebuilds the preset list for the current image size and previews src with the given filter
     * on the io scheduler. AdapterSetupCallback then runs on the main thread with firstLoad, which
     * tells it whether this is the initial load or a filter panel opening.
     */
    public void applyFilterChain(Bitmap src, BaseShaderFilter filter, boolean firstLoad) {
        AsyncTask2.create(emitter -> {
            try {
                filters = new PresetLibrary().buildPresets(getApplicationContext(), new ScreenSize(imageWidth, imageHeight));
                showFilteredPreview(src, filter);
                emitter.onSuccess(Boolean.TRUE);
            } catch (Exception ex) {
                emitter.onError(ex);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new AdapterSetupCallback(this, firstLoad));
    }

    /**
     * Shows previewImage with workingBitmap in fitImage's place, copying its size, pivot, scale,
     * translation and rotations, and hides fitImage. Captures, recordings and sticker merges then
     * read an ordinary ImageView that matches what the user sees.
     */
    public void prepareSaveOverlay() {
        binding.previewImage.setVisibility(View.VISIBLE);
        binding.previewImage.setImageBitmap(workingBitmap);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.previewImage.getLayoutParams();
        params.width = binding.fitImage.getWidth();
        params.height = binding.fitImage.getHeight();
        binding.previewImage.setLayoutParams(params);
        float scaleX = binding.fitImage.getScaleX();
        float scaleY = binding.fitImage.getScaleY();
        float rotation = binding.fitImage.getRotation();
        float rotationX = binding.fitImage.getRotationX();
        float rotationY = binding.fitImage.getRotationY();
        float translateX = binding.fitImage.getTranslationX();
        float translateY = binding.fitImage.getTranslationY();
        float pivotX = binding.fitImage.getPivotX();
        float pivotY = binding.fitImage.getPivotY();
        binding.previewImage.setPivotX(pivotX);
        binding.previewImage.setPivotY(pivotY);
        binding.previewImage.setScaleX(scaleX);
        binding.previewImage.setScaleY(scaleY);
        binding.previewImage.setTranslationX(translateX);
        binding.previewImage.setTranslationY(translateY);
        binding.previewImage.setRotation(rotation);
        binding.previewImage.setRotationX(rotationX);
        binding.previewImage.setRotationY(rotationY);
        binding.fitImage.setVisibility(View.GONE);
    }

    /**
     * Sizes the sticker view to fitImage or to dynamicFrame once the chosen view has a measured
     * size. In frame mode stickers can therefore be placed over the whole frame, not only the
     * photo.
     */
    public void updateStickerLayout(boolean fitToImage) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.stickerView.getLayoutParams();
        View source = fitToImage ? binding.fitImage : binding.dynamicFrame;
        SizeUtils.forceGetViewSize(source, v -> {
            params.width = v.getWidth();
            params.height = v.getHeight();
            binding.stickerView.setLayoutParams(params);
        });
    }

    /**
     * Writes a bitmap to a timestamped PNG in the pictures folder on the io scheduler. A failed
     * write becomes onError instead of a success with a missing file. SaveImageCallback receives
     * the path.
     */
    public void saveBitmapToFile(Bitmap bitmap) {
        progressDialog.show(R.string.editor_saving_image, R.string.please_wait);
        AsyncTask2.create(emitter -> {
            try {
                String savePath = FilePaths.getVaporgramPicturesFile("VAPORGRAM_IMG_" + System.currentTimeMillis() + ".png").getAbsolutePath();
                if (!ImageUtils.save(bitmap, savePath, Bitmap.CompressFormat.PNG)) {
                    throw new IllegalStateException("Could not save image");
                }
                emitter.onSuccess(savePath);
            } catch (Exception ex) {
                emitter.onError(ex);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new SaveImageCallback(this));
    }

    /**
     * Leaves only currentFilterState in the pipeline and starts and resets it, so a newly selected
     * preset begins from its own initial state.
     */
    public void refreshFilterState() {
        filterRenderer.clearFilters();
        filterRenderer.addFilter(currentFilterState);
        currentFilterState.start();
        currentFilterState.reset();
    }

    /**
     * Puts back the transform captured by saveTransformState. It throws if no frame has been
     * applied yet, because savedTransform is then null.
     */
    public void restoreTransform() {
        binding.fitImage.setScaleX(savedTransform.getScaleX());
        binding.fitImage.setScaleY(savedTransform.getScaleY());
        binding.fitImage.setX(savedTransform.getX());
        binding.fitImage.setY(savedTransform.getY());
        binding.fitImage.setTranslationX(savedTransform.getTranslationX());
        binding.fitImage.setTranslationY(savedTransform.getTranslationY());
        binding.fitImage.setRotation(savedTransform.getRotation());
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with ViewPump, so its inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * Detaches and empties the frame picker so the next frames button press starts from a fresh
     * list. It does nothing before the first setupFrameList call.
     */
    public void clearFrameAdapter() {
        if (frameAdapter != null) {
            frameOverlayBinding.framePicker.setAdapter(null);
            frameOverlayBinding.framePicker.removeAllViewsInLayout();
            frameAdapter.clearItems();
        }
    }

    /**
     * Slides the order list out over 250 ms. At the end it hides the list, shows the badge if
     * stickers exist and restores the tools icon. The flag clears at once.
     */
    public void hideStickerList() {
        if (binding.recyclerView.getVisibility() == View.VISIBLE) {
            YoYo.with(Techniques.SlideOutRight).duration(250L).onEnd(animator -> {
                binding.recyclerView.setVisibility(View.GONE);
                binding.badgeImage.setVisibility(binding.stickerView.getStickerCount() > 0 ? View.VISIBLE : View.GONE);
                binding.iconImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.editor_tools_toggle));
            }).playOn(binding.recyclerView);
            stickerListVisibleFlag = false;
        }
    }

    @Override
    public void onNoStickerFound() {
        if (binding.badgeImage.getVisibility() == View.VISIBLE) {
            binding.badgeImage.setVisibility(View.GONE);
        }
    }

    /**
     * Captures the GL output at full image size into a bitmap. Continuous rendering is turned on
     * first, and the toolbar is hidden during the capture. The result is saved as JPEG to a single
     * cache file, reloaded and emitted. Each call overwrites the same "cachedImage.jpg", so a
     * capture reads the file its own call just wrote.
     */
    public void renderFilteredBitmap(TaskEmitter emitter) {
        binding.toolbarLayout.setVisibility(View.INVISIBLE);
        binding.fitImage.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        filterRenderer.capture(bitmap -> {
            String tempPath = FilePaths.getImageCacheFile(getApplicationContext(), "cachedImage.jpg").getAbsolutePath();
            ImageUtils.save(bitmap, tempPath, Bitmap.CompressFormat.JPEG, false);
            emitter.onSuccess(BitmapProcessor.loadBitmap(getApplicationContext(), tempPath, false));
        }, imageWidth, imageHeight, true);
    }

    /**
     * Replaces the toolbar with the sticker tool panel. If the panel was left on its controls
     * layout, a simulated imageButton click returns it to the button row. The intro scroll plays
     * only for an unlocked selected sticker.
     */
    public void showStickerTools() {
        hideToolsPanel();
        binding.listLinearLayout.setVisibility(View.VISIBLE);
        ViewAnimations.slideInFromBottom(binding.listLinearLayout);
        if (stickerBinding.controlsLayout.getVisibility() == View.VISIBLE) {
            stickerBinding.imageButton.performClick();
        }
        if (binding.stickerView.getCurrentSticker() != null && !binding.stickerView.getCurrentSticker().isLocked()) {
            ViewAnimations.playScrollIntro(stickerBinding.scrollView);
        }
    }

    /**
     * Called by GIF drawables on each new frame. While GIF stickers exist, it posts a redraw of
     * just that drawable's bounds on the sticker view.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        if (binding.stickerView.getStickerCount() > 0 && binding.stickerView.hasGifSticker()) {
            new Handler().post(() -> binding.stickerView.invalidate(who.getBounds()));
            LogUtils.i("VAPORGRAM", "invalidateDrawable");
        }
    }

    /**
     * Shows the loading GIF and unfreezes its animation. hideLoadingIndicator reverses both.
     */
    public void showLoadingView() {
        binding.loadingGif.setVisibility(View.VISIBLE);
        binding.loadingGif.setFreezesAnimation(false);
    }

    /**
     * Flips the order list between shown and hidden. It also returns from the sticker tools to the
     * toolbar, so the list and the tools are not open together.
     */
    public void toggleStickerList() {
        if (binding.recyclerView.getVisibility() == View.GONE) {
            showStickerList();
        } else if (binding.recyclerView.getVisibility() == View.VISIBLE) {
            hideStickerList();
        }
        if (binding.listLinearLayout.getVisibility() == View.VISIBLE) {
            hideStickerControls();
        }
    }

    /**
     * Returns from the sticker tool panel to the main toolbar without the shake, sliding the
     * toolbar in from the bottom. It does nothing if the tools are not shown.
     */
    public void hideStickerControls() {
        if (binding.listLinearLayout.getVisibility() == View.VISIBLE) {
            binding.listLinearLayout.setVisibility(View.GONE);
            showStickerControls(false);
            ViewAnimations.slideInFromBottom(binding.topLinearLayout);
        }
    }

    /**
     * Sends each result by request code. 20142 is a crop, 9647 a new user frame, 36214 a search
     * pick, 13495 a popup sticker, 2804 reloads stamp styles, and 3154 is background removal. Any
     * other code goes to mediaPickerHelper. A result other than OK shows a toast only when the
     * request code is 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 20142) {
                if (data != null && data.getExtras() != null) {
                    // The current sticker's size is stored before the cutout loads, so the
                    // replacement keeps its dimensions. Without a selection the last stored size
                    // is used.
                    String croppedPath = (String) data.getExtras().get("croppedStickerPath");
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
                    // The new frame is appended, so it becomes the last picker item. The insert is
                    // reported at its index, the picker scrolls to size - 1, and the user tab
                    // appears now that a user frame exists.
                    frameFilePaths.add(addedFrame);
                    RecyclerView.Adapter adapter = frameAdapter;
                    if (adapter != null) {
                        adapter.notifyItemInserted(frameFilePaths.indexOf(addedFrame));
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.toast_something_went_wrong));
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
                        // The search result is split by extension: ".gif" paths become animated
                        // stickers, and anything else is decoded as a trimmed still image.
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
                    // Popup stickers are decoded to at most 1280x1280 and added trimmed. The
                    // sticker view was already made visible and sized above.
                    Glide.with(getApplicationContext()).asBitmap().load(popupPath).dontAnimate()
                            .into(new CustomTarget(1280, 1280) {
                        public void onBitmapReady(Bitmap resource, Transition transition) {
                            addBitmapSticker(resource, popupPath, true);
                        }

                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            onBitmapReady((Bitmap) resource, transition);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                }
            } else if (requestCode == 2804) {
                stampDialog.reloadUserStyles();
            } else if (requestCode != 3154) {
                mediaPickerHelper.handleResultWithListener(requestCode, resultCode, data, this, (file, uri, path, type) -> {
                    // Only picker results of type 102 are handled. Paths ending in "gif" become
                    // animated stickers, and others load trimmed at largeSize.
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
            ToastUtils.showLong(getResources().getString(R.string.editor_action_canceled));
        }
    }

    /**
     * Back press closes layers in order. It first hides the selection border when the sticker
     * tools are open, then closes the order list, and only then shows the exit dialog.
     */
    @Override
    public void onBackPressed() {
        if (binding.listLinearLayout.getVisibility() == View.VISIBLE) {
            binding.stickerView.hideBorderAndIcons();
        } else if (stickerListVisibleFlag) {
            hideStickerList();
        } else {
            exitDialog.show(true);
        }
    }

    /**
     * Sets up the system bars before super.onCreate, inflates the layout, runs initViews and
     * starts the image load. It then wires every panel listener. The load is asynchronous, so
     * these listeners can be registered before the image arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppHelper.configureSystemBars(this);
        super.onCreate(savedInstanceState);
        binding = ColorPanelLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppHelper.applyWindowInsets(this);
        initViews();
        loadOriginalImage();

        // Handles user drags only. The label shows value / max(max, min) * 100, truncated. With
        // bounds 0 and 2.0, a default of 1.0 and a value of 1.004, the label is 50, matching the
        // default's notch, so the device vibrates. Each drag also pushes the raw value into the
        // shader.
        bottomBinding.floatSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                if (fromUser) {
                    float value = (float) bottomBinding.floatSeekBar.getValue();
                    int currentNotch = (int) (value / Math.max(currentFilter.getMaxValue(), currentFilter.getMinValue()) * 100.0f);
                    int neutral = (int) (currentFilter.getDefaultValue() / Math.max(currentFilter.getMaxValue(), currentFilter.getMinValue()) * 100.0f);
                    bottomBinding.textView2.setText(String.valueOf(currentNotch));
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

        binding.colorSeekBar.setOnColorChangeListener(selectedColor -> {
            RgbColor filterColor = new RgbColor(selectedColor);
            currentFilterState.setColor(filterColor);
        });

        // Opens the presets. Continuous rendering shows shader changes live, and the pipeline is
        // reset to the base filter. Presets are rebuilt for workingBitmap with firstLoad false.
        toolbarBinding.filtersButton.setOnClickListener(v -> {
            binding.fitImage.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            resetFilterState();
            hideStickerView();
            applyFilterChain(workingBitmap, baseFilterState, false);
            hideEditControls();
        });

        // Filter panel apply: switches back to on-demand rendering and bakes the preset into
        // workingBitmap through applyFilter.
        bottomBinding.imageView2.setOnClickListener(v -> {
            binding.fitImage.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            binding.iconImage.setVisibility(View.VISIBLE);
            applyFilter();
        });

        // Filter panel cancel: shows workingBitmap unfiltered again, closes the panel and restores
        // the toolbar. It resets the pipeline and preset list so no preset stays attached.
        bottomBinding.imageView.setOnClickListener(v -> {
            binding.fitImage.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            showStickerView();
            hideLoadingIndicator();
            binding.iconImage.setVisibility(View.VISIBLE);
            showFilteredPreview(workingBitmap, baseFilterState);
            YoYo.with(Techniques.Landing).playOn(binding.toolbarLayout);
            binding.panelLinearLayout.setVisibility(View.GONE);
            binding.colorSeekBar.setVisibility(View.GONE);
            showStickerControls(true);
            resetFilterState();
            hideEditControls();
        });

        bottomBinding.textView.setOnClickListener(v -> {
            // Cycles through the four labels: index 3 wraps to 0. The new index is handed to the
            // TextureWaveEffect shader, which only TEXTURE and LIGHT presets make visible.
            if (++blendModeIndex == 4) {
                blendModeIndex = 0;
            }
            bottomBinding.textView.setText(getResources().getString(labelIds[blendModeIndex]));
            ((TextureWaveEffect) currentFilterState).setCenter(blendModeIndex);
        });

        // Opens the date panel and previews today's date printed on workingBitmap in VHS style.
        // processedBitmap holds the stamped candidate, and workingBitmap is left unchanged until
        // apply.
        toolbarBinding.dateButton.setOnClickListener(v -> {
            resetLutSelection();
            hideStickerView();
            hideToolsPanel();
            binding.groupLayout.setVisibility(View.VISIBLE);
            if (workingBitmap != null && !workingBitmap.isRecycled()) {
                processedBitmap = BitmapProcessor.drawOverlayText(getApplicationContext(), workingBitmap, VhsDate.formatVhsDate(VhsDate.getTodayDate()));
            } else {
                ToastUtils.showShort(getResources().getString(R.string.toast_something_went_wrong));
            }
            showFilteredPreview(processedBitmap, baseFilterState);
            YoYo.with(Techniques.Landing).playOn(binding.toolbarLayout);
        });

        datePanelBinding.vhsTab.setOnClickListener(v -> {
            if (datePanelBinding.vhsTab.getBackground() != ResourceUtils.getDrawable(R.drawable.editor_date_tab_on)) {
                datePanelBinding.vhsTab.setBackground(ResourceUtils.getDrawable(R.drawable.editor_date_tab_on));
                datePanelBinding.fujiTab.setBackground(ResourceUtils.getDrawable(R.drawable.editor_date_tab_off));
                if (workingBitmap != null && !workingBitmap.isRecycled()) {
                    // Restamps with the user's selectedDate instead of today's date. FUJI below
                    // uses drawVerticalText with a different date format.
                    processedBitmap = BitmapProcessor.drawOverlayText(getApplicationContext(), workingBitmap, VhsDate.formatVhsDate(selectedDate));
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.toast_something_went_wrong));
                }
                showFilteredPreview(processedBitmap, baseFilterState);
                YoYo.with(Techniques.Landing).playOn(binding.toolbarLayout);
                selectedLutType = FilterStyle.VHS;
            }
        });

        datePanelBinding.fujiTab.setOnClickListener(v -> {
            if (datePanelBinding.fujiTab.getBackground() != ResourceUtils.getDrawable(R.drawable.editor_date_tab_on)) {
                datePanelBinding.fujiTab.setBackground(ResourceUtils.getDrawable(R.drawable.editor_date_tab_on));
                datePanelBinding.vhsTab.setBackground(ResourceUtils.getDrawable(R.drawable.editor_date_tab_off));
                if (workingBitmap != null && !workingBitmap.isRecycled()) {
                    processedBitmap = BitmapProcessor.drawVerticalText(getApplicationContext(), workingBitmap, VhsDate.formatDateLabel(selectedDate));
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.toast_something_went_wrong));
                }
                showFilteredPreview(processedBitmap, baseFilterState);
                YoYo.with(Techniques.Landing).playOn(binding.toolbarLayout);
                selectedLutType = FilterStyle.FUJI;
            }
        });

        // Commits the stamped candidate as the working image. The preview already shows it, so
        // only the panel closes.
        datePanelBinding.applyButton.setOnClickListener(v -> {
            showStickerView();
            workingBitmap = processedBitmap;
            YoYo.with(Techniques.Landing).playOn(binding.toolbarLayout);
            binding.groupLayout.setVisibility(View.GONE);
            showStickerControls(true);
        });

        // Discards the stamped candidate by recycling it and previews workingBitmap again.
        datePanelBinding.cancelButton.setOnClickListener(v -> {
            showStickerView();
            BitmapProcessor.recycleBitmap(processedBitmap);
            showFilteredPreview(workingBitmap, baseFilterState);
            YoYo.with(Techniques.Landing).playOn(binding.toolbarLayout);
            binding.groupLayout.setVisibility(View.GONE);
            showStickerControls(true);
        });

        datePanelBinding.vhsLabel.setOnClickListener(v -> datePanelBinding.vhsTab.performClick());

        datePanelBinding.fujiLabel.setOnClickListener(v -> datePanelBinding.fujiTab.performClick());

        // Opens the date dialog if it is not already shown. A picked date is stored and shown,
        // then the active style's tab click restamps processedBitmap with it.
        datePanelBinding.dateButton.setOnClickListener(v -> {
            if (datePicker != null && !datePicker.isDialogShowing()) {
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

        // Adjust panel apply: switches back to on-demand rendering and bakes the pipeline,
        // including adjustFilter, into workingBitmap.
        adjustBinding.applyButton.setOnClickListener(v -> {
            binding.fitImage.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            applyAdjustments();
        });

        // Adjust panel cancel: removes only adjustFilter from the pipeline, so the preview shows
        // the image without it, and returns to the toolbar.
        adjustBinding.cancelButton.setOnClickListener(v -> {
            binding.fitImage.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            showStickerView();
            filterRenderer.removeFilter(adjustFilter);
            binding.middleLinearLayout.setVisibility(View.GONE);
            showStickerControls(true);
            YoYo.with(Techniques.Landing).playOn(binding.toolbarLayout);
        });

        // Opens adjustments with a fresh AdjustFilter sized to the image and added to the
        // pipeline. Rendering is continuous so slider changes show live. The simulated brightness
        // tab click sets up the slider, so the panel opens on brightness.
        toolbarBinding.adjustButton.setOnClickListener(v -> {
            binding.fitImage.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            hideStickerView();
            adjustFilter = new AdjustFilter(new ScreenSize(imageWidth, imageHeight));
            filterRenderer.addFilter(adjustFilter);
            hideToolsPanel();
            binding.middleLinearLayout.setVisibility(View.VISIBLE);
            adjustBinding.brightnessTab.performClick();
            YoYo.with(Techniques.Landing).playOn(binding.toolbarLayout);
        });

        // Each tab points the shared slider at one parameter's range and current value and shows
        // that value as a percentage of the larger bound. A brightness of 0.25 with a maximum of
        // 1.0 shows 25. The next four tabs do the same for their parameters.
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
                // Writes the dragged value into the parameter chosen by adjustmentType, with
                // VIGNETTE as the final else. The label percentage and the vibration at the
                // default's notch work as in the filter slider.
                float value = (float) adjustBinding.adjustSeekBar.getValue();
                if (fromUser) {
                    if (adjustmentType == AdjustmentType.BRIGHTNESS) {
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

        // Opens the frame creator with request code 9647. Its result is appended to the picker
        // list in onActivityResult.
        frameOverlayBinding.createFrameButton.setOnClickListener(v ->
                startActivityForResult(new Intent(this, FrameCreatorActivity.class), 9647));

        // Jumps to the first user frame. buildFrameList puts the built-in keys first, so the user
        // frames start at index keyTable34.length.
        frameOverlayBinding.userFramesTab.setOnClickListener(v -> {
            int assetFrameCount = Arrays.asList(StringKeyTables.keyTable34).size();
            if (hasSavedFrames()) {
                ScrollItemHelper.scrollToPosition(frameOverlayBinding.framePicker, assetFrameCount);
            } else {
                ToastUtils.showLong(R.string.editor_no_saved_frames);
            }
        });

        // Scrolls to index 1, the first entry after position 0, which onFrameChanged treats as "no
        // frame".
        frameOverlayBinding.defaultFramesTab.setOnClickListener(v -> ScrollItemHelper.scrollToPosition(frameOverlayBinding.framePicker, 1));

        binding.fitImage.setOnClickListener(v -> {
            if (binding.stickerView.getVisibility() == View.VISIBLE && binding.stickerView.getStickerCount() > 0) {
                hideStickerControls();
            }
        });

        // Opens the frame panel. It removes all stickers and hides the sticker view, shows the
        // user tab only when the frames directory lists files, then rebuilds the list and adapter.
        toolbarBinding.framesButton.setOnClickListener(v -> {
            frameOverlayBinding.userFramesTab.setBackground(ResourceUtils.getDrawable(R.drawable.editor_tab_off));
            frameOverlayBinding.defaultFramesTab.setBackground(ResourceUtils.getDrawable(R.drawable.editor_tab_on));
            binding.stickerView.removeAllStickers();
            binding.badgeImage.setVisibility(View.GONE);
            binding.stickerView.setVisibility(View.GONE);
            hideStickerView();
            if (FileUtils.listFilesInDir(FilePaths.getFramesDir(getApplicationContext())).isEmpty()) {
                frameOverlayBinding.userFramesTab.setVisibility(View.GONE);
            } else {
                frameOverlayBinding.userFramesTab.setVisibility(View.VISIBLE);
            }
            // Appends to frameFilePaths, which clearFrameAdapter empties through the adapter.
            frameFilePaths.addAll(buildFrameList());
            setupFrameList();
        });

        // Closes the frame panel without committing. In photo mode it leaves frame mode. Otherwise
        // it reshows the previously committed frame and moves the photo back to savedTransform.
        frameOverlayBinding.cancelButton.setOnClickListener(v -> {
            hideLoadingIndicator();
            if (isPhotoMode) {
                binding.sideLinearLayout.setVisibility(View.GONE);
                showStickerControls(true);
                clearFrameAdapter();
                exitFrameMode();
                return;
            }
            binding.sideLinearLayout.setVisibility(View.GONE);
            showStickerControls(true);
            clearFrameAdapter();
            showSelectedFrame();
            MovableImageHelper.restore(binding.fitImage, savedTransform);
            YoYo.with(Techniques.Landing).playOn(binding.toolbarLayout);
        });

        // Commits the highlighted frame. Position 0 returns to photo mode; the panel closes only
        // if the overlay is already gone. Any other position first saves the photo transform, then
        // shows the frame and leaves photo mode. MovableImageHelper.finish ends moving the photo
        // in every case.
        frameOverlayBinding.applyButton.setOnClickListener(v -> {
            selectedEffectPath = currentFramePath;
            if (selectedFrameIndex == 0) {
                if (binding.overlayImage.getVisibility() == View.GONE) {
                    binding.sideLinearLayout.setVisibility(View.GONE);
                    showStickerControls(true);
                    clearFrameAdapter();
                }
                isPhotoMode = true;
            } else {
                saveTransformState();
                showSelectedFrame();
                isPhotoMode = false;
                binding.sideLinearLayout.setVisibility(View.GONE);
                showStickerControls(true);
                clearFrameAdapter();
            }
            MovableImageHelper.finish(binding.fitImage);
            YoYo.with(Techniques.Landing).playOn(binding.toolbarLayout);
        });

        // Closes the order list if it is open. Otherwise it shows an interstitial, with
        // AdRetryListener receiving the result.
        binding.iconImage.setOnClickListener(v -> {
            if (stickerListVisibleFlag) {
                hideStickerList();
                return;
            }
            adManager.showInterstitial(new AdRetryListener(this));
        });

        // Shows the sticker chooser once at a time, after making the sticker view visible and
        // sizing it for the current mode. StickerPickerListener routes picked stickers back into
        // this activity.
        toolbarBinding.stickersButton.setOnClickListener(v -> {
            showStickerView();
            updateStickerLayout(!editorModeActive);
            if (stickersDialog != null && !stickersDialog.isShowing()) {
                stickersDialog.show(getSupportFragmentManager(), "stickersChooserDialog");
                stickersDialog.setStickerListener(new StickerPickerListener(this));
            }
        });

        // Tapping the toolbar area hides the sticker border and icons.
        binding.toolbarLayout.setOnClickListener(v -> binding.stickerView.hideBorderAndIcons());

        toolbarBinding.stampButton.setOnClickListener(v -> {
            showStickerView();
            updateStickerLayout(!editorModeActive);
            if (stampDialog != null && !stampDialog.isDialogShowing()) {
                stampDialog.show(new TextAddListener(this));
            }
        });

        toolbarBinding.textureButton.setOnClickListener(v -> {
            showStickerView();
            updateStickerLayout(!editorModeActive);
            if (textureDialog != null && !textureDialog.isDialogShowing()) {
                textureDialog.showDialog(new TextInputListener(this));
            }
        });

        toolbarBinding.textButton.setOnClickListener(v -> {
            showStickerView();
            updateStickerLayout(!editorModeActive);
            if (textStickerDialog != null && !textStickerDialog.isDialogShowing()) {
                // Builds a black, centered TextSpec with the chosen font from the "fonts/" assets
                // folder and has the sticker view export it to an image file. The file is then
                // loaded as a sticker, trimmed only when the text is longer than 20 characters: 25
                // characters are trimmed, 12 are not.
                textStickerDialog.showDialog((text, font, size) -> {
                    TextSpec spec = new TextSpec();
                    spec.setText(text);
                    spec.setTypeface(Fonts.loadFont(getApplicationContext(), "fonts/" + font));
                    spec.setColor(Color.BLACK);
                    spec.setAlignment(Layout.Alignment.ALIGN_CENTER);
                    binding.stickerView.exportStickerBitmap(this, getApplicationContext(), spec, size, binding.loadingGif,
                            path -> loadImageFromUrl(path, text.length() > 20));
                });
            }
        });

        // Opens the note dialog. The chosen text and alignment are rendered to a sticker by
        // addNoteSticker.
        toolbarBinding.noteButton.setOnClickListener(v -> {
            showStickerView();
            updateStickerLayout(!editorModeActive);
            if (noteDialog != null && !noteDialog.isDialogShowing()) {
                noteDialog.show((text, alignment) -> addNoteSticker(text, alignment));
            }
        });

        // The popup index chosen in the carousel is sent to PopupActivity with request code 13495.
        // The finished sticker comes back as "popupSticker".
        toolbarBinding.popupButton.setOnClickListener(v -> popupChooserDialog.show(position -> {
            Intent intent = new Intent(this, PopupActivity.class);
            intent.putExtra("popupItemPosition", position);
            startActivityForResult(intent, 13495);
        }));
    }

    /**
     * Dismisses any dialog still showing and releases the ad manager when the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isDialogShowing()) {
            progressDialog.dismissDialog();
        }
        if (stickersDialog != null && stickersDialog.isShowing()) {
            stickersDialog.dismissIfShowing();
        }
        if (datePicker != null && datePicker.isDialogShowing()) {
            datePicker.dismissDialog();
        }
        if (stampDialog != null && stampDialog.isDialogShowing()) {
            stampDialog.dismissDialog();
        }
        if (textStickerDialog != null && textStickerDialog.isDialogShowing()) {
            textStickerDialog.dismissDialog();
        }
        if (noteDialog != null && noteDialog.isDialogShowing()) {
            noteDialog.dismissDialog();
        }
        if (textureDialog != null && textureDialog.isDialogShowing()) {
            textureDialog.dismissDialog();
        }
        if (popupChooserDialog != null && popupChooserDialog.isDialogShowing()) {
            popupChooserDialog.dismissDialog();
        }
        if (exitDialog != null && exitDialog.isDialogShowing()) {
            exitDialog.dismissDialog();
        }
        if (confirmDialog != null && confirmDialog.isDialogShowing()) {
            confirmDialog.dismissDialog();
        }
        if (adManager != null) {
            adManager.destroyAd();
        }
    }

    /**
     * onPause and onResume forward the activity lifecycle to the ad manager through its pause and
     * resume hooks.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.pauseIronSource();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adManager != null) {
            adManager.resumeIronSource();
        }
    }

    /**
     * Hides the loading GIF with INVISIBLE, which keeps its layout space, and freezes its
     * animation.
     */
    public void hideLoadingIndicator() {
        binding.loadingGif.setVisibility(View.INVISIBLE);
        binding.loadingGif.setFreezesAnimation(true);
    }

    /**
     * Passes GIF frame timing to the sticker view, but only while at least one GIF sticker exists.
     * unscheduleDrawable below follows the same rule.
     */
    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (binding.stickerView.getStickerCount() > 0 && binding.stickerView.hasGifSticker()) {
            binding.stickerView.scheduleDrawable(who, what, when);
            LogUtils.i("VAPORGRAM", "scheduleDrawable");
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        if (binding.stickerView.getStickerCount() > 0 && binding.stickerView.hasGifSticker()) {
            binding.stickerView.unscheduleDrawable(who, what);
            LogUtils.i("VAPORGRAM", "unscheduleDrawable");
        }
    }

    /**
     * Merges stickers into workingBitmap through MatrixBitmapTask, starting from previewImage's
     * image matrix. The constructor records each sticker's matrix in list order. onResult pairs
     * stickers with those records by index, so the sticker list must not change while the task
     * runs.
     */
    private final class StickerSaveTask extends MatrixBitmapTask {
        Bitmap resultBitmap;
        ArrayList stickerMatrices = new ArrayList<>();

        StickerSaveTask(Matrix imageMatrix) {
            super(imageMatrix);
            for (Sticker sticker : binding.stickerView.getStickers()) {
                stickerMatrices.add(sticker.getMatrix());
            }
        }

        @Override
        public void drawWithMatrix(Canvas canvas, Matrix matrix) {
            for (Sticker sticker : binding.stickerView.getStickers()) {
                sticker.getMatrix().postConcat(matrix);
                canvas.drawBitmap(BitmapHelper.withAlpha(ImageUtils.drawable2Bitmap(sticker.getDrawable()), sticker.getAlpha()),
                        sticker.getMatrix(), null);
            }
        }

        @Override
        public void onResult(Bitmap result) {
            resultBitmap = result;
            for (int i = 0; i < binding.stickerView.getStickers().size(); i++) {
                ((Matrix) stickerMatrices.get(i)).postConcat(binding.previewImage.getImageMatrix());
                ((Sticker) binding.stickerView.getStickers().get(i)).setMatrix((Matrix) stickerMatrices.get(i));
            }
            binding.stickerView.invalidate();
            saveBitmapToFile(resultBitmap);
        }
    }
}
