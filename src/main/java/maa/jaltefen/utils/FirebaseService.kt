package maa.jaltefen.utils

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.M
import android.os.Build.VERSION_CODES.S

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import kotlin.random.Random

import maa.jaltefen.R
import maa.jaltefen.ui.activities.HomePageActivity

import resutil.ColorResolver
import resutil.StringResolver

class FirebaseService : FirebaseMessagingService() {

    //below stores the token for the device in preferences
    //this token is associated to the app and installation on specific device
    //token is a device identifier, metaphorically like a phone number or an email address, which message can be sent to
    companion object{
        private var preferences: SharedPreferences? = null

        fun getPreferences(): SharedPreferences? {
            return FirebaseService.preferences
        }

        /**
         * If preferences is null, the token is silently not stored.
         */
        fun saveToken(string: String?) {
            getPreferences()?.edit()?.putString("token", string)?.apply()
        }
    }


    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(notificationManager: NotificationManager) {
        //importance determines if have sound
        val importance = NotificationManager.IMPORTANCE_HIGH

        @SuppressLint("StringFormatInvalid")
        val channel = NotificationChannel(StringResolver.getString(R.string.default_notification_channel_id), "channelName", importance).apply {
            description = "My channel description"
            enableLights(true)
            lightColor = Color.GREEN
        }

        notificationManager.createNotificationChannel(channel)
    }


    private fun pendingIntentFlags(isMutable: Boolean): Int {
        // FLAG_MUTABLE exists only from S, so a mutable request below S falls through to
        // FLAG_UPDATE_CURRENT alone. FLAG_IMMUTABLE is allowed from M.
        return if (isMutable && SDK_INT >= S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else if (!isMutable && SDK_INT >= M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

    /**
     * handles data or notification messages on app in foreground
     */
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        val resultIntent = Intent(this, HomePageActivity::class.java)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        //need ID, so can update existing notification or replace if need
        val notificationID = Random.nextInt()

        // Creating a channel that already exists leaves its importance unchanged, so calling this
        // on every message is harmless but cannot change settings later.
        if (SDK_INT >= Build.VERSION_CODES.O) {createNotificationChannel(notificationManager)}

        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        //Pending Intent waits, holds Intent, goes on if time right, if not, doesn't
        val resultPendingIntent = PendingIntent.getActivity(applicationContext, notificationID, resultIntent, pendingIntentFlags(true))
        // The channel ID must match the one used in createNotificationChannel, or the notification
        // is not shown on O and above.
        val builder = NotificationCompat.Builder(this, StringResolver.getString(R.string.default_notification_channel_id))
            .setContentTitle(message.data["title"])
            .setContentText(message.data["message"])
            .setStyle(NotificationCompat.BigTextStyle().bigText(message.data["message"]))
            .setColor(ColorResolver.getColor(R.color.pinko))
            .setSmallIcon(R.drawable.small_circle_icon)
            .setAutoCancel(true)
            .setContentIntent(resultPendingIntent)

        val notification = builder.build()
        notificationManager.notify(notificationID, notification)
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        preferences = applicationContext.getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)
        saveToken(newToken)
    }
}
