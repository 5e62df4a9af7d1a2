/*
 * Receives push-SDK callbacks and turns them into local effects. The client id is saved to shared
 * preferences. A transmitted payload is parsed as JSON into TransmissionEntity, and its type picks
 * the path: type 1 builds and posts a status-bar notification, types 5 and 8 post EventProxy
 * events, and any other type or an empty payload only triggers notifyNewMessage. Both transmitted
 * and notification messages raise the in-memory badgeCount and push it to the launcher through
 * setBadgeCount. All counters live in this service instance's fields.
 */
package com.torvelia.jihe.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.app.NotificationCompat
import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.torvelia.base.event.ChatEvent
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.FollowContentChangeEvent
import com.torvelia.base.event.MessageEvent
import com.torvelia.base.event.UserStatusEvent
import com.torvelia.base.getRunningActivity
import com.torvelia.base.getRunningActivityName
import com.torvelia.base.setBadgeCount
import com.torvelia.data.manager.DeviceInfoMgr
import com.torvelia.data.model.bean.TransmissionEntity
import com.torvelia.jihe.activity.JHomeActivity

class JWGetuiIntentService : GTIntentService() {
    private var notificationClicked = false
    /**
     * Running badge total. Each transmitted message and each arrived notification adds one. A
     * click sets the launcher badge to 0 but leaves this field unchanged, so the next arrival
     * shows the old total plus one.
     */
    private var badgeCount = 0
    /**
     * Each type-1 message bumps this twice: first for the PendingIntent request code, then for the
     * notification id. From 0, that gives code 1 and id 2, then 3 and 4. Distinct ids keep earlier
     * notifications from being replaced.
     */
    private var type = 0
    private var lastPayload = ""
    /**
     * The same id is used both to create the channel and to build the notification on API 26+, so
     * the two must match.
     */
    private var channelId = "jihenotify"
    private var channelName = "激核通知"

    override fun onReceiveServicePid(context: Context?, pid: Int) {
    }

    override fun onReceiveClientId(context: Context?, clientid: String?) {
        // Only a non-empty client id is stored, under "push_cid".
        if (!TextUtils.isEmpty(clientid)) {
            val sp = SPUtils.getInstance()
            sp.put("push_cid", clientid!!)
        }
    }

    @RequiresApi(26)
    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        // The !! makes a null msg or payload throw before any parsing.
        lastPayload = String(msg?.payload!!)
        val data = String(msg?.payload!!)
        if (!TextUtils.isEmpty(data)) {
            val entity = Gson().fromJson(data, TransmissionEntity::class.java)
            // The entity's type field decides which of the four branches runs.
            if (entity.type == 1) {
                val title = entity.title
                val body = entity.body
                val notificationManager = context?.
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // On API 26+, a notification needs its channel to exist before notify is called.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notificationChannel = NotificationChannel(
                        channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_HIGH
                    )
                    notificationManager.createNotificationChannel(notificationChannel)
                }


                //创建状态栏通知
                val builder = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                    NotificationCompat.Builder(context,channelId)
                }else{
                    NotificationCompat.Builder(context)
                }
                //设置状态栏小图标
                builder.setSmallIcon(getSmallIconRes())
                    .setAutoCancel(true)
                    .setContentTitle(if(TextUtils.isEmpty(title)) "激核" else title)
                    .setContentText(body)
                //设置响铃
                if(entity.isIs_ring){
                    builder.setDefaults(Notification.DEFAULT_SOUND)
                }

                val homeIntent = Intent()
                // The target activity and payload extra are set only when JHomeActivity is on top
                // or the running activity belongs to a home launcher. Otherwise the PendingIntent
                // wraps an Intent with no component.
                if (isJHomeTop() || isDefaultHomeApp()){
                    //点击通知跳转
                    homeIntent.setClass(context,JHomeActivity::class.java)
                    homeIntent.putExtra("transmission",data)
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                type++
                val pendingIntent = PendingIntent.getActivity(context, type,homeIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                builder.setContentIntent(pendingIntent)
                val notification=builder.build()
                type++
                notificationManager.notify(type,notification)

                // A type-1 message also plays the optional ringtone, sets the new-message flag and
                // posts MessageEvent.
                notifyNewMessage()
                //聊天
                if(entity.notice_type == 6){
                    EventProxy.post(ChatEvent(entity.params?.chat_info))
                }
            } else if (entity.type == 5) {
                EventProxy.post(UserStatusEvent())
            }else if (entity.type == 8) {
                EventProxy.post(FollowContentChangeEvent())
            }else{
                notifyNewMessage()
            }
        }else{
            notifyNewMessage()
        }
        // This runs for every transmitted message, whatever its type and even when the payload is
        // empty.
        badgeCount++
        setBadgeCount(this@JWGetuiIntentService,badgeCount)
    }

    /**
     * Plays the default notification ringtone only when DeviceInfoMgr's sound switch equals "1".
     * It then always sets "has_new_message" and posts MessageEvent. Any exception is printed and
     * swallowed, so it never escapes the push callback.
     */
    fun notifyNewMessage() {
        try {
            if (DeviceInfoMgr.getSwitchSound() == "1") {
                val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val rt = RingtoneManager.getRingtone(applicationContext, uri)
                rt.play()
            }
            SPUtils.getInstance().put("has_new_message", true)
            EventProxy.post(MessageEvent())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onReceiveOnlineState(p0: Context?, p1: Boolean) {

    }

    override fun onReceiveCommandResult(p0: Context?, p1: GTCmdMessage?) {

    }

    override fun onNotificationMessageArrived(context: Context?, msg: GTNotificationMessage?) {
        badgeCount++
        setBadgeCount(this@JWGetuiIntentService,badgeCount)
    }

    override fun onNotificationMessageClicked(context: Context?, msg: GTNotificationMessage?) {
        notificationClicked = true
        // Clears the launcher badge to 0; badgeCount itself is not reset.
        setBadgeCount(this@JWGetuiIntentService,0)
    }

    /**
     * 通知栏小图标资源 id
     */
    fun getSmallIconRes(): Int{
        // Both branches return the same resource id literal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            return 2130903049
        } else {
            return 2130903049
        }
    }


    /**
     * True when the running activity's class name equals JHomeActivity's fully qualified name.
     */
    private fun isJHomeTop() =
        TextUtils.equals(JHomeActivity::class.java.name, getRunningActivityName(this@JWGetuiIntentService))

    /**
     * 获取属于桌面的应用包名
     */
    private fun getHomeLauncherPackages(): List<String> {
        // Collects the package of every activity that resolves MAIN plus HOME with
        // MATCH_DEFAULT_ONLY. A package with several such activities appears more than once.
        val homeList = arrayListOf<String>()
        val mPackageManager = this@JWGetuiIntentService.packageManager
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        val resolveInfo = mPackageManager.
            queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        for (ri in resolveInfo) {
            homeList.add(ri.activityInfo.packageName)
        }
        return homeList
    }

    /**
     * 是否是默认桌面应用
     */
    private  fun isDefaultHomeApp():Boolean{
        // True when the currently running activity comes from a launcher package, meaning the user
        // is on a home screen.
        val pkgName=getRunningActivity(this@JWGetuiIntentService).packageName
        return getHomeLauncherPackages().contains(pkgName)
    }
}
