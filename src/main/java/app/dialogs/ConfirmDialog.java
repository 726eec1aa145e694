/*
 * Shows a bottom-sheet yes/no prompt whose text asks to delete a layer, and reports only the yes
 * answer through ConfirmListener. showDialog builds a new sheet and binding each time it is
 * called, and then shows it. The yes button calls onConfirm and then dismisses; the no button only
 * dismisses. dismissDialog and isDialogShowing both go through isActivityValid, so once the host
 * activity is finishing or destroyed they do nothing or report false.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.ui.binding.GifPreviewBinding;
import maa.vaporwave_editor_glitch_vhs_trippy.R;
import app.jaltefen.utils.Fonts;

public class ConfirmDialog {

    private Context context;
    private Activity activity;
    private BottomSheetDialog dialog;
    private GifPreviewBinding binding;

    public ConfirmDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * True only while the activity exists and is neither finishing nor destroyed; dismissDialog
     * and isDialogShowing use it to leave a sheet alone once its window is being torn down.
     */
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

    public void showDialog(ConfirmListener listener) {
        // Each call replaces dialog and binding, so later dismissDialog and isDialogShowing calls
        // refer only to the newest sheet.
        dialog = new BottomSheetDialog(activity);
        binding = GifPreviewBinding.inflate(activity.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);
        binding.captionText.setTypeface(Fonts.loadTahomaBoldFont(this.context));
        binding.captionText.setText(context.getResources().getString(R.string.confirm));
        binding.labelText.setText(context.getResources().getString(R.string.delete_layer));
        binding.gifImage.setVisibility(View.GONE);
        binding.buttonTwo.setText(context.getResources().getString(R.string.yes));
        binding.buttonOne.setText(context.getResources().getString(R.string.no));

        // Both buttons get weight 1 so the row splits evenly between them; the params objects are
        // changed in place before the sheet is shown, so the first layout uses the new weights.
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) binding.buttonTwo.getLayoutParams();
        params2.weight = 1.0f;
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) binding.buttonOne.getLayoutParams();
        params3.weight = 1.0f;

        // Purpose: Cancel button
        binding.buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // Purpose: Confirm button
        binding.buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismissal, while the sheet is still on screen.
                listener.onConfirm();
                dismissDialog();
            }
        });

        if (!activity.isFinishing() && !isDialogShowing()) {
            dialog.show();
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
