/*
 * Gathers the frame creator's header menu views into one immutable holder: a count label and eight
 * HorizontalImageTextButton entries. bind is the only way to build it, so the caller must already
 * have the menu's root. The nine ids are tried strictly in field order, and the first one that
 * finds nothing stops the whole bind with an exception.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;

import androidx.viewbinding.ViewBindings;

/**
 * The frame creator's header menu (menu_panel). Has only a bind entry point: the caller passes the
 * included menu's root, which must be a LinearLayout.
 */
public final class MenuPanelBinding {
  private final LinearLayout rootView;

  public final TextView maskCountLabel;

  public final HorizontalImageTextButton colorButton;

  public final HorizontalImageTextButton backgroundButton;

  public final HorizontalImageTextButton popupButton;

  public final HorizontalImageTextButton textEntryButton;

  public final HorizontalImageTextButton fontButton;

  public final HorizontalImageTextButton stylizedButton;

  public final HorizontalImageTextButton stickerButton;

  public final HorizontalImageTextButton styleButton;

  /**
   * Private, so instances come only from bind, which passes every argument as a non-null view
   * found under the root.
   */
  private MenuPanelBinding(LinearLayout rootView, TextView maskCountLabel,
      HorizontalImageTextButton colorButton, HorizontalImageTextButton backgroundButton,
      HorizontalImageTextButton popupButton, HorizontalImageTextButton textEntryButton,
      HorizontalImageTextButton fontButton, HorizontalImageTextButton stylizedButton,
      HorizontalImageTextButton stickerButton, HorizontalImageTextButton styleButton) {
    this.rootView = rootView;
    this.maskCountLabel = maskCountLabel;
    this.colorButton = colorButton;
    this.backgroundButton = backgroundButton;
    this.popupButton = popupButton;
    this.textEntryButton = textEntryButton;
    this.fontButton = fontButton;
    this.stylizedButton = stylizedButton;
    this.stickerButton = stickerButton;
    this.styleButton = styleButton;
  }

  /**
   * Looks the views up in order and reports the first one absent by its resource name.
   */
  public static MenuPanelBinding bind(View rootView) {
    // The labelled block lets each failed lookup jump straight to the error with id still set to
    // its own value. For example, if fontButton is absent, the five ids before it were found and
    // the message names fontButton; stylizedButton, stickerButton and styleButton are never
    // searched.
    int id;
    missingId: {
      id = R.id.maskCountLabel;
      // No cast is written because findChildViewById is generic. The cast the compiler adds on
      // assignment still throws ClassCastException if the id matches a view of another class.
      TextView maskCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (maskCountLabel == null) {
        break missingId;
      }

      id = R.id.colorButton;
      HorizontalImageTextButton colorButton = ViewBindings.findChildViewById(rootView, id);
      if (colorButton == null) {
        break missingId;
      }

      id = R.id.backgroundButton;
      HorizontalImageTextButton backgroundButton = ViewBindings.findChildViewById(rootView, id);
      if (backgroundButton == null) {
        break missingId;
      }

      id = R.id.popupButton;
      HorizontalImageTextButton popupButton = ViewBindings.findChildViewById(rootView, id);
      if (popupButton == null) {
        break missingId;
      }

      id = R.id.textEntryButton;
      HorizontalImageTextButton textEntryButton = ViewBindings.findChildViewById(rootView, id);
      if (textEntryButton == null) {
        break missingId;
      }

      id = R.id.fontButton;
      HorizontalImageTextButton fontButton = ViewBindings.findChildViewById(rootView, id);
      if (fontButton == null) {
        break missingId;
      }

      id = R.id.stylizedButton;
      HorizontalImageTextButton stylizedButton = ViewBindings.findChildViewById(rootView, id);
      if (stylizedButton == null) {
        break missingId;
      }

      id = R.id.stickerButton;
      HorizontalImageTextButton stickerButton = ViewBindings.findChildViewById(rootView, id);
      if (stickerButton == null) {
        break missingId;
      }

      id = R.id.styleButton;
      HorizontalImageTextButton styleButton = ViewBindings.findChildViewById(rootView, id);
      if (styleButton == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout surfaces as
      // ClassCastException only after all nine children were found.
      return new MenuPanelBinding((LinearLayout) rootView, maskCountLabel, colorButton,
          backgroundButton, popupButton, textEntryButton, fontButton, stylizedButton,
          stickerButton, styleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
