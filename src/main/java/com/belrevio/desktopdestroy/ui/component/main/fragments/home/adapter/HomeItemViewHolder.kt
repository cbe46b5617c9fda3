/*
 * Fills one home row: it sets the title text when the layout has a tvTitle view, loads the item's
 * image into ivDestroyScreen with Glide, and reports taps on the whole row through the given
 * listener.
 */
package com.belrevio.desktopdestroy.ui.component.main.fragments.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.gdx.model.HomeItem
import com.belrevio.desktopdestroy.ui.base.BaseViewHolder

class HomeItemViewHolder(containerView: View) : BaseViewHolder(containerView) {
    override fun bindHomeItem(data: HomeItem, position: Int, recyclerItemListener: HomeItemListener) {
        // The title view is optional, so a layout without tvTitle still binds the image and the
        // click handler.
        if (itemView.findViewById<View?>(R.id.tvTitle) != null) {
            itemView.findViewById<TextView>(R.id.tvTitle).text = data.name
        }
        Glide.with(itemView.context)
            .load(data.image)
            .into(itemView.findViewById<ImageView>(R.id.ivDestroyScreen))
        // The position captured here is the one passed at bind time.
        itemView.setOnClickListener { recyclerItemListener.onItemClick(data, position) }
    }
}
