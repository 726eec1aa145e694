/*
 * Shows one full-screen interstitial through a fallback chain of three ad networks. AdMob is tried
 * first. IronSource takes over if AdMob is skipped, fails to load or fails to show, and Facebook
 * takes over if IronSource fails to load or show. Whether AdMob is skipped depends on AdsChecker
 * and on BaseApplication.lastInterstitialShown, a shared timestamp that every AdMob attempt
 * updates. One loading dialog is shown when showInterstitial starts and dismissed by whichever
 * stage gets an ad ready, closes it or, for Facebook, errors. The host activity should forward
 * onPause and onResume to the IronSource methods and call destroyAd when done.
 */
package app.jaltefen.utils;

import android.app.Activity;

import ads.AdsChecker;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import app.dialogs.LoadingDialog;
import maa.jaltefen.R;

import com.blankj.utilcode.util.LogUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InterstitialAdManager {

    /**
     * Reports the end of the chain. onAdClosed follows any network's dismissed ad. onAdFailed
     * comes only from the Facebook stage erroring, since the earlier stages fall through instead
     * of reporting failure.
     */
    public interface InterstitialCallback {
        void onAdClosed();
        void onAdFailed();
    }

    /**
     * Serves as the context for all three SDKs and the dialog, and as the host that shows the
     * AdMob ad.
     */
    private final Activity activity;
    /**
     * Shared by every stage, so each listener checks isDialogShowing before dismissing it.
     */
    private final LoadingDialog loadingDialog;
    /**
     * Holds only the Facebook ad; AdMob and IronSource ads are never stored here.
     */
    private InterstitialAd interstitialAd;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
        this.loadingDialog = new LoadingDialog(activity);
    }

    /**
     * Returns true only for the multiples of 3 from 3 to 24 inclusive, by searching a list rebuilt
     * on each call. For example, 12 gives true, while 0, 27 and negative values give false.
     */
    public static boolean isTriplesUpTo24(int value) {
        List<Integer> triples = new ArrayList<>();
        triples.add(3);
        triples.add(6);
        triples.add(9);
        triples.add(12);
        triples.add(15);
        triples.add(18);
        triples.add(21);
        triples.add(24);

        // Vérifie si la valeur fournie est dans la liste des triples
        return triples.contains(value);
    }

    /**
     * Returns true only for the 99 multiples of 4 from 4 to 396 inclusive. For example, 100 gives
     * true, while 0, 98 and 400 give false.
     */
    public static boolean isQuadruplesUpTo396(int value) {
        List<Integer> quadruples = new ArrayList<>();
        quadruples.add(4);
        quadruples.add(8);
        quadruples.add(12);
        quadruples.add(16);
        quadruples.add(20);
        quadruples.add(24);
        quadruples.add(28);
        quadruples.add(32);
        quadruples.add(36);
        quadruples.add(40);
        quadruples.add(44);
        quadruples.add(48);
        quadruples.add(52);
        quadruples.add(56);
        quadruples.add(60);
        quadruples.add(64);
        quadruples.add(68);
        quadruples.add(72);
        quadruples.add(76);
        quadruples.add(80);
        quadruples.add(84);
        quadruples.add(88);
        quadruples.add(92);
        quadruples.add(96);
        quadruples.add(100);
        quadruples.add(104);
        quadruples.add(108);
        quadruples.add(112);
        quadruples.add(116);
        quadruples.add(120);
        quadruples.add(124);
        quadruples.add(128);
        quadruples.add(132);
        quadruples.add(136);
        quadruples.add(140);
        quadruples.add(144);
        quadruples.add(148);
        quadruples.add(152);
        quadruples.add(156);
        quadruples.add(160);
        quadruples.add(164);
        quadruples.add(168);
        quadruples.add(172);
        quadruples.add(176);
        quadruples.add(180);
        quadruples.add(184);
        quadruples.add(188);
        quadruples.add(192);
        quadruples.add(196);
        quadruples.add(200);
        quadruples.add(204);
        quadruples.add(208);
        quadruples.add(212);
        quadruples.add(216);
        quadruples.add(220);
        quadruples.add(224);
        quadruples.add(228);
        quadruples.add(232);
        quadruples.add(236);
        quadruples.add(240);
        quadruples.add(244);
        quadruples.add(248);
        quadruples.add(252);
        quadruples.add(256);
        quadruples.add(260);
        quadruples.add(264);
        quadruples.add(268);
        quadruples.add(272);
        quadruples.add(276);
        quadruples.add(280);
        quadruples.add(284);
        quadruples.add(288);
        quadruples.add(292);
        quadruples.add(296);
        quadruples.add(300);
        quadruples.add(304);
        quadruples.add(308);
        quadruples.add(312);
        quadruples.add(316);
        quadruples.add(320);
        quadruples.add(324);
        quadruples.add(328);
        quadruples.add(332);
        quadruples.add(336);
        quadruples.add(340);
        quadruples.add(344);
        quadruples.add(348);
        quadruples.add(352);
        quadruples.add(356);
        quadruples.add(360);
        quadruples.add(364);
        quadruples.add(368);
        quadruples.add(372);
        quadruples.add(376);
        quadruples.add(380);
        quadruples.add(384);
        quadruples.add(388);
        quadruples.add(392);
        quadruples.add(396);

        // Vérifie si la valeur fournie est dans la liste des quadruples
        return quadruples.contains(value);
    }

    /**
     * Same check as isTriplesUpTo24 over the 20 multiples of 3 from 3 to 60, so 45 gives true and
     * 63 gives false.
     */
    public static boolean isTriplesUpTo60(int value) {
        List<Integer> triples = new ArrayList<>();
        triples.add(3);
        triples.add(6);
        triples.add(9);
        triples.add(12);
        triples.add(15);
        triples.add(18);
        triples.add(21);
        triples.add(24);
        triples.add(27);
        triples.add(30);
        triples.add(33);
        triples.add(36);
        triples.add(39);
        triples.add(42);
        triples.add(45);
        triples.add(48);
        triples.add(51);
        triples.add(54);
        triples.add(57);
        triples.add(60);

        return triples.contains(value);
    }

    /**
     * IronSource expects the host activity's pause and resume to be forwarded, so call these two
     * methods from the activity's onPause and onResume.
     */
    public void pauseIronSource() {
        IronSource.onPause(activity);
    }

    public void resumeIronSource() {
        IronSource.onResume(activity);
    }

    /**
     * Every branch shows the loading dialog first, so the later stages can dismiss it when their
     * ad is ready or finished.
     */
    public void showInterstitial(InterstitialCallback callback) {
        if (AdsChecker.canShowAds(activity)) {
            // Skips AdMob when an AdMob request started within the last 30000 ms, inclusive. With
            // the last request at 0 s and this call at 25 s, the gap is 25000, so IronSource is
            // used. At 31 s the gap is 31000 and AdMob is tried again. A null timestamp means no
            // request yet and leads to AdMob.
            if (BaseApplication.lastInterstitialShown != null && ((new Date().getTime() - BaseApplication.lastInterstitialShown.getTime()) <= 30000)) {
                loadingDialog.show(R.string.please_wait, R.string.ads_loading);
                loadIronSourceInterstitial(callback);
            } else {
                loadingDialog.show(R.string.please_wait, R.string.ads_loading);

                AdRequest adRequest = new AdRequest.Builder().build();
                // Set when the request starts, not when an ad appears, so even a failed AdMob load
                // holds off AdMob for the next 30 seconds.
                BaseApplication.lastInterstitialShown = new Date();

                com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, StringUtils.getString(R.string.admob_auth_inter_id), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                                // The shared preference flag marks an AdMob ad as on screen, and
                                // every failure and dismissal path in this request sets it back to
                                // false.
                                SPUtils.getInstance().put("isInterstitialAdShowing", true);

                                if (loadingDialog.isDialogShowing()) {
                                    loadingDialog.dismissDialog();
                                }

                                ad.show(activity);
                                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        SPUtils.getInstance().put("isInterstitialAdShowing", false);
                                        callback.onAdClosed();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                        SPUtils.getInstance().put("isInterstitialAdShowing", false);
                                        LogUtils.i("JANE", "AdMob interstitial failed to show, load IronSource Bidding");
                                        // A show failure falls through to IronSource rather than
                                        // reporting failure; the loading dialog was already
                                        // dismissed above.
                                        loadIronSourceInterstitial(callback);
                                    }
                                });
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                SPUtils.getInstance().put("isInterstitialAdShowing", false);
                                LogUtils.i("JANE", "AdMob interstitial failed, load IronSource Bidding");
                                // A load failure leaves the loading dialog up for the next stage
                                // to dismiss.
                                loadIronSourceInterstitial(callback);
                            }
                        });
            }
        } else {
            LogUtils.i("JANE", "AdMob interstitial failed because AdsChecker return FALSE, load IronSource Bidding");
            loadingDialog.show(R.string.please_wait, R.string.ads_loading);
            loadIronSourceInterstitial(callback);
        }
    }

    /**
     * Registers a listener with the IronSource SDK and then starts a load. The listener is set
     * globally on IronSource, so each call replaces the previous call's listener along with its
     * callback.
     */
    public void loadIronSourceInterstitial(InterstitialCallback callback) {
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                if(loadingDialog.isDialogShowing()) {
                    loadingDialog.dismissDialog();
                }

                // Shows the ad as soon as it is ready, under the placement name read from
                // resources.
                IronSource.showInterstitial(StringUtils.getString(R.string.ironsource_placement));
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                LogUtils.i("JANE", "IronSource interstitial failed, load Facebook waterfall");
                // Both a load failure and a show failure hand over to Facebook with the same
                // callback.
                loadFacebookInterstitial(callback);
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {

            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {

            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                LogUtils.i("JANE", "IronSource interstitial failed, load Facebook waterfall");
                loadFacebookInterstitial(callback);
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                if(loadingDialog.isDialogShowing()) {
                    loadingDialog.dismissDialog();
                }

                callback.onAdClosed();
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                
            }
        });

        IronSource.loadInterstitial();
    }

    /**
     * Last stage: loads a new Facebook interstitial and shows it as soon as it loads. This is the
     * only stage that reports onAdFailed.
     */
    private void loadFacebookInterstitial(InterstitialCallback callback) {
        // Each call destroys the previous Facebook ad before replacing this field.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(activity, StringUtils.getString(R.string.facebook_auth_inter_id));
        
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if(loadingDialog.isDialogShowing()) {
                    loadingDialog.dismissDialog();
                }

                callback.onAdClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if(loadingDialog.isDialogShowing()) {
                    loadingDialog.dismissDialog();
                }

                callback.onAdFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if(loadingDialog.isDialogShowing()) {
                    loadingDialog.dismissDialog();
                }

                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        
        // The listener is attached through the load configuration, so it has to be built before
        // loadAd is called.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    /**
     * Releases only the Facebook ad, the one ad this object keeps; call it when the host activity
     * is destroyed.
     */
    public void destroyAd() {
        if(interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

}
