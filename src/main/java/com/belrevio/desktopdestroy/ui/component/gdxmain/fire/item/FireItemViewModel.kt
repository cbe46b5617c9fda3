/*
 * Builds the four color items for the picker: FIRE gets ids 1 to 4 and every other type gets the
 * BUBBLE ids 101 to 104. Red and blue are never locked; purple and green stay locked until a
 * stored entry matches their type and id. Selection comes from comparing the stored fire color
 * with 0 to 3 in list order.
 */
package com.belrevio.desktopdestroy.ui.component.gdxmain.fire.item

import android.content.Context

import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.gdx.model.FireColorItem
import com.belrevio.desktopdestroy.gdx.model.FireItem
import com.belrevio.desktopdestroy.gdx.utils.GdxSharedPreferences
import com.belrevio.desktopdestroy.ui.base.BaseViewModel

import javax.inject.Inject

class FireItemViewModel @Inject constructor() : BaseViewModel() {

    fun createFireColorItems(type: Int, context: Context?): ArrayList<FireColorItem> {

        val fireColorItems = arrayListOf<FireColorItem>()
        // Read once for all four items, so exactly one is selected when the stored value is 0 to 3
        // and none otherwise.
        val selectedColor = GdxSharedPreferences.getInstance().getFireColor(context)

        // Example: FIRE type, stored color 2 and a stored FIRE entry with id 4 give purple
        // selected but locked, and green unlocked.
        if (type == FireItem.FIRE_ITEM_TYPE.FIRE.value) {
            val item1 = FireColorItem(FireItem.FIRE_ITEM_TYPE.FIRE.value, 1, 0, R.drawable.fire_color_red, isSelected = selectedColor == 0, isLocked = false)
            val item2 = FireColorItem(FireItem.FIRE_ITEM_TYPE.FIRE.value, 2, 1, R.drawable.fire_color_blue, isSelected = selectedColor == 1, isLocked = false)
            val item3 = FireColorItem(FireItem.FIRE_ITEM_TYPE.FIRE.value, 3, 2, R.drawable.fire_color_purple, isSelected = selectedColor == 2, isLocked = isItemAvailable(FireItem.FIRE_ITEM_TYPE.FIRE.value, 3, context))
            val item4 = FireColorItem(FireItem.FIRE_ITEM_TYPE.FIRE.value, 4, 3, R.drawable.fire_color_green, isSelected = selectedColor == 3, isLocked = isItemAvailable(FireItem.FIRE_ITEM_TYPE.FIRE.value, 4, context))

            fireColorItems.add(item1)
            fireColorItems.add(item2)
            fireColorItems.add(item3)
            fireColorItems.add(item4)
        } else {
            val item1 = FireColorItem(FireItem.FIRE_ITEM_TYPE.BUBBLE.value, 101, 0, R.drawable.fire_color_red, isSelected = selectedColor == 0, isLocked = false)
            val item2 = FireColorItem(FireItem.FIRE_ITEM_TYPE.BUBBLE.value, 102, 1, R.drawable.fire_color_blue, isSelected = selectedColor == 1, isLocked = false)
            val item3 = FireColorItem(FireItem.FIRE_ITEM_TYPE.BUBBLE.value, 103, 2, R.drawable.fire_color_purple, isSelected = selectedColor == 2, isLocked = isItemAvailable(FireItem.FIRE_ITEM_TYPE.BUBBLE.value, 103, context))
            val item4 = FireColorItem(FireItem.FIRE_ITEM_TYPE.BUBBLE.value, 104, 3, R.drawable.fire_color_green, isSelected = selectedColor == 3, isLocked = isItemAvailable(FireItem.FIRE_ITEM_TYPE.BUBBLE.value, 104, context))

            fireColorItems.add(item1)
            fireColorItems.add(item2)
            fireColorItems.add(item3)
            fireColorItems.add(item4)
        }

        return fireColorItems
    }

    /**
     * @param type item type
     * @param id item id
     * @param context
     * @return false: unlocked
     */
    private fun isItemAvailable(type: Int, id: Int, context: Context?): Boolean {
        // Returns true, which the caller uses as isLocked, unless a non-null stored entry has both
        // this type and this id. Example: with stored [(FIRE, 3)], checking (FIRE, 3) gives false
        // and (BUBBLE, 103) gives true.
        val items: ArrayList<FireColorItem>? = context?.run {
            GdxSharedPreferences.getInstance().loadFireColorItems(this)
        }
        // A null context or nothing stored yet counts as locked.
        if (items.isNullOrEmpty()) {
            return true
        }
        items.forEach {
            if (it != null && it.type == type) {
                if (it.id == id) {
                    return false
                }
            }
        }
        return true
    }
}
