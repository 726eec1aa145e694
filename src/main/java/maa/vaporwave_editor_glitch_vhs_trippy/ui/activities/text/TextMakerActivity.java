/*
 * Lets the user build a text style (fill, text, border and shadow colors, border width, shadow
 * offsets and font) on a live preview, then appends it to a stored list and closes with RESULT_OK.
 * Touching a swatch records a ColorTarget and opens the single shared color picker, and
 * onColorSelected writes the picked color into the field for that target. Every control ends in
 * updatePreview, which re-applies all style fields to the preview and pushes the numeric ones back
 * onto the seek bars. onCreate must run initViews before initFontList and the listener setup,
 * because both use the views it looks up.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.text;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.x;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.richtext.PlaceHolderTextStyle;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.LayoutManagers;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.adapters.FontListAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.models.TextStyleProperties;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ActivityUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.widgets.dialogs.ColorPickerDialog;

import n.d.a.a.d;

import o.a.a.a.g;

public class TextMakerActivity extends AppCompatActivity implements ColorPickerDialog.OnColorPickedListener {


    // Which swatch the next picked color is applied to
    public enum ColorTarget {BACKGROUND, TEXT, BORDER, SHADOW}

    /**
     * Zero stands for "no color chosen yet". The border and shadow sliders refuse non-zero values
     * while the matching color is still zero, and the preview draws a zero background as
     * transparent.
     */
    private int shadowColor = 0;
    private int strokeColor = 0;
    private int backgroundColor = 0;
    private int textColor = Color.BLACK;
    private String fontName;
    private float shadowDy, shadowDx;
    /**
     * Reset to 2 by any slider that moves to a non-zero value, and set to 0 only when border width
     * and both shadow offsets are all zero. For example, dx=0, dy=0 and width dragged to 0 clears
     * the shadow.
     */
    private float shadowRadius = 2;
    private float strokeWidth;
    private PlaceHolderTextStyle previewText;
    /**
     * Null until a swatch is touched or clicked. While it is null, onColorSelected ignores any
     * picked color.
     */
    private ColorTarget colorTarget;
    private CircleImageView backgroundColorView;
    private CircleImageView textColorView;
    private CircleImageView shadowColorView;
    private CircleImageView borderColorView;
    private ColorPickerDialog colorPicker;
    private FontListAdapter fontListAdapter;
    private RecyclerView fontList;
    private ImageView saveButton;
    private PreferenceStore preferenceStore;
    private SeekBar dxSeekBar, dySeekBar, borderWidthSeekBar;
    private ImageButton backButton;
    private FrameLayout loadingLayout;

    /**
     * Builds the adapter only on the first call and reuses it afterwards, so a repeat call keeps
     * one font-selection listener. Needs fontList, which initViews assigns.
     */
    private void initFontList() {
        if (fontListAdapter == null) {
            fontListAdapter = new FontListAdapter(getApplicationContext(), 13);
            fontListAdapter.setOnFontSelectedListener((TextMakerActivity.this::onFontSelected));
        }
        fontList.setAdapter(fontListAdapter);
    }


    /**
     * Shows the loading overlay, then hands saveStyleInBackground to the task built by n.d.a.a.a.c
     * and registers the two callbacks below. The overlay stays visible until one of them hides it.
     */
    private void saveTextStyle() {
        loadingLayout.setVisibility(View.VISIBLE);
        n.d.a.a.a saveTextStyleTask = n.d.a.a.a.c(this::saveStyleInBackground);
        saveTextStyleTask.f(n.d.a.a.f.c.a());
        saveTextStyleTask.e(n.d.a.a.f.c.b());
        saveTextStyleTask.d(new d<Boolean>() {
            @Override
            public void c(Throwable t) {
                Log.e("VAPORGRAM", "saveTextAndFinish throw error : " + t.getMessage());
                loadingLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void a(Boolean saveSuccess) {
                // Only a non-null result hides the overlay, sets RESULT_OK with an empty intent
                // and finishes. A null result leaves the overlay showing and the activity open.
                if (saveSuccess != null) {
                    loadingLayout.setVisibility(View.INVISIBLE);
                    Intent resultIntent = new Intent();
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        });


    }

    /**
     * Looks up every view that later methods use, so it must run before updatePreview,
     * initFontList or any listener setup. It also creates the color picker with this activity as
     * its callback.
     */
    private void initViews() {
        previewText = findViewById(R.id.textStickerView);
        backgroundColorView = findViewById(R.id.backgroundColor);
        textColorView = findViewById(R.id.textColor);
        borderColorView = findViewById(R.id.borderColor);
        borderWidthSeekBar = findViewById(R.id.borderWidth);
        colorPicker = new ColorPickerDialog(getApplicationContext(), TextMakerActivity.this);
        colorPicker.setOnColorPickedListener(TextMakerActivity.this);
        fontList = findViewById(R.id.fonts);
        fontList.setLayoutManager(LayoutManagers.createLayoutManager(getApplicationContext()));
        fontList.setHasFixedSize(true);
        saveButton = findViewById(R.id.save);
        backButton = findViewById(R.id.back);
        loadingLayout = findViewById(R.id.contentLoading);
        shadowColorView = findViewById(R.id.shadowColor);
        dxSeekBar = findViewById(R.id.dx);
        dySeekBar = findViewById(R.id.dy);
        // Default font, loaded from the "fonts/" folder the same way updatePreview loads it.
        fontName = "HelveticaNeueBoldItalic.ttf";
        preferenceStore = new PreferenceStore(getApplicationContext());
        previewText.setTypeface(FontUtils.getTypeface(getApplicationContext(), "fonts/" + fontName));


    }


    /**
     * Called by the font list adapter. Only the name is stored, and updatePreview resolves it to a
     * typeface.
     */
    private void onFontSelected(String fontName) {
        this.fontName = fontName;
        updatePreview();
    }

    /**
     * The target is set before the guard, so a click while the picker is already open retargets
     * the pick that is pending.
     */
    private void onBackgroundColorClick(View view) {
        colorTarget = ColorTarget.BACKGROUND;
        if (colorPicker == null || colorPicker.isPickerShowing())
            return;
        colorPicker.showPicker();
    }

    /**
     * Touch listeners fire for each motion event (down, move, up). The isPickerShowing guard stops
     * repeat opens, and returning false leaves the event unconsumed.
     */
    private boolean onTextColorTouch(View view, final MotionEvent motionEvent) {
        colorTarget = ColorTarget.TEXT;
        if (colorPicker == null || colorPicker.isPickerShowing()) return false;
        colorPicker.showPicker();
        return false;
    }

    private boolean onBorderColorTouch(final View view, final MotionEvent motionEvent) {
        colorTarget = ColorTarget.BORDER;
        if (colorPicker == null || colorPicker.isPickerShowing()) return false;
        colorPicker.showPicker();
        return false;
    }

    private boolean onShadowColorTouch(final View view, final MotionEvent motionEvent) {
        colorTarget = ColorTarget.SHADOW;
        if (colorPicker == null || colorPicker.isPickerShowing()) return false;
        colorPicker.showPicker();
        return false;
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    private void onBackClick(View view) {
        finish();

    }

    private void onSaveClick(View view) {
        saveTextStyle();
    }

    /**
     * Copies the current field values into a new TextStyleProperties and appends it to the list
     * stored under "ListTextStylesByUser" by a read-modify-write. Identical styles are appended
     * again, not merged. Success is reported through c(true), and any exception is passed to b.
     */
    private void saveStyleInBackground(n.d.a.a.c observer) {
        try {

            TextStyleProperties textProperties = new TextStyleProperties();
            textProperties.setTextBackgroundColor(backgroundColor);
            textProperties.setTextColor(textColor);
            textProperties.setTextShadowDx(shadowDx);
            textProperties.setTextShadowDy(shadowDy);
            textProperties.setTextShadowRadius(shadowRadius);
            textProperties.setTextShadowColor(shadowColor);
            textProperties.setTextStrokeWidth(strokeWidth);
            textProperties.setTextStrokeColor(strokeColor);
            textProperties.setTextFont(fontName);


            ArrayList<TextStyleProperties> listStyles = preferenceStore.getTextStyleList("ListTextStylesByUser");
            listStyles.add(textProperties);
            preferenceStore.putTextStyleList("ListTextStylesByUser", listStyles);


            observer.c(true);


        } catch (Exception e) {
            observer.b(e);
        }
    }

    /**
     * Re-applies every style field to the preview. The float shadow offsets and stroke width are
     * cast to int for the sliders (for example 3.0f gives progress 3). Setting a slider to the
     * progress it already has does not call its listener again.
     */
    public void updatePreview() {
        previewText.setText(x.c(R.string.app_name));
        previewText.setTextColor(textColor);
        // Zero (unset) is drawn as transparent, not passed through.
        previewText.setBackgroundColor(backgroundColor == 0 ? Color.TRANSPARENT : backgroundColor);
        previewText.setTypeface(FontUtils.getTypeface(getApplicationContext(), "fonts/" + fontName));
        previewText.setStrokeColor(strokeColor);
        previewText.setStrokeWidth(strokeWidth);
        // All four shadow values go in one call, so a radius of 0 set by a slider removes the
        // shadow on the next redraw.
        previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        dxSeekBar.setProgress((int) shadowDx);
        dySeekBar.setProgress((int) shadowDy);
        borderWidthSeekBar.setProgress((int) strokeWidth);
        previewText.invalidate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(g.b(base));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window styling is applied before setContentView.
        ActivityUtils.applyWindowStyle(this);
        setContentView(R.layout.activity_text_maker);
        initViews();
        initFontList();
        backgroundColorView.setOnClickListener((TextMakerActivity.this::onBackgroundColorClick));
        textColorView.setOnTouchListener((TextMakerActivity.this::onTextColorTouch));
        borderColorView.setOnTouchListener((TextMakerActivity.this::onBorderColorTouch));
        shadowColorView.setOnTouchListener((TextMakerActivity.this::onShadowColorTouch));
        // The last argument is the key for this hint.
        ActivityUtils.showFeatureHint(TextMakerActivity.this, saveButton, x.c(R.string.add_text_style_msg), x.c(R.string.ADD_TEXT_STYLE), "addTextID");
        borderWidthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Example: with a border color chosen, dragging to 5 sets strokeWidth 5 and
                // redraws. Without a border color, the swatch bounces, a toast asks for a color
                // first, and strokeWidth stays 0.
                if (i != 0) {
                    shadowRadius = 2;
                    if (strokeColor == 0) {
                        YoYo.with(Techniques.Bounce).repeat(2).playOn(borderColorView);
                        ToastUtils.r(x.c(R.string.choose_color_first));
                    } else {
                        strokeWidth = i;
                        updatePreview();
                    }
                } else {
                    strokeWidth = i;
                    // Drop the shadow once no effect uses it any more
                    if (shadowDx == 0 && shadowDy == 0) {
                        shadowRadius = 0;
                        // Clears the shadow on the paint right away, and the next updatePreview
                        // also passes radius 0.
                        previewText.getPaint().clearShadowLayer();
                    }
                    updatePreview();
                }
                // This extra redraw writes strokeWidth back to the slider, so when no border color
                // is set the bar snaps back to the stored width.
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        backButton.setOnClickListener((TextMakerActivity.this::onBackClick));
        saveButton.setOnClickListener((TextMakerActivity.this::onSaveClick));


        dxSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Same rule as the border slider, but gated on shadowColor. Without it the offset
                // is not stored, and because no redraw runs here the bar keeps its position.
                if (i != 0) {
                    shadowRadius = 2;
                    if (shadowColor == 0) {
                        YoYo.with(Techniques.Bounce).repeat(2).playOn(shadowColorView);
                        ToastUtils.r(x.c(R.string.choose_color_first));
                    } else {
                        shadowDx = i;
                        updatePreview();
                    }
                } else {
                    shadowDx = i;
                    // The shadow is dropped only when dy and the border width are also zero, since
                    // each of them keeps shadowRadius at 2.
                    if (shadowDy == 0 && strokeWidth == 0) {
                        shadowRadius = 0;
                        previewText.getPaint().clearShadowLayer();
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
        dySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Mirror of the dx slider for the vertical offset, gated on shadowColor.
                if (i != 0) {
                    shadowRadius = 2;
                    if (shadowColor == 0) {
                        YoYo.with(Techniques.Bounce).repeat(2).playOn(shadowColorView);
                        ToastUtils.r(x.c(R.string.choose_color_first));
                    } else {
                        shadowDy = i;
                        updatePreview();
                    }
                } else {
                    shadowDy = i;
                    // Needs dx and the border width at zero before the shadow is cleared.
                    if (shadowDx == 0 && strokeWidth == 0) {
                        shadowRadius = 0;
                        previewText.getPaint().clearShadowLayer();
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


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a picker that is still open, so it does not outlive the activity.
        if (colorPicker != null) {
            if (colorPicker.isPickerShowing()) colorPicker.dismissPicker();
        }
    }

    /**
     * Routes the color by the target saved at the last swatch touch. Each branch stores the value,
     * tints that swatch with the color and redraws. A border color picked here is what later lets
     * the width slider take effect.
     */
    @Override
    public void onColorSelected(int color) {
        if (this.colorTarget == ColorTarget.BACKGROUND) {
            backgroundColor = color;
            backgroundColorView.setImageDrawable(new ColorDrawable(color));
            updatePreview();
        } else if (this.colorTarget == ColorTarget.TEXT) {
            textColor = color;
            textColorView.setImageDrawable(new ColorDrawable(color));
            updatePreview();
        } else if (this.colorTarget == ColorTarget.BORDER) {
            strokeColor = color;
            borderColorView.setImageDrawable(new ColorDrawable(color));
            updatePreview();
        } else if (this.colorTarget == ColorTarget.SHADOW) {
            shadowColor = color;
            shadowColorView.setImageDrawable(new ColorDrawable(color));
            updatePreview();
        }
    }
}
