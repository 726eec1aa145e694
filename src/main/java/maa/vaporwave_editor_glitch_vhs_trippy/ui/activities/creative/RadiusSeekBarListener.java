/*
 * Drives DrawingView's radius from tertiarySeekBar. Each change writes amountText as a percentage
 * and sets the radius to progress plus 10, so 0 gives 10 and 20 gives 30.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative;

import android.widget.SeekBar;

class RadiusSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final BackgroundRemoverActivity activity;

    RadiusSeekBarListener(BackgroundRemoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.updateProgressLabel(
                progress,
                activity.contentBinding.tertiarySeekBar.getMax(),
                activity.contentBinding.amountText,
                (p) -> activity.drawingView.setRadius((Integer) p + 10)
        );

        // Redraws only for user drags; stopping the touch always redraws.
        if (fromUser) {
            activity.drawingView.postInvalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.drawingView.postInvalidate();
    }
}
