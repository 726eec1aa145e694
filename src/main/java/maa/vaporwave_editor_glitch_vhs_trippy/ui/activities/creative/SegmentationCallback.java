/*
 * Receives the segmentation result for BackgroundRemoverActivity and, after a 1500 ms delay,
 * decides what the editor shows. A cutout that isMostlyTransparent reports at 96.0 counts as no
 * object found, as does an error: the original image is shown without forced manual mode and
 * leftButton is offered for a retry. Otherwise the cutout is shown in manual mode and
 * needsManualEdit is set. Every path closes the activity's segmenter.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import app.jaltefen.utils.BitmapCallback;
import app.jaltefen.utils.BitmapProcessor;

class SegmentationCallback implements BitmapCallback {
    final BackgroundRemoverActivity activity;

    SegmentationCallback(BackgroundRemoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoadStarted() {
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        new Handler().postDelayed(() -> {
            if (BitmapProcessor.isMostlyTransparent(bitmap, 96.0f)) {
                activity.hideLoading();
                activity.needsManualEdit = false;
                ToastUtils.showShort(R.string.failed_to_detect_object);
                activity.contentBinding.leftButton.setVisibility(View.VISIBLE);
                activity.showBitmap(activity.originalBitmap, false);
            } else {
                activity.needsManualEdit = true;
                activity.hideLoading();
                activity.contentBinding.leftButton.setVisibility(View.GONE);
                activity.showBitmap(bitmap, true);
            }

            activity.segmenter.closeSegmenter();
        }, 1500);
    }

    @Override
    public void onError(final Exception e) {
        new Handler().postDelayed(() -> {
            activity.hideLoading();
            activity.needsManualEdit = false;
            activity.contentBinding.leftButton.setVisibility(View.VISIBLE);
            ToastUtils.showShort(R.string.failed_to_detect_object);
            activity.segmenter.closeSegmenter();
            activity.showBitmap(activity.originalBitmap, false);
        }, 1500);

        // The error is logged right away, while the view updates wait for the delay.
        Log.e("VAPORGRAM", "MLAutoBackgroundRemover throw error : " + e.getMessage());
    }
}
