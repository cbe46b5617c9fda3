/*
 * Builds the crack-screen item list from two parallel typed-array resources. It gives ids 1 to 7
 * by position and sets each item's lock flag. The first four items are always unlocked, and items
 * five to seven stay locked until an item with their id is in the list that GdxSharedPreferences
 * keeps.
 */
package com.belrevio.desktopdestroy.ui.component.main.crack

import android.content.Context
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.gdx.utils.GdxSharedPreferences
import com.belrevio.desktopdestroy.ui.base.BaseViewModel
import com.belrevio.desktopdestroy.ui.component.main.crack.data.CrackScreenItem
import javax.inject.Inject

class CrackActivityViewModel @Inject constructor() : BaseViewModel() {

    /**
     * Position i takes its id and lock flag from idArr and lockArr, which hold seven entries each.
     * Example: i = 5 gives id 6, locked unless id 6 is saved. A missing resource id reads as -1,
     * and both typed arrays are recycled after the loop.
     */
    fun loadCrackScreenItems(context: Context): ArrayList<CrackScreenItem> {
        val data = arrayListOf<CrackScreenItem>()
        val crackItems = context.resources.obtainTypedArray(R.array.crackScreenItem)
        val crackItemsDraw = context.resources.obtainTypedArray(R.array.crackScreenItemDraw)

        var lockArr = arrayListOf<Boolean>(
            false,
            false,
            false,
            false
        )
        lockArr.add(isItemNotSaved(5, context))
        lockArr.add(isItemNotSaved(6, context))
        lockArr.add(isItemNotSaved(7, context))

        var idArr = arrayListOf<Int>(1, 2, 3, 4, 5, 6, 7)

        for (i in 0 until crackItems.length()) {
            data.add(
                CrackScreenItem(
                    idArr[i],
                    crackItems.getResourceId(i, -1),
                    crackItemsDraw.getResourceId(i, -1),
                    lockArr[i]
                )
            )
        }
        crackItems.recycle()
        crackItemsDraw.recycle()

        return data
    }

    /**
     * Returns true when there is no context, when the saved list is null or empty, or when no
     * entry has this id. Each call reads the preferences again, so one load reads them three
     * times.
     */
    private fun isItemNotSaved(id: Int, context: Context?): Boolean {
        var crackItems = context?.run { GdxSharedPreferences.getInstance().loadCrackItems(this) }

        var crackItem: CrackScreenItem? = null

        if (!crackItems.isNullOrEmpty()) {
            crackItems.forEach { crack ->
                if (crack?.id == id) {
                    crackItem = crack
                    return@forEach
                }
            }
        }

        return if (crackItem == null) {
            true
        } else false
    }
}
