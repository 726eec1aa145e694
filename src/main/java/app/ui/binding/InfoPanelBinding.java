/*
 * Binds the seven required children of a LinearLayout-rooted info panel, four image views and
 * three text views. bind looks them up by id in a fixed order, throws a NullPointerException
 * naming the first missing id, and otherwise casts the root to LinearLayout and builds the
 * binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;

import androidx.viewbinding.ViewBindings;

/**
 * Fields are numbered in lookup order per type, not named after their ids: textView holds
 * dumpVideoButton, imageView to imageView3 hold the previous, next and exit navigator ids,
 * textView2 the indicator text, imageView4 the video-stopped view and textView3 the video saver.
 */
public final class InfoPanelBinding {
  private final LinearLayout rootView;

  public final TextView textView;

  public final ImageView imageView;

  public final ImageView imageView2;

  public final ImageView imageView3;

  public final TextView textView2;

  public final ImageView imageView4;

  public final TextView textView3;

  private InfoPanelBinding(LinearLayout rootView, TextView textView, ImageView imageView,
      ImageView imageView2, ImageView imageView3, TextView textView2, ImageView imageView4,
      TextView textView3) {
    this.rootView = rootView;
    this.textView = textView;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.textView2 = textView2;
    this.imageView4 = imageView4;
    this.textView3 = textView3;
  }

  public static InfoPanelBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.dumpVideoButton;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.previousInfoToolTipsButton;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.nextInfoToolTipsButton;
      ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.infoToolTipsNavigatorExit;
      ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.toolTipsNavigationIndicatorText;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.infoToolTipsNavigationVideoIsStopped;
      ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.infoToolTipsNavigatorVideoSaver;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // Reached only if all seven lookups returned non-null; the root cast can still fail with
      // ClassCastException if the given root is not a LinearLayout.
      return new InfoPanelBinding((LinearLayout) rootView, textView, imageView, imageView2, imageView3,
          textView2, imageView4, textView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
