package maa.jaltefen.ui.activities.editor.photo;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.View;

import com.blankj.utilcode.util.k_2;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import async.AsyncCallback;

/**
 * Same as PrepareEffectsCallback, except it commits the current filter state as the new base and
 * hides the effects panel.
 */
class PrepareEffectsDelayedCallback extends AsyncCallback<Object> {
    private final PhotoEditorActivity editor;

    PrepareEffectsDelayedCallback(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onSuccess(Object response) {
        showPreparedBitmap((Bitmap) response);
    }

    @Override
    public void onError(Throwable t) {
        // On error the progress dialog is dismissed at once, with no one-second delay as on
        // success.
        editor.progressHelper.dismiss();
        k_2.i("VAPORGRAM", "prepareEffects throw error : " + t.getMessage());
    }

    public void showPreparedBitmap(Bitmap bitmap) {
        new Handler().postDelayed(() -> {
            editor.progressHelper.dismiss();
            // baseFilterState is updated here so that showFilteredPreview below already reads the
            // newly committed state.
            editor.baseFilterState = editor.currentFilterState;
            editor.workingBitmap = bitmap;
            editor.binding.contentLayout.setVisibility(View.VISIBLE);
            editor.binding.processingLayout.setVisibility(View.GONE);
            editor.filterRenderer.setFilter(editor.emptyFilterState);
            editor.showFilteredPreview(editor.workingBitmap, editor.baseFilterState);
            editor.showStickerView();
            editor.binding.effectsPanel.setVisibility(View.GONE);
            editor.showStickerControls(true);
            YoYo.with(Techniques.Landing).playOn(editor.binding.contentLayout);
            editor.resetFilterState();
            editor.binding.surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }, 1000);
    }
}
