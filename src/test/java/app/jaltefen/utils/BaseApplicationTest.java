package app.jaltefen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.blankj.utilcode.util.SPUtils;

import io.github.inflationx.viewpump.ViewPump;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startsWithAdsAndFontsAndAppliesSavedLanguage() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The font interceptor is installed and the app-open ad listens to the process lifecycle.
        assertTrue(ViewPump.get().interceptors().size() > 0);
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        assertTrue(process.getObserverCount() > 0);

        // A device starts the manifest's startup provider with the process; Robolectric does so on first use.
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".androidx-startup").close();

        // The first activity brings the process to the foreground, where the (absent) ad is asked for.
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        assertTrue(process.getCurrentState().isAtLeast(Lifecycle.State.STARTED));

        // A language chosen earlier is applied on the next start (on API 33+ once an activity runs).
        SPUtils.getInstance().put("selected_app_language", "fr");
        app.onCreate();
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags());
    }
}
