/*
 * Builds the activity_photo_editor view tree, or wraps one that already exists, and gathers its
 * required child views into public final fields so callers can reach them without repeated
 * lookups. The inflate overloads create the tree from R.layout.activity_photo_editor, optionally
 * attach it, and then pass the root to bind. bind looks up each child in a fixed order. It either
 * returns a populated instance or throws on the first ID it cannot find, so a binding returned by
 * bind has every looked-up view set. Instances hold no other state, and getRoot hands back the
 * same root that bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.ColorSeekBar;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.DynamicFrameLayout;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.RotateLayout;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.movableimageview.MainImageView;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.movableimageview.MainTextureFitView;
import maa.jaltefen.ui.views.sticker.StickerView;

import pl.droidsonroids.gif.GifImageView;

import androidx.viewbinding.ViewBindings;

public final class ColorPanelLayoutBinding {
  /**
   * Root passed to bind. The same object is also exposed as bodyLayout, because bind casts
   * rootView for both.
   */
  private final RelativeLayout rootView;

  /**
   * Found under R.id.menu_linear_layout. Several field names here do not match their IDs, so check
   * bind before renaming a field or reusing an ID.
   */
  public final LinearLayout topLinearLayout;

  public final LinearLayout middleLinearLayout;

  public final ColorSeekBar colorSeekBar;

  public final RotateLayout rotateLayout;

  /**
   * Bound to R.id.content_layout.
   */
  public final RelativeLayout toolbarLayout;

  public final LinearLayout sideLinearLayout;

  /**
   * Bound to R.id.badge_image, not an icon ID.
   */
  public final ImageView iconImage;

  /**
   * Bound to R.id.options_layout.
   */
  public final LinearLayout listLinearLayout;

  public final LinearLayout panelLinearLayout;

  /**
   * Bound to R.id.thumb_image, not R.id.badge_image, which feeds iconImage.
   */
  public final ImageView badgeImage;

  public final DynamicFrameLayout dynamicFrame;

  public final LinearLayout groupLayout;

  /**
   * Same object as the root. bind takes it from rootView without a lookup.
   */
  public final RelativeLayout bodyLayout;

  /**
   * Bound to R.id.animated_gif. loadingGif is the other GifImageView.
   */
  public final GifImageView gifImage;

  /**
   * Bound to R.id.icon_image.
   */
  public final ImageView previewImage;

  /**
   * Bound to R.id.panel_layout.
   */
  public final RelativeLayout stripLayout;

  public final MainImageView mainImage;

  public final LinearLayout captionLayout;

  public final MainTextureFitView fitImage;

  public final ImageView overlayImage;

  /**
   * Bound to R.id.footer_linear_layout. R.id.footer_layout feeds containerLayout instead.
   */
  public final LinearLayout footerLayout;

  public final StickerView stickerView;

  public final RecyclerView recyclerView;

  /**
   * Bound to R.id.caption_text.
   */
  public final TextView titleText;

  /**
   * Bound to R.id.footer_layout.
   */
  public final RelativeLayout containerLayout;

  /**
   * Bound to R.id.gif_image.
   */
  public final GifImageView loadingGif;

  /**
   * Private, so instances come only from bind after every lookup has passed its null check. It
   * only stores the references it is given.
   */
  private ColorPanelLayoutBinding(RelativeLayout rootView, LinearLayout topLinearLayout,
      LinearLayout middleLinearLayout, ColorSeekBar colorSeekBar, RotateLayout rotateLayout,
      RelativeLayout toolbarLayout, LinearLayout sideLinearLayout, ImageView iconImage,
      LinearLayout listLinearLayout, LinearLayout panelLinearLayout, ImageView badgeImage,
      DynamicFrameLayout dynamicFrame, LinearLayout groupLayout, RelativeLayout bodyLayout,
      GifImageView gifImage, ImageView previewImage, RelativeLayout stripLayout,
      MainImageView mainImage, LinearLayout captionLayout, MainTextureFitView fitImage,
      ImageView overlayImage, LinearLayout footerLayout, StickerView stickerView,
      RecyclerView recyclerView, TextView titleText, RelativeLayout containerLayout,
      GifImageView loadingGif) {
    this.rootView = rootView;
    this.topLinearLayout = topLinearLayout;
    this.middleLinearLayout = middleLinearLayout;
    this.colorSeekBar = colorSeekBar;
    this.rotateLayout = rotateLayout;
    this.toolbarLayout = toolbarLayout;
    this.sideLinearLayout = sideLinearLayout;
    this.iconImage = iconImage;
    this.listLinearLayout = listLinearLayout;
    this.panelLinearLayout = panelLinearLayout;
    this.badgeImage = badgeImage;
    this.dynamicFrame = dynamicFrame;
    this.groupLayout = groupLayout;
    this.bodyLayout = bodyLayout;
    this.gifImage = gifImage;
    this.previewImage = previewImage;
    this.stripLayout = stripLayout;
    this.mainImage = mainImage;
    this.captionLayout = captionLayout;
    this.fitImage = fitImage;
    this.overlayImage = overlayImage;
    this.footerLayout = footerLayout;
    this.stickerView = stickerView;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.containerLayout = containerLayout;
    this.loadingGif = loadingGif;
  }

  /**
   * Typed as RelativeLayout because bind casts the root to that class. After the one-argument
   * inflate, the caller must attach this root itself.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and false, so the root is never added to a view group and gets no layout
   * params from a parent.
   */
  public static ColorPanelLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ColorPanelLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Giving it the parent still lets it build layout
    // params that suit that parent, and the attachment is done by hand below.
    View root = inflater.inflate(R.layout.activity_photo_editor, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing view throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Each miss breaks out of the labelled block with id still holding the failed ID, so only the
   * first absent view is reported. A view that exists under the expected ID but has another class
   * fails its cast with a ClassCastException instead.
   */
  public static ColorPanelLayoutBinding bind(View rootView) {
    // Holds the ID of the lookup in progress. It is read after the block to name the missing view.
    int id;
    missingId: {
      // id must be set before each lookup. A step that skipped this would report the previous
      // view's ID when it failed.
      id = R.id.menu_linear_layout;
      LinearLayout topLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.menu_linear_layout);
      if (topLinearLayout == null) {
        break missingId;
      }

      id = R.id.middle_linear_layout;
      LinearLayout middleLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.middle_linear_layout);
      if (middleLinearLayout == null) {
        break missingId;
      }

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
      RelativeLayout toolbarLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.content_layout);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.side_linear_layout;
      LinearLayout sideLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.side_linear_layout);
      if (sideLinearLayout == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.badge_image);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.options_layout;
      LinearLayout listLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.options_layout);
      if (listLinearLayout == null) {
        break missingId;
      }

      id = R.id.panel_linear_layout;
      LinearLayout panelLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.panel_linear_layout);
      if (panelLinearLayout == null) {
        break missingId;
      }

      id = R.id.thumb_image;
      ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.thumb_image);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.dynamic_frame;
      DynamicFrameLayout dynamicFrame = (DynamicFrameLayout) ViewBindings.findChildViewById(rootView, R.id.dynamic_frame);
      if (dynamicFrame == null) {
        break missingId;
      }

      id = R.id.group_layout;
      LinearLayout groupLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.group_layout);
      if (groupLayout == null) {
        break missingId;
      }

      // No lookup here: bodyLayout is the root itself, so id is not updated and no null check
      // follows. A root that is not a RelativeLayout throws ClassCastException at this point.
      RelativeLayout bodyLayout = (RelativeLayout) rootView;

      id = R.id.animated_gif;
      GifImageView gifImage = (GifImageView) ViewBindings.findChildViewById(rootView, R.id.animated_gif);
      if (gifImage == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView previewImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_image);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.panel_layout;
      RelativeLayout stripLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.panel_layout);
      if (stripLayout == null) {
        break missingId;
      }

      id = R.id.main_image;
      MainImageView mainImage = (MainImageView) ViewBindings.findChildViewById(rootView, R.id.main_image);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.caption_layout;
      LinearLayout captionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.caption_layout);
      if (captionLayout == null) {
        break missingId;
      }

      id = R.id.fit_image;
      MainTextureFitView fitImage = (MainTextureFitView) ViewBindings.findChildViewById(rootView, R.id.fit_image);
      if (fitImage == null) {
        break missingId;
      }

      id = R.id.overlay_image;
      ImageView overlayImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.overlay_image);
      if (overlayImage == null) {
        break missingId;
      }

      id = R.id.footer_linear_layout;
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.footer_linear_layout);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.sticker_view;
      StickerView stickerView = (StickerView) ViewBindings.findChildViewById(rootView, R.id.sticker_view);
      if (stickerView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.caption_text);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      RelativeLayout containerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.footer_layout);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.gif_image;
      GifImageView loadingGif = (GifImageView) ViewBindings.findChildViewById(rootView, R.id.gif_image);
      if (loadingGif == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again for the private rootView
      // field.
      return new ColorPanelLayoutBinding((RelativeLayout) rootView, topLinearLayout,
          middleLinearLayout, colorSeekBar, rotateLayout, toolbarLayout, sideLinearLayout,
          iconImage, listLinearLayout, panelLinearLayout, badgeImage, dynamicFrame, groupLayout,
          bodyLayout, gifImage, previewImage, stripLayout, mainImage, captionLayout, fitImage,
          overlayImage, footerLayout, stickerView, recyclerView, titleText, containerLayout,
          loadingGif);
    }
    // Example: if R.id.rotate_layout is absent, the first three lookups pass and the fourth breaks
    // out with id at rotate_layout. getResourceName then turns that ID into a readable name of the
    // form package:id/rotate_layout.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure appears as a NullPointerException whose message carries that resource name,
    // which tells callers which view the layout lacked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
