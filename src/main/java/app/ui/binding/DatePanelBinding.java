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

import y0.a_2;

/**
 * Binding for date_select_panel. Six ids here are also bound by EffectPanelBinding: layoutRight,
 * horizontalButtonAlpha, horizontalButtonMixEffect, topLeftOption, tipSeekBar and
 * parentTextContainer. Renaming any of them in resources breaks both bindings.
 */
public final class DatePanelBinding {
  private final RelativeLayout rootView;

  public final LinearLayout layout;

  public final HorizontalImageTextButton button;

  public final HorizontalImageTextButton button2;

  public final DatePicker datePicker;

  public final ImageView imageView;

  public final TextView textView;

  public final RelativeLayout layout2;

  private DatePanelBinding(RelativeLayout rootView, LinearLayout layout,
      HorizontalImageTextButton button, HorizontalImageTextButton button2,
      DatePicker datePicker, ImageView imageView, TextView textView, RelativeLayout layout2) {
    this.rootView = rootView;
    this.layout = layout;
    this.button = button;
    this.button2 = button2;
    this.datePicker = datePicker;
    this.imageView = imageView;
    this.textView = textView;
    this.layout2 = layout2;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container.
   */
  public static DatePanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and attaches by hand, so bind runs on the new root. If attachToParent is
   * true and parent is null, addView throws.
   */
  public static DatePanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.date_select_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first null lookup ends the search and is the only id reported. layoutRight is stored in
   * the LinearLayout field named layout. The root itself must be a RelativeLayout.
   */
  public static DatePanelBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.layoutRight;
      LinearLayout layout = (LinearLayout) a_2.a(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.horizontalButtonAlpha;
      HorizontalImageTextButton button = (HorizontalImageTextButton) a_2.a(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.horizontalButtonMixEffect;
      HorizontalImageTextButton button2 = (HorizontalImageTextButton) a_2.a(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.dateTimePickerSlider;
      DatePicker datePicker = (DatePicker) a_2.a(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.topLeftOption;
      ImageView imageView = (ImageView) a_2.a(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tipSeekBar;
      TextView textView = (TextView) a_2.a(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.parentTextContainer;
      RelativeLayout layout2 = (RelativeLayout) a_2.a(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      return new DatePanelBinding((RelativeLayout) rootView, layout, button, button2, datePicker,
          imageView, textView, layout2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
