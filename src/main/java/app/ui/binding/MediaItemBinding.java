/*
 * Gives typed access to the children of the media_item layout. inflate builds the tree from
 * R.layout.media_item, and bind looks up each required child, failing on the first absent one,
 * before the private constructor stores them. The root view fills two roles: it is the private
 * rootView returned by getRoot and the public mainLayout field, so both hold one object. The
 * layout places several image-showing children side by side (two GifImageViews, a plain ImageView,
 * a PhotoView and a StickerView), each exposed as its own public final field beside a RecyclerView
 * and the text and layout containers.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.DynamicFrameLayout;
import maa.jaltefen.ui.views.sticker.StickerView;

import pl.droidsonroids.gif.GifImageView;

public final class MediaItemBinding {
  /**
   * Refers to the same object as mainLayout, so changes made through either reference act on the
   * one root view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout toolLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final DynamicFrameLayout frameLayout;

  /**
   * Not looked up by any ID; bind fills it with rootView itself.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * animatedGif and secondGif have the same type but separate IDs, animatedGif and secondGif, so
   * each field names its own view.
   */
  @NonNull
  public final GifImageView animatedGif;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final LinearLayout stickerLayout;

  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView aspectRatioText;

  @NonNull
  public final RelativeLayout canvasArea;

  @NonNull
  public final GifImageView secondGif;

  /**
   * Arguments are stored as given. From bind, rootView and mainLayout arrive as the same
   * reference, and every other argument has already passed its null check.
   */
  private MediaItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull TextView titleText,
      @NonNull RelativeLayout toolLayout, @NonNull ImageView iconView,
      @NonNull LinearLayout controlsLayout, @NonNull DynamicFrameLayout frameLayout,
      @NonNull RelativeLayout mainLayout, @NonNull GifImageView animatedGif,
      @NonNull ImageView imageView, @NonNull PhotoView photoView,
      @NonNull LinearLayout footerLayout, @NonNull ImageView badgeImage,
      @NonNull LinearLayout stickerLayout, @NonNull StickerView stickerView,
      @NonNull RecyclerView recyclerView, @NonNull TextView aspectRatioText,
      @NonNull RelativeLayout canvasArea, @NonNull GifImageView secondGif) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.toolLayout = toolLayout;
    this.iconView = iconView;
    this.controlsLayout = controlsLayout;
    this.frameLayout = frameLayout;
    this.mainLayout = mainLayout;
    this.animatedGif = animatedGif;
    this.imageView = imageView;
    this.photoView = photoView;
    this.footerLayout = footerLayout;
    this.badgeImage = badgeImage;
    this.stickerLayout = stickerLayout;
    this.stickerView = stickerView;
    this.recyclerView = recyclerView;
    this.aspectRatioText = aspectRatioText;
    this.canvasArea = canvasArea;
    this.secondGif = secondGif;
  }

  /**
   * Returns the top view of the layout, which is also the value of mainLayout.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are ignored and the returned tree is not
   * attached anywhere.
   */
  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach, so it returns the layout root rather than parent.
   * addView runs only when attachToParent is true, and in that case parent must be non-null.
   */
  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * IDs are tried in the order written below, and the message names whichever is first absent. For
   * example, with both titleText and photoView missing, only titleText is reported.
   */
  @NonNull
  public static MediaItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    // The root view itself also serves as the main layout.
    int id;
    // id is updated before each lookup, so when a break leaves this block it still holds the ID of
    // the failed lookup.
    missingId: {
      id = R.id.headerLayout;
      // findChildViewById searches below rootView, so each ID must belong to a descendant rather
      // than to the root.
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, R.id.headerLayout);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.titleText);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolLayout;
      RelativeLayout toolLayout = ViewBindings.findChildViewById(rootView, R.id.toolLayout);
      if (toolLayout == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, R.id.iconView);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.controlsLayout;
      LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, R.id.controlsLayout);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      DynamicFrameLayout frameLayout = ViewBindings.findChildViewById(rootView, R.id.frameLayout);
      if (frameLayout == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups. A root that is not a RelativeLayout therefore
      // throws ClassCastException here, even if later children such as animatedGif are also
      // missing.
      RelativeLayout rlMainLayout = (RelativeLayout) rootView;

      id = R.id.animatedGif;
      GifImageView animatedGif = ViewBindings.findChildViewById(rootView, R.id.animatedGif);
      if (animatedGif == null) {
        break missingId;
      }

      // Field names do not follow the IDs. imageView comes from previewImage, badgeImage from
      // imgFooter, stickerView from sticker, aspectRatioText from hintText and canvasArea from
      // contentLayout.
      id = R.id.previewImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.previewImage);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.photoView;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, R.id.photoView);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, R.id.footerLayout);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.imgFooter;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, R.id.imgFooter);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.stickerLayout;
      LinearLayout stickerLayout = ViewBindings.findChildViewById(rootView, R.id.stickerLayout);
      if (stickerLayout == null) {
        break missingId;
      }

      id = R.id.sticker;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, R.id.sticker);
      if (stickerView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView aspectRatioText = ViewBindings.findChildViewById(rootView, R.id.hintText);
      if (aspectRatioText == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      RelativeLayout canvasArea = ViewBindings.findChildViewById(rootView, R.id.contentLayout);
      if (canvasArea == null) {
        break missingId;
      }

      id = R.id.secondGif;
      GifImageView secondGif = ViewBindings.findChildViewById(rootView, R.id.secondGif);
      if (secondGif == null) {
        break missingId;
      }

      // rootView is cast again for the root argument. The earlier cast already proved the type, so
      // this cannot fail, and rlMainLayout passes the same object on as mainLayout.
      return new MediaItemBinding((RelativeLayout) rootView, headerLayout, titleText, toolLayout,
          iconView, controlsLayout, frameLayout, rlMainLayout, animatedGif, imageView, photoView,
          footerLayout, badgeImage, stickerLayout, stickerView, recyclerView, aspectRatioText, canvasArea,
          secondGif);
    }
    // The integer id becomes its full resource name, so a missing photoView is reported by name
    // rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
