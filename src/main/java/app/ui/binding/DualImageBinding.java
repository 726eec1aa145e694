/*
 * Binds the item_dual_image layout, a RelativeLayout with two required ImageView children. inflate
 * creates the layout and passes it to bind. bind looks up both images and builds the binding, or
 * throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;
import maa.vaporwave_editor_glitch_vhs_trippy.R;

public final class DualImageBinding {
   public final ImageView firstImage;

   public final ImageView secondImage;

   private final RelativeLayout root;

   private DualImageBinding(
           RelativeLayout root,
           ImageView firstImage,
           ImageView secondImage) {
      this.root = root;
      this.firstImage = firstImage;
      this.secondImage = secondImage;
   }

 public static DualImageBinding bind(android.view.View rootView) {
      // Each lookup records its id so the failure message can name the missing view.
      int id;
      // firstImage is checked first, so when both are missing the error names its id.
      missingId: {
        id = R.id.firstImage;
        ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (firstImage == null) {
          break missingId;
        }

        id = R.id.secondImage;
        ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (secondImage == null) {
          break missingId;
        }

        return new DualImageBinding((RelativeLayout) rootView, firstImage, secondImage);
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

   /**
    * There is no parent-less overload here; pass a null parent with attachToParent false to get a
    * detached view.
    */
   public static DualImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
   View root = inflater.inflate(R.layout.item_dual_image, parent, false);
   if (attachToParent) {
    parent.addView(root);
   }
   return bind(root);
 }

 public RelativeLayout getRoot() {
   return root;
 }
}
