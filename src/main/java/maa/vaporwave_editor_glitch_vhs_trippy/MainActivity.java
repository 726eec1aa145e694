/*
 * Runs the app's main menu screen: onCreate binds each button and tab to a handler and starts a
 * looping background GIF. Media buttons configure the shared mediaPicker with a media type and a
 * request code. Results return through onActivityResult, which hands them to mediaPicker and then
 * to handlePickResult. That method either opens an editor screen with the picked path or starts a
 * cropper under code 203, and pendingTarget routes the crop result to BaseActivity or
 * EraserActivity. The tab icons only change which panel and label are visible.
 */
package maa.vaporwave_editor_glitch_vhs_trippy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.x;
import com.blankj.utilcode.util.z;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.essential.EraserActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.essential.HomePageActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.essential.SettingsActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.gif.CreateGIF;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.gif.EditGIF;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.image.BaseActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.image.CustomCreator;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.video.CreateVideo;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.video.EditVideo;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.ImageTextButton;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.cropper.CropImage;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.cropper.CropImageView;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FrameUrls;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ActivityUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.LayoutManagers;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.MediaPicker;

import o.a.a.a.g;

import org.apache.commons.lang3.ArrayUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends AppCompatActivity {
        private ImageTextButton openGalleryButton, cameraButton, editVideoButton, makeVideoButton, editGifButton, makeGifButton, vaporwaveButton, retrowaveButton;
        private ImageView settingsButton, photosTabView, videosTabView, gifsTabView, creatorTabView;
        private TextView proButton, tickerText, editPhotoText, editVideoText, editGifText, freeEditText;
        private GifImageView gifView;
        private ImageButton closeAllButton;
        private GifDrawable gifDrawable;
        /**
         * Reused by every editor launch in handlePickResult, so it holds only the most recent
         * intent.
         */
        private Intent launchIntent;
        /**
         * Created in initViews and shared by all picker buttons. Each click re-binds it with
         * with(this) and a media type before calling start.
         */
        private MediaPicker mediaPicker;
        private LinearLayout editPhotoPanel, editVideoPanel, editGifPanel, freeEditPanel;
        public enum ResultTarget { BASEACTIVITY, CUSTOMCREATOR }
        /**
         * Set only by the gallery and camera buttons (BASEACTIVITY) and the retrowave button
         * (CUSTOMCREATOR), before their pickers start. A 203 crop result reads it to choose the next screen.
         */
        private ResultTarget pendingTarget;

    /**
     * Picks a picture, not a video: request 333 sends the chosen image's path to CreateVideo.
     * pendingTarget is left unchanged because no crop follows.
     */
    private void onMakeVideoClick(View $v) {
        mediaPicker.with(this);
        mediaPicker.pickFromGallery(MediaPicker.MediaType.PICTURES);
        mediaPicker.start(333);
    }

    /**
     * Opens CustomCreator directly, with no picker. The path extra is the literal string "null",
     * not a missing extra.
     */
    private void onCustomCreatorClick(View $v) {
        Intent creatorIntent = new Intent(this, CustomCreator.class);
        creatorIntent.putExtra("type", "vaporwave");
        creatorIntent.putExtra("path", "null");
        startActivity(creatorIntent);
    }

    /**
     * Unlike the gallery button, request 1101 crops with a free aspect ratio, and the
     * CUSTOMCREATOR target sends the crop to EraserActivity as a retrowave image.
     */
    private void onRetrowaveClick(View $v) {
        pendingTarget = ResultTarget.CUSTOMCREATOR;
        mediaPicker.with(this);
        mediaPicker.pickFromGallery(MediaPicker.MediaType.PICTURES);
        mediaPicker.start(1101);
    }

    private void onProButtonClick(View $v) {
        ActivityUtils.openPro(MainActivity.this);
    }

    /**
     * The context returned by g.b, rather than the one passed in, becomes this activity's base
     * context.
     */
    @Override
    protected void attachBaseContext(Context $newBase) {
        super.attachBaseContext(g.b($newBase));
    }

    /**
     * Filled only in onCreate, and only when no gifUrl extra is given; it then holds 80 candidate
     * background URLs.
     */
    private final ArrayList<String> backgroundUrls = new ArrayList<>();

    /**
     * Downloads the GIF as raw bytes rather than a decoded image, so the bytes can be wrapped in a
     * GifDrawable and animated in gifView.
     */
    private void loadBackgroundGif(String $url) {
        Glide.with(this)
                .as(byte[].class)
                .R(new ColorDrawable(l.h.e.a.d(this, R.color.green_windows)))
                .load($url)
                .diskCacheStrategy(DiskCacheStrategy.a_4)
                .into(new com.bumptech.glide.q.l.c<byte[]>() {
                    @Override
                    public void b(byte[] resource, com.bumptech.glide.q.m.b<? super byte[]> transition) {
                        // gifDrawable is assigned only here. If decoding fails, the field and the
                        // view keep their previous values, which may still be null.
                        try {
                            gifDrawable = new GifDrawable(resource);
                            gifView.setImageDrawable(gifDrawable);
                            gifDrawable.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void h(Drawable placeholder) {
                    }
                });
    }

    /**
     * Starts one Glide request per URL with no target view, so this method displays nothing.
     * initViews passes the primary and secondary frame URL arrays joined into one.
     */
    private void preloadGifs(String[] $urls) {
        for (String url : $urls) {
            Glide.with(this)
                    .f()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.a_4)
                    .C0();
        }
    }

    /**
     * The tab handlers call this before showing their own panel, so after any tab click exactly
     * one panel is visible.
     */
    private void hideEditPanels() {
        LayoutManagers.hideLayout(editPhotoPanel);
        LayoutManagers.hideLayout(editVideoPanel);
        LayoutManagers.hideLayout(editGifPanel);
        LayoutManagers.hideLayout(freeEditPanel);
    }

    private void resetTabLabels() {
        LayoutManagers.hideText(editPhotoText);
        LayoutManagers.hideText(editVideoText);
        LayoutManagers.hideText(editGifText);
        LayoutManagers.hideText(freeEditText);
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout. It
     * must also run before onCreate attaches listeners, which would otherwise find these fields
     * and mediaPicker still null.
     */
    private void initViews() {
        openGalleryButton = findViewById(R.id.openGallery);
        openGalleryButton.setTextTypeface(FontUtils.getButtonFont(getApplicationContext()), 1);

        editVideoButton = findViewById(R.id.editVideo);
        editVideoButton.setTextTypeface(FontUtils.getButtonFont(getApplicationContext()), 1);

        editGifButton = findViewById(R.id.editGif);
        editGifButton.setTextTypeface(FontUtils.getButtonFont(getApplicationContext()), 1);

        makeGifButton = findViewById(R.id.makeGif);
        makeGifButton.setTextTypeface(FontUtils.getButtonFont(getApplicationContext()), 1);

        makeVideoButton = findViewById(R.id.makeVideo);
        makeVideoButton.setTextTypeface(FontUtils.getButtonFont(getApplicationContext()), 1);

        vaporwaveButton = findViewById(R.id.vaporwave);
        vaporwaveButton.setTextTypeface(FontUtils.getButtonFont(getApplicationContext()), 1);

        retrowaveButton = findViewById(R.id.retrowave);
        retrowaveButton.setTextTypeface(FontUtils.getButtonFont(getApplicationContext()), 1);

        cameraButton = findViewById(R.id.camera);
        cameraButton.setTextTypeface(FontUtils.getButtonFont(getApplicationContext()), 1);

        settingsButton = findViewById(R.id.settings);
        mediaPicker = new MediaPicker();
        preloadGifs(ArrayUtils.addAll(FrameUrls.PRIMARY_URLS, FrameUrls.SECONDARY_URLS));

        proButton = findViewById(R.id.proButton);
        proButton.setTypeface(Typeface.create(FontUtils.getTitleFont(getApplicationContext()), Typeface.BOLD));
        proButton.setTextColor(Color.BLACK);

        gifView = findViewById(R.id.gifView);
        closeAllButton = findViewById(R.id.closeAll);

        photosTabView = findViewById(R.id.photosTab);
        videosTabView = findViewById(R.id.videosTab);
        gifsTabView = findViewById(R.id.gifsTab);
        creatorTabView = findViewById(R.id.creatorTab);

        tickerText = findViewById(R.id.vp);

        editPhotoPanel = findViewById(R.id.editPhotoPanel);
        editVideoPanel = findViewById(R.id.editvideoPanel);
        editGifPanel = findViewById(R.id.editGIFPanel);
        freeEditPanel = findViewById(R.id.freeEditPanel);

        editPhotoText = findViewById(R.id.editPhotoText);
        editVideoText = findViewById(R.id.editVideoText);
        editGifText = findViewById(R.id.editGIFText);
        freeEditText = findViewById(R.id.freeEditText);

        // Default visible tab
        gifsTabView.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches on the request code the picker was started with; a code not listed here does
     * nothing. Three codes crop first, all under result code 203: 111 (gallery) and 1231 (camera)
     * lock the aspect ratio, while 1101 (retrowave) leaves it free. Rotation and flipping are off
     * in every crop.
     */
    private void handlePickResult(File $file, Uri $contentUri, String $path, int $requestCode) {
        if ($requestCode == 111) {
            CropImage.CropImageOptions cropOptions = CropImage.forImage(z.b($file));
            cropOptions.setFixAspectRatio(true);
            cropOptions.setAllowRotation(false);
            cropOptions.setAutoZoomEnabled(true);
            cropOptions.setImagePath($file.getAbsolutePath());
            cropOptions.setAllowFlipping(false);
            cropOptions.start(MainActivity.this, 203);
        } else if ($requestCode == 222) {
            launchIntent = new Intent(this, EditVideo.class);
            launchIntent.putExtra("path", $path);
            launchIntent.putExtra("videoUri", $contentUri.toString());
            startActivity(launchIntent);
        } else if ($requestCode == 333) {
            launchIntent = new Intent(this, CreateVideo.class);
            launchIntent.putExtra("path", $file.getAbsolutePath());
            startActivity(launchIntent);
        } else if ($requestCode == 444) {
            String fileType = com.blankj.utilcode.util.j.o($file);
            if (fileType.contains("gif")) {
                launchIntent = new Intent(this, EditGIF.class);
                launchIntent.putExtra("path", $file.getAbsolutePath());
                startActivity(launchIntent);
            } else {
                ToastUtils.r(x.c(R.string.selectGif));
            }
        } else if ($requestCode == 555) {
            launchIntent = new Intent(this, CreateGIF.class);
            launchIntent.putExtra("path", $file.getAbsolutePath());
            startActivity(launchIntent);
        } else if ($requestCode == 1101) {
            CropImage.CropImageOptions cropOptions = CropImage.forImage(z.b($file));
            cropOptions.setFixAspectRatio(false);
            cropOptions.setAllowRotation(false);
            cropOptions.setAutoZoomEnabled(true);
            cropOptions.setImagePath($file.getAbsolutePath());
            cropOptions.setAllowFlipping(false);
            cropOptions.start(MainActivity.this, 203);
        } else if ($requestCode == 1231) {
            CropImage.CropImageOptions cropOptions = CropImage.forImage(z.b($file));
            cropOptions.setFixAspectRatio(true);
            cropOptions.setAllowRotation(false);
            cropOptions.setAutoZoomEnabled(true);
            cropOptions.setImagePath($file.getAbsolutePath());
            cropOptions.setAllowFlipping(false);
            cropOptions.start(MainActivity.this, 203);
        }
    }

    /**
     * Example: a tap starts request 111, which starts a fixed-aspect crop under 203.
     * onActivityResult then sees BASEACTIVITY and opens BaseActivity with the cropped file's path.
     */
    private void onOpenGalleryClick(View $v) {
        pendingTarget = ResultTarget.BASEACTIVITY;
        mediaPicker.with(this);
        mediaPicker.pickFromGallery(MediaPicker.MediaType.PICTURES);
        mediaPicker.start(111);
    }

    /**
     * The camera shares the gallery's target, so both end in BaseActivity. Only the request code
     * differs, 1231, and it crops the same way.
     */
    private void onCameraClick(View $v) {
        pendingTarget = ResultTarget.BASEACTIVITY;
        mediaPicker.with(this);
        mediaPicker.pickFromCamera(MediaPicker.MediaType.PICTURES);
        mediaPicker.start(1231);
    }

    /**
     * Calling finish after startActivity removes this screen, so Back from the home page does not
     * return here.
     */
    private void onCloseAllClick(View $v) {
        Intent homeIntent = new Intent(this, HomePageActivity.class);
        startActivity(homeIntent);
        finish();
    }

    /**
     * Each tab handler tints its own icon black and the other three grey. It then hides all labels
     * and panels before showing its own; in the reverse order, the panel just shown would be
     * hidden again.
     */
    private void onPhotosTabClick(View $v) {
        LayoutManagers.setTint(getApplicationContext(), photosTabView, Color.BLACK);
        LayoutManagers.setTint(getApplicationContext(), videosTabView, Color.parseColor("#686868"));
        LayoutManagers.setTint(getApplicationContext(), gifsTabView, Color.parseColor("#686868"));
        LayoutManagers.setTint(getApplicationContext(), creatorTabView, Color.parseColor("#686868"));

        resetTabLabels();
        editPhotoText.setVisibility(View.VISIBLE);

        hideEditPanels();
        editPhotoPanel.setVisibility(View.VISIBLE);
    }

    private void onVideosTabClick(View $v) {
        LayoutManagers.setTint(getApplicationContext(), photosTabView, Color.parseColor("#686868"));
        LayoutManagers.setTint(getApplicationContext(), videosTabView, Color.BLACK);
        LayoutManagers.setTint(getApplicationContext(), gifsTabView, Color.parseColor("#686868"));
        LayoutManagers.setTint(getApplicationContext(), creatorTabView, Color.parseColor("#686868"));

        resetTabLabels();
        editVideoText.setVisibility(View.VISIBLE);

        hideEditPanels();
        editVideoPanel.setVisibility(View.VISIBLE);
    }

    private void onGifsTabClick(View $v) {
        LayoutManagers.setTint(getApplicationContext(), photosTabView, Color.parseColor("#686868"));
        LayoutManagers.setTint(getApplicationContext(), videosTabView, Color.parseColor("#686868"));
        LayoutManagers.setTint(getApplicationContext(), gifsTabView, Color.BLACK);
        LayoutManagers.setTint(getApplicationContext(), creatorTabView, Color.parseColor("#686868"));

        resetTabLabels();
        editGifText.setVisibility(View.VISIBLE);

        hideEditPanels();
        editGifPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Follows the same pattern as the other tabs, and selects the free edit label and panel.
     */
    private void onCreatorTabClick(View $v) {
        LayoutManagers.setTint(getApplicationContext(), photosTabView, Color.parseColor("#686868"));
        LayoutManagers.setTint(getApplicationContext(), videosTabView, Color.parseColor("#686868"));
        LayoutManagers.setTint(getApplicationContext(), gifsTabView, Color.parseColor("#686868"));
        LayoutManagers.setTint(getApplicationContext(), creatorTabView, Color.BLACK);

        resetTabLabels();
        freeEditText.setVisibility(View.VISIBLE);

        hideEditPanels();
        freeEditPanel.setVisibility(View.VISIBLE);
    }

    private void onSettingsClick(View $v) {
        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        startActivity(settingsIntent);
    }

    /**
     * The only picker started for VIDEOS; its result, code 222, goes to EditVideo.
     */
    private void onEditVideoClick(View $v) {
        mediaPicker.with(this);
        mediaPicker.pickFromGallery(MediaPicker.MediaType.VIDEOS);
        mediaPicker.start(222);
    }

    private void onEditGifClick(View $v) {
        mediaPicker.with(this);
        mediaPicker.pickFromGallery(MediaPicker.MediaType.PICTURES);
        mediaPicker.start(444);
    }

    /**
     * Request 555 sends the picked image's path to CreateGIF with no type check, unlike 444.
     */
    private void onMakeGifClick(View $v) {
        mediaPicker.with(this);
        mediaPicker.pickFromGallery(MediaPicker.MediaType.PICTURES);
        mediaPicker.start(555);
    }

    @Override
    protected void onActivityResult(int $requestCode, int $resultCode, Intent $data) {
        super.onActivityResult($requestCode, $resultCode, $data);

        // -1 is Activity.RESULT_OK. Cancelled or failed results, crop results included, are
        // dropped before any routing.
        if ($resultCode != -1) {
            return;
        }

        // Code 203 is shared by all three crop flows, so the destination comes from pendingTarget
        // as set by the last picker click. While pendingTarget is still null, a crop result is
        // ignored, and a missing result or uri opens nothing.
        if ($requestCode == 203) {
            if (pendingTarget == ResultTarget.BASEACTIVITY) {
                CropImageView.CropResult cropResult = CropImage.getResult($data);
                if (cropResult != null && cropResult.getUri() != null) {
                    Intent baseActivityIntent = new Intent(this, BaseActivity.class);
                    baseActivityIntent.putExtra("path", z.e(cropResult.getUri()).getAbsolutePath());
                    startActivity(baseActivityIntent);
                }
            } else if (pendingTarget == ResultTarget.CUSTOMCREATOR) {
                CropImageView.CropResult cropResult = CropImage.getResult($data);
                if (cropResult != null && cropResult.getUri() != null) {
                    Intent eraserIntent = new Intent(this, EraserActivity.class);
                    eraserIntent.putExtra("type", "retrowave");
                    eraserIntent.putExtra("isSticker", false);
                    eraserIntent.putExtra("path", z.e(cropResult.getUri()).getAbsolutePath());
                    startActivity(eraserIntent);
                }
            }
            // Returning here keeps a crop result from also reaching mediaPicker.
            return;
        }

        // Every other code goes to mediaPicker, together with a callback that forwards its file,
        // content uri, path and request code unchanged to handlePickResult.
        mediaPicker.onActivityResult($requestCode, $resultCode, $data, this, (file, contentUri, path, requestCode) -> handlePickResult(file, contentUri, path, requestCode));
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle $savedInstanceState) {
        super.onCreate($savedInstanceState);
        ActivityUtils.prepareActivity(this);

        setContentView(R.layout.activity_main);

        initViews();

        openGalleryButton.setOnClickListener(this::onOpenGalleryClick);
        cameraButton.setOnClickListener(this::onCameraClick);

        settingsButton.setOnClickListener(this::onSettingsClick);

        editVideoButton.setOnClickListener(this::onEditVideoClick);
        editGifButton.setOnClickListener(this::onEditGifClick);
        makeGifButton.setOnClickListener(this::onMakeGifClick);
        makeVideoButton.setOnClickListener(this::onMakeVideoClick);

        vaporwaveButton.setOnClickListener(this::onCustomCreatorClick);
        retrowaveButton.setOnClickListener(this::onRetrowaveClick);

        // A non-empty gifUrl extra selects the background directly; otherwise one of 80 generated
        // file names is chosen at random.
        String bgGif = getIntent().getStringExtra("gifUrl");

        if (bgGif != null && !bgGif.isEmpty()) {
            loadBackgroundGif(bgGif);
        } else {
            // f runs from 2 to 81, which gives 80 names. Values below 10 get a leading zero, so 2
            // becomes "02.gif" while 10 stays "10.gif".
            for (int f = 2; f < 82; f++) {
                if (f < 10)
                    backgroundUrls.add("https://plaza.one/img/backs/0" + f + ".gif");
                else
                    backgroundUrls.add("https://plaza.one/img/backs/" + f + ".gif");
            }

            // nextInt(80) yields 0 to 79, so any generated entry can be chosen and the index
            // always stays in range.
            int bgIndex = new Random().nextInt(backgroundUrls.size());
            loadBackgroundGif(backgroundUrls.get(bgIndex));
        }

        proButton.setOnClickListener(this::onProButtonClick);
        closeAllButton.setOnClickListener(this::onCloseAllClick);

        photosTabView.setOnClickListener(this::onPhotosTabClick);
        videosTabView.setOnClickListener(this::onVideosTabClick);
        gifsTabView.setOnClickListener(this::onGifsTabClick);
        creatorTabView.setOnClickListener(this::onCreatorTabClick);

        // LinkMovementMethod makes links in the ticker text clickable. The marquee ellipsize
        // scrolls only while the view is selected and single-line, which is why setSelected(true)
        // is called.
        tickerText.setMovementMethod(LinkMovementMethod.getInstance());
        tickerText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tickerText.setSelected(true);
        tickerText.setSingleLine(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // gifDrawable stays null if the background never finished downloading or decoding, so each
        // lifecycle method checks it first.
        if (gifDrawable != null) {
            gifDrawable.h();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pause and resume only toggle playback, so the decoded GIF is kept while the activity is
        // in the background and resumes without reloading.
        if (gifDrawable != null) {
            if (gifDrawable.isPlaying()) {
                gifDrawable.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (gifDrawable != null) {
            if (!gifDrawable.isPlaying()) {
                gifDrawable.start();
            }
        }
    }
}
