/*
 * Binds the date-stamp panel's views from a root the caller already holds. bind looks up each
 * required id in a fixed order and, once all seven are found, wraps them with the root in an
 * immutable holder whose public fields the panel's owner reads directly. No inflate entry point
 * exists, so the layout must be inflated or included before bind is called.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import maa.vaporwave_editor_glitch_vhs_trippy.R;

import androidx.viewbinding.ViewBindings;

/**
 * The photo editor's date-stamp panel (layout filter_panel): the VHS and Fuji tabs with their
 * labels, the button that shows and picks the date, and apply and cancel.
 */
public final class FilterPanelBinding {
  /**
   * Kept as the LinearLayout it was cast to in bind, so getRoot needs no further cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout vhsTab;

  @NonNull
  public final LinearLayout fujiTab;

  @NonNull
  public final TextView vhsLabel;

  @NonNull
  public final TextView fujiLabel;

  @NonNull
  public final TextView dateButton;

  @NonNull
  public final ImageView applyButton;

  @NonNull
  public final ImageView cancelButton;

  private FilterPanelBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout vhsTab,
      @NonNull LinearLayout fujiTab, @NonNull TextView vhsLabel, @NonNull TextView fujiLabel,
      @NonNull TextView dateButton, @NonNull ImageView applyButton,
      @NonNull ImageView cancelButton) {
    this.rootView = rootView;
    this.vhsTab = vhsTab;
    this.fujiTab = fujiTab;
    this.vhsLabel = vhsLabel;
    this.fujiLabel = fujiLabel;
    this.dateButton = dateButton;
    this.applyButton = applyButton;
    this.cancelButton = cancelButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterPanelBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup under way. When a break leaves the labelled block, it still names
    // the view that failed, and that is the id the error message reports.
    int id;
    missingId: {
      id = R.id.stamp_vhs_tab;
      // findChildViewById is generic, so this variable fixes the expected type. A view with this
      // id but another class fails here with ClassCastException, not with the missing-view error.
      LinearLayout vhsTab = ViewBindings.findChildViewById(rootView, id);
      if (vhsTab == null) {
        break missingId;
      }

      id = R.id.stamp_fuji_tab;
      LinearLayout fujiTab = ViewBindings.findChildViewById(rootView, id);
      if (fujiTab == null) {
        break missingId;
      }

      id = R.id.stamp_vhs_label;
      TextView vhsLabel = ViewBindings.findChildViewById(rootView, id);
      if (vhsLabel == null) {
        break missingId;
      }

      id = R.id.stamp_fuji_label;
      TextView fujiLabel = ViewBindings.findChildViewById(rootView, id);
      if (fujiLabel == null) {
        break missingId;
      }

      id = R.id.stamp_date_button;
      TextView dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
        break missingId;
      }

      id = R.id.stamp_apply_button;
      ImageView applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.stamp_cancel_button;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the panel's root is not a LinearLayout, even when
      // all seven children were found.
      return new FilterPanelBinding((LinearLayout) rootView, vhsTab, fujiTab, vhsLabel, fujiLabel,
          dateButton, applyButton, cancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
