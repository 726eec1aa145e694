package app.textstyle;

import java.util.Random;

/**
 * Zalgo text: every character gets combining marks stacked above it, through its middle and
 * below it.
 */
public abstract class ZalgoText {

    private static final char[] UP = {
            '\u030d', '\u030e', '\u0304', '\u0305', '\u033f', '\u0311', '\u0306', '\u0310',
            '\u0352', '\u0357', '\u0351', '\u0307', '\u0308', '\u030a', '\u0342', '\u0343'};
    private static final char[] MIDDLE = {
            '\u0315', '\u031b', '\u0340', '\u0341', '\u0358', '\u0321', '\u0322', '\u0327',
            '\u0328', '\u0334', '\u0335', '\u0336', '\u034f', '\u035c', '\u035d', '\u035e'};
    private static final char[] DOWN = {
            '\u0316', '\u0317', '\u0318', '\u0319', '\u031c', '\u031d', '\u031e', '\u031f',
            '\u0320', '\u0324', '\u0325', '\u0326', '\u0329', '\u032a', '\u032b', '\u032c'};

    private static final Random RANDOM = new Random();

    /**
     * Adds up, middle and down marks after each character of text; a count of 0 leaves that layer
     * out.
     */
    public static String build(String text, int up, int middle, int down) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            out.append(text.charAt(i));
            appendMarks(out, UP, up);
            appendMarks(out, MIDDLE, middle);
            appendMarks(out, DOWN, down);
        }
        return out.toString();
    }

    private static void appendMarks(StringBuilder out, char[] marks, int count) {
        for (int i = 0; i < count; i++) {
            out.append(marks[RANDOM.nextInt(marks.length)]);
        }
    }
}
