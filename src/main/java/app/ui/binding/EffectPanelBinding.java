/*
 * Binds the sixteen views of the effect_panel layout, a RelativeLayout root plus fifteen required
 * children, into typed public fields. inflate builds the layout, optionally adds it to a parent,
 * and hands the new root to bind; bind looks up each child by id in a fixed order, stops at the
 * first one missing and throws with that id's resource name, and otherwise casts the root to
 * RelativeLayout and builds the binding. getRoot returns that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.ColorSeekBar;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;

import androidx.viewbinding.ViewBindings;

public final class EffectPanelBinding {
  private final RelativeLayout rootView;

  public final ImageView previewImage;

  public final SeekBar scaleSeekBar;

  public final TextView scaleText;

  public final SeekBar sizeSeekBar;

  public final TextView sizeText;

  public final LinearLayout layoutLeft;

  public final LinearLayout layoutRight;

  public final HorizontalImageTextButton closeButton;

  public final ColorSeekBar colorPicker;

  public final HorizontalImageTextButton saveButton;

  public final ImageView sourceImage;

  public final ImageView imageView3;

  public final RelativeLayout layout2;

  public final TextView titleText;

  public final RelativeLayout layout3;

  /**
   * Private so that instances only come from bind, which has already checked every child for null.
   */
  private EffectPanelBinding(
      RelativeLayout rootView,
      ImageView previewImage,
      SeekBar scaleSeekBar,
      TextView scaleText,
      SeekBar sizeSeekBar,
      TextView sizeText,
      LinearLayout layoutLeft,
      LinearLayout layoutRight,
      HorizontalImageTextButton closeButton,
      ColorSeekBar colorPicker,
      HorizontalImageTextButton saveButton,
      ImageView sourceImage,
      ImageView imageView3,
      RelativeLayout layout2,
      TextView titleText,
      RelativeLayout layout3) {
    this.rootView = rootView;
    this.previewImage = previewImage;
    this.scaleSeekBar = scaleSeekBar;
    this.scaleText = scaleText;
    this.sizeSeekBar = sizeSeekBar;
    this.sizeText = sizeText;
    this.layoutLeft = layoutLeft;
    this.layoutRight = layoutRight;
    this.closeButton = closeButton;
    this.colorPicker = colorPicker;
    this.saveButton = saveButton;
    this.sourceImage = sourceImage;
    this.imageView3 = imageView3;
    this.layout2 = layout2;
    this.titleText = titleText;
    this.layout3 = layout3;
  }

  /**
   * Returns the root given to bind; after inflate this is the freshly inflated effect_panel view,
   * whether or not it was attached to a parent.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent and
   * the caller must place getRoot() itself.
   */
  public static EffectPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EffectPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive layout params from parent without
    // adding the view; the view is added only when attachToParent is set, so the binding's root is
    // always the inflated view, never parent.
    View root = inflater.inflate(R.layout.effect_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EffectPanelBinding bind(View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    missingId: {
      // Field names do not follow the ids: previewImage comes from buttonMerge, closeButton from
      // horizontalButtonAlpha, saveButton from horizontalButtonMixEffect, sourceImage from
      // imageViewTip and titleText from tipSeekBar.
      id = R.id.buttonMerge;
      ImageView previewImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.effectSeekBar1;
      SeekBar scaleSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (scaleSeekBar == null) {
        break missingId;
      }

      id = R.id.effectSeekBar1Text;
      TextView scaleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scaleText == null) {
        break missingId;
      }

      id = R.id.effectSeekBar2;
      SeekBar sizeSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (sizeSeekBar == null) {
        break missingId;
      }

      id = R.id.effectSeekBar2Text;
      TextView sizeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.layoutLeft;
      LinearLayout layoutLeft = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutLeft == null) {
        break missingId;
      }

      id = R.id.layoutRight;
      LinearLayout layoutRight = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutRight == null) {
        break missingId;
      }

      id = R.id.horizontalButtonAlpha;
      HorizontalImageTextButton closeButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.colorSeekBar;
      ColorSeekBar colorPicker = (ColorSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.horizontalButtonMixEffect;
      HorizontalImageTextButton saveButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.imageViewTip;
      ImageView sourceImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sourceImage == null) {
        break missingId;
      }

      id = R.id.topLeftOption;
      ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.parentSeekBar;
      RelativeLayout layout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.tipSeekBar;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.parentTextContainer;
      RelativeLayout layout3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      // The cast runs only after all fifteen lookups succeed; a root that is not a RelativeLayout
      // fails here with ClassCastException rather than the missing-view error.
      return new EffectPanelBinding((RelativeLayout) rootView, previewImage, scaleSeekBar, scaleText, sizeSeekBar,
          sizeText, layoutLeft, layoutRight, closeButton, colorPicker, saveButton, sourceImage, imageView3,
          layout2, titleText, layout3);
    }
    // getResourceName gives the full package:type/entry name of the id that broke out of the
    // block, so a missing effectSeekBar2, for example, is reported with the entry name
    // effectSeekBar2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
