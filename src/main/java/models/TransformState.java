/*
 * An immutable snapshot of a view's transform; MovableImageHelper.restore writes each value back
 * onto a view.
 */
package models;

/**
 * A view's scale, position, translation and rotation, kept to put the view back as it was.
 */
public class TransformState {
    private final float scaleX;
    private final float scaleY;
    /**
     * On a View, x and y are the left/top plus the translation, so they overlap with
     * translationX/Y. Restore sets the translation after the position, so the stored translation
     * is what finally holds.
     */
    private final float x;
    private final float y;
    private final float translationX;
    private final float translationY;
    private final float rotation;

    public TransformState(float scaleX, float scaleY, float x, float y, float translationX, float translationY, float rotation) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.x = x;
        this.y = y;
        this.translationX = translationX;
        this.translationY = translationY;
        this.rotation = rotation;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getTranslationX() {
        return translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    public float getRotation() {
        return rotation;
    }
}
