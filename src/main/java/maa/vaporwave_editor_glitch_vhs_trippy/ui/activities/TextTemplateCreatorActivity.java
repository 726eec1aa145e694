/*
 * Lets the user build a text style from background, text, border and shadow colors, a border
 * width, shadow offsets and a font, while a sample sticker shows the result. When the user
 * confirms, the style is appended to a stored list. onCreate looks up the views, fills the font
 * carousel and wires four color-target buttons and three seek bars. Each input writes a field and
 * calls updatePreview, which pushes every field onto the sticker and sets the bars back from the
 * fields. One ColorSeekBar serves all four colors, so colorTarget decides which field
 * onColorChanged writes. Tapping done saves off the main thread and finishes with RESULT_OK on
 * success.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import adapters.FontsAdapter;
import async.Task;
import async.TaskEmitter;
import async.TaskObserver;
import enums.ColorTarget;
import enums.ListOrientation;
import fonts.FontProvider;
import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.ColorSeekBar;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.richtext.PlaceHolderTextStyle;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AppHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ObjectStorage;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.DiscreteScrollView;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.ScrollOrientation;
import models.TextStyle;

import pl.droidsonroids.gif.GifImageView;

import resources.ColorResources;
import resources.DrawableResources;
import resources.StringResources;
import schedulers.TaskSchedulers;
import scroll.ScrollHelper;
import transform.ScaleItemTransformer;
import wrappers.ContextWrappers;

/**
 * The activity registers itself on colorSeekBar in initViews, so every color the bar reports comes
 * through onColorChanged.
 */
public class TextTemplateCreatorActivity extends AppCompatActivity implements ColorSeekBar.OnColorChangeListener {

    private FontsAdapter fontAdapter;
    private PlaceHolderTextStyle textSticker;
    private GifImageView progressView;
    private ColorSeekBar colorSeekBar;
    private CircleImageView backgroundColorView;
    private CircleImageView textColorView;
    private CircleImageView borderColorView;
    private SeekBar borderWidthBar;
    private SeekBar dxBar;
    private SeekBar dyBar;
    private DiscreteScrollView fontsScroller;
    private ImageView doneView;
    private CircleImageView shadowColorView;
    private LinearLayout backgroundColorButton;
    private LinearLayout textColorButton;
    private LinearLayout borderColorButton;
    private LinearLayout shadowColorButton;

    /**
     * Current style values. initViews resets the four colors from color resources, and
     * saveTextStyle copies all of these fields into the saved TextStyle.
     */
    private int backgroundColor = ColorResources.getColor(R.color.md_yellow_500);
    private int textColor = Color.BLACK;
    private int borderColor = Color.WHITE;
    private int shadowColor = Color.WHITE;
    private float borderWidth;
    private float dx;
    private float dy;
    /**
     * Shadow blur radius. A bar moving off zero sets it to 2, and it drops to 0 once dx, dy and
     * border width are all zero.
     */
    private float shadowRadius = 2;
    /**
     * These are not assigned in this class, so they stay 0 and updateButtonStates gives every
     * color button zero padding.
     */
    private int paddingLeft, paddingRight, paddingTop, paddingBottom;
    /**
     * Selects which color the shared seek bar edits. It is null until a color button is used, and
     * onColorChanged ignores colors while it is null.
     */
    private ColorTarget colorTarget;
    private ObjectStorage storage;
    /**
     * The preview prefixes this font file name with "fonts/". The carousel's item-changed listener
     * replaces it.
     */
    private String fontFileName = "026-CAI978.ttf";


    /**
     * Must run after setContentView so findViewById resolves. It also creates storage, which
     * saveTextStyle reads and writes.
     */
    private void initViews() {

        shadowColor = ColorResources.getColor(R.color.md_grey_400);
        borderColor = ColorResources.getColor(R.color.white);
        backgroundColor = ColorResources.getColor(R.color.md_yellow_500);
        textColor = ColorResources.getColor(R.color.black);

        TextView title = findViewById(R.id.title);
        title.setTypeface(FontUtils.getTitleTypeface(getApplicationContext()));

        textSticker = findViewById(R.id.textStickerView);
        colorSeekBar = findViewById(R.id.colorLineSeekBar);

        colorSeekBar.setOnColorChangeListener(this);
        textSticker.setTypeface(FontUtils.getTypeface(getApplicationContext(), "fonts/" + fontFileName));

        backgroundColorView = findViewById(R.id.backgroundColor);
        textColorView = findViewById(R.id.textColor);
        borderColorView = findViewById(R.id.borderColor);
        borderWidthBar = findViewById(R.id.borderWidth);
        fontsScroller = findViewById(R.id.fonts);
        doneView = findViewById(R.id.done);

        progressView = findViewById(R.id.topIndeterminateProgressBar);
        // Keeps the GIF still while idle; saveAndFinish unfreezes it during a save and both result
        // paths freeze it again.
        progressView.setFreezesAnimation(true);

        shadowColorView = findViewById(R.id.shadowColor);
        dxBar = findViewById(R.id.dx);
        dyBar = findViewById(R.id.dy);

        storage = new ObjectStorage(getApplicationContext());

        backgroundColorButton = findViewById(R.id.backgroundColorButton);
        textColorButton = findViewById(R.id.textColorButton);
        borderColorButton = findViewById(R.id.borderColorButton);
        shadowColorButton = findViewById(R.id.shadowColorButton);

        fontsScroller.setSlideOnFling(true);
        fontsScroller.setOrientation(ScrollOrientation.HORIZONTAL);
        fontsScroller.setItemTransitionTimeMillis(ScrollHelper.getTransitionTime());
        // Items away from the center are scaled down toward 0.8 of their full size.
        fontsScroller.setItemTransformer(new ScaleItemTransformer.Builder().setMinScale(0.8F).build());
    }

    /**
     * Callback handed to the adapter. It only scrolls the carousel to the index; the font change
     * itself arrives through the item-changed listener.
     */
    private void scrollFontTo(String fontName, int selectedFontIndex) {
        ScrollHelper.scrollTo(fontsScroller, selectedFontIndex);
    }

    /**
     * position indexes FontProvider's name list, the same list given to the adapter, so the name
     * matches the item now centered.
     */
    private void onFontSelected(FontsAdapter.FontViewHolder fontsViewHolder, int position) {
        fontFileName = FontProvider.getFontNames(getApplicationContext()).get(position);
        updatePreview();
    }

    /**
     * Runs once after a delay. Scrolling fires the item-changed listener, so the font at the index
     * AppHelper.pickIndex returns becomes the preview font.
     */
    private void scrollToMiddle() {
        int middle = AppHelper.pickIndex(FontProvider.getFontNames(getApplicationContext()).size());
        ScrollHelper.scrollTo(fontsScroller, middle);
    }

    private void onDoneClick(View view) {
        saveAndFinish();
    }

    private void applyBackgroundColor() {
        colorSeekBar.setColor(backgroundColor);
    }

    /**
     * Marks the background as the target, highlights its button with the inner drawable and gives
     * the other three the normal drawable. setColor is posted to the seek bar's queue, so it runs
     * after this click has been handled.
     */
    private void onBackgroundButtonClick(View view) {
        colorTarget = ColorTarget.BACKGROUND;
        colorSeekBar.post(this::applyBackgroundColor);
        backgroundColorButton.setBackground(DrawableResources.getDrawable(R.drawable.inner_button_windows_background));
        textColorButton.setBackground(DrawableResources.getDrawable(R.drawable.windows_button_background));
        borderColorButton.setBackground(DrawableResources.getDrawable(R.drawable.windows_button_background));
        shadowColorButton.setBackground(DrawableResources.getDrawable(R.drawable.windows_button_background));
        updateButtonStates();
    }

    private void applyTextColor() {
        colorSeekBar.setColor(textColor);
    }

    /**
     * A touch listener runs for every event of a gesture (down, moves, up), so this work repeats
     * for each one. Returning false leaves the event unconsumed, so the button's normal handling
     * still runs.
     */
    private boolean onTextButtonTouch(View view, MotionEvent motionEvent) {
        colorTarget = ColorTarget.TEXT;
        colorSeekBar.post(() -> applyTextColor());
        backgroundColorButton.setBackground(DrawableResources.getDrawable(R.drawable.windows_button_background));
        textColorButton.setBackground(DrawableResources.getDrawable(R.drawable.inner_button_windows_background));
        borderColorButton.setBackground(DrawableResources.getDrawable(R.drawable.windows_button_background));
        shadowColorButton.setBackground(DrawableResources.getDrawable(R.drawable.windows_button_background));
        updateButtonStates();
        return false;
    }

    private void applyBorderColor() {
        colorSeekBar.setColor(borderColor);
    }

    /**
     * Same steps as onTextButtonTouch, but with the border as target and the border button
     * highlighted.
     */
    private boolean onBorderButtonTouch(View view, MotionEvent motionEvent) {
        colorTarget = ColorTarget.BORDER;
        colorSeekBar.post(() -> applyBorderColor());
        backgroundColorButton.setBackground(DrawableResources.getDrawable(R.drawable.windows_button_background));
        textColorButton.setBackground(DrawableResources.getDrawable(R.drawable.windows_button_background));
        borderColorButton.setBackground(DrawableResources.getDrawable(R.drawable.inner_button_windows_background));
        shadowColorButton.setBackground(DrawableResources.getDrawable(R.drawable.windows_button_background));
        updateButtonStates();
        return false;
    }

    private void applyShadowColor() {
        colorSeekBar.setColor(shadowColor);
    }

    /**
     * Makes the shadow the target. shadowColor is also the color the dx and dy bars check before
     * they accept a nonzero offset.
     */
    private boolean onShadowButtonTouch(View view, MotionEvent motionEvent) {
        colorTarget = ColorTarget.SHADOW;
        colorSeekBar.post(() -> applyShadowColor());
        backgroundColorButton.setBackground(DrawableResources.getDrawable(R.drawable.windows_button_background));
        textColorButton.setBackground(DrawableResources.getDrawable(R.drawable.windows_button_background));
        borderColorButton.setBackground(DrawableResources.getDrawable(R.drawable.windows_button_background));
        shadowColorButton.setBackground(DrawableResources.getDrawable(R.drawable.inner_button_windows_background));
        updateButtonStates();
        return false;
    }


    /**
     * Runs on the io scheduler. It builds a TextStyle from the current fields, reads the stored
     * list, appends the style and writes the list back, so repeated saves accumulate in order. Any
     * exception, including one from storage, is passed to the emitter's onError instead of
     * escaping the worker thread.
     */
    private void saveTextStyle(TaskEmitter<Boolean> e) {
        try {
            TextStyle textStyle = new TextStyle();
            textStyle.setBackgroundColor(backgroundColor);
            textStyle.setTextColor(textColor);
            textStyle.setDx(dx);
            textStyle.setDy(dy);
            textStyle.setShadowRadius(shadowRadius);
            textStyle.setShadowColor(shadowColor);
            textStyle.setBorderWidth(borderWidth);
            textStyle.setBorderColor(borderColor);
            textStyle.setFontName(fontFileName);

            ArrayList<TextStyle> savedStyles = storage.getList("UsersCreatredTextStyles");
            savedStyles.add(textStyle);
            storage.putList("UsersCreatredTextStyles", savedStyles);

            e.onSuccess(true);
        } catch (Exception ex) {
            e.onError(ex);
        }
    }


    /**
     * The adapter is built only on the first call, but setAdapter and the item-changed listener
     * are applied on every call; onCreate calls this once.
     */
    private void setupFontList() {

        if (fontAdapter == null) {
            fontAdapter = new FontsAdapter(
                    true,
                    ListOrientation.HORIZONTAL,
                    getApplicationContext(),
                    (ArrayList<String>) FontProvider.getFontNames(getApplicationContext()),
                    this::scrollFontTo);
        }
        fontsScroller.setAdapter(fontAdapter);
        // Fires whenever the centered item changes, whether by fling or by a scroll started from
        // code.
        fontsScroller.addOnItemChangedListener((fontsViewHolder, position) -> this.onFontSelected((FontsAdapter.FontViewHolder) fontsViewHolder, position));

        // A Handler with no arguments binds to the current thread's looper, here the main one, so
        // scrollToMiddle runs on the UI thread 500 ms later.
        new Handler().postDelayed(this::scrollToMiddle, 500);
    }

    /**
     * Shows and animates the progress GIF, then runs saveTextStyle on io. The result is delivered
     * on the main thread, so the observer may touch views and call finish.
     */
    private void saveAndFinish() {
        progressView.setVisibility(View.VISIBLE);
        progressView.setFreezesAnimation(false);
        Task.create(this::saveTextStyle)
                .subscribeOn(TaskSchedulers.io())
                .observeOn(TaskSchedulers.mainThread())
                .subscribe(new TaskObserver<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e("VAPORGRAM", "saveTextAndFinish throw error : " + e.getMessage());
                        progressView.setVisibility(View.GONE);
                        progressView.setFreezesAnimation(true);
                    }
                    @Override
                    public void onSuccess(Boolean result) {
                        onSaveResult(result);
                    }
                    public void onSaveResult(Boolean result) {
                        // Only this path finishes with RESULT_OK and an empty intent. The error
                        // path logs and hides the progress view so the save can be tried again.
                        if (result != null) {
                            progressView.setVisibility(View.GONE);
                            progressView.setFreezesAnimation(true);
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context before the activity attaches to it, so resource lookups made
        // through this activity go through the wrapped context.
        super.attachBaseContext(ContextWrappers.wrap(base));
    }


    /**
     * Writes the picked color to the field named by colorTarget, shows it in that target's swatch
     * and redraws the preview. For example, with target TEXT a pick changes only textColor and
     * textColorView.
     */
    @Override
    public void onColorChanged(int color) {
        if (colorTarget == ColorTarget.BACKGROUND) {
            backgroundColor = color;
            backgroundColorView.setImageDrawable(new ColorDrawable(color));
            updatePreview();
        } else if (colorTarget == ColorTarget.TEXT) {
            textColor = color;
            textColorView.setImageDrawable(new ColorDrawable(color));
            updatePreview();
        } else if (colorTarget == ColorTarget.BORDER) {
            borderColor = color;
            borderColorView.setImageDrawable(new ColorDrawable(color));
            updatePreview();
        } else if (colorTarget == ColorTarget.SHADOW) {
            shadowColor = color;
            shadowColorView.setImageDrawable(new ColorDrawable(color));
            updatePreview();
        }
    }

    /**
     * Also makes the color seek bar visible if it is not already, so it appears once any color
     * button is used.
     */
    public void updateButtonStates() {
        backgroundColorButton.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
        textColorButton.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
        borderColorButton.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
        shadowColorButton.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
        if(colorSeekBar.getVisibility() != View.VISIBLE) colorSeekBar.setVisibility(View.VISIBLE);
    }

    /**
     * Pushes every style field onto the sticker, then sets the three bars from dx, dy and
     * borderWidth. SeekBar.setProgress fires onProgressChanged only when the value changes, so
     * setting the value a listener just stored does not loop. When a listener kept its old value,
     * this call moves the bar back to that value.
     */
    public void updatePreview() {
        textSticker.setText(StringResources.getString(R.string.vaporgram));
        textSticker.setTextColor(textColor);
        textSticker.setBackgroundColor(backgroundColor == 0 ? Color.TRANSPARENT : backgroundColor);
        textSticker.setTypeface(FontUtils.getTypeface(getApplicationContext(), "fonts/" + fontFileName));
        textSticker.setStrokeColor(borderColor);
        textSticker.setStrokeWidth(borderWidth);
        // A radius of 0 removes the paint's shadow layer, so a shadow cleared by a bar listener
        // stays off.
        textSticker.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        dxBar.setProgress((int) dx);
        dyBar.setProgress((int) dy);
        borderWidthBar.setProgress((int) borderWidth);
        textSticker.invalidate();
    }

    /**
     * Order matters: the layout must be set before initViews looks up views, and initViews must
     * run before setupFontList and the listener wiring below, which use those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_text_template_creator);
        initViews();
        setupFontList();

        doneView.setOnClickListener(this::onDoneClick);
        backgroundColorButton.setOnClickListener(this::onBackgroundButtonClick);
        textColorButton.setOnTouchListener(this::onTextButtonTouch);
        borderColorButton.setOnTouchListener(this::onBorderButtonTouch);
        shadowColorButton.setOnTouchListener(this::onShadowButtonTouch);

        borderWidthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // A nonzero width needs a border color. If borderColor is 0, the border swatch
                // bounces, a toast asks for a color and borderWidth keeps its old value, so the
                // closing updatePreview moves the bar back. Example: with a white border, dragging
                // to 4 sets borderWidth 4 and shadowRadius 2.
                if(i != 0 ){
                    shadowRadius = 2;
                    if(borderColor == 0) {
                        YoYo.with(Techniques.Bounce).repeat(2).playOn(borderColorView);
                        ToastUtils.u(StringResources.getString(R.string.toast_choose_color_first));
                    }
                    else {
                        borderWidth = i;
                        updatePreview();
                    }
                }else {
                    // A zero width clears the shadow only when dx and dy are also zero, because
                    // all three bars share shadowRadius.
                    borderWidth = i;
                    // with no offsets and no border left, the shadow is removed
                    if(dx == 0 && dy == 0) {
                        shadowRadius = 0;
                        textSticker.getPaint().clearShadowLayer();
                    }
                    updatePreview();
                }
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



        dxBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Same guard as the border bar, but checked against shadowColor, since dx is a
                // shadow offset. Example: with a grey shadow, dragging to 5 sets dx 5 and
                // shadowRadius 2, and the shadow is drawn 5 px to the right.
                if(i != 0 ){
                    shadowRadius = 2;
                    if(shadowColor == 0) {
                        YoYo.with(Techniques.Bounce).repeat(2).playOn(shadowColorView);
                        ToastUtils.u(StringResources.getString(R.string.toast_choose_color_first));
                    }
                    else {
                        dx = i;
                        updatePreview();
                    }
                }else {
                    dx = i;
                    // Example: with dy 0 and border 0, returning dx to 0 sets the radius to 0 and
                    // clears the paint's shadow. With border 3, the radius stays 2 and a shadow
                    // with no offset remains.
                    if(dy == 0 && borderWidth == 0) {
                        shadowRadius = 0;
                        textSticker.getPaint().clearShadowLayer();
                    }
                    updatePreview();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        dyBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Vertical counterpart of the dx bar. Its zero branch checks dx and borderWidth
                // before clearing the shadow.
                if(i != 0 ){
                    shadowRadius = 2;
                    if(shadowColor == 0) {
                        YoYo.with(Techniques.Bounce).repeat(2).playOn(shadowColorView);
                        ToastUtils.u(StringResources.getString(R.string.toast_choose_color_first));
                    }
                    else {
                        dy = i;
                        updatePreview();
                    }
                }else {
                    dy = i;
                    if(dx == 0 && borderWidth == 0) {
                        shadowRadius = 0;
                        textSticker.getPaint().clearShadowLayer();
                    }
                    updatePreview();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }//end   onCreate()

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
