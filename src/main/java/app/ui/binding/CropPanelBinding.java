/*
 * Binds the crop overlay, loading spinner and image view of a crop panel. inflate adds the
 * crop_panel layout into a required parent and then binds against that parent, so the views are
 * looked up under the parent itself; bind alone works on any view already holding those children
 * and keeps that view as its root without casting it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.cropper.CropOverlayView;

import androidx.viewbinding.ViewBindings;

public final class CropPanelBinding {
  private final View rootView;

  public final CropOverlayView cropOverlayView;

  public final ProgressBar progressBar;

  public final ImageView imageView;

  private CropPanelBinding(View rootView, CropOverlayView cropOverlayView,
      ProgressBar progressBar, ImageView imageView) {
    this.rootView = rootView;
    this.cropOverlayView = cropOverlayView;
    this.progressBar = progressBar;
    this.imageView = imageView;
  }

  public static CropPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent is rejected up front, because the inflated views are attached to it and bind
    // then searches it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.crop_panel, parent);
    return bind(parent);
  }

  public static CropPanelBinding bind(View rootView) {
    int id;
    missingId: {
      // The overlay field is filled from the id named image, while the imageView field comes from
      // the id imageView below.
      id = R.id.image;
      CropOverlayView cropOverlayView = (CropOverlayView) ViewBindings.findChildViewById(rootView, id);
      if (cropOverlayView == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new CropPanelBinding(rootView, cropOverlayView, progressBar, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
