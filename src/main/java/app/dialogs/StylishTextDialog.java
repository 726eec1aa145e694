/*
 * Shows a bottom sheet for adding text in one of two modes. In Stylish mode the text is rewritten
 * in a style chosen from a carousel of samples; in Zalgo mode up, middle and down layer counts go
 * to ZalgoText. showDialog resets mode and alignment, loads the style samples in the background
 * through loadStyles and StyleLoadCallback, and wires the mode buttons, alignment toggle, layer
 * toggles, strength slider and OK button. The toggles and slider change fields that
 * buildStylizedText reads, and updatePreview shows its result. OK sends the finished text and
 * alignment to a TextAddCallback, adding the style index in Stylish mode.
 */
package app.dialogs;

import app.types.TextAlignment;
import app.types.TextStyle;

import com.blankj.utilcode.util.ResourceUtils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.callbacks.TextAddCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import async.AsyncTask2;

import app.stylish.StyleAdapter;

import app.textstyle.Stylizer;
import app.textstyle.ZalgoText;

import app.ui.binding.LayerPanelBinding;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import app.jaltefen.utils.Fonts;
import app.jaltefen.utils.UiHelper;

import schedulers.Schedulers;

import app.scroll.ScrollItemHelper;

import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.transform.ScaleTransformer;

public class StylishTextDialog {
    private BottomSheetDialog dialog;
    private TextStyle style = TextStyle.STYLISH;
    private final Context context;
    final Activity activity;
    private String styledText;
    /**
     * Created on the IO thread in loadStyles and read on the main thread by the OK handler;
     * volatile makes the new object visible there, and it stays null until loading has run.
     */
    private volatile Stylizer stylizer;
    /**
     * styleAdapter, binding and styleIndex are package-private because StyleLoadCallback fills the
     * carousel and records the picked style through them.
     */
    StyleAdapter styleAdapter;
    LayerPanelBinding binding;
    int styleIndex = 0;
    /**
     * Icons in the same order as applyAlignment's indices: 0 centre, 1 left, 2 right.
     */
    private final int[] alignIcons = new int[]{
            R.drawable.alignment_center,
            R.drawable.alignment_left,
            R.drawable.alignment_right
    };
    private int alignIndex = 0;
    private TextAlignment alignment = TextAlignment.CENTER;
    /**
     * Which Zalgo layers are on; buildStylizedText gives each enabled layer the current strength
     * and each disabled one 0.
     */
    private boolean zalgoMiddle = true;
    private boolean zalgoDown;
    private boolean zalgoUp;

    public StylishTextDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    // Purpose: Switches and applies selected alignment mode based on current index
    private int applyAlignment(int index) {
        // Returns the View constant for the field and records the matching TextAlignment for the
        // callback; any index other than 0 or 1 is treated as right.
        if (index == 0) {
            this.alignment = TextAlignment.CENTER;
            return View.TEXT_ALIGNMENT_CENTER;
        } else if (index == 1) {
            this.alignment = TextAlignment.LEFT;
            return View.TEXT_ALIGNMENT_VIEW_START;
        } else {
            this.alignment = TextAlignment.RIGHT;
            return View.TEXT_ALIGNMENT_VIEW_END;
        }
    }

    // Purpose: Resets text and alignment selection back to defaults
    private void resetInput(ImageView button) {
        button.setImageDrawable(ResourceUtils.getDrawable(R.drawable.alignment_center));
        this.alignIndex = 0;
        this.binding.searchField.setTextAlignment(applyAlignment(0));
        this.binding.searchField.getText().clear();
    }

    private void loadStyles() {
        // Purpose: Show loading indicator
        this.binding.percentText.setVisibility(View.VISIBLE);

        AsyncTask2.create(emitter -> {
            try {
                // Built off the main thread, so Stylizer setup does not block the sheet; the
                // sample list is the hello_spec string passed through stylize.
                stylizer = new Stylizer(context);
                String specialMsg = this.context.getResources().getString(R.string.hello_spec);

                emitter.onSuccess(stylizer.stylize(specialMsg));
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io())                                    // run background task
                .observeOn(Schedulers.mainThread())                        // callback on main thread
                .subscribe(new StyleLoadCallback(this));
    }

    public boolean isActivityValid() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void dismissDialog() {
        if (!isActivityValid()) return;
        if (dialog != null) dialog.dismiss();
    }

    // Purpose: Reset all effect controls
    public void resetOptions(ImageView imageView) {
        // After this call the Zalgo defaults are up off, middle and down on, and strength 0; a
        // tick_off image marks an enabled layer here, as in the toggle handlers.
        this.alignment = TextAlignment.CENTER;
        imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.alignment_center));
        this.alignIndex = 0;
        this.binding.searchField.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        this.binding.searchField.getText().clear();

        this.binding.captionText.setText(context.getResources().getString(R.string.preview));
        zalgoUp = false;
        zalgoMiddle = true;
        zalgoDown = true;
        binding.cornerImage.setImageResource(R.drawable.dialog_tick_on);
        binding.frameImage.setImageResource(R.drawable.dialog_tick_off);
        binding.overlayImage.setImageResource(R.drawable.dialog_tick_off);
        // If the bar was above 0 this fires onProgressChanged, which replaces the caption set
        // above with a fresh preview.
        binding.strengthSeekBar.setProgress(0);
    }

    public boolean isDialogShowing() {
        if (!isActivityValid()) return false;
        return dialog != null && dialog.isShowing();
    }

    // Purpose: Build Zalgo text with layers based on toggle states
    public String buildStylizedText() {
        String inputText = this.binding.searchField.getText().toString();

        // Strength starts at 2 even with the slider at 0; e.g. progress 3 with up off and middle
        // and down on gives layer counts 0, 5 and 5.
        int strength = binding.strengthSeekBar.getProgress() + 2;
        int layers = zalgoUp ? strength : 0;
        int layers2 = zalgoMiddle ? strength : 0;
        int layers3 = zalgoDown ? strength : 0;

        // Purpose: Apply Zalgo effect with individual layer settings
        return ZalgoText.build(inputText, layers, layers2, layers3);
    }

    public void showDialog(TextAddCallback listener) {
        // A fresh sheet shows Stylish with centre alignment, so the state starts there too.
        style = TextStyle.STYLISH;
        alignIndex = 0;
        alignment = TextAlignment.CENTER;
        dialog = new BottomSheetDialog(activity, R.style.AppBottomSheetDialogTheme);
        binding = LayerPanelBinding.inflate(activity.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);

        // Keeps the keyboard hidden when the sheet opens.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        binding.nameText.setTypeface(Fonts.loadTahomaBoldFont(this.context));

        binding.undoButton.setOnClickListener(v -> dismissDialog());

        binding.effectScrollView.setSlideOnFling(true);
        binding.effectScrollView.setItemTransitionTimeMillis(ScrollItemHelper.getTransitionTime());
        binding.effectScrollView.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.8f).build());

        // Purpose: Setup style list
        loadStyles();

        binding.leadIcon.setOnClickListener(v -> {
            // Cycles 0, 1, 2 and back to 0, that is centre, left, right; the icon and the field
            // alignment both follow the new index.
            if (alignIndex == 2) alignIndex = 0;
            else alignIndex++;

            binding.leadIcon.setImageDrawable(ResourceUtils.getDrawable(alignIcons[alignIndex]));
            binding.searchField.setTextAlignment(applyAlignment(alignIndex));

        });

        // Purpose: Switch to STYLISH mode and update button highlights
        binding.subtitleText.setOnClickListener(v -> {
            style = TextStyle.STYLISH;
            // Switching to Stylish clears the input and resets alignment to centre, but leaves the
            // Zalgo toggles and slider as they are.
            resetInput(binding.leadIcon);
            binding.searchField.getText().clear();
            binding.subtitleText.setBackground(ResourceUtils.getDrawable(R.drawable.button_status_on));
            binding.footerText.setBackground(ResourceUtils.getDrawable(R.drawable.button_status_off));
            binding.bottomRow.setVisibility(View.GONE);
            binding.containerLayout.setVisibility(View.VISIBLE);
        });

        // Purpose: Switch to ZALGO mode and update button highlights
        binding.footerText.setOnClickListener(v -> {
            style = TextStyle.ZALGO;
            // Switching to Zalgo resets alignment, clears the input and puts the layer toggles and
            // strength back to their defaults.
            resetOptions(binding.leadIcon);
            binding.subtitleText.setBackground(ResourceUtils.getDrawable(R.drawable.button_status_off));
            binding.footerText.setBackground(ResourceUtils.getDrawable(R.drawable.button_status_on));
            binding.containerLayout.setVisibility(View.GONE);
            binding.bottomRow.setVisibility(View.VISIBLE);
        });

        // Purpose: Sync UI preview on typing
        binding.searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing refreshes the preview only in Zalgo mode; the slider and toggles refresh
                // it in either mode.
                if (style.equals(TextStyle.ZALGO)) {
                    updatePreview(binding.captionText);
                }
            }
        });

        // Purpose: Sync UI preview on strength change
        binding.strengthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updatePreview(binding.captionText);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });

        // Purpose: Toggle Zalgo up effect on tap
        binding.cornerImage.setOnClickListener(v -> {
            // The icon changes with the flag: enabling shows tick_off and disabling shows tick_on,
            // the same mapping resetOptions uses.
            if (!zalgoUp) {
                binding.cornerImage.setImageResource(R.drawable.dialog_tick_off);
                zalgoUp = true;
            } else {
                binding.cornerImage.setImageResource(R.drawable.dialog_tick_on);
                zalgoUp = false;
            }
            updatePreview(binding.captionText);
        });

        // Purpose: Toggle Zalgo middle effect on tap
        binding.frameImage.setOnClickListener(v -> {
            if (!zalgoMiddle) {
                binding.frameImage.setImageResource(R.drawable.dialog_tick_off);
                zalgoMiddle = true;
            } else {
                binding.frameImage.setImageResource(R.drawable.dialog_tick_on);
                zalgoMiddle = false;
            }
            updatePreview(binding.captionText);
        });

        // Purpose: Toggle Zalgo down effect on tap
        binding.overlayImage.setOnClickListener(v -> {
            if (!zalgoDown) {
                binding.overlayImage.setImageResource(R.drawable.dialog_tick_off);
                zalgoDown = true;
            } else {
                binding.overlayImage.setImageResource(R.drawable.dialog_tick_on);
                zalgoDown = false;
            }
            updatePreview(binding.captionText);
        });

        // Purpose: Handle OK button tap
        binding.redoButton.setOnClickListener(v -> {
            // Blank input shakes the field, shows a toast and keeps the sheet open, in either
            // mode.
            if (binding.searchField.getText().toString().isEmpty() || binding.searchField.getText().toString().trim().isEmpty()) {
                YoYo.with(Techniques.Shake).repeat(1).playOn(binding.searchField);
                ToastUtils.showShort(this.context.getResources().getString(R.string.no_text_found));
                return;
            }

            if (style == TextStyle.STYLISH) {
                // Until loadStyles has created the stylizer, OK in Stylish mode does nothing and
                // the sheet stays open.
                if (stylizer == null) return;
                UiHelper.trimTrailingWhitespace(binding.searchField);
                // The trimmed input is stylized again and the entry at styleIndex is taken, which
                // relies on stylize returning its styles in the same order as for the sample list.
                styledText = (String) stylizer.stylize(binding.searchField.getText().toString().trim()).get(styleIndex);
                listener.onStylishTextAdded(styledText, alignment, styleIndex);
            } else {
                UiHelper.trimTrailingWhitespace(binding.searchField);
                // The Zalgo result is built fresh from the field, layer flags and slider at tap
                // time; no style index is sent in this mode.
                listener.onZalgoTextAdded(buildStylizedText(), alignment);
            }
            dismissDialog();
        });

        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    // Purpose: Show the Zalgo preview in the given text view
    public void updatePreview(TextView statusText) {
        // The caption is the preview resource string, a " : " separator, then buildStylizedText's
        // output for the current input.
        statusText.setText(context.getResources().getString(R.string.preview) + " : " + buildStylizedText());
    }
}
