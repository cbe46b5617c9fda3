package com.belrevio.desktopdestroy.ui.component.main.destroy.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.ui.base.BaseViewHolder
import com.belrevio.desktopdestroy.ui.component.main.destroy.data.DestroyScreenItem

/**
 * ViewHolder to show destroy screen item
 */
class DestroyItemViewHolder(containerView: View) : BaseViewHolder(containerView) {

    /**
     * Init data for each item
     * @param data value of item
     * @param position position of item in list
     * @param recyclerItemListener listener to item click
     */
    override fun bindDestroyItem(data: DestroyScreenItem, position: Int, recyclerItemListener: DestroyItemListener) {

        if (data.isUnLock) {
            itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.GONE
        }

        // A layout without tvTitle skips the title and still binds the rest.
        if (itemView.findViewById<TextView>(R.id.tvTitle) != null) {
            itemView.findViewById<TextView>(R.id.tvTitle)?.text = data.title
        }

        // Glide ties the load to the item's context, and a new into() on the same ImageView
        // replaces any earlier request, so a recycled holder does not keep the previous item's
        // image.
        val builder: RequestBuilder<Drawable> = Glide
            .with(itemView.context)
            .load(data.image)
        builder.into(itemView.findViewById<ImageView>(R.id.ivDestroyScreen))

        // The listener is set again on every bind so a recycled view reports its current item's
        // data and position.
        itemView.setOnClickListener {
            recyclerItemListener.onItemClick(data, position)
        }
    }
}
