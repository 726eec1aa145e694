/*
 * Defines a fixed set of named two-color palettes, each constant pairing a display label with two
 * colors written as 24-bit RGB hex literals. The constructor only stores the three values. The two
 * getters turn the stored ints into strings through ColorUtils.int2ArgbString on each call, so
 * callers receive text rather than ints. The label is separate from the constant's name(), so the
 * text shown to users and the identifier used in code can differ, as with PURPLE_GREEN labelled
 * "Purple & Green".
 */
package app.imaging;

import com.blankj.utilcode.util.ColorUtils;

/**
 * The ordinal() values follow the order in which the constants are listed, so inserting one in the
 * middle shifts the ordinal of every later constant; any stored ordinal would then point to a
 * different palette than the one it was saved for.
 */
public enum ColorPalette {
    /**
     * Each literal uses only the low 24 bits as 0xRRGGBB; for example 0x01ab6c splits into red
     * 0x01, green 0xab and blue 0x6c, and the top byte, which an ARGB reading treats as alpha, is
     * zero.
     */
    GREEN("Green", 0x01ab6c, 0xfaef18),
    OUT_OF_TUNE("Out Of Tune", 0x5d6169, 0xcfc8b4),
    PROGRESS("Progress", 0x814c33, 0xf122af),
    BIRTHDAY_CANDY("Birthday Candy", 0xfd3c3f, 0xe5e3ed),
    OPPOSITE_COLOR("Opposite Color", 0x155487, 0xf6cb1d),
    ROMANTIC_CONCEPT("Romantic Concept", 0xfb0380, 0x01d5ee),
    LONG_TIME("Long Time", 0xb81c1c, 0x7ec1ff),
    OOMPAH("Oompah", 0xff8800, 0x14ffe0),
    ENERGETIC("Energetic", 0xfd9e19, 0xe9dcfd),
    /**
     * Second color 0xffffff has red, green and blue all at 255.
     */
    PURE_CHOCOLATE("Pure Chocolate", 0x2c1b04, 0xffffff),
    BUTTER_PRINCESS("Butter Princess", 0x949600, 0xc2b9ee),
    PLANET_INDUSTRY("Planet Industry", 0x6b07c7, 0xd3d0d6),
    BOOM("Boom", 0x3c2222, 0xff0000),
    DISCO_BOOGIE("Disco Boogie", 0x8602b4, 0x0efaf6),
    BLACK_IMPRESSION("Black Impression", 0x351a05, 0xb8732a),
    LITTLE_RETRO("Little Retro", 0x885805, 0xffa303),
    OREO_COOKIE("Oreo Cookie", 0x290a0a, 0xf4f5f0),
    EIGHTEEN_TH("18th", 0x3b0000, 0xfff8a2),
    SPRING_OUTFIT("Spring Outfit", 0xfc1417, 0xb5dac8),
    NANO("Nano", 0x462b2b, 0x6ab87a),
    TECHNO_LIFE("Techno Life", 0xa75863, 0xa0f320),
    DEPRESSIVE("Depressive", 0x984c90, 0x27a6fc),
    PINKY("Pinky", 0x042e14, 0xff0d63),
    DEAD_LIZARD("Dead Lizard", 0xc77b02, 0xdfefd5),
    INCOGNITO("Incognito", 0xa30252, 0xfeba36),
    EKKO("Ekko", 0xf83407, 0x26f4b1),
    BEE("Bee", 0x24020e, 0xfbd519),
    PRE_SPRING("Pre Spring", 0xe5035a, 0xd6e569),
    PURPLE_GREEN("Purple & Green", 0x580690, 0x86f8d2),
    SEVENTYS_LOVE("70's Love", 0x0b646f, 0xe7cf1a),
    /**
     * Here the first color 0x2e3070 gives red 46, green 48 and blue 112 out of 255, and the label
     * spaces out words that the constant name runs together.
     */
    RED_MEETSBLUE("Red Meets Blue", 0x2e3070, 0xdb1212),
    ZIVA("Ziva", 0x363442, 0xe09142),
    GREENER("Greener", 0x331b0a, 0x2bd900),
    BLUEBOT("Blue Bot", 0x423c34, 0x580da8),
    LATIN_SIXYFIVE("Latin 65", 0x5a7f0d, 0xfcb300),
    GRAPE_FRUIT("Grape Fruit", 0xe84d71, 0xe5ff1c),
    SUNSET_LOVE("Sunset Love", 0x474132, 0xea795b),
    INDIAN_WEDDING("Indian Wedding", 0x452970, 0xfb8f1d),
    PASSING_FANCY("Passing Fancy", 0xff201e, 0xf1b8f6),
    /**
     * Shares its first color 0x363442 with ZIVA, so a palette cannot be identified from its first
     * color alone.
     */
    LEXIE("Lexie", 0x363442, 0xc4b8fe),
    SWITCH_ON("Switch On", 0x30094e, 0xebf305),
    ZANE("Zane", 0x27323f, 0x7eb6f6),
    PURPLE_LIME("Purple & Lime", 0x6a2684, 0x97e61a),
    DOMINATRIX("Dominatrix", 0x08070a, 0x8ccaa7),
    KNIGHT("Knight", 0x2a2734, 0x9b87fd),
    FREAK("Freak", 0xff001e, 0xbfff00),
    OGDEN("Ogden", 0x000000, 0xebf4ff),
    MORAL("Moral", 0x0c0f04, 0xe7e79d),
    BUG_ALIKE("Bug Alike", 0xd82327, 0x94c93d),
    OCTOPOD("Octopod", 0x1493a5, 0xf1eadc),
    RECESSION("Recession", 0xe64545, 0xebdfb7),
    PRETTY_UGLY("Pretty Ugly", 0x1d16dd, 0xfec3f9),
    NEVER_MORE("Never More", 0x52763b, 0xf3ecde),
    THIK_N_THIN("Thik n Thin", 0x6741a3, 0xe6c19a),
    GREENY_BLUE("Greeny Blue", 0x590687, 0x08fb73),
    BERRY_AND_GREEN("Berry And Green", 0x63074e, 0xbfc421),
    ALLEN("Allen", 0xc22f47, 0x41fd18),
    SUCKER_DJ("Sucker Dj", 0x444c66, 0x8cff04),
    B_SIDE("B Side", 0x940b8a, 0xa2f5cb),
    RAVENOUS("Ravenous", 0x17030c, 0xcbb7b3),
    BUTTER_BLAME("Butter Blame", 0xc957c6, 0xfff7ae),
    LIGHTX("Light X", 0x3d1c24, 0x00ffdd),
    SALMON_BLUE("Salmon Blue", 0x17387c, 0xf66666),
    FEBRUARY("February", 0x1b00bd, 0xc3fa34),
    HOT_TRICKS("Hot Tricks", 0x651b5f, 0xafe054),
    PURPLE_AND_ORANGE("Purple and Orange", 0x55257e, 0xf7984c),
    SIMPLE_MATTERS("Simple Matters", 0x200203, 0xf5cfd0),
    FANCY_LATTE("Fancy Latte", 0x1a0509, 0xddbb7f),
    EVNY("Evny", 0x49400b, 0x6cb15b),
    BLUE_AND_GREEN("Blue and Green", 0x24206a, 0x73d970),
    SOMBER_CHOCOLATE("Somber Chocolate", 0x451910, 0xa9a6a1),
    ORANGE_YELLOW("Orange Yellow", 0xff4632, 0xfff43f),
    SPICY("Spicy", 0x3d3442, 0xff167b),
    MARS_ATTACK("Mars Attack", 0xa06051, 0x86ff08),
    PIXO("Pixo", 0x4f6f4f, 0x03f2ae),
    SWEET_PIE("Sweet Pie", 0xff6138, 0xbeeb9f),
    PANIC("Panic", 0x315e44, 0xff4d8b),
    TREE_HUGGING("Tree Hugging", 0x055e12, 0xdface1),
    BEACH_GIRLS("Beach Girls", 0xef277d, 0xbce8d8),
    PURPLEX("PurpleX", 0x6c309a, 0xe0dff7),
    /**
     * Uses 0x000000 as its first color, like OGDEN, so the two palettes differ only in their
     * second color.
     */
    MAGIC("Magic", 0x000000, 0x00fff5),
    GREEN_MOTION("Green Motion", 0x2c4a4a, 0xbce6d1),
    ENTERTAINER("Entertainer", 0x274a3e, 0xb4115f),
    SIMPLE_CHEESE("Simple Cheese", 0x9a990a, 0xcee350),
    VANILLA_CHERRY("Vanilla Cherry", 0xd7183b, 0xe5f9ab),
    SPINACH("Spinach", 0x53470d, 0xc9d990),
    HIGHWAY("Highway", 0x576268, 0xe0db30),
    ETERNAL("Eternal", 0x085683, 0xa0ecff),
    DYNAMO("Dynamo", 0xe82e69, 0xceffbd),
    JEANS("Jeans", 0x476a8d, 0xd194a5),
    SALOON("Saloon", 0x644206, 0xf7e142),
    TANGERINE("Tangerine", 0xe94d3f, 0xe3d5b8),
    MUSTARD_WAVE("Mustard Wave", 0xf59e1c, 0xffffff),
    TABBY_PLAGGY("Tabby Plaggy", 0x012745, 0xdbd0c7),
    /**
     * Has the same second color 0xe3d5b8 as TANGERINE.
     */
    TAN("Tan", 0xa18f83, 0xe3d5b8),
    PERFECT_DAY("Perfect Day", 0x0b9b97, 0xd9cba0),
    DANGER_MOUSE("Danger Mouse", 0x4d5e5f, 0xf84934),
    DAY_TIME("Day Time", 0xc98630, 0xfaff5c),
    FALL_LINE("Fall Line", 0x592705, 0xe7cc08),
    /**
     * Shares second color 0xfff43f with ORANGE_YELLOW, so second colors are not unique either.
     */
    BLUE_YELLOW("Blue Yellow", 0x4d1dc7, 0xfff43f),
    SOUP("Soup", 0xa19622, 0xe0dfbf),
    UNLESS_MORE("Unless More", 0x020702, 0xe7eedd),
    RETRAIN("Retrain", 0x2e231c, 0xeb0d32),
    CORPORATE_FUNKY("Corporate Funky", 0x047088, 0xd4ef24),
    PERSPECTIVE_BABY("Perspective Baby", 0x086e8d, 0xe0c4d8),
    SPONGE("Sponge", 0x183b19, 0xe7ff35),
    ONE_WAY_CAM("One Way Cam", 0x277053, 0xf78407),
    PURPLE_SPACE("Purple Space", 0xd20cf8, 0xc4fffd),
    BEE_RIVER("Bee River", 0xdb9635, 0xf1ecc8),
    FORECAST("Forecast", 0x675e5b, 0x6fa286),
    FRIDAY("Friday", 0x4f4f54, 0xcde4ac),
    MADDLE("Maddle", 0x852566, 0x0abfad),
    CALL_HER("Call Her", 0xc75c2c, 0x95cd52),
    FIRE_DUDE("Fire Dude", 0xfc4a28, 0xc9f855),
    MOODY("Moody", 0x217cc7, 0xe2c2f5),
    ORANGE_PUPPET("Orange Puppet", 0xe66c1c, 0x190a21),
    HOTEL_ROOM("Hotel Room", 0xaa622d, 0xcdd7da),
    DROPS("Drops", 0x294a2d, 0xfff918),
    FOXTROT("Foxtrot", 0x2b2737, 0xb2bac6),
    ICECREAM_PARLOR("Icecream Parlor", 0xcb47da, 0xbafcc9),
    SOFTNESS("Softness", 0xcbadaf, 0xeaecde),
    GREEN_SPACE("Green Space", 0x7f8b00, 0x2de1ef),
    SOLID_LOVE("Solid Love", 0x555959, 0xc70071),
    DONT_STOP("Dont Stop", 0xff1761, 0xcfff0e),
    SUPERHERO_OUTFIT("Superhero Outfit", 0xf3290f, 0xc4cc14),
    UNIFORM("Uniform", 0x383f70, 0xe8cf76),
    YELLOW_ONE("Yellow One", 0x39334b, 0xf7f03f),
    CERAMICS("Cermamics", 0xa78179, 0xe2c67e),
    SPACE_NOBILITY("Space Nobility", 0x472f77, 0x7f775c),
    H2O("H20", 0x2c7060, 0x05a9c5),
    SPRING_FLOWER("Spring Flower", 0xd96100, 0xf7b034),
    FLORIAN("Florian", 0xb714cd, 0x4ee3d2),
    PLASTIC_MELLON("Plastic Mellon", 0xfd355e, 0x48ec73),
    BABY_BOOMER("Baby Boomer", 0x0263c0, 0xfda5c5);
    /**
     * Label, first color and second color are assigned only in the constructor, and every constant
     * declaration supplies all three, so none is left at its default.
     */
    private String label;
    private int firstColor;
    private int secondColor;

    /**
     * Stores the values straight from each constant's declaration without checking them, so a
     * literal wider than 24 bits would be kept as given.
     */
    ColorPalette(String label, int firstColor, int secondColor) {
        this.label = label;
        this.firstColor = firstColor;
        this.secondColor = secondColor;
    }

    /**
     * Converts the stored int on every call rather than caching the string; the text's exact
     * format is whatever ColorUtils.int2ArgbString produces.
     */
    public final String getFirstColor() {
        return ColorUtils.int2ArgbString(firstColor);
    }

    /**
     * Works like getFirstColor but reads secondColor, so both strings of a palette come from the
     * same conversion.
     */
    public final String getSecondColor() {
        return ColorUtils.int2ArgbString(secondColor);
    }
}
