/*
 * Binds an already inflated toolbar layout whose tree holds a button container, a horizontal
 * scroll view and ten image-text buttons, each exposed as a final field. bind resolves the twelve
 * children by ID in a fixed order, throws naming the first one absent, and otherwise casts the
 * root to LinearLayout and builds the binding. Two fields take their view from differently named
 * IDs: firstButton from backButton and sixthButton from labelEight.
 */
package app.ui.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;

import androidx.viewbinding.ViewBindings;

public final class ToolbarButtonsBinding {
  /**
   * bind casts its argument to LinearLayout, so the bound view must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  /**
   * Filled from the backButton ID, the same ID SearchPanelBinding uses for its back button.
   */
  @NonNull
  public final HorizontalImageTextButton firstButton;

  @NonNull
  public final HorizontalImageTextButton secondButton;

  @NonNull
  public final HorizontalScrollView buttonScroll;

  @NonNull
  public final HorizontalImageTextButton thirdButton;

  @NonNull
  public final HorizontalImageTextButton fourthButton;

  @NonNull
  public final HorizontalImageTextButton fifthButton;

  /**
   * Filled from the labelEight ID, which TimelineLabelsBinding reads as a TextView; in this layout
   * the view under that ID must be a HorizontalImageTextButton.
   */
  @NonNull
  public final HorizontalImageTextButton sixthButton;

  @NonNull
  public final HorizontalImageTextButton seventhButton;

  @NonNull
  public final HorizontalImageTextButton eighthButton;

  @NonNull
  public final HorizontalImageTextButton ninthButton;

  @NonNull
  public final HorizontalImageTextButton tenthButton;

  /**
   * buttonScroll sits between secondButton and thirdButton in this parameter list, matching bind's
   * lookup order and its constructor call.
   */
  private ToolbarButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull HorizontalImageTextButton firstButton,
      @NonNull HorizontalImageTextButton secondButton, @NonNull HorizontalScrollView buttonScroll,
      @NonNull HorizontalImageTextButton thirdButton,
      @NonNull HorizontalImageTextButton fourthButton,
      @NonNull HorizontalImageTextButton fifthButton,
      @NonNull HorizontalImageTextButton sixthButton,
      @NonNull HorizontalImageTextButton seventhButton,
      @NonNull HorizontalImageTextButton eighthButton,
      @NonNull HorizontalImageTextButton ninthButton,
      @NonNull HorizontalImageTextButton tenthButton) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.buttonScroll = buttonScroll;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.sixthButton = sixthButton;
    this.seventhButton = seventhButton;
    this.eighthButton = eighthButton;
    this.ninthButton = ninthButton;
    this.tenthButton = tenthButton;
  }

  /**
   * Takes a root built elsewhere; lookups run from buttonContainer to tenthButton, so with several
   * views absent only the earliest is named.
   */
  @NonNull
  public static ToolbarButtonsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      // The ID searched is backButton, not firstButton.
      id = R.id.backButton;
      HorizontalImageTextButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.secondButton;
      HorizontalImageTextButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.buttonScroll;
      HorizontalScrollView buttonScroll = ViewBindings.findChildViewById(rootView, id);
      if (buttonScroll == null) {
        break missingId;
      }

      id = R.id.thirdButton;
      HorizontalImageTextButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.fourthButton;
      HorizontalImageTextButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = R.id.fifthButton;
      HorizontalImageTextButton fifthButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      // The ID searched is labelEight; a view under it of another type makes this assignment throw
      // ClassCastException before the null check is reached.
      id = R.id.labelEight;
      HorizontalImageTextButton sixthButton = ViewBindings.findChildViewById(rootView, id);
      if (sixthButton == null) {
        break missingId;
      }

      id = R.id.seventhButton;
      HorizontalImageTextButton seventhButton = ViewBindings.findChildViewById(rootView, id);
      if (seventhButton == null) {
        break missingId;
      }

      id = R.id.eighthButton;
      HorizontalImageTextButton eighthButton = ViewBindings.findChildViewById(rootView, id);
      if (eighthButton == null) {
        break missingId;
      }

      id = R.id.ninthButton;
      HorizontalImageTextButton ninthButton = ViewBindings.findChildViewById(rootView, id);
      if (ninthButton == null) {
        break missingId;
      }

      id = R.id.tenthButton;
      HorizontalImageTextButton tenthButton = ViewBindings.findChildViewById(rootView, id);
      if (tenthButton == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups succeed, so a root of another type fails
      // here with ClassCastException.
      return new ToolbarButtonsBinding((LinearLayout) rootView, buttonContainer, firstButton,
          secondButton, buttonScroll, thirdButton, fourthButton, fifthButton, sixthButton,
          seventhButton, eighthButton, ninthButton, tenthButton);
    }
    // For example, if buttonScroll is absent, the message ends with a name of the form
    // package:id/buttonScroll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
