/*
 * Mutable record of an int name, an int resource id and two independent flags, filled only through
 * setters since no constructor is declared.
 */
package maa.jaltefen.utils.models;

public class EffectModel {

    /**
     * Kept as an int, not text; it starts at 0 until setName is called.
     */
    private int name;
    private int resourceId;
    /**
     * Both start false, and nothing stops an item from being selected and locked at once.
     */
    private boolean selected, locked;

    public int getName() {
        return name;
    }

    public int getResourceId() {
        return resourceId;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setName(int name) {
        this.name = name;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
