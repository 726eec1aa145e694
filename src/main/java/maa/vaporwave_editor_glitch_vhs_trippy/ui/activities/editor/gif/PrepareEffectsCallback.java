/*
 * Receives the result of loadFilters on the main thread and builds the filter strip. Each adapter
 * click stores the preset and its shader in the activity before calling onFilterSelected, which
 * relies on them. After the adapter is attached, the panels appear and the frame layout plays a
 * landing animation. When animate is true, this happens 1500 ms later with the overlay hidden;
 * otherwise it happens at once. Errors are only logged, so on failure the panels stay hidden.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.gif;

import android.os.Handler;
import android.view.View;

import app.adapters.EffectAdapter;

import com.blankj.utilcode.util.LogUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import async.AsyncCallback;

class PrepareEffectsCallback extends AsyncCallback {
    final PhotoToGIFActivity activity;
    final boolean animate;

    PrepareEffectsCallback(PhotoToGIFActivity activity, boolean animate) {
        super();
        this.activity = activity;
        this.animate = animate;
    }

    @Override
    public void onSuccess(Object result) {
        onEffectsPrepared((Boolean) result);
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.i("VAPORGRAM", "prepareEffects throw error : " + e.getMessage());
    }

    public void onEffectsPrepared(Boolean param) {
        this.activity.filterAdapter = new EffectAdapter(
                true,
                this.activity.filters,
                this.activity.getApplicationContext(),
                (preset, index) -> {
                    this.activity.currentFilter = preset;
                    this.activity.filterController = this.activity.currentFilter.getFilter();
                    this.activity.onFilterSelected(index);
                }
        );
        this.activity.panelBinding.recyclerView.setAdapter(this.activity.filterAdapter);
        this.activity.hideFilterList();
        new Handler().postDelayed(() -> {
            if (animate)
                activity.hideOverlay();

            activity.panelBinding.layout.setVisibility(View.VISIBLE);
            activity.binding.listLayout.setVisibility(View.VISIBLE);
            activity.binding.frameLayout.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Landing).playOn(activity.binding.frameLayout);
        }, animate ? 1500L : 0L);
    }
}
