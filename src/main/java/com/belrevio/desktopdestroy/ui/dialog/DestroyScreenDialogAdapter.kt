/*
 * Shows a fixed list of destroy-screen items in a RecyclerView, inflating one item layout per
 * holder and binding each item with its position. Clicks reach the caller's listener through a
 * forwarding wrapper that passes data and position unchanged.
 */
package com.belrevio.desktopdestroy.ui.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.ui.base.BaseViewHolder
import com.belrevio.desktopdestroy.ui.component.main.destroy.adapter.DestroyItemListener
import com.belrevio.desktopdestroy.ui.component.main.destroy.adapter.DestroyItemViewHolder
import com.belrevio.desktopdestroy.ui.component.main.destroy.data.DestroyScreenItem

class DestroyScreenDialogAdapter(private val list: List<DestroyScreenItem>, private val listener: DestroyItemListener) :
        RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Wraps the constructor listener so that every holder gets the same object, and it adds no
     * behaviour of its own.
     */
    private val forwardingListener = object : DestroyItemListener {
        override fun onItemClick(data: Any, position: Int) {
            listener.onItemClick(data, position)
        }
    }
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindDestroyItem(list[position], position, forwardingListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false because RecyclerView attaches item views itself.
        val itemView = inflater.inflate(R.layout.item_destroy_screen, parent, false)
        return DestroyItemViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
