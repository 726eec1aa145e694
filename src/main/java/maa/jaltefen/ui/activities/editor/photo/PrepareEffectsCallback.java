/*
 * Takes the bitmap made by effect preparation and shows it. The bitmap becomes the editor's
 * working image and is drawn with the base filter state at once. After one second the progress
 * dialog closes, the toolbar returns with a landing animation, the middle layout is hidden and
 * sticker controls appear.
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

public class PrepareEffectsCallback extends AsyncCallback<Object> {
    private final PhotoEditorActivity editor;

    public PrepareEffectsCallback(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onSuccess(Object response) {
        // The response must be a Bitmap; any other type throws ClassCastException before any
        // editor state changes.
        applyPreparedBitmap((Bitmap) response);
    }

    @Override
    public void onError(Throwable t) {
        LogUtils.i("VAPORGRAM", "prepareEffects throw error : " + t.getMessage());
        editor.progressDialog.dismissDialog();
        // renderFilteredBitmap hid the picture; it comes back so the user can apply again or cancel.
        editor.binding.toolbarLayout.setVisibility(View.VISIBLE);
    }

    public void applyPreparedBitmap(Bitmap bitmap) {
        editor.workingBitmap = bitmap;
        // Drawn right away, outside the delayed block, so only the UI changes wait the one second.
        editor.showFilteredPreview(editor.workingBitmap, editor.baseFilterState);
        editor.showStickerView();
        new Handler().postDelayed(() -> {
            editor.progressDialog.dismissDialog();
            editor.binding.toolbarLayout.setVisibility(View.VISIBLE);
            editor.binding.middleLinearLayout.setVisibility(View.GONE);
            editor.showStickerControls(true);
            YoYo.with(Techniques.Landing).playOn(editor.binding.toolbarLayout);
            editor.resetFilterState();
            // Switching to RENDERMODE_WHEN_DIRTY last means the GL view redraws only on request
            // once setup ends, rather than every frame.
            editor.binding.fitImage.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }, 1000L);
    }
}
