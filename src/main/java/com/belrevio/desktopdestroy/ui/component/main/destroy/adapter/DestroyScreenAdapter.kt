/*
 * Shows a fixed list of DestroyScreenItem entries in a RecyclerView. Each row is inflated from
 * item_destroy_screen and bound by DestroyItemViewHolder. Clicks travel from the holder through an
 * internal listener to the listener passed in.
 */
package com.belrevio.desktopdestroy.ui.component.main.destroy.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.ui.base.BaseViewHolder
import com.belrevio.desktopdestroy.ui.component.main.destroy.data.DestroyScreenItem

/**
 * Adapter class to show list of destroy screen items
 */
class DestroyScreenAdapter(
    private val items: List<DestroyScreenItem>,
    private val listener: DestroyItemListener
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Forwards every click unchanged to the caller's listener; holders are only ever given this
     * wrapper.
     */
    private val internalListener: DestroyItemListener = object : DestroyItemListener {
        override fun onItemClick(data: Any, position: Int) {
            listener.onItemClick(data, position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.item_destroy_screen, parent, false)
        return DestroyItemViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val destroyItem = items[position]
        // The click handler captures this position, so a click reports the index the row had when
        // it was last bound.
        holder.bindDestroyItem(destroyItem, position, internalListener)
    }
}
