package app.ui.binding;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;
import viewutil.ViewFinder;

/**
 * Binding for a LinearLayout root holding a toolbar, a HorizontalScrollView and ten
 * HorizontalImageTextButtons. It has no inflate method, so callers pass a view they already
 * inflated or found.
 */
public final class ButtonGridBinding {
   public final HorizontalImageTextButton eighthButton;

   public final HorizontalImageTextButton fifthButton;

   public final HorizontalImageTextButton firstButton;

   public final HorizontalImageTextButton fourthButton;

   public final HorizontalImageTextButton ninthButton;

   private final LinearLayout root;

   public final HorizontalScrollView scrollView;

   public final HorizontalImageTextButton seventhButton;

   public final HorizontalImageTextButton sixthButton;

   public final HorizontalImageTextButton secondButton;

   public final LinearLayout toolbar;

   public final HorizontalImageTextButton tenthButton;

   public final HorizontalImageTextButton thirdButton;

   /**
    * Eleven of these thirteen positional parameters are HorizontalImageTextButton, so two buttons
    * passed in swapped order still compile. This list must match the argument order of the call in
    * bind.
    */
   private ButtonGridBinding(
           LinearLayout root,
           HorizontalImageTextButton firstButton,
           LinearLayout toolbar,
           HorizontalImageTextButton secondButton,
           HorizontalImageTextButton thirdButton,
           HorizontalImageTextButton fourthButton,
           HorizontalScrollView scrollView,
           HorizontalImageTextButton fifthButton,
           HorizontalImageTextButton sixthButton,
           HorizontalImageTextButton seventhButton,
           HorizontalImageTextButton eighthButton,
           HorizontalImageTextButton ninthButton,
           HorizontalImageTextButton tenthButton) {
      this.root = root;
      this.firstButton = firstButton;
      this.toolbar = toolbar;
      this.secondButton = secondButton;
      this.thirdButton = thirdButton;
      this.fourthButton = fourthButton;
      this.scrollView = scrollView;
      this.fifthButton = fifthButton;
      this.sixthButton = sixthButton;
      this.seventhButton = seventhButton;
      this.eighthButton = eighthButton;
      this.ninthButton = ninthButton;
      this.tenthButton = tenthButton;
   }

 /**
  * Each button's name follows its place in the lookup order below. The first view not found is the
  * one named in the exception, and later lookups are skipped.
  */
 public static ButtonGridBinding bind(android.view.View rootView) {
      // Each lookup records its id so the failure message can name the missing view.
      int id;
      missingId: {
        id = 2131230832;
        HorizontalImageTextButton firstButton = (HorizontalImageTextButton) ViewFinder.find(rootView, id);
        if (firstButton == null) {
          break missingId;
        }

        id = 2131230840;
        LinearLayout toolbar = (LinearLayout) ViewFinder.find(rootView, id);
        if (toolbar == null) {
          break missingId;
        }

        id = 2131230984;
        HorizontalImageTextButton secondButton = (HorizontalImageTextButton) ViewFinder.find(rootView, id);
        if (secondButton == null) {
          break missingId;
        }

        id = 2131231037;
        HorizontalImageTextButton thirdButton = (HorizontalImageTextButton) ViewFinder.find(rootView, id);
        if (thirdButton == null) {
          break missingId;
        }

        id = 2131231096;
        HorizontalImageTextButton fourthButton = (HorizontalImageTextButton) ViewFinder.find(rootView, id);
        if (fourthButton == null) {
          break missingId;
        }

        id = 2131231329;
        HorizontalScrollView scrollView = (HorizontalScrollView) ViewFinder.find(rootView, id);
        if (scrollView == null) {
          break missingId;
        }

        id = 2131231339;
        HorizontalImageTextButton fifthButton = (HorizontalImageTextButton) ViewFinder.find(rootView, id);
        if (fifthButton == null) {
          break missingId;
        }

        id = 2131231354;
        HorizontalImageTextButton sixthButton = (HorizontalImageTextButton) ViewFinder.find(rootView, id);
        if (sixthButton == null) {
          break missingId;
        }

        id = 2131231469;
        HorizontalImageTextButton seventhButton = (HorizontalImageTextButton) ViewFinder.find(rootView, id);
        if (seventhButton == null) {
          break missingId;
        }

        id = 2131231479;
        HorizontalImageTextButton eighthButton = (HorizontalImageTextButton) ViewFinder.find(rootView, id);
        if (eighthButton == null) {
          break missingId;
        }

        id = 2131231510;
        HorizontalImageTextButton ninthButton = (HorizontalImageTextButton) ViewFinder.find(rootView, id);
        if (ninthButton == null) {
          break missingId;
        }

        id = 2131231514;
        HorizontalImageTextButton tenthButton = (HorizontalImageTextButton) ViewFinder.find(rootView, id);
        if (tenthButton == null) {
          break missingId;
        }

        // rootView must be a LinearLayout. The cast runs only after every child was found, so a
        // wrong root type surfaces as ClassCastException rather than the missing-view message.
        return new ButtonGridBinding((LinearLayout) rootView, firstButton, toolbar, secondButton, thirdButton, fourthButton, scrollView, fifthButton, sixthButton, seventhButton, eighthButton, ninthButton, tenthButton);
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
