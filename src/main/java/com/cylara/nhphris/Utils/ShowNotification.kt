/*
 * Posts a notification with the given title and message. It plays the default notification sound,
 * shows an empty progress bar and is dismissed when tapped. showNotification calls createChannel
 * before notify, because on Android O and later a notification is posted only once its channel
 * exists.
 */
package com.cylara.nhphris.Utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

public object ShowNotification {


    fun showNotification(context: Context, title: String, message: String) {
        val soundUri =  RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val mBuilder = NotificationCompat.Builder(context, "channelID")
            .setSmallIcon(android.R.drawable.ic_notification_clear_all)
            .setContentTitle(title)
            .setContentText(message)
            .setProgress(100, 0, false)
            .setAutoCancel(true)
            .setSound(soundUri)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createChannel(notificationManager)
        // With a fixed id, each call replaces the notification already shown rather than adding
        // another.
        val notificationId = 1
        notificationManager.notify(notificationId, mBuilder.build())

    }

    fun createChannel(notificationManager: NotificationManager) {
        // Channels exist only from API 26, and older versions ignore the channel ID given to the
        // builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
           return
        }
        val name: CharSequence = "name"
        val description = "Description"
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val mChannel = NotificationChannel("channelID", name, importance)
        mChannel.description = description
        notificationManager.createNotificationChannel(mChannel)
    }

}
