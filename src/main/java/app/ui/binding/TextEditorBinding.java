/*
 * Binds the dialog_text_editor layout. inflate creates the RelativeLayout root and passes it to
 * bind, which finds nine required children by id, casts each, and stores them in final fields. The
 * children include an EditText and two HorizontalImageTextButton views. A missing id ends bind
 * with a NullPointerException naming it. Several ids here are the same constants that
 * DiscreteListBinding and ColorPickerBinding read, stored under other field names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;
import androidx.viewbinding.ViewBindings;

public final class TextEditorBinding {
   public final HorizontalImageTextButton cancelButton;

   public final LinearLayout container;

   public final HorizontalImageTextButton confirmButton;

   public final ImageView clearIcon;

   public final RelativeLayout footer;

   public final TextView hintText;

   public final EditText inputField;

   public final ImageView leftIcon;

   private final RelativeLayout root;

   public final ImageView rightIcon;

   /**
    * Parameters follow the lookup order in bind. Three ImageView parameters share a type, as do
    * the two buttons, so their arguments in the call at the end of bind must not be swapped.
    */
   private TextEditorBinding(
           RelativeLayout root,
           ImageView leftIcon,
           ImageView rightIcon,
           LinearLayout container,
           HorizontalImageTextButton confirmButton,
           HorizontalImageTextButton cancelButton,
           EditText inputField,
           ImageView clearIcon,
           TextView hintText,
           RelativeLayout footer) {
      this.root = root;
      this.leftIcon = leftIcon;
      this.rightIcon = rightIcon;
      this.container = container;
      this.confirmButton = confirmButton;
      this.cancelButton = cancelButton;
      this.inputField = inputField;
      this.clearIcon = clearIcon;
      this.hintText = hintText;
      this.footer = footer;
   }

 public static TextEditorBinding bind(android.view.View rootView) {
      // Each lookup records its id so the failure message can name the missing view.
      int id;
      missingId: {
        id = R.id.leftIcon;
        ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (leftIcon == null) {
          break missingId;
        }

        id = R.id.rightIcon_text;
        ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (rightIcon == null) {
          break missingId;
        }

        // container, confirmButton and cancelButton read R.id.topPanel, R.id.leftButton_discrete
        // and R.id.rightButton, which DiscreteListBinding binds as topPanel, leftButton and
        // rightButton.
        id = R.id.topPanel;
        LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
          break missingId;
        }

        id = R.id.leftButton_discrete;
        HorizontalImageTextButton confirmButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
        if (confirmButton == null) {
          break missingId;
        }

        id = R.id.rightButton;
        HorizontalImageTextButton cancelButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
        if (cancelButton == null) {
          break missingId;
        }

        // The view carrying this id must be an EditText or a subclass, or the cast throws
        // ClassCastException.
        id = R.id.inputField;
        EditText inputField = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (inputField == null) {
          break missingId;
        }

        // clearIcon, hintText and footer come from R.id.closeButton, R.id.labelText_filters and
        // R.id.container. In this layout footer must be a RelativeLayout.
        id = R.id.closeButton;
        ImageView clearIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (clearIcon == null) {
          break missingId;
        }

        id = R.id.labelText_filters;
        TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (hintText == null) {
          break missingId;
        }

        id = R.id.container;
        RelativeLayout footer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (footer == null) {
          break missingId;
        }

        return new TextEditorBinding((RelativeLayout) rootView, leftIcon, rightIcon, container, confirmButton, cancelButton, inputField, clearIcon, hintText, footer);
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

   public static TextEditorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

   /**
    * Attachment happens after inflation, so bind always receives the inflated root. attachToParent
    * true with a null parent fails at addView.
    */
   public static TextEditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
   View root = inflater.inflate(R.layout.dialog_text_editor, parent, false);
   if (attachToParent) {
    parent.addView(root);
   }
   return bind(root);
 }

 public RelativeLayout getRoot() {
   return root;
 }
}
