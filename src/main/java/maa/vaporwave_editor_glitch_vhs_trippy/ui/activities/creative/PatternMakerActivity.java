/*
 * Builds a repeating pattern of an asset icon in a pattern view. The user picks the icon from a
 * scroller and adjusts scale, rotation, shift, shear and background through EffectSettingsDialog,
 * whose callbacks land in the setters here. The badge button shows an interstitial;
 * PatternAdListener then calls savePattern. That method captures the view as a JPEG and returns
 * its path as the activity result. Slider positions are kept in fields so the dialog reopens at
 * its last values, while the view receives float values.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative;

import app.ui.binding.PatternLayoutBinding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;

import app.dialogs.EffectSettingsDialog;

import java.util.ArrayList;

import app.adapters.IconAdapter;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import app.jaltefen.utils.BitmapUtilsKtn;
import app.jaltefen.utils.AppHelper;
import app.jaltefen.utils.UiHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.DiscreteScrollView;
import app.jaltefen.utils.BitmapUtils;
import app.jaltefen.utils.FilePaths;
import app.jaltefen.utils.Fonts;
import app.jaltefen.utils.InterstitialAdManager;

import app.jaltefen.utils.BitmapProcessor;

import app.scroll.ScrollItemHelper;

import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.transform.ScaleTransformer;

import models.AspectRatio;

import async.AsyncCallback;
import async.AsyncTask2;

import schedulers.Schedulers;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class PatternMakerActivity extends AppCompatActivity implements EffectSettingsDialog.Listener, DiscreteScrollView.OnItemChangedListener, DiscreteScrollView.OnScrollStateListener {

    private EffectSettingsDialog shapeController;
    private Bitmap iconBitmap;
    private InterstitialAdManager adManager;

    private PatternLayoutBinding binding;
    /**
     * Dialog slider positions, not view values: they seed shapeController.show and are overwritten
     * by the setter callbacks.
     */
    private float scaleValue = 37f;
    private float rotationValue = 0f;
    private float translateValue = 50f;
    private float shearXValue = 50f;
    private float shearYValue = 50f;
    /**
     * Asset path of the current icon; it matches the bitmap loaded in setupViews until an icon is
     * picked.
     */
    private String iconPath = "icon/01.png";
    /**
     * Written by the JPEG save inside savePattern and read by onPatternSaved to decide whether a
     * result is set.
     */
    private boolean hasSaved = false;
    private int aspectRatioPosition = 0;

    /**
     * Needs binding and aspectRatioPosition first. Creates the ad manager and settings dialog,
     * sizes the frame to the chosen ratio and configures the icon scroller with an 0.8 minimum
     * scale.
     */
    private void setupViews() {
        adManager = new InterstitialAdManager(this);
        binding.labelText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));
        binding.gifImage.setFreezesAnimation(true);
        binding.labelText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));
        // Despite its name, this is width divided by height of the chosen ratio, used as the
        // frame's aspect ratio.
        float height = ((AspectRatio) UiHelper.getAspectRatios().get(aspectRatioPosition)).getAspectWidth() / ((AspectRatio) UiHelper.getAspectRatios().get(aspectRatioPosition)).getAspectHeight();
        binding.frameLayout.setAspectRatio(height);
        binding.frameLayout.setDynamicFrameLayoutActive(true);
        binding.scrollView.setSlideOnFling(true);
        binding.scrollView.setItemTransitionTimeMillis(ScrollItemHelper.getTransitionTime());
        binding.scrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());
        binding.scrollView.setHasFixedSize(true);
        binding.scrollView.addOnItemChangedListener(this);
        binding.scrollView.addScrollStateListener(this);
        shapeController = new EffectSettingsDialog(this);
        shapeController.setListener(this);
        iconBitmap = BitmapUtils.loadAssetBitmap(getApplicationContext(), "icon/01.png");
        binding.patternView.setPathIcon(iconBitmap);

        AppHelper.showTutorialTooltip(this, binding.leftImage,
                getResources().getString(R.string.pattern_maker_tutorial_msg),
                "adjustKey", Gravity.TOP);
    }

    private void resetCropPadding() {
        ((RelativeLayout.LayoutParams) binding.frameLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
        binding.frameLayout.setPadding(0, 0, 0, 0);
        binding.frameLayout.setBackground(null);
    }

    /**
     * Package-private so PatternAdListener can trigger it. Shows the loading animation, builds a
     * timestamped JPEG path in the image cache off the main thread, then posts the capture to the
     * UI thread.
     */
    final void savePattern() {
        binding.gifImage.setVisibility(View.VISIBLE);
        binding.gifImage.setFreezesAnimation(false);
        resetCropPadding();
        AsyncTask2.create(callback -> {
            try {
                String imagePath = FilePaths.getImageCacheFile(getApplicationContext(), "pattern_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();

                // The pattern view can only be captured on the UI thread
                runOnUiThread(() -> {
                    Bitmap bitmap = BitmapUtilsKtn.Companion.capturePatternView(binding.patternView);
                    // hasSaved, not the callback, carries the outcome: onSuccess still receives
                    // the path when this write fails.
                    hasSaved = ImageUtils.save(bitmap, imagePath, Bitmap.CompressFormat.JPEG);
                    // The capture is recycled right after writing; only the file path is passed
                    // on.
                    BitmapProcessor.recycleBitmap(bitmap);
                    callback.onSuccess(imagePath);
                });
            } catch (Exception e) {
                // Only failures while building the path or posting reach here; the capture runs in
                // the posted runnable.
                callback.onError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new AsyncCallback() {

            @Override
            public void onSuccess(Object obj) {
                onPatternSaved((String) obj);
            }

            @Override
            public void onError(Throwable th2) {
                ToastUtils.showShort(getResources().getString(R.string.failed_to_create_pattern));
                Log.e("VAPORGRAM", "Save pattern throw error : " + th2.getMessage());
            }

            // Hides the loading animation, sets patternBackgroundPath as an OK result only when
            // hasSaved is true, and finishes either way, so a failed save closes with no result.
            public void onPatternSaved(String str) {
                binding.gifImage.setFreezesAnimation(true);
                binding.gifImage.setVisibility(View.INVISIBLE);
                if (hasSaved) {
                    Intent intent = new Intent();
                    intent.putExtra("patternBackgroundPath", str);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.failed_to_create_pattern));
                }
                finish();
            }
        });
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder, int position) {
        selectIcon((IconAdapter.IconHolder) viewHolder, position);
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder viewHolder, int position) {
        onIconBound((IconAdapter.IconHolder) viewHolder, position);
    }

    @Override
    public void onItemScrolled(float scrollPosition, int currentPosition, int newPosition, RecyclerView.ViewHolder currentHolder, RecyclerView.ViewHolder newHolder) {
        onIconScrolled(scrollPosition, currentPosition, newPosition, (IconAdapter.IconHolder) currentHolder, (IconAdapter.IconHolder) newHolder);
    }


    /**
     * Builds a new list on each call by appending i from 1 to 20 after icon/0; i = 1 gives
     * icon/01.png, the default iconPath.
     */
    public ArrayList buildIconPaths() {
        ArrayList arrayList = new ArrayList();
        for (int i = 1; i < 21; i++) {
            arrayList.add("icon/0" + i + ".png");
        }
        return arrayList;
    }

    /**
     * position indexes buildIconPaths, so it must be below 20; the field gets a reloaded bitmap
     * while the pattern view gets the path string.
     */
    public void selectIcon(IconAdapter.IconHolder iconHolder, int position) {
        iconPath = (String) buildIconPaths().get(position);
        iconBitmap = BitmapUtils.loadAssetBitmap(getApplicationContext(), iconPath);
        binding.patternView.setPathIcon(iconPath);
    }

    public void onIconScrolled(float scrollPosition, int currentPosition, int newPosition, IconAdapter.IconHolder currentHolder, IconAdapter.IconHolder newHolder) {
    }

    public void onIconBound(IconAdapter.IconHolder iconHolder, int position) {
    }

    public void onIconChanged(IconAdapter.IconHolder iconHolder, int position) {
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    /**
     * The green callback controls rotation.
     */
    @Override
    public void setGreen(float value, int progress) {
        // The stored value is the dialog's integer slider position. The float value is what the
        // view applies.
        rotationValue = progress;
        binding.patternView.setRotate(value);
    }

    /**
     * The contrast callback controls horizontal shear.
     */
    @Override
    public void setContrast(float value, int progress) {
        shearXValue = progress;
        binding.patternView.setShearX(value);
    }

    @Override
    public void onItemChanged(RecyclerView.ViewHolder viewHolder, int position) {
        onIconChanged((IconAdapter.IconHolder) viewHolder, position);
    }

    /**
     * The red callback controls scale.
     */
    @Override
    public void setRed(float value, int progress) {
        scaleValue = progress;
        binding.patternView.setScale(value);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        AppHelper.configureSystemBars(this);
        super.onCreate(bundle);
        binding = PatternLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppHelper.applyWindowInsets(this);
        // Read before setupViews, which uses it to size the frame; defaults to the first ratio.
        aspectRatioPosition = getIntent().getIntExtra("aspectRatioPosition", 0);
        setupViews();
        // Opens the dialog only when not already showing, seeded with stored positions in the
        // order translate, scale, rotation, shearX, shearY.
        binding.leftImage.setOnClickListener(view -> {
            if (shapeController != null && !shapeController.isDialogShowing()) {
                shapeController.show(translateValue, scaleValue, rotationValue, shearXValue, shearYValue);
            }
        });
        // A tap records the path and scrolls to it; the pattern view changes only when the
        // scroller reports the selection through onItemSelected.
        binding.scrollView.setAdapter(new IconAdapter(getApplicationContext(), (path, position) -> {
            iconPath = path;
            ScrollItemHelper.scrollToPosition(binding.scrollView, position);
        }));
        // Posted so the starting 0.78 scale is applied once the view is attached, independently of
        // the scaleValue slider position.
        binding.patternView.post(() -> binding.patternView.setScale(0.78f));
        // Saving goes through an interstitial; PatternAdListener saves when the ad fails or
        // closes.
        binding.badgeImage.setOnClickListener(view -> adManager.showInterstitial(new PatternAdListener(this)
        ));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adManager != null) adManager.pauseIronSource();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shapeController != null && shapeController.isDialogShowing()) {
            shapeController.dismissDialog();
        }
        // Releases the ad when the activity ends.
        if (adManager != null) adManager.destroyAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adManager != null) adManager.resumeIronSource();
    }

    /**
     * Tint sets the pattern background; reset only returns it to white and leaves scale, rotation,
     * shift and shear unchanged.
     */
    @Override
    public void setTint(int color) {
        binding.patternView.setBackgroundColor(color);
    }

    @Override
    public void reset() {
        binding.patternView.setBackgroundColor(Color.WHITE);
    }

    /**
     * Both offsets go to the view; only the progress is kept for the dialog.
     */
    @Override
    public void setShift(float shift, float oppositeShift, int progress) {
        translateValue = progress;
        binding.patternView.setTranslate(shift, oppositeShift);
    }

    /**
     * The brightness callback controls vertical shear.
     */
    @Override
    public void setBrightness(float value, int progress) {
        shearYValue = progress;
        binding.patternView.setShearY(value);
    }


}
