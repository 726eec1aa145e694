/*
 * Describes one filter-list entry. It is built once with all its values, which are then read
 * through getters. The preset holds the filter object itself, so every getFilter call returns that
 * same instance, and settings applied to it stay with the preset.
 */
package models;

import display.ScreenSize;

import shader.BaseShaderFilter;

import types.Category;

/**
 * One entry of the filter list: its filter, name and category, whether it animates, takes a value
 * or a touch point, its colour (-1 for none) and the range of its value (-1 for none).
 */
public class FilterPreset {
    private final BaseShaderFilter filter;
    private final String name;
    private final boolean animated;
    private final ScreenSize screenSize;
    /**
     * Whether the entry takes a value; the min, default and max below describe that value's range.
     */
    private final boolean intensity;
    private final boolean touchPoint;
    private final int color;
    private final float maxValue;
    private final float defaultValue;
    private final float minValue;
    private final Category category;

    /**
     * The arguments run max, default, min for the value range, the reverse of min-first order, so
     * swapping two of these floats still compiles without complaint.
     */
    public FilterPreset(BaseShaderFilter filter, String name, boolean animated, ScreenSize screenSize,
            boolean intensity, boolean touchPoint, int color, float maxValue, float defaultValue,
            float minValue, Category category) {
        this.filter = filter;
        this.name = name;
        this.animated = animated;
        this.screenSize = screenSize;
        this.intensity = intensity;
        this.touchPoint = touchPoint;
        this.color = color;
        this.maxValue = maxValue;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.category = category;
    }

    public BaseShaderFilter getFilter() {
        return filter;
    }

    public String getName() {
        return name;
    }

    public boolean isAnimated() {
        return animated;
    }

    public ScreenSize getScreenSize() {
        return screenSize;
    }

    public boolean hasIntensity() {
        return intensity;
    }

    public boolean hasTouchPoint() {
        return touchPoint;
    }

    public int getColor() {
        return color;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getDefaultValue() {
        return defaultValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public Category getCategory() {
        return category;
    }
}
