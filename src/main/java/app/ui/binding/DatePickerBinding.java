/*
 * View binding for the date_select_panel layout: it inflates the layout, finds seven required
 * child views by ID and keeps them as final fields next to the root. Both inflate variants end in
 * bind, which checks each view in a fixed order and throws on the first one absent, so a returned
 * binding never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;

import androidx.viewbinding.ViewBindings;

public final class DatePickerBinding {
  private final RelativeLayout rootView;

  public final LinearLayout layout;

  public final HorizontalImageTextButton cancelButton;

  public final HorizontalImageTextButton confirmButton;

  public final DatePicker datePicker;

  public final ImageView imageView;

  public final TextView headerText;

  public final RelativeLayout layout2;

  private DatePickerBinding(RelativeLayout rootView, LinearLayout layout,
      HorizontalImageTextButton cancelButton, HorizontalImageTextButton confirmButton,
      DatePicker datePicker, ImageView imageView, TextView headerText, RelativeLayout layout2) {
    this.rootView = rootView;
    this.layout = layout;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.datePicker = datePicker;
    this.imageView = imageView;
    this.headerText = headerText;
    this.layout2 = layout2;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, leaving the caller to place getRoot() in a view
   * hierarchy.
   */
  public static DatePickerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DatePickerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false and attaching is done by hand below; with attachToParent true
    // the parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.date_select_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DatePickerBinding bind(View rootView) {
    int id;
    // The labeled block is a single exit: each failed lookup breaks out with id still holding the
    // ID just tried, so the message below names exactly the first missing view.
    missingId: {
      id = R.id.layoutRight;
      LinearLayout layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.horizontalButtonAlpha;
      HorizontalImageTextButton cancelButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.horizontalButtonMixEffect;
      HorizontalImageTextButton confirmButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.dateTimePickerSlider;
      DatePicker datePicker = (DatePicker) ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.topLeftOption;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tipSeekBar;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.parentTextContainer;
      RelativeLayout layout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding a view of another type fails with a
      // ClassCastException even when every child is found.
      return new DatePickerBinding((RelativeLayout) rootView, layout, cancelButton, confirmButton, datePicker,
          imageView, headerText, layout2);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
