/*
 * Wraps the placeholder_text layout, whose RelativeLayout root must contain one
 * PlaceHolderTextStyle child with the ID tvPlaceHolderViewText. inflate builds the tree, and bind
 * checks for that child before storing it next to the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.richtext.PlaceHolderTextStyle;

public final class PlaceholderTextBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PlaceHolderTextStyle placeholderText;

  private PlaceholderTextBinding(@NonNull RelativeLayout rootView,
      @NonNull PlaceHolderTextStyle placeholderText) {
    this.rootView = rootView;
    this.placeholderText = placeholderText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload here, so callers always pass a parent (possibly null) and say
   * whether to attach. The inflater itself never attaches; addView does, and it needs a non-null
   * parent when attachToParent is true.
   */
  @NonNull
  public static PlaceholderTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.placeholder_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceholderTextBinding bind(@NonNull View rootView) {
    // The only required child; if it is missing, it is reported by its ID.
    int id;
    missingId: {
      id = R.id.tvPlaceHolderViewText;
      PlaceHolderTextStyle placeholderText = ViewBindings.findChildViewById(rootView, R.id.tvPlaceHolderViewText);
      if (placeholderText == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so an absent child is reported before a
      // wrong root type could be.
      return new PlaceholderTextBinding((RelativeLayout) rootView, placeholderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
