/*
 * Holds the asset file names the text presets refer to, plus a resolver that hands its key back as
 * given, so each preset's font path is just the file name.
 */
package app.font;

import android.content.Context;

import java.util.HashMap;

public abstract class FontPaths {

    /**
     * These fields are public and not final, so reassigning one before TextStyles.buildStyles runs
     * changes every preset that reads it.
     */
    public static String fontHelveticaNeueBoldItalic = "HelveticaNeueBoldItalic.ttf";
    public static String fontBebas = "bebas.otf";
    public static String fontFixsyc = "fixsyc.ttf";
    public static String fontImpact = "impact.ttf";
    public static String fontBroadway = "ufonts.com_broadway.ttf";
    public static String fontGothic = "gothic.ttf";
    public static String fontVcr = "VCR.ttf";
    public static String fontMarker = "marker.ttf";
    public static String fontCai978 = "026-CAI978.ttf";
    public static String fontMolot = "Molot.otf";
    public static String fontFreescript = "FREESCPT.TTF";
    public static String fontCambria = "cambriaz.ttf";
    public static String fontDigib = "DS-DIGIB.TTF";
    public static String fontLemonMilk = "LemonMilkbold.otf";

    private static HashMap fontCache = new HashMap();


    // The font key is used as the path unchanged.
    public static String resolveFontPath(Context context, String fontKey) {
        // No lookup or check is done, so a null key comes back as null.
        return fontKey;
    }

}
