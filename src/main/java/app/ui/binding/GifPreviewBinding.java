/*
 * Binds the gif_preview layout, a RelativeLayout holding a header and a footer LinearLayout, two
 * HorizontalImageTextButton views, an ImageView, a GifImageView, two TextViews and an inner
 * RelativeLayout. The one-argument inflate delegates to the three-argument form with no parent.
 * That form inflates, attaches only on request, and passes the root to bind. bind resolves the
 * nine children by id in order and throws a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;

import pl.droidsonroids.gif.GifImageView;

public final class GifPreviewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final HorizontalImageTextButton buttonOne;

  @NonNull
  public final HorizontalImageTextButton buttonTwo;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final GifImageView gifImage;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final RelativeLayout bottomLayout;

  private GifPreviewBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout headerLayout,
      @NonNull HorizontalImageTextButton buttonOne,
      @NonNull HorizontalImageTextButton buttonTwo, @NonNull TextView labelText,
      @NonNull LinearLayout footerLayout, @NonNull ImageView previewImage,
      @NonNull GifImageView gifImage, @NonNull TextView captionText,
      @NonNull RelativeLayout bottomLayout) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.buttonOne = buttonOne;
    this.buttonTwo = buttonTwo;
    this.labelText = labelText;
    this.footerLayout = footerLayout;
    this.previewImage = previewImage;
    this.gifImage = gifImage;
    this.captionText = captionText;
    this.bottomLayout = bottomLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached; the caller must add it somewhere itself.
   */
  @NonNull
  public static GifPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GifPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater returns the layout's own root, which
    // bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.gif_preview, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GifPreviewBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // Each break jumps past the return to the error path with id still set to the lookup that
    // failed.
    missingId: {
      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.preview_button_one;
      HorizontalImageTextButton buttonOne = ViewBindings.findChildViewById(rootView, id);
      if (buttonOne == null) {
        break missingId;
      }

      id = R.id.preview_button_two;
      HorizontalImageTextButton buttonTwo = ViewBindings.findChildViewById(rootView, id);
      if (buttonTwo == null) {
        break missingId;
      }

      id = R.id.preview_label;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      // The view with id gif_image must be a GifImageView; a view of another class with this id
      // fails the assignment cast with ClassCastException.
      id = R.id.gif_image;
      GifImageView gifImage = ViewBindings.findChildViewById(rootView, id);
      if (gifImage == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root must be a RelativeLayout or the cast
      // throws.
      return new GifPreviewBinding((RelativeLayout) rootView, headerLayout, buttonOne, buttonTwo,
          labelText, footerLayout, previewImage, gifImage, captionText, bottomLayout);
    }
    // For example, if footer_layout is absent, id still holds its value and the message ends with
    // its package:id/footer_layout name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
