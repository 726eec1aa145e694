package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;

import y0.a_2;

/**
 * Binding for the list_item layout. It has no single-argument inflate, so callers always pass a
 * parent explicitly, even if it is null.
 */
public final class ItemPanelBinding {
  private final LinearLayout rootView;

  public final TextView textView;

  public final TextView textView2;

  public final ImageView imageView;

  public final ImageView imageView2;

  private ItemPanelBinding(LinearLayout rootView, TextView textView, TextView textView2,
      ImageView imageView, ImageView imageView2) {
    this.rootView = rootView;
    this.textView = textView;
    this.textView2 = textView2;
    this.imageView = imageView;
    this.imageView2 = imageView2;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToRoot false, inflate still uses a non-null parent to build the root's layout
   * params, so the item keeps the sizes declared in XML. The root is attached only when
   * attachToParent is true, and that case needs a non-null parent.
   */
  public static ItemPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Four ids are checked in order. The first null ends the search and is the only one named in the
   * error. The root must be a LinearLayout.
   */
  public static ItemPanelBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.effectName;
      TextView textView = (TextView) a_2.a(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.totalEffectApplied;
      TextView textView2 = (TextView) a_2.a(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.effectIcon;
      ImageView imageView = (ImageView) a_2.a(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.effectPresenterButton;
      ImageView imageView2 = (ImageView) a_2.a(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      return new ItemPanelBinding((LinearLayout) rootView, textView, textView2, imageView, imageView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
