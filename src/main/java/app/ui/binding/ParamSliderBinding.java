/*
 * Binds a slider layout that a caller has already inflated, exposing its child views as typed
 * final fields. bind is the only way to build one: it looks up each required child by ID, throws
 * at the first one absent, and otherwise passes them all to the private constructor. Several
 * fields are filled from IDs with different names, so the ID passed to the lookup, not the field
 * name, decides which view a field holds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.FloatSeekBar;

import androidx.viewbinding.ViewBindings;

public final class ParamSliderBinding {
  /**
   * Set from bind's argument after a cast, so the bound view must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final ImageView applyButton;

  @NonNull
  public final LinearLayout sliderContainer;

  @NonNull
  public final LinearLayout brightnessTab;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final LinearLayout contrastTab;

  @NonNull
  public final LinearLayout balanceTab;

  @NonNull
  public final LinearLayout vignetteTab;

  @NonNull
  public final LinearLayout saturationTab;

  @NonNull
  public final TextView adjustValue;

  @NonNull
  public final FloatSeekBar adjustSeekBar;

  /**
   * Parameter order differs from field order; bind's constructor call must keep the same order, or
   * views would land in the wrong fields with no error as long as types match.
   */
  private ParamSliderBinding(@NonNull LinearLayout rootView, @NonNull ImageView cancelButton,
      @NonNull ImageView applyButton, @NonNull FloatSeekBar adjustSeekBar,
      @NonNull LinearLayout sliderContainer, @NonNull TextView adjustValue,
      @NonNull LinearLayout brightnessTab, @NonNull LinearLayout contrastTab,
      @NonNull LinearLayout saturationTab, @NonNull TextView captionText,
      @NonNull LinearLayout balanceTab, @NonNull LinearLayout vignetteTab) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.applyButton = applyButton;
    this.adjustSeekBar = adjustSeekBar;
    this.sliderContainer = sliderContainer;
    this.adjustValue = adjustValue;
    this.brightnessTab = brightnessTab;
    this.contrastTab = contrastTab;
    this.saturationTab = saturationTab;
    this.captionText = captionText;
    this.balanceTab = balanceTab;
    this.vignetteTab = vignetteTab;
  }

  /**
   * Takes a root built elsewhere; nothing is inflated or attached here.
   */
  @NonNull
  public static ParamSliderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // cancelButton is the view with ID iconStart, and applyButton below is the one with ID
      // iconEnd.
      id = R.id.iconStart;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.iconEnd;
      ImageView applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      // adjustSeekBar comes from valueSlider and adjustValue from valueLabel; the tab fields below
      // come from minContainer, maxContainer, stepContainer, resetContainer and extraContainer in
      // turn.
      id = R.id.valueSlider;
      FloatSeekBar adjustSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (adjustSeekBar == null) {
        break missingId;
      }

      id = R.id.sliderContainer;
      LinearLayout sliderContainer = ViewBindings.findChildViewById(rootView, id);
      if (sliderContainer == null) {
        break missingId;
      }

      id = R.id.valueLabel;
      TextView adjustValue = ViewBindings.findChildViewById(rootView, id);
      if (adjustValue == null) {
        break missingId;
      }

      id = R.id.minContainer;
      LinearLayout brightnessTab = ViewBindings.findChildViewById(rootView, id);
      if (brightnessTab == null) {
        break missingId;
      }

      id = R.id.maxContainer;
      LinearLayout contrastTab = ViewBindings.findChildViewById(rootView, id);
      if (contrastTab == null) {
        break missingId;
      }

      id = R.id.stepContainer;
      LinearLayout saturationTab = ViewBindings.findChildViewById(rootView, id);
      if (saturationTab == null) {
        break missingId;
      }

      id = R.id.captionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.resetContainer;
      LinearLayout balanceTab = ViewBindings.findChildViewById(rootView, id);
      if (balanceTab == null) {
        break missingId;
      }

      id = R.id.extraContainer;
      LinearLayout vignetteTab = ViewBindings.findChildViewById(rootView, id);
      if (vignetteTab == null) {
        break missingId;
      }

      // The root is cast only here, after all eleven lookups succeed, so a root that is not a
      // LinearLayout fails with ClassCastException rather than with the missing-view exception.
      return new ParamSliderBinding((LinearLayout) rootView, cancelButton, applyButton, adjustSeekBar,
          sliderContainer, adjustValue, brightnessTab, contrastTab, saturationTab, captionText,
          balanceTab, vignetteTab);
    }
    // id holds the last ID tried, which is the one whose lookup returned null; if valueSlider is
    // absent, the message names valueSlider even when later IDs are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
