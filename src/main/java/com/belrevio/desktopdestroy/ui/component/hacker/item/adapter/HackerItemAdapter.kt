/*
 * Shows a fixed list of HackerItem rows, each inflated from item_hacker_item and filled by the
 * holder's bindHackerItem, with row clicks passed on to the supplied listener.
 */
package com.belrevio.desktopdestroy.ui.component.hacker.item.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.gdx.model.HackerItem
import com.belrevio.desktopdestroy.ui.base.BaseViewHolder

class HackerItemAdapter(
    private val items: List<HackerItem>,
    private val listener: HackerItemListener
) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Hands each click straight to listener with the same item and position. One instance serves
     * every row.
     */
    private val forwardingListener = object : HackerItemListener {
        override fun onItemClick(data: HackerItem, position: Int) {
            listener.onItemClick(data, position)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindHackerItem(items[position], position, forwardingListener)
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        HackerItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_hacker_item,
                parent,
                false
            )
        )

    override fun getItemCount(): Int = items.size
}
