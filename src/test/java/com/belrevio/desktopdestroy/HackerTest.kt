/*
 * Checks the hacker effect list and the hacker screen: which rows are locked, how picking a row
 * stores the hacker id, how a rewarded ad unlocks a row, which page each stored id shows, the exit
 * dialog, and the tap count that leaves the screen. Each screen is opened through the id stored in
 * GdxSharedPreferences, and its root content view is inspected. The main looper's clock is moved
 * by hand to time the taps. UnityAds readiness is shared across tests, so a test that needs no ad
 * ready clears it first.
 */
package com.belrevio.desktopdestroy

import android.content.DialogInterface
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.belrevio.desktopdestroy.gdx.model.HackerItem
import com.belrevio.desktopdestroy.gdx.utils.GdxSharedPreferences
import com.belrevio.desktopdestroy.ui.component.hacker.item.HackerItemActivity
import com.belrevio.desktopdestroy.ui.component.hacker.screen.HackerScreenActivity
import com.belrevio.desktopdestroy.ui.component.main.home.MainActivity
import com.belrevio.desktopdestroy.view.hackerview.HackerRainNumberLayout
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HackerTest {

    /**
     * These are getters, so each access fetches the current application and preferences instance.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private val prefs get() = GdxSharedPreferences.getInstance()

    private fun openList(): HackerItemActivity =
        Robolectric.buildActivity(HackerItemActivity::class.java).setup().get().also { idle() }

    private fun rows(list: HackerItemActivity): RecyclerView = list.findViewById(R.id.rvData)

    private fun lockShown(list: HackerItemActivity, position: Int): Boolean {
        // Whether a row is locked is judged only by the visibility of its lock icon.
        return rowAt(rows(list), position).findViewById<ImageView>(R.id.ivLock).visibility == View.VISIBLE
    }

    private fun openScreen(id: Int): HackerScreenActivity {
        // The id is stored before the activity is built because the screen picks its page from it.
        prefs.setHackerId(context, id)
        return Robolectric.buildActivity(HackerScreenActivity::class.java).setup().get().also { idle() }
    }

    /**
     * The screen shows an AlertDialog as soon as it opens; this takes the most recent dialog.
     */
    private fun exitDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun content(screen: HackerScreenActivity): View =
        screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    /**
     * Collects the text of every TextView below the view, depth first, so page content can be
     * matched without knowing its layout.
     */
    private fun texts(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString())
        else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()

    /** UnityAds readiness is static: use up an ad another test may have left ready. */
    private fun noAdReady(activity: HackerItemActivity) {
        // Each show clears readiness, so the loop ends once no ad is left ready.
        while (UnityAds.isReady("rewardedVideo")) UnityAds.show(activity, "rewardedVideo", object : IUnityAdsShowListener {
            override fun onUnityAdsShowFailure(id: String?, error: UnityAds.UnityAdsShowError?, message: String?) {}
            override fun onUnityAdsShowStart(id: String?) {}
            override fun onUnityAdsShowClick(id: String?) {}
            override fun onUnityAdsShowComplete(id: String?, state: UnityAds.UnityAdsShowCompletionState?) {}
        })
    }

    /**
     * Moves the main looper's clock forward and runs whatever falls due, which sets the gap
     * between taps exactly.
     */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun hackerListOpensUnlockedItemAndUnlocksLockedOneWithAd() {
        var list = openList()
        // Only the first item starts unlocked; the rows show four fixed items, each with its own
        // name and icon.
        assertEquals(listOf(false, true, true, true), (0 until 4).map { lockShown(list, it) })
        val rv = rows(list)
        val shown = (0 until 4).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(4, rv.adapter!!.itemCount)
        assertEquals(listOf("Blue Screen", "Rain of Numbers", "System Update", "System Error"),
            shown.map { it.findViewById<TextView>(R.id.hacker_type_name_view).text.toString() })
        assertEquals(listOf(R.drawable.ic_hacker_blue_screen, R.drawable.ic_hacker_rain, R.drawable.ic_hacker_update, R.drawable.ic_hacker_error),
            shown.map { shadowOf(it.findViewById<ImageView>(R.id.hacker_type_image_view).drawable).createdFromResId })
        // Picking row 0 stores id 1, so an item's id is its position plus one, and it opens the
        // screen.
        clickRow(rv, 0)
        assertEquals(1, prefs.getHackerId(context))
        assertEquals(HackerScreenActivity::class.java.name, nextStarted(list))
        assertTrue(list.isFinishing)

        list = openList()
        // Clicking locked row 2 stores id 3 but starts nothing; the unlock dialog opens instead.
        val dialog = dialogAfterClick(rows(list), 2)
        assertEquals(3, prefs.getHackerId(context))
        assertNull(nextStarted(list))
        UnityAds.setReady("rewardedVideo")
        // With an ad ready, unlock shows it, closes the dialog and unlocks row 2; the saved items
        // then hold number 3 as the one not selected.
        dialog.findViewById<View>(R.id.unlockBtn).performClick()
        assertFalse(dialog.isShowing)
        assertFalse("the ad was shown", UnityAds.isReady("rewardedVideo"))
        assertEquals(listOf(false, true, false, true), (0 until 4).map { lockShown(list, it) })
        assertEquals(listOf(3), prefs.loadHackerItems(context).filter { !it.selected }.map { it.number })

        // Back from the list goes to the home screen.
        list.onBackPressed()
        assertEquals(MainActivity::class.java.name, nextStarted(list))
        assertTrue(list.isFinishing)
    }

    @Test
    fun lockedItemStaysLockedWithoutAdOrOnCancelAndSavedItemsLoadUnlocked() {
        // A saved item whose last flag is false makes that row open, so here row 3 is unlocked
        // from the start.
        prefs.saveHackerItems(context, listOf(HackerItem(4, R.drawable.ic_hacker_error, "System Error", false)))
        val list = openList()
        noAdReady(list)
        assertEquals(listOf(false, true, true, false), (0 until 4).map { lockShown(list, it) })

        var dialog = dialogAfterClick(rows(list), 1)
        dialog.findViewById<View>(R.id.cancelButton).performClick()
        assertFalse(dialog.isShowing)

        dialog = dialogAfterClick(rows(list), 1)
        // Unlock with no ad ready closes the dialog but leaves the row locked and the saved items
        // unchanged; the click has still stored id 2.
        dialog.findViewById<View>(R.id.unlockBtn).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(lockShown(list, 1))
        assertEquals(listOf(4), prefs.loadHackerItems(context).map { it.number })
        assertEquals(2, prefs.getHackerId(context))
        assertNull(nextStarted(list))

        // The row unlocked from storage opens the screen directly.
        clickRow(rows(list), 3)
        assertEquals(4, prefs.getHackerId(context))
        assertEquals(HackerScreenActivity::class.java.name, nextStarted(list))
    }

    @Test
    fun hackerScreenShowsStoredPageExitDialogAndSixQuickTapsOpenList() {
        val screen = openScreen(3)
        // Id 3 shows the update page, and the exit dialog is already up when the screen opens.
        assertTrue(texts(content(screen)).contains("Installing system update…"))
        val dialog = exitDialog()
        assertTrue(dialog.isShowing)
        // Positive dismisses the dialog and stays on the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertNull(nextStarted(screen))

        // Back is swallowed: the screen neither finishes nor starts anything.
        screen.onBackPressed()
        assertFalse(screen.isFinishing)
        assertNull(nextStarted(screen))

        // With taps 1000 ms apart, five are not enough, and the sixth opens the list and finishes
        // the screen.
        repeat(5) { content(screen).performClick(); advance(1000) }
        assertNull(nextStarted(screen))
        content(screen).performClick()
        assertEquals(HackerItemActivity::class.java.name, nextStarted(screen))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun storedIdPicksPageAndCancelOpensList() {
        // An id outside 1 to 4, here 7, shows the same ":(" page as id 1.
        assertTrue(texts(content(openScreen(4))).contains("System Error"))
        assertTrue(texts(content(openScreen(1))).contains(":("))
        assertTrue(texts(content(openScreen(7))).contains(":("))

        val screen = openScreen(2)
        // Negative on the exit dialog leaves for the list.
        exitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(HackerItemActivity::class.java.name, nextStarted(screen))
        assertTrue(screen.isFinishing)

        // The screen for id 2 is the number rain, still readable after finishing. It holds one
        // column per rainNumTextSize of width, so for example a width of 1080 with a size of 30
        // gives 36 columns.
        val rain = content(screen) as HackerRainNumberLayout
        assertTrue(rain.width > 0)
        assertEquals(rain.width / rain.rainNumTextSize, rain.childCount)
        val column = rain.getChildAt(0)
        val digits = ArrayList<String>()
        // A Canvas that records each drawText string instead of drawing it.
        val canvas = object : Canvas() {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { digits += text }
        }
        // The three draws record 0, 1 and 2 strings, so a column draws nothing on its first frame
        // and one more digit on each of the next two; every string is a single digit.
        repeat(3) { column.draw(canvas) }
        assertEquals(0 + 1 + 2, digits.size)
        assertTrue(digits.all { it.length == 1 && it[0].isDigit() })

        // The layout can also be created from XML attributes, as an inflater would create it.
        val inflated = LayoutInflater.from(screen).createView(HackerRainNumberLayout::class.java.name, null,
            Robolectric.buildAttributeSet().build())
        assertTrue(inflated is HackerRainNumberLayout)
    }

    @Test
    fun slowTapRestartsTheCount() {
        val screen = openScreen(1)
        // Gaps of 1500 ms still count; the extra 1 ms makes the next gap 1501 ms, which restarts
        // the count at one.
        repeat(5) { content(screen).performClick(); advance(1500) }
        advance(1)
        content(screen).performClick()
        assertNull("a tap 1501 ms after the last starts a new count", nextStarted(screen))
        // Four more taps 1500 ms apart bring the new count to five, and the sixth opens the list.
        repeat(4) { advance(1500); content(screen).performClick() }
        assertNull(nextStarted(screen))
        advance(1500)
        content(screen).performClick()
        assertEquals(HackerItemActivity::class.java.name, nextStarted(screen))
    }
}
