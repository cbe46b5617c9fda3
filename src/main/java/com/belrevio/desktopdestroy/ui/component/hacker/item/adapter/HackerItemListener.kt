/*
 * Callback for a row click, given the item and its bound position.
 */
package com.belrevio.desktopdestroy.ui.component.hacker.item.adapter

import com.belrevio.desktopdestroy.gdx.model.HackerItem

interface HackerItemListener {
    fun onItemClick(data: HackerItem, position: Int)
}
