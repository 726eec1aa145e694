/*
 * Turns an inflated view tree into an object whose public final fields each refer to one view in
 * it. inflate builds the tree from R.layout.activity_home_page and passes its root to bind. bind
 * resolves each required child by id in a fixed order, aborts with a named error at the first one
 * missing, and otherwise calls the private constructor with every reference. No other state is
 * kept, and nothing is reassigned after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import maa.vaporwave_editor_glitch_vhs_trippy.R;

/**
 * A view binding class for the details panel layout. Provides type-safe references to the views
 * in the layout by storing them as fields.
 */
public final class DetailsPanelBinding {
  /**
   * The root passed to bind, stored as a RelativeLayout; a root of another type makes bind throw
   * ClassCastException, so no instance is created around it.
   */
  private final RelativeLayout rootView;

  public final RelativeLayout actionLayout;

  public final LinearLayout buttonsLayout;

  public final ImageView deleteButton;

  public final TextView durationText;

  public final ImageView favoriteButton;

  public final TextView formatText;

  public final TextView dateText;

  public final RelativeLayout thumbnailLayout;

  public final View divider;

  public final LinearLayout infoLayout;

  public final ImageView shareButton;

  public final ImageView iconImage;

  public final ImageView thumbnailImage;

  public final TextView nameText;

  public final TextView tagFourText;

  public final TextView tagOneText;

  public final TextView tagThreeText;

  public final LinearLayout tagsLayout;

  public final TextView tagTwoText;

  public final TextView sizeText;

  public final TextView subtitleText;

  public final TextView titleText;

  /**
   * bind supplies these arguments positionally, and the list does not follow the field order.
   * Eleven parameters are TextViews and five are ImageViews, so a swap between parameters of one
   * type compiles silently and binds the wrong views; any change here must be matched at the
   * constructor call in bind.
   */
  private DetailsPanelBinding(RelativeLayout rootView, ImageView iconImage,
      TextView titleText, TextView subtitleText, TextView dateText,
      TextView sizeText, TextView durationText, TextView formatText,
      LinearLayout infoLayout, RelativeLayout thumbnailLayout,
      View divider, ImageView thumbnailImage,
      RelativeLayout actionLayout, ImageView shareButton,
      LinearLayout tagsLayout, TextView tagOneText,
      TextView tagTwoText, TextView tagThreeText,
      TextView tagFourText, ImageView deleteButton,
      TextView nameText, ImageView favoriteButton, LinearLayout buttonsLayout) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.buttonsLayout = buttonsLayout;
    this.deleteButton = deleteButton;
    this.durationText = durationText;
    this.favoriteButton = favoriteButton;
    this.formatText = formatText;
    this.dateText = dateText;
    this.thumbnailLayout = thumbnailLayout;
    this.divider = divider;
    this.infoLayout = infoLayout;
    this.shareButton = shareButton;
    this.iconImage = iconImage;
    this.thumbnailImage = thumbnailImage;
    this.nameText = nameText;
    this.tagFourText = tagFourText;
    this.tagOneText = tagOneText;
    this.tagThreeText = tagThreeText;
    this.tagsLayout = tagsLayout;
    this.tagTwoText = tagTwoText;
    this.sizeText = sizeText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  public RelativeLayout getRootView() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's XML layout_ attributes are not turned into LayoutParams,
   * and the returned tree is attached to nothing.
   */
  public static DetailsPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only to generate the root's LayoutParams during inflation; the root joins
   * parent only through the explicit addView, and only when attachToParent is true. Passing true
   * with a null parent throws NullPointerException there.
   */
  public static DetailsPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores the id about to be searched before searching, so a break out of the labelled
   * block leaves id naming the absent view. For example, if dateText were missing, the first three
   * lookups would succeed, id would become R.id.dateText, and the null result would end the block
   * with the message naming dateText. The lookups run in the order written, so only the first
   * missing view is reported.
   */
  public static DetailsPanelBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iconImage_home;
      // findChildViewById returns null rather than throwing when no descendant of rootView has the
      // id, so each lookup is followed by an explicit null check.
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iconImage_home);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.titleText_home;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleText_home);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText_home;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.subtitleText_home);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, R.id.dateText);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.sizeText;
      TextView sizeText = (TextView) ViewBindings.findChildViewById(rootView, R.id.sizeText);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.durationText;
      TextView durationText = (TextView) ViewBindings.findChildViewById(rootView, R.id.durationText);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.formatText;
      TextView formatText = (TextView) ViewBindings.findChildViewById(rootView, R.id.formatText);
      if (formatText == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.infoLayout);
      if (infoLayout == null) {
        break missingId;
      }

      // No lookup and no null check: thumbnailLayout is simply the root, cast to RelativeLayout,
      // and so refers to the same object as getRootView.
      RelativeLayout thumbnailLayout = (RelativeLayout) rootView;

      id = R.id.divider;
      // Left as a plain View with no cast, so whatever view class carries this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.closeButton;
      // The field named thumbnailImage is filled from the view whose id is closeButton, so an
      // error raised at this step names closeButton.
      ImageView thumbnailImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.closeButton);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.actionLayout;
      RelativeLayout actionLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.actionLayout);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageView shareButton = (ImageView) ViewBindings.findChildViewById(rootView, R.id.shareButton);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.tagsLayout;
      LinearLayout tagsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.tagsLayout);
      if (tagsLayout == null) {
        break missingId;
      }

      id = R.id.tagOneText;
      TextView tagOneText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tagOneText);
      if (tagOneText == null) {
        break missingId;
      }

      id = R.id.tagTwoText;
      TextView tagTwoText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tagTwoText);
      if (tagTwoText == null) {
        break missingId;
      }

      id = R.id.tagThreeText;
      TextView tagThreeText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tagThreeText);
      if (tagThreeText == null) {
        break missingId;
      }

      id = R.id.tagFourText;
      TextView tagFourText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tagFourText);
      if (tagFourText == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      ImageView deleteButton = (ImageView) ViewBindings.findChildViewById(rootView, R.id.deleteButton);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.labelText_filters;
      // nameText is filled from the view with id labelText_filters, and that id is what the error
      // message shows if it is absent.
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, R.id.labelText_filters);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.favoriteButton;
      ImageView favoriteButton = (ImageView) ViewBindings.findChildViewById(rootView, R.id.favoriteButton);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.buttonsLayout);
      if (buttonsLayout == null) {
        break missingId;
      }

      return new DetailsPanelBinding((RelativeLayout) rootView, iconImage, titleText, subtitleText,
          dateText, sizeText, durationText, formatText, infoLayout, thumbnailLayout, divider,
          thumbnailImage, actionLayout, shareButton, tagsLayout, tagOneText, tagTwoText,
          tagThreeText, tagFourText, deleteButton, nameText, favoriteButton, buttonsLayout);
    }
    // Only a break reaches this point. getResourceName converts id to its full package:type/entry
    // form, and the thrown NullPointerException carries that name to the caller of bind or
    // inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
