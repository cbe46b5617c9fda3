/*
 * Runs a started service that covers the screen with a transparent overlay window and turns the
 * first tap on it into a "cracked screen" effect. The start action reads a drawable id from the
 * "crack_item" extra, inflates the overlay and adds it through the WindowManager. The first
 * ACTION_DOWN on the image sets that drawable as the background, vibrates, plays a sound and makes
 * the service foreground. Tapping the notification sends the stop action back here, which opens
 * the splash screen and tears everything down. windowManager, viewGroup, layoutParam and
 * overlayImage are shared by every step, and removeOverlay clears them before a new overlay is
 * built.
 */
package com.belrevio.desktopdestroy.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PixelFormat
import android.media.MediaPlayer
import android.os.Build
import android.os.IBinder
import android.os.Vibrator
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.ui.component.main.home.MainActivity
import com.belrevio.desktopdestroy.ui.component.splashscreen.SplashActivity
import com.belrevio.desktopdestroy.utils.SystemUtils

class CrackScreenService : Service() {
    private var windowManager: WindowManager? = null
    lateinit var viewGroup: ViewGroup
    lateinit var layoutParam: WindowManager.LayoutParams
    private var overlayImage: ImageView? = null
    /**
     * Drawable resource id from the "crack_item" extra, applied as the overlay background; 0 means
     * no background is set.
     */
    private var crackItem = 0

    private val effectRunnable =
        Runnable { showCrackEffect(this@CrackScreenService) }

    override fun onBind(intent: Intent): IBinder {
        TODO("not implemented")
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.run {
            when (action) {
                "ACTION_START_FOREGROUND_SERVICE" -> {

                    crackItem = this.getIntExtra("crack_item", 0)
                    // Drops any overlay left by an earlier start. On the first start windowManager
                    // is still null, so removeOverlayView returns before it reads the
                    // uninitialized viewGroup.
                    removeOverlay()

                    viewGroup = View.inflate(this@CrackScreenService, R.layout.layout_overlay_crack_screen,null) as ViewGroup
                    overlayImage = viewGroup.findViewById<View>(R.id.overlayImage) as ImageView

                    layoutParam = WindowManager.LayoutParams()
                    // From API 26 an overlay over other apps must use TYPE_APPLICATION_OVERLAY;
                    // TYPE_SYSTEM_ALERT is used on older releases.
                    layoutParam.type =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                    layoutParam.format = PixelFormat.TRANSPARENT
                    // NOT_FOCUSABLE leaves key input with the app underneath, and LAYOUT_NO_LIMITS
                    // lets the window extend past the screen edges that the oversized width and
                    // height reach.
                    layoutParam.flags =
                        (WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                                or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    layoutParam.x = 0
                    layoutParam.y = 0
                    layoutParam.gravity = Gravity.START or Gravity.TOP

                    // The window is made larger than the display so no edge stays uncovered. On a
                    // 1080x2280 screen with a 63 px status bar it is 1130 x 2543 px.
                    layoutParam.width =
                        SystemUtils.getScreenWidth(this@CrackScreenService) + 50
                    layoutParam.height =
                        (resources.displayMetrics.heightPixels + 200) + resources.getDimensionPixelOffset(
                            resources.getIdentifier("status_bar_height", "dimen", "android")
                        )
                    layoutParam.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                    // If addView throws, for example without overlay permission, the service asks
                    // to stop itself.
                    try {
                        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        windowManager!!.addView(viewGroup, layoutParam)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        stopSelf()
                    }

                    // Returning true consumes every touch, so nothing under the overlay gets input
                    // until disableTouch runs.
                    overlayImage?.setOnTouchListener(object : View.OnTouchListener {
                        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                            // The effect sets only the background and never the image drawable, so
                            // this check stays true. The single run comes from removing the
                            // listener and making the window untouchable after the first
                            // ACTION_DOWN.
                            if (this@CrackScreenService.isImageEmpty()) {
                                if (event?.action == MotionEvent.ACTION_DOWN) {
                                    showCrackEffect(this@CrackScreenService)
                                    getImageView()!!.setOnTouchListener(null)
                                    disableTouch()
                                }
                            }
                            return true
                        }
                    })
                }
                "ACTION_STOP_FOREGROUND_SERVICE" -> {
                    // The splash activity is started before shutdown removes the overlay.
                    openSplashActivity()
                    shutdown()
                }
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun startOreoForeground(channelId: String, channelName: String) {
        val resultIntent = Intent(this, MainActivity::class.java)
        TaskStackBuilder.create(this).run {
            addNextIntentWithParentStack(resultIntent)
        }

        val stopIntent = Intent(this, CrackScreenService::class.java)
        stopIntent.action =
            "ACTION_STOP_FOREGROUND_SERVICE"
        // This PendingIntent delivers the stop action back to onStartCommand when the notification
        // is tapped.
        val stopPendingIntent: PendingIntent = PendingIntent.getService(this, 0, stopIntent, 0)

        // Creating a channel whose id already exists does not make a second channel, so each call
        // can safely repeat this.
        val chan = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
        chan.lightColor = Color.BLUE
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(chan)

        val builder = NotificationCompat.Builder(this, channelId)
        val notification = builder
            .setOngoing(true).setWhen(System.currentTimeMillis())
            .setSmallIcon(R.drawable.ic_notification_small)
            .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.drawable.ic_icon_game))
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.notify_broken_msg))
            .setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setContentIntent(stopPendingIntent).build()

        // The notification is posted with id 1 and then given to startForeground under the same
        // id, so only one notification is shown.
        NotificationManagerCompat.from(this).notify(
            1,
            builder.build()
        )
        startForeground(1, notification)
    }

    /**
     * After this, overlayImage is null, so isImageEmpty returns true and getImageView returns
     * null.
     */
    private fun clearImage() {
        try {
            if (overlayImage != null) {
                overlayImage!!.setImageDrawable(null)
                overlayImage!!.removeCallbacks(effectRunnable)
                overlayImage = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true when there is no overlay view or the view has no image drawable. A background
     * set with setBackgroundResource does not count.
     */
    private fun isImageEmpty(): Boolean {
        return !(overlayImage != null && overlayImage!!.drawable != null)
    }

    /**
     * Vibrates for 100 ms and starts the sound. The player frees itself in its completion
     * listener, so nothing here holds on to it.
     */
    private fun showCrackEffect(service: CrackScreenService) {
        try {
            if (service.isImageEmpty()) {
                if (service.overlayImage != null && service.crackItem != 0) {
                    //If show screen cracked
                    service.overlayImage!!.setBackgroundResource(service.crackItem)
                }

                (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(
                    100
                )
                val mPlayer: MediaPlayer =
                    MediaPlayer.create(
                        this,
                        R.raw.broken_screen
                    )
                mPlayer.start()
                mPlayer.setOnCompletionListener {
                    mPlayer.reset()
                    mPlayer.release()
                }
                // The service becomes foreground only on this first tap, not when the overlay is
                // added.
                startForegroundNotification()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun openSplashActivity() {
        val open = Intent(this, SplashActivity::class.java)
        // NEW_TASK is required when starting an activity from a non-activity context such as a
        // service.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        applicationContext.startActivity(open)
    }

    private fun startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val NOTIFICATION_CHANNEL_ID = "my_service"
            val channelName = getString(R.string.app_name)
            startOreoForeground(NOTIFICATION_CHANNEL_ID, channelName)
        } else {
            // Before API 26 no channel is needed, and the notification still carries the stop
            // action as its content intent.
            val notifyIntent = Intent(this, CrackScreenService::class.java)
            notifyIntent.action =
                "ACTION_STOP_FOREGROUND_SERVICE"
            val pendingIntent: PendingIntent = PendingIntent.getService(this, 0, notifyIntent, 0)

            val builder = NotificationCompat.Builder(this)
            builder.setStyle(
                NotificationCompat.BigTextStyle().setBigContentTitle(getString(R.string.app_name))
                    .bigText(getString(R.string.notify_broken_msg))
            )
            builder.setWhen(System.currentTimeMillis())
            builder.setSmallIcon(R.drawable.ic_icon_game)
            builder.setLargeIcon(BitmapFactory.decodeResource(this.resources, R.drawable.ic_icon_game))
            builder.priority = Notification.PRIORITY_HIGH

            builder.setContentIntent(pendingIntent)
            startForeground(1, builder.build())
        }
    }

    /**
     * Overlay removal comes first. stopForeground(true) also removes the notification before the
     * service stops.
     */
    private fun shutdown() {
        removeOverlay()
        stopForeground(true)
        stopSelf()
    }

    /**
     * Adds FLAG_NOT_TOUCHABLE so touches pass through to the apps below while the crack image
     * stays visible. The update needs the same viewGroup that was added.
     */
    private fun disableTouch() {
        if (windowManager != null) {
            layoutParam.flags =
                layoutParam.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            windowManager!!.updateViewLayout(viewGroup, layoutParam)
        }
    }

    /**
     * removeViewImmediate detaches the view synchronously. Nulling windowManager makes later calls
     * return early, and any exception is swallowed.
     */
    private fun removeOverlayView() {
        try {
            if (windowManager == null) return
            windowManager!!.removeViewImmediate(viewGroup)
            windowManager = null
        } catch (e: Exception) {
            return
        }
    }

    fun getImageView(): ImageView? {
        return overlayImage
    }

    /**
     * Clears the image and its pending callbacks before detaching the window.
     */
    fun removeOverlay() {
        clearImage()
        removeOverlayView()
    }
}
