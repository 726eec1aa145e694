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

import y0.a_2;

/**
 * Holds typed references to the views of the effect_panel layout. Every field is non-null once
 * built, because bind throws instead of constructing an instance when any required view is absent.
 */
public final class EffectPanelBinding {
  private final RelativeLayout rootView;

  public final ImageView imageView;

  public final SeekBar seekBar;

  public final TextView textView;

  public final SeekBar seekBar2;

  public final TextView textView2;

  public final LinearLayout layoutLeft;

  public final LinearLayout layoutRight;

  public final HorizontalImageTextButton button;

  public final ColorSeekBar colorSeekBar;

  public final HorizontalImageTextButton button2;

  public final ImageView imageView2;

  public final ImageView imageView3;

  public final RelativeLayout layout2;

  public final TextView textView3;

  public final RelativeLayout layout3;

  private EffectPanelBinding(
      RelativeLayout rootView,
      ImageView imageView,
      SeekBar seekBar,
      TextView textView,
      SeekBar seekBar2,
      TextView textView2,
      LinearLayout layoutLeft,
      LinearLayout layoutRight,
      HorizontalImageTextButton button,
      ColorSeekBar colorSeekBar,
      HorizontalImageTextButton button2,
      ImageView imageView2,
      ImageView imageView3,
      RelativeLayout layout2,
      TextView textView3,
      RelativeLayout layout3) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.seekBar = seekBar;
    this.textView = textView;
    this.seekBar2 = seekBar2;
    this.textView2 = textView2;
    this.layoutLeft = layoutLeft;
    this.layoutRight = layoutRight;
    this.button = button;
    this.colorSeekBar = colorSeekBar;
    this.button2 = button2;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.layout2 = layout2;
    this.textView3 = textView3;
    this.layout3 = layout3;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container.
   */
  public static EffectPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root by hand, so bind always runs on the inflated root rather
   * than on the parent. When attachToParent is true, parent must be non-null or addView throws.
   */
  public static EffectPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.effect_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required id in field order. The first null result ends the search, so only that id
   * is reported even if later ones are also absent. rootView must be a RelativeLayout, or the cast
   * at construction throws ClassCastException.
   */
  public static EffectPanelBinding bind(View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the error. The
    // block ends in a return, so it cannot complete normally.
    missingId: {
      id = R.id.buttonMerge;
      ImageView imageView = (ImageView) a_2.a(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.effectSeekBar1;
      SeekBar seekBar = (SeekBar) a_2.a(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.effectSeekBar1Text;
      TextView textView = (TextView) a_2.a(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.effectSeekBar2;
      SeekBar seekBar2 = (SeekBar) a_2.a(rootView, id);
      if (seekBar2 == null) {
        break missingId;
      }

      id = R.id.effectSeekBar2Text;
      TextView textView2 = (TextView) a_2.a(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.layoutLeft;
      LinearLayout layoutLeft = (LinearLayout) a_2.a(rootView, id);
      if (layoutLeft == null) {
        break missingId;
      }

      id = R.id.layoutRight;
      LinearLayout layoutRight = (LinearLayout) a_2.a(rootView, id);
      if (layoutRight == null) {
        break missingId;
      }

      id = R.id.horizontalButtonAlpha;
      HorizontalImageTextButton button = (HorizontalImageTextButton) a_2.a(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.colorSeekBar;
      ColorSeekBar colorSeekBar = (ColorSeekBar) a_2.a(rootView, id);
      if (colorSeekBar == null) {
        break missingId;
      }

      id = R.id.horizontalButtonMixEffect;
      HorizontalImageTextButton button2 = (HorizontalImageTextButton) a_2.a(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.imageViewTip;
      ImageView imageView2 = (ImageView) a_2.a(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.topLeftOption;
      ImageView imageView3 = (ImageView) a_2.a(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.parentSeekBar;
      RelativeLayout layout2 = (RelativeLayout) a_2.a(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.tipSeekBar;
      TextView textView3 = (TextView) a_2.a(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.parentTextContainer;
      RelativeLayout layout3 = (RelativeLayout) a_2.a(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      return new EffectPanelBinding((RelativeLayout) rootView, imageView, seekBar, textView, seekBar2,
          textView2, layoutLeft, layoutRight, button, colorSeekBar, button2, imageView2, imageView3,
          layout2, textView3, layout3);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view, such as one ending in ":id/colorSeekBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
