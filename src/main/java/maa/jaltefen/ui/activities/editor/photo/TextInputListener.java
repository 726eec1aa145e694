/*
 * Turns text from the text-add dialog into image stickers. Both callbacks build the same TextSpec,
 * black text in the font from loadAvantGardeFont with the chosen alignment, and differ only in the
 * sticker view method that renders it. The rendered file's path goes to loadImageFromUrl, whose
 * flag is true only for text longer than 20 characters.
 */
package maa.jaltefen.ui.activities.editor.photo;

import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.photo.PhotoEditorActivity;

import app.types.TextAlignment;

import android.graphics.Color;
import android.text.Layout;

import app.callbacks.TextAddCallback;

import model.TextSpec;

import app.jaltefen.utils.Fonts;

public class TextInputListener implements TextAddCallback {
    private final PhotoEditorActivity editor;

    public TextInputListener(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onZalgoTextAdded(String text, TextAlignment alignment) {
        TextSpec textSpec = new TextSpec();
        textSpec.setText(text);
        textSpec.setTypeface(Fonts.loadAvantGardeFont(editor.getApplicationContext()));
        textSpec.setColor(Color.BLACK);
        // CENTER maps to ALIGN_CENTER and LEFT to ALIGN_NORMAL; any other value, null included,
        // gives ALIGN_OPPOSITE.
        if (alignment == TextAlignment.CENTER) {
            textSpec.setAlignment(Layout.Alignment.ALIGN_CENTER);
        } else if (alignment == TextAlignment.LEFT) {
            textSpec.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        } else {
            textSpec.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        }
        // A 21-character text passes true as the second argument, and a 20-character one passes
        // false.
        editor.binding.stickerView.exportStickerImage(editor, editor.getApplicationContext(), textSpec, 1, editor.binding.loadingGif, path -> editor.loadImageFromUrl(path, text.length() > 20));
    }

    @Override
    public void onStylishTextAdded(String text, TextAlignment alignment, int gravity) {
        TextSpec textSpec = new TextSpec();
        textSpec.setText(text);
        textSpec.setTypeface(Fonts.loadAvantGardeFont(editor.getApplicationContext()));
        textSpec.setColor(Color.BLACK);
        if (alignment == TextAlignment.CENTER) {
            textSpec.setAlignment(Layout.Alignment.ALIGN_CENTER);
        } else if (alignment == TextAlignment.LEFT) {
            textSpec.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        } else {
            textSpec.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        }
        // Renders through exportSticker with false as its extra argument, where the zalgo path
        // uses exportStickerImage.
        editor.binding.stickerView.exportSticker(editor, editor.getApplicationContext(), textSpec, 1, editor.binding.loadingGif, false,
                path -> editor.loadImageFromUrl(path, text.length() > 20));
    }
}
