/*
 * Turns the text style dialog's callbacks into stickers on FrameCreatorActivity's StickerView.
 * Plain text is built into a TextSpec whose font comes from the fonts/ asset folder. Styled text
 * is handed to exportTextSticker with its stored properties. Both exports add the generated image
 * through loadAndAddSticker with trimming on. Opening the text builder starts it with code 2804,
 * which the activity answers by reloading the dialog's saved styles.
 */
package maa.jaltefen.ui.activities.creative;

import app.types.TextAlignment;

import android.content.Intent;
import android.text.Layout;

import app.callbacks.FontSelectionCallback;

import maa.jaltefen.utils.models.TextStyleProperties;
import model.TextSpec;

import app.jaltefen.utils.Fonts;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative.TextTemplateCreatorActivity;

class FontStyleListener implements FontSelectionCallback {
    final FrameCreatorActivity activity;

    FontStyleListener(FrameCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSimpleTextCreated(String text, String fontName, TextAlignment textAlignment, int textColor, int sizeOption) {
        TextSpec textSpec = new TextSpec();
        textSpec.setText(text);
        textSpec.setTypeface(Fonts.loadFont(activity.getApplicationContext(), "fonts/" + fontName));
        textSpec.setColor(textColor);
        // Maps the dialog's alignment to Layout.Alignment: CENTER to ALIGN_CENTER, LEFT to
        // ALIGN_NORMAL, and any other value to ALIGN_OPPOSITE.
        if (textAlignment == TextAlignment.CENTER) {
            textSpec.setAlignment(Layout.Alignment.ALIGN_CENTER);
        } else if (textAlignment == TextAlignment.LEFT) {
            textSpec.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        } else {
            textSpec.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        }
        // The export gets the shared loadingGif view to show progress, and its path callback adds
        // the image trimmed, whatever the text length.
        activity.binding.stickerView.exportSticker(
                activity,
                activity.getApplicationContext(),
                textSpec,
                sizeOption,
                activity.binding.loadingGif,
                false,
                generatedPath -> activity.loadAndAddSticker(generatedPath, true)
        );
    }

    @Override
    public void onStyledTextCreated(String text, TextStyleProperties storedItem, TextAlignment textAlignment, int i) {
        activity.binding.stickerView.exportTextSticker(
                text,
                activity,
                activity.getApplicationContext(),
                storedItem,
                textAlignment,
                activity.binding.loadingGif,
                generatedPath -> activity.loadAndAddSticker(generatedPath, true)
        );
    }

    @Override
    public void onOpenTextBuilder() {
        Intent intent = new Intent(activity, TextTemplateCreatorActivity.class);
        // The activity's onActivityResult handles code 2804 by calling reloadUserStyles on the
        // text style dialog.
        activity.startActivityForResult(intent, 2804);
    }
}
