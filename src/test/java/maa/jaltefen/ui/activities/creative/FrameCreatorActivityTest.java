/*
 * Opens the frame creator with no extras, sets a background colour by touching the colour bar,
 * taps save and pumps the main looper until the activity finishes. It then reads the result:
 * RESULT_OK, a FrameByUserPath extra naming a frame_ file in a Frames folder, and a decodable PNG
 * as wide as the sticker view whose centre pixel is the colour the bar reports. Native graphics
 * mode gives the saved bitmap real pixels to compare.
 */
package maa.jaltefen.ui.activities.creative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.time.Duration;

import maa.jaltefen.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.ColorSeekBar;

/** FrameCreator's job: the composed frame saved as a PNG and returned to the photo editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class FrameCreatorActivityTest {

    @Test
    public void frameIsSavedAndReturnedUnderFrameByUserPath() {
        // As PhotoEditor opens it (request 9647, no extras).
        FrameCreatorActivity activity = Robolectric.buildActivity(FrameCreatorActivity.class).setup().get();
        // The user picks a background colour on the colour bar (a quarter of the way along) ...
        activity.findViewById(R.id.colorButton).performClick();
        // Runs the tasks the colour button queued before the bar is touched.
        shadowOf(Looper.getMainLooper()).idle();
        ColorSeekBar colorBar = activity.findViewById(R.id.colorBarTop);
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN at x = width / 4, y = 1 selects the colour at that point; no move or
        // up event follows.
        colorBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, colorBar.getWidth() / 4f, 1, 0));
        // ... and taps save (leftImage).
        activity.binding.leftImage.performClick();

        // At most 100 steps of 100 ms, about 10 s of looper time, are allowed for the save to
        // finish the activity.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("FrameByUserPath");
        assertTrue(path, path.contains("Frames") && new File(path).getName().startsWith("frame_"));
        Bitmap frame = BitmapFactory.decodeFile(path);
        assertNotNull(frame);
        assertEquals(activity.binding.stickerView.getWidth(), frame.getWidth());
        // The centre pixel is compared, a point the chosen background is expected to cover.
        assertEquals(colorBar.getColor(), frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
    }
}
