/*
 * Fills one crack-screen grid row from a CrackScreenItem. The item's image is loaded into the row
 * with Glide, and a lock icon is shown only for locked items. A row tap passes the same item and
 * its position to the listener given at bind time.
 */
package com.belrevio.desktopdestroy.ui.component.main.crack.adapter

import android.view.View
import com.bumptech.glide.Glide
import com.belrevio.desktopdestroy.ui.base.BaseViewHolder
import com.belrevio.desktopdestroy.ui.component.main.crack.data.CrackScreenItem
import android.widget.ImageView
import com.belrevio.desktopdestroy.R

/**
 * Each access runs findViewById on the row again, so the lookup repeats on every bind.
 */
private val View.ivCrackScreen get() = findViewById<ImageView>(R.id.ivCrackScreen)
private val View.ivLock get() = findViewById<ImageView>(R.id.ivLock)

class CrackItemViewHolder(containerView: View) : BaseViewHolder(containerView) {

    override fun bindCrackItem(
        data: CrackScreenItem,
        position: Int,
        recyclerItemListener: CrackItemListener
    ) {
        Glide.with(itemView.context).load(data.image).into(itemView.ivCrackScreen)

        // Rows are recycled, so the icon is reset first; otherwise a row that last showed a locked
        // item would keep its lock.
        itemView.ivLock.visibility = View.INVISIBLE
        if (data.isLock) {
            itemView.ivLock.visibility = View.VISIBLE
        }

        // The position is captured when the row is bound, so a tap reports that value even if the
        // list shifts without a rebind.
        itemView.setOnClickListener {
            recyclerItemListener.onItemClick(data, position)
        }
    }
}
