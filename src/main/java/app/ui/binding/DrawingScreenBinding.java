/*
 * Gives typed field access to the views of an inflated layout. inflate creates the tree from
 * R.layout.activity_background_remover and passes its root to bind. bind finds each required child
 * by id in order, throws at the first absent one, and otherwise builds the object through the
 * private constructor. The instance holds only these references, each fixed at construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.DrawingView;

import pl.droidsonroids.gif.GifImageView;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the drawing screen layout. Provides type-safe references to the views
 * in the layout by storing them as fields.
 */
public final class DrawingScreenBinding {
  private final RelativeLayout rootView;

  public final ImageView backgroundImage;

  public final FrameLayout canvasFrame;

  public final RelativeLayout contentLayout;

  public final DrawingView drawingView;

  public final LinearLayout headerLayout;

  public final ImageView iconImage;

  public final GifImageView loadingGif;

  public final RelativeLayout footerLayout;

  public final ImageView overlayImage;

  public final ImageView previewImage;

  public final TextView titleText;

  /**
   * Arguments arrive from bind by position in this order, not in the field order. Four parameters
   * are ImageViews, so two of them swapped here without matching bind would compile and still bind
   * the wrong views.
   */
  private DrawingScreenBinding(RelativeLayout rootView, LinearLayout headerLayout,
      ImageView backgroundImage, FrameLayout canvasFrame,
      DrawingView drawingView, RelativeLayout contentLayout,
      ImageView previewImage, ImageView overlayImage,
      ImageView iconImage, TextView titleText,
      RelativeLayout footerLayout, GifImageView loadingGif) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.canvasFrame = canvasFrame;
    this.contentLayout = contentLayout;
    this.drawingView = drawingView;
    this.headerLayout = headerLayout;
    this.iconImage = iconImage;
    this.loadingGif = loadingGif;
    this.footerLayout = footerLayout;
    this.overlayImage = overlayImage;
    this.previewImage = previewImage;
    this.titleText = titleText;
  }

  public RelativeLayout getRootView() {
    return rootView;
  }

  /**
   * With no parent, the inflater skips LayoutParams for the root, so its XML layout_ attributes
   * are lost and the result stays detached.
   */
  public static DrawingScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DrawingScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for LayoutParams, without attaching. The later addView attaches
    // the root when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_background_remover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Before each lookup, id is set to the id being searched, so a null result that breaks out of
   * the block leaves id naming the missing view. For example, if drawingView were absent, id would
   * hold R.id.drawingView when the block ends, and the exception would name it.
   */
  public static DrawingScreenBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.headerLayout_background;
      LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.headerLayout_background);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.backgroundImage_background;
      ImageView backgroundImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.backgroundImage_background);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.canvasFrame;
      FrameLayout canvasFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.canvasFrame);
      if (canvasFrame == null) {
        break missingId;
      }

      id = R.id.drawingView;
      DrawingView drawingView = (DrawingView) ViewBindings.findChildViewById(rootView, R.id.drawingView);
      if (drawingView == null) {
        break missingId;
      }

      // This is the root itself, cast to RelativeLayout, not a found child, so it has no id step
      // and no null check.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.closeButton;
      // previewImage comes from the view with id closeButton; an error at this step reports
      // closeButton.
      ImageView previewImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.closeButton);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.overlayImage_background;
      ImageView overlayImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.overlayImage_background);
      if (overlayImage == null) {
        break missingId;
      }

      id = R.id.iconImage_background;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iconImage_background);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.labelText_filters;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.labelText_filters);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.footerLayout_background;
      RelativeLayout footerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.footerLayout_background);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.progressGif;
      // The field loadingGif is filled from the view with id progressGif.
      GifImageView loadingGif = (GifImageView) ViewBindings.findChildViewById(rootView, R.id.progressGif);
      if (loadingGif == null) {
        break missingId;
      }

      return new DrawingScreenBinding((RelativeLayout) rootView, headerLayout, backgroundImage,
          canvasFrame, drawingView, contentLayout, previewImage, overlayImage, iconImage,
          titleText, footerLayout, loadingGif);
    }
    // Reached only after a break; getResourceName turns id into its full resource name, which ends
    // the exception message thrown to the caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
