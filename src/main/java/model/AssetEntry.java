package model;

/**
 * A file name found in the app's assets.
 */
public class AssetEntry {
    private final String name;

    public AssetEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
