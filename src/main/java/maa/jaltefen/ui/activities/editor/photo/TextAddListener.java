/*
 * Turns font-dialog results into text stickers on the editor's canvas. Plain text is packed into a
 * TextSpec with a font loaded from the app's fonts folder, then rendered to an image by the
 * sticker view. Styled text is handed to the sticker view as it is. Both paths end in
 * loadImageFromUrl with the exported path, and the builder option opens the template screen for a
 * result.
 */
package maa.jaltefen.ui.activities.editor.photo;

import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.photo.PhotoEditorActivity;

import app.types.TextAlignment;

import android.content.Intent;
import android.text.Layout;

import app.callbacks.FontSelectionCallback;

import maa.jaltefen.utils.models.TextStyleProperties;
import model.TextSpec;

import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative.TextTemplateCreatorActivity;

import app.jaltefen.utils.Fonts;

public class TextAddListener implements FontSelectionCallback {
    private final PhotoEditorActivity editor;

    public TextAddListener(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onSimpleTextCreated(String text, String fontAssetPath, TextAlignment alignment, int color, int gravity) {
        TextSpec textSpec = new TextSpec();
        textSpec.setText(text);
        // fontAssetPath is relative to fonts/, so a value of Bold.ttf loads fonts/Bold.ttf.
        textSpec.setTypeface(Fonts.loadFont(editor.getApplicationContext(), "fonts/" + fontAssetPath));
        textSpec.setColor(color);
        // CENTER maps to ALIGN_CENTER and LEFT to ALIGN_NORMAL; any other value, null included,
        // falls to ALIGN_OPPOSITE.
        if (alignment == TextAlignment.CENTER) {
            textSpec.setAlignment(Layout.Alignment.ALIGN_CENTER);
        } else if (alignment == TextAlignment.LEFT) {
            textSpec.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        } else {
            textSpec.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        }
        editor.binding.stickerView.exportSticker(editor, editor.getApplicationContext(), textSpec, gravity,
                editor.binding.loadingGif, false, path -> editor.loadImageFromUrl(path, true));
    }

    @Override
    public void onStyledTextCreated(String text, TextStyleProperties method, TextAlignment alignment, int gravity) {
        editor.binding.stickerView.exportTextSticker(text, editor, editor.getApplicationContext(), method, alignment, editor.binding.loadingGif,
                path -> editor.loadImageFromUrl(path, true));
    }

    @Override
    public void onOpenTextBuilder() {
        Intent textTemplatesIntent = new Intent(editor, TextTemplateCreatorActivity.class);
        editor.startActivityForResult(textTemplatesIntent, 2804);
    }
}
