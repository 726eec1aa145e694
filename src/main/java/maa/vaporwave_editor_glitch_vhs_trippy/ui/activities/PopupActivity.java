/*
 * Builds a speech-bubble text sticker from a popup: the user types into an auto-fitting field,
 * picks a font from a snapping horizontal carousel and a text color from a color seek bar. The
 * starting look comes from the "popupItemPosition" intent extra, which indexes PopupStyles.
 * Tapping done hands off to AdManager, and PopupAdListener comes back into captureBitmap and
 * saveAndReturnSticker. Those write a PNG on a background thread, return its path as
 * "popupSticker" with RESULT_OK, and finish. The ad manager's pause, resume and destroy follow the
 * activity lifecycle.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import adapters.FontsAdapter;

import bitmaps.BitmapUtils;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;

import enums.Orientation;

import executors.TaskExecutors;

import fonts.FontsProvider;

import helpers.ColorHelper;

import java.util.ArrayList;

import localization.LocaleHelper;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.ColorSeekBar;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.autofit.AutofitEdittext;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AdManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FileUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.KeyboardHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.PopupStyles;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.DiscreteScrollView;

import models.BubbleStyle;

import pl.droidsonroids.gif.GifImageView;

import scroll.ScrollHelper;

import tasks.BackgroundTask;
import tasks.TaskCallback;
import tasks.TaskEmitter;

import transform.ScaleTransformer;

public class PopupActivity extends AppCompatActivity {

    private AutofitEdittext editText;
    private LinearLayout stickerLayout;
    private GifImageView progressBar;
    private RelativeLayout rootLayout;
    private ImageView doneButton;
    private ImageView flipButton;
    /**
     * Tracks which of the two pixel bubble drawables toggleBubbleStyle set last; it starts true
     * even though the first background comes from the style.
     */
    private boolean isDefaultBubble = true;
    private int itemPosition = 0;
    private ColorSeekBar colorSeekBar;
    private BubbleStyle style;
    /**
     * Font file names, each loaded as "fonts/" plus the name; the list order is the carousel's
     * adapter order, so a carousel position indexes straight into it.
     */
    private ArrayList<String> fonts;
    private DiscreteScrollView fontsRecyclerView;
    private AdManager adManager;

    private void initViews() {
        this.doneButton = findViewById(R.id.done);
        this.progressBar = findViewById(R.id.topIndeterminateProgressBar);
        // The progress GIF stays frozen while idle; saveAndReturnSticker unfreezes it only for the
        // duration of a save.
        this.progressBar.setFreezesAnimation(true);
        TextView title = findViewById(R.id.title);
        title.setTypeface(FontUtils.getDefaultTypeface(getApplicationContext()));
        this.editText = findViewById(R.id.editText);
        this.stickerLayout = findViewById(R.id.sticker);
        this.rootLayout = findViewById(R.id.layout);
        this.flipButton = findViewById(R.id.flipSticker);
        this.fontsRecyclerView = findViewById(R.id.fontsRecyclerView);
        this.fontsRecyclerView.setSlideOnFling(true);
        this.fontsRecyclerView.setItemTransitionTimeMillis(ScrollHelper.getTransitionTime());
        // Items away from the center shrink down to 80% of their size, so the centered font stands
        // out.
        this.fontsRecyclerView.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.8F).build());
        // Copied into a fresh list that the adapter, applyFontAt and scrollToCurrentItem all
        // share.
        this.fonts = new ArrayList<>(FontsProvider.getFonts(getApplicationContext()));
        this.colorSeekBar = findViewById(R.id.color_seek_bar);
        this.adManager = new AdManager(this);
    }

    // Renders the sticker layout into a bitmap with the text cursor hidden.
    final Bitmap captureBitmap() {
        // Composing text is committed and the caret hidden before drawing, so neither underline
        // nor cursor ends up in the sticker image.
        this.editText.clearComposingText();
        this.editText.setCursorVisible(false);
        this.stickerLayout.setDrawingCacheEnabled(true);
        // Copied out of the drawing cache so the returned bitmap outlives the cache released on
        // the next line; the caret is shown again afterwards for further editing.
        Bitmap resultBitmap = Bitmap.createBitmap(this.stickerLayout.getDrawingCache());
        this.stickerLayout.setDrawingCacheEnabled(false);
        this.editText.setCursorVisible(true);
        return resultBitmap;
    }

    /**
     * Runs on the background executor and reports to the emitter: the path when ImageUtils.save
     * returns true, or an exception when it returns false or anything throws.
     */
    private void saveBitmapToFile(final Bitmap resultBitmap, TaskEmitter callback) {
        final String outputPath;
        try {
            outputPath = FileUtils.createOutputPath(getApplicationContext(), ".png");
            if (ImageUtils.save(resultBitmap, outputPath, Bitmap.CompressFormat.PNG)) {
                callback.onSuccess(outputPath);
            } else {
                callback.onError(new Exception("Could not write " + outputPath));
            }
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    /**
     * Flips between the two pixel bubble backgrounds; the root click afterwards goes to focusText,
     * so the text field regains focus after the flip button is tapped.
     */
    private void toggleBubbleStyle(View view) {
        if (this.isDefaultBubble) {
            this.editText.setBackgroundResource(R.drawable.pixel_bubble_right);
            this.isDefaultBubble = false;
        } else {
            this.editText.setBackgroundResource(R.drawable.pixel_bubble);
            this.isDefaultBubble = true;
        }
        this.rootLayout.performClick();
    }

    private void focusText(View view) {
        this.editText.requestFocus();
    }

    /**
     * Fires on every soft-input change, but acts only once the keyboard is no longer visible.
     */
    private void onKeyboardVisibilityChanged(int keyboardHeight) {
        if (!KeyboardUtils.isSoftInputVisible(this)) KeyboardHelper.onKeyboardHidden(this.editText);
    }

    private void onTextColorChanged(int newColor) {
        this.editText.setTextColor(newColor);
        // Each color change from the seek bar is applied straight to the text and logged in
        // formatted form.
        LogUtils.i("XCOLXOR", "==> : " + ColorHelper.format(newColor));
    }

    /**
     * Saving happens only through the ad listener, after the ad is closed or when none can be
     * shown.
     */
    private void onDoneClicked(View view) {
        adManager.showAd(new PopupAdListener(this));
    }

    /**
     * A tapped font is only scrolled to the center; applying it is left to the item-changed
     * listener that the scroll triggers.
     */
    private static void scrollToItem(DiscreteScrollView recyclerView, String fontName, int position) {
        ScrollHelper.scrollToPosition(recyclerView, position);
    }

    /**
     * Sets the seek bar back to the style's own text color.
     */
    private void applyItemColor() {
        this.colorSeekBar.setColor(style.getTextColor());
    }

    /**
     * Applies the font at the centered position, then posts a seek bar reset, so each time a new
     * font is centered the color picker goes back to the style's color.
     */
    private void applyFontAt(EditText filterEditText, ArrayList<String> itemsList, FontsAdapter.ViewHolder fontItemViewHolder, int adapterPosition) {
        filterEditText.setTypeface(FontUtils.getTypeface(getApplicationContext(), "fonts/" + itemsList.get(adapterPosition)));
        colorSeekBar.post(this::applyItemColor);
    }

    private void scrollToCurrentItem(DiscreteScrollView recyclerView, ArrayList<String> itemsList) {
        // If the style's font is not in the list, indexOf gives -1 and that value is passed on
        // unchanged.
        ScrollHelper.scrollToPosition(recyclerView, itemsList.indexOf(style.getFontName()));
    }

    /**
     * Shows and starts the progress GIF, writes the file on a background thread, and delivers the
     * result on the main thread. An error is logged and the progress GIF is hidden again, and the
     * screen stays open.
     */
    final void saveAndReturnSticker(final Bitmap resultBitmap) {
        // The progress GIF is shown and animated for as long as the background write runs.
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressBar.setFreezesAnimation(false);
        // The emitter calls made in saveBitmapToFile arrive here on the main thread, through the
        // TaskCallback below.
        BackgroundTask.create(emitter -> saveBitmapToFile(resultBitmap, emitter))
                .executeOn(TaskExecutors.background())
                .callbackOn(TaskExecutors.mainThread())
                .execute(new TaskCallback() {
                    @Override
                    public void onSuccess(Object stickerPath) {
                        onStickerSaved((String) stickerPath);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure the progress GIF is hidden and frozen again, and the activity
                        // stays open so the user can retry.
                        LogUtils.i("VAPORGRAM", "makeBubbleAsync throw error : " + t.getMessage());
                        PopupActivity.this.progressBar.setVisibility(View.INVISIBLE);
                        PopupActivity.this.progressBar.setFreezesAnimation(true);
                    }

                    // The captured bitmap is recycled only after the file holds the sticker, then
                    // the path goes back to the caller and the popup closes.
                    public void onStickerSaved(String stickerPath) {
                        if (stickerPath != null) {
                            BitmapUtils.recycle(resultBitmap);
                            PopupActivity.this.progressBar.setVisibility(View.INVISIBLE);
                            PopupActivity.this.progressBar.setFreezesAnimation(true);
                            Intent intent = new Intent();
                            intent.putExtra("popupSticker", stickerPath);
                            PopupActivity.this.setResult(Activity.RESULT_OK, intent);
                            PopupActivity.this.finish();
                        }
                    }
                });
    }

    private void updateDoneVisibility() {
        // The done button hides only for an empty text; a null Editable leaves it visible. For
        // example, deleting the last character hides it, and typing "a" shows it again.
        if (this.editText.getText() != null && this.editText.getText().toString().isEmpty()) {
            this.doneButton.setVisibility(View.INVISIBLE);
        } else {
            this.doneButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context goes through LocaleHelper.wrap before anything else uses it, the same
        // as in the other activities here.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);

        initViews();
        // A missing extra defaults to 0, which picks the first style and also enables the flip
        // button.
        int position = getIntent().getIntExtra("popupItemPosition", 0);
        if (position == 0) {
            this.flipButton.setVisibility(View.VISIBLE);
            this.flipButton.setOnClickListener(this::toggleBubbleStyle);
        }

        this.style = (BubbleStyle) PopupStyles.getAll().get(position);

        // The style's font is loaded in its bold variant; fonts chosen later in the carousel are
        // set without a style argument.
        this.editText.setTypeface(FontUtils.getTypeface(getApplicationContext(), "fonts/" + this.style.getFontName()), Typeface.BOLD);
        this.editText.setTextColor(this.style.getTextColor());
        this.editText.setBackgroundResource(this.style.getBackgroundRes());

        // Must run after style is assigned, because the posted initial scroll reads
        // style.getFontName().
        setupFontPicker(this.fontsRecyclerView, this.fonts, this.editText);
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After every edit the hint becomes a single space, and the field gets
                // wrap-content, centered FrameLayout params, so the bubble resizes around the
                // text.
                editText.setHint(" ");
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                editText.setLayoutParams(params);
                updateDoneVisibility();
            }
        });

        // Tapping anywhere on the root layout puts focus back into the text field.
        this.rootLayout.setOnClickListener(this::focusText);
        KeyboardUtils.registerSoftInputChangedListener(this, this::onKeyboardVisibilityChanged);
        this.colorSeekBar.setOnColorChangeListener(this::onTextColorChanged);

        this.doneButton.setOnClickListener(this::onDoneClicked);
    }

    public void setupFontPicker(DiscreteScrollView fontsRecycler, ArrayList<String> fontsList, EditText editText) {
        // Taps on a font scroll the carousel, and the centered-item change applies the font.
        fontsRecycler.setAdapter(new FontsAdapter(false, Orientation.HORIZONTAL, getApplicationContext(), fontsList, (fontName, position) -> scrollToItem(fontsRecycler, fontName, position)));
        fontsRecycler.addOnItemChangedListener((fontItemViewHolder, adapterPosition) -> applyFontAt(editText, fontsList, (FontsAdapter.ViewHolder) fontItemViewHolder, adapterPosition));
        // Posted so the scroll to the style's font runs after the carousel has been laid out.
        fontsRecycler.post(() -> scrollToCurrentItem(fontsRecycler, fontsList));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These null checks cover lifecycle calls that come before initViews has created the ad
        // manager.
        if (adManager != null)
            adManager.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adManager != null)
            adManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adManager != null)
            adManager.resume();
    }
}
