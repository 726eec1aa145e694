/*
 * Gives typed, final references to the children of an already-inflated LinearLayout: ten
 * HorizontalImageTextButton views, a HorizontalScrollView and a nested LinearLayout. The static
 * bind method is the only way to build an instance. It looks up each child by resource id and
 * casts it to its field's type. Once all twelve are found, it passes them with the root to the
 * private constructor. If any child is missing, bind throws a NullPointerException naming that id
 * instead of returning, so no looked-up field of a returned instance is null.
 */
package app.ui.binding;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;
import androidx.viewbinding.ViewBindings;

public final class ButtonGridBinding {
   public final HorizontalImageTextButton stickersButton;

   public final HorizontalImageTextButton noteButton;

   public final HorizontalImageTextButton adjustButton;

   public final HorizontalImageTextButton framesButton;

   public final HorizontalImageTextButton textButton;

   private final LinearLayout root;

   public final HorizontalScrollView scrollView;

   public final HorizontalImageTextButton stampButton;

   public final HorizontalImageTextButton popupButton;

   public final HorizontalImageTextButton dateButton;

   public final LinearLayout toolbar;

   public final HorizontalImageTextButton textureButton;

   public final HorizontalImageTextButton filtersButton;

   /**
    * Parameters follow the lookup order in bind, not the field declaration order. Ten of them
    * share one type, so swapping two arguments in the call at the end of bind still compiles but
    * wires buttons to the wrong fields.
    */
   private ButtonGridBinding(
           LinearLayout root,
           HorizontalImageTextButton adjustButton,
           LinearLayout toolbar,
           HorizontalImageTextButton dateButton,
           HorizontalImageTextButton filtersButton,
           HorizontalImageTextButton framesButton,
           HorizontalScrollView scrollView,
           HorizontalImageTextButton noteButton,
           HorizontalImageTextButton popupButton,
           HorizontalImageTextButton stampButton,
           HorizontalImageTextButton stickersButton,
           HorizontalImageTextButton textButton,
           HorizontalImageTextButton textureButton) {
      this.root = root;
      this.adjustButton = adjustButton;
      this.toolbar = toolbar;
      this.dateButton = dateButton;
      this.filtersButton = filtersButton;
      this.framesButton = framesButton;
      this.scrollView = scrollView;
      this.noteButton = noteButton;
      this.popupButton = popupButton;
      this.stampButton = stampButton;
      this.stickersButton = stickersButton;
      this.textButton = textButton;
      this.textureButton = textureButton;
   }

 /**
  * rootView must be a LinearLayout, because the success path casts it. Each id must also resolve
  * under it to a view of the cast type, or a ClassCastException is thrown. Each call builds a new
  * binding, and nothing is cached.
  */
 public static ButtonGridBinding bind(android.view.View rootView) {
      // Each lookup records its id so the failure message can name the missing view.
      int id;
      // Success returns from inside this labeled block. Any break skips that return and lands on
      // the error path below, where id still holds the lookup that failed. When several views are
      // missing only the first in this order is reported, so reordering lookups changes the
      // message.
      missingId: {
        id = R.id.adjustButton;
        HorizontalImageTextButton adjustButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
        if (adjustButton == null) {
          break missingId;
        }

        id = R.id.toolbar;
        LinearLayout toolbar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
          break missingId;
        }

        id = R.id.dateButton;
        HorizontalImageTextButton dateButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
        if (dateButton == null) {
          break missingId;
        }

        id = R.id.filtersButton;
        HorizontalImageTextButton filtersButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
        if (filtersButton == null) {
          break missingId;
        }

        id = R.id.framesButton;
        HorizontalImageTextButton framesButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
        if (framesButton == null) {
          break missingId;
        }

        // This resource id carries a _button suffix that the field name drops, so a rename in the
        // layout must change this constant, not the field.
        id = R.id.scrollView_button;
        HorizontalScrollView scrollView = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
        if (scrollView == null) {
          break missingId;
        }

        id = R.id.noteButton;
        HorizontalImageTextButton noteButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
        if (noteButton == null) {
          break missingId;
        }

        id = R.id.popupButton;
        HorizontalImageTextButton popupButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
        if (popupButton == null) {
          break missingId;
        }

        id = R.id.stampButton;
        HorizontalImageTextButton stampButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
        if (stampButton == null) {
          break missingId;
        }

        id = R.id.stickersButton;
        HorizontalImageTextButton stickersButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
        if (stickersButton == null) {
          break missingId;
        }

        id = R.id.textButton;
        HorizontalImageTextButton textButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
        if (textButton == null) {
          break missingId;
        }

        id = R.id.textureButton;
        HorizontalImageTextButton textureButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
        if (textureButton == null) {
          break missingId;
        }

        return new ButtonGridBinding((LinearLayout) rootView, adjustButton, toolbar, dateButton, filtersButton, framesButton, scrollView, noteButton, popupButton, stampButton, stickersButton, textButton, textureButton);
      }

      // getResourceName expands the numeric id into its package:type/entry name. This String may
      // reuse the label's name because Java keeps labels in a separate namespace.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
