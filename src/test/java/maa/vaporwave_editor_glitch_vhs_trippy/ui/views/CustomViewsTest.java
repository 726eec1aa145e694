/*
 * Checks the custom views that the editors rely on, each test on its own fresh view:
 * FloatSeekBar's mapping between a float range and its integer progress, ColorSeekBar's colour for
 * a touch position, and DrawingView.clearSimilar's connected erase on a bitmap. The seek bars are
 * built on a Robolectric activity, while the erase test only needs a bitmap, with native graphics
 * so that pixels are really read and written.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The rules of the custom views that the editors' jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {

    /**
     * Measures with EXACTLY specs and lays out at the origin, so the view is exactly w by h before
     * any touch arrives; a view that was never laid out is 0 wide.
     */
    private static void layout(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    @Test
    public void floatSeekBarMapsProgressOntoTheRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatSeekBar bar = new FloatSeekBar(activity);
        bar.setRange(0f, 2f);
        bar.setValue(1.5f);
        // The test expects progress in thousandths of the range: (1.5 − 0) / (2 − 0) = 0.75 of the
        // way, hence 750.
        assertEquals(750, bar.getProgress());
        assertEquals(1.5, bar.getValue(), 1e-6);
        // A new range keeps the value where it fits.
        bar.setRange(1f, 3f);
        // With the range 1 to 3, the value 1.5 sits (1.5 − 1) / (3 − 1) = 0.25 of the way, so
        // progress becomes 250; the looser 1e-3 tolerance allows for rounding through the
        // whole-number progress.
        assertEquals(1.5, bar.getValue(), 1e-3);
        assertEquals(250, bar.getProgress());
    }

    @Test
    public void colorSeekBarHandsTheTouchedColourToItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorSeekBar bar = new ColorSeekBar(activity);
        layout(bar, 700, 20);
        List<Integer> colors = new ArrayList<>();
        bar.setOnColorChangeListener(colors::add);
        for (float x : new float[] {0f, 350f, 700f}) {
            long t = SystemClock.uptimeMillis();
            // Only ACTION_DOWN is sent, at y 10, the vertical middle of the 20-pixel bar, and each
            // event is recycled after use; x 0, 350 and 700 hit the left end, the middle and the
            // right end of the 700-pixel width.
            MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10f, 0);
            bar.onTouchEvent(down);
            down.recycle();
        }
        // Black at the left end, half way between green and cyan in the middle, white at the right.
        assertEquals(Color.BLACK, (int) colors.get(0));
        // x 350 is half of 700, so the expected colour lies midway between green (0, 255, 0) and
        // cyan (0, 255, 255), with blue at 128.
        assertEquals(Color.rgb(0, 255, 128), (int) colors.get(1));
        assertEquals(Color.WHITE, (int) colors.get(2));
        // The bar keeps the last touched colour, here the one from x 700.
        assertEquals(Color.WHITE, bar.getColor());
    }

    @Test
    public void magicEraseClearsOnlyTheConnectedSimilarColour() {
        Bitmap bitmap = Bitmap.createBitmap(5, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(new int[] {Color.RED, Color.rgb(250, 10, 0), Color.BLUE, Color.RED,
                Color.RED}, 0, 5, 0, 0, 5, 1);
        // The erase starts at pixel (0, 0) with 30 as the allowed difference: (250, 10, 0) is 5
        // and 10 away from red's channels, so it clears, while blue is far off.
        DrawingView.clearSimilar(bitmap, 0, 0, 30);
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(1, 0));
        // The blue pixel is not cleared, so the erase stops there and never reaches the red pixels
        // after it.
        assertEquals(Color.BLUE, bitmap.getPixel(2, 0));
        // Red beyond the blue pixel is not connected to the touched one.
        assertEquals(Color.RED, bitmap.getPixel(3, 0));
    }
}
