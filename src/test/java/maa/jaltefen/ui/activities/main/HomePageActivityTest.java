/*
 * Robolectric tests cover the splash screen and the home screen. The splash screen must start the
 * home screen and finish itself. For the home screen, each test taps a button, answers the file
 * picker with a small image written to the app cache, and checks the screen that opens next.
 * pickedFile writes that image and pick runs the tap, answer and read sequence. Before each test,
 * a setup step stores a loopback address under backgroundsUrl, so the home screen's background
 * load fails without touching the network.
 */
package maa.jaltefen.ui.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import java.io.File;
import java.io.FileOutputStream;

import maa.jaltefen.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative.ImageCropperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Before
    public void pointBackgroundsAtThisMachine() {
        // Port 9 on loopback: nothing answers, so the background GIF just fails to load.
        SPUtils.getInstance().put("backgroundsUrl", "http://127.0.0.1:9/");
    }

    /**
     * Writes a blank 8×8 ARGB bitmap into the app cache under the given name and returns its file
     * Uri, so the picker's answer points at a real, readable file. The format argument lets a test
     * hand over a PNG where a GIF is expected.
     */
    private static Uri pickedFile(String name, Bitmap.CompressFormat format) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Taps a home button, answers the picker with a file and returns what the screen starts then. */
    private static Intent pick(HomePageActivity home, int buttonId, Uri picked) {
        home.findViewById(buttonId).performClick();
        ShadowActivity shadow = shadowOf(home);
        // The request taken here is passed back to receiveResult, so the picked file arrives as
        // the answer to that same request.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // The picker shows up in the plain started-activities queue as well as the for-result
        // queue. Draining it here means the final call returns only what the screen starts in
        // answer to the file.
        shadow.getNextStartedActivity(); // the picker itself
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Returns null when the screen starts nothing after the result, which
        // gifFiltersTakeOnlyAGif depends on.
        return shadow.getNextStartedActivity();
    }

    @Test
    public void splashOpensHome() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash screen must remove itself from the back stack after handing off.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aPickedPhotoGoesToTheCropperAsTheMainPicture() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        Intent next = pick(home, R.id.dateText, pickedFile("photo.png", Bitmap.CompressFormat.PNG));

        assertEquals(ImageCropperActivity.class.getName(), next.getComponent().getClassName());
        // The cropper receives a file path, not the picked Uri, and a nonzero length shows the
        // picked content was copied into that file first.
        assertTrue(new File(next.getStringExtra("filePath")).length() > 0);
        assertTrue(next.getBooleanExtra("isMainPage", false));
        // The default of 0 tells a missing extra apart from the -1 the home screen sends for a
        // free ratio.
        assertEquals(-1, next.getIntExtra("aspectRatioX", 0));
    }

    @Test
    public void gifFiltersTakeOnlyAGif() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // A PNG given to the sizeText button starts no screen at all.
        assertNull(pick(home, R.id.sizeText, pickedFile("still.png", Bitmap.CompressFormat.PNG)));
        // UtilCode's ToastUtils shows its text in a view of its own.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        // The toast text must be the app's something_wrong string.
        assertEquals(home.getString(R.string.something_wrong), message.getText().toString());
    }
}
