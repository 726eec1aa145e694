/*
 * Hosts an image composer: a background that is either a bitmap or an animated GIF sits inside a
 * fixed-aspect frame, with a StickerView on top holding bitmap, GIF and text stickers. In
 * "retrowave" mode a user photo from the launching intent also gets a layered duotone look in
 * BackgroundFilterTask. Dialogs and controllers built in initViews report back through the
 * listener interfaces the activity implements. Child activities such as the cropper, eraser, text
 * maker, bubbles and frame maker return through request codes in onActivityResult. Each background
 * or photo edit is kept as a current bitmap plus a restore point, so Back reverts and Done
 * commits. Export either captures the view or goes through ExportDialog and StickerCollector.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.garlavik.ezfilter.core.environment.TextureFitView;
import cn.garlavik.ezfilter.view.glview.GLRelativeLayout;

import maa.vaporwave_editor_glitch_vhs_trippy.utils.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import maa.vaporwave_editor_glitch_vhs_trippy.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.dialogs.controllers.AdController;
import maa.vaporwave_editor_glitch_vhs_trippy.dialogs.controllers.ColorController;
import maa.vaporwave_editor_glitch_vhs_trippy.dialogs.controllers.CutoutController;
import maa.vaporwave_editor_glitch_vhs_trippy.dialogs.controllers.ExportDialog;
import maa.vaporwave_editor_glitch_vhs_trippy.dialogs.controllers.LoadingDialog;
import maa.vaporwave_editor_glitch_vhs_trippy.dialogs.controllers.RetroTextController;
import maa.vaporwave_editor_glitch_vhs_trippy.dialogs.controllers.ShapeCropController;
import maa.vaporwave_editor_glitch_vhs_trippy.dialogs.controllers.StrokeTextController;
import maa.vaporwave_editor_glitch_vhs_trippy.dialogs.fragments.FontPickerDialog;
import maa.vaporwave_editor_glitch_vhs_trippy.dialogs.fragments.ImageSourceDialog;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.essential.EraserActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.essential.ProActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.frame.FrameMakerActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.stickers.PixelBubble;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.stickers.iOSBubbleActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.text.TextGenerator;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.text.TextMakerActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.aspectRatio.FixedAspectRatioRelativeLayout;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.cropper.BitmapCropUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.cropper.CropImage;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.cropper.CropImageView;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.movableimageview.MovableImageView;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.richtext.RichTextDefaults;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.DeleteIconEvent;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.DrawableSticker;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.FlipIconEvent;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.ScaleIconEvent;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.Sticker;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.StickerIcon;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.StickerIconEvent;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.StickerView;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AdManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FileSaver;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FileStorage;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontListAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.LayoutManagers;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.MediaPicker;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.MediaSaver;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.StickerCollector;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.WindowUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.adapters.EffectPresetAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.adapters.EffectThumbAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.adapters.TextStyleAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.EffectType;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.filters.BlendFilterFactory;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.filters.GpuFilterUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.filters.ImageFilterUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.models.AspectRatio;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.models.TextSolidProperties;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.models.TextStyleProperties;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.video.FileNameUtils;

import n.d.a.a.d;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * The activity is itself the listener of every dialog and controller created in initViews. As
 * Drawable.Callback, it lets GIF sticker drawables request redraws and schedule their frames on
 * stickerView.
 */
public class CustomCreator extends AppCompatActivity implements AdController.FilterRendererListener, FontPickerDialog.TypefaceListener, ColorController.ColorPickerListener, ImageSourceDialog.ImageSourceListener, Drawable.Callback, ShapeCropController.CropListener, CutoutController.CutoutListener, ExportDialog.ExportListener, RetroTextController.RetroTextListener, StrokeTextController.StrokeTextListener{

    /**
     * Index into aspectRatios of the ratio now applied; cycleAspectRatio advances it and wraps to
     * 0 past the last entry.
     */
    private int aspectRatioIndex;
    private RelativeLayout menuPanel;
    private PhotoView fullImageView;
    private ImageView bubbleBack,pixelBubbleView,orangeBubbleView,effectBack,effectDone;
    private FixedAspectRatioRelativeLayout aspectRatioLayout;
    private RecyclerView textStyleRecycler;
    private StrokeTextController strokeTextController;
    private RecyclerView duoToneRecycler;

    private RelativeLayout blackBubbleView,fbBubbleView,pinkBubbleView;

    private AdController backgroundFilterController;
    private ExportDialog saveOptionsController;
    private StickerView stickerView;

    /**
     * Chosen by loadStickerWithAd and read inside applyEffect: 0 passes the background through, 1
     * uses ImageFilterUtils, 2 uses GpuFilterUtils, and any higher value blends a loaded bitmap
     * over it. applyBackgroundChanges also treats 0 as nothing to commit.
     */
    private int backgroundMode=0;
    /**
     * Restore point for the background; restoreBackground copies it back into backgroundBitmap,
     * and each commit path sets it together with backgroundBitmap.
     */
    private Bitmap originalBitmap;
    private ImageSourceDialog imageSourceDialog;
    private EditText textInput,solidTextInput;

    private ImageButton addStylishTextButton,
                   duoToneButton,
                   removeBgButton,
                   flipButton,
                   cloneButton,
                   retroTextButton,
                   textSolidButton,
                   createStyleButton,
                   closeAllButton,
                   addStrokeTextButton,
                   colorsButton,
                   colorButton,
                   shapesButton,
                   fontsButton,
                   stickerButton,
                   effectButton;
    private ImageButton backgroundButton;
    private GPUImage gpuImage;
    private GifImageView gifImageView;
    /**
     * List position last picked in the duotone list; 0 means the plain photo, and applyUserPhoto
     * commits nothing while it is 0.
     */
    private int pendingEffectType;
    /**
     * Preview produced by applyFilter; it is shown but becomes the background only in
     * applyBackgroundChanges, and openEffects clears it so a Done without a new preview acts like
     * Back.
     */
    private Bitmap effectBitmap;

    private Button proButton;
    /**
     * Holds the latest BackgroundFilterTask output, which applyUserPhoto commits as the user
     * photo.
     */
    private Bitmap filteredBackground;
    private MovableImageView userPhotoView;
    private ImageView duoToneDone,duoToneBack;
    private LinearLayout textConfigPanel,duoToneConfigPanel,effectConfigPanel,stickerPanel,textSolidConfigPanel,bubbleConfigPanel;
    /**
     * Current user photo and its restore point in retrowave mode; restoreUserPhoto copies
     * originalUserPhoto back, applyUserPhoto moves both forward.
     */
    private Bitmap userPhotoBitmap;
    private Bitmap originalUserPhoto;
    private Button aspectRatioButton;
    private LoadingDialog savingController;
    private FrameLayout loadingFrame;
    private TextureFitView renderView;
    private RecyclerView effectRecycler;
    private ProgressBar loadingProgress;
    private MediaPicker mediaPicker;
    private ShapeCropController shapeCropController;
    private RelativeLayout stickerWrapper;
    private ImageButton cropButton;
    private ImageView saveButton;
    private String retroPath;
    private ImageButton addTextButton;

    /**
     * True until the first BackgroundFilterTask result arrives; that first result also resets and
     * fits userPhotoView, later ones only swap the image.
     */
    private boolean autoAdjustPhoto=true;
    /**
     * Taken from the "type" intent extra; "retrowave" (any case) enables the user photo, duotone
     * and retro text, picks another background drawable and another font dialog tag.
     */
    private String editorType;
    private TextView titleText;
    private PreferenceStore textStyleStorage;
    private ArrayList<AspectRatio> aspectRatios;

    private ImageButton frameButton;
    private ImageButton addBubbleButton;
    private ImageView textBack,textDone;
    private ImageView solidTextBack,solidTextDone;
    /**
     * Current background bitmap behind the stickers, used as the input of applyFilter and of the
     * background colour overlay.
     */
    private Bitmap backgroundBitmap;
    /**
     * Rebuilt on each saveSticker call; onSaveAnimationRequested reads it, so that callback
     * depends on saveSticker having run first.
     */
    private StickerCollector stickerCollector;
    private SeekBar alphaSeekBar;
    private FontPickerDialog fontDialog;
    private AdManager adManager;
    private CutoutController fontController;
    private ColorController colorController;
    private RetroTextController retroTextController;
    private ArrayList<TextStyleProperties> textStyles;
    /**
     * The two colours of the chosen EffectType, passed to BitmapUtils.applyDuoTone; applyUserPhoto
     * treats a value of 0 as no effect chosen.
     */
    private int effectRed=0;
    private int effectGreen=0;
    private ArrayList<TextStyleProperties> userTextStyles;
    /**
     * Set just before colorController is shown, so onColorChanged knows whether the picked colour
     * goes to the background or to the solid text.
     */
    private  ColorController.ColorTarget colorTarget;
    /**
     * Shared settings for the solid text panel (font, colour, content); reset when the panel opens
     * and passed to stickerView.addSolidText on Done.
     */
    private TextSolidProperties solidTextProperties;
    /**
     * Style picked in the text style list; null makes addTextSticker fall back to the first entry
     * of textStyles.
     */
    private TextStyleProperties selectedTextStyle=null;
    /**
     * Animated background currently shown in gifImageView, if any; saveSticker and
     * onSaveAnimationRequested check it to choose animated export.
     */
    private GifDrawable gifDrawable;

    /**
     * Loads a GIF file as a sticker. Setting this activity as the drawable's callback routes its
     * frame requests to the three Drawable.Callback methods below. A read error is printed and no
     * sticker is added.
     */
    private void addGifSticker( String path){
        Drawable gifDrawable;
        try {
            gifDrawable=new GifDrawable(path);
            gifDrawable.setCallback(this);
            stickerView.addSticker( new DrawableSticker(gifDrawable));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showMainMenu(View v){
        hidePanels();
        menuPanel.setVisibility(View.VISIBLE);
        playLandingAnimation();
    }

    /**
     * Passes true as the third argument, so whichever bitmap addStickerFromBitmap ends up adding
     * is marked as having alpha.
     */
    @Override
    public void onStickerBitmapPicked(Bitmap bitmap) {
        addStickerFromBitmap(bitmap,null, true);
    }

    /**
     * Dismisses only when the dialog is both showing and attached as a fragment, so it can be
     * called from callbacks that fire whether or not the dialog is up.
     */
    public void dismissFontDialog(){
        if(fontDialog!=null && fontDialog.isShowing() && fontDialog.isAdded()){
            fontDialog.dismiss();
        }
    }


    /**
     * Places the fixed-aspect frame: landscape ratios centre it vertically in the parent, portrait
     * ratios fit it between the views with ids LinearLayout01 and bottom. selectAspectRatio picks
     * the branch.
     */
    private void setPreviewLayout(boolean isLandscape){

        if(isLandscape){
            RelativeLayout.LayoutParams asp
                    = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // An anchor id of 0 leaves the ABOVE and BELOW rules without an anchor view on these
            // fresh params.
            asp.addRule(RelativeLayout.ABOVE,0);
            asp.addRule(RelativeLayout.BELOW,0);
            // -1 is RelativeLayout.TRUE, so this turns centring in the parent on.
            asp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            asp.addRule(RelativeLayout.CENTER_VERTICAL);
            aspectRatioLayout.setLayoutParams(asp);
        }else{
            RelativeLayout.LayoutParams asp
                    = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Portrait frames are bounded by the top bar and the bottom menu instead of floating
            // in the middle.
            asp.addRule(RelativeLayout.ABOVE,R.id.bottom);
            asp.addRule(RelativeLayout.BELOW,R.id.LinearLayout01);
            asp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            aspectRatioLayout.setLayoutParams(asp);
        }
    }

    private void playLandingAnimation() {
        YoYo.with(Techniques.Landing)
                .playOn(aspectRatioLayout);
    }


    @Override
    protected void attachBaseContext(final Context newBase) {
        // Whatever context the wrapper returns becomes the base context for this activity's
        // resources and services.
        super.attachBaseContext(o.a.a.a.g.b(newBase));
    }

    /**
     * Looks up every view and builds the controllers, so it must run after setContentView;
     * onCreate wires the click listeners only after this returns.
     */
    private void initViews(){

        closeAllButton=findViewById(R.id.closeAll);

        // Each controller gets this activity as context and as listener; their callbacks land in
        // the @Override methods of this class.
        backgroundFilterController
                =new AdController(getApplicationContext(),this);
        backgroundFilterController.setListener(this);
        fullImageView =findViewById(R.id.fullimg);

        aspectRatioButton=findViewById(R.id.aspectRatio);

        loadingFrame=findViewById(R.id.contentLoading);

        // Filled in onCreate; its order decides the order cycleAspectRatio walks through.
        aspectRatios =new ArrayList<>();

        aspectRatioLayout=findViewById(R.id.fixedAspect);
        aspectRatioButton.setTypeface(FontUtils.getDefaultTypeface(getApplicationContext()));

        backgroundButton=findViewById(R.id.bg);
        gifImageView=findViewById(R.id.gImg);
        effectButton=findViewById(R.id.effect);


        fontDialog=new FontPickerDialog();
        fontDialog.setListener(this);


        colorButton=findViewById(R.id.color);

        colorController=new ColorController(getApplicationContext(),this);
        colorController.setListener(this);



        effectConfigPanel =findViewById(R.id.effectConfig);
        effectBack =findViewById(R.id.effectBack);
        effectDone =findViewById(R.id.effectDone);
        effectRecycler=findViewById(R.id.effectRecycler);
        effectRecycler.setHasFixedSize(true);
        effectRecycler.setLayoutManager(LayoutManagers.horizontal(getApplicationContext()));

        menuPanel =findViewById(R.id.menu);

        gpuImage
                =new GPUImage(getApplicationContext());

        stickerView=findViewById(R.id.stickerView);
        stickerButton=findViewById(R.id.stickerIB);

        stickerWrapper=findViewById(R.id.relativeLayoutWrapper);

        loadingProgress=findViewById(R.id.progressLoading);
        mediaPicker=new MediaPicker();

        fontController
                =new CutoutController(getApplicationContext(),this);
        fontController.setListener(this);

        solidTextProperties=new TextSolidProperties();
        // Built-in styles come first, so index 0 is always a default style and serves as the
        // fallback in addTextSticker.
        textStyles = RichTextDefaults.getDefaultStyles(getApplicationContext());

        //Solid Text
        solidTextInput=findViewById(R.id.edit_solid_query);
        textSolidConfigPanel =findViewById(R.id.textSolidConfig);
        solidTextBack =findViewById(R.id.textSolidBack);
        solidTextDone =findViewById(R.id.textSolidDone);
        textSolidButton=findViewById(R.id.textSolid);
        fontsButton=findViewById(R.id.fonts);

        // The loading overlay stays up until the first background bitmap has been handled in
        // onCreate or BackgroundFilterTask.
        loadingFrame.setVisibility(View.VISIBLE);
        shapeCropController=new ShapeCropController(getApplicationContext(),this);
        shapeCropController.setListener(this);
        shapesButton=findViewById(R.id.shapesCropper);
        stickerPanel =findViewById(R.id.stickerPanel);
        cropButton=findViewById(R.id.crop);
        removeBgButton=findViewById(R.id.removebg);
        flipButton=findViewById(R.id.flip);
        alphaSeekBar=findViewById(R.id.alpha);
        cloneButton=findViewById(R.id.cloneSticker);

        imageSourceDialog=new ImageSourceDialog();
        imageSourceDialog.setListener(this);

        frameButton=findViewById(R.id.frame);
        textStyleStorage=new PreferenceStore(getApplicationContext());
        addTextButton=findViewById(R.id.addText);
        proButton=findViewById(R.id.pro);
        proButton.setTypeface(FontUtils.getDefaultTypeface(getApplicationContext()));

        addBubbleButton=findViewById(R.id.addBubble);
        bubbleConfigPanel =findViewById(R.id.BubbleConfig);
        bubbleBack=findViewById(R.id.BubbleBack);
        pixelBubbleView=findViewById(R.id.pixelBubble);
        orangeBubbleView=findViewById(R.id.orangeBubble);
        blackBubbleView=findViewById(R.id.blackBubble);
        pinkBubbleView=findViewById(R.id.pinkBubble);
        fbBubbleView=findViewById(R.id.fbBubble);

        TextView blackText=findViewById(R.id.blackBubbleText);
        TextView fbText=findViewById(R.id.fbBubbleText);
        TextView pinkText=findViewById(R.id.pinkBubbleText);
        blackText.setTypeface(FontUtils.getDefaultTypeface(getApplicationContext()));
        fbText.setTypeface(FontUtils.getDefaultTypeface(getApplicationContext()));
        pinkText.setTypeface(FontUtils.getDefaultTypeface(getApplicationContext()));

        textBack =findViewById(R.id.textBack);
        textDone =findViewById(R.id.textDone);
        textConfigPanel =findViewById(R.id.textConfig);
        textStyleRecycler =findViewById(R.id.textStyleRecyclerView);
        textStyleRecycler.setHasFixedSize(true);
        textStyleRecycler.setLayoutManager(LayoutManagers.horizontal(getApplicationContext()));
        createStyleButton=findViewById(R.id.createStyle);
        textInput=findViewById(R.id.edit_query);
        userTextStyles=new ArrayList<>();
        // Styles saved under "ListTextStylesByUser" are appended after the defaults; a null or
        // empty list leaves only the defaults.
        userTextStyles
                =textStyleStorage.getTextStyleList("ListTextStylesByUser");
        if(userTextStyles !=null){
            if (userTextStyles.size()>0){
                textStyles.addAll(userTextStyles);
            }
        }

        LayoutManagers.setProgressColor(loadingProgress, Color.BLACK);

        // Runs after stickerView, stickerPanel, the sticker buttons, alphaSeekBar and
        // aspectRatioButton are found, because the icon event and listener it installs use them.
        setupStickerIcons();

         colorsButton=findViewById(R.id.colors);

        saveButton=findViewById(R.id.save);
        saveOptionsController =new ExportDialog(getApplicationContext(),this);
        saveOptionsController.setListener(this);

        savingController =new LoadingDialog(getApplicationContext(),this);

        // The output name carries the time this screen was created, so each editor session gets
        // its own name.
        FileNameUtils.setOutputName("VAPORGRAM"+System.currentTimeMillis()+".mp4");

        GLRelativeLayout replaceChildLayout;
        replaceChildLayout = (GLRelativeLayout) findViewById(R.id.gl_layout);
        renderView =findViewById(R.id.render_view);

        userPhotoView =findViewById(R.id.userPhoto);

        retroTextButton=findViewById(R.id.retroText);

         duoToneConfigPanel =findViewById(R.id.duoToneConfig);
        duoToneButton=findViewById(R.id.duotone);
        duoToneBack =findViewById(R.id.duoToneBack);
        duoToneDone =findViewById(R.id.duoToneDone);
        duoToneRecycler =findViewById(R.id.duoToneRecycler);
        duoToneRecycler.setHasFixedSize(true);
        duoToneRecycler.setLayoutManager(LayoutManagers.horizontal(getApplicationContext()));
        titleText=findViewById(R.id.title);

        retroTextController=new RetroTextController(getApplicationContext(),this);

        retroTextController.setListener(this);
         adManager=new AdManager(this);

         strokeTextController=new StrokeTextController(this,getApplicationContext());
         strokeTextController.setListener(this);

         addStrokeTextButton=findViewById(R.id.addStrokeText);
         addStylishTextButton =findViewById(R.id.addStylishText);

    }

    @Override
    public void onTypefaceChanged(Typeface typeface, String typefaceName) {
        solidTextInput.setTypeface(typeface);
        solidTextProperties.setTextFont(typeface);
    }

    /**
     * Position 0 puts the unprocessed userPhotoBitmap back without starting a task. Any other
     * entry stores its two colours, runs the duotone on the calling thread, then hands that bitmap
     * to BackgroundFilterTask, whose result lands in filteredBackground and userPhotoView.
     */
    private void onEffectSelected(View v,  EffectType effect, int item) {
        pendingEffectType =item;
        if (item==0){
            userPhotoView.setImageBitmap(userPhotoBitmap);
        }else {
            effectRed =effect.getFirstColor();
            effectGreen =effect.getSecondColor();

            new BackgroundFilterTask().execute(BitmapUtils.applyDuoTone(userPhotoBitmap, effectRed, effectGreen));
        }
    }

    /**
     * A fresh adapter is made on each opening; a tap reports a path and a mode number, which
     * loadStickerWithAd turns into backgroundMode and a filter load.
     */
    private void openEffectList(){
        EffectThumbAdapter effectAdapter=new EffectThumbAdapter(getApplicationContext(),
                (path, what) -> loadStickerWithAd(path,what), backgroundBitmap);
        effectRecycler.setAdapter(effectAdapter);
    }

    /**
     * One entry per EffectType value in declaration order; selections go to onEffectSelected with
     * the tapped position.
     */
    private void openDuoToneList(){
        EffectPresetAdapter colorAdapter=new EffectPresetAdapter(getApplicationContext(),
                Arrays.asList(EffectType.values()),
                (v, colorFilter, item) -> onEffectSelected(v,colorFilter,item), userPhotoBitmap);
        duoToneRecycler.setAdapter(colorAdapter);
    }
    /**
     * A GIF background hides the effect and shape buttons, so those tools are offered only over a
     * bitmap background.
     */
    private void showImageOrGif(boolean isGif){
        if(isGif){
            gifImageView.setVisibility(View.VISIBLE);
            fullImageView.setVisibility(View.GONE);
            effectButton.setVisibility(View.GONE);
            shapesButton.setVisibility(View.GONE);
        }else{
            fullImageView.setVisibility(View.VISIBLE);
            gifImageView.setVisibility(View.GONE);
            effectButton.setVisibility(View.VISIBLE);
            shapesButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The downloaded bitmap becomes the filter argument and the current backgroundBitmap the
     * target, so the outcome depends on backgroundMode at the moment the load finishes.
     */
    private void loadBackgroundFromUrl(String url){
        Glide.with(this)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        applyFilter(resource,backgroundBitmap);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Restores the text input to empty, black text in the Verdana asset font, and drops any chosen
     * style so the next add uses the default.
     */
    private void resetTextInput(){
        if(!textInput.getText().toString().isEmpty()){
            textInput.getText().clear();
        }
        textInput.setTextColor(Color.BLACK);
        textInput.setTypeface(FontUtils.getTypeface(getApplicationContext(), "Verdana Ref.ttf"));
        selectedTextStyle=null;
    }

    /**
     * Same reset for the solid text panel, also resetting the shared solidTextProperties.
     */
    private void resetSolidText(){
        if(!solidTextInput.getText().toString().isEmpty()){
            solidTextInput.getText().clear();
        }
        solidTextInput.setTextColor(Color.BLACK);
        solidTextInput.setTypeface(FontUtils.getTypeface(getApplicationContext(), "Verdana Ref.ttf"));
        solidTextProperties.reset(getApplicationContext());
    }

    private void loadStickerWithAd(String url, int what) {
        // backgroundMode must be set before applyFilter, since applyEffect reads it on the worker
        // side.
        backgroundMode = what;

        // Modes 0 to 2 ignore the filter bitmap, so a preview is produced right away with null;
        // the URL load below then runs applyFilter again with the loaded bitmap. Example: what = 1
        // gives an ImageFilterUtils preview at once, then another when the URL arrives.
        if (what == 0) {
            applyFilter(null, backgroundBitmap);
        } else if(what==1){
            applyFilter(null, backgroundBitmap);
        }else if(what==2){
            applyFilter(null, backgroundBitmap);
        }

        // Both ad outcomes continue to the same load, so the effect is applied whether or not an
        // interstitial was shown.
        if (AdManager.requiresAd(what)) {
            adManager.showInterstitial(new AdManager.AdCallback() {
                @Override
                public void onAdNotAvailable() {
                    loadBackgroundFromUrl(url);
                }

                @Override
                public void onAdClosed() {
                    loadBackgroundFromUrl(url);
                }
            });
        } else {
            loadBackgroundFromUrl(url);
        }
    }

    /**
     * Any frame change of a GIF sticker redraws the whole sticker view, since the drawable has no
     * view of its own.
     */
    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        stickerView.invalidate();
        Log.d("VAPORGRAM", "invalidateDrawable: ");

    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        stickerView.postDelayed(what,when);
        Log.d("VAPORGRAM", "schedule Drawable: ");
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        stickerView.removeCallbacks(what);
        Log.d("VAPORGRAM", "unschedule Drawable: ");

    }

    /**
     * Replaces an edited sticker with the image at path while keeping its placement. Glide loads
     * it sized to the old sticker's width and height, and addStickerFromBitmap adds it. The saved
     * matrix and flip flags are then set on the sticker getCurrentSticker returns after the add.
     * isGif is passed on as addStickerFromBitmap's alpha flag.
     */
    private void reloadStickerImage(String path, boolean isGif, boolean isFlipH, boolean isFlipV
            , int maxU, int maxM, Matrix trackingMatrix) {

        Glide.with(getApplicationContext())
                .asBitmap().load(path)
                .e(com.bumptech.glide.load.n.j.b)
                .a0(true)
                .override(maxU, maxM)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        addStickerFromBitmap(resource, path, isGif);
                        if(stickerView.getCurrentSticker()!=null){
                            stickerView.getCurrentSticker().setMatrix(trackingMatrix);
                            stickerView.getCurrentSticker().setFlippedVertically(isFlipV);
                            stickerView.getCurrentSticker().setFlippedHorizontally(isFlipH);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

    }

    /**
     * Rebuilds the style list over textStyles on each opening and switches from the main menu to
     * the text panel; a tap only records the style, it adds nothing.
     */
    private void showTextStyles() {
        RecyclerView.Adapter textStyleAdapter =
                new TextStyleAdapter(getApplicationContext(),textStyles,
                        (style, position)->{
                    setSelectedTextStyle(style,position);
                });
        hidePanels();
        menuPanel.setVisibility(View.GONE);
        textConfigPanel.setVisibility(View.VISIBLE);
        textStyleRecycler.setAdapter(textStyleAdapter);
    }

    @Override
    public void onGifLoaded(com.bumptech.glide.load.resource.gif.GifDrawable resource, String gifPath) {
        ByteBuffer byteBuffer = resource.getBuffer();
        try {

            gifDrawable = new GifDrawable(byteBuffer);
            gifImageView.setImageDrawable(gifDrawable);
            gifDrawable.start();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        showImageOrGif(true);
        dismissFontDialog();
    }

    private void setSelectedTextStyle(TextStyleProperties style, int position) {
        selectedTextStyle=style;
    }

    //Function for saving then open out Editors
    private void openOrCrop(Activity activity, String path
            , int toCode, String tempName,Bitmap bitmap, boolean crop, boolean isSticker){
        // A non-null path skips writing the bitmap. Without crop the editor gets the path
        // directly; with crop it goes to CropImage with PNG output and the given request code. A
        // null path, as for text stickers, makes saveAndOpen write the bitmap to a temp file
        // first. Example: cropping a text sticker saves "stickerImage.png" and returns under 6006.
        if(path!=null){
            if(!crop){
                startEditorActivity(activity,"path",path, toCode, isSticker);
            }else{
                // Any path containing "http" is fetched into a local file by Glide first, because
                // the cropper is given a file Uri.
                if(path.contains("http")){
                    Glide
                            .with(this)
                            .k()
                            .load(path)
                            .into(new CustomTarget<File>() {
                                @Override
                                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                    CropImage.CropOptionsBuilder cropObj=
                                            CropImage.of(UriUtils.file2Uri(resource));
                                    cropObj.setAutoZoomEnabled(true);
                                    cropObj.setGuidelinesEnabled(false);
                                    cropObj.setAspectRatioLocked(false);
                                    cropObj.setOutputCompressFormat(Bitmap.CompressFormat.PNG);
                                    cropObj.start(CustomCreator.this,toCode);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                }else{
                    CropImage.CropOptionsBuilder cropObj=
                            CropImage.of(UriUtils.file2Uri(FileUtils.getFileByPath(path)));
                    cropObj.setAutoZoomEnabled(true);
                    cropObj.setGuidelinesEnabled(false);
                    cropObj.setAspectRatioLocked(false);
                    cropObj.setOutputCompressFormat(Bitmap.CompressFormat.PNG);
                    cropObj.start(this,toCode);

                }
            }
        }else{
            saveAndOpen(activity,toCode,tempName, bitmap, crop, isSticker);
        }

    }

    //Opens an editor activity with the given path extra and waits for its result
    private void startEditorActivity(Activity activity,String key, String value,
                                     int toCode, boolean isSticker){
        // Only the class of the passed instance is used, to target the Intent; every editor also
        // receives "IMG_SIZE" 1500 and, for stickers, "isSticker" true.
        Intent actIntent=new Intent(this,activity.getClass());
        actIntent.putExtra(key,value);
        actIntent.putExtra("IMG_SIZE", 1500);
        if(isSticker)
            actIntent.putExtra("isSticker", true);
        startActivityForResult(actIntent,toCode);
    }

    /**
     * Writes the bitmap to a PNG temp file named tempName off the main path, then opens either the
     * editor activity or the cropper with that file under toCode. The overlay shown here is hidden
     * in both outcome callbacks.
     */
    private void saveAndOpen(Activity activity,int toCode, String tempName,Bitmap bitmap, boolean crop, boolean isSticker){
        // the loading animation is shown before saving starts
        loadingFrame.setVisibility(View.VISIBLE);
        // The file path is reported only after the bitmap is written and the stream is closed.
        // Errors from creating or writing the temp file reach the error branch.
        n.d.a.a.a saveAndOpen = n.d.a.a.a.c(taskEmitter -> {
            try {
                File tempFile = FileStorage.createTempFile(tempName);
                String savedFilePath = tempFile.getAbsolutePath();
                OutputStream newOne;
                try {
                    newOne = new FileOutputStream(tempFile);
                    // crop selects 70, otherwise 100, as the quality argument for the PNG write.
                    bitmap.compress(Bitmap.CompressFormat.PNG, crop ? 70 : 100, newOne);
                    newOne.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rethrowing lets the outer catch send the failure to taskEmitter.b, so a
                    // write error reaches the error callback instead of reporting a path.
                    throw e;
                }

                // The path is handed on only after compress and close have returned without error.
                taskEmitter.c(savedFilePath);
            } catch (Exception e) {
                taskEmitter.b(e);
            }
        });
        saveAndOpen.f(n.d.a.a.f.c.a());
        saveAndOpen.e(n.d.a.a.f.c.b());
        saveAndOpen.d(new d<String>() {
            @Override
            public void c(Throwable t) {
                // This branch logs and hides loadingFrame.
                Log.e("VAPORGRAM", "saveAndGoToActivity throw error" + t.getMessage());
                loadingFrame.setVisibility(View.INVISIBLE);

            }

            @Override
            public void a(String savedPath) {
                loadingFrame.setVisibility(View.INVISIBLE);
                // A null or empty path ends here with only the overlay hidden.
                if (savedPath != null && !savedPath.isEmpty()) {
                    if (!crop) {
                        // open editor activity
                        startEditorActivity(activity, "path", savedPath, toCode, isSticker);
                    } else {
                        CropImage.CropOptionsBuilder cropObj =
                                CropImage.of(UriUtils.file2Uri(FileUtils.getFileByPath(savedPath)));
                        cropObj.setAutoZoomEnabled(true);
                        cropObj.setGuidelinesEnabled(false);
                        cropObj.setAspectRatioLocked(false);
                        cropObj.setOutputCompressFormat(Bitmap.CompressFormat.PNG);
                        cropObj.start(CustomCreator.this, toCode);
                    }
                }
            }
        });
    }

    /**
     * Hides each of the six tool panels that is visible; menuPanel is left alone, and each caller
     * sets its visibility right after.
     */
    private void hidePanels(){
        if(effectConfigPanel.getVisibility()==View.VISIBLE){
            effectConfigPanel.setVisibility(View.GONE);
        }
        if(stickerPanel.getVisibility()==View.VISIBLE){
            stickerPanel.setVisibility(View.GONE);
        }
        if(bubbleConfigPanel.getVisibility()==View.VISIBLE){
            bubbleConfigPanel.setVisibility(View.GONE);
        }
        if(textConfigPanel.getVisibility()==View.VISIBLE){
            textConfigPanel.setVisibility(View.GONE);
        }
        if(textSolidConfigPanel.getVisibility()==View.VISIBLE){
            textSolidConfigPanel.setVisibility(View.GONE);
        }
        if(duoToneConfigPanel.getVisibility()==View.VISIBLE){
            duoToneConfigPanel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. 34962 carries raw picker results, which mediaPicker
        // resolves and forwards to handlePickedFile with the picker's own request code. 5005 is a
        // shape crop, 6006 a sticker crop, 4004 the eraser, 9090 the text generator, 999 the text
        // maker, 777 the bubbles and 888 the frame maker.
        if(resultCode == RESULT_OK){
            if(requestCode == 34962){
                mediaPicker.handleResult(requestCode, resultCode, data,
                        this,(file, uri, filePath
                                , requestToCode)
                                -> handlePickedFile(file,uri,filePath, requestToCode));
            }else if(requestCode == 5005){
                if (data == null) {
                    return;
                }

                // Results without extras stop here before CropImage.getActivityResult reads them.
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }

                CropImageView.CropResult resultC = CropImage.getActivityResult(data);
                if (resultC != null) {
                    Uri croppedImageUri = resultC.getUri();

                    // A crop result that arrives while the shape dialog is already open is
                    // dropped.
                    if (!shapeCropController.isShowing()) {
                        Bitmap finalPic=ImageUtils.getBitmap(UriUtils.uri2File(croppedImageUri));
                        // The cropped file is decoded, then scaled by Glide to fit 500 by 500
                        // before the shape dialog gets it.
                        Glide.with(this)
                                .asBitmap()
                                .load(finalPic)
                                .override(500 ,500)
                                .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Bitmaps with alpha open with the circle shape, opaque ones with
                                // the square.
                                shapeCropController.show(resource,
                                        (resource.hasAlpha() ? ShapeCropController.ShapeType.CIRCLE : ShapeCropController.ShapeType.SQUARE));
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });

                    }
                }
            }else if(requestCode == 6006){
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }

                CropImageView.CropResult resultCrop = CropImage.getActivityResult(data);
                if (resultCrop != null) {
                    Uri croppedImageUri = resultCrop.getUri();
                    String cropPath = UriUtils.uri2File(croppedImageUri).getAbsolutePath();
                    // The old sticker's matrix, flips and size are read before it is removed,
                    // because the replacement arrives later from Glide. The old one is removed
                    // right away, and the new one is added in the load callback.
                    if(stickerView.getCurrentSticker()!=null){
                        Matrix matrixed= stickerView.getCurrentSticker().getMatrix();
                        boolean isFlipV=stickerView.getCurrentSticker().isFlippedVertically();

                        reloadStickerImage(cropPath,false,stickerView.getCurrentSticker().isFlippedHorizontally(),
                                isFlipV,stickerView.getCurrentSticker().getWidth(),
                                stickerView.getCurrentSticker().getHeight(),matrixed);
                        stickerView.removeCurrentSticker();
                    }

                }
            }else if(requestCode == 4004){
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }else {
                    // The eraser returns its output file under "removedImage"; the sticker is
                    // replaced the same way as after a crop.
                    String removedPath=(String)data.getExtras().get("removedImage");

                    if(removedPath!=null){

                        if(stickerView.getCurrentSticker()!=null){
                            Matrix matrixed= stickerView.getCurrentSticker().getMatrix();
                            boolean isFlipV=stickerView.getCurrentSticker().isFlippedVertically();

                            reloadStickerImage(removedPath,false,stickerView.getCurrentSticker().isFlippedHorizontally(),
                                    isFlipV,stickerView.getCurrentSticker().getWidth(),
                                    stickerView.getCurrentSticker().getHeight(),matrixed);
                            stickerView.removeCurrentSticker();
                        }
                    }
                }
            }else if(requestCode == 9090){
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }else {
                    // The extras "text", "font" and "color" build a new local properties object,
                    // so the solid text panel's shared solidTextProperties stays unchanged.
                    String method = (String)data.getExtras().get("text");
                    String font = (String)data.getExtras().get("font");
                    int color = (Integer)data.getExtras().get("color");
                    TextSolidProperties solidTextProperties= new TextSolidProperties();
                    solidTextProperties.setTextContent(method);
                     // Font names from the generator are looked up under the "fonts/" asset
                     // folder.
                     Typeface typeface=
                             FontUtils.getTypeface(getApplicationContext(),"fonts/"+font);
                    solidTextProperties.setTextFont(typeface);
                    solidTextProperties.setTextColor(color);
                    stickerView.addSolidText(this,getApplicationContext(),solidTextProperties,loadingFrame);
                }
            }else if (requestCode == 999){
                // The text maker stores a new style, so the list is rebuilt as defaults plus saved
                // user styles. The current input text is added with the last entry of that list.
                userTextStyles =textStyleStorage.getTextStyleList("ListTextStylesByUser");
                textStyles.clear();
                textStyles.addAll(RichTextDefaults.getDefaultStyles(getApplicationContext()));
                textStyles.addAll(userTextStyles);
                stickerView.addStyledText(textInput.getText().toString()
                        ,this,getApplicationContext(),textStyles.get(textStyles.size()-1),loadingFrame);
                hidePanels();
                menuPanel.setVisibility(View.VISIBLE);
            }else if (requestCode == 777){
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }else {
                    // The bubble screen returns an image path under "BUBBLE". Panels are hidden
                    // and the menu shown even when no path came back.
                    String bubblePath=(String)data.getExtras().get("BUBBLE");
                    if(bubblePath!=null){
                        // Only a non-null path is loaded; the resulting bitmap is added as a
                        // sticker through addStickerFromBitmap.
                        Glide.with(this)
                                .asBitmap()
                                .load(bubblePath)
                                .e(com.bumptech.glide.load.n.j.b)
                                .a0(true)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        addStickerFromBitmap(resource,bubblePath,false);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                    }
                    hidePanels();
                    menuPanel.setVisibility(View.VISIBLE);
                }
            }else if (requestCode == 888){
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }else {
                    // The frame maker returns its file under "FrameByUser", which is decoded on
                    // the main thread and added as a sticker.
                    String frameDone=(String) data.getExtras().get("FrameByUser");
                    if(frameDone!=null){
                        addStickerFromBitmap(ImageUtils.getBitmap(frameDone),frameDone,false);
                    }
                }
            }

        }else{
            // Every non-OK result, for any request code, is only logged.
            Log.d("VAPORGRAM", "The back button pressed");

        }
    }

    /**
     * Routes a picked file by the code passed to mediaPicker.pick: 111 sets the background, 7007
     * adds a sticker, 666 starts a shape crop and 1010 opens the frame maker. Any other code is
     * ignored.
     */
    private void handlePickedFile(File file, Uri uri, String filePath, int requestToCode) {

        if(requestToCode==111){
            Uri croppedImageUri = UriUtils.file2Uri(file);
            // A ".gif" name switches to the animated background; a read error leaves the current
            // background in place.
            if (file.getName().endsWith(".gif")) {
                try {
                    gifDrawable=new GifDrawable(file);
                    gifImageView.setImageDrawable(gifDrawable);
                    gifDrawable.start();
                    showImageOrGif(true);
                    playLandingAnimation();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                Bitmap backPic=ImageUtils.getBitmap(UriUtils.uri2File(croppedImageUri).getAbsolutePath());
                backgroundBitmap=backPic;
                // Both fields refer to the new bitmap, so it is at once the current background and
                // the restore point.
                originalBitmap =backgroundBitmap;
                fullImageView.setImageBitmap(backgroundBitmap);
                showImageOrGif(false);
                playLandingAnimation();
            }
        }else if (requestToCode==7007) {


            // A path ending in "gif" becomes an animated sticker; any other file is decoded and
            // trimmed through addStickerFromBitmap.
            if(!file.getAbsolutePath().endsWith("gif")){
                Bitmap bitmap=ImageUtils.getBitmap(file.getAbsolutePath());
                addStickerFromBitmap(bitmap,file.getAbsolutePath(),false);
            }else {
                addGifSticker(file.getAbsolutePath());
            }

        } else if (requestToCode==666) {
            openCropOrFrame(file, true);
        } else if (requestToCode==1010) {
            openCropOrFrame(file,false);
        }
    }

    /**
     * With toCrop the picture goes to the free cropper under 5005, whose result then opens the
     * shape dialog. Otherwise FrameMakerActivity receives the path and answers under 888.
     */
    public void openCropOrFrame(File picFromGallery, boolean toCrop) {
        if(toCrop){
            CropImage.CropOptionsBuilder cropObj=
                    CropImage.of(UriUtils.file2Uri(picFromGallery));
            cropObj.setAutoZoomEnabled(true);
            cropObj.setGuidelinesEnabled(false);
            cropObj.setAspectRatioLocked(false);
            cropObj.setOutputCompressFormat(Bitmap.CompressFormat.PNG);
            cropObj.start(this,5005);
        }else{
            Intent frameIntent=new Intent(this, FrameMakerActivity.class);
            frameIntent.putExtra("path",picFromGallery.getAbsolutePath());
            startActivityForResult(frameIntent,888);
        }
    }

    /**
     * The three pro-only bubble entries (black, fb and pink) each lead here or to the two handlers
     * below; all three close the panels, show the menu and open ProActivity.
     */
    private void openProFromBubble(View v){
        hidePanels();
        menuPanel.setVisibility(View.VISIBLE);
        ActivityUtils.startActivity(ProActivity.class);
    }

    private void openProFromCrop(View v){
        hidePanels();
        menuPanel.setVisibility(View.VISIBLE);
        ActivityUtils.startActivity(ProActivity.class);
    }

    private void openProFromMenu(View v){
        hidePanels();
        menuPanel.setVisibility(View.VISIBLE);
        ActivityUtils.startActivity(ProActivity.class);
    }
    @Override
    public void onBackgroundChanged(Bitmap newBackground) {
        backgroundBitmap =newBackground;
        originalBitmap =backgroundBitmap.copy(Bitmap.Config.ARGB_8888,true);
        fullImageView.setImageBitmap(backgroundBitmap);
        // Switching to the bitmap view also brings back the effect and shape buttons hidden for
        // GIF backgrounds.
        showImageOrGif(false);
        dismissFontDialog();
        playLandingAnimation();
    }

    /**
     * Both bubble screens answer under 777, handled in onActivityResult.
     */
    private void openPixelBubbles(View v){
        hidePanels();
        menuPanel.setVisibility(View.VISIBLE);
        MediaSaver.startForResult(this,new PixelBubble(),777);
    }
    private void openIosBubbles(View v){
        hidePanels();
        menuPanel.setVisibility(View.VISIBLE);
        MediaSaver.startForResult(this,new iOSBubbleActivity(),777);
    }
    /**
     * Opens the stroke text dialog only if it exists and is not already showing.
     */
    private void openStrokeText(View v){
        if(strokeTextController !=null){
            if(!strokeTextController.isShowing()){
                strokeTextController.show();
            }
        }
    }
    @Override
    public void onBackPressed() {
       // The first visible tool panel, checked in this order, is closed through its own Back
       // button so its restore logic runs. With no panel open, backgroundFilterController is shown
       // if not already showing. super.onBackPressed is never called, so Back never finishes the
       // activity directly.
       if(effectConfigPanel.getVisibility() == View.VISIBLE){
           effectBack.performClick();
       }else if(bubbleConfigPanel.getVisibility() == View.VISIBLE){
           bubbleBack.performClick();
       }else if(textConfigPanel.getVisibility() == View.VISIBLE){
           textBack.performClick();
       }else if(textSolidConfigPanel.getVisibility() == View.VISIBLE){
            solidTextBack.performClick();
       }else if(duoToneConfigPanel.getVisibility() == View.VISIBLE){
           duoToneBack.performClick();
       }else if(backgroundFilterController !=null&&
                !backgroundFilterController.isShowing()){
           backgroundFilterController.show();
       }


    }

    /**
     * Both ad outcomes end in saveSticker, so saving goes ahead whether or not an ad was shown.
     */
    private void saveWithAd(View v){
        adManager.showInterstitial(new AdManager.AdCallback() {
            @Override
            public void onAdNotAvailable() {
                saveSticker();
            }

            @Override
            public void onAdClosed() {
                saveSticker();
            }
        });
    }
    public void saveSticker() {
        // A new collector sized to stickerView is made on every save; onSaveAnimationRequested
        // later uses this instance.
        stickerCollector =new StickerCollector(this, getApplicationContext(),stickerView,stickerView.getWidth(),stickerView.getHeight());


        // A visible GIF background with a drawable, or at least one collected sticker, opens the
        // export dialog with the animation option. Only with no stickers and no visible GIF view
        // is the view captured at once and saved as a still image.
        if(gifImageView.getVisibility() == View.VISIBLE
                && gifDrawable !=null){
          if(saveOptionsController!=null&&
                  !saveOptionsController.isShowing()){
              saveOptionsController.show(ExportDialog.SaveOption.SAVE_ANIMATION_OPTION);
          }
        }else if(stickerCollector.getStickers().size()>0){
            if(saveOptionsController!=null&&
                    !saveOptionsController.isShowing()){
                saveOptionsController.show(ExportDialog.SaveOption.SAVE_ANIMATION_OPTION);
            }
        }else if(stickerCollector.getStickers().size()==0 &&
                gifImageView.getVisibility()!= View.VISIBLE){
            FontListAdapter frameAdapter=new FontListAdapter();
            saveStickerResult(frameAdapter.captureView(stickerView));
        }

    }
    /**
     * Shows the overlay and runs applyEffect with toWhat as the base and filter as the overlay. A
     * non-null result becomes effectBitmap and is shown. The background itself changes only when
     * applyBackgroundChanges commits the preview. An error is logged and hides the overlay.
     */
    public void applyFilter(Bitmap filter, Bitmap toWhat) {
        loadingFrame.setVisibility(View.VISIBLE);

        n.d.a.a.a effectTask = n.d.a.a.a.c(taskEmitter -> {
            applyEffect(toWhat,filter,taskEmitter);

        });

        effectTask.f(n.d.a.a.f.c.a());
        effectTask.e(n.d.a.a.f.c.b());
        effectTask.d(new d<Bitmap>() {
            @Override
            public void c(Throwable t) {
                Log.e("VAPORGRAM", "setEffectSelected throw error" + t.getMessage());
                loadingFrame.setVisibility(View.INVISIBLE);
            }

            @Override
            public void a(Bitmap effectPic) {
                loadingFrame.setVisibility(View.INVISIBLE);
                if(effectPic!=null){
                    effectBitmap=effectPic;
                    fullImageView.setImageBitmap(effectBitmap);
                    loadingFrame.setVisibility(View.INVISIBLE);
                }

            }
        });

    }
    /**
     * filter matters only for modes above 2. There it is blended over backgroundImage at 0.7
     * strength. If the blend filter can't be built, an error is reported back.
     */
    private void applyEffect(Bitmap backgroundImage, Bitmap filter,n.d.a.a.c taskEmitter) {

        // The shared gpuImage serves both mode 2 and the blend branch; the blend branch sets its
        // filter on it before rendering. Any exception thrown by a filter step is passed to
        // taskEmitter.b.
        try {

            if (backgroundMode==0){
                taskEmitter.c(backgroundImage);
            }else if(backgroundMode==1){
                taskEmitter.c(ImageFilterUtils.apply(backgroundImage));
            }else if(backgroundMode==2){
                taskEmitter.c(GpuFilterUtils.apply(backgroundImage,gpuImage));
            }else{

                jp.co.cyberagent.android.gpuimage.f.k_2 screenCanvasFilter = BlendFilterFactory.create(getApplicationContext(),
                        BlendFilterFactory.BlendMode.BLEND_ALPHA, filter, 0.7f, 2,0);
                if (screenCanvasFilter != null) {
                    gpuImage.setFilter(screenCanvasFilter);
                    Bitmap transparentBitmap=gpuImage.getBitmapWithFilterApplied(backgroundImage);
                    gpuImage.i();
                    taskEmitter.c(transparentBitmap);
                } else {
                    taskEmitter.b(new IllegalStateException("Blend filter unavailable"));
                }
            }


        } catch (Exception e) {
            taskEmitter.b(e);
        }
    }

    private void cycleAspectRatio(View v){
       // Example with five ratios: index 4 becomes 5, which exceeds size - 1 = 4, so it wraps to 0
       // and 9:16 is applied again.
       aspectRatioIndex++;
       if(aspectRatioIndex<=aspectRatios.size()-1){
           selectAspectRatio(aspectRatioIndex);
       }else{
           aspectRatioIndex=0;
           selectAspectRatio(0);
       }
    }

    /**
     * Updates the button label, picks portrait or landscape placement, sets the frame's width and
     * height ratio and plays the landing animation.
     */
    private void selectAspectRatio(int spot) {
        aspectRatioButton.setText(aspectRatios.get(spot).getAspectRatioName());

        // Only a width smaller than the height counts as portrait. 9:16 and 2:3 use the portrait
        // layout, while 4:3, 16:9 and 1:1 use the landscape one.
        if(aspectRatios.get(spot).getAspectRatioX() < aspectRatios.get(spot).getAspectRatioY()){
           setPreviewLayout(false);
       }else{
           setPreviewLayout(true);
       }
       aspectRatioLayout.setAspectRatioWidth(aspectRatios.get(spot).getAspectRatioX());
       aspectRatioLayout.setAspectRatioHeight(aspectRatios.get(spot).getAspectRatioY());

       YoYo.with(Techniques.Landing).playOn(aspectRatioLayout);
    }

    /**
     * Mode 0, or no preview yet, has nothing to commit, so Done acts like Back. Otherwise the preview becomes both the
     * background and the restore point.
     */
    private void applyBackgroundChanges(View v){
        if(backgroundMode ==0 || effectBitmap == null){
           // effectBack is wired to restoreBackground, so this branch discards any preview and
           // shows originalBitmap again.
           effectBack.performClick();
        }else{
            backgroundBitmap =effectBitmap;
            // Both fields now refer to the committed preview, so a later Back on a new effect
            // returns to this image.
            originalBitmap = backgroundBitmap;
            fullImageView.setImageBitmap(backgroundBitmap);
            hidePanels();
            menuPanel.setVisibility(View.VISIBLE);
            playLandingAnimation();
        }
    }

    /**
     * Drops any uncommitted effect preview by putting the restore point back in the image view and
     * returning to the menu.
     */
    private void restoreBackground(View v){
        backgroundBitmap = originalBitmap;
        fullImageView.setImageBitmap(backgroundBitmap);
        hidePanels();
        menuPanel.setVisibility(View.VISIBLE);
        playLandingAnimation();
    }
    /**
     * Picks a picture under 1010, which handlePickedFile sends to the frame maker.
     */
    private void showAppFrames(View v){
        mediaPicker.attach(this);
        mediaPicker.setMediaType(MediaPicker.MediaType.PICTURES);
        mediaPicker.pick(1010);
    }

    /**
     * Discards any duotone preview by restoring the saved user photo.
     */
    private void restoreUserPhoto(View v){
        hidePanels();
        menuPanel.setVisibility(View.VISIBLE);
        userPhotoBitmap = originalUserPhoto;
        userPhotoView.setImageBitmap(userPhotoBitmap);
        playLandingAnimation();
    }

    private  void applyUserPhoto(View v){
        // The preview is committed only if an entry other than 0 was picked and both colours are
        // non-zero. Otherwise duoToneBack restores the saved photo. The panel-closing steps below
        // run in both cases.
        if(pendingEffectType == 0 || effectRed==0 ||
                effectGreen ==0){
            duoToneBack.performClick();
        }else {
            // filteredBackground becomes both the current photo and the restore point for the next
            // duotone session.
            userPhotoBitmap = filteredBackground;
            originalUserPhoto = userPhotoBitmap;
            userPhotoView.setImageBitmap(userPhotoBitmap);
        }
        hidePanels();
        menuPanel.setVisibility(View.VISIBLE);
        playLandingAnimation();

    }

    private void goBack(View v){
        onBackPressed();
    }

    /**
     * Marks the colour target as text before the picker opens, so onColorChanged recolours the
     * solid text.
     */
    private void openTextColors(View v){
        colorTarget =ColorController.ColorTarget.TEXT;
        if(colorController!=null && !colorController.isShowing()){
            colorController.show();
        }
    }

    private void openTextMaker(View v){
        // The text maker needs non-empty input, because on its return under 999 this input is
        // added with the new style; empty input shakes the field and shows a toast instead.
        if(textInput!=null && !textInput.getText().toString().isEmpty()){
            MediaSaver.startForResult(this, new TextMakerActivity(), 999);
        }else{
            YoYo.with(Techniques.Shake)
                    .playOn(textInput);
            ToastUtils.r(StringUtils.getString(R.string.add_txt));

        }
    }

    /**
     * The generator returns text, font and colour under 9090, which become a solid text sticker.
     */
    private void openTextGenerator(View v){
        Intent intent=new Intent(this,TextGenerator.class);
        startActivityForResult(intent,9090);
    }

    private void openStyleDialog(View v){
        // The dialog is shown only if it is neither showing nor attached. The fragment tag depends
        // on the editor type.
        if(fontDialog!=null && !fontDialog.isShowing()){
            if(!fontDialog.isAdded()){
                fontDialog.show(getSupportFragmentManager(),
                        "retrowave".equalsIgnoreCase(editorType)?
                                "Retrowave":"VPCreator");
            }
        }
    }
    /**
     * Picks a picture under 666, which handlePickedFile sends through the free cropper (5005) into
     * the shape dialog.
     */
    private void openMediaPickerForRequest(View v){
        mediaPicker.attach(this);
        mediaPicker.setMediaType(MediaPicker.MediaType.PICTURES);
        mediaPicker.pick(666);
    }

    /**
     * Marks the colour target as the background, so onColorChanged draws the colour over
     * backgroundBitmap.
     */
    private void openBackgroundColors(View v){
        colorTarget =ColorController.ColorTarget.BACKGROUND;
        if(colorController!=null && !colorController.isShowing()){
            colorController.show();
        }
    }
    private void openRetroText(View v){
        if(retroTextController !=null){
            if(!retroTextController.isShowing()){
                retroTextController.show();
            }
        }
    }

    /**
     * Fields are reset each time the panel opens, so earlier text, colour and font do not carry
     * over.
     */
    private void openSolidTextPanel(View v){
        hidePanels();
        menuPanel.setVisibility(View.GONE);
        textSolidConfigPanel.setVisibility(View.VISIBLE);
        resetSolidText();
    }


    private void openBubbleConfig(View v){
        hidePanels();
        menuPanel.setVisibility(View.GONE);
        bubbleConfigPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Saves a captured still image as "frame.png" through FileSaver and opens the result. The
     * saving dialog stays up until the outcome callback; on success with a non-empty path it is
     * dismissed before MediaSaver.openResult.
     */
    public void saveStickerResult(Bitmap bitmap){

        savingController.show(StringUtils.getString(R.string.saving));

        if(stickerView!=null){
            // When stickers exist the icon list is emptied; onStickerAdded puts it back when
            // another sticker is added.
            if (stickerView.getStickerCount() >0) {
                hideStickerIcons();
            }
        }

        n.d.a.a.a saveTask = n.d.a.a.a.c(taskEmitter -> {
            try {
                String rslt=FileSaver.saveBitmap(getApplicationContext(),
                        "frame.png",bitmap,true);
                taskEmitter.c(rslt);
            } catch (Exception e) {
                taskEmitter.b(e);
            }

        });
        saveTask.f(n.d.a.a.f.c.a());
        saveTask.e(n.d.a.a.f.c.b());

        saveTask.d(new d<String>() {
            @Override
            public void c(Throwable t) {
                // On failure the saving dialog is dismissed and the error is only logged.
                Log.e("VAPORGRAM", "saveTask throw error");
                if(savingController!=null && savingController.isShowing()){
                    savingController.dismiss();
                }

            }

            @Override
            public void a(String data) {
                loadingFrame.setVisibility(View.INVISIBLE);
                if (data != null && !data.isEmpty()) {
                    if(savingController!=null && savingController.isShowing()){
                        savingController.dismiss();
                    }
                    MediaSaver.openResult(data, CustomCreator.this);
                }
            }

        });

    }

    private void openEffects(View v){
        // Clearing the preview makes Done act like Back until applyFilter produces a new one.
        effectBitmap = null;
        hidePanels();
        menuPanel.setVisibility(View.GONE);
        effectConfigPanel.setVisibility(View.VISIBLE);
        openEffectList();
    }

    /**
     * Switches from the menu to the duotone panel and rebuilds its list from the current
     * userPhotoBitmap.
     */
    private void openDuoTone(View v){

        hidePanels();
        menuPanel.setVisibility(View.GONE);
        duoToneConfigPanel.setVisibility(View.VISIBLE);
        openDuoToneList();
    }

    private void addSolidText(View v){
        // The keyboard is hidden before the check, so it closes even when the input is empty.
        LayoutManagers.hideKeyboard(solidTextInput);
        if(!solidTextInput.getText().toString().isEmpty()){
            solidTextProperties.setTextContent(solidTextInput.getText().toString());
            // The shared properties object holds the font and colour chosen in this panel; the
            // solid Back button then returns to the menu.
            stickerView.addSolidText(this,getApplicationContext(),solidTextProperties,loadingFrame);
            solidTextBack.performClick();
        }else{
            ToastUtils.r(StringUtils.getString(R.string.add_txt));
        }
    }

    private void addTextSticker(View v){
        LayoutManagers.hideKeyboard(textInput);
        if(!textInput.getText().toString().isEmpty()){
            // A chosen style wins; without one the first style in textStyles, always a built-in
            // one, is used.
            if(selectedTextStyle != null){
                stickerView.addStyledText(textInput.getText().toString()
                        ,this,getApplicationContext(),selectedTextStyle,loadingFrame);
            }else {
                stickerView.addStyledText(textInput.getText().toString()
                        , this, getApplicationContext(), textStyles.get(0),loadingFrame);
            }
            // textBack is wired to showMenuAgain, so adding text also closes the text panel.
            textBack.performClick();
        }else{
            YoYo.with(Techniques.Shake)
                    .playOn(textInput);
            ToastUtils.r(StringUtils.getString(R.string.add_txt));
        }
    }

    /**
     * Clears the input and style before showing the style list, so each text session starts fresh.
     */
    private void resetAndShowText(View v){
        resetTextInput();
        showTextStyles();
    }

    private void openFontPicker(View v){
        if(fontController!=null && !fontController.isShowing()){
            fontController.show();
        }
    }

    /**
     * These four tap handlers, for the sticker view, its wrapper, the image view and the GIF view,
     * all hide the sticker handles and the sticker panel.
     */
    private void hideStickerIconsListener(View v){
        hideStickerIcons();
    }

    private void closeStickerPanel(View v){
        hideStickerIcons();
    }

    private void  closeStickerPanelOnPhoto(View v){
        hideStickerIcons();
    }
    private void  closeStickerPanelOnBackground(View v){
        hideStickerIcons();
    }

    /**
     * Clears the selection handles by giving stickerView an empty icon list, and closes the
     * sticker panel if it is open.
     */
    public void hideStickerIcons(){
        if(stickerView.getIcons().size()>0){
            stickerView.setIcons(new ArrayList<>());
        }
        if(stickerPanel.getVisibility()==View.VISIBLE){
            stickerPanel.setVisibility(View.GONE);
        }

    }

    @Override
    public void onExitConfirmed(boolean yesExit) {
        if(yesExit){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

    }

    /**
     * Picks a picture under 111, which handlePickedFile makes the new background, bitmap or GIF.
     */
    @Override
    public void onPickImageRequested() {
        mediaPicker.attach(this);
        mediaPicker.setMediaType(MediaPicker.MediaType.PICTURES);
        mediaPicker.pick(111);
        dismissFontDialog();
    }

    @Override
    public void onProRequested() {
        startActivity(new Intent(this, ProActivity.class));
    }

    @Override
    public void onColorChanged(int colorCode) {
        // The colour is drawn over the current background and the result becomes both current
        // bitmap and restore point. The view switches to bitmap mode. Any other target recolours
        // the solid text input and its properties.
        if(colorTarget == ColorController.ColorTarget.BACKGROUND){
            Bitmap newImage=
                    new BitmapUtils().drawColorOver(new ColorDrawable(colorCode), backgroundBitmap);
            backgroundBitmap =newImage;
            originalBitmap = backgroundBitmap;
            fullImageView.setImageBitmap(backgroundBitmap);
            showImageOrGif(false);
            if (gifDrawable != null) {
                gifDrawable.h();
            }
            playLandingAnimation();
        }else{
            solidTextInput.setTextColor(colorCode);
            solidTextProperties.setTextColor(colorCode);
        }

    }

    @Override
    public void onBitmapCropped(Bitmap cropped) {
        if(cropped!=null){
            addStickerFromBitmap(cropped,null,false);
        }
    }

    @Override
    public void onBitmapSelected(Bitmap bitmap, String path) {
        addStickerFromBitmap(bitmap,path,false);
    }

    @Override
    public void onGalleryChoice(boolean shouldOpenGallery) {
        // Closes the source dialog if it is showing and picks a gallery picture under 7007, which
        // becomes a sticker.
        if(shouldOpenGallery){
            if(imageSourceDialog!=null && imageSourceDialog.isShowing()){
                imageSourceDialog.dismiss();
            }
            mediaPicker.attach(this);
            mediaPicker.setMediaType(MediaPicker.MediaType.PICTURES);
            mediaPicker.pick(7007);
        }
    }

    @Override
    public void onBitmapPicked(Bitmap bitmap) {
        if(bitmap!=null){
            addStickerFromBitmap(bitmap,null,true);
        }
    }

    @Override
    public void onGifDrawableLoaded(com.bumptech.glide.load.resource.gif.GifDrawable resource) {
        try {
            Drawable gifDrawable=
                    new GifDrawable(resource.getBuffer());
            gifDrawable.setCallback(this);
            stickerView.addSticker( new DrawableSticker(gifDrawable));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The path stored on the sticker lets crop and eraser reopen the source file; a null path
     * makes them write the bitmap to a temp file first.
     */
    private void addBitmapSticker(Bitmap stickerBitmap, String uri){
        Drawable stickerDrawable = ImageUtils.bitmap2Drawable(stickerBitmap);
        Sticker sticker = new DrawableSticker(stickerDrawable);
        sticker.setPath(uri);
        stickerView.addSticker(sticker);
    }

    // Trims the bitmap when possible before adding it as a sticker
    void addStickerFromBitmap(Bitmap stickerBitmap,String uri,boolean isFromEvent){
        // Tries trimTransparent, then trimBorder, then the untrimmed bitmap, using the first
        // non-null result. isFromEvent marks whichever bitmap is used as having alpha.
        Bitmap rslt=null;
        rslt=BitmapCropUtils.trimTransparent(stickerBitmap);
        if(rslt!=null){
            if(isFromEvent){
                rslt.setHasAlpha(true);
            }
            addBitmapSticker(rslt,uri);

        }else {
            rslt = BitmapCropUtils.trimBorder(stickerBitmap);
            if (rslt != null) {
                if(isFromEvent){
                    rslt.setHasAlpha(true);
                }
                addBitmapSticker(rslt,uri);
            } else {
                if(isFromEvent){
                    stickerBitmap.setHasAlpha(true);
                }
                addBitmapSticker(stickerBitmap,uri);
            }
        }

    }
    /**
     * Both handlers close any tool panel and show the main menu without touching the background or
     * photo.
     */
    private void showMenuAgain(View v){
        hidePanels();
        menuPanel.setVisibility(View.VISIBLE);
    }

    private void showMenuOnlyAgain(View v){
        hidePanels();
        menuPanel.setVisibility(View.VISIBLE);
    }

    private void openSourceDialogFromSticker(View v){
        // The source dialog is shown only when it is neither showing nor already attached, so
        // repeated taps add no second copy.
        if(imageSourceDialog!=null
                && !imageSourceDialog.isShowing()
                && !imageSourceDialog.isAdded()){
            imageSourceDialog.show(getSupportFragmentManager(),"VPCreator");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content must be set before initViews finds the views, and click listeners are wired only
        // after it, so no handler runs against unset fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vp_creator);
        WindowUtils.setupWindow(this);
        initViews();
        editorType =getIntent().getStringExtra("type");

        // Retrowave mode shows the retro text and duotone buttons and the user photo, hides frames
        // and reads the photo path from the "path" extra.
        if(editorType !=null &&
                editorType.equalsIgnoreCase("retrowave")){
            retroTextButton.setVisibility(View.VISIBLE);
            frameButton.setVisibility(View.GONE);
            duoToneButton.setVisibility(View.VISIBLE);
            titleText.setText(StringUtils.getString(R.string.retrowave));
            userPhotoView.setVisibility(View.VISIBLE);
            retroPath =getIntent().getStringExtra("path");
        }

        closeAllButton.setOnClickListener(this::goBack);

        // The first background comes from a bundled drawable that depends on the editor type; it
        // becomes both current background and restore point.
        Glide
                .with(getApplicationContext())
                .asBitmap()
                .load("retrowave".equalsIgnoreCase(editorType)?
                        R.drawable.bgr:
                        R.drawable.bg)
                .into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                backgroundBitmap =resource;
                originalBitmap = backgroundBitmap;
                // In retrowave mode the overlay stays up until BackgroundFilterTask finishes on
                // the user photo, with the default duotone colours. Its onPostExecute then shows
                // the stickers area. Otherwise the overlay is hidden right away.
                if(editorType !=null &&
                        editorType.equalsIgnoreCase("retrowave")){
                    userPhotoBitmap = ImageUtils.getBitmap(retroPath);
                    originalUserPhoto = userPhotoBitmap;
                    userPhotoView.setImageBitmap(userPhotoBitmap);
                    BackgroundFilterTask duoToneTask
                            =new BackgroundFilterTask();
                    duoToneTask.execute(BitmapUtils.applyDuoTone(userPhotoBitmap,
                            7014343,13881558));
                }else{
                    loadingFrame.setVisibility(View.INVISIBLE);
                    loadingProgress.setVisibility(View.GONE);
                    stickerWrapper.setVisibility(View.VISIBLE);
                    playLandingAnimation();
                }
                fullImageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

        // Insertion order is the cycling order; index 0 (9:16) is applied at start and matches
        // aspectRatioIndex's initial 0.
        aspectRatios.add(new AspectRatio(9,16,"9:16"));
        aspectRatios.add(new AspectRatio(4,3,"4:3"));
        aspectRatios.add(new AspectRatio(1,1,"1:1"));
        aspectRatios.add(new AspectRatio(16,9,"16:9"));
        aspectRatios.add(new AspectRatio(2,3,"2:3"));

        // selectAspectRatio(0) sets the layout again; with 9:16 it picks the same portrait
        // placement.
        setPreviewLayout(false);
        selectAspectRatio(0);

        // Each handler takes a View, so method references are passed directly; the Back buttons of
        // the effect and duotone panels restore, and their Done buttons commit.
        aspectRatioButton.setOnClickListener(this::cycleAspectRatio);
        backgroundButton.setOnClickListener(this::openStyleDialog);
        colorButton.setOnClickListener(this::openBackgroundColors);
        effectButton.setOnClickListener(this::openEffects);
        effectBack.setOnClickListener(this::restoreBackground);
        effectDone.setOnClickListener(this::applyBackgroundChanges);
        stickerView.setOnClickListener(this::hideStickerIconsListener);
        stickerWrapper.setOnClickListener(this::closeStickerPanelOnBackground);
        fullImageView.setOnClickListener(this::closeStickerPanelOnPhoto);
        gifImageView.setOnClickListener(this::closeStickerPanel);
        stickerButton.setOnClickListener(this::openSourceDialogFromSticker);
        textSolidButton.setOnClickListener(this::openSolidTextPanel);
        solidTextDone.setOnClickListener(this::addSolidText);
        solidTextBack.setOnClickListener(this::showMenuOnlyAgain);
        fontsButton.setOnClickListener(this::openFontPicker);
        addTextButton.setOnClickListener(this::resetAndShowText);
        textBack.setOnClickListener(this::showMenuAgain);
        textDone.setOnClickListener(this::addTextSticker);
        createStyleButton.setOnClickListener(this::openTextMaker);
        colorsButton.setOnClickListener(this::openTextColors);
        shapesButton.setOnClickListener(this::openMediaPickerForRequest);
        addBubbleButton.setOnClickListener(this::openBubbleConfig);
        bubbleBack.setOnClickListener(this::showMainMenu);
        pixelBubbleView.setOnClickListener(this::openPixelBubbles);
        orangeBubbleView.setOnClickListener(this::openIosBubbles);
        blackBubbleView.setOnClickListener(this::openProFromMenu);
        fbBubbleView.setOnClickListener(this::openProFromCrop);
        pinkBubbleView.setOnClickListener(this::openProFromBubble);
        proButton.setOnClickListener(view -> ActivityUtils.startActivity(ProActivity.class));
        frameButton.setOnClickListener(this::showAppFrames);
        saveButton.setOnClickListener(this::saveWithAd);
        duoToneButton.setOnClickListener(this::openDuoTone);
        duoToneBack.setOnClickListener(this::restoreUserPhoto);
        duoToneDone.setOnClickListener(this::applyUserPhoto);
        retroTextButton.setOnClickListener(this::openRetroText);
        addStrokeTextButton.setOnClickListener(this::openStrokeText);
        addStylishTextButton.setOnClickListener(this::openTextGenerator);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(backgroundFilterController!=null && backgroundFilterController.isShowing()){
            backgroundFilterController.dismiss();
        }
        if(colorController!=null && colorController.isShowing()){
            colorController.dismiss();
        }
        if(fontController!=null && fontController.isShowing()){
            fontController.dismiss();
        }
        if(shapeCropController!=null && shapeCropController.isShowing()){
            shapeCropController.dismiss();
        }
        if(saveOptionsController!=null && saveOptionsController.isShowing()){
            saveOptionsController.dismiss();
        }
        if(savingController!=null && savingController.isShowing()){
            savingController.dismiss();
        }
        if(imageSourceDialog!=null && imageSourceDialog.isShowing()){
            imageSourceDialog.dismiss();
        }
        if(fontDialog!=null && fontDialog.isShowing()){
            fontDialog.dismiss();
        }
        if(retroTextController!=null && retroTextController.isShowing()){
            retroTextController.dismiss();
        }
    }

    @Override
    public void onSaveAnimationRequested() {
        if(stickerCollector.getStickers().size()>0){
            if(gifDrawable!=null && gifDrawable.isPlaying()
                    && gifImageView.getVisibility()==View.VISIBLE){
                Log.d("SAVE_OPTION","SAVE WITH GIF BACKGROUND AND GIF STICKERS");
                stickerCollector.new GifBackgroundStickerTask(getApplicationContext(), CustomCreator.this, gifDrawable).execute();
                return;
            }
        }
        if(stickerCollector.getStickers().size()==0){
            if(gifDrawable!=null && gifDrawable.isPlaying()
                    && gifImageView.getVisibility()==View.VISIBLE){
                Log.d("SAVE_OPTION","SAVE WITH GIF BACKGROUND AND NO GIF STICKERS");
                stickerCollector.new GifBackgroundTask( CustomCreator.this, gifDrawable).execute();
                return;
            }
        }
        if(stickerCollector.getStickers().size()>0
                && (gifDrawable!=null || gifImageView.getVisibility()!=View.VISIBLE)){
            Log.d("SAVE_OPTION","SAVE WITH NO GIF BACKGROUND AND GIF STICKERS");
            stickerCollector.new GifStickerTask().execute();
        }
    }


    // Builds the retrowave look of the user photo from two tinted copies, grid lines and the original
    public class BackgroundFilterTask extends AsyncTask<Bitmap, Bitmap,Bitmap> {

        @Override
        protected void onPreExecute() {
            // No extra work happens before the background step; the overlay is already visible
            // from the caller.
            super.onPreExecute();
        }
        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            Bitmap filter1Applied;
            Bitmap filter2Applied;
            Bitmap filter3Applied;
            Bitmap filter4Applied;
            Bitmap result;

            filter1Applied = BitmapUtils.tint(bitmaps[0], -14176010);
            filter2Applied=BitmapUtils.tint(bitmaps[0],-64513);
            filter3Applied =
                    BitmapUtils.overlay(filter1Applied,
                            Bitmap.createScaledBitmap(ImageUtils.getBitmap(R.drawable.bglines)
                                    ,filter1Applied.getWidth(),
                                    filter1Applied.getHeight(),false));
            filter4Applied=BitmapUtils.blend(filter3Applied
                    ,filter2Applied, BitmapUtils.getBlendAlpha(bitmaps[0])+10);
            result=BitmapUtils.blend(filter4Applied,bitmaps[0],
                    BitmapUtils.getBlendAlpha(bitmaps[0]));

            return result;
        }

        @Override
        protected void onPostExecute(Bitmap resultBitmap) {
            super.onPostExecute(resultBitmap);
            loadingFrame.setVisibility(View.INVISIBLE);
            stickerWrapper.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
            filteredBackground =resultBitmap;

            // Only the first result resets, fits and enables rotation on userPhotoView; later
            // results keep the position and zoom the user set.
            if(autoAdjustPhoto){
                userPhotoView.setImageBitmap(filteredBackground);
                LayoutManagers.resetView(userPhotoView);
                LayoutManagers.fitImage(getApplicationContext(), filteredBackground, userPhotoView,null);
                userPhotoView.setRotateEnabled(true);
                playLandingAnimation();
                autoAdjustPhoto=false;
            }else{
                userPhotoView.setImageBitmap(filteredBackground);
                playLandingAnimation();
            }

        }
    }



    /**
     * Builds the four sticker handles: delete, scale, flip, and a custom one that opens the
     * sticker tool panel. Each gets its own drawable and position number. The operation listener
     * shows or hides aspectRatioButton and the panel as stickers are added, touched and deleted.
     */
    public void setupStickerIcons() {


        StickerIcon deleteIcon = new StickerIcon(l.h.e.a.f(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        StickerIcon zoomIcon = new StickerIcon(l.h.e.a.f(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.setIconEvent(new ScaleIconEvent());

        StickerIcon flipIcon = new StickerIcon(l.h.e.a.f(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipIconEvent());

        StickerIcon cropIcon = new StickerIcon(l.h.e.a.f(this, R.drawable.sticker_ic_transparent_white_18dp), 2);

        // The custom handle uses no drag events; everything happens on touch down.
        cropIcon.setIconEvent(new StickerIconEvent() {

            // Text and solid text stickers pass a null path, so their drawable is written to
            // "stickerImage.png" before cropping. Others reuse their stored path. The result
            // returns under 6006.
            private void cropSticker(StickerView stickerView, View v){
                if(stickerView.getCurrentSticker()!=null) {
                    Bitmap stickerBitmap =
                            ImageUtils.drawable2Bitmap(stickerView.getCurrentSticker().getDrawable());
                    String stickerPath=null;
                    if(!stickerView.getCurrentSticker().isTextSticker()
                            && !stickerView.getCurrentSticker().isSolidTextSticker()){
                        stickerPath=stickerView.getCurrentSticker().getPath();
                    }
                    openOrCrop(null, stickerPath,
                            6006,
                            "stickerImage.png", stickerBitmap
                            , true, false);
                }
            }

            // Same path rule as cropping, but it opens EraserActivity as a sticker edit under
            // 4004, saving to "removedImage.png" when there is no path.
            private void removeStickerBackground(StickerView stickerView, View v){
                if(stickerView.getCurrentSticker()!=null) {
                    Bitmap stickerBitmap =
                            ImageUtils.drawable2Bitmap(stickerView.getCurrentSticker().getDrawable());
                    String stickerPath=null;
                    if(!stickerView.getCurrentSticker().isTextSticker()
                            && !stickerView.getCurrentSticker().isSolidTextSticker()){
                        stickerPath=stickerView.getCurrentSticker().getPath();
                    }
                    openOrCrop(new EraserActivity(), stickerPath,
                            4004,
                            "removedImage.png", stickerBitmap
                            , false, true);
                }
            }

            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {
                // GIF stickers get no crop, eraser or clone buttons, as those work on a single
                // bitmap.
                if(stickerView.getCurrentSticker()!=null && stickerView.getCurrentSticker().getDrawable() instanceof GifDrawable){
                    cropButton.setVisibility(View.GONE);
                    removeBgButton.setVisibility(View.GONE);
                    cloneButton.setVisibility(View.GONE);
                }else{
                    cropButton.setVisibility(View.VISIBLE);
                    removeBgButton.setVisibility(View.VISIBLE);
                    cloneButton.setVisibility(View.VISIBLE);
                }

                // Each touch on the handle toggles the sticker panel.
                if(stickerPanel.getVisibility() == View.VISIBLE){
                    stickerPanel.setVisibility(View.GONE);
                }else{
                    stickerPanel.setVisibility(View.VISIBLE);
                }

               if(stickerView.getCurrentSticker()!=null){
                   // The slider starts at the selected sticker's alpha, so moving it changes
                   // opacity from the present value.
                   alphaSeekBar.setProgress(stickerView.getCurrentSticker().getAlpha());
               }

                // All button listeners are replaced on each touch. Each reads
                // stickerView.getCurrentSticker() at click time, so it acts on whatever sticker is
                // selected then.
                cloneButton.setOnClickListener((v1 -> {
                    Sticker drawableSticker=(DrawableSticker) stickerView.getCurrentSticker();
                    Drawable drawable = stickerView.getCurrentSticker().getDrawable();
                    // Drawables without a constant state cannot be duplicated this way, and the
                    // clone button then does nothing.
                    if (drawable.getConstantState() != null) {
                        Drawable copiedDrawable = drawable.getConstantState().newDrawable().mutate();

                        // The copy takes the original's flips and matrix, then shifts 50 pixels
                        // right and down so it does not sit exactly on top of the original.
                        Sticker newSticker=new DrawableSticker(copiedDrawable);
                        newSticker.setFlippedVertically(drawableSticker.isFlippedVertically());
                        newSticker.setFlippedHorizontally(drawableSticker.isFlippedHorizontally());
                        stickerView.addSticker(newSticker);

                        newSticker.setMatrix(drawableSticker.getMatrix());
                        newSticker.getMatrix().postTranslate(50, 50);
                        stickerView.invalidate();
                    }
                }));

                flipButton.setOnClickListener((v1 -> {
                    stickerView.flipCurrentSticker(1);
                }));

                cropButton.setOnClickListener((v1 -> {
                    cropSticker(stickerView,v1);
                }));

                removeBgButton.setOnClickListener((v1 -> {
                    removeStickerBackground(stickerView,v1);
                }));

                alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        if(stickerView.getCurrentSticker()!=null){
                            stickerView.getCurrentSticker().setAlpha(i);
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
            public void onActionMove(StickerView stickerView, MotionEvent event) {
            }

            @Override
            public void onActionUp(StickerView stickerView, MotionEvent event) {
            }
        });

        List<StickerIcon> icons = new ArrayList<>();
        icons.add(deleteIcon);
        icons.add(zoomIcon);
        icons.add(flipIcon);
        icons.add(cropIcon);
        // Installs the four handles as the default icon list; hideStickerIcons later empties it
        // and onStickerAdded restores it.
        stickerView.setIcons(icons);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setShowBorder(false);
        stickerView.setNeedToScale(true);
        stickerView.setOnStickerOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

                if(stickerView.getIcons().isEmpty()){
                    stickerView.setIcons(icons);
                }
                if(stickerPanel.getVisibility()==View.VISIBLE){
                    stickerPanel.setVisibility(View.GONE);
                }

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDragged(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerZoomed(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                aspectRatioButton.setVisibility(View.GONE);
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                // After removal the sticker panel is closed; a count of 0 brings the aspect ratio
                // button back.
                stickerView.removeSticker(sticker);

                if(stickerPanel.getVisibility()==View.VISIBLE){
                    stickerPanel.setVisibility(View.GONE);
                }
                if(stickerView.getStickerCount()==0){
                    aspectRatioButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerTouchUp(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
            }
        });
    }

}
