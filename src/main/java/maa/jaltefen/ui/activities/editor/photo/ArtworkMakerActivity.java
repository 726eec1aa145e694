/*
 * Runs an editor screen where the user layers image, GIF and text stickers over a still or
 * animated background inside a frame of selectable aspect ratio, then exports the canvas. Toolbar
 * buttons open chooser dialogs or other activities, whose answers come back through listener
 * objects or through onActivityResult by request code and end in one of the Glide loaders, which
 * decode a file and either set the background view or hand a bitmap to addBitmapSticker. Filters,
 * note rendering, saving and recorder start run through AsyncTask2 on the io scheduler and report
 * to callbacks on the main thread. Saving writes a PNG snapshot when no GIF sticker exists and the
 * background is still, and otherwise makes a five-second recording of the sticker view, which is
 * transcoded when the background is animated. The activity is itself the Drawable.Callback for GIF
 * drawables, so their frames redraw the sticker view.
 */
package maa.jaltefen.ui.activities.editor.photo;

import maa.jaltefen.R;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ResourceUtils;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import app.ui.binding.EffectsPanelBinding;
import app.ui.binding.MediaItemBinding;
import app.ui.binding.ToolbarButtonsBinding;

import app.dialogs.BackgroundsChooserDialog;
import app.dialogs.CarouselPickerDialog;
import app.dialogs.ConfirmDialog;
import app.dialogs.FontTextDialog;
import app.dialogs.LoadingDialog;
import app.dialogs.ResultDialog;
import app.dialogs.StickerEditorDialog;
import app.dialogs.StickersChooserDialog;
import app.dialogs.StylishTextDialog;
import app.dialogs.TextEntryDialog;
import app.dialogs.TextStyleDialog;

import app.sticker.BitmapHelper;
import render.NoteRenderer;
import app.sticker.ImageSticker;

import app.adapters.StickerAdapter;

import dragdrop.DragSortHelper;

import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;

import media.MediaSource;
import app.types.TextAlignment;

import recorder.ViewRecorder;

import listeners.BackgroundChooserListener;
import app.callbacks.FontSelectionCallback;
import listeners.MediaLoadListener;
import app.callbacks.TextAddCallback;

import models.AspectRatio;
import com.otaliastudios.transcoder.resize.ExactResizer;
import maa.jaltefen.utils.models.TextStyleProperties;
import model.TextSpec;
import model.MediaSize;


import async.AsyncCallback;
import async.AsyncTask2;

import schedulers.Schedulers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.ByteBufferUtil;

import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import pl.droidsonroids.gif.GifDrawable;

import java.io.IOException;
import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative.BackgroundRemoverActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative.ImageCropperActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative.PatternMakerActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative.PopupActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative.TextTemplateCreatorActivity;
import maa.jaltefen.ui.activities.search.BackgroundSearchActivity;
import maa.jaltefen.ui.activities.search.StickersSearchActivity;
import maa.jaltefen.ui.views.sticker.Sticker;
import maa.jaltefen.ui.views.sticker.StickerView;
import app.jaltefen.utils.AppHelper;
import app.jaltefen.utils.BitmapProcessor;
import app.jaltefen.utils.BitmapUtilsKtn;
import app.jaltefen.utils.DeviceUtils;
import app.jaltefen.utils.DisplayDimens;
import app.jaltefen.utils.FilePaths;
import app.jaltefen.utils.Fonts;
import app.jaltefen.utils.InterstitialAdManager;
import app.jaltefen.utils.MediaPickerHelper;
import app.jaltefen.utils.UiHelper;
import app.jaltefen.utils.ViewAnimations;

/**
 * Listens to the background chooser, to the sticker view's empty-canvas signal and to GIF frame
 * callbacks; the fields hold dialogs built once in initComponents plus the editing state those
 * listeners read and change.
 */
public class ArtworkMakerActivity extends AppCompatActivity implements BackgroundChooserListener, StickerView.OnNoStickerFoundListener, Drawable.Callback {

    private EffectsPanelBinding editPanelBinding;
    private ToolbarButtonsBinding mainPanelBinding;
    MediaPickerHelper mediaPicker;
    LoadingDialog progressDialog;
    ConfirmDialog rewardAd;
    /**
     * Set true when a GIF becomes the background and false for a still one; saveArtwork and
     * stopRecording read it to choose video export and transcoding.
     */
    boolean isAnimatedBackground = false;
    StickersChooserDialog stickersChooser;
    MediaItemBinding binding;
    /**
     * Holds the latest GIF added through setGifBackground so compressAndSaveVideo can pause it;
     * GIFs added from a file path are not stored here.
     */
    GifDrawable gifDrawable;
    private ResultDialog exitAd;
    private StickerAdapter stickerAdapter;
    private BackgroundsChooserDialog backgroundChooser;
    private TextEntryDialog randomNoteChooser;
    private FontTextDialog fontChooser;
    private TextStyleDialog textTemplateChooser;
    private StylishTextDialog textStyleChooser;
    private CarouselPickerDialog popupChooser;
    /**
     * Index into aspectRatios that sets the frame shape, the recorded video size and the extra
     * sent to the pattern maker.
     */
    private int aspectRatioIndex = 0;
    /**
     * Counter stepped by the fifth toolbar button; it wraps back to 0 and is passed to
     * selectAspectRatio.
     */
    private int backgroundIndex = 0;
    /**
     * Raw list filled from UiHelper in initComponents; each element is cast to AspectRatio when
     * read.
     */
    private final ArrayList aspectRatios = new ArrayList();
    /**
     * Passed to the background chooser as its keep-visible flag; set true when a GIF or still
     * background finishes loading through Glide.
     */
    private boolean hasBackground = true;
    /**
     * Changed at the start of the panel slide animations, not at their end, so back presses and
     * icon clicks see the new state while the slide still runs.
     */
    private boolean isStickerPanelShown = false;
    /**
     * Read from the isVibrationOn preference with a default of true, and passed to the vibration
     * call after each layer reorder.
     */
    private boolean isVibrationOn = true;
    /**
     * Target size for addStickerFromPath; callers copy the current sticker bitmap's width and
     * height here first so a replacement decodes at the size of the sticker it replaces.
     */
    private int stickerWidth;
    private int stickerHeight;
    private InterstitialAdManager adManager;
    /**
     * Both target dimensions start at the small display size and keep it until a sticker's bitmap
     * size is copied in.
     */
    public ArtworkMakerActivity() {
        stickerHeight = stickerWidth = DisplayDimens.smallSize;
    }

    /**
     * Builds a layered outline picture from the given bitmap on the io scheduler, writes it to a
     * new PNG file and loads that file back as a trimmed sticker. The progress dialog stays up
     * until the worker ends either way. Reached from request 2009, after the background remover
     * returns a cut-out picture.
     */
    private void applyRetrowaveFilter(Bitmap _bitmap) {
        progressDialog.show(R.string.loading, R.string.please_wait);
        AsyncTask2.create(_emitter -> {
                    try {
                        // The gradient copy is the base for both tints, the offset measure and the
                        // final composite, so it has to stay alive through every step below.
                        Bitmap _bitmapCopy = BitmapHelper.applyGradient(_bitmap, 0x6B07C7, 0xD3D0D6);
                        Bitmap _oldStyleOutline = BitmapProcessor.tintBitmap(0xFF27B0F6, _bitmapCopy);
                        Bitmap _newStyleOutline = BitmapProcessor.tintBitmap(0xFFFF03FF, _bitmapCopy);

                        // The texture is scaled to exactly the outline's width and height so the
                        // overlay matches pixel for pixel; false selects unfiltered scaling.
                        Bitmap _foreground = BitmapHelper.overlayTexture(_oldStyleOutline, Bitmap.createScaledBitmap(ImageUtils.getBitmap(R.drawable.ic_texture_one), _oldStyleOutline.getWidth(), _oldStyleOutline.getHeight(), false));
                        // The third argument is an outline width: the second tint is composed with
                        // the base width plus 10, and that layer is composed again with the
                        // gradient copy at the base width, so the two passes differ by 10.
                        Bitmap _layer = BitmapHelper.composeLayers(_foreground, _newStyleOutline, BitmapHelper.getOutlineWidth(_bitmapCopy) + 10);
                        Bitmap _result = BitmapHelper.composeLayers(_layer, _bitmapCopy, BitmapHelper.getOutlineWidth(_bitmapCopy));

                        String _retrowaveFile = FilePaths.createStickerMadeFile(getApplicationContext(), ".png");
                        ImageUtils.save(_result, _retrowaveFile, Bitmap.CompressFormat.PNG);

                        // Intermediate bitmaps are recycled only after the PNG is written, because
                        // _result is still being read until ImageUtils.save returns. The result reaches the
                        // canvas by reloading that file, not from these bitmaps.
                        BitmapProcessor.recycleBitmap(_bitmapCopy);
                        BitmapProcessor.recycleBitmap(_foreground);
                        BitmapProcessor.recycleBitmap(_newStyleOutline);
                        BitmapProcessor.recycleBitmap(_layer);
                        BitmapProcessor.recycleBitmap(_result);

                        _emitter.onSuccess(_retrowaveFile);
                    } catch (Exception _e) {
                        // Any exception, including a failed texture decode or write, lands in
                        // onError, which closes the dialog, shows a toast and logs the message.
                        _emitter.onError(_e);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new AsyncCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The worker emits the PNG path as a String, so this cast matches what it
                        // passed to onSuccess.
                        onPathReady((String) result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        progressDialog.dismissDialog();
                        ToastUtils.showShort(R.string.unknown_error);
                        LogUtils.e("VAPORGRAM", "applyRetrowaveFilter, throw error : " + error.getMessage());
                    }

                    public void onPathReady(String _retrowavePath) {
                        progressDialog.dismissDialog();
                        // Adds the file as a trimmed sticker at the small display size;
                        // loadScaledBackground adds a sticker rather than changing the background
                        // view.
                        loadScaledBackground(_retrowavePath, true, false);
                    }
                });
    }

    /**
     * The worker does not capture on its own thread: it posts the capture and the write to the UI
     * thread, because Android views may only be touched there, and emits from that post. A null
     * capture and a false save both emit null, which ImageSaveCallback turns into an error toast.
     */
    private void saveCanvasAsImage() {
        progressDialog.show(R.string.saving_now, R.string.please_wait);
        AsyncTask2.create(_emitter -> {
                    try {
                        runOnUiThread(() -> {
                            try {
                                // The name carries System.currentTimeMillis, as in
                                // VAPORGRAM_IMG_<millis>.png, so two saves in different
                                // milliseconds get different files.
                                String _imagePath = FilePaths.getVaporgramPicturesFile("VAPORGRAM_IMG_" + System.currentTimeMillis() + ".png").getAbsolutePath();
                                Bitmap _bitmap = BitmapUtilsKtn.Companion.captureStickerView(binding.stickerView);
                                if (_bitmap != null) {

                                    _emitter.onSuccess(ImageUtils.save(_bitmap, _imagePath, Bitmap.CompressFormat.PNG) ? _imagePath : null);
                                } else
                                    _emitter.onSuccess(null);
                            } catch (Exception _e) {
                                _emitter.onError(_e);
                            }
                        });
                    } catch (Exception _e) {
                        _emitter.onError(_e);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new ImageSaveCallback(this));
    }

    /**
     * Sends the current sticker's file path to the cropper with -1 for both ratio extras; the
     * answer comes back under request 20142, where the cropped file replaces this sticker. Callers
     * check for a current sticker first, because getCurrentSticker() is dereferenced without a
     * null check.
     */
    private void openStickerCropper() {
        String _sticker = binding.stickerView.getCurrentSticker().getPath();
        Intent _intent = new Intent(ArtworkMakerActivity.this, ImageCropperActivity.class);
        _intent.putExtra("filePath", _sticker);
        _intent.putExtra("isSticker", true);
        _intent.putExtra("aspectRatioX", -1);
        _intent.putExtra("aspectRatioY", -1);
        _intent.putExtra("isMainPage", false);
        startActivityForResult(_intent, 20142);
    }

    /**
     * Hides the loading GIF and freezes its animation while hidden; showLoadingView reverses both
     * steps.
     */
    private void hideLoadingView() {
        binding.secondGif.setVisibility(View.INVISIBLE);
        binding.secondGif.setFreezesAnimation(true);
    }

    /**
     * Configures the sticker view and wires the edit-panel buttons and sticker events. Called from
     * initComponents after editPanelBinding is bound, because the listeners below dereference it.
     */
    private void setupStickerListeners() {

        binding.stickerView.setAllStickersLocked(false);
        binding.stickerView.setConstrained(true);
        binding.stickerView.setShowBorder(true);
        binding.stickerView.addDefaultIcons();
        binding.stickerView.setNeedToScale(true);
        binding.stickerView.setNoStickerFound(this);
        // buttonNine and imageButton swap between the tool scroll list and the controls layout;
        // showTextEditor clicks imageButton to get back to the list.
        editPanelBinding.buttonNine.setOnClickListener(_view -> {
            editPanelBinding.scrollView.setVisibility(View.GONE);
            editPanelBinding.controlsLayout.setVisibility(View.VISIBLE);
        });

        editPanelBinding.imageButton.setOnClickListener(_view -> {
            editPanelBinding.controlsLayout.setVisibility(View.GONE);
            editPanelBinding.scrollView.setVisibility(View.VISIBLE);
        });

        editPanelBinding.buttonThree.setOnClickListener(_view -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                openStickerCropper();
            }
        });

        editPanelBinding.buttonEight.setOnClickListener(_view -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                binding.stickerView.removeCurrentSticker();
            }
        });

        // Duplicates the current sticker, picking the GIF or drawable copy from isGif; with no
        // selection nothing happens.
        editPanelBinding.buttonTwo.setOnClickListener(_view -> {
            if (binding.stickerView.getCurrentSticker() != null)
                if (binding.stickerView.getCurrentSticker().isGif()) {
                    binding.stickerView.duplicateGifSticker();
                } else {
                    binding.stickerView.duplicateDrawableSticker();
                }
        });

        editPanelBinding.buttonSeven.setOnClickListener(_view -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                if (binding.stickerView.getCurrentSticker().isGif()) {
                    binding.stickerView.duplicateGifFlipped();
                } else {
                    binding.stickerView.duplicateDrawableFlipped();
                }
            }
        });

        editPanelBinding.buttonFour.setOnClickListener(_view -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                // Sends the sticker to the background remover with isRetrowave false; the file
                // comes back as 3154 and replaces the current sticker, unlike the retrowave path
                // through 2009. hasAlpha tells the remover whether the bitmap already has an alpha
                // channel.
                Intent _intent = new Intent(this, BackgroundRemoverActivity.class);
                _intent.putExtra("imagePath", binding.stickerView.getCurrentSticker().getPath());
                _intent.putExtra("isTransparent", binding.stickerView.getCurrentSticker().getBitmap().hasAlpha());
                _intent.putExtra("isRetrowave", false);
                startActivityForResult(_intent, 3154);

            }
        });

        editPanelBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar _seekBar, int _progress, boolean _fromUser) {
                if (binding.stickerView.getCurrentSticker() != null) {
                    // The label shows alpha as a percent: progress 255 divided by 2.55 gives 100,
                    // and 128 gives 50.19, cut to 50. Drawable alpha uses the same 0 to 255 scale,
                    // so the raw progress is passed straight to setAlpha.
                    editPanelBinding.labelText.setText(String.valueOf((int) (_seekBar.getProgress() / 2.55)));
                    binding.stickerView.getCurrentSticker().getDrawable().setAlpha(_seekBar.getProgress());
                    // Changing a drawable's alpha does not redraw the host view, so the sticker
                    // view is invalidated here.
                    binding.stickerView.invalidate();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar _seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar _seekBar) {
            }
        });

        editPanelBinding.buttonFive.setOnClickListener(_view -> binding.stickerView.flipHorizontally());

        editPanelBinding.buttonSix.setOnClickListener(_view -> binding.stickerView.flipVertically());

        // The first tap builds the layer panel in setupStickerPanel, which opens it itself; later
        // taps refresh the existing adapter and toggle the panel.
        binding.badgeImage.setOnClickListener(_view -> {
            binding.stickerView.hideBorderAndIcons();
            if (stickerAdapter != null) {
                stickerAdapter.notifyDataSetChanged();
                toggleStickerPanel();
            } else {
                setupStickerPanel();
            }
        });

        editPanelBinding.buttonOne.setOnClickListener(_view -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                // The bitmap size is stored before editing so the edited file loads back at the
                // same size in addStickerFromPath. The callback checks the selection again because
                // addStickerFromPath replaces whatever sticker is current when the file arrives.
                Bitmap _clone = binding.stickerView.getCurrentSticker().getBitmap();
                if (_clone != null) {
                    stickerWidth = _clone.getWidth();
                    stickerHeight = _clone.getHeight();
                }
                StickerEditorDialog _bitmapEditAlert = new StickerEditorDialog(getApplicationContext(), this);
                _bitmapEditAlert.showDialog(_clone, _path -> {
                    if (binding.stickerView.getCurrentSticker() != null)
                        addStickerFromPath(_path);

                });
            }
        });

        binding.stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker _sticker) {
                binding.stickerView.showBorderAndIcons();
                binding.badgeImage.setVisibility(binding.stickerView.getStickerCount() < 1 ? View.GONE : View.VISIBLE);
                mainPanelBinding.fifthButton.setVisibility(binding.stickerView.getStickerCount() < 1 ? View.VISIBLE : View.GONE);
                if (binding.stickerView.getCurrentSticker() != null)
                    editPanelBinding.seekBar.setProgress(binding.stickerView.getCurrentSticker().getAlpha());
                updateStickerButtons(_sticker);

            }

            @Override
            public void onStickerStateReset() {
                if (binding.stickerLayout.getVisibility() == View.VISIBLE) {
                    hideTextEditor();
                } else {
                    if (binding.stickerView.getCurrentSticker() != null && !binding.stickerView.getCurrentSticker().isLocked()) {
                        hideTextEditor();
                    }
                }
            }

            @Override
            public void onAllStickersHidden() {
                if (binding.stickerLayout.getVisibility() == View.VISIBLE) {
                    hideTextEditor();
                } else {
                    if (binding.stickerView.getCurrentSticker() != null && !binding.stickerView.getCurrentSticker().isLocked()) {
                        hideTextEditor();
                    }
                }
            }

            @Override
            public void onStickerTapped(Sticker _sticker) {
                updateStickerButtons(_sticker);
                if (!_sticker.isLocked()) {
                    binding.stickerView.showBorderAndIcons();
                    if (binding.stickerView.getCurrentSticker() != null)
                        editPanelBinding.seekBar.setProgress(binding.stickerView.getCurrentSticker().getAlpha());
                    hideStickerPanel();
                }

            }

            @Override
            public void onStickerDeleted(Sticker _sticker, boolean _locked) {
                _sticker.release();
                binding.stickerView.invalidate();
                if (!_locked) {
                    if (binding.stickerLayout.getVisibility() == View.VISIBLE) {
                        hideTextEditor();
                    }
                }
                if (binding.stickerView.getStickerCount() == 0) {
                    binding.badgeImage.setVisibility(View.GONE);
                }

            }

            @Override
            public void onStickerTouchEnded(Sticker sticker) {
            }

            @Override
            public void onStickerSelected(Sticker sticker) {
            }

            @Override
            public void onStickerDragEnded(Sticker sticker) {
            }

            @Override
            public void onStickerRotateEnded(Sticker sticker) {
            }

            @Override
            public void onStickerTouched(Sticker sticker) {
                if (!sticker.isLocked()) {
                    binding.stickerView.showBorderAndIcons();
                    hideStickerPanel();
                    updateStickerButtons(sticker);
                }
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
            public void onStickerUnlocked(Sticker _sticker) {
                if (binding.stickerView.getCurrentSticker() != null) {
                    if (binding.stickerView.getCurrentSticker().isGif()) {
                        binding.stickerView.duplicateGifSticker();
                    } else {
                        binding.stickerView.duplicateDrawableSticker();
                    }
                }
            }

            @Override
            public void onStickerZoomed(Sticker _sticker) {

            }
        });
    }

    /**
     * Must run after binding is inflated in onCreate: it binds the two sub-panels from layout
     * children, creates the dialogs, loads the aspect ratios and the vibration preference, and
     * ends with setupStickerListeners, which needs editPanelBinding.
     */
    private void initComponents() {
        adManager = new InterstitialAdManager(this);
        binding.titleText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));
        editPanelBinding = EffectsPanelBinding.bind(binding.stickerLayout);
        // Here these two sticker tools duplicate (see setupStickerListeners), so they say so.
        editPanelBinding.buttonTwo.setText(getString(R.string.editor_sticker_duplicate));
        editPanelBinding.buttonSeven.setText(getString(R.string.editor_sticker_duplicate_flipped));
        mainPanelBinding = ToolbarButtonsBinding.bind(binding.headerLayout);
        randomNoteChooser = new TextEntryDialog(getApplicationContext(), this);
        textStyleChooser = new StylishTextDialog(getApplicationContext(), this);
        aspectRatios.addAll(UiHelper.getAspectRatios());
        isVibrationOn = SPUtils.getInstance().getBoolean("isVibrationOn", true);
        mediaPicker = new MediaPickerHelper();
        progressDialog = new LoadingDialog(this);
        backgroundChooser = BackgroundsChooserDialog.newInstance();
        backgroundChooser.setBackgroundListener(this);
        binding.secondGif.setFreezesAnimation(true);
        popupChooser = new CarouselPickerDialog(getApplicationContext(), this);
        fontChooser = new FontTextDialog(getApplicationContext(), this);
        textTemplateChooser = new TextStyleDialog(getApplicationContext(), this);
        // A grid with one column lays the layer list out as a single vertical column.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.stickerView.setVisibility(View.VISIBLE);
        stickersChooser = StickersChooserDialog.newInstance();
        setupStickerListeners();
        exitAd = new ResultDialog(getApplicationContext(), this);
        rewardAd = new ConfirmDialog(getApplicationContext(), this);
    }

    /**
     * Loads a GIF into the background view, capped at 700 by 700 and fit to centre. Both listener
     * callbacks return false, so Glide still places the drawable on the view or runs its own
     * failure handling; the listener only sets flags, the loading view and the landing animation.
     */
    private void loadGifBackground(String _gifPath) {
        showLoadingView();
        Glide.with(getApplicationContext()).asGif().load(_gifPath).fitCenter().override(700, 700).listener(new RequestListener() {
            // Marks the background as animated, which makes saveArtwork record video.
            public boolean onGifReady(com.bumptech.glide.load.resource.gif.GifDrawable _gifDrawable, Object _gifPath, Target _target, DataSource _dataSource, boolean _isFirstResource) {
                hasBackground = true;
                hideLoadingView();

                YoYo.with(Techniques.Landing).playOn(binding.frameLayout);

                isAnimatedBackground = true;
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException _e, Object _gifPath, Target _target, boolean _isFirstResource) {
                hideLoadingView();
                ToastUtils.showShort(R.string.unknown_error);
                return false;
            }

            @Override
            public boolean onResourceReady(Object _model, Object _gifPath, Target _target, DataSource _dataSource, boolean _isFirstResource) {
                // The resource is cast to Glide's GifDrawable because this request was built with
                // asGif.
                return onGifReady((com.bumptech.glide.load.resource.gif.GifDrawable) _model, _gifPath, _target, _dataSource, _isFirstResource);
            }
        }).into(binding.photoView);
    }

    /**
     * Adds a GIF sticker built from a copy of the Glide GIF's bytes; the new drawable is kept in
     * the gifDrawable field so video export can pause it. A decode failure shows a toast and adds
     * nothing.
     */
    final void setGifBackground(com.bumptech.glide.load.resource.gif.GifDrawable _chooserError) {
        Sticker _bitmapBasedSticker = new ImageSticker();
        try {
            gifDrawable = new GifDrawable(ByteBufferUtil.toBytes(_chooserError.getBuffer()));
            _bitmapBasedSticker = new ImageSticker(getApplicationContext(), gifDrawable);
            _bitmapBasedSticker.setGif(true);
            // Frame changes reach invalidateDrawable and the scheduling methods only through this
            // callback; without it the sticker would not animate on screen.
            gifDrawable.setCallback(this);
            binding.stickerView.addSticker(_bitmapBasedSticker);

        } catch (IOException _ex) {
            ToastUtils.showShort(R.string.unknown_error);
        }
    }

    /**
     * Decodes the GIF straight from the file; unlike setGifBackground the drawable stays local, so
     * the gifDrawable field does not point to it.
     */
    private void setGifStickerFromPath(String gifPath) {
        Sticker bitmapStickerGif = new ImageSticker();
        try {
            Drawable gifDrawable = new GifDrawable(gifPath);
            bitmapStickerGif = new ImageSticker(getApplicationContext(), gifDrawable);
            bitmapStickerGif.setGif(true);
            gifDrawable.setCallback(this);
            binding.stickerView.addSticker(bitmapStickerGif);
        } catch (IOException e) {
            ToastUtils.showShort(R.string.unknown_error);
        }
    }

    /**
     * Used for GIF results of the sticker search, request 36214.
     */
    private void loadGifSticker(String _gifPath) {
        setGifStickerFromPath(_gifPath);
    }

    /**
     * Adds the file as a trimmed sticker at the small display size, with source and decoded data
     * cached on disk; used for still results of the sticker search.
     */
    private void loadBitmapBackground(String path) {
        showLoadingView();

        Glide.with(getApplicationContext()).asBitmap().load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                .into(new CustomTarget(DisplayDimens.smallSize, DisplayDimens.smallSize) {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        hideLoadingView();
                    }

                    @Override
                    public void onResourceReady(Object _bitmap, Transition _model) {
                        onBitmapLoaded((Bitmap) _bitmap, _model);
                    }

                    public void onBitmapLoaded(Bitmap bitmap, Transition _model) {
                        addBitmapSticker(bitmap, path, true);
                        hideLoadingView();
                    }
                });
    }

    /**
     * Sets a still image as the background view, capped at 1280 by 1280; as in loadGifBackground
     * the listener returns false, so Glide still places the bitmap.
     */
    private void loadBackgroundImage(String _filePath) {
        showLoadingView();
        Glide.with(getApplicationContext()).asBitmap().load(_filePath).dontAnimate().override(1280, 1280).listener(new RequestListener() {
            public boolean onBitmapReady(Bitmap _bitmap, Object _bitmapPath, Target _target, DataSource _dataSource, boolean _isFirstResource) {
                hasBackground = true;
                hideLoadingView();

                YoYo.with(Techniques.Landing).playOn(binding.frameLayout);

                // Clears the animated flag, so saving gives a PNG unless a GIF sticker exists.
                isAnimatedBackground = false;
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException _e, Object _bitmapPath, Target _target, boolean _isFirstResource) {
                hideLoadingView();
                ToastUtils.showShort(R.string.unknown_error);
                return false;
            }

            @Override
            public boolean onResourceReady(Object _model, Object _bitmap, Target _target, DataSource _dataSource, boolean _isFirstResource) {
                return onBitmapReady((Bitmap) _model, _bitmap, _target, _dataSource, _isFirstResource);
            }


        }).into(binding.photoView);

    }

    /**
     * Adds a sticker from the file, not a background. large picks largeSize or smallSize for both
     * target sides, and trimmed decides whether addBitmapSticker crops the bitmap with trimBitmap.
     * The memory cache is skipped and only the decoded resource is cached on disk, so a repeat
     * load of the same path is not served from memory.
     */
    private void loadScaledBackground(String path, boolean trimmed, boolean large) {
        showLoadingView();

        Glide.with(getApplicationContext()).asBitmap().load(path)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true).dontAnimate().into(new CustomTarget(large ? DisplayDimens.largeSize : DisplayDimens.smallSize, large ? DisplayDimens.largeSize : DisplayDimens.smallSize) {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        hideLoadingView();
                    }

                    @Override
                    public void onResourceReady(Object _bitmap, Transition _model) {
                        onBitmapLoaded((Bitmap) _bitmap, _model);
                    }

                    public void onBitmapLoaded(Bitmap bitmap, Transition _model) {
                        addBitmapSticker(bitmap, path, trimmed);
                        hideLoadingView();
                    }
                });
    }

    /**
     * Text export callbacks end here; unlike the other loaders it leaves the loading view alone,
     * and a failed load adds nothing because only onResourceReady acts.
     */
    final void loadAndAddSticker(String path, boolean trimmed) {
        Glide.with(getApplicationContext()).asBitmap().load(path).into(new CustomTarget(DisplayDimens.smallSize, DisplayDimens.smallSize) {
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Object _bitmap, Transition _model) {
                onBitmapLoaded((Bitmap) _bitmap, _model);
            }

            public void onBitmapLoaded(Bitmap bitmap, Transition _model) {
                addBitmapSticker(bitmap, path, trimmed);
            }
        });
    }

    /**
     * Renders the note to a bitmap off the main thread, places it on the brick wall picture when
     * it is shorter than the wall, saves it as PNG and adds it untrimmed as a sticker. The loading
     * view shown here is hidden by loadScaledBackground on success or by onError.
     */
    private void generateRandomNote(String _note, TextAlignment _alignment) {
        showLoadingView();
        AsyncTask2.create(_emitter -> {
                    try {
                        Bitmap wallRandomNote = NoteRenderer.render(getApplicationContext(), _note, _alignment);

                        Bitmap wallPic = ImageUtils.getBitmap(R.drawable.brick_wall);
                        // For example, a note 300 pixels tall on a wall 1000 pixels tall is
                        // centred on the wall, while a note 1200 pixels tall is kept as it is.
                        if (wallRandomNote.getHeight() < wallPic.getHeight()) {
                            wallRandomNote = BitmapProcessor.overlayCentered(wallPic, wallRandomNote);
                        }

                        String _finalNote = FilePaths.createStickerMadeFile(getApplicationContext(), ".png");
                        // A false save becomes an exception so it takes the same onError path as a
                        // render failure.
                        if (!ImageUtils.save(wallRandomNote, _finalNote, Bitmap.CompressFormat.PNG)) {
                            throw new IllegalStateException("Could not save note sticker");
                        }

                        _emitter.onSuccess(_finalNote);
                    } catch (Exception _e) {
                        _emitter.onError(_e);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new AsyncCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onPathReady((String) result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        hideLoadingView();
                        ToastUtils.showShort(R.string.unknown_error);
                        LogUtils.e("VAPORGRAM", "makeRanNote, throw error : " + error.getMessage());
                    }

                    public void onPathReady(String _randomNotePath) {
                        loadScaledBackground(_randomNotePath, false, false);
                    }
                });
    }

    /**
     * Acts only while the header toolbar is visible, that is while the edit panel is closed: it
     * opens the panel and hides the edit, crop and background-removal buttons for GIF stickers,
     * since those three read the sticker's bitmap or file path.
     */
    private void updateStickerButtons(Sticker sticker) {
        if (binding.headerLayout.getVisibility() == View.VISIBLE) {
            showTextEditor();
            if (sticker.isGif()) {
                editPanelBinding.buttonFour.setVisibility(View.GONE);
                editPanelBinding.buttonOne.setVisibility(View.GONE);
                editPanelBinding.buttonThree.setVisibility(View.GONE);
            } else {
                editPanelBinding.buttonFour.setVisibility(View.VISIBLE);
                editPanelBinding.buttonOne.setVisibility(View.VISIBLE);
                editPanelBinding.buttonThree.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts a recording of the sticker view into a new MP4 in the movies folder;
     * VideoRecordCallback stops it 5000 ms later. The path is built before the worker so the
     * callback can stop, check and share that same file.
     */
    private void recordVideo() {
        progressDialog.show(R.string.video_save_processing, R.string.video_save_wait);
        String _videoPath = FilePaths.getVaporgramMoviesFile("VAPORGRAM_VIDEO_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        ViewRecorder _mediaRecorder = new ViewRecorder();
        AsyncTask2.create(_emitter -> {
                    try {
                        // Settings follow the MediaRecorder order: video source, then output
                        // format, then encoder, frame size, bit rate and output file, and only
                        // then prepare and start.
                        _mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                        _mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        _mediaRecorder.setVideoFrameRate(30);
                        _mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                        // The frame size comes from the selected aspect ratio, so aspectRatioIndex
                        // decides the output dimensions.
                        _mediaRecorder.setVideoSize(((AspectRatio) aspectRatios.get(aspectRatioIndex)).getVideoWidth(), ((AspectRatio) aspectRatios.get(aspectRatioIndex)).getVideoHeight());
                        // 8000000 bits per second, that is 8 Mbit/s, at the 30 frames per second
                        // set above.
                        _mediaRecorder.setVideoEncodingBitRate(8000000);
                        _mediaRecorder.setOutputFile(_videoPath);

                        // The error listener may run off the main thread, so the toast is posted
                        // with runOnUiThread.
                        _mediaRecorder.setOnErrorListener((_recorder, _type, _error) -> runOnUiThread(() -> ToastUtils.showLong(getResources().getString(R.string.unknown_error))));

                        _mediaRecorder.setRecordedView(binding.stickerView);
                        _mediaRecorder.prepare();
                        _mediaRecorder.start();

                        // Emitting true only means recording has begun; frames are captured while
                        // the 5000 ms delay in stopRecording runs.
                        _emitter.onSuccess(true);
                    } catch (Exception _e) {
                        _emitter.onError(_e);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new VideoRecordCallback(this, _mediaRecorder, _videoPath));
    }

    /**
     * Refreshes the list, re-attaches this activity as the callback of GIF sticker drawables and
     * redraws. The callback loop acts only while a sticker is selected, and a null adapter skips
     * everything.
     */
    private void refreshStickerAdapter(StickerAdapter sticker) {
        if (sticker != null) {
            sticker.notifyDataSetChanged();
            for (Sticker stick : binding.stickerView.getStickers()) {
                if (binding.stickerView.getCurrentSticker() != null) {
                    if (stick.getDrawable() instanceof GifDrawable) {
                        stick.getDrawable().setCallback(this);
                    }
                }
            }
            binding.stickerView.invalidate();
        }

    }

    /**
     * Loads the file at stickerWidth by stickerHeight, trims it and swaps it in for the current
     * sticker through replaceCurrentStickerWithState; callers set the two sizes from the old
     * sticker just before. The stored path lets a later crop or background removal work on this
     * file.
     */
    private void addStickerFromPath(String path) {
        showLoadingView();
        Glide.with(getApplicationContext()).asBitmap().load(path).dontAnimate().into(new CustomTarget(stickerWidth, stickerHeight) {
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Object _bitmap, Transition _model) {
                onBitmapLoaded((Bitmap) _bitmap, _model);
            }

            public void onBitmapLoaded(Bitmap bitmap, Transition _model) {

                Sticker bitmapSticker = new ImageSticker(getApplicationContext(), ImageUtils.bitmap2Drawable(BitmapProcessor.trimBitmap(bitmap)));
                bitmapSticker.setGif(false);
                bitmapSticker.setPath(path);
                hideLoadingView();
                binding.stickerView.replaceCurrentStickerWithState(bitmapSticker);

            }
        });

    }

    /**
     * Borders and control icons are hidden first so they do not appear in the snapshot or the
     * recording. A GIF sticker or an animated background selects video; anything else a PNG.
     */
    final void saveArtwork() {
        binding.stickerView.hideBorderAndIcons();
        if (binding.stickerView.hasGifSticker() || isAnimatedBackground) {
            recordVideo();
        } else {
            saveCanvasAsImage();
        }
    }

    /**
     * Shows the ratio label with spaced colons, so 16:9 becomes 16 : 9, flashes it, and sets the
     * frame's ratio from the entry's width divided by its height.
     */
    private void selectAspectRatio(int _selectedItem) {
        aspectRatioIndex = _selectedItem;
        binding.aspectRatioText.setText(((AspectRatio) aspectRatios.get(_selectedItem)).getLabel().replace(":", " : "));
        UiHelper.showThenHide(this, binding.aspectRatioText);
        // The ratio is read from a new UiHelper list at the same index as aspectRatios, so both
        // lists have to keep the same order.
        binding.frameLayout.setAspectRatio(((AspectRatio) UiHelper.getAspectRatios().get(aspectRatioIndex)).getAspectWidth() / ((AspectRatio) UiHelper.getAspectRatios().get(aspectRatioIndex)).getAspectHeight());
        YoYo.with(Techniques.Landing).playOn(binding.frameLayout);
    }

    private void showLoadingView() {
        binding.secondGif.setVisibility(View.VISIBLE);
        binding.secondGif.setFreezesAnimation(false);
    }

    /**
     * Runs on the first badge tap: builds the adapter over the sticker view's stickers with
     * onBackPressed as its back action, adds drag-to-reorder with first_image as the handle, and
     * opens the panel.
     */
    private void setupStickerPanel() {
        refreshStickerAdapter(stickerAdapter = new StickerAdapter(getApplicationContext(), binding.stickerView.getStickers(), binding.stickerView, this::onBackPressed));
        DragSortHelper _itemTouchHelper = new DragSortHelper();
        _itemTouchHelper.setViewHandleId(R.id.first_image);
        // A move removes the item at _from and inserts it at _to; dragging from 0 to 2 in [A, B,
        // C] gives [B, C] and then [B, C, A]. Each move refreshes the adapter and vibrates if the
        // preference allows.
        _itemTouchHelper.setOnItemMovedListener((_from, _to) -> {
            Sticker _sticker = stickerAdapter.getItem(_from);
            stickerAdapter.removeItem(_from);
            stickerAdapter.insertItem(_to, _sticker);
            refreshStickerAdapter(stickerAdapter);
            DeviceUtils.vibrate(getApplicationContext(), isVibrationOn);

        });
        // The same helper object is registered as item decoration, touch listener and scroll
        // listener of the list.
        binding.recyclerView.addItemDecoration(_itemTouchHelper);
        binding.recyclerView.addOnItemTouchListener(_itemTouchHelper);
        binding.recyclerView.addOnScrollListener(_itemTouchHelper.getScrollListener());
        binding.recyclerView.setAdapter(stickerAdapter);

        toggleStickerPanel();

    }

    /**
     * Slides the list out over 250 ms and hides it when the animation ends, then shows the badge
     * only if stickers remain and swaps the icon drawable. Does nothing unless the list is
     * visible.
     */
    public void hideStickerPanel() {
        if (binding.recyclerView.getVisibility() == View.VISIBLE) {
            YoYo.with(Techniques.SlideOutRight).duration(250).onEnd(animator -> {
                binding.recyclerView.setVisibility(View.GONE);
                binding.badgeImage.setVisibility(binding.stickerView.getStickerCount() > 0 ? View.VISIBLE : View.GONE);
                binding.iconView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_exit_foreground));
            }).playOn(binding.recyclerView);
            isStickerPanelShown = false;
        }
    }

    /**
     * Chooses by the list's current visibility, so an INVISIBLE list is left as it is. Opening or
     * closing the panel also closes the edit panel.
     */
    public void toggleStickerPanel() {
        if (binding.recyclerView.getVisibility() == View.GONE) {
            showStickerPanel();
        } else if (binding.recyclerView.getVisibility() == View.VISIBLE) {
            hideStickerPanel();
        }
        if (binding.stickerLayout.getVisibility() == View.VISIBLE) {
            hideTextEditor();
        }
    }

    /**
     * Swaps the edit panel back to the header toolbar; it does nothing when the panel is already
     * hidden, so callers may call it at any time.
     */
    public void hideTextEditor() {
        if (binding.stickerLayout.getVisibility() == View.VISIBLE) {
            binding.stickerLayout.setVisibility(View.GONE);
            binding.headerLayout.setVisibility(View.VISIBLE);

            ViewAnimations.slideInFromBottom(binding.headerLayout);
        }
    }

    /**
     * Still stickers from every loader arrive here: the bitmap, trimmed or not, is wrapped in an
     * image sticker that records its source path and is added to the view.
     */
    void addBitmapSticker(Bitmap bitmap, String path, boolean trimmed) {
        Sticker sticker = new ImageSticker(getApplicationContext(),
                trimmed ? ImageUtils.bitmap2Drawable(BitmapProcessor.trimBitmap(bitmap)) : ImageUtils.bitmap2Drawable(bitmap));
        sticker.setPath(path);
        sticker.setGif(false);
        binding.stickerView.addSticker(sticker);
    }

    @Override
    public void onSearchButtonClicked(String _query) {
        Intent _intent = new Intent(this, BackgroundSearchActivity.class);
        _intent.putExtra("keywordToSearch", _query);
        _intent.putExtra("searchType", "backgrounds");
        backgroundChooser.dismissIfShowing();
        startActivityForResult(_intent, 3341);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Makes the list visible when the animation starts so it can slide in, then hides the badge
     * and swaps the icon drawable when it ends. Does nothing unless the list is GONE.
     */
    public void showStickerPanel() {
        if (binding.recyclerView.getVisibility() == View.GONE) {
            YoYo.with(Techniques.SlideInRight).duration(250).onStart(animator -> binding.recyclerView.setVisibility(View.VISIBLE)).onEnd(animator -> {
                binding.badgeImage.setVisibility(View.GONE);
                binding.iconView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_add_foreground));
            }).playOn(binding.recyclerView);
            isStickerPanelShown = true;
        }
    }

    @Override
    public void onNoStickerFound() {
        if (mainPanelBinding.fifthButton.getVisibility() == View.GONE) {
            mainPanelBinding.fifthButton.setVisibility(View.VISIBLE);
        }
        if (binding.badgeImage.getVisibility() == View.VISIBLE) {
            binding.badgeImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        if ((binding.stickerView.getStickerCount() > 0) && binding.stickerView.hasGifSticker()) {
            new Handler().post(() -> binding.stickerView.invalidate(who.getBounds()));
            LogUtils.i("VAPORGRAM", "invalidateDrawable");
        }
    }

    /**
     * Replaces the header toolbar with the edit panel, returns the panel to its tool list through
     * imageButton if the controls were open, and plays the scroll intro only for non-GIF stickers.
     */
    public void showTextEditor() {
        binding.headerLayout.setVisibility(View.GONE);
        binding.stickerLayout.setVisibility(View.VISIBLE);

        ViewAnimations.slideInFromBottom(binding.stickerLayout);

        if (editPanelBinding.controlsLayout.getVisibility() == View.VISIBLE) {
            editPanelBinding.imageButton.performClick();
        }
        if (binding.stickerView.getCurrentSticker() != null) {
            if (!binding.stickerView.getCurrentSticker().isGif()) {
                ViewAnimations.playScrollIntro(editPanelBinding.scrollView);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3341) {

                // Search results ending in .gif become an animated background, other paths a still
                // one.
                showLoadingView();
                if (data != null && data.getExtras() != null) {
                    String _searchResult = (String) data.getExtras().get("searchedItemPath");
                    if (_searchResult != null) {
                        if (!_searchResult.endsWith(".gif"))
                            loadBackgroundImage(_searchResult);
                        else
                            loadGifBackground(_searchResult);

                    }
                }
            } else if (requestCode == 2804) {
                // Reloads user-made text styles after the template creator returns.
                textTemplateChooser.reloadUserStyles();
            } else if (requestCode == 104) {
                if (data != null && data.getExtras() != null) {
                    String _pattern = (String) data.getExtras().get("patternBackgroundPath");
                    loadBackgroundImage(_pattern);
                }
            } else if (requestCode == 20142) {
                if (data != null && data.getExtras() != null) {
                    // The old sticker's size is copied so the cropped file loads at that size in
                    // addStickerFromPath.
                    String _croppedSticker = (String) data.getExtras().get("croppedStickerPath");

                    if (binding.stickerView.getCurrentSticker() != null) {
                        Bitmap _cloneBitmap = binding.stickerView.getCurrentSticker().getBitmap();
                        if (_cloneBitmap != null) {
                            stickerWidth = _cloneBitmap.getWidth();
                            stickerHeight = _cloneBitmap.getHeight();
                        }
                    }

                    addStickerFromPath(_croppedSticker);
                }
            } else if (requestCode == 36214) {
                if (data != null && data.getExtras() != null) {
                    // Sticker search: still files become trimmed stickers through
                    // loadBitmapBackground, GIF files become GIF stickers.
                    String _searchResult = (String) data.getExtras().get("searchedItemPath");
                    if (_searchResult != null) {
                        if (!_searchResult.endsWith(".gif"))
                            loadBitmapBackground(_searchResult);
                        else
                            loadGifSticker(_searchResult);
                    }
                }
            } else if (requestCode == 13495) {
                if (data != null && data.getExtras() != null) {
                    String _popupSticker = (String) data.getExtras().get("popupSticker");
                    // Popup stickers decode into a 1280 by 1280 target and are trimmed before
                    // being added.
                    Glide.with(getApplicationContext()).asBitmap().load(_popupSticker).dontAnimate().into(new CustomTarget(1280, 1280) {
                        @Override
                        public void onLoadCleared(Drawable _placeholder) {
                        }

                        @Override
                        public void onResourceReady(Object _bitmap, Transition _model) {
                            onBitmapLoaded((Bitmap) _bitmap, _model);
                        }

                        public void onBitmapLoaded(Bitmap bitmap, Transition _model) {
                            addBitmapSticker(bitmap, _popupSticker, true);
                        }
                    });
                }
            } else if (requestCode == 2009) {
                if (data != null && data.getExtras() != null) {
                    String _noBgBackground = (String) data.getExtras().get("noBgBackground");
                    // The cut-out picture for the retrowave filter decodes through the no-argument
                    // target, which in Glide means its original size, and is then filtered.
                    Glide.with(getApplicationContext()).asBitmap().load(_noBgBackground).into(new CustomTarget() {
                                @Override
                                public void onLoadCleared(Drawable _placeholder) {
                                }

                                @Override
                                public void onResourceReady(Object _bitmap, Transition _model) {
                                    onBitmapLoaded((Bitmap) _bitmap, _model);
                                }

                                public void onBitmapLoaded(Bitmap bitmap, Transition _model) {
                                    applyRetrowaveFilter(bitmap);
                                }
                            });
                }
            } else if (requestCode == 3154) {
                if (data != null && data.getExtras() != null) {
                    // The background-removal result for the selected sticker replaces it, loaded
                    // at the old sticker's size.
                    String _noBgBackground = (String) data.getExtras().get("noBgBackground");
                    if (binding.stickerView.getCurrentSticker() != null) {
                        Bitmap _cloneBitmap = binding.stickerView.getCurrentSticker().getBitmap();
                        if (_cloneBitmap != null) {
                            stickerWidth = _cloneBitmap.getWidth();
                            stickerHeight = _cloneBitmap.getHeight();
                        }
                    }
                    addStickerFromPath(_noBgBackground);
                }
            } else {
                mediaPicker.handleResultWithListener(requestCode, resultCode,
                        data, this, (_webPath, _imageUri, _imagePath, _responseCode) -> {
                            if (_responseCode == 102) {
                                // Gallery paths ending in gif, with or without a dot, take the GIF
                                // branch.
                                if (!_imagePath.endsWith("gif")) {
                                    loadScaledBackground(_imagePath, true, true);
                                } else {
                                    setGifStickerFromPath(_imagePath);
                                }


                            } else if (_responseCode == 1995) {
                                if (_imagePath.endsWith("gif")) {
                                    loadGifBackground(_imagePath);
                                } else {
                                    loadBackgroundImage(_imagePath);
                                }
                            } else if (_responseCode == 2006) {
                                Intent _intent = new Intent(ArtworkMakerActivity.this, BackgroundRemoverActivity.class);
                                _intent.putExtra("imagePath", _imagePath);
                                _intent.putExtra("isTransparent", false);
                                _intent.putExtra("isRetrowave", true);
                                startActivityForResult(_intent, 2009);
                            }
                        });
            }
        }

    }

    @Override
    public void onBackPressed() {
        if (binding.stickerLayout.getVisibility() == View.VISIBLE) {
            binding.stickerView.hideBorderAndIcons();
        } else {
            if (isStickerPanelShown) {

                hideStickerPanel();
            } else {
                exitAd.show(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppHelper.configureSystemBars(this);
        super.onCreate(savedInstanceState);
        setContentView((binding = MediaItemBinding.inflate(getLayoutInflater())).getRoot());
        AppHelper.applyWindowInsets(this);
        initComponents();
        new Handler().postDelayed(() -> {
            binding.animatedGif.setVisibility(View.GONE);
            binding.frameLayout.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Landing).playOn(binding.frameLayout);
            binding.iconView.setVisibility(View.VISIBLE);
            binding.headerLayout.setVisibility(View.VISIBLE);

        }, 1500);
        binding.frameLayout.setDynamicFrameLayoutActive(true);


        mainPanelBinding.fifthButton.setOnClickListener(_view -> {
            // Steps through the ratios and wraps: with 5 ratios, index 4 is still selected, but
            // the next click makes it 5, which exceeds size minus 1, so it resets to 0.
            if (++backgroundIndex <= aspectRatios.size() - 1) {
                selectAspectRatio(backgroundIndex);
            } else {
                backgroundIndex = 0;
                selectAspectRatio(0);
            }
        });

        mainPanelBinding.firstButton.setOnClickListener(_view -> {
            if (backgroundChooser != null)
                if (!backgroundChooser.isShowing()) {
                    backgroundChooser.show(getSupportFragmentManager(), "backgroundsChooserDialog");
                    // The keep-visible flag is set on the chooser right after it is shown.
                    backgroundChooser.setKeepVisible(hasBackground);
                }
        });

        mainPanelBinding.secondButton.setOnClickListener(_view -> {
            Intent _intent = new Intent(this, PatternMakerActivity.class);
            _intent.putExtra("aspectRatioPosition", aspectRatioIndex);
            startActivityForResult(_intent, 104);
        });

        mainPanelBinding.seventhButton.setOnClickListener(_view -> {
            if (stickersChooser != null)
                if (!stickersChooser.isShowing()) {
                    stickersChooser.show(getSupportFragmentManager(), "stickersChooserDialog");
                    // A new listener object is set each time the chooser opens.
                    stickersChooser.setStickerListener(new StickerChooserListener());
                }
        });

        binding.canvasArea.setOnClickListener(_view -> binding.stickerView.hideBorderAndIcons());

        mainPanelBinding.ninthButton.setOnClickListener(_view -> {
            if (textTemplateChooser != null)
                if (!textTemplateChooser.isDialogShowing()) {
                    textTemplateChooser.show(new TextTemplateListener());
                }
        });

        mainPanelBinding.tenthButton.setOnClickListener(_view -> {
            if (textStyleChooser != null)
                if (!textStyleChooser.isDialogShowing()) {
                    textStyleChooser.showDialog(new TextStickerListener());
                }
        });

        mainPanelBinding.eighthButton.setOnClickListener(_view -> {
            if (fontChooser != null)
                if (!fontChooser.isDialogShowing()) {
                    // The chosen colour goes to exportStickerBitmap while the spec colour stays
                    // black; texts longer than 20 characters are trimmed after export, so a
                    // 5-letter word is not but a 25-character line is.
                    fontChooser.showDialog((_text, _fontPath, _color) -> {
                        TextSpec _textSpec = new TextSpec();

                        _textSpec.setText(_text);
                        _textSpec.setTypeface(Fonts.loadFont(getApplicationContext(), "fonts/" + _fontPath));
                        _textSpec.setColor(0xFF000000);
                        _textSpec.setAlignment(Layout.Alignment.ALIGN_CENTER);
                        binding.stickerView.exportStickerBitmap(this, getApplicationContext(), _textSpec, _color, binding.secondGif, realPath -> loadAndAddSticker(realPath, _text.length() > 20));
                    });
                }
        });

        mainPanelBinding.fourthButton.setOnClickListener(_view -> {
            if (randomNoteChooser != null)
                if (!randomNoteChooser.isDialogShowing()) {
                    randomNoteChooser.show(this::generateRandomNote);
                }
        });

        mainPanelBinding.thirdButton.setOnClickListener(_view -> popupChooser.show(_popupPosition -> {
            Intent _intent = new Intent(this, PopupActivity.class);
            _intent.putExtra("popupItemPosition", _popupPosition);
            startActivityForResult(_intent, 13495);
        }));

        // Picker result 2006 leads to the background remover and then to the retrowave filter.
        mainPanelBinding.sixthButton.setOnClickListener(_view -> mediaPicker.attachActivity(this).setMediaType(MediaSource.PICTURES).setRequestCode(2006));

        binding.iconView.setOnClickListener(_view -> {
            // With the panel closed the icon starts the save flow: an interstitial shows first,
            // and AdCloseListener then offers the save dialog.
            if (isStickerPanelShown) {
                hideStickerPanel();
            } else {
                adManager.showInterstitial(new AdCloseListener());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null)
            if (progressDialog.isDialogShowing()) {
                progressDialog.dismissDialog();
            }
        if (stickersChooser != null)
            if (stickersChooser.isShowing()) {
                stickersChooser.dismissIfShowing();
            }
        if (textTemplateChooser != null)
            if (textTemplateChooser.isDialogShowing()) {
                textTemplateChooser.dismissDialog();
            }
        if (fontChooser != null)
            if (fontChooser.isDialogShowing()) {
                fontChooser.dismissDialog();
            }
        if (randomNoteChooser != null)
            if (randomNoteChooser.isDialogShowing()) {
                randomNoteChooser.dismissDialog();
            }
        if (textStyleChooser != null)
            if (textStyleChooser.isDialogShowing()) {
                textStyleChooser.dismissDialog();
            }
        if (popupChooser != null)
            if (popupChooser.isDialogShowing()) {
                popupChooser.dismissDialog();
            }

        if (exitAd != null)
            if (exitAd.isDialogShowing()) {
                exitAd.dismissDialog();
            }
        if (rewardAd != null)
            if (rewardAd.isDialogShowing()) {
                rewardAd.dismissDialog();
            }
        if (adManager != null) {
            adManager.destroyAd();
        }
    }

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

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        if ((binding.stickerView.getStickerCount() > 0) && binding.stickerView.hasGifSticker()) {
            binding.stickerView.scheduleDrawable(who, what, when);
            LogUtils.i("VAPORGRAM", "scheduleDrawable");
        }
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        if ((binding.stickerView.getStickerCount() > 0) && binding.stickerView.hasGifSticker()) {
            binding.stickerView.unscheduleDrawable(who, what);
            LogUtils.i("VAPORGRAM", "unscheduleDrawable");
        }
    }

    @Override
    public void onStaticBackgroundSelected(String __bitmapPath, Bitmap __bitmap) {

        binding.photoView.setImageBitmap(__bitmap);

        backgroundChooser.dismissIfShowing();
        YoYo.with(Techniques.Landing).playOn(binding.frameLayout);
        isAnimatedBackground = false;
    }


    @Override
    public void onAnimateBackgroundSelected(com.bumptech.glide.load.resource.gif.GifDrawable file) {
        showLoadingView();
        try {
            GifDrawable gifDrawable = new GifDrawable(ByteBufferUtil.toBytes(file.getBuffer()));

            binding.photoView.setImageDrawable(gifDrawable);

            gifDrawable.start();
            backgroundChooser.dismissIfShowing();
            isAnimatedBackground = true;
            hideLoadingView();

            YoYo.with(Techniques.Landing).playOn(binding.frameLayout);

        } catch (IOException ex) {
            hideLoadingView();
            ToastUtils.showShort(R.string.unknown_error);
        }
    }

    @Override
    public void onGallerySelected() {
        backgroundChooser.dismissIfShowing();
        mediaPicker.attachActivity(this).setMediaType(MediaSource.PICTURES).setRequestCode(1995);
    }

    /**
     * Routes sticker chooser choices: search opens the sticker search (36214), gallery opens the
     * picker (102), a still choice becomes a trimmed sticker and an animated one a GIF sticker;
     * each closes the chooser.
     */
    class StickerChooserListener implements MediaLoadListener {
        @Override
        public void onStickerSelected(String query) {
            Intent _intent = new Intent(ArtworkMakerActivity.this, StickersSearchActivity.class);
            _intent.putExtra("keywordToSearch", query);
            _intent.putExtra("searchType", "backgrounds");
            _intent.putExtra("isStickers", true);
            stickersChooser.dismissIfShowing();
            startActivityForResult(_intent, 36214);

        }

        @Override
        public void onGalleryRequested(boolean _isGif) {
            mediaPicker.attachActivity(ArtworkMakerActivity.this).setMediaType(MediaSource.PICTURES).setRequestCode(102);
            stickersChooser.dismissIfShowing();
        }

        @Override
        public void onStaticStickerSelected(String _bitmapPath, Bitmap _bitmap) {
            addBitmapSticker(_bitmap, _bitmapPath, true);
            stickersChooser.dismissIfShowing();
        }

        @Override
        public void onAnimatedStickerSelected(com.bumptech.glide.load.resource.gif.GifDrawable file) {
            setGifBackground(file);
            stickersChooser.dismissIfShowing();
        }
    }


    /**
     * Both create callbacks export the text to a file and add it trimmed through
     * loadAndAddSticker. Alignment maps CENTER to ALIGN_CENTER, LEFT to ALIGN_NORMAL and any other
     * value to ALIGN_OPPOSITE.
     */
    class TextTemplateListener implements FontSelectionCallback {

        @Override
        public void onSimpleTextCreated(String text, String fontName, TextAlignment align, int selectedColor, int selectedItem) {
            TextSpec _textSpec = new TextSpec();
            _textSpec.setText(text);
            _textSpec.setTypeface(Fonts.loadFont(getApplicationContext(), "fonts/" + fontName));
            _textSpec.setColor(selectedColor);
            if (align == TextAlignment.CENTER) {
                _textSpec.setAlignment(Layout.Alignment.ALIGN_CENTER);
            } else if (align == TextAlignment.LEFT) {
                _textSpec.setAlignment(Layout.Alignment.ALIGN_NORMAL);
            } else {
                _textSpec.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
            }

            binding.stickerView.exportSticker(ArtworkMakerActivity.this, getApplicationContext(), _textSpec, selectedItem, binding.secondGif, false, realPath -> loadAndAddSticker(realPath, true));

        }

        @Override
        public void onStyledTextCreated(String text, TextStyleProperties _storedItem, TextAlignment alignment, int selectedItem) {
            binding.stickerView.exportTextSticker(text, ArtworkMakerActivity.this, getApplicationContext(), _storedItem, alignment, binding.secondGif, realPath -> loadAndAddSticker(realPath, true));

        }

        @Override
        public void onOpenTextBuilder() {
            Intent _intent = new Intent(ArtworkMakerActivity.this, TextTemplateCreatorActivity.class);
            startActivityForResult(_intent, 2804);
        }
    }

    /**
     * Both callbacks render black text in the font from loadAvantGardeFont with the same alignment
     * mapping as TextTemplateListener and pass 1 as the style index; texts longer than 20
     * characters are trimmed after loading.
     */
    class TextStickerListener implements TextAddCallback {

        @Override
        public void onZalgoTextAdded(String _text, TextAlignment align) {
            TextSpec _textSpec = new TextSpec();
            _textSpec.setText(_text);
            _textSpec.setTypeface(Fonts.loadAvantGardeFont(getApplicationContext()));
            _textSpec.setColor(0xFF000000);
            if (align == TextAlignment.CENTER) {
                _textSpec.setAlignment(Layout.Alignment.ALIGN_CENTER);
            } else if (align == TextAlignment.LEFT) {
                _textSpec.setAlignment(Layout.Alignment.ALIGN_NORMAL);
            } else {
                _textSpec.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
            }
            // This callback exports through exportStickerImage, while onStylishTextAdded uses
            // exportSticker with false.
            binding.stickerView.exportStickerImage(ArtworkMakerActivity.this, getApplicationContext(), _textSpec, 1, binding.secondGif, realPath -> loadAndAddSticker(realPath, _text.length() > 20));

        }

        @Override
        public void onStylishTextAdded(String _text, TextAlignment align, int selectedItem) {
            TextSpec _textSpec = new TextSpec();
            _textSpec.setText(_text);
            _textSpec.setTypeface(Fonts.loadAvantGardeFont(getApplicationContext()));
            _textSpec.setColor(0xFF000000);
            if (align == TextAlignment.CENTER) {
                _textSpec.setAlignment(Layout.Alignment.ALIGN_CENTER);
            } else if (align == TextAlignment.LEFT) {
                _textSpec.setAlignment(Layout.Alignment.ALIGN_NORMAL);
            } else {
                _textSpec.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
            }

            binding.stickerView.exportSticker(ArtworkMakerActivity.this, getApplicationContext(), _textSpec, 1, binding.secondGif, false, realPath -> loadAndAddSticker(realPath, _text.length() > 20));

        }
    }

    /**
     * Whether the interstitial fails or is closed, the same confirm dialog is offered and its
     * confirmation calls saveArtwork, so saving does not wait on the ad being shown.
     */
    class AdCloseListener implements InterstitialAdManager.InterstitialCallback {

        @Override
        public void onAdFailed() {
            if (rewardAd != null)
                if (!rewardAd.isDialogShowing()) {
                    rewardAd.showDialog(() -> saveArtwork());
                }
        }

        @Override
        public void onAdClosed() {
            if (rewardAd != null)
                if (!rewardAd.isDialogShowing()) {
                    rewardAd.showDialog(() -> saveArtwork());
                }
        }
    }

    static class ImageSaveCallback extends AsyncCallback {
        private final ArtworkMakerActivity activity;

        ImageSaveCallback(ArtworkMakerActivity context) {
            super();
            this.activity = context;
        }

        @Override
        public void onSuccess(Object result) {
            // The result is the saved PNG path or null, as emitted by saveCanvasAsImage.
            showSavedImage((String) result);
        }

        @Override
        public void onError(Throwable error) {
            ToastUtils.showShort(R.string.unknown_error);
            activity.progressDialog.dismissDialog();
            LogUtils.e("VAPORGRAM", "captureAndSaveAsImage, throw error : " + error.getMessage());
        }

        public void showSavedImage(String _path) {
            if (_path != null) {
                // After 1500 ms the file is passed to the media scanner, the dialog closes, a
                // toast confirms and the share screen opens with the path.
                new Handler().postDelayed(() -> {
                    FileUtils.notifySystemToScan(_path);
                    activity.progressDialog.dismissDialog();
                    ToastUtils.showShort(R.string.photo_saved_to_gallery);
                    AppHelper.openShareActivity(activity, _path);

                }, 1500);
            } else {
                ToastUtils.showShort(R.string.unknown_error);
                activity.progressDialog.dismissDialog();
            }
        }
    }

    /**
     * Owns the recorder started in recordVideo and the raw output path. On success it stops the
     * recording after a delay and either shares the raw file or transcodes it; on error it resets
     * and releases the recorder and closes the dialog.
     */
    class VideoRecordCallback extends AsyncCallback {
        private final ViewRecorder recorder;
        private final String outputPath;

        VideoRecordCallback(ArtworkMakerActivity context, ViewRecorder recorder, String outputPath) {
            super();
            activity = context;
            this.recorder = recorder;
            this.outputPath = outputPath;
        }

        private final ArtworkMakerActivity activity;

        @Override
        public void onSuccess(Object result) {
            stopRecording((Boolean) result);
        }

        @Override
        public void onError(Throwable error) {
            Log.e("VAPORGRAM", "recordAndSaveAsVideo throw error : " + error.getMessage());
            recorder.reset();
            recorder.release();
            activity.progressDialog.dismissDialog();
            ToastUtils.showShort(R.string.unknown_error);
        }

        /**
         * Pauses GIF stickers and the stored GIF, then transcodes the raw recording into a new MP4
         * at the size read from that file, with a speed factor of 2.0; VideoProgressListener
         * reports progress and finishes the flow.
         */
        private void compressAndSaveVideo() {

            activity.binding.stickerView.pauseGifStickers();

            if (activity.gifDrawable != null) {
                activity.gifDrawable.pause();
            }

            activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait));

            MediaSize _info = AppHelper.getVideoSize(outputPath);

            String _compressedVideoPath = FilePaths.getVaporgramMoviesFile("VAPORGRAM_VIDEO_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            Transcoder.into(_compressedVideoPath).addDataSource(outputPath).setVideoTrackStrategy(new DefaultVideoStrategy.Builder().addResizer(new ExactResizer(_info.getWidth(), _info.getHeight())).build()).setSpeed(2.0F).setListener(new VideoProgressListener(_compressedVideoPath)).transcode();
        }

        public void stopRecording(Boolean _recState) {
            // The 5000 ms delay sets the recording length, since frames are captured until stop
            // runs. The recorder is then stopped, reset and released in that order. With an
            // animated background a valid raw file is transcoded; otherwise the raw file is shared
            // as it is.
            new Handler().postDelayed(() -> {
                recorder.stop();
                recorder.reset();
                recorder.release();
                if (activity.isAnimatedBackground) {
                    if (FilePaths.isValidFile(outputPath)) {
                        compressAndSaveVideo();
                    }
                } else {
                    onVideoSaved(outputPath);
                }
            }, 5000);
        }

        public void onVideoSaved(String _videoPath) {
            // Registers the file with the media scanner, closes the dialog and opens the share
            // screen with the video.
            FileUtils.notifySystemToScan(_videoPath);
            activity.progressDialog.dismissDialog();
            ToastUtils.showLong(activity.getResources().getString(R.string.video_saved_to_gallery));
            AppHelper.openShareActivity(activity, _videoPath);
        }

        /**
         * outputPath here is the transcoded file, while VideoRecordCallback.this.outputPath is the
         * raw recording. On completion the transcoded file is shared and the raw one deleted; on
         * failure the raw recording is shared instead.
         */
        class VideoProgressListener implements TranscoderListener {
            private final String outputPath;

            VideoProgressListener(String outputPath) {
                this.outputPath = outputPath;
            }

            @Override
            public void onTranscodeCompleted(int _progress) {
                onVideoSaved(outputPath);
                FileUtils.delete(VideoRecordCallback.this.outputPath);
            }

            @Override
            public void onTranscodeCanceled() {

            }

            @Override
            public void onTranscodeProgress(double _value) {
                // Progress arrives as a fraction, so 0.456 shows as 45%.
                activity.progressDialog.setMessage((int) (_value * 100) + "%");
            }

            @Override
            public void onTranscodeFailed(Throwable _error) {
                onVideoSaved(VideoRecordCallback.this.outputPath);

            }
        }

    }
}
