/*
 * Drives DrawingView's offset from primarySeekBar. Each change writes valueText as a percentage
 * and sets the offset to progress minus 300, so 300 gives 0 and 450 gives 150.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative;

import android.widget.SeekBar;

class OffsetSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final BackgroundRemoverActivity activity;

    OffsetSeekBarListener(BackgroundRemoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.updateProgressLabel(
                progress,
                activity.contentBinding.primarySeekBar.getMax(),
                activity.contentBinding.valueText,
                (p) -> activity.drawingView.setOffset((Integer) p - 300)
        );

        // Programmatic changes, such as those from resetControls, update the value without a
        // redraw here; releasing the bar always redraws.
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
