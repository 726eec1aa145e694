/*
 * Displays a still image whose path arrives in the "path" intent extra and lets the user share it.
 * onCreate binds the views, disables sharing and starts a Glide bitmap load into a CustomTarget.
 * When the bitmap arrives, the callback hides the loading views, shows the image, enables sharing
 * and plays the landing animation. imagePath links the load to the share handler. Close and back
 * both open MainActivity and finish this activity.
 */
package maa.jaltefen.ui.activities.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import maa.jaltefen.MainActivity;
import maa.jaltefen.R;
import maa.jaltefen.utils.ShareHelper;
import maa.jaltefen.utils.FontUtils;
import maa.jaltefen.utils.ActivityUtils;

import o.a.a.a.g;

/**
 * Shows a saved image and lets the user share it.
 */

public class ShareImageActivity extends AppCompatActivity {

    /**
     * Read once in onCreate; the share handler passes the same string to ShareHelper.
     */
    private String imagePath;

    private ImageButton closeButton;
    private ImageView imageView;
    private LinearLayout shareButton;
    private RelativeLayout contentWrapper;
    private FrameLayout loadingFrame;
    private ProgressBar loadingProgress;

    private void initViews() {
        closeButton = (ImageButton) findViewById(R.id.closeAll);

        imageView = (ImageView) findViewById(R.id.img);
        loadingFrame = (FrameLayout) findViewById(R.id.contentLoading);
        loadingProgress = (ProgressBar) findViewById(R.id.loadingProgress);
        shareButton = (LinearLayout) findViewById(R.id.share);
        contentWrapper = (RelativeLayout) findViewById(R.id.relativeLayoutWrapper);
        TextView shareL = (TextView) findViewById(R.id.shareLabel);

        // Style 1 is Typeface.BOLD.
        shareL.setTypeface(FontUtils.getLabelTypeface(getApplicationContext()), 1);
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    private void onShareClick(View view) {
        // Only reachable after the bitmap has loaded, because the button starts disabled and only
        // onResourceReady enables it.
        ShareHelper.shareImage(this, imagePath);
    }

    private void playLandingAnimation() {
        YoYo.with(Techniques.Landing).playOn(contentWrapper);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(g.b(base));
    }

    @Override
    public void onBackPressed() {
        // Back always leads to MainActivity, and finish() keeps this screen off the back stack.
        startActivity(new Intent(ShareImageActivity.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.prepareWindow(this);
        setContentView(R.layout.activity_image_share);

        initViews();
        shareButton.setEnabled(false);

        closeButton.setOnClickListener(this::onCloseClick);
        imagePath = getIntent().getStringExtra("path");
        // A missing or empty extra skips loading entirely. If a load fails, onResourceReady never
        // runs, so the loading views stay and share stays disabled.
        if (imagePath != null && !imagePath.isEmpty()) {
            Glide.with(this)
                    .asBitmap()
                    .load(imagePath)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Same hand-over as the GIF screen: the frame turns invisible but
                            // keeps its space, the spinner is removed, and the wrapper is shown
                            // before the animation runs on it.
                            loadingFrame.setVisibility(View.INVISIBLE);
                            loadingProgress.setVisibility(View.GONE);
                            contentWrapper.setVisibility(View.VISIBLE);
                            imageView.setImageBitmap(resource);
                            imageView.setVisibility(View.VISIBLE);
                            shareButton.setEnabled(true);
                            playLandingAnimation();
                        }
                    });
        }
        shareButton.setOnClickListener(this::onShareClick);
    }
}
