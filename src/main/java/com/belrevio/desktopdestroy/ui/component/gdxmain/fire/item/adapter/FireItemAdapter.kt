/*
 * Feeds a fixed list of fire colour items into a RecyclerView. It inflates one row layout per item
 * and hands row clicks back to the listener given at construction.
 */
package com.belrevio.desktopdestroy.ui.component.gdxmain.fire.item.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.gdx.model.FireColorItem
import com.belrevio.desktopdestroy.ui.base.BaseViewHolder

class FireItemAdapter(
    private val items: List<FireColorItem>,
    private val listener: FireItemListener) :
    RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Forwards every click unchanged to the constructor's listener; view holders only ever receive
     * this wrapper.
     */
    private val proxyListener = object : FireItemListener {
        override fun onItemClick(data: FireColorItem, position: Int) {
            listener.onItemClick(data, position)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The position passed on is the index at bind time, which the row's click handler later
        // reports back.
        holder.bindFireItem(items[position], position, proxyListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_fire_color_item, parent, false)
        return FireItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
