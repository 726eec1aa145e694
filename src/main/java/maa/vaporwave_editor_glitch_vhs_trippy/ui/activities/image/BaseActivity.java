/*
 * Runs the photo editor screen. It loads the image named by the "path" extra into currentBitmap,
 * then lets the user apply textures, light overlays, duotone, filters, effects and adjustments,
 * add stickers, text and frames, and save the result. Each tool opens a panel and previews its
 * output from currentBitmap, either in previewImage or live on gpuImageView. On Done the output
 * becomes both currentBitmap and originalBitmap and is appended to progressList, while most Back
 * handlers put originalBitmap back. Bitmap rendering and saving run inside emitter-based tasks
 * whose success handlers update the views. Results from other screens come back through
 * onActivityResult and are routed by request code.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.garlavik.ezfilter.core.environment.TextureFitView;
import cn.garlavik.ezfilter.view.glview.GLLinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.s_2;
import com.blankj.utilcode.util.w;
import com.blankj.utilcode.util.x;
import com.blankj.utilcode.util.z;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import maa.vaporwave_editor_glitch_vhs_trippy.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.components.dialogs.ColorController;
import maa.vaporwave_editor_glitch_vhs_trippy.components.dialogs.ExitDialog;
import maa.vaporwave_editor_glitch_vhs_trippy.components.dialogs.ExportDialog;
import maa.vaporwave_editor_glitch_vhs_trippy.components.dialogs.FontDialog;
import maa.vaporwave_editor_glitch_vhs_trippy.components.dialogs.LoadingDialog;
import maa.vaporwave_editor_glitch_vhs_trippy.components.dialogs.OverlayController;
import maa.vaporwave_editor_glitch_vhs_trippy.components.dialogs.ShapeCropController;
import maa.vaporwave_editor_glitch_vhs_trippy.components.dialogs.StrokeTextController;
import maa.vaporwave_editor_glitch_vhs_trippy.components.sheets.ImageSourceDialog;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.essential.EraserActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.essential.ProActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.frame.FrameCreatorActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.stickers.PixelBubble;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.stickers.iOSBubbleActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.text.TextGenerator;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.text.TextMakerActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.cropper.BitmapCropUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.cropper.CropImage;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.cropper.CropImageView;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.movableimageview.MovableImageView;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.richtext.TextStyles;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.BitmapStickerIcon;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.DeleteIconEvent;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.DrawableSticker;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.FlipIconEvent;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.Sticker;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.StickerIconEvent;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.StickerSaveTask;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.StickerView;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.ZoomIconEvent;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AdManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.DateTextUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FileSaver;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ImageSizeHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.MediaPicker;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.NavigationUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.SaveHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.StickerCollector;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.StickerFitHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.StorageUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.UiHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ViewCapture;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ViewUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.adapters.AdjustmentAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.adapters.DuoToneAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.adapters.EffectAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.adapters.FilterAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.adapters.FrameAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.adapters.LightAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.adapters.ProgressAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.adapters.TextStyleAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.adapters.TextureAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.export.ExportUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.filters.AdjustmentItem;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.filters.AdjustmentType;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.filters.BlendFilterFactory;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.filters.ChromaticEffect;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.filters.EffectFilter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.filters.GpuEffectType;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.filters.GpuFilterFactory;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.filters.ScanlineEffect;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.filters.ShaderUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.models.EffectModel;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.models.Progress;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.models.TextSolidProperties;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.models.TextStyleProperties;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.presets.DuoTonePreset;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.presets.FramePresets;

import n.d.a.a.d;

/**
 * Implements the listener interfaces of its dialogs, sheets and controllers, so their results
 * arrive as the on… callbacks further down. It also implements Drawable.Callback so that animated
 * GIF stickers can invalidate and schedule their frames through stickerView.
 */
public class BaseActivity extends AppCompatActivity implements OverlayController.OverlayListener,
        ShapeCropController.ShapeCropListener, ImageSourceDialog.ImageSourceListener, ExitDialog.ExitListener,
        SaveHelper.SaveListener, EffectFilter.EffectFilterListener, ExportDialog.ExportListener,
        FontDialog.FontListener, ColorController.ColorPickerListener, StrokeTextController.StrokeTextListener,
        Drawable.Callback {
    private ImageButton gpuEffectButton;
    private ImageView gpuEffectBack;
    private RecyclerView lightRecycler;
    /**
     * touchY and touchX hold the last effect touch point in 0..1 coordinates, with Y measured from
     * the bottom edge. renderEffect reuses them so the committed effect is rendered at the same
     * point as the live preview.
     */
    private float touchY;
    private ImageButton effectButton;
    private ImageView gpuEffectDone;
    private RecyclerView duoToneRecycler;
    /**
     * gpuViewHeight and gpuViewWidth are set by resizeGpuView to the fitted preview size.
     * onGpuTouch divides touch coordinates by them, so they must be set before the effects tool
     * receives touches.
     */
    public int gpuViewHeight;
    private ImageButton lightButton;
    private ImageView effectBack;
    private RecyclerView frameRecycler;
    public int gpuViewWidth;
    private ImageButton filtersButton;
    private ImageView effectDone;
    private RecyclerView progressRecycler;
    public EffectAdapter effectAdapter;
    private ImageButton duoToneButton;
    private ImageView vhsCheckbox;
    private RecyclerView effectsRecycler;
    /**
     * Built by buildEffectModels in GpuEffectType.values() order. selectEffect relies on that
     * order because it uses one position to index both this list and the enum values.
     */
    private List<EffectModel> effectModels;
    private ImageButton adjustmentButton;
    private ImageView lightDone;
    private RecyclerView filtersRecycler;
    /**
     * The live filter shown on gpuImageView by the effects tool. It is replaced by openGpuTool,
     * selectEffect and onShaderReload, and onGpuTouch moves its touch point.
     */
    public EffectFilter effectFilter;
    private ImageButton shapeCropButton;
    private ImageView lightBack;
    private FrameLayout loadingLayout;
    /**
     * Offscreen renderer used when filters and effects are committed. gpuImage does the same job
     * for adjustments, scanline textures and overlay blends, and gpuImageView only shows live
     * previews.
     */
    private GPUImage filterGpuImage;
    private ImageButton cloneStickerButton;
    private ImageView dateCheckbox;
    private SeekBar stickerAlphaSeekBar;
    /**
     * Filter preview thumbnails. prepareFilterThumbnails fills this list on the first opening of
     * the filters tool, and showFilters reuses it on every later opening.
     */
    private ArrayList<Bitmap> filterThumbnails;
    private ImageButton cropStickerButton;
    private ImageView duoToneBack;
    private SeekBar filterIntensitySeekBar;
    private ImageButton flipStickerButton;
    private ImageView duoToneDone;
    private SeekBar brightnessSeekBar;
    private ImageButton removeBgButton;
    private ImageView frameDone;
    private SeekBar contrastSeekBar;
    private ImageButton stickerButton;
    private ImageView frameBack;
    private SeekBar saturationSeekBar;
    private ImageButton frameButton;
    private ImageView frameIcon;
    private SeekBar temperatureSeekBar;
    private ImageButton addTextButton;
    private ImageView frameImage;
    private SeekBar sharpenSeekBar;
    private ImageButton addBubbleButton;
    private ImageView pixelBubble;
    private SeekBar shadowSeekBar;
    private TextView textureTypeText;
    private ImageView bubbleBack;
    private SeekBar hazeDistanceSeekBar;
    private TextView lightTypeText;
    private ImageView progressBack;
    private SeekBar hazeSlopeSeekBar;
    int topOffset;
    private TextView noFrameText;
    private ImageView progressButton;
    /**
     * When true, applyTexture draws getVhsDateText onto each texture result. It is switched by
     * onVhsToggleTouch and cleared by onEffectBack.
     */
    private boolean vhsDateEnabled;
    int bottomOffset;
    private TextView myFramesText;
    private ImageView orangeBubble;
    int screenWidth;
    private TextView adjustValueText;
    private RelativeLayout bottomBar;
    int availableHeight;
    private TextView hazeDistanceText;
    private RelativeLayout imageWrapper;
    int fitWidth;
    private TextView hazeSlopeText;
    private RelativeLayout framesLayout;
    int fitHeight;
    private LinearLayout textSolidPanel;
    private RelativeLayout container;
    int bitmapWidth;
    private LinearLayout textPanel;
    private RelativeLayout blackBubble;
    int bitmapHeight;
    private LinearLayout hazeLayout;
    private RelativeLayout fbBubble;
    private EditText textInput;
    private LinearLayout adjustmentPanel;
    private RelativeLayout pinkBubble;
    private GPUImage gpuImage;
    private EditText solidTextInput;
    private LinearLayout filtersPanel;
    private RelativeLayout seekBarLayout;
    private OverlayController overlayController;
    private LinearLayout gpuEffectPanel;
    private MovableImageView mainImage;
    private ShapeCropController shapeCropController;
    private ArrayList<TextStyleProperties> textStyles;
    private LinearLayout vhsToggleLayout;
    /**
     * The working image that every tool reads as its input. A tool replaces it with its result
     * when that tool's Done step commits.
     */
    private Bitmap currentBitmap;
    private StickerView stickerView;
    private ArrayList<TextStyleProperties> userTextStyles;
    private LinearLayout vhsSettingsLayout;
    /**
     * The last committed image. Back handlers copy it into currentBitmap to drop an uncommitted
     * preview, and every commit sets it to the same bitmap as currentBitmap.
     */
    private Bitmap originalBitmap;
    private String vhsDate;
    private ExportDialog exportDialog;
    private LinearLayout textureTypeLayout;
    private Bitmap textureBitmap;
    private String savedPath;
    private StickerCollector stickerCollector;
    private LinearLayout effectPanel;
    /**
     * The latest texture preview produced by applyTexture, with the VHS date drawn in when that
     * option is on. onEffectDone commits it.
     */
    private Bitmap textureResult;
    private String lightDate;
    private TextSolidProperties solidTextProperties;
    private LinearLayout lightPanel;
    /**
     * The latest light preview produced by applyLight or onDateChosen, with the date stamp drawn
     * in when that option is on. onLightDone commits it.
     */
    private Bitmap lightResult;
    private String imagePath;
    private FontDialog fontDialog;
    private LinearLayout lightDateToggle;
    private Bitmap lightBitmap;
    private ColorController colorController;
    private LinearLayout lightSettingsLayout;
    /**
     * The duotone preview written by emitDuoTone. onDuoToneDone commits it.
     */
    private Bitmap duoToneResult;
    private MediaPicker mediaPicker;
    private LinearLayout duoTonePanel;
    /**
     * effectResult, filterResult and adjustmentResult keep the last offscreen render of each GPU
     * tool, written inside the emit… methods before the bitmap is passed to the emitter.
     */
    private Bitmap effectResult;
    private ImageSourceDialog imageSourceDialog;
    private boolean swipeTutorialShown;
    private LinearLayout stickerPanel;
    private Bitmap filterResult;
    private PreferenceStore preferences;
    private boolean zoomTutorialShown;
    private LinearLayout addFrameLayout;
    private Bitmap adjustmentResult;
    private FrameAdapter frameAdapter;
    private GLLinearLayout glLayout;
    private LinearLayout myFramesLayout;
    private Button proButton;
    private TextureFitView renderView;
    private LinearLayout framePanel;
    private ExitDialog exitDialog;
    private ProgressBar loadingProgress;
    private LinearLayout bubblePanel;
    /**
     * Computed from imagePath in initViews. loadImage uses it as both Glide target dimensions, and
     * openActivity passes it to child screens as IMG_SIZE.
     */
    private int imageSize;
    private ArrayList<String> userFrames;
    private AdManager adManager;
    private LinearLayout progressPanel;
    /**
     * The selected texture. Index 0 leaves the image unchanged, 1 runs ChromaticEffect, 2 runs
     * ScanlineEffect, and any higher index blends textureBitmap as an overlay in emitTexture.
     */
    private int textureIndex;
    /**
     * History of committed images with their labels. loadImage adds the first entry as "None",
     * each Done step adds one, and onProgressSelected makes a chosen entry both current and
     * committed.
     */
    private ArrayList<Progress> progressList;
    /**
     * Tracks whether the activity is between onResume and onPause. showRateDialog reads it because
     * that call is posted with a long delay.
     */
    private boolean resumed;
    private ImageView textSolidBack;
    private LoadingDialog loadingDialog;
    private StrokeTextController strokeTextController;
    private ImageView textSolidDone;
    /**
     * The running save task, if any. startSaveTask cancels it before starting a new one.
     */
    private SaveTask saveTask;
    private View viewHelper;
    private ImageView textBack;
    private ViewCapture viewCapture;
    private ImageButton fontsButton;
    private ImageView textDone;
    /**
     * Index 0 means no light overlay, so emitLight passes the image through unchanged. Any other
     * index blends lightBitmap.
     */
    private int lightIndex;
    private SaveHelper saveHelper;
    private ImageButton addStylishTextButton;
    private ImageView previewImage;
    private RelativeLayout gpuWrapper;
    private ImageButton addStrokeTextButton;
    private ImageView adjustBack;
    private GPUImageView gpuImageView;
    private ImageButton colorsButton;
    private ImageView adjustDone;
    private ImageButton textSolidButton;
    private ImageView filtersBack;
    private RecyclerView textStyleRecycler;
    private ImageButton createStyleButton;
    private ImageView filtersDone;
    private RecyclerView adjustRecycler;
    private ImageButton ezFilterButton;
    private ImageView saveButton;
    private RecyclerView textureRecycler;
    private float touchX;
    /**
     * Index 0 means no effect was chosen, and in that case onGpuEffectDone runs the Back handler
     * instead of rendering.
     */
    private int selectedEffect = 0;
    /**
     * Seek bar value passed to GpuFilterFactory.createFilter for the preview, the commit and the
     * thumbnails. showFilters resets the bar to 100.
     */
    private int filterIntensity = 100;
    private int duoToneIndex = 0;
    private int filterIndex = 0;
    /**
     * Blend variant from 0 to 3 that emitTexture passes to BlendFilterFactory. onTextureModeClick
     * cycles it 0→1→2→3→0, and loadTexture sets a starting value when a texture arrives.
     */
    private int textureMode = 0;
    /**
     * Same 0–3 cycle for the light overlay. It is advanced by onLightModeClick and passed to
     * BlendFilterFactory in emitLight.
     */
    private int lightMode = 0;
    /**
     * Both colors stay 0 until a preset other than index 0 is picked. onDuoToneDone treats a 0
     * color as "nothing chosen".
     */
    private int duoToneStartColor = 0;
    private int duoToneEndColor = 0;
    /**
     * Starts true, and onLightBack and onLightDone set it back to true, so each visit to the light
     * tool begins with the date stamp on.
     */
    private boolean lightDateEnabled = true;
    /**
     * customVhsDate and customLightDate are set by onDateChosen. Once a flag is true, the matching
     * date getter returns the user's string instead of today's date.
     */
    private boolean customVhsDate = false;
    private boolean customLightDate = false;
    /**
     * True after Done while a frame is loaded. hideFrame and restoreFrame act only while it is
     * set, and saveImage picks the view-capture path when it is set.
     */
    private boolean frameApplied = false;
    /**
     * Starts true. hideFrame sets it and restoreFrame clears it, so restoreFrame only shows a
     * frame that is applied and currently hidden.
     */
    private boolean frameHidden = true;
    private boolean showingUserFrames = false;
    /**
     * Set when a frame bitmap arrives in loadFrame or loadUserFrame, and cleared by removeFrame.
     * onFrameDone uses it to decide between keeping and removing the frame.
     */
    private boolean frameLoaded = false;
    /**
     * Label resources read by the mode cycles. Mode 0 shows entry 0, mode 1 shows entry 2, mode 2
     * shows entry 3 and mode 3 shows entry 1, as set in onTextureModeClick and onLightModeClick.
     */
    private int[] blendModeNames = {R.string.overlay_effect,
            R.string.light_effect,
            R.string.add_effect,
            R.string.color_effect};
    /**
     * Holds one filter per thumbnail index. prepareFilterThumbnails appends to it.
     */
    private List<GPUImageFilter> thumbnailFilters = new ArrayList<>();
    private GpuEffectType effectType = GpuEffectType.EFFECT_TYPE_NONE;
    /**
     * The 720×1280 defaults hold only until computeRenderSize runs for the loaded image. Every
     * EffectFilter receives these values through setResolution.
     */
    private float renderWidth = 720.0F;
    private float renderHeight = 1280.0F;
    /**
     * The adjustment values are stored as raw seek bar progress from 0 to 100 and passed unchanged
     * to GpuFilterFactory.createAdjustmentFilter. Their defaults equal the progress values that
     * isAdjustmentDefault treats as neutral.
     */
    private float contrastValue = 50.0F;
    private float saturationValue = 50.0F;
    private float sharpenValue = 0.0F;
    private float temperatureValue = 50.0F;
    private float hazeDistanceValue = 50.0F;
    private float hazeSlopeValue = 50.0F;
    private float brightnessValue = 50.0F;
    private int shadowValue = 0;
    /**
     * Null means onTextDone falls back to textStyles.get(0). resetTextInput sets it back to null.
     */
    private TextStyleProperties selectedTextStyle = null;

    /**
     * Leaves the effects tool without touching currentBitmap, because the effect was only drawn
     * live on gpuImageView. It hides the GL preview, shows mainImage, brings back a hidden frame
     * and resets selectedEffect to 0.
     */
    private void onGpuEffectBack(View view) {
        hidePanels();
        setBottomBarVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        mainImage.setVisibility(View.VISIBLE);
        gpuWrapper.setVisibility(View.GONE);
        gpuImageView.setVisibility(View.GONE);
        restoreFrame();
        selectedEffect = 0;
        animateImage();
    }

    /**
     * Loads a replacement sticker image at the old sticker's width and height. When the bitmap
     * arrives, it adds the image and copies the saved matrix and flip flags onto whatever
     * stickerView reports as current. The callers remove the old sticker straight after calling
     * this, before the bitmap is delivered, which is why the values are passed in rather than read
     * later.
     */
    private void replaceSticker(String path, boolean hasAlpha, boolean flippedVertically, boolean flippedHorizontally,
            int width, int height, Matrix matrix) {
        Glide.with(getApplicationContext()).asBitmap().load(path).diskCacheStrategy(DiskCacheStrategy.b)
                .a0(true).override(width, height).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                BaseActivity.this.addProcessedSticker(bitmap, path, hasAlpha);
                if (BaseActivity.this.stickerView.getCurrentSticker() != null) {
                    BaseActivity.this.stickerView.getCurrentSticker().setMatrix(matrix);
                    BaseActivity.this.stickerView.getCurrentSticker().setFlippedHorizontally(flippedHorizontally);
                    BaseActivity.this.stickerView.getCurrentSticker().setFlippedVertically(flippedVertically);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {}
        });
    }

    /**
     * Renders the committed adjustment offscreen from currentBitmap. It uses the same eight values
     * and the same factory as the live preview in updateAdjustments.
     */
    private Bitmap renderAdjustments() {
        gpuImage.setFilter(GpuFilterFactory.createAdjustmentFilter(contrastValue, brightnessValue, saturationValue,
                shadowValue, temperatureValue, sharpenValue, hazeDistanceValue, hazeSlopeValue));
        return gpuImage.getBitmapWithFilterApplied(currentBitmap);
    }

    /**
     * Discards the texture preview. It turns the VHS date off, resets textureIndex and points
     * currentBitmap back at originalBitmap before the main image is shown again.
     */
    private void onEffectBack(View view) {
        vhsCheckbox.setImageResource(R.drawable.checkbox_unchecked);
        vhsDateEnabled = false;
        vhsSettingsLayout.setVisibility(View.GONE);
        textureIndex = 0;
        currentBitmap = originalBitmap;
        mainImage.setImageBitmap(currentBitmap);
        hidePanels();
        setBottomBarVisibility(View.VISIBLE);
        showMainImage();
        animateImage();
    }

    /**
     * A frame counts as applied only if a frame bitmap actually loaded. Otherwise removeFrame
     * resets the frame view and the sticker layout.
     */
    private void onFrameDone(View view) {
        hidePanels();
        if (!frameLoaded) {
            removeFrame();
            frameApplied = false;
        } else {
            frameApplied = true;
        }
        setBottomBarVisibility(View.VISIBLE);
        ViewUtils.resetImageZoom(mainImage);
        animateImage();
    }

    /**
     * Runs every time the solid-text panel opens. It clears the input, resets its color and font,
     * and resets the shared solidTextProperties that onFontPicked and onColorPicked later change.
     */
    private void resetSolidText() {
        if (!solidTextInput.getText().toString().isEmpty()) {
            solidTextInput.getText().clear();
        }
        solidTextInput.setTextColor(Color.BLACK);
        solidTextInput.setTypeface(FontUtils.getFont(getApplicationContext(), "Verdana Ref.ttf"));
        solidTextProperties.reset(getApplicationContext());
    }

    /**
     * Renders currentBitmap offscreen through the filter at filterIndex with the current
     * intensity, for the commit in applyFilter.
     */
    private Bitmap renderFilter() {
        filterGpuImage.setFilter(GpuFilterFactory.createFilter(filterIndex, getApplicationContext(), filterIntensity));
        return filterGpuImage.getBitmapWithFilterApplied(currentBitmap);
    }

    /**
     * Shows the stroke text controller only when it exists and is not already showing. Its bitmap
     * comes back through onStrokeTextReady.
     */
    private void onAddStrokeText(View view) {
        StrokeTextController controller = this.strokeTextController;
        if (controller != null && !controller.isShowing()) {
            this.strokeTextController.show();
        }
    }

    /**
     * Also clears selectedTextStyle, so unless a style is tapped again onTextDone uses the first
     * default style.
     */
    private void resetTextInput() {
        if (!textInput.getText().toString().isEmpty()) {
            textInput.getText().clear();
        }
        textInput.setTextColor(Color.BLACK);
        textInput.setTypeface(FontUtils.getFont(getApplicationContext(), "Verdana Ref.ttf"));
        selectedTextStyle = null;
    }

    /**
     * Builds a fresh filter for effectType, using the preview's resolution and its last touch
     * point, and renders currentBitmap through filterGpuImage. Only the type's default parameter
     * is set on this filter.
     */
    private Bitmap renderEffect() {
        EffectFilter filter = createEffectFilter(effectType);
        filter.setListener(this);
        filter.setResolution(renderWidth, renderHeight);
        filter.setTouchPoint(touchX, touchY);
        filter.setParameter(ShaderUtils.getDefaultParameter(effectType));
        filterGpuImage.setFilter(filter);
        filterGpuImage.p();
        return filterGpuImage.getBitmapWithFilterApplied(currentBitmap);
    }

    /**
     * Opens the light panel and straight away previews the date stamp drawn on currentBitmap, with
     * no light overlay yet. The stamp uses today's date or the custom one.
     */
    private void onLightClick(View view) {
        lightTypeText.setVisibility(View.GONE);
        hidePanels();
        setBottomBarVisibility(View.GONE);
        lightPanel.setVisibility(View.VISIBLE);
        setupLightList();
        lightResult = BitmapUtils.drawLightDate(getApplicationContext(), currentBitmap, getLightDateText());
        previewImage.setImageBitmap(lightResult);
    }

    /**
     * Opens FrameCreatorActivity for request 888. The result's FrameByUser extra is handled in
     * onActivityResult.
     */
    private void onAddFrame(View view) {
        openActivity(new FrameCreatorActivity(), "nothing", "nothing", 888, false);
    }

    private void fitStickerViewToHelper() {
        w.b(viewHelper, view -> fitStickerView(view));
    }

    // Date stamp for the light overlay, e.g. "5  3  '2 4"
    private String getLightDateText() {
        if (!customLightDate) {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            String day = (String) DateFormat.format("dd", calendar);
            String month = (String) DateFormat.format("MM", calendar);
            // The lookbehind splits after every character, so a four-character year becomes four
            // one-character strings, and indexes 2 and 3 hold its last two digits. The code relies
            // on the year having four characters.
            String[] yearDigits = String.valueOf(DateFormat.format("yyyy", calendar)).split("(?<=.)");
            String yearThird = yearDigits[2];
            String yearFourth = yearDigits[3];
            // Only a leading zero is removed from the day. "07" becomes "7", while "10", "20" and
            // "30" stay whole.
            String dayText = day.startsWith("0") ? day.substring(1) : day;
            // For the month every zero is removed, which turns "09" into "9". October is handled
            // separately because removing zeros from "10" would leave "1", and November and
            // December contain no zero.
            if (!month.equals("10")) {
                return dayText + "  " + month.replace("0", "") + "  \u2019" + yearThird + " " + yearFourth;
            }
            return dayText + "  " + month + "  \u2019" + yearThird + " " + yearFourth;
        }
        // Once the overlay dialog has confirmed a date, that string is returned instead of the
        // computed one.
        return lightDate;
    }

    /**
     * Request 9090 returns text, font and color extras. onActivityResult turns them into a solid
     * text sticker.
     */
    private void onAddStylishText(View view) {
        startActivityForResult(new Intent(this, TextGenerator.class), 9090);
    }

    /**
     * Returns the month name from DateTextUtils.getMonthName, then a period, the day of month
     * without padding and the year, separated by spaces. A custom date from the overlay dialog
     * overrides this format.
     */
    private String getVhsDateText() {
        if (!customVhsDate) {
            Calendar calendar = Calendar.getInstance();
            String day = "" + calendar.get(Calendar.DAY_OF_MONTH);
            String month = DateTextUtils.getMonthName(calendar.get(Calendar.MONTH));
            String year = "" + calendar.get(Calendar.YEAR);
            return month + ". " + day + " " + year;
        }
        return vhsDate;
    }

    /**
     * Opens the overlay dialog in LIGHT mode when it is not already showing. The chosen date
     * arrives in onDateChosen.
     */
    private void onLightSettings(View view) {
        OverlayController controller = this.overlayController;
        if (controller != null && !controller.isShowing()) {
            this.overlayController.show(OverlayController.Type.LIGHT);
        }
    }

    /**
     * Switches between the user's saved frames and the bundled frames. The icon and label always
     * name the source the button will switch to next, not the one currently shown.
     */
    private void onToggleFrameSource(View view) {
        if (!showingUserFrames) {
            showUserFrames();
            showingUserFrames = true;
            frameIcon.setImageResource(R.drawable.ic_frames);
            myFramesText.setText(x.c(R.string.app_frames));
        } else {
            showAppFrames();
            showingUserFrames = false;
            frameIcon.setImageResource(R.drawable.ic_user_frame);
            myFramesText.setText(x.c(R.string.my_frames));
        }
    }

    /**
     * Resets the texture index, mode and type label before building the list, so the panel always
     * opens with no texture selected.
     */
    private void onEffectClick(View view) {
        hidePanels();
        setBottomBarVisibility(View.GONE);
        effectPanel.setVisibility(View.VISIBLE);
        resetTexture();
        setupTextureList();
    }

    /**
     * Writes bitmap to a new file named fileName. It then either starts activity with the file
     * path in the "path" extra or, when crop is set, starts the crop screen on that file.
     * openEditor uses it when no existing file path can be handed over.
     */
    private void saveAndOpen(Activity activity, int requestCode, String fileName, Bitmap.CompressFormat format,
            Bitmap bitmap, boolean crop, boolean isSticker) {
        loadingLayout.setVisibility(View.VISIBLE);
        // A failure while writing is reported through b and returns early, so c is not called as
        // well. The outer catch covers failures in StorageUtils.createFile.
        n.d.a.a.a task = n.d.a.a.a.c(emitter -> {
            try {
                File file = StorageUtils.createFile(fileName);
                String absolutePath = file.getAbsolutePath();
                try {
                    OutputStream stream = new FileOutputStream(file);
                    // Uses quality 70 for crop inputs and 100 otherwise. For PNG output,
                    // Bitmap.compress ignores the quality value.
                    bitmap.compress(format, crop ? 70 : 100, stream);
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.b(e);
                    return;
                }
                emitter.c(absolutePath);
            } catch (Exception e) {
                emitter.b(e);
            }
        });
        task.f(n.d.a.a.f.c.a());
        task.e(n.d.a.a.f.c.b());
        task.d(new d<String>() {
            @Override
            public void c(Throwable error) {
                BaseActivity.this.loadingLayout.setVisibility(View.INVISIBLE);
                Log.e("VAPORGRAM", "saveAndGoToActivity throw error" + error.getMessage());
            }

            @Override
            public void a(String path) {
                BaseActivity.this.loadingLayout.setVisibility(View.INVISIBLE);
                // An empty or null path opens nothing. The loading layout has already been hidden
                // at this point.
                if (path != null && !path.isEmpty()) {
                    if (!crop) {
                        BaseActivity.this.openActivity(activity, "path", path, requestCode, isSticker);
                    } else {
                        // Every crop launch in this class uses the same settings: auto zoom, free
                        // aspect ratio, no rotation and PNG output. The result comes back with
                        // requestCode.
                        CropImage.ActivityBuilder builder = CropImage.activity(z.b(com.blankj.utilcode.util.j.n(path)));
                        builder.setAutoZoomEnabled(true);
                        builder.setFixAspectRatio(false);
                        builder.setAllowRotation(false);
                        builder.setOutputCompressFormat(Bitmap.CompressFormat.PNG);
                        builder.start(BaseActivity.this, requestCode);
                    }
                }
            }
        });
    }

    /**
     * Uses only the class of the passed activity instance to build the Intent. Every launch
     * carries imageSize as IMG_SIZE, and isSticker is added only when true, so receivers find it
     * missing rather than false.
     */
    private void openActivity(Activity activity, String key, String value, int requestCode, boolean isSticker) {
        Intent intent = new Intent(this, activity.getClass());
        intent.putExtra(key, value);
        intent.putExtra("IMG_SIZE", imageSize);
        if (isSticker) {
            intent.putExtra("isSticker", true);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Advances lightMode 0→1→2→3→0 and shows the label for the new mode. It re-renders only when a
     * light overlay is loaded; otherwise the new mode takes effect when an overlay is next chosen.
     */
    private void onLightModeClick(View view) {
        int mode = this.lightMode;
        if (mode == 0) {
            lightTypeText.setText(x.c(blendModeNames[2]));
            this.lightMode = 1;
            if (lightBitmap != null) {
                applyLight(getLightDateText(), lightBitmap, currentBitmap);
            }
        } else if (mode == 1) {
            lightTypeText.setText(x.c(blendModeNames[3]));
            this.lightMode = 2;
            if (lightBitmap != null) {
                applyLight(getLightDateText(), lightBitmap, currentBitmap);
            }
        } else if (mode == 2) {
            lightTypeText.setText(x.c(blendModeNames[1]));
            this.lightMode = 3;
            if (lightBitmap != null) {
                applyLight(getLightDateText(), lightBitmap, currentBitmap);
            }
        } else if (mode == 3) {
            lightTypeText.setText(x.c(blendModeNames[0]));
            this.lightMode = 0;
            if (lightBitmap != null) {
                applyLight(getLightDateText(), lightBitmap, currentBitmap);
            }
        }
    }

    private void onBubbleClick(View view) {
        hidePanels();
        setBottomBarVisibility(View.GONE);
        bubblePanel.setVisibility(View.VISIBLE);
    }

    /**
     * With a path, the existing file or URL is handed over directly, or to the crop screen when
     * crop is set. Without a path, saveAndOpen first writes the bitmap to disk. The activity is
     * read only when crop is false, so croppers pass null.
     */
    private void openEditor(Activity activity, String path, int requestCode, String fileName,
            Bitmap.CompressFormat format, Bitmap bitmap, boolean crop, boolean isSticker) {
        if (path != null) {
            if (!crop) {
                openActivity(activity, "path", path, requestCode, isSticker);
            } else if (path.contains("http")) {
                Glide.with(this).k().load(path).into(new CustomTarget<File>() {
                    @Override
                    public void onResourceReady(File file, Transition<? super File> transition) {
                        CropImage.ActivityBuilder builder = CropImage.activity(z.b(file));
                        builder.setAutoZoomEnabled(true);
                        builder.setFixAspectRatio(false);
                        builder.setAllowRotation(false);
                        builder.setOutputCompressFormat(Bitmap.CompressFormat.PNG);
                        builder.start(BaseActivity.this, requestCode);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {}
                });
            } else {
                CropImage.ActivityBuilder builder = CropImage.activity(z.b(com.blankj.utilcode.util.j.n(path)));
                builder.setAutoZoomEnabled(true);
                builder.setFixAspectRatio(false);
                builder.setAllowRotation(false);
                builder.setOutputCompressFormat(Bitmap.CompressFormat.PNG);
                builder.start(this, requestCode);
            }
        } else {
            saveAndOpen(activity, requestCode, fileName, format, bitmap, crop, isSticker);
        }
    }

    /**
     * Toggles the date on every touch event this listener receives, then re-renders with the
     * current textureBitmap. When an overlay index is selected but no texture has loaded yet,
     * emitTexture emits nothing. Returning false leaves the event unconsumed.
     */
    private boolean onVhsToggleTouch(View view, MotionEvent event) {
        if (vhsDateEnabled) {
            vhsCheckbox.setImageResource(R.drawable.checkbox_unchecked);
            vhsDateEnabled = false;
            vhsSettingsLayout.setVisibility(View.GONE);
        } else {
            vhsCheckbox.setImageResource(R.drawable.checkbox_checked);
            vhsDateEnabled = true;
            vhsSettingsLayout.setVisibility(View.VISIBLE);
        }
        applyTexture(getVhsDateText(), textureBitmap, currentBitmap);
        return false;
    }

    /**
     * Picks the save path. With no frame and no animated stickers, SaveTask redraws the stickers
     * onto the bitmap. With a frame and no animated stickers, a capture of stickerView is saved.
     * If any animated sticker exists, the export dialog offers an animation save whether or not a
     * frame is applied.
     */
    private void saveImage() {
        // Kept in a field because onSaveAnimation later runs its ExportTask, so saveImage must run
        // before that callback.
        stickerCollector = new StickerCollector(this, getApplicationContext(), stickerView, stickerView.getWidth(),
                stickerView.getHeight());
        if (!frameApplied && stickerCollector.getAnimatedStickers().size() == 0) {
            startSaveTask();
        } else if (frameApplied && stickerCollector.getAnimatedStickers().size() == 0) {
            saveBitmap(viewCapture.capture(this.stickerView));
        } else if (stickerCollector.getAnimatedStickers().size() > 0) {
            ExportDialog dialog = this.exportDialog;
            if (dialog != null && !dialog.isShowing()) {
                this.exportDialog.show(ExportDialog.Option.SAVE_ANIMATION_OPTION);
            }
        }
    }

    /**
     * Toggles the light date on each touch event received and re-renders with lightBitmap.
     * emitLight ignores the overlay while lightIndex is 0.
     */
    private boolean onLightDateTouch(View view, MotionEvent event) {
        if (lightDateEnabled) {
            dateCheckbox.setImageResource(R.drawable.checkbox_unchecked);
            lightDateEnabled = false;
            lightSettingsLayout.setVisibility(View.GONE);
        } else {
            dateCheckbox.setImageResource(R.drawable.checkbox_checked);
            lightDateEnabled = true;
            lightSettingsLayout.setVisibility(View.VISIBLE);
        }
        applyLight(getLightDateText(), lightBitmap, currentBitmap);
        return false;
    }

    /**
     * EFFECTS opens the live shader preview, which follows the finger through onGpuTouch.
     */
    private void onGpuEffectClick(View view) {
        openGpuTool(GpuTool.EFFECTS);
    }

    /**
     * Hides all twelve tool panels. isAnyPanelVisible and onBackPressed check the same twelve, so
     * a new panel must be added in all three places.
     */
    private void hidePanels() {
        ViewUtils.hidePanel(effectPanel);
        ViewUtils.hidePanel(lightPanel);
        ViewUtils.hidePanel(duoTonePanel);
        ViewUtils.hidePanel(stickerPanel);
        ViewUtils.hidePanel(framePanel);
        ViewUtils.hidePanel(bubblePanel);
        ViewUtils.hidePanel(progressPanel);
        ViewUtils.hidePanel(gpuEffectPanel);
        ViewUtils.hidePanel(filtersPanel);
        ViewUtils.hidePanel(adjustmentPanel);
        ViewUtils.hidePanel(textPanel);
        ViewUtils.hidePanel(textSolidPanel);
    }

    /**
     * Advances textureMode 0→1→2→3→0 and shows the label for the new mode. It re-renders only when
     * a texture bitmap is loaded.
     */
    private void onTextureModeClick(View view) {
        int mode = this.textureMode;
        if (mode == 0) {
            textureTypeText.setText(x.c(blendModeNames[2]));
            this.textureMode = 1;
            if (textureBitmap != null) {
                applyTexture(getVhsDateText(), textureBitmap, currentBitmap);
            }
        } else if (mode == 1) {
            textureTypeText.setText(x.c(blendModeNames[3]));
            this.textureMode = 2;
            if (textureBitmap != null) {
                applyTexture(getVhsDateText(), textureBitmap, currentBitmap);
            }
        } else if (mode == 2) {
            textureTypeText.setText(x.c(blendModeNames[1]));
            this.textureMode = 3;
            if (textureBitmap != null) {
                applyTexture(getVhsDateText(), textureBitmap, currentBitmap);
            }
        } else if (mode == 3) {
            textureTypeText.setText(x.c(blendModeNames[0]));
            this.textureMode = 0;
            if (textureBitmap != null) {
                applyTexture(getVhsDateText(), textureBitmap, currentBitmap);
            }
        }
    }

    /**
     * With no light and no date there is nothing to commit, so it runs the Back handler. Otherwise
     * lightResult becomes both current and committed and is added to history. In both paths the
     * date toggle is switched back on for the next visit.
     */
    private void onLightDone(View view) {
        if (lightIndex == 0 && !lightDateEnabled) {
            lightBack.performClick();
        } else {
            hidePanels();
            setBottomBarVisibility(View.VISIBLE);
            originalBitmap = currentBitmap = lightResult;
            progressList.add(new Progress(x.c(R.string.duocolor), lightResult));
            showMainImage();
            animateImage();
        }
        dateCheckbox.setImageResource(R.drawable.checkbox_checked);
        lightDateEnabled = true;
        lightSettingsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the bubble picker without changing the image.
     */
    private void onBubbleBack(View view) {
        hidePanels();
        setBottomBarVisibility(View.VISIBLE);
        animateImage();
    }

    /**
     * Hides every adjustment bar and puts it back in the neutral position that isAdjustmentDefault
     * checks. The stored float values are not set here; they change only when a listener attached
     * by showAdjustments sees a progress change.
     */
    private void resetAdjustmentSeekBars() {
        contrastSeekBar.setVisibility(View.GONE);
        sharpenSeekBar.setVisibility(View.GONE);
        brightnessSeekBar.setVisibility(View.GONE);
        temperatureSeekBar.setVisibility(View.GONE);
        saturationSeekBar.setVisibility(View.GONE);
        shadowSeekBar.setVisibility(View.GONE);
        hazeDistanceSeekBar.setVisibility(View.GONE);
        hazeSlopeSeekBar.setVisibility(View.GONE);
        shadowSeekBar.setProgress(0);
        shadowSeekBar.setMax(100);
        brightnessSeekBar.setProgress(50);
        brightnessSeekBar.setMax(100);
        contrastSeekBar.setMax(100);
        saturationSeekBar.setMax(100);
        sharpenSeekBar.setMax(100);
        temperatureSeekBar.setMax(100);
        contrastSeekBar.setProgress(50);
        saturationSeekBar.setProgress(50);
        sharpenSeekBar.setProgress(0);
        temperatureSeekBar.setProgress(50);
        hazeDistanceSeekBar.setProgress(50);
        hazeDistanceSeekBar.setMax(100);
        hazeSlopeSeekBar.setProgress(50);
        hazeSlopeSeekBar.setMax(100);
    }

    /**
     * Rebuilds the effect models and the adapter each time the effects tool opens, so no earlier
     * selection is kept.
     */
    private void setupEffectsList() {
        effectsRecycler.setHasFixedSize(true);
        effectsRecycler.setLayoutManager(ViewUtils.horizontalLayoutManager(getApplicationContext()));
        effectModels = buildEffectModels();
        effectAdapter = new EffectAdapter(this, effectModels);
        effectAdapter.setShowLocked(true);
        effectsRecycler.hasFixedSize();
        effectsRecycler.setAdapter(effectAdapter);
        effectAdapter.setOnEffectSelectedListener(position -> onEffectSelected(position));
    }

    /**
     * Builds 35 filters, indexes 0–34, at the current intensity and renders them onto the none
     * drawable after BitmapUtils.resize with 200. It emits filterThumbnails, the list that the
     * per-filter callback fills, and recycles the resized bitmap after emitting.
     */
    private void prepareFilterThumbnails(n.d.a.a.c emitter) {
        try {
            for (int index = 0; index < 35; index++) {
                thumbnailFilters.add(GpuFilterFactory.createFilter(index, getApplicationContext(), filterIntensity));
            }
            Bitmap bitmap = com.blankj.utilcode.util.k_2.b(s_2.a(R.drawable.none));
            Log.d("thumbnailBitmap", bitmap.getWidth() + " / " + bitmap.getHeight());
            Bitmap thumbnail = BitmapUtils.resize(bitmap, 200);
            if (thumbnail != null) {
                // A null result from the resize skips rendering, and the list is emitted as it
                // stands.
                GPUImage.getBitmapForMultipleFilters(thumbnail, thumbnailFilters, result -> addFilterThumbnail(result));
            }
            emitter.c(filterThumbnails);
            BitmapUtils.recycle(thumbnail);
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    /**
     * Drops the light preview and puts the committed image back. lightIndex returns to 0 and the
     * date flag to true.
     */
    private void onLightBack(View view) {
        lightDateEnabled = true;
        lightIndex = 0;
        currentBitmap = originalBitmap;
        mainImage.setImageBitmap(currentBitmap);
        hidePanels();
        setBottomBarVisibility(View.VISIBLE);
        showMainImage();
        animateImage();
    }

    /**
     * Hides the panels and opens the pixel bubble screen for request 777. The bubble path it
     * returns is added as a sticker.
     */
    private void onPixelBubble(View view) {
        hidePanels();
        setBottomBarVisibility(View.VISIBLE);
        NavigationUtils.openForResult(this, new PixelBubble(), 777);
    }

    /**
     * Must run before loadImage and before onCreate attaches listeners, because both use the views
     * and helpers created here. It leaves mainImage and the bottom bar hidden and loadingLayout
     * shown; loadImage reveals them when the bitmap arrives.
     */
    private void initViews() {
        // imageSize is taken from imagePath before ImageSizeHelper.reset is called.
        imageSize = ImageSizeHelper.computeSize(imagePath);
        ImageSizeHelper.reset();
        mediaPicker = new MediaPicker();
        fontDialog = new FontDialog(getApplicationContext(), this);
        fontDialog.setListener(this);
        colorController = new ColorController(getApplicationContext(), this);
        colorController.setListener(this);
        solidTextProperties = new TextSolidProperties();
        textStyles = TextStyles.getDefaults(getApplicationContext());
        solidTextInput = findViewById(R.id.edit_solid_query);
        textSolidPanel = findViewById(R.id.textSolidConfig);
        textSolidBack = findViewById(R.id.textSolidBack);
        textSolidDone = findViewById(R.id.textSolidDone);
        textSolidButton = findViewById(R.id.textSolid);
        colorsButton = findViewById(R.id.colors);
        fontsButton = findViewById(R.id.fonts);
        ezFilterButton = findViewById(R.id.ezFilter);
        bottomBar = findViewById(R.id.bottom);
        mainImage = findViewById(R.id.mainImage);
        mainImage.setVisibility(View.GONE);
        imageWrapper = findViewById(R.id.relativeLayoutWrapper);
        gpuWrapper = findViewById(R.id.wrapper);
        gpuEffectButton = findViewById(R.id.gpuEffect);
        effectButton = findViewById(R.id.effect);
        effectBack = findViewById(R.id.effectBack);
        effectDone = findViewById(R.id.effectDone);
        effectPanel = findViewById(R.id.effectConfig);
        textureRecycler = findViewById(R.id.effectRecycler);
        textureRecycler.setHasFixedSize(true);
        textureRecycler.setLayoutManager(ViewUtils.horizontalLayoutManager(getApplicationContext()));
        vhsSettingsLayout = findViewById(R.id.vhssettings);
        vhsToggleLayout = findViewById(R.id.vhsll);
        textureTypeLayout = findViewById(R.id.typefilterll);
        textureTypeText = findViewById(R.id.typefilter);
        gpuImage = new GPUImage(getApplicationContext());
        vhsCheckbox = findViewById(R.id.vhs);
        overlayController = new OverlayController(this, getApplicationContext());
        overlayController.setListener(this);
        lightButton = findViewById(R.id.light);
        lightPanel = findViewById(R.id.lightConfig);
        lightBack = findViewById(R.id.lightBack);
        lightDone = findViewById(R.id.lightDone);
        lightRecycler = findViewById(R.id.lightRecycler);
        lightRecycler.setHasFixedSize(true);
        lightRecycler.setLayoutManager(ViewUtils.horizontalLayoutManager(getApplicationContext()));
        lightDateToggle = findViewById(R.id.dateLightState);
        lightSettingsLayout = findViewById(R.id.lightSetting);
        lightTypeText = findViewById(R.id.typeFilterLight);
        dateCheckbox = findViewById(R.id.date);
        filtersButton = findViewById(R.id.filters);
        duoToneRecycler = findViewById(R.id.duoToneRecycler);
        duoToneRecycler.setHasFixedSize(true);
        duoToneRecycler.setLayoutManager(ViewUtils.horizontalLayoutManager(getApplicationContext()));
        duoToneButton = findViewById(R.id.duotoneIV);
        duoToneBack = findViewById(R.id.duoToneBack);
        duoToneDone = findViewById(R.id.duoToneDone);
        duoTonePanel = findViewById(R.id.duoToneConfig);
        adjustmentButton = findViewById(R.id.adjustment);
        shapeCropController = new ShapeCropController(getApplicationContext(), this);
        shapeCropController.setListener(this);
        shapeCropButton = findViewById(R.id.shapesCropper);
        stickerView = findViewById(R.id.sticker_view);
        stickerPanel = findViewById(R.id.stickerPanel);
        cropStickerButton = findViewById(R.id.crop);
        removeBgButton = findViewById(R.id.removebg);
        flipStickerButton = findViewById(R.id.flip);
        stickerAlphaSeekBar = findViewById(R.id.alpha);
        cloneStickerButton = findViewById(R.id.cloneSticker);
        setupStickerIcons();
        addStrokeTextButton = findViewById(R.id.addStrokeText);
        addStylishTextButton = findViewById(R.id.addStylishText);
        strokeTextController = new StrokeTextController(this, getApplicationContext());
        strokeTextController.setListener(this);
        imageSourceDialog = new ImageSourceDialog();
        imageSourceDialog.setListener(this);
        stickerButton = findViewById(R.id.stickerIB);
        frameButton = findViewById(R.id.frame);
        frameBack = findViewById(R.id.frameBack);
        framePanel = findViewById(R.id.frameConfig);
        frameDone = findViewById(R.id.frameDone);
        frameRecycler = findViewById(R.id.frameRecycler);
        frameRecycler.setLayoutManager(ViewUtils.horizontalLayoutManager(getApplicationContext()));
        frameRecycler.setHasFixedSize(true);
        frameIcon = findViewById(R.id.frameIcon);
        addFrameLayout = findViewById(R.id.addFrame);
        framesLayout = findViewById(R.id.framesLayout);
        noFrameText = findViewById(R.id.noFrame);
        myFramesLayout = findViewById(R.id.myFrames);
        myFramesText = findViewById(R.id.myFrameText);
        frameImage = findViewById(R.id.frameImage);
        preferences = new PreferenceStore(getApplicationContext());
        addTextButton = findViewById(R.id.addText);
        proButton = findViewById(R.id.pro);
        proButton.setTypeface(FontUtils.getDefaultFont(getApplicationContext()));
        addBubbleButton = findViewById(R.id.addBubble);
        bubblePanel = findViewById(R.id.BubbleConfig);
        bubbleBack = findViewById(R.id.BubbleBack);
        pixelBubble = findViewById(R.id.pixelBubble);
        orangeBubble = findViewById(R.id.orangeBubble);
        blackBubble = findViewById(R.id.blackBubble);
        pinkBubble = findViewById(R.id.pinkBubble);
        fbBubble = findViewById(R.id.fbBubble);
        TextView blackBubbleText = findViewById(R.id.blackBubbleText);
        TextView fbBubbleText = findViewById(R.id.fbBubbleText);
        TextView pinkBubbleText = findViewById(R.id.pinkBubbleText);
        blackBubbleText.setTypeface(FontUtils.getDefaultFont(getApplicationContext()));
        fbBubbleText.setTypeface(FontUtils.getDefaultFont(getApplicationContext()));
        pinkBubbleText.setTypeface(FontUtils.getDefaultFont(getApplicationContext()));
        exitDialog = new ExitDialog(getApplicationContext(), this);
        exitDialog.setListener(this);
        progressList = new ArrayList<>();
        progressRecycler = findViewById(R.id.progressRecycler);
        progressRecycler.setHasFixedSize(true);
        progressRecycler.setLayoutManager(ViewUtils.horizontalLayoutManager(getApplicationContext()));
        progressButton = findViewById(R.id.progress);
        progressBack = findViewById(R.id.progressBack);
        progressPanel = findViewById(R.id.progressConfig);
        saveButton = findViewById(R.id.save);
        frameImage.setVisibility(View.GONE);
        loadingDialog = new LoadingDialog(getApplicationContext(), this);
        viewCapture = new ViewCapture();
        saveHelper = new SaveHelper(getApplicationContext(), this);
        saveHelper.setListener(this);
        container = findViewById(R.id.container);
        gpuEffectPanel = findViewById(R.id.gpuEffectConfig);
        gpuEffectBack = findViewById(R.id.gpuEffectBack);
        gpuEffectDone = findViewById(R.id.gpuEffectDone);
        filterGpuImage = new GPUImage(getApplicationContext());
        gpuImageView = findViewById(R.id.gpuimageview);
        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        effectsRecycler = findViewById(R.id.list_effects);
        filtersPanel = findViewById(R.id.filtersConfig);
        filtersBack = findViewById(R.id.filtersBack);
        filtersDone = findViewById(R.id.filtersDone);
        filtersRecycler = findViewById(R.id.filtersRecyclerView);
        filtersRecycler.setHasFixedSize(true);
        filterIntensitySeekBar = findViewById(R.id.seekBarAdjust);
        filtersRecycler.setLayoutManager(ViewUtils.horizontalLayoutManager(getApplicationContext()));
        filterThumbnails = new ArrayList<>();
        adjustValueText = findViewById(R.id.txtValue);
        shadowSeekBar = findViewById(R.id.seekbar_shadow);
        seekBarLayout = findViewById(R.id.relativeSeekBar);
        adjustRecycler = findViewById(R.id.adjustRecyclerView);
        adjustRecycler.setHasFixedSize(true);
        adjustRecycler.setLayoutManager(ViewUtils.horizontalLayoutManager(getApplicationContext()));
        brightnessSeekBar = findViewById(R.id.seekbar_brightness);
        contrastSeekBar = findViewById(R.id.seekbar_contrast);
        saturationSeekBar = findViewById(R.id.seekbar_saturation);
        temperatureSeekBar = findViewById(R.id.seekBarTemperature);
        sharpenSeekBar = findViewById(R.id.seekBarSharpen);
        hazeLayout = findViewById(R.id.linearLayoutHaze);
        hazeDistanceSeekBar = findViewById(R.id.seekBarDistance_Haze);
        hazeSlopeSeekBar = findViewById(R.id.seekBarSlope_Haze);
        hazeSlopeText = findViewById(R.id.textViewSlope_Haze);
        hazeDistanceText = findViewById(R.id.textViewDistance);
        loadingLayout = findViewById(R.id.contentLoading);
        adjustmentPanel = findViewById(R.id.adjustmentConfig);
        adjustBack = findViewById(R.id.adjustBack);
        adjustDone = findViewById(R.id.adjustDone);
        previewImage = findViewById(R.id.imageHelper);
        textBack = findViewById(R.id.textBack);
        textDone = findViewById(R.id.textDone);
        textPanel = findViewById(R.id.textConfig);
        textStyleRecycler = findViewById(R.id.textStyleRecyclerView);
        textStyleRecycler.setHasFixedSize(true);
        textStyleRecycler.setLayoutManager(ViewUtils.horizontalLayoutManager(getApplicationContext()));
        createStyleButton = findViewById(R.id.createStyle);
        textInput = findViewById(R.id.edit_query);
        userTextStyles = new ArrayList<>();
        // User-created styles saved under ListTextStylesByUser are appended after the defaults, so
        // the built-in styles always come first in textStyles.
        ArrayList<TextStyleProperties> savedStyles = preferences.getTextStyles("ListTextStylesByUser");
        userTextStyles = savedStyles;
        if (savedStyles != null && savedStyles.size() > 0) {
            textStyles.addAll(userTextStyles);
        }
        exportDialog = new ExportDialog(getApplicationContext(), this);
        exportDialog.setListener(this);
        swipeTutorialShown = preferences.getBoolean("swipeState");
        zoomTutorialShown = preferences.getBoolean("zoomState");
        glLayout = findViewById(R.id.gl_layout);
        // The export video name is built from System.currentTimeMillis at the time the screen is
        // set up.
        ExportUtils.setVideoName("VAPORGRAM" + System.currentTimeMillis() + ".mp4");
        renderView = findViewById(R.id.render_view);
        loadingProgress = findViewById(R.id.loadingProgress);
        ViewUtils.setProgressColor(loadingProgress, Color.BLACK);
        loadingLayout.setVisibility(View.VISIBLE);
        adManager = new AdManager(this);
        viewHelper = findViewById(R.id.viewHelper);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Converts the touch to 0..1 coordinates with Y flipped so that 0 is the bottom edge. For
     * example, (540, 400) in a 1080×1600 view gives (0.5, 0.75). The values are stored even when
     * they fall outside 0..1, but only in-range points reach effectFilter, and the event is always
     * consumed.
     */
    private boolean onGpuTouch(View view, MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        float normalizedX = eventX / gpuViewWidth;
        touchX = normalizedX;
        float normalizedY = 1.0F - eventY / gpuViewHeight;
        touchY = normalizedY;
        if (normalizedX >= 0.0F && normalizedX <= 1.0F && normalizedY >= 0.0F && normalizedY <= 1.0F) {
            effectFilter.setTouchPoint(normalizedX, normalizedY);
            gpuImageView.b();
        }
        return true;
    }

    /**
     * Stores the render in adjustmentResult and passes it to the emitter. Exceptions are passed to
     * the emitter's b instead of being thrown.
     */
    private void emitAdjustments(n.d.a.a.c emitter) {
        try {
            emitter.c(adjustmentResult = renderAdjustments());
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    private void onFiltersClick(View view) {
        openGpuTool(GpuTool.FILTERS);
    }

    private void onOrangeBubble(View view) {
        hidePanels();
        setBottomBarVisibility(View.VISIBLE);
        NavigationUtils.openForResult(this, new iOSBubbleActivity(), 777);
    }

    /**
     * Sizes stickerView to a square whose side is the shorter side of the measured view. A
     * 1080×1300 view, for example, gives 1080×1080.
     */
    private void fitStickerView(View view) {
        Log.d("FRAME_SIZE", "VIEW : " + view.getMeasuredWidth() + " | " + view.getMeasuredHeight());
        int min = Math.min(view.getMeasuredWidth(), view.getMeasuredHeight());
        new StickerFitHelper().fit(stickerView, min, min);
    }

    /**
     * Stores the duotone of currentBitmap with the two colors in duoToneResult and emits it.
     * Failures are passed to the emitter's b.
     */
    private void emitDuoTone(int startColor, int endColor, n.d.a.a.c emitter) {
        try {
            emitter.c(this.duoToneResult = BitmapUtils.applyDuoTone(this.currentBitmap, startColor, endColor));
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    private void onGlLayoutClick(View view) {
        hideStickerControls();
    }

    /**
     * The black, Facebook-style and pink bubbles all lead to ProActivity instead of a bubble
     * editor.
     */
    private void onBlackBubble(View view) {
        hidePanels();
        setBottomBarVisibility(View.VISIBLE);
        com.blankj.utilcode.util.a.e(ProActivity.class);
    }

    /**
     * Clears any earlier frame bitmap and fits the sticker view, then fits mainImage and
     * frameImage to currentBitmap. mainImage is locked during fitFrame and unlocked afterwards.
     */
    private void prepareFrame() {
        Glide.with(this).clear(frameImage);
        frameImage.setImageBitmap(null);
        fitStickerViewToHelper();
        stickerView.resetStickerBounds();
        ViewUtils.lockImage(mainImage);
        ViewUtils.fitFrame(getApplicationContext(), currentBitmap, mainImage, frameImage);
        ViewUtils.unlockImage(mainImage);
    }

    /**
     * Stores the render in filterResult and emits it. Failures are passed to the emitter's b.
     */
    private void emitFilter(n.d.a.a.c emitter) {
        try {
            emitter.c(filterResult = renderFilter());
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    /**
     * Filter previews only ever reached gpuImageView, so putting back originalBitmap and resetting
     * filterIndex to 0 is enough to undo them.
     */
    private void onFiltersBack(View view) {
        currentBitmap = originalBitmap;
        mainImage.setImageBitmap(currentBitmap);
        hidePanels();
        setBottomBarVisibility(View.VISIBLE);
        gpuWrapper.setVisibility(View.GONE);
        mainImage.setVisibility(View.VISIBLE);
        filterIndex = 0;
        restoreFrame();
        animateImage();
    }

    private void onFbBubble(View view) {
        hidePanels();
        setBottomBarVisibility(View.VISIBLE);
        com.blankj.utilcode.util.a.e(ProActivity.class);
    }

    /**
     * Used by finalSave on the SaveTask path and writes through ExportUtils. emitSave is the
     * FileSaver variant that saveBitmap uses.
     */
    private void emitFinalSave(Bitmap bitmap, n.d.a.a.c emitter) {
        try {
            emitter.c(savedPath = ExportUtils.saveImage(getApplicationContext(), imagePath, bitmap));
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    /**
     * Stores the render in effectResult and emits it. Failures are passed to the emitter's b.
     */
    private void emitEffect(n.d.a.a.c emitter) {
        try {
            emitter.c(effectResult = renderEffect());
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    /**
     * With filter 0 selected there is nothing to apply, so it runs the Back handler.
     */
    private void onFiltersDone(View view) {
        if (filterIndex == 0) {
            filtersBack.performClick();
        } else {
            applyFilter();
        }
    }

    private void onPinkBubble(View view) {
        hidePanels();
        setBottomBarVisibility(View.VISIBLE);
        com.blankj.utilcode.util.a.e(ProActivity.class);
    }

    /**
     * Saves through FileSaver with its last argument set to true and keeps the returned path in
     * savedPath.
     */
    private void emitSave(Bitmap bitmap, n.d.a.a.c emitter) {
        try {
            emitter.c(savedPath = FileSaver.saveImage(getApplicationContext(), imagePath, bitmap, true));
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    /**
     * Catches and logs any exception from rebuilding the live filter, so a failed update while
     * dragging a bar does not leave this handler with an exception.
     */
    private void updateAdjustmentsSafely() {
        try {
            updateAdjustments();
        } catch (Exception e) {
            Log.e("ops", "ops");
        }
    }

    /**
     * Every Done button shares the showcase key "doneID".
     */
    private void showDoneShowCase(View view) {
        UiHelper.showCase(this, view, x.c(R.string.done_msg), x.c(R.string.DONE_BUTTON), "doneID");
    }

    private void onAdjustmentClick(View view) {
        openGpuTool(GpuTool.ADJUSTMENT);
    }

    /**
     * Shows only the bar for the tapped adjustment, plus its value text. Haze uses its own layout
     * with two bars and two labels. Each branch colors the text white when the bar equals the
     * value that branch compares against, and black otherwise.
     */
    private void onAdjustmentSelected(AdjustmentItem item) {
        if (item.getType() == AdjustmentType.Haze) {
            this.seekBarLayout.setVisibility(View.VISIBLE);
            hazeLayout.setVisibility(View.VISIBLE);
            hideAdjustmentSeekBars();
            hazeSlopeSeekBar.setVisibility(View.VISIBLE);
            hazeDistanceSeekBar.setVisibility(View.VISIBLE);
            hazeDistanceText.setText(String.valueOf(hazeDistanceSeekBar.getProgress()));
            hazeSlopeText.setText(String.valueOf(hazeSlopeSeekBar.getProgress()));
            if (hazeDistanceSeekBar.getProgress() == 50) {
                hazeDistanceText.setTextColor(Color.WHITE);
            } else {
                hazeDistanceText.setTextColor(Color.parseColor("#000000"));
            }
            if (hazeSlopeSeekBar.getProgress() == 50) {
                hazeSlopeText.setTextColor(Color.WHITE);
            } else {
                hazeSlopeText.setTextColor(Color.parseColor("#000000"));
            }
        }
        if (item.getType() == AdjustmentType.Brightness) {
            hazeLayout.setVisibility(View.GONE);
            this.seekBarLayout.setVisibility(View.VISIBLE);
            hideAdjustmentSeekBars();
            brightnessSeekBar.setVisibility(View.VISIBLE);
            adjustValueText.setVisibility(View.VISIBLE);
            adjustValueText.setText(String.valueOf(brightnessSeekBar.getProgress()));
            if (brightnessSeekBar.getProgress() == 100) {
                adjustValueText.setTextColor(Color.WHITE);
            } else {
                adjustValueText.setTextColor(Color.parseColor("#000000"));
            }
        }
        if (item.getType() == AdjustmentType.Contrast) {
            hazeLayout.setVisibility(View.GONE);
            this.seekBarLayout.setVisibility(View.VISIBLE);
            hideAdjustmentSeekBars();
            contrastSeekBar.setVisibility(View.VISIBLE);
            adjustValueText.setVisibility(View.VISIBLE);
            adjustValueText.setText(String.valueOf(contrastSeekBar.getProgress()));
            if (contrastSeekBar.getProgress() == 0) {
                adjustValueText.setTextColor(Color.WHITE);
            } else {
                adjustValueText.setTextColor(Color.parseColor("#000000"));
            }
        }
        if (item.getType() == AdjustmentType.Shadow) {
            hazeLayout.setVisibility(View.GONE);
            this.seekBarLayout.setVisibility(View.VISIBLE);
            hideAdjustmentSeekBars();
            shadowSeekBar.setVisibility(View.VISIBLE);
            adjustValueText.setVisibility(View.VISIBLE);
            adjustValueText.setText(String.valueOf(shadowSeekBar.getProgress()));
            if (shadowSeekBar.getProgress() == 0) {
                adjustValueText.setTextColor(Color.WHITE);
            } else {
                adjustValueText.setTextColor(Color.parseColor("#000000"));
            }
        }
        if (item.getType() == AdjustmentType.Temperate) {
            hazeLayout.setVisibility(View.GONE);
            this.seekBarLayout.setVisibility(View.VISIBLE);
            hideAdjustmentSeekBars();
            temperatureSeekBar.setVisibility(View.VISIBLE);
            adjustValueText.setVisibility(View.VISIBLE);
            adjustValueText.setText(String.valueOf(temperatureSeekBar.getProgress()));
            if (temperatureSeekBar.getProgress() == 9) {
                adjustValueText.setTextColor(Color.WHITE);
            } else {
                adjustValueText.setTextColor(Color.parseColor("#000000"));
            }
        }
        if (item.getType() == AdjustmentType.Saturation) {
            hazeLayout.setVisibility(View.GONE);
            this.seekBarLayout.setVisibility(View.VISIBLE);
            hideAdjustmentSeekBars();
            saturationSeekBar.setVisibility(View.VISIBLE);
            adjustValueText.setVisibility(View.VISIBLE);
            adjustValueText.setText(String.valueOf(saturationSeekBar.getProgress()));
            if (saturationSeekBar.getProgress() == 10) {
                adjustValueText.setTextColor(Color.WHITE);
            } else {
                adjustValueText.setTextColor(Color.parseColor("#000000"));
            }
        }
        if (item.getType() == AdjustmentType.Sharpen) {
            hazeLayout.setVisibility(View.GONE);
            this.seekBarLayout.setVisibility(View.VISIBLE);
            hideAdjustmentSeekBars();
            adjustValueText.setVisibility(View.VISIBLE);
            adjustValueText.setText(String.valueOf(sharpenSeekBar.getProgress()));
            sharpenSeekBar.setVisibility(View.VISIBLE);
            if (sharpenSeekBar.getProgress() == 0) {
                adjustValueText.setTextColor(Color.WHITE);
            } else {
                adjustValueText.setTextColor(Color.parseColor("#000000"));
            }
        }
    }

    /**
     * Opens the history panel. setupProgressList shows a toast instead of a list when there is no
     * history.
     */
    private void onProgressClick(View view) {
        hidePanels();
        setBottomBarVisibility(View.GONE);
        progressPanel.setVisibility(View.VISIBLE);
        setupProgressList();
    }

    /**
     * selectedEffect changes at once, but the filter changes only in selectEffect, which runs
     * after the interstitial closes or when no ad is available. The swipe tutorial is shown
     * without waiting for either.
     */
    private void onEffectSelected(int position) {
        selectedEffect = position;
        if (AdManager.isEffectAdRequired(position)) {
            adManager.showInterstitial(new AdManager.AdListener() {
                @Override
                public void onAdUnavailable() {
                    BaseActivity.this.selectEffect(position);
                }

                @Override
                public void onAdClosed() {
                    BaseActivity.this.selectEffect(position);
                }
            });
        } else {
            selectEffect(position);
        }
        showSwipeTutorial();
    }

    /**
     * Adjustments were only previewed on gpuImageView, so Back puts originalBitmap back, hides the
     * GL preview and brings back a hidden frame.
     */
    private void onAdjustBack(View view) {
        currentBitmap = originalBitmap;
        mainImage.setImageBitmap(currentBitmap);
        hidePanels();
        setBottomBarVisibility(View.VISIBLE);
        gpuWrapper.setVisibility(View.GONE);
        mainImage.setVisibility(View.VISIBLE);
        restoreFrame();
        animateImage();
    }

    /**
     * Index 0 passes the image through unchanged, 1 applies ChromaticEffect, 2 applies
     * ScanlineEffect, and any other index blends the overlay at 0.7 using textureMode. If bitmap
     * or overlay is null or recycled, or the blend filter is null, neither c nor b is called.
     */
    private void emitTexture(Bitmap bitmap, Bitmap overlay, n.d.a.a.c emitter) {
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                int index = this.textureIndex;
                if (index == 0) {
                    emitter.c(bitmap);
                } else if (index == 1) {
                    emitter.c(ChromaticEffect.apply(bitmap));
                } else if (index == 2) {
                    emitter.c(ScanlineEffect.apply(bitmap, gpuImage));
                } else if (overlay != null && !overlay.isRecycled()) {
                    // The second numeric argument is 2 here and 1 in emitLight; textureMode
                    // selects the blend variant.
                    GPUImageFilter filter = BlendFilterFactory.create(getApplicationContext(),
                            BlendFilterFactory.BlendType.BLEND_ALPHA, overlay, 0.7F, 2, textureMode);
                    if (filter != null) {
                        gpuImage.setFilter(filter);
                        Bitmap result = gpuImage.getBitmapWithFilterApplied(bitmap);
                        gpuImage.i();
                        emitter.c(result);
                    }
                }
            }
        } catch (Exception e) {
            emitter.b(e);
            Log.e("VAPORGRAM", "error", e);
        }
    }

    /**
     * Closes the history panel without changing the image.
     */
    private void onProgressBack(View view) {
        hidePanels();
        setBottomBarVisibility(View.VISIBLE);
        animateImage();
    }

    /**
     * Index 0 shows the unchanged image in the preview but keeps the earlier colors. onDuoToneDone
     * checks duoToneIndex, so it still treats this as no change.
     */
    private void onDuoToneSelected(View view, DuoTonePreset preset, int index) {
        this.duoToneIndex = index;
        if (index == 0) {
            previewImage.setImageBitmap(currentBitmap);
        } else {
            duoToneStartColor = preset.getStartColor();
            duoToneEndColor = preset.getEndColor();
            applyDuoTone(duoToneStartColor, duoToneEndColor);
        }
    }

    /**
     * With every bar at its neutral position there is nothing to render, so it runs the Back
     * handler.
     */
    private void onAdjustDone(View view) {
        if (isAdjustmentDefault()) {
            adjustBack.performClick();
        } else {
            applyAdjustments();
        }
    }

    /**
     * Index 0 hides the intensity bar. The live preview filter is rebuilt for every selection,
     * including index 0.
     */
    private void onFilterSelected(View view, int index) {
        this.filterIndex = index;
        if (index == 0) {
            filterIntensitySeekBar.setVisibility(View.INVISIBLE);
        } else {
            filterIntensitySeekBar.setVisibility(View.VISIBLE);
        }
        updateFilter();
    }

    /**
     * Opens the solid-text panel with a cleared input. The Done showcase is posted after a
     * one-second delay.
     */
    private void onTextSolidClick(View view) {
        hidePanels();
        setBottomBarVisibility(View.GONE);
        textSolidPanel.setVisibility(View.VISIBLE);
        resetSolidText();
        displayShowCaseHelper(textSolidDone);
    }

    /**
     * Indexes 0–2 need no overlay, so they render at once with null. loadTexture then runs for
     * every index, after the interstitial when AdManager requires one, and renders again once the
     * texture bitmap arrives.
     */
    private void onTextureSelected(String path, int index) {
        textureIndex = index;
        if (index == 0) {
            textureTypeLayout.setVisibility(View.GONE);
            applyTexture(getVhsDateText(), null, currentBitmap);
        } else if (index == 1) {
            textureTypeLayout.setVisibility(View.GONE);
            applyTexture(getVhsDateText(), null, currentBitmap);
        } else if (index == 2) {
            textureTypeLayout.setVisibility(View.GONE);
            applyTexture(getVhsDateText(), null, currentBitmap);
        }
        if (AdManager.isTextureAdRequired(index)) {
            adManager.showInterstitial(new AdManager.AdListener() {
                @Override
                public void onAdUnavailable() {
                    BaseActivity.this.loadTexture(index, path);
                }

                @Override
                public void onAdClosed() {
                    BaseActivity.this.loadTexture(index, path);
                }
            });
        } else {
            loadTexture(index, path);
        }
    }

    /**
     * Opens the duotone panel. The preset list is built from currentBitmap each time.
     */
    private void onDuoToneClick(View view) {
        hidePanels();
        setBottomBarVisibility(View.GONE);
        duoTonePanel.setVisibility(View.VISIBLE);
        setupDuoToneList();
    }

    /**
     * lightIndex 0 passes the image through. Otherwise the overlay is blended at 0.7 using
     * lightMode. A null filter leaves the emitter without a value.
     */
    private void emitLight(Bitmap bitmap, Bitmap overlay, n.d.a.a.c emitter) {
        try {
            if (lightIndex == 0) {
                emitter.c(bitmap);
            } else {
                GPUImageFilter filter = BlendFilterFactory.create(getApplicationContext(),
                        BlendFilterFactory.BlendType.BLEND_ALPHA, overlay, 0.7F, 1, lightMode);
                if (filter != null) {
                    gpuImage.setFilter(filter);
                    Bitmap result = gpuImage.getBitmapWithFilterApplied(bitmap);
                    gpuImage.i();
                    emitter.c(result);
                }
            }
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    /**
     * With effect 0 selected there is nothing to apply, so it runs the Back handler.
     */
    private void onGpuEffectDone(View view) {
        if (selectedEffect == 0) {
            gpuEffectBack.performClick();
        } else {
            applyEffect();
        }
    }

    /**
     * The frame path is read from frames at position rather than from the adapter's path argument.
     * The ad check uses the same position.
     */
    private void onAppFrameSelected(ArrayList frames, String path, int position) {
        if (AdManager.isFrameAdRequired(position)) {
            adManager.showInterstitial(new AdManager.AdListener() {
                @Override
                public void onAdUnavailable() {
                    BaseActivity.this.loadFrame((String) frames.get(position));
                }

                @Override
                public void onAdClosed() {
                    BaseActivity.this.loadFrame((String) frames.get(position));
                }
            });
        } else {
            loadFrame((String) frames.get(position));
        }
    }

    /**
     * Puts back the committed image and closes the duotone panel, dropping the preview.
     */
    private void onDuoToneBack(View view) {
        hidePanels();
        setBottomBarVisibility(View.VISIBLE);
        currentBitmap = originalBitmap;
        mainImage.setImageBitmap(currentBitmap);
        showMainImage();
        animateImage();
    }

    /**
     * Empty text shows a toast and keeps the panel open. Otherwise the text is added with the
     * current properties, and the panel closes through its Back handler.
     */
    private void onTextSolidDone(View view) {
        ViewUtils.hideKeyboard(solidTextInput);
        if (!solidTextInput.getText().toString().isEmpty()) {
            solidTextProperties.setTextContent(solidTextInput.getText().toString());
            stickerView.addSolidText(this, getApplicationContext(), solidTextProperties, loadingLayout);
            textSolidBack.performClick();
        } else {
            ToastUtils.r(x.c(R.string.add_txt));
        }
    }

    /**
     * Presets come from DuoTonePreset.values(). The index the adapter reports is stored in
     * duoToneIndex, with 0 meaning none.
     */
    private void setupDuoToneList() {
        DuoToneAdapter adapter = new DuoToneAdapter(getApplicationContext(), Arrays.asList(DuoTonePreset.values()),
                (view, preset, index) -> onDuoToneSelected(view, preset, index), currentBitmap);
        duoToneRecycler.setAdapter(adapter);
        displayShowCaseHelper(duoToneDone);
        showPreview();
    }

    /**
     * Index 0 renders with no overlay. Other indexes load the light image with Glide, keep it in
     * lightBitmap for later mode changes and date edits, and render it.
     */
    private void onLightSelected(String path, int index) {
        this.lightIndex = index;
        if (index == 0) {
            lightTypeText.setVisibility(View.GONE);
            applyLight(getLightDateText(), null, currentBitmap);
        } else {
            if (lightTypeText.getVisibility() == View.GONE) {
                lightTypeText.setVisibility(View.VISIBLE);
            }
            Glide.with(this).asBitmap().load(path).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    BaseActivity.this.lightBitmap = bitmap;
                    BaseActivity activity = BaseActivity.this;
                    activity.applyLight(activity.getLightDateText(), bitmap, BaseActivity.this.currentBitmap);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {}
            });
        }
    }

    /**
     * Commits duoToneResult only when a preset other than index 0 was chosen and both its colors
     * are non-zero; otherwise it runs the Back handler. The panels are hidden afterwards in both
     * paths.
     */
    private void onDuoToneDone(View view) {
        if (duoToneIndex != 0 && duoToneStartColor != 0 && duoToneEndColor != 0) {
            Bitmap result = this.duoToneResult;
            currentBitmap = result;
            originalBitmap = result;
            mainImage.setImageBitmap(result);
            progressList.add(new Progress(x.c(R.string.duocolor), currentBitmap));
            showMainImage();
        } else {
            duoToneBack.performClick();
        }
        hidePanels();
        setBottomBarVisibility(View.VISIBLE);
        animateImage();
    }

    /**
     * Each tap in the texture list goes to onTextureSelected with the texture path and its index.
     */
    private void setupTextureList() {
        TextureAdapter adapter = new TextureAdapter(getApplicationContext(),
                (path, index) -> onTextureSelected(path, index), currentBitmap);
        textureRecycler.setAdapter(adapter);
        displayShowCaseHelper(effectDone);
        showPreview();
    }

    private void onTextSolidBack(View view) {
        hidePanels();
        setBottomBarVisibility(View.VISIBLE);
    }

    /**
     * Shows the frame bitmap and marks it loaded. If mainImage is in CENTER_CROP, it switches to
     * FIT_CENTER and refits the image to the frame. The zoom tutorial is shown only the first
     * time, as recorded in preferences.
     */
    private void loadFrame(String path) {
        Glide.with(this).asBitmap().load(path).diskCacheStrategy(DiskCacheStrategy.a_4)
                .into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                BaseActivity.this.frameImage.setImageBitmap(bitmap);
                BaseActivity.this.frameLoaded = true;
                if (BaseActivity.this.mainImage.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                    BaseActivity.this.mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ViewUtils.fitFrame(BaseActivity.this.getApplicationContext(),
                            BaseActivity.this.currentBitmap, BaseActivity.this.mainImage, BaseActivity.this.frameImage);
                }
                BaseActivity.this.showZoomTutorial();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {}
        });
    }

    /**
     * Makes the chosen history entry both the current and the committed image. The history list
     * itself is left unchanged.
     */
    private void onProgressSelected(int index, Bitmap bitmap) {
        this.currentBitmap = bitmap;
        originalBitmap = bitmap;
        mainImage.setImageBitmap(bitmap);
        hidePanels();
        setBottomBarVisibility(View.VISIBLE);
        animateImage();
    }

    /**
     * Crops currentBitmap. Since no path is given, the bitmap is first saved as croppedImage.jpg,
     * and the crop result returns as request 5005.
     */
    private void onShapeCropClick(View view) {
        openEditor(this, null, 5005, "croppedImage.jpg", Bitmap.CompressFormat.JPEG, currentBitmap, true, false);
    }

    /**
     * Builds the adapter over FramePresets.APP_FRAMES and shows the frame view.
     */
    private void showAppFrames() {
        ArrayList frames = new ArrayList<>();
        frames.clear();
        frames.addAll(Arrays.asList(FramePresets.APP_FRAMES));
        frameAdapter = new FrameAdapter(currentBitmap, getApplicationContext(), frames,
                (path, position) -> onAppFrameSelected(frames, path, position));
        frameRecycler.setAdapter(frameAdapter);
        framesLayout.setVisibility(View.VISIBLE);
        frameImage.setVisibility(View.VISIBLE);
        // Opens the frame panel only when coming from the main screen, where the frame panel is
        // hidden and the bottom bar shown. When toggling inside the frame panel, only the list is
        // swapped.
        if (framePanel.getVisibility() != View.VISIBLE && bottomBar.getVisibility() != View.GONE) {
            hidePanels();
            setBottomBarVisibility(View.GONE);
            framePanel.setVisibility(View.VISIBLE);
        }
        displayShowCaseHelper(frameDone);
    }

    private void onFontsClick(View view) {
        FontDialog dialog = this.fontDialog;
        if (dialog != null && !dialog.isShowing()) {
            this.fontDialog.show();
        }
    }

    /**
     * Sets this activity as the drawable's callback, so frame updates reach stickerView through
     * invalidateDrawable and the schedule methods. A file that cannot be opened is only logged.
     */
    private void addGifSticker(String path) {
        try {
            Drawable drawable = new pl.droidsonroids.gif.GifDrawable(path);
            drawable.setCallback(this);
            stickerView.addSticker(new DrawableSticker(drawable));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void onTextStyleSelected(TextStyleProperties properties, int index) {
        this.selectedTextStyle = properties;
    }

    /**
     * Shows the image source sheet only when it is neither showing nor already added to the
     * fragment manager.
     */
    private void onStickerClick(View view) {
        ImageSourceDialog dialog = this.imageSourceDialog;
        if (dialog != null && !dialog.isShowing() && !this.imageSourceDialog.isAdded()) {
            this.imageSourceDialog.show(getSupportFragmentManager(), this.imageSourceDialog.getTag());
        }
    }

    /**
     * Loads the picked image with imageSize as both width and height. The bitmap that arrives
     * becomes both current and committed, is recorded in history as "None", sets the effect render
     * size and reveals the editor. On failure only a log line is written, and the views stay as
     * initViews left them.
     */
    private void loadImage(String path) {
        Glide.with(this).asBitmap().load(path).g().into(new CustomTarget<Bitmap>(imageSize, imageSize) {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                BaseActivity.this.currentBitmap = bitmap;
                BaseActivity.this.originalBitmap = bitmap;
                BaseActivity.this.mainImage.setImageBitmap(BaseActivity.this.currentBitmap);
                BaseActivity.this.progressList.add(new Progress("None", BaseActivity.this.currentBitmap));
                BaseActivity.this.mainImage.setVisibility(View.VISIBLE);
                BaseActivity.this.loadingLayout.setVisibility(View.INVISIBLE);
                BaseActivity activity = BaseActivity.this;
                activity.computeRenderSize(activity.currentBitmap);
                UiHelper.showCase(activity, activity.saveButton, x.c(R.string.save_msg),
                        x.c(R.string.SAVE_BUTTON), "saveID");
                BaseActivity.this.loadingProgress.setVisibility(View.GONE);
                BaseActivity.this.imageWrapper.setVisibility(View.VISIBLE);
                BaseActivity.this.animateImage();
                BaseActivity.this.bottomBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Log.e("VAPORGRAM", "loadImageFromPath image not loaded");
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {}
        });
    }

    private void onColorsClick(View view) {
        ColorController controller = this.colorController;
        if (controller != null && !controller.isShowing()) {
            this.colorController.show();
        }
    }

    /**
     * Each tap in the light list goes to onLightSelected with the light image path and its index.
     */
    private void setupLightList() {
        LightAdapter adapter = new LightAdapter(getApplicationContext(),
                (path, index) -> onLightSelected(path, index), currentBitmap);
        lightRecycler.setAdapter(adapter);
        displayShowCaseHelper(lightDone);
        showPreview();
    }

    /**
     * Loads the user frame at position, after an interstitial when AdManager asks for one for that
     * position.
     */
    private void onUserFrameSelected(String path, int position) {
        if (AdManager.isFrameAdRequired(position)) {
            adManager.showInterstitial(new AdManager.AdListener() {
                @Override
                public void onAdUnavailable() {
                    BaseActivity.this.loadUserFrame(position);
                }

                @Override
                public void onAdClosed() {
                    BaseActivity.this.loadUserFrame(position);
                }
            });
        } else {
            loadUserFrame(position);
        }
    }

    /**
     * Saves currentBitmap as Ez_filtered.jpg and opens EZEffectActivity with its path. The edited
     * path returns as request 1001 in the ezFilter extra.
     */
    private void onEzFilterClick(View view) {
        openEditor(new EZEffectActivity(), null, 1001, "Ez_filtered.jpg", Bitmap.CompressFormat.JPEG, currentBitmap,
                false, false);
    }

    /**
     * Shows a toast instead of a list when there is no history.
     */
    private void setupProgressList() {
        ArrayList<Progress> progress = this.progressList;
        if (progress != null && progress.size() > 0) {
            ProgressAdapter adapter = new ProgressAdapter(getApplicationContext(), this.progressList,
                    (index, bitmap) -> onProgressSelected(index, bitmap));
            progressRecycler.setAdapter(adapter);
        } else {
            ToastUtils.r(x.c(R.string.noProgressFound));
        }
    }

    /**
     * Opens the styled-text panel with an empty input and no style selected.
     */
    private void onAddTextClick(View view) {
        resetTextInput();
        showTextStyles();
    }

    /**
     * Keeps path on the sticker, so a later crop or erase can reuse the source file instead of
     * saving the bitmap first.
     */
    private void addSticker(Bitmap bitmap, String path) {
        Drawable drawable = com.blankj.utilcode.util.k_2.a(bitmap);
        Sticker sticker = new DrawableSticker(drawable);
        sticker.setPath(path);
        stickerView.addSticker(sticker);
    }

    /**
     * Collects the results of GPUImage.getBitmapForMultipleFilters in the order the callback
     * delivers them.
     */
    private void addFilterThumbnail(Bitmap bitmap) {
        filterThumbnails.add(bitmap);
    }

    /**
     * Touching the image area, the main image or the preview hides the sticker handles and panel.
     * Returning false lets the touch continue.
     */
    private boolean onWrapperTouch(View view, MotionEvent event) {
        hideStickerControls();
        return false;
    }

    /**
     * Tapping a style stores it in selectedTextStyle. The text is added only when Done is pressed.
     */
    private void showTextStyles() {
        TextStyleAdapter adapter = new TextStyleAdapter(getApplicationContext(), textStyles,
                (properties, index) -> onTextStyleSelected(properties, index));
        hidePanels();
        setBottomBarVisibility(View.GONE);
        textPanel.setVisibility(View.VISIBLE);
        textStyleRecycler.setAdapter(adapter);
        displayShowCaseHelper(textDone);
    }

    /**
     * Renders the final adjustment. On success it commits the bitmap as current and committed,
     * adds an Enhance history entry, closes the GL preview and brings back a hidden frame.
     */
    private void applyAdjustments() {
        loadingLayout.setVisibility(View.VISIBLE);
        n.d.a.a.a task = n.d.a.a.a.c(emitter -> emitAdjustments(emitter));
        task.f(n.d.a.a.f.c.a());
        task.e(n.d.a.a.f.c.b());
        task.d(new d<Bitmap>() {
            @Override
            public void c(Throwable error) {
                Log.e("VAPORGRAM", "applyAdjustmentChange throw error");
            }

            @Override
            public void a(Bitmap bitmap) {
                if (bitmap != null) {
                    BaseActivity.this.mainImage.setImageBitmap(bitmap);
                    BaseActivity.this.progressList.add(new Progress(x.c(R.string.Enhance), bitmap));
                    BaseActivity.this.currentBitmap = bitmap;
                    BaseActivity activity = BaseActivity.this;
                    activity.originalBitmap = activity.currentBitmap;
                    BaseActivity.this.hidePanels();
                    BaseActivity.this.setBottomBarVisibility(View.VISIBLE);
                    BaseActivity.this.loadingLayout.setVisibility(View.INVISIBLE);
                    BaseActivity.this.mainImage.setVisibility(View.VISIBLE);
                    BaseActivity.this.gpuWrapper.setVisibility(View.GONE);
                    BaseActivity.this.gpuImageView.setVisibility(View.GONE);
                    BaseActivity.this.restoreFrame();
                    BaseActivity.this.animateImage();
                }
            }
        });
    }

    private void onTextBack(View view) {
        hidePanels();
        setBottomBarVisibility(View.VISIBLE);
    }

    /**
     * Same handling as loadFrame, but the path is read from userFrames at position, the list
     * showUserFrames built.
     */
    private void loadUserFrame(int position) {
        Glide.with(this).asBitmap().load(userFrames.get(position)).diskCacheStrategy(DiskCacheStrategy.a_4)
                .into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                BaseActivity.this.frameImage.setImageBitmap(bitmap);
                BaseActivity.this.frameLoaded = true;
                if (BaseActivity.this.mainImage.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                    BaseActivity.this.mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ViewUtils.fitFrame(BaseActivity.this.getApplicationContext(),
                            BaseActivity.this.currentBitmap, BaseActivity.this.mainImage, BaseActivity.this.frameImage);
                }
                BaseActivity.this.showZoomTutorial();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {}
        });
    }

    /**
     * Changes only the preview. The result is also kept in duoToneResult for onDuoToneDone.
     */
    private void applyDuoTone(int startColor, int endColor) {
        loadingLayout.setVisibility(View.VISIBLE);
        n.d.a.a.a task = n.d.a.a.a.c(emitter -> emitDuoTone(startColor, endColor, emitter));
        task.f(n.d.a.a.f.c.a());
        task.e(n.d.a.a.f.c.b());
        task.d(new d<Bitmap>() {
            @Override
            public void c(Throwable error) {
                Log.e("VAPORGRAM", "applyDuoTone throw error : " + error.getMessage());
            }

            @Override
            public void a(Bitmap bitmap) {
                if (bitmap != null) {
                    BaseActivity.this.previewImage.setImageBitmap(bitmap);
                    BaseActivity.this.loadingLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Only code 7007, the one onPermissionResult passes to pick, adds a sticker. The test is a
     * case-sensitive suffix check on the path, so only names ending in lower-case "gif" become
     * animated stickers.
     */
    private void onMediaPicked(File file, Uri uri, String name, int requestCode) {
        if (requestCode == 7007) {
            if (!file.getAbsolutePath().endsWith("gif")) {
                addProcessedSticker(com.blankj.utilcode.util.k_2.e(file.getAbsolutePath()), file.getAbsolutePath(), false);
            } else {
                addGifSticker(file.getAbsolutePath());
            }
        }
    }

    private boolean onMainImageTouch(View view, MotionEvent event) {
        hideStickerControls();
        return false;
    }

    /**
     * Reads the saved frame paths from the preferences key myframes and reverses the stored order
     * before listing them. An empty list shows the "no frame" text instead.
     */
    private void showUserFrames() {
        userFrames = new ArrayList<>();
        userFrames.clear();
        userFrames.addAll(preferences.getStringList("myframes"));
        Collections.reverse(userFrames);
        if (userFrames.size() > 0) {
            frameAdapter = new FrameAdapter(currentBitmap, getApplicationContext(), userFrames,
                    (path, position) -> onUserFrameSelected(path, position));
            frameRecycler.setAdapter(frameAdapter);
            framesLayout.setVisibility(View.VISIBLE);
            noFrameText.setVisibility(View.GONE);
        } else {
            noFrameText.setVisibility(View.VISIBLE);
            framesLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keeps the texture in textureBitmap for later mode and date changes. Index 5 starts in mode 2
     * with the add label, and any other index starts in mode 0. The blend renders only if both
     * bitmaps are still usable.
     */
    private void loadTexture(int index, String path) {
        Glide.with(this).asBitmap().load(path).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                BaseActivity.this.textureBitmap = bitmap;
                // Each branch shows the type layout only if it is hidden; the line after the
                // branches shows it again in either case.
                if (index == 5) {
                    if (BaseActivity.this.textureTypeLayout.getVisibility() == View.GONE) {
                        BaseActivity.this.textureTypeLayout.setVisibility(View.VISIBLE);
                    }
                    BaseActivity.this.textureTypeText.setText(x.c(R.string.add_effect));
                    BaseActivity.this.textureMode = 2;
                } else {
                    if (BaseActivity.this.textureTypeLayout.getVisibility() == View.GONE) {
                        BaseActivity.this.textureTypeLayout.setVisibility(View.VISIBLE);
                    }
                    BaseActivity.this.textureTypeText.setText(BaseActivity.this.blendModeNames[1]);
                    BaseActivity.this.textureMode = 0;
                }
                BaseActivity.this.textureTypeLayout.setVisibility(View.VISIBLE);
                if (!bitmap.isRecycled() && BaseActivity.this.currentBitmap != null
                        && !BaseActivity.this.currentBitmap.isRecycled()) {
                    BaseActivity activity = BaseActivity.this;
                    activity.applyTexture(activity.getVhsDateText(), bitmap, BaseActivity.this.currentBitmap);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {}
        });
    }

    /**
     * Empty text shakes the input and shows a toast. Otherwise the text is added with the selected
     * style, or with the first style if none was tapped.
     */
    private void onTextDone(View view) {
        ViewUtils.hideKeyboard(textInput);
        if (!textInput.getText().toString().isEmpty()) {
            if (selectedTextStyle == null) {
                stickerView.addStyledText(textInput.getText().toString(), this, getApplicationContext(),
                        textStyles.get(0), loadingLayout);
            } else {
                stickerView.addStyledText(textInput.getText().toString(), this, getApplicationContext(),
                        selectedTextStyle, loadingLayout);
            }
            textBack.performClick();
        } else {
            YoYo.with(Techniques.Shake).playOn(textInput);
            ToastUtils.r(x.c(R.string.add_txt));
        }
    }

    /**
     * Used for results returned by other editing screens. The returned file becomes both the
     * current and the committed image and is recorded in history under title.
     */
    private void loadEditedImage(String path, String title) {
        Glide.with(getApplicationContext()).asBitmap().a0(true).diskCacheStrategy(DiskCacheStrategy.b).load(path)
                .into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                BaseActivity.this.currentBitmap = bitmap;
                BaseActivity activity = BaseActivity.this;
                activity.originalBitmap = activity.currentBitmap;
                BaseActivity.this.mainImage.setImageBitmap(BaseActivity.this.currentBitmap);
                BaseActivity.this.progressList.add(new Progress(title, BaseActivity.this.currentBitmap));
                BaseActivity.this.animateImage();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {}
        });
    }

    /**
     * Renders the final filter. On success it commits the bitmap as current and committed, adds a
     * filters history entry, closes the GL preview and brings back a hidden frame.
     */
    private void applyFilter() {
        loadingLayout.setVisibility(View.VISIBLE);
        n.d.a.a.a task = n.d.a.a.a.c(emitter -> emitFilter(emitter));
        task.f(n.d.a.a.f.c.a());
        task.e(n.d.a.a.f.c.b());
        task.d(new d<Bitmap>() {
            @Override
            public void c(Throwable error) {
                Log.e("VAPORGRAM", "applyGpuEffect throw error");
            }

            @Override
            public void a(Bitmap bitmap) {
                if (bitmap != null) {
                    BaseActivity.this.mainImage.setImageBitmap(bitmap);
                    BaseActivity.this.progressList.add(new Progress(x.c(R.string.filters), bitmap));
                    BaseActivity.this.currentBitmap = bitmap;
                    BaseActivity activity = BaseActivity.this;
                    activity.originalBitmap = activity.currentBitmap;
                    BaseActivity.this.hidePanels();
                    BaseActivity.this.setBottomBarVisibility(View.VISIBLE);
                    BaseActivity.this.loadingLayout.setVisibility(View.INVISIBLE);
                    BaseActivity.this.mainImage.setVisibility(View.VISIBLE);
                    BaseActivity.this.gpuWrapper.setVisibility(View.GONE);
                    BaseActivity.this.gpuImageView.setVisibility(View.GONE);
                    BaseActivity.this.restoreFrame();
                    BaseActivity.this.animateImage();
                }
            }
        });
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    private void onStickerViewClick(View view) {
        hideStickerControls();
    }

    /**
     * Renders the final effect with the last touch point. On success it commits the bitmap as
     * current and committed, adds an effects history entry, closes the GL preview and brings back
     * a hidden frame.
     */
    private void applyEffect() {
        loadingLayout.setVisibility(View.VISIBLE);
        n.d.a.a.a task = n.d.a.a.a.c(emitter -> emitEffect(emitter));
        task.f(n.d.a.a.f.c.a());
        task.e(n.d.a.a.f.c.b());
        task.d(new d<Bitmap>() {
            @Override
            public void c(Throwable error) {
                Log.e("VAPORGRAM", "applyGpuEffect throw error");
            }

            @Override
            public void a(Bitmap bitmap) {
                if (bitmap != null) {
                    BaseActivity.this.mainImage.setImageBitmap(bitmap);
                    BaseActivity.this.progressList.add(new Progress(x.c(R.string.effects), bitmap));
                    BaseActivity.this.currentBitmap = bitmap;
                    BaseActivity activity = BaseActivity.this;
                    activity.originalBitmap = activity.currentBitmap;
                    BaseActivity.this.hidePanels();
                    BaseActivity.this.setBottomBarVisibility(View.VISIBLE);
                    BaseActivity.this.loadingLayout.setVisibility(View.INVISIBLE);
                    BaseActivity.this.mainImage.setVisibility(View.VISIBLE);
                    BaseActivity.this.gpuWrapper.setVisibility(View.GONE);
                    BaseActivity.this.gpuImageView.setVisibility(View.GONE);
                    BaseActivity.this.restoreFrame();
                    BaseActivity.this.animateImage();
                }
            }
        });
    }

    /**
     * Opens TextMakerActivity only when text has been entered, because the 999 result adds that
     * text with the newly created style.
     */
    private void onCreateStyleClick(View view) {
        EditText input = textInput;
        if (input != null && !input.getText().toString().isEmpty()) {
            NavigationUtils.openForResult(this, new TextMakerActivity(), 999);
        } else {
            YoYo.with(Techniques.Shake).playOn(textInput);
            ToastUtils.r(x.c(R.string.add_txt));
        }
    }

    private void onContainerClick(View view) {
        hideStickerControls();
    }

    private boolean onPreviewTouch(View view, MotionEvent event) {
        hideStickerControls();
        return false;
    }

    private void animateImage() {
        YoYo.with(Techniques.Landing).playOn(imageWrapper);
    }

    private void onSaveClick(View view) {
        saveHelper.show();
    }

    /**
     * Thumbnails are built only the first time the tool opens; later openings show the cached list
     * at once. In both cases the intensity bar starts hidden at 100.
     */
    private void showFilters(GpuTool tool) {
        loadingLayout.setVisibility(View.VISIBLE);
        if (filterThumbnails.size() > 0) {
            filterIntensitySeekBar.setVisibility(View.INVISIBLE);
            filterIntensitySeekBar.setProgress(100);
            showFilterList(filterThumbnails, tool);
        } else {
            setLoadingDialogVisible(x.c(R.string.preparingFilters), View.VISIBLE);
            n.d.a.a.a task = n.d.a.a.a.c(emitter -> prepareFilterThumbnails(emitter));
            task.f(n.d.a.a.f.c.a());
            task.e(n.d.a.a.f.c.b());
            task.d(new d<ArrayList<Bitmap>>() {
                @Override
                public void c(Throwable error) {
                    Log.e("VAPORGRAM", "applyGpuEffect throw error");
                }

                @Override
                public void a(ArrayList<Bitmap> thumbnails) {
                    if (thumbnails != null && thumbnails.size() > 0) {
                        BaseActivity activity = BaseActivity.this;
                        activity.showFilterList(activity.filterThumbnails, tool);
                        BaseActivity.this.filterIntensitySeekBar.setVisibility(View.INVISIBLE);
                        BaseActivity.this.filterIntensitySeekBar.setProgress(100);
                        BaseActivity.this.hideFrame();
                    }
                }
            });
        }
    }

    private void onVhsSettings(View view) {
        OverlayController controller = this.overlayController;
        if (controller != null && !controller.isShowing()) {
            this.overlayController.show(OverlayController.Type.VHS);
        }
    }

    /**
     * Prepares the frame views and opens the bundled frame list, resetting the toggle so it offers
     * the user's frames next.
     */
    private void onFrameClick(View view) {
        prepareFrame();
        showAppFrames();
        showingUserFrames = false;
        frameIcon.setImageResource(R.drawable.ic_user_frame);
        myFramesText.setText(x.c(R.string.my_frames));
    }

    /**
     * Loads currentBitmap into gpuImageView with a plain pass-through filter first, so the
     * previous tool's filter is not shown. Effects start with EFFECT_TYPE_NONE at touch point (0,
     * 0). Adjustments reset the bars first, and filters may wait for their thumbnails.
     */
    private void openGpuTool(GpuTool tool) {
        gpuImageView.setImage(currentBitmap);
        gpuImageView.setFilter(new GPUImageFilter());
        if (tool == GpuTool.FILTERS) {
            showFilters(tool);
        } else if (tool == GpuTool.EFFECTS) {
            hideFrame();
            setupEffectsList();
            effectFilter = createEffectFilter(GpuEffectType.EFFECT_TYPE_NONE);
            effectFilter.setListener(this);
            gpuImageView.setFilter(effectFilter);
            effectFilter.setTouchPoint(0.0F, 0.0F);
            effectFilter.setResolution(renderWidth, renderHeight);
            gpuImageView.b();
            gpuImageView.setOnTouchListener((view, event) -> onGpuTouch(view, event));
            hidePanels();
            setBottomBarVisibility(View.GONE);
            gpuEffectPanel.setVisibility(View.VISIBLE);
            resizeGpuView(currentBitmap.getWidth(), currentBitmap.getHeight(), tool);
            loadingLayout.setVisibility(View.INVISIBLE);
        } else {
            GpuTool adjustment = GpuTool.ADJUSTMENT;
            if (tool == adjustment) {
                hideFrame();
                resetAdjustmentSeekBars();
                showAdjustments(adjustment);
            }
        }
    }

    /**
     * True when every bar is at the position resetAdjustmentSeekBars gives it. onAdjustDone then
     * skips rendering.
     */
    private boolean isAdjustmentDefault() {
        return shadowSeekBar.getProgress() == 0 && brightnessSeekBar.getProgress() == 50
                && contrastSeekBar.getProgress() == 50 && saturationSeekBar.getProgress() == 50
                && sharpenSeekBar.getProgress() == 0 && temperatureSeekBar.getProgress() == 50
                && hazeDistanceSeekBar.getProgress() == 50 && hazeSlopeSeekBar.getProgress() == 50;
    }

    /**
     * Shows the rate dialog only while the activity is resumed and not finishing, because onCreate
     * posts this call with a 100-second delay.
     */
    private void showRateDialog() {
        if (!isFinishing() && resumed) {
            UiHelper.showRateDialog(this);
        }
    }

    /**
     * Replaces the live preview filter with a new one built from all eight current values. It runs
     * on every bar change.
     */
    private void updateAdjustments() {
        gpuImageView.setFilter(GpuFilterFactory.createAdjustmentFilter(contrastValue, brightnessValue, saturationValue,
                shadowValue, temperatureValue, sharpenValue, hazeDistanceValue, hazeSlopeValue));
    }

    /**
     * With no texture and no date there is nothing to commit, so it runs the Back handler.
     * Otherwise textureResult becomes both current and committed and is added to history.
     */
    private void onEffectDone(View view) {
        if (textureIndex == 0 && !vhsDateEnabled) {
            effectBack.performClick();
        } else {
            hidePanels();
            setBottomBarVisibility(View.VISIBLE);
            currentBitmap = textureResult;
            progressList.add(new Progress(x.c(R.string.texture), textureResult));
            originalBitmap = currentBitmap;
            showMainImage();
            animateImage();
        }
    }

    /**
     * Drops any chosen frame and resets the zoom. removeFrame also restores the image layout and
     * the sticker layout.
     */
    private void onFrameBack(View view) {
        hidePanels();
        setBottomBarVisibility(View.VISIBLE);
        animateImage();
        ViewUtils.resetImageZoom(mainImage);
        removeFrame();
    }

    /**
     * Rebuilds the live preview filter from filterIndex and filterIntensity. Both onFilterSelected
     * and the intensity bar call it.
     */
    private void updateFilter() {
        gpuImageView.setFilter(GpuFilterFactory.createFilter(filterIndex, getApplicationContext(), filterIntensity));
    }

    /**
     * The replace calls look for the extension line with its trailing newline exactly, so a shader
     * that writes the directive differently keeps it unchanged.
     */
    public EffectFilter createEffectFilter(GpuEffectType type) {
        // Effect shaders are written for external OES textures; adapt them to plain 2D textures
        return new EffectFilter(ShaderUtils.readRawText(this, R.raw.general_vertex_shader),
                ShaderUtils.wrapFragmentShader(ShaderUtils.readRawText(this, type.getShaderRes())
                        .replace("#extension GL_OES_EGL_image_external : require\n", "")
                        .replace("samplerExternalOES", "sampler2D"), ShaderUtils.SourceType.IMAGE));
    }

    // Fits the GPU preview into the screen area between the top and bottom bars, keeping the image ratio
    void resizeGpuView(int width, int height, GpuTool tool) {
        topOffset = w.a(110.0F);
        bottomOffset = w.a(60.0F);
        screenWidth = com.blankj.utilcode.util.v_2.b();
        int available = com.blankj.utilcode.util.v_2.a() - topOffset - bottomOffset;
        availableHeight = available;
        // Compares the image's height-to-width ratio with that of the free area. With a width of
        // 1080 and 1600 free, a 2000×1000 image (ratio 0.5, below 1.48) fills the width at
        // 1080×540, while a 1000×2000 image (ratio 2.0) fills the height at 800×1600.
        double ratio = (double) height / (double) width;
        if (ratio < (double) available / (double) screenWidth) {
            fitWidth = screenWidth;
            fitHeight = (int) (screenWidth * ratio);
        } else {
            fitHeight = available;
            fitWidth = (int) (available * ((double) width / (double) height));
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gpuWrapper.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = fitHeight;
        layoutParams.width = fitWidth;
        layoutParams.setMargins(0, 0, 0, 0);
        gpuWrapper.setPadding(0, 0, 0, 0);
        gpuImageView.setPadding(0, 0, 0, 0);
        // onGpuTouch divides by these sizes when it normalizes touches.
        gpuViewWidth = fitWidth;
        gpuViewHeight = fitHeight;
        gpuWrapper.setVisibility(View.VISIBLE);
        mainImage.setVisibility(View.GONE);
        gpuImageView.setVisibility(View.VISIBLE);
        if (tool == GpuTool.EFFECTS) {
            displayShowCaseHelper(gpuEffectDone);
        } else if (tool == GpuTool.ADJUSTMENT) {
            displayShowCaseHelper(adjustDone);
        } else if (tool == GpuTool.FILTERS) {
            displayShowCaseHelper(filtersDone);
        }
    }

    /**
     * Clears both frame flags, hides the frame, returns mainImage to FIT_CENTER and gives the
     * sticker view a centered wrap-content layout again.
     */
    public void removeFrame() {
        frameApplied = false;
        frameLoaded = false;
        frameImage.setVisibility(View.GONE);
        mainImage.setImageBitmap(currentBitmap);
        mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        animateImage();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        stickerView.setLayoutParams(params);
        ViewUtils.restoreImageLayout(mainImage);
    }

    public boolean isVisible(LinearLayout layout) {
        return layout.getVisibility() == View.VISIBLE;
    }

    /**
     * Called from SaveTask.onSaved with the composed bitmap. On success it dismisses the dialog
     * and opens the saved image.
     */
    public void finalSave(Bitmap bitmap) {
        loadingDialog.show(x.c(R.string.saving));
        n.d.a.a.a task = n.d.a.a.a.c(emitter -> emitFinalSave(bitmap, emitter));
        task.f(n.d.a.a.f.c.a());
        task.e(n.d.a.a.f.c.b());
        task.d(new d<String>() {
            @Override
            public void c(Throwable error) {
                Log.e("VAPORGRAM", "finalSave method throw error : " + error.getMessage());
            }

            @Override
            public void a(String path) {
                if (path != null && !path.isEmpty()) {
                    if (BaseActivity.this.loadingDialog != null && BaseActivity.this.loadingDialog.isShowing()) {
                        BaseActivity.this.loadingDialog.dismiss();
                    }
                    NavigationUtils.openSaved(path, BaseActivity.this);
                }
            }
        });
    }

    /**
     * Hides every adjustment bar. The caller then shows only the bar that is needed.
     */
    public void hideAdjustmentSeekBars() {
        hazeSlopeSeekBar.setVisibility(View.GONE);
        hazeDistanceSeekBar.setVisibility(View.GONE);
        brightnessSeekBar.setVisibility(View.GONE);
        contrastSeekBar.setVisibility(View.GONE);
        saturationSeekBar.setVisibility(View.GONE);
        sharpenSeekBar.setVisibility(View.GONE);
        shadowSeekBar.setVisibility(View.GONE);
        temperatureSeekBar.setVisibility(View.GONE);
    }

    /**
     * Saves an already composed bitmap, such as the capture from saveImage, through emitSave. On
     * success it opens the saved image.
     */
    public void saveBitmap(Bitmap bitmap) {
        loadingDialog.show(x.c(R.string.saving));
        StickerView view = this.stickerView;
        if (view != null && view.getStickerCount() > 0) {
            hideStickerControls();
        }
        n.d.a.a.a task = n.d.a.a.a.c(emitter -> emitSave(bitmap, emitter));
        task.f(n.d.a.a.f.c.a());
        task.e(n.d.a.a.f.c.b());
        task.d(new d<String>() {
            @Override
            public void c(Throwable error) {
                Log.e("VAPORGRAM", "saveTask throw error");
            }

            @Override
            public void a(String path) {
                BaseActivity.this.loadingLayout.setVisibility(View.INVISIBLE);
                if (path != null && !path.isEmpty()) {
                    if (BaseActivity.this.loadingDialog != null && BaseActivity.this.loadingDialog.isShowing()) {
                        BaseActivity.this.loadingDialog.dismiss();
                    }
                    NavigationUtils.openSaved(path, BaseActivity.this);
                }
            }
        });
    }

    /**
     * Cancels any earlier run before starting. It passes mainImage's current image matrix, so
     * SaveTask can map sticker positions onto the bitmap, and runs on currentBitmap.
     */
    public void startSaveTask() {
        SaveTask task = this.saveTask;
        if (task != null) {
            task.cancel(true);
        }
        StickerView view = this.stickerView;
        if (view != null && view.getStickerCount() > 0) {
            hideStickerControls();
        }
        this.saveTask = new SaveTask(mainImage.getImageMatrix());
        this.saveTask.execute(new Bitmap[]{currentBitmap});
    }

    /**
     * Removes the handle icons by setting an empty list. onStickerTouchedDown puts them back when
     * a sticker is touched.
     */
    public void hideStickerControls() {
        if (stickerView.getIcons().size() > 0) {
            stickerView.setIcons(new ArrayList<>());
        }
        if (stickerPanel.getVisibility() == View.VISIBLE) {
            stickerPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches the bar listeners each time the tool opens, replacing the previous ones. Each
     * listener writes its progress into the matching value field and refreshes the live filter.
     */
    public void showAdjustments(GpuTool tool) {
        adjustValueText.setVisibility(View.INVISIBLE);
        AdjustmentAdapter adapter = new AdjustmentAdapter(this, item -> onAdjustmentSelected(item));
        adjustRecycler.setAdapter(adapter);
        hidePanels();
        setBottomBarVisibility(View.GONE);
        adjustmentPanel.setVisibility(View.VISIBLE);
        resizeGpuView(currentBitmap.getWidth(), currentBitmap.getHeight(), tool);
        loadingLayout.setVisibility(View.INVISIBLE);
        gpuWrapper.setVisibility(View.VISIBLE);
        gpuImageView.setVisibility(View.VISIBLE);
        mainImage.setVisibility(View.GONE);
        shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                BaseActivity.this.shadowValue = progress;
                BaseActivity.this.adjustValueText.setText(String.valueOf(progress));
                if (BaseActivity.this.shadowSeekBar.getProgress() == 0) {
                    BaseActivity.this.adjustValueText.setTextColor(Color.WHITE);
                } else {
                    BaseActivity.this.adjustValueText.setTextColor(Color.parseColor("#000000"));
                }
                BaseActivity.this.updateAdjustmentsSafely();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                BaseActivity.this.brightnessValue = progress;
                BaseActivity.this.adjustValueText.setText(String.valueOf(progress));
                if (BaseActivity.this.brightnessSeekBar.getProgress() == 50) {
                    BaseActivity.this.adjustValueText.setTextColor(Color.WHITE);
                } else {
                    BaseActivity.this.adjustValueText.setTextColor(Color.parseColor("#000000"));
                }
                BaseActivity.this.updateAdjustmentsSafely();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Progress from 0 to 11 snaps the bar to 0 without storing it, so contrastValue
                // keeps the last value it had above 11.
                if (progress <= 11) {
                    BaseActivity.this.contrastSeekBar.setProgress(0);
                } else {
                    BaseActivity.this.contrastValue = progress;
                    BaseActivity.this.adjustValueText.setText(String.valueOf(progress));
                    if (BaseActivity.this.contrastSeekBar.getProgress() == 50) {
                        BaseActivity.this.adjustValueText.setTextColor(Color.WHITE);
                    } else {
                        BaseActivity.this.adjustValueText.setTextColor(Color.parseColor("#000000"));
                    }
                }
                BaseActivity.this.updateAdjustmentsSafely();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                BaseActivity.this.saturationValue = progress;
                BaseActivity.this.adjustValueText.setText(String.valueOf(progress));
                if (BaseActivity.this.saturationSeekBar.getProgress() == 50) {
                    BaseActivity.this.adjustValueText.setTextColor(Color.WHITE);
                } else {
                    BaseActivity.this.adjustValueText.setTextColor(Color.parseColor("#000000"));
                }
                BaseActivity.this.updateAdjustmentsSafely();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
        temperatureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                BaseActivity.this.temperatureValue = progress;
                BaseActivity.this.adjustValueText.setText(String.valueOf(progress));
                if (BaseActivity.this.temperatureSeekBar.getProgress() == 50) {
                    BaseActivity.this.adjustValueText.setTextColor(Color.WHITE);
                } else {
                    BaseActivity.this.adjustValueText.setTextColor(Color.parseColor("#000000"));
                }
                BaseActivity.this.updateAdjustmentsSafely();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
        sharpenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                BaseActivity.this.sharpenValue = progress;
                BaseActivity.this.adjustValueText.setText(String.valueOf(progress));
                if (BaseActivity.this.sharpenSeekBar.getProgress() == 0) {
                    BaseActivity.this.adjustValueText.setTextColor(Color.WHITE);
                } else {
                    BaseActivity.this.adjustValueText.setTextColor(Color.parseColor("#000000"));
                }
                // The sharpen bar and both haze bars call updateAdjustments directly, so an
                // exception there is not caught the way it is for the other bars.
                BaseActivity.this.updateAdjustments();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
        hazeSlopeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                BaseActivity.this.hazeSlopeValue = progress;
                BaseActivity.this.updateAdjustments();
                BaseActivity.this.hazeSlopeText.setText(String.valueOf(progress));
                if (BaseActivity.this.hazeSlopeSeekBar.getProgress() == 50) {
                    BaseActivity.this.hazeSlopeText.setTextColor(Color.WHITE);
                } else {
                    BaseActivity.this.hazeSlopeText.setTextColor(Color.parseColor("#000000"));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
        hazeDistanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                BaseActivity.this.hazeDistanceValue = progress;
                BaseActivity.this.updateAdjustments();
                BaseActivity.this.hazeDistanceText.setText(String.valueOf(progress));
                if (BaseActivity.this.hazeDistanceSeekBar.getProgress() == 50) {
                    BaseActivity.this.hazeDistanceText.setTextColor(Color.WHITE);
                } else {
                    BaseActivity.this.hazeDistanceText.setTextColor(Color.parseColor("#000000"));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
    }

    /**
     * Creates the four handle icons and configures stickerView. The icon list is kept so it can be
     * restored after hideStickerControls empties it.
     */
    public void setupStickerIcons() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(l.h.e.a.f(this,
                R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(l.h.e.a.f(this,
                R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(l.h.e.a.f(this,
                R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipIconEvent());
        BitmapStickerIcon editIcon = new BitmapStickerIcon(l.h.e.a.f(this,
                R.drawable.sticker_ic_transparent_white_18dp), 2);
        editIcon.setIconEvent(new StickerIconEvent() {
            // An unedited image sticker passes its source path. Text or already-edited stickers
            // have none, so their drawable is saved as stickerImage.png first. The crop result
            // returns as 6006 and replaces the sticker.
            private void cropCurrentSticker(StickerView view, View button) {
                if (view.getCurrentSticker() != null) {
                    Bitmap bitmap = com.blankj.utilcode.util.k_2.b(view.getCurrentSticker().getDrawable());
                    String path = !view.getCurrentSticker().isText() && !view.getCurrentSticker().isEdited()
                            ? view.getCurrentSticker().getPath() : null;
                    BaseActivity.this.openEditor(null, path, 6006, "stickerImage.png", Bitmap.CompressFormat.PNG,
                            bitmap, true, false);
                }
            }

            // Follows the same path rule as cropping, but opens EraserActivity without a crop step
            // and marks the launch as a sticker. The result returns as 4004.
            private void eraseCurrentSticker(StickerView view, View button) {
                if (view.getCurrentSticker() != null) {
                    Bitmap bitmap = com.blankj.utilcode.util.k_2.b(view.getCurrentSticker().getDrawable());
                    String path = !view.getCurrentSticker().isText() && !view.getCurrentSticker().isEdited()
                            ? view.getCurrentSticker().getPath() : null;
                    BaseActivity.this.openEditor(new EraserActivity(), path, 4004, "removedImage.png",
                            Bitmap.CompressFormat.PNG, bitmap, false, true);
                }
            }

            // Tapping the edit handle toggles the sticker panel and rebinds its buttons and alpha
            // bar to act on the current sticker. Crop, erase and clone are hidden for GIF
            // stickers.
            @Override
            public void onActionDown(StickerView view, MotionEvent event) {
                if (view.getCurrentSticker() != null
                        && view.getCurrentSticker().getDrawable() instanceof pl.droidsonroids.gif.GifDrawable) {
                    BaseActivity.this.cropStickerButton.setVisibility(View.GONE);
                    BaseActivity.this.removeBgButton.setVisibility(View.GONE);
                    BaseActivity.this.cloneStickerButton.setVisibility(View.GONE);
                } else {
                    BaseActivity.this.cropStickerButton.setVisibility(View.VISIBLE);
                    BaseActivity.this.removeBgButton.setVisibility(View.VISIBLE);
                    BaseActivity.this.cloneStickerButton.setVisibility(View.VISIBLE);
                }
                if (BaseActivity.this.stickerPanel.getVisibility() == View.VISIBLE) {
                    BaseActivity.this.stickerPanel.setVisibility(View.GONE);
                } else {
                    BaseActivity.this.stickerPanel.setVisibility(View.VISIBLE);
                }
                if (view.getCurrentSticker() != null) {
                    BaseActivity.this.stickerAlphaSeekBar.setProgress(view.getCurrentSticker().getAlpha());
                }
                // The clone copies the drawable through its constant state and calls mutate, so
                // the copy gets its own drawable state. It copies the flip flags, adds the clone,
                // gives it the original's matrix and moves it by 50 in both directions. A drawable
                // without a constant state is not cloned.
                BaseActivity.this.cloneStickerButton.setOnClickListener(button -> {
                    Sticker currentSticker = (DrawableSticker) view.getCurrentSticker();
                    Drawable drawable = view.getCurrentSticker().getDrawable();
                    if (drawable.getConstantState() != null) {
                        Drawable copy = drawable.getConstantState().newDrawable().mutate();
                        Sticker clone = new DrawableSticker(copy);
                        clone.setFlippedHorizontally(currentSticker.isFlippedHorizontally());
                        clone.setFlippedVertically(currentSticker.isFlippedVertically());
                        view.addSticker(clone);
                        clone.setMatrix(currentSticker.getMatrix());
                        clone.getMatrix().postTranslate(50.0F, 50.0F);
                        view.invalidate();
                    }
                });
                BaseActivity.this.flipStickerButton.setOnClickListener(button -> view.flipCurrentSticker(1));
                BaseActivity.this.cropStickerButton.setOnClickListener(button -> cropCurrentSticker(view, button));
                BaseActivity.this.removeBgButton.setOnClickListener(button -> eraseCurrentSticker(view, button));
                BaseActivity.this.stickerAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                        if (view.getCurrentSticker() != null) {
                            view.getCurrentSticker().setAlpha(progress);
                            view.invalidate();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar bar) {}

                    @Override
                    public void onStopTrackingTouch(SeekBar bar) {}
                });
            }

            @Override
            public void onActionMove(StickerView view, MotionEvent event) {}

            @Override
            public void onActionUp(StickerView view, MotionEvent event) {}
        });
        // The list order is delete, zoom, flip, edit. The same list object is restored in
        // onStickerTouchedDown.
        ArrayList icons = new ArrayList<>();
        icons.add(deleteIcon);
        icons.add(zoomIcon);
        icons.add(flipIcon);
        icons.add(editIcon);
        stickerView.setIcons(icons);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setShowBorder(false);
        stickerView.setNeedToScale(true);
        // Touching a sticker brings back the handles if they were cleared and closes the sticker
        // panel. A double tap also brings the sticker to the front.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                if (BaseActivity.this.stickerView.getIcons().isEmpty()) {
                    BaseActivity.this.stickerView.setIcons(icons);
                }
                if (BaseActivity.this.stickerPanel.getVisibility() == View.VISIBLE) {
                    BaseActivity.this.stickerPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                BaseActivity.this.stickerView.bringToFront(sticker);
                if (BaseActivity.this.stickerPanel.getVisibility() == View.VISIBLE) {
                    BaseActivity.this.stickerPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStickerAdded(Sticker sticker) {}

            @Override
            public void onStickerClicked(Sticker sticker) {}

            @Override
            public void onStickerDeleted(Sticker sticker) {}

            @Override
            public void onStickerDragFinished(Sticker sticker) {}

            @Override
            public void onStickerZoomFinished(Sticker sticker) {}

            @Override
            public void onStickerFlipped(Sticker sticker) {}

            @Override
            public void onStickerMoved(Sticker sticker) {}
        });
    }

    /**
     * position indexes both effectModels and GpuEffectType.values(), which works because
     * buildEffectModels creates one model per type in values() order. It builds the filter with
     * the type's default touch point and parameter, then copies the touch point into touchX and
     * touchY for renderEffect.
     */
    public void selectEffect(int position) {
        for (EffectModel model : effectModels) {
            model.setSelected(false);
        }
        effectModels.get(position).setSelected(true);
        effectType = GpuEffectType.values()[position];
        effectFilter = createEffectFilter(effectType);
        effectFilter.setListener(this);
        gpuImageView.setFilter(effectFilter);
        effectFilter.setResolution(renderWidth, renderHeight);
        PointF point = ShaderUtils.getDefaultTouchPoint(effectType);
        effectFilter.setTouchPoint(point.x, point.y);
        effectFilter.setParameter(ShaderUtils.getDefaultParameter(effectType));
        gpuImageView.b();
        touchX = effectFilter.getTouchX();
        touchY = effectFilter.getTouchY();
        Log.d("isTouched", "TRUE = " + effectFilter.getTouchX() + " | " + effectFilter.getTouchY());
    }

    /**
     * Renders the texture in an emitter task. It then draws date onto the result when the VHS date
     * is on and shows the result in previewImage; onEffectDone commits textureResult.
     */
    public void applyTexture(String date, Bitmap overlay, Bitmap bitmap) {
        loadingLayout.setVisibility(View.VISIBLE);
        n.d.a.a.a task = n.d.a.a.a.c(emitter -> emitTexture(bitmap, overlay, emitter));
        task.f(n.d.a.a.f.c.a());
        task.e(n.d.a.a.f.c.b());
        task.d(new d<Bitmap>() {
            @Override
            public void c(Throwable error) {
                Log.e("VAPORGRAM", "setEffectSelected throw error" + error.getMessage());
                Log.e("VAPORGRAM", "error", error);
            }

            @Override
            public void a(Bitmap result) {
                BaseActivity.this.loadingLayout.setVisibility(View.INVISIBLE);
                if (result != null) {
                    if (BaseActivity.this.vhsDateEnabled) {
                        BaseActivity activity = BaseActivity.this;
                        activity.textureResult = BitmapUtils.drawVhsDate(activity.getApplicationContext(), result, date);
                    } else {
                        BaseActivity.this.textureResult = result;
                    }
                    BaseActivity.this.previewImage.setImageBitmap(BaseActivity.this.textureResult);
                    BaseActivity.this.loadingLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Shows the thumbnail list, sizes the GL preview to currentBitmap, closes the preparing dialog
     * and hides the frame while filters are previewed.
     */
    public void showFilterList(ArrayList<Bitmap> thumbnails, GpuTool tool) {
        FilterAdapter adapter = new FilterAdapter(thumbnails, (view, index) -> onFilterSelected(view, index),
                getApplicationContext());
        filtersRecycler.setAdapter(adapter);
        hidePanels();
        setBottomBarVisibility(View.GONE);
        filtersPanel.setVisibility(View.VISIBLE);
        resizeGpuView(currentBitmap.getWidth(), currentBitmap.getHeight(), tool);
        loadingLayout.setVisibility(View.INVISIBLE);
        gpuWrapper.setVisibility(View.VISIBLE);
        gpuImageView.setVisibility(View.VISIBLE);
        mainImage.setVisibility(View.GONE);
        setLoadingDialogVisible(x.c(R.string.preparingFilters), View.GONE);
        hideFrame();
    }

    /**
     * Renders the light blend in an emitter task. It keeps the result in lightResult, with the
     * date drawn on when that option is on, and shows it in previewImage.
     */
    public void applyLight(String date, Bitmap overlay, Bitmap bitmap) {
        loadingLayout.setVisibility(View.VISIBLE);
        n.d.a.a.a task = n.d.a.a.a.c(emitter -> emitLight(bitmap, overlay, emitter));
        task.f(n.d.a.a.f.c.a());
        task.e(n.d.a.a.f.c.b());
        task.d(new d<Bitmap>() {
            @Override
            public void c(Throwable error) {
                Log.e("VAPORGRAM", "goToActivity throw error" + error.getMessage());
            }

            @Override
            public void a(Bitmap result) {
                BaseActivity.this.loadingLayout.setVisibility(View.INVISIBLE);
                if (result != null) {
                    BaseActivity.this.lightResult = result;
                    if (BaseActivity.this.lightDateEnabled) {
                        BaseActivity activity = BaseActivity.this;
                        activity.lightResult = BitmapUtils.drawLightDate(activity.getApplicationContext(), result, date);
                    }
                    BaseActivity.this.previewImage.setImageBitmap(BaseActivity.this.lightResult);
                    BaseActivity.this.loadingLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * When the bar is not visible, the save and history buttons become INVISIBLE rather than GONE.
     */
    public void setBottomBarVisibility(int visibility) {
        bottomBar.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            saveButton.setVisibility(View.VISIBLE);
            progressButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.INVISIBLE);
            progressButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the dialog with message only if it is not already showing. Any other visibility value
     * dismisses it if it is showing.
     */
    public void setLoadingDialogVisible(String message, int visibility) {
        if (visibility == View.VISIBLE) {
            LoadingDialog dialog = this.loadingDialog;
            if (dialog != null && !dialog.isShowing()) {
                this.loadingDialog.show(message);
            }
        } else {
            LoadingDialog dialog = this.loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
        }
    }

    /**
     * Runs at most once. The flag is set in memory and saved under swipeState before the tutorial
     * is shown.
     */
    public void showSwipeTutorial() {
        PreferenceStore store = this.preferences;
        if (store != null && !swipeTutorialShown) {
            swipeTutorialShown = true;
            store.putBoolean("swipeState", true);
            UiHelper.showTutorial(this, x.c(R.string.effects).toUpperCase(),
                    "android.resource://" + getPackageName() + "/2131689515",
                    x.c(R.string.movefinger), "effects");
        }
    }

    /**
     * Runs at most once. The flag is set in memory and saved under zoomState, and the frame
     * loaders call this each time a frame arrives.
     */
    public void showZoomTutorial() {
        PreferenceStore store = this.preferences;
        if (store != null && !zoomTutorialShown) {
            zoomTutorialShown = true;
            store.putBoolean("zoomState", true);
            UiHelper.showTutorial(this, x.c(R.string.zoom),
                    "android.resource://" + getPackageName() + "/2131689517",
                    x.c(R.string.pinchfinger), "zoom");
        }
    }

    /**
     * Tool previews are drawn in previewImage with the frame hidden. This method undoes that by
     * showing the frame again and putting currentBitmap back in mainImage.
     */
    public void showMainImage() {
        restoreFrame();
        mainImage.setImageBitmap(currentBitmap);
        mainImage.setVisibility(View.VISIBLE);
        previewImage.setVisibility(View.GONE);
    }

    /**
     * Hides the frame and mainImage and shows currentBitmap in previewImage. The texture, light
     * and duotone previews then replace that bitmap.
     */
    public void showPreview() {
        hideFrame();
        previewImage.setImageBitmap(currentBitmap);
        previewImage.setVisibility(View.VISIBLE);
        mainImage.setVisibility(View.GONE);
    }

    /**
     * Requires saveImage to have created stickerCollector first, because the export runs on that
     * instance.
     */
    @Override
    public void onSaveAnimation() {
        stickerCollector.new ExportTask().execute(new Void[0]);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(o.a.a.a.g.b(context));
    }

    /**
     * Once permission is granted, it closes the source sheet and opens the picture picker with
     * code 7007, which onMediaPicked checks.
     */
    @Override
    public void onPermissionResult(boolean granted) {
        if (granted) {
            ImageSourceDialog dialog = this.imageSourceDialog;
            if (dialog != null && dialog.isShowing()) {
                this.imageSourceDialog.dismiss();
            }
            MediaPicker picker = this.mediaPicker;
            picker.setActivity(this);
            picker.setType(MediaPicker.MediaType.PICTURES);
            picker.pick(7007);
        }
    }

    /**
     * Posts the Done showcase one second later on the current thread's looper.
     */
    public void displayShowCaseHelper(View view) {
        new Handler().postDelayed(() -> showDoneShowCase(view), 1000L);
    }

    @Override
    public void onPermissionDenied() {
        Log.d("Dexter", "Permission denied");
    }

    /**
     * Adds the cropped shape as a sticker with hasAlpha set. A null bitmap is ignored.
     */
    @Override
    public void onShapeCropped(Bitmap bitmap) {
        if (bitmap != null) {
            addProcessedSticker(bitmap, null, true);
        }
    }

    /**
     * Tries trimTransparentEdges first, falls back to trimEdges, and finally uses the bitmap
     * unchanged. Whichever bitmap is used gets hasAlpha when requested and is added with path.
     */
    void addProcessedSticker(Bitmap bitmap, String path, boolean hasAlpha) {
        Bitmap trimmed = BitmapCropUtils.trimTransparentEdges(bitmap);
        if (trimmed != null) {
            if (hasAlpha) {
                trimmed.setHasAlpha(true);
            }
            addSticker(trimmed, path);
        } else {
            Bitmap cropped = BitmapCropUtils.trimEdges(bitmap);
            if (cropped != null) {
                if (hasAlpha) {
                    cropped.setHasAlpha(true);
                }
                addSticker(cropped, path);
            } else {
                if (hasAlpha) {
                    bitmap.setHasAlpha(true);
                }
                addSticker(bitmap, path);
            }
        }
    }

    /**
     * Clears the old filter's listener, then rebuilds the filter for the current effectType with
     * its default touch point and parameter. touchX and touchY are not updated here.
     */
    @Override
    public void onShaderReload() {
        effectFilter.setListener(null);
        effectFilter = createEffectFilter(effectType);
        effectFilter.setListener(this);
        gpuImageView.setFilter(effectFilter);
        effectFilter.setResolution(renderWidth, renderHeight);
        PointF point = ShaderUtils.getDefaultTouchPoint(effectType);
        effectFilter.setTouchPoint(point.x, point.y);
        effectFilter.setParameter(ShaderUtils.getDefaultParameter(effectType));
        gpuImageView.b();
    }

    /**
     * invalidateDrawable, scheduleDrawable and unscheduleDrawable forward GIF frame requests to
     * stickerView, so animated stickers redraw there.
     */
    @Override
    public void invalidateDrawable(Drawable drawable) {
        stickerView.invalidate();
    }

    /**
     * Updates both the input's preview font and the properties that onTextSolidDone uses.
     */
    @Override
    public void onFontPicked(Typeface typeface, String name) {
        solidTextInput.setTypeface(typeface);
        solidTextProperties.setTextFont(typeface);
    }

    /**
     * A stroke text bitmap is added as a sticker without hasAlpha. Null is ignored.
     */
    @Override
    public void onStrokeTextReady(Bitmap bitmap) {
        if (bitmap != null) {
            addProcessedSticker(bitmap, null, false);
        }
    }

    /**
     * The save starts after the interstitial closes, or at once when no ad is available.
     */
    @Override
    public void onSaveRequested() {
        adManager.showInterstitial(new AdManager.AdListener() {
            @Override
            public void onAdUnavailable() {
                BaseActivity.this.saveImage();
            }

            @Override
            public void onAdClosed() {
                BaseActivity.this.saveImage();
            }
        });
    }

    /**
     * Routes results by request code, and non-OK results are only logged. Codes 1001, 2002 and
     * 3003 load an edited image path from the ezFilter, filteredImage and adjustmentImage extras
     * respectively.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 9090) {
                if (data != null && data.getExtras() != null && data.getExtras() != null) {
                    String text = (String) data.getExtras().get("text");
                    String font = (String) data.getExtras().get("font");
                    // The color extra is unboxed from an Integer, so the result must carry it.
                    int color = (Integer) data.getExtras().get("color");
                    TextSolidProperties properties = new TextSolidProperties();
                    properties.setTextContent(text);
                    // Font names from this result are looked up under "fonts/", whereas the reset
                    // methods pass a bare file name.
                    properties.setTextFont(FontUtils.getFont(getApplicationContext(), "fonts/" + font));
                    properties.setTextColor(color);
                    this.stickerView.addSolidText(this, getApplicationContext(), properties, loadingLayout);
                }
            } else if (requestCode == 1001) {
                if (data != null && data.getExtras() != null) {
                    String path = (String) data.getExtras().get("ezFilter");
                    if (path != null) {
                        loadEditedImage(path, x.c(R.string.vp_effect));
                    }
                }
            } else if (requestCode == 2002) {
                if (data != null && data.getExtras() != null) {
                    String path = (String) data.getExtras().get("filteredImage");
                    if (path != null) {
                        loadEditedImage(path, x.c(R.string.filters));
                    }
                }
            } else if (requestCode == 3003) {
                if (data != null && data.getExtras() != null) {
                    String path = (String) data.getExtras().get("adjustmentImage");
                    if (path != null) {
                        loadEditedImage(path, x.c(R.string.Enhance));
                    }
                }
            } else if (requestCode == 5005) {
                if (data != null && data.getExtras() != null && data.getExtras() != null) {
                    CropImageView.CropResult result = CropImage.getActivityResult(data);
                    if (result != null) {
                        Uri uri = result.getUri();
                        // A crop result is ignored while the shape dialog is already showing. The
                        // cropped file is loaded at 500×500, and the shape starts as circle when
                        // the bitmap has alpha and as square otherwise.
                        if (!shapeCropController.isShowing()) {
                            Bitmap bitmap = com.blankj.utilcode.util.k_2.d(z.e(uri));
                            Glide.with(this).asBitmap().load(bitmap).override(500, 500)
                                    .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    BaseActivity.this.shapeCropController.show(resource,
                                            resource.hasAlpha() ? ShapeCropController.Shape.CIRCLE
                                            : ShapeCropController.Shape.SQUARE);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {}
                            });
                        }
                    }
                }
            } else if (requestCode == 6006) {
                if (data != null && data.getExtras() != null && data.getExtras() != null) {
                    CropImageView.CropResult result = CropImage.getActivityResult(data);
                    if (result != null) {
                        String absolutePath = z.e(result.getUri()).getAbsolutePath();
                        // The old sticker's matrix, flips and size are read before it is removed,
                        // because replaceSticker applies them only when the new bitmap arrives.
                        if (this.stickerView.getCurrentSticker() != null) {
                            Matrix matrix = this.stickerView.getCurrentSticker().getMatrix();
                            boolean flippedHorizontally = this.stickerView.getCurrentSticker().isFlippedHorizontally();
                            replaceSticker(absolutePath, false, this.stickerView.getCurrentSticker().isFlippedVertically(),
                                    flippedHorizontally, this.stickerView.getCurrentSticker().getWidth(),
                                    this.stickerView.getCurrentSticker().getHeight(), matrix);
                            this.stickerView.removeCurrentSticker();
                        }
                    }
                }
            } else if (requestCode == 34962) {
                // Request 34962 is handed to mediaPicker, whose callback passes the file to
                // onMediaPicked.
                mediaPicker.handleResult(requestCode, resultCode, data, this,
                        (file, uri, name, code) -> onMediaPicked(file, uri, name, code));
            } else if (requestCode == 4004) {
                if (data != null && data.getExtras() != null) {
                    String path = (String) data.getExtras().get("removedImage");
                    if (path != null && this.stickerView.getCurrentSticker() != null) {
                        Matrix matrix = this.stickerView.getCurrentSticker().getMatrix();
                        boolean flippedHorizontally = this.stickerView.getCurrentSticker().isFlippedHorizontally();
                        replaceSticker(path, false, this.stickerView.getCurrentSticker().isFlippedVertically(),
                                flippedHorizontally, this.stickerView.getCurrentSticker().getWidth(),
                                this.stickerView.getCurrentSticker().getHeight(), matrix);
                        this.stickerView.removeCurrentSticker();
                    }
                }
            } else if (requestCode == 888) {
                // Loads the new frame into frameImage, then sets showingUserFrames to false and
                // clicks the toggle. The toggle switches to the user frame list, reloaded from
                // preferences.
                if (data != null && data.getExtras() != null) {
                    String frame = (String) data.getExtras().get("FrameByUser");
                    Glide.with(this).asBitmap().load(frame).a0(true).diskCacheStrategy(DiskCacheStrategy.b)
                            .into(frameImage);
                    showingUserFrames = false;
                    myFramesLayout.performClick();
                    ViewUtils.fitFrame(getApplicationContext(), currentBitmap, mainImage, frameImage);
                    FrameAdapter adapter = this.frameAdapter;
                    if (adapter != null) {
                        adapter.setSelectedPosition(userFrames.size() - 1);
                    }
                }
            } else if (requestCode == 999) {
                // Rebuilds textStyles as the defaults followed by the freshly saved user styles,
                // so it matches what initViews would build.
                userTextStyles = preferences.getTextStyles("ListTextStylesByUser");
                this.textStyles.clear();
                this.textStyles.addAll(TextStyles.getDefaults(getApplicationContext()));
                this.textStyles.addAll(userTextStyles);
                StickerView view = this.stickerView;
                String text = textInput.getText().toString();
                Context applicationContext = getApplicationContext();
                ArrayList<TextStyleProperties> styles = this.textStyles;
                // Adds the typed text with the last style in the rebuilt list, which is the last
                // user style saved.
                view.addStyledText(text, this, applicationContext, styles.get(styles.size() - 1), loadingLayout);
                hidePanels();
                setBottomBarVisibility(View.VISIBLE);
            } else if (requestCode == 777 && data != null && data.getExtras() != null) {
                String bubble = (String) data.getExtras().get("BUBBLE");
                if (bubble != null) {
                    Glide.with(this).asBitmap().load(bubble).diskCacheStrategy(DiskCacheStrategy.b).a0(true)
                            .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            BaseActivity.this.addProcessedSticker(bitmap, bubble, false);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {}
                    });
                }
                // The panels close even when no bubble path came back.
                hidePanels();
                setBottomBarVisibility(View.VISIBLE);
            }
        } else {
            Log.d("VAPORGRAM", "The back button pressed");
        }
    }

    /**
     * Closes the first visible panel, in this order, by clicking its Back control so that panel's
     * own reset logic runs. The sticker panel is simply hidden. With no panel open, it shows the
     * exit dialog.
     */
    @Override
    public void onBackPressed() {
        if (isAnyPanelVisible()) {
            if (framePanel.getVisibility() == View.VISIBLE) {
                frameBack.performClick();
            } else if (duoTonePanel.getVisibility() == View.VISIBLE) {
                duoToneBack.performClick();
            } else if (effectPanel.getVisibility() == View.VISIBLE) {
                effectBack.performClick();
            } else if (lightPanel.getVisibility() == View.VISIBLE) {
                lightBack.performClick();
            } else if (stickerPanel.getVisibility() == View.VISIBLE) {
                stickerPanel.setVisibility(View.GONE);
            } else if (bubblePanel.getVisibility() == View.VISIBLE) {
                bubbleBack.performClick();
            } else if (progressPanel.getVisibility() == View.VISIBLE) {
                progressBack.performClick();
            } else if (gpuEffectPanel.getVisibility() == View.VISIBLE) {
                gpuEffectBack.performClick();
            } else if (textPanel.getVisibility() == View.VISIBLE) {
                textBack.performClick();
            } else if (textSolidPanel.getVisibility() == View.VISIBLE) {
                textSolidBack.performClick();
            } else if (filtersPanel.getVisibility() == View.VISIBLE) {
                filtersBack.performClick();
            } else if (adjustmentPanel.getVisibility() == View.VISIBLE) {
                adjustBack.performClick();
            } else {
                hidePanels();
                setBottomBarVisibility(View.VISIBLE);
                animateImage();
            }
        } else {
            ExitDialog dialog = this.exitDialog;
            if (dialog != null && !dialog.isShowing()) {
                this.exitDialog.show();
            }
        }
    }

    /**
     * Reads the image path from the "path" extra, builds the views, starts loading the image and
     * wires every control to its handler. Listeners are attached after loadImage is called, but
     * the bottom bar stays hidden until the image arrives.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        UiHelper.setupWindow(this);
        setContentView(R.layout.activity_base);
        imagePath = getIntent().getStringExtra("path");
        initViews();
        findViewById(R.id.closeAll).setOnClickListener(view -> onCloseClick(view));
        loadImage(imagePath);
        container.setOnClickListener(view -> onContainerClick(view));
        glLayout.setOnClickListener(view -> onGlLayoutClick(view));
        ezFilterButton.setOnClickListener(view -> onEzFilterClick(view));
        gpuEffectButton.setOnClickListener(view -> onGpuEffectClick(view));
        gpuEffectDone.setOnClickListener(view -> onGpuEffectDone(view));
        gpuEffectBack.setOnClickListener(view -> onGpuEffectBack(view));
        effectButton.setOnClickListener(view -> onEffectClick(view));
        vhsSettingsLayout.setVisibility(View.GONE);
        vhsToggleLayout.setOnTouchListener((view, event) -> onVhsToggleTouch(view, event));
        textureTypeLayout.setOnClickListener(view -> onTextureModeClick(view));
        vhsSettingsLayout.setOnClickListener(view -> onVhsSettings(view));
        effectDone.setOnClickListener(view -> onEffectDone(view));
        effectBack.setOnClickListener(view -> onEffectBack(view));
        lightButton.setOnClickListener(view -> onLightClick(view));
        lightSettingsLayout.setOnClickListener(view -> onLightSettings(view));
        lightTypeText.setOnClickListener(view -> onLightModeClick(view));
        lightDateToggle.setOnTouchListener((view, event) -> onLightDateTouch(view, event));
        lightDone.setOnClickListener(view -> onLightDone(view));
        lightBack.setOnClickListener(view -> onLightBack(view));
        filtersButton.setOnClickListener(view -> onFiltersClick(view));
        filtersBack.setOnClickListener(view -> onFiltersBack(view));
        filtersDone.setOnClickListener(view -> onFiltersDone(view));
        adjustmentButton.setOnClickListener(view -> onAdjustmentClick(view));
        adjustBack.setOnClickListener(view -> onAdjustBack(view));
        adjustDone.setOnClickListener(view -> onAdjustDone(view));
        filterIntensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                BaseActivity.this.filterIntensity = progress;
                BaseActivity.this.updateFilter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
        duoToneButton.setOnClickListener(view -> onDuoToneClick(view));
        duoToneBack.setOnClickListener(view -> onDuoToneBack(view));
        duoToneDone.setOnClickListener(view -> onDuoToneDone(view));
        shapeCropButton.setOnClickListener(view -> onShapeCropClick(view));
        stickerButton.setOnClickListener(view -> onStickerClick(view));
        imageWrapper.setOnTouchListener((view, event) -> onWrapperTouch(view, event));
        mainImage.setOnTouchListener((view, event) -> onMainImageTouch(view, event));
        stickerView.setOnClickListener(view -> onStickerViewClick(view));
        previewImage.setOnTouchListener((view, event) -> onPreviewTouch(view, event));
        frameButton.setOnClickListener(view -> onFrameClick(view));
        frameBack.setOnClickListener(view -> onFrameBack(view));
        frameDone.setOnClickListener(view -> onFrameDone(view));
        addFrameLayout.setOnClickListener(view -> onAddFrame(view));
        myFramesLayout.setOnClickListener(view -> onToggleFrameSource(view));
        addBubbleButton.setOnClickListener(view -> onBubbleClick(view));
        bubbleBack.setOnClickListener(view -> onBubbleBack(view));
        pixelBubble.setOnClickListener(view -> onPixelBubble(view));
        orangeBubble.setOnClickListener(view -> onOrangeBubble(view));
        blackBubble.setOnClickListener(view -> onBlackBubble(view));
        fbBubble.setOnClickListener(view -> onFbBubble(view));
        pinkBubble.setOnClickListener(view -> onPinkBubble(view));
        proButton.setOnClickListener(view -> com.blankj.utilcode.util.a.e(ProActivity.class));
        progressButton.setOnClickListener(view -> onProgressClick(view));
        progressBack.setOnClickListener(view -> onProgressBack(view));
        textSolidButton.setOnClickListener(view -> onTextSolidClick(view));
        textSolidDone.setOnClickListener(view -> onTextSolidDone(view));
        textSolidBack.setOnClickListener(view -> onTextSolidBack(view));
        fontsButton.setOnClickListener(view -> onFontsClick(view));
        colorsButton.setOnClickListener(view -> onColorsClick(view));
        addTextButton.setOnClickListener(view -> onAddTextClick(view));
        textBack.setOnClickListener(view -> onTextBack(view));
        textDone.setOnClickListener(view -> onTextDone(view));
        createStyleButton.setOnClickListener(view -> onCreateStyleClick(view));
        saveButton.setOnClickListener(view -> onSaveClick(view));
        // The rate dialog is scheduled 100 seconds out only while the key_namerate flag reads
        // false.
        if (!com.blankj.utilcode.util.u_2.c().b("key_namerate", false)) {
            new Handler().postDelayed(() -> showRateDialog(), 100000L);
        }
        addStrokeTextButton.setOnClickListener(view -> onAddStrokeText(view));
        addStylishTextButton.setOnClickListener(view -> onAddStylishText(view));
    }

    /**
     * Dismisses each dialog or sheet that is still showing when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageSourceDialog sourceDialog = this.imageSourceDialog;
        if (sourceDialog != null && sourceDialog.isShowing()) {
            this.imageSourceDialog.dismiss();
        }
        ShapeCropController cropController = this.shapeCropController;
        if (cropController != null && cropController.isShowing()) {
            this.shapeCropController.dismiss();
        }
        OverlayController overlay = this.overlayController;
        if (overlay != null && overlay.isShowing()) {
            this.overlayController.dismiss();
        }
        ExitDialog exit = this.exitDialog;
        if (exit != null && exit.isShowing()) {
            this.exitDialog.dismiss();
        }
        LoadingDialog loading = this.loadingDialog;
        if (loading != null && loading.isShowing()) {
            this.loadingDialog.dismiss();
        }
        FontDialog font = this.fontDialog;
        if (font != null && font.isShowing()) {
            this.fontDialog.dismiss();
        }
        ExportDialog export = this.exportDialog;
        if (export != null && export.isShowing()) {
            this.exportDialog.dismiss();
        }
    }

    /**
     * onPause and onResume keep resumed in step for showRateDialog.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Stores a confirmed date and re-renders. For textures 0–2 it reruns applyTexture. For an
     * overlay texture with no bitmap loaded, or for light with no light image, the date is drawn
     * straight onto currentBitmap and shown in mainImage. Cancel only closes the dialog.
     */
    @Override
    public void onDateChosen(String date, boolean confirmed, OverlayController.Type type) {
        if (confirmed) {
            if (type == OverlayController.Type.VHS) {
                this.vhsDate = date;
                customVhsDate = true;
                int index = this.textureIndex;
                if (index != 0 && index != 1 && index != 2) {
                    Bitmap texture = this.textureBitmap;
                    if (texture != null) {
                        applyTexture(date, texture, currentBitmap);
                    } else {
                        textureResult = BitmapUtils.drawVhsDate(getApplicationContext(), currentBitmap, date);
                        this.mainImage.setImageBitmap(textureResult);
                    }
                } else {
                    applyTexture(date, this.textureBitmap, currentBitmap);
                }
            } else {
                lightDate = date;
                customLightDate = true;
                Bitmap light = this.lightBitmap;
                if (light != null) {
                    applyLight(date, light, currentBitmap);
                } else {
                    lightResult = BitmapUtils.drawLightDate(getApplicationContext(), currentBitmap, date);
                    this.mainImage.setImageBitmap(lightResult);
                }
            }
        } else {
            OverlayController controller = this.overlayController;
            if (controller != null && controller.isShowing()) {
                this.overlayController.dismiss();
            }
        }
    }

    /**
     * A picked still image becomes a sticker that keeps its source path for later crop or erase.
     */
    @Override
    public void onImageSelected(Bitmap bitmap, String path) {
        addProcessedSticker(bitmap, path, false);
    }

    @Override
    public void onProRequested() {
        startActivity(new Intent(this, ProActivity.class));
    }

    /**
     * Posts the drawable's runnable on stickerView with when as the delay. unscheduleDrawable
     * removes it again.
     */
    @Override
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        stickerView.postDelayed(runnable, when);
    }

    /**
     * Builds a new GifDrawable from the picked GIF's buffer. Failures are only logged.
     */
    @Override
    public void onGifSelected(GifDrawable gifDrawable) {
        try {
            Drawable drawable = new pl.droidsonroids.gif.GifDrawable(gifDrawable.getBuffer());
            drawable.setCallback(this);
            stickerView.addSticker(new DrawableSticker(drawable));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Temporarily hides the frame while a full-screen tool preview is shown
    public void hideFrame() {
        // Acts only when the frame is both visible and applied. While the frame is hidden, the
        // sticker view returns to a centered wrap-content layout.
        if (frameImage.getVisibility() == View.VISIBLE && frameApplied) {
            frameImage.setVisibility(View.GONE);
            frameHidden = true;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            stickerView.setLayoutParams(params);
        }
    }

    /**
     * After showing the frame again, it refits the sticker view to the helper view.
     */
    public void restoreFrame() {
        if ((frameImage.getVisibility() == View.INVISIBLE || frameImage.getVisibility() == View.GONE) && frameApplied
                && frameHidden) {
            frameImage.setVisibility(View.VISIBLE);
            frameHidden = false;
            fitStickerViewToHelper();
        }
    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        stickerView.removeCallbacks(runnable);
    }

    /**
     * Updates both the input's preview color and the properties that onTextSolidDone uses.
     */
    @Override
    public void onColorPicked(int color) {
        solidTextInput.setTextColor(color);
        solidTextProperties.setTextColor(color);
    }

    // Render size keeps the shorter side at 720 px
    public void computeRenderSize(Bitmap bitmap) {
        bitmapWidth = bitmap.getWidth();
        int height = bitmap.getHeight();
        bitmapHeight = height;
        int width = bitmapWidth;
        // For example, 1080×1920 gives 720×1280 and 3000×2000 gives 1080×720. A square image takes
        // the else branch and becomes 720×720.
        if (width < height) {
            renderWidth = 720.0F;
            renderHeight = height * 720.0F / width;
        } else {
            renderHeight = 720.0F;
            renderWidth = width * 720.0F / height;
        }
    }

    /**
     * Confirming returns to MainActivity and finishes this screen.
     */
    @Override
    public void onExitConfirmed(boolean exit) {
        if (exit) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Checks the same twelve panels that hidePanels hides.
     */
    public boolean isAnyPanelVisible() {
        return isVisible(effectPanel) || isVisible(filtersPanel) || isVisible(lightPanel) || isVisible(duoTonePanel)
                || isVisible(stickerPanel) || isVisible(framePanel) || isVisible(progressPanel)
                || isVisible(gpuEffectPanel) || isVisible(adjustmentPanel) || isVisible(textPanel)
                || isVisible(textSolidPanel) || isVisible(bubblePanel);
    }

    /**
     * Puts the texture selection and blend mode back at 0, with the mode-0 label, and hides the
     * type selector until a texture loads.
     */
    public void resetTexture() {
        textureIndex = 0;
        textureMode = 0;
        textureTypeText.setText(x.c(blendModeNames[0]));
        textureTypeLayout.setVisibility(View.GONE);
    }

    /**
     * Creates one model per GpuEffectType in values() order, copying its name, icon and lock flag.
     * selectEffect relies on this order.
     */
    public List<EffectModel> buildEffectModels() {
        ArrayList<EffectModel> models = new ArrayList<>();
        for (GpuEffectType type : GpuEffectType.values()) {
            EffectModel model = new EffectModel();
            model.setName(type.getName());
            model.setResourceId(type.getIconRes());
            model.setLocked(type.isLocked());
            models.add(model);
        }
        return models;
    }

    /**
     * Composes the saved image from currentBitmap and the stickers. StickerSaveTask receives
     * mainImage's image matrix and calls drawStickers and onSaved. This subclass draws every
     * sticker with its alpha, then resets the on-screen sticker matrices and passes the result to
     * finalSave.
     */
    private final class SaveTask extends StickerSaveTask {
        Bitmap resultBitmap;
        ArrayList<Matrix> stickerMatrices = new ArrayList<>();

        /**
         * Records each sticker's matrix at creation. onSaved indexes this list alongside the
         * sticker list, so the sticker count must not change while the task runs.
         */
        SaveTask(Matrix matrix) {
            super(matrix);
            for (Sticker sticker : BaseActivity.this.stickerView.getStickers()) {
                stickerMatrices.add(sticker.getMatrix());
            }
        }

        @Override
        public void drawStickers(Canvas canvas, Matrix matrix) {
            for (Sticker sticker : BaseActivity.this.stickerView.getStickers()) {
                // Each sticker's matrix is post-concatenated with the passed matrix before its
                // alpha-applied bitmap is drawn with it.
                sticker.getMatrix().postConcat(matrix);
                canvas.drawBitmap(BitmapUtils.applyAlpha(com.blankj.utilcode.util.k_2.b(sticker.getDrawable()),
                        sticker.getAlpha()), sticker.getMatrix(), null);
            }
        }

        @Override
        public void onSaved(Bitmap bitmap) {
            resultBitmap = bitmap;
            // Restore the sticker positions on screen after they were mapped onto the output bitmap
            for (int index = 0; index < BaseActivity.this.stickerView.getStickers().size(); index++) {
                stickerMatrices.get(index).postConcat(BaseActivity.this.mainImage.getImageMatrix());
                BaseActivity.this.stickerView.getStickers().get(index).setMatrix(stickerMatrices.get(index));
            }
            BaseActivity.this.stickerView.invalidate();
            // Passes the composed bitmap to finalSave, which writes it and opens the saved image.
            BaseActivity.this.finalSave(resultBitmap);
        }
    }

    /**
     * Tells openGpuTool which GPU tool to set up, and tells resizeGpuView which Done button to
     * highlight.
     */
    enum GpuTool {
        EFFECTS,
        FILTERS,
        ADJUSTMENT
    }
}
