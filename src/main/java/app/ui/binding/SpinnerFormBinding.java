/*
 * Gives typed access to the child views of the spinner_form layout, whose root is a RelativeLayout
 * holding text views, four buttons, a check box and a MaterialSpinner. inflate inflates the layout
 * without automatic attachment, optionally adds it to a parent, and passes the new root to bind.
 * bind resolves each required child by ID in a fixed order and throws a NullPointerException
 * naming the first one it cannot find. The root view is held both as root and as rowLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import maa.vaporwave_editor_glitch_vhs_trippy.R;

import androidx.viewbinding.ViewBindings;

/**
 * Instances are created only by bind through the private constructor, once all its lookups have
 * found their views.
 */
public final class SpinnerFormBinding {
  /**
   * Same object as rowLayout; bind passes the cast root view for both.
   */
  private final RelativeLayout root;

  public final Button actionButton;

  public final Button secondaryButton;

  /**
   * Filled from R.id.statusLayout.
   */
  public final RelativeLayout bottomLayout;

  /**
   * Filled from R.id.toolLayout.
   */
  public final RelativeLayout footerLayout;

  /**
   * Not looked up by ID: bind casts the root view itself into this field.
   */
  public final RelativeLayout rowLayout;

  public final ImageView arrowIcon;

  public final TextView captionText;

  public final Button confirmButton;

  public final CheckBox checkBox;

  public final TextView infoText;

  public final TextView hintText;

  public final ImageView icon;

  public final TextView label;

  /**
   * The spinner comes from a third-party library; only lookup and storage happen here, and no
   * items or listeners are set.
   */
  public final MaterialSpinner spinner;

  public final Button primaryButton;

  public final TextView valueText;

  public final ImageView badgeIcon;

  public final TextView subtitleText;

  public final TextView titleText;

  /**
   * Arguments are matched by position, and twenty view references is easy to misorder; the
   * parameter order differs from the field order, so bind's call must follow this list exactly.
   */
  private SpinnerFormBinding(RelativeLayout root, TextView titleText, TextView subtitleText,
      ImageView icon, Button primaryButton, CheckBox checkBox, TextView label,
      MaterialSpinner spinner, RelativeLayout rowLayout, ImageView arrowIcon,
      RelativeLayout footerLayout, TextView hintText, Button secondaryButton, TextView valueText,
      Button actionButton, TextView infoText, RelativeLayout bottomLayout, ImageView badgeIcon,
      TextView captionText, Button confirmButton) {
    this.root = root;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.icon = icon;
    this.primaryButton = primaryButton;
    this.checkBox = checkBox;
    this.label = label;
    this.spinner = spinner;
    this.rowLayout = rowLayout;
    this.arrowIcon = arrowIcon;
    this.footerLayout = footerLayout;
    this.hintText = hintText;
    this.secondaryButton = secondaryButton;
    this.valueText = valueText;
    this.actionButton = actionButton;
    this.infoText = infoText;
    this.bottomLayout = bottomLayout;
    this.badgeIcon = badgeIcon;
    this.captionText = captionText;
    this.confirmButton = confirmButton;
  }

  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Before each search, id is set to the ID being resolved, so a break leaves id naming the
   * missing child. When several views are absent, only the earliest in this order is reported.
   */
  public static SpinnerFormBinding bind(View rootView) {
      int id;
      // A break from this block skips the return and falls through to the exception at the end.
      missingId: {
          // titleText comes from R.id.headingText. infoText comes from R.id.titleText further
          // down, so these two fields swap the naming.
          id = R.id.headingText;
          TextView titleText = ViewBindings.findChildViewById(rootView,id);
          if (titleText == null) {
              break missingId;
          }

          id = R.id.subtitleText;
          TextView subtitleText = ViewBindings.findChildViewById(rootView,id);
          if (subtitleText == null) {
              break missingId;
          }

          id = R.id.icon;
          ImageView icon = ViewBindings.findChildViewById(rootView,id);
          if (icon == null) {
              break missingId;
          }

          id = R.id.primaryButton;
          Button primaryButton = ViewBindings.findChildViewById(rootView,id);
          if (primaryButton == null) {
              break missingId;
          }

          id = R.id.checkBox;
          CheckBox checkBox = ViewBindings.findChildViewById(rootView,id);
          if (checkBox == null) {
              break missingId;
          }

          id = R.id.label;
          TextView label = ViewBindings.findChildViewById(rootView,id);
          if (label == null) {
              break missingId;
          }

          id = R.id.spinner;
          MaterialSpinner spinner = ViewBindings.findChildViewById(rootView,id);
          if (spinner == null) {
              break missingId;
          }

          // A root that is not a RelativeLayout throws ClassCastException here, but only after the
          // seven lookups above succeeded; an earlier missing view is reported instead.
          RelativeLayout rowLayout = (RelativeLayout) rootView;

          id = R.id.arrowIcon;
          ImageView arrowIcon = ViewBindings.findChildViewById(rootView,id);
          if (arrowIcon == null) {
              break missingId;
          }

          id = R.id.toolLayout;
          RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView,id);
          if (footerLayout == null) {
              break missingId;
          }

          id = R.id.hintText;
          TextView hintText = ViewBindings.findChildViewById(rootView,id);
          if (hintText == null) {
              break missingId;
          }

          id = R.id.secondaryButton;
          Button secondaryButton = ViewBindings.findChildViewById(rootView,id);
          if (secondaryButton == null) {
              break missingId;
          }

          id = R.id.valueText;
          TextView valueText = ViewBindings.findChildViewById(rootView,id);
          if (valueText == null) {
              break missingId;
          }

          id = R.id.actionButton;
          Button actionButton = ViewBindings.findChildViewById(rootView,id);
          if (actionButton == null) {
              break missingId;
          }

          // This reads R.id.titleText into infoText. It does not fill the titleText field.
          id = R.id.titleText;
          TextView infoText = ViewBindings.findChildViewById(rootView,id);
          if (infoText == null) {
              break missingId;
          }

          id = R.id.statusLayout;
          RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView,id);
          if (bottomLayout == null) {
              break missingId;
          }

          id = R.id.badgeIcon;
          ImageView badgeIcon = ViewBindings.findChildViewById(rootView,id);
          if (badgeIcon == null) {
              break missingId;
          }

          id = R.id.captionText;
          TextView captionText = ViewBindings.findChildViewById(rootView,id);
          if (captionText == null) {
              break missingId;
          }

          id = R.id.confirmButton;
          Button confirmButton = ViewBindings.findChildViewById(rootView,id);
          if (confirmButton == null) {
              break missingId;
          }

      // Reached only when every lookup found its view; rowLayout fills both the root and rowLayout
      // parameters.
      return new SpinnerFormBinding(rowLayout, titleText, subtitleText, icon, primaryButton, checkBox, label, spinner, rowLayout, arrowIcon, footerLayout, hintText, secondaryButton, valueText, actionButton, infoText, bottomLayout, badgeIcon, captionText, confirmButton
      );
      }
      // getResourceName yields the package:type/entry form; for example, a missing check box
      // leaves id at R.id.checkBox, and that entry name ends the message.
      String missingId = rootView.getResources().getResourceName(id);
      // Throwing rather than returning null means callers never receive a partly filled binding.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * No parent is given, so nothing is attached and no parent-derived layout params apply.
   */
  public static SpinnerFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SpinnerFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the inflater returns the form root itself, which bind needs, rather
    // than the parent.
    View root = inflater.inflate(R.layout.spinner_form, parent, false);
    if (attachToParent) {
      // attachToParent with a null parent makes this call throw; a later bind failure still leaves
      // the root added to parent.
      parent.addView(root);
    }
    return bind(root);
  }
}
