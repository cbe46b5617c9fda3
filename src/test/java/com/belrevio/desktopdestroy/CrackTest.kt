/*
 * Drives CrackActivity and CrackScreenService under Robolectric. The tests cover the seven-row
 * grid, whose rows from index 4 show a lock, and the three-step guide dialog with its
 * never-show-again preference. They also cover unlocking a locked row through a rewarded ad, the
 * overlay-permission request, and the overlay that cracks on the first press. Helpers read the
 * grid's lock icons, the guide's current step and the overlay views registered with the shadow
 * window manager. Every created ShadowMediaPlayer is collected in players, so the sound played on
 * a crack can be checked. Preferences written in one activity launch are read by the next launch
 * within the same test.
 */
package com.belrevio.desktopdestroy

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Vibrator
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrevio.desktopdestroy.gdx.utils.GdxSharedPreferences
import com.belrevio.desktopdestroy.services.CrackScreenService
import com.belrevio.desktopdestroy.ui.component.main.crack.CrackActivity
import com.belrevio.desktopdestroy.ui.component.splashscreen.SplashActivity
import com.belrevio.desktopdestroy.ui.dialog.CrackScreenGuideDialog
import com.unity3d.ads.UnityAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class CrackTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val players = mutableListOf<ShadowMediaPlayer>()

    @Before
    fun mediaInfo() {
        // Gives every media source info, so a MediaPlayer created by the service can be prepared
        // and started under the shadow; the create listener must be set before any player exists
        // to catch it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
    }

    private fun openCrack(): CrackActivity =
        Robolectric.buildActivity(CrackActivity::class.java).setup().get().also { idle() }

    private fun grid(crack: CrackActivity) = crack.findViewById<RecyclerView>(R.id.rvData)

    /** Lays the grid out and tells, per row, whether its lock icon shows. */
    private fun locks(crack: CrackActivity): List<Boolean> {
        val grid = grid(crack)
        return (0 until grid.adapter!!.itemCount).map {
            rowAt(grid, it).findViewById<View>(R.id.ivLock).visibility == View.VISIBLE
        }
    }

    /**
     * Rows 0 to 3 are open and rows 4 to 6 are locked, the state before any unlock is saved.
     */
    private val lockedFrom5 = listOf(false, false, false, false, true, true, true)

    /**
     * Returns one step of the guide as background resource, title and button text, compared as one
     * list so a mismatch shows all three.
     */
    private fun guideStep(dialog: Dialog) = listOf(
        shadowOf(dialog.findViewById<ImageView>(R.id.iv_guide).background).createdFromResId,
        dialog.findViewById<TextView>(R.id.tv_title).text.toString(),
        dialog.findViewById<TextView>(R.id.btn_next).text.toString())

    private fun walkGuide(neverShow: Boolean) {
        val guide = ShadowDialog.getLatestDialog() as CrackScreenGuideDialog
        assertTrue(guide.isShowing)
        assertEquals(listOf(R.drawable.bg_crack_guide_0, "Pick a crack from the list.", "Next"), guideStep(guide))
        guide.findViewById<View>(R.id.btn_next).performClick()
        assertEquals(listOf(R.drawable.bg_crack_guide_1, "Allow the app to draw over other apps.", "Next"), guideStep(guide))
        guide.findViewById<View>(R.id.btn_next).performClick()
        assertEquals(listOf(R.drawable.bg_crack_guide_2, "Touch the screen anywhere to crack it.", "Finish"), guideStep(guide))
        // Finish closes the dialog; whether the guide returns on the next launch depends on this
        // box, as the first test shows.
        guide.findViewById<CheckBox>(R.id.cbx_never_show).isChecked = neverShow
        guide.findViewById<View>(R.id.btn_next).performClick()
        idle()
        assertFalse(guide.isShowing)
    }

    private fun guideShows() = (ShadowDialog.getLatestDialog() as? CrackScreenGuideDialog)?.isShowing == true

    @Test
    fun crackListShowsSevenItemsAndGuideUntilNeverShowAgain() {
        val crack = openCrack()
        assertEquals(lockedFrom5, locks(crack))
        walkGuide(neverShow = false)
        assertFalse(GdxSharedPreferences.getInstance().isNeverShowAgain(app))
        // A fresh launch after finishing with the box unchecked shows the guide again.
        openCrack()
        walkGuide(neverShow = true)
        assertTrue(GdxSharedPreferences.getInstance().isNeverShowAgain(app))
        openCrack()
        assertFalse(guideShows())
    }

    @Test
    fun completedAdUnlocksSavesAndRedrawsItem() {
        ShadowSettings.setCanDrawOverlays(true)
        val crack = openCrack()
        // Row 4 is the first locked row, so clicking it opens the unlock dialog instead of
        // starting the service.
        val dialog = dialogAfterClick(grid(crack), 4)
        UnityAds.setReady("rewardedVideo")
        dialog.findViewById<View>(R.id.unlockBtn).performClick()
        idle()
        assertFalse(dialog.isShowing)
        // Showing the ad consumes the ready flag, so false here means the ad actually ran.
        assertFalse("the ad was shown", UnityAds.isReady("rewardedVideo"))
        assertEquals(listOf(false, false, false, false, false, true, true), locks(crack))
        // Reopening reads the unlocked row back from preferences, and no service starts, since
        // unlocking doesn't also run the item.
        assertEquals(listOf(false, false, false, false, false, true, true), locks(openCrack()))
        assertNull(shadowOf(app).peekNextStartedService())
    }

    @Test
    fun cancelOrNoAdLeavesItemLocked() {
        ShadowSettings.setCanDrawOverlays(true)
        val crack = openCrack()
        val first = dialogAfterClick(grid(crack), 6)
        first.findViewById<View>(R.id.cancelButton).performClick()
        assertFalse(first.isShowing)
        // Cancel both dismisses the dialog and drops the activity's reference, so the next click
        // builds a new dialog.
        assertNull(crack.unlockDialog)

        val second = dialogAfterClick(grid(crack), 6)
        // No ad was marked ready for this press, so unlock closes the dialog without saving
        // anything.
        second.findViewById<View>(R.id.unlockBtn).performClick()
        idle()
        assertFalse(second.isShowing)
        assertEquals(lockedFrom5, locks(crack))
        assertTrue(GdxSharedPreferences.getInstance().loadCrackItems(app).isEmpty())
        assertNull(shadowOf(app).peekNextStartedService())
    }

    private fun overlays(): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views
            .filter { it.findViewById<View>(R.id.overlayImage) != null }

    /**
     * Sends a one-pointer event at (10,10) with down time 0; callers choose the action and read
     * whether the view consumed it.
     */
    private fun touch(view: View, action: Int) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, 10f, 0))

    @Test
    fun unlockedItemStartsOverlayThatCracksOnFirstTouchUntilStopped() {
        ShadowSettings.setCanDrawOverlays(true)
        val crack = openCrack()
        // Row 0 is unlocked and overlays are allowed, so the click starts the service with the
        // row's drawable in crack_item and finishes the activity.
        clickRow(grid(crack), 0)
        val start = shadowOf(app).nextStartedService
        assertEquals(CrackScreenService::class.java.name, start.component!!.className)
        assertEquals(R.drawable.crack_screen_item_1, start.getIntExtra("crack_item", 0))
        assertTrue(crack.isFinishing)

        // The captured intent is replayed into a real service instance, since Robolectric only
        // records startService calls.
        val controller = Robolectric.buildService(CrackScreenService::class.java, start).create().startCommand(0, 1)
        val service = controller.get()
        assertEquals(listOf<View>(service.viewGroup), overlays())
        val image = service.viewGroup.findViewById<ImageView>(R.id.overlayImage)
        assertNull(image.background)

        // Before the first press the overlay shows nothing and takes touches. The press sets the
        // crack drawable, vibrates for 100 ms, plays broken_screen once and posts foreground
        // notification 1. It then adds FLAG_NOT_TOUCHABLE, so later touches fall through.
        assertTrue(touch(image, MotionEvent.ACTION_DOWN))
        assertEquals(R.drawable.crack_screen_item_1, shadowOf(image.background).createdFromResId)
        assertEquals(100L, shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds)
        assertEquals(1, players.size)
        assertEquals(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.broken_screen}"), players[0].dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, players[0].state)
        val notification = shadowOf(service).lastForegroundNotification!!
        assertEquals(1, shadowOf(service).lastForegroundNotificationId)
        assertEquals("Your screen is broken! Tap to stop.", notification.extras.getCharSequence("android.text").toString())
        assertTrue(service.layoutParam.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE != 0)
        assertFalse("later touches pass through", touch(image, MotionEvent.ACTION_DOWN))

        // The notification's content intent carries the stop command; delivering it as a second
        // start opens SplashActivity, removes the overlay and stops the service.
        val stop = shadowOf(notification.contentIntent).savedIntent
        controller.withIntent(stop).startCommand(0, 2)
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(emptyList<View>(), overlays())
        assertTrue(shadowOf(service).isForegroundStopped)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun withoutOverlayPermissionSettingsAreRequestedAndTheItemRunsOnceGranted() {
        ShadowSettings.setCanDrawOverlays(false)
        // Both an unlocked row (0) and a locked row (4) ask for the permission first, before any
        // unlock dialog or service start.
        for (position in listOf(0, 4)) {
            val crack = openCrack()
            clickRow(grid(crack), position)
            val request = shadowOf(crack).nextStartedActivityForResult
            assertEquals(5469, request.requestCode)
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.action)
            assertEquals("package:${app.packageName}", request.intent.dataString)
            assertNull(crack.unlockDialog)
            assertFalse(crack.isFinishing)
        }
        assertNull(shadowOf(app).peekNextStartedService())

        val crack = openCrack()
        clickRow(grid(crack), 0)
        ShadowSettings.setCanDrawOverlays(true)
        // The result arrives as RESULT_CANCELED, so the service start that follows rests on
        // canDrawOverlays now being true, not on the result code.
        shadowOf(crack).receiveResult(shadowOf(crack).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals("granted, the item runs", CrackScreenService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun secondStartReplacesOverlayAndOnlyPressCracks() {
        ShadowSettings.setCanDrawOverlays(true)
        val crack = openCrack()
        clickRow(grid(crack), 1)
        val start = shadowOf(app).nextStartedService
        val controller = Robolectric.buildService(CrackScreenService::class.java, start).create().startCommand(0, 1)
        val first = controller.get().viewGroup
        // A second start command replaces the overlay with a new view group instead of adding
        // another.
        controller.startCommand(0, 2)
        val second = controller.get().viewGroup
        assertEquals(listOf<View>(second), overlays())
        assertTrue(first !== second)

        val image = second.findViewById<ImageView>(R.id.overlayImage)
        // A move is consumed but neither cracks nor posts the notification; only the down that
        // follows shows row 1's drawable.
        assertTrue(touch(image, MotionEvent.ACTION_MOVE))
        assertNull(image.background)
        assertNull(shadowOf(controller.get()).lastForegroundNotification)
        touch(image, MotionEvent.ACTION_DOWN)
        assertEquals(R.drawable.crack_screen_item_2, shadowOf(image.background).createdFromResId)
    }
}
