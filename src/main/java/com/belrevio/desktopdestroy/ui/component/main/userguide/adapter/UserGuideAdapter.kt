/*
 * Feeds user guide pages into a looping pager: createView inflates one page layout for each
 * position, and bindView fills that page with the item at the list position. The drawable is
 * loaded into the image through Glide, and the description is set as text.
 */
package com.belrevio.desktopdestroy.ui.component.main.userguide.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.ui.component.main.userguide.data.UserGuideItem
import com.belrevio.desktopdestroy.view.viewpager.LoopingPagerAdapter

internal class UserGuideAdapter(context: Context, itemList: List<UserGuideItem>, infinite: Boolean) : LoopingPagerAdapter<UserGuideItem?>(context, itemList, infinite) {

    override fun bindView(convertView: View, listPosition: Int, viewType: Int) {
        // A null list or a null entry skips binding and leaves the inflated page as it is.
        val userGuideItem: UserGuideItem? = itemList?.get(listPosition)
        userGuideItem?.let {
            val image = convertView.findViewById<ImageView>(R.id.iv)
            Glide
                    .with(context)
                    .load(userGuideItem.imageResId)
                    .into(image)

            val descriptionText: TextView? = convertView.findViewById(R.id.description)
            descriptionText!!.text = userGuideItem.description
        }
    }

    override fun createView(listPosition: Int, container: ViewGroup, viewType: Int): View {
        // attachToRoot is false, so the view comes back unattached and the container only supplies
        // layout params.
        return LayoutInflater.from(context)
                .inflate(R.layout.item_pager, container, false)
    }
}
