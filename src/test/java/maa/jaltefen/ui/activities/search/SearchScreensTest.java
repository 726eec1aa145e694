/*
 * Each test starts an HttpServer on a free loopback port and stores its address as imageSearchUrl.
 * It then opens a search screen with the extras its caller sends. The screen fetches /search,
 * which returns one result on the first page, and the test taps that result once the grid shows it
 * enabled. The two served PNGs differ in colour, so comparing the saved file's bytes shows which
 * one was kept. fullSizeBlocked decides whether the full-size link serves the picture or a web
 * page.
 */
package maa.jaltefen.ui.activities.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.jaltefen.utils.FilePaths;
import app.ui.binding.DualImageBinding;

/**
 * The sticker and background searches as the artwork maker opens them (keywordToSearch), the
 * result page and the picture served on loopback: tapping the result downloads it into the
 * screen's folder and returns its path as searchedItemPath.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {
    /**
     * Created in serve and stopped in stop, so each test gets its own server and port.
     */
    private HttpServer server;
    /**
     * Magenta versus cyan gives different PNG bytes, which lets assertArrayEquals tell the
     * full-size download from the thumbnail.
     */
    private byte[] picture, thumbnail;
    /** When set, the full-size link answers with a web page instead of the picture. */
    private volatile boolean fullSizeBlocked;

    /**
     * Encodes a solid 8×8 bitmap as PNG bytes.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        // A HEAD request gets the same Content-Type but no body; a length of -1 tells HttpServer
        // that no body follows.
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(200, head ? -1 : body.length);
        // Closing the body stream ends the exchange, so it is closed for HEAD requests too.
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    @Before
    public void serve() throws Exception {
        picture = png(Color.MAGENTA);
        thumbnail = png(Color.CYAN);
        // Port 0 lets the system pick a free port, and a backlog of 0 means the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // One result block holds the thumbnail link, and a script entry holds the full-size link
        // followed by two numbers, the same layout GoogleImageSearchApiTest feeds the parser.
        String page = "<html><body><div class=\"H8Rx8c\"><g-img><img src=\"" + base + "/thumb.png\"></g-img></div>"
                + "<script>[\"" + base + "/full.png\",300,300],</script></body></html>";
        // One page of results, then an empty page, which ends the paging.
        server.createContext("/search", exchange -> answer(exchange, "text/html",
                (exchange.getRequestURI().getQuery().contains("start=0") ? page : "<html></html>").getBytes(StandardCharsets.UTF_8)));
        // The thumbnail is always served as an image, so it stays available when the full-size
        // link is blocked.
        server.createContext("/thumb.png", exchange -> answer(exchange, "image/png", thumbnail));
        server.createContext("/full.png", exchange -> {
            if (fullSizeBlocked) {
                answer(exchange, "text/html; charset=utf-8", "<html>blocked</html>".getBytes(StandardCharsets.UTF_8));
            } else {
                answer(exchange, "image/png", picture);
            }
        });
        server.start();
        // The screens read the search site from this setting, so their requests land on the
        // contexts above.
        SPUtils.getInstance().put("imageSearchUrl", base + "/");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Runs up to 400 rounds. Each round moves the main looper's clock 50 ms and sleeps 10 ms of
     * real time so server and worker threads can progress. If the condition still fails after the
     * last round, assertTrue fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Taps the first result once the grid shows it and waits for the screen's result. */
    private String tapFirstResult(Activity activity, RecyclerView list) throws InterruptedException {
        // Waits for exactly one item with a bound view holder and an enabled image, since a tap
        // before then may do nothing.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && list.findViewHolderForAdapterPosition(0) != null
                && DualImageBinding.bind(list.findViewHolderForAdapterPosition(0).itemView).firstImage.isEnabled());
        DualImageBinding.bind(list.findViewHolderForAdapterPosition(0).itemView).firstImage.performClick();
        // The screen downloads the tapped picture and then finishes with its result.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("searchedItemPath");
    }

    private static StickersSearchActivity openStickerSearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickersSearchActivity.class)
                .putExtra("keywordToSearch", "palm tree")
                .putExtra("searchType", "backgrounds")
                .putExtra("isStickers", true);
        return Robolectric.buildActivity(StickersSearchActivity.class, intent).setup().get();
    }

    @Test
    public void tappingAStickerResultDownloadsItIntoTheUserStickersAndReturnsItsPath() throws Exception {
        StickersSearchActivity activity = openStickerSearch();

        String path = tapFirstResult(activity, activity.binding.recyclerView);
        // The path is the failure message. Sticker results must land as .png files under the user
        // stickers folder.
        assertTrue(path, path.startsWith(FilePaths.getStickersByUserDir(activity)) && path.endsWith(".png"));
        // Byte equality shows the full-size body was saved as served, not re-encoded.
        assertArrayEquals(picture, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void aFullSizeLinkThatServesAWebPageFallsBackToTheThumbnail() throws Exception {
        // Set before the screen opens, so the first full-size request already gets HTML.
        fullSizeBlocked = true;
        StickersSearchActivity activity = openStickerSearch();

        String path = tapFirstResult(activity, activity.binding.recyclerView);
        // Thumbnail bytes show that the non-image answer was rejected and the thumbnail used
        // instead.
        assertArrayEquals(thumbnail, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void tappingABackgroundResultDownloadsItIntoTheDownloadedBackgroundsAndReturnsItsPath() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundSearchActivity.class)
                .putExtra("keywordToSearch", "sunset")
                .putExtra("searchType", "backgrounds");
        BackgroundSearchActivity activity = Robolectric.buildActivity(BackgroundSearchActivity.class, intent).setup().get();

        String path = tapFirstResult(activity, activity.binding.recyclerView);
        // Background results get a .jpg name even though the body is a PNG; the next line shows
        // the bytes are kept unchanged.
        assertTrue(path, path.startsWith(FilePaths.getBackgroundsDir(activity)) && path.endsWith(".jpg"));
        assertArrayEquals(picture, Files.readAllBytes(new File(path).toPath()));
    }
}
