/*
 * Checks three screens by what they start and show. The pro button must launch a market VIEW
 * intent. The tutorial, configured only through its intent extras, must show the zoom hint and
 * finish on its button. The intro, walked with two taps to its last page, must open the home page.
 * A second build of the intro then shows that once completed it forwards to home and finishes
 * without any tap.
 */
package maa.jaltefen.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import maa.jaltefen.R;
import maa.jaltefen.ui.activities.main.HomePageActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.essential.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The earlier version's screens that the main version has no counterpart for. */
@RunWith(RobolectricTestRunner.class)
public class EarlierScreensTest {

    @Test
    public void proButtonOpensTheProAppsStorePage() {
        ProActivity pro = Robolectric.buildActivity(ProActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProActivity.class)).setup().get();
        pro.findViewById(R.id.probutton).performClick();

        // getNextStartedActivity removes and returns the intent the click started; null would mean
        // the button started nothing.
        Intent store = shadowOf(pro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=maa.jaltefen_pro", store.getDataString());
    }

    @Test
    public void zoomTutorialShowsTheZoomHintAndClosesOnGotIt() {
        // As the earlier version's tutorial helper started it: title, video path, description, type.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "zoom.mp4");
        // The "type" extra selects which gesture hint shows: "zoom" must leave the zoom view
        // visible and the swipe view gone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class)
                .putExtra("title", "Zoom")
                .putExtra("path", Uri.fromFile(video).toString())
                .putExtra("description", "Pinch to zoom")
                .putExtra("type", "zoom");
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.zoomGesture).getVisibility());
        assertEquals(View.GONE, tutorial.findViewById(R.id.swipeGesture).getVisibility());
        assertEquals("Pinch to zoom", ((TextView) tutorial.findViewById(R.id.description)).getText().toString());
        tutorial.findViewById(R.id.gotIt).performClick();
        assertTrue(tutorial.isFinishing());
    }

    /** Taps the intro's button that shows this word. */
    private static void tap(IntroActivity intro, String word) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is a case-insensitive containment on displayed text, so the first view whose
        // text includes the word is tapped; get(0) throws when no view matches.
        intro.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void introDoneOpensHomeAndIsShownOnlyOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntroActivity.class);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
        tap(intro, "NEXT");
        tap(intro, "DONE");

        assertEquals(HomePageActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // Same intent, no taps: having been completed once, the intro must hand over to home and
        // finish on its own.
        IntroActivity again = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
