/*
 * Builds the home menu list from three parallel resource arrays, holding icons, type codes and
 * titles, read by the same index.
 */
package com.belrevio.desktopdestroy.ui.component.main.fragments.home

import android.content.Context
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.gdx.model.HomeItem
import com.belrevio.desktopdestroy.ui.base.BaseViewModel
import java.util.ArrayList
import javax.inject.Inject

class HomeViewModel @Inject constructor() : BaseViewModel() {

    fun loadHomeItems(context: Context): ArrayList<HomeItem> {
        val homeItems = ArrayList<HomeItem>()
        val arrAllIcon = context.resources.obtainTypedArray(R.array.homeItemMenu)
        val arrType = context.resources.obtainTypedArray(R.array.homeTypeMenu)
        val arrName = context.resources.obtainTypedArray(R.array.homeTitleItemMenu)
        val count = arrAllIcon.length()
        for (i in 0 until count) {
            val name = arrName.getString(i)
            // Entries with a null title are skipped, but each item keeps its array index as id, so
            // ids can have gaps. A missing icon or type reads as -1.
            name?.also {
                val itemRes = arrAllIcon.getResourceId(i, -1)
                val type = arrType.getInt(i, -1)
                homeItems.add(HomeItem(i, itemRes, it, type))
            }
        }
        // recycle returns each TypedArray to the shared pool, so none of them may be read after
        // this.
        arrAllIcon.recycle()
        arrType.recycle()
        arrName.recycle()
        return homeItems
    }
}
