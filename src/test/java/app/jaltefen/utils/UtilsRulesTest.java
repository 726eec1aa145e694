/*
 * Exercises small utility rules without a device: the interstitial chain that ends in one failure
 * callback plus its 30-second AdMob skip, the VHS-style date labels, which list positions get an
 * interstitial, and cropping a bitmap down to its visible pixels. Each test builds its own input
 * and asserts on returned values or on static state in BaseApplication.
 */
package app.jaltefen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;

import java.util.Date;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void interstitialFallsBackFromAdMobToIronSourceToFacebookThenReportsFailure() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        InterstitialAdManager manager = new InterstitialAdManager(activity);
        // One-element arrays let the anonymous callback count calls while the captured locals stay
        // effectively final.
        int[] failed = {0};
        int[] closed = {0};
        InterstitialAdManager.InterstitialCallback callback = new InterstitialAdManager.InterstitialCallback() {
            @Override
            public void onAdClosed() {
                closed[0]++;
            }

            @Override
            public void onAdFailed() {
                failed[0]++;
            }
        };
        // Starts from no recorded AdMob try; the first call is expected to set this timestamp.
        BaseApplication.lastInterstitialShown = null;

        manager.showInterstitial(callback);
        assertEquals(1, failed[0]);
        assertEquals(0, closed[0]);
        // The default of true means a missing key fails the check too, not only a flag left on.
        assertFalse(SPUtils.getInstance().getBoolean("isInterstitialAdShowing", true));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Date adMobTry = BaseApplication.lastInterstitialShown;
        assertNotNull(adMobTry);

        // Within 30 s of the last AdMob try AdMob is skipped, so its time stays.
        manager.showInterstitial(callback);
        assertEquals(2, failed[0]);
        assertSame(adMobTry, BaseApplication.lastInterstitialShown);
    }

    @Test
    public void vhsDateLabels() {
        assertEquals("5  7  ’9 5", VhsDate.formatVhsDate("05/07/1995"));
        // October keeps its zero; the others lose it.
        assertEquals("5  10  ’9 5", VhsDate.formatVhsDate("05/10/1995"));
        assertEquals("14 1 '95", VhsDate.formatVhsDate("1995-07-05"));
        assertEquals("JUL.5 1995", VhsDate.formatDateLabel("05/07/1995"));
        assertEquals("SEPT.30 2024", VhsDate.formatDateLabel("30/09/2024"));
        assertEquals("FEB.28 2023", VhsDate.formatDateLabel("28/02/2023"));
    }

    @Test
    public void interstitialPositionsAreTheMultiplesOfFourUpTo396() {
        // The sweep covers both edges: 0 is excluded although 0 % 4 == 0, 396 is the last true
        // case, and 400 is a multiple of four past the cap; the position is the failure message.
        for (int position = 0; position <= 400; position++) {
            assertEquals(String.valueOf(position), position > 0 && position <= 396 && position % 4 == 0,
                    InterstitialAdManager.isQuadruplesUpTo396(position));
        }
    }

    @Test
    public void croppingToContentKeepsJustTheVisiblePixels() {
        // A new 10 x 4 bitmap is fully transparent, so the red pixel at (6, 2) is its only content
        // and both croppers must shrink it to that single 1 x 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(10, 4, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(6, 2, Color.RED);
        for (Bitmap cropped : new Bitmap[]{BitmapProcessor.cropToContent(bitmap), BitmapProcessor.trimBitmap(bitmap)}) {
            assertEquals(1, cropped.getWidth());
            assertEquals(1, cropped.getHeight());
            assertEquals(Color.RED, cropped.getPixel(0, 0));
        }
    }
}
