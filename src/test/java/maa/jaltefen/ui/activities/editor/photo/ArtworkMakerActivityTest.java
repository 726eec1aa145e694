/*
 * Drives the artwork editor through its result-based flows under Robolectric. Each test opens the
 * activity and advances 1.6 s of main-looper time, clicks a button, takes the started intent from
 * the shadow and returns a result with receiveResult: a pattern PNG, a sticker PNG or a two-frame
 * GIF written with GifEncoder. Saving passes through the reward ad's dialog and the confirmation's
 * second button; the test then finds ShareActivity started with a PNG in Pictures/VAPORGRAM or,
 * when that folder is a plain file, an error toast and nothing started.
 */
package maa.jaltefen.ui.activities.editor.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.jaltefen.utils.FilePaths;
import maa.jaltefen.R;
import maa.jaltefen.ui.activities.features.ShareActivity;
import maa.jaltefen.ui.activities.search.StickersSearchActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative.PatternMakerActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.gifdecoderencoder.GifEncoder;

/**
 * Make an artwork: a background comes back from the pattern maker (request 104), the save icon
 * shows the ad (it fails through the stand-ins), the confirmation's Yes saves the canvas as a PNG
 * in Pictures/VAPORGRAM and Share opens with it. A sticker searched from the sticker chooser comes
 * back from the search screen (request 36214) onto the canvas.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtworkMakerActivityTest {

    /**
     * Up to 300 rounds of 100 ms, about 30 s of looper time, each followed by a 10 ms sleep so
     * background work can post back.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Writes a 40 x 30 single-colour PNG; the parent folder must already exist.
     */
    private static File png(File file, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static ArtworkMakerActivity open() {
        ArtworkMakerActivity activity = Robolectric.buildActivity(ArtworkMakerActivity.class).setup().get();
        // Lets delayed startup tasks within the first 1.6 s run before any test clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return activity;
    }

    @Test
    public void patternBackgroundIsSavedAsPngAndShared() throws Exception {
        ArtworkMakerActivity activity = open();

        // The pattern button opens the pattern maker with the aspect ratio index.
        activity.findViewById(R.id.secondButton).performClick();
        Intent pattern = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatternMakerActivity.class.getName(), pattern.getComponent().getClassName());
        // Position 0 is expected since no aspect ratio was chosen; -1 would mean the extra is
        // missing.
        assertEquals(0, pattern.getIntExtra("aspectRatioPosition", -1));

        File patternFile = png(new File(activity.getCacheDir(), "pattern_test.png"), Color.RED);
        // Delivers the result as if the pattern maker had returned; the wait holds until photoView
        // has a drawable.
        shadowOf(activity).receiveResult(pattern, Activity.RESULT_OK, new Intent().putExtra("patternBackgroundPath", patternFile.getAbsolutePath()));
        waitFor(() -> activity.binding.photoView.getDrawable() != null);

        activity.binding.iconView.performClick();
        // The ad fails through the stand-ins and the save confirmation opens.
        waitFor(() -> activity.rewardAd.isDialogShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.preview_button_two).performClick();

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("outputPath"));
        // The file must sit directly in Pictures/VAPORGRAM with a VAPORGRAM_IMG_ prefix and a .png
        // suffix.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "VAPORGRAM"), saved.getParentFile());
        assertTrue(saved.getName().startsWith("VAPORGRAM_IMG_") && saved.getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The canvas holds the red background.
        assertEquals(Color.RED, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
    }

    @Test
    public void aCanvasThatCannotBeWrittenIsNotShared() throws Exception {
        ArtworkMakerActivity activity = open();
        // A plain file where the Pictures/VAPORGRAM folder belongs makes the PNG unwritable.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "VAPORGRAM");
        folder.getParentFile().mkdirs();
        // createNewFile returns false when the path already exists, so this proves the plain file
        // is really in place.
        assertTrue(folder.createNewFile());

        activity.binding.iconView.performClick();
        waitFor(() -> activity.rewardAd.isDialogShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.preview_button_two).performClick();

        waitFor(() -> ShadowToast.getLatestToast() != null);
        // Extra looper time after the toast, so any delayed start would already have happened
        // before asserting none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The toast's text is read from the message TextView inside its view.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.unknown_error), message.getText().toString());
    }

    @Test
    public void aStickerFoundBySearchIsAddedToTheCanvas() throws Exception {
        ArtworkMakerActivity activity = open();

        // The sticker button opens the chooser; a typed query and its search icon open the search.
        activity.findViewById(R.id.seventhButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser is a DialogFragment found by its tag; requireView throws if its view is not
        // yet created, which the idle above avoids.
        View chooser = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("stickersChooserDialog")).requireView();
        ((EditText) chooser.findViewById(R.id.inputText)).setText("palm tree");
        chooser.findViewById(R.id.imageFour).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickersSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("palm tree", search.getStringExtra("keywordToSearch"));
        assertTrue(search.getBooleanExtra("isStickers", false));

        // The sticker file is created where FilePaths places user stickers, as a path the search
        // screen could return.
        String path = png(new File(FilePaths.createStickerByUserFile(activity, ".png")), Color.BLUE).getPath();
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("searchedItemPath", path));
        // One sticker on the canvas, and its path must equal the returned one.
        waitFor(() -> activity.binding.stickerView.getStickerCount() == 1);
        assertEquals(path, activity.binding.stickerView.getStickers().get(0).getPath());
    }

    @Test
    public void aGifFoundBySearchBecomesTheAnimatedBackground() throws Exception {
        ArtworkMakerActivity activity = open();

        // The background button opens the chooser; a typed query and its search icon open the search.
        activity.findViewById(R.id.backButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View chooser = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("backgroundsChooserDialog")).requireView();
        ((EditText) chooser.findViewById(R.id.queryField)).setText("neon");
        chooser.findViewById(R.id.rightIcon).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals("neon", search.getStringExtra("keywordToSearch"));

        File gif = new File(activity.getCacheDir(), "found.gif");
        GifEncoder encoder = new GifEncoder();
        // Two 8 x 6 frames of 100 ms each, red then blue, make a real animated GIF for Glide to
        // decode.
        encoder.init(8, 6, gif.getPath(), GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST);
        Bitmap frame = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        encoder.encodeFrame(frame, 100);
        frame.eraseColor(Color.BLUE);
        encoder.encodeFrame(frame, 100);
        encoder.close();
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("searchedItemPath", gif.getPath()));

        // Glide decodes the GIF and the canvas shows it animated.
        waitFor(() -> activity.isAnimatedBackground);
        assertTrue(activity.binding.photoView.getDrawable() instanceof com.bumptech.glide.load.resource.gif.GifDrawable);
    }
}
