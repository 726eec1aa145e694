/*
 * A seek bar that maps its whole-number progress linearly onto a float range, so getValue and
 * setValue convert between the two using min, max and STEPS.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A SeekBar over a float range: its integer progress 0..STEPS stands for min..max.
 */
public class FloatSeekBar extends AppCompatSeekBar {
    static final int STEPS = 1000;

    private float min = 0f;
    private float max = 1f;

    public FloatSeekBar(Context context) {
        this(context, null);
    }

    public FloatSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(STEPS);
    }

    public void setRange(float min, float max) {
        // The value under the old range is kept: 0.25 in 0..1 is progress 250, and after
        // setRange(0, 2) it becomes progress 125.
        float value = (float) getValue();
        this.min = min;
        this.max = max;
        setValue(value);
    }

    public void setValue(float value) {
        // Equal bounds would divide by zero, so progress is pinned at 0 and getValue returns min.
        if (max == min) {
            setProgress(0);
            return;
        }
        setProgress(Math.round((value - min) / (max - min) * STEPS));
    }

    public double getValue() {
        return min + (max - min) * getProgress() / (double) STEPS;
    }
}
