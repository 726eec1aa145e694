/*
 * Creates a new TextStyleProperties for each preset through createStyle, on every call to
 * buildStyles. It fills each preset's font from FontPaths names or literal file names. Colors come
 * from android.graphics.Color constants, parsed hex strings, raw ARGB ints or the app's color
 * resources. The finished list is stored in the static styles field, and that same list is
 * returned. The Context is used only for resource colors and is passed to
 * FontPaths.resolveFontPath, which ignores it. Build order and list order differ, so a preset's
 * position depends only on the final sequence of add calls.
 */
package app.font;

import android.content.Context;
import android.graphics.Color;

import com.blankj.utilcode.util.ColorUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.jaltefen.utils.models.TextStyleProperties;

import java.util.ArrayList;

/**
 * Builds the fixed set of preset text styles; each preset is a TextStyleProperties carrying a font path,
 * colors, stroke and shadow.
 */
public abstract class TextStyles {

    /**
     * Holds the list from the most recent buildStyles call and is null before the first call.
     * buildStyles returns this very object, so a caller editing the returned list edits this
     * field's list too.
     */
    static ArrayList styles;



    /**
     * Gives every preset its own new TextStyleProperties, so no two presets share an instance.
     */
    private static TextStyleProperties createStyle() {
        return new TextStyleProperties();
    }

    /**
     * Creates 23 presets and returns them in the order of the add calls at the end, not the order
     * they are built. Every preset sets font path, text color, background, stroke color and width,
     * and shadow color, dx, dy and radius, so none relies on TextStyleProperties defaults. If any color
     * lookup throws, nothing is returned and the styles field is left as an empty list, because
     * all adds happen after every preset is built.
     */
    public static ArrayList buildStyles(Context context) {
        // A fresh list replaces the old one on every call, so lists handed out earlier keep their
        // own TextStyleProperties instances, and no preset object is shared between two builds.
        styles = new ArrayList();

        TextStyleProperties textItemStylePink = createStyle();
        // The font path is the bare file name from FontPaths, since resolveFontPath returns its
        // key as is.
        textItemStylePink.setTextFont(FontPaths.resolveFontPath(context, FontPaths.fontHelveticaNeueBoldItalic));
        textItemStylePink.setTextColor(Color.WHITE);
        // Color.parseColor fills in full alpha for #RRGGBB, so "#FBADC5" becomes 0xFFFBADC5, an
        // opaque background. A malformed string throws IllegalArgumentException and stops the
        // build before any preset is added.
        textItemStylePink.setTextBackgroundColor(Color.parseColor("#FBADC5"));
        textItemStylePink.setTextShadowDx(0);
        textItemStylePink.setTextShadowDy(0);
        textItemStylePink.setTextShadowRadius(0);
        // A color of 0 equals Color.TRANSPARENT, so this shadow and the stroke below have no
        // visible color, and their offsets and width are zero as well.
        textItemStylePink.setTextShadowColor(0);
        textItemStylePink.setTextStrokeColor(0);
        textItemStylePink.setTextStrokeWidth(0.0f);

        TextStyleProperties textItemStyleGold = createStyle();
        textItemStyleGold.setTextFont(FontPaths.resolveFontPath(context, FontPaths.fontBebas));
        // Resources.getColor throws Resources.NotFoundException when the id has no value, which
        // ends the build before the adds at the bottom.
        textItemStyleGold.setTextColor(context.getResources().getColor(R.color.style_gold));
        textItemStyleGold.setTextBackgroundColor(Color.BLACK);
        textItemStyleGold.setTextStrokeColor(0);
        textItemStyleGold.setTextShadowColor(0);
        textItemStyleGold.setTextStrokeWidth(0);
        textItemStyleGold.setTextShadowDx(0.0f);
        textItemStyleGold.setTextShadowDy(0.0f);
        textItemStyleGold.setTextShadowRadius(0.0f);

        TextStyleProperties textItemStyleTransparentWhite = createStyle();
        textItemStyleTransparentWhite.setTextFont(FontPaths.resolveFontPath(context, FontPaths.fontHelveticaNeueBoldItalic));
        textItemStyleTransparentWhite.setTextBackgroundColor(Color.TRANSPARENT);
        // The ColorUtils round trip formats the int as an #AARRGGBB string and parses it back. For
        // Color.WHITE, 0xFFFFFFFF, that yields 0xFFFFFFFF again, the same as passing Color.WHITE
        // directly.
        textItemStyleTransparentWhite.setTextColor(ColorUtils.string2Int(ColorUtils.int2ArgbString(Color.WHITE)));
        textItemStyleTransparentWhite.setTextStrokeWidth(0.0f);
        textItemStyleTransparentWhite.setTextShadowDx(0.0f);
        textItemStyleTransparentWhite.setTextShadowDy(0.0f);
        textItemStyleTransparentWhite.setTextShadowRadius(0.0f);
        textItemStyleTransparentWhite.setTextShadowColor(0);
        textItemStyleTransparentWhite.setTextStrokeColor(0);

        TextStyleProperties textItemStyleGreyGreen = createStyle();
        textItemStyleGreyGreen.setTextFont(FontPaths.resolveFontPath(context, FontPaths.fontFixsyc));
        textItemStyleGreyGreen.setTextColor(Color.parseColor("#d6dde4"));
        textItemStyleGreyGreen.setTextBackgroundColor(Color.TRANSPARENT);
        textItemStyleGreyGreen.setTextStrokeColor(Color.BLACK);
        // An opaque black stroke at width 5.0f, where Pink and Gold keep a width of 0.
        textItemStyleGreyGreen.setTextStrokeWidth(5.0f);
        textItemStyleGreyGreen.setTextShadowDx(0.0f);
        textItemStyleGreyGreen.setTextShadowDy(0.0f);
        textItemStyleGreyGreen.setTextShadowRadius(0.0f);
        textItemStyleGreyGreen.setTextShadowColor(0);

        TextStyleProperties textItemStyleRedWhite = createStyle();
        textItemStyleRedWhite.setTextFont(FontPaths.resolveFontPath(context, FontPaths.fontHelveticaNeueBoldItalic));
        textItemStyleRedWhite.setTextColor(ColorUtils.string2Int(ColorUtils.int2ArgbString(Color.WHITE)));
        textItemStyleRedWhite.setTextStrokeWidth(5.0f);
        textItemStyleRedWhite.setTextBackgroundColor(Color.TRANSPARENT);
        // Going by the values rather than the name: the text is white over a transparent
        // background, and the parsed hex value is used only for the stroke.
        textItemStyleRedWhite.setTextStrokeColor(Color.parseColor("#fa42fc"));
        textItemStyleRedWhite.setTextShadowDx(0.0f);
        textItemStyleRedWhite.setTextShadowDy(0.0f);
        textItemStyleRedWhite.setTextShadowRadius(0.0f);
        textItemStyleRedWhite.setTextShadowColor(0);

        TextStyleProperties textItemStyleRedWhite2 = createStyle();
        // Same values as RedWhite except for the gothic font and a black stroke.
        textItemStyleRedWhite2.setTextFont(FontPaths.resolveFontPath(context, FontPaths.fontGothic));
        textItemStyleRedWhite2.setTextColor(ColorUtils.string2Int(ColorUtils.int2ArgbString(Color.WHITE)));
        textItemStyleRedWhite2.setTextStrokeWidth(5.0f);
        textItemStyleRedWhite2.setTextBackgroundColor(Color.TRANSPARENT);
        textItemStyleRedWhite2.setTextStrokeColor(Color.BLACK);
        textItemStyleRedWhite2.setTextShadowDx(0.0f);
        textItemStyleRedWhite2.setTextShadowDy(0.0f);
        textItemStyleRedWhite2.setTextShadowRadius(0.0f);
        textItemStyleRedWhite2.setTextShadowColor(0);

        TextStyleProperties textItemStyleRedWhite3 = createStyle();
        // fontBroadway is also used by BlueGreen below, so one asset file serves two presets.
        textItemStyleRedWhite3.setTextFont(FontPaths.resolveFontPath(context, FontPaths.fontBroadway));
        textItemStyleRedWhite3.setTextColor(Color.parseColor("#36d3d2"));
        textItemStyleRedWhite3.setTextStrokeWidth(5.0f);
        textItemStyleRedWhite3.setTextBackgroundColor(Color.TRANSPARENT);
        textItemStyleRedWhite3.setTextStrokeColor(Color.parseColor("#f597e5"));
        textItemStyleRedWhite3.setTextShadowDx(0.0f);
        textItemStyleRedWhite3.setTextShadowDy(0.0f);
        textItemStyleRedWhite3.setTextShadowRadius(0.0f);
        textItemStyleRedWhite3.setTextShadowColor(0);

        TextStyleProperties textItemStylePurpleWhite = createStyle();
        // This is the only preset using fontImpact: white text over Color.TRANSPARENT.
        textItemStylePurpleWhite.setTextFont(FontPaths.resolveFontPath(context, FontPaths.fontImpact));
        textItemStylePurpleWhite.setTextColor(Color.WHITE);
        textItemStylePurpleWhite.setTextStrokeColor(Color.BLACK);
        textItemStylePurpleWhite.setTextBackgroundColor(Color.TRANSPARENT);
        textItemStylePurpleWhite.setTextShadowColor(0);
        textItemStylePurpleWhite.setTextStrokeWidth(0);
        textItemStylePurpleWhite.setTextShadowDx(0.0f);
        textItemStylePurpleWhite.setTextShadowDy(0.0f);
        textItemStylePurpleWhite.setTextShadowRadius(0.0f);

        TextStyleProperties textItemStyleTransparentGreen = createStyle();
        // Uses fontFixsyc like GreyGreen, but with white text on an opaque black background and a
        // transparent stroke of width 0.
        textItemStyleTransparentGreen.setTextFont(FontPaths.resolveFontPath(context, FontPaths.fontFixsyc));
        textItemStyleTransparentGreen.setTextColor(ColorUtils.string2Int(ColorUtils.int2ArgbString(Color.WHITE)));
        textItemStyleTransparentGreen.setTextStrokeColor(Color.TRANSPARENT);
        textItemStyleTransparentGreen.setTextStrokeWidth(0.0f);
        textItemStyleTransparentGreen.setTextBackgroundColor(Color.BLACK);
        textItemStyleTransparentGreen.setTextShadowDx(0.0f);
        textItemStyleTransparentGreen.setTextShadowDy(0.0f);
        textItemStyleTransparentGreen.setTextShadowRadius(0.0f);
        textItemStyleTransparentGreen.setTextShadowColor(0);

        TextStyleProperties textItemStyleTransparentGreen2 = createStyle();
        // This is the only preset using fontVcr. Its text color "#d6dde4" is the same as
        // GreyGreen's, but it has no outline.
        textItemStyleTransparentGreen2.setTextFont(FontPaths.resolveFontPath(context, FontPaths.fontVcr));
        textItemStyleTransparentGreen2.setTextColor(Color.parseColor("#d6dde4"));
        textItemStyleTransparentGreen2.setTextBackgroundColor(Color.TRANSPARENT);
        textItemStyleTransparentGreen2.setTextStrokeColor(Color.TRANSPARENT);
        textItemStyleTransparentGreen2.setTextStrokeWidth(0.0f);
        textItemStyleTransparentGreen2.setTextShadowDx(0.0f);
        textItemStyleTransparentGreen2.setTextShadowDy(0.0f);
        textItemStyleTransparentGreen2.setTextShadowRadius(0.0f);
        textItemStyleTransparentGreen2.setTextShadowColor(0);

        TextStyleProperties textItemStyleYellowBlack = createStyle();
        textItemStyleYellowBlack.setTextFont(FontPaths.resolveFontPath(context, FontPaths.fontMarker));
        textItemStyleYellowBlack.setTextColor(Color.WHITE);
        textItemStyleYellowBlack.setTextStrokeColor(0);
        textItemStyleYellowBlack.setTextStrokeWidth(0.0f);
        // The background comes from R.color.style_yellow, so its value lives in resources and can
        // change without editing this method.
        textItemStyleYellowBlack.setTextBackgroundColor(context.getResources().getColor(R.color.style_yellow));
        textItemStyleYellowBlack.setTextShadowDx(0.0f);
        textItemStyleYellowBlack.setTextShadowDy(0.0f);
        textItemStyleYellowBlack.setTextShadowRadius(0.0f);
        textItemStyleYellowBlack.setTextShadowColor(0);

        TextStyleProperties textItemStyleAmberBlack = createStyle();
        textItemStyleAmberBlack.setTextFont(FontPaths.resolveFontPath(context, FontPaths.fontCai978));
        textItemStyleAmberBlack.setTextColor(Color.WHITE);
        // At 8.0f this is the second-widest stroke in the set, after Voodoo4's 10.0f; every other
        // width is 0 or 5.
        textItemStyleAmberBlack.setTextStrokeWidth(8.0f);
        textItemStyleAmberBlack.setTextStrokeColor(Color.BLACK);
        textItemStyleAmberBlack.setTextBackgroundColor(Color.parseColor("#fec107"));
        textItemStyleAmberBlack.setTextShadowDx(0.0f);
        textItemStyleAmberBlack.setTextShadowDy(0.0f);
        textItemStyleAmberBlack.setTextShadowRadius(0.0f);
        textItemStyleAmberBlack.setTextShadowColor(0);

        TextStyleProperties textItemStyleRedBlack = createStyle();
        // This is the only preset using fontMolot.
        textItemStyleRedBlack.setTextFont(FontPaths.resolveFontPath(context, FontPaths.fontMolot));
        textItemStyleRedBlack.setTextColor(Color.BLACK);
        textItemStyleRedBlack.setTextStrokeColor(0);
        textItemStyleRedBlack.setTextStrokeWidth(0.0f);
        textItemStyleRedBlack.setTextBackgroundColor(Color.parseColor("#ffc9c9"));
        textItemStyleRedBlack.setTextShadowDx(0.0f);
        textItemStyleRedBlack.setTextShadowDy(0.0f);
        textItemStyleRedBlack.setTextShadowRadius(0.0f);
        textItemStyleRedBlack.setTextShadowColor(0);

        TextStyleProperties textItemStyleBlackWhite = createStyle();
        textItemStyleBlackWhite.setTextFont(FontPaths.resolveFontPath(context, FontPaths.fontFreescript));
        textItemStyleBlackWhite.setTextColor(Color.BLACK);
        textItemStyleBlackWhite.setTextStrokeColor(0);
        textItemStyleBlackWhite.setTextStrokeWidth(0.0f);
        // parseColor("#ffffff") yields 0xFFFFFFFF, the same int as the Color.WHITE constant used
        // elsewhere.
        textItemStyleBlackWhite.setTextBackgroundColor(Color.parseColor("#ffffff"));
        textItemStyleBlackWhite.setTextShadowDx(0.0f);
        textItemStyleBlackWhite.setTextShadowDy(0.0f);
        textItemStyleBlackWhite.setTextShadowRadius(0.0f);
        textItemStyleBlackWhite.setTextShadowColor(0);


        TextStyleProperties textItemStyleBlackWhite2 = createStyle();
        textItemStyleBlackWhite2.setTextFont(FontPaths.resolveFontPath(context, FontPaths.fontCambria));
        // "#ffd443" parses to the opaque 0xFFFFD443, shown as text over a Color.BLACK background.
        textItemStyleBlackWhite2.setTextColor(Color.parseColor("#ffd443"));
        textItemStyleBlackWhite2.setTextBackgroundColor(Color.BLACK);
        textItemStyleBlackWhite2.setTextStrokeColor(0);
        textItemStyleBlackWhite2.setTextStrokeWidth(0.0f);
        textItemStyleBlackWhite2.setTextShadowDx(0.0f);
        textItemStyleBlackWhite2.setTextShadowDy(0.0f);
        textItemStyleBlackWhite2.setTextShadowRadius(0.0f);
        textItemStyleBlackWhite2.setTextShadowColor(0);

        TextStyleProperties textItemStyleBlackWhite3 = createStyle();
        textItemStyleBlackWhite3.setTextFont(FontPaths.resolveFontPath(context, FontPaths.fontDigib));
        // This is the only preset using fontDigib; its text color is read from resources, while
        // the background is the Color.BLACK constant.
        textItemStyleBlackWhite3.setTextColor(context.getResources().getColor(R.color.style_black));
        textItemStyleBlackWhite3.setTextBackgroundColor(Color.BLACK);
        textItemStyleBlackWhite3.setTextStrokeColor(0);
        textItemStyleBlackWhite3.setTextStrokeWidth(0.0f);
        textItemStyleBlackWhite3.setTextShadowDx(0.0f);
        textItemStyleBlackWhite3.setTextShadowDy(0.0f);
        textItemStyleBlackWhite3.setTextShadowRadius(0.0f);
        textItemStyleBlackWhite3.setTextShadowColor(0);

        TextStyleProperties textItemStyleBlueGreen = createStyle();
        textItemStyleBlueGreen.setTextFont(FontPaths.resolveFontPath(context, FontPaths.fontBroadway));
        // Both text and background are resource lookups, so a missing id in either one ends the
        // whole build.
        textItemStyleBlueGreen.setTextColor(context.getResources().getColor(R.color.style_blue));
        textItemStyleBlueGreen.setTextBackgroundColor(context.getResources().getColor(R.color.style_green));
        textItemStyleBlueGreen.setTextStrokeColor(0);
        textItemStyleBlueGreen.setTextStrokeWidth(0.0f);
        textItemStyleBlueGreen.setTextShadowDx(0.0f);
        textItemStyleBlueGreen.setTextShadowDy(0.0f);
        textItemStyleBlueGreen.setTextShadowRadius(0.0f);
        textItemStyleBlueGreen.setTextShadowColor(0);

        TextStyleProperties textItemStyleBlueGreenGlow = createStyle();
        textItemStyleBlueGreenGlow.setTextFont(FontPaths.resolveFontPath(context, FontPaths.fontLemonMilk));
        textItemStyleBlueGreenGlow.setTextColor(context.getResources().getColor(R.color.style_glow_cyan));
        // A 5.0f black stroke. The background comes from the R.color.transparent resource, not
        // from Color.TRANSPARENT.
        textItemStyleBlueGreenGlow.setTextStrokeWidth(5.0f);
        textItemStyleBlueGreenGlow.setTextStrokeColor(Color.BLACK);
        textItemStyleBlueGreenGlow.setTextBackgroundColor(context.getResources().getColor(R.color.transparent));
        textItemStyleBlueGreenGlow.setTextShadowDx(0.0f);
        textItemStyleBlueGreenGlow.setTextShadowDy(0.0f);
        textItemStyleBlueGreenGlow.setTextShadowRadius(0.0f);
        textItemStyleBlueGreenGlow.setTextShadowColor(0);

        TextStyleProperties textItemStyleBlueGreenGlow1 = createStyle();
        textItemStyleBlueGreenGlow1.setTextStrokeColor(0);
        textItemStyleBlueGreenGlow1.setTextStrokeWidth(0.0f);
        textItemStyleBlueGreenGlow1.setTextFont(FontPaths.resolveFontPath(context, FontPaths.fontLemonMilk));
        textItemStyleBlueGreenGlow1.setTextColor(context.getResources().getColor(R.color.style_aqua));
        textItemStyleBlueGreenGlow1.setTextBackgroundColor(context.getResources().getColor(R.color.transparent));
        textItemStyleBlueGreenGlow1.setTextShadowColor(context.getResources().getColor(R.color.style_glow_green));
        // Shadow with dx 10, dy 8 and radius 2 in the R.color.style_glow_green color. Only this
        // preset and Voodoo4 have a nonzero shadow offset.
        textItemStyleBlueGreenGlow1.setTextShadowDx(10.0f);
        textItemStyleBlueGreenGlow1.setTextShadowDy(8.0f);
        textItemStyleBlueGreenGlow1.setTextShadowRadius(2.0f);

        TextStyleProperties textItemStyleVoodoo = createStyle();
        // This literal matches the initial value of FontPaths.fontHelveticaNeueBoldItalic, but
        // reassigning that field later will not change this preset.
        textItemStyleVoodoo.setTextFont(FontPaths.resolveFontPath(context, "HelveticaNeueBoldItalic.ttf"));
        textItemStyleVoodoo.setTextColor(ColorUtils.string2Int(ColorUtils.int2ArgbString(Color.BLACK)));
        // -43230 is passed through the ColorUtils round trip before being set as the background.
        textItemStyleVoodoo.setTextBackgroundColor(ColorUtils.string2Int(ColorUtils.int2ArgbString(-43230)));
        textItemStyleVoodoo.setTextShadowDx(0.0f);
        textItemStyleVoodoo.setTextShadowDy(0.0f);
        // The shadow radius is 2.0f while the shadow color is 0, the same as Color.TRANSPARENT.
        textItemStyleVoodoo.setTextShadowRadius(2.0f);
        textItemStyleVoodoo.setTextShadowColor(0);
        textItemStyleVoodoo.setTextStrokeColor(ColorUtils.string2Int(ColorUtils.int2ArgbString(Color.WHITE)));
        textItemStyleVoodoo.setTextStrokeWidth(5.0f);

        TextStyleProperties textItemStyleVoodoo2 = createStyle();
        // "Scream Real.otf" has no FontPaths constant; the name, space included, passes through
        // resolveFontPath unchanged.
        textItemStyleVoodoo2.setTextFont(FontPaths.resolveFontPath(context, "Scream Real.otf"));
        textItemStyleVoodoo2.setTextColor(ColorUtils.string2Int(ColorUtils.int2ArgbString(Color.WHITE)));
        textItemStyleVoodoo2.setTextBackgroundColor(ColorUtils.string2Int(ColorUtils.int2ArgbString(-3790808)));
        textItemStyleVoodoo2.setTextShadowDx(0.0f);
        textItemStyleVoodoo2.setTextShadowDy(0.0f);
        textItemStyleVoodoo2.setTextShadowRadius(0.0f);
        // The shadow and stroke colors are white, but the stroke width and every shadow measure
        // are 0.
        textItemStyleVoodoo2.setTextShadowColor(ColorUtils.string2Int(ColorUtils.int2ArgbString(Color.WHITE)));
        textItemStyleVoodoo2.setTextStrokeColor(ColorUtils.string2Int(ColorUtils.int2ArgbString(Color.WHITE)));
        textItemStyleVoodoo2.setTextStrokeWidth(0.0f);

        TextStyleProperties textItemStyleVoodoo3 = createStyle();
        // The same file name as FontPaths.fontGothic, written as a literal.
        textItemStyleVoodoo3.setTextFont(FontPaths.resolveFontPath(context, "gothic.ttf"));
        textItemStyleVoodoo3.setTextColor(ColorUtils.string2Int(ColorUtils.int2ArgbString(Color.BLACK)));
        // -5317 is set as a raw ARGB int, without the ColorUtils round trip used for the Voodoo
        // and Voodoo2 backgrounds.
        textItemStyleVoodoo3.setTextBackgroundColor(-5317);
        textItemStyleVoodoo3.setTextShadowDx(0.0f);
        textItemStyleVoodoo3.setTextShadowDy(0.0f);
        textItemStyleVoodoo3.setTextShadowRadius(2.0f);
        textItemStyleVoodoo3.setTextShadowColor(ColorUtils.string2Int(ColorUtils.int2ArgbString(Color.WHITE)));
        textItemStyleVoodoo3.setTextStrokeColor(ColorUtils.string2Int(ColorUtils.int2ArgbString(Color.WHITE)));
        textItemStyleVoodoo3.setTextStrokeWidth(5.0f);

        TextStyleProperties textItemStyleVoodoo4 = createStyle();
        textItemStyleVoodoo4.setTextFont(FontPaths.resolveFontPath(context, "HelveticaNeueBoldItalic.ttf"));
        textItemStyleVoodoo4.setTextColor(ColorUtils.string2Int(ColorUtils.int2ArgbString(Color.BLACK)));
        // 0 here is Color.TRANSPARENT.
        textItemStyleVoodoo4.setTextBackgroundColor(0);
        textItemStyleVoodoo4.setTextShadowDx(8.0f);
        textItemStyleVoodoo4.setTextShadowDy(3.0f);
        textItemStyleVoodoo4.setTextShadowRadius(2.0f);
        // Shadow dx 8, dy 3, radius 2 and a 10.0f stroke, the widest in the set; both colors are
        // raw ARGB ints passed through the ColorUtils round trip.
        textItemStyleVoodoo4.setTextShadowColor(ColorUtils.string2Int(ColorUtils.int2ArgbString(-9920712)));
        textItemStyleVoodoo4.setTextStrokeColor(ColorUtils.string2Int(ColorUtils.int2ArgbString(-8604862)));
        textItemStyleVoodoo4.setTextStrokeWidth(10.0f);

        // Index 0 is Pink, index 1 is BlackWhite2 (built 15th), and the last index, 22, is Voodoo4
        // (built 23rd). Anything picking presets by position depends on this sequence.
        styles.add(textItemStylePink);
        styles.add(textItemStyleBlackWhite2);
        styles.add(textItemStyleRedBlack);
        styles.add(textItemStyleAmberBlack);
        styles.add(textItemStyleTransparentWhite);
        styles.add(textItemStyleGreyGreen);
        styles.add(textItemStylePurpleWhite);
        styles.add(textItemStyleGold);
        styles.add(textItemStyleRedWhite);
        styles.add(textItemStyleRedWhite2);
        styles.add(textItemStyleRedWhite3);
        styles.add(textItemStyleTransparentGreen);
        styles.add(textItemStyleTransparentGreen2);
        styles.add(textItemStyleYellowBlack);
        styles.add(textItemStyleBlackWhite);
        styles.add(textItemStyleBlackWhite3);
        styles.add(textItemStyleBlueGreenGlow1);
        styles.add(textItemStyleBlueGreen);
        styles.add(textItemStyleBlueGreenGlow);
        styles.add(textItemStyleVoodoo3);
        styles.add(textItemStyleVoodoo2);
        styles.add(textItemStyleVoodoo);
        styles.add(textItemStyleVoodoo4);
        // Returns the static field itself, not a copy.
        return styles;
    }

}
