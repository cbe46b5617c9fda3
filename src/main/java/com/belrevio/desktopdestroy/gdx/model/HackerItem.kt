/*
 * Holds one selectable entry: a fixed number, icon resource id and title, plus a mutable selected
 * flag.
 */
package com.belrevio.desktopdestroy.gdx.model

class HackerItem(number: Int, iconResId: Int, title: String, selected: Boolean) {
    val number: Int
    val iconResId: Int
    val title: String
    var selected: Boolean

    init {
        this.number = number
        this.iconResId = iconResId
        this.title = title
        this.selected = selected
    }

}
