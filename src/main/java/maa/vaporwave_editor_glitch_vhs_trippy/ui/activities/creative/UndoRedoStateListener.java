/*
 * Mirrors DrawingView's undo and redo availability onto actionButton for undo and
 * firstToggleButton for redo: enabled at full opacity, disabled at 30%. runOnUiThread lets these
 * callbacks arrive on any thread while the view changes run on the UI thread.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative;

import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.DrawingView;

class UndoRedoStateListener implements DrawingView.UndoRedoListener {
    final BackgroundRemoverActivity activity;

    UndoRedoStateListener(BackgroundRemoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUndoStateChanged(final boolean canUndo) {
        activity.runOnUiThread(() -> {
            activity.contentBinding.actionButton.setEnabled(canUndo);
            activity.contentBinding.actionButton.setAlpha(canUndo ? 1.0f : 0.3f);
        });
    }

    @Override
    public void onRedoStateChanged(final boolean canRedo) {
        activity.runOnUiThread(() -> {
            activity.contentBinding.firstToggleButton.setEnabled(canRedo);
            activity.contentBinding.firstToggleButton.setAlpha(canRedo ? 1.0f : 0.3f);
        });
    }
}
