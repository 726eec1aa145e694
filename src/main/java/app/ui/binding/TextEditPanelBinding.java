/*
 * Binds the text_edit_panel layout to typed fields. inflate builds the tree from
 * R.layout.text_edit_panel, and bind resolves ten required children by ID in a fixed order,
 * throwing for the first absent one. The private constructor then stores them together with the
 * RelativeLayout root. Several IDs used here, such as firstButton, editText and hintText, also
 * occur in the other bindings; each class resolves them only inside its own layout's tree.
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
import androidx.viewbinding.ViewBindings;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.DiscreteScrollView;

public final class TextEditPanelBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names differ from the IDs: headerRow comes from layoutContainer, cancelButton from
   * firstButton, confirmButton from secondButton, nameField from editText, itemScrollView from
   * horizontalScrollView, thumbnailImage from previewImage, controlRow from linearLayout4,
   * statusText from hintText and bodyLayout from contentLayout.
   */
  @NonNull
  public final LinearLayout headerRow;

  @NonNull
  public final HorizontalImageTextButton cancelButton;

  @NonNull
  public final HorizontalImageTextButton confirmButton;

  @NonNull
  public final EditText nameField;

  @NonNull
  public final DiscreteScrollView itemScrollView;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final LinearLayout controlRow;

  /**
   * Here the field matches its ID, secondScrollView, while ToolPanelBinding reads the same ID into
   * a field named thirdScrollView.
   */
  @NonNull
  public final DiscreteScrollView secondScrollView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final RelativeLayout bodyLayout;

  /**
   * Both scroll view parameters share one type, as do both button parameters, so the argument
   * order in bind alone decides which view lands in which field.
   */
  private TextEditPanelBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout headerRow,
      @NonNull HorizontalImageTextButton cancelButton,
      @NonNull HorizontalImageTextButton confirmButton, @NonNull EditText nameField,
      @NonNull DiscreteScrollView itemScrollView, @NonNull ImageView thumbnailImage,
      @NonNull LinearLayout controlRow, @NonNull DiscreteScrollView secondScrollView,
      @NonNull TextView statusText, @NonNull RelativeLayout bodyLayout) {
    this.rootView = rootView;
    this.headerRow = headerRow;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.nameField = nameField;
    this.itemScrollView = itemScrollView;
    this.thumbnailImage = thumbnailImage;
    this.controlRow = controlRow;
    this.secondScrollView = secondScrollView;
    this.statusText = statusText;
    this.bodyLayout = bodyLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root detached and its layout_ attributes unapplied.
   */
  @NonNull
  public static TextEditPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, so the inflater returns the layout root, not parent. addView
   * then attaches it when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static TextEditPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.text_edit_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If, say, editText and hintText are both absent, the message names editText, because it is
   * looked up first.
   */
  @NonNull
  public static TextEditPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // id is set before each lookup, so a break leaves it holding the failed ID for the message
    // below.
    missingId: {
      id = R.id.layoutContainer;
      LinearLayout headerRow = ViewBindings.findChildViewById(rootView, R.id.layoutContainer);
      if (headerRow == null) {
        break missingId;
      }

      id = R.id.firstButton;
      HorizontalImageTextButton cancelButton = ViewBindings.findChildViewById(rootView, R.id.firstButton);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.secondButton;
      HorizontalImageTextButton confirmButton = ViewBindings.findChildViewById(rootView, R.id.secondButton);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText nameField = ViewBindings.findChildViewById(rootView, R.id.editText);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      DiscreteScrollView itemScrollView = ViewBindings.findChildViewById(rootView, R.id.horizontalScrollView);
      if (itemScrollView == null) {
        break missingId;
      }

      id = R.id.previewImage;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, R.id.previewImage);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout controlRow = ViewBindings.findChildViewById(rootView, R.id.linearLayout4);
      if (controlRow == null) {
        break missingId;
      }

      id = R.id.secondScrollView;
      DiscreteScrollView secondScrollView = ViewBindings.findChildViewById(rootView, R.id.secondScrollView);
      if (secondScrollView == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView statusText = ViewBindings.findChildViewById(rootView, R.id.hintText);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      RelativeLayout bodyLayout = ViewBindings.findChildViewById(rootView, R.id.contentLayout);
      if (bodyLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException here, after
      // all ten lookups have passed.
      return new TextEditPanelBinding((RelativeLayout) rootView, headerRow, cancelButton,
          confirmButton, nameField, itemScrollView, thumbnailImage, controlRow, secondScrollView,
          statusText, bodyLayout);
    }
    // getResourceName turns the numeric id into its full name, so the message identifies the view
    // by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
