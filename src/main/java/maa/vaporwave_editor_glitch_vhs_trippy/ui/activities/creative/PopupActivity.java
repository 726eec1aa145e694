package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.ui.binding.EditorPanelBinding2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import app.jaltefen.utils.AppHelper;
import app.jaltefen.utils.FontCatalog;
import app.jaltefen.utils.UiHelper;
import app.jaltefen.utils.FilePaths;
import app.jaltefen.utils.Fonts;
import app.jaltefen.utils.InterstitialAdManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.DiscreteScrollView;

import app.font.FontAssetLister;
import app.jaltefen.utils.BitmapProcessor;
import app.adapters.FontAdapter;

import app.types.ScrollOrientation;
import async.AsyncTask2;
import async.AsyncCallback;
import schedulers.Schedulers;
import models.FontItem;
import app.scroll.ScrollItemHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.transform.ScaleTransformer;

/**
 * The PopupActivity class represents a popup screen for adding and editing text stickers.
 */
public class PopupActivity extends AppCompatActivity {

    private EditorPanelBinding2 binding;
    private FontItem textStyle;
    private ArrayList fontNames;

    private InterstitialAdManager adManager;

    private boolean backgroundToggled = true;

    /**
     * Hides the cursor and drops the IME composing span so neither appears in the snapshot; the
     * cursor is shown again afterwards.
     */
    final Bitmap captureBitmap() {
        binding.textEditor.clearComposingText();
        binding.textEditor.setCursorVisible(false);
        binding.footerLayout.setDrawingCacheEnabled(true);
        // The bitmap is taken before the cache is disabled, because setDrawingCacheEnabled(false)
        // discards the cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(binding.footerLayout.getDrawingCache());
        binding.footerLayout.setDrawingCacheEnabled(false);
        binding.textEditor.setCursorVisible(true);
        return bitmap;
    }

    /**
     * Sets up the views and initializes necessary components such as fonts and the ad manager.
     */
    private void setupViews() {
        binding.loadingGif.setFreezesAnimation(true);
        binding.titleText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));
        binding.scrollView.setSlideOnFling(true);
        binding.scrollView.setItemTransitionTimeMillis(ScrollItemHelper.getTransitionTime());
        binding.scrollView.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.8f).build());
        // Asset font file names. The picker indexes this list by scroll position and searches it
        // for the style's font path.
        fontNames = new ArrayList(FontAssetLister.listFontAssets(getApplicationContext()));
        adManager = new InterstitialAdManager(this);
    }

    /**
     * Saves the sticker image as a PNG file and returns its path to the caller as the activity result.
     *
     * @param bitmap The sticker image as a Bitmap object.
     */
    final void saveSticker(Bitmap bitmap) {
        binding.loadingGif.setVisibility(View.VISIBLE);
        binding.loadingGif.setFreezesAnimation(false);

        // The PNG is written on the io scheduler and the callbacks run on the main thread, so they
        // may touch views.
        AsyncTask2.create(emitter -> {
            try {
                String filePath    = FilePaths.createStickerByUserFile(getApplicationContext(), ".png");
                if (!ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.PNG)) {
                    throw new Exception("Sticker PNG could not be written: " + filePath);
                }
                emitter.onSuccess(filePath);
            } catch (Exception e) {
                emitter.onError(e);
            }

        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new AsyncCallback() {

            @Override
            public void onSuccess(Object filePath) {
                onStickerSaved((String) filePath);
            }

            @Override
            public void onError(Throwable error) {
                // A failed save is only logged; the activity stays open.
                LogUtils.i("VAPORGRAM", "makeBubbleAsync throw error : " + error.getMessage());

            }

            public void onStickerSaved(String filePath) {
                if (filePath != null) {
                    // The bitmap is recycled only after it has been written and the path is
                    // non-null.
                    BitmapProcessor.recycleBitmap(bitmap);

                    binding.loadingGif.setVisibility(View.INVISIBLE);
                    binding.loadingGif.setFreezesAnimation(true);
                    Intent data = new Intent();
                    // The path is returned under the extra "popupSticker"; a caller reading the
                    // result has to use the same key.
                    data.putExtra("popupSticker", filePath);
                    setResult(Activity.RESULT_OK, data);
                    PopupActivity.this.finish();
                }
            }
        });
    }

    /**
     * Updates the visibility of the preview button based on the text editor content.
     */
    private void updateClearButton() {
        // The icon is INVISIBLE while the text is empty; every other call shows it.
        if (binding.textEditor.getText() == null || !binding.textEditor.getText().toString().isEmpty()) {
            binding.previewIcon.setVisibility(View.VISIBLE);
        } else {
            binding.previewIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets up the font picker list and handles font selection changes.
     *
     * @param discreteScrollView The DiscreteScrollView containing the list of fonts.
     * @param fontItems          The ArrayList of available font items.
     * @param textEditor         The EditText widget for editing text.
     */
    public void setupFontPicker(DiscreteScrollView discreteScrollView, ArrayList fontItems, EditText textEditor) {
        discreteScrollView.setAdapter(new FontAdapter(ScrollOrientation.HORIZONTAL, getApplicationContext(), fontItems, (fontHolder, position) -> {
            ScrollItemHelper.scrollToPosition(discreteScrollView, position);
        }));
        discreteScrollView.addOnItemChangedListener((viewHolder, position) -> {
            // Positions map one-to-one onto fontItems, which hold file names relative to the
            // "fonts/" asset folder.
            textEditor.setTypeface(Fonts.loadFont(getApplicationContext(), "fonts/" + ((String) fontItems.get(position))));
            // Posted to a later main-thread message. On every font change it resets the bar to the
            // style's own text color.
            binding.colorSeekBar.post(() -> {
                binding.colorSeekBar.setColor(this.textStyle.getTextColor());
            });
        });

        discreteScrollView.post(() -> {
            String currentFontPath = textStyle.getFontPath();
            // indexOf gives -1 when the style's font is not among the listed assets; that value is
            // passed on unchanged.
            ScrollItemHelper.scrollToPosition(discreteScrollView, fontItems.indexOf(currentFontPath));
        });
    }

    /**
     * Wraps the base context with the updated configuration for locale changes.
     *
     * @param newBase The base context to wrap.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context localeUpdatedContext = ViewPumpContextWrapper.wrap(newBase);
        super.attachBaseContext(localeUpdatedContext);
    }

    /**
     * Initializes the activity by retrieving necessary data, setting up the views, and handling user interactions.
     *
     * @param savedInstanceState The saved instance state of the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppHelper.configureSystemBars(this);
        super.onCreate(savedInstanceState);

        binding = EditorPanelBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AppHelper.applyWindowInsets(this);

        setupViews();
        // Position 0 is both the default and a real catalog entry, so a missing extra opens entry
        // 0.
        int itemPosition = getIntent().getIntExtra("popupItemPosition", 0); // Retrieve the value of 'popupItemPosition' with a default value of 0 if not found.
        if (itemPosition == 0) { // If 'itemPosition' is equal to 0, it enters the block.
            binding.secondIcon.setVisibility(View.VISIBLE); // Makes the 'secondIcon' visible.
            binding.secondIcon.setOnClickListener(v -> { // Sets the OnClickListener for the 'secondIcon'.
                // Only entry 0 gets this toggle. The click also focuses the editor through
                // toolLayout's listener.
                if (backgroundToggled) { // Switches the text editor between its two background drawables.
                    binding.textEditor.setBackgroundResource(R.drawable.shape);
                    backgroundToggled = false;
                } else {
                    binding.textEditor.setBackgroundResource(R.drawable.sample_editor_text_view);
                    backgroundToggled = true;
                }
                binding.toolLayout.performClick();
            });
        }

        // textStyle must be set before setupFontPicker, whose posted scroll and item listener read
        // it.
        this.textStyle = (FontItem) FontCatalog.getFonts().get(itemPosition);

        // Style 1 is Typeface.BOLD.
        binding.textEditor.setTypeface(Fonts.loadFont(getApplicationContext(), "fonts/" + this.textStyle.getFontPath()), 1);
        binding.textEditor.setTextColor(this.textStyle.getTextColor());
        binding.textEditor.setBackgroundResource(this.textStyle.getIconRes());

        setupFontPicker(binding.scrollView, this.fontNames, binding.textEditor);

        binding.textEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Centered wrap-content params are reapplied on each edit so the editor resizes
                // around its text. 17 is Gravity.CENTER (CENTER_HORIZONTAL 1 | CENTER_VERTICAL
                // 16).
                binding.textEditor.setHint(" ");
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = 17;
                binding.textEditor.setLayoutParams(layoutParams);
                updateClearButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        binding.toolLayout.setOnClickListener(click -> {
            binding.textEditor.requestFocus();
        });
        KeyboardUtils.registerSoftInputChangedListener(this, keyboardVisible -> {
            // Trailing whitespace is trimmed only when the soft keyboard has closed.
            if (!KeyboardUtils.isSoftInputVisible(PopupActivity.this)) {
                UiHelper.trimTrailingWhitespace(binding.textEditor);
            }
        });
        binding.colorSeekBar.setOnColorChangeListener(color -> {
            binding.textEditor.setTextColor(color);
            LogUtils.i("XCOLXOR", "==> : " + ColorUtils.int2ArgbString(color));
        });

        binding.previewIcon.setOnClickListener(view -> {
            // The sticker is saved only once the interstitial closes or fails. The snapshot is
            // taken at that moment, not at the click.
            adManager.showInterstitial(new InterstitialAdManager.InterstitialCallback() {
                @Override
                public void onAdFailed() {
                    saveSticker(captureBitmap());
                }

                @Override
                public void onAdClosed() {
                    saveSticker(captureBitmap());
                }
            });

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adManager is created in setupViews; the null checks cover lifecycle calls that arrive
        // without it.
        if (adManager != null) {
            adManager.destroyAd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.pauseIronSource();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adManager != null) {
            adManager.resumeIronSource();
        }
    }

}
