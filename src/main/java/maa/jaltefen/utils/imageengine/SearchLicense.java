package maa.jaltefen.utils.imageengine;

/** License filter of an image search; getLicense() is its tbs value ("" for none). */
public enum SearchLicense {
    ANY("");

    private final String value;

    SearchLicense(String value) {
        this.value = value;
    }

    public String getLicense() {
        return value;
    }
}
