/*
 * Builds the activity_pattern_maker view tree, or wraps an existing one, and collects its required
 * child views into public final fields. These include the PatternView, a DiscreteScrollView, a
 * DynamicFrameLayout and a GifImageView. The inflate overloads create the tree, optionally attach
 * it, and pass the root to bind. bind resolves each view in a fixed order and throws on the first
 * absent ID, so a binding it returns has every looked-up view set. overlayLayout is the root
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
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.DynamicFrameLayout;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.PatternView;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.DiscreteScrollView;

import pl.droidsonroids.gif.GifImageView;

import androidx.viewbinding.ViewBindings;

public final class PatternLayoutBinding {
  /**
   * Root passed to bind, also exposed publicly as overlayLayout.
   */
  private final RelativeLayout rootView;

  /**
   * Bound to R.id.side_image.
   */
  public final ImageView leftImage;

  /**
   * Bound to R.id.header_linear_layout.
   */
  public final LinearLayout topLinearLayout;

  public final RelativeLayout contentLayout;

  public final ImageView badgeImage;

  /**
   * Bound to R.id.options_layout.
   */
  public final LinearLayout bottomLinearLayout;

  public final DynamicFrameLayout frameLayout;

  public final RelativeLayout headerLayout;

  public final RelativeLayout overlayLayout;

  /**
   * Bound to R.id.icon_image.
   */
  public final ImageView thumbImage;

  /**
   * Bound to R.id.panel_layout, which is a RelativeLayout despite the field name.
   */
  public final RelativeLayout gridLayout;

  public final PatternView patternView;

  public final DiscreteScrollView scrollView;

  /**
   * Bound to R.id.caption_text.
   */
  public final TextView labelText;

  public final RelativeLayout footerLayout;

  public final GifImageView gifImage;

  /**
   * Private, so instances come only from bind after every lookup has passed its null check.
   */
  private PatternLayoutBinding(RelativeLayout rootView, ImageView leftImage,
      LinearLayout topLinearLayout, RelativeLayout contentLayout, ImageView badgeImage,
      LinearLayout bottomLinearLayout, DynamicFrameLayout frameLayout,
      RelativeLayout headerLayout, RelativeLayout overlayLayout, ImageView thumbImage,
      RelativeLayout gridLayout, PatternView patternView, DiscreteScrollView scrollView,
      TextView labelText, RelativeLayout footerLayout, GifImageView gifImage) {
    this.rootView = rootView;
    this.leftImage = leftImage;
    this.topLinearLayout = topLinearLayout;
    this.contentLayout = contentLayout;
    this.badgeImage = badgeImage;
    this.bottomLinearLayout = bottomLinearLayout;
    this.frameLayout = frameLayout;
    this.headerLayout = headerLayout;
    this.overlayLayout = overlayLayout;
    this.thumbImage = thumbImage;
    this.gridLayout = gridLayout;
    this.patternView = patternView;
    this.scrollView = scrollView;
    this.labelText = labelText;
    this.footerLayout = footerLayout;
    this.gifImage = gifImage;
  }

  /**
   * The caller must attach this root itself after the one-argument inflate.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and false, so the root is left detached and gets no parent layout params.
   */
  public static PatternLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PatternLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The parent only shapes layout params, and attachment happens by
    // hand below.
    View root = inflater.inflate(R.layout.activity_pattern_maker, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the first missing view is reported, because each null breaks out of the block at once
   * with id set to that view's ID. A view of the wrong class throws ClassCastException from its
   * cast instead.
   */
  public static PatternLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup so the message after the block names the view that
      // failed.
      id = R.id.side_image;
      ImageView leftImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.side_image);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.header_linear_layout;
      LinearLayout topLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.header_linear_layout);
      if (topLinearLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.content_layout);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.badge_image);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.options_layout;
      LinearLayout bottomLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.options_layout);
      if (bottomLinearLayout == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      DynamicFrameLayout frameLayout = (DynamicFrameLayout) ViewBindings.findChildViewById(rootView, R.id.frame_layout);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.header_layout;
      RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.header_layout);
      if (headerLayout == null) {
        break missingId;
      }

      // No lookup and no change to id. The root must be a RelativeLayout, or this cast throws
      // ClassCastException.
      RelativeLayout overlayLayout = (RelativeLayout) rootView;

      id = R.id.icon_image;
      ImageView thumbImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_image);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.panel_layout;
      RelativeLayout gridLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.panel_layout);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.pattern_view;
      PatternView patternView = (PatternView) ViewBindings.findChildViewById(rootView, R.id.pattern_view);
      if (patternView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      DiscreteScrollView scrollView = (DiscreteScrollView) ViewBindings.findChildViewById(rootView, R.id.scroll_view);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, R.id.caption_text);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      RelativeLayout footerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.footer_layout);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.gif_image;
      GifImageView gifImage = (GifImageView) ViewBindings.findChildViewById(rootView, R.id.gif_image);
      if (gifImage == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded.
      return new PatternLayoutBinding((RelativeLayout) rootView, leftImage, topLinearLayout,
          contentLayout, badgeImage, bottomLinearLayout, frameLayout, headerLayout, overlayLayout,
          thumbImage, gridLayout, patternView, scrollView, labelText, footerLayout, gifImage);
    }
    // Example: if R.id.pattern_view is absent, the nine earlier lookups and the root cast succeed,
    // then the block breaks with id at pattern_view. getResourceName then gives a name of the form
    // package:id/pattern_view.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is raised as a NullPointerException whose message carries that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
