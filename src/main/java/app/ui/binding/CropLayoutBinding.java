/*
 * Builds the activity_image_cropper view tree, or wraps an existing one, and collects its required
 * child views into public final fields. These include the CropImageView and the two
 * HorizontalImageTextButton controls. The inflate overloads create the tree, optionally attach it,
 * and pass the root to bind. bind checks each lookup in a fixed order and throws on the first
 * missing ID, so a binding it returns has every looked-up view set. contentLayout is the root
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
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.cropper.CropImageView;

import androidx.viewbinding.ViewBindings;

public final class CropLayoutBinding {
  /**
   * Root passed to bind, also exposed publicly as contentLayout.
   */
  private final RelativeLayout rootView;

  public final LinearLayout topLinearLayout;

  public final TextView titleText;

  public final LinearLayout bottomLinearLayout;

  /**
   * Bound to R.id.image_text_button. actionButton is the second control of the same class.
   */
  public final HorizontalImageTextButton imageTextButton;

  public final CropImageView cropImageView;

  public final ImageView leftImage;

  public final ImageView centerImage;

  public final ImageView rightImage;

  public final HorizontalImageTextButton actionButton;

  /**
   * Same object as the root. bind assigns it from rootView without a lookup.
   */
  public final RelativeLayout contentLayout;

  public final ImageView iconImage;

  public final RelativeLayout panelLayout;

  public final ImageView closeImage;

  public final TextView captionText;

  public final RelativeLayout footerLayout;

  /**
   * Private, so only bind creates instances, and only after all lookups have succeeded.
   */
  private CropLayoutBinding(RelativeLayout rootView, LinearLayout topLinearLayout,
      TextView titleText, LinearLayout bottomLinearLayout,
      HorizontalImageTextButton imageTextButton, CropImageView cropImageView, ImageView leftImage,
      ImageView centerImage, ImageView rightImage, HorizontalImageTextButton actionButton,
      RelativeLayout contentLayout, ImageView iconImage, RelativeLayout panelLayout,
      ImageView closeImage, TextView captionText, RelativeLayout footerLayout) {
    this.rootView = rootView;
    this.topLinearLayout = topLinearLayout;
    this.titleText = titleText;
    this.bottomLinearLayout = bottomLinearLayout;
    this.imageTextButton = imageTextButton;
    this.cropImageView = cropImageView;
    this.leftImage = leftImage;
    this.centerImage = centerImage;
    this.rightImage = rightImage;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.panelLayout = panelLayout;
    this.closeImage = closeImage;
    this.captionText = captionText;
    this.footerLayout = footerLayout;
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
  public static CropLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CropLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. The parent only shapes layout params here, and the
    // root is added by hand below.
    View root = inflater.inflate(R.layout.activity_image_cropper, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, and the first null leaves the labelled block with id naming that
   * view. A view of the wrong class throws ClassCastException from its cast instead.
   */
  public static CropLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      // id is updated before every lookup so the error message names the view that actually
      // failed.
      id = R.id.top_linear_layout;
      LinearLayout topLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.top_linear_layout);
      if (topLinearLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.bottom_linear_layout;
      LinearLayout bottomLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.bottom_linear_layout);
      if (bottomLinearLayout == null) {
        break missingId;
      }

      id = R.id.image_text_button;
      HorizontalImageTextButton imageTextButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, R.id.image_text_button);
      if (imageTextButton == null) {
        break missingId;
      }

      id = R.id.crop_image_view;
      CropImageView cropImageView = (CropImageView) ViewBindings.findChildViewById(rootView, R.id.crop_image_view);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.left_image;
      ImageView leftImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.left_image);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.center_image;
      ImageView centerImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.center_image);
      if (centerImage == null) {
        break missingId;
      }

      id = R.id.right_image;
      ImageView rightImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.right_image);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.action_button;
      HorizontalImageTextButton actionButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, R.id.action_button);
      if (actionButton == null) {
        break missingId;
      }

      // No lookup and no update to id. A root that is not a RelativeLayout fails this cast.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.icon_image;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_image);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.panel_layout;
      RelativeLayout panelLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.panel_layout);
      if (panelLayout == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView closeImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.close_image);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, R.id.caption_text);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      RelativeLayout footerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.footer_layout);
      if (footerLayout == null) {
        break missingId;
      }

      // Reached only when all lookups found their views.
      return new CropLayoutBinding((RelativeLayout) rootView, topLinearLayout, titleText,
          bottomLinearLayout, imageTextButton, cropImageView, leftImage, centerImage, rightImage,
          actionButton, contentLayout, iconImage, panelLayout, closeImage, captionText,
          footerLayout);
    }
    // Example: if R.id.crop_image_view is absent, the first four lookups pass and the fifth breaks
    // out with id at crop_image_view. getResourceName then turns that ID into a name of the form
    // package:id/crop_image_view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException whose message carries that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
