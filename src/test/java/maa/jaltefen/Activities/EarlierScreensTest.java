package maa.jaltefen.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import maa.jaltefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The earlier version's screens that the main version has no counterpart for (issue 13). */
@RunWith(RobolectricTestRunner.class)
public class EarlierScreensTest {

    @Test
    public void proButtonOpensTheProAppsStorePage() {
        ProActivity pro = Robolectric.buildActivity(ProActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProActivity.class)).setup().get();
        pro.findViewById(R.id.probutton).performClick();

        Intent store = shadowOf(pro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=maa.jaltefen_pro", store.getDataString());
    }
}
