// Stands in for the obfuscator's hidden-string routine (called as StringLookup, StringDecoder, x1.a_2, unnamed.p92).
// It decodes nothing: each key gives a placeholder made from the key itself.
package decoding;

public final class StringDecoder {
    public static String decode(long key) {
        return "s" + key;
    }
}
