/*
 * Runs the GIF and video editor screens under Robolectric with the intent extras they are opened
 * with, picks a filter, presses the export control and checks the intent passed to ShareActivity
 * along with the file it names. The shared helpers build on one another: a cache PNG is the input,
 * the filter list is forced through layout so its second row can be tapped, and the main looper is
 * pumped while background threads finish their work. The video tests register metadata and player
 * media info in Robolectric's shadows before the activity is built, because the screens read them
 * during setup. The failure tests check only that the screen finishes and whether it shows a
 * toast.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.UriUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.jaltefen.utils.FilePaths;
import maa.jaltefen.ui.activities.features.ShareActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.gif.FiltersOnGIFActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.gif.PhotoToGIFActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.video.FiltersOnVideoActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.video.PhotoToVideoActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.gifdecoderencoder.GifEncoder;

/**
 * The GIF and video jobs, each through its screen as Home opens it (the extras Home puts). Ads
 * fail through the stand-ins, so each job goes on; the GL renderer passes pictures through.
 */
@RunWith(RobolectricTestRunner.class)
public class GifVideoScreensTest {
    /**
     * Application context, used for the cache directory where the input files are written and for
     * building intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs the main looper (Handler delays included) until the condition holds, for up to a minute
     * of real time: the jobs hop to io threads, and encoding 19 frames takes seconds.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 60_000 ms is one minute of wall-clock time, not looper time.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // idleFor moves the paused looper's clock forward 100 ms and runs every Handler post
            // due in that window, and the real sleep gives worker threads time to post their
            // results back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The condition is checked again after the loop, so a timeout fails the test instead of
        // returning quietly.
        assertTrue(done.getAsBoolean());
    }

    private File photo() throws Exception {
        File file = new File(context.getCacheDir(), "photo.png");
        // 8x6 is the 4:3 shape the GIF test checks: 8*3 == 6*4 == 24.
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact magenta pixel survives the round trip that the
            // centre-pixel check relies on.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Waits for the screen's filter list, then taps its second filter, the way a user picks one. */
    private static void tapSecondFilter(android.app.Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.effectList);
        // The adapter may be attached after setup, and it needs more than one row so that position
        // 1 exists.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        list.scrollToPosition(1);
        // Forcing an exact 2000x200 measure and a layout binds view holders for the visible rows
        // now; findViewHolderForAdapterPosition returns null for a row with no bound holder, and
        // the click would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
    }

    private static String sharedPath(android.app.Activity activity) throws InterruptedException {
        // peek leaves the intent queued and getNext removes it, so a second call in the same test
        // waits for the next export rather than returning the first one again.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("outputPath");
    }

    @Test
    public void aPhotoBecomesAGifInPicturesThenShareOpens() throws Exception {
        Intent intent = new Intent(context, PhotoToGIFActivity.class).putExtra("filePath", photo().getAbsolutePath());
        // setup() drives the activity through create, start and resume, as a real launch would.
        PhotoToGIFActivity activity = Robolectric.buildActivity(PhotoToGIFActivity.class, intent).setup().get();

        tapSecondFilter(activity);
        activity.findViewById(R.id.badge_image).performClick();

        // The path comes from the share intent's "outputPath" extra.
        File gif = new File(sharedPath(activity));
        assertTrue(gif.getParent().endsWith("Pictures/VAPORGRAM"));
        assertTrue(gif.getName().startsWith("VAPORGRAM_GIF_"));
        byte[] head = new byte[6];
        // The first six bytes of the file hold the GIF signature and version.
        System.arraycopy(Files.readAllBytes(gif.toPath()), 0, head, 0, 6);
        assertArrayEquals("GIF89a".getBytes(), head);
        // The frames are the photo as loaded (4:3, magenta): the renderer draws no filter.
        Bitmap first = BitmapFactory.decodeFile(gif.getPath());
        // Comparing cross products checks the 4:3 ratio at any scale, for example 8x6 gives 24 ==
        // 24 and 640x480 gives 1920 == 1920.
        assertEquals(first.getWidth() * 3, first.getHeight() * 4);
        // BitmapFactory decodes only the GIF's first frame, and its centre pixel is compared
        // exactly with the input colour.
        assertEquals(Color.MAGENTA, first.getPixel(first.getWidth() / 2, first.getHeight() / 2));

        // A second export on the same screen writes its own 19 frames, none of the first's.
        activity.findViewById(R.id.badge_image).performClick();
        byte[] second = Files.readAllBytes(new File(sharedPath(activity)).toPath());
        // Exactly 19 frames: frames carried over from the first export would raise the count, to
        // 38 for example.
        assertEquals(19, new com.bumptech.glide.gifdecoder.GifHeaderParser().setData(second).parseHeader().getNumFrames());
    }

    @Test
    public void aPhotoIsRecordedForTheChosenLengthThenShareOpensWithTheVideoPath() throws Exception {
        Intent intent = new Intent(context, PhotoToVideoActivity.class).putExtra("filePath", photo().getAbsolutePath());
        PhotoToVideoActivity activity = Robolectric.buildActivity(PhotoToVideoActivity.class, intent).setup().get();

        tapSecondFilter(activity);
        activity.findViewById(R.id.subtitle_text).performClick(); // 5 s -> 10 s
        activity.findViewById(R.id.badge_image).performClick();

        // Nine seconds of looper time is less than the ten chosen, so no share intent yet shows
        // the longer length took effect; at five seconds the screen would already have opened
        // Share.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // The recorder stand-in writes no file: Share gets the path the recording was set to.
        String first = sharedPath(activity);
        assertTrue(first.contains("Movies/VAPORGRAM/VAPORGRAM_VIDEO_"));

        // A second recording on the same screen goes to a new file, not over the shared one.
        Thread.sleep(2); // the file names carry the millisecond
        activity.findViewById(R.id.badge_image).performClick();
        // Twelve seconds covers the ten-second recording with room to spare before sharedPath
        // starts polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertNotEquals(first, sharedPath(activity));
    }

    @Test
    public void aFilteredVideoIsSavedInMoviesThenShareOpens() throws Exception {
        File video = new File(context.getCacheDir(), "clip.mp4");
        // A few fixed bytes make the path an existing, non-empty file that the later byte
        // comparison can check.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Uri uri = Uri.fromFile(video);
        // Metadata is keyed by the plain file path and the player's media info by context plus
        // Uri; each shadow answers only for the exact DataSource it was registered under.
        DataSource byPath = DataSource.toDataSource(video.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(byPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(byPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(byPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // MediaInfo(3000, 0) is a 3000 ms duration with no preparation delay, so the player
        // prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(3000, 0));

        Intent intent = new Intent(context, FiltersOnVideoActivity.class)
                .putExtra("videoPath", video.getAbsolutePath())
                .putExtra("videoUri", uri.toString());
        FiltersOnVideoActivity activity = Robolectric.buildActivity(FiltersOnVideoActivity.class, intent).setup().get();

        tapSecondFilter(activity);
        // On this screen leftImage is the save control.
        activity.findViewById(R.id.leftImage).performClick();

        File saved = new File(sharedPath(activity));
        assertTrue(saved.getPath().contains("Movies/VAPORGRAM/VAPORGRAM_VIDEO_"));
        // The renderer is a stand-in: the video comes out as it went in.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aVideoPathThatIsNoFileClosesTheVideoScreen() {
        Intent intent = new Intent(context, FiltersOnVideoActivity.class)
                .putExtra("videoPath", "/nowhere/clip.mp4")
                .putExtra("videoUri", "file:///nowhere/clip.mp4");
        FiltersOnVideoActivity activity = Robolectric.buildActivity(FiltersOnVideoActivity.class, intent).setup().get();
        // isFinishing is checked straight after setup with no looper pumping, so the missing file
        // is caught while the activity is being created.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoThePlayerCannotOpenClosesTheVideoScreen() throws Exception {
        File video = new File(context.getCacheDir(), "unplayable.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        DataSource byPath = DataSource.toDataSource(video.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(byPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(byPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(byPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // The player has no media info for it, so opening it fails.

        Intent intent = new Intent(context, FiltersOnVideoActivity.class)
                .putExtra("videoPath", video.getAbsolutePath())
                .putExtra("videoUri", Uri.fromFile(video).toString());
        FiltersOnVideoActivity activity = Robolectric.buildActivity(FiltersOnVideoActivity.class, intent).setup().get();
        // Unlike a missing path, the player failure comes back asynchronously, so the test waits
        // for the screen to finish.
        waitUntil(activity::isFinishing);
        // The toast's text is read from the message view in its layout and compared with the
        // no_video string.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.no_video), message.getText().toString());
    }

    @Test
    public void aGifIsConvertedToACacheVideoThatTheScreenThenPlays() throws Exception {
        File gif = new File(context.getCacheDir(), "clip.gif");
        GifEncoder encoder = new GifEncoder();
        // The GIF is 8x6 to match the frame bitmaps below.
        encoder.init(8, 6, gif.getPath(), GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST);
        Bitmap frame = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // 100 is the frame's delay in milliseconds, the value the cache-video length below is
        // worked out from.
        encoder.encodeFrame(frame, 100);
        frame.eraseColor(Color.BLUE);
        encoder.encodeFrame(frame, 100);
        encoder.close();
        List<DataSource> played = new CopyOnWriteArrayList<>();
        // The provider records every DataSource the player is asked to open and gives each one a 3
        // s duration, so whatever path the screen plays can be opened and then checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });

        Intent intent = new Intent(context, FiltersOnGIFActivity.class).putExtra("filePath", gif.getAbsolutePath());
        FiltersOnGIFActivity activity = Robolectric.buildActivity(FiltersOnGIFActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.effectList);
        // Waiting for the filter list also gives the GIF-to-video conversion time to finish before
        // the cache directory is listed.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);

        // Two frames of 100 ms at 30 fps make 6 video frames of 8x6 YUV 4:2:0 (72 bytes), which
        // Robolectric's codec and muxer copy into the cache video as they are.
        File[] videos = FilePaths.getVideoCacheFile(context, "").listFiles((dir, name) -> name.startsWith("VAPORGRAM_CACHE_VIDEO_"));
        assertEquals(1, videos.length);
        // 6 × 72 = 432 bytes: each 100 ms frame at 30 fps gives 3 video frames, and one 8x6 YUV
        // 4:2:0 frame is 48 luma bytes plus two 4x3 chroma planes of 12 bytes.
        assertEquals(6 * 72, videos[0].length());
        // The first source the player opened is the cache video's Uri, not the GIF, so the screen
        // plays the converted file.
        assertEquals(DataSource.toDataSource(context, UriUtils.file2Uri(videos[0])), played.get(0));
    }

    @Test
    public void aGifThatIsNoFileClosesTheGifScreen() throws Exception {
        // The conversion fails on a picked file that is gone, and the screen closes without
        // reading any video.
        Intent intent = new Intent(context, FiltersOnGIFActivity.class)
                .putExtra("filePath", new File(context.getCacheDir(), "gone.gif").getAbsolutePath());
        FiltersOnGIFActivity activity = Robolectric.buildActivity(FiltersOnGIFActivity.class, intent).setup().get();
        waitUntil(activity::isFinishing);
        // Unlike the unplayable-video case, no toast at all is shown.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
