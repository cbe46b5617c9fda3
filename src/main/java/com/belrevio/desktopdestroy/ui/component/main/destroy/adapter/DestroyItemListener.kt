package com.belrevio.desktopdestroy.ui.component.main.destroy.adapter

/**
 * The interface for listener to items adapter
 */
interface DestroyItemListener {
    /**
     * On item click
     * @param data the key element of item
     */
    fun onItemClick(data: Any, position: Int)
}
