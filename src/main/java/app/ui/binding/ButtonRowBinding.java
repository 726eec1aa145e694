/*
 * Gives typed access to the child views of a row layout whose root is a RelativeLayout. Callers
 * either hand an existing root view to bind, or call inflate, which inflates the button_row
 * layout, optionally adds it to a parent, and passes the inflated root to bind. bind looks up each
 * required child by ID in a fixed sequence and stops at the first one absent from the hierarchy,
 * throwing with that ID's resource name. Only when every lookup succeeds does it build the
 * binding, storing the root twice, as root and as frameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.DynamicFrameLayout;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;

import pl.droidsonroids.gif.GifImageView;

import androidx.viewbinding.ViewBindings;

/**
 * Instances exist only through bind, since the constructor is private, so every field filled by a
 * lookup has already been checked against null.
 */
public final class ButtonRowBinding {
  /**
   * Same object as frameLayout, because bind passes the cast root view for both constructor
   * arguments.
   */
  private final RelativeLayout root;

  /**
   * Filled from R.id.expandIcon; the view with R.id.arrowIcon goes into imageView instead.
   */
  public final ImageView arrowIcon;

  public final HorizontalImageTextButton firstButton;

  /**
   * Filled from R.id.toolLayout.
   */
  public final RelativeLayout innerLayout;

  public final DynamicFrameLayout frame;

  public final RelativeLayout frameLayout;

  /**
   * Filled from R.id.topIcon.
   */
  public final ImageView icon;

  public final RelativeLayout infoLayout;

  public final LinearLayout listLayout;

  public final RelativeLayout nameLayout;

  public final RelativeLayout panel;

  public final HorizontalImageTextButton secondButton;

  /**
   * Filled from R.id.titleText, and infoLayout below from R.id.statusLayout.
   */
  public final TextView infoText;

  public final ImageView imageView;

  public final TextView nameText;

  public final ImageView thirdIcon;

  /**
   * Filled from R.id.loadingGif, while gif comes from R.id.gif.
   */
  public final GifImageView animationGif;

  public final GifImageView gif;

  /**
   * The parameter order differs from the field order, and bind matches arguments by position, so
   * any change here must be mirrored in the constructor call in bind.
   */
  private ButtonRowBinding(RelativeLayout root, ImageView icon, RelativeLayout panel,
      HorizontalImageTextButton firstButton, DynamicFrameLayout frame, RelativeLayout frameLayout,
      GifImageView gif, ImageView imageView, RelativeLayout innerLayout, ImageView arrowIcon,
      LinearLayout listLayout, HorizontalImageTextButton secondButton, ImageView thirdIcon,
      TextView nameText, RelativeLayout nameLayout, TextView infoText, RelativeLayout infoLayout,
      GifImageView animationGif) {
    this.root = root;
    this.icon = icon;
    this.panel = panel;
    this.firstButton = firstButton;
    this.frame = frame;
    this.frameLayout = frameLayout;
    this.gif = gif;
    this.imageView = imageView;
    this.innerLayout = innerLayout;
    this.arrowIcon = arrowIcon;
    this.listLayout = listLayout;
    this.secondButton = secondButton;
    this.thirdIcon = thirdIcon;
    this.nameText = nameText;
    this.nameLayout = nameLayout;
    this.infoText = infoText;
    this.infoLayout = infoLayout;
    this.animationGif = animationGif;
  }

  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Each step stores its ID in id before searching, so when a null result breaks out of the
   * labeled block, id still names the missing view. Lookups run top to bottom; the first absent
   * view decides the message and the later ones are never tried.
   */
  public static ButtonRowBinding bind(View rootView) {
      int id;
      // Labeled block used as a forward jump: a break skips the return at its end and falls
      // through to the exception.
      missingId: {
          id = R.id.topIcon;
          ImageView icon = ViewBindings.findChildViewById(rootView,id);
          if (icon == null) {
              break missingId;
          }

          id = R.id.panel;
          RelativeLayout panel = ViewBindings.findChildViewById(rootView,id);
          if (panel == null) {
              break missingId;
          }

          id = R.id.firstButton;
          HorizontalImageTextButton firstButton = ViewBindings.findChildViewById(rootView,id);
          if (firstButton == null) {
              break missingId;
          }

          id = R.id.frame;
          DynamicFrameLayout frame = ViewBindings.findChildViewById(rootView,id);
          if (frame == null) {
              break missingId;
          }

          // The root is cast rather than looked up. A root that is not a RelativeLayout throws
          // ClassCastException here, but only after the four lookups above have passed; if one of
          // them is missing, the NullPointerException wins.
          RelativeLayout frameLayout = (RelativeLayout) rootView;

          id = R.id.gif;
          GifImageView gif = ViewBindings.findChildViewById(rootView,id);
          if (gif == null) {
              break missingId;
          }

          id = R.id.arrowIcon;
          ImageView imageView = ViewBindings.findChildViewById(rootView,id);
          if (imageView == null) {
              break missingId;
          }

          id = R.id.toolLayout;
          RelativeLayout innerLayout = ViewBindings.findChildViewById(rootView,id);
          if (innerLayout == null) {
              break missingId;
          }

          id = R.id.expandIcon;
          ImageView arrowIcon = ViewBindings.findChildViewById(rootView,id);
          if (arrowIcon == null) {
              break missingId;
          }

          id = R.id.listLayout;
          LinearLayout listLayout = ViewBindings.findChildViewById(rootView,id);
          if (listLayout == null) {
              break missingId;
          }

          id = R.id.secondButton;
          HorizontalImageTextButton secondButton = ViewBindings.findChildViewById(rootView,id);
          if (secondButton == null) {
              break missingId;
          }

          id = R.id.thirdIcon;
          ImageView thirdIcon = ViewBindings.findChildViewById(rootView,id);
          if (thirdIcon == null) {
              break missingId;
          }

          id = R.id.nameText;
          TextView nameText = ViewBindings.findChildViewById(rootView,id);
          if (nameText == null) {
              break missingId;
          }

          id = R.id.nameLayout;
          RelativeLayout nameLayout = ViewBindings.findChildViewById(rootView,id);
          if (nameLayout == null) {
              break missingId;
          }

          id = R.id.titleText;
          TextView infoText = ViewBindings.findChildViewById(rootView,id);
          if (infoText == null) {
              break missingId;
          }

          id = R.id.statusLayout;
          RelativeLayout infoLayout = ViewBindings.findChildViewById(rootView,id);
          if (infoLayout == null) {
              break missingId;
          }

          id = R.id.loadingGif;
          GifImageView animationGif = ViewBindings.findChildViewById(rootView,id);
          if (animationGif == null) {
              break missingId;
          }

      // Reached only after every lookup above returned a view; frameLayout fills both the root and
      // frameLayout parameters.
      return new ButtonRowBinding(frameLayout, icon, panel, firstButton, frame, frameLayout, gif, imageView, innerLayout, arrowIcon, listLayout, secondButton, thirdIcon, nameText, nameLayout, infoText, infoLayout, animationGif
      );
      }
      // getResourceName returns the ID in package:type/entry form; if frame were missing, id would
      // hold R.id.frame and the message would end with its entry name.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * No parent is given, so nothing is attached and the inflated root gets no layout params derived
   * from a parent.
   */
  public static ButtonRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ButtonRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false even when attaching, because inflate would otherwise return the parent
    // rather than the new root that bind needs; passing parent still lets the root's layout params
    // be built for it.
    View root = inflater.inflate(R.layout.button_row, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing, the exception comes while the root is
    // already a child of parent.
    return bind(root);
  }
}
