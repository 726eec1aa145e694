/*
 * Builds a repeating pattern from a chosen icon, lets the user tune it through an adjustment
 * popup, and returns a saved JPEG of it to the caller. Icons come from a scrolling list, and
 * picking one loads it into the PatternView. The popup's callbacks apply scale, rotation,
 * translation, shear and background color to that view while keeping slider positions in fields.
 * Pressing done shows an ad, and AdClosedCallback calls saveAndFinish whether the ad closes or
 * fails. saveAndFinish runs a background task that picks a file name, captures and writes the view
 * back on the UI thread, and delivers the path to the main thread, where the result is set and the
 * activity finishes.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ImageUtils;

import adapters.IconAdapter;

import bitmaps.BitmapPool;

import common.ResourceUtils;

import dialogs.AdjustPopup;

import java.io.File;
import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.DynamicFrameLayout;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.PatternView;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AdManager;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.BitmapUtilsKtn;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.IconLoader;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.DiscreteScrollView;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.PatternAspects;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FileUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AppHelper;

import pl.droidsonroids.gif.GifImageView;

import schedulers.Schedulers;

import scrolling.ScrollHelper;

import tasks.Emitter;
import tasks.Task;
import tasks.TaskObserver;

import transform.ScaleTransformer;

import wrappers.ContextWrapperFactory;

public class PatternMakerActivity extends AppCompatActivity implements AdjustPopup.Listener, DiscreteScrollView.b_2,
        DiscreteScrollView.c_2 {
    /**
     * The scroll view listing the icons available for the pattern
     */
    private DiscreteScrollView iconScrollView;
    /**
     * The shared view instance that is responsible for drawing the pattern
     */
    private PatternView patternView;
    /**
     * The bitmap of the current icon
     */
    private Bitmap iconBitmap;
    /**
     * The Loading Indicator Container Image
     */
    private GifImageView loadingIndicator;
    /**
     * The active icon path for the drawn pattern
     */
    private String iconPath;
    /**
     * The adjust settings button
     */
    private ImageView adjustButton;
    /**
     * The popup for adjusting the pattern attributes (scale, rotation, translation, shearX, shearY, color)
     */
    private AdjustPopup adjustPopup;
    /**
     * the frame that handling the aspect ratio of the pattern save result size
     */
    private DynamicFrameLayout aspectFrame;
    /**
     * The ad instance shown before saving the final pattern result
     */
    private AdManager rewardAds;

    /**
     * Pattern settings attributes and checker for completing operation
     */
    private float scale = 37;
    /**
     * These fields hold slider progress values rather than the transforms applied to the view, so
     * reopening the popup restores its sliders where the user left them.
     */
    private float rotation = 0;
    private float translation = 50;
    private float shearX = 50;
    private float shearY = 50;
    /**
     * Set by capturePattern from the write result and read in onPatternStored, which decides
     * between returning the path and showing an error toast.
     */
    private boolean saved = false;
    /**
     * The selected aspect ratio position passed by the caller
     */
    private int aspectRatioPosition;

    {
        /* Default values */
        iconPath = "icon/01.png";
        // aspectRatioPosition is replaced in onCreate from the intent before initViews reads it.
        aspectRatioPosition = 0;
    }

    private void initViews() {
        TextView title = findViewById(R.id.title);
        rewardAds = new AdManager(this);
        title.setTypeface(FontUtils.getTypeface(getApplicationContext()));
        loadingIndicator = findViewById(R.id.topIndeterminateProgressBar);
        loadingIndicator.setFreezesAnimation(true);
        title.setTypeface(FontUtils.getTypeface(getApplicationContext()));
        patternView = findViewById(R.id.patterView);
        aspectFrame = findViewById(R.id.fixedAspect);
        // The frame's ratio is the PatternAspects entry at aspectRatioPosition, width divided by
        // height, so that entry must exist for the caller's position.
        float newAspectRatio = PatternAspects.getAspects().get(aspectRatioPosition).getWidth() / PatternAspects.getAspects().get(aspectRatioPosition).getHeight();
        aspectFrame.setAspectRatio(newAspectRatio);
        aspectFrame.setDynamicFrameLayoutActive(true);
        adjustButton = findViewById(R.id.adjust);
        iconScrollView = findViewById(R.id.recyclerIcons);
        iconScrollView.setSlideOnFling(true);
        iconScrollView.setItemTransitionTimeMillis(ScrollHelper.getTransitionTime());
        iconScrollView.setItemTransformer(new ScaleTransformer.Builder().b(0.8f).build());
        iconScrollView.setHasFixedSize(true);
        iconScrollView.Y(this);
        iconScrollView.Z(this);
        adjustPopup = new AdjustPopup(this);
        adjustPopup.setListener(this);
        // The default icon path from the initializer is loaded here, so a pattern shows before any
        // selection.
        iconBitmap = IconLoader.loadBitmap(getApplicationContext(), iconPath);
        patternView.setPathIcon(iconBitmap);
        AppHelper.showTooltip(this, adjustButton, ResourceUtils.getString(R.string.tooltip_pattern_settings_message), "adjustKey", Gravity.TOP);
    }

    private void onAdjustClick(View view) {
        // The popup opens only when it is not already showing, seeded with the stored progress
        // values.
        if (adjustPopup != null && !adjustPopup.isShowing()) {
            adjustPopup.show(scale, rotation, translation, shearX, shearY);
        }
    }

    /**
     * Given to IconAdapter as its click callback: it records the path and scrolls the list to that
     * position, while loading the bitmap is left to onIconSelected.
     */
    private void selectIcon(String path, int position) {
        iconPath = path;
        ScrollHelper.smoothScrollTo(iconScrollView, position);
    }

    private void applyInitialScale() {
        // Called through patternView.post from onCreate, so it runs from the view's message queue
        // after onCreate returns.
        patternView.setScale(0.78f);
    }

    private void onDoneClick(View view) {
        // Saving waits on the ad; AdClosedCallback calls saveAndFinish on both close and failure.
        rewardAds.showAd(new AdClosedCallback(this));
    }

    /**
     * Runs on the UI thread because it draws the live view into a bitmap. saved is assigned before
     * onSuccess, so onPatternStored reads the outcome of this write. The bitmap goes back to
     * BitmapPool after writing, and the path is emitted even when the write reports failure.
     */
    private void capturePattern(String newPath, Emitter emitter) {
        Bitmap pattern = BitmapUtilsKtn.Companion.capturePatternView(patternView);
        saved = ImageUtils.l(pattern, newPath, Bitmap.CompressFormat.JPEG);
        BitmapPool.recycle(pattern);
        emitter.onSuccess(newPath);
    }

    /**
     * Runs on the background scheduler but only creates the file name, pattern_ plus the current
     * millis plus .jpg. The capture is handed to the UI thread, which completes the emitter. An
     * exception while getting the file goes to onError.
     */
    private void savePatternFile(Emitter emitter) {
        try {
            File photoFile = FileUtils.getAppFile(getApplicationContext(), "pattern_" + System.currentTimeMillis() + ".jpg");
            String newFilePath = photoFile.getAbsolutePath();
            runOnUiThread(() -> capturePattern(newFilePath, emitter));
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Clears the aspect frame's margins, padding and background before the save task starts, so
     * the layout change is already in place when the capture runs.
     */
    private void resetPreviewLayout() {
        ((RelativeLayout.LayoutParams) aspectFrame.getLayoutParams()).setMargins(0, 0, 0, 0);
        aspectFrame.setPadding(0, 0, 0, 0);
        aspectFrame.setBackground(null);
    }

    final void saveAndFinish() {
        // The indicator's animation, frozen in initViews, runs only while saving.
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingIndicator.setFreezesAnimation(false);
        resetPreviewLayout();
        Task
                .create(this::savePatternFile)
                .subscribeOn(Schedulers.background())
                .observeOn(Schedulers.mainThread())
                .subscribe(new TaskObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        onPatternStored((String) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.u(ResourceUtils.getString(R.string.toast_something_went_wrong));
                        Log.e("VAPORGRAM", "Save pattern throw error : " + e.getMessage());
                    }

                    public void onPatternStored(String newFilePath) {
                        // The indicator is frozen and hidden again. The path is returned as
                        // patternBackgroundPath with RESULT_OK only when the write succeeded, and
                        // the activity finishes in both cases.
                        loadingIndicator.setFreezesAnimation(true);
                        loadingIndicator.setVisibility(View.INVISIBLE);
                        if (saved) {
                            Intent backgroundIntent = new Intent();
                            backgroundIntent.putExtra("patternBackgroundPath", newFilePath);
                            setResult(RESULT_OK, backgroundIntent);
                        } else {
                            ToastUtils.u(ResourceUtils.getString(R.string.toast_something_went_wrong));
                        }
                        finish();
                    }
                });
    }

    /**
     * B, C and h forward to onItemPicked, onItemScrolled and onItemSettled, casting each holder to
     * IconAdapter.IconViewHolder, so the list must use IconAdapter.
     */
    @Override
    public void B(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        onItemPicked((IconAdapter.IconViewHolder) viewHolder, adapterPosition);
    }

    @Override
    public void C(float scrollPosition, int currentPosition, int newPosition, RecyclerView.ViewHolder currentHolder, RecyclerView.ViewHolder newHolder) {
        onItemScrolled(scrollPosition, currentPosition, newPosition, (IconAdapter.IconViewHolder) currentHolder, (IconAdapter.IconViewHolder) newHolder);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ContextWrapperFactory.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_maker);
        // The position must be read before initViews, which sizes the aspect frame from it.
        aspectRatioPosition = getIntent().getIntExtra("aspectRatioPosition", 0);
        initViews();
        adjustButton.setOnClickListener(this::onAdjustClick);
        // The adapter reports icon clicks through selectIcon.
        iconScrollView.setAdapter(new IconAdapter(getApplicationContext(), this::selectIcon));
        patternView.post(this::applyInitialScale);
        findViewById(R.id.done).setOnClickListener(this::onDoneClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adjustPopup != null && adjustPopup.isShowing()) {
            adjustPopup.dismiss();
        }
        // The ad manager follows the activity lifecycle, being paused, resumed and destroyed
        // alongside it.
        if (rewardAds != null) {
            rewardAds.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardAds != null) {
            rewardAds.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardAds != null) {
            rewardAds.resume();
        }
    }

    /**
     * Builds a new list on each call, one path per i from 1 through 20, so adapter position p maps
     * to the entry built from i = p + 1.
     */
    public ArrayList<String> getIconPaths() {
        ArrayList<String> icons = new ArrayList<>();
        for (int i = 1; i < 10 + 11; i++) {
            icons.add("icon/0" + i + ".png");
        }
        return icons;
    }

    public void onIconSelected(IconAdapter.IconViewHolder holder, int position) {
        // The position indexes getIconPaths directly, so it must be below 20; the loaded bitmap is
        // kept in iconBitmap while the view receives the path.
        iconPath = getIconPaths().get(position);
        iconBitmap = IconLoader.loadBitmap(getApplicationContext(), iconPath);
        patternView.setPathIcon(iconPath);
    }

    public void onItemScrolled(float scrollPosition, int currentPosition, int newPosition, IconAdapter.IconViewHolder currentHolder, IconAdapter.IconViewHolder newHolder) {

    }

    public void onItemPicked(IconAdapter.IconViewHolder itemHolder, int adapterPosition) {

    }

    @Override
    public void onRotationChanged(float angle, int progress) {
        // Each adjustment handler stores the progress for the popup's next opening and applies the
        // computed value to the view.
        rotation = progress;
        patternView.setRotate(angle);
    }

    @Override
    public void onShearXChanged(float x, int progress) {
        shearX = progress;
        patternView.setShearX(x);
    }

    @Override
    public void h(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        onItemSettled((IconAdapter.IconViewHolder) viewHolder, adapterPosition);
    }

    @Override
    public void onScaleChanged(float scale, int progress) {
        // The parameter scale shadows the field: this.scale stores the progress, while the
        // parameter goes to the view.
        this.scale = progress;
        patternView.setScale(scale);
    }

    public void onItemSettled(IconAdapter.IconViewHolder itemHolder, int adapterPosition) {

    }

    @Override
    public void onBackgroundColorChanged(int progress) {
        // The progress value is passed to the view as the color int itself.
        patternView.setBackgroundColor(progress);
    }

    @Override
    public void onBackgroundColorReset() {
        // Resetting restores a white background.
        patternView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onTranslationChanged(float x, float y, int progress) {
        translation = progress;
        patternView.setTranslate(x, y);
    }

    @Override
    public void onShearYChanged(float y, int progress) {
        shearY = progress;
        patternView.setShearY(y);
    }

    @Override
    public void z(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        // The adapter position reported here picks the icon path that onIconSelected loads.
        onIconSelected((IconAdapter.IconViewHolder) viewHolder, adapterPosition);
    }
}
