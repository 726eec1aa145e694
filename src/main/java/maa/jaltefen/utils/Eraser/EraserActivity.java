/*
 * Lets the user cut the background out of an image given by file path in the launching intent,
 * then saves the result as a PNG and hands its path to RetrowavePhotoMaker. onCreate decodes the
 * file with downsampling and an orientation matrix from getExifRotationMatrix. fitBitmapToView
 * then scales it into the screen space between the toolbars and adds an EraserView to mainLayout,
 * and only after that does initViews look up and wire the controls, since several of them use
 * eraserView at once. Every control goes through onClick, which switches EraserView modes, opens
 * or closes the erase and magic-wand option panels and keeps one button selected per group.
 * SaveAndOpenTask writes the EraserView result off the main thread while a non-cancelable progress
 * dialog is shown.
 */
package maa.jaltefen.Utils.Eraser;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import k.a.a.a.g_2;

import maa.jaltefen.Activities.RetrowavePhotoMaker;
import maa.jaltefen.R;

import n.a.v.eraser.view.EraserView;
import n.a.v.m.i_2;
import n.a.v.m.j_2;
import n.a.v.m.l_2;

public class EraserActivity extends Activity implements View.OnClickListener {

    /**
     * Rebuilt on each back press and kept in a field so the button listeners and onDestroy can
     * dismiss it.
     */
    public Dialog backDialog;
    public ContentResolver contentResolver;
    /**
     * Flags like this one are set true two seconds after the matching control is first pressed;
     * until then, every further press posts another delayed setter.
     */
    public boolean magicHintShown = false;
    public boolean restoreHintShown = false;
    public boolean unEraseHintShown = false;
    /**
     * Panel of magic-wand options: magicButton opens or closes it, and the erase, position,
     * mirror, undo and redo buttons hide it.
     */
    public LinearLayout magicWandLayout;

    public ImageView magicRemoveButton;
    public ImageView magicRestoreButton;

    /**
     * Holds the magic-wand threshold, which reaches eraserView only when the thumb is released or
     * when resetMagicThreshold zeroes both.
     */
    public SeekBar magicSeekBar;
    public ImageView unEraseSubButton;

    public ImageView nextButton;

    public ImageView brushSize1Button;
    public ImageView brushSize2Button;
    public ImageView brushSize3Button;
    public ImageView brushSize4Button;

    public RelativeLayout mainLayout;
    public EraserView eraserView;
    public ImageView eraseButton;
    public ImageView eraseSubButton;
    public ImageView magicButton;
    public ImageView mirrorButton;
    public ImageView positionButton;

    /**
     * Panel of brush-size and erase/un-erase choices; eraseButton opens or closes it, and picking
     * any choice inside it hides it again.
     */
    public LinearLayout eraserLayout;

    public ImageView backButton;
    public ImageView undoButton;
    public ImageView redoButton;

    /**
     * Absolute path of the PNG that SaveAndOpenTask is writing or last wrote, set back to null
     * when the write throws.
     */
    public String savedPath;
    public ImageView colorButton;
    public boolean eraseHintShown = false;
    public Dialog progressDialog;

    /**
     * Background preset index, cycled 0, 1, 2 by colorButton and applied through
     * setBackgroundMode.
     */
    public int colorMode = 0;
    /**
     * Read from the "imagepath" extra; onCreate needs it non-null, because new File(null) throws
     * before the decode's try block is reached.
     */
    public String imagePath;
    public Intent intent;

    /**
     * Scales the bitmap to the largest size that keeps its aspect ratio and fits the canvas, which
     * is the screen minus 110 dp for the top bar and 60 dp for the bottom bar. At density 2 on a
     * 1080x1920 screen the bars take 220 and 120 px, leaving a 1080x1580 canvas. mainLayout must
     * already be set.
     */
    public final void fitBitmapToView(Bitmap bitmap) {
        this.density = getResources().getDisplayMetrics().density;
        double density = this.density;
        this.topBarHeight = (int) (110.0 * density);
        this.bottomBarHeight = (int) (density * 60.0);
        this.canvasWidth = getResources().getDisplayMetrics().widthPixels;
        this.canvasHeight = getResources().getDisplayMetrics().heightPixels
                - this.topBarHeight - this.bottomBarHeight;
        this.canvasAspectRatio = (double) this.canvasHeight / (double) this.canvasWidth;
        this.bitmapAspectRatio = (double) bitmap.getHeight() / (double) bitmap.getWidth();
        // A lower height-to-width ratio means the image is relatively wider than the canvas, so
        // width limits it: a 750x1000 bitmap (ratio 1.33 against 1.46) becomes 1080x1440.
        // Otherwise height limits it: a 600x1200 bitmap becomes 790x1580.
        if (this.bitmapAspectRatio < this.canvasAspectRatio) {
            this.scaledWidth = this.canvasWidth;
            double height = (double) bitmap.getHeight();
            double width = (double) bitmap.getWidth();
            this.scaledHeight = (int) (height / width * (double) this.scaledWidth);
        } else {
            this.scaledHeight = this.canvasHeight;
            double width2 = (double) bitmap.getWidth();
            double height2 = (double) bitmap.getHeight();
            this.scaledWidth = (int) (width2 / height2 * (double) this.scaledHeight);
        }
        // With the filter flag false, pixels are sampled without smoothing when resizing.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, this.scaledWidth, this.scaledHeight, false);
        // EraserView gets both the scaled image size and the full canvas size, and the view itself
        // is laid out at canvas size.
        this.eraserView = new EraserView(this, scaledBitmap, this.scaledWidth, this.scaledHeight,
                this.canvasWidth, this.canvasHeight);
        this.eraserView.setLayoutParams(new ViewGroup.LayoutParams(this.canvasWidth, this.canvasHeight));
        this.mainLayout.addView(this.eraserView);
        // The starting offset equals the largest brush preset, the one set by brush_size_4_button.
        this.eraserView.setEraseOffset(100);
    }

    /**
     * Layout values computed by fitBitmapToView; they hold nothing meaningful before it has run.
     */
    public double density;
    public int topBarHeight;
    public int bottomBarHeight;
    public int canvasWidth;
    public int canvasHeight;
    public double canvasAspectRatio;
    public double bitmapAspectRatio;
    public int scaledWidth;
    public int scaledHeight;
    /**
     * Source image as decoded in onCreate; fitBitmapToView makes the scaled copy given to
     * EraserView from it.
     */
    public Bitmap bitmap;

    @Override
    public void attachBaseContext(Context context) {
        // The incoming context is passed through g_2.a before being attached, so the activity is
        // based on whatever that call returns.
        super.attachBaseContext(g_2.a(context));
    }

    /**
     * Called before one brush preset is marked, so at most one of the four shows as selected.
     */
    public void clearBrushSelection() {
        this.brushSize1Button.setSelected(false);
        this.brushSize2Button.setSelected(false);
        this.brushSize3Button.setSelected(false);
        this.brushSize4Button.setSelected(false);
    }

    /**
     * Clears the four tool buttons; colorButton is not part of this group.
     */
    public void clearToolSelection() {
        this.eraseButton.setSelected(false);
        this.magicButton.setSelected(false);
        this.mirrorButton.setSelected(false);
        this.positionButton.setSelected(false);
    }

    /**
     * Zeroes the seek bar and the view's threshold together so the two agree; called whenever a
     * magic mode is (re)selected.
     */
    public void resetMagicThreshold() {
        this.magicSeekBar.setProgress(0);
        this.eraserView.setMagicThreshold(0);
    }

    public void clearEraseSubSelection() {
        this.eraseSubButton.setSelected(false);
        ImageView unEraseButton = this.unEraseSubButton;
        unEraseButton.setSelected(false);
    }

    public void clearMagicSelection() {
        this.magicRemoveButton.setSelected(false);
        ImageView magicRestoreButton = this.magicRestoreButton;
        magicRestoreButton.setSelected(false);

    }

    /**
     * Passes the magic remove button and the seek bar, each with an instruction text and a "GOT
     * IT" label, to an i_2 built with id "SHOWCASE_ID_2" and an l_2 whose a is 500, then calls b.
     * Runs on every magicButton press.
     */
    public void showMagicTutorial() {
        l_2 presets = new l_2();
        presets.a = 500L;
        i_2 showCaseView = new i_2(this, "SHOWCASE_ID_2");
        showCaseView.e = presets;
        showCaseView.a(this.magicRemoveButton, "1 - Firstly select color from your image you want it to be removed, and click on this button", "GOT IT");
        showCaseView.a(this.magicSeekBar, "2 - After selecting the color, adjust the eraser amount", "GOT IT");
        showCaseView.b();
    }

    /**
     * Same pattern for the magic and erase buttons under id "SHOWCASE_ID"; it must run after
     * initViews, because both button fields are null until then.
     */
    public void showEraseTutorial() {
        l_2 presets = new l_2();
        presets.a = 500L;
        i_2 showCaseView = new i_2(this, "SHOWCASE_ID");
        showCaseView.e = presets;
        showCaseView.a(this.magicButton, "Guide to how use Remove BG tool\n1 - Click here to automatically remove the background", "GOT IT");
        showCaseView.a(this.eraseButton, "2 - Click here to manually remove the background using your finger", "GOT IT");
        showCaseView.b();
    }

    /**
     * Enables redo at full opacity when eraserView has something to redo; otherwise disables it
     * and dims it to 30%.
     */
    public void updateRedoButton() {
        if (this.eraserView.canRedo()) {
            this.redoButton.setEnabled(true);
            this.redoButton.setAlpha(1.0f);
            return;
        }
        this.redoButton.setEnabled(false);
        this.redoButton.setAlpha(0.3f);
    }

    /**
     * Mirror of updateRedoButton for the undo button, driven by canUndo.
     */
    public void updateUndoButton() {
        if (this.eraserView.canUndo()) {
            this.undoButton.setEnabled(true);
            this.undoButton.setAlpha(1.0f);
            return;
        }
        this.undoButton.setEnabled(false);
        this.undoButton.setAlpha(0.3f);
    }

    @Override
    public void onBackPressed() {
        // A fresh dialog is built on each system back press and each press of the back button,
        // replacing any earlier one in the field.
        this.backDialog = new Dialog(this);
        this.backDialog.requestWindowFeature(1);
        // A fully transparent window background leaves only what the bottomdialog layout draws
        // itself.
        this.backDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.backDialog.setCancelable(true);
        this.backDialog.setContentView(R.layout.bottomdialog);
        ImageView progressBar = (ImageView) this.backDialog.findViewById(R.id.progress);
        ((LinearLayout) this.backDialog.findViewById(R.id.buttons)).setVisibility(View.VISIBLE);
        ((TextView) this.backDialog.findViewById(R.id.text)).setText("Are you sure you want to exit?");
        ((ImageButton) this.backDialog.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                EraserActivity.this.backDialog.dismiss();
            }
        });
        // The layout's share and delete buttons are reused as YES and NO: YES closes the dialog
        // and finishes the activity, while NO and the close button only close the dialog.
        Button share = (Button) this.backDialog.findViewById(R.id.share);
        share.setText("YES");
        Button delete = (Button) this.backDialog.findViewById(R.id.delete);
        share.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                backDialog.dismiss();
                finish();
            }
        });
        delete.setText("NO");
        delete.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                backDialog.dismiss();
            }
        });
        this.backDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Undo and redo states are refreshed before every click, so they also reflect any change
        // in eraserView's history since the previous click.
        updateUndoButton();
        updateRedoButton();
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                return;
            // The four presets set erase offsets of 40, 60, 80 and 100, and each closes the panel
            // once chosen.
            case R.id.brush_size_1_button:
                clearBrushSelection();
                this.eraserView.setEraseOffset(40);
                this.eraserLayout.setVisibility(View.GONE);
                this.brushSize1Button.setSelected(true);
                return;
            case R.id.brush_size_2_button:
                clearBrushSelection();
                this.eraserView.setEraseOffset(60);
                this.eraserLayout.setVisibility(View.GONE);
                this.brushSize2Button.setSelected(true);
                return;
            case R.id.brush_size_3_button:
                clearBrushSelection();
                this.eraserView.setEraseOffset(80);
                this.eraserLayout.setVisibility(View.GONE);
                this.brushSize3Button.setSelected(true);
                return;
            case R.id.brush_size_4_button:
                clearBrushSelection();
                this.eraserView.setEraseOffset(100);
                this.eraserLayout.setVisibility(View.GONE);
                this.brushSize4Button.setSelected(true);
                return;
            case R.id.colorButton:
                // Advances the preset cyclically: from 2, (2 + 1) % 3 gives 0.
                setBackgroundMode((this.colorMode + 1) % 3);
                return;
            // Pressing erase opens or closes its panel but always selects the erase sub-button and
            // ERASE_MODE, so it switches back from un-erase too.
            case R.id.eraseButton:
                this.eraserView.changeMode(EraserView.ERASE_MODE);
                if (this.eraserLayout.getVisibility() == View.VISIBLE) {
                    this.eraserLayout.setVisibility(View.GONE);
                } else {
                    this.eraserLayout.setVisibility(View.VISIBLE);
                }
                this.magicWandLayout.setVisibility(View.GONE);
                clearToolSelection();
                clearEraseSubSelection();
                this.eraseSubButton.setSelected(true);
                this.eraseButton.setSelected(true);
                // The flag only turns true after the delay, so presses within those two seconds
                // each post another setter.
                if (!this.eraseHintShown) {
                    new Handler().postDelayed(new Runnable() {
                        public final void run() {
                            EraserActivity.this.eraseHintShown = true;
                        }
                    }, 2000);
                    return;
                }
                return;
            case R.id.erase_sub_button:
                this.eraserView.changeMode(EraserView.ERASE_MODE);
                clearEraseSubSelection();
                this.eraserLayout.setVisibility(View.GONE);
                this.eraseSubButton.setSelected(true);
                return;
            // Magic uses mode 2, the same as magic_remove_button, and starts at threshold zero;
            // magicErase is only called from the seek bar listener in this class.
            case R.id.magicButton:
                showMagicTutorial();
                this.eraserView.changeMode(2);
                this.eraserLayout.setVisibility(View.GONE);
                if (this.magicWandLayout.getVisibility() == View.VISIBLE) {
                    this.magicWandLayout.setVisibility(View.GONE);
                } else {
                    this.magicWandLayout.setVisibility(View.VISIBLE);
                }
                clearToolSelection();
                clearMagicSelection();
                resetMagicThreshold();
                this.magicRemoveButton.setSelected(true);
                this.magicButton.setSelected(true);
                if (!this.magicHintShown) {
                    new Handler().postDelayed(new Runnable() {
                        public final void run() {
                            EraserActivity.this.magicHintShown = true;
                        }
                    }, 2000);
                    return;
                }
                // Reached only once magicHintShown is true, so the erase offset goes back to 100
                // only on presses after the first delayed flag has fired.
                this.eraserView.setEraseOffset(100);
                return;
            case R.id.magic_remove_button:
                clearMagicSelection();
                this.magicRemoveButton.setSelected(true);
                this.eraserView.changeMode(2);
                resetMagicThreshold();
                return;
            // Restore uses mode 3, which the seek bar listener answers with magicRestore instead
            // of magicErase.
            case R.id.magic_restore_button:
                clearMagicSelection();
                this.magicRestoreButton.setSelected(true);
                this.eraserView.changeMode(3);
                resetMagicThreshold();
                if (!this.restoreHintShown) {
                    new Handler().postDelayed(new Runnable() {
                        public final void run() {
                            EraserActivity.this.restoreHintShown = true;
                        }
                    }, 2000);
                    return;
                }
                return;
            // Mirroring hides both panels but leaves the selected tool and the view's mode as they
            // were.
            case R.id.mirrorButton:
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                this.eraserView.mirror();
                return;
            case R.id.nextButton:
                // Each press starts a new task; its non-cancelable progress dialog blocks further
                // presses while it is showing.
                new SaveAndOpenTask().execute(new Void[0]);
                return;
            case R.id.positionButton:
                // Mode 4 is selected only from here; the erase sub-buttons keep their state until
                // eraseButton resets them.
                this.eraserView.changeMode(4);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                clearToolSelection();
                this.positionButton.setSelected(true);
                return;
            case R.id.redoButton:
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                this.eraserView.redo();
                updateUndoButton();
                updateRedoButton();
                return;
            case R.id.undoButton:
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                // After undoing, the undo state is read again, and redo is refreshed because an
                // undo can make a redo available.
                this.eraserView.undo();
                if (this.eraserView.canUndo()) {
                    this.undoButton.setEnabled(true);
                    this.undoButton.setAlpha(1.0f);
                } else {
                    this.undoButton.setEnabled(false);
                    this.undoButton.setAlpha(0.3f);
                }
                updateRedoButton();
                return;
            case R.id.unerase_sub_button:
                // Mode 1 is selected only by the un-erase sub-button.
                this.eraserView.changeMode(1);
                clearEraseSubSelection();
                this.eraserLayout.setVisibility(View.GONE);
                this.unEraseSubButton.setSelected(true);
                if (!this.unEraseHintShown) {
                    new Handler().postDelayed(new Runnable() {
                        public final void run() {
                            EraserActivity.this.unEraseHintShown = true;
                        }
                    }, 2000);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // mainLayout must be found before fitBitmapToView adds the EraserView to it.
        setContentView(R.layout.activity_eraser);
        this.contentResolver = getContentResolver();
        this.intent = getIntent();
        this.mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        this.imagePath = this.intent.getStringExtra("imagepath");
        String path = this.imagePath;
        Uri fromFile = Uri.fromFile(new File(path));
        Bitmap bitmap2 = null;
        try {
            // The first pass reads only the image bounds, so a sample size can be chosen without
            // loading the pixels; the stream is then reopened, because this one has been consumed.
            InputStream openInputStream = this.contentResolver.openInputStream(fromFile);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(openInputStream, null, options);
            if (openInputStream != null) {
                openInputStream.close();
            }
            int i;
            // Power-of-two sample size that brings the longer side close to 1024 px
            if (options.outHeight > 1024 || options.outWidth > 1024) {
                double max = (double) Math.max(options.outHeight, options.outWidth);
                i = (int) Math.pow(2.0d, (double) ((int) Math.round(Math.log(1024.0d / max) / Math.log(0.5d))));
            } else {
                i = 1;
            }
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = i;
            InputStream openInputStream2 = this.contentResolver.openInputStream(fromFile);
            Bitmap bitmap = BitmapFactory.decodeStream(openInputStream2, null, options2);
            if (openInputStream2 != null) {
                openInputStream2.close();
            }
            if (bitmap != null) {
                // options2.outWidth and outHeight hold the already-sampled size, so the whole
                // decoded bitmap is copied through the orientation matrix with filtering on.
                bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, options2.outWidth, options2.outHeight,
                        getExifRotationMatrix(path), true);
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // If decoding threw or returned null, bitmap2 is still null and decodeFile is tried
        // without sampling or rotation; if that fails too, the activity finishes before initViews
        // runs.
        this.bitmap = bitmap2;
        Bitmap loadedBitmap = this.bitmap;
        if (loadedBitmap != null) {
            fitBitmapToView(loadedBitmap);
        } else {
            this.bitmap = BitmapFactory.decodeFile(this.imagePath);
            if (this.bitmap == null) {
                Toast.makeText(this, "Could not load the image", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            fitBitmapToView(this.bitmap);
        }
        // initViews must follow fitBitmapToView because its updateRedoButton call uses eraserView.
        initViews();
        showEraseTutorial();
    }

    @Override
    public void onDestroy() {
        // Dismissing both dialogs here keeps one that is still showing from outliving the
        // activity's window.
        super.onDestroy();
        if (this.backDialog != null) {
            this.backDialog.dismiss();
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    // Builds the transform that undoes the EXIF orientation of the image
    public final Matrix getExifRotationMatrix(String path) {
        Matrix matrix = new Matrix();
        try {
            // Read with default 1; for that value, and for any value outside 2 to 8, the identity
            // matrix is returned.
            int orientation = new e.k.a.a(path).a("Orientation", 1);
            if (orientation == 2) {
                matrix.setScale(-1.0f, 1.0f);
            } else if (orientation == 3) {
                matrix.setRotate(180.0f);
            } else if (orientation == 4) {
                matrix.setRotate(180.0f);
                matrix.postScale(-1.0f, 1.0f);
            } else if (orientation != 5) {
                if (orientation == 6) {
                    matrix.setRotate(90.0f);
                } else if (orientation != 7) {
                    if (orientation == 8) {
                        matrix.setRotate(-90.0f);
                    }
                } else {
                    matrix.setRotate(-90.0f);
                    matrix.postScale(-1.0f, 1.0f);
                }
            } else {
                matrix.setRotate(90.0f);
                matrix.postScale(-1.0f, 1.0f);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return matrix;
    }

    /**
     * Mode 0 sets the transparentgb background, 1 white and 2 opaque black, each with its own
     * colorButton icon; any other value changes nothing on screen but is still stored in
     * colorMode.
     */
    public void setBackgroundMode(int mode) {
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2) {
                    this.mainLayout.setBackgroundColor(-16777216);
                    this.colorButton.setImageResource(R.drawable.transparent_drawable);
                }
            } else {
                this.mainLayout.setBackgroundColor(-1);
                this.colorButton.setImageResource(R.drawable.black_drawable);
            }
        } else {
            this.mainLayout.setBackgroundResource(R.drawable.transparentgb);
            this.colorButton.setImageResource(R.drawable.white_drawable);
        }
        this.colorMode = mode;
    }

    public void initViews() {
        j_2 showcase = new j_2(this);
        j_2.b(showcase, -1);
        j_2.a(showcase, getResources().getColor(R.color.transparent_black));
        j_2.a(showcase, Boolean.valueOf(true));
        this.eraseButton = (ImageView) findViewById(R.id.eraseButton);
        this.eraseButton.setOnClickListener(this);
        this.magicButton = (ImageView) findViewById(R.id.magicButton);
        this.magicButton.setOnClickListener(this);
        this.mirrorButton = (ImageView) findViewById(R.id.mirrorButton);
        this.mirrorButton.setOnClickListener(this);
        this.positionButton = (ImageView) findViewById(R.id.positionButton);
        this.positionButton.setOnClickListener(this);
        this.eraseSubButton = (ImageView) findViewById(R.id.erase_sub_button);
        this.eraseSubButton.setOnClickListener(this);
        this.unEraseSubButton = (ImageView) findViewById(R.id.unerase_sub_button);
        this.unEraseSubButton.setOnClickListener(this);
        this.brushSize1Button = (ImageView) findViewById(R.id.brush_size_1_button);
        this.brushSize1Button.setOnClickListener(this);
        this.brushSize2Button = (ImageView) findViewById(R.id.brush_size_2_button);
        this.brushSize2Button.setOnClickListener(this);
        this.brushSize3Button = (ImageView) findViewById(R.id.brush_size_3_button);
        this.brushSize3Button.setOnClickListener(this);
        this.brushSize4Button = (ImageView) findViewById(R.id.brush_size_4_button);
        this.brushSize4Button.setOnClickListener(this);
        this.magicSeekBar = (SeekBar) findViewById(R.id.magic_seekbar);
        // The seek bar starts at 15 while eraserView's threshold is not set here; the first
        // magic-mode press puts both at 0.
        this.magicSeekBar.setProgress(15);
        this.magicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The effect runs once per drag, on release rather than on every progress change: mode
            // 2 erases, mode 3 restores, and any other mode only refreshes.
            public void onStopTrackingTouch(SeekBar seekBar) {
                EraserActivity.this.eraserView.setMagicThreshold(seekBar.getProgress());
                EraserActivity eraserActivity = EraserActivity.this;
                if (eraserActivity.eraserView.getMode() == 2) {
                    EraserActivity.this.eraserView.magicErase();
                    Toast.makeText(EraserActivity.this, "Removing Background ...", Toast.LENGTH_SHORT).show();
                } else {
                    EraserActivity eraserActivity2 = EraserActivity.this;
                    if (eraserActivity2.eraserView.getMode() == 3) {
                        EraserActivity.this.eraserView.magicRestore();
                        Toast.makeText(EraserActivity.this, "Restoring Background ...", Toast.LENGTH_SHORT).show();
                    }
                }
                EraserActivity.this.eraserView.refresh();
            }
        });
        this.magicRemoveButton = (ImageView) findViewById(R.id.magic_remove_button);
        this.magicRemoveButton.setOnClickListener(this);
        this.magicRestoreButton = (ImageView) findViewById(R.id.magic_restore_button);
        this.magicRestoreButton.setOnClickListener(this);
        this.nextButton = (ImageView) findViewById(R.id.nextButton);
        this.nextButton.setOnClickListener(this);
        this.backButton = (ImageView) findViewById(R.id.back);
        this.backButton.setOnClickListener(this);
        this.undoButton = (ImageView) findViewById(R.id.undoButton);
        this.undoButton.setOnClickListener(this);
        this.redoButton = (ImageView) findViewById(R.id.redoButton);
        this.redoButton.setOnClickListener(this);
        // Only redo is updated here; the undo button keeps its layout state until the first click
        // refreshes both.
        updateRedoButton();
        this.eraserLayout = (LinearLayout) findViewById(R.id.eraser_layout);
        this.magicWandLayout = (LinearLayout) findViewById(R.id.magicWand_layout);
        // Erase is shown as the selected tool at start.
        this.eraseButton.setSelected(true);
        this.colorButton = (ImageView) findViewById(R.id.colorButton);
        this.colorButton.setOnClickListener(this);
    }

    /**
     * Saves eraserView's result as a PNG in a cache folder on external storage and opens
     * RetrowavePhotoMaker with its path. onPreExecute and onPostExecute run on the main thread,
     * before and after doInBackground, and the latter receives the returned path.
     */
    public class SaveAndOpenTask extends AsyncTask<Void, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            EraserActivity.this.progressDialog = new Dialog(EraserActivity.this);
            EraserActivity.this.progressDialog.requestWindowFeature(1);
            // Not cancelable, so the back key can't close it while the file is being written.
            EraserActivity.this.progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            EraserActivity.this.progressDialog.setCancelable(false);
            EraserActivity.this.progressDialog.setContentView(R.layout.bottomdialog);
            ((ImageView) EraserActivity.this.progressDialog.findViewById(R.id.progress)).setVisibility(View.VISIBLE);
            ((LinearLayout) EraserActivity.this.progressDialog.findViewById(R.id.buttons)).setVisibility(View.GONE);
            ((TextView) EraserActivity.this.progressDialog.findViewById(R.id.text)).setText("Processing ...");
            EraserActivity.this.progressDialog.show();
        }

        @Override
        public String doInBackground(Void[] voids) {
            // The name joins a fixed prefix, the current time in milliseconds and the .png
            // extension.
            StringBuilder sb = new StringBuilder();
            sb.append("VAPORGRAMRETRO");
            sb.append(System.currentTimeMillis());
            sb.append(".png");
            String fileName = sb.toString();
            Bitmap resultBitmap = EraserActivity.this.eraserView.getResultBitmap();
            // The folder sits under the external storage root; mkdirs is tried only when it
            // doesn't exist yet, and nothing is written if it can't be created.
            File file = new File(Environment.getExternalStorageDirectory().getPath()
                    + "/Android/data/maa.jaltefen/cache/");
            boolean exists = file.exists();
            if (!exists) {
                exists = file.mkdirs();
            }
            if (exists) {
                File imageFile = new File(file, fileName);
                // savedPath is set before writing and cleared again when compress or close
                // throws.
                savedPath = imageFile.getAbsolutePath();
                try {
                    OutputStream fileOutputStream = new FileOutputStream(imageFile);
                    // PNG keeps the alpha channel left by erasing; the quality value is ignored
                    // for this lossless format.
                    resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    savedPath = null;
                }
                progressDialog.dismiss();
            }
            // Returns the field, which is null after a failed write.
            return savedPath;
        }

        @Override
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            // Dismissed again here on the main thread; dismissing a dialog that is already closed
            // has no effect.
            progressDialog.dismiss();
            if (str == null) {
                Toast.makeText(EraserActivity.this, "Could not save the image", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getApplicationContext(), RetrowavePhotoMaker.class);
            // A plain file path, not a Uri string, is passed under the "uri" key.
            intent.putExtra("uri", str);
            startActivity(intent);
        }
    }
}
