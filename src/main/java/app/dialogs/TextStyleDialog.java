/*
 * Bottom sheet with two text modes. Advanced mode picks a prebuilt or user-saved style from the
 * fourth carousel. Simple mode picks a font file from the asset fonts, plus a colour and a 1-based
 * count from the opacity bar. Tapping titleText or valueText switches mode and attaches the
 * matching adapter. secondButton validates the input, calls onStyledTextCreated or
 * onSimpleTextCreated, and then dismisses. Styles are listed with user-saved ones first, read from
 * PreferencesListStore, followed by the built-ins. The dismiss and cancel listeners reset mode,
 * font, colour and selection and rebuild the list, so the next show starts from defaults.
 */
package app.dialogs;

import app.types.ScrollOrientation;
import app.types.TextAlignment;
import app.types.TextMode;

import com.blankj.utilcode.util.ResourceUtils;

import app.ui.binding.ToolPanelBinding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import app.callbacks.FontSelectionCallback;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Collections;

import app.font.FontAssetLister;
import app.font.TextStyles;
import app.adapters.FontAdapter;
import app.adapters.FontAdapter2;
import maa.vaporwave_editor_glitch_vhs_trippy.R;
import app.jaltefen.utils.PreferencesListStore;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.DiscreteScrollView;
import app.jaltefen.utils.Fonts;
import app.scroll.ScrollItemHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.transform.ScaleTransformer;
import maa.jaltefen.utils.models.TextStyleProperties;

public class TextStyleDialog {

    private final Context context;
    private final Activity activity;
    private BottomSheetDialog dialog;
    private TextStyleProperties selectedStyle;
    private FontAdapter2 styleAdapter;
    private FontAdapter fontAdapter;
    /**
     * User-saved styles come first, then the built-ins; position 0 serves as the default
     * selection.
     */
    private ArrayList styles;
    private ArrayList userStyles;
    private ToolPanelBinding binding;
    /**
     * selectedIndex, selectedStyle and hasSelectedStyle are set together by the style carousel's
     * item-changed listener.
     */
    private int selectedIndex = 0;
    private TextMode mode = TextMode.ADVANCED;
    /**
     * File name relative to the fonts/ asset folder, used for the input preview and passed out on
     * simple submit; dismiss and cancel restore this default.
     */
    private String fontFile = "026-CAI978.ttf";
    private int textColor = Color.BLACK;
    private boolean hasSelectedStyle = false;

    private final int[] alignmentIcons = {R.drawable.icon_align_c, R.drawable.icon_align_l, R.drawable.icon_align_r};
    private int alignmentIndex = 0;
    private TextAlignment alignment = TextAlignment.CENTER;
    /**
     * The store key "UsersCreatredTextStyles" is written identically in each lookup and must match
     * wherever the styles are saved.
     */
    private final PreferencesListStore storage;

    public TextStyleDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.storage = new PreferencesListStore(context);
    }

    //--------- method to apply alignment type
    private int applyAlignment(int current) {
        // Same mapping as the alignment icons: 0 center, 1 left, anything else right.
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

    //------------- check if activity is alive or not
    public boolean isActivityAlive(){
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    //----------- hide this dialog
    public void dismissDialog(){
        // Unlike the other checks, this does not require the dialog to be visible; dismissing
        // triggers the reset in the dismiss listener.
        if(isActivityAlive() && dialog != null){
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

    //--------- method to reload user custom style from store
    public void reloadUserStyles(){
        // Requires show() to have run, since styles and binding are created there. Reversing gives
        // the same order show() builds, e.g. stored [A, B] lists as B, A, then the built-ins.
        userStyles = storage.getObjectList("UsersCreatredTextStyles");
        Collections.reverse(userStyles);
        //---------------remove all styles
        styles.clear();
        if(userStyles != null && !userStyles.isEmpty()){
            styles.addAll(userStyles);
        }

        styles.addAll(TextStyles.buildStyles(context));
        // Reattaches with useCustomSize true, whereas show() uses false.
        setStyleList(binding.fourthScrollView,styles,true);
    }

    //-------------- init styles list view
    public void setStyleList(DiscreteScrollView scrollView,final ArrayList data,boolean useCustomSize){
        //-------------------- init style adapter
        styleAdapter = new FontAdapter2(useCustomSize,context,data,(holder, position) -> {
            ScrollItemHelper.scrollToPosition(scrollView,position);
        });
        scrollView.setAdapter(styleAdapter);

        //----------- set glider listener
        scrollView.addOnItemChangedListener((holder,position) -> {
            selectedIndex = position;
            // data is the list passed in, so the position is read from its current contents;
            // reload mutates styles in place.
            selectedStyle = (TextStyleProperties)data.get(position);
            hasSelectedStyle = true;
        });
    }

    //----------- init font list view
    public void setFontList(DiscreteScrollView scrollView,ArrayList items){
        fontAdapter = new FontAdapter(ScrollOrientation.HORIZONTAL, context, items, (holder, position) -> ScrollItemHelper.scrollToPosition(scrollView,position));
        scrollView.setAdapter(fontAdapter);

        //------------------ set scroll listener
        scrollView.addOnItemChangedListener((viewHolder,position) -> {
           // Settling on a font previews it in the input field and remembers its name for simple
           // submit.
           binding.inputField.setTypeface(Fonts.loadFont(context, "fonts/" + ((String) items.get(position))));
           fontFile = (String)items.get(position);
        });
    }

    //---------- show tool panel dialog
    public void show(FontSelectionCallback callback){
        //------------- init dialog
        dialog = new BottomSheetDialog(activity,R.style.NoBackgroundDialogTheme);
        //------------- init binding instance
        binding = ToolPanelBinding.inflate(activity.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);

        binding.hintText.setTypeface(Fonts.loadTahomaBoldFont(context));
        binding.secondButton.setWeightSum(1f);

        // cancel button listener
        binding.firstButton.setOnClickListener(view -> {
            dismissDialog();
        });


        //------------- text mode buttons
        mode = TextMode.ADVANCED;

        //------------- build advanced text
        binding.middleBar.setOnClickListener(view -> {
            //------------ show text builder dialog
            callback.onOpenTextBuilder();
        });

        //-------------- set fourth scroll view
        binding.fourthScrollView.setSlideOnFling(true);
        binding.fourthScrollView.setItemTransitionTimeMillis(ScrollItemHelper.getTransitionTime());
        binding.fourthScrollView.setItemTransformer(
                new ScaleTransformer.Builder()
                        .setMinScale(0.8f).build());

        //-------------- set first scroll view
        binding.firstScrollView.setSlideOnFling(true);
        binding.firstScrollView.setItemTransitionTimeMillis(ScrollItemHelper.getTransitionTime());
        binding.firstScrollView.setItemTransformer(
                new ScaleTransformer.Builder()
                        .setMinScale(0.8f).build());

        //-------------- init styles adapters
        styles = TextStyles.buildStyles(context);

        //-------------- check if user saved any styles before
        userStyles = storage.getObjectList("UsersCreatredTextStyles");
        if(userStyles != null && !userStyles.isEmpty()){
            int size = userStyles.size();
            for (int i = 0; i < size; i++) {
                TextStyleProperties item = (TextStyleProperties)userStyles.get(i);
                styles.add(0,item);
            }
        }


        //--------------- init font list

        final ArrayList items = new ArrayList<>(FontAssetLister.listFontAssets(context));

        //------------ color bar color changed listener
        binding.colorSeekBar.setOnColorChangeListener(color -> {
            textColor = color;
            binding.inputField.setTextColor(color);
        });

        //------------ select first item from styles collection
        selectedStyle = (TextStyleProperties)styles.get(0);

        // Switching to advanced resets the input to the Avant Garde font in black, shows the style
        // bar, hides the slider row, and reuses the style adapter when one exists.
        binding.titleText.setOnClickListener(view -> {
            mode = TextMode.ADVANCED;
            binding.inputField.setTypeface(Fonts.loadAvantGardeFont(context));
            binding.inputField.setTextColor(Color.BLACK);
            binding.titleText.setBackground(ResourceUtils.getDrawable(R.drawable.text_style_type_background));
            binding.valueText.setBackground(ResourceUtils.getDrawable(R.drawable.text_style_trans_default_type_background));
            binding.sliderRow.setVisibility(View.GONE);
            binding.bottomBar.setVisibility(View.VISIBLE);
            binding.iconImage.setVisibility(View.VISIBLE);
            if(styleAdapter == null){
                setStyleList(binding.fourthScrollView,styles,false);
            }else{
                binding.fourthScrollView.setAdapter(styleAdapter);
            }

        });

        //---------- init styles
        setStyleList(binding.fourthScrollView,styles,false);

        //---------- cycle through center, left and right alignment
        binding.iconImage.setOnClickListener(view -> {
            if(alignmentIndex == 2){
                alignmentIndex = 0;
            }else{
                alignmentIndex += 1;
            }

            binding.iconImage.setImageDrawable(ResourceUtils.getDrawable(alignmentIcons[alignmentIndex]));
            binding.inputField.setTextAlignment(applyAlignment(alignmentIndex));
        });


        // Switching to simple reapplies the remembered font; the first time it builds the font
        // list, and afterwards it reattaches the adapter and scrolls back to the remembered font's
        // position.
        binding.valueText.setOnClickListener(view -> {
            mode = TextMode.SIMPLE;
            binding.inputField.setTypeface(Fonts.loadFont(context, "fonts/" + fontFile));
            binding.valueText.setBackground(ResourceUtils.getDrawable(R.drawable.text_style_type_background));
            binding.titleText.setBackground(ResourceUtils.getDrawable(R.drawable.text_style_trans_default_type_background));
            binding.bottomBar.setVisibility(View.GONE);
            binding.sliderRow.setVisibility(View.VISIBLE);
            binding.iconImage.setVisibility(View.VISIBLE);

           if (fontAdapter == null) {
               setFontList(binding.firstScrollView
                       ,items);
            } else {
               binding.firstScrollView.setAdapter(fontAdapter);
               int index = items.indexOf(fontFile);
               ScrollItemHelper.scrollToPosition(binding.firstScrollView,index);
            }

        });

        binding.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Shows progress plus one, so a bar at 0 reads "x 1"; the same +1 value is sent on
                // simple submit.
                binding.labelText.setText("x " + (progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //------------ function button listeners

        binding.secondButton.setOnClickListener(view -> {

            if(mode == TextMode.ADVANCED){

                // Whitespace-only text is rejected: the field shakes, a toast appears, and the
                // sheet stays open.
                if(binding.inputField.getText().toString().isEmpty() || binding.inputField.getText().toString().trim().isEmpty()){
                    YoYo.with(Techniques.Shake)
                            .repeat(1)
                            .playOn(binding.inputField);

                    ToastUtils.showShort(context.getResources().
                            getString(R.string.text_should_not_empty_txt));

                    return;
                }

                // Advanced submit also needs a style the carousel has settled on; otherwise the
                // style list shakes and nothing is sent.
                if(!hasSelectedStyle){
                    //--------------- shake styles list and show error
                    YoYo.with(Techniques.Shake)
                            .repeat(1)
                            .playOn(binding.fourthScrollView);

                    ToastUtils.showShort(R.string.select_at_least_one_thing_txt);

                    return;
                }

                // The keyboard is hidden before the callback runs, in both modes.
                KeyboardUtils.hideSoftInput(binding.inputField);

                //---------- call callback
                callback.onStyledTextCreated(binding.inputField.getText().toString().trim(),selectedStyle
                        , alignment,selectedIndex);

            }else{
                if(binding.inputField.getText().toString().isEmpty() || binding.inputField.getText().toString().trim().isEmpty()){
                    YoYo.with(Techniques.Shake)
                            .repeat(1)
                            .playOn(binding.inputField);

                    ToastUtils.showShort(context.getResources().
                            getString(R.string.text_should_not_empty_txt));

                    return;
                }

                KeyboardUtils.hideSoftInput(binding.inputField);

                //---------- call callback
                callback.onSimpleTextCreated(binding.inputField.getText().toString().trim()
                        , fontFile,alignment,textColor,
                        (binding.opacitySeekBar.getProgress() + 1));

            }

            //---------- dismiss this dialog
            dismissDialog();


        });

        // Resets the session state and rebuilds styles from the store in the same order
        // reloadUserStyles uses, so the next show starts from defaults and the current saved
        // styles.
        dialog.setOnDismissListener(dialogInterface -> {

            //------------ clear things
            items.clear();
            styleAdapter = null;
            fontAdapter = null;
            textColor = Color.BLACK;
            this.mode = TextMode.ADVANCED;
            this.fontFile = "026-CAI978.ttf";
            selectedStyle = (TextStyleProperties)styles.get(0);
            hasSelectedStyle = false;
            //------------- reload user styles
            userStyles = storage.getObjectList("UsersCreatredTextStyles");
            Collections.reverse(userStyles);
            styles.clear();
            if(userStyles != null && !userStyles.isEmpty()){
                styles.addAll(userStyles);
            }
            styles.addAll(TextStyles.buildStyles(context));

            binding.inputField.setTypeface(Fonts.loadAvantGardeFont(context));
        });

        // Cancelling a dialog also dismisses it, so this reset and the dismiss listener's reset
        // can both run; each clears and rebuilds the list, so running twice gives the same result.
        dialog.setOnCancelListener(dialogInterface -> {
            //------------ clear things
            items.clear();
            styleAdapter = null;
            fontAdapter = null;
            textColor = Color.BLACK;
            hasSelectedStyle = false;
            this.mode = TextMode.ADVANCED;
            this.fontFile = "026-CAI978.ttf";
            selectedStyle = (TextStyleProperties)styles.get(0);

            //------------- reload user styles
            userStyles = storage.getObjectList("UsersCreatredTextStyles");
            Collections.reverse(userStyles);
            styles.clear();
            if(userStyles != null && !userStyles.isEmpty()){
                styles.addAll(userStyles);
            }
            styles.addAll(TextStyles.buildStyles(context));

            binding.inputField.setTypeface(Fonts.loadAvantGardeFont(context));
        });


        //------------------- show dialog
        if(!activity.isFinishing()){
            dialog.show();
        }

    }
}
