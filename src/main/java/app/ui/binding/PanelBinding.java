/*
 * Binds a LinearLayout-rooted panel with two recycler lists, navigation image views, text labels,
 * nested layouts and a FloatSeekBar into typed public fields. bind looks up thirteen children by
 * id in a fixed order; the first one missing ends the search and a NullPointerException names its
 * resource. If all are found, the root is cast to LinearLayout once and that single object fills
 * both rootView and layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.FloatSeekBar;

import androidx.viewbinding.ViewBindings;

public final class PanelBinding {
  private final LinearLayout rootView;

  public final RecyclerView recyclerView;

  public final ImageView imageView;

  public final ImageView imageView2;

  /**
   * Same object as rootView, not a separate child; nothing is looked up for it.
   */
  public final LinearLayout layout;

  public final RecyclerView recyclerView2;

  public final ImageView imageView3;

  public final TextView textView;

  public final LinearLayout layout1;

  /**
   * Although named like the linear layouts, this is the RelativeLayout with id imageViewTrailList.
   */
  public final RelativeLayout layout2;

  public final TextView textView2;

  public final LinearLayout layout3;

  /**
   * The project's own FloatSeekBar view, bound from the id seekBar2.
   */
  public final FloatSeekBar floatSeekBar;

  public final TextView textView3;

  public final TextView textView4;

  private PanelBinding(LinearLayout rootView, RecyclerView recyclerView, ImageView imageView,
      ImageView imageView2, LinearLayout layout, RecyclerView recyclerView2, ImageView imageView3,
      TextView textView, LinearLayout layout1, RelativeLayout layout2, TextView textView2,
      LinearLayout layout3, FloatSeekBar floatSeekBar, TextView textView3, TextView textView4) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.layout = layout;
    this.recyclerView2 = recyclerView2;
    this.imageView3 = imageView3;
    this.textView = textView;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.textView2 = textView2;
    this.layout3 = layout3;
    this.floatSeekBar = floatSeekBar;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  public static PanelBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.effectList;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.previousFragment;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.nextFragment;
      ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      // The root layout is also exposed as the "layout" field.
      LinearLayout rootLayout = (LinearLayout) rootView;
      // The cast just above runs after the first three lookups succeed, so a root that is not a
      // LinearLayout throws ClassCastException before the remaining ids are tried.
      id = R.id.favouriteEffectTrailListParent;
      RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView2 == null) {
        break missingId;
      }

      id = R.id.previousFavouriteEffect;
      ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.infoButton;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.labelLayout;
      LinearLayout layout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.imageViewTrailList;
      RelativeLayout layout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      // label2 is also the id ColorPanelBinding reads; each binding searches only under its own
      // root, so the shared id resolves to that root's view.
      id = R.id.label2;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.settingLayout;
      LinearLayout layout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.seekBar2;
      FloatSeekBar floatSeekBar = (FloatSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (floatSeekBar == null) {
        break missingId;
      }

      id = R.id.label1;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.panelTitleText;
      TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // rootLayout is passed twice, as the first and fifth arguments, filling rootView and layout
      // with one object.
      return new PanelBinding(rootLayout, recyclerView, imageView, imageView2, rootLayout,
          recyclerView2, imageView3, textView, layout1, layout2, textView2, layout3, floatSeekBar,
          textView3, textView4);
    }
    // When any lookup fails, id holds that lookup's id, so a layout without settingLayout, for
    // example, is reported by that id's resource name and none of the later views are checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
