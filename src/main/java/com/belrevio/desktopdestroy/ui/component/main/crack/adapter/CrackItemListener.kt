/*
 * Callback through which a list row reports a tap with its item and position.
 */
package com.belrevio.desktopdestroy.ui.component.main.crack.adapter

interface CrackItemListener {

    fun onItemClick(data: Any, position: Int)
}
