/*
 * Gives typed access to the views of a panel whose root is a LinearLayout: nine
 * HorizontalImageTextButton views, a SeekBar, an ImageButton, a HorizontalScrollView, two inner
 * LinearLayouts and a TextView. bind takes a view inflated elsewhere, resolves each child by id in
 * a fixed order and builds the binding only when all fifteen are present. Otherwise it throws a
 * NullPointerException naming the first id it could not find. The root and every view reference
 * are final and set once in the private constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;

public final class EffectsPanelBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalImageTextButton buttonOne;

  @NonNull
  public final HorizontalImageTextButton buttonTwo;

  @NonNull
  public final HorizontalImageTextButton buttonThree;

  @NonNull
  public final HorizontalImageTextButton buttonFour;

  @NonNull
  public final HorizontalImageTextButton buttonFive;

  @NonNull
  public final HorizontalImageTextButton buttonSix;

  @NonNull
  public final HorizontalImageTextButton buttonSeven;

  @NonNull
  public final HorizontalImageTextButton buttonEight;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final HorizontalImageTextButton buttonNine;

  @NonNull
  public final TextView labelText;

  /**
   * Private, so bind is the only way to obtain an instance, and bind reaches it only after all
   * fifteen lookups returned non-null views.
   */
  private EffectsPanelBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalImageTextButton buttonOne,
      @NonNull HorizontalImageTextButton buttonTwo,
      @NonNull HorizontalImageTextButton buttonThree,
      @NonNull HorizontalImageTextButton buttonFour,
      @NonNull HorizontalImageTextButton buttonFive,
      @NonNull HorizontalImageTextButton buttonSix,
      @NonNull HorizontalImageTextButton buttonSeven,
      @NonNull HorizontalImageTextButton buttonEight, @NonNull LinearLayout containerLayout,
      @NonNull HorizontalScrollView scrollView, @NonNull ImageButton imageButton,
      @NonNull LinearLayout controlsLayout, @NonNull SeekBar seekBar,
      @NonNull HorizontalImageTextButton buttonNine, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.buttonOne = buttonOne;
    this.buttonTwo = buttonTwo;
    this.buttonThree = buttonThree;
    this.buttonFour = buttonFour;
    this.buttonFive = buttonFive;
    this.buttonSix = buttonSix;
    this.buttonSeven = buttonSeven;
    this.buttonEight = buttonEight;
    this.containerLayout = containerLayout;
    this.scrollView = scrollView;
    this.imageButton = imageButton;
    this.controlsLayout = controlsLayout;
    this.seekBar = seekBar;
    this.buttonNine = buttonNine;
    this.labelText = labelText;
  }

  /**
   * rootView must already contain the panel's views, since no inflation happens here. Lookups run
   * from button_one to label_text, and the first id that yields null stops the search.
   */
  @NonNull
  public static EffectsPanelBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Assigning id before every lookup lets the error path report the exact view that was
      // absent.
      id = R.id.button_one;
      // The result of findChildViewById is cast to HorizontalImageTextButton on assignment, so a
      // view with this id but a different class raises ClassCastException rather than the
      // missing-view error.
      HorizontalImageTextButton buttonOne = ViewBindings.findChildViewById(rootView, id);
      if (buttonOne == null) {
        break missingId;
      }

      id = R.id.button_two;
      HorizontalImageTextButton buttonTwo = ViewBindings.findChildViewById(rootView, id);
      if (buttonTwo == null) {
        break missingId;
      }

      id = R.id.button_three;
      HorizontalImageTextButton buttonThree = ViewBindings.findChildViewById(rootView, id);
      if (buttonThree == null) {
        break missingId;
      }

      id = R.id.button_four;
      HorizontalImageTextButton buttonFour = ViewBindings.findChildViewById(rootView, id);
      if (buttonFour == null) {
        break missingId;
      }

      id = R.id.button_five;
      HorizontalImageTextButton buttonFive = ViewBindings.findChildViewById(rootView, id);
      if (buttonFive == null) {
        break missingId;
      }

      id = R.id.button_six;
      HorizontalImageTextButton buttonSix = ViewBindings.findChildViewById(rootView, id);
      if (buttonSix == null) {
        break missingId;
      }

      id = R.id.button_seven;
      HorizontalImageTextButton buttonSeven = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeven == null) {
        break missingId;
      }

      // buttonEight is read from the view with id third_image, which does not follow the button_
      // naming of its neighbours; the layout must give that id to a HorizontalImageTextButton.
      id = R.id.third_image;
      HorizontalImageTextButton buttonEight = ViewBindings.findChildViewById(rootView, id);
      if (buttonEight == null) {
        break missingId;
      }

      id = R.id.container_layout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.horizontal_scroll_view;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.image_button;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.controls_layout;
      LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.button_nine;
      HorizontalImageTextButton buttonNine = ViewBindings.findChildViewById(rootView, id);
      if (buttonNine == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child was found, so a root of another
      // class fails here with ClassCastException.
      return new EffectsPanelBinding((LinearLayout) rootView, buttonOne, buttonTwo, buttonThree,
          buttonFour, buttonFive, buttonSix, buttonSeven, buttonEight, containerLayout, scrollView,
          imageButton, controlsLayout, seekBar, buttonNine, labelText);
    }
    // getResourceName maps the failed id to its package:id/entry name, for example the name of
    // seek_bar if that is the first view absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Every failure path ends in this throw; bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
