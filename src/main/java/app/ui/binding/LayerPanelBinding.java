/*
 * Holds typed references to the views of the layer_panel layout, so callers reach each child
 * without doing their own lookups. Both inflate overloads build the view tree from
 * R.layout.layer_panel and pass it to bind. bind finds each required child by ID and throws if one
 * is absent; otherwise it hands all of them to the private constructor. The result cannot change
 * after creation: the root stays private behind getRoot, and the children are public final fields
 * set once. Callers may instead call bind directly on a tree they inflated themselves, which must
 * be a RelativeLayout holding all twenty-one IDs.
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
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.DiscreteScrollView;

public final class LayerPanelBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same View object bind received, cast
   * to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names do not follow the IDs: leadIcon comes from iconImage, rowOne from layoutContainer,
   * rowTwo from bottomDivider, undoButton from firstButton, redoButton from secondButton,
   * overlayImage from imgLayer, maskImage from previewImage, bottomRow from rlMainLayout, and so
   * on, as paired in bind.
   */
  @NonNull
  public final ImageView leadIcon;

  @NonNull
  public final LinearLayout rowOne;

  @NonNull
  public final LinearLayout rowTwo;

  @NonNull
  public final HorizontalImageTextButton undoButton;

  @NonNull
  public final HorizontalImageTextButton redoButton;

  @NonNull
  public final ImageView overlayImage;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final LinearLayout optionsRow;

  @NonNull
  public final SeekBar strengthSeekBar;

  @NonNull
  public final TextView percentText;

  @NonNull
  public final ImageView maskImage;

  @NonNull
  public final ImageView frameImage;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final DiscreteScrollView effectScrollView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final RelativeLayout stageLayout;

  @NonNull
  public final ImageView cornerImage;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final LinearLayout bottomRow;

  private LayerPanelBinding(@NonNull RelativeLayout rootView, @NonNull ImageView leadIcon,
      @NonNull LinearLayout rowOne, @NonNull LinearLayout rowTwo,
      @NonNull HorizontalImageTextButton undoButton, @NonNull HorizontalImageTextButton redoButton,
      @NonNull ImageView overlayImage, @NonNull EditText searchField,
      @NonNull LinearLayout optionsRow, @NonNull SeekBar strengthSeekBar,
      @NonNull TextView percentText, @NonNull ImageView maskImage, @NonNull ImageView frameImage,
      @NonNull TextView captionText, @NonNull TextView subtitleText,
      @NonNull RelativeLayout containerLayout, @NonNull DiscreteScrollView effectScrollView,
      @NonNull TextView nameText, @NonNull RelativeLayout stageLayout,
      @NonNull ImageView cornerImage, @NonNull TextView footerText,
      @NonNull LinearLayout bottomRow) {
    this.rootView = rootView;
    this.leadIcon = leadIcon;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.undoButton = undoButton;
    this.redoButton = redoButton;
    this.overlayImage = overlayImage;
    this.searchField = searchField;
    this.optionsRow = optionsRow;
    this.strengthSeekBar = strengthSeekBar;
    this.percentText = percentText;
    this.maskImage = maskImage;
    this.frameImage = frameImage;
    this.captionText = captionText;
    this.subtitleText = subtitleText;
    this.containerLayout = containerLayout;
    this.effectScrollView = effectScrollView;
    this.nameText = nameText;
    this.stageLayout = stageLayout;
    this.cornerImage = cornerImage;
    this.footerText = footerText;
    this.bottomRow = bottomRow;
  }

  /**
   * Returns the layout's top view, the one to add to a window or container; it is the object
   * originally passed to bind.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so LayoutInflater ignores the root's layout_ attributes and the
   * tree is left detached until the caller adds it somewhere.
   */
  @NonNull
  public static LayerPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater, but attachToRoot is always false. The inflater then returns the
   * layout's own root rather than parent, while still using parent to build the root's layout
   * parameters. Attachment is done here with addView instead. When attachToParent is true, parent
   * must be non-null.
   */
  @NonNull
  public static LayerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layer_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a child is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static LayerPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labelled block lets a failed lookup jump past the constructor call to the throw below.
    // id is reassigned before each lookup, so at the jump it holds exactly the ID whose lookup
    // returned null.
    missingId: {
      id = R.id.iconImage;
      // ViewBindings.findChildViewById searches the children of rootView and their subtrees. A
      // matching view must therefore lie inside the tree; rootView itself is never returned.
      ImageView leadIcon = ViewBindings.findChildViewById(rootView, R.id.iconImage);
      if (leadIcon == null) {
        break missingId;
      }

      id = R.id.layoutContainer;
      LinearLayout rowOne = ViewBindings.findChildViewById(rootView, R.id.layoutContainer);
      if (rowOne == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, R.id.bottomDivider);
      if (rowTwo == null) {
        break missingId;
      }

      id = R.id.firstButton;
      HorizontalImageTextButton undoButton = ViewBindings.findChildViewById(rootView, R.id.firstButton);
      if (undoButton == null) {
        break missingId;
      }

      id = R.id.secondButton;
      HorizontalImageTextButton redoButton = ViewBindings.findChildViewById(rootView, R.id.secondButton);
      if (redoButton == null) {
        break missingId;
      }

      id = R.id.imgLayer;
      ImageView overlayImage = ViewBindings.findChildViewById(rootView, R.id.imgLayer);
      if (overlayImage == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText searchField = ViewBindings.findChildViewById(rootView, R.id.editText);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.BottomOptionsRow;
      LinearLayout optionsRow = ViewBindings.findChildViewById(rootView, R.id.BottomOptionsRow);
      if (optionsRow == null) {
        break missingId;
      }

      id = R.id.seekBarMain;
      SeekBar strengthSeekBar = ViewBindings.findChildViewById(rootView, R.id.seekBarMain);
      if (strengthSeekBar == null) {
        break missingId;
      }

      id = R.id.tvPercentage;
      TextView percentText = ViewBindings.findChildViewById(rootView, R.id.tvPercentage);
      if (percentText == null) {
        break missingId;
      }

      id = R.id.previewImage;
      ImageView maskImage = ViewBindings.findChildViewById(rootView, R.id.previewImage);
      if (maskImage == null) {
        break missingId;
      }

      id = R.id.imgShapeForeground;
      ImageView frameImage = ViewBindings.findChildViewById(rootView, R.id.imgShapeForeground);
      if (frameImage == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView captionText = ViewBindings.findChildViewById(rootView, R.id.tvText);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.tvTextMain;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.tvTextMain);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.radiusLayout;
      RelativeLayout containerLayout = ViewBindings.findChildViewById(rootView, R.id.radiusLayout);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.rvContent;
      DiscreteScrollView effectScrollView = ViewBindings.findChildViewById(rootView, R.id.rvContent);
      if (effectScrollView == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView nameText = ViewBindings.findChildViewById(rootView, R.id.hintText);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      RelativeLayout stageLayout = ViewBindings.findChildViewById(rootView, R.id.contentLayout);
      if (stageLayout == null) {
        break missingId;
      }

      id = R.id.viewDuplicateLayer;
      ImageView cornerImage = ViewBindings.findChildViewById(rootView, R.id.viewDuplicateLayer);
      if (cornerImage == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView footerText = ViewBindings.findChildViewById(rootView, R.id.textView9);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.rlMainLayout;
      LinearLayout bottomRow = ViewBindings.findChildViewById(rootView, R.id.rlMainLayout);
      if (bottomRow == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout. Any other root type fails here
      // with ClassCastException, and only after all twenty-one lookups have succeeded.
      return new LayerPanelBinding((RelativeLayout) rootView, leadIcon, rowOne, rowTwo, undoButton,
          redoButton, overlayImage, searchField, optionsRow, strengthSeekBar, percentText,
          maskImage, frameImage, captionText, subtitleText, containerLayout, effectScrollView,
          nameText, stageLayout, cornerImage, footerText, bottomRow);
    }
    // Reached only through a break. getResourceName turns the integer ID into its full
    // package:type/entry name. For example, if rowTwo is absent, the message names bottomDivider,
    // not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a binding with some fields
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
