/*
 * Delivers one page of sticker search results to StickersSearchActivity, updating its isFirstPage
 * and hasMore flags and its views. Non-empty pages go to showStickers. An empty page ends paging,
 * and if it is the first page the subtitle text appears. Search errors reveal the subtitle text,
 * hide the animation and are logged.
 */
package maa.jaltefen.ui.activities.search;

import android.view.View;

import com.blankj.utilcode.util.LogUtils;

import async.AsyncCallback;

import java.util.ArrayList;

import maa.jaltefen.utils.imageengine.GoogleImageOutput;

class StickerLoadCallback extends AsyncCallback {
    final StickersSearchActivity activity;

    StickerLoadCallback(StickersSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object imageSearchOutputs) {
        // The search must deliver an ArrayList<GoogleImageOutput>, or this cast fails.
        handleResults((ArrayList<GoogleImageOutput>) imageSearchOutputs);
    }

    @Override
    public void onError(Throwable e) {
        activity.binding.subtitleText.setVisibility(View.VISIBLE);
        activity.binding.animationGif.setFreezesAnimation(true);
        activity.binding.animationGif.setVisibility(View.INVISIBLE);
        // loadStickers has already reset pageRequestedAtCount to -1 before this runs, so scrolling
        // to the end can ask again.
        LogUtils.i("VAPORGRAM", "loadStickers throw error : " + e.getMessage());
    }

    public void handleResults(ArrayList<GoogleImageOutput> list) {
        activity.showContent();
        if (list.isEmpty()) {
            // hasMore is never set back to true, so one empty page ends loading for this activity.
            activity.hasMore = false;
            if (activity.isFirstPage) {
                activity.binding.subtitleText.setVisibility(View.VISIBLE);
                activity.binding.animationGif.setFreezesAnimation(true);
                activity.binding.animationGif.setVisibility(View.INVISIBLE);
            }
        } else {
            activity.runOnUiThread(() -> activity.showStickers(list, list.size()));
        }
        activity.binding.animationGif.setVisibility(View.INVISIBLE);
        activity.binding.loadingGif.setVisibility(View.GONE);
        // Only the first response sees isFirstPage as true. Later loads use the bottom animation
        // instead of the subtitle.
        activity.isFirstPage = false;
    }

}
