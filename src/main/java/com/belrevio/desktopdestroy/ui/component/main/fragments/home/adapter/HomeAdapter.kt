/*
 * Feeds a fixed list of HomeItem entries into a RecyclerView. Each row inflates the
 * item_home_screen layout into a HomeItemViewHolder. Binding passes the row's item, its position
 * and an internal listener that relays clicks to the caller's HomeItemListener.
 */
package com.belrevio.desktopdestroy.ui.component.main.fragments.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.gdx.model.HomeItem
import com.belrevio.desktopdestroy.ui.base.BaseViewHolder

class HomeAdapter(
    private val items: List<HomeItem>,
    private val listener: HomeItemListener,
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Wraps the constructor listener, so every row click reaches it with the same data and
     * position.
     */
    private val forwardingListener = object : HomeItemListener {
        override fun onItemClick(data: Any, position: Int) {
            listener.onItemClick(data, position)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindHomeItem(items[position], position, forwardingListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_screen, parent, false)
        return HomeItemViewHolder(view)
    }

    override fun getItemCount(): Int = items.size
}
