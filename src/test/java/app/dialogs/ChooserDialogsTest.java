/*
 * Shows the sticker and background chooser sheets through the activity's fragment manager and
 * drives them by clicking views in their bindings. Every listener call is written as a string into
 * the events list, and each test checks the first entry. The main looper is idled after each show
 * and click, so posted work such as the fragment commit, dismissal and callbacks has run before
 * the checks. Bindings are read with DialogsTest.binding. DialogsTest.waitFor polls for work the
 * choosers do in the background, such as loading a saved sticker's preview.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.jaltefen.utils.FilePaths;
import app.ui.binding.EditorPanelBinding;
import app.ui.binding.SearchPanelBinding;
import listeners.BackgroundChooserListener;
import listeners.MediaLoadListener;

/** The background and sticker choosers, shown as sheets the way the editors show them. */
@RunWith(RobolectricTestRunner.class)
public class ChooserDialogsTest {
    /**
     * Set in setUp so each test gets a newly started activity to host the sheets.
     */
    private AppCompatActivity activity;
    /**
     * Listener calls in the order they arrive; each test instance has its own list, so
     * events.get(0) is the first call of that test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void stickerChooserDismissesBeforeAskingForTheGallery() {
        StickersChooserDialog dialog = StickersChooserDialog.newInstance();
        dialog.setStickerListener(new MediaLoadListener() {
            public void onStickerSelected(String query) { events.add("search " + query); }
            // The gallery callback also records dialog.isShowing() as it runs, which is how the
            // test sees whether the sheet was already dismissed at that point.
            public void onGalleryRequested(boolean fromGallery) { events.add("gallery " + fromGallery + " " + dialog.isShowing()); }
            public void onStaticStickerSelected(String path, Bitmap bitmap) { events.add("bitmap " + path); }
            public void onAnimatedStickerSelected(GifDrawable gif) { events.add("gif"); }
        });
        dialog.show(activity.getSupportFragmentManager(), "stickersChooserDialog");
        // Idling lets the fragment transaction commit, so the dialog's views and binding exist
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        EditorPanelBinding views = DialogsTest.binding(dialog);
        // The expected "gallery true false" means fromGallery is true and the sheet is no longer
        // showing when the listener runs.
        views.imageOne.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("gallery true false", events.get(0));
    }

    @Test
    public void backgroundChooserHandsTheQueryAndRefusesAnEmptyOne() {
        BackgroundsChooserDialog dialog = BackgroundsChooserDialog.newInstance();
        dialog.setBackgroundListener(new BackgroundChooserListener() {
            public void onGallerySelected() { events.add("gallery"); }
            public void onSearchButtonClicked(String query) { events.add("search " + query); }
            public void onStaticBackgroundSelected(String path, Bitmap bitmap) { events.add("bitmap " + path); }
            public void onAnimateBackgroundSelected(GifDrawable gif) { events.add("gif"); }
        });
        dialog.show(activity.getSupportFragmentManager(), "backgroundsDialog");
        shadowOf(Looper.getMainLooper()).idle();
        // isShowing reports true only after show and an idle of the main looper.
        assertTrue(dialog.isShowing());
        // An empty query sends nothing.
        DialogsTest.<SearchPanelBinding>binding(dialog).rightIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing at all is recorded: neither a search with an empty string nor any other call.
        assertTrue(events.isEmpty());

        // The same instance is shown again, and its binding is read afresh after this show so the
        // clicks land on the views now on screen.
        dialog.show(activity.getSupportFragmentManager(), "backgroundsDialog");
        shadowOf(Looper.getMainLooper()).idle();
        SearchPanelBinding views = DialogsTest.binding(dialog);
        views.queryField.setText("sunset");
        views.rightIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The typed "sunset" reaches onSearchButtonClicked unchanged, and the sheet is closed once
        // it has been handed on.
        assertEquals("search sunset", events.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void stickerChooserHandsAStickerMadeEarlierWithItsPath() throws Exception {
        // A sticker saved by the sticker editor sits in the user's sticker folder.
        String path = FilePaths.createStickerMadeFile(activity, ".png");
        // Writes a real 8 by 8 PNG at that path so the chooser finds a decodable file;
        // try-with-resources closes the stream before the dialog reads it.
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Holds the bitmap handed with the static sticker; its arrival is the condition waitFor
        // polls below.
        List<Bitmap> bitmaps = new ArrayList<>();
        StickersChooserDialog dialog = StickersChooserDialog.newInstance();
        dialog.setStickerListener(new MediaLoadListener() {
            public void onStickerSelected(String query) { events.add("search " + query); }
            public void onGalleryRequested(boolean fromGallery) { events.add("gallery"); }
            public void onStaticStickerSelected(String path, Bitmap bitmap) {
                events.add("bitmap " + path);
                bitmaps.add(bitmap);
            }
            public void onAnimatedStickerSelected(GifDrawable gif) { events.add("gif"); }
        });
        dialog.show(activity.getSupportFragmentManager(), "stickersChooserDialog");
        shadowOf(Looper.getMainLooper()).idle();
        EditorPanelBinding views = DialogsTest.binding(dialog);
        // The user's tab shows only when the folder holds a sticker.
        assertEquals(View.VISIBLE, views.textFifteen.getVisibility());
        // Clicking textFifteen opens the user's sticker tab, whose list fills in the background.
        views.textFifteen.performClick();
        // A cell takes taps once its preview has loaded.
        DialogsTest.waitFor(() -> views.recyclerView.getChildCount() > 0
                && views.recyclerView.getChildAt(0).isEnabled());
        // The first cell is clicked only once it is enabled; the event must carry exactly the path
        // created above.
        views.recyclerView.getChildAt(0).performClick();
        // The wait is on bitmaps, so the event check runs only after the bitmap has been delivered
        // together with its path.
        DialogsTest.waitFor(() -> !bitmaps.isEmpty());
        assertEquals("bitmap " + path, events.get(0));
    }
}
