/*
 * Runs a full-screen image editor: a background bitmap is shown in a PhotoView inside a frame with
 * a fixed aspect ratio, and movable stickers are layered over it in a StickerView. Each tool opens
 * a dialog or starts another activity. Their results come back through onActivityResult or the
 * dialog listener callbacks, and most of them end in loadSticker, which adds a new sticker.
 * Background effects render in EffectTask and are kept or undone with the currentBitmap and
 * originalBitmap pair. Saving renders the sticker view to one bitmap, and SaveImageTask writes it
 * as a PNG to the shared Pictures collection.
 */
package maa.jaltefen.Activities;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a.a.a.u0.l.s0;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mikhaellopez.circularimageview.CircularImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import e.a.k.m_2;
import e.t.v;

import editor.core.util.PermissionHelper;
import editor.core.util.adapter.EffectAdapter;
import editor.core.util.adapter.FontAdapter;
import editor.core.util.adapter.StrokeStyleAdapter;
import editor.core.util.crop.CropRequest;
import editor.core.util.dialog.BackgroundDialog;
import editor.core.util.dialog.StickerDialog;
import editor.core.util.effect.BlendMode;
import editor.core.util.sticker.DeleteIconEvent;
import editor.core.util.sticker.DrawableSticker;
import editor.core.util.sticker.FlipIconEvent;
import editor.core.util.sticker.ScaleIconEvent;
import editor.core.util.sticker.StickerEntry;
import editor.core.util.sticker.StickerIcon;
import editor.core.util.sticker.TextSticker;
import editor.core.util.sticker.TransparentIconEvent;
import editor.core.util.text.TextRenderer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import k.a.a.a.g_2;

import maa.jaltefen.R;
import maa.jaltefen.Utils.AspectRatio.FixedAspectRatioRelativeLayout;
import maa.jaltefen.Utils.Bubble.BubbleControl;
import maa.jaltefen.Utils.Model.AspectRatio;
import maa.jaltefen.Utils.cropper.CropImageView;
import maa.jaltefen.Utils.sticker.StickerView;

import r.a.a.c;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Implements the callback interfaces of StickerDialog and BackgroundDialog, so those dialog
 * fragments can call back into the activity directly once onCreate has assigned their listener
 * fields.
 */
public class VPCreator  extends m_2 implements StickerDialog.StickerDialogListener, BackgroundDialog.BackgroundListener, BackgroundDialog.BackgroundGalleryListener {
    /**
     * Created in onCreate but not loaded there; showInterstitialAd loads it on demand, and
     * AdLoadListener reads this same field to show the ad once it has loaded.
     */
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;
    /**
     * The clone and rotate buttons get their click handlers only inside the alpha sticker icon's
     * touch-up handler, so they do nothing until that icon has been tapped once.
     */
    public ImageButton  rotateButton,cloneButton,overcropButton,strokeButton,colorButton,stickerButton,textButton,effectButton;
    public LinearLayout alphaLayout,effectLayout;
    public ImageView saveButton, closeAllButton;
    /**
     * Holds the three frame ratios added in onCreate; aspectIndex points into this list and wraps
     * back to 0 after the last entry.
     */
    public ArrayList<AspectRatio> aspectRatios;
    public FixedAspectRatioRelativeLayout aspectLayout;
    public PhotoView photoView;
    public Button aspectRatioButton;
    public ImageButton bgButton;

    public Dialog exitDialog;
    public SeekBar alphaSeekBar;
    public TextView alphaValueText;
    public StickerView stickerView;
    /**
     * Toggled by onStickerClicked: when true the sticker view has an empty icon list, and the next
     * sticker click restores the full icon list.
     */
    public boolean stickerIconsHidden;
    /**
     * Set again on every save from the current time in milliseconds; savedFilePath is filled only
     * on the path for releases before Q, where the file is written directly and then scanned.
     */
    public String savedFileName;
    public String savedFilePath;
    public Dialog savingDialog;
    /**
     * Tracks the shadow checkbox of the text dialog; because it is a field, its value carries over
     * from one opening of the dialog to the next.
     */
    public boolean shadowEnabled = true;
    public Dialog colorDialog;
    public String fontFileName;
    public String textValue;
    /**
     * Kept as fields so onDestroy can dismiss whichever of these dialogs were ever created; each
     * show method replaces the previous instance.
     */
    public Dialog fontDialog,strokeTextDialog,textDialog;
    public BackgroundDialog bgDialogFragment;
    public StickerDialog stickerDialogFragment;
    /**
     * aspectIndex stays within 0..2 for the three ratios; selectedColor is written by the
     * background color picker, and 0 is treated as "no color chosen" when OK is pressed.
     */
    public int aspectIndex = 0,selectedColor = 0;
    /**
     * currentBitmap is the background being edited; originalBitmap is the last committed
     * background that the effect back button restores; effectResultBitmap is the preview of the
     * latest effect (null until an effect finishes); strokeTextBitmap is the stroke dialog's
     * rendered preview.
     */
    public Bitmap currentBitmap,effectBitmap,strokeTextBitmap,effectResultBitmap,originalBitmap;
    /**
     * Written by the text color picker's change listener and applied on OK; 0 counts as no pick,
     * and the value is not reset between openings.
     */
    public int pickedColor = 0;
    /**
     * Exactly one of these three flags is set to true by each swatch click in the text dialog just
     * before the shared color picker opens, and that picker then colors only the flagged property.
     */
    public boolean textColorMode;
    public boolean shadowColorMode;
    public boolean backgroundColorMode;
    public Dialog borderDialog;

    /**
     * Created together with the activity and shared by the stroke text dialog, both for its style
     * adapter and for rendering the chosen style into a bitmap.
     */
    public TextRenderer textRenderer = new TextRenderer(this);
    /**
     * State of the border dialog: the latest bordered preview, the border color (white again after
     * OK or cancel) and whether OK should use the circular preview instead of the square one.
     */
    public Bitmap borderPreviewBitmap = null;
    public int borderColor = Color.WHITE;
    public boolean circleBorder = false;

    @Override
    public void attachBaseContext(Context newBase) {
        // The superclass attaches the context returned by g_2.a instead of newBase, so every later
        // resource and service lookup in this activity goes through that returned context.
        super.attachBaseContext(g_2.a(newBase));
    }

    /**
     * Portrait ratios (width smaller than height) get the layout constrained between the toolbar
     * and the bottom bar; all others get the centered layout. For example, 9:16 takes the false
     * branch, while 4:3 and 1:1 (equal sides) take the true branch. The frame's ratio is then set
     * and the Landing animation is played.
     */
    public final void updateAspectRatio(int index) {
        aspectRatioButton.setText(aspectRatios.get(index).getAspectRatioName());
        if (aspectRatios.get(index).getWidth() < aspectRatios.get(index).getHeight())
            applyAspectLayout(false);
        else
            applyAspectLayout(true);
        aspectLayout.setmAspectRatioWidth(aspectRatios.get(index).getWidth());
        aspectLayout.setmAspectRatioHeight(aspectRatios.get(index).getHeight());
        YoYo.with(Techniques.Landing).playOn(aspectLayout);
    }

    /**
     * Replaces the background with a solid color: the chosen color is painted into a new bitmap
     * the size of the current background, so the frame keeps the same image dimensions.
     */
    public void getColorSelected() {  //this is dialog for color picker
        colorDialog = new Dialog(this);
        colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        colorDialog.setCancelable(false);
        colorDialog.setContentView(R.layout.colorpicker);
        Button ok = (Button) colorDialog.findViewById(R.id.ok);
        Button cancel = (Button) colorDialog.findViewById(R.id.cancel);
        // From API 24 (N) the two-argument fromHtml is used and older releases fall back to the
        // deprecated one; either way the underlined letter in each button label is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ok.setText(Html.fromHtml("O<u>K</u>", Html.FROM_HTML_MODE_LEGACY));
            cancel.setText(Html.fromHtml("<u>C</u>ancel", Html.FROM_HTML_MODE_LEGACY));
        } else {
            //noinspection deprecation
            ok.setText(Html.fromHtml("O<u>K</u>"));
            //noinspection deprecation
            cancel.setText(Html.fromHtml("<u>C</u>ancel"));
        }
        // The isFinishing check keeps the handler from touching views and bitmaps after the
        // activity has started finishing.
        ok.setOnClickListener(arg0 -> {
            if (!isFinishing()) {
                // Because selectedColor is a field that is never reset, pressing OK without moving
                // the picker reuses the color picked in an earlier dialog; only a value of 0 shows
                // the toast.
                if (selectedColor != 0) {
                    colorDialog.dismiss();
                    ColorDrawable drawable = new ColorDrawable(selectedColor);
                    // The view shows the ColorDrawable itself, while the matching bitmap below
                    // becomes currentBitmap, which later effects and the background state use.
                    photoView.setImageDrawable(drawable);

                    Bitmap bitmap = Bitmap.createBitmap(
                            currentBitmap.getWidth(),
                            currentBitmap.getHeight(),
                            Bitmap.Config.ARGB_8888
                    );
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    currentBitmap = bitmap;
                    // A separate mutable copy becomes originalBitmap, so the effect back button
                    // returns to this color fill rather than to the earlier picture.
                    originalBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888,true);
                } else {
                    colorDialog.dismiss();
                    Toast.makeText(VPCreator.this, "Please Select color", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancel.setOnClickListener(arg0 -> colorDialog.dismiss());
        LineColorPicker picker = colorDialog.findViewById(R.id.picker);
        // The picker gets the fifteen colors from getAccentColors and starts on white; selecting a
        // color only stores it, and nothing is applied until OK.
        picker.setColors(getAccentColors(getApplicationContext()));
        picker.setSelectedColor(Color.WHITE);

        picker.setOnColorChangedListener(color -> selectedColor = color);
        colorDialog.show();
    }

    /**
     * Shared sink for every bitmap that becomes a sticker (sticker dialog, bubble, stroke text,
     * text and border results); wrapping the bitmap with the activity's resources gives the
     * drawable the screen's density.
     */
    public final void loadSticker(Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    /**
     * Estimates the physical diagonal from pixel counts and the physical dpi on each axis. For
     * example, 1080x1920 at 420 dpi gives 2.57 by 4.57 inches, about 5.24 inches diagonal, so it
     * returns false; 6.5 inches or more returns true.
     */
    public boolean isLargeScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float yInches = metrics.heightPixels / metrics.ydpi;
        float xInches = metrics.widthPixels / metrics.xdpi;
        double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
        if (diagonalInches >= 6.5) {
            // 6.5inch device or bigger
            return true;
        } else {
            // smaller device
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are processed. Every one of them is first passed to s0.a with the
        // image-picked callback below, and then the request code branches handle the text, bubble,
        // sticker-image and crop results.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            s0.a(requestCode, resultCode, data, this, new r.a.a.a() {
                @Override
                public void onImagePicked(File imageFile, c source, int type) {
                    // The type values 1, 2 and 3 are the same numbers this activity passes to s0.b
                    // from the background gallery, created-sticker and overcrop handlers. Type 1
                    // makes the picked file the new background, shown with CENTER_CROP, and copies
                    // it into originalBitmap.
                    if (type == 1) {
                        currentBitmap = BitmapFactory.decodeFile(imageFile.getPath());
                        currentBitmap = compressBitmap(currentBitmap);
                        photoView.setImageBitmap(currentBitmap);
                        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        originalBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888,true);
                    } else if (type == 2) {
                        // Type 2 stores the file's URI in the eraser preferences and then calls
                        // s0.a().a with this activity.
                        saveErasedImage(VPCreator.this, imageFile);
                    } else if (type == 3) {
                        // Type 3 starts a crop request for the file with the crop guide hidden and
                        // records CROP_KEY as true in the crop preferences.
                        CropRequest cropRequest = s0.a(Uri.fromFile(imageFile));
                        cropRequest.options.showCropGuide = false;
                        cropRequest.start(VPCreator.this);
                        saveCropFlag(VPCreator.this, "CROP_KEY", true);
                    }
                }
            });

            // 9090 is the request code used to launch TextGenerator. Its extras carry the text, a
            // font file name under assets/fonts, an int color and an int board type; these are
            // cast directly, so all four must be present.
            if (requestCode == 9090) {
                if (data != null && data.getExtras() != null) {
                    String stylishTextValue, fontStylishTextValue;
                    int boardTypeStylishTextValue, effectPositionStylishTextValue;
                    stylishTextValue = (String) data.getExtras().get("text");
                    fontStylishTextValue = (String) data.getExtras().get("font");
                    effectPositionStylishTextValue = (int) data.getExtras().get("color");
                    boardTypeStylishTextValue = (int) data.getExtras().get("type");

                    //sticker settings
                    TextSticker ts = new TextSticker(VPCreator.this);
                    // Board type 0 uses the transparent sticker background drawable; any other
                    // value uses the full-width variant.
                    if (boardTypeStylishTextValue == 0) {
                        // On API 21 and up the themed getDrawable overload is used; older releases
                        // use the deprecated one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ts.setDrawable(getResources().getDrawable(R.drawable.sticker_transparent_background, getApplicationContext().getTheme()));
                        } else {
                            //noinspection deprecation
                            ts.setDrawable(getResources().getDrawable(R.drawable.sticker_transparent_background));
                        }
                    } else {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ts.setDrawable(getResources().getDrawable(R.drawable.sticker_transparent_background_fullwidth, getApplicationContext().getTheme()));
                        } else {
                            //noinspection deprecation
                            ts.setDrawable(getResources().getDrawable(R.drawable.sticker_transparent_background_fullwidth));
                        }
                    }

                    // The text is assigned before resizeText runs, so the resize works on the
                    // final text, typeface and alignment.
                    ts.text = stylishTextValue;
                    ts.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontStylishTextValue));
                    ts.setTextColor(effectPositionStylishTextValue);
                    ts.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    ts.resizeText();
                    // The sticker border is turned off before the text sticker is added to the
                    // view.
                    stickerView.setShowBorder(false);
                    stickerView.addSticker(ts);

                }
            } //end 9090

            else if (requestCode == 7070) {  //bubble result here
                // 7070 is the request code used to launch BubbleControl; its bitmapBubble extra is
                // a file path that is decoded and added as a sticker.
                if (data != null && data.getExtras() != null) {
                    String bubblePath;
                    bubblePath = (String) data.getExtras().get("bitmapBubble");
                       loadSticker(BitmapFactory.decodeFile(bubblePath));
                }
            } //end bubble here

            else if (requestCode == 368) {
                try {
                    Drawable drawable = new BitmapDrawable(getResources(), MediaStore.Images.Media.getBitmap(getContentResolver(), s0.b(data)));
                    stickerView.addSticker(new DrawableSticker(drawable));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 203) {
                // A crop result: its URI is read as a bitmap, passed through compressBitmap and
                // opened in the border dialog with a 6 px border, the same width the dialog resets
                // its seek bar to.
                CropImageView.CropResult result = s0.a(data);
                Uri resultUri = null;
                if (result != null) {
                    resultUri = result.uri;
                }
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);

                    showBorderDialog(compressBitmap(bitmap), 6);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled result only writes a debug log entry; the editor's state is left
            // unchanged.
            Log.d("RESULT_CANCELED", "OnBackPressed");
        }
    }


    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; it opens the exit confirmation, and only its
        // YES button calls finish.
        showExitDialog();

    }


    /**
     * Unlike image-picker type 1, a background chosen in the dialog is used as-is, without
     * compressBitmap and without changing the view's scale type; originalBitmap still gets a
     * separate copy.
     */
    @Override
    public void onBackgroundClick(Bitmap b) {
        currentBitmap = b;
        originalBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888,true);
        photoView.setImageBitmap(b);
    }

    @Override
    public void onBackgroundGalleryClick(int requestCode) {
        if (requestCode == 1) {
            s0.b(this,1);
            bgDialogFragment.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView; requesting a window
        // feature after the content is set throws.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vpcreator);


        // Only the request and the ad object are prepared here; nothing is loaded until
        // showInterstitialAd runs.
        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTITIAL));


        rotateButton = findViewById(R.id.rotateSticker);
        overcropButton = findViewById(R.id.overcrop);
        effectLayout = findViewById(R.id.effectConfig);
        // Starts from the bundled bg drawable, and keeps a mutable copy as originalBitmap so the
        // effect back button has something to restore before any edit.
        currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
        originalBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888,true);

        aspectRatios = new ArrayList<>();
        aspectLayout = findViewById(R.id.fixedAspect);
        aspectRatioButton = findViewById(R.id.aspectRatio);
        bgButton = findViewById(R.id.bg);
        effectButton = findViewById(R.id.effect);
        colorButton = findViewById(R.id.color);
        stickerButton = findViewById(R.id.sticker);
        textButton = findViewById(R.id.text);
        photoView = findViewById(R.id.fullimg);
        alphaLayout = findViewById(R.id.alphaLL);
        alphaSeekBar = findViewById(R.id.alpha);
        alphaValueText = findViewById(R.id.textValueAlpha);
        stickerView = findViewById(R.id.stickerView);
        closeAllButton = findViewById(R.id.closeall);
        saveButton = findViewById(R.id.save);
        ImageView closeImage = findViewById(R.id.close);

        cloneButton = findViewById(R.id.cloneSticker);
        // Entry 0 is 9:16, which is portrait, so the initial applyAspectLayout(false) matches
        // aspectIndex 0.
        aspectRatios.add(new AspectRatio(9, 16, "[9:16]"));
        aspectRatios.add(new AspectRatio(4, 3, "[4:3]"));
        aspectRatios.add(new AspectRatio(1, 1, "[1:1]"));
        applyAspectLayout(false);
        // Each tap moves to the next ratio and wraps around. For example, with aspectIndex at 2 a
        // tap makes it 3, which is past the last index, so it is reset to 0 and 9:16 is applied
        // again.
        aspectRatioButton.setOnClickListener(view -> {
            aspectIndex++;
            if (aspectIndex <= aspectRatios.size() - 1) {
                switch (aspectIndex) {
                    case 0:
                        updateAspectRatio(aspectIndex);
                        break;
                    case 1:
                        updateAspectRatio(aspectIndex);
                        break;
                    case 2:
                        updateAspectRatio(aspectIndex);
                        break;
                }
            } else {
                aspectIndex = 0;
                updateAspectRatio(aspectIndex);
            }
        });

        strokeButton = findViewById(R.id.strk);
        strokeButton.setOnClickListener(view -> showStrokeText());

        closeAllButton.setOnClickListener(view -> showExitDialog());

        // From API 23 (M) the storage permission is checked through PermissionHelper with code
        // 1812. If it is missing it is requested, and onRequestPermissionsResult starts the same
        // save once it is granted; older releases save straight away.
        saveButton.setOnClickListener(view -> {
            PermissionHelper permissionHelper = new PermissionHelper(VPCreator.this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (permissionHelper.isPermissionGranted(1812)) {
                    // createBitmap on the sticker view renders the background together with all
                    // stickers into one bitmap, which is the image that gets saved.
                    new SaveImageTask(VPCreator.this).execute(stickerView.createBitmap());
                } else {
                    permissionHelper.requestPermission(1812);
                }
            } else {
                new SaveImageTask(VPCreator.this).execute(stickerView.createBitmap());
            }
        });



        // Both dialog fragments are created once and shown again on every tap, and the activity is
        // set as their listener so picks arrive in onBackgroundClick, onBackgroundGalleryClick,
        // onStickerClick and onCreatedStickerClick.
        bgDialogFragment = new BackgroundDialog();
        bgButton.setOnClickListener(v -> bgDialogFragment.show(getSupportFragmentManager(), bgDialogFragment.getTag()));
        bgDialogFragment.backgroundListener = (BackgroundDialog.BackgroundListener) this;
        bgDialogFragment.galleryListener = (BackgroundDialog.BackgroundGalleryListener) this;


        stickerDialogFragment = new StickerDialog();
        stickerDialogFragment.stickerListener = (StickerDialog.StickerDialogListener) this;
        // The sticker icons and operation listener are set up before any sticker can be added
        // through the buttons wired below.
        setupStickerView();
        stickerButton.setOnClickListener(view -> stickerDialogFragment.show(getSupportFragmentManager(), stickerDialogFragment.getTag()));
        colorButton.setOnClickListener(view -> getColorSelected());
        textButton.setOnClickListener(view -> showTextDialog());


        // Opening the effect panel clears effectResultBitmap, so pressing Done before any effect
        // finishes keeps the current background. A new adapter over the list of remote effect
        // images is built on every tap.
        effectButton.setOnClickListener(view -> {
            effectLayout.setVisibility(View.VISIBLE);
            effectResultBitmap = null;
            String links[] = {
                    "https://i.postimg.cc/9MZcdkxX/linevhs.jpg",
                    "https://live.staticflickr.com/65535/48325607886_8daa50fe47_o.png",
                    "https://live.staticflickr.com/65535/48325763422_601ea5e27c_o.png",
                    "https://live.staticflickr.com/65535/48325742862_16c785bc1e_o.png",
                    "https://farm5.staticflickr.com/4903/31428063497_38f419d267_o.png",
                    "https://i.postimg.cc/gJjBsm25/3aW8kHQ.jpg",
                    "https://live.staticflickr.com/65535/48001972373_0b84f1179c_o.jpg",
                    "https://farm5.staticflickr.com/4886/46316202762_91a644dfe0_o.png",
                    "https://farm8.staticflickr.com/7906/46550596742_79ddeefb7a_o.png",
                    "https://farm5.staticflickr.com/4882/45454399215_2c51a638f1_o.png",
                    "https://live.staticflickr.com/65535/48032174752_f923065480_o.jpg",
                    "https://farm5.staticflickr.com/4918/31428063437_070101ceb4_o.png",
                    "https://live.staticflickr.com/65535/48002394747_433dba19d7_o.jpg",
                    "https://live.staticflickr.com/65535/48002394942_609f64261a_o.jpg",
                    "https://live.staticflickr.com/65535/48001951961_51eea44b0b_o.jpg",
                    "https://live.staticflickr.com/65535/48002451316_d036bd33e9_o.jpg",
                    "https://live.staticflickr.com/65535/48018431037_429d532d58_o.jpg",
                    "https://live.staticflickr.com/65535/48018431157_c7d92d3dc7_o.jpg",
                    "https://live.staticflickr.com/65535/48018431782_0a0c3ddebd_o.jpg",
                    "https://live.staticflickr.com/65535/48325738587_2d826af7c5_o.png",
                    "https://live.staticflickr.com/65535/48018415186_e9d2930e95_o.jpg",
                    "https://live.staticflickr.com/65535/48018430158_360cf42736_o.jpg",
                    "https://live.staticflickr.com/65535/48018430493_8ccf8b0c87_o.jpg",
                    "https://live.staticflickr.com/65535/48032066806_e41be697fc_o.jpg"
            };
            // 1 3 5 11 14
            EffectAdapter ada = new EffectAdapter(getApplicationContext(), Arrays.asList(links), (view1, effectBitmap, position) -> {
                // Picking the items at positions 1, 3, 5, 11 or 14 also requests an interstitial
                // ad.
                ArrayList<Integer> adGen = new ArrayList<>();
                adGen.add(1);
                adGen.add(3);
                adGen.add(5);
                adGen.add(11);
                adGen.add(14);
                if (adGen.contains(position)){
                    showInterstitialAd();
                }

                // The lambda's effectBitmap is the adapter's image for the tapped item and is null
                // until it has loaded; the effect always runs on currentBitmap, not on a previous
                // effect preview.
                if (effectBitmap != null)
                    new EffectTask().execute(effectBitmap, currentBitmap);
                else Toast.makeText(VPCreator.this, "Waiting for image ...", Toast.LENGTH_SHORT).show();
            }, currentBitmap);
            // A horizontal strip of effect thumbnails; setHasFixedSize tells the RecyclerView that
            // adapter changes do not alter its own size.
            RecyclerView rv = findViewById(R.id.effectRecycler);
            rv.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            rv.setHasFixedSize(true);
            rv.setAdapter(ada);
        });

        Button pro = findViewById(R.id.pro);
        pro.setOnClickListener(v -> startActivity(new Intent(this, ProActivity.class)));

        ImageView effectBackButton = findViewById(R.id.effectBack);
        // Back discards any effect preview by pointing currentBitmap at originalBitmap; from then
        // on both fields refer to the same bitmap object.
        effectBackButton.setOnClickListener(view -> {
            currentBitmap = originalBitmap;
            photoView.setImageBitmap(currentBitmap);
            effectLayout.setVisibility(View.GONE);
        });

        ImageView doneEditEffectButton = findViewById(R.id.effectDone);
        // Done commits the finished preview to both currentBitmap and originalBitmap; if no effect
        // has finished, the current background is just shown again.
        doneEditEffectButton.setOnClickListener(view -> {
            if (effectResultBitmap != null) {
                currentBitmap = effectResultBitmap;
                originalBitmap = currentBitmap;
            }
            photoView.setImageBitmap(currentBitmap);

            effectLayout.setVisibility(View.GONE);
        });

        // Assigning the listener again replaces the one set earlier, with the same action of
        // opening the text dialog.
        textButton.setOnClickListener(view -> showTextDialog());

        ImageButton stylishTextButton = findViewById(R.id.textstylishib);
        // Launches TextGenerator with request code 9090; the text sticker is built from its result
        // in onActivityResult.
        stylishTextButton.setOnClickListener(v -> {
            Intent iStylish = new Intent(VPCreator.this, TextGenerator.class);
            startActivityForResult(iStylish, 9090);
        });

        ImageButton bubbleButton = findViewById(R.id.pixel_bubbleicon);
        // Launches BubbleControl with request code 7070; its result extra is a file path that
        // becomes a sticker.
        bubbleButton.setOnClickListener(v -> {
            Intent iBubble = new Intent(VPCreator.this, BubbleControl.class);
            startActivityForResult(iBubble, 7070);
        });

        // Calls s0.b with 3, the same number as the onActivityResult callback case that starts a
        // crop and sets the crop flag.
        overcropButton.setOnClickListener(view -> s0.b(this,3));
    }

    @Override
    public void onCreatedStickerClick(boolean is) {
        if (is) {
            stickerDialogFragment.dismiss();
            s0.b(this,2);
        }
    }

    /**
     * Saves a rendered bitmap off the main thread: onPreExecute shows a modal progress dialog,
     * doInBackground writes a PNG and returns the file name or null on failure, and onPostExecute
     * shows the outcome and requests an ad.
     */
    public class SaveImageTask extends AsyncTask<Bitmap, Integer, String> {
        public Context context;
        public TextView titleProgress;


        public SaveImageTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is stored in the activity field so onDestroy can dismiss it; it is not
            // cancelable, so the user cannot close it while the write is running.
            savingDialog = new Dialog(VPCreator.this);
            savingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            savingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            savingDialog.setCancelable(false);
            savingDialog.setContentView(R.layout.bottomdialog);
            ImageView progressResult = savingDialog.findViewById(R.id.progress);
            progressResult.setVisibility(View.VISIBLE);
            LinearLayout buttonsLayout = savingDialog.findViewById(R.id.buttons);
            buttonsLayout.setVisibility(View.GONE);
            titleProgress = savingDialog.findViewById(R.id.text);
            titleProgress.setText("Saving ...\n\nUse #VAPORGRAMAPP if you share it");

            savingDialog.show();

        }

        @Override
        protected String doInBackground(Bitmap... params) {
            // Only the first bitmap is used, even if several are passed to execute.
            Bitmap bitmap = params[0];
            // The name is made unique per save by the current time in milliseconds, so successive
            // saves do not overwrite each other.
            savedFileName = "VAPORGRAM" + System.currentTimeMillis() + ".png";
            boolean saved = false;
            // From API 29 (Q) the image goes in through MediaStore under a subfolder of Pictures;
            // earlier releases write a file to the public Pictures directory and then ask the
            // media scanner to index it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, savedFileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/VAPORGRAM");
                // IS_PENDING 1 keeps the entry hidden from other apps while it is written. It is
                // cleared to 0 after a complete write, and an entry whose write failed is deleted.
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
                // A null URI from insert means nothing is written and the save is reported as
                // failed.
                Uri uri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues);
                boolean written = false;
                if (uri != null) {
                    // Try-with-resources closes the file descriptor even when compress or flush
                    // throws; any IOException marks the write as failed.
                    try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "w", null)) {
                        if (pfd != null) {
                            final FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
                            // compress reports whether encoding succeeded; PNG is lossless, so the
                            // quality of 100 is ignored.
                            written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        written = false;
                    }
                }
                // The values are cleared first so the update below changes only IS_PENDING and
                // leaves the name, type and path set at insert time untouched.
                contentValues.clear();
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                if (uri != null && written) {
                    resolver.update(uri, contentValues, null, null);
                    saved = true;
                } else if (uri != null) {
                    resolver.delete(uri, null, null);
                }
            } else {
                // The legacy path builds the directory from the public Pictures directory; if it
                // is missing and mkdirs fails, no stream is opened and the save reports failure.
                File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/VAPORGRAM");
                boolean success = true;
                if (!storageDir.exists()) {
                    success = storageDir.mkdirs();
                }
                OutputStream fos = null;
                if (success) {
                    File imageFile = new File(storageDir, savedFileName);
                    savedFilePath = imageFile.getAbsolutePath();
                    try {
                        fos = new FileOutputStream(imageFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (fos != null) {
                        // The output stream is closed after flushing, and the file is handed to
                        // the media scanner only if compress succeeded.
                        boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                        if (written) {
                            scanMediaFile(savedFilePath);
                            saved = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            savingDialog.dismiss();
            // A null result tells onPostExecute that the save failed; otherwise the saved file
            // name is returned.
            return saved ? savedFileName : null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            savingDialog.dismiss();
            // The outcome toast depends only on whether a name came back; the ad request follows
            // in both cases.
            if (result != null) {
                Toast.makeText(VPCreator.this, "Image saved successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(VPCreator.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            }
            showInterstitialAd();

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        if (colorDialog != null) {
            colorDialog.dismiss();
        }
        if (savingDialog != null) {
            savingDialog.dismiss();
        }
        if (fontDialog != null) {
            fontDialog.dismiss();
        }
        if (textDialog != null) {
            textDialog.dismiss();
        }
        if (borderDialog != null) {
            borderDialog.dismiss();
        }
        if (strokeTextDialog != null) {
            strokeTextDialog.dismiss();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults){
        // Code 1812 is the one the save button requests. A grant starts the same save the button
        // would have started; a denial or an empty result does nothing.
        switch (requestCode) {
            case 1812: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new SaveImageTask(VPCreator.this).execute(stickerView.createBitmap());
                }
                return;
            }

        }
    }

    /**
     * Applies the tapped effect image to the background in the background thread: the first
     * parameter is the effect image and the second is the bitmap to apply it to. If s0.a returns
     * null, effectBitmap is returned unchanged, which may be an earlier result or null.
     */
    public class EffectTask extends AsyncTask<Bitmap, Bitmap, Bitmap> {

        @Override
        protected Bitmap doInBackground(Bitmap... effect) {
            m.a.a.a.a.f.i_2 f = s0.a(BlendMode.BLEND_ALPHA, effect[0], 0, 2);
            if (f != null) {
                m.a.a.a.a.b_2 g = new m.a.a.a.a.b_2(getApplicationContext());
                g.f = f;
                g.b.a(g.f);
                g.c();
                effectBitmap = g.a(effect[1]);
                g.a();
            }
            return effectBitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The result is only previewed here; it becomes the background only when the Done
            // button copies effectResultBitmap into currentBitmap and originalBitmap.
            effectResultBitmap = result;
            photoView.setImageBitmap(effectResultBitmap);
        }
    }

    @Override
    public void onStickerClick(Bitmap bitmap) {
        loadSticker(bitmap);
    }

    /**
     * Sets up the corner icons of the sticker view and its operation callbacks. The alpha icon is
     * also where the clone, rotate and opacity controls get their handlers, so those controls act
     * on whichever sticker is current at the time they are used.
     */
    public void setupStickerView() {
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.iconEvent = new DeleteIconEvent();

        StickerIcon scaleIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        scaleIcon.iconEvent = new ScaleIconEvent();

        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.iconEvent = new FlipIconEvent();

        StickerIcon alphaIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_transparent_white_18dp), 2);
        alphaIcon.iconEvent = new TransparentIconEvent() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent ev) {
            }

            @Override
            public void onActionMove(StickerView stickerView, MotionEvent ev) {
            }

            @Override
            public void onActionUp(StickerView stickerView, MotionEvent ev) {
                // Each touch-up on the alpha icon toggles the opacity panel between shown and
                // hidden.
                if (alphaLayout.getVisibility() == View.VISIBLE) {
                    alphaLayout.setVisibility(View.GONE);
                } else {
                    alphaLayout.setVisibility(View.VISIBLE);
                }

                if (stickerView.getCurrentSticker() != null) {
                    // The seek bar and its label are synced to the current sticker's alpha before
                    // the listener below is attached.
                    alphaSeekBar.setProgress(stickerView.getCurrentSticker().getAlpha());
                    alphaValueText.setText(stickerView.getCurrentSticker().getAlpha() + "");
                }

                cloneButton.setOnClickListener(v1 -> {
                    // A new drawable is made from the current sticker's constant state and
                    // mutated, so later alpha changes on the clone do not carry over to the source
                    // sticker's drawable.
                    Drawable drawable = stickerView.getCurrentSticker().getDrawable().getConstantState().newDrawable().mutate();
                    stickerView.addSticker(new DrawableSticker(drawable));
                    stickerView.invalidate();
                });

                rotateButton.setOnClickListener(v1 -> {
                    // Each tap turns the current sticker by another 90 degrees.
                    stickerView.getCurrentSticker().rotate(90);
                    stickerView.invalidate();
                });

                alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Opacity changes are applied only while a sticker is current, and the
                        // label shows the raw progress value.
                        if (stickerView.getCurrentSticker() != null) {
                            alphaValueText.setText(progress + "");
                            stickerView.getCurrentSticker().setAlpha(progress);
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
        };

        // The alpha icon is added only on API 19 (KitKat) and later; this list is also the one
        // onStickerClicked restores after hiding the icons.
        List<StickerIcon> icons = new ArrayList<>();
        icons.add(deleteIcon);
        icons.add(scaleIcon);
        icons.add(flipIcon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            icons.add(alphaIcon);
        }

        stickerView.setIcons(icons);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // Of these callbacks only deletion and clicking do anything; the rest are empty.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(StickerEntry sticker) {

            }

            @Override
            public void onStickerDeleted(StickerEntry sticker) {

                // The opacity panel is closed on delete because it always refers to the current
                // sticker.
                if (alphaLayout.getVisibility() == View.VISIBLE) {
                    alphaLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStickerDragFinished(StickerEntry sticker) {

            }

            @Override
            public void onStickerTouchedDown(StickerEntry sticker) {

            }

            @Override
            public void onStickerZoomFinished(StickerEntry sticker) {

            }

            @Override
            public void onStickerFlipped(StickerEntry sticker) {

            }

            @Override
            public void onStickerDoubleTapped(StickerEntry sticker) {

            }

            @Override
            public void onStickerClicked(StickerEntry sticker) {


                // A click hides the icons by clearing the selection and installing an empty icon
                // list; the next click restores the full icon list, and the stickerIconsHidden
                // flag records which state is active.
                if (!stickerIconsHidden) {
                    stickerView.clearSelection();
                    List<StickerIcon> icons = new ArrayList<>();
                    stickerView.setIcons(icons);
                    stickerIconsHidden = true;

                } else {
                    stickerView.setIcons(icons);
                    stickerIconsHidden = false;
                }

                if (alphaLayout.getVisibility() == View.VISIBLE) {
                    alphaLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStickerRotated(StickerEntry sticker) {

            }
        });

    }

    /**
     * Works for any view, not only text views. The bitmap takes the view's current width and
     * height, so the view must already be laid out, since Bitmap.createBitmap rejects a width or
     * height of 0.
     */
    public static Bitmap loadBitmapFromTextView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else {
            canvas.drawColor(Color.TRANSPARENT);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Opens the stroke text dialog. Each opening starts with the default font file and no preview,
     * so OK only adds a sticker once a style has been rendered in this dialog.
     */
    public void showStrokeText() {
        strokeTextDialog = new Dialog(this);
        strokeTextDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        strokeTextDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        strokeTextDialog.setCancelable(true);
        strokeTextDialog.setContentView(R.layout.stroketext);

        ImageView strokePreview = strokeTextDialog.findViewById(R.id.text);
        EditText strokeEditText = strokeTextDialog.findViewById(R.id.edittext);
        ImageView fontIcon = strokeTextDialog.findViewById(R.id.font);
        RecyclerView rvStyle = strokeTextDialog.findViewById(R.id.strokeStyle);
        rvStyle.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        fontFileName = "LemonMilkbold.otf";
        strokeTextBitmap = null;

        Button okButton = strokeTextDialog.findViewById(R.id.ok);
        Button cancelButton = strokeTextDialog.findViewById(R.id.close);


        StrokeStyleAdapter mAdapter = new StrokeStyleAdapter(getApplicationContext(),
                (itemView, position) -> {
                    // Tapping a style renders the typed text with that style index and the current
                    // font into the preview; with no text it shows a toast instead.
                    if (!strokeEditText.getText().toString().isEmpty()) {
                        strokeTextBitmap = textRenderer.createStrokeBitmap(position,
                                strokeEditText.getText().toString(), Typeface.createFromAsset(getAssets(), "fonts/" + fontFileName));
                        strokePreview.setImageBitmap(strokeTextBitmap);
                    } else Toast.makeText(this, "Please add text", Toast.LENGTH_SHORT).show();
                }, textRenderer, fontFileName);

        // Choosing a font updates the adapter, the field and the edit text's typeface, but does
        // not re-render an existing preview; a style has to be tapped again to see the new font.
        fontIcon.setOnClickListener(view -> {
            fontDialog = new Dialog(this);
            fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            fontDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            fontDialog.setCancelable(true);
            fontDialog.setContentView(R.layout.font_chooser_dialog);
            RecyclerView rvFontStyle = fontDialog.findViewById(R.id.listview);
            rvFontStyle.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
            rvFontStyle.hasFixedSize();
            FontAdapter rvAdapter = new FontAdapter(getApplicationContext());
            rvFontStyle.setAdapter(rvAdapter);
            rvAdapter.fontSelectListener = fontName -> {
                // notifyDataSetChanged makes the style list rebind every item after its font name
                // changes.
                mAdapter.fontName = fontName;
                mAdapter.notifyDataSetChanged();
                fontFileName = fontName;
                strokeEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontName));
                fontDialog.dismiss();
            };
            fontDialog.show();
        });

        rvStyle.setAdapter(mAdapter);

        okButton.setOnClickListener(view -> {
            // Only a rendered preview can become a sticker, and the dialog stays open until one
            // exists.
            if (strokeTextBitmap != null) {
                loadSticker(strokeTextBitmap);
                strokeTextDialog.dismiss();
            } else Toast.makeText(this, "Please select a style", Toast.LENGTH_SHORT).show();
        });

        cancelButton.setOnClickListener(view -> strokeTextDialog.dismiss());

        strokeTextDialog.show();
    }


    /**
     * Opens the plain text dialog. The preview TextView mirrors the edit text; the color swatches,
     * font, style and shadow controls change only the preview, and OK turns a snapshot of the
     * preview into a sticker.
     */
    public final void showTextDialog() {
        textDialog = new Dialog(this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        textDialog.setCancelable(false);
        textDialog.setContentView(R.layout.text_dialog);
        TextView textPreview = textDialog.findViewById(R.id.text);
        // The preview starts in the default bundled font every time, whatever font was chosen in
        // an earlier opening.
        textPreview.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LemonMilkbold.otf"));
        EditText editText = textDialog.findViewById(R.id.edittext);
        CircleImageView textColorImg = textDialog.findViewById(R.id.txtcolor);
        CircleImageView backgroundColorImg = textDialog.findViewById(R.id.bgcolor);
        CircleImageView shadowColorImg = textDialog.findViewById(R.id.strokecolor);
        ImageView shadow = textDialog.findViewById(R.id.shadow);
        ImageView fontview = textDialog.findViewById(R.id.font);
        ImageView style = textDialog.findViewById(R.id.style);

        textPreview.setMovementMethod(new ScrollingMovementMethod());

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The preview and textValue follow every keystroke; afterTextChanged writes the
                // same text again as a String.
                textValue = s + "";
                textPreview.setText(s + "");
                textPreview.invalidate();
            }

            @Override
            public void afterTextChanged(Editable s) {
                textValue = s.toString();
            }
        });

        // Each swatch sets only its own mode flag before opening the shared picker, so one OK
        // colors only the text, only the background or only the shadow.
        textColorImg.setOnClickListener(view -> {
            textColorMode = true;
            shadowColorMode = false;
            backgroundColorMode = false;
            showTextColorPicker(textPreview,textColorImg, shadowColorImg, backgroundColorImg);

        });
        backgroundColorImg.setOnClickListener(view -> {
            textColorMode = false;
            shadowColorMode = false;
            backgroundColorMode = true;
            showTextColorPicker(textPreview,textColorImg, shadowColorImg, backgroundColorImg);

        });

        shadowColorImg.setOnClickListener(view -> {
            textColorMode = false;
            shadowColorMode = true;
            backgroundColorMode = false;
            showTextColorPicker(textPreview,textColorImg, shadowColorImg, backgroundColorImg);

        });

        fontview.setOnClickListener(view -> {
            fontDialog = new Dialog(this);
            fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            fontDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            fontDialog.setCancelable(true);
            fontDialog.setContentView(R.layout.font_chooser_dialog);
            RecyclerView recyclerView = fontDialog.findViewById(R.id.listview);
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
            recyclerView.hasFixedSize();
            FontAdapter adapter = new FontAdapter(getApplicationContext());
            recyclerView.setAdapter(adapter);
            adapter.fontSelectListener = fontName -> {
                // Unlike the stroke dialog, a font chosen here changes only the preview and not
                // the edit text's typeface.
                textPreview.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontName));
                fontDialog.dismiss();

            };
            fontDialog.show();
        });

        style.setOnClickListener(view -> {

            PopupMenu popup = new PopupMenu(getApplicationContext(), view);
            popup.getMenuInflater().inflate(R.menu.menutext, popup.getMenu());

            // The popup menu's handler returns applyTextStyle's result, which is always true, so
            // every item click counts as handled.
            popup.setOnMenuItemClickListener(item -> applyTextStyle(textPreview, item));

            popup.show();

        });

        shadow.setOnClickListener(view -> {

            // setShadowLayer with radius 0 removes the shadow, and radius 1 brings it back with
            // the same (4, -4) offset; both keep the current shadow color.
            if (shadowEnabled) {
                shadow.setImageResource(R.drawable.checkbox_unchecked);
                textPreview.setShadowLayer(0, 4, -4, textPreview.getShadowColor());
                shadowEnabled = false;
            } else {
                shadow.setImageResource(R.drawable.checkbox_checked);
                textPreview.setShadowLayer(1, 4, -4, textPreview.getShadowColor());
                shadowEnabled = true;
            }
        });

        Button okButton = textDialog.findViewById(R.id.ok);
        Button cancelButton = textDialog.findViewById(R.id.close);

        cancelButton.setOnClickListener(view -> textDialog.dismiss());
        okButton.setOnClickListener(view -> {
            // Both the preview and the edit text must be non-empty; the dialog is dismissed
            // whether or not a sticker was added.
            if (!textPreview.getText().toString().isEmpty() && !editText.getText().toString().isEmpty())
                loadSticker(loadBitmapFromTextView(textPreview));
            else Toast.makeText(this, "Please add text", Toast.LENGTH_SHORT).show();
            textDialog.dismiss();
        });

        textDialog.show();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to a fixed file in the app's files directory,
     * overwriting it on every call, and returns v.a called with that file's URI and fields of the
     * options object. If the write fails, the error is logged and v.a still gets the same URI.
     */
    public final Bitmap compressBitmap(Bitmap original) {

        g.j.a.a options = new g.j.a.a(this, null);
        options.d = Bitmap.CompressFormat.JPEG;
        options.f = 90;

        Bitmap bitmap = original;

        File outputFileDirectory = getApplicationContext().getFilesDir();
        File testFile = new File(outputFileDirectory, "test.jpg");
        try {
            OutputStream outputStream = new FileOutputStream(testFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            Log.e(VPCreator.class.getSimpleName(), "Error writing bitmap", e);
        }

        return v.a(options.a_4, Uri.fromFile(testFile), options.b, options.c, options.e);

    }

    /**
     * Each call starts a fresh ad request and attaches an AdLoadListener, which shows the ad in
     * onAdLoaded.
     */
    public final void showInterstitialAd() {
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdLoadListener(this));
    }

    /**
     * Reuses the layout of the saving dialog with its buttons shown: the button relabeled YES
     * dismisses the dialog and finishes the activity, while NO and the close icon only dismiss it.
     */
    public final void showExitDialog() {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.setCancelable(true);
        exitDialog.setContentView(R.layout.bottomdialog);

        ImageView resultImg = exitDialog.findViewById(R.id.progress);

        LinearLayout buttonsLayout = exitDialog.findViewById(R.id.buttons);
        buttonsLayout.setVisibility(View.VISIBLE);

        TextView pertanyaan = exitDialog.findViewById(R.id.text);
        pertanyaan.setText("Are you sure you want to exit?");

        ImageButton closeButton = exitDialog.findViewById(R.id.close);
        closeButton.setOnClickListener(view -> exitDialog.dismiss());

        Button saveYesButton = exitDialog.findViewById(R.id.share);
        saveYesButton.setText("YES");
        Button noButton = exitDialog.findViewById(R.id.delete);
        saveYesButton.setOnClickListener(view -> {
            exitDialog.dismiss();
            finish();
        });

        noButton.setText("NO");

        noButton.setOnClickListener(view -> exitDialog.dismiss());

        exitDialog.show();
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with the file URI so the system indexes the new
     * image; it is only called after a successful save on releases before Q.
     */
    public final void scanMediaFile(String filePath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(filePath);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }


    /**
     * Sets the frame's padding to 2 dp and its margins to 4 dp (4 and 6 dp on screens of 6.5
     * inches or more). applyDimension returns a float that is truncated; at density 2.75, 2 dp
     * gives 5.5, which becomes 5 px. Portrait ratios are also kept between the toolbar and the
     * bottom bar.
     */
    public final void applyAspectLayout(boolean isLandScape) {
        int p, m;
        Resources r = getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, isLargeScreen() ? 4 : 2, r.getDisplayMetrics());
        int zp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, isLargeScreen() ? 6 : 4, r.getDisplayMetrics());
        p = px;
        m = zp;
        if (isLandScape) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.ABOVE, 0);
            params.addRule(RelativeLayout.BELOW, 0);
            aspectLayout.setPadding(p, p, p, p);
            params.setMargins(m, m, m, m);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            aspectLayout.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.ABOVE, R.id.bottom);
            params.addRule(RelativeLayout.BELOW, R.id.toolbar);
            aspectLayout.setPadding(p, p, p, p);
            params.setMargins(m, m, m, m);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            aspectLayout.setLayoutParams(params);
        }
    }

    /**
     * Returns fifteen colors in a fixed order, with white first, which is the color each picker
     * preselects.
     */
    public static int[] getAccentColors(Context context) {

        return new int[]{
                ContextCompat.getColor(context, R.color.white),
                ContextCompat.getColor(context, R.color.black),
                ContextCompat.getColor(context, R.color.md_red_500),
                ContextCompat.getColor(context, R.color.md_purple_500),
                ContextCompat.getColor(context, R.color.md_deep_purple_500),
                ContextCompat.getColor(context, R.color.md_blue_500),
                ContextCompat.getColor(context, R.color.md_light_blue_500),
                ContextCompat.getColor(context, R.color.md_cyan_500),
                ContextCompat.getColor(context, R.color.md_teal_500),
                ContextCompat.getColor(context, R.color.md_green_500),
                ContextCompat.getColor(context, R.color.md_yellow_500),
                ContextCompat.getColor(context, R.color.md_orange_500),
                ContextCompat.getColor(context, R.color.md_deep_orange_500),
                ContextCompat.getColor(context, R.color.md_brown_500),
                ContextCompat.getColor(context, R.color.md_blue_grey_500)
        };

    }
    /**
     * Builds a new typeface from the current family with the chosen style; NORMAL removes bold and
     * italic. An unknown item id changes nothing but still returns true.
     */
    public static boolean applyTextStyle(TextView textView, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.normalText: {
                textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL));
                break;
            }
            case R.id.italicText: {
                textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.ITALIC));
                break;
            }
            case R.id.boldText: {
                textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.BOLD));
                break;
            }
        }
        return true;
    }
    /**
     * Stores the file's URI string under erasedImage in the eraser preferences; apply writes
     * asynchronously, and s0.a().a is called with the activity right after.
     */
    public static void saveErasedImage(VPCreator context, File imageFile) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "EraserSharedPreference",
                Context.MODE_PRIVATE
        );

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("erasedImage", Uri.fromFile(imageFile).toString());
        editor.apply();

        s0.a().a(context);
    }

    /**
     * Writes one boolean into the crop preferences; apply commits to memory at once and to disk
     * asynchronously.
     */
    public static void saveCropFlag(VPCreator context, String key, boolean bo) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "SHARED_PREFS_CROP",
                Context.MODE_PRIVATE
        );

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, bo);
        editor.apply();
    }

    /**
     * Show border dialog
     *
     */
    public final void showBorderDialog(Bitmap bitmap, int width) {
        // Builds two previews of the cropped bitmap: a square one made by addBorder and a circular
        // view. OK turns whichever shape is checked into a sticker.
        borderDialog = new Dialog(this);

        borderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        borderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        borderDialog.setCancelable(true);
        borderDialog.setContentView(R.layout.bordersetting);


        ImageView borderImage = borderDialog.findViewById(R.id.borderimg);
        CircularImageView borderCircleImage = borderDialog.findViewById(R.id.borderCircleimg);
        SeekBar borderSeekBar = borderDialog.findViewById(R.id.seedBorder);
        CircleImageView circleImageBorderColor = borderDialog.findViewById(R.id.borderColor);

        // The first preview uses the current borderColor, which is white unless a picker changed
        // it before OK or cancel reset it.
        borderPreviewBitmap = addBorder(bitmap, width, borderColor);

        borderImage.setImageBitmap(borderPreviewBitmap);
        borderCircleImage.setImageBitmap(borderPreviewBitmap);

        ImageView squareChecker = borderDialog.findViewById(R.id.squareChecker);
        ImageView circleChecker = borderDialog.findViewById(R.id.circleChecker);

        squareChecker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two checkboxes act as a pair: each click sets circleBorder and checks one
                // box while unchecking the other.
                circleBorder = false;
                circleChecker.setImageResource(R.drawable.checkbox_unchecked);
                squareChecker.setImageResource(R.drawable.checkbox_checked);
            }
        });
        circleChecker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleBorder = true;
                circleChecker.setImageResource(R.drawable.checkbox_checked);
                squareChecker.setImageResource(R.drawable.checkbox_unchecked);
            }
        });

        borderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Each change rebuilds the border from the unbordered bitmap rather than from the
                // previous preview, so borders never pile up; the circular view keeps its first
                // image and changes only its ring width and color.
                borderPreviewBitmap = addBorder(bitmap, progress, borderColor);
                borderImage.setImageBitmap(borderPreviewBitmap);
                borderCircleImage.setBorderWidth(progress);
                borderCircleImage.setBorderColor(borderColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The seek bar value is read when the swatch is tapped and passed to the picker, which
        // redraws the previews with that width.
        circleImageBorderColor.setOnClickListener(view -> showBorderColorPicker(circleImageBorderColor, bitmap, borderSeekBar.getProgress(), borderImage,
                borderCircleImage));


        Button okButton = borderDialog.findViewById(R.id.ok);
        Button cancelButton = borderDialog.findViewById(R.id.close);
        okButton.setOnClickListener(view -> {

            // The circular choice is captured by drawing the circular view into a bitmap, while
            // the square choice uses the bordered bitmap directly. Shape, color and width are then
            // reset so the next border dialog starts with a white 6 px square border.
            if (circleBorder) {
                loadSticker(loadBitmapFromTextView(borderCircleImage));
            } else {
                loadSticker(borderPreviewBitmap);
            }
            circleBorder = false;
            borderColor = Color.WHITE;
            borderSeekBar.setProgress(6);

            borderDialog.dismiss();

        });

        cancelButton.setOnClickListener(view -> {
            borderDialog.dismiss();
            // Cancel resets the color and the seek bar width but adds no sticker.
            borderColor = Color.WHITE;
            borderSeekBar.setProgress(6);
        });
        borderDialog.show();

    }

    /**
     * Returns a new bitmap larger by twice the border on each axis, filled with the color, with
     * the source drawn at (border, border). For example, 200x100 with border 6 gives 212x112 with
     * the image at (6, 6); a border of 0 gives a same-size copy.
     */
    public final Bitmap addBorder(Bitmap originalBitmap, int borderWidth, int color) {

        int newWidth = originalBitmap.getWidth() + 2 * borderWidth;
        int newHeight = originalBitmap.getHeight() + 2 * borderWidth;

        Bitmap result = Bitmap.createBitmap(newWidth, newHeight, originalBitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        canvas.drawBitmap(originalBitmap, borderWidth, borderWidth, null);

        return result;
    }

    /**
     * Picks the border color: the change listener writes borderColor at once, so the field already
     * holds the new color even if Cancel is pressed. OK redraws the square preview, the circular
     * ring and the swatch with the width that was passed in.
     */
    public void showBorderColorPicker(CircleImageView circleImage,Bitmap bitmap, int progress, ImageView rectImage,
                                      CircularImageView circularImage) {  //this is dialog for color picker
        colorDialog = new Dialog(this);
        colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        colorDialog.setCancelable(false);
        colorDialog.setContentView(R.layout.colorpicker);
        Button ok = (Button) colorDialog.findViewById(R.id.ok);
        Button cancel = (Button) colorDialog.findViewById(R.id.cancel);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ok.setText(Html.fromHtml("O<u>K</u>", Html.FROM_HTML_MODE_LEGACY));
            cancel.setText(Html.fromHtml("<u>C</u>ancel", Html.FROM_HTML_MODE_LEGACY));
        } else {
            //noinspection deprecation
            ok.setText(Html.fromHtml("O<u>K</u>"));
            //noinspection deprecation
            cancel.setText(Html.fromHtml("<u>C</u>ancel"));
        }
        ok.setOnClickListener(arg0 -> {
            if (!isFinishing()) {
                // A value of 0 in borderColor counts as no color chosen; since the field starts
                // white, OK without moving the picker applies white.
                if (borderColor != 0) {
                    colorDialog.dismiss();
                    ColorDrawable drawable = new ColorDrawable(borderColor);
                    circleImage.setImageDrawable(drawable);
                    borderPreviewBitmap = addBorder(bitmap, progress, borderColor);
                    rectImage.setImageBitmap(borderPreviewBitmap);
                    circularImage.setBorderWidth(progress);
                    circularImage.setBorderColor(borderColor);
                } else {
                    colorDialog.dismiss();
                    Toast.makeText(VPCreator.this, "Please Select color", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancel.setOnClickListener(arg0 -> colorDialog.dismiss());
        LineColorPicker picker = colorDialog.findViewById(R.id.picker);
        picker.setColors(VPCreator.getAccentColors(getApplicationContext()));
        picker.setSelectedColor(Color.WHITE);

        picker.setOnColorChangedListener(color -> borderColor = color);
        colorDialog.show();
    }


    /**
     * The shared picker for the text dialog colors the text, the shadow or the background,
     * whichever mode flag the calling swatch set, and updates that swatch to show the color.
     */
    public void showTextColorPicker(TextView textToApplyEffect, CircleImageView textColorImg, CircleImageView shadowColorImg, CircleImageView backgroundColorImg) {  //this is dialog for color picker
        colorDialog = new Dialog(this);
        colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        colorDialog.setCancelable(false);
        colorDialog.setContentView(R.layout.colorpicker);
        Button ok = (Button) colorDialog.findViewById(R.id.ok);
        Button cancel = (Button) colorDialog.findViewById(R.id.cancel);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ok.setText(Html.fromHtml("O<u>K</u>", Html.FROM_HTML_MODE_LEGACY));
            cancel.setText(Html.fromHtml("<u>C</u>ancel", Html.FROM_HTML_MODE_LEGACY));
        } else {
            //noinspection deprecation
            ok.setText(Html.fromHtml("O<u>K</u>"));
            //noinspection deprecation
            cancel.setText(Html.fromHtml("<u>C</u>ancel"));
        }
        ok.setOnClickListener(arg0 -> {
            if (!isFinishing()) {
                if (pickedColor != 0) {
                    colorDialog.dismiss();
                    if (textColorMode){
                        ColorDrawable drawable = new ColorDrawable(pickedColor);
                        textColorImg.setImageDrawable(drawable);
                        textToApplyEffect.setTextColor(pickedColor);
                        textToApplyEffect.invalidate();
                    }
                    if (shadowColorMode) {
                        ColorDrawable drawable = new ColorDrawable(pickedColor);
                        shadowColorImg.setImageDrawable(drawable);
                        // Only the shadow color changes; radius and offsets are kept, so while the
                        // shadow is off (radius 0) the new color only appears once the shadow is
                        // turned back on.
                        textToApplyEffect.setShadowLayer(textToApplyEffect.getShadowRadius(), textToApplyEffect.getShadowDx(),
                                textToApplyEffect.getShadowDy(), pickedColor);
                        textToApplyEffect.invalidate();
                    }
                    if (backgroundColorMode){
                        ColorDrawable drawable = new ColorDrawable(pickedColor);
                        backgroundColorImg.setImageDrawable(drawable);

                        // A background color set on the preview view is drawn into the sticker
                        // snapshot made on OK.
                        textToApplyEffect.setBackgroundColor(pickedColor);
                        textToApplyEffect.invalidate();
                    }
                } else {
                    colorDialog.dismiss();
                    Toast.makeText(VPCreator.this, "Please Select color", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancel.setOnClickListener(arg0 -> colorDialog.dismiss());
        LineColorPicker picker = colorDialog.findViewById(R.id.picker);
        picker.setColors(VPCreator.getAccentColors(getApplicationContext()));
        picker.setSelectedColor(Color.WHITE);

        picker.setOnColorChangedListener(color -> pickedColor = color);
        colorDialog.show();
    }

}
