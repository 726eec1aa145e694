/*
 * Gives typed, final references to the twenty-three required children of an already-inflated
 * LinearLayout: four SeekBars, nine TextViews, six HorizontalImageTextButton views, two
 * LinearLayout rows, a FrameLayout and a HorizontalScrollView. There is no inflate method, so the
 * caller passes bind a view it inflated or found elsewhere. bind looks up each child by id in a
 * fixed order, casts it, and calls the private constructor only once all are found. Otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;
import androidx.viewbinding.ViewBindings;

public final class FxControlsBinding {
   public final HorizontalImageTextButton actionButton;

   public final TextView amountText;

   public final LinearLayout bottomRow;

   public final FrameLayout frame;

   public final TextView labelText;

   public final HorizontalImageTextButton leftButton;

   /**
    * The view given to bind, cast to LinearLayout. It is the search root, not one of the looked-up
    * children.
    */
   private final LinearLayout rootLayout;

   public final HorizontalImageTextButton modeButton;

   /**
    * The four SeekBar ids match these field names exactly, as do the first-to-fourth TextView ids.
    * Several fields below instead read ids carrying an _fx suffix.
    */
   public final SeekBar primarySeekBar;

   public final SeekBar quaternarySeekBar;

   public final HorizontalImageTextButton rightButton;

   public final HorizontalScrollView scrollView;

   public final SeekBar secondarySeekBar;

   public final TextView statusText;

   public final TextView titleText;

   public final LinearLayout topRow;

   public final SeekBar tertiarySeekBar;

   public final TextView firstTextView;

   public final TextView secondTextView;

   public final TextView thirdTextView;

   public final TextView fourthTextView;

   public final TextView valueText;

   public final HorizontalImageTextButton firstToggleButton;

   public final HorizontalImageTextButton secondToggleButton;

   /**
    * Parameters follow the lookup order in bind. Nine are TextViews, six are
    * HorizontalImageTextButton and four are SeekBars, so two same-typed arguments swapped in the
    * call at the end of bind still compile and attach views to the wrong fields.
    */
   private FxControlsBinding(
           LinearLayout rootLayout,
           HorizontalImageTextButton leftButton,
           HorizontalScrollView scrollView,
           FrameLayout frame,
           LinearLayout topRow,
           LinearLayout bottomRow,
           HorizontalImageTextButton modeButton,
           TextView titleText,
           SeekBar primarySeekBar,
           SeekBar secondarySeekBar,
           TextView valueText,
           TextView labelText,
           SeekBar tertiarySeekBar,
           TextView amountText,
           HorizontalImageTextButton actionButton,
           SeekBar quaternarySeekBar,
           TextView statusText,
           HorizontalImageTextButton rightButton,
           TextView firstTextView,
           TextView secondTextView,
           TextView thirdTextView,
           TextView fourthTextView,
           HorizontalImageTextButton firstToggleButton,
           HorizontalImageTextButton secondToggleButton) {
      this.rootLayout = rootLayout;
      this.leftButton = leftButton;
      this.scrollView = scrollView;
      this.frame = frame;
      this.topRow = topRow;
      this.bottomRow = bottomRow;
      this.modeButton = modeButton;
      this.titleText = titleText;
      this.primarySeekBar = primarySeekBar;
      this.secondarySeekBar = secondarySeekBar;
      this.valueText = valueText;
      this.labelText = labelText;
      this.tertiarySeekBar = tertiarySeekBar;
      this.amountText = amountText;
      this.actionButton = actionButton;
      this.quaternarySeekBar = quaternarySeekBar;
      this.statusText = statusText;
      this.rightButton = rightButton;
      this.firstTextView = firstTextView;
      this.secondTextView = secondTextView;
      this.thirdTextView = thirdTextView;
      this.fourthTextView = fourthTextView;
      this.firstToggleButton = firstToggleButton;
      this.secondToggleButton = secondToggleButton;
   }

 /**
  * rootView must be a LinearLayout, and every found child must match its cast type. Otherwise a
  * ClassCastException is thrown instead of the missing-view error. Each call returns a new,
  * uncached binding.
  */
 public static FxControlsBinding bind(android.view.View rootView) {
      // Each lookup records its id so the failure message can name the missing view.
      int id;
      // Success returns from inside the labeled block. Every break skips to the error path after
      // it, with id still set to the failed lookup, so when several views are missing only the
      // earliest in this order is named.
      missingId: {
        // R.id.leftButton has no suffix and is a different constant from R.id.leftButton_discrete,
        // which DiscreteListBinding and TextEditorBinding read.
        id = R.id.leftButton;
        HorizontalImageTextButton leftButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
        if (leftButton == null) {
          break missingId;
        }

        // scrollView, frame, titleText, valueText, actionButton and rightButton are read from ids
        // ending in _fx. The fields drop that suffix, so search the layout for the suffixed name
        // when editing one of them.
        id = R.id.scrollView_fx;
        HorizontalScrollView scrollView = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
        if (scrollView == null) {
          break missingId;
        }

        id = R.id.frame_fx;
        FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (frame == null) {
          break missingId;
        }

        id = R.id.topRow;
        LinearLayout topRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (topRow == null) {
          break missingId;
        }

        id = R.id.bottomRow;
        LinearLayout bottomRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (bottomRow == null) {
          break missingId;
        }

        id = R.id.modeButton;
        HorizontalImageTextButton modeButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
        if (modeButton == null) {
          break missingId;
        }

        id = R.id.titleText_fx;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
          break missingId;
        }

        id = R.id.primarySeekBar;
        SeekBar primarySeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
        if (primarySeekBar == null) {
          break missingId;
        }

        id = R.id.secondarySeekBar;
        SeekBar secondarySeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
        if (secondarySeekBar == null) {
          break missingId;
        }

        id = R.id.valueText_fx;
        TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (valueText == null) {
          break missingId;
        }

        // R.id.labelText is a different constant from R.id.labelText_filters, which the dialog
        // bindings read for their label views.
        id = R.id.labelText;
        TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (labelText == null) {
          break missingId;
        }

        id = R.id.tertiarySeekBar;
        SeekBar tertiarySeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
        if (tertiarySeekBar == null) {
          break missingId;
        }

        id = R.id.amountText;
        TextView amountText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (amountText == null) {
          break missingId;
        }

        id = R.id.actionButton_fx;
        HorizontalImageTextButton actionButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
        if (actionButton == null) {
          break missingId;
        }

        id = R.id.quaternarySeekBar;
        SeekBar quaternarySeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
        if (quaternarySeekBar == null) {
          break missingId;
        }

        id = R.id.statusText;
        TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (statusText == null) {
          break missingId;
        }

        // R.id.rightButton_fx is a different constant from R.id.rightButton, which
        // DiscreteListBinding and TextEditorBinding read.
        id = R.id.rightButton_fx;
        HorizontalImageTextButton rightButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
        if (rightButton == null) {
          break missingId;
        }

        id = R.id.firstTextView;
        TextView firstTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (firstTextView == null) {
          break missingId;
        }

        id = R.id.secondTextView;
        TextView secondTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (secondTextView == null) {
          break missingId;
        }

        id = R.id.thirdTextView;
        TextView thirdTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (thirdTextView == null) {
          break missingId;
        }

        id = R.id.fourthTextView;
        TextView fourthTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (fourthTextView == null) {
          break missingId;
        }

        id = R.id.firstToggleButton;
        HorizontalImageTextButton firstToggleButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
        if (firstToggleButton == null) {
          break missingId;
        }

        id = R.id.secondToggleButton;
        HorizontalImageTextButton secondToggleButton = (HorizontalImageTextButton) ViewBindings.findChildViewById(rootView, id);
        if (secondToggleButton == null) {
          break missingId;
        }

        // The root is cast only here, after all children are found. A root of the wrong type
        // therefore surfaces only once every lookup has succeeded.
        return new FxControlsBinding((LinearLayout) rootView, leftButton, scrollView, frame, topRow, bottomRow, modeButton, titleText, primarySeekBar, secondarySeekBar, valueText, labelText, tertiarySeekBar, amountText, actionButton, quaternarySeekBar, statusText, rightButton, firstTextView, secondTextView, thirdTextView, fourthTextView, firstToggleButton, secondToggleButton);
      }

      // getResourceName expands the numeric id into its package:type/entry name, so the exception
      // text names the layout id directly.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
