/*
 * Extends ViewPager so that, with an infinite LoopingPagerAdapter, settling on either copy page
 * jumps without animation to the real page it mirrors. A main-thread Handler posts one runnable
 * that advances a page and reschedules itself while autoScrollResumed is true. The page-change
 * listener installed at construction feeds the indicator callback with list positions and tracks
 * scrollState. It also holds the timer during drags and restarts it after every settle. Nothing
 * scrolls until resumeAutoScroll is called, and pauseAutoScroll and detaching cancel the pending
 * post.
 */
package com.belrevio.desktopdestroy.view.viewpager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager that loops past its ends with an infinite LoopingPagerAdapter and moves to the next
 * page every few seconds while auto-scroll is resumed.
 */
class LoopingViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private val autoScrollInterval = 3000L
    private val autoScrollHandler = Handler(Looper.getMainLooper())
    private var autoScrollResumed = false
    private var scrollState = ViewPager.SCROLL_STATE_IDLE
    private var onIndicatorProgress: ((selectingPosition: Int, progress: Float) -> Unit)? = null
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            // With three items, from the last real page (3 of 5) this moves to the copy at 4, and
            // the idle handler below then jumps to 1; the modulo only wraps from the last pager
            // index.
            if (count > 1) setCurrentItem((currentItem + 1) % count, true)
            restartAutoScroll()
        }
    }
    private val loopingAdapter: LoopingPagerAdapter<*>?
        get() = adapter as? LoopingPagerAdapter<*>

    /**
     * Number of real pages, 0 without an adapter.
     */
    val indicatorCount: Int
        get() = loopingAdapter?.listCount ?: adapter?.count ?: 0

    init {
        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Positions pass through getListPosition, so with three items a drag that shows
                // pager page 0 reports list position 2.
                onIndicatorProgress?.invoke(toListPosition(position), positionOffset)
            }

            override fun onPageSelected(position: Int) {
                // While dragging or settling onPageScrolled already follows the swipe; reporting the
                // new page here too would make the indicator flicker ahead for a frame.
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) onIndicatorProgress?.invoke(toListPosition(position), 0f)
            }

            override fun onPageScrollStateChanged(state: Int) {
                scrollState = state
                // A drag stops the timer; it starts again once the pager settles.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) autoScrollHandler.removeCallbacks(autoScrollRunnable)
                if (state != ViewPager.SCROLL_STATE_IDLE) return
                // Settled on one of the two copies: jump without animation to the page it copies.
                val looping = loopingAdapter
                if (looping != null && looping.isInfinite && looping.listCount > 0) {
                    // With three items, settling on 0 jumps to 3 and settling on 4 jumps to 1.
                    // scrollState is already idle here, so onPageSelected reports the same list
                    // position at progress 0.
                    if (currentItem == 0) setCurrentItem(looping.listCount, false)
                    else if (currentItem == looping.listCount + 1) setCurrentItem(1, false)
                }
                restartAutoScroll()
            }
        })
    }

    private fun toListPosition(position: Int): Int = loopingAdapter?.getListPosition(position) ?: position

    private fun restartAutoScroll() {
        // Removing first keeps at most one pending post, so repeated settles or resumes never
        // stack timers.
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
        if (autoScrollResumed) autoScrollHandler.postDelayed(autoScrollRunnable, autoScrollInterval)
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)
        // Start on the first real page, after the copy of the last one.
        if (loopingAdapter?.isInfinite == true && indicatorCount > 0) setCurrentItem(1, false)
    }

    fun setOnIndicatorProgress(callback: ((selectingPosition: Int, progress: Float) -> Unit)?) {
        onIndicatorProgress = callback
    }

    fun pauseAutoScroll() {
        autoScrollResumed = false
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
    }

    fun resumeAutoScroll() {
        autoScrollResumed = true
        restartAutoScroll()
    }

    override fun onDetachedFromWindow() {
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
        super.onDetachedFromWindow()
    }
}
