package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.EditorPanelBinding;
import app.ui.binding.SearchPanelBinding;
import listeners.BackgroundChooserListener;
import listeners.MediaLoadListener;

/** The background and sticker choosers, shown as sheets the way the editors show them. */
@RunWith(RobolectricTestRunner.class)
public class ChooserDialogsTest {
    private AppCompatActivity activity;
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
            public void onGalleryRequested(boolean fromGallery) { events.add("gallery " + fromGallery + " " + dialog.isShowing()); }
            public void onStaticStickerSelected(String path, Bitmap bitmap) { events.add("bitmap " + path); }
            public void onAnimatedStickerSelected(GifDrawable gif) { events.add("gif"); }
        });
        dialog.show(activity.getSupportFragmentManager(), "stickersChooserDialog");
        shadowOf(Looper.getMainLooper()).idle();
        EditorPanelBinding views = DialogsTest.binding(dialog);
        views.imageOne.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("gallery true false", events.get(0));
    }
}
