/*
 * Performs process-wide setup when the application object is created. It publishes itself through
 * a static field, installs a default font for inflated views and starts the ad SDKs. It then
 * initialises the utility library and uses it to empty the image and video cache folders. Finally
 * it reapplies the language tag saved by AppHelper.restartWithLanguage, defaulting to "en".
 */
package app.jaltefen.utils;

import com.blankj.utilcode.util.SPUtils;

import io.github.inflationx.viewpump.ViewPump;

import androidx.core.os.LocaleListCompat;

import androidx.multidex.MultiDex;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.util.Date;

import maa.jaltefen.R;

public class BaseApplication extends Application {

    /**
     * Held statically so the app-open manager lives as long as the process.
     */
    private static AppOpenManager appOpenManager;

    public static BaseApplication baseApplication;
    public static Date lastInterstitialShown;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getInstance() {
        return baseApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed as the base context attaches, before onCreate runs any code that
        // needs classes from other dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;

        // Set default Font
        ViewPump.init(
                ViewPump.builder()
                        .addInterceptor(
                                new CalligraphyInterceptor(
                                        new CalligraphyConfig.Builder()
                                                .setDefaultFontPath("fonts/ITC Avant Garde Gothic LT Demi Regular.otf")
                                                .setFontAttrId(R.attr.fontPath)
                                                .build()))
                        .build());

        // Initialize the Mobile Ads SDK.
        new Thread(() -> MobileAds.initialize(BaseApplication.this, initializationStatus -> {
        })).start();

        // Initialize Ads Manager
        appOpenManager = new AppOpenManager(this);

        // Initialize Audience Network SDK
        AudienceNetworkAds.initialize(this);

        // Utils.init must come before the FileUtils and SPUtils calls below, which use the
        // application it registers. Both cache folders are deleted on every launch.
        com.blankj.utilcode.util.Utils.init(this);
        com.blankj.utilcode.util.FileUtils.delete(FilePaths.getImageCacheDir(this));
        com.blankj.utilcode.util.FileUtils.delete(FilePaths.getVideoCacheDir(this));

        // Change language
        try {
            String appLanguage = SPUtils.getInstance().getString("selected_app_language", "en");
            androidx.appcompat.app.AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(appLanguage));
            Log.d("BASE_APPLICATION", "CHANGE LANGUAGE : "+appLanguage);
        } catch (Exception e) {
            Log.d("BASE_APPLICATION", "CANNOT CHANGE LANGUAGE");
        }
    }
}
