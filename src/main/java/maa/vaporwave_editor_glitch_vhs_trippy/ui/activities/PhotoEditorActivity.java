/*
 * Runs the photo editing screen. It loads the image named by the filePath extra into a render
 * view, lets the user bake filters, adjustments and a date stamp into editedBitmap, lay stickers
 * over it and fit it inside a movable frame, and saveResult writes out the result. Each tool panel
 * hides the bottom menu on entry and calls showBottomMenu on exit. renderPipeline, appliedRender
 * and currentRender are the render state shared by all panels, and resetFilters and resetPipeline
 * rebuild it. Baking an edit captures the pipeline output through captureBitmap and replaces
 * editedBitmap. onCreate must call initViews before loadImage, because loading and every listener
 * read the view fields initViews binds.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import adapters.CategoriesAdapter;
import adapters.FiltersAdapter;
import adapters.FramesAdapter;
import adapters.StickerListAdapter;

import dialogs.BorderDialog;
import dialogs.DateDialog;
import dialogs.ExitDialog;
import dialogs.LoadingDialog;
import dialogs.PopupStickerDialog;
import dialogs.RansomNoteDialog;
import dialogs.StickersChooserDialog;
import dialogs.StyleStickerDialog;
import dialogs.TextStickerDialog;
import dialogs.TextStylishDialog;

import dragsort.DragSortHelper;

import enums.AdjustType;
import enums.DateStyle;
import enums.FilterCategory;
import enums.RansomNoteStyle;

import ezfilter.ColorValue;
import ezfilter.FilterBuilder;
import ezfilter.FilterFactory;

import filters.AdjustFilter;
import filters.TextureFilter;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.ColorSeekBar;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.DynamicFrameLayout;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.FloatSeekBar;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.RotateLayout;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.movableimageview.MainImageView;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.movableimageview.MainTextureFitView;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.movableimageview.MovableImageHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.Sticker;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.StickerView;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AdManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AppHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AppStorage;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.BitmapUtilsKtn;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.CenterLayoutManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.DateFormatUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.DefaultFrames;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.GravitySnapHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ImageSizes;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.MediaPicker;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.SmoothScrollHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.VibrationUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ViewAnimations;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.DiscreteScrollView;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment.SurfaceScaling;

import models.FilterItem;
import models.ImageSize;
import models.TextStickerData;
import models.TransformState;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import ransomnote.RansomNoteMaker;

import recorder.ViewRecorder;

import render.FilterRender;
import render.RenderPipeline;

import scrolling.RecyclerScroller;

import stickers.DrawableSticker;
import stickers.StickerBitmaps;
import stickers.StickerRenderTask;

import transform.ScaleTransformer;

import u1.n_2;
import u1.q_2;

/**
 * Implements Drawable.Callback because GIF sticker drawables get this activity as their callback;
 * the three callback overrides forward to stickerView only while it holds a GIF sticker. As
 * StickerView.NoStickerFoundListener it hides the sort button when stickerView reports that no
 * sticker was found.
 */
public class PhotoEditorActivity extends AppCompatActivity implements Drawable.Callback, StickerView.NoStickerFoundListener {
    private ImageView doneButton;
    private String filePath;
    private LinearLayout datePanel;
    private ImageView frameBackButton;
    private ImageView sortStickersButton;
    private LinearLayout effectsPanel;
    private ImageView frameDoneButton;
    private ImageView frameImage;
    private LinearLayout moveFingerTextHolder;
    private LinearLayout transparentLayout;
    private ImageView handGestureImage;
    private LinearLayout seekBarLayout;
    private HorizontalScrollView stickersItemsScroll;
    private ImageView effectsDoneButton;
    private LinearLayout brightnessButton;
    MediaPicker mediaPicker;
    private ImageView effectsBackButton;
    private LinearLayout contrastButton;
    private ImageView dateBackButton;
    private LinearLayout saturationButton;
    private FramesAdapter framesAdapter;
    private ImageView dateDoneButton;
    private LinearLayout balanceButton;
    private String selectedFramePath;
    private ImageView vhsRadioButton;
    private LinearLayout vignetteButton;
    private DynamicFrameLayout frameWrapper;
    private ImageView fujiRadioButton;
    private RecyclerView filtersRecyclerView;
    /**
     * Render view scale, position, translation and rotation, recorded once when the first
     * prepareEffects run shows the editor; exitFrameEditMode puts these values back to undo frame
     * editing moves.
     */
    private TransformState initialTransform;
    private ImageView adjustBackButton;
    private RecyclerView stickersList;
    /**
     * Render view transform saved by onFrameDone when a real frame is confirmed; applyFrame's
     * restoreTransform and onFrameBack read it, so it must be set before either runs with
     * noFrameApplied false.
     */
    private TransformState savedTransform;
    private ImageView adjustDoneButton;
    private RecyclerView categoriesRecyclerView;
    /**
     * Square box, in pixels, that loadImage hands to Glide; it comes from AppHelper.getImageSize
     * with the vibrator check as argument.
     */
    private int targetSize;
    private CategoriesAdapter categoriesAdapter;
    private RelativeLayout container;
    LoadingDialog loadingDialog;
    /**
     * Plain FilterRender that applyFilter adds to the pipeline before its capture and that
     * finishFilter removes again.
     */
    private FilterRender emptyRender;
    private RelativeLayout noneActionLayout;
    StickerView stickerView;
    private TextStickerDialog textStickerDialog;
    /**
     * Width of the loaded bitmap; filters, adjustments, touch mapping and pipeline captures all
     * work in these image pixels, not view pixels.
     */
    private int imageWidth;
    private TextStylishDialog textStylishDialog;
    private MainTextureFitView renderView;
    private int imageHeight;
    private StyleStickerDialog styleStickerDialog;
    private RenderPipeline renderPipeline;
    private RansomNoteDialog ransomNoteDialog;
    /**
     * Filter item last picked; its min, max and default values drive the strength slider range and
     * the percentage labels.
     */
    private FilterItem currentFilter;
    private PopupStickerDialog popupStickerDialog;
    /**
     * Render of currentFilter; resetPipeline makes it the only render in the pipeline while a
     * filter is previewed, and the slider, colour bar and touches write to it.
     */
    private FilterRender currentRender;
    /**
     * Recording size; recordView sets it from the recorded view just before startRecording hands
     * it to the recorder.
     */
    private int videoWidth;
    private MainImageView captureView;
    /**
     * Render used whenever editedBitmap is redrawn outside the effects panel; resetFilters
     * replaces it with a fresh FilterRender.
     */
    private FilterRender appliedRender;
    private int videoHeight;
    private StickerExportTask exportTask;
    /**
     * Filters built by loadFilters at image size; positions match the filters adapter and are used
     * by selectFilter, onCategorySelected and the scroll listener, and resetFilters empties it.
     */
    private ArrayList filterItems;
    private ImageButton transparentBackButton;
    /**
     * Bitmap Glide delivers in loadImage; editedBitmap starts as BitmapUtils.copyForEditing of it
     * and the image size is read from it.
     */
    private Bitmap sourceBitmap;
    private HorizontalImageTextButton popupStickerButton;
    private ExitDialog exitDialog;
    /**
     * Current edited image: each baked filter, adjustment or date replaces it, and the save paths,
     * capture view and frames adapter read it.
     */
    private Bitmap editedBitmap;
    private HorizontalImageTextButton ransomNoteButton;
    private AdManager adManager;
    /**
     * Preview of editedBitmap with a date stamp; onDateDone makes it the edited image and
     * onDateBack recycles it.
     */
    private Bitmap datedBitmap;
    private HorizontalImageTextButton createFrameButton;
    private DiscreteScrollView framesRecyclerView;
    private HorizontalImageTextButton effectsButton;
    private FiltersAdapter filterAdapter;
    private HorizontalImageTextButton dateButton;
    private GifImageView loadingBar;
    private HorizontalImageTextButton adjustmentButton;
    /**
     * Frame paths in carousel order, defaults first and user frames after; onFrameChanged treats
     * index 0 as having no frame.
     */
    private ArrayList frames;
    private HorizontalImageTextButton framesButton;
    private FloatSeekBar strengthSlider;
    private HorizontalImageTextButton stickersButton;
    private FloatSeekBar adjustSeekBar;
    private HorizontalImageTextButton textStylishButton;
    private TextView strengthValue;
    private HorizontalImageTextButton stylesStickersButton;
    private TextView vhsText;
    private HorizontalImageTextButton textStickerButton;
    private TextView fujiText;
    private HorizontalImageTextButton removeStickerButton;
    private TextView currentDateText;
    private HorizontalImageTextButton cloneStickerButton;
    private TextView adjustValue;
    private HorizontalImageTextButton cropButton;
    private TextView transparentValue;
    private HorizontalImageTextButton eraserButton;
    private TextView textureTypeText;
    private HorizontalImageTextButton flipHorizontalButton;
    private TextView myFramesText;
    private HorizontalImageTextButton flipVerticalButton;
    private TextView appFramesText;
    private HorizontalImageTextButton transparentStickerButton;
    private RotateLayout colorPickerHolder;
    private HorizontalImageTextButton borderButton;
    private ColorSeekBar colorLineSeekBar;
    /**
     * Last touch point in image pixels, written by onRenderTouch.
     */
    private float touchX;
    GifImageView topProgressBar;
    private float touchY;
    /**
     * Date text shown in the date panel; it is parsed into VHS or Fuji form each time the stamp is
     * redrawn.
     */
    private String currentDate;
    private DateDialog dateDialog;
    private LinearLayout framesPanel;
    private LinearLayout stickerMenu;
    private LinearLayout bottomMenuItems;
    private AdjustFilter adjustFilter;
    private LinearLayout adjustPanel;
    StickersChooserDialog stickersChooserDialog;
    private SeekBar transparentSeekBar;
    private StickerListAdapter stickerAdapter;
    /**
     * Vibration preference read in initViews and passed to every VibrationUtils.vibrate call.
     */
    private boolean vibrationOn = true;
    /**
     * Carousel position of the frame being viewed; 0 means no frame in onFrameChanged and
     * onFrameDone.
     */
    private int selectedFrameIndex = 0;
    /**
     * Index into textureLabels and the blend mode passed to TextureFilter; onTextureTypeClick
     * cycles it and resetFilters sets it back to 0.
     */
    private int textureModeIndex = 0;
    private final int[] textureLabels = {R.string.overlay, R.string.imageAdd,
                                        R.string.soft_light, R.string.imageColor};
    /**
     * Date style last drawn; onDateChosen clicks the matching radio button so a new date keeps the
     * style.
     */
    private DateStyle currentStyle = DateStyle.VHS;
    private AdjustType adjustmentType = AdjustType.BRIGHTNESS;
    /**
     * True between enterFrameEditMode and exitFrameEditMode; it stops enterFrameEditMode from
     * running twice, and sticker tools pass its negation to updateStickerLayer to pick the view
     * the sticker layer matches.
     */
    private boolean frameEditing = false;
    /**
     * Frame path confirmed by onFrameDone; applyFrame loads this path, not the one currently under
     * the carousel.
     */
    private String appliedFramePath = null;
    /**
     * True until onFrameDone confirms a non-zero frame; onFrameBack uses it to choose between
     * dropping the frame and restoring the confirmed one.
     */
    private boolean noFrameApplied = true;
    /**
     * Set when the sticker order list starts sliding in and cleared when it starts sliding out;
     * onDoneClick and onBackPressed close the list first while it is true.
     */
    private boolean stickerListShown = false;

    /**
     * Shows the sticker layer and sizes it before the chooser opens, so new stickers land on a
     * layer that matches the render view, or the frame wrapper while frame editing. The chooser is
     * shown only when it exists and dialog.Q() returns false, and ImageSourceListener is
     * registered after show.
     */
    private void onStickersClick(View view) {
        showStickerView();
        updateStickerLayer(!frameEditing);
        StickersChooserDialog dialog = this.stickersChooserDialog;
        if (dialog != null && !dialog.Q()) {
            this.stickersChooserDialog.show(getSupportFragmentManager(), "stickersChooserDialog");
            this.stickersChooserDialog.setOnStickerSelectedListener(new ImageSourceListener(this));
        }
    }

    /**
     * Guarded by frameEditing, so a call while already editing changes nothing. It hides the
     * sticker layer, shows the frame, activates the wrapper, lets the render view move and rotate
     * under frameImage, and enlarges it with updateAspectScale.
     */
    private void enterFrameEditMode() {
        if (!frameEditing) {
            stickerView.setVisibility(View.GONE);
            frameImage.setVisibility(View.VISIBLE);
            frameWrapper.setDynamicFrameLayoutActive(true);
            MovableImageHelper.enableMoving(getApplicationContext(), renderView, frameImage);
            renderView.setRotateEnabled(true);
            updateAspectScale();
            frameEditing = true;
        }
    }

    /**
     * Returns the effects panel to its no-controls state. noneActionLayout is made visible first,
     * so the next two checks always pass and the finger hint and strength row are hidden; the
     * colour parts are hidden only if showing.
     */
    private void hideEffectControls() {
        if (noneActionLayout.getVisibility() != View.VISIBLE) {
            noneActionLayout.setVisibility(View.VISIBLE);
        }
        if (noneActionLayout.getVisibility() == View.VISIBLE) {
            moveFingerTextHolder.setVisibility(View.GONE);
        }
        if (noneActionLayout.getVisibility() == View.VISIBLE) {
            seekBarLayout.setVisibility(View.GONE);
        }
        if (colorPickerHolder.getVisibility() == View.VISIBLE) {
            colorPickerHolder.setVisibility(View.GONE);
        }
        if (colorLineSeekBar.getVisibility() == View.VISIBLE) {
            colorLineSeekBar.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the controls container clears the sticker selection.
     */
    private void onContainerClick(View view) {
        stickerView.deselectSticker();
    }

    /**
     * Teardown runs only while frameImage is visible, so with no frame shown only the landing
     * animation plays. frameEditing is cleared before updateStickerLayer(true) resizes the layer
     * to the render view, and initialTransform, which stays null until the first prepareEffects
     * finishes, is put back on the render view.
     */
    private void exitFrameEditMode() {
        if (frameImage.getVisibility() == View.VISIBLE) {
            frameEditing = false;
            updateStickerLayer(true);
            frameWrapper.setDynamicFrameLayoutActive(false);
            stickerView.setVisibility(View.VISIBLE);
            frameImage.setVisibility(View.GONE);
            MovableImageHelper.applyTransform(renderView, initialTransform);
        }
        YoYo.with(Techniques.Landing).playOn(container);
    }

    /**
     * Configures stickerView and wires the sticker menu buttons, the opacity slider and the
     * stickerView callbacks; initViews calls it only after all of these views are bound.
     */
    private void setupStickerView() {
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setShowBorder(true);
        stickerView.setShowLine(false);
        stickerView.setNeedToScale(true);
        stickerView.setNoStickerFound(this);

        transparentStickerButton.setOnClickListener(this::showTransparentPanel);
        transparentBackButton.setOnClickListener(this::hideTransparentPanel);
        cropButton.setOnClickListener(this::onCropClick);
        removeStickerButton.setOnClickListener(this::onRemoveStickerClick);
        cloneStickerButton.setOnClickListener(this::onCloneStickerClick);
        eraserButton.setOnClickListener(this::onEraserClick);

        transparentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PhotoEditorActivity.this.stickerView.getCurrentSticker() != null) {
                    // Progress is used as a 0 to 255 alpha and shown as a percentage: progress 255
                    // shows 100, and 128 shows 50 after truncating 50.19. Nothing changes when no
                    // sticker is selected.
                    PhotoEditorActivity.this.transparentValue.setText(String.valueOf((int) (seekBar.getProgress() / 2.55)));
                    PhotoEditorActivity.this.stickerView.getCurrentSticker().getDrawable().setAlpha(seekBar.getProgress());
                    PhotoEditorActivity.this.stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        flipHorizontalButton.setOnClickListener(this::onFlipHorizontalClick);
        flipVerticalButton.setOnClickListener(this::onFlipVerticalClick);
        sortStickersButton.setOnClickListener(this::onSortStickersClick);
        borderButton.setOnClickListener(this::onBorderClick);
        stickerView.setOnStickerOperationListener(new StickerView.StickerActionListener() {
            @Override
            public void onStickerDeleted(Sticker sticker, boolean keepMenu) {
                // The deleted sticker's resources are released before the redraw; keepMenu true
                // leaves the sticker menu open.
                sticker.release();
                PhotoEditorActivity.this.stickerView.invalidate();
                if (!keepMenu && PhotoEditorActivity.this.stickerMenu.getVisibility() == View.VISIBLE) {
                    PhotoEditorActivity.this.hideStickerMenu();
                }
                // With the last sticker gone there is nothing to reorder, so the sort button is
                // hidden.
                if (PhotoEditorActivity.this.stickerView.getStickerCount() == 0) {
                    PhotoEditorActivity.this.sortStickersButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                // Locked stickers neither refresh the selection nor close the order list or open
                // the menu.
                if (!sticker.isLocked()) {
                    PhotoEditorActivity.this.stickerView.refreshSelection();
                    PhotoEditorActivity.this.hideStickerList();
                    PhotoEditorActivity.this.updateStickerMenu(sticker);
                }
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
            }

            @Override
            public void onStickerRotated(Sticker sticker) {
            }

            @Override
            public void onCanvasTouched() {
                // Both branches call hideStickerMenu, which does nothing unless the menu is
                // showing.
                if (PhotoEditorActivity.this.stickerMenu.getVisibility() == View.VISIBLE) {
                    PhotoEditorActivity.this.hideStickerMenu();
                } else if (PhotoEditorActivity.this.stickerView.getCurrentSticker() != null
                        && !PhotoEditorActivity.this.stickerView.getCurrentSticker().isLocked()) {
                    PhotoEditorActivity.this.hideStickerMenu();
                }
            }

            @Override
            public void onStickerDuplicate(Sticker sticker) {
                if (PhotoEditorActivity.this.stickerView.getCurrentSticker() != null) {
                    // GIF stickers go through cloneGifSticker; static ones through cloneSticker.
                    if (PhotoEditorActivity.this.stickerView.getCurrentSticker().isGif()) {
                        PhotoEditorActivity.this.stickerView.cloneGifSticker();
                    } else {
                        PhotoEditorActivity.this.stickerView.cloneSticker();
                    }
                }
            }

            @Override
            public void onStickerSelected(Sticker sticker) {
                // The menu is updated even for a locked sticker; only unlocked ones sync the
                // opacity slider to the sticker's alpha and close the order list.
                PhotoEditorActivity.this.updateStickerMenu(sticker);
                if (!sticker.isLocked()) {
                    PhotoEditorActivity.this.stickerView.refreshSelection();
                    if (PhotoEditorActivity.this.stickerView.getCurrentSticker() != null) {
                        PhotoEditorActivity.this.transparentSeekBar.setProgress(PhotoEditorActivity.this.stickerView.getCurrentSticker().getAlpha());
                    }
                    PhotoEditorActivity.this.hideStickerList();
                }
            }

            @Override
            public void onEmptyAreaClicked() {
                if (PhotoEditorActivity.this.stickerMenu.getVisibility() == View.VISIBLE) {
                    PhotoEditorActivity.this.hideStickerMenu();
                } else if (PhotoEditorActivity.this.stickerView.getCurrentSticker() != null
                        && !PhotoEditorActivity.this.stickerView.getCurrentSticker().isLocked()) {
                    PhotoEditorActivity.this.hideStickerMenu();
                }
            }

            @Override
            public void onStickerMoved(Sticker sticker) {
            }

            @Override
            public void onStickerAdded(Sticker sticker) {
                PhotoEditorActivity.this.stickerView.refreshSelection();
                // Sort button follows the sticker count: 0 hides it, 1 or more shows it, and the
                // tooltip keyed sortStickersKey is requested only when it is visible.
                PhotoEditorActivity.this.sortStickersButton.setVisibility(PhotoEditorActivity.this.stickerView.getStickerCount() < 1 ? View.GONE : View.VISIBLE);
                if (PhotoEditorActivity.this.sortStickersButton.getVisibility() == View.VISIBLE) {
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    AppHelper.showTooltip(activity, activity.sortStickersButton,
                            q_2.c(R.string.tooltip_sort_sticker_message), "sortStickersKey", Gravity.BOTTOM);
                }
                if (PhotoEditorActivity.this.stickerView.getCurrentSticker() != null) {
                    // Syncing the slider to the new sticker's alpha makes the transparent panel
                    // start from that sticker's current opacity.
                    PhotoEditorActivity.this.transparentSeekBar.setProgress(PhotoEditorActivity.this.stickerView.getCurrentSticker().getAlpha());
                }
                PhotoEditorActivity.this.updateStickerMenu(sticker);
            }

            @Override
            public void onStickerReplaced(Sticker sticker) {
            }
        });
    }

    /**
     * Prepares the sticker layer like the other sticker buttons; the text dialog opens only when
     * it exists and is not already showing, with TextStickerListener receiving its result.
     */
    private void onTextStickerClick(View view) {
        showStickerView();
        updateStickerLayer(!frameEditing);
        TextStickerDialog dialog = textStickerDialog;
        if (dialog != null && !dialog.isShowing()) {
            textStickerDialog.show(new TextStickerListener(this));
        }
    }

    /**
     * Picks the save route, tested in order. A visible frame with no GIF sticker, or with no
     * stickers, captures frameWrapper as a PNG; a visible frame with a GIF sticker records video.
     * With frameImage GONE, static stickers go through saveImageWithStickers and any GIF sticker
     * records video; everything else saves editedBitmap alone. Example: no frame and two static
     * stickers reaches saveImageWithStickers.
     */
    final void saveResult() {
        // Deselecting first means no sticker is selected while the capture, export or recording
        // runs.
        stickerView.deselectSticker();
        if (frameImage.getVisibility() == View.VISIBLE && !stickerView.hasGifSticker()) {
            captureAndSaveAsImage();
        } else if (frameImage.getVisibility() == View.VISIBLE && stickerView.getStickerCount() == 0) {
            captureAndSaveAsImage();
        } else if (frameImage.getVisibility() == View.VISIBLE && stickerView.hasGifSticker()) {
            recordAndSaveAsVideo();
        } else if (frameImage.getVisibility() == View.GONE && !stickerView.hasGifSticker() && stickerView.getStickerCount() > 0) {
            saveImageWithStickers();
        } else if (frameImage.getVisibility() == View.GONE && stickerView.hasGifSticker()) {
            recordAndSaveAsVideo();
        } else {
            saveImageToGallery(editedBitmap);
        }
    }

    /**
     * Creates helpers and dialogs, binds every view field and sets up list layouts; onCreate's
     * loadImage and listener wiring read these fields, so this runs first.
     */
    private void initViews() {
        emptyRender = new FilterRender();
        mediaPicker = new MediaPicker();
        frames = new ArrayList<>();
        adManager = new AdManager(this);

        captureView = findViewById(R.id.mainImageView);
        ransomNoteDialog = new RansomNoteDialog(getApplicationContext(), this);
        textStylishDialog = new TextStylishDialog(getApplicationContext(), this);
        frameWrapper = findViewById(R.id.frameWrapper);
        TextView title = findViewById(R.id.title);
        myFramesText = findViewById(R.id.myFrames);

        popupStickerButton = findViewById(R.id.popupSticker);
        ransomNoteButton = findViewById(R.id.ransomNoteSticker);
        stylesStickersButton = findViewById(R.id.stylesStickers);
        popupStickerDialog = new PopupStickerDialog(getApplicationContext(), this);
        styleStickerDialog = new StyleStickerDialog(getApplicationContext(), this);
        textStylishButton = findViewById(R.id.textStylishStickers);
        textStickerDialog = new TextStickerDialog(getApplicationContext(), this);
        title.setTypeface(FontUtils.getTitleTypeface(getApplicationContext()));
        dateDialog = new DateDialog(PhotoEditorActivity.this);
        boolean vibrationSupported = VibrationUtils.hasVibrator(PhotoEditorActivity.this);
        // Vibration preference defaults to true when not stored.
        vibrationOn = n_2.b().a("isVibrationOn", true);
        filePath = getIntent().getStringExtra("filePath");
        targetSize = AppHelper.getImageSize(vibrationSupported);

        container = (RelativeLayout) findViewById(R.id.container);
        effectsButton = (HorizontalImageTextButton) findViewById(R.id.effects);
        appFramesText = (TextView) findViewById(R.id.appFrames);
        stickersItemsScroll = (HorizontalScrollView) findViewById(R.id.stickersItems);
        stickersChooserDialog = StickersChooserDialog.newInstance();

        adjustPanel = (LinearLayout) findViewById(R.id.adjustPanel);
        createFrameButton = findViewById(R.id.createFrame);
        renderView = findViewById(R.id.renderView);
        frameImage = findViewById(R.id.frameImage);
        textStickerButton = findViewById(R.id.textSticker);
        loadingDialog = new LoadingDialog(PhotoEditorActivity.this);
        renderPipeline = new RenderPipeline();
        // Starts in render mode 0; panels that preview live edits switch to 1 and set 0 again when
        // they close.
        renderView.setRenderMode(0);
        renderView.setScaleType(SurfaceScaling.ScaleMode.FIT_CENTER);
        textureTypeText = (TextView) findViewById(R.id.textureType);
        filtersRecyclerView = (RecyclerView) findViewById(R.id.filtersRecyclerView);
        filtersRecyclerView = (RecyclerView) findViewById(R.id.filtersRecyclerView);
        filtersRecyclerView.setLayoutManager(new LinearLayoutManager(PhotoEditorActivity.this, LinearLayoutManager.HORIZONTAL, false));
        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(filtersRecyclerView);
        stickersList = findViewById(R.id.stickersList);
        stickersList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        stickersList.setItemAnimator(new DefaultItemAnimator());
        stickerView = findViewById(R.id.stickerView);
        // The sticker layer stays hidden until a sticker tool or a finished edit shows it.
        stickerView.setVisibility(View.GONE);
        effectsBackButton = (ImageView) findViewById(R.id.effectsBack);
        effectsPanel = (LinearLayout) findViewById(R.id.effectsPanel);
        loadingBar = (GifImageView) findViewById(R.id.loadingBar);
        framesButton = (HorizontalImageTextButton) findViewById(R.id.frames);
        bottomMenuItems = (LinearLayout) findViewById(R.id.bottomMenuItems);
        filtersRecyclerView.setHasFixedSize(true);
        effectsDoneButton = (ImageView) findViewById(R.id.effectsDone);
        seekBarLayout = (LinearLayout) findViewById(R.id.seekBarLayout);
        handGestureImage = (ImageView) findViewById(R.id.handGesture);
        noneActionLayout = (RelativeLayout) findViewById(R.id.noneAction);
        strengthSlider = (FloatSeekBar) findViewById(R.id.strengthSlider);
        strengthValue = (TextView) findViewById(R.id.strengthValue);
        strengthValue.setTextColor(Color.BLACK);
        colorPickerHolder = (RotateLayout) findViewById(R.id.colorPickerHolder);
        colorLineSeekBar = (ColorSeekBar) findViewById(R.id.colorLineSeekBar);

        moveFingerTextHolder = (LinearLayout) findViewById(R.id.moveFingerTextHolder);
        seekBarLayout = (LinearLayout) findViewById(R.id.seekBarLayout);

        categoriesRecyclerView = (RecyclerView) findViewById(R.id.categoriesRecyclerView);
        categoriesRecyclerView.setLayoutManager(new CenterLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        dateButton = (HorizontalImageTextButton) findViewById(R.id.date);
        doneButton = (ImageView) findViewById(R.id.done);
        topProgressBar = (GifImageView) findViewById(R.id.topIndeterminateProgressBar);
        topProgressBar.setFreezesAnimation(true);
        dateBackButton = (ImageView) findViewById(R.id.dateBack);
        dateDoneButton = (ImageView) findViewById(R.id.dateDone);
        datePanel = (LinearLayout) findViewById(R.id.datePanel);
        fujiRadioButton = (ImageView) findViewById(R.id.fujiRadioButton);
        vhsRadioButton = (ImageView) findViewById(R.id.vhsRadioButton);
        currentDateText = (TextView) findViewById(R.id.currentDate);
        vhsText = (TextView) findViewById(R.id.vhsText);
        fujiText = (TextView) findViewById(R.id.fujiText);
        currentDate = DateFormatUtils.getCurrentDate();

        adjustmentButton = (HorizontalImageTextButton) findViewById(R.id.adjustment);
        adjustBackButton = (ImageView) findViewById(R.id.adjustBack);
        adjustDoneButton = (ImageView) findViewById(R.id.adjustDone);
        brightnessButton = (LinearLayout) findViewById(R.id.brightness);
        adjustValue = (TextView) findViewById(R.id.adjustValue);
        adjustSeekBar = (FloatSeekBar) findViewById(R.id.adjustSeekBar);

        contrastButton = (LinearLayout) findViewById(R.id.contrast);
        saturationButton = (LinearLayout) findViewById(R.id.saturation);
        balanceButton = (LinearLayout) findViewById(R.id.balance);
        vignetteButton = (LinearLayout) findViewById(R.id.vignette);

        stickersButton = (HorizontalImageTextButton) findViewById(R.id.stickers);
        transparentValue = (TextView) findViewById(R.id.transparentValue);
        sortStickersButton = (ImageView) findViewById(R.id.sortStickers);
        flipHorizontalButton = (HorizontalImageTextButton) findViewById(R.id.flipHorizontal);
        flipVerticalButton = (HorizontalImageTextButton) findViewById(R.id.flipVertical);
        borderButton = (HorizontalImageTextButton) findViewById(R.id.border);
        eraserButton = (HorizontalImageTextButton) findViewById(R.id.eraser);
        cropButton = (HorizontalImageTextButton) findViewById(R.id.crop);
        removeStickerButton = (HorizontalImageTextButton) findViewById(R.id.removeSticker);
        cloneStickerButton = (HorizontalImageTextButton) findViewById(R.id.cloneSticker);
        transparentSeekBar = (SeekBar) findViewById(R.id.transparentSlider);
        stickerMenu = (LinearLayout) findViewById(R.id.stickerMenu);
        transparentStickerButton = (HorizontalImageTextButton) findViewById(R.id.transparentSticker);
        transparentBackButton = (ImageButton) findViewById(R.id.transparentBack);
        transparentLayout = (LinearLayout) findViewById(R.id.transparentLayout);

        // Must follow the binding of the sticker menu buttons, opacity slider and menu layouts
        // above, since it attaches listeners to them.
        setupStickerView();
        framesRecyclerView = findViewById(R.id.framesRecyclerView);
        framesRecyclerView.setSlideOnFling(true);
        framesRecyclerView.setItemTransitionTimeMillis(RecyclerScroller.getTransitionTime());
        framesRecyclerView.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.8f).build());
        framesRecyclerView.setHasFixedSize(true);
        // Whenever the carousel reports a changed item, dispatchFrameChanged forwards the holder
        // and position to onFrameChanged.
        framesRecyclerView.addOnItemChangedListener((holder, position) -> dispatchFrameChanged(this, (FramesAdapter.ViewHolder) holder, position));
        framesPanel = (LinearLayout) findViewById(R.id.framesPanel);
        frameBackButton = (ImageView) findViewById(R.id.frameBack);
        frameDoneButton = (ImageView) findViewById(R.id.frameDone);
        exitDialog = new ExitDialog(getApplicationContext(), this);
    }

    private void onTextStylishClick(View view) {
        showStickerView();
        updateStickerLayer(!frameEditing);
        TextStylishDialog dialog = textStylishDialog;
        if (dialog != null && !dialog.isShowing()) {
            textStylishDialog.show(new TextStylishListener(this));
        }
    }

    /**
     * Snapshots the render view's scale, position, translation and rotation into a new
     * savedTransform for restoreTransform to apply later.
     */
    private void saveCurrentTransform() {
        savedTransform = null;
        savedTransform = new TransformState(renderView.getScaleX(), renderView.getScaleY(), renderView.getX(), renderView.getY(),
                renderView.getTranslationX(), renderView.getTranslationY(), renderView.getRotation());
    }

    /**
     * Called on the UI thread from emitAdjustedBitmap; captureBitmap delivers the captured bitmap
     * through the emitter.
     */
    private void captureForAdjustments(d3.c_2 emitter) {
        captureBitmap(emitter);
    }

    /**
     * Text longer than 20 characters is trimmed when its image becomes a sticker: 25 characters is
     * trimmed, exactly 20 is not.
     */
    private void onTextStickerCreated(String text, String path) {
        addTextStickerImage(path, text.length() > 20);
    }

    /**
     * Static bridge used by the carousel listener registered in initViews.
     */
    public static void dispatchFrameChanged(PhotoEditorActivity activity, FramesAdapter.ViewHolder holder, int position) {
        activity.onFrameChanged(holder, position);
    }

    /**
     * Posts the capture onto the UI thread; an exception thrown by runOnUiThread is passed to
     * emitter.b.
     */
    private void emitAdjustedBitmap(d3.c_2 emitter) {
        try {
            runOnUiThread(() -> captureForAdjustments(emitter));
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    /**
     * Builds centred black text in the font file under fonts/; the chosen colour goes to
     * addTextSticker as a separate argument, and the saved sticker path comes back through
     * onTextStickerCreated.
     */
    private void addStyledText(String text, String font, int color) {
        TextStickerData data = new TextStickerData();
        data.setText(text);
        data.setTypeface(FontUtils.getTypeface(getApplicationContext(), "fonts/" + font));
        data.setTextColor(Color.BLACK);
        data.setAlignment(Layout.Alignment.ALIGN_CENTER);
        stickerView.addTextSticker(this, getApplicationContext(), data, color, topProgressBar, path -> onTextStickerCreated(text, path));
    }

    /**
     * Swaps the capture view in for the render view, then after 1500 ms posts exportStickers onto
     * captureView's queue; exportStickers reads captureView's image matrix, which depends on the
     * bitmap and size showCaptureView set.
     */
    private void saveImageWithStickers() {
        LogUtils.i("MERUADMA", "==> : saveImageWithStickers");
        showCaptureView(false);
        new Handler().postDelayed(this::postExportStickers, 1500L);
    }

    private void captureForFilter(d3.c_2 emitter) {
        captureBitmap(emitter);
    }

    private void onStylesStickersClick(View view) {
        showStickerView();
        updateStickerLayer(!frameEditing);
        StyleStickerDialog dialog = styleStickerDialog;
        if (dialog != null && !dialog.isShowing()) {
            styleStickerDialog.show(this::addStyledText);
        }
    }

    /**
     * Builds a new pipeline feeding the bitmap through the given render into renderView and keeps
     * it in renderPipeline, so later addFilterRender, removeFilterRender and capture calls act on
     * the most recent rendering.
     */
    private void renderBitmap(Bitmap bitmap, FilterRender render) {
        renderPipeline = FilterBuilder.input(bitmap).addFilter(render).into(renderView);
    }

    /**
     * Same as emitAdjustedBitmap, for applyFilter's capture.
     */
    private void emitFilteredBitmap(d3.c_2 emitter) {
        try {
            runOnUiThread(() -> captureForFilter(emitter));
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    /**
     * Prepares the sticker layer and opens the ransom note dialog only when it is not already
     * showing; its text and style go to onRansomNoteCreated.
     */
    private void onRansomNoteClick(View view) {
        showStickerView();
        updateStickerLayer(!frameEditing);
        RansomNoteDialog dialog = ransomNoteDialog;
        if (dialog != null && !dialog.isShowing()) {
            ransomNoteDialog.show(this::onRansomNoteCreated);
        }
    }

    /**
     * Each call creates a new categories adapter whose selection callback scrolls the filter strip
     * to that category.
     */
    private void setupCategories() {
        CategoriesAdapter adapter = categoriesAdapter = new CategoriesAdapter(getApplicationContext(), this::onCategorySelected);
        categoriesRecyclerView.setAdapter(adapter);
    }

    /**
     * Captures frameWrapper through BitmapUtilsKtn into a PNG named with the current time in
     * milliseconds in the pictures folder, then passes the absolute path to emitter.c.
     */
    private void saveFrameCapture(d3.c_2 emitter) {
        String absolutePath = AppStorage.getPictureFile("VAPORGRAM_IMG_"
                + System.currentTimeMillis() + ".png").getAbsolutePath();
        ImageUtils.save(BitmapUtilsKtn.Companion.captureFrameWrapper(frameWrapper), absolutePath, Bitmap.CompressFormat.PNG);
        emitter.c(absolutePath);
    }

    /**
     * Opens PopupActivity for the chosen popup item; the result returns under request code 13495,
     * which onActivityResult turns into a sticker.
     */
    private void openPopupEditor(int position) {
        Intent intent = new Intent(this, PopupActivity.class);
        intent.putExtra("popupItemPosition", position);
        startActivityForResult(intent, 13495);
    }

    /**
     * Posts saveFrameCapture onto the UI thread; an exception thrown by runOnUiThread is passed to
     * emitter.b.
     */
    private void emitFrameCapture(d3.c_2 emitter) {
        try {
            runOnUiThread(() -> saveFrameCapture(emitter));
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    /**
     * The popup dialog's chosen position goes to openPopupEditor.
     */
    private void onPopupStickerClick(View view) {
        popupStickerDialog.show(this::openPopupEditor);
    }

    /**
     * Adds a scroll listener to the filter strip; prepareEffects calls this each time the filters
     * finish loading.
     */
    private void setupFiltersScroll() {
        filtersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private void centerCategory(int position) {
                RecyclerScroller.centerOnPosition(PhotoEditorActivity.this.categoriesRecyclerView, position);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While the user drags the filter strip the render view uses mode 0; when
                // scrolling stops it goes back to mode 1.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (PhotoEditorActivity.this.renderView.getRenderMode() != 0) {
                        PhotoEditorActivity.this.renderView.setRenderMode(0);
                        LogUtils.i("MERIERE", "==> : USER START SCROLLING SWITCH TO RENDERMODE_WHEN_DIRTY");
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (PhotoEditorActivity.this.renderView.getRenderMode() != 1) {
                        PhotoEditorActivity.this.renderView.setRenderMode(1);
                        LogUtils.i("MERIERE", "==> : USER STOP SCROLLING SWITCH TO RENDERMODE_CONTINUOUSLY");
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        // A position of -1 from layoutManager.s() leaves the category strip alone;
                        // otherwise that filter's category index in FilterCategory.values() is
                        // centred after the current layout pass.
                        int position = layoutManager.s();
                        if (position != -1) {
                            int indexOf = Arrays.asList(FilterCategory.values())
                                    .indexOf(((FilterItem) PhotoEditorActivity.this.filterItems.get(position)).getCategory());
                            PhotoEditorActivity.this.categoriesRecyclerView.post(() -> centerCategory(indexOf));
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Runs at the end of the slide-out: hides the list, shows the sort button again only if
     * stickers remain, and restores the done icon.
     */
    private void onStickerListHidden(Animator animator) {
        stickersList.setVisibility(View.GONE);
        sortStickersButton.setVisibility(stickerView.getStickerCount() > 0 ? View.VISIBLE : View.GONE);
        doneButton.setImageDrawable(u1.l_2.a(R.drawable.icon_done));
    }

    /**
     * Cycles blend modes: from 3 the increment reaches 4 and wraps to 0, so the order is 1, 2, 3,
     * 0, 1. The cast needs currentRender to be a TextureFilter; selectFilter shows this label only
     * for TEXTURE and LIGHT category filters.
     */
    private void onTextureTypeClick(View view) {
        if (++textureModeIndex == 4) {
            textureModeIndex = 0;
        }
        textureTypeText.setText(q_2.c(textureLabels[textureModeIndex]));
        ((TextureFilter) currentRender).setBlendMode(textureModeIndex);
    }

    /**
     * Saves the capture as JPEG to the single cache file cachedImage.jpg, overwriting any earlier
     * capture, then reads it back and passes that bitmap to emitter.c.
     */
    private void onBitmapCaptured(d3.c_2 emitter, Bitmap bitmap) {
        String absolutePath = AppStorage.getCacheFile(getApplicationContext(), "cachedImage.jpg").getAbsolutePath();
        ImageUtils.save(bitmap, absolutePath, Bitmap.CompressFormat.JPEG, false);
        emitter.c(ImageUtils.getBitmap(absolutePath));
    }

    /**
     * Resets the panel to VHS and today's date, then previews editedBitmap with a VHS stamp
     * through appliedRender; editedBitmap changes only if onDateDone runs.
     */
    private void onDateClick(View view) {
        resetDatePanel();
        hideStickerView();
        hideBottomMenu();
        datePanel.setVisibility(View.VISIBLE);
        renderBitmap(datedBitmap = BitmapUtils.addVhsDate(getApplicationContext(), editedBitmap, DateFormatUtils.getCurrentVhsDate()), appliedRender);
        YoYo.with(Techniques.Landing).playOn(container);
    }

    /**
     * Shows the frame, enters editing (no change if already editing), restores savedTransform and
     * loads appliedFramePath. savedTransform must be non-null, which onFrameDone ensures before
     * noFrameApplied becomes false.
     */
    private void applyFrame() {
        if (frameImage.getVisibility() != View.VISIBLE) {
            frameImage.setVisibility(View.VISIBLE);
        }
        enterFrameEditMode();
        restoreTransform();
        Glide.with(this).load(appliedFramePath).into(frameImage);
    }

    private void showTransparentPanel(View view) {
        stickersItemsScroll.setVisibility(View.GONE);
        transparentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws only when the VHS radio's background differs from the drawable u1.l_2.a returns for
     * checked_radio_button. If currentDate fails to parse, the stack trace is printed and the
     * existing datedBitmap is rendered.
     */
    private void onVhsClick(View view) {
        if (vhsRadioButton.getBackground() != u1.l_2.a(R.drawable.checked_radio_button)) {
            vhsRadioButton.setBackground(u1.l_2.a(R.drawable.checked_radio_button));
            fujiRadioButton.setBackground(u1.l_2.a(R.drawable.unchecked_radio_button));
            try {
                datedBitmap = BitmapUtils.addVhsDate(getApplicationContext(), editedBitmap, DateFormatUtils.parseVhsDate(currentDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            renderBitmap(datedBitmap, appliedRender);
            YoYo.with(Techniques.Landing).playOn(container);
            currentStyle = DateStyle.VHS;
        }
    }

    /**
     * Resets all five adjustment buttons to the plain background before highlighting the given
     * one, so exactly one looks selected.
     */
    private void selectAdjustButton(LinearLayout layout) {
        brightnessButton.setBackground(u1.l_2.a(R.drawable.windows_button_background));
        saturationButton.setBackground(u1.l_2.a(R.drawable.windows_button_background));
        contrastButton.setBackground(u1.l_2.a(R.drawable.windows_button_background));
        balanceButton.setBackground(u1.l_2.a(R.drawable.windows_button_background));
        vignetteButton.setBackground(u1.l_2.a(R.drawable.windows_button_background));
        layout.setBackground(u1.l_2.a(R.drawable.inner_button_windows_background));
    }

    private void hideTransparentPanel(View view) {
        transparentLayout.setVisibility(View.GONE);
        stickersItemsScroll.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of onVhsClick for the Fuji stamp, using parseFujiDate and addFujiDate.
     */
    private void onFujiClick(View view) {
        if (fujiRadioButton.getBackground() != u1.l_2.a(R.drawable.checked_radio_button)) {
            fujiRadioButton.setBackground(u1.l_2.a(R.drawable.checked_radio_button));
            vhsRadioButton.setBackground(u1.l_2.a(R.drawable.unchecked_radio_button));
            try {
                datedBitmap = BitmapUtils.addFujiDate(getApplicationContext(), editedBitmap, DateFormatUtils.parseFujiDate(currentDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            renderBitmap(datedBitmap, appliedRender);
            YoYo.with(Techniques.Landing).playOn(container);
            currentStyle = DateStyle.FUJI;
        }
    }

    /**
     * Scales both axes by long side over short side: a 1080 by 720 image gives 1.5, a square image
     * 1. Both image sizes must be non-zero.
     */
    private void updateAspectScale() {
        float scale = (float) Math.max(imageWidth, imageHeight) / Math.min(imageWidth, imageHeight);
        renderView.setScaleX(scale);
        renderView.setScaleY(scale);
        renderView.invalidate();
    }

    /**
     * Cropping needs a selected sticker; without one the click does nothing.
     */
    private void onCropClick(View view) {
        if (stickerView.getCurrentSticker() != null) {
            openCropper();
        }
    }

    /**
     * Commits the preview: datedBitmap becomes editedBitmap, so it is not recycled here.
     */
    private void onDateDone(View view) {
        showStickerView();
        editedBitmap = datedBitmap;
        YoYo.with(Techniques.Landing).playOn(container);
        datePanel.setVisibility(View.GONE);
        showBottomMenu(true);
    }

    /**
     * Puts the slider at the filter's default and applies that strength. The label divides the
     * default by the larger of max and min and multiplies by 100: default 0.5 with max 1.0 and min
     * 0 shows 50.
     */
    private void updateStrengthSlider() {
        strengthSlider.setRange(currentFilter.getMinValue(), currentFilter.getMaxValue());
        strengthSlider.setValue(currentFilter.getDefaultValue());
        int percent = (int) (currentFilter.getDefaultValue() / Math.max(currentFilter.getMaxValue(), currentFilter.getMinValue()) * 100.0F);
        strengthValue.setText(String.valueOf(percent));
        currentRender.setStrength(currentFilter.getDefaultValue());
    }

    private void onRemoveStickerClick(View view) {
        if (stickerView.getCurrentSticker() != null) {
            stickerView.removeCurrentSticker();
        }
    }

    /**
     * Discards the preview: datedBitmap is recycled and editedBitmap is rendered again with
     * appliedRender.
     */
    private void onDateBack(View view) {
        showStickerView();
        BitmapUtils.recycle(datedBitmap);
        renderBitmap(editedBitmap, appliedRender);
        YoYo.with(Techniques.Landing).playOn(container);
        datePanel.setVisibility(View.GONE);
        showBottomMenu(true);
    }

    /**
     * Makes the main menu and done button visible; shake true also plays one shake on the done
     * button.
     */
    private void showBottomMenu(boolean shake) {
        bottomMenuItems.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.VISIBLE);
        if (shake) {
            YoYo.with(Techniques.Shake).repeat(1).playOn(doneButton);
        }
    }

    private void onCloneStickerClick(View view) {
        if (stickerView.getCurrentSticker() != null) {
            if (stickerView.getCurrentSticker().isGif()) {
                stickerView.cloneGifSticker();
            } else {
                stickerView.cloneSticker();
            }
        }
    }

    private void scrollToCategory(int position) {
        categoriesRecyclerView.smoothScrollToPosition(position);
    }

    /**
     * Shows the colour controls, posts a reset of the bar to target_pink for after layout, and
     * sets the render colour to target_pink, read through u1.c_2.a, so the preview matches the
     * bar.
     */
    private void showColorPicker() {
        colorPickerHolder.setVisibility(View.VISIBLE);
        colorLineSeekBar.setVisibility(View.VISIBLE);
        colorLineSeekBar.post(this::resetColorPicker);
        currentRender.setColor(new ColorValue(u1.c_2.a(R.color.target_pink)));
    }

    /**
     * Opens BackgroundRemoverActivity with the sticker's path and whether its bitmap has alpha;
     * the result returns under request code 3154 with noBgBackground, which replaces the sticker.
     */
    private void onEraserClick(View view) {
        if (stickerView.getCurrentSticker() != null) {
            Intent intent = new Intent(this, BackgroundRemoverActivity.class);
            intent.putExtra("imagePath", stickerView.getCurrentSticker().getPath());
            intent.putExtra("isTransparent", stickerView.getCurrentSticker().getBitmap().hasAlpha());
            intent.putExtra("isRetrowave", false);
            startActivityForResult(intent, 3154);
        }
    }

    /**
     * Example: on a 540 px wide view over a 1080 px wide image, x 100 becomes 200; y scales the
     * same way by height. Returning true consumes the event, so the rest of the gesture keeps
     * arriving here.
     */
    private boolean onRenderTouch(View view, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Convert view coordinates into image coordinates
        touchX = x * (imageWidth * 1.0F / renderView.getWidth());
        float scaledY = touchY = y * (imageHeight * 1.0F / renderView.getHeight());
        currentRender.setTouchPosition(touchX, scaledY);
        return true;
    }

    /**
     * Slides the hand image 150 px right and back, 500 ms each way, repeating indefinitely.
     */
    private void showMoveFingerHint() {
        moveFingerTextHolder.setVisibility(View.VISIBLE);
        Animation animation = new TranslateAnimation(0.0F, 150.0F, 0.0F, 0.0F);
        animation.setDuration(500L);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        handGestureImage.startAnimation(animation);
    }

    private void onFlipHorizontalClick(View view) {
        stickerView.flipHorizontal();
    }

    /**
     * Makes the list visible at the start of the slide-in so the animation is seen.
     */
    private void onStickerListShowStart(Animator animator) {
        stickersList.setVisibility(View.VISIBLE);
    }

    private void showStrengthSlider() {
        seekBarLayout.setVisibility(View.VISIBLE);
    }

    private void onFlipVerticalClick(View view) {
        stickerView.flipVertical();
    }

    /**
     * Runs at the end of the slide-in: hides the sort button and turns the done button into a
     * close icon, which onDoneClick then treats as closing the list.
     */
    private void onStickerListShown(Animator animator) {
        sortStickersButton.setVisibility(View.GONE);
        doneButton.setImageDrawable(u1.l_2.a(R.drawable.ic_close));
    }

    /**
     * The first click builds the adapter and drag helpers in setupStickerList; later clicks
     * refresh the existing adapter and toggle the list.
     */
    private void onSortStickersClick(View view) {
        stickerView.deselectSticker();
        RecyclerView.Adapter adapter = this.stickerAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            toggleStickerList();
        } else {
            setupStickerList();
        }
    }

    /**
     * Builds filterItems at the image size, then renders the bitmap through the given render; a
     * failure in either goes to emitter.b, otherwise TRUE goes to emitter.c.
     */
    private void loadFilters(Bitmap bitmap, FilterRender render, d3.c_2 emitter) {
        try {
            filterItems = new FilterFactory().createFilters(getApplicationContext(), new ImageSize(imageWidth, imageHeight));
            renderBitmap(bitmap, render);
            emitter.c(Boolean.TRUE);
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    private void showStickerView() {
        if (stickerView.getVisibility() != View.VISIBLE) {
            stickerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bordered image replaces the current sticker only if one is still selected.
     */
    private void onBorderCreated(String path) {
        if (stickerView.getCurrentSticker() != null) {
            replaceSticker(path);
        }
    }

    /**
     * Static so onRecorderError can pass it to runOnUiThread as a method reference.
     */
    private static void showRecordError() {
        ToastUtils.u(q_2.c(R.string.toast_something_went_wrong));
    }

    /**
     * BorderDialog works on the current sticker's bitmap and returns a path to onBorderCreated.
     */
    private void onBorderClick(View view) {
        if (stickerView.getCurrentSticker() != null) {
            new BorderDialog(getApplicationContext(), this).show(stickerView.getCurrentSticker().getBitmap(), this::onBorderCreated);
        }
    }

    /**
     * The toast goes through runOnUiThread so it is shown on the UI thread whichever thread
     * reports the error.
     */
    private void onRecorderError(MediaRecorder recorder, int what, int extra) {
        runOnUiThread(PhotoEditorActivity::showRecordError);
    }

    /**
     * Builds the order list once: an adapter over stickerView's stickers with onBackPressed as its
     * close action, and a DragSortHelper that drags by the R.id.drag handle and reports moves to
     * onStickerMoved. The helper is added as item decoration, touch listener and scroll listener
     * before the list is shown.
     */
    private void setupStickerList() {
        refreshStickerAdapter(stickerAdapter = new StickerListAdapter(getApplicationContext(), stickerView.getStickers(), stickerView, this::onBackPressed));
        DragSortHelper dragSortHelper = new DragSortHelper();
        dragSortHelper.setHandleViewId(R.id.drag);
        dragSortHelper.setOnItemMovedListener(this::onStickerMoved);
        stickersList.addItemDecoration(dragSortHelper);
        stickersList.addOnItemTouchListener(dragSortHelper);
        stickersList.addOnScrollListener(dragSortHelper.getScrollListener());
        stickersList.setAdapter(stickerAdapter);
        toggleStickerList();
    }

    /**
     * Redraws only the drawable's bounds rather than the whole sticker layer.
     */
    private void invalidateStickerDrawable(Drawable drawable) {
        stickerView.invalidate(drawable.getBounds());
    }

    /**
     * Configures the recorder in the order Android's MediaRecorder requires: source, format,
     * encoder and size, output file, prepare, then start. Any exception along the way goes to
     * emitter.b; only after start does TRUE go to emitter.c.
     */
    private void startRecording(ViewRecorder recorder, String path, d3.c_2 emitter) {
        try {
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(videoWidth, videoHeight);
            // 8,000,000 bits per second, that is 8 Mbps, at 30 frames per second.
            recorder.setVideoEncodingBitRate(8000000);
            recorder.setOutputFile(path);
            recorder.setOnErrorListener(this::onRecorderError);
            recorder.setRecordedView(frameWrapper);
            recorder.prepare();
            recorder.start();
            emitter.c(Boolean.TRUE);
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    /**
     * Hides the startup loading bar and freezes its animation.
     */
    private void hideLoadingBar() {
        loadingBar.setVisibility(View.GONE);
        loadingBar.setFreezesAnimation(true);
    }

    /**
     * Records the tapped frame and smoothly scrolls the carousel to it.
     */
    private void onFrameSelected(String path, int position) {
        selectedFrameIndex = position;
        selectedFramePath = path;
        RecyclerScroller.smoothScrollTo(framesRecyclerView, position);
    }

    /**
     * Sizes the video to the view passed in, replacing the values recordAndSaveAsVideo set, and
     * writes to an MP4 named with the current time in milliseconds in the video folder. The lambda
     * given to d3.a_2.c runs startRecording, and RecordingObserver receives the recorder and
     * output path.
     */
    private void recordView(View view) {
        videoWidth = view.getWidth();
        videoHeight = view.getHeight();
        String absolutePath = AppStorage.getVideoFile("VAPORGRAM_VIDEO_"
                + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        ViewRecorder recorder = new ViewRecorder();
        d3.a_2.c(emitter -> startRecording(recorder, absolutePath, emitter)).f(e3.c_2.a()).e(e3.c_2.b())
                .d(new RecordingObserver(this, recorder, absolutePath));
    }

    /**
     * Index 0 leaves frame editing; any other index enters it and shows the top progress bar,
     * which loadFrame hides once the frame drawable is ready. At ad positions FrameAdListener is
     * passed to the interstitial instead of loadFrame being called here.
     */
    private void onFrameChanged(FramesAdapter.ViewHolder holder, int position) {
        selectedFrameIndex = position;
        selectedFramePath = (String) frames.get(position);
        if (selectedFrameIndex != 0) {
            enterFrameEditMode();
            showTopProgress();
            if (AdManager.isFrameAdPosition(position)) {
                adManager.showInterstitial(new FrameAdListener(this));
            } else {
                loadFrame();
            }
        } else {
            exitFrameEditMode();
        }
        String path = selectedFramePath;
        if (path != null) {
            // Paths containing /Frames highlight the My frames label, any other path the app
            // frames label.
            if (path.contains("/Frames")) {
                myFramesText.setBackground(u1.l_2.a(R.drawable.inner_button_windows_background));
                appFramesText.setBackground(u1.l_2.a(R.drawable.windows_button_background));
            } else {
                myFramesText.setBackground(u1.l_2.a(R.drawable.windows_button_background));
                appFramesText.setBackground(u1.l_2.a(R.drawable.inner_button_windows_background));
            }
        }
    }

    /**
     * Copies the measured view's size into the sticker layer's layout params.
     */
    private void resizeStickerView(FrameLayout.LayoutParams params, View view) {
        params.width = view.getWidth();
        params.height = view.getHeight();
        stickerView.setLayoutParams(params);
    }

    /**
     * Notes shorter than the transparent background image are placed on it; taller or equal ones
     * are saved as they are. Example: a 200 px tall note on a 400 px background is composited, a
     * 500 px one is not. The PNG path goes to emitter.c, any exception to emitter.b.
     */
    private void createRansomNote(String text, RansomNoteStyle style, d3.c_2 emitter) {
        try {
            Bitmap noteBitmap = RansomNoteMaker.createBitmap(getApplicationContext(), text, style);
            Bitmap background = ImageUtils.getBitmap(R.drawable.sticker_transparent_background_text);
            Bitmap result = noteBitmap.getHeight() < background.getHeight()
                    ? BitmapUtils.placeOnBackground(background, noteBitmap) : noteBitmap;
            String path = AppStorage.createStickerPath(getApplicationContext(), ".png");
            ImageUtils.save(result, path, Bitmap.CompressFormat.PNG);
            emitter.c(path);
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    /**
     * Writes the bitmap to a PNG named with the current time in milliseconds; the path goes to
     * emitter.c, any exception to emitter.b.
     */
    private static void saveBitmap(Bitmap bitmap, d3.c_2 emitter) {
        try {
            String absolutePath = AppStorage.getPictureFile("VAPORGRAM_IMG_"
                    + System.currentTimeMillis() + ".png").getAbsolutePath();
            ImageUtils.save(bitmap, absolutePath, Bitmap.CompressFormat.PNG);
            emitter.c(absolutePath);
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    /**
     * Only type 102 adds a sticker; paths ending in gif become animated stickers, all others load
     * as trimmed large image stickers.
     */
    private void onMediaPicked(File file, Uri uri, String path, int type) {
        if (type == 102) {
            if (!path.endsWith("gif")) {
                addImageSticker(path, true, true);
            } else {
                addGifSticker(path);
            }
        }
    }

    /**
     * Cancels any earlier export, deselects so no sticker is highlighted, and starts a
     * StickerExportTask on editedBitmap with captureView's current image matrix.
     */
    private void exportStickers() {
        AsyncTask task = exportTask;
        if (task != null) {
            task.cancel(true);
        }
        StickerView view = stickerView;
        if (view != null && view.getStickerCount() > 0) {
            stickerView.deselectSticker();
        }
        (exportTask = new StickerExportTask(captureView.getImageMatrix())).execute(new Bitmap[]{editedBitmap});
    }

    /**
     * Each colour from the colour bar is applied straight to the previewed render.
     */
    private void onColorChanged(int color) {
        ColorValue colorValue = new ColorValue(color);
        currentRender.setColor(colorValue);
    }

    /**
     * Posting to captureView puts the export after work already queued on that view.
     */
    private void postExportStickers() {
        captureView.post(this::exportStickers);
    }

    /**
     * Switches to mode 1, clears the previous filter state, hides stickers and rebuilds the filter
     * list for editedBitmap; prepareEffects with false opens the effects panel once loading
     * finishes.
     */
    private void onEffectsClick(View view) {
        renderView.setRenderMode(1);
        resetFilters();
        hideStickerView();
        prepareEffects(editedBitmap, appliedRender, false);
        hideEffectControls();
    }

    /**
     * Finds the first filter of the category by linear scan and scrolls there; if none matches,
     * index stays 0. Example: category A at positions 0 to 11 and B from 12 makes choosing B
     * scroll to 12.
     */
    private void onCategorySelected(FilterCategory category, int position) {
        int index = 0;
        for (int i = 0; i < filterItems.size(); i++) {
            if (((FilterItem) filterItems.get(i)).getCategory() == category) {
                index = i;
                break;
            }
        }
        new SmoothScrollHelper().scrollTo(getApplicationContext(), filtersRecyclerView, index);
    }

    /**
     * Tapping the VHS label acts as a click on its radio button.
     */
    private void onVhsTextClick(View view) {
        vhsRadioButton.performClick();
    }

    /**
     * Puts the bar back to the same target_pink that showColorPicker sets on the render.
     */
    private void resetColorPicker() {
        colorLineSeekBar.setColor(u1.c_2.a(R.color.target_pink));
    }

    /**
     * Tapping the Fuji label acts as a click on its radio button.
     */
    private void onFujiTextClick(View view) {
        fujiRadioButton.performClick();
    }

    /**
     * Removal happens before insertion, so the target index counts positions after the dragged
     * sticker is taken out. The adapter is then refreshed, GIF callbacks restored, and a vibration
     * given.
     */
    private void onStickerMoved(int from, int to) {
        Sticker sticker = stickerAdapter.getItem(from);
        stickerAdapter.removeItem(from);
        stickerAdapter.insertItem(to, sticker);
        refreshStickerAdapter(stickerAdapter);
        VibrationUtils.vibrate(getApplicationContext(), vibrationOn);
    }

    /**
     * Stores and shows the date, then clicks the radio button of the current style to redraw the
     * stamp in that style.
     */
    private void onDateChosen(String date) {
        this.currentDate = date;
        currentDateText.setText(date);
        if (currentStyle == DateStyle.VHS) {
            vhsRadioButton.performClick();
        } else {
            fujiRadioButton.performClick();
        }
    }

    /**
     * All frames are kept as offscreen items. The item-changed listener is added once in
     * initViews.
     */
    private void showFramesPanel() {
        // A new adapter is created on every opening, with editedBitmap passed in alongside the
        // frame list.
        FramesAdapter adapter = framesAdapter = new FramesAdapter(getApplicationContext(), frames, this::onFrameSelected, editedBitmap);
        framesRecyclerView.setAdapter(adapter);
        framesRecyclerView.setOffscreenItems(frames.size());
        hideBottomMenu();
        framesPanel.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.Landing).playOn(container);
    }

    /**
     * Bakes the live adjustment into editedBitmap. The lambda given to d3.a_2.c captures the
     * pipeline output, the observer's a override receives the bitmap, and finishAdjustments runs
     * 1000 ms after the redraw. finishAdjustments makes container visible again after
     * captureBitmap hid it, and resets filters and render mode.
     */
    private void applyAdjustments() {
        loadingDialog.show(R.string.applying_adjustments, R.string.loading_3dots);
        d3.a_2.c(this::emitAdjustedBitmap).f(e3.c_2.a()).e(e3.c_2.b()).d(new d3.d_2() {
            private void finishAdjustments() {
                PhotoEditorActivity.this.loadingDialog.dismiss();
                PhotoEditorActivity.this.container.setVisibility(View.VISIBLE);
                PhotoEditorActivity.this.adjustPanel.setVisibility(View.GONE);
                PhotoEditorActivity.this.showBottomMenu(true);
                YoYo.with(Techniques.Landing).playOn(PhotoEditorActivity.this.container);
                PhotoEditorActivity.this.resetFilters();
                PhotoEditorActivity.this.renderView.setRenderMode(0);
            }

            @Override
            public void a(Object result) {
                onBitmapReady((Bitmap) result);
            }

            @Override
            public void b(Throwable error) {
                LogUtils.i("VAPORGRAM", "prepareEffects throw error : " + error.getMessage());
            }

            // Redraws the new editedBitmap with appliedRender and shows the stickers before the
            // delayed cleanup closes the panel.
            public void onBitmapReady(Bitmap bitmap) {
                PhotoEditorActivity.this.editedBitmap = bitmap;
                PhotoEditorActivity activity = PhotoEditorActivity.this;
                activity.renderBitmap(activity.editedBitmap, PhotoEditorActivity.this.appliedRender);
                PhotoEditorActivity.this.showStickerView();
                new Handler().postDelayed(this::finishAdjustments, 1000L);
            }
        });
    }

    private void onCurrentDateClick(View view) {
        DateDialog dialog = this.dateDialog;
        if (dialog != null && !dialog.isShowing()) {
            this.dateDialog.show(this::onDateChosen);
        }
    }

    /**
     * Builds a GifDrawable from gifDrawable.c() and sets this activity as its callback, so frame
     * updates reach invalidateDrawable and scheduleDrawable; on IOException the trace is printed
     * and no sticker is added.
     */
    final void addGifStickerFromDrawable(j2.c_2 gifDrawable) {
        Sticker unusedSticker = new DrawableSticker();
        try {
            Drawable drawable = new GifDrawable(gifDrawable.c());
            unusedSticker.setGif(true);
            drawable.setCallback(this);
            stickerView.addSticker(new DrawableSticker(drawable));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds emptyRender before the capture and removes it in finishFilter. The captured bitmap
     * becomes editedBitmap, appliedRender takes currentRender for the redraw, and resetFilters
     * then swaps in a fresh render. finishFilter runs 1000 ms after the result arrives; on error
     * the dialog is dismissed and the message logged.
     */
    private void applyFilter() {
        renderPipeline.addFilterRender(emptyRender);
        loadingDialog.show(R.string.applying_filter, R.string.loading_3dots);
        d3.a_2.c(this::emitFilteredBitmap).f(e3.c_2.a()).e(e3.c_2.b()).d(new d3.d_2() {
            private void finishFilter(Bitmap bitmap) {
                PhotoEditorActivity.this.loadingDialog.dismiss();
                PhotoEditorActivity activity = PhotoEditorActivity.this;
                activity.appliedRender = activity.currentRender;
                PhotoEditorActivity.this.editedBitmap = bitmap;
                PhotoEditorActivity.this.container.setVisibility(View.VISIBLE);
                PhotoEditorActivity.this.colorLineSeekBar.setVisibility(View.GONE);
                PhotoEditorActivity.this.renderPipeline.removeFilterRender(PhotoEditorActivity.this.emptyRender);
                activity.renderBitmap(activity.editedBitmap, PhotoEditorActivity.this.appliedRender);
                PhotoEditorActivity.this.showStickerView();
                PhotoEditorActivity.this.effectsPanel.setVisibility(View.GONE);
                PhotoEditorActivity.this.showBottomMenu(true);
                YoYo.with(Techniques.Landing).playOn(PhotoEditorActivity.this.container);
                PhotoEditorActivity.this.resetFilters();
                PhotoEditorActivity.this.renderView.setRenderMode(0);
            }

            @Override
            public void a(Object result) {
                onBitmapReady((Bitmap) result);
            }

            @Override
            public void b(Throwable error) {
                PhotoEditorActivity.this.loadingDialog.dismiss();
                LogUtils.i("VAPORGRAM", "prepareEffects throw error : " + error.getMessage());
            }

            public void onBitmapReady(Bitmap bitmap) {
                new Handler().postDelayed(() -> finishFilter(bitmap), 1000L);
            }
        });
    }

    /**
     * Leaves continuous mode before the capture and bake in applyAdjustments.
     */
    private void onAdjustDone(View view) {
        renderView.setRenderMode(0);
        applyAdjustments();
    }

    /**
     * Loads filePath as a bitmap fitted into a targetSize square box. On arrival the image size is
     * fixed, a copy becomes editedBitmap, and prepareEffects runs with firstLoad true, which shows
     * the bottom menu instead of the effects panel.
     */
    private void loadImage() {
        ((RequestBuilder) Glide.with(this).b().load(filePath).h()).into(new o2.c_2(targetSize, targetSize) {
            public void onBitmapLoaded(Bitmap bitmap, p2.d_2 transition) {
                PhotoEditorActivity.this.sourceBitmap = bitmap;
                PhotoEditorActivity.this.appliedRender = new FilterRender();
                PhotoEditorActivity activity = PhotoEditorActivity.this;
                activity.imageWidth = activity.sourceBitmap.getWidth();
                activity.imageHeight = activity.sourceBitmap.getHeight();
                activity.editedBitmap = BitmapUtils.copyForEditing(activity.sourceBitmap);
                activity.prepareEffects(activity.editedBitmap, PhotoEditorActivity.this.appliedRender, true);
            }

            @Override
            public void onResourceReady(Object resource, p2.d_2 transition) {
                onBitmapLoaded((Bitmap) resource, transition);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Loads selectedFramePath into frameImage; only the ready path hides the top progress bar, and
     * both listener methods return false.
     */
    final void loadFrame() {
        Glide.with(getApplicationContext()).load(selectedFramePath).transition(h2.k_2.h()).A0(new n2.e_2() {
            public boolean onDrawableReady(Drawable drawable, Object model, o2.h_2 target, w1.a_2 dataSource, boolean isFirstResource) {
                PhotoEditorActivity.this.hideTopProgress();
                return false;
            }

            @Override
            public boolean onLoadFailed(y1.q_2 exception, Object model, o2.h_2 target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, o2.h_2 target, w1.a_2 dataSource, boolean isFirstResource) {
                return onDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
            }
        }).into(frameImage);
    }

    /**
     * Removes the live adjustFilter without capturing, so editedBitmap stays unchanged.
     */
    private void onAdjustBack(View view) {
        renderView.setRenderMode(0);
        showStickerView();
        renderPipeline.removeFilterRender(adjustFilter);
        adjustPanel.setVisibility(View.GONE);
        showBottomMenu(true);
        YoYo.with(Techniques.Landing).playOn(container);
    }

    /**
     * Builds a GifDrawable from the file path with this activity as its callback; on IOException
     * the trace is printed and no sticker is added.
     */
    private void addGifSticker(String path) {
        Sticker unusedSticker = new DrawableSticker();
        try {
            Drawable drawable = new GifDrawable(path);
            unusedSticker.setGif(true);
            drawable.setCallback(this);
            stickerView.addSticker(new DrawableSticker(drawable));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the saving dialog and swaps in the capture view before frameWrapper is captured by
     * saveFrameCapture. On error a toast is shown, the dialog closed and the message logged.
     */
    private void captureAndSaveAsImage() {
        LogUtils.i("MERUADMA", "==> : captureAndSaveAsImage");
        loadingDialog.show(R.string.saving_image, R.string.loading_3dots);
        showCaptureView(true);
        d3.a_2.c(this::emitFrameCapture).f(e3.c_2.a()).e(e3.c_2.b()).d(new d3.d_2() {
            private void openResult(String path) {
                if (PhotoEditorActivity.this.loadingDialog != null && PhotoEditorActivity.this.loadingDialog.isShowing()) {
                    PhotoEditorActivity.this.loadingDialog.dismiss();
                }
                AppHelper.showSavedResult(PhotoEditorActivity.this, path);
            }

            @Override
            public void a(Object result) {
                onSaved((String) result);
            }

            @Override
            public void b(Throwable error) {
                ToastUtils.r(R.string.toast_something_went_wrong);
                if (PhotoEditorActivity.this.loadingDialog != null && PhotoEditorActivity.this.loadingDialog.isShowing()) {
                    PhotoEditorActivity.this.loadingDialog.dismiss();
                }
                LogUtils.k("VAPORGRAM", "captureAndSaveAsImage, throw error : " + error.getMessage());
            }

            // Passes the path to FileUtils.y, then waits 1500 ms before closing the dialog and
            // showing the saved result.
            public void onSaved(String path) {
                FileUtils.y(path);
                new Handler().postDelayed(() -> openResult(path), 1500L);
            }
        });
    }

    /**
     * Each entry adds a new AdjustFilter at image size to the pipeline. The brightness button is
     * clicked from code, so the slider starts on brightness with the new filter's values;
     * adjustFilter must exist before that click.
     */
    private void onAdjustmentClick(View view) {
        renderView.setRenderMode(1);
        hideStickerView();
        AdjustFilter filter = adjustFilter = new AdjustFilter(new ImageSize(imageWidth, imageHeight));
        renderPipeline.addFilterRender(filter);
        hideBottomMenu();
        adjustPanel.setVisibility(View.VISIBLE);
        brightnessButton.performClick();
        YoYo.with(Techniques.Landing).playOn(container);
    }

    /**
     * Decodes the searched image into a STICKER_SIZE square and adds it trimmed; the progress bar
     * is hidden on delivery or when the load is cleared.
     */
    private void addSearchedSticker(String path) {
        showTopProgress();
        ((RequestBuilder) ((RequestBuilder) Glide.with(getApplicationContext()).b().load(path)
                .diskCacheStrategy(y1.j_2.a)).h()).into(new o2.c_2(ImageSizes.STICKER_SIZE, ImageSizes.STICKER_SIZE) {
            public void onBitmapLoaded(Bitmap bitmap, p2.d_2 transition) {
                PhotoEditorActivity.this.addBitmapSticker(bitmap, path, true);
                PhotoEditorActivity.this.hideTopProgress();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                PhotoEditorActivity.this.hideTopProgress();
            }

            @Override
            public void onResourceReady(Object resource, p2.d_2 transition) {
                onBitmapLoaded((Bitmap) resource, transition);
            }
        });
    }

    /**
     * True when the frames folder lists at least one file.
     */
    private boolean hasUserFrames() {
        return FileUtils.t(AppStorage.getFramesDir(getApplicationContext())).size() > 0;
    }

    /**
     * Example: brightness 0.25 with max 1.0 and min -1.0 shows 25, since the divisor is the larger
     * of max and min.
     */
    private void onBrightnessClick(View view) {
        adjustmentType = AdjustType.BRIGHTNESS;
        adjustSeekBar.setRange(adjustFilter.getMinBrightness(), adjustFilter.getMaxBrightness());
        adjustSeekBar.setValue(adjustFilter.getBrightness());
        selectAdjustButton(brightnessButton);
        int percent = (int) (adjustFilter.getBrightness() / Math.max(adjustFilter.getMaxBrightness(), adjustFilter.getMinBrightness()) * 100.0F);
        adjustValue.setText(String.valueOf(percent));
    }

    /**
     * Makes a fresh appliedRender the pipeline's only render, empties the filter strip and list,
     * and resets the texture mode and its label. filterItems must already exist, which the first
     * loadFilters call ensures.
     */
    private void resetFilters() {
        appliedRender = new FilterRender();
        renderPipeline.clearFilterRenders();
        renderPipeline.addFilterRender(appliedRender);
        filtersRecyclerView.setAdapter(null);
        filtersRecyclerView.removeAllViewsInLayout();
        filterItems.clear();
        textureModeIndex = 0;
        textureTypeText.setText(q_2.c(R.string.imageAdd));
    }

    /**
     * Same setup as brightness, using the saturation range, value and button.
     */
    private void onSaturationClick(View view) {
        adjustmentType = AdjustType.SATURATION;
        adjustSeekBar.setRange(adjustFilter.getMinSaturation(), adjustFilter.getMaxSaturation());
        adjustSeekBar.setValue(adjustFilter.getSaturation());
        selectAdjustButton(saturationButton);
        int percent = (int) (adjustFilter.getSaturation() / Math.max(adjustFilter.getMaxSaturation(), adjustFilter.getMinSaturation()) * 100.0F);
        adjustValue.setText(String.valueOf(percent));
    }

    /**
     * Decodes into a square box, LARGE_STICKER_SIZE when large and STICKER_SIZE otherwise, then
     * adds the sticker, trimming when asked; the progress bar is hidden on delivery or when the
     * load is cleared.
     */
    private void addImageSticker(String path, boolean trim, boolean large) {
        showTopProgress();
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(getApplicationContext())
                .b().load(path).diskCacheStrategy(y1.j_2.b)).e0(true)).h())
                .into(new o2.c_2(large ? ImageSizes.LARGE_STICKER_SIZE : ImageSizes.STICKER_SIZE,
                        large ? ImageSizes.LARGE_STICKER_SIZE : ImageSizes.STICKER_SIZE) {
            public void onBitmapLoaded(Bitmap bitmap, p2.d_2 transition) {
                PhotoEditorActivity.this.addBitmapSticker(bitmap, path, trim);
                PhotoEditorActivity.this.hideTopProgress();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                PhotoEditorActivity.this.hideTopProgress();
            }

            @Override
            public void onResourceReady(Object resource, p2.d_2 transition) {
                onBitmapLoaded((Bitmap) resource, transition);
            }
        });
    }

    /**
     * Same setup as brightness, using the contrast range, value and button.
     */
    private void onContrastClick(View view) {
        adjustmentType = AdjustType.CONTRAST;
        adjustSeekBar.setRange(adjustFilter.getMinContrast(), adjustFilter.getMaxContrast());
        adjustSeekBar.setValue(adjustFilter.getContrast());
        selectAdjustButton(contrastButton);
        int percent = (int) (adjustFilter.getContrast() / Math.max(adjustFilter.getMaxContrast(), adjustFilter.getMinContrast()) * 100.0F);
        adjustValue.setText(String.valueOf(percent));
    }

    /**
     * Decodes the rendered text image into a STICKER_SIZE square and adds it, trimmed only when
     * asked; no progress bar is involved.
     */
    final void addTextStickerImage(String path, boolean trim) {
        RequestBuilder builder = Glide.with(getApplicationContext()).b().load(path);
        builder.into(new o2.c_2(ImageSizes.STICKER_SIZE, ImageSizes.STICKER_SIZE) {
            public void onBitmapLoaded(Bitmap bitmap, p2.d_2 transition) {
                PhotoEditorActivity.this.addBitmapSticker(bitmap, path, trim);
            }

            @Override
            public void onResourceReady(Object resource, p2.d_2 transition) {
                onBitmapLoaded((Bitmap) resource, transition);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Shows the done button again and bakes the previewed filter through applyFilter.
     */
    private void onEffectsDone(View view) {
        renderView.setRenderMode(0);
        doneButton.setVisibility(View.VISIBLE);
        applyFilter();
    }

    /**
     * Builds and saves the note in createRansomNote; the path goes to addImageSticker untrimmed at
     * normal size, which hides the progress bar once loaded. On error the progress bar is hidden,
     * a toast shown and the message logged.
     */
    private void onRansomNoteCreated(String text, RansomNoteStyle style) {
        showTopProgress();
        d3.a_2.c(emitter -> createRansomNote(text, style, emitter)).f(e3.c_2.a()).e(e3.c_2.b()).d(new d3.d_2() {
            @Override
            public void a(Object result) {
                onNoteReady((String) result);
            }

            @Override
            public void b(Throwable error) {
                PhotoEditorActivity.this.hideTopProgress();
                ToastUtils.r(R.string.toast_something_went_wrong);
                LogUtils.k("VAPORGRAM", "makeRanNote, throw error : " + error.getMessage());
            }

            public void onNoteReady(String path) {
                PhotoEditorActivity.this.addImageSticker(path, false, false);
            }
        });
    }

    /**
     * Needs a selected sticker, which onCropClick checks. Both aspect ratio extras are -1; the
     * cropped path returns under request code 20142 and replaces the sticker.
     */
    private void openCropper() {
        String path = stickerView.getCurrentSticker().getPath();
        Intent intent = new Intent(this, ImageCropperActivity.class);
        intent.putExtra("filePath", path);
        intent.putExtra("isSticker", true);
        intent.putExtra("aspectRatioX", -1);
        intent.putExtra("aspectRatioY", -1);
        intent.putExtra("isMainPage", false);
        startActivityForResult(intent, 20142);
    }

    /**
     * Same setup as brightness, using the balance range, value and button.
     */
    private void onBalanceClick(View view) {
        adjustmentType = AdjustType.BALANCE;
        adjustSeekBar.setRange(adjustFilter.getMinBalance(), adjustFilter.getMaxBalance());
        adjustSeekBar.setValue(adjustFilter.getBalance());
        selectAdjustButton(balanceButton);
        int percent = (int) (adjustFilter.getBalance() / Math.max(adjustFilter.getMaxBalance(), adjustFilter.getMinBalance()) * 100.0F);
        adjustValue.setText(String.valueOf(percent));
    }

    /**
     * Reads the item at position from filterItems again, so the filter used is whatever the list
     * holds there once the ad flow ends. The category strip scrolls after layout, the controls are
     * rebuilt, and the texture label shows only for TEXTURE and LIGHT.
     */
    private void selectFilter(int position) {
        currentRender = (currentFilter = (FilterItem) filterItems.get(position)).getFilterRender();
        int indexOf = Arrays.asList(FilterCategory.values()).indexOf(currentFilter.getCategory());
        categoriesRecyclerView.post(() -> scrollToCategory(indexOf));
        onFilterSelected();
        if (currentFilter.getCategory() != FilterCategory.TEXTURE && currentFilter.getCategory() != FilterCategory.LIGHT) {
            if (textureTypeText.getVisibility() != View.GONE) {
                textureTypeText.setVisibility(View.GONE);
            }
        } else if (textureTypeText.getVisibility() != View.VISIBLE) {
            textureTypeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the date panel to VHS, today's date and the VHS radio checked.
     */
    private void resetDatePanel() {
        currentStyle = DateStyle.VHS;
        currentDate = DateFormatUtils.getCurrentDate();
        currentDateText.setText(currentDate);
        vhsRadioButton.setBackground(u1.l_2.a(R.drawable.checked_radio_button));
        fujiRadioButton.setBackground(u1.l_2.a(R.drawable.unchecked_radio_button));
    }

    /**
     * Same setup as brightness, using the vignette range, value and button.
     */
    private void onVignetteClick(View view) {
        adjustmentType = AdjustType.VIGNETTE;
        adjustSeekBar.setRange(adjustFilter.getMinVignette(), adjustFilter.getMaxVignette());
        adjustSeekBar.setValue(adjustFilter.getVignette());
        selectAdjustButton(vignetteButton);
        int percent = (int) (adjustFilter.getVignette() / Math.max(adjustFilter.getMaxVignette(), adjustFilter.getMinVignette()) * 100.0F);
        adjustValue.setText(String.valueOf(percent));
    }

    /**
     * Rebuilds the pipeline around currentRender, then shows the controls that match the filter's
     * three flags. The eight checks cover each combination exactly once; for example strength and
     * colour without touch hides the finger hint and shows both slider and colour picker.
     */
    private void onFilterSelected() {
        VibrationUtils.vibrate(getApplicationContext(), vibrationOn);
        resetPipeline();
        LogUtils.i("MALODSSAE", "pipleline size onFilterClickEvent : " + renderPipeline.getFilterCount() + " - "
                + renderPipeline.getRenderCount() + "\n" + imageWidth + " - " + imageHeight);
        boolean hasStrength = currentFilter.hasStrength();
        boolean touchable = currentFilter.isTouchable();
        boolean hasColor = currentFilter.getColor() != -1;
        // Show only the controls that the selected filter supports
        if (!hasStrength && !touchable && !hasColor) {
            hideStrengthSlider();
            hideMoveFingerHint();
            hideColorPicker();
            noneActionLayout.setVisibility(View.VISIBLE);
        }
        if (hasStrength && !touchable && !hasColor) {
            hideColorPicker();
            hideMoveFingerHint();
            noneActionLayout.setVisibility(View.GONE);
            showStrengthSlider();
        }
        if (hasStrength && !touchable && hasColor) {
            hideMoveFingerHint();
            noneActionLayout.setVisibility(View.GONE);
            showStrengthSlider();
            showColorPicker();
        }
        if (hasStrength && touchable && !hasColor) {
            noneActionLayout.setVisibility(View.GONE);
            hideColorPicker();
            hideMoveFingerHint();
            showStrengthSlider();
        }
        if (!hasStrength && touchable && !hasColor) {
            hideStrengthSlider();
            hideColorPicker();
            noneActionLayout.setVisibility(View.GONE);
            showMoveFingerHint();
        }
        if (!hasStrength && touchable && hasColor) {
            hideStrengthSlider();
            noneActionLayout.setVisibility(View.GONE);
            showColorPicker();
            showMoveFingerHint();
        }
        if (hasStrength && touchable && hasColor) {
            noneActionLayout.setVisibility(View.GONE);
            showStrengthSlider();
            showColorPicker();
            showMoveFingerHint();
        }
        if (!hasStrength && !touchable && hasColor) {
            noneActionLayout.setVisibility(View.VISIBLE);
            hideStrengthSlider();
            hideMoveFingerHint();
            showColorPicker();
        }
        // Touchable filters start at the image centre, (540, 360) for a 1080 by 720 image, then
        // follow touches through onRenderTouch.
        if (touchable) {
            currentRender.setTouchPosition(imageWidth / 2.0F, imageHeight / 2.0F);
            renderView.setOnTouchListener(this::onRenderTouch);
        }
        updateStrengthSlider();
        // The slider row and slider are enabled and made fully opaque again if the row was
        // disabled.
        if (!seekBarLayout.isEnabled()) {
            seekBarLayout.setAlpha(1.0F);
            seekBarLayout.setEnabled(true);
            seekBarLayout.setActivated(true);
            strengthSlider.setEnabled(true);
            strengthSlider.setActivated(true);
        }
    }

    /**
     * Default frames come first so their indices never shift. User frame files are kept only when
     * FileUtils.p accepts them and FileUtils.l is above 0, and they are reversed from listing
     * order before being appended.
     */
    private ArrayList loadFrames() {
        ArrayList list = new ArrayList<>(Arrays.asList(DefaultFrames.FRAMES));
        List files = FileUtils.t(AppStorage.getFramesDir(getApplicationContext()));
        ArrayList userFrames = new ArrayList<>();
        for (File file : (List<File>) files) {
            if (FileUtils.p(file) && FileUtils.l(file) > 0L) {
                userFrames.add(file.getAbsolutePath());
            }
        }
        Collections.reverse(userFrames);
        list.addAll(userFrames);
        return list;
    }

    private void onCreateFrameClick(View view) {
        startActivityForResult(new Intent(this, FrameCreatorActivity.class), 9647);
    }

    /**
     * User frames start right after the defaults, so with 12 defaults the first user frame is
     * index 12; with no user frames a toast is shown instead.
     */
    private void onMyFramesClick(View view) {
        int size = Arrays.asList(DefaultFrames.FRAMES).size();
        if (hasUserFrames()) {
            RecyclerScroller.smoothScrollTo(framesRecyclerView, size);
        } else {
            ToastUtils.t(R.string.toast_no_frame_created);
        }
    }

    /**
     * Acts only while the bottom menu is visible, so a selection made during another panel does
     * not open the sticker menu. GIF stickers hide the eraser, border and crop buttons; static
     * ones show them.
     */
    private void updateStickerMenu(Sticker sticker) {
        if (bottomMenuItems.getVisibility() == View.VISIBLE) {
            showStickerMenu();
            if (sticker.isGif()) {
                eraserButton.setVisibility(View.GONE);
                borderButton.setVisibility(View.GONE);
                cropButton.setVisibility(View.GONE);
            } else {
                eraserButton.setVisibility(View.VISIBLE);
                borderButton.setVisibility(View.VISIBLE);
                cropButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the main menu and the done button together.
     */
    private void hideBottomMenu() {
        bottomMenuItems.setVisibility(View.GONE);
        doneButton.setVisibility(View.GONE);
    }

    /**
     * Index 1 is the first entry after index 0, which onFrameChanged treats as no frame.
     */
    private void onAppFramesClick(View view) {
        RecyclerScroller.smoothScrollTo(framesRecyclerView, 1);
    }

    /**
     * Hides both colour picker parts.
     */
    private void hideColorPicker() {
        colorPickerHolder.setVisibility(View.GONE);
        colorLineSeekBar.setVisibility(View.GONE);
    }

    /**
     * Tapping the render view closes the sticker menu when stickers exist and the layer is
     * visible.
     */
    private void onRenderViewClick(View view) {
        View stickerLayer = stickerView;
        if (stickerLayer != null && stickerLayer.getVisibility() == View.VISIBLE && stickerView.getStickerCount() > 0) {
            hideStickerMenu();
        }
    }

    /**
     * Hides the finger hint holder; the hand animation itself keeps its settings.
     */
    private void hideMoveFingerHint() {
        moveFingerTextHolder.setVisibility(View.GONE);
    }

    /**
     * Opening the frames panel removes every sticker. The loaded entries replace the contents of
     * frames.
     */
    private void onFramesClick(View view) {
        myFramesText.setBackground(u1.l_2.a(R.drawable.windows_button_background));
        appFramesText.setBackground(u1.l_2.a(R.drawable.inner_button_windows_background));
        stickerView.removeAllStickers();
        sortStickersButton.setVisibility(View.GONE);
        stickerView.setVisibility(View.GONE);
        hideStickerView();
        // The My frames label shows only when the frames folder lists at least one file.
        if (FileUtils.t(AppStorage.getFramesDir(getApplicationContext())).size() == 0) {
            myFramesText.setVisibility(View.GONE);
        } else {
            myFramesText.setVisibility(View.VISIBLE);
        }
        // Clearing before refilling keeps frames from collecting duplicates across openings.
        frames.clear();
        frames.addAll(loadFrames());
        showFramesPanel();
    }

    /**
     * With a frame the provisional size is 1080 square, otherwise the image size; recordView
     * replaces both with the size of the view it receives. The capture view is swapped in before
     * the dialog, and recordView is passed to u1.p_2.b together with frameWrapper.
     */
    private void recordAndSaveAsVideo() {
        LogUtils.i("MERUADMA", "==> : recordAndSaveAsVideo");
        videoWidth = frameImage.getVisibility() == View.VISIBLE ? 1080 : imageWidth;
        videoHeight = frameImage.getVisibility() != View.VISIBLE ? imageHeight : 1080;
        showCaptureView(true);
        loadingDialog.show(R.string.saving_video, R.string.preparing_3dots);
        u1.p_2.b(frameWrapper, this::recordView);
    }

    private void hideStrengthSlider() {
        seekBarLayout.setVisibility(View.GONE);
    }

    /**
     * Without a confirmed frame the panel closes and frame editing ends. Otherwise the confirmed
     * frame is shown again and savedTransform put back, undoing any browsing done since
     * onFrameDone.
     */
    private void onFrameBack(View view) {
        hideTopProgress();
        if (noFrameApplied) {
            framesPanel.setVisibility(View.GONE);
            showBottomMenu(true);
            clearFramesList();
            exitFrameEditMode();
        } else {
            framesPanel.setVisibility(View.GONE);
            showBottomMenu(true);
            clearFramesList();
            applyFrame();
            MovableImageHelper.applyTransform(renderView, savedTransform);
            YoYo.with(Techniques.Landing).playOn(container);
        }
    }

    /**
     * A null adapter does nothing. After the list changes, GIF stickers get this activity as their
     * callback again, but only while a sticker is selected.
     */
    private void refreshStickerAdapter(StickerListAdapter adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            for (Sticker sticker : stickerView.getStickers()) {
                if (stickerView.getCurrentSticker() != null && sticker.getDrawable() instanceof GifDrawable) {
                    sticker.getDrawable().setCallback(this);
                }
            }
            stickerView.invalidate();
        }
    }

    /**
     * Confirms the carousel choice. Index 0 closes the panel only when no frame is showing and
     * marks no frame applied; any other index saves the render view transform, applies the frame
     * and closes the panel. Either way moving is then turned off on the render view.
     */
    private void onFrameDone(View view) {
        appliedFramePath = selectedFramePath;
        if (selectedFrameIndex == 0) {
            if (frameImage.getVisibility() == View.GONE) {
                framesPanel.setVisibility(View.GONE);
                showBottomMenu(true);
                clearFramesList();
            }
            noFrameApplied = true;
        } else {
            saveCurrentTransform();
            applyFrame();
            noFrameApplied = false;
            framesPanel.setVisibility(View.GONE);
            showBottomMenu(true);
            clearFramesList();
        }
        MovableImageHelper.disableMoving(renderView);
        YoYo.with(Techniques.Landing).playOn(container);
    }

    /**
     * While the order list is open the button acts as close; otherwise SaveAdListener is passed to
     * the interstitial.
     */
    private void onDoneClick(View view) {
        if (stickerListShown) {
            hideStickerList();
        } else {
            adManager.showInterstitial(new SaveAdListener(this));
        }
    }

    /**
     * Loads the edited image into a STICKER_SIZE square, always trims it, marks it static and
     * swaps it in for the current sticker, keeping the new path for later crop or eraser use.
     */
    private void replaceSticker(String path) {
        showTopProgress();
        ((RequestBuilder) Glide.with(getApplicationContext()).b().load(path).h())
                .into(new o2.c_2(ImageSizes.STICKER_SIZE, ImageSizes.STICKER_SIZE) {
            public void onBitmapLoaded(Bitmap bitmap, p2.d_2 transition) {
                Sticker sticker = new DrawableSticker(ImageUtils.a(BitmapUtils.trimBitmap(bitmap)));
                sticker.setGif(false);
                sticker.setPath(path);
                PhotoEditorActivity.this.hideTopProgress();
                PhotoEditorActivity.this.stickerView.replaceCurrentSticker(sticker);
            }

            @Override
            public void onResourceReady(Object resource, p2.d_2 transition) {
                onBitmapLoaded((Bitmap) resource, transition);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Only changes visibility when the layer is not already GONE.
     */
    private void hideStickerView() {
        if (stickerView.getVisibility() != View.GONE) {
            stickerView.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels effects: editedBitmap is redrawn with appliedRender, then filter state is reset and
     * the effect controls hidden.
     */
    private void onEffectsBack(View view) {
        renderView.setRenderMode(0);
        showStickerView();
        hideTopProgress();
        doneButton.setVisibility(View.VISIBLE);
        renderBitmap(editedBitmap, appliedRender);
        YoYo.with(Techniques.Landing).playOn(container);
        effectsPanel.setVisibility(View.GONE);
        colorLineSeekBar.setVisibility(View.GONE);
        showBottomMenu(true);
        resetFilters();
        hideEffectControls();
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space in the layout.
     */
    public void hideTopProgress() {
        topProgressBar.setVisibility(View.INVISIBLE);
        topProgressBar.setFreezesAnimation(true);
    }

    /**
     * Writes the bitmap to a timestamped PNG through saveBitmap. On success FileUtils.y gets the
     * path and the result opens 1500 ms later; on failure a toast is shown, the dialog closed and
     * the message logged.
     */
    public void saveImageToGallery(Bitmap bitmap) {
        LogUtils.i("MERUADMA", "==> : saveImageToGallery");
        loadingDialog.show(R.string.saving_image, R.string.loading_3dots);
        d3.a_2.c(emitter -> saveBitmap(bitmap, emitter)).f(e3.c_2.a()).e(e3.c_2.b()).d(new d3.d_2() {
            private void openResult(String path) {
                if (PhotoEditorActivity.this.loadingDialog != null && PhotoEditorActivity.this.loadingDialog.isShowing()) {
                    PhotoEditorActivity.this.loadingDialog.dismiss();
                }
                AppHelper.showSavedResult(PhotoEditorActivity.this, path);
            }

            @Override
            public void a(Object result) {
                onSaved((String) result);
            }

            @Override
            public void b(Throwable error) {
                ToastUtils.r(R.string.toast_something_went_wrong);
                if (PhotoEditorActivity.this.loadingDialog != null && PhotoEditorActivity.this.loadingDialog.isShowing()) {
                    PhotoEditorActivity.this.loadingDialog.dismiss();
                }
                LogUtils.k("VAPORGRAM", "saveImageToGallery method throw error : " + error.getMessage());
            }

            public void onSaved(String path) {
                FileUtils.y(path);
                new Handler().postDelayed(() -> openResult(path), 1500L);
            }
        });
    }

    /**
     * Clears every render, adds currentRender alone and re-runs its init after resetting its
     * initialized flag, so each filter switch starts that render from scratch.
     */
    public void resetPipeline() {
        renderPipeline.clearFilterRenders();
        renderPipeline.addFilterRender(currentRender);
        currentRender.setInitialized(false);
        currentRender.init();
    }

    /**
     * Applies every part of savedTransform to the render view; savedTransform must not be null.
     */
    public void restoreTransform() {
        renderView.setScaleX(savedTransform.getScaleX());
        renderView.setScaleY(savedTransform.getScaleY());
        renderView.setX(savedTransform.getX());
        renderView.setY(savedTransform.getY());
        renderView.setTranslationX(savedTransform.getTranslationX());
        renderView.setTranslationY(savedTransform.getTranslationY());
        renderView.setRotation(savedTransform.getRotation());
    }

    /**
     * Hides the main menu and slides the sticker menu up. An open transparent panel is closed
     * through its back button, and the tool row fades in only for a selected static sticker.
     */
    public void showStickerMenu() {
        hideBottomMenu();
        stickerMenu.setVisibility(View.VISIBLE);
        ViewAnimations.slideUp(stickerMenu);
        if (transparentLayout.getVisibility() == View.VISIBLE) {
            transparentBackButton.performClick();
        }
        StickerView view = stickerView;
        if (view != null && view.getCurrentSticker() != null && !stickerView.getCurrentSticker().isGif()) {
            ViewAnimations.fadeIn(stickersItemsScroll);
        }
    }

    /**
     * Shows the top bar and lets its animation run.
     */
    public void showTopProgress() {
        topProgressBar.setVisibility(View.VISIBLE);
        topProgressBar.setFreezesAnimation(false);
    }

    /**
     * Passes the base context through s3.g_2.c before the superclass stores it.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(s3.g_2.c(context));
    }

    /**
     * Hides the sort button when it is showing.
     */
    @Override
    public void onNoStickerFound() {
        if (sortStickersButton.getVisibility() == View.VISIBLE) {
            sortStickersButton.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the redraw through a Handler; calls are ignored unless stickers include a GIF.
     */
    @Override
    public void invalidateDrawable(Drawable drawable) {
        if (stickerView.getStickerCount() > 0 && stickerView.hasGifSticker()) {
            new Handler().post(() -> invalidateStickerDrawable(drawable));
            LogUtils.i("VAPORGRAM", "invalidateDrawable");
        }
    }

    /**
     * Trims first when asked, wraps the result with ImageUtils.a, and keeps the path on the
     * sticker for the crop and eraser tools.
     */
    void addBitmapSticker(Bitmap bitmap, String path, boolean trim) {
        Sticker sticker = new DrawableSticker(trim
                ? ImageUtils.a(BitmapUtils.trimBitmap(bitmap)) : ImageUtils.a(bitmap));
        sticker.setPath(path);
        sticker.setGif(false);
        stickerView.addSticker(sticker);
    }

    /**
     * Detaches and releases the frames adapter; nothing happens before the panel was first opened.
     */
    public void clearFramesList() {
        if (framesAdapter != null) {
            framesRecyclerView.setAdapter(null);
            framesRecyclerView.removeAllViewsInLayout();
            framesAdapter.release();
        }
    }

    /**
     * Only a visible list slides out; the flag clears at the start of the animation and the end
     * callback hides it.
     */
    public void hideStickerList() {
        if (stickersList.getVisibility() == View.VISIBLE) {
            YoYo.with(Techniques.SlideOutRight).duration(250L).onEnd(this::onStickerListHidden).playOn(stickersList);
            stickerListShown = false;
        }
    }

    /**
     * Dispatches results by request code; only RESULT_OK results are handled, and each branch
     * matches the code used where the activity was started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == 20142) {
                if (intent != null) {
                    replaceSticker((String) intent.getExtras().get("croppedStickerPath"));
                }
            } else if (requestCode == 9647) {
                // Frame creator result: the new frame is appended, so it sits at the end of frames
                // and the carousel scrolls to the last index.
                String path = (String) intent.getExtras().get("FrameByUserPath");
                frames.add(path);
                RecyclerView.Adapter adapter = framesAdapter;
                if (adapter != null) {
                    // The adapter is told about the new frame at its index in frames; with no
                    // adapter a toast is shown.
                    adapter.l(frames.indexOf(path));
                } else {
                    ToastUtils.r(R.string.toast_something_went_wrong);
                }
                RecyclerScroller.scrollToPosition(framesRecyclerView, frames.size() - 1);
                if (myFramesText.getVisibility() == View.GONE) {
                    myFramesText.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == 36214) {
                if (intent != null) {
                    String path = (String) intent.getExtras().get("searchedItemPath");
                    // Search results ending in .gif become animated stickers; everything else is
                    // loaded as an image.
                    if (path.endsWith(".gif")) {
                        addGifSticker(path);
                    } else {
                        addSearchedSticker(path);
                    }
                }
            } else if (requestCode == 13495) {
                if (intent != null) {
                    showStickerView();
                    updateStickerLayer(!frameEditing);
                    String path = (String) intent.getExtras().get("popupSticker");
                    ((RequestBuilder) Glide.with(getApplicationContext()).b().load(path).h())
                            .into(new o2.c_2(1280, 1280) {
                        public void onBitmapLoaded(Bitmap bitmap, p2.d_2 transition) {
                            PhotoEditorActivity.this.addBitmapSticker(bitmap, path, true);
                        }

                        @Override
                        public void onResourceReady(Object resource, p2.d_2 transition) {
                            onBitmapLoaded((Bitmap) resource, transition);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                }
            } else if (requestCode == 2804) {
                // Request code 2804 only reloads the text sticker dialog.
                textStickerDialog.reload();
            } else if (requestCode == 3154) {
                if (intent != null) {
                    replaceSticker((String) intent.getExtras().get("noBgBackground"));
                }
            } else {
                // Any other request code goes to mediaPicker, which reports picked files to
                // onMediaPicked.
                mediaPicker.handleResult(requestCode, resultCode, intent, this, this::onMediaPicked);
            }
        } else if (requestCode == 0) {
            ToastUtils.u(q_2.c(R.string.toast_no_media_selected));
        }
    }

    /**
     * Closes the innermost open layer first: a selected sticker's menu, then the order list, and
     * only then the exit dialog.
     */
    @Override
    public void onBackPressed() {
        if (stickerMenu.getVisibility() == View.VISIBLE) {
            stickerView.deselectSticker();
        } else if (stickerListShown) {
            hideStickerList();
        } else {
            exitDialog.show(true);
        }
    }

    /**
     * initViews must come before loadImage and the listener wiring below, since all of them use
     * its fields.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_photo_editor);
        initViews();
        loadImage();
        strengthSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the render; setValue calls from updateStrengthSlider do
                // not pass this check.
                if (fromUser) {
                    float value = (float) PhotoEditorActivity.this.strengthSlider.getValue();
                    int percent = (int) (value / Math.max(PhotoEditorActivity.this.currentFilter.getMaxValue(), PhotoEditorActivity.this.currentFilter.getMinValue())
                            * 100.0F);
                    int defaultPercent = (int) (PhotoEditorActivity.this.currentFilter.getDefaultValue()
                            / Math.max(PhotoEditorActivity.this.currentFilter.getMaxValue(), PhotoEditorActivity.this.currentFilter.getMinValue()) * 100.0F);
                    PhotoEditorActivity.this.strengthValue.setText(String.valueOf(percent));
                    // Vibrates when the label passes the default: with max 1.0 and default 0.5, a
                    // value of 0.503 shows 50, equal to the default's 50, so it vibrates.
                    if (percent == defaultPercent) {
                        VibrationUtils.vibrate(PhotoEditorActivity.this.getApplicationContext(), PhotoEditorActivity.this.vibrationOn);
                    }
                    PhotoEditorActivity.this.currentRender.setStrength(value);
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
        effectsButton.setOnClickListener(this::onEffectsClick);
        effectsDoneButton.setOnClickListener(this::onEffectsDone);
        effectsBackButton.setOnClickListener(this::onEffectsBack);
        textureTypeText.setOnClickListener(this::onTextureTypeClick);
        dateButton.setOnClickListener(this::onDateClick);
        vhsRadioButton.setOnClickListener(this::onVhsClick);
        fujiRadioButton.setOnClickListener(this::onFujiClick);
        dateDoneButton.setOnClickListener(this::onDateDone);
        dateBackButton.setOnClickListener(this::onDateBack);
        vhsText.setOnClickListener(this::onVhsTextClick);
        fujiText.setOnClickListener(this::onFujiTextClick);
        currentDateText.setOnClickListener(this::onCurrentDateClick);
        adjustDoneButton.setOnClickListener(this::onAdjustDone);
        adjustBackButton.setOnClickListener(this::onAdjustBack);
        adjustmentButton.setOnClickListener(this::onAdjustmentClick);
        brightnessButton.setOnClickListener(this::onBrightnessClick);
        saturationButton.setOnClickListener(this::onSaturationClick);
        contrastButton.setOnClickListener(this::onContrastClick);
        balanceButton.setOnClickListener(this::onBalanceClick);
        vignetteButton.setOnClickListener(this::onVignetteClick);
        adjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each branch converts the value to a percentage of the larger bound, vibrates at
                // the default percentage and sets the value on adjustFilter, which
                // onAdjustmentClick creates before the panel opens.
                float value = (float) PhotoEditorActivity.this.adjustSeekBar.getValue();
                if (fromUser) {
                    AdjustFilter filter = PhotoEditorActivity.this.adjustFilter;
                    if (PhotoEditorActivity.this.adjustmentType == AdjustType.BRIGHTNESS) {
                        int percent = (int) (value
                                / Math.max(filter.getMaxBrightness(), filter.getMinBrightness()) * 100.0F);
                        int defaultPercent = (int) (filter.getDefaultBrightness()
                                / Math.max(filter.getMaxBrightness(), filter.getMinBrightness()) * 100.0F);
                        PhotoEditorActivity.this.adjustValue.setText(String.valueOf(percent));
                        if (percent == defaultPercent) {
                            VibrationUtils.vibrate(PhotoEditorActivity.this.getApplicationContext(), PhotoEditorActivity.this.vibrationOn);
                        }
                        filter.setBrightness(value);
                    } else if (PhotoEditorActivity.this.adjustmentType == AdjustType.CONTRAST) {
                        int percent = (int) (value
                                / Math.max(filter.getMaxContrast(), filter.getMinContrast()) * 100.0F);
                        int defaultPercent = (int) (filter.getDefaultContrast()
                                / Math.max(filter.getMaxContrast(), filter.getMinContrast()) * 100.0F);
                        PhotoEditorActivity.this.adjustValue.setText(String.valueOf(percent));
                        if (percent == defaultPercent) {
                            VibrationUtils.vibrate(PhotoEditorActivity.this.getApplicationContext(), PhotoEditorActivity.this.vibrationOn);
                        }
                        filter.setContrast(value);
                    } else if (PhotoEditorActivity.this.adjustmentType == AdjustType.SATURATION) {
                        int percent = (int) (value
                                / Math.max(filter.getMaxSaturation(), filter.getMinSaturation()) * 100.0F);
                        int defaultPercent = (int) (filter.getDefaultSaturation()
                                / Math.max(filter.getMaxSaturation(), filter.getMinSaturation()) * 100.0F);
                        PhotoEditorActivity.this.adjustValue.setText(String.valueOf(percent));
                        if (percent == defaultPercent) {
                            VibrationUtils.vibrate(PhotoEditorActivity.this.getApplicationContext(), PhotoEditorActivity.this.vibrationOn);
                        }
                        filter.setSaturation(value);
                    } else if (PhotoEditorActivity.this.adjustmentType == AdjustType.BALANCE) {
                        int percent = (int) (value / Math.max(filter.getMaxBalance(), filter.getMinBalance())
                                * 100.0F);
                        int defaultPercent = (int) (filter.getDefaultBalance()
                                / Math.max(filter.getMaxBalance(), filter.getMinBalance()) * 100.0F);
                        PhotoEditorActivity.this.adjustValue.setText(String.valueOf(percent));
                        if (percent == defaultPercent) {
                            VibrationUtils.vibrate(PhotoEditorActivity.this.getApplicationContext(), PhotoEditorActivity.this.vibrationOn);
                        }
                        filter.setBalance(value);
                    } else {
                        int percent = (int) (value
                                / Math.max(filter.getMaxVignette(), filter.getMinVignette()) * 100.0F);
                        int defaultPercent = (int) (filter.getDefaultVignette()
                                / Math.max(filter.getMaxVignette(), filter.getMinVignette()) * 100.0F);
                        PhotoEditorActivity.this.adjustValue.setText(String.valueOf(percent));
                        if (percent == defaultPercent) {
                            VibrationUtils.vibrate(PhotoEditorActivity.this.getApplicationContext(), PhotoEditorActivity.this.vibrationOn);
                        }
                        filter.setVignette(value);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        createFrameButton.setOnClickListener(this::onCreateFrameClick);
        myFramesText.setOnClickListener(this::onMyFramesClick);
        appFramesText.setOnClickListener(this::onAppFramesClick);
        renderView.setOnClickListener(this::onRenderViewClick);
        framesButton.setOnClickListener(this::onFramesClick);
        frameBackButton.setOnClickListener(this::onFrameBack);
        frameDoneButton.setOnClickListener(this::onFrameDone);
        doneButton.setOnClickListener(this::onDoneClick);
        stickersButton.setOnClickListener(this::onStickersClick);
        container.setOnClickListener(this::onContainerClick);
        textStickerButton.setOnClickListener(this::onTextStickerClick);
        textStylishButton.setOnClickListener(this::onTextStylishClick);
        stylesStickersButton.setOnClickListener(this::onStylesStickersClick);
        ransomNoteButton.setOnClickListener(this::onRansomNoteClick);
        popupStickerButton.setOnClickListener(this::onPopupStickerClick);
    }

    /**
     * Dismisses each dialog that is still showing; the chooser is closed through O() when Q()
     * returns true, and the ad manager is destroyed last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialog loading = loadingDialog;
        if (loading != null && loading.isShowing()) {
            loadingDialog.dismiss();
        }
        StickersChooserDialog chooser = this.stickersChooserDialog;
        if (chooser != null && chooser.Q()) {
            this.stickersChooserDialog.O();
        }
        DateDialog date = this.dateDialog;
        if (date != null && date.isShowing()) {
            this.dateDialog.dismiss();
        }
        TextStickerDialog textSticker = textStickerDialog;
        if (textSticker != null && textSticker.isShowing()) {
            textStickerDialog.dismiss();
        }
        StyleStickerDialog styleSticker = styleStickerDialog;
        if (styleSticker != null && styleSticker.isShowing()) {
            styleStickerDialog.dismiss();
        }
        RansomNoteDialog ransomNote = ransomNoteDialog;
        if (ransomNote != null && ransomNote.isShowing()) {
            ransomNoteDialog.dismiss();
        }
        TextStylishDialog textStylish = textStylishDialog;
        if (textStylish != null && textStylish.isShowing()) {
            textStylishDialog.dismiss();
        }
        PopupStickerDialog popupSticker = popupStickerDialog;
        if (popupSticker != null && popupSticker.isShowing()) {
            popupStickerDialog.dismiss();
        }
        ExitDialog exit = exitDialog;
        if (exit != null && exit.isShowing()) {
            exitDialog.dismiss();
        }
        AdManager ads = adManager;
        if (ads != null) {
            ads.destroy();
        }
    }

    /**
     * Ads are paused with the activity and resumed in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AdManager ads = adManager;
        if (ads != null) {
            ads.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager ads = adManager;
        if (ads != null) {
            ads.resume();
        }
    }

    /**
     * At ad positions selectFilter runs after the interstitial closes or fails; everywhere else it
     * runs at once.
     */
    public void selectFilterWithAd(int position) {
        if (AdManager.isFilterAdPosition(position)) {
            adManager.showInterstitial(new AdManager.AdListener() {
                @Override
                public void onAdFailed() {
                    PhotoEditorActivity.this.selectFilter(position);
                }

                @Override
                public void onAdClosed() {
                    PhotoEditorActivity.this.selectFilter(position);
                }
            });
        } else {
            selectFilter(position);
        }
    }

    /**
     * Hides the controls container and switches to mode 1 before asking the pipeline for a capture
     * at image size, so the result is in image pixels. The code consuming the emitter makes
     * container visible again, as finishAdjustments and finishFilter do.
     */
    public void captureBitmap(d3.c_2 emitter) {
        container.setVisibility(View.INVISIBLE);
        renderView.setRenderMode(1);
        renderPipeline.capture(bitmap -> onBitmapCaptured(emitter, bitmap), imageWidth, imageHeight, true);
    }

    /**
     * Forwards frame scheduling to stickerView only while a GIF sticker exists.
     */
    @Override
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        if (stickerView.getStickerCount() > 0 && stickerView.hasGifSticker()) {
            stickerView.scheduleDrawable(drawable, runnable, when);
            LogUtils.i("VAPORGRAM", "scheduleDrawable");
        }
    }

    /**
     * Only a GONE list slides in; the flag is set when the animation starts.
     */
    public void showStickerList() {
        if (stickersList.getVisibility() == View.GONE) {
            YoYo.with(Techniques.SlideInRight).duration(250L).onStart(this::onStickerListShowStart)
                    .onEnd(this::onStickerListShown).playOn(stickersList);
            stickerListShown = true;
        }
    }

    /**
     * The lambda given to d3.a_2.c builds the filters and renders the bitmap; the observer's a
     * override then installs the filters adapter, scroll listener and categories. firstLoad
     * decides whether the bottom menu or the effects panel appears.
     */
    public void prepareEffects(Bitmap bitmap, FilterRender render, boolean firstLoad) {
        d3.a_2.c(emitter -> loadFilters(bitmap, render, emitter)).f(e3.c_2.a()).e(e3.c_2.b()).d(new d3.d_2() {
            private void onFilterClicked(FilterItem item, int position) {
                PhotoEditorActivity.this.currentFilter = item;
                PhotoEditorActivity activity = PhotoEditorActivity.this;
                activity.currentRender = activity.currentFilter.getFilterRender();
                PhotoEditorActivity.this.selectFilterWithAd(position);
            }

            // The initial run hides the loading bar, records initialTransform and shows the bottom
            // menu without a shake; later runs hide the menu and open the effects panel with a
            // tooltip keyed doneKey.
            private void showEffects(boolean initial) {
                PhotoEditorActivity.this.stickerView.setVisibility(View.GONE);
                PhotoEditorActivity.this.container.setVisibility(View.VISIBLE);
                if (!initial) {
                    PhotoEditorActivity.this.hideBottomMenu();
                    PhotoEditorActivity.this.effectsPanel.setVisibility(View.VISIBLE);
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    AppHelper.showTooltip(activity, activity.effectsDoneButton,
                            q_2.c(R.string.tooltip_done_message), "doneKey", Gravity.TOP);
                }
                if (initial) {
                    PhotoEditorActivity.this.hideLoadingBar();
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    activity.initialTransform = new TransformState(activity.renderView.getScaleX(), PhotoEditorActivity.this.renderView.getScaleY(),
                            PhotoEditorActivity.this.renderView.getX(), PhotoEditorActivity.this.renderView.getY(),
                            PhotoEditorActivity.this.renderView.getTranslationX(), PhotoEditorActivity.this.renderView.getTranslationY(),
                            PhotoEditorActivity.this.renderView.getRotation());
                    PhotoEditorActivity.this.showBottomMenu(false);
                }
                YoYo.with(Techniques.Landing).playOn(PhotoEditorActivity.this.container);
            }

            @Override
            public void a(Object result) {
                onFiltersLoaded((Boolean) result);
            }

            @Override
            public void b(Throwable error) {
                LogUtils.i("VAPORGRAM", "prepareEffects throw error : " + error.getMessage());
            }

            public void onFiltersLoaded(Boolean loaded) {
                PhotoEditorActivity activity = PhotoEditorActivity.this;
                activity.filterAdapter = new FiltersAdapter(false, activity.imageWidth, PhotoEditorActivity.this.imageHeight, PhotoEditorActivity.this.filterItems,
                        PhotoEditorActivity.this.getApplicationContext(), (item, position) -> onFilterClicked(item, position));
                PhotoEditorActivity.this.filtersRecyclerView.setAdapter(PhotoEditorActivity.this.filterAdapter);
                PhotoEditorActivity.this.setupFiltersScroll();
                PhotoEditorActivity.this.setupCategories();
                // The first load waits 1500 ms before showing the editor; later loads show it at
                // once.
                new Handler().postDelayed(() -> showEffects(firstLoad), firstLoad ? 1500L : 0L);
            }
        });
    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        // Forwards unscheduling to stickerView only while a GIF sticker exists.
        if (stickerView.getStickerCount() > 0 && stickerView.hasGifSticker()) {
            stickerView.unscheduleDrawable(drawable, runnable);
            LogUtils.i("VAPORGRAM", "unscheduleDrawable");
        }
    }

    /**
     * A list that is INVISIBLE matches neither branch and is left as it is; an open sticker menu
     * is closed in any case.
     */
    public void toggleStickerList() {
        if (stickersList.getVisibility() == View.GONE) {
            showStickerList();
        } else if (stickersList.getVisibility() == View.VISIBLE) {
            hideStickerList();
        }
        if (stickerMenu.getVisibility() == View.VISIBLE) {
            hideStickerMenu();
        }
    }

    /**
     * Gives captureView editedBitmap plus the render view's size, pivot, scale, translation and
     * rotations, then hides renderView, so captures and recordings of the layout show the edited
     * image where the render view drew it.
     */
    public void showCaptureView(boolean forVideo) {
        captureView.setVisibility(View.VISIBLE);
        captureView.setImageBitmap(editedBitmap);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) captureView.getLayoutParams();
        layoutParams.width = renderView.getWidth();
        layoutParams.height = renderView.getHeight();
        captureView.setLayoutParams(layoutParams);
        // Mirror the render view's transform onto the capture view
        float scaleX = renderView.getScaleX();
        float scaleY = renderView.getScaleY();
        float rotation = renderView.getRotation();
        float rotationX = renderView.getRotationX();
        float rotationY = renderView.getRotationY();
        float translationX = renderView.getTranslationX();
        float translationY = renderView.getTranslationY();
        float pivotX = renderView.getPivotX();
        float pivotY = renderView.getPivotY();
        captureView.setPivotX(pivotX);
        captureView.setPivotY(pivotY);
        captureView.setScaleX(scaleX);
        captureView.setScaleY(scaleY);
        captureView.setTranslationX(translationX);
        captureView.setTranslationY(translationY);
        captureView.setRotation(rotation);
        captureView.setRotationX(rotationX);
        captureView.setRotationY(rotationY);
        renderView.setVisibility(View.GONE);
    }

    /**
     * Only acts when the menu is visible; the main menu comes back without a shake and slides up.
     */
    public void hideStickerMenu() {
        if (stickerMenu.getVisibility() == View.VISIBLE) {
            stickerMenu.setVisibility(View.GONE);
            showBottomMenu(false);
            ViewAnimations.slideUp(bottomMenuItems);
        }
    }

    /**
     * Sizes the sticker layer to renderView when true or to frameWrapper when false; the size is
     * read in the callback that u1.p_2.b is given together with that view.
     */
    public void updateStickerLayer(boolean fitToRender) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) stickerView.getLayoutParams();
        View view = fitToRender ? renderView : frameWrapper;
        u1.p_2.b(view, measured -> resizeStickerView(layoutParams, measured));
    }

    /**
     * Draws every sticker onto editedBitmap for saveImageWithStickers' export, then saves the
     * result through saveImageToGallery.
     */
    private final class StickerExportTask extends StickerRenderTask {
        Bitmap bitmap;
        ArrayList matrices = new ArrayList<>();

        /**
         * Records the matrix object each sticker returns, in sticker order, so onRendered can set
         * them back by index.
         */
        StickerExportTask(Matrix matrix) {
            super(matrix);
            for (Sticker sticker : PhotoEditorActivity.this.stickerView.getStickers()) {
                matrices.add(sticker.getMatrix());
            }
        }

        @Override
        public void drawStickers(Canvas canvas, Matrix matrix) {
            for (Sticker sticker : PhotoEditorActivity.this.stickerView.getStickers()) {
                sticker.getMatrix().postConcat(matrix);
                canvas.drawBitmap(StickerBitmaps.applyAlpha(ImageUtils.b(sticker.getDrawable()), sticker.getAlpha()), sticker.getMatrix(), null);
            }
        }

        @Override
        public void onRendered(Bitmap result) {
            bitmap = result;
            for (int i = 0; i < PhotoEditorActivity.this.stickerView.getStickers().size(); i++) {
                ((Matrix) matrices.get(i)).postConcat(PhotoEditorActivity.this.captureView.getImageMatrix());
                ((Sticker) PhotoEditorActivity.this.stickerView.getStickers()
                        .get(i)).setMatrix((Matrix) matrices.get(i));
            }
            PhotoEditorActivity.this.stickerView.invalidate();
            PhotoEditorActivity.this.saveImageToGallery(bitmap);
        }
    }
}
