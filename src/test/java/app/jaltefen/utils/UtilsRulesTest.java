package app.jaltefen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import async.AsyncCallback;
import async.AsyncTask2;
import schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void asyncTaskWorksInTheBackgroundAndAnswersOnTheMainThread() throws Exception {
        Thread main = Thread.currentThread();
        List<Thread> workers = new ArrayList<>();
        List<Object> outcomes = new ArrayList<>();
        List<Thread> answeredOn = new ArrayList<>();
        AsyncCallback<Object> callback = new AsyncCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                outcomes.add(result);
                answeredOn.add(Thread.currentThread());
            }

            @Override
            public void onError(Throwable error) {
                outcomes.add(error.getMessage());
                answeredOn.add(Thread.currentThread());
            }
        };

        AsyncTask2.create(emitter -> {
            workers.add(Thread.currentThread());
            emitter.onSuccess("saved.png");
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(callback);
        // A failure thrown by the work reaches onError.
        AsyncTask2.create(emitter -> {
            throw new IllegalStateException("disk full");
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(callback);

        for (int i = 0; i < 200 && outcomes.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, outcomes.size());
        assertNotSame(main, workers.get(0));
        assertEquals(List.of(main, main), answeredOn);
        assertEquals(true, outcomes.contains("saved.png") && outcomes.contains("disk full"));
    }

    @Test
    public void interstitialFallsBackFromAdMobToIronSourceToFacebookThenReportsFailure() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        InterstitialAdManager manager = new InterstitialAdManager(activity);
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
        BaseApplication.lastInterstitialShown = null;

        manager.showInterstitial(callback);
        assertEquals(1, failed[0]);
        assertEquals(0, closed[0]);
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
}
