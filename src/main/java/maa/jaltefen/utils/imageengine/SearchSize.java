package maa.jaltefen.utils.imageengine;

/** Size filter of an image search; getSize() is its tbs value ("" for none). */
public enum SearchSize {
    ANY(""),
    MEDIUM_SIZE("isz:m");

    private final String size;

    SearchSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }
}
