package maa.jaltefen.ui.activities.editor.photo;

import enums.TextAlignment;

import android.content.Intent;
import android.text.Layout;

import listeners.FontSelectionCallback;

import models.StoredItem;
import models.TextSpec;

import maa.jaltefen.ui.activities.creative.TextTemplateCreatorActivity;

import app.jaltefen.utils.Fonts;

/**
 * Turns font-dialog results into text stickers on stickerView. Each rendered sticker image is
 * loaded back through loadImageFromUrl with true.
 */
class TextAddListener implements FontSelectionCallback {
    private final PhotoEditorActivity editor;

    TextAddListener(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onTextStyled(String text, String fontAssetPath, TextAlignment alignment, int color, int gravity) {
        TextSpec textSpec = new TextSpec();
        textSpec.setText(text);
        // fontAssetPath is relative to the assets "fonts/" folder; for example "x.ttf" loads
        // "fonts/x.ttf".
        textSpec.setTypeface(Fonts.loadFromAssets(editor.getApplicationContext(), "fonts/" + fontAssetPath));
        textSpec.setTextColor(color);
        // CENTER maps to ALIGN_CENTER and LEFT to ALIGN_NORMAL. Anything else, including null,
        // maps to ALIGN_OPPOSITE.
        if (alignment == TextAlignment.CENTER) {
            textSpec.setAlignment(Layout.Alignment.ALIGN_CENTER);
        } else if (alignment == TextAlignment.LEFT) {
            textSpec.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        } else {
            textSpec.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        }
        editor.binding.stickerView.addTextSticker(editor, editor.getApplicationContext(), textSpec, gravity,
                editor.binding.stickerHost, false, path -> editor.loadImageFromUrl(path, true));
    }

    @Override
    public void onTemplateSelected(String text, StoredItem method, TextAlignment alignment, int gravity) {
        editor.binding.stickerView.exportTextSticker(text, editor, editor.getApplicationContext(), method, alignment, editor.binding.stickerHost,
                path -> editor.loadImageFromUrl(path, true));
    }

    @Override
    public void onCreateTemplate() {
        Intent textTemplatesIntent = new Intent(editor, TextTemplateCreatorActivity.class);
        // The template creator's result comes back under request code 2804.
        editor.startActivityForResult(textTemplatesIntent, 2804);
    }
}
