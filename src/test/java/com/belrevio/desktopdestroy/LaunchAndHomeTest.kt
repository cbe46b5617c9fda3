/*
 * Walks the app's start: the splash screen, its timed hand-off to home, and what each home row
 * does. Home clicks log an analytics event and may first show an interstitial ad, gated by the
 * last ad time kept in CrackScreenPreferencesUtils. The rate row fires a market chooser. A last
 * test sends two data objects through a Parcel and back.
 */
package com.belrevio.desktopdestroy

import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrevio.desktopdestroy.data.remote.dto.Multimedia
import com.belrevio.desktopdestroy.data.remote.dto.NewsItem
import com.belrevio.desktopdestroy.ui.component.main.crack.CrackActivity
import com.belrevio.desktopdestroy.ui.component.main.home.MainActivity
import com.belrevio.desktopdestroy.ui.component.splashscreen.SplashActivity
import com.belrevio.desktopdestroy.utils.CrackScreenPreferencesUtils
import com.google.firebase.analytics.FirebaseAnalytics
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchAndHomeTest {

    private fun openHome(): MainActivity {
        // idle() lets the grid's rows bind before a test clicks them.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return main
    }

    private fun homeGrid(main: MainActivity) = main.findViewById<RecyclerView>(R.id.rvData)

    // As the launcher starts it; prints the screen that then shows (the README's start command).
    @Test
    fun launchShowsSplashThenHome() {
        val logged = FirebaseAnalytics.INSTANCE.events.size
        val t0 = SystemClock.uptimeMillis()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // The splash content is a single TextView with the app's name, and opening the splash logs
        // the event checked below.
        assertEquals("Desktop Destroy", (splash.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text)
        assertEquals(listOf("item_click DestroyScreenPage "), eventsSince(logged))

        // setup() draws frames, which move the clock on; the delay counts from onCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t0 + 2999 - SystemClock.uptimeMillis()))
        // At 2999 ms after onCreate nothing has started; one more millisecond opens the home
        // screen, so the delay is 3000 ms.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        // A splash left with back and destroyed before its delay runs out starts nothing, even
        // after the full 3000 ms.
        val left = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        left.get().onBackPressed()
        left.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertNull("a splash left early opens nothing", shadowOf(left.get()).peekNextStartedActivity())

        // Home is built from the intent that the splash started.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        val grid = homeGrid(main)
        clickRow(grid, 0)
        // Titles are read from the child views on screen, in order, and the run prints them.
        val titles = (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() }
        println("${main.javaClass.simpleName}: ${titles.joinToString(" | ")}")
        assertEquals(listOf("Fire Screen", "Destroy Screen", "Crack Screen", "Hacker Screen", "Electric Screen", "Rate App"), titles)
    }

    // A click logs its event and, with no ad ready, opens the screen at once.
    @Test
    fun homeClickOpensScreenWithoutAd() {
        val main = openHome()
        val logged = FirebaseAnalytics.INSTANCE.events.size
        clickRow(homeGrid(main), 2)
        assertEquals(listOf("item_click DestroyScreenPage item: Crack Screen"), eventsSince(logged))
        assertEquals(CrackActivity::class.java.name, nextStarted(main))
        assertTrue(main.isFinishing)
    }

    @Test
    fun adGateShowsReadyAdOnlyOutsideTheDelay() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = CrackScreenPreferencesUtils.getInstance()
        UnityAds.setReady("Android_Interstitial")
        // A last ad 1000 ms ago is inside timeDelay, so the ready ad is kept and the screen opens
        // at once.
        prefs.setLastAdTime(context, System.currentTimeMillis() - 1000)
        var main = openHome()
        clickRow(homeGrid(main), 2)
        assertTrue("inside the delay no ad is shown", UnityAds.isReady("Android_Interstitial"))
        assertEquals(CrackActivity::class.java.name, nextStarted(main))

        // A last ad exactly timeDelay ago is outside the delay, so the ad is shown and the stored
        // time moves to the moment of the click.
        prefs.setLastAdTime(context, System.currentTimeMillis() - CrackScreenPreferencesUtils.timeDelay)
        main = openHome()
        val before = System.currentTimeMillis()
        clickRow(homeGrid(main), 2)
        assertFalse("the ad was shown", UnityAds.isReady("Android_Interstitial"))
        assertTrue(prefs.getLastAdTime(context, 0) >= before)
        assertEquals(CrackActivity::class.java.name, nextStarted(main))
    }

    @Test
    fun rateAppFiresMarketChooserAndBackFinishes() {
        val main = openHome()
        // Row 5 is Rate App: it wraps a market intent for this package in a chooser and leaves
        // home open.
        clickRow(homeGrid(main), 5)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val market = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("market://details?id=com.belrevio.desktopdestroy", market.dataString)
        assertFalse(main.isFinishing)

        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun dataObjectsSurviveParcel() {
        val media = Multimedia("caption", "copyright", "format", 10, "subtype", "type", "url", 20)
        val news = NewsItem("https://example.org/a")
        assertEquals(media, roundTrip(media, Multimedia.CREATOR))
        assertEquals(news, roundTrip(news, NewsItem.CREATOR))
    }

    private fun <T : android.os.Parcelable> roundTrip(value: T, creator: android.os.Parcelable.Creator<T>): T {
        // Writes the value, rewinds to the start so the creator reads from the first byte,
        // rebuilds the object, and returns the parcel to its pool.
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }
}
