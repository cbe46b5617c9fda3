/*
 * Callback that receives a clicked fire colour item together with its list position.
 */
package com.belrevio.desktopdestroy.ui.component.gdxmain.fire.item.adapter

import com.belrevio.desktopdestroy.gdx.model.FireColorItem

interface FireItemListener {

    fun onItemClick(data: FireColorItem, position: Int)
}
