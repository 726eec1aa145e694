/*
 * Shows a full-height bottom sheet with a colour bar and five seek bars seeded from caller values,
 * and forwards every colour or slider change to a Listener. Each bar runs 0 to 100, and
 * onProgressChanged turns a bar's progress into a value according to the bar's view id. The reset
 * icon, colour bar and bars all call the listener directly, so setListener must be called before
 * the user can touch the sheet.
 */
package app.dialogs;

import app.ui.binding.ColorPickerBinding;
import com.blankj.utilcode.util.ScreenUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.R;
import app.jaltefen.utils.Fonts;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class EffectSettingsDialog implements SeekBar.OnSeekBarChangeListener {

    private Activity activity;
    private BottomSheetDialog dialog;
    private ColorPickerBinding binding;
    private Listener listener;

    public EffectSettingsDialog(Activity activity) {
        this.activity = activity;
    }

    //------------- this method is responsible to init all seekBars on this view
    private void initSeekBars(SeekBar blueSeekBar,
                              SeekBar redSeekBar,
                              SeekBar greenSeekBar,
                              SeekBar alphaSeekBar,
                              SeekBar brightnessSeekBar,
                              float blueValue,
                              float redValue,
                              float greenValue,
                              float alphaValue,
                              float brightnessValue){


        // Each bar is capped at 100 and its float seed is truncated by the cast, e.g. 42.9 becomes
        // 42; progress is set before this object is attached as listener, so seeding fires no
        // callbacks.
        blueSeekBar.setMax(100);
        blueSeekBar.setProgress((int)blueValue);
        blueSeekBar.setOnSeekBarChangeListener(this);

        redSeekBar.setMax(100);
        redSeekBar.setProgress((int)redValue);
        redSeekBar.setOnSeekBarChangeListener(this);

        greenSeekBar.setMax(100);
        greenSeekBar.setProgress((int)greenValue);
        greenSeekBar.setOnSeekBarChangeListener(this);

        alphaSeekBar.setMax(100);
        alphaSeekBar.setProgress((int)alphaValue);
        alphaSeekBar.setOnSeekBarChangeListener(this);

        brightnessSeekBar.setMax(100);
        brightnessSeekBar.setProgress((int) brightnessValue);
        brightnessSeekBar.setOnSeekBarChangeListener(this);

    }

    //----------- check if activity still alive or not
    public boolean isActivityAlive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Dismisses only when the activity is alive, show() has created a dialog and that dialog is
     * currently visible.
     */
    public void dismissDialog(){
        if(isActivityAlive() && dialog != null && isDialogShowing()){
            dialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        if(isActivityAlive() && dialog != null){
            return dialog.isShowing();
        }
        return false;
    }

    //------------- set listener to this interface
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * show color picker dialog
     */

    public void show(float blueValue, float redValue, float greenValue, float alphaValue, float brightnessValue){
        dialog = new BottomSheetDialog(activity);
        binding = ColorPickerBinding.inflate(activity.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);

        // The reset icon only notifies the listener; the bars here keep their current positions.
        binding.icon.setOnClickListener(view -> {
            listener.reset();
        });

        //--------- init other view elements
        binding.labelText.setTypeface(Fonts.loadTahomaBoldFont(activity));
        binding.colorBar.setOnColorChangeListener(color -> {
            listener.setTint(color);
        });

        //--------- init seekBars view
        initSeekBars(binding.blueSeekBar, binding.redSeekBar,
                binding.greenSeekBar, binding.alphaSeekBar,
                binding.brightnessSeekBar,blueValue,redValue,greenValue,alphaValue,brightnessValue);

        //--------- get bottom sheet behavior of this view
        BottomSheetBehavior behavior = BottomSheetBehavior.from(((View) binding.getRoot().getParent()));
        // A peek height equal to the screen height makes the sheet open fully expanded instead of
        // stopping partway up.
        behavior.setPeekHeight(ScreenUtils.getScreenHeight());

        //--------- show this view

        if(!activity.isFinishing() && !dialog.isShowing()){
            dialog.show();
        }
    }

    //------------- implemented methods for seekBars
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Dispatches on the bar's view id; a bar whose id has no case produces no listener call.
        switch (seekBar.getId()) {
            case R.id.blueSeekBar:
                // Shift is progress/max minus 0.5 and the opposite shift is its negation, e.g.
                // progress 80 gives 0.3 and -0.3; both stay within -0.5 to 0.5.
                listener.setShift((float) seekBar.getProgress() / (float) seekBar.getMax() - 0.5f, 1 - ((float) seekBar.getProgress() / (float) seekBar.getMax()) - 0.5f, seekBar.getProgress());
                return;

            case R.id.brightnessSeekBar:
                // Centred mapping: progress 50 gives 0, and the range is -0.5 to 0.5.
                listener.setBrightness((float) seekBar.getProgress() / (float) seekBar.getMax() - 0.5f, seekBar.getProgress());
                return;

            case R.id.contrastSeekBar:
                listener.setContrast((float) seekBar.getProgress() / (float) seekBar.getMax() - 0.5f, seekBar.getProgress());
                return;

            case R.id.greenSeekBar:
                // Plain fraction with no offset, e.g. progress 25 gives 0.25.
                listener.setGreen((float) seekBar.getProgress() / (float) seekBar.getMax(), seekBar.getProgress());
                return;

            case R.id.redSeekBar:
                // Offset by 0.4, so the value runs from 0.4 at progress 0 to 1.4 at progress 100.
                listener.setRed((float) seekBar.getProgress() / (float) seekBar.getMax() + 0.4f, seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Each setter receives the mapped value together with the raw 0 to 100 progress.
     */
    public interface Listener {
        void reset();
        void setBrightness(float value, int progress);
        void setContrast(float value, int progress);
        void setGreen(float value, int progress);
        void setRed(float value, int progress);
        void setTint(int color);
        void setShift(float shift, float oppositeShift, int progress);
    }

}
