/*
 * Loads typefaces from the app's assets folder by relative path; each call creates a new Typeface
 * with no caching, and createFromAsset throws a RuntimeException if the asset is missing.
 */
package app.jaltefen.utils;

import android.content.Context;
import android.graphics.Typeface;

public abstract class Fonts {

    public static Typeface loadAvantGardeFont(Context context) {
        return loadFont(context, "fonts/ITC Avant Garde Gothic LT Demi Regular.otf");
    }

    public static Typeface loadVcrFont(Context context) {
        return loadFont(context, "fonts/VCR.ttf");
    }

    public static Typeface loadTahomaBoldFont(Context context) {
        return loadFont(context, "fonts/tahoma_bold.ttf");
    }

    public static Typeface loadFont(Context context, String fontPath) {
        return Typeface.createFromAsset(context.getAssets(), fontPath);
    }
}
