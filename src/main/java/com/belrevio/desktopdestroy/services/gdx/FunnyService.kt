/*
 * Runs the app's screen effects as a started, unbound service: each start intent carries a
 * "TYPE_ACTION" extra naming an effect, and dispatchAction turns that string into one call on the
 * shared GdxActivityManager. The broken-screen effect also puts the service in the foreground with
 * a notification. Tapping that notification sends this service a stop intent, which opens the main
 * activity and calls stopSelf. onDestroy then removes the notification and releases the manager.
 * Intents without the extra are ignored, and so are intents with any non-empty action other than
 * the stop action.
 */
package com.belrevio.desktopdestroy.services.gdx

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.gdx.utils.GdxActivityManager

class FunnyService : Service() {


    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        removeNotification()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // With no intent there is nothing to read, so the request is dropped.
        if(intent == null){
            return START_NOT_STICKY
        }

        val action = intent.action

        // Both branches below need this extra, so a stop action without it does nothing. The
        // notification's stop intent sets the extra to its own action so that it passes this
        // check.
        val funnyAction = intent.getStringExtra("TYPE_ACTION")

        if(funnyAction != null){
            // A missing or empty action marks a plain effect request from the app, and only that
            // kind of request is dispatched.
            if (TextUtils.isEmpty(action)) {
                dispatchAction(funnyAction)
            } else if ("com.belrevio.desktopdestroy.STOPSERVICE" == action) {
                //停止服务
                GdxActivityManager.create().openMainActivity(applicationContext)
                // stopSelf leads to onDestroy, which clears the foreground notification and
                // releases the manager.
                stopSelf()
            }
        }


        // The service is not recreated after its process is killed, so a running effect does not
        // come back on its own.
        return START_NOT_STICKY
    }


    /**
     * Any active session is destroyed first, so a new effect never stacks on an old one. Each
     * known string maps to exactly one manager call, and an unknown string causes only that
     * teardown. BROKEN_SCREEN is the only branch that posts the stop notification.
     */
    fun dispatchAction(funnyAction: String) {
        if (GdxActivityManager.create().isActive()) {
            GdxActivityManager.create().destroy(applicationContext)
        }



        if ("com.belrevio.desktopdestroy.FIRESCREEN" == funnyAction) {

            GdxActivityManager.create().exitToFireScreen(applicationContext)


        } else if ("com.belrevio.desktopdestroy.ELECTRIC_SCREEN" == funnyAction) {
            //电屏

            GdxActivityManager.create().startFireScreen(applicationContext)

        } else if ("com.belrevio.desktopdestroy.BROKEN_SCREEN" == funnyAction) {
            //碎裂屏幕
            GdxActivityManager.create().attachGdxView(applicationContext)

            showNotification()

        } else if ("com.belrevio.desktopdestroy.BROKEN_TOUCH" == funnyAction) {
            //碎裂触屏
            GdxActivityManager.create().openFireScreen(applicationContext)
        } else if ("com.belrevio.desktopdestroy.HACKER" == funnyAction) {

            GdxActivityManager.create().restartFireScreen(applicationContext)
        } else if ("com.belrevio.desktopdestroy.DOGS" == funnyAction) {
            //小狗
            GdxActivityManager.create().showFireScreen(applicationContext)
        } else if ("com.belrevio.desktopdestroy.DANMU" == funnyAction) {
            //弹幕
            GdxActivityManager.create().launchFireScreen(applicationContext)
        }

    }


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * The manager is released before the notification goes away. Exceptions are only logged, so
     * onDestroy still reaches super.onDestroy even if the service never went foreground.
     */
    fun removeNotification() {

        releaseManager()

        try {

            stopForeground(true)

            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.run {
                // Id 1000 is the same id that showNotification passes to startForeground and
                // notify.
                cancel(1000)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun showNotification() {


        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.run {
            val appName = resources.getString(R.string.app_name)
            val contentText = resources.getString(R.string.notify_broken_msg)

            // From API 26 (O) on, a notification must name a channel, so the channel is registered
            // before the builder that refers to its id.
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                val id = "fire_service_exit"
                val name = resources.getString(R.string.exit)
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel = NotificationChannel(id, name, importance)
                channel.description = contentText
                channel.enableLights(false)
                channel.lightColor = Color.RED
                channel.enableVibration(false)
                channel.setShowBadge(false)

                this.createNotificationChannel(channel)

                NotificationCompat.Builder(applicationContext, id)
            } else {

                NotificationCompat.Builder(applicationContext)
            }


            builder.setSmallIcon(R.drawable.ic_icon_game)
            builder.setContentTitle(appName)
            builder.setContentText(contentText)
            builder.setAutoCancel(true)
            builder.setDefaults(Notification.FLAG_AUTO_CANCEL)
            // Because the notification is ongoing, the user cannot swipe it away, so tapping it is
            // the way to stop the effect.
            builder.setOngoing(true)


            // The intent carries both the stop action and the TYPE_ACTION extra, which together
            // send onStartCommand into its stop branch.
            val stopServiceIntent = Intent(this@FunnyService, FunnyService::class.java)
            stopServiceIntent.action = "com.belrevio.desktopdestroy.STOPSERVICE"
            stopServiceIntent.putExtra("TYPE_ACTION", stopServiceIntent.action)

            val stopServicePendingIntent = PendingIntent.getService(this@FunnyService, 0, stopServiceIntent, 0)
            builder.setContentIntent(stopServicePendingIntent)


            val notification = builder.build()

            try {
                // If this throws, the error is only logged and the service keeps running without
                // the foreground notification.
                startForeground(1000, notification)
                notify(1000, notification)
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }


    }


    /**
     * Unlike dispatchAction, this calls destroy without checking isActive first.
     */
    fun releaseManager() {
        GdxActivityManager.create().destroy(applicationContext)
    }

}
