/*
 * Holds typed references to the views of the editor_panel layout so callers can reach them without
 * further id lookups. inflate builds that layout unattached, adds it to the parent only when
 * asked, and passes its root to bind. bind resolves 35 child views by id in a fixed order and
 * either builds the binding or throws a NullPointerException that names the first id it could not
 * find. Every field is final and set once in the private constructor, so an instance never changes
 * after bind returns, and getRoot exposes the root RelativeLayout that contains all the referenced
 * views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import maa.vaporwave_editor_glitch_vhs_trippy.R;

public final class EditorPanelBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final TextView textSix;

  @NonNull
  public final TextView textSeven;

  @NonNull
  public final TextView textEight;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final TextView textNine;

  @NonNull
  public final TextView textTen;

  @NonNull
  public final TextView textEleven;

  @NonNull
  public final TextView textTwelve;

  @NonNull
  public final TextView textThirteen;

  @NonNull
  public final HorizontalScrollView scrollOne;

  @NonNull
  public final LinearLayout layoutOne;

  @NonNull
  public final TextView textFourteen;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final HorizontalScrollView scrollTwo;

  @NonNull
  public final LinearLayout layoutTwo;

  @NonNull
  public final TextView textFifteen;

  @NonNull
  public final TextView textSixteen;

  @NonNull
  public final TextView textSeventeen;

  @NonNull
  public final TextView textEighteen;

  @NonNull
  public final TextView textNineteen;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final LinearLayout layoutThree;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textTwenty;

  @NonNull
  public final RelativeLayout secondaryLayout;

  @NonNull
  public final TextView textTwentyOne;

  @NonNull
  public final TextView textTwentyTwo;

  @NonNull
  public final TextView textTwentyThree;

  /**
   * Private, so bind is the only path to an instance; bind calls it only after every lookup has
   * returned a non-null view, which is what makes the NonNull annotations on the fields hold.
   */
  private EditorPanelBinding(@NonNull RelativeLayout rootView, @NonNull TextView textOne,
      @NonNull TextView textTwo, @NonNull TextView textThree, @NonNull TextView textFour,
      @NonNull TextView textFive, @NonNull ImageView imageOne, @NonNull TextView textSix,
      @NonNull TextView textSeven, @NonNull TextView textEight, @NonNull ImageView imageTwo,
      @NonNull TextView textNine, @NonNull TextView textTen, @NonNull TextView textEleven,
      @NonNull TextView textTwelve, @NonNull TextView textThirteen,
      @NonNull HorizontalScrollView scrollOne, @NonNull LinearLayout layoutOne,
      @NonNull TextView textFourteen, @NonNull ImageView imageThree,
      @NonNull HorizontalScrollView scrollTwo, @NonNull LinearLayout layoutTwo,
      @NonNull TextView textFifteen, @NonNull TextView textSixteen, @NonNull TextView textSeventeen,
      @NonNull TextView textEighteen, @NonNull TextView textNineteen, @NonNull EditText inputText,
      @NonNull ImageView imageFour, @NonNull LinearLayout layoutThree,
      @NonNull RecyclerView recyclerView, @NonNull TextView textTwenty,
      @NonNull RelativeLayout secondaryLayout, @NonNull TextView textTwentyOne,
      @NonNull TextView textTwentyTwo, @NonNull TextView textTwentyThree) {
    this.rootView = rootView;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.imageOne = imageOne;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.imageTwo = imageTwo;
    this.textNine = textNine;
    this.textTen = textTen;
    this.textEleven = textEleven;
    this.textTwelve = textTwelve;
    this.textThirteen = textThirteen;
    this.scrollOne = scrollOne;
    this.layoutOne = layoutOne;
    this.textFourteen = textFourteen;
    this.imageThree = imageThree;
    this.scrollTwo = scrollTwo;
    this.layoutTwo = layoutTwo;
    this.textFifteen = textFifteen;
    this.textSixteen = textSixteen;
    this.textSeventeen = textSeventeen;
    this.textEighteen = textEighteen;
    this.textNineteen = textNineteen;
    this.inputText = inputText;
    this.imageFour = imageFour;
    this.layoutThree = layoutThree;
    this.recyclerView = recyclerView;
    this.textTwenty = textTwenty;
    this.secondaryLayout = secondaryLayout;
    this.textTwentyOne = textTwentyOne;
    this.textTwentyTwo = textTwentyTwo;
    this.textTwentyThree = textTwentyThree;
  }

  /**
   * Returns the same root view that was passed to bind, so adding it to a container shows every
   * view these fields point at.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates editor_panel and binds it in one call. When attachToParent is true, parent must be
   * non-null because addView is called on it; when false, parent may be null and the caller
   * decides where the root goes.
   */
  @NonNull
  public static EditorPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view itself; a non-null parent is still
    // used to create layout params for the root, so a later addView keeps them.
    View root = inflater.inflate(R.layout.editor_panel, parent, false);
    if (attachToParent) {
      // Attaching after inflation means the inflated view itself is kept rather than the parent
      // the inflater would otherwise return, so bind always receives the layout's own root.
      parent.addView(root);
    }
    // A missing view surfaces here as a NullPointerException from bind, and by then the root may
    // already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static EditorPanelBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // A labeled block: each failed lookup breaks out of it, skipping the return and landing on the
    // error path below with id still holding the id that failed. If all lookups succeed, the
    // return leaves the method and the error path is never reached.
    missingId: {
      // id is assigned before each lookup so that, on a break, it names exactly the view that was
      // absent; views after that one are not checked at all.
      id = R.id.textOne;
      // findChildViewById returns null when nothing under rootView has this id. Its generic result
      // is cast to the declared type on assignment, so a view with this id but another class
      // throws ClassCastException instead of breaking out.
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.textTwo;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.textThree;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.textFour;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = R.id.textFive;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = R.id.imageOne;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.textSix;
      TextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      id = R.id.textSeven;
      TextView textSeven = ViewBindings.findChildViewById(rootView, id);
      if (textSeven == null) {
        break missingId;
      }

      id = R.id.textEight;
      TextView textEight = ViewBindings.findChildViewById(rootView, id);
      if (textEight == null) {
        break missingId;
      }

      id = R.id.imageTwo;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.textNine;
      TextView textNine = ViewBindings.findChildViewById(rootView, id);
      if (textNine == null) {
        break missingId;
      }

      id = R.id.textTen;
      TextView textTen = ViewBindings.findChildViewById(rootView, id);
      if (textTen == null) {
        break missingId;
      }

      id = R.id.textEleven;
      TextView textEleven = ViewBindings.findChildViewById(rootView, id);
      if (textEleven == null) {
        break missingId;
      }

      id = R.id.textTwelve;
      TextView textTwelve = ViewBindings.findChildViewById(rootView, id);
      if (textTwelve == null) {
        break missingId;
      }

      id = R.id.textThirteen;
      TextView textThirteen = ViewBindings.findChildViewById(rootView, id);
      if (textThirteen == null) {
        break missingId;
      }

      id = R.id.scrollOne;
      HorizontalScrollView scrollOne = ViewBindings.findChildViewById(rootView, id);
      if (scrollOne == null) {
        break missingId;
      }

      id = R.id.layoutOne;
      LinearLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = R.id.textFourteen;
      TextView textFourteen = ViewBindings.findChildViewById(rootView, id);
      if (textFourteen == null) {
        break missingId;
      }

      // The imageThree field is filled from the view whose id is preview_image, not from an id
      // matching the field name, so the layout must keep that id on an ImageView.
      id = R.id.preview_image;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.scrollTwo;
      HorizontalScrollView scrollTwo = ViewBindings.findChildViewById(rootView, id);
      if (scrollTwo == null) {
        break missingId;
      }

      id = R.id.layoutTwo;
      LinearLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = R.id.textFifteen;
      TextView textFifteen = ViewBindings.findChildViewById(rootView, id);
      if (textFifteen == null) {
        break missingId;
      }

      id = R.id.textSixteen;
      TextView textSixteen = ViewBindings.findChildViewById(rootView, id);
      if (textSixteen == null) {
        break missingId;
      }

      id = R.id.textSeventeen;
      TextView textSeventeen = ViewBindings.findChildViewById(rootView, id);
      if (textSeventeen == null) {
        break missingId;
      }

      id = R.id.textEighteen;
      TextView textEighteen = ViewBindings.findChildViewById(rootView, id);
      if (textEighteen == null) {
        break missingId;
      }

      id = R.id.textNineteen;
      TextView textNineteen = ViewBindings.findChildViewById(rootView, id);
      if (textNineteen == null) {
        break missingId;
      }

      id = R.id.inputText;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.imageFour;
      ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = R.id.layoutThree;
      LinearLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutThree == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // textTwenty is filled from the view with id caption_text; here too the field name and the
      // id differ.
      id = R.id.caption_text;
      TextView textTwenty = ViewBindings.findChildViewById(rootView, id);
      if (textTwenty == null) {
        break missingId;
      }

      // secondaryLayout is filled from bottom_layout, which must be a RelativeLayout for the
      // assignment cast to succeed.
      id = R.id.bottom_layout;
      RelativeLayout secondaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLayout == null) {
        break missingId;
      }

      id = R.id.textTwentyOne;
      TextView textTwentyOne = ViewBindings.findChildViewById(rootView, id);
      if (textTwentyOne == null) {
        break missingId;
      }

      id = R.id.textTwentyTwo;
      TextView textTwentyTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwentyTwo == null) {
        break missingId;
      }

      id = R.id.textTwentyThree;
      TextView textTwentyThree = ViewBindings.findChildViewById(rootView, id);
      if (textTwentyThree == null) {
        break missingId;
      }

      // Runs only once all 35 lookups have succeeded. The root is cast to RelativeLayout, so
      // binding a view whose root is another class throws ClassCastException at this point, after
      // every child has been found.
      return new EditorPanelBinding((RelativeLayout) rootView, textOne, textTwo, textThree,
          textFour, textFive, imageOne, textSix, textSeven, textEight, imageTwo, textNine, textTen,
          textEleven, textTwelve, textThirteen, scrollOne, layoutOne, textFourteen, imageThree,
          scrollTwo, layoutTwo, textFifteen, textSixteen, textSeventeen, textEighteen,
          textNineteen, inputText, imageFour, layoutThree, recyclerView, textTwenty, secondaryLayout,
          textTwentyOne, textTwentyTwo, textTwentyThree);
    }
    // getResourceName turns the numeric id into its full name in the form package:id/entry, for
    // example the name for textThree when that view is the first absent; it throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a binding, once returned, never has a null field; the message ends with
    // the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
