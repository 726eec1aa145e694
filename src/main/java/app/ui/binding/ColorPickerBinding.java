/*
 * Binds the dialog_color_picker layout. inflate creates it and hands the root to bind, which finds
 * ten required children by id, casts each to its field's type and stores them, with the
 * RelativeLayout root, in final fields. bind also accepts a view inflated elsewhere, provided it
 * is a RelativeLayout containing every required id. A missing id makes bind throw a
 * NullPointerException naming it, so no looked-up field of a returned instance is null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.ColorSeekBar;
import androidx.viewbinding.ViewBindings;

public final class ColorPickerBinding {
   /**
    * Filled from the view with id R.id.contrastSeekBar rather than an id matching this field's
    * name, so edit that id in the layout when changing this bar.
    */
   public final SeekBar alphaSeekBar;

   public final SeekBar blueSeekBar;

   public final SeekBar brightnessSeekBar;

   public final ColorSeekBar colorBar;

   public final RelativeLayout container;

   public final SeekBar greenSeekBar;

   public final ImageView icon;

   public final TextView labelText;

   public final SeekBar redSeekBar;

   private final RelativeLayout root;

   /**
    * Filled from R.id.closeButton. DiscreteListBinding and TextEditorBinding also look up this id
    * constant, each under a different field name.
    */
   public final ImageView swatch;

   private ColorPickerBinding(
           RelativeLayout root,
           ImageView icon,
           ColorSeekBar colorBar,
           ImageView swatch,
           SeekBar redSeekBar,
           SeekBar greenSeekBar,
           SeekBar blueSeekBar,
           SeekBar alphaSeekBar,
           SeekBar brightnessSeekBar,
           TextView labelText,
           RelativeLayout container) {
      this.root = root;
      this.icon = icon;
      this.colorBar = colorBar;
      this.swatch = swatch;
      this.redSeekBar = redSeekBar;
      this.greenSeekBar = greenSeekBar;
      this.blueSeekBar = blueSeekBar;
      this.alphaSeekBar = alphaSeekBar;
      this.brightnessSeekBar = brightnessSeekBar;
      this.labelText = labelText;
      this.container = container;
   }

 public static ColorPickerBinding bind(android.view.View rootView) {
      // Each lookup records its id so the failure message can name the missing view.
      int id;
      missingId: {
        id = R.id.icon_color;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
          break missingId;
        }

        id = R.id.colorBar;
        ColorSeekBar colorBar = (ColorSeekBar) ViewBindings.findChildViewById(rootView, id);
        if (colorBar == null) {
          break missingId;
        }

        id = R.id.closeButton;
        ImageView swatch = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (swatch == null) {
          break missingId;
        }

        id = R.id.redSeekBar;
        SeekBar redSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
        if (redSeekBar == null) {
          break missingId;
        }

        id = R.id.greenSeekBar;
        SeekBar greenSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
        if (greenSeekBar == null) {
          break missingId;
        }

        id = R.id.blueSeekBar;
        SeekBar blueSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
        if (blueSeekBar == null) {
          break missingId;
        }

        id = R.id.contrastSeekBar;
        SeekBar alphaSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
        if (alphaSeekBar == null) {
          break missingId;
        }

        id = R.id.brightnessSeekBar;
        SeekBar brightnessSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
        if (brightnessSeekBar == null) {
          break missingId;
        }

        // R.id.labelText_filters, read here, and R.id.container, read just below, are also
        // required by DiscreteListBinding and TextEditorBinding under other field names.
        id = R.id.labelText_filters;
        TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (labelText == null) {
          break missingId;
        }

        id = R.id.container;
        RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
          break missingId;
        }

        return new ColorPickerBinding((RelativeLayout) rootView, icon, colorBar, swatch, redSeekBar, greenSeekBar, blueSeekBar, alphaSeekBar, brightnessSeekBar, labelText, container);
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

   /**
    * With no parent, the root gets no LayoutParams during inflation and is returned detached.
    */
   public static ColorPickerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

   /**
    * Inflation always passes false and attaches afterwards. A non-null parent therefore still
    * supplies LayoutParams for the root, while bind receives the inflated root rather than the
    * parent that LayoutInflater returns when it attaches. attachToParent true needs a non-null
    * parent, or addView is called on null.
    */
   public static ColorPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
   View root = inflater.inflate(R.layout.dialog_color_picker, parent, false);
   if (attachToParent) {
    parent.addView(root);
   }
   return bind(root);
 }

 /**
  * Returns the view bind received, never the parent given to inflate.
  */
 public RelativeLayout getRoot() {
   return root;
 }
}
