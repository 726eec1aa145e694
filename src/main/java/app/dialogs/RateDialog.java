/*
 * Shows a bottom sheet asking the user to rate the app, reusing the GifPreviewBinding layout that
 * the confirm prompt uses but with its image visible. The rate button saves an isRated flag in the
 * default SPUtils preferences, opens the app's store page through AppHelper and then dismisses.
 * The later button only dismisses. Dismiss and visibility checks are skipped once the host
 * activity is finishing or destroyed.
 */
package app.dialogs;

import com.blankj.utilcode.util.SPUtils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.ui.binding.GifPreviewBinding;
import maa.vaporwave_editor_glitch_vhs_trippy.R;
import app.jaltefen.utils.AppHelper;
import app.jaltefen.utils.Fonts;

public class RateDialog {

    private Context context;
    private Activity activity;
    private BottomSheetDialog dialog;
    private GifPreviewBinding binding;

    public RateDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public boolean isActivityValid() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void dismissDialog() {
        if (!isActivityValid()) return;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        if (!isActivityValid()) return false;
        return dialog != null && dialog.isShowing();
    }

    public void showDialog() {
        // Each call builds a fresh sheet and binding and overwrites the previous references.
        dialog = new BottomSheetDialog(activity);
        binding = GifPreviewBinding.inflate(activity.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);
        binding.captionText.setTypeface(Fonts.loadTahomaBoldFont(this.context));
        binding.captionText.setText(context.getResources().getString(R.string.native_ad));
        binding.labelText.setText(R.string.details);
        binding.gifImage.setVisibility(View.VISIBLE);
        binding.buttonTwo.setText(context.getResources().getString(R.string.rate_5_stars));
        YoYo.with(Techniques.Shake).repeat(1).playOn(binding.buttonTwo);
        binding.buttonOne.setText(context.getResources().getString(R.string.later));

        // Purpose: Cancel button
        binding.buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // Purpose: Rate button, remembers that the app was rated
        binding.buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored as soon as the button is tapped, before the store page opens,
                // so it does not depend on what the user does there.
                SPUtils.getInstance().put("isRated", true);
                AppHelper.openAppInStore(activity);
                dismissDialog();
            }
        });

        // The dialog field already holds the new sheet here, so isDialogShowing checks that sheet,
        // not an earlier one.
        if (!activity.isFinishing() && !isDialogShowing()) {
            dialog.show();
        }
    }
}
