/*
 * Receives the sample style list produced by StylishTextDialog.loadStyles and installs it in the
 * dialog's style carousel, on the main thread where loadStyles delivers its result. It writes the
 * owner's package-private styleAdapter and styleIndex and reads its binding, so it must only run
 * after showDialog has inflated that binding.
 */
package app.dialogs;

import android.view.View;

import com.blankj.utilcode.util.LogUtils;

import async.AsyncCallback;

import app.stylish.StyleAdapter;

import java.util.ArrayList;

import app.scroll.ScrollItemHelper;

class StyleLoadCallback extends AsyncCallback {
    final StylishTextDialog owner;

    StyleLoadCallback(StylishTextDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        // The unchecked raw cast relies on loadStyles emitting the list returned by
        // Stylizer.stylize.
        populateStyles((ArrayList) result);
    }

    @Override
    public void onError(Throwable t) {
        LogUtils.e("VAPORGRAM", "setTextStylishAdapter throw error : " + t.getMessage(), t);
    }

    public void populateStyles(ArrayList<String> styledList) {
        owner.styleAdapter = new StyleAdapter(
                owner.activity,
                (v, position) -> {
                    ScrollItemHelper.scrollToPosition(owner.binding.effectScrollView, position);
                }
        );

        owner.styleAdapter.setItems(styledList);
        owner.binding.effectScrollView.setAdapter(owner.styleAdapter);
        // Purpose: Remember selected style
        owner.binding.effectScrollView.addOnItemChangedListener((viewHolder, position) -> owner.styleIndex = position);

        // Purpose: Hide loading indicator
        owner.binding.percentText.setVisibility(View.GONE);
    }

}
