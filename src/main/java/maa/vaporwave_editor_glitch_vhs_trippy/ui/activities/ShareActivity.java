/*
 * Shows a finished export from the "outputPath" extra and offers sharing. The file extension picks
 * the media type: jpg or png is a photo, gif is a GIF, and anything else is a video. Glide loads
 * the matching preview into a 1600 by 1600 custom target. Each target's ready callback calls
 * showResultViews, which reveals the panels, starts the animations, and a second later may show
 * the rating dialog. "Others" shares according to the media type; for videos, the play icon opens
 * a viewer. Back always returns to HomePageActivity.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import dialogs.RateDialog;

import enums.MediaType;

import helpers.Preferences;

import java.io.File;
import java.io.IOException;

import localization.LocaleHelper;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.HorizontalImageTextButton;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AppHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ShareActivity extends AppCompatActivity {

    private TextView titleText;
    private RelativeLayout shareMessageLayout;
    private RelativeLayout container;
    private ImageView clippyImage;
    private ImageView mainImage;
    private ImageView playIcon;
    private HorizontalImageTextButton othersButton;
    private HorizontalImageTextButton followUsButton;
    private LinearLayout mainPanel;
    private GifImageView loadingBar;

    /**
     * Set once in onCreate from the extension and read by shareMedia.
     */
    private MediaType mediaType;
    private GifImageView progressBar;
    private RateDialog rateDialog;

    private void initViews() {
        this.titleText = findViewById(R.id.title);
        this.titleText.setTypeface(FontUtils.getDefaultTypeface(getApplicationContext()));

        this.shareMessageLayout = findViewById(R.id.shareMessageLayout);
        this.container = findViewById(R.id.container);
        this.clippyImage = findViewById(R.id.clippy);
        this.mainImage = findViewById(R.id.mainImage);
        this.othersButton = findViewById(R.id.others);
        this.playIcon = findViewById(R.id.playIcon);
        this.mainPanel = findViewById(R.id.mainPanel);
        this.loadingBar = findViewById(R.id.loadingBar);
        this.followUsButton = findViewById(R.id.followUs);
        this.progressBar = findViewById(R.id.topIndeterminateProgressBar);
        this.rateDialog = new RateDialog(getApplicationContext(), this);
    }

    private void shareVideo(String outputPath, View anchorView) {
        try {
            File videoFile = FileUtils.getFileByPath(outputPath);
            Intent videoIntent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                videoIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                videoIntent.setDataAndType(FileProvider.getUriForFile(ShareActivity.this,
                        AppUtils.getAppPackageName() + ".provider", videoFile), "video/*");
            } else {
                videoIntent.setDataAndType(Uri.fromFile(videoFile), "video/*");
            }
            startActivity(videoIntent);
        } catch (Exception e) {
            ToastUtils.t(R.string.toast_something_went_wrong);
        }
    }

    private void openFollowUsPage(View view) {
        AppHelper.openFollowUs(this);
    }

    /**
     * outputPath is the value captured by the lambda in onCreate.
     */
    private void onOthersClicked(String outputPath, View view) {
        shareMedia(outputPath);
    }

    private void promptRating() {
        // The dialog is shown only while "isRated" is false, and not once the screen is closing.
        if (!isFinishing() && !Preferences.getInstance().getBoolean("isRated", false))
            this.rateDialog.show();
    }

    private void loadGif(final String outputPath) {
        RequestBuilder builder = Glide.with(this).asGif().load(outputPath);
        ((RequestBuilder) builder.h()).into(new CustomTarget(1600, 1600) {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                a((com.bumptech.glide.load.resource.gif.GifDrawable) resource, transition);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            // Glide's decoded GIF is only a signal that loading finished; the view instead shows a
            // new pl.droidsonroids GifDrawable read from the file. An IOException is only printed,
            // and the result views are already showing.
            public void a(com.bumptech.glide.load.resource.gif.GifDrawable resource, Transition transition) {
                mainImage.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.GONE);
                showResultViews();
                try {
                    GifDrawable gifDrawable = new GifDrawable(outputPath);
                    mainImage.setImageDrawable(gifDrawable);
                    gifDrawable.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadPhoto(final String outputPath) {
        RequestBuilder builder = Glide.with(this).asBitmap().load(outputPath);
        ((RequestBuilder) builder.h()).into(new CustomTarget(1600, 1600) {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(Object resource, Transition transition) {
                a((Bitmap) resource, transition);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            // Photos are shown as the decoded bitmap, with the play icon hidden.
            public void a(Bitmap photo, Transition transition) {
                mainImage.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.GONE);
                showResultViews();
                mainImage.setImageBitmap(photo);
            }
        });
    }

    private void loadVideoThumbnail(String outputPath) {
        // The preview comes from a bitmap that AppHelper.getVideoThumbnail produces for the video
        // path.
        RequestBuilder builder = Glide.with(this).asBitmap().B0(AppHelper.getVideoThumbnail(outputPath));
        ((RequestBuilder) builder.h()).into(new CustomTarget(1600, 1600) {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                a((Bitmap) resource, transition);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            public void a(Bitmap photo, Transition transition) {
                mainImage.setVisibility(View.VISIBLE);
                // Only the video preview shows the play icon, which onCreate wires to shareVideo.
                playIcon.setVisibility(View.VISIBLE);
                showResultViews();
                mainImage.setImageBitmap(photo);
            }
        });
    }

    private void shareMedia(String outputPath) {
        // Only videos take the video share path; photos and GIFs both go through shareImage with
        // the progress bar.
        if (mediaType == MediaType.VIDEO) {
            AppHelper.shareVideo(this, outputPath);
        } else {
            AppHelper.shareImage(this, outputPath, progressBar);
        }
    }

    /**
     * Called from whichever preview target finishes, so the result UI and the rating prompt appear
     * only after a preview has loaded.
     */
    private void showResultViews() {
        loadingBar.setVisibility(View.GONE);

        container.setVisibility(View.VISIBLE);

        mainPanel.setVisibility(View.VISIBLE);
        followUsButton.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.Shake).repeat(1).playOn(followUsButton);

        shareMessageLayout.setVisibility(View.VISIBLE);
        clippyImage.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.Bounce).repeat(3).playOn(clippyImage);
        // new Handler() binds to the calling thread's looper, which here is the main thread that
        // Glide's target callbacks run on.
        new Handler().postDelayed(this::promptRating, 1000);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back does not go to the previous screen; it starts the home screen fresh and closes this
        // one.
        startActivity(new Intent(this, HomePageActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initViews();

        String outputPath = getIntent().getStringExtra("outputPath");
        String outputPathExtension = FileUtils.getFileExtension(outputPath);
        // The extension is compared ignoring case, so "out.PNG" becomes a photo and "clip.mp4"
        // falls through to video.
        if (outputPathExtension.equalsIgnoreCase("jpg") || outputPathExtension.equalsIgnoreCase("png")) {
            this.mediaType = MediaType.PHOTO;
            loadPhoto(outputPath);
        } else if (outputPathExtension.equalsIgnoreCase("gif")) {
            this.mediaType = MediaType.GIF;
            loadGif(outputPath);
        } else {
            this.mediaType = MediaType.VIDEO;
            loadVideoThumbnail(outputPath);
            // The play icon is wired only for videos; for photos and GIFs it stays hidden.
            this.playIcon.setOnClickListener(view -> shareVideo(outputPath, view));
        }
        this.followUsButton.setOnClickListener(this::openFollowUsPage);
        this.othersButton.setOnClickListener(view -> onOthersClicked(outputPath, view));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A rating dialog still showing when the screen is destroyed is dismissed here.
        if (rateDialog != null && rateDialog.isShowing())
            rateDialog.dismiss();
    }
}
