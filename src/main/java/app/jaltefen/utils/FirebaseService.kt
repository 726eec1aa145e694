/*
 * Receives Firebase Cloud Messaging pushes, shows each one as a high-importance notification that
 * opens HomePageActivity, and stores refreshed registration tokens. onCreate must run before
 * saveToken has any effect, because it fills the companion's preferences reference that onNewToken
 * writes through. onMessageReceived reads "title" and "message" from the data payload, makes sure
 * the channel exists on API 26 and up, and posts the notification under a random id.
 */
package app.jaltefen.utils

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.preference.PreferenceManager

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import kotlin.random.Random

import maa.vaporwave_editor_glitch_vhs_trippy.R
import maa.jaltefen.ui.activities.main.HomePageActivity

class FirebaseService : FirebaseMessagingService() {
    companion object {
        /**
         * Held in the companion so saveToken can be called without a service instance. It stays
         * null until onCreate runs, and while it is null saveToken does nothing.
         */
        private var prefs: SharedPreferences? = null

        fun getPreferences() : SharedPreferences? {
            return prefs
        }

        fun saveToken(token: String) {
            getPreferences()?.edit()?.putString("token", token)?.apply()
        }
    }

    /**
     * The channel id is the resource id of app_name turned into text, not the string it names; the
     * builder below uses the same expression, which ties each notification to this channel. This
     * runs on every message, and creating a channel with an existing id updates its name and
     * description rather than adding a second channel.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel(notificationManager: NotificationManager) {
        val name = "channelName"
        val description = "My channel description"
        val importance = NotificationManager.IMPORTANCE_HIGH

        // Create the NotificationChannel
        val mChannel = NotificationChannel(R.string.app_name.toString(), name, importance)
        mChannel.description = description
        mChannel.enableLights(true)
        mChannel.lightColor = Color.GREEN

        notificationManager.createNotificationChannel(mChannel)
    }

    /**
     * Mutable is requested only from API 31 (S) on and immutable only from API 23 (M) on;
     * otherwise the result is just FLAG_UPDATE_CURRENT. For example, mutable=true on API 30
     * matches neither branch and yields FLAG_UPDATE_CURRENT alone.
     */
    private fun getPendingIntentFlags(mutable: Boolean): Int {
        return when {
            mutable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            !mutable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else -> PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        val intent = Intent(this, HomePageActivity::class.java)
        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Serves as both the notification id and the PendingIntent request code, so each message
        // gets its own notification and its own PendingIntent rather than replacing the previous
        // one.
        val notificationId = Random.nextInt()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(mNotificationManager)
        }

        // When the notification is tapped, this finishes any activities above an existing
        // HomePageActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent = PendingIntent.getActivity(applicationContext,notificationId,intent,getPendingIntentFlags(true))
        // A missing "title" or "message" key yields null text. Auto-cancel removes the
        // notification once it is tapped.
        val notification = NotificationCompat.Builder(this, R.string.app_name.toString())
            .setContentTitle(message.data["title"])
            .setContentText(message.data["message"])
            .setStyle(NotificationCompat.BigTextStyle().bigText(message.data["message"]))
            .setColor(ContextCompat.getColor(this, R.color.black))
            .setSmallIcon(R.drawable.ic_notification)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        mNotificationManager.notify(notificationId, notification)
    }

    override fun onCreate() {
        super.onCreate()
        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
    }

    /**
     * Tokens are stored in the default shared preferences under the key "token".
     */
    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        saveToken(newToken)
    }


}
