/*
 * Shows a full-screen view chosen by the saved hacker id and hides the system bars. It offers two
 * routes to HackerItemActivity: six quick taps on the view, or the cancel button of the dialog
 * shown at start. Both routes go through navigateToItems, and back presses are ignored.
 */
package com.belrevio.desktopdestroy.ui.component.hacker.screen

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.gdx.utils.GdxSharedPreferences
import com.belrevio.desktopdestroy.ui.component.hacker.item.HackerItemActivity
import com.belrevio.desktopdestroy.ui.dialog.BaseAlertDialog
import com.belrevio.desktopdestroy.view.hackerview.HackerRainNumberLayout
import kotlin.math.abs

class HackerScreenActivity : AppCompatActivity() {

    private var tapCount = 0
    private var lastTapTime: Long = 0

    /**
     * Counts taps that come within 1500 ms of the previous one, starting at 1. Taps at 0, 400,
     * 800, 1200, 1600 and 2000 ms give counts 1 to 6, and the sixth opens the item list. A gap of
     * more than 1500 ms resets the count to 1.
     */
    private fun registerTap() {
        if (lastTapTime <= 0) {
            lastTapTime = SystemClock.uptimeMillis()
        }
        val now = SystemClock.uptimeMillis()
        if (abs(now - lastTapTime) > 1500) {
            lastTapTime = now
            tapCount = 1
            return
        }
        tapCount += 1
        lastTapTime = now
        if (tapCount > 5) {
            navigateToItems()
        }
    }

    private fun navigateToItems() {
        startActivity(
            Intent(this, HackerItemActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        overridePendingTransition(
            R.anim.slide_left_in,
            R.anim.slide_right_out
        )
        // Finishing removes this screen from the back stack, so leaving the item list does not
        // return here.
        finish()
    }

    fun showExitDialog() {
        // The first lambda is bound to the yes button and does nothing; cancel leads to the item
        // list.
        showDialog(getString(R.string.hacker_exit_tips),
            { _, _ -> }) { _, _ -> navigateToItems() }
    }

    fun showDialog(
        msg: String,
        positiveHandler: DialogInterface.OnClickListener,
        negativeHandler: DialogInterface.OnClickListener
    ) {
        val builder = BaseAlertDialog.createBuilder(this)
        builder.setTitle(this.resources.getString(R.string.app_name))
        builder.setMessage(msg)
        builder.setNegativeButton(this.getString(R.string.cancel), negativeHandler)
        builder.setPositiveButton(this.getString(R.string.yes), positiveHandler)
        builder.setCancelable(false)
        val alertDialog = builder.show()
        BaseAlertDialog.applyThemeColors(this, alertDialog!!)
        BaseAlertDialog.setButtonTextSize(
            alertDialog,
            this.resources.getDimension(R.dimen.dimen_8)
        )
    }

    fun createContentView(): View {
        // Ids 2, 3 and 4 each pick their own view; any other id, including 1, falls back to
        // hacker_blue_screen_layout.
        val hackerId = GdxSharedPreferences.getInstance().getHackerId(this)

        return when (hackerId) {
            2 -> HackerRainNumberLayout(this, null, 0)

            3 -> View.inflate(
                this,
                R.layout.hacker_system_update_layout,
                null,
            )

            4 -> View.inflate(
                this,
                R.layout.hacker_system_error_layout,
                null,
            )
            else -> View.inflate(
                this,
                R.layout.hacker_blue_screen_layout,
                null,
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestWindowFeature must run before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        window.decorView.apply {
            // Hides the status and navigation bars; with IMMERSIVE, a swipe from the edge shows
            // them again.
            systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        setContentView(createContentView().apply {
            // The click listener on the root view feeds registerTap, which is one of the two ways
            // out.
            setOnClickListener { registerTap() }
        }
        )

        showExitDialog()
    }

    /**
     * Empty, with no call to super, so the back button does not close this screen.
     */
    override fun onBackPressed() {
    }
}
