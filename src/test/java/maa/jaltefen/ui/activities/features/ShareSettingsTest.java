package maa.jaltefen.ui.activities.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.blankj.utilcode.util.SPUtils;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.jaltefen.utils.FilePaths;
import maa.jaltefen.R;
import maa.jaltefen.ui.activities.main.HomePageActivity;
import maa.jaltefen.ui.activities.main.SplashScreenActivity;

/** The result screen shares what a saver hands it; Settings keeps its switch and changes language. */
@RunWith(RobolectricTestRunner.class)
public class ShareSettingsTest {

    @After
    public void forgetTheChosenLanguage() {
        // The app-wide language outlives a test; later tests start without one.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
    }

    private static ShareActivity openShare(File saved) {
        // As AppHelper.openShareActivity opens it after a save.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("outputPath", saved.getAbsolutePath());
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the screen has started another activity. */
    private static Intent waitForStarted(ShareActivity activity) {
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 500 && shadow.peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Intent started = shadow.getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    @Test
    public void aSavedPictureIsSharedThroughMediaStoreAsAnImage() throws IOException {
        File png = FilePaths.getVaporgramPicturesFile("VAPORGRAM_IMG_1.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareActivity activity = openShare(png);

        activity.findViewById(R.id.secondButton).performClick();

        Intent chooser = waitForStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The copy that MediaStore made is shared, not the file itself.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("media", stream.getAuthority());

        // Back leads to the home page, not to the editor.
        activity.onBackPressed();
        assertEquals(HomePageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSavedVideoIsSentAsAVideoAndOpensThroughTheFileProvider() throws IOException {
        // On a device the public folders lie in the external storage; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File mp4 = FilePaths.getVaporgramMoviesFile("VAPORGRAM_VIDEO_1.mp4");
        try (FileOutputStream out = new FileOutputStream(mp4)) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        ShareActivity activity = openShare(mp4);

        activity.findViewById(R.id.secondButton).performClick();
        Intent chooser = waitForStarted(activity);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());

        // The icon over a video opens it in a player, readable through the app's FileProvider.
        activity.findViewById(R.id.thirdIcon).performClick();
        Intent view = waitForStarted(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertEquals("maa.vaporwave_editor_glitch_vhs_trippy.provider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** Taps the item with this text in the language list. */
    private static void choose(MaterialSpinner spinner, String language) {
        ListView list = spinner.getListView();
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (language.equals(list.getAdapter().getItem(i))) {
                position = i;
            }
        }
        list.performItemClick(null, position, position);
    }

    @Test
    public void settingsKeepsTheVibrationSwitchAndRestartsInTheChosenLanguage() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox vibration = settings.findViewById(R.id.checkBox);
        // Vibration is on until the user turns it off.
        assertTrue(vibration.isChecked());
        vibration.performClick();
        assertFalse(SPUtils.getInstance().getBoolean("isVibrationOn", true));
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((CheckBox) reopened.findViewById(R.id.checkBox)).isChecked());

        choose(reopened.findViewById(R.id.spinner), "Spanish");

        assertEquals("es", SPUtils.getInstance().getString("selected_app_language"));
        assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        Intent restart = shadowOf(reopened).getNextStartedActivity();
        // The app restarts through its launcher, the splash screen.
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void inFrenchTheStringsAreFrenchAndTheListStillRestartsInTheChosenLanguage() {
        // The app restarted in French: the system gives it the language that
        // AppCompat stored, which Robolectric applies through the qualifiers.
        RuntimeEnvironment.setQualifiers("+fr");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Une erreur s'est produite", settings.getString(R.string.toast_something_went_wrong));

        // The list opens on French, and its entries keep the English names that the screen matches.
        MaterialSpinner spinner = settings.findViewById(R.id.spinner);
        assertEquals("French", spinner.getText().toString());
        choose(spinner, "Portuguese");

        assertEquals("pt", SPUtils.getInstance().getString("selected_app_language"));
        assertEquals("pt", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
    }
}
