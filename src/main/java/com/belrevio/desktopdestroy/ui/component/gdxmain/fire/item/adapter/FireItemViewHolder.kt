/*
 * Binds one fire colour item to a row: its icon, picked state and locked state go to a
 * ColorIconLayout, and a click anywhere on the row reports the item back.
 */
package com.belrevio.desktopdestroy.ui.component.gdxmain.fire.item.adapter

import android.view.View
import com.belrevio.desktopdestroy.gdx.model.FireColorItem
import com.belrevio.desktopdestroy.ui.base.BaseViewHolder
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.view.coloritem.ColorIconLayout

/**
 * Looks the view up by id on every access; nothing is cached between calls.
 */
private val View.colorIconView get() = findViewById<ColorIconLayout>(R.id.colorIconView)

class FireItemViewHolder(containerView: View)
    : BaseViewHolder(containerView) {

    override fun bindFireItem(data: FireColorItem, position: Int,
                      recyclerItemListener: FireItemListener) {
        itemView.colorIconView.setIcon(data.icon)
        itemView.colorIconView.setPicked(data.isSelected)
        itemView.colorIconView.setLocked(data.isLocked)
        // The bound item is also kept as the icon view's tag.
        itemView.colorIconView.tag = data
        itemView.setOnClickListener {
            recyclerItemListener.onItemClick(data, position)
        }
    }
}
