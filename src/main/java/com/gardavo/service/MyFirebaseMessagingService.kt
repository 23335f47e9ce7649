package com.gardavo.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.gardavo.MainActivity
import com.gardavo.R
import java.util.HashMap

class MyFirebaseMessagingService : FirebaseMessagingService() {
  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    Log.d(TAG, "From: ${remoteMessage.from}")

    // Check if message contains a data payload.
    if (remoteMessage.data.isNotEmpty()) {
      Log.d(TAG, "Message data payload: ${remoteMessage.data}")
      // A data payload is handed on to MyWorker; a message without one is handled at once.
      scheduleJob()
    } else {
      handleNow()
    }

    // Check if message contains a notification payload.
    remoteMessage.notification?.let {
      // Only messages with a notification payload produce a notification here.
      sendNotification(it.title,it.body,remoteMessage.messageId,remoteMessage)

    }
  }

  /**
   * Called when the FCM registration token is generated or updated.
   */
  override fun onNewToken(token: String) {
    Log.d(TAG, "Refreshed token: $token")
    // The token is only logged. No server receives it.
    sendRegistrationToServer(token)
  }

  /**
   * Schedule async work using WorkManager.
   */
  private fun scheduleJob() {
    val work = OneTimeWorkRequest.Builder(MyWorker::class.java).build()
    // Queues one single run of MyWorker.
    WorkManager.getInstance(this).beginWith(work).enqueue()
  }

  /**
   * Logs completion of a short-lived task.
   */
  private fun handleNow() {
    Log.d(TAG, "Short lived task is done.")
  }

  /**
   * Only logs the token; nothing is sent to a server.
   *
   * @param token The new token.
   */
  private fun sendRegistrationToServer(token: String?) {
    Log.d(TAG, "sendRegistrationTokenToServer($token)")
  }

  /**
   * Create and show a simple notification containing the received FCM message.

   * @param messageBody FCM message body received.
   */
  fun sendNotification(title: String?, messageBody: String?,messageId:String?,remoteMessage: RemoteMessage?) {
    val intent = Intent(applicationContext, NotificationClickReceiver::class.java)
      remoteMessage?.let {
        // The data map is copied into a HashMap, which is Serializable and can be carried as an
        // intent extra.
        intent.putExtra("pushData",HashMap(it.data))

      }
    intent.putExtra("title",title)
    intent.putExtra("messageBody",messageBody)
    intent.putExtra("messageId",messageId)
    // Seconds since epoch truncated to Int, for example 1234567890123 ms gives 1234567890. It
    // serves as both the request code and the notification ID, so a message in the same second
    // replaces the earlier notification.
    val requestID = (System.currentTimeMillis() / 1000).toInt()

    // Immutable activity PendingIntent on Android 12+, one-shot broadcast below; either updates the
    // extras of the earlier one of the same second.
    val pendingIntent= if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
      // Android 12 and later require an explicit mutability flag on every PendingIntent, and start
      // no activity from a notification's broadcast: the tap opens MainActivity directly, with the
      // extras that NotificationClickReceiver would pass on.
      val open = Intent(applicationContext, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .putExtra("title",title).putExtra("body",messageBody).putExtra("google.message_id",messageId)
        .putExtra("pushData",intent.getSerializableExtra("pushData"))
      PendingIntent.getActivity(applicationContext,requestID,open,PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }else{
      PendingIntent.getBroadcast(applicationContext,requestID,intent,PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    val channelId = getString(R.string.default_notification_channel_id)
    val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    val notificationBuilder = NotificationCompat.Builder(this, channelId)
        .setSmallIcon(R.mipmap.logo)
        .setContentTitle(title)
        .setContentText(messageBody)
        .setAutoCancel(true)
        .setSound(defaultSoundUri)
        .setContentIntent(pendingIntent)

    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // Since android Oreo notification channel is needed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val channel = NotificationChannel(
          channelId,
          "Channel human readable title",
          NotificationManager.IMPORTANCE_DEFAULT)
      // Creating a channel that already exists keeps the settings the user changed, so calling
      // this per message is harmless.
      notificationManager.createNotificationChannel(channel)
    }

    notificationManager.notify(requestID /* ID of notification */, notificationBuilder.build())
  }

  companion object {

    private const val TAG = "MyFirebaseMsgService"
  }
}
