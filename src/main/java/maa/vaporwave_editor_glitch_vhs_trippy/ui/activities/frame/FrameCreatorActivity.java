/*
 * Lets the user build a picture frame: a background image or color shown through a swappable mask,
 * with image, GIF, text and speech-bubble stickers layered on a StickerView, all saved as one PNG.
 * onCreate inflates the layout and calls initViews to find views and create the pickers, then
 * wires click handlers that open panels, dialogs and other activities. Results come back through
 * the listener callbacks or through onActivityResult keyed by request code, and image results meet
 * in addStickerFromBitmap. The field editMode decides where a picked color goes, and the sticker
 * view's current sticker is what the crop, erase, clone, flip and alpha controls act on. Saving
 * captures the sticker view, writes a PNG, appends its path to the "myframes" list, returns that
 * path as the activity result and finishes.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.frame;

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
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.components.dialogs.FontPickerDialog;
import maa.vaporwave_editor_glitch_vhs_trippy.components.dialogs.ImageSourceDialog;
import maa.vaporwave_editor_glitch_vhs_trippy.components.sheets.ColorController;
import maa.vaporwave_editor_glitch_vhs_trippy.components.sheets.CutoutController;
import maa.vaporwave_editor_glitch_vhs_trippy.components.sheets.StrokeTextController;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.essential.EraserActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.essential.ProActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.stickers.PixelBubble;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.stickers.iOSBubbleActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.text.TextGenerator;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.text.TextMakerActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.cropper.BitmapCropUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.cropper.CropImage;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.cropper.CropImageView;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.richtext.RichTextDefaults;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.DeleteIconEvent;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.DrawableSticker;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.FlipIconEvent;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.ScaleIconEvent;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.Sticker;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.StickerIcon;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.StickerIconEvent;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.sticker.StickerView;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ActivityUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.EditTarget;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FileStorage;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontListAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.LayoutManagers;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.MediaPicker;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.MediaSaver;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.adapters.TextStyleAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.models.TextSolidProperties;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.models.TextStyleProperties;

import n.d.a.a.d;

/**
 * Implements the five listener interfaces so the color sheet, the two dialogs, the
 * CutoutController and the StrokeTextController created in initViews can all report back to this
 * activity.
 */
public class FrameCreatorActivity extends  AppCompatActivity implements  ColorController.ColorPickerListener , ImageSourceDialog.ImageSourceListener , CutoutController.CutoutListener ,FontPickerDialog.FontPickerListener , StrokeTextController.StrokeTextListener
{

    private MaskableFrameLayout maskableFrameLayout;
    /**
     * Position in maskIds of the mask now applied; onCreate applies entry 0 to match this start
     * value, and cycleMask advances it and wraps it back to 0.
     */
    private  int  maskIndex = 0 ;
    /**
     * Filled with five drawable ids in initViews; their order is the order in which the frame-type
     * button cycles through masks.
     */
    private ArrayList<Integer> maskIds = new ArrayList();
    private ImageButton frameTypeButton;
    private ImageButton frameColorButton;
    private ImageButton cloneStickerButton;
    private ImageButton cropButton;
    private ImageButton removeBgButton;
    private ImageButton speechBubbleButton;
    private ImageButton addStickerButton;
    private ImageButton addTextButton;
    private ImageButton addStyleTextButton;
    private ImageButton frameBackgroundButton;
    private ImageButton flipButton ;
    private ImageView frameSourceView;
    private ImageView saveView;
    private ImageView backView;
    private StickerView stickerView;
    private MediaPicker mediaPicker;
    private ColorController colorPicker;
    private FontPickerDialog backgroundPickerDialog;
    private ImageSourceDialog stickerPickerDialog;
    /**
     * Set to BACKGROUND or TEXT just before colorPicker is shown, and read by onColorSelected to
     * route the color; while it is still null, a color is treated as a text color.
     */
    private EditTarget editMode;
    /**
     * Holds both the "myframes" path list written on save and the user-made text styles under
     * "ListTextStylesByUser".
     */
    private PreferenceStore myFramesStore ;
    private LinearLayout  menuPanel ;
    private LinearLayout  bubbleConfigPanel ;
    private LinearLayout  textSolidConfigPanel ;
    private LinearLayout  stickerPanel ;
    private LinearLayout  textStyleConfigPanel ;
    private FrameLayout loadingLayout ;
    private  ImageView bubbleBackView ;
    private RelativeLayout allLayout ;
    private RelativeLayout containerLayout ;
    private EditText editQuery ;
    private  EditText solidTextEdit ;
    private  ImageButton  fontsButton  ;
    private  ImageButton  colorsButton ;
    private  ImageButton  createStyleButton ;
    private ImageView textBackView ;
    private ImageView textSolidBackView ;
    private ImageView textDoneView ;
    private ImageView textSolidDoneView ;
    private RecyclerView textStyleRecycler ;
    /**
     * Null means no style was tapped in the list, and onTextDoneClick then falls back to the first
     * entry of textStyles; resetText sets it back to null.
     */
    private  TextStyleProperties  selectedTextStyle  = null ;
    /**
     * Default styles first, then the user's stored styles, so index 0 is always a default; the
     * request-999 handler rebuilds it in the same order.
     */
    private  ArrayList<TextStyleProperties> textStyles ;
    private  ArrayList<TextStyleProperties> userTextStyles ;
    /**
     * Collects font and color from the pickers while the solid-text panel is open; the text itself
     * is only copied in when Done is pressed, and resetSolidText clears it.
     */
    private  TextSolidProperties solidTextProperties ;
    private ImageView pixelBubbleView ;
    private ImageView orangeBubbleView ;
    private RelativeLayout blackBubbleView ;
    private RelativeLayout fbBubbleView ;
    private RelativeLayout pinkBubbleView ;
    /**
     * Shown by the fonts button of the solid-text panel.
     */
    private CutoutController fontPicker ;
    private ImageButton addStrokeTextButton ;
    private ImageButton  addStylishTextButton ;
    private SeekBar  alphaSeekBar ;
    /**
     * Shown by the stroke-text button.
     */
    private StrokeTextController strokeTextHelper ;

    @Override
    protected  void  attachBaseContext(Context base)
    {
        super.attachBaseContext(o.a.a.a.g.b(base));
    }

    /**
     * Clearing the icon list hides the handles on every sticker and hides the sticker panel; the
     * icons come back only when onStickerAdded finds the list empty. Returning false leaves the
     * touch free for other handlers.
     */
    private  boolean  onContainerTouch  (View  view , MotionEvent event)
    {
        stickerView.setIcons(new ArrayList<>());stickerPanel.setVisibility(View.GONE);return  false ;
    }

    private void  setMenuVisibility (int  visibility)
    {
        menuPanel.setVisibility(visibility);
    }

    /**
     * Same effect as onContainerTouch, for touches that reach the outer layout.
     */
    private  boolean  onAllTouch(View  view , MotionEvent event)
    {
        stickerView.setIcons(new ArrayList<>());stickerPanel.setVisibility(View.GONE);return  false ;
    }

    /**
     * Clears the text box and any chosen style first, so the style list always opens on a fresh
     * entry.
     */
    private  void  onStyleTextClick (View view) {resetText() ;showTextStyleList();}

    private  void  onTextBackClick (View view)  { hideAllPanels() ;setMenuVisibility(View.VISIBLE);}

    /**
     * Non-empty text becomes a text sticker drawn with the tapped style, or with the first style
     * when none was tapped; empty text shakes the field and shows a toast instead.
     */
    private  void  onTextDoneClick (View view)
    {
        LayoutManagers.hideKeyboard(editQuery);

        if(!editQuery.getText().toString().isEmpty())
        {
            if(selectedTextStyle  == null)
            {
                stickerView.addTextSticker(editQuery.getText().toString(),this,getApplicationContext(),textStyles.get(0),loadingLayout);
            }else  {stickerView.addTextSticker(editQuery.getText().toString(),this,getApplicationContext(),selectedTextStyle,loadingLayout);}
            // Reuses the back handler, so closing the panel and showing the menu again happens in
            // one place.
            textBackView.performClick();
        }
        else { YoYo.with(Techniques.Shake).playOn(editQuery);ToastUtils.r(StringUtils.getString(R.string.add_txt));}
    }
    /**
     * Hides the other panels and the main menu before showing the solid-text panel, then resets it
     * so an earlier font, color or text is not carried over.
     */
    private void onAddTextClick (View view) {hideAllPanels();setMenuVisibility(View.GONE);textSolidConfigPanel.setVisibility(View.VISIBLE);resetSolidText();}

    private  void  onSolidTextDoneClick (View  view)
    {
        LayoutManagers.hideKeyboard(solidTextEdit);

        if(!solidTextEdit.getText().toString().isEmpty())
        {
           // The typed text joins the font and color already stored by onFontSelected and
           // onColorSelected before the sticker is built from these properties.
           solidTextProperties.setTextContent(solidTextEdit.getText().toString());
           stickerView.addSolidTextSticker(this,getApplicationContext(),solidTextProperties,loadingLayout);
            textSolidBackView.performClick();
        }else  { ToastUtils.r(StringUtils.getString(R.string.add_txt));}
    }
    /**
     * editMode must be set before the sheet opens, because onColorSelected reads it to send the
     * color to the frame background.
     */
    private  void onBackgroundColorClick (View view)  {editMode = editMode.BACKGROUND ;if(colorPicker != null && !colorPicker.isShowing()) {colorPicker.show() ;    }  }

    private  void onSolidTextBackClick (View  view) {hideAllPanels();setMenuVisibility(View.VISIBLE);}

    private  void  onFontsClick(View  view) {if(fontPicker != null && !fontPicker.isShowing()) { fontPicker.show() ;  }  }

    /**
     * TEXT makes onColorSelected apply the color to the solid-text box and its properties.
     */
    private  void onColorsClick (View view)  {editMode = editMode.TEXT ;if(colorPicker != null && !colorPicker.isShowing()) {colorPicker.show() ;   }  }

    private void  onCreateStyleClick (View view)
    {
        // Requires text because the request-999 handler adds the current editQuery text as a
        // sticker using the newest saved style.
        if(editQuery != null && !editQuery.getText().toString().isEmpty()) { MediaSaver.startForResult(this,new TextMakerActivity(),999) ;  }
        else { YoYo.with(Techniques.Shake).playOn(editQuery);ToastUtils.r(StringUtils.getString(R.string.add_txt));}
    }

    private  void onStrokeTextClick (View  view) {if(strokeTextHelper != null && !strokeTextHelper.isShowing()) {strokeTextHelper.show() ;  }  }

    /**
     * The 9090 branch of onActivityResult expects "text", "font" and "color" extras from this
     * activity.
     */
    private void  onTextGeneratorClick (View view){startActivityForResult(new Intent(this,TextGenerator.class),9090);}

    private  void  onAddStickerClick (View view)
    {
        // Checking isAdded as well as isShowing keeps a quick second tap from showing the same
        // dialog fragment again.
        if(stickerPickerDialog != null && !stickerPickerDialog.isShowing() && !stickerPickerDialog.isAdded()) { stickerPickerDialog.show(getSupportFragmentManager(),"FRAMES");}
    }
    private  void  onFrameBackgroundClick (View view)
    {
        if(  backgroundPickerDialog !=null && ! backgroundPickerDialog.isShowing() && !  backgroundPickerDialog.isAdded()) {   backgroundPickerDialog.show(getSupportFragmentManager(),"FRAMES");}
    }
    private  void onSaveClick(View view)
    {
        // With neither a background nor any sticker there is nothing to save, so only a toast
        // appears; every other combination checked below leads to saveCompositeFrame.
        if(frameSourceView.getDrawable() == null && stickerView.getStickerCount() == 0){ ToastUtils.r(StringUtils.getString(R.string.sticker_bg));}
        else
        if(frameSourceView.getDrawable() != null && stickerView.getStickerCount() == 0) {saveCompositeFrame();}
        else
        if(frameSourceView.getDrawable() == null && stickerView.getStickerCount() != 0){ saveCompositeFrame();}
        else
            if(frameSourceView.getDrawable()  != null && stickerView.getStickerCount() > 0)
            {
                saveCompositeFrame();
            }
    }

    /**
     * Builds a new list from the stored one, appends the path and writes the whole list back under
     * "myframes"; the same path is not checked for duplicates.
     */
    private  void  addToMyFrames (String path)
    {
        ArrayList<String> myFrames  = myFramesStore.getStringList("myframes") ;
        ArrayList<String> newList = new ArrayList<String>(myFrames) ;
        newList.add(path);
        myFramesStore.putStringList("myframes",newList);
    }
    private  void  onSpeechBubbleClick (View view) {hideAllPanels();setMenuVisibility(View.GONE);bubbleConfigPanel.setVisibility(View.VISIBLE);}

    private void startEditorActivity (Activity activity, String path, int actForRes ,  boolean isSticker)
    {
        // The passed activity instance is used only for its class, to build the explicit intent.
        Intent resIntent = new Intent(this,  activity.getClass());
        resIntent.putExtra("path",path);
        // The "isSticker" extra is added only when true, so the target sees it absent rather than
        // false otherwise.
        if(isSticker){resIntent.putExtra("isSticker",true);}
        startActivityForResult(resIntent,actForRes);

    }

    /**
     * Picks one of four routes. With a path and toCrop false, the editor opens on that file. With
     * toCrop true, a path containing "http" is first fetched by Glide to a file and cropped, and
     * any other path is cropped from its file. With no path the bitmap is written to fileName
     * first, and saveBitmapAsync then takes the same crop-or-open step. Example: cropping an asset
     * sticker passes a null path, so its pixels go to "stickerImage.png" and then the cropper
     * starts with code 6006.
     */
    private void cropOrSaveSticker (Activity  activity , String path , int  actForRes,  String  fileName , Bitmap bitmap , boolean toCrop , boolean isSticker )
    {
        if(path != null)
        {
            if(toCrop == false){  startEditorActivity(activity,path,actForRes,isSticker); }
            else
            if(path.contains("http"))
            {
              // The target receives the fetched image as a File, which the cropper then opens
              // through a file Uri.
              Glide.with(this).k().load(path).into(new CustomTarget<File>() {
                  @Override
                  public void onResourceReady(File resource, Transition<? super File> transition)
                  {
                      CropImage.CropOptionsBuilder builder = CropImage.newBuilder(UriUtils.file2Uri(resource));
                      builder.setAutoZoomEnabled(true);
                      builder.setMultiTouchEnabled(false);
                      builder.setShowProgressBar(false);
                      // PNG output keeps the sticker's transparent areas through the crop.
                      builder.setOutputFormat(Bitmap.CompressFormat.PNG);
                      builder.start(FrameCreatorActivity.this,actForRes);
                  }

                  @Override
                  public void onLoadCleared(Drawable placeholder) {

                  }
              });

            }else
            {
                CropImage.CropOptionsBuilder builder = CropImage.newBuilder(UriUtils.file2Uri(FileUtils.getFileByPath(path)));
                builder.setAutoZoomEnabled(true);
                builder.setMultiTouchEnabled(false);
                builder.setShowProgressBar(false);
                builder.setOutputFormat(Bitmap.CompressFormat.PNG);
                // The cropper reports with actForRes, so the caller's code decides which
                // onActivityResult branch handles the cropped file.
                builder.start(this,actForRes);
            }
        }
        else
        {
            // A null path means the sticker has no file of its own, so its bitmap is written out
            // before it can be cropped or edited.
            saveBitmapAsync(activity,actForRes,fileName,Bitmap.CompressFormat.PNG,bitmap,toCrop,isSticker);
        }
    }

    private void onBubbleBackClick (View view) {hideAllPanels();setMenuVisibility(View.VISIBLE);}

    private void onPixelBubbleClick (View view)  {  MediaSaver.startForResult(this,new PixelBubble(),777);}

    /**
     * setupStickerIcons is called only after stickerView, the panel buttons and the seek bar are
     * found, since it sets icons on stickerView and its listeners use those views.
     */
    private void initViews()
    {
        mediaPicker = new MediaPicker();
        colorPicker  = new ColorController(getApplicationContext(),this);
        colorPicker.setColorPickerListener(this);
        frameTypeButton = findViewById(R.id.frameType);
        frameColorButton = findViewById(R.id.frameColor);
        speechBubbleButton = findViewById(R.id.speechBubble);
        addStickerButton =  findViewById(R.id.addSticker);
        addTextButton = findViewById(R.id.addText);
        addStyleTextButton = findViewById(R.id.addStyleText);
        frameBackgroundButton = findViewById(R.id.frameBackground);
        maskableFrameLayout = findViewById(R.id.frameimg);
        frameSourceView = findViewById(R.id.framesource);
        // Mask cycling stays hidden until a background exists; onBackgroundSelected and the
        // background branch of onColorSelected show it.
        frameTypeButton.setVisibility(View.GONE);
        maskIds.add(R.drawable.template);
        maskIds.add(R.drawable.frame2);
        maskIds.add(R.drawable.frame3);
        maskIds.add(R.drawable.frame4);
        maskIds.add(R.drawable.frame5);
        stickerPickerDialog = new ImageSourceDialog();
        stickerPickerDialog.setListener(this);
        cropButton = findViewById(R.id.crop);
        removeBgButton = findViewById(R.id.removebg);
        cloneStickerButton = findViewById(R.id.cloneSticker);
        loadingLayout = findViewById(R.id.contentLoading);
        flipButton = findViewById(R.id.flip);
        stickerPanel = findViewById(R.id.stickerPanel);
        stickerView = findViewById(R.id.sticker_view);
        saveView = findViewById(R.id.save);
        backView = findViewById(R.id.back);
        alphaSeekBar  = findViewById(R.id.alpha);
        setupStickerIcons();
        backgroundPickerDialog = new FontPickerDialog();
        backgroundPickerDialog.setListener(this);
        myFramesStore = new PreferenceStore(getApplicationContext());
        bubbleConfigPanel = findViewById(R.id.BubbleConfig);
        bubbleBackView = findViewById(R.id.BubbleBack);
        pixelBubbleView  = findViewById(R.id.pixelBubble);
        orangeBubbleView = findViewById(R.id.orangeBubble);
        blackBubbleView = findViewById(R.id.blackBubble);
        pinkBubbleView  = findViewById(R.id.pinkBubble);
        fbBubbleView = findViewById(R.id.fbBubble);
        TextView blackText =  findViewById(R.id.blackBubbleText);
        TextView fbText = findViewById(R.id.fbBubbleText);
        TextView pinkText = findViewById(R.id.pinkBubbleText);
        blackText.setTypeface(FontUtils.getDefaultTypeface(getApplicationContext()));
        fbText.setTypeface(FontUtils.getDefaultTypeface(getApplicationContext()));
        pinkText.setTypeface(FontUtils.getDefaultTypeface(getApplicationContext()));
        containerLayout = findViewById(R.id.container);
        allLayout = findViewById(R.id.all);
        menuPanel = findViewById(R.id.menu);
        addTextButton = findViewById(R.id.addText);
        addStyleTextButton = findViewById(R.id.addStyleText);
        fontsButton = findViewById(R.id.fonts);
        colorsButton = findViewById(R.id.colors);
        textBackView = findViewById(R.id.textBack);
        textDoneView = findViewById(R.id.textDone);
        textSolidDoneView = findViewById(R.id.textSolidDone);
        textSolidBackView = findViewById(R.id.textSolidBack);
        textSolidConfigPanel = findViewById(R.id.textSolidConfig);
        textStyleConfigPanel = findViewById(R.id.textStyleConfig);
        editQuery = findViewById(R.id.edit_query);
        solidTextEdit = findViewById(R.id.edit_solid_query);
        // This CutoutController is the picker opened by the fonts button.
        fontPicker  =  new CutoutController(getApplicationContext(),this);
        fontPicker.setListener(this);
        createStyleButton  = findViewById(R.id.createStyle);
        solidTextProperties   = new TextSolidProperties();
        textStyles   =RichTextDefaults.getDefaultStyles(getApplicationContext());
        userTextStyles = myFramesStore.getTextStyles("ListTextStylesByUser");

        // User styles go after the defaults, so positions of the default styles never shift.
        if(userTextStyles  != null && userTextStyles.size()  > 0) {  textStyles.addAll(userTextStyles) ; }

        textStyleRecycler = findViewById(R.id.textStyleRecyclerView);
        textStyleRecycler.setLayoutManager(LayoutManagers.create(getApplicationContext()));
        textStyleRecycler.setHasFixedSize(true);
        ActivityUtils.showHint(this,saveView,StringUtils.getString(R.string.add_frame_msg), StringUtils.getString(R.string.ADD_FRAME),"addFrameID");
        addStrokeTextButton = findViewById(R.id.addStrokeText);
        addStylishTextButton = findViewById(R.id.addStylishText);
        strokeTextHelper = new StrokeTextController(this,getApplicationContext());
        strokeTextHelper.setListener(this);
    }


    private void onOrangeBubbleClick(View view) { MediaSaver.startForResult(this,new iOSBubbleActivity(),777);}

    private void setSelectedTextStyle(TextStyleProperties  selectedStyle,int  position)
    {
        // The list position from the adapter callback is not kept; only the style object is
        // stored.
        selectedTextStyle =  selectedStyle;
    }

    /**
     * Code 7007 is the one set in onGallerySelected and 8008 the one set in
     * onBackgroundGallerySelected. A sticker pick becomes a sticker right away, while a background
     * pick goes to a square crop first and returns as 9009.
     */
    private void onMediaPicked (File file, Uri uri,String path,int  actFroRes)
    {
        if(actFroRes  == 7007)
        {
            // The GIF test is a case-sensitive check of how the path ends, so "a.gif" takes the
            // GIF branch and "a.GIF" the bitmap branch.
            if(!file.getAbsolutePath().endsWith("gif")) {      addStickerFromBitmap(ImageUtils.getBitmap(file.getAbsolutePath()),file.getAbsolutePath(),false);}
            else
            {
                Glide.with(this).asGif().load(file.getAbsolutePath()).into(new CustomTarget<GifDrawable>() {
                    @Override
                    public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition)
                    {
                        // Only the GIF's first frame is used, so the sticker is a still image.
                        addStickerFromBitmap(resource.getFirstFrame(),file.getAbsolutePath(),false);
                    }
                    @Override
                    public void onLoadCleared(Drawable placeholder) {}
                });
            }
        }else if(actFroRes  == 8008) {
            CropImage.CropOptionsBuilder builder = CropImage.newBuilder(UriUtils.file2Uri(file));
            // A fixed 1:1 ratio gives a square background for the masked frame.
            builder.setFixAspectRatio(true);
            builder.setAspectRatio(1,1);
            builder.setAutoZoomEnabled(false);
            builder.setMultiTouchEnabled(false);
            builder.setShowProgressBar(false);
            builder.start(this,9009);
        }
    }

    private void  onBackClick (View  view) {finish();}

    private  void  addBitmapSticker (Bitmap bitmap , String path)
    {
        // The path is kept on the sticker so crop and background removal can reuse the original
        // file instead of writing the pixels out again.
        Drawable  stickerBitmap  =  ImageUtils.bitmap2Drawable(bitmap);
        Sticker  sticker  = new DrawableSticker(stickerBitmap);
        sticker.setPath(path);
        stickerView.addSticker(sticker);
    }

    private  void  showTextStyleList()
    {
        // A new adapter is made each time over the shared textStyles list; tapping a row only
        // records the style and adds nothing yet.
        TextStyleAdapter  adapter = new TextStyleAdapter(getApplicationContext(), textStyles, (arg1, arg2) -> {
            setSelectedTextStyle(arg1,arg2);
        });

        hideAllPanels();
        setMenuVisibility(View.GONE);
        textStyleConfigPanel.setVisibility(View.VISIBLE);
        textStyleRecycler.setAdapter(adapter);
    }

    private  void cycleMask (View  view)
    {
        // With five masks, index 4 becomes 5, which is past the last slot 4, so it wraps to 0 and
        // the first mask is applied again.
        maskIndex = maskIndex+ 1 ;
        if(maskIndex <= maskIds.size()-1) {  maskableFrameLayout.setMask(maskIds.get(maskIndex)) ;  }
        else {   maskIndex = 0 ;maskableFrameLayout.setMask(maskIds.get(0))  ;  }
    }

    /**
     * Replaces the current sticker with the image at path while keeping its placement: the old
     * sticker is noted, the new one added, the old matrix and flips are copied onto it, and then
     * the old one is removed.
     */
    private void reloadStickerImage (String path, boolean flipVer,boolean flipHor,int width, int height, Matrix stickerMatrix)
    {
        // Caching is off because crop and erase results can be written again to the same file
        // name, and a cached copy would show the older image. Loading at the old sticker's width
        // and height lets the copied matrix place it at the same scale.
        Glide.with(getApplicationContext()).asBitmap().load(path).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(width,height).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
            {
                Sticker oldSticker = stickerView.getCurrentSticker();
                addStickerFromBitmap(resource,path,false);
               if(stickerView.getCurrentSticker() != null)
               {
                  stickerView.getCurrentSticker().setMatrix(stickerMatrix);
                  stickerView.getCurrentSticker().setFlippedHorizontally(flipHor);
                  stickerView.getCurrentSticker().setFlippedVertically(flipVer);
               }
               // Removal happens only when the add really produced a different current sticker, so
               // a failed add keeps the original.
               if(oldSticker != null && oldSticker != stickerView.getCurrentSticker()) { stickerView.removeSticker(oldSticker); }
            }
            @Override
            public void onLoadCleared(Drawable placeholder) { }
        });
    }

    /**
     * Returns the solid-text panel to its start state: empty box, black text, the bundled "Verdana
     * Ref.ttf" font and reset properties.
     */
    private  void resetSolidText  ()
    {
        if(!solidTextEdit.getText().toString().isEmpty()) {solidTextEdit.getText().clear(); }
        solidTextEdit.setTextColor(Color.BLACK);
        solidTextEdit.setTypeface( FontUtils.fromAsset(getApplicationContext(), "Verdana Ref.ttf"));
        solidTextProperties.reset(getApplicationContext());
    }

    /**
     * Same reset for the styled-text box; clearing selectedTextStyle makes the next Done use the
     * first style unless another is tapped.
     */
    private void  resetText ()
    {
        if(!editQuery.getText().toString().isEmpty()) {editQuery.getText().clear(); }
        editQuery.setTextColor(Color.BLACK);
        editQuery.setTypeface( FontUtils.fromAsset(getApplicationContext(), "Verdana Ref.ttf"));
        selectedTextStyle = null ;
    }

    /**
     * Writes the bitmap to a new file named by filename and then, with that path, either opens the
     * editor activity or starts the cropper, matching the routes of cropOrSaveSticker. The loading
     * overlay stays visible until the callback a receives the path.
     */
    private void  saveBitmapAsync (Activity activity,int actForRes,String  filename,Bitmap.CompressFormat  format,Bitmap bitmap,boolean toCrop,boolean isSticker)
    {
        loadingLayout.setVisibility(View.VISIBLE);
        n.d.a.a.a task  = n.d.a.a.a.c(emitter ->
        {
            try
            {
                File myFile = FileStorage.createFile(filename);
                String  myPath  =  myFile.getAbsolutePath();
                try
                {
                    FileOutputStream output = new FileOutputStream(myFile);
                    // Quality 70 is asked for when cropping and 100 otherwise; with PNG, the only
                    // format the caller passes, Bitmap.compress ignores the quality value.
                    bitmap.compress(format,toCrop ? 70 : 100 ,output);
                    output.close();
                }catch (Exception  ex) {ex.printStackTrace();}
                emitter.c(myPath);
            }catch (Exception e){emitter.b(e);}
        });

        task.f(n.d.a.a.f.c.a());
        task.e(n.d.a.a.f.c.b());
        task.d(new d<String>()
        {
            @Override
            public void c(Throwable e)
            {
                // This callback only logs the error message.
                Log.e("VAPORGRAM","saveAndGoToActivity throw error"+ e.getMessage());
            }
            @Override
            public void a(String s)
            {
                loadingLayout.setVisibility(View.INVISIBLE);
                // The empty-path check guards against starting an editor or cropper without a
                // file.
                if(s  != null && !s.isEmpty())
                {
                    if(!toCrop) {  startEditorActivity(activity,s ,actForRes  ,isSticker);}
                    else
                    {
                        CropImage.CropOptionsBuilder builder = CropImage.newBuilder(UriUtils.file2Uri(FileUtils.getFileByPath(s)));
                        builder.setAutoZoomEnabled(true);
                        builder.setMultiTouchEnabled(false);
                        builder.setShowProgressBar(false);
                        builder.setOutputFormat(Bitmap.CompressFormat.PNG);
                        builder.start(FrameCreatorActivity.this, actForRes);
                    }
                }
            }
        });
    }

    /**
     * Captures the whole sticker view, background included, as one bitmap before the task is
     * built, and the task lambda only writes that bitmap to a PNG whose name carries the current
     * time in milliseconds.
     */
    private  void saveCompositeFrame ()
    {
        loadingLayout.setVisibility(View.VISIBLE);
        Bitmap bitmap  = new FontListAdapter().capture(stickerView);
        n.d.a.a.a task  = n.d.a.a.a.c(emitter ->
        {
            try
            {
                File myFile = FileStorage.createFile("FrameByUser"+ System.currentTimeMillis()+".png");
                String  myPath  =  myFile.getAbsolutePath();
                    FileOutputStream output = new FileOutputStream(myFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG,100,output);
                    output.close();
                emitter.c(myPath);
            }
            catch (Exception e){emitter.b(e);}
        });

        task.f(n.d.a.a.f.c.a());
        task.e(n.d.a.a.f.c.b());
        task.d(new d<String>()
        {
            @Override
            public void c(Throwable e)
            {
                Log.e("VAPORGRAM","saveAndGoToActivity throw error"+ e.getMessage());
                // On failure the overlay is hidden and a toast shown, and the activity stays open
                // so the user can try again.
                loadingLayout.setVisibility(View.INVISIBLE);
                ToastUtils.r("Could not save the frame");
            }
            @Override
            public void a(String s)
            {
                loadingLayout.setVisibility(View.INVISIBLE);
                if(s  != null && !s.isEmpty())
                {
                    // The path is stored in "myframes" before the result is set and the activity
                    // finishes, so the list already includes the new frame when the caller gets
                    // the "FrameByUser" extra.
                    addToMyFrames(s);
                    Intent resIntent  = new Intent();
                    resIntent.putExtra("FrameByUser",s);
                    setResult(Activity.RESULT_OK,resIntent);
                    finish();
                }
            }
        });
    }

    /**
     * The main menu is not part of this; each caller decides afterwards whether to show or hide
     * it.
     */
    public void  hideAllPanels()
    {
        hidePanel(bubbleConfigPanel);
        hidePanel(textSolidConfigPanel);
        hidePanel(textStyleConfigPanel);
        hidePanel(stickerPanel);
    }

    public  void  hidePanel (LinearLayout  panel)
    {
        // Only a VISIBLE panel changes; one already GONE or INVISIBLE is left as it is.
        if(panel.getVisibility() == View.VISIBLE){panel.setVisibility(View.GONE);}
    }

    // Opens the gallery to pick a sticker image.
    @Override
    public void onGallerySelected(boolean  selected)
    {
        if(selected)
        {
            if(stickerPickerDialog != null && stickerPickerDialog.isShowing()) { stickerPickerDialog.dismiss(); }
            mediaPicker.setActivity(this);
            mediaPicker.setMediaType(MediaPicker.MediaType.PICTURES);
            // Code 7007 is the one onMediaPicked treats as a sticker pick.
            mediaPicker.setRequestCode(7007);
        }
    }

    @Override
    public void onBitmapReady(Bitmap bitmap){if(bitmap  != null){addStickerFromBitmap(bitmap,null,true);}}

    @Override
    public void onFontSelected(Typeface typeface, String fontName)
    {
       // Fonts from this picker apply only to the solid-text box and its properties, not to the
       // styled text.
       solidTextEdit.setTypeface(typeface);
       solidTextProperties.setTextFont(typeface);
    }

    @Override
    public void onGifSelected(GifDrawable gifDrawable, String path) {   }

    @Override
    public void onGifReady(GifDrawable gifDrawable) {}

    @Override
    public void onBackgroundSelected(Bitmap blurredBitmap)
    {
        // A background now exists, so mask cycling is offered.
        if(frameTypeButton.getVisibility() == View.GONE){frameTypeButton.setVisibility(View.VISIBLE);}
        frameSourceView.setImageBitmap(blurredBitmap);
    }

    @Override
    public void onBackgroundGallerySelected()
    {
        if(backgroundPickerDialog != null  && backgroundPickerDialog.isShowing()) {backgroundPickerDialog.dismiss(); }
        mediaPicker.setActivity(this);
        mediaPicker.setMediaType(MediaPicker.MediaType.PICTURES);
        // Code 8008 makes onMediaPicked send the pick to the square cropper for the background.
        mediaPicker.setRequestCode(8008);
    }

    public  void  setupStickerIcons ()
    {
        // Four icons are built, each with an event: delete, scale, flip, and a fourth whose custom
        // event toggles the sticker panel.
        StickerIcon  deleteIcon  =  new StickerIcon(l.h.e.a.f(this,R.drawable.sticker_ic_close_white_18dp),0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        StickerIcon  resizeIcon  =  new StickerIcon(l.h.e.a.f(this,R.drawable.sticker_ic_scale_white_18dp),3);
        resizeIcon.setIconEvent( new ScaleIconEvent());
        StickerIcon  flipIcon  = new StickerIcon(l.h.e.a.f(this,R.drawable.sticker_ic_flip_white_18dp),1);
        flipIcon.setIconEvent(new FlipIconEvent());
        StickerIcon  shareIcon  = new StickerIcon(l.h.e.a.f(this,R.drawable.sticker_ic_transparent_white_18dp),2);
        shareIcon.setIconEvent(new StickerIconEvent() {
            // Toggles the sticker panel and binds its buttons to the touched sticker.
            @Override
            public void onActionUp(StickerView  stickerView, MotionEvent  event)
            {
                // Stickers whose drawable is a pl.droidsonroids GifDrawable hide crop, background
                // removal and clone; flip and alpha stay available for them.
                if(stickerView.getCurrentSticker() != null && stickerView.getCurrentSticker().getDrawable() instanceof  pl.droidsonroids.gif.GifDrawable)
                {
                    cropButton.setVisibility(View.GONE);
                    removeBgButton.setVisibility(View.GONE);
                    cloneStickerButton.setVisibility(View.GONE);
                }else{cropButton.setVisibility(View.VISIBLE);removeBgButton.setVisibility(View.VISIBLE);cloneStickerButton.setVisibility(View.VISIBLE);}
                if(stickerPanel.getVisibility() == View.VISIBLE) {stickerPanel.setVisibility(View.GONE); }
                else{stickerPanel.setVisibility(View.VISIBLE);}
                // The seek bar is set to the sticker's alpha before its listener is replaced, so
                // it opens on the sticker's current value.
                if(stickerView.getCurrentSticker() != null){  alphaSeekBar.setProgress(stickerView.getCurrentSticker().getAlpha());}
                // All panel buttons are bound again on every tap, and each handler reads the
                // current sticker when clicked, so they act on whichever sticker is current at
                // that time.
                cloneStickerButton.setOnClickListener(view ->
               {
                  Sticker  sticker = (DrawableSticker) stickerView.getCurrentSticker();
                  Drawable drawable = stickerView.getCurrentSticker().getDrawable();
                  // A drawable without a ConstantState cannot be copied this way, and the clone
                  // button then does nothing.
                  if(drawable.getConstantState()  != null)
                  {
                      Drawable clonedDrawable = drawable.getConstantState().newDrawable().mutate();
                      Sticker  newSticker = new DrawableSticker(clonedDrawable);
                      newSticker.setFlippedHorizontally(sticker.isFlippedHorizontally());
                      newSticker.setFlippedVertically(sticker.isFlippedVertically());
                      stickerView.addSticker(newSticker);
                      newSticker.setMatrix((sticker).getMatrix());
                      (newSticker).getMatrix().postTranslate(50,50);
                      stickerView.invalidate();
                  }
               });

                 flipButton.setOnClickListener(view -> stickerView.flip(1));

                 cropButton.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View view)
                                                   {
                                                       if(stickerView.getCurrentSticker() != null)
                                                       {
                                                           Bitmap bitmap  = ImageUtils.drawable2Bitmap(stickerView.getCurrentSticker().getDrawable());
                                                           // Asset and generated stickers get a null path, so
                                                           // their pixels are written to a file before
                                                           // cropping; other stickers are cropped from their
                                                           // own file.
                                                           String old = stickerView.getCurrentSticker().isAsset() || stickerView.getCurrentSticker().isGenerated() ? null :  stickerView.getCurrentSticker().getPath();
                                                           cropOrSaveSticker(null,old,6006,"stickerImage.png",bitmap,true,false);

                                                       }
                                                   }
                                               });
                 removeBgButton.setOnClickListener(view ->
                 {
                   if(stickerView.getCurrentSticker() != null)
                   {
                       Bitmap bitmap  = ImageUtils.drawable2Bitmap(stickerView.getCurrentSticker().getDrawable());
                       String old = stickerView.getCurrentSticker().isAsset() || stickerView.getCurrentSticker().isGenerated() ? null :  stickerView.getCurrentSticker().getPath();
                       // Background removal always opens the eraser directly, and its result comes
                       // back as 4004 with a "removedImage" extra.
                       cropOrSaveSticker(new EraserActivity(),old,4004,"removedImage.png",bitmap,false,true);
                   }
                 });

                 alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                     @Override
                     public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                     {
                         // Changes reach only the current sticker, and nothing happens when no
                         // sticker is current.
                         if(stickerView.getCurrentSticker() != null)
                         {
                             stickerView.getCurrentSticker().setAlpha(progress);
                             stickerView.invalidate();
                         }
                     }

                     @Override
                     public void onStartTrackingTouch(SeekBar seekBar) { }

                     @Override
                     public void onStopTrackingTouch(SeekBar seekBar) {  }
                 });
            }

            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {   }

            @Override
            public void onActionMove(StickerView stickerView, MotionEvent event) {   }
        });

        ArrayList<StickerIcon> icons  =  new ArrayList<StickerIcon>();
        icons.add(deleteIcon);
        icons.add(resizeIcon);
        icons.add(flipIcon);
        icons.add(shareIcon);
        stickerView .setIcons(icons);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setShowBorder(false);
        stickerView.setNeedToScale(true);
        stickerView.setOnStickerOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker)
            {
               // Touches on the background clear the icon list, so adding a sticker puts the
               // handles back.
               if(stickerView.getIcons().isEmpty())
               {
                  stickerView.setIcons(icons);
               }
                if(stickerPanel.getVisibility() == View.VISIBLE){stickerPanel.setVisibility(View.GONE);}
            }
            @Override
            public void onStickerRemoveRequest(Sticker sticker)
            {
                stickerView.removeSticker(sticker);
                // The panel is hidden because its buttons read the current sticker, and the
                // removed one should not stay under them.
                if(stickerPanel.getVisibility() == View.VISIBLE) {stickerPanel.setVisibility(View.GONE); }
             }
            @Override
            public void onStickerClicked(Sticker sticker) {}
            @Override
            public void onStickerDeleted(Sticker sticker) {}
            @Override
            public void onStickerDragFinished(Sticker sticker) {}
            @Override
            public void onStickerTouchedDown(Sticker sticker) {}
            @Override
            public void onStickerZoomFinished(Sticker sticker) {}
            @Override
            public void onStickerFlipped(Sticker sticker) {}
            @Override
            public void onStickerMoved(Sticker sticker) {}
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled activity just logs.
        if( resultCode == RESULT_OK )
        {
            if(requestCode == 9090)
            {
                if(data  != null && data. getExtras()  != null)
                {
                    if(data.getExtras() != null)
                    {
                        String  text = (String)  data.getExtras().get("text");
                        String  font = (String)  data.getExtras().get("font");
                        // The cast unboxes, so "color" must be present as an int.
                        int color  = (int)  data.getExtras().get("color");
                        TextSolidProperties properties = new TextSolidProperties();
                        properties.setTextContent(text);
                        // The font extra is a file name inside the assets "fonts/" folder.
                        properties.setTextFont(FontUtils.fromAsset(getApplicationContext(),"fonts/"+font));
                        properties.setTextColor(color);
                        stickerView.addSolidTextSticker(this,getApplicationContext(), properties  ,loadingLayout);
                    }
                }

            }
            else
            if(requestCode == 6006)
            {
                if(data  != null && data. getExtras()  != null)
                {
                    if(data.getExtras() != null)
                    {
                        // The crop result replaces the current sticker, keeping its matrix, flips
                        // and size through reloadStickerImage.
                        CropImageView.CropResult cropResult  = CropImage.getActivityResult(data);
                        if(cropResult  != null)
                        {
                            String path = UriUtils.uri2File(cropResult.getUri()).getAbsolutePath();
                            if(stickerView.getCurrentSticker() != null)
                            {
                                Matrix  matrix  = stickerView.getCurrentSticker().getMatrix();
                                boolean  flipHor  = stickerView.getCurrentSticker().isFlippedHorizontally();
                                boolean  flipVer = stickerView.getCurrentSticker().isFlippedVertically();
                                reloadStickerImage(path,flipVer,flipHor,stickerView.getCurrentSticker().getWidth(),stickerView.getCurrentSticker().getHeight(), matrix);
                                stickerView.refresh();
                            }
                        }
                    }
                }
            }
            else if(requestCode == 34962)
            {
                // Picker results are passed to mediaPicker, which calls onMediaPicked with the
                // request code it was given.
                mediaPicker.handleResult(requestCode, resultCode, data, this, (file, uri, path, actFroRes) -> onMediaPicked(file,uri,path,actFroRes));
            }
            else if(requestCode == 4004)
            {
                if(data  != null && data. getExtras()  != null)
                {
                    if(data.getExtras() != null)
                    {
                        // The eraser returns the file of the edited image under "removedImage",
                        // and it replaces the current sticker the same way a crop does.
                        String path =   (String)  data.getExtras().get("removedImage");
                        if(path  != null)
                        {
                            if(stickerView.getCurrentSticker() != null)
                            {
                                Matrix  matrix  = stickerView.getCurrentSticker().getMatrix();
                                boolean  flipHor  = stickerView.getCurrentSticker().isFlippedHorizontally();
                                boolean  flipVer = stickerView.getCurrentSticker().isFlippedVertically();
                                reloadStickerImage(path,flipVer,flipHor,stickerView.getCurrentSticker().getWidth(),stickerView.getCurrentSticker().getHeight(), matrix);
                                stickerView.refresh();
                            }
                        }
                    }
                }
            }
            else if(requestCode == 9009)
            {
                if(data  != null && data. getExtras()  != null)
                {
                    if(data.getExtras() != null)
                    {
                        CropImageView.CropResult cropResult  = CropImage.getActivityResult(data);
                        if(cropResult  != null)
                        {
                            String path = UriUtils.uri2File(cropResult.getUri()).getAbsolutePath();
                            // The square crop made from a background pick becomes the frame
                            // background.
                            Glide.with(this).asBitmap().load(path).into(frameSourceView);
                        }
                    }
                }
            }
            else if(requestCode == 999)
            {

                // The list is rebuilt from a fresh copy of the defaults plus the stored user
                // styles, so the style just made in TextMakerActivity is taken to be the last
                // entry. Example: with three defaults and two user styles, the sticker uses index
                // 4.
                userTextStyles = myFramesStore.getTextStyles("ListTextStylesByUser");
                textStyles.clear();
                textStyles.addAll(RichTextDefaults.getDefaultStyles(getApplicationContext()));
                textStyles.addAll(userTextStyles) ;
                // Uses the text still in editQuery, which onCreateStyleClick required to be
                // non-empty before starting.
                stickerView.addTextSticker(editQuery.getText().toString(),this,getApplicationContext(),textStyles.get(textStyles.size()-1),loadingLayout);
                hideAllPanels();
                setMenuVisibility(View.VISIBLE);
            }
            else if(requestCode  == 777)
            {
                 if(data  != null && data. getExtras()  != null)
                 {
                    if(data.getExtras() != null)
                    {
                      String path = (String) data.getExtras().get("BUBBLE");
                      if(path  != null)
                      {

                       // Caching is off so a bubble written again to the same path is read fresh.
                       Glide.with(this).asBitmap().load(path).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new CustomTarget<Bitmap>()
                       {
                           @Override
                           public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
                           {
                               addStickerFromBitmap(resource,path,false);
                           }

                           @Override
                           public void onLoadCleared(Drawable placeholder) {}
                       });
                      }
                    }
                    // Closes the bubble panel whenever extras exist, even if no path came back.
                    bubbleBackView.performClick();
                 }
            }
        }
        else {Log.d("VAPORGRAM","The back button pressed"); }
    }

    // Falls back to the untrimmed bitmap when neither trim succeeds.
    void addStickerFromBitmap(Bitmap bitmap , String path ,   boolean  transForcedToGif)
    {
        // A transparent-edge trim is tried first, then a border trim; a null result means that
        // trim gave no bitmap, and the next step is tried.
        Bitmap resultBitmap = BitmapCropUtils.trimTransparent(bitmap);
        if(resultBitmap  != null)
        {
            // transForcedToGif only marks the bitmap as having alpha; the pixels are not changed.
            if(transForcedToGif) { resultBitmap.setHasAlpha(true); }
            addBitmapSticker(resultBitmap,path);
        }
        else
        {
            resultBitmap = BitmapCropUtils.trimBorders(bitmap);
            if(resultBitmap  != null)
            {
                if(transForcedToGif) { resultBitmap.setHasAlpha(true); }
                addBitmapSticker(resultBitmap,path);
            }
            else
            {
                if(transForcedToGif) { bitmap.setHasAlpha(true); }
                addBitmapSticker(bitmap,path);
            }
        }
    }

    @Override
    public void onColorSelected(int color)
    {
        // Only BACKGROUND sends the color to the frame; TEXT or a still-null editMode colors the
        // solid text.
        if(editMode == EditTarget.BACKGROUND) {
            if (frameTypeButton.getVisibility() == View.GONE) {
                frameTypeButton.setVisibility(View.VISIBLE);
            }
            // A plain ColorDrawable fills the masked area with one color and replaces any image
            // background.
            frameSourceView.setImageDrawable(new ColorDrawable(color));
        }
        else {
            solidTextEdit.setTextColor(color) ;
            solidTextProperties.setTextColor(color);
        }
    }

    @Override
    protected void     onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window is prepared before setContentView, and initViews must run before the
        // listeners below, which use the views it finds.
        ActivityUtils.prepareWindow(this);
        setContentView(R.layout.activity_frame_creator);
        initViews();
        backView.setOnClickListener(view ->  onBackClick(view));
        // Starts on the first mask, matching maskIndex 0.
        maskableFrameLayout.setMask(maskIds.get(0));
        frameTypeButton.setOnClickListener(view ->  cycleMask(view));
        frameColorButton.setOnClickListener(view->  onBackgroundColorClick(view));
        addStickerButton.setOnClickListener(view -> onAddStickerClick(view));
        frameBackgroundButton.setOnClickListener(view -> onFrameBackgroundClick(view));
        saveView.setOnClickListener(view -> onSaveClick(view));
        speechBubbleButton.setOnClickListener(view -> onSpeechBubbleClick(view));
        bubbleBackView.setOnClickListener(view -> onBubbleBackClick(view));
        pixelBubbleView.setOnClickListener(view -> onPixelBubbleClick(view));
        orangeBubbleView.setOnClickListener(view -> onOrangeBubbleClick(view));
        // The black, fb and pink bubbles open ProActivity instead of a bubble editor.
        blackBubbleView.setOnClickListener(view ->   maa.vaporwave_editor_glitch_vhs_trippy.utils.ActivityUtils.startActivity(ProActivity.class));
        fbBubbleView.setOnClickListener(view -> maa.vaporwave_editor_glitch_vhs_trippy.utils.ActivityUtils.startActivity(ProActivity.class));
        pinkBubbleView.setOnClickListener(view -> maa.vaporwave_editor_glitch_vhs_trippy.utils.ActivityUtils.startActivity(ProActivity.class));
        containerLayout.setOnTouchListener((arg1, arg2) -> onContainerTouch(arg1,arg2) );
        allLayout.setOnTouchListener((arg1,arg2) -> onAllTouch(arg1,arg2)) ;
        addStyleTextButton.setOnClickListener(view -> onStyleTextClick(view));
        textBackView.setOnClickListener(view -> onTextBackClick(view));
        textDoneView.setOnClickListener(view -> onTextDoneClick(view));
        addTextButton.setOnClickListener(view -> onAddTextClick(view));
        textSolidDoneView.setOnClickListener(view -> onSolidTextDoneClick(view));
        textSolidBackView.setOnClickListener(view -> onSolidTextBackClick(view));
        fontsButton.setOnClickListener(view ->  onFontsClick(view));
        colorsButton.setOnClickListener(view -> onColorsClick(view));
        createStyleButton.setOnClickListener(view ->onCreateStyleClick(view));
        addStrokeTextButton.setOnClickListener(view -> onStrokeTextClick(view));
        addStylishTextButton.setOnClickListener(view -> onTextGeneratorClick(view));
    }

     @Override
     protected void onDestroy()
     {
         super.onDestroy();
         // Dismisses any picker still showing as the activity is destroyed.
         if(colorPicker  != null && colorPicker.isShowing()){colorPicker.dismiss();}
         if(stickerPickerDialog  != null && stickerPickerDialog.isShowing()){stickerPickerDialog.dismiss();}
         if(backgroundPickerDialog  != null && backgroundPickerDialog.isShowing()){backgroundPickerDialog.dismiss();}
         if(fontPicker  != null && fontPicker.isShowing()) { fontPicker.dismiss();}

     }

    @Override
    public void onStickerSelected(Bitmap bitmap ,String path) {addStickerFromBitmap(bitmap,path,false);}

}
