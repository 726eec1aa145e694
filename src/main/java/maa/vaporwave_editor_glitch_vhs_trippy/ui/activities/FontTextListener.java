/*
 * Handles the text sticker dialog's callbacks for the owning FrameCreatorActivity. Creating a
 * template opens TextTemplateCreatorActivity with request code 2804, and an OK result from it
 * makes the activity refresh the dialog's templates. Selected templates and font texts are
 * rendered by the sticker view. Each rendered path goes to addTextFromFont with true, so both
 * paths end in a trimmed bitmap sticker.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import android.content.Intent;
import android.text.Layout;

import enums.TextAlignment;

import listeners.TextStickerListener;

import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;

import text.TextStyle;
import text.TextTemplate;

class FontTextListener implements TextStickerListener {

    final FrameCreatorActivity activity;

    FontTextListener(FrameCreatorActivity a) {
        activity = a;
    }

    private void onFontTextRendered(String stickerPath) {
        activity.addTextFromFont(stickerPath, true);
    }

    @Override
    public void onCreateTemplate() {
        Intent intent = new Intent(activity, TextTemplateCreatorActivity.class);
        activity.startActivityForResult(intent, 2804);
    }

    @Override
    public void onTemplateSelected(String textViewContent, TextTemplate alignment,
                                   TextAlignment textSize, int type) {
        // The TextTemplate arrives in the parameter named alignment and the TextAlignment in
        // textSize; both are passed on in that order.
        activity.stickerView.addTemplateSticker(textViewContent, activity, activity.getApplicationContext(),
                alignment, textSize, activity.progressGif,
                this::onTemplateRendered);
    }

    private void onTemplateRendered(String newContent) {
        activity.addTextFromFont(newContent, true);
    }

    @Override
    public void onFontTextCreated(String textViewContent, String fontName,
                                  TextAlignment textSize, int textColor, int type) {
        TextStyle textStickerView = new TextStyle();
        textStickerView.setText(textViewContent);
        textStickerView.setTypeface(
                FontUtils.getTypeface(activity.getApplicationContext(), "fonts/" + fontName));
        textStickerView.setTextColor(textColor);
        // textSize carries the alignment: CENTER gives ALIGN_CENTER, LEFT gives ALIGN_NORMAL, any
        // other value gives ALIGN_OPPOSITE.
        if (textSize == TextAlignment.CENTER)
            textStickerView.setAlignment(Layout.Alignment.ALIGN_CENTER);
        else if (textSize == TextAlignment.LEFT)
            textStickerView.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        else textStickerView.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        activity.stickerView.addFontTextSticker(activity, activity.getApplicationContext(),
                textStickerView, type, activity.progressGif, false,
                this::onFontTextRendered);
    }
}
