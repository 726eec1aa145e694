/*
 * Builds paths for the app's media: shared Pictures and Movies folders named VAPORGRAM, plus
 * app-specific external directories for caches, frames, backgrounds, stickers and text. Methods
 * that take or invent a file name make sure the parent directory exists first but never create the
 * file itself; the directory getters only resolve paths. getExternalFilesDir returns null when
 * external storage is unavailable, and getStickersMadeByUserDir turns that case into a null
 * return.
 */
package app.jaltefen.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

public abstract class FilePaths {
    /**
     * Order matters: the null and empty checks short-circuit before the filesystem is touched, and
     * an existing file of length zero still counts as invalid.
     */
    public static boolean isValidFile(String path) {
        return path != null && !path.isEmpty() && FileUtils.isFileExists(path) && FileUtils.getLength(path) > 0;
    }

    /**
     * Resolves to the public Pictures/VAPORGRAM folder in shared storage, creating it if needed,
     * and returns the path for fileName inside it.
     */
    public static File getVaporgramPicturesFile(String fileName) {
        File vaporgramFolder = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES + "/VAPORGRAM");
        FileUtils.createOrExistsDir(vaporgramFolder);
        return new File(vaporgramFolder, fileName);
    }

    public static File getVaporgramMoviesFile(String fileName) {
        File vaporgramFolder = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES + "/VAPORGRAM");
        FileUtils.createOrExistsDir(vaporgramFolder);
        return new File(vaporgramFolder, fileName);
    }

    /**
     * Returns the directory as getExternalFilesDir gives it, without the createOrExistsDir step
     * the file getters perform, so it can be null.
     */
    public static File getImageCacheDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/ImageCache");
    }

    public static File getVideoCacheDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_MOVIES + "/VideoCache");
    }

    public static File getImageCacheFile(Context context, String fileName) {
        File imageCacheFolder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/ImageCache");
        FileUtils.createOrExistsDir(imageCacheFolder);
        return new File(imageCacheFolder, fileName);
    }

    public static File getVideoCacheFile(Context context, String fileName) {
        File videoCacheFolder = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES + "/VideoCache");
        FileUtils.createOrExistsDir(videoCacheFolder);
        return new File(videoCacheFolder, fileName);
    }

    public static String getFramesDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/Frames").getAbsolutePath();
    }

    public static String getBackgroundsDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/DownloadedBackgrounds").getAbsolutePath();
    }

    public static String getStickersByUserDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/StickersByUser").getAbsolutePath();
    }

    public static String createFrameFile(Context context) {
        File framesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/Frames");
        FileUtils.createOrExistsDir(framesDir);
        // Names come from the current time in milliseconds, as frame_<millis>.png; two calls
        // within the same millisecond get the same path.
        File frameFile = new File(framesDir, "frame_" + System.currentTimeMillis() + ".png");
        return frameFile.getAbsolutePath(); // Возвращаем путь!
    }

    public static String createBackgroundFile(Context context, String ext) {
        File bgsDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/DownloadedBackgrounds");
        FileUtils.createOrExistsDir(bgsDir);
        // ext is appended verbatim, so it must carry its own dot: ".jpg" gives bg_<millis>.jpg.
        File bgFile = new File(bgsDir, "bg_" + System.currentTimeMillis() + ext);
        return bgFile.getAbsolutePath(); // Возвращаем путь!
    }

    public static String createStickerByUserFile(Context context, String ext) {
        File stickersDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/StickersByUser");
        FileUtils.createOrExistsDir(stickersDir);
        File stickerFile = new File(stickersDir, "sticker_" + System.currentTimeMillis() + ext);
        return stickerFile.getAbsolutePath(); // Возвращаем путь!
    }

    public static String createStickerMadeFile(Context context, String ext) {
        // StickersMadeByUser is a different folder from StickersByUser, though both use the
        // sticker_ prefix.
        File stickersDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/StickersMadeByUser");
        FileUtils.createOrExistsDir(stickersDir);
        File stickerFile = new File(stickersDir, "sticker_" + System.currentTimeMillis() + ext);
        return stickerFile.getAbsolutePath();
    }

    public static String getStickersMadeByUserDir(Context context) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/StickersMadeByUser");
        if (folder == null) {
            Log.e("FileManager", "External storage unavailable for stickers folder");
            return null;
        }

        return folder.getAbsolutePath();
    }

    public static File getTextCacheFile(Context context, String fileName) {
        // Text caches live under the Downloads type rather than Pictures or Movies.
        File textCacheFolder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + "/TextCache");
        FileUtils.createOrExistsDir(textCacheFolder);
        return new File(textCacheFolder, fileName);
    }
}
