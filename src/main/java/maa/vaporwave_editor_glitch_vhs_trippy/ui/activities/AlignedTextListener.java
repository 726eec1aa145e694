/*
 * Turns text entered in the stylish text dialog into stickers on the owning FrameCreatorActivity's
 * sticker view. Both callbacks build the same black TextStyle in the default typeface, with
 * alignment mapped from TextAlignment. They differ only in whether addTextSticker or
 * addFontTextSticker renders it and in the boolean they pass. When the sticker view reports the
 * rendered image's path, it goes to activity.addTextFromFont, which trims the bitmap only when the
 * entered text is longer than 20 characters.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import android.graphics.Color;
import android.text.Layout;

import enums.TextAlignment;

import listeners.StylishTextListener;

import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;

import text.TextStyle;

class AlignedTextListener implements StylishTextListener {

    final FrameCreatorActivity activity;

    AlignedTextListener(FrameCreatorActivity a) {
        activity = a;
    }

    private void onStyledTextRendered(String fontTextContent, String stickerPath) {
        // A 21-character text passes true, so addBitmapSticker trims the loaded bitmap; a
        // 20-character text keeps it whole.
        activity.addTextFromFont(stickerPath, fontTextContent.length() > 20);
    }

    private void onTextRendered(String fontTextContent, String stickerPath) {
        activity.addTextFromFont(stickerPath, fontTextContent.length() > 20);
    }

    @Override
    public void onTextCreated(String textViewContent, TextAlignment textAlignment) {
        TextStyle mFontTextViewProps = new TextStyle();
        mFontTextViewProps.setText(textViewContent);
        mFontTextViewProps
                .setTypeface(FontUtils.getDefaultTypeface(
                        activity.getApplicationContext()));
        mFontTextViewProps.setTextColor(Color.BLACK);
        // CENTER maps to ALIGN_CENTER and LEFT to ALIGN_NORMAL; every other value, null included,
        // falls through to ALIGN_OPPOSITE.
        if (textAlignment == TextAlignment.CENTER)
            mFontTextViewProps.setAlignment(Layout.Alignment.ALIGN_CENTER);
        else if (textAlignment == TextAlignment.LEFT)
            mFontTextViewProps.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        else mFontTextViewProps.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        // textViewContent is captured by the callback so its length can choose trimming once the
        // rendered path arrives.
        activity.stickerView.addTextSticker(activity,
                activity.getApplicationContext(),
                mFontTextViewProps, 1, activity.progressGif, true,
                newContent -> onTextRendered(textViewContent, newContent));
    }

    @Override
    public void onStyledTextCreated(String textViewContent, TextAlignment textAlignment,
                                    int textViewId) {
        TextStyle mFontTextViewProps = new TextStyle();
        mFontTextViewProps.setText(textViewContent);
        mFontTextViewProps
                .setTypeface(FontUtils.getDefaultTypeface(
                        activity.getApplicationContext()));
        mFontTextViewProps.setTextColor(Color.BLACK);
        if (textAlignment == TextAlignment.CENTER)
            mFontTextViewProps.setAlignment(Layout.Alignment.ALIGN_CENTER);
        else if (textAlignment == TextAlignment.LEFT)
            mFontTextViewProps.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        else mFontTextViewProps.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        activity.stickerView.addFontTextSticker(activity, activity.getApplicationContext(),
                mFontTextViewProps, 1, activity.progressGif, false,
                newContent -> onStyledTextRendered(textViewContent, newContent));
    }
}
