package maa.jaltefen.ui.activities.editor.photo;

import enums.TextAlignment;

import android.graphics.Color;
import android.text.Layout;

import listeners.TextAddCallback;

import models.TextSpec;

import app.jaltefen.utils.Fonts;

/**
 * Plain text entry that always uses the default font and black text, unlike TextAddListener, which
 * takes font and colour from the dialog.
 */
class TextInputListener implements TextAddCallback {
    private final PhotoEditorActivity editor;

    TextInputListener(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onCaptionAdded(String text, TextAlignment alignment) {
        TextSpec textSpec = new TextSpec();
        textSpec.setText(text);
        textSpec.setTypeface(Fonts.getDefault(editor.getApplicationContext()));
        textSpec.setTextColor(Color.BLACK);
        // CENTER maps to ALIGN_CENTER and LEFT to ALIGN_NORMAL. Anything else, including null,
        // maps to ALIGN_OPPOSITE.
        if (alignment == TextAlignment.CENTER) {
            textSpec.setAlignment(Layout.Alignment.ALIGN_CENTER);
        } else if (alignment == TextAlignment.LEFT) {
            textSpec.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        } else {
            textSpec.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        }
        // Texts longer than 20 characters pass true to loadImageFromUrl: 21 characters gives true,
        // exactly 20 gives false.
        editor.binding.stickerView.addCaptionSticker(editor, editor.getApplicationContext(), textSpec, 1, editor.binding.stickerHost, path -> editor.loadImageFromUrl(path, text.length() > 20));
    }

    @Override
    public void onTextAdded(String text, TextAlignment alignment, int gravity) {
        TextSpec textSpec = new TextSpec();
        textSpec.setText(text);
        textSpec.setTypeface(Fonts.getDefault(editor.getApplicationContext()));
        textSpec.setTextColor(Color.BLACK);
        if (alignment == TextAlignment.CENTER) {
            textSpec.setAlignment(Layout.Alignment.ALIGN_CENTER);
        } else if (alignment == TextAlignment.LEFT) {
            textSpec.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        } else {
            textSpec.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        }
        // Uses the same 20-character threshold as captions.
        editor.binding.stickerView.addTextSticker(editor, editor.getApplicationContext(), textSpec, 1, editor.binding.stickerHost, false,
                path -> editor.loadImageFromUrl(path, text.length() > 20));
    }
}
