package app.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import app.ui.binding.LoadingBinding;
import maa.vaporwave_editor_glitch_vhs_trippy.R;

/**
 * The loading dialog shown while a frame uploads. init builds a new one for the activity; the
 * caller shows and dismisses it.
 */
public class DialogHelper {
    public static Dialog loadingDialog;

    public static void init(Activity activity) {
        loadingDialog = new Dialog(activity);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LoadingBinding binding = LoadingBinding.inflate(activity.getLayoutInflater());
        binding.titleText.setText(R.string.creations_uploading);
        binding.messageText.setText(R.string.creations_wait);
        loadingDialog.setContentView(binding.getRoot());
    }
}
