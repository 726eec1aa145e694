/*
 * Reuses the preview layout as a success sheet after an export: it hides the image, relabels the
 * two buttons as edit and create-more, and sizes them equally. Edit just closes the sheet.
 * Create-more closes it and finishes the host activity; when reached from onboarding, it first
 * finishes every activity and starts the home page.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.ui.binding.GifPreviewBinding;
import maa.vaporwave_editor_glitch_vhs_trippy.R;
import app.jaltefen.utils.Fonts;
import maa.jaltefen.ui.activities.main.HomePageActivity;

public class ResultDialog {

    private Context context;
    private Activity activity;
    private BottomSheetDialog dialog;
    private GifPreviewBinding binding;

    public ResultDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    //---------- check if activity still alive
    public boolean isActivityAlive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    //---------- hide this dialog
    public void dismissDialog(){
        if(isActivityAlive() && dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    //---------- check if dialog is showing
    public boolean isDialogShowing(){
        if(isActivityAlive() && dialog != null){
            return dialog.isShowing();
        }
        return false;
    }

    public void show(boolean isFromOnboarding){
        dialog = new BottomSheetDialog(activity);
        //--------- init binding and set view
        binding = GifPreviewBinding.inflate(activity.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);
        //-------- init fonts and other view elements
        binding.captionText.setTypeface(Fonts.loadTahomaBoldFont(context));
        binding.captionText.setText(context.getResources().getString(R.string.result_success_txt));
        binding.labelText.setText(context.getResources().getString(R.string.video_exported_txt));
        // No preview image is shown in this sheet, and GONE also frees the space it would take.
        binding.gifImage.setVisibility(View.GONE);
        binding.buttonTwo.setText(context.getResources().getString(R.string.create_more_txt));
        binding.buttonOne.setText(context.getResources().getString(R.string.edit_txt));

        ((LinearLayout.LayoutParams) binding.buttonTwo.getLayoutParams()).weight = 1f;
        ((LinearLayout.LayoutParams) binding.buttonOne.getLayoutParams()).weight = 1f;

        //-------- dismiss button click listener
        binding.buttonOne.setOnClickListener(view -> {
            // Edit only closes the sheet, leaving the user on the current activity.
            dismissDialog();
        });

        //---------- start new action button
        binding.buttonTwo.setOnClickListener(view -> {
            //---------- dismiss this dialog
            dismissDialog();
            // Only the onboarding path opens the home page, and finishAllActivities runs just before it.
            if(isFromOnboarding){
                ActivityUtils.finishAllActivities();
                activity.startActivity(new Intent(activity, HomePageActivity.class));
            }

            // Runs on both paths, so the host activity always ends after create-more.
            activity.finish();
        });

        if(!activity.isFinishing() && !isDialogShowing()){
            dialog.show();
        }

    }
}
