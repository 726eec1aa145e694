/*
 * Generic identity helper: set returns its argument unchanged, typed as the caller's type.
 */
package maa.jaltefen.utils.imageengine;

public class PreconditionUtil {
    public static <T> T set(T x) {
        return x;
    }
}
