/*
 * Lets the user build a frame: a background (colour, cropped gallery image or searched image)
 * masked by one of five shapes, with image and text stickers layered on a StickerView, saved as a
 * PNG whose path is returned to the caller. Stickers come from dialogs, the listener helpers and
 * child activities; each sticker source ends in a Glide load that calls addBitmapSticker or
 * addStickerFromUrl. Request codes tie every started activity to a branch of onActivityResult.
 * progressGif is shared: showProgress before a load, hideProgress when it ends, while the bottom
 * menu and the sticker menu swap visibility as stickers are selected.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import async.Emitter;
import async.Observer;
import async.Task;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import common.ColorResources;
import common.PreferenceStore;
import common.StringResources;

import dialogs.BackgroundsChooserDialog;
import dialogs.BorderDialog;
import dialogs.LoadingDialog;
import dialogs.PopupStickersDialog;
import dialogs.RansomNoteDialog;
import dialogs.StickersChooserDialog;
import dialogs.StylesStickersDialog;
import dialogs.StylishTextDialog;
import dialogs.TextStickerDialog;

import enums.MediaType;
import enums.TextAlignment;

import java.io.File;

import listeners.BackgroundChooserListener;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.ColorSeekBar;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.MaskableFrameLayout;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.Sticker;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.StickerView;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.BitmapUtilsKtn;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FileUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.MediaPicker;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.StickerSizes;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ViewUtils;

import models.ImageItem;

import pl.droidsonroids.gif.GifImageView;

import ransomnote.RansomNoteRenderer;

import stickers.DrawableSticker;

import text.TextStyle;

import threads.Schedulers;

import wrapper.ContextWrappers;

public class FrameCreatorActivity extends AppCompatActivity implements BackgroundChooserListener,
        StickerView.NoStickerFoundListener {

    private ImageView
            doneView,
            frameSourceView,
            colorBackView;

    private TextStickerDialog textStickerDialog;
    private HorizontalImageTextButton
            ransomNoteStickerButton,
            popupStickerButton,
            imageFrameButton,
            colorFrameButton,
            stylesStickersButton,
            textStylishStickersButton,
            stickersButton,
            flipHorizontalButton,
            flipVerticalButton,
            transparentStickerButton,
            borderButton,
            eraserButton,
            cropButton,
            removeStickerButton,
            cloneStickerButton,
            textStickerButton;

    private TextView
            frameShapeView,
            transparentValueView;

    private SeekBar transparentSlider;

    private ColorSeekBar colorLineSeekBar;
    private MaskableFrameLayout maskFrame;

    private BackgroundsChooserDialog backgroundsDialog;

    /**
     * Mask shapes cycled by onFrameShapeClick; frameIndex selects one of these five.
     */
    private final int[] frameDrawables = new int[]{
            R.drawable.frame1, R.drawable.frame2,
            R.drawable.frame3, R.drawable.frame4,
            R.drawable.frame5};

    /**
     * Package-private so AlignedTextListener and FontTextListener can render text stickers into
     * it.
     */
    StickerView stickerView;

    /**
     * Frame colour, set to target_pink in initViews and replaced by each colour seek bar change;
     * it is pushed back into the seek bar whenever the colour panel opens.
     */
    private int selectedColor;
    /**
     * Zero-based index into frameDrawables; the on-screen label shows it plus one.
     */
    private int frameIndex = 0;

    private RelativeLayout containerLayout;

    private LinearLayout
            colorsPanel,
            bottomMenuItems,
            stickerMenu;

    /**
     * Package-private because ImageChooserListener dismisses it after each pick.
     */
    StickersChooserDialog stickersChooserDialog;

    private StylishTextDialog alignedTextDialog;

    private StylesStickersDialog stylesStickersDialog;

    private LinearLayout transparentLayout;

    private LoadingDialog loadingDialog;

    private ImageButton transparentBackButton;

    /**
     * Shared progress indicator, also handed to the sticker view's text rendering calls.
     */
    GifImageView progressGif;
    /**
     * Shared with ImageChooserListener, which uses it for sticker gallery picks under request code
     * 102.
     */
    MediaPicker mediaPicker;

    private HorizontalScrollView
            stickersItemsScrollView,
            frameItemsScrollView;

    private RansomNoteDialog ransomNoteDialog;

    private PopupStickersDialog popupDialog;

    private void onFlipVerticalClick(View flipVerticalView) {
        stickerView.flipVertical();
    }

    /**
     * The bordered image replaces the selected sticker only if a sticker is still selected when
     * the dialog answers.
     */
    private void onBorderResult(String newContent) {
        if (stickerView.getCurrentSticker() != null) addStickerFromUrl(newContent);
    }

    private void onBorderClick(View borderView) {
        if (stickerView.getCurrentSticker() != null) {
            // The border dialog works on the selected sticker's bitmap and answers with the path
            // of the new image.
            new BorderDialog(getApplicationContext(), this).show(stickerView.getCurrentSticker().getBitmap(),
                    newContent -> onBorderResult(newContent));
        }
    }

    private void showDoneAnimation() {
        ViewUtils.animateScroll(frameItemsScrollView);
        YoYo.with(Techniques.Shake).repeat(1).playOn(doneView);
    }

    /**
     * Called on the background scheduler from renderRansomNote. On success the saved PNG path goes
     * to the emitter; any exception from rendering, overlaying or saving goes to onError instead.
     */
    private void renderTextSticker(String text, TextAlignment alignment, Emitter emitter) {
        try {
            Bitmap stickerBitmap = RansomNoteRenderer.render(getApplicationContext(),
                    text, alignment);
            Bitmap bg = ImageUtils
                    .getBitmap(R.drawable.sticker_transparent_background_text);
            // Short notes are drawn over the transparent background so they keep a minimum height
            if (stickerBitmap.getHeight() < bg
                    .getHeight()) stickerBitmap = BitmapUtils.overlay(bg, stickerBitmap);
            String filePath = FileUtils
                    .createFilePath(getApplicationContext(), ".png");
            ImageUtils.save(stickerBitmap, filePath, Bitmap.CompressFormat.PNG);
            emitter.onSuccess(filePath);
        } catch (Exception exception) {
            emitter.onError(exception);
        }
    }

    /**
     * Receives MediaPicker results. Code 102 (sticker gallery pick) adds the file as a large,
     * trimmed sticker unless its path ends in gif. Code 1995 (background gallery pick) sends the
     * image to ImageCropperActivity with a 1:1 ratio, and the crop returns under 1977 as a new
     * background.
     */
    private void onPickerResult(File cameraImageFile, Uri galleryImageUri, String videoPath,
                                int requestCode) {
        if (requestCode == 102) {
            if (!videoPath.endsWith("gif")) {
                addStickerFromFile(videoPath, true, true);
            }
        } else if (requestCode == 1995) {
            Intent intent = new Intent(FrameCreatorActivity.this, ImageCropperActivity.class);
            // The picked path is used when it is non-null and non-empty; otherwise the camera
            // file's absolute path is sent.
            intent.putExtra("filePath", videoPath != null && !videoPath.isEmpty() ? videoPath
                    : cameraImageFile.getAbsolutePath());
            intent.putExtra("isSticker", true);
            intent.putExtra("aspectRatioX", 1);
            intent.putExtra("aspectRatioY", 1);
            startActivityForResult(intent, 1977);
        }
    }

    private void onFrameShapeClick(View frameShapeView) {
        frameIndex++;
        // Wraps after the last shape: frameIndex 4 becomes 5, is reset to 0, the label reads 1 and
        // frame1 becomes the mask, keeping the index inside frameDrawables.
        if (frameIndex == 5) frameIndex = 0;
        // The "x" in the frame_number string is replaced by the one-based frame number.
        this.frameShapeView.setText(StringResources.get(R.string.frame_number)
                .replace("x", String.valueOf(frameIndex + 1)));
        maskFrame.setMask(frameDrawables[frameIndex]);
    }

    /**
     * Swaps the bottom menu for the colour panel and restores the saved colour on the seek bar.
     */
    private void onColorFrameClick(View colorFrameView) {
        bottomMenuItems.setVisibility(View.GONE);
        colorsPanel.setVisibility(View.VISIBLE);
        showColorPanel(selectedColor);
    }

    /**
     * Bound to textStylishStickersButton in onCreate; it makes the sticker view visible, then
     * opens the StylishTextDialog held in alignedTextDialog with a new AlignedTextListener,
     * skipping the show while the dialog is already up.
     */
    private void onRansomNoteClick(View ransomNoteView) {
        ensureStickerViewVisible();
        if (alignedTextDialog != null && !alignedTextDialog.isShowing()) {
            alignedTextDialog.show(new AlignedTextListener(FrameCreatorActivity.this));
        }
    }

    /**
     * The dialog answers with text, font name and style id, which onStyledStickerSelected turns
     * into a rendered sticker.
     */
    private void onStylesStickersClick(View stylesStickersView) {
        ensureStickerViewVisible();
        if (stylesStickersDialog != null && !stylesStickersDialog.isShowing()) {
            stylesStickersDialog.show((textContent, fontName, styleTextId) ->
                    onStyledStickerSelected(textContent, fontName, styleTextId));
        }
    }

    /**
     * The chooser is shown under the tag stickersChooserDialogNoGIF and then given a new
     * ImageChooserListener to route its picks.
     */
    private void onStickersClick(View stickersIconView) {
        if (stickersChooserDialog != null && !stickersChooserDialog.isShowing()) {
            stickersChooserDialog.show(getSupportFragmentManager(),
                    "stickersChooserDialogNoGIF");
            stickersChooserDialog.setListener(new ImageChooserListener(FrameCreatorActivity.this));
        }
    }

    private void onTextStickerClick(View editTextView) {
        ensureStickerViewVisible();
        if (textStickerDialog != null && !textStickerDialog.isShowing()) {
            textStickerDialog.show(new FontTextListener(FrameCreatorActivity.this));
        }
    }

    /**
     * Called on every colour seek bar change: stores the colour and fills the frame source view
     * with a ColorDrawable of it.
     */
    private void saveColorOnUiThread(int color) {
        this.selectedColor = color;
        frameSourceView.setImageDrawable(new ColorDrawable(color));
    }

    private void onColorBackClick(View colorBackView) {
        colorsPanel.setVisibility(View.GONE);
        bottomMenuItems.setVisibility(View.VISIBLE);
    }

    /**
     * Colour choices are switched off in this background dialog after it is shown; frame colours
     * are picked in the colour panel.
     */
    private void onBackgroundsClick(View backgroundsIconView) {
        if (backgroundsDialog != null && !backgroundsDialog.isShowing()) {
            backgroundsDialog.show(getSupportFragmentManager(), "backgroundsChooserDialog");
            backgroundsDialog.setColorsEnabled(false);
        }
    }

    /**
     * The position chosen in the popup dialog opens PopupActivity; its chosen sticker comes back
     * under request code 13495.
     */
    private void onPopupStickerClick(View popupStickerView) {
        popupDialog.show(this::launchPopupActivity);
    }

    private void launchPopupActivity(int position) {
        Intent intent = new Intent(FrameCreatorActivity.this, PopupActivity.class);
        intent.putExtra("popupItemPosition", position);
        startActivityForResult(intent, 13495);
    }

    /**
     * The sticker view is made visible first; the entered text and alignment are then rendered off
     * the main thread by renderRansomNote.
     */
    private void onRansomNoteStickerClick(View ransomNoteStickerView) {
        ensureStickerViewVisible();
        if (ransomNoteDialog != null && !ransomNoteDialog.isShowing()) {
            ransomNoteDialog.show((ranSomText, textAlignment) ->
                    renderRansomNote(ranSomText, textAlignment));
        }
    }

    /**
     * Texts longer than 20 characters are trimmed after loading, e.g. a 12-character text keeps
     * the full rendered bitmap.
     */
    private void onFontTextSelected(String stickerText, String fontPath) {
        addTextFromFont(fontPath, stickerText.length() > 20);
    }

    /**
     * Builds a black, centred TextStyle whose typeface comes from "fonts/" plus the font name, and
     * lets the sticker view render it with styleId; the rendered path returns through
     * onFontTextSelected.
     */
    private void onStyledStickerSelected(String text, String fontName, int styleId) {
        TextStyle styledText = new TextStyle();
        styledText.setText(text);
        styledText.setTypeface(FontUtils.getTypeface(getApplicationContext(), "fonts/" + fontName));
        styledText.setTextColor(Color.BLACK);
        styledText.setAlignment(Layout.Alignment.ALIGN_CENTER);
        stickerView.addStyleSticker(FrameCreatorActivity.this, getApplicationContext(), styledText, styleId, progressGif,
                newPath -> onFontTextSelected(text, newPath));
    }

    /**
     * Captures the sticker view into a bitmap and writes it as PNG to a frame path; a false result
     * from ImageUtils.save becomes an error, otherwise the path is emitted.
     */
    private void saveFrameToFile(Emitter emitter) {
        String filePath = FileUtils
                .createFramePath(getApplicationContext());
        Bitmap frameBitmap = BitmapUtilsKtn.Companion.captureStickerView(stickerView);
        if (!ImageUtils
                .save(frameBitmap, filePath, Bitmap.CompressFormat.PNG, true)) {
            emitter.onError(new Exception("Frame could not be saved"));
            return;
        }
        emitter.onSuccess(filePath);
    }

    /**
     * Although subscribed on the background scheduler, the capture and save run inside
     * runOnUiThread; exceptions thrown there go to the emitter, and an exception while posting is
     * caught by the outer block.
     */
    private void saveOnBackgroundThread(Emitter emitter) {
        try {
            runOnUiThread(() -> {
                try {
                    saveFrameToFile(emitter);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            });
        } catch (Exception st) {
            emitter.onError(st);
        }
    }

    private void setShadowColor(int color) {
        colorLineSeekBar.setColor(color);
    }

    /**
     * Loads a cropped or searched background into frameSourceView. The progress shown by the
     * caller is hidden once the load ends. Returning false lets Glide still deliver the
     * result to the target.
     */
    private void loadBackgroundImage(String imagePath) {
        Glide.with(this)
                .load(imagePath)
                .A0(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e,
                                                Object model,
                                                Target<Drawable> target,
                                                boolean isFirstResource) {
                        hideProgress();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(
                            Drawable resource,
                            Object model,
                            Target<Drawable> target,
                            DataSource dataSource,
                            boolean isFirstResource) {
                        hideProgress();
                        return false;
                    }
                }).into(frameSourceView);
    }

    /**
     * Loads a searched sticker at DEFAULT size and adds it trimmed; the progress shown here is
     * hidden on success or when the load is cleared.
     */
    private void addSearchedSticker(String stickerUrl) {
        showProgress();
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(stickerUrl)
                .diskCacheStrategy(DiskCacheStrategy.a)
                .h()
                .into(new CustomTarget<Bitmap>(StickerSizes.DEFAULT,
                        StickerSizes.DEFAULT) {
                    @Override
                    public void onResourceReady(Bitmap bitmap,
                                                Transition<? super Bitmap> transition) {
                        addBitmapSticker(bitmap, stickerUrl, true);
                        hideProgress();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        hideProgress();
                    }
                });
    }

    /**
     * Used for ransom notes and gallery stickers. rainbowAnimationCheckUp picks LARGE over DEFAULT
     * as the target size, and disableFaceDetection becomes addBitmapSticker's trim flag. For
     * example, a gallery pick's (path, true, true) gives a trimmed LARGE sticker, while a ransom
     * note's (path, false, false) stays untrimmed at DEFAULT.
     */
    private void addStickerFromFile(String filePath, boolean disableFaceDetection, boolean rainbowAnimationCheckUp) {
        showProgress();
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(filePath)
                .diskCacheStrategy(DiskCacheStrategy.b)
                .e0(true)
                .h()
                .into(new CustomTarget<Bitmap>(
                        rainbowAnimationCheckUp ? StickerSizes.LARGE
                                : StickerSizes.DEFAULT,
                        rainbowAnimationCheckUp ? StickerSizes.LARGE
                                : StickerSizes.DEFAULT) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        addBitmapSticker(bitmap, filePath, disableFaceDetection);
                        hideProgress();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        hideProgress();
                    }
                });
    }

    /**
     * Entry point for rendered text and template previews from the listener helpers: loads the
     * path at DEFAULT size and adds it with isRanNote as the trim flag, without touching the
     * progress indicator.
     */
    final void addTextFromFont(String preview, boolean isRanNote) {
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(preview)
                .into(new CustomTarget<Bitmap>(StickerSizes.DEFAULT,
                        StickerSizes.DEFAULT) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        addBitmapSticker(bitmap, preview, isRanNote);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    /**
     * Rendering and saving run on the background scheduler. The saved PNG is then loaded on the
     * main thread as an untrimmed sticker of DEFAULT size. Errors are logged and the progress
     * indicator is hidden.
     */
    private void renderRansomNote(String content, TextAlignment alignment) {
        showProgress();
        Task.create(emitter -> renderTextSticker(content, alignment, emitter))
                .subscribeOn(Schedulers.background())
                .observeOn(Schedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String filePath) {
                        // Progress stays visible through this hand-off; addStickerFromFile shows
                        // it again and hides it when its load ends.
                        addStickerFromFile(filePath, false, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.k("VAPORGRAM",
                                "makeRanNote, throw error : " + e.getMessage());
                        hideProgress();
                    }
                });
    }

    /**
     * Acts only while the bottom menu is showing: it switches to the sticker menu, hides eraser,
     * border and crop for text stickers, and shows them for image stickers.
     */
    private void updateStickerMenu(
            Sticker sticker) {
        if (bottomMenuItems.getVisibility() == View.VISIBLE) {
            showStickerMenu();
            if (sticker.isTextSticker()) {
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
     * Used after border, crop and background removal: the trimmed new image replaces the selected
     * sticker instead of adding one, and its path is kept so later crop and eraser actions start
     * from it.
     */
    private void addStickerFromUrl(String stickerUrl) {
        showProgress();
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(stickerUrl)
                .h()
                .into(new CustomTarget<Bitmap>(StickerSizes.DEFAULT,
                        StickerSizes.DEFAULT) {
                    @Override
                    public void onResourceReady(Bitmap bitmap,
                                                Transition<? super Bitmap> transition) {
                        Sticker sticker =
                                new DrawableSticker(ImageUtils.bitmap2Drawable(BitmapUtils.trim(bitmap)));
                        sticker.setTextSticker(false);
                        sticker.setPath(stickerUrl);
                        hideProgress();
                        stickerView.replace(sticker);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    /**
     * A tap on the container while the sticker menu is open clears the sticker selection.
     */
    private void onContainerClick(View view) {
        if (stickerMenu.getVisibility() == View.VISIBLE) {
            stickerView.clearSelection();
        }
    }

    private void onDoneClick(View view) {
        saveFrame();
    }

    /**
     * The selection is cleared before the capture so the saved image is taken with no sticker
     * selected.
     */
    private void saveFrame() {
        stickerView.clearSelection();
        loadingDialog.show(R.string.saving_frame, R.string.loading_3dots);
        Task.create(emitter -> saveOnBackgroundThread(emitter))
                .subscribeOn(Schedulers.background())
                .observeOn(Schedulers.mainThread())
                .subscribe(new Observer<String>() {
                    private void deliverResult(String filePath) {
                        loadingDialog.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("FrameByUserPath", filePath);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        // Delivery waits one second; deliverResult then dismisses the loading
                        // dialog, returns the path under FrameByUserPath with RESULT_OK and
                        // finishes the activity.
                        new Handler().postDelayed(() -> deliverResult(filePath), 1000);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the loading dialog closes; the activity stays open so
                        // the user can try again.
                        LogUtils.i("VAPORGRAM", "saveFrame throw error : " + e.getMessage());
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * The colour is applied through post, on a later pass of the main thread's queue rather than
     * inside the click that opened the panel.
     */
    private void showColorPanel(int color) {
        colorLineSeekBar.post(() -> setShadowColor(color));
    }

    private void ensureStickerViewVisible() {
        if (stickerView.getVisibility() != View.VISIBLE) stickerView.setVisibility(View.VISIBLE);
    }

    /**
     * Only reached with a selected sticker, since onCropClick checks for one. The aspect ratio of
     * -1 by -1 leaves the crop free, and the result under 20142 replaces the sticker through
     * addStickerFromUrl.
     */
    private void launchImageCropperForSticker() {
        String currentStickerPath = stickerView.getCurrentSticker().getPath();
        Intent intent = new Intent(FrameCreatorActivity.this, ImageCropperActivity.class);
        intent.putExtra("filePath", currentStickerPath);
        intent.putExtra("isSticker", true);
        intent.putExtra("aspectRatioX", -1);
        intent.putExtra("aspectRatioY", -1);
        intent.putExtra("isMainPage", false);
        startActivityForResult(intent, 20142);
    }

    /**
     * Configures the sticker view, then wires the sticker-menu buttons, the transparency slider
     * and the sticker callbacks; initViews calls it last, after every view used here has been
     * found.
     */
    private void setupStickerView() {
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setShowBorder(true);
        stickerView.setShowLine(false);
        stickerView.setNeedToScale(true);
        stickerView.setNoStickerFound(FrameCreatorActivity.this);
        transparentStickerButton.setOnClickListener(this::onTransparentStickerClick);
        transparentBackButton.setOnClickListener(this::onTransparentBackClick);
        cropButton.setOnClickListener(this::onCropClick);
        removeStickerButton.setOnClickListener(this::onRemoveClick);
        cloneStickerButton.setOnClickListener(this::onCloneClick);
        eraserButton.setOnClickListener(this::onEraserClick);
        transparentSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (stickerView.getCurrentSticker() != null) {
                    // The alpha range 0-255 is shown as a percentage
                    transparentValueView.setText(String.valueOf((int) (seekBar.getProgress() / 2.55)));
                    // For example, progress 128 displays 50 (128 / 2.55 = 50.2, truncated) and
                    // sets alpha 128 on the drawable; invalidate redraws with it.
                    stickerView.getCurrentSticker().getDrawable().setAlpha(seekBar.getProgress());
                    stickerView.invalidate();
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
        borderButton.setOnClickListener(this::onBorderClick);
        stickerView.setOnStickerOperationListener(
                new StickerView.OnStickerOperationListener() {
                    @Override
                    public void onStickerAdded(Sticker sticker,
                                               boolean isLoadingProcess) {
                        // Each added sticker is refreshed and redrawn; outside a loading pass an
                        // open sticker menu is closed.
                        sticker.refresh();
                        stickerView.invalidate();
                        if (!isLoadingProcess && ((stickerMenu.getVisibility()) == View.VISIBLE)) FrameCreatorActivity.this.hideStickerMenu();
                    }

                    @Override
                    public void onStickerClicked(
                            Sticker sticker) {
                        // Clicks on locked stickers change neither selection nor menu.
                        if (!sticker.isLocked()) {
                            stickerView.refreshSelection();
                            updateStickerMenu(sticker);
                        }
                    }

                    @Override
                    public void onStickerDeleted(
                            Sticker sticker) {

                    }

                    @Override
                    public void onStickerDragFinished(
                            Sticker sticker) {

                    }

                    @Override
                    public void onStickerTouchedDown(
                            Sticker sticker) {

                    }

                    @Override
                    public void onStickerZoomFinished(
                            Sticker sticker) {

                    }

                    @Override
                    public void onStickerFlipped(
                            Sticker sticker) {

                    }

                    @Override
                    public void onStickerDoubleTapped(
                            Sticker sticker) {

                    }

                    // The menu is hidden when it is open, or when a selected, unlocked sticker
                    // exists; with neither, nothing changes.
                    @Override
                    public void onEmptyAreaTouched() {
                        if (stickerMenu.getVisibility() == View.VISIBLE) {
                            hideStickerMenu();
                        } else {
                            if (stickerView.getCurrentSticker() != null && !stickerView.getCurrentSticker().isLocked()) {
                                hideStickerMenu();
                            }
                        }
                    }

                    @Override
                    public void onStickerDuplicateRequested(Sticker sticker) {
                        // Duplication uses the text or image path depending on the selected
                        // sticker, as onCloneClick does.
                        if (stickerView.getCurrentSticker() != null) {
                            if (stickerView.getCurrentSticker().isTextSticker()) {
                                stickerView.duplicateTextSticker();
                            } else {
                                stickerView.duplicateSticker();
                            }
                        }
                    }

                    @Override
                    public void onStickerSelected(Sticker sticker) {
                        // The menu updates for any selected sticker, but the selection refresh and
                        // the slider sync to the sticker's alpha happen only when it is unlocked.
                        updateStickerMenu(sticker);
                        if (!sticker.isLocked()) {
                            stickerView.refreshSelection();
                            if (stickerView.getCurrentSticker() != null) {
                                transparentSlider.setProgress(stickerView.getCurrentSticker().getAlpha());
                            }
                        }
                    }

                    @Override
                    public void onEmptyAreaClicked() {
                        if (stickerMenu.getVisibility() == View.VISIBLE) {
                            hideStickerMenu();
                        } else {
                            if (stickerView.getCurrentSticker() != null && !stickerView.getCurrentSticker().isLocked()) {
                                hideStickerMenu();
                            }
                        }
                    }

                    @Override
                    public void onStickerMoved(Sticker sticker) {

                    }

                    @Override
                    public void onStickerTouched(Sticker sticker) {
                        stickerView.refreshSelection();
                        if (stickerView.getCurrentSticker() != null) {
                            transparentSlider.setProgress(stickerView.getCurrentSticker().getAlpha());
                        }
                        updateStickerMenu(sticker);
                    }

                    @Override
                    public void onStickerEdited(Sticker sticker) {

                    }
                }
        );
    }

    /**
     * Finds views and creates the dialogs; onCreate runs it before attaching any listener, and it
     * ends with setupStickerView, which uses the sticker-menu views found here.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.title)).setTypeface(FontUtils.getTitleTypeface(getApplicationContext()));
        frameShapeView = findViewById(R.id.frameShape);
        ransomNoteStickerButton = findViewById(R.id.ransomNoteSticker);
        popupStickerButton = findViewById(R.id.popupSticker);
        popupDialog = new PopupStickersDialog(getApplicationContext(), this);
        alignedTextDialog = new StylishTextDialog(getApplicationContext(), this);
        ransomNoteDialog = new RansomNoteDialog(getApplicationContext(), this);
        maskFrame = findViewById(R.id.maskFrameLayout);
        colorFrameButton = findViewById(R.id.colorFrame);
        textStickerDialog = new TextStickerDialog(getApplicationContext(), this);
        stickerView = findViewById(R.id.stickerView);
        imageFrameButton = findViewById(R.id.imageFrame);
        frameSourceView = findViewById(R.id.frameSource);
        colorsPanel = findViewById(R.id.colorsPanel);
        containerLayout = findViewById(R.id.container);
        stylesStickersDialog = new StylesStickersDialog(
                getApplicationContext(), FrameCreatorActivity.this);
        stylesStickersButton = findViewById(R.id.stylesStickers);
        textStylishStickersButton = findViewById(R.id.textStylishStickers);
        colorBackView = findViewById(R.id.colorBack);
        bottomMenuItems = findViewById(R.id.bottomMenuItems);
        colorLineSeekBar = findViewById(R.id.colorLineSeekBar);
        // Initial frame colour until the colour seek bar reports a change.
        selectedColor = ColorResources.get(R.color.target_pink);
        backgroundsDialog = BackgroundsChooserDialog.newInstance();
        // This activity receives background picks, gallery clicks and search queries from the
        // dialog.
        backgroundsDialog.setListener(this);
        loadingDialog = new LoadingDialog(this);
        mediaPicker = new MediaPicker();
        progressGif = findViewById(R.id.topIndeterminateProgressBar);
        // The label starts at frame 1, matching frameIndex 0.
        frameShapeView.setText(StringResources.get(R.string.frame_number)
                .replace("x", String.valueOf(1)));
        doneView = findViewById(R.id.done);
        frameItemsScrollView = findViewById(R.id.frameItems);
        stickersButton = findViewById(R.id.stickers);
        stickersItemsScrollView = findViewById(R.id.stickersItems);
        stickersChooserDialog = StickersChooserDialog.newInstance();
        transparentValueView = findViewById(R.id.transparentValue);
        flipHorizontalButton = findViewById(R.id.flipHorizontal);
        flipVerticalButton = findViewById(R.id.flipVertical);
        borderButton = findViewById(R.id.border);
        eraserButton = findViewById(R.id.eraser);
        cropButton = findViewById(R.id.crop);
        removeStickerButton = findViewById(R.id.removeSticker);
        cloneStickerButton = findViewById(R.id.cloneSticker);
        transparentSlider = findViewById(R.id.transparentSlider);
        stickerMenu = findViewById(R.id.stickerMenu);
        transparentStickerButton = findViewById(R.id.transparentSticker);
        transparentBackButton = findViewById(R.id.transparentBack);
        transparentLayout = findViewById(R.id.transparentLayout);
        // The hint animation is shown only on the first visit
        if (!PreferenceStore.getInstance()
                .getBoolean("isFrameCreatorAnimationDone", false)) {
            // Shown after 250 ms; the flag is stored at once, so leaving before it fires still
            // counts as seen.
            new Handler().postDelayed(this::showDoneAnimation,
                    250);
            PreferenceStore.getInstance()
                    .putBoolean("isFrameCreatorAnimationDone", true);
        }
        textStickerButton = findViewById(R.id.textSticker);
        setupStickerView();
    }

    /**
     * The transparency panel takes the place of the sticker item row; onTransparentBackClick swaps
     * them back.
     */
    private void onTransparentStickerClick(View transparentStickerView) {
        stickersItemsScrollView.setVisibility(View.GONE);
        transparentLayout.setVisibility(View.VISIBLE);
    }

    private void onTransparentBackClick(View transparentBackView) {
        transparentLayout.setVisibility(View.GONE);
        stickersItemsScrollView.setVisibility(View.VISIBLE);
    }

    private void onCropClick(View cropView) {
        if (stickerView.getCurrentSticker() != null) launchImageCropperForSticker();
    }

    private void onRemoveClick(View removeView) {
        if (stickerView.getCurrentSticker() != null) {
            stickerView.removeCurrentSticker();
        }
    }

    private void onCloneClick(View cloneView) {
        if (stickerView.getCurrentSticker() != null) {
            if (stickerView.getCurrentSticker().isTextSticker()) {
                stickerView.duplicateTextSticker();
            } else {
                stickerView.duplicateSticker();
            }
        }
    }

    /**
     * Sends the selected sticker's path, and whether its bitmap has an alpha channel, to
     * BackgroundRemoverActivity; the result under 3154 replaces the sticker.
     */
    private void onEraserClick(View eraserView) {
        if (stickerView.getCurrentSticker() != null) {
            Intent intent = new Intent(this, BackgroundRemoverActivity.class);
            intent.putExtra("imagePath", stickerView.getCurrentSticker().getPath());
            intent.putExtra("isTransparent",
                    stickerView.getCurrentSticker().getBitmap().hasAlpha());
            intent.putExtra("isRetrowave", false);
            startActivityForResult(intent, 3154);
        }
    }

    private void onFlipHorizontalClick(View flipHorizontalView) {
        stickerView.flipHorizontal();
    }

    /**
     * Background gallery picks use code 1995, which onPickerResult forwards to a square crop.
     */
    @Override
    public void onGalleryClick() {
        backgroundsDialog.dismissDialog();
        mediaPicker.with(this)
                .type(MediaType.PICTURES)
                .pick(1995);
    }

    /**
     * Searched backgrounds return under 3341 and are loaded into frameSourceView.
     */
    @Override
    public void onSearch(String query) {
        Intent intent = new Intent(this, BackgroundSearchActivity.class);
        intent.putExtra(
                "keywordToSearch", query);
        intent.putExtra("searchType", "backgrounds");
        backgroundsDialog.dismissDialog();
        startActivityForResult(intent, 3341);
    }

    @Override
    public void onItemClick(ImageItem backgroundItem) {
    }

    /**
     * Dialog-chosen backgrounds are set directly from the given bitmap, without a Glide load.
     */
    @Override
    public void onBackgroundSelected(String imagePath, Bitmap imageBitmap) {
        frameSourceView.setImageBitmap(imageBitmap);
        backgroundsDialog.dismissDialog();
    }

    @Override
    protected void attachBaseContext(Context baseContext) {
        super.attachBaseContext(ContextWrappers.wrap(baseContext));
    }

    /**
     * Common end point for new image stickers: isRainbow decides whether BitmapUtils.trim runs
     * before wrapping the bitmap in a DrawableSticker. The path is kept for crop and eraser, and
     * the non-text flag makes updateStickerMenu show the image tools.
     */
    void addBitmapSticker(Bitmap stickerBitmap, String thumbnailUrl, boolean isRainbow) {
        Sticker sticker = new DrawableSticker(isRainbow
                ? ImageUtils.bitmap2Drawable(BitmapUtils.trim(stickerBitmap)) : ImageUtils.bitmap2Drawable(stickerBitmap));
        sticker.setPath(thumbnailUrl);
        sticker.setTextSticker(false);
        stickerView.addSticker(sticker);
    }

    @Override
    public void onNoStickerFound() {
    }

    /**
     * Swaps the bottom menu for the sticker menu, closes an open transparency panel by clicking
     * its back button, and scrolls the item row when the selected sticker is an image.
     */
    public void showStickerMenu() {
        bottomMenuItems.setVisibility(View.GONE);
        stickerMenu.setVisibility(View.VISIBLE);
        ViewUtils.animateIn(stickerMenu);
        if (transparentLayout.getVisibility() == View.VISIBLE) transparentBackButton.performClick();
        if (stickerView != null && stickerView.getCurrentSticker() != null && !stickerView.getCurrentSticker().isTextSticker()) ViewUtils.animateScroll(stickersItemsScrollView);
    }

    /**
     * hideProgress reverses both steps, using INVISIBLE so the indicator keeps its space in the
     * layout.
     */
    public void showProgress() {
        progressGif.setVisibility(View.VISIBLE);
        progressGif.setFreezesAnimation(false);
    }

    /**
     * Only RESULT_OK results are handled: 1977 and 3341 load backgrounds, 2804 refreshes
     * templates, 20142 and 3154 replace the selected sticker, 36214 and 13495 add stickers. Any
     * other code goes to MediaPicker, which calls onPickerResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1977) {
                showProgress();
                if (data != null) {
                    String croppedFilePath = (String) data.getExtras().get("croppedBackgroundPath");
                    loadBackgroundImage(croppedFilePath);
                }
            } else if (requestCode == 3341) {
                showProgress();
                if (data != null) {
                    String backgroundPath = (String) data.getExtras().get("searchedItemPath");
                    loadBackgroundImage(backgroundPath);
                }
            } else if (requestCode == 2804) {
                textStickerDialog.refreshTemplates();
            } else if (requestCode == 20142) {
                if (data != null) {
                    String croppedFilePath = (String) data.getExtras().get("croppedStickerPath");
                    addStickerFromUrl(croppedFilePath);
                }
            } else if (requestCode == 36214) {
                if (data != null) {
                    String searchedStickerPath = (String) data.getExtras().get("searchedItemPath");
                    addSearchedSticker(searchedStickerPath);
                }
            } else if (requestCode == 13495) {
                if (data != null) {
                    ensureStickerViewVisible();
                    String popUpStickerUrl = (String) data.getExtras().get("popupSticker");
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(popUpStickerUrl)
                            .h()
                            .into(new CustomTarget<Bitmap>(1280, 1280) {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    addBitmapSticker(bitmap, popUpStickerUrl, true);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {

                                }
                            });
                }
            } else if (requestCode == 3154) {
                if (data != null) {
                    String noBgSticker = (String) data.getExtras().get("noBgBackground");
                    addStickerFromUrl(noBgSticker);
                }
            } else mediaPicker.handleResult(requestCode, resultCode, data,
                    FrameCreatorActivity.this, this::onPickerResult);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_creator);
        initViews();
        frameShapeView.setOnClickListener(this::onFrameShapeClick);
        colorFrameButton.setOnClickListener(this::onColorFrameClick);
        colorLineSeekBar.setOnColorChangeListener(color -> saveColorOnUiThread(color));
        colorBackView.setOnClickListener(this::onColorBackClick);
        imageFrameButton.setOnClickListener(this::onBackgroundsClick);
        popupStickerButton.setOnClickListener(this::onPopupStickerClick);
        ransomNoteStickerButton.setOnClickListener(this::onRansomNoteStickerClick);
        stylesStickersButton.setOnClickListener(this::onStylesStickersClick);
        textStylishStickersButton.setOnClickListener(this::onRansomNoteClick);
        containerLayout.setOnClickListener(this::onContainerClick);
        doneView.setOnClickListener(this::onDoneClick);
        stickersButton.setOnClickListener(this::onStickersClick);
        textStickerButton.setOnClickListener(this::onTextStickerClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        if (stickersChooserDialog != null && stickersChooserDialog.isShowing()) stickersChooserDialog.dismissDialog();
        if (backgroundsDialog != null && backgroundsDialog.isShowing()) backgroundsDialog.dismissDialog();
        if (textStickerDialog != null && textStickerDialog.isShowing()) textStickerDialog.dismiss();
        if (alignedTextDialog != null && alignedTextDialog.isShowing()) alignedTextDialog.dismiss();
        if (stylesStickersDialog != null && stylesStickersDialog.isShowing()) stylesStickersDialog.dismiss();
        if (ransomNoteDialog != null && ransomNoteDialog.isShowing()) ransomNoteDialog.dismiss();
        if (popupDialog != null && popupDialog.isShowing()) popupDialog.dismiss();
    }

    /**
     * Reverses showStickerMenu and animates the bottom menu back in.
     */
    public void hideStickerMenu() {
        stickerMenu.setVisibility(View.GONE);
        bottomMenuItems.setVisibility(View.VISIBLE);
        ViewUtils.animateIn(bottomMenuItems);
    }

    public void hideProgress() {
        progressGif.setVisibility(View.INVISIBLE);
        progressGif.setFreezesAnimation(true);
    }
}
