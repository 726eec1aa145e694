/*
 * Builds a bottom-sheet carousel over the font catalog, records the position the carousel settles
 * on, and on confirm hands that position to the callback before closing. show() creates the dialog
 * and binding, so dismissDialog() and isDialogShowing() do nothing until it has run. Both also
 * require a live activity.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;

import app.callbacks.CarouselCallback;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import app.adapters.CategoryAdapter;
import app.ui.binding.DiscreteListBinding;
import maa.vaporwave_editor_glitch_vhs_trippy.R;
import app.jaltefen.utils.FontCatalog;
import app.jaltefen.utils.Fonts;
import app.scroll.ScrollItemHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.transform.ScaleTransformer;

public class CarouselPickerDialog {

    private Context context;
    private Activity activity;
    private BottomSheetDialog dialog;
    private DiscreteListBinding binding;
    private ArrayList items = new ArrayList();
    /**
     * Updated only by the item-changed listener, so confirming without ever scrolling reports
     * position 0.
     */
    private int selectedIndex = 0;

    public CarouselPickerDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * True only when an activity is held and it is neither finishing nor destroyed; the dismiss
     * and showing checks use this so they never touch the window of a dead activity.
     */
    public boolean isActivityAlive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void dismissDialog() {
        if(isActivityAlive() && dialog != null){
            dialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        if(isActivityAlive() && dialog != null){
            return dialog.isShowing();
        }
        return false;
    }

    public void show(CarouselCallback callback){
        dialog = new BottomSheetDialog(activity, R.style.NoBackgroundDialogTheme);
        //------------ init binding and set view
        binding = DiscreteListBinding.inflate(activity.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);

        //------------ init view elements
        binding.titleText.setTypeface(Fonts.loadTahomaBoldFont(context));
        items.addAll(FontCatalog.getFonts());
        binding.carousel.setSlideOnFling(true);
        binding.carousel.setItemTransitionTimeMillis(ScrollItemHelper.getTransitionTime());
        binding.carousel.setItemTransformer(
                new ScaleTransformer.Builder()
                        .setMinScale(0.8f).build());

        // Tapping an item only scrolls the carousel to it; the selection itself is recorded by the
        // item-changed listener, not here.
        CategoryAdapter adapter = new CategoryAdapter(context, position -> {
            ScrollItemHelper.scrollToPosition(binding.carousel,position);
        });

        binding.carousel.setAdapter(adapter);
        //------------ remember the item the carousel settled on
        binding.carousel.addOnItemChangedListener((holder,position) -> {
            selectedIndex = position;
        });

        binding.leftButton.setOnClickListener(view -> {
            dismissDialog();
        });

        // Confirm reports the remembered position and then closes, while the left button closes
        // without ever calling the callback.
        binding.rightButton.setOnClickListener(view -> {
            callback.onItemSelected(selectedIndex);
            dismissDialog();
        });

        // If the activity is already finishing, the sheet is never shown and the callback can
        // never fire.
        if(!activity.isFinishing()){
            dialog.show();
        }


    }

}
