/*
 * Posts a blank notification that carries a launcher badge count, with the work done on the
 * IntentService worker thread. onCreate must set up the NotificationManager before onHandleIntent
 * uses it. Each positive badgeCount cancels the previous notification, moves to a new id,
 * registers the channel on O and later, and lets ShortcutBadger attach the count before posting.
 */
package com.torvelia.base.service

import android.annotation.TargetApi
import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import com.torvelia.base.R
import me.leolin.shortcutbadger.ShortcutBadger

class ShortcutBadgeIntentService:IntentService("ShortcutBadgeIntentService") {

    companion object {
        /**
         * This id is shared by all service instances in the process and holds the id of the last
         * posted notification, so the next request can cancel it before moving on.
         */
        private var notificationId:Int = 0
    }

    private lateinit var mNotificationManager:NotificationManager


    override fun onHandleIntent(intent: Intent?) {
        if (intent == null)
            return
        val badgeCount = intent.getIntExtra("badgeCount",0)
        // A missing extra defaults to 0, so zero or negative counts post nothing and leave any
        // earlier badge notification in place.
        if (badgeCount > 0){
            mNotificationManager.cancel(notificationId)
            notificationId++
            val builder = Notification.Builder(applicationContext).setContentTitle("")
                .setContentText("")
                .setSmallIcon(R.mipmap.Wz)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                createNotificationChannel()
                builder.setChannelId("com.jihe.shortcutbadger")
            }

            val noti = builder.build()
            ShortcutBadger.applyNotification(applicationContext,noti,badgeCount)
            mNotificationManager.notify(notificationId,noti)
        }

    }

    override fun onCreate() {
        super.onCreate()
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        val name = "ShortcutBadger"
        val channel = NotificationChannel("com.jihe.shortcutbadger", name
            , NotificationManager.IMPORTANCE_DEFAULT)
        mNotificationManager.createNotificationChannel(channel)

    }


}
