/*
 * Runs a libGDX scene driven by a FireListener on a translucent surface laid over whatever lies
 * beneath the activity. onCreate builds the listener from the touch slop, a FireItem colour and a
 * saved continuous flag, and passes it to initialize. It then makes the surface translucent and
 * places it on top. The activity registers itself with GdxActivityManager on creation and clears
 * that on destroy.
 */
package com.belrevio.desktopdestroy.ui.component.gdxmain.fire.screen

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import com.badlogic.gdx.backends.android.AndroidApplication
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.belrevio.desktopdestroy.App
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.gdx.listener.FireListener
import com.belrevio.desktopdestroy.gdx.model.FireItem
import com.belrevio.desktopdestroy.gdx.utils.GdxActivityManager
import com.belrevio.desktopdestroy.gdx.utils.GdxSharedPreferences
import com.belrevio.desktopdestroy.ui.component.gdxmain.fire.item.FireItemActivity

class FireScreenActivity : AndroidApplication() {

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        // Force portrait
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Portrait is requested on every API level except 26, where no orientation is set
            // here.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        super.onCreate(savedInstanceState)

        // Init configuration
        val config = AndroidApplicationConfiguration()
        // Eight bits per channel including alpha, so the GL surface can hold transparent pixels.
        config.r = 8
        config.g = 8
        config.b = 8
        config.a = 8

        // Listener setup
        val threshold = ViewConfiguration.get(this).scaledTouchSlop
        val fireListener = FireListener().apply {
            this.threshold = threshold
            tint = FireItem.create().getColor(this@FireScreenActivity)
            continuous = GdxSharedPreferences.getInstance().isFireContinue(this@FireScreenActivity)
        }
        // initialize creates the graphics backend, so graphics.view below can only be read after
        // this call.
        initialize(fireListener, config)

        // Transparent background
        window.setFormat(PixelFormat.RGBA_8888)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val decorView = window.decorView

        // Hide the status bar.
        val uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
        val v = graphics.view
        if (v is SurfaceView) {
            // A translucent holder combined with Z-order on top draws the surface above the
            // window, letting transparent pixels show what lies behind it.
            v.holder.setFormat(PixelFormat.TRANSLUCENT)
            v.setZOrderOnTop(true)
        }

        GdxActivityManager.create().setActivity(this)

        firebaseAnalytics = Firebase.analytics
        App.getInstance().logScreenView(firebaseAnalytics, "FireScreenPage", "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the setActivity registration made in onCreate.
        GdxActivityManager.create().clearActivity()
        GdxActivityManager.create().stopFunnyService(this)
    }

    private fun openFireItemPage() {
        val intent = Intent(this, FireItemActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
        finish()
    }

    /**
     * Back does not call super; it starts the fire item screen in a new task and finishes this
     * one.
     */
    override fun onBackPressed() {
        openFireItemPage()
    }
}
