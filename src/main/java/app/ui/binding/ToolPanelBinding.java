/*
 * Exposes the children of the tool_panel layout as typed fields. inflate builds the tree from
 * R.layout.tool_panel, and bind resolves twenty-two required children by ID, stopping at the first
 * absent one. The private constructor then stores them with the RelativeLayout root. The panel
 * holds four DiscreteScrollView fields, two HorizontalImageTextButton fields, and two seek bars, a
 * plain SeekBar and a ColorSeekBar. Many parameters share a type, so the constructor call in bind
 * must keep its arguments in the declared order, or views would land in the wrong fields without
 * any error.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.ColorSeekBar;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.DiscreteScrollView;

public final class ToolPanelBinding {
  /**
   * Private and reachable only through getRoot; it is the object passed to bind, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final LinearLayout middleBar;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * titleText comes from the textView ID, valueText from textView5 and labelText from textView2;
   * three different TextView IDs feed these three fields.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  /**
   * actionRow comes from layoutContainer, sliderRow from linearLayout5 and footerRow from
   * linearLayout4.
   */
  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final HorizontalImageTextButton firstButton;

  @NonNull
  public final ColorSeekBar colorSeekBar;

  @NonNull
  public final HorizontalImageTextButton secondButton;

  @NonNull
  public final EditText inputField;

  /**
   * The four scroll views do not line up with their IDs: firstScrollView and fourthScrollView come
   * from IDs of the same name, secondScrollView from horizontalScrollView, and thirdScrollView
   * from secondScrollView.
   */
  @NonNull
  public final DiscreteScrollView firstScrollView;

  @NonNull
  public final DiscreteScrollView secondScrollView;

  @NonNull
  public final ImageView previewImage;

  /**
   * opacitySeekBar comes from the seekBar ID, separate from colorSeekBar, which has its own ID.
   */
  @NonNull
  public final SeekBar opacitySeekBar;

  @NonNull
  public final LinearLayout sliderRow;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final LinearLayout footerRow;

  @NonNull
  public final DiscreteScrollView thirdScrollView;

  @NonNull
  public final DiscreteScrollView fourthScrollView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView labelText;

  /**
   * Stores each argument unchanged. bind has already rejected nulls, and it is the only caller.
   */
  private ToolPanelBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout topBar,
      @NonNull LinearLayout middleBar, @NonNull LinearLayout bottomBar,
      @NonNull TextView titleText, @NonNull ImageView iconImage, @NonNull LinearLayout actionRow,
      @NonNull HorizontalImageTextButton firstButton, @NonNull ColorSeekBar colorSeekBar,
      @NonNull HorizontalImageTextButton secondButton, @NonNull EditText inputField,
      @NonNull DiscreteScrollView firstScrollView, @NonNull DiscreteScrollView secondScrollView,
      @NonNull ImageView previewImage, @NonNull SeekBar opacitySeekBar,
      @NonNull LinearLayout sliderRow, @NonNull TextView valueText, @NonNull LinearLayout footerRow,
      @NonNull DiscreteScrollView thirdScrollView, @NonNull DiscreteScrollView fourthScrollView,
      @NonNull TextView hintText, @NonNull RelativeLayout contentLayout,
      @NonNull TextView labelText) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.middleBar = middleBar;
    this.bottomBar = bottomBar;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.actionRow = actionRow;
    this.firstButton = firstButton;
    this.colorSeekBar = colorSeekBar;
    this.secondButton = secondButton;
    this.inputField = inputField;
    this.firstScrollView = firstScrollView;
    this.secondScrollView = secondScrollView;
    this.previewImage = previewImage;
    this.opacitySeekBar = opacitySeekBar;
    this.sliderRow = sliderRow;
    this.valueText = valueText;
    this.footerRow = footerRow;
    this.thirdScrollView = thirdScrollView;
    this.fourthScrollView = fourthScrollView;
    this.hintText = hintText;
    this.contentLayout = contentLayout;
    this.labelText = labelText;
  }

  /**
   * Returns the top view, the one a caller adds to a window or container.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_ attributes are ignored and nothing is attached.
   */
  @NonNull
  public static ToolPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToRoot false, so it returns the layout root while parent still
   * supplies its layout parameters. addView attaches it afterwards only when attachToParent is
   * true, and parent must then be non-null.
   */
  @NonNull
  public static ToolPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tool_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Tries the IDs in the order below. For example, with both colorSeekBar and hintText missing,
   * only colorSeekBar is named, because it is looked up earlier.
   */
  @NonNull
  public static ToolPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // id is reassigned before each lookup, so a break carries the failed ID out to the throw.
    missingId: {
      id = R.id.topBar;
      // findChildViewById searches the subtrees under rootView, so each ID must belong to a
      // descendant, not the root.
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, R.id.topBar);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.middleBar;
      LinearLayout middleBar = ViewBindings.findChildViewById(rootView, R.id.middleBar);
      if (middleBar == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, R.id.bottomBar);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.textView);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, R.id.iconImage);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.layoutContainer;
      LinearLayout actionRow = ViewBindings.findChildViewById(rootView, R.id.layoutContainer);
      if (actionRow == null) {
        break missingId;
      }

      id = R.id.firstButton;
      HorizontalImageTextButton firstButton = ViewBindings.findChildViewById(rootView, R.id.firstButton);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.colorSeekBar;
      ColorSeekBar colorSeekBar = ViewBindings.findChildViewById(rootView, R.id.colorSeekBar);
      if (colorSeekBar == null) {
        break missingId;
      }

      id = R.id.secondButton;
      HorizontalImageTextButton secondButton = ViewBindings.findChildViewById(rootView, R.id.secondButton);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText inputField = ViewBindings.findChildViewById(rootView, R.id.editText);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.firstScrollView;
      DiscreteScrollView firstScrollView = ViewBindings.findChildViewById(rootView, R.id.firstScrollView);
      if (firstScrollView == null) {
        break missingId;
      }

      // The horizontalScrollView ID fills secondScrollView, while the secondScrollView ID fills
      // thirdScrollView further down. Swapping these two lookups would swap which view each field
      // controls.
      id = R.id.horizontalScrollView;
      DiscreteScrollView secondScrollView = ViewBindings.findChildViewById(rootView, R.id.horizontalScrollView);
      if (secondScrollView == null) {
        break missingId;
      }

      id = R.id.previewImage;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, R.id.previewImage);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar opacitySeekBar = ViewBindings.findChildViewById(rootView, R.id.seekBar);
      if (opacitySeekBar == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout sliderRow = ViewBindings.findChildViewById(rootView, R.id.linearLayout5);
      if (sliderRow == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView valueText = ViewBindings.findChildViewById(rootView, R.id.textView5);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout footerRow = ViewBindings.findChildViewById(rootView, R.id.linearLayout4);
      if (footerRow == null) {
        break missingId;
      }

      id = R.id.secondScrollView;
      DiscreteScrollView thirdScrollView = ViewBindings.findChildViewById(rootView, R.id.secondScrollView);
      if (thirdScrollView == null) {
        break missingId;
      }

      id = R.id.fourthScrollView;
      DiscreteScrollView fourthScrollView = ViewBindings.findChildViewById(rootView, R.id.fourthScrollView);
      if (fourthScrollView == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, R.id.hintText);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.contentLayout);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView labelText = ViewBindings.findChildViewById(rootView, R.id.textView2);
      if (labelText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException here, after
      // all twenty-two lookups have passed.
      return new ToolPanelBinding((RelativeLayout) rootView, topBar, middleBar, bottomBar,
          titleText, iconImage, actionRow, firstButton, colorSeekBar, secondButton, inputField,
          firstScrollView, secondScrollView, previewImage, opacitySeekBar, sliderRow, valueText,
          footerRow, thirdScrollView, fourthScrollView, hintText, contentLayout, labelText);
    }
    // Reached only after a break. The numeric id is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
