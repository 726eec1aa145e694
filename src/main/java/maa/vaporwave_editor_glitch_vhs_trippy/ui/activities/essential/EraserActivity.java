/*
 * Lets the user erase parts of a picture by hand or with a threshold-driven magic mode, then saves
 * the result as a PNG. onCreate loads the image named by the "path" extra through Glide. When the
 * bitmap arrives, setupImage scales it into the canvas between the bars and adds an EraserView.
 * initViews then wires every control to onClick, and showTutorial queues the showcases. The
 * EraserView holds all editing state; the activity only switches modes, brush offsets, panels and
 * undo/redo buttons. Saving runs saveImage through an n.d.a.a.a task whose callbacks either return
 * the file as a sticker or open it in CustomCreator.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.essential;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.image.CustomCreator;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ActivityUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FileStorage;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.models.SequenceShowCase;
import maa.vaporwave_editor_glitch_vhs_trippy.views.dialogs.LoadingDialog;
import maa.vaporwave_editor_glitch_vhs_trippy.views.eraser.EraserView;

import n.d.a.a.d;

import o.a.a.a.g;

public class EraserActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Height-to-width ratio of the loaded bitmap, compared with aspectRatioScreen to decide which
     * side fills the canvas.
     */
    double aspectRatioBitmap;
    double aspectRatioScreen;
    /**
     * Current backdrop behind the canvas, always 0, 1 or 2 as set by setBackgroundMode and cycled
     * by the colour button.
     */
    int backgroundMode = 0;
    ImageView backButton;
    ImageView colorButton;
    int bottomBarHeight;
    int canvasHeight;
    double density;
    /**
     * Hint flags start false and are flipped only by the delayed handlers posted in onClick.
     */
    boolean eraseHintShown = false;
    LinearLayout eraserLayout;
    boolean magicHintShown = false;
    private LoadingDialog loadingDialog;
    private RelativeLayout mainLayout;
    private FrameLayout contentLoading;
    private boolean isSticker;
    /**
     * Chosen in onCreate from the image path and handed to the Glide request together with
     * skipMemoryCache.
     */
    private com.bumptech.glide.load.n.j diskCacheStrategy;
    private boolean skipMemoryCache = true;
    private PreferenceStore stickerStorage;
    private EraserView eraserView;
    /**
     * Written by saveImage and reset to null whenever the directory, the write or the compression
     * fails, so a null value reaches the listener as "not saved".
     */
    private String savedImagePath;
    /**
     * Bitmap size after fitting into screenWidth by canvasHeight, computed in setupImage.
     */
    int scaledWidth;
    int scaledHeight;
    int screenWidth;
    boolean restoreHintShown = false;
    int topBarHeight;
    boolean unEraseHintShown = false;
    /**
     * Unselects all four brush buttons so the caller can then select exactly one.
     */
    public void clearBrushSelection() {
        brushSize1Button.setSelected(false);
        brushSize2Button.setSelected(false);
        brushSize3Button.setSelected(false);
        brushSize4Button.setSelected(false);
    }

    public void clearEraseSelection() {
        eraseSubButton.setSelected(false);
        unEraseSubButton.setSelected(false);
    }

    public void clearMagicSelection() {
        magicRemoveButton.setSelected(false);
        magicRestoreButton.setSelected(false);
    }

    public void clearModeSelection() {
        eraseButton.setSelected(false);
        magicButton.setSelected(false);
        positionButton.setSelected(false);
    }

    /**
     * Sets both the slider and the view threshold to 0, so they agree after any magic mode switch.
     */
    public void resetMagicThreshold() {
        magicSeekBar.setProgress(0);
        eraserView.setMagicThreshold(0);
    }

    private SeekBar magicSeekBar;
    private ImageView redoButton, brushSize1Button, eraseButton, magicButton, positionButton, undoButton;
    private ImageView brushSize4Button, eraseSubButton, unEraseSubButton, magicRemoveButton, magicRestoreButton;
    private ImageView brushSize2Button, brushSize3Button, nextButton;
    private LinearLayout magicWandLayout;

    /**
     * Enabled redo shows at full opacity; otherwise the button is disabled and dimmed to 0.3
     * alpha. updateUndoState below follows the same rule for undo.
     */
    public void updateRedoState() {
        if (eraserView.canRedo()) {
            redoButton.setEnabled(true);
            redoButton.setAlpha(1.0f);
            return;
        }
        redoButton.setEnabled(false);
        redoButton.setAlpha(0.3f);
    }

    public void updateUndoState() {
        if (eraserView.canUndo()) {
            undoButton.setEnabled(true);
            undoButton.setAlpha(1.0f);
            return;
        }
        undoButton.setEnabled(false);
        undoButton.setAlpha(0.3f);
    }

    private void markEraseHintShown() {
        eraseHintShown = true;
    }

    private void markMagicHintShown() {
        magicHintShown = true;
    }

    private void markRestoreHintShown() {
        restoreHintShown = true;
    }

    private void markUnEraseHintShown() {
        unEraseHintShown = true;
    }

    /**
     * Colour ints are ARGB: -1 is opaque white (0xFFFFFFFF) and -16777216 is opaque black
     * (0xFF000000). Mode 0 uses the transparent background drawable. Any other value changes no
     * view but is still stored in backgroundMode.
     */
    public void setBackgroundMode(int mode) {
        switch (mode) {
            case 0:
                mainLayout.setBackgroundResource(R.drawable.transparent_background);
                colorButton.setImageResource(R.drawable.white_drawable);
                break;
            case 1:
                mainLayout.setBackgroundColor(-1);
                colorButton.setImageResource(R.drawable.black_drawable);
                break;
            case 2:
                mainLayout.setBackgroundColor(-16777216);
                colorButton.setImageResource(R.drawable.transparent_drawable);
                break;
        }
        backgroundMode = mode;
    }

    public void prepareMagicMode() {
    }

    private void hideLayout(LinearLayout layoutView) {
        layoutView.setVisibility(View.GONE);
    }

    /**
     * Builds the showcase sequence in the order magic, manual, position, each anchored to its mode
     * button. Because of that, it must run after initViews has found those buttons.
     */
    public void showTutorial() {
        //Tutorial
        ArrayList<SequenceShowCase> items = new ArrayList<>();
        items.add(new SequenceShowCase(magicButton, x.c(R.string.autoEraser).toUpperCase(), x.c(R.string.autoEraser_des), "autoEraser"));
        items.add(new SequenceShowCase(eraseButton, x.c(R.string.manualEraser).toUpperCase(), x.c(R.string.manualEraser_des), "manualEraser"));
        items.add(new SequenceShowCase(positionButton, x.c(R.string.positionEraser).toUpperCase(), x.c(R.string.positionEraser_des), "positionEraser"));
        ActivityUtils.showShowCases(this, items, "eraserShowCases");
    }

    protected void attachBaseContext(Context _base) {
        super.attachBaseContext(g.b(_base));
    }

    /**
     * Nothing happens without a "path" extra: the early return leaves the loading view up and no
     * EraserView is created.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.prepareWindow(this);
        setContentView(R.layout.activity_eraser);
        getContentResolver();
        Intent intent = getIntent();
        mainLayout = findViewById(R.id .mainLayout);
        contentLoading = findViewById(R.id.contentLoading);
        String imagePath = intent.getStringExtra("path");
        isSticker = intent.getBooleanExtra("isSticker", false);

        if (imagePath == null) return;

        // Paths containing "http" but not "stickerImage" keep skipMemoryCache false and get one
        // cache strategy. Every other path skips the memory cache and gets the other strategy.
        if (imagePath.contains("http") && !imagePath.contains("stickerImage")) {
            diskCacheStrategy = com.bumptech.glide.load.n.j.a_4;
            skipMemoryCache = false;
        } else {
            diskCacheStrategy = com.bumptech.glide.load.n.j.b;
            skipMemoryCache = true;
        }

        com.bumptech.glide.b.u(this)
                .f()
                .a0(skipMemoryCache)
                .e(diskCacheStrategy)
                .x0(imagePath)
                .o0(new com.bumptech.glide.q.l.c<Bitmap>() {
                    // The order matters here. setupImage must create eraserView before initViews,
                    // because initViews calls updateRedoState and performClick, and both use the
                    // view. showTutorial needs the buttons that initViews looks up.
                    @Override
                    public void b(
                            Bitmap loadedBitmap,
                            com.bumptech.glide.q.m.b<? super Bitmap> glideAnimation) {
                        setupImage(loadedBitmap);
                        initViews();
                        showTutorial();
                    }

                    @Override
                    public void h(Drawable placeholder) {
                    }
                });
    }

    /**
     * Fits the bitmap inside the free area. For example, density 2.0 gives bars of 220 and 120 px.
     * A 1080x2340 screen then leaves canvasHeight 2000 and aspectRatioScreen about 1.85. A
     * 1000x1500 bitmap has ratio 1.5, which is below 1.85, so its width fills the screen: 1080
     * wide and 1620 high. A taller bitmap would fill the 2000 px height instead.
     */
    private void setupImage(Bitmap loadedBitmap) {
        double scale = getResources().getDisplayMetrics().density;
        density = scale;
        this.topBarHeight = (int) (110.0d * scale);
        bottomBarHeight = (int) (60.0d * scale);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        canvasHeight = (getResources().getDisplayMetrics().heightPixels - this.topBarHeight) - bottomBarHeight;
        aspectRatioScreen = ((double) canvasHeight) / ((double) screenWidth);
        aspectRatioBitmap = ((double) loadedBitmap.getHeight()) / ((double) loadedBitmap.getWidth());
        if (aspectRatioBitmap < aspectRatioScreen) {
            scaledWidth = screenWidth;
            scaledHeight = (int) (((double) screenWidth) * (((double) loadedBitmap.getHeight()) / ((double) loadedBitmap.getWidth())));
        } else {
            scaledHeight = canvasHeight;
            scaledWidth = (int) (((double) canvasHeight) * (((double) loadedBitmap.getWidth()) / ((double) loadedBitmap.getHeight())));
        }
        // The last argument false turns off bilinear filtering while resizing.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(loadedBitmap, scaledWidth, scaledHeight, false);
        eraserView = new EraserView(this, scaledBitmap, scaledWidth, scaledHeight, screenWidth, canvasHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, canvasHeight);
        // 13 is RelativeLayout.CENTER_IN_PARENT and -1 is RelativeLayout.TRUE, so the canvas-sized
        // view sits centred between the bars.
        layoutParams.addRule(13, -1);
        eraserView.setLayoutParams(layoutParams);
        mainLayout.addView(eraserView);
        // Starting offset 60 matches the one set by the second brush-size button.
        eraserView.setEraseOffset(60);
        contentLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * Wires every control to this activity's onClick, then starts in erase mode. performClick must
     * come last, because onClick touches the undo, redo, panel and sub-buttons found above.
     */
    public void initViews() {
        stickerStorage = new PreferenceStore(getApplicationContext());
        loadingDialog = new LoadingDialog(getApplicationContext(), this);

        eraseButton = findViewById(R.id.eraseButton);
        eraseButton.setOnClickListener(this);
        magicButton = findViewById(R.id.magicButton);
        magicButton.setOnClickListener(this);
        positionButton = findViewById(R.id.positionButton);
        positionButton.setOnClickListener(this);

        // eraserLayout subButtons
        eraseSubButton = findViewById(R.id.erase_sub_button);
        eraseSubButton.setOnClickListener(this);
        unEraseSubButton = findViewById(R.id.unerase_sub_button);
        unEraseSubButton.setOnClickListener(this);
        brushSize1Button = findViewById(R.id.brush_size_1_button);
        brushSize1Button.setOnClickListener(this);
        brushSize2Button = findViewById(R.id.brush_size_2_button);
        brushSize2Button.setOnClickListener(this);
        brushSize3Button = findViewById(R.id.brush_size_3_button);
        brushSize3Button.setOnClickListener(this);
        brushSize4Button = findViewById(R.id.brush_size_4_button);
        brushSize4Button.setOnClickListener(this);
        magicSeekBar = findViewById(R.id.magic_seekbar);
        // The slider starts at 15, but the first switch into a magic mode resets it to 0 through
        // resetMagicThreshold.
        magicSeekBar.setProgress(15);
        magicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The threshold is applied only when the finger lifts, not on every progress step. The
            // remove or restore pass then runs for whichever magic mode is active, and the view
            // redraws in either case.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                eraserView.setMagicThreshold(seekBar.getProgress());
                if (eraserView.getMode() == EraserView.MODE_MAGIC_REMOVE) {
                    eraserView.applyMagicRemove();
                    ToastUtils.r(x.c(R.string.Removing_Background));
                } else if (eraserView.getMode() == EraserView.MODE_MAGIC_RESTORE) {
                    eraserView.applyMagicRestore();
                    ToastUtils.r(x.c(R.string.Restoring_Background));
                }
                eraserView.refresh();
            }
        });
        magicRemoveButton = findViewById(R.id.magic_remove_button);
        magicRemoveButton.setOnClickListener(this);
        magicRestoreButton = findViewById(R.id.magic_restore_button);
        magicRestoreButton.setOnClickListener(this);

        // bottombar
        nextButton = findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        undoButton = findViewById(R.id.undoButton);
        undoButton.setOnClickListener(this);
        redoButton = findViewById(R.id.redoButton);
        redoButton.setOnClickListener(this);
        updateRedoState();
        eraserLayout = findViewById(R.id.eraser_layout);
        magicWandLayout = findViewById(R.id.magicWand_layout);
        eraseButton.setSelected(true);
        colorButton = findViewById(R.id.colorButton);
        colorButton.setOnClickListener(this);
        // Runs the eraseButton branch of onClick. That sets MODE_ERASE, toggles eraserLayout from
        // its inflated visibility and selects the erase sub-button.
        eraseButton.performClick();
    }

    /**
     * Undo and redo states are refreshed before the switch, so they reflect the view before this
     * click. The undo and redo branches refresh them again after acting.
     */
    public void onClick(View view) {
        updateUndoState();
        updateRedoState();
        switch (view.getId()) {
            case R.id.back: {
                onBackPressed();
                return;
            }
            // The four brush buttons differ only in offset: 40, 60, 80 or 100. Each one also
            // closes the eraser panel.
            case R.id.brush_size_1_button: {
                clearBrushSelection();
                eraserView.setEraseOffset(40);
                hideLayout(eraserLayout);
                brushSize1Button.setSelected(true);
                return;
            }
            case R.id.brush_size_2_button: {
                clearBrushSelection();
                eraserView.setEraseOffset(60);
                hideLayout(eraserLayout);
                brushSize2Button.setSelected(true);
                return;
            }
            case R.id.brush_size_3_button: {
                clearBrushSelection();
                eraserView.setEraseOffset(80);
                hideLayout(eraserLayout);
                brushSize3Button.setSelected(true);
                return;
            }
            case R.id.brush_size_4_button: {
                clearBrushSelection();
                eraserView.setEraseOffset(100);
                hideLayout(eraserLayout);
                brushSize4Button.setSelected(true);
                return;
            }
            case R.id.colorButton: {
                // Cycles 0 → 1 → 2 → 0.
                setBackgroundMode((this.backgroundMode+1) % 3);
                return;
            }
            case R.id.eraseButton: {
                eraserView.setMode(EraserView.MODE_ERASE);
                // A second tap on the erase button closes the panel it opened, while the mode
                // stays MODE_ERASE.
                if (eraserLayout.getVisibility() == View.VISIBLE) {
                    eraserLayout.setVisibility(View.GONE);
                } else {
                    eraserLayout.setVisibility(View.VISIBLE);
                }
                magicWandLayout.setVisibility(View.GONE);
                clearModeSelection();
                clearEraseSelection();
                eraseSubButton.setSelected(true);
                eraseButton.setSelected(true);
                // The flag flips 2000 ms after the tap, so further taps inside that window each
                // post another handler.
                if (!eraseHintShown) {
                    new Handler().postDelayed(() -> {
                        markEraseHintShown();
                    }, 2000L);
                }
                return;
            }
            case R.id.erase_sub_button: {
                eraserView.setMode(EraserView.MODE_ERASE);
                clearEraseSelection();
                hideLayout(eraserLayout);
                eraseSubButton.setSelected(true);
                return;
            }
            // Always starts in MODE_MAGIC_REMOVE with threshold 0 and toggles the magic panel.
            // setEraseOffset(100) is reached only when magicHintShown is already true; otherwise
            // the branch returns before it.
            case R.id.magicButton: {
                prepareMagicMode();
                eraserView.setMode(EraserView.MODE_MAGIC_REMOVE);
                hideLayout(eraserLayout);
                if (magicWandLayout.getVisibility() == View.VISIBLE) {
                    magicWandLayout.setVisibility(View.GONE);
                } else {
                    magicWandLayout.setVisibility(View.VISIBLE);
                }
                clearModeSelection();
                clearMagicSelection();
                resetMagicThreshold();
                magicRemoveButton.setSelected(true);
                magicButton.setSelected(true);
                if (!magicHintShown) {
                    new Handler().postDelayed(() -> {
                        markMagicHintShown();
                    }, 2000L);
                    return;
                }
                eraserView.setEraseOffset(100);
                return;
            }
            // Both magic sub-buttons reset the threshold to 0, so the user must move the slider
            // again before a pass is applied.
            case R.id.magic_remove_button: {
                clearMagicSelection();
                magicRemoveButton.setSelected(true);
                eraserView.setMode(EraserView.MODE_MAGIC_REMOVE);
                resetMagicThreshold();
                return;
            }
            case R.id.magic_restore_button: {
                clearMagicSelection();
                magicRestoreButton.setSelected(true);
                eraserView.setMode(EraserView.MODE_MAGIC_RESTORE);
                resetMagicThreshold();
                if (!restoreHintShown) {
                    new Handler().postDelayed(() -> {
                        markRestoreHintShown();
                    }, 2000L);
                    return;
                }
                return;
            }
            case R.id.nextButton: {
                exportAndContinue();
                return;
            }
            // Hides both panels by id; these are the same views held in eraserLayout and
            // magicWandLayout.
            case R.id.positionButton: {
                eraserView.setMode(EraserView.MODE_POSITION);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                clearModeSelection();
                positionButton.setSelected(true);
                return;
            }
            case R.id.redoButton: {
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                eraserView.redo();
                updateUndoState();
                updateRedoState();
                return;
            }
            case R.id.undoButton: {
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                eraserView.undo();
                updateUndoState();
                updateRedoState();
                return;
            }
            case R.id.unerase_sub_button: {
                eraserView.setMode(EraserView.MODE_UNERASE);
                clearEraseSelection();
                hideLayout(eraserLayout);
                unEraseSubButton.setSelected(true);
                if (!unEraseHintShown) {
                    new Handler().postDelayed(() -> {
                        markUnEraseHintShown();
                    }, 2000L);
                    return;
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    /**
     * Runs through the task built in exportAndContinue. getOutputDirectory's result is treated as
     * a directory and created when missing; the PNG is written inside it at quality 100. A failed
     * mkdirs, write or compress still calls completeListener.c, but with a null path. Exceptions
     * outside the inner try go to completeListener.b instead.
     */
    private void saveImage(n.d.a.a.c completeListener) {
        try {
            // The millisecond timestamp keeps successive saves from overwriting each other.
            String imageName = "removedImage" + System.currentTimeMillis() + ".png";
            savedImagePath = null;
            Bitmap outputBitmap = eraserView.getResultBitmap();
            File outputFile = FileStorage.getOutputDirectory(imageName);
            boolean success = true;
            if (!outputFile.exists()) {
                success = outputFile.mkdirs();
            }
            if (success) {
                File file = new File(outputFile, imageName);
                savedImagePath = file.getAbsolutePath();
                try {
                    OutputStream outStream = new FileOutputStream(file);
                    boolean written = outputBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.close();
                    if (!written) savedImagePath = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    savedImagePath = null;
                }
            }
            completeListener.c(savedImagePath);
        } catch (Exception e) {
            completeListener.b(e);
        }
    }

    /**
     * Shows the loading dialog unless it is already up, then saves through the task. Each callback
     * below dismisses the dialog before acting.
     */
    private void exportAndContinue() {
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show("Loading...");

        // The task wraps saveImage; its completeListener calls feed the callbacks registered with
        // task.d.
        n.d.a.a.a task = n.d.a.a.a.c(completeListener -> saveImage(completeListener));
        task.f(n.d.a.a.f.c.a());
        task.e(n.d.a.a.f.c.b());
        task.d(new d<String>() {
            // A thrown error is logged and reported with the same toast as a null path.
            @Override
            public void c(Throwable throwable) {
                Log.e("VAPORGRAM", "saveImage throw error");
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                ToastUtils.r("Could not save image");
            }

            @Override
            public void a(String resultPath) {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                // A null path means saveImage could not write the file. An empty path falls
                // through without any action.
                if (resultPath == null) {
                    ToastUtils.r("Could not save image");
                    return;
                }
                if (!resultPath.isEmpty()) {
                    // Sticker requests store the path and return it under "removedImage" with
                    // RESULT_OK, then finish. Other requests open CustomCreator with type
                    // "retrowave" and leave this activity running.
                    if (isSticker) {
                        addSticker(resultPath);
                        Intent intent = new Intent();
                        intent.putExtra("removedImage", resultPath);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Intent calling = new Intent(EraserActivity.this, CustomCreator.class);
                        calling.putExtra("path", resultPath);
                        calling.putExtra("type", "retrowave");
                        EraserActivity.this.startActivity(calling);
                    }
                }
            }
        });
    }

    /**
     * Reads the "MYSTICKER" list, copies it, appends the path and writes the whole list back. The
     * same path can therefore appear twice if it is saved twice.
     */
    private void addSticker(String path) {
        ArrayList<String> stickers = stickerStorage.getList("MYSTICKER");
        ArrayList<String> newSetArray = null;
        if (stickers.size() == 0) {
            newSetArray = new ArrayList<String>();
        } else {
            newSetArray = new ArrayList<String>(stickers);
        }
        newSetArray.add(path);
        stickerStorage.putList("MYSTICKER", newSetArray);
    }

    protected void onDestroy() {
        super.onDestroy();
    }
}
