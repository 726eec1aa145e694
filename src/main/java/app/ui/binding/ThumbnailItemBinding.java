/*
 * Holds thumbnail_item's root and its one thumbnail view. inflate builds the layout and passes the
 * new root to bind, which can also be called on a root made elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for thumbnail_item, whose single required view is the thumbnail. The root must be a
 * FrameLayout.
 */
public final class ThumbnailItemBinding {
  private final FrameLayout rootView;

  public final ImageView thumbnail;

  private ThumbnailItemBinding(FrameLayout rootView, ImageView thumbnail) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ThumbnailItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned View is the item's own root. addView then attaches it
    // only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.thumbnail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ThumbnailItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.thumbnail;
      ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException for a root of any other class.
      return new ThumbnailItemBinding((FrameLayout) rootView, thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
