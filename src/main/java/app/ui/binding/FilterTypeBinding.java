/*
 * View binding for the label_panel layout, holding its root and the single required label
 * TextView. inflate builds the view and hands it to bind, which returns a binding only if the
 * label is found and throws otherwise.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;

import androidx.viewbinding.ViewBindings;

public final class FilterTypeBinding {
  private final RelativeLayout rootView;

  public final TextView label;

  private FilterTypeBinding(RelativeLayout rootView, TextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FilterTypeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.label_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one lookup the labeled block still reports which ID is missing: if labelTextView is
   * absent, the message ends in that view's resource name.
   */
  public static FilterTypeBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.labelTextView;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new FilterTypeBinding((RelativeLayout) rootView, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
