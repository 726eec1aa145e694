/*
 * Displays an animated GIF whose file path arrives in the "path" intent extra, and offers share
 * and set-as actions for it. onCreate binds the views and disables sharing, then asks Glide to
 * decode the path as a GIF sized by getImageSize. When the drawable is ready, the request listener
 * swaps the loading views for the content, enables sharing and plays the landing animation.
 * imagePath links the load to the share handler. Close and back both open MainActivity and finish
 * this screen.
 */
package maa.jaltefen.ui.activities.share;

import android.content.Context;
import android.content.Intent;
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

import com.blankj.utilcode.util.v_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import maa.jaltefen.MainActivity;
import maa.jaltefen.R;
import maa.jaltefen.utils.ShareHelper;
import maa.jaltefen.utils.FontUtils;
import maa.jaltefen.utils.ActivityUtils;

import o.a.a.a.g;

/**
 * Shows a saved GIF and lets the user share it or set it.
 */

public class ShareGIFActivity extends AppCompatActivity {
    /**
     * Set once in onCreate from the intent; when it is null or empty, no load starts and the share
     * button stays disabled.
     */
    private String imagePath;

    private ImageButton closeButton;
    private ImageView imageView;
    private LinearLayout shareButton;
    private RelativeLayout setAsButton, contentWrapper;
    private FrameLayout loadingFrame;
    private ProgressBar loadingProgress;

    // Larger screen dimension, or 1000 when it is not known
    private int getImageSize() {
        // Example: values of 1080 and 2340 give 2340, while a zero from either call gives 1000, so
        // the override below never asks for a 0 x 0 size.
        int screenWidth = v_2.d();
        int screenHeight = v_2.c();
        return screenWidth == 0 || screenHeight == 0 ? 1000 : Math.max(screenWidth, screenHeight);
    }

    private void initViews() {
        closeButton = (ImageButton) findViewById(R.id.closeAll);

        imageView = (ImageView) findViewById(R.id.img);
        loadingFrame = (FrameLayout) findViewById(R.id.contentLoading);
        loadingProgress = (ProgressBar) findViewById(R.id.loadingProgress);
        shareButton = (LinearLayout) findViewById(R.id.share);
        contentWrapper = (RelativeLayout) findViewById(R.id.relativeLayoutWrapper);
        setAsButton = (RelativeLayout) findViewById(R.id.setAs);

        // The pro label gets its own typeface; the two action labels share the label typeface with
        // style 1, which is Typeface.BOLD.
        TextView proLabel1 = (TextView) findViewById(R.id.proLabel1);
        proLabel1.setTypeface(FontUtils.getProLabelTypeface(getApplicationContext()));
        TextView shareL = (TextView) findViewById(R.id.shareLabel);
        TextView setToAs = (TextView) findViewById(R.id.setAstext);
        setToAs.setTypeface(FontUtils.getLabelTypeface(getApplicationContext()), 1);
        shareL.setTypeface(FontUtils.getLabelTypeface(getApplicationContext()), 1);
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    private void onShareClick(View view) {
        ShareHelper.shareGif(this, imagePath);
    }

    private void onSetAsClick(View view) {
        // Unlike share, set-as is not held back until loading ends, and ActivityUtils is not given
        // the path.
        ActivityUtils.openSetAs(this);
    }

    private void playLandingAnimation() {
        YoYo.with(Techniques.Landing).playOn(contentWrapper);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Every share screen wraps its base context through g.b in the same way before the
        // activity uses it.
        super.attachBaseContext(g.b(base));
    }

    @Override
    public void onBackPressed() {
        // Close and back always open MainActivity rather than returning to the caller, and
        // finish() removes this screen so it is not left beneath the new one.
        startActivity(new Intent(ShareGIFActivity.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.prepareWindow(this);
        setContentView(R.layout.activity_gif_share);

        initViews();
        // Disabled views do not deliver clicks from touch, so the share listener attached below
        // only takes effect once onResourceReady enables the button.
        shareButton.setEnabled(false);

        closeButton.setOnClickListener(this::onCloseClick);
        imagePath = getIntent().getStringExtra("path");
        if (imagePath != null && !imagePath.isEmpty()) {
            Glide.with(this)
                    .asGif()
                    .load(imagePath)
                    .override(getImageSize(), getImageSize())
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide pass the failure on to the target, while
                            // the loading views stay up and sharing stays disabled.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            // loadingFrame becomes INVISIBLE and keeps its layout space, while the
                            // spinner becomes GONE; the wrapper must be visible before the
                            // animation plays on it.
                            loadingFrame.setVisibility(View.INVISIBLE);
                            loadingProgress.setVisibility(View.GONE);
                            contentWrapper.setVisibility(View.VISIBLE);
                            imageView.setImageDrawable(resource);
                            imageView.setVisibility(View.VISIBLE);
                            shareButton.setEnabled(true);
                            playLandingAnimation();
                            // Returning false lets Glide still hand the drawable to imageView
                            // through into(), in addition to the direct setImageDrawable above.
                            return false;
                        }
                    }).into(imageView);
        }
        shareButton.setOnClickListener(this::onShareClick);
        setAsButton.setOnClickListener(this::onSetAsClick);
    }
}
