/*
 * Finishes editor setup after the asynchronous effect preparation. On success it builds the filter
 * adapter from the editor's filters and wires it into the bottom list, then, after a delay, swaps
 * the sticker view for the toolbar. The restoreTransform flag chooses between two endings. A fresh
 * start shows the panel and a tooltip at once. A restore waits 1500 ms, hides the loader and
 * snapshots the image's current transform. Errors are only logged.
 */
package maa.jaltefen.ui.activities.editor.photo;

import maa.jaltefen.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.photo.PhotoEditorActivity;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import models.TransformState;

import com.blankj.utilcode.util.LogUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import async.AsyncCallback;

import app.adapters.EffectAdapter;

import app.jaltefen.utils.AppHelper;

public class AdapterSetupCallback extends AsyncCallback<Object> {
    private final PhotoEditorActivity editor;
    private final boolean restoreTransform;

    public AdapterSetupCallback(PhotoEditorActivity editor, boolean restoreTransform) {
        this.editor = editor;
        this.restoreTransform = restoreTransform;
    }

    @Override
    public void onSuccess(Object response) {
        // The async result must be a Boolean or null; any other type throws ClassCastException
        // before the adapter is built.
        onEffectsLoaded((Boolean) response);
    }

    @Override
    public void onError(Throwable t) {
        LogUtils.i("VAPORGRAM", "prepareEffects throw error : " + t.getMessage());
    }

    public void onEffectsLoaded(Boolean loaded) {
        // A tap on a filter stores the preset and its filter as the current state before
        // onFilterSelected runs, so that call already sees the new selection.
        editor.effectAdapter = new EffectAdapter(false, editor.filters,
                editor.getApplicationContext(), (filterPreset, position) -> {
            editor.currentFilter = filterPreset;
            editor.currentFilterState = editor.currentFilter.getFilter();
            editor.onFilterSelected(position);
        });

        editor.bottomBinding.recyclerView.setAdapter(editor.effectAdapter);
        editor.addFilterScrollListener();
        editor.setupFilterAdapter();

        // The delay is 1500 ms when restoring and 0 otherwise; the two branches below are
        // exclusive, since one tests the flag and the other its negation.
        new Handler().postDelayed(() -> {
            editor.binding.stickerView.setVisibility(View.GONE);
            editor.binding.toolbarLayout.setVisibility(View.VISIBLE);
            if (!restoreTransform) {
                editor.hideStickerControls();
                editor.binding.panelLinearLayout.setVisibility(View.VISIBLE);
                AppHelper.showTutorialTooltip(editor, editor.bottomBinding.imageView2, editor.getResources().getString(R.string.editor_tooltip_done),
                        "doneKey", Gravity.TOP);
            }
            if (restoreTransform) {
                editor.hideLoadingIndicator();
                // Records fitImage's scale, position, translation and rotation as they stand after
                // the wait, giving the editor a baseline for the restored image.
                editor.initialTransform = new TransformState(
                        editor.binding.fitImage.getScaleX(),
                        editor.binding.fitImage.getScaleY(),
                        editor.binding.fitImage.getX(),
                        editor.binding.fitImage.getY(),
                        editor.binding.fitImage.getTranslationX(),
                        editor.binding.fitImage.getTranslationY(),
                        editor.binding.fitImage.getRotation());
                editor.showStickerControls(false);
            }
            YoYo.with(Techniques.Landing).playOn(editor.binding.toolbarLayout);
        }, restoreTransform ? 1500 : 0);
    }
}
