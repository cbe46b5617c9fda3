/*
 * Shows a splash layout, logs an analytics event, and then opens the main screen with a fade after
 * a delay, finishing itself. The delay comes from the launching intent's extra, or 3000 ms by
 * default, and only one runnable is ever posted.
 */
package com.belrevio.desktopdestroy.ui.component.splashscreen

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.belrevio.desktopdestroy.App
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.ui.component.main.home.MainActivity

class SplashActivity : AppCompatActivity() {
    companion object {
        private const val DELAY_EXTRA_KEY = "SPLASH_DELAY"
    }

    /**
     * Default delay in milliseconds, used when the intent carries no SPLASH_DELAY extra.
     */
    private val delayMillis: Long = 3000
    private lateinit var handler: Handler
    private val navigateRunnable = Runnable {
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // finish removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish()
    }

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Orientation is requested before super.onCreate. On API 26 alone the portrait lock is skipped
     * and the device orientation applies.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // noinspection StatementWithEmptyBody
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
        } else {
            // Set portrait orientation
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        firebaseAnalytics = Firebase.analytics
        App.getInstance().logEvent(firebaseAnalytics, "DestroyScreenPage", "")

        // Get the delay from the Intent, or use the default value
        val delay = intent?.getLongExtra(DELAY_EXTRA_KEY, delayMillis) ?: delayMillis

        // Handler() with no argument binds to the current thread's looper, which here is the main
        // thread.
        handler = Handler()
        handler.postDelayed(navigateRunnable, delay)
    }

    override fun onDestroy() {
        // Left before the delay ran out: the main screen does not open.
        handler.removeCallbacks(navigateRunnable)
        super.onDestroy()
    }
}
