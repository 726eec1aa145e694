/*
 * Bottom sheet for typing one line of text and choosing its alignment. Tapping the left icon
 * cycles alignmentIndex through 0, 1 and 2. applyAlignment turns that index into the input field's
 * view alignment and also stores the matching TextAlignment. The cancelButton handler checks that
 * the input is not blank, then passes lowercased, trimmed text and the stored alignment to
 * Callback. confirmButton only closes the sheet.
 */
package app.dialogs;

import app.types.TextAlignment;

import com.blankj.utilcode.util.ResourceUtils;

import app.ui.binding.TextEditorBinding;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import app.jaltefen.utils.Fonts;

public class TextEntryDialog {

    private Context context;
    private Activity activity;
    private BottomSheetDialog dialog;
    private TextEditorBinding binding;
    /**
     * Indexed by alignmentIndex, so the order center, left, right must match the 0, 1 and 2
     * branches of applyAlignment.
     */
    private int[] alignmentIcons = {R.drawable.icon_align_c,R.drawable.icon_align_l,R.drawable.icon_align_r};
    private int alignmentIndex = 0;
    private TextAlignment alignment = TextAlignment.CENTER;

    public TextEntryDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    //---------- apply ne alignment
    private int applyAlignment(int current){

        // Sets the alignment field as a side effect; any value other than 0 or 1 falls through to
        // right.
        if(current == 0){
            alignment = TextAlignment.CENTER;
            return View.TEXT_ALIGNMENT_CENTER;
        }else if(current == 1){
            alignment = TextAlignment.LEFT;
            return View.TEXT_ALIGNMENT_TEXT_START;
        }else{
            alignment = TextAlignment.RIGHT;
            return View.TEXT_ALIGNMENT_TEXT_END;
        }
    }

    //----------- check if activity still alive
    public boolean isActivityAlive(){
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    //----------- start animation
    public void startAnimation(ImageView iv) {
        // The icon's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable Iv = (AnimationDrawable) iv.getDrawable();
        Iv.setCallback(iv);
        // Passing restart=true makes the animation begin again from its first frame.
        Iv.setVisible(true, true);
        Iv.start();
    }

    //-------------- hide dialog
    public void dismissDialog(){
        if(isActivityAlive() && dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    //----------- check if dialog is showing
    public boolean isDialogShowing(){
        if(isActivityAlive() && dialog != null){
            return dialog.isShowing();
        }
        return false;
    }

    //---------- show text entry view dialog
    public void show(Callback callback){
        //--------------- reset alignment to the default of a fresh sheet
        alignmentIndex = 0;
        alignment = TextAlignment.CENTER;
        //--------------- init dialog
        dialog = new BottomSheetDialog(activity);
        //---------------- init dialog binding view
        binding = TextEditorBinding.inflate(activity.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);

        //--------------- init other necessary view elements
        binding.hintText.setTypeface(Fonts.loadTahomaBoldFont(context));
        startAnimation(binding.rightIcon);

        //------------- cycle through center, left and right alignment
        binding.leftIcon.setOnClickListener(view -> {

            // Wraps after the last style, e.g. index 2 goes back to 0 (center).
            if(alignmentIndex == 2){
                alignmentIndex = 0;
            }else{
                alignmentIndex += 1;
            }

            // The icon and the text alignment are both taken from the same index, so they stay in
            // step.
            binding.leftIcon.setImageDrawable(ResourceUtils.getDrawable(alignmentIcons[alignmentIndex]));
            binding.inputField.setTextAlignment(applyAlignment(alignmentIndex));

        });

        //--------------- confirm button
        binding.confirmButton.setOnClickListener(view -> {
            // Closes without submitting anything.
            dismissDialog();
        });

        //--------------- submit button listener
        binding.cancelButton.setOnClickListener(view -> {

            // Whitespace-only input such as "   " is rejected as well; the field shakes, a toast
            // appears, and the sheet stays open.
            if(binding.inputField.getText().toString().isEmpty() || binding.inputField.getText().toString().trim().isEmpty()){
                YoYo.with(Techniques.Shake)
                        .repeat(1)
                        .playOn(binding.inputField);

                ToastUtils.showShort(context.getResources().
                        getString(R.string.text_should_not_empty_txt));

                return;
            }


            //--------------- submit text
            callback.submit(binding.inputField.getText().
                    toString().toLowerCase().trim(),alignment);

            //---------------- dismiss dialog
            dismissDialog();

        });


        if(!activity.isFinishing() && !isDialogShowing()){
            dialog.show();
        }



    }

    /**
     * Called at most once per show, only after the non-blank check passes.
     */
    public interface Callback{
        void submit(String text, TextAlignment alignment);
    }
}
