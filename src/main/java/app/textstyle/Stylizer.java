package app.textstyle;

import android.content.Context;

import java.util.ArrayList;

/**
 * Writes a text in fancy Unicode alphabets (fullwidth, bold, script, fraktur, monospace...). The
 * variants always come in the same order, so an index picked on a sample text picks the same
 * alphabet for any other text.
 */
public class Stylizer {

    /** First code point of A, of a and of 0 in each alphabet; 0 keeps the plain character. */
    private static final int[][] ALPHABETS = {
            {0xFF21, 0xFF41, 0xFF10},       // fullwidth
            {0x1D400, 0x1D41A, 0x1D7CE},    // bold
            {0x1D468, 0x1D482, 0},          // bold italic
            {0x1D4D0, 0x1D4EA, 0},          // bold script
            {0x1D56C, 0x1D586, 0},          // bold fraktur
            {0x1D5A0, 0x1D5BA, 0x1D7E2},    // sans-serif
            {0x1D5D4, 0x1D5EE, 0x1D7EC},    // sans-serif bold
            {0x1D608, 0x1D622, 0},          // sans-serif italic
            {0x1D63C, 0x1D656, 0},          // sans-serif bold italic
            {0x1D670, 0x1D68A, 0x1D7F6},    // monospace
            {0x24B6, 0x24D0, 0},            // circled
    };

    private final Context context;

    public Stylizer(Context context) {
        this.context = context;
    }

    /**
     * One entry per alphabet, in the order of ALPHABETS. Characters an alphabet lacks stay as they
     * are.
     */
    public ArrayList<String> stylize(String text) {
        ArrayList<String> variants = new ArrayList<>();
        for (int[] alphabet : ALPHABETS) {
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c >= 'A' && c <= 'Z') {
                    out.appendCodePoint(alphabet[0] + (c - 'A'));
                } else if (c >= 'a' && c <= 'z') {
                    out.appendCodePoint(alphabet[1] + (c - 'a'));
                } else if (c >= '0' && c <= '9' && alphabet[2] != 0) {
                    out.appendCodePoint(alphabet[2] + (c - '0'));
                } else {
                    out.append(c);
                }
            }
            variants.add(out.toString());
        }
        return variants;
    }
}
