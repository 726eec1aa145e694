/*
 * Lets the user build a text style (background, text, border and shadow colours, stroke width,
 * shadow offsets and font) on a live preview and append it to a preferences-backed list of user
 * styles. Selecting one of four swatch containers sets colorTarget, which decides the colour field
 * the shared ColorSeekBar writes in onColorChanged. Three seek bars write strokeWidth, shadowDx
 * and shadowDy, and each refuses a non-zero value while its colour is 0. Accepted changes go
 * through refreshPreview, which redraws the preview from the fields and pushes them back onto the
 * seek bars. Saving snapshots the fields with buildTextStyle on an io thread and finishes with
 * RESULT_OK on the main thread.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative;

import enums.ColorTarget;

import app.types.ScrollOrientation;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.blankj.utilcode.util.ColorUtils;

import com.blankj.utilcode.util.ResourceUtils;

import app.ui.binding.EffectSettingsBinding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import maa.jaltefen.utils.models.TextStyleProperties;

import com.blankj.utilcode.util.ToastUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.ColorSeekBar;
import app.jaltefen.utils.AppHelper;
import app.jaltefen.utils.PreferencesListStore;
import app.jaltefen.utils.Fonts;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.DSVOrientation;

import app.font.FontAssetLister;
import app.adapters.FontAdapter;

import async.AsyncTask2;
import async.AsyncCallback;
import schedulers.Schedulers;
import app.scroll.ScrollItemHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.transform.ScaleTransformer;

/**
 * The TextTemplateCreatorActivity class represents an activity for creating custom text styles.
 * It allows users to customize various aspects of the text such as color, background, shadow, border, and font.
 */
public class TextTemplateCreatorActivity extends AppCompatActivity implements ColorSeekBar.OnColorChangeListener {

  /**
   * Inflated in onCreate and null before that, so initDefaults, setupFontList and every listener
   * must run after inflation.
   */
  private EffectSettingsBinding binding;

  /**
   * Built once in setupFontList; the null check there keeps a repeated call from creating a second
   * adapter.
   */
  private FontAdapter fontAdapter;
  /**
   * Assigned in initDefaults; saveTextStyle reads and rewrites one list through it.
   */
  private PreferencesListStore styleStorage;
  /**
   * The four colour fields are what the ColorSeekBar edits through colorTarget; the seek bar
   * listeners treat a value of 0 (fully transparent) as no colour chosen yet.
   */
  private int   backgroundColor;
  private int   textColor;
  private int   borderColor;
  private int   shadowColor;
  /**
   * shadowDx and shadowDy mirror sizeSeekBar and opacitySeekBar progress; they start at 0, so no
   * shadow offset applies until a slider moves.
   */
  private float shadowDx     ;
  private float shadowDy     ;
  /**
   * Set to 2 whenever any slider moves to a non-zero value, and reset to 0 only when all three
   * slider values are 0.
   */
  private float shadowRadius ;
  /**
   * Bare asset file name; every load prefixes it with "fonts/", and the font list replaces it when
   * the centred item changes.
   */
  private String fontFile    ;

  /**
   * Mirrors alphaSeekBar progress; it is the preview's stroke width and is saved as the style's
   * stroke width.
   */
  private float strokeWidth;

  /**
   * applyPaddings applies these to the four containers; nothing in the activity changes them from
   * 0.
   */
  private int paddingLeft   ;
  private int paddingBottom ;
  private int paddingRight  ;
  private int paddingTop    ;

  /**
   * Null until one of the four containers is selected, so any colour change before that is ignored
   * by onColorChanged.
   */
  private ColorTarget colorTarget;

  /**
   * Runs before onCreate; initDefaults later overwrites all four colours, so only fontFile,
   * shadowRadius and the paddings set here reach the first preview.
   */
  public TextTemplateCreatorActivity() {
    backgroundColor = ColorUtils.getColor(R.color.bright_blue);
    textColor       = Color.BLACK;

    borderColor = Color.WHITE;
    shadowColor = Color.WHITE;
    fontFile    = "026-CAI978.ttf";

    shadowRadius = 2.0f;
    paddingLeft = 0;
    paddingBottom = 0;
    paddingRight = 0;
    paddingTop = 0;
  }

  /**
   * Builds a TextStyleProperties object based on the current style properties.
   *
   * @return The built TextStyleProperties object.
   */
  private TextStyleProperties buildTextStyle() {
    // Copies nine fields into a new object for saving; paddings and colorTarget are not part of
    // the saved style.
    TextStyleProperties styleItem = new TextStyleProperties();
    styleItem.setTextBackgroundColor(backgroundColor);
    styleItem.setTextColor(textColor);
    styleItem.setTextShadowDx(shadowDx);
    styleItem.setTextShadowDy(shadowDy);
    styleItem.setTextShadowRadius(shadowRadius);
    styleItem.setTextShadowColor(shadowColor);
    styleItem.setTextStrokeWidth(strokeWidth);
    styleItem.setTextStrokeColor(borderColor);
    styleItem.setTextFont(fontFile);
    return styleItem;
  }

  /**
   * Initializes the default properties and settings for the activity.
   */
  private void initDefaults() {
    // These replace the constructor's colours, e.g. textColor goes from Color.BLACK to
    // primaryTextColor before any preview is drawn.
    shadowColor = ColorUtils.getColor(R.color.purple_500);
    borderColor = ColorUtils.getColor(R.color.light_blue);
    backgroundColor = ColorUtils.getColor(R.color.bright_blue);
    textColor = ColorUtils.getColor(R.color.primaryTextColor);
    binding.titleText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));
    // Registers this activity so onColorChanged receives every colour the bar reports.
    binding.colorSeekBar.setOnColorChangeListener(this);
    binding.textStyle.setTypeface(Fonts.loadFont(this.getApplicationContext(), "fonts/" + this.fontFile));
    binding.loadingGif.setFreezesAnimation(true);
    // Must exist before saveTextStyle can run; it is built from the application context.
    this.styleStorage = new PreferencesListStore(getApplicationContext());
    // The list is configured here, before setupFontList attaches its adapter.
    binding.itemList.setSlideOnFling(true);
    binding.itemList.setOrientation(DSVOrientation.HORIZONTAL);
    binding.itemList.setItemTransitionTimeMillis(ScrollItemHelper.getTransitionTime());
    binding.itemList.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.8f).build());
  }

  /**
   * Sets up the font list in the discrete scroll view for font selection.
   * It retrieves the list of fonts and sets up an adapter to display them.
   * The selected font is updated in the style properties, and the text preview is also updated.
   * A randomly selected font is scrolled into view for initial display.
   */
  private void setupFontList() {
    if (this.fontAdapter == null) {
      fontAdapter = new FontAdapter(ScrollOrientation.HORIZONTAL, getApplicationContext(),
        (ArrayList) FontAssetLister.listFontAssets(getApplicationContext()), (fontHolder, position) -> {
        ScrollItemHelper.scrollToPosition(binding.itemList, position);
      });
    }

    binding.itemList.setAdapter(fontAdapter);
    // Each newly centred item re-reads the asset listing and takes the entry at position, so this
    // listing and the adapter's must keep the same order; the chosen name then drives
    // refreshPreview.
    binding.itemList.addOnItemChangedListener((viewHolder, position) -> {
      this.fontFile = (String) FontAssetLister.listFontAssets(getApplicationContext()).get(position);
      refreshPreview();
    });
    // The Handler is bound to the main looper; after 500 ms it scrolls the list to an index from
    // AppHelper.randomInt given the font count.
    new Handler().postDelayed(() -> {
      ScrollItemHelper.scrollToPosition(binding.itemList, AppHelper.randomInt(FontAssetLister.listFontAssets(
        getApplicationContext()).size()));
    }, 500);
  }

  /**
   * Adds the current text style to the stored list of user styles in the background.
   * On success the activity finishes with RESULT_OK.
   */
  private void saveTextStyle() {
    // The loader is shown before the work starts; both callbacks hide it again.
    binding.loadingGif.setVisibility(View.VISIBLE);
    binding.loadingGif.setFreezesAnimation(false);
    // Work runs on Schedulers.io() and the callbacks on the main thread, so the binding views are
    // only touched there.
    AsyncTask2.create(emitter -> {
      try {
        // Read, append, write: the whole list is loaded, the new style appended (duplicates are
        // kept), and the list stored back; any exception in these steps, including one from the
        // store, goes to onError.
        ArrayList list = styleStorage.getObjectList("UsersCreatredTextStyles");
          list.add(buildTextStyle());
        this.styleStorage.putObjectList("UsersCreatredTextStyles", list);
        emitter.onSuccess(true);
      } catch (Exception e) {
        emitter.onError(e);
      }

    }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new AsyncCallback() {

      @Override
      public void onSuccess(Object success) {
        // The emitter only sends true, so the Boolean cast holds.
        onStyleSaved((Boolean) success);
      }

      @Override
      public void onError(Throwable error) {
        // A failed save is logged, the loader is hidden, a toast is shown and the activity stays open.
        Log.e("VAPORGRAM",
          "saveTextAndFinish throw error : " + error.getMessage());
        binding.loadingGif.setVisibility(View.GONE);
        binding.loadingGif.setFreezesAnimation(true);
        ToastUtils.showShort(R.string.something_wrong);
      }

      // The null check always passes because true is sent; the result Intent carries no extras, so
      // the caller only learns that a style was added.
      public void onStyleSaved(Boolean success) {
        if (success != null) {
          binding.loadingGif.setVisibility(View.GONE);
          binding.loadingGif.setFreezesAnimation(true);
          Intent data = new Intent();
          setResult(Activity.RESULT_OK, data);
          TextTemplateCreatorActivity.this.finish();
        }
      }
    });
  }

  /**
   * Sets the language.
   */
  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping happens before super so resources and inflation use the ViewPump context.
    Context localeUpdatedContext = ViewPumpContextWrapper.wrap(newBase);
    super.attachBaseContext(localeUpdatedContext);
  }

  /**
   * Applies padding to the container views.
   */
  public void applyPaddings() {
    // All four paddings are 0, so this puts each container's padding back to 0 after its
    // background drawable was just swapped.
    binding.profileContainer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    binding.rightContainer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    binding.thumbContainer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    binding.leftContainer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    // The colour bar is visible from the first container selection onward, whatever state the
    // layout gave it.
    if (binding.colorSeekBar.getVisibility() != View.VISIBLE) {
      binding.colorSeekBar.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Refreshes the preview of the text style.
   * It applies the changes to the text style, such as color, background, shadow, border, and font.
   */
  public void refreshPreview() {
    binding.textStyle.setText(getResources().getString(R.string.json_noneString));
    binding.textStyle.setTextColor(this.textColor);
    binding.textStyle.setBackgroundColor(this.backgroundColor == 0 ? Color.TRANSPARENT : this.backgroundColor);
    binding.textStyle.setTypeface(Fonts.loadFont(this.getApplicationContext(), "fonts/" + this.fontFile));
    binding.textStyle.setStrokeColor(this.borderColor);
    binding.textStyle.setStrokeWidth(this.strokeWidth);
    // With shadowRadius 0 the paint drops its shadow layer, which is how the zero-slider branches
    // turn the shadow off.
    binding.textStyle.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor);
    // Pushes the fields back onto the seek bars; when a listener has just stored the same
    // progress, setProgress sees no change and does not call it again.
    binding.sizeSeekBar.setProgress((int)this.shadowDx );
    binding.opacitySeekBar.setProgress((int) this.shadowDy);
    binding.alphaSeekBar.setProgress(( int ) this.strokeWidth);
    binding.textStyle.invalidate();
}

  /**
   * Callback method called when the color in the ColorSeekBar is changed.
   * It updates the appropriate color property (background, text, border, or shadow) with the selected color.
   * The preview is also refreshed to reflect the changes.
   */
  @Override
  public void onColorChanged(int color) {
    // Only the field named by colorTarget changes, and its swatch image shows the new colour; with
    // colorTarget null no branch matches and nothing is refreshed.
    if (this.colorTarget == ColorTarget.BACKGROUND) {
      this.backgroundColor = color;
      binding.profileImage.setImageDrawable(new ColorDrawable(color));
      refreshPreview();
      return;
    } else if (this.colorTarget == ColorTarget.TEXT) {
      this.textColor = color;
      binding.rightAvatar.setImageDrawable(new ColorDrawable(color));
      refreshPreview();
      return;
    } else if (this.colorTarget == ColorTarget.BORDER) {
      this.borderColor = color;
      binding.thumbImage.setImageDrawable(new ColorDrawable(color));
      refreshPreview();
      return;
    } else if (this.colorTarget == ColorTarget.SHADOW) {
      this.shadowColor = color;
      binding.leftAvatar.setImageDrawable(new ColorDrawable(color));
      refreshPreview();
    }
  }

  /**
   * Called when the activity is created. Sets up the view and initializes the necessary components and listeners.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    AppHelper.configureSystemBars(this);

    super.onCreate(savedInstanceState);

    binding = EffectSettingsBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    AppHelper.applyWindowInsets(this);

    // Must follow inflation and precede setupFontList, which attaches its adapter to the list
    // configured here.
    initDefaults();

    setupFontList();

    // The swatch image acts as the save button.
    binding.swatchImage.setOnClickListener(view -> {
      saveTextStyle();
    });

    // The background container uses a click listener, while the other three react through touch
    // listeners.
    binding.profileContainer.setOnClickListener(v -> {
      this.colorTarget = ColorTarget.BACKGROUND;
      // Posting defers setColor to the colour bar's message queue, after the current event
      // finishes.
      binding.colorSeekBar.post(( Runnable ) () -> {
        binding.colorSeekBar.setColor(this.backgroundColor);
      });

      binding.profileContainer.setBackground(ResourceUtils.getDrawable(R.drawable.circle));
      binding.rightContainer.setBackground(ResourceUtils.getDrawable(R.drawable.settings_layout_bg));
      binding.thumbContainer.setBackground(ResourceUtils.getDrawable(R.drawable.settings_layout_bg));
      binding.leftContainer.setBackground(ResourceUtils.getDrawable(R.drawable.settings_layout_bg));
      applyPaddings();
    });

    // Returning false leaves the event unconsumed; this block runs for every touch event the
    // container receives, not only once per tap.
    binding.rightContainer.setOnTouchListener((view, event) -> {
      this.colorTarget = ColorTarget.TEXT;
      binding.colorSeekBar.post(( Runnable ) () -> {
        binding.colorSeekBar.setColor(this.textColor);
      });

      binding.profileContainer.setBackground(ResourceUtils.getDrawable(R.drawable.settings_layout_bg));
      binding.rightContainer.setBackground(ResourceUtils.getDrawable(R.drawable.circle));
      binding.thumbContainer.setBackground(ResourceUtils.getDrawable(R.drawable.settings_layout_bg));
      binding.leftContainer.setBackground(ResourceUtils.getDrawable(R.drawable.settings_layout_bg));
      applyPaddings();

      return false;
    });

    binding.thumbContainer.setOnTouchListener((view, event) -> {
      this.colorTarget = ColorTarget.BORDER;
      binding.colorSeekBar.post(( Runnable ) () -> {
        binding.colorSeekBar.setColor(this.borderColor);
      });

      binding.profileContainer.setBackground(ResourceUtils.getDrawable(R.drawable.settings_layout_bg));
      binding.rightContainer.setBackground(ResourceUtils.getDrawable(R.drawable.settings_layout_bg));
      binding.thumbContainer.setBackground(ResourceUtils.getDrawable(R.drawable.circle));
      binding.leftContainer.setBackground(ResourceUtils.getDrawable(R.drawable.settings_layout_bg));
      applyPaddings();

      return false;
    });

    binding.leftContainer.setOnTouchListener((view, event) -> {
      this.colorTarget = ColorTarget.SHADOW;
      binding.colorSeekBar.post(( Runnable ) () -> {
        binding.colorSeekBar.setColor(this.shadowColor);
      });

      binding.profileContainer.setBackground(ResourceUtils.getDrawable(R.drawable.settings_layout_bg));
      binding.rightContainer.setBackground(ResourceUtils.getDrawable(R.drawable.settings_layout_bg));
      binding.thumbContainer.setBackground(ResourceUtils.getDrawable(R.drawable.settings_layout_bg));
      binding.leftContainer.setBackground(ResourceUtils.getDrawable(R.drawable.circle));
      applyPaddings();

      return false;
    });

    // Example: with borderColor 0 and progress 5, the border swatch bounces and a toast asks for a
    // colour, strokeWidth stays at its old value, and the trailing refreshPreview moves the bar
    // back to that value, which fires this listener again with the restored progress.
    binding.alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress != 0) {
          TextTemplateCreatorActivity.this.shadowRadius = 2.0f;
          if (TextTemplateCreatorActivity.this.borderColor == 0) {
            YoYo.with(Techniques.Bounce).repeat(2)
              .playOn(binding.thumbImage);
            ToastUtils.showShort(TextTemplateCreatorActivity.this.getResources()
              .getString(R.string.select_color));
          } else {
            TextTemplateCreatorActivity.this.strokeWidth = ( float ) progress;
            refreshPreview();
          }
        } else {
          TextTemplateCreatorActivity.this.strokeWidth = ( float ) progress;
          // Example: with both offsets at 0, sliding to 0 sets strokeWidth, shadowRadius and the
          // shadow layer to none; if either offset is non-zero the shadow stays.
          if (TextTemplateCreatorActivity.this.shadowDx == 0.0f && TextTemplateCreatorActivity.this.shadowDy == 0.0f) {
            TextTemplateCreatorActivity.this.shadowRadius = 0.0f;
            binding.textStyle.getPaint().clearShadowLayer();
          }
          refreshPreview();
        }
        refreshPreview();
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });

    binding.sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress != 0) {
          TextTemplateCreatorActivity.this.shadowRadius = 2.0f;
          // The shadow sliders check shadowColor; unlike the stroke slider, a refused move calls
          // no refreshPreview, so the bar keeps showing progress while shadowDx is unchanged.
          if (TextTemplateCreatorActivity.this.shadowColor == 0) {
            YoYo.with(Techniques.Bounce).repeat(2)
              .playOn(binding.leftAvatar);
            ToastUtils.showShort(TextTemplateCreatorActivity.this.getResources()
              .getString(R.string.select_color));
          } else {
            TextTemplateCreatorActivity.this.shadowDx = ( float ) progress;
            refreshPreview();
          }
        } else {
          TextTemplateCreatorActivity.this.shadowDx = ( float ) progress;
          // Stroke width counts here too, so the shadow radius only drops to 0 when the offsets
          // and the stroke are all 0.
          if (TextTemplateCreatorActivity.this.shadowDy == 0.0f && TextTemplateCreatorActivity.this.strokeWidth == 0.0f) {
            TextTemplateCreatorActivity.this.shadowRadius = 0.0f;
            binding.textStyle.getPaint().clearShadowLayer();
          }
          refreshPreview();
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });

    binding.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress != 0) {
          TextTemplateCreatorActivity.this.shadowRadius = 2.0f;
          // Same rule as the horizontal slider but for shadowDy: it needs a non-zero shadowColor,
          // and a refused move leaves shadowDy unchanged.
          if (TextTemplateCreatorActivity.this.shadowColor == 0) {
            YoYo.with(Techniques.Bounce).repeat(2)
              .playOn(binding.leftAvatar);
            ToastUtils.showShort(TextTemplateCreatorActivity.this.getResources()
              .getString(R.string.select_color));
          } else {
            TextTemplateCreatorActivity.this.shadowDy = ( float ) progress;
            refreshPreview();
          }
        } else {
          TextTemplateCreatorActivity.this.shadowDy = ( float ) progress;
          // Example: shadowDx 0 and strokeWidth 0 with this slider moved to 0 gives radius 0 and a
          // cleared shadow; a stroke width of 3 would keep radius 2.
          if (TextTemplateCreatorActivity.this.shadowDx == 0.0f && TextTemplateCreatorActivity.this.strokeWidth == 0.0f) {
            TextTemplateCreatorActivity.this.shadowRadius = 0.0f;
            binding.textStyle.getPaint().clearShadowLayer();
          }
          refreshPreview();
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

}
