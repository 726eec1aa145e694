/*
 * Turns a font_item view tree into a holder of its two text views. It can inflate the layout and
 * bind it, or bind a root made elsewhere. bind checks label before preview and stops at the first
 * one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.richtext.PlaceHolderTextStyle;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for font_item: a font name label and a styled text preview. The root must be a
 * LinearLayout.
 */
public final class FontItemBinding {
  private final LinearLayout rootView;

  public final PlaceHolderTextStyle label;

  public final PlaceHolderTextStyle preview;

  private FontItemBinding(LinearLayout rootView, PlaceHolderTextStyle label,
      PlaceHolderTextStyle preview) {
    this.rootView = rootView;
    this.label = label;
    this.preview = preview;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FontItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the returned View is the layout's root rather
    // than the parent, while a non-null parent still supplies layout params. Passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.font_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FontItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.label;
      PlaceHolderTextStyle label = (PlaceHolderTextStyle) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.preview;
      PlaceHolderTextStyle preview = (PlaceHolderTextStyle) ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      return new FontItemBinding((LinearLayout) rootView, label, preview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
