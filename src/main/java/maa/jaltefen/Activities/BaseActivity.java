/*
 * Runs the photo editor screen. It loads an image from the "uri" extra into photoView and lets the
 * user change it through panels: rotate, duotone, overlay effects, shader overlays, frames and GPU
 * filters. On top of the image, stickerView holds stickers, text, stroke text and bordered images,
 * and its composite is what gets saved. Edits go through the static currentBitmap, which a panel
 * changes as a preview; each Done copies the result into originalBitmap and each Back copies
 * originalBitmap back, giving a one-step undo. Opening a panel calls hideAllConfigs and hides the
 * bottom bar, and closing it shows the bar again, while blending, filter rendering and saving run
 * in the AsyncTask inner classes and other screens return file paths through onActivityResult by
 * request code.
 */
package maa.jaltefen.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a.a.a.u0.l.s0;

import cn.garlavik.ezfilter.core.environment.SurfaceFitView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.mikhaellopez.circularimageview.CircularImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import editor.app.helpers.FrameLoadTarget;
import editor.app.helpers.FramesValueListener;
import editor.app.helpers.ImageSizeTarget;
import editor.app.helpers.PreDrawListener;
import editor.app.helpers.ShaderLoadTarget;
import editor.app.helpers.SlideAnimator;
import editor.app.helpers.TextChangeListener;
import editor.app.helpers.TextStyleMenuListener;
import editor.app.utils.DuoToneType;
import editor.app.utils.PermissionHelper;
import editor.app.utils.adapters.DuoToneAdapter;
import editor.app.utils.adapters.EffectAdapter;
import editor.app.utils.adapters.FontAdapter;
import editor.app.utils.adapters.FrameAdapter;
import editor.app.utils.adapters.ShaderAdapter;
import editor.app.utils.adapters.StrokeStyleAdapter;
import editor.app.utils.adapters.listeners.DuoToneSelectListener;
import editor.app.utils.adapters.listeners.EffectSelectListener;
import editor.app.utils.adapters.listeners.FrameSelectListener;
import editor.app.utils.adapters.listeners.ShaderSelectListener;
import editor.app.utils.blend.BlendMode;
import editor.app.utils.crop.CropRequest;
import editor.app.utils.filters.FilterManager;
import editor.app.utils.filters.ui.adapter.FilterAdapter;
import editor.app.utils.showcase.Tutorial;
import editor.app.utils.showcase.target.TutorialTarget;
import editor.app.utils.sticker.DeleteIconEvent;
import editor.app.utils.sticker.DrawableSticker;
import editor.app.utils.sticker.FlipIconEvent;
import editor.app.utils.sticker.ScaleIconEvent;
import editor.app.utils.sticker.StickerEntry;
import editor.app.utils.sticker.StickerIcon;
import editor.app.utils.sticker.TextSticker;
import editor.app.utils.sticker.TransparentIconEvent;
import editor.app.utils.stickerdialog.StickerDialog;
import editor.app.utils.text.TextRenderer;

import f.a.a.c.f_2;

import g.d.a.c;
import g.d.a.o.m.k_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import k.a.a.a.g_2;

import maa.jaltefen.R;
import maa.jaltefen.Utils.Bubble.BubbleControl;
import maa.jaltefen.Utils.sticker.StickerView;

import uz.shift.colorpicker.LineColorPicker;

public class BaseActivity extends AppCompatActivity implements StickerDialog.StickerDialogListener {
    /**
     * Static, so one value is shared by every instance and outlives this activity object. Use
     * setCurrentBitmap to replace it when the Back restore point must move as well; plain
     * assignments, as in the rotate, duotone and effect handlers, change only the preview.
     */
    public static Bitmap currentBitmap;
    /**
     * The EZ filter pipeline. LoadImageTask builds it, applyFilterType rebuilds it, FilterTask
     * reads it and onDestroy releases it through its a method. It is static like currentBitmap.
     */
    public static f_2 gpuImage;

    public ImageView rotate90View;
    public ImageView rotate180View;
    public ImageView rotate270View;
    public ImageView mirrorView;
    public ImageButton duoToneButton;
    public ImageButton effectButton;
    public ImageButton shadersButton;
    public ImageButton frameButton;
    public ImageButton stickerButton;
    public ImageButton controlOneButton;
    public ImageButton rotateButton;
    public ImageButton filterButton;
    public LinearLayout duoToneConfig;
    public LinearLayout effectConfig;
    public LinearLayout glitchConfig;
    public LinearLayout shaderConfig;
    public LinearLayout frameConfig;
    public LinearLayout communityFramesLayout;
    public LinearLayout addFrameLayout;
    public LinearLayout myFramesLayout;
    public LinearLayout rotateConfig;
    /**
     * The state that the Back buttons restore. It is moved forward by the duotone, effect,
     * shader and rotate Done buttons and by every setCurrentBitmap call.
     */
    public Bitmap originalBitmap;
    /**
     * Last output of BlendTask or OverlayTask. Both tasks return this field, so a run whose blend
     * filter comes back null returns whatever an earlier run left here, which is null before any
     * run.
     */
    public Bitmap blendedBitmap;
    /**
     * Result of the most recent overlay, with the VHS time stamp when one was drawn. The effect
     * Done button copies it into currentBitmap only while effectApplied is true.
     */
    public Bitmap effectResultBitmap;
    public RecyclerView shaderRecycler;
    public StickerDialog stickerDialog;
    /**
     * Current bordered image in the border dialog. addBorder rebuilds it on every width or colour
     * change, and OK in square mode adds it as a sticker.
     */
    public Bitmap borderBitmap = null;
    /**
     * Path of the last file written by saveCacheImage or by the pre-API-29 branch of
     * SaveImageTask. saveCacheImage builds the Uri it returns from this field.
     */
    public String savedPath = null;
    public StickerView stickerView;
    public Dialog auxDialog;

    /**
     * Pixel sizes of the top and bottom bars and of the space left for the picture.
     * initializeStickerView fills these from the display density; see that method for a worked
     * example.
     */
    public int bottomBarHeight;
    public int toolbarHeight;
    public int screenWidth;
    public int availableHeight;
    public int fitWidth;
    public int fitHeight;
    /**
     * Hold the firstColor and secondColor of the duotone last picked in the panel. The duotone
     * Done button passes them back to applyDuotone.
     */
    public int duoToneWidth;
    public int duoToneHeight;
    /**
     * Height divided by width, so a value above 1 means taller than wide. The image ratio and the
     * screen ratio are compared to pick the side that limits the fitted size.
     */
    public double imageAspectRatio;
    public double screenAspectRatio;
    public double density;

    public PhotoView photoView;
    public ImageView duoToneBackButton;
    public ImageView duoToneDoneButton;
    public ImageView effectBackButton;
    public ImageView effectDoneButton;
    public ImageView shaderBackButton;
    public ImageView shaderDoneButton;
    public ImageView frameImageView;
    public ImageView frameBackButton;
    public ImageView frameDoneButton;
    public ImageView rotateBackButton;
    public ImageView rotateDoneButton;

    public TextView myFramesText;
    public TextView noFramesText;
    public ImageView frameIcon;
    public RelativeLayout bottomBar;
    /**
     * Index of the filter chosen in the EZ panel. applyFilterType sets it, and the touch and seek
     * bar handlers read it to decide how raw values are scaled.
     */
    public int filterType = 0;
    public RelativeLayout motherLayout;
    public LinearLayout ezConfig;
    public ImageView ezBackButton;
    public ImageView ezDoneButton;
    public ImageButton ezfilterButton;
    /**
     * Bitmap that every EZ filter pipeline is built from. LoadImageTask sets it from the image
     * loaded at imageUri.
     */
    public Bitmap sourceBitmap;
    public List<String> filterNames;
    public ImageView closeAllButton;
    /**
     * True between onResume and onPause. The delayed rate dialog opens only while this is set.
     */
    public boolean resumed;
    /**
     * Chooses the shape the border dialog adds. True adds the circular preview, false adds
     * borderBitmap. OK resets it to false.
     */
    public boolean borderCircle = false;
    public String tempText;
    /**
     * Thumbnails passed to FilterAdapter together with filterNames. The position the adapter
     * reports on a click is used directly as the filter type for applyFilterType.
     */
    public int[] filterDrawables = {R.drawable.none, R.drawable.rgb, R.drawable.crt1, R.drawable.rgbwave,
            R.drawable.magnitude, R.drawable.rgbzoom, R.drawable.sinwave, R.drawable.rg, R.drawable.rb,
            R.drawable.gb, R.drawable.redbeam, R.drawable.chroma, R.drawable.lens, R.drawable.lines,
            R.drawable.shampain, R.drawable.spectrum, R.drawable.moire, R.drawable.glitch, R.drawable.glitch2,
            R.drawable.vaporglitch, R.drawable.chroma2, R.drawable.hue, R.drawable._3x3, R.drawable.collage,
            R.drawable.vhspause, R.drawable.plaza, R.drawable.clones, R.drawable.bit16, R.drawable.pixel,
            R.drawable.vlc, R.drawable.ripple, R.drawable.tap2, R.drawable.sinwave1, R.drawable.sinwave2,
            R.drawable.pesc, R.drawable.fall, R.drawable.fall2, R.drawable.inter, R.drawable.wave2,
            R.drawable.wave, R.drawable.lsd, R.drawable.hotline, R.drawable.fm, R.drawable.nightwave,
            R.drawable.data, R.drawable.parallax, R.drawable.mirror, R.drawable.melt};
    public SurfaceFitView renderView;
    public RecyclerView filterRecycler;
    /**
     * Last touch on renderView in view pixels. The touch handler scales them according to
     * filterType before calling updateFilter.
     */
    public int touchX;
    public int touchY;
    public int stickerAlpha;
    /**
     * Address of the opened image, taken from the "uri" extra. The EZ panel reloads the image from
     * this address each time it opens.
     */
    public String imageUri;
    public Bundle extras;
    /**
     * Tracks whether the sticker handles are swapped out for an empty icon list. Each sticker
     * click flips it.
     */
    public boolean stickerIconsHidden;
    /**
     * True while the frame list shows saved frames. The myFrames button uses it to decide which
     * list to switch to.
     */
    public boolean appFramesShown;
    public RecyclerView frameRecycler;
    public ImageButton textButton;
    public Dialog textDialog;
    public Dialog colorDialog;
    /**
     * Colour from the text colour picker. A value of 0 makes OK show a toast instead of applying
     * it. The value is not reset between dialogs, so a later dialog starts from the last colour
     * picked.
     */
    public int selectedColor = 0;
    /**
     * Which part of the text dialog the next picked colour goes to. Each colour circle sets
     * exactly one of these three flags before opening the picker.
     */
    public boolean textColorTarget;
    public boolean backgroundColorTarget;
    public boolean strokeColorTarget;
    /**
     * duoToneApplied and effectApplied are set by their panels' select listeners. Each panel's
     * Done commits only while its flag is true, and both Done and Back clear it.
     */
    public boolean duoToneApplied;
    public boolean effectApplied;
    public boolean shaderApplied;
    /**
     * When true, LoadImageTask sets the render view to center crop; otherwise it uses fit center.
     * Frame Done sets it and frame Back clears it.
     */
    public boolean centerCrop = false;
    public Dialog fontDialog;
    /**
     * Starts true, so the first click on the shadow box in the text dialog removes the shadow.
     */
    public boolean shadowEnabled = true;
    public Tutorial.Builder tutorialBuilder;
    public ImageView saveButton;
    /**
     * Blend strength that BlendTask and OverlayTask read through getDefaultAlpha and pass to s0.a.
     */
    public float defaultAlpha = 0.7F;
    /**
     * Whether BlendTask adds the date stamp. The date checkbox in the effect panel toggles it.
     */
    public boolean dateEnabled = true;
    public Bitmap shaderBitmap;
    public int displayWidth;
    public Dialog exitDialog;
    public Dialog processingDialog;
    public TextView gifLoadingText;
    public Dialog rateDialog;
    public LinearLayout pinchIntroLayout;
    public LinearLayout alphaLayout;
    public TextView alphaValueText;
    public SeekBar alphaSeekBar;
    public ImageButton rotateStickerButton;
    public ImageButton cloneStickerButton;
    /**
     * State of the VHS checkbox. While it is true, an overlay made before any VHS effect is
     * committed gets the time stamp in OverlayTask.onPostExecute.
     */
    public boolean vhsChecked = false;
    public ImageButton textStylishButton;
    public LinearLayout swipeIntroLayout;
    /**
     * Bitmap that the rotate panel's Done commits. Each rotate or mirror click sets it to the new
     * currentBitmap.
     */
    public Bitmap previewBitmap;
    public Dialog borderDialog;
    /**
     * Border colour. It is -1 (white) by default and again after the border dialog closes through
     * OK or Close. The colour OK button refuses a value of 0.
     */
    public int borderColor = -1;
    public DatabaseReference framesReference;
    public Dialog strokeTextDialog;
    public Dialog pendingDialog;
    /**
     * Draws stroke-styled text for the stroke dialog. It is built with this activity when the
     * activity object is constructed.
     */
    public TextRenderer textRenderer = new TextRenderer(this);
    public String fontName;
    public Bitmap strokeBitmap;
    /**
     * Size that resetStickerLayout gives stickerView when the user leaves the frame panel with
     * Back.
     */
    public int stickerTargetWidth;
    public int stickerTargetHeight;
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;
    /**
     * VHS stamp text parts. The date dialog sets them when the date is customized; otherwise
     * addTimeStamp refills them with today's values on each call.
     */
    public String selectedMonth = "";
    public boolean dateCustomized = false;
    public String monthText;
    public String myFramesTextDay;
    public String yearTextValue;
    /**
     * Set when an effect is committed while VHS is checked. While set, the effect panel hides the
     * VHS controls and OverlayTask does not stamp again.
     */
    public boolean vhsApplied;
    /**
     * Overlay last chosen in the effect panel. The date dialog reruns OverlayTask with it, so the
     * preview shows the new date.
     */
    public Bitmap effectBitmap;

    /**
     * Static bridge to setCurrentBitmap, so both the shared bitmap and the Back restore point
     * change.
     */
    public static void updateCurrentBitmap(BaseActivity baseActivity, Bitmap bitmap) {
        baseActivity.setCurrentBitmap(bitmap);
    }

    /**
     * Renders any laid-out view into a new ARGB_8888 bitmap of the view's size. The background
     * drawable is drawn first, or a transparent fill when there is none, then the view itself. The
     * text sticker and the circular border sticker both use it. The view needs a nonzero width and
     * height, because Bitmap.createBitmap throws on zero.
     */
    public static Bitmap loadBitmapFromTextView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable drawable = view.getBackground();
        if (drawable != null)
            drawable.draw(canvas);
        else
            canvas.drawColor(Color.TRANSPARENT);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context goes through g_2.a before the superclass stores it, so every later
        // resource and asset lookup of the activity uses the returned context.
        super.attachBaseContext(g_2.a(newBase));
    }

    /**
     * Requests an interstitial and shows it only from onAdLoaded, once isLoaded confirms it. The
     * effect, filter and frame pickers call this for a few fixed list positions.
     */
    public void displayAd() {
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    public final void setCurrentBitmap(Bitmap bitmap) {
        // Afterwards both fields point at the same object, which makes this bitmap the state that
        // every Back button returns to.
        currentBitmap = bitmap;
        originalBitmap = currentBitmap;
    }

    /**
     * Sizes stickerView to the largest box with the image's aspect ratio that fits between a 60 dp
     * toolbar and a 110 dp bottom bar. Example: density 2 on a 1080 by 1920 screen gives bars of
     * 120 and 220 and an available height of 1580, a screen ratio of about 1.46. An 800 by 800
     * image (ratio 1.0) fits by width to 1080 by 1080. A 1000 by 2000 image (ratio 2.0) fits by
     * height to 790 by 1580.
     */
    public void initializeStickerView(int width, int height) {
        this.density = getResources().getDisplayMetrics().density;
        this.bottomBarHeight = (int) (110.0d * this.density);
        this.toolbarHeight = (int) (this.density * 60.0d);
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.availableHeight = getResources().getDisplayMetrics().heightPixels - this.bottomBarHeight - this.toolbarHeight;
        this.screenAspectRatio = (double) this.availableHeight / (double) this.screenWidth;
        this.imageAspectRatio = (double) height / (double) width;
        // A ratio below the screen's means the image is relatively wider, so the width limits it;
        // otherwise the height limits it.
        if (this.imageAspectRatio < this.screenAspectRatio) {
            this.fitWidth = this.screenWidth;
            this.fitHeight = (int) ((double) this.screenWidth * this.imageAspectRatio);
        } else {
            this.fitHeight = this.availableHeight;
            this.fitWidth = (int) ((double) width / (double) height * (double) this.availableHeight);
        }
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT. The -1 (MATCH_PARENT) sizes are replaced by
        // the fitted ones right after.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.addRule(13);
        layoutParams.width = this.fitWidth;
        layoutParams.height = this.fitHeight;
        this.stickerView.setLayoutParams(layoutParams);
        // The view is unlocked and constrained again each time, the same settings setupStickerView
        // applies.
        this.stickerView.setLocked(false);
        this.stickerView.setConstrained(true);
    }

    /**
     * Wraps the bitmap in a drawable sticker and adds it with the selection border turned off.
     * Text, stroke text, border, bubble and sticker-dialog results all enter the view through this
     * method.
     */
    public final void loadSticker(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        stickerView.setShowBorder(false);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (i2 == RESULT_OK) {
            // A new frame was made. The frame image is shown at once, the sticker area is fitted
            // as for a square image, and the list switches to saved frames as the myFrames button
            // does, but only when saved frames exist.
            if (i == 8080) {
                if (intent.getExtras() != null) {
                    this.initializeStickerView(800, 800);
                    this.frameImageView.setImageBitmap(BitmapFactory.decodeFile((String) intent.getExtras().get("frame")));
                    if (this.frameRecycler != null) {
                        this.frameIcon.setImageResource(R.drawable.frames);
                        this.myFramesText.setText("App\nFrames");
                        this.appFramesShown = true;
                        if (this.getExistingFrames().size() > 0) {
                            this.showFrames(this.getExistingFrames(), true);
                            this.noFramesText.setVisibility(View.GONE);
                            this.frameRecycler.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (i == 9090) {
                if (intent.getExtras() != null) {
                    // All four extras must be present, because color and type are cast from the
                    // extras and unboxed to int.
                    String str2 = (String) intent.getExtras().get("text");
                    String str3 = (String) intent.getExtras().get("font");
                    int intValue = (Integer) intent.getExtras().get("color");
                    int intValue2 = (Integer) intent.getExtras().get("type");
                    TextSticker textSticker = new TextSticker(this);
                    // Type 0 gets the normal transparent background and any other type gets the
                    // full-width one. The overload that takes a theme exists only from API 21.
                    if (intValue2 == 0) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            textSticker.setDrawable(this.getResources().getDrawable(R.drawable.sticker_transparent_background, this.getApplicationContext().getTheme()));
                        } else {
                            textSticker.setDrawable(this.getResources().getDrawable(R.drawable.sticker_transparent_background));
                        }
                    } else if (Build.VERSION.SDK_INT >= 21) {
                        textSticker.setDrawable(this.getResources().getDrawable(R.drawable.sticker_transparent_background_fullwidth, this.getApplicationContext().getTheme()));
                    } else {
                        textSticker.setDrawable(this.getResources().getDrawable(R.drawable.sticker_transparent_background_fullwidth));
                    }
                    textSticker.text = str2;
                    // The font extra is a file name under the fonts folder of the assets.
                    textSticker.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/" + str3));
                    textSticker.setTextColor(intValue);
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    // resizeText runs after the text, typeface and alignment are set, so the size
                    // is worked out from the final text.
                    textSticker.resizeText();
                    this.stickerView.setShowBorder(false);
                    this.stickerView.addSticker(textSticker);
                }
            } else if (i == 7070) {
                if (intent.getExtras() != null) {
                    loadSticker(BitmapFactory.decodeFile((String) intent.getExtras().get("bitmapBubble")));
                }
            } else if (i == 7458) {
                // Passes the result to s0.a with an ImagePickCallback, whose onImagePicked stores
                // the chosen file as the erased image.
                s0.a(i, i2, intent, this, new ImagePickCallback());
            } else if (i == 368) {
                try {
                    // The image Uri comes from s0.b(intent) and is decoded at full size into a
                    // sticker. A read failure only prints the stack trace.
                    this.stickerView.addSticker(new DrawableSticker(new BitmapDrawable(this.getResources(), MediaStore.Images.Media.getBitmap(this.getContentResolver(), s0.b(intent)))));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (i == 203) {
                // The returned image Uri opens the border dialog with a starting border width of
                // 6, the same value the dialog's seek bar is reset to.
                Uri resultUri = s0.a(intent).uri;
                try {
                    this.showBorderDialog(MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri), 6);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            } else if (i == 8888) {
                if (intent.getExtras() != null) {
                    // Adjust and FilterGPU return a file path. Decoding it through
                    // setCurrentBitmap makes the result both the current image and the Back
                    // restore point.
                    setCurrentBitmap(BitmapFactory.decodeFile((String) intent.getExtras().get("bitmapAdjust")));
                    this.photoView.setImageBitmap(this.originalBitmap);
                }
            } else if (i == 9999) {
                if (intent.getExtras() != null) {
                    setCurrentBitmap(BitmapFactory.decodeFile((String) intent.getExtras().get("bitmapFilter")));
                    this.photoView.setImageBitmap(this.originalBitmap);
                }
            }
        } else if (i2 == RESULT_CANCELED) {
            Log.d("UserLeaveBaseActivity", "Please select photo to get started");
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it goes through the exit question first.
        showExitDialog();
    }

    /**
     * Builds a new dialog on each call from the shared bottomdialog layout, with its button row
     * shown. YES finishes the activity; NO and the close icon only dismiss the dialog.
     */
    public final void showExitDialog() {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.setCancelable(true);
        exitDialog.setContentView(R.layout.bottomdialog);
        ImageView progressView = (ImageView) exitDialog.findViewById(R.id.progress);
        ((LinearLayout) exitDialog.findViewById(R.id.buttons)).setVisibility(View.VISIBLE);
        ((TextView) exitDialog.findViewById(R.id.text)).setText("Are you sure you want to exit?");
        ((ImageButton) exitDialog.findViewById(R.id.close)).setOnClickListener(v -> {
            exitDialog.dismiss();
        });
        Button yesButton = (Button) exitDialog.findViewById(R.id.share);
        yesButton.setText("YES");
        Button noButton = (Button) exitDialog.findViewById(R.id.delete);
        yesButton.setOnClickListener(v -> {
            exitDialog.dismiss();
            finish();
        });
        noButton.setText("NO");
        noButton.setOnClickListener(v -> {
            exitDialog.dismiss();
        });
        exitDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_base);

        // This is only a warning; the screen still builds without a network.
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "Something went wrong ,please check your network settings", Toast.LENGTH_LONG).show();
        }

        rotate90View = (ImageView) findViewById(R.id._90);
        // The ad request is built once here and reused by every displayAd call.
        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTITIAL));

        rotate180View = (ImageView) findViewById(R.id._180);
        rotate270View = (ImageView) findViewById(R.id._270);

        mirrorView = (ImageView) findViewById(R.id.mirror);
        rotateButton = (ImageButton) findViewById(R.id.rotateib);
        rotateBackButton = (ImageView) findViewById(R.id.rotateBack);
        rotateConfig = (LinearLayout) findViewById(R.id.rotateConfig);
        rotateDoneButton = (ImageView) findViewById(R.id.rotateDone);

        ImageView pinchIcon = (ImageView) findViewById(R.id.pinch);

        pinchIntroLayout = (LinearLayout) findViewById(R.id.pinchIntro);

        ezfilterButton = (ImageButton) findViewById(R.id.ezfilter);
        ezConfig = (LinearLayout) findViewById(R.id.EZConfig);
        ezBackButton = (ImageView) findViewById(R.id.EZBack);
        ezDoneButton = (ImageView) findViewById(R.id.EZDone);
        filterRecycler = (RecyclerView) findViewById(R.id.EZrecyclerView);

        ImageView gifSwipeIcon = (ImageView) findViewById(R.id.gifswipe);
        swipeIntroLayout = (LinearLayout) findViewById(R.id.swipIntro);
        closeAllButton = (ImageView) findViewById(R.id.closeall);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        photoView = (PhotoView) findViewById(R.id.fullimg);

        duoToneButton = (ImageButton) findViewById(R.id.duotoneIV);
        duoToneConfig = (LinearLayout) findViewById(R.id.duoToneConfig);
        duoToneBackButton = (ImageView) findViewById(R.id.duoToneBack);
        duoToneDoneButton = (ImageView) findViewById(R.id.duoToneDone);

        effectButton = (ImageButton) findViewById(R.id.effect);
        effectConfig = (LinearLayout) findViewById(R.id.effectConfig);
        effectBackButton = (ImageView) findViewById(R.id.effectBack);
        effectDoneButton = (ImageView) findViewById(R.id.effectDone);

        glitchConfig = (LinearLayout) findViewById(R.id.glitchConfig);
        ImageView glitchBackIcon = (ImageView) findViewById(R.id.glitchBack);
        ImageView glitchDoneIcon = (ImageView) findViewById(R.id.glitchDone);
        ImageButton brightnessStgButton = (ImageButton) findViewById(R.id.brightness_stg);
        LinearLayout advanceSettingLayout = (LinearLayout) findViewById(R.id.advanceSetting);
        LinearLayout brightnessSettingLayout = (LinearLayout) findViewById(R.id.brightnessSetting);

        ImageButton glitchStgButton = (ImageButton) findViewById(R.id.glitch_stg);
        SeekBar seedSeek = (SeekBar) findViewById(R.id.seedSeek);
        SeekBar rgbSeek = (SeekBar) findViewById(R.id.rgbSeek);
        SeekBar intensitySeek = (SeekBar) findViewById(R.id.intensitySeek);
        SeekBar thicknessSeek = (SeekBar) findViewById(R.id.thicknessSeek);
        SeekBar brightnessSeek = (SeekBar) findViewById(R.id.brightnessSeek);
        SeekBar contrastSeek = (SeekBar) findViewById(R.id.contrastSeek);

        ImageView bFilterRView = (ImageView) findViewById(R.id.b_filter_r);
        ImageView bFilterGView = (ImageView) findViewById(R.id.b_filter_g);
        ImageView bFilterBView = (ImageView) findViewById(R.id.b_filter_b);
        ImageView bFilterRRView = (ImageView) findViewById(R.id.b_filter_rr);
        ImageView bFilterGGView = (ImageView) findViewById(R.id.b_filter_gg);
        ImageView bFilterBBView = (ImageView) findViewById(R.id.b_filter_bb);
        ImageView bFilterWRView = (ImageView) findViewById(R.id.b_filter_wr);
        ImageView bFilterWGView = (ImageView) findViewById(R.id.b_filter_wg);
        ImageView bFilterWBView = (ImageView) findViewById(R.id.b_filter_wb);
        ImageView bFilterGt1View = (ImageView) findViewById(R.id.b_filter_gt1);
        ImageView bFilterZoom1View = (ImageView) findViewById(R.id.b_filter_zoom1);
        ImageView bFilterZoom2View = (ImageView) findViewById(R.id.b_filter_zoom2);

        ImageButton glitchEffectsButton = (ImageButton) findViewById(R.id.glitch_effects);
        LinearLayout glitchLayout = (LinearLayout) findViewById(R.id.glitchlayout);

        shaderBackButton = (ImageView) findViewById(R.id.shaderBack);
        shaderConfig = (LinearLayout) findViewById(R.id.shaderConfig);
        shaderDoneButton = (ImageView) findViewById(R.id.shaderDone);
        shadersButton = (ImageButton) findViewById(R.id.shaders);
        shaderRecycler = (RecyclerView) findViewById(R.id.shaderRecycler);

        // The dialog reports picks back through this activity's StickerDialogListener methods,
        // onStickerClick and onCreatedStickerClick.
        stickerDialog = new StickerDialog();
        stickerDialog.listener = this;
        stickerButton = (ImageButton) findViewById(R.id.stickerIB);
        // setupStickerView must run after stickerView is found above, because it installs the
        // icons and listeners on that view.
        setupStickerView();

        frameButton = (ImageButton) findViewById(R.id.frame);
        frameImageView = (ImageView) findViewById(R.id.frameimg);
        frameBackButton = (ImageView) findViewById(R.id.frameBack);
        frameDoneButton = (ImageView) findViewById(R.id.frameDone);
        frameConfig = (LinearLayout) findViewById(R.id.frameConfig);
        addFrameLayout = (LinearLayout) findViewById(R.id.addframe);
        communityFramesLayout = (LinearLayout) findViewById(R.id.Communityframes);
        myFramesLayout = (LinearLayout) findViewById(R.id.myframes);
        frameIcon = (ImageView) findViewById(R.id.frameicon);
        myFramesText = (TextView) findViewById(R.id.myframetxt);
        noFramesText = (TextView) findViewById(R.id.noframe);
        frameRecycler = (RecyclerView) findViewById(R.id.frameRecycler);

        bottomBar = (RelativeLayout) findViewById(R.id.bottom);
        textButton = (ImageButton) findViewById(R.id.textib);
        controlOneButton = (ImageButton) findViewById(R.id.controloneib);
        renderView = (SurfaceFitView) findViewById(R.id.render_view);
        saveButton = (ImageView) findViewById(R.id.save);

        alphaLayout = (LinearLayout) findViewById(R.id.alphaLL);
        alphaSeekBar = (SeekBar) findViewById(R.id.alpha);
        alphaValueText = (TextView) findViewById(R.id.textValueAlpha);
        rotateStickerButton = (ImageButton) findViewById(R.id.rotateSticker);
        cloneStickerButton = (ImageButton) findViewById(R.id.cloneSticker);
        textStylishButton = (ImageButton) findViewById(R.id.textstylishib);

        extras = this.getIntent().getExtras();

        // The loading text is shown and the photo view hidden while the image is being loaded.
        gifLoadingText = (TextView) findViewById(R.id.gifloading);
        gifLoadingText.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.GONE);

        motherLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutMother);

        // When extras exist, the image at the "uri" extra goes to an ImageSizeTarget bound to this
        // activity, with 1800 by 1800 as the size. Without extras, nothing is loaded here.
        if (extras != null) {
            imageUri = extras.getString("uri");
            g.d.a.j_2 requestBuilder = c.a(this).a();
            requestBuilder.H = imageUri;
            requestBuilder.N = true;
            ((g.d.a.j_2) requestBuilder.c()).a(new ImageSizeTarget(this, 1800, 1800));
        }

        closeAllButton.setOnClickListener(v -> {
            showExitDialog();
        });

        SharedPreferences sharedpreferences = getApplicationContext().
                getSharedPreferences("MyPrefforrate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_rate = sharedpreferences.edit();
        editor_rate.putBoolean("key_namerate", false);

        // Reads the rate flag, which defaults to true until No Thanks or Rate stores false. When
        // it is true and the network is up, the dialog is scheduled 100000 ms (100 s) later. At
        // that time it opens only if the activity is not finishing and is still resumed.
        if (sharedpreferences.getBoolean("key_namerate", true) && (isNetworkAvailable())) {
            new Handler().postDelayed(() -> {
                if (!isFinishing()) {
                    if (resumed) {
                        showRateDialog();
                    }
                }
            }, 100000L);
        }

        // Opens the rotate panel. Nothing changes until one of the rotate or mirror buttons is
        // pressed.
        rotateButton.setOnClickListener(v -> {
            hideAllConfigs();
            rotateConfig.setVisibility(View.VISIBLE);
            setBottomBarVisible(false);
        });

        // Rotation replaces currentBitmap right away and keeps the same object in previewBitmap,
        // which Done commits. loadPreviewBitmap then reloads it into currentBitmap and leaves
        // originalBitmap for Back.
        rotate90View.setOnClickListener(v -> {
            // Each press turns the bitmap that is already rotated, so two 90 degree presses give
            // 180 degrees in total.
            if (currentBitmap != null) {
                currentBitmap = rotateBitmap(currentBitmap, 90.0f);
            }
            previewBitmap = currentBitmap;
            photoView.setImageBitmap(previewBitmap);
            loadPreviewBitmap(previewBitmap);
            YoYo.with(Techniques.Landing).playOn(photoView);
        });

        rotate180View.setOnClickListener(v -> {
            if (currentBitmap != null) {
                currentBitmap = rotateBitmap(currentBitmap, 180.0f);
            }
            previewBitmap = currentBitmap;
            photoView.setImageBitmap(previewBitmap);
            loadPreviewBitmap(previewBitmap);
            YoYo.with(Techniques.Landing).playOn(photoView);
        });

        rotate270View.setOnClickListener(v -> {
            if (currentBitmap != null) {
                currentBitmap = rotateBitmap(currentBitmap, 270.0f);
            }
            previewBitmap = currentBitmap;
            photoView.setImageBitmap(previewBitmap);
            loadPreviewBitmap(previewBitmap);
            YoYo.with(Techniques.Landing).playOn(photoView);
        });

        // Mirroring, unlike rotation, does not reload through loadPreviewBitmap; the flipped
        // bitmap is shown as is.
        mirrorView.setOnClickListener(v -> {
            if (currentBitmap != null) {
                currentBitmap = flipHorizontal(currentBitmap);
            }
            previewBitmap = currentBitmap;
            photoView.setImageBitmap(previewBitmap);
            YoYo.with(Techniques.Landing).playOn(photoView);
        });

        // Discards every rotation and mirror since the last commit by pointing currentBitmap back
        // at the committed state.
        rotateBackButton.setOnClickListener(v -> {
            currentBitmap = originalBitmap;
            photoView.setImageBitmap(currentBitmap);
            hideAllConfigs();
            setBottomBarVisible(true);
        });

        // Commits the change by moving originalBitmap to the new bitmap, so a later Back in any
        // panel does not undo the rotation.
        rotateDoneButton.setOnClickListener(v -> {
            currentBitmap = previewBitmap;
            photoView.setImageBitmap(currentBitmap);
            originalBitmap = currentBitmap;
            hideAllConfigs();
            setBottomBarVisible(true);
        });

        // The Pro button is hidden together with save while the EZ and frame panels are open, and
        // shown again when they close.
        Button proButton = (Button) findViewById(R.id.pro);

        swipeIntroLayout.setVisibility(View.GONE);
        // Opens the EZ panel. setupFilterList prepares the list and the renderer, but the editor
        // view itself only appears when LoadImageTask finishes.
        ezfilterButton.setOnClickListener(v -> {
            showTutorial(ezDoneButton, "Please click on this button [ \u2713 ] to confirm", "EZID");
            saveButton.setVisibility(View.INVISIBLE);
            proButton.setVisibility(View.INVISIBLE);
            hideAllConfigs();
            swipeIntroLayout.setVisibility(View.GONE);
            setupFilterList();
        });

        // Leaves without rendering: the photo view comes back, the render view is hidden and
        // currentBitmap is untouched.
        ezBackButton.setOnClickListener(v -> {
            saveButton.setVisibility(View.VISIBLE);
            proButton.setVisibility(View.VISIBLE);
            swipeIntroLayout.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            renderView.setVisibility(View.GONE);
            hideAllConfigs();
            setBottomBarVisible(true);
        });

        // FilterTask renders the pipeline and writes the result through saveBitmapToFile, which
        // replaces both currentBitmap and the restore point.
        ezDoneButton.setOnClickListener(v -> {
            saveButton.setVisibility(View.VISIBLE);
            proButton.setVisibility(View.VISIBLE);
            new FilterTask().execute();
        });

        duoToneButton.setOnClickListener(v -> {
            // Builds the duotone list from every DuoToneType, and passes the current bitmap to the
            // adapter.
            List<DuoToneType> list = Arrays.asList(DuoToneType.values());
            Context applicationContext = getApplicationContext();
            // A pick only previews: the tinted copy goes to photoView and the two colours are
            // stored. currentBitmap is untouched until Done.
            DuoToneSelectListener duoToneSelectListener = (view, duoToneType) -> {
                photoView.setImageBitmap(applyDuotone(currentBitmap, duoToneType.firstColor, duoToneType.secondColor));
                duoToneWidth = duoToneType.firstColor;
                duoToneHeight = duoToneType.secondColor;
                duoToneApplied = true;
            };
            Bitmap bitmap = currentBitmap;
            DuoToneAdapter duoToneAdapter = new DuoToneAdapter(applicationContext, list, duoToneSelectListener, bitmap);
            RecyclerView duoToneRecycler = (RecyclerView) findViewById(R.id.duoToneRecycler);
            duoToneRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 0, false));
            duoToneRecycler.setHasFixedSize(true);
            duoToneRecycler.setAdapter(duoToneAdapter);
            hideAllConfigs();
            duoToneConfig.setVisibility(View.VISIBLE);
            setBottomBarVisible(false);
        });

        // clearColorFilter removes any filter left on the view, then the bitmap goes back to the
        // last committed state.
        duoToneBackButton.setOnClickListener(v -> {
            currentBitmap = originalBitmap;
            duoToneApplied = false;
            photoView.clearColorFilter();
            photoView.setImageBitmap(currentBitmap);
            hideAllConfigs();
            setBottomBarVisible(true);
        });

        // Done rebuilds the duotone from currentBitmap with the stored colours instead of reusing
        // the preview object, then moves the restore point. Without a pick, it just keeps the
        // current bitmap.
        duoToneDoneButton.setOnClickListener(v -> {
            if (duoToneApplied) {
                currentBitmap = applyDuotone(currentBitmap, duoToneWidth, duoToneHeight);
            }
            duoToneApplied = false;
            photoView.setImageBitmap(currentBitmap);
            originalBitmap = currentBitmap;
            hideAllConfigs();
            setBottomBarVisible(true);
        });

        ImageView vhsIcon = (ImageView) findViewById(R.id.vhs);
        ImageView vhsSettingsIcon = (ImageView) findViewById(R.id.vhssettings);
        TextView vhsTextView = (TextView) findViewById(R.id.textvhs);

        vhsSettingsIcon.setVisibility(View.GONE);
        // Toggles on touch events rather than clicks. It flips vhsChecked and shows the settings
        // icon only while the box is checked. Returning false lets the event continue to the
        // view's other handlers.
        vhsIcon.setOnTouchListener((view, motionEvent) -> {
            if (vhsChecked) {
                vhsIcon.setImageResource(R.drawable.checkbox_unchecked);
                vhsChecked = false;
                vhsSettingsIcon.setVisibility(View.GONE);
            } else {
                vhsIcon.setImageResource(R.drawable.checkbox_checked);
                vhsChecked = true;
                vhsSettingsIcon.setVisibility(View.VISIBLE);
            }
            return false;
        });

        vhsSettingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                showVhsDateDialog();
            }
        });

        // While a VHS effect is committed, the VHS checkbox and its label are hidden, so a second
        // stamp cannot be requested from this panel.
        effectButton.setOnClickListener(v -> {
            if (vhsApplied) {
                vhsIcon.setVisibility(View.GONE);
                vhsSettingsIcon.setVisibility(View.GONE);
                vhsTextView.setVisibility(View.GONE);
            } else {
                vhsIcon.setVisibility(View.VISIBLE);
                vhsTextView.setVisibility(View.VISIBLE);
            }
            // Overlay image addresses handed to the adapter as its items, together with the
            // current bitmap.
            String[] strEffects = new String[]{"https://i.postimg.cc/9MZcdkxX/linevhs.jpg",
                    "https://live.staticflickr.com/65535/48325607886_8daa50fe47_o.png",
                    "https://live.staticflickr.com/65535/48325763422_601ea5e27c_o.png", "https://live.staticflickr.com/65535/48325742862_16c785bc1e_o.png",
                    "https://farm5.staticflickr.com/4903/31428063497_38f419d267_o.png", "https://i.postimg.cc/gJjBsm25/3aW8kHQ.jpg",
                    "https://live.staticflickr.com/65535/48001972373_0b84f1179c_o.jpg", "https://farm5.staticflickr.com/4886/46316202762_91a644dfe0_o.png",
                    "https://farm8.staticflickr.com/7906/46550596742_79ddeefb7a_o.png", "https://farm5.staticflickr.com/4882/45454399215_2c51a638f1_o.png",
                    "https://live.staticflickr.com/65535/48032174752_f923065480_o.jpg", "https://farm5.staticflickr.com/4918/31428063437_070101ceb4_o.png",
                    "https://live.staticflickr.com/65535/48002394747_433dba19d7_o.jpg", "https://live.staticflickr.com/65535/48002394942_609f64261a_o.jpg",
                    "https://live.staticflickr.com/65535/48001951961_51eea44b0b_o.jpg", "https://live.staticflickr.com/65535/48002451316_d036bd33e9_o.jpg",
                    "https://live.staticflickr.com/65535/48018431037_429d532d58_o.jpg", "https://live.staticflickr.com/65535/48018431157_c7d92d3dc7_o.jpg",
                    "https://live.staticflickr.com/65535/48018431782_0a0c3ddebd_o.jpg", "https://live.staticflickr.com/65535/48325738587_2d826af7c5_o.png",
                    "https://live.staticflickr.com/65535/48018415186_e9d2930e95_o.jpg", "https://live.staticflickr.com/65535/48018430158_360cf42736_o.jpg",
                    "https://live.staticflickr.com/65535/48018430493_8ccf8b0c87_o.jpg", "https://live.staticflickr.com/65535/48032066806_e41be697fc_o.jpg"
            };
            Context applicationContext = getApplicationContext();
            List<String> list = Arrays.asList(strEffects);
            // Picks at positions 1, 3, 5, 11 and 14 request an interstitial. A pick that delivers
            // a bitmap stores it in effectBitmap and starts OverlayTask, with the overlay first
            // and currentBitmap second. A null bitmap only shows a waiting toast.
            EffectSelectListener effectSelectListener = (view, bitmap, i) -> {
                ArrayList arrayList = new ArrayList<>();
                arrayList.add(Integer.valueOf(1));
                arrayList.add(Integer.valueOf(3));
                arrayList.add(Integer.valueOf(5));
                arrayList.add(Integer.valueOf(11));
                arrayList.add(Integer.valueOf(14));
                if (arrayList.contains(Integer.valueOf(i))) {
                    displayAd();
                }
                if (bitmap != null) {
                    BaseActivity.this.effectApplied = true;
                    BaseActivity.this.effectBitmap = bitmap;
                    new OverlayTask().execute(new Bitmap[]{bitmap, currentBitmap});
                    return;
                }
                Toast.makeText(BaseActivity.this, "Waiting for image ...", Toast.LENGTH_SHORT).show();
            };
            Bitmap bitmap = currentBitmap;
            EffectAdapter effectAdapter = new EffectAdapter(applicationContext, list, effectSelectListener, bitmap);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.effectRecycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 0, false));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(effectAdapter);
            hideAllConfigs();
            effectConfig.setVisibility(View.VISIBLE);
            setBottomBarVisible(false);
        });

        // Drops the overlay preview and returns to the last committed state.
        effectBackButton.setOnClickListener(v -> {
            currentBitmap = originalBitmap;
            effectApplied = false;
            photoView.setImageBitmap(currentBitmap);
            hideAllConfigs();
            setBottomBarVisible(true);
        });

        proButton.setOnClickListener(v -> {
            Intent intent = new Intent(BaseActivity.this, ProActivity.class);
            startActivity(intent);
        });

        // effectResultBitmap already contains the time stamp when VHS was checked. vhsApplied
        // is set when an effect is committed with VHS checked, and cleared when VHS is unchecked.
        effectDoneButton.setOnClickListener(v -> {
            if (effectApplied) {
                currentBitmap = effectResultBitmap;
            }
            if (vhsChecked && effectApplied) {
                vhsApplied = true;
            } else if (!vhsChecked) {
                vhsApplied = false;
            }

            photoView.setImageBitmap(currentBitmap);
            effectApplied = false;
            originalBitmap = currentBitmap;
            hideAllConfigs();
            setBottomBarVisible(true);
        });

        // Same touch toggle pattern as the VHS box. The flag decides whether BlendTask adds the
        // date stamp.
        ImageView dateIcon = (ImageView) findViewById(R.id.date);

        dateIcon.setOnTouchListener((view, motionEvent) -> {
            if (dateEnabled) {
                dateIcon.setImageResource(R.drawable.checkbox_unchecked);
                dateEnabled = false;
            } else {
                dateIcon.setImageResource(R.drawable.checkbox_checked);
                dateEnabled = true;
            }
            return false;
        });

        // Opens the shader panel. Its list holds overlay image addresses, and the adapter also
        // gets the current bitmap.
        shadersButton.setOnClickListener(v -> {
            String[] strShaders = new String[]{"https://live.staticflickr.com/65535/48144356886_f00e1d6ce6_o.jpg",
                    "https://i.postimg.cc/x8xwTV86/lightleak-15.jpg",
                    "https://i.postimg.cc/9fyHPkgf/lightleak-11.jpg",
                    "https://i.postimg.cc/FH8hV39T/lightleak-0.jpg",
                    "https://i.postimg.cc/8CvNKccN/lightleak-1.jpg",
                    "https://i.postimg.cc/qvPd3rLY/lightleak-10.jpg",
                    "https://i.postimg.cc/zB5Zxk4F/lightleak-12.jpg",
                    "https://i.postimg.cc/NM4hSHcq/lightleak-13.jpg",
                    "https://i.postimg.cc/Gtm0CmLB/lightleak-14.jpg",
                    "https://i.postimg.cc/kMT3yKsW/lightleak-16.jpg",
                    "https://i.postimg.cc/m2hxpkpJ/lightleak-17.jpg",
                    "https://i.postimg.cc/sDLkkztX/lightleak-18.jpg",
                    "https://i.postimg.cc/y8SMB5HT/lightleak-19.jpg",
                    "https://i.postimg.cc/TwXGZx5m/lightleak-2.jpg",
                    "https://i.postimg.cc/0Q9FYyJt/lightleak-20.jpg",
                    "https://i.postimg.cc/25QgLZ3b/lightleak-21.jpg",
                    "https://i.postimg.cc/0jB41GX3/lightleak-23.jpg",
                    "https://i.postimg.cc/J76vXm7q/lightleak-24.jpg",
                    "https://i.postimg.cc/dthXmXLK/lightleak-25.jpg",
                    "https://i.postimg.cc/W3SKXcGs/lightleak-26.jpg",
                    "https://i.postimg.cc/Vv6hhZgn/lightleak-27.jpg",
                    "https://i.postimg.cc/JhL28zK1/lightleak-28.jpg",
                    "https://i.postimg.cc/Fsw6PZLk/lightleak-29.jpg",
                    "https://i.postimg.cc/G2JrRfvf/lightleak-3.jpg",
                    "https://i.postimg.cc/9QTns7d8/lightleak-30.jpg",
                    "https://i.postimg.cc/d0jSVcSG/lightleak-31.jpg",
                    "https://i.postimg.cc/636b7bDg/lightleak-32.jpg",
                    "https://i.postimg.cc/rsKhj0y9/lightleak-33.jpg",
                    "https://i.postimg.cc/LXyCjBSX/lightleak-34.jpg",
                    "https://i.postimg.cc/yxtLb1kC/lightleak-35.jpg",
                    "https://i.postimg.cc/KcHpzNQp/lightleak-36.jpg",
                    "https://i.postimg.cc/J4H6Bk2r/lightleak-37.jpg",
                    "https://i.postimg.cc/4xC8vxDz/lightleak-38.jpg",
                    "https://i.postimg.cc/ht922qnN/lightleak-39.jpg",
                    "https://i.postimg.cc/x8fQ1PR1/lightleak-4.jpg",
                    "https://i.postimg.cc/pdRq71Xr/lightleak-40.jpg",
                    "https://i.postimg.cc/TwPQ2LbX/lightleak-41.jpg",
                    "https://i.postimg.cc/wvb21q5R/lightleak-42.jpg",
                    "https://i.postimg.cc/NGKqpLzV/lightleak-43.jpg",
                    "https://i.postimg.cc/GhY0nVrx/lightleak-44.jpg",
                    "https://i.postimg.cc/SQH05k0K/lightleak-45.jpg",
                    "https://i.postimg.cc/prhZ8wkG/lightleak-46.jpg",
                    "https://i.postimg.cc/wMCkkwG6/lightleak-47.jpg",
                    "https://i.postimg.cc/x1Swf51D/lightleak-48.jpg",
                    "https://i.postimg.cc/HLYF5LM6/lightleak-49.jpg",
                    "https://i.postimg.cc/sxTrQZ69/lightleak-5.jpg",
                    "https://i.postimg.cc/y8XwkRDJ/lightleak-50.jpg",
                    "https://i.postimg.cc/fb8pvhjD/lightleak-51.jpg",
                    "https://i.postimg.cc/MTX4PrdR/lightleak-52.jpg",
                    "https://i.postimg.cc/k4ZHkFpH/lightleak-53.jpg",
                    "https://i.postimg.cc/7h2RDJvZ/lightleak-54.jpg",
                    "https://i.postimg.cc/1Rn2D2g1/lightleak-55.jpg",
                    "https://i.postimg.cc/kM0Zss86/lightleak-56.jpg",
                    "https://i.postimg.cc/gk37ThqM/lightleak-57.jpg",
                    "https://i.postimg.cc/2SmtR50C/lightleak-58.jpg",
                    "https://i.postimg.cc/rwJP8LHx/lightleak-59.jpg",
                    "https://i.postimg.cc/Wp8jfQNF/lightleak-6.jpg",
                    "https://i.postimg.cc/YSCy0scV/lightleak-60.jpg",
                    "https://i.postimg.cc/HLvvy9dL/lightleak-61.jpg",
                    "https://i.postimg.cc/Y94nfLCz/lightleak-62.jpg",
                    "https://i.postimg.cc/Nf8N4cBS/lightleak-63.jpg",
                    "https://i.postimg.cc/139v7jzt/lightleak-64.jpg",
                    "https://i.postimg.cc/ydwff6J4/lightleak-65.jpg",
                    "https://i.postimg.cc/QC1fvL5B/lightleak-66.jpg",
                    "https://i.postimg.cc/zXYtKBZT/lightleak-67.jpg",
                    "https://i.postimg.cc/zDg2yhMJ/lightleak-68.jpg",
                    "https://i.postimg.cc/rwQQBNd9/lightleak-69.jpg",
                    "https://i.postimg.cc/yYNBqvxf/lightleak-7.jpg",
                    "https://i.postimg.cc/GptqdTGn/lightleak-70.jpg",
                    "https://i.postimg.cc/MH7Yd72V/lightleak-71.png",
                    "https://i.postimg.cc/ZYpjbSBn/lightleak-72.png",
                    "https://i.postimg.cc/CL07dQkN/lightleak-73.png",
                    "https://i.postimg.cc/SKPVsQf2/lightleak-74.png",
                    "https://i.postimg.cc/pTnCnNs0/lightleak-75.jpg",
                    "https://i.postimg.cc/JzDL00bZ/lightleak-9.jpg",
                    "https://i.postimg.cc/5yd3BPGf/lorigin.jpg",
            };
            Context applicationContext = getApplicationContext();
            List<String> list = Arrays.asList(strShaders);
            // Each pick loads the chosen address through the image loader, with the k_2.a_4
            // option, into a ShaderLoadTarget bound to this activity. The panel holds no result of
            // its own; Done reads shaderBitmap and shaderApplied.
            ShaderSelectListener shaderSelectListener = (view, str) -> {
                g.d.a.j_2 requestBuilder = c.c(getApplicationContext()).a();
                requestBuilder.H = str;
                requestBuilder.N = true;
                g.d.a.j_2 optionsBuilder = requestBuilder.a(new g.d.a.s.f_2().a(k_2.a_4));
                ShaderLoadTarget shaderLoadTarget = new ShaderLoadTarget(BaseActivity.this, true);
                optionsBuilder.a(shaderLoadTarget);
            };
            Bitmap bitmap = currentBitmap;
            ShaderAdapter shaderAdapter = new ShaderAdapter(applicationContext, list, shaderSelectListener, bitmap);
            shaderRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 0, false));
            shaderRecycler.setHasFixedSize(true);
            shaderRecycler.setAdapter(shaderAdapter);
            hideAllConfigs();
            shaderConfig.setVisibility(View.VISIBLE);
            setBottomBarVisible(false);
        });

        // Done takes shaderBitmap only when shaderApplied is true; otherwise it keeps the current
        // bitmap and only refreshes the restore point.
        shaderDoneButton.setOnClickListener(v -> {
            if (shaderApplied) {
                currentBitmap = shaderBitmap;
            }
            photoView.setImageBitmap(currentBitmap);
            shaderApplied = false;
            originalBitmap = currentBitmap;
            hideAllConfigs();
            setBottomBarVisible(true);
        });

        // Clears the pending shader and shows the last committed state again.
        shaderBackButton.setOnClickListener(v -> {
            shaderApplied = false;
            currentBitmap = originalBitmap;
            photoView.setImageBitmap(currentBitmap);
            hideAllConfigs();
            setBottomBarVisible(true);
        });

        // Entering frames first removes every sticker. It then fits the sticker area as for an 800
        // by 800 image, sets CENTER_CROP on the photo and lists the built-in frame images without
        // forcing a refresh.
        frameButton.setOnClickListener(v -> {
            if (!(this.stickerView == null || this.stickerView.getStickerCount() == 0)) {
                this.stickerView.removeAllStickers();
            }

            showTutorial(frameDoneButton, "Please click on this button [ \u2713 ] to confirm", "FrameID");
            saveButton.setVisibility(View.INVISIBLE);
            proButton.setVisibility(View.INVISIBLE);
            initializeStickerView(800, 800);
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            hideAllConfigs();
            frameConfig.setVisibility(View.VISIBLE);
            String[] strArray = new String[]{"https://i.postimg.cc/CxMrWfs0/1.png",
                    "https://i.postimg.cc/FsVnWxcG/ds-1.png",
                    "https://i.postimg.cc/cCQ5NRzx/frfr.png",
                    "https://i.postimg.cc/bYb5bPw7/Uds-1.png",
                    "https://live.staticflickr.com/65535/48445111051_d5c4fb16d2_o.png",
                    "https://live.staticflickr.com/65535/48447124537_a31a029903_o.png",
                    "https://live.staticflickr.com/65535/48447126757_8b438cc78a_o.png",
                    "https://live.staticflickr.com/65535/48446961946_9f132217cd_o.png",
                    "https://live.staticflickr.com/65535/48446963986_135693bbbc_o.png",
                    "https://live.staticflickr.com/65535/48447109606_81bd139120_o.png",
                    "https://live.staticflickr.com/65535/48447322992_caa1594893_o.png",
                    "https://live.staticflickr.com/65535/48207583751_1a9a007135_o.png",
                    "https://live.staticflickr.com/65535/48207584976_fee07c6f17_o.png",
                    "https://live.staticflickr.com/65535/48445518361_73390681c2_o.png",
                    "https://live.staticflickr.com/65535/48207636032_8c127702ae_o.png",
                    "https://live.staticflickr.com/65535/48207639822_6af8fde164_o.png",
                    "https://live.staticflickr.com/65535/48207646822_db4f0dd671_o.png",
                    "https://live.staticflickr.com/65535/48207581656_4a0f640e22_o.png",
                    "https://live.staticflickr.com/65535/48445519741_9d1bab87e5_o.png",
                    "https://live.staticflickr.com/65535/48207582786_2d9aedc6b5_o.png",
                    "https://live.staticflickr.com/65535/48207635447_5ce42efe0a_o.png",
                    "https://live.staticflickr.com/65535/48207590481_0b4a046e38_o.png",
                    "https://live.staticflickr.com/65535/48207590991_fc8a16a220_o.png",
                    "https://live.staticflickr.com/65535/48207591841_fee2505bb0_o.png",
                    "https://live.staticflickr.com/65535/48207593296_381d51d5b2_o.png",
                    "https://live.staticflickr.com/65535/48207643987_012ff62762_o.png",
                    "https://live.staticflickr.com/65535/48207598051_9cdaa27f14_o.png",
                    "https://live.staticflickr.com/65535/48207636377_a0ee19cb90_o.png",
                    "https://live.staticflickr.com/65535/48207636782_fc5ef702ee_o.png",
                    "https://live.staticflickr.com/65535/48207637062_84854106e0_o.png",
                    "https://live.staticflickr.com/65535/48207587726_6c54fd433f_o.png",
                    "https://live.staticflickr.com/65535/48207637962_fa10f2b6e6_o.png",
                    "https://live.staticflickr.com/65535/48207638297_9b05db81f8_o.png",
                    "https://live.staticflickr.com/65535/48207638862_a5a5cd4faf_o.png",
                    "https://live.staticflickr.com/65535/48207639277_683db67912_o.png",
                    "https://live.staticflickr.com/65535/48207594641_5991b8d1e9_o.png",
                    "https://live.staticflickr.com/65535/48207641367_438db56b85_o.png",
                    "https://live.staticflickr.com/65535/48207641272_142fbeae1f_o.png",
                    "https://live.staticflickr.com/65535/48207644362_86c111f3c4_o.png"
            };
            showFrames(new ArrayList<String>(Arrays.asList(strArray)), false);

            pinchIntroLayout.setVisibility(View.VISIBLE);
            setBottomBarVisible(false);
        });

        //frames operations started
        FirebaseApp.initializeApp(this);
        framesReference = FirebaseDatabase.getInstance().getReference().child("Frames");

        // Reads the node once through FramesValueListener, which receives an empty list to fill.
        // The frame list is replaced by a "Loading ..." message while the read runs.
        communityFramesLayout.setOnClickListener(v -> {
            noFramesText.setText("Loading ...");
            noFramesText.setVisibility(View.VISIBLE);
            frameRecycler.setVisibility(View.GONE);
            ArrayList<String> allFrames = new ArrayList<>();
            framesReference.addListenerForSingleValueEvent(new FramesValueListener(BaseActivity.this, allFrames));
        });

        addFrameLayout.setOnClickListener(v -> {
            // The frame creator returns the new frame's file under request code 8080.
            startActivityForResult(new Intent(BaseActivity.this, createFrame.class), 8080);
        });

        // The label and icon name the list the next click switches to, so while saved frames are
        // shown the button reads App Frames. getExistingFrames skips saved frames whose files are
        // gone, and an empty result shows "No Frames Found".
        myFramesLayout.setOnClickListener(v -> {
            if (!appFramesShown) {
                frameIcon.setImageResource(R.drawable.frames);
                myFramesText.setText("App\nFrames");
                appFramesShown = true;
                if (getExistingFrames().size() > 0) {
                    showFrames(getExistingFrames(), true);
                    noFramesText.setVisibility(View.GONE);
                    frameRecycler.setVisibility(View.VISIBLE);
                } else {
                    noFramesText.setText("No Frames Found");
                    noFramesText.setVisibility(View.VISIBLE);
                    frameRecycler.setVisibility(View.GONE);
                }

            } else {
                frameIcon.setImageResource(R.drawable.myframes);
                myFramesText.setText("My\nFrames");
                appFramesShown = false;
                String[] strArray = new String[]{"https://i.postimg.cc/CxMrWfs0/1.png",
                        "https://i.postimg.cc/FsVnWxcG/ds-1.png",
                        "https://i.postimg.cc/cCQ5NRzx/frfr.png",
                        "https://i.postimg.cc/bYb5bPw7/Uds-1.png",
                        "https://live.staticflickr.com/65535/48445111051_d5c4fb16d2_o.png",
                        "https://live.staticflickr.com/65535/48447124537_a31a029903_o.png",
                        "https://live.staticflickr.com/65535/48447126757_8b438cc78a_o.png",
                        "https://live.staticflickr.com/65535/48446961946_9f132217cd_o.png",
                        "https://live.staticflickr.com/65535/48446963986_135693bbbc_o.png",
                        "https://live.staticflickr.com/65535/48447109606_81bd139120_o.png",
                        "https://live.staticflickr.com/65535/48447322992_caa1594893_o.png",
                        "https://live.staticflickr.com/65535/48207583751_1a9a007135_o.png",
                        "https://live.staticflickr.com/65535/48207584976_fee07c6f17_o.png",
                        "https://live.staticflickr.com/65535/48445518361_73390681c2_o.png",
                        "https://live.staticflickr.com/65535/48207636032_8c127702ae_o.png",
                        "https://live.staticflickr.com/65535/48207639822_6af8fde164_o.png",
                        "https://live.staticflickr.com/65535/48207646822_db4f0dd671_o.png",
                        "https://live.staticflickr.com/65535/48207581656_4a0f640e22_o.png",
                        "https://live.staticflickr.com/65535/48445519741_9d1bab87e5_o.png",
                        "https://live.staticflickr.com/65535/48207582786_2d9aedc6b5_o.png",
                        "https://live.staticflickr.com/65535/48207635447_5ce42efe0a_o.png",
                        "https://live.staticflickr.com/65535/48207590481_0b4a046e38_o.png",
                        "https://live.staticflickr.com/65535/48207590991_fc8a16a220_o.png",
                        "https://live.staticflickr.com/65535/48207591841_fee2505bb0_o.png",
                        "https://live.staticflickr.com/65535/48207593296_381d51d5b2_o.png",
                        "https://live.staticflickr.com/65535/48207643987_012ff62762_o.png",
                        "https://live.staticflickr.com/65535/48207598051_9cdaa27f14_o.png",
                        "https://live.staticflickr.com/65535/48207636377_a0ee19cb90_o.png",
                        "https://live.staticflickr.com/65535/48207636782_fc5ef702ee_o.png",
                        "https://live.staticflickr.com/65535/48207637062_84854106e0_o.png",
                        "https://live.staticflickr.com/65535/48207587726_6c54fd433f_o.png",
                        "https://live.staticflickr.com/65535/48207637962_fa10f2b6e6_o.png",
                        "https://live.staticflickr.com/65535/48207638297_9b05db81f8_o.png",
                        "https://live.staticflickr.com/65535/48207638862_a5a5cd4faf_o.png",
                        "https://live.staticflickr.com/65535/48207639277_683db67912_o.png",
                        "https://live.staticflickr.com/65535/48207594641_5991b8d1e9_o.png",
                        "https://live.staticflickr.com/65535/48207641367_438db56b85_o.png",
                        "https://live.staticflickr.com/65535/48207641272_142fbeae1f_o.png",
                        "https://live.staticflickr.com/65535/48207644362_86c111f3c4_o.png"
                };
                showFrames(new ArrayList<String>(Arrays.asList(strArray)), true);
                frameRecycler.setVisibility(View.VISIBLE);
                noFramesText.setVisibility(View.GONE);
            }
        });

        ((ImageButton) findViewById(R.id.cropeib)).setOnClickListener(v -> {
            // The current bitmap is first written to the cache folder, since the crop request is
            // built from a file Uri. Any aspect ratio is allowed. The crop flag is stored in
            // SHARED_PREFS_CROP after the crop screen starts.
            CropRequest cropRequest = s0.a(saveCacheImage(currentBitmap));
            cropRequest.options.fixAspectRatio = false;
            cropRequest.start(this);
            SharedPreferences prefs = getSharedPreferences("SHARED_PREFS_CROP", MODE_PRIVATE);
            SharedPreferences.Editor editorCrop = prefs.edit();
            editorCrop.putBoolean("CROP_KEY", true);
            editorCrop.apply();
        });

        // Leaving frames without Done hides the frame image and restores the sticker area to
        // stickerTargetWidth by stickerTargetHeight. centerCrop goes back to false.
        frameBackButton.setOnClickListener(v -> {
            hideAllConfigs();
            centerCrop = false;
            saveButton.setVisibility(View.VISIBLE);
            proButton.setVisibility(View.VISIBLE);
            resetStickerLayout();
            setBottomBarVisible(true);
        });

        // Done keeps the frame and the sticker layout, and sets centerCrop so a later EZ load
        // renders center-cropped.
        frameDoneButton.setOnClickListener(v -> {
            hideAllConfigs();
            saveButton.setVisibility(View.VISIBLE);
            proButton.setVisibility(View.VISIBLE);
            centerCrop = true;
            setBottomBarVisible(true);
        });

        stickerButton.setOnClickListener(v -> {
            hideAllConfigs();
            // Panels are hidden first, so the alpha panel cannot stay open under the sticker
            // dialog.
            stickerDialog.show(getSupportFragmentManager(), stickerDialog.getTag());
        });

        ((ImageButton) findViewById(R.id.strk)).setOnClickListener(v -> {
            showStrokeText();
        });

        // A new text dialog is built on every click. It cannot be cancelled from outside, so it
        // closes only through OK or Cancel. The preview starts in LemonMilkbold, and typing
        // reaches it through a TextChangeListener.
        textButton.setOnClickListener(v -> {
            textDialog = new Dialog(this);
            textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            textDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            textDialog.setCancelable(false);
            textDialog.setContentView(R.layout.text_dialog);
            TextView textBox = (TextView) textDialog.findViewById(R.id.text);
            Typeface createFromAsset = Typeface.createFromAsset(getAssets(), "fonts/LemonMilkbold.otf");
            textBox.setTypeface(createFromAsset);
            EditText editTxtBox = (EditText) textDialog.findViewById(R.id.edittext);
            CircleImageView colorSelector = (CircleImageView) textDialog.findViewById(R.id.txtcolor);
            CircleImageView bgColorSelector = (CircleImageView) textDialog.findViewById(R.id.bgcolor);
            CircleImageView strokeColorSelector = (CircleImageView) textDialog.findViewById(R.id.strokecolor);
            ImageView shadow1Effect = (ImageView) textDialog.findViewById(R.id.shadow);
            ImageView fontSelector = (ImageView) textDialog.findViewById(R.id.font);
            ImageView styleSelector = (ImageView) textDialog.findViewById(R.id.style);

            textBox.setMovementMethod(new ScrollingMovementMethod());
            editTxtBox.addTextChangedListener(new TextChangeListener(BaseActivity.this, textBox));

            // Each colour circle sets exactly one of the three target flags before opening the
            // picker, so the colour is applied to that target only.
            colorSelector.setOnClickListener(v1 -> {
                BaseActivity.this.textColorTarget = true;
                BaseActivity.this.strokeColorTarget = false;
                BaseActivity.this.backgroundColorTarget = false;
                BaseActivity.this.showTextColorPicker(textBox, colorSelector, strokeColorSelector, bgColorSelector);
            });

            bgColorSelector.setOnClickListener(v12 -> {
                BaseActivity.this.textColorTarget = false;
                BaseActivity.this.strokeColorTarget = false;
                BaseActivity.this.backgroundColorTarget = true;
                showTextColorPicker(textBox, colorSelector, strokeColorSelector, bgColorSelector);
            });

            strokeColorSelector.setOnClickListener(v13 -> {
                BaseActivity.this.textColorTarget = false;
                BaseActivity.this.strokeColorTarget = true;
                BaseActivity.this.backgroundColorTarget = false;
                BaseActivity.this.showTextColorPicker(textBox, colorSelector, strokeColorSelector, bgColorSelector);
            });

            // The font list opens in its own dialog. A pick sets the preview's typeface from the
            // fonts folder of the assets and closes only the font dialog.
            fontSelector.setOnClickListener(v14 -> {
                BaseActivity.this.fontDialog = new Dialog(BaseActivity.this);
                BaseActivity.this.fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                BaseActivity.this.fontDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                BaseActivity.this.fontDialog.setCancelable(true);
                BaseActivity.this.fontDialog.setContentView(R.layout.font_chooser_dialog);
                RecyclerView fontListView = (RecyclerView) BaseActivity.this.fontDialog.findViewById(R.id.listview);
                fontListView.setLayoutManager(new GridLayoutManager(BaseActivity.this.getApplicationContext(), 1));
                fontListView.hasFixedSize();
                FontAdapter fontAdapter = new FontAdapter(BaseActivity.this.getApplicationContext());
                fontListView.setAdapter(fontAdapter);
                fontAdapter.fontSelectedListener = str -> {
                    textBox.setTypeface(Typeface.createFromAsset(BaseActivity.this.getAssets(), "fonts/" + str));
                    BaseActivity.this.fontDialog.dismiss();
                };
                BaseActivity.this.fontDialog.show();
            });

            // The style menu is handled by TextStyleMenuListener, which is given the preview view.
            styleSelector.setOnClickListener(v15 -> {
                PopupMenu popupMenu = new PopupMenu(BaseActivity.this.getApplicationContext(), v15);
                popupMenu.getMenuInflater().inflate(R.menu.menutext, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new TextStyleMenuListener(textBox));
                popupMenu.show();
            });

            // Toggles the shadow radius between 0 and 1, keeping the (4, -4) offset and the
            // current shadow colour, which the stroke colour picker sets.
            shadow1Effect.setOnClickListener(v16 -> {
                if (BaseActivity.this.shadowEnabled) {
                    shadow1Effect.setImageResource(R.drawable.checkbox_unchecked);
                    textBox.setShadowLayer(0.0f, 4.0f, -4.0f, textBox.getShadowColor());
                    BaseActivity.this.shadowEnabled = false;
                    return;
                }
                shadow1Effect.setImageResource(R.drawable.checkbox_checked);
                textBox.setShadowLayer(1.0f, 4.0f, -4.0f, textBox.getShadowColor());
                BaseActivity.this.shadowEnabled = true;
            });

            Button okButton = (Button) textDialog.findViewById(R.id.ok);
            Button cancelButton = (Button) textDialog.findViewById(R.id.close);

            // Both the preview and the input must be non-empty. The preview view is drawn to a
            // bitmap with its colours, font, shadow and background, then added as a sticker. The
            // dialog closes either way.
            okButton.setOnClickListener(v17 -> {
                if (!textBox.getText().toString().isEmpty() && !editTxtBox.getText().toString().isEmpty()) {
                    BaseActivity.this.loadSticker(BaseActivity.loadBitmapFromTextView(textBox));
                } else {
                    Toast.makeText(BaseActivity.this, "Please add text", Toast.LENGTH_SHORT).show();
                }
                BaseActivity.this.textDialog.dismiss();
            });

            cancelButton.setOnClickListener(v18 -> {
                BaseActivity.this.textDialog.dismiss();
            });
            textDialog.show();
        });

        // Adjust and FilterGPU are launched by class; the instances created here only supply
        // getClass.
        controlOneButton.setOnClickListener(v -> {
            openActivityForResult(new Adjust(), 8888);
        });

        filterButton = (ImageButton) findViewById(R.id.filterIB);

        filterButton.setOnClickListener(v -> {
            openActivityForResult(new FilterGPU(), 9999);
        });

        // From API 23 the permission behind helper code 1812 is checked first. If it is missing,
        // it is requested, and onRequestPermissionsResult starts the save once it is granted.
        saveButton.setOnClickListener(v -> {
            PermissionHelper permissionHelper = new PermissionHelper(BaseActivity.this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (permissionHelper.hasPermission(1812)) {
                    new SaveImageTask(BaseActivity.this).execute();
                } else {
                    permissionHelper.requestPermission(1812);
                }
            } else {
                new SaveImageTask(BaseActivity.this).execute();
            }
        });

        // Styled text comes back under 9090 and the bubble image under 7070; onActivityResult
        // turns both into stickers.
        textStylishButton.setOnClickListener(v -> {
            Intent intent = new Intent(BaseActivity.this, TextGenerator.class);
            startActivityForResult(intent, 9090);
        });

        ((ImageButton) findViewById(R.id.pixel_bubbleicon)).setOnClickListener(v -> {
            Intent intent = new Intent(BaseActivity.this, BubbleControl.class);
            startActivityForResult(intent, 7070);
        });
    }

    @Override
    public void onCreatedStickerClick(boolean z) {
        if (z) {
            this.stickerDialog.dismiss();
            s0.b(this, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        f_2 pipeline = gpuImage;
        if (pipeline != null) {
            pipeline.a();
        }
        if (this.exitDialog != null) {
            this.exitDialog.dismiss();
        }
        if (this.auxDialog != null) {
            this.auxDialog.dismiss();
        }
        if (this.colorDialog != null) {
            this.colorDialog.dismiss();
        }
        if (this.processingDialog != null) {
            this.processingDialog.dismiss();
        }
        if (this.borderDialog != null) {
            this.borderDialog.dismiss();
        }
        if (this.rateDialog != null) {
            this.rateDialog.dismiss();
        }
        if (this.fontDialog != null) {
            this.fontDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag stops the delayed rate dialog from opening while the screen is in the
        // background.
        this.resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strArr, int[] grantResults) {
        // Only a grant for code 1812 starts the save. A denial, or an empty result array from an
        // interrupted request, does nothing.
        if (requestCode == 1812 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new SaveImageTask(this).execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStickerClick(Bitmap bitmap) {
        // Stickers picked in the dialog go straight onto the sticker view.
        loadSticker(bitmap);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds the sticker handles and the sticker listener. The transparency handle toggles the
     * alpha panel and rebinds the clone, rotate and alpha controls to whichever sticker is
     * selected at that moment. A sticker click swaps the handle list with an empty one and back,
     * tracked by stickerIconsHidden.
     */
    public void setupStickerView() {
        StickerIcon closeIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        closeIcon.iconEvent = new DeleteIconEvent();
        StickerIcon scaleIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        scaleIcon.iconEvent = new ScaleIconEvent();
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.iconEvent = new FlipIconEvent();
        StickerIcon transparencyIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_transparent_white_18dp), 2);
        transparencyIcon.iconEvent = new TransparentIconEvent() {
            @Override
            public void onActionUp(final StickerView stickerView, final MotionEvent motionEvent) {
                // Each press of the transparency handle opens or closes the alpha panel, whatever
                // its state was before.
                if (alphaLayout.getVisibility() == View.VISIBLE) {
                    alphaLayout.setVisibility(View.GONE);
                } else {
                    alphaLayout.setVisibility(View.VISIBLE);
                }
                if (stickerView.getCurrentSticker() != null) {
                    // Shows the selected sticker's alpha on the seek bar and in the label.
                    alphaSeekBar.setProgress(stickerView.getCurrentSticker().getAlpha());
                    alphaValueText.setText("" + stickerView.getCurrentSticker().getAlpha());
                }

                cloneStickerButton.setOnClickListener(v -> {
                    // newDrawable().mutate() gives the clone its own drawable state, so a later
                    // alpha change on one sticker does not show on the other.
                    Drawable drawable = stickerView.getCurrentSticker().getDrawable().getConstantState().newDrawable().mutate();
                    stickerView.addSticker(new DrawableSticker(drawable));
                    stickerView.invalidate();
                });

                rotateStickerButton.setOnClickListener(v -> {
                    stickerView.getCurrentSticker().rotate(90);
                    stickerView.invalidate();
                });

                alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int n, boolean bl) {
                        // Alpha changes apply only while a sticker is selected; the value is also
                        // kept in stickerAlpha.
                        if (stickerView.getCurrentSticker() != null) {
                            stickerAlpha = n;
                            alphaValueText.setText("" + n);
                            stickerView.getCurrentSticker().setAlpha(n);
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
            }

            @Override
            public void onActionDown(final StickerView stickerView, final MotionEvent motionEvent) {
            }

            @Override
            public void onActionMove(final StickerView stickerView, final MotionEvent motionEvent) {
            }
        };
        final ArrayList<StickerIcon> arrayList = new ArrayList<>();
        arrayList.add(closeIcon);
        arrayList.add(scaleIcon);
        arrayList.add(flipIcon);
        // The transparency handle is added only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            arrayList.add(transparencyIcon);
        }
        // The full list stays in arrayList, so the click listener can put it back after hiding the
        // handles.
        this.stickerView.setIcons(arrayList);
        this.stickerView.setLocked(false);
        this.stickerView.setConstrained(true);
        this.stickerView.setStickerListener(new StickerView.StickerListener() {
            @Override
            public void onStickerClicked(StickerEntry stickerEntry) {
                // Clicking a sticker switches between no handles and the full handle list. The
                // alpha panel closes either way.
                if (!stickerIconsHidden) {
                    BaseActivity.this.stickerView.hideIcons();
                    ArrayList<StickerIcon> noIcons = new ArrayList<>();
                    BaseActivity.this.stickerView.setIcons(noIcons);
                    stickerIconsHidden = true;
                } else {
                    BaseActivity.this.stickerView.setIcons(arrayList);
                    stickerIconsHidden = false;
                }
                if (alphaLayout.getVisibility() == View.VISIBLE) {
                    alphaLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStickerDeleted(StickerEntry stickerEntry) {
                // A deleted sticker cannot keep the alpha panel, so the panel is closed.
                if (alphaLayout.getVisibility() == View.VISIBLE) {
                    alphaLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStickerAdded(StickerEntry stickerEntry) {
            }

            @Override
            public void onStickerDoubleTapped(StickerEntry stickerEntry) {
            }

            @Override
            public void onStickerDragFinished(StickerEntry stickerEntry) {
            }

            @Override
            public void onStickerFlipped(StickerEntry stickerEntry) {
            }

            @Override
            public void onStickerRotated(StickerEntry stickerEntry) {
            }

            @Override
            public void onStickerTouchedDown(StickerEntry stickerEntry) {
            }

            @Override
            public void onStickerZoomFinished(StickerEntry stickerEntry) {
            }
        });
    }

    /**
     * Builds the stroke-text dialog. Each opening resets the font to LemonMilkbold.otf and
     * strokeBitmap to null, so OK needs a style pick made in this dialog. A style pick renders the
     * input in that style into strokeBitmap and previews it. A font pick updates and refreshes the
     * adapter and changes the input's typeface.
     */
    public void showStrokeText() {
        strokeTextDialog = new Dialog(this);
        strokeTextDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        strokeTextDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        strokeTextDialog.setCancelable(true);
        strokeTextDialog.setContentView(R.layout.stroketext);
        ImageView textPreview = (ImageView) strokeTextDialog.findViewById(R.id.text);
        EditText inputText = (EditText) strokeTextDialog.findViewById(R.id.edittext);
        ImageView fontSelector = (ImageView) strokeTextDialog.findViewById(R.id.font);
        RecyclerView strokeStyleList = (RecyclerView) strokeTextDialog.findViewById(R.id.strokeStyle);
        strokeStyleList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 0, false));
        fontName = "LemonMilkbold.otf";
        strokeBitmap = null;
        Button okButton = (Button) strokeTextDialog.findViewById(R.id.ok);
        Button cancelButton = (Button) strokeTextDialog.findViewById(R.id.close);

        StrokeStyleAdapter strokeStyleAdapter = new StrokeStyleAdapter(getApplicationContext(), (view, i) -> {
            if (!inputText.getText().toString().isEmpty()) {
                // The style index i from the list is passed to renderText with the current text
                // and the font chosen so far.
                strokeBitmap = textRenderer.renderText(i, inputText.getText().toString(), Typeface.createFromAsset(getAssets(), "fonts/" + fontName));
                textPreview.setImageBitmap(strokeBitmap);
            } else {
                Toast.makeText(BaseActivity.this, "Please add text", Toast.LENGTH_SHORT).show();
            }
        }, textRenderer, fontName);

        fontSelector.setOnClickListener(v -> {
            fontDialog = new Dialog(BaseActivity.this);
            fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            fontDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            fontDialog.setCancelable(true);
            fontDialog.setContentView(R.layout.font_chooser_dialog);
            RecyclerView fontListView = (RecyclerView) fontDialog.findViewById(R.id.listview);
            fontListView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
            fontListView.hasFixedSize();
            FontAdapter fontAdapter = new FontAdapter(getApplicationContext());
            fontListView.setAdapter(fontAdapter);
            fontAdapter.fontSelectedListener = v1 -> {
                strokeStyleAdapter.fontName = v1;
                strokeStyleAdapter.notifyDataSetChanged();
                fontName = v1;
                inputText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + v1));
                fontDialog.dismiss();
            };
            fontDialog.show();
        });
        strokeStyleList.setAdapter(strokeStyleAdapter);
        okButton.setOnClickListener(v -> {
            // Without a rendered style there is nothing to add, so OK only shows a toast and keeps
            // the dialog open.
            if (strokeBitmap == null) {
                Toast.makeText(BaseActivity.this, "Please select a style", Toast.LENGTH_SHORT).show();
                return;
            }
            loadSticker(strokeBitmap);
            strokeTextDialog.dismiss();
        });
        cancelButton.setOnClickListener(v -> {
            strokeTextDialog.dismiss();
        });
        strokeTextDialog.show();
    }

    /**
     * Bottom margin for the stamps: 20 px for bitmaps narrower than 500 px, 40 otherwise.
     */
    public int getBottomMargin(Bitmap bitmap) {
        return bitmap.getWidth() < 500 ? 20 : 40;
    }

    /**
     * Undoes the frame layout: the frame overlay is hidden and stickerView is centred at the
     * stored target size. The -2 (WRAP_CONTENT) sizes are replaced right after.
     */
    public void resetStickerLayout() {
        frameImageView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(13);
        layoutParams.width = stickerTargetWidth;
        layoutParams.height = stickerTargetHeight;
        stickerView.setLayoutParams(layoutParams);
    }

    /**
     * Saved frame paths are kept as one string under "myframes" in the default preferences, joined
     * by a fixed separator string. An absent key gives "", which TextUtils.split turns into an
     * empty list.
     */
    public final ArrayList<String> loadSavedFrames() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return new ArrayList<>(Arrays.asList(TextUtils.split(defaultSharedPreferences.getString("myframes", ""), "\u201a\u2017\u201a")));
    }

    /**
     * Hides every panel, including the sticker alpha panel. Each panel's opener calls this before
     * showing its own panel.
     */
    public final void hideAllConfigs() {
        duoToneConfig.setVisibility(View.GONE);
        effectConfig.setVisibility(View.GONE);
        glitchConfig.setVisibility(View.GONE);
        shaderConfig.setVisibility(View.GONE);
        frameConfig.setVisibility(View.GONE);
        ezConfig.setVisibility(View.GONE);
        alphaLayout.setVisibility(View.GONE);
        rotateConfig.setVisibility(View.GONE);
    }

    /**
     * Prepares the EZ panel. It reloads the image at imageUri and passes it to LoadImageTask,
     * which builds the pipeline and then shows the editor view. The filter source is that image as
     * loaded, not currentBitmap. Clicking a filter applies it, may request an ad, and shows the
     * intensity seek bar unless the filter has none.
     */
    public void setupFilterList() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displayWidth = displayMetrics.widthPixels;
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekbarAdjustX);
        seekBar.setProgress(displayWidth / 3);
        // The seek bar's maximum is the display width in pixels.
        seekBar.setMax(displayWidth);
        filterNames = FilterManager.getFilterNames();
        renderView.setRenderMode(1);
        renderView.setBackgroundColor(0);
        new Handler();
        g.d.a.j_2 requestBuilder = c.a(this).a();
        requestBuilder.a(imageUri);
        ((g.d.a.j_2) requestBuilder.c()).a(new g.d.a.s.j.c(1800, 1800) {
            @Override
            public void a(Object resource, g.d.a.s.k.b_2 transition) {
                new LoadImageTask().execute(new Bitmap[]{(Bitmap) resource});
            }

            @Override
            public void c(Drawable errorDrawable) {
            }
        });
        seekBar.setVisibility(View.GONE);
        // Positions 2, 4, 12, 16, 22, 31 and 34 request an interstitial. The swipe hint slides in
        // only when it was hidden, so repeated picks do not restart its animation.
        filterRecycler.setAdapter(new FilterAdapter(this, this.filterNames, this.filterDrawables, (view, i) -> {
            applyFilterType(i);
            ArrayList arrayList = new ArrayList();
            arrayList.add(Integer.valueOf(2));
            arrayList.add(Integer.valueOf(4));
            arrayList.add(Integer.valueOf(12));
            arrayList.add(Integer.valueOf(16));
            arrayList.add(Integer.valueOf(22));
            arrayList.add(Integer.valueOf(31));
            arrayList.add(Integer.valueOf(34));
            if (arrayList.contains(Integer.valueOf(i))) {
                displayAd();
            }
            if (hasNoIntensity(i)) {
                seekBar.setVisibility(View.GONE);
                swipeIntroLayout.setVisibility(View.GONE);
                return;
            }
            seekBar.setVisibility(View.VISIBLE);
            if (swipeIntroLayout.getVisibility() == View.GONE) {
                swipeIntroLayout.setVisibility(View.VISIBLE);
                new SlideAnimator(BaseActivity.this, swipeIntroLayout).start();
            }
        }));
        filterRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 0, false));
        // Touch sets the filter's two parameters from the finger position. Types 11, 20, 32 and 33
        // divide by 100 (x of 540 gives 5.4). Type 10 uses x / 5 × 0.012 (540 gives 1.296). All
        // other types get raw pixels. Returning true keeps the move events coming.
        renderView.setOnTouchListener((view, motionEvent) -> {
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();
            int i = filterType;
            if (i == 11) {
                FilterManager.updateFilter(i, ((float) touchX) / 100.0f, ((float) touchY) / 100.0f);
            } else if (i == 20) {
                FilterManager.updateFilter(i, ((float) touchX) / 100.0f, ((float) touchY) / 100.0f);
            } else if (i == 32) {
                FilterManager.updateFilter(i, ((float) touchX) / 100.0f, ((float) touchY) / 100.0f);
            } else if (i == 33) {
                FilterManager.updateFilter(i, ((float) touchX) / 100.0f, ((float) touchY) / 100.0f);
            } else if (i == 10) {
                FilterManager.updateFilter(i, (((float) touchX) / 5.0f) * 0.012f, (((float) touchY) / 5.0f) * 0.012f);
            } else {
                FilterManager.updateFilter(i, (float) touchX, (float) touchY);
            }
            return true;
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Progress of 10 or less is ignored. Larger values go to both parameters with the
                // same scaling as touch: 300 becomes 3.0 for types 11, 20, 32 and 33, 0.72 for
                // type 10, and stays 300 for the rest.
                if (i > 10) {
                    int i2 = filterType;
                    if (i2 == 11) {
                        float f2 = ((float) i) / 100.0f;
                        FilterManager.updateFilter(i2, f2, f2);
                    } else if (i2 == 20) {
                        float f3 = ((float) i) / 100.0f;
                        FilterManager.updateFilter(i2, f3, f3);
                    } else if (i2 == 32) {
                        float f4 = ((float) i) / 100.0f;
                        FilterManager.updateFilter(i2, f4, f4);
                    } else if (i2 == 33) {
                        float f5 = ((float) i) / 100.0f;
                        FilterManager.updateFilter(i2, f5, f5);
                    } else if (i2 == 10) {
                        float intensNormalized = (((float) i) / 5.0f) * 0.012f;
                        FilterManager.updateFilter(i2, intensNormalized, intensNormalized);
                    } else {
                        float f6 = (float) i;
                        FilterManager.updateFilter(i2, f6, f6);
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
    }

    /**
     * Static setter used by BlendTask. It returns its argument, so calls can be nested.
     */
    public static Bitmap setShaderBitmap(BaseActivity baseActivity, Bitmap bitmap) {
        baseActivity.shaderBitmap = bitmap;
        return bitmap;
    }

    /**
     * Writes the bitmap to a cache folder under external storage, named with the current
     * millisecond, and returns a file Uri to it. The content is JPEG at quality 90 under a .png
     * name. When the folder cannot be made, nothing is written and the Uri uses the earlier
     * savedPath. Write errors are printed and the Uri is still returned.
     */
    public Uri saveCacheImage(Bitmap bitmap) {
        String str = "VAPORGRAMCACHE" + System.currentTimeMillis() + ".png";
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getPath());
        sb.append("/Android/data/maa.jaltefen/cache/");
        File file = new File(sb.toString());
        boolean z = true;
        if (!file.exists())
            z = file.mkdirs();

        if (z) {
            File imageFile = new File(file, str);
            savedPath = imageFile.getAbsolutePath();
            try {
                OutputStream fileOutputStream = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return Uri.fromFile(new File(savedPath));
    }

    /**
     * Builds the rate prompt. Later only closes it. No Thanks and Rate both store false under
     * key_namerate, which stops onCreate from scheduling the prompt again. Rate opens the store
     * app and falls back to the web page when no activity handles the market link.
     */
    public void showRateDialog() {
        rateDialog = new Dialog(this);
        rateDialog.requestWindowFeature(1);
        rateDialog.setContentView(R.layout.rate_this_app_dialog);
        if (rateDialog.getWindow() != null) {
            rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        rateDialog.setCancelable(true);
        Button closeButton = rateDialog.findViewById(R.id.closebtn);
        Button laterButton = rateDialog.findViewById(R.id.laterbtn);
        Button sureButton = rateDialog.findViewById(R.id.ssrate);
        // The Html.fromHtml overload that takes flags exists from API 24, so older versions use
        // the one-argument form. The markup underlines one letter of each label.
        if (Build.VERSION.SDK_INT >= 24) {
            sureButton.setText(Html.fromHtml("<u>R</u>ate", Html.FROM_HTML_MODE_LEGACY));
            closeButton.setText(Html.fromHtml("<u>N</u>o Thanks", Html.FROM_HTML_MODE_LEGACY));
            laterButton.setText(Html.fromHtml("<u>L</u>ater", Html.FROM_HTML_MODE_LEGACY));
        } else {
            sureButton.setText(Html.fromHtml("<u>R</u>ate"));
            closeButton.setText(Html.fromHtml("<u>N</u>o Thanks"));
            laterButton.setText(Html.fromHtml("<u>L</u>ater"));
        }
        laterButton.setOnClickListener(v -> {
            rateDialog.dismiss();
        });
        closeButton.setOnClickListener(v1 -> {
            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPrefforrate", Context.MODE_PRIVATE).edit();
            editor.putBoolean("key_namerate", false);
            editor.apply();
            rateDialog.dismiss();
        });
        sureButton.setOnClickListener(v12 -> {
            try {
                startActivity(buildMarketIntent("market://details", getPackageName()));
            } catch (ActivityNotFoundException unused) {
                startActivity(buildMarketIntent("https://play.google.com/store/apps/details", getPackageName()));
            }
            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPrefforrate", Context.MODE_PRIVATE).edit();
            editor.putBoolean("key_namerate", false);
            editor.apply();
            rateDialog.dismiss();
            rateDialog.dismiss();
        });
        // Checked at show time, because the prompt is built from a delayed callback that may run
        // after the activity has started finishing.
        if (!isFinishing()) {
            rateDialog.show();
        }
    }

    /**
     * Static bridge to showFrames.
     */
    public static void showFrameList(BaseActivity baseActivity, ArrayList<String> arrayList, boolean z) {
        baseActivity.showFrames(arrayList, z);
    }

    /**
     * Side margin for the stamps: 20 px below 500 px width, 30 otherwise.
     */
    public int getSideMargin(Bitmap bitmap) {
        return bitmap.getWidth() < 500 ? 20 : 30;
    }

    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // unavailable just like a network that is not connected.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static float getDefaultAlpha(BaseActivity baseActivity) {
        return baseActivity.defaultAlpha;
    }

    /**
     * Swaps the photo view for the render view and opens the EZ panel. LoadImageTask calls this
     * when it finishes.
     */
    public void showEditorView() {
        this.renderView.setVisibility(View.VISIBLE);
        this.photoView.setVisibility(View.GONE);
        this.ezConfig.setVisibility(View.VISIBLE);
        setBottomBarVisible(false);
    }

    /**
     * Extra x offset for the date stamp: 25 px below 500 px width, 45 otherwise.
     */
    public final int getDateMargin(Bitmap bitmap) {
        return bitmap.getWidth() < 500 ? 25 : 45;
    }

    /**
     * Path of tmp.png in the app's Pictures/VAPORGRAM folder, or null when the folder cannot be
     * created. Every EZ render overwrites the same file.
     */
    public String getTempImagePath() {
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "VAPORGRAM");
        boolean dirReady = !file.exists() ? file.mkdirs() : true;
        return dirReady ? new File(file, "tmp.png").getAbsolutePath() : null;
    }

    /**
     * Switches the EZ filter. b is called on the current pipeline, then a new pipeline is built
     * from sourceBitmap with FilterManager's filter for i and attached to renderView. It needs
     * gpuImage from LoadImageTask. filterType changes before the build, so it holds i even when
     * the build throws and only the toast appears.
     */
    public void applyFilterType(int i) {
        gpuImage.b();
        try {
            this.filterType = i;
            f.a.a.d.a a2 = f.a.a.b_2.a(this.sourceBitmap);
            a2.a(new FilterManager().createFilter(i));
            gpuImage = a2.a(this.renderView);
        } catch (Exception unused) {
            Toast.makeText(this.getApplicationContext(), "Filter Not Available For Image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the saved frame paths whose files still exist, in reverse stored order. Each loop
     * step reads the preferences again through loadSavedFrames.
     */
    public final ArrayList<String> getExistingFrames() {
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < loadSavedFrames().size(); i++) {
            if (new File((String) loadSavedFrames().get(i)).exists()) {
                arrayList.add(loadSavedFrames().get(i));
            }
        }
        Collections.reverse(arrayList);
        return arrayList;
    }

    /**
     * preScale(-1, 1) mirrors left to right. createBitmap with the matrix and no filtering returns
     * a new bitmap of the same size.
     */
    public Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Builds the VHS date dialog. OK needs a day. The year is taken only when filled in, and the
     * month only when the year is filled in and a month was selected; anything still unset falls
     * back. OK also sets dateCustomized, so addTimeStamp uses these values, and reruns OverlayTask
     * when an effect overlay exists. With an empty day, OK does nothing and the dialog stays open.
     */
    public void showVhsDateDialog() {
        pendingDialog = new Dialog(this);
        pendingDialog.requestWindowFeature(1);
        pendingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        pendingDialog.setCancelable(true);
        pendingDialog.setContentView(R.layout.vhsdate);
        EditText editText = (EditText) pendingDialog.findViewById(R.id.day);
        EditText editText2 = (EditText) pendingDialog.findViewById(R.id.year);
        Spinner monthSpinner = (Spinner) pendingDialog.findViewById(R.id.month);
        List asList = Arrays.asList(new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December", "Month"});
        // the last entry ("Month") is only shown as the hint of the closed spinner
        ArrayAdapter dateAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item) {
            @Override
            public int getCount() {
                // Hides the last item, the hint, from the count that the spinner and its dropdown
                // use.
                return super.getCount() - 1;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                View view2 = super.getView(i, view, viewGroup);
                // i equals getCount only at position 12, the hint, because getCount is one short.
                if (i == getCount()) {
                    ((TextView) view2.findViewById(android.R.id.text1)).setText("");
                    ((TextView) view2.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
                }
                return view2;
            }
        };
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dateAdapter.addAll(asList);
        monthSpinner.setAdapter(dateAdapter);
        // Selects position 12, the hint, so the closed spinner shows "Month" until the user picks
        // one.
        monthSpinner.setSelection(dateAdapter.getCount());
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                // Stores the name exactly as listed, in English whatever the locale.
                selectedMonth = adapterView.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        Button button = (Button) pendingDialog.findViewById(R.id.ok);
        Button button2 = (Button) pendingDialog.findViewById(R.id.close);
        button.setOnClickListener(view -> {
            if (!editText.getText().toString().isEmpty()) {
                myFramesTextDay = editText.getText().toString();
                if (!editText2.getText().toString().isEmpty()) {
                    yearTextValue = editText2.getText().toString();
                    if (!this.selectedMonth.isEmpty()) {
                        this.monthText = this.selectedMonth;
                    }
                }
                // A month or year that was never stored falls back to today's.
                Calendar today = Calendar.getInstance();
                if (yearTextValue == null) {
                    yearTextValue = "" + today.get(1);
                }
                if (monthText == null) {
                    // "MMMM" gives the full month name in the default locale. It is uppercased to
                    // match what addTimeStamp builds.
                    monthText = new SimpleDateFormat("MMMM").format(today.getTime()).toUpperCase();
                }
                this.dateCustomized = true;
                if (effectBitmap != null) {
                    new OverlayTask().execute(new Bitmap[]{effectBitmap, currentBitmap});
                }
                this.pendingDialog.dismiss();
            }
        });
        button2.setOnClickListener(view -> {
            pendingDialog.dismiss();
        });
        pendingDialog.show();
    }

    /**
     * Draws the bitmap through the colour filter from s0.a(width, height, 1.0f) onto a new
     * ARGB_8888 bitmap of the same size. The two ints are the first and second duotone colours.
     * The input bitmap is left unchanged.
     */
    public final Bitmap applyDuotone(Bitmap bitmap, int width, int height) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(s0.a(width, height, 1.0f));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return createBitmap;
    }

    /**
     * The bitmap is reloaded through the image loader. The result replaces currentBitmap, and it
     * is shown.
     */
    public final void loadPreviewBitmap(Bitmap bitmap) {
        ((g.d.a.j_2) c.a(this).a().a(bitmap).c()).a(new g.d.a.s.j.c(1800, 1800) {
            @Override
            public void a(Object resource, g.d.a.s.k.b_2 transition) {
                // The loader is given 1800 by 1800 as the size. The loaded result replaces
                // currentBitmap and is shown, and a PreDrawListener holding this target is added
                // to the photo view's tree observer.
                Bitmap bitmap = (Bitmap) resource;
                BaseActivity.currentBitmap = bitmap;
                photoView.setImageBitmap(bitmap);
                photoView.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
            }

            @Override
            public void c(Drawable errorDrawable) {
            }
        });
    }

    /**
     * Filter types that have no intensity control; for these the seek bar and the swipe hint are
     * hidden.
     */
    public boolean hasNoIntensity(int i) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(Integer.valueOf(0));
        arrayList.add(Integer.valueOf(2));
        arrayList.add(Integer.valueOf(22));
        arrayList.add(Integer.valueOf(23));
        arrayList.add(Integer.valueOf(24));
        arrayList.add(Integer.valueOf(31));
        arrayList.add(Integer.valueOf(38));
        arrayList.add(Integer.valueOf(43));
        arrayList.add(Integer.valueOf(45));
        return arrayList.contains(Integer.valueOf(i));
    }

    /**
     * Maps the text style menu to typeface styles over the current typeface: 0 normal, 1 bold, 2
     * italic. Returns true for every item, marking it handled.
     */
    public static boolean applyTextStyle(TextView textView, MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != R.id.boldText) {
            if (itemId != R.id.italicText) {
                if (itemId == R.id.normalText) {
                    textView.setTypeface(Typeface.create(textView.getTypeface(), 0));
                }
            } else {
                textView.setTypeface(Typeface.create(textView.getTypeface(), 2));
            }
        } else {
            textView.setTypeface(Typeface.create(textView.getTypeface(), 1));
        }
        return true;
    }

    public final void setBottomBarVisible(boolean z) {
        if (z) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            this.bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Colour picker for the text dialog. It offers createFrame's accent colours, starts on -1
     * (white) and writes every change to selectedColor. OK applies the colour only to the target
     * whose flag is set: text colour, shadow colour for the stroke, or background. A colour of 0
     * closes the picker with a toast.
     */
    public void showTextColorPicker(TextView textView, CircleImageView circleImageView, CircleImageView circleImageView2, CircleImageView circleImageView3) {
        colorDialog = new Dialog(this);
        colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        colorDialog.setCancelable(false);
        colorDialog.setContentView(R.layout.colorpicker);
        Button okButton = (Button) colorDialog.findViewById(R.id.ok);
        Button cancelButton = (Button) colorDialog.findViewById(R.id.cancel);
        if (Build.VERSION.SDK_INT >= 24) {
            okButton.setText(Html.fromHtml("O<u>K</u>", Html.FROM_HTML_MODE_LEGACY));
            cancelButton.setText(Html.fromHtml("<u>C</u>ancel", Html.FROM_HTML_MODE_LEGACY));
        } else {
            okButton.setText(Html.fromHtml("O<u>K</u>"));
            cancelButton.setText(Html.fromHtml("<u>C</u>ancel"));
        }
        okButton.setOnClickListener(v -> {
            if (!BaseActivity.this.isFinishing()) {
                if (BaseActivity.this.selectedColor != 0) {
                    BaseActivity.this.colorDialog.dismiss();
                    if (BaseActivity.this.textColorTarget) {
                        circleImageView.setImageDrawable(new ColorDrawable(BaseActivity.this.selectedColor));
                        textView.setTextColor(BaseActivity.this.selectedColor);
                        textView.invalidate();
                    }
                    if (BaseActivity.this.strokeColorTarget) {
                        circleImageView2.setImageDrawable(new ColorDrawable(BaseActivity.this.selectedColor));
                        // The stroke colour is the shadow colour, keeping the radius and offset.
                        // With the shadow off (radius 0) the shadow layer is removed, so this
                        // change shows nothing until the shadow is turned back on.
                        textView.setShadowLayer(textView.getShadowRadius(), textView.getShadowDx(), textView.getShadowDy(), BaseActivity.this.selectedColor);
                        textView.invalidate();
                    }
                    if (BaseActivity.this.backgroundColorTarget) {
                        circleImageView3.setImageDrawable(new ColorDrawable(BaseActivity.this.selectedColor));
                        textView.setBackgroundColor(BaseActivity.this.selectedColor);
                        textView.invalidate();
                    }
                    return;
                }
                BaseActivity.this.colorDialog.dismiss();
                Toast.makeText(BaseActivity.this, "Please Select color", Toast.LENGTH_SHORT).show();
            }
        });
        cancelButton.setOnClickListener(v1 -> {
            BaseActivity.this.colorDialog.dismiss();
        });
        LineColorPicker lineColorPicker = (LineColorPicker) colorDialog.findViewById(R.id.picker);
        lineColorPicker.setColors(createFrame.getAccentColors(getApplicationContext()));
        lineColorPicker.setSelectedColor(-1);
        lineColorPicker.setOnColorChangedListener(i -> {
            BaseActivity.this.selectedColor = i;
        });
        colorDialog.show();
    }

    /**
     * Border colour picker, built like the text one. OK rebuilds the border from the un-bordered
     * bitmap with width i and the chosen colour, updates the square preview and sets the circular
     * preview's border.
     */
    public void showBorderColorPicker(CircleImageView circleImageView, Bitmap bitmap, int i, ImageView imageView, CircularImageView circularImageView) {
        colorDialog = new Dialog(this);
        colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        colorDialog.setCancelable(false);
        colorDialog.setContentView(R.layout.colorpicker);
        Button button = (Button) colorDialog.findViewById(R.id.ok);
        Button button2 = (Button) colorDialog.findViewById(R.id.cancel);
        if (Build.VERSION.SDK_INT >= 24) {
            button.setText(Html.fromHtml("O<u>K</u>", Html.FROM_HTML_MODE_LEGACY));
            button2.setText(Html.fromHtml("<u>C</u>ancel", Html.FROM_HTML_MODE_LEGACY));
        } else {
            button.setText(Html.fromHtml("O<u>K</u>"));
            button2.setText(Html.fromHtml("<u>C</u>ancel"));
        }
        button.setOnClickListener(v -> {
            if (!BaseActivity.this.isFinishing()) {
                if (BaseActivity.this.borderColor != 0) {
                    BaseActivity.this.colorDialog.dismiss();
                    circleImageView.setImageDrawable(new ColorDrawable(BaseActivity.this.borderColor));
                    BaseActivity.this.borderBitmap = BaseActivity.this.addBorder(bitmap, i, BaseActivity.this.borderColor);
                    imageView.setImageBitmap(BaseActivity.this.borderBitmap);
                    circularImageView.setBorderWidth(i);
                    circularImageView.setBorderColor(BaseActivity.this.borderColor);
                    return;
                }
                BaseActivity.this.colorDialog.dismiss();
                Toast.makeText(BaseActivity.this, "Please Select color", Toast.LENGTH_SHORT).show();
            }
        });
        button2.setOnClickListener(v1 -> {
            BaseActivity.this.colorDialog.dismiss();
        });
        LineColorPicker lineColorPicker = (LineColorPicker) colorDialog.findViewById(R.id.picker);
        lineColorPicker.setColors(createFrame.getAccentColors(getApplicationContext()));
        lineColorPicker.setSelectedColor(-1);
        lineColorPicker.setOnColorChangedListener(i2 -> {
            BaseActivity.this.borderColor = i2;
        });
        colorDialog.show();
    }

    /**
     * Fills the frame list and replays the pinch hint on each call. An empty list shows "No Frames
     * Found". Picks at positions 3, 5, 8, 11 and 17 request an interstitial. Each pick loads the
     * chosen frame with the k_2.a_4 option into a FrameLoadTarget bound to this activity.
     */
    public final void showFrames(ArrayList<String> arrayList, boolean z) {
        new SlideAnimator(BaseActivity.this, BaseActivity.this.pinchIntroLayout).start();
        if (arrayList.size() != 0) {
            Bitmap bitmap = currentBitmap;
            Context applicationContext = getApplicationContext();
            FrameSelectListener frameSelectListener = (view, str, i) -> {
                ArrayList arrayList1 = new ArrayList();
                arrayList1.add(Integer.valueOf(8));
                arrayList1.add(Integer.valueOf(3));
                arrayList1.add(Integer.valueOf(5));
                arrayList1.add(Integer.valueOf(11));
                arrayList1.add(Integer.valueOf(17));
                if (arrayList1.contains(Integer.valueOf(i))) {
                    BaseActivity.this.displayAd();
                }
                g.d.a.j_2 requestBuilder = c.c(BaseActivity.this.getApplicationContext()).a();
                requestBuilder.H = str;
                requestBuilder.N = true;
                // The frame is requested at 800 by 800, the same size used to fit the sticker area
                // when the frame panel opens.
                requestBuilder.a(((g.d.a.s.f_2) new g.d.a.s.f_2().a(k_2.a_4).a(false)).a(800, 800)).a(new FrameLoadTarget(BaseActivity.this));
            };
            FrameAdapter frameAdapter = new FrameAdapter(bitmap, applicationContext, arrayList, frameSelectListener);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseActivity.this.getApplicationContext(), 0, false);
            BaseActivity.this.frameRecycler.setLayoutManager(linearLayoutManager);
            BaseActivity.this.frameRecycler.setHasFixedSize(true);
            BaseActivity.this.frameRecycler.setAdapter(frameAdapter);
            BaseActivity.this.frameRecycler.setVisibility(View.VISIBLE);
            // When z is true the adapter is notified and set again, for lists that replace one
            // already showing.
            if (z) {
                frameAdapter.notifyDataSetChanged();
                BaseActivity.this.frameRecycler.setAdapter(frameAdapter);
            }
            BaseActivity.this.noFramesText.setVisibility(View.GONE);
            return;
        }
        BaseActivity.this.noFramesText.setText("No Frames Found");
        BaseActivity.this.noFramesText.setVisibility(View.VISIBLE);
        BaseActivity.this.frameRecycler.setVisibility(View.GONE);
    }

    /**
     * Stores the picked file as a file Uri string under erasedImage in EraserSharedPreference,
     * then calls s0.a().a with the activity.
     */
    public static void saveErasedImage(BaseActivity baseActivity, File file) {
        SharedPreferences.Editor edit = baseActivity.getSharedPreferences("EraserSharedPreference", Context.MODE_PRIVATE).edit();
        edit.putString("erasedImage", Uri.fromFile(file).toString());
        edit.apply();
        s0.a().a(baseActivity);
    }

    /**
     * Border dialog for an image. The preview starts with width i and the current borderColor. The
     * square and circle boxes set borderCircle, and the seek bar rebuilds the preview. OK adds the
     * chosen shape as a sticker, then resets the shape, the colour and the seek bar to 6. Close
     * resets the colour and the seek bar but leaves borderCircle as it was.
     */
    public final void showBorderDialog(Bitmap bitmap, int i) {
        borderDialog = new Dialog(this);
        borderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        borderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        borderDialog.setCancelable(true);
        borderDialog.setContentView(R.layout.bordersetting);
        ImageView imageView = (ImageView) borderDialog.findViewById(R.id.borderimg);
        CircularImageView circularImageView = (CircularImageView) borderDialog.findViewById(R.id.borderCircleimg);
        SeekBar seekBar = (SeekBar) borderDialog.findViewById(R.id.seedBorder);
        CircleImageView circleImageView = (CircleImageView) borderDialog.findViewById(R.id.borderColor);
        borderBitmap = addBorder(bitmap, i, borderColor);
        imageView.setImageBitmap(borderBitmap);
        circularImageView.setImageBitmap(borderBitmap);
        ImageView imageView2 = (ImageView) borderDialog.findViewById(R.id.squareChecker);
        ImageView imageView3 = (ImageView) borderDialog.findViewById(R.id.circleChecker);
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                borderCircle = false;
                imageView3.setImageResource(R.drawable.checkbox_unchecked);
                imageView2.setImageResource(R.drawable.checkbox_checked);
            }
        });
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                borderCircle = true;
                imageView3.setImageResource(R.drawable.checkbox_checked);
                imageView2.setImageResource(R.drawable.checkbox_unchecked);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                BaseActivity baseActivity = BaseActivity.this;
                // Each change rebuilds from the original un-bordered bitmap, so borders never
                // stack.
                baseActivity.borderBitmap = baseActivity.addBorder(bitmap, i, baseActivity.borderColor);
                imageView.setImageBitmap(BaseActivity.this.borderBitmap);
                circularImageView.setBorderWidth(i);
                circularImageView.setBorderColor(BaseActivity.this.borderColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        circleImageView.setOnClickListener(v -> {
            BaseActivity.this.showBorderColorPicker(circleImageView, bitmap, seekBar.getProgress(), imageView, circularImageView);
        });
        Button button = (Button) borderDialog.findViewById(R.id.ok);
        Button button2 = (Button) borderDialog.findViewById(R.id.close);
        button.setOnClickListener(v -> {
            if (BaseActivity.this.borderCircle) {
                // The circular preview is captured from its view, so its border width and colour
                // come from the view settings, not from borderBitmap.
                BaseActivity.this.loadSticker(BaseActivity.loadBitmapFromTextView(circularImageView));
            } else {
                BaseActivity.this.loadSticker(BaseActivity.this.borderBitmap);
            }
            BaseActivity.this.borderCircle = false;
            BaseActivity.this.borderColor = -1;
            seekBar.setProgress(6);
            borderDialog.dismiss();
        });
        button2.setOnClickListener(v -> {
            borderDialog.dismiss();
            BaseActivity.this.borderColor = -1;
            seekBar.setProgress(6);
        });
        borderDialog.show();
    }

    /**
     * Makes a new bitmap larger by i on every side, filled with the colour i2, with the picture
     * drawn at (i, i). Example: 100 by 80 with i of 6 gives 112 by 92. The new bitmap uses the
     * source's config.
     */
    public final Bitmap addBorder(Bitmap bitmap, int i, int i2) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth() + (i * 2), bitmap.getHeight() + (i * 2), bitmap.getConfig());
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawColor(i2);
        float f = (float) i;
        canvas.drawBitmap(bitmap, f, f, (Paint) null);
        return createBitmap;
    }

    /**
     * Shows a showcase pointing at targetView with the given message. It is dismissed by touch or
     * by OK, appears after 1500 ms, and shows only once per uniqueId because of setSingleUse.
     */
    public void showTutorial(View targetView, String message, String uniqueId) {
        tutorialBuilder = new Tutorial.Builder(BaseActivity.this);
        tutorialBuilder.showcaseView.setTarget(new TutorialTarget(targetView));
        Tutorial.setDismissText(tutorialBuilder.showcaseView, "OK");
        Tutorial.setDismissOnTouch(tutorialBuilder.showcaseView, true);
        Tutorial.setDismissTextColor(tutorialBuilder.showcaseView, -1);
        Tutorial.Builder builder = tutorialBuilder;
        int color = getResources().getColor(R.color.transparent_black);
        Tutorial.setMaskColor(builder.showcaseView, color);
        Tutorial.setContentText(tutorialBuilder.showcaseView, message);
        tutorialBuilder.setDelay(1500);
        tutorialBuilder.setSingleUse(uniqueId);
        tutorialBuilder.show();
    }

    /**
     * Draws a date stamp on a mutable copy: year, month and day separated by two spaces, leading
     * zeros dropped, followed by a fixed closing mark. Text size is sqrt(width × height) / 250 ×
     * 12, so a 1000 by 1000 bitmap gets 48. The margins come from currentBitmap's width, not from
     * the argument's.
     */
    public Bitmap addDateStamp(Context context, Bitmap bitmap) {
        Calendar instance = Calendar.getInstance(TimeZone.getDefault());
        String charSequence = DateFormat.format("dd", instance).toString();
        String charSequence2 = DateFormat.format("MM", instance).toString();
        // drop only the leading zero of month and day
        String monthDigits = charSequence2.startsWith("0") ? charSequence2.substring(1) : charSequence2;
        String dayDigits = charSequence.startsWith("0") ? charSequence.substring(1) : charSequence;
        String str = DateFormat.format("yyyy", instance) + "  " + monthDigits + "  " + dayDigits + "  \u2019";
        context.getResources();
        Bitmap.Config config = bitmap.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        // Works on a copy, so the bitmap passed in is never changed. A null config falls back to
        // ARGB_8888 so the copy can be made.
        Bitmap copy = bitmap.copy(config, true);
        Canvas canvas = new Canvas(copy);
        Paint paint = new Paint(1);
        paint.setColor(getResources().getColor(R.color.fujiShadowColor));
        paint.setTextSize((float) ((Math.sqrt((double) (canvas.getHeight() * canvas.getWidth())) / 250.0d) * 12.0d));
        paint.setTypeface(Typeface.create(Typeface.createFromAsset(getAssets(), "fonts/digital-7.ttf"), 0));
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        int sideMargin = getSideMargin(currentBitmap);
        int bottomMargin = getBottomMargin(currentBitmap);
        int height = copy.getHeight() - bottomMargin;
        // Rotating the canvas around the text origin, drawing, then rotating back turns only the
        // text, so it reads bottom to top near the left edge. For a width of 500 or more, the
        // pivot is x 75 (45 + 30) and y height - 40.
        canvas.rotate(-90.0f, (float) (getDateMargin(currentBitmap) + sideMargin), (float) height);
        canvas.drawText(str, (float) (getDateMargin(currentBitmap) + sideMargin), (float) height, paint);
        canvas.rotate(90.0f, (float) (getDateMargin(currentBitmap) + sideMargin), (float) height);
        return copy;
    }

    /**
     * Draws the VHS stamp on a mutable copy. The label is month, a dot, day, a space, then year,
     * taken from the customized values or from today (today's values overwrite the fields). Three
     * white bold lines sit at the left margin: "PLAY" near the top, a clock line, and the date at
     * height minus the bottom margin. Example: a bitmap 1000 wide and 800 high puts the date at
     * 760 and the clock at 680.
     */
    public Bitmap addTimeStamp(Bitmap bitmap) {
        String str2;
        if (dateCustomized) {
            str2 = monthText + "." + myFramesTextDay + " " + yearTextValue;
        } else {
            Calendar instance = Calendar.getInstance();
            myFramesTextDay = "" + instance.get(5);
            int i2 = instance.get(2);
            Calendar instance2 = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM");
            instance2.set(2, i2);
            monthText = simpleDateFormat.format(instance2.getTime()).toUpperCase();
            yearTextValue = "" + instance.get(1);
            str2 = monthText + "." + myFramesTextDay + " " + yearTextValue;
        }
        Bitmap.Config config = bitmap.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        Bitmap copy = bitmap.copy(config, true);
        Canvas canvas = new Canvas(copy);
        Paint paint = new Paint(1);
        paint.setColor(-1);
        paint.setTextSize((float) ((Math.sqrt((double) (canvas.getHeight() * canvas.getWidth())) / 250.0d) * 12.0d));
        paint.setTypeface(Typeface.create(Typeface.createFromAsset(getAssets(), "fonts/VCR.ttf"), 1));
        Rect rect = new Rect();
        paint.getTextBounds(str2, 0, str2.length(), rect);
        int sideMargin = getSideMargin(currentBitmap);
        int bottomMargin = getBottomMargin(currentBitmap);
        int height = copy.getHeight() - bottomMargin;
        float f = (float) sideMargin;
        canvas.drawText("PLAY \u25ba", f, (float) (rect.height() + bottomMargin), paint);
        Calendar instance3 = Calendar.getInstance();
        instance3.get(9);
        // The clock line is the fixed "10:" followed by the current minute, with no zero padding,
        // so minute 5 reads "10:5 PM ".
        canvas.drawText("10:" + instance3.get(12) + " PM ", f, (float) (height - (currentBitmap.getWidth() < 500 ? 45 : 80)), paint);
        canvas.drawText(str2, f, (float) height, paint);
        return copy;
    }

    /**
     * Builds a VIEW intent for url followed by "?id=" and the package name. Its flags are added as
     * one combined value.
     */
    public final Intent buildMarketIntent(String url, String packageName) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(String.format("%s?id=%s", url, packageName)));
        intent.addFlags(1208483840);
        return intent;
    }

    /**
     * Replaces the file at str with the bitmap as JPEG at quality 100. It then decodes the file
     * back into currentBitmap and originalBitmap, and reloads it through loadPreviewBitmap. With a
     * null bitmap, the old file is deleted and nothing is written. Errors are silently dropped.
     */
    public void saveBitmapToFile(Bitmap bitmap, String str) {
        File file = new File(str);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                if (!str.isEmpty()) {
                    setCurrentBitmap(BitmapFactory.decodeFile(str));
                }
                loadPreviewBitmap(currentBitmap);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Rotates with filtering on; createBitmap sizes the result to the rotated bounds, so 800 by
     * 600 turned 90 degrees becomes 600 by 800.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, float f) {
        Matrix matrix = new Matrix();
        matrix.postRotate(f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Only the class of the instance is used, to start that screen with request code i.
     */
    public void openActivityForResult(Activity activity, int i) {
        startActivityForResult(new Intent(this, activity.getClass()), i);
    }

    /**
     * Asks the media scanner to index the file, so gallery apps list it.
     */
    public final void scanMediaFile(final String str) {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(str)));
        sendBroadcast(intent);
    }

    /**
     * Renders the EZ result. The background step picks the last stage of pipeline.f, or pipeline.e
     * when f is empty, and sets up save options with the pipeline's b and c values. The options'
     * callback forwards to pipeline.a with an output that sends the bitmap to saveBitmapToFile at
     * the temp path. onPostExecute swaps back to the photo view with an animation and closes the
     * panels.
     */
    public class FilterTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(Void... voidArr) {
            f_2 pipeline = BaseActivity.gpuImage;
            f.a.a.c.i.a.a_2 bitmapOutput = bitmap -> saveBitmapToFile(bitmap, getTempImagePath());
            int i = pipeline.b;
            int i2 = pipeline.c;
            f.a.a.c.b_2 lastRender;
            if (!pipeline.f.isEmpty()) {
                List<f.a.a.c.b_2> list = pipeline.f;
                lastRender = list.get(list.size() - 1);
            } else {
                lastRender = pipeline.e;
            }
            f.a.a.c.i.a postSaveOptions = new f.a.a.c.i.a();
            postSaveOptions.o = true;
            postSaveOptions.m = i;
            postSaveOptions.n = i2;
            postSaveOptions.q = true;
            f.a.a.c.b_2 captureSource = lastRender;
            postSaveOptions.B = onFilterSaveCallback -> pipeline.a(bitmapOutput, captureSource, postSaveOptions, onFilterSaveCallback);
            pipeline.a(lastRender, postSaveOptions);
            renderView.a();
            // The rendered bitmap arrives through the save callback, not through this return
            // value, so null is returned.
            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            YoYo.with(Techniques.Landing).onStart(animator -> {
                renderView.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
            }).onEnd(animator -> photoView.setVisibility(View.VISIBLE)).playOn(motherLayout);
            hideAllConfigs();
            setBottomBarVisible(true);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(BaseActivity.this, "Applying filter ...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Alpha-blends an overlay (index 0) onto a base (index 1) with defaultAlpha, using the blend
     * filter from s0.a with mode 1. The filter runs once on the base and is then released. The
     * result becomes shaderBitmap, date-stamped when dateEnabled, and is shown without touching
     * currentBitmap.
     */
    public class BlendTask extends AsyncTask<Bitmap, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(Bitmap... bitmapArr) {
            m.a.a.a.a.f.i_2 blendFilter = s0.a(BlendMode.BLEND_ALPHA, bitmapArr[0], BaseActivity.getDefaultAlpha(BaseActivity.this), 1);
            if (blendFilter != null) {
                m.a.a.a.a.b_2 gpuImageFilter = new m.a.a.a.a.b_2(BaseActivity.this.getApplicationContext());
                gpuImageFilter.f = blendFilter;
                gpuImageFilter.b.a(gpuImageFilter.f);
                gpuImageFilter.c();
                blendedBitmap = gpuImageFilter.a(bitmapArr[1]);
                gpuImageFilter.a();
            }
            return blendedBitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            setShaderBitmap(BaseActivity.this, bitmap);
            if (dateEnabled) {
                setShaderBitmap(BaseActivity.this, addDateStamp(getApplicationContext(), shaderBitmap));
                photoView.setImageBitmap(shaderBitmap);
            } else {
                photoView.setImageBitmap(shaderBitmap);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Same blend as BlendTask but built with mode 2, for the effect panel. The result becomes
     * effectResultBitmap and is shown; the effect Done button commits it.
     */
    public class OverlayTask extends AsyncTask<Bitmap, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(Bitmap... bitmapArr) {
            m.a.a.a.a.f.i_2 blendFilter = s0.a(BlendMode.BLEND_ALPHA, bitmapArr[0], BaseActivity.getDefaultAlpha(BaseActivity.this), 2);
            if (blendFilter != null) {
                m.a.a.a.a.b_2 gpuImageFilter = new m.a.a.a.a.b_2(BaseActivity.this.getApplicationContext());
                gpuImageFilter.f = blendFilter;
                gpuImageFilter.b.a(gpuImageFilter.f);
                gpuImageFilter.c();
                blendedBitmap = gpuImageFilter.a(bitmapArr[1]);
                gpuImageFilter.a();
            }
            return blendedBitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Stamps only while VHS is checked and no VHS effect is committed yet, so a committed
            // stamped image is not stamped a second time.
            if (vhsChecked && !vhsApplied) {
                effectResultBitmap = addTimeStamp(bitmap);
                photoView.setImageBitmap(effectResultBitmap);
            } else {
                effectResultBitmap = bitmap;
                photoView.setImageBitmap(effectResultBitmap);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Image picker callback. A cancelled camera capture deletes the file that s0.d returns. A
     * picked file is stored as the erased image, and errors are only printed.
     */
    public class ImagePickCallback extends r.a.a.a {
        @Override
        public void onCanceled(r.a.a.c imageSource, int type) {
            if (imageSource == r.a.a.c.CAMERA) {
                File photoFile = s0.d(BaseActivity.this.getApplicationContext());
                if (photoFile != null) {
                    photoFile.delete();
                }
            }
        }

        @Override
        public void onImagePicked(File imageFile, r.a.a.c imageSource, int type) {
            saveErasedImage(BaseActivity.this, imageFile);
        }

        @Override
        public void onImagePickerError(Exception e, r.a.a.c imageSource, int type) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the EZ pipeline off the main thread. The input bitmap becomes sourceBitmap, its
     * height and width go into s0.a_4 and s0.b_5, and a pipeline with no filter is attached to
     * renderView. onPreExecute shows a processing dialog and sets the scale type from centerCrop.
     * onPostExecute closes the dialog and shows the editor view.
     */
    public class LoadImageTask extends AsyncTask<Bitmap, Void, Void> {
        @Override
        public Void doInBackground(Bitmap... bitmapArr) {
            sourceBitmap = bitmapArr[0];
            gpuImage = new f_2();
            s0.a_4 = sourceBitmap.getHeight();
            s0.b_5 = sourceBitmap.getWidth();
            gpuImage.a((int) s0.b_5, (int) s0.a_4);
            f.a.a.d.a builder = f.a.a.b_2.a(sourceBitmap);
            // A null filter shows the unfiltered image until a filter is picked.
            builder.a((f.a.a.c.c) null);
            gpuImage = builder.a(renderView);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            processingDialog.dismiss();
            showEditorView();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            processingDialog = new Dialog(BaseActivity.this);
            processingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            processingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            processingDialog.setCancelable(true);
            processingDialog.setContentView(R.layout.bottomdialog);
            ((ImageView) processingDialog.findViewById(R.id.progress)).setVisibility(View.VISIBLE);
            ((LinearLayout) processingDialog.findViewById(R.id.buttons)).setVisibility(View.GONE);
            ((TextView) processingDialog.findViewById(R.id.text)).setText("Processing ...");
            if (centerCrop) {
                renderView.setScaleType(f.a.a.c.h.b_2.a.CENTER_CROP);
            } else {
                renderView.setScaleType(f.a.a.c.h.b_2.a.FIT_CENTER);
            }
            processingDialog.show();
        }
    }

    /**
     * Saves the stickerView composite as a PNG named with the current millisecond. From API 29 it
     * goes through MediaStore into Pictures/VAPORGRAM; on older versions it is written as a file
     * in the public Pictures/VAPORGRAM folder, recorded in savedPath and passed to the media
     * scanner. Returns savedPath, and onPostExecute shows the saved toast.
     */
    public class SaveImageTask extends AsyncTask<Bitmap, Void, String> {
        public Context context;

        public SaveImageTask(Context context) {
            this.context = context;
        }

        @Override
        public String doInBackground(Bitmap... bitmapArr) {
            // createBitmap on the sticker view gives the image with every sticker drawn on it;
            // this is what ends up in the file.
            Bitmap bitmap = BaseActivity.this.stickerView.createBitmap();
            String str = "VAPORGRAM" + System.currentTimeMillis() + ".png";
            OutputStream fileOutputStream = null;

            if (Build.VERSION.SDK_INT >= 29) {
                ContentResolver contentResolver = this.context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", str);
                contentValues.put("mime_type", "image/png");
                contentValues.put("relative_path", "Pictures/VAPORGRAM");
                // Marking the entry pending while it is written keeps other apps from reading a
                // half-written file. The update below sets it back to 0.
                contentValues.put("is_pending", Integer.valueOf(1));
                Uri insert = contentResolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), contentValues);
                if (insert != null) {
                    try (ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(insert, "w", null)) {
                        if (parcelFileDescriptor != null) {
                            FileOutputStream fileOutputStream2 = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream2);
                            fileOutputStream2.flush();
                            fileOutputStream2.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                contentValues.clear();
                contentValues.put("is_pending", Integer.valueOf(0));
                if (insert != null) {
                    contentResolver.update(insert, contentValues, null, null);
                }
            } else {
                // Older versions write straight into the public Pictures folder, which relies on
                // the permission checked by the save button.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/VAPORGRAM");
                boolean dirReady = !file.exists() ? file.mkdirs() : true;
                if (dirReady) {
                    File imageFile = new File(file, str);
                    BaseActivity.this.savedPath = imageFile.getAbsolutePath();
                    try {
                        fileOutputStream = new FileOutputStream(imageFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        scanMediaFile(BaseActivity.this.savedPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            processingDialog.dismiss();
            return savedPath;
        }

        @Override
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            processingDialog.dismiss();
            Toast.makeText(BaseActivity.this, "Image saved successfully", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            processingDialog = new Dialog(BaseActivity.this);
            processingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            processingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            // The processing dialog cannot be cancelled from outside, but its close icon still
            // dismisses it.
            processingDialog.setCancelable(false);
            processingDialog.setContentView(R.layout.bottomdialog);
            ((ImageView) processingDialog.findViewById(R.id.progress)).setVisibility(View.VISIBLE);
            ((LinearLayout) processingDialog.findViewById(R.id.buttons)).setVisibility(View.GONE);
            ((ImageButton) processingDialog.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (processingDialog.isShowing()) {
                        processingDialog.dismiss();
                    }
                }
            });
            ((TextView) processingDialog.findViewById(R.id.text)).setText("Saving ...\n\nUse #VAPORGRAMAPP if you share it");
            processingDialog.show();
        }
    }

}
