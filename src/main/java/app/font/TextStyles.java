package app.font;

import android.content.Context;
import android.graphics.Color;

import color.ColorFormatter;
import model.StoredItem;

import java.util.ArrayList;

/**
 * Builds the fixed set of preset text styles; each preset is a StoredItem carrying a font path,
 * colors, stroke and shadow.
 */
public abstract class TextStyles {

    /**
     * Holds the list from the latest buildStyles call; each call replaces it with a new list, so
     * lists returned earlier are not changed.
     */
    static ArrayList styles;



    /**
     * Gives every preset its own new StoredItem, so no two presets share an instance.
     */
    private static StoredItem createStyle() {
        StoredItem storedItem = new StoredItem();
        return storedItem;
    }

    /**
     * Creates 23 presets and returns them in the order of the add calls at the end, not the order
     * they are built. Every preset sets font path, text color, background, stroke color and width,
     * and shadow color, dx, dy and radius, so none relies on StoredItem defaults. If any color
     * lookup throws, nothing is returned and the styles field is left as an empty list, because
     * all adds happen after every preset is built.
     */
    public static ArrayList buildStyles(Context context) {
        styles = new ArrayList();

        StoredItem textItemStylePink = createStyle();
        textItemStylePink.setFontPath(FontPaths.resolveFontPath(context, FontPaths.fontHelveticaNeueBoldItalic));
        textItemStylePink.setTextColor(Color.WHITE);
        // parseColor reads six-digit #RRGGBB as fully opaque, e.g. "#FBADC5" becomes 0xFFFBADC5; a
        // malformed string throws IllegalArgumentException.
        textItemStylePink.setBackgroundColor(Color.parseColor("#FBADC5"));
        textItemStylePink.setShadowDx(0);
        textItemStylePink.setShadowDy(0);
        textItemStylePink.setShadowRadius(0);
        // A color of 0 is Color.TRANSPARENT, alpha 0; the same holds for every shadow or stroke
        // color set to 0 below.
        textItemStylePink.setShadowColor(0);
        textItemStylePink.setStrokeColor(0);
        textItemStylePink.setStrokeWidth(0.0f);

        StoredItem textItemStyleGold = createStyle();
        textItemStyleGold.setFontPath(FontPaths.resolveFontPath(context, FontPaths.fontBebas));
        // getColor throws Resources.NotFoundException when the id names no color resource; that
        // aborts the whole list.
        textItemStyleGold.setTextColor(context.getResources().getColor(2131034834));
        textItemStyleGold.setBackgroundColor(Color.BLACK);
        textItemStyleGold.setStrokeColor(0);
        textItemStyleGold.setShadowColor(0);
        textItemStyleGold.setStrokeWidth(0);
        textItemStyleGold.setShadowDx(0.0f);
        textItemStyleGold.setShadowDy(0.0f);
        textItemStyleGold.setShadowRadius(0.0f);

        StoredItem textItemStyleTransparentWhite = createStyle();
        textItemStyleTransparentWhite.setFontPath(FontPaths.resolveFontPath(context, FontPaths.fontHelveticaNeueBoldItalic));
        textItemStyleTransparentWhite.setBackgroundColor(Color.TRANSPARENT);
        textItemStyleTransparentWhite.setTextColor(ColorFormatter.toArgb(ColorFormatter.fromArgb(Color.WHITE)));
        textItemStyleTransparentWhite.setStrokeWidth(0.0f);
        textItemStyleTransparentWhite.setShadowDx(0.0f);
        textItemStyleTransparentWhite.setShadowDy(0.0f);
        textItemStyleTransparentWhite.setShadowRadius(0.0f);
        textItemStyleTransparentWhite.setShadowColor(0);
        textItemStyleTransparentWhite.setStrokeColor(0);

        StoredItem textItemStyleGreyGreen = createStyle();
        textItemStyleGreyGreen.setFontPath(FontPaths.resolveFontPath(context, FontPaths.fontFixsyc));
        textItemStyleGreyGreen.setTextColor(Color.parseColor("#d6dde4"));
        textItemStyleGreyGreen.setBackgroundColor(Color.TRANSPARENT);
        textItemStyleGreyGreen.setStrokeColor(Color.BLACK);
        textItemStyleGreyGreen.setStrokeWidth(5.0f);
        textItemStyleGreyGreen.setShadowDx(0.0f);
        textItemStyleGreyGreen.setShadowDy(0.0f);
        textItemStyleGreyGreen.setShadowRadius(0.0f);
        textItemStyleGreyGreen.setShadowColor(0);

        StoredItem textItemStyleRedWhite = createStyle();
        textItemStyleRedWhite.setFontPath(FontPaths.resolveFontPath(context, FontPaths.fontHelveticaNeueBoldItalic));
        textItemStyleRedWhite.setTextColor(ColorFormatter.toArgb(ColorFormatter.fromArgb(Color.WHITE)));
        textItemStyleRedWhite.setStrokeWidth(5.0f);
        textItemStyleRedWhite.setBackgroundColor(Color.TRANSPARENT);
        textItemStyleRedWhite.setStrokeColor(Color.parseColor("#fa42fc"));
        textItemStyleRedWhite.setShadowDx(0.0f);
        textItemStyleRedWhite.setShadowDy(0.0f);
        textItemStyleRedWhite.setShadowRadius(0.0f);
        textItemStyleRedWhite.setShadowColor(0);

        StoredItem textItemStyleRedWhite2 = createStyle();
        textItemStyleRedWhite2.setFontPath(FontPaths.resolveFontPath(context, FontPaths.fontGothic));
        textItemStyleRedWhite2.setTextColor(ColorFormatter.toArgb(ColorFormatter.fromArgb(Color.WHITE)));
        textItemStyleRedWhite2.setStrokeWidth(5.0f);
        textItemStyleRedWhite2.setBackgroundColor(Color.TRANSPARENT);
        textItemStyleRedWhite2.setStrokeColor(Color.BLACK);
        textItemStyleRedWhite2.setShadowDx(0.0f);
        textItemStyleRedWhite2.setShadowDy(0.0f);
        textItemStyleRedWhite2.setShadowRadius(0.0f);
        textItemStyleRedWhite2.setShadowColor(0);

        StoredItem textItemStyleRedWhite3 = createStyle();
        textItemStyleRedWhite3.setFontPath(FontPaths.resolveFontPath(context, FontPaths.fontBroadway));
        textItemStyleRedWhite3.setTextColor(Color.parseColor("#36d3d2"));
        textItemStyleRedWhite3.setStrokeWidth(5.0f);
        textItemStyleRedWhite3.setBackgroundColor(Color.TRANSPARENT);
        textItemStyleRedWhite3.setStrokeColor(Color.parseColor("#f597e5"));
        textItemStyleRedWhite3.setShadowDx(0.0f);
        textItemStyleRedWhite3.setShadowDy(0.0f);
        textItemStyleRedWhite3.setShadowRadius(0.0f);
        textItemStyleRedWhite3.setShadowColor(0);

        StoredItem textItemStylePurpleWhite = createStyle();
        textItemStylePurpleWhite.setFontPath(FontPaths.resolveFontPath(context, FontPaths.fontImpact));
        textItemStylePurpleWhite.setTextColor(Color.WHITE);
        textItemStylePurpleWhite.setStrokeColor(Color.BLACK);
        textItemStylePurpleWhite.setBackgroundColor(Color.TRANSPARENT);
        textItemStylePurpleWhite.setShadowColor(0);
        textItemStylePurpleWhite.setStrokeWidth(0);
        textItemStylePurpleWhite.setShadowDx(0.0f);
        textItemStylePurpleWhite.setShadowDy(0.0f);
        textItemStylePurpleWhite.setShadowRadius(0.0f);

        StoredItem textItemStyleTransparentGreen = createStyle();
        textItemStyleTransparentGreen.setFontPath(FontPaths.resolveFontPath(context, FontPaths.fontFixsyc));
        textItemStyleTransparentGreen.setTextColor(ColorFormatter.toArgb(ColorFormatter.fromArgb(Color.WHITE)));
        textItemStyleTransparentGreen.setStrokeColor(Color.TRANSPARENT);
        textItemStyleTransparentGreen.setStrokeWidth(0.0f);
        textItemStyleTransparentGreen.setBackgroundColor(Color.BLACK);
        textItemStyleTransparentGreen.setShadowDx(0.0f);
        textItemStyleTransparentGreen.setShadowDy(0.0f);
        textItemStyleTransparentGreen.setShadowRadius(0.0f);
        textItemStyleTransparentGreen.setShadowColor(0);

        StoredItem textItemStyleTransparentGreen2 = createStyle();
        textItemStyleTransparentGreen2.setFontPath(FontPaths.resolveFontPath(context, FontPaths.fontVcr));
        textItemStyleTransparentGreen2.setTextColor(Color.parseColor("#d6dde4"));
        textItemStyleTransparentGreen2.setBackgroundColor(Color.TRANSPARENT);
        textItemStyleTransparentGreen2.setStrokeColor(Color.TRANSPARENT);
        textItemStyleTransparentGreen2.setStrokeWidth(0.0f);
        textItemStyleTransparentGreen2.setShadowDx(0.0f);
        textItemStyleTransparentGreen2.setShadowDy(0.0f);
        textItemStyleTransparentGreen2.setShadowRadius(0.0f);
        textItemStyleTransparentGreen2.setShadowColor(0);

        StoredItem textItemStyleYellowBlack = createStyle();
        textItemStyleYellowBlack.setFontPath(FontPaths.resolveFontPath(context, FontPaths.fontMarker));
        textItemStyleYellowBlack.setTextColor(Color.WHITE);
        textItemStyleYellowBlack.setStrokeColor(0);
        textItemStyleYellowBlack.setStrokeWidth(0.0f);
        textItemStyleYellowBlack.setBackgroundColor(context.getResources().getColor(2131034112));
        textItemStyleYellowBlack.setShadowDx(0.0f);
        textItemStyleYellowBlack.setShadowDy(0.0f);
        textItemStyleYellowBlack.setShadowRadius(0.0f);
        textItemStyleYellowBlack.setShadowColor(0);

        StoredItem textItemStyleAmberBlack = createStyle();
        textItemStyleAmberBlack.setFontPath(FontPaths.resolveFontPath(context, FontPaths.fontCai978));
        textItemStyleAmberBlack.setTextColor(Color.WHITE);
        textItemStyleAmberBlack.setStrokeWidth(8.0f);
        textItemStyleAmberBlack.setStrokeColor(Color.BLACK);
        textItemStyleAmberBlack.setBackgroundColor(Color.parseColor("#fec107"));
        textItemStyleAmberBlack.setShadowDx(0.0f);
        textItemStyleAmberBlack.setShadowDy(0.0f);
        textItemStyleAmberBlack.setShadowRadius(0.0f);
        textItemStyleAmberBlack.setShadowColor(0);

        StoredItem textItemStyleRedBlack = createStyle();
        textItemStyleRedBlack.setFontPath(FontPaths.resolveFontPath(context, FontPaths.fontMolot));
        textItemStyleRedBlack.setTextColor(Color.BLACK);
        textItemStyleRedBlack.setStrokeColor(0);
        textItemStyleRedBlack.setStrokeWidth(0.0f);
        textItemStyleRedBlack.setBackgroundColor(Color.parseColor("#ffc9c9"));
        textItemStyleRedBlack.setShadowDx(0.0f);
        textItemStyleRedBlack.setShadowDy(0.0f);
        textItemStyleRedBlack.setShadowRadius(0.0f);
        textItemStyleRedBlack.setShadowColor(0);

        StoredItem textItemStyleBlackWhite = createStyle();
        textItemStyleBlackWhite.setFontPath(FontPaths.resolveFontPath(context, FontPaths.fontFreescript));
        textItemStyleBlackWhite.setTextColor(Color.BLACK);
        textItemStyleBlackWhite.setStrokeColor(0);
        textItemStyleBlackWhite.setStrokeWidth(0.0f);
        textItemStyleBlackWhite.setBackgroundColor(Color.parseColor("#ffffff"));
        textItemStyleBlackWhite.setShadowDx(0.0f);
        textItemStyleBlackWhite.setShadowDy(0.0f);
        textItemStyleBlackWhite.setShadowRadius(0.0f);
        textItemStyleBlackWhite.setShadowColor(0);


        StoredItem textItemStyleBlackWhite2 = createStyle();
        textItemStyleBlackWhite2.setFontPath(FontPaths.resolveFontPath(context, FontPaths.fontCambria));
        textItemStyleBlackWhite2.setTextColor(Color.parseColor("#ffd443"));
        textItemStyleBlackWhite2.setBackgroundColor(Color.BLACK);
        textItemStyleBlackWhite2.setStrokeColor(0);
        textItemStyleBlackWhite2.setStrokeWidth(0.0f);
        textItemStyleBlackWhite2.setShadowDx(0.0f);
        textItemStyleBlackWhite2.setShadowDy(0.0f);
        textItemStyleBlackWhite2.setShadowRadius(0.0f);
        textItemStyleBlackWhite2.setShadowColor(0);

        StoredItem textItemStyleBlackWhite3 = createStyle();
        textItemStyleBlackWhite3.setFontPath(FontPaths.resolveFontPath(context, FontPaths.fontDigib));
        textItemStyleBlackWhite3.setTextColor(context.getResources().getColor(2131034831));
        textItemStyleBlackWhite3.setBackgroundColor(Color.BLACK);
        textItemStyleBlackWhite3.setStrokeColor(0);
        textItemStyleBlackWhite3.setStrokeWidth(0.0f);
        textItemStyleBlackWhite3.setShadowDx(0.0f);
        textItemStyleBlackWhite3.setShadowDy(0.0f);
        textItemStyleBlackWhite3.setShadowRadius(0.0f);
        textItemStyleBlackWhite3.setShadowColor(0);

        StoredItem textItemStyleBlueGreen = createStyle();
        textItemStyleBlueGreen.setFontPath(FontPaths.resolveFontPath(context, FontPaths.fontBroadway));
        textItemStyleBlueGreen.setTextColor(context.getResources().getColor(2131034227));
        textItemStyleBlueGreen.setBackgroundColor(context.getResources().getColor(2131034894));
        textItemStyleBlueGreen.setStrokeColor(0);
        textItemStyleBlueGreen.setStrokeWidth(0.0f);
        textItemStyleBlueGreen.setShadowDx(0.0f);
        textItemStyleBlueGreen.setShadowDy(0.0f);
        textItemStyleBlueGreen.setShadowRadius(0.0f);
        textItemStyleBlueGreen.setShadowColor(0);

        StoredItem textItemStyleBlueGreenGlow = createStyle();
        textItemStyleBlueGreenGlow.setFontPath(FontPaths.resolveFontPath(context, FontPaths.fontLemonMilk));
        textItemStyleBlueGreenGlow.setTextColor(context.getResources().getColor(2131034830));
        textItemStyleBlueGreenGlow.setStrokeWidth(5.0f);
        textItemStyleBlueGreenGlow.setStrokeColor(Color.BLACK);
        textItemStyleBlueGreenGlow.setBackgroundColor(context.getResources().getColor(2131034924));
        textItemStyleBlueGreenGlow.setShadowDx(0.0f);
        textItemStyleBlueGreenGlow.setShadowDy(0.0f);
        textItemStyleBlueGreenGlow.setShadowRadius(0.0f);
        textItemStyleBlueGreenGlow.setShadowColor(0);

        StoredItem textItemStyleBlueGreenGlow1 = createStyle();
        textItemStyleBlueGreenGlow1.setStrokeColor(0);
        textItemStyleBlueGreenGlow1.setStrokeWidth(0.0f);
        textItemStyleBlueGreenGlow1.setFontPath(FontPaths.resolveFontPath(context, FontPaths.fontLemonMilk));
        textItemStyleBlueGreenGlow1.setTextColor(context.getResources().getColor(2131034925));
        textItemStyleBlueGreenGlow1.setBackgroundColor(context.getResources().getColor(2131034924));
        textItemStyleBlueGreenGlow1.setShadowColor(context.getResources().getColor(2131034829));
        // Shadow offset is 10 along x and 8 along y with radius 2, the largest x offset of any
        // preset.
        textItemStyleBlueGreenGlow1.setShadowDx(10.0f);
        textItemStyleBlueGreenGlow1.setShadowDy(8.0f);
        textItemStyleBlueGreenGlow1.setShadowRadius(2.0f);

        StoredItem textItemStyleVoodoo = createStyle();
        // These literal file names bypass the FontPaths constants, so changing a constant's value
        // does not change the presets that use a literal.
        textItemStyleVoodoo.setFontPath(FontPaths.resolveFontPath(context, "HelveticaNeueBoldItalic.ttf"));
        textItemStyleVoodoo.setTextColor(ColorFormatter.toArgb(ColorFormatter.fromArgb(Color.BLACK)));
        // Negative literals are packed ARGB ints: the sign bit is the top bit of alpha, so alpha
        // is at least 0x80.
        textItemStyleVoodoo.setBackgroundColor(ColorFormatter.toArgb(ColorFormatter.fromArgb(-43230)));
        textItemStyleVoodoo.setShadowDx(0.0f);
        textItemStyleVoodoo.setShadowDy(0.0f);
        textItemStyleVoodoo.setShadowRadius(2.0f);
        textItemStyleVoodoo.setShadowColor(0);
        textItemStyleVoodoo.setStrokeColor(ColorFormatter.toArgb(ColorFormatter.fromArgb(Color.WHITE)));
        textItemStyleVoodoo.setStrokeWidth(5.0f);

        StoredItem textItemStyleVoodoo2 = createStyle();
        // No FontPaths constant exists for this file; the asset must carry this exact name, space
        // included.
        textItemStyleVoodoo2.setFontPath(FontPaths.resolveFontPath(context, "Scream Real.otf"));
        textItemStyleVoodoo2.setTextColor(ColorFormatter.toArgb(ColorFormatter.fromArgb(Color.WHITE)));
        textItemStyleVoodoo2.setBackgroundColor(ColorFormatter.toArgb(ColorFormatter.fromArgb(-3790808)));
        textItemStyleVoodoo2.setShadowDx(0.0f);
        textItemStyleVoodoo2.setShadowDy(0.0f);
        textItemStyleVoodoo2.setShadowRadius(0.0f);
        textItemStyleVoodoo2.setShadowColor(ColorFormatter.toArgb(ColorFormatter.fromArgb(Color.WHITE)));
        textItemStyleVoodoo2.setStrokeColor(ColorFormatter.toArgb(ColorFormatter.fromArgb(Color.WHITE)));
        textItemStyleVoodoo2.setStrokeWidth(0.0f);

        StoredItem textItemStyleVoodoo3 = createStyle();
        textItemStyleVoodoo3.setFontPath(FontPaths.resolveFontPath(context, "gothic.ttf"));
        textItemStyleVoodoo3.setTextColor(ColorFormatter.toArgb(ColorFormatter.fromArgb(Color.BLACK)));
        textItemStyleVoodoo3.setBackgroundColor(-5317);
        textItemStyleVoodoo3.setShadowDx(0.0f);
        textItemStyleVoodoo3.setShadowDy(0.0f);
        textItemStyleVoodoo3.setShadowRadius(2.0f);
        textItemStyleVoodoo3.setShadowColor(ColorFormatter.toArgb(ColorFormatter.fromArgb(Color.WHITE)));
        textItemStyleVoodoo3.setStrokeColor(ColorFormatter.toArgb(ColorFormatter.fromArgb(Color.WHITE)));
        textItemStyleVoodoo3.setStrokeWidth(5.0f);

        StoredItem textItemStyleVoodoo4 = createStyle();
        textItemStyleVoodoo4.setFontPath(FontPaths.resolveFontPath(context, "HelveticaNeueBoldItalic.ttf"));
        textItemStyleVoodoo4.setTextColor(ColorFormatter.toArgb(ColorFormatter.fromArgb(Color.BLACK)));
        // Background 0 is the same value as Color.TRANSPARENT used by other presets.
        textItemStyleVoodoo4.setBackgroundColor(0);
        textItemStyleVoodoo4.setShadowDx(8.0f);
        textItemStyleVoodoo4.setShadowDy(3.0f);
        textItemStyleVoodoo4.setShadowRadius(2.0f);
        textItemStyleVoodoo4.setShadowColor(ColorFormatter.toArgb(ColorFormatter.fromArgb(-9920712)));
        textItemStyleVoodoo4.setStrokeColor(ColorFormatter.toArgb(ColorFormatter.fromArgb(-8604862)));
        textItemStyleVoodoo4.setStrokeWidth(10.0f);

        // List position follows this add order: index 0 is Pink, 1 is BlackWhite2, 22 is Voodoo4.
        // Each of the 23 presets is added exactly once; inserting or moving an entry shifts the
        // position of every later one for any lookup by index.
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
        return styles;
    }

}
