/*
 * Builds the user guide list from two typed-array resources. It pairs the image resource ID and
 * the description string found at the same index. The list is published through LiveData that the
 * activity observes.
 */
package com.belrevio.desktopdestroy.ui.component.main.userguide

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.ui.base.BaseViewModel
import com.belrevio.desktopdestroy.ui.component.main.userguide.data.UserGuideItem
import javax.inject.Inject

class UserGuideViewModel @Inject constructor() : BaseViewModel() {

    private val items = MutableLiveData<List<UserGuideItem>>()
    fun getItems() = items
    fun loadItems(context: Context) {
        val tempList = arrayListOf<UserGuideItem>()
        val imgIdList = context.resources.obtainTypedArray(R.array.userGuideImageItemMenu)
        val descriptionList =
            context.resources.obtainTypedArray(R.array.userGuideDescriptionItemMenu)
        // The image array sets the count. An index whose description is null is skipped, and a
        // missing image ID falls back to -1.
        val count = imgIdList.length()
        for (i in 0 until count) {
            descriptionList.getString(i)?.let { userGuideTxt ->
                val resImageId = imgIdList.getResourceId(i, -1)
                tempList.add(
                    UserGuideItem(
                        resImageId,
                        userGuideTxt
                    )
                )
            }
        }
        // Both typed arrays are recycled once every index has been read.
        imgIdList.recycle()
        descriptionList.recycle()
        // Each call publishes a new list, and because setting value is used, loadItems must be
        // called on the main thread.
        items.value = tempList
    }

}
