/*
 * Callback that a row uses to report a click with its item and its position.
 */
package com.belrevio.desktopdestroy.ui.component.main.fragments.home.adapter

interface HomeItemListener {
    fun onItemClick(data: Any, position: Int)
}
