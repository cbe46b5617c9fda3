/*
 * Builds the list of selectable entries from the hackerItem and hackerTitle resource arrays,
 * locking entries 2 to 4 when no saved item in GdxSharedPreferences has that number. Entry 1 is
 * never locked. loadItems needs a real Context for the resources and for every saved-item lookup.
 */
package com.belrevio.desktopdestroy.ui.component.hacker.item

import android.content.Context
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.gdx.model.HackerItem
import com.belrevio.desktopdestroy.gdx.utils.GdxSharedPreferences
import com.belrevio.desktopdestroy.ui.base.BaseViewModel
import javax.inject.Inject

class HackerItemViewModel @Inject constructor(
) : BaseViewModel() {

    // Returns true when no saved item has the given number
    private fun isItemMissing(number: Int, context: Context?): Boolean {
        var selectedItem: HackerItem? = null

        val hackerItems = context?.let {
            GdxSharedPreferences.getInstance().loadHackerItems(it)
        }

        if (hackerItems.isNullOrEmpty()) return true

        for (item in hackerItems) {
            if (item?.number == number) {
                selectedItem = item
                break
            }
        }

        return selectedItem == null
    }

    /**
     * Load and return all Item
     */
    fun loadItems(context: Context?): ArrayList<HackerItem> {

        val items = ArrayList<HackerItem>()
        // context must not be null, or the !! throws.
        val iconIds = context!!.resources.obtainTypedArray(R.array.hackerItem)
        val titleArray = context.resources.obtainTypedArray(R.array.hackerTitle)

        val lockArray = arrayListOf<Boolean>().apply {
            add(false)  // The first item is never locked
            add(isItemMissing(2, context))
            add(isItemMissing(3, context))
            add(isItemMissing(4, context))
        }

        val idArray = arrayListOf(
            1,
            2,
            3,
            4
        )

        (0 until iconIds.length()).forEach {
            items.add(
                HackerItem(
                    number = idArray[it],
                    iconResId = iconIds.getResourceId(it, -1),
                    title = titleArray.getString(it)!!,
                    selected = lockArray[it]
                )
            )
        }
        // Both typed arrays are released only after the loop has read every entry.
        iconIds.recycle()
        titleArray.recycle()
        return items
    }
}
