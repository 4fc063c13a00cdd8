/*
 * Keeps this service running in the foreground behind an ongoing, silent notification titled
 * "正在录音中"; tapping it reopens NoteVoiceActivity with the extra "is_form_notify" set to true.
 * onCreate fetches the notification manager, builds the notification once, posts it under id 1 and
 * promotes the service to the foreground with that same id.
 */
package ej.easyfone.easynote.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import ej.easyjoy.easynote.cn.R
import ej.xnote.ui.easynote.home.NoteVoiceActivity

class LiveService : Service() {

    private var notificationManager: NotificationManager? = null
    private var notification: Notification? = null
    private var notificationBuilder: NotificationCompat.Builder? = null


    override fun onCreate() {
        super.onCreate()
        if (notificationManager == null) {
            notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        // 初始化通知
        if (notificationBuilder == null && notification == null) {
            // SINGLE_TOP reuses NoteVoiceActivity when it is already on top instead of stacking a
            // second copy, and FLAG_UPDATE_CURRENT swaps new extras into any existing
            // PendingIntent with request code 0.
            val intent = Intent(this, NoteVoiceActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("is_form_notify", true)
            val pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // android8.0以上设置通道
                val channel = NotificationChannel(
                    "channel_id",
                    "channel_name",
                    NotificationManager.IMPORTANCE_HIGH
                )
                // A null sound keeps the HIGH-importance channel silent; a channel's settings
                // cannot be changed by code once it has been created, so later edits here only
                // reach fresh installs.
                channel.setSound(null, null)
                notificationManager!!.createNotificationChannel(channel)
                notificationBuilder = NotificationCompat.Builder(this, "channel_id")
            } else {
                notificationBuilder = NotificationCompat.Builder(this)
            }
            notificationBuilder!!.setContentTitle("正在录音中")
            notificationBuilder!!.setSmallIcon(R.mipmap.notify_icon)
            notificationBuilder!!.setContentIntent(pendingIntent)
            notificationBuilder!!.setContentText("")
            notificationBuilder!!.setWhen(System.currentTimeMillis())
            notificationBuilder!!.setOngoing(true)
            notificationBuilder!!.setAutoCancel(false)
            notificationBuilder!!.setOnlyAlertOnce(true)
            notificationBuilder!!.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            // Priority only takes effect below Android 8; from Android 8 on, the channel's
            // importance applies instead.
            notificationBuilder!!.setPriority(Notification.PRIORITY_MIN)
            notification = notificationBuilder!!.build()
            notificationManager!!.notify(1, notification!!)
            // Uses the same id 1 as the notify call above, so the foreground notification replaces
            // the posted one rather than adding a second entry.
            startForeground(1, notification!!)
        } else {
            if (notificationBuilder != null && notification != null) {
                notificationBuilder!!.setContentText("time")
                notificationManager!!.notify(1, notificationBuilder!!.build())
            }
        }
    }


    /**
     * Returning null refuses binding, so the service can only be started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return  null
    }
}
