/*
 * Shows a freshly prepared bitmap after a one-second delay, doing all of the work in the posted
 * runnable. The progress dialog closes, the current filter state is committed as the base state,
 * and the bitmap becomes the working image and is previewed. The color seek bar and panel then
 * give way to the sticker view and its controls. Errors close the dialog and are logged.
 */
package maa.jaltefen.ui.activities.editor.photo;

import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.photo.PhotoEditorActivity;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import async.AsyncCallback;

public class PrepareEffectsDelayedCallback extends AsyncCallback<Object> {
    private final PhotoEditorActivity editor;

    public PrepareEffectsDelayedCallback(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onSuccess(Object response) {
        showPreparedBitmap((Bitmap) response);
    }

    @Override
    public void onError(Throwable t) {
        editor.progressDialog.dismissDialog();
        LogUtils.i("VAPORGRAM", "prepareEffects throw error : " + t.getMessage());
    }

    public void showPreparedBitmap(Bitmap bitmap) {
        new Handler().postDelayed(() -> {
            editor.progressDialog.dismissDialog();
            // Assigned before showFilteredPreview, so the preview is drawn with the filter that
            // was current when the runnable ran, not the previous base state.
            editor.baseFilterState = editor.currentFilterState;
            editor.workingBitmap = bitmap;
            editor.binding.toolbarLayout.setVisibility(View.VISIBLE);
            editor.binding.colorSeekBar.setVisibility(View.GONE);
            editor.filterRenderer.addFilter(editor.emptyFilterState);
            editor.showFilteredPreview(editor.workingBitmap, editor.baseFilterState);
            editor.showStickerView();
            editor.binding.panelLinearLayout.setVisibility(View.GONE);
            editor.showStickerControls(true);
            YoYo.with(Techniques.Landing).playOn(editor.binding.toolbarLayout);
            editor.resetFilterState();
            // Ends in on-demand rendering, so the GL view redraws only when asked.
            editor.binding.fitImage.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }, 1000);
    }
}
