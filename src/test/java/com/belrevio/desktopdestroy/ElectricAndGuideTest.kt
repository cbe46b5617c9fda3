/*
 * Checks ElectricActivity's lightning surface, ElectricView.drawBolt's bolt geometry and
 * UserGuideActivity's looping guide pager under Robolectric. A SoundPool shadow that also records
 * stopped streams and a SurfaceHolder delegate that hands out recording canvases let each touch be
 * read back. Each touch becomes one posted frame of line segments plus a cleared flag, vibration
 * and sound. The guide tests drive the main looper in 16 ms steps and call computeScroll by hand,
 * since the scroller only moves when polled. They then read the indicator highlighter's
 * translationX after each settle.
 */
package com.belrevio.desktopdestroy

import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.media.SoundPool
import android.os.Looper
import android.os.SystemClock
import android.os.Vibrator
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.belrevio.desktopdestroy.ui.component.main.electric.ElectricActivity
import com.belrevio.desktopdestroy.ui.component.main.home.MainActivity
import com.belrevio.desktopdestroy.ui.component.main.userguide.UserGuideActivity
import com.belrevio.desktopdestroy.utils.CommonUtils
import com.belrevio.desktopdestroy.view.electric.ElectricView
import com.belrevio.desktopdestroy.view.electric.ElectricViewLayout
import com.belrevio.desktopdestroy.view.viewpager.CustomShapePagerIndicator
import com.belrevio.desktopdestroy.view.viewpager.LoopingViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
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
import org.robolectric.shadows.ShadowSoundPool
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ElectricAndGuideTest.StopRecordingSoundPool::class])
class ElectricAndGuideTest {

    /** Records the streams stopped, which ShadowSoundPool does not. */
    @Implements(SoundPool::class)
    class StopRecordingSoundPool : ShadowSoundPool() {
        /**
         * Holds the stream ids passed to stop, in call order; the override only records them and
         * stops nothing.
         */
        val stopped = ArrayList<Int>()

        @Implementation
        protected fun stop(streamID: Int) {
            stopped += streamID
        }
    }

    private data class Line(val x0: Float, val y0: Float, val x1: Float, val y1: Float) {
        /**
         * Uses exact float comparison, so a bolt must end on the unrounded touch coordinate to
         * match.
         */
        fun startsAt(p: Pair<Float, Float>) = x0 == p.first && y0 == p.second
        fun touches(p: Pair<Float, Float>) = startsAt(p) || (x1 == p.first && y1 == p.second)
    }

    private class RecordingCanvas : Canvas() {
        val lines = ArrayList<Line>()
        var cleared = false
        override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) {
            lines += Line(startX, startY, stopX, stopY)
        }
        override fun drawColor(color: Int, mode: PorterDuff.Mode) {
            // Each drawColor call overwrites the flag, so it ends true only if the last call was a
            // transparent CLEAR made before any line.
            cleared = color == Color.TRANSPARENT && mode == PorterDuff.Mode.CLEAR && lines.isEmpty()
        }
    }

    /** Hands out recording canvases, which the fake holder of Robolectric's SurfaceView does not. */
    private class Frames(real: SurfaceHolder) : SurfaceHolder by real {
        val posted = ArrayList<RecordingCanvas>()
        var ready = true
        /**
         * Clearing ready makes lockCanvas return null, as a holder without a surface does, so the
         * tests can check that nothing is posted then.
         */
        override fun lockCanvas(): Canvas? = if (ready) RecordingCanvas() else null
        override fun unlockCanvasAndPost(canvas: Canvas) {
            posted += canvas as RecordingCanvas
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val width get() = app.resources.displayMetrics.widthPixels.toFloat()
    /**
     * Gives the y of the two lower corners that the bolts start from.
     */
    private val bottom get() = app.resources.displayMetrics.heightPixels - 40f

    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun openElectric(): Pair<ElectricActivity, ElectricViewLayout> {
        val activity = Robolectric.buildActivity(ElectricActivity::class.java).setup().get()
        idle()
        return activity to activity.findViewById(R.id.electricView)
    }

    private fun touch(view: View, action: Int, vararg points: Pair<Float, Float>) {
        val now = SystemClock.uptimeMillis()
        val props = Array(points.size) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(points.size) { MotionEvent.PointerCoords().apply { x = points[it].first; y = points[it].second } }
        // All pointers get ids from 0 upward, and the action is passed as given with no pointer
        // index bits, so a two-finger MOVE can be sent directly.
        val event = MotionEvent.obtain(now, now, action, points.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    @Test
    fun electricTouchDrawsBoltsFromCornersPlaysSoundAndVibrates() {
        val (activity, view) = openElectric()
        assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)
        assertTrue(activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.layoutParams.width)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.layoutParams.height)
        val frames = Frames(view.holder)
        // The recording holder is swapped in after setup, so only frames from the touches below
        // are posted.
        view.surfaceHolder = frames
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        val sound = Shadow.extract<StopRecordingSoundPool>(view.soundPool)

        val finger = 100.3f to 200.7f
        // Non-integer coordinates such as 100.3 make the bolt-end checks fail if the view rounded
        // the touch point.
        touch(view, MotionEvent.ACTION_DOWN, finger)
        var frame = frames.posted.single()
        assertTrue(frame.cleared)
        for (corner in listOf(0f to 0f, width to 0f, 0f to bottom, width to bottom)) {
            assertTrue("bolt from $corner", frame.lines.any { it.startsAt(corner) })
        }
        assertTrue(frame.lines.any { it.touches(finger) })
        assertTrue(vibrator.isVibrating)
        assertEquals(100L, vibrator.milliseconds)
        val played = sound.getResourcePlaybacks(R.raw.elecsound).single()
        assertEquals(-1, played.loop)

        // The 100 ms vibration has ended by now, so the vibration check after the move sees a new
        // one. The looping sound keeps playing with no stop or replay.
        advance(100)
        assertFalse(vibrator.isVibrating)
        val moved = 250.1f to 40.9f
        touch(view, MotionEvent.ACTION_MOVE, moved)
        frame = frames.posted.last()
        assertEquals(2, frames.posted.size)
        assertTrue(frame.lines.any { it.touches(moved) } && frame.lines.none { it.touches(finger) })
        assertTrue(vibrator.isVibrating)
        assertTrue(sound.stopped.isEmpty())

        touch(view, MotionEvent.ACTION_UP, moved)
        frame = frames.posted.last()
        assertEquals(3, frames.posted.size)
        // Lifting posts a cleared frame with no lines and stops stream 1, while the sound was
        // played only once across the down and the move.
        assertTrue(frame.cleared && frame.lines.isEmpty())
        assertEquals(listOf(1), sound.stopped)
        assertEquals(1, sound.getResourcePlaybacks(R.raw.elecsound).size)

        activity.onBackPressed()
        assertEquals(MainActivity::class.java.name, nextStarted(activity))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun twoFingersWireTheHigherFingerToTheTopCorners() {
        val (_, view) = openElectric()
        val frames = Frames(view.holder)
        view.surfaceHolder = frames
        val high = 60.3f to 80.7f
        val low = 200.1f to 300.9f
        for (fingers in listOf(arrayOf(high, low), arrayOf(low, high))) {
            touch(view, MotionEvent.ACTION_MOVE, *fingers)
            val lines = frames.posted.last().lines
            // The top-corner bolts are drawn first, so every line before the first one from the
            // bottom-left corner belongs to them. In either pointer order, that group reaches the
            // higher finger (smaller y) and never the lower one.
            val top = lines.takeWhile { !it.startsAt(0f to bottom) }
            assertTrue(top.any { it.startsAt(0f to 0f) } && top.any { it.startsAt(width to 0f) })
            assertTrue(top.any { it.touches(high) } && top.none { it.touches(low) })
            // The bottom-corner group ends before the first line touching the high finger and
            // reaches the low finger.
            val bottomBolts = lines.drop(top.size).takeWhile { !it.touches(high) }
            assertTrue(bottomBolts.any { it.startsAt(0f to bottom) } && bottomBolts.any { it.startsAt(width to bottom) })
            assertTrue(bottomBolts.any { it.touches(low) })
        }
        frames.ready = false
        // With no canvas available nothing is posted, leaving the two frames from the loop.
        touch(view, MotionEvent.ACTION_MOVE, high, low)
        assertEquals("no canvas, nothing posted", 2, frames.posted.size)
    }

    @Test
    fun drawBoltSplitsUntilOffsetFallsBelowRandomThenDrawsAJoinedPath() {
        val start = 0f to 0f
        val end = 300f to 100f
        repeat(20) {
            val below = RecordingCanvas()
            // With -1 as the fourth argument, the bolt is one straight segment from start to end.
            ElectricView().drawBolt(start.first, start.second, end.first, end.second, -1, below)
            assertEquals(setOf(Line(0f, 0f, 300f, 100f)), below.lines.toSet())

            val split = RecordingCanvas()
            ElectricView().drawBolt(start.first, start.second, end.first, end.second, 6, split)
            val segments = split.lines.toSet()
            assertTrue(segments.size >= 2)
            // Counts how often each point appears as a segment end, to check that the segments
            // form one unbroken path: start and end appear once, every bend twice.
            val degree = HashMap<Pair<Float, Float>, Int>()
            segments.forEach { s -> listOf(s.x0 to s.y0, s.x1 to s.y1).forEach { degree.merge(it, 1, Int::plus) } }
            assertEquals(1, degree[start])
            assertEquals(1, degree[end])
            assertTrue(degree.filterKeys { it != start && it != end }.values.all { it == 2 })
        }
        // Fifty calls with bound 1 all return 0, showing that nextRandom stays below its bound.
        assertTrue("bolt offsets stay below the bound asked for", (1..50).all { CommonUtils.nextRandom(1) == 0 })
    }

    private fun openGuide() = Robolectric.buildActivity(UserGuideActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), UserGuideActivity::class.java)).setup()

    private fun settle(pager: ViewPager) {
        // Sixty 16 ms steps, each followed by computeScroll, give the scroller about a second to
        // finish before the pager goes idle.
        repeat(60) { advance(16); pager.computeScroll() }
        idle()
    }

    /**
     * Pages are laid out one width apart, so with currentItem 1 and scrollX one width, item 0 is
     * the child whose left is 0.
     */
    private fun pageAt(pager: ViewPager, item: Int): View =
        (0 until pager.childCount).map { pager.getChildAt(it) }
            .single { it.left == pager.scrollX + (item - pager.currentItem) * pager.width }

    /** Glide decodes on its own threads and hands the drawable to the main looper. */
    private fun loadedImage(page: View): Any? {
        val image = page.findViewById<ImageView>(R.id.iv)
        // Up to 500 rounds of 10 ms give Glide five seconds to deliver the drawable.
        for (i in 0 until 500) {
            if (image.drawable != null) break
            Thread.sleep(10)
            idle()
        }
        return image.drawable
    }

    @Test
    fun userGuideLoopsAutoScrollsAndIndicatorFollows() {
        assertNotNull(app.packageManager.resolveActivity(Intent(app, UserGuideActivity::class.java), 0))
        val controller = openGuide()
        val guide = controller.get()
        idle()
        val pager = guide.findViewById<LoopingViewPager>(R.id.viewpager)
        val indicator = guide.findViewById<CustomShapePagerIndicator>(R.id.indicator)
        val marks = indicator.getChildAt(0) as ViewGroup
        val highlighter = indicator.getChildAt(1)
        assertEquals(3, marks.childCount)
        // Three guide items become five pages, and the pager starts on page 1; page 0, the copy of
        // the last item, shows the last item's text.
        assertEquals(5, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        val page = pageAt(pager, 1)
        assertNotNull(loadedImage(page))
        assertEquals("Choose an effect from the home screen.", page.findViewById<TextView>(R.id.description).text.toString())
        assertEquals("Swipe or press Back to leave an effect.", pageAt(pager, 0).findViewById<TextView>(R.id.description).text.toString())
        assertEquals(0f, highlighter.translationX)

        // The first auto-scroll post fires at 3000 ms; three frames into the animation, the
        // highlighter sits between the first and second marks.
        advance(3000)
        assertEquals(2, pager.currentItem)
        repeat(3) { advance(16); pager.computeScroll() }
        assertTrue("mid-swipe", highlighter.translationX > 0f && highlighter.translationX < marks.getChildAt(1).left)
        settle(pager)
        assertEquals(marks.getChildAt(1).left.toFloat(), highlighter.translationX)

        controller.pause()
        // While the activity is paused, six seconds pass with no page change; after resume, the
        // next move comes 3000 ms later.
        advance(6000)
        assertEquals(2, pager.currentItem)
        controller.resume()
        advance(3000)
        settle(pager)
        assertEquals(3, pager.currentItem)
        assertEquals(marks.getChildAt(2).left.toFloat(), highlighter.translationX)
        // From page 3 the next step goes to the copy at 4. Settling there jumps to page 1 and
        // moves the highlighter back to 0.
        advance(3000)
        settle(pager)
        assertEquals("past the last page comes the first", 1, pager.currentItem)
        assertEquals(0f, highlighter.translationX)

        guide.onBackPressed()
        assertEquals(MainActivity::class.java.name, nextStarted(guide))
        assertTrue(guide.isFinishing)
    }

    @Test
    fun swipeBackFromFirstPageLoopsToLastAndDragHoldsAutoScroll() {
        val guide = openGuide().get()
        idle()
        val pager = guide.findViewById<LoopingViewPager>(R.id.viewpager)
        val indicator = guide.findViewById<CustomShapePagerIndicator>(R.id.indicator)
        val lastMark = (indicator.getChildAt(0) as ViewGroup).getChildAt(2).left.toFloat()
        val highlighter = indicator.getChildAt(1)

        pager.beginFakeDrag()
        // Dragging right by 0.3 width leaves scrollX at 0.7 width, so onPageScrolled reports list
        // position 2 (pager 0) with offset 0.7 and the highlighter stays on the first mark. At 0.7
        // width the offset is 0.3, and the highlighter moves to the last mark.
        pager.fakeDragBy(pager.width * 0.3f)
        assertEquals("less than half way the highlighter stays on the first mark", 0f, highlighter.translationX)
        pager.fakeDragBy(pager.width * 0.4f)
        assertEquals("past half way it jumps to the last mark", lastMark, highlighter.translationX)
        // The drag removed the pending post, so four seconds of dragging don't change the page.
        advance(4000)
        assertEquals("no auto-scroll while dragging", 1, pager.currentItem)
        pager.endFakeDrag()
        settle(pager)
        // Released past half way, the pager settles on page 0, the copy of the last item, and the
        // idle jump lands on page 3.
        assertEquals(3, pager.currentItem)
        assertEquals(lastMark, highlighter.translationX)
        assertEquals("Swipe or press Back to leave an effect.",
            pageAt(pager, 3).findViewById<TextView>(R.id.description).text.toString())

        // Auto-scroll restarted on settle, so 3000 ms later it loops from 3 through the copy at 4
        // to page 1.
        advance(3000)
        settle(pager)
        assertEquals(1, pager.currentItem)
        assertEquals(0f, highlighter.translationX)
    }
}
