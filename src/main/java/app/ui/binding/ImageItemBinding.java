/*
 * Wraps image_item's four views in one holder. inflate creates the layout, attaches it to parent
 * only on request, and hands the new root to bind. bind finds badge, image, progress and thumbnail
 * in that order and builds the holder only when every one exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import maa.vaporwave_editor_glitch_vhs_trippy.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for image_item: a thumbnail, the picture shown over it, a progress spinner and a badge.
 * The root must be a RelativeLayout.
 */
public final class ImageItemBinding {
  private final RelativeLayout rootView;

  public final ImageView badge;

  public final ImageView image;

  public final ProgressBar progress;

  public final ImageView thumbnail;

  private ImageItemBinding(RelativeLayout rootView, ImageView badge, ImageView image,
      ProgressBar progress, ImageView thumbnail) {
    this.rootView = rootView;
    this.badge = badge;
    this.image = image;
    this.progress = progress;
    this.thumbnail = thumbnail;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ImageItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageItemBinding bind(View rootView) {
    int id;
    missingId: {
      // The explicit cast passes a null through to the check below. A view of the wrong class with
      // a matching id throws ClassCastException at the cast instead of the missing-view error.
      id = R.id.badge;
      ImageView badge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      return new ImageItemBinding((RelativeLayout) rootView, badge, image, progress, thumbnail);
    }
    // Reached only through a break. id still holds the first id that found nothing, and
    // getResourceName turns it into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
