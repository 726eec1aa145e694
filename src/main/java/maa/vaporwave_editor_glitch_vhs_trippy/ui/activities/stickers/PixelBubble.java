/*
 * Lets the user type text into a pixel-style speech bubble and hands it back to the caller as a
 * PNG file path. A tap on the bubble area focuses the text field. The flip button swaps between
 * the two bubble backgrounds, and the color and font pickers restyle the text through the listener
 * callbacks. Once the text is non-empty a sticker icon appears. Tapping it runs an ad through
 * AdManager, snapshots the sticker layout into a bitmap and writes it on an IO scheduler; back on
 * the main thread the activity finishes with the file path in the "BUBBLE" extra.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.stickers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.victorminerva.widget.edittext.AutofitEdittext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.editor.pickers.ColorController;
import maa.vaporwave_editor_glitch_vhs_trippy.editor.pickers.CutoutController;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ActivityUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AdManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FileStorage;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.LayoutManagers;

import asynctask.lib.core.base.AsyncTask2;
import asynctask.lib.core.base.TaskCallback;
import asynctask.lib.core.base.scheduling.Schedulers;

import contextwrapper.library.core.support.ContextWrapperUtils;

public class PixelBubble extends AppCompatActivity implements ColorController.ColorPickerListener, CutoutController.FontListener {
    private AdManager adManager;
    private ImageView flipButton;
    private ImageView fontButton;
    private FrameLayout loadingLayout;
    private AutofitEdittext editText;
    private ImageButton closeAll;
    private ImageView imageIcon;
    private RelativeLayout layout;
    private LinearLayout stickerLayout;
    private ImageView colorButton;
    private CutoutController cutoutController;
    private ColorController colorController;
    /**
     * Tracks which bubble drawable is showing: true means the default pixel_bubble background, so
     * the first flip switches to pixel_bubble_right.
     */
    private boolean alignRight = true;

    @Override
    public void onBackPressed() {
        finish();
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onEditTextClicked(View view) {
        editText.requestFocus();
        KeyboardUtils.k();
    }

    /**
     * Both ad outcomes, completed or closed, lead to the same step. Empty text shows the
     * empty-text message, and any other text is captured and saved. A null Editable does not count
     * as empty and goes on to the save.
     */
    private void onStickerClicked(View view) {
        adManager.showAd(new AdManager.AdCallback() {
            @Override
            public void onAdCompleted() {
                if (editText.getText() != null && editText.getText().toString().isEmpty()) {
                    ToastUtils.r(StringUtils.getString(R.string.empty_txt));
                } else {
                    saveAndReturn(getBubbleBitmap());
                }
            }

            @Override
            public void onAdClosed() {
                if (editText.getText() != null && editText.getText().toString().isEmpty()) {
                    ToastUtils.r(StringUtils.getString(R.string.empty_txt));
                } else {
                    saveAndReturn(getBubbleBitmap());
                }

            }
        });

    }

    private void onFontClicked(View view) {
        if (cutoutController != null && !cutoutController.isShowing()) {
            cutoutController.show();
        }
    }

    private void onColorClicked(View view) {
        if (colorController != null && !colorController.isShowing()) {
            colorController.show();
        }
    }

    /**
     * After the background swap, the click on the outer layout goes to onEditTextClicked, which
     * puts focus back on the text field.
     */
    private void onFlipClicked(View view) {
        if (this.alignRight) {
            editText.setBackgroundResource(R.drawable.pixel_bubble_right);
            alignRight = false;
        } else {
            editText.setBackgroundResource(R.drawable.pixel_bubble);
            alignRight = true;
        }
        layout.performClick();
    }

    /**
     * Runs after every text change, so the tooltip call repeats on each edit while text is
     * present. Clearing the text hides the icon, which is the only way to start a save.
     */
    private void updateStickerVisibility() {
        if (editText.getText().toString().isEmpty()) {
            imageIcon.setVisibility(View.INVISIBLE);
        } else {
            imageIcon.setVisibility(View.VISIBLE);
            ActivityUtils.showTooltip(this, imageIcon, StringUtils.getString(R.string.add_sticker_msg), StringUtils.getString(R.string.ADD_STICKER), "addStickerID");
        }
    }

    /**
     * The keyboard height passed in is not used. Only whether the soft input is still visible
     * matters, and once it is hidden the text field loses focus.
     */
    private void onKeyboardChanged(int i) {
        if (!KeyboardUtils.isSoftInputVisible(this)) {
            LayoutManagers.clearFocus(editText);
        }

    }

    /**
     * Composing text is cleared and the cursor hidden so that neither the input-method underline
     * nor the caret ends up in the snapshot; the cursor is restored afterwards. The cache is
     * copied with createBitmap before it is disabled, because disabling it discards the cached
     * bitmap the copy is read from.
     */
    private Bitmap getBubbleBitmap() {
        editText.clearComposingText();
        editText.setCursorVisible(false);
        stickerLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(stickerLayout.getDrawingCache());
        stickerLayout.setDrawingCacheEnabled(false);
        editText.setCursorVisible(true);
        return bitmap;
    }

    /**
     * Must run after setContentView, because every lookup targets the activity_pixel_bubble
     * layout. The loading overlay starts invisible and is shown only while a save runs.
     */
    private void bindViews() {
        loadingLayout = findViewById(R.id.contentLoading);
        loadingLayout.setVisibility(FrameLayout.INVISIBLE);
        colorButton = findViewById(R.id.colortext);
        fontButton = findViewById(R.id.font);
        editText = findViewById(R.id.editText);
        stickerLayout = findViewById(R.id.sticker);
        layout = findViewById(R.id.layout);
        flipButton = findViewById(R.id.flip);
        imageIcon = findViewById(R.id.image_ic);

        colorController = new ColorController(getApplicationContext(), this);
        colorController.setColorPickerListener(this);
        cutoutController = new CutoutController(getApplicationContext(), this);
        cutoutController.setFontListener(this);
        closeAll = findViewById(R.id.closeAll);
        adManager = new AdManager(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Every resource and asset lookup of this activity goes through the context returned by
        // ContextWrapperUtils.wrap.
        super.attachBaseContext(ContextWrapperUtils.wrap(base));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityUtils.initActivity(this);
        setContentView(R.layout.activity_pixel_bubble);

        bindViews();

        closeAll.setOnClickListener(this::onCloseClicked);

        // The starting typeface comes from a bundled asset in bold style; onFontSelected later
        // replaces it without the bold argument.
        editText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/speech_accent.ttf"), Typeface.BOLD);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint becomes a single space on every change, so the layout's own hint is not
                // shown again even after the text is cleared. The layout params are reset to
                // wrap-content and centered so the bubble resizes around the text.
                editText.setHint(" ");
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                editText.setLayoutParams(lp);
                updateStickerVisibility();
            }
        });

        layout.setOnClickListener(this::onEditTextClicked);

        imageIcon.setOnClickListener(this::onStickerClicked);

        fontButton.setOnClickListener(this::onFontClicked);

        colorButton.setOnClickListener(this::onColorClicked);

        flipButton.setOnClickListener(this::onFlipClicked);

        KeyboardUtils.registerSoftInputChangedListener(this, this::onKeyboardChanged);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A controller is released only if it is still showing when the activity is destroyed.
        if (colorController != null && colorController.isShowing()) {
            colorController.release();
        }
        if (cutoutController != null && cutoutController.isShowing()) {
            cutoutController.release();
        }
    }


    @Override
    public void onColorSelected(int i) {
        // Picking white renders the text in black; every other color is applied as chosen.
        if (i == getResources().getColor(R.color.md_white_1000)) {
            editText.setTextColor(Color.BLACK);
        } else {
            editText.setTextColor(i);
        }
    }

    @Override
    public void onFontSelected(Typeface typeface, String str) {
        if (editText != null && editText.getText() != null) {
            editText.setTypeface(typeface);
            // The simulated layout click sends focus back to the text field after the typeface
            // change.
            layout.performClick();
        }
    }

    /**
     * Shows the loading overlay first; it is hidden again on an error or on a successful write
     * before the activity finishes.
     */
    private void saveAndReturn(final Bitmap bitmap) {
        loadingLayout.setVisibility(FrameLayout.VISIBLE);
        // Writes the bitmap on a background scheduler and returns the file path, or "" if the folder is missing
        AsyncTask2 task = AsyncTask2.create(emitter -> {
            try {
                File file = FileStorage.getStorageFile("BUBBLE.png");
                String path = "";
                boolean success = true;
                // The file returned by FileStorage is treated as a folder: it is created with its
                // parents if missing, and BUBBLE.png is written inside it, so each save overwrites
                // the same file.
                if (!file.exists()) {
                    success = file.mkdirs();
                }

                if (success) {
                    File file2 = new File(file, "BUBBLE.png");
                    path = file2.getAbsolutePath();
                    // A failed write removes the partial file and is reported through onError.
                    try {
                        OutputStream fOutputStream = new FileOutputStream(file2);
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                        fOutputStream.close();
                        if (!written) {
                            throw new Exception("PNG write failed");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        file2.delete();
                        throw e;
                    }
                }
                emitter.emitSuccess(path);
            } catch (Exception e) {
                emitter.emitError(e);
            }
        });
        // The write runs on the IO scheduler and the callbacks arrive on the main thread, which
        // they need because they touch views and finish the activity.
        task.subscribeOn(Schedulers.io());
        task.observeOn(Schedulers.main());
        task.subscribe(new TaskCallback<String>() {
            @Override
            public void onSuccess(String str) {
                // An empty path, which comes from a failed folder creation, or a file that does
                // not exist makes this callback do nothing.
                if (str != null && !str.isEmpty() && new File(str).exists()) {
                    loadingLayout.setVisibility(FrameLayout.INVISIBLE);
                    if (KeyboardUtils.isSoftInputVisible(PixelBubble.this)) {
                        KeyboardUtils.e(PixelBubble.this);
                    }

                    Intent intent;
                    intent = new Intent();
                    intent.putExtra("BUBBLE", str);
                    // The caller receives RESULT_OK with the absolute PNG path under the "BUBBLE"
                    // key.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onError(Throwable th) {
                // An error is only logged and the overlay hidden, so the user stays on the screen
                // and can tap the sticker icon again.
                Log.e("VAPORGRAM", "applyAdjustmentChange throw error");
                loadingLayout.setVisibility(FrameLayout.INVISIBLE);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
