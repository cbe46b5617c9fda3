/*
 * Holds one crack-screen entry; isLock is mutable so it can change in place.
 */
package com.belrevio.desktopdestroy.ui.component.main.crack.data

data class CrackScreenItem(
    val id: Int,
    val image: Int,
    val imageDraw: Int,
    var isLock: Boolean
)
