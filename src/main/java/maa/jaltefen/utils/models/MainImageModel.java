/*
 * Mutable set of eight float values: angle, scale and x/y deltas, a scale range and a pivot point.
 * No method combines or checks them, so minimumScale may exceed maximumScale and deltaScale may
 * fall outside that range.
 */
package maa.jaltefen.utils.models;

public class MainImageModel {
    /**
     * These fields are public, so code can change them directly without the setters; after the
     * no-argument constructor all of them are 0.
     */
    public float deltaAngle, deltaScale, deltaX, deltaY, maximumScale, minimumScale, pivotX, pivotY;

    public MainImageModel() {
    }

    public float getDeltaAngle() {
        return deltaAngle;
    }

    public float getDeltaScale() {
        return deltaScale;
    }

    public float getDeltaX() {
        return deltaX;
    }

    public float getDeltaY() {
        return deltaY;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    public float getMinimumScale() {
        return minimumScale;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public void setDeltaAngle(float deltaAngle) {
        this.deltaAngle = deltaAngle;
    }

    public void setDeltaScale(float deltaScale) {
        this.deltaScale = deltaScale;
    }

    public void setDeltaX(float deltaX) {
        this.deltaX = deltaX;
    }

    public void setDeltaY(float deltaY) {
        this.deltaY = deltaY;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    public void setPivotX(float pivotX) {
        this.pivotX = pivotX;
    }

    public void setPivotY(float pivotY) {
        this.pivotY = pivotY;
    }

    @Override
    public String toString() {
        // Lists all eight fields in declaration order, for example deltaAngle=0.0 first and pivotY
        // last.
        return "MainImageModel{" +
                "deltaAngle=" + deltaAngle +
                ", deltaScale=" + deltaScale +
                ", deltaX=" + deltaX +
                ", deltaY=" + deltaY +
                ", maximumScale=" + maximumScale +
                ", minimumScale=" + minimumScale +
                ", pivotX=" + pivotX +
                ", pivotY=" + pivotY +
                '}';
    }

    /**
     * The argument order puts maximumScale before minimumScale. For example, new MainImageModel(0,
     * 1, 0, 0, 3, 0.5f, 0, 0) stores maximumScale 3 and minimumScale 0.5, so swapping those two
     * arguments silently inverts the range.
     */
    public MainImageModel(float deltaAngle, float deltaScale, float deltaX, float deltaY, float maximumScale, float minimumScale, float pivotX, float pivotY) {
        this.deltaAngle = deltaAngle;
        this.deltaScale = deltaScale;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.maximumScale = maximumScale;
        this.minimumScale = minimumScale;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }
}
