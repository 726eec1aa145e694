/*
 * Shows a bottom sheet where the user types text, picks a font from the app's font assets and
 * picks one of 17 style thumbnails, then passes the text, font file name and style index to a
 * FontTextCallback. showDialog configures both carousels, fills the font carousel through
 * setupFontList and the style carousel through setupStyleList, and wires the cancel and OK
 * buttons. The carousels write fontFile and selectedIndex as the user scrolls, and the OK handler
 * reads both. They are instance fields, so they keep their values from one showDialog call to the
 * next.
 */
package app.dialogs;

import app.types.ScrollOrientation;

import app.ui.binding.TextEditPanelBinding;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import app.callbacks.FontTextCallback;

import model.ThumbnailItem;

import com.blankj.utilcode.util.ToastUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import app.adapters.FontAdapter;
import app.adapters.ThumbnailAdapter2;
import app.font.FontAssetLister;
import app.sticker.TextSticker;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import app.jaltefen.utils.UiHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.DiscreteScrollView;
import app.jaltefen.utils.Fonts;

import app.scroll.ScrollItemHelper;

import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.transform.ScaleTransformer;

public class FontTextDialog {

    private final Context context;
    private BottomSheetDialog dialog;
    private final Activity activity;
    private TextEditPanelBinding binding;

    /**
     * Font file name, relative to the fonts/ asset folder, used until the user moves the font
     * carousel; it also sets the font of the style thumbnails.
     */
    private String fontFile = "026-CAI978.ttf";

    /**
     * Position of the centred style thumbnail; since thumbnails are added in order 0 to 16, it
     * equals the style number passed to createStyledSticker.
     */
    private int selectedIndex = 0;

    public FontTextDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public boolean isActivityValid() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void dismissDialog() {
        if (!isActivityValid()) return;
        if (dialog != null) dialog.dismiss();
    }

    public boolean isDialogShowing() {
        if (!isActivityValid()) return false;
        return dialog != null && dialog.isShowing();
    }

    // Purpose: Reload font list with adapter setup
    public void setupFontList(DiscreteScrollView scrollView, ArrayList<String> fonts, EditText previewText) {
        final FontAdapter adapter = new FontAdapter(
                ScrollOrientation.HORIZONTAL,
                context,
                fonts,
                (v, position) -> ScrollItemHelper.scrollToPosition(scrollView, position)
        );

        scrollView.setAdapter(adapter);
        // Whenever a new font becomes the centred item, the preview field switches to it and
        // fontFile records its name; e.g. position 2 loads "fonts/" plus the third name in the
        // list.
        scrollView.addOnItemChangedListener((v, position) -> {
            previewText.setTypeface(Fonts.loadFont(context, "fonts/" + fonts.get(position)));
            fontFile = fonts.get(position);
        });
    }

    // Purpose: Load style list
    public void setupStyleList(DiscreteScrollView scrollView) {
        ArrayList<ThumbnailItem> items = new ArrayList<>();

        // Thumbnails are built once, here, using fontFile as it stands at this call, so later font
        // picks in the other carousel do not redraw them.
        for (int i = 0; i < 17; i++) {
            items.add(new TextSticker(context).createStyledSticker(i, "Wavy", Fonts.loadFont(context, "fonts/" + fontFile)));
        }

        ThumbnailAdapter2 styleAdapter = new ThumbnailAdapter2(context, items, (v, position) -> ScrollItemHelper.scrollToPosition(scrollView, position));

        scrollView.setAdapter(styleAdapter);
        scrollView.addOnItemChangedListener((v, position) -> selectedIndex = position);
    }

    public void showDialog(FontTextCallback listener) {
        dialog = new BottomSheetDialog(activity, R.style.AppBottomSheetDialogTheme);
        binding = TextEditPanelBinding.inflate(activity.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);

        binding.statusText.setTypeface(Fonts.loadTahomaBoldFont(this.context));

        binding.cancelButton.setOnClickListener(v -> dismissDialog());

        binding.secondScrollView.setSlideOnFling(true);
        binding.secondScrollView.setItemTransitionTimeMillis(ScrollItemHelper.getTransitionTime());
        binding.secondScrollView.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.8f).build());

        binding.itemScrollView.setSlideOnFling(true);
        binding.itemScrollView.setItemTransitionTimeMillis(ScrollItemHelper.getTransitionTime());
        binding.itemScrollView.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.8f).build());

        // Copied into a new list that the font adapter and the item-changed listener both index by
        // position.
        ArrayList<String> fontFiles = new ArrayList<>(FontAssetLister.listFontAssets(this.context));

        //Purpose: Setup font list
        setupFontList(binding.itemScrollView, fontFiles, binding.nameField);

        //Purpose: Setup Style list
        setupStyleList(binding.secondScrollView);

        // Purpose: Handle OK button tap
        binding.confirmButton.setOnClickListener(v -> {

            // Empty or whitespace-only text shakes the field once, shows a toast and returns with
            // the sheet still open.
            if (binding.nameField.getText().toString().isEmpty() || binding.nameField.getText().toString().trim().isEmpty()) {
                YoYo.with(Techniques.Shake).repeat(1).playOn(binding.nameField);
                ToastUtils.showShort(this.context.getResources().getString(R.string.no_text_found));
                return;
            }

            // The callback gets the trimmed text together with the current fontFile and
            // selectedIndex, before the sheet is dismissed.
            listener.onTextAdded(binding.nameField.getText().toString().trim(), this.fontFile, selectedIndex);
            UiHelper.trimTrailingWhitespace(binding.nameField);
            dismissDialog();
        });

        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
