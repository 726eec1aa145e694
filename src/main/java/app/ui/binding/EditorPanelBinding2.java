/*
 * Gives typed access to the child views of the editor_panel layout, whose root is a
 * RelativeLayout. inflate inflates that layout without letting the inflater attach it, adds it to
 * a parent by hand when asked, and then calls bind on the new root. bind checks each required
 * child in a fixed order, so the first missing ID is the one reported in the thrown
 * NullPointerException. The root view is held both as root and as scrollLayout.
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
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.ColorSeekBar;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.autofit.AutofitEdittext;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.DiscreteScrollView;

import pl.droidsonroids.gif.GifImageView;

import androidx.viewbinding.ViewBindings;

/**
 * The only way to get an instance is bind, which calls the private constructor after all its
 * lookups succeed.
 */
public final class EditorPanelBinding2 {
  /**
   * Same object as scrollLayout; bind passes the cast root view for both.
   */
  private final RelativeLayout root;

  public final ColorSeekBar colorSeekBar;

  public final LinearLayout bottomLayout;

  /**
   * Filled from R.id.editText.
   */
  public final AutofitEdittext textEditor;

  public final LinearLayout footerLayout;

  public final LinearLayout topLayout;

  /**
   * Not looked up by ID: bind casts the root view itself into this field.
   */
  public final RelativeLayout scrollLayout;

  public final DiscreteScrollView scrollView;

  public final ImageView arrowIcon;

  public final RelativeLayout toolLayout;

  public final ImageView secondIcon;

  public final ImageView toolIcon;

  public final ImageView previewIcon;

  public final TextView titleText;

  public final RelativeLayout statusLayout;

  public final GifImageView loadingGif;

  /**
   * Arguments are matched by position, and the parameter order differs from the field order, so
   * the call in bind must follow this exact sequence.
   */
  private EditorPanelBinding2(RelativeLayout root, LinearLayout topLayout,
      ColorSeekBar colorSeekBar, ImageView previewIcon, LinearLayout bottomLayout,
      AutofitEdittext textEditor, ImageView secondIcon, DiscreteScrollView scrollView,
      RelativeLayout scrollLayout, ImageView arrowIcon, RelativeLayout toolLayout,
      ImageView toolIcon, LinearLayout footerLayout, TextView titleText,
      RelativeLayout statusLayout, GifImageView loadingGif) {
    this.root = root;
    this.topLayout = topLayout;
    this.colorSeekBar = colorSeekBar;
    this.previewIcon = previewIcon;
    this.bottomLayout = bottomLayout;
    this.textEditor = textEditor;
    this.secondIcon = secondIcon;
    this.scrollView = scrollView;
    this.scrollLayout = scrollLayout;
    this.arrowIcon = arrowIcon;
    this.toolLayout = toolLayout;
    this.toolIcon = toolIcon;
    this.footerLayout = footerLayout;
    this.titleText = titleText;
    this.statusLayout = statusLayout;
    this.loadingGif = loadingGif;
  }

  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * id is set before each search, so after a break it names the child that was not found. Order
   * matters only for which ID is reported when several are missing: the earliest one in this list
   * wins.
   */
  public static EditorPanelBinding2 bind(View rootView) {
      int id;
      // Leaving this block by break skips the return and reaches the exception below.
      missingId: {
          id = R.id.topLayout;
          LinearLayout topLayout = ViewBindings.findChildViewById(rootView,id);
          if (topLayout == null) {
              break missingId;
          }

          id = R.id.colorSeekBar;
          ColorSeekBar colorSeekBar = ViewBindings.findChildViewById(rootView,id);
          if (colorSeekBar == null) {
              break missingId;
          }

          id = R.id.previewIcon;
          ImageView previewIcon = ViewBindings.findChildViewById(rootView,id);
          if (previewIcon == null) {
              break missingId;
          }

          id = R.id.bottomLayout;
          LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView,id);
          if (bottomLayout == null) {
              break missingId;
          }

          id = R.id.editText;
          AutofitEdittext textEditor = ViewBindings.findChildViewById(rootView,id);
          if (textEditor == null) {
              break missingId;
          }

          id = R.id.secondIcon;
          ImageView secondIcon = ViewBindings.findChildViewById(rootView,id);
          if (secondIcon == null) {
              break missingId;
          }

          id = R.id.scrollView;
          DiscreteScrollView scrollView = ViewBindings.findChildViewById(rootView,id);
          if (scrollView == null) {
              break missingId;
          }

          // A root that is not a RelativeLayout throws ClassCastException here, but only if the
          // seven lookups before it all succeeded; otherwise a missing view is reported first.
          RelativeLayout scrollLayout = (RelativeLayout) rootView;

          id = R.id.arrowIcon;
          ImageView arrowIcon = ViewBindings.findChildViewById(rootView,id);
          if (arrowIcon == null) {
              break missingId;
          }

          id = R.id.toolLayout;
          RelativeLayout toolLayout = ViewBindings.findChildViewById(rootView,id);
          if (toolLayout == null) {
              break missingId;
          }

          id = R.id.toolIcon;
          ImageView toolIcon = ViewBindings.findChildViewById(rootView,id);
          if (toolIcon == null) {
              break missingId;
          }

          id = R.id.footerLayout;
          LinearLayout footerLayout = ViewBindings.findChildViewById(rootView,id);
          if (footerLayout == null) {
              break missingId;
          }

          id = R.id.titleText;
          TextView titleText = ViewBindings.findChildViewById(rootView,id);
          if (titleText == null) {
              break missingId;
          }

          id = R.id.statusLayout;
          RelativeLayout statusLayout = ViewBindings.findChildViewById(rootView,id);
          if (statusLayout == null) {
              break missingId;
          }

          id = R.id.loadingGif;
          GifImageView loadingGif = ViewBindings.findChildViewById(rootView,id);
          if (loadingGif == null) {
              break missingId;
          }

              // Reached only when every lookup found its view; scrollLayout fills both the root
              // and scrollLayout parameters.
              return new EditorPanelBinding2(scrollLayout, topLayout, colorSeekBar, previewIcon, bottomLayout, textEditor, secondIcon, scrollView, scrollLayout, arrowIcon, toolLayout, toolIcon, footerLayout, titleText, statusLayout, loadingGif
      );
      }
      // getResourceName gives the full package:type/entry name for the message; for example, a
      // missing toolIcon makes id equal R.id.toolIcon and its entry name ends the text.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * With no parent, nothing is attached and no parent-derived layout params are applied.
   */
  public static EditorPanelBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EditorPanelBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the panel root itself, not the parent,
    // which is what bind expects.
    View root = inflater.inflate(R.layout.editor_panel, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this call throw.
      parent.addView(root);
    }
    // Attachment happens before binding, so a failed bind leaves the root already added to parent.
    return bind(root);
  }
}
