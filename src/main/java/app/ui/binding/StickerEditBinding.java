/*
 * Binds the views of an inflated layout to public final fields so callers use typed references
 * instead of searching by id. inflate creates the tree from R.layout.activity_frame_creator and
 * hands the root to bind. bind searches for each required child in a set order, stops with a named
 * NullPointerException at the first one missing, and otherwise passes all references to the
 * private constructor. Nothing else is stored, and no reference changes after construction.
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
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.MaskableFrameLayout;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.StaticFrameLayout;
import maa.jaltefen.ui.views.sticker.StickerView;

import pl.droidsonroids.gif.GifImageView;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the sticker screen layout. Provides type-safe references to the views
 * in the layout by storing them as fields.
 */
public final class StickerEditBinding {
  /**
   * The view handed to bind, cast to RelativeLayout; a root of another class makes bind throw
   * ClassCastException, so no instance is built.
   */
  private final RelativeLayout rootView;

  public final RelativeLayout bottomLayout;

  public final RelativeLayout contentLayout;

  public final LinearLayout footerLayout;

  public final LinearLayout headerLayout;

  public final ImageView leftImage;

  public final LinearLayout listLayout;

  public final GifImageView loadingGif;

  public final MaskableFrameLayout maskFrame;

  public final LinearLayout optionsLayout;

  public final TextView labelText;

  public final ImageView rightImage;

  public final RelativeLayout stickerLayout;

  public final ImageView stickerImage;

  public final StickerView stickerView;

  public final StaticFrameLayout staticFrame;

  public final RelativeLayout toolLayout;

  /**
   * bind passes arguments by position, in an order that differs from the field order. Four
   * parameters are RelativeLayouts, four are LinearLayouts and three are ImageViews, so a reorder
   * within one type compiles but wires views to the wrong fields unless the call in bind is
   * changed to match.
   */
  private StickerEditBinding(RelativeLayout rootView, LinearLayout headerLayout,
      LinearLayout listLayout, RelativeLayout contentLayout,
      ImageView leftImage, ImageView rightImage,
      StaticFrameLayout staticFrame, RelativeLayout stickerLayout,
      ImageView stickerImage, RelativeLayout toolLayout,
      LinearLayout optionsLayout, MaskableFrameLayout maskFrame,
      LinearLayout footerLayout, StickerView stickerView,
      TextView labelText, RelativeLayout bottomLayout,
      GifImageView loadingGif) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.leftImage = leftImage;
    this.listLayout = listLayout;
    this.loadingGif = loadingGif;
    this.maskFrame = maskFrame;
    this.optionsLayout = optionsLayout;
    this.labelText = labelText;
    this.rightImage = rightImage;
    this.stickerLayout = stickerLayout;
    this.stickerImage = stickerImage;
    this.stickerView = stickerView;
    this.staticFrame = staticFrame;
    this.toolLayout = toolLayout;
  }

  public RelativeLayout getRootView() {
    return rootView;
  }

  /**
   * A null parent means the root's XML layout_ attributes produce no LayoutParams, and the
   * returned tree is not attached anywhere.
   */
  public static StickerEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root takes LayoutParams from parent during inflation but joins it only through addView,
   * and only when attachToParent is true; that path throws NullPointerException if parent is null.
   */
  public static StickerEditBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_frame_creator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is overwritten just before every lookup, so when one returns null and breaks out, id
   * identifies the absent view. For example, if maskFrame were missing, the first eight lookups
   * would succeed, id would become R.id.maskFrame, and the error would name it. A view found with
   * the wrong class throws ClassCastException at its cast instead.
   */
  public static StickerEditBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.headerLayout_frame;
      LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.headerLayout_frame);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.listLayout_frame;
      LinearLayout listLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.listLayout_frame);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // contentLayout is filled from the view with id toolbarLayout, so a missing view at this
      // step is reported as toolbarLayout.
      RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.toolbarLayout);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.leftImage;
      ImageView leftImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.leftImage);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.rightImage;
      ImageView rightImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.rightImage);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.canvasFrame;
      // The view with id canvasFrame must be a StaticFrameLayout here; if it is another class, the
      // cast throws before the null check runs.
      StaticFrameLayout staticFrame = (StaticFrameLayout) ViewBindings.findChildViewById(rootView, R.id.canvasFrame);
      if (staticFrame == null) {
        break missingId;
      }

      // The root itself, cast to RelativeLayout; it is not searched for, so no id is recorded for
      // it.
      RelativeLayout stickerLayout = (RelativeLayout) rootView;

      id = R.id.closeButton;
      ImageView stickerImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.closeButton);
      if (stickerImage == null) {
        break missingId;
      }

      id = R.id.actionLayout;
      // toolLayout is taken from the view with id actionLayout.
      RelativeLayout toolLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.actionLayout);
      if (toolLayout == null) {
        break missingId;
      }

      id = R.id.optionsLayout;
      LinearLayout optionsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.optionsLayout);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.maskFrame;
      MaskableFrameLayout maskFrame = (MaskableFrameLayout) ViewBindings.findChildViewById(rootView, R.id.maskFrame);
      if (maskFrame == null) {
        break missingId;
      }

      id = R.id.footerLayout_frame;
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.footerLayout_frame);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.stickerView;
      StickerView stickerView = (StickerView) ViewBindings.findChildViewById(rootView, R.id.stickerView);
      if (stickerView == null) {
        break missingId;
      }

      id = R.id.labelText_filters;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, R.id.labelText_filters);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout bottomLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.container);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.progressGif;
      GifImageView loadingGif = (GifImageView) ViewBindings.findChildViewById(rootView, R.id.progressGif);
      if (loadingGif == null) {
        break missingId;
      }

      return new StickerEditBinding((RelativeLayout) rootView, headerLayout, listLayout,
          contentLayout, leftImage, rightImage, staticFrame, stickerLayout, stickerImage,
          toolLayout, optionsLayout, maskFrame, footerLayout, stickerView, labelText, bottomLayout,
          loadingGif);
    }
    // Only a break arrives here. getResourceName gives id's full package:type/entry name, and the
    // NullPointerException carrying it propagates to the caller of bind or inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
