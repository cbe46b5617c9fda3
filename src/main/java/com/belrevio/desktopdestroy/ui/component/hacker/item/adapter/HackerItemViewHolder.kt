/*
 * Fills one list row with the item's icon, lock mark and title, and forwards taps anywhere on the
 * row to the listener.
 */
package com.belrevio.desktopdestroy.ui.component.hacker.item.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.gdx.model.HackerItem
import com.belrevio.desktopdestroy.ui.base.BaseViewHolder

class HackerItemViewHolder(private val containerView: View) : BaseViewHolder(containerView) {
    /**
     * Views are looked up by id on every bind, since the holder keeps only the root view.
     */
    override fun bindHackerItem(data: HackerItem, position: Int, recyclerItemListener: HackerItemListener) {
        with(containerView) {
            findViewById<ImageView>(R.id.hacker_type_image_view).setImageResource(data.iconResId)

            // selected carries the locked state. INVISIBLE keeps the icon's space, so the row
            // layout does not shift.
            if (data.selected) {
                findViewById<ImageView>(R.id.ivLock).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.ivLock).visibility = View.INVISIBLE
            }

            findViewById<TextView>(R.id.hacker_type_name_view).text = data.title
            // Each bind replaces the previous click listener, so a recycled row reports the item
            // and position from its latest bind.
            containerView.setOnClickListener {
                recyclerItemListener.onItemClick(data, position)
            }
        }
    }
}
