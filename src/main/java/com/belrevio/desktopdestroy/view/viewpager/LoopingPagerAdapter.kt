/*
 * Supplies pages for a pager whose item list can loop. With isInfinite set and a non-empty list,
 * getCount adds one page at each end, and getListPosition maps every pager position back into the
 * list. instantiateItem creates and binds a view for that list position through the two abstract
 * hooks.
 */
package com.belrevio.desktopdestroy.view.viewpager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pager adapter for LoopingViewPager. When infinite, page 0 is a copy of the last item and the page
 * after the last item is a copy of the first, so the pager can jump between them to loop.
 */
abstract class LoopingPagerAdapter<T>(
    protected val context: Context,
    protected val itemList: List<T>?,
    val isInfinite: Boolean
) : PagerAdapter() {

    /**
     * Number of real pages, without the two copies.
     */
    val listCount: Int
        get() = itemList?.size ?: 0

    /**
     * instantiateItem adds the returned view to container itself, so an implementation that also
     * adds it would fail on a view that already has a parent.
     */
    protected abstract fun createView(listPosition: Int, container: ViewGroup, viewType: Int): View

    protected abstract fun bindView(convertView: View, listPosition: Int, viewType: Int)

    override fun getCount(): Int = if (isInfinite && listCount > 0) listCount + 2 else listCount

    /**
     * Maps a pager position to its position in itemList.
     */
    fun getListPosition(position: Int): Int {
        if (!isInfinite || listCount == 0) return position
        // With three items, pager positions 0 to 4 map to list positions 2, 0, 1, 2 and 0.
        return when (position) {
            0 -> listCount - 1
            listCount + 1 -> 0
            else -> position - 1
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val listPosition = getListPosition(position)
        // All pages share one view type.
        val view = createView(listPosition, container, 0)
        bindView(view, listPosition, 0)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
}
