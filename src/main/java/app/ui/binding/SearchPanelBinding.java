/*
 * Gives typed access to the views of the search_panel layout, built either by inflate, which
 * creates the layout and hands its root to bind, or by calling bind on a root that already exists.
 * bind looks up thirteen children by ID in a fixed order and throws naming the first one absent;
 * only when all are found does it build the binding. Several fields are filled from IDs whose
 * names differ from the field names, among them overlayImage, titleText and footerPanel, which
 * EffectSettingsBinding also looks up.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;

import androidx.viewbinding.ViewBindings;

public final class SearchPanelBinding {
  /**
   * bind casts the given root to RelativeLayout, so search_panel must have one at its top.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final HorizontalImageTextButton backButton;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final HorizontalImageTextButton clearButton;

  @NonNull
  public final TextView titleLabel;

  /**
   * Filled from the overlayImage ID, not from an ID named leftIcon.
   */
  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final EditText queryField;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final LinearLayout footerContainer;

  /**
   * Filled from the titleText ID; titleLabel is a separate view found under its own ID.
   */
  @NonNull
  public final TextView emptyText;

  /**
   * Holds the child found under the footerPanel ID; it is a separate view from rootView.
   */
  @NonNull
  public final RelativeLayout panelRoot;

  /**
   * Parameter order matches bind's constructor call slot by slot, which alone decides which lookup
   * result lands in each field.
   */
  private SearchPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout headerContainer, @NonNull HorizontalImageTextButton backButton,
      @NonNull RecyclerView resultList, @NonNull LinearLayout searchContainer,
      @NonNull ImageView searchIcon, @NonNull HorizontalImageTextButton clearButton,
      @NonNull TextView titleLabel, @NonNull ImageView leftIcon, @NonNull EditText queryField,
      @NonNull ImageView rightIcon, @NonNull LinearLayout footerContainer,
      @NonNull TextView emptyText, @NonNull RelativeLayout panelRoot) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.backButton = backButton;
    this.resultList = resultList;
    this.searchContainer = searchContainer;
    this.searchIcon = searchIcon;
    this.clearButton = clearButton;
    this.titleLabel = titleLabel;
    this.leftIcon = leftIcon;
    this.queryField = queryField;
    this.rightIcon = rightIcon;
    this.footerContainer = footerContainer;
    this.emptyText = emptyText;
    this.panelRoot = panelRoot;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * A caller with no parent passes null and false; with true, parent must be non-null because
   * addView is called on it.
   */
  @NonNull
  public static SearchPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the new root instead of parent, so bind searches from the
    // right view; attaching, when asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.search_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from headerContainer to footerPanel, so with several views absent the error names
   * the earliest in that order.
   */
  @NonNull
  public static SearchPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.backButton;
      HorizontalImageTextButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.resultList;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.clearButton;
      HorizontalImageTextButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The ID searched is overlayImage; renaming the leftIcon field does not change which view is
      // found.
      id = R.id.overlayImage;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.queryField;
      EditText queryField = ViewBindings.findChildViewById(rootView, id);
      if (queryField == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.footerContainer;
      LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = R.id.titleText;
      // The titleText ID feeds the emptyText field here, while titleLabel above has its own ID.
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.footerPanel;
      RelativeLayout panelRoot = ViewBindings.findChildViewById(rootView, id);
      if (panelRoot == null) {
        break missingId;
      }

      // The root is cast only after all thirteen lookups succeed, so a root of another type fails
      // here with ClassCastException.
      return new SearchPanelBinding((RelativeLayout) rootView, headerContainer, backButton, resultList,
          searchContainer, searchIcon, clearButton, titleLabel, leftIcon, queryField, rightIcon,
          footerContainer, emptyText, panelRoot);
    }
    // For example, if searchIcon is absent, the message ends with a name of the form
    // package:id/searchIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
