/*
 * Mutable bundle of a target View with a title, a description and a key string, set together in
 * the constructor and changeable afterwards by setters.
 */
package maa.jaltefen.utils.models;

import android.view.View;

public class SequenceShowCase {
    /**
     * A strong reference, so the View stays reachable for as long as this object is held.
     */
    private View target;
    private String title;
    private String description;
    /**
     * Stored as given; nothing here checks it for null or for duplicates between instances.
     */
    private String key;

    public SequenceShowCase(View target, String title, String description, String key){
        this.target = target;
        this.title = title;
        this.description = description;
        this.key = key;
    }

    public String getDescription() {
        return description;
    }

    public String getKey() {
        return key;
    }

    public View getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTarget(View target) {
        this.target = target;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
