/*
 * Runs the home screen, where photo, video and GIF tabs switch which group of action buttons is
 * visible. Each action button asks PermissionHelper for permissions with a listener that, once
 * granted, starts mediaPicker with a request code. The picked media comes back through
 * onActivityResult and MediaPicker.handleResult into handleMediaResult, which picks the editor
 * activity by that code. onCreate also loads an animated background, which onResume starts and
 * onStop stops, and begins the User Messaging Platform consent flow.
 */
package maa.jaltefen.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.ironsource.mediationsdk.IronSource;

import h2.k_2;

import java.io.File;

import maa.jaltefen.R;
import maa.jaltefen.utils.AppHelper;
import maa.jaltefen.utils.FontUtils;
import maa.jaltefen.utils.MediaPicker;
import maa.jaltefen.utils.PermissionHelper;

import models.MediaCategory;

import o2.h_2;

import u1.l_2;
import u1.q_2;

public class HomePageActivity extends AppCompatActivity {

    /**
     * Holds the animated background. It stays null until the load listener in onCreate receives
     * the resource, and onResume and onStop act on it only once it is set.
     */
    private j2.c_2 gifDrawable;
    private ImageView backgroundImageView;
    private TextView selectedActionTitleView, selectedActionSubTitleView,
            copyrightVersionView, designMakerView;
    private ImageView settingsView;
    private ImageView photoActionView, videoActionView;
    private TextView gifActionView;
    private LinearLayout photoActionItems, videoActionItems, gifActionItems;
    private TextView editPhotoButton, filterOnVideoView, photoToVideoView, filterOnGifView, photoToGifView;
    /**
     * Tracks the selected tab and starts as PHOTO. Each tab handler returns early when its own
     * category is already selected, so tapping the current tab again does not replay the animation
     * or reset the views.
     */
    private MediaCategory mediaType = MediaCategory.PHOTO;
    /**
     * Padding read once from the photo tab in initViews and reapplied by applyButtonPadding after
     * backgrounds are swapped.
     */
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    /**
     * Package-private so the permission listeners can start the picker through it. It is created
     * in initViews, so it is null until onCreate has run.
     */
    MediaPicker mediaPicker;
    private ConsentForm consentForm;
    /**
     * Assigned in requestConsentInfo before any consent callback can read it.
     */
    private ConsentInformation consentInformation;

    /**
     * Slides the title in from above and the subtitle in from below over 500 ms on each tab
     * change.
     */
    private void animateSelectedActionTitles() {
        YoYo.with(Techniques.SlideInDown).duration(500).playOn(selectedActionTitleView);
        YoYo.with(Techniques.SlideInUp).duration(500).playOn(selectedActionSubTitleView);
    }

    /**
     * Binds every view field and gives the title, the selected-action title and the GIF tab the
     * shared typeface. It must run right after setContentView, because the rest of onCreate
     * dereferences these fields.
     */
    private void initViews() {
        backgroundImageView = findViewById(R.id.backgroundImageView);
        ((TextView) findViewById(R.id.title)).setTypeface(FontUtils.getTypeface(getApplicationContext()));
        selectedActionTitleView = findViewById(R.id.selectedActionTitle);
        selectedActionSubTitleView = findViewById(R.id.selectedActionSubTitle);
        selectedActionTitleView.setTypeface(FontUtils.getTypeface(getApplicationContext()));
        copyrightVersionView = findViewById(R.id.copyrightVersion);
        designMakerView = findViewById(R.id.designMaker);
        settingsView = findViewById(R.id.settings);
        photoActionView = findViewById(R.id.photoAction);
        videoActionView = findViewById(R.id.videoAction);
        gifActionView = findViewById(R.id.gifAction);
        gifActionView.setTypeface(FontUtils.getTypeface(getApplicationContext()));
        photoActionItems = findViewById(R.id.photoArtworkActionItems);
        editPhotoButton = findViewById(R.id.editPhoto);
        filterOnVideoView = findViewById(R.id.filterOnVideo);
        filterOnGifView = findViewById(R.id.filterOnGIF);
        photoToVideoView = findViewById(R.id.photoToVideo);
        photoToGifView = findViewById(R.id.photoToGIF);
        videoActionItems = findViewById(R.id.videoActionItems);
        gifActionItems = findViewById(R.id.gifActionItems);
        // The padding is captured before any tab click, because replacing a view's background with
        // setBackground can reset its padding to the drawable's own.
        paddingLeft = photoActionView.getPaddingLeft();
        paddingTop = photoActionView.getPaddingTop();
        paddingRight = photoActionView.getPaddingRight();
        paddingBottom = photoActionView.getPaddingBottom();
        mediaPicker = new MediaPicker();
        // Initializes IronSource for the interstitial ad unit, with the key taken from the
        // ironsource_key string resource.
        IronSource.init(this, q_2.c(R.string.ironsource_key), IronSource.AD_UNIT.INTERSTITIAL);
    }



    /**
     * Runs when a shown form closes and loads a fresh form. Since onConsentFormLoaded shows it
     * again while the status is REQUIRED, the form keeps coming back until consent is no longer
     * required.
     */
    private void onConsentFormDismissed(@Nullable FormError formError) {
        consentInformation.getConsentStatus();
        loadConsentForm();
    }

    /**
     * Keeps the loaded form, but shows it only when the consent status is REQUIRED.
     */
    private void onConsentFormLoaded(ConsentForm form) {
        consentForm = form;
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(HomePageActivity.this, HomePageActivity.this::onConsentFormDismissed);
        }
    }

    /**
     * Form loading errors are ignored, so the home screen stays usable without a consent form.
     */
    private static void ignoreConsentFormError(FormError formError) {
    }

    /**
     * Routes a picked file by the request code its listener gave the picker: 1995 goes to crop,
     * 1643 to video filters, 2054 to photo-to-video, 1265 to GIF filters and 1261 to photo-to-GIF.
     * Any other code does nothing.
     */
    private void handleMediaResult(File file, Uri inputUri, String filePath, int requestCode) {
        if (requestCode == 1995) {
            Intent intent = new Intent(HomePageActivity.this, ImageCropperActivity.class);
            // Falls back to the File's absolute path when the resolved path is null or empty. For
            // example, filePath "" with file /x/a.jpg sends "/x/a.jpg".
            intent.putExtra("filePath", filePath == null || filePath.isEmpty() ? file.getAbsolutePath() : filePath);
            intent.putExtra("isSticker", false);
            intent.putExtra("aspectRatioX", -1);
            intent.putExtra("aspectRatioY", -1);
            intent.putExtra("isMainPage", true);
            startActivity(intent);
        } else if (requestCode == 1643) {
            Intent intent = new Intent(HomePageActivity.this, FiltersOnVideoActivity.class);
            intent.putExtra("videoPath", filePath);
            // Only the video branch forwards the Uri string as well as the path.
            intent.putExtra("videoUri", inputUri.toString());
            startActivity(intent);
        } else if (requestCode == 2054) {
            Intent intent = new Intent(HomePageActivity.this, PhotoToVideoActivity.class);
            intent.putExtra("filePath", filePath);
            startActivity(intent);
        } else if (requestCode == 1265) {
            // Because the picker was limited to pictures, any image can arrive here. A path like
            // /x/a.gif opens the filter screen, while /x/a.png or a null path goes to ToastUtils.r
            // with select_gif_file instead.
            if (filePath != null && filePath.contains(".gif")) {
                Intent intent = new Intent(HomePageActivity.this, FiltersOnGIFActivity.class);
                intent.putExtra("filePath", filePath);
                startActivity(intent);
            } else {
                ToastUtils.r(R.string.select_gif_file);
            }
        } else if (requestCode == 1261) {
            Intent intent = new Intent(HomePageActivity.this, PhotoToGIFActivity.class);
            intent.putExtra("filePath", filePath);
            startActivity(intent);
        }
    }

    private void onSettingsClick(View view) {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    private void onEditPhotoClick(View view) {
        // The application context goes to PermissionHelper, while the listener keeps the activity
        // for starting the picker or the settings screen.
        PermissionHelper.requestPermissions(getApplicationContext(), new CropPhotoPermissionListener(this));
    }

    private void onFilterOnVideoClick(View view) {
        PermissionHelper.requestPermissions(getApplicationContext(), new VideoFiltersPermissionListener(this));
    }

    private void onPhotoToVideoClick(View view) {
        PermissionHelper.requestPermissions(getApplicationContext(), new PhotoToVideoPermissionListener(this));
    }

    private void onFilterOnGifClick(View view) {
        PermissionHelper.requestPermissions(getApplicationContext(), new GifFiltersPermissionListener(this));
    }

    private void onPhotoToGifClick(View view) {
        PermissionHelper.requestPermissions(getApplicationContext(), new PhotoToGifPermissionListener(this));
    }

    private void onArtworkMakerClick(View view) {
        PermissionHelper.requestPermissions(getApplicationContext(), new ArtworkMakerPermissionListener(this));
    }

    /**
     * Makes the photo tab the one with the inner background, shows only the photo items, animates
     * the titles and restores padding before setting the photo title texts.
     */
    private void onPhotoTabClick(View view) {
        if (mediaType != MediaCategory.PHOTO) {
            mediaType = MediaCategory.PHOTO;
            photoActionView.setBackground(l_2.a(R.drawable.inner_button_windows_background));
            videoActionView.setBackground(l_2.a(R.drawable.windows_button_background));
            gifActionView.setBackground(l_2.a(R.drawable.windows_button_background));
            videoActionItems.setVisibility(View.GONE);
            gifActionItems.setVisibility(View.GONE);
            photoActionItems.setVisibility(View.VISIBLE);
            animateSelectedActionTitles();
            // Needed here because the setBackground calls above can overwrite the tab padding.
            applyButtonPadding();
            selectedActionTitleView.setText(q_2.c(R.string.photos));
            selectedActionSubTitleView.setText(q_2.c(R.string.photo_subtitle));
        }
    }

    private void onVideoTabClick(View view) {
        // Mirrors onPhotoTabClick for the video tab and its item group.
        if (mediaType != MediaCategory.VIDEO) {
            mediaType = MediaCategory.VIDEO;
            photoActionView.setBackground(l_2.a(R.drawable.windows_button_background));
            videoActionView.setBackground(l_2.a(R.drawable.inner_button_windows_background));
            gifActionView.setBackground(l_2.a(R.drawable.windows_button_background));
            videoActionItems.setVisibility(View.VISIBLE);
            gifActionItems.setVisibility(View.GONE);
            photoActionItems.setVisibility(View.GONE);
            animateSelectedActionTitles();
            applyButtonPadding();
            selectedActionTitleView.setText(q_2.c(R.string.videos));
            selectedActionSubTitleView.setText(q_2.c(R.string.video_subtitle));
        }
    }

    private void onGifTabClick(View view) {
        // Mirrors onPhotoTabClick for the GIF tab and its item group.
        if (mediaType != MediaCategory.GIF) {
            mediaType = MediaCategory.GIF;
            photoActionView.setBackground(l_2.a(R.drawable.windows_button_background));
            videoActionView.setBackground(l_2.a(R.drawable.windows_button_background));
            gifActionView.setBackground(l_2.a(R.drawable.inner_button_windows_background));
            videoActionItems.setVisibility(View.GONE);
            photoActionItems.setVisibility(View.GONE);
            gifActionItems.setVisibility(View.VISIBLE);
            animateSelectedActionTitles();
            applyButtonPadding();
            selectedActionTitleView.setText(q_2.c(R.string.gifs));
            selectedActionSubTitleView.setText(q_2.c(R.string.gif_subtitle));
        }
    }

    /**
     * Loads a form only when UMP reports one is available; otherwise no form is ever shown.
     */
    private void loadConsentFormIfAvailable() {
        if (consentInformation.isConsentFormAvailable()) {
            loadConsentForm();
        }
    }

    /**
     * Consent info update failures are ignored, and no form is loaded in that case.
     */
    private static void ignoreConsentInfoError(FormError formError) {
    }

    /**
     * Starts the consent flow from onCreate. consentInformation is assigned before the update
     * request, so the success callback can read it.
     */
    private void requestConsentInfo() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                this::loadConsentFormIfAvailable,
                HomePageActivity::ignoreConsentInfoError);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(s3.g_2.c(newBase));
    }

    /**
     * Public and also called again from onConsentFormDismissed, so each dismissal triggers another
     * load.
     */
    public void loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(this, this::onConsentFormLoaded, HomePageActivity::ignoreConsentFormError);
    }

    /**
     * Reapplies the padding saved in initViews to the photo and video tab views.
     */
    public void applyButtonPadding() {
        photoActionView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        videoActionView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result reaches the picker, which calls back with the file, Uri,
        // resolved path and request code for handleMediaResult. A canceled result passes
        // toast_no_media_selected to ToastUtils.u, and any other result code is ignored.
        if (resultCode == Activity.RESULT_OK && mediaPicker != null) {
            mediaPicker.handleResult(requestCode, resultCode, data, HomePageActivity.this, (inputFile, inputUri, realPath, reqCode) -> HomePageActivity.this.handleMediaResult(inputFile, inputUri, realPath, reqCode));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            ToastUtils.u(q_2.c(R.string.toast_no_media_selected));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // initViews must come before the Glide load and the click wiring below, since both use its
        // fields.
        initViews();
        copyrightVersionView.setText(AppHelper.getCopyrightVersion());
        Glide.with(this)
                .d()
                .H0(k_2.h())
                .E0(AppHelper.getImageOptions())
                .A0(new n2.e_2<j2.c_2>(){

                    @Override
                    public boolean onLoadFailed(y1.q_2 glideException, Object model, h_2<j2.c_2> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(j2.c_2 resource, Object model, h_2<j2.c_2> target, w1.a_2 dataSource, boolean isFirstResource) {
                        // Captures the drawable so onResume and onStop can control its animation.
                        // Until this runs, gifDrawable stays null.
                        gifDrawable = resource;
                        return false;
                    }
                })
                .y0(backgroundImageView);
        settingsView.setOnClickListener(this::onSettingsClick);
        editPhotoButton.setOnClickListener(this::onEditPhotoClick);
        filterOnVideoView.setOnClickListener(this::onFilterOnVideoClick);
        photoToVideoView.setOnClickListener(this::onPhotoToVideoClick);
        filterOnGifView.setOnClickListener(this::onFilterOnGifClick);
        photoToGifView.setOnClickListener(this::onPhotoToGifClick);
        designMakerView.setOnClickListener(this::onArtworkMakerClick);
        photoActionView.setOnClickListener(this::onPhotoTabClick);
        videoActionView.setOnClickListener(this::onVideoTabClick);
        gifActionView.setOnClickListener(this::onGifTabClick);
        // The consent flow starts last, after every view and click handler is in place.
        requestConsentInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drawable is null if the background has not finished loading. The isRunning check
        // avoids restarting an animation that is already running.
        if (gifDrawable != null) {
            if (!gifDrawable.isRunning()) {
                gifDrawable.start();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the activity is not visible. onResume starts it again.
        if (gifDrawable != null) {
            if (gifDrawable.isRunning()) {
                gifDrawable.stop();
            }
        }
    }
}
