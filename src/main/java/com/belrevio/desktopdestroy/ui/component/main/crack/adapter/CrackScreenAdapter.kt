/*
 * Shows a fixed list of crack-screen items in a RecyclerView, using one row layout and
 * CrackItemViewHolder for every row. Each bind hands the holder the item at that position plus a
 * wrapper listener. Taps come back through the wrapper to the listener supplied by the caller.
 */
package com.belrevio.desktopdestroy.ui.component.main.crack.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.ui.base.BaseViewHolder
import com.belrevio.desktopdestroy.ui.component.main.crack.data.CrackScreenItem

class CrackScreenAdapter(
    private val items: List<CrackScreenItem>,
    private val listener: CrackItemListener
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Forwards every tap unchanged, so the caller receives the same data and position the holder
     * reported.
     */
    private val itemClickListener = object : CrackItemListener {
        override fun onItemClick(data: Any, position: Int) {
            listener.onItemClick(data, position)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindCrackItem(items[position], position, itemClickListener)
    }

    /**
     * viewType is ignored because every row uses item_crack_screen.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_crack_screen, parent, false)
        return CrackItemViewHolder(view)
    }

    override fun getItemCount(): Int = items.size
}
