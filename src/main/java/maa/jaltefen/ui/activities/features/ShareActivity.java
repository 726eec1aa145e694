/*
 * Shows a finished result file, passed in the "outputPath" extra, and offers ways to share it.
 * onCreate picks photo, GIF or video from the file extension, and the matching loader decodes a
 * preview through Glide at 1600×1600. When the preview arrives, the loader fills the preview view
 * and calls showResultViews, which reveals the action panels, animates two buttons and, a second
 * later, may show a rating dialog. The chosen mediaType is kept so the share button can send
 * videos and images through different helpers, and any open dialog is dismissed in onDestroy.
 */
package maa.jaltefen.ui.activities.features;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.blankj.utilcode.util.SPUtils;

import maa.jaltefen.R;
import app.ui.binding.ButtonRowBinding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.dialogs.RateDialog;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import media.MediaType;

import maa.jaltefen.ui.activities.main.HomePageActivity;
import app.jaltefen.utils.AppHelper;
import app.jaltefen.utils.Fonts;

public class ShareActivity extends AppCompatActivity {

    /**
     * Set once in onCreate before any click listener is attached; openMedia reads it to choose a
     * share path.
     */
    private MediaType mediaType;
    /**
     * Created in setupViews, which runs before any loader starts, because the delayed task in
     * showResultViews calls it.
     */
    private RateDialog reviewHelper;
    private ButtonRowBinding binding;

    private void setupViews() {
        binding.infoText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));
        reviewHelper = new RateDialog(getApplicationContext(), this);
    }

    /**
     * Glide's decoded GIF only signals that the file is readable; the third icon stays hidden
     * because only videos get an open-in-player button.
     */
    private void loadGif(String str) {
        Glide.with(this).asGif().load(str).fitCenter().into(new CustomTarget(1600, 1600) {
            public void showGif(com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable,
                    Transition<? super com.bumptech.glide.load.resource.gif.GifDrawable> transition) {
                binding.arrowIcon.setVisibility(View.VISIBLE);
                binding.thirdIcon.setVisibility(View.GONE);
                showResultViews();
                // The file is played directly so the GIF keeps animating
                try {
                    GifDrawable gifDrawable2 = new GifDrawable(str);
                    binding.arrowIcon.setImageDrawable(gifDrawable2);
                    gifDrawable2.start();
                } catch (IOException e) {
                    ToastUtils.showShort(R.string.toast_something_went_wrong);
                }
            }

            @Override
            public void onLoadCleared(Drawable drawable) {
            }

            // The raw CustomTarget delivers an Object, and the cast matches the asGif request
            // above.
            @Override
            public void onResourceReady(Object obj, Transition transition) {
                showGif((com.bumptech.glide.load.resource.gif.GifDrawable) obj, transition);
            }
        });
    }

    /**
     * The decoded bitmap is shown as it is, and the third icon stays hidden because a photo has no
     * player to open.
     */
    private void loadPhoto(String str) {
        Glide.with(this).asBitmap().load(str).dontAnimate().into(new CustomTarget(1600, 1600) {
            public void showPhoto(Bitmap bitmap, Transition<? super Bitmap> transition) {
                binding.arrowIcon.setVisibility(View.VISIBLE);
                binding.thirdIcon.setVisibility(View.GONE);
                showResultViews();
                binding.arrowIcon.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadCleared(Drawable drawable) {
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                super.onLoadFailed(drawable);
            }

            @Override
            public void onResourceReady(Object obj, Transition transition) {
                showPhoto((Bitmap) obj, transition);
            }
        });
    }

    /**
     * Glide loads a frame taken from the video by AppHelper.getVideoFrame rather than the video
     * path; the third icon is shown so the full video can be opened.
     */
    private void loadVideoThumbnail(String str) {
        Glide.with(this).asBitmap().load(AppHelper.getVideoFrame(str)).dontAnimate().into(new CustomTarget(1600, 1600) {
            public void showVideoFrame(Bitmap bitmap, Transition<? super Bitmap> transition) {
                binding.arrowIcon.setVisibility(View.VISIBLE);
                binding.thirdIcon.setVisibility(View.VISIBLE);
                showResultViews();
                binding.arrowIcon.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadCleared(Drawable drawable) {
            }

            @Override
            public void onResourceReady(Object obj, Transition transition) {
                showVideoFrame((Bitmap) obj, transition);
            }
        });
    }

    /**
     * GIFs and photos both go through shareImage, which also receives the animationGif view.
     */
    private void openMedia(String str) {
        if (mediaType == MediaType.VIDEO) {
            AppHelper.shareVideo(this, str);
            return;
        }
        AppHelper.shareImage(this, str, binding.animationGif);
    }

    /**
     * Swaps the gif view for the result panels and plays a shake on the first button and a bounce
     * on the icon.
     */
    private void showResultViews() {
        binding.gif.setVisibility(View.GONE);
        binding.panel.setVisibility(View.VISIBLE);
        binding.listLayout.setVisibility(View.VISIBLE);
        binding.firstButton.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.Shake).repeat(1).playOn(binding.firstButton);
        binding.nameLayout.setVisibility(View.VISIBLE);
        binding.icon.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.Bounce).repeat(3).playOn(binding.icon);
        // Ask for a rating shortly after the result appears, unless already rated
        new Handler().postDelayed(() -> {
            if (!SPUtils.getInstance().getBoolean("isRated", false)) {
                reviewHelper.showDialog();
            }
        }, 1000);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    /**
     * Back always starts the home page and finishes this screen rather than returning to whatever
     * screen opened it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomePageActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        AppHelper.configureSystemBars(this);
        super.onCreate(bundle);
        binding = ButtonRowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppHelper.applyWindowInsets(this);
        setupViews();
        // The extension check ignores case, so "out.PNG" counts as a photo; any extension other
        // than jpg, png or gif, "mp4" for example, falls through to the video branch.
        final String stringExtra = getIntent().getStringExtra("outputPath");
        String extension = FileUtils.getFileExtension(stringExtra);
        if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png")) {
            mediaType = MediaType.PHOTO;
            loadPhoto(stringExtra);
        } else if (extension.equalsIgnoreCase("gif")) {
            mediaType = MediaType.GIF;
            loadGif(stringExtra);
        } else {
            mediaType = MediaType.VIDEO;
            loadVideoThumbnail(stringExtra);
            binding.thirdIcon.setOnClickListener(view -> {
                try {
                    File file = FileUtils.getFileByPath(stringExtra);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // From API 24 other apps need a content URI instead of a file URI
                    if (Build.VERSION.SDK_INT >= 24) {
                        // Flag 1 grants the receiving app read access to the content URI, whose
                        // authority (package name plus ".provider") must match the app's
                        // FileProvider declaration.
                        intent.setFlags(1);
                        intent.setDataAndType(FileProvider.getUriForFile(this, AppUtils.getAppPackageName() + ".provider", file), "video/*");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "video/*");
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showShort(R.string.toast_something_went_wrong);
                }
            });
        }
        binding.firstButton.setOnClickListener(view -> AppHelper.openInstagram(this));
        binding.secondButton.setOnClickListener(view -> openMedia(stringExtra));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog stops it from outliving the activity's window; the null check
        // covers a destroy that happens before setupViews has run.
        RateDialog helper = reviewHelper;
        if (helper != null && helper.isDialogShowing()) {
            reviewHelper.dismissDialog();
        }
    }
}
