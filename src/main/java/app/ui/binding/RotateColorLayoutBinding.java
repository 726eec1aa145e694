/*
 * Builds the activity_photo_to_video view tree, or wraps an existing one, and gathers its required
 * child views into public final fields. These include a ColorSeekBar, a RotateLayout, a
 * MainTextureFitView and two GifImageViews. The inflate overloads create the tree, optionally
 * attach it, and pass the root to bind. bind looks up each view in a fixed order and throws on the
 * first missing ID, so a binding it returns has every looked-up view set. rightLayout is the root
 * itself, not a child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.ColorSeekBar;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.RotateLayout;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.movableimageview.MainTextureFitView;

import pl.droidsonroids.gif.GifImageView;

import androidx.viewbinding.ViewBindings;

public final class RotateColorLayoutBinding {
  /**
   * Root passed to bind, also exposed publicly as rightLayout.
   */
  private final RelativeLayout rootView;

  public final ColorSeekBar colorSeekBar;

  public final RotateLayout rotateLayout;

  /**
   * Bound to R.id.content_layout.
   */
  public final RelativeLayout frameLayout;

  /**
   * Bound to R.id.badge_image.
   */
  public final ImageView previewImage;

  public final LinearLayout optionsLayout;

  /**
   * Bound to R.id.dynamic_frame and cast to RelativeLayout, so the view under that ID must be a
   * RelativeLayout or a subclass of it.
   */
  public final RelativeLayout leftLayout;

  public final RelativeLayout rightLayout;

  /**
   * Bound to R.id.animated_gif. overlayGif is the other GifImageView.
   */
  public final GifImageView animatedGif;

  public final ImageView iconImage;

  /**
   * Bound to R.id.panel_layout.
   */
  public final RelativeLayout innerLayout;

  /**
   * Bound to R.id.caption_layout.
   */
  public final LinearLayout listLayout;

  /**
   * Bound to R.id.fit_image.
   */
  public final MainTextureFitView textureImage;

  /**
   * Bound to R.id.subtitle_text, while subtitleText below is bound to R.id.caption_text. Check
   * bind before swapping their uses.
   */
  public final TextView titleText;

  public final TextView subtitleText;

  public final RelativeLayout bottomLayout;

  /**
   * Bound to R.id.gif_image.
   */
  public final GifImageView overlayGif;

  /**
   * Private, so only bind creates instances, after all lookups have succeeded.
   */
  private RotateColorLayoutBinding(RelativeLayout rootView, ColorSeekBar colorSeekBar,
      RotateLayout rotateLayout, RelativeLayout frameLayout, ImageView previewImage,
      LinearLayout optionsLayout, RelativeLayout leftLayout, RelativeLayout rightLayout,
      GifImageView animatedGif, ImageView iconImage, RelativeLayout innerLayout,
      LinearLayout listLayout, MainTextureFitView textureImage, TextView titleText,
      TextView subtitleText, RelativeLayout bottomLayout, GifImageView overlayGif) {
    this.rootView = rootView;
    this.colorSeekBar = colorSeekBar;
    this.rotateLayout = rotateLayout;
    this.frameLayout = frameLayout;
    this.previewImage = previewImage;
    this.optionsLayout = optionsLayout;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.animatedGif = animatedGif;
    this.iconImage = iconImage;
    this.innerLayout = innerLayout;
    this.listLayout = listLayout;
    this.textureImage = textureImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.bottomLayout = bottomLayout;
    this.overlayGif = overlayGif;
  }

  /**
   * After the one-argument inflate, the caller must attach this root itself, because that overload
   * never adds it to a parent.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and false, so nothing is attached and no parent layout params are applied.
   */
  public static RotateColorLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RotateColorLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The parent only shapes layout params, and the root is
    // added by hand below.
    View root = inflater.inflate(R.layout.activity_photo_to_video, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A fixed chain of lookups inside the labelled block. The first null breaks out with id naming
   * that view, and a wrong view class throws ClassCastException from its cast instead.
   */
  public static RotateColorLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup is what lets the error name the view that failed, not the
      // one before it.
      id = R.id.color_seek_bar;
      ColorSeekBar colorSeekBar = (ColorSeekBar) ViewBindings.findChildViewById(rootView, R.id.color_seek_bar);
      if (colorSeekBar == null) {
        break missingId;
      }

      id = R.id.rotate_layout;
      RotateLayout rotateLayout = (RotateLayout) ViewBindings.findChildViewById(rootView, R.id.rotate_layout);
      if (rotateLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      RelativeLayout frameLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.content_layout);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView previewImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.badge_image);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.options_layout;
      LinearLayout optionsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.options_layout);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.dynamic_frame;
      RelativeLayout leftLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.dynamic_frame);
      if (leftLayout == null) {
        break missingId;
      }

      // No lookup and no update to id. A root that is not a RelativeLayout makes this cast throw
      // ClassCastException.
      RelativeLayout rightLayout = (RelativeLayout) rootView;

      id = R.id.animated_gif;
      GifImageView animatedGif = (GifImageView) ViewBindings.findChildViewById(rootView, R.id.animated_gif);
      if (animatedGif == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_image);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.panel_layout;
      RelativeLayout innerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.panel_layout);
      if (innerLayout == null) {
        break missingId;
      }

      id = R.id.caption_layout;
      LinearLayout listLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.caption_layout);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.fit_image;
      MainTextureFitView textureImage = (MainTextureFitView) ViewBindings.findChildViewById(rootView, R.id.fit_image);
      if (textureImage == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.caption_text);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      RelativeLayout bottomLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.footer_layout);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.gif_image;
      GifImageView overlayGif = (GifImageView) ViewBindings.findChildViewById(rootView, R.id.gif_image);
      if (overlayGif == null) {
        break missingId;
      }

      // Reached only when every lookup found its view.
      return new RotateColorLayoutBinding((RelativeLayout) rootView, colorSeekBar, rotateLayout,
          frameLayout, previewImage, optionsLayout, leftLayout, rightLayout, animatedGif, iconImage,
          innerLayout, listLayout, textureImage, titleText, subtitleText, bottomLayout, overlayGif);
    }
    // Example: if R.id.subtitle_text is absent, the eleven earlier lookups and the root cast
    // succeed, then the block breaks with id at subtitle_text. getResourceName then gives a name
    // of the form package:id/subtitle_text.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as a NullPointerException whose message carries that resource name, which tells the
    // caller which view the layout lacked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
