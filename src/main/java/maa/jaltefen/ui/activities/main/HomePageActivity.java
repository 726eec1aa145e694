/*
 * Serves as the home screen that sends picked media to the editor screens. onCreate inflates the
 * layout, sets it up in initViews and loads a random animated GIF background. It then wires the
 * click handlers and starts the consent check. Five handlers first request storage permission,
 * then configure mediaPicker with a media source and a request code. onActivityResult receives the
 * pick and uses that same code to choose which editor to open. Three tab buttons swap mediaType,
 * the highlighted background and the visible layout, and onResume and onStop start and stop the
 * background GIF.
 */
package maa.jaltefen.ui.activities.main;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.blankj.utilcode.util.ResourceUtils;

import com.bumptech.glide.load.engine.GlideException;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.binding.DetailsPanelBinding;

import maa.jaltefen.R;
import app.jaltefen.utils.AppHelper;
import app.jaltefen.utils.Fonts;
import app.jaltefen.utils.MediaPickerHelper;
import app.jaltefen.utils.StoragePermissionHelper;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import callbacks.PermissionCallback;

import media.MediaSource;
import media.MediaType;

import com.blankj.utilcode.util.ToastUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.ironsource.mediationsdk.IronSource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;

import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative.ImageCropperActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.gif.FiltersOnGIFActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.gif.PhotoToGIFActivity;
import maa.jaltefen.ui.activities.editor.photo.ArtworkMakerActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.video.FiltersOnVideoActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.video.PhotoToVideoActivity;
import maa.jaltefen.ui.activities.features.SettingsActivity;

/** @noinspection deprecation*/
public class HomePageActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate before any other method runs, so every view access below goes through
     * it.
     */
    private DetailsPanelBinding binding;
    /**
     * Holds the GIF drawable that Glide delivered for the background. It stays null until that
     * load succeeds and remains null if the load fails, which is why onResume and onStop check for
     * null.
     */
    private GifDrawable chooserError;

    /**
     * Starts at PHOTO, so tapping shareButton before any other tab does nothing, because its guard
     * sees no change.
     */
    private MediaType mediaType = MediaType.PHOTO;

    /**
     * Padding of shareButton, captured in initViews before any tab swaps a background.
     * setBackground can replace a view's padding with the new drawable's own padding, so
     * restoreButtonPadding puts these values back afterwards.
     */
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    /**
     * Created in initViews. The permission callbacks configure it, and onActivityResult hands it
     * the returned result.
     */
    MediaPickerHelper mediaPicker;

    /**
     * Assigned in requestConsentInfo and read inside the showConsentForm callback, so
     * showConsentForm relies on requestConsentInfo having run first.
     */
    private ConsentInformation consentInformation;
    private ConsentForm consentForm;

    /**
     * Both labels animate over 500 ms, one sliding in from above and the other from below; each
     * tab switch calls this before changing their text.
     */
    private void playTitleAnimations() {
        YoYo.with(Techniques.SlideInDown).duration(500).playOn(binding.tagFourText);
        YoYo.with(Techniques.SlideInUp).duration(500).playOn(binding.tagThreeText);
    }

    /**
     * Must run after binding is set, because it reads shareButton's padding and sets fonts on
     * three labels.
     */
    private void initViews() {

        binding.nameText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));
        binding.tagFourText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));
        binding.formatText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));

        paddingLeft = binding.shareButton.getPaddingLeft();
        paddingTop = binding.shareButton.getPaddingTop();
        paddingRight = binding.shareButton.getPaddingRight();
        paddingBottom = binding.shareButton.getPaddingBottom();

        mediaPicker = new MediaPickerHelper();

        // Initializes the ad SDK with the key from string resources, for the interstitial ad unit
        // only.
        IronSource.init(this, getResources().getString(R.string.IRONSOURCE_APP_KEY), IronSource.AD_UNIT.INTERSTITIAL);
    }

    /**
     * The request marks the user as not under the age of consent. On a successful update a form is
     * shown only when one is available, and on an error nothing happens, so the screen works
     * without a form.
     */
    private void requestConsentInfo() {
        var params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this, params, () -> {
            // The consent information state was updated.
            // You are now ready to check if a form is available.
            if (consentInformation.isConsentFormAvailable()) {
                showConsentForm();
            }
        }, formError -> {
            // errors are ignored
        });
    }

    /**
     * Each successful load stores the form and shows it only while the status is REQUIRED. The
     * dismiss callback calls this method again, so the cycle ends once the status changes or a
     * load fails.
     */
    public void showConsentForm() {
        UserMessagingPlatform.loadConsentForm(this, consentForm -> {
            this.consentForm = consentForm;
            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                this.consentForm.show(this, formError -> {
                    consentInformation.getConsentStatus();
                    // reload the form; it is shown again only while consent is still required
                    showConsentForm();
                });
            }

        }, formError -> {
            // errors are ignored
        });
    }

    /**
     * Both buttons get the padding captured from shareButton; formatText's padding is not
     * reapplied here.
     */
    public void restoreButtonPadding() {
        binding.shareButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        binding.favoriteButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity; this
        // has to happen before the layout is inflated.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are routed and RESULT_CANCELED shows a toast; any other result
        // code is ignored without feedback.
        if (resultCode == Activity.RESULT_OK) {

            if (mediaPicker != null) {
                // The listener receives the picked file, its uri and path, and the request code
                // set in the click handlers; a code matching no branch opens nothing.
                mediaPicker.handleResultWithListener(requestCode, resultCode, data, this,
                        (file, uri, filePath, pickCode) -> {
                            // Set by the dateText handler. When filePath is null or empty, for
                            // example "", the file's absolute path is sent instead.
                            if (pickCode == 1995) {
                                var i = new Intent(HomePageActivity.this, ImageCropperActivity.class);
                                i.putExtra("filePath", filePath == null || filePath.isEmpty() ? file.getAbsolutePath() : filePath);
                                i.putExtra("isSticker", false);
                                // Both aspect ratios are passed as -1.
                                i.putExtra("aspectRatioX", -1);
                                i.putExtra("aspectRatioY", -1);
                                i.putExtra("isMainPage", true);
                                startActivity(i);
                            } else if (pickCode == 1643) {
                                var i = new Intent(HomePageActivity.this, FiltersOnVideoActivity.class);
                                i.putExtra("videoPath", filePath);
                                i.putExtra("videoUri", uri.toString());
                                startActivity(i);
                            } else if (pickCode == 2054) {
                                var i = new Intent(HomePageActivity.this, PhotoToVideoActivity.class);
                                i.putExtra("filePath", filePath);
                                startActivity(i);
                            } else if (pickCode == 1265) {
                                if (filePath != null && filePath.contains(".gif")) {
                                    var i = new Intent(HomePageActivity.this, FiltersOnGIFActivity.class);
                                    i.putExtra("filePath", filePath);
                                    startActivity(i);
                                } else {
                                    ToastUtils.showShort(R.string.something_wrong);
                                }
                            } else if (pickCode == 1261) {
                                var i = new Intent(HomePageActivity.this, PhotoToGIFActivity.class);
                                i.putExtra("filePath", filePath);
                                startActivity(i);
                            }
                        });
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            ToastUtils.showShort(getResources().getString(R.string.operationCanceled));

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // System bars are configured before super.onCreate.
        AppHelper.configureSystemBars(this);
        super.onCreate(savedInstanceState);

        // Call DetailsPanelBinding.inflate to inflate the layout
        binding = DetailsPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());

        // Insets and edge-to-edge are applied only after the content view exists.
        AppHelper.applyWindowInsets(this);
        AppHelper.applyEdgeToEdge(this);

        initViews();

        binding.titleText.setText(AppHelper.getVersionLabel(getApplicationContext()));

        // Loads a GIF from a randomly chosen URL into iconImage with a cross-fade. The listener
        // only records the drawable. Returning false from both callbacks leaves Glide to display
        // the result or handle the failure itself.
        com.bumptech.glide.Glide.with(this).asGif().transition(DrawableTransitionOptions.withCrossFade()).load(AppHelper.getRandomBackgroundUrl()).listener(new RequestListener<>() {
            @Override
            public boolean onResourceReady(@NonNull GifDrawable resource, @NonNull Object model, Target<GifDrawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                return storeChooser(resource, model, target, dataSource, isFirstResource);
            }

            private boolean storeChooser(@NonNull GifDrawable resource, @NonNull Object model, Target<GifDrawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                chooserError = resource;
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, @NonNull Object model, @NonNull Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }
        }).into(binding.iconImage);

        // Opens the settings screen directly, with no permission request.
        binding.deleteButton.setOnClickListener(view -> startActivity(new Intent(HomePageActivity.this, SettingsActivity.class)));
        // In this and the next four handlers, permission is requested with the application
        // context. On grant, the picker is attached to this activity and given a media source and
        // request code, and that code returns in onActivityResult as pickCode. A permanent denial
        // shows a toast and calls openInternalScreen.
        binding.dateText.setOnClickListener(view -> StoragePermissionHelper.requestStoragePermission(this.getApplicationContext(), new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                mediaPicker.attachActivity(HomePageActivity.this).setMediaType(MediaSource.PICTURES).setRequestCode(1995);
            }

            @Override
            public void onPermissionPermanentlyDenied() {
                ToastUtils.showShort(R.string.noStoragePermission);
                AppHelper.openInternalScreen(HomePageActivity.this);
            }
        }));
        // Picks from VIDEOS, the only handler that does; code 1643 routes to the video filter
        // screen.
        binding.durationText.setOnClickListener(view -> StoragePermissionHelper.requestStoragePermission(this.getApplicationContext(), new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                mediaPicker.attachActivity(HomePageActivity.this).setMediaType(MediaSource.VIDEOS).setRequestCode(1643);
            }

            @Override
            public void onPermissionPermanentlyDenied() {
                ToastUtils.showShort(R.string.noStoragePermission);
                AppHelper.openInternalScreen(HomePageActivity.this);
            }
        }));
        // Code 2054 routes a picked picture to the photo-to-video screen.
        binding.tagTwoText.setOnClickListener(view -> StoragePermissionHelper.requestStoragePermission(this.getApplicationContext(), new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                mediaPicker.attachActivity(HomePageActivity.this).setMediaType(MediaSource.PICTURES).setRequestCode(2054);
            }

            @Override
            public void onPermissionPermanentlyDenied() {
                ToastUtils.showShort(R.string.noStoragePermission);
                AppHelper.openInternalScreen(HomePageActivity.this);
            }
        }));
        // Picks from PICTURES, yet its code 1265 leads to the GIF filter screen only when the path
        // contains ".gif".
        binding.sizeText.setOnClickListener(view -> StoragePermissionHelper.requestStoragePermission(this.getApplicationContext(), new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                mediaPicker.attachActivity(HomePageActivity.this).setMediaType(MediaSource.PICTURES).setRequestCode(1265);
            }

            @Override
            public void onPermissionPermanentlyDenied() {
                ToastUtils.showShort(R.string.noStoragePermission);
                AppHelper.openInternalScreen(HomePageActivity.this);
            }
        }));
        // Code 1261 routes a picked picture to the photo-to-GIF screen.
        binding.tagOneText.setOnClickListener(view -> StoragePermissionHelper.requestStoragePermission(this.getApplicationContext(), new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                mediaPicker.attachActivity(HomePageActivity.this).setMediaType(MediaSource.PICTURES).setRequestCode(1261);
            }

            @Override
            public void onPermissionPermanentlyDenied() {
                ToastUtils.showShort(R.string.noStoragePermission);
                AppHelper.openInternalScreen(HomePageActivity.this);
            }
        }));
        // Requires storage permission, but on grant opens ArtworkMakerActivity directly without
        // the picker or any onActivityResult step.
        binding.subtitleText.setOnClickListener(view -> StoragePermissionHelper.requestStoragePermission(this.getApplicationContext(), new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                startActivity(new Intent(HomePageActivity.this, ArtworkMakerActivity.class));
            }

            @Override
            public void onPermissionPermanentlyDenied() {
                ToastUtils.showShort(R.string.noStoragePermission);
                AppHelper.openInternalScreen(HomePageActivity.this);
            }
        }));

        // PHOTO tab. The guard skips everything when the tab is already selected, so animations
        // don't replay. The selected tab gets the aqua background and the other two get burlywood.
        // Each tab shows exactly one of tagsLayout, buttonsLayout and infoLayout.
        binding.shareButton.setOnClickListener(view -> {
            if (mediaType != MediaType.PHOTO) {
                mediaType = MediaType.PHOTO;
                binding.shareButton.setBackground(ResourceUtils.getDrawable(R.drawable.background_aqua));
                binding.favoriteButton.setBackground(ResourceUtils.getDrawable(R.drawable.background_burlywood));
                binding.formatText.setBackground(ResourceUtils.getDrawable(R.drawable.background_burlywood));
                binding.buttonsLayout.setVisibility(View.GONE);
                binding.infoLayout.setVisibility(View.GONE);
                binding.tagsLayout.setVisibility(View.VISIBLE);
                playTitleAnimations();
                restoreButtonPadding();
                binding.tagFourText.setText(getResources().getString(R.string.cartoon));
                binding.tagThreeText.setText(getResources().getString(R.string.pencil_lines));
            }
        });
        // VIDEO tab; it shows buttonsLayout and uses the same guard and styling rules as the PHOTO
        // tab.
        binding.favoriteButton.setOnClickListener(view -> {
            if (mediaType != MediaType.VIDEO) {
                mediaType = MediaType.VIDEO;
                binding.shareButton.setBackground(ResourceUtils.getDrawable(R.drawable.background_burlywood));
                binding.favoriteButton.setBackground(ResourceUtils.getDrawable(R.drawable.background_aqua));
                binding.formatText.setBackground(ResourceUtils.getDrawable(R.drawable.background_burlywood));
                binding.infoLayout.setVisibility(View.GONE);
                binding.tagsLayout.setVisibility(View.GONE);
                binding.buttonsLayout.setVisibility(View.VISIBLE);
                playTitleAnimations();
                restoreButtonPadding();
                binding.tagFourText.setText(getResources().getString(R.string.slice_video));
                binding.tagThreeText.setText(getResources().getString(R.string.slice_video_warning));
            }
        });
        // GIF tab; it shows infoLayout under the same rules.
        binding.formatText.setOnClickListener(view -> {
            if (mediaType != MediaType.GIF) {
                mediaType = MediaType.GIF;
                binding.shareButton.setBackground(ResourceUtils.getDrawable(R.drawable.background_burlywood));
                binding.favoriteButton.setBackground(ResourceUtils.getDrawable(R.drawable.background_burlywood));
                binding.formatText.setBackground(ResourceUtils.getDrawable(R.drawable.background_aqua));
                binding.buttonsLayout.setVisibility(View.GONE);
                binding.tagsLayout.setVisibility(View.GONE);
                binding.infoLayout.setVisibility(View.VISIBLE);
                playTitleAnimations();
                restoreButtonPadding();
                binding.tagFourText.setText(getResources().getString(R.string.videoString));
                binding.tagThreeText.setText(getResources().getString(R.string.progressString));
            }
        });

        // Runs last, after all views and handlers are ready, so a consent form appears over a
        // working screen.
        requestConsentInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the background animation when the screen returns. The first load may finish
        // after onResume, so chooserError can still be null at that point.
        if (chooserError != null && !chooserError.isRunning()) {
            chooserError.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the screen is not visible; onResume starts it again.
        if (chooserError != null && chooserError.isRunning()) {
            chooserError.stop();
        }
    }
}
