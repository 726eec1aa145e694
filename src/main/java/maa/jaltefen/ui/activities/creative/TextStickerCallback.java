/*
 * Turns the stylish text dialog's two results into text stickers. Both build a black TextSpec with
 * the font from Fonts.loadAvantGardeFont and the chosen alignment. Each exports it through the
 * StickerView with size option 1. The generated image is then added via loadAndAddSticker. Zalgo
 * text uses exportStickerImage, and stylish text uses exportSticker with its flag set to false.
 */
package maa.jaltefen.ui.activities.creative;

import app.types.TextAlignment;

import android.graphics.Color;
import android.text.Layout;

import app.callbacks.TextAddCallback;

import model.TextSpec;

import app.jaltefen.utils.Fonts;

class TextStickerCallback implements TextAddCallback {
    final FrameCreatorActivity activity;

    TextStickerCallback(FrameCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZalgoTextAdded(String text, TextAlignment textAlignment) {
        TextSpec textSpec = new TextSpec();
        textSpec.setText(text);
        textSpec.setTypeface(Fonts.loadAvantGardeFont(activity.getApplicationContext()));
        textSpec.setColor(Color.BLACK);
        // CENTER maps to ALIGN_CENTER, LEFT to ALIGN_NORMAL, and any other value to
        // ALIGN_OPPOSITE.
        if (textAlignment == TextAlignment.CENTER) {
            textSpec.setAlignment(Layout.Alignment.ALIGN_CENTER);
        } else if (textAlignment == TextAlignment.LEFT) {
            textSpec.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        } else {
            textSpec.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        }
        // The added image is trimmed only when the text is longer than 20 characters; for example,
        // 25 characters are trimmed and 20 are not.
        activity.binding.stickerView.exportStickerImage(
                activity,
                activity.getApplicationContext(),
                textSpec,
                1,
                activity.binding.loadingGif,
                generatedPath -> activity.loadAndAddSticker(generatedPath, text.length() > 20)
        );
    }

    @Override
    public void onStylishTextAdded(String text, TextAlignment textAlignment, int selectedIndex) {
        TextSpec textSpec = new TextSpec();
        textSpec.setText(text);
        textSpec.setTypeface(Fonts.loadAvantGardeFont(activity.getApplicationContext()));
        textSpec.setColor(Color.BLACK);
        if (textAlignment == TextAlignment.CENTER) {
            textSpec.setAlignment(Layout.Alignment.ALIGN_CENTER);
        } else if (textAlignment == TextAlignment.LEFT) {
            textSpec.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        } else {
            textSpec.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        }
        // Uses the same trim rule as the Zalgo path.
        activity.binding.stickerView.exportSticker(
                activity,
                activity.getApplicationContext(),
                textSpec,
                1,
                activity.binding.loadingGif,
                false,
                generatedPath -> activity.loadAndAddSticker(generatedPath, text.length() > 20)
        );
    }
}
