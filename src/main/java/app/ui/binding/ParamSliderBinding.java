package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.FloatSeekBar;

import util.ViewFinder;

/**
 * Typed handles to the children of a slider row whose root is a LinearLayout. Only bind creates
 * instances, after it has confirmed that every child exists, so the public fields are never null.
 */
public final class ParamSliderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconStart;

  @NonNull
  public final ImageView iconEnd;

  @NonNull
  public final LinearLayout sliderContainer;

  @NonNull
  public final LinearLayout minContainer;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final LinearLayout maxContainer;

  @NonNull
  public final LinearLayout resetContainer;

  @NonNull
  public final LinearLayout extraContainer;

  @NonNull
  public final LinearLayout stepContainer;

  @NonNull
  public final TextView valueLabel;

  @NonNull
  public final FloatSeekBar valueSlider;

  /**
   * Parameters follow lookup order, not field declaration order. bind passes them by position, so
   * reordering either list means changing the other.
   */
  private ParamSliderBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconStart,
      @NonNull ImageView iconEnd, @NonNull FloatSeekBar valueSlider,
      @NonNull LinearLayout sliderContainer, @NonNull TextView valueLabel,
      @NonNull LinearLayout minContainer, @NonNull LinearLayout maxContainer,
      @NonNull LinearLayout stepContainer, @NonNull TextView captionText,
      @NonNull LinearLayout resetContainer, @NonNull LinearLayout extraContainer) {
    this.rootView = rootView;
    this.iconStart = iconStart;
    this.iconEnd = iconEnd;
    this.valueSlider = valueSlider;
    this.sliderContainer = sliderContainer;
    this.valueLabel = valueLabel;
    this.minContainer = minContainer;
    this.maxContainer = maxContainer;
    this.stepContainer = stepContainer;
    this.captionText = captionText;
    this.resetContainer = resetContainer;
    this.extraContainer = extraContainer;
  }

  /**
   * If several children are missing, only the first one in the check order below is reported.
   * Reordering the lookups changes which id appears in the message.
   */
  @NonNull
  public static ParamSliderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Breaking out of the block leaves id set to the failed lookup's resource id, and the message
    // below uses that id.
    missingId: {
      id = R.id.iconStart;
      ImageView iconStart = ViewFinder.findChildViewById(rootView, id);
      if (iconStart == null) {
        break missingId;
      }

      id = R.id.iconEnd;
      ImageView iconEnd = ViewFinder.findChildViewById(rootView, id);
      if (iconEnd == null) {
        break missingId;
      }

      id = R.id.valueSlider;
      FloatSeekBar valueSlider = ViewFinder.findChildViewById(rootView, id);
      if (valueSlider == null) {
        break missingId;
      }

      id = R.id.sliderContainer;
      LinearLayout sliderContainer = ViewFinder.findChildViewById(rootView, id);
      if (sliderContainer == null) {
        break missingId;
      }

      id = R.id.valueLabel;
      TextView valueLabel = ViewFinder.findChildViewById(rootView, id);
      if (valueLabel == null) {
        break missingId;
      }

      id = R.id.minContainer;
      LinearLayout minContainer = ViewFinder.findChildViewById(rootView, id);
      if (minContainer == null) {
        break missingId;
      }

      id = R.id.maxContainer;
      LinearLayout maxContainer = ViewFinder.findChildViewById(rootView, id);
      if (maxContainer == null) {
        break missingId;
      }

      id = R.id.stepContainer;
      LinearLayout stepContainer = ViewFinder.findChildViewById(rootView, id);
      if (stepContainer == null) {
        break missingId;
      }

      id = R.id.captionText;
      TextView captionText = ViewFinder.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.resetContainer;
      LinearLayout resetContainer = ViewFinder.findChildViewById(rootView, id);
      if (resetContainer == null) {
        break missingId;
      }

      id = R.id.extraContainer;
      LinearLayout extraContainer = ViewFinder.findChildViewById(rootView, id);
      if (extraContainer == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a missing child is reported before a wrong root type.
      // A root that is not a LinearLayout throws ClassCastException here.
      return new ParamSliderBinding((LinearLayout) rootView, iconStart, iconEnd, valueSlider,
          sliderContainer, valueLabel, minContainer, maxContainer, stepContainer, captionText,
          resetContainer, extraContainer);
    }
    // The message ends in the full resource name, for example pkg:id/iconStart. An id with no name
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
