/*
 * Wraps an inflated view tree in an object whose public final fields hold its views, so callers
 * reach each view through a field instead of a lookup by id. Both inflate methods build the tree
 * from R.layout.activity_filters_on_video and pass its root to bind. bind looks up each required
 * child by id, stops at the first one that is absent, and otherwise hands every reference to the
 * private constructor. The object keeps no other state, and all references are set once at
 * construction.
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
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment.SurfaceFitView;

import pl.droidsonroids.gif.GifImageView;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the color adjust screen layout. Provides type-safe references to the
 * views in the layout by storing them as fields.
 */
public final class ColorAdjustBinding {
  /**
   * Holds the view given to bind, cast to RelativeLayout; if the root is some other type, bind
   * fails with ClassCastException before any object exists.
   */
  private final RelativeLayout rootView;

  public final RelativeLayout actionLayout;

  public final RelativeLayout bottomLayout;

  public final ColorSeekBar colorSeekBar;

  public final LinearLayout controlsLayout;

  public final ImageView iconImage;

  public final RelativeLayout previewLayout;

  public final RelativeLayout toolbarLayout;

  public final GifImageView loadingGif;

  public final RotateLayout rotateLayout;

  public final ImageView closeButton;

  public final LinearLayout sliderLayout;

  public final GifImageView progressGif;

  public final TextView subtitleText;

  public final SurfaceFitView surfaceView;

  public final TextView titleText;

  public final TextView valueText;

  /**
   * The parameter order differs from the field order, and bind passes arguments by position. Three
   * parameters are TextViews and four besides the root are RelativeLayouts, so a reorder here that
   * bind does not mirror would still compile but put views in the wrong fields.
   */
  private ColorAdjustBinding(RelativeLayout rootView, TextView titleText,
      TextView subtitleText, ColorSeekBar colorSeekBar,
      RotateLayout rotateLayout, RelativeLayout toolbarLayout,
      ImageView iconImage, LinearLayout sliderLayout,
      RelativeLayout previewLayout, GifImageView loadingGif,
      ImageView closeButton, RelativeLayout actionLayout,
      LinearLayout controlsLayout, SurfaceFitView surfaceView,
      TextView valueText, RelativeLayout bottomLayout,
      GifImageView progressGif) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.bottomLayout = bottomLayout;
    this.colorSeekBar = colorSeekBar;
    this.controlsLayout = controlsLayout;
    this.iconImage = iconImage;
    this.previewLayout = previewLayout;
    this.toolbarLayout = toolbarLayout;
    this.loadingGif = loadingGif;
    this.rotateLayout = rotateLayout;
    this.closeButton = closeButton;
    this.sliderLayout = sliderLayout;
    this.progressGif = progressGif;
    this.subtitleText = subtitleText;
    this.surfaceView = surfaceView;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  public RelativeLayout getRootView() {
    return rootView;
  }

  /**
   * With a null parent the inflater creates no LayoutParams for the root, so the root's layout_
   * attributes from XML are dropped, and the tree comes back detached.
   */
  public static ColorAdjustBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent with attachToRoot false, so the root gets LayoutParams generated by
   * parent but is not yet added; it is added by hand only when attachToParent is true. In that
   * case parent must be non-null, or addView throws NullPointerException.
   */
  public static ColorAdjustBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_filters_on_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inside the labelled block, id is reassigned just before every lookup, so a null result that
   * breaks out leaves id naming the missing view. For example, if subtitleText_filters were
   * absent, the first lookup would succeed, id would become R.id.subtitleText_filters, and the
   * second lookup would return null and break. A view of the wrong class fails its cast with
   * ClassCastException instead of this path.
   */
  public static ColorAdjustBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.titleText_filters;
      // findChildViewById searches only the descendants of rootView and returns null when none
      // matches; the null check after each lookup catches that case.
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleText_filters);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText_filters;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.subtitleText_filters);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.colorSeekBar_filters;
      ColorSeekBar colorSeekBar = (ColorSeekBar) ViewBindings.findChildViewById(rootView, R.id.colorSeekBar_filters);
      if (colorSeekBar == null) {
        break missingId;
      }

      id = R.id.rotateLayout;
      RotateLayout rotateLayout = (RotateLayout) ViewBindings.findChildViewById(rootView, R.id.rotateLayout);
      if (rotateLayout == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      RelativeLayout toolbarLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.toolbarLayout);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.leftImage;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.leftImage);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.sliderLayout;
      LinearLayout sliderLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.sliderLayout);
      if (sliderLayout == null) {
        break missingId;
      }

      // This is not a child lookup, so no id is recorded and no null check follows: the field
      // holds the root view itself, the same object getRootView returns.
      RelativeLayout previewLayout = (RelativeLayout) rootView;

      id = R.id.loadingGif_filters;
      GifImageView loadingGif = (GifImageView) ViewBindings.findChildViewById(rootView, R.id.loadingGif_filters);
      if (loadingGif == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, R.id.closeButton);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.actionLayout;
      RelativeLayout actionLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.actionLayout);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.optionsLayout;
      LinearLayout controlsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.optionsLayout);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceFitView surfaceView = (SurfaceFitView) ViewBindings.findChildViewById(rootView, R.id.surfaceView);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.labelText_filters;
      TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, R.id.labelText_filters);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout bottomLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.container);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.progressGif;
      GifImageView progressGif = (GifImageView) ViewBindings.findChildViewById(rootView, R.id.progressGif);
      if (progressGif == null) {
        break missingId;
      }

      return new ColorAdjustBinding((RelativeLayout) rootView, titleText, subtitleText, colorSeekBar,
          rotateLayout, toolbarLayout, iconImage, sliderLayout, previewLayout, loadingGif,
          closeButton, actionLayout, controlsLayout, surfaceView, valueText, bottomLayout,
          progressGif);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name for the message, and the NullPointerException propagates to the
    // caller of bind or inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
