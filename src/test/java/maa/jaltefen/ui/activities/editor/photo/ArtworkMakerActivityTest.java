package maa.jaltefen.ui.activities.editor.photo;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import maa.jaltefen.R;
import maa.jaltefen.ui.activities.features.ShareActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative.PatternMakerActivity;

/**
 * Make an artwork: a background comes back from the pattern maker (request 104), the save icon
 * shows the ad (it fails through the stand-ins), the confirmation's Yes saves the canvas as a PNG
 * in Pictures/VAPORGRAM and Share opens with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtworkMakerActivityTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void patternBackgroundIsSavedAsPngAndShared() throws Exception {
        ArtworkMakerActivity activity = Robolectric.buildActivity(ArtworkMakerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

        // The pattern button opens the pattern maker with the aspect ratio index.
        activity.findViewById(R.id.secondButton).performClick();
        Intent pattern = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatternMakerActivity.class.getName(), pattern.getComponent().getClassName());
        assertEquals(0, pattern.getIntExtra("aspectRatioPosition", -1));

        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File patternFile = new File(activity.getCacheDir(), "pattern_test.png");
        try (FileOutputStream out = new FileOutputStream(patternFile)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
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
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "VAPORGRAM"), saved.getParentFile());
        assertTrue(saved.getName().startsWith("VAPORGRAM_IMG_") && saved.getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The canvas holds the red background.
        assertEquals(Color.RED, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
    }
}
