/*
 * Drives DrawingView's offset from secondarySeekBar the same way as the primary bar. titleText
 * shows the percentage and the offset becomes progress minus 300, so both bars write the same
 * offset setting and the last one changed takes effect.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative;

import android.widget.SeekBar;

class SecondOffsetSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final BackgroundRemoverActivity activity;

    SecondOffsetSeekBarListener(BackgroundRemoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.updateProgressLabel(
                progress,
                activity.contentBinding.secondarySeekBar.getMax(),
                activity.contentBinding.titleText,
                (p) -> activity.drawingView.setOffset((Integer) p - 300)
        );

        // Only user changes redraw at once; releasing the bar always redraws.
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
