/*
 * Checks that the push-message service turns a data-only remote message into a visible
 * notification that opens the home page. The service is built and created under Robolectric, given
 * a message carrying title and message keys, and the posted notification is then read back through
 * the shadow notification manager, down to the activity its content intent would start.
 */
package app.jaltefen.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import maa.jaltefen.ui.activities.main.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseServiceTest {

    @Test
    public void aPushMessagePostsANotificationThatOpensHome() {
        // create() runs the service's onCreate, so it has a context before the message arrives.
        FirebaseService service = Robolectric.buildService(FirebaseService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("title", "New effects")
                .addData("message", "Ten new filters are here").build());

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) expects the message to have posted at least one notification; with none the list
        // is empty and this throws.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New effects", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Ten new filters are here", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomePageActivity.class.getName(), opens.getComponent().getClassName());
    }
}
