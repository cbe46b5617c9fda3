/*
 * Base RecyclerView holder with one overridable bind method for each kind of list item. Each
 * adapter calls the method for its own data and listener, and a subclass overrides only the kinds
 * it displays. Calling a method the subclass did not override does nothing, so the row stays as it
 * was inflated.
 */
package com.belrevio.desktopdestroy.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belrevio.desktopdestroy.gdx.model.FireColorItem
import com.belrevio.desktopdestroy.gdx.model.HackerItem
import com.belrevio.desktopdestroy.gdx.model.HomeItem
import com.belrevio.desktopdestroy.ui.component.gdxmain.fire.item.adapter.FireItemListener
import com.belrevio.desktopdestroy.ui.component.hacker.item.adapter.HackerItemListener
import com.belrevio.desktopdestroy.ui.component.main.crack.adapter.CrackItemListener
import com.belrevio.desktopdestroy.ui.component.main.crack.data.CrackScreenItem
import com.belrevio.desktopdestroy.ui.component.main.destroy.adapter.DestroyItemListener
import com.belrevio.desktopdestroy.ui.component.main.destroy.data.DestroyScreenItem
import com.belrevio.desktopdestroy.ui.component.main.fragments.home.adapter.HomeItemListener

abstract class BaseViewHolder(private val containerView: View) : RecyclerView.ViewHolder(containerView) {

    /**
     * Each bind method receives the item, its adapter position and the adapter's listener. The
     * base versions ignore all three.
     */
    open fun bindHackerItem(data: HackerItem, pos: Int, recyclerItemListener: HackerItemListener) {
    }

    open fun bindHomeItem(data: HomeItem, pos: Int, recyclerItemListener: HomeItemListener) {

    }

    open fun bindDestroyItem(data: DestroyScreenItem, pos: Int, recyclerItemListener: DestroyItemListener) {

    }

    open fun bindCrackItem(data: CrackScreenItem, pos: Int, recyclerItemListener: CrackItemListener) {

    }
    open fun bindFireItem(data: FireColorItem, pos: Int, recyclerItemListener: FireItemListener) {

    }

}
