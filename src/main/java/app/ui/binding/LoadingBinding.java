/*
 * Gives the loading dialog typed access to its title and message text views, either by inflating
 * loading_dialog itself or by binding a root made elsewhere. The one-argument inflate is for
 * callers that have no container to pass.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for loading_dialog: a title and a message under it. The root must be a LinearLayout.
 */
public final class LoadingBinding {
  private final LinearLayout rootView;

  public final TextView messageText;

  public final TextView titleText;

  private LoadingBinding(LinearLayout rootView, TextView messageText, TextView titleText) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LoadingBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater cannot build layout params, so the root's XML layout_width
    // and layout_height are not applied until whoever adds the view supplies params.
    return inflate(inflater, null, false);
  }

  public static LoadingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoadingBinding bind(View rootView) {
    int id;
    missingId: {
      // messageText is checked before titleText, so if both are absent only messageText is named
      // in the error.
      id = R.id.messageText;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new LoadingBinding((LinearLayout) rootView, messageText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
