/*
 * Turns each incoming push message into a system notification built from the message's
 * notification title and body. On Android O and later it first creates or updates the
 * "ppdbjabar2019" channel, and the builder posts to that same channel id, so the two strings must
 * stay equal. Every notification is posted with id 1, so a new message replaces the one already
 * shown instead of adding another.
 */
package id.quabeno.ppdbjabar2019.messaging

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import id.quabeno.ppdbjabar2019.R

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        /**
         * The Notification Channels
         */
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26; on older devices the sound, vibration and
        // defaults set on the builder below apply instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                    NotificationChannel("ppdbjabar2019", "PPDB JABAR 2019", NotificationManager.IMPORTANCE_HIGH)
            // The channel description comes from the body of the message being handled; it is null
            // when the message carries no notification payload.
            channel.description = remoteMessage.notification?.body
            channel.enableLights(true)
            channel.lightColor = Color.RED
            // The pattern alternates off and on durations in milliseconds: start at once, vibrate
            // 1000, pause 500, vibrate 1000.
            channel.vibrationPattern = longArrayOf(0, 1000, 500, 1000)
            channel.enableVibration(true)
            notificationManager.createNotificationChannel(channel)
        }

        notificationManager.let {
            val notification =
                NotificationCompat.Builder(this,
                    "ppdbjabar2019"
                )
            notification.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setStyle(NotificationCompat.BigTextStyle())
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setSmallIcon(R.drawable.icon)
                .setVibrate(longArrayOf(0, 1000, 500, 1000))
                .setContentTitle(remoteMessage.notification?.title)
                .setContentText(remoteMessage.notification?.body)
                .setContentInfo("Information")

            it.notify(1, notification.build())
        }
    }
}
