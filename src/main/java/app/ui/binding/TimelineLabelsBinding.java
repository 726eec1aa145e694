/*
 * Binds an already inflated layout holding one horizontal scroll view and nine text views, each
 * reached through a final field. bind tries the ten IDs in order, throws naming the first one
 * absent, and otherwise casts the root to LinearLayout and builds the binding. Each field's name
 * matches the ID it is looked up with.
 */
package app.ui.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import maa.vaporwave_editor_glitch_vhs_trippy.R;

import androidx.viewbinding.ViewBindings;

public final class TimelineLabelsBinding {
  /**
   * bind casts its argument to LinearLayout, so the bound view must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalScrollView labelScroll;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final TextView labelSix;

  @NonNull
  public final TextView labelSeven;

  @NonNull
  public final TextView labelEight;

  @NonNull
  public final TextView labelNine;

  /**
   * Only bind calls this, once each lookup has returned a view, so every field is non-null after
   * construction.
   */
  private TimelineLabelsBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollView labelScroll, @NonNull TextView labelOne,
      @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull TextView labelFour,
      @NonNull TextView labelFive, @NonNull TextView labelSix, @NonNull TextView labelSeven,
      @NonNull TextView labelEight, @NonNull TextView labelNine) {
    this.rootView = rootView;
    this.labelScroll = labelScroll;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.labelEight = labelEight;
    this.labelNine = labelNine;
  }

  /**
   * Takes a root built elsewhere; nothing is inflated or attached here.
   */
  @NonNull
  public static TimelineLabelsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // labelScroll is checked first, so if it and some labels are absent the error names
      // labelScroll.
      id = R.id.labelScroll;
      HorizontalScrollView labelScroll = ViewBindings.findChildViewById(rootView, id);
      if (labelScroll == null) {
        break missingId;
      }

      id = R.id.labelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.labelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.labelThree;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.labelFour;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = R.id.labelFive;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = R.id.labelSix;
      TextView labelSix = ViewBindings.findChildViewById(rootView, id);
      if (labelSix == null) {
        break missingId;
      }

      id = R.id.labelSeven;
      TextView labelSeven = ViewBindings.findChildViewById(rootView, id);
      if (labelSeven == null) {
        break missingId;
      }

      id = R.id.labelEight;
      TextView labelEight = ViewBindings.findChildViewById(rootView, id);
      if (labelEight == null) {
        break missingId;
      }

      // labelNine is the last lookup; reaching the return below means all ten views were found.
      id = R.id.labelNine;
      TextView labelNine = ViewBindings.findChildViewById(rootView, id);
      if (labelNine == null) {
        break missingId;
      }

      // The root is cast only here, after all ten lookups, so a root of another type throws
      // ClassCastException at this point.
      return new TimelineLabelsBinding((LinearLayout) rootView, labelScroll, labelOne, labelTwo,
          labelThree, labelFour, labelFive, labelSix, labelSeven, labelEight, labelNine);
    }
    // id still holds the failed ID; if labelFour is absent, the message ends with a name of the
    // form package:id/labelFour.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
