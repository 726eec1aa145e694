/*
 * Writes real PNGs on Robolectric's external storage (two app pictures and one frame), then opens
 * MyCreations and drives its two tabs through the shown fragment's adapter and recycler view.
 * Helpers write the images, pump the main looper until a condition holds, open the frames tab and
 * open a frame's dialog. A recording content provider under the MediaStore authority tracks which
 * paths a delete removes, and a local HttpServer answers the upload with a JSON link that is then
 * searched for under Frames in Firebase Database.
 */
package maa.jaltefen.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.jaltefen.utils.FilePaths;
import common.app.ui.fragments.CreationsFragment;
import maa.jaltefen.R;
import maa.jaltefen.Utils.Fragments.MyFrameFragment;
import maa.jaltefen.ui.activities.features.ShareActivity;
import maa.jaltefen.utils.models.ImageDetails;

/**
 * MyCreations started by its intent, with two pictures the app saved and one frame file: the
 * creations list and the frames tab, and a frame's delete and upload from its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCreationsTest {

    /**
     * Any image that decodes will do, so each file is a plain 8 x 8 PNG of one colour; parent
     * folders are created first.
     */
    private static File save(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Where MyFrameFragment reads the user's frames. */
    private static File saveFrame() throws IOException {
        return save(new File(Environment.getExternalStorageDirectory(), "Android/data/maa.jaltefen/cache/VAPORGRAMFRAME_1.png"), Color.YELLOW);
    }

    /**
     * Each round advances the main looper 50 ms and sleeps 10 ms, giving background work time to
     * post back; after 400 rounds, about 20 s of looper time, the final assertion fails if the
     * condition still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static MyCreations open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCreations.class);
        return Robolectric.buildActivity(MyCreations.class, intent).setup().get();
    }

    /**
     * The fragment in the container is how the tests tell which tab is showing.
     */
    private static Fragment shown(MyCreations activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayoutCreations);
    }

    /** Opens the frames tab and waits until its grid shows the frame. */
    private static MyFrameFragment framesTab(MyCreations activity, File frame) throws InterruptedException {
        activity.MyFrames.performClick();
        // The wait includes a bound holder at position 0 because the tests click that row's view.
        waitFor(() -> shown(activity) instanceof MyFrameFragment
                && ((MyFrameFragment) shown(activity)).myCreationsAdapter != null
                && ((MyFrameFragment) shown(activity)).recyclerView.findViewHolderForAdapterPosition(0) != null);
        MyFrameFragment fragment = (MyFrameFragment) shown(activity);
        assertEquals(1, fragment.myCreationsAdapter.getItemCount());
        // The single item's URI must point to the very file saveFrame wrote.
        assertEquals(frame.getAbsolutePath(), fragment.myCreationsAdapter.items.get(0).uri.getPath());
        return fragment;
    }

    /** Taps the frame and returns the dialog it opens. */
    private static Dialog frameDialog(MyFrameFragment fragment) {
        fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void theCreationsListShowsTheSavedPicturesNewestFirstAndATapOpensShare() throws Exception {
        // Explicit modification times, 1,000,000 ms and 2,000,000 ms, fix the expected order
        // however fast the two writes happen.
        File older = save(FilePaths.getVaporgramPicturesFile("VAPORGRAM_IMG_1.png"), Color.MAGENTA);
        File newer = save(FilePaths.getVaporgramPicturesFile("VAPORGRAM_IMG_2.png"), Color.CYAN);
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
        MyCreations activity = open();

        // No tab is clicked, so the creations list is expected as the tab shown on opening.
        waitFor(() -> shown(activity) instanceof CreationsFragment
                && ((CreationsFragment) shown(activity)).myCreationsAdapter != null
                && ((CreationsFragment) shown(activity)).recyclerView.findViewHolderForAdapterPosition(0) != null);
        CreationsFragment fragment = (CreationsFragment) shown(activity);
        assertEquals(2, fragment.myCreationsAdapter.getItemCount());
        assertEquals(newer.getAbsolutePath(), fragment.myCreationsAdapter.items.get(0).uri.getPath());
        assertEquals(older.getAbsolutePath(), fragment.myCreationsAdapter.items.get(1).uri.getPath());

        fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), started.getStringExtra("outputPath"));
    }

    @Test
    public void theFramesTabShowsTheUsersFrame() throws Exception {
        framesTab(open(), saveFrame());
    }

    @Test
    public void deleteRemovesTheFrameFileAndItsMediaStoreRow() throws Exception {
        File frame = saveFrame();
        // The provider receives the app's deletes because it is registered under MediaStore's
        // authority; it is seeded with the canonical path, the form that "_data=?" is compared
        // against.
        MediaStoreRows mediaStore = Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        mediaStore.paths.add(frame.getCanonicalPath());
        MyCreations activity = open();
        MyFrameFragment fragment = framesTab(activity, frame);

        frameDialog(fragment).findViewById(R.id.delete).performClick();

        assertFalse(frame.exists());
        assertTrue(mediaStore.paths.isEmpty());
        // Once deleted, the adapter is empty and the fragment shows its empty-list text.
        assertEquals(0, fragment.myCreationsAdapter.getItemCount());
        assertEquals("No frame found", fragment.textView.getText().toString());
    }

    @Test
    public void uploadSendsTheFrameToTheImageHostAndStoresTheReturnedLinkUnderFrames() throws Exception {
        File frame = saveFrame();
        // Port 0 lets the system pick a free port; nanoTime makes the returned link unique, so a
        // link stored by another run cannot satisfy the wait.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/frame-" + System.nanoTime() + ".png";
        StringBuilder received = new StringBuilder();
        // ISO-8859-1 maps each byte to one char, so the file name inside the uploaded body
        // survives for the contains check below.
        server.createContext("/3/image", exchange -> {
            received.append(exchange.getRequestMethod()).append(' ')
                    .append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            byte[] body = ("{\"data\":{\"link\":\"" + link + "\"},\"success\":true,\"status\":200}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // The saved upload URL points the app at the local server and must be set before the
            // frames tab opens.
            SPUtils.getInstance().put("uploadUrl", "http://127.0.0.1:" + server.getAddress().getPort());
            MyFrameFragment fragment = framesTab(open(), frame);

            frameDialog(fragment).findViewById(R.id.share).performClick();

            // Upload and database write finish off the test thread, so stored links are polled
            // until the returned one shows up.
            waitFor(() -> storedLinks().contains(link));
            assertTrue(received.toString(), received.toString().startsWith("POST ") && received.toString().contains("VAPORGRAMFRAME_1.png"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    /** The media store's rows of files, by path: a row is deleted by "_data=?" with its path. */
    public static class MediaStoreRows extends ContentProvider {
        final List<String> paths = new ArrayList<>();

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // These asserts pin the exact URI and selection the app deletes with; any other form
            // fails the test.
            assertEquals(MediaStore.Files.getContentUri("external"), uri);
            assertEquals(MediaStore.MediaColumns.DATA + "=?", selection);
            // Returns the number of rows removed, 1 or 0, as ContentResolver.delete reports it.
            return paths.remove(selectionArgs[0]) ? 1 : 0;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static String storedLinks() {
        StringBuilder links = new StringBuilder();
        // Every child under Frames is read as ImageDetails and its url joined one per line, so
        // contains can match a whole link.
        for (DataSnapshot child : FirebaseDatabase.getInstance().getReference().child("Frames").get().getResult().getChildren()) {
            links.append(((ImageDetails) child.getValue()).url).append('\n');
        }
        return links.toString();
    }
}
