/*
 * Both delegates must be set before updateIndicatorCount, which calls them to build the views.
 * Until it has made a highlighter, updateProgress does nothing. The row and the highlighter are
 * sibling children of this FrameLayout. The highlighter is placed only through translationX,
 * computed from the row's child positions.
 */
package com.belrevio.desktopdestroy.view.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * Page indicator built from caller-supplied views: a row of unselected views with one highlighter
 * view on top that slides between them as the pager scrolls.
 */
class CustomShapePagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Each call must return a new View, since one view can have only one parent.
     */
    private var highlighterViewDelegate: (() -> View)? = null
    private var unselectedViewDelegate: (() -> View)? = null
    private var highlighterView: View? = null
    private val unselectedContainer = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
    }

    init {
        addView(unselectedContainer, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
    }

    fun setHighlighterViewDelegate(delegate: () -> View) {
        highlighterViewDelegate = delegate
    }

    fun setUnselectedViewDelegate(delegate: () -> View) {
        unselectedViewDelegate = delegate
    }

    /**
     * Rebuilds the row with count unselected views and puts a new highlighter over the first one.
     */
    fun updateIndicatorCount(count: Int) {
        unselectedContainer.removeAllViews()
        highlighterView?.let { removeView(it) }
        highlighterView = null
        // Without an unselected delegate nothing is added, not even the highlighter.
        val unselected = unselectedViewDelegate ?: return
        repeat(count) { unselectedContainer.addView(unselected()) }
        // Added after the row, so it is drawn on top.
        if (count > 0) highlighterView = highlighterViewDelegate?.invoke()?.also { addView(it) }
    }

    /**
     * Moves the highlighter to the view at selectingPosition plus progress of the way to the next.
     */
    fun updateProgress(selectingPosition: Int, progress: Float) {
        val highlighter = highlighterView ?: return
        val count = unselectedContainer.childCount
        // A position outside the row is ignored, for example any position when count is 0.
        if (selectingPosition !in 0 until count) return
        var position = selectingPosition
        var offset = progress
        // From the last view the next page is the first one: jump there halfway instead of
        // sliding past the end of the row.
        if (position == count - 1 && offset > 0f) {
            // With 3 views, position 2 at progress 0.7 jumps to view 0; at 0.3 it stays on view 2.
            if (offset >= 0.5f) position = 0
            offset = 0f
        }
        val left = leftOf(position, highlighter)
        // With views 40 px apart at lefts 0 and 40, position 0 at progress 0.25 gives 0 + 0.25
        // times 40 = 10. position + 1 is in range because the last position's offset was zeroed
        // above.
        highlighter.translationX = if (offset > 0f) left + offset * (leftOf(position + 1, highlighter) - left) else left
    }

    /**
     * Left of the unselected view at index, relative to the highlighter's untranslated left.
     */
    private fun leftOf(index: Int, highlighter: View): Float {
        val child = unselectedContainer.getChildAt(index) ?: return 0f
        // Adding the row's left converts the child's left to this layout's coordinates.
        // Subtracting the highlighter's left, which ignores translation, gives the needed
        // translationX.
        if (child.isLaidOut) return (unselectedContainer.left + child.left - highlighter.left).toFloat()
        // Not laid out yet: every view before it takes its width plus both margins.
        val params = child.layoutParams as? ViewGroup.MarginLayoutParams ?: return 0f
        // Width 20 with margins 4 and 4: index 2 gives 2 times 28 plus 4 = 60.
        return (index * (params.width + params.leftMargin + params.rightMargin) + params.leftMargin).toFloat()
    }
}
