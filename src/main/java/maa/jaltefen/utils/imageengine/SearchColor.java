package maa.jaltefen.utils.imageengine;

/** Colour filter of an image search; getColor() is its tbs value ("" for none). */
public enum SearchColor {
    ANY(""),
    TRANSPARENT("ic:trans");

    private final String color;

    SearchColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }
}
