/*
 * Drives the fire-colour list, the libGDX fire screen and the FunnyService effects service through
 * Robolectric. The tests check stored preferences, started activities and services, analytics
 * events, overlay windows and notifications. Helpers read each grid row's pick and lock marks, the
 * colour tagged on each icon, and the GdxSurefaceView overlays kept by the window manager's
 * shadow. Native loading is switched off before every test, and GdxActivityManager is told to
 * destroy what it holds after every test. The screen tests put a shadow over AndroidGraphics so
 * libGDX starts without a real GL driver, and one of them swaps the listener's particle pool to
 * record spawned effects.
 */
package com.belrevio.desktopdestroy

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.AndroidGraphics
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.g2d.ParticleEffect
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool
import com.badlogic.gdx.utils.GdxNativesLoader
import com.belrevio.desktopdestroy.gdx.listener.FireListener
import com.belrevio.desktopdestroy.gdx.model.FireColorItem
import com.belrevio.desktopdestroy.gdx.processor.FireProcessor
import com.belrevio.desktopdestroy.gdx.utils.GdxActivityManager
import com.belrevio.desktopdestroy.gdx.utils.GdxSharedPreferences
import com.belrevio.desktopdestroy.gdx.view.GdxSurefaceView
import com.belrevio.desktopdestroy.services.gdx.FunnyService
import com.belrevio.desktopdestroy.ui.component.gdxmain.fire.item.FireItemActivity
import com.belrevio.desktopdestroy.ui.component.gdxmain.fire.screen.FireScreenActivity
import com.belrevio.desktopdestroy.ui.component.main.home.MainActivity
import com.belrevio.desktopdestroy.view.coloritem.ColorIconLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.unity3d.ads.UnityAds
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File

/**
 * libGDX probes the GL driver through javax.microedition.khronos.egl, which Robolectric never instruments, so the
 * real EGLImpl natives fail. This stands in for a device that has OpenGL ES 2; the rest of libGDX runs as is.
 */
@Implements(AndroidGraphics::class, isInAndroidSdk = false)
class ShadowGdxGraphics {
    /**
     * Answering true reports GLES 2 support; every other AndroidGraphics method keeps its real
     * code.
     */
    @Implementation fun checkGL20() = true
}

/**
 * Every test here runs with ShadowGdxGraphics in place, because each one that builds
 * FireScreenActivity starts libGDX.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGdxGraphics::class])
class FireTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = GdxSharedPreferences.getInstance()
    /**
     * Channel values in 0..1, scaled from 0..255 components; the tests expect purple as the tint
     * for stored fire colour 2 and green for colour 3.
     */
    private val purple = floatArrayOf(198f / 255f, 12f / 255f, 1f)
    private val green = floatArrayOf(94f / 255f, 1f, 12f / 255f)

    @Before
    fun noNatives() {
        // Stops libGDX from loading its native libraries, which a JVM test run cannot load; it
        // must be set before any activity starts libGDX.
        GdxNativesLoader.disableNativesLoading = true
    }

    @After
    fun releaseEffects() {
        // Asks GdxActivityManager to destroy whatever it still holds, so an effect made active in
        // one test does not carry into the next.
        GdxActivityManager.create().destroy(app)
    }

    /**
     * idle() runs after setup() so queued main-looper work, such as laying out the grid's rows,
     * has finished before the helpers read view holders.
     */
    private fun openColours() = Robolectric.buildActivity(FireItemActivity::class.java).setup().get().also { idle() }

    private fun grid(activity: FireItemActivity) = activity.findViewById<RecyclerView>(R.id.rvData)

    /** Per row: "*" when the colour is marked picked, then "L" locked or "o" open. */
    private fun marks(activity: FireItemActivity): List<String> {
        val list = grid(activity)
        // Reads every adapter row, so each one must be bound; for example "*L" is a row marked
        // picked whose lock is still shown.
        return (0 until list.adapter!!.itemCount).map {
            val icon = rowAt(list, it).findViewById<ColorIconLayout>(R.id.colorIconView)
            (if (icon.viewColor!!.visibility == View.VISIBLE) "*" else "") + (if (icon.ivLock!!.visibility == View.VISIBLE) "L" else "o")
        }
    }

    /**
     * Only the first four positions are read, and the !! throws if a holder at one of them is not
     * laid out.
     */
    private fun colours(activity: FireItemActivity) = (0 until 4).map {
        (grid(activity).findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.colorIconView).tag as FireColorItem).color
    }


    /**
     * For example effect("HACKER") adds TYPE_ACTION "com.belrevio.desktopdestroy.HACKER"; a null
     * name leaves the extra out, and a null action leaves the intent without one.
     */
    private fun effect(name: String?, action: String? = null) = Intent(app, FunnyService::class.java).setAction(action).apply {
        name?.let { putExtra("TYPE_ACTION", "com.belrevio.desktopdestroy.$it") }
    }

    /**
     * Robolectric's window manager shadow keeps every view added to it; only the libGDX surface
     * views are returned here.
     */
    private fun overlays() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE))
        .views.filterIsInstance<GdxSurefaceView>()

    @Test
    fun fireColoursShowStoredColourAndOpenFireScreen() {
        // Stored colour 2 is a locked one, so the list marks row 2 as picked and locked while rows
        // 0 and 1 stay open.
        prefs.setFireColor(app, 2)
        val colours = openColours()
        assertEquals(listOf("o", "o", "*L", "L"), marks(colours))
        assertEquals(listOf(0, 1, 2, 3), colours(colours))

        // Picking open row 1 stores 1, moves the mark, opens the fire screen and finishes the
        // list.
        clickRow(grid(colours), 1)
        assertEquals(1, prefs.getFireColor(app))
        assertEquals(listOf("o", "*o", "L", "L"), marks(colours))
        assertEquals(FireScreenActivity::class.java.name, nextStarted(colours))
        assertTrue(colours.isFinishing)
    }

    @Test
    fun lockedColourUnlocksOnlyAfterACompletedAd() {
        val colours = openColours()
        // Cancelling the unlock dialog closes it, yet the click on row 2 has already stored colour
        // 2.
        dialogAfterClick(grid(colours), 2).run {
            findViewById<View>(R.id.cancelButton).performClick()
            assertFalse(isShowing)
        }
        assertEquals(2, prefs.getFireColor(app))
        dialogAfterClick(grid(colours), 2).run {
            findViewById<View>(R.id.unlockBtn).performClick()
            assertFalse("closes though no ad was ready", isShowing)
        }
        // With no ad ready nothing is unlocked or saved, and this list still shows row 0 as
        // picked.
        assertEquals(listOf("*o", "o", "L", "L"), marks(colours))
        assertTrue(prefs.loadFireColorItems(app).isEmpty())

        // UnityAds readiness is static; showing the ad clears it, which is how the test knows the
        // ad ran.
        UnityAds.setReady("rewardedVideo")
        dialogAfterClick(grid(colours), 2).findViewById<View>(R.id.unlockBtn).performClick()
        assertFalse("the ad was shown", UnityAds.isReady("rewardedVideo"))
        // The unlocked colour is saved by id, and the item at row 2 has id 3; this list stays
        // open, and a fresh one marks row 2 picked from the stored colour.
        assertEquals(listOf(3), prefs.loadFireColorItems(app).map { it.id })
        assertEquals(listOf("*o", "o", "o", "L"), marks(colours))
        assertNull(nextStarted(colours))
        assertEquals(listOf("o", "o", "*o", "L"), marks(openColours()))
    }

    @Test
    fun fireScreenRunsTintedListenerAndUnregistersOnDestroy() {
        prefs.setFireColor(app, 3)
        // The screen reads this flag from the raw "gdx_preferences" file; commit() writes it
        // before the screen is built.
        app.getSharedPreferences("gdx_preferences", Context.MODE_PRIVATE).edit().putBoolean("fire_continue", true).commit()
        // Remember the event count so that only the events this screen logs are compared.
        val logged = FirebaseAnalytics.INSTANCE.events.size
        val controller = Robolectric.buildActivity(FireScreenActivity::class.java).setup()
        val screen = controller.get()
        // Stored colour 3 gives a green tint, the flag above makes emission continuous, and the
        // drag threshold equals the display's touch slop.
        val listener = screen.applicationListener as FireListener
        assertArrayEquals(green, listener.tint, 0f)
        assertTrue(listener.continuous)
        assertEquals(ViewConfiguration.get(screen).scaledTouchSlop, listener.threshold)
        assertTrue(screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) is GLSurfaceView)
        assertEquals(listOf("screen_view FireScreenPage "), eventsSince(logged))
        assertTrue(GdxActivityManager.create().isActive())

        // Not finishing: libGDX's pause of a finishing screen waits for a GL thread that never draws here.
        controller.pause().stop().destroy()
        // Destroying the screen asks for FunnyService to be stopped.
        assertEquals(FunnyService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Once the screen is gone, destroy(app) has nothing left to stop, so no second stop
        // request appears.
        GdxActivityManager.create().destroy(app)
        assertNull("the screen was no longer held", shadowOf(app).nextStoppedService)

        val again = Robolectric.buildActivity(FireScreenActivity::class.java).setup().get()
        // Back from the fire screen returns to the colour list and finishes.
        again.onBackPressed()
        assertEquals(FireItemActivity::class.java.name, nextStarted(again))
        assertTrue(again.isFinishing)
    }

    @Test
    fun touchesSpawnOnPressAndAfterDraggingTheThreshold() {
        prefs.setFireColor(app, 2)
        val listener = Robolectric.buildActivity(FireScreenActivity::class.java).setup().get().applicationListener as FireListener
        val spawned = ArrayList<ParticleEffect>()
        // The effect file is loaded by a path relative to the working directory, so the test must
        // run from the module directory.
        val fire = ParticleEffect().apply { loadEmitters(FileHandle(File("src/main/assets/fireitem/fire.p"))) }
        // The subclass records every effect the listener obtains, in order, so that each spawn's
        // position and tint can be checked; 5 and 20 are the pool's initial and maximum sizes.
        listener.particleEffectPool = object : ParticleEffectPool(fire, 5, 20) {
            override fun obtain() = super.obtain().also { spawned += it }
        }
        val t = listener.threshold
        val touch = FireProcessor(listener)
        // Expected spawns: the press at (100,100); a drag of exactly t on x; then (100+2t-1,
        // 100+t-1), which is t-1 from the last spawn on both axes and spawns nothing; then the
        // last drag, which is t from (100+t,100) on y and spawns.
        assertTrue(touch.touchDown(100, 100, 0, 0))
        touch.touchDragged(100 + t, 100, 0)
        touch.touchDragged(100 + 2 * t - 1, 100 + t - 1, 0)
        assertTrue(touch.touchDragged(100 + t, 100 + t, 0))

        // libGDX puts y=0 at the bottom, so a touch at y appears at height minus y.
        val h = Gdx.graphics.height.toFloat()
        assertEquals(listOf(100f to h - 100, 100f + t to h - 100, 100f + t to h - 100 - t),
            spawned.map { it.emitters[0].x to it.emitters[0].y })
        // Stored colour 2 gives purple, and without the continue flag the emitters are not
        // continuous.
        spawned.forEach {
            assertArrayEquals(purple, it.emitters[0].tint.colors, 0f)
            assertFalse(it.emitters[0].isContinuous)
        }
    }

    @Test
    fun effectsServiceOpensFireScreenForEachScreenEffect() {
        // A fire screen is already running, so the test can see that it was finished when the
        // service opened the next effect.
        val running = Robolectric.buildActivity(FireScreenActivity::class.java).setup().get()
        val service = Robolectric.buildService(FunnyService::class.java).create()
        // Each effect name is sent with a fresh start id, and every one of them opens
        // FireScreenActivity.
        listOf("FIRESCREEN", "ELECTRIC_SCREEN", "BROKEN_TOUCH", "HACKER", "DOGS", "DANMU").forEachIndexed { i, name ->
            service.withIntent(effect(name)).startCommand(0, i + 1)
            assertEquals(name, FireScreenActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        }
        assertTrue("the active effect was destroyed first", running.isFinishing)
    }

    @Test
    fun brokenScreenOverlayAndItsNotificationStopTheService() {
        val controller = Robolectric.buildService(FunnyService::class.java).create()
        val service = controller.get()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // A restart with no intent asks not to be recreated.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1))
        // A stop action with no effect extra and a plain intent with no extra both start nothing
        // and leave the service running.
        controller.withIntent(effect(null, "com.belrevio.desktopdestroy.STOPSERVICE")).startCommand(0, 2)
        controller.withIntent(effect(null)).startCommand(0, 3)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(shadowOf(service).isStoppedBySelf)

        // The broken screen is an overlay window rather than an activity, and the service goes
        // foreground with notification 1000.
        controller.withIntent(effect("BROKEN_SCREEN")).startCommand(0, 4)
        val overlay = overlays().single()
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, (overlay.layoutParams as WindowManager.LayoutParams).type)
        assertEquals(1000, shadowOf(service).lastForegroundNotificationId)
        // The notification's content intent is replayed into the service as the stop request.
        val stop = shadowOf(notifications.getNotification(1000)!!.contentIntent).savedIntent

        controller.withIntent(stop).startCommand(0, 5)
        // Stopping opens the home screen tagged as launched from inside the app, and the service
        // then stops itself.
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("launch_from_internal", main.getStringExtra("launch_info"))
        assertTrue(shadowOf(service).isStoppedBySelf)
        // Destroying the service removes both the overlay and its notification.
        controller.destroy()
        assertTrue(overlays().isEmpty())
        assertNull(notifications.getNotification(1000))
    }
}
