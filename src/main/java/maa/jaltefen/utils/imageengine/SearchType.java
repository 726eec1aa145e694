package maa.jaltefen.utils.imageengine;

/** Type filter of an image search; getType() is its tbs value ("" for none). */
public enum SearchType {
    ANY("");

    private final String value;

    SearchType(String value) {
        this.value = value;
    }

    public String getType() {
        return value;
    }
}
