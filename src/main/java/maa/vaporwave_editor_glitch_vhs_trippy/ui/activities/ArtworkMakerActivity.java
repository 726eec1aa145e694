/*
 * Runs a single-screen editor where the user builds artwork from a background (a still image or a
 * GIF) and a stack of stickers (images, GIFs, text) on a StickerView inside a fixed-aspect frame,
 * then exports it. Pickers, dialogs and child activities report back through onActivityResult or
 * listener callbacks. Each result then sets the background, adds a sticker through
 * addBitmapSticker, or replaces the selected sticker. Selecting a sticker swaps the bottom menu
 * for a sticker menu. At export, the gifBackground flag and the presence of GIF stickers decide
 * between a PNG snapshot and a recorded MP4.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.f_2;
import com.blankj.utilcode.util.l_2;
import com.bumptech.glide.k_2;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.chrisbanes.photoview.PhotoView;

import adapters.StickerListAdapter;

import dialogs.BackgroundsChooserDialog;
import dialogs.BorderDialog;
import dialogs.ExitDialog;
import dialogs.LoadingDialog;
import dialogs.PopupStickerDialog;
import dialogs.RansomNoteDialog;
import dialogs.StickersChooserDialog;
import dialogs.StylesDialog;
import dialogs.TextStickerDialog;
import dialogs.TextStylishDialog;

import dragdrop.DragSortHelper;

import graphics.DrawableSticker;
import graphics.RetrowaveEffect;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import listeners.BackgroundChooserListener;
import listeners.StickersChooserListener;
import listeners.TextStickerListener;
import listeners.TextStylishListener;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.DynamicFrameLayout;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.Sticker;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.StickerView;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AdManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AppHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AspectRatioUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.BitmapUtilsKtn;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.Constants;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FileUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.MediaPicker;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.VibrationUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ViewAnimations;

import models.AspectRatio;
import models.TextStickerConfig;
import models.TextStyle;
import models.VideoInfo;
import models.VideoSize;

import notes.RansomNoteMaker;

import o2.h_2;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import types.MediaType;
import types.TextAlignment;

import u1.n_2;
import u1.q_2;

import y1.j_2;

/**
 * Acts as the backgrounds dialog's listener, as the StickerView's empty-state listener, and as the
 * Drawable.Callback of GIF sticker drawables. onCreate runs initViews before anything else,
 * because every view field starts out null.
 */
public class ArtworkMakerActivity extends AppCompatActivity implements BackgroundChooserListener, StickerView.NoStickerFoundListener, Drawable.Callback {


    private TextStickerDialog textStickerDialog;

    /**
     * Filled once in initViews from AspectRatioUtils. Two indexes read it: aspectCycleIndex, the
     * resize button's cursor, and aspectRatioIndex, the ratio applied to the frame and used for
     * the recording size.
     */
    private final ArrayList aspectRatios = new ArrayList();
    private int aspectCycleIndex = 0;

    /**
     * Handed to the backgrounds dialog each time it opens. It starts true, and the background load
     * callbacks set it to true again.
     */
    private boolean backgroundsReady = true;
    /**
     * Shown only while the canvas holds no stickers; onStickerAdded hides it and onNoStickerFound
     * restores it.
     */
    private HorizontalImageTextButton resizeButton;
    private HorizontalImageTextButton retrowaveButton;
    private HorizontalImageTextButton backgroundsButton;
    private HorizontalImageTextButton patternButton;
    private RecyclerView stickersList;
    /**
     * Set when the slide-in or slide-out starts, not when the animation ends. onDoneClick and
     * onBackPressed read it to decide whether a press only closes the list.
     */
    private boolean stickerListShown = false;

    /**
     * Generic failure toast shared by the recorder error callback and the missing-recording branch
     * of a video export.
     */
    private static void showErrorToast() {
        ToastUtils.u(q_2.c(R.string.toast_something_went_wrong));
    }

    /**
     * Ignores the error codes and shows the generic failure toast on the main thread.
     */
    private void onRecordError(MediaRecorder recorder, int what, int extra) {
        runOnUiThread(() -> showErrorToast());
    }

    /**
     * Configures and starts the recorder for a video export. The MediaRecorder setters follow the
     * order Android requires: source, then output format, then frame rate, encoder, size and bit
     * rate, then prepare before start. Moving a step out of that order makes the recorder throw.
     * The frame size comes from the currently applied ratio, and 8000000 is 8 Mbit/s at 30 frames
     * per second. On success emitter.c gets TRUE. On any exception the recorder is reset and
     * released before the exception goes to emitter.b.
     */
    private void recordVideo(s8.b_2 recorder, String outputPath, d3.c_2 emitter) {
        try {
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(((AspectRatio) aspectRatios.get(aspectRatioIndex)).getWidth(), ((AspectRatio) aspectRatios.get(aspectRatioIndex)).getHeight());
            recorder.setVideoEncodingBitRate(8000000);
            recorder.setOutputFile(outputPath);
            ArtworkMakerActivity activity = this;
            recorder.setOnErrorListener((mediaRecorder, what, extra) -> activity.onRecordError(mediaRecorder, what, extra));
            recorder.n(stickerView);
            recorder.prepare();
            recorder.start();
            emitter.c(Boolean.TRUE);
        } catch (Exception e) {
            recorder.reset();
            recorder.release();
            emitter.b(e);
        }
    }

    /**
     * Called by the drag-sort helper when a row is dropped. It removes the sticker at fromIndex
     * and reinserts it at toIndex, so rows A, B, C moved from 0 to 2 become B, C, A. The adapter
     * is then refreshed, GIF callbacks are reattached, and a vibration is requested using the
     * stored vibration flag.
     */
    private void moveSticker(int fromIndex, int toIndex) {
        Sticker sticker = stickerListAdapter.getSticker(fromIndex);
        stickerListAdapter.removeSticker(fromIndex);
        stickerListAdapter.insertSticker(toIndex, sticker);
        refreshStickerCallbacks(stickerListAdapter);
        VibrationUtils.vibrate(getApplicationContext(), vibrationEnabled);
    }

    /**
     * Loads a gallery GIF into the main background view and shows the top progress bar until a
     * callback fires. On success it sets gifBackground, so a later save records video instead of a
     * PNG. On failure it hides the progress bar and shows a toast, and gifBackground keeps its
     * previous value.
     */
    private void loadGifBackground(String path) {
        showProgress();
        k_2 loadRequest =
                (k_2) ((k_2) com.bumptech.glide.b_2.t(getApplicationContext())
                        .d()
                        .E0(path)
                        .h())
                        .T(700, 700);

        loadRequest.A0(
                new n2.e_2() {
                    public boolean handleReady(
                            j2.c_2 resource,
                            Object model,
                            h_2 target,
                            w1.a_2 dataSource,
                            boolean isFirstResource) {
                        backgroundsReady = true;
                        hideProgress();
                        YoYo.with(Techniques.Landing).playOn(fixedAspectLayout);
                        gifBackground = true;
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(
                            y1.q_2 e, Object model, h_2 target, boolean isFirstResource) {
                        hideProgress();
                        ToastUtils.r(R.string.toast_something_went_wrong);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(
                            Object resource,
                            Object model,
                            h_2 target,
                            w1.a_2 dataSource,
                            boolean isFirstResource) {
                        return handleReady((j2.c_2) resource, model, target, dataSource, isFirstResource);
                    }
                }).y0(mainBackgroundView);
    }

    /**
     * GIF spinner toggled by showProgress and hideProgress; it is also passed to the StickerView
     * text-sticker builders.
     */
    GifImageView topProgressBar;

    /**
     * Builds a GIF sticker from a chooser resource and keeps its drawable in gifDrawable so
     * startVideoConversion can pause it. The activity becomes the drawable's callback, so frame
     * updates reach invalidateDrawable. If the GifDrawable cannot be created, the IOException is
     * printed and nothing is added.
     */
    final void applyGifSticker(j2.c_2 resource) {
        Sticker gifSticker = new DrawableSticker();
        try {
            gifDrawable = new GifDrawable(resource.c());
            gifSticker = new DrawableSticker(gifDrawable);
            gifSticker.setGif(true);
            gifDrawable.setCallback(this);
            stickerView.addSticker(gifSticker);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Works like applyGifSticker but reads the GIF from a file path and keeps no reference in
     * gifDrawable. No path is set on the sticker, which is why updateMenuForSticker hides the
     * path-based and bitmap-based actions for GIF stickers.
     */
    private void addGifSticker(String path) {
        Sticker gifSticker = new DrawableSticker();
        try {
            Drawable gif = new GifDrawable(path);
            gifSticker = new DrawableSticker(gif);
            gifSticker.setGif(true);
            gif.setCallback(this);
            stickerView.addSticker(gifSticker);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the retrowave pipeline on the given bitmap while a loading dialog shows. The saved PNG
     * path comes back and goes to addImageSticker as a trimmed, normal-size sticker. Any error
     * dismisses the dialog, shows a toast and logs the message.
     */
    private void applyRetrowaveFilter(Bitmap bitmap) {
        loadingDialog.show(R.string.retrowave, R.string.loading_3dots);
        ArtworkMakerActivity activity = this;
        d3.a_2.c(emitter -> activity.buildRetrowaveBitmap(bitmap, emitter)).f(e3.c_2.a()).e(e3.c_2.b()).d(new d3.d_2() {
            public void a(Object p0) {
                onSuccess((String) p0);
            }

            public void onSuccess(String path) {
                loadingDialog.dismiss();
                addImageSticker(path, true, false);
            }

            public void b(Throwable e) {
                loadingDialog.dismiss();
                ToastUtils.r(R.string.toast_something_went_wrong);
                l_2.k("VAPORGRAM", "applyRetrowaveFilter, throw error : " + e.getMessage());
            }
        });
    }

    /**
     * Handles sticker search results (request 36214). Despite its name, it turns the downloaded
     * image into a trimmed sticker through addBitmapSticker rather than setting the background.
     * The progress bar is hidden both on success and when the load is cleared.
     */
    private void loadRemoteBackground(String path) {
        showProgress();

        k_2 request = (k_2) ((k_2) com.bumptech.glide.b_2.t(getApplicationContext())
                .b()
                .E0(path)
                .e(j_2.a))
                .h();

        int i = Constants.STICKER_SIZE;

        request.v0(new o2.c_2(i, i) {
                    @Override
                    public void onResourceReady(Object resource, p2.d_2 transition) {
                        applyBitmap((Bitmap) resource, transition);
                    }

                    public void applyBitmap(Bitmap bitmap, p2.d_2 transition) {
                        addBitmapSticker(bitmap, path, true);
                        hideProgress();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        hideProgress();
                    }
                }
        );
    }

    /**
     * Exports a PNG: captureStickerOnUiThread writes the snapshot and hands back its path. After a
     * 1500 ms delay the path goes to f_2.y, the dialog is dismissed, a saved toast appears and
     * AppHelper opens the file. The error callback only logs the message.
     */
    private void captureAndSaveAsImage() {
        loadingDialog.show(R.string.saving_image, R.string.loading_3dots);
        ArtworkMakerActivity activity = this;
        d3.a_2.c(emitter -> activity.captureStickerOnUiThread(emitter)).f(e3.c_2.a()).e(e3.c_2.b()).d(new d3.d_2() {
            public void a(Object p0) {
                onSuccess((String) p0);
            }

            public void onSuccess(String path) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        f_2.y(path);
                        loadingDialog.dismiss();
                        ToastUtils.r(R.string.toast_image_saved);
                        AppHelper.showSavedMedia(ArtworkMakerActivity.this, path);
                    }
                }, 1500L);
            }


            public void b(Throwable e) {
                l_2.k("VAPORGRAM", "captureAndSaveAsImage, throw error : " + e.getMessage());
            }
        });
    }

    /**
     * Loads a still image into the main background view and clears gifBackground once it is ready,
     * so a later save can take the PNG route. Gallery pictures, background search results and
     * pattern maker results all come through here.
     */
    private void setBackgroundImage(String path) {
        showProgress();
        k_2 loadRequest = (k_2) ((k_2) com.bumptech.glide.b_2.t(getApplicationContext()).b().E0(path).h()).T(1280, 1280);
        loadRequest.A0(
                (new n2.e_2() {
                    @Override
                    public boolean onLoadFailed(y1.q_2 e, Object model, h_2 target, boolean isFirstResource) {
                        hideProgress();
                        ToastUtils.r(R.string.toast_something_went_wrong);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, h_2 target, w1.a_2 dataSource, boolean isFirstResource) {
                        return handleReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                    }

                    public boolean handleReady(Bitmap bitmap, Object model, h_2 target, w1.a_2 dataSource, boolean isFirstResource) {
                        backgroundsReady = true;
                        hideProgress();
                        YoYo.with(Techniques.Landing).playOn(fixedAspectLayout);
                        gifBackground = false;
                        return false;
                    }

                })).y0(this.mainBackgroundView);
    }

    /**
     * Sends the selected sticker's file path to the cropper, with -1 for both aspect axes. The
     * result arrives as request 20142 and replaces the selected sticker through
     * addStickerFromPath. A sticker must be selected first, which onCropClick checks.
     */
    private void cropSticker() {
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
     * Loads an image file as a new sticker. large picks LARGE_STICKER_SIZE instead of STICKER_SIZE
     * for the target; gallery pictures use it. asSticker decides whether addBitmapSticker trims
     * transparent borders. The progress bar is hidden in both the ready and the cleared callbacks.
     */
    private void addImageSticker(String path, boolean asSticker, boolean large) {
        showProgress();

        k_2 request = (k_2) ((k_2) ((k_2) com.bumptech.glide.b_2.t(getApplicationContext())
                .b()
                .E0(path)
                .e(j_2.b))
                .e0(true))
                .h();

        o2.c_2 target = new o2.c_2(large ? Constants.LARGE_STICKER_SIZE : Constants.STICKER_SIZE, large ? Constants.LARGE_STICKER_SIZE : Constants.STICKER_SIZE) {
            @Override
            public void onResourceReady(Object resource, p2.d_2 transition) {
                applyBitmap((Bitmap) resource, transition);
            }


            public void applyBitmap(Bitmap bitmap, p2.d_2 transition) {
                addBitmapSticker(bitmap, path, asSticker);
                hideProgress();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                hideProgress();
            }

        };

        request.v0(
                target
        );
    }

    /**
     * Adds a sticker from a path produced by the text-sticker builders. Unlike addImageSticker, it
     * neither shows nor hides the progress bar, and a cleared load does nothing.
     */
    final void addRemoteSticker(String path, boolean asSticker) {
        com.bumptech.glide.b_2.t(getApplicationContext()).b().E0(path).v0(new o2.c_2(Constants.STICKER_SIZE, Constants.STICKER_SIZE) {
                    @Override
                    public void onResourceReady(Object resource, p2.d_2 transition) {
                        applyBitmap((Bitmap) resource, transition);
                    }

                    public void applyBitmap(Bitmap bitmap, p2.d_2 transition) {
                        addBitmapSticker(bitmap, path, asSticker);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                }
        );
    }

    /**
     * Builds a ransom-note sticker. The first argument is the text from the ransom note dialog,
     * whatever the parameter is called. renderRanNoteToFile produces a PNG, which is added
     * untrimmed at normal size. Errors are only logged.
     */
    private void makeRanNote(String preferenceKey, TextAlignment alignment) {
        showProgress();
        ArtworkMakerActivity activity = this;
        d3.a_2.c(emitter -> activity.renderRanNoteToFile(preferenceKey, alignment, emitter)).f(e3.c_2.a()).e(e3.c_2.b()).d(new d3.d_2() {

            public void a(Object p0) {
                onSuccess((String) p0);
            }

            public void onSuccess(String path) {
                addImageSticker(path, false, false);
            }

            public void b(Throwable e) {
                l_2.k("VAPORGRAM", "makeRanNote, throw error : " + e.getMessage());
            }
        });
    }

    // Renders the ransom note text and pads it onto the text background when it is shorter.
    private void renderRanNoteToFile(String text, TextAlignment alignment, d3.c_2 emitter) {
        try {
            Bitmap noteBitmap = RansomNoteMaker.createBitmap(getApplicationContext(), text, alignment);
            Bitmap background = ImageUtils.getBitmap(R.drawable.sticker_transparent_background_text);
            Bitmap result = noteBitmap.getHeight() < background.getHeight()
                    ? BitmapUtils.placeOnBackground(background, noteBitmap) : noteBitmap;
            String path = FileUtils.createTempPath(getApplicationContext(), ".png");
            ImageUtils.save(result, path, Bitmap.CompressFormat.PNG);
            emitter.c(path);
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    /**
     * Hides the top progress bar. It pairs with showProgress, which sets the opposite visibility
     * and freeze flag.
     */
    private void hideProgress() {
        topProgressBar.setVisibility(View.INVISIBLE);
        topProgressBar.setFreezesAnimation(true);
    }

    /**
     * Switches to the sticker menu only while the bottom menu is showing, so selecting another
     * sticker with the sticker menu open leaves the menu as it is. GIF stickers hide eraser,
     * border and crop, because those actions start from the sticker's path or bitmap and GIF
     * stickers are created without a path.
     */
    private void updateMenuForSticker(Sticker sticker) {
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
     * Sets the StickerView's behaviour flags and wires every sticker-menu button and StickerView
     * event to this activity. It must run after initViews has looked up the buttons, since it
     * dereferences all of them.
     */
    private void setupStickerListeners() {

        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setShowBorder(true);
        stickerView.setShowLine(false);
        stickerView.setNeedToScale(true);
        stickerView.setNoStickerFound(this);

        ArtworkMakerActivity activity = this;
        this.transparentStickerButton.setOnClickListener(view -> activity.showTransparentLayout(view));

        this.transparentBackView.setOnClickListener(view -> activity.hideTransparentLayout(view));

        this.cropButton.setOnClickListener(view -> activity.onCropClick(view));
        this.removeStickerButton.setOnClickListener(view -> activity.onRemoveStickerClick(view));
        // The clone button duplicates the selected sticker, using the GIF-specific duplicate for
        // GIF stickers, just as a double tap does.
        this.cloneStickerButton.setOnClickListener(view -> activity.onToggleStickerLockClick(view));
        this.eraserButton.setOnClickListener(view -> activity.openBackgroundRemover(view));

        this.transparentSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Applies the slider value as the selected sticker's drawable alpha, 0 to 255, and
            // shows it as a percent. For example, progress 128 gives 128 / 2.55 = 50.2, displayed
            // as 50. Nothing happens when no sticker is selected.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (stickerView.getCurrentSticker() != null) {
                    transparentValueText.setText(String.valueOf((int) (seekBar.getProgress() / 2.55)));
                    stickerView.getCurrentSticker().getDrawable().setAlpha(seekBar.getProgress());
                    stickerView.invalidate();
                }
            }
        });
        this.flipHorizontalButton.setOnClickListener(view -> activity.onFlipHorizontalClick(view));
        this.flipVerticalButton.setOnClickListener(view -> activity.onFlipVerticalClick(view));
        this.sortStickersView.setOnClickListener(view -> activity.onSortStickersClick(view));
        this.borderButton.setOnClickListener(view -> activity.openBorderPicker(view));
        this.stickerView.setOnStickerOperationListener(
                new StickerView.OnStickerOperationListener() {
                    @Override
                    public void onStickerDeleted(Sticker sticker, boolean fromUser) {
                        sticker.release();
                        stickerView.invalidate();
                        // Closes the sticker menu only for deletions not flagged as coming from
                        // the user. The sort button is hidden once the count reaches zero.
                        if (!fromUser && stickerMenuLayout.getVisibility() == View.VISIBLE) {
                            hideStickerMenu();
                        }
                        if (stickerView.getStickerCount() == 0) {
                            sortStickersView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onStickerTouchedDown(Sticker sticker) {
                        // Locked stickers are ignored here: no highlight, no list hiding and no
                        // menu change.
                        if (!sticker.isLocked()) {
                            stickerView.highlightCurrentSticker();
                            hideStickerList();
                            updateMenuForSticker(sticker);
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
                    public void onStickerRotated(Sticker sticker) {
                    }

                    @Override
                    public void onStickerMoved(Sticker sticker) {
                    }

                    @Override
                    public void onStickerScaled(Sticker sticker) {
                    }

                    @Override
                    public void onOutsideClicked() {
                        // Both branches close the sticker menu, and hideStickerMenu does nothing
                        // unless the menu is visible. In effect, a tap outside any sticker closes
                        // an open menu.
                        if (stickerMenuLayout.getVisibility() == View.VISIBLE) {
                            hideStickerMenu();
                        } else if (stickerView.getCurrentSticker() != null
                                && !stickerView.getCurrentSticker().isLocked()) {
                            hideStickerMenu();
                        }
                    }

                    @Override
                    public void onStickerDoubleTapped(Sticker sticker) {
                        // Duplicates the selected sticker, choosing the GIF-specific duplicate for
                        // GIF stickers.
                        if (stickerView.getCurrentSticker() != null) {
                            if (stickerView.getCurrentSticker().isGif()) {
                                stickerView.duplicateGifSticker();
                            } else {
                                stickerView.duplicateSticker();
                            }
                        }
                    }

                    @Override
                    public void onStickerClicked(Sticker sticker) {
                        // Unlike touch-down, this updates the menu even for a locked sticker. Only
                        // the highlight, syncing the slider to the sticker's alpha and hiding the
                        // list are limited to unlocked stickers.
                        updateMenuForSticker(sticker);
                        if (!sticker.isLocked()) {
                            stickerView.highlightCurrentSticker();
                            if (stickerView.getCurrentSticker() != null) {
                                transparentSlider.setProgress(stickerView.getCurrentSticker().getAlpha());
                            }
                            hideStickerList();
                        }
                    }

                    @Override
                    public void onOutsideTouchedDown() {
                        if (stickerMenuLayout.getVisibility() == View.VISIBLE) {
                            hideStickerMenu();
                        } else if (stickerView.getCurrentSticker() != null
                                && !stickerView.getCurrentSticker().isLocked()) {
                            hideStickerMenu();
                        }
                    }

                    @Override
                    public void onStickerReplaced(Sticker sticker) {
                    }

                    @Override
                    public void onStickerAdded(Sticker sticker) {
                        // After an add the count is at least one, so the sort button shows and the
                        // resize button hides. The aspect ratio can therefore only be changed
                        // while the canvas is empty.
                        stickerView.highlightCurrentSticker();
                        sortStickersView.setVisibility(
                                stickerView.getStickerCount() < 1 ? View.GONE : View.VISIBLE);
                        resizeButton.setVisibility(
                                stickerView.getStickerCount() < 1 ? View.VISIBLE : View.GONE);

                        if (stickerView.getCurrentSticker() != null) {
                            transparentSlider.setProgress(stickerView.getCurrentSticker().getAlpha());
                        }
                        updateMenuForSticker(sticker);
                    }

                    @Override
                    public void onStickerUnselected(Sticker sticker) {
                    }
                });
    }

    /**
     * Looks up every view and creates the dialogs, helpers and ad manager this screen uses, then
     * attaches the sticker listeners. The aspect ratio list is filled here, so cycleAspectRatio,
     * setAspectRatio and recordVideo depend on this having run. The vibration flag comes from a
     * lookup of the key isVibrationOn.
     */
    private void initViews() {

        TextView toolbarTitle = this.findViewById(R.id.title);
        this.adManager = new AdManager(this);
        toolbarTitle.setTypeface(FontUtils.getTitleTypeface(this.getApplicationContext()));

        this.resizeButton = this.findViewById(R.id.resize);
        this.aspectText = this.findViewById(R.id.aspect_tv);
        this.ranNoteDialog = new RansomNoteDialog(this.getApplicationContext(), this);
        this.textStylishDialog = new TextStylishDialog(this.getApplicationContext(), this);
        this.fixedAspectLayout = this.findViewById(R.id.fixedAspect);
        this.aspectRatios.addAll(AspectRatioUtils.getAspectRatios());
        this.loadingBar = this.findViewById(R.id.loadingBar);
        this.vibrationEnabled = n_2.b().a("isVibrationOn", true);
        this.retrowaveButton = this.findViewById(R.id.retrowave);
        this.mainBackgroundView = this.findViewById(R.id.mainBackground);
        this.bottomMenuItems = this.findViewById(R.id.bottomMenuItems);
        this.backgroundsButton = this.findViewById(R.id.backgrounds);
        this.patternButton = this.findViewById(R.id.pattern);
        this.mediaPicker = new MediaPicker();
        this.containerLayout = this.findViewById(R.id.container);
        this.loadingDialog = new LoadingDialog(this);
        this.backgroundsDialog = BackgroundsChooserDialog.newInstance();
        this.backgroundsDialog.setListener(this);
        this.topProgressBar = this.findViewById(R.id.topIndeterminateProgressBar);
        this.topProgressBar.setFreezesAnimation(true);
        this.popupStickerButton = this.findViewById(R.id.popupSticker);
        this.ranNoteButton = this.findViewById(R.id.ransomNoteSticker);
        this.stylesButton = this.findViewById(R.id.stylesStickers);
        this.popupStickerDialog = new PopupStickerDialog(this.getApplicationContext(), this);
        this.stylesDialog = new StylesDialog(this.getApplicationContext(), this);
        this.textStylishButton = this.findViewById(R.id.textStylishStickers);
        this.textStickerDialog = new TextStickerDialog(this.getApplicationContext(), this);
        this.stickersList = this.findViewById(R.id.stickersList);
        // A one-column grid lays the sticker rows out as a vertical list for drag sorting.
        this.stickersList.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 1));
        this.stickersList.setItemAnimator(new DefaultItemAnimator());
        this.stickerView = this.findViewById(R.id.stickerView);
        this.stickerView.setVisibility(View.VISIBLE);
        this.stickersItemsScroll = this.findViewById(R.id.stickersItems);
        this.stickersChooser = StickersChooserDialog.newInstance();
        this.textStickerButton = this.findViewById(R.id.textSticker);
        this.stickersButton = this.findViewById(R.id.stickers);
        this.transparentValueText = this.findViewById(R.id.transparentValue);
        this.sortStickersView = this.findViewById(R.id.sortStickers);
        this.flipHorizontalButton = this.findViewById(R.id.flipHorizontal);
        this.flipVerticalButton = this.findViewById(R.id.flipVertical);
        this.borderButton = this.findViewById(R.id.border);
        this.eraserButton = this.findViewById(R.id.eraser);
        this.cropButton = this.findViewById(R.id.crop);
        this.removeStickerButton = this.findViewById(R.id.removeSticker);
        this.cloneStickerButton = this.findViewById(R.id.cloneSticker);
        this.transparentSlider = this.findViewById(R.id.transparentSlider);
        this.stickerMenuLayout = this.findViewById(R.id.stickerMenu);
        this.transparentStickerButton = this.findViewById(R.id.transparentSticker);
        this.transparentBackView = this.findViewById(R.id.transparentBack);
        this.transparentLayout = this.findViewById(R.id.transparentLayout);
        this.doneView = this.findViewById(R.id.done);

        // Must come after the lookups above, because it registers listeners on those views.
        setupStickerListeners();
        this.exitDialog = new ExitDialog(getApplicationContext(), this);
    }

    /**
     * Exports an MP4 when a GIF is involved. The file is named VAPORGRAM_VIDEO_ followed by the
     * current time in milliseconds. recordVideo starts the recorder. Once it reports success,
     * recording runs for 5000 ms before finishRecording stops, resets and releases it, so every
     * export lasts about five seconds.
     */
    private void saveAsVideo() {
        loadingDialog.show(R.string.saving_video, R.string.preparing_3dots);
        String videoPath = FileUtils.getVideoFile("VAPORGRAM_VIDEO_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        s8.b_2 recorder = new s8.b_2();
        ArtworkMakerActivity activity = this;
        d3.a_2.c(emitter -> activity.recordVideo(recorder, videoPath, emitter)).f(e3.c_2.a()).e(e3.c_2.b()).d(new d3.d_2() {


            public void a(Object p0) {
                onRecordingDone((Boolean) p0);
            }


            public void onRecordingDone(Boolean result) {
                new Handler().postDelayed(() -> finishRecording(recorder, videoPath), 5000L);
            }

            // With a GIF background the recording is re-encoded, but only if the file checks as
            // valid; otherwise the dialog closes with an error toast. Without a GIF background,
            // meaning only GIF stickers animate, the recording is saved directly.
            private void finishRecording(s8.b_2 rec, String path) {
                rec.stop();
                rec.reset();
                rec.release();
                if (gifBackground) {
                    if (FileUtils.isValidFile(path)) {
                        startVideoConversion();
                    } else {
                        loadingDialog.dismiss();
                        showErrorToast();
                    }
                } else {
                    saveVideo(path);
                }
            }

            // Final step shared by the direct and converted routes: passes the path to f_2.y,
            // closes the dialog, shows the saved toast and opens the file.
            private void saveVideo(String path) {
                f_2.y(path);
                loadingDialog.dismiss();
                ToastUtils.u(q_2.c(R.string.video_saved));
                AppHelper.showSavedMedia(ArtworkMakerActivity.this, path);
            }

            // Re-encodes the recording at double speed to the original video size.
            private void startVideoConversion() {
                // Stops the sticker GIF animations and pauses the drawable kept by
                // applyGifSticker, if there is one, before conversion starts.
                stickerView.stopGifAnimations();
                if (gifDrawable != null) {
                    gifDrawable.pause();
                }
                loadingDialog.setMessage(q_2.c(R.string.loading_3dots));
                // The converted output keeps the width and height read back from the first
                // recording.
                VideoInfo info = AppHelper.getVideoInfo(videoPath);
                String convertedPath = FileUtils.getVideoFile("VAPORGRAM_VIDEO_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
                x7.a_2.b(convertedPath).b(videoPath)
                        .h(new n8.c_2.b_2().a(new VideoSize(info.getWidth(), info.getHeight())).c())
                        .f(2.0f)
                        .e(new x7.b_2() {
                            public void b() {
                            }

                            @Override
                            public void a(int result) {
                                saveVideo(convertedPath);
                                f_2.e(videoPath);
                            }

                            @Override
                            public void c(double progress) {
                                // A progress of 0.473 shows as 47%; the int cast truncates rather
                                // than rounds.
                                loadingDialog.setMessage((int) (progress * 100.0) + "%");
                            }

                            @Override
                            public void d(Throwable error) {
                                // If conversion fails, the unconverted recording is saved instead,
                                // so the export still yields a file.
                                saveVideo(videoPath);
                            }

                        }).i();
            }

            // Reached when recordVideo reports an exception; the recorder has already been reset
            // and released there.
            public void b(Throwable e) {
                loadingDialog.dismiss();
                ToastUtils.r(R.string.toast_something_went_wrong);
                Log.e("VAPORGRAM", "recordAndSaveAsVideo throw error : " + e.getMessage());
            }
        });
    }

    /**
     * Builds the retrowave look in stages. A gradient with two colour arguments gives the base,
     * and two colorized copies of it serve as shadow and light layers. The line texture is
     * overlaid on the shadow layer. The light layer is blended in at an offset computed from the
     * base plus 10, then the base itself at that offset. The result is saved as a temporary PNG,
     * and the intermediates are recycled after saving, so none of them may be used afterwards.
     */
    private void buildRetrowaveBitmap(Bitmap bitmap, d3.c_2 emitter) {
        try {
            Bitmap colored = RetrowaveEffect.applyGradient(bitmap, 7014343, 13881558);
            Bitmap shadows = RetrowaveEffect.colorize(colored, -14176010);
            Bitmap lights = RetrowaveEffect.colorize(colored, -64513);
            Bitmap linesBg = ImageUtils.getBitmap(R.drawable.bglines);
            // Scales the line texture to the shadow layer's exact width and height, without
            // filtering, before overlaying.
            Bitmap mergedWithLines = RetrowaveEffect.overlay(shadows, Bitmap.createScaledBitmap(linesBg, shadows.getWidth(), shadows.getHeight(), false));
            Bitmap mergedWithLights = RetrowaveEffect.blend(mergedWithLines, lights, RetrowaveEffect.computeOffset(colored) + 10);
            Bitmap mergedWithOriginal = RetrowaveEffect.blend(mergedWithLights, colored, RetrowaveEffect.computeOffset(colored));
            String path = FileUtils.createTempPath(this.getApplicationContext(), ".png");
            ImageUtils.save(mergedWithOriginal, path, Bitmap.CompressFormat.PNG);
            BitmapUtils.recycle(colored);
            BitmapUtils.recycle(mergedWithLines);
            BitmapUtils.recycle(lights);
            BitmapUtils.recycle(mergedWithLights);
            BitmapUtils.recycle(mergedWithOriginal);
            emitter.c(path);
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    /**
     * Redraws the adapter rows and makes this activity the callback of every GifDrawable sticker
     * again, so their frames keep reaching invalidateDrawable. The reattach only happens while a
     * sticker is selected. With a null adapter the method does nothing.
     */
    private void refreshStickerCallbacks(StickerListAdapter adapter) {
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
     * Writes a snapshot of the StickerView to a timestamped PNG in the image folder and passes
     * that path on. It reads the view, so it is only called through runOnUiThread.
     */
    private void captureStickerToFile(d3.c_2 emitter) {
        String filePath = FileUtils.getImageFile("VAPORGRAM_IMG_" + System.currentTimeMillis() + ".png").getAbsolutePath();
        Bitmap bitmap = BitmapUtilsKtn.Companion.captureStickerView(stickerView);
        ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.PNG);
        emitter.c(filePath);
    }

    /**
     * Replaces the selected sticker with an image loaded from a path, trimming transparent borders
     * first. Crop results (20142), background remover results (3154) and border picks come through
     * here, and each needs a selected sticker to replace. The progress bar is hidden only on
     * success.
     */
    private void addStickerFromPath(String path) {
        showProgress();
        int i = Constants.STICKER_SIZE;

        k_2 request =
                (k_2) com.bumptech.glide.b_2.t(getApplicationContext()).b()
                        .E0(path).h();

        request.v0(
                new o2.c_2(i, i) {
                    @Override
                    public void onResourceReady(Object resource, p2.d_2 transition) {
                        applyBitmap((Bitmap) resource, transition);
                    }

                    public void applyBitmap(Bitmap bitmap, p2.d_2 transition) {
                        Drawable drawable = ImageUtils.bitmap2Drawable(BitmapUtils.trimTransparent(bitmap));
                        Sticker sticker = new DrawableSticker(drawable);
                        sticker.setGif(false);
                        sticker.setPath(path);
                        hideProgress();
                        stickerView.replaceCurrentSticker(sticker);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                }
        );
    }

    /**
     * The try covers only the runOnUiThread call; the capture itself runs later in its own
     * Runnable.
     */
    private void captureStickerOnUiThread(d3.c_2 emitter) {
        try {
            ArtworkMakerActivity activity = this;
            runOnUiThread(() -> activity.captureStickerToFile(emitter));
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    /**
     * Deselects first, so the export is captured with no sticker selected. A PNG is saved only
     * when there is neither a GIF sticker nor a GIF background; otherwise a video is recorded. A
     * null StickerView only shows an error toast.
     */
    final void saveArtwork() {
        if (this.stickerView != null) {
            this.stickerView.deselectCurrentSticker();
            if (!this.stickerView.hasGifSticker() && !gifBackground) {
                captureAndSaveAsImage();
            } else {
                saveAsVideo();
            }
        } else {
            ToastUtils.r(R.string.toast_something_went_wrong);
        }
    }

    /**
     * Runs when the list's slide-out ends: removes the list, shows the sort button again if any
     * sticker remains, and restores the done icon.
     */
    private void onStickerMenuHideEnd(Animator animation) {
        stickersList.setVisibility(View.GONE);
        sortStickersView.setVisibility(stickerView.getStickerCount() > 0 ? View.VISIBLE : View.GONE);
        doneView.setImageDrawable(u1.l_2.a(R.drawable.icon_done));
    }

    /**
     * Drawable of the last chooser GIF sticker, kept so startVideoConversion can pause it.
     */
    GifDrawable gifDrawable;

    private GifImageView loadingBar;
    private boolean vibrationEnabled;
    private PhotoView mainBackgroundView;
    private LinearLayout bottomMenuItems;
    private TextView aspectText;
    private DynamicFrameLayout fixedAspectLayout;
    private RelativeLayout containerLayout;
    LoadingDialog loadingDialog;

    /**
     * True while the background holds a GIF. The GIF background loaders set it and still
     * backgrounds clear it. saveArtwork and finishRecording branch on it.
     */
    boolean gifBackground = false;
    /**
     * Index of the ratio last applied by setAspectRatio. It is also passed to the pattern maker
     * and used for the recording size.
     */
    private int aspectRatioIndex = 0;

    /**
     * Applies the ratio at the given index. The label gets spaces around the colon, so a label
     * such as 4:5 shows as 4 : 5. The frame receives ratioX divided by ratioY, taken from a fresh
     * AspectRatioUtils list at the same index.
     */
    private void setAspectRatio(int index) {
        aspectRatioIndex = index;
        aspectText.setText(((AspectRatio) aspectRatios.get(index)).getLabel().replace(":", " : "));
        AspectRatioUtils.animateLabel(this, aspectText);
        fixedAspectLayout.setAspectRatio(((AspectRatio) AspectRatioUtils.getAspectRatios().get(aspectRatioIndex)).getRatioX() / ((AspectRatio) AspectRatioUtils.getAspectRatios().get(aspectRatioIndex)).getRatioY());
        YoYo.with(Techniques.Landing).playOn(fixedAspectLayout);
    }

    private LinearLayout transparentLayout;
    private TextView transparentValueText;
    private SeekBar transparentSlider;
    private ImageView sortStickersView;
    private HorizontalScrollView stickersItemsScroll;
    StickersChooserDialog stickersChooser;
    StickerView stickerView;
    private StickerListAdapter stickerListAdapter;
    private HorizontalImageTextButton popupStickerButton;
    private PopupStickerDialog popupStickerDialog;


    /**
     * Swaps the sticker action row for the opacity slider panel; hideTransparentLayout does the
     * reverse.
     */
    private void showTransparentLayout(View view) {
        stickersItemsScroll.setVisibility(View.GONE);
        transparentLayout.setVisibility(View.VISIBLE);
    }

    private void hideTransparentLayout(View view) {
        transparentLayout.setVisibility(View.GONE);
        stickersItemsScroll.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the top progress bar. Most loaders call this first and rely on a later callback to
     * call hideProgress.
     */
    private void showProgress() {
        topProgressBar.setVisibility(View.VISIBLE);
        topProgressBar.setFreezesAnimation(false);
    }


    private void onCropClick(View view) {
        if (stickerView.getCurrentSticker() != null) {
            cropSticker();
        }
    }

    /**
     * Built on the first sort tap. The adapter wraps the StickerView's sticker list and gets
     * onBackPressed as its close action. The drag helper serves as item decoration, touch listener
     * and scroll listener, and reports moves made by a row's drag handle to moveSticker. The list
     * is then toggled open.
     */
    private void setupStickerList() {
        stickerListAdapter = new StickerListAdapter(getApplicationContext(), stickerView.getStickers(), stickerView, this::onBackPressed);
        refreshStickerCallbacks(stickerListAdapter);
        DragSortHelper dndItem = new DragSortHelper();
        dndItem.setViewHandleId(R.id.drag);
        ArtworkMakerActivity activity = this;
        dndItem.setOnItemMovedListener((from, to) -> activity.moveSticker(from, to));
        stickersList.addItemDecoration(dndItem);
        stickersList.addOnItemTouchListener(dndItem);
        stickersList.addOnScrollListener(dndItem.getScrollListener());
        stickersList.setAdapter(stickerListAdapter);
        refreshStickerList();
    }

    private void onRemoveStickerClick(View view) {
        if (stickerView.getCurrentSticker() != null) {
            stickerView.removeCurrentSticker();
        }
    }

    /**
     * Bound to the clone button. It duplicates the sticker, using the GIF-specific duplicate for
     * GIF stickers.
     */
    private void onToggleStickerLockClick(View view) {
        if (stickerView.getCurrentSticker() != null) {
            if (stickerView.getCurrentSticker().isGif()) {
                stickerView.duplicateGifSticker();
            } else {
                stickerView.duplicateSticker();
            }
        }
    }

    /**
     * Opens the background remover on the selected sticker and tells it whether the bitmap already
     * has alpha. isRetrowave false sends the result back as request 3154, which replaces the
     * sticker.
     */
    private void openBackgroundRemover(View view) {
        if (stickerView.getCurrentSticker() != null) {
            Intent intent = new Intent(this, BackgroundRemoverActivity.class);
            intent.putExtra("imagePath", stickerView.getCurrentSticker().getPath());
            intent.putExtra("isTransparent", stickerView.getCurrentSticker().getBitmap().hasAlpha());
            intent.putExtra("isRetrowave", false);
            startActivityForResult(intent, 3154);
        }
    }

    private void onFlipHorizontalClick(View view) {
        stickerView.flipHorizontally();
    }

    private void onFlipVerticalClick(View view) {
        stickerView.flipVertically();
    }

    /**
     * Clears the selection, then either refreshes and toggles the existing list or builds it the
     * first time.
     */
    private void onSortStickersClick(View view) {
        stickerView.deselectCurrentSticker();
        if (stickerListAdapter != null) {
            stickerListAdapter.notifyDataSetChanged();
            refreshStickerList();
        } else {
            setupStickerList();
        }
    }

    /**
     * Border results replace the selected sticker, so nothing happens if the selection was cleared
     * while the dialog was open.
     */
    private void addStickerFromSearch(String searchedBorderPath) {
        if (stickerView.getCurrentSticker() != null) {
            addStickerFromPath(searchedBorderPath);
        }
    }

    /**
     * Hands the selected sticker's bitmap to the border dialog; the bordered image comes back as a
     * path.
     */
    private void openBorderPicker(View view) {
        if (stickerView.getCurrentSticker() != null) {
            BorderDialog bottomSheetRatioChooser = new BorderDialog(getApplicationContext(), this);
            ArtworkMakerActivity activity = this;
            bottomSheetRatioChooser.show(
                    stickerView.getCurrentSticker().getBitmap(),
                    searchedBorderPath -> activity.addStickerFromSearch(searchedBorderPath));
        }
    }

    private HorizontalImageTextButton cropButton;
    private HorizontalImageTextButton removeStickerButton;
    private HorizontalImageTextButton cloneStickerButton;
    private HorizontalImageTextButton eraserButton;
    private HorizontalImageTextButton transparentStickerButton;
    private ImageView transparentBackView;
    private HorizontalImageTextButton stickersButton;
    private HorizontalImageTextButton flipHorizontalButton;
    private HorizontalImageTextButton flipVerticalButton;
    private HorizontalImageTextButton borderButton;
    private LinearLayout stickerMenuLayout;
    private HorizontalImageTextButton ranNoteButton;
    private HorizontalImageTextButton stylesButton;
    private HorizontalImageTextButton textStylishButton;
    private HorizontalImageTextButton textStickerButton;
    private RansomNoteDialog ranNoteDialog;
    private StylesDialog stylesDialog;
    private TextStylishDialog textStylishDialog;
    MediaPicker mediaPicker;

    /**
     * Called by the StickerView when no sticker remains. It restores the resize button and hides
     * the sort button, the reverse of onStickerAdded.
     */
    @Override
    public void onNoStickerFound() {
        if (this.resizeButton.getVisibility() == View.GONE) {
            this.resizeButton.setVisibility(View.VISIBLE);
        }
        if (this.sortStickersView.getVisibility() == View.VISIBLE) {
            this.sortStickersView.setVisibility(View.GONE);
        }
    }

    /**
     * Drawable.Callback entry point for GIF frames. Redraw requests are forwarded only while a GIF
     * sticker exists. The redraw is posted through a new Handler and limited to the drawable's
     * bounds rather than the whole view.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        if (this.stickerView.getStickerCount() > 0 && this.stickerView.hasGifSticker()) {
            ArtworkMakerActivity activity = this;
            new Handler().post(() -> activity.invalidateStickerBounds(who));
            l_2.i("VAPORGRAM", "invalidateDrawable");
        }
    }

    private void invalidateStickerBounds(Drawable drawable) {
        stickerView.invalidate(drawable.getBounds());
    }

    /**
     * Dispatches child activity results by request code, only for RESULT_OK; any other result code
     * is ignored. Each branch reads a string extra set by the child activity. Codes not listed
     * here, such as gallery picks, go to the MediaPicker, which reports back through
     * onPickerResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == RESULT_OK) {
            // 3341: a background search result, applied as the still background.
            if (requestCode == 3341) {
                showProgress();
                if (intent != null) {
                    String path = (String) intent.getExtras().get("searchedItemPath");
                    setBackgroundImage(path);
                }
            } else if (requestCode == 2009) {
                if (intent != null) {
                    String path = (String) intent.getExtras().get("noBgBackground");
                    com.bumptech.glide.b_2.t(getApplicationContext()).b().E0(path).v0(new o2.c_2() {
                        @Override
                        public void onResourceReady(Object resource, p2.d_2 transition) {
                            applyBitmap((Bitmap) resource, transition);
                        }


                        public void applyBitmap(Bitmap bitmap, p2.d_2 transition) {
                            applyRetrowaveFilter(bitmap);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                }
            } else if (requestCode == 2804) {
                textStickerDialog.refreshTemplates();
            } else if (requestCode == 104) {
                if (intent != null) {
                    String path = (String) intent.getExtras().get("patternBackgroundPath");
                    setBackgroundImage(path);
                }
            } else if (requestCode == 20142) {
                if (intent != null) {
                    String path = (String) intent.getExtras().get("croppedStickerPath");
                    addStickerFromPath(path);
                }
            } else if (requestCode == 36214) {
                if (intent != null) {
                    loadRemoteBackground((String) intent.getExtras().get("searchedItemPath"));
                }
            } else if (requestCode == 13495) {
                if (intent != null) {
                    String path = (String) intent.getExtras().get("popupSticker");
                    ((k_2) com.bumptech.glide.b_2.t(getApplicationContext())
                            .b()
                            .E0(path)
                            .h())
                            .v0(new o2.c_2(1280, 1280) {
                                @Override
                                public void onResourceReady(Object resource, p2.d_2 transition) {
                                    applyBitmap((Bitmap) resource, transition);
                                }

                                public void applyBitmap(Bitmap bitmap, p2.d_2 transition) {
                                    addBitmapSticker(bitmap, path, true);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });
                }
            } else if (requestCode == 3154) {
                if (intent != null) {
                    String path = (String) intent.getExtras().get("noBgBackground");
                    addStickerFromPath(path);
                }
            } else {
                ArtworkMakerActivity activity = this;
                mediaPicker.handleResult(
                        requestCode,
                        resultCode,
                        intent,
                        ArtworkMakerActivity.this,
                        (file, uri, path, resultCode1) -> {
                            activity.onPickerResult(file, uri, path, resultCode1);
                        });
            }
        }
    }

    /**
     * Routes gallery picks by the number given to pick. 102 comes from the stickers chooser and
     * adds a large sticker, or a GIF sticker when the path ends in gif. 1995 comes from the
     * backgrounds dialog and sets a GIF or still background. 2006 comes from the retrowave button
     * and first sends the picture through the background remover, whose result returns as 2009.
     */
    private void onPickerResult(File file, Uri uri, String path, int resultCode) {
        if (resultCode == 102) {
            if (!path.endsWith("gif")) {
                addImageSticker(path, true, true);
            } else {
                addGifSticker(path);
            }
        } else if (resultCode == 1995) {
            if (path.endsWith("gif")) {
                loadGifBackground(path);
            } else {
                setBackgroundImage(path);
            }
        } else if (resultCode == 2006) {
            Intent intent = new Intent(this, BackgroundRemoverActivity.class);
            intent.putExtra("imagePath", path);
            intent.putExtra("isTransparent", false);
            intent.putExtra("isRetrowave", true);
            startActivityForResult(intent, 2009);
        }
    }


    /**
     * Reveals the editor 1500 ms after creation, as scheduled in onCreateSetup: hides the loading
     * bar and shows the frame, the done button and the bottom menu.
     */
    private void showEditorAfterLoad() {
        loadingBar.setVisibility(View.GONE);
        fixedAspectLayout.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.Landing).playOn(fixedAspectLayout);
        doneView.setVisibility(View.VISIBLE);
        bottomMenuItems.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after setContentView. initViews must come first, because every listener below is set on
     * a field it assigns.
     */
    private void onCreateSetup(Bundle savedInstanceState) {
        initViews();
        ArtworkMakerActivity activity = this;
        new Handler().postDelayed(() -> activity.showEditorAfterLoad(), 1500L);
        this.fixedAspectLayout.setDynamicFrameLayoutActive(true);
        this.resizeButton.setOnClickListener(view -> activity.cycleAspectRatio(view));
        this.backgroundsButton.setOnClickListener(view -> activity.openBackgroundsChooser(view));
        this.patternButton.setOnClickListener(view -> activity.openPatternMaker(view));
        this.stickersButton.setOnClickListener(view -> activity.openStickersChooser(view));
        this.containerLayout.setOnClickListener(view -> activity.clearSelection(view));

        this.textStickerButton.setOnClickListener(view -> activity.openTextSticker(view));
        this.textStylishButton.setOnClickListener(view -> activity.openTextTemplates(view));
        this.stylesButton.setOnClickListener(view -> activity.openStylesPicker(view));
        this.ranNoteButton.setOnClickListener(view -> activity.openRanNotePicker(view));
        this.popupStickerButton.setOnClickListener(view -> activity.openPopupStickers(view));
        this.retrowaveButton.setOnClickListener(view -> activity.pickBackgroundImage(view));
        this.doneView.setOnClickListener(view -> activity.onDoneClick(view));
    }

    /**
     * Advances through the ratios and wraps around. With four ratios the cursor goes 1, 2, 3; the
     * fourth tap pushes it to 4, past the last index 3, so it resets to 0. The first tap shows
     * index 1, since the cursor starts at 0.
     */
    private void cycleAspectRatio(View view) {
        if (++aspectCycleIndex <= aspectRatios.size() - 1) {
            setAspectRatio(aspectCycleIndex);
        } else {
            aspectCycleIndex = 0;
            setAspectRatio(0);
        }
    }

    private BackgroundsChooserDialog backgroundsDialog;

    /**
     * Opens only when not already showing; the picked text, font path and colour go to
     * addFontText.
     */
    private void openStylesPicker(View view) {
        if (stylesDialog != null && !stylesDialog.isShowing()) {
            ArtworkMakerActivity activity = this;
            stylesDialog.show((text, fontPath, textColor) -> activity.addFontText(text, fontPath, textColor));
        }
    }

    /**
     * Opens only when not already showing; the dialog's text and alignment are rendered by
     * makeRanNote.
     */
    private void openRanNotePicker(View view) {
        if (ranNoteDialog != null && !ranNoteDialog.isShowing()) {
            ArtworkMakerActivity activity = this;
            ranNoteDialog.show((text, alignment) -> activity.makeRanNote(text, alignment));
        }
    }

    /**
     * The popup activity receives the chosen position and answers with request 13495.
     */
    private void openPopupSticker(int position) {
        Intent intent = new Intent(this, PopupActivity.class);
        intent.putExtra("popupItemPosition", position);
        startActivityForResult(intent, 13495);
    }

    private void openPopupStickers(View view) {
        ArtworkMakerActivity activity = this;
        popupStickerDialog.show(position -> activity.openPopupSticker(position));
    }

    /**
     * The number 2006 marks the pick as a retrowave source in onPickerResult.
     */
    private void pickBackgroundImage(View view) {
        mediaPicker.with(this).type(MediaType.PICTURES).pick(2006);
    }

    private ExitDialog exitDialog;

    /**
     * When the sticker list is open, the done button only closes it. Otherwise an interstitial is
     * shown, and the artwork is saved whether the ad fails or is closed, so saving never depends
     * on the ad.
     */
    private void onDoneClick(View view) {
        if (stickerListShown) {
            hideStickerList();
        } else {
            adManager.showInterstitial(new AdManager.AdListener() {
                @Override
                public void onAdFailed() {
                    saveArtwork();
                }

                @Override
                public void onAdClosed() {
                    saveArtwork();
                }
            });

        }
    }

    private void openBackgroundsChooser(View view) {
        if (backgroundsDialog != null && !backgroundsDialog.isShowing()) {
            // The ready flag is set after show(), on the same dialog instance each time.
            backgroundsDialog.show(this.getSupportFragmentManager(), "backgroundsChooserDialog");
            backgroundsDialog.setBackgroundsReady(backgroundsReady);
        }
    }

    /**
     * Passes the applied ratio index so the pattern matches the canvas; the result arrives as
     * request 104.
     */
    private void openPatternMaker(View view) {
        Intent intent = new Intent(this, PatternMakerActivity.class);
        intent.putExtra("aspectRatioPosition", aspectRatioIndex);
        startActivityForResult(intent, 104);
    }

    /**
     * The listener is set each time the chooser opens, and every callback closes the chooser.
     * Searches come back as 36214, gallery picks go through pick(102), and bitmap or GIF picks are
     * added at once.
     */
    private void openStickersChooser(View view) {
        if (stickersChooser != null && !stickersChooser.isShowing()) {
            stickersChooser.show(getSupportFragmentManager(), "stickersChooserDialog");
            stickersChooser.setListener(new StickersChooserListener() {
                @Override
                public void onSearch(String query) {
                    Intent intent = new Intent(ArtworkMakerActivity.this, StickersSearchActivity.class);
                    intent.putExtra("keywordToSearch", query);
                    intent.putExtra("searchType", "backgrounds");
                    intent.putExtra("isStickers", true);
                    stickersChooser.close();
                    startActivityForResult(intent, 36214);
                }

                @Override
                public void onPickFromGallery(boolean isPopup) {
                    mediaPicker.with(ArtworkMakerActivity.this).type(MediaType.PICTURES).pick(102);
                    stickersChooser.close();
                }

                @Override
                public void onStickerSelected(String stickerName, Bitmap bitmap) {
                    addBitmapSticker(bitmap, stickerName, true);
                    stickersChooser.close();
                }

                @Override
                public void onGifStickerSelected(j2.c_2 resource) {
                    applyGifSticker(resource);
                    stickersChooser.close();
                }

            });
        }
    }

    private void clearSelection(View view) {
        stickerView.deselectCurrentSticker();
    }

    /**
     * Builds a text sticker from the dialog's choices, looking up the font under fonts/. CENTER
     * maps to ALIGN_CENTER, LEFT to ALIGN_NORMAL, and any other alignment to ALIGN_OPPOSITE. The
     * StickerView builder calls back with a path, which addRemoteSticker adds as a trimmed
     * sticker.
     */
    private void openTextSticker(View view) {
        if (textStickerDialog != null && !textStickerDialog.isShowing()) {
            textStickerDialog.show(
                    new TextStickerListener() {

                        @Override
                        public void onTextStickerCreated(String text, String textFont, TextAlignment textAlignment,
                                                         int textColor, int textStyle) {
                            TextStickerConfig textStickerConfig = new TextStickerConfig();
                            textStickerConfig.setText(text);
                            textStickerConfig.setTypeface(
                                    FontUtils.getTypeface(getApplicationContext(), "fonts/" + textFont));
                            textStickerConfig.setTextColor(textColor);
                            if (textAlignment == TextAlignment.CENTER) {
                                textStickerConfig.setAlignment(Layout.Alignment.ALIGN_CENTER);
                            } else if (textAlignment == TextAlignment.LEFT) {
                                textStickerConfig.setAlignment(Layout.Alignment.ALIGN_NORMAL);
                            } else {
                                textStickerConfig.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                            }
                            stickerView.createTextSticker(
                                    ArtworkMakerActivity.this, getApplicationContext(),
                                    textStickerConfig, textStyle, topProgressBar, false
                                    , searchedTextImagePath -> onStickerPicked(searchedTextImagePath));
                        }

                        private void onStickerPicked(String searchedTextImagePath) {
                            addRemoteSticker(searchedTextImagePath, true);
                        }

                        @Override
                        public void onCreateTemplate() {
                            Intent intent = new Intent(ArtworkMakerActivity.this, TextTemplateCreatorActivity.class);
                            startActivityForResult(intent, 2804);
                        }

                        // Search-based styles are built by the StickerView from the query and come
                        // back as a path, added the same way.
                        @Override
                        public void onTextStyleSelected(String query, TextStyle stickerConfig,
                                                        TextAlignment alignment, int textStyle) {
                            stickerView.createSearchedTextSticker(query, ArtworkMakerActivity.this,
                                    getApplicationContext(), stickerConfig,
                                    alignment, topProgressBar, searchedTextImagePath -> {
                                        onStickerSearched(searchedTextImagePath);
                                    });
                        }

                        private void onStickerSearched(String searchedTextImagePath) {
                            addRemoteSticker(searchedTextImagePath, true);
                        }
                    });
        }
    }

    /**
     * Template texts and plain texts both use the default typeface in black with style 1; they
     * differ only in the StickerView builder and its boolean flag. Texts longer than 20 characters
     * are added trimmed, so a 25-character text loses its transparent margins and a 12-character
     * one keeps them.
     */
    private void openTextTemplates(View view) {
        if (textStylishDialog != null && !textStylishDialog.isShowing()) {
            textStylishDialog.show(new TextStylishListener() {

                @Override
                public void onTemplateSelected(String text, TextAlignment textAlignment) {
                    TextStickerConfig textStickerConfig = new TextStickerConfig();
                    textStickerConfig.setText(text);
                    textStickerConfig.setTypeface(FontUtils.getDefaultTypeface(getApplicationContext()));
                    textStickerConfig.setTextColor(Color.BLACK);
                    if (textAlignment == TextAlignment.CENTER) {
                        textStickerConfig.setAlignment(Layout.Alignment.ALIGN_CENTER);
                    } else if (textAlignment == TextAlignment.LEFT) {
                        textStickerConfig.setAlignment(Layout.Alignment.ALIGN_NORMAL);
                    } else {
                        textStickerConfig.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                    }
                    stickerView.createTemplateTextSticker(
                            ArtworkMakerActivity.this, getApplicationContext(),
                            textStickerConfig, 1, topProgressBar, true
                            , savedTextPath -> onTemplateStickerSaved(text, savedTextPath));
                }

                @Override
                public void onTextSelected(String text, TextAlignment textAlignment, int textStyle) {
                    TextStickerConfig textStickerConfig = new TextStickerConfig();
                    textStickerConfig.setText(text);
                    textStickerConfig.setTypeface(FontUtils.getDefaultTypeface(getApplicationContext()));
                    textStickerConfig.setTextColor(Color.BLACK);
                    if (textAlignment == TextAlignment.CENTER) {
                        textStickerConfig.setAlignment(Layout.Alignment.ALIGN_CENTER);
                    } else if (textAlignment == TextAlignment.LEFT) {
                        textStickerConfig.setAlignment(Layout.Alignment.ALIGN_NORMAL);
                    } else {
                        textStickerConfig.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                    }
                    stickerView.createTextSticker(
                            ArtworkMakerActivity.this, getApplicationContext(),
                            textStickerConfig, 1, topProgressBar, false
                            , savedTextPath -> onTemplateStickerRendered(text, savedTextPath));
                }

                private void onTemplateStickerRendered(String text, String savedTextPath) {
                    addRemoteSticker(savedTextPath, text.length() > 20);
                }

                private void onTemplateStickerSaved(String text, String savedTextPath) {
                    addRemoteSticker(savedTextPath, text.length() > 20);
                }
            });
        }
    }

    /**
     * The same 20-character rule applies: only longer texts are trimmed.
     */
    private void addTextSticker(String text, String targetPath) {
        addRemoteSticker(targetPath, text.length() > 20);
    }

    /**
     * Handles font picks from the styles dialog. The config colour stays black, the chosen colour
     * goes to createStyledTextSticker separately, and the text is always centred.
     */
    private void addFontText(String text, String fontPath, int textColor) {
        TextStickerConfig textStickerConfig = new TextStickerConfig();
        textStickerConfig.setText(text);
        textStickerConfig.setTypeface(FontUtils.getTypeface(getApplicationContext(), "fonts/" + fontPath));
        textStickerConfig.setTextColor(Color.BLACK);
        textStickerConfig.setAlignment(Layout.Alignment.ALIGN_CENTER);
        ArtworkMakerActivity activity = this;
        stickerView.createStyledTextSticker(this, getApplicationContext(), textStickerConfig, textColor, topProgressBar, targetPath -> activity.addTextSticker(text, targetPath));
    }

    /**
     * Makes the list visible as its slide-in begins, so the animation can be seen.
     */
    private void onStickerListShowStart(Animator animation) {
        stickersList.setVisibility(View.VISIBLE);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(s3.g_2.c(base));
    }

    /**
     * Slides the list out over 250 ms, and onStickerMenuHideEnd removes it when the animation
     * ends. It only acts while the list is visible.
     */
    public void hideStickerList() {
        if (this.stickersList.getVisibility() == View.VISIBLE) {
            ArtworkMakerActivity activity = this;
            YoYo.with(Techniques.SlideOutRight).duration(250L).onEnd(animation -> activity.onStickerMenuHideEnd(animation)).playOn(this.stickersList);
            this.stickerListShown = false;
        }
    }

    /**
     * Runs when the slide-in ends: hides the sort button and turns the done button into a close
     * icon, since onDoneClick then closes the list.
     */
    private void onStickerListHideEnd(Animator animation) {
        sortStickersView.setVisibility(View.GONE);
        doneView.setImageDrawable(u1.l_2.a(R.drawable.ic_close));
    }

    private AdManager adManager;


    /**
     * Common sink for most still stickers. With asSticker true the bitmap's transparent border is
     * trimmed first; otherwise it keeps its full size, as ransom notes do. The path is stored so
     * crop and background removal can reopen the source file.
     */
    void addBitmapSticker(Bitmap bitmap, String stickerPath, boolean asSticker) {
        Drawable drawable = ImageUtils.bitmap2Drawable(
                asSticker
                        ? BitmapUtils.trimTransparent(bitmap)
                        : bitmap);
        Sticker sticker = new DrawableSticker(drawable);
        sticker.setPath(stickerPath);
        sticker.setGif(false);
        this.stickerView.addSticker(sticker);
    }

    private ImageView doneView;

    /**
     * Toggles the list by its visibility: GONE opens it, VISIBLE closes it, and INVISIBLE does
     * neither. An open sticker menu is closed either way.
     */
    public void refreshStickerList() {
        if (this.stickersList.getVisibility() == View.GONE) {
            showStickerList();
        } else if (this.stickersList.getVisibility() == View.VISIBLE) {
            hideStickerList();
        }

        if (this.stickerMenuLayout.getVisibility() == View.VISIBLE) {
            hideStickerMenu();
        }
    }

    /**
     * Restores the bottom menu with an entry animation when the sticker menu closes.
     */
    public void hideStickerMenu() {
        if (this.stickerMenuLayout.getVisibility() == View.VISIBLE) {
            this.stickerMenuLayout.setVisibility(View.GONE);
            this.bottomMenuItems.setVisibility(View.VISIBLE);
            ViewAnimations.animateIn(this.bottomMenuItems);
        }
    }

    /**
     * Slides the list in from the right over 250 ms; the shown flag is set at once.
     */
    public void showStickerList() {
        if (this.stickersList.getVisibility() == View.GONE) {
            ArtworkMakerActivity activity = this;
            YoYo.with(Techniques.SlideInRight).duration(250L).onStart(animation -> activity.onStickerListShowStart(animation)).onEnd(animation -> activity.onStickerListHideEnd(animation)).playOn(this.stickersList);
            this.stickerListShown = true;
        }
    }

    /**
     * Closes an open opacity panel by clicking its back view, so the menu opens on the action row.
     * The hint animation on that row plays only for non-GIF stickers.
     */
    public void showStickerMenu() {
        this.bottomMenuItems.setVisibility(View.GONE);
        this.stickerMenuLayout.setVisibility(View.VISIBLE);
        ViewAnimations.animateIn(this.stickerMenuLayout);
        if (this.transparentLayout.getVisibility() == View.VISIBLE) {
            this.transparentBackView.performClick();
        }
        if (this.stickerView != null && this.stickerView.getCurrentSticker() != null && !this.stickerView.getCurrentSticker().isGif()) {
            ViewAnimations.animateHint(this.stickersItemsScroll);
        }
    }

    /**
     * Background search from the backgrounds dialog; the dialog closes first and the pick returns
     * as 3341.
     */
    @Override
    public void onSearch(String query) {
        Intent intent = new Intent(ArtworkMakerActivity.this, BackgroundSearchActivity.class);
        intent.putExtra("keywordToSearch", query);
        intent.putExtra("searchType", "backgrounds");
        backgroundsDialog.close();
        startActivityForResult(intent, 3341);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artwork_maker);
        onCreateSetup(savedInstanceState);
    }

    /**
     * Dismisses any dialog still showing and destroys the ad manager, checking each for null
     * first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (stickersChooser != null && stickersChooser.isShowing()) {
            stickersChooser.close();
        }
        if (textStickerDialog != null && textStickerDialog.isShowing()) {
            textStickerDialog.dismiss();
        }
        if (stylesDialog != null && stylesDialog.isShowing()) {
            stylesDialog.dismiss();
        }
        if (ranNoteDialog != null && ranNoteDialog.isShowing()) {
            ranNoteDialog.dismiss();
        }
        if (textStylishDialog != null && textStylishDialog.isShowing()) {
            textStylishDialog.dismiss();
        }
        if (popupStickerDialog != null && popupStickerDialog.isShowing()) {
            popupStickerDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (adManager != null) {
            adManager.destroy();
        }
    }

    /**
     * Back closes layers in order: an open sticker menu (by deselecting), then the sticker list,
     * and only then the exit dialog asks. The sticker list adapter also uses this as its close
     * action.
     */
    @Override
    public void onBackPressed() {
        if (this.stickerMenuLayout.getVisibility() == View.VISIBLE) {
            this.stickerView.deselectCurrentSticker();
        } else if (this.stickerListShown) {
            hideStickerList();
        } else {
            this.exitDialog.show(false);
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

    /**
     * Takes a GIF background from the chooser. The GifDrawable is started on the background view
     * and gifBackground is set, so the next save records video. If the drawable cannot be created,
     * the background and the flag stay unchanged.
     */
    @Override
    public void onGifBackgroundSelected(j2.c_2 resource) {
        showProgress();
        try {
            GifDrawable gif = new GifDrawable(resource.c());
            this.mainBackgroundView.setImageDrawable(gif);
            gif.start();
            backgroundsDialog.close();
            gifBackground = true;
            hideProgress();
            YoYo.with(Techniques.Landing).playOn(fixedAspectLayout);
        } catch (IOException e) {
            hideProgress();
            ToastUtils.r(R.string.toast_something_went_wrong);
            e.printStackTrace();
        }
    }

    /**
     * Frame scheduling from GIF drawables is forwarded to the StickerView only while a GIF sticker
     * is present; otherwise the request is dropped.
     */
    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (this.stickerView.getStickerCount() > 0 && this.stickerView.hasGifSticker()) {
            this.stickerView.scheduleDrawable(who, what, when);
            l_2.i("VAPORGRAM", "scheduleDrawable");
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        // Same condition as scheduleDrawable: cancellations are forwarded only while a GIF sticker
        // is present.
        if (this.stickerView.getStickerCount() > 0 && this.stickerView.hasGifSticker()) {
            this.stickerView.unscheduleDrawable(who, what);
            l_2.i("VAPORGRAM", "unscheduleDrawable");
        }
    }


    /**
     * Takes a still background from the chooser and clears gifBackground, so a save can produce a
     * PNG.
     */
    @Override
    public void onBackgroundSelected(String name, Bitmap bitmap) {
        this.mainBackgroundView.setImageBitmap(bitmap);
        this.backgroundsDialog.close();
        YoYo.with(Techniques.Landing).playOn(this.fixedAspectLayout);
        this.gifBackground = false;
    }

    /**
     * Gallery background pick; the number 1995 routes the result to the background branch of
     * onPickerResult.
     */
    @Override
    public void onPickFromGallery() {
        this.backgroundsDialog.close();
        this.mediaPicker.with(this).type(MediaType.PICTURES).pick(1995);
    }

}
