/*
 * Builds a stylized photo editor screen. The photo named by the intent's "uri" extra is loaded,
 * given a duotone through applyDuoTone, and then passed to ApplyFilterTask, which stacks tinted
 * and patterned copies of it and shows the result in userPhoto. Stickers come from several sources
 * and are placed on stickerView: the bubble activity result, an image result, the sticker dialog,
 * and the retro-text and stroke-text dialogs. Two bottom panels, duotone and background, share
 * hideConfigPanels, so at most one of them is open at a time. SaveImageTask renders stickerView to
 * a PNG in the Pictures/VAPORGRAM folder, using MediaStore on Android Q and later and a direct
 * file otherwise. onCreate wires every control; the photo-loaded callback must run before the
 * duotone list exists, because that list needs sourceBitmap.
 */
package maa.jaltefen.Activities;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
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
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a.a.a.u0.l.s0;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import e.a.k.m_2;

import g.d.a.c;
import g.d.a.o.m.k_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import k.a.a.a.g_2;

import maa.jaltefen.R;
import maa.jaltefen.Utils.Bubble.BubbleControl;
import maa.jaltefen.Utils.MagicTextView;
import maa.jaltefen.Utils.sticker.StickerView;

import vaporwave.app.listeners.BackgroundTarget;
import vaporwave.app.listeners.InterstitialAdListener;
import vaporwave.app.listeners.RetroBorderListener;
import vaporwave.app.listeners.RetroFontTarget;
import vaporwave.app.listeners.RetroTextWatcher;
import vaporwave.app.listeners.RetroVolumeListener;
import vaporwave.app.utils.DuoToneType;
import vaporwave.app.utils.adapters.BackgroundAdapter;
import vaporwave.app.utils.adapters.DuoToneAdapter;
import vaporwave.app.utils.adapters.FontAdapter;
import vaporwave.app.utils.adapters.StrokeStyleAdapter;
import vaporwave.app.utils.adapters.TextPictureAdapter;
import vaporwave.app.utils.adapters.callbacks.DuoToneSelectListener;
import vaporwave.app.utils.adapters.callbacks.ImageSelectListener;
import vaporwave.app.utils.dialogs.StickerDialog;
import vaporwave.app.utils.sticker.DeleteIconEvent;
import vaporwave.app.utils.sticker.DrawableSticker;
import vaporwave.app.utils.sticker.FlipIconEvent;
import vaporwave.app.utils.sticker.ScaleIconEvent;
import vaporwave.app.utils.sticker.StickerEntry;
import vaporwave.app.utils.sticker.StickerIcon;
import vaporwave.app.utils.sticker.TransparentIconEvent;
import vaporwave.app.utils.text.TextRenderer;

import uz.shift.colorpicker.LineColorPicker;

public class RetrowavePhotoMaker extends m_2 implements StickerDialog.StickerDialogListener {

    /**
     * The unfiltered photo as loaded from the "uri" extra. Every duotone choice starts again from
     * this bitmap, so filtered output is never written back into it.
     */
    public Bitmap sourceBitmap;
    /**
     * Dialogs are kept in fields so onDestroy can dismiss any that are still open. Each open
     * action builds a fresh Dialog and overwrites the matching field.
     */
    public Dialog strokeTextDialog,retroTextDialog,fontDialog,colorPickerDialog,savingDialog;
    /**
     * selectedColor is written by the color picker's change listener and read by its OK button,
     * which rejects only the value 0. colorTarget is passed unchanged to MagicTextView.applyColor
     * together with selectedColor.
     */
    public int selectedColor = -1, colorTarget;
    /**
     * Only the pre-Q branch of SaveImageTask sets savedPath. fontFileName is a file name under the
     * fonts/ asset folder, used when rendering stroke text.
     */
    public String savedPath,fontFileName;

    public String photoUri;
    public TextView alphaValueText,gifLoadingText;
    public LinearLayout alphaLayout,duoToneConfig,bgConfig;
    public ImageButton addStickersButton,rotateButton,cloneButton,frameTypeButton,frameColorButton;
    public StickerDialog stickerFragment;
    public ImageView saveButton,duoToneDoneButton,duoToneBackButton,bgDoneButton,bgBackButton;
    public RelativeLayout motherLayout;
    public StickerView stickerView;
    public SeekBar alphaSeekBar;
    /**
     * Holds the bitmap from the last stroke-style tap. It is reset to null each time the stroke
     * dialog opens, and that dialog's OK button refuses to add a sticker while it is null.
     */
    public Bitmap strokeBitmap;
    /**
     * Built with the activity as context at field initialization. The same instance is given to
     * StrokeStyleAdapter, so the style previews and the final render share one renderer.
     */
    public TextRenderer strokeTextRenderer = new TextRenderer(this);
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;
    /**
     * Flipped by onStickerClicked: true while stickerView has been given an empty icon list, false
     * once the full list is restored.
     */
    public boolean stickersHidden;
    public ImageView userPhoto ;
    /**
     * The line pattern is decoded once in onCreate; ApplyFilterTask stretches a copy of it to each
     * photo's size.
     */
    public Bitmap patternBitmap;
    public com.github.chrisbanes.photoview.PhotoView bgPhoto;

    @Override
    public void attachBaseContext(Context newBase) {
        // The superclass receives the context returned by g_2.a in place of the one the system
        // passed in.
        super.attachBaseContext(g_2.a(newBase));
    }

    /**
     * Wraps the bitmap with the activity's resources and adds it as a new sticker. The bubble
     * result, the sticker dialog, the retro-text OK button and the stroke-text OK button all add
     * their stickers through this method.
     */
    public final void loadSticker(Bitmap iconBitmap){
        BitmapDrawable iconDrawable = new BitmapDrawable(getResources(), iconBitmap);
        stickerView.addSticker(new DrawableSticker(iconDrawable));
    }

    /*
     * Receive the Result From Bubble Activity and Add It to the sticker View
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK results are acted on. Request 7070 is the code used when pixelBubble
        // starts BubbleControl, and that result carries a file path that is decoded from disk.
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 7070:
                    if (intent != null && intent.getExtras() != null) {
                        // The extra is read as a plain Object and cast to String, so it must hold
                        // a file path string; any other type fails the cast with
                        // ClassCastException.
                        Object bitmapPath = intent.getExtras().get("bitmapBubble");
                        Bitmap stickerBubble = BitmapFactory.decodeFile((String) bitmapPath);
                        loadSticker(stickerBubble);
                    }
                    break;
                case 368:
                    try {
                        // For request 368, the Uri returned by s0.b(intent) is read through
                        // MediaStore. An IOException is only printed, and no sticker is added in
                        // that case.
                        Bitmap sticker=     MediaStore.Images.Media.getBitmap(getContentResolver(),s0.b(intent));
                        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(),sticker)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }else if (resultCode == RESULT_CANCELED)
        {
            // A cancelled result is only logged; result codes other than OK and CANCELED fall
            // through with no effect.
            Log.d("RESULT_CANCELED","OnBackPressed");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the platform throws.
        // The fullscreen flag hides the status bar for this screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_retrowave_photo_maker);
        // The ad request is built once here and reused each time SaveImageTask finishes and loads
        // the interstitial.
        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTITIAL));

        addStickersButton=(ImageButton)findViewById(R.id.addStickers);
        rotateButton=(ImageButton)findViewById(R.id.rotateSticker);
        cloneButton=(ImageButton)findViewById(R.id.cloneSticker);
        alphaLayout=(LinearLayout)findViewById(R.id.alphaLL);
        alphaSeekBar=(SeekBar)findViewById(R.id.alpha);
        alphaValueText=(TextView)findViewById(R.id.textValueAlpha);
        saveButton=(ImageView) findViewById(R.id.save);
        motherLayout=(RelativeLayout)findViewById(R.id.mother);
        stickerView=(StickerView) findViewById(R.id.sticker_view);
        userPhoto=(ImageView) findViewById(R.id.userphoto);
        frameColorButton=(ImageButton)findViewById(R.id.framecolor);
        bgPhoto=(PhotoView)findViewById(R.id.bg);
        duoToneConfig=(LinearLayout)findViewById(R.id.duoToneConfig);
        duoToneBackButton=(ImageView)findViewById(R.id.duoToneBack);
        frameTypeButton=(ImageButton)findViewById(R.id.frameType);
        gifLoadingText=(TextView)findViewById(R.id.gifloading);
        bgConfig=(LinearLayout)findViewById(R.id.bgConfig);
        bgDoneButton=(ImageView)findViewById(R.id.bgDone) ;
        bgBackButton=(ImageView)findViewById(R.id.bgBack) ;

        ImageView imgClose = findViewById(R.id.closeall);
        // The close image simply finishes the activity without saving anything.
        imgClose.setOnClickListener(view -> finish());

       // When the starting intent has no extras, neither the photo nor the default background is
       // loaded, and setupDuoToneList is never called.
       Bundle imgPath =getIntent().getExtras();

        Button goPro=(Button)findViewById(R.id.pro);
        goPro.setOnClickListener(view -> {
            Intent intent =new Intent(RetrowavePhotoMaker.this,ProActivity.class);
            startActivity(intent);
        });

        // Decoded here, before any filter run, because ApplyFilterTask reads patternBitmap in the
        // background.
        patternBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bglines);

        if(imgPath!=null)
        {
            // The "uri" string goes through the chained builder call, and the overridden a method
            // of the anonymous target receives the loaded resource.
            photoUri=imgPath.getString("uri");
            c.c(getApplicationContext())
                    .a()
                    .a(photoUri)
                    .a(true)
                    .a(k_2.b)
                    .a(new g.d.a.s.j.c( Integer.MIN_VALUE,Integer.MIN_VALUE){
                        @Override
                        public void a(Object resource, g.d.a.s.k.b_2 transition) {
                            // The order matters here. sourceBitmap must be assigned before
                            // setupDuoToneList, because the adapter and its callback both read it.
                            // The first pass uses a fixed colour pair: applyDuoTone runs on this
                            // thread while the argument array is built, and only the layering is
                            // done in ApplyFilterTask.
                            sourceBitmap = (Bitmap) resource;//Your Original Bitmap
                            motherLayout.setVisibility(View.VISIBLE);
                            new ApplyFilterTask().execute(new Bitmap[]{applyDuoTone(sourceBitmap, 0x6B07C7,0xD3D0D6)});
                            gifLoadingText.setVisibility(View.GONE);
                            setupDuoToneList(); duoToneConfig.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void c(Drawable placeholder) {
                        }
                    });

            // The bundled bgr drawable is loaded as the initial background into bgPhoto, with a
            // target size of 1000 by 1000.
            c.c(getApplicationContext())
                    .a()
                    .a(Integer.valueOf(R.drawable.bgr))
                    .a(new g.d.a.s.j.c( 1000,1000){
                        @Override
                        public void a(Object resource, g.d.a.s.k.b_2 transition) {
                            Bitmap bitmapSticker = (Bitmap) resource;
                       bgPhoto.setImageBitmap(bitmapSticker);
                        }
                        @Override
                        public void c(Drawable placeholder) {
                        }
                    });
        }


        duoToneDoneButton=(ImageView)findViewById(R.id.duoToneDone);
        // Done and back do the same thing on both panels. Each duotone or background is applied as
        // soon as it is tapped, so there is nothing to commit or roll back.
        duoToneDoneButton.setOnClickListener(v -> {
            hideConfigPanels();
        });

        // Reopens the duotone panel; hiding both panels first keeps the background panel from
        // staying open underneath it.
        frameColorButton.setOnClickListener(view -> {
             hideConfigPanels();
            duoToneConfig.setVisibility(View.VISIBLE);
        });

        duoToneBackButton.setOnClickListener(v -> {
            hideConfigPanels();
        });

       // Every tap rebuilds the URL lists and a new BackgroundAdapter for bgRecycler, replacing
       // whichever adapter was set before.
       frameTypeButton.setOnClickListener(view -> {
            hideConfigPanels();
            bgConfig.setVisibility(View.VISIBLE);

           List<String> pngBgList = Arrays.asList(
                   "https://live.staticflickr.com/65535/48021368481_98ff1066f2_o.png",
                   "https://live.staticflickr.com/65535/48021391113_f159efa35a_o.png",
                   "https://live.staticflickr.com/65535/48021368336_0cd292e7ce_o.png",
                   "https://live.staticflickr.com/65535/48021470522_624951f3fe_o.png",
                   "https://live.staticflickr.com/65535/48021469992_5b84ff77ae_o.png",
                   "https://live.staticflickr.com/65535/48021368546_cd6df9a0cd_o.png",
                   "https://live.staticflickr.com/65535/48021368011_9df22d5efa_o.png",
                   "https://live.staticflickr.com/65535/48021390878_a4f73ba820_o.png",
                   "https://live.staticflickr.com/65535/48021391018_21dd4f6426_o.png",
                   "https://live.staticflickr.com/65535/48021368351_f9ee42b313_o.png",
                   "https://live.staticflickr.com/65535/48021368501_f7a23c36f4_o.png");

           List<String> jpgRetroList1 = Arrays.asList(
                   "https://farm2.staticflickr.com/1923/44816261914_f30d2be1d0_o.jpg",
                   "https://farm2.staticflickr.com/1929/44628028125_fcb2d96740_o.jpg",
                   "https://farm2.staticflickr.com/1912/31669633698_4398d1b3d1_o.jpg",
                   "https://farm2.staticflickr.com/1938/45541670701_3bb772f493_o.jpg",
                   "https://farm2.staticflickr.com/1956/45541671591_e724704bb0_o.jpg",
                   "https://farm2.staticflickr.com/1953/30600865597_26402799d4_o.jpg",
                   "https://farm2.staticflickr.com/1926/30600866967_b0e028d913_o.jpg",
                   "https://farm2.staticflickr.com/1941/44627653425_4b1a1aac9d_o.jpg",
                   "https://farm2.staticflickr.com/1977/45491351522_88e6871743_o.jpg",
                   "https://farm2.staticflickr.com/1929/44627653735_bec2a41563_o.jpg",
                   "https://farm2.staticflickr.com/1976/44816264614_8f4d2636f9_o.jpg",
                   "https://farm2.staticflickr.com/1950/44627654175_ac87569f3b_o.jpg",
                   "https://farm2.staticflickr.com/1941/45491345072_78904d8d6d_o.jpg",
                   "https://farm2.staticflickr.com/1909/45491346612_e6aa35f9e5_o.jpg",
                   "https://farm2.staticflickr.com/1978/45491349602_624786bc10_o.jpg",
                   "https://farm2.staticflickr.com/1960/45491347962_e090b5078e_o.png",
                   "https://farm2.staticflickr.com/1940/45491348682_7725673ed8_o.jpg");

           List<String> jpgRetroList2 = Arrays.asList(
                   "https://farm2.staticflickr.com/1948/30601274077_cbc1903267_o.jpg",
                   "https://farm2.staticflickr.com/1957/30601274647_014f116070_o.jpg",
                   "https://farm2.staticflickr.com/1941/30601275317_b119428d50_o.jpg",
                   "https://farm2.staticflickr.com/1948/30601275727_b86c335070_o.jpg");

           List<String> jpgRetroList3 = Arrays.asList(
                   "https://farm2.staticflickr.com/1963/44816684784_87f78c76ca_o.jpg",
                   "https://farm2.staticflickr.com/1927/45491795862_59da504346_o.jpg",
                   "https://farm2.staticflickr.com/1973/45491796282_9039ebf3fe_o.jpg",
                   "https://farm2.staticflickr.com/1971/45491796662_4c51e2e1b8_o.jpg",
                   "https://farm2.staticflickr.com/1937/45491797462_0084eda995_o.jpg",
                   "https://farm2.staticflickr.com/1970/45491798592_6dbd488ccb_o.jpg",
                   "https://farm2.staticflickr.com/1967/45491798952_d752ba17ff_o.jpg",
                   "https://farm2.staticflickr.com/1927/30601235827_5b706cf415_o.jpg",
                   "https://farm2.staticflickr.com/1949/45491801382_14464c2333_o.jpg",
                   "https://farm2.staticflickr.com/1970/30601236107_4f649ff6b5_o.jpg",
                   "https://farm2.staticflickr.com/1905/45491800802_e44ee386c1_o.jpg",
                   "https://farm2.staticflickr.com/1919/45491802492_e73f39cdeb_o.jpg");

           List<String> jpgRetroList4 = Arrays.asList(
                   "https://farm2.staticflickr.com/1913/44628142625_f0242a113a_o.jpg",
                   "https://farm2.staticflickr.com/1962/44816794824_4b0b7e2e48_o.jpg",
                   "https://farm2.staticflickr.com/1950/43724982950_1694c4ab6d_o.png",
                   "https://farm2.staticflickr.com/1920/44628150305_e8ca9dba51_o.jpg",
                   "https://farm2.staticflickr.com/1940/45491905482_62a7f25691_o.jpg",
                   "https://farm2.staticflickr.com/1937/43724980890_a276ea3d7c_o.jpg",
                   "https://farm2.staticflickr.com/1957/43725026030_e64e88ed48_o.jpg");

           List<String> Images = Arrays.asList(
                   "https://i.postimg.cc/m2xvzqxJ/1dlHwoW.jpg",
                   "https://i.postimg.cc/nhpNTDh1/2QHI8s2.jpg",
                   "https://i.postimg.cc/hPTq2nbK/3W0EUIF.jpg",
                   "https://i.postimg.cc/Px9BMVCL/4RPYxTg.jpg",

                   "https://i.postimg.cc/FKK8XXcd/6p5iwXB.jpg",
                   "https://i.postimg.cc/Z0kVW1Cc/9BMVBGO.jpg",
                   "https://i.postimg.cc/9M6n94kZ/B21xRN7.jpg",
                   "https://i.postimg.cc/qBKYTLtL/BNgJoK5.jpg",
                   "https://i.postimg.cc/dQTM0FfG/CB4IvRc.jpg",
                   "https://i.postimg.cc/5NqRH2SQ/Ce0DC1a.jpg",

                   "https://i.postimg.cc/cHrpwGLy/CejHe9U.jpg",
                   "https://i.postimg.cc/QdDZPz01/DLTVGEo.jpg",
                   "https://i.postimg.cc/jdzGzXt5/HFPaQND.jpg",

                   "https://i.postimg.cc/T3cvXc4S/HV2QqB9.jpg",
                   "https://i.postimg.cc/J0jd5rwg/kCw0L3e.jpg",
                   "https://i.postimg.cc/T1bBNjbt/OuE4aNG.jpg",
                   "https://i.postimg.cc/Ls6K41ds/pcJS6QV.jpg",
                   "https://i.postimg.cc/MZhS0HBs/rFeG9pB.jpg",

                   "https://i.postimg.cc/zBbQ3wxq/tDYX0cR.jpg",
                   "https://i.postimg.cc/HLZGrkH9/Tg04wUn.jpg",
                   "https://i.postimg.cc/28ft8Zhf/Ti4ViYX.jpg",
                   "https://i.postimg.cc/wj2ZrjtY/UfabbPc.jpg",
                   "https://i.postimg.cc/FKnq9CgP/UrLFd0l.jpg",

                   "https://i.postimg.cc/59HJFLXY/vODVaJy.jpg",
                   "https://d3n3fbk6y2bznd.cloudfront.net/app/uploads/2019/04/22124619/80s-neon-tron-sun.jpg",
                   "https://mfiles.alphacoders.com/713/713708.png",
                   "https://i.postimg.cc/DzDjVJnH/bgr.jpg");


           // Reverses a copy, so the last URL in Images appears first in the strip while Images
           // itself keeps its order.
           List<String> bgRetroList = new ArrayList<>(Images) ;
           Collections.reverse(bgRetroList);

        // The tapped thumbnail's path is loaded through the chained builder into a
        // BackgroundTarget, which is given the activity and a 1000 by 1000 size.
        ImageSelectListener callback = (imageView, imagePath) -> c.c(getApplicationContext())
                   .a()
                   .a(imagePath)
                   .a(new BackgroundTarget(this,1000,1000));

           BackgroundAdapter backgroundAdapter=new BackgroundAdapter(getApplicationContext(),bgRetroList,callback);
        RecyclerView bgHorizontalRecyclerView = findViewById(R.id.bgRecycler);
        // A horizontal strip is used; setHasFixedSize lets the list skip relayout when items
        // change.
        bgHorizontalRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL,false));
        bgHorizontalRecyclerView.setHasFixedSize(true);
        bgHorizontalRecyclerView.setAdapter(backgroundAdapter);
       });

        bgDoneButton.setOnClickListener(v -> {
            hideConfigPanels();
        });

        bgBackButton.setOnClickListener(view -> {
            hideConfigPanels();
        });


        // Drags userPhoto with the finger. ACTION_DOWN stores the gap between the view's position
        // and the finger's raw screen position, and ACTION_MOVE places the view at finger plus
        // gap. Example: view x 100 with finger rawX 300 gives an offset of -200; moving the finger
        // to rawX 350 puts the view at x 150.
        userPhoto.setOnTouchListener((View view, MotionEvent event) -> {
                int eid = event.getActionMasked();
                switch (eid) {

                    case MotionEvent.ACTION_MOVE:

                        // A zero-duration animation moves the view at once while still going
                        // through the view's animator.
                        view.animate()
                                .x(event.getRawX() + touchOffsetX)
                                .y(event.getRawY() + touchOffsetY)
                                .setDuration(0)
                                .start();
                        break;

                    case MotionEvent.ACTION_DOWN:
                        touchOffsetX = view.getX() - event.getRawX();
                        touchOffsetY = view.getY() - event.getRawY();

                        break;
                    default:
                        // Other actions, such as ACTION_UP, return false and so are not reported
                        // as consumed.
                        return false;
                }
                return true;
        });

        saveButton.setOnClickListener(v -> {
           // The task is started with an empty Bitmap array, because doInBackground captures
           // stickerView itself.
           new SaveImageTask(this).execute(new Bitmap[0]);
        });

        stickerFragment = new StickerDialog();
        // Setting the listener to this routes onStickerClick and onCreatedStickerClick from the
        // dialog back to this activity.
        stickerFragment.listener = this;

        setupStickerView();

        addStickersButton.setOnClickListener(view -> {
            stickerFragment.show(getSupportFragmentManager(), stickerFragment.getTag());
        });

        // Each call to setupStickerView builds new icons and sets a new sticker listener, so this
        // later call's objects are the ones in effect.
        setupStickerView(); // Setting up the stickers Functionality and assigning the click listeners

        final ImageButton pixelBubble = findViewById(R.id.pixel_bubble);
        // The request code 7070 must match the case in onActivityResult that decodes the returned
        // bubble bitmap.
        pixelBubble.setOnClickListener(v1 -> startActivityForResult(new Intent(RetrowavePhotoMaker.this, BubbleControl.class), 7070));

        final ImageButton strokeText=(ImageButton)findViewById(R.id.strk);
        strokeText.setOnClickListener(view -> showStrokeText());

        final   ImageButton retrotext =(ImageButton)findViewById(R.id.retrotext);
        retrotext.setOnClickListener(view -> {
                // A new dialog is created on each tap. All of the following views are looked up
                // inside this dialog, not in the activity layout.
                retroTextDialog = new Dialog(RetrowavePhotoMaker.this);
                retroTextDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                retroTextDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                retroTextDialog.setCancelable(true);
                retroTextDialog.setContentView(R.layout.retrotext);

            EditText input = (EditText) retroTextDialog.findViewById(R.id.edtxt_one);
            RecyclerView fontRecycler = (RecyclerView) retroTextDialog.findViewById(R.id.recyclerView_txt);
            SeekBar seekVolume = (SeekBar) retroTextDialog.findViewById(R.id.seekvolume);
            SeekBar seekBorder = (SeekBar) retroTextDialog.findViewById(R.id.seekbarborder);

            final MagicTextView textView = (MagicTextView) retroTextDialog.findViewById(R.id.center);
            // The preview starts with the Gobold asset font; a font picked in the font chooser
            // later replaces it.
            Typeface externalFont = Typeface.createFromAsset(getAssets(), "fonts/Gobold Bold Italic.ttf");
            textView.setTypeface(externalFont);

            // Edits to the input are handed to RetroTextWatcher, together with the preview view it
            // works on.
            input.addTextChangedListener(new RetroTextWatcher(this,textView));

            fontRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL,false));
            fontRecycler.setHasFixedSize(true);

            // Image URLs shown as thumbnails in fontRecycler. Tapping one loads that image through
            // RetroFontTarget onto the preview text view.
            String[] fonts = {
                    "https://i.postimg.cc/FHVFGQLv/i8a3xmy.jpg",
                    "https://i.postimg.cc/V6pz5f3q/Hy3n6DJ.jpg",
                    "https://i.postimg.cc/GtDdD0CZ/DHZPP2c.jpg",
                    "https://i.postimg.cc/1zWmhcBY/3AV08UA.jpg",
                    "https://i.postimg.cc/MGZ6Fr7Q/A3HfSMA.jpg",
                    "https://i.postimg.cc/T3ffKHH4/Uwd5ch6.jpg",
                    "https://i.postimg.cc/fLJwwtgW/vfIl3wu.jpg",
                    "https://i.postimg.cc/KvnmvyQT/WA2f7a8.jpg",
                    "https://i.postimg.cc/Pfvt9Dw2/wSPfj87.jpg",
                    "https://i.postimg.cc/02g8sNGx/xQ6vOHw.jpg"
            };
            ImageSelectListener fontCallback = (imageView, imagePath) -> c.c(getApplicationContext()).a(imagePath).a(new RetroFontTarget(this,textView));

            TextPictureAdapter Gridadapter=new TextPictureAdapter(getApplicationContext(),Arrays.asList(fonts),fontCallback,R.layout.picture_txt_horizontal);

            fontRecycler.setAdapter(Gridadapter);
             // The two seek bars drive RetroVolumeListener and RetroBorderListener, and both are
             // bound to the same preview view.
             seekVolume.setOnSeekBarChangeListener(new RetroVolumeListener(this,textView));
             seekBorder.setOnSeekBarChangeListener(new RetroBorderListener(this,textView));

        final ImageView choosefont=(ImageView)retroTextDialog.findViewById(R.id.font) ;
            choosefont.setOnClickListener(v22 -> {

                        fontDialog = new Dialog(RetrowavePhotoMaker.this);
                        fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        fontDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        fontDialog.setCancelable(true);
                        fontDialog.setContentView(R.layout.font_chooser_dialog);

                        RecyclerView recyclerView = fontDialog.findViewById(R.id.listview);
                        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                        recyclerView.hasFixedSize();
                        FontAdapter fontAdapter = new FontAdapter(getApplicationContext());
                        recyclerView.setAdapter(fontAdapter);
                        // The listener's argument is a font file name, joined with "fonts/" to
                        // form an asset path. It is applied to both the preview and the input so
                        // the two match, and the chooser then closes.
                        fontAdapter.fontListener = (position -> {
                            textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+position));
                            input.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+position));
                            fontDialog.dismiss();
                        });

                        fontDialog.show();
                    });


                    final  ImageView colorField =(ImageView)retroTextDialog.findViewById(R.id.color) ;
                    // The color picker changes the preview text view in place; nothing reaches the
                    // sticker until OK renders the view.
                    colorField.setOnClickListener(v32 -> showColorPicker(textView));


            Button mOk = (Button) retroTextDialog.findViewById(R.id.ok);
            // The dialog is dismissed first, and then the preview is captured at its current width
            // and height. Its background, if any, is drawn before the text, so the sticker matches
            // what the preview showed.
            mOk.setOnClickListener(v -> {
                retroTextDialog.dismiss();
                    Bitmap bitmap = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    Drawable bg = textView.getBackground();
                    if (bg != null) {
                        bg.draw(canvas);}
                    else
                        canvas.drawColor(0);
                    textView.draw(canvas);

                loadSticker(bitmap); });

            Button mClose = (Button) retroTextDialog.findViewById(R.id.close);
            mClose.setOnClickListener(v -> {
                retroTextDialog.dismiss();
            });
                    retroTextDialog.show();

        });

    }

    /**
     * Acts only when the flag is true: the sticker sheet is closed and s0.b is called with this
     * activity and 2.
     */
    @Override
    public void onCreatedStickerClick(boolean clicked) {
        if (clicked) {
            stickerFragment.dismiss();
            s0.b(this,2);
        }
    }

    @Override
    public void onDestroy() {
        // Any dialogs still showing are dismissed when the activity is destroyed, which avoids
        // leaked-window errors from the window manager.
        super.onDestroy();
        if (savingDialog != null) {
            savingDialog.dismiss();
        }

        if (strokeTextDialog != null) {
            strokeTextDialog.dismiss();
        }
        if (fontDialog != null) {
            fontDialog.dismiss();
        }
        if (retroTextDialog != null) {
            retroTextDialog.dismiss();
        }
        if (colorPickerDialog != null) {
            colorPickerDialog.dismiss();
        }
    }
    @Override
    public void onStickerClick(Bitmap stickerBitmap) {
        loadSticker(stickerBitmap);
    }

    /**
     * The horizontal gap between userPhoto's x and the finger's raw x. It is set on ACTION_DOWN
     * and added on ACTION_MOVE.
     */
    public float touchOffsetX;

    /**
     * The vertical counterpart of touchOffsetX, used the same way for y.
     */
    public float touchOffsetY;

    /**
     * Builds the corner icons for stickerView and installs the sticker listener. Delete, scale and
     * flip are always added, and the transparency icon is added only on KitKat and later. Each
     * icon gets its own event object and a different second constructor argument.
     */
    public void setupStickerView() {

        final Drawable deleteDrawable = ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp);
        final StickerIcon deleteIcon = new StickerIcon(deleteDrawable, 0);
        deleteIcon.iconEvent = new DeleteIconEvent();

        final Drawable scaleDrawable = ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp);
        final StickerIcon scaleIcon = new StickerIcon(scaleDrawable, 3);
        scaleIcon.iconEvent = new ScaleIconEvent();

        final Drawable flipDrawable = ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp);
        final StickerIcon flipIcon = new StickerIcon(flipDrawable, 1);
        flipIcon.iconEvent = new FlipIconEvent();

        final Drawable transparentDrawable=ContextCompat.getDrawable(this, R.drawable.sticker_ic_transparent_white_18dp);
        final StickerIcon transparentIcon= new StickerIcon(transparentDrawable, 2);
        // The transparency icon ignores down and move events and acts only when the finger is
        // released.
        transparentIcon.iconEvent=new TransparentIconEvent(){
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {
            }
            @Override
            public void onActionMove(StickerView stickerView, MotionEvent event) {
            }
            @Override
            public void onActionUp(StickerView stickerView, MotionEvent event) {
                // Toggles the alpha panel, then syncs the seek bar and its label to the selected
                // sticker's current alpha.
                if(alphaLayout.getVisibility()==View.VISIBLE)
                {alphaLayout.setVisibility(View.GONE);}
                else
                    alphaLayout.setVisibility(View.VISIBLE);
                if(stickerView.getCurrentSticker()!=null)
                { alphaSeekBar.setProgress(stickerView.getCurrentSticker().getAlpha());
                    alphaValueText.setText(new StringBuilder().append(stickerView.getCurrentSticker().getAlpha()).toString());

                }
                // The clone, rotate and alpha seek-bar listeners are assigned here, again on every
                // release of this icon. Until this icon has been released once, this code has
                // given those controls no listener.
                cloneButton.setOnClickListener(view -> {
                    if (stickerView.getCurrentSticker() == null) {
                        return;
                    }
                    // Cloning goes through the drawable's constant state and then mutate, which
                    // yields a separate drawable; later alpha changes on the copy therefore leave
                    // the original untouched.
                    Drawable drawable = stickerView.getCurrentSticker().getDrawable().getConstantState().newDrawable().mutate();
                    stickerView.addSticker(new DrawableSticker(drawable));
                    stickerView.invalidate();
                });

                rotateButton.setOnClickListener(view -> {
                    if (stickerView.getCurrentSticker() == null) {
                        return;
                    }
                    // Each tap adds another 90 degrees to the selected sticker.
                    stickerView.getCurrentSticker().rotate(90);
                    stickerView.invalidate();
                });

                alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // With no sticker selected, the progress change is ignored entirely, and
                        // the label text is not updated either.
                        if (stickerView.getCurrentSticker()!= null) {
                            alphaValueText.setText( ""+progress);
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

        final List<StickerIcon> icons = new ArrayList<>();
        icons.add(deleteIcon);
        icons.add(scaleIcon);
        icons.add(flipIcon);

        // Below KitKat the transparency icon is never added, so the alpha panel cannot be opened
        // through it there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            icons.add(transparentIcon);
        }

        stickerView.setIcons(icons);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setStickerListener(new StickerView.StickerListener() {
            @Override
            public void onStickerDeleted(StickerEntry sticker) {
                // Deleting a sticker closes the alpha panel, so the panel is not left attached to
                // a sticker that is gone.
                if(alphaLayout.getVisibility()==View.VISIBLE)
                {alphaLayout.setVisibility(View.GONE);}

            }

            @Override
            public void onStickerAdded(StickerEntry sticker) {

            }

            @Override
            public void onStickerClicked(StickerEntry sticker) {

                // Example: a first click clears the selection and installs an empty icon list; the
                // next click reinstalls the shared icons list. The alpha panel is hidden in both
                // cases.
                if(!stickersHidden)
                {
                    stickerView.clearSelection();
                    final List<StickerIcon> icons2 = new ArrayList<>();
                    stickerView.setIcons(icons2);
                    stickersHidden = true ;
                }
                else {
                    stickerView.setIcons(icons);
                    stickersHidden = false ;
                }
                if(alphaLayout.getVisibility()==View.VISIBLE)
                {alphaLayout.setVisibility(View.GONE);}
                }

            @Override
            public void onStickerDoubleTapped(StickerEntry sticker) {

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
            public void onStickerRotated(StickerEntry sticker) {

            }
        });
    }

    /**
     * Opens the stroke-text dialog. The user types text and taps a style; the style adapter's
     * callback renders the text with strokeTextRenderer into strokeBitmap and shows it in the
     * dialog. The font chooser changes the font for later renders, and OK adds the last rendered
     * bitmap as a sticker.
     */
    public void showStrokeText() {
        strokeTextDialog = new Dialog(this);
        strokeTextDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        strokeTextDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        strokeTextDialog.setCancelable(true);
        strokeTextDialog.setContentView(R.layout.stroketext);
        ImageView strokeType = (ImageView) strokeTextDialog.findViewById(R.id.text);
        final EditText input = (EditText) strokeTextDialog.findViewById(R.id.edittext);
        final   ImageView choosefont=(ImageView)strokeTextDialog.findViewById(R.id.font) ;
        RecyclerView rv_strokeStyle = (RecyclerView) strokeTextDialog.findViewById(R.id.strokeStyle);
        rv_strokeStyle.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // Both values are reset on every open: the font goes back to LemonMilkbold.otf, and
        // strokeBitmap goes back to null so a previous render cannot be reused.
        fontFileName = "LemonMilkbold.otf";
        strokeBitmap = null;
        Button ok = (Button) strokeTextDialog.findViewById(R.id.ok);
        Button close = (Button) strokeTextDialog.findViewById(R.id.close);

        // The style index, the current text and the chosen font are passed to renderText. With
        // empty text, only a toast appears and strokeBitmap keeps its previous value, which is
        // null on a fresh open.
        StrokeStyleAdapter adapter = new StrokeStyleAdapter(getApplicationContext(), (imageView, position) -> {
                    if (!(input.getText().toString().isEmpty())) {
                        strokeBitmap = strokeTextRenderer.renderText(position,
                                input.getText().toString(),
                                Typeface.createFromAsset(getAssets(),
                                        "fonts/" + fontFileName));
                        strokeType.setImageBitmap(strokeBitmap);
                    } else {
                        Toast.makeText(this, "Please add text", Toast.LENGTH_SHORT).show();
                    }
                },
                strokeTextRenderer,
                fontFileName);

        choosefont.setOnClickListener(v -> {

            fontDialog = new Dialog(this);
            fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            fontDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            fontDialog.setCancelable(true);
            fontDialog.setContentView(R.layout.font_chooser_dialog);

            RecyclerView recyclerView = fontDialog.findViewById(R.id.listview);
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
            recyclerView.hasFixedSize();
            FontAdapter fontAdapter = new FontAdapter(getApplicationContext());
            recyclerView.setAdapter(fontAdapter);
            // A font choice updates the adapter's fontName and refreshes it so the previews
            // redraw, and stores fontFileName for the next render. An already rendered
            // strokeBitmap keeps its old font until a style is tapped again.
            fontAdapter.fontListener = (position -> {
                adapter.fontName = position;
                adapter.notifyDataSetChanged();
                fontFileName = position;
                input.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + position));
                fontDialog.dismiss();
            });

            fontDialog.show();
        });

        rv_strokeStyle.setAdapter(adapter);

        ok.setOnClickListener(v -> {
            // OK requires at least one successful style render since the dialog opened.
            if (strokeBitmap == null) {
                Toast.makeText(this, "Please select a style", Toast.LENGTH_SHORT).show();
                return;
            }
            loadSticker(strokeBitmap);
            strokeTextDialog.dismiss();
        });

        close.setOnClickListener(v -> {
            strokeTextDialog.dismiss();
        });

        strokeTextDialog.show();
    }

    /**
     * Fills the duotone strip from DuoToneType.values(). Each tapped type supplies firstColor and
     * secondColor; applyDuoTone runs on the UI thread while the argument is built, and the
     * layering runs in the background task. The adapter also receives sourceBitmap, so this must
     * be called only after that bitmap is set.
     */
    public final void setupDuoToneList(){
        DuoToneSelectListener callback=
                (imageView, duoToneType) -> new ApplyFilterTask().execute(new Bitmap[]{applyDuoTone(sourceBitmap, duoToneType.firstColor,duoToneType.secondColor)});

        DuoToneAdapter adapter = new DuoToneAdapter(getApplicationContext(), Arrays.asList(DuoToneType.values()),callback,sourceBitmap);
        RecyclerView gridView = (RecyclerView) findViewById(R.id.duoToneRecycler);
        gridView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL,false));
        gridView.setHasFixedSize(true);
        gridView.setAdapter(adapter);
    }

    /**
     * Hides both bottom panels. Every control that opens a panel calls this first, so only one
     * panel is visible at a time.
     */
    public final void hideConfigPanels(){
        bgConfig.setVisibility(View.GONE);
        duoToneConfig.setVisibility(View.GONE);
    }

    /**
     * Draws bmp1 at the origin and bmp2 offset by borderSize on both axes, on a new bitmap with
     * bmp1's size and config. Example: with a 1000 by 800 bmp1, a same-size bmp2 and a border of
     * 25, bmp2 covers from 25 to 1025 and its last 25 pixels on the right and bottom are clipped.
     */
    public Bitmap overlayBitmap(Bitmap bmp1, Bitmap bmp2, int borderSize)
    {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, borderSize, borderSize, null);
        return bmOverlay;
    }

    /**
     * The width limit is strict. Example: a width of 1200 gives 25, while a width of exactly 1000
     * or of 800 gives 15.
     */
    public final int computeBorderWidth(Bitmap baseImage){
        if(baseImage.getWidth() > 1000 ){
            return 25;
        }
        else{
            return 15;
        }
    }

    /**
     * With SRC_IN, each output pixel keeps the source pixel's alpha but takes the tint's colour,
     * so the result is a flat one-colour silhouette of the input.
     */
    public final Bitmap tintBitmap(Bitmap bm, int color){
        Paint p = new Paint();
        p.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Bitmap bmOut = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmOut);
        c.drawBitmap(bm,0,0,p);
        return bmOut;
    }

   /**
    * A raw AsyncTask that turns a duotoned photo into layered output and shows it in userPhoto.
    * The background thread only touches the bitmaps passed in and patternBitmap.
    */
   public class ApplyFilterTask extends AsyncTask {
       @Override
       public void onPreExecute(){
           super.onPreExecute();
           Toast.makeText(RetrowavePhotoMaker.this, "Applying filter ...",Toast.LENGTH_SHORT).show();

       }
        @Override
        public Object doInBackground(Object[] objects) {
            // The cast works because execute receives a Bitmap[], and Java hands that array
            // straight through as the Object varargs array.
            Bitmap[] bitmapObjects = (Bitmap[]) objects;
            // Two silhouettes of the input are made, one for each of two fixed ARGB colours.
            Bitmap pillColor = tintBitmap(bitmapObjects[0],0xFF27B0F6);
            Bitmap pillHighlight = tintBitmap(bitmapObjects[0],0xFFFF03FF);
            // The pattern is stretched to the photo's exact size, with no filtering, so it lines
            // up pixel for pixel with the silhouette.
            Bitmap newObj = Bitmap.createScaledBitmap(patternBitmap, pillColor.getWidth(), pillColor.getHeight(),false);
            Bitmap resultLayer = Bitmap.createBitmap(newObj.getWidth(),newObj.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(resultLayer);
            Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // SRC_ATOP draws the pattern only where the silhouette is opaque and keeps the
            // silhouette's alpha, so the pattern takes the photo's outline.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            tempCanvas.drawBitmap(pillColor,0,0, null);
            tempCanvas.drawBitmap(newObj,0,0, maskPaint);
            maskPaint.setXfermode(null);

            Canvas canvasModified = new Canvas();
            Paint cMPaint = new Paint();
            canvasModified.drawBitmap(resultLayer, 0,0,cMPaint);

            // Example for an input 1200 wide: the border is 25, so the highlight silhouette is
            // drawn at (35, 35) and the photo at (25, 25) over the patterned layer. Where the
            // photo is transparent, the offset layers show beneath it.
            Bitmap layerA = overlayBitmap(resultLayer,pillHighlight,10 + computeBorderWidth(bitmapObjects[0]));
            Bitmap layerB = overlayBitmap(layerA,bitmapObjects[0],computeBorderWidth(bitmapObjects[0]));

            return layerB;
        }
        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute((Bitmap)o);
            // This runs on the UI thread, which is why the view is updated here rather than in
            // doInBackground.
            userPhoto.setImageBitmap((Bitmap)o);
        }
    }

    public final Bitmap applyDuoTone(Bitmap bmp, int color1,int color2){
        // The result is a new ARGB_8888 bitmap of the same size; the input bitmap is only read,
        // never changed.
        Bitmap layer = Bitmap.createBitmap(bmp.getWidth(),bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(layer);
        Paint p = new Paint();
        // The colour filter comes from s0.a, given the two colours and 1.f; every pixel of bmp is
        // drawn through it.
        p.setColorFilter(s0.a(color1,color2,1.f));
        tempCanvas.drawBitmap(bmp, 0f, 0f, p);
        return layer;
    }

    /**
     * Saves the sticker canvas as a PNG in the pictures folder in the background.
     */
    public class SaveImageTask extends AsyncTask {

        /**
         * The context supplies the ContentResolver used on the Android Q and later branch.
         */
        public Context context;

        /**
         * Set in the catch blocks of the two write paths, and read in onPostExecute to choose
         * which toast to show.
         */
        private boolean saveFailed;


        public SaveImageTask(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // A non-cancelable dialog with the progress image shown and the buttons hidden, so it
            // cannot be closed while the write is in progress.
            savingDialog = new Dialog(RetrowavePhotoMaker.this);
            savingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            savingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            savingDialog.setCancelable(false);
            savingDialog.setContentView(R.layout.bottomdialog);

            // Setup the window properly
            ImageView loader=   (ImageView) savingDialog.findViewById(R.id.progress);
            loader.setVisibility(View.VISIBLE);

            LinearLayout buttonsLayout=(LinearLayout)savingDialog.findViewById(R.id.buttons);
            buttonsLayout.setVisibility(View.GONE);

            TextView description=   (TextView)savingDialog.findViewById(R.id.text);
            description.setText("Saving ...\n\nUse #VAPORGRAMAPP if you share it");

            savingDialog.show();

        }

        @Override
        public Object doInBackground(Object[] items) {


              // The whole sticker canvas, including the photo layers beneath the stickers as
              // stickerView composes them, is captured into one bitmap.
              Bitmap bitmapSticker = stickerView.createBitmap();

            // The current time in milliseconds is part of the name, so successive saves get
            // distinct file names.
            String fileName = "VAPORGRAM" + System.currentTimeMillis()+".png";

            boolean success = true;

            OutputStream fos = null;

            // On Android Q and later, a row is inserted in MediaStore under Pictures/VAPORGRAM
            // with IS_PENDING set to 1, which hides the item from other apps until it is cleared
            // below. The Video IS_PENDING constant names the shared MediaColumns column, so it
            // applies to this image row too.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

                ContentResolver resolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES+ "/VAPORGRAM");
                contentValues.put(MediaStore.Video.Media.IS_PENDING, 1);
                Uri imageUri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues);

                try {

                    if (imageUri != null) {
                        // Try-with-resources closes the file descriptor after the stream has been
                        // flushed and closed inside it.
                        try (ParcelFileDescriptor pdf = resolver.openFileDescriptor(imageUri, "w", null)) {
                            if (pdf != null) {
                                fos = new FileOutputStream(pdf.getFileDescriptor());
                                bitmapSticker.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                fos.flush();
                                fos.close();
                            }
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    saveFailed = true;
                }

                // The values are cleared so that the update changes only IS_PENDING, which
                // publishes the finished file.
                contentValues.clear();
                contentValues.put(MediaStore.Video.Media.IS_PENDING, 0);

                if(imageUri!=null) {
                    resolver.update(imageUri, contentValues, null, null);
                }
            } else {

                // Before Q, the PNG is written straight into the public Pictures/VAPORGRAM folder,
                // and the folder is created first when it does not exist.
                File imagesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/VAPORGRAM");
                if (!imagesDir.exists()) {
                    success = imagesDir.mkdirs();
                }
                if (success) {
                    File imageFile = new File(imagesDir, fileName);
                    // The absolute path is recorded for both the media scan and the task's return
                    // value.
                    savedPath = imageFile.getAbsolutePath();
                    try {
                        fos = new FileOutputStream(imageFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    bitmapSticker.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                        // The gallery scan is requested only after the stream has been flushed and
                        // closed without an exception.
                        scanMediaFile(savedPath);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    saveFailed = true;
                }
            }

            savingDialog.dismiss();
            // Returns savedPath. The Q branch does not assign it, so after that branch the value
            // is whatever an earlier save left, or null.
            return savedPath;
        }

        @Override
        public void onPostExecute(Object  pathToSavedBitmap) {
            super.onPostExecute((String)pathToSavedBitmap);
            savingDialog.dismiss();
            // The toast depends only on saveFailed, not on the returned path.
            if (saveFailed) {
                Toast.makeText(RetrowavePhotoMaker.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(RetrowavePhotoMaker.this, "Image saved successfully", Toast.LENGTH_SHORT).show();
            }
            // An interstitial load is requested after every save, with a listener that receives
            // this activity.
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new InterstitialAdListener(RetrowavePhotoMaker.this));

        }
    }

    public final void scanMediaFile(String photoPath) {
        // Broadcasts the media-scanner intent with a file Uri for the saved PNG, so the system
        // indexes it and it can appear in gallery apps.
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        File file10 = new File(photoPath);
        Uri contentUri = Uri.fromFile(file10);
        mediaScanIntent.setData(contentUri);
        RetrowavePhotoMaker.this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Opens a palette dialog for the retro-text preview. Swatch changes are only stored in
     * selectedColor; OK then passes colorTarget and selectedColor to applyColor on the given view
     * and redraws it. Cancel closes the dialog without touching the view.
     */
    public void showColorPicker(MagicTextView magicTextView) {
        colorPickerDialog = new Dialog(this);
        colorPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorPickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        colorPickerDialog.setCancelable(false);
        colorPickerDialog.setContentView(R.layout.colorpicker);
        Button buttonColor = (Button) colorPickerDialog.findViewById(R.id.ok);
        Button buttonCancel = (Button) colorPickerDialog.findViewById(R.id.cancel);
        // The Html.fromHtml overload with a flags argument exists from Android N onward; older
        // versions use the one-argument form. Either way, one letter of each button label is
        // underlined.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            buttonColor.setText(Html.fromHtml("O<u>K</u>", 0));
            buttonCancel.setText(Html.fromHtml("<u>C</u>ancel", 0));
        } else {
            buttonColor.setText(Html.fromHtml("O<u>K</u>"));
            buttonCancel.setText(Html.fromHtml("<u>C</u>ancel"));
        }

        buttonColor.setOnClickListener(view -> {

            // Taps are ignored once the activity is finishing, so nothing runs against a closing
            // screen.
            if (isFinishing()) {
                // Do Nothing
            } else {
                // A colour value of 0 is treated as no selection: the dialog closes and a toast
                // asks the user to pick one.
                if (selectedColor != 0) {
                    colorPickerDialog.dismiss();
                    magicTextView.applyColor(colorTarget, selectedColor);
                    magicTextView.invalidate();
                } else {
                    colorPickerDialog.dismiss();
                    Toast.makeText(this, "Please Select color", Toast.LENGTH_SHORT).show();
                }
            }
        });
        buttonCancel.setOnClickListener(view -> colorPickerDialog.dismiss());

        LineColorPicker lineColorPicker = (LineColorPicker) colorPickerDialog.findViewById(R.id.picker);
        Context co = this.getApplicationContext();
        // Fifteen fixed swatches are read from colour resources, starting with white and black and
        // followed by fourteen material shades, and given to the picker in this order.
        int[] iArr = new int[15];
        iArr[0] = ContextCompat.getColor(co, R.color.white);
        iArr[1] = ContextCompat.getColor(co, R.color.black);
        iArr[2] = ContextCompat.getColor(co, R.color.md_red_500);
        iArr[3] = ContextCompat.getColor(co, R.color.md_purple_500);
        iArr[4] = ContextCompat.getColor(co, R.color.md_deep_purple_500);
        iArr[5] = ContextCompat.getColor(co, R.color.md_blue_500);
        iArr[6] = ContextCompat.getColor(co, R.color.md_light_blue_500);
        iArr[7] = ContextCompat.getColor(co, R.color.md_cyan_500);
        iArr[8] = ContextCompat.getColor(co, R.color.md_teal_500);
        iArr[9] = ContextCompat.getColor(co, R.color.md_green_500);
        iArr[10] = ContextCompat.getColor(co, R.color.md_yellow_500);
        iArr[11] = ContextCompat.getColor(co, R.color.md_orange_500);
        iArr[12] = ContextCompat.getColor(co, R.color.md_deep_orange_500);
        iArr[13] = ContextCompat.getColor(co, R.color.md_brown_500);
        iArr[14] = ContextCompat.getColor(co, R.color.md_blue_grey_500);
        lineColorPicker.setColors(iArr);
        // The preselection happens before the change listener is attached, so this call cannot
        // write selectedColor.
        lineColorPicker.setSelectedColor(-1);

        // Each swatch change overwrites the shared field, and the OK button reads the latest value
        // when it is pressed.
        lineColorPicker.setOnColorChangedListener(color -> {
            selectedColor = color;
        });
        colorPickerDialog.show();
    }

}
