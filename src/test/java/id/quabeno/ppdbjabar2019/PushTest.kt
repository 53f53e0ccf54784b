/*
 * Checks that a received push message is posted as a system notification with its title, body and
 * channel.
 */
package id.quabeno.ppdbjabar2019

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle

import com.google.firebase.messaging.RemoteMessage

import id.quabeno.ppdbjabar2019.messaging.MyFirebaseMessagingService

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {

    @Test
    fun receivedMessagePostsItsNotification() {
        // Robolectric builds the service, and the test calls its message callback directly without
        // a real delivery.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).get()
        // The gcm.n.* keys are where RemoteMessage looks for its notification title and body.
        val message = Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Pengumuman PPDB")
            putString("gcm.n.body", "Hasil seleksi tahap 1 sudah diumumkan")
        }
        service.onMessageReceived(RemoteMessage(message))

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() requires exactly one posted notification. Its extras must hold the title and
        // text, and it must use the ppdbjabar2019 channel.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Pengumuman PPDB", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Hasil seleksi tahap 1 sudah diumumkan", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("ppdbjabar2019", notification.channelId)
    }
}
