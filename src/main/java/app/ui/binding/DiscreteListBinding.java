/*
 * Binds the dialog_discrete_list layout. inflate creates the RelativeLayout and passes it to bind,
 * which finds fourteen required children by id, casts each to its field's type and stores them in
 * final fields through the private constructor. The children include a DiscreteScrollView, a
 * SeekBar, two HorizontalImageTextButton views, four ImageViews and several panels and labels.
 * bind throws a NullPointerException naming the first missing id, so no looked-up field of a
 * returned instance is null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.DiscreteScrollView;
import androidx.viewbinding.ViewBindings;

public final class DiscreteListBinding {
   public final DiscreteScrollView carousel;

   public final ImageView closeIcon;

   public final LinearLayout footer;

   public final LinearLayout bottomPanel;

   public final ImageView leftIcon;

   public final HorizontalImageTextButton leftButton;

   public final RelativeLayout overlay;

   public final ImageView previewImage;

   public final SeekBar progressBar;

   public final ImageView rightIcon;

   public final HorizontalImageTextButton rightButton;

   private final RelativeLayout root;

   public final TextView subtitleText;

   public final LinearLayout topPanel;

   public final TextView titleText;

   /**
    * Parameter order matches the lookups in bind. Four ImageView and three LinearLayout parameters
    * sit among them, so swapping same-typed arguments at the call site still compiles and silently
    * mixes up fields.
    */
   private DiscreteListBinding(
           RelativeLayout root,
           LinearLayout topPanel,
           HorizontalImageTextButton leftButton,
           HorizontalImageTextButton rightButton,
           ImageView previewImage,
           SeekBar progressBar,
           ImageView leftIcon,
           ImageView rightIcon,
           DiscreteScrollView carousel,
           TextView titleText,
           LinearLayout footer,
           TextView subtitleText,
           RelativeLayout overlay,
           ImageView closeIcon,
           LinearLayout bottomPanel) {
      this.root = root;
      this.topPanel = topPanel;
      this.leftButton = leftButton;
      this.rightButton = rightButton;
      this.previewImage = previewImage;
      this.progressBar = progressBar;
      this.leftIcon = leftIcon;
      this.rightIcon = rightIcon;
      this.carousel = carousel;
      this.titleText = titleText;
      this.footer = footer;
      this.subtitleText = subtitleText;
      this.overlay = overlay;
      this.closeIcon = closeIcon;
      this.bottomPanel = bottomPanel;
   }

 /**
  * rootView must be a RelativeLayout, and each found child must be an instance of its cast type.
  * Otherwise a ClassCastException escapes instead of the missing-view error.
  */
 public static DiscreteListBinding bind(android.view.View rootView) {
      // Each lookup records its id so the failure message can name the missing view.
      int id;
      missingId: {
        id = R.id.topPanel;
        LinearLayout topPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (topPanel == null) {
          break missingId;
        }

        // R.id.topPanel, R.id.leftButton_discrete and R.id.rightButton are also looked up by
        // TextEditorBinding, which stores them as container, confirmButton and cancelButton. The
        // same id therefore backs differently named fields in the two bindings.
        id = R.id.leftButton_discrete;
        HorizontalImageTextButton leftButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
        if (leftButton == null) {
          break missingId;
        }

        id = R.id.rightButton;
        HorizontalImageTextButton rightButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
        if (rightButton == null) {
          break missingId;
        }

        id = R.id.previewImage_discrete;
        ImageView previewImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (previewImage == null) {
          break missingId;
        }

        id = R.id.progressBar;
        SeekBar progressBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
          break missingId;
        }

        // leftIcon comes from R.id.closeButton, while closeIcon further down comes from its own
        // R.id.closeIcon, so these two field names do not follow their ids.
        id = R.id.closeButton;
        ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (leftIcon == null) {
          break missingId;
        }

        id = R.id.rightIcon_discrete;
        ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (rightIcon == null) {
          break missingId;
        }

        id = R.id.carousel;
        DiscreteScrollView carousel = (DiscreteScrollView) ViewBindings.findChildViewById(rootView, id);
        if (carousel == null) {
          break missingId;
        }

        id = R.id.titleText_discrete;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
          break missingId;
        }

        id = R.id.footer;
        LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (footer == null) {
          break missingId;
        }

        // subtitleText and overlay read R.id.labelText_filters and R.id.container, the ids
        // ColorPickerBinding stores as labelText and container.
        id = R.id.labelText_filters;
        TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
          break missingId;
        }

        id = R.id.container;
        RelativeLayout overlay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (overlay == null) {
          break missingId;
        }

        id = R.id.closeIcon;
        ImageView closeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (closeIcon == null) {
          break missingId;
        }

        id = R.id.bottomPanel;
        LinearLayout bottomPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (bottomPanel == null) {
          break missingId;
        }

        return new DiscreteListBinding((RelativeLayout) rootView, topPanel, leftButton, rightButton, previewImage, progressBar, leftIcon, rightIcon, carousel, titleText, footer, subtitleText, overlay, closeIcon, bottomPanel);
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

   public static DiscreteListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

   /**
    * The parent is used only for LayoutParams during inflation. The view is attached by addView
    * afterwards so that bind receives the inflated root. A true attachToParent with a null parent
    * fails at addView.
    */
   public static DiscreteListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
   View root = inflater.inflate(R.layout.dialog_discrete_list, parent, false);
   if (attachToParent) {
    parent.addView(root);
   }
   return bind(root);
 }

 public RelativeLayout getRoot() {
   return root;
 }
}
