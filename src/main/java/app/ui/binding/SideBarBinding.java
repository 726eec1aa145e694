/*
 * Binds the frames panel's six required views from an existing root. bind searches for each id in
 * field order and, only when all are present, builds a holder whose public fields give the panel's
 * owner the carousel, both tabs and the three buttons. With no inflate method, the side_bar layout
 * has to be inflated or included first, and bind runs on its root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.DiscreteScrollView;

import androidx.viewbinding.ViewBindings;

/**
 * The photo editor's frames panel (layout side_bar): the frame carousel, the tabs for the app's
 * frames and the user's own, the button that opens the frame creator, and apply and cancel.
 */
public final class SideBarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DiscreteScrollView framePicker;

  @NonNull
  public final TextView defaultFramesTab;

  @NonNull
  public final TextView userFramesTab;

  @NonNull
  public final ImageView createFrameButton;

  @NonNull
  public final ImageView applyButton;

  @NonNull
  public final ImageView cancelButton;

  private SideBarBinding(@NonNull LinearLayout rootView, @NonNull DiscreteScrollView framePicker,
      @NonNull TextView defaultFramesTab, @NonNull TextView userFramesTab,
      @NonNull ImageView createFrameButton, @NonNull ImageView applyButton,
      @NonNull ImageView cancelButton) {
    this.rootView = rootView;
    this.framePicker = framePicker;
    this.defaultFramesTab = defaultFramesTab;
    this.userFramesTab = userFramesTab;
    this.createFrameButton = createFrameButton;
    this.applyButton = applyButton;
    this.cancelButton = cancelButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frames_picker;
      // Generic lookup: the DiscreteScrollView type comes from this variable, so an id on a view
      // of another class throws ClassCastException at this line instead of breaking out.
      DiscreteScrollView framePicker = ViewBindings.findChildViewById(rootView, id);
      if (framePicker == null) {
        break missingId;
      }

      id = R.id.frames_default_tab;
      TextView defaultFramesTab = ViewBindings.findChildViewById(rootView, id);
      if (defaultFramesTab == null) {
        break missingId;
      }

      id = R.id.frames_user_tab;
      TextView userFramesTab = ViewBindings.findChildViewById(rootView, id);
      if (userFramesTab == null) {
        break missingId;
      }

      id = R.id.frames_create_button;
      ImageView createFrameButton = ViewBindings.findChildViewById(rootView, id);
      if (createFrameButton == null) {
        break missingId;
      }

      id = R.id.frames_apply_button;
      ImageView applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.frames_cancel_button;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new SideBarBinding((LinearLayout) rootView, framePicker, defaultFramesTab,
          userFramesTab, createFrameButton, applyButton, cancelButton);
    }
    // id names the first of the six that came back null. The ids after it were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
