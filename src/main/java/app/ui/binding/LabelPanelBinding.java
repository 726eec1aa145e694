package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;

import y0.a_2;

/**
 * Binding for label_panel, whose single required view is the label text. The root must be a
 * RelativeLayout.
 */
public final class LabelPanelBinding {
  private final RelativeLayout rootView;

  public final TextView textView;

  private LabelPanelBinding(RelativeLayout rootView, TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated detached and added by hand, so bind sees the layout's own root. parent
   * must be non-null when attachToParent is true.
   */
  public static LabelPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.label_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LabelPanelBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.labelTextView;
      TextView textView = (TextView) a_2.a(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new LabelPanelBinding((RelativeLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
