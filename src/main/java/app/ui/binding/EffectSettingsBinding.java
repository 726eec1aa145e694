/*
 * Wraps the effect_settings layout so callers reach its controls through typed final fields
 * instead of repeated view lookups. A caller either uses one of the inflate overloads, which build
 * the layout and hand its new root to bind, or passes an existing root straight to bind. bind
 * resolves each child by resource ID in a fixed order, throws at the first one it cannot find, and
 * otherwise builds the object in a single constructor call. The fields never change after that,
 * and all but overlayPanel hold a child found at bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.hdodenhof.circleimageview.CircleImageView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.ColorSeekBar;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.richtext.PlaceHolderTextStyle;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.DiscreteScrollView;

import pl.droidsonroids.gif.GifImageView;

import androidx.viewbinding.ViewBindings;

public final class EffectSettingsBinding {
  /**
   * The layout's top view, handed out by getRoot; bind casts it to RelativeLayout, so the layout
   * must have one at its top.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final SeekBar alphaSeekBar;

  @NonNull
  public final ColorSeekBar colorSeekBar;

  @NonNull
  public final RelativeLayout colorPanel;

  @NonNull
  public final ImageView swatchImage;

  @NonNull
  public final DiscreteScrollView itemList;

  /**
   * Not looked up by ID: bind fills this with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout overlayPanel;

  @NonNull
  public final ImageView overlayImage;

  @NonNull
  public final RelativeLayout sliderPanel;

  @NonNull
  public final SeekBar sizeSeekBar;

  @NonNull
  public final CircleImageView leftAvatar;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final CircleImageView thumbImage;

  @NonNull
  public final LinearLayout thumbContainer;

  @NonNull
  public final CircleImageView rightAvatar;

  @NonNull
  public final LinearLayout rightContainer;

  @NonNull
  public final PlaceHolderTextStyle textStyle;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout footerPanel;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final LinearLayout profileContainer;

  @NonNull
  public final GifImageView loadingGif;

  @NonNull
  public final SeekBar opacitySeekBar;

  /**
   * Only bind calls this, after each lookup has succeeded, so no argument is null here; the
   * parameter order differs from the field order, so a new view must go into the same slot here
   * and in bind's constructor call.
   */
  private EffectSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull CircleImageView profileImage,
      @NonNull LinearLayout profileContainer, @NonNull CircleImageView thumbImage,
      @NonNull LinearLayout thumbContainer, @NonNull SeekBar alphaSeekBar,
      @NonNull ColorSeekBar colorSeekBar, @NonNull RelativeLayout colorPanel,
      @NonNull ImageView swatchImage, @NonNull SeekBar sizeSeekBar, @NonNull SeekBar opacitySeekBar,
      @NonNull DiscreteScrollView itemList, @NonNull RelativeLayout overlayPanel,
      @NonNull ImageView overlayImage, @NonNull RelativeLayout sliderPanel,
      @NonNull CircleImageView leftAvatar, @NonNull LinearLayout leftContainer,
      @NonNull CircleImageView rightAvatar, @NonNull LinearLayout rightContainer,
      @NonNull PlaceHolderTextStyle textStyle, @NonNull TextView titleText,
      @NonNull RelativeLayout footerPanel, @NonNull GifImageView loadingGif) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.profileImage = profileImage;
    this.profileContainer = profileContainer;
    this.thumbImage = thumbImage;
    this.thumbContainer = thumbContainer;
    this.alphaSeekBar = alphaSeekBar;
    this.colorSeekBar = colorSeekBar;
    this.colorPanel = colorPanel;
    this.swatchImage = swatchImage;
    this.sizeSeekBar = sizeSeekBar;
    this.opacitySeekBar = opacitySeekBar;
    this.itemList = itemList;
    this.overlayPanel = overlayPanel;
    this.overlayImage = overlayImage;
    this.sliderPanel = sliderPanel;
    this.leftAvatar = leftAvatar;
    this.leftContainer = leftContainer;
    this.rightAvatar = rightAvatar;
    this.rightContainer = rightContainer;
    this.textStyle = textStyle;
    this.titleText = titleText;
    this.footerPanel = footerPanel;
    this.loadingGif = loadingGif;
  }

  /**
   * Returns the view this binding was built from; after inflate with attachToParent false, the
   * caller must add this view to a container itself.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes get no parent to resolve against, and
   * nothing is attached.
   */
  @NonNull
  public static EffectSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent is accepted here only because attachToParent is false, so addView is never
    // reached.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it.
   */
  @NonNull
  public static EffectSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the new layout's root; with true it would return
    // parent, and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.effect_settings, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation adds the root as the last child of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree carries these IDs, whether it came from inflate or elsewhere;
   * because lookups run in a fixed order, when several views are missing only the first in this
   * order is named.
   */
  @NonNull
  public static EffectSettingsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block to the throw below with id still holding the ID
    // that was not found; only a full pass reaches the return.
    missingId: {
      id = R.id.backgroundImage;
      // findChildViewById returns null when no view under rootView has this ID; a view with the ID
      // but of another type would instead fail with ClassCastException at this assignment.
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.profileImage;
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileContainer;
      LinearLayout profileContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileContainer == null) {
        break missingId;
      }

      id = R.id.thumbImage;
      CircleImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.thumbContainer;
      LinearLayout thumbContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbContainer == null) {
        break missingId;
      }

      id = R.id.alphaSeekBar;
      SeekBar alphaSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (alphaSeekBar == null) {
        break missingId;
      }

      id = R.id.colorSeekBar;
      ColorSeekBar colorSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (colorSeekBar == null) {
        break missingId;
      }

      id = R.id.colorPanel;
      RelativeLayout colorPanel = ViewBindings.findChildViewById(rootView, id);
      if (colorPanel == null) {
        break missingId;
      }

      id = R.id.swatchImage;
      ImageView swatchImage = ViewBindings.findChildViewById(rootView, id);
      if (swatchImage == null) {
        break missingId;
      }

      id = R.id.sizeSeekBar;
      SeekBar sizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (sizeSeekBar == null) {
        break missingId;
      }

      id = R.id.opacitySeekBar;
      SeekBar opacitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (opacitySeekBar == null) {
        break missingId;
      }

      id = R.id.itemList;
      DiscreteScrollView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // The root is cast only after the first twelve lookups, so a root that is not a
      // RelativeLayout shows up as a ClassCastException only once those children are found; this
      // reference later fills the overlayPanel slot.
      RelativeLayout rootView_ = (RelativeLayout) rootView;
      id = R.id.overlayImage;
      ImageView overlayImage = ViewBindings.findChildViewById(rootView, id);
      if (overlayImage == null) {
        break missingId;
      }

      id = R.id.sliderPanel;
      RelativeLayout sliderPanel = ViewBindings.findChildViewById(rootView, id);
      if (sliderPanel == null) {
        break missingId;
      }

      id = R.id.leftAvatar;
      CircleImageView leftAvatar = ViewBindings.findChildViewById(rootView, id);
      if (leftAvatar == null) {
        break missingId;
      }

      id = R.id.leftContainer;
      LinearLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.rightAvatar;
      CircleImageView rightAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rightAvatar == null) {
        break missingId;
      }

      id = R.id.rightContainer;
      LinearLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      id = R.id.textStyle;
      PlaceHolderTextStyle textStyle = ViewBindings.findChildViewById(rootView, id);
      if (textStyle == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.footerPanel;
      RelativeLayout footerPanel = ViewBindings.findChildViewById(rootView, id);
      if (footerPanel == null) {
        break missingId;
      }

      id = R.id.loadingGif;
      GifImageView loadingGif = ViewBindings.findChildViewById(rootView, id);
      if (loadingGif == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the field order; rootView_ lands
      // in the overlayPanel slot, and the root is cast a second time for rootView.
      return new EffectSettingsBinding((RelativeLayout) rootView, backgroundImage, profileImage,
          profileContainer, thumbImage, thumbContainer, alphaSeekBar, colorSeekBar, colorPanel,
          swatchImage, sizeSeekBar, opacitySeekBar, itemList, rootView_, overlayImage, sliderPanel,
          leftAvatar, leftContainer, rightAvatar, rightContainer, textStyle, titleText, footerPanel,
          loadingGif);
    }
    // getResourceName gives the full name of the form package:id/entry, so if backgroundImage is
    // absent the message ends with a name ending in id/backgroundImage rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate get either a complete
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
