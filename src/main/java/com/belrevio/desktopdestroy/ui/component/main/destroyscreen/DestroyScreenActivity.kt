/*
 * Hosts the game view for one destroy screen. The game type comes from the launching intent, a
 * full swipe on a panel opens a settings dialog, and picks from that dialog can switch the game
 * type. Back returns to DestroyActivity, and destroying the activity stops the game loop thread.
 */
package com.belrevio.desktopdestroy.ui.component.main.destroyscreen

import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.widget.Toast

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.belrevio.desktopdestroy.App
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.ui.base.activity.BaseActivity
import com.belrevio.desktopdestroy.ui.component.main.destroy.DestroyActivity
import com.belrevio.desktopdestroy.ui.component.main.destroy.data.DestroyScreenItem
import com.belrevio.desktopdestroy.ui.dialog.SettingMenuDialog
import com.belrevio.desktopdestroy.view.GameLoopThread
import com.belrevio.desktopdestroy.view.surface.GameView
import com.belrevio.desktopdestroy.view.swipe.SwipePanel

class DestroyScreenActivity : BaseActivity(), SettingMenuDialog.SettingMenuDialogInterface {

    companion object {
        /**
         * The intent extra key for the game character type
         */
        private const val EXTRA_GAME_CHARACTER = "GAME_CHARACTER"

        /**
         * Get the game character extra key
         * @return the intent extra key for the game character
         */
        fun getGameCharacterKey() = EXTRA_GAME_CHARACTER
    }

    /**
     * The game type shown by the game view
     */
    private var gameType = 0

    lateinit var settingDialog: SettingMenuDialog

    /**
     * the FireBase Analytics
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Starts DestroyActivity with a slide animation and finishes this one, so it is not left on
     * the back stack.
     */
    private fun navigateToDestroyActivity() {
        val intent = Intent(this, DestroyActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
        finish()
    }

    override fun onBackPressed() {
        navigateToDestroyActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = Firebase.analytics
    }

    override fun getLayoutId(): Int = R.layout.activity_destroyscreen

    override fun initData() {
    }

    override fun initViews() {
        // Without the extra, gameType keeps its default of 0.
        if (intent.hasExtra(EXTRA_GAME_CHARACTER)) {
            gameType = intent.getIntExtra(EXTRA_GAME_CHARACTER, 0)
        }

        //create dialogs
        settingDialog = SettingMenuDialog(this, R.style.SettingMenuDialog)
        settingDialog.setListener(this)
        // The activity itself receives onItemChosen from the dialog, and a touch outside the
        // dialog dismisses it.
        settingDialog.setCanceledOnTouchOutside(true)

        findViewById<GameView>(R.id.vGame).gameType = gameType
        // Drawing the surface above the window with a transparent format lets any pixels the game
        // leaves clear show the layout beneath.
        findViewById<GameView>(R.id.vGame).setZOrderOnTop(true)
        findViewById<GameView>(R.id.vGame).holder.setFormat(PixelFormat.TRANSPARENT)
        findViewById<SwipePanel>(R.id.swipePanel).setOnFullSwipeListener(object :
            SwipePanel.OnFullSwipeListener {
            override fun onFullSwipe(swipeIndex: Int) {
                Toast.makeText(baseContext, "onFullSwipe: $swipeIndex", Toast.LENGTH_LONG).show()
                // Every full swipe shows a toast with its index; only index 3 closes the panel and
                // opens the settings dialog.
                if (swipeIndex==3) {
                    findViewById<SwipePanel>(R.id.swipePanel).close(true)
                    settingDialog.show()
                }
            }
        })

        settingDialog.setOnDismissListener {

        }
    }

    override fun onItemChosen(data: Any?, position: Int) {
        if(data is DestroyScreenItem) {
            val item = data

            // Only items whose isUnLock is false log an event and switch the game type. Items with
            // isUnLock true, which the list marks with the lock icon, are ignored.
            if (!item.isUnLock) {
                /**
                 * send analytics event
                 */
                App.getInstance().logEvent(
                    firebaseAnalytics, "DestroyScreenPage", "item from Popup: ${item.title}"
                )
                findViewById<GameView>(R.id.vGame).gameType = item.type
            }
        }
    }

    override fun onDestroy() {
        // Stops the game view's loop thread before the base class tears the activity down.
        val gameLoopThread: GameLoopThread = findViewById<GameView>(R.id.vGame).gameLoopThread!!
        gameLoopThread.setRunning(false)
        super.onDestroy()
    }

}
