/*
 * Gives typed access to the child views of the recycler_panel layout, whose root is a
 * RelativeLayout. inflate inflates it without automatic attachment, adds it to a parent on
 * request, and passes the root to bind. bind first casts the root, then looks up each required
 * child in a fixed order and throws a NullPointerException naming the first missing ID. The root
 * is stored twice, as root and as container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;

import pl.droidsonroids.gif.GifImageView;

import androidx.viewbinding.ViewBindings;

public final class RecyclerPanelBinding {
  private final RelativeLayout root;

  /**
   * Same object as root; bind passes the cast root view for both.
   */
  public final RelativeLayout container;

  /**
   * Filled from R.id.titleText, while titleText comes from R.id.headerText.
   */
  public final TextView footerText;

  /**
   * Filled from R.id.statusLayout, and emptyLayout from R.id.toolLayout.
   */
  public final RelativeLayout footerLayout;

  public final ImageView icon;

  public final RecyclerView recyclerView;

  public final RelativeLayout emptyLayout;

  /**
   * Filled from R.id.messageText.
   */
  public final TextView subtitleText;

  public final TextView titleText;

  public final GifImageView animationGif;

  /**
   * Filled from R.id.gif, while animationGif comes from R.id.loadingGif.
   */
  public final GifImageView loadingGif;

  /**
   * Arguments are matched by position and this order differs from the field order, so bind's call
   * must follow it exactly.
   */
  private RecyclerPanelBinding(RelativeLayout root, RelativeLayout container, TextView titleText,
      GifImageView loadingGif, ImageView icon, RelativeLayout emptyLayout, TextView subtitleText,
      RecyclerView recyclerView, TextView footerText, RelativeLayout footerLayout,
      GifImageView animationGif) {
    this.root = root;
    this.container = container;
    this.titleText = titleText;
    this.loadingGif = loadingGif;
    this.icon = icon;
    this.emptyLayout = emptyLayout;
    this.subtitleText = subtitleText;
    this.recyclerView = recyclerView;
    this.footerText = footerText;
    this.footerLayout = footerLayout;
    this.animationGif = animationGif;
  }

  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Each lookup records its ID in id first, so after a break id names the missing child; the first
   * gap in this order is the only one reported.
   */
  public static RecyclerPanelBinding bind(View rootView) {
      int id;
      missingId: {
          // The cast comes before any lookup, so a root that is not a RelativeLayout throws
          // ClassCastException before any child is checked.
          RelativeLayout container = (RelativeLayout) rootView;

          id = R.id.headerText;
          TextView titleText = ViewBindings.findChildViewById(rootView,id);
          if (titleText == null) {
              break missingId;
          }

          id = R.id.gif;
          GifImageView loadingGif = ViewBindings.findChildViewById(rootView,id);
          if (loadingGif == null) {
              break missingId;
          }

          id = R.id.arrowIcon;
          ImageView icon = ViewBindings.findChildViewById(rootView,id);
          if (icon == null) {
              break missingId;
          }

          id = R.id.toolLayout;
          RelativeLayout emptyLayout = ViewBindings.findChildViewById(rootView,id);
          if (emptyLayout == null) {
              break missingId;
          }

          id = R.id.messageText;
          TextView subtitleText = ViewBindings.findChildViewById(rootView,id);
          if (subtitleText == null) {
              break missingId;
          }

          id = R.id.recyclerView;
          RecyclerView recyclerView = ViewBindings.findChildViewById(rootView,id);
          if (recyclerView == null) {
              break missingId;
          }

          id = R.id.titleText;
          TextView footerText = ViewBindings.findChildViewById(rootView,id);
          if (footerText == null) {
              break missingId;
          }

          id = R.id.statusLayout;
          RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView,id);
          if (footerLayout == null) {
              break missingId;
          }

          id = R.id.loadingGif;
          GifImageView animationGif = ViewBindings.findChildViewById(rootView,id);
          if (animationGif == null) {
              break missingId;
          }

              // Reached only when every lookup succeeded; container fills both the root and
              // container parameters.
              return new RecyclerPanelBinding(container, container, titleText, loadingGif, icon, emptyLayout, subtitleText, recyclerView, footerText, footerLayout, animationGif
      );
      }
      // The message carries the full package:type/entry resource name; if the recycler view is
      // missing, it names R.id.recyclerView's entry.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static RecyclerPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RecyclerPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, is returned and bound; passing
    // parent still lets layout params be created for it.
    View root = inflater.inflate(R.layout.recycler_panel, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this call throws; bind then runs
      // on a root that is already attached.
      parent.addView(root);
    }
    return bind(root);
  }
}
