/*
 * Builds the destroy-screen menu from four parallel resource arrays read by index.
 */
package com.belrevio.desktopdestroy.ui.component.main.destroy

import android.content.Context
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.ui.base.BaseViewModel
import com.belrevio.desktopdestroy.ui.component.main.destroy.data.DestroyScreenItem
import javax.inject.Inject

class DestroyActivityViewModel @Inject constructor() : BaseViewModel() {

    /**
     * The item count comes from destroyScreenItemMenu, so the other three arrays need at least
     * that many entries; a missing title makes getString return null and the !! throws. Index 2,
     * for example, takes the third entry of each array. The lock flag defaults to false and the
     * type and image to -1.
     */
    fun loadDestroyItems(context: Context): ArrayList<DestroyScreenItem> {
        val list = arrayListOf<DestroyScreenItem>()
        val destroyItem = context.resources.obtainTypedArray(R.array.destroyScreenItemMenu)
        val lockItem = context.resources.obtainTypedArray(R.array.destroyScreenLockMenu)
        val typeItem = context.resources.obtainTypedArray(R.array.destroyScreenTypeMenu)
        val titleItem = context.resources.obtainTypedArray(R.array.destroyScreenTitleItemMenu)
        val length = destroyItem.length()
        for (index in 0 until length) {
            val data = DestroyScreenItem(
                destroyItem.getResourceId(index, -1),
                titleItem.getString(index)!!,
                lockItem.getBoolean(index, false),
                typeItem.getInt(index, -1)
            )
            list.add(data)
        }
        // All four TypedArrays are recycled after the loop; none are used after this point.
        destroyItem.recycle()
        lockItem.recycle()
        typeItem.recycle()
        titleItem.recycle()
        return list
    }
}
