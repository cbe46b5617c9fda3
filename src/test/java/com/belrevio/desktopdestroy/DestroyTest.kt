/*
 * Exercises the destroy feature under Robolectric. The list opens DestroyScreenActivity with a
 * game character id: 1001 for hammer, 1002 for drill and 1003 for motobike in these tests. The
 * tests also cover the screen's loop thread and swipe menu, the sprites GameView draws for each
 * character, and SwipePanel's edge-swipe detection. GameView decodes its bitmaps off the main
 * thread, so each game is polled until bitmapMoto is set before any touch. Most tests step the
 * game by calling updateGame directly and read each frame as text lines from the shadow canvas, so
 * timing comes from step counts rather than the loop thread.
 */
package com.belrevio.desktopdestroy

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrevio.desktopdestroy.character.MotobikeCharacter
import com.belrevio.desktopdestroy.ui.component.main.destroy.DestroyActivity
import com.belrevio.desktopdestroy.ui.component.main.destroyscreen.DestroyScreenActivity
import com.belrevio.desktopdestroy.ui.component.main.home.MainActivity
import com.belrevio.desktopdestroy.ui.dialog.SettingMenuDialog
import com.belrevio.desktopdestroy.view.swipe.SwipePanel
import com.belrevio.desktopdestroy.view.surface.GameView
import com.google.firebase.analytics.FirebaseAnalytics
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
class DestroyTest {

    private fun openList(): DestroyActivity =
        Robolectric.buildActivity(DestroyActivity::class.java).setup().get().also { idle() }

    private fun grid(list: DestroyActivity) = list.findViewById<RecyclerView>(R.id.rvData)

    private fun openGame(intent: Intent) = Robolectric.buildActivity(DestroyScreenActivity::class.java, intent).setup()

    private fun gameView(type: Int): GameView =
        openGame(Intent().putExtra(DestroyScreenActivity.getGameCharacterKey(), type)).get()
            .findViewById<GameView>(R.id.vGame).also { awaitBitmaps(it) }

    private fun awaitBitmaps(game: GameView) {
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds in 5 ms sleeps, taking bitmapMoto as the sign that decoding
        // has finished.
        while (game.bitmapMoto == null && System.currentTimeMillis() < end) Thread.sleep(5)
        assertTrue("bitmaps decoded", game.bitmapMoto != null)
    }

    /** What one frame draws, one sprite a line: "hammer2 at (0,0) with width 48 and height 48 at (100,152)". */
    private fun frame(game: GameView): List<String> {
        val canvas = Canvas(Bitmap.createBitmap(game.width, game.height, Bitmap.Config.ARGB_8888))
        synchronized(game.holder) { game.draw(canvas) }
        // The shadow canvas description starts with a header line, dropped here, then has one line
        // per drawn bitmap; cutting the resource prefix leaves lines that start with the drawable
        // name.
        return shadowOf(canvas).description.lines().drop(1)
            .map { it.removePrefix("Bitmap for resource:com.belrevio.desktopdestroy:drawable/") }
    }

    /**
     * Keeps only crack sprites and reduces each to its screen position, such as (52,152) for a
     * hammer tap at (100,200).
     */
    private fun cracks(game: GameView) = frame(game).filter { it.startsWith("crack_screen_item_") }.map { it.substringAfter(" at ") }

    private fun steps(game: GameView, n: Int) = repeat(n) { game.updateGame() }

    private fun send(view: View, action: Int, x: Float, y: Float, down: Long = SystemClock.uptimeMillis()) =
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))

    private fun tap(view: View, x: Float, y: Float) {
        val down = SystemClock.uptimeMillis()
        send(view, MotionEvent.ACTION_DOWN, x, y, down)
        send(view, MotionEvent.ACTION_UP, x, y, down)
        // Idling past the double-tap timeout lets any callback delayed until the double-tap window
        // closes run before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10L))
    }

    private fun swipe(panel: View, x: Float, y: Float, dx: Float, dy: Float) {
        val down = SystemClock.uptimeMillis()
        send(panel, MotionEvent.ACTION_DOWN, x, y, down)
        // A move to the midpoint and then to the full distance, so the panel sees a gradual drag
        // rather than a jump.
        send(panel, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, down)
        send(panel, MotionEvent.ACTION_MOVE, x + dx, y + dy, down)
        send(panel, MotionEvent.ACTION_UP, x + dx, y + dy, down)
    }

    @Test
    fun destroyListOpensChosenScreenAndBackGoesHome() {
        val list = openList()
        val rows = grid(list)
        val logged = FirebaseAnalytics.INSTANCE.events.size
        // Row 1 is Drill: one analytics event is logged, and the screen starts with GAME_CHARACTER
        // 1002.
        clickRow(rows, 1)
        val cells = (0 until rows.childCount).map { rows.getChildAt(it) }
        assertEquals(listOf("Hammer", "Drill", "Motobike"), cells.map { it.findViewById<TextView>(R.id.tvTitle).text.toString() })
        assertTrue(cells.all { it.findViewById<ImageView>(R.id.ivLock).visibility == View.GONE })
        assertEquals(listOf("item_click DestroyScreenPage item: Drill"), eventsSince(logged))
        val next = shadowOf(list).nextStartedActivity
        assertEquals(DestroyScreenActivity::class.java.name, next.component!!.className)
        assertEquals(1002, next.getIntExtra("GAME_CHARACTER", 0))
        assertTrue(list.isFinishing)

        val again = openList()
        again.onBackPressed()
        assertEquals(MainActivity::class.java.name, nextStarted(again))
        assertTrue(again.isFinishing)
    }

    // From the list's hammer item; the loop runs while the surface lives.
    @Test
    fun destroyScreenLoopHammerAndSwipeMenu() {
        val list = openList()
        clickRow(grid(list), 0)
        val controller = openGame(shadowOf(list).nextStartedActivity)
        val screen = controller.get()
        val game = screen.findViewById<GameView>(R.id.vGame)
        val panel = screen.findViewById<SwipePanel>(R.id.swipePanel)
        assertEquals(1001, game.gameType)
        awaitBitmaps(game)
        val holder = shadowOf(game).fakeSurfaceHolder
        // Robolectric never creates the surface on its own, so the test calls the holder
        // callbacks. surfaceDestroyed has already ended the thread when it returns, and a new
        // surfaceCreated starts a fresh loop thread.
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        val first = game.gameLoopThread!!
        assertTrue(first.isAlive)
        holder.callbacks.forEach { it.surfaceDestroyed(holder) }
        assertFalse(first.isAlive)
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        val loop = game.gameLoopThread!!
        assertTrue("back from the background, a new loop runs", loop.isAlive)

        // The tap lands on the panel away from its edges, so it reaches the game beneath, whose
        // loop thread turns it into a crack at (52,152).
        tap(panel, 100f, 200f)
        val end = System.currentTimeMillis() + 10_000
        // A frame drawn before the loop's first update of the new hammer has no cell to show yet.
        while (runCatching { cracks(game) }.getOrNull().isNullOrEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(listOf("(52,152)"), cracks(game))

        val dp = screen.resources.displayMetrics.density
        // A swipe in from the left edge opens no dialog, while the swipe up from the bottom edge
        // shows SettingMenuDialog.
        swipe(panel, 10 * dp, panel.height / 2f, 130 * dp, 0f)
        idle()
        assertNull(ShadowDialog.getLatestDialog())
        swipe(panel, panel.width / 2f, panel.height - 10 * dp, 0f, -130 * dp)
        idle()
        val dialog = ShadowDialog.getLatestDialog() as SettingMenuDialog
        assertTrue(dialog.isShowing)
        val logged = FirebaseAnalytics.INSTANCE.events.size
        // Choosing Drill from the popup logs its own event name and switches the running game to
        // 1002 without leaving the screen.
        clickRow(dialog.findViewById(R.id.rvData), 1)
        idle()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("item_click DestroyScreenPage item from Popup: Drill"), eventsSince(logged))
        assertEquals(1002, game.gameType)

        screen.onBackPressed()
        assertEquals(DestroyActivity::class.java.name, nextStarted(screen))
        assertTrue(screen.isFinishing)
        // Destroying the activity ends the second loop thread within five seconds.
        controller.pause().stop().destroy()
        loop.join(5_000)
        assertFalse(loop.isAlive)
    }

    @Test
    fun hammerFramesEndInCrackWhereTheHammerStruck() {
        val game = gameView(1001)
        val hammer = game.bitmapHammer
        // With the hammer bitmap cleared, as before decoding ends, a tap adds nothing to later
        // frames.
        game.bitmapHammer = null
        tap(game, 60f, 60f)
        steps(game, 1)
        assertEquals("a tap before decoding ends adds nothing", emptyList<String>(), frame(game))
        game.bitmapHammer = hammer
        tap(game, 100f, 200f)
        steps(game, 1)
        // For a tap at (100,200), the 48 px hammer is drawn at (100,152), 48 up. The 32 px fire is
        // drawn at (84,184), 16 up and 16 left, so it is centred on the tap.
        assertEquals(listOf("hammer2 at (0,0) with width 48 and height 48 at (100,152)",
            "fire_item_1 at (0,0) with width 32 and height 32 at (84,184)"), frame(game))
        steps(game, 3)
        // After four updates the hammer's source rectangle has moved to x 144, the fourth 48 px
        // frame.
        assertEquals("hammer2 at (144,0) with width 48 and height 48 at (100,152)", frame(game)[0])
        tap(game, 250f, 400f)
        steps(game, 1)
        // Five updates after its tap, the first hammer has left a crack 48 px up and left of the
        // tap; the second tap's crack at (202,352) follows after its own five updates.
        assertEquals(listOf("(52,152)"), cracks(game))
        steps(game, 4)
        assertEquals(listOf("(52,152)", "(202,352)"), cracks(game))
        steps(game, 20)
        assertEquals(listOf("crack_screen_item_"), frame(game).map { it.take(18) }.distinct())
        // Twenty updates later only the two cracks remain.
        assertEquals(2, frame(game).size)
    }

    @Test
    fun drillRunsFromLongPressUntilLiftThenCracks() {
        val game = gameView(1002)
        val pool = GameView::class.java.getDeclaredField("soundPool").apply { isAccessible = true }
        val drillId = GameView::class.java.getDeclaredField("soundDrillId").apply { isAccessible = true }
        val end = System.currentTimeMillis() + 10_000
        // soundDrillId is read by reflection and polled until it is non-zero, after which the
        // drill sound is marked loaded so the shadow records its playback.
        while (drillId.getInt(game) == 0 && System.currentTimeMillis() < end) Thread.sleep(5)
        val sounds = shadowOf(pool.get(game) as android.media.SoundPool)
        sounds.notifyResourceLoaded(R.raw.drill, true)

        tap(game, 60f, 60f)
        steps(game, 1)
        assertEquals("a tap starts no drill", emptyList<String>(), frame(game))

        val down = SystemClock.uptimeMillis()
        send(game, MotionEvent.ACTION_DOWN, 100f, 200f, down)
        // Holding past the long-press timeout starts the drill, with its sound set to loop forever
        // (loop -1).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 10L))
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.drill).size)
        assertEquals(-1, sounds.getResourcePlaybacks(R.raw.drill)[0].loop)
        steps(game, 16)
        // After sixteen updates the 32 px drill frame at source x 96 is drawn 10 px above the
        // press, at (100,190), with the saw effect centred on the press. It keeps drilling without
        // cracking while the finger is held.
        assertEquals(listOf("drill1 at (96,0) with width 32 and height 32 at (100,190)",
            "saw_effect_3 at (0,0) with width 32 and height 32 at (84,184)"), frame(game))
        steps(game, 30)
        assertEquals(2, frame(game).size)
        assertEquals(emptyList<String>(), cracks(game))

        send(game, MotionEvent.ACTION_UP, 100f, 200f, down)
        // Lifting removes both sprites at once, before any update; the next update adds the crack
        // at (52,152).
        assertEquals(emptyList<String>(), frame(game))
        steps(game, 1)
        assertEquals(listOf("(52,152)"), cracks(game))
        assertEquals(1, frame(game).size)
    }

    @Test
    fun motobikeTapAddsBikeThatMovesAndTurnsAtEdges() {
        val game = gameView(1003)
        tap(game, 100f, 200f)
        // A tap places the bike's top-left corner on the tap point and uses the first 32 px column
        // of the sprite sheet.
        assertTrue(frame(game).single().startsWith("motobike2 at (100,200) with height=32 and width=32 taken from Rect(0, "))
        val at = Regex("""motobike2 at \((-?\d+),(-?\d+)\).*Rect\((\d+),""")
        val columns = mutableSetOf<Int>()
        repeat(300) {
            steps(game, 1)
            val (x, y, left) = at.find(frame(game).single())!!.destructured
            // Over 300 updates the bike stays fully on screen, and its sprite column cycles
            // through all seven columns, 0 to 6.
            assertTrue("$x,$y", x.toInt() in 0..game.width - 32 && y.toInt() in 0..game.height - 32)
            columns += left.toInt() / 32
        }
        assertEquals((0..6).toSet(), columns)

        // Builds a bike with a chosen movement vector through reflection, moves it once and reads
        // back the drawn position.
        fun bikeAfterMove(x: Int, y: Int, vx: Int, vy: Int): String {
            val bike = MotobikeCharacter(game, game.bitmapMoto!!, x, y)
            listOf("movingVectorX" to vx, "movingVectorY" to vy).forEach { (name, v) ->
                MotobikeCharacter::class.java.getDeclaredField(name).apply { isAccessible = true }.setInt(bike, v)
            }
            bike.move()
            val canvas = Canvas(Bitmap.createBitmap(game.width, game.height, Bitmap.Config.ARGB_8888))
            bike.draw(canvas)
            return at.find(shadowOf(canvas).description)!!.groupValues.let { "${it[1]},${it[2]}" }
        }
        assertEquals("105,200", bikeAfterMove(100, 200, 5, 0))
        // At an edge, a step that would leave the screen is reversed. From x width-34 and y 1 with
        // vector (5,-4), the bike lands at (width-39, 5) rather than (width-29, -3).
        assertEquals("${game.width - 39},5", bikeAfterMove(game.width - 34, 1, 5, -4))
        assertEquals("6,${game.height - 38}", bikeAfterMove(1, game.height - 34, -5, 4))
    }

    @Test
    fun swipePanelReportsFullEdgeSwipes() {
        val context = RuntimeEnvironment.getApplication()
        val panel = SwipePanel(context)
        val child = View(context)
        var childTouches = 0
        child.setOnTouchListener { _, _ -> childTouches++; true }
        panel.addView(child)
        panel.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY))
        panel.layout(0, 0, 600, 900)
        val reported = mutableListOf<Int>()
        panel.setOnFullSwipeListener(object : SwipePanel.OnFullSwipeListener {
            override fun onFullSwipe(swipeIndex: Int) { reported += swipeIndex }
        })
        val dp = context.resources.displayMetrics.density
        // Each swipe starts 20 dp inside one edge and runs 121 dp inward. They are reported as 0
        // for left, 1 for top, 2 for right and 3 for bottom, and none of their touches reach the
        // child.
        swipe(panel, 20 * dp, 450f, 121 * dp, 0f)
        swipe(panel, 300f, 20 * dp, 0f, 121 * dp)
        swipe(panel, 600 - 20 * dp, 450f, -121 * dp, 0f)
        swipe(panel, 300f, 900 - 20 * dp, 0f, -121 * dp)
        assertEquals(listOf(0, 1, 2, 3), reported)
        assertEquals(0, childTouches)
        // A 110 dp edge swipe and a swipe from the centre are not reported, and these two gestures
        // pass touches to the child.
        swipe(panel, 20 * dp, 450f, 110 * dp, 0f)
        swipe(panel, 300f, 450f, 0f, 200 * dp)
        assertEquals(listOf(0, 1, 2, 3), reported)
        assertEquals(4, childTouches)
    }
}
