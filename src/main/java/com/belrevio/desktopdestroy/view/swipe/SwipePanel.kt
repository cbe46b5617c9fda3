/*
 * onInterceptTouchEvent sees each ACTION_DOWN first. If it lands in an edge zone, it records the
 * edge and start point and claims the gesture, so the rest arrives in onTouchEvent. MOVE turns the
 * inward distance into progress from 0 to 1 and reports a full swipe once. UP or CANCEL calls
 * close(true), which animates progress back to 0. dispatchDraw reads progress, shownEdge and the
 * start point to draw the indicator over the children.
 */
package com.belrevio.desktopdestroy.view.swipe

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Wraps its child and reports swipes that start at one of its edges (0 left, 1 top, 2 right,
 * 3 bottom) and travel far enough inward. Touches that start away from the edges go to the child.
 */
class SwipePanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnFullSwipeListener {
        fun onFullSwipe(swipeIndex: Int)
    }

    private var listener: OnFullSwipeListener? = null
    private val density = resources.displayMetrics.density
    // A swipe has to start this close to an edge...
    private val edgeSize = 24 * density
    // ...and travel this far inward to count as full.
    private val fullSwipeDistance = 120 * density
    private val indicatorRadius = 48 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        // Set after color, which would otherwise reset alpha to 255; 120 of 255 leaves the white
        // about half see-through.
        alpha = 120
    }
    // Edge of the swipe being tracked, -1 when none; shownEdge stays set while the indicator
    // animates back.
    private var swipeIndex = -1
    private var shownEdge = -1
    private var downX = 0f
    private var downY = 0f
    private var progress = 0f
    private var fired = false
    private var animator: ValueAnimator? = null

    fun setOnFullSwipeListener(listener: OnFullSwipeListener?) {
        this.listener = listener
    }

    /**
     * Stops tracking the current swipe and brings the panel back to rest.
     */
    fun close(animated: Boolean) {
        // Clearing swipeIndex stops further MOVEs from changing progress. shownEdge stays set so
        // dispatchDraw can keep drawing the shrinking circle.
        swipeIndex = -1
        // Cancelled first so two animators never write progress at once.
        animator?.cancel()
        if (animated && progress > 0f) {
            animator = ValueAnimator.ofFloat(progress, 0f).apply {
                addUpdateListener {
                    progress = it.animatedValue as Float
                    invalidate()
                }
                start()
            }
        } else {
            progress = 0f
            invalidate()
        }
    }

    /**
     * Checked in order, so a corner touch goes to the first match: left beats top, top beats
     * right, right beats bottom.
     */
    private fun edgeAt(x: Float, y: Float): Int = when {
        x < edgeSize -> 0
        y < edgeSize -> 1
        x > width - edgeSize -> 2
        y > height - edgeSize -> 3
        else -> -1
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Only a touch that starts in an edge zone is taken from the child.
        if (ev.actionMasked != MotionEvent.ACTION_DOWN) return false
        swipeIndex = edgeAt(ev.x, ev.y)
        if (swipeIndex < 0) return false
        // Stops a return animation still running from the last swipe, which would otherwise
        // overwrite the reset progress.
        animator?.cancel()
        shownEdge = swipeIndex
        downX = ev.x
        downY = ev.y
        progress = 0f
        fired = false
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // A DOWN reaches here without an edge only when no child took it; super then decides
            // whether this panel claims the gesture.
            MotionEvent.ACTION_DOWN -> if (swipeIndex < 0) return super.onTouchEvent(event)
            MotionEvent.ACTION_MOVE -> if (swipeIndex >= 0) {
                // Right edge (2): down at x = 1000 and now at 760 gives 240. With density 2 that
                // equals fullSwipeDistance, so progress is 1.
                val distance = when (swipeIndex) {
                    0 -> event.x - downX
                    1 -> event.y - downY
                    2 -> downX - event.x
                    else -> downY - event.y
                }
                progress = (distance / fullSwipeDistance).coerceIn(0f, 1f)
                invalidate()
                // Reported once per swipe; the listener may close the panel from here.
                if (progress >= 1f && !fired) {
                    // fired is reset only on the next edge DOWN, so dragging back below full and
                    // out again does not report twice.
                    fired = true
                    listener?.onFullSwipe(swipeIndex)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> close(true)
        }
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (progress <= 0f || shownEdge < 0) return
        // A half circle on the swiped edge, at the touch point, that grows with the swipe.
        val cx = when (shownEdge) { 0 -> 0f; 2 -> width.toFloat(); else -> downX }
        val cy = when (shownEdge) { 1 -> 0f; 3 -> height.toFloat(); else -> downY }
        canvas.drawCircle(cx, cy, progress * indicatorRadius, paint)
    }
}
