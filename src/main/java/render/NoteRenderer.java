/*
 * Builds one bitmap in two passes over the same text. The first pass measures every card to find
 * each row's width and the widest row. The second draws cards and letters at positions taken from
 * those widths. Both passes count letters across all lines from 0, so a letter gets the same
 * colour and typeface when measured and when drawn.
 */
package render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import app.types.TextAlignment;

/**
 * Draws text as a ransom note: every letter on its own card, the cards taking turns through a few
 * colours and typefaces, one row per line of the text, rows placed by the alignment.
 */
public final class NoteRenderer {
    private static final int[] CARD_COLORS = {0xFFFFFFFF, 0xFF1B1035, 0xFFFF71CE, 0xFFFFF59D, 0xFF01CDFE};
    private static final int[] LETTER_COLORS = {0xFF000000, 0xFFFFFFFF, 0xFF1B1035, 0xFFE53935, 0xFF000000};
    private static final Typeface[] TYPEFACES = {Typeface.DEFAULT_BOLD, Typeface.SERIF, Typeface.MONOSPACE, Typeface.SANS_SERIF};
    private static final float TEXT_SIZE = 64f;
    private static final int PADDING = 10;
    private static final int GAP = 6;

    private NoteRenderer() {
    }

    public static Bitmap render(Context context, String text, TextAlignment alignment) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TEXT_SIZE);
        // A limit of -1 keeps trailing empty lines, so "A\n" makes two rows, the second one empty.
        String[] lines = text.split("\n", -1);
        // Each card is 64 + 2·10 = 84 px tall, and rows are 90 px apart once the gap is included.
        int cardHeight = (int) TEXT_SIZE + 2 * PADDING;
        int[] lineWidths = new int[lines.length];
        // Starting at 1 keeps the bitmap width above zero when every line is empty.
        int width = 1;
        int letter = 0;
        for (int i = 0; i < lines.length; i++) {
            for (char c : lines[i].toCharArray()) {
                lineWidths[i] += cardWidth(paint, c, letter++) + GAP;
            }
            // Drops the gap after the last card; an empty line would give -6, which is held at 0.
            lineWidths[i] = Math.max(0, lineWidths[i] - GAP);
            width = Math.max(width, lineWidths[i]);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, lines.length * (cardHeight + GAP), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint card = new Paint(Paint.ANTI_ALIAS_FLAG);
        letter = 0;
        for (int i = 0; i < lines.length; i++) {
            // For example, a 200 px row in a 300 px bitmap starts at 0 for LEFT, 100 for RIGHT and
            // 50 when centered.
            int x = alignment == TextAlignment.LEFT ? 0
                    : alignment == TextAlignment.RIGHT ? width - lineWidths[i] : (width - lineWidths[i]) / 2;
            int top = i * (cardHeight + GAP);
            for (char c : lines[i].toCharArray()) {
                int w = cardWidth(paint, c, letter);
                // Whitespace still takes its card width and its letter index but draws no card.
                if (!Character.isWhitespace(c)) {
                    card.setColor(CARD_COLORS[letter % CARD_COLORS.length]);
                    canvas.drawRect(x, top, x + w, top + cardHeight, card);
                    paint.setColor(LETTER_COLORS[letter % LETTER_COLORS.length]);
                    canvas.drawText(String.valueOf(c), x + PADDING, top + PADDING + TEXT_SIZE * 0.8f, paint);
                }
                x += w + GAP;
                letter++;
            }
        }
        return bitmap;
    }

    /** Sets the letter's typeface on the paint and gives the width of its card. */
    private static int cardWidth(Paint paint, char c, int letter) {
        paint.setTypeface(TYPEFACES[letter % TYPEFACES.length]);
        return (int) Math.ceil(paint.measureText(String.valueOf(c))) + 2 * PADDING;
    }
}
