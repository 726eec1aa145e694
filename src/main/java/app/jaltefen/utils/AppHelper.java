/*
 * Static helpers shared by the app's screens. Most build an Intent and start it from the given
 * Activity: share sheets, store pages, settings, links and email. Store and social links fall back
 * to a browser URL when no handler exists. A second group reads video metadata through
 * MediaMetadataRetriever; each of these releases its retriever in a finally block and returns a
 * placeholder value instead of throwing. A third group does size arithmetic, where limitResolution
 * feeds computeScaledSize, which returns even dimensions. The remaining helpers handle window
 * insets from API 35, one-time tooltips and the app language saved through SPUtils.
 */
package app.jaltefen.utils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.UriUtils;

import async.AsyncCallback;
import async.AsyncTask2;
import schedulers.Schedulers;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.os.LocaleListCompat;
import model.MediaSize;
import tooltip.Tooltip;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import maa.jaltefen.R;
import maa.jaltefen.ui.activities.features.ShareActivity;

import pl.droidsonroids.gif.GifImageView;

/**
 * Abstract only so it is never instantiated; every member is static.
 */
public abstract class AppHelper {

    public static void openShareActivity(Activity from, String imagePath) {
        Intent m = new Intent(from, ShareActivity.class);
        // The path travels under the "outputPath" extra, so the receiving activity must read that
        // same key.
        m.putExtra("outputPath", imagePath);
        from.startActivity(m);
    }

    public static void applyEdgeToEdge(Activity activity) {
        // Only on API 35 and later: light-mode appearance is switched off for both bars and the
        // window is flagged fullscreen. Earlier versions are left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            BarUtils.setStatusBarLightMode(activity, false);
            BarUtils.setNavBarLightMode(activity, false);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void openInternalScreen(Activity from) {
        Intent m = IntentUtils.getLaunchAppDetailsSettingsIntent(AppUtils.getAppPackageName(), true);
        from.startActivity(m);
    }

    public static void openDeveloperPage(Activity from) {
        Intent m = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
        from.startActivity(m);
    }

    public static void openPrivacyPolicy(Activity from) {
        Intent m = new Intent("android.intent.action.VIEW", Uri.parse("http://studio.example/privacypolicy.html"));
        from.startActivity(m);
    }

    public static void openUrl(String url, Activity from) {
        Intent m = new Intent("android.intent.action.VIEW", Uri.parse(url));
        from.startActivity(m);
    }

    public static void openWebsite(Activity from) {
        Intent m = new Intent("android.intent.action.VIEW", Uri.parse("http://studio.example/"));
        from.startActivity(m);
    }

    public static void openAppInStore(Activity from) {
        try {
            // The market: scheme needs an installed store app. If none handles it, startActivity
            // throws ActivityNotFoundException and the same listing opens through the https URL
            // instead.
            from.startActivity(buildStoreIntent("market://details", from.getPackageName()));
        } catch (ActivityNotFoundException e) {
            from.startActivity(buildStoreIntent("https://play.google.com/store/apps/details", from.getPackageName()));
        }
    }

    private static Intent buildStoreIntent(String base, String packageName) {
        // The URI is the base followed by "?id=" and the package name. NO_HISTORY keeps the store
        // off the back stack once the user leaves it. MULTIPLE_TASK with NEW_DOCUMENT opens it as
        // its own task rather than on top of the caller.
        return new Intent("android.intent.action.VIEW")
                .setData(Uri.parse(String.format("%s?id=%s", base, packageName)))
                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    }

    public static void applyWindowInsets(Activity activity) {
        // Before API 35 nothing is done, matching applyEdgeToEdge and configureSystemBars, which
        // also only act from that level.
        if (Build.VERSION.SDK_INT < 35) { // API 35 (Android 15) VANILLA ICE CREAM
            return;
        }

        // The activity's current layout must contain a view with id scrollView, because
        // findViewById returns null otherwise.
        View view = activity.findViewById(R.id.scrollView);

        // Apply the insets listener to the parent view
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {

            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            // Update padding to avoid overlapping with system bars
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);

            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });
    }

    public static void shareImage(
            Activity activity, String imgPath, GifImageView loadingIcon) {
        // The spinner is shown before the work starts and hidden again on both the success and the
        // error path.
        loadingIcon.setVisibility(View.VISIBLE);
        // Building the intent runs on the io scheduler because insertImage writes to the media
        // store; the callbacks below run on the main thread because of observeOn.
        AsyncTask2.create(
                        emitter -> {
                            Intent intent;
                            try {
                                intent = new Intent(Intent.ACTION_SEND);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // On API 26 and later the file is first copied into the shared
                                    // image store, and the returned URI string is what the share
                                    // target receives. If the insert returns null, Uri.parse
                                    // throws and the catch routes the failure to onError.
                                    String path =
                                            MediaStore.Images.Media.insertImage(
                                                    activity.getContentResolver(),
                                                    imgPath,
                                                    activity.getResources().getString(R.string.mainAppName),
                                                    activity.getResources().getString(R.string.share_image_description));
                                    Uri uri = Uri.parse(path);
                                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    intent.setType("image/*");
                                    Intent launchIntent =
                                            Intent.createChooser(
                                                    intent,
                                                    activity.getResources().getString(R.string.share_image));
                                    emitter.onSuccess(launchIntent);
                                } else {
                                    // Below API 26 the raw path string is parsed as the stream
                                    // URI.
                                    Uri uri = Uri.parse(imgPath);
                                    intent.setType("image/*");
                                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    Intent launchIntent =
                                            Intent.createChooser(
                                                    intent,
                                                    activity.getResources().getString(R.string.share_image));
                                    emitter.onSuccess(launchIntent);
                                }
                            } catch (Exception e) {
                                emitter.onError(e);
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(
                        new AsyncCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                launchShare((Intent) result);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                loadingIcon.setVisibility(View.INVISIBLE);
                                ToastUtils.showShort(R.string.cannotShare);
                                LogUtils.e("VAPORGRAM", "shareImageWithOtherApps, throw error : " + throwable.getMessage());
                            }

                            // The spinner is hidden before the chooser opens, so it is not left
                            // visible when the user comes back.
                            public void launchShare(Intent intent) {
                                loadingIcon.setVisibility(View.INVISIBLE);
                                activity.startActivity(intent);
                            }
                        });
    }

    public static void shareVideo(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The app name is sent as text alongside the video stream.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.mainAppName));
        Uri uri = UriUtils.file2Uri(FileUtils.getFileByPath(path));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("video/*");
        // NEW_TASK is added to the inner send intent, since withNewTaskFlag is called with true.
        Intent chooser = Intent.createChooser(withNewTaskFlag(intent, true), activity.getResources().getString(R.string.share_video));
        activity.startActivity(chooser);
    }

    public static void showTutorialTooltip(Activity activity, View targetView, String message, String prefKey, int iconResId) {
        // The flag under prefKey makes the tooltip appear once per key: it is checked here and set
        // right after the first show, so later calls do nothing.
        if (!SPUtils.getInstance().getBoolean(prefKey, false)) {
            new Handler().postDelayed(() -> {
                // The tooltip appears 800 ms after the call. The target is disabled while it is up
                // and is enabled again 500 ms after the tooltip is dismissed.
                targetView.setEnabled(false);
                targetView.setActivated(false);
                new Tooltip.Builder(activity)
                        .anchor(targetView)
                        .text(message)
                        .typeface(Fonts.loadAvantGardeFont(activity))
                        .icon(iconResId)
                        .backgroundColor(ColorUtils.getColor(R.color.primaryDarkColor))
                        .animated(true)
                        .transparentOverlay(true)
                        .arrowColor(Color.BLACK)
                        .textColor(ColorUtils.getColor(R.color.primaryDarkColor))
                        .onDismiss(tooltip -> new Handler().postDelayed(() -> {
                            targetView.setEnabled(true);
                            targetView.setActivated(true);
                        }, 500))
                        .build()
                        .show();
                SPUtils.getInstance().put(prefKey, true);
            }, 800);
        }
    }

    public static void openStoreListing(Activity activity, String mainPackageName) {
        // Uses the same market-then-https fallback as openAppInStore, but for whatever package
        // name the caller passes.
        try {
            Intent aptoideIntent = buildStoreIntent("market://details", mainPackageName);
            activity.startActivity(aptoideIntent);
        } catch (ActivityNotFoundException e) {
            Intent aptoideIntent = buildStoreIntent("https://play.google.com/store/apps/details", mainPackageName);
            activity.startActivity(aptoideIntent);
        }
    }

    public static String capitalize(String text) {
        // Null, empty and one-character strings come back as given, so "a" stays "a". Otherwise
        // only the first character is upper-cased, so "hello" gives "Hello".
        if (text == null || text.length() <= 1) { // sort terminating conditions first
            return text;
        }

        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static void restartWithLanguage(Activity activity, String langCode) {
        // Change Language and save to SharedPreferences
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(langCode));
        // The tag is saved under selected_app_language, the key BaseApplication reads at startup
        // to restore the locale.
        SPUtils
                .getInstance()
                .put("selected_app_language", langCode);

        // Restart app propperly
        PackageManager packageManager = activity.getBaseContext().getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        // Without a launch intent, the locale change and the saved tag still apply; only the
        // restart is skipped.
        if (intent != null) {
            // CLEAR_TASK discards the current task, so the app starts again from its launcher
            // activity with the new locale.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }

    }

    public static void configureSystemBars(ComponentActivity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return;
        }

        EdgeToEdge.enable(activity);

    }

    public static void sendFeedbackEmail(Activity activity) {
        Intent email = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email. If none can be
        // started, a toast is shown instead.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@studio.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, "VAPORGRAM App User");
        email.putExtra(Intent.EXTRA_TEXT, "");
        try {
            activity.startActivity(Intent.createChooser(email, "Send mail"));
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showShort("There are no email clients installed.");
        }
    }

    public static String getVersionLabel(Context context) {
        try {
            // The version string resource holds an "x.x" placeholder that is replaced by the
            // installed version name. If that lookup throws, the resource text is returned
            // unchanged.
            return context.getResources().getString(R.string.version)
                    .replace("x.x", AppUtils.getAppVersionName());
        } catch (Exception e) {
            return context.getResources().getString(R.string.version);
        }
    }

    public static Bitmap.CompressFormat getCompressFormat(String path) {
        // The check is case-sensitive: only a lowercase ".png" ending gives PNG, so paths ending
        // in ".PNG" or ".webp" are compressed as JPEG.
        return path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }

    public static Bitmap getVideoFrame(String srcPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Bad input is turned into exceptions, so the single catch below returns the fallback
            // bitmap for every failure.
            if (TextUtils.isEmpty(srcPath)) {
                throw new IllegalArgumentException("srcPath is null or empty");
            }

            File f = new File(srcPath);
            if (!f.exists()) {
                throw new FileNotFoundException("File not found: " + srcPath);
            }

            retriever.setDataSource(srcPath);

            Bitmap bitmap;
            // From API 28 the frame at index 1, the second frame, is read; on earlier versions it
            // is the frame nearest time 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                bitmap = retriever.getFrameAtIndex(1);
            } else {
                bitmap = retriever.getFrameAtTime(0);
            }
            return bitmap;
        } catch (Exception e) {
            // Any exception yields the rounded logo drawable as a bitmap, so callers get an image
            // rather than an exception.
            return ImageUtils.drawable2Bitmap(ResourceUtils.getDrawable(R.drawable.logo_rounded));
        } finally {
            // Released in finally, so the retriever is freed on both the normal and the fallback
            // path.
            releaseQuietly(retriever);
        }
    }

    /**
     * Exceptions from release are swallowed, so cleanup in a finally block cannot replace the
     * method's own result.
     */
    private static void releaseQuietly(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // nothing more to do
        }
    }

    public static String getImageExtension(String path) {
        return path.endsWith(".png") ? ".png" : ".jpg";
    }

    private static Intent withNewTaskFlag(Intent intent, boolean condition) {
        return condition ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent;
    }

    public static String getRandomBackgroundUrl() {
        // The folder is a setting, so that a run can point it at this machine.
        String folder = SPUtils.getInstance().getString("backgroundsUrl", "https://plaza.one/img/backs/");
        List<String> urls = new ArrayList<>();
        // Builds 80 names, 02.gif through 81.gif, where numbers below 10 get a leading zero. One
        // of them is then picked uniformly at random.
        for (int i = 2; i < 82; i++) {
            if (i < 10) {
                urls.add(folder + "0" + i + ".gif");
            } else {
                urls.add(folder + i + ".gif");
            }
        }
        return urls.get(new Random().nextInt(urls.size()));
    }

    public static int randomInt(int range) {
        // range must be positive, because Random.nextInt throws IllegalArgumentException for zero
        // or less. The result lies between 0 and range - 1.
        return new Random().nextInt(range);
    }

    private static float computeScale(int width, int height, float scaleX, float scaleY) {
        // Takes the smaller of the two axis ratios, so the result fits both target lengths.
        float ratioX = scaleX / width;
        float ratioY = scaleY / height;
        return Math.min(ratioX, ratioY);
    }

    public static int getMaxImageSide(boolean isPreview) {
        return isPreview ? 1280 : 2000;
    }

    public static int getTargetVideoSide(boolean isPreview) {
        return isPreview ? 720 : 1280;
    }

    public static MediaSize computeScaledSize(int srcW, int srcH, float targetShort, int rotation) {
        // Both targets are built with the same factor, targetShort divided by the shorter side, so
        // ratioX equals ratioY and scale is simply targetShort / min(srcW, srcH). For example,
        // 1920x1080 with a target of 720 gives a scale of 0.667 and 1280x720. Sources smaller than
        // the target are scaled up, since nothing caps the scale at 1.
        float scale = computeScale(srcW, srcH, srcW / (Math.min(srcW, srcH) / targetShort), srcH / (Math.min(srcW, srcH) / targetShort));
        int scaledW = Math.round(srcW * scale);
        int scaledH = Math.round(srcH * scale);
        // Odd results are raised by one so both sides are even; for example, 853.33 rounds to 853
        // and becomes 854.
        if (scaledW % 2 != 0) scaledW += 1;
        if (scaledH % 2 != 0) scaledH += 1;
        return new MediaSize(scaledW, scaledH, rotation);
    }

    public static MediaSize limitResolution(MediaSize input) {
        int base = input.getWidth();
        int height = input.getHeight();
        int rotation = input.getRotation();
        // Only the short side counts. Since is4k and is2k both imply isHD, the branch depends only
        // on whether the short side exceeds 720; a short side of exactly 720 is returned
        // unchanged.
        boolean is4k = Math.min(base, height) >= 2160;
        boolean is2k = is4k || Math.min(base, height) >= 1440;
        boolean isHD = is2k || Math.min(base, height) > 720;

        if (!is4k && !is2k && !isHD) {
            return input;
        } else {
            // The target short side is 720 on screens whose shorter dimension exceeds 720 pixels,
            // and 480 otherwise. A 3840x2160 input becomes 1280x720 on a 1080-wide screen and
            // 854x480 on a 720-wide one. Rotation passes through unchanged.
            float maxShort = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) > 720 ? 720f : 480f;
            return computeScaledSize(base, height, maxShort, rotation);
        }
    }

    public static void loadThumbnail(Context context, String id, ImageView imageView) {
        try {
            // Thumbnails are read from assets at thumbnails/<id>.jpg.
            String thumbnailUri = "file:///android_asset/thumbnails/" + id + ".jpg";
            Glide.with(context).load(thumbnailUri).into(imageView);
        } catch (Exception e) {
            // Only exceptions thrown during the Glide call itself reach this catch. It then
            // decodes the same asset synchronously on the calling thread.
            Bitmap thumbnail = BitmapProcessor.loadAssetBitmap(context,
                    "thumbnails/" + id + ".jpg",
                    false);
            imageView.setImageBitmap(thumbnail);
        }
    }

    /**
     * Returns the duration in milliseconds from the duration metadata key. The URI is tried first,
     * then the file path, and 0 means both failed or gave no value.
     */
    public static long getVideoDuration(Context context, Uri uri, String filePath) {
        // Try URI first
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (uri != null) {
                retriever.setDataSource(context, uri);
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (durationStr != null) {
                    // Long.parseLong throws on non-numeric text; the catch logs it and falls
                    // through to the path attempt.
                    return Long.parseLong(durationStr);
                }
            }
        } catch (Exception e) {
            Log.w("getVideoDuration", "Failed to read duration from URI: " + uri, e);
        } finally {
            releaseQuietly(retriever);
        }

        // Try filePath
        retriever = new MediaMetadataRetriever();
        // A fresh retriever is needed because the first one was already released in its finally
        // block.
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File f = new File(filePath);
                if (f.exists()) {
                    retriever.setDataSource(filePath);
                    String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (durationStr != null) {
                        return Long.parseLong(durationStr);
                    }
                } else {
                    Log.w("getVideoDuration", "File does not exist: " + filePath);
                }
            }
        } catch (Exception e) {
            Log.w("getVideoDuration", "Failed to read duration from path: " + filePath, e);
        } finally {
            releaseQuietly(retriever);
        }
        return 0;
    }

    /**
     * Returns width, height and rotation. When the metadata can't be read, it falls back to the
     * size of a decoded frame with rotation 0, and to (-1, -1, -1) if that fails too.
     */
    public static MediaSize getVideoSize(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {

            if (TextUtils.isEmpty(videoPath)) {
                throw new IllegalArgumentException("videoPath is null or empty");
            }

            File file = new File(videoPath);
            if (!file.exists()) {
                throw new FileNotFoundException("File not found: " + videoPath);
            }
            retriever.setDataSource(videoPath);
            // A missing width or height makes parseInt throw, which sends control to the frame
            // fallback below.
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

            try {
                // Rotation is optional: if it is missing or unparseable, the size is returned with
                // rotation 0.
                int rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                return new MediaSize(width, height, rotation);
            } catch (Exception e) {
                return new MediaSize(width, height, 0);
            }
        } catch (Exception e) {
            try {
                // getVideoFrame returns the logo bitmap instead of throwing, so this fallback can
                // report the logo's size. A null frame makes getWidth throw, which gives the -1
                // result.
                Bitmap firstVideoFrame = getVideoFrame(videoPath);
                int width = firstVideoFrame.getWidth();
                int height = firstVideoFrame.getHeight();
                return new MediaSize(width, height, 0);
            } catch (Exception e2) {
                return new MediaSize(-1, -1, -1);
            }
        } finally {
            releaseQuietly(retriever);
        }
    }

    public static void openInstagram(Activity activity) {
        try {
            Uri uri = Uri.parse("https://www.instagram.com/example_studio");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Ensure it opens in Instagram app if available
            intent.setPackage("com.instagram.android");
            activity.startActivity(intent);
        } catch (Exception e) {
            // If Instagram app is not installed, open in browser
            openUrl("https://www.instagram.com/example_studio", activity);
        }
    }
}
