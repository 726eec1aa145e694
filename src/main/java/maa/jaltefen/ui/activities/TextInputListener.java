/*
 * Turns text typed into the input dialog into a text sticker on the editor's canvas. Both entry
 * points build a TextStyleOptions with the app's default font, black text and an alignment mapped
 * from TextAlignment, then hand it to the sticker view along with the editor's top progress bar.
 * When the sticker view reports a result string, it goes to addStickerFromUrl with a flag that is
 * true only for text longer than 20 characters.
 */
package maa.jaltefen.ui.activities;

import android.text.Layout;

import maa.jaltefen.utils.FontUtils;

import enums.TextAlignment;

import listeners.OnTextInputListener;

import models.TextStyleOptions;

class TextInputListener implements OnTextInputListener {
    final PhotoEditorActivity editor;

    TextInputListener(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    private void applyTextPlain(String text, String result) {
        // Example: a 21-character text passes true, while a 20-character text passes false.
        this.editor.addStickerFromUrl(result, text.length() > 20);
    }

    @Override
    public void addDefaultText(String text, TextAlignment fontStyleEnums) {
        TextStyleOptions textStyleOptions = new TextStyleOptions();
        textStyleOptions.setText(text);
        textStyleOptions.setTypeface(FontUtils.getDefaultFont(this.editor.getApplicationContext()));
        // -16777216 is the ARGB int 0xFF000000, opaque black.
        textStyleOptions.setTextColor(-16777216);
        if (fontStyleEnums == TextAlignment.CENTER) {
            textStyleOptions.setAlignment(Layout.Alignment.ALIGN_CENTER);
        } else if (fontStyleEnums == TextAlignment.LEFT) {
            textStyleOptions.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        } else {
            // Any value other than CENTER or LEFT, null included, falls through to ALIGN_OPPOSITE.
            textStyleOptions.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        }
        // Unlike addPlainText, this goes through addDefaultTextSticker, with its boolean argument
        // set to true.
        this.editor.stickerView.addDefaultTextSticker(this.editor, this.editor.getApplicationContext(), textStyleOptions, 1, this.editor.topProgressBar, true, result -> applyTextShadow(text, result));
    }

    private void applyTextShadow(String text, String result) {
        this.editor.addStickerFromUrl(result, text.length() > 20);
    }

    @Override
    public void addPlainText(String text, TextAlignment fontStyleEnums, int color) {
        TextStyleOptions textStyleOptions = new TextStyleOptions();
        textStyleOptions.setText(text);
        textStyleOptions.setTypeface(FontUtils.getDefaultFont(this.editor.getApplicationContext()));
        textStyleOptions.setTextColor(-16777216);
        if (fontStyleEnums == TextAlignment.CENTER) {
            textStyleOptions.setAlignment(Layout.Alignment.ALIGN_CENTER);
        } else if (fontStyleEnums == TextAlignment.LEFT) {
            textStyleOptions.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        } else {
            textStyleOptions.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        }
        this.editor.stickerView.addTextSticker(this.editor, this.editor.getApplicationContext(), textStyleOptions, 1, this.editor.topProgressBar, false, result -> applyTextPlain(text, result));
    }
}
