/*
 * Binds the item_category layout, a RelativeLayout with one required ImageView. inflate creates
 * the layout and calls bind, which throws a NullPointerException naming R.id.image_category if
 * that view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;
import maa.vaporwave_editor_glitch_vhs_trippy.R;

public final class OverlayImageBinding {
   public final ImageView image;

   private final RelativeLayout root;

   private OverlayImageBinding(
           RelativeLayout root,
           ImageView image) {
      this.root = root;
      this.image = image;
   }

 /**
  * With a single lookup no labeled block is needed, since the null check throws at once. A root
  * that is not a RelativeLayout fails the cast on the return line.
  */
 public static OverlayImageBinding bind(android.view.View rootView) {
      int id = R.id.image_category;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      return new OverlayImageBinding((RelativeLayout) rootView, image);
    }

   public static OverlayImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
   View root = inflater.inflate(R.layout.item_category, parent, false);
   if (attachToParent) {
    parent.addView(root);
   }
   return bind(root);
 }

 public RelativeLayout getRoot() {
   return root;
 }
}
