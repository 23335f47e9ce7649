/*
 * Tests the FCM handling. MyFirebaseMessagingService posts a notification for a notification
 * payload, and tapping it opens MainActivity with the message's extras; for a data-only payload it
 * queues MyWorker; and it logs new tokens. NotificationClickReceiver and MyWorker are also run on
 * their own. Messages are built from string extras and handed to a freshly created service.
 */
package com.gardavo.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.gardavo.MainActivity
import com.gardavo.startProviders
import com.gardavo.waitUntil
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushMessageTest {

    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Before
    fun start() {
        // Runs the Firebase and WorkManager initialisers from the manifest, which the service and
        // WorkManager.getInstance need.
        startProviders()
    }

    private fun receive(vararg extras: Pair<String, String>) {
        val bundle = Bundle()
        extras.forEach { bundle.putString(it.first, it.second) }
        // A new, created service handles each message and is called directly.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(bundle))
    }

    /** MyWorker's work queued so far (WorkManager keeps it for the whole run). */
    private fun queuedMyWorkers(): Int {
        // Runs pending main-looper tasks before the count is read.
        shadowOf(Looper.getMainLooper()).idle()
        // WorkManager tags each request with its worker's class name, so this counts every
        // MyWorker request.
        return WorkManager.getInstance(app).getWorkInfosByTag(MyWorker::class.java.name).get().size
    }

    private fun assertOpensMainActivity(started: Intent, title: String, body: String, messageId: String) {
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // A start from a non-activity context, such as a receiver's, needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals(title, started.getStringExtra("title"))
        assertEquals(body, started.getStringExtra("body"))
        assertEquals(messageId, started.getStringExtra("google.message_id"))
        assertEquals(hashMapOf("order" to "42"), started.getSerializableExtra("pushData"))
    }

    @Test
    fun notificationPayloadPostsANotificationWhoseTapOpensMainActivity() {
        // With these extras, the service posts one notification titled Hi with the text News.
        receive("gcm.n.e" to "1", "gcm.n.title" to "Hi", "gcm.n.body" to "News", "google.message_id" to "m1",
            "order" to "42")

        val posted = notifications.allNotifications.single()
        assertEquals("fcm_default_channel", posted.channelId)
        assertEquals("Hi", posted.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("News", posted.extras.getString(NotificationCompat.EXTRA_TEXT))

        // Android 12 and later start no activity from a notification's broadcast.
        assertTrue(posted.contentIntent.isActivity)
        // The tap must carry the message's title, body and id, with order inside pushData.
        assertOpensMainActivity(shadowOf(posted.contentIntent).savedIntent, "Hi", "News", "m1")
    }

    @Test
    fun aTapOnTheNewerOfTwoMessagesInOneSecondCarriesItsOwnExtras() {
        // Waits until at most half of the current second has passed, so both messages arrive in
        // the same second; at 12.700 s it sleeps until about 13.000 s.
        while (System.currentTimeMillis() % 1000 > 500) Thread.sleep(10)
        receive("gcm.n.e" to "1", "gcm.n.title" to "Hi", "gcm.n.body" to "Old", "google.message_id" to "m1", "order" to "42")
        receive("gcm.n.e" to "1", "gcm.n.title" to "Hi", "gcm.n.body" to "New", "google.message_id" to "m2", "order" to "42")
        // The newer notification's tap must carry New and m2, not the older message's extras.
        assertOpensMainActivity(shadowOf(notifications.allNotifications.last().contentIntent).savedIntent, "Hi", "New", "m2")
    }

    @Test
    fun notificationClickReceiverStartsMainActivityWithRenamedExtras() {
        val tap = Intent(app, NotificationClickReceiver::class.java).putExtra("title", "Hi")
            .putExtra("messageBody", "News").putExtra("messageId", "m1").putExtra("pushData", hashMapOf("order" to "42"))
        // The receiver renames messageBody to body and messageId to google.message_id before
        // starting MainActivity.
        NotificationClickReceiver().onReceive(app, tap)
        assertOpensMainActivity(shadowOf(app).nextStartedActivity, "Hi", "News", "m1")
    }

    @Test
    fun dataPayloadQueuesMyWorkerAndPostsNothing() {
        // Compared with the count taken beforehand, so work from earlier tests does not matter.
        val queued = queuedMyWorkers()
        receive("order" to "42")
        assertTrue(notifications.allNotifications.isEmpty())
        assertEquals(queued + 1, queuedMyWorkers())
    }

    @Test
    fun messageWithoutDataIsHandledAtOnceAndNewTokenIsLogged() {
        val queued = queuedMyWorkers()
        // A notification without other data is handled in the service itself, which logs that the
        // short task is done and queues no MyWorker.
        receive("gcm.n.e" to "1", "gcm.n.title" to "Hi")
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("t1")
        val logged = ShadowLog.getLogsForTag("MyFirebaseMsgService").map { it.msg }
        assertTrue(logged.contains("Short lived task is done."))
        assertTrue(logged.contains("Refreshed token: t1"))
        assertEquals(queued, queuedMyWorkers())
    }

    @Test
    fun myWorkerRunsAndSucceeds() {
        val work = OneTimeWorkRequest.Builder(MyWorker::class.java).build()
        val workManager = WorkManager.getInstance(app)
        workManager.enqueue(work)
        // The worker runs on WorkManager's threads, so the looper is idled until its state is
        // final.
        waitUntil { workManager.getWorkInfoById(work.id).get().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(work.id).get().state)
    }
}
