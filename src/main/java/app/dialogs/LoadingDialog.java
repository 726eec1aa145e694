/*
 * Shows a title-less dialog on a transparent background that cannot be cancelled, with a title and
 * message taken from string resource ids. While it is visible, callers can replace either text,
 * and they close it with dismissDialog(). Every call after show() checks for a live activity and a
 * visible dialog, so calls made before show() or after the activity starts finishing are ignored.
 */
package app.dialogs;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import app.ui.binding.LoadingBinding;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Window;

import app.jaltefen.utils.Fonts;

public class LoadingDialog {

    private Activity activity;
    private Dialog dialog;
    private LoadingBinding binding;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
    }

    //---------------- check if activity is alive
    public boolean isActivityAlive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    //---------------- dismiss this loading dialog
    public void dismissDialog() {
        // Dismissing can throw IllegalArgumentException when the dialog's window is no longer
        // attached; here it is logged instead of propagating.
        if(isActivityAlive() && dialog != null && dialog.isShowing()){
            try{
                dialog.dismiss();
            }catch (IllegalArgumentException e){
                Log.e("LoadingDialog", "Failed to dismiss dialog", e);
            }
        }
    }

    //---------------- check if dialog is  showing
    public boolean isDialogShowing(){
        if(isActivityAlive() && dialog != null){
            return dialog.isShowing();
        }
        return false;
    }

    //---------------- show loading dialog
    public void show(int title, int subTitle){
        //------------- init dialog
        dialog = new Dialog(activity);
        // Android requires window features to be requested before setContentView, so this must
        // stay ahead of the content call below.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        //------------- init binding
        binding = LoadingBinding.inflate(activity.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // Back presses and outside taps do not close it; only dismissDialog() does.
        dialog.setCancelable(false);

        //------------- init dialog view elements
        binding.titleText.setTypeface(Fonts.loadTahomaBoldFont(activity.getApplicationContext()));
        // title and subTitle are resource ids, resolved to text here.
        binding.titleText.setText(activity.getResources().getString(title));
        binding.messageText.setText(activity.getResources().getString(subTitle));

        //------------ show this dialog

        if(!activity.isFinishing()){
            dialog.show();
        }

    }

    //--------------------- set custom subtitle text
    public void setMessage(String text){
        // binding exists only after show(); requiring a visible dialog also guarantees binding is
        // non-null.
        if(isActivityAlive() && dialog != null && dialog.isShowing()){
            binding.messageText.setText(text);
        }
    }

    //---------------- set custome title text
    public void setTitle(String text){
        if(isActivityAlive() && dialog != null && dialog.isShowing()){
            binding.titleText.setText(text);
        }
    }

}
