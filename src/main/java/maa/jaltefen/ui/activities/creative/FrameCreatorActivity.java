/*
 * Hosts the frame editor: a background image (rightImage) sits under a StickerView, with a header
 * menu for adding content and a footer panel of tools for the selected sticker. Content arrives
 * through dialogs, the three helper listener classes and startActivityForResult round trips whose
 * request codes are matched in onActivityResult. Sticker images end in addBitmapSticker or
 * addStickerFromUrl, and background images end in rightImage. Sticker events swap header and
 * footer through showEditor and showMenu. Tapping leftImage captures the sticker view to a PNG,
 * and SaveFrameObserver returns that path as the result and finishes the activity.
 */
package maa.jaltefen.ui.activities.creative;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SPUtils;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import media.MediaSource;
import app.types.TextAlignment;

import app.ui.binding.ColorPanelBinding;
import app.ui.binding.EffectsPanelBinding;
import app.ui.binding.MenuPanelBinding;
import app.ui.binding.StickerEditBinding;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.dialogs.BackgroundsChooserDialog;
import app.dialogs.CarouselPickerDialog;
import app.dialogs.FontTextDialog;
import app.dialogs.LoadingDialog;
import app.dialogs.StickerEditorDialog;
import app.dialogs.StickersChooserDialog;
import app.dialogs.StylishTextDialog;
import app.dialogs.TextEntryDialog;
import app.dialogs.TextStyleDialog;

import app.sticker.ImageSticker;

import listeners.BackgroundChooserListener;

import model.TextSpec;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import render.NoteRenderer;

import async.AsyncCallback;
import async.AsyncTask2;

import schedulers.Schedulers;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import maa.jaltefen.R;
import maa.jaltefen.ui.activities.search.BackgroundSearchActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative.BackgroundRemoverActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative.ImageCropperActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative.PopupActivity;
import maa.jaltefen.ui.views.sticker.Sticker;
import maa.jaltefen.ui.views.sticker.StickerView;
import app.jaltefen.utils.AppHelper;
import app.jaltefen.utils.BitmapProcessor;
import app.jaltefen.utils.BitmapUtilsKtn;
import app.jaltefen.utils.DisplayDimens;
import app.jaltefen.utils.FilePaths;
import app.jaltefen.utils.Fonts;
import app.jaltefen.utils.MediaPickerHelper;
import app.jaltefen.utils.ViewAnimations;

/**
 * Implements BackgroundChooserListener so the backgrounds dialog reports its choices here. The
 * no-sticker callback it also implements is left empty.
 */
public class FrameCreatorActivity extends AppCompatActivity implements BackgroundChooserListener, StickerView.OnNoStickerFoundListener {
    /**
     * Package-private because FontStyleListener and TextStickerCallback reach stickerView and
     * loadingGif through it.
     */
    StickerEditBinding binding;
    /**
     * The three panel bindings are bound in setupViews onto listLayout, footerLayout and
     * headerLayout. They stay null until then.
     */
    private ColorPanelBinding colorBinding;
    private EffectsPanelBinding effectsBinding;
    private MenuPanelBinding menuBinding;

    private BackgroundsChooserDialog backgroundsDialog;
    /**
     * Package-private, like stickersDialog and loadingDialog, because StickerChooserHandler and
     * SaveFrameObserver use these fields directly.
     */
    MediaPickerHelper mediaPicker;
    StickersChooserDialog stickersDialog;
    private TextStyleDialog textStyleDialog;
    private StylishTextDialog stylizedTextDialog;
    private FontTextDialog fontTextDialog;
    private TextEntryDialog textEntryDialog;
    private CarouselPickerDialog carouselDialog;
    LoadingDialog loadingDialog;

    /**
     * Colour last chosen on the colour seek bar. It starts as colorRed in setupViews and is pushed
     * back to the seek bar each time the colour panel opens.
     */
    private int activeColor;
    /**
     * Index into maskResIds, cycled through 0 to 4 by the mask label, which shows the index plus
     * one.
     */
    private int maskIndex = 0;
    private final int[] maskResIds = {
            R.drawable.mask_one, R.drawable.mask_two, R.drawable.mask_three,
            R.drawable.mask_four, R.drawable.mask_five
    };
    /**
     * Size at which addStickerFromUrl loads a replacement sticker. It is copied from the selected
     * sticker's bitmap before that sticker is edited, cropped or has its background removed, so
     * the replacement loads at the old bitmap's size; it keeps its previous value when that bitmap
     * is null.
     */
    private int stickerWidth = DisplayDimens.smallSize, stickerHeight = DisplayDimens.smallSize;


    // -- initialization --

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppHelper.configureSystemBars(this);
        super.onCreate(savedInstanceState);
        binding = StickerEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        AppHelper.applyWindowInsets(this);
        // setupViews binds menuBinding and colorBinding, which every listener below dereferences,
        // so it must run before them.
        setupViews();
        menuBinding.maskCountLabel.setOnClickListener(labelView -> {
            // Pre-increment, then wrap: from index 4 the increment gives 5, which resets to 0, so
            // the label goes from 5 back to 1 and the first mask is applied again.
            if (++maskIndex == 5) {
                maskIndex = 0;
            }
            // Every "x" in the label string is replaced by the one-based number, so index 2 shows
            // 3.
            String label = getResources().getString(R.string.label_masks).replace("x", String.valueOf(maskIndex + 1));
            menuBinding.maskCountLabel.setText(label);
            binding.maskFrame.setMask(maskResIds[maskIndex]);
        });
        // Opening the colour panel hides the header menu and re-syncs the seek bar to activeColor.
        menuBinding.colorButton.setOnClickListener(colorView -> {
            binding.headerLayout.setVisibility(View.GONE);
            binding.listLayout.setVisibility(View.VISIBLE);
            updateColorPreview(activeColor);
        });
        // Each change becomes the new activeColor and at once fills the background image with that
        // solid colour.
        colorBinding.colorSeekBar.setOnColorChangeListener(selectedColor -> {
            activeColor = selectedColor;
            binding.rightImage.setImageDrawable(new ColorDrawable(selectedColor));
        });
        colorBinding.closeButton.setOnClickListener(closeView -> {
            binding.listLayout.setVisibility(View.GONE);
            binding.headerLayout.setVisibility(View.VISIBLE);
        });
        // The isShowing check keeps a repeated tap from showing the same dialog fragment twice.
        menuBinding.backgroundButton.setOnClickListener(bgView -> {
            if (backgroundsDialog != null && !backgroundsDialog.isShowing()) {
                backgroundsDialog.show(getSupportFragmentManager(), "backgroundsChooserDialog");
                backgroundsDialog.setKeepVisible(false);
            }
        });
        // The carousel's chosen position goes to PopupActivity; its result, code 13495, is loaded
        // in onActivityResult as a trimmed sticker at 1280 by 1280.
        menuBinding.popupButton.setOnClickListener(popupView -> carouselDialog.show(selectedPosition -> {
            Intent intent = new Intent(this, PopupActivity.class);
            intent.putExtra("popupItemPosition", selectedPosition);
            startActivityForResult(intent, 13495);
        }));
        // Each text tool first makes the sticker view visible. Entered note text is drawn to an
        // image by renderNoteImage and added as an untrimmed small sticker.
        menuBinding.textEntryButton.setOnClickListener(textView -> {
            showStickerView();
            if (textEntryDialog != null && !textEntryDialog.isDialogShowing()) {
                textEntryDialog.show((textInput, textAlignment) -> renderNoteImage(textInput, textAlignment));
            }
        });
        menuBinding.fontButton.setOnClickListener(fontView -> {
            showStickerView();
            if (fontTextDialog != null && !fontTextDialog.isDialogShowing()) {
                // Font text is always black and centred in the TextSpec, while the dialog's
                // alignment is passed to exportStickerBitmap separately. Only texts longer than 20
                // characters go through BitmapProcessor.trimBitmap when added, so a 21-character
                // text is trimmed and a 20-character one is not.
                fontTextDialog.showDialog((textContent, selectedFont, textAlignment) -> {
                    TextSpec textSpec = new TextSpec();
                    textSpec.setText(textContent);
                    textSpec.setTypeface(Fonts.loadFont(getApplicationContext(), "fonts/" + selectedFont));
                    textSpec.setColor(Color.BLACK);
                    textSpec.setAlignment(Layout.Alignment.ALIGN_CENTER);
                    binding.stickerView.exportStickerBitmap(this, getApplicationContext(), textSpec, textAlignment, binding.loadingGif, stickerPath -> loadAndAddSticker(stickerPath, textContent.length() > 20));
                });
            }
        });
        menuBinding.stylizedButton.setOnClickListener(styledTextView -> {
            showStickerView();
            if (stylizedTextDialog != null && !stylizedTextDialog.isDialogShowing()) {
                stylizedTextDialog.showDialog(new TextStickerCallback(this));
            }
        });
        // Tapping the canvas area hides the selection border only while the tool footer is
        // showing.
        binding.contentLayout.setOnClickListener(layoutView -> {
            if (binding.footerLayout.getVisibility() == View.VISIBLE) {
                binding.stickerView.hideBorderAndIcons();
            }
        });
        // leftImage is the save action: it captures the sticker view and, on success, ends the
        // activity with the saved path.
        binding.leftImage.setOnClickListener(imageView -> captureStickerView());
        // A new StickerChooserHandler is attached on each open. It adds picked stickers directly
        // and routes gallery and search picks back through onActivityResult.
        menuBinding.stickerButton.setOnClickListener(stickerView -> {
            if (stickersDialog != null && !stickersDialog.isShowing()) {
                stickersDialog.show(getSupportFragmentManager(), "stickersChooserDialogNoGIF");
                stickersDialog.setStickerListener(new StickerChooserHandler(this));
            }
        });
        // The text builder reached from this dialog returns with code 2804, which reloads the
        // dialog's user styles.
        menuBinding.styleButton.setOnClickListener(styleView -> {
            showStickerView();
            if (textStyleDialog != null && !textStyleDialog.isDialogShowing()) {
                textStyleDialog.show(new FontStyleListener(this));
            }
        });
    }

    /**
     * Binds the panels, builds the dialogs and media picker, sets the first mask label and colour,
     * plays the one-time intro, then wires the sticker view and tools.
     */
    private void setupViews() {
        colorBinding = ColorPanelBinding.bind(binding.listLayout);
        effectsBinding = EffectsPanelBinding.bind(binding.footerLayout);
        // Here these two sticker tools duplicate, so they say so.
        effectsBinding.buttonTwo.setText(getString(R.string.editor_sticker_duplicate));
        effectsBinding.buttonSeven.setText(getString(R.string.editor_sticker_duplicate_flipped));
        menuBinding = MenuPanelBinding.bind(binding.headerLayout);
        binding.labelText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));

        // The dialogs are created once here and reused; the click handlers in onCreate only show
        // them.
        carouselDialog = new CarouselPickerDialog(getApplicationContext(), this);
        stylizedTextDialog = new StylishTextDialog(getApplicationContext(), this);
        textEntryDialog = new TextEntryDialog(getApplicationContext(), this);
        textStyleDialog = new TextStyleDialog(getApplicationContext(), this);
        fontTextDialog = new FontTextDialog(getApplicationContext(), this);
        activeColor = ColorUtils.getColor(R.color.colorRed);
        backgroundsDialog = BackgroundsChooserDialog.newInstance();
        backgroundsDialog.setBackgroundListener(this);
        loadingDialog = new LoadingDialog(this);
        mediaPicker = new MediaPickerHelper();
        // The first label shows mask 1 to match maskIndex 0; no mask is applied to maskFrame here.
        String label = getResources().getString(R.string.label_masks).replace("x", "1");
        menuBinding.maskCountLabel.setText(label);
        stickersDialog = StickersChooserDialog.newInstance();

        // The intro scroll and shake play only while the preference flag is unset. The flag is
        // written at once, before the 250 ms delayed animation runs, so the intro does not repeat
        // on later launches even if this one closes early.
        boolean isAnimationDone = SPUtils.getInstance().getBoolean("isFrameCreatorAnimationDone", false);
        if (!isAnimationDone) {
            new Handler().postDelayed(() -> {
                ViewAnimations.playScrollIntro(effectsBinding.scrollView);
                YoYo.with(Techniques.Shake).repeat(1).playOn(binding.leftImage);
            }, 250);
            SPUtils.getInstance().put("isFrameCreatorAnimationDone", true);
        }

        setupClickListeners();
    }

    /**
     * Configures the sticker view as unlocked, constrained, bordered and scaling, then wires the
     * footer tools. Tools that act on the selected sticker, except the two flips, first check that
     * one is selected.
     */
    private void setupClickListeners() {
        binding.stickerView.setAllStickersLocked(false);
        binding.stickerView.setConstrained(true);
        binding.stickerView.setShowBorder(true);
        binding.stickerView.onStickerSelectionCleared();
        binding.stickerView.setNeedToScale(true);
        binding.stickerView.setNoStickerFound(this);
        // buttonNine and imageButton switch between the tool strip and controlsLayout. showEditor
        // clicks imageButton to reset the panel to the strip.
        effectsBinding.buttonNine.setOnClickListener(buttonView -> {
            effectsBinding.scrollView.setVisibility(View.GONE);
            effectsBinding.controlsLayout.setVisibility(View.VISIBLE);
        });

        effectsBinding.imageButton.setOnClickListener(buttonView -> {
            effectsBinding.controlsLayout.setVisibility(View.GONE);
            effectsBinding.scrollView.setVisibility(View.VISIBLE);
        });

        effectsBinding.buttonThree.setOnClickListener(buttonView -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                cropSticker();
            }
        });

        effectsBinding.buttonEight.setOnClickListener(buttonView -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                binding.stickerView.removeCurrentSticker();
            }
        });

        // Duplicate follows the sticker's type, GIF or drawable; buttonSeven does the same with a
        // flipped copy.
        effectsBinding.buttonTwo.setOnClickListener(buttonView -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                if (binding.stickerView.getCurrentSticker().isGif()) {
                    binding.stickerView.duplicateGifSticker();
                } else {
                    binding.stickerView.duplicateDrawableSticker();
                }
            }
        });

        effectsBinding.buttonSeven.setOnClickListener(buttonView -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                if (binding.stickerView.getCurrentSticker().isGif()) {
                    binding.stickerView.duplicateGifFlipped();
                } else {
                    binding.stickerView.duplicateDrawableFlipped();
                }
            }
        });

        // The background remover gets the sticker's file path and whether its bitmap has an alpha
        // channel. Its result, code 3154, replaces the sticker through addStickerFromUrl.
        effectsBinding.buttonFour.setOnClickListener(buttonView -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                Intent intent = new Intent(this, BackgroundRemoverActivity.class);
                intent.putExtra("imagePath", binding.stickerView.getCurrentSticker().getPath());
                intent.putExtra("isTransparent", binding.stickerView.getCurrentSticker().getBitmap().hasAlpha());
                intent.putExtra("isRetrowave", false);
                startActivityForResult(intent, 3154);
            }
        });

        effectsBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (binding.stickerView.getCurrentSticker() != null) {
                    // Shows progress as a percentage of 255: progress 255 shows 100, and 128 gives
                    // 50.19, which the int cast turns into 50.
                    effectsBinding.labelText.setText(String.valueOf((int) (seekBar.getProgress() / 2.55)));
                    // The raw progress is applied as the drawable's alpha, then the view is
                    // invalidated so the change is drawn.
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

        effectsBinding.buttonFive.setOnClickListener(buttonView -> binding.stickerView.flipHorizontally());

        effectsBinding.buttonSix.setOnClickListener(buttonView -> binding.stickerView.flipVertically());

        // The bitmap size is saved before the editor opens so the edited file loads back at that
        // size. The result is applied only if a sticker is still selected when the dialog calls
        // back.
        effectsBinding.buttonOne.setOnClickListener(buttonView -> {
            if (binding.stickerView.getCurrentSticker() != null) {
                Bitmap stickerBitmap = binding.stickerView.getCurrentSticker().getBitmap();
                if (stickerBitmap != null) {
                    stickerWidth = stickerBitmap.getWidth();
                    stickerHeight = stickerBitmap.getHeight();
                }
                StickerEditorDialog editorDialog = new StickerEditorDialog(getApplicationContext(), this);
                editorDialog.showDialog(stickerBitmap, updatedFilePath -> {
                    if (binding.stickerView.getCurrentSticker() != null) {
                        addStickerFromUrl(updatedFilePath);
                    }
                });
            }
        });

        // Sticker events drive the header and footer swap: adding, tapping or touching an unlocked
        // sticker opens the tools, and resets, hides and non-drag deletes return to the menu.
        binding.stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                binding.stickerView.showBorderAndIcons();
                if (binding.stickerView.getCurrentSticker() != null) {
                    // Moves the opacity bar to the new sticker's alpha; when the value changes,
                    // this runs onProgressChanged, which rewrites the label and reapplies the
                    // alpha.
                    effectsBinding.seekBar.setProgress(binding.stickerView.getCurrentSticker().getAlpha());
                }
                updateStickerControls(sticker);
            }

            @Override
            public void onStickerZoomed(Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
            }

            @Override
            public void onStickerDragEnded(Sticker sticker) {
            }

            @Override
            public void onStickerTouched(Sticker sticker) {
                // Touching a locked sticker neither shows its border nor opens the tools.
                boolean isLocked = sticker.isLocked();
                if (!isLocked) {
                    binding.stickerView.showBorderAndIcons();
                    updateStickerControls(sticker);
                }
            }

            @Override
            public void onStickerStateReset() {
                // Returns to the menu if the tools are open, or if the selected sticker is
                // unlocked.
                if (binding.footerLayout.getVisibility() == View.VISIBLE) {
                    showMenu();
                } else if (binding.stickerView.getCurrentSticker() != null) {
                    if (!binding.stickerView.getCurrentSticker().isLocked()) {
                        showMenu();
                    }
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker, boolean isDrag) {
                // The deleted sticker's resources are released and the view redrawn. The menu
                // comes back only for deletes that are not drags.
                sticker.release();
                binding.stickerView.invalidate();
                if (!isDrag && binding.footerLayout.getVisibility() == View.VISIBLE) {
                    showMenu();
                }
            }

            @Override
            public void onStickerTouchEnded(Sticker sticker) {
            }

            @Override
            public void onAllStickersHidden() {
                if (binding.footerLayout.getVisibility() == View.VISIBLE) {
                    showMenu();
                } else if (binding.stickerView.getCurrentSticker() != null) {
                    if (!binding.stickerView.getCurrentSticker().isLocked()) {
                        showMenu();
                    }
                }
            }

            @Override
            public void onStickerSelected(Sticker sticker) {
            }

            // Duplicates the selected sticker by type, the same way buttonTwo does.
            @Override
            public void onStickerUnlocked(Sticker sticker) {
                if (binding.stickerView.getCurrentSticker() != null) {
                    if (binding.stickerView.getCurrentSticker().isGif()) {
                        binding.stickerView.duplicateGifSticker();
                    } else {
                        binding.stickerView.duplicateDrawableSticker();
                    }
                }
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
            }

            @Override
            public void onStickerRotateEnded(Sticker sticker) {
            }

            @Override
            public void onStickerTapped(Sticker sticker) {
                // Unlike a touch, a tap updates the tools even for a locked sticker; only the
                // border and the opacity sync depend on the sticker being unlocked.
                updateStickerControls(sticker);
                if (!sticker.isLocked()) {
                    binding.stickerView.showBorderAndIcons();
                    if (binding.stickerView.getCurrentSticker() != null) {
                        effectsBinding.seekBar.setProgress(binding.stickerView.getCurrentSticker().getAlpha());
                    }
                }
            }

            @Override
            public void onStickerScaleEnded(Sticker sticker) {
            }
        });
    }

    // -- actions and logic --

    private void captureStickerView() {
        // Borders and handles are hidden first so they do not end up in the captured image.
        binding.stickerView.hideBorderAndIcons();
        loadingDialog.show(R.string.saving_frame, R.string.text_gathering_frame);
        AsyncTask2.create(emitter -> {
                    try {
                        // The capture and save are posted to the UI thread because they read the
                        // sticker view. The emitter reports the PNG path or the exception to
                        // SaveFrameObserver.
                        runOnUiThread(() -> {
                            try {
                                String combinedPath = FilePaths.createFrameFile(getApplicationContext());
                                Bitmap stickerBitmap = BitmapUtilsKtn.Companion.captureStickerView(binding.stickerView);
                                // A false return from the save is turned into an error, so the
                                // observer shows a toast instead of returning a path with no file.
                                if (ImageUtils.save(stickerBitmap, combinedPath, Bitmap.CompressFormat.PNG, true)) {
                                    emitter.onSuccess(combinedPath);
                                } else {
                                    emitter.onError(new Exception("Frame image was not saved"));
                                }
                            } catch (Exception e) {
                                emitter.onError(e);
                            }
                        });
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread()).subscribe(
                        new SaveFrameObserver(this)
                );
    }

    /**
     * Loads the file at stickerWidth by stickerHeight, trims it, and swaps it in for the selected
     * sticker via replaceCurrentStickerWithState. Editing, cropping and background removal all
     * return through here. Loading stays visible until the load succeeds or fails.
     */
    private void addStickerFromUrl(String stickerPath) {
        showLoading();
        RequestBuilder glideLoader = Glide.with(getApplicationContext())
                .asBitmap()
                .load(stickerPath)
                .dontAnimate();
        glideLoader.into(new CustomTarget(stickerWidth, stickerHeight) {
            @Override
            public void onResourceReady(@NonNull Object loadedBitmap, @Nullable Transition transition) {
                applyBitmap((Bitmap) loadedBitmap, transition);
            }

            public void applyBitmap(@NonNull Bitmap resource, @Nullable Transition transition) {
                // The source path is stored on the new sticker so later crops and background
                // removal can find its file.
                Sticker sticker = new ImageSticker(getApplicationContext(), ImageUtils.bitmap2Drawable(BitmapProcessor.trimBitmap(resource)));
                sticker.setLocked(false);
                sticker.setPath(stickerPath);
                hideLoading();
                binding.stickerView.replaceCurrentStickerWithState(sticker);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                hideLoading();
            }
        });
    }

    /**
     * Adds a generated text image as a new small sticker, with textBased passed on as
     * addBitmapSticker's trim flag. This method does not show or hide the loading view itself; the
     * export calls receive loadingGif directly.
     */
    final void loadAndAddSticker(String imagePath, boolean textBased) {
       Glide.with(getApplicationContext())
                .asBitmap()
                .load(imagePath)
                .into(new CustomTarget(DisplayDimens.smallSize, DisplayDimens.smallSize) {
                    @Override
                    public void onResourceReady(@NonNull Object loadedBitmap, @Nullable Transition transition) {
                        applyBitmap((Bitmap) loadedBitmap, transition);
                    }

                    public void applyBitmap(@NonNull Bitmap resource, @Nullable Transition transition) {
                        addBitmapSticker(resource, imagePath, textBased);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Adds a searched sticker image, always trimmed, at the small size without writing it to
     * Glide's disk cache.
     */
    private void loadSearchedImage(String imagePath) {
        showLoading();
        RequestBuilder glideLoader = Glide.with(getApplicationContext())
                .asBitmap()
                .load(imagePath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate();
        glideLoader.into(new CustomTarget(DisplayDimens.smallSize, DisplayDimens.smallSize) {
            @Override
            public void onResourceReady(@NonNull Object loadedBitmap, @Nullable Transition transition) {
                applyBitmap((Bitmap) loadedBitmap, transition);
            }

            public void applyBitmap(@NonNull Bitmap resource, @Nullable Transition transition) {
                addBitmapSticker(resource, imagePath, true);
                hideLoading();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                hideLoading();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                hideLoading();
            }
        });
    }

    /**
     * Renders the note text to a bitmap on the io scheduler, saves it as a PNG, and loads it back
     * as an untrimmed small sticker.
     */
    private void renderNoteImage(String noteText, TextAlignment textAlignment) {
        showLoading();
        AsyncTask2.create(emitter -> {
                    try {
                        Bitmap noteBitmap = NoteRenderer.render(FrameCreatorActivity.this.getApplicationContext(), noteText, textAlignment);
                        Bitmap baseBitmap = ImageUtils.getBitmap(R.drawable.ic_note);

                        // A note shorter than the ic_note drawable is centred on top of that
                        // drawable; a taller note is saved exactly as rendered.
                        if (noteBitmap.getHeight() < baseBitmap.getHeight()) {
                            noteBitmap = BitmapProcessor.overlayCentered(baseBitmap, noteBitmap);
                        }

                        String notePath = FilePaths.createStickerMadeFile(FrameCreatorActivity.this.getApplicationContext(), ".png");
                        // A failed save is thrown into the catch, so onError hides the loading
                        // view and shows the toast.
                        if (!ImageUtils.save(noteBitmap, notePath, Bitmap.CompressFormat.PNG)) {
                            throw new IllegalStateException("Could not save note sticker");
                        }
                        emitter.onSuccess(notePath);
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread()).subscribe(new AsyncCallback() {
                    @Override
                    public void onSuccess(Object value) {
                        showRenderedNote((String) value);
                    }

                    @Override
                    public void onError(Throwable exception) {
                        hideLoading();
                        ToastUtils.showShort(R.string.unknown_error);
                        LogUtils.e("VAPORGRAM", "makeRanNote, throw error : " + exception.getMessage());
                    }

                    public void showRenderedNote(String notePath) {
                        loadImageFromPath(notePath, false, false);
                    }
                });
    }

    /**
     * Loads a chosen background into rightImage. The caller shows loading, and both listener
     * outcomes hide it; returning false lets Glide still set or fail the target as usual.
     */
    private void loadPickedImage(String imagePath) {
        Glide.with(this)
                .load(imagePath)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return handleReady(resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                        hideLoading();
                        return false;
                    }

                    public boolean handleReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        hideLoading();
                        return false;
                    }
                })
                .into(binding.rightImage);
    }

    /**
     * isSticker picks largeSize instead of smallSize for both target sides, and fullResolution is
     * passed on as the trim flag. Gallery stickers call it with true, true, and rendered notes
     * with false, false.
     */
    private void loadImageFromPath(String imagePath, boolean fullResolution, boolean isSticker) {
        showLoading();
        RequestBuilder glideLoader = Glide.with(getApplicationContext())
                .asBitmap()
                .load(imagePath)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .dontAnimate();
        glideLoader.into(new CustomTarget(isSticker ? DisplayDimens.largeSize : DisplayDimens.smallSize, isSticker ? DisplayDimens.largeSize : DisplayDimens.smallSize) {
            @Override
            public void onResourceReady(@NonNull Object loadedBitmap, @Nullable Transition transition) {
                applyBitmap((Bitmap) loadedBitmap, transition);
            }

            public void applyBitmap(@NonNull Bitmap resource, @Nullable Transition transition) {
                addBitmapSticker(resource, imagePath, fullResolution);
                hideLoading();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                hideLoading();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                hideLoading();
            }
        });
    }

    /**
     * Wraps the bitmap, trimmed through BitmapProcessor when asked, in an unlocked ImageSticker,
     * records its source path and adds it to the sticker view.
     */
    void addBitmapSticker(Bitmap imageBitmap, String originalPath, boolean trimTransparentBorders) {
        Sticker sticker = new ImageSticker(getApplicationContext(), trimTransparentBorders
                ? ImageUtils.bitmap2Drawable(BitmapProcessor.trimBitmap(imageBitmap))
                : ImageUtils.bitmap2Drawable(imageBitmap));
        sticker.setPath(originalPath);
        sticker.setLocked(false);
        binding.stickerView.addSticker(sticker);
    }

    /**
     * The sticker crop starts with aspect ratio -1 by -1, unlike the 1 by 1 background crop. Its
     * result returns with code 20142 and replaces the selected sticker.
     */
    private void cropSticker() {
        String stickerPath = binding.stickerView.getCurrentSticker().getPath();
        Intent cropIntent = new Intent(this, ImageCropperActivity.class);
        cropIntent.putExtra("filePath", stickerPath);
        cropIntent.putExtra("isSticker", true);
        cropIntent.putExtra("aspectRatioX", -1);
        cropIntent.putExtra("aspectRatioY", -1);
        cropIntent.putExtra("isMainPage", false);
        startActivityForResult(cropIntent, 20142);
    }

    private void updateColorPreview(int color) {
        // Posted to the seek bar's queue so the colour is applied after the visibility change made
        // just before this call.
        colorBinding.colorSeekBar.post(() -> colorBinding.colorSeekBar.setColor(color));
    }

    /**
     * Opens the tool footer only from the menu state; while the footer is already showing, button
     * visibility stays as it was. GIF stickers hide the edit, crop and background-remove tools,
     * which all start from the sticker's bitmap or file.
     */
    private void updateStickerControls(Sticker currentSticker) {
        int headerVisible = binding.headerLayout.getVisibility();
        if (headerVisible == View.VISIBLE) {
            showEditor();
            if (currentSticker.isGif()) {
                effectsBinding.buttonFour.setVisibility(View.GONE);
                effectsBinding.buttonOne.setVisibility(View.GONE);
                effectsBinding.buttonThree.setVisibility(View.GONE);
            } else {
                effectsBinding.buttonFour.setVisibility(View.VISIBLE);
                effectsBinding.buttonOne.setVisibility(View.VISIBLE);
                effectsBinding.buttonThree.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Prepares the media picker for a background pick with code 1995. onActivityResult's fallback
     * branch sends that image to a square crop, whose result, code 1977, becomes the background.
     */
    @Override
    public void onGallerySelected() {
        backgroundsDialog.dismissIfShowing();
        mediaPicker.attachActivity(this).setMediaType(MediaSource.PICTURES).setRequestCode(1995);
    }

    @Override
    public void onStaticBackgroundSelected(String imagePath, Bitmap imageBitmap) {
        // The path argument is not read here; the bitmap is shown as the background directly.
        binding.rightImage.setImageBitmap(imageBitmap);
        backgroundsDialog.dismissIfShowing();
    }

    @Override
    public void onAnimateBackgroundSelected(GifDrawable errorType) {
    }

    @Override
    public void onSearchButtonClicked(String query) {
        // Results come back with code 3341 and are loaded as the background.
        Intent searchIntent = new Intent(this, BackgroundSearchActivity.class);
        searchIntent.putExtra("keywordToSearch", query);
        searchIntent.putExtra("searchType", "backgrounds");
        backgroundsDialog.dismissIfShowing();
        startActivityForResult(searchIntent, 3341);
    }

    // -- life cycle --

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        // Each dialog that is still showing is dismissed here, so none stays open once the
        // activity is destroyed.
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isDialogShowing()) {
            loadingDialog.dismissDialog();
        }
        if (stickersDialog != null && stickersDialog.isShowing()) {
            stickersDialog.dismissIfShowing();
        }
        if (backgroundsDialog != null && backgroundsDialog.isShowing()) {
            backgroundsDialog.dismissIfShowing();
        }
        if (textStyleDialog != null && textStyleDialog.isDialogShowing()) {
            textStyleDialog.dismissDialog();
        }
        if (stylizedTextDialog != null && stylizedTextDialog.isDialogShowing()) {
            stylizedTextDialog.dismissDialog();
        }
        if (fontTextDialog != null && fontTextDialog.isDialogShowing()) {
            fontTextDialog.dismissDialog();
        }
        if (textEntryDialog != null && textEntryDialog.isDialogShowing()) {
            textEntryDialog.dismissDialog();
        }
        if (carouselDialog != null && carouselDialog.isDialogShowing()) {
            carouselDialog.dismissDialog();
        }
    }

    // -- coordination --

    @Override
    public void onNoStickerFound() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled crop, search or pick leaves the screen
        // unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Codes 1977 (crop) and 3341 (search) both set the background from a path extra,
            // showing loading first.
            if (requestCode == 1977) {
                showLoading();
                if (data != null && data.getExtras() != null) {
                    loadPickedImage((String) data.getExtras().get("croppedBackgroundPath"));
                }
            } else if (requestCode == 3341) {
                showLoading();
                if (data != null && data.getExtras() != null) {
                    loadPickedImage((String) data.getExtras().get("searchedItemPath"));
                }
            } else if (requestCode == 2804) {
                // Reloads the dialog's style list so styles made in the text builder show up.
                textStyleDialog.reloadUserStyles();
            } else if (requestCode == 20142) {
                // The selected sticker's bitmap size is taken before the load, so the cropped
                // image loads at the size of the sticker it replaces.
                if (data != null && data.getExtras() != null) {
                    String croppedPath = (String) data.getExtras().get("croppedStickerPath");
                    if (binding.stickerView.getCurrentSticker() != null) {
                        Bitmap stickerBitmap = binding.stickerView.getCurrentSticker().getBitmap();
                        if (stickerBitmap != null) {
                            stickerWidth = stickerBitmap.getWidth();
                            stickerHeight = stickerBitmap.getHeight();
                        }
                    }
                    addStickerFromUrl(croppedPath);
                }
            } else if (requestCode == 36214) {
                if (data != null && data.getExtras() != null) {
                    loadSearchedImage((String) data.getExtras().get("searchedItemPath"));
                }
            } else if (requestCode == 13495) {
                if (data != null && data.getExtras() != null) {
                    showStickerView();
                    String stickerPath = (String) data.getExtras().get("popupSticker");
                    // Popup stickers load into a fixed 1280 by 1280 target and are added trimmed,
                    // without the loading view.
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(stickerPath)
                            .dontAnimate()
                            .into(new CustomTarget(1280, 1280) {
                                @Override
                                public void onResourceReady(@NonNull Object loadedBitmap, @Nullable Transition transition) {
                                    applyBitmap((Bitmap) loadedBitmap, transition);
                                }

                                public void applyBitmap(@NonNull Bitmap resource, @Nullable Transition transition) {
                                    addBitmapSticker(resource, stickerPath, true);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });
                }
            } else if (requestCode == 3154) {
                if (data != null && data.getExtras() != null) {
                    String croppedPath = (String) data.getExtras().get("noBgBackground");
                    if (binding.stickerView.getCurrentSticker() != null) {
                        Bitmap stickerBitmap = binding.stickerView.getCurrentSticker().getBitmap();
                        if (stickerBitmap != null) {
                            stickerWidth = stickerBitmap.getWidth();
                            stickerHeight = stickerBitmap.getHeight();
                        }
                    }
                    addStickerFromUrl(croppedPath);
                }
            } else {
                // Any other code goes to the media picker: type 102 is a sticker from the gallery,
                // and type 1995 a background that is cropped first.
                mediaPicker.handleResultWithListener(requestCode, resultCode, data, this, (capturedFile, capturedUri, imagePath, requestType) -> {
                    if (requestType == 102) {
                        // GIF paths are skipped; other images become large, trimmed stickers.
                        if (!imagePath.endsWith("gif")) {
                            loadImageFromPath(imagePath, true, true);
                        }
                    } else if (requestType == 1995) {
                        Intent cropIntent = new Intent(FrameCreatorActivity.this, ImageCropperActivity.class);
                        // A null or empty imagePath falls back to the captured file's absolute
                        // path.
                        String sourcePath = (imagePath == null || imagePath.isEmpty()) ? capturedFile.getAbsolutePath() : imagePath;
                        cropIntent.putExtra("filePath", sourcePath);
                        cropIntent.putExtra("isSticker", true);
                        // The background crop is fixed to a 1 by 1 aspect ratio.
                        cropIntent.putExtra("aspectRatioX", 1);
                        cropIntent.putExtra("aspectRatioY", 1);
                        FrameCreatorActivity.this.startActivityForResult(cropIntent, 1977);
                    }
                });
            }
        }
    }

    // -- helper functions --

    public void showLoading() {
        // Visible and animating. hideLoading sets INVISIBLE, which keeps the layout space, and
        // freezes the animation.
        binding.loadingGif.setVisibility(View.VISIBLE);
        binding.loadingGif.setFreezesAnimation(false);
    }

    public void hideLoading() {
        binding.loadingGif.setVisibility(View.INVISIBLE);
        binding.loadingGif.setFreezesAnimation(true);
    }

    /**
     * Swaps the header for the footer and resets the footer to its tool strip if the controls were
     * open. The strip's scroll intro plays only for a selected sticker that is not a GIF.
     */
    public void showEditor() {
        binding.headerLayout.setVisibility(View.GONE);
        binding.footerLayout.setVisibility(View.VISIBLE);
        ViewAnimations.slideInFromBottom(binding.footerLayout);
        if (effectsBinding.controlsLayout.getVisibility() == View.VISIBLE) {
            effectsBinding.imageButton.performClick();
        }
        if (binding.stickerView.getCurrentSticker() != null && !binding.stickerView.getCurrentSticker().isGif()) {
            ViewAnimations.playScrollIntro(effectsBinding.scrollView);
        }
    }

    /**
     * Reverses showEditor's swap without changing the footer's inner state.
     */
    public void showMenu() {
        binding.footerLayout.setVisibility(View.GONE);
        binding.headerLayout.setVisibility(View.VISIBLE);
        ViewAnimations.slideInFromBottom(binding.headerLayout);
    }

    private void showStickerView() {
        if (binding.stickerView.getVisibility() != View.VISIBLE) {
            binding.stickerView.setVisibility(View.VISIBLE);
        }
    }
}
