/*
 * Handles the styled-text panel: a font-styled text or a template text is built into a sticker by
 * the editor's sticker view. Either way the resulting string goes to addStickerFromUrl with its
 * flag set to true, whatever the text length. A third path opens the template creator screen
 * instead of adding anything.
 */
package maa.jaltefen.ui.activities;

import android.content.Intent;
import android.text.Layout;

import maa.jaltefen.utils.FontUtils;

import enums.TextAlignment;

import listeners.OnTextStickerListener;

import models.TextStyleOptions;
import models.TextTemplateConfig;

class TextStickerListener implements OnTextStickerListener {
    final PhotoEditorActivity editor;

    TextStickerListener(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    private void applyFontText(String result) {
        this.editor.addStickerFromUrl(result, true);
    }

    @Override
    public void addStyledText(String text, String fontName, TextAlignment fontStyleEnums, int color, int stickerMode) {
        TextStyleOptions textStyleOptions = new TextStyleOptions();
        textStyleOptions.setText(text);
        // The font is loaded from the app's assets, so fontName must be a file name under fonts/;
        // a name of X.ttf gives fonts/X.ttf.
        textStyleOptions.setTypeface(FontUtils.getFontFromAssets(this.editor.getApplicationContext(), "fonts/" + fontName));
        textStyleOptions.setTextColor(color);
        if (fontStyleEnums == TextAlignment.CENTER) {
            textStyleOptions.setAlignment(Layout.Alignment.ALIGN_CENTER);
        } else if (fontStyleEnums == TextAlignment.LEFT) {
            textStyleOptions.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        } else {
            // Any alignment other than CENTER or LEFT maps to ALIGN_OPPOSITE.
            textStyleOptions.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        }
        // stickerMode is passed through here, where TextInputListener passes a fixed 1.
        this.editor.stickerView.addTextSticker(this.editor, this.editor.getApplicationContext(), textStyleOptions, stickerMode, this.editor.topProgressBar, false, result -> applyFontText(result));
    }

    @Override
    public void openTextTemplateCreator() {
        Intent intent = new Intent(this.editor, TextTemplateCreatorActivity.class);
        // The created template comes back to the editor under request code 2804.
        this.editor.startActivityForResult(intent, 2804);
    }

    private void applyTextOverlay(String result) {
        this.editor.addStickerFromUrl(result, true);
    }

    @Override
    public void addTemplateText(String text, TextTemplateConfig textTemplateConfig, TextAlignment fontStyleEnums, int position) {
        this.editor.stickerView.addTemplateTextSticker(text, this.editor, this.editor.getApplicationContext(), textTemplateConfig, fontStyleEnums, this.editor.topProgressBar, result -> applyTextOverlay(result));
    }
}
