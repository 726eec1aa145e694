package maa.jaltefen.utils.imageengine;

/** Time filter of an image search; getTime() is its tbs value ("" for none). */
public enum SearchTime {
    ANY("");

    private final String value;

    SearchTime(String value) {
        this.value = value;
    }

    public String getTime() {
        return value;
    }
}
