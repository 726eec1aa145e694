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
 * Takes the prepared bitmap, makes it the working bitmap and swaps the loading screen for the
 * editor content.
 */
class PrepareEffectsCallback extends AsyncCallback<Object> {
    private final PhotoEditorActivity editor;

    PrepareEffectsCallback(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onSuccess(Object response) {
        // The async result must be a Bitmap; a value of any other type throws ClassCastException
        // at this cast.
        applyPreparedBitmap((Bitmap) response);
    }

    @Override
    public void onError(Throwable t) {
        k_2.i("VAPORGRAM", "prepareEffects throw error : " + t.getMessage());
    }

    public void applyPreparedBitmap(Bitmap bitmap) {
        editor.workingBitmap = bitmap;
        editor.showFilteredPreview(editor.workingBitmap, editor.baseFilterState);
        editor.showStickerView();
        // The UI switch runs one second later. new Handler() binds to the calling thread's looper,
        // so this must be called on a looper thread such as the main thread.
        new Handler().postDelayed(() -> {
            editor.progressHelper.dismiss();
            editor.binding.contentLayout.setVisibility(View.VISIBLE);
            editor.binding.loadingLayout.setVisibility(View.GONE);
            editor.showStickerControls(true);
            YoYo.with(Techniques.Landing).playOn(editor.binding.contentLayout);
            editor.resetFilterState();
            editor.binding.surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }, 1000L);
    }
}
