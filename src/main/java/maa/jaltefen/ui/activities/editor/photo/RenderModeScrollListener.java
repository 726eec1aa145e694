/*
 * Keeps the GL preview and the category strip in step with the filter list. While the user drags
 * the filter list, the preview renders only on demand. When scrolling stops, it renders
 * continuously again and the category strip scrolls to the category of the first visible filter.
 */
package maa.jaltefen.ui.activities.editor.photo;

import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.photo.PhotoEditorActivity;

import types.Category;

import android.opengl.GLSurfaceView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;

import java.util.Arrays;

import app.scroll.ScrollItemHelper;

import models.FilterPreset;

public class RenderModeScrollListener extends RecyclerView.OnScrollListener {
    private final PhotoEditorActivity editor;

    public RenderModeScrollListener(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // The mode is set only when it differs, so repeated state changes neither reset the GL
            // view nor log again.
            if (editor.binding.fitImage.getRenderMode() != GLSurfaceView.RENDERMODE_WHEN_DIRTY) {
                editor.binding.fitImage.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                LogUtils.i("MERIERE", "==> : USER START SCROLLING SWITCH TO RENDERMODE_WHEN_DIRTY");
            }
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (editor.binding.fitImage.getRenderMode() != GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                editor.binding.fitImage.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                LogUtils.i("MERIERE", "==> : USER STOP SCROLLING SWITCH TO RENDERMODE_CONTINUOUSLY");
            }

            // The list must use a LinearLayoutManager or a subclass; any other layout manager
            // throws ClassCastException here.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                    // Each item in filters must be a FilterPreset; the index of its category among
                    // Category.values() is the strip position, so a filter whose category is the
                    // third constant gives 2.
                    int indexToDisplay = Arrays.asList(Category.values()).indexOf(((FilterPreset) editor.filters.get(firstVisibleItemPosition)).getCategory());
                    // Posted to recyclerView2's queue, so the strip scrolls after this scroll
                    // callback returns.
                    editor.bottomBinding.recyclerView2.post(() -> ScrollItemHelper.scrollToPosition(editor.bottomBinding.recyclerView2, indexToDisplay));
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
