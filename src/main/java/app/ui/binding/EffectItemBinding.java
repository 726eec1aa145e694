/*
 * View binding for the list_item layout: inflate creates the row and bind fetches its four
 * required children, two TextViews and two ImageViews, into final fields. bind checks them in
 * declaration order and throws a NullPointerException naming the first ID it cannot find, so
 * callers get either every view or an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;

import androidx.viewbinding.ViewBindings;

public final class EffectItemBinding {
  private final LinearLayout rootView;

  public final TextView name;

  public final TextView badge;

  public final ImageView image;

  public final ImageView selectedMark;

  private EffectItemBinding(LinearLayout rootView, TextView name, TextView badge,
      ImageView image, ImageView selectedMark) {
    this.rootView = rootView;
    this.name = name;
    this.badge = badge;
    this.image = image;
    this.selectedMark = selectedMark;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static EffectItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false still lets parent supply layout params for the root,
    // while attaching is left to the attachToParent flag; a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EffectItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.effectName;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.totalEffectApplied;
      TextView badge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.effectIcon;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.effectPresenterButton;
      ImageView selectedMark = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (selectedMark == null) {
        break missingId;
      }

      // Because of the cast, the root of the bound view must be a LinearLayout.
      return new EffectItemBinding((LinearLayout) rootView, name, badge, image, selectedMark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
