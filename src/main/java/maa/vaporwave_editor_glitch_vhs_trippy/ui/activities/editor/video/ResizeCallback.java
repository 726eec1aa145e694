/*
 * Receives the result of loadPlayerAndFilters on the main thread. On success it marks the activity
 * as resized, then 1.5 s later reveals the toolbar and controls, hides the loading spinner and
 * builds both strips over the new presets. On failure it logs, shows a toast and closes the
 * screen.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.video;

import android.os.Handler;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import async.AsyncCallback;
import maa.vaporwave_editor_glitch_vhs_trippy.R;

class ResizeCallback extends AsyncCallback<Boolean> {

    final FiltersOnVideoActivity activity;
    ResizeCallback(FiltersOnVideoActivity mainActivity) {
        this.activity = mainActivity;
    }
    @Override
    public void onSuccess(Boolean aBoolean) {
        onResizeSuccess(aBoolean);
    }

    public void onResizeSuccess(Boolean aBoolean) {
        activity.resized = true;

        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // because the result is observed there. The UI appears only after the 1500 ms delay.
        new Handler().postDelayed(() -> {
            activity.toolbarBinding.layout.setVisibility(View.VISIBLE);
            activity.binding.controlsLayout.setVisibility(View.VISIBLE);
            activity.binding.toolbarLayout.setVisibility(View.VISIBLE);
            activity.hideSpinner();
            // The category strip is built first, then the filter strip, which also attaches the
            // scroll listener that drives the category strip.
            activity.setupOptionAdapter();
            activity.setupFilterAdapter();
            activity.binding.subtitleText.setVisibility(View.GONE);
        }, 1500);
    }

    @Override
    public void onError(Throwable throwable) {
        // Errors are logged and reported to the user, and the screen closes as for an unreadable
        // video in prepareVideo.
        LogUtils.i("VAPORGRAM", "resize throw error : " + throwable.getMessage());
        activity.hideSpinner();
        ToastUtils.showShort(R.string.no_video);
        activity.finish();
    }
}
