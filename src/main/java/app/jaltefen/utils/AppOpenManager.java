/*
 * Shows a full-screen app open ad each time the app process comes to the foreground, and keeps one
 * loaded ad ready for that moment. The constructor subscribes to activity callbacks and to the
 * process lifecycle. The activity callbacks track the latest started or resumed activity. The
 * process lifecycle's ON_START calls showAdIfAvailable. That method shows a cached ad under four
 * hours old, or else calls loadAd, and the ad callbacks drop a spent ad and load the next one.
 */
package app.jaltefen.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import ads.AdsChecker;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import maa.jaltefen.R;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static, so every instance shares it; set only when the ad reports it is on screen and
     * cleared again on dismissal.
     */
    private static boolean isAdShowing = false;
    private final BaseApplication application;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private long loadTimeMillis = 0;
    private Activity currentActivity;

    public AppOpenManager(BaseApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * True when the last load is younger than numHours. Example: a load 3 hours ago gives
     * 10,800,000 ms, under 4 × 3,600,000 = 14,400,000, so fresh; at 4 hours or more it is stale.
     */
    private boolean isAdFresh(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTimeMillis;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public void loadAd() {
        // Skips the request while a fresh ad is cached; a stale ad stays in appOpenAd until a
        // newly loaded one replaces it in onAdLoaded.
        if (isAdAvailable()) return;

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            /**
             * Called when an app open ad has loaded.
             *
             * @param ad the loaded app open ad.
             */
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                loadTimeMillis = (new Date()).getTime();
            }

            /**
             * Called when an app open ad has failed to load.
             *
             * @param loadAdError the error.
             */
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("AppOpenManager", "failed to load");
            }
        };
        AdRequest request = createAdRequest();
        AppOpenAd.load(this.application, StringUtils.getString(R.string.adAppOpenId), request, loadCallback);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && isAdFresh(4L);
    }

    public void showAdIfAvailable() {

        // No ad is shown when AdsChecker refuses ads or the stored flag says an interstitial is on
        // screen, and in that case no load starts either.
        if (AdsChecker.canShowAds(application) && !SPUtils.getInstance().getBoolean("isInterstitialAdShowing", false)) {
            // If the app open ad is already showing, do not show the ad again.
            if ((!isAdShowing) && isAdAvailable()) {
                Log.d("AppOpenManager", "Will show ad.");
                FullScreenContentCallback callback = new FullScreenContentCallback() {
                    /** Called when full screen content is dismissed. */
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        isAdShowing = false;
                        loadAd();
                    }

                    /** Called when fullscreen content failed to show. */
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        appOpenAd = null;
                        loadAd();
                    }

                    /** Called when fullscreen content is shown. */
                    @Override
                    public void onAdShowedFullScreenContent() {
                        isAdShowing = true;
                    }
                };
                // Attached before show so that dismissal or failure clears appOpenAd and starts
                // the next load.
                appOpenAd.setFullScreenContentCallback(callback);
                appOpenAd.show(this.currentActivity);

            } else {
                Log.d("AppOpenManager", "Can not show ad.");
                // Also reached while an ad is showing; loadAd then returns at once because the
                // showing ad is still cached and fresh.
                loadAd();
            }
        }
    }

    @Override
    public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(final Activity activity) {

    }

    @Override
    public void onActivityPaused(final Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, not only the current one; the next start or
        // resume sets it again.
        currentActivity = null;
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // ProcessLifecycleOwner sends ON_START when the app as a whole reaches the foreground, not
        // for each activity.
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }
}
