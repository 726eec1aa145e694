/*
 * Wraps the three required children of a LinearLayout-rooted color panel into typed public fields.
 * bind looks each one up by id in a fixed order and, at the first one not found, throws a
 * NullPointerException naming that id's resource; otherwise it casts the root to LinearLayout and
 * builds the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.ColorSeekBar;

import androidx.viewbinding.ViewBindings;

public final class ColorPanelBinding {
  private final LinearLayout rootView;

  public final ImageView closeButton;

  public final ColorSeekBar colorSeekBar;

  public final TextView textView;

  private ColorPanelBinding(LinearLayout rootView, ImageView closeButton,
      ColorSeekBar colorSeekBar, TextView textView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.colorSeekBar = colorSeekBar;
    this.textView = textView;
  }

  public static ColorPanelBinding bind(View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the return while id still holds the id
    // that failed, so only the first missing view is reported.
    missingId: {
      id = R.id.imageView1;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.colorBarTop;
      ColorSeekBar colorSeekBar = (ColorSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (colorSeekBar == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ColorPanelBinding((LinearLayout) rootView, closeButton, colorSeekBar, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
